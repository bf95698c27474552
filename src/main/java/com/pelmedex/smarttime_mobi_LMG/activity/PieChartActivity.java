/*
 * Shows an attendance breakdown as a donut pie chart with a hand-built legend. onCreate first
 * parses a saved status map into code and description pairs, then reads ten day counts from the
 * launching intent. Each positive count appends its count, its description and a fixed color to
 * three parallel lists at the same index. setData turns the counts into slices colored by that
 * index, and a legend row is inflated for each color and label pair. When no count is positive, a
 * no-data message replaces the chart area.
 */
package com.pelmedex.smarttime_mobi_LMG.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.common.utils.Constants;
import com.pelmedex.smarttime_mobi_LMG.model.CodeMaster;
import com.pelmedex.smarttime_mobi_LMG.utils.TagLayout;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;

public class PieChartActivity extends AppCompatActivity implements OnChartValueSelectedListener {

	private PieChart mChart;
	TextView tagTextView, titleView;
	int i = 0;
	/**
	 * colors, pieChartCounts and pieChartLabels are filled together in onCreate, so element k of
	 * each describes the same slice; setData and the legend loop both rely on the three keeping
	 * the same length and order.
	 */
	ArrayList<Integer> colors = new ArrayList<Integer>();
	private Typeface tf;
	ImageView ivLegendColor;

	private ArrayList<Integer> pieChartCounts = new ArrayList<Integer>();
	private ArrayList<String> pieChartLabels = new ArrayList<String>();
	int li_colorcode;

	private TagLayout tagLayout;
	private GraphicalView mChartView;
	LinearLayout llMain;
	TextView txtNoData;
	int presentCount, absentCount, LateEntryCount, earlyExitCount,lateEntryErlyExitCount, weekendCount, leaveCount, holidayCount, missedPunchCount, empShortHrsCnt;

	PieDataSet dataSet;
	/**
	 * Status codes parsed from the saved map, led by a prompt entry with id 0; onCreate searches
	 * it to find each slice's label.
	 */
	List<CodeMaster> codMstList = new ArrayList<>();


	/**
	 * Wraps the base context in the locale saved under Constants.LANG before any resource is
	 * loaded, so strings on this screen, such as the title and the prompt entry, resolve in the
	 * chosen language.
	 */
	protected void attachBaseContext(Context base) {
		String langPref = Constants.getPreference(base,Constants.LANG);
		super.attachBaseContext(Constants.getLanguageAwareContext(base,new Locale(langPref)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piechart);

		String lang = Constants.getPreference(getApplicationContext(),Constants.LANG);
		Constants.updateResources(getApplicationContext(), lang);

		// The language code kp switches the window to right-to-left; setLayoutDirection exists
		// only from API 17 (JELLY_BEAN_MR1), so older devices keep the default direction.
		if(lang.equals("kp")){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}
		}else{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			}
		}


		String str = Constants.getPreference(getApplicationContext(),"attnStatusMap");
		// Stripping braces and double quotes turns a JSON-style map into flat pairs, e.g.
		// {"PRESENT":"Present","ABSENT":"Absent"} becomes PRESENT:Present,ABSENT:Absent, which is
		// then split on commas and colons. This flat split holds only while no code or description
		// contains a comma, quote or colon.
		String replacedstr = str.replaceAll("[{}\"]", "");
		codMstList.clear();

