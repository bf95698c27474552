/*
 * Shows the signed-in employee's loss-of-pay records for about the last 60 days in a list.
 * onCreateView inflates the layout, builds the helpers and copies user details from the session
 * into static fields. Whenever the page becomes visible, setUserVisibleHint checks connectivity
 * and starts HttpAsyncTask. That task posts a JSON body built from those fields off the main
 * thread, then parses the reply into LOPModel rows for LOPReportAdapter, with a dialog when no row
 * is kept. The helpers made in onCreateView are the ones setUserVisibleHint and the task use.
 */
package com.pelmedex.smarttime_mobi_LMG.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.adapter.LOPReportAdapter;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.model.LOPModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LossOfPayFragment extends Fragment {
    private ListView lop_listview;
    WebserviceTask webserviceTask;
    ConnectionDetector connectionDetector;
    Dialogbox dbx;
   SessionManager sessionManager;
    Context activity;
    /**
     * Static, so these values are shared by every instance of the fragment and outlive any single
     * one; each onCreateView refreshes the user values from the session.
     */
    static String str_EncryptCode = "";

    static String empCode = "";
    static String user_Id = "";
    static String active_count = "";
    static String la_empname = "";
    /**
     * la_frmdate and la_todate first hold the request window, then are overwritten with each
     * parsed row's dates, so after a load they hold the last kept row's dates; doInBackground
     * recomputes them before every request.
     */
    static String la_frmdate = "";
    static String la_todate = "";
    static String ls_details = "";
    static String ls_lopType = "";
    static String ls_status = "";
    static String ls_noOfDays = "";
    static String ls_empCode = "";
    static String ls_report_for = "";

    private Boolean isStarted = false;
    private Boolean isVisible = isStarted;
    static String empNm = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_lop_view_report, container, false);
        activity = (DashBoardActivity) getActivity();
        lop_listview = (ListView) view.findViewById(R.id.lop_listview);
        webserviceTask = new WebserviceTask();
        connectionDetector = new ConnectionDetector(activity);
        dbx = new Dialogbox(activity);
        sessionManager = new SessionManager(activity);
        // The keys read here must match the ones SessionManager stores; a missing key gives null
        // from the map, and that null is what gets sent.
        HashMap<String, String> user = sessionManager.getUserDetails();
        empNm = user.get("empNm");
        empCode = user.get("empCode");
        user_Id = user.get("userNm");
        active_count = user.get("activeLevelCnt");
        str_EncryptCode = user.get("encryptedUsrNm");
        long currentTimeInMillis = System.currentTimeMillis();
        Date date = new Date();
        date.setTime(currentTimeInMillis - 1828130816L);
        SimpleDateFormat date_format_us = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // The to-date is today and the from-date is 60 days back, both as dd-MM-yyyy;
        // doInBackground rebuilds the same window, so these values only matter until the first
        // request.
        la_todate = date_format_us.format(new Date());
        Date date1 = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.add(Calendar.DATE, -60);
        la_frmdate = sdf.format(c.getTime());
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            if (connectionDetector.isConnectingToInternet()) {
                loadLossOfPay();
            } else {
                dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void loadLossOfPay() {
       // The endpoint is the base URL joined with the report path and the loss-of-pay path; the
       // request body is built later in doInBackground.
       new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.REPORT_URL + WebserviceTask.ST_LOP_REPORTURL);
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {

            // Not cancellable by back or an outside touch, so the screen stays blocked until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Runs on a worker thread, so both building the body and the blocking web-service call
            // stay off the UI thread.
            JSONObject jsonObject = new JSONObject();
            try {
                SimpleDateFormat date_format_us = new SimpleDateFormat("dd-MM-yyyy");
                // Recomputes the 60-day window at send time with the default locale, unlike the
                // English locale used in onCreateView.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -60);
                la_frmdate = date_format_us.format(c.getTime());

                Date date12 = new Date();

                date_format_us = new SimpleDateFormat("dd-MM-yyyy");

                la_todate = date_format_us.format(date12);
                String countryCode = Constants.getPreference(activity, "");
                String str_language = Constants.getPreference(activity, Constants.LANG);
                // App resources are switched to the stored language before sending; only the code
                // "kp" maps to ARABIC, and any other value, empty included, sends ENGLISH.
                Constants.updateResources(activity, str_language);
                String language = "";
                if (str_language.equals("kp")) {
                    language = "ARABIC";
                } else {
                    language = "ENGLISH";
                }
                // Each key is added once, so accumulate acts like put here; status goes out empty
                // and reportFor is fixed to self.
                jsonObject.accumulate("fromDate", la_frmdate);
                jsonObject.accumulate("toDate", la_todate);
                jsonObject.accumulate("loggedInUser", empCode);
                jsonObject.accumulate("countryCode", countryCode);
                jsonObject.accumulate("status", "");
                jsonObject.accumulate("reportFor", "self");
                jsonObject.accumulate("userId", user_Id);
                jsonObject.accumulate("activeLevelCnt", active_count);
                jsonObject.accumulate("authenticationFlag", str_EncryptCode);
                jsonObject.accumulate("language", language);

            } catch (JSONException e) {
                // If building the body fails, the partly filled object is still sent.
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            Logger.e("LossOfPayFragment JSON", "" + json);
            Logger.e("LossOfPayFragment urls[0]", "" + urls[0]);

            return webserviceTask.getWEbserviceResult(urls[0], json);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Dismissal comes first and the reference is cleared in finally, so a failed
                // dismiss still lets parsing go on.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressDialog = null;
            }
            Logger.e("LossOfPayFragment result", "" + s);
            try {
                // The reply must be a JSON array; otherwise the JSONException skips both the list
                // update and the no-data dialog.
                JSONArray jsonArray_ts_rep = new JSONArray(s);
                ArrayList<LOPModel> list = new ArrayList<LOPModel>();
                // Iteration starts at index 1, so the first array element never becomes a row; a
                // three-element reply yields at most two rows.
                for (int i = 1; i < jsonArray_ts_rep.length(); i++) {
                    JSONObject json_object_new = jsonArray_ts_rep.getJSONObject(i);
                    LOPModel lopModel = new LOPModel();
                    // Only elements whose validateUser is "Y" are kept; getString throws on any
                    // missing key, which ends the whole parse there with nothing shown.
                    if (json_object_new.getString("validateUser").equals("Y")) {
                        la_empname = json_object_new.getString("empName");
                        la_frmdate = json_object_new.getString("fromDate");
                        la_todate = json_object_new.getString("toDate");
                        ls_details = json_object_new.getString("details");
                        ls_lopType = json_object_new.getString("lopType");
                        ls_status = json_object_new.getString("status");
                        ls_noOfDays = json_object_new.getString("noOfDays");
                        ls_empCode = json_object_new.getString("empCode");
                        // The static fields are overwritten for each kept row, so after the loop
                        // they hold the last kept row's values.
                        lopModel.setEmpName(la_empname);
                        lopModel.setFromDate(la_frmdate);
                        lopModel.setToDate(la_todate);
                        lopModel.setLop_type(ls_lopType);
                        lopModel.setDetails(ls_details);
                        lopModel.setStatus(ls_status);
                        lopModel.setNoOfDays(ls_noOfDays);
                        lopModel.setEmp_code(ls_empCode);
                        list.add(lopModel);

                    }
                }
                try {
                    // A new adapter replaces the old one on every load, so an empty result still
                    // clears earlier rows before the dialog appears.
                    lop_listview.setAdapter(new LOPReportAdapter(activity, list));
                    if(list.size()==0){
                        dbx.dialogBox(getString(R.string.No_data_available));
                    }
                } catch (Exception ex) {
                    // Failures while setting the adapter or showing the dialog are only printed.
                    ex.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(s);
        }
    }
}
