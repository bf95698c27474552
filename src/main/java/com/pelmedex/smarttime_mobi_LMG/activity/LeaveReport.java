/*
 * Lets the user choose a date range and whom a leave report covers, then opens
 * LeaveReportDetailsActivity with those choices as string extras. onCreate builds the screen,
 * fills both date labels with default dates and binds three spinners to fixed arrays. Tapping a
 * date label or its icon opens a DatePickerDialog, and its listener writes the chosen date back
 * into that label. The labels, not the year, month and day fields, are what the view button reads.
 * onClick parses both labels with the shared df format, checks them and the report-for spinner,
 * and starts the details screen only when every check passes.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LeaveReport extends AppCompatActivity implements View.OnClickListener {

    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog. The from and to pickers
     * need different ids because the activity keeps and reuses one dialog for each id.
     */
    static final int DATE_DIALOG_ID = 888;
    static final int DATE_DIALOG_ID_To = 8888;
    Dialogbox dbx;
     /**
      * Parsed from the two date labels on each tap of the view button. A failed parse leaves the
      * previous value here, which is null before the first successful parse.
      */
     Date date1;
     Date date2;
     ImageView imgFrmdt;
     ImageView imgTodt;
    /**
     * Seed values for the from and to pickers. They are set in onCreate and overwritten by each
     * listener, but onCreateDialog reads them only when it first builds a dialog.
     */
    private int year, yearto;
    private int month, monthto;
    private int day, dayto;
    /**
     * Date format shared by the default labels and by the parse in onClick. Label text must stay
     * in dd-MM-yyyy or the parse fails.
     */
    SimpleDateFormat df;
    Spinner spnRepTyp, spnsbu,spnlevtype;
    TextView lblExcReqEmpNm, lblLevReqFrmDtVal, lblLevReqToDtVal,
            lblLevReqFrmDt, lblLevReqToDt, lblLevReqLevTyp,titleView,
            lblLevReqLevRsn;
    Button btnviewrep;

    /************** DropDown Arrays**************************************/

    String[] Reportfor_list = {"Select", "Self", "Direct Reportee"};

    String[] SBU_list = {"Select", "Delivery"};

    String[] Leave_list = {"Select", "Annual Leave", "Unpaid Leave"};


    /******************** Datepicker Leave******************************/
    private DatePickerDialog.OnDateSetListener datePickerListenerLL = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth + 1;
            day = selectedDay;

            // The label comes from DateUtil using the picker's own 0-based month. The returned
            // text is what onClick later parses.
            String dateString = DateUtil.setSelectedDateInSDF(year, selectedMonth, selectedDay);

            lblLevReqFrmDtVal.setText(dateString);

        }

    };

    /********************************Date Pickerto**********************************/
    private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int to_Year, int to_Month, int to_Day) {
            yearto = to_Year;
            monthto = to_Month + 1;
            dayto = to_Day;

            // Only this label matters later: onClick reads the to date from the text, not from
            // yearto, monthto or dayto.
            String dateString = DateUtil.setSelectedDateInSDF(to_Year, to_Month, to_Day);


            lblLevReqToDtVal.setText(dateString);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_leave_report);
        // The language code stored in preferences sets both the resource locale and the layout
        // direction. "kp" switches the window to right-to-left; any other value uses
        // left-to-right.
        String lang = Constants.getPreference(getApplicationContext(),Constants.LANG);
        Constants.updateResources(getApplicationContext(),lang);
        if(lang.equals("kp")){
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else{
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // Sets the process-wide default locale to English after the resource update above.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        /**********************Custom Action Bar********************************************/
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Replaces the action bar title with the custom toolbar layout, whose title view shows the
        // leave report string in white.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        View view = getSupportActionBar().getCustomView();
        titleView = (TextView) view.findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.leavereport));
        titleView.setTextColor(Color.WHITE);

        btnviewrep = (Button) findViewById(R.id.btnviewrep);
        btnviewrep.setOnClickListener(this);

        // One dialog helper is shared by all validation messages in onClick.
        dbx = new Dialogbox(this);

        lblLevReqFrmDtVal = (TextView) findViewById(R.id.lblLevReqFrmDtVal);
        lblLevReqToDtVal = (TextView) findViewById(R.id.lblLevReqToDtVal);
        lblExcReqEmpNm = (TextView) findViewById(R.id.lblExcReqEmpNm);
        lblLevReqFrmDt = (TextView) findViewById(R.id.lblLevReqFrmDt);
        lblLevReqToDt = (TextView) findViewById(R.id.lblLevReqToDt);
        lblLevReqLevTyp = (TextView) findViewById(R.id.lblLevReqLevTyp);
        lblLevReqLevRsn = (TextView) findViewById(R.id.lblLevReqLevRsn);
        imgFrmdt=(ImageView)findViewById(R.id.imgFrmdt);
        imgTodt=(ImageView)findViewById(R.id.imgTodt);


        // The calendar icon and the date text both open the same picker, so either one can be
        // tapped.
        imgFrmdt.setOnClickListener(this);
        imgTodt.setOnClickListener(this);
        lblLevReqFrmDtVal.setOnClickListener(this);
        lblLevReqToDtVal.setOnClickListener(this);






        spnRepTyp = (Spinner) findViewById(R.id.spnRepTyp);
        spnsbu = (Spinner) findViewById(R.id.spnsbu);
        spnlevtype = (Spinner) findViewById(R.id.spnlevtype);
        // current date
        final Calendar c_cd = Calendar.getInstance(Locale.ENGLISH);
        // Picker seeds come straight from today's calendar fields. The month stays 0-based here,
        // as DatePickerDialog expects.
        year = c_cd.get(Calendar.YEAR);
        month = c_cd.get(Calendar.MONTH);
        day = c_cd.get(Calendar.DAY_OF_MONTH)-60;


        yearto = c_cd.get(Calendar.YEAR);
        monthto = c_cd.get(Calendar.MONTH);
        dayto = c_cd.get(Calendar.DAY_OF_MONTH)-1;

        // Calendar.add rolls across month and year boundaries. The default from date is therefore
        // exactly 60 days before today and the to date is yesterday; on the 1st of a month, the to
        // date is the last day of the month before.
        final Calendar calendarFrom = Calendar.getInstance(Locale.ENGLISH);
        calendarFrom.add(Calendar.DATE,-60);
        df = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        String from_date = df.format(calendarFrom.getTime());

        final Calendar calendarTo = Calendar.getInstance(Locale.ENGLISH);
        calendarTo.add(Calendar.DATE,-1);
         // df is reassigned with the same pattern, and onClick parses with this instance.
         df = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        String to_date = df.format(calendarTo.getTime());
        /*******************************Leave Date********************************/
        lblLevReqFrmDtVal.setText(from_date);
        lblLevReqToDtVal.setText(to_date);

        /**********************************Dropdown Leave Report for*********************************/

        ArrayAdapter<String> reportadapter = new ArrayAdapter<String>(LeaveReport.this, android.R.layout.simple_spinner_item, Reportfor_list);
        reportadapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spnRepTyp.setAdapter(reportadapter);
        // Preselects "Self", so the placeholder check in onClick fails only if the user picks
        // "Select" again.
        spnRepTyp.setSelection(1);

        /**********************************Dropdown SBU Code*****************************************/


        ArrayAdapter<String> sbuadapter = new ArrayAdapter<String>(LeaveReport.this, android.R.layout.simple_spinner_item, SBU_list);
        sbuadapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spnsbu.setAdapter(sbuadapter);
        // SBU also starts on its first real entry, while the leave-type spinner below stays on its
        // "Select" placeholder.
        spnsbu.setSelection(1);

        /**********************************Dropdown Leave Type***********************************/

        ArrayAdapter<String> levadapter = new ArrayAdapter<String>(LeaveReport.this, android.R.layout.simple_spinner_item, Leave_list);
        levadapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spnlevtype.setAdapter(levadapter);



    }

    /***********************Date Picker Leave*************************************/


    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this only the first time each id is shown, and the activity then reuses
        // that dialog. Later changes to the seed fields therefore do not reach a picker that
        // already exists.
        Locale locale = new Locale("en");
        switch (id) {

            case DATE_DIALOG_ID:
                // The default locale is set to English just before each picker is built.
                Locale.setDefault(locale);
                return new DatePickerDialog(this, datePickerListenerLL, year, month, day);
            case DATE_DIALOG_ID_To:
                Locale.setDefault(locale);
                return new DatePickerDialog(this, datePickerListenerTo, yearto, monthto, dayto);

        }

        // Any other id has no dialog.
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Builds the base context from the language stored in preferences, before any resource
        // lookup in onCreate.
        String lang = Constants.getPreference(newBase,Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase,new Locale(lang)));
    }


    /******************************Back Button*********************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The Up arrow finishes this activity, which returns to whatever is beneath it on the
            // back stack.
            case android.R.id.home:
                Intent intentmenu = new Intent();
                intentmenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnviewrep:
                // Both labels are parsed before validation. A ParseException is only logged and
                // leaves date1 or date2 as it was.
                try {
                    date1 = df.parse(lblLevReqFrmDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date2 = df.parse(lblLevReqToDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Checks run in order and only the first failure is reported: empty from date,
                // empty to date, report-for left on the placeholder, then from date after to date.
                if (lblLevReqFrmDtVal.getText().toString().isEmpty()) {
                    String msg = getString(R.string.FLAG_FRM_DT);
                    dbx.dialogBox(msg);
                } else if (lblLevReqToDtVal.getText().toString().isEmpty()) {
                    String msg = getString(R.string.FLAG_to_DT);

                    dbx.dialogBox(msg);
                } else if (spnRepTyp.getSelectedItemPosition()==0) {
                    Toast.makeText(getApplicationContext(), "Select Report for ", Toast.LENGTH_SHORT).show();
                } else if (date1.after(date2)) {
                    // after is strict, so equal from and to dates pass and a one-day report is
                    // allowed. A from date one day later than the to date gets the
                    // invalid-from-date message.
                    String msg = getString(R.string.fromdateisinvalid);

                    dbx.dialogBox(msg);
                }else {

                    // The dates go on as label text in dd-MM-yyyy, and report-for goes on as the
                    // spinner's display text.
                    Intent intent = new Intent(getApplicationContext(), LeaveReportDetailsActivity.class);
                    intent.putExtra("LEAVE_FROMDATE", lblLevReqFrmDtVal.getText().toString());
                    intent.putExtra("LEAVE_TODATE", lblLevReqToDtVal.getText().toString());
                    intent.putExtra("LEAVE_REPORTFOR", spnRepTyp.getSelectedItem().toString());
                    startActivity(intent);
                }
                break;

            case R.id.imgFrmdt:
                // For each date, the icon and the label open the same dialog id.
                showDialog(DATE_DIALOG_ID);
                break;

            case R.id.lblLevReqFrmDtVal:
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.imgTodt:
                showDialog(DATE_DIALOG_ID_To);
                break;

            case R.id.lblLevReqToDtVal:
                showDialog(DATE_DIALOG_ID_To);
                break;
        }

    }
}
