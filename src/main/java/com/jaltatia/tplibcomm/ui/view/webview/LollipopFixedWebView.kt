package com.jaltatia.tplibcomm.ui.view.webview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

import com.jaltatia.tplibcomm.app.BaseApplication

import qb.ColorRes

import androidx.core.content.ContextCompat

class LollipopFixedWebView : WebView {

    /**
     * Both constructors apply the same background, since either can be used to inflate this view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(
            ContextCompat.getColor(
                BaseApplication.appContext, ColorRes.webViewBackground
            )
        )
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        setBackgroundColor(
            ContextCompat.getColor(
                BaseApplication.appContext, ColorRes.webViewBackground
            )
        )
    }

    /**
     * Starts empty and ordered by insertion.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
}
