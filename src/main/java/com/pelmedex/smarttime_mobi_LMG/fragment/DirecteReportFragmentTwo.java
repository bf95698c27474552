/*
 * Loads and shows a manager's view of their direct reportees' attendance over a date range,
 * grouped by employee in an expandable list. onCreateView binds the views, puts today in the to
 * label and the date ten days back in the from label, and reads the session user's codes.
 * loadReportFragment, or the Done button, then stores the range and status in static fields and
 * starts DirectReporteeAsyncTask. The task posts a JSON request built from those statics, groups
 * the reply by employee name with per-status counts, and installs a new adapter whose child clicks
 * open the detail activity. The date pickers write back into the static labels through static
 * listeners, so onCreateView has to run before any picker or load.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelmedex.smarttime_mobi_LMG.model.ManagerModel;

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
 * Acts as the click listener for its own views; onClick serves btnDone and lbl_filter. Much of the
 * state is static so the static date listeners and the nested DialogFragments can reach it, which
 * means a second instance's onCreateView overwrites the views and values the first one stored.
 */
public class DirecteReportFragmentTwo extends Fragment implements View.OnClickListener {

    static TextView btnDone, imgchart;
    TextView lbl_filter;
    Button btnPieChart, btnBarChart;
    /**
     * The dd-MM-yyyy parser that onClick uses on both labels; it is only created in onCreateView.
     */
    SimpleDateFormat sdf;
    String todaysDate;
    /**
     * The value labels are static so the static date listeners can write into them; their text is
     * what gets parsed on Done and captured into fromDateVal and toDateVal.
     */
    static TextView lblAttnFrmDt, lblAttnFrmDtVal;
    static TextView lblAttnToDt, lblAttnToDtVal;
    static TextView lblEmpNam, lblAttnStatus;
    Button btn_dr_reportee, btn_dr_summary;
    ImageView imgFrmdt, imgTodt;
    LinearLayout lytdate, lytstatus;
    ListView listEmpAttendance;
    LinearLayout linearLayoutFilter;
    /**
     * Static because doInBackground reads the selected status from it when the task runs.
     */
    static Spinner spAttnStatus;
    View rooView1;
    /**
     * One ManagerModel per distinct employee name, holding that employee's day counts; filled by
     * onPostExecute.
     */
    List<ManagerModel> expandableListTitle;
    /**
     * Employee name mapped to that employee's rows. Because the key is the name, two reportees
     * with the same name end up merged into one group.
     */
    HashMap<String, List<EmpDirectReporteeModel>> expandableListDetail;
    static ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    EmpDirectReporteeModel selectedEmp;
    /**
     * Copied from the session in onCreateView and sent with every request.
     */
    static String user_Id = "", empCode = "";
    static String org_Code = "", org_level = "";
    static String active_count = "";
    /**
     * It is never assigned in this class; onCreateView, loadReportFragment, onClick and the async
     * task build their helpers, dialogs and adapters from it rather than from getActivity().
     */
    public static Context hostContext;
    static String strpreviousdate = "";
    /**
     * Each filter click increments count. The filter toggle reads its parity.
     */
    boolean isClick = false;
    int count = 0;
    /**
     * Seeds for the two pickers. month and monthto are held 1-based, and the DialogFragments
     * subtract one before handing them to DatePickerDialog, whose month is 0-based; a pick of
     * March arrives as 2, is stored as 3 and is reopened as 2.
     */
    private static int year, yearto;
    private static int month, monthto;
    private static int day, dayto;
    Date date1, date2;
    /**
     * Label texts captured when a load starts; doInBackground sends them only while
     * useDefaultRange is false.
     */
    static String fromDateVal = "", toDateVal = "";
    static String strDate = "";
    /**
     * Reset for every employee in onPostExecute, so after a load they hold the counts of the last
     * employee grouped.
     */
    int empPresntCnt = 0, empAbsentCnt = 0, empLateEntryCnt = 0,
            empEarlyExitcnt = 0, empLtEntryErlyExtcnt = 0,
            empWeekendCnt = 0, empLeaveCnt = 0, empHolidyCnt = 0, empMissedPunchCnt = 0;

    /**
     * Set in doInBackground from the spinner. When nothing is selected, codId keeps the previous
     * request's value until the "null"/"0" check.
     */
    static String strEncryptCode = "", empNm = "";
    static String codId, codDesc;

