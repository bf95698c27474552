/*
 * Shows the signed-in employee's profile by posting their code, auth token and language to an
 * employee-details web service and filling read-only labels from the JSON reply. onCreate sets the
 * locale and layout direction, binds the views and loads identity from the SessionManager into
 * static fields. If a connection is available, it starts HttpAsyncTask. The task's background step
 * reads those static fields to build the request, and its main-thread step parses the reply into
 * the ls_ strings before setvalue copies them to the screen. With no connection, only a dialog
 * appears and the labels keep their layout defaults.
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
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.dao.ExceptionDao;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tv_ labels are bound but not written to. The edt_ views receive the values. The CodeMaster
 * lists are only ever created empty.
 */
public class MyProfileActivity extends AppCompatActivity {

    TextView tv_empNo,tv_firstnm,tv_lastname,tv_gender,tv_DOB,tv_doj,tv_email,tv_empgroup,tv_subgroup,tv_workLoc,tv_Loctype
            ,tv_hr_name,tv_nationality;

    TextView edt_empNo,edt_firstname,edt_lastname,edt_gender,edt_Dob,edt_doj,edt_email,edt_empgroup,edt_subgroup,
            edt_workloc,edt_loctype,edt_HrName,edt_nationality;

    ExceptionDao eCon;
    WebserviceTask webserviceTask;
    ConnectionDetector connectionDetector;

    String ls_lastname="";
    String ls_empcode="";
    String ls_firstName="";
    String ls_gender="";
    String ls_DOB="";
    String ls_DOJ="";
    String ls_email="";
    String ls_empGroup="";
    String ls_subgroup="";
    String ls_workLoc="";
    String ls_hrreponsi_nm="";
    String ls_nationality="";
    String ls_loc_type="";

    TextView titleView;

    String currentLanguage;
    Dialogbox dbx;

    List<CodeMaster> codMst;
    List<CodeMaster> codMstForGrade = new ArrayList<>();
    List<CodeMaster> workLoc;
    List<CodeMaster> locType;
    List<CodeMaster> empGroup;
    List<CodeMaster> codMstWorkLoc = new ArrayList<>();
    List<CodeMaster> codMstLocType = new ArrayList<>();
    List<CodeMaster> codMstEmpType = new ArrayList<>();

