// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the solar controller sensor charts call. Line series against the left axis,
// drawn plainly (no zoom, gestures or animation).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return axisLeft; }

    @Override
    protected int entryCount() {
        int n = 0;
        if (data != null) for (LineDataSet s : data.getDataSets()) n += s.getEntryCount();
        return n;
    }

    /** Axes not given a fixed range take the range of the data they carry. */
    @Override
    public void notifyDataSetChanged() {
        if (data == null) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0f;
        for (LineDataSet s : data.getDataSets()) {
            if (s.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, s.getXMin());
            xMax = Math.max(xMax, s.getXMax());
            yMax = Math.max(yMax, s.getYMax());
        }
        if (xMin == Float.MAX_VALUE) { xMin = 0f; xMax = 0f; }
        xAxis.calculate(xMin, xMax);
        // The y axis starts at 0 unless fixed, whereas MPAndroidChart starts it at the data's
        // least value less some bottom space.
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
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            Entry prev = null;
            // Each set is drawn as straight segments in one color, with no circles at the points,
            // which MPAndroidChart draws by default.
            for (Entry e : set.getEntries()) {
                if (prev != null) {
                    canvas.drawLine(left + (prev.getX() - xAxis.getAxisMinimum()) / xRange * w,
                            top + h - prev.getY() / yRange * h,
                            left + (e.getX() - xAxis.getAxisMinimum()) / xRange * w,
                            top + h - e.getY() / yRange * h, paint);
                }
                prev = e;
            }
        }
    }
}
