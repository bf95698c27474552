/*
 * Feeds a list view of leave requests, one row per Leave, showing employee, date range, leave
 * type, status and reason, plus a checkbox tied to the item's checked flag. getView inflates a row
 * once, caches its child views in a ViewHolder kept as the row's tag, and rebinds that holder to
 * the Leave at the given position on every call. Dates stored as day-month-year text with a
 * numeric month are shown with a three-letter month name, and known type codes and status values
 * are swapped for readable labels. A plus/minus pair on each row shows or hides the reason and
 * status rows, and that expanded state is held by the row view, not by the item.
 */
package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmedex.smarttime_mobi_LMG.R;
import com.pelmedex.smarttime_mobi_LMG.model.Leave;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LeaveApproveCancelListAdapter extends BaseAdapter {

    /**
     * Static, so all instances of this adapter share one list and each constructor call replaces
     * it. The list passed in is held by reference, not copied, so add() and the checkbox listener
     * change the caller's list.
     */
    private static ArrayList<Leave> searchArrayList;
    Context context;
    HashMap<Integer, Boolean> checked;
    final Activity thisActivity = (Activity)context;
    private LayoutInflater mInflater;

    public LeaveApproveCancelListAdapter(Context context,
                                         ArrayList<Leave> initList) {
        searchArrayList = initList;
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);
        // getCount() already reads the new list here, so this line must stay after the assignment
        // above.
        checked = new HashMap<Integer, Boolean>(getCount());
        this.context = context;
    }

    @Override
    public int getCount() {
        return searchArrayList.size();
    }

    @Override
    public Leave getItem(int position) {
        return searchArrayList.get(position);
    }

    /**
     * Row ids are plain positions, so an item's id shifts whenever items are inserted before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the shared list, then asks the list view to rebind, which calls getCount and
     * getView again.
     */
    public void add(Leave res) {
        searchArrayList.add(res); // add search result to our searchArrayList
        this.notifyDataSetChanged(); // notify listview of changes.
    }

    /**
     * Holds child view references looked up once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    static class ViewHolder {
        TableLayout myTable;
        TextView txtLevNo,txtLevId, txtEmpCd, txtDelgtdEmpCd, txtWrkflwId, txtEmpNm, txtFrmDt, txtToDt, txtLevTyp, txtLevRsn;
        CheckBox chkBox;
        TextView lblLevstatus;

        TextView tv_plus,tv_minus,tv_lblLevFrmDt,tv_lblLevToDt,_tv_Levstatus,tv_LevTyp,tv_LevRsn;
        TableRow tbl_leavereason,tbl_leavetype,tbl_leavestat;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary
        // calls
        // to findViewById() on each row.
        final ViewHolder holder;
        // When convertView is not null, we can reuse it directly, there is no
        // need
        // to reinflate it. We only inflate a new View when the view supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_row_item_view,
                    null);
            // Creates a ViewHolder and stores references to the child
            // views we want to bind data to.
            holder = new ViewHolder();
            holder.myTable = (TableLayout) convertView
                    .findViewById(R.id.myTable);
            holder.txtLevId = (TextView) convertView.findViewById(R.id.lblLevId);
            holder.txtEmpCd = (TextView) convertView.findViewById(R.id.lblEmpCd);
            holder.txtDelgtdEmpCd = (TextView) convertView.findViewById(R.id.lblDelgtdEmpCd);
            holder.txtWrkflwId = (TextView) convertView.findViewById(R.id.lblWrkflwId);
            holder.txtEmpNm = (TextView) convertView.findViewById(R.id.lblLevEmpNm);
            holder.txtFrmDt = (TextView) convertView.findViewById(R.id.lblLevFrmDtVal);
            holder.txtToDt = (TextView) convertView.findViewById(R.id.lblLevToDtVal);
            holder.txtLevTyp = (TextView) convertView.findViewById(R.id.lblLevTyp);
            holder.txtLevRsn = (TextView) convertView.findViewById(R.id.lblLevRsn);
            holder.chkBox = (CheckBox) convertView
                    .findViewById(R.id.chkBox);
            holder.lblLevstatus = (TextView) convertView.findViewById(R.id.lblLevstatus);
            holder.tv_plus = (TextView) convertView.findViewById(R.id.tv_plus);
            holder.tv_minus = (TextView) convertView.findViewById(R.id.tv_minus);
            holder.tv_lblLevFrmDt = (TextView) convertView.findViewById(R.id.tv_lblLevFrmDt);
            holder.tv_lblLevToDt = (TextView) convertView.findViewById(R.id.tv_lblLevToDt);
            holder._tv_Levstatus = (TextView) convertView.findViewById(R.id._tv_Levstatus);
            holder.tv_LevTyp = (TextView) convertView.findViewById(R.id.tv_LevTyp);
            holder.tv_LevRsn = (TextView) convertView.findViewById(R.id.tv_LevRsn);
            holder.tbl_leavereason = (TableRow) convertView.findViewById(R.id.tbl_leavereason);
            holder.tbl_leavetype = (TableRow) convertView.findViewById(R.id.tbl_leavetype);
            holder.tbl_leavestat = (TableRow) convertView.findViewById(R.id.tbl_leavestat);

            convertView.setTag(holder);
            // Keeps the checkbox as a second, keyed tag; the plain tag still holds the holder that
            // the else branch reads back.
            convertView.setTag(R.id.chkBox, holder.chkBox);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Plus, minus and the detail rows are reset to collapsed here, so a recycled row does not
        // keep the expanded state of the item it showed before.
        holder.tv_plus.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_plus,0);
        holder.tv_plus.setVisibility(View.VISIBLE);
        holder.tv_minus.setVisibility(View.GONE);
        holder.tbl_leavereason.setVisibility(View.GONE);
        holder.tbl_leavestat.setVisibility(View.GONE);

        // DATE FORMAT
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // Both dates default to the current moment. If the from-date fails to parse, the to-date
        // parse is skipped, so both show today. If only the to-date fails, only it shows today.
        Date d1 = new Date();
        Date d2 = new Date();
        String strLeaveFrmDt = searchArrayList.get(position).getFromDt();
        String strLeaveToDt = searchArrayList.get(position).getToDt();

        try {
            d1 = sdf.parse(strLeaveFrmDt);
            d2 = sdf.parse(strLeaveToDt);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Output spells the month as a three-letter English abbreviation, so a stored value with
        // month 03 prints "Mar" between day and year.
        SimpleDateFormat fromUser = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        String frmdt = fromUser.format(d1);
        String todt = myFormat.format(d2);

        holder.txtLevId.setText(searchArrayList.get(position).getLeaveNo());
        holder.txtEmpCd.setText(searchArrayList.get(position).getEmpCode());
        holder.txtDelgtdEmpCd.setText(searchArrayList.get(position).getLevDelEmpCd());
        // The workflow id is shown first and stays only when the status checks below match none of
        // their six values.
        holder.lblLevstatus.setText(searchArrayList.get(position).getWrkflwId().toString());
        holder.txtEmpNm.setText(searchArrayList.get(position).getEmpNm());
        holder.txtFrmDt.setText(frmdt);
        holder.txtToDt.setText(todt);
        // The raw type code is shown unless it is one of the four codes mapped below. getLevType()
        // must not be null, because equals is called on it.
        holder.txtLevTyp.setText(searchArrayList.get(position).getLevType());

        if(searchArrayList.get(position).getLevType().equals("10")){
            holder.txtLevTyp.setText("Annual Leave");
        }

        if(searchArrayList.get(position).getLevType().equals("11")){
            holder.txtLevTyp.setText("Unpaid Leave");
        }

        if(searchArrayList.get(position).getLevType().equals("12")){
            holder.txtLevTyp.setText("Maternity Leave");
        }

        if(searchArrayList.get(position).getLevType().equals("13")){
            holder.txtLevTyp.setText("Paternity Leave");
        }

        // Each matching status overwrites the label. getLevStatus() must be non-null for these
        // equals calls.
        if(searchArrayList.get(position).getLevStatus().equals("PENDING_APPROVAL")){
            holder.lblLevstatus.setText("Pending Approval");
        }

        if(searchArrayList.get(position).getLevStatus().equals("DRAFT")){
            holder.lblLevstatus.setText("Draft");
        }

        if(searchArrayList.get(position).getLevStatus().equals("PENDING_CANCELLATION")){
            holder.lblLevstatus.setText("Pending Cancellation");
        }

        if(searchArrayList.get(position).getLevStatus().equals("APPROVED")){
            holder.lblLevstatus.setText("Approved");
        }

        if(searchArrayList.get(position).getLevStatus().equals("CANCELLED")){
            holder.lblLevstatus.setText("Cancelled");
        }

        if(searchArrayList.get(position).getLevStatus().equals("REJECTED")){
            holder.lblLevstatus.setText("Rejected");
        }

        // Listeners are replaced on every bind, so a click always acts on the holder of the row as
        // it is currently bound.
        holder.tv_plus.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Expanding clears plus's drawable and hides it, then shows minus with its icon
                // and reveals the reason and status rows. The leave-type row is left unchanged.
                holder.tv_plus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.tv_plus.setVisibility(View.GONE);
                    holder.tv_minus.setVisibility(View.VISIBLE);

                holder.tv_minus.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_minus,0);
              holder.tbl_leavereason.setVisibility(View.VISIBLE);
              holder.tbl_leavestat.setVisibility(View.VISIBLE);

            }
        });

        holder.tv_minus.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Collapsing restores plus's icon and hides the same two rows, exactly reversing
                // the expand handler.
                holder.tv_plus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);
                holder.tv_minus.setVisibility(View.GONE);
                holder.tv_plus.setVisibility(View.VISIBLE);

                holder.tv_minus.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                holder.tbl_leavereason.setVisibility(View.GONE);
                holder.tbl_leavestat.setVisibility(View.GONE);

            }
        });

        holder.txtLevRsn.setText(searchArrayList.get(position).getLevReason());
        // The tag is set before setChecked, so if the listener from an earlier binding of this
        // recycled row fires, it reads the new position and writes back the value that item
        // already holds.
        holder.chkBox.setTag(position);
        holder.chkBox.setChecked(searchArrayList.get(position).isChecked());

        holder.chkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean ischecked) {
                        // Position comes from the tag rather than the captured position. The new
                        // state is stored on the Leave so it survives recycling and is restored by
                        // the setChecked call above.
                        int getPosition = (Integer) buttonView.getTag();

                        holder.chkBox.setChecked(buttonView.isChecked());
                        searchArrayList.get(getPosition)
                                .setChecked(buttonView.isChecked());
                    }
                });

        holder.chkBox.setTag(position);

        return convertView;
    }
}
