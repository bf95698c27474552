/*
 * Shows a manager the exception requests awaiting approval, loaded from a web service into a
 * checkable list, and lets them approve the checked rows, open one row's details, open the search
 * screen or leave. onCreate reads the session user, the exception type map and the launch extras,
 * then, depending on the OnLoad, Load and EXIT extras, starts HttpAsyncTask for the pending list
 * or for the filter carried in the Excp extra. HttpAsyncTask posts a JSON body built from the
 * shared filter fields and fills the list adapter, and may open the details screen at once when a
 * notification named a request. The approve button asks for confirmation, then
 * HttpApproveAsyncTask posts one approval per checked row and reports the outcome. A return from
 * the details screen with result 1000 reloads the pending list.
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
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.ExceptionApproveListAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.fragment.ManagerDashBoard;
import com.pelmedex.smarttime_mobi_LMG.model.ExceptionTypeModel;
import com.pelmedex.smarttime_mobi_LMG.model.Excp;
import com.pelmedex.smarttime_mobi_LMG.model.ExcpForModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionApp_Activity extends AppCompatActivity implements View.OnClickListener{

	TextView titleView;
	Dialogbox dbx;
	WebserviceTask webserviceTask;
	ConnectionDetector connectionDetector;
	CommonConvertInputStream convertInputStream;
	SessionManager session;
	Button btnExcApp,btnExcviewdetails,btnExcSrch,btnExcExit;
	ListView excSrchListView;
	ExceptionApproveListAdapter approveListAdapter;
	 private ArrayList<ExceptionTypeModel> excpTypeList;
	 private ArrayList<ExcpForModel> excpForModelArrayList;
	 /**
	  * Load and onLoad come from the launch extras and pick the request: onLoad true with Load
	  * false loads the pending list, onLoad false with Load true sends the filter fields.
	  */
	 boolean Load=false;
	 boolean onLoad=false;
	 /**
	  * Filled from the session in onCreate; empCode is sent as the logged-in user and approver,
	  * and str_EncryptCode as authenticationFlag.
	  */
	 String empNm="",empCode="",str_EncryptCode="";
	 /**
	  * Filter values sent by HttpAsyncTask when onLoad is false and Load is true; they stay empty
	  * unless the EXIT extra supplies an Excp.
	  */
	 String ls_excetype="",ls_excefor="",ls_excstatus="",ls_excpfromdate="",ls_excptodate="",ls_excp_empcode="";
	 /**
	  * Request code for the details screen; onActivityResult does not check it and reacts to the
	  * result code alone.
	  */
	 private final int REQUEST_CODE=20;
	 /**
	  * Holds the filter Excp from the launch intent on the EXIT path; onPostExecute of the load
	  * task uses its own local of the same name.
	  */
	 Excp exception = new Excp();
    /**
     * Read from the reqId and gotoPage extras; notiMsg is cleared once the matching request has
     * been opened.
     */
    String reqId="",notiMsg="";
	/**
	 * Loads the exception list: the request body is built on the background thread from the mode
	 * flags and filter fields, and the reply fills the list on the main thread.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String>{
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled by back or an outside touch, so the screen stays
			// blocked until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(ExceptionApp_Activity.this);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			JSONObject jsonObject = new JSONObject();
			try {

                String locale = Constants.getPreference(getApplicationContext(), Constants.LANG);
                Constants.updateResources(getApplicationContext(), locale);
                String language = "ENGLISH";
                // Only the saved language code kp sends ARABIC; every other code sends ENGLISH.
                if (locale.equals("kp")) {
                    language = "ARABIC";
                } else {
                    language = "ENGLISH";
                }
				// Any other flag combination, such as onLoad and Load both true or both false,
				// adds nothing, so the body posted is the empty object {}.
				if(onLoad){
					if(!Load){
					    jsonObject.accumulate("loggedInUser", empCode);
						jsonObject.accumulate("status", "PENDING_APPROVAL");
                        jsonObject.accumulate("authenticationFlag", str_EncryptCode);
                        jsonObject.accumulate("language", language);
					}
				}else if(!onLoad && Load){
						jsonObject.accumulate("loggedInUser", empCode);
						jsonObject.accumulate("status", ls_excstatus);
						jsonObject.accumulate("excpType", ls_excetype);
						jsonObject.accumulate("excpFor", ls_excefor);
						jsonObject.accumulate("fromDt", ls_excpfromdate);
						jsonObject.accumulate("toDt", ls_excptodate);
                        jsonObject.accumulate("authenticationFlag", str_EncryptCode);
                        jsonObject.accumulate("language", language);
                }

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jsonObject.toString();
			// The request runs here, off the main thread; the body and URL are logged only after
			// the reply has come back.
			String response = webserviceTask.getWEbserviceResult(urls[0],json);
			Logger.e("ExceptionApp_Activity json", json);
			Logger.e("ExceptionApp_Activity url", urls[0]);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			Logger.e("ExceptionApp_Activity result", result);
			try {
				// Dismissing can throw if the window is gone; the error is logged and the field is
				// cleared either way.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				progressDialog = null;
			}
			// This local shadows the exception field, so the filter read in onCreate is not
			// overwritten by the rows.
			Excp exception;
			try {
				// The reply must be a JSON array. Otherwise the JSONException skips the adapter
				// update, the list keeps its previous contents, and the failure message is shown.
				JSONArray jsonarray = new JSONArray(result);
				ArrayList<Excp> excpList=new ArrayList<Excp>();
				JSONObject jsonObject;
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonObject = jsonarray.getJSONObject(i);
					exception = new Excp();
					// Only rows whose validateUser is Y are listed, others are dropped. Every key
					// read below must be present, or getString throws and the whole load ends in
					// the failure message.
					if(jsonObject.getString("validateUser").equals("Y")){
						exception.setEmpNm(jsonObject.getString("empnm"));
						exception.setFromDt(jsonObject.getString("fromDt"));
						exception.setToDt(jsonObject.getString("toDt"));
						exception.setExcFor(jsonObject.getString("excpFor"));
						exception.setExcType(jsonObject.getString("excpType"));
						exception.setExcReason(jsonObject.getString("excpReason"));
						exception.setExcStatus(jsonObject.getString("status"));
						exception.setEmpComments(jsonObject.getString("empComments"));
						// excpId arrives as text and is parsed to an int, e.g. "42" becomes 42.
						exception.setExcId(Integer.parseInt(jsonObject.getString("excpId")));
						exception.setInTs(jsonObject.getString("inTs"));
						exception.setInTs2(jsonObject.getString("inTs2"));
						exception.setOutTs(jsonObject.getString("outTs"));
						exception.setOutTs2(jsonObject.getString("outTs2"));
						exception.setApprComm(jsonObject.getString("mngrComments"));
						exception.setInTime(jsonObject.getString("inTime"));
						exception.setOutTime(jsonObject.getString("outTime"));
						exception.setWorkflowId(jsonObject.getString("workflowId"));
						exception.setLastStep(jsonObject.getString("lastStep"));
						exception.setSeq_No(jsonObject.getString("seqNo"));
						exception.setCrTs(jsonObject.getString("crTs"));
						exception.setEmpCode(jsonObject.getString("empCode"));
						exception.setExcpTypeDesc(jsonObject.getString("excpTypeDesc"));
						exception.setExcpForDesc(jsonObject.getString("excpForDesc"));
						exception.setExcpReasonDesc(jsonObject.getString("excpReasonDesc"));
						exception.setExcpStatusDesc(jsonObject.getString("excpStatusDesc"));
						excpList.add(exception);
					}
				}
				try{
                    // Each load replaces the adapter with a new one built from these rows and the
                    // type list made in onCreate.
                    excSrchListView.setAdapter(new ExceptionApproveListAdapter(
                            ExceptionApp_Activity.this, excpList, excpTypeList));
					// With no rows, approve and view details are disabled and greyed, while search
					// and exit stay enabled so the user can search again or leave.
					if (excpList.size() == 0) {
						String msg = getString(R.string.No_data_available);
						dbx.dialogBox(msg);
						btnExcApp.setEnabled(false);
						btnExcApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
						btnExcviewdetails.setEnabled(false);
						btnExcviewdetails.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
						btnExcSrch.setEnabled(true);
						btnExcExit.setEnabled(true);
					} else {
                        // Launched from a notification: the first row whose id, as text, matches
                        // reqId opens in the details screen, once. A null or unmatched reqId opens
                        // nothing.
                        if (notiMsg != null && notiMsg.equalsIgnoreCase("EXCEPTION_PENDING_APPROVAL")){
                            // Opens the details of the exception named by the notification
                            for (int i1 = 0; i1 < excpList.size(); i1++) {
                                // Ids are compared as text, e.g. excpId 42 becomes "42" and
                                // matches a reqId of "42".
                                if (String.valueOf(excpList.get(i1).getExcId()).equalsIgnoreCase(reqId)){
                                    Excp selectedExcp = excpList.get(i1);
                                    Intent i = new Intent(ExceptionApp_Activity.this, ExceptionAppDtls_Activity.class);
                                    i.putExtra("selectedExcp", selectedExcp);
                                    i.putExtra("readOnly", false);
                                    startActivityForResult(i, REQUEST_CODE);
                                    // Clearing notiMsg stops a later reload, such as after result
                                    // 1000, from opening the same request again.
                                    notiMsg = null;
                                    break;
                                }
                            }
                        }
                    }
				}catch(Exception e){
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dbx.dialogBox(getString(R.string.FLAG_FAIL));
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Sets up layout direction, toolbar and helpers, parses the type map, reads the session user
	 * and launch extras, then starts the first load for the mode the extras choose.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_app_activity);

        String locale = Constants.getPreference(getApplicationContext(),Constants.LANG);
        Constants.updateResources(getApplicationContext(), locale);
        // The language code kp gives right-to-left layout and any other code left-to-right; layout
        // direction exists only from API 17, hence the version checks.
        if(locale.equals("kp")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

		/** toolbar **/
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.toolbar);
		titleView = (TextView)  getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
		titleView.setText(getString(R.string.exceptionApproval));
		titleView.setTextColor(Color.WHITE);

		dbx = new Dialogbox(ExceptionApp_Activity.this);
		webserviceTask = new WebserviceTask();
		connectionDetector = new ConnectionDetector(getApplicationContext());
		convertInputStream = new CommonConvertInputStream(getApplicationContext());
		session = new SessionManager(getApplicationContext());

		btnExcApp= (Button)findViewById(R.id.btnExcApp);
        btnExcviewdetails= (Button)findViewById(R.id.btnExcviewdetails);
		btnExcSrch = (Button) findViewById(R.id.btnExcSrch);
        btnExcExit = (Button) findViewById(R.id.btnExcExit);
		excSrchListView=(ListView)findViewById(R.id.excSrchListView);

		btnExcApp.setOnClickListener(this);
        btnExcviewdetails.setOnClickListener(this);
		btnExcSrch.setOnClickListener(this);
        btnExcExit.setOnClickListener(this);

		// The type map is stored as JSON-object text; quotes and braces are stripped and the rest
		// split on commas and colons. For example {"1":"A","2":"B"} becomes 1:A,2:B, giving keys 1
		// and 2 with values A and B.
		String str = Constants.getPreference(getApplicationContext(), "excpTypeMap");
		String req = str.replaceAll("[{}\"]", "");
		excpTypeList = new ArrayList<>();
		try {
			String[] split = req.split(",");
			ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(split));
			// Key 0 with the prompt text is always first, the same key 0 that the EXIT path turns
			// into an empty filter.
			ExceptionTypeModel excM = new ExceptionTypeModel();
			excM.setKey("0");
			String auth_prompt = getResources().getString(R.string.auth_prompt);
			excM.setValue(auth_prompt);
			excpTypeList.add(excM);
			for(int i=0; i<arrayList.size(); i++){
				// An entry without a colon throws at s[1]; the catch ends parsing and keeps the
				// entries already added.
				String[] s = arrayList.get(i).split(":");
				ExceptionTypeModel exceptionTypeModel = new ExceptionTypeModel();
				exceptionTypeModel.setKey(s[0]);
				exceptionTypeModel.setValue(s[1]);
				excpTypeList.add(exceptionTypeModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/** call session manager method **/
		HashMap<String,String> user = session.getUserDetails();
		empNm = user.get("empNm");
		empCode = user.get("empCode");
		str_EncryptCode= user.get("encryptedUsrNm");

		// The launching intent must carry extras, since getExtras is used directly; missing
		// boolean keys read as false and missing string keys as null.
		onLoad = getIntent().getExtras().getBoolean("OnLoad");
		Load = getIntent().getExtras().getBoolean("Load");
		reqId = getIntent().getExtras().getString("reqId");
        notiMsg = getIntent().getExtras().getString("gotoPage");

		// No adapter has been set yet, so this is null here; onClick fetches the adapter again
		// before using it.
		approveListAdapter = (ExceptionApproveListAdapter)excSrchListView.getAdapter();

		// Pending mode. Without a connection approve, view and search are disabled and only exit
		// stays enabled.
		if(onLoad){
			if(!Load){
					if(connectionDetector.isConnectingToInternet()){
						new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_APPROVALURL);
					}else{
						dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
						btnExcApp.setEnabled(false);
						btnExcviewdetails.setEnabled(false);
						btnExcSrch.setEnabled(false);
						btnExcExit.setEnabled(true);
					}
			}
		}else{

			// EXIT true means the intent carries an Excp whose fields become the filter; without
			// it nothing is loaded and the list stays empty.
			boolean EXIT= getIntent().getExtras().getBoolean("EXIT");
			if(EXIT){
				 exception=(Excp)getIntent().getSerializableExtra("Excp");

				ls_excetype=exception.getExcType();
				ls_excefor=exception.getExcFor();
				ls_excstatus=exception.getExcStatus();
				ls_excpfromdate=exception.getFromDt();
				ls_excptodate=exception.getToDt();
				ls_excp_empcode=exception.getEmpCode();

				// A value of 0 means nothing chosen and is sent as an empty string, e.g. excType 0
				// becomes an empty excpType; the dates are passed unchanged.
				if(exception.getExcType().equals("0"))
				{
					ls_excetype="";
				}if(exception.getExcFor().equals("0")){
					ls_excefor="";
				}if(exception.getExcStatus().equals("0")){
					ls_excstatus="";
				}
				// This load sends the filter only if Load is also true; otherwise HttpAsyncTask
				// posts an empty object.
				if(connectionDetector.isConnectingToInternet()){
					new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_APPROVALURL);
				}else{
					dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
				}
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context in the saved language before any resource is read, so strings
		// load in that language from the start.
		String languageToLoad = Constants.getPreference(base,Constants.LANG);
		Context context = Constants.getLanguageAwareContext(base,new Locale(languageToLoad));
		super.attachBaseContext(context);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent i  = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Routes the four buttons: approve and view details scan the current adapter for checked rows,
	 * search opens the search screen and exit finishes.
	 */
	@Override
	public void onClick(View v) {
		Intent i = null;
		switch(v.getId()) {

			case R.id.btnExcApp:
				approveListAdapter = (ExceptionApproveListAdapter)excSrchListView.getAdapter();
				// checkedPosition keeps the index of the last checked row and stays 0 when none is checked. No
				// list, as when none was loaded, counts as none checked.
				int checkedPosition = 0,  checkedCount = 0;String excStatus = "";
				for (int j = 0; approveListAdapter != null && j < approveListAdapter.getCount(); j++) {
					if (approveListAdapter.getItem(j).isChecked()) {
						approveListAdapter.notifyDataSetChanged();
						checkedCount = checkedCount + 1;
						checkedPosition = j;
					}
				}
				// Only the last checked row's status is tested: with rows 1 and 3 checked,
				// checkedPosition is 3 and row 3 alone decides which message appears.
				if (checkedCount > 0) excStatus = approveListAdapter.getItem(checkedPosition).getExcStatus();

				if (checkedCount == 0) {
					String str = getString(R.string.CHK_ITM);
					dbx.dialogBox(str);
				} else {
					// Status text is compared case-sensitively, so APPROVED, REJECTED and
					// Cancelled must match exactly; any other status leads to the confirmation.
					if (excStatus.equals("APPROVED")) {
						String msg = getString(R.string.exceptionalreadyapproved);
						dbx.dialogBox(msg);
					}else if(excStatus.equals("REJECTED")){
						String msg = getString(R.string.exceptionalrejected);
						dbx.dialogBox(msg);
					}else if(excStatus.equals("Cancelled")){
						String msg = getString(R.string.exceptionalcancelled);
						dbx.dialogBox(msg);
					}else {
						AlertDialog.Builder builder = new AlertDialog.Builder(ExceptionApp_Activity.this, AlertDialog.THEME_HOLO_LIGHT);
						builder.setCancelable(false);
						builder.setMessage(getString(R.string.areYouSureApprove));
						// No closes the dialog and does nothing else.
						builder.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});

						builder.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (connectionDetector.isConnectingToInternet()) {
									// The adapter is read again so the task sends the rows checked
									// at the moment Yes is pressed.
									approveListAdapter = (ExceptionApproveListAdapter) excSrchListView.getAdapter();
									new HttpApproveAsyncTask().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_SAVE_REQUEST);
								} else {
									dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
								}
							}
						});

						AlertDialog alert11 = builder.create();
						alert11.show();
						// The title view id is looked up by name in the platform resources and may
						// not exist, hence the null check.
						int alertTitle = getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android");
						TextView t = (TextView) alert11.findViewById(alertTitle);
						if (t != null) {
							t.setGravity(Gravity.CENTER);
						}
						// Styling is applied after show, since the dialog's views and buttons
						// exist only once it is shown.
						TextView mMessageTextView = (TextView) alert11.findViewById(android.R.id.message);
						mMessageTextView.setGravity(Gravity.CENTER);
						Button positive = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
						positive.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
						positive.setTextColor(Color.WHITE);
						Button Negative = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
						Negative.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
						Negative.setTextColor(Color.WHITE);
					}
				}
                break;

            case R.id.btnExcviewdetails:
                // This local shadows the field, so this case leaves the field unchanged.
                ExceptionApproveListAdapter approveListAdapter;
                approveListAdapter = (ExceptionApproveListAdapter)excSrchListView.getAdapter();
                int selectedPosition = 0,  selectedCount = 0;
                for (int i1 = 0; approveListAdapter != null && i1 < approveListAdapter.getCount(); i1++) {
                    if (approveListAdapter.getItem(i1).isChecked()) {
                        approveListAdapter.notifyDataSetChanged();
                        selectedCount = selectedCount + 1;
                        selectedPosition = i1;
                    }
                }
                // Exactly one checked row opens its details in editable mode; that screen's result
                // comes back through onActivityResult.
                if(selectedCount==1){
                    Excp selectedExcp = ((ExceptionApproveListAdapter) excSrchListView.getAdapter()).getItem(selectedPosition);
                    Intent i1   = new Intent(this, ExceptionAppDtls_Activity.class);
                    i1.putExtra("selectedExcp", selectedExcp);
                    i1.putExtra("readOnly", false);
					startActivityForResult(i1, REQUEST_CODE);
                }else if (selectedCount == 0) {
					String str = getString(R.string.CHK_ITM_exceptionview);
					dbx.dialogBox(str);
				}else {
					// More than one checked row shows a message and unchecks every row, so the
					// user must pick again.
					if(selectedCount > 1){
						String str = getString(R.string.FLAG_CHK__ONE_ITM_REJ);
						dbx.dialogBox(str);
						for (int j = 0; j< approveListAdapter.getCount(); j++) {
							Excp item = approveListAdapter.getItem(j);
							if (item.isChecked()) {
								item.setChecked(false);
							}
						}
					}
				}
                break;

            case R.id.btnExcSrch:
				// Started without requesting a result, so onActivityResult is not called when
				// search returns.
				i= new Intent(this,ExceptionSearchActivity.class);
				i.putExtra("readOnly", false);
				startActivity(i);
				break;

            case R.id.btnExcExit:
                finish();
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1000 reloads the list, but only in pending mode; a filtered list is not reloaded
		// and other result codes are ignored.
		if (resultCode == 1000) {
			if(onLoad){
				if(!Load){
					if(connectionDetector.isConnectingToInternet()){
						new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_APPROVALURL);
					}else{
						dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
					}
				}
			}
		}
	}

	/**
	 * Approves the checked rows: one request per row with status APPROVED, then a single message
	 * for the batch and result 600 for this screen's caller.
	 */
	private class HttpApproveAsyncTask extends AsyncTask<String, Void, String>{
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ExceptionApp_Activity.this);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			JSONObject jsonObject = null;
			String response="";
			boolean approved = true;
			try {
				// Sends one request per checked row, reading the adapter from the background
				// thread. The last row's response is returned unless an earlier row failed; then
				// that row's response is kept, so the closing dialog shows its error. With no row
				// checked, the response stays "".
				for (int i = 0; i < approveListAdapter.getCount(); i++) {
					if (approveListAdapter.getItem(i).isChecked()) {
						Excp exception = approveListAdapter.getItem(i);
						jsonObject  = new JSONObject();	
						try {
							jsonObject.accumulate("excpId", exception.getExcId());
							jsonObject.accumulate("excpType",exception.getExcType());
							jsonObject.accumulate("empCode",exception.getEmpCode());
							jsonObject.accumulate("fromDt",exception.getFromDt());
							jsonObject.accumulate("toDt", exception.getToDt());
							jsonObject.accumulate("excpReason",exception.getExcReason());
							jsonObject.accumulate("excpFor",exception.getExcFor());
							// Status is always APPROVED and manager comments empty; the logged-in
							// user is also sent as the approver.
							jsonObject.accumulate("status", "APPROVED");
							jsonObject.accumulate("isRepeat", "false");
							jsonObject.accumulate("loggedInUser", empCode);
							jsonObject.accumulate("approvedBy", empCode);
							jsonObject.accumulate("workflowId", exception.getWorkflowId());
							jsonObject.accumulate("lastStep",  exception.getLastStep());
							jsonObject.accumulate("seqNo",  exception.getSeq_No());
							jsonObject.accumulate("crTs",exception.getCrTs());
							jsonObject.accumulate("mngrComments","");
							jsonObject.accumulate("empComments", exception.getEmpComments());
							jsonObject.accumulate("inTs", exception.getInTs());
							jsonObject.accumulate("outTs",exception.getOutTs());
							jsonObject.accumulate("authenticationFlag", str_EncryptCode);
							String json = jsonObject.toString();
							String reply = webserviceTask.getWEbserviceResult(urls[0],json);
							Logger.e("Exception App Activity json", json);
							Logger.e("Exception App Activity url", urls[0]);
							if (approved) {
								response = reply;
								approved = new JSONObject(reply).getString("errorLogs").equals("");
							}
						} catch (JSONException e) {
							// A reply that is not a JSON object with errorLogs counts as failed.
							approved = false;
							e.printStackTrace();
						}
						
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			Logger.e("Exception App Activity url", result);	
			try {
				if (progressDialog != null && progressDialog.isShowing()) {			
					progressDialog.dismiss();	
				}		
			} catch (Exception e) {		
				e.printStackTrace();
			}finally{	
				progressDialog = null;	
			}	
			String errorLogs="";
			 try {
				 // A reply that does not parse as a JSON object, or lacks a key, shows the server
				 // connection message as the error.
				 JSONObject jsonObject =  new JSONObject(result);
				// A reply whose validateUser is not Y returns at once: no message, no result code,
				// and the dashboard flag keeps its value.
				if(!jsonObject.getString("validateUser").equals("Y"))
				{
					return;
				}else{
					errorLogs=jsonObject.getString("errorLogs");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				errorLogs = getString(R.string.checkserverconenction);
			}	
			 
			// A non-empty errorLogs, from the server or the connection message, is shown as an
			// alert; an empty one shows the success message.
			if (!errorLogs.equals("") && errorLogs!=null) {
				Dialogbox dbx = new Dialogbox(ExceptionApp_Activity.this);
				dbx.commonAlertDialog(errorLogs);
			}else{
						String string = getString(R.string.FLAG_ExceptionApprovedsuccessfully);
						dbx.dialogBoxMsg(string);	
			}
			// Result 600 and the dashboard flag are set on both the error and the success path;
			// the list itself is not reloaded here.
			Intent i = new Intent();
			// This is set only after a reply whose validateUser is "Y".
			setResult(600, i);
			ManagerDashBoard.isMangOnce = true;
			super.onPostExecute(result);
		}
		
	}

}
