package com.evvinor.kakao.Util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A one-pixel light grey line between the rows of a list.
 */
public class CustomDividerItemDecoration extends DividerItemDecoration {
    public CustomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0xFFE0E0E0);
        divider.setSize(1, 1);
        setDrawable(divider);
    }
}
