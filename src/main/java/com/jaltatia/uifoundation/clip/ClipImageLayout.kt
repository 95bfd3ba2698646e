/*
 * Stacks a zoomable image view under a mask view, both matching the parent, and keeps their clip
 * sizes in step. The clip width, height and border are read as pixel sizes from layout attributes
 * at construction, default to zero, and go to both children. Later calls to setClipSize push new
 * values to both. Cropping, rotation and image loading are forwarded to the zoom view. The crop
 * returned by clip is the part of its image under a window centered the same way as the mask's
 * frame.
 */
package com.jaltatia.uifoundation.clip

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import com.jaltatia.uifoundation.R
import tracelog.MethodTrace

class ClipImageLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private var clipZoomView: ClipZoomImageView? = null
    private var clipBorderView: ClipImageBorderView? = null
    private var clipWidth: Int = 0
    private var clipHeight: Int = 0
    private var clipBorder: Int = 0

    init {
        MethodTrace.enter(728)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ClipImageLayout)
        // The fallback converts 0 dp to pixels, which is 0 at any density, so a missing attribute
        // gives a zero-sized clip.
        clipWidth = ta.getDimensionPixelSize(
            R.styleable.ClipImageLayout_clipWidth, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics
            ).toInt()
        )
        clipHeight = ta.getDimensionPixelSize(
            R.styleable.ClipImageLayout_clipHeight, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics
            ).toInt()
        )
        clipBorder = ta.getDimensionPixelSize(
            R.styleable.ClipImageLayout_clipBorder, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics
            ).toInt()
        )
        // Recycling returns the typed array after the three reads. Reading from it afterwards is
        // not allowed.
        ta.recycle()

        clipZoomView = ClipZoomImageView(context)
        clipBorderView = ClipImageBorderView(context)

        // The zoom view has not been laid out yet, so its setClipSize only stores the sizes.
        // Fitting the image happens on its first global layout.
        clipZoomView?.setClipSize(clipWidth, clipHeight)
        clipBorderView?.setClipSize(clipWidth, clipHeight, clipBorder)

        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Add order sets draw order: the border view is added second, so its mask and frame paint
        // over the image.
        addView(clipZoomView, lp)
        addView(clipBorderView, lp)
        MethodTrace.exit(728)
    }

    /**
     * Returns null only when the zoom view reference is null.
     */
    fun clip(): Bitmap? {
        MethodTrace.enter(747)
        val bm: Bitmap? = clipZoomView?.clip()
        MethodTrace.exit(747)
        return bm
    }

    fun rotateImage(degrees: Float) {
        MethodTrace.enter(735)
        clipZoomView?.rotateImage(degrees)
        MethodTrace.exit(735)
    }

    /**
     * The border width goes only to the border view; the clipBorder field keeps the value read
     * from the attributes.
     */
    fun setClipSize(clipWidth: Int, clipHeight: Int, clipBorder: Int) {
        MethodTrace.enter(743)
        this.clipWidth = clipWidth
        this.clipHeight = clipHeight
        clipZoomView?.setClipSize(clipWidth, clipHeight)
        clipBorderView?.setClipSize(clipWidth, clipHeight, clipBorder)
        MethodTrace.exit(743)
    }

    fun setImageResource(resId: Int) {
        MethodTrace.enter(751)
        clipZoomView?.setImageResource(resId)
        MethodTrace.exit(751)
    }

    fun getClipZoomImageView(): ClipZoomImageView? {
        return clipZoomView
    }

    /**
     * Replaces only the reference that clip, rotateImage, setClipSize and setImageResource forward
     * to. The child added in init stays in the layout.
     */
    fun setClipZoomImageView(view: ClipZoomImageView?) {
        clipZoomView = view
    }
}
