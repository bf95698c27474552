/*
 * Runs the launch screen. Once the phone-state permission is granted, it reads the stored session
 * and, if a user is remembered and the device is online, logs in again in the background before
 * choosing the next screen. setLayout fills the fields that HttpAsyncTask later reads (login id,
 * password, auth type, hashed employee code), so the task is started only after those are set. The
 * server reply picks the route: an update prompt, the dashboard, a password-expiry dialog or the
 * login screen. With no stored user it waits one second and opens the login screen.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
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

public class SplashScreenActivity extends AppCompatActivity {
    private WebserviceTask webserviceTask;
    private SessionManager session;
    private ConnectionDetector connectionDetector;
    private Context context;
    private ProgressBar progressBar;

    private CommonConvertInputStream commonConvertInputStream;
    /**
     * Every string starts as "" so the checks in onPostExecute can call equals even when parsing
     * stopped early. lg_errormsg stays "" when the reply cannot be parsed, which leads to the
     * generic failure dialog. SALT2 is put in front of empCode before hashing.
     */
    private String empCode = "", empNm = "", lml_module = "", login_id = "", empNmAr = "", lg_userId = "",
            lg_emp_code = "", lg_emp_name = "", lg_levalcount = "", lg_org_code = "", lg_org_level = "",
            lg_errormsg = "", flag = "", lg_module_id = "", lml_Pswrd = "", lg_EmpCalCode = "", lg_encrypt_EmpCode = "",
            authTp = "", SALT2 = "SALT_PLACEHOLDER";
    private FirebaseAnalytics mFirebaseAnalytics;

    private ArrayList<String> newSectionList;


    /**
     * Stays 0.0 unless the server sends a numeric androidVersion, so a missing version never
     * triggers the update prompt for a non-negative installed version.
     */
    private double lg_AppVersion = 0.0;
    private TelephonyManager telephonyManager;

    /**
     * Parsed from the package version name, so that name must be a plain decimal such as 2.1.
     */
    private double versionName = 0.0;

    /**
     * ls_password_flag holds the server's pwdExpired value and diverts a successful login to the
     * expiry dialog.
     */
    private boolean ls_password_flag = false, isValid = false;
    private Dialogbox dbx;
    private String nationality = "", empLocType ="", empType ="";
    /**
     * Taken from the launching intent and passed on unchanged to the dashboard.
     */
    String notiMsg = "", reqId ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_lyt);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Setup waits for the permission result because getIMEINumber reads the device id, which
        // needs READ_PHONE_STATE.
        askForPermission();

    }

    public void askForPermission(){

        // On grant the screen is set up. On denial the denied permissions are listed in a toast
        // and the activity finishes, so nothing continues without the permission.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                setLayout();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(SplashScreenActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }

        };

        // Shows the rationale before the system prompt and, after a denial, a dialog with a button
        // to the app settings; the listener receives the outcome.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setRationaleTitle(R.string.rationale_title)
                .setRationaleMessage(R.string.rationale_message)
                .setDeniedTitle("Permission denied")
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setGotoSettingButtonText("Settings")
                .setPermissions(android.Manifest.permission.READ_PHONE_STATE)
                .check();

    }
    public void setLayout(){
        connectionDetector = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = connectionDetector.isConnectingToInternet();
        session = new SessionManager(getApplicationContext());
        webserviceTask = new WebserviceTask();
        commonConvertInputStream = new CommonConvertInputStream(getApplicationContext());

        context = getApplicationContext();
        dbx = new Dialogbox(this);
        // The shared static context in WebserviceTask is set here, before any request is made.
        WebserviceTask.context = getApplicationContext();

        //app progress
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = Double.parseDouble(pInfo.versionName);
        int versionCode = pInfo.versionCode;

        // A null empNm means no user was stored, which sends the flow to the login screen.
        HashMap<String, String> user = session.getUserDetails();
        empNm = user.get("empNm");
        empCode = user.get("empCode");
        login_id = user.get("loginId");
        authTp = user.get("authTp");
        lml_Pswrd = user.get("password");
        lg_encrypt_EmpCode = user.get("encryptedUsrNm");

        // Either extra may be null; both are only passed on to the dashboard.
        Intent intent = getIntent();
        if(intent!=null) {
            notiMsg = intent.getStringExtra("gotoPage");
            reqId = intent.getStringExtra("reqId");
        }

        try {

            if (empNm != null) {
                if (isInternetPresent) {

                    // Derives authenticationFlag from the salt and empCode joined as UTF-8 bytes.
                    // SHA-256 gives 32 bytes, the first 16 are kept, and Base64 without line
                    // wrapping turns them into 24 characters ending in "==". This replaces the
                    // encryptedUsrNm value read from the session.
                    byte[] salt = new byte[0];
                    try {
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

                    byte[] SHA256_EmpCode = messageDigest.digest(salt);
                    byte[] SHA256_128bit_EmpCode = Arrays.copyOf(SHA256_EmpCode, 16);
                    lg_encrypt_EmpCode = Base64.encodeToString(SHA256_128bit_EmpCode, Base64.NO_WRAP);

                    // The endpoint is the three static WebserviceTask parts joined in order.
                    new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LOGIN_URL
                            + WebserviceTask.ST_AUTHENTICATION);
                } else {
                    // With a stored user but no connection, only a dialog is shown and the splash
                    // screen stays open.
                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                }
            } else {
                // After 1000 ms the login screen opens. finish removes the splash from the back
                // stack.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity_.class);
                        startActivity(loginIntent);
                        finish();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.getStackTrace();
            // Any exception during setup ends in the generic failure dialog instead of leaving the
            // spinner alone on screen.
            String errmsg = getString(R.string.FLAG_FAIL);
            dbx.dialogBox(errmsg);
        }
    }

    /**
     * Wraps the base context in the locale from the stored LANG preference before the activity is
     * built, so every getString call uses the chosen language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        String lang = Constants.getPreference(base, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(base, new Locale(lang)));
    }

    /**
     * Returns "" when there is no telephony service or no device id, so the request always gets a
     * non-null imeiNum.
     */
    public String getIMEINumber(){
        telephonyManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getDeviceId() != null ? telephonyManager.getDeviceId() : "";
    }

    /**
     * Posts the JSON credentials off the main thread. onPostExecute then parses the reply on the
     * UI thread and routes the user.
     */
    private class HttpAsyncTask extends AsyncTask<String , Void, String> {
        ProgressDialog progressDialog;
        String token="";
        @Override
        protected void onPreExecute() {
            // Reads the value stored under "token" in the ah_firebase preferences, or "" when
            // there is none. It is sent as deviceId.
            String PREFS = "ah_firebase";
            token = getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "");

            progressDialog = new ProgressDialog(SplashScreenActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String...urls ) {
            String lml_lang = Constants.getPreference(getApplicationContext(),Constants.LANG);
            JSONObject json = new JSONObject();
            try {

                json.accumulate("userName", login_id);
                json.accumulate("password", lml_Pswrd);
                json.accumulate("authenticationFlag", lg_encrypt_EmpCode);
                json.accumulate("authenticateType", authTp);
                // Any non-empty language code other than "en" (any case) sends ARABIC. For example
                // "fr" gives ARABIC, while "" or "EN" give ENGLISH.
                if (!lml_lang.equals("") && !lml_lang.equalsIgnoreCase("en")) {
                    json.accumulate("language", "ARABIC");
                } else {
                    json.accumulate("language", "ENGLISH");
                }
                json.accumulate("deviceId", token);
                json.accumulate("deviceOs", "Android");
                json.accumulate("imeiNum", getIMEINumber());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String finalJSON = json.toString();

            Logger.e("Splash login url", "Splash login url" + urls[0]);
            // The raw response text is handed to onPostExecute as result.
            return webserviceTask.getWEbserviceResult(urls[0], finalJSON);
        }
        @Override
        protected void onPostExecute(String result) {
            Logger.e("Splash login result", "Splash login result" + result);

            try {
                // Dismissed only if it is showing. The reference is cleared in finally whether or
                // not dismissal throws.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }

            try {

                // A reply that is not JSON throws here, is caught below, and leaves the fields at
                // their defaults, so lg_errormsg "" leads to the failure dialog.
                JSONObject json = new JSONObject(result);

                // A literal "null" version is skipped. A parse failure is caught here so the
                // remaining fields are still read.
                try {
                    Logger.e("App version", ""+json.getString("androidVersion"));
                    if(!"null".equalsIgnoreCase(json.getString("androidVersion")))
                    lg_AppVersion = Double.parseDouble(json.getString("androidVersion"));
                }catch(Exception e){
                    e.printStackTrace();
                }

                // For example, installed 2.0 against server 2.1 shows the update dialog and
                // returns before any other field is read or any route is taken.
                if(versionName < lg_AppVersion){
                    progressBar.setVisibility(View.GONE);
                    Dialogbox dbx = new Dialogbox(SplashScreenActivity.this);
                    dbx.updateVersionDialog();
                    return;
                }else {

                    // getString throws on a missing key, which skips the rest of the block. Fields
                    // read before that point keep their new values.
                    nationality = json.getString("countryCode");
                    empLocType = json.getString("empLocType");
                    empType = json.getString("empType");

                    lg_userId = json.getString("userId");
                    lg_emp_code = json.getString("empCode");
                    empNmAr = json.getString("empLocalNm");
                    lg_emp_name = json.getString("empName");
                    lg_errormsg = json.getString("errorMsg");
                    lg_levalcount = json.getString("activeLevelCnt");
                    lg_org_code = json.getString("groupByOrgCode");
                    lg_org_level = json.getString("groupByOrgLevel");
                    lg_EmpCalCode = json.getString("calCode");
                    ls_password_flag = json.getBoolean("pwdExpired");

                    Constants.setPreference(context,"", json.optString("countryCode"));
                    // Stored for use by other screens. The regex "\\\\" matches one backslash, so
                    // every backslash is removed from excpTypeMap.
                    Constants.setPreference(context,"excpTypeAndForMap", json.optString("excpTypeAndForMap"));
                    Constants.setPreference(context,"excpTypeMap", json.optString("excpTypeMap").replaceAll("\\\\",""));
                    Constants.setPreference(context,"attnStatusMap", json.optString("attnStatusMap"));


                    // Keeps the first moduleId equal to the manager module, otherwise the last
                    // entry's moduleId. For example, modules A, 02.MANAGER_DASHBOARD, B stop at
                    // the second entry, and an empty list leaves lg_module_id as "".
                    JSONArray groupJsonArr = json.getJSONArray("accessGroupLst");
                    JSONObject innerObj = null;
                    if (groupJsonArr != null) {
                        for(int i = 0; i < groupJsonArr.length(); i++){
                            innerObj = groupJsonArr.getJSONObject(i);
                            innerObj.getString("groupId");
                            lg_module_id = innerObj.getString("moduleId");
                            if(lg_module_id.equals("02.MANAGER_DASHBOARD"))
                                break;
                        }
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Routes on errorMsg. "" means no usable reply and shows failure. The text "null"
            // means success. Text containing 773 shows the expiry notice. Anything else returns to
            // the login screen.
            if (lg_errormsg.equals("")) {
                String errmsg = getString(R.string.FLAG_FAIL);
                isValid = false;
                dbx.dialogBoxMsg(errmsg);
                progressBar.setVisibility(View.GONE);
            }else if(lg_errormsg.equals("null")){
                // On a successful login with an expired password, no session is created; the
                // button opens the password page in a browser.
                if(ls_password_flag){

                    AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenActivity.this).create();
                    alertDialog.setTitle(getString(R.string.expirePswd));
                    alertDialog.setMessage(getString(R.string.updatePswd));
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sts.corp.example/adfs/portal/updatepassword/")));
                            dialog.dismiss();
                        }
                    });

                    alertDialog.show();
                }else{
                    // Saves the server values together with the password, hash, auth type and
                    // login id held locally, so the next launch can log in again.
                    session.createLoginSession(lg_userId, lg_emp_code, lg_emp_name, lg_levalcount, lg_org_code, lg_org_level, lg_module_id, lml_Pswrd, lg_EmpCalCode, lg_encrypt_EmpCode, authTp, login_id, empNmAr);
                    isValid = true;
                    Intent intent = new Intent(getBaseContext(), DashBoardActivity.class);
                    intent.putExtra("gotoPage", notiMsg);
                    intent.putExtra("reqId", reqId);
                    // IS_MANAGER is true only when the access-group scan stopped on the manager
                    // module.
                    if (lg_module_id.equals("02.MANAGER_DASHBOARD")) {
                        intent.putExtra("IS_MANAGER", true);
                    } else {
                        intent.putExtra("IS_MANAGER", false);
                    }
                    intent.putExtra("nationality", nationality);
                    intent.putExtra("empLocType", empLocType);
                    intent.putExtra("empType", empType);
                    startActivity(intent);
                    // finish keeps the back button from returning to the splash screen.
                    finish();
                }
            }else if(lg_errormsg.contains("773")){
                // Same title and message as the success-path expiry dialog, but OK only closes it
                // and the user stays on the splash screen.
                AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenActivity.this).create();
                alertDialog.setTitle(getString(R.string.expirePswd));
                alertDialog.setMessage(getString(R.string.updatePswd));
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();
            } else{
                // Any other server error sends the user to log in again by hand, and the splash
                // screen is closed.
                Intent intent = new Intent(SplashScreenActivity.this, LoginActivity_.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
