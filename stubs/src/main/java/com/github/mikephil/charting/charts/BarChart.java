// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement for the solar controller data statistics' bar chart (a view type of its data binding) and the
// flow card statistics' two bar charts. Bar series against the left or right axis, the axes' limit lines, the
// selected bar with its marker; a tap selects the nearest bar. Drawn plainly (no zoom, drag or animation).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean fitBars, drawBorders, dragEnabled = true, scaleXEnabled = true, scaleYEnabled = true,
            pinchZoom, doubleTapToZoom = true;

    public BarChart(Context context) { super(context); borderPaint.setStyle(Paint.Style.STROKE); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); borderPaint.setStyle(Paint.Style.STROKE); }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public YAxis getAxis(YAxis.AxisDependency side) { return side == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft; }

    /** The x axis reaches half a bar past the first and last bars, so that they show whole. */
    public void setFitBars(boolean enabled) { fitBars = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setBorderColor(int color) { borderPaint.setColor(color); }
    public void setBorderWidth(float width) { borderPaint.setStrokeWidth(width); }
    /**
     * These flags are stored and never read; in MPAndroidChart they switch the dragging, scaling
     * and zooming gestures.
     */
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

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
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, leftMax = 0f, rightMax = 0f;
        for (IBarDataSet s : data.getDataSets()) {
            if (s.getEntries().isEmpty()) continue;
            xMin = Math.min(xMin, s.getXMin());
            xMax = Math.max(xMax, s.getXMax());
            if (s.getAxisDependency() == YAxis.AxisDependency.RIGHT) rightMax = Math.max(rightMax, s.getYMax());
            else leftMax = Math.max(leftMax, s.getYMax());
        }
        if (xMin == Float.MAX_VALUE) { xMin = 0f; xMax = 0f; }
        // Without fitBars, this stub still pads the x axis by 0.5 on each side, whereas
        // MPAndroidChart then spans only the data's x values.
        float pad = fitBars ? data.getBarWidth() / 2f : 0.5f;
        xAxis.calculate(xMin - pad, xMax + pad);
        // The y axes run from 0 (unless fixed) to the largest value, without the 10 percent top
        // space that MPAndroidChart adds by default.
        axisLeft.calculate(0f, leftMax);
        axisRight.calculate(0f, rightMax);
        invalidate();
    }

    private float plotWidth() { return getWidth() - 2 * viewPortHandler.offsetLeft(); }
    private float plotHeight() { return getHeight() - viewPortHandler.offsetTop() - viewPortHandler.offsetBottom(); }

    private float xPixel(float x) {
        float range = xAxis.getAxisRange();
        return viewPortHandler.offsetLeft() + (range <= 0 ? 0 : (x - xAxis.getAxisMinimum()) / range * plotWidth());
    }

    private float yPixel(YAxis axis, float y) {
        float range = axis.getAxisRange();
        return viewPortHandler.offsetTop() + plotHeight() - (range <= 0 ? 0 : (y - axis.getAxisMinimum()) / range * plotHeight());
    }

    /** The bar nearest to a point of the view (only its x counts), or null when the chart holds none. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null) return null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            for (BarEntry e : data.getDataSets().get(i).getEntries()) {
                float d = Math.abs(xPixel(e.getX()) - x);
                if (d < bestDistance) { bestDistance = d; best = new Highlight(e.getX(), e.getY(), i); }
            }
        }
        return best;
    }

    private BarEntry entryOf(Highlight h) {
        if (data == null || h == null || h.getDataSetIndex() >= data.getDataSets().size()) return null;
        for (BarEntry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) if (e.getX() == h.getX()) return e;
        return null;
    }

    /** A tap selects the nearest bar and tells the listener; a tap on an empty chart selects none. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP counts as a tap, and a tap on the bar already selected selects it again,
        // whereas MPAndroidChart clears the selection in that case.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            BarEntry e = entryOf(h);
            if (e == null) {
                highlightValue(null);
                if (selectionListener != null) selectionListener.onNothingSelected();
            } else {
                highlightValue(h);
                if (selectionListener != null) selectionListener.onValueSelected(e, h);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = viewPortHandler.offsetLeft(), top = viewPortHandler.offsetTop();
        float w = plotWidth(), h = plotHeight();
        if (drawBorders && w > 0 && h > 0) canvas.drawRect(left, top, left + w, top + h, borderPaint);
        if (data == null || entryCount() == 0) return;
        float xRange = xAxis.getAxisRange();
        if (w <= 0 || h <= 0 || xRange <= 0) return;
        float half = data.getBarWidth() / 2f / xRange * w;
        for (IBarDataSet set : data.getDataSets()) {
            YAxis axis = getAxis(set.getAxisDependency());
            if (axis.getAxisRange() <= 0) continue;
            // Every bar of a set takes the set's first color at full alpha, while MPAndroidChart
            // cycles through the set's colors entry by entry.
            paint.setColor(set.getColor(0));
            paint.setAlpha(255);
            for (BarEntry e : set.getEntries()) {
                float cx = xPixel(e.getX());
                canvas.drawRect(cx - half, yPixel(axis, e.getY()), cx + half, yPixel(axis, axis.getAxisMinimum()), paint);
            }
        }
        // Limit lines are drawn without their labels, and no axis lines, grid or axis labels are
        // drawn at all, all of which MPAndroidChart draws by default.
        for (YAxis axis : new YAxis[] { axisLeft, axisRight }) {
            for (LimitLine line : axis.getLimitLines()) {
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(line.getLineWidth());
                float[] dash = line.getDashIntervals();
                paint.setPathEffect(dash == null ? null : new DashPathEffect(dash, line.getDashPhase()));
                float y = yPixel(axis, line.getLimit());
                canvas.drawLine(left, y, left + w, y, paint);
                paint.setPathEffect(null);
            }
        }
        BarEntry selected = entryOf(highlighted);
        if (selected != null && drawnMarker != null) {
            YAxis axis = getAxis(data.getDataSets().get(highlighted.getDataSetIndex()).getAxisDependency());
            float px = xPixel(selected.getX()), py = yPixel(axis, selected.getY());
            drawnMarker.refreshContent(selected, highlighted);
            drawnMarker.draw(canvas, px, py);
        }
    }
}
