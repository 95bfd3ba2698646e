/*
 * Helpers for a device's flow card: they decide whether to show tip dialogs before an action,
 * query card information from the cloud, and turn card, package and order data into display
 * values. Network calls run on Dispatchers.IO, and their results are parsed there. Cache writes
 * through FlowCardManager, restriction checks and callbacks then run on Dispatchers.Main. Most UI
 * checks read the in-use card cached in FlowCardManager, so they reflect the last successful
 * query. Each function brackets its body with MethodTrace enter/exit calls using the same ID,
 * including on early returns.
 */
package flowcard

import app.devicehelper.UiHelper
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.cloudservice.AppState
import app.cloudservice.R
import app.cloudstorage.CloudStorageServiceManagerImpl
import com.jaltatia.tpserviceimplmodule.manager.AiAnalysisServiceManagerImpl
import app.velnodor.UsageState
import app.velnodor.getPackageDisplayName
import app.velnodor.getRestrictionHint
import app.velnodor.hasActiveAppPackage
import app.velnodor.hasActivePromoService
import app.velnodor.isAppSpecificServiceAvailable
import app.velnodor.isLimitedPackageId
import app.velnodor.isPromoPackageId
import app.velnodor.isServiceAvailable
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpserviceimplmodule.bean.BatchQueryCardInfoReqBean
import com.jaltatia.tpserviceimplmodule.bean.BatchQueryCardInfoResponseBean
import com.jaltatia.tpserviceimplmodule.bean.FlowCardUpgradeableItemBean
import com.jaltatia.tpserviceimplmodule.bean.QueryCardInfoRequest
import com.jaltatia.tpserviceimplmodule.bean.QueryCardInfoResult
import com.jaltatia.tpserviceimplmodule.bean.RespFlowCardUpgradeableList
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTransformUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * When the in-use card has an active app package, shows a confirmation dialog and defers callback
 * until a button is pressed. Otherwise callback runs immediately on the caller's thread.
 */
fun guardWithTipsDialog(context: Context, cloudDeviceID: String, fragmentManager: FragmentManager, callback: () -> Unit) {
    MethodTrace.enter(65768)
    if (FlowCardManager.getInstance().getInUseCard(cloudDeviceID).hasActiveAppPackage()) {
        val dialog = TipsDialog.newInstance(context.getString(R.string.review_third_app_cancel_dialog_title),
            context.getString(R.string.review_third_app_cancel_dialog_text),
            "", false, false)
            .addButton(2, context.getString(R.string.cs_cancel), R.color.common_text_color)
            .setOnClickListener { which, dlg ->
                onTipsConfirmed(callback, which, dlg)
            }
        // Returning here does not mean callback has run; it fires later from onTipsConfirmed.
        dialog.show(fragmentManager)
        MethodTrace.exit(65768)
    } else {
        callback()
        MethodTrace.exit(65768)
    }
}

/**
 * Runs for whichever button was clicked, because which is not examined: the dialog is dismissed
 * first, then callback runs.
 */
private fun onTipsConfirmed(callback: () -> Unit, which: Int, dlg: TipsDialog) {
    MethodTrace.enter(65778)
    dlg.dismiss()
    callback()
    MethodTrace.exit(65778)
}

/**
 * If the card's service is available, only the package-name tip is shown and callback never runs.
 * Otherwise control passes to guardWithTipsDialog, which may still ask for confirmation.
 */
fun showFlowCardOrTips(context: Context, cloudDeviceID: String, fragmentManager: FragmentManager, callback: () -> Unit) {
    MethodTrace.enter(65759)
    val flowCardInfo = FlowCardManager.getInstance().getInUseCard(cloudDeviceID)

    if (flowCardInfo.isServiceAvailable(true)) {
        UiHelper.showTipsDialog(context, fragmentManager, flowCardInfo.getPackageDisplayName(context))
        MethodTrace.exit(65759)
        return
    }
    guardWithTipsDialog(context, cloudDeviceID, fragmentManager, callback)
    MethodTrace.exit(65759)
}

/**
 * Fire-and-forget wrapper that runs the paged batch query on the IO dispatcher inside the given
 * scope. It returns before any request completes.
 */
fun cloudBatchReqGetFlowCardInfos(
    scope: CoroutineScope,
    cloudDeviceIDList: ArrayList<String>,
    callback: (errorCode: Int, cardInfoList: ArrayList<FlowCardInfoBeanWithDevID>) -> Unit
) {
    MethodTrace.enter(65545)
    scope.launch(Dispatchers.IO) {
        cloudBatchReqGetFlowCardInfosSuspend(cloudDeviceIDList, callback)
    }
    MethodTrace.exit(65545)
}

