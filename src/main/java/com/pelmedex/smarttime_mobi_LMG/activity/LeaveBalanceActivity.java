/*
 * Sets up a localised screen, decides whose balances to ask for, and, when a connection is
 * available, runs one background POST whose JSON reply fills the list. onCreate sets empCode and
 * loggedInUser before it starts HttpAsyncTask, which reads both fields of the activity on its
 * worker thread. onPostExecute then turns each element of the reply into a LeaveBalanceModel and
 * hands the list to LeaveBalanceAdapter. Without a connection only the check-internet alert
 * appears and no request is made.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.LeaveBalanceAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.LeaveBalanceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists an employee's remaining days for each leave type, with the date each balance is valid to:
 * the employee an approval screen hands on as EMP_CODE, else the signed-in one.
 */
public class LeaveBalanceActivity extends AppCompatActivity {
    ListView leaveBalanceListView;
    WebserviceTask webserviceTask;
    SessionManager session;
    ConnectionDetector connectionDetector;
    Dialogbox dbx;
    TextView titleView;
    /**
     * empCode is whose balances are requested and loggedInUser is who asks; both are set in
     * onCreate before the task starts and are sent together in its body.
     */
    String empCode = "", loggedInUser = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_leave_balance);
        // The same stored language code updates the resources and picks the layout direction
        // below: "kp" gives right-to-left, any other value left-to-right.
        String lang = Constants.getPreference(LeaveBalanceActivity.this, Constants.LANG);
        Constants.updateResources(LeaveBalanceActivity.this, lang);

        if (lang.equals("kp")) {
            // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep
            // their default direction.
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
        // The title is drawn by the custom toolbar view, so the action bar's own title is turned
        // off and the text goes into its titleOfActionBar view below.
        getSupportActionBar().setCustomView(R.layout.toolbar);

        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText(Constants.LeaveDetails.Leave_balance);
        titleView.setTextColor(Color.WHITE);

        leaveBalanceListView = findViewById(R.id.leaveBalanceListView);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(this);
        session = new SessionManager(LeaveBalanceActivity.this);

        HashMap<String, String> user = session.getUserDetails();
        loggedInUser = user.get("empCode");
        // An EMP_CODE extra selects another employee; without it both fields hold the signed-in
        // code, and the body carries the same value twice.
        empCode = getIntent().hasExtra("EMP_CODE") ? getIntent().getStringExtra("EMP_CODE") : loggedInUser;

        // Without a connection the list is never given an adapter, so it stays empty behind the
        // alert.
        if (connectionDetector.isConnectingToInternet())
            new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL + WebserviceTask.ST_LEAVE_BALANCEURL);
        else
            dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the base context already carries a Locale built from the stored
        // language code when setContentView inflates the layout.
        String lang = Constants.getPreference(newBase, Constants.LANG);
        super.attachBaseContext(Constants.getLanguageAwareContext(newBase, new Locale(lang)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow closes this screen; super still runs for every item, and its
        // return value is passed on.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Posts the employee's code and fills the list with one row per leave type.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by a back press or an outside tap, so the screen
            // stays blocked until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(LeaveBalanceActivity.this);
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
                // Each key is added once to a fresh object, so accumulate behaves as a plain put
                // here.
                jsonObject.accumulate("empCode", empCode);
                jsonObject.accumulate("loggedInUser", loggedInUser);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            String json = jsonObject.toString();
            // Blocking network call on the worker thread; the reply string is handed to
            // onPostExecute on the UI thread.
            String response = webserviceTask.getWEbserviceResult(uri[0], json);
            Logger.e("LeaveBalanceActivity json", "LeaveBalanceActivity json" + json);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e("LeaveBalanceActivity result", "LeaveBalanceActivity result" + result);
            try {
                // The reply must be a JSON array whose elements each have leaveTypeDesc, balance
                // and validTo; getString also turns numbers into text, so a balance sent as 12.5
                // is stored as "12.5".
                JSONArray jsonArray = new JSONArray(result);
                ArrayList<LeaveBalanceModel> balanceList = new ArrayList<>();
                for (int count = 0; count < jsonArray.length(); count++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(count);
                    LeaveBalanceModel balance = new LeaveBalanceModel();
                    balance.setLeavtype(jsonObject.getString("leaveTypeDesc"));
                    balance.setLeavebalance(jsonObject.getString("balance"));
                    balance.setLeaveto(jsonObject.getString("validTo"));
                    balanceList.add(balance);
                }
                // The adapter is replaced even for an empty array, which clears any rows shown
                // before.
                leaveBalanceListView.setAdapter(new LeaveBalanceAdapter(LeaveBalanceActivity.this, balanceList));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An empty array counts as a successful reply with nothing to show, and the
                // no-data alert comes only after the progress dialog is gone.
                if (balanceList.size() == 0){
                    dbx.dialogBox(getString(R.string.No_data_available));
                }

            } catch (JSONException ex) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ex.printStackTrace();
            } finally {
                // Runs on every path and drops the task's reference to the dialog once it has been
                // dismissed.
                progressDialog = null;
            }
            super.onPostExecute(result);
        }
    }

}
