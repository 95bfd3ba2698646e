/*
 * Shows one robot-map barrier as an icon-sized view whose position comes from the bean's two-value
 * location mapped through mapMatrix, and owns a BarrierBubbleView that shows a large icon and a
 * caption built from the barrier's type name and confidence. The view never moves itself by
 * layout: updateViewBounds sizes it to the icon and sets translationX/Y so the icon is centred on
 * the mapped point, then refreshBubble places the bubble above it. updateLayout repeats both steps
 * after mapMatrix changes. keepBubbleInView changes only the shared gestureMatrix, and the
 * showBarrier and showBubble flags gate drawing and bubble placement.
 */
package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.resid.ResourceIds
import barrier.BarrierType
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import tracelog.MethodTrace

class RobotMapBarrierView(
    context: Context, robotMapBarrierInfoBean: RobotMapBarrierInfoBean, mapMatrix: Matrix,
    gestureMatrix: Matrix, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var robotMapBarrierInfoBean: RobotMapBarrierInfoBean = RobotMapBarrierInfoBean()
    private var mapMatrix: Matrix = Matrix()
    private var gestureMatrix: Matrix = Matrix()
    private val paint: Paint = Paint(Paint.DITHER_FLAG)

    private var edgePadding: Float = 0f
    private var bubbleWithImage: Boolean = false
    private var showBubble = false
    private var barrierX = 0f
    private var barrierY = 0f
    private val iconBitmap: Bitmap
    private val largeIconBitmap: Bitmap
    private var bubbleText: String = ""
    private var barrierName: String = ""
    private var showBarrier = true
    private val bubbleView: BarrierBubbleView
    val barrierBubbleImageView: BarrierScaleImageView
        get() = bubbleView.imageView
    val barrierBubbleView: BarrierBubbleView
        get() = bubbleView

    init {
        // initDimensions runs before the bitmaps are decoded, which works because
        // updateCornerPosition reads only the bean and mapMatrix; updateViewBounds must come last
        // because it reads iconBitmap and, through refreshBubble, the bubble.
        MethodTrace.enter(82567)
        this.robotMapBarrierInfoBean = robotMapBarrierInfoBean
        this.mapMatrix = mapMatrix
        this.gestureMatrix = gestureMatrix
        initPaint()
        initDimensions()
        val barrierType = BarrierType.fromId(robotMapBarrierInfoBean.type)
        barrierName = context.getString(barrierType.nameId)
        iconBitmap = BitmapFactory.decodeResource(resources, barrierType.iconId)
        // The large icon is scaled with filtering to a 24dp square, which is the size handed to
        // the bubble.
        val largeSize = TPScreenUtils.dp2px(24)
        largeIconBitmap =
            BitmapFactory.decodeResource(resources, barrierType.largeIconId).let {
                Bitmap.createScaledBitmap(it, largeSize, largeSize, true)
            }
        // The format string receives the barrier type's name and then the bean's confidence, in
        // that order.
        bubbleText = String.format(
            context.getString(ResourceIds.coverage_map_barrier_bubble_text), barrierName, robotMapBarrierInfoBean.confidence
        )
        bubbleView = BarrierBubbleView(context, largeIconBitmap, bubbleText)
        updateViewBounds()
        MethodTrace.exit(82567)
    }

    private fun initDimensions() {
        MethodTrace.enter(82579)
        updateCornerPosition()
        edgePadding = TPScreenUtils.dp2px(16f).toFloat()
        MethodTrace.exit(82579)
    }

    private fun initPaint() {
        MethodTrace.enter(82581)
        paint.run {
            isAntiAlias = true
        }
        MethodTrace.exit(82581)
    }

    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(82584)
        super.onDraw(canvas)
        if (showBarrier) {
            drawBarrier(canvas)
        }
        MethodTrace.exit(82584)
    }

    private fun drawBarrier(canvas: Canvas) {
        MethodTrace.enter(82608)
        canvas.drawBitmap(iconBitmap, 0f, 0f, paint)
        MethodTrace.exit(82608)
    }

    /**
     * Flags and the bubble are updated, and the bounds are recomputed so the bubble is placed
     * again, before any image loads. imagePath is loaded only when hasImage is true, so the empty
     * default is never loaded.
     */
    fun updateBubbleImage(hasImage: Boolean, imagePath: String = "") {
        MethodTrace.enter(82594)
        bubbleWithImage = hasImage
        bubbleView.isWithImage = hasImage
        barrierBubbleImageView.imageVisible = hasImage
        updateViewBounds()
        if (hasImage) {
            barrierBubbleImageView.loadImage(imagePath)
        }
        MethodTrace.exit(82594)
    }

    /**
     * Sets the flag and also the bubble's own visibility, unlike setShowBarrierBubble, which
     * changes only the flag read by isBubbleShown and refreshBubble.
     */
    fun setIsShowBarrierBubble(show: Boolean) {
        MethodTrace.enter(82591)
        showBubble = show
        barrierBubbleView.bubbleVisible = show
        MethodTrace.exit(82591)
    }

    fun isBubbleShown(): Boolean {
        return showBubble
    }

    fun setShowBarrierBubble(show: Boolean) {
        showBubble = show
    }

    /**
     * Hiding the barrier also hides its bubble, but showing it again leaves the bubble hidden. The
     * flag takes effect the next time onDraw runs.
     */
    fun setIsShowBarrier(show: Boolean) {
        MethodTrace.enter(82588)
        showBarrier = show
        if (!showBarrier) {
            setIsShowBarrierBubble(false)
        }
        MethodTrace.exit(82588)
    }

    /**
     * Shifts the gesture matrix so that the bubble keeps at least [edgePadding] to each edge of the view.
     */
    fun keepBubbleInView(viewWidth: Int, viewHeight: Int) {
        MethodTrace.enter(82602)
        // Index 0 is the bubble width and index 1 its height. The bubble is taken to sit centred
        // on the icon's horizontal middle with its bottom at the icon's top (translationY).
        // iconBitmap.width / 2 is integer division, so a 25-pixel icon gives 12.
        val bubbleWidthHeight = barrierBubbleView.bubbleWidthAndHeight
        val bubbleCenterX = translationX + iconBitmap.width / 2
        val bubbleLeft = bubbleCenterX - bubbleWidthHeight[0] / 2f
        val bubbleTop = translationY - bubbleWidthHeight[1]
        val bubbleRight = viewWidth - (bubbleCenterX + bubbleWidthHeight[0] / 2f)
        val bubbleBottom = viewHeight - (translationY - bubbleWidthHeight[1])

        // Each edge distance below edgePadding moves gestureMatrix by the shortfall. For example,
        // with edgePadding 48 and bubbleLeft 10, it moves right by 38. This view's own translation
        // is not changed here.
        if (bubbleLeft < edgePadding) {
            gestureMatrix.postTranslate(edgePadding - bubbleLeft, 0f)
        }
        if (bubbleTop < edgePadding) {
            gestureMatrix.postTranslate(0f, edgePadding - bubbleTop)
        }
        if (bubbleRight < edgePadding) {
            gestureMatrix.postTranslate(bubbleRight - edgePadding, 0f)
        }
        if (bubbleBottom < edgePadding) {
            gestureMatrix.postTranslate(0f, bubbleBottom - edgePadding)
        }
        MethodTrace.exit(82602)
    }

    fun updateLayout() {
        MethodTrace.enter(82606)
        updateCornerPosition()
        updateViewBounds()
        MethodTrace.exit(82606)
    }

    private fun updateCornerPosition() {
        MethodTrace.enter(82614)
        // Exactly two values, x then y, are required. Otherwise barrierX/Y keep their previous
        // values, which are 0 before the first successful mapping.
        if (robotMapBarrierInfoBean.location.size != 2) {
            TPLog.e(TAG, "tranCornerToPositionAndSize has wrong corner counts")
            MethodTrace.exit(82614)
            return
        }
        val p = floatArrayOf(robotMapBarrierInfoBean.location[0], robotMapBarrierInfoBean.location[1])
        // mapPoints overwrites p in place with the mapped coordinates.
        mapMatrix.mapPoints(p)
        barrierX = p[0]
        barrierY = p[1]
        MethodTrace.exit(82614)
    }

    fun refreshBubble() {
        MethodTrace.enter(82598)
        if (showBarrier && showBubble) {
            // The first argument is the icon's top edge and the second its horizontal centre.
            barrierBubbleView.setBubblePosition(translationY, translationX + iconBitmap.width / 2)
        }
        MethodTrace.exit(82598)
    }

    private fun updateViewBounds() {
        MethodTrace.enter(82622)
        val width = iconBitmap.width
        val height = iconBitmap.height
        // New layout params are set only when the size differs from the icon, so repeated calls do
        // not request a fresh layout each time.
        if (getWidth() != width || getHeight() != height) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.width = width
            params.height = height
            setLayoutParams(params)
        }
        // The view is centred on the mapped point with integer half sizes. For example, barrierX
        // 100 with a 25-pixel-wide icon gives translationX 88.
        setTranslationX(barrierX - iconBitmap.width / 2)
        setTranslationY(barrierY - iconBitmap.height / 2)
        refreshBubble()
        MethodTrace.exit(82622)
    }

    companion object {
        private val TAG = RobotMapBarrierView::class.java.simpleName
    }
}
