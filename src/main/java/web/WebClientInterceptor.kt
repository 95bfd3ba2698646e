/*
 * Extends WebViewClient so that an optional WebViewClientListener sees page, error and navigation
 * callbacks, and a list of ResponseInterceptor objects can supply responses to resource requests.
 * Page start and finish are only forwarded. Errors, SSL errors and URL-loading decisions go to the
 * listener first. They fall back to the WebViewClient defaults when there is no listener or its
 * call yields null. HTTP errors are neither forwarded nor passed to super.
 */
package web

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import torletec.InterceptorChainImpl
import webkit.client.ResponseInterceptor
import webkit.client.WebViewClientListener

abstract class WebClientInterceptor(
    private val listener: WebViewClientListener?,
    private val interceptors: List<ResponseInterceptor>,
) : WebViewClient() {
    override fun onPageFinished(webView: WebView, url: String) {
        listener?.onPageFinished(webView, url)
    }

    override fun onPageStarted(webView: WebView, url: String, bitmap: Bitmap?) {
        listener?.onPageStarted(webView, url, bitmap)
    }

    override fun onReceivedError(
        webView: WebView, webResourceRequest: WebResourceRequest, webResourceError: WebResourceError,
    ) {
        listener?.onReceivedError(webView, webResourceRequest, webResourceError)
            ?: super.onReceivedError(webView, webResourceRequest, webResourceError)
    }

    override fun onReceivedHttpError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?,
        webResourceResponse: WebResourceResponse?,
    ) {
    }

    override fun onReceivedSslError(
        webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError,
    ) {
        // The platform default for an SSL error cancels the load, so that happens only when the
        // listener is absent or yields null.
        listener?.onReceivedSslError(webView, sslErrorHandler, sslError)
            ?: super.onReceivedSslError(webView, sslErrorHandler, sslError)
    }

    override fun shouldInterceptRequest(
        webView: WebView, webResourceRequest: WebResourceRequest,
    ): WebResourceResponse? {
        // The listener has the first say; a non-null response from it ends the lookup before any
        // interceptor runs.
        val requestResponse = listener?.shouldInterceptRequest(webView, webResourceRequest)
        if (requestResponse != null) return requestResponse
        // With no interceptors, the platform default decides and no chain is built.
        if (interceptors.isEmpty()) return super.shouldInterceptRequest(webView, webResourceRequest)
        // Hands the request to an InterceptorChainImpl built over the whole interceptor list and
        // returns whatever it yields, null included.
        return InterceptorChainImpl(webResourceRequest, interceptors, 0).intercept(webResourceRequest)
    }

    override fun shouldOverrideUrlLoading(
        webView: WebView, webResourceRequest: WebResourceRequest,
    ): Boolean {
        return listener?.shouldOverrideUrlLoading(webView, webResourceRequest)
            ?: super.shouldOverrideUrlLoading(webView, webResourceRequest)
    }
}
