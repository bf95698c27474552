/*
 * Builds and submits a new attendance exception request for the logged-in employee. Three spinners
 * (exception type, exception-for and reason) are first filled from preference strings that hold
 * key:value maps, and the date and time labels open pickers. Picking a from-date while online
 * clears the times and both the type and for spinners, then HttpEmployeeAsyncTask loads that day's
 * details; it either rebuilds the lists from the response or falls back to
 * exceptionTypeAndMapLogin. On the server path, each type selection runs
 * HttpExceptionForAsyncTask, which refills the for spinner and prefills the times. Each for
 * selection goes through setUIChangesExceptionFor, and submit copies the labels into fields, runs
 * validateFields, asks for confirmation and posts everything through HttpAsyncTask.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;

import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.dao.ExceptionDao;
import com.pelmedex.smarttime_mobi_LMG.fragment.EmployeeDashboardFragment;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.ExceptionTypeModel;
import com.pelmedex.smarttime_mobi_LMG.model.ExcpForModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionNewReqActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Static captions and value labels. The labels ending in Val hold the picked dates and HH:mm
     * times as plain text, and both validation and submit read them back from these views rather
     * than from separate fields.
     */
    TextView lblExcReqEmpNm,lblExcReqExcTyp,lblExcReqExcFor,lblExcReqFrmDt,lblExcReqFrmDtVal,lblExcReqToDt,lblExcReqToDtVal,lblExcReqInTm,lblExcReqInTmVal, lblExcReqOutTm,lblExcReqOutTmVal,lblExcReqExcRsn,lblExcReqEmpCmt;
    /**
     * The second in/out pair. It is shown for split shifts and for the shift-2 or mixed
     * exception-for keys in setUIChangesExceptionFor, and its values are sent as inTs2 and outTs2.
     */
    TextView lblExcReqInTm2,lblExcReqInTmVal2,lblExcReqOutTm2,lblExcReqOutTmVal2;
    /**
     * Notice label, made visible only when the stored profile country equals the fixed code
     * checked in onCreate.
     */
    TextView lblForKSAEmployee;
    Button btnExccancel,btnExcReqSaveDrf,btnExcReqSubmit;
    /**
     * Shared dialog helper for validation messages, connectivity messages and the submit success
     * message.
     */
    Dialogbox dbx;
    CommonConvertInputStream convertInputStream;
    /**
     * Initial hour and minute for the time pickers built in onCreateDialog. They are seeded with
     * the current time in onCreate and overwritten by every time listener.
     */
    int hour;
    int minute;
    /**
     * The type and for listeners index excpTypeList and excpForModelArrayList by position, so each
     * adapter must be built over the list held in that field at the time. The reason spinner is
     * read through getSelectedItem instead.
     */
    Spinner spnExcReqExcTyp,spnExcReqExcRsn,spnExcReqExcFor;
    SessionManager session;
    Context context = this;
    /**
     * Checked before every network call. When offline, the from-date and type listeners skip their
     * lookups and submit shows a message.
     */
    ConnectionDetector connectionDetector;
    EditText etExcReqEmpNm;
    EditText etExcReqEmpCmt;
    /**
     * Supplies the base URL and performs the HTTP exchange for all three tasks.
     */
    WebserviceTask webserviceTask;
    /**
     * Snapshots of the four time labels, taken when submit is pressed. HttpAsyncTask sends them as
     * inTs, inTs2, outTs and outTs2; each is empty when its field was cleared or never picked.
     */
    String excInTime = "",excInTime2="";
    String excOutTime = "",excOutTime2="";
    /**
     * From and to date text captured at submit and sent as fromDt and toDt, exactly as the labels
     * show them.
     */
    String excFromDateval = "";
    String excToDateval = "";
    /**
     * Employee comment captured at submit. validateFields rejects an empty comment before anything
     * is sent.
     */
    String excRequestComments = "";

    /**
     * Encrypted user name from the session, sent as authenticationFlag with the submit request.
     */
    String str_EncryptCode = "";

    String codId = null;
    /**
     * Recreated in onCreateDialog: datePickerListener serves the to-date dialog and
     * datePickerListener1 the from-date dialog.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener;
    private DatePickerDialog.OnDateSetListener datePickerListener1;
    TextView titleView;
    /**
     * sdf parses the date labels in validateFields with the pattern dd-MM-yyyy. sdfTime formats
     * picked times as zero-padded 24-hour HH:mm.
     */
    SimpleDateFormat sdf, sdfTime;
    /**
     * Parsed from and to dates, compared in validateFields. If a label fails to parse, the
     * matching field keeps its previous value.
     */
    Date date1, date2;
    String forId = null;
    /**
     * Code id of the chosen reason. It is set in HttpAsyncTask.doInBackground from selectedReason
     * and sent as excpReason.
     */
    String rsnId = null;
    /**
     * Reason item read from the spinner on the UI thread in the confirm handler. This happens
     * before HttpAsyncTask starts, because doInBackground reads it off the UI thread.
     */
    CodeMaster selectedReason;
    /**
     * Sent as isRepeat on submit. This class never changes it from the string false.
     */
    String exp_lastStep = "false";

    /**
     * Employee name and local-script name from the session. The local name is shown when the
     * language preference is kp, and the plain name replaces it when it holds the text null.
     */
    String empNm = "",empNmAr = "";
    /**
     * Same session value as str_EncryptCode, sent as authenticationFlag by the two lookup tasks.
     */
    String lg_encrypt_EmpCode = "";
    /**
     * Logged-in employee code, sent as both empCode and loggedInUser in each of the three requests
     * this class makes.
     */
    String empCode = "";
    ExceptionDao eCon = null;
    List<CodeMaster> excRsn = null;
    /**
     * Date passed in by the launching intent under ACTION_EXCEPTION_DATE. It is null when the
     * extra is absent.
     */
    String ls_excfrmDate = "";
    /**
     * To-date text chosen in a picker. While it is null, the next from-date pick also fills the
     * to-date and sets this field, so that copy happens at most once.
     */
    String formattedToDate = null;
    /**
     * Filled from the employee-details response and empty until it arrives. The value SPLIT makes
     * setUIChangesExceptionFor show every time field, and the value is sent on submit.
     */
    String shiftType = "" ;
    /**
     * Attendance statuses from the employee-details response. A tempAttnStatus of LEAVE, HOLIDAY
     * or WEEKEND switches to the stored maps, and both statuses are passed to the exception-for
     * lookup.
     */
    String tempAttnStatus = "" ;
    String attnStatus = "";
    /**
     * Type and for keys the server suggests for the chosen date, used to preselect the matching
     * spinner entries.
     */
    String excpType = "",excpFor = "";
    /**
     * Times returned with the employee details. HttpExceptionForAsyncTask copies each into its
     * label unless it is empty or the text null.
     */
    String  inTs = "",outTs = "" ,inTs2 = "",outTs2 = "";
    /**
     * Date label text captured on the UI thread in the lookup tasks' onPreExecute, so that
     * doInBackground does not touch views.
     */
    String excReqToDtValStr = "",excReqFrmDtValStr = "";

    /**
     * Backing lists for the type and for spinners. Each rebuild assigns a fresh list and a fresh
     * adapter over it.
     */
    private ArrayList<ExceptionTypeModel> excpTypeList;
    private ArrayList<ExcpForModel> excpForModelArrayList;
    /**
     * Currently selected type and for entries. They are set by the spinner listeners and read by
     * submit, the for lookup and setUIChangesExceptionFor; excpForModel stays null until a for
     * item is selected.
     */
    private ExceptionTypeModel exceptionTypeModel;
    private ExcpForModel excpForModel;

    /**
     * Sets the layout direction, builds the toolbar, fills the type and reason spinners from
     * stored preference maps, reads the session and installs the type and for listeners. The type
     * listener installed here derives the for list locally from the stored excpTypeAndForMap,
     * until a from-date pick replaces it with the server-driven listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the form has a comment
        // box.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The language preference kp selects right-to-left layout; any other value selects
        // left-to-right.
        String language = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), language);
        if (language.equals("kp")) {
            // setLayoutDirection exists only from API 17, so older devices keep their default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // Inflated after updateResources so that the layout strings resolve in the chosen
        // language.
        setContentView(R.layout.new_excep_request);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        this.getSupportActionBar().setCustomView(R.layout.toolbar);

        // The title view lives in the custom toolbar layout set just above, so it can only be
        // found after setCustomView.
        titleView=((TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar));
        titleView.setText(getString(R.string.exceptionRequest));
        titleView.setTextColor(Color.WHITE);

        // The stored map is JSON-like text. Removing braces and double quotes leaves key:value
        // pairs joined by commas; for example {"K1":"One","K2":"Two"} becomes K1:One,K2:Two, which
        // gives the prompt plus two entries.
        String excpType = Constants.getPreference(context, "excpTypeMap").replaceAll("[{}\"]", "");

        //ExceptionType model
        excpTypeList = new ArrayList<ExceptionTypeModel>();
        try {
            String[] s1 = excpType.split(",");
            List<String> exList = new ArrayList<String>(Arrays.asList(s1));
            // Index 0 is a prompt entry with key 0. validateFields treats position 0 as no type
            // chosen.
            ExceptionTypeModel excTypModel = new ExceptionTypeModel();
            excTypModel.setKey("0");
            excTypModel.setValue(getResources().getString(R.string.auth_prompt));
            excpTypeList.add(excTypModel);
            // Each pair is split on its colon. An entry without a colon throws on s2[1], and the
            // catch keeps the entries already added; an empty map yields one empty entry and
            // therefore only the prompt.
            for (int i = 0; i < exList.size(); i++) {
                String[] s2 = exList.get(i).split(":");
                ExceptionTypeModel exceptionTypeModel = new ExceptionTypeModel();
                exceptionTypeModel.setKey(s2[0]);
                exceptionTypeModel.setValue(s2[1]);
                excpTypeList.add(exceptionTypeModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webserviceTask = new WebserviceTask();
        dbx = new Dialogbox(this);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        lblExcReqEmpNm = (TextView)findViewById(R.id.lblExcReqEmpNm);
        lblExcReqExcTyp = (TextView)findViewById(R.id.lblExcReqExcTyp);
        lblExcReqExcFor = (TextView)findViewById(R.id.lblExcReqExcFor);
        lblExcReqFrmDt = (TextView)findViewById(R.id.lblExcReqFrmDt);
        lblExcReqFrmDtVal = (TextView)findViewById(R.id.lblExcReqFrmDtVal);
        lblExcReqToDt = (TextView)findViewById(R.id.lblExcReqToDt);
        lblExcReqToDtVal = (TextView)findViewById(R.id.lblExcReqToDtVal);
        lblExcReqInTm = (TextView)findViewById(R.id.lblExcReqInTm);
        lblExcReqInTmVal = (TextView)findViewById(R.id.lblExcReqInTmVal);
        lblExcReqInTmVal2 = (TextView)findViewById(R.id.lblExcReqInTmVal2);
        lblExcReqOutTm = (TextView)findViewById(R.id.lblExcReqOutTm);
        lblExcReqOutTm = (TextView)findViewById(R.id.lblExcReqOutTm);
        lblExcReqInTm2 = (TextView)findViewById(R.id.lblExcReqInTm2);
        lblExcReqOutTmVal = (TextView)findViewById(R.id.lblExcReqOutTmVal);
        lblExcReqOutTmVal2 = (TextView)findViewById(R.id.lblExcReqOutTmVal2);
        lblForKSAEmployee = (TextView)findViewById(R.id.lblForKSAEmployee);
        // Country code from preferences, compared case-insensitively with one fixed code to decide
        // whether the notice label shows.
        String profileCountry = Constants.getPreference(getApplicationContext(), "");
        if(profileCountry.equalsIgnoreCase("6486")){ //KSA country code
            lblForKSAEmployee.setVisibility(View.VISIBLE);
        }
        else{
            lblForKSAEmployee.setVisibility(View.GONE);
        }
        lblExcReqExcRsn = (TextView)findViewById(R.id.lblExcReqExcRsn);
        lblExcReqEmpCmt = (TextView)findViewById(R.id.lblExcReqEmpCmt);
        etExcReqEmpNm = (EditText)findViewById(R.id.etExcReqEmpNm);
        etExcReqEmpCmt = (EditText)findViewById(R.id.etExcReqEmpCmt);
        btnExccancel = (Button)findViewById(R.id.btnExccancel);
        btnExcReqSaveDrf = (Button) findViewById(R.id.btnExcReqSaveDrf);
        btnExcReqSubmit = (Button) findViewById(R.id.btnExcReqSubmit);

        spnExcReqExcTyp = (Spinner)findViewById(R.id.spnExcReqExcTyp);
        spnExcReqExcRsn = (Spinner)findViewById(R.id.spnExcReqExcRsn);
        spnExcReqExcFor = (Spinner)findViewById(R.id.spnExcReqExcFor);
        lblExcReqOutTm2 = (TextView)findViewById(R.id.lblExcReqOutTm2);
        // Save-draft is greyed out, disabled and given no click listener, so of the three buttons
        // only cancel and submit respond.
        btnExcReqSaveDrf.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
        btnExcReqSubmit.setOnClickListener(ExceptionNewReqActivity.this);
        btnExccancel.setOnClickListener(ExceptionNewReqActivity.this);
        btnExcReqSaveDrf.setEnabled(false);
        convertInputStream = new CommonConvertInputStream(getApplicationContext());
        // Date pattern used to parse the date labels in validateFields. Label text not in
        // dd-MM-yyyy form fails to parse there.
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        sdfTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // ls_excfrmDate ends up null when the intent carries no such extra.
        try{ls_excfrmDate = getIntent().getStringExtra("ACTION_EXCEPTION_DATE");
        }catch (Exception e){e.printStackTrace();}

        session = new SessionManager(getApplicationContext());
        // The session supplies the display name, the employee code and the encrypted user name
        // used as the authentication flag in requests.
        HashMap<String, String> user = session.getUserDetails();
        empNm = user.get("empNm");
        empNmAr = user.get("empLocalNm");
        empCode = user.get("empCode");
        lg_encrypt_EmpCode = user.get("encryptedUsrNm");
        str_EncryptCode = user.get("encryptedUsrNm");

        // Repeats the language check so that the name field can show the local-script name for kp.
        String Lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), Lang);
        if (Lang.equals("kp")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            // The session holds the text null when no local name exists, and the English name is
            // shown instead.
            if(empNmAr.equalsIgnoreCase("null")){
                empNmAr = empNm;
            }
            etExcReqEmpNm.setText(empNmAr);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            etExcReqEmpNm.setText(empNm);
        }

        eCon = new ExceptionDao(context);
        // Registers this activity as the click listener for submit and the six date and time
        // labels. onClick tells them apart by view id.
        addButtonListener();

        // The adapter renders each model through its toString. With the prompt at position 0, that
        // is the first selection the listener below receives.
        ArrayAdapter<ExceptionTypeModel> excpdataAdapter  = new ArrayAdapter<ExceptionTypeModel>(ExceptionNewReqActivity.this, R.layout.spinner_item, excpTypeList);
        spnExcReqExcTyp.setAdapter(excpdataAdapter);
        excpdataAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // On each type selection, looks up the type key in the stored excpTypeAndForMap JSON and
        // rebuilds the for list from that value. The value may be a nested object; it is read as
        // text and stripped like the other maps. For the prompt key 0, or any key absent from the
        // map, getString throws JSONException and the for spinner keeps its previous list.
        spnExcReqExcTyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                exceptionTypeModel = excpTypeList.get(position);
                try {
                    String excpTypeAndForMap = Constants.getPreference(context, "excpTypeAndForMap");
                    JSONObject jsonObject = new JSONObject(excpTypeAndForMap);
                    String excpTypeKey = jsonObject.getString(exceptionTypeModel.getKey());
                    // For example, a value {"A1":"First"} becomes A1:First and yields one for
                    // entry. Unlike the type list, no prompt entry is added, so the first for
                    // value is selected by default.
                    String excpfor = excpTypeKey.replaceAll("[{}\"]", "");

                    List<String> excpForString = new ArrayList<String>(Arrays.asList(excpfor.split(",")));
                    excpForModelArrayList = new ArrayList<ExcpForModel>();
                    if (excpForString.size() > 0) {
                        for (int i = 0; i < excpForString.size(); i++) {
                            String[] s1 = excpForString.get(i).split(":");
                            ExcpForModel excpForModel = new ExcpForModel();
                            excpForModel.setKey(s1[0]);
                            excpForModel.setValue(s1[1]);
                            excpForModelArrayList.add(excpForModel);
                        }
                    }

                    ArrayAdapter<ExcpForModel>excpForModelAdapter  = new ArrayAdapter<ExcpForModel>(ExceptionNewReqActivity.this, R.layout.spinner_item, excpForModelArrayList);
                    spnExcReqExcFor.setAdapter(excpForModelAdapter);
                    excpForModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    setUIChangesExceptionType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {            }
        });

        // Each for selection records the model and reapplies the time-field visibility rules.
        spnExcReqExcFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                excpForModel = excpForModelArrayList.get(position);
                setUIChangesExceptionFor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //on selection of time
        final Calendar c = Calendar.getInstance(Locale.ENGLISH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);


        //SPINNER : EXCEPTION REASON
        String excpReason = Constants.getPreference(getApplicationContext(), "excpReasonMap").replaceAll("[{}\"]", "");
        excRsn = new ArrayList<CodeMaster>();
        try {
            String[] s1 = excpReason.split(",");
            List<String> exList = new ArrayList<String>(Arrays.asList(s1));
            CodeMaster codeMaster = new CodeMaster();
            codeMaster.setCodeId("0");
            codeMaster.setCodeDesc(getResources().getString(R.string.auth_prompt));
            excRsn.add(codeMaster);
            for (int i = 0; i < exList.size(); i++) {
                String[] s2 = exList.get(i).split(":");
                CodeMaster excCode = new CodeMaster();
                excCode.setCodeId(s2[0]);
                excCode.setCodeDesc(s2[1]);
                excRsn.add(excCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ArrayAdapter<CodeMaster> exRsnAdapter = new ArrayAdapter<CodeMaster>(this, R.layout.spinner_item, excRsn);
        exRsnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnExcReqExcRsn.setAdapter(exRsnAdapter);
    }

    /**
     * Runs before onCreate. Wrapping the base context in the stored language's Locale makes every
     * resource lookup in the activity use that language.
     */
    @Override
    protected void attachBaseContext(Context context) {
        String language = Constants.getPreference(context, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(context, new Locale(language)));
    }

    /**
     * Submit was already registered in onCreate, and registering it again keeps the same listener.
     * The six value labels open the pickers.
     */
    private void addButtonListener() {
        btnExcReqSubmit.setOnClickListener(ExceptionNewReqActivity.this);
        lblExcReqFrmDtVal.setOnClickListener(ExceptionNewReqActivity.this);
        lblExcReqToDtVal.setOnClickListener(ExceptionNewReqActivity.this);
        lblExcReqInTmVal.setOnClickListener(ExceptionNewReqActivity.this);
        lblExcReqInTmVal2.setOnClickListener(ExceptionNewReqActivity.this);
        lblExcReqOutTmVal.setOnClickListener(ExceptionNewReqActivity.this);
        lblExcReqOutTmVal2.setOnClickListener(ExceptionNewReqActivity.this);
    }

    /**
     * The up button finishes the activity, and the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                Intent upIntent = new Intent();
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches clicks by view id. Date and time labels open managed dialogs through showDialog,
     * and onCreateDialog builds them by id: 3 and 4 are the first in and out times, 5 and 6 the
     * second ones.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnExccancel:
                finish();
                break;

            // The image ids repeat the label actions; for the date dialogs they also set the JVM
            // default Locale to English before showing.
            case R.id.imgFrmdt:
                Locale.setDefault(new Locale("en"));
                showDialog(Constants.Common.TWO);
                break;

            case R.id.imgTodt:
                Locale.setDefault(new Locale("en"));
                showDialog(Constants.Common.ONE);
                break;

            case R.id.imgInTym:
                showDialog(3);
                break;

            case R.id.imgOutTym:
                showDialog(4);
                break;

            case R.id.lblExcReqFrmDtVal:
                showDialog(Constants.Common.TWO);
                break;

            // The to-date cannot be picked before a from-date. In that case the message asks for
            // the from-date first.
            case R.id.lblExcReqToDtVal:
                if(lblExcReqFrmDtVal.getText().toString().equalsIgnoreCase("")){
                    String msg = getString(R.string.ExceptionFromDate);
                    dbx.dialogBox(msg);
                }else{
                    showDialog(Constants.Common.ONE);
                }
                break;

            case R.id.lblExcReqInTmVal:
                showDialog(3);
                break;

            case R.id.lblExcReqInTmVal2:
                showDialog(5);
                break;

            case R.id.lblExcReqOutTmVal:
                showDialog(4);
                break;
            case R.id.lblExcReqOutTmVal2:
                showDialog(6);
                break;

            // Copies the label and comment texts into fields first, because HttpAsyncTask reads
            // those fields on its background thread.
            case R.id.btnExcReqSubmit:
            {
                excInTime = lblExcReqInTmVal.getText().toString();
                excInTime2 = lblExcReqInTmVal2.getText().toString();
                excOutTime = lblExcReqOutTmVal.getText().toString();
                excOutTime2 = lblExcReqOutTmVal2.getText().toString();
                excFromDateval = lblExcReqFrmDtVal.getText().toString();
                excToDateval = lblExcReqToDtVal.getText().toString();
                excRequestComments = etExcReqEmpCmt.getText().toString();

                // A failed check has already shown its own message and stops here. On success, the
                // user must confirm in a non-cancelable two-button dialog; the negative button
                // only closes it.
                if(validateFields()) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExceptionNewReqActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(getString(R.string.cannotEdited));
                    alertDialogBuilder.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialogBuilder.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Connectivity is checked when the user confirms. The reason is
                            // captured here on the UI thread because doInBackground reads
                            // selectedReason.
                            if (connectionDetector.isConnectingToInternet()) {
                                selectedReason = (CodeMaster) spnExcReqExcRsn.getSelectedItem();
                                new HttpAsyncTask().execute(webserviceTask.getURL() + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_SAVE_REQUEST);
                            } else {
                                String flagChkInt = getString(R.string.FLAG_CHK_INT);

                                dbx.dialogBox(flagChkInt);
                            }
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    // Styling happens after show() because the dialog's title, message and buttons
                    // exist only once it is shown. The title view is looked up by its platform id
                    // name.
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");
                    TextView textView = (TextView) alertDialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
                    TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(face);
                    textView.setGravity(Gravity.CENTER);
                    messageText.setTypeface(face);
                    messageText.setGravity(Gravity.CENTER);

                    Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positive.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                    positive.setTextColor(Color.WHITE);
                    positive.setTypeface(face);

                    Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negative.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                    negative.setTextColor(Color.WHITE);
                    negative.setTypeface(face);

                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Builds the managed dialogs requested through showDialog. The Activity keeps each dialog
     * after its first creation, so a picker opens on the date, or the hour and minute, that was
     * current when it was first built.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // To-date picker. It shows the chosen day and records it in formattedToDate, which
            // stops later from-date picks from overwriting the to-date.
            case 1:
                Locale.setDefault(new Locale("en"));
                final Calendar c1 = Calendar.getInstance();
                int year1 = c1.get(Calendar.YEAR);
                int month1 = c1.get(Calendar.MONTH);
                int day1 = c1.get(Calendar.DAY_OF_MONTH);
                datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
                        // DatePicker months are zero-based. DateUtil turns the three parts into
                        // the label text, which validateFields later parses with sdf.
                        String selectedDayInSdf = DateUtil.setSelectedDateInSDF(selectedYear,selectedMonth,selectedDay);
                        lblExcReqToDtVal.setText(selectedDayInSdf);
                        formattedToDate = selectedDayInSdf;
                    }
                };
                return new DatePickerDialog(this, datePickerListener, year1, month1, day1);

            // From-date picker. Besides setting the label, it copies the day into an unset to-date
            // and, when online, reloads that day's details from the server.
            case 2:
                Locale.setDefault(new Locale("en"));
                final Calendar c2 = Calendar.getInstance();
                int year2 = c2.get(Calendar.YEAR);
                int month2 = c2.get(Calendar.MONTH);
                int day2 = c2.get(Calendar.DAY_OF_MONTH);
                datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
                        String selectedDayInSdf = DateUtil.setSelectedDateInSDF(selectedYear,selectedMonth,selectedDay);
                        lblExcReqFrmDtVal.setText(selectedDayInSdf);
                        // Only a from-date picked before any to-date fills the to-date. After that
                        // the to-date stays as chosen even if it becomes earlier, which
                        // validateFields then reports.
                        if(formattedToDate == null)
                        {
                            lblExcReqToDtVal.setText(selectedDayInSdf);
                            formattedToDate = selectedDayInSdf;
                        }

                        // When offline, the lists and times stay as they were and no lookup runs.
                        if (connectionDetector.isConnectingToInternet()) {
                            //EXCEPTION TYPE,IN TIME ,OUT TIME,SHIFT TYPE ,ATTN STATUS,TEMP STATS
                            //SET THOSE VALUES FROM WS AND BIND AGAIN WITH THAT VALUES
                            excpTypeList = new ArrayList<ExceptionTypeModel>();
                            lblExcReqInTmVal.setText("");
                            lblExcReqInTmVal2.setText("");
                            lblExcReqOutTmVal.setText("");
                            lblExcReqOutTmVal2.setText("");
                            ArrayAdapter<ExceptionTypeModel> excpTypeAdapter = new ArrayAdapter<ExceptionTypeModel>(ExceptionNewReqActivity.this, R.layout.spinner_item, excpTypeList);
                            spnExcReqExcTyp.setAdapter(excpTypeAdapter);
                            excpTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            excpForModelArrayList  = new ArrayList<ExcpForModel>();
                            ArrayAdapter<ExcpForModel>excpForAdapter  = new ArrayAdapter<ExcpForModel>(ExceptionNewReqActivity.this, R.layout.spinner_item, excpForModelArrayList);
                            spnExcReqExcFor.setAdapter(excpForAdapter);
                            excpForAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // The employee-details task reads the from-date label in onPreExecute,
                            // which runs after the label was set above.
                            new HttpEmployeeAsyncTask().execute(webserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXC_DTLS_REPORTURL);
                        }
                       }
                };
                return new DatePickerDialog(this, datePickerListener1, year2, month2, day2);

            // Time pickers use 24-hour mode. Each id maps to the listener that fills one of the
            // four time labels.
            case 3:
                return new TimePickerDialog(this, timePickerListener, hour, minute, true);

            case 4:
                return new TimePickerDialog(this, timePickerListener1, hour, minute, true);

            case 5:
                return new TimePickerDialog(this, timePickerListener3, hour, minute, true);

            case 6:
                return new TimePickerDialog(this, timePickerListener4, hour, minute, true);

            default:
                return null;
        }
    }

    /**
     * First in-time listener. It joins the raw numbers, parses them with HH:mm and reformats them,
     * so 9 and 5 give 9:5 and then 09:05; the other listeners reach the same text through pad.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            // Storing the pick in hour and minute means a picker built later starts from this
            // time.
            hour = selectedHour;
            minute = selectedMinute;
            String dtStart = String.valueOf(hour)+ ":" + String.valueOf(minute);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            Date date = null;
            try {
                date = format.parse(dtStart);
                System.out.println(format.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            lblExcReqInTmVal.setText(sdfTime.format(date));
        }
    };

    /**
     * Second in-time listener. It pads each part to two digits.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener3 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            lblExcReqInTmVal2.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
        }
    };

    /**
     * Second out-time listener. It uses the same parse-and-reformat path as the first in-time
     * listener.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener4 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;

            String dtStart = String.valueOf(hour) + ":" + String.valueOf(minute);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            Date date = null;
            try {
                date = format.parse(dtStart);
                System.out.println(format.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            lblExcReqOutTmVal2.setText(sdfTime.format(date));
        }
    };

    /**
     * First out-time listener. It pads each part to two digits, so 17 and 0 give 17:00.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener1 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;

            lblExcReqOutTmVal.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
        }
    };

    /**
     * Left-pads a number below 10 with one zero: 7 gives 07, while 12 stays 12. Picker hours and
     * minutes are never negative, so the result always has two digits.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Rebuilds the reason and type spinners from the stored preference maps, as onCreate does, and
     * reinstalls the local type and for listeners. HttpEmployeeAsyncTask calls it for leave,
     * holiday or weekend days and when its response cannot be parsed. It also replaces any
     * server-driven type listener, so type changes stop calling the for lookup.
     */
    public void exceptionTypeAndMapLogin(){

        //EXCEPTION REASON
        String excpReason = Constants.getPreference(context, "excpReasonMap").replaceAll("[{}\"]", "");
        excRsn = new ArrayList<CodeMaster>();
        try {
            String[] s1 = excpReason.split(",");
            List<String> exList = new ArrayList<String>(Arrays.asList(s1));
            CodeMaster codeMaster = new CodeMaster();
            codeMaster.setCodeId("0");
            codeMaster.setCodeDesc(getResources().getString(R.string.auth_prompt));
            excRsn.add(codeMaster);
            for (int i = 0; i < exList.size(); i++) {
                String[] s2 = exList.get(i).split(":");
                CodeMaster excCode = new CodeMaster();
                excCode.setCodeId(s2[0]);
                excCode.setCodeDesc(s2[1]);
                excRsn.add(excCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        final ArrayAdapter<CodeMaster> exRsnAdapter = new ArrayAdapter<CodeMaster>
                (ExceptionNewReqActivity.this, R.layout.spinner_item, excRsn);
        exRsnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnExcReqExcRsn.setAdapter(exRsnAdapter);

        //EXCEPTION TYPE
        String exceptionTyp = Constants.getPreference(context, "excpTypeMap").replaceAll("[{}\"]", "");
        // A new list is assigned before the adapter is built, so the listener's position lookups
        // match what the spinner shows.
        excpTypeList = new ArrayList<>();
        try {
            String[] s1 = exceptionTyp.split(",");
            List<String> exList = new ArrayList<String>(Arrays.asList(s1));
            ExceptionTypeModel excTypModel = new ExceptionTypeModel();
            excTypModel.setKey("0");
            excTypModel.setValue(getResources().getString(R.string.auth_prompt));
            excpTypeList.add(excTypModel);
            for (int i = 0; i < exList.size(); i++) {
                String[] s2 = exList.get(i).split(":");
                ExceptionTypeModel exceptionTypeModel = new ExceptionTypeModel();
                exceptionTypeModel.setKey(s2[0]);
                exceptionTypeModel.setValue(s2[1]);
                excpTypeList.add(exceptionTypeModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<ExceptionTypeModel> excpTypeAdapter = new ArrayAdapter<ExceptionTypeModel>
                (ExceptionNewReqActivity.this, R.layout.spinner_item, excpTypeList);
        spnExcReqExcTyp.setAdapter(excpTypeAdapter);
        excpTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Same lookup as in onCreate: the type key selects a value from excpTypeAndForMap, and its
        // stripped pairs become the for list. A missing key leaves the for spinner unchanged.
        spnExcReqExcTyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                exceptionTypeModel = excpTypeList.get(position);

                try {
                    //EXCEPTION FOR TYPE
                    String excpTypeAndForMap = Constants.getPreference(context, "excpTypeAndForMap");

                    JSONObject jsonObject = new JSONObject(excpTypeAndForMap);
                    String excpTypeKey = jsonObject.getString(exceptionTypeModel.getKey());
                    String excpfor = excpTypeKey.replaceAll("[{}\"]", "");

                    List<String> excpForString = new ArrayList<String>(Arrays.asList(excpfor.split(",")));
                    excpForModelArrayList = new ArrayList<ExcpForModel>();
                    if (excpForString.size() > 0) {
                        for (int i = 0; i < excpForString.size(); i++) {
                            String[] s1 = excpForString.get(i).split(":");
                            ExcpForModel excpForModel = new ExcpForModel();
                            excpForModel.setKey(s1[0]);
                            excpForModel.setValue(s1[1]);
                            excpForModelArrayList.add(excpForModel);
                        }
                    }
                    ArrayAdapter<ExcpForModel>excpForModelAdapter  = new ArrayAdapter<ExcpForModel>
                            (ExceptionNewReqActivity.this, R.layout.spinner_item, excpForModelArrayList);
                    spnExcReqExcFor.setAdapter(excpForModelAdapter);
                    excpForModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    setUIChangesExceptionType();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnExcReqExcFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                excpForModel = excpForModelArrayList.get(position);
                setUIChangesExceptionFor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    // Shows only the in/out time fields that apply to the selected "exception for" value
    public void setUIChangesExceptionFor(){

          // A SPLIT shift shows all eight time views whatever the for key is, and clears no
          // values. Otherwise the chain compares the selected for key case-insensitively and the
          // first matching branch applies; a key that matches no branch leaves visibility and
          // values as they were. The branches clear the value of each field they hide, so submit
          // sends times only for visible fields.
          if(!shiftType.equalsIgnoreCase("") && shiftType.equals("SPLIT")){
              lblExcReqOutTm.setVisibility(View.VISIBLE);
              lblExcReqInTm.setVisibility(View.VISIBLE);
              lblExcReqOutTmVal.setVisibility(View.VISIBLE);
              lblExcReqInTmVal.setVisibility(View.VISIBLE);
              lblExcReqOutTm2.setVisibility(View.VISIBLE);
              lblExcReqInTm2.setVisibility(View.VISIBLE);
              lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
              lblExcReqInTmVal2.setVisibility(View.VISIBLE);
          }
          else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))  &&
                  excpForModel.getKey().equalsIgnoreCase( "LATE_COMING") ){
              // LATE_COMING: only the first in-time stays visible.
              lblExcReqInTmVal2.setText("");
              lblExcReqOutTmVal.setText("");
              lblExcReqOutTmVal2.setText("");
              lblExcReqInTm.setVisibility(View.VISIBLE);
              lblExcReqInTmVal.setVisibility(View.VISIBLE);
              lblExcReqInTm2.setVisibility(View.GONE);
              lblExcReqInTmVal2.setVisibility(View.GONE);
              lblExcReqOutTmVal.setVisibility(View.GONE);
              lblExcReqOutTmVal2.setVisibility(View.GONE);
              lblExcReqOutTm.setVisibility(View.GONE);
              lblExcReqOutTm2.setVisibility(View.GONE);
          }
          else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))  &&
                  excpForModel.getKey().equalsIgnoreCase( "EARLY_GOING") ){
              // EARLY_GOING: only the first out-time stays visible.
              lblExcReqInTmVal.setText("");
              lblExcReqInTmVal2.setText("");
              lblExcReqOutTmVal2.setText("");
              lblExcReqInTm.setVisibility(View.GONE);
              lblExcReqInTmVal.setVisibility(View.GONE);
              lblExcReqInTm2.setVisibility(View.GONE);
              lblExcReqInTmVal2.setVisibility(View.GONE);
              lblExcReqOutTmVal.setVisibility(View.VISIBLE);
              lblExcReqOutTmVal2.setVisibility(View.GONE);
              lblExcReqOutTm.setVisibility(View.VISIBLE);
              lblExcReqOutTm2.setVisibility(View.GONE);
          }
          else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) &&
                  excpForModel.getKey().equalsIgnoreCase( "PRESENT") ){
              // PRESENT: the first in/out pair stays; the second pair is cleared and hidden.
              lblExcReqInTmVal2.setText("");
              lblExcReqOutTmVal2.setText("");
              lblExcReqInTm.setVisibility(View.VISIBLE);
              lblExcReqInTmVal.setVisibility(View.VISIBLE);
              lblExcReqInTm2.setVisibility(View.GONE);
              lblExcReqInTmVal2.setVisibility(View.GONE);
              lblExcReqOutTmVal.setVisibility(View.VISIBLE);
              lblExcReqOutTmVal2.setVisibility(View.GONE);
              lblExcReqOutTm.setVisibility(View.VISIBLE);
              lblExcReqOutTm2.setVisibility(View.GONE);
          }
          else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))  &&
                  excpForModel.getKey().equalsIgnoreCase( "EARLY_GOING") ){
              lblExcReqInTmVal.setText("");
              lblExcReqInTmVal2.setText("");
              lblExcReqInTm.setVisibility(View.GONE);
              lblExcReqInTmVal.setVisibility(View.GONE);
              lblExcReqInTm2.setVisibility(View.GONE);
              lblExcReqInTmVal2.setVisibility(View.GONE);
              lblExcReqOutTmVal.setVisibility(View.VISIBLE);
              lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
              lblExcReqOutTm.setVisibility(View.VISIBLE);
              lblExcReqOutTm2.setVisibility(View.VISIBLE);
          }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))  &&
                excpForModel.getKey().equalsIgnoreCase( "LATE_COMING") ){
            lblExcReqOutTmVal.setText("");
            lblExcReqOutTmVal2.setText("");
            lblExcReqInTm.setVisibility(View.VISIBLE);
            lblExcReqInTmVal.setVisibility(View.VISIBLE);
            lblExcReqInTm2.setVisibility(View.VISIBLE);
            lblExcReqInTmVal2.setVisibility(View.VISIBLE);
            lblExcReqOutTmVal.setVisibility(View.GONE);
            lblExcReqOutTmVal2.setVisibility(View.GONE);
            lblExcReqOutTm.setVisibility(View.GONE);
            lblExcReqOutTm2.setVisibility(View.GONE);
        }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) &&
                excpForModel.getKey().equalsIgnoreCase( "PRESENT") ){
            lblExcReqInTm.setVisibility(View.VISIBLE);
            lblExcReqInTmVal.setVisibility(View.VISIBLE);
            lblExcReqInTm2.setVisibility(View.VISIBLE);
            lblExcReqInTmVal2.setVisibility(View.VISIBLE);
            lblExcReqOutTmVal.setVisibility(View.VISIBLE);
            lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
            lblExcReqOutTm.setVisibility(View.VISIBLE);
            lblExcReqOutTm2.setVisibility(View.VISIBLE);
        }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))  &&
                excpForModel.getKey().equalsIgnoreCase( "LATE_COMING_SHIFT1") ){
            // LATE_COMING_SHIFT1 behaves like LATE_COMING: only the first in-time stays visible.
            lblExcReqInTmVal2.setText("");
            lblExcReqOutTmVal.setText("");
            lblExcReqOutTmVal2.setText("");
            lblExcReqInTm.setVisibility(View.VISIBLE);
            lblExcReqInTmVal.setVisibility(View.VISIBLE);
            lblExcReqInTm2.setVisibility(View.GONE);
            lblExcReqInTmVal2.setVisibility(View.GONE);
            lblExcReqOutTmVal.setVisibility(View.GONE);
            lblExcReqOutTmVal2.setVisibility(View.GONE);
            lblExcReqOutTm.setVisibility(View.GONE);
            lblExcReqOutTm2.setVisibility(View.GONE);
        }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))  &&
                excpForModel.getKey().equalsIgnoreCase( "EARLY_GOING_SHIFT1") ){
            // EARLY_GOING_SHIFT1 behaves like EARLY_GOING: only the first out-time stays visible.
            lblExcReqInTmVal.setText("");
            lblExcReqInTmVal2.setText("");
            lblExcReqOutTmVal2.setText("");
            lblExcReqInTm.setVisibility(View.GONE);
            lblExcReqInTmVal.setVisibility(View.GONE);
            lblExcReqInTm2.setVisibility(View.GONE);
            lblExcReqInTmVal2.setVisibility(View.GONE);
            lblExcReqOutTmVal.setVisibility(View.VISIBLE);
            lblExcReqOutTmVal2.setVisibility(View.GONE);
            lblExcReqOutTm.setVisibility(View.VISIBLE);
            lblExcReqOutTm2.setVisibility(View.GONE);
        }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))  &&
                excpForModel.getKey().equalsIgnoreCase( "EARLY_GOING_SHIFT2") ){
            // EARLY_GOING_SHIFT2: only the second out-time stays visible.
            lblExcReqInTmVal.setText("");
            lblExcReqInTmVal2.setText("");
            lblExcReqOutTmVal.setText("");
            lblExcReqInTm.setVisibility(View.GONE);
            lblExcReqInTm.setVisibility(View.GONE);
            lblExcReqInTmVal.setVisibility(View.GONE);
            lblExcReqInTm2.setVisibility(View.GONE);
            lblExcReqInTmVal2.setVisibility(View.GONE);
            lblExcReqOutTmVal.setVisibility(View.GONE);
            lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
            lblExcReqOutTm.setVisibility(View.GONE);
            lblExcReqOutTm2.setVisibility(View.VISIBLE);
        }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) &&
                excpForModel.getKey().equalsIgnoreCase( "LATE_COMING_SHIFT2") ){
            // LATE_COMING_SHIFT2: only the second in-time stays visible.
            lblExcReqInTmVal.setText("");
            lblExcReqOutTmVal.setText("");
            lblExcReqOutTmVal2.setText("");
            lblExcReqInTm.setVisibility(View.GONE);
            lblExcReqInTmVal.setVisibility(View.GONE);
            lblExcReqInTm2.setVisibility(View.VISIBLE);
            lblExcReqInTmVal2.setVisibility(View.VISIBLE);
            lblExcReqOutTmVal.setVisibility(View.GONE);
            lblExcReqOutTmVal2.setVisibility(View.GONE);
            lblExcReqOutTm.setVisibility(View.GONE);
            lblExcReqOutTm2.setVisibility(View.GONE);
        }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))  &&
                excpForModel.getKey().equalsIgnoreCase( "LATE_COMING_EARLY_GOING") ){
            // LATE_COMING_EARLY_GOING: the first in-time and the second out-time stay visible.
            lblExcReqInTmVal2.setText("");
            lblExcReqOutTmVal.setText("");
            lblExcReqInTm.setVisibility(View.VISIBLE);
            lblExcReqInTmVal.setVisibility(View.VISIBLE);
            lblExcReqInTm2.setVisibility(View.GONE);
            lblExcReqInTmVal2.setVisibility(View.GONE);
            lblExcReqOutTmVal.setVisibility(View.GONE);
            lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
            lblExcReqOutTm.setVisibility(View.GONE);
            lblExcReqOutTm2.setVisibility(View.VISIBLE);
        }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))  &&
                excpForModel.getKey().equalsIgnoreCase( "EARLY_GOING_LATE_COMING") ){
            // EARLY_GOING_LATE_COMING: the first out-time and the second in-time stay visible.
            lblExcReqInTmVal.setText("");
            lblExcReqOutTmVal2.setText("");
            lblExcReqInTm.setVisibility(View.GONE);
            lblExcReqInTmVal.setVisibility(View.GONE);
            lblExcReqInTm2.setVisibility(View.VISIBLE);
            lblExcReqInTmVal2.setVisibility(View.VISIBLE);
            lblExcReqOutTmVal.setVisibility(View.VISIBLE);
            lblExcReqOutTmVal2.setVisibility(View.GONE);
            lblExcReqOutTm.setVisibility(View.VISIBLE);
            lblExcReqOutTm2.setVisibility(View.GONE);
        }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT"))
                && excpForModel.getKey().equalsIgnoreCase( "PRESENT_SHIFT1") ){
            // PRESENT_SHIFT1: only the first pair stays visible, as for PRESENT.
            lblExcReqInTmVal2.setText("");
            lblExcReqOutTmVal2.setText("");
            lblExcReqInTm.setVisibility(View.VISIBLE);
            lblExcReqInTmVal.setVisibility(View.VISIBLE);
            lblExcReqInTm2.setVisibility(View.GONE);
            lblExcReqInTmVal2.setVisibility(View.GONE);
            lblExcReqOutTmVal.setVisibility(View.VISIBLE);
            lblExcReqOutTmVal2.setVisibility(View.GONE);
            lblExcReqOutTm.setVisibility(View.VISIBLE);
            lblExcReqOutTm2.setVisibility(View.GONE);
        }
        else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) &&
                excpForModel.getKey().equalsIgnoreCase( "PRESENT_SHIFT2") ){
            // PRESENT_SHIFT2: only the second pair stays visible. The second out-time value is
            // also cleared although it stays visible, so it must be picked again.
            lblExcReqInTmVal.setText("");
            lblExcReqOutTmVal.setText("");
            lblExcReqOutTmVal2.setText("");
            lblExcReqInTm.setVisibility(View.GONE);
            lblExcReqInTmVal.setVisibility(View.GONE);
            lblExcReqInTm2.setVisibility(View.VISIBLE);
            lblExcReqInTmVal2.setVisibility(View.VISIBLE);
            lblExcReqOutTmVal.setVisibility(View.GONE);
            lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
            lblExcReqOutTm.setVisibility(View.GONE);
            lblExcReqOutTm2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true only when every check passes. Otherwise it shows the message of the first
     * failing check and returns false. Times are not checked here, so a visible time field can be
     * submitted empty.
     */
    private boolean validateFields() {

        // Both labels are parsed up front so the range check can compare them. A parse failure is
        // printed and leaves date1 or date2 at its previous value.
        try {date1 = sdf.parse(lblExcReqFrmDtVal.getText().toString());
        } catch (ParseException e) {e.printStackTrace();}

        try {date2 = sdf.parse(lblExcReqToDtVal.getText().toString());
        }catch (ParseException e){e.printStackTrace(); }

        if(lblExcReqFrmDtVal.getText().toString().equalsIgnoreCase("")){
            String msg = getString(R.string.ExceptionFromDate);
            dbx.dialogBox(msg);
        }else if(spnExcReqExcTyp.getSelectedItem() == null || spnExcReqExcTyp.getSelectedItemPosition() == 0){
            String msg = getString(R.string.FLAG_EXCP_TYP);
            dbx.dialogBox(msg);
        }else if(spnExcReqExcFor.getSelectedItem() == null){
            String msg = getString(R.string.Exceptionfor);
            dbx.dialogBox(msg);
        }else if(lblExcReqFrmDtVal.getText().toString().isEmpty()){
            String msg = getString(R.string.FLAG_FRM_DT);
            dbx.dialogBox(msg);
        }else if(date1.after(date2)){
            String msg = getString(R.string.fromdateisinvalid);
            dbx.dialogBox(msg);
        }else if(spnExcReqExcRsn == null || spnExcReqExcRsn.getSelectedItemPosition() == 0){
            String msg = getString(R.string.ExceptionReason);
            dbx.dialogBox(msg);
        }else if(etExcReqEmpCmt.getText().toString().isEmpty()){
            String msg = getString(R.string.FLAG_EMP_CMNT);
            dbx.dialogBox(msg);
        }else{
            return true;
        }
        return  false;
    }

    /**
     * Called by every type listener after a selection. It has no statements, so views change only
     * through setUIChangesExceptionFor.
     */
    public void setUIChangesExceptionType(){
    }

    /**
     * Posts the completed request. The JSON is built in doInBackground from fields set on the UI
     * thread before execute, and onPostExecute reports the server's answer in a dialog.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks the form until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(ExceptionNewReqActivity.this);
            progressDialog.setMessage(ExceptionNewReqActivity.this.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // selectedReason is set in the confirm handler before execute, so it is available
            // here.
            rsnId = selectedReason.getCodeId();

            JSONObject jsonObject = new JSONObject();
            try {
                // The server receives ARABIC for the language preference kp and ENGLISH for
                // anything else.
                String Lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
                String language = "";
                Constants.updateResources(getApplicationContext(), Lang);
                if (Lang.equals("kp")) {
                    language = "ARABIC";
                } else {
                    language = "ENGLISH";
                }

                // accumulate on a fresh object acts like put, because no key repeats. The type and
                // for keys come from the models the spinner listeners last stored, and status is
                // always PENDING_APPROVAL from this screen.
                jsonObject.accumulate("excpFor", excpForModel.getKey());
                jsonObject.accumulate("excpType", exceptionTypeModel.getKey());
                jsonObject.accumulate("empCode", empCode);
                jsonObject.accumulate("fromDt", excFromDateval);
                jsonObject.accumulate("toDt", excToDateval);
                jsonObject.accumulate("excpReason", rsnId);
                jsonObject.accumulate("status", "PENDING_APPROVAL");
                jsonObject.accumulate("isRepeat", exp_lastStep);
                jsonObject.accumulate("loggedInUser", empCode);
                jsonObject.accumulate("empComments", excRequestComments);
                // Times go out as the label texts captured at submit, empty for fields that were
                // cleared or hidden.
                jsonObject.accumulate("inTs", excInTime);
                jsonObject.accumulate("outTs", excOutTime);
                jsonObject.accumulate("inTs2", excInTime2);
                jsonObject.accumulate("outTs2", excOutTime2);
                // shiftType is empty if no employee-details response has been received.
                jsonObject.accumulate("shiftType", shiftType);
                jsonObject.accumulate("language", language);
                jsonObject.accumulate("authenticationFlag",str_EncryptCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // WebserviceTask receives the URL and the JSON text, and its string result is handed
            // to onPostExecute.
            String json = jsonObject.toString();
            String result = webserviceTask.getWEbserviceResult(urls[0],json);
            Logger.e("New Exception Request url", urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e("New Exception Request result", result);
            try {
                // Errors during dismissal are swallowed, and the reference is cleared either way.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {}
            finally { progressDialog = null; }
            try{
                JSONObject obj=new JSONObject(result);
                // If validateUser is anything other than Y, the method returns at once, with no
                // message and without setting the dashboard flag below.
                String validateUser = obj.getString("validateUser");

                if(validateUser.equals("Y")) {
                    String errLogs = obj.getString("errorLogs");
                    // An empty errorLogs, or the text null, means success and shows the success
                    // message. Any other text is shown as the error.
                    if(errLogs.equals("")){
                        String msg = getString(R.string.FLAG_EXC);
                        dbx.dialogBoxMsg(msg);
                    } else
                        {
                            if(errLogs.equals("null")) {//If errLogs is null
                                String msg = getString(R.string.FLAG_EXC);
                                dbx.dialogBoxMsg(msg);
                            }else{
                                Dialogbox dbx = new Dialogbox(ExceptionNewReqActivity.this);
                                dbx.commonAlertDialog(errLogs);}
                        }
                } else {
                    return;
                }
            }catch(JSONException e){e.printStackTrace();}
            // Static flag on EmployeeDashboardFragment. It is set alike after success, after error
            // logs and after a JSON parse failure.
            EmployeeDashboardFragment.isOnce = true;
            super.onPostExecute(result);
        }
    }


    /**
     * Fetches the exception-for values for the selected type and refills the for spinner. It then
     * prefills the time labels from the employee-details response and preselects the server's
     * suggested for key.
     */
    class HttpExceptionForAsyncTask extends AsyncTask<String,Void,String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ExceptionNewReqActivity.this);
            progressDialog.setMessage(ExceptionNewReqActivity.this.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // The to-date label is captured on the UI thread, and doInBackground sends it as
            // fromDt.
            excReqToDtValStr = lblExcReqToDtVal.getText().toString();
            super.onPreExecute();}

        @Override
        protected String doInBackground(String... urls) {
            JSONObject jsonObject = new JSONObject();
            try {
                String Lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
                String language = "";
                Constants.updateResources(getApplicationContext(), Lang);
                if (Lang.equals("kp")) {
                    language = "ARABIC";
                } else {
                    language = "ENGLISH";
                }
                // Country code from preferences: the same stored value that controls the notice
                // label in onCreate.
                String countryCode = Constants.getPreference(getApplicationContext(), "");
            jsonObject.accumulate("fromDt", excReqToDtValStr);
            // Sends the selected type key, including the prompt key 0, together with the statuses
            // from the employee-details response.
            jsonObject.accumulate("excpType",exceptionTypeModel.getKey());
            jsonObject.accumulate("tempAttnStatus", tempAttnStatus);
            jsonObject.accumulate("countryCode", countryCode);
            jsonObject.accumulate("loggedInUser",empCode); //empCode of Loggedin User
            jsonObject.accumulate("empCode",empCode); //empCode of View employee
            jsonObject.accumulate("authenticationFlag", lg_encrypt_EmpCode);
            jsonObject.accumulate("attnStatus", attnStatus);
            jsonObject.accumulate("language", language);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String result = null;
            String json = jsonObject.toString();
            Logger.e("ExceptionRequest_Activity For Url", "" + urls[0]);
            result = webserviceTask.getWEbserviceResult(urls[0], json);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
        Logger.e("ExceptionRequest_Activity For result", "" + result);
        try{
            if(progressDialog != null && progressDialog.isShowing())
            {progressDialog.dismiss();}
        }catch(Exception e){e.printStackTrace();}
        finally{progressDialog = null;}
        try{
            Logger.e("DAshboard result",""+result);
            // The response must be a JSON array of objects with excpForCode and excpForDesc. If
            // the text is not an array, the catch leaves the for list and spinner unchanged.
            JSONArray jsonEmplArray=new JSONArray(result);
            excpForModelArrayList  = new ArrayList<ExcpForModel>();
            // No prompt is added, so the first for value stays selected unless the loop below
            // finds the suggested key.
            if(jsonEmplArray.length() > 0) {
                for(int i=0 ; i<jsonEmplArray.length() ; i++) {
                    JSONObject object = jsonEmplArray.getJSONObject(i);
                    ExcpForModel exceptionForModel = new ExcpForModel();
                    exceptionForModel.setKey(object.getString("excpForCode"));
                    exceptionForModel.setValue(object.getString("excpForDesc"));
                    excpForModelArrayList.add(exceptionForModel);
                }
            }
            ArrayAdapter<ExcpForModel> excpForModelAdapter  = new ArrayAdapter<ExcpForModel>
                    (ExceptionNewReqActivity.this, R.layout.spinner_item, excpForModelArrayList);
            spnExcReqExcFor.setAdapter(excpForModelAdapter);
            excpForModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


            // Each server time fills its label only when it is non-null, non-empty and not the
            // text null. When the for listener then reports the selection,
            // setUIChangesExceptionFor clears any prefilled time whose field it hides.
            if (inTs != null
                    && !inTs.equalsIgnoreCase("null")
                    && !inTs.equalsIgnoreCase(null)
                    && !inTs.equalsIgnoreCase("")) {
                lblExcReqInTmVal.setText(inTs);
            }

            if (inTs2 != null
                    && !inTs2.equalsIgnoreCase("null")
                    && !inTs2.equalsIgnoreCase(null)
                    && !inTs2.equalsIgnoreCase("")) {
                lblExcReqInTmVal2.setText(inTs2);
            }

            if (outTs != null
                    && !outTs.equalsIgnoreCase("null")
                    && !outTs.equalsIgnoreCase(null)
                    && !outTs.equalsIgnoreCase("")) {
                lblExcReqOutTmVal.setText(outTs);
            }

            if (outTs2 != null
                    && !outTs2.equalsIgnoreCase("null")
                    && !outTs2.equalsIgnoreCase(null)
                    && !outTs2.equalsIgnoreCase("")) {
                lblExcReqOutTmVal2.setText(outTs2);
            }

            // Every matching key moves the selection, so the last match wins. With no match,
            // position 0 stays selected.
            for(int i=0; i<excpForModelArrayList.size(); i++){
                if(excpForModelArrayList.get(i).getKey().equalsIgnoreCase(excpFor)){
                    spnExcReqExcFor.setSelection(i);
                }
            }

            // The listener reads excpForModelArrayList, which now holds the list just built, so
            // positions line up with the new adapter.
            spnExcReqExcFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                    excpForModel = excpForModelArrayList.get(position);
                    setUIChangesExceptionFor();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }catch (JSONException e) {e.printStackTrace();}
        super.onPostExecute(result);}
    }


    /**
     * Loads the employee's details for the from-date: shift type, attendance statuses, suggested
     * type and for keys, times, the reason map and the list of allowed exception types.
     */
    class HttpEmployeeAsyncTask extends AsyncTask<String,Void,String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ExceptionNewReqActivity.this);
            progressDialog.setMessage(ExceptionNewReqActivity.this.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // From-date label captured here, after the from-date listener has set it.
            excReqFrmDtValStr = lblExcReqFrmDtVal.getText().toString();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls) {
            JSONObject jsonObject = new JSONObject();
            try {
                String Lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
                String language = "";
                Constants.updateResources(getApplicationContext(), Lang);
                if (Lang.equals("kp")) {
                    language = "ARABIC";
                } else {
                    language = "ENGLISH";
                }
                String countryCode = Constants.getPreference(getApplicationContext(), "");
                jsonObject.accumulate("fromDt",excReqFrmDtValStr );
                jsonObject.accumulate("countryCode", countryCode);
                jsonObject.accumulate("loggedInUser",empCode);
                jsonObject.accumulate("empCode",empCode);
                jsonObject.accumulate("authenticationFlag", lg_encrypt_EmpCode);
                // Sent as a JSON boolean, unlike the other values, which are strings.
                jsonObject.accumulate("fromExcpModule", true);
                jsonObject.accumulate("language", language);

            } catch (JSONException e) {e.printStackTrace();}
            String result = null;
            String json = jsonObject.toString();
            Logger.e("ExceptionRequest_Activity url", "" + urls[0]);
            result = webserviceTask.getWEbserviceResult(urls[0], json);
            return result;}

        @Override
        protected void onPostExecute(String result) {
            Logger.e("ExceptionRequest_Activity result", "" + result);
            try{
                if(progressDialog != null && progressDialog.isShowing())
                {progressDialog.dismiss(); }
            }catch(Exception e){e.printStackTrace();}
            finally{progressDialog = null;}
            try{
                JSONObject jsonObject= new JSONObject(result);
                // excpTpList and every field read below must be present. A missing key throws
                // JSONException, and the catch falls back to the stored maps.
                JSONArray jsonEmplArray=jsonObject.getJSONArray("excpTpList");

                // Stored before the status check, so shiftType governs the time fields on both
                // paths. The rest serve the for lookup and the time prefill on the server path.
                shiftType = jsonObject.getString("shiftType");
                tempAttnStatus = jsonObject.getString("tempAttnStatus");
                attnStatus = jsonObject.getString("attnStatus");
                excpType = jsonObject.getString("excpType");

                excpFor =  jsonObject.getString("excpFor");

                inTs = jsonObject.getString("inTs");
                outTs = jsonObject.getString("outTs");
                inTs2 = jsonObject.getString("inTs2");
                outTs2 = jsonObject.getString("outTs2");

                // On leave, holiday or weekend days, the server's lists are ignored and the stored
                // maps are used, with the local for lookup.
                if(tempAttnStatus.equalsIgnoreCase("LEAVE")
                        || tempAttnStatus.equalsIgnoreCase("HOLIDAY")
                        || tempAttnStatus.equalsIgnoreCase("WEEKEND")){
                    exceptionTypeAndMapLogin();
                }else {
                    //EXCEPTION REASON
                    String excpReason = jsonObject.getString("excpReasonMap").replaceAll("[{}\"]", "");
                    // Same "key:value" format as the stored maps after stripping. As there, an
                    // entry without ':', such as the one empty entry of an empty map, throws inside
                    // the try, which keeps the entries already added.
                    List<String> exList = new ArrayList<String>(Arrays.asList(excpReason.split(",")));
                    excRsn = new ArrayList<CodeMaster>();
                    CodeMaster codeMaster = new CodeMaster();
                    codeMaster.setCodeId("0");
                    codeMaster.setCodeDesc(getResources().getString(R.string.auth_prompt));
                    excRsn.add(codeMaster);
                    try {
                        if (exList.size() > 0) {
                            for (int i = 0; i < exList.size(); i++) {
                                String[] s2 = exList.get(i).split(":");
                                CodeMaster excCode = new CodeMaster();
                                excCode.setCodeId(s2[0]);
                                excCode.setCodeDesc(s2[1]);
                                excRsn.add(excCode);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    final ArrayAdapter<CodeMaster> exRsnAdapter = new ArrayAdapter<CodeMaster>
                            (ExceptionNewReqActivity.this, R.layout.spinner_item, excRsn);
                    exRsnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // The reason spinner now lists the server's reasons, with the prompt first.
                    spnExcReqExcRsn.setAdapter(exRsnAdapter);


                    //EXCEPTION TYPE
                    excpTypeList = new ArrayList<>();
                    ExceptionTypeModel excTypModel = new ExceptionTypeModel();
                    excTypModel.setKey("0");
                    excTypModel.setValue(getResources().getString(R.string.auth_prompt));
                    excpTypeList.add(excTypModel);
                    // Types come from the excpTpList objects, with typeId as the key and
                    // excpTypeDesc as the text, after the prompt.
                    for (int i = 0; i < jsonEmplArray.length(); i++) {
                        JSONObject object = jsonEmplArray.getJSONObject(i);
                        ExceptionTypeModel exceptionTypeModel = new ExceptionTypeModel();
                        exceptionTypeModel.setKey(object.getString("typeId"));
                        exceptionTypeModel.setValue(object.getString("excpTypeDesc"));
                        excpTypeList.add(exceptionTypeModel);
                    }
                    ArrayAdapter<ExceptionTypeModel> excpTypeAdapter = new ArrayAdapter<ExceptionTypeModel>
                            (ExceptionNewReqActivity.this, R.layout.spinner_item, excpTypeList);
                    spnExcReqExcTyp.setAdapter(excpTypeAdapter);
                    excpTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // Defaults to the first real type after the prompt, when there is one. The loop
                    // then moves to the server's excpType when a key matches, with the last match
                    // winning.
                    if(excpTypeList != null && excpTypeList.size() > 1){
                        spnExcReqExcTyp.setSelection(1);
                    }

                    for(int i=0; i<excpTypeList.size(); i++){
                        if(excpTypeList.get(i).getKey().equalsIgnoreCase(excpType)){
                            spnExcReqExcTyp.setSelection(i);
                        }
                    }


                    // Replaces any earlier type listener. Each selection, including the prompt at
                    // position 0, stores the model and, when online, asks the server for the for
                    // values; when offline, the for spinner keeps what it had. The selection made
                    // above is reported to this listener, which starts the first for lookup.
                    spnExcReqExcTyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                            exceptionTypeModel = excpTypeList.get(position);
                            setUIChangesExceptionType();
                            if (connectionDetector.isConnectingToInternet()) {
                                //Report: excpFor
                               new HttpExceptionForAsyncTask().execute(webserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXC_FOR_DTLS_REPORTURL);
                        }
                    }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });



                }
            }catch (JSONException e) {
                // Any JSON problem in the response, including a missing field, falls back to the
                // stored maps so that the form still has its lists.
                exceptionTypeAndMapLogin();
                e.printStackTrace();
            }
        super.onPostExecute(result);
        }
    }

}
