/*
 * Turns a list of Excp records into expandable approval rows for a ListView. getView inflates
 * custom_row_view only when no view is recycled, keeps the row's children in a ViewHolder stored
 * as the view's tag, and on every call collapses the row, reformats both dates, refills the texts
 * and reattaches the listeners. The plus and minus labels show and hide three detail rows. A
 * checkbox change is written back into the Excp at the position held in the checkbox's tag, and
 * the approve button records its row's position in li_clickedPos. The item list is a static field,
 * so all instances read and write the one list last passed to a constructor.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.ExceptionTypeModel;
import com.pelmedex.smarttime_mobi_LMG.model.Excp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ExceptionApproveListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Static, so each constructor call replaces the list for every instance, and add appends to
	 * that shared list.
	 */
	private static ArrayList<Excp> searchArrayList;
	Context context;
	final Activity thisActivity;
	/**
	 * Position of the row whose approve button was last tapped, or -1 before any tap or when that
	 * button's tag could not be read as an integer; one value for the whole adapter, overwritten
	 * on each tap.
	 */
	int li_clickedPos = -1;
	
	 private ArrayList<ExceptionTypeModel> excpTypeList;
	 HashMap<Integer, Boolean> checked ;
	
	Excp selectedExcp;
	
	
	
	/**
	 * Holds the child views found once at inflation, so rebinding a recycled row reuses them
	 * instead of searching the layout again.
	 */
	public static class ViewHolder 
	{

		  TableLayout myTable;
		  CheckBox checkBox;
		  TextView txtEmpNm;
		  TextView txtExcId;
		  TextView txtFrmDt;
		  TextView txtToDt;
		  TextView txtExcTyp;
		  TextView txtExcStat;
		  TextView txtEmpCmt;
		  TextView tv_plus;
		  TextView tv_minus;
		  TextView lblExcworkflow;
		  TextView lblExcworkcrts;
		  TextView lblExc_seqNo;
		  TextView lblExclaststep;
		  TextView lblExcMngrCmt;
		  TextView lblExcEmpcode;
		  TextView lblExcTyp1;
		  TableRow tbl_excp_comnt,tbl_excp_status,tblexcp_type;
		  Button btnapprove;
		  Button btnview;
		  TextView lblExcFrmDt;
		  TextView lblExcToDt;
		  TextView lbltxt_ExcTyp;
		  TextView  lbl_txtExcCmnt;
		  TextView lbl_txtExcStat;
		
	}

	public ExceptionApproveListAdapter(Context context, ArrayList<Excp> results, ArrayList<ExceptionTypeModel> excpTypeList) 
	{
		thisActivity = (Activity)this.context;
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
		// getCount reads searchArrayList, so the list must be assigned above before this call
		// sizes the map.
		checked=new HashMap<Integer, Boolean>(getCount());
		this.context=context;
		this.excpTypeList=excpTypeList;
	}

	public int getCount() 
	{
		return searchArrayList.size();
	}

	public Excp getItem(int position) 
	{
		return searchArrayList.get(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Appends to the shared list, then notifies the ListView so it asks getCount and getView again
	 * and the new row appears.
	 */
	public void add(Excp Dto) 
	{
		searchArrayList.add(Dto);
		notifyDataSetChanged();
	}

	/**
	 * Works the same way whether convertView is new or recycled: after the holder is obtained,
	 * every visible state is reset and rebound from the Excp at this position, so nothing from the
	 * row's earlier item survives.
	 */
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;

		if(convertView==null)
		{
			convertView = mInflater.inflate(R.layout.custom_row_view, null);
			holder = new ViewHolder();
			holder.myTable=(TableLayout) convertView.findViewById(R.id.myTable);
			holder.txtExcId=(TextView) convertView.findViewById(R.id.lblExcId);
			holder.txtEmpNm=(TextView) convertView.findViewById(R.id.lblExcEmpNm);
			holder.txtFrmDt=(TextView)convertView.findViewById(R.id.lblExcFrmDtVal);
			holder.txtToDt=(TextView)convertView.findViewById(R.id.lblExcToDtVal);
			holder.txtExcTyp = (TextView) convertView.findViewById(R.id.lblExcTyp);
			holder.txtExcStat = (TextView) convertView.findViewById(R.id.lblExcStat);
			holder.txtEmpCmt = (TextView) convertView.findViewById(R.id.lblExcEmpCmt);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chkBx);
			holder.lblExcMngrCmt = (TextView) convertView.findViewById(R.id.lblExcMngrCmt);
			holder.tv_plus = (TextView) convertView.findViewById(R.id.tv_plus);
			holder.tv_minus = (TextView) convertView.findViewById(R.id.tv_minus);
			holder.lblExcworkflow =(TextView) convertView.findViewById(R.id.lblExcworkflow);
			holder.lblExcworkcrts =(TextView) convertView.findViewById(R.id.lblExcworkcrts);
			holder.lblExc_seqNo =(TextView) convertView.findViewById(R.id.lblExc_seqNo);
			holder.lblExclaststep =(TextView) convertView.findViewById(R.id.lblExclaststep);
			holder.lblExcEmpcode = (TextView) convertView.findViewById(R.id.lblExcEmpcode);
			holder.lblExcTyp1 = (TextView) convertView.findViewById(R.id.lblExcTyp1);
			holder.tbl_excp_comnt = (TableRow) convertView.findViewById(R.id.tbl_excp_comnt);
			holder.tbl_excp_status = (TableRow) convertView.findViewById(R.id.tbl_excp_status);
			holder.tblexcp_type = (TableRow) convertView.findViewById(R.id.tblexcp_type);
			holder.btnapprove = (Button) convertView.findViewById(R.id.btnapprove);
			holder.btnview= (Button) convertView.findViewById(R.id.btnview);
			holder.lblExcFrmDt = (TextView) convertView.findViewById(R.id.lblExcFrmDt);
			holder.lblExcToDt= (TextView) convertView.findViewById(R.id.lblExcToDt);
			holder.lbltxt_ExcTyp= (TextView) convertView.findViewById(R.id.lbltxt_ExcTyp);
			holder.lbl_txtExcCmnt = (TextView) convertView.findViewById(R.id.lbl_txtExcCmnt);
			holder.lbl_txtExcStat = (TextView) convertView.findViewById(R.id.lbl_txtExcStat);
			convertView.setTag(holder);
			// Stores the checkbox a second time under its own id key, separate from the holder
			// kept in the plain tag.
			convertView.setTag(R.id.chkBx, holder.checkBox);
			
		}
		else 
		{
			// A recycled view keeps the tags of the row it showed before, so each child is
			// re-tagged with the new position; the checkbox listener relies on this to update the
			// right item.
			holder = (ViewHolder) convertView.getTag();
			((ViewHolder)convertView.getTag()).myTable.setTag(position);
			((ViewHolder)convertView.getTag()).checkBox.setTag(position);
			((ViewHolder)convertView.getTag()).txtEmpNm.setTag(position);
			((ViewHolder)convertView.getTag()).txtExcId.setTag(position);
			((ViewHolder)convertView.getTag()).txtFrmDt.setTag(position);
			((ViewHolder)convertView.getTag()).txtToDt.setTag(position);
			((ViewHolder)convertView.getTag()).txtExcTyp.setTag(position);
			((ViewHolder)convertView.getTag()).txtExcStat.setTag(position);
			((ViewHolder)convertView.getTag()).txtEmpCmt.setTag(position);
			((ViewHolder)convertView.getTag()).lblExcworkflow.setTag(position);
			((ViewHolder)convertView.getTag()).lblExcworkcrts.setTag(position);
			((ViewHolder)convertView.getTag()).lblExc_seqNo.setTag(position);
			((ViewHolder)convertView.getTag()).lblExclaststep.setTag(position);
			((ViewHolder)convertView.getTag()).lblExcMngrCmt.setTag(position);
			((ViewHolder)convertView.getTag()).tv_plus.setTag(position);
			((ViewHolder)convertView.getTag()).tv_minus.setTag(position);
			((ViewHolder)convertView.getTag()).btnapprove.setTag(position);
			((ViewHolder)convertView.getTag()).btnview.setTag(position);
			((ViewHolder)convertView.getTag()).lblExcFrmDt.setTag(position);
			((ViewHolder)convertView.getTag()).lblExcToDt.setTag(position);
			((ViewHolder)convertView.getTag()).lbltxt_ExcTyp.setTag(position);
			((ViewHolder)convertView.getTag()).lbl_txtExcCmnt.setTag(position);
			((ViewHolder)convertView.getTag()).lblExcTyp1.setTag(position);			
			((ViewHolder)convertView.getTag()).lbl_txtExcStat.setTag(position);			
	 }
        // Restores the collapsed row on every bind, since the plus listener may have expanded a
        // recycled row.
        holder.tv_plus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);
        holder.tv_plus.setVisibility(View.VISIBLE);
        holder.tv_minus.setVisibility(View.GONE);
        holder.tblexcp_type.setVisibility(View.GONE);
        holder.tbl_excp_status.setVisibility(View.GONE);
        holder.tbl_excp_comnt.setVisibility(View.GONE);
        
	/* COnversion to desired date format	*/

		SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);		
		SimpleDateFormat inputFormat1 = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);

		// These defaults are what remain when parsing fails: the date that was not parsed stays at
		// the current time, so the row shows today's date.
		Date fromDate=new Date();
		Date toDate=new Date();
		
		String fromdate=	searchArrayList.get(position).getFromDt();
		String todate=	searchArrayList.get(position).getToDt();
		
		// SimpleDateFormat is lenient by default and parses from the start of the text, so a day
		// of 32 in month 01 rolls into February and any text after the year is ignored.
		try {
			fromDate = inputFormat.parse(fromdate);
			// If the from date throws, this line is skipped, so the to date also keeps its
			// current-time default.
			toDate = inputFormat.parse(todate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Output keeps the two-digit day and four-digit year but spells the month as an English
		// abbreviation, so a month of 03 is shown as Mar.
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
		SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
		
		String outputfromDate =	outputFormat.format(fromDate);
		String outputtoDate =	outputFormat1.format(toDate);
		
		holder.txtExcId.setText(String.valueOf(searchArrayList.get(position).getExcId()));
		holder.txtEmpNm.setText(searchArrayList.get(position).getEmpNm());
		holder.txtFrmDt.setText(outputfromDate);
		holder.txtToDt.setText(outputtoDate);
		holder.txtExcTyp.setText(searchArrayList.get(position).getExcType());
		holder.txtExcStat.setText(searchArrayList.get(position).getExcStatus());
		holder.txtEmpCmt.setText(searchArrayList.get(position).getEmpComments());
		holder.lblExcTyp1.setText(searchArrayList.get(position).getExcFor());
		holder.lblExcworkflow.setText(searchArrayList.get(position).getWorkflowId());
		holder.lblExcworkcrts.setText(searchArrayList.get(position).getCrTs());
		holder.lblExc_seqNo.setText(searchArrayList.get(position).getSeq_No());
		holder.lblExclaststep.setText(searchArrayList.get(position).getLastStep());
		holder.lblExcEmpcode.setText(searchArrayList.get(position).getEmpCode());
		holder.lblExcMngrCmt.setText(searchArrayList.get(position).getApprComm());
		// These three calls overwrite the texts set just above for the same views, so the
		// description values are what the row finally shows.
		holder.lblExcTyp1.setText(searchArrayList.get(position).getExcpForDesc());
		holder.txtExcTyp.setText(searchArrayList.get(position).getExcpTypeDesc());
		holder.txtExcStat.setText(searchArrayList.get(position).getExcpStatusDesc());
		// Set before setChecked below, so a listener left over from an earlier bind already reads
		// this row's position.
		holder.checkBox.setTag(position);
		holder.btnapprove.setTag(position);
		// A new listener replaces the old one on each bind and captures this bind's holder, so a
		// tap expands the row currently shown by this view.
		holder.tv_plus.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v)
    		{
    			holder.tv_plus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    			holder.tv_minus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_minus, 0);
    			holder.tv_plus.setVisibility(View.GONE);
    			holder.tv_minus.setVisibility(View.VISIBLE);
    			holder.tblexcp_type.setVisibility(View.VISIBLE);
    			holder.tbl_excp_status.setVisibility(View.VISIBLE);
    			holder.tbl_excp_comnt.setVisibility(View.VISIBLE);
    		}
    	});
		
