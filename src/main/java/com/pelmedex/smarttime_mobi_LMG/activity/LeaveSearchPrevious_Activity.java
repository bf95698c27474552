/*
 * Computes a default date window, reads the launch extras to decide which criteria to send, and,
 * when online, runs HttpAsyncTask. The task's worker thread builds a JSON search body from the
 * activity's fields, and its result fills the list with Leave rows. The onLoad flag fixed in
 * onCreate selects the shape of the body for every request this instance makes, including reloads
 * from onActivityResult. Tapping a row hands its Leave to LevPreReqDtlsActivity and waits for a
 * result; the search button starts LeaveFurtherSearchActivity without waiting for one.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.pelmedex.smarttime_mobi_LMG.adapter.LeaveSearchListAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.Leave;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in employee's own leave requests, by default those from 30 days back to 60 days
 * ahead, or those matching the criteria LeaveFurtherSearchActivity sends back. A row opens its
 * details, and the list reloads when the details screen reports a change.
 */
public class LeaveSearchPrevious_Activity extends AppCompatActivity implements View.OnClickListener {
    ListView excPrevSrchListView;
    Button btnSrchPreReqSrch, btnSrchPreReqExit;
    WebserviceTask webserviceTask;
    SessionManager session;
    ConnectionDetector connectionDetector;
    Dialogbox dbx;
    SimpleDateFormat sdf;
    TextView titleView;
    /**
     * Bounds of the default window as dd-MM-yyyy strings; they are sent only when onLoad is set.
     */
    String ls_previousMnthday = "", ls_toDate = "";
    /**
     * Launch flags read once in onCreate; onLoad is checked first, so if both are set the default
     * window is used.
     */
    boolean Load = false, onLoad = false;
    String empNm = "", empCode = "";
    /**
     * Criteria taken from the search form; they are sent only when onLoad is false.
     */
    String ls_levtype = "", ls_levstatus = "", ls_levfromdate = "", ls_levtodate = "", ls_levId = "";
    Leave selectedLeave;
    boolean readOnly;
    /**
     * Passed to startActivityForResult and also compared with the result code in onActivityResult.
     */
    private final int REQUEST_CODE = 5000;
    boolean read = false;
    /**
     * Replaced by the form's "Leave" extra when the screen is opened with both Load and EXIT.
     */
    Leave leave = new Leave();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_previous_request);
        String lang = Constants.getPreference(LeaveSearchPrevious_Activity.this, Constants.LANG);
        Constants.updateResources(LeaveSearchPrevious_Activity.this, lang);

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
        android.graphics.drawable.Drawable d = new android.graphics.drawable.ColorDrawable(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setBackgroundDrawable(d);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(Constants.LeaveDetails.Leave_view_previous);
        titleView.setTextColor(Color.WHITE);

        excPrevSrchListView = findViewById(R.id.excPrevSrchListView);
        btnSrchPreReqSrch = findViewById(R.id.btnSrchPreReqSrch);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(this);
        btnSrchPreReqExit = findViewById(R.id.btnSrchPreReqExit);
        btnSrchPreReqSrch.setOnClickListener(this);
        btnSrchPreReqExit.setOnClickListener(this);
        session = new SessionManager(LeaveSearchPrevious_Activity.this);

        // Default search window: 30 days back to 60 days ahead
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Calendar normalises DAY_OF_MONTH, so adding -30 or +60 rolls over month and year ends;
        // only the date part is formatted, so the time of day never reaches the request.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        Date fromDate = calendar.getTime();
        ls_previousMnthday = sdf.format(fromDate);

        Calendar calendar2 = Calendar.getInstance(Locale.ENGLISH);
        calendar2.add(Calendar.DAY_OF_MONTH, +60);
        Date toDate = calendar2.getTime();
        ls_toDate = sdf.format(toDate);

        HashMap<String, String> user = session.getUserDetails();
        empNm = user.get("empNm");
        empCode = user.get("empCode");
        // Both flags default to false; an intent that carries neither makes no request and leaves
        // the list empty.
        onLoad = getIntent().getBooleanExtra("OnLoad", false);
        Load = getIntent().getBooleanExtra("Load", false);

        // The leave menu opens this screen with "OnLoad" only, for the default window. The search
        // form sends "Load" and "EXIT" with its criteria in the "Leave" extra.
        if (onLoad) {
            if (connectionDetector.isConnectingToInternet())
                new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL + WebserviceTask.ST_VIEWL_LEAVE_PREVIOUSURL);
            else
                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        } else if (Load && getIntent().getBooleanExtra("EXIT", false)) {
            // The cast needs the "Leave" extra to hold a Leave; its from and to dates are sent
            // exactly as the form gave them.
            leave = (Leave) getIntent().getSerializableExtra("Leave");
            ls_levtype = leave.getLevType();
            ls_levstatus = leave.getLevStatus();
            ls_levfromdate = leave.getFromDt();
            ls_levtodate = leave.getToDt();
            // The leave id comes in its own extra rather than from the Leave object, and it is
            // sent as empLeaveDtlsId.
            ls_levId = getIntent().getStringExtra("EMPLEAVE_ID");

            // A value of "0" means no filter for type and status, and it is sent to the server as
            // an empty string.
            if (ls_levtype.equals("0")) {
                ls_levtype = "";
            }
            if (ls_levstatus.equals("0")) {
                ls_levstatus = "";
            }

            // Same request as the onLoad path; only the body differs, because onLoad is false.
            if (connectionDetector.isConnectingToInternet())
                new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL + WebserviceTask.ST_VIEWL_LEAVE_PREVIOUSURL);
            else
                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }

        excPrevSrchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition asks the list's adapter for the row, so the cast depends on
                // LeaveSearchListAdapter returning its Leave items.
                selectedLeave = (Leave) excPrevSrchListView.getItemAtPosition(position);
                Intent in = new Intent(LeaveSearchPrevious_Activity.this.getBaseContext(), LevPreReqDtlsActivity.class);
                // Putting a Leave in an extra needs Leave to be Serializable, which the cast from
                // getSerializableExtra in onCreate also relies on.
                in.putExtra("selectedLeave", selectedLeave);
                in.putExtra("readOnly", readOnly);
                in.putExtra("read", read);
                startActivityForResult(in, REQUEST_CODE);
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the layout inflates with the locale built from the stored
        // language code.
        String lang = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow closes this screen the same way the exit button does.
        if (menuItem.getItemId() == android.R.id.home) {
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
            // The search form comes back to a new instance of this screen with its criteria.
            case R.id.btnSrchPreReqSrch:
                Intent searchIntent = new Intent(LeaveSearchPrevious_Activity.this, LeaveFurtherSearchActivity.class);
                // These extras tell the search form how to behave; this screen reads nothing back
                // from it.
                searchIntent.putExtra("readcancelOnly", "B");
                searchIntent.putExtra("readOnly", true);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen finishes with 5000 after a cancellation; the list then reloads.
        if (resultCode == REQUEST_CODE) {
            // The reload sends the same body as the first load, because onLoad and the criteria
            // fields do not change, so a filtered list stays filtered.
            if (connectionDetector.isConnectingToInternet())
                new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL + WebserviceTask.ST_VIEWL_LEAVE_PREVIOUSURL);
            else
                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
        }
    }


    /**
     * Posts the search and fills the list with the rows that come back.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Not cancelable by back press or outside tap, so the list cannot be used until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(LeaveSearchPrevious_Activity.this);
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("empCode", empCode);
                // Only the signed-in employee's own requests are listed, so the same code is sent
                // both as the subject and as the requester.
                jsonObject.accumulate("loggedInUser", empCode);
                // The default window sends only the two dates; a form search adds type, status and
                // id, where a type or status that was "0" now goes as an empty string.
                if (onLoad) {
                    jsonObject.accumulate("leaveFrom", ls_previousMnthday);
                    jsonObject.accumulate("leaveTo", ls_toDate);
                } else {
                    jsonObject.accumulate("leaveFrom", ls_levfromdate);
                    jsonObject.accumulate("leaveTo", ls_levtodate);
                    jsonObject.accumulate("empLeaveTp", ls_levtype);
                    jsonObject.accumulate("status", ls_levstatus);
                    jsonObject.accumulate("empLeaveDtlsId", ls_levId);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            String json = jsonObject.toString();
            // Blocking call on the worker thread; the request body is logged only after the reply
            // has come back.
            String response = webserviceTask.getWEbserviceResult(uri[0], json);
            Logger.e("LeaveSearchPrevious_Activity json", "LeaveSearchPrevious_Activity json" + json);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e("LeaveSearchPrevious_Activity result", "LeaveSearchPrevious_Activity result" + result);
            Leave l;
            try {

                JSONArray jsonArray = new JSONArray(result);
                ArrayList<Leave> lsLeave = new ArrayList<>();
                JSONObject jsonObject;

                // A row missing any of the fields below makes getString throw, and the whole
                // response is abandoned in the catch block.
                for (int count = 0; count < jsonArray.length(); count++) {
                    jsonObject = jsonArray.getJSONObject(count);
                    l = new Leave();
                    // The id arrives as text and is parsed into a long, for example "1024" becomes
                    // 1024L.
                    l.setLevId(Long.valueOf(jsonObject.getString("empLeaveDtlsId")));
                    l.setEmpCode(jsonObject.getString("empCode"));
                    l.setEmpNm(jsonObject.getString("empName"));
                    l.setFromDt(jsonObject.getString("leaveFrom"));
                    l.setToDt(jsonObject.getString("leaveTo"));
                    l.setLevType(jsonObject.getString("empLeaveTp"));
                    l.setLevStatus(jsonObject.getString("status"));
                    l.setLevReason(jsonObject.getString("reason"));
                    l.setLevNoOfDys(jsonObject.getString("noOfDays"));
                    l.setCrTs(jsonObject.getString("crTs"));
                    lsLeave.add(l);
                }
                // An empty array still replaces the adapter, clearing earlier rows, before the
                // no-data alert is shown.
                excPrevSrchListView.setAdapter(new LeaveSearchListAdapter(LeaveSearchPrevious_Activity.this, lsLeave));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (lsLeave.size() == 0){
                    dbx.dialogBox(getString(R.string.No_data_available));
                }

            } catch (JSONException ex) {
                // On a malformed reply the list keeps its previous rows and no alert appears; only
                // the progress dialog is closed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ex.printStackTrace();
            } finally {
                // Runs on every path, dropping the reference to the dismissed dialog.
                progressDialog = null;
            }
            super.onPostExecute(result);
        }
    }

}
