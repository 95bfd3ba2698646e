/*
 * Shows a tap marker for an MPAndroidChart line chart, built on an inflated info panel. When a
 * point is highlighted, refreshContent stores the highlight, has the ChartMarkerView callback fill
 * the panel's texts and return extra marker data, then sizes the view. The chart then calls
 * draw(canvas, posX, posY), which draws a vertical line, a ringed dot at the point, an optional
 * second dot, and finally the panel at the clamped offset. The chart is held weakly, and steps
 * that need it are skipped once it is gone.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.github.mikephil.charting.data.LineData
import oblavik.ChartMarkerView
import oblavik.HighlightColor
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.jaltatia.phone.screen.TPScreenUtils
import com.github.mikephil.charting.components.IMarker
import androidx.core.content.ContextCompat
import ui.binding2.InfoPanelBinding
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.highlight.Highlight
import app.res.ColorRes
import com.github.mikephil.charting.utils.MPPointF
import java.lang.ref.WeakReference

/**
 * With compact set, the divider and right-hand section are hidden and the second highlight dot is
 * never drawn.
 */
class OblaVikBatteryLineChartMarkerView(
    context: Context,
    lineChart: LineChart,
    private val compact: Boolean,
    val onUpdateListener: ChartMarkerView
) : RelativeLayout(context),
    IMarker {

    /**
     * One Paint is shared by every shape, so its color is set again before each drawing call.
     */
    private var paint = Paint()

    private val chartRef: WeakReference<LineChart> = WeakReference(lineChart)

    /**
     * Never reassigned here, so it stays at (0, 0) and is the result of getOffsetForDrawingAtPoint
     * only when the chart is gone.
     */
    private var offset = MPPointF()

    /**
     * The same instance is returned on every call and overwritten on the next one.
     */
    private var clampedOffset = MPPointF()

    private var highlight: Highlight? = null

    private var entryInfo: HighlightColor? = null

    private val binding = InfoPanelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setupLayout()
    }

    /**
     * Uses the line color of the highlighted dataset. It falls back to the default when there is
     * no highlight, the chart is gone, there is no data, or the dataset lookup gives null.
     */
    private fun getCurrentHighlightLineColor(): Int {
        var color = ContextCompat.getColor(context, ColorRes.highlightLineDefault)
        val hl = this.highlight ?: return color

        val dataSetIndex = hl.dataSetIndex
        val chart: Chart<*>? = chartRef.get()

        if (chart != null) {
            (chart.data as LineData?)?.apply {
                val dataSet = getDataSetByIndex(dataSetIndex)
                (dataSet as ILineDataSet?)?.apply {
                    color = this.color
                }
            }
        }
        return color
    }


    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        // With the chart present, y comes back as -posY, so posY + y is 0. The line then runs from
        // the panel's bottom (height) up to extraTopOffset, e.g. from 80 to 10.
        val chartOffset = getOffsetForDrawingAtPoint(posX, posY)
        var saveId = canvas.save()
        // 需要绘制到顶部的竖线
        chartRef.get()?.let { chart ->
            val extraTopOffset = chart.extraTopOffset.toInt()
            paint.color = ContextCompat.getColor(context, ColorRes.markerLine)
            paint.strokeWidth = TPScreenUtils.dp2px(2f, context).toFloat()
            canvas.drawLine(
                posX,
                posY + chartOffset.y + height,
                posX,
                posY + chartOffset.y + extraTopOffset,
                paint
            )
        }

        paint.color = getCurrentHighlightLineColor()
        // A 5dp circle in the line color under a 3dp inner circle makes a ring.
        canvas.drawCircle(
            posX,
            posY,
            TPScreenUtils.dp2px(5f, context).toFloat(),
            paint
        )
        paint.color = ContextCompat.getColor(context, ColorRes.markerCircleInner)
        canvas.drawCircle(
            posX,
            posY,
            TPScreenUtils.dp2px(3f, context).toFloat(),
            paint
        )
        if (!compact) {
            drawHighlight(canvas)
        }
        // Restoring before translating keeps the shapes above in chart coordinates.
        canvas.restoreToCount(saveId)
        saveId = canvas.save()
        // translate to the correct position and draw
        canvas.translate(posX + chartOffset.x, posY + chartOffset.y)
        // This is View.draw, which renders the panel at the translated origin.
        draw(canvas)
        canvas.restoreToCount(saveId)
    }


    /**
     * The texts must be bound before measuring, because their content sets the width that the
     * offset clamping reads.
     */
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        this.highlight = highlight
        onUpdateListener.bindRightInfo(
            binding.textFourth,
            binding.textThird,
            e,
            highlight
        )
        onUpdateListener.bindTopInfo(
            binding.textFifth,
            binding.textSixth,
            e,
            highlight
        )
        entryInfo = onUpdateListener.getMarkerData(e, highlight)

        measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
    }

    fun drawHighlight(canvas: Canvas) {
        // Returns without drawing when there is no marker data or it carries no highlight.
        val entryInfo = entryInfo ?: return
        val highlight = entryInfo.highlight ?: return
        paint.color = ContextCompat.getColor(context, entryInfo.color)
        canvas.drawCircle(
            highlight.x,
            highlight.y,
            TPScreenUtils.dp2px(5f, context).toFloat(),
            paint
        )
        paint.color = ContextCompat.getColor(context, ColorRes.markerCircleInner)
        canvas.drawCircle(
            highlight.x,
            highlight.y,
            TPScreenUtils.dp2px(3f, context).toFloat(),
            paint
        )
    }

    override fun getOffset(): MPPointF = offset

    /**
     * Example with contentLeft 50, contentRight 1000, width 200 and padding p. At posX 100 the
     * left edge is 0 < 50, so x is -50 - p/2 - 0 and the panel starts at 50 - p/2. At posX 500, x
     * is -100, which centers it. At posX 950 the right edge is 1050 > 1000, so x is -150 + p/2 and
     * the panel ends at 1000 + p/2.
     */
    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val padding = TPScreenUtils.dp2px(2f, context)
        val markerWidth: Float = width.toFloat()

        clampedOffset.x = offset.x
        clampedOffset.y = offset.y

        val chart: LineChart? = chartRef.get()
        if (chart != null) {
            // keep the marker horizontally within the chart's content area
            if (posX - markerWidth / 2 < chart.viewPortHandler.contentLeft()) {
                clampedOffset.x = chart.viewPortHandler.contentLeft() - padding / 2 - posX

            } else if (posX + markerWidth / 2 > chart.viewPortHandler.contentRight()) {
                clampedOffset.x =
                    chart.viewPortHandler.contentRight() + padding / 2 - markerWidth - posX
            } else {
                clampedOffset.x = -(markerWidth / 2)
            }

            // Pins the panel's top to canvas y 0.
            clampedOffset.y = -posY
        }

        return clampedOffset
    }

    /**
     * Runs once from init, so the left texts are bound only at construction, while the right and
     * top texts are bound again on every refresh.
     */
    fun setupLayout() {
        val root = binding.root
        if (compact) {
            binding.divider.visibility = View.GONE
            binding.layoutRight.visibility = View.GONE
        }
        root.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        root.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        onUpdateListener.bindLeftInfo(
            binding.textFirst,
            binding.textSecond,
            binding.textThird
        )
    }

    companion object

}
