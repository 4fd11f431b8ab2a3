// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.PieChart), not the real library.
// A plain View: it draws one arc per slice in the set's colours and, per slice, one
// canvas.drawText(String, float, float, Paint) call with the label made by the data's value formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChart extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private boolean usePercentValues;
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** The stand-in draws no description. */
    public void setDescription(Description description) {
    }

    /** When true, each slice's label shows its percent of the total (value / sum * 100). */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        List<PieEntry> entries = set == null ? null : set.getEntries();
        if (entries == null || entries.isEmpty()) {
            return;
        }
        float sum = 0f;
        for (PieEntry e : entries) {
            sum += e.getValue();
        }
        if (sum <= 0f) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int[] colors = set.getColors();
        IValueFormatter formatter = data.getValueFormatter();
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        slicePaint.setStyle(Paint.Style.FILL);

        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getValue() / sum * 360f;
            slicePaint.setColor(colors == null || colors.length == 0 ? 0xFF888888 : colors[i % colors.length]);
            // Drawn as a full wedge with no centre hole, unlike MPAndroidChart, whose PieChart
            // cuts a hole of half the radius by default.
            canvas.drawArc(oval, start, sweep, true, slicePaint);

            float shown = usePercentValues ? e.getValue() / sum * 100f : e.getValue();
            String label = formatter != null
                    ? formatter.getFormattedValue(shown, e, 0, viewPortHandler)
                    : String.valueOf(shown);
            double mid = Math.toRadians(start + sweep / 2f);
            float tx = cx + (float) Math.cos(mid) * radius * 0.6f;
            float ty = cy + (float) Math.sin(mid) * radius * 0.6f;
            // Only the value text is drawn here; MPAndroidChart by default also draws each
            // PieEntry's label, which this stub drops.
            canvas.drawText(label, tx, ty, textPaint);
            start += sweep;
        }
    }
}
