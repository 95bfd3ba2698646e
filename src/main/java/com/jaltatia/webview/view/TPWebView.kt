/*
 * A WebView configured from an OfflineConfig: assigning webViewParams stores it, then applies
 * settings, an optional JsBridge, background and cache, and attaches new web and chrome clients.
 * The two callback setters change one field of the current config and reattach only the client
 * that uses it. destroy detaches and clears the view before the platform teardown.
 */
package com.jaltatia.webview.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import bridge2.JsBridge
import app.offline.OfflineConfig
import tracelog.MethodTrace
import webkit.client.ResponseInterceptor
import webkit.client.WebChromeListener
import webkit.client.WebViewClientListener
import app.webview.ChromeClientBinder
import app.webview.WebViewClientBinder

class TPWebView : WebView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.enter(2033)
        MethodTrace.exit(2033)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(2041)
        MethodTrace.exit(2041)
    }

    constructor(context: Context) : this(context, null) {
        MethodTrace.enter(2045)
        MethodTrace.exit(2045)
    }

    /**
     * The initializer writes the backing field directly, so this default config is not applied
     * until webViewParams is assigned.
     */
    var webViewParams = OfflineConfig()
        set(params) {
            MethodTrace.enter(2048)
            field = params
            applyWebViewParams()
            MethodTrace.exit(2048)
        }

    private fun applyWebViewParams() {
        MethodTrace.enter(2056)
        with(webViewParams) {
            // When autoUpdate is false, overview mode, JavaScript and the bridge are not switched
            // off, only left as they already were.
            if (autoUpdate) {
                settingParams.loadWithOverviewMode = true
                settingParams.javaScriptEnabled = true
                JsBridge(this@TPWebView).addJsInterface()
            }
            // mode is used as a drawable resource id for the background.
            setBackgroundResource(mode)
            cache.attach(this@TPWebView, settingParams)

            // Each assignment of webViewParams builds fresh binders, which replace any clients set
            // earlier, including those from the callback setters.
            WebViewClientBinder(downloader, interceptors).attachWebViewClient(this@TPWebView)
            ChromeClientBinder(strategy).attachChromeClient(this@TPWebView)
        }
        MethodTrace.exit(2056)
    }

    override fun destroy() {
        MethodTrace.enter(2077)
        // The chrome client is cleared and the view is removed from its parent before history,
        // loading and JavaScript are shut down, and super.destroy runs last.
        webChromeClient = null
        (this.parent as? ViewGroup)?.removeView(this)
        this.clearHistory()
        this.stopLoading()
        this.settings.javaScriptEnabled = false
        this.removeAllViews()
        super.destroy()
        MethodTrace.exit(2077)
    }

    val interceptors: List<ResponseInterceptor>
        get() {
            MethodTrace.enter(2064)
            val result = webViewParams.interceptors
            MethodTrace.exit(2064)
            return result
        }

    fun setWebChromeCallback(callback: WebChromeListener) {
        MethodTrace.enter(2069)
        webViewParams.strategy = callback
        // The callback is stored in the config first, so a later webViewParams assignment of that
        // same object keeps it.
        ChromeClientBinder(webViewParams.strategy).attachChromeClient(this)
        MethodTrace.exit(2069)
    }

    fun setWebClientCallback(callback: WebViewClientListener) {
        MethodTrace.enter(2067)
        webViewParams.downloader = callback
        WebViewClientBinder(webViewParams.downloader, webViewParams.interceptors).attachWebViewClient(this)
        MethodTrace.exit(2067)
    }
}
