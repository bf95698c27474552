/*
 * Formats MPAndroidChart value labels and y-axis labels through one DecimalFormat, set by either
 * constructor.
 */
package com.pelmedex.smarttime_mobi_LMG.common.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Formats chart values as whole numbers with grouping separators.
 */
public class PercentFormat {

    protected DecimalFormat mFormat;

    public PercentFormat() {
        // Digits are grouped with no decimals, so 1234567 renders as "1,234,567".
        mFormat = new DecimalFormat("###,###,##0");
    }
    public PercentFormat(DecimalFormat format) {
        this.mFormat = format;
    }


    /**
     * The cast truncates toward zero first, so 12.9 shows "12" and -0.7 shows "0"; both overloads
     * format the same way.
     */
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler){
        return mFormat.format((int) value);
    }

    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format((int) value);
    }


}
