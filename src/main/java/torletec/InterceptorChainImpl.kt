/*
 * Runs a list of ResponseInterceptors as a chain. Each intercept call gives the interceptor at
 * index a new chain set one step further on, so that interceptor can either answer or pass the
 * request along. Past the last interceptor, or with an empty list, the chain returns null.
 */
package torletec

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import tracelog.MethodTrace

import webkit.client.ResponseInterceptor
import webkit.client.WebRequestInterceptor

class InterceptorChainImpl(
    private val request: WebResourceRequest,
    private val interceptors: List<ResponseInterceptor>,
    private val index: Int
) : WebRequestInterceptor {

    init {
        MethodTrace.enter(1328)
        MethodTrace.exit(1328)
    }

    override fun intercept(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        MethodTrace.enter(1339)
        if (index >= interceptors.size) {
            MethodTrace.exit(1339)
            return null
        }

        // The next link carries the request passed in here, which may differ from this link's own,
        // and request() returns it to the next interceptor.
        val next = InterceptorChainImpl(webResourceRequest, interceptors, index + 1)
        val res = interceptors[index].intercept(next)
        MethodTrace.exit(1339)
        return res
    }

    override fun request(): WebResourceRequest = request
}
