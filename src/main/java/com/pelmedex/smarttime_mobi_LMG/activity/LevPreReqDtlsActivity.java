/*
 * Shows one leave request, received as a serialized Leave in the launching intent, and lets the
 * user view its approval trail or ask for it to be cancelled. onCreate binds the views and loads
 * the leave type and status lists from LeaveDao into two spinners. It then fills the form from the
 * Leave and enables cancelling only for pending-approval or approved requests. Values that the
 * background tasks send are first copied into static fields on the UI thread, so HttpAsyncTask
 * (cancel) and HttpAsyncDetailsTask (approver details) read those fields rather than views. The
 * details task stores the first two approver entries in static fields and then calls
 * viewadditionaldetails to show them in a dialog.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for its three buttons through one switch on the view id in onClick, and registers
 * itself on both spinners.
 */
public class LevPreReqDtlsActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    Button btnLevPreReqDtlsEdit, btnLevPreReqDtlsCanLev,btnLevpPreReqDtlsExit;
    /**
     * Static views and strings are shared by every instance of this activity and outlive any one
     * of them.
     */
    static TextView lblLevPreReqDtlsLevNo, lblLevPreReqDtlsEmpNo,lblLevPreReqDtlsEmpNm, lblLevPreReqDtlsLevTyp,
            lblLevPreReqDtlsFrmDt, lblLevPreReqDtlsFrmDtVal, lblLevPreReqDtlsToDt, lblLevPreReqDtlsToDtVal,
            lblLevPreReqDtlsNoOfDys,lblLevPreReqDtlsLevRsn,lblLevPreReqDtlsLevStat,lblLevPrevReqDtlsApprCmt,lblLevPreReqDtlsDelEmp;
    CheckBox cbDelEmp;
    static EditText etLevPreReqDtlsLevNo,etLevPreReqDtlsEmpNo,etLevPreReqDtlsEmpNm, etLevPreReqDtlsLevRsn,etLevPreReqDtlsApprCmt,
            etLevPreReqDtlsNoOfDays;
    Spinner spnLevPreReqDtlsLevTyp,spnLevPreReqDtlsLevStat;
    /**
     * Final so that the anonymous listeners and dialogBox can use the activity as a Context.
     */
    final Context context = this;
    /**
     * Launch flags from the intent; readOnly decides whether the editable fields are enabled.
     */
    boolean readOnly,read;
    private boolean isClicked = true;
    ImageView imgFrmdt, imgTodt;
    SessionManager session = null;
    int hour;
    int minute;
    LeaveDao lCon = null;
    static String empCode = "";
    Leave leave = new Leave();
    List<CodeMaster> codMst = null;
    List<CodeMaster> levStat = null;
    /**
     * Adapter sources: codMstList holds a prompt entry followed by the leave types, and
     * codMstStatLst holds only the statuses.
     */
    List<CodeMaster> codMstList = new ArrayList<CodeMaster>();
    List<CodeMaster> codMstStatLst = new ArrayList<CodeMaster>();
     Map<Object, Integer> leaveTypMap;
    Map<Object, Integer> leaveStatusMap;
    Dialogbox dbx;
    /**
     * Static request state: onCreate and the click handlers write these on the UI thread, and the
     * background tasks read them when building JSON. Because they are static, a value stays from
     * one opened leave to the next until it is overwritten.
     */
    static String lc_status = "", lc_leavtype = "",lc_empCode="",lv_raiseOn="",lv_approveNm="",lv_apprvcmnt="",lv_appoveOn="",
            leavDtNoofDays="",leaveFromdateVal="",leaveTodateVal="",leaveEmpDtlsId="",leveEmpCommnt,ls_edtLevPreReqDtlsLevNo = "";
    /**
     * Second approver's date, name and comment; set to empty strings when the details reply has no
     * second entry.
     */
    static String  approverByNm = "", approvercmnt = "", appoveronDate = "";
    ConnectionDetector connectionDetector;
    static CommonConvertInputStream convertInputStream;
    WebserviceTask webserviceTask;
    TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lev_pre_req_dtl_activity);

        // The stored language code picks the layout direction: "kp" gets right-to-left and every
        // other code left-to-right. setLayoutDirection exists from API 17, hence the version
        // checks.
        String language1 = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), language1);
        if (language1.equals("kp")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.colorPrimary));

        // Set BackgroundDrawable
        getSupportActionBar().setBackgroundDrawable(cd);
        // Enable custom view
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Hides the built-in title and shows the custom toolbar layout instead, whose title view
        // is set below.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Set custom view
        getSupportActionBar().setCustomView(R.layout.toolbar);

        // Get reference to title text view
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);

        // Set title text
        titleView.setText(R.string.leaveDetails);
        titleView.setTextColor(Color.WHITE);
        // Helpers used later by the click handlers and async tasks; they must exist before any
        // button can be pressed.
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        convertInputStream = new CommonConvertInputStream(getApplicationContext());

        dbx = new Dialogbox(this);

        lblLevPreReqDtlsLevNo = (TextView) findViewById(R.id.lblLevPreReqDtlsLevNo);
        lblLevPreReqDtlsEmpNo = (TextView) findViewById(R.id.lblLevPreReqDtlsEmpNo);
        lblLevPreReqDtlsEmpNm = (TextView) findViewById(R.id.lblLevPreReqDtlsEmpNm);
        lblLevPreReqDtlsLevTyp = (TextView) findViewById(R.id.lblLevPreReqDtlsLevTyp);
        lblLevPreReqDtlsFrmDt = (TextView) findViewById(R.id.lblLevPreReqDtlsFrmDt);
        lblLevPreReqDtlsFrmDtVal = (TextView) findViewById(R.id.lblLevPreReqDtlsFrmDtVal);
        lblLevPreReqDtlsToDt = (TextView) findViewById(R.id.lblLevPreReqDtlsToDt);
        lblLevPreReqDtlsToDtVal = (TextView) findViewById(R.id.lblLevPreReqDtlsToDtVal);
        lblLevPreReqDtlsNoOfDys = (TextView) findViewById(R.id.lblLevPreReqDtlsNoOfDys);
        lblLevPreReqDtlsLevRsn = (TextView) findViewById(R.id.lblLevPreReqDtlsLevRsn);
        lblLevPreReqDtlsLevStat = (TextView) findViewById(R.id.lblLevPreReqDtlsLevStat);
        lblLevPrevReqDtlsApprCmt = (TextView) findViewById(R.id.lblLevPrevReqDtlsApprCmt);
        lblLevPreReqDtlsDelEmp = (TextView) findViewById(R.id.lblLevPreReqDtlsDelEmp);
        cbDelEmp = (CheckBox) findViewById(R.id.cbDelEmp);
        etLevPreReqDtlsLevNo = (EditText) findViewById(R.id.etLevPreReqDtlsLevNo);
        etLevPreReqDtlsEmpNo = (EditText) findViewById(R.id.etLevPreReqDtlsEmpNo);
        etLevPreReqDtlsEmpNm = (EditText) findViewById(R.id.etLevPreReqDtlsEmpNm);
        etLevPreReqDtlsLevRsn = (EditText) findViewById(R.id.etLevPreReqDtlsLevRsn);
        etLevPreReqDtlsApprCmt = (EditText) findViewById(R.id.etLevPreReqDtlsApprCmt);
        etLevPreReqDtlsNoOfDays = (EditText) findViewById(R.id.etLevPreReqDtlsNoOfDays);
        btnLevPreReqDtlsEdit = (Button) findViewById(R.id.btnLevPreReqDtlsEdit);
        btnLevPreReqDtlsCanLev = (Button) findViewById(R.id.btnLevPreReqDtlsCanLev);
        btnLevpPreReqDtlsExit = (Button) findViewById(R.id.btnLevpPreReqDtlsExit);
        spnLevPreReqDtlsLevTyp = (Spinner) findViewById(R.id.spnLevPreReqDtlsLevTyp);
        spnLevPreReqDtlsLevStat = (Spinner) findViewById(R.id.spnLevPreReqDtlsLevStat);
        imgTodt = (ImageView) findViewById(R.id.imgTodt);
        imgFrmdt = (ImageView) findViewById(R.id.imgFrmdt);

        // empCode is the logged-in user's code from the session. It is sent as loggedInUser, and
        // populateSpinnerData does nothing when it is null.
        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        empCode = user.get("empCode");
        lCon = new LeaveDao(context);
        // The leave to display must arrive in the intent as "selectedLeave"; the code below
        // dereferences it without a check, so onCreate cannot complete without it.
        leave = (Leave) getIntent().getSerializableExtra("selectedLeave");
        readOnly = getIntent().getBooleanExtra("readOnly", false);
        read = getIntent().getBooleanExtra("read" , false);

        // Maps a leave type code to its spinner position. Position 0 is the prompt entry that
        // populateSpinnerData puts first, so the codes start at 1; for example, a leave of type
        // "12" selects position 3.
        leaveTypMap = new HashMap<Object, Integer>();
        leaveTypMap.put("", 0);
        leaveTypMap.put("10", 1);
        leaveTypMap.put("11", 2);
        leaveTypMap.put("12", 3);
        leaveTypMap.put("13", 4);

        // Maps a status code to its position in the status spinner, which has no prompt entry, so
        // positions start at 0; for example, a PENDING_CANCELLATION leave selects position 3.
        leaveStatusMap = new HashMap<Object, Integer>();
        leaveStatusMap.put("APPROVED", 0);
        leaveStatusMap.put("CANCELLED", 1);
        leaveStatusMap.put("PENDING_APPROVAL", 2);
        leaveStatusMap.put("PENDING_CANCELLATION", 3);
        leaveStatusMap.put("REJECTED", 4);

        // Locks the leave number, employee fields and comment box before the status check below,
        // which re-enables the comment box for cancellable leaves.
        setDefaultData();

        // Set  Listeners
        addButtonListener();
        // These copies from the Leave feed the cancel request. The form-derived values here are
        // read before populateLeaveData fills the views, so the cancel confirmation reads them
        // again just before sending.
        lc_status = leave.getLevStatus();
        lc_leavtype = leave.getLevType();
        lv_raiseOn = leave.getCrTs();
        leavDtNoofDays = etLevPreReqDtlsNoOfDays.getText().toString();
        leaveFromdateVal = lblLevPreReqDtlsFrmDtVal.getText().toString();
        leaveTodateVal = lblLevPreReqDtlsToDtVal.getText().toString();
        leaveEmpDtlsId = etLevPreReqDtlsLevNo.getText().toString();
        leveEmpCommnt = etLevPreReqDtlsApprCmt.getText().toString();

        // A DRAFT leave gets a gray Edit button, but setEnableDisableFields later turns it back
        // on, so only its look differs. Any other status relabels it as the approvers button,
        // which fetches the approval trail.
        if(lc_status.equals("DRAFT")){
            btnLevPreReqDtlsEdit.setEnabled(false);
            btnLevPreReqDtlsEdit.setBackgroundColor(getResources().getColor(R.color.Gray));

        }else{
            btnLevPreReqDtlsEdit.setEnabled(true);
            btnLevPreReqDtlsEdit.setText(getString(R.string.appprovers));
            btnLevpPreReqDtlsExit.setEnabled(true);

        }

        // Only pending-approval or approved leaves can be cancelled, and only then is the comment
        // box, which carries the cancellation reason, made editable.
        if((lc_status.equals(getString(R.string.PENDING_APPROVAL))) || lc_status.equals("APPROVED")) {
            btnLevPreReqDtlsCanLev.setEnabled(true);
            etLevPreReqDtlsApprCmt.setEnabled(true);
        }else {
            btnLevPreReqDtlsCanLev.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
            btnLevPreReqDtlsCanLev.setEnabled(false);
        }

        // A database error is only printed, and onCreate carries on with the remaining setup.
        try {
            populateSpinnerData();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // The spinners must be populated before populateLeaveData, whose setSelection positions
        // index into these adapters.
        addSpinnerListners();
        // Captured again on each Edit click; that later copy is the value the details request
        // sends.
        ls_edtLevPreReqDtlsLevNo = etLevPreReqDtlsLevNo.getText().toString();

        populateLeaveData();
        setEnableDisableFields();

        final Calendar c = Calendar.getInstance(Locale.ENGLISH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);


    }

    @Override
    protected void attachBaseContext(Context base) {

        // Runs before onCreate, so resources resolve in the stored language from the start.
        String language1 = Constants.getPreference(base, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(base, new Locale(language1)));
    }

    /**
     * Copies the Leave into the form. The type and status spinners are positioned through the two
     * maps. A code missing from a map makes get return null, unboxing that to int throws, and the
     * catch leaves the spinner on its current item.
     */
    private void populateLeaveData() {
        String levId = Long.toString(leave.getLevId());
        etLevPreReqDtlsLevNo.setText(levId);

        String empCode = leave.getEmpCode();
        // Keeps the leave owner's code for the cancel request, apart from the logged-in user's
        // static empCode, which this local shadows.
        lc_empCode  = empCode;
        etLevPreReqDtlsEmpNo.setText(empCode);
        String empNm = leave.getEmpNm();
        etLevPreReqDtlsEmpNm.setText(empNm);
        try {
            int selectedLevTyp = leaveTypMap.get(leave.getLevType());
            spnLevPreReqDtlsLevTyp.setSelection(selectedLevTyp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String levRsn = leave.getLevReason();
        etLevPreReqDtlsLevRsn.setText(levRsn);

        String frmDt = leave.getFromDt();
        lblLevPreReqDtlsFrmDtVal.setText(frmDt);
        String toDt = leave.getToDt();
        lblLevPreReqDtlsToDtVal.setText(toDt);
        try {
            int selectedStat = leaveStatusMap.get(leave.getLevStatus());
            spnLevPreReqDtlsLevStat.setSelection(selectedStat);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String levNoDys = leave.getLevNoOfDys();
        etLevPreReqDtlsNoOfDays.setText(levNoDys);

    }

    /**
     * Each listed control is enabled exactly when the readOnly intent flag is true, while both
     * spinners are dimmed to 40% opacity in either case.
     */
    private void setEnableDisableFields() {
        lblLevPreReqDtlsFrmDtVal.setEnabled(readOnly);
        lblLevPreReqDtlsToDtVal.setEnabled(readOnly);
        etLevPreReqDtlsNoOfDays.setEnabled(readOnly);
        etLevPreReqDtlsLevRsn.setEnabled(readOnly);
        imgTodt.setEnabled(readOnly);
        imgFrmdt.setEnabled(readOnly);
        spnLevPreReqDtlsLevTyp.setEnabled(readOnly);
        spnLevPreReqDtlsLevTyp.setAlpha(0.4f);
        spnLevPreReqDtlsLevStat.setEnabled(readOnly);
        spnLevPreReqDtlsLevStat.setAlpha(0.4f);
        cbDelEmp.setEnabled(readOnly);
        // Leaves the Edit button enabled whatever onCreate decided for a DRAFT leave.
        if (!btnLevPreReqDtlsEdit.isEnabled()) {
            btnLevPreReqDtlsEdit.setEnabled(true);
        }

    }

    private void addSpinnerListners() {
        spnLevPreReqDtlsLevTyp.setOnItemSelectedListener(this);
        spnLevPreReqDtlsLevStat.setOnItemSelectedListener(this);
    }

    /**
     * Builds both spinner adapters from LeaveDao code lists. The type list gets a synthetic entry
     * with code id "0" and the prompt text at the front, which is why leaveTypMap starts at 1; the
     * status list is used as loaded. ArrayAdapter shows each CodeMaster through its toString.
     */
    private void populateSpinnerData() throws SQLException {

        if (empCode != null) {
            codMstList.clear();
            // Both lookups go to the DAO, and an SQLException from either propagates to onCreate.
            codMst = lCon.findCodeMstList(Constants.Codes.LEAVE_TYPE);
            levStat = lCon.findCodeMstList(Constants.Codes.LEAVE_STATUS);
            CodeMaster codeMaster = new CodeMaster();
            codeMaster.setCodeId("0");
            codeMaster.setCodeDesc(getString(R.string.auth_prompt));
            codMstList.add(codeMaster);

            codMstList.addAll(codMst);

            ArrayAdapter<CodeMaster> appCodTyp = new ArrayAdapter<CodeMaster>(this, R.layout.spinner_item, codMstList.toArray(new CodeMaster[codMstList.size()]));
            appCodTyp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLevPreReqDtlsLevTyp.setAdapter(appCodTyp);

            codMstStatLst.addAll(0,(levStat));

            ArrayAdapter<CodeMaster> appCodStat = new ArrayAdapter<CodeMaster>(this, R.layout.spinner_item,
                    codMstStatLst.toArray(new CodeMaster[codMstStatLst.size()]));
            appCodStat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnLevPreReqDtlsLevStat.setAdapter(appCodStat);

        }
    }

    private void addButtonListener() {
        btnLevPreReqDtlsEdit.setOnClickListener(this);
        btnLevPreReqDtlsCanLev.setOnClickListener(this);
        btnLevpPreReqDtlsExit.setOnClickListener(this);
    }

    /**
     * These fields are never edited by the user here. The number, employee code and name come from
     * the leave, and the comment box stays locked until onCreate sees a cancellable status.
     */
    private void setDefaultData() {
        etLevPreReqDtlsEmpNm.setEnabled(false);
        etLevPreReqDtlsLevNo.setEnabled(false);
        etLevPreReqDtlsApprCmt.setEnabled(false);
        etLevPreReqDtlsEmpNo.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLevPreReqDtlsEdit:
                // Approvers button: needs connectivity. It refreshes the static leave number from
                // the view and posts it to the view-addition-details endpoint.
                if (isClicked) {
                    if (connectionDetector.isConnectingToInternet()) {
                        ls_edtLevPreReqDtlsLevNo = etLevPreReqDtlsLevNo.getText().toString();
                        HttpAsyncDetailsTask httpAsyncDetailsTask = new HttpAsyncDetailsTask();
                        httpAsyncDetailsTask.execute(new String[]{webserviceTask.URL+ webserviceTask.LEAVE_URL+webserviceTask.ST_EXCEPTION_VIEW_ADDITION_DETAILS});
                    } else {
                        dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                    }
                }
                break;

            case R.id.btnLevPreReqDtlsCanLev:
                // A cancellation requires a comment; an empty box shows the cancellation_reason
                // prompt and sends nothing.
                if(etLevPreReqDtlsApprCmt.getText().toString().isEmpty()){
                    dialogBox(getString(R.string.cancellation_reason));

                }else{
               // The status is checked again here before the user is asked to confirm.
               if((lc_status.equals(getString(R.string.PENDING_APPROVAL))) || lc_status.equals("APPROVED")) {

                   AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,ProgressDialog.THEME_HOLO_LIGHT);
                    alertDialog.setCancelable(false);
                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to Cancel Leave?");
                    // No only closes the dialog.
                    alertDialog.setNegativeButton(getString(R.string.STR_N),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.setPositiveButton(getString(R.string.STR_Y),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                // Re-reads the form into the static fields on the UI thread, so
                                // the background task sends what the user sees, then posts to the
                                // cancel endpoint.
                                if (connectionDetector.isConnectingToInternet()) {
                                 leavDtNoofDays = etLevPreReqDtlsNoOfDays.getText().toString();
                                 leaveFromdateVal = lblLevPreReqDtlsFrmDtVal.getText().toString();
                                 leaveTodateVal = lblLevPreReqDtlsToDtVal.getText().toString();
                                 leaveEmpDtlsId = etLevPreReqDtlsLevNo.getText().toString();
                                 leveEmpCommnt = etLevPreReqDtlsApprCmt.getText().toString();
                                 HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
                                 httpAsyncTask.execute(new String[]{webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_CANCEL});
                                } else {
                                 dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                                 }
                                }
                             });


                    final AlertDialog a = alertDialog.create();
                    a.show();
                    // getButton returns the buttons only after the dialog has been shown, so the
                    // styling has to follow show().
                    final Button positive = a.getButton(AlertDialog.BUTTON_POSITIVE);
                    positive.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                    positive.setTextColor(Color.WHITE);
                    final Button negative = a.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negative.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                    negative.setTextColor(Color.WHITE);
                }
            }
            break;



            case R.id.btnLevpPreReqDtlsExit:
                finish();

                break;
            // onCreateDialog builds a date picker only for ids 1 and 2, and returns null for any
            // other id.
            case R.id.imgFrmdt:
                showDialog(Constants.Common.TWO);
                break;
            case R.id.imgInTym:
                showDialog(3);
                break;
            case R.id.imgOutTym:
                showDialog(4);
                break;
            case R.id.imgTodt:
                showDialog(Constants.Common.ONE);
                break;

            default:
                break;
        }

    }
    /**
     * Shows a message through Dialogbox, selected by a key string; a title is added only for the
     * "savedrf" key.
     */
    private  void dialogBox(String key){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,ProgressDialog.THEME_HOLO_LIGHT);
        if (key == "savedrf") {
            builder.setTitle("Leave request has been saved successfully");
        }
        Dialogbox dbx = new Dialogbox(context);
        dbx.createDialog(key,builder);
    }

    /**
     * Selections in either spinner trigger no action; these callbacks only satisfy the listener
     * interface.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * To-date picker: writes the chosen date, formatted by DateUtil, into the to-date label only.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,int selectedDay) {
            String date = DateUtil.setSelectedDateInSDF(selectedYear,selectedMonth,selectedDay);
            lblLevPreReqDtlsToDtVal.setText(date);
        }
    };

    /**
     * From-date picker: writes the same date into both labels, so after a from date is picked the
     * range covers one day until a to date is picked.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,int selectedDay) {
            String date = DateUtil.setSelectedDateInSDF(selectedYear,selectedMonth,selectedDay);
            lblLevPreReqDtlsFrmDtVal.setText(date);
            lblLevPreReqDtlsToDtVal.setText(date);
        }

    };

    /**
     * Both cases open the picker on today's date, and each returning case overwrites the -1
     * starting values. The activity's managed-dialog mechanism calls this once per id and reuses
     * the dialog afterwards.
     */
    protected Dialog onCreateDialog(int id) {

        final Calendar c = Calendar.getInstance(Locale.ENGLISH);
        int year = -1, month = -1, day = -1;
        switch (id) {

            case 1:

                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, datePickerListener, year, month, day);

            case 2:

                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, datePickerListener1, year, month, day);
        }
        return null;
    }


    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Up closes this screen just as the Exit button does.
                finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the cancellation for the current leave behind a non-cancelable progress dialog, so the
     * user cannot act while the request is in flight.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(LevPreReqDtlsActivity.this);
            dialog.setMessage("Loading..");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls) {
            // accumulate on a new key behaves like put. A JSONException is only printed, and the
            // partly built object is still sent.
            JSONObject json = new JSONObject();

                   try {

                      json.accumulate("empLeaveTp",lc_leavtype);
                      json.accumulate("noOfDays", leavDtNoofDays);
                      json.accumulate("leaveFrom", leaveFromdateVal);
                      json.accumulate("leaveTo", leaveTodateVal);
                      json.accumulate("status", lc_status);
                      json.accumulate("loggedInUser", empCode);
                      json.accumulate("empLeaveDtlsId", leaveEmpDtlsId);
                      json.accumulate("empCode", lc_empCode);
                      json.accumulate("cancelComments", leveEmpCommnt);

                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // The JSON text and the endpoint go to webserviceTask, whose returned string is
                // handed to onPostExecute.
                String jsonString = json.toString();
                return webserviceTask.getWEbserviceResult(urls[0],jsonString);
        }

        @Override
        protected void onPostExecute(String s) {

            try {
                // The dismiss is guarded, and the field is cleared in finally so the reference is
                // dropped even if dismissing throws.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally {
                dialog = null;
            }
            JSONObject obj = null;
            String messageFromWs= "";
            try {
                // Reads errorLogs from the reply. If parsing fails or the key is missing,
                // messageFromWs stays empty and the generic failure message is shown. Any text
                // other than "null" is a server message shown as is, and the text "null" counts as
                // success.
                obj=new JSONObject(s);
                messageFromWs=obj.getString("errorLogs");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(messageFromWs.equals("")){
                String messageToShow = getString(R.string.FLAG_FAIL);
                dbx.dialogBoxMsg(messageToShow);
            }else if(!messageFromWs.equals("null")){
                Dialogbox  dialogbox = new Dialogbox(LevPreReqDtlsActivity.this);
                dialogbox.commonAlertDialog(messageFromWs);
            }else{

                String messageToShow = getString(R.string.Leave_CANC_SUCC);
                dbx.dialogBoxMsg(messageToShow);

            }
             // Result code 5000 is set whatever the outcome, so the calling screen receives it
             // once this activity finishes.
             Intent returnIntent = new Intent();
            setResult(5000,returnIntent);
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the approval trail of the current leave, then shows it with viewadditionaldetails.
     */
    private class HttpAsyncDetailsTask extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(LevPreReqDtlsActivity.this);
            dialog.setMessage("Loading..");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls) {

            JSONObject json = new JSONObject();
            try {
                // The id comes from the static copy taken on the UI thread, because views must not
                // be read from this background thread.
                json.accumulate("workflowType","LEAVE");
                json.accumulate("workflowTypeId",ls_edtLevPreReqDtlsLevNo);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            String jsonString = json.toString();

            return webserviceTask.getWEbserviceResult(urls[0], jsonString);
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally {
                dialog = null;
            }
            try {

                // Expects a JSON array of approval entries. A reply that is not an array, or an
                // entry without one of the keys, throws; the error is printed and no dialog
                // appears. With an empty array the loop body never runs, so the dialog shows
                // whatever the static approver fields already held.
                JSONArray dataArray = new JSONArray(result);
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    {
                        // Entry 0 fills the first approver slot and entry 1 the second, which
                        // stays blank when there is no entry 1.
                        lv_approveNm = dataArray.getJSONObject(0).getString("approvedByNm");
                        lv_apprvcmnt = dataArray.getJSONObject(0).getString("comments");
                        lv_appoveOn = dataArray.getJSONObject(0).getString("approvedOnDt");

                        // optJSONObject returns null when index 1 is absent, rather than throwing
                        // as getJSONObject would.
                        JSONObject second = dataArray.optJSONObject(1);
                        appoveronDate = second == null ? "" : second.getString("approvedOnDt");
                        approverByNm = second == null ? "" : second.getString("approvedByNm");
                        approvercmnt = second == null ? "" : second.getString("comments");

                    }
                }
                viewadditionaldetails();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Builds a dialog from lyt_excep_detail_alert showing when the leave was raised and each
     * approver's name, comment and date. Every label uses Arial loaded from the app assets.
     */
    @SuppressWarnings("deprecation")
    public void viewadditionaldetails() {

        LayoutInflater li = LayoutInflater.from(this);
        View dialogView = li.inflate(R.layout.lyt_excep_detail_alert, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);

        Typeface typeFaceArial = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
        TextView tvRaise = (TextView) dialogView.findViewById(R.id.tv_raise);
        TextView tvApp1 = (TextView) dialogView.findViewById(R.id.tv_app1);
        TextView tvApp1Cmnt = (TextView) dialogView.findViewById(R.id.tv_app1_cmnt);
        TextView tvApp1On = (TextView) dialogView.findViewById(R.id.tv_app1_on);
        TextView tvApp2 = (TextView) dialogView.findViewById(R.id.tv_app2);
        TextView tvApp2Cmnt = (TextView) dialogView.findViewById(R.id.tv_app2_cmnt);
        TextView tvApp2On = (TextView) dialogView.findViewById(R.id.tv_app2_on);

        TextView txtRaise = (TextView) dialogView.findViewById(R.id.txt_raise);
        TextView txtApp1 = (TextView) dialogView.findViewById(R.id.txt_app1);
        TextView txtApp1Cmnt = (TextView) dialogView.findViewById(R.id.txt_app1_cmnt);
        TextView txtApp1On = (TextView) dialogView.findViewById(R.id.txt_app1_on);
        TextView txtApp2 = (TextView) dialogView.findViewById(R.id.txt_app2);
        TextView txtApp2Cmnt = (TextView) dialogView.findViewById(R.id.txt_app2_cmnt);
        TextView txtApp2On = (TextView) dialogView.findViewById(R.id.txt_app2_on);

        tvRaise.setTypeface(typeFaceArial);
        tvApp1.setTypeface(typeFaceArial);
        tvApp1Cmnt.setTypeface(typeFaceArial);
        tvApp1On.setTypeface(typeFaceArial);
        tvApp2.setTypeface(typeFaceArial);
        tvApp2Cmnt.setTypeface(typeFaceArial);
        tvApp2On.setTypeface(typeFaceArial);

        txtRaise.setTypeface(typeFaceArial);
        txtApp1.setTypeface(typeFaceArial);
        txtApp1Cmnt.setTypeface(typeFaceArial);
        txtApp1On.setTypeface(typeFaceArial);
        txtApp2.setTypeface(typeFaceArial);
        txtApp2Cmnt.setTypeface(typeFaceArial);
        txtApp2On.setTypeface(typeFaceArial);
        // Raised-on is the leave's creation timestamp captured in onCreate.
        tvRaise.setText(lv_raiseOn);

        tvApp1.setText(lv_approveNm);
        tvApp1Cmnt.setText(lv_apprvcmnt);
        tvApp1On.setText(lv_appoveOn);

        tvApp2.setText(approverByNm);
        tvApp2Cmnt.setText(approvercmnt);
        tvApp2On.setText(appoveronDate);

        // JSON nulls read through getString arrive as the text "null", so that text and empty
        // values are cleared and never appear on screen.
        if(lv_appoveOn.equals("null") || lv_appoveOn.equals("")){
            tvApp1On.setText("");
        }if(lv_approveNm.equals("null") || lv_approveNm.equals("")){
            tvApp1.setText("");
        }if(lv_apprvcmnt.equals("null") || lv_apprvcmnt.equals("")){
            tvApp1Cmnt.setText("");
        } if(appoveronDate.equals("null") || appoveronDate.equals("")){
            tvApp2On.setText("");
        }
        if(approverByNm.equals("null") || approverByNm.equals("")){
            tvApp2.setText("");
        } if(approvercmnt.equals("null") || approvercmnt.equals("")){
            tvApp2Cmnt.setText("");
        }

        // OK has no extra action; the dialog dismisses itself when the button is pressed.
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {

            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Styled after show() for the same reason as the cancel dialog's buttons.
        final Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
        positive.setTextColor(Color.WHITE);
    }
}
