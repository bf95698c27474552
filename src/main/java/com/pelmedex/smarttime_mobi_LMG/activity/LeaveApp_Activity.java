/*
 * Shows a manager the leave requests waiting for their decision, lets them approve all checked
 * rows at once or open one checked row in a details screen, and reloads the list from a web
 * service. onCreate chooses a start mode from the launching intent's extras: a direct load
 * (OnLoad), or a filtered load driven by a Leave passed from the search screen (EXIT).
 * HttpAsyncTask posts a JSON filter and fills the ListView from the reply array. The Approve
 * button checks the selected rows and, after confirmation, HttpApproveAsyncTask calls the static
 * GETApprove, which posts one request per checked row. State is passed through static fields, so
 * the background method reads the same list view, stream helper and employee code that onCreate
 * set up.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.LeaveApproveCancelListAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.dao.LeaveDao;
import com.pelmedex.smarttime_mobi_LMG.model.Leave;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all four buttons, and onClick switches on the clicked view's
 * id.
 */
public class LeaveApp_Activity extends AppCompatActivity implements View.OnClickListener {

    TextView titleView;
    Button btnLevApp, btnLevRej, btnLevSrch, btnLevExit;
    final Context context = this;
    CheckBox cb, chkBox;
    /**
     * Static, so the background tasks see it. It is read from the OnLoad extra on every onCreate
     * and, together with Load, decides which request body HttpAsyncTask sends.
     */
    static Boolean onLoad = false;
    /**
     * EXIT is set only inside the condition of onCreate's last branch. Load also decides the
     * fromReq extra passed to the search screen.
     */
    static boolean EXIT = false, Load;
    /**
     * Static so that the static GETApprove can reach the shown list's adapter. It points to the
     * list view of the most recently created instance.
     */
    static ListView levAppListView;
    /**
     * Used by GETApprove to turn reply bodies into strings; onCreate replaces it each time the
     * activity is created.
     */
    static CommonConvertInputStream convertInputStream;
    ConnectionDetector connectionDetector;
    WebserviceTask webserviceTask;
    Dialogbox dbx;
    /**
     * Filled from the session in onCreate. empCode is sent as loggedInUser, and as approvedBy, in
     * the request bodies.
     */
    static String empNm = "", empCode = "";
    /**
     * Request code for the details screen. onActivityResult does not compare it and reacts only to
     * the result code.
     */
    private final int REQUEST_CODE1 = 30;
    SessionManager session;
    boolean ReqResponse = false;
    LeaveDao lCon = null;
    /**
     * Replaced by the Leave extra when the activity starts in EXIT mode.
     */
    Leave leave = new Leave();

