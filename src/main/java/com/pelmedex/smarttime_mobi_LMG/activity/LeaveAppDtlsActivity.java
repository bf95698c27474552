/*
 * Shows one leave request passed in the launching intent, fills its fields and two spinners, and
 * lets the user approve or reject it by posting JSON to a web service. onCreate wires the views,
 * copies the request's values from the Leave into static strings, loads spinner items from
 * LeaveDao before populateLeaveData selects positions, and then disables the actions when the
 * status is final. Approve or reject sets the static flag, asks for confirmation, re-reads the
 * field text and starts HttpAsyncTask. That task builds the payload from those strings and the
 * flag, then shows the outcome and sets result code 2000.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.dao.LeaveDao;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.Leave;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of a selected leave and lets the approver approve or reject it.
 */

public class LeaveAppDtlsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
    // spinner positions for leave type and status codes
    Map<Object, Integer> leaveTypMap, leaveStatusMap;
    /**
     * The activity itself, kept as a Context so LeaveDao can be built with it in onCreate.
     */
    final Context context = this;
    /**
     * Supplies the URL pieces joined in the confirm handlers and performs the POST in
     * doInBackground.
     */
    WebserviceTask webserviceTask;
    /**
     * True for approve and false for reject. It is written in onClick before the confirm dialog
     * opens, then read by HttpAsyncTask in both doInBackground (status value) and onPostExecute
     * (which success message to show).
     */
    static boolean flag;
    static CommonConvertInputStream convertInputStream;
    /**
     * Checked when the user confirms; without a connection only a message is shown and no request
     * is started.
     */
    ConnectionDetector connectionDetector;

    /**
     * Shows the validation, connectivity and success messages for this screen.
     */
    Dialogbox dbx;
    /**
     * Filled from the "readOnly" intent extra (default false) and passed straight to setEnabled in
     * setEnableDisableFields, so true enables those fields and false disables them.
     */
    boolean readOnly = false;
    /**
     * Source of empCode for the logged-in user.
     */
    SessionManager session = null;
    /**
     * Reads the leave type and status code lists for the two spinners.
     */
    LeaveDao lCon = null;
    /**
     * Replaced in onCreate by the "selectedLeave" extra, so the caller must supply it; a missing
     * extra gives null and the getters that follow would throw.
     */
    Leave leave = new Leave();
    @SuppressWarnings({"unused", "field can be local", "CanBeFinal"})
    List<CodeMaster> codMst = null, levStat = null, codMstList = new ArrayList<>(), codMstStatLst = new ArrayList<>();
    @SuppressWarnings({"unused", "field cant be local"})

    // labels of the layout
    static TextView lblLevAppDtlsLevNo, lblLevAppDtlsEmpNo, lblLevAppDtlsEmpNm, lblLevAppDtlsLevTyp,
            lblLevAppDtlsFrmDt, lblLevAppDtlsFrmDtVal, lblLevAppDtlsToDt, lblLevAppDtlsToDtVal,
            lblLevAppDtlsNoOfDays, lblLevAppDtlsLevRsn, lblLevAppDtlsLevStat,
            lblLevAppDtlsDelEmp, lblLevAppDtlsApprCmt;

    /**
     * These view fields are static, so every instance of the activity shares them; each onCreate
     * points them at the views of the current layout.
     */
    static EditText etLevAppDtlsLevNo, etLevAppDtlsEmpNo, etLevAppDtlsEmpNm;
    static EditText  etLevAppDtlsLevRsn,etLevAppDtlsApprCmt;
    static EditText  etLevAppDtlsNoOfDays;

    // leave type and status lists
    Spinner spnLevAppDtlsLevTyp, spnLevAppDtlsLevStat;
    CheckBox cbDelEmp;
    // date picker,time picker,Calendar buttons
    ImageView imgTodt, imgFrmdt, imgInTym, imgOutTym;

    /**
     * Snapshot values for the request. The le_ values are copied once from the Leave in onCreate;
     * the st values are re-read from the fields just before each request; HttpAsyncTask reads all
     * of them on its background thread.
     */
    static String stLevAppDtlsLevNo = "", stLevAppDtlsFrmDtVal = "",
    stLevAppDtlsToDtVal = "", stLevAppDtlsApprCmt = "", le_workflwId = "", le_seq_no = "",le_laststep="",
            le_crTs="",le_empcode="" ,le_levdreason="",le_levdtype="" , le_levdstatus="",le_levhalfDay ="";

    int hour, minute;
    /**
     * The logged-in employee from the session, sent as both loggedInUser and approvedBy; when it
     * is null, populateSpinnerData loads nothing.
     */
    static String empCode ="";

