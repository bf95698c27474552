/*
 * Fetches the leave report for the range and scope chosen on LeaveReport and shows the rows in a
 * ListView. onCreate reads the user's session details and the three intent extras into static
 * fields, and turns the report-for text into the request keyword. If a connection is available, it
 * then starts HttpAsyncTask. The task builds a JSON request from those statics in the background
 * and passes it to WebserviceTask. Back on the UI thread, it turns each row flagged as a valid
 * user into an AbsentModel for LeaveReportAdapter. The statics are shared by every instance and
 * are rewritten both in onCreate and while rows are parsed.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.LeaveReportAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.AbsentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveReportDetailsActivity extends AppCompatActivity {

    TextView tv_empcode, tv_empName, tv_leavefrm, tv_leaveto, tv_noday, tv_job,titleView;
    /**
     * These fields are static, so their values outlive a single screen. onCreate must fill the
     * request fields before the task runs, and the la_ fields are reused as scratch while each
     * response row is parsed.
     */
    static String empNm = "", la_empname = "", la_frmdate = "", la_todate = "", la_consecday = "", empCode = "", la_empCode = "";
    static String user_Id = "";

    /**
     * Read from the session and sent as authenticationFlag in the request.
     */
    static String str_EncryptCode = "";
    /**
     * Set in onCreate from the extras, reformatted as yyyy-MM-dd. The request itself sends
     * la_frmdate and la_todate in dd-MM-yyyy.
     */
    static String  dateString1 = "", dateString2 = "";
    static String active_count = "";
    static String la_report_for = "";
    static CommonConvertInputStream convertInputStream;

    ListView absent_listview;

    WebserviceTask webserviceTask;
    Dialogbox dbx;
    ConnectionDetector connectionDetector;

    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_leave_view_report);
        String lang = Constants.getPreference(getApplicationContext(),Constants.LANG);
        Constants.updateResources(getApplicationContext(),lang);
        if(lang.equals("kp")){
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else{
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        /**********************Custom Action Bar********************************************/
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        View view = getSupportActionBar().getCustomView();
        titleView = (TextView) view.findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.leavereport));
        titleView.setTextColor(Color.WHITE);
        dbx = new Dialogbox(this);

        session = new SessionManager(getApplicationContext());

        // Session values feed the request: empCode as is, userNm as userId, activeLevelCnt as is,
        // and encryptedUsrNm as authenticationFlag.
        Map<String, String> user = session.getUserDetails();

        empNm = user.get("empNm");
        empCode = user.get("empCode");
        user_Id = user.get("userNm");
        active_count = user.get("activeLevelCnt");
        str_EncryptCode = user.get("encryptedUsrNm");

        absent_listview = (ListView) findViewById(R.id.absent_listview);

        tv_empcode = (TextView) findViewById(R.id.tv_empcode);
        tv_empName = (TextView) findViewById(R.id.tv_empName);
        tv_leavefrm = (TextView) findViewById(R.id.tv_leavefrm);
        tv_leaveto = (TextView) findViewById(R.id.tv_leaveto);
        tv_noday = (TextView) findViewById(R.id.tv_noday);
        tv_job = (TextView) findViewById(R.id.tv_job);

        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());

        convertInputStream = new CommonConvertInputStream(
                getApplicationContext());


        // Extras set by LeaveReport's view button: the dates arrive as dd-MM-yyyy text and
        // report-for as the spinner's display text.
        Bundle b = getIntent().getExtras();

        la_frmdate = b.getString("LEAVE_FROMDATE");
        la_todate = b.getString("LEAVE_TODATE");
        la_report_for = b.getString("LEAVE_REPORTFOR");

        // Maps the display labels to request keywords: "Self" becomes "self" and "Direct Reportee"
        // becomes "directReportee". Any other text is sent unchanged.
        if (la_report_for.equals("Self")) {
            la_report_for = "self";
        }
        if (la_report_for.equals("Direct Reportee")) {
            la_report_for = "directReportee";
        }


        // Each date is parsed as dd-MM-yyyy and reformatted as yyyy-MM-dd. For example, dd=05 and
        // MM=03 in year Y becomes Y-03-05.
        Date date1 = null;
        try {
            date1 = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).parse(la_frmdate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        dateString1 = sdf1.format(date1);
        Date date2 = null;
        try {
            date2 = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).parse(la_todate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
       dateString2 = sdf2.format(date2);


        // The request goes out only when ConnectionDetector reports a connection. The endpoint
        // joins the base, report and leave-report constants. Without a connection, a dialog shows
        // the check-internet message and the list stays empty.
        if (connectionDetector.isConnectingToInternet()) {
            new HttpAsyncTask().execute(WebserviceTask.URL
                    + WebserviceTask.REPORT_URL
                    + WebserviceTask.ST_LEAVE_REPORTURL);
        } else {
            String msg = getString(R.string.FLAG_CHK_INT);
            dbx.dialogBox(msg);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The Up arrow finishes this screen and returns to the previous one on the back stack.
            case android.R.id.home:
                Intent intentmenu = new Intent();
                intentmenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Builds the base context from the stored language before any resource lookup happens.
        String lang = Constants.getPreference(newBase,Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase,new Locale(lang)));
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Kept between onPreExecute and onPostExecute so the loading dialog can be dismissed when
         * the response arrives.
         */
        ProgressDialog pDialog = null;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(LeaveReportDetailsActivity.this);
            pDialog.setMessage(getString(R.string.loading));
            // Not cancelable, so neither back nor a tap outside can close the loading dialog while
            // the request is pending.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

            pDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... apiUrl) {

            JSONObject jsonObject = new JSONObject();
           try {
                // Runs off the UI thread. The stored language picks the request language: "kp"
                // gives ARABIC and anything else gives ENGLISH.
                String lang = Constants.getPreference(getApplicationContext(),Constants.LANG);
                Constants.updateResources(getApplicationContext(),lang);
                String language = (lang.equals("kp")) ? "ARABIC" : "ENGLISH";
                // On a fresh object, accumulate sets each key once, and every value comes from the
                // statics filled in onCreate. A JSONException is only logged, and whatever the
                // object holds by then is still sent.
                jsonObject.accumulate("empCode", empCode);
                jsonObject.accumulate("fromDate", la_frmdate);
                jsonObject.accumulate("toDate", la_todate);
                jsonObject.accumulate("reportFor", la_report_for);
                jsonObject.accumulate("userId", user_Id);
                jsonObject.accumulate("activeLevelCnt", active_count);
                jsonObject.accumulate("authenticationFlag", str_EncryptCode);
               jsonObject.accumulate("language", language);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String jsonString = jsonObject.toString();

            // The endpoint URL given to execute and the JSON text go to WebserviceTask, and the
            // string it returns is handed to onPostExecute.
            return webserviceTask.getWEbserviceResult(apiUrl[0], jsonString);
        }

        @Override
        protected void onPostExecute(String result) {


            // The progress dialog is dismissed first, only if it is still showing, and the
            // reference is cleared in every case.
            try {
                if (pDialog != null) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pDialog = null;
            }


            try {
                // The response must be a JSON array of row objects. If it is not, or a row lacks
                // any key read below, the JSONException ends parsing and no adapter is set.
                JSONArray jsonMainNode = new JSONArray(result);

                ArrayList<AbsentModel> reportlist = new ArrayList<AbsentModel>();


                for (int i = 0; i < jsonMainNode.length(); i++) {


                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    AbsentModel model = new AbsentModel();

                    // Only rows whose validateUser is "Y" become list items, and other rows are
                    // skipped without notice. A response made up only of invalid rows therefore
                    // ends in the no-data dialog.
                    String validitycheck = jsonChildNode.getString("validateUser");
                    if (validitycheck.equals("Y")) {

                        // These statics are overwritten for each row, so after the loop they hold
                        // the last valid row's values.
                        la_empCode = jsonChildNode.getString("empCode");
                        la_empname = jsonChildNode.getString("empName");
                        la_frmdate = jsonChildNode.getString("frmDt");

                        la_todate = jsonChildNode.getString("toDt");

                        la_consecday = jsonChildNode.getString("noOfDays");


                        model.setLs_empcode(la_empCode);
                        model.setLs_empname(la_empname);
                        model.setLs_absentfrmdate(la_frmdate);
                        model.setLs_absenttodate(la_todate);
                        model.setLs_consecday(la_consecday);
                        model.setLs_jobtitle(jsonChildNode.getString("jobTitle"));


                        reportlist.add(model);

                    }
                }

                try{

                    // The adapter is set even when the list is empty, which replaces any earlier
                    // rows. If no row passed, the no-data dialog is shown as well. Exceptions in
                    // this block are swallowed without logging.
                    absent_listview
                            .setAdapter(new LeaveReportAdapter(getApplicationContext(),
                                    reportlist));


                    if (reportlist.size()==0){



                        String msg=getString(R.string.No_data_available);
                        dbx.dialogBox(msg);

                    }
                }catch(Exception e){}
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }


}
