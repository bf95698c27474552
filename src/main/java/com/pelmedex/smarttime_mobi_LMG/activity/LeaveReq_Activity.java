/*
 * Lets the logged-in employee fill in and submit a leave request. The leave type comes from a
 * spinner filled from LeaveDao's code master list behind a prompt entry, and the dates come from
 * two date picker dialogs. A one-day range shows a half-day row. Submitting runs validation, a
 * yes/no confirmation and a connectivity check. It then copies the form into static fields, which
 * HttpAsyncTask reads on its background thread to post JSON to the web service, and it shows a
 * success, failure or server error message based on the reply's "errorLogs" value.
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
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CopyDbFromDevice;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks from the buttons and date views registered in onCreate, routing each by view id
 * in onClick.
 */
public class LeaveReq_Activity extends AppCompatActivity implements View.OnClickListener {
	
	TextView titleView;
	static TextView lblLevReqEmpNm,lblLevReqFor,lblLevReqLevTyp,lblLevReqFrmDt,lblLevReqToDt,lblLevReqLevRsn,lblLevReqDelEmp,lblHalfDay
				,lblLevReqFrmDtVal,lblLevReqToDtVal;
	static EditText etLevReqEmpNm,etLevReqLevRsn,etLevReqDelEmp;
	ImageView imgFrmdt,imgTodt;
	Button btnLevCancel,btnLevReqLevBal,btnLevReqSavDrft,btnLevReqSubFrApp;
	CheckBox cbDelEmp ;  
	static CheckBox cbHalfDy;

	RadioButton Self,Team;
	
	TableRow tblRwLevReqHlfDay;
	static Spinner spnLevReqLevTyp;
	static String leavId;
	static String empNm = "",empCode = "";
	int levId = 0;
	String leavDesc = null;
	
	Dialogbox dbx;
	LeaveDao lCon;
	static CommonConvertInputStream convertInputStream;
	Date dateNow;
	List<CodeMaster> leavCodMst = null;
    List<CodeMaster> leavCodMstList = new ArrayList<>();
	static CodeMaster selectedLeaveType;	
	SessionManager session ;
	
	static String txtLvFromdtVAl = "";
	static String txtLvTodtVal = "";
	static String txtLvReson = "";
	static String ls_halfdfay= "";
	
