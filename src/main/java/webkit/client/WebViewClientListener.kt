package webkit.client

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * WebViewClient listener interface
 * Used to handle WebView page lifecycle callbacks
 */
interface WebViewClientListener {
    /**
     * Page started loading callback
     *
     * @param view WebView instance
     * @param url Loading URL
     * @param favicon Page favicon
     */
    fun onPageStarted(view: WebView, url: String, favicon: Bitmap?)

    /**
     * Page finished loading callback
     *
     * @param view WebView instance
     * @param url Loaded URL
     */
    fun onPageFinished(view: WebView, url: String)

    /**
     * Received error callback
     *
     * @param view WebView instance
     * @param request Loading request
     * @param error Error information
     */
    fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError)

    /**
     * Received SSL error callback
     *
     * @param view WebView instance
     * @param handler SSL error handler
     * @param error SSL error information
     */
    fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError)

    /**
     * URL loading override callback
     *
     * @param view WebView instance
     * @param request Loading request
     * @return whether the URL loading was overridden
     */
    fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean

    /**
     * Resource request interception callback
     *
     * @param view WebView instance
     * @param request Resource request
     * @return WebResourceResponse for the request, if any
     */
    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse?
}
