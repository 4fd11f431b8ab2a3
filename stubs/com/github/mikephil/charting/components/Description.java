// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Description), not the real library.
// Nothing draws a description, so its settings are not kept.
package com.github.mikephil.charting.components;

public class Description {
    public void setText(String text) {
    }

    public void setTextSize(float textSize) {
    }
}
