/*
 * Collects the inputs for the absenteeism report and opens AbsentismDetailsActivity with them.
 * onCreate fills the from and to labels with the dates two days ago and today in dd-MM-yyyy form.
 * It also loads the report-for spinner from the reportforList extra and the SBU spinner from a
 * fixed list. Tapping a label opens a managed DatePickerDialog through showDialog and
 * onCreateDialog, and the picker's listener writes the chosen date back into that label. The view
 * button parses both label texts, validates them and the report-for choice, then passes the label
 * strings and the selected CodeMaster on as extras.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AbsentismReport extends AppCompatActivity implements View.OnClickListener {

    TextView lblExcReqEmpNm, lblLevReqFrmDt, lblLevReqToDt, lblLevReqLevTyp, lblLevReqLevRsn, lblLevReqFrmDtVal, lblLevReqToDtVal;
    /**
     * Starting year, month and day for the from picker; onCreate sets them, and the from listener
     * overwrites them.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Starting year, month and day for the to picker; onCreate seeds them with today, and the to
     * listener overwrites them.
     */
    private int yearto;
    private int monthto;
    private int dayto;

    /* Spinner initialize  */
    Spinner spinrreportfr, spnsbu;
    /**
     * Fixed SBU choices; onCreate preselects index 1, Delivery.
     */
    String SBU_list[] = {
            "Select",
            "Delivery",

    };
    Button btnviewrep;
    Dialogbox dbx;
    /**
     * Distinct keys that tie the showDialog calls in onClick to the cases of onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 999;
    static final int DATE_DIALOG_ID_To = 9999;
    TextView titleView;
    Date date1, date2;
    /**
     * dd-MM-yyyy formatter shared by onCreate, which formats the default from date, and onClick,
     * which parses both labels back into date1 and date2.
     */
    SimpleDateFormat df;

    List<CodeMaster> reportforList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_absent_report);
        // Language code kp gives a right-to-left window and any other code left-to-right, on API
        // 17 and later where setLayoutDirection exists.
        String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
        //arabic_change
        if (lang.equals("kp")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(
                R.id.titleOfActionBar);
        titleView.setText(getString(R.string.absentismreport));
        titleView.setTextColor(Color.WHITE);


        dbx = new Dialogbox(AbsentismReport.this);
        lblLevReqFrmDtVal = (TextView) findViewById(R.id.lblLevReqFrmDtVal);
        lblLevReqToDtVal = (TextView) findViewById(R.id.lblLevReqToDtVal);
        lblExcReqEmpNm = (TextView) findViewById(R.id.lblExcReqEmpNm);
        lblLevReqFrmDt = (TextView) findViewById(R.id.lblLevReqFrmDt);
        lblLevReqToDt = (TextView) findViewById(R.id.lblLevReqToDt);
        lblLevReqLevTyp = (TextView) findViewById(R.id.lblLevReqLevTyp);
        lblLevReqLevRsn = (TextView) findViewById(R.id.lblLevReqLevRsn);
        btnviewrep = (Button) findViewById(R.id.btnviewrep);
        btnviewrep.setOnClickListener(this);
        spinrreportfr = (Spinner) findViewById(R.id.spinrreportfr);
        spnsbu = (Spinner) findViewById(R.id.spnsbu);
        lblLevReqFrmDtVal.setOnClickListener(this);

        lblLevReqToDtVal.setOnClickListener(this);

        /**
         * Get the current date from today
         **/
        final Calendar c = Calendar.getInstance(Locale.ENGLISH);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        // Today's day number minus two, used only as the from picker's starting day.
        day = c.get(Calendar.DAY_OF_MONTH) - 2;

        final Calendar c1 = Calendar.getInstance(Locale.ENGLISH);
        yearto = c1.get(Calendar.YEAR);
        monthto = c1.get(Calendar.MONTH);
        dayto = c1.get(Calendar.DAY_OF_MONTH);
        /**
         *Display the date to screen from the current date
         */
        Calendar calendarFrom = Calendar.getInstance(Locale.ENGLISH);
        // Calendar.add rolls across month and year boundaries, so on the 1st of a month the from
        // label shows a day near the end of the previous month.
        calendarFrom.add(Calendar.DATE, -2);
        df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String dtfrom = df.format(calendarFrom.getTime());

        Calendar calendarTo = Calendar.getInstance(Locale.ENGLISH);

        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String dtto = df1.format(calendarTo.getTime());

        lblLevReqFrmDtVal.setText(dtfrom);
        lblLevReqToDtVal.setText(dtto);

        Intent intent = getIntent();
        if (intent != null) {
            // The caller must supply reportforList as a serializable List of CodeMaster. Each
            // entry's toString text is what the spinner shows and what onClick compares with the
            // prompt string.
            reportforList = (List<CodeMaster>) intent
                    .getSerializableExtra("reportforList");
        }

        ArrayAdapter<CodeMaster> reportforAdapter = new ArrayAdapter<CodeMaster>(this,
                android.R.layout.simple_spinner_item, reportforList);
        reportforAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // setSelection(1) below needs at least two entries; onClick rejects the selection while
        // its text equals the auth_prompt string.
        spinrreportfr.setAdapter(reportforAdapter);
        // select the item at index 1 by default
        spinrreportfr.setSelection(1);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, SBU_list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnsbu.setAdapter(dataAdapter);
        spnsbu.setSelection(1);
        lblLevReqToDtVal.setOnClickListener(this);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String lang = Constants.getPreference(newBase, Constants.LANG);
        // Resources for this activity resolve in the stored language's locale because the base
        // context is wrapped before onCreate runs.
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Forces the default locale to English before building either picker, then returns a
        // picker seeded with that id's stored date; any other id yields null. With showDialog,
        // onCreateDialog runs once per id, and later taps reuse the same dialog.
        Locale locale = new Locale("en");
        switch (id) {

            case DATE_DIALOG_ID:
                Locale.setDefault(locale);
                return new DatePickerDialog(this, datePickerListenerLL,
                        year, month, day);
            case DATE_DIALOG_ID_To:
                Locale.setDefault(locale);
                return new DatePickerDialog(this, datePickerListenerTo,
                        yearto, monthto, dayto);
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent backintent = new Intent();
                backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private DatePickerDialog.OnDateSetListener datePickerListenerTo
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // onDateSet runs when the user confirms the to picker. It stores the pick in the to
            // fields and writes DateUtil's formatted text to the to label, which onClick later
            // parses and sends.
            yearto = selectedYear;
            monthto = selectedMonth + 1;
            dayto = selectedDay;
            String date = DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth, selectedDay);
            lblLevReqToDtVal.setText(date);
        }
    };
    private DatePickerDialog.OnDateSetListener datePickerListenerLL
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // Same as the to listener, but it fills the from fields and the from label.
            year = selectedYear;
            month = selectedMonth + 1;
            day = selectedDay;
            String date = DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth, selectedDay);
            lblLevReqFrmDtVal.setText(date);
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lblLevReqFrmDtVal:
				// The default locale is set to English again before each show, because
				// onCreateDialog runs only on the first show of each id.
				Locale locale1 = new Locale("en");
				Locale.setDefault(locale1);
				showDialog(DATE_DIALOG_ID);
                break;
            case R.id.lblLevReqToDtVal:
				Locale locale2 = new Locale("en");
				Locale.setDefault(locale2);
				showDialog(DATE_DIALOG_ID_To);
                break;
            case R.id.btnviewrep:
                try {
                    // Both labels are parsed with df. A parse failure only logs, which leaves
                    // date1 or date2 at its earlier value.
                    date1 = df.parse(lblLevReqFrmDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date2 = df.parse(lblLevReqToDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Checks run in order, and the first failure stops the rest: empty from, empty to,
                // report-for still on the prompt, then from after to. after is strict, so a
                // one-day range with the from date equal to the to date is accepted.
                if (lblLevReqFrmDtVal.getText().toString().isEmpty()) {
                    String str = getString(R.string.FLAG_FRM_DT);
                    dbx.dialogBox(str);
                } else if (lblLevReqToDtVal.getText().toString().isEmpty()) {
                    String str = getString(R.string.FLAG_to_DT);
                    dbx.dialogBox(str);
                } else if (spinrreportfr.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.auth_prompt))) {
                    Toast.makeText(getApplicationContext(), getString(R.string.reportFor), Toast.LENGTH_SHORT).show();
                } else if (date1.after(date2)) {
                    String str = getString(R.string.fromdateisinvalid);
                    dbx.dialogBox(str);
                } else {
                    // The extras carry the label texts unchanged in dd-MM-yyyy form and the
                    // selected CodeMaster. AbsentismDetailsActivity reads them under the same
                    // three keys.
                    Intent detailsIntent = new Intent(getApplicationContext(), AbsentismDetailsActivity.class);
                    detailsIntent.putExtra("REPORTFROMDATE", lblLevReqFrmDtVal.getText().toString());
                    detailsIntent.putExtra("REPORTTODATE", lblLevReqToDtVal.getText().toString());
                    detailsIntent.putExtra("REPORT_FOR", (Serializable) (spinrreportfr.getSelectedItem()));
                    startActivity(detailsIntent);
                }
                break;
        }
    }

}
