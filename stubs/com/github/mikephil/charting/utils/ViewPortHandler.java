// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.ViewPortHandler), not the real library.
// Empty: it only fills the formatter's parameter.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
