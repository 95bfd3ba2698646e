// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart and the solar controller sensor charts call.
// Keeps the chart's settings, data (of the chart's own type), axes and legend, and draws the bars and lines
// plainly (no zoom, gestures or animation).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T> extends View {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    protected Description description = new Description();
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected MarkerView marker;
    /** A marker drawn by the chart itself over the selected entry (setMarker(IMarker)). */
    protected IMarker drawnMarker;
    protected Highlight highlighted;
    protected OnChartValueSelectedListener selectionListener;
    protected float extraTopOffset;
    protected String noDataText = "No chart data available.";
    protected final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(12f * context.getResources().getDisplayMetrics().density);
    }

    public T getData() { return data; }

    /** Takes the data and works out the axes' ranges from it, as notifyDataSetChanged does. */
    public void setData(T data) { this.data = data; notifyDataSetChanged(); }

    public abstract void notifyDataSetChanged();

    /** How many entries the chart's data holds (none: the no-data text is drawn). */
    protected abstract int entryCount();

    public XAxis getXAxis() { return xAxis; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public MarkerView getMarker() { return marker; }
    public void setMarker(MarkerView marker) { this.marker = marker; }
    public void setMarker(IMarker marker) { drawnMarker = marker; }
    public void setDescription(Description description) { this.description = description; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }

    /** Selects the entry the highlight names (null: none) and draws again; the listener is not told. */
    public void highlightValue(Highlight h) { highlighted = h; invalidate(); }
    public Highlight getHighlighted() { return highlighted; }

    public float getExtraTopOffset() { return extraTopOffset; }
    public void setExtraTopOffset(float offset) { extraTopOffset = offset; }
    public String getNoDataText() { return noDataText; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataPaint.setColor(color); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h, extraTopOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || entryCount() == 0) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
        }
    }
}
