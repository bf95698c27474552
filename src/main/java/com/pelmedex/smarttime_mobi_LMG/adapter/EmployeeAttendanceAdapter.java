/*
 * Binds one list row per Employee attendance day: a colored date header with day and short month,
 * a line of punch times, total work time, a status description and two request buttons. getView
 * inflates a row once and keeps its views in a ViewHolder on the row's tag; click listeners are
 * attached only then and find their record through the position stored in the button's tag, so
 * every bind must refresh those tags. The exception button opens ExceptionRequest_Activity with
 * the whole record, and the leave button opens LeaveReq_Activity with the record's date. The
 * language preference read through Constants decides where the "hrs" unit sits.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionRequest_Activity;
import com.pelmedex.smarttime_mobi_LMG.activity.LeaveReq_Activity;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.model.Employee;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EmployeeAttendanceAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list itself, not a copy; counts, binds and both click handlers read it
     * directly.
     */
    ArrayList<Employee> empAttendanceLst;
    LayoutInflater inflater;
    final Activity thisActivity = (Activity) context;
    private String empCode = "";
    private String empNm = "";


    /**
     * context must be non-null: the inflater is built from it now, and the click handlers and the
     * language lookup use it later.
     */
    public EmployeeAttendanceAdapter(Context context, ArrayList<Employee> empAttendanceLst, String empCode, String empNm) {
        this.empAttendanceLst = empAttendanceLst;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.empCode = empCode;
        this.empNm = empNm;
    }

    @Override
    public int getCount() {
        return empAttendanceLst.size();
    }

    @Override
    public Employee getItem(int i) {
        return empAttendanceLst.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order rather than the records.
        return i;
    }

    /**
     * Caches the row's child views so findViewById and listener setup run only at inflation.
     */
    public static class ViewHolder {
        Button lblexcpraise;
        Button lblleaveraise;
        TextView lblDate;
        TextView lblInTime;
        TextView lblStatus;
        TextView lbltotlWrkTmValue;
        TextView textView_month;
        LinearLayout lytdatehdr;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.new_cust_dash_new, null);
            holder = new ViewHolder();
            holder.textView_month = (TextView) view.findViewById(R.id.textView_month);
            holder.lblexcpraise = (Button) view.findViewById(R.id.lblexcpraise);
            holder.lblleaveraise = (Button) view.findViewById(R.id.lblleaveraise);
            holder.lytdatehdr = (LinearLayout) view.findViewById(R.id.lytdatehdr);
            holder.lblDate = (TextView) view.findViewById(R.id.lblDate);
            holder.lblStatus = (TextView) view.findViewById(R.id.lblStatus);
            holder.lblInTime = (TextView) view.findViewById(R.id.lblInTime);
            holder.lbltotlWrkTmValue = (TextView) view.findViewById(R.id.lbltotlWrkTmValue);


            // The listener is attached once per inflated row, so it cannot hold a position of its
            // own; it reads this tag at click time instead, and the recycled branch below rewrites
            // the tag for each new position.
            holder.lblexcpraise.setTag(position);
            holder.lblexcpraise.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent actionExcpDAte = new Intent(context, ExceptionRequest_Activity.class);
                            try {
                                // Any failure here, such as a missing or non-numeric tag, an index
                                // past the end of the list or a failed start, is printed and the
                                // click then does nothing.
                                int holderposition = Integer.parseInt(v.getTag().toString());
                                // Sends the whole record of the clicked row under the
                                // ACTION_EXCEPTION_DATE key.
                                actionExcpDAte.putExtra("ACTION_EXCEPTION_DATE", empAttendanceLst.get(holderposition));
                                context.startActivity(actionExcpDAte);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
            );
            holder.lblleaveraise.setTag(position);
            holder.lblleaveraise.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent actionLeaveDate = new Intent(context, LeaveReq_Activity.class);
                            try {
                                int holderposition = Integer.parseInt(v.getTag().toString());

                                // Only the date string of the clicked row goes under the
                                // ACTION_LEAVE_DATE key.
                                actionLeaveDate.putExtra("ACTION_LEAVE_DATE", empAttendanceLst.get(holderposition).getDate());
                                context.startActivity(actionLeaveDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
            );

            view.setTag(holder);
        } else {
            // Without these retags, a recycled row's buttons would open the record of the position
            // the row was first built for.
            holder = (ViewHolder) view.getTag();
            ((ViewHolder) view.getTag()).lblexcpraise.setTag(position);
            ((ViewHolder) view.getTag()).textView_month.setTag(position);
            ((ViewHolder) view.getTag()).lblDate.setTag(position);
            ((ViewHolder) view.getTag()).lblStatus.setTag(position);
            ((ViewHolder) view.getTag()).lbltotlWrkTmValue.setTag(position);
            ((ViewHolder) view.getTag()).lblInTime.setTag(position);
            ((ViewHolder) view.getTag()).lblleaveraise.setTag(position);
            ((ViewHolder) view.getTag()).lytdatehdr.setTag(position);

        }

        // Parsing is lenient, and a failed parse leaves both dates at the current time, so the row
        // then shows today's day and month.
        SimpleDateFormat simpl = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat simplmonth = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date resultdate = new Date();
        Date monthdate = new Date();
        String date = empAttendanceLst.get(position).getDate();
        try {
            resultdate = simpl.parse(date);
            monthdate = simpl.parse(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("dd", Locale.ENGLISH);
        SimpleDateFormat monthformat = new SimpleDateFormat("MMM", Locale.ENGLISH);

        holder.lblDate.setText(dateformat.format(resultdate));
        holder.textView_month.setText(monthformat.format(monthdate));
        // The raw code is shown only for now; the description set further down replaces it.
        holder.lblStatus.setText(empAttendanceLst.get(position).getStatus());

        final String Status = empAttendanceLst.get(position).getStatus();
        // A second pair of punch times; both must be non-null, since equalsIgnoreCase is called on
        // them below.
        String inTime = empAttendanceLst.get(position).getInTime2();
        String outTime = empAttendanceLst.get(position).getOutTime2();
        String preference = Constants.getPreference(context, Constants.LANG);

        // Under either language setting the text "null", in any letter case, becomes empty; the
        // preference must be non-null, since equals is called on it.
        if (preference.equals("kp")) {
            if ("null".equalsIgnoreCase(inTime)) {
                inTime = "";
            }
            if ("null".equalsIgnoreCase(outTime)) {
                outTime = "";
            }

        } else {
            if ("null".equalsIgnoreCase(inTime)) {
                inTime = "";
            }
            if ("null".equalsIgnoreCase(outTime)) {
                outTime = "";
            }
        }

        // With no second pair only the first in and out times show; otherwise both pairs show, as
        // "09:00 - 18:00 , 19:00 - 21:00". One empty side still takes the long form, as "09:00 -
        // 18:00 , 19:00 - ".
        if (inTime.equalsIgnoreCase("") && outTime.equalsIgnoreCase("")) {
            String data = empAttendanceLst.get(position).getInTimeValue() + " - " + empAttendanceLst.get(position).getOutTimeValue();
            holder.lblInTime.setText(data);
        } else {
            String data = empAttendanceLst.get(position).getInTimeValue() + " - " + empAttendanceLst.get(position).getOutTimeValue() + " , " + inTime + " - " + outTime;
            holder.lblInTime.setText(data);
        }

        // The "kp" setting puts the unit before the value, as "hrs 08.30"; any other setting puts
        // it after, as "08.30 hrs".
        if (preference.equals("kp")) {
            holder.lbltotlWrkTmValue.setText("hrs " + empAttendanceLst.get(position).getTotalWrkTime());
        } else {
            holder.lbltotlWrkTmValue.setText(empAttendanceLst.get(position).getTotalWrkTime() + " hrs");
        }

        // With tag "Y" only the exception button shows, whatever the status; with "N" neither
        // button shows. The tag must be non-null, since equals is called on it.
        if (empAttendanceLst.get(position).getExceptionTag().equals("Y")) {
            if (Status.equals(Constants.AttnEMPStatus.ABSENT)) {

                holder.lblexcpraise.setVisibility(View.VISIBLE);
                holder.lblleaveraise.setVisibility(View.GONE);
            } else {
                holder.lblexcpraise.setVisibility(View.VISIBLE);
                holder.lblleaveraise.setVisibility(View.GONE);

            }
        }
        if (empAttendanceLst.get(position).getExceptionTag().equals("N")) {
            holder.lblexcpraise.setVisibility(View.GONE);
            holder.lblleaveraise.setVisibility(View.GONE);
        }
        // Replaces the raw code shown earlier with its description; Status still holds the code,
        // which the color checks below compare.
        holder.lblStatus.setText(empAttendanceLst.get(position).getAttnStatusDesc());

        // Each status code colors the whole date header. At most one branch matches; any other
        // code leaves the header without a color, not a recycled row's.
        holder.lytdatehdr.setBackgroundColor(Color.TRANSPARENT);
        if (Status.equals(Constants.AttnEMPStatus.PRESENT)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.rgb(0, 128, 0));

        }

        if (Status.equals(Constants.AttnEMPStatus.LATE_ENTRY_EARLY_EXIT)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.rgb(165, 42, 42));

        }

        if (Status.equals(Constants.AttnEMPStatus.LATE_ENTRY)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.rgb(255, 128, 0));

        }

        if (Status.equals(Constants.AttnEMPStatus.WEEKEND)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.rgb(170, 170, 170));

        }

        if (Status.equals(Constants.AttnEMPStatus.EARLY_EXIT)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.rgb(255, 165, 0));

        }

        if (Status.equals(Constants.AttnEMPStatus.LEAVE)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.rgb(81, 168, 255));

        }

        if (Status.equals(Constants.AttnEMPStatus.HOLIDAY)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.rgb(189, 183, 107));

        }

        if (Status.equals(Constants.AttnEMPStatus.ABSENT)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.RED);

        }

        if (Status.equals(Constants.AttnEMPStatus.MISSED_PUNCH)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.YELLOW);

        }

        if (Status.equals(Constants.AttnEMPStatus.SHORT_HOURS)) {
            holder.lblStatus.setTextColor(Color.BLACK);
            holder.lytdatehdr.setBackgroundColor(Color.parseColor("#C733FF"));

        }


        holder.lblInTime.setTag(position);
        // These overrides run after the combined text and drop the second pair. Only an out time
        // of "18:00" gives "        18:00 OUT", only an in time of "09:00" gives "IN 09:00 ", and
        // both "null" give an empty label, since that check runs last.
        if ("null".equals(empAttendanceLst.get(position).getInTimeValue())) {
            holder.lblInTime.setText("        " + empAttendanceLst.get(position).getOutTimeValue() + " OUT");

        }
        if ("null".equals(empAttendanceLst.get(position).getOutTimeValue())) {

            holder.lblInTime.setText("IN " + empAttendanceLst.get(position).getInTimeValue() + " ");
        }
        if ("null".equals(empAttendanceLst.get(position).getInTimeValue()) && "null".equals(empAttendanceLst.get(position).getOutTimeValue())) {
            holder.lblInTime.setText("");
        }
        // A "null" total, or an empty first in time, shows "00.00 hrs" with the unit after the
        // value under every language setting.
        if ("null".equals(empAttendanceLst.get(position).getTotalWrkTime()) || "".equals(empAttendanceLst.get(position).getInTimeValue()))
            holder.lbltotlWrkTmValue.setText("00.00 hrs");


        view.setTag(holder);
        return view;
    }

}
