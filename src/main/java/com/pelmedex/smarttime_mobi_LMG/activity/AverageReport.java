/*
 * Collects a from date, a to date and a report target, checks them, and opens
 * AverageReportDetailsActivity with them as dd-MM-yyyy strings plus the chosen CodeMaster.
 * onCreate fills both date labels with defaults (two days back and today) and loads the target
 * spinner from a list passed in the launching intent. Tapping a date label opens a
 * DatePickerDialog through showDialog and onCreateDialog, and its listener writes the picked date
 * back into the label and into the year/month/day fields. The view-report button reads the label
 * text, not those fields, so the label text is what gets validated and sent.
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

public class AverageReport extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starting values for the two pickers: the first three feed the from dialog and the "to" trio
     * feeds the to dialog, and each listener overwrites only its own trio.
     */
    private int year,month,day,yearto,monthto,dayto;
    Button btnviewrep;
    TextView lblLevReqFrmDtVal,lblLevReqToDtVal,titleView, lblExcReqEmpNm,lblLevReqFrmDt,lblLevReqToDt,lblLevReqLevTyp;
    Dialogbox dbx ;
    /**
     * Fixed choices for the spnsbu spinner; onCreate selects index 1, so it starts on "Delivery"
     * rather than on "Select".
     */
    String[] SBU_list = {"Select","Delivery"};
    Spinner spnsbu;

    /**
     * Assigned in onCreate with the pattern dd-MM-yyyy and reused in onClick to parse both labels,
     * so the label text and this pattern must stay in step.
     */
    SimpleDateFormat df;
    Date date1,date2;

    /**
     * Read from the launching intent's "reportforList" extra and shown as-is in spinrreportfr; the
     * ArrayAdapter displays each entry's toString text, which is also the text the prompt check in
     * onClick compares.
     */
    List<CodeMaster> reportforList;
    Spinner spinrreportfr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyt_absent_report);

        // The stored language decides the layout direction: "kp" gives right-to-left and any other
        // value gives left-to-right. The direction call needs API 17, so older devices keep their
        // default direction.
        final String language = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), language);

        if (language.equals("kp")) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Resets the process-wide default locale to English after the resources were updated, so
        // later default-locale work on this screen, such as the date pickers, runs under English;
        // onClick and onCreateDialog repeat this before each dialog.
        final Locale defaultLocale = new Locale("en");
        Locale.setDefault(defaultLocale);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.averagereport));
        titleView.setTextColor(Color.WHITE);

        dbx = new Dialogbox(AverageReport.this);

        lblLevReqFrmDtVal = (TextView) findViewById(R.id.lblLevReqFrmDtVal);
        lblLevReqToDtVal = (TextView) findViewById(R.id.lblLevReqToDtVal);
        lblExcReqEmpNm = (TextView) findViewById(R.id.lblExcReqEmpNm);
        lblLevReqFrmDt = (TextView) findViewById(R.id.lblLevReqFrmDt);
        lblLevReqToDt = (TextView) findViewById(R.id.lblLevReqToDt);
        lblLevReqLevTyp = (TextView) findViewById(R.id.lblLevReqLevTyp);

        /** Listeners for custom From DatePicker dialog existing data*/
        lblLevReqFrmDtVal.setOnClickListener(this);
        lblLevReqToDtVal.setOnClickListener(this);




        // The from picker starts two days back by subtracting 2 from the day of month, in step
        // with the previousDate label set below; the to picker starts on today.
        final Calendar c = Calendar.getInstance(Locale.ENGLISH);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH) - 2;

        yearto = c.get(Calendar.YEAR);
        monthto = c.get(Calendar.MONTH);
        dayto = c.get(Calendar.DAY_OF_MONTH);

        // The label defaults use real calendar arithmetic: add(DATE, -2) rolls across month and
        // year boundaries, so on the 1st of a month the from label shows a day in the previous
        // month.
        final Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.add(Calendar.DATE, -2);
        df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String previousDate = df.format(cal.getTime());

        final Calendar clTo = Calendar.getInstance(Locale.ENGLISH);
        df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String sameDateTo = df.format(clTo.getTime());

        lblLevReqFrmDtVal.setText(previousDate);
        lblLevReqToDtVal.setText(sameDateTo);

        btnviewrep = (Button) findViewById(R.id.btnviewrep);

        btnviewrep.setOnClickListener(this);

        spinrreportfr = (Spinner) findViewById(R.id.spinrreportfr);

        spnsbu = (Spinner) findViewById(R.id.spnsbu);

        // The report target list must arrive as a serializable extra under "reportforList"; the
        // unchecked cast assumes the sender put a List of CodeMaster there.
        Intent intnt = getIntent();
        if (intnt != null){
            reportforList = (List<CodeMaster>) getIntent().getSerializableExtra("reportforList");
        }

        ArrayAdapter<CodeMaster> reportfrspinrAdapter = new ArrayAdapter<CodeMaster>(this,android.R.layout.simple_spinner_item,reportforList);
        reportfrspinrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinrreportfr.setAdapter(reportfrspinrAdapter);
        spinrreportfr.setSelection(0);

        ArrayAdapter<String> sbuAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,SBU_list);
        sbuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnsbu.setAdapter(sbuAdapter);
        spnsbu.setSelection(1);

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate and wraps the base context in one localised to the stored language,
        // so resources resolve in that language from the start.
        String language = Constants.getPreference(base, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(base, new Locale(language)));
    }

    /** Create a new DatePickerDialog  */
    @Override
    protected Dialog onCreateDialog(int id) {
        Locale defaultLocale = new Locale("en");
        switch (id) {
            case DATE_DIALOG_ID:
                Locale.setDefault(defaultLocale);
                // showDialog caches one dialog per id, so this runs only on the first tap for each
                // id; later taps reuse the same dialog, showing whatever date it last held.
                return new DatePickerDialog(this, datePickerListenerLL, year, month, day);
            case DATE_DIALOG_ID_To:
                Locale.setDefault(defaultLocale);
                return new DatePickerDialog(this, datePickerListenerTo, yearto, monthto, dayto);
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemCode = item.getItemId();
        switch (itemCode) {
            case android.R.id.home:
                Intent pushMainActivity = new Intent();
                pushMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ids handed to showDialog and matched in onCreateDialog; they only need to differ from each
     * other.
     */
    static final int DATE_DIALOG_ID = 777;
    static final int DATE_DIALOG_ID_To = 7777;

    /** DatePickerDialog dialog existing data on click of Ok button*/
    private DatePickerDialog.OnDateSetListener datePickerListenerLL = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // Stores a 1-based month, and the call below subtracts one again, so DateUtil receives
            // the picker's 0-based month: picking March gives selectedMonth 2, which is stored as
            // 3 and passed on as 2.
            year = selectedYear;
            month = selectedMonth + 1;
            day = selectedDay;

            String stringDateSelected = DateUtil.setSelectedDateInSDF(year, month-1, day);
            lblLevReqFrmDtVal.setText(stringDateSelected);
        }
    };

    private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // Same 1-based storage and minus-one hand-off as the from listener, applied to the to
            // trio and the to label.
            yearto = selectedYear;
            monthto = selectedMonth + 1;
            dayto = selectedDay;

            String stringDateSelected = DateUtil.setSelectedDateInSDF(yearto, monthto-1, dayto);
            lblLevReqToDtVal.setText(stringDateSelected);
        }
    };




    @Override
    public void onClick(View ev) {
        switch (ev.getId()) {

            case R.id.lblLevReqFrmDtVal:

                Locale defaultLocaloe = new Locale("en");
                Locale.setDefault(defaultLocaloe);
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.lblLevReqToDtVal:

                Locale defaultToLocale = new Locale("en");
                Locale.setDefault(defaultToLocale);
                showDialog(DATE_DIALOG_ID_To);
                break;
            case R.id.btnviewrep:
                try {
                    // Both labels are parsed before any check. A ParseException is only printed,
                    // which leaves date1 or date2 at its previous value (null on the first press),
                    // and the comparison further down uses whatever is held.
                    date1 = df.parse(lblLevReqFrmDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date2 = df.parse(lblLevReqToDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                /** Checking From date is not empty*/
                if (lblLevReqFrmDtVal.getText().toString().isEmpty()) {
                    String required = getString(R.string.FLAG_FRM_DT);
                    dbx.dialogBox(required);
                }
                /** Checking To date is not empty*/
                else if (lblLevReqToDtVal.getText().toString().isEmpty()) {
                    String required = getString(R.string.FLAG_to_DT);
                    dbx.dialogBox(required);
                }

                else if (spinrreportfr.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.auth_prompt))){
                    Toast.makeText(getApplicationContext(), getString(R.string.reportFor), Toast.LENGTH_SHORT).show();
                }

                /** Checking date before  allows */
                else if (date1.after(date2)) {
                    String dateRestiction = getString(R.string.fromdateisinvalid);
                    dbx.dialogBox(dateRestiction);
                } else {
                    // Dates travel as the label text in dd-MM-yyyy, which the details screen
                    // parses with that same pattern; the selected CodeMaster is cast to
                    // Serializable so it can be sent as an extra under "REPORT_FOR".
                    Intent report = new Intent(getApplicationContext(), AverageReportDetailsActivity.class);
                    report.putExtra("REPORTFROMDATE", lblLevReqFrmDtVal.getText().toString());
                    report.putExtra("REPORTTODATE", lblLevReqToDtVal.getText().toString());
                    report.putExtra("REPORT_FOR", (Serializable) spinrreportfr.getSelectedItem());
                    startActivity(report);
                }
                break;

            default:
                break;
        }

    }
}