    /**
     * These static fields are filled from the session in onCreate and read later by
     * HttpAsyncTask.doInBackground on a worker thread. Because they are static, a newer instance
     * of this activity overwrites the values any earlier instance's task would read.
     */
    static String str_EncryptCode = "";
    SessionManager session;
    static String empCode = "";
    static String empName = "";
    static String empNameAR = "";
    static CommonConvertInputStream commonConvertInputStream;//for converting input streams

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_emp_profile);

        // The stored preference code selects both the resources and the language name sent to the
        // server. currentLanguage is then overwritten with that name, so it no longer holds the
        // preference code.
        currentLanguage = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(),currentLanguage);

        // Only "kp" switches to right-to-left with "ARABIC". Any other stored value, including an
        // unexpected one, falls through to left-to-right with "ENGLISH".
        if(currentLanguage.equals("kp"))
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            currentLanguage = "ARABIC";
        }
        else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            currentLanguage = "ENGLISH";
        }

        // The default title is hidden and replaced by a custom toolbar view. titleView is looked
        // up from that custom view, so setCustomView must run before the findViewById.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.myprofile));
        titleView.setTextColor(Color.WHITE);

        dbx=new Dialogbox(MyProfileActivity.this);

        codMst=new ArrayList<>();
        workLoc = new ArrayList<>();
        locType = new ArrayList<>();
        empGroup = new ArrayList<>();

        edt_empNo=(TextView)findViewById(R.id.edt_empNo);
        edt_firstname=(TextView)findViewById(R.id.edt_firstname);
        edt_lastname=(TextView)findViewById(R.id.edt_lastname);
        edt_gender=(TextView)findViewById(R.id.edt_gender);
        edt_Dob=(TextView)findViewById(R.id.edt_Dob);
        edt_workloc=(TextView)findViewById(R.id.edt_workloc);
        edt_doj=(TextView)findViewById(R.id.edt_doj);
        edt_email=(TextView)findViewById(R.id.edt_email);
        edt_empgroup=(TextView)findViewById(R.id.edt_empgroup);
        edt_subgroup=(TextView)findViewById(R.id.edt_subgroup);


        tv_empNo=(TextView)findViewById(R.id.tv_empNo);
        tv_firstnm=(TextView)findViewById(R.id.tv_firstnm);
        tv_lastname=(TextView)findViewById(R.id.tv_lastname);
        tv_gender=(TextView)findViewById(R.id.tv_gender);
        tv_DOB=(TextView)findViewById(R.id.tv_DOB);
        tv_doj=(TextView)findViewById(R.id.tv_doj);
        tv_email=(TextView)findViewById(R.id.tv_email);
        tv_empgroup=(TextView)findViewById(R.id.tv_empgroup);
        tv_subgroup=(TextView)findViewById(R.id.tv_subgroup);
        tv_workLoc=(TextView)findViewById(R.id.tv_workLoc);
        tv_Loctype=(TextView)findViewById(R.id.tv_Loctype);
        edt_loctype=(TextView)findViewById(R.id.edt_loctype);
        tv_hr_name=(TextView)findViewById(R.id.tv_hr_name);
        edt_HrName=(TextView)findViewById(R.id.edt_HrName);
        tv_nationality=(TextView)findViewById(R.id.tv_nationality);
        edt_nationality=(TextView)findViewById(R.id.edt_nationality);



        webserviceTask=new WebserviceTask();

        connectionDetector =new ConnectionDetector(getApplicationContext());
        commonConvertInputStream=new CommonConvertInputStream(getApplicationContext());//for converting input streams
        eCon=new ExceptionDao(getApplicationContext());
        session =new SessionManager(getApplicationContext());
        // The session map keys used here must match the keys the SessionManager writes at login. A
        // missing key gives null, which is then sent as-is in the request.
        HashMap<String, String > details=session.getUserDetails();  //employee name
        empName=details.get("empNm");
        empCode=details.get("empCode");
        empNameAR=details.get("empLocalNm");

        str_EncryptCode=details.get("encryptedUsrNm");

        // The request is sent only when a connection is detected. Otherwise the views keep their
        // layout defaults and setvalue never runs.
        if(connectionDetector.isConnectingToInternet()){
            HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
            String webUrl = WebserviceTask.URL + WebserviceTask.EMPLOYEE_MST_URL + WebserviceTask.ST_GETEMP_DETAILS;
            httpAsyncTask.execute(webUrl);
        }else {
            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }

    }

    /**
     * Runs on the first URL passed to execute. onPreExecute blocks the screen with a modal dialog,
     * doInBackground performs the network call, and onPostExecute removes the dialog and fills the
     * views.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MyProfileActivity.this);
            progressDialog.setMessage(MyProfileActivity.this.getString(R.string.loading));
            // The dialog cannot be dismissed by back or outside taps, so the user waits until
            // onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            // accumulate adds each key once here. The request body then looks like
            // {"empCode":"E1","loggedInUser":"E1","authenticationFlag":"…","language":"ENGLISH"}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("empCode", empCode);
                jsonObject.accumulate("loggedInUser", empCode);
                jsonObject.accumulate("authenticationFlag",str_EncryptCode); //key for validating the user
                jsonObject.accumulate("language", currentLanguage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = jsonObject.toString();

            Logger.e("Profile", "Profile "+ urls[0]);


            // The raw response string from WebserviceTask becomes the argument of onPostExecute.
            return webserviceTask.getWEbserviceResult(urls[0], json);
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e("Profile result", "Profile "+ result);

            // The fields are cleared first so that a failed or rejected reply shows blanks rather
            // than values from an earlier run.
            ls_lastname = "";
            ls_empcode = "";
            ls_firstName = "";
            ls_gender = "";
            ls_DOB = "";
            ls_DOJ = "";
            ls_email = "";
            ls_empGroup = "";
            ls_subgroup = "";
            ls_workLoc = "";
            ls_hrreponsi_nm = "";
            ls_nationality = "";
            ls_loc_type="";

            // Dismissal errors are swallowed and the reference is always cleared, so parsing below
            // still runs if the window has already gone.
            try {
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }

            try {
                JSONObject jsonObjectResult = new JSONObject(result);
                // A reply without validateUser, or any missing profile key, throws JSONException.
                // Assignments made before the failing key keep their values, and the rest stay
                // empty.
                if (jsonObjectResult.getString("validateUser").equals("Y")) {

                    // Values pass through getData so that a JSON null, which getString returns as
                    // the text "null", shows as blank.
                    ls_lastname=getData(jsonObjectResult.getString("lastNm"));
                    ls_empcode=getData(jsonObjectResult.getString("empCode"));
                    ls_firstName=getData(jsonObjectResult.getString("firstNm"));
                    ls_gender=getData(jsonObjectResult.getString("gender"));
                    ls_DOB=getData(jsonObjectResult.getString("dob"));
                    ls_DOJ=getData(jsonObjectResult.getString("doj"));
                    ls_email=getData(jsonObjectResult.getString("empEmailId"));
                    ls_empGroup=getData(jsonObjectResult.getString("empType"));
                    ls_subgroup=getData(jsonObjectResult.getString("grade"));
                    ls_workLoc=getData(jsonObjectResult.getString("workPlace"));
                    ls_loc_type=getData(jsonObjectResult.getString("empLocType"));
                    ls_hrreponsi_nm=getData(jsonObjectResult.getString("hrRespPersonNm"));
                    ls_nationality=getData(jsonObjectResult.getString("nationality"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // setvalue runs whether or not parsing succeeded, so the screen is always refreshed
            // from the current field values.
            setvalue();
            super.onPostExecute(result);
        }
        /**
         * Returns data unchanged unless it equals the literal text "null", in which case it
         * returns "". For example, "Smith" stays "Smith" and "null" becomes "".
         */
        String getData(String data){
            if((data.equals(null)) && ((data.isEmpty()) && ((data.equals("null")) ))){data = "";}

            if((!data.equals("null"))){return data;}else{return "";}


        }


        void setvalue(){
            // The employee number comes from the session code, not from the empCode in the reply.
            edt_empNo.setText(empCode);
            edt_firstname.setText(ls_firstName);
            edt_lastname.setText(ls_lastname);
            edt_email.setText(ls_email);
            edt_empgroup.setText(ls_empGroup);
            edt_subgroup.setText(ls_subgroup);
            edt_workloc.setText(ls_workLoc);
            edt_loctype.setText(ls_loc_type);
            edt_nationality.setText(ls_nationality);
            edt_gender.setText(ls_gender);

            // Repeats the blanking of last name after it has already been set above, so "null" or
            // empty always ends as an empty label.
            if (ls_lastname.equals("null") || ls_lastname.equals("")){
                edt_lastname.setText("");
            }

            // Only the exact code "IN" is replaced by a localized string. Any other nationality
            // value is shown as received.
            if(ls_nationality.equals("IN")){
                edt_nationality.setText(getString(R.string.Indian));
            }

            edt_Dob.setText(ls_DOB);
            edt_doj.setText(ls_DOJ);
            edt_HrName.setText(ls_hrreponsi_nm);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The framework calls this before onCreate. The activity's base context therefore already
        // uses the stored language when resources are first resolved.
        String lang = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this activity. All other items go to the superclass
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
