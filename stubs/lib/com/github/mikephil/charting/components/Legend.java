/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * A renderer is not rebuilt: the chart keeps the data and settings it is given and draws nothing. */
package com.github.mikephil.charting.components;

/**
 * Keeps the legend settings it is given but, unlike MPAndroidChart, lays out and draws no legend,
 * so these values change nothing on screen.
 */
public class Legend {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean enabled = true, drawInside;
    private float formLineWidth, xEntrySpace, yEntrySpace, yOffset;

    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public void setOrientation(LegendOrientation value) { orientation = value; }
    public void setFormLineWidth(float width) { formLineWidth = width; }
    public void setDrawInside(boolean value) { drawInside = value; }
    public void setXEntrySpace(float space) { xEntrySpace = space; }
    public void setYEntrySpace(float space) { yEntrySpace = space; }
    public void setYOffset(float offset) { yOffset = offset; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
