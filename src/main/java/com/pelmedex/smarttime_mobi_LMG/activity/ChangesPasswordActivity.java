/*
 * Android screen where a user changes their password and chooses a security question and answer.
 * onCreate takes the user's identity from intent extras when the boolean extra PASSWORD_FLAG is
 * true, and otherwise from SessionManager. It stores that identity in static fields and, if a
 * connection is available, starts two background requests: HttpAsyncTask fills the password-policy
 * text and HttpAsyncTaskSecurity fills the question spinner. The save button validates the inputs,
 * copies them into the static fields and starts HttpChangePasswordAsyncTask, which posts them. A
 * reply whose updatedSuccessfully value is "true" shows a dialog, and its OK button logs the
 * session out and closes the screen. The tasks read the static fields from a background thread, so
 * those fields must be assigned before execute is called.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.SecurityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is used to run all the operation and implement all the logics of screen change_password_lyt.xml
 */
public class ChangesPasswordActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * The static fields here are shared by every instance of this screen and read by the inner
     * tasks. onCreate and the save handler overwrite them before each request.
     */
    EditText edtCurrentPassword,edtNewPassword,edtConfirmPassword;
    TextView tv_name,tv_password,tv_email,empcode,tv_pass ;
    Button btnsave,btncancel;
    static CommonConvertInputStream commonConvertInputStream;
    static String currentPass = "";
    static String newPassword = "";
    static String confirmPassword = "";
    SessionManager session = null;
    Dialogbox dbx;
    TextView tv_passpolicy;
    TextView titleView;
    LinearLayout chngpasslayout;
    CheckBox checkpassword;
    WebserviceTask webserviceTask;
    ConnectionDetector connectionDetector;
    static String empNm = "";
    static String user_Id="";
    static String active_count="";
    static String str_EncryptCode = "";
    static String empCode = "";
    /**
     * Question id sent as securityQuestion. It is set only by the spinner listener when the
     * selected text matches a loaded question, so it stays at its previous value, initially empty,
     * until a real question is selected.
     */
    private static String security_Id="";
    private static String security_Name="";
    /**
     * Login id and encrypted id from the intent. They are filled only on the PASSWORD_FLAG path
     * and are also copied into the static user_Id and str_EncryptCode.
     */
    String lc_UserId = "";
    String lc_EncryptCode = "";
    /**
     * Security answer as typed, lower-cased in the save handler before it is sent.
     */
    String ls_SecurityAns = "";
    /**
     * One SecurityModel per question from the server, in response order, searched by question text
     * when the spinner selection changes.
     */
    ArrayList<SecurityModel> securityModels;
    EditText edtSecurtyans;
    Spinner spnsecurityques;
    boolean password_flag=false;
    /**
     * Spinner entries: index 0 is the localized "select" placeholder and each later index holds
     * one question text, so spinner positions are one ahead of securityModels.
     */
    ArrayList<String> questionList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_lyt);
        // Mirrors the whole window for right-to-left layout when the stored LANG preference equals
        // "kp", and uses left-to-right for any other value.
        if (Constants.getPreference(getApplicationContext(), Constants.LANG).equals("kp")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.changepassword));
        titleView.setTextColor(Color.WHITE);
        dbx=new Dialogbox(this);
        securityModels = new ArrayList<SecurityModel>();
        spnsecurityques = (Spinner) findViewById(R.id.spnsecurityques);
        edtSecurtyans = (EditText) findViewById(R.id.edtSecurtyans);
        btnsave = (Button) findViewById(R.id.btnsave);
        btncancel = (Button) findViewById(R.id.btncancel);
        tv_name = (TextView)findViewById(R.id.tv_name);
        chngpasslayout = (LinearLayout)findViewById(R.id.chngpasslayout);
        tv_password= (TextView)findViewById(R.id.tv_password);
        tv_email= (TextView)findViewById(R.id.tv_email);
        empcode = (TextView)findViewById(R.id.empcode);
        tv_pass = (TextView)findViewById(R.id.tv_pass);
        tv_passpolicy=(TextView)findViewById(R.id.tv_passpolicy);
        checkpassword = (CheckBox)findViewById(R.id.checkpassword);
        edtCurrentPassword = (EditText) findViewById(R.id.name);
        edtNewPassword = (EditText) findViewById(R.id.email);
        edtConfirmPassword = (EditText) findViewById(R.id.password);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        commonConvertInputStream = new CommonConvertInputStream(getApplicationContext());

        // Chooses where the identity comes from; a missing extra counts as false, so the session
        // branch is used.
        password_flag = getIntent().getBooleanExtra("PASSWORD_FLAG", false);
        if (password_flag) {
            lc_UserId = getIntent().getStringExtra("LOGIN_ID");
            lc_EncryptCode = getIntent().getStringExtra("ENCRYPTED_ID");
            empNm =  getIntent().getStringExtra("PASSWORD_EMP_NAME");
            empCode = getIntent().getStringExtra("PASSWORD_EMP_CODE");
            user_Id =lc_UserId;
            str_EncryptCode = lc_EncryptCode;
            // The PASSWORD_FLAG path shows the login id, while the session path below shows the
            // employee code.
            empcode.setText("Username : "+lc_UserId);
        } else {

            session = new SessionManager(getApplicationContext());
            // Reads the logged-in user's details by key; activeLevelCnt is stored here but not
            // used anywhere else on this screen.
            HashMap<String, String> userDetails = session.getUserDetails();
            empNm = userDetails.get("empNm");
            empCode = userDetails.get("empCode");
            user_Id = userDetails.get("userNm");
            active_count = userDetails.get("activeLevelCnt");
            str_EncryptCode = userDetails.get("encryptedUsrNm");

            // These field values are read at creation time, but the save handler overwrites all
            // three statics with the current field text before any change request is sent.
            currentPass = edtCurrentPassword.getText().toString();
            newPassword = edtNewPassword.getText().toString();
            confirmPassword = edtConfirmPassword.getText().toString();
            edtCurrentPassword.clearFocus();
            edtNewPassword.clearFocus();
            edtConfirmPassword.clearFocus();

            empcode.setText("Username : "+empCode);
        }



        // Hides any open keyboard and moves focus to the container, so no password field gets
        // focus and opens the keyboard when the screen appears.
        hideKeyboard();
        chngpasslayout.requestFocus();
        // Tapping empty space in the container also hides the keyboard.
        chngpasslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        btnsave.setOnClickListener(this);
        btncancel.setOnClickListener(this);

        // The policy request and the question request run in parallel and only when a connection
        // is detected. When offline, a dialog is shown and neither the policy text nor the spinner
        // is filled.
        if (connectionDetector.isConnectingToInternet()) {
            new HttpAsyncTask().execute(WebserviceTask.URL+WebserviceTask.LOGIN_URL+WebserviceTask.ST_CHANGEPASSWORD);
            // Get Security Items
            new HttpAsyncTaskSecurity().execute(WebserviceTask.URL+ WebserviceTask.LOGIN_URL + WebserviceTask.ST_GetSecurityQueDD);
        }
        else {
            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }

        // Toggles visibility of all three password fields together: checked shows plain text
        // through HideReturnsTransformationMethod, and unchecked masks the text again.
        checkpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!b){
                    edtCurrentPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else{
                    edtCurrentPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        spnsecurityques.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Scans every model and compares question text, so when two questions share a text
                // the last one wins. The placeholder at position 0 matches no model, which leaves
                // security_Id unchanged.
                for (SecurityModel model : securityModels) {
                    if (model.getQuestionnam().equals(spnsecurityques.getSelectedItem().toString())) {
                        security_Id = model.getQustionId();
                        security_Name = model.getQuestionnam();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context in one built for the locale named by the LANG preference before
        // the activity's resources are used, so every getString call on this screen returns text
        // in that language.
        String lang = Constants.getPreference(base, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(base, new Locale(lang)));
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * set onclick listener event
     */
    @Override
    public void onClick(View view) {
        // Save checks, in order, current password, new password, confirm password, question
        // position and answer. The first failed check shows a toast and stops. New and confirm are
        // not compared here; both are sent as separate fields.
        switch (view.getId()) {
            case R.id.btnsave:if(edtCurrentPassword.getText().toString().isEmpty())
                                {
                                    Toast.makeText(getApplicationContext(), "Please enter password ", Toast.LENGTH_SHORT).show();
                                } else if(edtNewPassword.getText().toString().isEmpty())
                                {
                                    Toast.makeText(getApplicationContext(), "Please enter new password ", Toast.LENGTH_SHORT).show();
                                } else if(edtConfirmPassword.getText().toString().isEmpty())
                                {
                                    Toast.makeText(getApplicationContext(), "Please enter confirm password ", Toast.LENGTH_SHORT).show();
                                }
                                else if(spnsecurityques.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getApplicationContext(), "Please select security question ", Toast.LENGTH_SHORT).show();
                                } else if(edtSecurtyans.getText().toString().isEmpty()) {
                                Toast.makeText(getApplicationContext(), "Please enter security answer ", Toast.LENGTH_SHORT).show();
                            }
                                else {
                                        // Fresh values are copied into the static fields here
                                        // because HttpChangePasswordAsyncTask reads them on its
                                        // background thread rather than receiving them as
                                        // parameters.
                                        currentPass = edtCurrentPassword.getText().toString();
                                        newPassword = edtNewPassword.getText().toString();
                                        confirmPassword = edtConfirmPassword.getText().toString();
                                        // The answer is lower-cased, so "Blue" and "blue" are
                                        // submitted as the same text.
                                        ls_SecurityAns = edtSecurtyans.getText().toString().toLowerCase();
                                        if (connectionDetector.isConnectingToInternet()) {
                                            new HttpChangePasswordAsyncTask().execute(WebserviceTask.URL+WebserviceTask.LOGIN_URL+WebserviceTask.ST_UPDATEPASSOWRD);
                                        } else {
                                            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                                        }
                                }
                                break;
            // Cancel closes the screen without sending anything; as the last case it needs no
            // break.
            case R.id.btncancel:finish();

        }
    }

    /**
     * handle the action bar home item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The home button in the action bar simply finishes this activity.
            case android.R.id.home:Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Change password
     */
    private class HttpChangePasswordAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Modal, non-cancellable progress dialog shown from onPreExecute until the reply arrives
         * in onPostExecute.
         */
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ChangesPasswordActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Builds the request body from the static fields and ls_SecurityAns; accumulate on a
            // key that is not yet present just stores the value. A JSONException is logged, and
            // whatever was added so far is still sent.
            JSONObject jsonLoginObject = new JSONObject();
            try {
                jsonLoginObject.accumulate("userId", user_Id);
                jsonLoginObject.accumulate("password", currentPass);
                jsonLoginObject.accumulate("newPassword", newPassword);
                jsonLoginObject.accumulate("confirmNewPwd", confirmPassword);
                jsonLoginObject.accumulate("authenticationFlag", str_EncryptCode);
                jsonLoginObject.accumulate("securityQuestion", security_Id);
                jsonLoginObject.accumulate("securityAnswer", ls_SecurityAns);
                jsonLoginObject.accumulate("empName", empNm);
                jsonLoginObject.accumulate("empCode", empCode);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonLoginObject.toString();
            // Returns the raw response text, which onPostExecute parses on the UI thread.
            return webserviceTask.getWEbserviceResult(urls[0], json);
        }
        @Override
        protected void onPostExecute(String responseResult) {
            try {
                // Any exception from dismissing is logged, and the reference is cleared in every
                // case so the dialog is not reused.
                if (progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }
           String updatedFlag = "";
            try {
                // An errorMsg key takes precedence: its text is shown in an alert and the method
                // returns before the success check. If parsing fails, updatedFlag stays empty and
                // nothing is shown.
                JSONObject jsonObject = new JSONObject(responseResult);
                if (jsonObject.has("errorMsg")) {
                    String errorMessage = jsonObject.getString("errorMsg");
                    Dialogbox dbx=new Dialogbox(ChangesPasswordActivity.this);
                    dbx.commonAlertDialog(errorMessage);
                    return;
                }
                if (jsonObject.has("updatedSuccessfully")) {
                    updatedFlag = jsonObject.getString("updatedSuccessfully");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the exact string "true" counts as success; "false", a missing key or any other
            // value leaves the screen open with no message.
            if (updatedFlag.equals("true")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ChangesPasswordActivity.this);
                builder.setMessage(getString(R.string.passwordchangesuccess))
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // OK logs out the stored session and closes this screen,
                                        // so the user has to sign in again with the new password.
                                        session = new SessionManager(getApplicationContext());
                                        session.logoutUser();
                                        finish();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();

                // Looks up the framework's alertTitle view id by name in order to center the
                // dialog title; the null check covers dialogs where that view is not found.
                int titleId = getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android");
                TextView titleView = (TextView) alert.findViewById(titleId);
                if (titleView != null) {
                    titleView.setGravity(Gravity.CENTER);
                }
                // Centers the message text; android.R.id.message is the standard message view of
                // an AlertDialog with a message set.
                TextView messageView = (TextView) alert.findViewById(android.R.id.message);
                messageView.setGravity(Gravity.CENTER);

                // The positive button gets the app's selector background and white text; this must
                // happen after show(), because getButton returns the button only once the dialog
                // is created.
                Button Postivebutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                Postivebutton.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                Postivebutton.setTextColor(Color.WHITE);
            }
            super.onPostExecute(responseResult);
        }
    }


    /**
     * Get Security details and populate on spinner
     */
    class HttpAsyncTaskSecurity extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Sends an empty body; the question list needs no user identity.
            return webserviceTask.getWEbserviceResult(urls[0],"");
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonroot = null;
            JSONObject question = null;
            try {
                jsonroot = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Nothing to populate when the response could not be parsed
            if (jsonroot == null) {
                super.onPostExecute(result);
                return;
            }
            try {
                // A reply without a questionList array throws JSONException here, which is logged,
                // and the spinner is left without an adapter.
                JSONArray secuirityArray = jsonroot.getJSONArray("questionList");
                // The placeholder is inserted first, so for a reply with two questions the spinner
                // holds three entries and positions 1 and 2 show those questions.
                questionList.add(0, getResources().getString(R.string.commomselect));
                for (int i = 0; i < secuirityArray.length(); i++) {
                    SecurityModel securityModel = new SecurityModel();
                    question = secuirityArray.getJSONObject(i);
                    // optString yields an empty string for a missing id or text instead of
                    // throwing, so a partial entry still adds a model and a spinner row.
                    securityModel.setQustionId(question.optString("securityQuestionId"));
                    securityModel.setQuestionnam(question.optString("securityQuestion"));
                    securityModels.add(securityModel);
                    questionList.add(question.optString("securityQuestion"));

                }
                // The adapter wraps questionList directly, and the drop-down uses the platform's
                // simple spinner layout while the closed spinner uses R.layout.spinner_item.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ChangesPasswordActivity.this, R.layout.spinner_item, questionList);
                spnsecurityques.setAdapter(dataAdapter);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }



    /**
     * load password policy
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Progress dialog for the policy request, handled the same way as in
         * HttpChangePasswordAsyncTask.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ChangesPasswordActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            JSONObject jsonLoginObject = new JSONObject();
            try {
                // Asks for the policy for the current user id and encrypted flag. The language is
                // always sent as "ENGLISH", whatever the LANG preference holds.
                jsonLoginObject.accumulate("userId", user_Id);
                jsonLoginObject.accumulate("language", "ENGLISH");
                jsonLoginObject.accumulate("authenticationFlag", str_EncryptCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonLoginObject.toString();
            // Posts the JSON body and returns the raw response for onPostExecute.
            return webserviceTask.getWEbserviceResult(urls[0], json);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }
            String passwordPolicy = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing passwordPolicy key or a reply that cannot be parsed throws here,
                // leaving the policy text empty.
                passwordPolicy = jsonObject.getString("passwordPolicy");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The policy view is always set, so a failed request clears it to an empty string.
            tv_passpolicy.setText(passwordPolicy);

            super.onPostExecute(result);
        }
    }
    
}
