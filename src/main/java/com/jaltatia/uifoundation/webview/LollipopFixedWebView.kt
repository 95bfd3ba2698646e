/*
 * A WebView subclass whose constructors all end with its background set to the transparent color
 * resource, so whatever lies behind the view can show through its unpainted areas.
 */
package com.jaltatia.uifoundation.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.jaltatia.uifoundation.R
import tracelog.MethodTrace
import androidx.core.content.ContextCompat

/**
 * 背景设为透明的WebView
 */
class LollipopFixedWebView : WebView {
    /**
     * Sets no background here; the transparent color comes from delegating to the two-argument
     * constructor.
     */
    constructor(context: Context) : this(context, null) {
        MethodTrace.enter(14977)
        MethodTrace.exit(14977)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.enter(14968)
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        MethodTrace.exit(14968)
    }

    /**
     * Calls super directly instead of delegating, so it has to repeat the transparent background
     * setting itself.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(14973)
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        MethodTrace.exit(14973)
    }
}
