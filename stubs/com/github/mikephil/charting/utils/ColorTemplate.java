// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.ColorTemplate), not the real library.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    /** Four colours chosen for this stand-in: green, yellow, red, blue. */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(46, 204, 113), Color.rgb(241, 196, 15), Color.rgb(231, 76, 60), Color.rgb(52, 152, 219)
    };

    private ColorTemplate() {
    }
}
