/*
 * Shows the details of one direct reportee's attendance day, taken from an EmpDirectReporteeModel
 * passed in the launching intent. attachBaseContext applies the saved language locale before any
 * resources load. onCreate then sets the layout direction and a custom action bar, copies the
 * model's fields into the value views, and merges each second timestamp into its main one. It
 * hides or shows optional rows depending on whether second reader locations exist, blanks
 * placeholder values, and maps status codes to display text. The up button in the action bar
 * closes the screen.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.model.EmpDirectReporteeModel;

import java.util.Locale;

/**
 * Holds no state beyond what onCreate reads from the intent, so recreating the activity rebuilds
 * the screen from the same extra.
 */
public class DirectReporteeDetailsActivty extends AppCompatActivity {

    private TextView txt_emp_date, txt_emp_no, txt_emp_name, txt_emp_shiftcode, txt_emp_shftstarttime, txt_emp_shfendtime, txt_emp_shfthrs, txt_shiftintime,
            txt_emp_inreader, txt_emp_outtime, txt_empoutreader, txt_empwork, txt_empstatus, txt_empjob, txt_jobloc, txt_empsbu;
    /**
     * The tv_ views receive the employee's values. txt_emp_inreader2 and txt_emp_outreader2
     * receive the second in-reader and out-reader locations.
     */
    private TextView tv_emp_date, tv_emp_no, tv_emp_name, tv_emp_shiftcode, tv_emp_shftstarttime, tv_emp_shfendtime, tv_emp_shfthrs, tv_shiftintime,
            tv_emp_inreader, tv_emp_outtime, tv_empoutreader, tv_empwork, tv_empstatus, tv_empjob, tv_jobloc, tv_empsbu,
            tv_emp_shfendtime2, tv_emp_shftstarttime2, txt_shiftintime2, txt_emp_outtime2, txt_emp_inreader2, txt_emp_outreader2;
    /**
     * Copies of the model's fields, filled once in onCreate and used to fill the views.
     */
    private String ls_emp_no = "", ls_emp_nm = "", ls_shift_code = "", ls_shift_starttime = "", ls_shift_endtime = "", ls_shiftHrs = "",
            ls_intime = "", ls_outtime = "", ls_inReader = "", ls_out_reader = "", ls_work_time = "", ls_status = "", ls_jobtitle = "", ls_workLoc = "", ls_sbu = "";
    private String ls_date = "";
    /**
     * Each vN is toggled together with the lN of the same number, so a row and its companion view
     * appear or vanish as a pair.
     */
    private View v1, v2, v3, v4, v5, v6;
    private LinearLayout l1, l2, l3, l4, l5, l6;
    /**
     * Replaced in onCreate by the instance carried in the intent.
     */
    private EmpDirectReporteeModel employee = new EmpDirectReporteeModel();
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_emp_details);

        // The same preference drives both the layout direction here and the order in which paired
        // timestamps are joined further down.
        String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
        if (lang.equals("kp")) {
            // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep
            // the default direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // The stock title is turned off and replaced by the toolbar layout. Home-as-up makes the
        // back arrow send android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);


        // This lookup must come after setCustomView, because the title view lives inside the
        // custom view.
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.empdetails));
        titleView.setTextColor(Color.WHITE);

        txt_emp_date = (TextView) findViewById(R.id.txt_emp_date);
        txt_emp_no = (TextView) findViewById(R.id.txt_emp_no);
        txt_emp_name = (TextView) findViewById(R.id.txt_emp_name);
        txt_emp_shiftcode = (TextView) findViewById(R.id.txt_emp_shiftcode);
        txt_emp_shftstarttime = (TextView) findViewById(R.id.txt_emp_shftstarttime);
        txt_emp_shfendtime = (TextView) findViewById(R.id.txt_emp_shfendtime);
        txt_emp_shfthrs = (TextView) findViewById(R.id.txt_emp_shfthrs);
        txt_shiftintime = (TextView) findViewById(R.id.txt_shiftintime);
        txt_emp_inreader = (TextView) findViewById(R.id.txt_emp_inreader);
        txt_emp_outtime = (TextView) findViewById(R.id.txt_emp_outtime);
        txt_empoutreader = (TextView) findViewById(R.id.txt_empoutreader);
        txt_empwork = (TextView) findViewById(R.id.txt_empwork);
        txt_empstatus = (TextView) findViewById(R.id.txt_empstatus);
        txt_empjob = (TextView) findViewById(R.id.txt_empjob);
        txt_jobloc = (TextView) findViewById(R.id.txt_jobloc);
        txt_empsbu = (TextView) findViewById(R.id.txt_empsbu);
        tv_emp_date = (TextView) findViewById(R.id.tv_emp_date);
        tv_emp_no = (TextView) findViewById(R.id.tv_emp_no);
        tv_emp_name = (TextView) findViewById(R.id.tv_emp_name);
        tv_emp_shiftcode = (TextView) findViewById(R.id.tv_emp_shiftcode);
        tv_emp_shftstarttime = (TextView) findViewById(R.id.tv_emp_shftstarttime);
        tv_emp_shfendtime = (TextView) findViewById(R.id.tv_emp_shfendtime);
        tv_emp_shfthrs = (TextView) findViewById(R.id.tv_emp_shfthrs);
        tv_shiftintime = (TextView) findViewById(R.id.tv_shiftintime);
        tv_emp_inreader = (TextView) findViewById(R.id.tv_emp_inreader);
        tv_emp_outtime = (TextView) findViewById(R.id.tv_emp_outtime);
        tv_empoutreader = (TextView) findViewById(R.id.tv_empoutreader);
        tv_empwork = (TextView) findViewById(R.id.tv_empwork);
        tv_empstatus = (TextView) findViewById(R.id.tv_empstatus);
        tv_empjob = (TextView) findViewById(R.id.tv_empjob);
        tv_jobloc = (TextView) findViewById(R.id.tv_jobloc);
        tv_empsbu = (TextView) findViewById(R.id.tv_empsbu);

        tv_emp_shfendtime2 = (TextView) findViewById(R.id.tv_emp_shfendtime2);
        tv_emp_shftstarttime2 = (TextView) findViewById(R.id.tv_emp_shftstarttime2);
        txt_shiftintime2 = (TextView) findViewById(R.id.txt_shiftintime2);
        txt_emp_outtime2 = (TextView) findViewById(R.id.txt_emp_outtime2);
        txt_emp_inreader2 = (TextView) findViewById(R.id.txt_emp_inreader2);

        // The starting activity must put the model under "selectedEmployee". If it does not,
        // employee is null and the getters below throw.
        employee = (EmpDirectReporteeModel) this.getIntent().getSerializableExtra("selectedEmployee");
        ls_emp_no = employee.getEmp_code();
        ls_emp_nm = employee.getEmp_name();
        ls_date = employee.getAtten_date();
        ls_shift_code = employee.getShiftCode();
        ls_shift_starttime = employee.getShiftstartTime();
        ls_shift_endtime = employee.getShiftendTime();
        ls_shiftHrs = employee.getShifthrs();
        ls_intime = employee.getInTime();
        ls_outtime = employee.getOutTime();
        ls_inReader = employee.getInReaderNm();
        ls_out_reader = employee.getOutReaderNm();
        ls_work_time = employee.getTotalworkTime();
        ls_status = employee.getAttnStatusDesc();
        ls_jobtitle = employee.getJobTitle();
        ls_workLoc = employee.getWork_place();
        ls_sbu = "";

        tv_emp_date.setText(ls_date);
        tv_emp_no.setText(ls_emp_no);
        tv_emp_name.setText(ls_emp_nm);
        tv_emp_shiftcode.setText(ls_shift_code);
        // Second timestamp is placed before the value for "kp", after it otherwise
        String secondValue = employee.getShiftStartTs2();
        if (lang.equalsIgnoreCase("kp")) {
            if ("null".equalsIgnoreCase(secondValue)) {
                secondValue="";
            } else {
                secondValue +="/";
            }
            tv_emp_shftstarttime.setText(secondValue + ls_shift_starttime);
        } else {
            if ("null".equalsIgnoreCase(secondValue)) {
                secondValue="";
            } else {
                secondValue ="/"+secondValue;
            }
            tv_emp_shftstarttime.setText(ls_shift_starttime+secondValue);
        }

        // The end time uses the same joining rule as the start time.
        secondValue = employee.getShiftEndTs2();
        if (lang.equalsIgnoreCase("kp")) {
            if ("null".equalsIgnoreCase(secondValue)) {
                secondValue="";
            } else {
                secondValue +="/";
            }
            tv_emp_shfendtime.setText(secondValue + ls_shift_endtime);
        } else {
            if ("null".equalsIgnoreCase(secondValue)) {
                secondValue="";
            } else {
                secondValue ="/"+secondValue;
            }
            tv_emp_shfendtime.setText(ls_shift_endtime+secondValue);
        }

        tv_emp_shfthrs.setText(ls_shiftHrs);

        // The in-time also guards the first value. When it is null or "null", only the second part
        // is shown. For example, outside "kp", a missing in-time with a second in-time of "21:05"
        // shows "/21:05".
        secondValue = employee.getInTime2();
        if (lang.equalsIgnoreCase("kp")) {
            if ("null".equalsIgnoreCase(employee.getInTime2())) {
                secondValue="";
            } else {
                secondValue +="/";
            }

            if (ls_intime!=null && !ls_intime.equalsIgnoreCase("null")) {
                tv_shiftintime.setText(secondValue + ls_intime);
            } else {
                tv_shiftintime.setText(secondValue);
            }
        } else {
            if ("null".equalsIgnoreCase(employee.getInTime2())) {
                secondValue="";
            } else {
                secondValue ="/"+secondValue;
            }
            if (ls_intime!=null && !ls_intime.equalsIgnoreCase("null")) {
                tv_shiftintime.setText(ls_intime + secondValue);
            } else {
                tv_shiftintime.setText(secondValue);
            }
        }

        tv_emp_inreader.setText(ls_inReader);

        // For the out-time, an empty string is also treated as missing. With an out-time of "" and
        // a second out-time of "06:10", the view shows "06:10/" for "kp" and "/06:10" otherwise.
        secondValue = employee.getOutTime2();
        if (lang.equalsIgnoreCase("kp")) {
            if ("null".equalsIgnoreCase(employee.getOutTime2())) {
                secondValue="";
            } else {
                secondValue +="/";
            }
            if (!ls_outtime.equalsIgnoreCase("null") && !ls_outtime.equalsIgnoreCase("")) {
                tv_emp_outtime.setText(secondValue+ls_outtime);
            }else{
                tv_emp_outtime.setText(secondValue);
            }

        } else {
            if ("null".equalsIgnoreCase(employee.getOutTime2())) {
                secondValue="";
            } else {
                secondValue ="/"+secondValue;
            }

            if (!ls_outtime.equalsIgnoreCase("null") && !ls_outtime.equalsIgnoreCase("")) {
                tv_emp_outtime.setText(ls_outtime+secondValue);
            }else{
                tv_emp_outtime.setText(secondValue);
            }

        }

        tv_empoutreader.setText(ls_out_reader);
        tv_empwork.setText(ls_work_time);
        tv_empstatus.setText(ls_status);
        tv_empjob.setText(ls_jobtitle);
        tv_jobloc.setText(ls_workLoc);
        tv_empsbu.setText(ls_sbu);



        // l1 and v1 are looked up but keep whatever visibility the layout gives them, while l2 to
        // l4 and their views are always hidden here.
        l1 = (LinearLayout) findViewById(R.id.l1);
        v1 = findViewById(R.id.v1);

        l2 = (LinearLayout) findViewById(R.id.l2);
        v2 = findViewById(R.id.v2);
        l2.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);

        l3 = (LinearLayout) findViewById(R.id.l3);
        v3 = findViewById(R.id.v3);
        l3.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);

        l4 = (LinearLayout) findViewById(R.id.l4);
        v4 = findViewById(R.id.v4);
        l4.setVisibility(View.GONE);
        v4.setVisibility(View.GONE);

        l5 = (LinearLayout) findViewById(R.id.l5);
        v5 = findViewById(R.id.v5);
        l5.setVisibility(View.GONE);
        v5.setVisibility(View.GONE);

        // l5 and v5 become visible only when the second in-reader location is not "null". In that
        // case the location text is shown, and otherwise it is set to empty.
        if ("null".equalsIgnoreCase(employee.getInReaderLoc2())) {
            l5.setVisibility(View.GONE);
            v5.setVisibility(View.GONE);
            secondValue="";
        } else {
            secondValue = employee.getInReaderLoc2();
            l5.setVisibility(View.VISIBLE);
            v5.setVisibility(View.VISIBLE);
        }
        txt_emp_inreader2.setText(secondValue);

        txt_emp_outreader2 = (TextView) findViewById(R.id.txt_emp_outreader2);
        l6 = (LinearLayout) findViewById(R.id.l6);
        v6 = findViewById(R.id.v6);
        l6.setVisibility(View.GONE);
        v6.setVisibility(View.GONE);
        // The second out-reader row follows the same rule: hidden by default and shown only for a
        // value other than "null".
        if ("null".equalsIgnoreCase(employee.getOutReaderLoc2())) {
            txt_emp_outreader2.setText("");
        } else {
            txt_emp_outreader2.setText(employee.getOutReaderLoc2());
            l6.setVisibility(View.VISIBLE);
            v6.setVisibility(View.VISIBLE);
        }
        tv_emp_shfthrs.setText(ls_shiftHrs);

        // These checks must run after the setText calls above. They overwrite "null" or empty
        // reader names and work time with blank text, so the placeholder word never shows.
        if (employee.getInReaderNm().equals("null") || employee.getInReaderNm().equals("")) {
            tv_emp_inreader.setText("");
        }
        if (employee.getOutReaderNm().equals("null") || employee.getOutReaderNm().equals("")) {
            tv_empoutreader.setText("");
        }
        if (employee.getTotalworkTime().equals("null") || employee.getTotalworkTime().equals("")) {
            tv_empwork.setText("");
        }

        // Each known status code is swapped for its Constants.DailyStatus display value. The
        // checks use exact equals, so at most one matches. A code not listed here keeps the raw
        // description set earlier on tv_empstatus.
        if (ls_status.equals("PRESENT")) tv_empstatus.setText(Constants.DailyStatus.PRESENT);
        if (ls_status.equals("LATE_ENTRY_EARLY_EXIT"))
            tv_empstatus.setText(Constants.DailyStatus.LATE_ENTRY_EARLY_EXIT);
        if (ls_status.equals("LATE_ENTRY")) tv_empstatus.setText(Constants.DailyStatus.LATE_ENTRY);
        if (ls_status.equals("WEEKEND")) tv_empstatus.setText(Constants.DailyStatus.WEEKEND);
        if (ls_status.equals("EARLY_EXIT")) tv_empstatus.setText(Constants.DailyStatus.EARLY_EXIT);
        if (ls_status.equals("LEAVE")) tv_empstatus.setText(Constants.DailyStatus.LEAVE);
        if (ls_status.equals("HOLIDAY")) tv_empstatus.setText(Constants.DailyStatus.HOLIDAY);
        if (ls_status.equals("ABSENT")) tv_empstatus.setText(Constants.DailyStatus.ABSENT);
        if (ls_status.equals("MISSED_PUNCH"))
            tv_empstatus.setText(Constants.DailyStatus.Missed_punch);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so every string and layout resource that follows resolves in
        // the locale built from the saved language code.
        String lang = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The up arrow finishes this activity, which returns to whatever screen sits below it
            // on the back stack. The call still falls through to super afterwards.
            case android.R.id.home:
                new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
