/*
 * Feeds a list view with one expandable row per Leave record. Items come straight from a static
 * list set by the constructor, and getView reuses each row's child views through a ViewHolder kept
 * as the row's tag. Binding a row reformats its from and to dates and turns known leave-type and
 * status codes into readable labels. It also wires the plus and minus buttons so the reason and
 * status rows of that row can be shown or hidden.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.Leave;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LeaveSearchListAdapter extends BaseAdapter {

    Context context;
    /**
     * Static, so every instance of this adapter reads the same list, and constructing a new
     * adapter replaces the data seen by all existing ones. The list is held by reference, so
     * changes the caller makes to it appear after notifyDataSetChanged.
     */
    private static ArrayList<Leave> searchArrayList;
    private LayoutInflater mInflater;

    /**
     * results must be non-null, since getCount calls size on it, and context must be able to
     * inflate the row layout.
     */
    public LeaveSearchListAdapter(Context context, ArrayList<Leave> results) {
        searchArrayList = results;
        mInflater = LayoutInflater.from(context);
        this.context=context;
    }

    final Activity thisActivity = (Activity) context;


    @Override
    public int getCount() {
        return searchArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return searchArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        // A null view means no row is available for recycling, so the layout is inflated and each
        // child is looked up once. Otherwise the holder saved in the tag is reused, which avoids
        // repeated findViewById calls.
        if (view == null) {
            // Inflated without a parent, so layout parameters on the layout's root element are not
            // applied.
            view = mInflater.inflate(R.layout.custom_row_item_view1, null);
            holder = new ViewHolder();
            holder.myTable = (TableLayout) view.findViewById(R.id.myTable);
            holder.txtEmpNm = (TextView) view.findViewById(R.id.lblLevEmpNm);
            holder.txtLevNo= (TextView) view.findViewById(R.id.etLevNo);
            holder.txtFrmDt = (TextView) view.findViewById(R.id.lblLevFrmDtVal);
            holder.txtToDt = (TextView) view.findViewById(R.id.lblLevToDtVal);
            holder.txtLevTyp = (TextView) view.findViewById(R.id.lblLevTyp);
            holder.txtLevRsn = (TextView) view.findViewById(R.id.lblLevRsn);
            holder.lblLevstats = (TextView) view.findViewById(R.id.lblLevstats);
            holder.lblLevEmpCode= (TextView) view.findViewById(R.id.lblLevEmpCode);
            holder.tv_plus=(TextView)  view.findViewById(R.id.tv_plus);
            holder.tv_minus=(TextView)  view.findViewById(R.id.tv_minus);
            holder.tv_lblLevFrmDt = (TextView) view.findViewById(R.id.tv_lblLevFrmDt);
            holder.tv_lblLevToDt = (TextView) view.findViewById(R.id.tv_lblLevToDt);
            holder.tv_lblLevTyp = (TextView) view.findViewById(R.id.tv_lblLevTyp);
            holder.tv_lblLevRsn = (TextView) view.findViewById(R.id.tv_lblLevRsn);
            holder.tv_lblLevstats= (TextView) view.findViewById(R.id.tv_lblLevstats);
            holder.tbl_levstats= (TableRow) view.findViewById(R.id.tbl_levstats);
            holder.tbl_levreson= (TableRow) view.findViewById(R.id.tbl_levreson);
            holder.tbl_levtp= (TableRow) view.findViewById(R.id.tbl_levtp);



            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set on every bind so a recycled row starts with the plus icon at its end position,
        // because a plus click clears it.
        holder.tv_plus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);

        SimpleDateFormat sdfFrmDt = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfToDt = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Both default to the current time. If parsing fails they stay that way and the row shows
        // today's date, and a failure on the from date also skips parsing the to date.
        Date frmDtNew = new Date();
        Date toDtNew = new Date();
        String frmDt = searchArrayList.get(i).getFromDt();
        String toDt = searchArrayList.get(i).getToDt();

        try {
            frmDtNew = sdfFrmDt.parse(frmDt);
            toDtNew = sdfToDt.parse(toDt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Re-renders the parsed dates with a three-letter English month, so a stored value with
        // day 05 and month 03 shows as 05 Mar followed by the year.
        SimpleDateFormat sdfForamtFrmDt = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
        SimpleDateFormat sdfForamtToDt = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
        frmDt = sdfForamtFrmDt.format(frmDtNew);
        toDt = sdfForamtToDt.format(toDtNew);

        // Raw values are set first, and the checks below overwrite type and status only for codes
        // they recognise, so any other code is shown as stored. getLevId must be non-null because
        // toString is called on it.
        holder.txtEmpNm.setText(searchArrayList.get(i).getEmpNm());
        holder.txtLevNo.setText(searchArrayList.get(i).getLevId().toString());
        holder.txtFrmDt.setText(frmDt);
        holder.txtToDt.setText(toDt);
        holder.txtLevTyp.setText(searchArrayList.get(i).getLevType());
        holder.txtLevRsn.setText(searchArrayList.get(i).getLevReason());
        holder.lblLevstats.setText(searchArrayList.get(i).getLevStatus());

        // Codes 10 to 13 map to the four leave names, and any other code keeps its raw text.
        // getLevType must not return null, since equals is called on it.
        if(searchArrayList.get(i).getLevType().equals("10")){
            holder.txtLevTyp.setText("Annual Leave");
        }
        if(searchArrayList.get(i).getLevType().equals("11")){
            holder.txtLevTyp.setText("Unpaid Leave");
        }
        if(searchArrayList.get(i).getLevType().equals("12")){
            holder.txtLevTyp.setText("Maternity Leave");
        }
        if(searchArrayList.get(i).getLevType().equals("13")){
            holder.txtLevTyp.setText("Paternity Leave");
        }
        // These status strings match the values in Constants.Status where one exists, while
        // PENDING_CANCELLATION is handled only as a literal here. getLevStatus must not return
        // null.
        if(searchArrayList.get(i).getLevStatus().equals("PENDING_APPROVAL")){
            holder.lblLevstats.setText("Pending Approval");
        }
        if(searchArrayList.get(i).getLevStatus().equals("DRAFT")){
            holder.lblLevstats.setText("Draft");
        }
        if(searchArrayList.get(i).getLevStatus().equals("PENDING_CANCELLATION")){
            holder.lblLevstats.setText("Pending Cancellation");
        }
        if(searchArrayList.get(i).getLevStatus().equals("APPROVED")){
            holder.lblLevstats.setText("Approved");
        }
        if(searchArrayList.get(i).getLevStatus().equals("CANCELLED")){
            holder.lblLevstats.setText("Cancelled");
        }
        if(searchArrayList.get(i).getLevStatus().equals("REJECTED")){
            holder.lblLevstats.setText("Rejected");
        }
        holder.lblLevEmpCode.setText(searchArrayList.get(i).getEmpCode());
        // Listeners are set again on every bind and capture this call's holder, so they act on the
        // current row's views. Expanding swaps the plus button for the minus button and shows the
        // reason and status rows, leaving the type row unchanged.
        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tv_plus.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                holder.tv_minus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_minus, 0);
                holder.tv_plus.setVisibility(View.GONE);
                holder.tv_minus.setVisibility(View.VISIBLE);
                holder.tbl_levreson.setVisibility(View.VISIBLE);
                holder.tbl_levstats.setVisibility(View.VISIBLE);
            }
        });
        // Collapsing reverses the plus click. getView does not reset these row visibilities, so a
        // recycled row keeps the expanded or collapsed state left by the item it showed before.
        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tv_plus.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_plus,0);
                holder.tv_minus.setVisibility(View.GONE);
                holder.tv_plus.setVisibility(View.VISIBLE);
                holder.tv_minus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                holder.tbl_levreson.setVisibility(View.GONE);
                holder.tbl_levstats.setVisibility(View.GONE);

            }
        });

        return view;
    }

    /**
     * Caches one row's child views so getView can rebind without looking them up again.
     */
    static class ViewHolder {
        TableLayout myTable;
        TextView lblLevEmpCode, txtEmpNm, txtLevNo, txtFrmDt, txtToDt, txtLevTyp,lblLevstats,
                txtLevRsn, tv_plus, tv_minus, tv_lblLevFrmDt, tv_lblLevToDt, tv_lblLevTyp, tv_lblLevRsn, tv_lblLevstats;
        TableRow tbl_levstats, tbl_levreson,tbl_levtp;

    }
}
