/*
 * Draws a bar chart marker as a four-text box pinned to the chart's top edge, with a vertical line
 * down to the highlighted point. The chart first calls refreshContent, where the
 * MarkerContentListener fills the texts and the view is re-measured. It then calls draw, which
 * places the box through getOffsetForDrawingAtPoint using that measured size.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.jaltatia.phone.screen.TPScreenUtils
import java.lang.ref.WeakReference
import tracelog.MethodTrace
import ui.binding2.FourTextBinding

/**
 * Marker view drawn above the selected bar of a bar chart.
 */
class BarChartMarkerView(context: Context, barChart: BarChart, listener: MarkerContentListener) : RelativeLayout(context), IMarker {
    private val binding: FourTextBinding
    private val paint = Paint()
    /**
     * Held weakly; once cleared, getOffsetForDrawingAtPoint returns the unchanged offset values.
     */
    private val chartRef: WeakReference<BarChart>
    private val listener: MarkerContentListener
    /**
     * Never changed here, so it stays at MPPointF's starting (0, 0) and serves as the fallback
     * when the chart is gone.
     */
    private val offset = MPPointF()
    /**
     * The same object is returned by every getOffsetForDrawingAtPoint call, so its values change
     * on the next call.
     */
    private val tempOffset = MPPointF()

    init {
        MethodTrace.enter(106784)
        binding = FourTextBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        chartRef = WeakReference<BarChart>(barChart)
        this.listener = listener
        initLayout()
        MethodTrace.exit(106784)
    }

    fun initLayout() {
        MethodTrace.enter(106785)
        val markerLayout = binding.root
        markerLayout.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        markerLayout.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        markerLayout.layout(0, 0, markerLayout.getMeasuredWidth(), markerLayout.getMeasuredHeight())
        MethodTrace.exit(106785)
    }

    // Keeps the marker inside the chart's content area horizontally.
    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        MethodTrace.enter(106786)
        val topMargin = TPScreenUtils.dp2px(4f, context)
        val leftMargin = TPScreenUtils.dp2px(2f, context)
        val width = this.width.toFloat()
        tempOffset.x = offset.x
        tempOffset.y = offset.y
        val chart: BarChart? = chartRef.get()
        if (chart != null) {
            // Example with contentLeft 40 and a 200px marker: at posX 100 a centred left edge
            // would be 0, so the box is shifted to start just inside contentLeft. At posX 500 the
            // else branch gives -100, centring it on the bar.
            if (posX - width / 2f < chart.getViewPortHandler().contentLeft()) {
                tempOffset.x = chart.getViewPortHandler().contentLeft() + topMargin - leftMargin / 2 - posX
            } else if (posX + width / 2f > chart.width - chart.getViewPortHandler().offsetRight()) {
                tempOffset.x = chart.width - chart.getViewPortHandler()
                    .offsetRight() - topMargin + leftMargin / 2 - width - posX
            } else {
                tempOffset.x = -width / 2f
            }
            // Cancels posY so the box is drawn at the chart's top edge whatever the bar height.
            tempOffset.y = -posY
        }
        MethodTrace.exit(106786)
        return tempOffset
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        MethodTrace.enter(106787)
        listener.updateContent(
            binding.firstText,
            binding.secondText,
            binding.thirdText,
            binding.fourthText, e, highlight
        )
        // Re-measured unconstrained after the text changes, since the offset and line length are
        // computed from width and height.
        measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight())
        MethodTrace.exit(106787)
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        MethodTrace.enter(106788)
        val offset: MPPointF = getOffsetForDrawingAtPoint(posX, posY)
        var saveId = canvas.save()

        paint.color = ContextCompat.getColor(getContext(), ColorRes.markerLineColor)
        paint.strokeWidth = TPScreenUtils.dp2px(2f, context).toFloat()
        // The box top sits at 0, so the line runs from 4dp above its bottom edge down to the
        // point; with height 80, 4dp as 12px and posY 300 it spans y 68 to 300.
        canvas.drawLine(
            posX, posY + offset.y + this.height - TPScreenUtils.dp2px(
                4f, context
            ), posX, posY, paint
        )
        canvas.restoreToCount(saveId)
        saveId = canvas.save()
        // Moves the origin to the box's top-left so View.draw(Canvas) renders it there.
        canvas.translate(posX + offset.x, posY + offset.y)
        draw(canvas)
        canvas.restoreToCount(saveId)
        MethodTrace.exit(106788)
    }

    override fun getOffset(): MPPointF {
        return offset
    }

    interface MarkerContentListener {
        fun updateContent(
            titleTv: TextView, timeTv: TextView, valueTv: TextView, unitTv: TextView,
            e: Entry?, highlight: Highlight?
        )
    }

    companion object {
        init {
            MethodTrace.enter(106789)
            MethodTrace.exit(106789)
        }
    }
}
