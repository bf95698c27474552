/*
 * Shows a manager's dashboard: a pie chart of attendance counts for the manager's direct
 * reportees, plus the counts of exceptions and leave requests waiting for approval. onCreateView
 * reads the session into static fields and sets a default date range. It then starts three
 * background requests, and the graph result fills three parallel lists (labels, counts, colors).
 * setData turns the counts into pie slices, and a hand-built legend goes into tagLayout. The
 * filter label shows or hides the date row, and search checks the chosen dates before requesting
 * the graph again. The date pickers are static dialogs whose static listeners write the shared
 * static date fields and labels.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.pelmedex.smarttime_mobi_LMG.utils.TagLayout;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.achartengine.GraphicalView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager dashboard fragment. It draws a pie chart of direct-reportee attendance counts for a date
 * range, builds a legend of its own in tagLayout, and shows how many exceptions and leave requests
 * are pending approval. Many fields are static, so every instance shares one value, and the last
 * onCreateView decides what they hold.
 */
public class ManagerDashBoard extends Fragment implements
        OnChartValueSelectedListener, View.OnClickListener {

    /**
     * Shared by all three background tasks to post their JSON bodies and get the raw response
     * string back.
     */
    WebserviceTask webserviceTask;

    private Typeface tf;
    private GraphicalView mChartView;
    boolean Loaded = false;
    /**
     * Filled from the session in onCreateView and sent with the graph request, where a literal
     * "null" code becomes an empty string first.
     */
    static String org_Code = "", org_level = "";
    Button btndirctreportee;
    /**
     * Static so the static date listeners further down can reach the labels; they always point at
     * the views from the most recent onCreateView.
     */
    static Button btn_summary;
    static TextView lblFrmDtVal, lblToDtVal;
    public static Context hostContext;
    ConnectionDetector connectionDetector;
    ArrayList<Integer> colors;
    static String empName = "", empCode = "";
    static CommonConvertInputStream convertInputStream;
    SessionManager session;
    TextView lblLevReqFrmDt, lblLevReqToDt;
    LinearLayout layutdates;
    ImageView imgFrmdt, imgTodt;
    PieDataSet dataSet;
    /**
     * True for the first load and set to false by search. GraphAsynsk reads it on its background
     * thread to pick which pair of dates to send.
     */
    static boolean useDefaultRange = false;
    TextView tv_pendingleave, tv_pendingexcep;
    TextView txt_pendingleave, txt_pendingexcep;
    /**
     * Set only by the search click, from the two date labels parsed with sdf.
     */
    Date date1, date2;
    LinearLayout lyt_excp, lyt_leave;
    TextView lbl_search, lbl_filter;
    /**
     * Copied from the labels just before a graph request and sent only when useDefaultRange is
     * false.
     */
    String fromDateVal = "", toDateVal = "";
    static String strreq = "";
    Dialogbox dbx;
    SimpleDateFormat sdf;
    /**
     * Hold the latest color code and approval counts as strings; the count fields stay as they
     * were when a response fails to parse.
     */
    String li_colorcode = "", ls_LeaveCountforapproval = "", ls_ExcepCountforapproval = "";
    /**
     * Raised on every filter click. The filter toggle reads its parity.
     */
    int count = 0;
    private PieChart mChart;
    private TagLayout tagLayout;
    /**
     * Passed to both approval screens; onActivityResult refreshes the counts without checking it.
     */
    private final int REQUEST_CODE = 210;
    static String user_Id = "", active_count = "";
    static String strEncryptCode = "";
    /**
     * Today and the day ten days earlier, both in dd-MM-yyyy form; they are the dates sent on the
     * default load.
     */
    static String strDate = "",  strpreviousdate = "";
    public static boolean isMangOnce;

    /**
     * Kept in step with colors: index i of each list describes the same slice and legend row.
     */
    private ArrayList<String> pieChartLabels = new ArrayList<>();
    private ArrayList<Integer> pieChartCounts = new ArrayList<>();

    public ManagerDashBoard() {
    }

    /**
     * Reads the session, sets both date labels to a ten-day range ending today, and starts the
     * graph, exception-count and leave-count requests when online.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View rootView = inflater.inflate(R.layout.lyt_manager_dashboard,
                container, false);
        btndirctreportee = (Button) rootView.findViewById(R.id.btndirctreportee);
        lbl_search = (TextView) rootView.findViewById(R.id.lbl_search);
        ActionBar bar = getActivity().getActionBar();
        dbx = new Dialogbox(getActivity());
        // With no action bar the title setup is skipped. When one exists, it must carry a custom
        // view holding titleOfActionBar.
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_main_back)));

            TextView lblTitle = (TextView) bar.getCustomView().findViewById(R.id.titleOfActionBar);
            lblTitle.setText(getString(R.string.managerdash));
            lblTitle.setTextColor(Color.WHITE);
        }

        lyt_excp = (LinearLayout) rootView.findViewById(R.id.lyt_excp);
        lyt_leave = (LinearLayout) rootView.findViewById(R.id.lyt_leave);

        lblLevReqFrmDt = (TextView) rootView.findViewById(R.id.lblLevReqFrmDt);
        lblLevReqToDt = (TextView) rootView.findViewById(R.id.lblLevReqToDt);
        layutdates = (LinearLayout) rootView.findViewById(R.id.layutdates);
        tv_pendingexcep = (TextView) rootView.findViewById(R.id.tv_pendingexcep);
        tv_pendingleave = (TextView) rootView.findViewById(R.id.tv_pendingleave);

        btn_summary = (Button) rootView.findViewById(R.id.btn_summary);
        btn_summary.setTextColor(Color.RED);

        btndirctreportee.setText(getResources().getString(R.string.directreport));
        btn_summary.setText(getResources().getString(R.string.summary));

        txt_pendingexcep = (TextView) rootView.findViewById(R.id.txt_pendingexcep);
        txt_pendingleave = (TextView) rootView.findViewById(R.id.txt_pendingleave);
        mChart = (PieChart) rootView.findViewById(R.id.chart1);

        tagLayout = (TagLayout) rootView.findViewById(R.id.tagLayout);

        imgFrmdt = (ImageView) rootView.findViewById(R.id.imgFrmdt);
        imgTodt = (ImageView) rootView.findViewById(R.id.imgTodt);
        lblToDtVal = (TextView) rootView.findViewById(R.id.lblToDtVal);
        lblFrmDtVal = (TextView) rootView.findViewById(R.id.lblFrmDtVal);
        lbl_filter = (TextView) rootView.findViewById(R.id.lbl_filter);

        // Filter, both pending counts, search and the reportee button all go through the single
        // onClick switch below.
        lbl_filter.setOnClickListener(this);

        txt_pendingexcep.setOnClickListener(this);
        txt_pendingleave.setOnClickListener(this);
        lbl_search.setOnClickListener(this);

        // Start values for the from-date picker. The month is stored 1-based and the day is today
        // minus ten, so on the 25th the picker opens on the 15th.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH) - 10;

        // The same pattern is used later to parse the labels on search, so label text must stay in
        // dd-MM-yyyy form.
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar c1 = Calendar.getInstance(Locale.ENGLISH);
        // The to-date picker opens on today.
        yearto = c1.get(Calendar.YEAR);
        monthto = c1.get(Calendar.MONTH) + 1;
        dayto = c1.get(Calendar.DAY_OF_MONTH);

        lblToDtVal.setText(sdf.format(c1.getTime()));

        webserviceTask = new WebserviceTask();

        connectionDetector = new ConnectionDetector(getActivity());

        convertInputStream = new CommonConvertInputStream(getActivity());
        session = new SessionManager(getActivity());
        // Every value below comes from this map, and all of them are static, so a new instance
        // overwrites them for any other instance.
        HashMap<String, String> employeeDetails = session.getUserDetails();
        empName = employeeDetails.get("empNm");
        empCode = employeeDetails.get("empCode");
        user_Id = employeeDetails.get("userNm");
        active_count = employeeDetails.get("activeLevelCnt");
        strEncryptCode = employeeDetails.get("encryptedUsrNm");
        org_Code = employeeDetails.get("groupByOrgCode");
        org_level = employeeDetails.get("groupByOrgLevel");
        mChart.setVisibility(View.VISIBLE);
        lbl_search.setEnabled(true);
        // A session value stored as the string "null" is sent as empty instead.
        if (org_Code.equals("null")) {
            org_Code = "";
        }
        Calendar c11 = Calendar.getInstance(Locale.ENGLISH);
        c11.add(Calendar.DATE, -5);

        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date d = new Date();
        // Computed in int arithmetic before widening; 86,400,000 fits well inside the int range.
        long aDayInMills = 1000 * 60 * 60 * 24;
        // Ten days in milliseconds: 10 * 86,400,000 = 864,000,000.
        long tenDaysInMillis = 10 * aDayInMills;
        long previousDatevalinMillis = d.getTime() - tenDaysInMillis;
        d.setTime(previousDatevalinMillis);

        // If today is the 20th, this gives the 10th of the same month.
        strpreviousdate = sdf.format(d);

        btndirctreportee.setOnClickListener(this);
        Calendar c12 = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        strDate = df1.format(c12.getTime());
        // The from label gets the same ten-days-back date as strpreviousdate, so the screen
        // matches what the first request sends.
        lblFrmDtVal.setText(df1.format(d));

        if (connectionDetector.isConnectingToInternet()) {
            // initial load uses the default ten-day range
            useDefaultRange = true;
            fromDateVal = lblFrmDtVal.getText().toString();
            toDateVal = lblToDtVal.getText().toString();
            // The three requests run independently, and their results may arrive in any order
            // because each updates separate views.
            new GraphAsynsk().execute(WebserviceTask.URL
                    + WebserviceTask.DIRECT_REPORTEE_URL
                    + WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_GRAPH_COUNT);

            new HttpAsyncTaskForExcep().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTIONCOUNT_URL);
            new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL + WebserviceTask.ST_LEAVECOUNT_URL);

        } else {

            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }

        lblFrmDtVal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Changes the default locale for the whole process, not just this dialog, before
                // the picker is built.
                Locale.setDefault(
                        Locale.ENGLISH);
                DialogFragment newFragment = new DatePickerFragment();

                // The picker extends the platform DialogFragment, so it needs the activity's
                // platform fragment manager rather than the support one this fragment uses.
                newFragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        imgFrmdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale.setDefault(
                        new Locale("en"));
                DialogFragment newfragment = new DatePickerFragment();
                newfragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        lblToDtVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale.setDefault(
                        new Locale("en"));
                DialogFragment newfragment = new DatePickerFragmentTo();
                newfragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        imgTodt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale.setDefault(
                        new Locale("en"));
                DialogFragment newfragment = new DatePickerFragmentTo();
                newfragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNothingSelected() {
        Logger.e("PieChart","nothing selected");
    }

    /**
     * Posts the date range and session values for the reportee graph behind a blocking progress
     * dialog, then rebuilds the pie and the custom legend from the response.
     */
    class GraphAsynsk extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {
            JSONObject jsonObject = new JSONObject();

            try {
                // A saved language of "kp" sends ARABIC, and any other value sends ENGLISH.
                String primaryLang = Constants.getPreference(getActivity(), Constants.LANG);
                Constants.updateResources(getActivity(), primaryLang);
                String lang = (primaryLang.equals("kp") ? "ARABIC" : "ENGLISH");

                // Exactly one pair of dates is sent, chosen by useDefaultRange as it stands when
                // the task runs.
                if (!useDefaultRange) {
                    jsonObject.accumulate("toDate", toDateVal);
                    jsonObject.accumulate("fromDate", fromDateVal);
                }
                if (useDefaultRange) {
                    jsonObject.accumulate("toDate", strDate);
                    jsonObject.accumulate("fromDate", strpreviousdate);
                }
                jsonObject.accumulate("userId", user_Id);
                jsonObject.accumulate("loggedInUser", empCode);
                jsonObject.accumulate("language", lang);
                jsonObject.accumulate("empCode", empCode);
                jsonObject.accumulate("reportFor", "directReportee");
                jsonObject.accumulate("activeLevelCnt", active_count);
                jsonObject.accumulate("authenticationFlag", strEncryptCode);
                jsonObject.accumulate("groupByOrgCode", org_Code);
                jsonObject.accumulate("groupByOrgLevel", org_level);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Serialized before the flag is removed, so the request still carries it and only the
            // logged copy does not.
            String jsonString = jsonObject.toString();
            // keep the authentication value out of the log
            jsonObject.remove("authenticationFlag");
            Logger.e("ManagerDashBoard graph json",jsonObject.toString());
            Logger.e("ManagerDashBoard graph urls[0]",uri[0]);
            return webserviceTask.getWEbserviceResult(uri[0],
                    jsonString);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Dismissal errors are swallowed and the field is cleared either way, so a dialog
                // whose window is gone cannot stop the result handling.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (Exception exception) {
            } finally {
                progressDialog = null;
            }
            Logger.e("ManagerDashBoard graph result",result);

            int li_count = 0;
            try {
                JSONObject jObj = new JSONObject(result);

                // Reset on each response; it gets one color per kept slice, in the same order as
                // the labels.
                colors = new ArrayList<Integer>();
                // An empty object hides the chart and shows a dialog. getString then throws
                // JSONException for the missing validateUser key, so the catch below ends the
                // handling.
                if (jObj.length() == 0) {
                    mChart.removeAllViews();
                    mChart.setVisibility(View.INVISIBLE);
                    dbx.dialogBox(getString(R.string.No_data_available));
                }

                String webresult = jObj.getString("validateUser");
                // Any value other than "Y" leaves the chart and legend exactly as the last
                // successful load drew them.
                if (webresult.equals("Y")) {
                    JSONObject jObjGraph = jObj.getJSONObject("GRAPH");
                    Iterator<String> iter = jObjGraph.keys();
                    pieChartLabels.clear();
                    pieChartCounts.clear();
                    while (iter.hasNext()) {
                        JSONObject jsonObj = jObjGraph.getJSONObject(iter.next());
                        li_count = jsonObj.getInt("count");
                        // Entries with a count of zero or less are dropped along with their label
                        // and color. Counts 5, 0 and 2 give two slices and two legend rows.
                        if (li_count > 0) {
                            pieChartCounts.add(jsonObj.getInt("count"));
                            pieChartLabels.add(jsonObj.getString("value"));

                            li_colorcode = jsonObj.getString("colorCode");
                            colors.add(Color.parseColor(li_colorcode));
                        }

                    }

                    // With no kept entries the chart is hidden. setData still runs with empty
                    // lists, so the old slices are replaced rather than shown again later.
                    if (pieChartCounts.size() == 0){
                        mChart.setVisibility(View.INVISIBLE);
                        dbx.dialogBox(getString(R.string.No_data_available));

                    } else {
                        mChart.setVisibility(View.VISIBLE);
                    }
                    mChart.animateY(1400, Easing.EaseInOutQuad);
                    setData();

                    Legend l = mChart.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                    l.setFormLineWidth(0f);
                    l.setDrawInside(false);
                    l.setXEntrySpace(0f);
                    l.setYEntrySpace(0f);
                    l.setYOffset(0f);
                    // The built-in legend is turned off; the rows built in tagLayout below take
                    // its place.
                    l.setEnabled(false);

                    mChart.setEntryLabelColor(Color.WHITE);
                    mChart.setEntryLabelTextSize(12f);


                    // hostContext must hold a DashBoardActivity at this point, or the cast throws
                    // ClassCastException.
                    LayoutInflater inflater = ((DashBoardActivity)hostContext).getLayoutInflater();
                    // Cleared first so repeated searches do not stack legend rows.
                    tagLayout.removeAllViews();
                    // Each legend row uses colors.get(i) and pieChartLabels.get(i), which rely
                    // on the lists being the same length.
                    for (int i = 0; i < colors.size(); i++) {
                        View view = inflater.inflate(R.layout.custom_legend, null, false);
                        ImageView ivLegendColor = (ImageView) view.findViewById(R.id.ivLegendColor);
                        ivLegendColor.setBackgroundColor(colors.get(i));
                        TextView tv = (TextView) view.findViewById(R.id.tagTextView);
                        tv.setText(pieChartLabels.get(i));
                        tagLayout.addView(view);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one pie slice per entry in pieChartCounts. Each slice's share is its count over the
     * total, so counts 3 and 1 give 75% and 25% of the pie.
     */
    private void setData() {

        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0 ; i<pieChartCounts.size();i++){
            // The labels are empty so slices carry no names; the names appear only in the
            // tagLayout legend.
            entries.add(new PieEntry((float) pieChartCounts.get(i),"",null));

        }

        PieDataSet set = new PieDataSet(entries, "");
        set.setDrawIcons(false);
        set.setSliceSpace(3f);
        set.setIconsOffset(new MPPointF(0, 40));
        set.setSelectionShift(5f);
        // Color i goes to entry i because both lists were filled in the same loop with the same
        // filter.
        set.setColors(colors);

        PieData data = new PieData(set);
        data.setValueFormatter(new PercentFormatter(mChart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw with the new data set.
        mChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }


    /**
     * Shared by both picker fragments and their listeners. Months are stored 1-based and turned
     * back to 0-based when a dialog opens.
     */
    private static int year, month, day, yearto, monthto, dayto;

    @Override
    public void onClick(View v) {

        // A transaction is opened on every click but committed only for the reportee button. It
        // is the activity's, whose frame_container holds the dashboard, not the pager's.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        switch (v.getId()) {

            case R.id.btndirctreportee:
                final DirecteReportFragmentTwo directReportFragment = new DirecteReportFragmentTwo();
                Bundle bundle = new Bundle();
                bundle.putString("REQUEST", "Request");
                directReportFragment.setArguments(bundle);

                // No back-stack entry is added, so Back does not bring the dashboard back through
                // this transaction.
                transaction.replace(R.id.frame_container, directReportFragment);
                transaction.commit();

                break;

            case R.id.lbl_filter:
                // An odd count shows the date row and an even count hides it. Only filter clicks
                // are counted, so the first one makes the count 1 and shows the dates.
                count++;
                if (count % 2 == 0) {
                    lbl_filter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_black, 0, 0, 0);
                    layutdates.setVisibility(View.GONE);

                } else {
                    layutdates.setVisibility(View.VISIBLE);
                    lbl_filter.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filter_color, 0, 0, 0);

                }
                break;

            case R.id.lbl_search:
                try {
                    // If parsing fails, date1 keeps whatever it held before; the same goes for
                    // date2.
                    date1 = sdf.parse(lblFrmDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    date2 = sdf.parse(lblToDtVal.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only a from date later than the to date is rejected; equal dates pass and are
                // searched.
                if (date1.after(date2)) {
                    dbx.dialogBox(getString(R.string.fromdateisinvalid));
                    return;
                }
                if (date1.before(date2)) {

                }
                // Cleared before the connectivity check, so even offline the next graph request
                // uses the label dates.
                useDefaultRange = false;
                if (connectionDetector.isConnectingToInternet()) {

                    fromDateVal = lblFrmDtVal.getText().toString();
                    toDateVal = lblToDtVal.getText().toString();
                    new GraphAsynsk().execute(WebserviceTask.URL + WebserviceTask.DIRECT_REPORTEE_URL + WebserviceTask.ST_DIRECT_REPORTEE_ATTEN_GRAPH_COUNT);
                } else {

                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                }

                break;

            case R.id.txt_pendingexcep:
                Intent exceptionintent = new Intent(getActivity(), ExceptionApp_Activity.class);
                exceptionintent.putExtra("OnLoad", true);
                // Both approval screens share one request code, and either return refreshes both
                // counts.
                startActivityForResult(exceptionintent, REQUEST_CODE);
                break;

            case R.id.txt_pendingleave:
                Intent leaveintent = new Intent(getActivity(), LeaveApp_Activity.class);
                leaveintent.putExtra("OnLoad", true);
                leaveintent.putExtra("Load", false);
                startActivityForResult(leaveintent, REQUEST_CODE);
                break;

        }
    }


    /**
     * The platform recreates dialog fragments by class, which is why this is a public static
     * class. It opens on the static year, month and day and reports to datePickerListenerLL, not
     * to its own empty onDateSet.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // DatePickerDialog counts months from 0, so the stored 1-based month is reduced by
            // one.
            return new DatePickerDialog(getActivity(),
                    datePickerListenerLL, year, month - 1, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs on every return from either approval screen, whatever the result, so both counts
        // are requested again.
        super.onActivityResult(requestCode, resultCode, data);

        if (connectionDetector.isConnectingToInternet()) {
            new HttpAsyncTaskForExcep().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTIONCOUNT_URL);
            new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL + WebserviceTask.ST_LEAVECOUNT_URL);
        } else {
            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }

        // Result code 600 sends one more exception-count request on top of the one above.
        if (resultCode == 600) {
            if (connectionDetector.isConnectingToInternet()) {
                new HttpAsyncTaskForExcep().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTIONCOUNT_URL);
            } else {
                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
            }

        }

    }

    /**
     * Static, so it can only touch static state: it records the picked date for the next opening
     * and writes the from label of the latest view.
     */
    private static DatePickerDialog.OnDateSetListener datePickerListenerLL = new DatePickerDialog.OnDateSetListener() {

        // called when the user sets a date
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            // Stored 1-based to match the convention set in onCreateView.
            month = selectedMonth + 1;
            day = selectedDay;

            // Search parses this text with the dd-MM-yyyy pattern, so DateUtil's output must match
            // that form.
            String date = DateUtil.datePickerListenerLL(selectedYear, selectedMonth, selectedDay);
            lblFrmDtVal.setText(date);

        }
    };

    /**
     * Requests the number of leave requests pending this manager's approval and writes it to
     * tv_pendingleave.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {
            JSONObject jobj = new JSONObject();

            try {
                jobj.accumulate("approvedBy", empCode);
                jobj.accumulate("workflowType", Constants.AttnStatus.LEAVE);
                // The status is a string resource read on the background thread, which needs the
                // fragment to still be attached.
                jobj.accumulate("status", getString(R.string.PENDING_APPROVAL));
                jobj.accumulate("authenticationFlag", strEncryptCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = jobj.toString();

            return webserviceTask.getWEbserviceResult(uri[0], jsonString);

        }

        @Override
        protected void onPostExecute(String result) {

            JSONObject json = null;
            try {
                json = new JSONObject(result);
                ls_LeaveCountforapproval = json.getString("approvalCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set outside the try, so a response that fails to parse shows the previously stored
            // count, which is empty at first. Unlike the exception task, the leave row is never
            // hidden.
            tv_pendingleave.setText(ls_LeaveCountforapproval);

        }
    }

    /**
     * Requests the number of exceptions pending this manager's approval; the row is shown only
     * when the server validates the user and the count is not zero.
     */
    private class HttpAsyncTaskForExcep extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {
            JSONObject jobj = new JSONObject();

            try {
                jobj.accumulate("approvedBy", empCode);
                jobj.accumulate("workflowType", Constants.Codes.exception);
                jobj.accumulate("status", getString(R.string.PENDING_APPROVAL));
                jobj.accumulate("authenticationFlag", strEncryptCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = jobj.toString();
            // keep the authentication value out of the log
            jobj.remove("authenticationFlag");
            Logger.e("Exception cc","" + jobj.toString());
            return webserviceTask.getWEbserviceResult(uri[0], jsonString);
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                String webresult = json.getString("validateUser");

                if (webresult.equals("Y")) {
                    ls_ExcepCountforapproval = json.getString("approvalCount");
                    Logger.e("Conut EXCEPT","" + ls_ExcepCountforapproval);

                    // Only the exact string "0" hides the row; any other count shows it along with
                    // its number.
                    if (ls_ExcepCountforapproval.equals("0")) {
                        lyt_excp.setVisibility(View.GONE);
                    } else {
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
     * Works like DatePickerFragment but for the to date. It opens on the static yearto, monthto
     * and dayto and reports to datePickerListenerTo.
     */
    public static class DatePickerFragmentTo extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The stored 1-based month is reduced by one for the dialog.
            return new DatePickerDialog(getActivity(),
                    datePickerListenerTo, yearto, monthto - 1, dayto);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

        }

    }

    /**
     * Stores the picked to date for the next opening and writes lblToDtVal of the latest view.
     */
    private static DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {

        // called when the user sets a date
        public void onDateSet(DatePicker view, int selectedYearto,
                              int selectedMonthto, int selectedDayto) {

            yearto = selectedYearto;
            // Stored 1-based, matching how onCreateView sets monthto.
            monthto = selectedMonthto + 1;
            dayto = selectedDayto;
            String date = DateUtil.datePickerListenerLL(selectedYearto, selectedMonthto, selectedDayto);
            lblToDtVal.setText(date);

        }
    };

}
