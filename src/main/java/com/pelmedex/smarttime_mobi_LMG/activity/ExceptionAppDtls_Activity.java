/*
 * Shows one employee exception request, received as the Serializable "selectedExcp" extra, and
 * lets a manager approve or reject it. onCreate builds the exception-type list from a stored
 * preference, copies the request's workflow fields into the le_ strings and calls
 * populateExceptionData, which fills the read-only views and picks spinner entries by key. Approve
 * and Reject each open a Yes/No dialog; Yes copies the on-screen values into string fields and
 * starts HttpAsyncTask, which posts them as JSON and reports the server's answer. The approving
 * flag, written on each button tap, decides both the status sent and the success message shown.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.pelmedex.smarttime_mobi_LMG.dao.ExceptionDao;
import com.pelmedex.smarttime_mobi_LMG.fragment.ManagerDashBoard;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.ExceptionTypeModel;
import com.pelmedex.smarttime_mobi_LMG.model.Excp;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own three buttons, which addButtonListener wires to
 * onClick.
 */
public class ExceptionAppDtls_Activity extends AppCompatActivity implements View.OnClickListener{
	
	/**
	 * Entry of the "for" list whose key matches the request's ExcFor, set in
	 * populateExceptionData; it stays null if nothing matches or the list was never built.
	 */
	private ExcpForModel excpForModel;
	private ArrayList<ExcpForModel> excpForModelArrayList;
	private ArrayList<ExceptionTypeModel> excpTypeList;
	/**
	 * Type entry matching the request's ExcType; populateExceptionData must set it before it can
	 * look up the matching "for" options.
	 */
	private ExceptionTypeModel exceptionTypeModel;
	Dialogbox dbx;
	ConnectionDetector connectionDetector;
	CommonConvertInputStream convertInputStream;
	int hour;
	
	WebserviceTask webserviceTask;
	TextView lblExcAppDtlsExcNo,lblExcAppDtlsEmpNm,lblExcAppDtlsExcTyp,lblExcAppDtlsExcFor,lblExcAppDtlsFrmDt,
		lblExcAppDtlsFrmDtVal,lblExcAppDtlsToDt,lblExcAppDtlsToDtVal,lblExcAppDtlsInTm,lblExcAppDtlsInTmVal,
		lblExcAppDtlsOutTm,lblExcAppDtlsExcRsn,lblExcAppDtlsExcStat,lblExcAppDtlsEmpCmt,lblExcAppDtlsApprCmt,
		lblExcAppDtlsOutTmVal,lblExcAppDtlsInTm2,lblExcAppDtlsOutTm2,lblExcAppDtlsInTmVal2,lblExcAppDtlsOutTmVal2;
	EditText etExcAppDtlsExcNo,etExcAppDtlsEmpNm,etExcAppDtlsEmpCmt,etExcAppDtlsApprCmt,spnExcAppDtlsExcStat,
		spnExcAppDtlsExcRsn;
	Button btnExcAppDtlsApp,btnExcAppDtlsRej,btnExcAppDtlsExit;
	Spinner spnExcAppDtlsExcTyp,spnExcAppDtlsExcFor;
	
	Date date1,date2,date3,date4;
	SimpleDateFormat sdf;
	/**
	 * Snapshots of the on-screen values taken when the user taps Yes; HttpAsyncTask reads them on
	 * its background thread, so they are set before execute is called.
	 */
	String excDtlEmpCommnts = "",excDtlsMngrCommnts = "",excDtlsTodatval = "",excDtlsFromdatval="",
		excDtlsAppExcNo = "", str_EncryptCode;
	
	String empCode = "";
	/**
	 * True after an Approve tap and false after a Reject tap.
	 */
	boolean approving = false;
	
	/**
	 * Copied from the passed request in onCreate and sent unchanged in the request body.
	 */
	String le_workflwId = "", le_seq_no = "", le_laststep = "", le_crTs = "", le_empcode = "", le_exctype = "",
	le_excfor = "", le_excreason = "", le_excstatus = "", le_excommnt = "", le_excmngrcommnt = "";
	
	final Context context = this;
	
	/**
	 * Taken from the "readOnly" intent extra, false when the extra is absent.
	 */
	boolean readOnly;
	
	SessionManager session = null;
	
	TextView titleView;
	
