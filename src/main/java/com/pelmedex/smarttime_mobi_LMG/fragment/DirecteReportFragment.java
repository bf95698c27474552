/*
 * Shows a manager the attendance rows of their direct reportees over a date range, with an
 * optional status filter, and opens detail, chart and summary screens from there. onCreateView
 * binds the views and loads session values into static fields. It fills the status spinner from
 * ExceptionDao and starts DirectReporteeAsyncTask once with a default range. The Done button
 * starts the task again with the chosen dates and status. The task builds a JSON request from the
 * static fields, posts it through WebserviceTask, and turns the returned array into
 * EmpDirectReporteeModel rows for DirectReportAdapter. The static date-picker fragments and
 * listeners write the chosen dates back into the static labels.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import com.pelmedex.smarttime_mobi_LMG.activity.DirectReporteeDetailsActivty;
import com.pelmedex.smarttime_mobi_LMG.activity.PieChartActivity;
import com.pelmedex.smarttime_mobi_LMG.adapter.DirectReportAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;

import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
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

/*
 Shows the attendance list of the logged-in user's direct reportees.
 */
public class DirecteReportFragment extends Fragment implements OnClickListener {
	final Context context = getActivity();
	LinearLayout LnrLyout;
	/**
	 * Session values and date strings are static so that the static nested DialogFragments, the
	 * static listeners and the background task can all read them. Every instance of the fragment
	 * therefore shares one copy, and each onCreateView overwrites it.
	 */
	static String empNm = "";
	static String empCode = "";

	static String fromDateVal = "";
	static String toDateVal = "";
	/**
	 * Set only by the Done handler, which parses the from and to labels into them.
	 */
	Date d1, d2;
	/**
	 * From-date picker state, with a 1-based month. DatePickerFragment subtracts one when it opens
	 * and datePickerListenerLL adds one back, so the dialog reopens on the last chosen date.
	 */
	private static int year, month, day;
	private static int yearto, monthto, dayto;
	static TextView imgchart;

	static String strDate = "";
	static String strEncryptCode = "";
	static String strpreviousdate = "";
	String todaysDate;
	static TextView lblAttnFrmDt, lblAttnFrmDtVal, lblAttnStatus, lblAttnToDt,
			lblAttnToDtVal, lblEmpNam, lblFilter;
	ListView listEmpAttendance;
	WebserviceTask webserviceTask;
	EmpDirectReporteeModel selectedEmp;
	/**
	 * True makes the task send the default ten-day range in strDate and strpreviousdate with no
	 * status. False makes it send the label dates and, if one is chosen, the status code.
	 */
	static boolean flag;
	ImageView imgFrmdt, imgTodt;
	static TextView btnDone;
	LinearLayout linearLayoutFilter;
	Dialogbox dbx;
	SimpleDateFormat sdf;
	Button btnPieChart, btnBarChart;
	/**
	 * Raised on every click routed to onClick. The filter case uses its parity to choose between
	 * showing and hiding, and the two chart cases undo their own increment.
	 */
	int count = 0;
	/**
	 * Per-status tallies sent to the chart screens as extras NUM1 to NUM9 in this order. The Done
	 * handler sets them all back to zero before reloading.
	 */
	int empPresntCnt = 0, empAbsentCnt = 0, empLateEntryCnt = 0,
			empEarlyExitcnt = 0, empLtEntryErlyExtcnt = 0, empWeekendCnt = 0,
			empLeaveCnt = 0, empHolidyCnt = 0, empShortHrsCnt = 0;
	Button btn_dr_reportee, btn_dr_summary;
	ExceptionDao eCon = null;
	static Spinner spAttnStatus;
	List<CodeMaster> codMst = null;
	/**
	 * Spinner backing list: an "All" entry with code "0" first, then the attendance-status codes
	 * from ExceptionDao.
	 */
	List<CodeMaster> codMstList = new ArrayList<CodeMaster>();
	CodeMaster cm = null;
	ConnectionDetector connectionDetector;
	static String codId;
	static String codDesc;
	SessionManager session = null;
	static String user_Id = "";
	String ld_emCode = "", ld_emName = "", ld_inTime = "", ld_outTime = "",
			ld_workhrs = "", ld_attnstatus = "", ld_attenDate = "";
	static String active_count = "";
	static String org_Code = "";
	static String org_level = "";
	/**
	 * Created in onCreateView with the activity context; kept static like the other shared state.
	 */
	static CommonConvertInputStream convertInputStream;

