// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.XAxis), not the real library.
// The LineChart stand-in draws no axis, so these settings are not kept.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { BOTH_SIDED }

    public void setPosition(XAxisPosition position) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }
}
