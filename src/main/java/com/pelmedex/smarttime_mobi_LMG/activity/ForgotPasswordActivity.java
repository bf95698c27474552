/*
 * Runs the password-reset screen. On creation it fetches the list of security questions and fills
 * the spinner with a "Select" placeholder followed by the question texts. The user then enters a
 * login ID, picks a question and types an answer. On submit, the login ID, the selected question's
 * ID and the lower-cased answer are posted to the forgot-password service. The service's errorMsg
 * is shown in a dialog whose OK button closes the screen. The spinner listener keeps the selected
 * question's ID in a static field, and the submit request reads it from there.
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
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edttxtsecurtyans;
    Button btncancel,btbsubmit;
    Dialogbox dbx;
    /**
     * Static, so these session values are shared by every instance of this screen and are
     * overwritten each time one is created.
     */
    static String empNm="";
    static String empCode="";
    TextView titleView;
    static
    TextView etUserNm;
    Spinner spnsecurityques;
    TextView textView1,textView2,textView3;
    /**
     * Holds one entry (ID and text) for each question in the service response, in response order,
     * without the placeholder; the spinner listener searches it by question text.
     */
    ArrayList<SecurityModel> securityModels;
    /**
     * Spinner labels: index 0 is the "Select" placeholder inserted when the list loads, followed
     * by the question texts in the same order as securityModels.
     */
    ArrayList<String> questionList = new ArrayList<String>();
    String ls_Username = "";
    String ls_SecurityAns = "";
    /**
     * Static: it is set by the spinner listener and sent as "securityQuestion" in the reset
     * request. Selecting the placeholder matches no question, so the value from an earlier
     * selection stays in place.
     */
    private static  String security_Id="";
    WebserviceTask webserviceTask;
    static CommonConvertInputStream commonConvertInputStream;
    ConnectionDetector connectionDetector;
    SessionManager sessionManager;



    int ls_securityId;
    private static String security_Name ="";

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_lyt);

        // Applies the stored language to the app resources; language code "kp" switches the whole
        // window to right-to-left layout, and any other code uses left-to-right.
        String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), lang);
        if(lang.equals("kp")){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else{
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }


        // Replaces the default title with the custom toolbar layout so the title text can be
        // coloured white.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.resetPassword));
        titleView.setTextColor(Color.WHITE);

        dbx = new Dialogbox(this);
        securityModels = new ArrayList<SecurityModel>();
        spnsecurityques = (Spinner) findViewById(R.id.spnsecurityques);
        edttxtsecurtyans = (EditText) findViewById(R.id.edttxtsecurtyans);
        btncancel = (Button) findViewById(R.id.btncancel);
        btncancel.setOnClickListener(this);

        btbsubmit = (Button) findViewById(R.id.btbsubmit);
        btbsubmit.setOnClickListener(this);
        etUserNm = (TextView) findViewById(R.id.etUserNm);

        textView1 = (TextView) findViewById(R.id.tv_day);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        commonConvertInputStream = new CommonConvertInputStream(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());

        // The employee name and code from the session are kept in static fields but are not part
        // of either request built here.
        HashMap<String, String> user = sessionManager.getUserDetails();
        empNm = user.get("empNm");
        empCode = user.get("empCode");
        // Captures whatever the field holds at creation; onClick reads the field again before
        // sending, so the value read at submit time is the one posted.
        ls_Username = etUserNm.getText().toString();

        // The question list is requested only when a connection is detected; otherwise the spinner
        // stays empty and a dialog asks the user to check the connection.
        if (connectionDetector.isConnectingToInternet()) {
            String Url = WebserviceTask.URL + WebserviceTask.LOGIN_URL + WebserviceTask.ST_GetSecurityQueDD;
            new HttpAsyncTaskSecurity().execute(Url);
        } else {
            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }

        // Maps the chosen label back to its question, because the spinner adapter holds only
        // strings.
        spnsecurityques.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares by text, so if two questions share the same text the later one wins.
                // For example, with labels ["Select", A, B], choosing position 2 stores B's ID and
                // text.
                for (SecurityModel securityModel : securityModels) {
                    if (securityModel.getQuestionnam().equals(spnsecurityques.getSelectedItem().toString())) {
                        security_Id = securityModel.getQustionId();
                        security_Name = securityModel.getQuestionnam();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the stored locale before the activity loads any resources, so
        // the strings used in onCreate come from the right language.
        String lang = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, but the method still falls through to the superclass
        // result instead of returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent myIntent = new Intent();
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }



    private void hideKeyboard() {
        View view = getCurrentFocus();
        // Nothing to hide when no view has focus; the window token comes from the focused view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The checks run in order (login ID, question, answer) and stop at the first one that
        // fails, so only one toast appears per tap.
        if (i == R.id.btbsubmit) {
            if (etUserNm.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.enterUserName), Toast.LENGTH_SHORT).show();
                return;
            }
            // Position 0 is the "Select" placeholder, so a real question must be chosen.
            if (spnsecurityques.getSelectedItemPosition() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.securityQue), Toast.LENGTH_SHORT).show();
                return;
            }
            if (edttxtsecurtyans.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.securityAns), Toast.LENGTH_SHORT).show();
                return;
            }
            ls_Username = etUserNm.getText().toString();
            // The answer is lower-cased before sending, so the typed letter case does not affect
            // the answer sent to the service.
            ls_SecurityAns = edttxtsecurtyans.getText().toString().toLowerCase();
            if (connectionDetector.isConnectingToInternet()) {
                String Url = WebserviceTask.URL + WebserviceTask.LOGIN_URL + WebserviceTask.ST_FORGOTPASSOWRD;
                new HttpAsyncTask().execute(Url);
            } else {
                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
            }

        } else if (i == R.id.btncancel) {
            finish();
        }
    }

    /**
     * Posts the reset request off the main thread and shows the service's message when it returns.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            // The progress dialog cannot be dismissed by the back key or an outside touch, which
            // blocks further taps until onPostExecute removes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Builds the body from the fields set in onClick and the static security_Id. A JSON
            // error is only printed, and whatever was added so far is still sent.
            JSONObject js = new JSONObject();
            try {
                js.accumulate("loginId", ls_Username);
                js.accumulate("securityQuestion", security_Id);
                js.accumulate("securityAnswer", ls_SecurityAns);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = js.toString();
            return webserviceTask.getWEbserviceResult(urls[0],
                    json);
        }

        protected void onPostExecute(String result) {
            try {
                // Dismissal is wrapped in try/catch and the reference is cleared in finally, so a
                // failing dismiss cannot stop the result handling.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }
            // A screen destroyed while the request ran (rotated or recreated) has no window left
            // for the dialog.
            if (isDestroyed()) {
                super.onPostExecute(result);
                return;
            }

            // If the result cannot be parsed or has no errorMsg, the exception is printed and the
            // dialog opens with an empty message.
            String Msg = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                Msg = jsonObject.getString("errorMsg");

            } catch (JSONException e) {
                e.printStackTrace();

            }
            AlertDialog.Builder builder;

            // The OK button finishes the activity, so the screen closes whatever message the
            // service sent.
            builder = new AlertDialog.Builder(ForgotPasswordActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage(Msg);
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // Looks up the framework's alert title view by resource name; it may be missing, hence
            // the null check.
            TextView alertTitle = (TextView) alert.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
            if (alertTitle != null) {
                alertTitle.setGravity(Gravity.CENTER);
            }
            TextView alertMessage = (TextView) alert.findViewById(android.R.id.message);
            alertMessage.setGravity(Gravity.CENTER);
            Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            // The positive button is restyled with the app's selector drawable and white text
            // after show(), because the button exists only once the dialog is shown.
            btnPositive.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
            btnPositive.setTextColor(Color.WHITE);
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the security questions that fill the spinner; started once from onCreate.
     */
    class HttpAsyncTaskSecurity extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // This service call takes no parameters, so an empty body is posted.
            String json = "";

            return webserviceTask.getWEbserviceResult(urls[0],
                    json);
        }

        protected void onPostExecute(String result) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }
            JSONObject jso = null;
            try {
                jso = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Nothing to populate when the response could not be parsed
            if (jso == null) {
                super.onPostExecute(result);
                return;
            }

            try {

                JSONArray jsonArray = jso.getJSONArray("questionList");
                // Inserted at the front before the questions are added. This puts the placeholder
                // at position 0, which onClick treats as "no question chosen". If the questionList
                // key is missing, the placeholder is already added but no adapter is set.
                questionList.add(0,"Select");
                ArrayAdapter<String> questionAdapter = null;
                // optString returns an empty string for a missing key instead of throwing, so a
                // question entry without an ID or text is still added.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jso = jsonArray.getJSONObject(i);

                    SecurityModel securityModel = new SecurityModel();
                    securityModel.setQustionId(jso.optString("securityQuestionId"));

                    securityModel.setQuestionnam(jso.optString("securityQuestion"));

                    securityModels.add(securityModel);

                    questionList.add(jso.optString("securityQuestion"));

                }

                // For a response with two questions, the adapter gets ["Select", q1, q2] while
                // securityModels holds just the two questions.
                questionAdapter = new ArrayAdapter<String>(ForgotPasswordActivity.this, R.layout.spinner_item, questionList);

                spnsecurityques.setAdapter(questionAdapter);
                // Selecting the placeholder fires the listener, which finds no match and leaves
                // security_Id unchanged.
                spnsecurityques.setSelection(0);

                questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            } catch (JSONException e) {
                e.printStackTrace();

            }

            super.onPostExecute(result);
        }

    }


}