/**
 * Queries card info for many devices in pages, caches each accepted page and reports the combined
 * list once all pages are done. The callback is always given error code 0.
 */
suspend fun cloudBatchReqGetFlowCardInfosSuspend(
    cloudDeviceIDList: ArrayList<String>,
    callback: ((errorCode: Int, cardInfoList: ArrayList<FlowCardInfoBeanWithDevID>) -> Unit)? = null
): Unit {
    MethodTrace.enter(65575)
    var cloudDeviceIDListPage: ArrayList<String>

    val cardInfoList = arrayListOf<FlowCardInfoBeanWithDevID>()

    // This is the caller's list, not a copy: removeAt drains it, and after return it still holds
    // the last page's IDs.
    val tmpCloudDeviceIDList = cloudDeviceIDList

    var isLastPage = false

    while (!isLastPage) {
        cloudDeviceIDListPage = ArrayList()

        // Each request carries at most 20 device IDs
        if (tmpCloudDeviceIDList.size > 20) {
            for (index in 0 until 20) {
                cloudDeviceIDListPage.add(tmpCloudDeviceIDList.removeAt(0))
            }
        } else {
            cloudDeviceIDListPage.addAll(tmpCloudDeviceIDList)
            isLastPage = true
        }

        val reqBean = BatchQueryCardInfoReqBean(cloudDeviceIDListPage)

        val pair = TPNetworkContext.submitCloudReqWithSubUrl(
            "/fcms/flowCardManage/v4/",
            "batchQueryCardInfo",
            reqBean,
            "service.bizCloud"
        )

        // Parsing happens before the result code is checked, so a failed page can still yield a
        // list, but that list is discarded below.
        val batchQueryCardInfoBean = TPGson.fromJson(pair.second, BatchQueryCardInfoResponseBean::class.java)

        var singlePageCardInfoList: ArrayList<FlowCardInfoBeanWithDevID> = arrayListOf()
        batchQueryCardInfoBean?.resultList?.forEach {
            singlePageCardInfoList.addAll(it.transTo())
        }

        withContext(Dispatchers.Main) {
            // Only codes 0 and -80013 accept a page. Any other code silently drops that page's
            // cards and the loop continues with the next page.
            if (pair.first == 0 || pair.first == -80013) {
                cardInfoList.addAll(singlePageCardInfoList)
                FlowCardManager.getInstance().updateCardInfos(singlePageCardInfoList.toCollection(arrayListOf()))
                // Here this is the Main-dispatcher coroutine scope of withContext, and only this
                // page's IDs are checked.
                CloudStorageServiceManagerImpl.checkFlowCardDeviceIsRestrictService(this, cloudDeviceIDListPage)
            }
        }

    }

    withContext(Dispatchers.Main) {
        // Runs after the loop on Main. cardInfoList holds only the accepted pages, in request
        // order.
        callback?.invoke(0, cardInfoList)
    }
    MethodTrace.exit(65575)
}

/**
 * Fetches the upgradeable product list with an empty request body and delivers the result code
 * plus items on Main. The list is empty unless the code is 0.
 */
fun CoroutineScope.cloudFlowCardReqUpgradeableList(
    callback: (errorCode: Int, upgradeList: List<FlowCardUpgradeableItemBean>) -> Unit
) {
    MethodTrace.enter(65537)
    launch(Dispatchers.IO) {
        val pair =
            TPNetworkContext.submitCloudRequestWithSubUrl("/flowCard/order", "getUpgradeableProductList", "", "service.shoppingCloud")
        val resultList = ArrayList<FlowCardUpgradeableItemBean>()
        if (pair.first == 0) {
            val resp = TPGson.fromJson(pair.second, RespFlowCardUpgradeableList::class.java)
            resp?.products?.forEach {
                // Missing fields fall back to id 0, an empty name and price "0", so every product
                // in the response yields an item.
                val item = FlowCardUpgradeableItemBean(
                    it.id ?: 0,
                    it.name ?: "",
                    it.price ?: "0"
                )
                resultList.add(item)
            }
        }

        withContext(Dispatchers.Main) {
            callback(pair.first, resultList)
        }
    }
    MethodTrace.exit(65537)
}

