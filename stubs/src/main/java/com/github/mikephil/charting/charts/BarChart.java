// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement for the solar controller data statistics' bar chart (a view type of its data binding). Bar
// series against the left axis, drawn plainly (no zoom, gestures or animation).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return axisLeft; }

    @Override
    protected int entryCount() {
        int n = 0;
        if (data != null) for (IBarDataSet s : data.getDataSets()) n += s.getEntries().size();
        return n;
    }

    /** Axes not given a fixed range take the range of the data they carry. */
    @Override
    public void notifyDataSetChanged() {
        if (data == null) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0f;
        for (IBarDataSet s : data.getDataSets()) {
            if (s.getEntries().isEmpty()) continue;
            xMin = Math.min(xMin, s.getXMin());
            xMax = Math.max(xMax, s.getXMax());
            yMax = Math.max(yMax, s.getYMax());
        }
        if (xMin == Float.MAX_VALUE) { xMin = 0f; xMax = 0f; }
        xAxis.calculate(xMin - 0.5f, xMax + 0.5f);
        axisLeft.calculate(0f, yMax);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || entryCount() == 0) return;
        float left = viewPortHandler.offsetLeft(), top = viewPortHandler.offsetTop();
        float w = getWidth() - 2 * left, h = getHeight() - top - viewPortHandler.offsetBottom();
        float xRange = xAxis.getAxisRange(), yRange = axisLeft.getAxisRange();
        if (w <= 0 || h <= 0 || xRange <= 0 || yRange <= 0) return;
        float half = data.getBarWidth() / 2f / xRange * w;
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor(0));
            for (BarEntry e : set.getEntries()) {
                float cx = left + (e.getX() - xAxis.getAxisMinimum()) / xRange * w;
                canvas.drawRect(cx - half, top + h - e.getY() / yRange * h, cx + half, top + h, paint);
            }
        }
    }
}