		try {
			String[] mStringArray = replacedstr.split(",");
			ArrayList<String> mStringList = new ArrayList<String>(Arrays.asList(mStringArray));
			CodeMaster codeMaster=new CodeMaster();
			codeMaster.setCodeId("0");
			codeMaster.setCodeDesc(getResources().getString(R.string.auth_prompt));
			codMstList.add(codeMaster);
			for(int i=0; i<mStringList.size(); i++){
				// A piece without a colon makes mListValues[1] throw; the catch below then ends
				// the loop, keeping the entries already added.
				String[] mListValues = mStringList.get(i).split(":");
				CodeMaster codeMaster1=new CodeMaster();
				codeMaster1.setCodeId(mListValues[0]);
				codeMaster1.setCodeDesc(mListValues[1]);
				codMstList.add(codeMaster1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.toolbar);
		titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
		titleView.setText(getString(R.string.myattendance));
		titleView.setTextColor(Color.WHITE);

		Intent intent = getIntent();
		// The ten counts arrive as extras NUM1 to NUM10 in a fixed order (present, absent, late
		// entry, early exit, both, weekend, leave, holiday, missed punch, short hours); a missing
		// extra reads as 0 and so adds no slice.
		presentCount = intent.getIntExtra("NUM1", 0);
		absentCount = intent.getIntExtra("NUM2", 0);
		LateEntryCount = intent.getIntExtra("NUM3", 0);
		earlyExitCount = intent.getIntExtra("NUM4", 0);
		lateEntryErlyExitCount = intent.getIntExtra("NUM5", 0);
		weekendCount = intent.getIntExtra("NUM6", 0);
		leaveCount = intent.getIntExtra("NUM7", 0);
		holidayCount = intent.getIntExtra("NUM8", 0);
		missedPunchCount = intent.getIntExtra("NUM9", 0);
		empShortHrsCnt = intent.getIntExtra("NUM10", 0);
		String label="";

		// Each block below runs only for a count above 0, so zero and negative counts add nothing.
		// The inner loop matches the code id ignoring case and has no break, so if the map lists
		// an id twice the later description wins. The order of these blocks fixes the order of
		// slices and legend rows.
		if (presentCount > 0) {
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("PRESENT")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(presentCount);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.present_col));
		}
		if (absentCount > 0){
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("ABSENT")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(absentCount);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.absent_col));
		}
		if (LateEntryCount > 0){
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("LATE_ENTRY")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(LateEntryCount);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.lateentry_col));
		}
		if (earlyExitCount > 0){
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("EARLY_EXIT")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(earlyExitCount);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.earlyexit_col));
		}
		if (lateEntryErlyExitCount > 0){
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("LATE_ENTRY_EARLY_EXIT")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(lateEntryErlyExitCount);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.lateearlyexit));
		}
		if (weekendCount > 0){
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("WEEKEND")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(weekendCount);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.weekend_col));
		}

		if (leaveCount > 0){
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("LEAVE")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(leaveCount);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.leave_col));
		}
		if (holidayCount > 0){
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("HOLIDAY")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(holidayCount);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.holiday_col));
		}

		if (missedPunchCount > 0) {
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("MISSED_PUNCH")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(missedPunchCount);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.missedpunchcolor));
		}
		if (empShortHrsCnt > 0) {
			for(int i=0; i<codMstList.size(); i++){
				if(codMstList.get(i).getCodeId().equalsIgnoreCase("SHORT_HOURS")){
					label=codMstList.get(i).getCodeDesc();
				}
			}
			pieChartCounts.add(empShortHrsCnt);
			pieChartLabels.add(label);
			colors.add(ContextCompat.getColor(getApplicationContext(),R.color.shorthrscolor));
		}


		mChart = (PieChart) findViewById(R.id.chart1);
		llMain = (LinearLayout)findViewById(R.id.llMain);
		txtNoData = (TextView)findViewById(R.id.txtNoData);


		// An empty label list means every count was 0 or less; the chart container is hidden and
		// only the no-data text shows, though the chart is still configured below.
		if(pieChartLabels.size()==0)
		{
			txtNoData.setVisibility(View.VISIBLE);
			llMain.setVisibility(View.GONE);
		}else
		{
			llMain.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);
		}

		tagLayout = (TagLayout) findViewById(R.id.tagLayout);


		// Percent mode shows each slice as its share of the total instead of the raw count; e.g.
		// counts 18 and 2 display as 90% and 10% through the PercentFormatter set in setData.
		mChart.setUsePercentValues(true);
		mChart.getDescription().setEnabled(false);
		mChart.setExtraOffsets(5, 10, 5, 5);

		mChart.setDragDecelerationFrictionCoef(0.95f);


		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColor(Color.WHITE);

		mChart.setTransparentCircleColor(Color.WHITE);
		mChart.setTransparentCircleAlpha(110);

		// Hole radius 58 and translucent ring 61 are percents of the chart radius, which leaves a
		// thin white band between the hole and the slices.
		mChart.setHoleRadius(58f);
		mChart.setTransparentCircleRadius(61f);

		mChart.setDrawCenterText(true);

		mChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);

		mChart.setOnChartValueSelectedListener(this);

		mChart.animateY(1400, Easing.EaseInOutQuad);

		Legend l = mChart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setFormLineWidth(0f);
		l.setDrawInside(false);
		l.setXEntrySpace(0f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		// The built-in legend is turned off, so the settings above have no visible effect; the
		// tagLayout rows built at the end of onCreate take its place.
		l.setEnabled(false);

		mChart.setEntryLabelColor(Color.WHITE);
		mChart.setEntryLabelTextSize(12f);

		// setData must run after the chart is configured and the three lists are complete, since
		// it reads the counts and colors only once.
		setData();
		LayoutInflater inflater = getLayoutInflater();
		tagLayout.removeAllViews();

		// The loop runs over colors but reads pieChartLabels at the same index, which works
		// because both lists grow in the same blocks.
		for (int i = 0; i < colors.size(); i++) {
			View rowView = inflater.inflate(R.layout.custom_legend, null, false);
			ivLegendColor = (ImageView)rowView.findViewById(R.id.ivLegendColor);
			ivLegendColor.setBackgroundColor(colors.get(i));

			tagTextView = (TextView)rowView.findViewById(R.id.tagTextView);
			tagTextView.setText(pieChartLabels.get(i));

			tagLayout.addView(rowView);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.pie, menu);

		return true;
	}
	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

		// The up arrow finishes the activity, returning to the screen below it; every item,
		// handled or not, reports true.
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent refresh = new Intent();
				refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				break;
			default:
		}
		return true;
	}

	/**
	 * Builds one data set from pieChartCounts in list order, with colors matched by index.
	 */
	private void setData() {


		// create pie chart data set
		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

		for (int i = 0; i < pieChartCounts.size(); i++) {
			// Entry labels are empty so no text is drawn on the slices; the names appear only in
			// the custom legend.
			entries.add(new PieEntry(pieChartCounts.get(i), "", null));
		}


		PieDataSet dataSet = new PieDataSet(entries, "");

		dataSet.setDrawIcons(false);

		// Slices are separated by a 3 dp gap, and a tapped slice moves out by 5 dp.
		dataSet.setSliceSpace(3f);
		dataSet.setIconsOffset(new MPPointF(0, 40));
		dataSet.setSelectionShift(5f);

		// Colors are applied by index, so slice k gets colors.get(k); the list is as long as the
		// entry list.
		dataSet.setColors(colors);

		PieData data = new PieData(dataSet);
		// Given the chart, PercentFormatter appends a percent sign to the shares that percent mode
		// produces.
		data.setValueFormatter(new PercentFormatter(mChart));
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		mChart.setData(data);
		// undo all highlights
		mChart.highlightValues(null);
		// invalidate redraws the chart with the new data and the cleared highlights.
		mChart.invalidate();
	}



	@Override
	public void onValueSelected(Entry e, Highlight h) {

	}
	@Override

	public void onNothingSelected() {

	}

}