// Undoes the plus listener: restores the plus icon, clears the minus icon and hides the three
// detail rows again.
holder.tv_minus.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		public void onClick(View v)
    		{
    			holder.tv_plus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);
    			holder.tv_minus.setVisibility(View.GONE);
    			holder.tv_plus.setVisibility(View.VISIBLE);
    			holder.tv_minus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    			holder.tblexcp_type.setVisibility(View.GONE);
       			holder.tbl_excp_status.setVisibility(View.GONE);
    			holder.tbl_excp_comnt.setVisibility(View.GONE);
    		} 
    	});
		holder.btnapprove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The tag is the Integer position set during binding; converting it through
					// toString keeps any non-numeric or missing tag inside the catch, which falls
					// back to -1.
					li_clickedPos = Integer.parseInt(view.getTag().toString());
				} catch (Exception ex) {
					li_clickedPos = -1;
				}
			}
		});
		// Runs while the previous bind's listener is still attached; because the tag already holds
		// this position, any callback it triggers writes this item's own value back to it.
		holder.checkBox.setChecked(searchArrayList.get(position).isChecked());
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag is read when the box is tapped, not captured at bind time, so it follows
                // the position the view shows now.
                int getPosition = (Integer) buttonView.getTag();
                // buttonView is this same checkbox, so setting the value it already has causes no
                // change and no further callback.
                holder.checkBox.setChecked(buttonView.isChecked()); 
                searchArrayList.get(getPosition).setChecked(buttonView.isChecked());           
            }
        });
				// Tag the box again with the bound position after the listener is attached, so
				// later taps report this row.
				holder.checkBox.setTag(position);

		return convertView;
		}

 
}
