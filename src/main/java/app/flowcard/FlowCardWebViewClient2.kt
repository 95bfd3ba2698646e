package app.flowcard

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.cloudservice.CloudServiceHelper
import app.cloudservice.ResourceIdsF
import app.cloudstorage.CloudStorageOrderManager
import tracelog.MethodTrace
import cloudservice2.OrderCallback
import cloudservice2.PayOrderListener
import cloudservice2.TraceListener
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity
import org.json.JSONObject

class FlowCardWebViewClient2(
    webView: WebView,
    productId: Int,
    effectiveTimestamp: Long,
    private val bindID: String,
    private val activity: Activity,
    private val payOrderListener: PayOrderListener,
    private val traceListener: TraceListener
) : WebViewClient() {

    /**
     * Set once in init and handed out by getOrderCallback, so orders placed later are submitted
     * with this client's bindID.
     */
    private var orderCallback: OrderCallback

    /**
     * A fixed value that is passed to CloudServiceAgreementActivity.launch when the page asks for
     * the agreement.
     */
    private val agreementType: Int
        get() = 9

    init {
        MethodTrace.enter(64707)
        webView.loadUrl(
            "${CloudServiceHelper.getSecurityUrl()}/flowcard/UpgradeList?productId=$productId&effectiveTimestamp=$effectiveTimestamp"
        )
        orderCallback = OrderCallback { order, callback ->
            MethodTrace.enter(64801)
            CloudStorageOrderManager.submitBindOrder(order, bindID, callback)
            MethodTrace.exit(64801)
        }
        MethodTrace.exit(64707)
    }

    fun getOrderCallback(): OrderCallback {
        return orderCallback
    }

    private fun postDeviceInfo(webView: WebView, deviceInfo: String) {
        MethodTrace.enter(64793)
        // deviceInfo goes in as-is between single quotes, so it must not contain one; the JSON
        // from onPageFinished does not.
        webView.loadUrl("javascript:postDeviceInfo('$deviceInfo')")
        MethodTrace.exit(64793)
    }

    // Handles the js:// URLs produced by the bridge injected in onPageFinished.
    private fun handleJsUri(uri: Uri): Boolean {
        MethodTrace.enter(64772)
        if (uri.scheme == "js") {
            when (uri.authority) {
                "webview" -> {
                    // Parameters are read by position, not by name: queryParameterNames keeps URL
                    // order, which the injected _pay writes as arg1 payType, arg2 itemId, arg3
                    // isAgree.
                    val keys = uri.queryParameterNames.toTypedArray()
                    var payType = 0
                    var itemId = 0
                    // With fewer than two parameters, both values stay 0 and onPay below still
                    // runs with 0 and 0; a value that is not an integer makes Integer.valueOf
                    // throw.
                    if (keys.size >= 2) {
                        payType = Integer.valueOf(uri.getQueryParameter(keys[0]) ?: "0")
                        itemId = Integer.valueOf(uri.getQueryParameter(keys[1]) ?: "0")
                    }
                    // Agreement not accepted (or not reported): let the activity ask first.
                    if (keys.size > 2 && activity is BaseMealSelectActivity<*>) {
                        if (!(uri.getQueryParameter(keys[2])?.toBoolean() ?: false)) {
                            activity.showUpgradeDialog { notifyPayment(payType, itemId) }
                            MethodTrace.exit(64772)
                            return true
                        }
                    }
                    // Reached when isAgree is true or absent, or when the activity is not a
                    // BaseMealSelectActivity.
                    payOrderListener.onPay(payType, itemId, 1, null)
                    val hashMap = HashMap<String, String?>()
                    hashMap["enid"] = SPUtils.getString(activity, "flow_card_entrance_event", "")
                    MethodTrace.exit(64772)
                    return true
                }
                "agreement" -> {
                    CloudServiceAgreementActivity.launch(activity, agreementType)
                    MethodTrace.exit(64772)
                    return true
                }
                "bottomClick" -> {
                    val keys = uri.queryParameterNames.toTypedArray()
                    // The script encodes the URL with encodeURIComponent and getQueryParameter
                    // decodes it; a missing value falls back to the shopping guide page.
                    val url = if (keys.isNotEmpty()) {
                        uri.getQueryParameter(keys[0])
                            ?: "${CloudServiceHelper.getSecurityUrl()}/pages/shoppingGuideAipaas.html"
                    } else {
                        "${CloudServiceHelper.getSecurityUrl()}/pages/shoppingGuideAipaas.html"
                    }
                    ReadWebViewActivity.start(activity, url, "", ResourceIdsF.shopping_guide_theme, false)
                    MethodTrace.exit(64772)
                    return true
                }
            }
        }
        // Non-js schemes and unknown js authorities return false, so shouldOverrideUrlLoading
        // leaves them to WebViewClient.
        MethodTrace.exit(64772)
        return false
    }

    private fun notifyPayment(payType: Int, itemId: Int) {
        MethodTrace.enter(64797)
        payOrderListener.onPay(payType, itemId, 1, null)
        MethodTrace.exit(64797)
    }

    override fun onPageFinished(view: WebView, url: String) {
        MethodTrace.enter(64789)
        // This runs after every finished page, so each newly loaded page gets the bridge again
        // before device info is posted to it.
        super.onPageFinished(view, url)
        // Exposes window.android whose calls navigate to js:// URLs.
        view.loadUrl(
            "javascript:var android = window.android = { " +
                    "pay : _pay, " +
                    "openAgreement : _openAgreement, " +
                    "bottomClick : _bottomClick " +
                    "}; " +
                    "function _pay(message) { " +
                    "console.log(message);   " +
                    "window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" + message.isAgree;} " +
                    "function _openAgreement()  {" +
                    "window.location.href       = \"js://agreement\"} " +
                    "function _bottomClick(message)  {" +
                    "window.location.href = \"js://bottomClick?arg1=\" + encodeURIComponent(message.url);}"
        )
        val jsonObject = JSONObject()
        jsonObject.put("isShowAgreement", true)
        val deviceInfo = jsonObject.toString()
        postDeviceInfo(view, deviceInfo)
        MethodTrace.exit(64789)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        MethodTrace.enter(64716)
        val uri = request.url
        if (uri != null) {
            if (handleJsUri(uri)) {
                MethodTrace.exit(64716)
                return true
            }
        }
        val shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, request)
        MethodTrace.exit(64716)
        return shouldOverrideUrlLoading
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        MethodTrace.enter(64783)
        super.onReceivedError(view, request, error)
        // Failed sub-resources are ignored; only a failed main document swaps to the fallback page
        // and reports the error code and description.
        if (request.isForMainFrame) {
            (activity as? BaseMealSelectActivity<*>)?.showFallbackPage()
            traceListener.onPageLoadResult(error.errorCode, error.description.toString())
        }
        MethodTrace.exit(64783)
    }

    companion object
}