	ExceptionDao eCon = null;
	
	Excp excp = new Excp();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exc_app_dtl_activity);
		
		//tool bar
		String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
		Constants.updateResources(getApplicationContext(),lang);
		// The "kp" language setting flips the window to right-to-left; setLayoutDirection exists
		// only from API 17 (Jelly Bean MR1), hence the version guard on both branches.
		if (lang.equals("kp")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			}
		}
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.toolbar);
		// The custom toolbar layout replaces the default title, so the screen title is set on its
		// own TextView.
		titleView = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
		titleView.setText(getString(R.string.Exceptiondtls));
		titleView.setTextColor(Color.WHITE);

		dbx = new Dialogbox(this);
		webserviceTask = new WebserviceTask();
		connectionDetector = new ConnectionDetector(getApplicationContext());
		convertInputStream = new CommonConvertInputStream(getApplicationContext());
		
		lblExcAppDtlsExcNo = (TextView)findViewById(R.id.lblExcAppDtlsExcNo);
		lblExcAppDtlsEmpNm = (TextView)findViewById(R.id.lblExcAppDtlsEmpNm);
		lblExcAppDtlsExcTyp = (TextView)findViewById(R.id.lblExcAppDtlsExcTyp);
		lblExcAppDtlsExcFor = (TextView)findViewById(R.id.lblExcAppDtlsExcFor);
		lblExcAppDtlsFrmDt = (TextView)findViewById(R.id.lblExcAppDtlsFrmDt);
		lblExcAppDtlsFrmDtVal = (TextView)findViewById(R.id.lblExcAppDtlsFrmDtVal);
		lblExcAppDtlsToDt = (TextView)findViewById(R.id.lblExcAppDtlsToDt);
		lblExcAppDtlsToDtVal = (TextView)findViewById(R.id.lblExcAppDtlsToDtVal);
		lblExcAppDtlsInTm = (TextView)findViewById(R.id.lblExcAppDtlsInTm);
		lblExcAppDtlsInTmVal = (TextView)findViewById(R.id.lblExcAppDtlsInTmVal);
		lblExcAppDtlsOutTm = (TextView)findViewById(R.id.lblExcAppDtlsOutTm);
		lblExcAppDtlsOutTmVal = (TextView)findViewById(R.id.lblExcAppDtlsOutTmVal);
		lblExcAppDtlsExcRsn = (TextView)findViewById(R.id.lblExcAppDtlsExcRsn);
		lblExcAppDtlsExcStat = (TextView)findViewById(R.id.lblExcAppDtlsExcStat);
		lblExcAppDtlsEmpCmt = (TextView)findViewById(R.id.lblExcAppDtlsEmpCmt);
		lblExcAppDtlsApprCmt = (TextView)findViewById(R.id.lblExcAppDtlsApprCmt);
		etExcAppDtlsExcNo = (EditText)findViewById(R.id.etExcAppDtlsExcNo);
		etExcAppDtlsEmpNm = (EditText)findViewById(R.id.etExcAppDtlsEmpNm);
		etExcAppDtlsEmpCmt = (EditText)findViewById(R.id.etExcAppDtlsEmpCmt);
		etExcAppDtlsApprCmt = (EditText)findViewById(R.id.etExcAppDtlsApprCmt);
		btnExcAppDtlsApp = (Button)findViewById(R.id.btnExcAppDtlsApp);
		btnExcAppDtlsRej = (Button)findViewById(R.id.btnExcAppDtlsRej);
		btnExcAppDtlsExit = (Button)findViewById(R.id.btnExcAppDtlsExit);
		spnExcAppDtlsExcTyp = (Spinner)findViewById(R.id.spnExcAppDtlsExcTyp);
		spnExcAppDtlsExcFor = (Spinner)findViewById(R.id.spnExcAppDtlsExcFor);
		spnExcAppDtlsExcRsn = (EditText) findViewById(R.id.spnExcAppDtlsExcRsn);
		spnExcAppDtlsExcStat = (EditText) findViewById(R.id.spnExcAppDtlsExcStat);
		lblExcAppDtlsInTm2 = (TextView)findViewById(R.id.lblExcAppDtlsInTm2);
		lblExcAppDtlsOutTm2 = (TextView)findViewById(R.id.lblExcAppDtlsOutTm2);
		lblExcAppDtlsInTmVal2 = (TextView)findViewById(R.id.lblExcAppDtlsInTmVal2);
		lblExcAppDtlsOutTmVal2 = (TextView)findViewById(R.id.lblExcAppDtlsOutTmVal2);
		
		session = new SessionManager(getApplicationContext());
		HashMap<String, String> user = session.getUserDetails();
		// Logged-in user's code, sent later as both loggedInUser and approvedBy.
		empCode = user.get("empCode");
		str_EncryptCode = user.get("encryptedUsrNm");
		    
		// If the "selectedExcp" extra is absent, excp is null, and reading its fields below throws.
		excp = (Excp) getIntent().getSerializableExtra("selectedExcp");
		readOnly = getIntent().getBooleanExtra("readOnly", false);
		
		eCon = new ExceptionDao(context);
		
		String jsonexcpType = Constants.getPreference(context, "excpTypeMap");
		// The preference holds a flat JSON object of type key to label; stripping braces and
		// quotes before splitting turns {"A":"One","B":"Two"} into "A:One,B:Two", which the loop
		// below makes into two entries.
		jsonexcpType = jsonexcpType.replaceAll("[{}\"]", "");
		
		excpTypeList = new ArrayList<ExceptionTypeModel>();
		try {
			String[] jsonStr = jsonexcpType.split(",");
			List<String> dropStrList = new ArrayList<String>(Arrays.asList(jsonStr));
			// The prompt entry with key "0" goes first, so spinner index 0 is the prompt.
			ExceptionTypeModel excpTypePrompt = new ExceptionTypeModel();
            excpTypePrompt.setKey("0");
            excpTypePrompt.setValue(getString(R.string.auth_prompt));
			excpTypeList.add(excpTypePrompt);
            
            for (int i = 0; i < dropStrList.size(); i++) {
				String eleStr = dropStrList.get(i);
				// An element without a colon makes etEleStr[1] throw; the catch below then leaves
				// the list holding the prompt and the entries parsed before it.
				String [] etEleStr = eleStr.split(":");
				
				ExceptionTypeModel exceptionTypeModel = new ExceptionTypeModel();
				exceptionTypeModel.setKey(etEleStr[0]);
				exceptionTypeModel.setValue(etEleStr[1]);
				
				excpTypeList.add(exceptionTypeModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reason and status code lists come from the local DAO, looked up by the code constants.
		excRsn = eCon.findCodeMstList(Constants.Codes.EXCEPTION_REASON);
		excStat = eCon.findCodeMstList(Constants.Codes.EXCEPTION_STATUS);
		ExceptionTypeModel excpTypePrompt = new ExceptionTypeModel();
        excpTypePrompt.setKey("0");
        excpTypePrompt.setValue(getString(R.string.auth_prompt));
		excpTypeList.add(excpTypePrompt);
		// The adapter shows each entry through its toString, so the list order here is the
		// spinner's order.
		ArrayAdapter<ExceptionTypeModel> excpTypeAdapter = new ArrayAdapter<ExceptionTypeModel>(this, R.layout.spinner_item, excpTypeList);
		spnExcAppDtlsExcTyp.setAdapter(excpTypeAdapter);
		
		addButtonListener();
		// Type, "for", reason and status are display-only on this screen; of the editable fields
		// only the approver comment is meant for input.
		spnExcAppDtlsExcTyp.setEnabled(false);
		spnExcAppDtlsExcStat.setEnabled(false);
		spnExcAppDtlsExcFor.setEnabled(false);
		spnExcAppDtlsExcRsn.setEnabled(false);
		
		le_workflwId = excp.getWorkflowId(); 
		le_seq_no = excp.getSeq_No(); 
		le_laststep = excp.getLastStep();
		le_crTs = excp.getCrTs();
		le_empcode = excp.getEmpCode();
		le_excmngrcommnt = excp.getApprComm();
		le_excommnt = excp.getEmpComments();
		le_excreason = excp.getExcReason();
		le_exctype = excp.getExcType();
		le_excfor = excp.getExcFor();
		le_excstatus = excp.getExcStatus();
		
		// populateExceptionData needs excpTypeList built above, because it selects the type entry
		// by key and then uses that entry to load the "for" list.
		populateExceptionData();
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		
		// A request already in a final state gets its Approve and Reject buttons greyed and
		// disabled and its approver comment locked; for a "CANCELLED" request only Exit still
		// works.
		if(le_excstatus.equals("APPROVED") || le_excstatus.equals("REJECTED") || le_excstatus.equals("CANCELLED")){
			btnExcAppDtlsApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
			btnExcAppDtlsApp.setEnabled(false);
			etExcAppDtlsApprCmt.setEnabled(false);
			btnExcAppDtlsRej.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
			btnExcAppDtlsRej.setEnabled(false);
		}
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		// The saved language is applied to the base context before super.attachBaseContext, so
		// every resource lookup of this activity, including the strings read in onCreate, uses
		// that language.
		String language = Constants.getPreference(base, Constants.LANG);
		super.attachBaseContext(Constants.getLanguageAwareContext(base, new Locale(language)));
	}

	private void populateExceptionData(){
		
		// All four time rows start hidden; each is shown again only when its timestamp is not the
		// text "null".
		lblExcAppDtlsOutTmVal2.setVisibility(View.GONE);
		lblExcAppDtlsOutTm2.setVisibility(View.GONE);
		lblExcAppDtlsOutTmVal.setVisibility(View.GONE);
		lblExcAppDtlsOutTm.setVisibility(View.GONE);
		lblExcAppDtlsInTmVal.setVisibility(View.GONE);
		lblExcAppDtlsInTm.setVisibility(View.GONE);
		lblExcAppDtlsInTmVal2.setVisibility(View.GONE);
		lblExcAppDtlsInTm2.setVisibility(View.GONE);
		
		// getExcId is dereferenced directly, so the request must carry an id.
		String excNo = excp.getExcId().toString();
		etExcAppDtlsExcNo.setText(excNo);
		String empNm = excp.getEmpNm();
		etExcAppDtlsEmpNm.setText(empNm);
		String fromDtnval = excp.getFromDt();
		lblExcAppDtlsFrmDtVal.setText(fromDtnval);

		String toDtnval = excp.getToDt();
		lblExcAppDtlsToDtVal.setText(toDtnval);

		String empCmt = excp.getEmpComments();
		// A comment holding the literal text "null" is shown as an empty box rather than the word
		// itself.
		if(empCmt.equals("null")){
			etExcAppDtlsEmpCmt.setText("");
		}else{
			etExcAppDtlsEmpCmt.setText(empCmt);
		}
		
		String apprCmt = excp.getApprComm();
		if(apprCmt.equals("null")){
			etExcAppDtlsApprCmt.setText("");
		}else{
			etExcAppDtlsApprCmt.setText(apprCmt);
		}
		
		sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
		try {
			
			// DateFormat.parse(String) reads from the start and ignores trailing text, so
			// "09:30:00" parses as 09:30 and shows as "09:30". A ParseException on the first
			// in-time also skips the second, since both share this try.
			if (!"null".equalsIgnoreCase(excp.getInTs())) {
				sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
				date1 = sdf.parse(excp.getInTs());
				String time = sdf.format(date1);
				lblExcAppDtlsInTmVal.setText(time);
				lblExcAppDtlsInTmVal.setVisibility(View.VISIBLE);
				lblExcAppDtlsInTm.setVisibility(View.VISIBLE);
				
			}
			if (!"null".equalsIgnoreCase(excp.getInTs2())) {
				sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
				date2 = sdf.parse(excp.getInTs2());
				String time = sdf.format(date2);
				lblExcAppDtlsInTmVal2.setText(time);
				lblExcAppDtlsInTmVal2.setVisibility(View.VISIBLE);
				lblExcAppDtlsInTm2.setVisibility(View.VISIBLE);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			// Out-times have their own try, so an unparsable in-time does not stop the out-times
			// from showing.
			if (!"null".equalsIgnoreCase(excp.getOutTs())) {
				sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
				date3 = sdf.parse(excp.getOutTs());
				String time1 = sdf.format(date3);
				lblExcAppDtlsOutTmVal.setText(time1);
				lblExcAppDtlsOutTmVal.setVisibility(View.VISIBLE);
				lblExcAppDtlsOutTm.setVisibility(View.VISIBLE);
			}
			if (!"null".equalsIgnoreCase(excp.getOutTs2())) {
				sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
				date4 = sdf.parse(excp.getOutTs2());
				String time2 = sdf.format(date4);	
				lblExcAppDtlsOutTmVal2.setText(time2);				
				lblExcAppDtlsOutTmVal2.setVisibility(View.VISIBLE);
				lblExcAppDtlsOutTm2.setVisibility(View.VISIBLE);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		try {
			if (excpTypeList.size()>0) {
				
				// There is no break, so when several entries share a key the last one wins; a
				// request type of "0" therefore selects the trailing prompt entry added in
				// onCreate. Comparison ignores case.
				for (int i = 0;i<excpTypeList.size();i++) {
					
					if(excp.getExcType().equalsIgnoreCase(excpTypeList.get(i).getKey())){
						
						exceptionTypeModel = excpTypeList.get(i);
						spnExcAppDtlsExcTyp.setSelection(i);
						
					}
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// This preference maps each type key to a nested object of "for" key to label. getString
		// returns the nested object as JSON text, which is stripped and split like the type list;
		// e.g. {"A":{"X":"One"}} with type A gives the single entry X:One.
		String jsonExcTypeFor = Constants.getPreference(context, "excpTypeAndForMap");
		
		try {
			JSONObject jsObject = new JSONObject(jsonExcTypeFor);
			
			// If no type matched, exceptionTypeModel is null and getKey throws; the catch then
			// leaves the "for" spinner without an adapter and excpForModelArrayList null.
			String jsonexcpTypeForMap = jsObject.getString(exceptionTypeModel.getKey());
			jsonexcpTypeForMap = jsonexcpTypeForMap.replaceAll("[{}\"]", "");
			
			String[] jsonStr = jsonexcpTypeForMap.split(",");
			List<String> dropStrList = new ArrayList<String>(Arrays.asList(jsonStr));
			
			excpForModelArrayList = new ArrayList<ExcpForModel>();
			
			if (dropStrList.size() > 0) {

				for (int i = 0; i < dropStrList.size(); i++) {
					String eleStr = dropStrList.get(i);
					String[] etEleStr = eleStr.split(":");
					
					ExcpForModel excpForModel = new ExcpForModel();
					excpForModel.setKey(etEleStr[0]);
					excpForModel.setValue(etEleStr[1]);
					
					excpForModelArrayList.add(excpForModel);
				}
			}
			
			ArrayAdapter<ExcpForModel> excpForAdapter = new ArrayAdapter<ExcpForModel>(this, R.layout.spinner_item, excpForModelArrayList);
			spnExcAppDtlsExcFor.setAdapter(excpForAdapter);
			excpForAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		try {
				// When the "for" list was never built, size() throws here and the catch skips the
				// selection, so excpForModel stays null.
				for (int i = 0;i<excpForModelArrayList.size();i++) {
					
					if(excp.getExcFor().equalsIgnoreCase(excpForModelArrayList.get(i).getKey())){
						
						spnExcAppDtlsExcFor.setSelection(i);
						
						excpForModel = excpForModelArrayList.get(i);
						
					}
					
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Reason and status are shown by their description text from the request, with no
			// lookup against the code lists.
			spnExcAppDtlsExcRsn.setText(excp.getExcpReasonDesc());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			spnExcAppDtlsExcStat.setText(excp.getExcpStatusDesc());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void addButtonListener() {
		btnExcAppDtlsApp.setOnClickListener(this);
		btnExcAppDtlsRej.setOnClickListener(this);
		btnExcAppDtlsExit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Exit only closes the screen; Approve and Reject each ask for confirmation before
		// anything is sent.
		case R.id.btnExcAppDtlsExit:
			finish();
			break;
		
		case R.id.btnExcAppDtlsApp:
			
			approving = true;
			// A request already approved is not sent again; the user only gets a message and the
			// button is greyed.
			if(le_excstatus.equals("APPROVED")){
				String repeat = getString(R.string.exceptionalreadyapproved);
				dbx.dialogBox(repeat);
				btnExcAppDtlsApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);  
				 builder.setCancelable(false);
					builder.setMessage(getString(R.string.areYouSureApprove));
					builder.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {							
						}
					});
					builder.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface dialog, int which) {
							// Values are read at the moment Yes is tapped, so the approver comment
							// sent is whatever the box holds then.
							excDtlEmpCommnts = etExcAppDtlsEmpCmt.getText().toString();
							excDtlsMngrCommnts = etExcAppDtlsApprCmt.getText().toString();
							excDtlsTodatval = lblExcAppDtlsToDtVal.getText().toString();
							excDtlsFromdatval = lblExcAppDtlsFrmDtVal.getText().toString();
							excDtlsAppExcNo = etExcAppDtlsExcNo.getText().toString();
							
							if (connectionDetector.isConnectingToInternet()) {
								// The endpoint is the concatenation of three WebserviceTask parts
								// and reaches doInBackground as params[0]; approve and reject use
								// the same endpoint and differ only in the status field.
								new HttpAsyncTask().execute(webserviceTask.URL+webserviceTask.EXCEPTION_URL+webserviceTask.ST_EXCEPTION_SAVE_REQUEST);
							} else {
								dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
							}
						}
					});
					AlertDialog posDialog = builder.create();
					posDialog.show();

					// AlertDialog.getButton returns the buttons only after the dialog is shown, so
					// this styling must follow show().
					Button pbutton = posDialog
							.getButton(DialogInterface.BUTTON_POSITIVE);
					pbutton.setBackgroundDrawable(getApplicationContext().getResources()
							.getDrawable(R.drawable.login_selector_1));
					pbutton.setTextColor(Color.WHITE);
					
					Button nbutton = posDialog
							.getButton(DialogInterface.BUTTON_NEGATIVE);
					nbutton.setBackgroundDrawable(getApplicationContext().getResources()
							.getDrawable(R.drawable.login_selector_1));
					nbutton.setTextColor(Color.WHITE);

			}
			
			break;

		case R.id.btnExcAppDtlsRej:
			
			approving = false;
			// Reject needs an approver comment; this check runs before the status check, so an
			// empty comment is reported even for an approved request.
			if (etExcAppDtlsApprCmt.getText().toString().isEmpty()) {
				String msg = getString(R.string.STR_approvercomment);
				dbx.dialogBox(msg);
			}else if(le_excstatus.equals("APPROVED")){
				String repeat = getString(R.string.exceptionalreadyapproved);
				dbx.dialogBox(repeat);
				btnExcAppDtlsRej.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);  
				builder.setCancelable(false);
				builder.setMessage(getString(R.string.areYouSureReject));
				builder.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {							
					}
				});
				builder.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						excDtlEmpCommnts = etExcAppDtlsEmpCmt.getText().toString();
						excDtlsMngrCommnts = etExcAppDtlsApprCmt.getText().toString();
						excDtlsTodatval = lblExcAppDtlsToDtVal.getText().toString();
						excDtlsFromdatval = lblExcAppDtlsFrmDtVal.getText().toString();
						excDtlsAppExcNo = etExcAppDtlsExcNo.getText().toString();
						
						if (connectionDetector.isConnectingToInternet()) {
							new HttpAsyncTask().execute(webserviceTask.URL+webserviceTask.EXCEPTION_URL+webserviceTask.ST_EXCEPTION_SAVE_REQUEST);
						} else {
							dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
						}
					}
				});
				AlertDialog posDialog = builder.create();
				posDialog.show();

				Button pbutton = posDialog
						.getButton(DialogInterface.BUTTON_POSITIVE);
				pbutton.setBackgroundDrawable(getApplicationContext().getResources()
						.getDrawable(R.drawable.login_selector_1));
				pbutton.setTextColor(Color.WHITE);
				
				Button nbutton = posDialog
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				nbutton.setBackgroundDrawable(getApplicationContext().getResources()
						.getDrawable(R.drawable.login_selector_1));
				nbutton.setTextColor(Color.WHITE);

			}
			
			break;	

		}

	}
	/**
	 * Runs one save request: progress dialog on the UI thread, JSON post in the background, then
	 * result handling back on the UI thread. A new instance is made for each confirmation, as an
	 * AsyncTask can execute only once.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ExceptionAppDtls_Activity.this);
			progressDialog.setMessage(getString(R.string.loading));
			// Back and outside touches cannot close the progress dialog; only onPostExecute
			// dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
					
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			// accumulate on a key not yet present acts like put, so each field holds one value.
			// excpId and the dates come from screen text; type, reason, "for" and the workflow
			// fields come from the passed request.
			JSONObject jsonObject = new JSONObject();
			
				try {
					jsonObject.accumulate("excpId", excDtlsAppExcNo);
					jsonObject.accumulate("excpType", le_exctype);
					jsonObject.accumulate("empCode", le_empcode);
					jsonObject.accumulate("fromDt", excDtlsFromdatval);
					jsonObject.accumulate("toDt", excDtlsTodatval);
					jsonObject.accumulate("excpReason", le_excreason);
					jsonObject.accumulate("excpFor", le_excfor);
					jsonObject.accumulate("authenticationFlag", str_EncryptCode);
					// The status comes only from approving, set by whichever button was tapped last.
					if(approving){
						jsonObject.accumulate("status", "APPROVED");
					}else if (!approving){
						jsonObject.accumulate("status", "REJECTED");
					}	
					jsonObject.accumulate("isRepeat", "false");
					jsonObject.accumulate("loggedInUser", empCode);
					jsonObject.accumulate("approvedBy", empCode);
					jsonObject.accumulate("workflowId", le_workflwId);
					jsonObject.accumulate("lastStep", le_laststep);
					jsonObject.accumulate("seqNo", le_seq_no);
					jsonObject.accumulate("crTs", le_crTs);
					jsonObject.accumulate("mngrComments", excDtlsMngrCommnts);
					jsonObject.accumulate("empComments", excDtlEmpCommnts);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// If a JSONException struck above, the body holds only the fields added before it and
			// is still sent.
			String json = jsonObject.toString();		
					
			
			String  result = webserviceTask.getWEbserviceResult(params[0],json);		
			Logger.e("ExceptionAppDtls_Activity json", "ExceptionAppDtls_Activity json"+ json);
			Logger.e("ExceptionAppDtls_Activity url", "ExceptionAppDtls_Activity url"+ params[0]);	
			return result;
		}
		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			Logger.e("ExceptionAppDtls_Activity url", "ExceptionAppDtls_Activity url"+ result);	
			try {
				// Dismissal is guarded and the reference is nulled in finally, so a failure while
				// dismissing does not stop the result handling below.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				progressDialog = null;
			}
			try{
				JSONObject jsonObj = new JSONObject(result);
				// Any validateUser other than "Y" returns at once, with no message, no setResult
				// and no change to ManagerDashBoard.isMangOnce.
				String validateUser = jsonObj.getString("validateUser");
				if (!validateUser.equals("Y")) {
					return;
				}
				String errorLogs = jsonObj.getString("errorLogs");
				
				// errorLogs that is empty or the text "null" counts as success; any other text is
				// shown to the user as the error.
				if (!(errorLogs.equals("") || errorLogs.equals("null"))) {
					Dialogbox infoDialog = new Dialogbox(ExceptionAppDtls_Activity.this);
					infoDialog.commonAlertDialog(errorLogs);
					}else{
					if(approving == false){
						String msg = getString(R.string.FLAG_ExceptionRejectededsuccessfully);
						dbx.dialogBoxMsg(msg);
					}else if (approving == true) {
						String msg = getString(R.string.FLAG_ExceptionApprovedsuccessfully);
						dbx.dialogBoxMsg(msg);
					}
					
				}	
			} catch (JSONException e) {
				// A result that is not valid JSON or lacks one of the keys ends up here, and
				// execution still continues to setResult below.
				e.printStackTrace();
			}
			
			Intent returnIntent = new Intent();
			// Result code 1000 is set after a server error message too, as long as validateUser
			// was "Y" or parsing failed; the activity stays open until Exit or the home arrow.
			ExceptionAppDtls_Activity.this.setResult(1000, returnIntent);
			ManagerDashBoard.isMangOnce = true;
			super.onPostExecute(result);
		}
	}	
	
	List<CodeMaster> codMst = null;
	List<CodeMaster> excFor = null;
	/**
	 * Filled in onCreate from ExceptionDao by the reason and status code constants.
	 */
	List<CodeMaster> excRsn = null;
	List<CodeMaster> excStat = null;
	List<CodeMaster> codMstRsnLst = new ArrayList<CodeMaster>();
	List<CodeMaster> codMstStatLst = new ArrayList<CodeMaster>();
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home arrow closes the screen like Exit, returning result 1000 only if a
		// save already set it.
		if(item.getItemId() == android.R.id.home){
			  Intent upIntent = new Intent();
			  upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
