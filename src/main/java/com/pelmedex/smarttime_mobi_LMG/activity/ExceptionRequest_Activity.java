/*
 * Lets an employee raise an attendance exception request for the date carried by the Employee
 * extra in the starting intent. setupUI fills the screen from the session and that extra, then
 * starts HttpEmployeeAsyncTask, whose reply fills the reason and exception-type spinners and
 * stores shift and status fields. Picking a type starts HttpExceptionForAsyncTask, which fills the
 * "exception for" spinner and prefills the times; picking an "exception for" entry runs
 * setUIChangesExceptionFor to show only the relevant time fields. Submit copies the screen into
 * fields, runs validateFields, asks for confirmation and then posts everything through
 * HttpAsyncTask. The three tasks share state only through this activity's fields, so each later
 * request depends on fields the earlier replies wrote.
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
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CopyDbFromDevice;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.dao.ExceptionDao;
import com.pelmedex.smarttime_mobi_LMG.fragment.EmployeeDashboardFragment;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.Employee;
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

/**
 * Reply fields such as shiftType, attnStatus and the prefill times are written by the
 * employee-details task and read back by the exception-for request, the visibility logic and the
 * submit payload.
 */
public class ExceptionRequest_Activity extends AppCompatActivity implements View.OnClickListener{
	
	/**
	 * Labels ending in Val hold the chosen values, and the views ending in 2 are the second in/out
	 * pair that inTs2 and outTs2 prefill.
	 */
	TextView lblExcReqEmpNm, lblExcReqExcTyp, lblExcReqExcFor, lblExcReqFrmDt, lblExcReqFrmDtVal, lblForKSAEmployee,
     lblExcReqToDt, lblExcReqToDtVal, lblExcReqInTm, lblExcReqInTmVal, lblExcReqInTm2, lblExcReqInTmVal2, lblExcReqOutTm, lblExcReqOutTm2, lblExcReqOutTmVal2,
     lblExcReqOutTmVal, lblExcReqExcRsn, lblExcReqEmpCmt, titleView;
	Button btnExcReqSubmit, btnExccancel, btnExcReqSaveDrf;
	EditText etExcReqEmpNm,etExcReqEmpCmt;
	/**
	 * Set only by the type spinner listener, and read by both the exception-for request and the
	 * submit payload.
	 */
	private ExceptionTypeModel exceptionTypeModel;
    /**
     * Null until the "exception for" spinner first reports a selection, which is why
     * setUIChangesExceptionFor checks it before reading its key.
     */
    private ExcpForModel excpForModel;
    Spinner spnExcReqExcTyp,spnExcReqExcFor,spnExcReqExcRsn;
	/**
	 * Ids for onCreateDialog: 3 and 5 open the first and second in-time pickers, and 4 and 6 the
	 * first and second out-time pickers. Date pickers use cases 1 and 2 there.
	 */
	private static final int TM_DIALOG_ID = 3;
	private static final int TM_DIALOG_ID1 = 4;
	private static final int TM_DIALOG_ID2 = 5;
    private static final int TM_DIALOG_ID3 = 6;
    /**
     * Seeded with the current time in setupUI and overwritten by every time listener. A picker
     * dialog is built from these when its id is first shown, so it opens at whatever time was last
     * picked in any of the others.
     */
    int hour,minute;
    /**
     * Snapshots of the screen, taken when submit is pressed, so the background submit task reads
     * plain strings instead of views.
     */
    String excInTime = "",excInTime2 = "", excOutTime = "", excOutTime2 = "", excFromDateval = "",excToDateval = "";
    /**
     * rsnId is filled from the selected reason when the submit JSON is built. exp_lastStep is sent
     * as isRepeat, and this code never changes it from "false".
     */
    String excRequestComments = "", str_EncryptCode = "", codId = null,forId = null,rsnId = null,empCode = "",
			exp_lastStep="false",empNm = "";
	Context context = this;
	
