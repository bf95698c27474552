/*
 * Signs a user in by sending a user name and password, with language, device token and device id,
 * as JSON to an authentication endpoint on a background task, then acting on the reply. onCreate
 * sets the language choice and the authentication type, and onClick checks the input and starts
 * HttpAsyncTask. onPostExecute copies the response into the activity's fields, then asks for an
 * app update, shows a password or error dialog, or stores a session and opens the dashboard. The
 * request and the response share state through instance fields such as loginId, pass, lang,
 * authenticateType and lg_errormsg. These must be set before the task runs and are read only after
 * it finishes.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the login button, the forgot-password button and the
 * authentication-type field, each dispatched by view id in onClick.
 */
public class LoginActivity_ extends AppCompatActivity implements android.view.View.OnClickListener {

    EditText username;
    EditText password;
    EditText authTp;
    Button btnLogin;
    Button btnForgotPassword;
    Spinner authSpinner;
    private TelephonyManager telephonyManager;
    Spinner spiner_language;
    RelativeLayout loginLayout;
    public Context context;
    // session manager
    SessionManager session;
    /**
     * Set from the response's pwdExpired value; when true after a successful reply, the
     * expired-password dialog is shown instead of the dashboard.
     */
    boolean ls_password_flag = false;
    /**
     * The lg_ fields and the few after them hold values copied from a successful login reply; as
     * instance fields they keep their values between attempts until a later reply overwrites them.
     */
    String lg_userId = "";
    String lg_emp_code = "";
    String lg_emp_name = "";
    String empNmAr = "";
    String lg_levalcount = "";
    String lg_org_code = "";
    String lg_org_level = "";
    /**
     * Decides the outcome in onPostExecute: empty means failure, the text "null" means success,
     * and any other text is an error reported by the service.
     */
    String lg_errormsg = "";
    String flag = "";
    /**
     * Ends as the moduleId of the first access group equal to "02.MANAGER_DASHBOARD", or else of
     * the last group in the list; it drives the IS_MANAGER extra.
     */
    String lg_module_id = "";
    String lg_EmpCalCode = "";
    /**
     * Encrypted form of loginId produced by Constants.getEncryptedKey; it is sent as
     * authenticationFlag and stored in the session.
     */
    String lg_encrypt_EmpCode = "";
    /**
     * Version reported by the server; it is compared with versionName, the installed version name
     * parsed as a double.
     */
    double lg_AppVersion = 0.0;
    double versionName = 0.0;
    boolean readOnly = false;
    Dialogbox dbx;
    /**
     * validateFields fills loginId and pass; selectedLanuage holds the stored language code ("en"
     * or "kp") and lang holds the upper-case name sent in the request.
     */
    String loginId = "", pass = "", selectedLanuage = "", lang = "";
    String currentLanguage = "en";
    /**
     * Sent with the request; set to "AD" in onCreate and when the first authentication type is
     * picked.
     */
    String authenticateType = "";
    WebserviceTask webserviceTask;
    String nationality = "";
    String empLocType = "";
    String empType = "";
    TextView txtExample, txtDomain, txtTerritory, txtYourDomain, txtTerr4, txtTerr3, txtTerr2, txtTerr1, txtDomain1, txtDomain2, txtDomain3, txtDomain4, txtDomain5, txtTerr5, txtDomain6, txtTerr6, txtDomain7, txtTerr7;
    ArrayList<String> newSectionList;

    CommonConvertInputStream commonConvertInputStream;
    TextView usernameWrapper, passwordWrapper;

