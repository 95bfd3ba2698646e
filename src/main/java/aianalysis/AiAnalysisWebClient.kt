package aianalysis

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.res.StringRes
import app.cloudstorage.CloudStorageOrderManager
import cloudservice2.OrderCallback
import cloudservice2.PayOrderListener
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.CloudMealInfoBean
import com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity
import com.jaltatia.util.TPTransformUtils

class AiAnalysisWebClient(
    webView: WebView,
    private val activity: Activity,
    private val payOrderListener: PayOrderListener,
    private val cloudDeviceId: String,
    private val channelId: Int,
    private val menuMode: Boolean,
    private val isRenewal: Boolean,
    private val deviceNum: Int,
    private val hasAiAnalysisMeal: Boolean,
    private val forceBuyCloudStorage: Boolean,
    private val lastPurchaseProductId: Int?,
    private var serviceInfo: CloudStorageServiceInfo?
) : WebViewClient() {

    /**
     * Renewals go straight to submitOrder, while other orders use submitDeviceOrder behind the
     * host's MealCallback; mealCallback is read at call time, so setting it after construction
     * still takes effect.
     */
    private val orderCallback = OrderCallback { bean, callback ->
        bean.setHasAiAnalysisMeal(hasAiAnalysisMeal)
        if (isRenewal) {
            CloudStorageOrderManager
                .submitOrder(bean, 17, callback)
        } else {
            // A busy host drops the order without ever invoking callback.
            if (mealCallback?.isBusy() == true) return@OrderCallback
            // 按云存储服务状态决定下单方式
            when (serviceInfo?.state) {
                // State 0 only shows the host dialog and submits nothing here; with no
                // MealCallback set, states 0, 3 and 5 submit nothing at all.
                0 -> {
                    mealCallback?.showDialog()
                }
                3,
                5 -> {
                    // The order is submitted only if the host actually runs this block.
                    mealCallback?.runAfterCheck {
                        CloudStorageOrderManager.submitDeviceOrder(
                            bean,
                            17,
                            callback
                        )
                    }
                }
                else -> {
                    // A null serviceInfo also ends up here and submits directly.
                    CloudStorageOrderManager.submitDeviceOrder(
                        bean,
                        17,
                        callback
                    )
                }
            }
        }
    }

    /**
     * Fetched once on first use and kept for the client's lifetime, so tracking and
     * postDeviceInfo5 never see later device changes.
     */
    private val cachedDeviceForService by lazy {
        AppState.devInfoService.getDevice(cloudDeviceId, channelId, 0)
    }

    private var mealCallback: MealCallback? = null

    interface MealCallback {
        fun isBusy(): Boolean

        fun showDialog()

        fun runAfterCheck(doSomething: () -> Unit)
    }

    init {
        // menuMode is fixed at construction, so switching pages needs a new client.
        val path = if (menuMode) "/aivideoanalysis/menulist" else "/aivideoanalysis/service"
        webView.loadUrl(CloudServiceHelper.getSecurityUrl() + path)
    }


    fun handleJsUri(uri: Uri): Boolean {
        //js://webview?k1=v1&k2=v2
        //js://agreement
        return when {
            // Non-js URIs return false so shouldOverrideUrlLoading falls back to default handling.
            uri.scheme != "js" -> false

            "webview" == uri.authority -> {
                val params = uri.queryParameterNames
                if (params.size > 1) {
                    notifyPayResult(
                        TPTransformUtils.stringToInt(uri.getQueryParameter(params.toTypedArray()[0])),
                        TPTransformUtils.stringToInt(uri.getQueryParameter(params.toTypedArray()[1])),
                    )
                    true
                } else {
                    // With fewer than two parameters the URI is still consumed, so the WebView
                    // does not navigate, but nothing is reported.
                    true
                }
            }

            "agreement" == uri.authority -> {
                CloudServiceAgreementActivity.launch(activity, 14)
                true
            }

            else -> false
        }
    }

    /**
     * Records the analytics event first, then reports to payOrderListener; deviceNum here comes
     * from the page, not from the constructor field.
     */
    fun notifyPayResult(payStatus: Int, deviceNum: Int) {
        trackAiAnalysisEvent(payStatus)
        payOrderListener.onPay(payStatus, deviceNum, 1, null)
    }

    fun getOrderCallback() = orderCallback

    fun getDeviceForService() = cachedDeviceForService

    /**
     * Optional fields keep the bean defaults: the force-buy flag is computed only when
     * forceBuyCloudStorage is set and is true just for strict IPC or NVR devices, and deviceNum is
     * sent only on renewal; the JSON goes inside a single-quoted JavaScript string passed to
     * postDeviceInfo, and null or empty JSON sends nothing.
     */
    fun postDeviceInfo5(webView: WebView) {
        val cloudMealInfoBean = CloudMealInfoBean().apply {
            isShowAgreement = false
            lastPurchaseProductId = this@AiAnalysisWebClient.lastPurchaseProductId?.toString()
            if (this@AiAnalysisWebClient.forceBuyCloudStorage) {
                isForceBuyCloudStorage = getDeviceForService().isStrictIPCDevice() || getDeviceForService().isStrictNVRDevice()
            }
            if (this@AiAnalysisWebClient.isRenewal) {
                deviceNum = this@AiAnalysisWebClient.deviceNum.toString()
            }
        }
        TPGson.toJson(cloudMealInfoBean)?.let {
            if (it.isNotEmpty()) webView.loadUrl("javascript:postDeviceInfo('$it')")
        }
    }

    fun trackAiAnalysisEvent(status: Int) {
        // Nothing is recorded for signed-out users.
        if (AppState.accountService.isLoggedIn()) {
            val functionName = activity.getString(if (menuMode) StringRes.menu_ai_analysis else StringRes.service_ai_analysis)
            // enid falls back to an empty string when no entrance value was stored.
            val properties = hashMapOf(
                "enid" to SPUtils.getString(activity, "ai_analysis_entrance_event", ""),
                "hasAiAnalysis" to hasAiAnalysisMeal.toString()
            )
            // Device properties are added only for new purchases; e.g. a non-renewal type-0
            // battery doorbell gets both dety=ipc and devSubType=batteryDoorbell.
            if (!isRenewal && (getDeviceForService().getType() == 0)) {
                properties["dety"] = "ipc"
            }
            if (!isRenewal && getDeviceForService().isBatteryDoorbell()) {
                properties["devSubType"] = "batteryDoorbell"
            }
            DataRecordUtils.trackPayEvent(activity, functionName, status, properties)
        }
    }

    fun setMealCallback(mealCallback: MealCallback?) {
        this.mealCallback = mealCallback
    }

    fun setServiceInfo(serviceInfo: CloudStorageServiceInfo?) {
        this.serviceInfo = serviceInfo
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Runs on every finished load, including reloads, and loads the pay script before
        // postDeviceInfo5 posts its data.
        view.loadUrl(CloudServiceHelper.getPayJsScript())
        postDeviceInfo5(view)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Only meal-select activities have a fallback page; other hosts just get the default error
        // handling. Sub-resource errors leave the page as it is.
        if (request.isForMainFrame && activity is BaseMealSelectActivity<*>) {
            activity.showFallbackPage()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        return if (uri != null && handleJsUri(uri)) {
            true
        } else super.shouldOverrideUrlLoading(view, request)
    }
}
