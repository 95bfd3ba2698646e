package dalrania

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.cloudservice.CloudServiceHelper
import app.cloudstorage.CloudStorageOrderManager
import cloudservice2.OrderCallback
import cloudservice2.PayOrderListener
import cloudservice2.TraceListener
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.util.TPTransformUtils

/**
 * The cloud space (dalrania) service's meal page, type 7 of the meal select screen: the service
 * host's "/dalrania/menulist" page (the path the other services' meal pages follow: guess). Its pay
 * link (js://webview?arg1=payType&arg2=itemId&arg3=amount, as the reminder page's script writes it)
 * hands the chosen product to the order screen; the orders it creates are account orders (type 7,
 * no channel).
 */
class DalraNiaWebViewClient(
    webView: WebView,
    activity: Activity,
    private val payOrderListener: PayOrderListener,
    private val traceListener: TraceListener,
    serviceInfo: CloudStorageServiceInfo
) : WebViewClient() {

    private var mainFrameFailed = false

    val orderSubmitter = OrderCallback { order, callback -> CloudStorageOrderManager.submitDeviceOrder(order, 7, callback) }

    init {
        webView.loadUrl("${CloudServiceHelper.getSecurityUrl()}/dalrania/menulist")
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        view.loadUrl(
            "javascript: var android = window.android = { pay : _pay };" +
                    " function _pay(message) { window.location.href = \"js://webview?arg1=\" + message.payType" +
                    " + \"&arg2=\" + message.itemId + \"&arg3=\" + message.amount; }"
        )
        if (!mainFrameFailed) traceListener.onPageLoadResult(0, null)
        mainFrameFailed = false
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) mainFrameFailed = true
        traceListener.onPageLoadResult(error.errorCode, error.description?.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri: Uri = request?.url ?: return false
        if (uri.scheme != "js" || uri.authority != "webview") {
            return super.shouldOverrideUrlLoading(view, request)
        }
        payOrderListener.onPay(
            TPTransformUtils.stringToInt(uri.getQueryParameter("arg1")),
            TPTransformUtils.stringToInt(uri.getQueryParameter("arg2")),
            TPTransformUtils.stringToInt(uri.getQueryParameter("arg3")),
            null
        )
        return true
    }
}
