/*
 * Chrome-client interceptor built around an optional listener, which registers itself on a given
 * WebView.
 */
package app.webview

import android.webkit.WebView
import web.ChromeClientInterceptor
import tracelog.MethodTrace
import webkit.client.WebChromeListener

internal class ChromeClientBinder(listener: WebChromeListener?):ChromeClientInterceptor(listener) {
    /**
     * Attach this [ChromeClientBinder] to a [WebView]
     */
    fun attachChromeClient(webView:WebView) {
        MethodTrace.enter(1142)
        // Replaces whatever chrome client the WebView had before.
        webView.webChromeClient = this
        MethodTrace.exit(1142)
    }
}
