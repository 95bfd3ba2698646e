package webkit.client

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * Request interceptor interface
 * Used to intercept WebView resource requests
 */
interface WebRequestInterceptor {
    /**
     * Intercept resource request
     *
     * @param request Web resource request
     * @return WebResourceResponse for the request
     */
    fun intercept(request: WebResourceRequest): WebResourceResponse?

    /**
     * The resource request being handled
     */
    fun request(): WebResourceRequest
}
