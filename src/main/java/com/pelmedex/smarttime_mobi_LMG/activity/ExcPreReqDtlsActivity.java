/*
 * Shows one already-raised exception request, handed in as a serialized object, on a read-only
 * details screen, and lets the user either view its approval history from the server or cancel it
 * through a web service. onCreate reads the request and session data, then populateSpinnerData
 * fills the two disabled spinners, and populateExceptionData copies the request into the form. The
 * approvers button starts HttpAsyncDetailsTask, which stores approver fields that
 * viewadditionaldetails then shows in a dialog. The cancel button asks for confirmation and then
 * starts HttpAsyncCancelRequistTask. Both tasks post JSON built from the shared excp and session
 * fields, and each reacts to the reply on the main thread.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CopyDbFromDevice;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.dao.ExceptionDao;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.ExceptionTypeModel;
import com.pelmedex.smarttime_mobi_LMG.model.Excp;
import com.pelmedex.smarttime_mobi_LMG.model.ExcpForModel;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick dispatches on the view id for the approvers,
 * cancel and exit buttons.
 */
public class ExcPreReqDtlsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The unprefixed three hold the second approver's date, name and comment. The lx_ fields hold
     * the raised-on time and the first approver's name, date and comment. HttpAsyncDetailsTask
     * fills the approver fields and viewadditionaldetails reads them. They start as empty strings,
     * so a reply that lacks them leaves the dialog blank.
     */
    String appoveronDate = "", approverByNm = "", approvercmnt = "",
            lx_raiseOn = "", lx_approveNm = "", lx_appoveOn = "", lx_apprvcmnt = "";
    WebserviceTask webserviceTask;
    ConnectionDetector connectionDetector;
    CommonConvertInputStream commonConvertInputStream;
    /**
     * Encrypted user name taken from the session in onCreate and sent as authenticationFlag in the
     * cancel request.
     */
    String str_EncryptCode = "";
    // UI Controller variables
    EditText etPreReqDtlsExcNo;
    EditText etPreReqDtlsEmpNm;
    EditText etPreReqDtlsEmpCmt;
    TextView lblPreReqDtlsExcNo, lblPreReqDtlsEmpNm,
            lblPreReqDtlsExcTyp, lblPreReqDtlsExcFor, lblPreReqDtlsFrmDt,
            lblPreReqDtlsToDt, lblPreReqDtlsFrmDtVal, lblPreReqDtlsToDtVal,
            lblPreReqDtlsOutTm, lblPreReqDtlsInTm, lblPreReqDtlsInTmVal, lblPreReqDtlsOutTmVal,lblPreReqDtlsInTm2, lblPreReqDtlsInTmVal2, lblPreReqDtlsOutTm2, lblPreReqDtlsOutTmVal2,lblPreReqDtlsExcStat,lblPreReqDtlsEmpCmt;
    /**
     * Exception number read from the form on the main thread just before a task starts. The
     * background thread then puts it in the details request, so it must be set before execute.
     */
    String excePreReqDtlsExcNo = "" ;
    Button btnPreReqDtlsEdit, btnPreReqDtlsCanExc, btnPreReqDtlsSubmit, btnPreReqDtlsExit;
    TextView blank1;
    TextView titleView;
    ImageView imgTodt, imgFrmdt, imgInTym, imgOutTym;
    Dialogbox dbx;
    /**
     * Activity reference kept for the DAO, the dialogs and the database copy, which need a
     * Context.
     */
    final Context context = this;
    Spinner spnPreReqDtlsExcTyp, spnPreReqDtlsExcFor;
    EditText spnPreReqDtlsExcRsn,spnPreReqDtlsExcStat;
    String codId = "", codDesc = "";
    String forId = "", forDesc = "";
    private ArrayList<ExceptionTypeModel> excpTypeList;
    private ExceptionTypeModel exceptionTypeModel;
    TextView lblExcPreReqDtlsRsn;
    String rsnId = "";
    String statId = "", statDesc = "";
    private ArrayList<ExcpForModel> excpForModelArrayList;
    private ExcpForModel excpForModel;
    SimpleDateFormat sdf;
    /**
     * Times parsed from the request in populateExceptionData. Only their HH:mm form is shown.
     */
    Date date1, date2, date3, date4;
    String empCode = "", empNm = "";
    SessionManager session = null;
    /**
     * Fixed when the activity object is built, so every timestamp that setExcDataTosave derives
     * from it is the screen's opening time, not the time of the save.
     */
    Date dateNow = new Date();
    ExceptionDao eCon = null;
    int hour, minute;
    String inTime = "", outTime = "";
    String Stat = "";
    boolean read;
    List<CodeMaster> excStat = null;
    List<CodeMaster> excRsn = null;
    List<CodeMaster> codMstList = new ArrayList<CodeMaster>();
    List<CodeMaster> codMstForLst = new ArrayList<CodeMaster>();
    List<CodeMaster> codMstStatLst = new ArrayList<CodeMaster>();
    /**
     * Chooses which branch of the approvers button runs. It starts true and the save branch sets
     * it back to true.
     */
    private boolean isClicked = true;
    boolean readOnly;
    /**
     * Replaced in onCreate by the intent extra. Later code reads that instance as the source
     * request.
     */
    Excp excp = new Excp();

    /**
     * Runs before onCreate, so wrapping the base context with the stored language's locale makes
     * every resource lookup on this screen use that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String languageCode = Constants.getPreference(newBase, Constants.LANG);

        final Locale locale = new Locale(languageCode);
        Context context = Constants.getLanguageAwareContext(newBase, locale);
        super.attachBaseContext(context);
    }


    /**
     * The order matters here. The views and the intent extra must be loaded before
     * populateSpinnerData, and that method must build its lists before populateExceptionData
     * searches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_new_excp_pre_details);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final String languageCode = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), languageCode);
        // The "kp" language code switches the whole window to right-to-left. Any other code forces
        // left-to-right. Layout direction exists only from API 17, so older devices keep the
        // default.
        if (languageCode.equals("kp")) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)  // Android 4.2 or higher
            {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }
        }else{
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)  // Android 4.2 or higher
            {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.Exceptiondtls));
        titleView.setTextColor(Color.WHITE);

        lblPreReqDtlsExcNo = (TextView) findViewById(R.id.lblPreReqDtlsExcNo);
        lblPreReqDtlsEmpNm = (TextView) findViewById(R.id.lblPreReqDtlsEmpNm);
        lblPreReqDtlsExcTyp = (TextView) findViewById(R.id.lblPreReqDtlsExcTyp);
        lblPreReqDtlsExcFor = (TextView) findViewById(R.id.lblPreReqDtlsExcFor);
        lblPreReqDtlsFrmDt = (TextView) findViewById(R.id.lblPreReqDtlsFrmDt);
        lblPreReqDtlsFrmDtVal = (TextView) findViewById(R.id.lblPreReqDtlsFrmDtVal);
        lblPreReqDtlsToDt = (TextView) findViewById(R.id.lblPreReqDtlsToDt);
        lblPreReqDtlsToDtVal = (TextView) findViewById(R.id.lblPreReqDtlsToDtVal);
        lblPreReqDtlsInTm = (TextView) findViewById(R.id.lblPreReqDtlsInTm);
        lblPreReqDtlsInTm2 = (TextView) findViewById(R.id.lblPreReqDtlsInTm2);
        lblPreReqDtlsInTmVal = (TextView) findViewById(R.id.lblPreReqDtlsInTmVal);
        lblPreReqDtlsInTmVal2 = (TextView) findViewById(R.id.lblPreReqDtlsInTmVal2);
        lblPreReqDtlsOutTm = (TextView) findViewById(R.id.lblPreReqDtlsOutTm);
        lblPreReqDtlsOutTm2 = (TextView) findViewById(R.id.lblPreReqDtlsOutTm2);
        lblPreReqDtlsOutTmVal = (TextView) findViewById(R.id.lblPreReqDtlsOutTmVal);
        lblPreReqDtlsOutTmVal2 = (TextView) findViewById(R.id.lblPreReqDtlsOutTmVal2);
        lblExcPreReqDtlsRsn = (TextView) findViewById(R.id.lblPreReqDtlsRsn);
        lblPreReqDtlsExcStat = (TextView) findViewById(R.id.lblPreReqDtlsExcStat);
        lblPreReqDtlsEmpCmt = (TextView) findViewById(R.id.lblPreReqDtlsEmpCmt);
        btnPreReqDtlsSubmit = (Button) findViewById(R.id.btnPreReqDtlsSubmit);
        btnPreReqDtlsSubmit.setOnClickListener(this);
        blank1 = (TextView) findViewById(R.id.blank1);
        etPreReqDtlsExcNo = (EditText) findViewById(R.id.etPreReqDtlsExcNo);
        etPreReqDtlsEmpNm = (EditText) findViewById(R.id.etPreReqDtlsEmpNm);
        etPreReqDtlsEmpCmt = (EditText) findViewById(R.id.etPreReqDtlsEmpCmt);
        btnPreReqDtlsEdit = (Button) findViewById(R.id.btnPreReqDtlsEdit);
        btnPreReqDtlsCanExc = (Button) findViewById(R.id.btnPreReqDtlsCanExc);
        btnPreReqDtlsExit = (Button) findViewById(R.id.btnPreReqDtlsExit);
        spnPreReqDtlsExcTyp = (Spinner) findViewById(R.id.spnPreReqDtlsExcTyp);
        spnPreReqDtlsExcFor = (Spinner) findViewById(R.id.spnPreReqDtlsExcFor);
        spnPreReqDtlsExcRsn = (EditText) findViewById(R.id.spnPreReqDtlsExcRsn);
        spnPreReqDtlsExcStat = (EditText) findViewById(R.id.spnPreReqDtlsExcStat);
        imgTodt = (ImageView) findViewById(R.id.imgTodt);
        imgFrmdt = (ImageView) findViewById(R.id.imgFrmdt);
        imgInTym = (ImageView) findViewById(R.id.imgInTym);
        imgOutTym = (ImageView) findViewById(R.id.imgOutTym);
        // The caller must supply the request under "selectedExcp". Its status and creation time
        // are copied here, and the rest is read later from the field.
        excp = (Excp) getIntent().getSerializableExtra("selectedExcp");
        Stat = excp.getExcStatus();
        lx_raiseOn = excp.getCrTs();
        dbx = new Dialogbox(this);

        webserviceTask = new WebserviceTask();
        commonConvertInputStream = new CommonConvertInputStream(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // The former edit button is relabelled so that it opens the approver history.
        btnPreReqDtlsEdit.setEnabled(true);
        btnPreReqDtlsEdit.setText(getString(R.string.appprovers));

        // Both flags default to false when the caller omits them.
        readOnly = getIntent().getBooleanExtra("readOnly", false);
        read = getIntent().getBooleanExtra("read", false);

        // A request that is already cancelled or rejected cannot be cancelled again, so its cancel
        // button is greyed and disabled. Any other status leaves the button active.
        if (Stat.equals("CANCELLED") || Stat.equals("REJECTED")) {
            btnPreReqDtlsSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
            btnPreReqDtlsSubmit.setEnabled(false);

        } else {
            btnPreReqDtlsSubmit.setEnabled(true);
            btnPreReqDtlsSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_selector_1));
        }
        session = new SessionManager(getApplicationContext());
        // get user data from session
        HashMap<String, String> user = session.getUserDetails();


        // The logged-in employee's code is used as the acting user in the cancel payload and in a
        // locally saved copy.
        empCode = user.get("empCode");
        empNm = user.get("empNm");
        str_EncryptCode = user.get("encryptedUsrNm");
        eCon = new ExceptionDao(context);
        // The type, status and "for" fields only display the stored values, so the user cannot
        // change them.
        spnPreReqDtlsExcTyp.setEnabled(false);
        spnPreReqDtlsExcStat.setEnabled(false);
        spnPreReqDtlsExcFor.setEnabled(false);
        addButtonListener();

        // If the code-master lookup throws, the lists are never built. The searches in
        // populateExceptionData then fail inside their own catch blocks and leave the spinners at
        // their defaults.
        try {
            populateSpinnerData();
        } catch (SQLException e1) {

            e1.printStackTrace();
        }
        populateExceptionData();
        // The current hour and minute are read with an English calendar, so the values do not
        // depend on the device locale.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);

        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    /**
     * Copies the request into the form. Every time row is hidden first, and each one is shown
     * again only when its stored value is not the literal text "null". A request with just one
     * in-time and one out-time therefore shows two rows.
     */
    private void populateExceptionData() {
        lblPreReqDtlsInTm.setVisibility(View.GONE);
        lblPreReqDtlsInTmVal.setVisibility(View.GONE);
        lblPreReqDtlsInTm2.setVisibility(View.GONE);
        lblPreReqDtlsInTmVal2.setVisibility(View.GONE);
        lblPreReqDtlsOutTm.setVisibility(View.GONE);
        lblPreReqDtlsOutTmVal.setVisibility(View.GONE);
        lblPreReqDtlsOutTm2.setVisibility(View.GONE);
        lblPreReqDtlsOutTmVal2.setVisibility(View.GONE);
        String excpNo = excp.getExcNo();
        etPreReqDtlsExcNo.setText(excpNo);
        String empNm = excp.getEmpNm();
        etPreReqDtlsEmpNm.setText(empNm);
        String fromDt = excp.getFromDt();
        lblPreReqDtlsFrmDtVal.setText(fromDt);
        String toDt = excp.getToDt();
        lblPreReqDtlsToDtVal.setText(toDt);
        String empCmnts = excp.getEmpComments();
        etPreReqDtlsEmpCmt.setText(empCmnts);


        // Stored times come as HH:mm:ss and are shown as HH:mm. For example, "08:30:00" becomes
        // "08:30".
        sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        String DtStr = "";

        // The in-times share one try block, so a parse failure on the first one also skips the
        // second. The out-times are in a separate block and are still tried.
        try {
            if (!("null".equalsIgnoreCase(excp.getInTs()))) {


                date1 = sdf.parse(excp.getInTs());
                sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                DtStr = sdf.format(date1);

                lblPreReqDtlsInTmVal.setText(DtStr);
                lblPreReqDtlsInTm.setVisibility(View.VISIBLE);
                lblPreReqDtlsInTmVal.setVisibility(View.VISIBLE);

            }
            if (!("null".equalsIgnoreCase(excp.getInTs2()))) {


                date3 = sdf.parse(excp.getInTs2());
                sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                DtStr = sdf.format(date3);

                lblPreReqDtlsInTmVal2.setText(DtStr);
                lblPreReqDtlsInTm2.setVisibility(View.VISIBLE);
                lblPreReqDtlsInTmVal2.setVisibility(View.VISIBLE);

            }
        } catch (ParseException e) {

            e.printStackTrace();
        }

        try {
            if (!("null".equalsIgnoreCase(excp.getOutTs()))) {
                date2 = sdf.parse(excp.getOutTs());
                sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                DtStr = sdf.format(date2);

                lblPreReqDtlsOutTmVal.setText(DtStr);
                lblPreReqDtlsOutTm.setVisibility(View.VISIBLE);
                lblPreReqDtlsOutTmVal.setVisibility(View.VISIBLE);
            }
            if (!("null".equalsIgnoreCase(excp.getOutTs2()))) {

                date4 = sdf.parse(excp.getOutTs2());
                sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                DtStr = sdf.format(date4);

                lblPreReqDtlsOutTmVal2.setText(DtStr);
                lblPreReqDtlsOutTm2.setVisibility(View.VISIBLE);
                lblPreReqDtlsOutTmVal2.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {

            e.printStackTrace();
        }



        // The type spinner holds only the request's own entry, so a key match selects index 0. A
        // null list or null type is caught by the broad catch.
        try {
            Logger.e("excp.getExcType()","excp.getExcType()"+excp.getExcType());
            for (int i = 0; i < excpTypeList.size(); i++) {

                if (excp.getExcType().equalsIgnoreCase(excpTypeList.get(i).getKey()))
                    spnPreReqDtlsExcTyp.setSelection(i);

            }


            // When the stored reason equals the localized "select" text, a generic placeholder is
            // shown instead of a description.
            if (excp.getExcReason().equalsIgnoreCase(getResources().getString(R.string.select)))
            {
                spnPreReqDtlsExcRsn.setText(getResources().getString(R.string.commomselect));
            }else
            {
                spnPreReqDtlsExcRsn.setText(excp.getExcpReasonDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "for" spinner is matched the same way as the type spinner: the list holds one entry
        // built from the request, and the key comparison ignores case.
        try {
            Logger.e("excp.getExcFor()","excp.getExcFor()"+excp.getExcFor());
            for (int i = 0; i < excpForModelArrayList.size(); i++) {
                if (excpForModelArrayList.get(i).getKey().equalsIgnoreCase(excp.getExcFor()))
                    spnPreReqDtlsExcFor.setSelection(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            spnPreReqDtlsExcStat.setText(excp.getExcpStatusDesc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        spnPreReqDtlsExcStat.setEnabled(false);

    }


    /**
     * Only the approvers and exit buttons get this listener. The submit button gets it in
     * onCreate. The other cancel button is just coloured grey and gets no handler here.
     */
    private void addButtonListener() {
        btnPreReqDtlsEdit.setOnClickListener(this);
        btnPreReqDtlsCanExc.setBackgroundColor(getResources().getColor(R.color.Gray));
        btnPreReqDtlsExit.setOnClickListener(this);
    }

    /**
     * Each spinner gets a one-item adapter built from the request's own key and description, so it
     * can show only the stored value. The reason and status code lists are read from the local
     * code master through the DAO, and an SQLException goes back to onCreate.
     */
    private void populateSpinnerData() throws SQLException {
        excRsn = eCon.findCodeMstList(Constants.Codes.EXCEPTION_REASON);
        excStat = eCon.findCodeMstList(Constants.Codes.EXCEPTION_STATUS);
        // code for exctyp spinner
        excpTypeList = new ArrayList<>();
        exceptionTypeModel = new ExceptionTypeModel();
        exceptionTypeModel.setKey(excp.getExcType());
        exceptionTypeModel.setValue(excp.getExcpTypeDesc());
        excpTypeList.add(exceptionTypeModel);
        ArrayAdapter<ExceptionTypeModel> adapterExpTyp = new ArrayAdapter<ExceptionTypeModel>
                (this, R.layout.spinner_item, excpTypeList);
        spnPreReqDtlsExcTyp.setAdapter(adapterExpTyp);

        //code for spinner excfor
        excpForModelArrayList = new ArrayList<ExcpForModel>();
        excpForModel = new ExcpForModel();
        excpForModel.setKey(excp.getExcFor());
        excpForModel.setValue(excp.getExcpForDesc());
        excpForModelArrayList.add(excpForModel);
        ArrayAdapter<ExcpForModel> adapterExcpFor = new ArrayAdapter<ExcpForModel>
                (this, R.layout.spinner_item, excpForModelArrayList);
        spnPreReqDtlsExcFor.setAdapter(adapterExcpFor);
    }


    /**
     * For each handled button, a network call runs only after the connectivity check passes.
     * Otherwise the shared dialog tells the user to check the internet connection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPreReqDtlsEdit:
                // Pressing the approvers button marks the screen read-only before either branch
                // runs.
                readOnly = true;
                if (isClicked == true) {
                    // show the approver details fetched from the server
                    if (connectionDetector.isConnectingToInternet()) {

                        excePreReqDtlsExcNo = etPreReqDtlsExcNo.getText().toString();
                        HttpAsyncDetailsTask httpAsyncTask = new HttpAsyncDetailsTask();
                        // The endpoint is the base URL followed by the exception path and the
                        // view-details path.
                        httpAsyncTask.execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_VIEW_ADDITION_DETAILS);
                    } else {
                        dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                    }
                    break;
                } else {
                    // save the request locally
                    Excp excpSave = setExcDataTosave(new Excp());
                    String excNo = etPreReqDtlsExcNo.getText().toString();
                    eCon.updateReq(excpSave, excNo);
                    new CopyDbFromDevice().copyDbToSdcard(context);
                    dialogBox(getString(R.string.FLAG_UPDATE));
                    btnPreReqDtlsEdit.setEnabled(false);
                    isClicked = true;
                    break;
                }


            case R.id.btnPreReqDtlsSubmit:

                // Captured before the dialog opens, so the number stays fixed while the user
                // decides.
                excePreReqDtlsExcNo = etPreReqDtlsExcNo.getText().toString();

                // The confirmation cannot be dismissed by tapping outside it. Only Yes or No
                // closes it, and No does nothing else.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setCancelable(false);
                builder.setMessage("Are you sure you want to cancel?");

                builder.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled the dialog
                    }
                });
                builder.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (connectionDetector.isConnectingToInternet()) {
                            HttpAsyncCancelRequistTask httpAsyncCancelRequistTask = new HttpAsyncCancelRequistTask();
                            httpAsyncCancelRequistTask.execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_CANCEL_REQUEST);
                        } else {
                            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                        }
                    }
                });


                // The buttons are styled after show(), because an AlertDialog creates its buttons
                // only when it is shown, and getButton returns null before that.
                final AlertDialog dialog1 = builder.create();
                dialog1.show();
                Button buttonPositive = dialog1.getButton(Dialog.BUTTON_POSITIVE);
                buttonPositive.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                buttonPositive.setTextColor(Color.WHITE);
                Button buttonNegative = dialog1.getButton(Dialog.BUTTON_NEGATIVE);
                buttonNegative.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                buttonNegative.setTextColor(Color.WHITE);
                break;

            case R.id.btnPreReqDtlsExit:
                finish();
                break;
        }
    }

    /**
     * Posts a cancel request for the current exception. A blocking progress dialog stays up from
     * onPreExecute until onPostExecute dismisses it.
     */
    private class HttpAsyncCancelRequistTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;


        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ExcPreReqDtlsActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            // If accumulate throws partway through, the catch only logs it. The object built so
            // far is still sent.
            JSONObject object = new JSONObject();
            try {
                String languageCode = Constants.getPreference(getApplicationContext(), Constants.LANG);
                Constants.updateResources(getApplicationContext(), languageCode);
                String language = "";
                // The server receives a language name instead of the code: "kp" maps to ARABIC and
                // every other code maps to ENGLISH.
                if (languageCode.equals("kp")) {
                    language = "ARABIC";
                } else {
                    language = "ENGLISH";
                }
                String COUNTRY_CODE = Constants.getPreference(getApplicationContext(), "");


                // The status, creation time, creator and id come from the intent's request. The
                // dates come from the form labels, and the employee code is sent as both the owner
                // and the logged-in user.
                object.accumulate("status", excp.getExcStatus());
                object.accumulate("empCode", empCode);
                object.accumulate("fromDt", lblPreReqDtlsFrmDtVal.getText().toString());
                object.accumulate("toDt", lblPreReqDtlsToDtVal.getText().toString());
                object.accumulate("crTs", excp.getCrTs());
                object.accumulate("createUser", excp.getCreateUser());
                object.accumulate("excpId", excp.getExcNo());
                object.accumulate("language", language);
                object.accumulate("loggedInUser", empCode);
                object.accumulate("countryCode", COUNTRY_CODE);
                object.accumulate("authenticationFlag", str_EncryptCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = object.toString();
            // This call blocks on the background thread. Its reply string goes unchanged to
            // onPostExecute.
            String response = webserviceTask.getWEbserviceResult(urls[0], json);

            // keep the authentication value out of the log
            object.remove("authenticationFlag");
            Logger.e("ExceptionPreReqDtlsActivity json", "ExceptionPreReqDtlsActivity json" + object.toString());
            Logger.e("ExceptionPreReqDtlsActivity url", "ExceptionPreReqDtlsActivity url" + urls[0]);
            return response;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            Logger.e("ExceptionPreReqDtlsActivity result", "ExceptionPreReqDtlsActivity result" + result);

            // The dialog is dismissed defensively, because the window may already be gone. The
            // reference is cleared whatever happens.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }

            JSONObject jsonObject = null;
            try {
                boolean saveAndUpdateFlg = false;
                jsonObject = new JSONObject(result);
                // A missing flag reads as false and a missing errorLogs reads as "", so a reply
                // without either one shows an empty error alert.
                saveAndUpdateFlg = jsonObject.optBoolean("updateSuccessFlag");
                String error_msg = jsonObject.optString("errorLogs");
                if (saveAndUpdateFlg == true) {
                    Intent details = new Intent();
                    // Result code 1991 tells the calling screen that the request was cancelled.
                    // The intent carries no extras.
                    setResult(1991, details);
                    String sTitle = getString(R.string.FLAG_CANCEL_EXP);
                    dbx.dialogBoxMsg(sTitle);
                } else {
                    new Dialogbox(ExcPreReqDtlsActivity.this).commonAlertDialog(error_msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Fetches the approval history for the exception number held in excePreReqDtlsExcNo and then
     * opens the approver dialog.
     */
    private class HttpAsyncDetailsTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ExcPreReqDtlsActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            JSONObject object = new JSONObject();
            try {
                String languageCode = Constants.getPreference(getApplicationContext(), Constants.LANG);
                Constants.updateResources(getApplicationContext(), languageCode);
                String language = "";
                if (languageCode.equals("kp")) {
                    language = "ARABIC";
                } else {
                    language = "ENGLISH";
                }


                // The request carries only the workflow type constant, the exception number and
                // the language name. No user or authentication fields are sent.
                object.accumulate("workflowType",Constants.Codes.exception);
                object.accumulate("workflowTypeId",excePreReqDtlsExcNo);
                object.accumulate("language",language);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = object.toString();
            String response = webserviceTask.getWEbserviceResult(urls[0], json);

            // The logged JSON holds only these three fields.
            Logger.e("ExceptionPreReqDtlsActivity json", "ExceptionPreReqDtlsActivity json" + json);
            Logger.e("ExceptionPreReqDtlsActivity url", "ExceptionPreReqDtlsActivity url" + urls[0]);
            return response;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            Logger.e("ExceptionPreReqDtlsActivity result", "ExceptionPreReqDtlsActivity result" + result);

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }

            JSONArray jsonArray = null;
            try {

                // The reply must be a JSON array with one object per approver. Element 0 gives the
                // first approver and element 1 gives the second.
                jsonArray = new JSONArray(result);

                // Each pass reads fixed indexes 0 and 1, and the break at i == 1 stops the loop
                // after at most two passes, so longer arrays add nothing. An empty array skips the
                // loop, and the dialog then shows whatever values the fields already hold.
                for (int i = 0; i < jsonArray.length(); i++) {

                    jsonArray.getJSONObject(i);

                    lx_approveNm = jsonArray.getJSONObject(0).getString("approvedByNm");
                    lx_apprvcmnt = jsonArray.getJSONObject(0).getString("comments");
                    lx_appoveOn = jsonArray.getJSONObject(0).getString("approvedOnDt");


                    // With a one-element array, reading index 1 throws and is caught here. The
                    // second-approver fields keep their earlier values, which are empty the first
                    // time.
                    try {

                        appoveronDate = jsonArray.getJSONObject(1).getString("approvedOnDt");
                        approverByNm = jsonArray.getJSONObject(1).getString("approvedByNm");
                        approvercmnt = jsonArray.getJSONObject(1).getString("comments");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(i==1)
                    {
                        break;
                    }
                }
                // This runs only when the reply parsed as an array. A JSONException skips the
                // dialog, and the user sees only the progress dialog close.
                viewadditionaldetails();


            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fills an inflated layout with the raised-on time and up to two approvers' names, dates and
     * comments, and shows it in a dialog that only its OK button can close.
     */
    public void viewadditionaldetails() {


        View alertLayout = LayoutInflater.from(this).inflate(R.layout.lyt_excep_detail_alert, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        alert.setCancelable(false);
        TextView tv_raiseOn = (TextView) alertLayout.findViewById(R.id.tv_raise);
        TextView tv_approveNm = (TextView) alertLayout.findViewById(R.id.tv_app1);
        TextView tv_appCmnts = (TextView) alertLayout.findViewById(R.id.tv_app1_cmnt);
        TextView tv_appOn = (TextView) alertLayout.findViewById(R.id.tv_app1_on);


        TextView tv_approveNm2 = (TextView) alertLayout.findViewById(R.id.tv_app2);
        TextView tv_appCmnts2 = (TextView) alertLayout.findViewById(R.id.tv_app2_cmnt);
        TextView tv_appOn2 = (TextView) alertLayout.findViewById(R.id.tv_app2_on);

        TextView txt_raiseOn = (TextView) alertLayout.findViewById(R.id.txt_raise);
        TextView txt_approveNm = (TextView) alertLayout.findViewById(R.id.txt_app1);
        TextView txt_appCmnts = (TextView) alertLayout.findViewById(R.id.txt_app1_cmnt);
        TextView txt_appOn = (TextView) alertLayout.findViewById(R.id.txt_app1_on);

        TextView txt_approveNm2 = (TextView) alertLayout.findViewById(R.id.txt_app2);
        TextView txt_appCmnts2 = (TextView) alertLayout.findViewById(R.id.txt_app2_cmnt);
        TextView txt_appOn2 = (TextView) alertLayout.findViewById(R.id.txt_app2_on);

        tv_raiseOn.setText(lx_raiseOn);
        tv_approveNm.setText(lx_approveNm);
        tv_appCmnts.setText(lx_apprvcmnt);
        tv_appOn.setText(lx_appoveOn);

        tv_appOn2.setText(appoveronDate);
        tv_approveNm2.setText(approverByNm);
        tv_appCmnts2.setText(approvercmnt);

        // A JSON null read with getString comes back as the text "null", so that text and empty
        // strings are both shown as blank. For example, an unapproved step with approvedOnDt null
        // shows no date.
        if (lx_appoveOn.equals("null") || lx_appoveOn.equals("")) {

            tv_appOn.setText("");
        }
        if (lx_approveNm.equals("null") || lx_approveNm.equals("")) {

            tv_approveNm.setText("");
        }
        if (lx_apprvcmnt.equals("null") || lx_apprvcmnt.equals("")) {

            tv_appCmnts.setText("");
        }
        if (appoveronDate.equals("null") || appoveronDate.equals("")) {

            tv_appOn2.setText("");
        }
        if (approverByNm.equals("null") || approverByNm.equals("")) {

            tv_approveNm2.setText("");
        }
        if (approvercmnt.equals("null") || approvercmnt.equals("")) {

            tv_appCmnts2.setText("");
        }


        // The OK handler is empty because pressing the button already closes the dialog.
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });


        final AlertDialog dialog = alert.create();
        dialog.show();
        Button buttonPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        buttonPositive.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
        buttonPositive.setTextColor(Color.WHITE);
    }


    /**
     * Fills the given Excp from the form and session for a local save. The status is forced to
     * DRAFT, and the creator, modifier, raiser and logged-in user are all the session employee.
     */
    private Excp setExcDataTosave(Excp excp) {
        // Both stamps come from the same dateNow, so crTs and mdTs are always equal, for example
        // "2020-01-05 09:15:00" for a screen opened at that moment.
        String crTs = DateUtil.formatDate(dateNow, "yyyy-MM-dd HH:mm:ss");
        String mdTs = DateUtil.formatDate(dateNow, "yyyy-MM-dd HH:mm:ss");
        // The type and "for" codes come from whatever each spinner currently has selected. The
        // status values are read from the loaded request into fields, but the saved copy does not
        // use them.
        CodeMaster loadExcpCod = (CodeMaster) spnPreReqDtlsExcTyp.getSelectedItem();
        CodeMaster loadExcpFor = (CodeMaster) spnPreReqDtlsExcFor.getSelectedItem();
        codId = loadExcpCod.getCodeId();
        codDesc = loadExcpCod.getCodeDesc();
        forId = loadExcpFor.getCodeId();
        forDesc = loadExcpFor.getCodeDesc();
        statId = this.excp.getExcStatus();
        statDesc = this.excp.getExcpStatusDesc();
        excp.setEmpCode(empCode);
        String empCmnts = etPreReqDtlsEmpCmt.getText().toString();
        excp.setEmpComments(empCmnts);
        excp.setExcFor(forId);
        excp.setExcType(codId);
        excp.setExcReason(rsnId);
        String fromDt = lblPreReqDtlsFrmDtVal.getText().toString();
        excp.setFromDt(fromDt);
        String toDt = lblPreReqDtlsToDtVal.getText().toString();
        excp.setToDt(toDt);
        excp.setExcStatus("DRAFT");
        excp.setRaisedBy(empCode);
        excp.setLoggedInUsr(empCode);
        excp.setCrTs(crTs);
        excp.setCrUsr(empCode);
        excp.setMdTs(mdTs);
        excp.setMdUsr(empCode);
        excp.setEmpNm(empNm);
        // The times come from the display labels, so they are in HH:mm form. Each one is written
        // to both its time field and its timestamp field.
        String inTime1 = lblPreReqDtlsInTmVal.getText().toString();
        excp.setInTime(inTime1);
        String inTime2 = lblPreReqDtlsInTmVal2.getText().toString();
        excp.setInTs2(inTime2);
        String outTime1 = lblPreReqDtlsOutTmVal.getText().toString();
        excp.setOutTime(outTime1);
        String outTime2 = lblPreReqDtlsOutTmVal2.getText().toString();
        excp.setOutTs2(outTime2);
        String inTs1 = lblPreReqDtlsInTmVal.getText().toString();
        excp.setInTs(inTs1);
        String outTs1 = lblPreReqDtlsOutTmVal.getText().toString();
        excp.setOutTs(outTs1);
        return excp;
    }

    /**
     * Titles the dialog with sTitle, or with the invalid-message text when sTitle is empty. It
     * then passes the same text and builder to Dialogbox, which builds and shows it.
     */
    private void dialogBox(String sTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        if (!sTitle.isEmpty()) {

            builder.setTitle(sTitle);
        } else {
            String sMsg2 = getString(R.string.invlidMsg);
            builder.setTitle(sMsg2);
        }
        new Dialogbox(context).createDialogAlert(sTitle, builder);
    }

    /**
     * The action-bar home arrow closes this screen without setting a result. The flagged intent is
     * not passed anywhere.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