	public DirecteReportFragment() {
	}

	/**
	 * Builds the screen. It binds views and click handlers, sets the default range from ten days
	 * ago to today, reads session values, fills the spinner and, when a connection is present,
	 * starts the first load with flag set to true.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.lyt_dircct_report_fragment,
				container, false);

		lblAttnFrmDt = (TextView) rootView.findViewById(R.id.lblAttnFrmDt);
		lblAttnFrmDtVal = (TextView) rootView
				.findViewById(R.id.lblAttnFrmDtVal);
		lblAttnToDt = (TextView) rootView.findViewById(R.id.lblAttnToDt);
		lblAttnToDtVal = (TextView) rootView.findViewById(R.id.lblAttnToDtVal);
		lblEmpNam = (TextView) rootView.findViewById(R.id.lblEmpNam);
		lblAttnStatus = (TextView) rootView.findViewById(R.id.lblAttnStatus);
		lblFilter = (TextView) rootView.findViewById(R.id.lblFilter);
		imgchart = (TextView) rootView.findViewById(R.id.imgchart);
		btn_dr_reportee = (Button) rootView.findViewById(R.id.btn_dr_reportee);
		btn_dr_reportee.setOnClickListener(this);
		btn_dr_summary = (Button) rootView.findViewById(R.id.btn_dr_summary);
		btn_dr_summary.setOnClickListener(this);
		btn_dr_reportee.setText(getResources().getString(
				R.string.directreport));
		btn_dr_summary.setText(getResources().getString(R.string.summary));
		spAttnStatus = (Spinner) rootView.findViewById(R.id.spAttnStatus);
		webserviceTask = new WebserviceTask();
		dbx = new Dialogbox(getActivity());

		imgFrmdt = (ImageView) rootView.findViewById(R.id.imgFrmdt);
		imgTodt = (ImageView) rootView.findViewById(R.id.imgTodt);
		btnDone = (TextView) rootView.findViewById(R.id.btnDone);

		btnPieChart = (Button) rootView.findViewById(R.id.btnPieChart);
		btnBarChart = (Button) rootView.findViewById(R.id.btnBarChart);

		btn_dr_reportee.setTextColor(Color.RED);
		eCon = new ExceptionDao(getActivity());
		listEmpAttendance = (ListView) rootView
				.findViewById(R.id.listEmpAttendance);
		linearLayoutFilter = (LinearLayout) rootView
				.findViewById(R.id.linearLayoutFilter);
		LnrLyout = (LinearLayout) rootView.findViewById(R.id.LnrLyout);
		// Shared pattern used by the Done handler to parse both labels, so the label text must
		// stay in dd-MM-yyyy form.
		sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		Date todaydate = new Date();
		todaysDate = sdf.format(todaydate);

		Calendar c = Calendar.getInstance(Locale.ENGLISH);
		SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy",
				Locale.ENGLISH);
		// Today's date as sent in the first request (strDate) and shown as the default to date.
		strDate = dateformat.format(c.getTime());
		lblAttnToDtVal.setText(strDate);

		// *************From date defaults to ten days before today****************

		SimpleDateFormat dateformat2 = new SimpleDateFormat("dd-MM-yyyy",
				Locale.ENGLISH);
		java.util.Date dateObj = new Date();
		// 10 * 24 * 3600 is 864,000 as an int; multiplying by 1000L moves the product to long,
		// giving 864,000,000 ms, which is ten days. For example, on 15-03 the label shows 05-03.
		dateObj.setTime(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);
		strpreviousdate = dateformat2.format(dateObj);
		lblAttnFrmDtVal.setText(dateformat2.format(dateObj));

		final Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		year = cal.get(Calendar.YEAR);
		// From-picker fields: this year, a 1-based month, and today's day of month minus ten. On
		// the 25th, day becomes 15.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH) - 10;

		final Calendar cal1 = Calendar.getInstance(Locale.ENGLISH);
		yearto = cal1.get(Calendar.YEAR);
		monthto = cal1.get(Calendar.MONTH) + 1;
		dayto = cal1.get(Calendar.DAY_OF_MONTH);

		convertInputStream = new CommonConvertInputStream(getActivity());

		// getUserDetails supplies every value the request body needs, including the employee code
		// sent as both loggedInUser and empCode, and the encrypted user name sent as
		// authenticationFlag.
		session = new SessionManager(getActivity());
		HashMap<String, String> user = session.getUserDetails();
		empNm = user.get("empNm");
		empCode = user.get("empCode");
		user_Id = user.get("userNm");
		active_count = user.get("activeLevelCnt");
		strEncryptCode = user.get("encryptedUsrNm");
		org_Code = user.get("groupByOrgCode");
		org_level = user.get("groupByOrgLevel");
		cm = (CodeMaster) spAttnStatus.getSelectedItem();

		// A stored text "null" for the org code is sent as an empty string instead.
		if (org_Code.equals("null")) {
			org_Code = "";
		}

		lblEmpNam.setText("Welcome :  " + empNm);

		// setCompoundDrawablesRelativeWithIntrinsicBounds exists from API 17, so older devices
		// keep the icons from the layout.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			lblFilter
					.setCompoundDrawablesRelativeWithIntrinsicBounds(
							R.drawable.ic_filter_black, 0, 0, 0);
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			imgchart.setCompoundDrawablesRelativeWithIntrinsicBounds(
					R.drawable.ic_pia_one, 0, 0, 0);
		}

		imgFrmdt.setOnClickListener(this);
		imgTodt.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		lblFilter.setOnClickListener(this);
		imgchart.setOnClickListener(this);
		btnPieChart.setOnClickListener(this);

		// Must run before the first load below, because the task reads cm, which is taken from the
		// spinner's selected item.
		populateSpinner();

		// code for set default data in page onCreate time start
		fromDateVal = lblAttnFrmDtVal.getText().toString();
		toDateVal = lblAttnToDtVal.getText().toString();
		connectionDetector = new ConnectionDetector(getActivity());

		if (connectionDetector.isConnectingToInternet()) {

			// The first load uses the fixed default range, so the spinner status is not sent.
			flag = true;
			fromDateVal = lblAttnFrmDtVal.getText().toString();
			toDateVal = lblAttnToDtVal.getText().toString();
			// Reads the first spinner entry, "All", now that the adapter is set; the task turns
			// its code "0" into no status filter.
			cm = (CodeMaster) spAttnStatus.getSelectedItem();

			DirectReporteeAsyncTask directReporteeAsyncTask = new DirectReporteeAsyncTask();
			directReporteeAsyncTask.execute(WebserviceTask.URL
					+ WebserviceTask.DIRECT_REPORTEE_URL
					+ WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LIST_FR_MANAGER_URL);
		} else {
			dbx.dialogBox(this.getString(R.string.FLAG_CHK_INT));
		}

		// ********************Ended*******************************
		lblAttnFrmDtVal.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			public void onClick(View v) {

				// Changes the JVM default locale to English before the dialog is built, so later
				// default-locale date formatting in the process uses English.
				Locale.setDefault(Locale.ENGLISH);
				// DatePickerFragment reads the static year, month and day when its dialog is
				// created.
				new DatePickerFragment().show(
						getActivity().getFragmentManager(), "datePicker");
			}
		});
		// Replaces the listener set to this earlier, so taps on the two calendar icons open a
		// picker and never reach onClick.
		imgFrmdt.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			public void onClick(View v) {

				Locale.setDefault(Locale.ENGLISH);
				new DatePickerFragment().show(
						getActivity().getFragmentManager(), "datePicker");
			}
		});
		lblAttnToDtVal.setOnClickListener(new OnClickListener() { // ToDate

					@SuppressWarnings("deprecation")
					public void onClick(View v) {

						Locale.setDefault(Locale.ENGLISH);
						new DatePickerFragmentTo()
								.show(getActivity().getFragmentManager(),
										"datePicker");
					}
				});
		imgTodt.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			public void onClick(View v) {

				Locale.setDefault(Locale.ENGLISH);
				new DatePickerFragmentTo().show(
						getActivity().getFragmentManager(), "datePicker");
			}
		});

		// Tapping a row opens the detail screen for that reportee.
		listEmpAttendance
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						selectedEmp = (EmpDirectReporteeModel) listEmpAttendance
								.getItemAtPosition(position);
						Intent intent = new Intent(getActivity(),
								DirectReporteeDetailsActivty.class);
						// putExtra with a model object needs EmpDirectReporteeModel to be
						// Serializable or Parcelable.
						intent.putExtra("selectedEmployee", selectedEmp);
						startActivity(intent);
					}
				});

		// Long-pressing a row can now open a context menu.
		DirecteReportFragment.this.registerForContextMenu(listEmpAttendance);

		return rootView;
	}

	/**
	 * Refills codMstList from the code table and sets it on the spinner. Clearing first keeps
	 * repeated calls from stacking duplicate entries.
	 */
	private void populateSpinner() {

		codMstList.clear();
		codMst = eCon.findCodeMstList(Constants.Codes.ATTENDANCE_STATUS);

		// populate All option
		CodeMaster allObj = new CodeMaster();
		// Code "0" marks "All"; doInBackground maps it to an empty status so no status key is
		// sent.
		allObj.setCodeId("0");
		allObj.setCodeDesc(getString(R.string.auth_prompt));
		codMstList.add(allObj);
		codMstList.addAll(codMst);
		ArrayAdapter<CodeMaster> dataAdapter = new ArrayAdapter<CodeMaster>(
				getActivity(), R.layout.spinner_item,
				codMstList.toArray(new CodeMaster[codMstList.size()]));
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAttnStatus.setAdapter(dataAdapter);

	}

