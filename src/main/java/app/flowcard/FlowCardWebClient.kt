package app.flowcard

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import resources.ResIds
import app.res.StringRes
import app.res.ViewIds

import app.cloudstorage.CloudStorageOrderManager

import app.velnodor.hasActivePromoPackage
import app.velnodor.hasActivePromoService
import app.velnodor.hasLifetimeAllowedService
import app.velnodor.hasSpecialPackageService
import app.velnodor.isCloudDeviceAvailable
import app.velnodor.isCloudDeviceSupported
import app.velnodor.isLimitedPackageId
import app.velnodor.isPortraitOrientation
import app.velnodor.isSpecialPackageId

import app.devicehelper.UiHelper

import cloudservice2.OrderCallback
import cloudservice2.PayOrderListener

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanForChooseDevice
import com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity
import com.jaltatia.uifoundation.view.TitleBar

import kotlinx.coroutines.CoroutineScope

import org.json.JSONArray
import org.json.JSONObject

import tracelog.MethodTrace

/**
 * cardType picks both the page path in buildUrl (11, 12 or 13) and the tips page; flowCardInfos is
 * read by the bridge handlers and shrunk by ProductCheckAction.
 */
internal class FlowCardWebClient(
    private val activity: Activity,
    webView: WebView,
    private val coroutineScope: CoroutineScope,
    private val flowCardInfos: ArrayList<FlowCardInfoBeanForChooseDevice>,
    private val cardType: Int,
    private val payOrderListener: PayOrderListener
) : WebViewClient() {

    /**
     * When set, selectBatchProduct passes it the cloud device IDs and a continuation that runs the
     * product check, and the listener decides if and when to call it; when null the check runs at
     * once.
     */
    var batchSelectListener: ((List<String>, () -> Unit) -> Unit)? = null

    /**
     * The default submits the order bean through CloudStorageOrderManager in the given coroutine
     * scope; being a var, it can be replaced.
     */
    var orderCallback = OrderCallback { bean, responseCallback ->
        CloudStorageOrderManager.submitOrderAsync(coroutineScope, bean, responseCallback)
    }

    init {
        MethodTrace.begin(61879)
        // Loading starts during construction, so the page may request a product check before a
        // caller has assigned batchSelectListener.
        webView.loadUrl(buildUrl())
        // Turns off cached responses for this WebView so the page is fetched fresh.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        MethodTrace.end(61879)
    }

    /**
     * Looks up the service-side device record for a card's cloud ID; describeFailure and
     * onPageFinished both use it.
     */
    private fun queryDeviceService(cloudDeviceId: String): DeviceForService {
        MethodTrace.begin(61989)
        val service = AppState.devInfoService.getDevice(cloudDeviceId, -1, 0)
        MethodTrace.end(61989)
        return service
    }

    private fun getTipsPagePath(): String {
        // Only cardType 13 gets the flow-card tips page; every other type gets the shopping guide
        // page.
        return if (cardType == 13) "/pages/flowcard-tips.html" else "/pages/shoppingGuideAipaas.html"
    }

    /**
     * Returns a localized reason why the card cannot take productId, or an empty string when it
     * can, and callers test for that empty string. In each else-if chain the first matching check
     * wins, so reordering branches changes which reason is shown.
     */
    private fun describeFailure(productId: Int, info: FlowCardInfoBeanForChooseDevice): String {
        MethodTrace.begin(61984)
        val reason = if (info.isPortraitOrientation()) {
            if (info.hasLifetimeAllowedService(false)) {
                activity.getString(StringRes.REASON_LIFETIME_UNLIMITED_PACKAGE)
            } else if (info.hasActivePromoService(false) && isSpecialPackageId(productId)) {
                activity.getString(StringRes.REASON_REPEAT_PURCHASE)
            } else if (isCloudDeviceAvailable(info.cloudDeviceId) && isLimitedPackageId(productId)) {
                activity.getString(StringRes.REASON_CLOUD_SERVICE)
            } else if (isCloudDeviceSupported(info.cloudDeviceId) && isLimitedPackageId(productId)) {
                activity.getString(StringRes.REASON_AI_ANALYSIS_SERVICE)
            } else if (!queryDeviceService(info.cloudDeviceId).isSupportAPPSpecific() && isLimitedPackageId(productId)) {
                activity.getString(StringRes.REASON_NOT_SUPPORT_APP_SPECIFIC)
            } else {
                val packageTotal = info.packageList.sumOf { it.number }
                val bagTotal = info.bagList.sumOf { it.number }
                // Example: package numbers 100 and 100 plus a bag of 100 give 300, which returns
                // REASON_BAG_MAX, while a total of 299 returns an empty string.
                if (packageTotal + bagTotal == 300) {
                    activity.getString(StringRes.REASON_BAG_MAX)
                } else {
                    ""
                }
            }
        } else if (productId == 128) {
            if (TextUtils.equals(info.supplier, "yiyuan")) {
                activity.getString(StringRes.REASON_OPEN_UNSUPPORTED)
            } else if (info.hasActivePromoService(false)) {
                activity.getString(StringRes.REASON_OPEN_REPEAT_PURCHASE)
            } else if (isCloudDeviceAvailable(info.cloudDeviceId)) {
                activity.getString(StringRes.REASON_OPEN_CLOUD_SERVICE)
            } else if (isCloudDeviceSupported(info.cloudDeviceId)) {
                activity.getString(StringRes.REASON_OPEN_AI_ANALYSIS_SERVICE)
            } else if (info.packageList.size == 6) {
                activity.getString(StringRes.REASON_OPEN_PACKAGE_MAX)
            } else {
                ""
            }
        } else if (productId != 111 && productId != 130) {
            if (info.packageList.size == 6) {
                activity.getString(StringRes.REASON_OPEN_PACKAGE_MAX)
            } else {
                ""
            }
        } else if (info.hasSpecialPackageService()) {
            activity.getString(StringRes.REASON_OPEN_YEAR_PACKAGE)
        } else {
            if (info.bagList.sumOf { it.number } == 300) {
                activity.getString(StringRes.REASON_OPEN_BAG_MAX)
            } else {
                ""
            }
        }
        MethodTrace.end(61984)
        return reason
    }

    private fun buildUrl(): String {
        MethodTrace.begin(61935)
        // An unknown cardType gives an empty path. With three cards the result is the security
        // base URL plus path and "?devicenum=3".
        val urlPath = when (cardType) {
            11 -> "/flowcard/batchrechargev2"
            12 -> "/flowcard/batchpurchasev2"
            13 -> "/flowcard/batchrechargev3"
            else -> ""
        }
        val result = "${CloudServiceHelper.getSecurityUrl()}$urlPath?devicenum=${flowCardInfos.size}"
        MethodTrace.end(61935)
        return result
    }

    private fun handleJsUri(uri: Uri, view: WebView): Boolean {
        MethodTrace.begin(61903)
        // Non-js schemes return false so shouldOverrideUrlLoading lets the WebView load them
        // normally.
        if (uri.scheme != "js") {
            MethodTrace.end(61903)
            return false
        }
        val handled = when (uri.authority) {
            "webview" -> {
                // Parameters are read by position in URL order, not by name, matching the
                // arg1..arg4 order that _pay builds. A missing or unparsable value becomes 0.
                val keys = uri.queryParameterNames.toTypedArray()
                val itemId = uri.getQueryParameter(keys[0])?.toIntSafe() ?: 0
                val cardNum = uri.getQueryParameter(keys[1])?.toIntSafe() ?: 0
                val amount = uri.getQueryParameter(keys[2])?.toIntSafe() ?: 0

                // The upgrade dialog appears only when a fourth argument exists, the host is a
                // BaseMealSelectActivity and that argument is not "true"; for example arg4=false
                // defers onPay to the dialog's callback. The second argument is whether the first
                // card is portrait-oriented, which is false for an empty list.
                if (keys.size > 3 && activity is BaseMealSelectActivity<*> && uri.getQueryParameter(keys[3])?.toBoolean() != true) {
                    activity.showUpgradeDialogWithType({
                        payOrderListener.onPay(itemId, cardNum, amount, null)
                    }, flowCardInfos.getOrNull(0)?.let { it.isPortraitOrientation() } == true)
                } else {
                    payOrderListener.onPay(itemId, cardNum, amount, null)
                }
                true
            }

            "bottomClick" -> {
                val keys = uri.queryParameterNames.toTypedArray()
                // The bridge URL-encodes message.url and getQueryParameter decodes it; with no
                // parameters or a null value the tips page is opened instead.
                val url = if (keys.isNotEmpty()) uri.getQueryParameter(keys[0]) else "${CloudServiceHelper.getSecurityUrl()}${getTipsPagePath()}"
                ReadWebViewActivity.start(activity, url ?: "${CloudServiceHelper.getSecurityUrl()}${getTipsPagePath()}", "", ResIds.BATCH_SELECT_BOTTOM, false)
                true
            }

            "agreement" -> {
                CloudServiceAgreementActivity.launch(activity, 9)
                true
            }

            "backToSelectDevice" -> {
                // Leaves the page through the activity's normal back handling.
                activity.onBackPressed()
                true
            }

            "selectBatchProduct" -> {
                val action = ProductCheckAction(uri, view)
                // The let yields Unit when a listener exists and null otherwise, so the == null
                // test runs the check directly only without a listener.
                if (batchSelectListener?.let { listener ->
                    listener.invoke(flowCardInfos.map { it.cloudDeviceId }) { action() }
                    Unit
                } == null) {
                    action()
                }
                true
            }
            else -> false
        }
        MethodTrace.end(61903)
        return handled
    }

    private fun injectDeviceInfo(view: WebView, info: String) {
        MethodTrace.begin(61929)
        // Escape so the JSON stays inside the single-quoted JavaScript string
        val escaped = info.replace("\\", "\\\\").replace("'", "\\'")
        // Calls the page's postDeviceInfo with a JSON string; both the initial device info and the
        // product-check result travel this way.
        view.loadUrl("javascript:postDeviceInfo('$escaped')")
        MethodTrace.end(61929)
    }

    override fun onPageFinished(view: WebView, url: String) {
        MethodTrace.begin(61925)
        super.onPageFinished(view, url)

        // Expose a window.android bridge whose calls navigate to js:// URLs handled in handleJsUri
        view.loadUrl(
            "javascript:var android = window.android ={ " +
                "pay : _pay, " +
                "openAgreement : _openAgreement, " +
                "bottomClick : _bottomClick, " +
                "toast : _toast, " +
                "selectBatchProduct : _selectBatchProduct, " +
                "backToSelectDevice : _backToSelectDevice" +
                "}; function _pay(message) { " +
                "console.log(message);   " +
                "window.location.href       = \"js://webview?arg1=\"" + " + message.payType + \"&arg2=\" + message" +
                ".itemId + \"&arg3=\" +message.amount + \"&arg4=\" + message.isAgree;" +
                "} function _openAgreement()  {" +
                "window.location.href       = \"js://agreement\"} " +
                "function _toast(message) {" +
                "window.location.href       = \"js://toast?arg1=\" + message.toastName + \"&arg2=\" + message.toastText;" +
                "} function _selectBatchProduct(info) {" +
                "window.location.href       = \"js://selectBatchProduct?arg1=\" + info.productID;" +
                "} function _backToSelectDevice()  {" +
                "window.location.href       = \"js://backToSelectDevice\"} " +
                "function _bottomClick(message)  {" +
                "window.location.href = \"js://bottomClick?arg1=\" + encodeURIComponent(message.url);" +
                "}",
        )

        // Example payload with no special device:
        // {"isShowAgreement":true,"isSupportAPPSpecific":false}; deviceType is added only when the
        // first card's device passes isOblaVik.
        val deviceInfo = JSONObject()
        deviceInfo.put("isShowAgreement", true)

        val firstDevice = flowCardInfos.getOrNull(0)
        // With no cards the lookup is made with an empty cloud ID.
        val deviceForService = queryDeviceService(firstDevice?.cloudDeviceId ?: "")
        if (deviceForService.isOblaVik()) {
            deviceInfo.put("deviceType", UiHelper.getSolarPowerType())
        }

        // any stops at the first supporting device, so lookups run per card only until one returns
        // true.
        val supportSpecific = flowCardInfos.any { queryDeviceService(it.cloudDeviceId).isSupportAPPSpecific() }
        deviceInfo.put("isSupportAPPSpecific", supportSpecific)

        injectDeviceInfo(view, deviceInfo.toString())
        MethodTrace.end(61925)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        MethodTrace.begin(61888)
        // A null URL or any URI that handleJsUri rejects goes to the default WebViewClient
        // behaviour.
        return if (request.url?.let { handleJsUri(it, view) } == true) {
            MethodTrace.end(61888)
            true
        } else {
            val result = super.shouldOverrideUrlLoading(view, request)
            MethodTrace.end(61888)
            result
        }
    }

    private inner class ProductCheckAction(
        private val uri: Uri,
        private val view: WebView?
    ) {
        private fun sendBatchCheck() {
            MethodTrace.begin(61846)
            val keys = uri.queryParameterNames.toTypedArray()
            if (keys.isNotEmpty()) {
                val productId = uri.getQueryParameter(keys[0])?.toIntSafe() ?: 0
                val supportList = JSONArray()
                val unsupportList = JSONArray()
                // Iterating over a copy lets the loop remove rejected cards from flowCardInfos
                // without a ConcurrentModificationException.
                val pendingInfos = ArrayList<FlowCardInfoBeanForChooseDevice>().apply { addAll(flowCardInfos) }

                for (info in pendingInfos) {
                    val reason = describeFailure(productId, info)
                    // A card whose device is not in the device list is skipped entirely: it
                    // appears in neither JSON list and stays in flowCardInfos, even though its
                    // reason was already computed.
                    val deviceForList = AppState.deviceListService.getDeviceByIdAndChannel(info.cloudDeviceId, -1, 0) ?: continue
                    val deviceJson = JSONObject()
                    var alias = deviceForList.alias
                    if (deviceForList.isMultipleSIMCardDevice) {
                        // Multi-SIM devices get the card's SIM number appended so their entries
                        // can be told apart.
                        alias += " " + activity.getString(StringRes.DEVICE_SIM_NO, info.cardNum)
                    }
                    deviceJson.put("name", alias)

                    if (TextUtils.isEmpty(reason)) {
                        supportList.put(deviceJson)
                    } else {
                        deviceJson.put("reason", reason)
                        unsupportList.put(deviceJson)
                        // Rejected cards leave the shared list, so later product checks and bridge
                        // actions see only the remaining cards.
                        flowCardInfos.remove(info)
                    }
                }

                val result = JSONObject()
                result.put("supportlist", supportList)
                result.put("unsupportlist", unsupportList)
                // With a null view nothing is posted and the title is left unchanged.
                view?.let {
                    injectDeviceInfo(it, result.toString())
                    activity.findViewById<TitleBar>(ViewIds.BACK_COM)?.updateCenterText(activity.getString(StringRes.BATCH_PURCHASE))
                }
            }
            MethodTrace.end(61846)
        }

        /**
         * The operator lets callers run the check as action(), as both handleJsUri and the
         * listener continuation do.
         */
        operator fun invoke() {
            MethodTrace.begin(61849)
            sendBatchCheck()
            MethodTrace.end(61849)
        }
    }
}
