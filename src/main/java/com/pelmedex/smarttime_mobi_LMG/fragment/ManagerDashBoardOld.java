/*
 * Shows a manager's dashboard: a pie chart that counts the attendance statuses of the manager's
 * direct reportees over a date range, plus a count of pending exception approvals. onCreateView
 * binds the views and reads the user's details from SessionManager. It sets a default range from
 * ten days back to today and, when a connection exists, starts GraphAsynsk and
 * HttpAsyncTaskForExcep. GraphAsynsk posts a JSON request, counts each returned status into
 * fields, fills two maps keyed by slice index plus a parallel color list, and hands them to
 * setData, which builds the chart. The date pickers and the static flag share static fields with
 * the tasks, so a search must copy the label texts into fromDateVal/toDateVal and clear flag
 * before the task runs.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.activity.ExceptionApp_Activity;
import com.pelmedex.smarttime_mobi_LMG.activity.LeaveApp_Activity;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.EmpDirectReporteeModel;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two chart-selection callbacks are empty. onClick serves the filter, search, direct-reportee
 * and pending-approval views and tells them apart by view id.
 */
public class ManagerDashBoardOld extends Fragment implements OnChartValueSelectedListener,OnClickListener{
	private GraphicalView mChartView;
	private PieChart mChart;
	SimpleDateFormat sdf;
	/**
	 * Static so the static listeners and nested picker classes can reach them. Months are stored
	 * 1-based; for example, a pick of zero-based month 2 is stored as 3 and turned back into 2
	 * when a picker opens.
	 */
	private static int year, month, day,yearto, monthto, dayto;
	/**
	 * Static so the static date listeners can write to them; they point at the views bound by the
	 * latest onCreateView.
	 */
	static TextView lblFrmDtVal,lblToDtVal;
	TextView lbl_search,lbl_filter,lblLevReqFrmDt,lblLevReqToDt;
	ImageView imgFrmdt,imgTodt;
	LinearLayout layutdates;
	Date date1,date2;
	Dialogbox dbx;
	/**
	 * Per-status totals for one web service reply; GraphAsynsk resets them to zero before
	 * counting.
	 */
	int presentCount,absentCount,LateEntryCount,earlyExitCount,lateEntryErlyExitCount,weekendCount,leaveCount,holidayCount,missedPunchCount;
	/**
	 * Stores the picked from-date in the static fields, so the from-date picker reopens on the
	 * last choice, then writes the DateUtil-formatted text into the from label.
	 */
	private static DatePickerDialog.OnDateSetListener datePickerListenerLL = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth+1;
			day = selectedDay;

