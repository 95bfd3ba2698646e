package cloudservice2

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.cloudservice.CloudServiceHelper
import app.cloudservice.AppState
import config.AppConfig
import app.res.StringRes
import app.cloudstorage.CloudStorageOrderManager
import com.jaltatia.tpserviceimplmodule.manager.AiAnalysisServiceManagerImpl
import com.google.gson.reflect.TypeToken
import com.jaltatia.gson.TPGson
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.RouterBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.bean.CloudMealInfoBean
import com.jaltatia.tpserviceimplmodule.bean.CouponBean
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.tpserviceimplmodule.bean.OrderItemBean
import com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageCouponActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import flowcard.guardWithTipsDialog
import flowcard.showFlowCardTipsIfNeeded
import app.monitor.RouterConfigManager
import app.devicehelper.UiHelper

/**
 * Serves as the WebViewClient for the given webView. The constructor itself starts the page load,
 * so buildServiceUrl and buildTimestampQuery, including any overrides of them, are consulted
 * during construction.
 */
open class CloudServiceWebView(
    webView: WebView,
    private val activity: FragmentActivity,
    private val payOrderListener: PayOrderListener,
    private val traceListener: TraceListener,
    private val serviceInfo: CloudStorageServiceInfo?,
    private val deviceType: String,
    private val deviceName: String?,
    deviceId: String?,
    private val channelId: Int,
    private val factoryDeviceModel: String,
    private val isRenewal: Boolean,
    private val isIntelligent: Boolean,
    private val isServicePage: Boolean,
    private val sourcePage: Int = -1,
    private val isPackageFlow: Boolean = false
) : WebViewClient() {

    /**
     * Returns the router entry's base_url with the query appended and records the entry's tracking
     * info. For example, base_url "B" with query "?timestamp=5&deviceType=T" gives
     * "B?timestamp=5&deviceType=T". It returns null when the bean, its params or the base_url key
     * is missing.
     */
    private class RouterBaseUrlMapper(private val query: String) : (RouterBean?) -> String? {
        override fun invoke(bean: RouterBean?): String? {
            if (bean != null && bean.params != null && bean.params.containsKey("base_url")) {
                RouterConfigManager.getInstance().saveTrackInfo(bean)
                return bean.params["base_url"] + query
            }
            return null
        }
    }

    /**
     * Holds the agreement-checkbox state from the fifth pay parameter. It is reset on every pay
     * message and reported as "protocol" in purchase tracking.
     */
    private var protocolChecked = false
    /**
     * Set by a main-frame error and consumed by the next onPageFinished, so that a failed load is
     * not also reported as a success.
     */
    private var mainFrameFailed = false
    /**
     * This flag and the next one come from the sixth and seventh pay parameters, and they decide
     * orderSubmitter's serviceType.
     */
    private var isAiAnalysisService = false
    private var selectAiAnalysis = false
    /**
     * Holds the constructor's deviceId, with null turned into an empty string by init.
     */
    private var deviceId: String = ""
    /**
     * Replaced only when selectAiAnalysis is true and the eighth parameter parses to a non-null
     * list, so it can keep items from an earlier pay message.
     */
    private var selectedOrderItems: List<OrderItemBean> = emptyList()
    /**
     * Looks up the device on first access, by which time init has set deviceId. The first access
     * is in postDeviceInfo7.
     */
    private val deviceLazy = lazy {
        AppState.devInfoService.getDevice(this.deviceId, channelId, 0)
    }
    val deviceForService: DeviceForService
        get() = deviceLazy.value

    /**
     * serviceType is 5 when isAiAnalysisService is set, otherwise 17 when selectAiAnalysis is set,
     * otherwise 0; the first flag wins. Product IDs are attached only when more than one item is
     * selected. For example, one device ID with selectAiAnalysis true and two items gives
     * serviceType 17, two product IDs and submitDeviceOrder.
     */
    val orderSubmitter = OrderCallback { order, callback ->
        val serviceType = when {
            isAiAnalysisService -> 5
            selectAiAnalysis -> 17
            else -> 0
        }
        val selectedItems = selectedOrderItems
        if (selectAiAnalysis && selectedItems.size > 1) {
            order.setIsSelectAiAnalysisMeal(selectAiAnalysis)
            order.setProductIDs(selectedItems.map { it.productId }.toIntArray())
        }
        // A missing cached service info counts as false.
        order.setHasAiAnalysisMeal(
            AiAnalysisServiceManagerImpl.getCachedServiceInfo(this.deviceId, channelId)?.isActive() ?: false
        )
        if (order.getDeviceIDs().size > 1) {
            CloudStorageOrderManager.submitOrder(order, serviceType, callback)
        } else {
            CloudStorageOrderManager.submitDeviceOrder(order, serviceType, callback)
        }
    }

    /**
     * The four flags below are read once in init, so later changes in AppConfig or AppState are
     * not reflected for this instance.
     */
    private val isFreeTrialAvailable: Boolean
    private val isPrepaid: Boolean
    private val productIds: List<String>
    private val isReady: Boolean
    private val serviceUri: Uri

    init {
        this.deviceId = deviceId ?: ""
        // serviceUri is parsed from the exact string that is loaded, so isServiceOrigin accepts
        // the loaded page and any page sharing its scheme and authority.
        val serviceUrl = getServiceUrl()
        serviceUri = Uri.parse(serviceUrl)
        webView.loadUrl(serviceUrl)
        isFreeTrialAvailable = AppConfig.isAgreementEnabled()
        isPrepaid = AppState.isTrackingEnabled
        productIds = AppState.sessionIds.map { it.toString() }
        isReady = true
    }

    fun getIsServiceType(): Boolean = isServicePage

    fun getIsSelectAiAnalysis(): Boolean = selectAiAnalysis

    fun getIsAiService(): Boolean = isAiAnalysisService

    fun getIsPackageFlow(): Boolean = isPackageFlow

    /**
     * Records tracking before handing the purchase to the listener, always with 1 as the third
     * argument.
     */
    private fun submitPayment(agree: Int, productID: Int, deviceType: String?) {
        recordPurchaseClick(agree, productID)
        payOrderListener.onPay(agree, productID, 1, deviceType)
    }

    /**
     * Reads the value of the first query parameter whatever its name. "AI" gives 5, "AIAnalysis"
     * gives 14, and anything else, including no parameter, gives 1.
     */
    private fun handleAgreementLink(url: Uri) {
        val agreementType = when {
            TextUtils.equals(url.getQueryParameter(url.getQueryParameterNames().toTypedArray().getOrElse(0) { "" }), "AI") -> 5
            TextUtils.equals(url.getQueryParameter(url.getQueryParameterNames().toTypedArray().getOrElse(0) { "" }), "AIAnalysis") -> 14
            else -> 1
        }
        CloudServiceAgreementActivity.launch(activity, agreementType)
    }

    private fun handleTurnToPage(url: Uri) {
        // Parameters are read by position: page name, then productID, productName and a count. An
        // empty page name or an unknown one does nothing.
        val params = url.getQueryParameterNames().toTypedArray()
        val turnToPage = if (params.isNotEmpty()) url.getQueryParameter(params[0]) else null
        if (!TextUtils.isEmpty(turnToPage) && turnToPage != null) {
            when (turnToPage) {
                "useVoucher" -> {
                    if (activity is CloudServiceActivity) {
                        // Defaults when parameters are absent: productID 59, an empty name and 0.
                        // This case runs only inside CloudServiceActivity.
                        val productID = if (params.size > 1) TPTransformUtils.stringToInt(url.getQueryParameter(params[1])) else 59
                        val productName = if (params.size > 2) url.getQueryParameter(params[2]) else ""
                        val salesID = if (params.size > 3) TPTransformUtils.stringToInt(url.getQueryParameter(params[3])) else 0
                        val items = ArrayList<CouponBean>(salesID)
                        val couponGroupBean = CouponGroupBean(productID, productName, 3, deviceId, channelId, null, null, items)
                        (activity as CloudServiceActivity).useCoupon(couponGroupBean)
                    }
                }
                "allMenulist" -> {
                    recordAllPackageClick()
                    val isSmartPlan = isSmartPlanDefault()
                    // Smart-plan hosts open on tab 15 and others on tab 0. The same value is
                    // passed for both tab arguments, with entry 7.
                    val defaultMealTabType = if (isSmartPlan) 15 else 0
                    MealSelectActivity.startWithPageTypeAndPayEntry(activity, deviceId, channelId, defaultMealTabType, defaultMealTabType, 7)
                }
                "allvoucherlist" -> {
                    CloudStorageCouponActivity.start(activity, 0, deviceId, channelId)
                }
            }
        }
    }

    /**
     * Pays only after the refund dialog is confirmed. When the host is not a
     * BaseMealSelectActivity, nothing happens.
     */
    private fun purchaseOnMealSelect(agree: Int, productID: Int, deviceType: String?) {
        if (activity is BaseMealSelectActivity<*>) {
            (activity as BaseMealSelectActivity<*>).showRefundDialog(
                BaseMealSelectActivity.ConfirmCallback { submitPayment(agree, productID, deviceType) }
            )
        }
    }

    /**
     * The purchase-tips dialog comes first. On a meal-select host, a confirm goes through
     * dispatchPurchase, which adds the refund dialog for long-term services. On
     * CloudServiceActivity a confirm pays directly. Any other host does nothing.
     */
    private fun confirmPurchase(agree: Int, productID: Int, deviceType: String?, isLongTerm: Boolean) {
        if (activity is BaseMealSelectActivity<*>) {
            showPurchaseTips { dispatchPurchase(isLongTerm, agree, productID, deviceType) }
        } else if (activity is CloudServiceActivity) {
            showPurchaseTips { submitPayment(agree, productID, deviceType) }
        }
    }

    private fun dispatchPurchase(isLongTerm: Boolean, agree: Int, productID: Int, deviceType: String?) {
        if (isLongTerm) {
            purchaseOnMealSelect(agree, productID, deviceType)
        } else {
            submitPayment(agree, productID, deviceType)
        }
    }

    // webView 重定向
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest): Boolean {
        val uri = request.url
        if ("js" == uri.scheme && !isServiceOrigin(webView?.url)) {
            return true
        }
        if (handleJsUri(uri)) {
            return true
        }
        return super.shouldOverrideUrlLoading(webView, request)
    }

    private fun isServiceOrigin(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        return !TextUtils.isEmpty(uri.authority) &&
            TextUtils.equals(uri.scheme, serviceUri.scheme) &&
            TextUtils.equals(uri.authority, serviceUri.authority)
    }

    // Handles the js:// navigations raised by the bridge script injected in onPageFinished
    private fun handleJsUri(uri: Uri): Boolean {
        if ("js" != uri.scheme) {
            return false
        }
        val host = uri.authority
        if (TextUtils.isEmpty(host)) {
            return false
        }
        when (host) {
            "agreement" -> {
                handleAgreementLink(uri)
                return true
            }
            "webview" -> {
                // Parameters are positional, in the bridge's order arg1 to arg8: payType, itemId,
                // amount, deviceType, isAgree, isAI, isAiAnalysis, itemList. With three or fewer,
                // the message is consumed and nothing is bought.
                val params = uri.getQueryParameterNames().toTypedArray()
                if (params.size <= 3) {
                    return true
                } else {
                    val agree = TPTransformUtils.stringToInt(uri.getQueryParameter(params[0]))
                    val productID = TPTransformUtils.stringToInt(uri.getQueryParameter(params[1]))
                    val deviceType = uri.getQueryParameter(params[3])
                    // These flags are reset so that a short message does not inherit values from
                    // the previous one. selectedOrderItems is not reset.
                    isAiAnalysisService = false
                    selectAiAnalysis = false
                    protocolChecked = false
                    if (params.size > 5) {
                        // parseBoolean yields true only for "true", ignoring case, so a value of
                        // "undefined" or a missing one counts as false.
                        isAiAnalysisService = java.lang.Boolean.parseBoolean(uri.getQueryParameter(params[5]))
                    }
                    if (params.size > 6) {
                        selectAiAnalysis = java.lang.Boolean.parseBoolean(uri.getQueryParameter(params[6]))
                    }
                    if (selectAiAnalysis && params.size > 7) {
                        val items = TPGson.fromJson<List<OrderItemBean>>(uri.getQueryParameter(params[7]), object : TypeToken<List<OrderItemBean>>() {}.type)
                        if (items != null) {
                            selectedOrderItems = items
                        }
                    }
                    // When the flow-card tip is shown the purchase stops here, though the flags
                    // above have already been updated.
                    if (showFlowCardTipsIfNeeded(activity, deviceId, activity.getSupportFragmentManager())) {
                        return true
                    }
                    // The service counts as long term only if its state is not 3 and more than 365
                    // days remain. For example, 366 days counts and 365 does not.
                    val isLongTerm = serviceInfo != null && serviceInfo.getState() != 3 && serviceInfo.getRemainDay() > 365L
                    if (params.size > 4) {
                        protocolChecked = java.lang.Boolean.parseBoolean(uri.getQueryParameter(params[4]))
                    }
                    // When isAgree is sent and is false, the tips dialog must be confirmed first.
                    // When it is true or absent, payment proceeds below.
                    if (params.size > 4 && !protocolChecked) {
                        confirmPurchase(agree, productID, deviceType, isLongTerm)
                        return true
                    }
                    // A long-term service needs the refund dialog, state 3 is guarded by the
                    // flow-card tips dialog, and every other case pays at once.
                    if (isLongTerm) {
                        purchaseOnMealSelect(agree, productID, deviceType)
                    } else if (serviceInfo != null && serviceInfo.getState() == 3) {
                        guardWithTipsDialog(activity, deviceId, activity.getSupportFragmentManager()) {
                            submitPayment(agree, productID, deviceType)
                        }
                    } else {
                        submitPayment(agree, productID, deviceType)
                    }
                    return true
                }
            }
            "bottomClick" -> {
                CloudServiceAgreementActivity.launchWithFlowCard(activity, 2, isPackageFlow)
                return true
            }
            "turnToPage" -> {
                handleTurnToPage(uri)
                return true
            }
            else -> return false
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // The failure flag is read and cleared first, so each failure suppresses only the success
        // report of its own load.
        val failed = mainFrameFailed
        mainFrameFailed = false
        // Pages off the service origin still report success but get neither the bridge nor the
        // device info.
        if (!isServiceOrigin(url)) {
            if (!failed) traceListener.onPageLoadResult(0, null)
            return
        }
        // Injects the window.android bridge that turns page calls into js:// navigations
        if (isServicePage) {
            // The arg1 to arg8 order here must match the positional reads in handleJsUri. Only
            // this service-page bridge defines turnToPage and bottomClick.
            view.loadUrl("javascript:var android = window.android = { pay : _pay, openAgreement : _openAgreement, turnToPage : _turnToPage , bottomClick : _bottomClick}; function _pay(message) { console.log(message);   window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" + message.amount + \"&arg4=\" + message.deviceType + \"&arg5=\" + message.isAgree + \"&arg6=\" + message.isAI + \"&arg7=\" + message.isAiAnalysis + \"&arg8=\" + JSON.stringify(message.itemList);} function _openAgreement(message) { console.log(message);   window.location.href       = \"js://agreement?arg1=\" + message.agreeType;} function _turnToPage(message) { console.log(message);   window.location.href       = \"js://turnToPage?arg1=\" + message.pageName + \"&arg2=\" + message.productID + \"&arg3=\" + message.productName + \"&arg4=\" + message.amount;} function _bottomClick()  {window.location.href       = \"js://bottomClick\"}")
        } else {
            view.loadUrl("javascript:var android = window.android = { pay : _pay, openAgreement : _openAgreement  }; function _pay(message) { console.log(message);   window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" + message.amount + \"&arg4=\" + message.deviceType + \"&arg5=\" + message.isAgree + \"&arg6=\" + message.isAI + \"&arg7=\" + message.isAiAnalysis + \"&arg8=\" + JSON.stringify(message.itemList);} function _openAgreement(message) { console.log(message);   window.location.href       = \"js://agreement?arg1=\" + message.agreeType;}")
        }
        // Success is reported after the bridge is injected, and device info is then posted into
        // the page.
        if (!failed) traceListener.onPageLoadResult(0, null)
        postDeviceInfo7(view)
    }

    /**
     * A main-frame error reports its own code and description to the trace listener instead of the
     * success report.
     */
    override fun onReceivedError(webView: WebView?, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(webView, request, error)
        // Only main-frame failures are handled, so subresource errors neither switch to the
        // fallback nor mark the page as failed. Error code -2 does not switch the meal-select page
        // to its fallback; every other main-frame error does.
        if (request.isForMainFrame) {
            if (error.getErrorCode() != -2 && activity is BaseMealSelectActivity<*>) {
                (activity as BaseMealSelectActivity<*>).showFallbackPage()
            }
            mainFrameFailed = true
            traceListener.onPageLoadResult(error.getErrorCode(), error.getDescription().toString())
        }
    }

    /**
     * Meal-select hosts use a string resource, and other hosts use their PageRecord annotation.
     * The result is empty when neither applies, and recordPurchaseClick then skips tracking.
     */
    private fun getPageName(): String {
        var pageName = ""
        if (activity is BaseMealSelectActivity<*>) {
            pageName = activity.getString(StringRes.meal_selection_page)
        } else {
            val pageRecord = activity.javaClass.getAnnotation(PageRecord::class.java)
            if (pageRecord != null) {
                pageName = pageRecord.name ?: ""
            }
        }
        return pageName
    }

    /**
     * Tracks only for logged-in users on a named page. The second argument reaches
     * buildTrackParams and ends up as "serviceType".
     */
    private fun recordPurchaseClick(productID: Int, salesID: Int) {
        if (AppState.accountService.isLoggedIn()) {
            val name = getPageName()
            if (!TextUtils.isEmpty(name)) {
                DataRecordUtils.trackPayEvent(activity, name, productID, buildTrackParams(true, salesID))
            }
        }
    }

    private fun recordAllPackageClick() {
        if (AppState.accountService.isLoggedIn()) {
            DataRecordUtils.trackEventOnActivity(activity.getString(StringRes.all_package_click), activity, buildTrackParams(false, -1))
        }
    }

    /**
     * The device is looked up with channel -1 rather than channelId. "protocol" is added only for
     * purchases when the free-trial flag is set, and "fromPage" only when the name is non-empty.
     * recordAllPackageClick passes -1 as the type.
     */
    private fun buildTrackParams(isPurchase: Boolean, type: Int): HashMap<String, String> {
        val iCloudStorageService = AppState.devInfoService
        val deviceForService = iCloudStorageService.getDevice(deviceId, -1, 0)
        return CloudServiceHelper.getDeviceParams(deviceForService, true) { params ->
            if (isFreeTrialAvailable && isPurchase) {
                params.put("protocol", protocolChecked.toString())
            }
            val isIntelligentBean = isIntelligent && isSmartPlanDefault()
            params.put("isIntelligent", isIntelligentBean.toString())
            val serviceTypeName = CloudServiceHelper.getServiceTypeName(sourcePage)
            if (serviceTypeName.length > 0) {
                params.put("fromPage", serviceTypeName.toString())
            }
            params.put("isDevSupAiAnalysis", deviceForService.isSupportAIAnalysisInAccount().toString())
            val state = AiAnalysisServiceManagerImpl.getCachedServiceInfo(deviceId, channelId)
            params.put("hasAiAnalysis", (state?.isActive() ?: false).toString())
            params.put("serviceType", type.toString())
            params.put("isSelectAiAnalysis", getIsSelectAiAnalysis().toString())
        }
    }

    /**
     * With no serviceInfo, no dialog is shown and the callback never runs, so no payment follows.
     * Button index 2 confirms and 1 cancels. Either button closes the dialog, and only 2 runs the
     * callback.
     */
    private fun showPurchaseTips(callback: BaseMealSelectActivity.ConfirmCallback) {
        if (serviceInfo == null) {
            return
        }
        // The agreement text uses type 5 for the AI analysis service and the service's own type
        // otherwise.
        val serviceType = if (isAiAnalysisService) 5 else serviceInfo.getServiceType()
        TipsDialog.newInstance(
            activity.getString(StringRes.purchase_tips_title),
            UiHelper.buildAgreementSpan(activity, serviceType, false),
            false,
            false
        ).addButton(2, activity.getString(StringRes.purchase_tips_confirm))
            .addButton(1, activity.getString(StringRes.purchase_tips_cancel))
            .setOnClickListener { index, dialog ->
                dialog.dismiss()
                if (2 == index) {
                    callback.onConfirm()
                }
            }
            .show(activity.getSupportFragmentManager(), CLASS_NAME)
    }

    private fun getServiceUrl(): String {
        // Delegates to the overridable builder.
        return buildServiceUrl()
    }

    /**
     * Produces "?timestamp=<GMT millis>&deviceType=<type>". The timestamp makes each load's URL
     * different.
     */
    open fun buildTimestampQuery(): String {
        return "?timestamp=" +
            TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() +
            "&deviceType=" + deviceType
    }

    /**
     * The cached map takes priority. If it has the key but the mapper returns null, the result is
     * null and the live map is not consulted.
     */
    private fun resolveRouterUrl(buildQuery: String): String? {
        val mapper = RouterBaseUrlMapper(buildQuery)
        val cached = RouterConfigManager.getInstance().getCachedRouterMap()
        if (cached != null && cached.containsKey("purchase_cloud_storage")) {
            return mapper.invoke(cached.get("purchase_cloud_storage"))
        }
        val live = RouterConfigManager.getInstance().getRouterMap()
        if (live != null && live.containsKey("purchase_cloud_storage")) {
            return mapper.invoke(live.get("purchase_cloud_storage"))
        }
        return null
    }

    open fun buildServiceUrl(): String {
        val query = buildTimestampQuery()
        val routerUrl = resolveRouterUrl(query)
        // A null or empty router URL falls back to one of four fixed bases, chosen by
        // isServicePage and isPackageFlow, with the same query appended.
        return if (routerUrl != null && !routerUrl.isEmpty()) {
            routerUrl
        } else {
            val base = if (isServicePage) {
                if (isPackageFlow) "https://security.store.example/pages/tcss/serviceforflow.html" else "https://security.store.example/cloudstorage/service"
            } else {
                if (isPackageFlow) "https://security.store.example/pages/tcss/packageforflow.html" else "https://security.store.example/pages/order-type-3.html"
            }
            base + query
        }
    }

    /**
     * Lets subclasses adjust the payload before it is serialised. The default returns it
     * unchanged.
     */
    open fun prepareMealInfo(mealInfoBean: CloudMealInfoBean): CloudMealInfoBean {
        return mealInfoBean
    }

    /**
     * Controls the meal tab chosen, the "isIntelligent" tracking value and whether productId is
     * sent in the device info.
     */
    open fun isSmartPlanDefault(): Boolean = false

    private fun postDeviceInfo7(webView: WebView) {
        val multChannel = deviceForService
        var channelCount: Int? = null
        // channelCount is set only for multi-sensor IPC devices and stays null otherwise. The same
        // condition picks "multi" for doorbellScene below.
        if (multChannel.isIPC() && multChannel.isSupportMultiSensor()) {
            channelCount = multChannel.getChannelList()?.size
        }
        val dualType = if (multChannel.isDoorbellDualDevice()) "dualDoorbell" else ""
        val doorbellScene = if (multChannel.isIPC() && multChannel.isSupportMultiSensor()) "multi" else "other"
        val needRefresh = isIntelligent && AppState.isPendingRefresh
        // productId is sent only for an expired service whose smart-cloud flag matches
        // isSmartPlanDefault, and it is null otherwise.
        val productId = if (isReady && serviceInfo != null && serviceInfo.isExpired() && serviceInfo.isSmartCloudStorageService() == isSmartPlanDefault()) serviceInfo.getProductID()?.toString() else null
        val deviceInfo = CloudMealInfoBean(
            deviceName,
            serviceInfo != null && !serviceInfo.hasService(),
            TPAppsUtils.getAppVersionName(BaseApplication.getInstance()),
            deviceId,
            AppState.accountService.getToken(),
            doorbellScene,
            null,
            channelId.coerceAtLeast(0),
            factoryDeviceModel,
            isRenewal,
            isFreeTrialAvailable,
            channelCount,
            false,
            dualType,
            null,
            needRefresh,
            isPrepaid,
            productId,
            productIds,
            if (isServicePage) java.lang.Boolean.valueOf(isReady) else null,
            multChannel.isSupportAIAnalysisInAccount()
        )
        // The payload is serialised only after the subclass hook has run.
        val info = prepareMealInfo(deviceInfo)
        val json = TPGson.toJson(info)
        if (!json.isNullOrEmpty()) {
            // JSON is passed to the page as a quoted JavaScript string literal.
            val quoted = org.json.JSONObject.quote(json).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
            // The page must define postDeviceInfo for this call to take effect. The call's result
            // is ignored.
            webView.evaluateJavascript("postDeviceInfo($quoted)", null)
        }
    }

    companion object {
        @JvmField
        val CLASS_NAME: String = CloudServiceWebView::class.java.name
    }
}
