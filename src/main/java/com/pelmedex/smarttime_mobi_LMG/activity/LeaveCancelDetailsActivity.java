/*
 * Shows one leave cancellation request passed in the starting intent and lets the viewer approve
 * or reject it through a web service. onCreate reads the Leave extra and copies its workflow
 * fields into static strings. It fills the spinners from LeaveDao code lists before selecting
 * values from the leave, and greys out the actions for requests that are already decided. Approve
 * and Reject each set the static flag, ask for confirmation, copy the on-screen values into static
 * strings and start HttpAsyncTask, which builds the JSON body from those statics off the UI
 * thread. The task's reply decides which message is shown, and the activity then sets result code
 * 3000 for its caller in either case.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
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
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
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
 * Registered as the click listener for the action buttons and date icons, and as the item listener
 * for both spinners.
 */
public class LeaveCancelDetailsActivity extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    final Context context = this;
    String codId = null;
    String codDesc = null;
    String statId = null;
    String statDesc = null;
    /**
     * These views are held in static fields, so they are shared by every instance of this activity
     * and point to the views of the most recently created one.
     */
    static TextView lblLevAppDtlsLevNo, lblLevAppDtlsEmpNo,
            lblLevAppDtlsEmpNm, lblLevAppDtlsLevTyp, lblLevAppDtlsFrmDt,
            lblLevAppDtlsFrmDtVal, lblLevAppDtlsToDt, lblLevAppDtlsToDtVal,
            lblLevAppDtlsNoOfDays, lblLevAppDtlsLevRsn, lblLevAppDtlsDelEmp,
            lblLevAppDtlsLevStat, lblLevAppDtlsApprCmt;
    static EditText etLevAppDtlsLevNo, etLevAppDtlsEmpNo, etLevAppDtlsEmpNm,
            etLevAppDtlsNoOfDays, etLevAppDtlsLevRsn, etLevAppDtlsApprCmt;
    Button btnLevAppDtlsLevBal, btnLevAppDtlsApp, btnLevAppDtlsRej,
            btnLevAppDtlsLevexit;
    Spinner spnLevAppDtlsLevTyp, spnLevAppDtlsLevStat;
    /**
     * Taken from the "readOnly" intent extra, which defaults to false; setEnableDisableFields uses
     * it directly as the enabled state of the detail fields.
     */
    boolean readOnly = false;
    SessionManager session = null;
    LeaveDao lCon = null;
    Leave leave = new Leave();
    List<CodeMaster> codMst = null;
    List<CodeMaster> levStat = null;

    /**
     * Code of the logged-in user from SessionManager; it is sent as loggedInUser and also guards
     * populateSpinnerData.
     */
    static String empCode = "";

    CheckBox cbDelEmp;
    ImageView imgFrmdt, imgTodt, imgInTym, imgOutTym;
    int hour;
    int minute;
    ConnectionDetector connectionDetector;
    WebserviceTask webserviceTask;
     /**
      * Backing list for the leave type spinner: a prompt entry at index 0 followed by the
      * LEAVE_TYPE rows, which is why leaveTypMap positions start at 1 for real codes.
      */
     List<CodeMaster> codMstList = new ArrayList<CodeMaster>();
     /**
      * Backing list for the status spinner, with no prompt entry, so leaveStatusMap positions
      * start at 0.
      */
     List<CodeMaster> codMstStatLst = new ArrayList<CodeMaster>();

    Dialogbox dbx;


    /**
     * True after Approve and false after Reject. HttpAsyncTask reads it both when building the
     * request and when picking the success message, so it must be set before the task starts.
     */
    static boolean flag = false;
    /**
     * Snapshots of the screen values, taken when a confirmation is accepted; doInBackground reads
     * these instead of the views because it runs off the UI thread.
     */
    static String stLevAppDtlsNoOfDays = "", stLevAppDtlsFrmDtVal = "",
            stlLevAppDtlsToDtVal = "", stLevAppDtlsLevNo = "",
            stLevAppDtlsApprCmt = "";

    static CommonConvertInputStream convertInputStream;
    Map<Object, Integer> leaveTypMap;
    Map<Object, Integer> leaveStatusMap;


    /**
     * Values copied from the selected Leave in onCreate and sent unchanged in the request body;
     * le_levdstatus also decides whether the action buttons are disabled.
     */
    static String le_workflwId = "", le_seq_no = "", le_levdfor = "",
            le_levdommnt = "", le_levdmngrcommnt = "", le_levdstatus = "",
            le_levdreason = "", le_levdtype = "", le_crTs = "",
            le_laststep = "", le_empcode = "",leave_cancelId = "",leave_canceComnt = "",
    leave_noDays = "",leav_code = "";

    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lev_cancel_dtl_activity);

        // Applies the stored language to the application resources; the value "kp" switches the
        // window to a right-to-left layout and any other value to left-to-right, on API 17 and
        // above where setLayoutDirection exists.
        String languageToLoad = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), languageToLoad);
        if (languageToLoad.equals("kp")) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Replaces the default title with the custom toolbar layout so the screen title can be set
        // in white on the primary colour.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.leaveCancelDetails));
        titleView.setTextColor(Color.WHITE);

        // Created before any click can happen, because onClick and onPostExecute both show their
        // messages through it.
        dbx = new Dialogbox(LeaveCancelDetailsActivity.this);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(
                getApplicationContext());
        convertInputStream = new CommonConvertInputStream(getApplicationContext());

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

        // The starting intent must carry a Leave under "selectedLeave"; every field copy below and
        // populateLeaveData read from it.
        leave = (Leave) this.getIntent().getSerializableExtra("selectedLeave");
        readOnly = this.getIntent().getBooleanExtra("readOnly", false);
        session = new SessionManager(getApplicationContext());

        HashMap<String, String> user = session.getUserDetails();
        empCode = user.get("empCode");

        lCon = new LeaveDao(context);

        // Maps a leave type code to its spinner position. Position 0 is the prompt entry, so an
        // empty type selects the prompt and, for example, type "11" selects position 2, the second
        // LEAVE_TYPE row loaded by populateSpinnerData.
        leaveTypMap = new HashMap<Object, Integer>();
        leaveTypMap.put("", 0);
        leaveTypMap.put("10", 1);
        leaveTypMap.put("11", 2);
        leaveTypMap.put("12", 3);
        leaveTypMap.put("13", 4);

        // Maps a status text to its position in the status spinner, which has no prompt entry; for
        // example "PENDING_CANCELLATION" selects position 3, the fourth LEAVE_STATUS row.
        leaveStatusMap = new HashMap<Object, Integer>();
        leaveStatusMap.put("APPROVED", 0);
        leaveStatusMap.put("CANCELLED", 1);
        leaveStatusMap.put("PENDING_APPROVAL", 2);
        leaveStatusMap.put("PENDING_CANCELLATION", 3);
        leaveStatusMap.put("REJECTED", 4);


        le_workflwId = leave.getWrkflwId();
        le_seq_no = leave.getLevSeq();

        le_laststep = leave.getLevlaststep();
        le_crTs = leave.getCrTs();
        le_empcode = leave.getEmpCode();
        le_levdreason = leave.getLevReason();
        le_levdtype = leave.getLevType();
        le_levdstatus = leave.getLevStatus();
        leave_cancelId= leave.getLeaveCancellationId();
        leave_canceComnt = leave.getCancel_remark();
        leave_noDays = leave.getLevNoOfDys();


        // These reads happen before populateLeaveData fills the views, so they hold the layout's
        // initial text; the confirm handlers overwrite them with the filled values before any
        // request is sent.
        stLevAppDtlsNoOfDays = etLevAppDtlsNoOfDays.getText().toString();
        stLevAppDtlsFrmDtVal = lblLevAppDtlsFrmDtVal.getText().toString();
        stlLevAppDtlsToDtVal = lblLevAppDtlsToDtVal.getText().toString();
        stLevAppDtlsLevNo = etLevAppDtlsLevNo.getText().toString();
        stLevAppDtlsApprCmt = etLevAppDtlsApprCmt.getText().toString();

        // The order matters here: adapters are attached in populateSpinnerData before
        // populateLeaveData calls setSelection on the spinners.
        setDefaultData();

        // Button click listener
        addButtonListener();
        // Spinner Drop down elements
        try {
            populateSpinnerData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Spinner click listener
        addSpinnerListners();

        populateLeaveData();

        setEnableDisableFields();

        Calendar cal = Calendar.getInstance(Locale.ENGLISH);

        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        // A leave that is already decided can no longer be approved or rejected
        if (le_levdstatus.equals("APPROVED") || le_levdstatus.equals("REJECTED") || le_levdstatus.equals("CANCELLED")) {
            // Only the approve and reject controls and the comment field are disabled; the leave
            // balance and exit buttons stay active.
            btnLevAppDtlsApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
            btnLevAppDtlsApp.setEnabled(false);
            etLevAppDtlsApprCmt.setEnabled(false);
            btnLevAppDtlsRej.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
            btnLevAppDtlsRej.setEnabled(false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the locale-wrapped context is in place before the layout and
        // strings are loaded from resources.
        String languageToLoad = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(languageToLoad)));
    }

    /**
     * The leave number, employee number and day count are always shown disabled at 40% opacity,
     * whatever the readOnly extra says.
     */
    private void setDefaultData() {

        etLevAppDtlsLevNo.setEnabled(false);
        etLevAppDtlsEmpNo.setEnabled(false);

        etLevAppDtlsLevNo.setAlpha(.4f);
        etLevAppDtlsEmpNo.setAlpha(.4f);

        //Leave Days
        etLevAppDtlsNoOfDays.setEnabled(false);
        etLevAppDtlsNoOfDays.setAlpha(.4f);
    }

    /**
     * Copies the Leave's display values into the views and selects both spinners through the code
     * maps.
     */
    private void populateLeaveData() {
        String levNoStr = leave.getLeaveNo();
        etLevAppDtlsLevNo.setText(levNoStr);

        String empNoStr = leave.getEmpCode();
        etLevAppDtlsEmpNo.setText(empNoStr);

        String empNmeStr = leave.getEmpNm();
        etLevAppDtlsEmpNm.setText(empNmeStr);

        String levFrmDtStr = leave.getFromDt();
        lblLevAppDtlsFrmDtVal.setText(levFrmDtStr);

        String levToDtStr = leave.getToDt();
        lblLevAppDtlsToDtVal.setText(levToDtStr);

        String levRsnStr = leave.getLevReason();
        etLevAppDtlsLevRsn.setText(levRsnStr);

        try {
            String spinnerTypId = leave.getLevType();
            // An unknown or null type makes get return null, and unboxing that into an int throws;
            // the empty catch then leaves the spinner on its current selection.
            int sId = leaveTypMap.get(spinnerTypId);
            spnLevAppDtlsLevTyp.setSelection(sId);
        } catch (Exception e) {
        }

        try {
            String spinnerStusId = leave.getLevStatus();
            // Same handling for status: a status text missing from leaveStatusMap leaves the
            // status spinner unchanged.
            int StId = leaveStatusMap.get(spinnerStusId);
            spnLevAppDtlsLevStat.setSelection(StId);
        } catch (Exception e) {
        }
        String noOfDaysStr = leave.getLevNoOfDys();
        etLevAppDtlsNoOfDays.setText(noOfDaysStr);
    }

    /**
     * The enabled state of these fields follows readOnly directly, while their opacity is set to
     * 40% in every case; with the default readOnly of false, all of them are disabled.
     */
    private void setEnableDisableFields() {
        etLevAppDtlsEmpNm.setEnabled(readOnly);
        etLevAppDtlsEmpNm.setAlpha(.4f);
        lblLevAppDtlsFrmDtVal.setEnabled(readOnly);
        lblLevAppDtlsFrmDtVal.setAlpha(.4f);
        lblLevAppDtlsToDtVal.setEnabled(readOnly);
        lblLevAppDtlsToDtVal.setAlpha(.4f);
        spnLevAppDtlsLevTyp.setEnabled(readOnly);
        spnLevAppDtlsLevTyp.setAlpha(.4f);
        spnLevAppDtlsLevStat.setEnabled(readOnly);
        spnLevAppDtlsLevStat.setAlpha(.4f);
        etLevAppDtlsLevRsn.setEnabled(readOnly);
        etLevAppDtlsLevRsn.setAlpha(.4f);
        cbDelEmp.setEnabled(readOnly);
    }

    /**
     * Routes the action buttons and the two date icons to onClick, which dispatches on the view
     * id.
     */
    private void addButtonListener() {
        btnLevAppDtlsLevBal.setOnClickListener(this);
        btnLevAppDtlsApp.setOnClickListener(this);
        btnLevAppDtlsRej.setOnClickListener(this);
        imgTodt.setOnClickListener(this);
        imgFrmdt.setOnClickListener(this);
    }

    private void addSpinnerListners() {
        // Spinner item selection Listener
        spnLevAppDtlsLevTyp
                .setOnItemSelectedListener(LeaveCancelDetailsActivity.this);
        spnLevAppDtlsLevStat
                .setOnItemSelectedListener(LeaveCancelDetailsActivity.this);
    }

    /**
     * Does nothing when empCode is null, which leaves both spinners without adapters. Otherwise it
     * loads the LEAVE_TYPE and LEAVE_STATUS code lists from LeaveDao; a SQLException propagates to
     * onCreate, which prints it and continues.
     */
    private void populateSpinnerData() throws SQLException {

        if(empCode!=null){
            // Clearing first keeps the prompt entry at index 0 if this list is rebuilt.
            codMstList.clear();
            codMst = lCon.findCodeMstList(Constants.Codes.LEAVE_TYPE);
            levStat = lCon.findCodeMstList(Constants.Codes.LEAVE_STATUS);
            // Select Dropdown Item

            CodeMaster codeMst = new CodeMaster();
            // Prompt row with code "0" placed ahead of the real types; ArrayAdapter shows each
            // CodeMaster through its toString.
            codeMst.setCodeId("0");
            codeMst.setCodeDesc(getString(R.string.auth_prompt));
            codMstList.add(codeMst);
            codMstList.addAll(codMst);

            ArrayAdapter<CodeMaster> dataAdapter = new ArrayAdapter<CodeMaster>(
                    this, R.layout.spinner_item, codMstList.toArray(new CodeMaster[codMstList.size()]));
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnLevAppDtlsLevTyp.setAdapter(dataAdapter);

            // Inserting at index 0 of the empty status list puts the LEAVE_STATUS rows at the
            // positions leaveStatusMap expects.
            codMstStatLst.addAll(0, levStat);
            ArrayAdapter<CodeMaster> dataStatAdapter = new ArrayAdapter<CodeMaster>(
                    this, R.layout.spinner_item, codMstStatLst.toArray(new CodeMaster[codMstStatLst.size()]));dataStatAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLevAppDtlsLevStat.setAdapter(dataStatAdapter);

        }
    }

    /**
     * Approve and Reject set flag before asking for confirmation, and only the dialog's Yes button
     * sends a request.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnLevAppDtlsApp:
                flag = true;
                // An already approved leave only shows a message and greys the approve button; no
                // dialog opens and no request follows.
                if (le_levdstatus.equals("APPROVED")) {
                    String ss = getString(R.string.leavealreadyapproved);
                    dbx.dialogBox(ss);
                    btnLevAppDtlsApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
                } else {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    // The dialog cannot be cancelled, so the user must answer Yes or No; No has an
                    // empty handler and just closes the dialog.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setMessage(getString(R.string.areYouSureApprove));
                    dialogBuilder.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    dialogBuilder.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The request is sent only when a connection is available; otherwise a
                            // no-internet message is shown and nothing is copied.
                            if (connectionDetector.isConnectingToInternet()) {
                                // Copies the current screen values into the statics that
                                // doInBackground reads.
                                stLevAppDtlsNoOfDays = etLevAppDtlsNoOfDays.getText().toString();
                                stLevAppDtlsFrmDtVal = lblLevAppDtlsFrmDtVal.getText().toString();
                                stlLevAppDtlsToDtVal = lblLevAppDtlsToDtVal.getText().toString();
                                stLevAppDtlsLevNo = etLevAppDtlsLevNo.getText().toString();
                                stLevAppDtlsApprCmt = etLevAppDtlsApprCmt.getText().toString();
                                HttpAsyncTask mainTask = new HttpAsyncTask();
                                mainTask.execute(webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_CANCEL);

                            } else {
                                dbx.dialogBox(getString(R.string.FLAG_CHK_INT)); // No Internet Connection
                            }
                        }
                    });
                    AlertDialog appAlert = dialogBuilder.create();
                    appAlert.show();
                    // getButton returns the buttons only after show(), so the button styling must
                    // come after that call.
                    Button pbutton = appAlert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                    pbutton.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                    pbutton.setTextColor(Color.WHITE);
                    Button nbutton = appAlert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                    nbutton.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                    nbutton.setTextColor(Color.WHITE);
                }
                break;

            case R.id.btnLevAppDtlsRej:
                flag = false;
                // Rejection requires a manager comment; with an empty comment only a prompt is
                // shown and no dialog opens.
                if (etLevAppDtlsApprCmt.getText().toString().isEmpty()) {
                    String ss = getString(R.string.FLAG_APP_CMNT);
                    dbx.dialogBox(ss);
                } else {
                    if (le_levdstatus.equals("APPROVED")) {
                        String ss = getString(R.string.leavealreadyapproved);
                        dbx.dialogBox(ss);
                        btnLevAppDtlsApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
                    } else {

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setMessage(getString(R.string.areYouSureReject));
                        dialogBuilder.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        dialogBuilder.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Same snapshot as in the approve path, taken from the views at
                                // the moment Yes is pressed.
                                stLevAppDtlsNoOfDays = etLevAppDtlsNoOfDays.getText().toString();
                                stLevAppDtlsFrmDtVal = lblLevAppDtlsFrmDtVal.getText().toString();
                                stlLevAppDtlsToDtVal = lblLevAppDtlsToDtVal.getText().toString();
                                stLevAppDtlsLevNo = etLevAppDtlsLevNo.getText().toString();
                                stLevAppDtlsApprCmt = etLevAppDtlsApprCmt.getText().toString();

                                HttpAsyncTask mainTask = new HttpAsyncTask();
                                mainTask.execute(webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_CANCEL);
                            }
                        });
                        AlertDialog appAlert = dialogBuilder.create();
                        appAlert.show();
                        Button pbutton = appAlert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                        pbutton.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                        pbutton.setTextColor(Color.WHITE);
                        Button nbutton = appAlert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                        nbutton.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                        nbutton.setTextColor(Color.WHITE);
                    }
                }
                break;

            case R.id.btnLevAppDtlsLevBal:
                // Opens the leave balance screen for the leave's employee, not for the logged-in
                // user.
                startActivity(new Intent(getApplicationContext(), LeaveBalanceActivity.class).putExtra("EMP_CODE", le_empcode));
                break;

            case R.id.btnLevAppDtlsLevexit:
                finish();
                break;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                Intent upIntent = new Intent();
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Spinner selections are ignored; the values sent come from the Leave copies and the text
     * fields, not from the spinners.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Sends one approve or reject request to the URL passed to execute and reports the outcome.
     * The progress dialog shown in onPreExecute stays up until onPostExecute dismisses it.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveCancelDetailsActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            // Neither back nor an outside tap closes the dialog, so the user cannot reach the
            // buttons again until the task finishes.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            JSONObject jsonobject;

            // Builds the body from the static snapshots and the Leave copies; accumulate on a new
            // key behaves like put.
            jsonobject = new JSONObject();
            try {
                    jsonobject.accumulate("noOfDays", stLevAppDtlsNoOfDays);
                    jsonobject.accumulate("leaveFrom", stLevAppDtlsFrmDtVal);
                    jsonobject.accumulate("leaveTo", stlLevAppDtlsToDtVal);
                    // Approval sends both status and workflowStatus as APPROVED; rejection sends
                    // only workflowStatus as REJECTED and no status field.
                    if (flag) {
                        jsonobject.accumulate("status", "APPROVED");
                        jsonobject.accumulate("workflowStatus", "APPROVED");
                    } else {
                        jsonobject.accumulate("workflowStatus", "REJECTED");
                    }
                    jsonobject.accumulate("loggedInUser", empCode);
                    jsonobject.accumulate("workflowId", le_workflwId);
                    // The leave detail id is the leave number shown in the disabled field, taken
                    // from the snapshot.
                    jsonobject.accumulate("empLeaveDtlsId", stLevAppDtlsLevNo);
                    jsonobject.accumulate("empLeaveTp", le_levdtype);
                    jsonobject.accumulate("empCode", le_empcode);
                    jsonobject.accumulate("lastStep", le_laststep);
                    jsonobject.accumulate("mngrComments", stLevAppDtlsApprCmt);

                    jsonobject.accumulate("cancelComments", leave_canceComnt);
                    jsonobject.accumulate("leaveCancellationId", leave_cancelId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = jsonobject.toString();

            Logger.e("URL JSOn ", "URL JSON" + json);
            // Blocking network call on the background thread; the text it returns is handed to
            // onPostExecute on the UI thread.
            String result = webserviceTask.getWEbserviceResult(
                    urls[0], json);
            Logger.e("URL Result ", "URL RESS" + result);
            return result;

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // The dialog may no longer be attached to a window
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
            } finally {
                progressDialog = null;
            }
            Logger.e("Results", "Webservice Result" + result.length());
            JSONObject resultObject;
            String eMsg = "";
            try {
                resultObject = new JSONObject(result);
                // A missing or unparseable "errorLogs" (a failed call returns "") is shown as a
                // failure. A JSON null comes back from getString as the text "null", which is
                // treated as no error.
                eMsg = resultObject.getString("errorLogs");
            } catch (JSONException e) {
                e.printStackTrace();
                eMsg = getString(R.string.ADMIN_ERROR);
            }
            // A non-empty errorLogs other than "null" is shown as an error. Otherwise the success
            // text is picked by flag; for example, flag false after Reject shows the rejection
            // message.
            if (!eMsg.equalsIgnoreCase("") && !eMsg.equals("null")) {
                Dialogbox dbx = new Dialogbox(LeaveCancelDetailsActivity.this);
                dbx.commonAlertDialog(eMsg);
            } else {
                if (!flag) {
                    String ss = getString(R.string.LEV_APP_Cancel_REj);
                    dbx.dialogBoxMsg(ss);
                } else if (flag) {
                    String ss = getString(R.string.LEV_APP_Cancel_SUCC);
                    dbx.dialogBoxMsg(ss);
                }
            }
            // Result code 3000 is set whether the call succeeded or returned an error, so the
            // caller cannot tell the two apart from the code alone; the activity is not finished
            // here.
            Intent returnInt = new Intent();
            setResult(3000, returnInt);
            super.onPostExecute(result);
        }
    }

    /**
     * String adapter that sets a text size of 14, in scaled pixels (the default unit of
     * setTextSize), on both the closed spinner view and each dropdown row.
     */
    public static class MySpinnerAdapter extends ArrayAdapter<String> {

        public MySpinnerAdapter(Context ctx, int txtViewResourceId,
                                List<String> objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getView(int position, View cnvtView, ViewGroup prnt) {
            // The cast relies on the item layout's root being a TextView, which ArrayAdapter also
            // expects when it is given a layout without a text view id.
            TextView tv = (TextView) super.getView(position, cnvtView, prnt);
            tv.setTextSize(14);
            return tv;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            TextView tv = (TextView) super.getDropDownView(position, cnvtView, prnt);
            tv.setTextSize(14);
            return tv;
        }
    }
}
