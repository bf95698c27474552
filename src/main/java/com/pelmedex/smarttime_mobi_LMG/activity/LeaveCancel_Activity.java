/*
 * Fetches leave cancellation requests from a web service, shows them as checkable rows, and lets
 * the user approve the checked rows, open one checked row's details, or search. onCreate copies
 * mode flags from the starting intent into static fields. HttpAsyncTask reads those flags to build
 * the request body, posts it, parses the JSON array reply into Leave rows and binds them to the
 * list. The approve button asks for confirmation, then HttpApproveAsyncTask runs the static
 * GETApprove, which posts each checked row as APPROVED and returns one reply body for the result
 * dialog. GETApprove and the list task read static fields (list view, converter, empCode, flags),
 * so onCreate must run before either task starts, and each new instance overwrites what an earlier
 * one set.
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

public class LeaveCancel_Activity extends AppCompatActivity implements View.OnClickListener
	{
		final Context context = this;
		Button btnLevApp, btnLevRej, btnLevSrch, btnLevExit;
		TextView titleView;
		/**
		 * Request code sent with the details activity launch; onActivityResult does not compare
		 * it, only the result code.
		 */
		private final int REQUEST_CODE1 = 90;
		Dialogbox dbx;
		ConnectionDetector connectionDetector;
		SessionManager sessionManager;
		/**
		 * Static so the static GETApprove can reach the adapter and its checked rows; it holds the
		 * list of the most recently created instance.
		 */
		static ListView levAppListView;
		boolean ReqResponse = false;
		/**
		 * Static for the same reason: GETApprove uses it to turn each reply stream into a string.
		 */
		static CommonConvertInputStream convertInputStream;
		/**
		 * Mode flags copied from the starting intent's extras. onLoad with Load false posts a
		 * pending-list query, onLoad with Load true posts an empty body, and EXIT posts a query
		 * built from a Leave extra; the flags also decide whether onActivityResult reloads and
		 * what fromReq the search screen gets.
		 */
		static Boolean onLoad = false;
		static boolean EXIT, Load;
		/**
		 * empCode comes from the session in onCreate and is sent as loggedInUser in every request,
		 * including each post made by GETApprove.
		 */
		static String empNm = "", empCode = "", leavapp_leavdtlsId = "";
		/**
		 * Query values for the EXIT mode, taken from the Leave extra; each parsed reply row also
		 * overwrites them, so after a list reply they hold the last row's values, and an empty
		 * reply leaves them as they were.
		 */
		static String leavcnc_empNm = "", leavcnc_fromdt = "", leavcnc_todt = "", leavcnc_levtype = "",
				leavcnc_leavestatus = "", leavcnc_empCode = "", leavcnc_seqNo = "", leavcnc_exc_mngrcommt = "",
				leavcnc_reason = "";
				static String leavcnc_workflowId ="", leavcnc_delegateemployee = "",
				leavecnc_laststep = "", leavcnc_leavdtlsNo = "";
		Leave leave = new Leave();
		WebserviceTask webserviceTask;
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.leave_app_activity);
				
				// A stored language of "kp" lays the window out right to left; any other value
				// gives left to right.
				if (Constants.getPreference(getApplicationContext(), Constants.LANG).equals("kp"))
					{
						getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
					}
				else
					{
						getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
					}
				
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources()
						.getColor(R.color.colorPrimary)));
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar().setDisplayShowCustomEnabled(true);
				getSupportActionBar().setCustomView(R.layout.toolbar);
				titleView = ((TextView)getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar));
				titleView.setText(getString(R.string.leaveCancelApproval));
				titleView.setTextColor(Color.WHITE);
				convertInputStream = new CommonConvertInputStream(getApplicationContext());
				webserviceTask = new WebserviceTask();
				connectionDetector = new ConnectionDetector(getApplicationContext());
				dbx = new Dialogbox(this);
				sessionManager = new SessionManager(getApplicationContext());
				// The session's empNm and empCode are cached in static fields before any request
				// body is built.
				HashMap<String, String> user = sessionManager.getUserDetails();
				empNm = user.get("empNm");
				empCode = user.get("empCode");
				btnLevApp = (Button)findViewById(R.id.btnLevApp);
				btnLevRej = (Button)findViewById(R.id.btnLevRej);
				btnLevSrch = (Button)findViewById(R.id.btnLevSrch);
				btnLevExit = (Button)findViewById(R.id.btnLevExit);
				levAppListView = (ListView)findViewById(R.id.levAppListView);
				btnLevApp.setOnClickListener(this);
				btnLevRej.setOnClickListener(this);
				btnLevSrch.setOnClickListener(this);
				btnLevExit.setOnClickListener(this);
				// getExtras() is dereferenced directly, so this activity must be started with an
				// intent that carries extras; a missing boolean key reads as false.
				onLoad = getIntent().getExtras().getBoolean("OnLoad");
				Load = getIntent().getExtras().getBoolean("Load");
				ReqResponse = getIntent().getExtras().getBoolean("ReqResponse");
				// Both Load branches post to the same URL and differ only in the body
				// doInBackground builds. Without a connection the list is not fetched and only
				// Exit stays enabled.
				if (onLoad)
					{
						if (!Load)
							{
								if (connectionDetector.isConnectingToInternet())
									new HttpAsyncTask()
											.execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL
													+ WebserviceTask.ST_LEAVE_VIEW_APPROVALURL);
								else
									{
										dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
										btnLevApp.setEnabled(false);
										btnLevRej.setEnabled(false);
										btnLevSrch.setEnabled(false);
										btnLevExit.setEnabled(true);
									}
							}
						else if (Load)
							{
								if (connectionDetector.isConnectingToInternet())
									new HttpAsyncTask()
											.execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL
													+ WebserviceTask.ST_LEAVE_VIEW_APPROVALURL);
								else
									{
										dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
										btnLevApp.setEnabled(false);
										btnLevRej.setEnabled(false);
										btnLevSrch.setEnabled(false);
										btnLevExit.setEnabled(true);
									}
							}
					}
				else if (EXIT = getIntent().getExtras().getBoolean("EXIT"))
					{
						leave = (Leave)getIntent().getSerializableExtra("Leave");
						leavapp_leavdtlsId = getIntent().getStringExtra("EMPLEAVE_LeaveNo");
						leavcnc_empNm = leave.getEmpNm();
						leavcnc_fromdt = leave.getFromDt();
						leavcnc_todt = leave.getToDt();
						leavcnc_levtype = leave.getLevType();
						leavcnc_leavestatus = leave.getLevStatus();
						leavcnc_reason = leave.getLevReason();
						// This replaces the id read from the EMPLEAVE_LeaveNo extra, so the
						// request carries the Leave object's own number.
						leavapp_leavdtlsId = leave.getLeaveNo();
						leavcnc_delegateemployee = leave.getLevDelEmpCd();
						leavcnc_workflowId = leave.getWrkflwId();
						// A type or status of "0" is sent as an empty string; any other value is
						// sent as read.
						if (leave.getLevType().equals("0"))
							{
								leavcnc_levtype = "";
							}
						if (leave.getLevStatus().equals("0"))
							{
								leavcnc_leavestatus = "";
							}
						// This path starts the query without the connectivity check that the
						// onLoad paths make.
						new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL
								+ WebserviceTask.ST_LEAVE_VIEW_APPROVALURL);
					}
			}
		
		@Override
		protected void attachBaseContext(Context newBase)
			{
				// Runs before onCreate; wrapping the base context with the stored language's
				// Locale makes getString and the layouts in this activity use that language.
				String defaultLang = Constants.getPreference(newBase, Constants.LANG);
				Locale prefLoc = new Locale(defaultLang);
				super.attachBaseContext(Constants.getLanguageAwareContext(newBase, prefLoc));
			}
		
		/* Get leave cancellation list */
		private class HttpAsyncTask extends AsyncTask<String, Void, String>
			{
				/**
				 * Shown from onPreExecute until onPostExecute and not cancellable, so the screen
				 * is blocked for the whole request.
				 */
				ProgressDialog progressDialog;
				
				@Override
				protected void onPreExecute()
					{
						progressDialog = new ProgressDialog(LeaveCancel_Activity.this);
						progressDialog.setMessage(getString(R.string.loading));
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					super.onPreExecute();
				}
				
				@Override
				protected String doInBackground(String... urls) {
					// Example: onLoad true, Load false and empCode "E1" give
					// {"loggedInUser":"E1","status":<PENDING_APPROVAL
					// text>,"workflowType":"LEAVE_CANCELLATION"}; with onLoad and Load both true
					// nothing is added and "{}" is posted. On a fresh key accumulate acts like
					// put.
					JSONObject jsonObject = new JSONObject();
					try {
						if (onLoad) {
							if (!Load) {
								jsonObject.accumulate("loggedInUser", empCode);
								jsonObject.accumulate("status", getString(R.string.PENDING_APPROVAL));
								jsonObject.accumulate("workflowType", "LEAVE_CANCELLATION");
							}
						} else if (EXIT) {
							jsonObject.accumulate("empLeaveDtlsId", leavapp_leavdtlsId);
							jsonObject.accumulate("status", leavcnc_leavestatus);
							jsonObject.accumulate("loggedInUser", empCode);
							jsonObject.accumulate("empLeaveTp", leavcnc_levtype);
							jsonObject.accumulate("leaveFrom", leavcnc_fromdt);
							jsonObject.accumulate("leaveTo", leavcnc_todt);
							jsonObject.accumulate("reason", leavcnc_reason);
							jsonObject.accumulate("workflowType", "LEAVE_CANCELLATION");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String json = jsonObject.toString();
					return webserviceTask.getWEbserviceResult(urls[0], json);
				}

				@Override
				protected void onPostExecute(String result) {

					try {
						// Dismissal is wrapped so that a failure while dismissing does not stop
						// the reply from being parsed.
						if ((null != progressDialog) && (progressDialog.isShowing())) {
							progressDialog.dismiss();
						}
					} catch (final Exception e) {
					} finally {
						progressDialog = null;
					}
					JSONObject jsonObject;
					try {
						// The reply must be a JSON array; otherwise the JSONException is caught
						// below and the list and buttons stay unchanged. Every key read by
						// getString must be present in every element, because one missing key
						// throws and abandons the whole list, including rows already built.
						JSONArray objArr = new JSONArray(result);
						ArrayList<Leave> levList = new ArrayList<Leave>();
						for (int i = 0; i < objArr.length(); i++) {
							jsonObject = objArr.getJSONObject(i);
							Leave l = new Leave();
							l.setEmpCode(jsonObject.getString("empCode"));
							l.setEmpNm(jsonObject.getString("empName"));
							l.setFromDt(jsonObject.getString("leaveFrom"));
							l.setToDt(jsonObject.getString("leaveTo"));
							l.setLevType(jsonObject.getString("empLeaveTp"));
							l.setLevStatus(jsonObject.getString("status"));
							l.setLevReason(jsonObject.getString("reason"));
							l.setLevNo(jsonObject.getString("empLeaveDtlsId"));
							l.setLevDelEmpCd(jsonObject.getString("delegatedEmpCode"));
							l.setWorkflow_status(jsonObject.getString("workflowStatus"));
							l.setLevlaststep(jsonObject.getString("lastStep"));
							l.setLevSeq(jsonObject.getString("seqNo"));
							l.setWrkflwId(jsonObject.getString("workflowId"));
							l.setMngr_Commnt(jsonObject.getString("mngrComments"));

							l.setCancel_remark(jsonObject.getString("cancelComments"));
							l.setLeaveCancellationId(jsonObject.getString("leaveCancellationId"));
							l.setLevNoOfDys((jsonObject.getString("noOfDays")));
							// These statics are overwritten for each row, so after the loop they
							// hold the last row's values; leavcnc_delegateemployee takes
							// delegatedEmpNm while the Leave keeps delegatedEmpCode.
							leavcnc_empNm = jsonObject.getString("empName");
							leavcnc_fromdt = jsonObject.getString("leaveFrom");
							leavcnc_todt = jsonObject.getString("leaveTo");
							leavcnc_levtype = jsonObject.getString("empLeaveTp");
							leavcnc_leavestatus = jsonObject.getString("status");
							leavcnc_reason = jsonObject.getString("reason");
							leavcnc_leavdtlsNo = jsonObject.getString("empLeaveDtlsId");
							leavcnc_delegateemployee = jsonObject.getString("delegatedEmpNm");
							leavcnc_workflowId = jsonObject.getString("workflowId");
							leavecnc_laststep = jsonObject.getString("lastStep");
							leavcnc_empCode = jsonObject.getString("empCode");
							leavcnc_exc_mngrcommt = jsonObject.getString("mngrComments");
							leavcnc_seqNo = jsonObject.getString("seqNo");

							levList.add(l);
						}
						try {
							// Each reply binds a new adapter over freshly built Leave objects,
							// replacing the previous list.
							levAppListView.setAdapter(new LeaveApproveCancelListAdapter(getApplicationContext(),
									levList));
							// An empty array shows the no-data message and greys out and disables
							// Approve and Reject, leaving Search and Exit usable; a non-empty
							// reply does not change the button states.
							if (levList.size() == 0) {
								String msg = getString(R.string.No_data_available);
								dbx.dialogBox(msg);
								btnLevApp.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.login_grey_selector_));

								btnLevApp.setEnabled(false);
								btnLevRej.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.login_grey_selector_));
								btnLevRej.setEnabled(false);
								btnLevSrch.setEnabled(true);
								btnLevExit.setEnabled(true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					super.onPostExecute(result);
				}
			}
		
		@Override
		public void onClick(View v)
			{
				switch (v.getId())
					{
						case R.id.btnLevApp:
							// count = number of checked items, lastChecked = index of the checked item acted on.
							// adapter is null when the list reply did not parse; then no item is checked.
							int i = 0, count = 0, lastChecked = 0;
							LeaveApproveCancelListAdapter adapter = ((LeaveApproveCancelListAdapter)levAppListView
									.getAdapter());
							for (i = 0; adapter != null && i < adapter.getCount(); i++)
								{
									boolean checked = adapter.getItem(i).isChecked();
									if (checked)
										{
											adapter.notifyDataSetChanged();
											count++;
											// lastChecked moves on only while its row is not already decided.
											String keptStatus = adapter.getItem(lastChecked).getLevStatus();
											// Example: rows 1, 3 and 4 checked with statuses
											// PENDING, APPROVED, PENDING. Row 1 sets lastChecked
											// to 1; at row 3 row 1 is undecided, so it moves to 3;
											// at row 4 row 3 is APPROVED, so it stays at 3 and the
											// already-approved message is shown. With no decided
											// row it ends on the last checked row.
											if ((count == 1) || !(keptStatus.equals("APPROVED") || keptStatus.equals("REJECTED") || keptStatus.equals("CANCELLED")))
												lastChecked = i;
										}
								}
							// A decided row among the checked ones is the one tested below, so
							// GETApprove sends no decided row. If no row is checked, no row is read.
							Leave item = (count == 0) ? new Leave() : adapter.getItem(lastChecked);
							// With count 0 the fresh Leave's status is read but never compared,
							// because the count test comes first.
							String levStatus = item.getLevStatus();
							if (count == 0)
								{
									String msg = getString(R.string.SEL_LEV_TO_APP);
									dbx.dialogBox(msg);
								}
							else if (levStatus.equals("APPROVED"))
								{
									String msg = getString(R.string.leavealreadyapproved);
									dbx.dialogBox(msg);
								}
							else if (levStatus.equals("REJECTED"))
								{
									String msg = getString(R.string.leavealreadyrejected);
									dbx.dialogBox(msg);
								}
							else if (levStatus.equals("CANCELLED"))
								{
									String msg = getString(R.string.leavealreadyrejected);
									dbx.dialogBox(msg);
								}
							else
								{
									// Confirming posts every checked row, not only the tested one.
									// The dialog cannot be dismissed by back or an outside touch,
									// and No only closes it.
									AlertDialog.Builder adb = new AlertDialog.Builder(this,
											AlertDialog.THEME_HOLO_LIGHT);
									adb.setCancelable(false);
									adb.setMessage(getString(R.string.areYouSureApprove));
									adb.setNegativeButton(getString(R.string.STR_N),
											new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog, int which)
														{
														}
												});
									adb.setPositiveButton(getString(R.string.STR_Y),
											new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog, int which)
														{
															if (connectionDetector.isConnectingToInternet())
																new HttpApproveAsyncTask().execute(WebserviceTask.URL
																		+ WebserviceTask.LEAVE_URL
																		+ WebserviceTask.ST_LEAVE_CANCEL);
															else
																dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
														}
												});
									AlertDialog alert = adb.create();
									alert.show();
									// getButton returns the buttons only after the dialog has been
									// shown, so styling must follow show().
									Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
									pbutton.setBackgroundDrawable(getApplicationContext().getResources()
											.getDrawable(R.drawable.login_selector_1));
									pbutton.setTextColor(Color.WHITE);
									Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
									nbutton.setBackgroundDrawable(getApplicationContext().getResources()
											.getDrawable(R.drawable.login_selector_1));
									nbutton.setTextColor(Color.WHITE);
								}
							break;
						case R.id.btnLevRej:
							// count and lastChecked are the variables declared in the approve
							// case, since the switch shares one scope; they are reset here, and
							// lastChecked ends on the last checked row.
							count = 0;
							lastChecked = 0;
							adapter = ((LeaveApproveCancelListAdapter)levAppListView.getAdapter());
							for (i = 0; adapter != null && i < adapter.getCount(); i++)
								{
									boolean checked = adapter.getItem(i).isChecked();
									if (checked)
										{
											adapter.notifyDataSetChanged();
											count++;
											lastChecked = i;
										}
								}
							// Only exactly one checked row opens the details screen, which
							// receives the Leave as an extra with readOnly false; its result comes
							// back through onActivityResult.
							if (count == 1)
								{
									Leave selectedLeave = ((LeaveApproveCancelListAdapter)levAppListView.getAdapter())
											.getItem(lastChecked);
									Intent intent = new Intent(this, LeaveCancelDetailsActivity.class);
									intent.putExtra("selectedLeave", selectedLeave);
									intent.putExtra("readOnly", false);
									startActivityForResult(intent, REQUEST_CODE1);
								}
							else
								{
									if (count == 0)
										{
											String msg = getString(R.string.CHK_ITM_view);
											dbx.dialogBox(msg);
										}
									else if (count > 1)
										{
											String msg = getString(R.string.FLAG_CHK__ONE_ITM_REJ);
											dbx.dialogBox(msg);
											// adapter is non-null here because a count above one
											// needs at least two rows; every check is cleared, so
											// the next attempt starts from no selection.
											for (i = 0; i < adapter.getCount(); i++)
												{
													Leave row = adapter.getItem(i);
													if (row.isChecked())
														{
															row.setChecked(false);
														}
												}
										}
								}
							break;
						case R.id.btnLevExit:
							finish();
							break;
						case R.id.btnLevSrch:
							Intent intent = new Intent(getApplicationContext(), LeaveFurtherSearchActivity.class);
							intent.putExtra("readcancelOnly", "CANCEL_APP");
							// fromReq is the inverse of Load as last set by onCreate.
							if (!Load)
								{
									intent.putExtra("fromReq", true);
								}
							else
								{
									intent.putExtra("fromReq", false);
								}
							startActivity(intent);
							break;
						default:
							break;
					}
			}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item)
			{
				switch (item.getItemId())
					{
						// The action bar's home button closes this screen the same way Exit does.
						case android.R.id.home:
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							finish();
							return true;
					}
				return super.onOptionsItemSelected(item);
			}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				super.onActivityResult(requestCode, resultCode, data);
				// Any request code is accepted; only result code 3000, and only in the
				// pending-list mode (onLoad without Load), reloads the list.
				if ((resultCode == 3000) && (onLoad) && (!Load))
					{
						if (connectionDetector.isConnectingToInternet())
							new HttpAsyncTask().execute(WebserviceTask.URL + WebserviceTask.LEAVE_URL
									+ WebserviceTask.ST_LEAVE_VIEW_APPROVALURL);
						else
							dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
					}
			}
		
		@SuppressWarnings({
			"deprecation", "unused"
		})
		private class HttpApproveAsyncTask extends AsyncTask<String, Void, String>
			{
				ProgressDialog progressDialog;
				
				@Override
				protected void onPreExecute()
					{
						progressDialog = new ProgressDialog(LeaveCancel_Activity.this);
						progressDialog.setMessage(getString(R.string.loading));
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					super.onPreExecute();
				}
				
				@Override
				protected String doInBackground(String... urls)
					{
						// The network work, one post per checked row, runs off the main thread
						// inside GETApprove.
						return GETApprove(urls[0]);
					}
				
				@Override
				protected void onPostExecute(String result)
					{
						try
							{
								if ((null != progressDialog) && (progressDialog.isShowing()))
									{
										progressDialog.dismiss();
									}
							}
						catch (final Exception e)
							{
								e.printStackTrace();
							}
						finally
							{
								progressDialog = null;
							}
						
						JSONObject jObject;
						String error = "";
						try
							{
								// GETApprove returns "" when nothing was sent or a request threw,
								// and new JSONObject("") throws, so that case shows ADMIN_ERROR.
								jObject = new JSONObject(result);
								error = jObject.getString("errorLogs");
							}
						catch (JSONException e)
							{
								e.printStackTrace();
								error = getString(R.string.ADMIN_ERROR);
							}
						// A result that is not a JSON object with an errorLogs key is a failure.
						// The literal text "null" is treated as no error, as is "".
						if ((error.equalsIgnoreCase("")) || (error.equals("null")))
							{
								String msg = getString(R.string.LEV_APP_Cancel_SUCC);
								dbx.dialogBoxMsg(msg);
							}
						else
							{
								// A new Dialogbox is created for the error, shadowing the field
								// dbx, which the success branch uses; neither branch reloads the
								// list.
								final Dialogbox dbx = new Dialogbox(LeaveCancel_Activity.this);
								dbx.commonAlertDialog(error);
							}
						super.onPostExecute(result);
					}
			}
		
		/**
		 * Posts one request per checked row, reusing the same client and HttpPost, and returns
		 * the body of the last reply with an error, else of the last request that completed.
		 * Returns an empty string when no row is checked or when a request throws and no earlier
		 * reply had an error; an exception stops the loop, so later checked rows are not sent. It
		 * reads the static list view, converter and empCode, so it must run only after onCreate
		 * has set them.
		 */
		public static String GETApprove(String url)
			{
				InputStream inputStream = null;
				String result = "", error = "";
				try
					{
						// One client and one HttpPost serve every checked row; setEntity and
						// setHeader replace the previous row's body and headers before each
						// execute.
						HttpClient httpclient = new DefaultHttpClient();
						HttpPost post = new HttpPost(url);
						LeaveApproveCancelListAdapter adapter = ((LeaveApproveCancelListAdapter)levAppListView
								.getAdapter());
						// If no list reply has been parsed the adapter is null, getCount throws,
						// and the catch below returns "".
						for (int i = 0; i < adapter.getCount(); i++)
							{
								boolean checked = adapter.getItem(i).isChecked();
								if (checked)
									{
										Leave item = adapter.getItem(i);
										JSONObject obj = new JSONObject();
										// status and workflowStatus are always "APPROVED" whatever
										// the row's own status; the other fields are copied from
										// the row, and loggedInUser from the static empCode.
										obj.accumulate("noOfDays", item.getLevNoOfDys());
										obj.accumulate("leaveFrom", item.getFromDt());
										obj.accumulate("leaveTo", item.getToDt());
										obj.accumulate("status", "APPROVED");
										obj.accumulate("empLeaveTp", item.getLevType());
										obj.accumulate("loggedInUser", empCode);
										obj.accumulate("workflowStatus", "APPROVED");
										obj.accumulate("workflowId", item.getWrkflwId());
										obj.accumulate("empLeaveDtlsId", item.getLeaveNo());
										obj.accumulate("empCode", item.getEmpCode());
										obj.accumulate("lastStep", item.getLevlaststep());
										obj.accumulate("mngrComments", item.getMngr_Commnt());
										obj.accumulate("cancelComments", item.getCancel_remark());
										obj.accumulate("leaveCancellationId", item.getLeaveCancellationId());
										String json = obj.toString();
										StringEntity se = new StringEntity(json);
										post.setEntity(se);
										post.setHeader("Accept", "application/json");
										post.setHeader("Content-type", "application/json");
										HttpResponse httpResponse = httpclient.execute(post);
										// If the stream is null, "Did not work!" is not JSON, so
										// the errorLogs read throws and the catch below ends the
										// loop; a reply with no errorLogs key ends it the same
										// way.
										inputStream = httpResponse.getEntity().getContent();
										if (inputStream != null)
											result = convertInputStream.convertInputStreamToString(inputStream);
										else
											result = "Did not work!";
										// An error reply is kept, so that a later row's success does
										// not hide it.
										String errorLogs = new JSONObject(result).getString("errorLogs");
										if (!errorLogs.equals("") && !errorLogs.equals("null"))
											error = result;
									}
							}
					}
				catch (Exception e)
					{
						Logger.e("InputStream", e.getMessage());
						result = "";
					}
				// Example: rows A, B and C, where B's reply has errorLogs "x" and the others
				// "null": error keeps B's body, and it is returned even though C's reply came
				// last.
				return error.equals("") ? result : error;
			}
	}
