// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. A bar and a line series on one
// plot: bars against the left axis, the line against the axis its data set names.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class CombinedChart extends Chart<CombinedData> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBorders, drawValueAboveBar = true, scaleEnabled = true, pinchZoom, doubleTapToZoom = true;
    private int borderColor;
    private float borderWidth = 1f;

    public CombinedChart(Context context) { super(context); }
    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setBorderColor(int color) { borderColor = color; }
    public void setBorderWidth(float width) { borderWidth = width; }
    /**
     * These flags are stored and never read: no values are drawn on the bars and no gestures run,
     * whereas MPAndroidChart draws entry values and enables scaling and zoom by default.
     */
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

    @Override
    protected int entryCount() { return data == null ? 0 : data.getEntryCount(); }

    /** Axes not given a fixed range take the range of the data they carry. */
    @Override
    public void notifyDataSetChanged() {
        if (data == null) return;
        float xMin = data.getXMin(), xMax = data.getXMax();
        xAxis.calculate(xMin - 0.5f, xMax + 0.5f);
        axisLeft.calculate(0f, data.getYMax(YAxis.AxisDependency.LEFT));
        axisRight.calculate(0f, data.getYMax(YAxis.AxisDependency.RIGHT));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) return;
        float left = viewPortHandler.offsetLeft(), top = viewPortHandler.offsetTop();
        float w = getWidth() - 2 * left, h = getHeight() - top - viewPortHandler.offsetBottom();
        float xRange = xAxis.getAxisRange();
        if (w <= 0 || h <= 0 || xRange <= 0) return;
        BarData bars = data.getBarData();
        if (bars != null) {
            for (IBarDataSet set : bars.getDataSets()) {
                for (BarEntry e : set.getEntries()) {
                    float cx = left + (e.getX() - xAxis.getAxisMinimum()) / xRange * w;
                    float half = bars.getBarWidth() / 2f / xRange * w, base = top + h;
                    float[] stack = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                    for (int i = 0; i < stack.length; i++) {
                        // Heights are measured from the plot's bottom edge as value 0, so a fixed
                        // axis minimum is ignored, while MPAndroidChart places bars relative to
                        // the axis minimum.
                        float y = base - stack[i] / axisLeft.getAxisRange() * h;
                        paint.setColor(set.getColor(i));
                        canvas.drawRect(cx - half, y, cx + half, base, paint);
                        base = y;
                    }
                }
            }
        }
        LineData lines = data.getLineData();
        if (lines != null) {
            for (LineDataSet set : lines.getDataSets()) {
                YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
                paint.setColor(set.getColor(0));
                paint.setStrokeWidth(set.getLineWidth());
                Entry prev = null;
                // Only straight segments join consecutive entries; the circles that MPAndroidChart
                // draws at each point by default are not drawn.
                for (Entry e : set.getEntries()) {
                    if (prev != null) {
                        canvas.drawLine(left + (prev.getX() - xAxis.getAxisMinimum()) / xRange * w,
                                top + h - prev.getY() / axis.getAxisRange() * h,
                                left + (e.getX() - xAxis.getAxisMinimum()) / xRange * w,
                                top + h - e.getY() / axis.getAxisRange() * h, paint);
                    }
                    prev = e;
                }
            }
        }
        if (drawBorders) {
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(left, top, left + w, top + h, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
