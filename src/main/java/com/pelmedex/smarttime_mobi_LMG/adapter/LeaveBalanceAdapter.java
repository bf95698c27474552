/*
 * Shows one row per leave-balance entry, with its type, remaining count and valid-to value. Each
 * row is inflated once and its TextViews are cached in a ViewHolder tag, then rebound on every
 * getView call. A type stored as the text "null" or as an empty string is shown blank.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.LeaveBalanceModel;

import java.util.ArrayList;

public class LeaveBalanceAdapter extends BaseAdapter{

    /**
     * Static, so every instance shares one list and the latest constructor call replaces it with
     * the caller's list.
     */
    private static ArrayList<LeaveBalanceModel> LeavebalanceList;
    Context context;
    final Activity thisActivity = (Activity)context;
    private LayoutInflater l_Inflater;

    static class ViewHolder {
        TextView tvvalue_leavetype,tvvalue_leave_count,tvvalue_valid ;
    }

    public LeaveBalanceAdapter(Context context,ArrayList<LeaveBalanceModel> initList){

        LeavebalanceList = initList;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;

    }


    @Override
    public int getCount() {
        return LeavebalanceList.size();
    }

    @Override
    public Object getItem(int i) {
        return LeavebalanceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids equal positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View converview = view;

        if (converview == null) {

            converview = l_Inflater.inflate(R.layout.lyt_leav_balance_row, null);

            // Creates a ViewHolder and stores references to the child
            // views we want to bind data to.
            holder = new ViewHolder();
            holder.tvvalue_leavetype = (TextView) converview.findViewById(R.id.tvvalue_leavetype);
            holder.tvvalue_leave_count = (TextView) converview.findViewById(R.id.tvvalue_leave_count);
            holder.tvvalue_valid = (TextView) converview.findViewById(R.id.tvvalue_valid);
            converview.setTag(holder);

        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) converview.getTag();
        }

        // Bind the data efficiently with the holder.

        holder.tvvalue_leavetype.setText(LeavebalanceList.get(i).getLeavtype());

        // Both the literal text "null" and the empty string end up as an empty label; any other
        // value keeps what the line above set.
        if(("null".equals(LeavebalanceList.get(i).getLeavtype()))||("".equals(LeavebalanceList.get(i).getLeavtype()))){
            holder.tvvalue_leavetype.setText("");

        }

        // Balance and valid-to getters feed setText directly, so whatever text they return is
        // shown as is.
        holder.tvvalue_leave_count.setText(LeavebalanceList.get(i).getLeavebalance());
        holder.tvvalue_valid.setText(LeavebalanceList.get(i).getLeaveto());

        return converview;
    }
}