/**
 * Loads the card list for one device, caches it on success and then runs the restriction check
 * before reporting.
 */
fun CoroutineScope.cloudReqGetFlowCardInfo(
    cloudDeviceID: String,
    callback: ((errorCode: Int, cardInfoList: ArrayList<FlowCardInfoBean>) -> Unit)?
) {
    MethodTrace.enter(65532)
    // Devices shared or deposited from others are not queried. The callback gets -1 and an empty
    // list synchronously on the caller's thread, with no coroutine launched.
    if (AppState.devInfoService.getDevice(cloudDeviceID, -1, 0).let { it.isShareFromOthers() || it.isDepositFromOthers() }) {
        callback?.invoke(-1, arrayListOf())
        MethodTrace.exit(65532)
        return
    }
    launch(Dispatchers.IO) {
        val reqBean = QueryCardInfoRequest(cloudDeviceID)
        val pair = TPNetworkContext.submitCloudReqWithSubUrl(
            "/fcms/flowCardManage/v4/",
            "queryCardInfo",
            reqBean,
            "service.bizCloud"
        )
        val queryCardInfoBean = TPGson.fromJson(pair.second, QueryCardInfoResult::class.java)
        withContext(Dispatchers.Main) {
            val cardInfoList = arrayListOf<FlowCardInfoBean>()
            // Each card detail is converted using the response-level deviceCategory and the
            // requested device ID.
            queryCardInfoBean?.let {
                it.cardDetailList?.forEach { cardDetailBean ->
                    cardInfoList.add(cardDetailBean.transTo(it.deviceCategory, cloudDeviceID))
                }
            }
            // On code 0 the callback waits until the restriction check's completion lambda runs.
            // On other codes it fires at once with whatever list was parsed, which may be
            // non-empty.
            if (pair.first == 0) {
                FlowCardManager.getInstance().setCardInfos(cloudDeviceID, cardInfoList)
                CloudStorageServiceManagerImpl.checkFlowCardDeviceIsRestrictService(this, arrayListOf(cloudDeviceID)) {
                    callback?.invoke(pair.first, cardInfoList)
                }
            } else {
                callback?.invoke(pair.first, cardInfoList)
            }
        }
    }
    MethodTrace.exit(65532)
}

/**
 * Returns the first card whose cardType matches; TextUtils.equals treats two nulls as equal. When
 * nothing matches, a new default FlowCardInfoBean is returned instead of null.
 */
fun findFlowCardByCardType(infoList: ArrayList<FlowCardInfoBean>, cardType: String): FlowCardInfoBean {
    MethodTrace.enter(65738)
    val result = infoList.find { TextUtils.equals(it.cardType, cardType) } ?: FlowCardInfoBean()
    MethodTrace.exit(65738)
    return result
}

/**
 * Same lookup keyed on iccID, with the same default-bean fallback.
 */
fun findFlowCardByIccId(infoList: ArrayList<FlowCardInfoBean>, iccId: String): FlowCardInfoBean {
    MethodTrace.enter(65745)
    val result = infoList.find { TextUtils.equals(it.iccID, iccId) } ?: FlowCardInfoBean()
    MethodTrace.exit(65745)
    return result
}

/**
 * Same lookup keyed on useStatus, with the same default-bean fallback.
 */
fun findFlowCardByUseStatus(infoList: ArrayList<FlowCardInfoBean>, useStatus: String): FlowCardInfoBean {
    MethodTrace.enter(65733)
    val result = infoList.find { TextUtils.equals(it.useStatus, useStatus) } ?: FlowCardInfoBean()
    MethodTrace.exit(65733)
    return result
}

/**
 * Only the order's first device ID is used. A null or empty deviceIDs list gives a default bean
 * without touching FlowCardManager.
 */
fun flowCardInfoOfOrder(orderInfo: CloudStorageOrderBean): FlowCardInfoBean {
    MethodTrace.enter(65617)
    val cloudDeviceID = orderInfo.deviceIDs?.getOrNull(0)
    val result = cloudDeviceID?.let { FlowCardManager.getInstance().getInUseCard(it) } ?: FlowCardInfoBean()
    MethodTrace.exit(65617)
    return result
}

/**
 * Maps a package to its drawable. Package types other than "package", "flowbag" and
 * "unlimitedYear" get the 2g image.
 */
