/*
 * Shows four report choices and, on opening, loads the option lists those reports need. onCreate
 * reads the user from the session and, when online, starts HttpAsyncTask, which posts a JSON
 * request and on reply fills reportforList and lopStatusList, each led by a prompt entry with an
 * empty id. onClick starts the chosen report screen and passes these lists as serializable extras;
 * the leave report gets none. With no connection the task never runs and the lists stay empty.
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
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView titleView;
    CardView btnLeaveReport, btnAbsentismReport, btnAverageWorkHours, btnlopReport;
    ConnectionDetector connectionDetector;
    WebserviceTask webserviceTask;
    Dialogbox dbx;
    String TAG = getClass().getSimpleName();
    /**
     * Both lists are filled only in HttpAsyncTask.onPostExecute and read in onClick, both on the
     * main thread.
     */
    List<CodeMaster> reportforList = new ArrayList<>();
    List<CodeMaster> lopStatusList = new ArrayList<>();
    String user_Id = "", active_count = "";
    SessionManager sessionManager;

    /**
     * Applies the saved language to the base context before the layout is inflated, so resources
     * load in that language.
     */
    protected void attachBaseContext(Context base) {
        String langPref = Constants.getPreference(base,Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(base,new Locale(langPref)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports);

        String LANG = Constants.getPreference(getApplicationContext(),Constants.LANG);
        Constants.updateResources(getApplicationContext(), LANG);

        // kp selects a right-to-left layout; the call needs API 17 or later.
        if(LANG.equals("kp")){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        sessionManager = new SessionManager(this.getApplicationContext());
        // The userNm value is sent twice in the request below, as both userId and empCode.
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_Id = user.get("userNm");
        active_count = user.get("activeLevelCnt");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.reports));
        titleView.setTextColor(Color.WHITE);

        webserviceTask = new WebserviceTask();
        dbx = new Dialogbox(this);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        // The fetch runs only with a connection; otherwise a dialog is shown and reports opened
        // later receive empty lists.
        if (connectionDetector.isConnectingToInternet()) {
            new HttpAsyncTask().execute(WebserviceTask.getURL() + WebserviceTask.REPORT_URL + WebserviceTask.ST_GET_DDFORREPORT);
        } else {
            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }

        // Listeners are set after the task starts, but its non-cancelable progress dialog covers
        // the screen until onPostExecute, so taps normally come after the lists are filled.
        btnLeaveReport = (CardView) findViewById(R.id.btnLeaveReport);
        btnAbsentismReport = (CardView) findViewById(R.id.btnAbsentismReport);
        btnAverageWorkHours = (CardView) findViewById(R.id.btnAverageWorkHours);
        btnlopReport = (CardView) findViewById(R.id.btnlopReport);

        btnLeaveReport.setOnClickListener(this);
        btnAbsentismReport.setOnClickListener(this);
        btnAverageWorkHours.setOnClickListener(this);
        btnlopReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // These report screens take the lists as Serializable extras; the cast is valid
            // because both fields are ArrayLists.
            case R.id.btnAbsentismReport:
                intent = new Intent(getApplicationContext(), AbsentismReport.class);
                intent.putExtra("reportforList", (Serializable) reportforList);
                startActivity(intent);
                break;
            case R.id.btnAverageWorkHours:
                intent = new Intent(getApplicationContext(), AverageReport.class);
                intent.putExtra("reportforList", (Serializable) reportforList);
                startActivity(intent);
                break;
            case R.id.btnLeaveReport:
                startActivity(new Intent(getApplicationContext(), LeaveReport.class));
                break;
            case R.id.btnlopReport:
                intent = new Intent(getApplicationContext(), LOPReport.class);
                intent.putExtra("reportforList", (Serializable) reportforList);
                intent.putExtra("lopStatusList", (Serializable) lopStatusList);
                startActivity(intent);
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this activity; other items fall through to the default handling.
                Intent refresh = new Intent();
                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be closed by back or an outside tap, so the screen waits until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(ReportsActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONObject requestObject = new JSONObject();
            String language = "";
            try {

                // The saved language also sets the request's language field: kp becomes ARABIC,
                // anything else ENGLISH.
                String LANG = Constants.getPreference(getApplicationContext(),Constants.LANG);
                Constants.updateResources(getApplicationContext(), LANG);

                if(LANG.equals("kp")){
                    language = "ARABIC";
                }else{
                    language = "ENGLISH";
                }

                // On a fresh JSONObject, accumulate acts like put, since each key is added once.
                requestObject.accumulate("userId", user_Id);
                requestObject.accumulate("language", language);
                requestObject.accumulate("activeLevelCnt", active_count);
                requestObject.accumulate("empCode", user_Id);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If building the request failed partway, the keys added so far are still sent.
            String json = requestObject.toString();
            // args[0] is the report dropdown URL built in onCreate.
            String webServiceResult = webserviceTask.getWEbserviceResult(args[0], json);
            Logger.e("ReportsActivity url", "ReportsActivity url" + args[0]);
            Logger.e("ReportsActivity json", "ReportsActivity json" + json);
            return webServiceResult;

        }



        @Override
        protected void onPostExecute(String result) {
            Logger.e("ReportsActivity result", "ReportsActivity result" + result);
            try {
                // Dismissal errors are ignored and the field is cleared either way, so a failed
                // dismissal never stops the parsing below.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                // ignored
            } finally {
                progressDialog = null;
            }

            JSONObject jsonObject = null;
            JSONArray jsonArray = null;
            try {
                // Clearing first means a reply without reportToList leaves this list empty and
                // lopStatusList unchanged, since the exception skips the rest.
                reportforList.clear();
                jsonObject = new JSONObject(result);
                jsonArray = jsonObject.getJSONArray("reportToList");
                // A prompt with an empty id is put at index 0 of each list, so the server's
                // entries start at index 1.
                CodeMaster reportforPrompt = new CodeMaster();
                reportforPrompt.setCodeDesc(getString(R.string.auth_prompt));
                reportforPrompt.setCodeId("");
                reportforList.add(reportforPrompt);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    CodeMaster reportfor = new CodeMaster();
                    // optString yields an empty string for a missing description or codeId instead
                    // of throwing.
                    reportfor.setCodeDesc(jsonObject1.optString("description"));
                    reportfor.setCodeId(jsonObject1.optString("codeId"));
                    reportforList.add(reportfor);
                }


                //Fetch LOP Status Data
                JSONArray lopStatusArray = jsonObject.getJSONArray("lopStatusList");
                lopStatusList.clear();
                CodeMaster lopStatusPrompt = new CodeMaster();
                lopStatusPrompt.setCodeDesc(getString(R.string.auth_prompt));
                lopStatusPrompt.setCodeId("");
                lopStatusList.add(lopStatusPrompt);

                for (int i = 0; i < lopStatusArray.length(); i++) {
                    JSONObject jsonObject1 = lopStatusArray.getJSONObject(i);
                    CodeMaster lopStatus = new CodeMaster();
                    lopStatus.setCodeDesc(jsonObject1.optString("description"));
                    lopStatus.setCodeId(jsonObject1.optString("codeId"));
                    lopStatusList.add(lopStatus);
                }



            } catch (JSONException e) {
                e.printStackTrace();
                // A reply without the lists (an error page or a failed call's "") is shown as a
                // failure.
                dbx.dialogBox(getString(R.string.ADMIN_ERROR));
            }
            super.onPostExecute(result);
        }

    }


}
