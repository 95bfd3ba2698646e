package app.flowcard

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.async.ResponseCallback
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import res.ResourceIds
import app.res.StringRes
import app.cloudstorage.CloudStorageOrderManager
import app.velnodor.countActivePackages
import app.velnodor.getTotalBagNumber
import app.velnodor.hasActivePromoService
import app.velnodor.hasMonthlySubscription
import app.velnodor.hasSpecialPackageService
import app.velnodor.isCloudDeviceAvailable
import app.velnodor.isCloudDeviceSupported
import app.velnodor.isCommonPackageId
import app.velnodor.isLimitedPackageId
import app.velnodor.isPortraitOrientation
import app.velnodor.isPromoPackageId
import app.velnodor.isSpecialPackageId
import app.devicehelper.UiHelper
import cloudservice2.OrderCallback
import cloudservice2.PayOrderListener
import cloudservice2.TraceListener
import com.google.gson.JsonObject
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import tracelog.MethodTrace
import config.AppConfig
import java.util.HashMap

/**
 * The webView parameter is not kept as a field and is used only by init to load the page.
 * serviceType 8 takes the recharge-list branch everywhere. Any other value takes the ICCID or
 * purchase-list branches in handleJsUri and submitOrder, and gets an empty URL from buildUrl.
 */