	RadioGroup radioFor;
	WebserviceTask webserviceTask;
	ConnectionDetector connectionDetector;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_req_activity);
		String langProp =
				Constants.getPreference(getApplicationContext(), Constants.LANG);
		// When the stored language preference is "kp", the decor view is laid out right-to-left,
		// otherwise left-to-right; setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so
		// older devices keep the default direction.
		if (langProp.equals("kp")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			}
		}
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.toolbar);
		titleView = (TextView) getSupportActionBar().getCustomView().findViewById(
				R.id.titleOfActionBar);
		titleView.setText(getString(R.string.leave_request));
		titleView.setTextColor(Color.WHITE);
		tblRwLevReqHlfDay = (TableRow) findViewById(R.id.tblRwLevReqHlfDay);
		btnLevCancel = (Button)findViewById(R.id.btnLevCancel);
		lblLevReqFor = (TextView)findViewById(R.id.lblLevReqFor);
		lblLevReqEmpNm = (TextView)findViewById(R.id.lblLevReqEmpNm);
		lblLevReqLevTyp = (TextView)findViewById(R.id.lblLevReqLevTyp);
		lblLevReqFrmDt = (TextView)findViewById(R.id.lblLevReqFrmDt);
		lblLevReqToDt = (TextView)findViewById(R.id.lblLevReqToDt);
		lblLevReqFrmDtVal =  (TextView)findViewById(R.id.lblLevReqFrmDtVal);
		lblLevReqToDtVal =  (TextView)findViewById(R.id.lblLevReqToDtVal);
		lblLevReqLevRsn = (TextView)findViewById(R.id.lblLevReqLevRsn);
		lblLevReqDelEmp = (TextView)findViewById(R.id.lblLevReqDelEmp);
		lblHalfDay = (TextView)findViewById(R.id.lblHalfDay);
		imgFrmdt = (ImageView)findViewById(R.id.imgFrmdt);
		imgTodt=(ImageView)findViewById(R.id.imgTodt);
		etLevReqEmpNm = (EditText)findViewById(R.id.etLevReqEmpNm);
		etLevReqLevRsn = (EditText)findViewById(R.id.etLevReqLevRsn);
		etLevReqDelEmp = (EditText)findViewById(R.id.etLevReqDelEmp);
		btnLevReqLevBal = (Button) findViewById(R.id.btnLevReqLevBal);
		btnLevReqSavDrft = (Button)findViewById(R.id.btnLevReqSavDrft);
		btnLevReqSubFrApp = (Button)findViewById(R.id.btnLevReqSubFrApp);
		lblLevReqToDt.setOnClickListener(LeaveReq_Activity.this);
		lblLevReqFrmDtVal.setOnClickListener(LeaveReq_Activity.this);
		lblLevReqToDtVal.setOnClickListener(LeaveReq_Activity.this);
		spnLevReqLevTyp = (Spinner)findViewById(R.id.spnLevReqLevTyp);
		//disable save draft button ...
		btnLevReqSavDrft.setEnabled(false);
		// Grey background so the disabled draft button also looks inactive.
		btnLevReqSavDrft.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
		
		lCon = new LeaveDao(getApplicationContext());
		convertInputStream = new CommonConvertInputStream(getApplicationContext());
		dbx = new Dialogbox(LeaveReq_Activity.this);
		
		btnLevReqLevBal.setOnClickListener(this);
		btnLevReqSubFrApp.setOnClickListener(this);
		imgTodt.setOnClickListener(this);
		imgFrmdt.setOnClickListener(this);
		btnLevCancel.setOnClickListener(this);
		
		
		Self = (RadioButton)findViewById(R.id.Self);
		Team = (RadioButton)findViewById(R.id.Team);
		
		imgFrmdt = (ImageView)findViewById(R.id.imgFrmdt);
		imgTodt= (ImageView)findViewById(R.id.imgTodt);
		
		cbDelEmp = (CheckBox) findViewById(R.id.cbDelEmp);
		cbHalfDy = (CheckBox) findViewById(R.id.cbHalfDy);
		 radioFor = (RadioGroup) findViewById(R.id.radioFor);
		
		//get the user details from shared preference
		session = new SessionManager(getApplicationContext());
		 
		// The session's user details map supplies the "empNm" and "empCode" values used for the
		// name field, the spinner load and every request sent.
		HashMap<String, String> details = session.getUserDetails();
		 // get name from shared preference
		 empNm = details.get("empNm");
		 // get empcode from shared preference
		 empCode = details.get("empCode");

        etLevReqEmpNm.setText(empNm);

        selectedLeaveType = (CodeMaster) spnLevReqLevTyp.getSelectedItem();
		
		 txtLvFromdtVAl = lblLevReqFrmDtVal.getText().toString();
		 txtLvTodtVal = lblLevReqToDtVal.getText().toString();
		
		 txtLvReson = etLevReqLevRsn.getText().toString();
		 webserviceTask = new WebserviceTask();
		 connectionDetector = new ConnectionDetector(getApplicationContext());
		 // Defaults are applied before the spinner is filled; populateSpinnerData needs empCode,
		 // which was read from the session just above.
		 setDefaultData();
		try {
			populateSpinnerData();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		
		//get the date today date
		dateNow = new Date();
		
		
	}


    /**
     * Requests can only be made for oneself here: "Self" is checked and "Team" disabled, and the
     * name field is filled, disabled and faded to 0.4 alpha. The delegate employee field stays
     * disabled except while cbDelEmp is checked.
     */
    private void setDefaultData() {
        radioFor.check(R.id.Self);
        Team.setEnabled(false);
        etLevReqEmpNm.setText(empNm);
        etLevReqEmpNm.setEnabled(false);
        etLevReqEmpNm.setAlpha(.4f);
        etLevReqDelEmp.setEnabled(false);
        cbDelEmp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    etLevReqDelEmp.setEnabled(true);

                }else{
                    etLevReqDelEmp.setEnabled(false);
                }
            }
        });
    }

    @Override
	protected void attachBaseContext(Context newBase) {
		String langProp =
				Constants.getPreference(newBase, Constants.LANG);
		super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(langProp)));

	}
	/**
	 * Skipped entirely when empCode is null. The list is cleared first so a repeat call does not
	 * duplicate entries. A prompt entry with code id "0" is placed at position 0, ahead of all
	 * leave types from the DAO. ArrayAdapter reports an item's position as its id, so
	 * validateFields treats id 0 as "no type chosen".
	 */
	private void populateSpinnerData() throws SQLException {
		if(empCode!=null){
			
			 leavCodMstList.clear();
			 leavCodMst = lCon.findCodeMstList(Constants.Codes.LEAVE_TYPE);
			 
			 CodeMaster c= new CodeMaster();
	         c.setCodeId("0");
	         c.setCodeDesc(getString(R.string.auth_prompt));
	         leavCodMstList.add(c);
	         
	         leavCodMstList.addAll(leavCodMst);
	         ArrayAdapter<CodeMaster> leavAdapter = new ArrayAdapter<>(
					this, R.layout.spinner_item,
					leavCodMstList.toArray(new CodeMaster[leavCodMstList.size()]));
	         leavAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	         spnLevReqLevTyp.setAdapter(leavAdapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The ids passed to showDialog are the cases handled in onCreateDialog.
		// Constants.Common.TWO opens the from-date picker and ONE opens the to-date picker, and
		// both the image and the date text open the same picker.
		switch (v.getId()) {
		case R.id.btnLevCancel:
			finish();
			break;
		case R.id.imgFrmdt:
			showDialog(Constants.Common.TWO);
			break;
		case R.id.lblLevReqFrmDtVal:
			showDialog(Constants.Common.TWO);
			break;
			
		case R.id.lblLevReqToDtVal:
			showDialog(Constants.Common.ONE);
			break;	
		case R.id.imgTodt:
			showDialog(Constants.Common.ONE);
			break;
		case R.id.btnLevReqLevBal:
			   startActivity(new Intent(getApplicationContext(), LeaveBalanceActivity.class));
				break;
		case R.id.btnLevReqSubFrApp:
			// Submission requires passing validation first. The confirm dialog cannot be cancelled
			// by back or outside touch, so the user must answer yes or no, and "no" just closes
			// it.
			if (validateFields()) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
						AlertDialog.THEME_HOLO_LIGHT);
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder
					.setMessage(getString(R.string.cannotEditedLeaveRequest));
				alertDialogBuilder.setNegativeButton(getString(R.string.STR_N),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				alertDialogBuilder.setPositiveButton(getString(R.string.STR_Y),new DialogInterface.OnClickListener() {
		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						if(connectionDetector.isConnectingToInternet()){
							
							 // The form is copied into the static fields here, on the UI thread,
							 // because HttpAsyncTask reads those fields from its background
							 // thread; they must be set before execute.
							 txtLvFromdtVAl = lblLevReqFrmDtVal.getText().toString();
							 txtLvTodtVal = lblLevReqToDtVal.getText().toString();
							
							 txtLvReson = etLevReqLevRsn.getText().toString();
							 selectedLeaveType = (CodeMaster) spnLevReqLevTyp.getSelectedItem();
							 leavId = selectedLeaveType.getCodeId();
									
		      				 // A half day only while its row is shown, that is for a one-day leave.
		      				 if(cbHalfDy.isChecked() && tblRwLevReqHlfDay.getVisibility() == View.VISIBLE){
		      					ls_halfdfay="Y";
		      				 }else{
		      					ls_halfdfay="N";
		      				 }					
								HttpAsyncTask task = new HttpAsyncTask();
								// The endpoint is the base URL, the leave path and the
								// save-request path joined in that order.
								task.execute(
										webserviceTask.URL + webserviceTask.LEAVE_URL
												+ webserviceTask.ST_LEAVE_SAVE_REQUEST);
						}
						else{
							dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
						}
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show alert
				alertDialog.show();
				// getButton returns the buttons only after show() has built the dialog, so styling
				// must come after show.
				Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				pbutton.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
				pbutton.setTextColor(Color.WHITE);
				Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				nbutton.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
				nbutton.setTextColor(Color.WHITE);
			}
			 
			break;
		case R.id.btnLevReqSavDrft:
			if (validateFields()) {
					saveDraft();
				}
			 break;	
		}
	}	


    /**
     * Posts the request prepared by onClick while a progress dialog blocks the screen, then turns
     * the service reply into one of three messages.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog ;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(LeaveReq_Activity.this);
	        progressDialog.setMessage(getString(R.string.loading));
	        // Not cancellable, so the user cannot interact with the form until onPostExecute
	        // dismisses it.
	        progressDialog.setCancelable(false);
	        progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			
			// selectedLeaveType was set from the spinner at the confirm step, before execute, so this
			// matches the chosen leave type.
			leavId = selectedLeaveType.getCodeId();
			// On a fresh JSONObject, accumulate stores each key's single value just as put would.
			// The status is the PENDING_APPROVAL string resource, and loggedInUser repeats empCode
			// because requests are only made for oneself. JSON errors are only logged, and
			// whatever was built is still sent.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.accumulate("empCode",empCode);
				jsonObject.accumulate("empLeaveTp",leavId);
				jsonObject.accumulate("leaveFrom",txtLvFromdtVAl);
				jsonObject.accumulate("leaveTo",txtLvTodtVal);
				jsonObject.accumulate("reason",txtLvReson);
				jsonObject.accumulate("status",getString(R.string.PENDING_APPROVAL));
				jsonObject.accumulate("loggedInUser",empCode);
				jsonObject.accumulate("halfDayCharVal",ls_halfdfay);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jsonObject.toString();

			return webserviceTask.getWEbserviceResult(args[0], json);

		}

		/**
		 * Dismissal errors are caught and logged, and progressDialog is cleared in finally either
		 * way, so the reply is still handled.
		 */
		@Override
		protected void onPostExecute(String result) {
			try{
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				progressDialog = null;
			}
			String errLog="";
			// Any parse failure, or a reply without an "errorLogs" key, leaves errLog empty, which
			// is shown as the failure message.
			try {
				JSONObject object = new JSONObject(result);
				
				errLog = object.getString("errorLogs");

			 } catch (JSONException e2) {
					e2.printStackTrace();
					errLog = "";
			 }

			if (errLog.equals("")) {
				String failMsg = getString(R.string.FLAG_FAIL);
				 dbx.dialogBoxMsg(failMsg);
		    }
			else{
		        	// A JSON null errorLogs comes back from getString as the text "null" and
		        	// counts as success. For example, {"errorLogs":null} shows the success
		        	// message, {"errorLogs":"some text"} shows "some text", and {} shows the
		        	// failure message.
		        	if(errLog.equals("null")){
				        String alertmsg = getString(R.string.SYNC_LEV_SUCC);
						dbx.dialogBoxMsg(alertmsg);
						
		        	}else{
				        // The server's error text is shown through commonAlertDialog on a new
				        // Dialogbox rather than through the field dbx.
				        Dialogbox dbx = new Dialogbox(LeaveReq_Activity.this);
			            dbx.commonAlertDialog(errLog);
			            
		        	}
		          }
				super.onPostExecute(result);
		   }
	 }
	
	
	private void saveDraft() {
			if (validateFields()) {
				saveData(); 

			}
			
	}
	/**
	 * Stores the request locally as a DRAFT Leave through LeaveDao, keeps the id insertData
	 * returns in levId, tells the user, and then copies the database file to external storage
	 * through CopyDbFromDevice.
	 */
	private void saveData() {
		Leave leave = new Leave();

	    leave = setLevDataToSave(leave);

		levId = lCon.insertData(leave); 
		 
		String alertDrftMsg = getString(R.string.FLAG_LEV_SAVE_DRFT);
		dbx.dialogBox(alertDrftMsg);

        CopyDbFromDevice copyDbFromDevice = new CopyDbFromDevice();
        copyDbFromDevice.copyDbToSdcard(getApplicationContext());
	}
	
	private Leave setLevDataToSave(Leave leave){
		
		// The creation timestamp uses dateNow, set at the end of onCreate, so it records when the
		// screen opened rather than when the draft was saved.
		String SyncTime = DateUtil.formatDate(dateNow, "yyyy-MM-dd HH:mm:ss");
		// Also overwrites the leavId and leavDesc fields with the chosen type.
		CodeMaster code= (CodeMaster)spnLevReqLevTyp.getSelectedItem();
		leavId = code.getCodeId();
		leavDesc = code.getCodeDesc();
		
		leave.setEmpCode(empCode);
		leave.setLevType(leavId);
		leave.setFromDt(lblLevReqFrmDtVal.getText().toString());
		leave.setToDt(lblLevReqToDtVal.getText().toString());
		leave.setEmpNm(empNm);
		leave.setLevReason(etLevReqLevRsn.getText().toString());
		leave.setLevStatus("DRAFT");
		leave.setRaisedBy(empCode);
		leave.setCrTs(SyncTime);
		leave.setCrUsr(empCode);

		return leave;
	}

	/**
	 * Checks run in a fixed order (type, from date, reason), and only the first failure is shown
	 * before returning false. The to date is not checked here; picking a from date also fills the
	 * to date.
	 */
	private boolean validateFields() {
		if (spnLevReqLevTyp.getSelectedItemId()==0) {
			String levTypFlag = getString(R.string.FLAG_LEAVE_TYP);
			dbx.dialogBox(levTypFlag);
			return false;
		}else if(lblLevReqFrmDtVal.getText().toString().isEmpty()){
			String frmDtFlag = getString(R.string.FLAG_FRM_DT);
		    dbx.dialogBox(frmDtFlag);
		    return false;
		}else if(etLevReqLevRsn.getText().toString().isEmpty()){
			String RsnFlag = getString(R.string.FLAG_LEV_RSN);
			dbx.dialogBox(RsnFlag);
			return false;
		}
		
		return true;
	}

	@SuppressWarnings("deprecation")
	
	@Override
	protected Dialog onCreateDialog(int id) {
	// Id 1 builds the to-date picker and id 2 the from-date picker, and any other id returns null.
	// showDialog calls this only the first time per id and reuses the dialog afterwards, so each
	// picker starts on today's date just once.
	switch (id) {
    case 1:
      // set date picker for current date
       final Calendar defaultCal = Calendar.getInstance(Locale.ENGLISH);
       final int cyear = defaultCal.get(Calendar.YEAR);
       final int cmonth = defaultCal.get(Calendar.MONTH);
       final int cday = defaultCal.get(Calendar.DAY_OF_MONTH);
       return new DatePickerDialog(this, datePickerListener,cyear, cmonth, cday);
   case 2:
       // set date picker for current date
       final Calendar defaultCal1 = Calendar.getInstance(Locale.ENGLISH);
       final int hyear = defaultCal1.get(Calendar.YEAR);
       final int hmonth = defaultCal1.get(Calendar.MONTH);
       final int hday = defaultCal1.get(Calendar.DAY_OF_MONTH);
       return new DatePickerDialog(this, datePickerListener1,hyear, hmonth, hday);
	}
	return null;
  }
	 /**
	  * Sets the to date. The half-day row is shown only while both date texts are equal, and both
	  * texts come from the same DateUtil formatter, so picking the from day again as the to day
	  * shows the row while a different day hides it.
	  */
	 private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
	      
	        public void onDateSet(DatePicker view, int selectedYear,
	                int selectedMonth, int selectedDay) {
	        	String dt = DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth, selectedDay);
	        	lblLevReqToDtVal.setText(dt);
	        	if(lblLevReqFrmDtVal.getText().toString().equals(lblLevReqToDtVal.getText().toString())){
	        		tblRwLevReqHlfDay.setVisibility(View.VISIBLE);
	        	}else{
	        		tblRwLevReqHlfDay.setVisibility(View.GONE);
	        	}
	        	   	        	
	        	
	        }
	    };
	    
	    /**
	     * Sets both dates to the chosen start date, so the equality test always passes and the
	     * half-day row always appears. A multi-day range needs a later pick in the to-date picker,
	     * which hides the row again.
	     */
	    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int selectedYear,
	                int selectedMonth, int selectedDay) {
	        	String startDate =  DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth, selectedDay);
	            lblLevReqFrmDtVal.setText(startDate);
	            lblLevReqToDtVal.setText(startDate);
	        	if(lblLevReqFrmDtVal.getText().toString().equals(lblLevReqToDtVal.getText().toString())){
	        		tblRwLevReqHlfDay.setVisibility(View.VISIBLE);
	        		
	        	}else{
	        		tblRwLevReqHlfDay.setVisibility(View.GONE);
	        	}
	        }
	    };
	    
	    
	    /**
	     * The action bar's up arrow just finishes this screen, and other items go to the default
	     * handling.
	     */
	    @Override
		public boolean onOptionsItemSelected(final MenuItem item) {
			switch (item.getItemId()) {

			
			case android.R.id.home:
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				return true;
			}

			return super.onOptionsItemSelected(item);
		}
}
