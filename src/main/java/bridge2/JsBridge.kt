/*
 * Connects a WebView to BridgeRouter: an object exposed to page scripts as tsNativeBridge parses
 * each argument into a RequestBean and forwards its request data to the matching router method.
 * Async results return by evaluating bridge.callbackFinishResult or bridge.callbackProgressResult
 * in the page, keyed by the request's ids.
 */
package bridge2

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import event.EventEmitter
import request.RequestBean

class JsBridge(private val webView: WebView) {

    fun addJsInterface() {
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun callAsync(method: String, arg: String) {
                TPLog.d(TSBRIDGE_TAG, "method: $method, arg: $arg")
                handleAsyncCall(method, arg)
            }

            @JavascriptInterface
            fun callSync(method: String, arg: String): String {
                TPLog.d(TSBRIDGE_TAG, "method: $method, arg: $arg")
                return handleSyncCall(method, arg)
            }

        }, "tsNativeBridge")
    }

    companion object {
        private const val TSBRIDGE_TAG = "TSBridge"
    }

    private fun handleAsyncCall(method: String, arg: String) {
        // Empty input is dropped with no reply to the page.
        if (method.isEmpty() || arg.isEmpty()) {
            return
        }
        if (method == "emitNativeEventFromJS") {
            EventEmitter.getInstance().handleEventFromJs(arg)
            return
        }

        val requestBean = TPGson.fromJson(arg, RequestBean::class.java)
        requestBean?.let { bean ->
            TPLog.d(TSBRIDGE_TAG, "requestBean: $bean")
            // A progress id selects the progressive route, otherwise the plain async one; both
            // deliver the final reply through ResponseCallback.
            bean.progressCallbackId?.let { callbackId ->
                val onProgress: (String) -> Unit = { response ->
                    sendProgressResult(bean.progressCallbackId, response)
                }

                // Missing requestData becomes an empty string, because the router methods take a
                // non-null String.
                BridgeRouter.getInstance().handleProgressiveRequest(
                    method,
                    bean.requestData?.toString() ?: "",
                    onProgress,
                    ResponseCallback(bean, this@JsBridge)
                )
            } ?: run {
                BridgeRouter.getInstance().handleAsyncRequest(
                    method,
                    bean.requestData?.toString() ?: "",
                    ResponseCallback(bean, this@JsBridge)
                )
            }
        }
    }

    private fun handleSyncCall(method: String, arg: String): String {
        if (method.isNotEmpty() && arg.isNotEmpty()) {
            // Unparsable input falls through to "", unlike the "{}" the router gives an unknown
            // URL.
            TPGson.fromJson(arg, RequestBean::class.java)?.let { bean ->
                TPLog.d(TSBRIDGE_TAG, "requestBean: $bean")
                return BridgeRouter.getInstance().handleSyncRequest(
                    method,
                    bean.requestData?.toString() ?: ""
                )
            }
        }
        return ""
    }

    private fun sendFinishResult(callbackId: String, result: String) {
        // result is inserted as raw JavaScript and must be a valid expression such as JSON; id
        // cb_1 with result {} yields bridge.callbackFinishResult('cb_1', {}, '').
        val jsCode = "bridge.callbackFinishResult(${toJsStringLiteral(callbackId)}, $result, '')"
        TPLog.d(TSBRIDGE_TAG, "jsCode: $jsCode")
        webView.evaluateJavascript(jsCode, null)
    }

    private fun sendProgressResult(callbackId: String?, result: String) {
        // The template turns a null id into the text null.
        val jsCode = "bridge.callbackProgressResult(${toJsStringLiteral("$callbackId")}, $result)"
        TPLog.d(TSBRIDGE_TAG, "jsCode: $jsCode")
        webView.evaluateJavascript(jsCode, null)
    }

    private fun toJsStringLiteral(value: String): String {
        val sb = StringBuilder("'")
        value.forEach { c ->
            if (c.isLetterOrDigit() || c == '_' || c == '-') {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code))
            }
        }
        return sb.append('\'').toString()
    }

    /**
     * Serves as the completion lambda the router expects; without a callbackId the response is
     * discarded.
     */
    private class ResponseCallback(
        private val requestBean: RequestBean,
        private val bridge: JsBridge
    ) : (String) -> Unit {
        override fun invoke(response: String) {
            onResponse(response)
        }

        fun onResponse(response: String) {
            requestBean.callbackId?.let { callbackId ->
                bridge.sendFinishResult(callbackId, response)
            }
        }
    }
}
