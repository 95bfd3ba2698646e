/*
 * A ConstraintLayout that shows a blurred, alpha-adjusted snapshot of another view underneath its
 * own children. A MaskingViewListener supplies the view to copy and an optional offset rect.
 * processMasking captures and transforms the bitmap, shows it in an ImageView added as the bottom
 * child, and then copies the offsets into this layout's margins. A main-thread coroutine runs that
 * once and repeats it every refreshPeriod milliseconds while the period is positive. Becoming
 * shown or attached starts the coroutine. Becoming hidden cancels it and clears the image, while
 * detaching only cancels it.
 */
package com.jaltatia.uifoundation.layout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

import kotlin.math.max
import kotlin.math.min

open class BlurBackgroundMaskingLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr){

    interface MaskingViewListener {

        fun onGetViewBelowMasking(): View?

        fun onGetMaskingOffsetRect(): Rect? {
            return null
        }
    }

    /**
     * Created lazily by getMainScope and reused for every later job on this instance.
     */
    private var mainScope: CoroutineScope? = null

    private var maskingJob: Job? = null

    /**
     * Read on each loop pass, so any value of zero or less (the default is -1) means a single
     * capture with no refresh.
     */
    private var refreshPeriod: Long = -1

    private var listener: MaskingViewListener? = null

    private var blurScale = 1

    private var blurRadius = 1

    private var blurAlpha = 255

    private var maskingView: ImageView? = null

    init {
        MethodTrace.enter(3223)

        // Inserted at index 0 so it draws beneath every other child; being clickable, it consumes
        // touches that land on it.
        val tempView = ImageView(context)
        tempView.isClickable = true
        addView(tempView, 0, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        maskingView = tempView

        MethodTrace.exit(3223)
    }

    constructor(context: Context): this(context, null, 0) {
        MethodTrace.enter(3231)

        MethodTrace.exit(3231)
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) {
        MethodTrace.enter(3230)

        MethodTrace.exit(3230)
    }

    private fun processMasking() {
        MethodTrace.enter(3229)

        if (!isShown) {
            MethodTrace.exit(3229)

            return
        }

        val testView = listener?.onGetViewBelowMasking() ?: run {
            MethodTrace.exit(3229)

            return
        }

        // With no rect from the listener, all offsets are zero and the full view is captured.
        val offsetRect = listener?.onGetMaskingOffsetRect() ?: Rect()

        val convertBitmap =
            TPBitmapUtils.convertViewToBitmap(testView, offsetRect) ?: run {
                MethodTrace.exit(3229)

                return
            }
        // Each step's output feeds the next, and only alphaBitmap is kept; the three earlier
        // bitmaps are recycled just below.
        val scaleBitmap = TPBitmapUtils.doScale(convertBitmap, blurScale)
        val blurBitmap = TPBitmapUtils.doBlur(scaleBitmap, blurRadius)
        val alphaBitmap = TPBitmapUtils.doAlpha(blurBitmap, blurAlpha)

        TPBitmapUtils.recycleBitmaps(convertBitmap, scaleBitmap, blurBitmap)

        maskingView?.let { view ->
            val lp = view.layoutParams ?: run {
                MethodTrace.exit(3229)

                throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            }

            // Sizes the image to the view minus the offsets, e.g. measuredWidth 1080 with left 20
            // and right 40 gives 1020.
            lp.width = testView.measuredWidth - offsetRect.left - offsetRect.right
            lp.height = testView.measuredHeight - offsetRect.top - offsetRect.bottom
            view.layoutParams = lp
            val drawable = BitmapDrawable(view.context.resources, alphaBitmap)
            TPViewUtils.setImageDrawable(view, drawable)
        }

        // Runs after the image is set, applying the same offsets as margins so the layout matches
        // the trimmed image.
        updateMaskingMargin()

        MethodTrace.exit(3229)
    }

    private fun startMasking() {
        MethodTrace.enter(3226)

        // A finished single-pass job stays assigned, so no new job starts until stopMasking or
        // detach clears this field.
        if (maskingJob == null) {
            // MainScope dispatches on the main thread, so view capture and the layout-param
            // updates happen on the UI thread.
            maskingJob = getMainScope().launch {
                processMasking()

                while (refreshPeriod > 0) {
                    delay(refreshPeriod)

                    processMasking()
                }
            }
        }

        MethodTrace.exit(3226)
    }

    private fun stopMasking() {
        MethodTrace.enter(3227)

        maskingJob?.cancel()
        maskingJob = null
        TPViewUtils.setImageDrawable(maskingView, null)

        MethodTrace.exit(3227)
    }

    private fun getMainScope(): CoroutineScope {
        MethodTrace.enter(3225)

        var tempScope = mainScope
        if (tempScope == null) {
            tempScope = MainScope()
            mainScope = tempScope
        }

        MethodTrace.exit(3225)

        return tempScope
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        MethodTrace.enter(3234)

        super.onVisibilityChanged(changedView, visibility)

        // isShown accounts for ancestors too, so hiding a parent also stops the refresh.
        if (isShown && maskingJob == null) {
            startMasking()
        } else if (!isShown && maskingJob != null) {
            stopMasking()
        }

        MethodTrace.exit(3234)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isShown && maskingJob == null) {
            startMasking()
        }
    }

    override fun onDetachedFromWindow() {
        // Unlike stopMasking, this keeps the last image in place.
        maskingJob?.cancel()
        maskingJob = null

        super.onDetachedFromWindow()
    }

    fun setBlurAlpha(alpha: Int) {
        MethodTrace.enter(3239)

        // Clamps to 0..255, e.g. 300 becomes 255 and -5 becomes 0.
        blurAlpha = max(0, min(255, alpha))

        MethodTrace.exit(3239)
    }

    fun setBlurRadius(radius: Int) {
        MethodTrace.enter(3238)

        // Values below 1 become 1, e.g. 0 becomes 1.
        blurRadius = max(1, radius)

        MethodTrace.exit(3238)
    }

    fun setBlurScale(scale: Int) {
        MethodTrace.enter(3237)

        // Values below 1 become 1.
        blurScale = max(1, scale)

        MethodTrace.exit(3237)
    }

    fun setMaskingViewListener(listener: MaskingViewListener) {
        MethodTrace.enter(3236)

        this.listener = listener

        MethodTrace.exit(3236)
    }

    fun setRefreshPeriod(period: Long) {
        // A positive value set after a single-pass job has ended has no effect until the job is
        // restarted.
        refreshPeriod = period
    }

    fun updateMaskingMargin() {
        MethodTrace.enter(3240)

        listener?.onGetMaskingOffsetRect()?.let { offsetRect ->
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams ?: run {
                    MethodTrace.exit(3240)

                    throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams")
                }
                marginLayoutParams.topMargin = offsetRect.top
                marginLayoutParams.bottomMargin = offsetRect.bottom
                marginLayoutParams.leftMargin = offsetRect.left
                marginLayoutParams.rightMargin = offsetRect.right
                // Reassigning the params requests a new layout so the margins take effect.
                layoutParams = marginLayoutParams
            }
        }

        MethodTrace.exit(3240)
    }
}
