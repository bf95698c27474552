/*
 * Binds a HolidayModel list, owned by the caller, to a ListView using the ViewHolder pattern.
 * lyt_holiday_row is inflated only when no row view is handed back for reuse. Each call fills in
 * the description and a date text built from the from and to dates.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.HolidayModel;

import java.util.ArrayList;

/**
 * Shows one row per HolidayModel: the holiday's name and its from and to dates, as sent.
 */
public class HolidayAdapter extends BaseAdapter{

    private ArrayList<HolidayModel> holidayList;
    Context context;
    private LayoutInflater l_Inflater;

    /**
     * Cached in the row's tag so that reused rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_holiday_desc,tv_holiday_date;
    }

    public HolidayAdapter(Context context,ArrayList<HolidayModel> initList){

        // The caller's list is kept, not copied, and is read on every getCount and getView call.
        holidayList = initList;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;

    }


    @Override
    public int getCount() {
        return holidayList.size();
    }

    @Override
    public Object getItem(int i) {
        return holidayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, valid only until the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View converview = view;

        if (converview == null) {

            converview = l_Inflater.inflate(R.layout.lyt_holiday_row, null);

            holder = new ViewHolder();
            holder.tv_holiday_desc = (TextView) converview.findViewById(R.id.tv_holiday_desc);
            holder.tv_holiday_date = (TextView) converview.findViewById(R.id.tv_holiday_date);
            converview.setTag(holder);

        } else {
            // A reused view came from an earlier call, so its tag holds the ViewHolder set above.
            holder = (ViewHolder) converview.getTag();
        }

        // Each row needs a non-null from date, because the single-day check calls equals on it.
        holder.tv_holiday_desc.setText(holidayList.get(i).getLs_holiday_desc());
        // A one-day holiday shows its date once.
        if (holidayList.get(i).getLs_frmdate().equals(holidayList.get(i).getLs_todate())) {
            holder.tv_holiday_date.setText(holidayList.get(i).getLs_frmdate());
        } else {
            // Otherwise the two dates are joined with " - ", so a from value A and a to value B
            // show as "A - B".
            holder.tv_holiday_date.setText(holidayList.get(i).getLs_frmdate() + " - " + holidayList.get(i).getLs_todate());
        }

        return converview;
    }
}
