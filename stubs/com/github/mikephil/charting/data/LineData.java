// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.LineData), not the real library.
package com.github.mikephil.charting.data;

public class LineData {
    private final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** Read by the LineChart stand-in. */
    public LineDataSet getDataSet() {
        return dataSet;
    }
}
