/*
 * Shows the logged-in employee's own attendance for a date range, with total work and shift hours
 * and a count for each status. The range starts as the last seven days. Date pickers, a weekly
 * mode and a status spinner built from a stored preference let the user change it, and the Done
 * button reloads. Each load copies the range and the chosen status into fields, then
 * HttpEmployeeAsyncTask posts them as JSON on a background thread and fills the list, the totals
 * and the counters that the chart button passes to PieChartActivity. A load starts when the view
 * exists and the page is visible, when Done is pressed, or on resume while isOnce is set.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.activity.EmpolyeeDetailsActivity;
import com.pelmedex.smarttime_mobi_LMG.activity.PieChartActivity;
import com.pelmedex.smarttime_mobi_LMG.adapter.EmployeeAttendanceAdapter;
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
import com.pelmedex.smarttime_mobi_LMG.model.Employee;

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

public class EmployeeDashboardFragment extends Fragment implements OnClickListener {
	CommonConvertInputStream convertInputStr;
	ConnectionDetector connectionDetector;
	Dialogbox dbx;
	TextView lblAttnFrmDt, lblAttnToDt, lblFilter, lblEmpNam,lblAttnStatus, imgchart;
	/**
	 * These are static so the static date listeners below can write to them; they point at the
	 * views from the most recent onCreateView.
	 */
	static TextView lblAttnFrmDtVal, lblAttnToDtVal;
	Spinner spAttnStatus;
	Button btntodays, btnatendacne, btnPieChart;
	EmployeeAttendanceAdapter empAtndnceAdapter;
	private AppCompatRadioButton btnSelectDates;
	/**
	 * This dd-MM-yyyy format is shared by the weekly branch of the from listener and by the Done
	 * check, and it is only set once onCreateView runs.
	 */
	static SimpleDateFormat sdf;
	/**
	 * This is the picker state: year, month and day hold the from date and the ...to fields hold
	 * the to date. Months are stored 1 to 12, so each picker subtracts one when it opens.
	 */
	static int yearto, monthto, dayto, year, month, day;
	ImageView imgFrmdt,imgTodt;
	/**
	 * When this is true, onResume starts a load; every finished load sets it back to false.
	 */
	public static boolean isOnce;
	LinearLayout linearLayoutFilter, LnrLyout;
	TextView txt_total_shift_hrs;
	TextView txt_total_work_hrs;
	public static Context hostContext;
	ListView listEmpAttendance;
	Employee selectedEmp;
	String todaysDate;SessionManager session;
	private static AppCompatRadioButton btnWeekly;
	int longPressedPosition;String empNm="", empNmAr="", empCode="", user_Id="", active_count="";
	/**
	 * When true, the request sends "all" as attnStatus; when false, it sends the code of the
	 * spinner's selected entry.
	 */
	boolean allStatuses=false;
	String strpreviousdate="",strEncryptCode="",ls_emp_attstatus="";
	TextView btnDone;
	Date date1, date2;
	CodeMaster cm;
	ExceptionDao eCon;
	String codId=null, codDesc=null;
	final Context context=getActivity();
WebserviceTask webserviceTask;
/**
 * The per-status counts come from the last load and go to the chart activity as NUM1 to NUM10;
 * count instead tracks clicks for the filter toggle.
 */
int count=0,empPresntCnt=0,empAbsentCnt=0,empLateEntryCnt=0,empEarlyExitcnt=0,empLtEntryErlyExtcnt=0,
		empWeekendCnt=0,empLeaveCnt=0,empHolidyCnt=0,empMissedPunchCnt=0,empShortHrsCnt=0;
