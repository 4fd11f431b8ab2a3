// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.LineChart), not the real library.
// A plain View: it keeps what it is given and draws the line through its points, scaled to the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * Ignored here; in MPAndroidChart this flag decides whether a marker view, when one is set, is
     * drawn on highlighted values.
     */
    public void setDrawMarkers(boolean enabled) {
    }

    /** No animation: the chart is just redrawn. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineDataSet set = data == null ? null : data.getDataSet();
        List<Entry> entries = set == null ? null : set.getEntries();
        // MPAndroidChart shows its no-data text when data is null, but this stub draws nothing
        // then, and nothing for a single entry either.
        if (entries == null || entries.size() < 2) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        float spanX = maxX > minX ? maxX - minX : 1f;
        float spanY = maxY > minY ? maxY - minY : 1f;
        float density = getResources().getDisplayMetrics().density;
        float pad = 8f * density;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        float prevX = 0f, prevY = 0f;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float px = pad + (e.getX() - minX) / spanX * w;
            float py = pad + h - (e.getY() - minY) / spanY * h;
            if (i > 0) {
                canvas.drawLine(prevX, prevY, px, py, paint);
            }
            prevX = px;
            prevY = py;
        }
    }
}