    /**
     * Recreated from hostContext at the start of every click and every loadReportFragment call.
     */
    ExceptionDao eCon = null;
    Dialogbox dbx;
    WebserviceTask webserviceTask;
    ConnectionDetector connectionDetector;
    CommonConvertInputStream convertInputStream;
    static boolean useDefaultRange; //true for reset all selected date
    CodeMaster cm;
    /**
     * Backing list of the status spinner. populateSpinner clears and refills it, with the prompt
     * entry of id "0" at index 0.
     */
    List<CodeMaster> codMst = null, codMstList = new ArrayList<CodeMaster>();
    LinearLayout LnrLyout;
    SessionManager session = null;

    /**
     * Scratch values for the row being parsed in onPostExecute; after a load they hold the last
     * kept row's values.
     */
    String ld_emCode = "";
    String ld_emName = "";
    String ld_inTime = "";
    String ld_outTime = "";
    String ld_workhrs = "";
    String ld_attnstatus = "";
    String ld_attenDate = "";
    /**
     * From-date callback of DatePickerFragment. It stores the pick as the next opening date of the
     * from picker, with the month 1-based, and writes DateUtil's text for it into the from label.
     */
    private static DatePickerDialog.OnDateSetListener datePickerListenerLL
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth + 1;
            day = selectedDay;