class FlowCardWebViewClient(
    webView: WebView,
    private val iccId: String?, private val packageNum: Int,
    private val activity: CommonBaseActivity<*>,
    private val payOrderListener: PayOrderListener,
    private val traceListener: TraceListener,
    private val serviceType: Int,           // 8 or 9, selects the page and the order type
    private val supplier: String?,          // "xiaoshui" gets its own purchase list; null means "yiyuan"
    private val infoBean: FlowCardInfoBean,
    private val cloudDeviceId: String,
    private val isRenewal: Boolean
) : WebViewClient() {

    /**
     * init runs before the property initializers of pendingIccId and orderCallback, which are
     * declared below it, so buildUrl must not read either of them.
     */
    init {
        MethodTrace.enter(63256)
        webView.loadUrl(buildUrl())
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        MethodTrace.exit(63256)
    }

    companion object

    // ===== URL Construction =====

    /**
     * Build the WebView URL based on service type and conditions.
     */
    private fun buildUrl(): String {
        MethodTrace.enter(63447)
        val timExtendCloudDevice = AppState.devInfoService.getDevice(
            cloudDeviceId, -1, 0)
        // Any serviceType other than 8 or 9 produces an empty string, which is still passed to
        // loadUrl.
        val url = when (serviceType) {
            8 -> {
                // Landscape cards get rechargelistv2. Portrait cards get rechargelistv3 when
                // renewing or when the device reports isOblaVik, and AppState.rechargeListUrl
                // otherwise. For example, packageNum 2 with a null supplier and 3 bags gives
                // "...?packageNum=2&canbuy365=true&supplier=yiyuan&isContinue=false&flowNum=3"
                // when canBuy365 is true and the continue option is off. isContinue is true only
                // when the card has no active promo service and AppConfig enables continuing.
                val base = if (!infoBean.isPortraitOrientation()) {
                    CloudServiceHelper.getSecurityUrl() + "/flowcard/rechargelistv2"
                } else if (isRenewal || timExtendCloudDevice.isOblaVik()) {
                    CloudServiceHelper.getSecurityUrl() + "/flowcard/rechargelistv3"
                } else {
                    AppState.rechargeListUrl
                }
                "$base?packageNum=$packageNum" +
                "&canbuy365=${canBuy365()}" +
                "&supplier=${supplier ?: "yiyuan"}" +
                "&isContinue=${!infoBean.hasActivePromoService(false) && AppConfig.getInstance().isContinueEnabled()}" +
                "&flowNum=${infoBean.getTotalBagNumber()}"
            }
            9 -> {
                val base = CloudServiceHelper.getSecurityUrl()
                // A type 9 card without its own ICCID opens CardNumRecharge so the ICCID can be
                // entered. The constructor's iccId is added as a query value only when it is
                // non-empty.
                if (needsIccId()) {
                    if (TextUtils.isEmpty(iccId)) {
                        base + "/flowcard/CardNumRecharge"
                    } else {
                        "$base/flowcard/CardNumRecharge?iccId=$iccId"
                    }
                } else {
                    // Only supplier "xiaoshui" adds a parameter, uppercased and followed by "&".
                    // This gives "PurchaseList?supplier=XIAOSHUI&flowNum=2", while any other
                    // supplier gives "PurchaseList?flowNum=2".
                    val supplierParam = if (supplier == "xiaoshui") {
                        "supplier=${supplier.uppercase()}&"
                    } else {
                        ""
                    }
                    "$base/flowcard/PurchaseList?${supplierParam}flowNum=${infoBean.getTotalBagNumber()}"
                }
            }
            else -> ""
        }
        MethodTrace.exit(63447)
        return url
    }

    // ===== Fields =====

    private var pendingIccId: String = ""
    /**
     * Exposed for callers that submit the order once payment starts. Each call forwards the order
     * bean and its response callback to submitOrder.
     */
    val orderCallback = OrderCallback { bean, responseCallback -> submitOrder(bean, responseCallback) }

    // ===== WebViewClient Callbacks =====

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        MethodTrace.enter(63263)
        val uri = request.url
        if(uri != null && handleJsUri(uri)) {
            MethodTrace.exit(63263)
            return true
        }
        // URLs that are not handled go to the default WebViewClient decision.
        val result = super.shouldOverrideUrlLoading(view, request)
        MethodTrace.exit(63263)
        return result
    }

    override fun onPageFinished(view: WebView, url: String) {
        MethodTrace.enter(63407)
        super.onPageFinished(view, url)
        val jsBridge = if (needsIccId()) {
            "javascript:var android = window.android ={ pay : _pay, openAgreement : _openAgreement, bottomClick : _bottomClick, toast : _toast, alert : _alert, popup : _popup}; function _pay(message) { console.log(message);   window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" +message.amount + \"&arg4=\" + message.deviceType + \"&arg5=\" + message.isAgree + \"&arg6=\" + message.iccId;} function _openAgreement()  {window.location.href       = \"js://agreement\"} function _toast(message) {window.location.href       = \"js://toast?arg1=\" + message.toastName + \"&arg2=\" + message.toastText;} function _alert(message) {window.location.href       = \"js://alert?arg1=\" + message.reason;}"
        } else {
            "javascript:var android = window.android ={ pay : _pay, openAgreement : _openAgreement, bottomClick : _bottomClick, toast : _toast, alert : _alert, popup : _popup, turnToPage : _turnToPage}; function _pay(message) { console.log(message);   window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" +message.amount + \"&arg4=\" + message.deviceType + \"&arg5=\" + message.isAgree + \"&arg6=\" + message.subscription;} function _openAgreement()  {window.location.href       = \"js://agreement\"} function _toast(message) {window.location.href       = \"js://toast?arg1=\" + message.toastName + \"&arg2=\" + message.toastText;} function _alert(message) {window.location.href       = \"js://alert?arg1=\" + message.reason;} function _turnToPage(message) { console.log(message);   window.location.href       = \"js://turnToPage?arg1=\" + message.pageName + \"&arg2=\" + message.productID + \"&arg3=\" + message.productName + \"&arg4=\" + message.amount;}"
        }
        // _popup and _bottomClick are appended here for both variants. Function declarations are
        // hoisted within the injected script, so the object literal above can already refer to
        // them. bottomClick URL-encodes its target so the whole address arrives as a single query
        // value.
        view.loadUrl("$jsBridge function _popup(message)  {window.location.href = \"js://popup?arg1=\" + message.text;} function _bottomClick(message)  {window.location.href = \"js://bottomClick?arg1=\" + encodeURIComponent(message.url);}")
        // Runs on every finished page, after the bridge, so the page receives device details each
        // time it loads.
        postDeviceInfo2(view)
        // Reports a successful load (code 0, no message) for every finished page, including the
        // empty URL case.
        traceListener.onPageLoadResult(0, null)
        MethodTrace.exit(63407)
    }

    // ===== Internal Helpers =====

    // Runs once the meal-select activity's dialog lets the purchase go on.
    private fun continuePurchase(payType: Int, productId: Int, count: Int, deviceType: String, isSubscription: Boolean) {
        MethodTrace.enter(63581)
        launchOrder(payType, productId, count, deviceType, isSubscription)
        MethodTrace.exit(63581)
    }

    // Reports the click where needed, then hands the order to the pay listener.
    private fun launchOrder(
        payType: Int, productId: Int, count: Int, deviceType: String, isSubscription: Boolean
    ) {
        MethodTrace.enter(63516)
        // The pay-click event is reported only for type 8 portrait pages. onPay is always called
        // afterwards.
        if (serviceType == 8 &&
            infoBean.isPortraitOrientation()) {
            reportFlowCardClick(payType)
        }
        payOrderListener.onPay(payType, productId, count, deviceType, isSubscription)
        MethodTrace.exit(63516)
    }

    /**
     * True only for type 9 when the card's own iccID is null or empty, since TextUtils.isEmpty
     * treats null as empty. It chooses the CardNumRecharge page, the ICCID bridge, the
     * pendingIccId capture and the ICCID copy in submitOrder.
     */
    private fun needsIccId(): Boolean {
        MethodTrace.enter(63532)
        val result = (serviceType == 9
                && TextUtils.isEmpty(infoBean.iccID))
        MethodTrace.exit(63532)
        return result
    }

    /**
     * The result is used only as the canbuy365 query value in the type 8 URL.
     */
    private fun canBuy365(): Boolean {
        MethodTrace.enter(63463)
        // The 365-day package can be bought only when the card has no active promotion
        // service and the device is neither kind of cloud device.
        val result = !infoBean.hasActivePromoService(false)
                && !isCloudDeviceSupported(cloudDeviceId)
                && !isCloudDeviceAvailable(cloudDeviceId)
        MethodTrace.exit(63463)
        return result
    }

    /**
     * The first query value is taken as the page name, which the bridge sends as arg1. Only
     * "allMenulist" opens the full package list, after reporting the click. Other names do
     * nothing, though handleJsUri still consumes the URL.
     */
    private fun handleTurnToPage(uri: Uri) {
        MethodTrace.enter(63548)
        val typedArray = uri.queryParameterNames.toTypedArray()
        val pageName = if (typedArray.isNotEmpty()) uri.getQueryParameter(typedArray[0]) else null
        if (TextUtils.equals(pageName, "allMenulist")) {
            reportAllPackageClick()
            MealSelectActivity.startFlowCardShowAllPackage(activity, cloudDeviceId, -1,
                                 infoBean.iccID, false, infoBean.supplier, true)
        }
        MethodTrace.exit(63548)
    }

    /**
     * Handles only URLs with scheme "js" and a known authority, and returns whether the URL was
     * consumed. Any other URL, or an unknown authority, falls through and returns false.
     */
    private fun handleJsUri(uri: Uri): Boolean {
        MethodTrace.enter(63395)
        val authority = uri.authority
        if (uri.scheme == "js" && authority != null) {
            val typedArray = uri.queryParameterNames.toTypedArray()
            when (authority) {
                "webview" -> {
                    // Values are read by position, which relies on the parameter names coming back
                    // in the order the bridge wrote them. The order is arg1 payType, arg2 itemId,
                    // arg3 amount, arg4 deviceType, arg5 isAgree, arg6 subscription or iccId.
                    val payType = getQueryParamAt(uri, 0).toIntSafe()
                    val productId = getQueryParamAt(uri, 1).toIntSafe()
                    val count = getQueryParamAt(uri, 2).toIntSafe()
                    val deviceType = getQueryParamAt(uri, 3)
                    // The sixth value is the subscription flag in the normal bridge. In the ICCID
                    // bridge it holds the ICCID, and String.toBoolean reads that as false unless
                    // it is the text "true".
                    val isSubscription = getQueryParamAt(uri, 5).toBoolean()
                    val isUserAgreed = getQueryParamAt(uri, 4).toBoolean()
                    // Type 9 checks run in this order: a count over 300 only shows the limit toast
                    // (301 stops there, 300 continues). Then the ICCID is captured when needed.
                    // Then a common package bought more than once goes to the confirmation dialog.
                    if (serviceType == 9) {
                        if (count > 300) {
                            activity.showToast(activity.getString(StringRes.purchase_count_limit_tip,
                                300))
                            MethodTrace.exit(63395)
                            return true
                        }
                        if (needsIccId()) {
                            // Stored before the dialog check, so whichever route ends in payment,
                            // submitOrder finds the ICCID.
                            pendingIccId = getQueryParamAt(uri, 5)
                        }
                        if (isCommonPackageId(productId) && count > 1) {
                            showPurchaseDialog(payType, productId, count, deviceType, isUserAgreed)
                            MethodTrace.exit(63395)
                            return true
                        }
                    } else {
                        // For other service types the checks run in order, and the first match
                        // stops the purchase with a tip that only dismisses. A special package is
                        // refused while a special service is active, and a limited package is
                        // refused on a supported cloud device.
                        if (infoBean.hasSpecialPackageService(false) && isSpecialPackageId(productId)) {
                            TipsDialog.newInstance(activity.getString(StringRes.special_package_tip),
                                null, false, false)
                                .addButton(2,
                                           activity.getString(StringRes.dialog_ok))
                                .setOnClickListener { _, tipsDialog -> onDismissMealTip(tipsDialog) }
                                .show(activity.supportFragmentManager)
                            MethodTrace.exit(63395)
                            return true
                        }
                        if (isLimitedPackageId(productId) && isCloudDeviceSupported(cloudDeviceId)) {
                            TipsDialog.newInstance(activity.getString(StringRes.limited_package_tip),
                                null, false, false)
                                .addButton(2,
                                           activity.getString(StringRes.dialog_ok))
                                .setOnClickListener { _, tipsDialog -> onDismissFlowTip(tipsDialog) }
                                .show(activity.supportFragmentManager)
                            MethodTrace.exit(63395)
                            return true
                        }
                        // On an available cloud device, limited and promo packages are both
                        // refused, each with its own message.
                        if (isCloudDeviceAvailable(cloudDeviceId)
                            && (isLimitedPackageId(productId) || isPromoPackageId(productId))) {
                            TipsDialog.newInstance(
                                if (isLimitedPackageId(productId)) {
                                    activity.getString(StringRes.limited_package_cloud_device_tip)
                                } else {
                                    activity.getString(StringRes.cannot_buy_365_tip)
                                }, null, false, false)
                                .addButton(2,
                                           activity.getString(StringRes.dialog_ok))
                                .setOnClickListener { _, tipsDialog -> onDismissCardTip(tipsDialog) }
                                .show(activity.supportFragmentManager)
                            MethodTrace.exit(63395)
                            return true
                        }
                        // A common package with a count above 1 needs confirmation first. For
                        // example, count 2 shows the dialog, while count 1 continues to the
                        // subscription checks below.
                        if (isCommonPackageId(productId) && count > 1) {
                            showPurchaseDialog(payType, productId, count, deviceType, isUserAgreed)
                            MethodTrace.exit(63395)
                            return true
                        }
                    }
                    // A subscription with no active packages goes straight on. Otherwise a renewal
                    // tip asks first, using the monthly-subscription text if one exists, or else a
                    // text formatted with the active package count (for example 2).
                    if (isSubscription) {
                        if (infoBean.countActivePackages() == 0) {
                            purchaseOrMealSelect(payType, productId, count, deviceType, true,
                                isUserAgreed
                            )
                        } else {
                            val tip = if (infoBean.hasMonthlySubscription()) {
                                activity.getString(StringRes.automatic_renewal_again_tip)
                            } else {
                                activity.getString(StringRes.active_package_renewal_tip, infoBean.countActivePackages())
                            }
                            showRenewalTip(tip, payType, productId, count, deviceType, true,
                                isUserAgreed
                            )
                        }
                    } else if (productId == 128 && infoBean.hasMonthlySubscription()) {
                        val tip = activity.getString(StringRes.automatic_renewal_again_tip)
                        showRenewalTip(tip, payType, productId, count, deviceType, false,
                            isUserAgreed
                        )
                    } else {
                        purchaseOrMealSelect(payType, productId, count, deviceType, false,
                            isUserAgreed
                        )
                    }
                    MethodTrace.exit(63395)
                    return true
                }
                "agreement" -> {
                    // The agreement page is always opened with 9, whatever serviceType this client
                    // was built with.
                    CloudServiceAgreementActivity.launch(activity,
                        9
                    )
                    MethodTrace.exit(63395)
                    return true
                }
                "toast" -> {
                    var shouldShowToast = false
                    if (serviceType == 8
                        || serviceType == 9) {
                        // The second parameter name is arg2, so the toastText value is shown and
                        // toastName is ignored. For types other than 8 and 9 this returns false
                        // and the URL gets default handling.
                        shouldShowToast = typedArray[1].let { key ->
                            if (key is String) {
                                activity.showToast(uri.getQueryParameter(key))
                                true
                            } else {
                                false
                            }
                        }
                    }
                    MethodTrace.exit(63395)
                    return shouldShowToast
                }
                "alert" -> {
                    var handled = false
                    // Only the reason "cannotBuy365" is handled. The title prefers the promo
                    // message, then the supported-cloud-device message, then the generic one.
                    // Other reasons return false.
                    val reason = if (typedArray.isNotEmpty()) {
                        uri.getQueryParameter(typedArray[0])
                    } else {
                        null
                    }
                    if (TextUtils.equals(reason, "cannotBuy365")) {
                        val title = if (infoBean.hasActivePromoService(false)) {
                            activity.getString(StringRes.cannot_buy_365_promo_tip)
                        } else if (isCloudDeviceSupported(cloudDeviceId)) {
                            activity.getString(StringRes.cannot_buy_365_cloud_device_tip)
                        } else {
                            activity.getString(StringRes.cannot_buy_365_tip)
                        }
                        TipsDialog.newInstance(title, "", false, false)
                            .addButton(2, activity.getString(StringRes.dialog_ok))
                            .setOnClickListener { _, tipsDialog -> onDismissAlertTip(tipsDialog) }
                            .show(activity.supportFragmentManager)
                        handled = true
                    }
                    MethodTrace.exit(63395)
                    return handled
                }
                "popup" -> {
                    var handled = false
                    // A missing or empty text shows nothing and returns false, so the URL falls
                    // back to default handling.
                    val inner = if (typedArray.isNotEmpty()) {
                        typedArray[0].let { key ->
                            if (key is String) uri.getQueryParameter(key) else null
                        }
                    } else {
                        null
                    }
                    if (!inner.isNullOrEmpty()) {
                        TipsDialog.newInstance(inner, "", false, false)
                            .addButton(2, activity.getString(StringRes.dialog_ok))
                            .setOnClickListener { _, tipsDialog -> onDismissPopupTip(tipsDialog) }
                            .show(activity.supportFragmentManager)
                        handled = true
                    }
                    MethodTrace.exit(63395)
                    return handled
                }
                "bottomClick" -> {
                    // getQueryParameter decodes the value encoded by the bridge. Only a missing
                    // value, not an empty one, falls back to the tips page on the security host.
                    val url = if (typedArray.isNotEmpty()) {
                        uri.getQueryParameter(typedArray[0])
                    } else {
                        null
                    } ?: CloudServiceHelper.getSecurityUrl() + getTipsPagePath()
                    ReadWebViewActivity.start(activity, url, "",
                                         ResourceIds.web_view_res, false)
                    MethodTrace.exit(63395)
                    return true
                }
                "turnToPage" -> {
                    // Always consumed, whether or not handleTurnToPage recognises the page name.
                    handleTurnToPage(uri)
                    MethodTrace.exit(63395)
                    return true
                }
            }
        }
        MethodTrace.exit(63395)
        return false
    }

    /**
     * Portrait cards get the flow-card tips page, and all others get the shopping-guide page. The
     * result is appended to the security URL only as the bottomClick fallback.
     */
    private fun getTipsPagePath(): String {
        MethodTrace.enter(63492)
        val path = if (infoBean.isPortraitOrientation()) {
            "/pages/flowcard-tips.html"
        } else {
            "/pages/shoppingGuideAipaas.html"
        }
        MethodTrace.exit(63492)
        return path
    }

    private fun getQueryParamAt(uri: Uri, index: Int): String {
        MethodTrace.enter(63499)
        val typedArray = uri.queryParameterNames.toTypedArray()
        val value = if (typedArray.size > index) {
            uri.getQueryParameter(typedArray[index]) ?: ""
        } else {
            ""
        }
        MethodTrace.exit(63499)
        return value
    }

    /**
     * 上报流量卡服务页点击事件
     */
    private fun reportFlowCardClick(payType: Int) {
        MethodTrace.enter(63519)
        if (AppState.accountService.isLoggedIn()) {
            DataRecordUtils
                .trackPayEvent(activity, activity.getString(StringRes.flow_card_service_page),
                               payType, buildTrackingParams())
        }
        MethodTrace.exit(63519)
    }

    /**
     * 上报全部套餐点击事件
     */
    private fun reportAllPackageClick() {
        MethodTrace.enter(63522)
        if (AppState.accountService.isLoggedIn()) {
            DataRecordUtils
                .trackEventOnActivity(activity.getString(StringRes.service_all_package_click),
                                      activity, buildTrackingParams())
        }
        MethodTrace.exit(63522)
    }

    /**
     * The map holds "version" only when the service version is non-empty; otherwise it is returned
     * empty.
     */
    private fun buildTrackingParams(): HashMap<String, String> {
        MethodTrace.enter(63528)
        val params = HashMap<String, String>()
        val version = CloudServiceHelper.getServiceVersion()
        if (!version.isEmpty()) {
            params["version"] = version.toString()
        }
        MethodTrace.exit(63528)
        return params
    }

    /**
     * The upgrade dialog is shown only when the user has not agreed and the host activity is a
     * BaseMealSelectActivity. If the host is any other activity, the order launches even without
     * agreement.
     */
    private fun purchaseOrMealSelect(
        payType: Int, productId: Int, count: Int, deviceType: String, isSubscription: Boolean,
        isUserAgreed: Boolean
    ) {
        MethodTrace.enter(63512)
        if (!isUserAgreed && activity is BaseMealSelectActivity) {
            activity.showUpgradeDialogWithType(
                { continuePurchase(payType, productId, count, deviceType, isSubscription) },
                infoBean.isPortraitOrientation()
            )
        } else {
            launchOrder(payType, productId, count, deviceType, isSubscription)
        }
        MethodTrace.exit(63512)
    }

    /**
     * Product ids pick the cycle and name labels independently. For example, 152 gives the
     * three-month cycle with product_name_152, while 153 gets its own name but the one-year cycle
     * because it is not listed in the cycle table.
     */
    private fun showPurchaseDialog(
        payType: Int, productId: Int, count: Int, deviceType: String, isUserAgreed: Boolean
    ) {
        MethodTrace.enter(63488)
        val cycleLabel = when (productId) {
            149, 150, 151 -> activity.getString(StringRes.cycle_one_month)
            152 -> activity.getString(StringRes.cycle_three_month)
            169 -> activity.getString(StringRes.cycle_365_day)
            170 -> activity.getString(StringRes.cycle_six_month)
            else -> activity.getString(StringRes.cycle_one_year)
        }
        val productLabel = when (productId) {
            150 -> activity.getString(StringRes.product_name_150)
            151 -> activity.getString(StringRes.product_name_151)
            152 -> activity.getString(StringRes.product_name_152)
            153 -> activity.getString(StringRes.product_name_153)
            154 -> activity.getString(StringRes.product_name_154)
            155 -> activity.getString(StringRes.product_name_155)
            169 -> activity.getString(StringRes.product_name_169)
            170 -> activity.getString(StringRes.product_name_170)
            else -> activity.getString(StringRes.product_name_default)
        }
        val title = activity.getString(StringRes.purchase_confirm_title)
        val description =
            activity.getString(StringRes.purchase_confirm_content, count, productLabel, cycleLabel)
        TipsDialog.newInstance(title, description, false, false)
            .addButton(2, activity.getString(StringRes.purchase_confirm_button))
            .addButton(1, activity.getString(StringRes.dialog_cancel))
            .setOnClickListener { clickedButton, tipsDialog ->
                MethodTrace.enter(63570)
                // The dialog is dismissed for either button. Only button 2 (confirm) continues,
                // always as a non-subscription purchase, and cancel does nothing more.
                tipsDialog.dismiss()
                if (2 == clickedButton) {
                    purchaseOrMealSelect(payType, productId, count, deviceType, false, isUserAgreed)
                }
                MethodTrace.exit(63570)
            }
            .show(activity.supportFragmentManager)
        MethodTrace.exit(63488)
    }

    /**
     * Button 2 (continue) passes the original subscription flag on to purchaseOrMealSelect, and
     * cancel only closes the dialog.
     */
    private fun showRenewalTip(
        msg: String, payType: Int, productId: Int, count: Int, deviceType: String,
        isSubscription: Boolean, isUserAgreed: Boolean
    ) {
        MethodTrace.enter(63505)
        TipsDialog.newInstance(msg, "", true, false)
            .addButton(1, activity.getString(StringRes.dialog_cancel))
            .addButton(2, activity.getString(StringRes.dialog_continue))
            .setOnClickListener { clickedButton, tipsDialog ->
                MethodTrace.enter(63577)
                tipsDialog.dismiss()
                if (clickedButton == 2) {
                    purchaseOrMealSelect(payType, productId, count, deviceType, isSubscription,
                        isUserAgreed)
                }
                MethodTrace.exit(63577)
            }
            .show(activity.supportFragmentManager)
        MethodTrace.exit(63505)
    }

    /**
     * This and the following four handlers only dismiss their tip dialogs, and each has its own
     * trace id. None of them leads to a purchase.
     */
    private fun onDismissMealTip(tipsDialog: TipsDialog) {
        MethodTrace.enter(63554)
        tipsDialog.dismiss()
        MethodTrace.exit(63554)
    }

    private fun onDismissFlowTip(tipsDialog: TipsDialog) {
        MethodTrace.enter(63556)
        tipsDialog.dismiss()
        MethodTrace.exit(63556)
    }

    private fun onDismissCardTip(tipsDialog: TipsDialog) {
        MethodTrace.enter(63557)
        tipsDialog.dismiss()
        MethodTrace.exit(63557)
    }

    private fun onDismissAlertTip(tipsDialog: TipsDialog) {
        MethodTrace.enter(63560)
        tipsDialog.dismiss()
        MethodTrace.exit(63560)
    }

    private fun onDismissPopupTip(tipsDialog: TipsDialog) {
        MethodTrace.enter(63563)
        tipsDialog.dismiss()
        MethodTrace.exit(63563)
    }

    /**
     * Builds JSON such as {"isShowAgreement":true,"isSupportAPPSpecific":false}, with deviceType
     * added only for isOblaVik devices. It is passed inside single quotes to a postDeviceInfo
     * function that the page itself must define.
     */
    private fun postDeviceInfo2(view: WebView) {
        MethodTrace.enter(63458)
        val j = JsonObject()
        j.addProperty("isShowAgreement", true)
        val timExtendCloudDevice =
            AppState.devInfoService.getDevice(cloudDeviceId, -1,
                                                   0
            )
        if (timExtendCloudDevice.isOblaVik()) {
            j.addProperty("deviceType", UiHelper.getSolarPowerType())
        }
        j.addProperty("isSupportAPPSpecific", timExtendCloudDevice.isSupportAPPSpecific())
        view.loadUrl("javascript:postDeviceInfo('$j')")
        MethodTrace.exit(63458)
    }

    /**
     * Type 8 submits a device order tagged 8, and every other type submits an ICC order. The
     * stored pendingIccId is copied in only when the card lacks its own ICCID.
     */
    private fun submitOrder(cloudStorageOrderBean: CloudStorageOrderBean, responseCallback: ResponseCallback<Long>) {
        MethodTrace.enter(63591)
        if (serviceType == 8) {
            CloudStorageOrderManager.submitDeviceOrder(
                cloudStorageOrderBean, 8,
                responseCallback
            )
        } else {
            if (needsIccId()) {
                cloudStorageOrderBean.setIccID(pendingIccId)
            }
            CloudStorageOrderManager.submitIccOrder(cloudStorageOrderBean, responseCallback)
        }
        MethodTrace.exit(63591)
    }
}