fun getPackageResId(bean: VelnoDorInfoBean): Int {
    MethodTrace.enter(65594)
    val result = when (bean.packageType) {
        "package", "flowbag" -> when {
            // Checked before the division, and toInt truncates, so sizes 100.0 through 100.99 all
            // match here.
            bean.packageSize.toInt() == 100 -> R.drawable.flow_package_100m
            else -> when ((bean.packageSize / 1024).toInt()) {
                2 -> R.drawable.flow_package_2g
                5 -> R.drawable.flow_package_5g
                10 -> R.drawable.flow_package_10g
                20 -> R.drawable.flow_package_20g
                30 -> R.drawable.flow_package_30g
                50 -> R.drawable.flow_package_50g
                60 -> R.drawable.flow_package_60g
                100 -> R.drawable.flow_package_100g
                150 -> R.drawable.flow_package_150g
                200 -> R.drawable.flow_package_200g
                365 -> R.drawable.flow_package_365g
                400 -> R.drawable.flow_package_400g
                else -> R.drawable.flow_package_2g
            }
        }
        "unlimitedYear" -> R.drawable.flow_package_unlimited_year
        else -> R.drawable.flow_package_2g
    }
    MethodTrace.exit(65594)
    return result
}

/**
 * Returns the formatted size without its last two characters, for example "1.5" from a formatted
 * value of "1.5GB". Strings shorter than two characters give "".
 */
fun getFlowSizePrefix(size: Double): String {
    MethodTrace.enter(65705)
    val sizeStr = TPTransformUtils.getSizeStringFromMB(size)
    val result = if (sizeStr.length >= 2) sizeStr.dropLast(2) else ""
    MethodTrace.exit(65705)
    return result
}

/**
 * Counterpart of getFlowSizePrefix that keeps only the last two characters, for example "GB" from
 * "1.5GB". It likewise returns "" when the string is shorter than two characters.
 */
fun getFlowSizeSuffix(size: Double): String {
    MethodTrace.enter(65698)
    val sizeStr = TPTransformUtils.getSizeStringFromMB(size)
    val result = if (sizeStr.length >= 2) {
        sizeStr.substring(sizeStr.length - 2, sizeStr.length)
    } else ""
    MethodTrace.exit(65698)
    return result
}

/**
 * Splits the first eight characters into groups of 4, 2 and 2 and passes them to cs_date_format;
 * "abcdefgh" becomes "abcd", "ef" and "gh". Any extra characters are ignored, and inputs under
 * eight characters give "".
 */
fun formatDateString(context: Context, date: String): String {
    MethodTrace.enter(65715)
    val result = if (date.length < 8) {
        ""
    } else {
        context.getString(R.string.cs_date_format, date.subSequence(0, 4), date.subSequence(4, 6), date.subSequence(6, 8))
    }
    MethodTrace.exit(65715)
    return result
}

fun showOrderTipsIfNeeded(context: Context, fragmentManager: FragmentManager, orderInfo: CloudStorageOrderBean): Boolean {
    MethodTrace.enter(65689)
    // The checks run in this order and the first match decides the text, so an order that passes
    // several checks gets only the earliest one's message. productType 17 swaps in the promo text
    // for both flow-card branches.
    val tips = when {
        isFlowCardOrderUsable(orderInfo) -> if (orderInfo.productType == 17) context.getString(R.string.promo_service_in_use_dialog_text) else context.getString(R.string.traffic_limited_in_use_dialog_text)
        isFlowCardOrderValid(orderInfo) -> if (orderInfo.productType == 17) context.getString(R.string.promo_service_in_use_dialog_text) else context.getString(R.string.traffic_limited_valid_dialog_text)
        isCloudStorageOrderActive(orderInfo) -> context.getString(R.string.package_in_use_dialog)
        isAiServiceUsing(orderInfo) -> if (isLimitedPackageId(orderInfo.productID)) {
            context.getString(R.string.ai_traffic_limited_1M_in_use_dialog_text)
        } else {
            context.getString(R.string.ai_traffic_limited_promo_in_use_dialog_text)
        }
        else -> null
    }

    // Returns true only when a dialog was shown, so callers can stop their own flow.
    if (tips != null) {
        UiHelper.showTipsDialog(context, fragmentManager, tips)
        MethodTrace.exit(65689)
        return true
    }
    MethodTrace.exit(65689)
    return false
}

/**
 * True only for limited or promo product IDs whose first device has cached AI service info in the
 * USING state.
 */
