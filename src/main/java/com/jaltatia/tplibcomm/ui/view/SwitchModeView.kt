/*
 * Implements a two-option switch: two text labels with a thumb image that sits behind the selected
 * one. The init block inflates the layout, reads XML attributes into the public fields, then draws
 * the views and styles the current label. The fields are plain properties, so changes show only
 * after refreshViews, which resets both labels to normalColor, followed by updateTextStyle.
 * setCurrentIndex restyles the labels and moves the thumb without notifying anyone, while the tap
 * handlers call it and then invoke onIndexChangedListener.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.jaltatia.log.TPLog

import res.Colors
import res.Drawables
import settingres.Ids
import res.Layouts
import res.StyleableAttrs

import compat.ResourceLoader as ColorHelper

class SwitchModeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        val TAG: String = SwitchModeView::class.java.simpleName
    }

    enum class IndexType(val value: Int) {
        INDEX_FIRST(0), INDEX_SECOND(1)
    }

    /**
     * Called only from the label tap handlers, after the index has changed; setCurrentIndex and
     * setup never call it.
     */
    var onIndexChangedListener: ((index: IndexType) -> Unit)? = null
    var firstText: String = ""
    var secondText: String = ""
    var selectedBold: Boolean = true
    /**
     * Starts at INDEX_FIRST, so init styles the first label as selected and
     * setCurrentIndex(INDEX_FIRST) does nothing until the index changes.
     */
    private var currentIndex: IndexType = IndexType.INDEX_FIRST
    var backgroundResId: Int = 0
    var thumbResId: Int = 0
    var selectedColor: Int = 0
    var normalColor: Int = 0

    init {
        LayoutInflater.from(context).inflate(Layouts.viewSwitchMode, this, true)
        //初始化SwitchModeView的自定义顶层属性
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.SwitchModeView)
        // If reading an attribute throws, the error is logged and that field and all later ones
        // keep their declared initial values; recycle in finally runs either way.
        try {
            firstText = array.getString(
                StyleableAttrs.SwitchModeView_firstText
            ) ?: ""
            secondText = array.getString(
                StyleableAttrs.SwitchModeView_secondText
            ) ?: ""
            // Absent attributes fall back to the default drawables; both colors share one default,
            // so then only bold type marks the selected label.
            backgroundResId =
                array.getResourceId(
                    StyleableAttrs.SwitchModeView_layoutBackground,
                    Drawables.switchModeBackground
                )
            thumbResId = array.getResourceId(
                StyleableAttrs.SwitchModeView_thumbBackground, Drawables.switchModeThumb
            )
            selectedColor = array.getColor(
                StyleableAttrs.SwitchModeView_selectedTextColor, ColorHelper.getColor(context, Colors.switchModeText)
            )
            normalColor = array.getColor(
                StyleableAttrs.SwitchModeView_normalTextColor, ColorHelper.getColor(context, Colors.switchModeText)
            )
            selectedBold = array.getBoolean(
                StyleableAttrs.SwitchModeView_selectedBold,
                true
            )
        } catch (e: UnsupportedOperationException) {
            TPLog.e(TAG, e.toString())
        } catch (e: RuntimeException) {
            TPLog.e(TAG, e.toString())
        } finally {
            array.recycle()
        }
        // Applies normalColor to both labels, then restyles the label of the current index as
        // selected.
        refreshViews()
        updateTextStyle(currentIndex)
    }

    /**
     * Each label gets selectedColor when it matches index and normalColor otherwise, and the
     * matching one is bold only if selectedBold is true. For INDEX_SECOND with selectedBold false,
     * the second label takes selectedColor and both stay normal weight.
     */
    fun updateTextStyle(index: IndexType) {
        findViewById<TextView?>(Ids.switchModeFirstTv)?.let { textView ->
            textView.setTextColor(
                if (index == IndexType.INDEX_FIRST) selectedColor else normalColor
            )
            textView.setTypeface(
                if (index == IndexType.INDEX_FIRST && selectedBold) Typeface.defaultFromStyle(
                    Typeface.BOLD
                ) else Typeface.defaultFromStyle(Typeface.NORMAL)
            )
        }
        findViewById<TextView?>(Ids.switchModeSecondTv)?.let { textView ->
            textView.setTextColor(
                if (index == IndexType.INDEX_SECOND) selectedColor else normalColor
            )
            textView.setTypeface(
                if (index == IndexType.INDEX_SECOND && selectedBold) Typeface.defaultFromStyle(
                    Typeface.BOLD
                ) else Typeface.defaultFromStyle(Typeface.NORMAL)
            )
        }
    }

    fun setThumbBackground(drawable: Drawable?) {
        drawable?.let {
            findViewById<ImageView?>(Ids.switchModeThumbIv)?.background = it
        }
    }

    fun getCurrentIndex(): IndexType = currentIndex

    /**
     * Setting the index already held returns at once, with no restyle and no layout change.
     */
    fun setCurrentIndex(index: IndexType) {
        if (this.currentIndex == index) return
        this.currentIndex = index
        updateTextStyle(index)
        findViewById<ConstraintLayout?>(Ids.switchModeLayout)?.let { layout ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(layout)
            // 6 and 7 are ConstraintSet.START and END, 0 is the parent and -1 is
            // ConstraintSet.UNSET: the thumb is pinned to the parent's start with its end anchor
            // cleared; the else branch mirrors this to the end side.
            if (index == IndexType.INDEX_FIRST) {
                constraintSet.connect(Ids.switchModeThumbIv, 6, 0, 6)
                constraintSet.connect(Ids.switchModeThumbIv, 7, -1, 7)
            } else {
                constraintSet.connect(Ids.switchModeThumbIv, 7, 0, 7)
                constraintSet.connect(Ids.switchModeThumbIv, 6, -1, 6)
            }
            constraintSet.applyTo(layout)
        }
    }

    /**
     * A null argument keeps that color; the labels are restyled at once for the current index.
     */
    fun setTextColors(selected: Int?, normal: Int?) {
        selected?.let { this.selectedColor = it }
        normal?.let { this.normalColor = it }
        updateTextStyle(this.currentIndex)
    }

    /**
     * Assigning textSize goes through TextView.setTextSize(float), so size is in scaled pixels.
     */
    fun setTextSize(size: Float) {
        findViewById<TextView?>(Ids.switchModeFirstTv)?.textSize = size
        findViewById<TextView?>(Ids.switchModeSecondTv)?.textSize = size
    }

    /**
     * The listener is stored after the index is set, and setCurrentIndex never calls it, so the
     * default index produces no callback.
     */
    fun setup(defaultIndex: IndexType, listener: ((index: IndexType) -> Unit)?) {
        this.setCurrentIndex(defaultIndex)
        onIndexChangedListener = listener
    }

    /**
     * Re-applies backgrounds, texts and normalColor and replaces both click listeners; since both
     * labels end up unselected in color, updateTextStyle(getCurrentIndex()) must follow, as in
     * init.
     */
    fun refreshViews() {
        findViewById<ConstraintLayout>(Ids.switchModeLayout)?.background =
            ColorHelper.getDrawable(context, backgroundResId)
        findViewById<ImageView>(Ids.switchModeThumbIv)?.background = ColorHelper.getDrawable(context, thumbResId)
        findViewById<TextView?>(Ids.switchModeFirstTv)?.let { textView ->
            textView.text = firstText
            textView.setTextColor(normalColor)
            textView.setOnClickListener { onFirstClick(it) }
        }
        findViewById<TextView?>(Ids.switchModeSecondTv)?.let { textView ->
            textView.text = secondText
            textView.setTextColor(normalColor)
            textView.setOnClickListener { onSecondClick(it) }
        }
    }

    fun setLayoutBackground(drawable: Drawable?) {
        drawable?.let {
            findViewById<ConstraintLayout?>(Ids.switchModeLayout)?.background = it
        }
    }

    /**
     * Tapping the label already selected does nothing; otherwise the thumb moves before the
     * listener hears the new index.
     */
    private fun onFirstClick(view: View) {
        if (currentIndex == IndexType.INDEX_FIRST) return
        this.setCurrentIndex(IndexType.INDEX_FIRST)
        onIndexChangedListener?.invoke(IndexType.INDEX_FIRST)
    }

    private fun onSecondClick(view: View) {
        if (currentIndex == IndexType.INDEX_SECOND) return
        this.setCurrentIndex(IndexType.INDEX_SECOND)
        onIndexChangedListener?.invoke(IndexType.INDEX_SECOND)
    }
}
