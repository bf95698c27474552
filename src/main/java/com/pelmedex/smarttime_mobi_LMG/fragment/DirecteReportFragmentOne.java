/*
 * Shows a manager's direct reportees' attendance records for a date range, grouped by employee
 * name in an expandable list. On view creation it sets the range to today and ten days earlier,
 * reads the session details, fills the status spinner from local code data and, if a connection is
 * present, starts DirectReporteeAsyncTask. That task builds a JSON request from static fields that
 * the date picker dialogs also write, posts it through WebserviceTask, and on the UI thread turns
 * the returned array into EmpDirectReporteeModel groups. The Done button checks the chosen range
 * and runs the task again with flag cleared, so the picked dates and status filter are sent;
 * tapping a record opens the detail activity.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.activity.DirectReporteeDetailsActivty;
import com.pelmedex.smarttime_mobi_LMG.adapter.CustomExpandableListAdapter;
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
import com.pelmedex.smarttime_mobi_LMG.model.EmpDirectReporteeModel;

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

@SuppressLint("SimpleDateFormat")
public class DirecteReportFragmentOne extends Fragment implements View.OnClickListener{
	/**
	 * From-date parts, with a 1-based month. They are static so the static nested dialog fragments
	 * and the static date listeners can read and update them.
	 */
	private static int year,yearto;
	/**
	 * Both months are stored 1-based and converted back to 0-based when a picker dialog is opened.
	 */
	private static int month,monthto;
	private static int day,dayto;
	/**
	 * Incremented on every click that reaches onClick, whatever the view; the filter case uses its
	 * parity to show or hide the filter rows.
	 */
	int count=0;
	WebserviceTask webserviceTask ;
	/**
	 * These session-derived values are static: onCreateView writes them and doInBackground reads
	 * them off the UI thread.
	 */
	static String user_Id  = "";
	static String org_Code = "";
	static String org_level = "";
	static String strEncryptCode = "";
	/**
	 * Copies of the date label texts taken just before a request; they are sent only when flag is
	 * false.
	 */
	static String fromDateVal = "";
	static String toDateVal = "";
	/**
	 * Set in doInBackground from the selected spinner entry; the prompt id "0" becomes "" to mean
	 * no status filter.
	 */
	static String codDesc;
	static String codId; 
	/**
	 * True for the automatic load in onCreateView, which sends the default ten-day range and no
	 * status. onClick sets it false so later requests send the label dates and the chosen status.
	 */
	static boolean flag;
	static TextView imgchart;
	static CommonConvertInputStream  convertInputStream;
	EmpDirectReporteeModel selectedEmp;
	ExpandableListView expandableListView;
	ExpandableListAdapter expandableListAdapter;
	List<String> expandableListTitle;
	/**
	 * Maps each employee name to that employee's records; its keys become the group titles of the
	 * expandable list.
	 */
	HashMap<String, List<EmpDirectReporteeModel>> expandableListDetail;
	Dialogbox dbx;
	static TextView lblAttnFrmDt,lblAttnFrmDtVal;
	static TextView lblAttnToDt,lblAttnToDtVal;
	static TextView lblEmpNam,lblAttnStatus;
	static String empCode="";
	static String empNm = "";
	/** This holds the count of Present Employees */
	int empPresntCnt=0;

	/** This holds the count of Absent Employees */
	int empAbsentCnt=0;

	/** This holds the count of Late Entry Employees */
	int empLateEntryCnt=0;

	/** This holds the count of Early Exit Employees */
	int  empEarlyExitcnt=0;

	/** This holds the count of Late Entry and Early Exit */
	int empLtEntryErlyExtcnt=0;

	/** This holds the count of Weekend Employees */
	int empWeekendCnt=0;

	/** This holds the count of Leave Employees */
	int empLeaveCnt=0;

	/** This holds the count of Holiday Employees */
	int empHolidyCnt=0;
	/**
	 * Today's date as dd-MM-yyyy, sent as toDate on the automatic load.
	 */
	static String strDate = "";
	final Context context = getActivity();
	ExceptionDao eCon = null;
	CodeMaster cm;
	/**
	 * The date ten days before today, sent as fromDate on the automatic load.
	 */
	static String strpreviousdate = "";
	static String active_count="";
	static TextView lblFilter;
	LinearLayout LnrLyout;
	/*This Button for Request and To show the Report */
	static TextView btnDone;
	ListView listEmpAttendance;
	LinearLayout linearLayoutFilter;
	/**
	 * codMst holds the status codes from ExceptionDao; codMstList is that list with the prompt
	 * entry placed at index 0.
	 */
	List<CodeMaster> codMst = null;
	List<CodeMaster> codMstList = new ArrayList<CodeMaster>();
	SessionManager session = null;
	static Spinner spAttnStatus;
	/**
	 * Scratch values for each parsed record in onPostExecute; after a parse they hold the last
	 * accepted record's values.
	 */
	String ld_emCode = "";
	String ld_emName = "";
	String ld_inTime = "";
	String ld_outTime = ""; 
	String ld_workhrs = "";
	String ld_attnstatus = "";
	String ld_attenDate = "";
	/**
	 * Pattern dd-MM-yyyy in English; onClick uses the same formatter to parse the date labels back
	 * into dates.
	 */
	SimpleDateFormat sdf;
	String todaysDate;
	/**
	 * The parsed from and to dates compared by the Done case of onClick.
	 */
	Date date1, date2; 
	Button btn_dr_summary,btn_dr_reportee;
	LinearLayout lytdate;
	LinearLayout lytstatus;
	ImageView imgFrmdt;
	ImageView imgTodt;
	TextView lbl_filter;
	Button btnPieChart,btnBarChart;
	ConnectionDetector connectionDetector;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Looks up every view from the inflated layout; the static label fields point at this view
		// tree until the next inflation.
		View root = inflater.inflate(R.layout.activity_main, container, false);



		lblAttnFrmDt = (TextView) root.findViewById(R.id.lblAttnFrmDt);
		lblAttnFrmDtVal = (TextView) root.findViewById(R.id.lblAttnFrmDtVal);

		lblAttnToDt = (TextView)root.findViewById(R.id.lblAttnToDt);
		lblAttnToDtVal = (TextView)root.findViewById(R.id.lblAttnToDtVal);

		lblEmpNam = (TextView)root.findViewById(R.id.lblEmpNam);
		lblAttnStatus = (TextView)root.findViewById(R.id.lblAttnStatus);
		lblFilter = (TextView)root.findViewById(R.id.lblFilter);
		imgchart =(TextView)root.findViewById(R.id.imgchart);
		btn_dr_reportee = (Button)root.findViewById(R.id.btn_dr_reportee);
		btn_dr_reportee.setOnClickListener(this);

		btn_dr_summary = (Button)root.findViewById(R.id.btn_dr_summary);
		btn_dr_summary.setOnClickListener(this);
		btn_dr_reportee.setText(getResources().getString(R.string.directreport));
		btn_dr_summary.setText(getResources().getString(R.string.summary));
		lbl_filter = (TextView)root.findViewById(R.id.lbl_filter);
		lbl_filter.setOnClickListener(this);


		spAttnStatus = (Spinner) root.findViewById(R.id.spAttnStatus);

		webserviceTask = new WebserviceTask();
		dbx = new Dialogbox(getActivity());



		lytdate =(LinearLayout) root.findViewById(R.id.lytdate);
		lytstatus =(LinearLayout) root.findViewById(R.id.lytstatus);
		imgFrmdt = (ImageView)root.findViewById(R.id.imgFrmdt);
		imgTodt = (ImageView)root.findViewById(R.id.imgTodt);
		btnDone = (TextView)root.findViewById(R.id.btnDone);
		btnPieChart = (Button)root.findViewById(R.id.btnPieChart);
		btnBarChart= (Button)root.findViewById(R.id.btnBarChart);
		// Red text marks the reportee button as the current screen; the summary button switches
		// away from it in onClick.
		btn_dr_reportee.setTextColor(Color.RED);

		eCon = new ExceptionDao(getActivity());
		listEmpAttendance = (ListView)root.findViewById(R.id.listEmpAttendance);

		linearLayoutFilter = (LinearLayout)root.findViewById(R.id.linearLayoutFilter);

		LnrLyout = (LinearLayout)root.findViewById(R.id.LnrLyout);



		// Both the title list and the map start empty; each request clears them and onPostExecute
		// fills them.
		expandableListTitle = new ArrayList<String>();
		expandableListDetail = new HashMap<String, List<EmpDirectReporteeModel>>();
		expandableListView = (ExpandableListView) root.findViewById(R.id.expandableListView);


		expandableListDetail = new HashMap<String, List<EmpDirectReporteeModel>>();

		// Opens the detail activity with the tapped record in the "selectedEmployee" extra.
		// Returning false does not report the click as consumed.
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				String itemvalue =   String.valueOf(childPosition);
				expandableListView.getItemAtPosition(childPosition);

				// Reads the record at the tapped group and child position from the adapter that
				// onPostExecute installed.
				selectedEmp = (EmpDirectReporteeModel) expandableListAdapter.getChild(
						groupPosition, childPosition);
				Intent intent = new Intent(getActivity(),
						DirectReporteeDetailsActivty.class);
				intent.putExtra("selectedEmployee", selectedEmp);
				startActivity(intent);       
				return false;
			}
		});

		/* ** Get current date */

		sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
		Date date = new Date();
		todaysDate = sdf.format(date); 


		/** Getting the System's default Date **/
		Calendar cal_start= Calendar.getInstance(Locale.ENGLISH);
		// Formats today's date for the To label and for strDate.
		strDate = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).format(cal_start.getTime());
		lblAttnToDtVal.setText(strDate);
		SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH); // Formats the date displayed in the text box.
		Date date2 = new Date();
		// One day is 86,400,000 ms, so ten days is 864,000,000 ms subtracted from now. A run on
		// the 15th of a month gives the 5th of that month.
		long oneDayInMillis = 24 * 60 * 60 * 1000;
		long newDateInMillis = date2.getTime() - (oneDayInMillis * 10L);

		date2.setTime(newDateInMillis);
		strpreviousdate = df1.format(date2);

		// The From label shows the same ten-days-earlier date as strpreviousdate, so both request
		// paths start from matching values.
		lblAttnFrmDtVal.setText(df1.format(date2));

		final Calendar c = Calendar.getInstance(Locale.ENGLISH);
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, hence +1. The day is reduced by ten while month and year stay
		// as they are: on the 25th, day becomes 15.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH)-10;

		final Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		// To-date parts start at today, again with a 1-based month.
		yearto = cal.get(Calendar.YEAR);
		monthto = cal.get(Calendar.MONTH)+1;
		dayto = cal.get(Calendar.DAY_OF_MONTH);


		convertInputStream = new CommonConvertInputStream(getActivity());
		new CopyDbFromDevice().copyDbToSdcard(getActivity());

		session = new SessionManager(getActivity());
		// Reads the empNm, empCode, userNm, activeLevelCnt, encryptedUsrNm, groupByOrgCode and
		// groupByOrgLevel entries from the stored session.
		HashMap<String, String> user = session.getUserDetails();

		empNm = user.get("empNm");
		empCode = user.get("empCode");
		user_Id=user.get("userNm");
		active_count=user.get("activeLevelCnt");
		strEncryptCode = user.get("encryptedUsrNm");
		org_Code=user.get("groupByOrgCode");
		org_level=user.get("groupByOrgLevel");

		cm = ((CodeMaster) spAttnStatus.getSelectedItem());

		// The session can hold the literal text "null"; it becomes "" so the request sends an
		// empty org code instead of that word.
		if(org_Code.equals("null"))
		{
			org_Code = ""; 
		}


		lblEmpNam.setText("Welcome :  "+ empNm);	

		// Relative compound drawables need API 17 (JELLY_BEAN_MR1), so older devices keep the
		// layout's icons.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			lblFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_black, 0, 0, 0);	
		}

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			imgchart.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_pia_one, 0, 0, 0);	
		}

		imgFrmdt.setOnClickListener(this);
		imgTodt.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		lblFilter.setOnClickListener(this);
		imgchart.setOnClickListener(this);
		btnBarChart.setOnClickListener(this);

		// Must run before the spinner selection is read below, so the prompt entry with id "0" is
		// the initial selection.
		populateSpinner();
		fromDateVal = lblAttnFrmDtVal.getText().toString();
		toDateVal = lblAttnToDtVal.getText().toString();

		connectionDetector = new ConnectionDetector(getActivity());
		// The automatic load runs only with a connection; otherwise a message is shown and the
		// list stays empty.
		if (connectionDetector.isConnectingToInternet()) {

			flag = true;
			fromDateVal = lblAttnFrmDtVal.getText().toString();
			toDateVal = lblAttnToDtVal.getText().toString();
			// The spinner selection is read here because doInBackground reads cm and needs it to
			// be non-null.
			cm = (CodeMaster) spAttnStatus.getSelectedItem();
			// Cleared before each request because onPostExecute adds groups into these collections
			// and does not replace them.
			expandableListTitle.clear();
			expandableListDetail.clear();
			DirectReporteeAsyncTask DRasyncTask = new DirectReporteeAsyncTask();

			// The request URL is three WebserviceTask constants joined together; doInBackground
			// receives it as params[0].
			DRasyncTask.execute(WebserviceTask.URL
					+ WebserviceTask.DIRECT_REPORTEE_URL
					+ WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LIST_FR_MANAGER_URL);
		}
		else {

			dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
		}



		// Both the From label and its icon open the from-date picker. Setting this listener
		// replaces the earlier onClick listener on the icon.
		lblAttnFrmDtVal.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {

				// Changes the default locale of the whole process to English, not only for the
				// dialog, before showing the picker.
				Locale.setDefault(new Locale("en"));
				// Uses the platform FragmentManager because DatePickerFragment extends
				// android.app.DialogFragment, not the support class.
				android.app.FragmentManager manager = getActivity().getFragmentManager();
				DatePickerFragment dialog = new DatePickerFragment();
				dialog.show(manager, "datePicker");
			}


		});



		imgFrmdt.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {

				Locale.setDefault(new Locale("en"));
				android.app.FragmentManager manager = getActivity().getFragmentManager();
				DatePickerFragment dialog = new DatePickerFragment();
				dialog.show(manager, "datePicker");
			}


		});


		// Both the To label and its icon open the to-date picker, which also replaces the icon's
		// earlier onClick listener.
		lblAttnToDtVal.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				Locale.setDefault(new Locale("en"));
				android.app.FragmentManager manager = getActivity().getFragmentManager();
				DatePickerFragmentTo dialog = new DatePickerFragmentTo();
				dialog.show(manager, "datePicker");
			}

		});

		imgTodt.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				Locale.setDefault(new Locale("en"));
				android.app.FragmentManager manager = getActivity().getFragmentManager();
				DatePickerFragmentTo dialog = new DatePickerFragmentTo();
				dialog.show(manager, "datePicker");
			}

		});

		// Flat-list counterpart of the child click above, passing the tapped record under the same
		// extra key.
		listEmpAttendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String itemvalue =   String.valueOf(position);
				selectedEmp = (EmpDirectReporteeModel)listEmpAttendance.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), DirectReporteeDetailsActivty.class);
				intent.putExtra("selectedEmployee", selectedEmp);
				startActivity(intent);



			}
		});

		registerForContextMenu(listEmpAttendance);  

		return root;
	}



	/**
	 * Builds the status spinner items: a prompt entry with code id "0" and the localized prompt
	 * text, then every attendance status code from the local store. The list is cleared first so
	 * repeated calls do not add duplicates. The adapter gets a new array from toArray, so later
	 * changes to codMstList do not reach the spinner.
	 */
	private void populateSpinner() {


		codMstList.clear();		
		codMst = eCon.findCodeMstList(Constants.Codes.ATTENDANCE_STATUS);
		CodeMaster codeMaster = new CodeMaster();
		codeMaster.setCodeId("0");
		codeMaster.setCodeDesc(getString(R.string.auth_prompt));
		codMstList.add(codeMaster);	
		codMstList.addAll(codMst);

		// Creating adapter for spinner
		ArrayAdapter<CodeMaster> dataAdapter = 
				new ArrayAdapter<CodeMaster>(getActivity(), R.layout.spinner_item, 
						codMstList.toArray(new CodeMaster[codMstList.size()]));

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spAttnStatus.setAdapter(dataAdapter);

	}

	/**
	 * Runs one attendance request: onPreExecute shows a blocking progress dialog, doInBackground
	 * builds the JSON body and calls the web service, and onPostExecute parses the reply and
	 * rebuilds the expandable list. The fields it reads are set on the UI thread before execute is
	 * called.
	 */
	private class DirectReporteeAsyncTask extends AsyncTask<String, Void, String>{

		ProgressDialog progressDialog; 

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.loading));
			// Neither back nor outside touches dismiss the dialog, so the screen stays blocked
			// until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			super.onPreExecute();

		}



		@Override
		protected String doInBackground(String... params) {

			codId = cm.getCodeId();
			codDesc = cm.getCodeDesc();

			// The prompt entry means all statuses, so its id is turned into an empty string and
			// the status key is left out below.
			if(codId.equals("0"))
			{
				codId = "";
			}


			JSONObject json = new JSONObject();

			try 
			{



				// With flag true the default ten-day range is sent and no status, even if one is
				// selected. With flag false the label dates are sent, plus status when a real code
				// was chosen. On this new object accumulate acts like put because each key appears
				// once.
				if (flag)
				{
					json.accumulate("toDate", strDate);
					json.accumulate("fromDate", strpreviousdate);
				}

				if(!flag)
				{
					if(codId.equals(""))
					{

						json.accumulate("toDate", toDateVal);
						json.accumulate("fromDate", fromDateVal);
					}
					else {

						json.accumulate("toDate", toDateVal);
						json.accumulate("fromDate", fromDateVal);
						json.accumulate("status", codId); 

					}}

				// Both loggedInUser and empCode carry the session's employee code, so the
				// reportees are requested for the logged-in manager.
				json.accumulate("loggedInUser", empCode);
				json.accumulate("empCode", empCode);
				json.accumulate("reportFor", "directReportee");
				json.accumulate("activeLevelCnt", active_count);
				json.accumulate("authenticationFlag",strEncryptCode);   
				json.accumulate("groupByOrgCode", org_Code);
				json.accumulate("groupByOrgLevel",org_level);

			} catch (JSONException e) {

				// A JSONException is only logged, and the request is still sent with the keys
				// added before the failure.
				e.printStackTrace();
			}
			String jsob = json.toString();

			Logger.e("DirecteReportFragmentOne Json ", "DirecteReportFragmentOne Json " + jsob);
			Logger.e("DirecteReportFragmentOne urls[0] ", "DirecteReportFragmentOne urls[0] " + params[0]);


			// Posts the body to the URL given to execute; the returned string goes to
			// onPostExecute.
			return webserviceTask.getWEbserviceResult(params[0], jsob);
		}



		@Override
		protected void onPostExecute(String result) {

			Logger.e("DirecteReportFragmentOne result ", "DirecteReportFragmentOne result " + result);
			try {
				// Dismissal is guarded because the dialog may already be closed; clearing it in
				// finally means each run creates its own dialog.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}finally {
				progressDialog = null;
			}

			try {
				// The reply must be a JSON array; any other text throws JSONException, which is
				// caught at the end, so the list keeps whatever it held.
				JSONArray jsonArray = new JSONArray(result);

				ArrayList<EmpDirectReporteeModel> empAttList = new ArrayList<EmpDirectReporteeModel>();
				JSONObject jsonObject = new JSONObject();
				for (int i = 0; i < jsonArray.length(); i++) {

					jsonObject = jsonArray.getJSONObject(i);

					EmpDirectReporteeModel empAttend = new EmpDirectReporteeModel();

					// Only records with validateUser "Y" are kept. getString throws when a key is
					// missing, so one incomplete accepted record aborts the whole parse.
					String validatUser = jsonObject.getString("validateUser");
					if (validatUser.equals("Y")) {
						ld_emCode = jsonObject.getString("empCode");
						ld_emName = jsonObject.getString("empName");
						ld_inTime = jsonObject.getString("inTime");
						ld_outTime = jsonObject.getString("outTime");
						ld_workhrs = jsonObject.getString("totalWrkTm");
						ld_attnstatus = jsonObject.getString("status");
						ld_attenDate = jsonObject.getString("date");

						empAttend.setEmp_code(ld_emCode);
						empAttend.setEmp_name(ld_emName);
						empAttend.setInTime(ld_inTime);
						empAttend.setOutTime(ld_outTime);
						empAttend.setTotalworkTime(ld_workhrs);
						empAttend.setAttenstatus(ld_attnstatus);
						empAttend.setAtten_date(ld_attenDate);
						//Extended parameter passing
						String shiftStartTm = jsonObject.getString("shiftStartTm");
						empAttend.setShiftstartTime(shiftStartTm);

						String shiftEndTm = jsonObject.getString("shiftEndTm");
						empAttend.setShiftendTime(shiftEndTm);

						String jobTitle = jsonObject.getString("jobTitle");
						empAttend.setJobTitle(jobTitle);



						String workingPlace = jsonObject.getString("workingPlace");
						empAttend.setWork_place(workingPlace);

						String inReaderName = jsonObject.getString("inReaderNm");
						empAttend.setInReaderNm(inReaderName);

						String outReaderName = jsonObject.getString("outReaderNm");
						empAttend.setOutReaderNm(outReaderName);

						String shifthrs = jsonObject.getString("attnShifthrs");
						empAttend.setShifthrs(shifthrs);

						String shiftCode = jsonObject.getString("shiftCode");
						empAttend.setShiftCode(shiftCode);

						// adding record to attendance list
						empAttList.add(empAttend);

					}

				}

				try {
					// Groups records by employee name: first the distinct names in first-seen
					// order, then each name's records. For records A, B, A this gives A with two
					// records and B with one. Two employees with the same name end up in one
					// group.
					ArrayList<String> titleList = new ArrayList<String>();

					for (EmpDirectReporteeModel person : empAttList) {
						String title = person.getEmp_name();
						if (!titleList.contains(title)) {
							titleList.add(title);
						}
					}


					for (String title : titleList) {
						ArrayList<EmpDirectReporteeModel> tempPersonList = new ArrayList<EmpDirectReporteeModel>();
						for (EmpDirectReporteeModel person : empAttList) {

							if (person.getEmp_name().equals(title)) {

								tempPersonList.add(person);
							}
						}

						expandableListDetail.put(title, tempPersonList);
					}

					// An empty result shows a message and installs an empty adapter, so rows from
					// an earlier request disappear.
					if (empAttList.size() == 0) {
						dbx.dialogBox(getString(R.string.No_data_available));
						expandableListTitle.clear();
						expandableListDetail.clear();
						expandableListAdapter = new CustomExpandableListAdapter(
								getActivity(), expandableListTitle,
								expandableListDetail);
						expandableListView.setAdapter(expandableListAdapter);

					} else {

						// Titles come from the HashMap's key set, so group order follows the map's
						// iteration order, not the first-seen order of titleList.
						expandableListTitle = new ArrayList<String>(
								expandableListDetail.keySet());
						expandableListAdapter = new CustomExpandableListAdapter(
								getActivity(), expandableListTitle,
								expandableListDetail);
						expandableListView.setAdapter(expandableListAdapter);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Builds a date picker for id 1 (From label) or id 2 (To label), both opening at today; any
	 * other id returns null. Calendar.MONTH is passed unchanged because DatePickerDialog also uses
	 * 0-based months.
	 */
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		case 1:

			Calendar mCal = Calendar.getInstance(Locale.ENGLISH);
			int year = mCal.get(Calendar.YEAR);
			int month = mCal.get(Calendar.MONTH);
			int day = mCal.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(),datePickerListener,year,month,day);

		case 2:
			//"Present Day"
			Calendar mCalendar = Calendar.getInstance(Locale.ENGLISH);
			int years = mCalendar.get(Calendar.YEAR);
			int months = mCalendar.get(Calendar.MONTH);
			int days = mCalendar.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), datePickerListener1, years, months, days);

		default:
			return null;
		}
	}

	/**
	 * Static so the static DatePickerFragment can use it. It stores the picked date with a 1-based
	 * month and shows the formatted text in the From label. Picking month index 2 stores 3, and
	 * the next opening subtracts 1, so the dialog reopens on the same date.
	 */
	private static DatePickerDialog.OnDateSetListener datePickerListenerLL = new DatePickerDialog.OnDateSetListener() {

		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth+1;
			day = selectedDay;
			String date = DateUtil.datePickerListenerLL(selectedYear, selectedMonth, selectedDay);
			lblAttnFrmDtVal.setText(date);
		}
	};



	/**
	 * Opens at the stored to-date with the month turned back to 0-based. Its own onDateSet is
	 * empty because the dialog reports to datePickerListenerTo.
	 */
	public static class DatePickerFragmentTo extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new DatePickerDialog(getActivity(), datePickerListenerTo, yearto, monthto-1, dayto);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {}



	}

	/**
	 * To-date counterpart of datePickerListenerLL: it updates the static to-date parts and the To
	 * label.
	 */
	private static DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {

		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			yearto = selectedYear;
			monthto = selectedMonth+1;
			dayto = selectedDay;
			String date = DateUtil.datePickerListenerLL(selectedYear, selectedMonth, selectedDay);
			lblAttnToDtVal.setText(date);


		}
	};


	/**
	 * Opens at the stored from-date, month turned back to 0-based; results go to
	 * datePickerListenerLL, not to this class's empty onDateSet.
	 */
	@SuppressLint("SimpleDateFormat")
	public static class DatePickerFragment extends DialogFragment implements  DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new DatePickerDialog(getActivity(), datePickerListenerLL, year, month-1, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {}
	}





	/**
	 * Writes only the From label text and leaves the static date parts unchanged.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() 
	{

		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) 
		{

			String selDate = DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth, selectedDay);
			lblAttnFrmDtVal.setText(selDate);
		}
	};


	/**
	 * Writes only the To label text, also leaving the static date parts unchanged.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) 
		{
			String selDate = DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth, selectedDay);
			lblAttnToDtVal.setText(selDate);

		}
	};






	/**
	 * A transaction is begun on every click but committed only in the summary case. count rises
	 * for every view routed here, including views with no case below, so the filter case's parity
	 * also depends on other taps.
	 */
	@Override
	public void onClick(View v) {
		FragmentManager fm;
		FragmentTransaction ft=null;
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		count++;
		switch(v.getId()){

		case R.id.btnDone:


			try {
				// The labels are parsed with the same dd-MM-yyyy formatter; a parse failure is
				// logged and the earlier date value is kept.
				date1 = sdf.parse(lblAttnFrmDtVal.getText().toString());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			try {
				date2 = sdf.parse(lblAttnToDtVal.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}


			// A from-date after the to-date is rejected with a message and no request; equal dates
			// pass, since neither after nor before is true.
			if(date1.after(date2)){
				dbx.dialogBox(getResources().getString(R.string.fromdateisinvalid));
				return;
			};
			if(date1.before(date2)){ 

			}
			empPresntCnt=0;

			/** This holds the count of Absent Employees */
			empAbsentCnt=0;

			/** This holds the count of Late Entry Employees */
			empLateEntryCnt=0;

			/** This holds the count of Early Exit Employees */
			empEarlyExitcnt=0;

			/** This holds the count of Late Entry and Early Exit */
			empLtEntryErlyExtcnt=0;

			/** This holds the count of Weekend Employees */
			empWeekendCnt=0;

			/** This holds the count of Leave Employees */
			empLeaveCnt=0;

			/** This holds the count of Holiday Employees */
			empHolidyCnt=0;

			// Clearing flag makes doInBackground send the label dates and the selected status
			// instead of the default range.
			flag = false;

			flag = false;

			if (connectionDetector.isConnectingToInternet()) {

				fromDateVal = lblAttnFrmDtVal.getText().toString();
				toDateVal = lblAttnToDtVal.getText().toString();
				// The spinner is read again so the status chosen in the filter applies to this
				// request.
				cm = (CodeMaster) spAttnStatus.getSelectedItem();
				expandableListTitle.clear();
				expandableListDetail.clear();
				DirectReporteeAsyncTask DRasyncTask = new DirectReporteeAsyncTask();

				DRasyncTask.execute(WebserviceTask.URL
						+ WebserviceTask.DIRECT_REPORTEE_URL
						+ WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LIST_FR_MANAGER_URL);
			}
			else {

				dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
			}
			break;

		case R.id.lbl_filter:


			// An odd count shows the date and status rows with the coloured icon; an even count
			// hides them and restores the black icon.
			if (count % 2 != 0) {
				lytstatus.setVisibility(View.VISIBLE);
				lytdate.setVisibility(View.VISIBLE);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) 
				{
					lbl_filter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_color, 0, 0, 0);	
				}	
			}
			else{ 

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) 
				{
					lbl_filter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_black, 0, 0, 0);	
				}
				lytdate.setVisibility(View.GONE);
				lytstatus.setVisibility(View.GONE);

			}

			break;
		case R.id.btn_dr_summary:
			 // Replaces the frame_container contents with ManagerDashBoard and passes REQUEST_ONE
			 // set to "Request" in its arguments.
			 ManagerDashBoard reportee_summary = new ManagerDashBoard();
			 Bundle bundle = new Bundle();
		        bundle.putString("REQUEST_ONE","Request");
		        reportee_summary.setArguments(bundle);
		    ft.replace(R.id.frame_container, reportee_summary);
		    ft.commit();
			break;

		// The reportee button is already the current screen, so tapping it does nothing except
		// raise count.
		case R.id.btn_dr_reportee:

			break;

		}


	}



}
