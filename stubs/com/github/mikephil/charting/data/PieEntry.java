// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.PieEntry), not the real library.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, String label) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
