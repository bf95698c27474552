/*
 * Shows the loss-of-pay report for the date range and the report-for and status choices passed in
 * the launching intent. onCreate reads the session user, reads the intent extras and re-formats
 * the dates, then starts a background request if a connection is detected. The request posts the
 * session user, the filter code IDs and a language name to the report service. The reply is a JSON
 * array. Entries after the first whose validateUser is "Y" become LOPModel rows in a
 * LOPReportAdapter, and a dialog reports when none qualify. Most of the state is held in static
 * String fields shared with the background task.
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
import com.pelmedex.smarttime_mobi_LMG.adapter.LOPReportAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.LOPModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LOPDetailsActivity extends AppCompatActivity {

    TextView titleView;
    ListView lop_listview;
    Dialogbox dbx;
    /**
     * Static fields shared by every instance and by the background task. onCreate fills la_frmdate
     * and la_todate from the intent, and onPostExecute overwrites them and the row fields with
     * each accepted report row.
     */
    static String la_frmdate="";
    static String la_todate="";
    static String la_empCode="";
    static String la_empname="";
    static String active_count="";
    static String user_Id="";
    static String ls_details="";
    static String dateString1="";
    static String dateString2="";
    static String ls_lopType="";
    static String ls_status="";
    static String ls_noOfDays="";
    static String str_EncryptCode="";
    static String empNm="";
    static String ls_empCode="";
    static String empCode="";


    /**
     * The report-for and status filters arrive as serialized CodeMaster objects. The request sends
     * their codeId, and the log line uses their codeDesc.
     */
    private CodeMaster lsReportForModel = null;
    private CodeMaster lsStatusModel = null;

    WebserviceTask webserviceTask;
    static CommonConvertInputStream convertInputStream;
    ConnectionDetector connectionDetector;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_lop_view_report);

        // Applies the stored language and sets right-to-left layout for "kp" and left-to-right for
        // any other code.
        String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), lang);
        if(lang.equals("kp")){
            // setLayoutDirection exists only from API 17 (Jelly Bean MR1), so older devices keep
            // the default direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.lossOfPayReport));
        titleView.setTextColor(Color.WHITE);

        dbx = new Dialogbox(this);
        lop_listview = (ListView)findViewById(R.id.lop_listview);

        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        convertInputStream = new CommonConvertInputStream(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());

        // Session values used in the request: userNm becomes userId, and encryptedUsrNm is sent as
        // authenticationFlag.
        HashMap<String, String> user = sessionManager.getUserDetails();
        empNm = user.get("empNm");
        empCode = user.get("empCode");
        user_Id = user.get("userNm");
        active_count = user.get("activeLevelCnt");
        str_EncryptCode = user.get("encryptedUsrNm");

        Intent intent = getIntent();
        if(intent!=null){
            la_frmdate = intent.getStringExtra("REPORTFROMDATE");
            la_todate = intent.getStringExtra("REPORTTODATE");
            lsReportForModel = (CodeMaster) intent.getSerializableExtra("REPORT_FOR");
            lsStatusModel = (CodeMaster) intent.getSerializableExtra("STATUS");
        }


        // Reparses the day-month-year intent dates and writes them as year-month-day into
        // dateString1 and dateString2. A parse failure is only printed, and date1 stays null when
        // it is formatted.
        Date date1 = null;
        try {
            date1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(la_frmdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateString1 = sdf1.format(date1);

        Date date2 = null;
        try {
            date2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(la_todate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateString2 = sdf2.format(date2);


        // Without a detected connection no request is made and a dialog asks the user to check the
        // connection.
        if (connectionDetector.isConnectingToInternet()) {
            String Url = WebserviceTask.URL + WebserviceTask.REPORT_URL + WebserviceTask.ST_LOP_REPORTURL;

            new HttpAsyncTask().execute(Url);
        } else {

            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));

        }

        // Logs the filters and session values once the request has been started; it reads both
        // CodeMaster extras through getCodeDesc().
        Logger.e("","empCode="+empCode+"la_frmdate="+la_frmdate+"la_todate="+la_todate+"ls_report_for="+lsReportForModel.getCodeDesc()+
                "ls_status"+lsStatusModel.getCodeDesc()+"user_Id="+user_Id+"active_count="+active_count+
                "loggedInUser="+empCode+"str_EncryptCode"+str_EncryptCode);

    }



    @Override
    protected void attachBaseContext(Context newBase) {
        String lang = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));

    }
    /**
     * Unlike the default branch, the home arrow returns true after finishing, which marks the
     * event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent myIntent = new Intent();
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the report query off the main thread and binds the returned rows to the list.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LOPDetailsActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            JSONObject js = new JSONObject();

            try {
                // Reads the language again inside the background task and maps "kp" to "ARABIC"
                // and every other code to "ENGLISH" for the request.
                String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
                String countryCode = Constants.getPreference(getApplicationContext(), "");
                Constants.updateResources(getApplicationContext(), lang);


                String strLang = "";
                if(lang.equals("kp")){
                    strLang = "ARABIC";
                }else{
                    strLang = "ENGLISH";
                }

                // The dates sent are the day-month-year strings from the intent, not the
                // re-formatted dateString fields.
                js.accumulate("fromDate", la_frmdate);
                js.accumulate("countryCode", countryCode);
                js.accumulate("toDate", la_todate);
                js.accumulate("loggedInUser", empCode);
                // The filters are sent as code IDs, not as their display descriptions.
                js.accumulate("status", lsStatusModel.getCodeId());
                js.accumulate("reportFor", lsReportForModel.getCodeId());
                js.accumulate("userId", user_Id);
                js.accumulate("activeLevelCnt", active_count);
                js.accumulate("authenticationFlag", str_EncryptCode);
                js.accumulate("language", strLang);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = js.toString();

            Logger.e("LOPDetailsActivity JSON",""+json);
            Logger.e("LOPDetailsActivity urls[0]",""+urls[0]);
            return webserviceTask.getWEbserviceResult(urls[0],
                    json);
        }

        /**
         * Dismisses the progress dialog first, inside try/finally, so a dismiss failure cannot
         * stop the list from being bound.
         */
        protected void onPostExecute(String result) {

            Logger.e("LOPDetailsActivity result",""+result);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }

            Logger.e("LOP result",""+result);


            try {
                // A non-array response throws here, and the handler only prints it, so no adapter
                // is set and no dialog is shown.
                JSONArray json = new JSONArray(result);
                ArrayList<LOPModel> lop = new ArrayList<LOPModel>();
                // the first array entry is skipped
                for(int i = 1; i < json.length(); i++){
                    JSONObject jsonObject = json.getJSONObject(i);
                    LOPModel lop_details = new LOPModel();
                    // getString throws when a key is missing, which abandons the whole loop, so
                    // one malformed accepted row leaves the list unbound.
                    String ls_flag = jsonObject.getString("validateUser");

                    // Only rows marked "Y" are kept. For example, with a five-entry array where
                    // entries 2 and 4 are "Y", two rows are shown.
                    if (ls_flag.equals("Y")) {

                        // Each field goes through the shared static fields before reaching the
                        // model, so after the loop they hold the last accepted row's values.
                        la_empname = jsonObject.getString("empName");
                        la_frmdate = jsonObject.getString("fromDate");
                        la_todate = jsonObject.getString("toDate");
                        ls_details = jsonObject.getString("details");
                        ls_lopType = jsonObject.getString("lopType");
                        ls_status = jsonObject.getString("status");
                        ls_noOfDays = jsonObject.getString("noOfDays");
                        ls_empCode = jsonObject.getString("empCode");

                        lop_details.setEmpName(la_empname);
                        lop_details.setFromDate(la_frmdate);
                        lop_details.setToDate(la_todate);
                        lop_details.setLop_type(ls_lopType);
                        lop_details.setDetails(ls_details);
                        lop_details.setStatus(ls_status);
                        lop_details.setNoOfDays(ls_noOfDays);
                        lop_details.setEmp_code(ls_empCode);
                        lop.add(lop_details);
                    }
                }

               try {
                   // The adapter is set even when no rows qualify, which clears any earlier list
                   // before the no-data dialog appears.
                   LOPReportAdapter lop_adapter = new LOPReportAdapter(LOPDetailsActivity.this, lop);

                   lop_listview.setAdapter(lop_adapter);
                   if(lop.size()==0)
                   {
                       String info = getString(R.string.No_data_available);
                       dbx.dialogBox(info);
                   }
               }
               catch (Exception e){
                   e.printStackTrace();
               }
            } catch (JSONException e) {

                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

}