	/**
	 * Handles Done, the filter toggle, the two chart buttons and the summary tab. A transaction is
	 * begun on every click, but only the summary case commits one.
	 */
	@Override
	public void onClick(View view) {
		Fragment fragment = null;
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Filter toggle trace: count goes from 0 to 1 on the first filter tap, which is odd, so
		// the panel shows; the next tap makes it 2, so the panel hides. Clicks on Done or summary
		// also raise count and shift this parity.
		count++;
		switch (view.getId()) {
		case R.id.btnDone:

			// On a parse failure the stack trace is printed and d1 keeps its earlier value.
			try {
				d1 = sdf.parse(lblAttnFrmDtVal.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			try {
				d2 = sdf.parse(lblAttnToDtVal.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Rejects a from date later than the to date with a dialog and sends no request; equal
			// dates are allowed through.
			if (d1.after(d2)) {
				dbx.dialogBox(getString(R.string.fromdateisinvalid));
				return; // Exit when the date entered in incorrect
			} else if (d1.before(d2)) {
			}

			// The task reads flag, so a reload after Done sends the label dates and the chosen
			// status rather than the default range.
			flag = false;
			empPresntCnt = 0;
			empAbsentCnt = 0;
			empLateEntryCnt = 0;
			empEarlyExitcnt = 0;
			empLtEntryErlyExtcnt = 0;
			empWeekendCnt = 0;
			empLeaveCnt = 0;
			empHolidyCnt = 0;
			empShortHrsCnt = 0;

			flag = false;

			// The dates and status are copied into the static fields on the UI thread here,
			// because doInBackground reads these fields instead of the views.
			if (connectionDetector.isConnectingToInternet()) {

				fromDateVal = lblAttnFrmDtVal.getText().toString();
				toDateVal = lblAttnToDtVal.getText().toString();
				cm = (CodeMaster) spAttnStatus.getSelectedItem();
				DirectReporteeAsyncTask directReporteeAsyncTask = new DirectReporteeAsyncTask();
				directReporteeAsyncTask.execute(WebserviceTask.URL
						+ WebserviceTask.DIRECT_REPORTEE_URL
						+ WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LIST_FR_MANAGER_URL);

			} else {
				dbx.dialogBox(this.getString(R.string.FLAG_CHK_INT));
			}

			break;

		case R.id.lblFilter:

			// Hides the panel with the black filter icon or shows it with the colored one; on API
			// 16 and below only the visibility changes.
			if (0 == count % 2) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					lblFilter
							.setCompoundDrawablesRelativeWithIntrinsicBounds(
									R.drawable.ic_filter_black, 0, 0, 0);
				}
				linearLayoutFilter.setVisibility(View.GONE);
			} else {
				linearLayoutFilter.setVisibility(View.VISIBLE);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					lblFilter
							.setCompoundDrawablesRelativeWithIntrinsicBounds(
									R.drawable.ic_filter_color, 0, 0, 0);
				}
			}
			break;

		case R.id.imgchart:

			// The decrement undoes the increment above, so opening a chart leaves the filter
			// toggle's parity unchanged.
			count--;
			Intent i2 = new Intent(getActivity(), PieChartActivity.class);
			i2.putExtra("NUM1", empPresntCnt);
			i2.putExtra("NUM2", empAbsentCnt);
			i2.putExtra("NUM3", empLateEntryCnt);
			i2.putExtra("NUM4", empEarlyExitcnt);
			i2.putExtra("NUM5", empLtEntryErlyExtcnt);
			i2.putExtra("NUM6", empWeekendCnt);
			i2.putExtra("NUM7", empLeaveCnt);
			i2.putExtra("NUM8", empHolidyCnt);
			i2.putExtra("NUM9", empShortHrsCnt);
			startActivity(i2);
			break;
		case R.id.btnPieChart:

			// Same extras as the case above, sent to a different activity.
			count--;
			i2 = new Intent(getActivity(), DashBoardActivity.class);
			i2.putExtra("NUM1", empPresntCnt);
			i2.putExtra("NUM2", empAbsentCnt);
			i2.putExtra("NUM3", empLateEntryCnt);
			i2.putExtra("NUM4", empEarlyExitcnt);
			i2.putExtra("NUM5", empLtEntryErlyExtcnt);
			i2.putExtra("NUM6", empWeekendCnt);
			i2.putExtra("NUM7", empLeaveCnt);
			i2.putExtra("NUM8", empHolidyCnt);
			i2.putExtra("NUM9", empShortHrsCnt);
			startActivity(i2);

			break;

		// Swaps this fragment in frame_container for ManagerDashBoard, passing a REQUEST_ONE
		// argument.
		case R.id.btn_dr_summary:
			fragment = new ManagerDashBoard();
			Bundle args = new Bundle();
			args.putString("REQUEST_ONE", "Request");
			fragment.setArguments(args);

			fragmentTransaction.replace(R.id.frame_container, fragment);
			fragmentTransaction.commit();
			break;

		}

	}

	/**
	 * Builds a date dialog that opens on today: id 1 writes the from label and id 2 the to label,
	 * both through DateUtil.setSelectedDateInSDF. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// Get the calendar
			Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), datePickerListener,
					year, month, day);

		case 2:
			// Get the calendar
			Calendar calendar2 = Calendar.getInstance(Locale.ENGLISH);
			int y = calendar2.get(Calendar.YEAR);
			int m = calendar2.get(Calendar.MONTH);
			int d = calendar2.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), datePickerListener1, y,
					m, d);

		}
		return null;
	}

	// /////////////////////////////////////////from date///////////////////////////////////////////////////
	public static class DatePickerFragment extends DialogFragment implements
			OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Reads the shared static fields, converting the stored 1-based month to the picker's
			// 0-based month; datePickerListenerLL handles the result.
			return new DatePickerDialog(getActivity(),
					datePickerListenerLL, year, month - 1, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {

		}
	}

	/**
	 * Static so the static DatePickerFragment can use it. It keeps the picked date for the next
	 * opening and writes the formatted date into the static from label.
	 */
	private static DatePickerDialog.OnDateSetListener datePickerListenerLL = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear2,
				int selectedMonth2, int selectedDay) {
			year = selectedYear2;
			// The picker gives a 0-based month, so March arrives as 2 and is stored as 3, and the
			// dialog later reopens at 3 - 1 = 2.
			month = selectedMonth2 + 1;
			day = selectedDay;
			String str = DateUtil.datePickerListenerLL(selectedYear2,
					selectedMonth2, selectedDay);
			lblAttnFrmDtVal.setText(str);

		}
	};

	// /////////////////////////////////////////ToDate///////////////////////////////////////////////////

	public static class DatePickerFragmentTo extends DialogFragment implements
			OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Same as the from picker but with the to-date fields; the to picker opens on today
			// until a date is picked.
			return new DatePickerDialog(getActivity(), datePickerListenerTo,
					yearto, monthto - 1, dayto);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {

		}
	}

	/**
	 * To-date counterpart of datePickerListenerLL, updating yearto, monthto and dayto and the to
	 * label.
	 */
	private static DatePickerDialog.OnDateSetListener datePickerListenerTo = new OnDateSetListener() { // ToDate
		@Override
		public void onDateSet(DatePicker view, int selectedYear2,
				int selectedMonth2, int selectedDay) {
			yearto = selectedYear2;
			monthto = selectedMonth2 + 1;
			dayto = selectedDay;
			String str = DateUtil.datePickerListenerLL(selectedYear2,
					selectedMonth2, selectedDay);
			lblAttnToDtVal.setText(str);
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////
	private DatePickerDialog.OnDateSetListener datePickerListener = new OnDateSetListener() { // FromDate
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Unlike the static listeners, this one does not update the stored picker fields, so
			// the next picker still opens on the older date.
			String str = DateUtil.setSelectedDateInSDF(selectedYear,
					selectedMonth, selectedDay);
			lblAttnFrmDtVal.setText(str);
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////

	private DatePickerDialog.OnDateSetListener datePickerListener1 = new OnDateSetListener() { // ToDate
		// To-date counterpart of the listener above, used by onCreateDialog id 2.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			String str = DateUtil.setSelectedDateInSDF(selectedYear,
					selectedMonth, selectedDay);
			lblAttnToDtVal.setText(str);
		}
	};

	// LOAD DIRECT REPORTEES' ATTENDANCE LIST TASK
	private class DirectReporteeAsyncTask extends
			AsyncTask<String, Void, String> {

		/**
		 * Created in onPreExecute and cleared in onPostExecute.
		 */
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.loading));
			// The dialog cannot be dismissed by back or by an outside tap, so the screen stays
			// blocked until the result arrives.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();


			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... url) {
			// Uses cm as set on the UI thread before execute. Code "0" ("All") becomes "", which
			// leaves out the status key below.
			codId = cm.getCodeId();
			codDesc = cm.getCodeDesc();
			if (codId.equals("0")) {
				codId = "";
			}

			// The stored language preference selects the language field: "kp" sends ARABIC and any
			// other value sends ENGLISH.
			String str = Constants.getPreference(getActivity(), Constants.LANG);
			Constants.updateResources(getActivity(), str);
			String Language;
			if (str.equals("kp")) {
				
				Language = "ARABIC";
			} else {
				
				Language = "ENGLISH";
			}
			// Call our webservice
			JSONObject jsonobject = new JSONObject();
			try {
				// On the first load the default range is sent. Both branches use accumulate on a
				// new object, so each key holds a single value.
				if (flag) {
					jsonobject.accumulate("toDate", strDate);
					jsonobject.accumulate("fromDate", strpreviousdate);

				}
				// After Done: for example, from 01-03-2024 to 10-03-2024 with status "All" sends
				// only the two dates, while a chosen status also adds a status key with its code.
				if (flag == false) {
					if (codId.equals("")) {
						jsonobject.accumulate("toDate", toDateVal);
						jsonobject.accumulate("fromDate", fromDateVal);
					} else {
						jsonobject.accumulate("toDate", toDateVal);
						jsonobject.accumulate("fromDate", fromDateVal);
						jsonobject.accumulate("status", codId);
					}

				}
				// Fields sent on every request, whatever the value of flag.
				jsonobject.accumulate("loggedInUser", empCode);
				jsonobject.accumulate("empCode", empCode);
				jsonobject.accumulate("reportFor", "directReportee");
				jsonobject.accumulate("activeLevelCnt", active_count);
				jsonobject.accumulate("authenticationFlag", strEncryptCode);
				jsonobject.accumulate("language", Language);
				jsonobject.accumulate("groupByOrgCode", org_Code);
				jsonobject.accumulate("groupByOrgLevel", org_level);
				
			} catch (JSONException exs) {
				exs.printStackTrace();
			}
			// url[0] is the full endpoint joined by the caller; the JSON text is passed to
			// getWEbserviceResult, which blocks this background thread.
			String json = jsonobject.toString();
			return webserviceTask.getWEbserviceResult(url[0], json);
		}

		@Override
		protected void onPostExecute(String result) {
			// Errors from dismiss are printed, and the reference is cleared either way.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				progressDialog = null;
			}

			try {
				// The response must be a JSON array; any JSONException, including a missing key in
				// any row, ends parsing at the catch below and no adapter is set.
				JSONArray jsonarrayActiveEmp = new JSONArray(result);

				ArrayList<EmpDirectReporteeModel> directReporteeList = new ArrayList<EmpDirectReporteeModel>();
				JSONObject jsonobjectActiveReportee = new JSONObject();

				for (int i = 0; i < jsonarrayActiveEmp.length(); i++) {
					jsonobjectActiveReportee = jsonarrayActiveEmp
							.getJSONObject(i);

					EmpDirectReporteeModel empDirectReporteeModel = new EmpDirectReporteeModel();
					// Only rows whose validateUser is "Y" become list rows; other rows are skipped
					// without any message.
					if (jsonobjectActiveReportee.getString("validateUser")
							.equals("Y")) {

						// getString throws on a missing key, so every listed key must be present
						// in each accepted row.
						ld_emCode = jsonobjectActiveReportee.getString("empCode");
						ld_emName = jsonobjectActiveReportee.getString("empName");

						ld_inTime = jsonobjectActiveReportee.getString("inTime");

						ld_outTime = jsonobjectActiveReportee
								.getString("outTime");

						ld_workhrs = jsonobjectActiveReportee
								.getString("totalWrkTm");

						ld_attnstatus = jsonobjectActiveReportee
								.getString("status");

						ld_attenDate = jsonobjectActiveReportee.getString("date");

						empDirectReporteeModel.setEmp_code(ld_emCode);
						empDirectReporteeModel.setEmp_name(ld_emName);
						empDirectReporteeModel.setInTime(ld_inTime);
						empDirectReporteeModel.setOutTime(ld_outTime);
						empDirectReporteeModel.setTotalworkTime(ld_workhrs);
						empDirectReporteeModel.setAttenstatus(ld_attnstatus);
						empDirectReporteeModel.setAtten_date(ld_attenDate);
						empDirectReporteeModel
								.setShiftstartTime(jsonobjectActiveReportee
										.getString("shiftStartTm"));
						empDirectReporteeModel
								.setShiftendTime(jsonobjectActiveReportee
										.getString("shiftEndTm"));
						empDirectReporteeModel
								.setJobTitle(jsonobjectActiveReportee
										.getString("jobTitle"));
						empDirectReporteeModel
								.setWork_place(jsonobjectActiveReportee
										.getString("workingPlace"));
						empDirectReporteeModel
								.setInReaderNm(jsonobjectActiveReportee
										.getString("inReaderNm"));
						empDirectReporteeModel.setOutReaderNm(jsonobjectActiveReportee.getString("outReaderNm"));
						empDirectReporteeModel.setShifthrs(jsonobjectActiveReportee.getString("attnShifthrs"));
						empDirectReporteeModel
								.setShiftCode(jsonobjectActiveReportee
										.getString("shiftCode"));


						// Rows keep the server's order.
						directReporteeList.add(empDirectReporteeModel);

					}

				}
				// Replaces the adapter on every load, so old rows never mix with new ones. Any
				// exception from setting the adapter or showing the dialog is swallowed.
				try {
					listEmpAttendance
							.setAdapter(new DirectReportAdapter(getActivity(),
									directReporteeList));


					// An empty result, whether from no rows or from none passing the validateUser
					// check, shows a "no data" dialog over the empty list.
					if(directReporteeList.size()==0)
					{

						dbx.dialogBox(getString(R.string.No_data_available));
					}

				} catch (Exception e) {
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Runs after both try blocks, whatever their outcome.
			super.onPostExecute(result);
		}

	}

}
