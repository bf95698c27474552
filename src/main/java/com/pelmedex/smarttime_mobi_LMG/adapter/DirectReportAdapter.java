/*
 * Binds a list of EmpDirectReporteeModel attendance records to list rows, one row per record,
 * through the BaseAdapter contract that a list widget drives. getView inflates a row once, caches
 * its text views in a ViewHolder stored as the row's tag, and on later calls reuses that holder
 * for whatever position the widget asks for. Each bind parses the record's date into a day cell
 * and a short month cell, copies the employee code, name and punch times, then maps the status
 * code to a display label and one background color shared by the day and month cells. Punch and
 * work times given as the text "null" or as empty strings are blanked last.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.model.EmpDirectReporteeModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DirectReportAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list itself, not a copy; every count, item lookup and bind reads it directly.
     */
    ArrayList<EmpDirectReporteeModel> empAttendanceLst;
    LayoutInflater inflater;
    final Activity thisActivity = (Activity) context;
    Date date;


    /**
     * context must be non-null, since LayoutInflater.from reads it at once; the inflater is kept
     * for every later row.
     */
    public DirectReportAdapter(Context context, ArrayList<EmpDirectReporteeModel> empAttendanceLst) {
        this.empAttendanceLst = empAttendanceLst;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count is the list length, so an empty list shows no rows.
        return empAttendanceLst.size();
    }

    @Override
    public EmpDirectReporteeModel getItem(int i) {
        return empAttendanceLst.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order rather than the records
        // themselves.
        return i;
    }

    /**
     * Caches each row's child views so findViewById runs only when a row is first inflated;
     * tv_emp_namvalue and tv_empcode get text but are never given a position tag.
     */
    public static class ViewHolder {
        TextView lblDate;
        TextView lblInTime;
        TextView lblStatus;
        TextView lblInTimeValue;
        TextView lblOutTimeValue;
        TextView lblOutTime;
        TextView lblTotlWrkTime;
        TextView lbltotlWrkTmValue;
        TextView tv_emp_namvalue;
        TextView tv_empcode;
        TextView textView_month;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        // A null view means the widget has no row to recycle, so one is inflated and its views are
        // looked up once.
        if (view == null) {
            view = inflater.inflate(R.layout.lyt_ditect_report_row, null);
            holder = new ViewHolder();
            holder.textView_month = (TextView) view.findViewById(R.id.textView_month);
            holder.lblDate = (TextView) view.findViewById(R.id.lblDate);
            holder.lblStatus = (TextView) view.findViewById(R.id.lblStatus);
            holder.lblInTime = (TextView) view.findViewById(R.id.lblInTime);
            holder.lblOutTime = (TextView) view.findViewById(R.id.lblOutTime);
            holder.lblTotlWrkTime = (TextView) view.findViewById(R.id.lblTotlWrkTime);
            holder.lblInTimeValue = (TextView) view.findViewById(R.id.lblInTimeValue);
            holder.lblOutTimeValue = (TextView) view.findViewById(R.id.lblOutTimeValue);
            holder.lbltotlWrkTmValue = (TextView) view.findViewById(R.id.lbltotlWrkTmValue);
            holder.tv_emp_namvalue = (TextView)view.findViewById(R.id.tv_emp_namvalue);
            holder.tv_empcode=(TextView)view.findViewById(R.id.tv_empcode);

            view.setTag(holder);
        } else {
            // A recycled row brings the holder set at its inflation; its views are retagged with
            // the new position, which nothing in this adapter reads back.
            holder = (ViewHolder) view.getTag();
            ((ViewHolder) view.getTag()).textView_month.setTag(position);
            ((ViewHolder) view.getTag()).lblDate.setTag(position);
            ((ViewHolder) view.getTag()).lblStatus.setTag(position);
            ((ViewHolder) view.getTag()).lblInTimeValue.setTag(position);
            ((ViewHolder) view.getTag()).lblOutTimeValue.setTag(position);
            ((ViewHolder) view.getTag()).lbltotlWrkTmValue.setTag(position);
            ((ViewHolder) view.getTag()).lblInTime.setTag(position);
            ((ViewHolder) view.getTag()).lblOutTime.setTag(position);
            ((ViewHolder) view.getTag()).lblTotlWrkTime.setTag(position);

        }

        // Fresh formatters for each bind. The pattern reads a two-digit day, a two-digit month and
        // a four-digit year split by hyphens; parsing is lenient by default, so a day of 32 in
        // month 1 becomes day 1 of month 2 and shows "01" and "Feb".
        SimpleDateFormat simpl = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat simplmonth = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date monthdate = new Date();
        Date resultdate = new Date();
        String date = empAttendanceLst.get(position).getAtten_date();
        // A string that fails to parse leaves both dates at the current time, so the row then
        // shows today's day and month; a null string does not raise ParseException and is not
        // caught here.
        try {
            resultdate = simpl.parse(date);
            monthdate = simpl.parse(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Example: a record for day 5 of month 3 shows "05" in the day cell and "Mar" in the month
        // cell.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd", Locale.ENGLISH);
        SimpleDateFormat monthformat = new SimpleDateFormat("MMM", Locale.ENGLISH);

        holder.lblDate.setText(dateformat.format(resultdate));
        holder.textView_month.setText(monthformat.format(monthdate));
        // Shows the raw status code; a matching branch below overwrites it with its display label,
        // so an unrecognized code stays on screen exactly as sent.
        holder.lblStatus.setText(empAttendanceLst.get(position).getAttenstatus());

        // Must be non-null, because every status check below calls equals on it.
        final String Status = empAttendanceLst.get(position).getAttenstatus();
        // These plain copies may hold the text "null" or an empty string for now; the checks after
        // the color branches blank those.
        holder.lblInTimeValue.setText(empAttendanceLst.get(position).getInTime());
        holder.lblOutTimeValue.setText(empAttendanceLst.get(position).getOutTime());
        holder.lbltotlWrkTmValue.setText(empAttendanceLst.get(position).getTotalworkTime());
        holder.tv_empcode.setText(empAttendanceLst.get(position).getEmp_code());
        holder.tv_emp_namvalue.setText(empAttendanceLst.get(position).getEmp_name());

        // Each known status code sets a display label and one color, applied to both the day and
        // the month cells so they read as a single badge. The checks do not overlap, so at most
        // one branch runs. Any other code shows the badge without a color, not a recycled row's.
        holder.lblDate.setBackgroundColor(Color.TRANSPARENT);
        holder.textView_month.setBackgroundColor(Color.TRANSPARENT);
        // Constants.AttnEMPStatus holds the codes a record carries and Constants.DailyStatus the
        // labels shown; each branch pairs one code with one label and sets the status text black.
        if (Status.equals(Constants.AttnEMPStatus.PRESENT)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.PRESENT);
            holder.lblDate.setBackgroundColor(Color.rgb(0, 128, 0));
            holder.textView_month.setBackgroundColor(Color.rgb(0, 128, 0));

        }
        if (Status.equals(Constants.AttnEMPStatus.LATE_ENTRY_EARLY_EXIT)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.LATE_ENTRY_EARLY_EXIT);
            holder.lblDate.setBackgroundColor(Color.rgb(165, 42, 42));
            holder.textView_month.setBackgroundColor(Color.rgb(165, 42, 42));

        }
        if (Status.equals(Constants.AttnEMPStatus.LATE_ENTRY)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.LATE_ENTRY);
            holder.lblDate.setBackgroundColor(Color.rgb(255, 128, 0));
            holder.textView_month.setBackgroundColor(Color.rgb(255, 128, 0));

        }
        if (Status.equals(Constants.AttnEMPStatus.WEEKEND)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.WEEKEND);
            holder.lblDate.setBackgroundColor(Color.rgb(170, 170, 170));
            holder.textView_month.setBackgroundColor(Color.rgb(170, 170, 170));

        }
        if (Status.equals(Constants.AttnEMPStatus.EARLY_EXIT)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.EARLY_EXIT);
            holder.lblDate.setBackgroundColor(Color.rgb(255, 165, 0));
            holder.textView_month.setBackgroundColor(Color.rgb(255, 165, 0));

        }
        if (Status.equals(Constants.AttnEMPStatus.LEAVE)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.LEAVE);
            holder.lblDate.setBackgroundColor(Color.rgb(81, 168, 255));
            holder.textView_month.setBackgroundColor(Color.rgb(81, 168, 255));

        }
        if (Status.equals(Constants.AttnEMPStatus.HOLIDAY)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.HOLIDAY);
            holder.lblDate.setBackgroundColor(Color.rgb(189, 183, 107));
            holder.textView_month.setBackgroundColor(Color.rgb(189, 183, 107));

        }
        if (Status.equals(Constants.AttnEMPStatus.ABSENT)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.ABSENT);
            holder.lblDate.setBackgroundColor(Color.RED);
            holder.textView_month.setBackgroundColor(Color.RED);

        }
        if (Status.equals(Constants.AttnEMPStatus.MISSED_PUNCH)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.Missed_punch);
            holder.lblDate.setBackgroundColor(Color.YELLOW);
            holder.textView_month.setBackgroundColor(Color.YELLOW);

        }
        if (Status.equals(Constants.AttnEMPStatus.SHORT_HOURS)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lblStatus.setText(Constants.DailyStatus.SHORT_HOURS);
            holder.lblDate.setBackgroundColor(Color.parseColor("#C733FF"));
            holder.textView_month.setBackgroundColor(Color.parseColor("#C733FF"));

        }


        // A value equal to the text "null" or empty is blanked; a real null does not match these
        // checks and was already passed to setText earlier.
        if ("null".equals(empAttendanceLst.get(position).getOutTime()) || "".equals(empAttendanceLst.get(position).getOutTime())) {

            holder.lblOutTimeValue.setText("");
        }
        if ("null".equals(empAttendanceLst.get(position).getInTime()) || "".equals(empAttendanceLst.get(position).getInTime())) {
            holder.lblInTimeValue.setText("");
        }
        if ("null".equals(empAttendanceLst.get(position).getTotalworkTime()) || "".equals(empAttendanceLst.get(position).getTotalworkTime())) {
            holder.lbltotlWrkTmValue.setText("");
        }
        // Runs for fresh and recycled rows alike; on a fresh row these three are the only labels
        // that get a position tag.
        holder.lblInTime.setTag(position);
        holder.lblOutTime.setTag(position);
        holder.lblTotlWrkTime.setTag(position);

        // Sets the same holder again; on a fresh row this repeats the tag set at inflation.
        view.setTag(holder);
        return view;
    }

}