    /**
     * Runs before onCreate, so the locale from the saved language preference is in force when the
     * layout's strings load; the preference is written by the spinner listener and by a successful
     * login.
     */
    @Override
    protected void attachBaseContext(Context base)
    {
        String language = Constants.getPreference(base, Constants.LANG);
        Locale locale = new Locale(language);
        super.attachBaseContext(Constants.getLanguageAwareContext(base, locale));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        spiner_language = (Spinner) findViewById(R.id.spiner_language);
        btnForgotPassword = (Button) findViewById(R.id.btnForgotPassword);
        // The working language is reset to "en" on each creation and passed to
        // Constants.updateResources. With this value the first branch below runs, giving the
        // spinner label "English", the code "en" and the request language "ENGLISH".
        currentLanguage = "en";
        Constants.updateResources(getApplicationContext(), currentLanguage);
        if (currentLanguage.equals("") || currentLanguage.equalsIgnoreCase("en")) {
            selectedLanuage = "en";
            currentLanguage = "English";
            lang = "ENGLISH";
        } else {
            selectedLanuage = "kp";
            currentLanguage = "Arabic";
            lang = "ARABIC";
        }
        btnLogin.setText(getString(R.string.login));
        btnForgotPassword.setText(getString(R.string.forgotChangePassword));
        final ArrayList<String> languageList = new ArrayList<String>();
        languageList.add("English");
        languageList.add("Arabic");
        ArrayAdapter<String> arrayAdapter;
        arrayAdapter = new ArrayAdapter<String>(LoginActivity_.this, android.R.layout.simple_spinner_dropdown_item, languageList);
        spiner_language.setAdapter(arrayAdapter);
        // Selects the spinner row whose label matches currentLanguage; with "English" that is
        // position 0.
        for (int spinnerPosition = 0; spinnerPosition < languageList.size(); spinnerPosition++) {
            if (languageList.get(spinnerPosition).equals(currentLanguage)) {
                spiner_language.setSelection(spinnerPosition);
            }
        }
        spiner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

                // The spinner also reports its initial selection; comparing with currentLanguage
                // skips that call and any reselection of the same language. Example: choosing
                // "Arabic" while currentLanguage is "English" sets the code "kp" and the request
                // language "ARABIC", and saves "kp".
                if (!spiner_language.getSelectedItem().toString().equalsIgnoreCase(currentLanguage))
                {
                    currentLanguage = languageList.get(position);
                    if (languageList.get(position).equalsIgnoreCase("Arabic")) {
                        selectedLanuage = "kp";
                        lang = "ARABIC";
                        // Saving the code does not reload the screen; it takes effect through
                        // attachBaseContext the next time the activity is created, while lang
                        // changes the next request at once.
                        Constants.setPreference(getApplicationContext(), Constants.LANG, selectedLanuage);

                    } else {
                        selectedLanuage = "en";
                        lang = "ENGLISH";
                        Constants.setPreference(getApplicationContext(), Constants.LANG, selectedLanuage);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        authTp = (EditText) findViewById(R.id.authTp);
        authTp.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);

        context = getApplicationContext();
        dbx = new Dialogbox(this);

        getSupportActionBar();
        getSupportActionBar().hide();

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed version name is parsed as a decimal for the update check in onPostExecute,
        // e.g. "3.2" becomes 3.2.
        versionName = Double.parseDouble(pInfo.versionName);
        int version = pInfo.versionCode;

         usernameWrapper=(TextView) findViewById(R.id.usernameWrapper);
        passwordWrapper=(TextView) findViewById(R.id.passwordWrapper);

        // labels
        txtExample = (TextView) findViewById(R.id.txtExample);
        txtDomain = (TextView) findViewById(R.id.txtDomain);
        txtTerritory = (TextView) findViewById(R.id.txtTerritory);
        txtYourDomain = (TextView) findViewById(R.id.txtYourDomain);
        txtTerr4 = (TextView) findViewById(R.id.txtTerr4);
        txtTerr3 = (TextView) findViewById(R.id.txtTerr3);
        txtTerr2 = (TextView) findViewById(R.id.txtTerr2);
        txtTerr1 = (TextView) findViewById(R.id.txtTerr1);
        txtDomain1 = (TextView) findViewById(R.id.txtDomain1);
        txtDomain2 = (TextView) findViewById(R.id.txtDomain2);
        txtDomain3 = (TextView) findViewById(R.id.txtDomain3);
        txtDomain4 = (TextView) findViewById(R.id.txtDomain4);
        txtTerr5 = (TextView) findViewById(R.id.txtTerr5);
        txtDomain5 = (TextView) findViewById(R.id.txtDomain5);
        txtTerr6 = (TextView) findViewById(R.id.txtTerr6);
        txtDomain6 = (TextView) findViewById(R.id.txtDomain6);
        txtTerr7 = (TextView) findViewById(R.id.txtTerr7);
        txtDomain7 = (TextView) findViewById(R.id.txtDomain7);
        final TextView         authWrapper=(TextView) findViewById(R.id.authWrapper);
        session = new SessionManager(getApplicationContext());
        // Webservice task
        webserviceTask = new WebserviceTask();

        commonConvertInputStream = new CommonConvertInputStream(getApplicationContext());

        txtExample.setText(getString(R.string.example));
        txtDomain.setText(getString(R.string.findyourDomain));
        txtTerritory.setText(getString(R.string.yourTerritory));
        txtYourDomain.setText(getString(R.string.yourDomain));
        txtTerr4.setText(getString(R.string.kuwait));
        txtTerr3.setText(getString(R.string.bahrain));
        txtTerr2.setText(getString(R.string.qatar));
        txtTerr1.setText(getString(R.string.uAEOman));
        txtDomain1.setText(getString(R.string.cplmg));
        txtDomain2.setText(getString(R.string.qrcplmg));
        txtDomain3.setText(getString(R.string.argbah));
        txtDomain4.setText(getString(R.string.kwcplmg));
        txtTerr5.setText(getString(R.string.ksa_riyadh_buraidah_abha_region));
        txtDomain5.setText(getString(R.string.rydcpksa));
        txtTerr6.setText(getString(R.string.ksa_jeddah_region));
        txtDomain6.setText(getString(R.string.jdhcpksa));
        txtTerr7.setText(getString(R.string.ksa_damman_region));
        txtDomain7.setText(getString(R.string.cpksa));

        usernameWrapper.setText(getString(R.string.myLandmarkUserName));
        passwordWrapper.setText(getString(R.string.passwrd));
        authWrapper.setText(getString(R.string.authentication_type_login));

        // The "domain\employee number" hint shows only while the user name field has focus and the
        // type is "AD"; leaving the field clears the hint.
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (authenticateType.equals("AD"))
                        username.setHint("domain\\employee number");
                } else {
                    username.setHint("");
                }
            }
        });

        // A caller can pass readOnly=true to open the screen with both fields emptied.
        readOnly = getIntent().getBooleanExtra("readOnly", false);
        if (readOnly) {
            username.setText("");
            password.setText("");
        }
        // "AD" is the default authentication type and matches the label set on the field below.
        authenticateType = "AD";
        authTp.setText(getString(R.string.myLandmarkLogin));

        // Hides any keyboard and moves focus to the layout so that no input field is focused when
        // the screen opens.
        hideKeyboard();
        loginLayout.requestFocus();
        loginLayout.setOnClickListener(this);
        // This listener replaces the activity listener set on the line above; tapping the
        // background clears focus from the two label views and hides the keyboard.
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameWrapper.clearFocus();
                passwordWrapper.clearFocus();
                hideKeyboard();
            }
        });

    }

    /**
     * Acts only when some view has focus, because the window token is taken from that view.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnForgotPassword:
                // Opens the password-update page in a browser; the app itself does not change
                // passwords.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sts.corp.example/adfs/portal/updatepassword/"));
                startActivity(browserIntent);
                break;
            case R.id.authTp:
                showPopup();
                break;

            case R.id.btnLogin:
                // Order matters: connectivity is checked first, then validateFields fills loginId
                // and pass, then loginId is read again from the field, untrimmed, and encrypted.
                // Only after that is the task started, so doInBackground reads filled fields. A
                // failed encryption is only logged, and the request goes out with the previous
                // lg_encrypt_EmpCode.
                boolean internetStatus = new ConnectionDetector(
                        getApplicationContext()).isConnectingToInternet();
                if (internetStatus) {
                    if (validateFields()) {
                        try {
                            loginId = username.getText().toString();
                            lg_encrypt_EmpCode = Constants.getEncryptedKey(getApplicationContext(), loginId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The endpoint is the concatenation of three WebserviceTask constants:
                            // the base URL, the login path and the authentication path.
                            new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LOGIN_URL + WebserviceTask.ST_AUTHENTICATION);
                        } catch (Exception e) {
                            e.getStackTrace();
                            dbx.dialogBox(getString(R.string.FLAG_FAIL));
                        }
                    }
                } else {
                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                }
                break;
            case R.id.loginLayout:
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a list of authentication types; picking one sets authenticateType and the matching
     * hints, focuses the user name field and forces the soft keyboard open.
     */
    private void showPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.selectAuthenticationType));
        String[] types = {getString(R.string.myLandmarkLogin)};
        builder.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        usernameWrapper.setHint(getString(R.string.myLandmarkUserName));
                        authTp.setText(types[which]);
                        // Index 0 sets the type "AD" and resets the labels and hints to the
                        // matching strings.
                        authenticateType = "AD";
                        passwordWrapper.setHint(getString(R.string.myLandmarkPassword));
                        username.setHint(getString(R.string.domainEmployeeNumber));
                        username.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        break;
                    case 1:
                        usernameWrapper.setHint(getString(R.string.tAMSUserName));
                        passwordWrapper.setHint(getString(R.string.tAMSPassword));
                        authTp.setText(types[which]);
                        authenticateType = "SMARTTIME";
                        username.setHint(R.string.tAMSUserId);
                        username.requestFocus();
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Runs one login request. onPreExecute reads the push token and shows a blocking progress
     * dialog on the UI thread, doInBackground posts the JSON off the UI thread, and onPostExecute
     * handles the reply back on the UI thread.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        String token = "";

        @Override
        protected void onPreExecute() {
            // The device token is read from the "ah_firebase" preferences under "token"; if it is
            // absent, "" is sent as deviceId.
            token = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("token", "");
            progressDialog = new ProgressDialog(LoginActivity_.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            // The dialog cannot be cancelled by back or by an outside touch, so the screen stays
            // blocked until the reply arrives.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Build the login request and post it to the authentication service
            JSONObject jsonObject = new JSONObject();
            try {
                // On a new JSONObject, accumulate acts like put because each key is added once;
                // the fields read here were set on the UI thread before execute.
                jsonObject.accumulate("userName", loginId);
                jsonObject.accumulate("password", pass);
                jsonObject.accumulate("authenticationFlag", lg_encrypt_EmpCode);
                jsonObject.accumulate("authenticateType", authenticateType);
                jsonObject.accumulate("language",lang);
                jsonObject.accumulate("deviceId",token);
                jsonObject.accumulate("deviceOs","Android");
                // getIMEINumber runs on this background thread.
                jsonObject.accumulate("imeiNum",getIMEINumber());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            Logger.e("Login encrpt urls[0]", "Login encrpt urls[0]" + arg0[0]);
            // The response body string is passed unchanged to onPostExecute.
            return webserviceTask.getWEbserviceResult(arg0[0], json);
        }

        @Override
        protected void onPostExecute(String result) {
            // Any error while dismissing is only logged, and the dialog reference is dropped
            // either way.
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
                // Parse the login response.
                JSONObject jObj = new JSONObject(result);
                try {
                    Logger.e("App version", "" + jObj.getString("androidVersion"));
                    // A missing or non-numeric androidVersion leaves lg_AppVersion at its previous
                    // value (0.0 at first), which lets the login continue.
                    lg_AppVersion = Double.parseDouble(jObj.getString("androidVersion"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: installed 2.1 against server 2.3 gives 2.1 < 2.3, so the update dialog
                // is shown and the rest of the reply is ignored. Versions compare as decimals, so
                // "2.10" counts as 2.1.
                if (versionName < lg_AppVersion) {
                    Dialogbox dbx = new Dialogbox(LoginActivity_.this);
                    dbx.updateVersionDialog();
                    return;
                } else {
                    // errorMsg must be present; the user fields are read only when it is empty or
                    // the text "null".
                    lg_errormsg = jObj.getString("errorMsg");
                    if (lg_errormsg.equals("") || lg_errormsg.equals(null)
                            || lg_errormsg.equals("null")) {
                        // Each getString throws if its key is missing, which ends parsing and
                        // leaves the later fields with their older values.
                        lg_userId = jObj.getString("userId");
                        lg_emp_code = jObj.getString("empCode");
                        lg_emp_name = jObj.getString("empName");
                        empNmAr = jObj.getString("empLocalNm");
                        lg_levalcount = jObj.getString("activeLevelCnt");
                        lg_org_code = jObj.getString("groupByOrgCode");
                        lg_org_level = jObj.getString("groupByOrgLevel");
                        lg_EmpCalCode = jObj.getString("calCode");
                        nationality = jObj.getString("countryCode");
                        empLocType = jObj.getString("empLocType");
                        empType = jObj.getString("empType");
                        ls_password_flag = jObj.getBoolean("pwdExpired");
                        Logger.e("password flag", "" + ls_password_flag);
                        Constants.setPreference(context, "", jObj.optString("countryCode"));
                        Constants.setPreference(context, "excpTypeAndForMap", jObj.optString("excpTypeAndForMap"));
                        // The regex "\\\\" matches one backslash, so every backslash is removed;
                        // for example {\"A\":\"x\"} is stored as {"A":"x"}.
                        Constants.setPreference(context, "excpTypeMap", jObj.optString("excpTypeMap").replaceAll("\\\\", ""));
                        Constants.setPreference(context, "attnStatusMap", jObj.optString("attnStatusMap"));
                        // The chosen language code is saved again so that the next creation of the
                        // activity uses it.
                        Constants.setPreference(context, Constants.LANG, selectedLanuage);

                        try {
                            JSONArray groupAccessDetailArray = jObj.getJSONArray("accessGroupLst");
                            // Stop at the manager dashboard module if the user has it
                            for (int i = 0; i < groupAccessDetailArray.length(); i++) {
                                JSONObject accessGroup = groupAccessDetailArray.getJSONObject(i);
                                accessGroup.getString("groupId");
                                lg_module_id = accessGroup.getString("moduleId");
                                if (lg_module_id.equals("02.MANAGER_DASHBOARD"))
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Outcomes: errorMsg "" (or no parsable reply) shows the generic failure, "null" means
            // success, a message containing "773" shows the expired-password notice, and any other
            // text shows the invalid-inputs dialog.
            if (lg_errormsg.equals("")) {
                dbx.dialogBox(getString(R.string.FLAG_FAIL));
            } else {
                if (lg_errormsg.equals("null")) {
                    // With an expired password no session is created; OK opens the same
                    // password-update page as the forgot-password button.
                    if (ls_password_flag) {
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(LoginActivity_.this).create();
                        alertDialog.setTitle(getString(R.string.expirePswd));
                        alertDialog.setMessage(getString(R.string.updatePswd));
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sts.corp.example/adfs/portal/updatepassword/"));
                                        startActivity(browserIntent);
                                        dialog.dismiss();
                                    }
                                }
                        );
                        alertDialog.show();
                    } else {
                        // The session stores the response values together with the typed password
                        // and login id; the argument order must match
                        // SessionManager.createLoginSession.
                        session.createLoginSession(lg_userId,
                                lg_emp_code, lg_emp_name, lg_levalcount, lg_org_code, lg_org_level, lg_module_id,
                                pass, lg_EmpCalCode, lg_encrypt_EmpCode,authenticateType,loginId,empNmAr);
                        Intent i1 = new Intent(getBaseContext(),
                                DashBoardActivity.class
                        );
                        // IS_MANAGER is true only when the access-group loop stopped on
                        // "02.MANAGER_DASHBOARD".
                        if (lg_module_id.equals("02.MANAGER_DASHBOARD")) {
                            i1.putExtra("IS_MANAGER", true);
                        } else
                            i1.putExtra("IS_MANAGER", false);

                        i1.putExtra("nationality",nationality);
                        i1.putExtra("empLocType",empLocType);
                        i1.putExtra("empType",empType);
                        i1.putExtra("selectedLanguage",selectedLanuage);
                        startActivity(i1);
                        // Finishing removes the login screen so it is not left on the back stack
                        // under the dashboard.
                        finish();
                    }
                } else if (lg_errormsg.contains("773")) {
                    // This dialog only informs the user; its OK button just dismisses it.
                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(LoginActivity_.this).create();
                    alertDialog.setTitle(getString(R.string.expirePswd));
                    alertDialog.setMessage(getString(R.string.changePswd));
                    alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    alertDialog.show();
                } else {
                    Dialogbox dbx = new Dialogbox(LoginActivity_.this);
                    dbx.commonAlertDialog(getString(R.string.invalidInputs));
                }
            }
        }
    }

    /**
     * Trims both inputs into loginId and pass. An empty user name is reported before the password,
     * and only the first empty field gets the error and focus. Example: a user name of "  " trims
     * to "" and fails.
     */
    private boolean validateFields() {

        loginId = username.getText().toString().trim();
        pass = password.getText().toString().trim();

        if (loginId.length() == 0) {
            username.setError(getString(R.string.USR_NM_REQ));
            username.requestFocus();
            return false;
        } else if (pass.length() == 0) {
            password.setError(getString(R.string.PASSWRD_REQ));
            password.requestFocus();
            return false;
        } else
            return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and, from API 16, every activity below it in the same task, so back
        // leaves the app.
        finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        }

    }

    /**
     * Returns the telephony device id, or "" when there is no telephony service or no id; the
     * value is sent as imeiNum.
     */
    public String getIMEINumber() {
        Context context = getApplicationContext();
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && telephonyManager.getDeviceId() != null)
            return telephonyManager.getDeviceId();
        else
            return "";
    }
}
