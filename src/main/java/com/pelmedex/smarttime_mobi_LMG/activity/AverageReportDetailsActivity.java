/*
 * Fetches rows of average shift and work time for the date range and report target passed in by
 * AverageReport, then lists them. onCreate reads the logged-in user's profile from SessionManager
 * and the intent extras into fields, and if a connection is available it starts HttpAsyncTask with
 * the average report URL. The task sends those fields as one JSON object in the background. Then,
 * on the UI thread, it parses the reply as a JSON array, keeps the rows flagged as validated and
 * hands them to AverageReportAdapter. The la_ fields are shared by onCreate, the request and the
 * reply parsing.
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
import com.pelmedex.smarttime_mobi_LMG.adapter.AverageReportAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.AverageModel;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AverageReportDetailsActivity extends AppCompatActivity {
    WebserviceTask webserviceTask;
    ConnectionDetector connectionDetector;
    ListView absent_listview;
    TextView tv_emp_code,titleView,tv_empName,tv_shifthrs,tv_workhrs,tv_jobtitle;
    Dialogbox dbx;

    /**
     * Set to empty strings by the constructor, then to the intent's date extras in onCreate, read
     * when the request body is built, and reassigned for each accepted row while the reply is
     * parsed.
     */
    private String la_empCode,la_empname,la_frmdate,la_todate,la_consecday;
    private CommonConvertInputStream convertInputStream;

    SessionManager sessionManager;

    private String empNm = "";
    private String empCode = "";
    private String user_Id = "";
    private String active_count = "";
    private String str_EncryptCode = "";
    private String dateString1 = "";
    private String dateString2 = "";

    /**
     * Target chosen on the previous screen; its getCodeId value goes into the request as
     * reportFor, so it must be set before the task runs.
     */
    CodeMaster lsReportForModel = null;

    /**
     * Starts the la_ strings empty rather than null before any intent is read.
     */
    public AverageReportDetailsActivity() {
        la_empCode = "";
        la_empname = "";
        la_frmdate = "";
        la_todate = "";
        la_consecday = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_aveg_view_report);

        final String language = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), language);

        if (language.equals("kp")){
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }else{
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.averagereport));
        titleView.setTextColor(Color.WHITE);

        dbx = new Dialogbox(AverageReportDetailsActivity.this);

        absent_listview = (ListView) findViewById(R.id.absent_listview);

        tv_emp_code = (TextView) findViewById(R.id.tv_emp_code);
        tv_empName = (TextView) findViewById(R.id.tv_empName);
        tv_shifthrs = (TextView) findViewById(R.id.tv_shifthrs);
        tv_workhrs = (TextView) findViewById(R.id.tv_workhrs);
        tv_jobtitle = (TextView) findViewById(R.id.tv_jobtitle);


        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        convertInputStream = new CommonConvertInputStream(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());

        // Session profile keys used by the request are empNm, empCode, userNm, activeLevelCnt and
        // encryptedUsrNm; a key missing from the map leaves its field null.
        HashMap<String,String> profile = sessionManager.getUserDetails();

        empNm = profile.get("empNm");
        empCode = profile.get("empCode");
        user_Id = profile.get("userNm");
        active_count = profile.get("activeLevelCnt");
        str_EncryptCode = profile.get("encryptedUsrNm");

        // Reads the dd-MM-yyyy strings and the CodeMaster under the keys AverageReport puts them;
        // both dates are sent to the service in that same form.
        Intent intnt = getIntent();
        if (intnt != null){
            la_frmdate = getIntent().getStringExtra("REPORTFROMDATE");
            la_todate = getIntent().getStringExtra("REPORTTODATE");
            lsReportForModel = (CodeMaster) getIntent().getSerializableExtra("REPORT_FOR");

        }

        SimpleDateFormat inputSimpl = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date frmdateVal = null;
        try {
            frmdateVal = inputSimpl.parse(la_frmdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat outputSimpl = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateString1 = outputSimpl.format(frmdateVal);

        SimpleDateFormat inputSimpl2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date todateVal = null;
        try {
            todateVal = inputSimpl2.parse(la_todate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat outputSimpl2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateString2 = outputSimpl2.format(todateVal);

        /** check the internet */

        if (connectionDetector.isConnectingToInternet()) {
            // The endpoint is the base URL, the report path and the average report path joined as
            // plain strings.
            String avgReport = WebserviceTask.URL + WebserviceTask.REPORT_URL
                    + WebserviceTask.ST_AVERAGE_REPORTURL;
            new HttpAsyncTask().execute(avgReport);

        } else {
            String flag_CHK_INT = getString(R.string.FLAG_CHK_INT);
            dbx.dialogBox(flag_CHK_INT);

        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        String language = Constants.getPreference(base, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(base, new Locale(language)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemCode = item.getItemId();
        switch (itemCode) {
            case android.R.id.home:
                Intent pushMainActivity = new Intent();
                pushMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the report request off the UI thread and fills the list on it; onCreate creates one
     * instance per run.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by the back key or by taps outside it, so it covers
            // the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(AverageReportDetailsActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Every key added below is new, so accumulate acts like put; empCode is sent twice, as
            // empCode and as loggedInUser.
            JSONObject json = new JSONObject();

            try {
                final String language = Constants.getPreference(
                        getApplicationContext(), Constants.LANG);
                Constants.updateResources(getApplicationContext(), language);
                String langSend = "";
                // The service gets a language word rather than the stored code: "ARABIC" when the
                // preference is "kp", and "ENGLISH" for any other value.
                if(language.equals("kp"))
                    langSend = "ARABIC";
                else
                    langSend = "ENGLISH";

                json.accumulate("empCode", empCode);
                json.accumulate("fromDate",la_frmdate);
                json.accumulate("toDate",la_todate);
                json.accumulate("reportFor",lsReportForModel.getCodeId());
                json.accumulate("userId", user_Id);
                json.accumulate("activeLevelCnt", active_count);
                json.accumulate("loggedInUser", empCode);
                json.accumulate("authenticationFlag", str_EncryptCode);
                json.accumulate("language", langSend);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a JSONException stops the block early, the keys added before it are still sent.
            String jsonString = json.toString();
            String result = webserviceTask.getWEbserviceResult(urls[0],
                    jsonString);
            Logger.e("AverageReportDetailsActivity urls[0]", urls[0]);

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e("AverageReportDetailsActivity urls[0]", result);

            try {
                // Dismissal is wrapped in a try, and the reference is cleared in finally, so a
                // dialog whose window is already gone does not stop the parsing that follows.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                progressDialog = null;
            }

            /** Parsing the average report rows of validated users */
            try {
                // The reply must be a JSON array of row objects. If it is not, or any accepted row
                // lacks a key read with getString, the JSONException jumps to the outer catch, and
                // no adapter is set and no message appears.
                JSONArray array = new JSONArray(result);
                ArrayList<AverageModel> list_avrgModel = new ArrayList<AverageModel>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    AverageModel lsAvrgRptModel = new AverageModel();
                    String validateUser = object.getString("validateUser");
                    // Only rows whose validateUser is exactly "Y" are listed and the rest are
                    // skipped without notice; for example, a reply of three rows with one "N"
                    // shows two.
                    if (validateUser.equals("Y")) {
                        la_empCode = object.getString("empCode");
                        la_empname = object.getString("empName");
                        la_frmdate = object.getString("avgWorkTime");
                        la_todate = object.getString("avgShiftTime");
                        la_consecday = object.getString("jobTitle");

                        lsAvrgRptModel.setEmpNo(la_empCode);
                        lsAvrgRptModel.setEmpNm(la_empname);
                        // The shift and work hours shown come from the FrInterface keys, not from
                        // the avgShiftTime and avgWorkTime values read above.
                        lsAvrgRptModel.setAvg_shifthr(object.getString("avgShiftTimeFrInterface"));
                        lsAvrgRptModel.setAvg_workhrs(object.getString("avgWorkTimeFrInterface"));
                        lsAvrgRptModel.setJobtitle(object.getString("jobTitle"));
                        list_avrgModel.add(lsAvrgRptModel);
                    }
                }

                // The adapter is set even when no row was accepted, and in that case the no-data
                // dialog is shown over the blank list.
                try {
                    AverageReportAdapter averageReportAdapter = new AverageReportAdapter(
                            AverageReportDetailsActivity.this, list_avrgModel);
                    absent_listview.setAdapter(averageReportAdapter);
                    if (list_avrgModel.size() == 0){
                        String chkmsg = getString(R.string.No_data_available);
                        dbx.dialogBox(chkmsg);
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

}
