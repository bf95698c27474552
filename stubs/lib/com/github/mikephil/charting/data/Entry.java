/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * A renderer is not rebuilt: the chart keeps the data and settings it is given and draws nothing. */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() { return y; }
}