	ConnectionDetector connectionDetector;
	Dialogbox dialogBoxHelper;
	// WebService
	WebserviceTask webserviceTask;
	private ArrayList<ExceptionTypeModel> excpTypeList;
	private ArrayList<ExcpForModel> excpForModelArrayList;
	// SessionManager
	SessionManager session;
	ExceptionDao exceptionDao = null;
	/**
	 * Re-read from the reason spinner when the confirmation is accepted; the submit task takes its
	 * code id.
	 */
	CodeMaster selectedReason;
	/**
	 * Index 0 is always the placeholder with id "0", followed by the parsed reasons in reply
	 * order.
	 */
	List<CodeMaster> excRsn = null;
	/**
	 * Pattern dd-MM-yyyy with an English locale, used only to compare the from and to dates in
	 * validateFields.
	 */
	SimpleDateFormat sdf;
	Date date1, date2;
	List<CodeMaster> codMstList = new ArrayList<CodeMaster>();
    List<CodeMaster> codMstForLst = new ArrayList<CodeMaster>();
    List<CodeMaster> codMstRsnLst = new ArrayList<CodeMaster>();
    /**
     * Stays null until a date is picked. While it is null, picking a from-date also copies that
     * date into the to-date.
     */
    String formattedToDate = null;
	/**
	 * Left-pads to two digits for the HH:mm text, so 7 gives "07" and 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

    /**
     * All but lg_encrypt_EmpCode come from the employee-details reply. They start as empty strings
     * so that an exception-for request sent before that reply still has values to send.
     */
    String lg_encrypt_EmpCode = "",shiftType = "",tempAttnStatus="", attnStatus="",  excpType ="", excpFor="",inTs="", outTs ="", inTs2="", outTs2="";
    /**
     * Supplies the date, shift code and status that the employee-details request sends, and the
     * date that the exception-for request sends.
     */
    private Employee empAttendanceModel;
String countryCode = "";
	/**
	 * The language is applied and the layout direction set before setupUI, so every label found
	 * there resolves in the chosen language.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_request);
		String langPref = Constants.getPreference(getApplicationContext(), Constants.LANG);
		Constants.updateResources(getApplicationContext(), langPref);
		// The "kp" preference turns the whole window right-to-left; the same value makes each
		// request send "ARABIC" as its language.
		if (langPref.equals("kp")) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

		} else {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		}
		// The default title is hidden and replaced by the custom toolbar layout, whose text view
		// shows the screen title in white.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.toolbar);
		titleView = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
		titleView.setText(getString(R.string.exceptionRequest));
		titleView.setTextColor(Color.WHITE);
		setupUI();
	}

	/**
	 * Wraps the base context in the saved language's locale before the activity's resources exist,
	 * so even the first lookups use that language.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		String lang = Constants.getPreference(newBase, Constants.LANG);
		super.attachBaseContext(Constants.getLanguageAwareContext(newBase,
				new Locale(lang)));
	}

	// Setup UI
	public void setupUI() {

		// Views are looked up once here. Every later method uses these fields, so setupUI must run
		// before any listener or task.
		lblExcReqEmpNm = (TextView) findViewById(R.id.lblExcReqEmpNm);
		lblExcReqExcTyp = (TextView) findViewById(R.id.lblExcReqExcTyp);
        lblExcReqExcFor = (TextView) findViewById(R.id.lblExcReqExcFor);
		lblExcReqFrmDt = (TextView) findViewById(R.id.lblExcReqFrmDt);
		lblExcReqFrmDtVal = (TextView) findViewById(R.id.lblExcReqFrmDtVal);
		lblExcReqToDt = (TextView) findViewById(R.id.lblExcReqToDt);
		lblExcReqToDtVal = (TextView) findViewById(R.id.lblExcReqToDtVal);
		lblExcReqInTm = (TextView) findViewById(R.id.lblExcReqInTm);
		lblExcReqInTmVal = (TextView) findViewById(R.id.lblExcReqInTmVal);
		lblExcReqOutTm = (TextView) findViewById(R.id.lblExcReqOutTm);
		lblExcReqOutTmVal = (TextView) findViewById(R.id.lblExcReqOutTmVal);
		lblExcReqExcRsn = (TextView) findViewById(R.id.lblExcReqExcRsn);
		lblExcReqEmpCmt = (TextView) findViewById(R.id.lblExcReqEmpCmt);
		lblForKSAEmployee = (TextView)findViewById(R.id.lblForKSAEmployee);
		countryCode = Constants.getPreference(getApplicationContext(), "");
		// The KSA-only label is shown only when the stored country code equals this fixed value,
		// and is removed from the layout otherwise.
		if ((countryCode.equalsIgnoreCase("6486"))) {
			lblForKSAEmployee.setVisibility(View.VISIBLE);
		} else {
			lblForKSAEmployee.setVisibility(View.GONE);
		}

		// The date labels are made non-interactive, and neither setupUI nor addButtonListener
		// gives them a click listener. In practice both dates keep the attendance date set below.
		lblExcReqFrmDtVal.setClickable(false);
		lblExcReqFrmDtVal.setFocusable(false);
		lblExcReqFrmDtVal.setFocusableInTouchMode(false);
		lblExcReqToDtVal.setClickable(false);
		lblExcReqToDtVal.setFocusable(false);
		lblExcReqToDtVal.setFocusableInTouchMode(false);
		etExcReqEmpNm = (EditText) findViewById(R.id.etExcReqEmpNm);
		etExcReqEmpCmt = (EditText) findViewById(R.id.etExcReqEmpCmt);
		btnExccancel = (Button) findViewById(R.id.btnExccancel);
		btnExcReqSaveDrf = (Button) findViewById(R.id.btnExcReqSaveDrf);
		btnExcReqSubmit = (Button) findViewById(R.id.btnExcReqSubmit);
		spnExcReqExcTyp = (Spinner) findViewById(R.id.spnExcReqExcTyp);
        spnExcReqExcRsn = (Spinner) findViewById(R.id.spnExcReqExcRsn);
        spnExcReqExcFor = (Spinner) findViewById(R.id.spnExcReqExcFor);
        lblExcReqOutTm2 = (TextView) findViewById(R.id.lblExcReqOutTm2);
        lblExcReqInTmVal2 = (TextView) findViewById(R.id.lblExcReqInTmVal2);
        lblExcReqInTm2 = (TextView) findViewById(R.id.lblExcReqInTm2);
        lblExcReqOutTmVal2 = (TextView) findViewById(R.id.lblExcReqOutTmVal2);

		// The save-draft button is given the grey style here and disabled further down, so only
		// submit and cancel can act.
		btnExcReqSaveDrf.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));

		// WebService
		webserviceTask = new WebserviceTask();

		// Dialog box
		dialogBoxHelper = new Dialogbox(this);

		// connection detector
		connectionDetector = new ConnectionDetector(
				getApplicationContext());

		// The attendance record the screen was opened for. Its date becomes both the from-date and
		// the to-date.
		empAttendanceModel = (Employee) getIntent().getSerializableExtra("ACTION_EXCEPTION_DATE");
		btnExcReqSubmit.setOnClickListener(this);
		btnExccancel.setOnClickListener(this);
		btnExcReqSaveDrf.setEnabled(false);
		
		// Only in builds flagged debuggable is the local database copied out to storage.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			CopyDbFromDevice cpyDbFromDevice=new CopyDbFromDevice();
			cpyDbFromDevice.copyDbToSdcard(context);
		}
        selectedReason = (CodeMaster) spnExcReqExcRsn.getSelectedItem();
		// The parse pattern has to match the text that DateUtil and the intent date put in the
		// date labels, or validateFields cannot compare them.
		sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
		lblExcReqFrmDtVal.setText(empAttendanceModel.getDate());
		lblExcReqToDtVal.setText(empAttendanceModel.getDate());
		
		session = new SessionManager(getApplicationContext());
		// Both encryptedUsrNm reads below feed authenticationFlag: lg_encrypt_EmpCode in the two
		// lookup requests and str_EncryptCode in the submit.
		HashMap<String, String> user = session.getUserDetails();

		lg_encrypt_EmpCode = user.get("encryptedUsrNm");
		empNm = user.get("empNm");
		empCode = user.get("empCode");
		str_EncryptCode = user.get("encryptedUsrNm");
		etExcReqEmpNm.setText(empNm);

		// A DAO is created here, but the exception requests below all go through the web service.
		exceptionDao = new ExceptionDao(context);
		addButtonListener();
		
		// Time pickers open at the current time until the user picks one.
		final Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		// The whole fetch chain starts only with a record and a connection. Without it every
		// spinner stays empty and validation stops at the "exception for" check.
		if(empAttendanceModel != null && connectionDetector.isConnectingToInternet()){
			HttpEmployeeAsyncTask asyncTask = new HttpEmployeeAsyncTask();
			asyncTask.execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXC_DTLS_REPORTURL);
		}
	}



	/**
	 * Sets visibility of the eight time views from shiftType and the selected "exception for" key;
	 * the branches are tried top to bottom and the first match decides. A key matched by no branch
	 * leaves visibility as it was.
	 */
	public void setUIChangesExceptionFor(){

		// A SPLIT shift shows both in/out pairs regardless of the selected key.
		if(shiftType.equalsIgnoreCase("SPLIT")){
			lblExcReqOutTm.setVisibility(View.VISIBLE);
			lblExcReqInTm.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal.setVisibility(View.VISIBLE);
			lblExcReqInTmVal.setVisibility(View.VISIBLE);
			lblExcReqOutTm2.setVisibility(View.VISIBLE);
			lblExcReqInTm2.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
			lblExcReqInTmVal2.setVisibility(View.VISIBLE);
		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("LATE_COMING")){
			lblExcReqInTm.setVisibility(View.VISIBLE);
			lblExcReqInTmVal.setVisibility(View.VISIBLE);
			lblExcReqInTm2.setVisibility(View.GONE);
			lblExcReqInTmVal2.setVisibility(View.GONE);
			lblExcReqOutTmVal.setVisibility(View.GONE);
			lblExcReqOutTmVal2.setVisibility(View.GONE);
			lblExcReqOutTm.setVisibility(View.GONE);
			lblExcReqOutTm2.setVisibility(View.GONE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("EARLY_GOING")){
			lblExcReqInTm.setVisibility(View.GONE);
			lblExcReqInTmVal.setVisibility(View.GONE);
			lblExcReqInTm2.setVisibility(View.GONE);
			lblExcReqInTmVal2.setVisibility(View.GONE);
			lblExcReqOutTmVal.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal2.setVisibility(View.GONE);
			lblExcReqOutTm.setVisibility(View.VISIBLE);
			lblExcReqOutTm2.setVisibility(View.GONE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("PRESENT")){
			lblExcReqInTm.setVisibility(View.VISIBLE);
			lblExcReqInTmVal.setVisibility(View.VISIBLE);
			lblExcReqInTm2.setVisibility(View.GONE);
			lblExcReqInTmVal2.setVisibility(View.GONE);
			lblExcReqOutTmVal.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal2.setVisibility(View.GONE);
			lblExcReqOutTm.setVisibility(View.VISIBLE);
			lblExcReqOutTm2.setVisibility(View.GONE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("EARLY_GOING")){
			lblExcReqInTm.setVisibility(View.GONE);
			lblExcReqInTmVal.setVisibility(View.GONE);
			lblExcReqInTm2.setVisibility(View.GONE);
			lblExcReqInTmVal2.setVisibility(View.GONE);
			lblExcReqOutTmVal.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
			lblExcReqOutTm.setVisibility(View.VISIBLE);
			lblExcReqOutTm2.setVisibility(View.VISIBLE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("LATE_COMING")){
			lblExcReqInTm.setVisibility(View.VISIBLE);
			lblExcReqInTmVal.setVisibility(View.VISIBLE);
			lblExcReqInTm2.setVisibility(View.VISIBLE);
			lblExcReqInTmVal2.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal.setVisibility(View.GONE);
			lblExcReqOutTmVal2.setVisibility(View.GONE);
			lblExcReqOutTm.setVisibility(View.GONE);
			lblExcReqOutTm2.setVisibility(View.GONE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("PRESENT")){
			lblExcReqInTm.setVisibility(View.VISIBLE);
			lblExcReqInTmVal.setVisibility(View.VISIBLE);
			lblExcReqInTm2.setVisibility(View.VISIBLE);
			lblExcReqInTmVal2.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
			lblExcReqOutTm.setVisibility(View.VISIBLE);
			lblExcReqOutTm2.setVisibility(View.VISIBLE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("LATE_COMING_SHIFT1")){
			lblExcReqInTm.setVisibility(View.VISIBLE);
			lblExcReqInTmVal.setVisibility(View.VISIBLE);
			lblExcReqInTm2.setVisibility(View.GONE);
			lblExcReqInTmVal2.setVisibility(View.GONE);
			lblExcReqOutTmVal.setVisibility(View.GONE);
			lblExcReqOutTmVal2.setVisibility(View.GONE);
			lblExcReqOutTm.setVisibility(View.GONE);
			lblExcReqOutTm2.setVisibility(View.GONE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("EARLY_GOING_SHIFT1")){
			lblExcReqInTm.setVisibility(View.GONE);
			lblExcReqInTmVal.setVisibility(View.GONE);
			lblExcReqInTm2.setVisibility(View.GONE);
			lblExcReqInTmVal2.setVisibility(View.GONE);
			lblExcReqOutTmVal.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal2.setVisibility(View.GONE);
			lblExcReqOutTm.setVisibility(View.VISIBLE);
			lblExcReqOutTm2.setVisibility(View.GONE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("EARLY_GOING_SHIFT2")){
			lblExcReqInTm.setVisibility(View.GONE);
			lblExcReqInTm.setVisibility(View.GONE);
			lblExcReqInTmVal.setVisibility(View.GONE);
			lblExcReqInTm2.setVisibility(View.GONE);
			lblExcReqInTmVal2.setVisibility(View.GONE);
			lblExcReqOutTmVal.setVisibility(View.GONE);
			lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
			lblExcReqOutTm.setVisibility(View.GONE);
			lblExcReqOutTm2.setVisibility(View.VISIBLE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("LATE_COMING_SHIFT2")){
			lblExcReqInTm.setVisibility(View.GONE);
			lblExcReqInTmVal.setVisibility(View.GONE);
			lblExcReqInTm2.setVisibility(View.VISIBLE);
			lblExcReqInTmVal2.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal.setVisibility(View.GONE);
			lblExcReqOutTmVal2.setVisibility(View.GONE);
			lblExcReqOutTm.setVisibility(View.GONE);
			lblExcReqOutTm2.setVisibility(View.GONE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("LATE_COMING_EARLY_GOING")){
			lblExcReqInTm.setVisibility(View.VISIBLE);
			lblExcReqInTmVal.setVisibility(View.VISIBLE);
			lblExcReqInTm2.setVisibility(View.GONE);
			lblExcReqInTmVal2.setVisibility(View.GONE);
			lblExcReqOutTmVal.setVisibility(View.GONE);
			lblExcReqOutTmVal2.setVisibility(View.VISIBLE);
			lblExcReqOutTm.setVisibility(View.GONE);
			lblExcReqOutTm2.setVisibility(View.VISIBLE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("EARLY_GOING_LATE_COMING")){
			lblExcReqInTm.setVisibility(View.GONE);
			lblExcReqInTmVal.setVisibility(View.GONE);
			lblExcReqInTm2.setVisibility(View.VISIBLE);
			lblExcReqInTmVal2.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal2.setVisibility(View.GONE);
			lblExcReqOutTm.setVisibility(View.VISIBLE);
			lblExcReqOutTm2.setVisibility(View.GONE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("PRESENT_SHIFT1")){
			lblExcReqInTm.setVisibility(View.VISIBLE);
			lblExcReqInTmVal.setVisibility(View.VISIBLE);
			lblExcReqInTm2.setVisibility(View.GONE);
			lblExcReqInTmVal2.setVisibility(View.GONE);
			lblExcReqOutTmVal.setVisibility(View.VISIBLE);
			lblExcReqOutTmVal2.setVisibility(View.GONE);
			lblExcReqOutTm.setVisibility(View.VISIBLE);
			lblExcReqOutTm2.setVisibility(View.GONE);

		}else if((shiftType.equalsIgnoreCase("") || !shiftType.equalsIgnoreCase("SPLIT")) && excpForModel != null && excpForModel.getKey().equalsIgnoreCase("PRESENT_SHIFT2")){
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
	///Clicks On Buttons
	private void addButtonListener() {
		// Only submit and the four time labels are wired to onClick here. Hidden labels stay wired
		// but cannot be tapped.
		btnExcReqSubmit.setOnClickListener(this);
		lblExcReqInTmVal.setOnClickListener(this);
		lblExcReqOutTmVal.setOnClickListener(this);
		lblExcReqInTmVal2.setOnClickListener(this);
		lblExcReqOutTmVal2.setOnClickListener(this);

	}
	/**
	 * The Up arrow simply finishes this activity, so nothing typed is kept.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
			case android.R.id.home:
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		
		// Views are dispatched by id. Date views open dialog Constants.Common.ONE for the to-date
		// and TWO for the from-date, and time views open the ids declared above.
		switch (v.getId()) {
		case R.id.lblExcReqToDtVal:
			showDialog(Constants.Common.ONE);
			break;
		case R.id.lblExcReqFrmDtVal:
			showDialog(Constants.Common.TWO);
			break;

		case R.id.lblExcReqInTmVal:
			showDialog(TM_DIALOG_ID);
			break;
        case R.id.lblExcReqInTmVal2:
            showDialog(TM_DIALOG_ID2);
            break;

		case R.id.lblExcReqOutTmVal:
			showDialog(TM_DIALOG_ID1);
			break;
        case R.id.lblExcReqOutTmVal2:
            showDialog(TM_DIALOG_ID3);
            break;

		// The screen is copied into fields before validation because HttpAsyncTask reads these
		// fields on its background thread, not the views. Hidden time labels are copied too, along
		// with whatever text they hold.
		case R.id.btnExcReqSubmit:
			excInTime = lblExcReqInTmVal.getText().toString();
			excOutTime = lblExcReqOutTmVal.getText().toString();
			excFromDateval = lblExcReqFrmDtVal.getText().toString();
			excToDateval = lblExcReqToDtVal.getText().toString();
			excRequestComments = etExcReqEmpCmt.getText().toString();
            excInTime2 = lblExcReqInTmVal2.getText().toString();
            excOutTime2 = lblExcReqOutTmVal2.getText().toString();

			if (validateFields()) {
				// The confirmation cannot be dismissed by back or an outside tap. "No" closes it
				// without doing anything.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ExceptionRequest_Activity.this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setCancelable(false);
				builder.setMessage(getString(R.string.exc_once_submit));
				builder.setNegativeButton(getString(R.string.STR_N),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builder.setPositiveButton(getString(R.string.STR_Y),new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// Connectivity is checked when "Yes" is pressed, not
												// when submit is pressed. The reason is re-read so
												// the task uses the current selection.
												if (connectionDetector.isConnectingToInternet()) {
													selectedReason = (CodeMaster) spnExcReqExcRsn.getSelectedItem();
													new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_SAVE_REQUEST);
												} else dialogBoxHelper.dialogBox(getString(R.string.FLAG_CHK_INT));
											}
										});
				AlertDialog alert = builder.create();
				alert.show();
				// The buttons are styled only after show(), because AlertDialog returns no buttons
				// before it has been shown.
				Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
				pbutton.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
				pbutton.setTextColor(Color.WHITE);
				Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
				nbutton.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
				nbutton.setTextColor(Color.WHITE);
			}
			break;

		// Cancel closes the screen without sending anything.
		case R.id.btnExccancel:
			ExceptionRequest_Activity.this.finish();
			break;

        // The image ids lead to the same dialogs as their labels; there is no image case for the
        // second pair of times.
        case R.id.imgFrmdt:
            showDialog(Constants.Common.TWO);
            break;
        case R.id.imgTodt:
            showDialog(Constants.Common.ONE);
            break;

        case R.id.imgInTym:
            showDialog(TM_DIALOG_ID);
            break;
        case R.id.imgOutTym:
            showDialog(TM_DIALOG_ID1);
            break;

		}
	}
	///DateDialog

	@Override
	protected Dialog onCreateDialog(int id) {
		// Android calls this once per id and reuses the dialog afterwards. Both date pickers open
		// at today, the time pickers open at hour and minute, and an unknown id yields no dialog.
		switch (id) {
		case 1:

			final Calendar cal = Calendar.getInstance(Locale.ENGLISH);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);

			// Case 1 feeds datePickerListener, which sets the to-date.
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		case 2:
			final Calendar cal1 = Calendar.getInstance(Locale.ENGLISH);
			int year1 = cal1.get(Calendar.YEAR);
			int month1 = cal1.get(Calendar.MONTH);
			int day1 = cal1.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(this, datePickerListener1, year1, month1,
					day1);
		// The false flag shows a 12-hour picker, but the listeners still write 24-hour HH:mm text.
		case TM_DIALOG_ID:
			return new TimePickerDialog(ExceptionRequest_Activity.this,
					timePickerListener, hour, minute, false);
		case TM_DIALOG_ID1:
			return new TimePickerDialog(ExceptionRequest_Activity.this,
					timePickerListener1, hour, minute, false);
		case TM_DIALOG_ID2:
			return new TimePickerDialog(ExceptionRequest_Activity.this,
					timePickerListener3, hour, minute, false);
		case TM_DIALOG_ID3:
			return new TimePickerDialog(ExceptionRequest_Activity.this,
					timePickerListener4, hour, minute, false);

		}
		return null;
	}

	/**
	 * Writes the first in-time as zero-padded 24-hour text. For example, 9 hours and 5 minutes
	 * become "09:05", and 21:30 stays "21:30".
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			lblExcReqInTmVal.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
			
		}
	};

    /**
     * Same as the first in-time listener, but for the second in-time label used by split or
     * second-shift cases.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener3 = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            lblExcReqInTmVal2.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));

        }
    };

	/**
	 * Same formatting, for the first out-time label.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener1 = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            lblExcReqOutTmVal.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));

        }
    };

    /**
     * Same formatting, for the second out-time label.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener4 = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            lblExcReqOutTmVal2.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));

        }
    };
	/**
	 * Sets the to-date, and records it so a later from-date pick no longer overwrites it.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			String slDate = DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth,selectedDay);
			lblExcReqToDtVal.setText(slDate);
            formattedToDate = slDate;
		}
	};
	/**
	 * Sets the from-date. The to-date follows it only while no date has been recorded in
	 * formattedToDate.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) 
		{
            String slDate = DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth, selectedDay);
			lblExcReqFrmDtVal.setText(slDate);
            if(formattedToDate == null){
                lblExcReqToDtVal.setText(slDate);
                formattedToDate = slDate;
            }


		}
	};

	/*This is the Class Which respond to the By clicking Submit Button in ExceptionRequest
	  screen. it create the JSON Object and passing the URL and will give the result from JSON object .
	 */

  private class HttpAsyncTask extends AsyncTask<String, Void, String> {

      /**
       * Shown before the request and dismissed in onPostExecute. It blocks further taps while the
       * submit is in flight.
       */
      ProgressDialog progressDialog;

      protected void onPreExecute() {

          progressDialog = new ProgressDialog(ExceptionRequest_Activity.this);
          progressDialog.setMessage(getString(R.string.loading));
          progressDialog.setCancelable(false);
          progressDialog.setCanceledOnTouchOutside(false);
          progressDialog.show();
          super.onPreExecute();
      }

      @Override
      protected String doInBackground(String... urls) {

          // Builds the submit payload from the fields and the two selected models. excpForModel
          // and exceptionTypeModel are set only by their spinner listeners.
          JSONObject json = null;
          String result = "";
          // validateFields rejected the placeholder, so this is a real reason id taken from
          // excpReasonMap.
          rsnId = selectedReason.getCodeId();

          json = new JSONObject();
          try {
			  // Only "kp" maps to ARABIC; any other language preference sends ENGLISH.
			  String applocale = "";
			  String langPref = Constants.getPreference(getApplicationContext(), Constants.LANG);
			  if (langPref.equals("kp")) {
				  applocale = "ARABIC";
			  } else {
				  applocale = "ENGLISH";
			  }
			  // Each key is added once to a new object, so accumulate acts like put here. A
			  // repeated key would turn its value into an array.
			  json.accumulate("excpFor", excpForModel.getKey());
              json.accumulate("excpType", exceptionTypeModel.getKey());
			  json.accumulate("empCode", empCode);
              json.accumulate("fromDt", excFromDateval);
              json.accumulate("toDt", excToDateval);
              json.accumulate("excpReason", rsnId);
              // The status text is read from string resources, so it follows the resource set in
              // use.
              json.accumulate("status", getString(R.string.PENDING_APPROVAL));
              json.accumulate("isRepeat", exp_lastStep);
			  json.accumulate("loggedInUser", empCode);
              json.accumulate("empComments",excRequestComments);
                // Times hold either a picked HH:mm value, a server prefill or an empty string, and
                // hidden fields are sent with whatever they contain.
                json.accumulate("inTs",excInTime);
                json.accumulate("outTs",excOutTime);
              json.accumulate("inTs2", excInTime2);
              json.accumulate("outTs2", excOutTime2);
                // These two come from the employee-details reply. If that reply never arrived,
                // they are still empty strings.
                json.accumulate("attnStatus", attnStatus);
                json.accumulate("shiftType", shiftType);
				json.accumulate("language", applocale);
              json.accumulate("authenticationFlag", str_EncryptCode);

          } catch (JSONException e) {
              e.printStackTrace();
          }
          String stringifyJSON = json.toString();

          // Posts the JSON text to the save URL and hands the raw reply to onPostExecute.
          result = webserviceTask.getWEbserviceResult(urls[0], stringifyJSON);
          Logger.e("Submit Exception Request API JSON","Submit Exception Request API JSON" + stringifyJSON);
          Logger.e("Submit Exception Request API urls[0]","Submit Exception Request API urls[0]" + urls[0]);
          return result;
      }

      @Override
      protected void onPostExecute(String result) {
          Logger.e("Submit Exception Request API urls[0]","Submit Exception Request API urls[0]" + result);
          try {
              // The dialog is dismissed in a try/finally so a failing dismiss cannot stop the
              // reply handling.
              if (progressDialog != null) {
                  if (progressDialog.isShowing()) {
                      progressDialog.dismiss();
                  }
              }
          } catch (Exception e) {
          } finally {
              progressDialog = null;
          }
		  String msg;
          try {
              JSONObject jobj = new JSONObject(result);
              // Messages appear only when validateUser is "Y". Any other value, or a reply that is
              // not JSON, ends silently apart from a stack trace.
              String isValid = jobj.getString("validateUser");
              if (isValid.equals("Y")) {
                  String errorLogs = jobj.getString("errorLogs");

                  // An empty errorLogs and a literal "null" both count as success. getString
                  // returns the text "null" for a JSON null.
                  if (errorLogs.equals("")) {

					  msg = getString(R.string.FLAG_EXC);
					  dialogBoxHelper.dialogBoxMsg(msg);
                  }

                  else if (errorLogs.equals("null")) {
                   msg = getString(R.string.FLAG_EXC);
                      dialogBoxHelper.dialogBoxMsg(msg);
                  }

                  else {
                      // Any other errorLogs text is shown as-is in an alert.
                      new Dialogbox(ExceptionRequest_Activity.this)
                              .commonAlertDialog(errorLogs);
                  }


              }
          } catch (JSONException e) {
              e.printStackTrace();
          }

          // This flag is set after every submit reply, whatever the outcome.
          EmployeeDashboardFragment.isOnce = true;

          super.onPostExecute(result);
      }
  }


  /**
   * Started by the type spinner on every selection, including the first one made when its adapter
   * is set. Each run rebuilds the "exception for" list for the chosen type.
   */
  class HttpExceptionForAsyncTask extends AsyncTask<String, Void, String> {

      /**
       * Kept per task, so each run shows and dismisses its own dialog.
       */
      ProgressDialog progressDialog;

      protected void onPreExecute() {

          progressDialog = new ProgressDialog(ExceptionRequest_Activity.this);
          progressDialog.setMessage(getString(R.string.loading));
          progressDialog.setCancelable(false);
          progressDialog.setCanceledOnTouchOutside(false);
          progressDialog.show();
          super.onPreExecute();
      }

      @Override
      protected String doInBackground(String... urls) {

          JSONObject json = null;
          String result = "";

          json = new JSONObject();

		  try {
			  String appLocale = "";
			  String langPref = Constants.getPreference(getApplicationContext(),
					  Constants.LANG);
			  if (langPref.equals("kp")) {
				  appLocale = "ARABIC";
			  } else {
				  appLocale = "ENGLISH";
			  }
			  // The country code is read again because this request sends it along with the chosen
			  // type and the statuses from the details reply.
			  countryCode = Constants.getPreference(getApplicationContext(), "");
              json.accumulate("fromDt", empAttendanceModel.getDate());
			  json.accumulate("excpType", exceptionTypeModel.getKey());
			  json.accumulate("tempAttnStatus", tempAttnStatus);
			  json.accumulate("countryCode", countryCode);
			  json.accumulate("loggedInUser", empCode);
			  json.accumulate("empCode", empCode);
			  json.accumulate("authenticationFlag", lg_encrypt_EmpCode);
			  json.accumulate("language", appLocale);
              json.accumulate("attnStatus", attnStatus);

          } catch (JSONException e) {
              e.printStackTrace();
          }

          String stringifyJSON = json.toString();
		  Logger.e("ExceptionRequest_Activity For Json","ExceptionRequest_Activity For Json"+stringifyJSON);
		  Logger.e("ExceptionRequest_Activity For Url","ExceptionRequest_Activity For Url"+urls[0]);
          // The reply is expected to be a JSON array of objects with excpForCode and excpForDesc.
          result = webserviceTask.getWEbserviceResult(urls[0], stringifyJSON);

          return result;
      }

      @Override
      protected void onPostExecute(String result) {
		  Logger.e("ExceptionRequest_Activity For result","ExceptionRequest_Activity For result"+result);
          try {
              if (progressDialog != null) {
                  if (progressDialog.isShowing()) {
                      progressDialog.dismiss();
                  }
              }
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              progressDialog = null;
          }

          try {
              Logger.e("DAshboard result",""+result);
              // A reply that is not a JSON array throws here, leaving the previous adapter, the
              // previous times and the previous listener in place.
              JSONArray jsonfArray = new JSONArray(result);
              // A new list is built each run, and the adapter below replaces the old one, so
              // entries never pile up across type changes.
              excpForModelArrayList = new ArrayList<ExcpForModel>();
              if(jsonfArray.length() > 0) {
                  for (int i = 0; i < jsonfArray.length(); i++) {
                      JSONObject jsonObject = jsonfArray.getJSONObject(i);
                      ExcpForModel excpForModel = new ExcpForModel();
                      excpForModel.setKey(jsonObject.getString("excpForCode"));
                      excpForModel.setValue(jsonObject.getString("excpForDesc"));
                      excpForModelArrayList.add(excpForModel);
                  }
              }

              ArrayAdapter<ExcpForModel> aa = new ArrayAdapter<ExcpForModel>(ExceptionRequest_Activity.this,R.layout.spinner_item, excpForModelArrayList);
              spnExcReqExcFor.setAdapter(aa);
              aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              // The entry whose key equals excpFor from the details reply, ignoring case, is
              // preselected; if several match, the last one wins.
              for(int i=0; i<excpForModelArrayList.size(); i++){
                  if(excpForModelArrayList.get(i).getKey().equalsIgnoreCase(excpFor)){
                      spnExcReqExcFor.setSelection(i);
                  }
              }
			  // Prefill the in/out times returned by the server
			  if(inTs != null && !inTs.equalsIgnoreCase("null")){
				  // A prefill replaces any time already picked by hand each time a type is
				  // selected.
				  lblExcReqInTmVal.setText(inTs);
			  }
			  if(inTs2 != null && !inTs2.equalsIgnoreCase("null")){
				  lblExcReqInTmVal2.setText(inTs2);
			  }
			  if(outTs != null && !outTs.equalsIgnoreCase("null")){
				  lblExcReqOutTmVal.setText(outTs);
			  }
			  if(outTs2 != null && !outTs2.equalsIgnoreCase("null")){
				  lblExcReqOutTmVal2.setText(outTs2);
			  }

			  // Spinner reports its current selection to the listener after layout, so
			  // excpForModel and the time visibility are set even if the user never touches this
			  // spinner.
			  spnExcReqExcFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
						// Position i indexes the same list the adapter was built from, so the
						// model and the visible row always agree.
						excpForModel = excpForModelArrayList.get(i);
						setUIChangesExceptionFor();
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});


          } catch (JSONException e) {
              e.printStackTrace();
          }


          super.onPostExecute(result);
      }
  }


/**
 * First request of the chain, sent from setupUI. Its reply fills the reason and type spinners and
 * the shared shift and status fields.
 */
class HttpEmployeeAsyncTask extends AsyncTask<String, Void, String> {

    ProgressDialog progressDialog;

    protected void onPreExecute() {

        progressDialog = new ProgressDialog(ExceptionRequest_Activity.this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... urls) {

        JSONObject json = null;
        String result = "";

        json = new JSONObject();
        String applocale = "";
        String langPref = Constants.getPreference(getApplicationContext(), Constants.LANG);
        if (langPref.equals("kp")) {
            applocale = "ARABIC";
        } else {
            applocale = "ENGLISH";
        }

        try {
            // The country code is also refreshed here from preferences before it is sent.
            countryCode = Constants.getPreference(getApplicationContext(), "");
            // Sends the attendance record's date, shift code and status so the server can pick the
            // matching types, reasons and prefill times.
            json.accumulate("fromDt", empAttendanceModel.getDate());
            json.accumulate("countryCode", countryCode);
            json.accumulate("loggedInUser", empCode);
            json.accumulate("empCode", empCode);
            json.accumulate("authenticationFlag", lg_encrypt_EmpCode);
            json.accumulate("shiftCode", empAttendanceModel.getShift_code());
            json.accumulate("attnStatus", empAttendanceModel.getStatus());
            json.accumulate("language", applocale);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String stringifyJSON = json.toString();
        Logger.e("ExceptionRequest_Activity Json", "ExceptionRequest_Activity Json" + stringifyJSON);
        Logger.e("ExceptionRequest_Activity url", "ExceptionRequest_Activity url" + urls[0]);
        result = webserviceTask.getWEbserviceResult(urls[0], stringifyJSON);

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Logger.e("ExceptionRequest_Activity result", "ExceptionRequest_Activity result" + result);
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }

        try {
            // Every key below is required. A missing key throws JSONException before any adapter
            // is set, and leaves earlier fields half-updated.
            JSONObject jobj = new JSONObject(result);
            JSONArray jsonfArray = jobj.getJSONArray("excpTpList");
            // shiftType decides later whether both time pairs are shown, and it is sent back with
            // the submit.
            shiftType = jobj.getString("shiftType");
			tempAttnStatus = jobj.getString("tempAttnStatus");
			attnStatus = jobj.getString("attnStatus");
			excpType = jobj.getString("excpType");
			excpFor = jobj.getString("excpFor");
			inTs = jobj.getString("inTs");
			outTs = jobj.getString("outTs");
			inTs2 = jobj.getString("inTs2");
			outTs2 = jobj.getString("outTs2");
			// excpReasonMap is read as text and split by hand, not parsed as JSON.
			String jsonString = jobj.getString("excpReasonMap");
			// Braces and double quotes are stripped, then the text is split on commas. For
			// example, {"A":"Leave","B":"Trip"} becomes A:Leave and B:Trip, giving ids A and B. An
			// id or description containing a comma, colon, brace or quote is split or trimmed
			// there.
			String[] mapa = jsonString.replaceAll("[{}\"]", "").split(",");
			List<String> list = new ArrayList<>(Arrays.asList(mapa));
			//Exception Reason Data
			excRsn = new ArrayList<CodeMaster>();
			// The placeholder sits at position 0 with id "0". validateFields rejects that
			// position, so it cannot be submitted.
			CodeMaster selectObj = new CodeMaster();
			selectObj.setCodeId("0");
			selectObj.setCodeDesc(getString(R.string.auth_prompt));
			excRsn.add(0, selectObj);
			// An entry without ':', such as the one empty entry of an empty map, throws inside the
			// try, which keeps the entries already added.
			try {
				if(list.size() > 0) {
					for ( int i = 0; i<list.size(); i++) {
						String[] values = list.get(i).split(":");
						CodeMaster c = new CodeMaster();
						c.setCodeId(values[0]);
						c.setCodeDesc(values[1]);
						excRsn.add(c);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reason adapter is set whether the loop below finished or stopped early.
			ArrayAdapter<CodeMaster> ad = new ArrayAdapter<CodeMaster>(ExceptionRequest_Activity.this, R.layout.spinner_item, excRsn);
			ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnExcReqExcRsn.setAdapter(ad);

			//Exception TYpe Data
            excpTypeList = new ArrayList<ExceptionTypeModel>();
            // Unlike the reasons, types get no placeholder, so the first real type is selected as
            // soon as the adapter is set.
            for(int i=0;i<jsonfArray.length();i++)
            {
                JSONObject jsonObject=jsonfArray.getJSONObject(i);
                ExceptionTypeModel exceptionType = new ExceptionTypeModel();
				exceptionType.setKey(jsonObject.getString("typeId"));
				exceptionType.setValue(jsonObject.getString("excpTypeDesc"));
				excpTypeList.add(exceptionType);
            }

            ArrayAdapter<ExceptionTypeModel> aa = new ArrayAdapter<ExceptionTypeModel>(ExceptionRequest_Activity.this,R.layout.spinner_item, excpTypeList);
			spnExcReqExcTyp.setAdapter(aa);
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The type whose typeId matches excpType from the reply, ignoring case, is
			// preselected; if several match, the last one wins.
			for(int i=0; i<excpTypeList.size(); i++){
				if(excpTypeList.get(i).getKey().equalsIgnoreCase(excpType)){
					spnExcReqExcTyp.setSelection(i);
				}
			}

			// Each type selection, the automatic first one included, fetches the "exception for"
			// list for that type. Offline, the spinner keeps its previous entries.
			spnExcReqExcTyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    exceptionTypeModel = excpTypeList.get(i);
                    if(connectionDetector.isConnectingToInternet()){
                        ExceptionRequest_Activity.HttpExceptionForAsyncTask asyncTask = new ExceptionRequest_Activity.HttpExceptionForAsyncTask();
                        asyncTask.execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXC_FOR_DTLS_REPORTURL );
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


		} catch (JSONException e) {
			e.printStackTrace();
		}

		super.onPostExecute(result);
	}
}

	
	/**
	 * Checks run in this order and stop at the first failure, showing one message. The checks are
	 * from-date present, from-date not after to-date, an "exception for" chosen, a real reason
	 * chosen, and a non-empty comment. Times are not checked.
	 */
	private boolean validateFields() {

		// Stays false unless every check passes, and each failed check shows its message through
		// dialogBoxHelper.
		boolean retval = false;

		// Check For From Date
		try {
			// Both labels are parsed with the dd-MM-yyyy pattern before the emptiness check, and a
			// parse failure is only logged.
			date1 = sdf.parse(lblExcReqFrmDtVal.getText().toString());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			date2 = sdf.parse(lblExcReqToDtVal.getText().toString());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		String msg;

		
		if (lblExcReqFrmDtVal.getText().toString().isEmpty()) {
			msg = getString(R.string.FLAG_FRM_DT);
			dialogBoxHelper.dialogBox(msg);
		} else {
			// after() is strict, so equal dates pass. A from-date one day after the to-date fails
			// with the invalid-date message.
			if (date1.after(date2)) {
				msg = getString(R.string.fromdateisinvalid);
				dialogBoxHelper.dialogBox(msg);
			} else {
				// An empty "exception for" list, or one that never loaded, leaves nothing selected.
				if (spnExcReqExcFor.getSelectedItem() == null) {
					msg = getString(R.string.Exceptionfor);
					dialogBoxHelper.dialogBox(msg);
				}
				else if (spnExcReqExcRsn.getSelectedItem() == null || spnExcReqExcRsn.getSelectedItemPosition() == 0) {
					msg = getString(R.string.ExceptionReason);
					dialogBoxHelper.dialogBox(msg);
				}
				else{
					
					// isEmpty() rejects only zero-length text, so a comment of spaces passes.
					if (etExcReqEmpCmt.getText().toString().isEmpty()) {
						msg = getString(R.string.FLAG_EMP_CMNT);
						dialogBoxHelper.dialogBox(msg);
					} else
						retval = true;

				}

			}

		}

		// True only when all checks pass, which lets onClick go on to the confirmation dialog.
		return retval;

	}


}
