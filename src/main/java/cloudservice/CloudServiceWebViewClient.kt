package cloudservice

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.async.ResponseCallback
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.cloudservice.R
import app.cloudstorage.CloudStorageOrderManager
import cloudservice2.OrderCallback
import cloudservice2.PayOrderListener
import com.google.gson.JsonObject
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity
import com.jaltatia.util.TPTransformUtils
import tracelog.MethodTrace

class CloudServiceWebViewClient(
    webView: WebView,
    private val activity: Activity,
    private val payOrderListener: PayOrderListener,
    private val serviceInfo: CloudStorageServiceInfo?
) : WebViewClient() {
    /**
     * Public so it can be handed to order code. Each call forwards the order bean and its callback
     * to placeOrder.
     */
    val payCallback: OrderCallback = OrderCallback { bean, callback -> placeOrder(bean, callback) }

    init {
        MethodTrace.enter(25760)
        // The load starts as soon as the client is constructed, using the CloudServiceHelper
        // security base URL plus /reminder/menulist.
        webView.loadUrl("${CloudServiceHelper.getSecurityUrl()}/reminder/menulist")
        MethodTrace.exit(25760)
    }

    override fun onPageFinished(view: WebView, url: String) {
        MethodTrace.enter(25776)
        super.onPageFinished(view, url)
        view.loadUrl(
            "javascript: var android = window.android = { pay : _pay, openAgreement : _openAgreement };" +
                    " function _pay(message) { console.log(message);   window.location.href " +
                    "      = \"js://webview?arg1=\" + message.payType" +
                    " + \"&arg2=\" + message.itemId + \"&arg3=\" + " +
                    "message.amount + \"&arg4=\" + message.deviceType" +
                    "+ \"&arg5=\" + message.isAgree;} function _openAgreement() " +
                    " {window.location.href       = \"js://agreement\"}"
        )
        // Runs after the bridge script so the page receives its flags once the bridge exists.
        postDeviceInfo6(view)
        MethodTrace.exit(25776)
    }

    private fun postDeviceInfo6(view: WebView) {
        MethodTrace.enter(25824)
        val json = JsonObject().apply {
            // isShowAITip is true only when serviceInfo is non-null and has the AI assistant
            // service, while isShowAgreement is always true. The JSON text is inserted inside
            // single quotes in the call.
            addProperty("isShowAITip", serviceInfo != null && serviceInfo.hasAIAssistantService())
            addProperty("isShowAgreement", true)
        }
        view.loadUrl("javascript:postDeviceInfo('$json')")
        MethodTrace.exit(25824)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
        MethodTrace.enter(25771)
        super.onReceivedError(view, request, error)
        // Only a failed main-frame load shows the fallback page, and only when the activity is a
        // BaseMealSelectActivity. Failures of sub-resources are ignored.
        if (request.isForMainFrame) {
            (activity as? BaseMealSelectActivity<*>)?.showFallbackPage()
        }
        MethodTrace.exit(25771)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        MethodTrace.enter(25783)
        val url = request?.url
        // A handled js URL returns true, which stops the WebView from navigating. Every other URL
        // gets the default behavior.
        return if (url != null && handleJsUrl(url)) {
            MethodTrace.exit(25783)
            true
        } else {
            val result = super.shouldOverrideUrlLoading(view, request)
            MethodTrace.exit(25783)
            result
        }
    }

    private fun handleJsUrl(uri: Uri): Boolean {
        MethodTrace.enter(25814)
        return when (uri.scheme) {
            "js" -> {
                // An unknown authority falls through to false, so the WebView handles that js URL
                // itself.
                when (uri.authority) {
                    "agreement" -> {
                        CloudServiceAgreementActivity.launch(activity, 13)
                        MethodTrace.exit(25814)
                        return true
                    }
                    "webview" -> {
                        val names = uri.queryParameterNames.toTypedArray()
                        if (names.size < 4) {
                            MethodTrace.exit(25814)
                            return true
                        } else {
                            val payType = TPTransformUtils.stringToInt(uri.getQueryParameter(names[0]))
                            val itemId = TPTransformUtils.stringToInt(uri.getQueryParameter(names[1]))
                            val amount = TPTransformUtils.stringToInt(uri.getQueryParameter(names[2]))

                            // If only four names exist, or the fifth value parses as true
                            // (case-insensitive), payment runs directly. Any other fifth value
                            // shows the upgrade dialog first.
                            if (names.size > 4 && !java.lang.Boolean.parseBoolean(uri.getQueryParameter(names[4]))) {
                                dispatchPayAfterLogin(payType, itemId, amount)
                            } else {
                                pay(payType, itemId, amount)
                            }
                            MethodTrace.exit(25814)
                            return true
                        }
                    }
                }
                MethodTrace.exit(25814)
                false
            }
            else -> {
                MethodTrace.exit(25814)
                false
            }
        }
    }

    private fun dispatchPayAfterLogin(payType: Int, itemId: Int, amount: Int) {
        MethodTrace.enter(25829)
        (activity as? BaseMealSelectActivity<*>)?.showUpgradeDialog { runPayAfterLogin(payType, itemId, amount) }
        MethodTrace.exit(25829)
    }

    private fun runPayAfterLogin(payType: Int, itemId: Int, amount: Int) {
        MethodTrace.enter(25853)
        pay(payType, itemId, amount)
        MethodTrace.exit(25853)
    }

    private fun pay(payType: Int, itemId: Int, amount: Int) {
        MethodTrace.enter(25835)
        // The tracking event is recorded before the listener is called. The listener receives null
        // as its last argument.
        reportEntrance(payType)
        payOrderListener.onPay(payType, itemId, amount, null)
        MethodTrace.exit(25835)
    }

    private fun reportEntrance(payType: Int) {
        MethodTrace.enter(25844)
        // Nothing is tracked for logged-out users. enid comes from shared preferences and falls
        // back to an empty string.
        if (AppState.accountService.isLoggedIn()) {
            val event = activity.getString(R.string.reminder_service_selection_page)
            val extra = hashMapOf(
                "enid" to SPUtils.getString(activity, "cloud_reminder_entrance_event", "")
            )
            DataRecordUtils.trackPayEvent(activity, event, payType, extra)
        }
        MethodTrace.exit(25844)
    }

    companion object {
        /**
         * Uses no instance state, so it lives in the companion. Orders are submitted with the
         * fixed argument 16.
         */
        private fun placeOrder(bean: CloudStorageOrderBean, callback: ResponseCallback<Long>) {
            MethodTrace.enter(25848)
            CloudStorageOrderManager.submitDeviceOrder(bean, 16, callback)
            MethodTrace.exit(25848)
        }
    }
}
