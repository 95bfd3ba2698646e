package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.jaltatia.phone.screen.TPScreenUtils

/**
 * The frame around a barrier on its photo (RobotMapBarrierDetailCardFragment): a rectangle from the
 * first point (left, top) to the second (right, bottom), in the photo's pixels.
 */
class RobotBarrierMarqueeView(context: Context, private val points: List<FloatArray>) : View(context) {

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.YELLOW
        strokeWidth = TPScreenUtils.dp2px(2).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (points.size == 2 && points[0].size == 2 && points[1].size == 2) {
            canvas.drawRect(points[0][0], points[0][1], points[1][0], points[1][1], framePaint)
        }
    }
}
