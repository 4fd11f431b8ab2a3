// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.YAxis), not the real library.
// Only the nested AxisDependency type is used by the app.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT }
}