fun isAiServiceUsing(orderInfo: CloudStorageOrderBean): Boolean {
    MethodTrace.enter(65660)
    if (!isLimitedPackageId(orderInfo.productID) && !isPromoPackageId(orderInfo.productID)) {
        MethodTrace.exit(65660)
        return false
    }
    val aiDeviceId = orderInfo.deviceIDs?.let { it.firstOrNull() }
    if (aiDeviceId.isNullOrEmpty()) {
        MethodTrace.exit(65660)
        return false
    }
    // The routed ServiceService is used only as a non-null gate; the info itself comes from
    // AiAnalysisServiceManagerImpl's cache.
    val serviceServiceProvider = ARouter.getInstance().build("/Service/ServiceService").navigation() as? ServiceService
    val aiServiceInfo = serviceServiceProvider?.let { AiAnalysisServiceManagerImpl.getCachedServiceInfo(aiDeviceId, 0) }
    // A missing cache entry leaves aiServiceInfo null, and comparing null with the value yields
    // false.
    val result = aiServiceInfo?.state == UsageState.USING.value
    MethodTrace.exit(65660)
    return result
}

/**
 * Only product types 0, 6 and 17 are checked against the first device's in-use card; all other
 * types return false.
 */
fun isFlowCardOrderValid(orderInfo: CloudStorageOrderBean): Boolean {
    MethodTrace.enter(65608)
    val result = if (orderInfo.productType == 0 || orderInfo.productType == 6 || orderInfo.productType == 17) {
        flowCardInfoOfOrder(orderInfo).isAppSpecificServiceAvailable(true)
    } else {
        false
    }
    MethodTrace.exit(65608)
    return result
}

/**
 * Same product-ID gate and first-device lookup as isAiServiceUsing. The device ID is passed to
 * getCloudStorageInfo, and the order counts as active only when the state is 4 or 1.
 */
fun isCloudStorageOrderActive(orderInfo: CloudStorageOrderBean): Boolean {
    MethodTrace.enter(65638)
    if (!isLimitedPackageId(orderInfo.productID) && !isPromoPackageId(orderInfo.productID)) {
        MethodTrace.exit(65638)
        return false
    }
    val serviceID = orderInfo.deviceIDs?.let { it.firstOrNull() }
    if (serviceID.isNullOrEmpty()) {
        MethodTrace.exit(65638)
        return false
    }
    val serviceServiceProvider = ARouter.getInstance().build("/Service/ServiceService").navigation() as? ServiceService
    val cloudStorageInfo = serviceServiceProvider?.getCloudStorageInfo(serviceID, 0)
    val result = cloudStorageInfo != null && (cloudStorageInfo.state == 4 || cloudStorageInfo.state == 1)
    MethodTrace.exit(65638)
    return result
}

/**
 * Same product-type gate as isFlowCardOrderValid, but it tests the card for an active promo
 * service instead.
 */
fun isFlowCardOrderUsable(orderInfo: CloudStorageOrderBean): Boolean {
    MethodTrace.enter(65602)
    val result = if (orderInfo.productType == 0 || orderInfo.productType == 6 || orderInfo.productType == 17) {
        flowCardInfoOfOrder(orderInfo).hasActivePromoService(true)
    } else {
        false
    }
    MethodTrace.exit(65602)
    return result
}

/**
 * Shows the card's restriction hint when there is one and returns whether a dialog appeared. A
 * null hint means nothing is shown.
 */
fun showFlowCardStatusTips(context: Context, cloudDeviceID: String, fragmentManager: FragmentManager): Boolean {
    MethodTrace.enter(65773)
    val hint = FlowCardManager.getInstance().getInUseCard(cloudDeviceID).getRestrictionHint()
    if (hint != null) {
        UiHelper.showTipsDialog(context, fragmentManager, hint)
        MethodTrace.exit(65773)
        return true
    }
    MethodTrace.exit(65773)
    return false
}

/**
 * Same availability test and tip as the first branch of showFlowCardOrTips, but it reports the
 * outcome as a Boolean instead of falling through to a confirmation dialog.
 */
fun showFlowCardTipsIfNeeded(context: Context, cloudDeviceID: String, fragmentManager: FragmentManager): Boolean {
    MethodTrace.enter(65754)
    val inUseCard = FlowCardManager.getInstance().getInUseCard(cloudDeviceID)
    if (inUseCard.isServiceAvailable(true)) {
        UiHelper.showTipsDialog(context, fragmentManager, inUseCard.getPackageDisplayName(context))
        MethodTrace.exit(65754)
        return true
    }
    MethodTrace.exit(65754)
    return false
}
