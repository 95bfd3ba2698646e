/*
 * A WebView whose two constructors both set its background to the OfflineColors.background color,
 * resolved through ContextCompat. Either constructor can therefore be used to build it, including
 * from a layout with or without a default style.
 */
package com.jaltatia.webview.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import androidx.core.content.ContextCompat
import offline.OfflineColors
import tracelog.MethodTrace

class CommonWebView : WebView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.enter(1990)
        this.setBackgroundColor(ContextCompat.getColor(context, OfflineColors.background))
        MethodTrace.exit(1990)
    }


    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        MethodTrace.enter(2001)
        this.setBackgroundColor(ContextCompat.getColor(context, OfflineColors.background))
        MethodTrace.exit(2001)
    }
}
