/*
 * Binds a list of Excp records to read-only expandable rows for a ListView. getView inflates
 * custom_row_view1 only when no view is recycled, keeps its children in a ViewHolder stored as the
 * view's tag, and on every call collapses the row, converts both dates from dashed day-month-year
 * to day, English month abbreviation and year, and fills the texts. The plus label shows four
 * detail sections and the minus label hides them. Unlike the approval list it has no checkbox or
 * approve button, and it keeps its list in an instance field.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.Excp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ExceptionSearchListAdapter extends BaseAdapter implements ListAdapter
{
	private LayoutInflater mInflater;
	/**
	 * An instance field, so each adapter keeps its own list, unlike the static list in the
	 * approval adapter.
	 */
	private ArrayList<Excp> searchArrayList;
	
	Context context;
	final Activity thisActivity;
	
	/**
	 * Caches the row's child views after the first inflation so that recycled rows reuse them on
	 * every later bind.
	 */
	class ViewHolder
	{
		LinearLayout tbl_extype,tbl_extfor,tbl_extstatus,tbl_extcmnt;
		TextView txtEmpNm;
		TextView lblExceTyp1;
		TextView txtFrmDt;
		TextView txtToDt;
		TextView txtExcTyp;
		TextView txtExcStat;
		TextView txtExcRsn;
		TextView txtEmpCmt;
		TextView tv_plus;
		TextView tv_minus;
		TextView  lblExceFor;
		TextView lblExceFrmDt;
		TextView lblExceToDt;
		TextView  lbl_txtExecommnt;
		TextView  lbl_txtExcefor;
		TextView  lbl_txtExcestatus;
		
		
	}

	public ExceptionSearchListAdapter(Context context, ArrayList<Excp> results) 
	{
		thisActivity = (Activity)this.context;
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
		this.context=context;
	}

	public int getCount() 
	{
		return searchArrayList.size();
	}

	public Object getItem(int position) 
	{
		return searchArrayList.get(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	

	/**
	 * Item ids are plain positions, which change when the list changes, so they are reported as
	 * not stable.
	 */
	public boolean hasStableIds()
	{
		return false;
	}



	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		Excp excp = this.searchArrayList.get(position);
		
		ViewHolder holder;

		// Only a missing convertView is inflated; a recycled one arrives with its holder already
		// in the tag.
		if(convertView==null)
		{
			convertView = mInflater.inflate(R.layout.custom_row_view1, null);
			holder = new ViewHolder();
			holder.txtEmpNm=(TextView) convertView.findViewById(R.id.lblExceEmpNm);
			holder.txtFrmDt=(TextView)convertView.findViewById(R.id.lblExceFrmDtVal);
			holder.txtToDt=(TextView)convertView.findViewById(R.id.lblExceToDtVal);
			holder.txtExcTyp = (TextView) convertView.findViewById(R.id.lblExceTyp);
			holder.txtExcStat = (TextView) convertView.findViewById(R.id.lblExceStat);
			holder.txtExcRsn = (TextView) convertView.findViewById(R.id.lblExcRsn);
			holder.txtEmpCmt = (TextView) convertView.findViewById(R.id.lblExceEmpCmt);
			holder.lblExceFor= (TextView) convertView.findViewById(R.id.lblExceFor);
			holder.lblExceFrmDt= (TextView) convertView.findViewById(R.id.lblExceFrmDt);
			holder.lblExceToDt= (TextView) convertView.findViewById(R.id.lblExceToDt);
			holder.lblExceTyp1= (TextView) convertView.findViewById(R.id.lblExceTyp1);
			holder.lbl_txtExecommnt=(TextView) convertView.findViewById(R.id.lbl_txtExecommnt);
			holder.lbl_txtExcefor=(TextView) convertView.findViewById(R.id.lbl_txtExcefor);
			holder.lbl_txtExcestatus=(TextView) convertView.findViewById(R.id.lbl_txtExcestatus);
			holder.tbl_extcmnt =(LinearLayout)convertView.findViewById(R.id.tbl_extcmnt);
			holder.tbl_extfor = (LinearLayout)convertView.findViewById(R.id.tbl_extfor);
			holder.tbl_extstatus = (LinearLayout)convertView.findViewById(R.id.tbl_extstatus);
			holder.tbl_extype = (LinearLayout)convertView.findViewById(R.id.tbl_extype);
			holder.tv_plus = (TextView) convertView.findViewById(R.id.tv_plus);
			holder.tv_minus = (TextView) convertView.findViewById(R.id.tv_minus);
			convertView.setTag(holder);
		}
		else
		{
			// The holder is assigned exactly once on each branch, which keeps it effectively final
			// so the click listeners below can capture it.
			holder = (ViewHolder) convertView.getTag();
		}
		
        // Restores the collapsed row on every bind, since the plus listener may have expanded a
        // recycled row.
        holder.tv_plus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);
        holder.tv_plus.setVisibility(View.VISIBLE);
        holder.tv_minus.setVisibility(View.GONE);
        holder.tbl_extype.setVisibility(View.GONE);
        holder.tbl_extstatus.setVisibility(View.GONE);
        holder.tbl_extfor.setVisibility(View.GONE);
        holder.tbl_extcmnt.setVisibility(View.GONE);
		
		/* COnversion to desired date format	*/

		SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);		
		SimpleDateFormat inputFormat1 = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);

		// Stay at the current time when parsing fails, so the row then shows today's date instead
		// of the stored one.
		Date fromDate=new Date();
		Date toDate=new Date();
		
		String fromdate=	searchArrayList.get(position).getFromDt();
		String todate=	searchArrayList.get(position).getToDt();
		
		// A failure on the from date skips the to date as well, and the lenient parser rolls
		// out-of-range days into the next month instead of failing.
		try {
			fromDate = inputFormat.parse(fromdate);
			toDate = inputFormat.parse(todate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Formats with English month abbreviations whatever the device locale, so a month of 11 is
		// shown as Nov.
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
		SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
		
		String outputfromDate =	outputFormat.format(fromDate);
		String outputtoDate =	outputFormat1.format(toDate);
		
		holder.txtEmpNm.setText(searchArrayList.get(position).getEmpNm());
		holder.txtFrmDt.setText(outputfromDate);
		holder.txtToDt.setText(outputtoDate);
		// The type description fills two views, the summary text and the label inside the
		// expandable type section.
		holder.txtExcTyp.setText(searchArrayList.get(position).getExcpTypeDesc());
		holder.lblExceTyp1.setText(searchArrayList.get(position).getExcpTypeDesc());
		holder.lblExceFor.setText(searchArrayList.get(position).getExcpForDesc());
		holder.txtExcStat.setText(searchArrayList.get(position).getExcpStatusDesc());
		holder.txtExcRsn.setText(searchArrayList.get(position).getExcpReasonDesc());
		holder.txtEmpCmt.setText(searchArrayList.get(position).getEmpComments());

		// Replaced on each bind and bound to this bind's holder; a tap swaps plus for minus and
		// shows all four detail sections.
		holder.tv_plus.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v)
    		{
    			holder.tv_plus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    			holder.tv_minus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_minus, 0);
    			holder.tv_plus.setVisibility(View.GONE);
    			holder.tv_minus.setVisibility(View.VISIBLE);
    			holder.tbl_extype.setVisibility(View.VISIBLE);
    			holder.tbl_extstatus.setVisibility(View.VISIBLE);
    			holder.tbl_extfor.setVisibility(View.VISIBLE);
    			holder.tbl_extcmnt.setVisibility(View.VISIBLE);
    		}
    	});
		
// Reverses the plus listener, putting the plus icon back and hiding the four sections, matching
// the collapsed state reset on each bind.
holder.tv_minus.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v)
    		{
    			holder.tv_plus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);
    			holder.tv_minus.setVisibility(View.GONE);
    			holder.tv_plus.setVisibility(View.VISIBLE);
    			holder.tv_minus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    			holder.tbl_extype.setVisibility(View.GONE);
    			holder.tbl_extstatus.setVisibility(View.GONE);
    			holder.tbl_extfor.setVisibility(View.GONE);
    			holder.tbl_extcmnt.setVisibility(View.GONE);
    		} 
    	});
				// The same view is handed back whether new or recycled, now showing this
				// position's data, collapsed.
				return convertView;
		}

 
}