/**
 * Title text view inside the custom toolbar layout.
 */
TextView titleView;


    // buttons for leave balance, approve, reject and exit
    Button btnLevAppDtlsLevBal , btnLevAppDtlsApp ,btnLevAppDtlsRej,btnLevAppDtlsLevexit;


    /**
     * The call order in onCreate matters: the spinners need adapters from populateSpinnerData
     * before populateLeaveData can select positions, and le_levdstatus must be set before the
     * final-status check at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_app_dtls_activity);
        //for change language based on organization preference
        String preference = Constants.getPreference(getApplicationContext(), Constants.LANG);
        // Applies the same language preference that attachBaseContext used, here to the
        // application context's resources.
        Constants.updateResources(getApplicationContext(), preference);
        //to change the window layout direction
        if (preference.equals("kp"))
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // toolbar setup
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable (new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true); //show custom title
        // The custom view has to be set first, because the next line looks up the title view
        // inside it.
        getSupportActionBar().setCustomView(R.layout.toolbar);   //set the view
        titleView = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.leaveDetails));
        titleView.setTextColor(Color.WHITE);
        dbx = new Dialogbox(this);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Helper objects built once per activity creation.
        convertInputStream = new CommonConvertInputStream(getApplicationContext());
        // initialisation with ids
        lblLevAppDtlsLevNo = (TextView) findViewById(R.id.lblLevAppDtlsLevNo);
        lblLevAppDtlsEmpNo = (TextView) findViewById(R.id.lblLevAppDtlsEmpNo);
        lblLevAppDtlsEmpNm = (TextView) findViewById(R.id.lblLevAppDtlsEmpNm);
        lblLevAppDtlsLevTyp = (TextView) findViewById(R.id.lblLevAppDtlsLevTyp);
        lblLevAppDtlsFrmDt = (TextView) findViewById(R.id.lblLevAppDtlsFrmDt);
        lblLevAppDtlsFrmDtVal = (TextView) findViewById(R.id.lblLevAppDtlsFrmDtVal);
        lblLevAppDtlsToDt = (TextView) findViewById(R.id.lblLevAppDtlsToDt);
        lblLevAppDtlsToDtVal = (TextView) findViewById(R.id.lblLevAppDtlsToDtVal);
        lblLevAppDtlsNoOfDays = (TextView) findViewById(R.id.lblLevAppDtlsNoOfDays);
        lblLevAppDtlsLevRsn = (TextView) findViewById(R.id.lblLevAppDtlsLevRsn);
        lblLevAppDtlsDelEmp = (TextView) findViewById(R.id.lblLevAppDtlsDelEmp);
        lblLevAppDtlsLevStat = (TextView) findViewById(R.id.lblLevAppDtlsLevStat);
        lblLevAppDtlsApprCmt = (TextView) findViewById(R.id.lblLevAppDtlsApprCmt);

        etLevAppDtlsLevNo = (EditText) findViewById(R.id.etLevAppDtlsLevNo);
        etLevAppDtlsEmpNo = (EditText) findViewById(R.id.etLevAppDtlsEmpNo);
        etLevAppDtlsEmpNm = (EditText) findViewById(R.id.etLevAppDtlsEmpNm);
        etLevAppDtlsNoOfDays = (EditText) findViewById(R.id.etLevAppDtlsNoOfDays);
        etLevAppDtlsLevRsn = (EditText) findViewById(R.id.etLevAppDtlsLevRsn);
        etLevAppDtlsApprCmt = (EditText) findViewById(R.id.etLevAppDtlsApprCmt);


        btnLevAppDtlsLevBal = (Button) findViewById(R.id.btnLevAppDtlsLevBal);
        btnLevAppDtlsApp = (Button) findViewById(R.id.btnLevAppDtlsApp);
        btnLevAppDtlsRej = (Button) findViewById(R.id.btnLevAppDtlsRej);
        btnLevAppDtlsLevexit = (Button) findViewById(R.id.btnLevAppDtlsLevexit);

        spnLevAppDtlsLevTyp = (Spinner) findViewById(R.id.spnLevAppDtlsLevTyp);
        spnLevAppDtlsLevStat = (Spinner) findViewById(R.id.spnLevAppDtlsLevStat);
        btnLevAppDtlsLevexit.setOnClickListener(this);
        cbDelEmp = (CheckBox) findViewById(R.id.cbDelEmp);
        imgTodt = (ImageView) findViewById(R.id.imgTodt);
        imgFrmdt = (ImageView) findViewById(R.id.imgFrmdt);


        imgInTym = (ImageView) findViewById(R.id.imgInTym);
        imgOutTym = (ImageView) findViewById(R.id.imgOutTym);


        // The leave to show, serialized by the caller under "selectedLeave".
        leave = (Leave) getIntent().getSerializableExtra("selectedLeave");

        readOnly = getIntent().getBooleanExtra("readOnly", false); // for view if readOnly is true
        session = new SessionManager(getApplicationContext()); // session for empcode
        HashMap<String, String> user = session.getUserDetails();
        // A null here, when the key is absent, makes populateSpinnerData skip loading.
        empCode = user.get("empCode");
        lCon = new LeaveDao(context); // leave table

        // spinner positions for the leave type and status codes
        leaveTypMap = new HashMap<>();
        // Maps each leave type code to its spinner index. Index 0 belongs to the prompt item that
        // populateSpinnerData inserts, so the codes start at 1. A type "12" selects index 3, the
        // third DAO item after the prompt, which holds only while the DAO returns the types in
        // this order.
        leaveTypMap.put("", 0);
        leaveTypMap.put("10", 1);
        leaveTypMap.put("11", 2);
        leaveTypMap.put("12", 3);
        leaveTypMap.put("13", 4);

        // Status spinner indexes start at 0 because that list has no prompt. PENDING_APPROVAL
        // selects index 2, the third DAO status, again only if the DAO order matches.
        leaveStatusMap = new HashMap<>();
        leaveStatusMap.put("APPROVED", 0);
        leaveStatusMap.put("CANCELLED", 1);
        leaveStatusMap.put("PENDING_APPROVAL", 2);
        leaveStatusMap.put("PENDING_CANCELLATION", 3);
        leaveStatusMap.put("REJECTED", 4);

        // values of the selected leave sent with the request
        le_workflwId = leave.getWrkflwId();
        le_seq_no= leave.getLevSeq();
        le_laststep = leave.getLevlaststep();
        le_crTs = leave.getCrTs();
        le_empcode = leave.getEmpCode();
        le_levdreason = leave.getLevReason();
        le_levdtype = leave.getLevType();
        le_levdstatus =leave.getLevStatus();
        le_levhalfDay =leave.getLs_halfDay();


        // current field values
        stLevAppDtlsLevNo = etLevAppDtlsLevNo.getText().toString();
        stLevAppDtlsFrmDtVal = lblLevAppDtlsFrmDtVal.getText().toString();
        stLevAppDtlsToDtVal = lblLevAppDtlsToDtVal.getText().toString();
        stLevAppDtlsApprCmt = etLevAppDtlsApprCmt.getText().toString();

        setDefaultData();
        addButtonListener();

        // A database failure is only printed; onCreate carries on with whatever adapters exist.
        try {
            populateSpinnerData();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The listener methods are empty, so selecting an item, including the setSelection calls
        // in populateLeaveData, has no further effect.
        addSpinnerListners();
        populateLeaveData();
        setEnableDisableFields();

        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);


    // a leave that is already decided can't be approved or rejected again
    if(le_levdstatus.equals("APPROVED")|| le_levdstatus.equals("REJECTED")|| le_levdstatus.equals("CANCELLED"))
    {
        // Only APPROVED, REJECTED and CANCELLED reach here. PENDING_APPROVAL and
        // PENDING_CANCELLATION keep both buttons and the comment field active, and a null status
        // would make the equals call above throw.
        btnLevAppDtlsApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
        btnLevAppDtlsApp.setEnabled(false);
        etLevAppDtlsApprCmt.setEnabled(false);
        btnLevAppDtlsRej.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
        btnLevAppDtlsRej.setEnabled(false);
    }
    }

    /**
     * this method is for changing language based on organization preference
     * @param newBase base context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the locale-wrapped context built from the stored language
        // preference backs every resource lookup of this activity.
        String preference = Constants.getPreference(newBase, Constants.LANG);
        Locale locale = new Locale(preference);
        Context context1 = Constants.getLanguageAwareContext(newBase, locale);
        super.attachBaseContext(context1);
    }

    // method for leave number, Empcode and number of days are enable false
    private void setDefaultData() {
        // These three fields are disabled and dimmed whatever readOnly holds.
        etLevAppDtlsLevNo.setEnabled(false);
        etLevAppDtlsEmpNo.setEnabled(false);
        etLevAppDtlsLevNo.setAlpha((float) 0.4);
        etLevAppDtlsEmpNo.setAlpha((float) 0.4);


        etLevAppDtlsNoOfDays.setEnabled(false);
        etLevAppDtlsNoOfDays.setAlpha((float) 0.4);

    }

    //  Method for setting Leave details data from the selected leave
    private void populateLeaveData() {
        // Copies the Leave into the views. Type and status become spinner positions through the
        // two maps.
        String leaveNo = leave.getLeaveNo();
        etLevAppDtlsLevNo.setText(leaveNo);
        String empNo = leave.getEmpCode();
        etLevAppDtlsEmpNo.setText(empNo);
        String empNm = leave.getEmpNm();
        etLevAppDtlsEmpNm.setText(empNm);
        String fromDt = leave.getFromDt();
        lblLevAppDtlsFrmDtVal.setText(fromDt); // fromDt
        String toDt = leave.getToDt();
        lblLevAppDtlsToDtVal.setText(toDt); // todt
        String levReason = leave.getLevReason();
        etLevAppDtlsLevRsn.setText(levReason); // Leavereason

        try {
            // If the type is not a key of leaveTypMap, get returns null and unboxing to int throws
            // a NullPointerException. That exception is caught below, and the spinner keeps its
            // initial selection.
            int typ = leaveTypMap.get(leave.getLevType());
            spnLevAppDtlsLevTyp.setSelection(typ); // LevelTyp

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The same null-unboxing path applies to a status missing from leaveStatusMap.
            int status = leaveStatusMap.get(leave.getLevStatus());
            spnLevAppDtlsLevStat.setSelection(status); // levStatus
        } catch (Exception e) {
            e.printStackTrace();
        }

        String levNoOfDys = leave.getLevNoOfDys();
        // The day count is shown as the Leave holds it; nothing here recomputes it from the dates.
        etLevAppDtlsNoOfDays.setText(levNoOfDys); // NoOfDays
    }

    // method to set enable or disable fields
    private void setEnableDisableFields() {
        // Each field gets setEnabled(readOnly) and alpha 0.4 in both cases, so the dimming does
        // not depend on readOnly.
        etLevAppDtlsEmpNm.setEnabled(readOnly); // employeename
        etLevAppDtlsEmpNm.setAlpha((float) 0.4);

        lblLevAppDtlsFrmDtVal.setEnabled(readOnly); // fromdate
        lblLevAppDtlsFrmDtVal.setAlpha((float) 0.4);

        lblLevAppDtlsToDtVal.setEnabled(readOnly); // todate
        lblLevAppDtlsToDtVal.setAlpha((float) 0.4);

        spnLevAppDtlsLevTyp.setEnabled(readOnly); // leavetype
        spnLevAppDtlsLevTyp.setAlpha((float) 0.4);

        spnLevAppDtlsLevStat.setEnabled(readOnly); // leavestatus
        spnLevAppDtlsLevStat.setAlpha((float) 0.4);

        etLevAppDtlsLevRsn.setEnabled(readOnly); // leavereason
        etLevAppDtlsLevRsn.setAlpha((float) 0.4);

        // The checkbox is never filled from the Leave, and unlike the other fields its alpha is
        // left unchanged.
        cbDelEmp.setEnabled(readOnly); // asigntodeleg


    }

    // one method call to all button listener
    private void addButtonListener() {
        // The exit button's listener was attached in onCreate. The two date images are registered
        // here, but onClick has no case for their ids, so taps on them take no action.
        btnLevAppDtlsLevBal.setOnClickListener(this);
        btnLevAppDtlsApp.setOnClickListener(this);
        btnLevAppDtlsRej.setOnClickListener(this);

        imgTodt.setOnClickListener(this);
        imgFrmdt.setOnClickListener(this);


    }

    // method for spinner listners
    private void addSpinnerListners() {
        // Both spinners share this activity as their listener.
        spnLevAppDtlsLevTyp.setOnItemSelectedListener(this);
        spnLevAppDtlsLevStat.setOnItemSelectedListener(this);
    }

    // method for populate leave type and leave status spinner data
    @SuppressWarnings("unused")
    private void populateSpinnerData() throws SQLException {
        // With a null empCode the spinners get no adapters at all.
        if (empCode != null) {
            // Cleared first so that a repeated call does not add duplicate type entries.
            codMstList.clear();
            codMst = lCon.findCodeMstList(Constants.Codes.LEAVE_TYPE); // leavetype
            levStat = lCon.findCodeMstList(Constants.Codes.LEAVE_STATUS); // leavestatus

            // The prompt item at index 0 has code id "0", which is why leaveTypMap maps codes to
            // positions starting at 1.
            CodeMaster codMstAuth = new CodeMaster();
            codMstAuth.setCodeId("0");
            codMstAuth.setCodeDesc(getString(R.string.auth_prompt));
            codMstList.add(codMstAuth);

            codMstList.addAll(codMst);
            // ArrayAdapter shows each CodeMaster by its toString value.
            ArrayAdapter<CodeMaster> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item,
                    codMstList.toArray(new CodeMaster[codMstList.size()]));
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLevAppDtlsLevTyp.setAdapter(dataAdapter);
            // Statuses are inserted at index 0 with no prompt, matching leaveStatusMap's positions
            // 0 to 4.
            codMstStatLst.addAll(0,levStat);
            ArrayAdapter<CodeMaster> dataAdapter1 = new ArrayAdapter<>(this, R.layout.spinner_item,
                    codMstStatLst.toArray(new CodeMaster[codMstStatLst.size()]) );
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLevAppDtlsLevStat.setAdapter(dataAdapter1);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                               long l) {


    }

    // onnothing selected listner
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    // on click for all buttons
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; ids with no case do nothing.
        switch (view.getId()) {



            // approve button
            case R.id.btnLevAppDtlsApp:

                // Set before the dialog opens. If the user answers no, the next press sets it
                // again, so no stale value reaches a task.
                flag =true;

                    // Checks again at click time; for APPROVED only a message is shown and the
                    // approve button is greyed.
                    if(!le_levdstatus.equals("APPROVED")) {
                        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(LeaveAppDtlsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        // Not cancelable, so the dialog closes only through the yes or no buttons.
                        adb.setCancelable(false);


            /*set message for AlertDialog*/
                        adb.setMessage(getString(R.string.areYouSureApprove));


            /*set negative button*/
                        adb.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {
                            // The no button only lets the dialog close.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        adb.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                if(connectionDetector.isConnectingToInternet()){
                                    // The field text is re-read just before the request starts, so
                                    // the latest comment typed is the one sent.
                                    stLevAppDtlsLevNo = etLevAppDtlsLevNo.getText().toString();
                                    stLevAppDtlsFrmDtVal = lblLevAppDtlsFrmDtVal.getText().toString();
                                    stLevAppDtlsToDtVal = lblLevAppDtlsToDtVal.getText().toString();
                                    stLevAppDtlsApprCmt = etLevAppDtlsApprCmt.getText().toString();
                                    // The endpoint is the base URL, the leave path and the save
                                    // request path joined in that order.
                                    new HttpAsyncTask().execute(webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_SAVE_REQUEST);
                                }else {
                                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                                }
                            }
                        });
            /*show alert dialog*/
                        AlertDialog alert1 = adb.create();
                        alert1.show();

                        // getButton returns the buttons only once the dialog has been shown, so
                        // this styling has to come after alert1.show().
                        Button alertPositiveBtn = alert1.getButton(DialogInterface.BUTTON_POSITIVE);
                        Drawable btnPosDrawable = getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1);
                        alertPositiveBtn.setBackgroundDrawable(btnPosDrawable);
                        alertPositiveBtn.setTextColor(Color.WHITE);
                        Button alertNegBtn = alert1.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Drawable btnNegDrawable = getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1);
                        alertNegBtn.setBackgroundDrawable(btnNegDrawable);
                        alertNegBtn.setTextColor(Color.WHITE);
                    }else{
                        String reason = getString(R.string.leavealreadyapproved);
                        dbx.dialogBox(reason);

                        // The button is greyed but stays enabled, so a later press shows the same
                        // message.
                        btnLevAppDtlsApp.setBackgroundColor(getResources().getColor(R.color.Gray));
                    }

                break;
            // rejected button
            case R.id.btnLevAppDtlsRej:
                // Reject uses flag false, which selects the "REJECTED" status and the rejection
                // success message.
                flag =false;

                // Reject needs a manager comment and approve does not. isEmpty checks length only,
                // so a comment of spaces passes.
                if (etLevAppDtlsApprCmt.getText().toString().isEmpty() ) {
                    String reason = getString(R.string.FLAG_APP_CMNT);
                    dbx.dialogBox(reason);
                } else {
                    // An already approved leave cannot be rejected here either.
                    if(!le_levdstatus.equals("APPROVED")) {
                        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(LeaveAppDtlsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        adb.setCancelable(false);

            /*set message for AlertDialog*/
                        adb.setMessage(getString(R.string.areYouSureReject));

            /*set negative button*/
                        adb.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        adb.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(connectionDetector.isConnectingToInternet()){
                                    stLevAppDtlsLevNo = etLevAppDtlsLevNo.getText().toString();
                                    stLevAppDtlsFrmDtVal = lblLevAppDtlsFrmDtVal.getText().toString();
                                    stLevAppDtlsToDtVal = lblLevAppDtlsToDtVal.getText().toString();
                                    stLevAppDtlsApprCmt = etLevAppDtlsApprCmt.getText().toString();
                                    new HttpAsyncTask().execute(webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_SAVE_REQUEST);
                                }else {
                                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                                }
                            }
                        });
            /*show alert dialog*/
                        AlertDialog alert1 = adb.create();
                        alert1.show();

                        Button alertPositiveBtn = alert1.getButton(DialogInterface.BUTTON_POSITIVE);
                        Drawable btnPosDrawable = getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1);
                        alertPositiveBtn.setBackgroundDrawable(btnPosDrawable);
                        alertPositiveBtn.setTextColor(Color.WHITE);

                        Button alertNegBtn = alert1.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Drawable btnNegDrawable = getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1);
                        alertNegBtn.setBackgroundDrawable(btnNegDrawable);
                        alertNegBtn.setTextColor(Color.WHITE);
                    }else{
                        String reason = getString(R.string.leavealreadyapproved);
                        dbx.dialogBox(reason);

                        // On this path the approve button is the one greyed, as in the approve
                        // branch.
                        btnLevAppDtlsApp.setBackgroundColor(getResources().getColor(R.color.Gray));
                    }
                }

                break;

            // leave balance of the request's employee
            case R.id.btnLevAppDtlsLevBal:
                // Sends the request's employee code (le_empcode), not the logged-in user's code,
                // under "EMP_CODE".
                startActivity(new Intent(getApplicationContext(), LeaveBalanceActivity.class).putExtra("EMP_CODE", le_empcode));
                break;

            // exit buttons
            case R.id.btnLevAppDtlsLevexit:
                // The last case, so no break is needed.
                finish();
        }
    }

    // close the activity on the home button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow closes the screen the same way as the exit button; the method
            // then returns the superclass result.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    // Handling AysncTasks for Webservice Call
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Created in onPreExecute and released in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Modal and not cancelable, so the screen cannot be used while the request runs.
            progressDialog = new ProgressDialog(LeaveAppDtlsActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            String result;
            JSONObject json = new JSONObject();
            try {

                // Each key is accumulated once on a fresh object, so each one holds a single
                // value.
                json.accumulate("leaveFrom", stLevAppDtlsFrmDtVal);
                json.accumulate("leaveTo", stLevAppDtlsToDtVal);
                // The approve status text comes from the STAT_APPRV resource, while reject sends
                // the literal "REJECTED".
                if(flag) {
                    json.accumulate("status", getString(R.string.STAT_APPRV));
                } else if (!flag) {
                    json.accumulate("status", "REJECTED");
                }
                // The logged-in user is sent as both loggedInUser and approvedBy, for rejections
                // as well.
                json.accumulate("loggedInUser", empCode);
                json.accumulate("workflowId", le_workflwId);
                // The leave number comes from the field text captured in the confirm handler.
                json.accumulate("empLeaveDtlsId", stLevAppDtlsLevNo);
                json.accumulate("empLeaveTp", le_levdtype);
                json.accumulate("empCode", le_empcode);
                json.accumulate("reason", le_levdreason);

                json.accumulate("approvedBy", empCode);
                json.accumulate("lastStep", le_laststep);
                json.accumulate("mngrComments", stLevAppDtlsApprCmt);
                json.accumulate("seqNo", le_seq_no);
                json.accumulate("halfDayCharVal",le_levhalfDay);


            } catch (JSONException e) {
                // On a JSON failure the fields built so far are still sent.
                e.printStackTrace();
            }

            String json1 = json.toString();
            // Runs the POST on the background thread and returns its reply text for onPostExecute.
            result = webserviceTask.getWEbserviceResult(urls[0], json1);
            return result;
        }

        // shows the error returned by the webservice or the success message
        @Override
        protected void onPostExecute(String result) {
            try {
                // Guarded so that a dialog already gone does not throw, and nulled in finally
                // whatever happens.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                progressDialog = null;
            }
            String errorMessage = "";
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                // org.json turns a JSON null into the text "null". So {"errorLogs":null} and
                // {"errorLogs":""} both count as success, and {"errorLogs":"X"} shows X.
                errorMessage = jsonObject.getString("errorLogs");

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON or has no errorLogs (a failed call returns "") is a failure.
                errorMessage = getString(R.string.ADMIN_ERROR);
            }
            if (errorMessage.equalsIgnoreCase("")||errorMessage.equals("null")) {
                // The flag chooses between the rejection and approval success messages.
                if(!flag) {
                    String reason = getString(R.string.Leave_rejected_succ);
                    dbx.dialogBoxMsg(reason);
                }else if(flag) {
                    String reason = getString(R.string.LEV_APP_SUCC);
                    dbx.dialogBoxMsg(reason);
                }
            }
            else{
                // Server errors are shown in a separate common alert dialog.
                Dialogbox dbox = new Dialogbox(LeaveAppDtlsActivity.this);
                dbox.commonAlertDialog(errorMessage);
            }

            Intent in = new Intent();
            // Result 2000 is recorded whether the call succeeded or failed, and it is delivered
            // when this activity finishes.
            setResult(2000, in);
            super.onPostExecute(result);
        }
    }

    // spinner adapter with text size
    public static class MySpinnerAdapter extends ArrayAdapter<String> {


        // Constructor
        public MySpinnerAdapter(Context context, int textViewResourceId,
                                List<String> objects) {
            // Passes the list straight to ArrayAdapter; the layout must be a plain TextView,
            // because both overrides cast to one.
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View cnvtView, ViewGroup prnt) {
            TextView txt = (TextView) super.getView(position, cnvtView, prnt);
            // setTextSize(float) uses scaled pixels, so 14 here is 14sp.
            txt.setTextSize(14);

            return txt;
        }

        @Override
        public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
            // The dropdown rows get the same 14sp size as the selected view.
            TextView txt = (TextView) super.getDropDownView(pos, cnvtView, prnt);
            txt.setTextSize(14);

            return txt;
        }
    }



}
