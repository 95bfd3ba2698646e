/*
 * Wraps another Drawable and draws it with a transparent hole in the shape of a path. draw gives
 * the inner drawable this drawable's bounds and paints it into an offscreen layer. It then draws
 * the path with a CLEAR-mode paint, which erases those pixels, and composites the layer back. An
 * empty path skips the layer and draws the inner drawable directly. Alpha, color filter and
 * opacity are all forwarded to the inner drawable.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import tracelog.MethodTrace

/**
 * 自定义图片显示容器，支持在图片上挖出指定路径形状的洞
 *
 * @param innerDrawable 内部原始的 Drawable
 */
class CutoutDrawable(private val innerDrawable: Drawable) : Drawable() {

    init {
        MethodTrace.enter(77636)
    }

    // 需要挖出的路径

    private var cutoutPath: Path = Path().apply {addRect(100f,100f,200f,200f,Path.Direction.CW) }

    // 用于形成挖洞效果的画笔
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The same paint is passed to saveLayer when its xfermode is null, so the fully opaque
        // white composites the layer back without fading it.
        color = Color.WHITE
    }

    init {
        MethodTrace.exit(77636)
    }

    /**
     * 设置要挖出的路径
     */
    fun setCutoutPath(srcPath: Path) {
        MethodTrace.enter(77639)
        // The Path is kept by reference, so later edits the caller makes to that object show up on
        // the next draw.
        this.cutoutPath = srcPath
        MethodTrace.exit(77639)
    }

    override fun draw(canvas: Canvas) {
        MethodTrace.enter(77645)
        // The bounds are copied on every draw so the inner drawable fills exactly this drawable's
        // area, even if only the wrapper received setBounds.
        innerDrawable.bounds = bounds
        // 如果路径为空，则直接绘制原始图像
        if (cutoutPath.isEmpty) {
            innerDrawable.draw(canvas)
            MethodTrace.exit(77645)
            return
        }

        // 将绘制操作提交到一个离屏缓冲区（Offscreen Buffer）
        val saveCount = canvas.saveLayer(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), maskPaint, Canvas.ALL_SAVE_FLAG)

        // 在离屏缓冲区上绘制原始图片
        innerDrawable.draw(canvas)

        // 设置 Xfermode 为 CLEAR，它会以“路径”为模版，从画布上擦除对应形状的像素
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        // 在离屏缓冲区上绘制需要挖出的路径，这些像素将被透明化
        canvas.drawPath(cutoutPath, maskPaint)

        // 重置 Xfermode，防止影响到后续的绘制
        maskPaint.xfermode = null

        // 将离屏缓冲区的最终结果（带有透明洞的图片）绘制回主画布
        canvas.restoreToCount(saveCount)
        MethodTrace.exit(77645)
    }

    // --- 必须重写的方法 ---

    override fun setAlpha(alpha: Int) {
        MethodTrace.enter(77646)
        innerDrawable.alpha = alpha
        MethodTrace.exit(77646)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        MethodTrace.enter(77647)
        innerDrawable.colorFilter = colorFilter
        MethodTrace.exit(77647)
    }

    override fun getOpacity(): Int {
        MethodTrace.enter(77648)
        val opacity = innerDrawable.opacity
        MethodTrace.exit(77648)
        return opacity
    }
}
