/*
 * Binds a list of AverageModel rows, owned by the caller, to a ListView. lyt_aveg_report_row is
 * inflated only when no row view is handed back for reuse, and its five TextViews are cached in a
 * ViewHolder. Each getView call then copies five string fields of the item at that position into
 * those views.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.AverageModel;

import java.util.ArrayList;

/**
 * Shows one row per AverageModel, in the columns of the report's header: code, name, average
 * shift hours, average work hours and job title.
 */
public class AverageReportAdapter extends BaseAdapter{

    private ArrayList<AverageModel> averageModelList;
    Context context;
    private LayoutInflater l_Inflater;

    /**
     * Lookups are done once for each inflated row and stored in the view's tag, so reused rows
     * skip findViewById.
     */
    static class ViewHolder {
        TextView tv_empNo,tv_empName,tv_shifthrs,tv_workhrs,tv_jobtitle;
    }

    public AverageReportAdapter(Context context,ArrayList<AverageModel> initList){

        // The caller's list is kept, not copied; getCount and getView read it on every call.
        averageModelList = initList;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;

    }


    @Override
    public int getCount() {
        return averageModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return averageModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id refers to a row only until the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View converview = view;

        if (converview == null) {

            converview = l_Inflater.inflate(R.layout.lyt_aveg_report_row, null);

            holder = new ViewHolder();
            holder.tv_empNo = (TextView) converview.findViewById(R.id.tv_empNo1);
            holder.tv_empName = (TextView) converview.findViewById(R.id.tv_empName1);
            holder.tv_shifthrs = (TextView) converview.findViewById(R.id.tv_shifthrs1);
            holder.tv_workhrs = (TextView) converview.findViewById(R.id.tv_workhrs1);
            holder.tv_jobtitle = (TextView) converview.findViewById(R.id.tv_jobtitle1);
            converview.setTag(holder);

        } else {
            // A reused view came from an earlier call to this method, so its tag holds the
            // ViewHolder set above.
            holder = (ViewHolder) converview.getTag();
        }

        // All five fields are set on every call, so a reused view never keeps the text of its
        // previous row.
        holder.tv_empNo.setText(averageModelList.get(i).getEmpNo());
        holder.tv_empName.setText(averageModelList.get(i).getEmpNm());
        holder.tv_shifthrs.setText(averageModelList.get(i).getAvg_shifthr());
        holder.tv_workhrs.setText(averageModelList.get(i).getAvg_workhrs());
        holder.tv_jobtitle.setText(averageModelList.get(i).getJobtitle());

        return converview;
    }
}
