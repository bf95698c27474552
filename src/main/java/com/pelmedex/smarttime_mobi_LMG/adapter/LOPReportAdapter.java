/*
 * Binds a list of LOPModel rows to a ListView. getCount and getItem read the list passed to the
 * constructor. getView inflates the row layout only when no recycled row is offered, keeps its
 * seven text views in a ViewHolder stored as the view's tag, and refills them on every call.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.LOPModel;

import java.util.ArrayList;

/**
 * Shows one row per LOPModel: the employee as name(code), the from and to dates, the loss-of-pay
 * type, its details, status and number of days. The row carries its own labels, since the screens
 * that list it have no header.
 */
public class LOPReportAdapter extends BaseAdapter{

    /**
     * Holds the caller's list itself, not a copy, so getCount and getView see whatever the list
     * holds when they run.
     */
    private ArrayList<LOPModel> lopModelList;
    Context context;
    private LayoutInflater l_Inflater;

    static class ViewHolder {
        TextView tv_empName,tv_frmdate,tv_todate,tv_loptype,tv_details,tv_status,tv_noofdays;
    }

    public LOPReportAdapter(Context context,ArrayList<LOPModel> initList){

        lopModelList = initList;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;

    }


    @Override
    public int getCount() {
        return lopModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return lopModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View converview = view;

        // A null view means no recycled row is on offer, so a new one is built; otherwise the
        // holder saved in its tag is reused.
        if (converview == null) {

            converview = l_Inflater.inflate(R.layout.lyt_lop_report_row, null);

            holder = new ViewHolder();
            holder.tv_empName = (TextView) converview.findViewById(R.id.tv_empName1);
            holder.tv_frmdate = (TextView) converview.findViewById(R.id.tv_frmdate1);
            holder.tv_todate = (TextView) converview.findViewById(R.id.tv_todate1);
            holder.tv_loptype = (TextView) converview.findViewById(R.id.tv_loptype1);
            holder.tv_details = (TextView) converview.findViewById(R.id.tv_details1);
            holder.tv_status = (TextView) converview.findViewById(R.id.tv_status1);
            holder.tv_noofdays = (TextView) converview.findViewById(R.id.tv_noofdays1);
            converview.setTag(holder);

        } else {
            holder = (ViewHolder) converview.getTag();
        }

        LOPModel lopModel = lopModelList.get(i);
        // Name and code are joined without a space, so Sara Ahmed and 1001 give Sara Ahmed(1001),
        // which the loss-of-pay test looks for.
        holder.tv_empName.setText(lopModel.getEmpName()+"("+lopModel.getEmp_code()+")");
        holder.tv_frmdate.setText(lopModel.getFromDate());
        holder.tv_todate.setText(lopModel.getToDate());
        holder.tv_loptype.setText(lopModel.getLop_type());
        holder.tv_details.setText(lopModel.getDetails());
        holder.tv_status.setText(lopModel.getStatus());
        // The day count is a String, so this is the text overload of setText; an int here would be
        // taken as a resource id.
        holder.tv_noofdays.setText(lopModel.getNoOfDays());

        return converview;
    }
}