    /**
     * Filter values for the EXIT request. They are set in onCreate from the passed Leave and
     * overwritten by each parsed row of a list reply, so after a load they hold the last row's
     * values.
     */
    static String leavapp_empNm = "";
    static String leavapp_fromdt = "";
    static String leavapp_todt = "";
    static String leavapp_levtype = "";
    static String leavapp_leavestatus = "";
    static String leavapp_empCode = "";
    static String leavapp_seqNo = "";
    static String leavapp_exc_mngrcommt = "";
    static String leavapp_reason = "";
    static String leavapp_workflowId = "";
    static String leavapp_delegateemployee = "";
    static String leaveapp_laststep = "";
    static String leavapp_leavdtlsId = "";
    static String leavapp_leavdtlsNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_app_activity);
        // The stored language code drives both resource lookup and layout direction. Only "kp"
        // switches the window to right-to-left.
        String language = Constants.getPreference(getApplicationContext(), Constants.LANG);
        Constants.updateResources(getApplicationContext(), language);

        if (language.equals("kp")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The default title is hidden and a custom toolbar layout is shown instead, whose
        // titleOfActionBar view gets the screen title.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.toolbar);

        View view = getSupportActionBar().getCustomView();
        titleView = (TextView) view.findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.leave_approval));
        titleView.setTextColor(Color.WHITE);

        btnLevApp = (Button) findViewById(R.id.btnLevApp);
        btnLevRej = (Button) findViewById(R.id.btnLevRej);
        btnLevSrch = (Button) findViewById(R.id.btnLevSrch);
        btnLevExit = (Button) findViewById(R.id.btnLevExit);
        chkBox = (CheckBox) findViewById(R.id.chkBox);
        levAppListView = (ListView) findViewById(R.id.levAppListView);

        lCon = new LeaveDao(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        btnLevApp.setOnClickListener(this);
        btnLevRej.setOnClickListener(this);
        btnLevSrch.setOnClickListener(this);
        btnLevExit.setOnClickListener(this);
        dbx = new Dialogbox(this);
        convertInputStream = new CommonConvertInputStream(getApplicationContext());
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Only the empNm and empCode entries of the session map are used here.
        HashMap<String, String> map = session.getUserDetails();
        empNm = map.get("empNm");
        empCode = map.get("empCode");


        // The extras are read without a null check, so the activity expects an intent that carries
        // extras. A boolean that is missing reads as false.
        onLoad = getIntent().getExtras().getBoolean("OnLoad");
        Load = getIntent().getExtras().getBoolean("Load");

        ReqResponse = getIntent().getExtras().getBoolean("ReqResponse");


        // Both OnLoad branches call the same URL and differ only in the body HttpAsyncTask builds:
        // with Load false it asks for pending approvals, and with Load true it posts an empty JSON
        // object.
        if (onLoad && !Load) {
            if (connectionDetector.isConnectingToInternet()) {
                HttpAsyncTask Obj = new HttpAsyncTask();
                Obj.execute(webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_VIEW_APPROVALURL);
            } else {
                // With no connection there is no list to act on, so only Exit stays enabled.
                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                btnLevApp.setEnabled(false);
                btnLevRej.setEnabled(false);
                btnLevSrch.setEnabled(false);
                btnLevExit.setEnabled(true);
            }

        } else if (onLoad && Load) {
            if (connectionDetector.isConnectingToInternet()) {
                HttpAsyncTask Obj = new HttpAsyncTask();
                Obj.execute(webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_VIEW_APPROVALURL);
            } else {
                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                btnLevApp.setEnabled(false);
                btnLevRej.setEnabled(false);
                btnLevSrch.setEnabled(false);
                btnLevExit.setEnabled(true);
            }
        } else if (EXIT = getIntent().getExtras().getBoolean("EXIT")) {

            // The Leave extra carries the search criteria, and its fields become the static filter
            // values that HttpAsyncTask sends.
            leave = (Leave) getIntent().getSerializableExtra("Leave");
            leavapp_leavdtlsId = getIntent().getStringExtra("EMPLEAVE_No");
            leavapp_empNm = leave.getEmpNm();
            leavapp_fromdt = leave.getFromDt();
            leavapp_todt = leave.getToDt();
            leavapp_levtype = leave.getLevType();
            leavapp_leavestatus = leave.getLevStatus();
            leavapp_reason = leave.getLevReason();
            leavapp_leavdtlsId = leave.getLeaveNo();
            leavapp_delegateemployee = leave.getLevDelEmpCd();
            leavapp_workflowId = leave.getWrkflwId();

            // A type or status of "0" is sent as an empty string. For example, type "0" posts
            // empLeaveTp "", while any other type is posted unchanged.
            if (leave.getLevType().equals("0")) {
                leavapp_levtype = "";
            }

            if (leave.getLevStatus().equals("0")) {
                leavapp_leavestatus = "";
            }

            // Unlike the OnLoad branches, this path starts the request without checking the
            // connection first.
            HttpAsyncTask Obj = new HttpAsyncTask();
            Obj.execute(webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_VIEW_APPROVALURL);
        }


    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so resources resolved while the activity is created already use
        // the stored language. onCreate then also updates the resources of the application
        // context.
        String language = Constants.getPreference(base, Constants.LANG);
        Locale l = new Locale(language);
        super.attachBaseContext(Constants.getLanguageAwareContext(base, l));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The Up item finishes this screen and returns to whichever screen started it. The
            // call still falls through to the superclass afterwards.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {

        // count and pos serve the Approve case, and selectedLeave serves the Reject case.
        int count = 0;
        Leave selectedLeave = null;
        int pos = 0;

        int viewId = v.getId();
        switch (viewId) {

            case R.id.btnLevApp:

                // The adapter is taken from the list at click time, so it holds the last
                // successful load together with the user's check marks.
                LeaveApproveCancelListAdapter mAdapter = (LeaveApproveCancelListAdapter) levAppListView.getAdapter();
                Leave item;

                // mAdapter is null when the list reply did not parse; then no row is checked.
                for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                    item = mAdapter.getItem(i);

                    if (item.isChecked()) {
                        mAdapter.notifyDataSetChanged();
                        count = count + 1;
                        // pos moves on only while its row is not already decided.
                        String posStatus = mAdapter.getItem(pos).getLevStatus();
                        // Worked example with rows 1 (undecided), 3 (APPROVED) and 5 (undecided)
                        // checked: pos becomes 1 on the first check, moves to 3 because row 1 is
                        // undecided, then stays at 3 because row 3 is APPROVED. The "already
                        // approved" message is shown and nothing is posted.
                        if (count == 1 || !(posStatus.equals("APPROVED") || posStatus.equals("REJECTED") || posStatus.equals("CANCELLED"))) {
                            pos = i;
                        }
                    }
                }


                // pos is the first checked row that is already decided, else the last checked row,
                // so GETApprove posts no decided row. With none checked, no row is read.
                String levstatus = count == 0 ? "" : mAdapter.getItem(pos).getLevStatus();
                // The status strings "APPROVED", "REJECTED" and "CANCELLED" are compared
                // case-sensitively. A cancelled leave shows the already-rejected message. Any
                // other status goes to the confirmation dialog.
                if (count == 0) {
                    String str = getString(R.string.SEL_LEV_TO_APP);
                    dbx.dialogBox(str);

                } else if (levstatus.equals("APPROVED")) {
                    String str = getString(R.string.leavealreadyapproved);
                    dbx.dialogBox(str);
                    return;
                } else if (levstatus.equals("REJECTED")) {
                    String str = getString(R.string.leavealreadyrejected);
                    dbx.dialogBox(str);
                    return;
                } else if (levstatus.equals("CANCELLED")) {
                    String str = getString(R.string.leavealreadyrejected);
                    dbx.dialogBox(str);
                    return;
                } else {
                    // Back and outside touches can't dismiss the confirmation dialog. The No
                    // button does nothing except close it.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.areYouSureApprove));
                    builder.setNegativeButton(getString(R.string.STR_N), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.setPositiveButton(getString(R.string.STR_Y), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Connectivity is checked again at the moment Yes is pressed. The rows
                            // that get posted are the ones still checked when GETApprove reads the
                            // adapter.
                            if (connectionDetector.isConnectingToInternet()) {
                                HttpApproveAsyncTask Obj = new HttpApproveAsyncTask();
                                Obj.execute(webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_SAVE_REQUEST);
                            } else {
                                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // AlertDialog.getButton returns the buttons only once the dialog has been
                    // shown, so the styling has to follow show().
                    Button btnpositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    btnpositive.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                    btnpositive.setTextColor(Color.WHITE);

                    Button btnnegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btnnegative.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.login_selector_1));
                    btnnegative.setTextColor(Color.WHITE);
                }
                break;
            case R.id.btnLevRej:
                // Reject counts the checked rows. chkPos ends on the last checked row, which only
                // matters when exactly one row is checked.
                mAdapter = (LeaveApproveCancelListAdapter) levAppListView.getAdapter();
                int checkcount = 0;
                int chkPos = 0;

                for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                    item = mAdapter.getItem(i);

                    if (item.isChecked()) {
                        mAdapter.notifyDataSetChanged();
                        checkcount = checkcount + 1;
                        chkPos = i;
                    }
                }
                if (checkcount == 1) {
                    // The checked row is passed to the details screen as editable, and that
                    // screen's result comes back through onActivityResult.
                    selectedLeave = ((LeaveApproveCancelListAdapter) levAppListView.getAdapter()).getItem(chkPos);
                    Intent in = new Intent(this, LeaveAppDtlsActivity.class);
                    in.putExtra("selectedLeave", selectedLeave);
                    in.putExtra("readOnly", false);
                    startActivityForResult(in, REQUEST_CODE1);
                } else if (checkcount == 0) {
                    String str = getString(R.string.CHK_ITM_view);
                    dbx.dialogBox(str);
                } else if (checkcount > 1) {
                    // When several rows are checked, every check mark is cleared so the user can
                    // pick again. This loop runs only when the adapter had checked rows, so it
                    // needs no null check.
                    String str = getString(R.string.FLAG_CHK__ONE_ITM_REJ);
                    dbx.dialogBox(str);
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        item = mAdapter.getItem(i);
                        if (item.isChecked()) {
                            item.setChecked(false);
                        }
                    }
                }
                break;
            case R.id.btnLevSrch:
                Intent intent = new Intent(this, LeaveFurtherSearchActivity.class);
                // fromReq is the inverse of Load, and readcancelOnly is always "A" from this
                // screen.
                intent.putExtra("readcancelOnly", "A");
                if (!Load) {
                    intent.putExtra("fromReq", true);
                } else {
                    intent.putExtra("fromReq", false);
                }
                this.startActivity(intent);
                break;
            case R.id.btnLevExit:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2000 triggers a reload, and only for an OnLoad launch without Load.
        // Other start modes keep the current list.
        if (resultCode == 2000) {
            if (onLoad && !Load) {
                if (connectionDetector.isConnectingToInternet()) {
                    HttpAsyncTask Obj = new HttpAsyncTask();
                    Obj.execute(webserviceTask.URL + webserviceTask.LEAVE_URL + webserviceTask.ST_LEAVE_VIEW_APPROVALURL);
                } else {
                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                }
            }

        }
    }

    /**
     * Shows a blocking progress dialog while GETApprove posts the checked rows, then reports the
     * combined outcome.
     */
    private class HttpApproveAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveApp_Activity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            return GETApprove(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The dismiss is guarded and the dialog is nulled in finally, so a failed dismiss
                // still lets the result be reported.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }
            String errorLog = "";
            try {
                // A result that is not a JSON object, or has no errorLogs key, is a failure. This
                // covers "", "Did not work!" and an exception inside GETApprove.
                JSONObject jsonObject = new JSONObject(result);
                errorLog = jsonObject.getString("errorLogs");
            } catch (JSONException e) {
                e.printStackTrace();
                errorLog = getString(R.string.ADMIN_ERROR);
            }
            // An empty errorLogs means every posted row succeeded. Otherwise the server's error
            // text, or the generic admin error from the catch above, is shown.
            if (errorLog.equalsIgnoreCase("")) {
                String str = getString(R.string.LEV_APP_SUCC);
                dbx.dialogBoxMsg(str);
            } else {
                Dialogbox commonAlert = new Dialogbox(LeaveApp_Activity.this);
                commonAlert.commonAlertDialog(errorLog);
            }
            // Result code 600 goes back to whatever started this screen. The list here is not
            // reloaded after approving.
            Intent intent = new Intent();
            setResult(600, intent);

            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the background thread and reads only static state: the list's current adapter and
     * the logged-in empCode. Each checked row is posted separately through the same HttpPost, and
     * the last reply with an error is returned, else the last reply. An exception stops the
     * remaining rows and returns that error reply, else "".
     */
    public static String GETApprove(String url) {
        InputStream inputStream = null;
        String result = "", error = "";
        try {
            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // One HttpPost object is reused: each checked row replaces its entity and headers and
            // then posts it again.
            HttpPost httpPost = new HttpPost(url);

            // The adapter is read again at run time, so rows checked or unchecked after
            // confirmation change what is sent.
            LeaveApproveCancelListAdapter adpater = (LeaveApproveCancelListAdapter) levAppListView.getAdapter();

            // post one approval request per checked leave
            for (int ctr = 0; ctr < adpater.getCount(); ctr++) {
                Leave item = adpater.getItem(ctr);
                if (item.isChecked()) {
                    Leave appobj = adpater.getItem(ctr);
                    // Each row's own fields identify the leave, its workflow and step. The status
                    // is fixed to APPROVED, the session's empCode goes in both loggedInUser and
                    // approvedBy, and mngrComments is always empty.
                    JSONObject jsonObject = new JSONObject();

                    {
                        jsonObject.accumulate("leaveFrom", appobj.getFromDt());
                        jsonObject.accumulate("leaveTo", appobj.getToDt());
                        jsonObject.accumulate("status", "APPROVED");
                        jsonObject.accumulate("loggedInUser", empCode);
                        jsonObject.accumulate("workflowId", appobj.getWrkflwId());
                        jsonObject.accumulate("empLeaveDtlsId", appobj.getLeaveNo());
                        jsonObject.accumulate("leaveCode", appobj.getLevId());
                        jsonObject.accumulate("empLeaveTp", appobj.getLevType());
                        jsonObject.accumulate("empCode", appobj.getEmpCode());
                        jsonObject.accumulate("reason", appobj.getLevReason());
                        jsonObject.accumulate("approvedBy", empCode);
                        jsonObject.accumulate("lastStep", appobj.getLevlaststep());
                        jsonObject.accumulate("mngrComments", "");
                        jsonObject.accumulate("seqNo", appobj.getLevSeq());
                        jsonObject.accumulate("halfDayCharVal", appobj.getLs_halfDay());
                    }

                    // 3. convert JSONObject to JSON to String
                    String json = jsonObject.toString();

                    StringEntity se = new StringEntity(json);

                    // 6. set httpPost Entity
                    httpPost.setEntity(se);

                    // 7. Set some headers to inform server about the type of the content
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");


                    HttpResponse httpResponse = httpclient.execute(httpPost);
                    inputStream = httpResponse.getEntity().getContent();

                    // convert inputstream to string
                    if (inputStream != null) {
                        // Uses the static helper that onCreate set up.
                        result = convertInputStream.convertInputStreamToString(inputStream);
                    } else {
                        result = "Did not work!";
                    }
                    // An error reply is kept, so that a later row's success does not hide it.
                    if (!new JSONObject(result).getString("errorLogs").equals("")) {
                        error = result;
                    }

                }
            }

        } catch (Exception e) {
            Logger.e("InputStream", e.getMessage());
            result = "";
        }
        // Example with three checked rows whose replies have errorLogs "", a message, and "":
        // error holds the second reply and that reply is returned. If all three are empty, the
        // third reply is returned.
        return error.equals("") ? result : error;
    }


    /**
     * Loads the approval list: it posts a JSON filter chosen by the start flags and rebuilds the
     * list view from the reply.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LeaveApp_Activity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Body choice by flags: OnLoad without Load asks for leaves in PENDING_APPROVAL
                // status for empCode, OnLoad with Load adds nothing and posts "{}", and EXIT sends
                // the search filter values.
                if (onLoad)
                {
                    if (!Load)
                    {
                        jsonObject.accumulate("loggedInUser", empCode);
                        jsonObject.accumulate("status", getString(R.string.PENDING_APPROVAL));
                        jsonObject.accumulate("approvedBy", empCode);
                        jsonObject.accumulate("workflowType", Constants.AttnStatus.LEAVE);
                    }
                }
                else if(EXIT)
                {
                    jsonObject.accumulate("empLeaveDtlsId", leavapp_leavdtlsId);
                    jsonObject.accumulate("status", leavapp_leavestatus);
                    jsonObject.accumulate("loggedInUser", empCode);
                    jsonObject.accumulate("empLeaveTp", leavapp_levtype);
                    jsonObject.accumulate("leaveFrom", leavapp_fromdt);
                    jsonObject.accumulate("leaveTo", leavapp_todt);
                    jsonObject.accumulate("reason", leavapp_reason);
                    jsonObject.accumulate("workflowType", Constants.AttnStatus.LEAVE);
                    }

            } catch (JSONException e) {
                // A JSONException stops adding fields, but the partly built object is still
                // posted.
                e.printStackTrace();
            }
            // 3. convert JSONObject to JSON to String
            String json = jsonObject.toString();
            // The JSON string is posted to the given URL through the shared WebserviceTask, and
            // its reply is handed to onPostExecute.
            return webserviceTask.getWEbserviceResult(urls[0], json);
        }

        @Override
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
            try {
                // The reply must be a JSON array. Anything else throws, is caught below, and
                // leaves the list's current adapter in place.
                JSONArray jsonArray = new JSONArray(result);
                ArrayList<Leave> Leves = new ArrayList<Leave>();

                JSONObject jsonObject;

                // Every key read here is required. One missing key in any object throws and drops
                // the whole reply, not just that row.
                for (int counter = 0; counter < jsonArray.length(); counter++) {
                    jsonObject = jsonArray.getJSONObject(counter);
                    Leave Leaveobj = new Leave();
                    Leaveobj.setEmpNm(jsonObject.getString("empName"));
                    Leaveobj.setFromDt(jsonObject.getString("leaveFrom"));
                    Leaveobj.setToDt(jsonObject.getString("leaveTo"));
                    Leaveobj.setLevType(jsonObject.getString("empLeaveTp"));
                    Leaveobj.setLevStatus(jsonObject.getString("status"));
                    Leaveobj.setLevReason(jsonObject.getString("reason"));
                    Leaveobj.setLevNo(jsonObject.getString("empLeaveDtlsId"));
                    // The Leave stores delegatedEmpCode, while the static field further down takes
                    // delegatedEmpNm, so each object needs both keys.
                    Leaveobj.setLevDelEmpCd(jsonObject.getString("delegatedEmpCode"));
                    Leaveobj.setLevNoOfDys(jsonObject.getString("noOfDays"));
                    Leaveobj.setEmpCode(jsonObject.getString("empCode"));
                    Leaveobj.setLevlaststep(jsonObject.getString("lastStep"));
                    Leaveobj.setLevSeq(jsonObject.getString("seqNo"));
                    Leaveobj.setWrkflwId(jsonObject.getString("workflowId"));
                    Leaveobj.setLs_halfDay(jsonObject.getString("halfDayCharVal"));



                    // These overwrite the static filter values on every row, so after the loop
                    // they hold the values of the reply's last object.
                    leavapp_empNm = jsonObject.getString("empName");
                    leavapp_fromdt = jsonObject.getString("leaveFrom");
                    leavapp_todt = jsonObject.getString("leaveTo");
                    leavapp_levtype = jsonObject.getString("empLeaveTp");
                    leavapp_leavestatus = jsonObject.getString("status");
                    leavapp_reason = jsonObject.getString("reason");
                    leavapp_leavdtlsNo = jsonObject.getString("empLeaveDtlsId");
                    leavapp_delegateemployee = jsonObject.getString("delegatedEmpNm");
                    leavapp_workflowId = jsonObject.getString("workflowId");
                    leaveapp_laststep = jsonObject.getString("lastStep");
                    leavapp_empCode = jsonObject.getString("empCode");
                    leavapp_exc_mngrcommt = jsonObject.getString("mngrComments");
                    leavapp_seqNo  = jsonObject.getString("seqNo");
                    Leves.add(Leaveobj);
                }

                try {
                    // The new adapter replaces the old one even when it is empty, so an empty
                    // reply clears the list and any earlier check marks.
                    levAppListView.setAdapter(new LeaveApproveCancelListAdapter(getApplicationContext(), Leves));
                    // For an empty reply, Approve and Reject are greyed and disabled, while Search
                    // and Exit stay enabled so the user can change the filter or leave.
                    if (Leves.size() == 0) {
                        String str = getString(R.string.No_data_available);
                        dbx.dialogBox(str);

                        btnLevApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
                        btnLevApp.setEnabled(false);
                        btnLevRej.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_grey_selector_));
                        btnLevRej.setEnabled(false);

                        btnLevSrch.setEnabled(true);
                        btnLevExit.setEnabled(true);
                    }
                } catch (Exception e) {
                    // Errors while setting the adapter or buttons are only printed and are not
                    // shown to the user.
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
