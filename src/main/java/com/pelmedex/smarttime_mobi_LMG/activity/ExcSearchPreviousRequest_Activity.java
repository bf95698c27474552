/*
 * Shows the employee's earlier exception requests in a list, fetched from the exception-search web
 * service. onCreate reads the intent extras "OnLoad", "Load" and "EXIT" to choose between a
 * default date window and the filters carried in an Excp object, then starts HttpAsyncTask.
 * HttpAsyncTask repeats the same flag test to build the JSON body, posts it off the UI thread and
 * fills the list with the rows the server marks as valid. Tapping a row, or arriving from a
 * matching notification, opens ExcPreReqDtlsActivity for result, and onActivityResult reloads the
 * list.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.ExceptionSearchListAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.Excp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExcSearchPreviousRequest_Activity extends AppCompatActivity implements View.OnClickListener {
    ListView excPrevSrchListView;
    Button btnSrchPreReqSrch, btnSrchPreReqExit;
    WebserviceTask webserviceTask;
    SessionManager session;
    CommonConvertInputStream convertInputStream;
    ConnectionDetector connectionDetector;
    Dialogbox dbx;
    SimpleDateFormat sdf;
    TextView titleView;
    /**
     * The window sent when the screen opens with OnLoad true. Both ends use the dd-MM-yyyy text
     * set up in onCreate.
     */
    String ls_previousMnthday = "", ls_toDate = "", str_EncryptCode = "";
    /**
     * These two flags pick the request shape in both onCreate and doInBackground. OnLoad=true with
     * Load=false means the default window; OnLoad=false with Load=true (and EXIT true) means
     * filtered search.
     */
    boolean Load = false, onLoad = false;
    String empNm = "", empCode = "";
    boolean flag = false;
    /**
     * Filter values copied from the Excp extra. A type, "for" or status of "0" is stored as an
     * empty string before it is sent.
     */
    String ls_excetype = "", ls_excefor = "", ls_excstatus = "", ls_excpfromdate = "", ls_excptodate = "";
    Excp selectedExcp;
    boolean readOnly;
    /**
     * The details screen is started with this code, but onActivityResult compares it against
     * resultCode, so a reload needs the child to finish with result code 1991.
     */
    private final int REQUEST_CODE = 1991;
    /**
     * readOnly and read are never assigned here, so both stay false when passed to
     * ExcPreReqDtlsActivity.
     */
    boolean read = false;
    Excp exception=new Excp();
    String reqId="";
    /**
     * Holds the "gotoPage" extra. onPostExecute sets it to null once the referenced request has
     * been opened.
     */
    String notiMsg="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_previous_request);
        String lang = Constants.getPreference(ExcSearchPreviousRequest_Activity.this, Constants.LANG);
        Constants.updateResources(ExcSearchPreviousRequest_Activity.this, lang);

        // Language code "kp" selects right-to-left layout; every other value selects
        // left-to-right. The direction API needs API 17, so older devices keep the default
        // direction.
        if (lang.equals("kp")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

        }
        dbx = new Dialogbox(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        // The title lives in the custom toolbar view, so it must be looked up after setCustomView
        // inflates it.
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(getString(R.string.ExceptionSerchpre));
        titleView.setTextColor(Color.WHITE);

        excPrevSrchListView = findViewById(R.id.excPrevSrchListView);
        btnSrchPreReqSrch = findViewById(R.id.btnSrchPreReqSrch);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(this);
        convertInputStream = new CommonConvertInputStream(this);
        btnSrchPreReqExit = findViewById(R.id.btnSrchPreReqExit);
        btnSrchPreReqSrch.setOnClickListener(this);
        btnSrchPreReqExit.setOnClickListener(this);
        session = new SessionManager(ExcSearchPreviousRequest_Activity.this);

        // Default search window: 30 days back to 60 days ahead
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Calendar.add rolls across month and year boundaries. Ten days into a month, -30 lands in
        // the previous month, and +60 from the same day lands two months later.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        Date fromDate = calendar.getTime();
        ls_previousMnthday = sdf.format(fromDate);

        Calendar calendar2 = Calendar.getInstance(Locale.ENGLISH);
        calendar2.add(Calendar.DAY_OF_MONTH, +60);
        Date toDate = calendar2.getTime();
        ls_toDate = sdf.format(toDate);

        // The employee code doubles as "empCode" and "loggedInUser" in the request. The encrypted
        // user name is sent as "authenticationFlag".
        HashMap<String, String> user = session.getUserDetails();
        empNm = user.get("empNm");
        empCode = user.get("empCode");
        str_EncryptCode = user.get("encryptedUsrNm");
        // The starting intent is expected to carry extras, since getExtras() is used without a
        // check. reqId and gotoPage may be absent and then stay null.
        reqId=getIntent().getExtras().getString("reqId");
        notiMsg=getIntent().getExtras().getString("gotoPage");
        onLoad = getIntent().getExtras().getBoolean("OnLoad");
        Load = getIntent().getExtras().getBoolean("Load");

        // Only two flag combinations start a fetch here. Every other combination leaves the list
        // empty until the user returns from the details screen with the reload result code.
        if (onLoad) {
            if (Load) {

            } else {
                if (connectionDetector.isConnectingToInternet())
                    new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_SEARCH_PREVIOUSSURL);
                else
                    dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
            }
        } else {
            if (onLoad) {

            } else {
                // The filtered search runs only when "EXIT" is also true. The Excp extra must then
                // be present, because its getters are called directly.
                if (Load) {
                    boolean selected = getIntent().getExtras().getBoolean("EXIT");
                    if (selected) {
                        exception = (Excp) getIntent().getSerializableExtra("Excp");
                        ls_excetype = exception.getExcType();
                        ls_excefor = exception.getExcFor();
                        ls_excstatus = exception.getExcStatus();
                        ls_excpfromdate = exception.getFromDt();
                        ls_excptodate = exception.getToDt();


                        // Turning "0" into an empty string means the server receives an empty
                        // value for that filter rather than the code "0".
                        if (exception.getExcType().equals("0")) {
                            ls_excetype = "";
                        }
                        if (exception.getExcFor().equals("0")) {
                            ls_excefor = "";
                        }
                        if (exception.getExcStatus().equals("0")) {
                            ls_excstatus = "";
                        }

                        // The connectivity check runs before the task starts, so no progress
                        // dialog appears offline; a dialog explains the missing connection
                        // instead.
                        if (connectionDetector.isConnectingToInternet())
                            new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_SEARCH_PREVIOUSSURL);
                        else
                            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
                    }
                }
            }
        }

        // Row taps pass the adapter's Excp to the details screen. This is the same launch path
        // used by the notification jump in onPostExecute.
        excPrevSrchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedExcp = (Excp) excPrevSrchListView.getItemAtPosition(position);
                Intent in = new Intent(ExcSearchPreviousRequest_Activity.this.getBaseContext(), ExcPreReqDtlsActivity.class);
                in.putExtra("selectedExcp", selectedExcp);
                in.putExtra("readOnly", readOnly);
                in.putExtra("read", read);
                startActivityForResult(in, REQUEST_CODE);
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        String lang = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up button simply finishes this screen. The intent built here is never started.
        if (menuItem.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSrchPreReqExit:
                finish();
                break;
            case R.id.btnSrchPreReqSrch:
                // The search form is started without a result, so this screen does not refresh
                // when it closes. Filtered results come from a new instance launched with Load and
                // EXIT set.
                Intent searchIntent = new Intent(ExcSearchPreviousRequest_Activity.this, ExceptionSearchActivity.class);
                searchIntent.putExtra("readOnly", true);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than REQUEST_CODE, including a plain back press (RESULT_CANCELED),
        // leaves the list as it was.
        if (resultCode == REQUEST_CODE) {
            if (connectionDetector.isConnectingToInternet())
                new ExcSearchPreviousRequest_Activity.HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.EXCEPTION_URL + WebserviceTask.ST_EXCEPTION_SEARCH_PREVIOUSSURL);
            else
                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }
    }


    /**
     * Posts one JSON request to the URL given as the first argument and renders the reply. The
     * progress dialog blocks input from onPreExecute until onPostExecute dismisses it.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by back or by touching outside, so it stays up until
            // the result is handled.
            progressDialog = new ProgressDialog(ExcSearchPreviousRequest_Activity.this);
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {
            // When neither flag combination matches, this object stays empty and "{}" is still
            // posted.
            JSONObject jsonObject = new JSONObject();
            try {
                String language;
                String lang = Constants.getPreference(ExcSearchPreviousRequest_Activity.this, Constants.LANG);
                Constants.updateResources(ExcSearchPreviousRequest_Activity.this, lang);
                // The server receives "ARABIC" for the "kp" preference and "ENGLISH" for any other
                // value.
                if (lang.equals("kp")) {
                    language = "ARABIC";
                } else {
                    language = "ENGLISH";
                }
                // This repeats the onCreate flag test, so the body always matches the branch that
                // started the task. The default window sends six keys; the filtered search sends
                // nine, adding type, "for" and status.
                if (onLoad) {
                    if (Load) {

                    } else {
                        jsonObject.accumulate("empCode", empCode);
                        jsonObject.accumulate("loggedInUser", empCode);
                        jsonObject.accumulate("fromDt", ls_previousMnthday);
                        jsonObject.accumulate("toDt", ls_toDate);
                        jsonObject.accumulate("authenticationFlag", str_EncryptCode);
                        jsonObject.accumulate("language", language);
                    }
                } else {
                    if (onLoad) {

                    } else {
                        if (Load) {
                            jsonObject.accumulate("empCode", empCode);
                            jsonObject.accumulate("loggedInUser", empCode);
                            jsonObject.accumulate("fromDt", ls_excpfromdate);
                            jsonObject.accumulate("toDt", ls_excptodate);
                            jsonObject.accumulate("excpType", ls_excetype);
                            jsonObject.accumulate("excpFor", ls_excefor);
                            jsonObject.accumulate("status", ls_excstatus);
                            jsonObject.accumulate("authenticationFlag", str_EncryptCode);
                            jsonObject.accumulate("language", language);
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // A JSONException while adding keys is only printed, and the object built so far is
            // still sent.
            String json = jsonObject.toString();
            // The blocking network call runs here on the background thread. Its raw text goes
            // unchanged to onPostExecute.
            String response = webserviceTask.getWEbserviceResult(uri[0], json);
            Logger.e("ExcSearchPreviousRequest_Activity json", "ExcSearchPreviousRequest_Activity json" + json);
            Logger.e("ExcSearchPreviousRequest_Activity url", "ExcSearchPreviousRequest_Activity url" + uri[0]);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e("ExcSearchPreviousRequest_Activity result", "ExcSearchPreviousRequest_Activity result" + result);
            Excp e;
            try {

                // The reply must be a JSON array. Anything else throws JSONException, which
                // dismisses the dialog and leaves the previous adapter in place.
                JSONArray jsonArray = new JSONArray(result);
                ArrayList<Excp> lsEs = new ArrayList<>();
                JSONObject jsonObject;

                for (int count = 0; count < jsonArray.length(); count++) {
                    jsonObject = jsonArray.getJSONObject(count);
                    e = new Excp();
                    // Rows whose "validateUser" is not "Y" are skipped. Each kept row must contain
                    // every key read below, otherwise getString throws and the whole list is
                    // dropped.
                    if (jsonObject.getString("validateUser").equals("Y")) {
                        e.setEmpNm(jsonObject.getString("empnm"));
                        e.setExcNo(jsonObject.getString("excpId"));
                        e.setExcType(jsonObject.getString("excpType"));
                        e.setFromDt(jsonObject.getString("fromDt"));
                        e.setToDt(jsonObject.getString("toDt"));
                        e.setExcFor(jsonObject.getString("excpFor"));
                        e.setExcReason(jsonObject.getString("excpReason"));
                        e.setExcStatus(jsonObject.getString("status"));
                        e.setInTs(jsonObject.getString("inTs"));
                        e.setOutTs(jsonObject.getString("outTs"));
                        e.setInTs2(jsonObject.getString("inTs2"));
                        e.setOutTs2(jsonObject.getString("outTs2"));
                        e.setEmpComments(jsonObject.getString("empComments"));
                        e.setApprComm(jsonObject.getString("mngrComments"));
                        e.setApprovedByNm(jsonObject.getString("approvedByNm"));
                        e.setCrTs(jsonObject.getString("crTs"));
                        e.setCreateUser(jsonObject.getString("createUser"));
                        e.setExcpReasonDesc(jsonObject.getString("excpReasonDesc"));
                        e.setExcpStatusDesc(jsonObject.getString("excpStatusDesc"));
                        e.setExcpTypeDesc(jsonObject.getString("excpTypeDesc"));
                        e.setExcpForDesc(jsonObject.getString("excpForDesc"));
                        e.setApprovedOn(jsonObject.getString("approvedOn"));
                        e.setShiftType(jsonObject.getString("shiftType"));
                        lsEs.add(e);
                    }
                }
                // A fresh adapter replaces the old one on each load, so a reload after the details
                // screen shows the server's current state.
                excPrevSrchListView.setAdapter(new ExceptionSearchListAdapter(ExcSearchPreviousRequest_Activity.this, lsEs));
                // The progress dialog is dismissed before any message dialog so the two never
                // stack.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An empty list covers both an empty array and an array whose rows all failed the
                // "validateUser" check.
                if (lsEs.size() == 0){
                    String message = getString(R.string.No_data_available);
                    dbx.dialogBox(message);
                }

                else {
                    // Opened from a notification: jump straight to the referenced request, once,
                    // so the reload on return does not open it again
                    if (notiMsg != null && (notiMsg.equalsIgnoreCase("EXCEPTION_APPROVED") || notiMsg.equalsIgnoreCase("EXCEPTION_REJECTED") || notiMsg.equalsIgnoreCase("EXCEPTION_APPROVE_REJECT"))) {
                        // Only the three approval-related notification types trigger the jump. For
                        // example, gotoPage "exception_approved" with reqId matching a row's
                        // request number opens that row's details.
                        for (int i = 0; i < lsEs.size(); i++) {

                            // The request number is turned into text and compared with reqId
                            // ignoring case. A null reqId never matches.
                            if (String.valueOf(lsEs.get(i).getExcNo()).equalsIgnoreCase(reqId)) {
                                selectedExcp = lsEs.get(i);
                                Intent in = new Intent(ExcSearchPreviousRequest_Activity.this.getBaseContext(), ExcPreReqDtlsActivity.class);
                                in.putExtra("selectedExcp", selectedExcp);
                                in.putExtra("readOnly", readOnly);
                                in.putExtra("read", read);
                                startActivityForResult(in, REQUEST_CODE);
                                // Clearing the notification marker stops the reload after
                                // returning from details from opening the same request again.
                                notiMsg = null;
                                break;
                            }
                        }
                    }
                }

            } catch (JSONException ex) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ex.printStackTrace();
            } finally {
                // Runs on both the success and the error path, so each task instance drops its
                // dialog reference once it is done.
                progressDialog = null;
            }
            super.onPostExecute(result);
        }
    }

}
