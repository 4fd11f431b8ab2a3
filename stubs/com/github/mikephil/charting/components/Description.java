// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Description), not the real library.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";
    private float textSize = 8f;

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