			String show =DateUtil.datePickerListenerLL(selectedYear, selectedMonth, selectedDay);
			lblFrmDtVal.setText(show);
		}
	};   

	/**
	 * Same as the from-date listener, but for the to-date fields and label.
	 */
	private static DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yearto = selectedYear;
			monthto = selectedMonth+1;
			dayto = selectedDay;

			String show = DateUtil.datePickerListenerLL(selectedYear, selectedMonth, selectedDay);
			lblToDtVal.setText(show);
		}
	};
	ConnectionDetector connectionDetector;
	int li_colorcode;
	/**
	 * strDate and strpreviousdate hold the default range that GraphAsynsk sends while flag is
	 * true.
	 */
	static String strDate = "" ,strpreviousdate ="",empCode="",org_Code="",org_level="";
	static Button btn_summary;
	static CommonConvertInputStream convertInputStream;
	SessionManager session;
	/**
	 * True means GraphAsynsk sends the default range; false means it sends the dates copied from
	 * the labels by a search.
	 */
	static boolean flag = false;
	WebserviceTask webserviceTask;
	Button btndirctreportee;
	static String active_count = "",strEncryptCode="",empName="",user_Id="";
	/**
	 * Counts clicks on the filter label; its parity decides whether the date filter is shown.
	 */
	int count =0;
	LinearLayout lyt_leave,lyt_excp;
	/**
	 * Request code for both approval activities; their results come back through onActivityResult.
	 */
	private final int REQUEST_CODE = 210;
	TextView  tv_pendingleave,tv_pendingexcep;
	TextView txt_pendingleave,txt_pendingexcep;
	String fromDateVal="",toDateVal="";
	String ls_LeaveCountforapproval="",ls_ExcepCountforapproval="";
	/**
	 * Slice colors in slice-index order, so position n colors the slice whose key is n in the two
	 * maps below.
	 */
	ArrayList<Integer> colors ;
	PieDataSet dataSet;
	private Typeface tf;
	/**
	 * Slice index to count; keys run from 0 with no gaps, because GraphAsynsk adds one to the
	 * index only after it writes a slice.
	 */
	private Map<Integer, Integer> pieChartCountMap = new HashMap<Integer,Integer>();
	private Map<Integer, String> pieChartLabelMap = new HashMap<Integer,String>();
	public ManagerDashBoardOld() {}



	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.lyt_manager_dashboard, container, false);

		btndirctreportee = (Button) rootView.findViewById(R.id.btndirctreportee);
		lbl_search = (TextView) rootView.findViewById(R.id.lbl_search);
		ActionBar actionBar= getActivity().getActionBar();
		dbx = new Dialogbox(getActivity());

		if(actionBar != null){
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_main_back)));
			TextView  lbl_head=(TextView)actionBar.getCustomView().findViewById(R.id.titleOfActionBar);
			lbl_head.setText("Manager DashBoard");
			lbl_head.setTextColor(Color.WHITE);
		}

		lyt_excp = (LinearLayout)rootView.findViewById(R.id.lyt_excp);
		lyt_leave = (LinearLayout)rootView.findViewById(R.id.lyt_leave);
		lblLevReqFrmDt = (TextView)rootView.findViewById(R.id.lblLevReqFrmDt);
		lblLevReqToDt = (TextView)rootView.findViewById(R.id.lblLevReqToDt);
		layutdates = (LinearLayout)rootView.findViewById(R.id.layutdates);
		tv_pendingexcep = (TextView) rootView.findViewById(R.id.tv_pendingexcep);
		tv_pendingleave = (TextView) rootView.findViewById(R.id.tv_pendingleave);
		btn_summary = (Button) rootView.findViewById(R.id.btn_summary);
		btn_summary.setTextColor(Color.RED);
		txt_pendingexcep = (TextView) rootView.findViewById(R.id.txt_pendingexcep);
		txt_pendingleave = (TextView) rootView.findViewById(R.id.txt_pendingleave);
		mChart = (PieChart) rootView.findViewById(R.id.chart1);

		imgFrmdt = (ImageView) rootView.findViewById(R.id.imgFrmdt);

		imgTodt = (ImageView) rootView.findViewById(R.id.imgTodt);

		lblToDtVal =  (TextView) rootView.findViewById(R.id.lblToDtVal);
		lblFrmDtVal =  (TextView) rootView.findViewById(R.id.lblFrmDtVal);
		lbl_filter = (TextView) rootView.findViewById(R.id.lbl_filter);
		// One listener object serves all these views; onClick routes by id.
		lbl_filter.setOnClickListener(this);
		txt_pendingexcep.setOnClickListener(this);
		txt_pendingleave.setOnClickListener(this);
		lbl_search.setOnClickListener(this);
		Calendar c = Calendar.getInstance(Locale.ENGLISH);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) +1;
		// Initial from-date day for the picker, ten below today's day of month; for example, the
		// 25th gives 15.
		day = c.get(Calendar.DAY_OF_MONTH)-10;
		// This pattern ends in a space, so the to label gets a trailing space. Later parses still
		// succeed, because SimpleDateFormat.parse(String) ignores trailing text.
		sdf = new SimpleDateFormat("dd-MM-yyyy ",Locale.ENGLISH);
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		yearto = cal.get(Calendar.YEAR);
		monthto = cal.get(Calendar.MONTH)+1;
		dayto = cal.get(Calendar.DATE);
		lblToDtVal.setText(sdf.format(cal.getTime()));


		webserviceTask = new WebserviceTask();
		connectionDetector = new ConnectionDetector(getActivity());
		convertInputStream = new CommonConvertInputStream(getActivity());
		session= new SessionManager(getActivity());

		// The map keys read below are the ones the session stores for the logged-in user.
		HashMap<String, String> user = session.getUserDetails();

		empName = user.get("empNm");
		empCode= user.get("empCode");
		user_Id = user.get("userNm");
		active_count  = user.get("activeLevelCnt");

		strEncryptCode = user.get("encryptedUsrNm");
		org_Code = user.get("groupByOrgCode");
		org_level = user.get("groupByOrgLevel");
		mChart.setVisibility(View.VISIBLE);
		lbl_search.setEnabled(true);

		// A session value stored as the text "null" is sent as an empty organisation code.
		if(org_Code.equals("null")){
			org_Code = "";
		}

		final Calendar c1 = Calendar.getInstance(Locale.ENGLISH);
		c1.add(Calendar.DATE, -5);
		sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);

		// Default "from" date is ten days back
		Date today = new Date();
		// 1000 × 60 × 60 × 24 × 10 = 864,000,000 ms, which is ten days; the long literals keep the
		// product in long arithmetic.
		today.setTime(System.currentTimeMillis() - 1000L * 60L * 60L * 24L * 10L);
		strpreviousdate = sdf.format(today);

		try{
			// When the fragment has no arguments bundle, getArguments returns null and the
			// exception is caught, so strreq keeps its earlier value.
			strreq = getArguments().getString("REQUEST_ONE");
		} catch (Exception e) {
			e.printStackTrace();
		}

		btndirctreportee.setOnClickListener(this);

		Calendar c2 = Calendar.getInstance(Locale.ENGLISH);
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
		// Today's date, sent as toDate while flag is true.
		strDate = sdf1.format(c2.getTime());
		lblFrmDtVal.setText(sdf1.format(today));
		if (connectionDetector.isConnectingToInternet())
		{
			// Makes the first chart request use strDate and strpreviousdate rather than the label
			// texts.
			flag = true;
			// Copied on the UI thread so the background task reads plain strings, not views.
			fromDateVal = lblFrmDtVal.getText().toString();
			toDateVal =  lblToDtVal.getText().toString();
			new GraphAsynsk().execute(WebserviceTask.URL+WebserviceTask.DIRECT_REPORTEE_URL+WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LIST_FR_MANAGER_URL);
			new HttpAsyncTaskForExcep().execute(WebserviceTask.URL+WebserviceTask.EXCEPTION_URL+WebserviceTask.ST_EXCEPTIONCOUNT_URL);
		}
		else
		{
			dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
		}

		lblFrmDtVal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sets the process-wide default locale to English before the picker opens, which
				// affects later default-locale formatting anywhere in the app.
				Locale.setDefault(new Locale("en"));
				DatePickerFragment date = new DatePickerFragment();
				// DatePickerFragment extends the framework DialogFragment, so it is shown with the
				// activity's framework FragmentManager, not the support one.
				date.show(getActivity().getFragmentManager(),"datePicker");

			}
		});

		imgFrmdt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Locale.setDefault(new Locale("en"));
				DatePickerFragment date = new DatePickerFragment();
				date.show(getActivity().getFragmentManager(),"datePicker");
			}
		});	

		lblToDtVal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Locale.setDefault(new Locale("en"));
				DatePickerFragmentTo date2 = new DatePickerFragmentTo();
				date2.show(getActivity().getFragmentManager(),"datePicker");

			}
		});

		imgTodt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Locale.setDefault(new Locale("en"));
				DatePickerFragmentTo date2 = new DatePickerFragmentTo();
				date2.show(getActivity().getFragmentManager(),"datePicker");

			}
		});

		return rootView;
	}

	private void setData() {
		ArrayList<String> pieChartLable = new ArrayList<String>();
		ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();

		// Each slice's label is looked up by the same key as its count, and its color is the one
		// at its position in colors.
		for (Map.Entry<Integer, Integer> entry:pieChartCountMap.entrySet()) {
			// Each entry gets its count as the value, its status text as the label and no extra
			// data object.
			yVals1.add(new PieEntry(entry.getValue(), pieChartLabelMap.get(entry.getKey()), null));
			pieChartLable.add(pieChartLabelMap.get(entry.getKey()));
		}
		// An empty label names the data set; the colors list must hold one color per entry in the
		// same order as the entries.
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setColors(colors);
		mChart.setData(new PieData(dataSet));
		mChart.getLeft();

		// Clears any highlighted slice before invalidate redraws the chart.
		mChart.highlightValues(null);
		mChart.invalidate();


	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {

	}

	@Override
	public void onClick(View viewitem)

	{
		android.support.v4.app.FragmentManager manager =   getFragmentManager();
		// A transaction is begun on every click, but only the direct-reportee case commits it.
		FragmentTransaction ft =manager.beginTransaction();

		switch (viewitem.getId()) {

		case R.id.btndirctreportee:

			// Replaces the frame_container content with the direct-reportee screen and passes
			// "REQUEST" in its arguments.
			DirecteReportFragmentOne frag=new DirecteReportFragmentOne();
			Bundle bund = new Bundle();
			bund.putString("REQUEST", "Request");
			frag.setArguments(bund);
			ft.replace(R.id.frame_container, frag);
			ft.commit();

			break;

		case R.id.lbl_filter:
			// Odd clicks show the date filter, even clicks hide it
			count++;
			if(count%2!=0)
			{
				layutdates.setVisibility(View.VISIBLE);
				// A colored icon marks the filter as open; the black icon marks it as closed.
				lbl_filter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_color,0, 0, 0);
			}
			else
			{
				lbl_filter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_black,0, 0, 0);
				layutdates.setVisibility(View.GONE);
			}

			break;

		case R.id.lbl_search:

			try {
				// Both labels are parsed with sdf's "dd-MM-yyyy" pattern; on a ParseException the
				// stack trace is printed and the date field keeps its previous value.
				date1=sdf.parse(lblFrmDtVal.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				date2=sdf.parse(lblToDtVal.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// From date Is after to date
			if (date1.after(date2)) {
				dbx.dialogBox(getString(R.string.fromdateisinvalid));
				return;
			}
			// Switches GraphAsynsk to the label dates for this and later requests until
			// onCreateView runs again.
			flag  = false;

			if (connectionDetector.isConnectingToInternet())
			{
				fromDateVal = lblFrmDtVal.getText().toString();
				toDateVal =  lblToDtVal.getText().toString();

				// A search refreshes only the chart; the exception count is refreshed in
				// onActivityResult.
				new GraphAsynsk().execute(WebserviceTask.URL+WebserviceTask.DIRECT_REPORTEE_URL+WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LIST_FR_MANAGER_URL);

			}
			else
			{
				dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
			}

			break;
		case R.id.txt_pendingexcep:

			Intent intent = new Intent(getActivity(), ExceptionApp_Activity.class);
			intent.putExtra("OnLoad",true);
			// Starts the exception approval screen with "OnLoad" set; its result comes back
			// through onActivityResult with request code 210.
			startActivityForResult(intent, REQUEST_CODE);
			break;

		case R.id.txt_pendingleave:

			Intent intent1 = new Intent(getActivity(), LeaveApp_Activity.class);
			intent1.putExtra("OnLoad",true);
			// The leave approval screen gets "OnLoad" true and "Load" false.
			intent1.putExtra("Load",false);
			startActivityForResult(intent1, REQUEST_CODE);
			break;


		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The exception count is requested again after any result, whatever the request code.
		if (connectionDetector.isConnectingToInternet())
		{
			new HttpAsyncTaskForExcep().execute(WebserviceTask.URL+WebserviceTask.EXCEPTION_URL+WebserviceTask.ST_EXCEPTIONCOUNT_URL);
		}
		else
		{
			dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
		}
		// A result code of 600 starts a second exception-count request on top of the one above.
		if(resultCode==600){
			if (connectionDetector.isConnectingToInternet())
			{
				new HttpAsyncTaskForExcep().execute(WebserviceTask.URL+WebserviceTask.EXCEPTION_URL+WebserviceTask.ST_EXCEPTIONCOUNT_URL);
			}
			else
			{
				dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
			}
		}
	}

	/**
	 * Posts the manager's code, the leave workflow type, the pending-approval status and the auth
	 * flag. The reply's approvalCount is shown in tv_pendingleave; on a JSON error the previously
	 * stored count is shown.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {


		@Override
		protected String doInBackground(String... urls) {
			JSONObject json = new JSONObject();

			try
			{
				// accumulate on a key not yet present simply stores the value, so each key here
				// gets one value.
				json.accumulate("approvedBy", empCode);
				json.accumulate("workflowType", Constants.AttnStatus.LEAVE);
				json.accumulate("status", getString(R.string.PENDING_APPROVAL));
				json.accumulate("authenticationFlag", strEncryptCode);

			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			String json_passInput = json.toString();
			return webserviceTask.getWEbserviceResult(urls[0], json_passInput);
		}
		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject jat = new JSONObject(result);
				ls_LeaveCountforapproval = jat.getString("approvalCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tv_pendingleave.setText(ls_LeaveCountforapproval);
		}
	}
	/**
	 * Asks for the number of exception requests waiting for this manager. The reply changes the
	 * screen only when validateUser is "Y".
	 */
	private class HttpAsyncTaskForExcep extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			JSONObject json = new JSONObject();

			try
			{
				json.accumulate("approvedBy", empCode);
				json.accumulate("workflowType", Constants.Codes.exception);
				json.accumulate("status", getString(R.string.PENDING_APPROVAL));
				json.accumulate("authenticationFlag", strEncryptCode);

			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			String json_passInput = json.toString();
			Logger.e("Exception cc","" +json_passInput);
			return webserviceTask.getWEbserviceResult(urls[0], json_passInput);
		}
		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject jat = new JSONObject(result);
				if(jat.getString("validateUser").equals("Y")){
					ls_ExcepCountforapproval = jat.getString("approvalCount");
					Logger.e("Conut EXCEPT",""+ ls_ExcepCountforapproval);
					// A count of exactly "0" hides the exception row; any other text, such as "3",
					// shows the row with that text.
					if(ls_ExcepCountforapproval.equals("0")){
						lyt_excp.setVisibility(View.GONE);
					}else{
						lyt_excp.setVisibility(View.VISIBLE);
						lyt_excp.setVisibility(View.VISIBLE);
						tv_pendingexcep.setText(ls_ExcepCountforapproval);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set from the "REQUEST_ONE" argument in onCreateView.
	 */
	static String strreq ="";

	/**
	 * This is a static nested class, so the system can re-create it; it reads the static from-date
	 * fields. The picked date arrives through datePickerListenerLL, so this class's own onDateSet
	 * does nothing.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The stored month is 1-based and DatePickerDialog expects 0-based, hence month-1.
			return new DatePickerDialog(getActivity(), datePickerListenerLL, year, month-1, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {

		}
	}

	/**
	 * To-date counterpart of DatePickerFragment: it opens on yearto/monthto/dayto, which start at
	 * today, and sends the pick to datePickerListenerTo; its own onDateSet is empty.
	 */
	public static class DatePickerFragmentTo extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new DatePickerDialog(getActivity(), datePickerListenerTo, yearto, monthto-1, dayto);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {

		}
	}
	/**
	 * Fetches the direct-reportee attendance list for the chosen range and rebuilds the pie chart
	 * from it. A non-cancelable progress dialog covers the screen while the request runs.
	 */
	class GraphAsynsk extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading..");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urlString)
		{
			JSONObject json = new JSONObject();
			try
			{
				// The stored language preference is applied to the resources; "kp" sends "ARABIC",
				// and any other value sends "ENGLISH".
				String lstrLocalLang = Constants.getPreference(getActivity(), Constants.LANG);
				Constants.updateResources(getActivity(), lstrLocalLang);
				String lstrLanguage = "ENGLISH";

				if (lstrLocalLang.equals("kp"))
				{
					lstrLanguage = "ARABIC";
				}

				// flag picks which date pair is sent: the label dates after a search, or the
				// default ten-day range on first load.
				if(flag==false)
				{
					json.accumulate("toDate", toDateVal);
					json.accumulate("fromDate",fromDateVal);
				}
				if(flag==true)
				{
					json.accumulate("toDate", strDate);
					json.accumulate("fromDate", strpreviousdate);
				}


				// The manager's code is sent both as the logged-in user and as the employee whose
				// direct reportees are reported.
				json.accumulate("loggedInUser",empCode);
				json.accumulate("empCode",empCode);
				json.accumulate("reportFor","directReportee");
				json.accumulate("activeLevelCnt",active_count);
				json.accumulate("authenticationFlag",strEncryptCode);
				json.accumulate("language",lstrLanguage);
				json.accumulate("groupByOrgCode",org_Code);
				json.accumulate("groupByOrgLevel",org_level);


			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			String jsonInput=json.toString();
			Logger.e("Manager graph",""+jsonInput);

			String jsonResult = webserviceTask.getWEbserviceResult(urlString[0], jsonInput);
			Logger.e("Manager graph reult",""+jsonResult);
			return jsonResult;
		}

		@Override
		protected void onPostExecute(String result)
		{
			try
			{
				// Dismissal errors are swallowed, and finally clears the reference in every case,
				// so a closed or lost dialog does not stop the chart update below.
				if(progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
			catch (Exception e)
			{

			}
			finally
			{
				progressDialog = null;
			}

			EmpDirectReporteeModel reportee;
			try
			{
				// The reply is parsed before any count or map is reset, so a reply that is not a
				// JSON array leaves the previous chart and totals unchanged.
				JSONArray jsonArray = new JSONArray(result);

				JSONObject jsonObj = new JSONObject();
				List<EmpDirectReporteeModel> attendanceList = new ArrayList<EmpDirectReporteeModel>();
				colors = new ArrayList<Integer>();
				// Each reply is counted from zero, so a second search does not add to the first.
				presentCount=absentCount=LateEntryCount=earlyExitCount=lateEntryErlyExitCount=weekendCount=leaveCount=holidayCount=missedPunchCount=0;
				pieChartCountMap.clear();
				pieChartLabelMap.clear();
				for (int i = 0; i < jsonArray.length(); i++)
				{

					jsonObj = jsonArray.getJSONObject(i);

					reportee= new EmpDirectReporteeModel();
					// Only entries with validateUser "Y" are counted and added to attendanceList.
					// Other entries add nothing.
					if (jsonObj.getString("validateUser").equals("Y"))
					{
						// A status that matches none of the branches below is added to
						// attendanceList but counted in no slice.
						String li_status = jsonObj.getString("status");

						reportee.setAttenstatus(li_status);

						// Count each status returned by the web service
						if (li_status.equalsIgnoreCase("PRESENT"))
						{
							presentCount++;

						} 
						else if(li_status.equalsIgnoreCase("ABSENT")){

							absentCount++;

						} 
						else if(li_status.equalsIgnoreCase("LATE_ENTRY")){

							LateEntryCount++;
						} 
						else if(li_status.equalsIgnoreCase("EARLY_EXIT")){

							earlyExitCount++;
						} 	
						else if(li_status.equalsIgnoreCase("LATE_ENTRY_EARLY_EXIT")){

							lateEntryErlyExitCount++;
						} 
						else if(li_status.equalsIgnoreCase("WEEKEND")){

							weekendCount++;
						} 
						else if(li_status.equalsIgnoreCase("LEAVE")){

							leaveCount++;
						} 
						else if(li_status.equalsIgnoreCase("HOLIDAY")){

							holidayCount++;
						} 
						else if(li_status.equalsIgnoreCase("MISSED_PUNCH")){

							missedPunchCount++;
						} 
						attendanceList.add(reportee);
					}


					// The slice maps and colors are rebuilt after every array entry, not once at
					// the end. Counts only grow within a reply, so each pass writes at least as
					// many keys as the last and no stale key remains.
					colors = new ArrayList<Integer>();

					int index = 0;
					// Only nonzero statuses get a slice, in this fixed order. For example, present
					// 4, absent 0 and leave 2 give key 0 PRESENT 4 and key 1 LEAVE 2, with
					// present_col and leave_col at colors positions 0 and 1.
					if(presentCount>0){
						pieChartCountMap.put(index,presentCount);
						pieChartLabelMap.put(index, Constants.DailyStatus.PRESENT);
						li_colorcode = getResources().getColor(R.color.present_col);
						colors.add(li_colorcode);
						index++;
					}
					if(absentCount>0){
						pieChartCountMap.put(index,absentCount);
						pieChartLabelMap.put(index, Constants.DailyStatus.ABSENT);
						li_colorcode = getResources().getColor(R.color.absent_col);
						colors.add(li_colorcode);
						index++;
					}
					if(LateEntryCount>0){
						pieChartCountMap.put(index,LateEntryCount);
						pieChartLabelMap.put(index, Constants.DailyStatus.LATE_ENTRY);
						li_colorcode = getResources().getColor(R.color.lateentry_col);
						colors.add(li_colorcode);
						index++;
					}
					if(earlyExitCount>0){
						pieChartCountMap.put(index,earlyExitCount);
						pieChartLabelMap.put(index, Constants.DailyStatus.EARLY_EXIT);
						li_colorcode = getResources().getColor(R.color.earlyexit_col);
						colors.add(li_colorcode);
						index++;
					}
					if(lateEntryErlyExitCount>0){
						pieChartCountMap.put(index,lateEntryErlyExitCount);
						pieChartLabelMap.put(index, Constants.DailyStatus.LATE_ENTRY_EARLY_EXIT);
						li_colorcode = getResources().getColor(R.color.lateearlyexit);
						colors.add(li_colorcode);
						index++;
					}
					if(weekendCount>0){
						pieChartCountMap.put(index,weekendCount);
						pieChartLabelMap.put(index, Constants.DailyStatus.WEEKEND);
						li_colorcode = getResources().getColor(R.color.weekend_col);
						colors.add(li_colorcode);
						index++;
					}
					if(leaveCount>0){
						pieChartCountMap.put(index,leaveCount);
						pieChartLabelMap.put(index, Constants.DailyStatus.LEAVE);
						li_colorcode = getResources().getColor(R.color.leave_col);
						colors.add(li_colorcode);
						index++;
					}
					if(holidayCount>0){
						pieChartCountMap.put(index,holidayCount);
						pieChartLabelMap.put(index, Constants.DailyStatus.HOLIDAY);
						li_colorcode = getResources().getColor(R.color.holiday_col);
						colors.add(li_colorcode);
						index++;
					}
					// Last slice in the order, so index is not advanced.
					if(missedPunchCount>0){
						pieChartCountMap.put(index,missedPunchCount);
						pieChartLabelMap.put(index, Constants.DailyStatus.Missed_punch);
						li_colorcode = getResources().getColor(R.color.missedpunchcolor);
						colors.add(li_colorcode);
					}


					mChart.setVisibility(View.VISIBLE);
					// Slices show percentages of the total; with present 4 and leave 2 they read
					// about 66.7% and 33.3%.
					mChart.setUsePercentValues(true);
					mChart.setCenterTextColor(Color.RED);
					mChart.setDragDecelerationFrictionCoef(0.95f);
					mChart.setDrawHoleEnabled(true);
					mChart.setTransparentCircleColor(Color.WHITE);
					// The hole takes 50 percent of the pie radius, with a white transparent ring
					// out to 55 percent.
					mChart.setHoleRadius(50f);
					mChart.setTransparentCircleRadius(55f);
					mChart.setDrawCenterText(true);
					mChart.setRotationAngle(0);
					mChart.setRotationEnabled(false);
					mChart.setDrawSliceText(false);
					// Called once per array entry; the last call draws the final totals.
					setData();

					if (mChartView != null)
					{
						mChartView.repaint();
					}

				}


				// No entry had validateUser "Y", as with an empty array, so the chart is hidden
				// and the no-data dialog is shown instead.
				if(attendanceList.size()==0){
					mChart.removeAllViews();
					mChart.setVisibility(View.INVISIBLE);
					dbx.dialogBox(getString(R.string.No_data_available));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	 
}
