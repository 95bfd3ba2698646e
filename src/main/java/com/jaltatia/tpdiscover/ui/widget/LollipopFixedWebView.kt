/*
 * A WebView that configures itself when inflated: wide viewport, JavaScript, pinch zoom, no
 * caching and no mixed content, plus a DefaultWebViewClient and a chrome client that intercepts
 * new-window requests. Both constructors apply identical setup, so a change to one must be copied
 * to the other. A new window opened from a tapped link or linked image becomes an outside
 * ACTION_VIEW intent; other requests fall back to the base WebChromeClient.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import tracelog.MethodTrace

@SuppressLint("SetJavaScriptEnabled")
@Suppress("DEPRECATION")
class LollipopFixedWebView : WebView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.begin(38694)
        settings.apply {
            // Wide viewport with overview mode lays a page out at its declared viewport width and
            // opens it zoomed out to fit the screen.
            useWideViewPort = true
            javaScriptEnabled = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            builtInZoomControls = true
            displayZoomControls = false
            // Needed for onCreateWindow below to be called at all; without it, links targeting a
            // new window load in this view.
            setSupportMultipleWindows(true)
            // Each load goes to the network instead of reusing cached copies.
            cacheMode = WebSettings.LOAD_NO_CACHE
            blockNetworkImage = false
            // A secure page may not pull in insecure http subresources.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webViewClient = DefaultWebViewClient()

        webChromeClient = object : WebChromeClient() {
            // Links that ask for a new window are handed off as an intent instead
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                MethodTrace.begin(38663)
                val result: Boolean
                // The hit test of the last touch shows whether the request came from a link; a
                // null view or hit result skips the block and the elvis falls back to the base
                // call.
                result = (view?.hitTestResult?.run {
                    if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                    ) {
                        // For both anchor types, extra holds the link URL, so tapping a link whose
                        // target is a new window sends its href here.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(extra))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // With component and selector cleared, the system chooses the handling app
                        // from the action, category and URL alone.
                        intent.component = null
                        intent.selector = null
                        context.startActivity(intent)
                        // The return below exits onCreateWindow directly and skips the end call at
                        // the bottom, so the trace is closed here first.
                        MethodTrace.end(38663)
                        // True reports the window as handled even though resultMsg is never used,
                        // so the WebView creates no new window.
                        return true
                    }
                    // Other hit types, such as a script calling window.open, get the base result,
                    // which creates no window.
                    super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                } ?: super.onCreateWindow(view, isDialog, isUserGesture, resultMsg))
                MethodTrace.end(38663)
                return result
            }
        }
        MethodTrace.end(38694)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // This constructor has its own trace id, while the callback uses the same id as in the
        // other constructor.
        MethodTrace.begin(38698)
        settings.apply {
            useWideViewPort = true
            javaScriptEnabled = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            setSupportMultipleWindows(true)
            cacheMode = WebSettings.LOAD_NO_CACHE
            blockNetworkImage = false
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webViewClient = DefaultWebViewClient()

        webChromeClient = object : WebChromeClient() {
            // Links that ask for a new window are handed off as an intent instead
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                MethodTrace.begin(38663)
                val result: Boolean
                result = (view?.hitTestResult?.run {
                    if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                    ) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(extra))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        context.startActivity(intent)
                        MethodTrace.end(38663)
                        return true
                    }
                    super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                } ?: super.onCreateWindow(view, isDialog, isUserGesture, resultMsg))
                MethodTrace.end(38663)
                return result
            }
        }
        MethodTrace.end(38698)
    }
}
