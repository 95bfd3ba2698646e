/*
 * A frame layout that wraps its own background in a CutoutDrawable when it is built. After every
 * layout pass it hands that drawable a rounded-rectangle path built from the bounds of the
 * descendant with id linkage_guide_view. The path is rebuilt on each onLayout, so it follows the
 * guide view when the guide view moves or resizes.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.drawable.CutoutDrawable
import app.resources5.ResourceIds
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

/**
 * Frame layout whose background gets a rounded hole cut out around the guide view.
 */
class CustomLinkageGuideLayout : FrameLayout {

    private var clipDrawable: CutoutDrawable? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        MethodTrace.enter(80015)
        initBackground(context, attributeSet, 0)
        MethodTrace.exit(80015)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        MethodTrace.enter(80018)
        initBackground(context, attributeSet, defStyleAttr)
        MethodTrace.exit(80018)
    }

    /**
     * Wraps the current background so that a hole can be cut out of it.
     */
    private fun initBackground(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        MethodTrace.enter(80023)
        // The super constructor has already applied any background from XML attributes, so that
        // drawable, which may be null, is the one that gets wrapped.
        val backgroundDrawable = background
        clipDrawable = CutoutDrawable(backgroundDrawable)
        background = clipDrawable
        MethodTrace.exit(80023)
    }

    private fun updateClipPath() {
        MethodTrace.enter(80030)
        val guideView = findViewById<View>(ResourceIds.linkage_guide_view)

        val holePath = (if (guideView == null) null else
            Path().also {
            // These bounds are relative to the guide view's parent, which matches this layout's
            // coordinates only when the guide view is a direct child; the corners use an 8 dp
            // radius.
            it.addRoundRect(guideView.left.toFloat(), guideView.top.toFloat(), guideView.right.toFloat(), guideView.bottom.toFloat()
                , TPScreenUtils.dp2px(8).toFloat(), TPScreenUtils.dp2px(8).toFloat(), Path.Direction.CW)
        })
        // When the guide view is not found, no path is set and any earlier path stays in place.
        holePath?.let {
            clipDrawable?.setCutoutPath(it)
        }
        MethodTrace.exit(80030)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        MethodTrace.enter(80024)
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super.onLayout so that the children's bounds are already final.
        updateClipPath();
        MethodTrace.exit(80024)
    }

    companion object;
}
