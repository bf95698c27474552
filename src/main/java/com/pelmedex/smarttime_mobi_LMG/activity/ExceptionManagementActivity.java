/*
 * Shows the exception-management menu in the language stored in preferences and opens the
 * new-request, approval or previous-request screens. onCreate sets the layout direction from that
 * language. It then reads the user's details from the session to decide whether the approval card
 * is shown. If the device is online, it starts HttpAsyncTask, which posts the user's code,
 * encrypted name, country code and language to a status endpoint and saves the returned
 * excpStatusMap and excpReasonMap as preferences. A launching intent that carries a recognised
 * gotoPage extra jumps straight to the matching screen. The task reads empCode, str_EncryptCode
 * and currentLanguage, so it is started only after onCreate has filled them.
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
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionManagementActivity extends AppCompatActivity implements View.OnClickListener{

    String TAG = getClass().getSimpleName();

    CardView btnExceptionRequest,btnExceptionApproval,btnViewPreviousRequest;

    ConnectionDetector connectionDetector;

    CommonConvertInputStream convertInputStream;

    SessionManager session;
    WebserviceTask webserviceTask;
    Dialogbox dbx;

    TextView titleView;


    /**
     * Every field starts as an empty string. currentLanguage is later replaced by "ARABIC" or
     * "ENGLISH", which is the form sent to the server, not the stored preference code.
     */
    String lg_module_id ="", empNm="",empCode ="",str_EncryptCode="",currentLanguage ="",notiMsg="",reqId ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exception);
        // Only the stored value "kp" selects ARABIC and right-to-left layout; any other value
        // selects ENGLISH and left-to-right. Setting the layout direction needs API 17, so older
        // devices keep their default direction.
        currentLanguage = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), currentLanguage);
        if(currentLanguage.equals("kp")) {
            currentLanguage = "ARABIC";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            currentLanguage = "ENGLISH";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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
        titleView.setText(getString(R.string.Exceptionmang));
        titleView.setTextColor(Color.WHITE);

        btnExceptionRequest = (CardView)findViewById(R.id.btnExceptionRequest);
        btnExceptionApproval = (CardView)findViewById(R.id.btnExceptionApproval);
        btnViewPreviousRequest = (CardView)findViewById(R.id.btnViewPreviousRequest);

        session = new SessionManager(getApplicationContext());

        btnExceptionRequest.setOnClickListener(this);
        btnExceptionApproval.setOnClickListener(this);
        btnViewPreviousRequest.setOnClickListener(this);

        dbx = new Dialogbox(ExceptionManagementActivity.this);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        convertInputStream = new CommonConvertInputStream(getApplicationContext());

        session = new SessionManager(getApplicationContext());
        HashMap<String,String>user;

        // If moduleId is absent, the equals call below throws. The catch then leaves the approval
        // card at the visibility the layout gives it, while the fields already read keep their
        // values.
        try{
            user  = session.getUserDetails();
            lg_module_id = user.get("moduleId");
            empNm 		=  user.get("empNm");
            empCode 	=  user.get("empCode");
            str_EncryptCode = user.get("encryptedUsrNm");

            // Only the exact module id "02.MANAGER_DASHBOARD" shows the approval card; every other
            // module hides it.
            if(lg_module_id.equals("02.MANAGER_DASHBOARD")){
                btnExceptionApproval.setVisibility(View.VISIBLE);
            }else {
                btnExceptionApproval.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The status request runs each time onCreate runs. When offline, a dialog is shown
        // instead, and the stored maps keep whatever values they had before.
        if(connectionDetector.isConnectingToInternet()) {
            // The endpoint is the three WebserviceTask constants joined in order: base URL,
            // exception path, status path.
            String  url = WebserviceTask.URL+WebserviceTask.EXCEPTION_URL+WebserviceTask.ST_EXC_STATUS_URL;
            new HttpAsyncTask().execute(url);
        }else {
            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }

        // Opened from a notification, gotoPage picks the screen to forward to, and reqId is passed
        // along. The forwarded screen starts on top of this menu, so Back returns here, and the
        // status task started above keeps running. A missing or unrecognised gotoPage leaves the
        // user on the menu.
        Intent intent = getIntent();
        if(intent != null){
            notiMsg = intent.getStringExtra("gotoPage");
            reqId = intent.getStringExtra("reqId");

            if(notiMsg != null ){
                if(notiMsg.equalsIgnoreCase("EXCEPTION_PENDING_APPROVAL")){//exc approve screen
                    Intent ee = new Intent(getApplicationContext(),ExceptionApp_Activity.class);
                    ee.putExtra("OnLoad",true);
                    ee.putExtra("gotoPage",notiMsg);
                    ee.putExtra("reqId",reqId);
                    startActivity(ee);
                }else if(notiMsg.equalsIgnoreCase("EXCEPTION_APPROVED")||notiMsg.equalsIgnoreCase("EXCEPTION_REJECTED")||notiMsg.equalsIgnoreCase("EXCEPTION_APPROVE_REJECT")){ //exc request to view previous request
                    Intent ee = new Intent(getApplicationContext(),ExcSearchPreviousRequest_Activity.class);
                    ee.putExtra("OnLoad",true);
                    ee.putExtra("reqId",reqId);
                    ee.putExtra("gotoPage",notiMsg);
                    startActivity(ee);
                }
            }
        }



    }

    /**
     * Runs before onCreate and wraps the base context in the stored language's locale so resources
     * load in that language. onCreate also calls updateResources with the same preference.
     */
    @Override
protected void attachBaseContext(Context newBase) {
    String language = Constants.getPreference(newBase, Constants.LANG);
    super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(language)));

}
    @Override
    protected void onStart() {
        super.onStart();

    }



    /**
     * Each card opens its own screen. The approval and previous-request screens get OnLoad set to
     * true, but unlike the notification path they get no gotoPage or reqId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnExceptionRequest:{
                startActivity(new Intent(getApplicationContext(), ExceptionNewReqActivity.class));
            }break;
            case R.id.btnExceptionApproval:{
                Intent ee = new Intent(getApplicationContext(), ExceptionApp_Activity.class);
                ee.putExtra("OnLoad",true);
                startActivity(ee);
            }break;
            case R.id.btnViewPreviousRequest:{
                Intent ee =  new Intent(getApplicationContext(), ExcSearchPreviousRequest_Activity.class);
                ee.putExtra("OnLoad",true);
                startActivity(ee);
            }break;
        }
    }

    /**
     * The Up button finishes this activity, which returns to whatever activity lies beneath it in
     * the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
        {
            Intent iD = new Intent();
            iD.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the exception status and reason maps. A modal loading dialog is shown on the UI
     * thread, the request is built and sent on a background thread, and the reply is parsed back
     * on the UI thread.
     */
    private class HttpAsyncTask extends AsyncTask<String,Void,String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ExceptionManagementActivity.this);
            progressDialog.setMessage(ExceptionManagementActivity.this.getResources().getString(R.string.loading));
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute closes it, whether parsing succeeds or fails.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            JSONObject jsonObject = new JSONObject();
            String locale = Constants.getPreference(getApplicationContext(), "");
            // Each key is added once to a new object, so accumulate acts like put here. If it
            // throws, the partly filled object is still sent.
            try {

                jsonObject.accumulate("loggedInUser", empCode);
                jsonObject.accumulate("authenticationFlag", str_EncryptCode);
                jsonObject.accumulate("countryCode", locale);
                jsonObject.accumulate("language", currentLanguage);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            Logger.e(TAG, "status list urls"  + urls[0]);
            Logger.e(TAG, "status list json" + json);
            // The raw response string, whatever the server returned, goes unchanged to
            // onPostExecute.
            return webserviceTask.getWEbserviceResult(urls[0], json);
        }

        @Override
        protected void onPostExecute(String s) {
            Logger.e(TAG,"status result"+s);
            try {
                // If s is not valid JSON, this throws, the catch closes the dialog, and both
                // preferences keep their old values.
                JSONObject jsonObject = new JSONObject(s);

                // optString returns an empty string for a missing key, so a reply lacking either
                // map overwrites the saved value with an empty string. Both maps are saved as
                // plain strings.
                Constants.setPreference(getApplicationContext(), "excpStatusMap", jsonObject.optString("excpStatusMap"));
                Constants.setPreference(getApplicationContext(), "excpReasonMap", jsonObject.optString("excpReasonMap"));
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } finally {
                // Runs after either branch, dropping the reference so a closed dialog is never
                // dismissed again.
                progressDialog = null;
            }
        }
    }



}
