/*
 * A TextureView that sizes itself to the video aspect ratio and maps camera frames onto itself
 * with a matrix. onMeasure keeps the videoWidth to videoHeight ratio inside the given bounds once
 * both are nonzero. applyTransform reads the view's own width and height, so it gives a usable
 * result only after layout.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.TextureView
import tracelog.MethodTrace

class CameraTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    var videoWidth = 0
    var videoHeight = 0

    fun applyTransform(
        srcHeight: Int,
        srcWidth: Int, cameraOrientation: Int
    ) {
        MethodTrace.enter(88175)
        // A zero source dimension would make the scale below divide by zero, so the current
        // transform is left unchanged.
        if (srcHeight == 0 || srcWidth == 0) {
            MethodTrace.exit(88175)
            return
        }
        val matrix = Matrix()
        val dest = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val source = RectF(0f, 0f, srcWidth.toFloat(), srcHeight.toFloat())
        val destCenterX = dest.centerX()
        val destCenterY = dest.centerY()
        source.offset(destCenterX - source.centerX(), destCenterY - source.centerY())
        matrix.setRectToRect(dest, source, Matrix.ScaleToFit.FILL)
        // Source width and height are crossed to fit a frame turned a quarter turn; a 1080 by 1920
        // view with a 1280 by 720 source gives min(1080/720, 1920/1280) = 1.5.
        val scale = (width / srcHeight.toFloat()).coerceAtMost(height / srcWidth.toFloat())
        matrix.postScale(scale, scale, destCenterX, destCenterY)
        // Orientation 2 gives no rotation and each step away turns 90 degrees, so 1 gives -90 and
        // 3 gives 90.
        matrix.postRotate((cameraOrientation - 2) * 90f, destCenterX, destCenterY)
        setTransform(matrix)
        MethodTrace.exit(88175)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(88178)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (videoWidth != 0 && videoHeight != 0) {
            val widthRatio = videoWidth
            val heightRatio = videoHeight
            if (width < height * widthRatio / heightRatio) {
                setMeasuredDimension(width, heightRatio * width / widthRatio)
            } else {
                setMeasuredDimension(widthRatio * height / heightRatio, height)
            }
        } else {
            setMeasuredDimension(width, height)
        }
        MethodTrace.exit(88178)
    }

    companion object
}
