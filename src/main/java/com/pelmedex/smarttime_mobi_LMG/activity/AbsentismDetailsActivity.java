/*
 * Shows the absenteeism rows that a report web service returns for the date range and report-for
 * code chosen on the previous screen. onCreate applies the stored language's layout direction and
 * the action bar, then loads the signed-in user's details from the session and reads the intent
 * extras. When a connection is available, it starts HttpAsyncTask. The task builds a JSON request
 * on a background thread from those fields, and onPostExecute turns the JSON array reply into
 * AbsentModel rows for AbsentismReportAdapter. The task reads the la_ and session fields, so
 * onCreate must fill them before execute is called.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.AbsentismReportAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.AbsentModel;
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

public class AbsentismDetailsActivity extends AppCompatActivity {
    ListView absent_listview;
    TextView tv_empCode, tv_empname, tv_absentfrm, tv_absentto, tv_consedays, tv_jobtitle;
    /**
     * la_frmdate and la_todate first hold the dd-MM-yyyy strings from the intent that go into the
     * request. onPostExecute later overwrites all five fields with each valid row's values in
     * turn, so after parsing they hold the last valid row.
     */
    String la_empCode = "", la_empname = "", la_frmdate = "", la_todate = "", la_consecday = "";
    /**
     * Filled from SessionManager.getUserDetails in onCreate and read later by doInBackground on
     * the background thread.
     */
    String empNm = "", empCode = "", user_Id = "", active_count = "", str_EncryptCode = "";
    CommonConvertInputStream convertInputStream;
    Dialogbox dbx;
    HashMap<String, String> map;
    SessionManager sessionManager;
    WebserviceTask webserviceTask;
    ConnectionDetector connectionDetector;
    TextView titleView;
    String dateString1 = "", dateString2 = "";
    /**
     * Report-for entry picked on AbsentismReport and passed as REPORT_FOR; only its getCodeId
     * value goes into the request.
     */
    private CodeMaster lsReportForModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_absent_view_report);
        // The stored language code is applied to resources first. Code kp switches the window to
        // right-to-left, and any other code to left-to-right. setLayoutDirection exists only from
        // API 17 (JELLY_BEAN_MR1), so older devices keep the default direction.
        String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), lang);
        //arabic_change
        if (lang.equals("kp")) {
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
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The title is drawn in a custom toolbar view, so the built-in title is hidden and the
        // text is set on titleOfActionBar instead.
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(
                R.id.titleOfActionBar);
        titleView.setText(getString(R.string.absentismreport));
        titleView.setTextColor(Color.WHITE);

        dbx = new Dialogbox(AbsentismDetailsActivity.this);
        absent_listview = (ListView) findViewById(R.id.absent_listview);
        tv_empCode = (TextView) findViewById(R.id.tv_empCode);
        tv_empname = (TextView) findViewById(R.id.tv_empname);
        tv_absentfrm = (TextView) findViewById(R.id.tv_absentfrm);
        tv_absentto = (TextView) findViewById(R.id.tv_absentto);
        tv_consedays = (TextView) findViewById(R.id.tv_consedays);
        tv_jobtitle = (TextView) findViewById(R.id.tv_jobtitle);

        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        convertInputStream = new CommonConvertInputStream(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        // Any key the session map lacks gives null from get.
        map = sessionManager.getUserDetails();
        empNm = map.get("empNm");
        empCode = map.get("empCode");
        user_Id = map.get("userNm");
        active_count = map.get("activeLevelCnt");
        str_EncryptCode = map.get("encryptedUsrNm");

        // Get the transferred data from source activity.
        Intent intent = getIntent();
        // Extras are REPORTFROMDATE and REPORTTODATE, which hold the dd-MM-yyyy label text, and
        // REPORT_FOR, which holds the selected CodeMaster, as put by AbsentismReport's onClick.
        if (intent != null) {
            la_frmdate = intent.getStringExtra("REPORTFROMDATE");
            la_todate = intent.getStringExtra("REPORTTODATE");
            lsReportForModel = (CodeMaster) intent.getSerializableExtra("REPORT_FOR");
        }
        // Convert the dates from dd-MM-yyyy to yyyy-MM-dd
        Date dt1 = null;
        try {
            dt1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(la_frmdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateString1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dt1);
        Date dt2 = null;
        try {
            dt2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(la_todate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateString2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dt2);

        // Without a connection the task never starts, so the list stays empty and only the
        // check-internet dialog is shown. The URL is the base, the report path and the absenteeism
        // endpoint joined in that order.
        if (connectionDetector.isConnectingToInternet()) {
            new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.REPORT_URL
                    + WebserviceTask.ST_ABSENTISM_REPORTURL);
        } else {
            String str = getString(R.string.FLAG_CHK_INT);
            dbx.dialogBox(str);
        }
    }

    /**
     * Runs the report request off the main thread. onPreExecute and onPostExecute run on the UI
     * thread around doInBackground, so the progress dialog appears before the call and is removed
     * when the reply arrives.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AbsentismDetailsActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            // Neither back nor an outside touch can dismiss the dialog, so the screen stays
            // blocked until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            JSONObject jsonObject = new JSONObject();
            try {
                String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
                Constants.updateResources(getApplicationContext(), lang);
                // Language code kp is sent as ARABIC, and every other code as ENGLISH.
                String langName = "";
                if (lang.equals("kp")) {
                    langName = "ARABIC";
                } else {
                    langName = "ENGLISH";
                }
                // Each key is accumulated once on a fresh object, so each call acts as a single
                // put. fromDate and toDate carry the dd-MM-yyyy text received in the intent.
                jsonObject.accumulate("empCode", empCode);
                jsonObject.accumulate("fromDate", la_frmdate);
                jsonObject.accumulate("toDate", la_todate);
                jsonObject.accumulate("reportFor", lsReportForModel.getCodeId());
                jsonObject.accumulate("userId", user_Id);
                jsonObject.accumulate("activeLevelCnt", active_count);
                jsonObject.accumulate("authenticationFlag", str_EncryptCode);
                jsonObject.accumulate("language", langName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
           // getWEbserviceResult receives the URL and the JSON text, and whatever string it
           // returns becomes onPostExecute's result.
           String str = webserviceTask.getWEbserviceResult(urls[0], json);
           Logger.e("AbsentismDetailsActivity json", "AbsentismDetailsActivity json" + json);
           Logger.e("AbsentismDetailsActivity URL", "AbsentismDetailsActivity URL" +urls[0]);
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e("AbsentismDetailsActivity result", "AbsentismDetailsActivity result" +result);
            // Any exception while dismissing is caught so that parsing still runs, and finally
            // clears the reference either way.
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
                // The reply must be a JSON array of row objects. Text that is not an array throws
                // JSONException into the outer catch, so no adapter is set and no message appears.
                JSONArray jArray = new JSONArray(result);
                ArrayList<AbsentModel> reportList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    AbsentModel absentmodel=new AbsentModel();
                    String ls_validuser = json.getString("validateUser");
                    // Only rows whose validateUser is exactly Y become list entries; for example,
                    // rows marked Y, N, Y give a two-row list. A missing key makes getString
                    // throw, which abandons the whole reply in the outer catch, including rows
                    // already read.
                    if (ls_validuser.equals("Y")) {
                        la_empCode = json.getString("empCode");
                        la_empname = json.getString("empName");
                        la_frmdate = json.getString("absentFrom");
                        la_todate = json.getString("absentTo");
                        la_consecday = json.getString("absentCount");
                        absentmodel.setLs_empcode(la_empCode);
                        absentmodel.setLs_empname(la_empname);
                        absentmodel.setLs_absentfrmdate(la_frmdate);
                        absentmodel.setLs_absenttodate(la_todate);
                        absentmodel.setLs_consecday(la_consecday);
                        absentmodel.setLs_jobtitle(json.getString("jobTitle"));
                        reportList.add(absentmodel);
                    }

                }
                try {

                    // The adapter is set even when no row passed the validateUser check, and the
                    // no-data dialog is then shown on top of the empty list.
                    absent_listview.setAdapter(new AbsentismReportAdapter(AbsentismDetailsActivity.this, reportList));
                    if (reportList.size() == 0) {
                        String noDataMsg = (getString(R.string.No_data_available));
                        dbx.dialogBox(noDataMsg);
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


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the stored language's locale before the activity uses any
        // resources, so strings load in that language.
        String lang = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow only finishes this activity, which returns to whatever screen is below
            // it in the task.
            case android.R.id.home:
                Intent backintent = new Intent();
                backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
