/*
 * Shows a search form for exceptions with type, "for", status and a from/to date range, and opens
 * a result screen with the chosen criteria. The type list is parsed from a stored preference
 * string of key:value pairs. Each non-prompt type choice rebuilds the "for" list from a JSON
 * preference keyed by that type. The status list is fetched from a web service by HttpAsyncTask,
 * which also saves the returned maps to preferences. On search, the two date labels are parsed and
 * compared, then setCriteria reads the fields the spinner listeners last set and packs them into
 * an Excp passed to one of two activities chosen by the readOnly extra.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.CommonConvertInputStream;
import com.pelmedex.smarttime_mobi_LMG.common.utils.ConnectionDetector;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.common.utils.DateUtil;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Dialogbox;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Logger;
import com.pelmedex.smarttime_mobi_LMG.common.utils.SessionManager;
import com.pelmedex.smarttime_mobi_LMG.common.utils.WebserviceTask;
import com.pelmedex.smarttime_mobi_LMG.dao.ExceptionDao;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.model.ExceptionTypeModel;
import com.pelmedex.smarttime_mobi_LMG.model.Excp;
import com.pelmedex.smarttime_mobi_LMG.model.ExcpForModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles both buttons and both date labels, which is why the activity is registered
 * as their listener.
 */
public class ExceptionSearchActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * Start values for the from-date picker; the to-date picker uses yearto, monthto and dayto.
	 */
	private int year;
	private int month;
	private int day, yearto, monthto, dayto;
	TextView lblFurSrchExcNo, lblFurSrchExcTyp, lblFurSrchFrmDt, lblFurSrchFrmDtVal,
			lblFurSrchToDt, lblFurSrchToDtVal, lblFurSrchExcFor, lblFurSrchExcStat
			,titleView;

	EditText etFurSrchExcNo;
	Button btnFurSrchExcSrch, btnFurSrchExcExit;
	Spinner spnFurSrchExcTyp, spnFurSrchExcFor, spnFurSrchExcStat;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose which picker and listener
	 * to build.
	 */
	static final int DATE_DIALOG_ID = 666;
	static final int DATE_DIALOG_ID_To = 6666;
	ImageView imgFrmdt, imgTodt;
	int hour;
	int minute;
	final Context context = this;
	/**
	 * Only statId and statDesc are written, in setCriteria; statId becomes the status sent in the
	 * criteria.
	 */
	String codId = null, codDesc = null;
	String forId = null, forDesc = null;
	String statId = null, statDesc = null;
	/**
	 * Read from the "readOnly" intent extra (default false); it decides whether the status spinner
	 * is enabled and which screen receives the search.
	 */
	boolean readOnly;
	SessionManager session = null;
	ExceptionDao eCon = null;
	Dialogbox dbx;
	ConnectionDetector connectionDetector;
	WebserviceTask webserviceTask;
	CommonConvertInputStream convertInputStream;
	List<CodeMaster> excStat = null;
	/**
	 * Backing list of the status adapter; onPostExecute clears and refills it, with a prompt entry
	 * at index 0.
	 */
	List<CodeMaster> codMstStatLst = new ArrayList<>();
	/**
	 * Filled from the session in onCreate and sent in the status request; they stay empty if
	 * reading the session throws.
	 */
	private String empCode = "";
	private String lg_module_id = "";
	private String str_EncryptCode = "";
	/**
	 * Pattern used both to write the default date labels and to parse the labels when Search is
	 * pressed.
	 */
	SimpleDateFormat sdf;
	Date date1, date2;
	/**
	 * Set by the spinner listeners and read by setCriteria, so they hold the last selection the
	 * user made.
	 */
	private ExcpForModel excpForModel;
	private ArrayList<ExcpForModel> excpForModelArrayList;
	private ExceptionTypeModel exceptionTypeModel;
	private ArrayList<ExceptionTypeModel> excpTypeList;
	String currentLanguage="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.further_search);
		currentLanguage=Constants.getPreference(this, Constants.LANG);
		Constants.updateResources(this,currentLanguage);

		// The "kp" language gives a right-to-left layout; setLayoutDirection exists only from API
		// 17, so older devices keep the default.
		if (currentLanguage.equals("kp")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				getWindow().getDecorView().setLayoutDirection(
						View.LAYOUT_DIRECTION_RTL);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				getWindow().getDecorView().setLayoutDirection(
						View.LAYOUT_DIRECTION_LTR);
		}
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// The title comes from a custom toolbar view instead of the built-in action bar title,
		// which is hidden just above.
		getSupportActionBar().setCustomView(R.layout.toolbar);
		titleView = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.titleOfActionBar);
		titleView.setText(getString(R.string.ExceptionSerch));
		titleView.setTextColor(Color.WHITE);

		lblFurSrchExcNo = (TextView) findViewById(R.id.lblFurSrchExcNo);
		lblFurSrchExcTyp = (TextView) findViewById(R.id.lblFurSrchExcTyp);
		lblFurSrchFrmDt = (TextView) findViewById(R.id.lblFurSrchFrmDt);
		lblFurSrchFrmDtVal = (TextView) findViewById(R.id.lblFurSrchFrmDtVal);
		lblFurSrchToDt = (TextView) findViewById(R.id.lblFurSrchToDt);
		lblFurSrchToDtVal = (TextView) findViewById(R.id.lblFurSrchToDtVal);
		lblFurSrchExcFor = (TextView) findViewById(R.id.lblFurSrchExcFor);
		lblFurSrchExcStat = (TextView) findViewById(R.id.lblFurSrchExcStat);
		etFurSrchExcNo = (EditText) findViewById(R.id.etFurSrchExcNo);
		btnFurSrchExcSrch = (Button) findViewById(R.id.btnFurSrchExcSrch);
		btnFurSrchExcExit = (Button) findViewById(R.id.btnFurSrchExcExit);

		spnFurSrchExcTyp = (Spinner) findViewById(R.id.spnFurSrchExcTyp);
		spnFurSrchExcFor = (Spinner) findViewById(R.id.spnFurSrchExcFor);
		spnFurSrchExcStat = (Spinner) findViewById(R.id.spnFurSrchExcStat);

		imgFrmdt = (ImageView) findViewById(R.id.imgFrmdt);

		imgTodt = (ImageView) findViewById(R.id.imgTodt);

		sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

		// The date value labels act as buttons that open the pickers through onClick.
		lblFurSrchToDtVal.setOnClickListener(this);
		lblFurSrchFrmDtVal.setOnClickListener(this);

		// get the current date

		Calendar c = Calendar.getInstance(Locale.ENGLISH);
		// Picker start values come from today's calendar fields, while the labels below get their
		// dates from Calendar.add.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH) - 30;

		yearto = c.get(Calendar.YEAR);
		monthto = c.get(Calendar.MONTH);
		dayto = c.get(Calendar.DAY_OF_MONTH);

		// Default range is the last 30 days; Calendar.add rolls into the previous month, so on the
		// 5th of a month the from date lands in the month before.
		Calendar fromCal = Calendar.getInstance(Locale.ENGLISH);
		fromCal.add(Calendar.DAY_OF_MONTH, -30);
		String str_FromDate = sdf.format(fromCal.getTime());
		Calendar toCal = Calendar.getInstance(Locale.ENGLISH);
		String str_ToDate = sdf.format(toCal.getTime());
		lblFurSrchFrmDtVal.setText(str_FromDate);
		lblFurSrchToDtVal.setText(str_ToDate);
		readOnly = getIntent().getBooleanExtra("readOnly", false);

		// These helpers must exist before populateSpinnerData, which uses the DAO, connection
		// detector, dialog box and web service task.
		eCon = new ExceptionDao(context);
		dbx = new Dialogbox(ExceptionSearchActivity.this);
		webserviceTask = new WebserviceTask();
		connectionDetector = new ConnectionDetector(
				ExceptionSearchActivity.this);
		convertInputStream = new CommonConvertInputStream(this);
		session = new SessionManager(ExceptionSearchActivity.this);

		HashMap<String, String> user;
		try {

			user = session.getUserDetails();
			lg_module_id = user.get("moduleId");
			empCode = user.get("empCode");

			str_EncryptCode = user.get("encryptedUsrNm");

		} catch (Exception e) {
			e.printStackTrace();
		}

		addButtonListener();

		// Listeners are attached first so the spinners are wired before any selection callbacks
		// run.
		populateSpinnerData();
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
	}

	/**
	 * Wraps the base context with the stored language's locale, so resources resolve in that
	 * language from the start.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		String lang = Constants.getPreference(newBase, Constants.LANG);
		super.attachBaseContext(Constants.getLanguageAwareContext(newBase,
				new Locale(lang)));
	}

	/**
	 * Builds the type spinner from preferences, wires the type and "for" listeners, and starts the
	 * status download when online.
	 */
	private void populateSpinnerData() {

		excStat = eCon
				.findCodeMstList(Constants.Codes.EXCEPTION_STATUS);

		// The preference holds a flat JSON object; stripping braces and quotes turns
		// {"A":"Alpha","B":"Beta"} into A:Alpha,B:Beta, which is then split on commas and colons.
		String excpTypeMap = Constants
				.getPreference(context, "excpTypeMap");
		excpTypeMap = excpTypeMap.replaceAll("[{}\"]",
				"");

		excpTypeList = new ArrayList<>();
		try {
			String[] array = excpTypeMap.split(",");
			List<String> list = new ArrayList<>(
					Arrays.asList(array));
			ExceptionTypeModel cm;
			// A prompt entry with key "0" sits at index 0, so spinner positions line up with
			// excpTypeList indexes and position 0 means no type.
			cm = new ExceptionTypeModel();
			cm.setKey("0");
			cm.setValue(getResources().getString(R.string.select));
			excpTypeList.add(cm);

			// An entry with no colon throws on outputLines[1]; the catch keeps the entries added
			// before it.
			for (int i = 0; i < list.size(); i++) {
				String[] outputLines = list.get(i).split(":");
				ExceptionTypeModel model = new ExceptionTypeModel();
				model.setKey(outputLines[0]);
				model.setValue(outputLines[1]);
				excpTypeList.add(model);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// ArrayAdapter shows each item's toString in the spinner.
		ArrayAdapter<ExceptionTypeModel> excTyp = new ArrayAdapter<>(this,R.layout.spinner_item,excpTypeList);

		spnFurSrchExcTyp.setAdapter(excTyp);

		excTyp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spnFurSrchExcTyp.setSelection(0);

		spnFurSrchExcTyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Choosing the prompt gives the "for" spinner an empty list, so no "for" item can
				// be selected.
				if(i==0){
					excpForModelArrayList  = new ArrayList<>();
					ArrayAdapter<ExcpForModel> excFor = new ArrayAdapter<>(ExceptionSearchActivity.this, R.layout.spinner_item, excpForModelArrayList);

					spnFurSrchExcFor.setAdapter(excFor);
					excFor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				}else if(i > 0){
					// Adapter and excpTypeList are the same list, so position i maps straight to
					// the chosen type.
					exceptionTypeModel = excpTypeList.get(i);

					try {
						// The "for" map is looked up by the type key; getString returns a nested
						// object as text, which is stripped and split like the type list. A
						// missing key throws and is caught, leaving the previous "for" adapter in
						// place.
						String excpTypeAndForMapJSON = Constants
								.getPreference(context, "excpTypeAndForMap");
						JSONObject json = new JSONObject(excpTypeAndForMapJSON);
						String excFORMap = json.getString(exceptionTypeModel.getKey()).replaceAll("[{}\"]",
								"");

						List<String> forList;

						forList = new ArrayList<>(Arrays.asList(excFORMap.split(",")));
						excpForModelArrayList  = new ArrayList<>();
						if (forList.size() > 0) {

							for (int k1 = 0; k1 < forList.size(); k1++) {
								String[] outputLines1 = forList.get(k1).split(":");
								ExcpForModel forModel = new ExcpForModel();
								forModel.setKey(outputLines1[0]);
								forModel.setValue(outputLines1[1]);
								excpForModelArrayList.add(forModel);
							}
						}
						ArrayAdapter<ExcpForModel> excFOR = new ArrayAdapter<>(ExceptionSearchActivity.this,
								R.layout.spinner_item, excpForModelArrayList);
						spnFurSrchExcFor.setAdapter(excFOR);
						excFOR.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


					}catch (Exception e){ e.printStackTrace(); }
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spnFurSrchExcFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The "for" list has no prompt row, so the first real entry is chosen whenever a
				// new list is set.
				excpForModel = excpForModelArrayList.get(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Without a connection only a message is shown; the status spinner then has no adapter and
		// setCriteria sends status "0".
		if (connectionDetector.isConnectingToInternet()) {
			new HttpAsyncTask().execute(WebserviceTask.URL
					+ WebserviceTask.EXCEPTION_URL
					+ WebserviceTask.ST_EXC_STATUS_URL);
		} else {

			dbx.dialogBox(getString(R.string.FLAG_CHK_INT));
		}

		// Status selection is enabled only in the editable mode.
		if (!readOnly) {

			// Status selection is enabled when not read-only
			spnFurSrchExcStat.setEnabled(true);
		}



	}

	// method for button click
	private void addButtonListener() {

		btnFurSrchExcSrch.setOnClickListener(this);
		btnFurSrchExcExit.setOnClickListener(this);

	}

	/**
	 * Managed dialogs are built once per id; later showDialog calls reuse the same picker, which
	 * keeps the last chosen date.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Changes the process-wide default locale, so every later default-locale formatting
			// also uses English.
			Locale.setDefault(Locale.ENGLISH);
			return new DatePickerDialog(ExceptionSearchActivity.this,
					datePickerListenerLL, year, month, day);
		case DATE_DIALOG_ID_To:
			Locale.setDefault(Locale.ENGLISH);
			return new DatePickerDialog(ExceptionSearchActivity.this,
					datePickerListenerTo, yearto, monthto, dayto);

		}
		// Ids other than the two date ids get no dialog.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFurSrchExcSrch:
			try {
				// Both labels are parsed with sdf so the two dates can be compared.
				date1 = sdf.parse(lblFurSrchFrmDtVal.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				date2 = sdf.parse(lblFurSrchToDtVal.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A from date after the to date shows an error and stays on the screen; equal dates
			// are allowed, since neither is after the other.
			if (date1.after(date2)) {
				String str = getString(R.string.fromdateisinvalid);
				dbx.dialogBox(str);
				break;

			} else if (date1.before(date2)) {

			}
			// Build the exception search criteria and open the result screen
			if (readOnly) {
				// The read-only path also sets RESULT_OK with the same intent before starting the
				// previous-request screen.
				Excp excps = setCriteria();
				Intent w1 = new Intent(getBaseContext(),
						ExcSearchPreviousRequest_Activity.class);
				w1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				w1.putExtra("Load", true);
				w1.putExtra("EXIT", true);
				w1.putExtra("Excp", excps);
				setResult(RESULT_OK,w1);
				startActivity(w1);

				finish();
			} else if (!readOnly) {
				// The editable path sends the same criteria to the main exception screen;
				// CLEAR_TOP removes any activities above an existing instance of it.
				Excp excps = setCriteria();
				Intent w1 = new Intent(getBaseContext(),
						ExceptionApp_Activity.class);
				w1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				w1.putExtra("EXIT", true);
				w1.putExtra("Load", true);
				w1.putExtra("Excp", excps);
				startActivity(w1);
				finish();
			}

			break;
		// Exit just closes this screen without starting any search.
		case R.id.btnFurSrchExcExit:
			finish();
			break;
		case R.id.lblFurSrchToDtVal:
			Locale.setDefault(Locale.ENGLISH);
			showDialog(DATE_DIALOG_ID_To);
			break;

		case R.id.lblFurSrchFrmDtVal:
			Locale.setDefault(Locale.ENGLISH);
			showDialog(DATE_DIALOG_ID);
			break;
		default:
			break;
		}

	}

	/**
	 * Updates the from-date label with the text DateUtil builds from the picked values.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerLL = new DatePickerDialog.OnDateSetListener() {

		// when a date is set, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth + 1;
			day = selectedDay;

			String strInput = DateUtil.datePickerListenerLL(selectedYear,
					selectedMonth, selectedDay);
			lblFurSrchFrmDtVal.setText(strInput);

		}
	};

	/**
	 * Same as the from listener but for the to-date label and its fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {

		// when a date is set, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yearto = selectedYear;
			monthto = selectedMonth + 1;
			dayto = selectedDay;

			String strInput = DateUtil.datePickerListenerLL(selectedYear,
					selectedMonth, selectedDay);
			lblFurSrchToDtVal.setText(strInput);

		}
	};

	/**
	 * Builds the search filter from the current screen state. If the prompt row is selected, or
	 * the status list never loaded, status carries the prompt's id "0".
	 */
	private Excp setCriteria() {
		Excp excp = new Excp();

		CodeMaster cm;

		/*
		 * For Exception status for the selection criteria
		 */
		cm = (CodeMaster) spnFurSrchExcStat.getSelectedItem();
		// No selected item means the status adapter was never set, so the prompt's id "0" is used.
		if (cm == null) {
			statId = "0";
		} else {
			statId = cm.getCodeId();
			statDesc = cm.getCodeDesc();
		}

		excp.setFromDt(lblFurSrchFrmDtVal.getText().toString());
		excp.setToDt(lblFurSrchToDtVal.getText().toString());
		// Type and "for" are sent empty when the placeholder type, at position 0, is selected.
		if (spnFurSrchExcTyp.getSelectedItemPosition() == 0) {
			excp.setExcType("");
			excp.setExcFor("");
		} else {
			// These fields are null until a non-prompt type or a "for" item has been picked, so
			// empty strings are sent instead.
			if(exceptionTypeModel == null) {
				excp.setExcType("");
			}else{
				excp.setExcType(exceptionTypeModel.getKey());
			}

			if(excpForModel == null){
				excp.setExcFor("");
			}else{
				excp.setExcFor(excpForModel.getKey());
			}
		}

		// The reason filter is always sent empty from this screen.
		excp.setExcStatus(statId);
		excp.setExcReason("");
		return excp;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The toolbar home arrow simply finishes this activity.
		if (id == android.R.id.home) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Downloads the status list: a progress dialog shows first, the request runs off the main
	 * thread, and the spinner is filled on the main thread.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
		//	Show progress dialog

			pd = new ProgressDialog(ExceptionSearchActivity.this);
			pd.setMessage(getString(R.string.loading));
			// The dialog cannot be dismissed by the user, so it stays until onPostExecute closes
			// it.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {

			//	Building the request json for the status list webservice

			JSONObject jsonObject = new JSONObject();
			String coutryCode = Constants.getPreference(getApplicationContext(), "");
			// The request language is ARABIC for "kp" and ENGLISH for anything else.
			if(currentLanguage.equals("kp")) {
				currentLanguage="ARABIC";
			} else {
				currentLanguage="ENGLISH";
			}
			try {

				// Each key is added once, so accumulate acts like put here.
				jsonObject.accumulate("loggedInUser", empCode);
				jsonObject.accumulate("authenticationFlag", str_EncryptCode);
				jsonObject.accumulate("countryCode", coutryCode);
				jsonObject.accumulate("language",currentLanguage);

			} catch (JSONException e) {

				e.printStackTrace();
			}

			String json = jsonObject.toString();
			Logger.e("ExceptionManagementActivity", "status list urls"
							+ urls[0]);
			Logger.e("ExceptionManagementActivity",
					"status list json" + json);
			// Returns the raw response text for onPostExecute.
			return webserviceTask.getWEbserviceResult(urls[0], json);

		}

		@Override
		protected void onPostExecute(String response) {
			Logger.e("ExceptionManagementActivity", "status result" + response);
			JSONObject jsonObjet;

			try {
				// A response that is not a JSON object throws here; the catch below still closes
				// the dialog and the spinner keeps its previous state.
				jsonObjet = new JSONObject(response);

				// Both maps are saved to preferences as raw text; optString returns an empty
				// string for a missing key.
				Constants.setPreference(ExceptionSearchActivity.this,
						"excpStatusMap",
						jsonObjet.optString("excpStatusMap"));
				Constants.setPreference(ExceptionSearchActivity.this,
						"excpReasonMap",
						jsonObjet.optString("excpReasonMap"));

				String excpStatus = jsonObjet.optString("excpStatusMap");
				excpStatus = excpStatus.replaceAll("[{}\"]",
						"");

				// Clearing first keeps entries from an earlier response from piling up.
				codMstStatLst.clear();
				try {
					String[] array = excpStatus.split(",");
					List<String> list = new ArrayList<String>(
							Arrays.asList(array));
					// The prompt's id "0" matches the default setCriteria uses when no status is
					// selected.
					CodeMaster statusPrompt = new CodeMaster();
					statusPrompt.setCodeId("0");
					statusPrompt
							.setCodeDesc(getResources().getString(R.string.auth_prompt));
					codMstStatLst.add(statusPrompt);

					for (int i = 0; i < list.size(); i++) {
						String[] outputLines = list.get(i).split(":");
						CodeMaster model = new CodeMaster();
						model.setCodeId(outputLines[0]);
						model.setCodeDesc(outputLines[1]);
						codMstStatLst.add(model);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Create an ArrayAdapter using the string array and a default spinner layout
				ArrayAdapter<CodeMaster> excCond = new ArrayAdapter<CodeMaster>(
						ExceptionSearchActivity.this,
						R.layout.spinner_item, codMstStatLst);
				spnFurSrchExcStat.setAdapter(excCond);
				excCond.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Selecting the prompt makes "no status filter" the default choice.
				spnFurSrchExcStat.setSelection(0);

				// Progress dialog is dismissed
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			} finally {
				pd = null;
			}
		}
	}

}
