/*
 * Lets the user pick a loss-of-pay report period, a "report for" option and a status, checks the
 * choices, then opens LOPDetailsActivity with them. onCreate sets layout direction from the
 * language preference, fills both date labels with a default range running from 45 days back to
 * today, and loads the two CodeMaster lists passed in the launching intent into spinners. Tapping
 * a date label opens a date picker whose listener writes the chosen date back into that label. The
 * view-report button parses both labels with the shared df formatter and passes them on as
 * strings.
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
import android.view.Window;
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

public class LOPReport extends AppCompatActivity implements View.OnClickListener {

    Dialogbox dbx;
    /**
     * Shared dd-MM-yyyy formatter; onCreate uses it to fill the default labels and onClick uses it
     * to parse the labels back into date1 and date2.
     */
    SimpleDateFormat df;
    TextView lblLOPFrmDtVal,lblLOPToDtVal,lblExcReqEmpNm,lblLOPFrmDt,lblLOPToDt, lblLOPLevTyp;
    Button btnviewrep;

    TextView titleView;
    Spinner spinrreportfr;
    Spinner spnsbu;
    Spinner spinrStatus;
    List<CodeMaster> reportforList;
    List<CodeMaster> lopStatusList;
    /**
     * Filled only when the view-report button is pressed; if a parse fails, the earlier value
     * stays in place, which is null before the first success.
     */
    Date date1, date2;
    /**
     * The adapter shows these two entries and onCreate preselects index 1.
     */
    String[] SBU_list = {"Select", "Delivery"};
    /**
     * Seed values for the two date pickers, set from the current date in onCreate and updated by
     * each picker's listener.
     */
    private int year;
    private int month;
    private int day;
    private int yearto;
    private int monthto;
    private int dayto;
    /**
     * Request codes passed to showDialog and matched in onCreateDialog to tell the from picker
     * apart from the to picker.
     */
    static final int  DATE_DIALOG_ID_To= 8888;
    static final int DATE_DIALOG_ID= 888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_lop_report);
        // A stored language of "kp" gives a right-to-left layout and any other value gives
        // left-to-right. The API 17 check is there because setLayoutDirection first appeared in
        // JELLY_BEAN_MR1.
        if(Constants.getPreference(getApplicationContext(),Constants.LANG).equals("kp")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Window window = this.getWindow();
                window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Window window = this.getWindow();
                window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Show the Up button in the action bar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.lossOfPayReport));
        titleView.setTextColor(Color.WHITE);
        dbx = new Dialogbox(LOPReport.this);
        lblLOPFrmDtVal = (TextView) findViewById(R.id.lblLOPFrmDtVal);
        lblLOPToDtVal = (TextView) findViewById(R.id.lblLOPToDtVal);
        lblExcReqEmpNm = (TextView) findViewById(R.id.lblExcReqEmpNm);
        lblLOPFrmDt = (TextView) findViewById(R.id.lblLOPFrmDt);
        lblLOPToDt = (TextView) findViewById(R.id.lblLOPToDt);
        lblLOPLevTyp = (TextView) findViewById(R.id.lblLOPLevTyp);
        lblLOPFrmDtVal.setOnClickListener(this);
        lblLOPToDtVal.setOnClickListener(this);
        final Calendar calendar = Calendar.getInstance(java.util.Locale.ENGLISH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // The from picker's seed day is offset by -2 here and by a further -43 in onCreateDialog,
        // 45 days in all, the same as the default from label.
        day = calendar.get((Calendar.DAY_OF_MONTH))-2;

        yearto = calendar.get(Calendar.YEAR);
        monthto = calendar.get(Calendar.MONTH);
        dayto = calendar.get((Calendar.DAY_OF_MONTH));

        // Default range: from 45 days ago up to today
        Calendar frmcalendar = Calendar.getInstance(java.util.Locale.ENGLISH);
        // Calendar.add carries across month and year boundaries, so subtracting 45 days always
        // yields a valid calendar date.
        int fromday = -45;
        frmcalendar.add(Calendar.DAY_OF_MONTH, fromday);
        // The English locale keeps the digits ASCII whatever the device locale, so the same
        // pattern can parse the text again in onClick.
        df = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        String frmDate= df.format(frmcalendar.getTime());

        Calendar todatecal = Calendar.getInstance(Locale.ENGLISH);
        df = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        String toDate = df.format(todatecal.getTime());
        lblLOPFrmDtVal.setText(frmDate);
        lblLOPToDtVal.setText(toDate);

        btnviewrep = (Button) findViewById(R.id.btnviewrep);
        btnviewrep.setOnClickListener(this);
        spinrreportfr = (Spinner) findViewById(R.id.spinrreportfr);
        spnsbu = (Spinner) findViewById(R.id.spnsbu);
        spinrStatus = (Spinner) findViewById(R.id.spinrStatus);
        Intent receivedIntent = getIntent();
        // Both lists are expected as serializable extras under these keys. Each adapter below
        // shows its CodeMaster items through their toString text.
        if(receivedIntent != null) {
            reportforList = (List<CodeMaster>) receivedIntent.getSerializableExtra("reportforList");
            lopStatusList = (List<CodeMaster>) receivedIntent.getSerializableExtra("lopStatusList");
        }
        ArrayAdapter<CodeMaster> reportforAdapter = new ArrayAdapter<CodeMaster>(this,android.R.layout.simple_spinner_item, reportforList);
        reportforAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinrreportfr.setAdapter(reportforAdapter);
        spinrreportfr.setSelection(0);
        ArrayAdapter<String> sbuAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, SBU_list);
        sbuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnsbu.setAdapter(sbuAdapter);
        spnsbu.setSelection(1);

        ArrayAdapter<CodeMaster> statusAdapter = new ArrayAdapter<CodeMaster>(this,android.R.layout.simple_spinner_item, lopStatusList);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinrStatus.setAdapter(statusAdapter);
        spinrStatus.setSelection(0);

    }

    @Override
    protected void attachBaseContext(Context newBase){
        // Wraps the base context in the saved language before resources are loaded, so every
        // getString call in this activity returns text in that language.
        String lang = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));
    }
    @Override
    protected Dialog onCreateDialog(int id){
        // The default locale is forced to English before building a picker so that it shows
        // English month names and digits. showDialog calls this only the first time an id is
        // requested and reuses the cached dialog after that, so the seed date applies only to the
        // first opening.
        Locale locale = new Locale("en");
        switch (id){
            case DATE_DIALOG_ID:
                Locale.setDefault(locale);
                return new DatePickerDialog(this,
                    datePickerListenerLL, year, month, day-43);
            case DATE_DIALOG_ID_To:
                Locale.setDefault(locale);
                return new DatePickerDialog(this,
                        datePickerListenerTo, yearto, monthto, dayto);

        }
        // Ids other than the two picker codes produce no dialog.
        return null;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Up simply finishes this activity, returning to whatever screen is below it on
                // the back stack.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private DatePickerDialog.OnDateSetListener datePickerListenerLL = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            LOPReport.this.year = selectedYear;
            LOPReport.this.month = selectedMonth+1;
            LOPReport.this.day = selectedDay;
            // The formatted date goes into the label, and onClick later reparses that label with
            // df.
            String datepicked = DateUtil.setSelectedDateInSDF(selectedYear,selectedMonth,selectedDay);

            // set selected date into textview
            lblLOPFrmDtVal.setText(datepicked);
        }
    };

    private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            LOPReport.this.yearto = selectedYear;
            LOPReport.this.monthto = selectedMonth+1;
            LOPReport.this.dayto = selectedDay;
            String datepicked = DateUtil.setSelectedDateInSDF(selectedYear,selectedMonth,selectedDay);
            // set selected date into textview
            lblLOPToDtVal.setText(datepicked);

        }
    };
    @Override
    public void onClick(View v) {
        // Tapping either date label opens its picker, and the button runs validation before
        // launching the details screen.
        switch (v.getId()) {
            case R.id.lblLOPFrmDtVal:
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.lblLOPToDtVal:
               Locale toLocale = new Locale("en");
               Locale.setDefault(toLocale);
               showDialog(DATE_DIALOG_ID_To);
                break;
            case R.id.btnviewrep:
                // A parse failure is only printed; validation still goes ahead using whatever is
                // left in date1 and date2.
                try {
                    date1 = df.parse(lblLOPFrmDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date2 = df.parse(lblLOPToDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The checks run in a fixed order: empty from date, empty to date, the prompt
                // entry chosen in "report for", and then a reversed range. Only the first failing
                // check shows its message.
                if (lblLOPFrmDtVal.getText().toString().isEmpty()) {
                        String noFromDate = getString(R.string.FLAG_FRM_DT);
                        dbx.dialogBox(noFromDate);
                } else if (lblLOPToDtVal.getText().toString().isEmpty()) {
                        String noToDate = getString(R.string.FLAG_to_DT);
                        dbx.dialogBox(noToDate);
                }else if (spinrreportfr.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.auth_prompt))) {
                        String report = getString(R.string.reportFor);
                        Toast.makeText(getApplicationContext(), report, Toast.LENGTH_SHORT).show();
                }else if (date1.after(date2)){
                        String invalidRange = getString(R.string.fromdateisinvalid);
                        dbx.dialogBox(invalidRange);
                }
                else  {
                        // The dates are sent as the label strings in dd-MM-yyyy form. The selected
                        // CodeMaster items are cast to Serializable, which requires CodeMaster to
                        // implement it, or the cast throws ClassCastException.
                        Intent detailsIntent = new Intent(getApplicationContext(), LOPDetailsActivity.class);
                        detailsIntent.putExtra("REPORTFROMDATE", lblLOPFrmDtVal.getText().toString());
                        detailsIntent.putExtra("REPORTTODATE", lblLOPToDtVal.getText().toString());
                        detailsIntent.putExtra("REPORT_FOR", (Serializable) spinrreportfr.getSelectedItem());
                        detailsIntent.putExtra("STATUS", (Serializable) spinrStatus.getSelectedItem());
                        startActivity(detailsIntent);
                    break;
                }
        }
    }

}
