/*
 * Shows one employee's attendance record for a single day on a read-only screen. attachBaseContext
 * applies the saved language first. onCreate then sets up a custom action bar title, looks up the
 * label and value TextViews, and reads a serialized Employee and the employee code from the
 * launching Intent. It copies the record's fields into the value views. Optional second shift
 * times and second punch times are joined to the first values with a slash, in reversed order when
 * the language preference is "kp", which also switches the layout to right-to-left. Values that
 * are empty or the literal text "null" are shown blank.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.Employee;

import java.util.Locale;

public class EmpolyeeDetailsActivity extends AppCompatActivity {
    TextView titleView;
    TextView txt_emp_date,txt_emp_no,txt_emp_name,txt_emp_shiftcode,txt_emp_shftstarttime,txt_emp_shfendtime,
            txt_emp_shfthrs,txt_shiftintime,txt_emp_inreader,txt_emp_outtime,txt_empoutreader,txt_empwork,txt_empstatus,txt_empjob,txt_jobloc,txt_empsbu;
    TextView tv_emp_date,tv_emp_no,tv_emp_name,tv_emp_shiftcode,tv_emp_shftstarttime,tv_emp_shftstarttime2,
            tv_emp_shfendtime,tv_emp_shfendtime2,tv_emp_shfthrs,
            tv_shiftintime,
            tv_emp_inreader,
            tv_emp_outtime,tv_empoutreader,tv_empwork,tv_empstatus,tv_empjob,tv_jobloc,tv_empsbu;
    TextView txt_shiftintime2,txt_emp_outtime2,txt_emp_inreader2,txt_emp_outreader2;
    /**
     * Each row layout lN is paired with the view vN of the same number, and onCreate hides or
     * shows each pair together.
     */
    LinearLayout l1,l2,l3,l4,l5,l6;
    View v1,v2,v3,v4,v5,v6;
    /**
     * The employee number shown on screen comes from the "EMP_CODE" Intent extra, while the
     * displayed name is taken from the Employee object instead.
     */
    String ls_emp_no = "",ls_emp_nm = "" ;
    WebserviceTask webserviceTask;
    ConnectionDetector connectionDetector;
    CommonConvertInputStream convertInputStr;
    /**
     * The second start and end values are rewritten in onCreate to carry their slash separator
     * before being concatenated with the first values.
     */
    String ls_shift_code = "",ls_shift_starttime ="",ls_shift_endtime = "",ls_shiftHrs = "",ls_shift_starttime2="",ls_shift_endtime2="";
    String ls_intime = "",ls_outtime = "", ls_inReader ="";
    String ls_out_reader = "", ls_work_time = "", ls_status = "",ls_jobtitle = "";
    String ls_workLoc = "",ls_sbu = "";
    String ls_date = "";
    /**
     * Replaced in onCreate by the "selectedEmployee" Intent extra before any field is read.
     */
    Employee employee = new Employee();
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lyt_emp_details);
    // The language preference drives both the resource update and the layout direction, and it is
    // checked again later to decide the order of joined time values.
    String currentLanguage = Constants.getPreference(getApplicationContext(), Constants.LANG);
    Constants.updateResources(getApplicationContext(), currentLanguage);
    // Only the exact value "kp" gives right-to-left layout; any other stored language gives
    // left-to-right.
    if (currentLanguage.equals("kp")) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    } else {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    // The custom toolbar layout must be set before the title TextView can be found inside it.
    getSupportActionBar().setCustomView(R.layout.toolbar);
    titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
    titleView.setText(getString(R.string.empdetails));
    titleView.setTextColor(Color.WHITE);
    txt_emp_date = (TextView)findViewById(R.id.txt_emp_date);
    txt_emp_no = (TextView)findViewById(R.id.txt_emp_no);
    txt_emp_name = (TextView)findViewById(R.id.txt_emp_name);
    txt_emp_shiftcode = (TextView)findViewById(R.id.txt_emp_shiftcode);
    txt_emp_shftstarttime = (TextView)findViewById(R.id.txt_emp_shftstarttime);
    txt_emp_shfendtime = (TextView)findViewById(R.id.txt_emp_shfendtime);
    txt_emp_shfthrs = (TextView)findViewById(R.id.txt_emp_shfthrs);
    txt_shiftintime = (TextView)findViewById(R.id.txt_shiftintime);
    txt_emp_inreader = (TextView)findViewById(R.id.txt_emp_inreader);
    txt_emp_outtime = (TextView)findViewById(R.id.txt_emp_outtime);
    txt_empoutreader = (TextView)findViewById(R.id.txt_empoutreader);
    txt_empwork = (TextView)findViewById(R.id.txt_empwork);
    txt_empstatus = (TextView)findViewById(R.id.txt_empstatus);
    txt_empjob = (TextView)findViewById(R.id.txt_empjob);
    txt_jobloc = (TextView)findViewById(R.id.txt_jobloc);
    txt_empsbu = (TextView)findViewById(R.id.txt_empsbu);

   tv_emp_date = (TextView)findViewById(R.id.tv_emp_date);
    tv_emp_no = (TextView)findViewById(R.id.tv_emp_no);
    tv_emp_name = (TextView)findViewById(R.id.tv_emp_name);
    tv_emp_shiftcode = (TextView)findViewById(R.id.tv_emp_shiftcode);
    tv_emp_shftstarttime = (TextView)findViewById(R.id.tv_emp_shftstarttime);
    tv_emp_shftstarttime2 = (TextView)findViewById(R.id.tv_emp_shftstarttime2);
    tv_emp_shfendtime = (TextView)findViewById(R.id.tv_emp_shfendtime);
    tv_emp_shfendtime2 = (TextView)findViewById(R.id.tv_emp_shfendtime2);
    tv_emp_shfthrs = (TextView)findViewById(R.id.tv_emp_shfthrs);
    tv_shiftintime = (TextView)findViewById(R.id.tv_shiftintime);
    tv_emp_inreader = (TextView)findViewById(R.id.tv_emp_inreader);
    tv_emp_outtime = (TextView)findViewById(R.id.tv_emp_outtime);
    tv_empoutreader = (TextView)findViewById(R.id.tv_empoutreader);
    tv_empwork = (TextView)findViewById(R.id.tv_empwork);
    tv_empstatus = (TextView)findViewById(R.id.tv_empstatus);
    tv_empjob = (TextView)findViewById(R.id.tv_empjob);
    tv_jobloc = (TextView)findViewById(R.id.tv_jobloc);
    tv_empsbu = (TextView)findViewById(R.id.tv_empsbu);
    txt_shiftintime2=(TextView)findViewById(R.id.txt_shiftintime2);
    txt_emp_outtime2=(TextView)findViewById(R.id.txt_emp_outtime2);
    txt_emp_inreader2=(TextView)findViewById(R.id.txt_emp_inreader2);
        // Precondition: the launching code must put a Serializable Employee under
        // "selectedEmployee", because its getters are called below without a null check.
        employee = (Employee) getIntent().getSerializableExtra("selectedEmployee");
    ls_emp_no = getIntent().getStringExtra("EMP_CODE");
    ls_emp_nm = getIntent().getStringExtra("EMP_NAME");
        // Rows 3, 4 and 5 start hidden; rows 3 and 4 stay hidden for the whole screen, while row 5
        // may be shown again just below.
        l3=(LinearLayout)findViewById(R.id.l3);
        v3=findViewById(R.id.v3);
        l3.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);
        l4=(LinearLayout)findViewById(R.id.l4);
        v4=findViewById(R.id.v4);
        l4.setVisibility(View.GONE);
        v4.setVisibility(View.GONE);
        l5=(LinearLayout)findViewById(R.id.l5);
        v5=findViewById(R.id.v5);
        l5.setVisibility(View.GONE);
        v5.setVisibility(View.GONE);
        // Missing values arrive as the text "null" in any letter case. Putting the constant first
        // keeps this comparison from throwing when the getter returns a real null reference.
        if("null".equalsIgnoreCase(employee.getInReaderLoc2())){
            txt_emp_inreader2.setText("");
            l5.setVisibility(View.GONE);
            v5.setVisibility(View.GONE);
        }else{
            txt_emp_inreader2.setText(employee.getInReaderLoc2());
            l5.setVisibility(View.VISIBLE);
            v5.setVisibility(View.VISIBLE);
        }
        txt_emp_outreader2=(TextView)findViewById(R.id.txt_emp_outreader2);
        l6=(LinearLayout)findViewById(R.id.l6);
        v6=findViewById(R.id.v6);
        l6.setVisibility(View.GONE);
        v6.setVisibility(View.GONE);
        // Row 6 follows the same rule as row 5, but for the second out-reader location.
        if("null".equalsIgnoreCase(employee.getOutReaderLoc2())){
            txt_emp_outreader2.setText("");
            l6.setVisibility(View.GONE);
            v6.setVisibility(View.GONE);
        }else{
            txt_emp_outreader2.setText(employee.getOutReaderLoc2());
            l6.setVisibility(View.VISIBLE);
            v6.setVisibility(View.VISIBLE);
        }
        // These copies feed the formatting steps below; several of them are overwritten later when
        // they hold "null".
        ls_date = employee.getDate();
        ls_shift_code = employee.getShift_code();
        ls_shift_starttime = employee.getShiftStrtTime();
        ls_shift_starttime2 = employee.getShiftStartTs2();
        ls_shift_endtime = employee.getShiftEndTime();
        ls_shift_endtime2=employee.getShiftEndTs2();
        ls_shiftHrs = employee.getShifthrs();
        ls_intime = employee.getInTimeValue();
        ls_outtime = employee.getOutTimeValue();
        ls_inReader = employee.getInReaderLoc();
        ls_out_reader = employee.getOutReaderLoc();
        ls_work_time = employee.getTotalWrkTime();
        ls_status = employee.getAttnStatusDesc();
        ls_jobtitle = employee.getJobTitle();
        ls_workLoc = employee.getWorkLoc();
        // The SBU value is always shown blank here.
        ls_sbu ="";
        tv_emp_date.setText(ls_date);
        tv_emp_no.setText(ls_emp_no);
        tv_emp_name.setText(employee.getEmpName());
        tv_emp_shiftcode.setText(ls_shift_code);
        l1=(LinearLayout)findViewById(R.id.l1);
        v1=findViewById(R.id.v1);
        // Example: start "08:00" and second start "14:00" give "14:00/08:00" under "kp" and
        // "08:00/14:00" otherwise. A second start of "null" leaves just "08:00", with no slash.
        if(currentLanguage.equalsIgnoreCase("kp")){
            if("null".equalsIgnoreCase(ls_shift_starttime2)){
                ls_shift_starttime2="";
            }else{
                ls_shift_starttime2=ls_shift_starttime2+"/";
            }
            tv_emp_shftstarttime.setText(ls_shift_starttime2+ls_shift_starttime);
        }else {
            if ("null".equalsIgnoreCase(ls_shift_starttime2)) {
                ls_shift_starttime2 = "";
            } else {
                ls_shift_starttime2 = "/" + ls_shift_starttime2;
            }
            tv_emp_shftstarttime.setText(ls_shift_starttime+ls_shift_starttime2);
        }
        // End times are joined the same way as start times, so the two rows stay in the same order
        // for a given language.
        if(currentLanguage.equalsIgnoreCase("kp")){
            if("null".equalsIgnoreCase(ls_shift_endtime2)){
                ls_shift_endtime2="";
            }else{
                ls_shift_endtime2=ls_shift_endtime2+"/";
            }
            tv_emp_shfendtime.setText(ls_shift_endtime2+ls_shift_endtime);
        }else {
            if ("null".equalsIgnoreCase(ls_shift_endtime2)) {
                ls_shift_endtime2 = "";
            } else {
                ls_shift_endtime2 = "/" + ls_shift_endtime2;
            }
            tv_emp_shfendtime.setText(ls_shift_endtime+ls_shift_endtime2);
        }
        // Row 2 is always hidden on this screen.
        l2=(LinearLayout)findViewById(R.id.l2);
        v2=findViewById(R.id.v2);
        l2.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        tv_emp_shfthrs.setText(ls_shiftHrs);
        tv_emp_inreader.setText(ls_inReader);
        tv_empoutreader.setText(ls_out_reader);
        tv_empwork.setText(ls_work_time);
        tv_empstatus.setText(ls_status);
        tv_empjob.setText(ls_jobtitle);
        tv_jobloc.setText(ls_workLoc);
        tv_empsbu.setText(ls_sbu);
        // The first in-time is cleared here, before the joins below, so that isEmpty() can drop
        // the slash. Example: in-time "null" and second in-time "17:30" show "17:30" rather than
        // "/17:30". This check is case-sensitive, unlike the second-value checks.
        if(employee.getInTimeValue().equals("null") ||employee.getInTimeValue().equals("")){
            tv_shiftintime.setText("");
            ls_intime="";
        }
        if(currentLanguage.equalsIgnoreCase("kp")){
            // Under "kp" the second punch comes first. Example: in-time "09:05" and second in-time
            // "13:02" give "13:02/09:05".
            String inTime2 = "null".equalsIgnoreCase(employee.getInTime2()) ? "" : employee.getInTime2()+(ls_intime.isEmpty() ? "" : "/");
            tv_shiftintime.setText(inTime2+ls_intime);
        }else {
            // Left-to-right order puts the first punch first. Example: the same values give
            // "09:05/13:02", and a missing second in-time gives just "09:05".
            String inTime2 = "null".equalsIgnoreCase(employee.getInTime2()) ? "" : (ls_intime.isEmpty() ? "" : "/") + employee.getInTime2();
            tv_shiftintime.setText(ls_intime + inTime2);
        }
        // Out-times follow the same clear-then-join order as in-times, so an empty first out-time
        // never leaves a dangling slash.
        if(employee.getOutTimeValue().equals("null") ||employee.getOutTimeValue().equals("")){
            tv_emp_outtime.setText("");
            ls_outtime="";
        }
        if(currentLanguage.equalsIgnoreCase("kp")){
            String outTime2 = "null".equalsIgnoreCase(employee.getOutTime2()) ? "" : employee.getOutTime2()+(ls_outtime.isEmpty() ? "" : "/");
            tv_emp_outtime.setText(outTime2+ls_outtime);
        }else {
            String outTime2 = "null".equalsIgnoreCase(employee.getOutTime2()) ? "" : (ls_outtime.isEmpty() ? "" : "/") + employee.getOutTime2();
           tv_emp_outtime.setText(ls_outtime + outTime2);
        }
        // Blanks the reader location text set earlier when the stored value is "null" or empty, so
        // the placeholder text never appears on screen.
        if(employee.getInReaderLoc().equals("null") ||employee.getInReaderLoc().equals("")){
            tv_emp_inreader.setText("");
        }
        if(employee.getOutReaderLoc().equals("null") ||employee.getOutReaderLoc().equals("")){
            tv_empoutreader.setText("");

        }
        // Work time gets the same "null"/empty blanking as the reader locations.
        if(employee.getTotalWrkTime().equals("null") ||employee.getTotalWrkTime().equals("")){
            tv_empwork.setText("");
        }
    }
    /**
     * Runs before onCreate, so this activity's resources and strings are resolved in the saved
     * language from the start.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The preference is read through newBase because the activity's own context is not
        // attached yet at this point.
        String currentLanguage = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(currentLanguage)));

}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar's up arrow closes this screen with finish(), which returns to the
        // activity below it in the back stack.
        if(id==android.R.id.home){
            Intent upIntent = new Intent();
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }

        // The superclass result is returned for every item, including the up arrow after finish()
        // has been called.
        return super.onOptionsItemSelected(item);
    }

}
