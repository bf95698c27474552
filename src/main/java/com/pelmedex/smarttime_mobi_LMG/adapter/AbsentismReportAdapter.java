package com.pelmedex.smarttime_mobi_LMG.adapter;

import android.content.Context;

import com.pelmedex.smarttime_mobi_LMG.model.AbsentModel;

import java.util.ArrayList;

/**
 * The absenteeism report's rows: the same AbsentModel rows, with the same expandable layout, as
 * the leave report, so LeaveReportAdapter binds them.
 */
public class AbsentismReportAdapter extends LeaveReportAdapter{

    public AbsentismReportAdapter(Context context,ArrayList<AbsentModel> initList){
        super(context, initList);
    }
}
