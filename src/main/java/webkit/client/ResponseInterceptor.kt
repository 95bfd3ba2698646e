package webkit.client

import android.webkit.WebResourceResponse

/**
 * Response interceptor functional interface
 * Used to intercept and process WebView resource responses
 */
fun interface ResponseInterceptor {
    /**
     * Intercept resource response
     *
     * @param requestInterceptor Request interceptor instance giving access to the request
     * @return WebResourceResponse for the request
     */
    fun intercept(requestInterceptor: WebRequestInterceptor): WebResourceResponse?
}
