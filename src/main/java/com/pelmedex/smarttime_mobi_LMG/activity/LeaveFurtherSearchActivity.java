/*
 * Collects leave search filters (a leave number, a leave type and status chosen from code lists,
 * and a from/to date range) and hands them as a Leave criteria object to one of three result
 * screens. onCreate wires the views, prefills the range from 30 days before today to 60 days
 * after, reads the caller's extras and then fills the spinners from LeaveDao. The date icons and
 * labels open managed date pickers, whose listeners write the chosen date back into the labels;
 * the labels are the only date source the Search button reads. On Search the range is parsed and
 * checked, setCriteria packs the inputs, and the readcancelOnly extra supplied by the caller
 * decides which screen receives them.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.dao.LeaveDao;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.Leave;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeaveFurtherSearchActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,  View.OnClickListener {

    final  Context context = this;
    TextView lblLevFurSrchLevNo,lblLevFurSrchLevTyp,lblLevFurSrchFrmDt,lblLevFurSrchToDt,lblLevFurSrchLevRsn,lblLevFurSrchLevStat,
            lblLevFurSrchFrmDtVal,lblLevFurSrchToDtVal,titleView;
    EditText edLevFurSrchLevNo,edLevFurSrchLevRsn;
    Button btnLevFurSrchSearch,btnLevFurSrchExit;
    Spinner spnLevFurSrchLevTyp,spnLevFurSrchLevStat;
    ImageView imgFrmdt,imgTodt;
    /**
     * Set from the readOnly intent extra; when it is false, populateSpinnerData explicitly enables
     * the status spinner.
     */
    boolean readOnly;
    /**
     * year/month/day seed the from-date picker and yearto/monthto/dayto seed the to-date picker;
     * onCreateDialog reads them and the picker listeners overwrite them.
     */
    private int year,yearto;
    private int monthto;
    private int dayto;
    private int month;
    private int day;
    /**
     * Parses the label text on Search, so its dd-MM-yyyy pattern must match the format the labels
     * are written in.
     */
    SimpleDateFormat sdf;
    /**
     * From and to dates parsed on the last Search press, compared to validate the range.
     */
    Date date1,date2;
    /**
     * Ids passed to showDialog; onCreateDialog maps each one to its date picker.
     */
    static final int DATE_DIALOG_ID = 555;
    static final int DATE_DIALOG_ID_To = 5555;
    int hour ;
    int minute;
    /**
     * Filled by setCriteria from the currently selected spinner items.
     */
    String codId = null;
    String codDesc = null;
    String statId = null;
    String statDesc = null;
    String empCode = "";
    boolean fromReq;
    /**
     * Routing key from the readcancelOnly extra: CANCEL_APP, B or A selects the result screen in
     * onClick.
     */
    String fromreadcancel = "" ;
    SessionManager session = null;
    LeaveDao lCon = null;
    List<CodeMaster> codMst = null;
    List<CodeMaster> levStat = null;
    /**
     * Spinner backing lists: a placeholder entry at index 0 followed by the rows from LeaveDao.
     */
    List<CodeMaster> codMstList = new ArrayList<>();
    List<CodeMaster> codMstStatLst = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_further_search);
        String lang = Constants.getPreference(getApplicationContext(),Constants.LANG);
        Constants.updateResources(getApplicationContext(),lang);


        // The language code kp switches the whole window to right-to-left layout; any other code
        // uses left-to-right.
        if (lang.equals("kp")) {
            (LeaveFurtherSearchActivity.this).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {

            (LeaveFurtherSearchActivity.this).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        // getCustomView only returns the toolbar layout after setCustomView above, so the title
        // lookup must come after it; the default title is hidden so this white custom title shows
        // instead.
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.leavesearch));
        titleView.setTextColor(Color.WHITE);
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        lblLevFurSrchLevNo = (TextView) findViewById(R.id.lblLevFurSrchLevNo);
        lblLevFurSrchLevTyp = (TextView) findViewById(R.id.lblLevFurSrchLevTyp);
        lblLevFurSrchFrmDt = (TextView) findViewById(R.id.lblLevFurSrchFrmDt);
        lblLevFurSrchFrmDtVal = (TextView) findViewById(R.id.lblLevFurSrchFrmDtVal);
        lblLevFurSrchToDt = (TextView) findViewById(R.id.lblLevFurSrchToDt);
        lblLevFurSrchToDtVal = (TextView) findViewById(R.id.lblLevFurSrchToDtVal);
        lblLevFurSrchLevRsn = (TextView) findViewById(R.id.lblLevFurSrchLevRsn);
        lblLevFurSrchLevStat = (TextView) findViewById(R.id.lblLevFurSrchLevStat);


        edLevFurSrchLevNo = (EditText) findViewById(R.id.edLevFurSrchLevNo);
        edLevFurSrchLevRsn = (EditText) findViewById(R.id.edLevFurSrchLevRsn);


        btnLevFurSrchSearch = (Button) findViewById(R.id.btnLevFurSrchSearch);
        btnLevFurSrchExit = (Button) findViewById(R.id.btnLevFurSrchExit);

        spnLevFurSrchLevTyp = (Spinner) findViewById(R.id.spnLevFurSrchLevTyp);
        spnLevFurSrchLevStat = (Spinner) findViewById(R.id.spnLevFurSrchLevStat);

        imgFrmdt = (ImageView)findViewById(R.id.imgFrmdt);
        imgTodt = (ImageView)findViewById(R.id.imgTodt);

        // Seed values read by onCreateDialog when the pickers are first built.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        year   = cal.get(Calendar.YEAR);
        month  = cal.get(Calendar.MONTH);
        day    = cal.get(Calendar.DAY_OF_MONTH)-30;

        yearto   = cal.get(Calendar.YEAR);
        monthto  = cal.get(Calendar.MONTH);
        dayto   = cal.get(Calendar.DAY_OF_MONTH);


        // The prefilled range uses Calendar.add, which rolls across month and year boundaries:
        // going 30 days back from day 10 of a month lands on a day in the previous month.
        Calendar calLL = Calendar.getInstance(Locale.ENGLISH);
        calLL.add(Calendar.DATE,-30);
        SimpleDateFormat dtFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String fromdt = dtFormat.format(calLL.getTime());

        // The to date defaults to 60 days ahead, so the initial range spans 90 days.
        Calendar calTO = Calendar.getInstance(Locale.ENGLISH);
        calTO.add(Calendar.DATE,60);
        SimpleDateFormat dtFormatTo = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String Todt = dtFormatTo.format(calTO.getTime());

        lblLevFurSrchFrmDtVal.setText(fromdt);
        lblLevFurSrchToDtVal.setText(Todt);

        // The logged-in employee code gates populateSpinnerData; if the session has none, both
        // spinners are left without adapters.
        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        empCode  = user.get("empCode");
        lCon  = new LeaveDao(this.context);
        // Caller-supplied flags: fromReq is forwarded as ReqResponse, and readcancelOnly picks the
        // result screen on Search.
        readOnly=getIntent().getBooleanExtra("readOnly",false);
        fromReq = getIntent().getBooleanExtra("fromReq",false);
        fromreadcancel = getIntent().getStringExtra("readcancelOnly");

        addButtonListener();
        populateSpinnerData();
        addSpinnerListners();
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        hour= c.get(Calendar.HOUR_OF_DAY);
        minute=c.get(Calendar.MINUTE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored language's locale before the activity is
        // attached, so resources resolved from the start use that language.
        String language = Constants.getPreference(newBase,Constants.LANG);

        Context context = Constants.getLanguageAwareContext(newBase,new Locale(language));


        super.attachBaseContext(context);
    }
    private void addSpinnerListners() {
        spnLevFurSrchLevTyp.setOnItemSelectedListener(this);
        spnLevFurSrchLevStat.setOnItemSelectedListener(this);
    }

    /**
     * Builds both spinner lists from LeaveDao code lists. Each list is headed by a placeholder
     * with code id 0 and the prompt string, so index 0 means no choice and setCriteria then sends
     * 0. ArrayAdapter shows each CodeMaster through its toString.
     */
    private void populateSpinnerData() {

        if(empCode!=null){
           codMstList.clear();
            codMst = lCon.findCodeMstList(Constants.Codes.LEAVE_TYPE);
            levStat = lCon.findCodeMstList(Constants.Codes.LEAVE_STATUS);
            CodeMaster defCodeMaster = new CodeMaster();
            defCodeMaster.setCodeId("0");
            defCodeMaster.setCodeDesc(getString(R.string.auth_prompt));
            codMstList.add(defCodeMaster);
            codMstList.addAll(codMst);

            // The adapter receives an array copy of the list, so later changes to codMstList do
            // not reach the spinner.
            ArrayAdapter<CodeMaster> codeMst = new ArrayAdapter<CodeMaster>(this,R.layout.spinner_item,codMstList.toArray(new CodeMaster[codMstList.size()]));
            codeMst.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnLevFurSrchLevTyp.setAdapter(codeMst);

            CodeMaster defCodeMasterStat = new CodeMaster();
            defCodeMasterStat.setCodeId("0");
            defCodeMasterStat.setCodeDesc(getString(R.string.auth_prompt));
            codMstStatLst.add(defCodeMasterStat);
            codMstStatLst.addAll(levStat);

            ArrayAdapter<CodeMaster> codeMstlevStat = new ArrayAdapter<CodeMaster>(this,R.layout.spinner_item,codMstStatLst.toArray(new CodeMaster[codMstStatLst.size()]));
            codeMstlevStat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnLevFurSrchLevStat.setAdapter(codeMstlevStat);

            if (!readOnly){
                spnLevFurSrchLevStat.setEnabled(true);
            }

        }

    }

    private void addButtonListener() {
        btnLevFurSrchSearch.setOnClickListener(this);
        btnLevFurSrchExit.setOnClickListener(this);
        imgFrmdt.setOnClickListener(this);
        imgTodt.setOnClickListener(this);
        lblLevFurSrchFrmDtVal.setOnClickListener(this);
        lblLevFurSrchToDtVal.setOnClickListener(this);
    }

    /**
     * Only re-enables the spinner that fired. The chosen position is not stored here; setCriteria
     * reads getSelectedItem when Search is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        switch(parent.getId()){
            case R.id.spnLevFurSrchLevTyp : {
                spnLevFurSrchLevTyp.setEnabled(true);
                break;
            }
            case R.id.spnLevFurSrchLevStat : {
                spnLevFurSrchLevStat.setEnabled(true);
                break;
            }

        }


    }

    /**
     * Builds a date picker for each showDialog id, seeded from the activity's year/month/day or
     * yearto/monthto/dayto fields. Managed dialogs are cached per id after the first call, so
     * later changes to those fields do not re-seed a picker that has already been created. Unknown
     * ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
            switch (id) {
                case 1:
                    Calendar c = Calendar.getInstance(Locale.ENGLISH);
                    c.get(Calendar.YEAR);
                    c.get(Calendar.MONTH);
                    c.get(Calendar.DAY_OF_MONTH);

                case 2:
                    c = Calendar.getInstance(Locale.ENGLISH);
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH) ;
                    int day = c.get(Calendar.DAY_OF_MONTH);


            }
            switch (id) {
                case DATE_DIALOG_ID:
                    return new DatePickerDialog(this,datePickerListenerLL,year, month, day);
                case DATE_DIALOG_ID_To:
                    return new DatePickerDialog(this,datePickerListenerTo,yearto, monthto, dayto);

            }

            return null;
        }

    /**
     * Writes the picked from date into its label through DateUtil, passing the zero-based month as
     * the picker gives it; that label text is what Search parses and what setCriteria sends.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerLL
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth + 1;
            day   = selectedDay;

            String dt=DateUtil.datePickerListenerLL(selectedYear,selectedMonth,selectedDay);

            lblLevFurSrchFrmDtVal.setText(dt);


        }
    };
    /**
     * Works the same way as the from listener, but for the to label and the yearto/monthto/dayto
     * fields.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerTo
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            yearto  = selectedYear;
            monthto = selectedMonth + 1;
            dayto   = selectedDay;

            String dt=DateUtil.datePickerListenerLL(selectedYear,selectedMonth,selectedDay);

            lblLevFurSrchToDtVal.setText(dt);


        }
    };
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnLevFurSrchSearch:

                // Each label is parsed as dd-MM-yyyy, because the range check below needs both
                // values as Date objects.
                try {
                    date1=sdf.parse(lblLevFurSrchFrmDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date2=sdf.parse(lblLevFurSrchToDtVal.getText().toString());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A from date later than the to date shows an error and stops. Equal dates pass,
                // so a single-day range is allowed.
                if (date1.after(date2)) {
                    dialogBox(getString(R.string.fromdateisinvalid));
                    return;
                }

                if(date1.before(date2)){

                }
                // All three branches build the same criteria and differ only in target screen and
                // in the key for the leave number: CANCEL_APP sends EMPLEAVE_LeaveNo, B sends
                // EMPLEAVE_ID and A sends EMPLEAVE_No. CANCEL_APP and A also forward fromReq as
                // ReqResponse. Any other value leaves the user on this screen.
                if(fromreadcancel.equals("CANCEL_APP")){
                    Leave criteria = setCriteria();
                    Intent i =new Intent(getBaseContext(),LeaveCancel_Activity.class);
                    // CLEAR_TOP brings back an existing instance of the target in the task,
                    // removing the activities above it; finish then removes this search screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("EMPLEAVE_LeaveNo",edLevFurSrchLevNo.getText().toString());
                    if (fromReq){
                        i.putExtra("ReqResponse",true);
                    } else {
                        i.putExtra("ReqResponse",false);
                    }
                    i.putExtra("EXIT",true);
                    i.putExtra("Load",true);
                    i.putExtra("Leave",criteria);
                    startActivity(i);
                    finish();

                } else if (fromreadcancel.equals("B")) {

                    Leave criteria = setCriteria();
                    Intent i = new Intent(getBaseContext(), LeaveSearchPrevious_Activity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("EMPLEAVE_ID", edLevFurSrchLevNo.getText().toString());
                    i.putExtra("EXIT", true);
                    i.putExtra("Load", true);
                    i.putExtra("Leave", criteria);

                    startActivity(i);
                    finish();
                } else if (fromreadcancel.equals("A")) {
                    Leave criteria = setCriteria();
                    Intent i = new Intent(getBaseContext(), LeaveApp_Activity.class);
                    i.putExtra("EMPLEAVE_No",edLevFurSrchLevNo.getText().toString());
                    i. setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("EXIT",true);
                    if (fromReq){
                        i.putExtra("ReqResponse",true);
                    } else {
                        i.putExtra("ReqResponse",false);
                    }
                    i.putExtra("Load",true);
                    i.putExtra("Leave",criteria);
                    startActivity(i);
                    finish();
                }
                break;

            case R.id.btnLevFurSrchExit:
                finish();
                break;

            // The calendar icons and the date labels themselves both open the matching picker.
            case R.id.imgTodt:
                showDialog(DATE_DIALOG_ID_To);

                break;

            case R.id.imgFrmdt:
            showDialog(DATE_DIALOG_ID);
                break;
            case R.id.lblLevFurSrchToDtVal:
                showDialog(DATE_DIALOG_ID_To);
                break;

            case R.id.lblLevFurSrchFrmDtVal:
                showDialog(DATE_DIALOG_ID);

            break;
        }
    }

    /**
     * Packs the filters into a Leave: the dates as the raw dd-MM-yyyy label strings, type and
     * status as code ids (0 for the placeholder), and the leave number text, which may be empty.
     * It also copies the selected ids and descriptions into the codId/codDesc/statId/statDesc
     * fields. Both spinners must have adapters, or getSelectedItem yields nothing to read.
     */
    private Leave setCriteria() {
        Leave criteria = new Leave();
        CodeMaster selectedType = (CodeMaster) spnLevFurSrchLevTyp.getSelectedItem();
        CodeMaster selectedStatus = (CodeMaster) spnLevFurSrchLevStat.getSelectedItem();

        codId = selectedType.getCodeId();
        codDesc = selectedType.getCodeDesc();
        statId = selectedStatus.getCodeId();
        statDesc = selectedStatus.getCodeDesc();

        criteria.setFromDt(lblLevFurSrchFrmDtVal.getText().toString());
        criteria.setToDt(lblLevFurSrchToDtVal.getText().toString());
        criteria.setLevType(codId);
        criteria.setLevStatus(statId);
        criteria.setLevNo(edLevFurSrchLevNo.getText().toString());

        return criteria;


    }
    /**
     * The action bar home button finishes this screen, returning to whatever lies below it in the
     * back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // app icon in action bar clicked; goto parent activity.
            case android.R.id.home:
                Intent parentIntent = new Intent();

                parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();

                return super.onOptionsItemSelected(menuItem);
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
    /**
     * Shows strMessage through Dialogbox using a Holo light AlertDialog builder; the range check
     * on Search calls it.
     */
    protected void dialogBox(String strMessage){
        Dialogbox errorDlg ;
        AlertDialog.Builder dialogBuilder;
        dialogBuilder =new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        errorDlg =  new Dialogbox(this);
        errorDlg.createDialog(strMessage,dialogBuilder);
    }
}
