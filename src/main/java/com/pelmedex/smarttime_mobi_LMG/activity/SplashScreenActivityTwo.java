/*
 * Runs at app start: it asks for the phone-state permission, applies the saved language and layout
 * direction, and then either sends a user with no saved session to the login screen or signs the
 * saved user in again on the server in the background. The saved session supplies the credentials,
 * and a salted SHA-256 of the employee code supplies the authentication flag. An AsyncTask posts
 * these with the push token and the device ID. The server's reply picks the next screen: an update
 * dialog, a password dialog, the dashboard or the login screen. Static fields carry the parsed
 * reply values from the task back into the activity.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.Manifest;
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
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.fragment.DashBoardActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivityTwo extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the application context, set in setLayout; it is also handed to webserviceTask and
     * used for preference writes in onPostExecute.
     */
    public static Context context;
    WebserviceTask webserviceTask;
    static CommonConvertInputStream commonConvertInputStream;
    ConnectionDetector connectionDetector;
    String login_id = "";
    /**
     * Password read from the saved session; it is sent in the request and written back into the
     * new session on success.
     */
    static String lml_Pswrd = "";
    String authTp = "";
    SessionManager session;
    Dialogbox dbx;
    ProgressBar progressBar;
    private TelephonyManager telephonyManager;
    /**
     * Goes in front of the employee code before hashing, so the same code always gives the same
     * authentication flag.
     */
    static String SALT2 = "SALT_PLACEHOLDER";
    /**
     * The session value loaded into lg_encrypt_EmpCode is replaced by the freshly derived flag
     * whenever a request is sent.
     */
    static String lg_EmpCalCode = "", lg_encrypt_EmpCode = "";
    /**
     * lg_errormsg decides the outcome: it stays "" if the reply cannot be parsed up to errorMsg,
     * and the literal string "null" means success.
     */
    static String lg_userId = "", lg_emp_code = "", lg_emp_name = "", lg_levalcount = "", lg_org_code = "", lg_org_level = "",
            lg_module_id = "", lg_errormsg = "", lml_module = "", flag = "";
    boolean isValid = false;
    /**
     * Stays 0.0 if the reply lacks a numeric androidVersion, so the update check then never
     * blocks.
     */
    double lg_AppVersion = 0.0;
    static String empNm = "", empCode = "",empNmAr = "";
    /**
     * Installed version parsed as a double, for example versionName "2.4" gives 2.4, for
     * comparison with the server's version.
     */
    double versionName = 0.0;
    /**
     * Page hint from the launching intent, passed on to the dashboard as gotoPage.
     */
    String notiMsg = "";
    boolean ls_password_flag = false;
    ArrayList<String> newSectionList;
    String nationality = "" ,reqId = "", empLocType= "", empType ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_lyt);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // setLayout runs only from the grant callback, so nothing else is set up until the
        // permission is granted.
        askForPermission();
    }

    /**
     * TedPermission shows the rationale and settings prompts itself and reports back through the
     * listener.
     */
    public void askForPermission() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                setLayout();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(SplashScreenActivityTwo.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                // With the permission denied the splash screen closes, because the request body
                // needs the device ID.
                finish();
            }
        };
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setRationaleTitle(R.string.rationale_title)
                .setRationaleMessage(R.string.rationale_message)

                .setDeniedTitle("Permission denied")
                .setDeniedMessage(
                        "If you reject permission,you can not use this service\n\n"
                                + "Please turn on permissions at [Setting] > [Permission]")

                .setGotoSettingButtonText("Settings")
                .setPermissions(Manifest.permission.READ_PHONE_STATE)
                .check();

    }

    public void setLayout() {
        // The saved language code selects the resources and the layout direction; "kp" gets
        // right-to-left.
        String lang = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), lang);

        if (lang.equals("kp")) {
            // setLayoutDirection exists only from API 17, so older devices keep their default
            // direction.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked once here; only this result decides whether a request is sent.
        boolean isInternetPresent = connectionDetector.isConnectingToInternet();

        session = new SessionManager(getApplicationContext());
        webserviceTask = new WebserviceTask();
        commonConvertInputStream = new CommonConvertInputStream(getApplicationContext());
        // Must be assigned before the task runs, since onPostExecute stores preferences through
        // it.
        context = getApplicationContext();
        dbx = new Dialogbox(SplashScreenActivityTwo.this);
        webserviceTask.context = context;

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The package versionName must be a plain decimal such as "2.5" for this parse to succeed.
        versionName = Double.parseDouble(pInfo.versionName);
        int verCode = pInfo.versionCode;

        // The session map gives null for keys that were never saved; a null empNm is taken as "no
        // one logged in".
        HashMap<String, String> user = session.getUserDetails();
        // name
        empNm = user.get("empNm");

        // employee code
        empCode = user.get("empCode");
        // login id
        login_id = user.get("loginId");

        // auth type
        authTp = user.get("authTp");

        lml_Pswrd = user.get("password");
        lg_encrypt_EmpCode = user.get("encryptedUsrNm");

        // Getting the intent params
        Intent intent = getIntent();
        // Either extra may be absent and is then null; both are passed on to the dashboard
        // unchanged.
        if (intent != null) {
            notiMsg = intent.getStringExtra("gotoPage");
            reqId = intent.getStringExtra("reqId");
        }

        try {
            if (empNm == null) {
                // Keeps the splash visible for one second before opening the login screen and
                // closing this one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity_.class);
                        startActivity(intent);
                        finish();

                    }
                }, 1000);
            } else {
                if (isInternetPresent) {
                    // Authentication flag derived from the salted SHA-256 of the employee code
                    byte[] salt = new byte[0];
                    try {
                        // The salt bytes are SALT2 followed by the employee code, encoded as
                        // UTF-8.
                        salt = (SALT2 + empCode).getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MessageDigest messageDigest = null;
                    try {
                        messageDigest = MessageDigest.getInstance("SHA-256");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // SHA-256 gives 32 bytes; only the first 16 are kept.
                    byte[] digest = messageDigest.digest(salt);
                    byte[] key = Arrays.copyOf(digest, 16);
                    // 16 bytes in Base64 without line wrapping give a 24-character string ending
                    // in "==".
                    lg_encrypt_EmpCode = Base64.encodeToString(key, Base64.NO_WRAP);
                    String url = WebserviceTask.URL + WebserviceTask.LOGIN_URL + WebserviceTask.ST_AUTHENTICATION;
                    new HttpAsyncTask().execute(url);
                } else {
                    String sMsg = getString(R.string.FLAG_CHK_INT);
                    // Offline users see a dialog and stay on the splash screen; no request is
                    // sent.
                    dbx.dialogBox(sMsg);
                }
            }

        } catch (Exception e) {
            // Any exception from the steps above ends in the generic failure dialog.
            e.getStackTrace();
            String sMsg = getString(R.string.FLAG_FAIL);
            dbx.dialogBox(sMsg);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        String lang = Constants.getPreference(base, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(base, new Locale(lang)));

    }

    /**
     * Sends the sign-in request off the main thread and, on the main thread, turns the JSON reply
     * into the next screen.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String token="";


        @Override
        protected void onPreExecute() {

            // Push token saved under "token" in the "ah_firebase" preferences; it is "" if nothing
            // has been stored.
            token = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("token", "");
            progressDialog = new ProgressDialog(SplashScreenActivityTwo.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Request body: credentials, the derived flag, the auth type, the token as device ID,
            // the OS name and the phone's device ID.
            JSONObject json = new JSONObject();
            try {
                json.accumulate("userName", login_id);
                json.accumulate("password", lml_Pswrd);
                json.accumulate("authenticationFlag", lg_encrypt_EmpCode);
                json.accumulate("authenticateType", authTp);
                json.accumulate("deviceId",token);
                json.accumulate("deviceOs","Android");
                json.accumulate("imeiNum",getIMEINumber());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String str = json.toString();
            // Returns the raw reply string, which onPostExecute parses.
            return webserviceTask.getWEbserviceResult(urls[0], str);
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally so the dialog is not reused, whatever happened while
                // dismissing it.
                progressDialog = null;
            }
            try {
                // If the reply is not valid JSON, the catch below is reached and lg_errormsg keeps
                // its earlier value.
                JSONObject jobj = new JSONObject(result);

                try {
                    Logger.e("App version", jobj.getString("androidVersion") + "");
                    // A missing or non-numeric androidVersion is only logged, and lg_AppVersion
                    // keeps its last value.
                    lg_AppVersion = Double.parseDouble(jobj.getString("androidVersion"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For example, installed 2.4 against server 2.5 shows the update dialog and
                // returns before any session is saved.
                if (versionName < lg_AppVersion) {
                    progressBar.setVisibility(View.GONE);
                    new Dialogbox(SplashScreenActivityTwo.this).updateVersionDialog();
                    return;
                } else {
                    // Each getString throws if its key is missing, which skips the remaining
                    // fields and the access-group loop.
                    lg_userId = jobj.getString("userId");
                    lg_emp_code = jobj.getString("empCode");
                    lg_emp_name = jobj.getString("empName");
                    empNmAr     = jobj.getString("empLocalNm");
                    lg_errormsg = jobj.getString("errorMsg");
                    lg_levalcount = jobj.getString("activeLevelCnt");
                    lg_org_code = jobj.getString("groupByOrgCode");
                    lg_org_level = jobj.getString("groupByOrgLevel");
                    lg_EmpCalCode = jobj.getString("calCode");
                    nationality = jobj.getString("countryCode");
                    empLocType = jobj.getString("empLocType");
                    empType = jobj.getString("empType");
                    ls_password_flag = jobj.getBoolean("pwdExpired");
                    Constants.setPreference(context, "", jobj.optString("countryCode"));
                    Constants.setPreference(context, "excpTypeAndForMap", jobj.optString("excpTypeAndForMap"));
                    // Backslashes are stripped from this map string before it is stored.
                    Constants.setPreference(context, "excpTypeMap", jobj.optString("excpTypeMap").replaceAll("\\\\",""));
                    Constants.setPreference(context, "attnStatusMap", jobj.optString("attnStatusMap"));


                    // lg_module_id ends as the manager module if any group has it; otherwise it is
                    // the last group's moduleId.
                    JSONArray jsonArray = jobj.getJSONArray("accessGroupLst");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject accessGroup = jsonArray.getJSONObject(i);

                        accessGroup.getString("groupId");
                        lg_module_id = accessGroup.getString("moduleId");

                        if (lg_module_id.equals("02.MANAGER_DASHBOARD")) {
                            break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty errorMsg means failure: the failure message is shown and the user stays
            // here.
            if (lg_errormsg.equals("")) {
                String sMsg = getString(R.string.FLAG_FAIL);
                isValid = false;
                dbx.dialogBoxMsg(sMsg);
                progressBar.setVisibility(View.GONE);
            } else if (lg_errormsg.equals("null")) {

                // An expired password shows a dialog whose button opens the password-update page
                // in a browser; the return keeps the session from being saved.
                if (ls_password_flag) {
                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SplashScreenActivityTwo.this).create();
                    alertDialog.setTitle(getString(R.string.expirePswd));
                    alertDialog.setMessage(getString(R.string.updatePswd));

                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sts.company.example/adfs/portal/updatepassword/"));
                                    startActivity(browserIntent);
                                    dialog.dismiss();
                                }

                            });

                    alertDialog.show();
                    return;
                }

                // The session is rewritten with the values just returned and the newly derived
                // flag.
                session.createLoginSession(lg_userId, lg_emp_code, lg_emp_name, lg_levalcount, lg_org_code, lg_org_level, lg_module_id, lml_Pswrd, lg_EmpCalCode, lg_encrypt_EmpCode,authTp,login_id,empNmAr);
                isValid = true;
                Intent i = new Intent(getBaseContext(), DashBoardActivity.class);
                i.putExtra("gotoPage", notiMsg);
                i.putExtra("reqId", reqId);



                // The manager flag depends only on whether the access-group loop found the manager
                // module.
                if (lg_module_id.equals("02.MANAGER_DASHBOARD")) {
                    i.putExtra("IS_MANAGER", true);
                } else {
                    i.putExtra("IS_MANAGER", false);
                }

                i.putExtra("nationality",nationality);
                i.putExtra("empLocType",empLocType);
                i.putExtra("empType",empType);

                startActivity(i);
                // finish removes the splash from the back stack, so Back does not return to it.
                finish();
            } else if (lg_errormsg.contains("773")) {
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SplashScreenActivityTwo.this).create();
                alertDialog.setTitle(getString(R.string.expirePswd));
                alertDialog.setMessage(getString(R.string.changepassword));

                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });

                alertDialog.show();
            } else {
                // Any other error message sends the user to the login screen.
                Intent i = new Intent(SplashScreenActivityTwo.this, LoginActivity_.class);
                startActivity(i);
                finish();

            }


        }


    }

    /**
     * Returns the telephony device ID, or "" when the service or the ID is unavailable; the
     * READ_PHONE_STATE grant in askForPermission comes before any call.
     */
    public String getIMEINumber() {
        String deviceid = "";
        telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (telephonyManager.getDeviceId() != null) {
                deviceid = telephonyManager.getDeviceId();
            }
        }
        return deviceid;
    }
}
