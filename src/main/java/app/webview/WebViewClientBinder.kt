/*
 * Web-client interceptor built from an optional listener and a list of response interceptors,
 * which installs itself as a WebView's client; its init block only records trace entry and exit.
 */
package app.webview

import android.webkit.WebView
import web.WebClientInterceptor
import tracelog.MethodTrace
import webkit.client.ResponseInterceptor
import webkit.client.WebViewClientListener

internal class WebViewClientBinder (listener:WebViewClientListener?, interceptors: List<ResponseInterceptor>) : WebClientInterceptor(listener,interceptors) {
    init {
        MethodTrace.enter(1217)
        MethodTrace.exit(1217)
    }
    /**
     * Attach this [WebViewClientBinder] to a [WebView]
     */
    fun attachWebViewClient(webView:WebView) {
        MethodTrace.enter(1259)
        webView.webViewClient = this
        MethodTrace.exit(1259)
    }
}