            // DateUtil gets the picker's 0-based month, not the 1-based value just stored.
            String selectedDate = DateUtil.datePickerListenerLL(selectedYear, selectedMonth, selectedDay);
            lblAttnFrmDtVal.setText(selectedDate);
        }
    };

    /**
     * To-date counterpart of datePickerListenerLL, used by DatePickerFragmentTo, feeding
     * yearto/monthto/dayto and the to label.
     */
    private static DatePickerDialog.OnDateSetListener datePickerListenerTo
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            yearto = selectedYear;
            monthto = selectedMonth + 1;
            dayto = selectedDay;

            String selectDate = DateUtil.datePickerListenerLL(selectedYear, selectedMonth, selectedDay);
            lblAttnToDtVal.setText(selectDate);
        }
    };

    /**
     * Inflates the layout, binds the views into the fields (several of them static), seeds both
     * labels and both picker starting dates, reads the session and wires the listeners. It starts
     * no request; the first load comes from loadReportFragment or from Done.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        rooView1 = rootView;

        lblAttnFrmDt = (TextView) rootView.findViewById(R.id.lblAttnFrmDt);
        lblAttnFrmDtVal = (TextView) rootView.findViewById(R.id.lblAttnFrmDtVal);
        lblAttnToDt = (TextView) rootView.findViewById(R.id.lblAttnToDt);
        lblAttnToDtVal = (TextView) rootView.findViewById(R.id.lblAttnToDtVal);
        lblEmpNam = (TextView) rootView.findViewById(R.id.lblEmpNam);
        lblAttnStatus = (TextView) rootView.findViewById(R.id.lblAttnStatus);
        lbl_filter = (TextView) rootView.findViewById(R.id.lbl_filter);
        imgchart = (TextView) rootView.findViewById(R.id.imgchart);

        btn_dr_reportee = (Button) rootView.findViewById(R.id.btn_dr_reportee);
        btn_dr_summary = (Button) rootView.findViewById(R.id.btn_dr_summary);
        btn_dr_reportee.setText(getResources().getString(R.string.directreport));
        btn_dr_summary.setText(getResources().getString(R.string.summary));
        // The adapter class keeps a static context; it is set here so the adapters that
        // onPostExecute creates can use it.
        com.pelmedex.smarttime_mobi_LMG.adapter.ExpandableListAdapter.context = getActivity();

        lytdate = (LinearLayout) rootView.findViewById(R.id.lytdate);
        lytstatus = (LinearLayout) rootView.findViewById(R.id.lytstatus);
        spAttnStatus = (Spinner) rootView.findViewById(R.id.spAttnStatus);

        imgFrmdt = (ImageView) rootView.findViewById(R.id.imgFrmdt);
        imgTodt = (ImageView) rootView.findViewById(R.id.imgTodt);
        btnDone = (TextView) rootView.findViewById(R.id.btnDone);

        btnPieChart = (Button) rootView.findViewById(R.id.btnPieChart);
        btnBarChart = (Button) rootView.findViewById(R.id.btnBarChart);

        listEmpAttendance = (ListView) rootView
                .findViewById(R.id.listEmpAttendance);
        linearLayoutFilter = (LinearLayout) rootView
                .findViewById(R.id.linearLayoutFilter);
        LnrLyout = (LinearLayout) rootView.findViewById(R.id.LnrLyout);

        /*initializing expandable list*/
        expandableListTitle = new ArrayList<ManagerModel>();
        expandableListDetail = new HashMap<String, List<EmpDirectReporteeModel>>();

        sdf = new SimpleDateFormat("dd-MM-yyyy");
        todaysDate = sdf.format(new Date());

        //setting current date and current date minus 10 days to textviews
        Calendar cal1 = Calendar.getInstance();
        // This pattern ends in a space, so strDate and the initial to label carry a trailing
        // space. sdf.parse in onClick still reads it, because parse(String) stops once the pattern
        // is matched, and strDate is sent with the space as toDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy ");
        strDate = dateFormat.format(cal1.getTime());
        lblAttnToDtVal.setText(strDate);

        SimpleDateFormat dateFormatprev1 = new SimpleDateFormat(
                "dd-MM-yyyy");
        Date tenDaysAgo = new Date();
        // 1000 * 3600 * 24 * 10 is 864,000,000 ms, ten 24-hour days. Date arithmetic crosses month
        // ends, so on the 3rd of a month the label shows a day in the previous month.
        tenDaysAgo.setTime(System.currentTimeMillis()
                - 1000 * 3600 * 24L * 10);

        // This value is the fromDate sent while useDefaultRange is true, and the initial text of
        // the from label.
        strpreviousdate = dateFormatprev1.format(tenDaysAgo);
        lblAttnFrmDtVal.setText(strpreviousdate);
        // get the current date
        final Calendar cc = Calendar.getInstance();
        year = cc.get(Calendar.YEAR);
        month = cc.get(Calendar.MONTH) + 1;
        // Picker seed for the from date in the current month; on the 25th this gives day 15, the
        // same day as the from label.
        day = cc.get(Calendar.DAY_OF_MONTH) - 10;

        final Calendar ccnew = Calendar.getInstance();
        yearto = ccnew.get(Calendar.YEAR);
        monthto = ccnew.get(Calendar.MONTH) + 1;
        dayto = ccnew.get(Calendar.DAY_OF_MONTH);

        convertInputStream = new CommonConvertInputStream(hostContext);
        new CopyDbFromDevice().copyDbToSdcard(hostContext);
        session = new SessionManager(hostContext);
        HashMap<String, String> user = session.getUserDetails();
        empNm = user.get("empNm");
        empCode = user.get("empCode");
        user_Id = user.get("userNm");
        active_count = user.get("activeLevelCnt");
        strEncryptCode = user.get("encryptedUsrNm");
        org_Code = user.get("groupByOrgCode");
        org_level = user.get("groupByOrgLevel");
        cm = (CodeMaster) spAttnStatus.getSelectedItem();
        // A groupByOrgCode stored as the text "null" is sent as an empty string instead.
        if (org_Code.equals("null"))
            org_Code = "";

        lblEmpNam.setText("Welcome :  " + empNm);
        webserviceTask = new WebserviceTask();
        dbx = new Dialogbox(hostContext);
        eCon = new ExceptionDao(hostContext);

        lblAttnFrmDtVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sets the process-wide default locale to English before the picker opens,
                // and it stays that way afterwards, not only for this dialog.
                Locale.setDefault(new Locale("en"));
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
        imgFrmdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale.setDefault(new Locale("en"));
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
        lblAttnToDtVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale.setDefault(new Locale("en"));
                DialogFragment newFragment = new DatePickerFragmentTo();
                newFragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
        imgTodt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale.setDefault(new Locale("en"));
                DialogFragment newFragment = new DatePickerFragmentTo();
                newFragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        /* On click Listener */
        lbl_filter.setOnClickListener(this);

        btnDone.setOnClickListener(this);
        lbl_filter.setOnClickListener(this);
        imgchart.setOnClickListener(this);
        btnBarChart.setOnClickListener(this);
        // onPostExecute looks this view up again from rooView1 before setting its adapter.
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        expandableListDetail = new HashMap<String, List<EmpDirectReporteeModel>>();
        return rootView;
    }

    /**
     * Builds the status choices from the attnStatusMap preference. Braces and double quotes are
     * stripped, then the text is split on commas into id:desc pairs, so
     * {"P":"Present","A":"Absent"} yields the prompt (0) followed by (P, Present) and (A, Absent).
     * A pair with no colon throws at index 1 and the catch keeps what was added so far; an empty
     * preference ends up as the prompt alone.
     */
    private void populateSpinner() {
        String strAttnMap = Constants.getPreference(hostContext,
                "attnStatusMap");
        strAttnMap = strAttnMap.replaceAll("[{}\"]", "");
        //Populate the Spinner Data
        codMstList.clear();
        try {
            String[] strAttnStatusMap = strAttnMap.split(",");
            List<String> codeList = new ArrayList<String>(Arrays.asList(strAttnStatusMap));
            CodeMaster cm = new CodeMaster();
            cm.setCodeId("0");
            cm.setCodeDesc(hostContext.getResources().getString(R.string.auth_prompt));
            codMstList.add(cm);
            for (int i = 0; i < codeList.size(); i++) {
                String[] strAttnMapId = codeList.get(i).split(":");
                CodeMaster codeMaster = new CodeMaster();
                codeMaster.setCodeId(strAttnMapId[0]);
                codeMaster.setCodeDesc(strAttnMapId[1]);
                codMstList.add(codeMaster);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
        // hostContext must be a DashBoardActivity here, or this cast throws ClassCastException.
        ArrayAdapter<CodeMaster> dataAdapter = new ArrayAdapter<CodeMaster>(((DashBoardActivity) hostContext), R.layout.spinner_item, codMstList);
        // The dropdown rows use the platform layout while the closed spinner uses
        // R.layout.spinner_item.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAttnStatus.setAdapter(dataAdapter);
        // Back to the prompt, whose id "0" doInBackground turns into no status filter.
        spAttnStatus.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Full reload from outside the fragment. The spinner is repopulated, so the status goes back
     * to the prompt. useDefaultRange is set true, so the request uses the default ten-day
     * window from onCreateView rather than the label texts.
     */
    public void loadReportFragment(Context context, View rooView3) {
        // rooView1 becomes the caller's view, and onPostExecute searches it for the expandable
        // list. The labels and spinner read below come from onCreateView, which must already have
        // run.
        rooView1 = rooView3;
        webserviceTask = new WebserviceTask();
        dbx = new Dialogbox(hostContext);
        eCon = new ExceptionDao(hostContext);
        connectionDetector = new ConnectionDetector(hostContext);

        populateSpinner();
        fromDateVal = lblAttnFrmDtVal.getText().toString();
        toDateVal = lblAttnToDtVal.getText().toString();

        expandableListTitle = new ArrayList<ManagerModel>();
        expandableListDetail = new HashMap<String, List<EmpDirectReporteeModel>>();
        // When offline, a dialog is shown and no request is sent.
        if (connectionDetector.isConnectingToInternet()) {
            useDefaultRange = true;
            fromDateVal = lblAttnFrmDtVal.getText().toString();
            toDateVal = lblAttnToDtVal.getText().toString();
            cm = (CodeMaster) spAttnStatus.getSelectedItem();
            expandableListTitle.clear();
            expandableListDetail.clear();
            // The endpoint is the base URL followed by two path constants of WebserviceTask, and
            // the same URL is used by Done.
            new DirectReporteeAsyncTask().execute(WebserviceTask.getURL() + WebserviceTask.DIRECT_REPORTEE_URL + WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LIST_FR_MANAGER_URL);
        } else {
            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }
    }

    @Override
    public void onClick(View v) {
        webserviceTask = new WebserviceTask();
        dbx = new Dialogbox(hostContext);
        eCon = new ExceptionDao(hostContext);
        connectionDetector = new ConnectionDetector(hostContext);
        getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.btnDone:
                isClick = true;
                try {
                    // Both labels are parsed as dd-MM-yyyy. A from date after the to date, such as
                    // 20-05-2024 against 10-05-2024, shows a dialog and sends nothing; equal dates
                    // are accepted.
                    date1 = sdf.parse(lblAttnFrmDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date2 = sdf.parse(lblAttnToDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (date1.after(date2)) {
                    dbx.dialogBox(getString(R.string.fromdateisinvalid));
                    break;
                }
                date1.before(date2);

                // With useDefaultRange false, the request uses the label dates and chosen status.
                useDefaultRange = false; //false for work with selected dates
                empPresntCnt = 0;
                empAbsentCnt = 0;
                empLateEntryCnt = 0;
                empEarlyExitcnt = 0;
                empLtEntryErlyExtcnt = 0;
                empWeekendCnt = 0;
                empLeaveCnt = 0;
                empHolidyCnt = 0;

                useDefaultRange = false;
                // Same request path as loadReportFragment, but here useDefaultRange is false, so
                // the label dates and any chosen status are sent.
                if (connectionDetector.isConnectingToInternet()) {
                    fromDateVal = lblAttnFrmDtVal.getText().toString();
                    toDateVal = lblAttnToDtVal.getText().toString();
                    cm = (CodeMaster) spAttnStatus.getSelectedItem();
                    expandableListTitle.clear();
                    expandableListDetail.clear();
                    new DirectReporteeAsyncTask().execute(WebserviceTask.getURL() + WebserviceTask.DIRECT_REPORTEE_URL + WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_LIST_FR_MANAGER_URL);
                } else {
                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                }
                break;
            case R.id.lbl_filter:
                // Odd count shows the filter controls and even count hides them. The first click
                // after creation (count 1) shows them. Only filter clicks are counted.
                count++;
                if (count % 2 != 0) {
                    lytdate.setVisibility(View.VISIBLE);
                    lytstatus.setVisibility(View.VISIBLE);
                    lblAttnFrmDt.setVisibility(View.VISIBLE);
                    imgFrmdt.setVisibility(View.VISIBLE);
                    lblAttnFrmDtVal.setVisibility(View.VISIBLE);
                    lblAttnToDt.setVisibility(View.VISIBLE);
                    imgTodt.setVisibility(View.VISIBLE);
                    lblAttnToDtVal.setVisibility(View.VISIBLE);
                    lblAttnStatus.setVisibility(View.VISIBLE);
                    spAttnStatus.setVisibility(View.VISIBLE);
                    btnDone.setVisibility(View.VISIBLE);
                    // The relative compound-drawable call needs API 17; on older devices the
                    // filter icon stays as it was.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        lbl_filter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_color, 0, 0, 0);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        lbl_filter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_black, 0, 0, 0);
                    }
                    // lytdate is left visible. Its children are hidden with INVISIBLE, so they
                    // keep their space, while lytstatus is removed with GONE.
                    lytstatus.setVisibility(View.GONE);
                    lblAttnFrmDt.setVisibility(View.INVISIBLE);
                    imgFrmdt.setVisibility(View.INVISIBLE);
                    lblAttnFrmDtVal.setVisibility(View.INVISIBLE);
                    lblAttnToDtVal.setVisibility(View.INVISIBLE);
                    imgTodt.setVisibility(View.INVISIBLE);
                    lblAttnToDt.setVisibility(View.INVISIBLE);
                    lblAttnStatus.setVisibility(View.INVISIBLE);
                    spAttnStatus.setVisibility(View.INVISIBLE);
                    btnDone.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Sends the report request to params[0] and rebuilds the expandable list from the reply.
     * doInBackground reads the static range, status and session fields, so the caller sets them
     * before execute; onPostExecute writes the fragment's list fields, counters and adapter.
     */
    private class DirectReporteeAsyncTask extends
            AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by back or outside touch; it stays until
            // onPostExecute dismisses it, whatever the result.
            progressDialog = new ProgressDialog(hostContext);
            progressDialog.setTitle(hostContext.getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The status is read from the spinner when the task runs, not taken from the cm the
            // caller stored.
            cm = (CodeMaster) spAttnStatus.getSelectedItem();
            if (cm != null) {
                codId = cm.getCodeId();
                codDesc = cm.getCodeDesc();
            }
            String strLang = Constants.getPreference(hostContext, Constants.LANG);
            Constants.updateResources(hostContext, strLang);
            String pref_language_name = "";
            // Preference value "kp" sends ARABIC; any other value sends ENGLISH.
            if (strLang.equals("kp"))
                pref_language_name = "ARABIC";
            else
                pref_language_name = "ENGLISH";

            // A null id, the text "null" in any case, or the prompt id "0" all become "", which
            // means no status filter below.
            if (codId == null || codId.equalsIgnoreCase("null") || codId.equals("0"))
                codId = "";

            JSONObject jsonObject = new JSONObject();
            try {
                // useDefaultRange true sends the window fixed in onCreateView (today and ten days
                // back), whatever the labels now show. useDefaultRange false sends the label
                // texts, and adds "status" only when a real status is chosen.
                if (useDefaultRange == true) {

                    jsonObject.accumulate("toDate", strDate);
                    jsonObject.accumulate("fromDate", strpreviousdate);
                } else {
                    if (codId.equals("")) {

                        jsonObject.accumulate("toDate", toDateVal);
                        jsonObject.accumulate("fromDate", fromDateVal);
                    } else {
                        jsonObject.accumulate("toDate", toDateVal);
                        jsonObject.accumulate("fromDate", fromDateVal);
                        jsonObject.accumulate("status", codId);
                    }
                }

                // These fields go out in every request; empCode is sent both as loggedInUser and
                // as empCode.
                jsonObject.accumulate("userId", user_Id);
                jsonObject.accumulate("loggedInUser", empCode);
                jsonObject.accumulate("empCode", empCode);
                jsonObject.accumulate("reportFor", "directReportee");
                jsonObject.accumulate("activeLevelCnt", active_count);
                jsonObject.accumulate("authenticationFlag", strEncryptCode);
                jsonObject.accumulate("groupByOrgCode", org_Code);
                jsonObject.accumulate("groupByOrgLevel", org_level);
                jsonObject.accumulate("language", pref_language_name);
            } catch (JSONException e1) {
                // A JSON error is only printed, and whatever was accumulated before it is still
                // sent.
                e1.printStackTrace();
            }


            String jsonString = jsonObject.toString();
            Logger.e("Direct reportee json", "Direct reportee json" + jsonString);
            Logger.e("Direct reportee url", "Direct reportee url" + params[0]);
            // The raw response text is handed to onPostExecute as result.
            return webserviceTask.getWEbserviceResult(params[0], jsonString);
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e("Direct reportee result", "Direct reportee result" + result);
            try {
                // The dismiss is guarded and the reference is cleared in finally, so a failed
                // dismiss doesn't stop the parsing below.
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
            EmpDirectReporteeModel mgr = new EmpDirectReporteeModel();
            try {
                // The reply must be a JSON array. Any other text throws JSONException, caught at
                // the end, which leaves the previous adapter in place and shows no message.
                JSONArray js = new JSONArray(result);
                List<EmpDirectReporteeModel> listReport = new ArrayList<>();
                JSONObject object = new JSONObject();
                for (int i = 0; i < js.length(); i++) {
                    object = js.getJSONObject(i);
                    mgr = new EmpDirectReporteeModel();
                    // Only elements with validateUser "Y" are kept. A kept element missing any key
                    // read below throws JSONException and abandons the whole reply, not just that
                    // row.
                    String Result = object.getString("validateUser");
                    if (Result.equals("Y")) {
                        ld_emCode = object.getString("empCode");
                        ld_emName = object.getString("empName");
                        ld_inTime = object.getString("inTime");
                        ld_outTime = object.getString("outTime");
                        ld_workhrs = object.getString("totalWrkTm");
                        ld_attnstatus = object.getString("status");
                        ld_attenDate = object.getString("date");
                        mgr.setShiftStartTs2(object.getString("startTime2"));
                        mgr.setShiftEndTs2(object.getString("endTime2"));
                        mgr.setInReaderLoc2(object.getString("inReaderName2"));
                        mgr.setOutReaderLoc2(object.getString("outReaderName2"));
                        mgr.setOutTime2(object.getString("outTs2"));
                        mgr.setInTime2(object.getString("inTs2"));
                        mgr.setEmp_code(ld_emCode);
                        mgr.setEmp_name(ld_emName);
                        mgr.setInTime(ld_inTime);
                        mgr.setOutTime(ld_outTime);
                        mgr.setTotalworkTime(ld_workhrs);
                        mgr.setAttenstatus(ld_attnstatus);
                        mgr.setAtten_date(ld_attenDate);
                        mgr.setShiftstartTime(object.getString("shiftStartTm"));
                        mgr.setShiftendTime(object.getString("shiftEndTm"));
                        mgr.setJobTitle(object.getString("jobTitle"));
                        mgr.setWork_place(object.getString("workingPlace"));
                        mgr.setInReaderNm(object.getString("inReaderNm"));
                        mgr.setOutReaderNm(object.getString("outReaderNm"));
                        mgr.setShifthrs(object.getString("attnShifthrs"));
                        mgr.setShiftCode(object.getString("shiftCode"));
                        mgr.setAttnStatusDesc(object.getString("attnStatusDesc"));
                        mgr.setShiftstartTime2(object.getString("startTime2"));
                        mgr.setShiftendTime2(object.getString("endTime2"));
                        mgr.setInTime2(object.getString("inTs2"));
                        mgr.setOutTime2(object.getString("outTs2"));
                        listReport.add(mgr);
                    }
                }
                try {
                    // Distinct names in first-seen order. Rows A 1-May, B 1-May, A 2-May give
                    // titles [A, B], and A's list then has both of its days.
                    final ArrayList<String> listTittle = new ArrayList<>();
                    for (int temp = 0; temp < listReport.size(); temp++) {
                        EmpDirectReporteeModel obj = listReport.get(temp);
                        String name = obj.getEmp_name();
                        if (!listTittle.contains(name)) {
                            listTittle.add(name);
                        }
                    }

                    for (int i = 0; i < listTittle.size(); i++) {
                        String strEmpName = listTittle.get(i);
                        final ArrayList<EmpDirectReporteeModel> dateWiseList = new ArrayList<>();
                        for (int j = 0; j < listReport.size(); j++) {

                            EmpDirectReporteeModel model = listReport.get(j);
                            if (model.getEmp_name().equals(strEmpName)) {
                                dateWiseList.add(model);
                            }
                        }

                        // Reset before every employee so each group's counts cover only its own
                        // rows.
                        empPresntCnt = 0;
                        empAbsentCnt = 0;
                        empLateEntryCnt = 0;
                        empEarlyExitcnt = 0;
                        empLtEntryErlyExtcnt = 0;
                        empWeekendCnt = 0;
                        empLeaveCnt = 0;
                        empHolidyCnt = 0;
                        empMissedPunchCnt = 0;

                        for (int count = 0; count < dateWiseList.size(); count++) {
                            EmpDirectReporteeModel attenModel = dateWiseList.get(count);
                            String emp_status = attenModel.getAttenstatus();
                            // Matching ignores case, and a status outside this list counts
                            // nowhere. PRESENT, present, ABSENT and OTHER give present 2, absent 1
                            // and totDays 3, while the group still shows four rows.
                            if (emp_status.equalsIgnoreCase("PRESENT")) {
                                empPresntCnt++;
                            } else if (emp_status.equalsIgnoreCase("ABSENT")) {
                                empAbsentCnt++;
                            } else if (emp_status.equalsIgnoreCase("LATE_ENTRY")) {
                                empLateEntryCnt++;
                            } else if (emp_status.equalsIgnoreCase("EARLY_EXIT")) {
                                empEarlyExitcnt++;
                            } else if (emp_status.equalsIgnoreCase("LATE_ENTRY_EARLY_EXIT")) {
                                empLtEntryErlyExtcnt++;
                            } else if (emp_status.equalsIgnoreCase("WEEKEND")) {
                                empWeekendCnt++;
                            } else if (emp_status.equalsIgnoreCase("LEAVE")) {
                                empLeaveCnt++;
                            } else if (emp_status.equalsIgnoreCase("HOLIDAY")) {
                                empHolidyCnt++;
                            } else if (emp_status.equalsIgnoreCase("MISSED_PUNCH")) {
                                empMissedPunchCnt++;
                            }
                        }
                        int totDays = empPresntCnt + empAbsentCnt + empEarlyExitcnt
                                + empLateEntryCnt + empLtEntryErlyExtcnt + empLeaveCnt
                                + empHolidyCnt + empMissedPunchCnt + empWeekendCnt;
                        // Only the name and the counts are filled; the other text slots of
                        // ManagerModel are empty strings.
                        expandableListTitle.add(new ManagerModel("", "", strEmpName, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", totDays, empPresntCnt, empAbsentCnt, empLateEntryCnt, empEarlyExitcnt, empLtEntryErlyExtcnt, empWeekendCnt, empLeaveCnt, empHolidyCnt, empMissedPunchCnt));
                        expandableListDetail.put(strEmpName, dateWiseList);

                    }
                    // With no kept rows, a message is shown and an adapter over the emptied
                    // collections replaces the old one, so earlier rows disappear.
                    if (listReport.size() == 0) {
                        dbx.dialogBox(getString(R.string.No_data_available));

                        expandableListTitle.clear();
                        expandableListDetail.clear();

                        expandableListView = (ExpandableListView) rooView1.findViewById(R.id.expandableListView);
                        expandableListAdapter = new com.pelmedex.smarttime_mobi_LMG.adapter.ExpandableListAdapter(expandableListTitle, expandableListDetail);
                        expandableListView.setAdapter(expandableListAdapter);

                    } else {
                        Logger.e("Expandabel title", "listtitle" + expandableListTitle.size());
                        expandableListView = (ExpandableListView) rooView1.findViewById(R.id.expandableListView);
                        expandableListAdapter = new com.pelmedex.smarttime_mobi_LMG.adapter.ExpandableListAdapter(expandableListTitle, expandableListDetail);
                        expandableListView.setAdapter(expandableListAdapter);
                    }

                    // The listener is attached again after every load and reads from the adapter
                    // current at click time.
                    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                    int childPosition, long id) {
                            selectedEmp = (EmpDirectReporteeModel) expandableListAdapter.getChild(groupPosition, childPosition);
                            // hostContext must be an Activity for this cast. The null check only
                            // covers an unset context.
                            Activity activity = (Activity) hostContext;
                            if (activity != null) {
                                Intent i = new Intent(hostContext, DirectReporteeDetailsActivty.class);
                                i.putExtra("selectedEmployee", selectedEmp);
                                activity.startActivity(i);
                            }
                            // Returning false reports the click as not consumed.
                            return false;
                        }

                    });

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
     * Builds a DatePickerDialog for id 1, tied to the from label, or id 2, tied to the to label,
     * each opened on today's date from an English-locale Calendar whose 0-based month goes
     * straight to the dialog; any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                int fromyear = calendar.get(Calendar.YEAR);
                int frommonth = calendar.get(Calendar.MONTH);
                int fromday = calendar.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(getActivity(), datePickerListener, fromyear, frommonth, fromday);
            case 2:
                Calendar calendar1 = Calendar.getInstance(Locale.ENGLISH);
                int toyear = calendar1.get(Calendar.YEAR);
                int tomonth = calendar1.get(Calendar.MONTH);
                int today = calendar1.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(getActivity(), datePickerListener1, toyear, tomonth, today);
            default:
                return null;

        }
    }

    // Create New Instance of DialogFragment
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Shown by the from label and its icon. As a public static DialogFragment it can be
         * recreated by the framework through its no-arg constructor, so it reaches the picker
         * seeds through static fields and opens on year, month - 1, day.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(getActivity(), datePickerListenerLL, year, month - 1, day);
        }

        /**
         * The dialog built above reports to datePickerListenerLL, so this method is not the
         * callback it uses.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {

        }

    }

    /**
     * Shown by the to label and its icon; like DatePickerFragment, it opens on yearto, monthto -
     * 1, dayto and reports to datePickerListenerTo.
     */
    public static class DatePickerFragmentTo extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(getActivity(), datePickerListenerTo, yearto, monthto - 1, dayto);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

        }
    }

    /**
     * Writes the from date formatted by DateUtil.setSelectedDateInSDF, and unlike
     * datePickerListenerLL it leaves the picker seeds unchanged.
     */
    private static DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            String selectedFrmDate = DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth, selectedDay);
            lblAttnFrmDtVal.setText(selectedFrmDate);
        }
    };

    /**
     * To-label counterpart of datePickerListener; it also leaves yearto, monthto and dayto
     * unchanged.
     */
    private static DatePickerDialog.OnDateSetListener datePickerListener1
            = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            String selectedToDate = DateUtil.setSelectedDateInSDF(selectedYear, selectedMonth, selectedDay);
            lblAttnToDtVal.setText(selectedToDate);

        }
    };

}
