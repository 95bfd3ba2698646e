/*
 * Answers a WebView request from the offline package of pluginId, first rewriting the URL with
 * urlMapper if one is set. A null mapper or a null mapped result keeps the original URL.
 */
package torletec

import android.webkit.WebResourceResponse

import com.jaltatia.offlinepackagekit.core.PackageManager

import tracelog.MethodTrace

import webkit.client.ResponseInterceptor
import webkit.client.WebRequestInterceptor

class OfflineResourceInterceptor(
    private val pluginId: String,
    private val urlMapper: ((String) -> String?)?
) : ResponseInterceptor {

    init {
        MethodTrace.enter(1306)
        MethodTrace.exit(1306)
    }

    override fun intercept(chain: WebRequestInterceptor): WebResourceResponse? {
        MethodTrace.enter(1316)
        val request = chain.request()
        var response: WebResourceResponse? = null

        try {
            val url = urlMapper?.invoke(request.url.toString()) ?: request.url.toString()
            response = PackageManager.getResource(pluginId, url)
        } catch (e: Exception) {
            // 加载失败,继续拦截器链
        }
        // A null lookup result or an exception thrown while mapping or looking up both pass the
        // original request on to the rest of the chain.
        val res = response ?: chain.intercept(request)
        MethodTrace.exit(1316)
        return res
    }
}