List<CodeMaster> codMst=null;
	/**
	 * The spinner items are a prompt entry with id "0" first, then one entry per stored status.
	 */
	List<CodeMaster> codMstList=new ArrayList<CodeMaster>();
	public EmployeeDashboardFragment() {

	}
	/**
	 * This is the dialog for the from date. The date chosen is delivered to datePickerListenerLL,
	 * so this class's own onDateSet is never reached from the dialog it builds.
	 */
	public static class DatePickerFragment extends DialogFragment
			implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Start the picker at the last chosen from date
			return new DatePickerDialog(getActivity(),
					datePickerListenerLL, year, month - 1,
					day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {

		}
	}	public static class DatePickerFragmentTo extends DialogFragment
			implements DatePickerDialog.OnDateSetListener {

		/**
		 * The dialog opens at yearto/monthto/dayto and reports through datePickerListenerTo, so
		 * choosing a date updates the to label.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Start the picker at the last chosen to date
			return new DatePickerDialog(getActivity(),
					datePickerListenerTo, yearto, monthto - 1,
					dayto);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {

		}
	}
	/**
	 * This listener stores the chosen to date, with the month turned back to 1 to 12, and shows
	 * it; it is not checked against the from date here, which the Done button does later.
	 */
	private static DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			yearto = selectedYear;
			monthto = selectedMonth+1;
			dayto = selectedDay;
			String finaldate= DateUtil.datePickerListenerLL(selectedYear, selectedMonth, selectedDay);
			lblAttnToDtVal.setText(finaldate);
		}
	};
	/**
	 * This listener stores the chosen from date in the 1-based month form that DatePickerFragment
	 * expects when it opens again.
	 */
	private static DatePickerDialog.OnDateSetListener datePickerListenerLL = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth+1;
			day = selectedDay;
			String finaldate=DateUtil.datePickerListenerLL(selectedYear,selectedMonth,selectedDay);
			if(btnWeekly.isChecked()){
				// Weekly mode: move the from date to the start of its week and span seven days
				SimpleDateFormat from = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
				Date fd = null;
				Calendar calendarfrom = Calendar.getInstance(Locale.ENGLISH);
				try {
					// sdf must already be set and finaldate must be in dd-MM-yyyy form. If parsing
					// fails, calendarfrom keeps the current time, so the current week is shown
					// instead.
					fd = sdf.parse(finaldate);
					calendarfrom.setTime(fd);
					int year =	calendarfrom.get(Calendar.YEAR);
					// This moves within the same calendar week to its Sunday, so the month or year
					// can change when the week crosses a month or year boundary.
					calendarfrom.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				lblAttnFrmDtVal.setText(from.format(calendarfrom.getTime()));
				// The label just written is read back so the to date is counted from the Sunday
				// shown; for example, a Sunday on day 7 of a month gives day 13.
				try {
					String inputdate	= lblAttnFrmDtVal.getText().toString();
					SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
					Date fds = null;
					Calendar calendars = Calendar.getInstance(Locale.ENGLISH);
					fds = fromUser.parse(inputdate);
					calendars.setTime(fds);
					// add on DAY_OF_WEEK moves by whole days, the same as DATE, and rolls into the
					// next month or year as needed.
					calendars.add(Calendar.DAY_OF_WEEK, 6);
					lblAttnToDtVal.setText(fromUser.format(calendars.getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else {
				// Outside weekly mode only the from label changes; the to date keeps whatever it
				// held.
				lblAttnFrmDtVal.setText(finaldate);
			}
		}

	};
	/**
	 * These are snapshots of the date labels, taken on the UI thread just before each load; the
	 * background task reads these strings, not the views.
	 */
	String fromDateval= "", toDateVal = "";
	/**
	 * The loads in onCreateView and setUserVisibleHint both need isStarted and isVisible, so
	 * whichever of the two calls comes second starts the load.
	 */
	private Boolean isStarted = false;

	private Boolean isVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binds the views, sets the default range and the session values, wires the handlers, and
		// loads at once if the page is already visible.
		View rootView = inflater.inflate(R.layout.employee_att_dashboard, container, false);
		lblAttnFrmDt =(TextView) rootView.findViewById(R.id.lblAttnFrmDt);
		lblAttnFrmDtVal = (TextView) rootView.findViewById(R.id.lblAttnFrmDtVal);
		lblAttnToDt =(TextView)rootView.findViewById(R.id.lblAttnToDt);
		lblAttnToDtVal = (TextView) rootView.findViewById(R.id.lblAttnToDtVal);
		lblEmpNam = (TextView) rootView.findViewById(R.id.lblEmpNam);
		lblAttnStatus = (TextView) rootView.findViewById(R.id.lblAttnStatus);
		lblFilter = (TextView) rootView.findViewById(R.id.lblFilter);
		imgchart = (TextView) rootView.findViewById(R.id.imgchart);
		btntodays = (Button) rootView.findViewById(R.id.btntodays);
		btnatendacne = (Button) rootView.findViewById(R.id.btnatendacne);
		spAttnStatus = (Spinner) rootView.findViewById(R.id.spAttnStatus);
		dbx = new Dialogbox(getActivity());
		imgFrmdt = (ImageView) rootView.findViewById(R.id.imgFrmdt);
		imgTodt= (ImageView) rootView.findViewById(R.id.imgTodt);
		btnDone = (TextView)rootView.findViewById(R.id.btnDone);
		btnPieChart = (Button) rootView.findViewById(R.id.btnPieChart);
		eCon = new ExceptionDao(getActivity());
		listEmpAttendance = (ListView) rootView.findViewById(R.id.listEmpAttendance);
		linearLayoutFilter = (LinearLayout) rootView.findViewById(R.id.linearLayoutFilter);
		LnrLyout = (LinearLayout) rootView.findViewById(R.id.LnrLyout);
		webserviceTask = new WebserviceTask();
		connectionDetector = new ConnectionDetector(getActivity());
		convertInputStr = new CommonConvertInputStream(getActivity());
		// sdf is created here, before any date listener or the Done check can parse with it.
		sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		 todaysDate = sdf.format(new Date());
		Date date = new Date();
		// Seven days is 1000*60*60*24*7 = 604,800,000 milliseconds, which still fits in an int, so
		// the from date is exactly one week before now.
		date.setTime(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7);
		lblAttnFrmDtVal.setText(sdf.format(date));
		strpreviousdate = sdf.format(date);
		new CopyDbFromDevice().copyDbToSdcard(getActivity());
		final Calendar c = Calendar.getInstance(Locale.ENGLISH);
		// The from picker starts at the from date shown.
		c.setTime(date);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		// Calendar months run 0 to 11; adding one matches the 1-based form that the picker
		// listeners store.
		month =month+1;
		day = c.get(Calendar.DAY_OF_MONTH);
		// The to date starts at today.
		final Calendar c1 = Calendar.getInstance(Locale.ENGLISH);
		yearto = c1.get(Calendar.YEAR);
		monthto = c1.get(Calendar.MONTH);
		monthto =monthto+1;
		dayto = c1.get(Calendar.DAY_OF_MONTH);
		lblAttnToDtVal.setText(sdf.format(c1.getTime()));
		session = new SessionManager(getActivity());
		// The name, code, user name, level count and encrypted name come from the stored session
		// and are sent with every request.
		HashMap<String, String> userDetails = session.getUserDetails();
		empNm = userDetails.get("empNm");
		empNmAr = userDetails.get("empLocalNm");
		empCode  = userDetails.get("empCode");
		user_Id = userDetails.get("userNm");
		active_count = userDetails.get("activeLevelCnt");
		strEncryptCode = userDetails.get("encryptedUsrNm");
		currentLanguage = Constants.getPreference(getActivity(), Constants.LANG);
		Constants.updateResources(getActivity(), currentLanguage);
		// The "kp" preference switches the window to right-to-left and shows the local name;
		// either way currentLanguage ends as "ARABIC" or "ENGLISH".
		if (currentLanguage.equals("kp")) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}
					// A local name stored as the text "null" falls back to the English name.
					if(empNmAr.equalsIgnoreCase("null")){
						empNmAr = empNm;
					}
					lblEmpNam.setText(" "+empNmAr+"("+empCode+")");
			currentLanguage = "ARABIC";
		}else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			}
			lblEmpNam.setText(" "+empNm+"("+empCode+")");
			currentLanguage = "ENGLISH";
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			lblFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_black, 0, 0, 0);
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			imgchart.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_pia_one, 0, 0, 0);
		}
		// These make this class the listener, but the from label, imgFrmdt and imgTodt are given
		// their own handlers below. That leaves onClick here handling only btnDone, lblFilter and
		// imgchart.
		lblAttnFrmDtVal.setOnClickListener(this);
		imgFrmdt.setOnClickListener(this);
		imgTodt.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		lblFilter.setOnClickListener(this);
		imgchart.setOnClickListener(this);
		fromDateval = lblAttnFrmDtVal.getText().toString();
		toDateVal = lblAttnToDtVal.getText().toString();
		txt_total_work_hrs = (TextView) rootView.findViewById(R.id.txt_total_work_hrs);
		txt_total_shift_hrs = (TextView) rootView.findViewById(R.id.txt_total_shift_hrs);
		// The spinner must be filled before cm reads its selected item, which at first is the
		// prompt entry.
		populateSpinner();
		cm = (CodeMaster) spAttnStatus.getSelectedItem();
		lblAttnFrmDtVal.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Locale.setDefault changes the default locale for the whole process, not only for
				// this picker.
				Locale.setDefault(new Locale("en"));
				DialogFragment fragment = new DatePickerFragment();
				fragment.show(getActivity().getFragmentManager(), "datePicker");
			}
		});
		imgFrmdt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Locale.setDefault(new Locale("en"));
				DialogFragment fragment = new DatePickerFragment();
				fragment.show(getActivity().getFragmentManager(), "datePicker");
			}
		});
		lblAttnToDtVal.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Locale.setDefault(new Locale("en"));
				DialogFragment fragment = new DatePickerFragmentTo();
				fragment.show(getActivity().getFragmentManager(), "datePicker");
			}
		});
		imgTodt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Locale.setDefault(new Locale("en"));
				DialogFragment fragment = new DatePickerFragmentTo();
				fragment.show(getActivity().getFragmentManager(), "datePicker");
			}
		});
		listEmpAttendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				// Opening a row sends the tapped Employee together with the logged-in name and
				// code to the details screen.
				selectedEmp = (Employee) listEmpAttendance.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), EmpolyeeDetailsActivity.class);
				intent.putExtra("selectedEmployee", selectedEmp);
				intent.putExtra("EMP_NAME", empNm);
				intent.putExtra("EMP_CODE", empCode);
				startActivity(intent);
			}
		});
		listEmpAttendance.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				// Returning false leaves the long press unhandled, so the context menu registered
				// just below can still open.
				longPressedPosition = pos;
				return false;
			}
		});
		registerForContextMenu(listEmpAttendance);
		btnSelectDates = (AppCompatRadioButton) rootView.findViewById(R.id.btnSelectDates);
		btnSelectDates.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing free dates re-enables the to-date controls that weekly mode disabled.
				if (btnSelectDates.isChecked()) {
					imgTodt.setEnabled(true);
					lblAttnToDtVal.setEnabled(true);
				}
			}
		});
		btnWeekly =(AppCompatRadioButton) rootView.findViewById(R.id.btnWeekly);
		btnWeekly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Weekly mode locks the to date and sets it six days after the current from date,
				// so day 3 gives day 9. The from date moves to its Sunday only when a new from
				// date is picked.
				if (btnWeekly.isChecked()) {
					imgTodt.setEnabled(false);
					lblAttnToDtVal.setEnabled(false);
					String inputdate	= lblAttnFrmDtVal.getText().toString();
					try {
						SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
						Date fd = null;
						Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
						fd = fromUser.parse(inputdate);
						calendar.setTime(fd);
						calendar.add(Calendar.DATE, 6);
						lblAttnToDtVal.setText(fromUser.format(calendar.getTime()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// isStarted is set only after every view is bound, so a visibility change before this
		// point starts no load.
		isStarted = true;
		// This case covers a page that was already visible before its view was made.
		if (isVisible && isStarted) {
			if (connectionDetector.isConnectingToInternet()) {
				// allStatuses true makes the request ask for every status and ignore the spinner.
				allStatuses = true;
				fromDateval = lblAttnFrmDtVal.getText().toString();
				toDateVal = lblAttnToDtVal.getText().toString();
				cm = (CodeMaster) spAttnStatus.getSelectedItem();
				HttpEmployeeAsyncTask async = new HttpEmployeeAsyncTask();
				async.execute(WebserviceTask.URL + WebserviceTask.DIRECT_REPORTEE_URL
						+ WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LISTURL);
			} else {
				dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
			}
		}

		return rootView;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		this.isVisible = isVisibleToUser;

		if (isStarted && isVisible) {
			if (connectionDetector.isConnectingToInternet()) {
				allStatuses = true;
				fromDateval = lblAttnFrmDtVal.getText().toString();
				toDateVal = lblAttnToDtVal.getText().toString();
				cm = (CodeMaster) spAttnStatus.getSelectedItem();
				HttpEmployeeAsyncTask async = new HttpEmployeeAsyncTask();
				async.execute(WebserviceTask.URL + WebserviceTask.DIRECT_REPORTEE_URL
						+ WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LISTURL);
			} else {
				dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
			}
		}

	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
String currentLanguage="";
	/**
	 * Rebuilds the status list from the "attnStatusMap" preference and selects the prompt entry.
	 */
	private void populateSpinner() {

		// Stored map looks like {"id":"desc",...}; strip braces and quotes before splitting
		String attnStautsMapList = Constants.getPreference(getActivity(), "attnStatusMap");
		attnStautsMapList = attnStautsMapList.replaceAll("[{}\"]","");
		codMstList.clear();
		try {

			// For example, {"P":"Present","A":"Absent"} becomes P:Present,A:Absent, which gives
			// two entries. A piece without ":" throws, is caught below, and leaves only the
			// entries added before it.
			String[] codeMapList = attnStautsMapList.split(",");
			List<String> llist = new ArrayList<String>(Arrays.asList(codeMapList));
			// The prompt entry uses id "0", which the task later sends as "all".
			CodeMaster cd = new CodeMaster();
			cd.setCodeId("0");
			cd.setCodeDesc(getActivity().getResources().getString(R.string.auth_prompt));
			codMstList.add(cd);
			for (int i = 0; i < llist.size(); i++) {
				String[] splitarr = llist.get(i).split(":");
				CodeMaster code = new CodeMaster();
				code.setCodeId(splitarr[0]);
				code.setCodeDesc(splitarr[1]);
				codMstList.add(code);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		final ArrayAdapter<CodeMaster> adapter = new ArrayAdapter<CodeMaster>(getActivity(), R.layout.spinner_item, codMstList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAttnStatus.setAdapter(adapter);
		spAttnStatus.setSelection(0);

	}
	@Override
	public void onClick(View v) {
		getFragmentManager().beginTransaction();
		count++;
		switch (v.getId()) {

			case R.id.btnDone:
				try {
					date1 = sdf.parse(lblAttnFrmDtVal.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				try {
					date2 = sdf.parse(lblAttnToDtVal.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// after is strict, so equal from and to dates pass and a one-day range loads.
				if (date1.after(date2)) {
					dbx.dialogBox(getString(R.string.fromdateisinvalid));
					return;
				}
				// allStatuses false makes the request send the spinner's status.
				allStatuses = false;
				if (connectionDetector.isConnectingToInternet()) {
					allStatuses = false;
					fromDateval = lblAttnFrmDtVal.getText().toString();
					toDateVal = lblAttnToDtVal.getText().toString();
					cm = (CodeMaster) spAttnStatus.getSelectedItem();
					HttpEmployeeAsyncTask async = new HttpEmployeeAsyncTask();
					async.execute(WebserviceTask.URL + WebserviceTask.DIRECT_REPORTEE_URL
							+ WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LISTURL);
				} else {
					dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
				}
				linearLayoutFilter.setVisibility(View.GONE);
				break;
			case R.id.lblFilter:
				// Odd counts show the filter panel with the colored icon and even counts hide it:
				// the first click (1) shows it and the second (2) hides it.
				if (count % 2 != 0) {
					linearLayoutFilter.setVisibility(View.VISIBLE);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						lblFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_color, 0, 0, 0);
					}

				} else {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						lblFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_black, 0, 0, 0);
					}
					linearLayoutFilter.setVisibility(View.GONE);
				}
				break;

			case R.id.imgchart:
				// This takes the chart click back out of count, so opening the chart does not flip
				// the filter toggle.
				count--;
//call pie chart activity
				Intent intent = new Intent(getActivity(), PieChartActivity.class);
				// The counts come from the last finished load and are all zero before any load.
				intent.putExtra("NUM1", empPresntCnt);
				intent.putExtra("NUM2", empAbsentCnt);
				intent.putExtra("NUM3", empLateEntryCnt);
				intent.putExtra("NUM4", empEarlyExitcnt);
				intent.putExtra("NUM5", empLtEntryErlyExtcnt);
				intent.putExtra("NUM6", empWeekendCnt);
				intent.putExtra("NUM7", empLeaveCnt);
				intent.putExtra("NUM8", empHolidyCnt);
				intent.putExtra("NUM9", empMissedPunchCnt);
				intent.putExtra("NUM10", empShortHrsCnt);

				startActivity(intent);
				break;
			default:
				break;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads with the current labels and spinner only while isOnce is set. allStatuses keeps
		// whatever the last load used, and no connection check is made here.
		if (isOnce) {
			fromDateval = lblAttnFrmDtVal.getText().toString();
			toDateVal = lblAttnToDtVal.getText().toString();
			cm = (CodeMaster) spAttnStatus.getSelectedItem();
			HttpEmployeeAsyncTask async = new HttpEmployeeAsyncTask();
			async.execute(WebserviceTask.URL + WebserviceTask.DIRECT_REPORTEE_URL
					+ WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LISTURL);
		}
	}
	/**
	 * Runs one request: a blocking progress dialog, the web call off the UI thread, then the list,
	 * totals and counters back on the UI thread.
	 */
	class HttpEmployeeAsyncTask extends AsyncTask<String, Void, String>{
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.loading));
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... urls) {
			// cm is read on the worker thread, so it must be set before execute; the prompt id "0"
			// is turned into "all".
			codId=cm.getCodeId();
			codDesc=cm.getCodeDesc();
			if(codId.equals("0")){
				codId = "all";
			}
			// The language is read again, so a change made since the view was built is sent with
			// this request.
			String currentLanguage = Constants.getPreference(getActivity(), Constants.LANG);
			Constants.updateResources(getActivity(), currentLanguage);
			if (currentLanguage.equals("kp")) {
				currentLanguage = "ARABIC";
			}else {
				currentLanguage = "ENGLISH";
			}
			JSONObject dashboardAtt = new JSONObject();
			try {
				// accumulate on a key not yet present acts like put, and each key is added once
				// here.
				dashboardAtt.accumulate("fromDate", fromDateval);
				dashboardAtt.accumulate("userId", user_Id);
				dashboardAtt.accumulate("loggedInUser", empCode);
				dashboardAtt.accumulate("toDate", toDateVal);
				dashboardAtt.accumulate("empCode", empCode);
				dashboardAtt.accumulate("reportFor", "self");
				dashboardAtt.accumulate("authenticationFlag", strEncryptCode);
				dashboardAtt.accumulate("language", currentLanguage);
				dashboardAtt.accumulate("activeLevelCnt", active_count);
				// Exactly one of these two branches adds attnStatus: "all" for loads on
				// visibility, or the spinner's code after Done.
				if (allStatuses){
					dashboardAtt.accumulate("attnStatus", "all");
				}
				if (!allStatuses) {
					dashboardAtt.accumulate("attnStatus", codId);//status drop down
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String dashboardAttStatus = dashboardAtt.toString();
			// The response text is passed back unchanged as the result for onPostExecute.
			String serviceResponceJSON = webserviceTask.getWEbserviceResult(urls[0], dashboardAttStatus);
			// Keep the authentication value out of the log
			dashboardAtt.remove("authenticationFlag");
			Logger.e("EmployeeDashboardFragment Status JSON", "EmployeeDashboardFragment Status JSON"+dashboardAtt.toString());
			Logger.e("DAshboard Status JSON", "DAshboard Status JSON"+urls[0]);
			return serviceResponceJSON;
		}
		@Override
		protected void onPostExecute(String result) {
			Logger.e("DAshboard Status result", "DAshboard Status result"+result);
			try {
				// The dialog is dismissed before parsing, so a parse failure below still removes
				// it.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			} finally {
				this.progressDialog = null;
			}
			Employee emp = new Employee();
			try {
				Logger.e("DAshboard result", "DAshboard result"+result);
				// The body must be a JSON array. Anything else throws a JSONException that is
				// caught at the end, so the list, totals and counters keep their old values.
				JSONArray rows = new JSONArray(result);
				ArrayList<Employee> empList = new ArrayList<Employee>();
				JSONObject row;
				int totalWorkSeconds = 0;
				int totalShiftSeconds = 0;
				for (int i = 0; i < rows.length(); i++) {

						row = rows.getJSONObject(i);
						emp = new Employee();

					// Only rows whose validateUser is "Y" are listed and added to the totals.
					if(row.optString("validateUser").equals("Y")){
						emp.setInTimeValue(row.optString("inTs"));
						emp.setOutTimeValue(row.optString("outTs"));
						emp.setTotalWrkTime(row.optString("totalWrkTm"));
						emp.setStatus(row.optString("attnStatus"));
						emp.setAttnStatusDesc(row.optString("attnStatusDesc"));
						emp.setDate(row.optString("date"));
						emp.setShiftEndTime(row.optString("shiftEndTm"));
						emp.setShiftEndTs2(row.optString("endTime2"));
						emp.setEmpName(row.optString("empName"));
						emp.setShifthrs(row.optString("attnShifthrs"));
						emp.setTotalshifthrs(row.optString("shifthrs"));
						String str_shift = row.optString("attnShifthrs");
						String str_total_shfit = row.optString("shifthrs");
						emp.setShift_code(row.optString("shiftCode"));
						emp.setShiftStrtTime(row.optString("shiftStartTm"));
						emp.setShiftStartTs2(row.optString("startTime2"));
						emp.setInReaderLoc(row.optString("inReaderName"));
						emp.setInReaderLoc2(row.optString("inReaderName2"));
						emp.setInTime2(row.optString("inTs2"));
						emp.setOutReaderLoc(row.optString("outReaderName"));
						emp.setOutReaderLoc2(row.optString("outReaderName2"));
						emp.setOutTime2(row.optString("outTs2"));
						emp.setJobTitle(row.optString("jobTitle"));
						emp.setWorkLoc(row.optString("workLoc"));
						emp.setExceptionTag(row.optString("regularizeExcpFlag"));
						String str_hrs = row.optString("totalWrkTm");
						ls_emp_attstatus = row.optString("attnStatus");
						empList.add(emp);
						// LEAVE rows are listed but left out of both hour totals.
						if(!ls_emp_attstatus.equalsIgnoreCase("LEAVE")) {
							try {
								// An "HH:mm" value becomes seconds: "08:30" gives (8*60+30)*60 =
								// 30600. An empty or malformed value is skipped by the catch and
								// adds nothing.
								String[] units = str_hrs.split(":"); //will break the string up into an array
								int hours = Integer.parseInt(units[0]); //first element
								int minutes = Integer.parseInt(units[1]); //second element
								totalWorkSeconds += ((hours * 60) + minutes) * 60;
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String[] units = str_shift.split(":"); //will break the string up into an array
								int hours = Integer.parseInt(units[0]); //first element
								int minutes = Integer.parseInt(units[1]); //second element
								totalShiftSeconds += ((hours * 60) + minutes) * 60;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				// The seconds are turned back into minutes and shown as hours:minutes. For
				// example, 57600 seconds is 960 minutes and shows as 16:00, while 485 minutes
				// shows as 8:05, with the minutes padded but not the hours.
				int min = totalWorkSeconds / 60;
				int shiftHrs = totalShiftSeconds / 60;
				SimpleDateFormat parser = new SimpleDateFormat("HH:mm", Locale.US);
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
				try {
					String minVal = Integer.toString(shiftHrs % 60);
					if (minVal.length() == 1) {
						minVal = "0" + minVal;
					}
					txt_total_shift_hrs.setText(shiftHrs / 60 + ":" + minVal);

					String minVal2 = Integer.toString(min % 60);
					if (minVal2.length() == 1) {
						minVal2 = "0" + minVal2;
					}
					txt_total_work_hrs.setText(min / 60 + ":" + minVal2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The list gets its own adapter; an empty result leaves both totals at 0:00 and
				// shows a no-data message.
				try {		listEmpAttendance.setAdapter(new EmployeeAttendanceAdapter(getActivity(), empList,empCode, empNm));
					if(empList.size()==0){
						dbx.dialogBox(getString(R.string.No_data_available));
					}
					// A second adapter over the same list is kept here and read only to count the
					// statuses.
					empAtndnceAdapter = new EmployeeAttendanceAdapter(getActivity(), empList,empCode, empNm);



					// The counters are zeroed for every load, so each count is of this list only.
					empPresntCnt=0;
					empAbsentCnt=0;
					empLateEntryCnt=0;
					empEarlyExitcnt=0;
					empLtEntryErlyExtcnt=0;
					empWeekendCnt=0;
					empLeaveCnt=0;
					empHolidyCnt=0;
					empMissedPunchCnt=0;
					empShortHrsCnt=0;
					// Statuses are matched without regard to case, and each row adds to at most
					// one counter; a status outside these ten is not counted.
					for(int i=0;i<empAtndnceAdapter.getCount();i++){
						String status = empAtndnceAdapter.getItem(i).getStatus();
						if(status.equalsIgnoreCase("PRESENT")){
							empPresntCnt++;
						}else if(status.equalsIgnoreCase("ABSENT")){
							empAbsentCnt++;
						} else if (status.equalsIgnoreCase("LATE_ENTRY")) {
							empLateEntryCnt++;
						}else if (status.equalsIgnoreCase("EARLY_EXIT")) {
							empEarlyExitcnt++;
						}else if (status.equalsIgnoreCase("LATE_ENTRY_EARLY_EXIT")) {
							empLtEntryErlyExtcnt++;
						}else if (status.equalsIgnoreCase("WEEKEND")) {
							empWeekendCnt++;
						}else if (status.equalsIgnoreCase("LEAVE")) {
							empLeaveCnt++;
						}else if (status.equalsIgnoreCase("HOLIDAY")) {
							empHolidyCnt++;
						}else if (status.equalsIgnoreCase("MISSED_PUNCH")) {
							empMissedPunchCnt++;
						}else if (status.equalsIgnoreCase("SHORT_HOURS")) {
							empShortHrsCnt++;
						}
					}

				}
				catch (Exception e){
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// isOnce is cleared after every load, even one whose parse failed, so onResume does
			// not repeat the load until isOnce is set again.
			isOnce = false;
			super.onPostExecute(result);
		}
	}
}
