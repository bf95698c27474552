/*
 * Lists absence records, one row per AbsentModel, showing employee code, the name with the code in
 * parentheses, from and to dates, consecutive days and job title. Each row view is inflated once,
 * its views are cached in a ViewHolder tag, and it is rebound to the item at the given position on
 * every getView call. Plus and minus images on the row show or hide the status label and the
 * consecutive-days field.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.AbsentModel;

import java.util.ArrayList;

public class LeaveReportAdapter extends BaseAdapter{

    /**
     * Static list shared by every instance; each constructor call replaces it with the caller's
     * list.
     */
    private static ArrayList<AbsentModel> AbsentModelrrayList;
    Context context;
    final Activity thisActivity = (Activity)context;
    private LayoutInflater l_Inflater;


    static class ViewHolder {

        TextView  tv_empNo,tv_empName,tv_frmdate,tv_todate,tv_consecdays,tv_jobtitle;
        TextView _tv_Levstatus;

        ImageView tv_plus,tv_minus;


    }

    public LeaveReportAdapter(Context context,ArrayList<AbsentModel> initList){

        AbsentModelrrayList = initList;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;

    }


    @Override
    public int getCount() {
        return AbsentModelrrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return AbsentModelrrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids equal positions.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View converview = view;

        if (converview == null) {

            converview = l_Inflater.inflate(R.layout.lyt_absent_report_row, null);

            // Creates a ViewHolder and stores references to the child
            // views we want to bind data to.
            holder = new ViewHolder();
            holder._tv_Levstatus=(TextView) converview.findViewById(R.id._tv_Levstatus);
            holder.tv_empNo=(TextView) converview.findViewById(R.id.tv_empNo1);
            holder.tv_empName=(TextView) converview.findViewById(R.id.tv_empName1);
            holder.tv_frmdate=(TextView) converview.findViewById(R.id.tv_frmdate1);
            holder.tv_todate=(TextView) converview.findViewById(R.id.tv_todate1);
            holder.tv_consecdays=(TextView) converview.findViewById(R.id.tv_consecdays1);
            holder.tv_jobtitle=(TextView) converview.findViewById(R.id.tv_jobtitle1);

            holder.tv_plus = (ImageView) converview.findViewById(R.id.tv_plus);
            holder.tv_minus = (ImageView) converview.findViewById(R.id.tv_minus);

            // Set Tag data
            holder.tv_empNo.setTag(position);
            holder.tv_empName.setTag(position);
            holder.tv_frmdate.setTag(position);
            holder.tv_todate.setTag(position);
            holder.tv_consecdays.setTag(position);
            holder._tv_Levstatus.setTag(position);
            holder.tv_jobtitle.setTag(position);
            converview.setTag(holder);

        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) converview.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.tv_empNo.setText(AbsentModelrrayList.get(position).getLs_empcode());
        // Joins name and code as name(code), so name "X" with code "42" shows "X(42)"; a null from
        // either getter appears as the text "null".
        holder.tv_empName.setText(AbsentModelrrayList.get(position).getLs_empname()+"("+AbsentModelrrayList.get(position).getLs_empcode()+")");
        holder.tv_frmdate.setText(AbsentModelrrayList.get(position).getLs_absentfrmdate());
        holder.tv_todate.setText(AbsentModelrrayList.get(position).getLs_absenttodate());
        holder.tv_consecdays.setText(AbsentModelrrayList.get(position).getLs_consecday());
        holder.tv_jobtitle.setText(AbsentModelrrayList.get(position).getLs_jobtitle());

        // Both listeners are reattached on each bind, so they act on this holder. Expanding hides
        // plus, shows minus and makes the status label and consecutive-days field visible.
        holder.tv_plus.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                holder.tv_plus.setVisibility(View.GONE);
                holder.tv_minus.setVisibility(View.VISIBLE);
                holder._tv_Levstatus.setVisibility(View.VISIBLE);
                holder.tv_consecdays.setVisibility(View.VISIBLE);

            }
        });

        holder.tv_minus.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Collapsing mirrors expanding: minus hidden, plus shown, status label and
                // consecutive-days field gone. getView never sets these visibilities, so a reused
                // row keeps whatever state its view last had.
                holder.tv_minus.setVisibility(View.GONE);
                holder.tv_plus.setVisibility(View.VISIBLE);
                holder._tv_Levstatus.setVisibility(View.GONE);
                holder.tv_consecdays.setVisibility(View.GONE);

            }
        });

        return converview;
    }
}
