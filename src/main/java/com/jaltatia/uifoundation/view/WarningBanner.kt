/*
 * A RelativeLayout that inflates view_warning_banner and exposes chainable setters, each returning
 * this, for the icon, message, right button and background. Every setter looks up its child by id
 * on each call, so the layout must contain warning_banner_left_iv, warning_banner_center_tv,
 * warning_banner_right_btn_tv, warning_banner_close_iv and warning_layout. The close icon hides
 * the whole banner, and the right button forwards clicks to a caller-supplied
 * OnRightBtnClickListener.
 */
package com.jaltatia.uifoundation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jaltatia.uifoundation.R
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class WarningBanner : RelativeLayout {
    /**
     * The one- and two-argument constructors delegate to the three-argument one, which alone
     * inflates the layout and wires the close icon.
     */
    constructor(context: Context) : this(context, null, 0) {
        MethodTrace.enter(8191)
        MethodTrace.exit(8191)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(8186)
        MethodTrace.exit(8186)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        MethodTrace.enter(8167)
        // Inflation has to finish before bindCloseButton runs, because it looks up the close icon
        // among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_warning_banner, this, true)
        bindCloseButton()
        MethodTrace.exit(8167)
    }

    private fun bindCloseButton() {
        MethodTrace.enter(8183)
        findViewById<ImageView>(R.id.warning_banner_close_iv).setOnClickListener {
            MethodTrace.enter(8201)
            // Inside this lambda, this is the banner and not the icon, so a tap sets the whole
            // banner to GONE. The banner then gives up its layout space until its visibility is
            // changed again.
            this.visibility = View.GONE
            MethodTrace.exit(8201)
        }
        MethodTrace.exit(8183)
    }

    fun updateLeftIv(@DrawableRes drawableId: Int): WarningBanner {
        MethodTrace.enter(8206)
        findViewById<ImageView>(R.id.warning_banner_left_iv).setImageResource(drawableId)
        MethodTrace.exit(8206)
        return this
    }

    fun updateCenterTv(@StringRes strId: Int): WarningBanner {
        MethodTrace.enter(8210)
        // String and color resource ids are resolved through the view's context at call time.
        findViewById<TextView>(R.id.warning_banner_center_tv).text = context.getString(strId)
        MethodTrace.exit(8210)
        return this
    }

    fun updateCenterTvColor(@ColorRes colorId: Int): WarningBanner {
        MethodTrace.enter(8213)
        findViewById<TextView>(R.id.warning_banner_center_tv).setTextColor(
            ContextCompat.getColor(
                context,
                colorId
            )
        )
        MethodTrace.exit(8213)
        return this
    }

    fun updateRightBtnTv(@StringRes strId: Int): WarningBanner {
        MethodTrace.enter(8218)
        findViewById<TextView>(R.id.warning_banner_right_btn_tv).text = context.getString(strId)
        MethodTrace.exit(8218)
        return this
    }

    fun updateRightBtnBg(@DrawableRes drawableId: Int): WarningBanner {
        MethodTrace.enter(8224)
        findViewById<TextView>(R.id.warning_banner_right_btn_tv).background = ContextCompat.getDrawable(
            context, drawableId
        )
        MethodTrace.exit(8224)
        return this
    }

    fun updateBackgroundColor(@ColorRes colorId: Int): WarningBanner {
        MethodTrace.enter(8227)
        findViewById<LinearLayout>(R.id.warning_layout).setBackgroundColor(
            ContextCompat.getColor(
                context,
                colorId
            )
        )
        MethodTrace.exit(8227)
        return this
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. Hiding the icon leaves no tap that closes the banner.
     */
    fun updateCloseIvVisibility(visibility: Int): WarningBanner {
        MethodTrace.enter(8230)
        findViewById<ImageView>(R.id.warning_banner_close_iv).visibility = visibility
        MethodTrace.exit(8230)
        return this
    }

    fun setRightBtnClickListener(listener: OnRightBtnClickListener): WarningBanner {
        MethodTrace.enter(8236)
        // Each call replaces the previous click listener on the button.
        findViewById<TextView>(R.id.warning_banner_right_btn_tv).setOnClickListener {
            MethodTrace.enter(8195)
            listener.onRightBtnClick()
            MethodTrace.exit(8195)
        }
        MethodTrace.exit(8236)
        return this
    }

    interface OnRightBtnClickListener {
        fun onRightBtnClick()
    }
}
