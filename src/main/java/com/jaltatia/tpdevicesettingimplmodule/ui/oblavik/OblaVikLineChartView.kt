/*
 * Extends LineChart to keep the library's data and axis objects, but draws everything itself:
 * onDraw never calls the library's rendering and paints the y labels, x labels, line, dots and
 * marker with its own paints. setChartData fixes the x range through xAxis and keeps the y range
 * in yMin and yMax. xPx and yPx map values into a plot box taken from the view port offsets, and
 * xFromPx maps a touch back to an x value. A touch selects the entry nearest the finger's x as the
 * highlight. The setters return the chart so they can be chained before setChartData.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight

/**
 * The solar controller sensor details' line chart: one variable's entries over the shown time range,
 * the y axis labelled at the given values (on the left, and on the right from a start index when asked),
 * the x axis labelled every `timeRange` units, and the marker of the entry the finger is on. While the
 * finger is on the chart, the page's scroll view and list do not take the gesture.
 */
class OblaVikLineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LineChart(context, attrs) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Paints every axis label and the no-data text. Its text size also lowers the top of the plot
     * in plotTop.
     */
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scrollView: NestedScrollView? = null
    private var listView: RecyclerView? = null
    /**
     * The variable the current marker was made for. A new marker is made only when this key
     * changes or no marker exists.
     */
    private var markerKey: String? = null
    private var chartMarker: IMarker? = null
    /**
     * The selected point. onDraw and setChartData use only its x, looking up the nearest entry
     * again each time.
     */
    private var highlight: Highlight? = null
    private var axisOffset = 0f
    /**
     * The x label step. It is never 0 or negative, so the label loop in onDraw always advances.
     */
    private var xStep = 1f
    /**
     * The y range that yPx maps from, set in setChartData. It is kept apart from axisLeft's own
     * range.
     */
    private var yMin = 0f
    private var yMax = 1f
    private var yAxisValues: List<Float> = emptyList()
    private var leftYAxisColor = 0
    private var rightYAxisColor = 0
    /**
     * How many of the smallest sorted y values the right axis leaves out.
     */
    private var rightYAxisStartIndex = 0
    private var showRightYAxis = false
    private var drawDots = false

    /**
     * While the finger is down, the chart tells these two views not to intercept, so a drag along
     * the chart moves the highlight instead of scrolling the page.
     */
    fun bindScrollViews(scroll: NestedScrollView?, list: RecyclerView?): OblaVikLineChartView {
        scrollView = scroll
        listView = list
        return this
    }

    fun setYFormatter(formatter: (Float) -> String): OblaVikLineChartView {
        // Only the left axis gets a formatter; onDraw uses it for the right-hand labels too.
        axisLeft.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float) = formatter(value)
        })
        return this
    }

    fun setXFormatter(formatter: (Float) -> String): OblaVikLineChartView {
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float) = formatter(value)
        })
        return this
    }

    /** The room, in x units, left before the first and after the last x value. */
    fun setAxisOffset(offset: Float): OblaVikLineChartView {
        axisOffset = offset
        return this
    }

    /** The marker of the variable `key`, made by the factory for this chart; the labels' text size in sp. */
    fun setMarkerForKey(
        key: String,
        valueTextSizeSp: Float,
        markerFactory: (LineChart, String) -> IMarker?,
    ): OblaVikLineChartView {
        // The text size is applied on every call, even when the marker is kept. For example, 12 sp
        // at a scaled density of 3 gives 36 px.
        labelPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, valueTextSizeSp, resources.displayMetrics)
        // Switching to another key makes a new marker and drops the highlight, which pointed into
        // the old variable's points.
        if (markerKey != key || chartMarker == null) {
            markerKey = key
            chartMarker = markerFactory(this, key)
            highlight = null
        }
        return this
    }

    fun clearDataSets() {
        highlight = null
        // With no data, dataSet() is null, and onDraw then draws only the axis labels and the
        // no-data text.
        setData(null)
        invalidate()
    }

    /**
     * One variable's line. The x axis runs from minChartValue to maxChartValue, labelled every timeRange;
     * the y axis spans yAxisValues, or without them minChartValue (or the lower minDataValue) to the data's
     * largest value. Colours are colour resources.
     */
    fun setChartData(
        variableType: String,
        entries: List<Entry>,
        accentColor: Int,
        lineWidth: Float,
        minDataValue: Float,
        minChartValue: Float,
        maxChartValue: Float,
        timeRange: Float,
        leftYAxisColor: Int,
        rightYAxisColor: Int,
        rightYAxisStartIndex: Int,
        yAxisValues: List<Float>,
        animatePivotDots: Boolean,
        showRightYAxis: Boolean,
    ) {
        // Entries are sorted by x so that onDraw joins neighbours in x order. The set holds a new
        // list, not the caller's.
        val set = LineDataSet(entries.sortedBy { it.x }.toMutableList(), variableType)
        set.setColor(ContextCompat.getColor(context, accentColor))
        set.setLineWidth(lineWidth)
        // The x axis widens by axisOffset on each side, so 0..24 with an offset of 1 becomes
        // -1..25 and the end points sit inside the plot edges.
        xAxis.setAxisMinimum(minChartValue - axisOffset)
        xAxis.setAxisMaximum(maxChartValue + axisOffset)
        // A non-positive timeRange falls back to a step of 1.
        xStep = if (timeRange > 0f) timeRange else 1f
        this.yAxisValues = yAxisValues.sorted()
        // Two or more y values fix the range to their smallest and largest, so [50, 0, 100] gives
        // 0..100. yPx does not clamp, so data outside that range maps beyond the plot box.
        if (this.yAxisValues.size >= 2) {
            yMin = this.yAxisValues.first()
            yMax = this.yAxisValues.last()
        } else {
            // Otherwise the range runs from the lower of the two minimums up to the largest y,
            // kept at least 1 above the bottom. For example, minimums 0 and 3 with a top entry of
            // 0.4 give 0..1; empty entries give yMin..yMin + 1.
            yMin = minOf(minChartValue, minDataValue)
            yMax = maxOf(entries.maxOfOrNull { it.y } ?: yMin, yMin + 1f)
        }
        this.leftYAxisColor = ContextCompat.getColor(context, leftYAxisColor)
        this.rightYAxisColor = ContextCompat.getColor(context, rightYAxisColor)
        this.rightYAxisStartIndex = rightYAxisStartIndex
        this.showRightYAxis = showRightYAxis
        drawDots = animatePivotDots
        // A kept highlight moves to the new set's entry nearest its old x, or is cleared when the
        // new set is empty.
        highlight = highlight?.let { h -> nearestEntry(set, h.x)?.let { Highlight(it.x, it.y, 0) } }
        // The library's setData ends in notifyDataSetChanged, which this class overrides to only
        // ask for a redraw.
        setData(LineData(set))
    }

    /** Selects the entry the highlight names (null: none) and draws its marker there. */
    fun selectHighlight(highlight: Highlight?) {
        // The highlight need not match an entry exactly, because onDraw snaps it to the nearest
        // entry when drawing.
        this.highlight = highlight
        invalidate()
    }

    /**
     * This skips the library's own handling and only redraws. Every range this class draws with is
     * set directly in setChartData.
     */
    override fun notifyDataSetChanged() {
        invalidate()
    }

    /**
     * Only the first data set is ever drawn or touched.
     */
    private fun dataSet(): LineDataSet? = data?.getDataSetByIndex(0)

    /**
     * A linear search by x distance. Ties go to the earlier entry, which after sorting is the one
     * with the smaller x.
     */
    private fun nearestEntry(set: LineDataSet?, x: Float): Entry? = set?.entries?.minByOrNull { Math.abs(it.x - x) }

    private fun plotLeft() = viewPortHandler.contentLeft()
    private fun plotRight() = width - viewPortHandler.offsetRight()
    /**
     * The top is lowered by one label height, so a label whose baseline is at yMax still fits
     * above it.
     */
    private fun plotTop() = viewPortHandler.offsetTop() + labelPaint.textSize
    private fun plotBottom() = height - viewPortHandler.offsetBottom()

    private fun xPx(x: Float): Float {
        val range = xAxis.axisRange
        // A linear map: with an axis of -1..25 over a plot from 0 to 260 px, x 12 lands at 13 / 26
        // * 260 = 130 px. A zero range puts every point on the left edge.
        return if (range <= 0f) plotLeft() else plotLeft() + (x - xAxis.axisMinimum) / range * (plotRight() - plotLeft())
    }

    private fun yPx(y: Float): Float {
        val range = yMax - yMin
        // The map is inverted because screen y grows downward. With yMin 0, yMax 100 and a plot
        // from 20 to 220 px, y 25 lands at 220 - 0.25 * 200 = 170 px.
        return if (range <= 0f) plotBottom() else plotBottom() - (y - yMin) / range * (plotBottom() - plotTop())
    }

    private fun xFromPx(px: Float): Float =
        xAxis.axisMinimum + (px - plotLeft()) / (plotRight() - plotLeft()).coerceAtLeast(1f) * xAxis.axisRange

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without data, the library handles the touch as usual.
        val set = dataSet() ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The request is repeated on every move, not only on down, and also goes to the
                // direct parent, so none of them takes over during a drag.
                scrollView?.requestDisallowInterceptTouchEvent(true)
                listView?.requestDisallowInterceptTouchEvent(true)
                parent?.requestDisallowInterceptTouchEvent(true)
                // The highlight follows the entry nearest the finger's x; the finger's y plays no
                // part.
                nearestEntry(set, xFromPx(event.x))?.let { selectHighlight(Highlight(it.x, it.y, 0)) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The request is released on up or cancel so the page can scroll again.
                scrollView?.requestDisallowInterceptTouchEvent(false)
                listView?.requestDisallowInterceptTouchEvent(false)
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Every event is consumed, so the library's own gestures never run while there is data.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val set = dataSet()
        labelPaint.color = leftYAxisColor
        labelPaint.textAlign = Paint.Align.RIGHT
        // Left labels are right-aligned 4 px left of the plot, with their baseline at each value's
        // height.
        yAxisValues.forEach { canvas.drawText(axisLeft.getFormattedLabel(it), plotLeft() - 4f, yPx(it), labelPaint) }
        if (showRightYAxis) {
            labelPaint.color = rightYAxisColor
            labelPaint.textAlign = Paint.Align.LEFT
            // Right labels also use the left formatter and skip the first rightYAxisStartIndex
            // sorted values. For example, a start index of 2 over [0, 50, 100, 150] shows 100 and
            // 150.
            yAxisValues.drop(rightYAxisStartIndex).forEach {
                canvas.drawText(axisLeft.getFormattedLabel(it), plotRight() + 4f, yPx(it), labelPaint)
            }
        }
        labelPaint.color = leftYAxisColor
        labelPaint.textAlign = Paint.Align.CENTER
        // The x labels start back at the axis minimum plus the offset, which is minChartValue, and
        // step by xStep up to maxChartValue. For example, 0..24 with a step of 6 labels 0, 6, 12,
        // 18 and 24.
        var x = xAxis.axisMinimum + axisOffset
        while (x <= xAxis.axisMaximum - axisOffset) {
            canvas.drawText(xAxis.getFormattedLabel(x), xPx(x), plotBottom() + labelPaint.textSize + 4f, labelPaint)
            x += xStep
        }
        // Axis labels are drawn even without data; only the line and marker give way to
        // noDataText.
        if (set == null || set.entryCount == 0) {
            labelPaint.textAlign = Paint.Align.CENTER
            canvas.drawText(noDataText, width / 2f, height / 2f, labelPaint)
            return
        }
        linePaint.color = set.color
        linePaint.strokeWidth = set.lineWidth
        dotPaint.color = set.color
        var previous: Entry? = null
        for (e in set.entries) {
            // Each entry after the first is joined to the one before it, in the sorted order from
            // setChartData.
            previous?.let { canvas.drawLine(xPx(it.x), yPx(it.y), xPx(e.x), yPx(e.y), linePaint) }
            // The dot radius is 1.5 times the line width, so a line width of 2 gives dots of
            // radius 3.
            if (drawDots) canvas.drawCircle(xPx(e.x), yPx(e.y), set.lineWidth * 1.5f, dotPaint)
            previous = e
        }
        // A marker is drawn only when a highlight, a marker and an entry all exist. It is placed
        // at the nearest entry's point, not at where the finger touched.
        val h = highlight ?: return
        val marker = chartMarker ?: return
        val entry = nearestEntry(set, h.x) ?: return
        marker.refreshContent(entry, h)
        marker.draw(canvas, xPx(entry.x), yPx(entry.y))
    }
}
