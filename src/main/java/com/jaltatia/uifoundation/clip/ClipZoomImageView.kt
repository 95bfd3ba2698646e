/*
 * Shows an image through a matrix that the user can drag and pinch-zoom behind a fixed clip window
 * centered in the view, and crops that window out as a bitmap. On the first global layout that
 * finds a drawable, onGlobalLayout scales the image to cover the window, centers it, and sets zoom
 * limits from that scale. Later, gestures change drawMatrix, run it through checkBorders so image
 * edges don't move inside the window, and assign it to imageMatrix. onTouch feeds the scale
 * detector and turns averaged pointer movement into translations once the movement passes the
 * touch slop. rotateImage swaps in a rotated bitmap and rebuilds the matrix, and clip maps the
 * window back through the inverse matrix to source pixels.
 */
package com.jaltatia.uifoundation.clip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.jaltatia.log.TPLog
import kotlin.math.max
import tracelog.MethodTrace

class ClipZoomImageView(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs),
    ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Minimum distance in pixels the touch focus must travel before a move starts a drag.
     */
    private var touchSlop: Int = 0
    /**
     * Scratch array that getScale reuses to read drawMatrix without allocating.
     */
    private val matrixValues = FloatArray(9)
    /**
     * Working transform from drawable pixels to view pixels. Changes show on screen only once it
     * is assigned to imageMatrix.
     */
    private val drawMatrix = Matrix()
    private val gestureDetector: GestureDetector
    private val scaleDetector: ScaleGestureDetector
    private var clipWidth: Int = 0
    private var clipHeight: Int = 0
    /**
     * Stays true until onGlobalLayout runs with a drawable present; while it is true, setClipSize
     * only stores sizes.
     */
    private var needsInitialLayout = true
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Top-left corner of the clip window in view coordinates, centered the same way as the border
     * view's frame.
     */
    private var offsetX = 0
    private var offsetY = 0
    private var currentScale = 1f
    /**
     * Zoom limits enforced by onScale. They are set to the cover scale and four times it, at first
     * layout and in fitImageToView.
     */
    private var minScale = 1f
    private var maxScale = 4f
    /**
     * Image center in view coordinates, restored by keepCenter after rotateImage rebuilds the
     * matrix.
     */
    private var centerX = 0f
    private var centerY = 0f
    private var needsFit = false
    /**
     * Pointer count of the previous touch event. A change resets the drag anchor, so adding or
     * lifting a finger doesn't make the image jump.
     */
    private var lastPointerCount = 0
    private var lastFocusX = 0f
    private var lastFocusY = 0f
    private var isDragging = false
    private var sourceBitmap: Bitmap? = null
    /**
     * Last rotated copy. While set, getCurrentBitmap returns it instead of rendering the drawable,
     * so each rotation builds on the previous one.
     */
    private var rotatedBitmap: Bitmap? = null

    init {
        MethodTrace.enter(791)
        // MATRIX scale type makes ImageView draw through imageMatrix, which all positioning here
        // depends on.
        scaleType = ImageView.ScaleType.MATRIX
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {})
        scaleDetector = ScaleGestureDetector(context, this)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        setOnTouchListener(this)
        MethodTrace.exit(791)
    }

    companion object {
        private val TAG: String = ClipZoomImageView::class.java.simpleName
    }

    /**
     * Recomputes the window offsets for the current view size and refits the image, discarding any
     * zoom or pan.
     */
    private fun centerImage() {
        MethodTrace.enter(812)
        offsetX = (width - clipWidth) / 2
        offsetY = (height - clipHeight) / 2
        fitImageToView()
        invalidate()
        MethodTrace.exit(812)
    }

    private fun applyCurrentScale() {
        MethodTrace.enter(872)
        // Scales about the view center. Callers reset the matrix first and move the image
        // afterwards, as rotateImage does with keepCenter.
        drawMatrix.postScale(currentScale, currentScale, width / 2f, height / 2f)
        MethodTrace.exit(872)
    }

    /**
     * If the mapped image no longer covers the window on both axes, scales it about the view
     * center up to the smallest factor that covers both. Example: a 400x300 image with a 600x600
     * window needs max(1.5, 2.0) = 2.0, so at scale 1.6 it posts 2.0 / 1.6 = 1.25.
     */
    private fun ensureMinScale() {
        MethodTrace.enter(882)
        val rectF = getMatrixRectF()

        if (rectF.width() >= clipWidth && rectF.height() >= clipHeight) {
            needsFit = false
        } else {
            val minimumScale = Math.max(
                clipWidth / imageWidth.toFloat(),
                clipHeight / imageHeight.toFloat()
            )
            val currentScale = getScale()

            if (currentScale < minimumScale) {
                val factor = minimumScale / currentScale
                drawMatrix.postScale(factor, factor, width / 2f, height / 2f)
                needsFit = true
            }
        }
        MethodTrace.exit(882)
    }

    /**
     * On each axis where the image is at least as large as the window, computes the shift that
     * moves an image edge back onto the matching window edge, so no empty band shows inside the
     * frame. Example: with the window spanning x 240..840 in a 1080 view and the image spanning
     * 300..1000, left 300 > 240 gives dx = -60, and the image moves to 240..940.
     */
    private fun checkBorders() {
        MethodTrace.enter(859)
        val rectF = getMatrixRectF()
        val deltaX = 0f
        val deltaY = 0f
        val screenWidth = width
        val screenHeight = height

        val correctedDeltaX = if (rectF.width() >= clipWidth) {
            var dx = deltaX
            if (rectF.left > offsetX) {
                dx = offsetX - rectF.left
            }
            if (rectF.right < screenWidth - offsetX) {
                dx = screenWidth - offsetX - rectF.right
            }
            dx
        } else {
            deltaX
        }

        val correctedDeltaY = if (rectF.height() >= clipHeight) {
            var dy = deltaY
            if (rectF.top > offsetY) {
                dy = offsetY - rectF.top
            }
            if (rectF.bottom < screenHeight - offsetY) {
                dy = screenHeight - offsetY - rectF.bottom
            }
            dy
        } else {
            deltaY
        }

        if (correctedDeltaX != 0f || correctedDeltaY != 0f) {
            drawMatrix.postTranslate(correctedDeltaX, correctedDeltaY)
        }

        centerX = rectF.centerX()
        centerY = rectF.centerY()
        MethodTrace.exit(859)
    }

    /**
     * Resets the matrix to center the drawable, scales it about the view center, and sets
     * currentScale and both zoom limits from that scale. The four branches all give the larger of
     * the window/image ratios. Example: a 2000x1500 image and a 600x600 window give max(0.3, 0.4)
     * = 0.4, so the image becomes 800x600. When one side matches the window exactly and the other
     * is smaller, the code falls to 1.
     */
    private fun fitImageToView() {
        MethodTrace.enter(835)
        val drawable = this.drawable
        if (drawable == null) {
            MethodTrace.exit(835)
            return
        }

        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        val scale = when {
            w < clipWidth && h > clipHeight -> clipWidth / w.toFloat()
            h < clipHeight && w > clipWidth -> clipHeight / h.toFloat()
            w < clipWidth && h < clipHeight -> max(clipWidth / w.toFloat(), clipHeight / h.toFloat())
            w >= clipWidth && h >= clipHeight -> max(clipWidth / w.toFloat(), clipHeight / h.toFloat())
            else -> 1f
        }

        currentScale = scale
        minScale = scale
        maxScale = 4f * scale
        drawMatrix.reset()
        // Translating first puts the drawable's center at the view center, and the scale about
        // that point keeps it there.
        drawMatrix.postTranslate(((width - w) / 2).toFloat(), ((height - h) / 2).toFloat())
        drawMatrix.postScale(scale, scale, width / 2f, height / 2f)
        imageMatrix = drawMatrix
        MethodTrace.exit(835)
    }

    /**
     * Moves the image so its mapped center lands back on the stored centerX/centerY.
     */
    private fun keepCenter() {
        MethodTrace.enter(875)
        val rectF = getMatrixRectF()
        drawMatrix.postTranslate(centerX - rectF.centerX(), centerY - rectF.centerY())
        MethodTrace.exit(875)
    }

    private fun saveCenter() {
        MethodTrace.enter(869)
        val rectF = getMatrixRectF()
        centerX = rectF.centerX()
        centerY = rectF.centerY()
        MethodTrace.exit(869)
    }

    /**
     * Renders the drawable into a new ARGB bitmap at its intrinsic size, unless a rotated copy
     * already exists. Returns null only when there is no drawable.
     */
    private fun getCurrentBitmap(): Bitmap? {
        MethodTrace.enter(841)
        if (rotatedBitmap != null) {
            MethodTrace.exit(841)
            return rotatedBitmap
        }

        val drawable = this.drawable
        if (drawable == null) {
            MethodTrace.exit(841)
            return null
        }

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        MethodTrace.exit(841)
        return bitmap
    }

    /**
     * Maps the drawable's intrinsic bounds through drawMatrix, not imageMatrix, so the result
     * includes changes not yet applied. With no drawable it returns an empty rect.
     */
    private fun getMatrixRectF(): RectF {
        MethodTrace.enter(807)
        val matrix = drawMatrix
        val rect = RectF()
        val drawable = this.drawable
        if (drawable != null) {
            rect.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            matrix.mapRect(rect)
        }
        MethodTrace.exit(807)
        return rect
    }

    /**
     * Reading MSCALE_X gives the zoom factor because drawMatrix only ever receives translations
     * and uniform scales. Rotation is baked into the bitmap instead.
     */
    private fun getScale(): Float {
        MethodTrace.enter(802)
        drawMatrix.getValues(matrixValues)
        val scale = matrixValues[Matrix.MSCALE_X]
        MethodTrace.exit(802)
        return scale
    }

    /**
     * Fills a clipWidth x clipHeight bitmap with the part of the source bitmap under the window.
     * The window rect is mapped through the inverse matrix into bitmap pixels, clamped to the
     * bitmap, and scaled onto the output. Example: at scale 0.4, a 600-pixel-wide window covers
     * 1500 source pixels, which are drawn down to 600. Clip sizes must be positive, since
     * createBitmap rejects zero dimensions.
     */
    fun clip(): Bitmap {
        MethodTrace.enter(1024)
        val bitmap = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val sourceBitmap = getCurrentBitmap()
        if (sourceBitmap == null) {
            MethodTrace.exit(1024)
            // With no image, the blank output bitmap is returned.
            return bitmap
        }

        val inverseMatrix = Matrix()
        if (!drawMatrix.invert(inverseMatrix)) {
            MethodTrace.exit(1024)
            return bitmap
        }

        val visibleRect = RectF(
            offsetX.toFloat(),
            offsetY.toFloat(),
            (offsetX + clipWidth).toFloat(),
            (offsetY + clipHeight).toFloat()
        )
        inverseMatrix.mapRect(visibleRect)

        val bitmapRect = RectF(0f, 0f, sourceBitmap.width.toFloat(), sourceBitmap.height.toFloat())
        // intersect trims visibleRect in place. If the window misses the bitmap entirely, the
        // whole bitmap is drawn instead.
        val sourceRect = if (visibleRect.intersect(bitmapRect)) {
            visibleRect
        } else {
            RectF(bitmapRect)
        }

        // toInt truncates, so fractional edges round toward zero.
        val src = Rect(
            sourceRect.left.toInt(),
            sourceRect.top.toInt(),
            sourceRect.right.toInt(),
            sourceRect.bottom.toInt()
        )
        canvas.drawBitmap(sourceBitmap, src, Rect(0, 0, clipWidth, clipHeight), null)
        MethodTrace.exit(1024)
        return bitmap
    }

    override fun onAttachedToWindow() {
        MethodTrace.enter(938)
        super.onAttachedToWindow()
        // Registration is paired with removal on detach, so the view tree does not keep calling a
        // detached view.
        viewTreeObserver.addOnGlobalLayoutListener(this)
        MethodTrace.exit(938)
    }

    override fun onDetachedFromWindow() {
        MethodTrace.enter(941)
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        MethodTrace.exit(941)
    }

    /**
     * Runs on every layout pass but does its work only once, the first time a drawable is present.
     * Until then it keeps recomputing the offsets on each pass. It uses the same cover scale as
     * fitImageToView and also records the image size and center for rotation.
     */
    override fun onGlobalLayout() {
        MethodTrace.enter(1008)
        if (needsInitialLayout) {
            offsetX = (width - clipWidth) / 2
            offsetY = (height - clipHeight) / 2
            val drawable = this.drawable
            if (drawable != null) {
                imageWidth = drawable.intrinsicWidth
                imageHeight = drawable.intrinsicHeight
                val w = imageWidth
                val h = imageHeight
                var scale = 1f

                if (w < clipWidth && h > clipHeight) {
                    scale = clipWidth / w.toFloat()
                }
                if (h < clipHeight && w > clipWidth) {
                    scale = clipHeight / h.toFloat()
                }
                if (w < clipWidth && h < clipHeight) {
                    scale = max(clipWidth / w.toFloat(), clipHeight / h.toFloat())
                }
                if (w >= clipWidth && h >= clipHeight) {
                    scale = max(clipWidth / w.toFloat(), clipHeight / h.toFloat())
                }

                currentScale = scale
                minScale = scale
                maxScale = 4f * scale
                drawMatrix.reset()
                drawMatrix.postTranslate((width - imageWidth) / 2f, (height - imageHeight) / 2f)
                drawMatrix.postScale(scale, scale, width / 2f, height / 2f)
                imageMatrix = drawMatrix
                val rectF = getMatrixRectF()
                centerX = rectF.centerX()
                centerY = rectF.centerY()
                needsInitialLayout = false
            }
        }
        MethodTrace.exit(1008)
    }

    /**
     * Applies the pinch factor about the gesture focus, clamped so the result stays within
     * [minScale, maxScale]. Example: with maxScale 1.6, current scale 1.5 and factor 1.2, the
     * target would be 1.8, so the factor becomes 1.6 / 1.5 ≈ 1.067. Pinching further past a limit
     * that is already reached changes nothing. Returning true makes the detector measure the next
     * factor from this event instead of accumulating.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        MethodTrace.enter(919)
        val currentScale = getScale()
        var factor = detector.scaleFactor
        val drawable = this.drawable
        if (drawable == null) {
            MethodTrace.exit(919)
            return true
        }

        val previousScale = currentScale
        if ((previousScale < maxScale && factor > 1f) || (previousScale > minScale && factor < 1f)) {
            val targetScale = factor * previousScale

            if (targetScale < minScale) {
                factor = minScale / previousScale
            } else if (targetScale > maxScale) {
                factor = maxScale / previousScale
            }

            drawMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            checkBorders()
            imageMatrix = drawMatrix
            this.currentScale = getScale()
            needsFit = false
        }
        MethodTrace.exit(919)
        return true
    }

    /**
     * Returning true lets the detector go on delivering onScale for this gesture.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        MethodTrace.enter(920)
        MethodTrace.exit(920)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        MethodTrace.enter(921)
        MethodTrace.exit(921)
    }

    /**
     * Every event goes to the scale detector first. Then the average of all pointer positions
     * serves as one focus for panning, so a two-finger pinch also pans. Always returns true, so
     * the view keeps receiving the rest of the gesture.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        MethodTrace.enter(935)
        scaleDetector.onTouchEvent(event)

        var focusXSum = 0f
        var focusYSum = 0f
        val pointerCount = event.pointerCount

        for (i in 0 until pointerCount) {
            focusXSum += event.getX(i)
            focusYSum += event.getY(i)
        }

        val focusX = focusXSum / pointerCount
        val focusY = focusYSum / pointerCount

        if (pointerCount != lastPointerCount) {
            isDragging = false
            lastFocusX = focusX
            lastFocusY = focusY
        }

        lastPointerCount = pointerCount

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {}
            // ACTION_MOVE carries no pointer index bits, so it matches for any number of pointers.
            MotionEvent.ACTION_MOVE -> {
                val deltaX = focusX - lastFocusX
                val deltaY = focusY - lastFocusY

                if (!isDragging) {
                    isDragging = isBeyondSlop(deltaX, deltaY)
                }

                if (isDragging && drawable != null) {
                    val rectF = getMatrixRectF()
                    // Panning is blocked on an axis where the image is no larger than the window.
                    // These locals hide the window offset fields.
                    val offsetX = if (rectF.width() <= clipWidth) 0f else deltaX
                    val offsetY = if (rectF.height() <= clipHeight) 0f else deltaY
                    drawMatrix.postTranslate(offsetX, offsetY)
                    checkBorders()
                    imageMatrix = drawMatrix
                    centerX = rectF.centerX()
                    centerY = rectF.centerY()
                }

                // The anchor stays put until dragging starts, so slow moves add up to the slop.
                if (isDragging) {
                    lastFocusX = focusX
                    lastFocusY = focusY
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                // Resetting the count makes the next gesture's first event re-anchor the focus.
                lastPointerCount = 0
            }

            MotionEvent.ACTION_UP -> {
                lastPointerCount = 0
            }
        }

        MethodTrace.exit(935)
        return true
    }

    /**
     * Compares the straight-line distance with touchSlop. Example: a move of (6, 8) is 10 pixels,
     * which starts a drag when touchSlop is 8.
     */
    private fun isBeyondSlop(deltaX: Float, deltaY: Float): Boolean {
        MethodTrace.enter(863)
        val distance = Math.sqrt(
            (deltaX * deltaX + deltaY * deltaY).toDouble()
        )
        // Movement shorter than touchSlop does not start dragging.
        val result = distance >= touchSlop
        MethodTrace.exit(863)
        return result
    }

    /**
     * Rotates the current bitmap about its center into a new bitmap and shows it. A 90-degree turn
     * makes a 2000x1500 bitmap 1500x2000. The matrix is then rebuilt: the stored scale about the
     * view center, raised if needed to cover the window, moved back to the saved center, then
     * edge-corrected. If creating the copy runs out of memory, the error is logged and the image
     * and matrix stay as they were.
     */
    fun rotateImage(angle: Float) {
        MethodTrace.enter(1037)
        saveCenter()
        val sourceBitmap = getCurrentBitmap()
        if (sourceBitmap == null) {
            MethodTrace.exit(1037)
            return
        }

        val matrix = Matrix()
        matrix.postRotate(angle, sourceBitmap.width / 2f, sourceBitmap.height / 2f)

        try {
            val rotated = Bitmap.createBitmap(
                sourceBitmap,
                0,
                0,
                sourceBitmap.width,
                sourceBitmap.height,
                matrix,
                true
            )
            rotatedBitmap = rotated
            // Calling super skips this class's setImageBitmap override, which would clear
            // rotatedBitmap and reset currentScale.
            super.setImageBitmap(rotated)
            imageWidth = rotated.width
            imageHeight = rotated.height
            drawMatrix.reset()
            applyCurrentScale()
            ensureMinScale()
            keepCenter()
            checkBorders()
            imageMatrix = drawMatrix
        } catch (e: OutOfMemoryError) {
            TPLog.e(TAG, e.toString())
        }
        MethodTrace.exit(1037)
    }

    /**
     * Before the first layout this only stores the sizes. After it, the image is recentered and
     * refit, which drops any zoom or pan.
     */
    fun setClipSize(clipWidth: Int, clipHeight: Int) {
        MethodTrace.enter(907)
        this.clipWidth = clipWidth
        this.clipHeight = clipHeight
        if (!needsInitialLayout) {
            centerImage()
        }
        MethodTrace.exit(907)
    }

    /**
     * Clears rotatedBitmap so later rotation and cropping start from the new bitmap. It leaves
     * needsInitialLayout and drawMatrix as they are, so after the first layout the new image is
     * drawn with the existing transform.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        MethodTrace.enter(902)
        super.setImageBitmap(bitmap)
        imageWidth = bitmap?.width ?: 0
        imageHeight = bitmap?.height ?: 0
        sourceBitmap = bitmap
        rotatedBitmap = null
        currentScale = 1f
        needsFit = false
        MethodTrace.exit(902)
    }

    /**
     * Takes the image size from the loaded drawable, or 0 when there is none, and clears any
     * rotated copy the same way setImageBitmap does.
     */
    override fun setImageResource(resId: Int) {
        MethodTrace.enter(894)
        super.setImageResource(resId)
        val drawable = this.drawable
        val width = drawable?.intrinsicWidth ?: 0
        val height = this.drawable?.intrinsicHeight ?: 0
        imageWidth = width
        imageHeight = height
        rotatedBitmap = null
        currentScale = 1f
        needsFit = false
        MethodTrace.exit(894)
    }
}
