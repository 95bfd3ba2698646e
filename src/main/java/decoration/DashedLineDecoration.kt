/*
 * Draws a 1dp dashed divider in the ColorRes.divider color along the bottom edge of each visible
 * RecyclerView child except the last, on top of the item content.
 */
package decoration

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

/**
 *  @description   加载RecyclerView自定义分隔线
 */
class DashedLineDecoration : RecyclerView.ItemDecoration() {
    init {
        MethodTrace.enter(79661)
    }

    private val dividerPaint: Paint = Paint()
    private val dividerPath: Path = Path()

    init {
        MethodTrace.exit(79661)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        MethodTrace.enter(79672)
        super.onDrawOver(c, parent, state)

        // The path field is reused across draws, so it is cleared here; otherwise lines from
        // earlier frames would be drawn again.
        dividerPath.reset()

        dividerPaint.style = Paint.Style.STROKE
        dividerPaint.strokeWidth = TPScreenUtils.dp2px(1).toFloat()
        dividerPaint.isAntiAlias = true
        dividerPaint.color = ContextCompat.getColor(parent.context, ColorRes.divider)

        val phase = 0f
        // Dashes of 10 pixels alternate with 10-pixel gaps, starting at phase 0.
        val intervals = floatArrayOf(10f, 10f)
        val effect = DashPathEffect(intervals, phase)
        dividerPaint.pathEffect = effect

        // 最后一个子项下方不绘制分隔线
        for (index in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(index)
            dividerPath.moveTo(child.right.toFloat(), child.bottom.toFloat())
            dividerPath.lineTo(child.left.toFloat(), child.bottom.toFloat())
            c.drawPath(dividerPath, dividerPaint)
        }
        MethodTrace.exit(79672)
    }
}
