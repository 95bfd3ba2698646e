/*
 * A centered horizontal row with a 24dp spinning icon followed by a text label. show and hide
 * switch the visibility and attach or detach one shared rotation animation. The icon's animation
 * field serves as the running flag, so a second show does not restart the spin and a second hide
 * does not cancel it again.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.resources.DimenRes
import app.ids.DrawableIds
import app.motor.DrawableRes
import tracelog.MethodTrace

class TPLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var iconView: ImageView? = null
    private var textView: TextView? = null
    private var spinAnimation: Animation? = null

    init {
        MethodTrace.enter(56933)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        iconView = ImageView(context)
        iconView?.setImageResource(DrawableRes.loading)

        // The rotation is loaded once and reused on every show. A linear interpolator keeps its
        // speed constant.
        spinAnimation = AnimationUtils.loadAnimation(context, DrawableIds.loading_rotate)
        spinAnimation?.interpolator = LinearInterpolator()

        // The icon gets a fixed 24x24dp size, converted to pixels.
        addView(iconView, dpToPx(24f), dpToPx(24f))


        textView = TextView(context)
        textView?.apply {
            setTextColor(ContextCompat.getColor(context, ColorRes.loading_text))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            // Left padding keeps a gap between the icon and the text.
            setPadding(this.resources.getDimension(DimenRes.spacing_horizontal).toInt(), 0, 0, 0)
        }

        addView(textView)
        MethodTrace.exit(56933)
    }


    /**
     * With no argument, the label is cleared and only the spinner shows.
     */
    fun show(loadingText: String = "") {
        MethodTrace.enter(56950)
        visibility = VISIBLE
        textView?.text = loadingText

        iconView?.let {
            // The animation is attached and started only if the icon has none yet.
            if (it.animation == null) {
                it.animation = spinAnimation
                spinAnimation?.start()
            }
        }
        MethodTrace.exit(56950)
    }

    fun hide() {
        MethodTrace.enter(56961)
        iconView?.let {
            // The animation is detached and cancelled only if one is attached.
            if (it.animation != null) {
                it.animation = null
                spinAnimation?.cancel()
            }
        }
        visibility = GONE
        MethodTrace.exit(56961)
    }

    private fun dpToPx(dp: Float): Int {
        MethodTrace.enter(56964)
        // Uses the system display density rather than this view's context resources.
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, at density 2.0,
        // 24dp gives 48.5, which becomes 48.
        val result = (dp * scale + 0.5f).toInt()
        MethodTrace.exit(56964)
        return result
    }

    private companion object {}
}
