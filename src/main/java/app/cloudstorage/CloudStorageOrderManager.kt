/*
 * Keeps an in-memory cache of cloud-service orders and sends the order, invoice, payment and
 * upload-plan requests that feed it. Most public methods build a JSON body or bean and hand a
 * suspend request to RequestExecutor. The resulting (code, body) pair goes to a small callback
 * class that parses it, updates the cache where needed and reports to the caller's callback. Code
 * 0 counts as success, and a thrown exception is reported as -1. Many methods call onRequest()
 * first and register the returned job with AppState.enqueueJob under a tag. orderList, orderTotal
 * and planList are shared state; successful order results prepend to or replace cached entries,
 * syncOrders rebuilds the list, and the account listener clears all three on each report.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean
import com.jaltatia.tpserviceimplmodule.bean.InvoicesByPageGetBean
import com.jaltatia.tpserviceimplmodule.bean.OrderIdResponseBean
import com.jaltatia.tpserviceimplmodule.bean.ReceiptResponseBean
import com.jaltatia.tpserviceimplmodule.bean.SetUploadStrategyBean
import com.jaltatia.tpserviceimplmodule.bean.UploadStrategyInfoBean
import com.jaltatia.tpserviceimplmodule.bean.UploadStrategySet
import tracelog.MethodTrace
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.async.RequestExecutor
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.devicehelper.UiHelper
import app.looper.callback.EventCallback
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.jaltatia.storage.SPUtils
import com.jaltatia.thread.TPThreadUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.bean.ActivateFreeTrialBean
import com.jaltatia.tpserviceimplmodule.bean.CloudItemInfoBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderListResponse
import com.jaltatia.tpserviceimplmodule.bean.OrderEventTrackingInfo
import com.jaltatia.tpserviceimplmodule.bean.OrderInfoBean
import com.jaltatia.tpserviceimplmodule.bean.OrderItemBean
import com.jaltatia.tpserviceimplmodule.bean.ProductInfoBean
import com.jaltatia.tpserviceimplmodule.bean.ReceiptBean
import com.jaltatia.tpserviceimplmodule.bean.ReceiptDeliveryBean
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import java.net.URLEncoder
import java.util.Collections

/**
 * A Kotlin object, so the order cache, plan list and counters below are one instance shared by
 * every caller in the process; it also serves as the PlanRepository.
 */
object CloudStorageOrderManager : PlanRepository {

    /**
     * Only productType goes into the request body; orderBean is read after a successful reply, to
     * copy its amount and iccID onto the cached order. The value passed to the callback is 0L in
     * both branches.
     */
    fun cloudFlowCardReqAddToCard(orderBean: CloudStorageOrderBean, productType: Int, callback: ResponseCallback<Long>) {
        val jsonObject = JSONObject()
        jsonObject.put("productType", productType)
        RequestExecutor.executeSingleRequest(request = {
            TPNetworkContext.submitCloudRequestWithSubUrl("/flowCard/order", "addToCard", jsonObject.toString(), "service.shoppingCloud")
        }, onSuccess = {
            if (it.first == 0) {
                // A body that parses to null, or that has no order, skips caching, but the caller
                // is still told the request succeeded with code 0.
                val response = TPGson.fromJson(it.second, CloudStorageOrderResponse::class.java)
                response?.order?.let {
                    // The cached bean gets product type 9 whatever productType was sent, and
                    // addOrderToFront puts it at index 0 so getCurrentOrder returns it next.
                    with(it.toOrderBean()) {
                        amount = orderBean.amount
                        iccID = orderBean.iccID
                        this.productType = 9
                        addOrderToFront(this)
                    }
                }
                callback.callback(it.first, 0L, "")
            } else {
                callback.callback(it.first, 0L, TPNetworkContext.getErrorMessage(it.first, 4))
            }
        }, onException = {
            callback.callback(-1, 0L, it.message.toString())
        })
    }

    /**
     * Refreshes one order from the server by its ID and passes the raw JSON body through to the
     * caller, so the caller can parse fields the cache does not keep.
     */
    fun cloudStorageReqInquireOrderById(
        orderBean: CloudStorageOrderBean,
        callback: ResponseCallback<String>
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("orderId", orderBean.orderID)
        RequestExecutor.executeSingleRequest(request = {
            TPNetworkContext.submitCloudRequestWithSubUrl(
                "/cloudstorage/order",
                "getById",
                jsonObject.toString(),
                "service.shoppingCloud")
        }, onSuccess = { result ->
            CoroutineScope(Dispatchers.Main).launch {
                // The cache update runs inside a coroutine on the Main dispatcher, so orderList is
                // changed on the main thread here rather than on the request's thread.
                if (result.first == 0) {
                    val response = TPGson.fromJson(result.second, CloudStorageOrderResponse::class.java)
                    if (response?.order != null) {
                        // Replace the cached order with the same ID, or add it if it is not cached yet
                        val index = orderList.map { it.orderID }.indexOf(response.order.orderId)
                        if (index != -1) {
                            // The fresh bean replaces the old object at the same position, so code
                            // still holding the old CloudStorageOrderBean instance will not see
                            // the new state.
                            orderList[index] = response.order.toOrderBean()
                        } else {
                            addOrderToFront(response.order.toOrderBean())
                        }
                    }
                }
                // The callback receives the raw body and the error-message lookup for every code,
                // including 0, so callers must check the code rather than the message.
                withContext(Dispatchers.Main) {
                    callback.callback(result.first, result.second, TPNetworkContext.getErrorMessage(result.first, 4))
                }
            }
        }, onException = {
            callback.callback(-1, "", it.message.toString())
        })
    }

    /**
     * Sends the order ID to appUnsign. On success the callback value is the literal "Success" and
     * the third argument carries the raw response body. On failure the value is empty and the
     * third argument is the looked-up error text.
     */
    fun cloudReqUnsignSubscription(
        orderBean: CloudStorageOrderBean,
        callback: ResponseCallback<String>
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("orderId", orderBean.orderID)
        RequestExecutor.executeSingleRequest(request = {
            TPNetworkContext.submitCloudRequestWithSubUrl(
                "/cloudstorage/order",
                "appUnsign",
                jsonObject.toString(),
                "service.shoppingCloud")
        }, onSuccess = { result ->
            if (result.first == 0) {
                callback.callback(result.first, "Success", result.second)
            } else {
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first, 4))
            }
        }, onException = {
            callback.callback(-1, "", it.message.toString())
        })
    }

    fun cloudReqUpgradeService(
        productType: Int,
        jsonObject: JSONObject,
        callback: ResponseCallback<String>
    ) {
        // The sub-URL is chosen inside the request lambda, on the request's own coroutine. Any
        // product type other than 2, 6 or 14 (for example 9) leaves an empty sub-URL, and the body
        // is still submitted with it.
        RequestExecutor.executeSingleRequest(request = {
            // Each product type has its own order endpoint
            val subUrl = when (productType) {
                2 -> "/paidshare/order"
                6 -> "/cloudstorage/order"
                14 -> "/dalrania/order"
                else -> ""
            }
            TPNetworkContext.submitCloudRequestWithSubUrl(
                subUrl,
                "upgradeService",
                jsonObject.toString(),
                "service.shoppingCloud")
        }, onSuccess = { result ->
            if (result.first == 0) {
                callback.callback(result.first, "Success", result.second)
            } else {
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first, 4))
            }
        }, onException = {
            callback.callback(-1, "", it.message.toString())
        })
    }

    /**
     * Turns a thrown exception into code -1 with value 0L and the exception's message text, so
     * Long-valued callers see one failure path for network errors. MethodTrace.enter and exit
     * bracket the call with the same id.
     */
    private class LongErrorCallback(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(75559)
            callback.callback(-1, 0L, it.message.toString())
            MethodTrace.exit(75559)
        }
    }

    /**
     * Unlike the order endpoints, this one goes to the bizCloud service. It returns the (code,
     * body) pair unchanged, so the parsing is left to the caller, such as OrderIdCallback in
     * queryServiceById.
     */
    suspend fun orderByServiceIdRequest(reqBody: JSONObject): Pair<Int, String> {
        MethodTrace.enter(75579)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/tcss/service/v1/",
                "getOrderByServiceId",
                reqBody.toString(),
                "service.bizCloud")

        MethodTrace.exit(75579)

        return result
    }

    /**
     * Formats each plan as a zero-padded time range; a plan from 8:05 to 17:30 becomes
     * "0805-1730". The list is wrapped with the strategy type and the repeat days, and the result
     * is sent to the device channel through TPDeviceInfoStorageContext.
     */
    suspend fun uploadStrategyCoroutine(
        planList: ArrayList<PlanBean>,
        strategyType: Int,
        repeatDate: IntArray,
        devId: String,
        chId: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(76571)
        val timeRangeList = ArrayList<String>()
        // Each plan becomes a "HHmm-HHmm" time range
        planList.forEach {
            timeRangeList.add(String.format("%02d%02d-%02d%02d", it.startHour, it.startMin, it.endHour, it.endMin))
        }
        val setUploadStrategy = UploadStrategySet(SetUploadStrategyBean(
            UploadStrategyInfoBean(strategyType, timeRangeList, null, repeatDate.toList())
        ))

        val response = TPDeviceInfoStorageContext.sendRequest(devId, -1, chId, setUploadStrategy, false)

        // Local state changes only when the device reports error 0. On a failed send, orderTotal
        // and planList keep their previous values.
        if (response.error == 0) {
            orderTotal = strategyType
            // The field now refers to the caller's own list object, not a copy, so later changes
            // by the caller show through getPlanList, and clearAll empties the caller's list as
            // well.
            this.planList = planList
        }

        // The callback is switched to the Main dispatcher for both success and failure, because
        // this function runs on the IO scope started by savePlan.
        withContext(Dispatchers.Main) {
            callback.onResponse(response)
        }

        MethodTrace.exit(76571)
    }

    /**
     * Fetches invoices for the order IDs held in reqBody from the v2 invoice API, and returns the
     * unparsed pair for InvoiceListCallback.
     */
    suspend fun cloudInvoiceRequest(reqBody: JSONObject): Pair<Int, String> {
        MethodTrace.enter(76011)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/api/v2/invoice",
            "get",
            reqBody.toString(),
            "service.shoppingCloud"
        )
        MethodTrace.exit(76011)

        return result
    }

    /**
     * This variant hands the InvoicesByPageGetBean itself to submitCloudReqWithSubUrl instead of a
     * JSON string, so the body is serialised by that call.
     */
    suspend fun latestInvoicesRequest(reqBody: InvoicesByPageGetBean): Pair<Int, String> {
        MethodTrace.enter(76069)
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/api/v2/invoice",
            "getByList",
            reqBody,
            "service.shoppingCloud"
        )
        MethodTrace.exit(76069)

        return result
    }

    /**
     * Parses a created order and puts it at the front of the cache, converting it with the
     * request's order type. For type 8 the cached bean also takes the amount and ICCID of the bean
     * that was submitted, and product type 8.
     */
    private class CloudOrderConvertCallback(
        private val callback: ResponseCallback<Long>,
        private val type: Int,
        private val bean: CloudStorageOrderBean)
        : (Pair<Int, String>) -> Unit {

        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(75543)
            if (result.first == 0) {
                val orderResponse = TPGson.fromJson(result.second, CloudStorageOrderResponse::class.java)
                orderResponse?.order?.let {
                    CloudStorageOrderManager.addOrderToFront(it.toOrderBean(type).apply {
                        if (type == 8) {
                            amount = bean.amount
                            iccID = bean.iccID
                            productType = 8
                        }
                    })
                }

                // Success is reported even when the body held no order and nothing was cached; the
                // Long value is always 0L.
                callback.callback(result.first, 0L, "")
            } else {
                callback.callback(result.first, 0L, TPNetworkContext.getErrorMessage(result.first, 4))
            }
            MethodTrace.exit(75543)
        }

    }

    /**
     * Reduces a reply to its code: the value is always an empty string, and only a non-zero code
     * adds an error message.
     */
    private class ResultStringCallback(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(76516)
            if (pair.first == 0) {
                callback.callback(pair.first, "", "")
            } else {
                callback.callback(pair.first, "", TPNetworkContext.getErrorMessage(pair.first, 4))
            }
            MethodTrace.exit(76516)
        }
    }

    /**
     * The exception's own message is dropped; the caller gets code -1 and the generic message for
     * -1 instead.
     */
    private class ErrorStringCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(76531)
            callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
            MethodTrace.exit(76531)
        }
    }

    /**
     * Starts from an empty list, so a failed request, a body that parses to null or a body with no
     * invoice field all give the caller an empty list rather than null. On success the raw body is
     * passed as the message.
     */
    private class InvoiceListCallback(private val callback: ResponseCallback<ArrayList<InvoiceBean>>) : (Pair<Int, String>) -> Unit {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(76041)
            var list = ArrayList<InvoiceBean>()
            if (pair.first == 0) {
                val result = TPGson.fromJson(pair.second, ReceiptResponseBean::class.java)
                result?.invoice?.let { list = it }
                callback.callback(pair.first, list, pair.second)
            } else {
                callback.callback(pair.first, list, TPNetworkContext.getErrorMessage(pair.first, 4))
            }
            MethodTrace.exit(76041)
        }
    }

    /**
     * Maps an exception to code -1 with a fresh empty list and the generic -1 message.
     */
    private class InvoiceListErrorCallback2(private val callback: ResponseCallback<ArrayList<InvoiceBean>>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(76053)
            callback.callback(-1, ArrayList(), TPNetworkContext.getErrorMessage(-1))
            MethodTrace.exit(76053)
        }
    }

    /**
     * Extracts the order ID from the reply; if the body or its order is missing, the value is an
     * empty string, even with code 0.
     */
    private class OrderIdCallback(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(75605)
            if (pair.first == 0) {
                val result = TPGson.fromJson(pair.second, OrderIdResponseBean::class.java)
                callback.callback(pair.first, result?.order?.orderId ?: "", pair.second)
            } else {
                callback.callback(pair.first, "", TPNetworkContext.getErrorMessage(pair.first, 4))
            }
            MethodTrace.exit(75605)
        }
    }

    /**
     * The order cache, newest first: new orders are inserted at index 0, and paging requests read
     * the last element to continue from the oldest one. syncOrders swaps in a new list object, so
     * holding a reference to this list across a sync is not reliable.
     */
    internal var orderList = ArrayList<CloudStorageOrderBean>()

    /**
     * Despite its name, this holds the strategy type last uploaded with success by
     * uploadStrategyCoroutine; getPlanCount returns it and clearAll resets it to 0.
     */
    internal var orderTotal = 0

    /**
     * Created once with the object; whoever registers it gets the cache cleared on every account
     * report.
     */
    val accountListener: EventCallback = AccountChangeListener()

    /**
     * Wrapped with Collections.synchronizedList, so single calls on it are synchronised;
     * getReceiptDelivery reads it by delivery ID.
     */
    private val deliveryList: MutableList<ReceiptDeliveryBean> =
        Collections.synchronizedList(ArrayList<ReceiptDeliveryBean>())

    /**
     * Maps a server order-state code to the local enum: 60 to OrderPay, 120 to OrderFinish, 160 to
     * OrderCancel. Any other code, such as 140, falls back to OrderNormal, the same as 0.
     */
    fun getOrderTypeOf(orderType: Int): CloudStorageOrderBean.OrderType {
        return when (orderType) {
            0 -> CloudStorageOrderBean.OrderType.OrderNormal
            60 -> CloudStorageOrderBean.OrderType.OrderPay
            120 -> CloudStorageOrderBean.OrderType.OrderFinish
            160 -> CloudStorageOrderBean.OrderType.OrderCancel
            else -> CloudStorageOrderBean.OrderType.OrderNormal
        }
    }

    /**
     * Returns the first delivery whose deliveryId equals index, or null when none matches.
     */
    fun getReceiptDelivery(index: Int) = deliveryList.firstOrNull { it.deliveryId == index }

    /**
     * With an empty cache this returns a new OrderNormal bean that is not added to orderList, so
     * changes made to it are not kept.
     */
    fun getCurrentOrder(): CloudStorageOrderBean {
        val s = orderList.firstOrNull()
        return if (s != null) s else CloudStorageOrderBean(CloudStorageOrderBean.OrderType.OrderNormal)
    }

    /**
     * Same fallback as getCurrentOrder: an unknown ID yields a new, uncached OrderNormal bean
     * rather than null.
     */
    fun getOrderById(orderID: String) = orderList.find { it.orderID == orderID }
        ?: CloudStorageOrderBean(CloudStorageOrderBean.OrderType.OrderNormal)

    /**
     * The job returned by the executor is registered under tag with AppState, so it can be grouped
     * with the other jobs that use the same tag.
     */
    fun requestInvoice(invoice: ReceiptBean, callback: (Int, String) -> Unit, tag: String) {
        RequestExecutor.executeSingleRequest(
            request = { addInvoice(invoice) },
            onSuccess = ResultCodeMessageCallback(callback),
            onException = ThrowableToErrorCallback(callback)
        ).also { j ->
            j.run { AppState.enqueueJob(tag, this) }
        }
    }

    /**
     * Unlike requestInvoice, this passes tag to the executor as well as registering the job under
     * it, and uses the legacy throwable callback.
     */
    fun requestInvoiceWithScope(invoice: ReceiptBean, callback: (Int, String) -> Unit, tag: String) {
        RequestExecutor.executeSingleRequest(
            tag,
            { BatchAddInvoiceCoroutine(invoice)() },
            ResultCodeMessageCallback(callback),
            ThrowableToErrorCallbackLegacy(callback)
        ).also { j ->
            j.run { AppState.enqueueJob(tag, this) }
        }
    }

    /**
     * Builds an upgradeService order for an existing service. For order types other than 14,
     * device ID, name and channel are taken from index 0, so deviceIDs, deviceAlias and channelIDs
     * must each have at least one entry or the call throws.
     */
    fun submitServiceOrder(order: CloudStorageOrderBean, serviceID: String, orderType: Int, callback: ResponseCallback<Long>) {
        callback.onRequest()
        JSONObject().also { root ->
            JSONObject().also { orderObj ->
                orderObj.put("serviceId", serviceID)
                if (orderType != 14) {
                    orderObj.put("deviceId", order.deviceIDs[0])
                    orderObj.put("deviceName", order.deviceAlias[0])
                    orderObj.put("channelId", order.channelIDs[0])
                }
                orderObj.put("payType", order.payType)
                JSONArray().also { items ->
                    for (channelId in order.channelIDs) {
                        JSONObject().also { item ->
                            item.put("productId", order.productID)
                            items.put(item)
                        }
                    }
                    orderObj.put("items", items)
                }
                root.put("order", orderObj)
            }
            RequestExecutor.executeSingleRequest(
                request = {
                    // A service's order is an upgrade of it, on the order path of its type (as cloudReqUpgradeService).
                    val subUrl = when (orderType) {
                        2 -> "/paidshare/order"
                        6 -> "/cloudstorage/order"
                        14 -> "/dalrania/order"
                        else -> ""
                    }
                    TPNetworkContext.submitCloudRequestWithSubUrl(subUrl, "upgradeService", root.toString(), "service.shoppingCloud")
                },
                onSuccess = OrderResponseHandler(callback),
                onException = ErrorCallbackLong(callback)
            )
        }
    }

    /**
     * Builds one item per channel from parallel lists: channelIDs[i] goes with deviceIDs[i],
     * deviceAlias[i] and deviceType[i], so those lists must be at least as long as channelIDs or
     * indexing throws.
     */
    fun submitOrder(order: CloudStorageOrderBean, orderType: Int, callback: ResponseCallback<Long>) {
        JSONObject().also { root ->
            JSONObject().also { orderObj ->
                orderObj.put("payType", order.payType)
                JSONArray().also { items ->
                    var idx = 0
                    for (channelId in order.channelIDs) {
                        JSONObject().also { item ->
                            item.put("productId", order.productID)
                            item.put("amount", order.amount)
                            item.put("channelId", channelId)
                            item.put("deviceId", order.deviceIDs[idx])
                            item.put("deviceName", order.deviceAlias[idx])
                            item.put("deviceType", order.deviceType[idx])
                            items.put(item)
                        }
                        // With the AI meal selected, each channel also gets an item for every
                        // other product in productIDs. For channels [1, 2], productID A and
                        // productIDs [A, B], the items are A@1, B@1, A@2, B@2, four in all.
                        if (order.isSelectAiAnalysisMeal) {
                            for (productId in order.productIDs) {
                                if (productId != order.productID) {
                                    JSONObject().also { extItem ->
                                        extItem.put("productId", productId)
                                        extItem.put("amount", order.amount)
                                        extItem.put("channelId", channelId)
                                        extItem.put("deviceId", order.deviceIDs[idx])
                                        extItem.put("deviceName", order.deviceAlias[idx])
                                        extItem.put("deviceType", order.deviceType[idx])
                                        items.put(extItem)
                                    }
                                }
                            }
                        }
                        // idx advances once per channel, after the extra items, so the AI items
                        // reuse the device fields of the channel they belong to.
                        idx++
                    }
                    orderObj.put("items", items)
                }
                root.put("order", orderObj)
            }
            // Only order type 17 adds an eventTracking block; its entry value is the fixed string
            // "videoAnalysisEntryOfMineEntry".
            if (orderType == 17) {
                JSONObject().also { tracking ->
                    tracking.put("isAiVideoAnalysisActived", order.hasAiAnalysisMeal())
                    tracking.put("aiVideoAnalysisPurchaseEntry", "videoAnalysisEntryOfMineEntry")
                    root.put("eventTracking", tracking)
                }
            }
            postOrderJson(root.toString(), order, orderType, callback)
        }
    }

    /**
     * Like submitOrder, but each channel may take its product from itemList.
     */
    fun submitOrderWithItems(
        order: CloudStorageOrderBean,
        itemList: List<CloudItemInfoBean>,
        orderType: Int,
        callback: ResponseCallback<Long>
    ) {
        // If itemList and channelIDs differ in length, it falls back to submitOrder, which ignores
        // itemList and adds the AI items.
        if (itemList.size != order.channelIDs.size) {
            submitOrder(order, orderType, callback)
            return
        }
        JSONObject().also { root ->
            JSONObject().also { orderObj ->
                orderObj.put("payType", order.payType)
                JSONArray().also { jsonItems ->
                    order.channelIDs.forEachIndexed { idx, channelId ->
                        val deviceId = order.deviceIDs.getOrNull(idx) ?: ""
                        // An item matches on both channel and device ID. With channel 3, device
                        // "d1" and an itemList entry for (3, "d1") with product P, the item uses
                        // P; without a match, or with a null productId, it uses order.productID.
                        val specialItem = itemList.find { it.channelId == channelId && it.deviceId == deviceId }
                        val productId = if (specialItem?.productId != null) specialItem.productId!! else order.productID

                        JSONObject().also { item ->
                            item.put("productId", productId)
                            item.put("amount", order.amount)
                            item.put("channelId", channelId)
                            item.put("deviceId", deviceId)
                            // getOrNull with "" and 0 defaults means short device lists do not
                            // throw here, unlike submitOrder.
                            item.put("deviceName", order.deviceAlias.getOrNull(idx) ?: "")
                            item.put("deviceType", order.deviceType.getOrNull(idx) ?: 0)
                            jsonItems.put(item)
                        }
                    }
                    orderObj.put("items", jsonItems)
                }
                root.put("order", orderObj)
            }
            postOrderJson(root.toString(), order, orderType, callback)
        }
    }

    /**
     * Calls onRequest, then picks the order path from orderType: 5 goes to the assistant path, 17
     * to the AI video analysis path, and every other type to the cloud-storage path.
     * BatchAddResultHandler receives the submitted bean along with the result.
     */
    fun postOrderJson(payload: String, bean: CloudStorageOrderBean, orderType: Int, callback: ResponseCallback<Long>) {
        callback.onRequest()
        val path = when (orderType) {
            5 -> "/assistant/order"
            17 -> "/aiVideoAnalysis/order"
            else -> "/cloudstorage/order"
        }
        RequestExecutor.executeSingleRequest(
            request = { batchAddOrder(path, payload) },
            onSuccess = BatchAddResultHandler(bean, callback),
            onException = ThrowableLongCallback(callback)
        )
    }

    /**
     * The delivery IDs are sent as a JSON array under "orderId", and the request runs in the
     * caller's scope, so it is cancelled with that scope.
     */
    fun queryInvoices(
        scope: CoroutineScope,
        deliveryID: ArrayList<String>,
        callback: ResponseCallback<ArrayList<InvoiceBean>>
    ) {
        callback.onRequest()
        JSONArray().also { idsArr ->
            JSONObject().also { root ->
                for (id in deliveryID) idsArr.put(id)
                root.put("orderId", idsArr)
                RequestExecutor.executeSingleRequestWithScope(
                    scope = scope,
                    request = { cloudInvoiceRequest(root) },
                    onSuccess = InvoiceListCallback(callback),
                    onException = InvoiceListErrorCallback2(callback)
                )
            }
        }
    }

    /**
     * Fetches one page of invoices filtered by typeList; the job is registered under tag.
     */
    fun queryInvoicesByPage(
        page: Int,
        typeList: ArrayList<String>,
        callback: ResponseCallback<ArrayList<InvoiceBean>>,
        tag: String
    ) {
        callback.onRequest()
        val requestBean = InvoicesByPageGetBean(typeList, page)
        val j = RequestExecutor.executeSingleRequest(
            request = { latestInvoicesRequest(requestBean) },
            onSuccess = InvoiceListCallback2(callback),
            onException = InvoiceListErrorHandler(callback)
        )
        j.run { AppState.enqueueJob(tag, this) }
    }

    /**
     * Pages through orders of one state, 100 at a time.
     */
    fun queryOrdersByState(state: Int, startFromLast: Boolean, callback: ResponseCallback<ArrayList<CloudStorageOrderBean>>, tag: String) {
        callback.onRequest()
        JSONObject().also { root ->
            root.put("orderState", state)

            var lastOrderID = ""
            // When continuing, the cursor is the ID of the last cached order whose type matches
            // the state. For state 60 that is the oldest cached OrderPay order. With startFromLast
            // true, or with no match, the cursor stays empty.
            if (!startFromLast) {
                orderList.asReversed().firstOrNull {
                    it.orderType == getOrderTypeOf(state)
                }?.orderID?.also {
                    lastOrderID = it
                }
            }
            root.put("startOrderId", lastOrderID)
            root.put("pageSize", 100)
            val job = RequestExecutor.executeSingleRequest(
                request = { OrdersRequest(root)() },
                onSuccess = CloudStorageOrderFetchLambda(startFromLast, state, callback),
                onException = OrderListErrorCallback(callback)
            )
            job.run { AppState.enqueueJob(tag, this) }
        }
    }

    fun queryOrdersByType(
        scope: CoroutineScope,
        invoiceState: Int,
        startFromLast: Boolean,
        productTypeList: ArrayList<Int>,
        callback: ResponseCallback<ArrayList<CloudStorageOrderBean>>
    ) {
        callback.onRequest()
        JSONObject().also { root ->
            val invoiceStr = when (invoiceState) {
                0 -> "ABLE"
                1 -> "INVOICED"
                else -> "UNABLE"
            }
            root.put("invoiceState", invoiceStr)
            JSONArray().also { typesArr ->
                for (t in productTypeList) typesArr.put(t)
                root.put("orderType", typesArr)
            }
            root.put("pageSize", 100)

            var lastOrderID = ""
            // Unlike queryOrdersByState, the cursor here is the last cached order of any type,
            // taken only when the cache is not empty and startFromLast is false.
            if (orderList.size > 0 && !startFromLast) {
                orderList.last().orderID?.also { lastOrderID = it }
            }
            root.put("startOrderId", lastOrderID)

            RequestExecutor.executeSingleRequestWithScope(
                scope = scope,
                request = { requestInvoiceOrders(root) },
                onSuccess = InvoiceOrdersLambda(scope, callback),
                onException = OrderListErrorCallback(callback)
            )
        }
    }

    /**
     * Fetches one order by ID and passes the body to StringResultHandler; the cache is not touched
     * on this path.
     */
    fun queryOrderDetail(
        orderID: String,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        callback.onRequest()
        JSONObject().also { root ->
            root.put("orderId", orderID)
            val job = RequestExecutor.executeSingleRequest(
                request = {
                    TPNetworkContext.submitCloudRequestWithSubUrl("/cloudstorage/order", "getById", root.toString(), "service.shoppingCloud")
                },
                onSuccess = StringResultHandler(callback),
                onException = ErrorCallbackString(callback)
            )
            job.run { AppState.enqueueJob(tag, this) }
        }
    }

    /**
     * Sends the order ID and pay type nested under "order" to payOrder; the job is registered
     * under tag.
     */
    fun updateOrderStatus(
        orderID: String,
        payType: Int,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        callback.onRequest()
        JSONObject().also { root ->
            JSONObject().also { orderObj ->
                orderObj.put("orderId", orderID)
                orderObj.put("payType", payType)
                root.put("order", orderObj)
            }
            val job = RequestExecutor.executeSingleRequest(
                request = { payOrder(root) },
                onSuccess = StringResultHandler(callback),
                onException = ErrorCallbackString(callback)
            )
            job.run { AppState.enqueueJob(tag, this) }
        }
    }

    /**
     * Searches invoice information by keyword; the job is registered under tag.
     */
    fun searchInvoices(keyword: String, callback: ResponseCallback<ArrayList<InvoiceBean>>, tag: String) {
        callback.onRequest()
        JSONObject().also { root ->
            root.put("keywords", keyword)
            val job = RequestExecutor.executeSingleRequest(
                request = { SearchInvoiceInfoByCompanyCoroutine(root)() },
                onSuccess = InvoiceInfoListCallback(callback),
                onException = InvoiceListErrorCallback(callback)
            )
            job.run { AppState.enqueueJob(tag, this) }
        }
    }

    /**
     * The orderList parameter shadows the cached field, so the IDs sent come from the caller's
     * list; OrderIdListCallback gets that list and the requested state.
     */
    fun updateOrdersState(orderList: ArrayList<CloudStorageOrderBean>, state: Int, callback: ResponseCallback<String>, tag: String) {
        callback.onRequest()
        JSONObject().also { root ->
            val idsArr = JSONArray(orderList.map { it.orderID })
            root.put("orderState", state)
            root.put("orderId", idsArr)
            RequestExecutor.executeSingleRequest(
                request = { UpdateOrdersStateCoroutine(root)() },
                onSuccess = OrderIdListCallback(orderList, state, callback),
                onException = ThrowableStringCallback(callback)
            ).run { AppState.enqueueJob(tag, this) }
        }
    }

    /**
     * Drops every OrderNormal order plus those of the type mapped from type. An unmapped type maps
     * to OrderNormal, so then only normal orders go. Filtering into a separate list first avoids
     * removing from orderList while iterating over it.
     */
    internal fun removeOrdersByType(type: Int) {
        val stale = orderList.filter {
            it.orderType == CloudStorageOrderBean.OrderType.OrderNormal || it.orderType == getOrderTypeOf(type)
        }
        stale.forEach { orderList.remove(it) }
    }

    /**
     * The one-argument sendInvoiceEmail inside the request is a different overload that takes the
     * JSON body; this function only builds the body from the order ID and the email address.
     */
    fun sendInvoiceEmail(
        scope: CoroutineScope,
        orderId: String,
        email: String,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        callback.onRequest()
        JSONObject().also { root ->
            root.put("orderId", orderId)
            root.put("email", email)
            RequestExecutor.executeSingleRequest(
                request = { sendInvoiceEmail(root) },
                onSuccess = ResultStringCallback(callback),
                onException = ErrorStringCallback(callback)
            ).run { AppState.enqueueJob(tag, this) }
        }
    }

    /**
     * Finds the cached order with the response's order ID and lets the response fill its pay
     * fields in place. No match, or a null order in the response, leaves the cache unchanged.
     */
    internal fun fillOrderPayInfo(bean: CloudStorageOrderResponse) {
        var target: CloudStorageOrderBean? = null
        for (o in orderList) {
            if (o.orderID == bean.order?.orderId) {
                target = o
                break
            }
        }
        if (target != null) {
            bean.order?.fillPayInfo(target)
        }
    }

    /**
     * Builds the tracking data attached to an order; the value returned depends on orderType.
     */
    internal fun buildEventTracking(orderType: Int, order: CloudStorageOrderBean, devInfo: DeviceForService): OrderEventTrackingInfo? {
        var entry: String? = order.payEntry?.takeIf { it.isNotEmpty() }
        val deviceKind = if (UiHelper.isTypeSeven(devInfo.getSubType())) "DOORBELL" else null
        // Types 0, 5 and 15 fall through to the full tracking object built below; every type not
        // listed gets null.
        when (orderType) {
            0, 5, 15 -> {
                // handled below
            }

            // Types 8 and 16 carry only the pay entry, or no tracking at all when the entry is
            // empty.
            8, 16 -> {
                return if (entry.isNullOrEmpty()) null else OrderEventTrackingInfo(entry)
            }

            // Type 17 reports the device kind and the AI fields. Choosing the AI meal sets the
            // fixed purchase entry and a true flag; without it the flag is null and the order's
            // own entry is used.
            17 -> {
                val hasAiAnalysisMeal = order.hasAiAnalysisMeal()
                val isSelectAiAnalysis: Boolean? = if (order.isSelectAiAnalysisMeal) true else null
                val purchaseEntry = if (order.isSelectAiAnalysisMeal) "cloudStoragePurchasePageEntry" else entry
                return OrderEventTrackingInfo(
                    null, null, null, null, deviceKind, null,
                    isSelectAiAnalysis, hasAiAnalysisMeal, purchaseEntry
                )
            }

            else -> return null
        }
        if (entry.isNullOrEmpty()) {
            entry = null
        }
        // Both flags set give "supportHolidayCouponAndPurchaseRetain", only the tracking flag
        // "supportHolidayCoupon", only the crash-report flag "supportPurchaseRetain", and neither
        // an empty string.
        val holidayStatus = when {
            AppState.isTrackingEnabled && AppState.isCrashReportEnabled -> "supportHolidayCouponAndPurchaseRetain"
            AppState.isTrackingEnabled -> "supportHolidayCoupon"
            AppState.isCrashReportEnabled -> "supportPurchaseRetain"
            else -> ""
        }
        val application = BaseApplication.getInstance()
        // The per-device preference key embeds the cloud device ID. The AI fields are filled only
        // when that preference is true and orderType is 0; for types 5 and 15 they stay null.
        val supportAiAnalysisKey = String.format("cloudDeviceID%s_is_support_ai_analysis", devInfo.getCloudDeviceID())
        val isSelectAiAnalysis: Boolean?
        val hasAiAnalysisMeal: Boolean?
        val purchaseEntry: String?
        if (SPUtils.getBoolean(application, supportAiAnalysisKey, false) && orderType == 0) {
            hasAiAnalysisMeal = order.hasAiAnalysisMeal()
            isSelectAiAnalysis = true
            purchaseEntry = "cloudStoragePurchasePageEntry"
        } else {
            isSelectAiAnalysis = null
            hasAiAnalysisMeal = null
            purchaseEntry = null
        }
        // The second field is "hasai" only when AppState.isPendingRefresh is set and the device
        // supports the AI assistant; otherwise it is "noai".
        return OrderEventTrackingInfo(
            entry,
            if (AppState.isPendingRefresh && devInfo.isSupportAIAssistant()) "hasai" else "noai",
            AppState.isLocked,
            CloudServiceHelper.shouldShowHalfYearMeal(),
            deviceKind,
            holidayStatus,
            isSelectAiAnalysis,
            hasAiAnalysisMeal,
            purchaseEntry
        )
    }

    /**
     * Merges a server order list into the cache: cached orders whose IDs appear in the reply are
     * dropped, and then every order from the reply is appended after the ones kept.
     */
    @SuppressLint("NewApi")
    internal fun syncOrders(list: CloudStorageOrderListResponse) {
        // Cached orders missing from the reply are kept, so orders from other pages survive a sync
        // of one page.
        val retained = ArrayList<CloudStorageOrderBean>()
        orderList.forEach { order ->
            if (order.orderID !in list.orders.map { it.orderId }) {
                retained.add(order)
            }
        }
        orderList = retained

        for (order in list.toOrderBeanList()) {
            // An OrderPay order is kept only if it was created within the last 3,600,000 ms.
            // Created at 1,000,000 ms with now at 4,000,000 ms, 4,600,000 is later than now, so it
            // is kept; with now at 5,000,000 ms it is dropped.
            if (order.orderType == CloudStorageOrderBean.OrderType.OrderPay) {
                // unpaid orders are kept for one hour after creation
                if (order.createTime + 1 * 60 * 60 * 1000 > TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis) {
                    orderList.add(order)
                }
            } else {
                orderList.add(order)
            }
        }
    }

    /**
     * Empties the order cache and the plan list and resets orderTotal. planList may be the
     * caller's own list after an upload, which is then emptied too.
     */
    fun clearAll() {
        orderList.clear()
        orderTotal = 0
        planList.clear()
    }

    /**
     * Inserting at index 0 keeps the newest order first, which getCurrentOrder relies on.
     */
    internal fun addOrderToFront(bean: CloudStorageOrderBean) {
        orderList.add(0, bean)
    }

    /**
     * Adds a flow-card order; iccId is sent only when not empty.
     */
    fun submitIccOrder(order: CloudStorageOrderBean, callback: ResponseCallback<Long>) {
        callback.onRequest()

        JSONObject().also { root ->
            JSONObject().also { orderObj ->
                orderObj.put("payType", order.payType)
                if (!TextUtils.isEmpty(order.iccID)) {
                    orderObj.put("iccId", order.iccID)
                }

                JSONArray().also { items ->
                    for (channelId in order.channelIDs) {
                        JSONObject().also { item ->
                            item.put("productId", order.productID)
                            item.put("amount", order.amount)
                            item.put("channelId", channelId)
                            // Every item takes device ID and name from index 0, whatever its
                            // channel, so deviceIDs and deviceAlias need at least one entry.
                            item.put("deviceId", order.deviceIDs[0])
                            item.put("deviceName", order.deviceAlias[0])
                            items.put(item)
                        }
                    }
                    orderObj.put("items", items)
                }

                root.put("order", orderObj)
            }

            RequestExecutor.executeSingleRequest(
                request = {
                    TPNetworkContext.submitCloudRequestWithSubUrl("/flowCard/order", "addToCard", root.toString(), "service.shoppingCloud")
                },
                onSuccess = StorageOrderResultHandler(callback, order),
                onException = ErrorCallbackLong(callback)
            )
        }
    }

    /**
     * Runs batchAddToCard in the caller's scope, so cancelling that scope cancels the order
     * request.
     */
    fun submitOrderAsync(coroutineScope: CoroutineScope, order: CloudStorageOrderBean, callback: ResponseCallback<Long>) {
        coroutineScope.launch { batchAddToCard(order, callback) }
    }

    /**
     * Binds an order to bindID through upgradeService. Device ID, name and channel are read from
     * index 0, so the three lists must be non-empty.
     */
    fun submitBindOrder(order: CloudStorageOrderBean, bindID: String, callback: ResponseCallback<Long>) {
        callback.onRequest()

        JSONObject().also { root ->
            JSONObject().also { orderObj ->
                orderObj.put("bindId", bindID)
                orderObj.put("iccId", order.iccID)
                orderObj.put("deviceId", order.deviceIDs[0])
                orderObj.put("deviceName", order.deviceAlias[0])
                orderObj.put("channelId", order.channelIDs[0])
                orderObj.put("payType", order.payType)

                JSONArray().also { items ->
                    for (channelId in order.channelIDs) {
                        JSONObject().also { item ->
                            item.put("productId", order.productID)
                            items.put(item)
                        }
                    }
                    orderObj.put("items", items)
                }
                root.put("order", orderObj)
            }

            RequestExecutor.executeSingleRequest(
                request = { upgradeService(root) },
                onSuccess = StorageOrderResultHandler(callback, order),
                onException = ErrorCallbackLong(callback)
            )
        }
    }

    fun activateFreeTrial(
        scope: CoroutineScope,
        iccId: String,
        deviceId: String,
        deviceName: String,
        callback: (Int) -> Unit
    ) {
        // The device is looked up with channel -1; if it passes the isOblaVik check, the trial
        // uses order type 172, otherwise 159.
        val orderType = if (AppState.devInfoService.getDevice(deviceId, -1, 0).isOblaVik()) 172 else 159
        val request = ActivateFreeTrialBean(iccId, orderType, deviceId, deviceName)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { ActivateFreeTrialCoroutine(request)() },
            onSuccess = ResultCodeCallback(callback),
            onException = ThrowableToCodeCallback(callback)
        )
    }

    /**
     * Asks whether the order's monthly payment is signed and reports a Boolean through the
     * callback.
     */
    fun queryOrderPaid(scope: CoroutineScope, orderId: String, callback: ResponseCallback<Boolean>) {
        callback.onRequest()

        JSONObject().also { root ->
            root.put("orderId", orderId)

            RequestExecutor.executeSingleRequestWithScope(
                scope = scope,
                request = { CheckMonthPaymentSignStatusCoroutine(root)() },
                onSuccess = MonthPaymentSignStatusCallback(callback),
                onException = ThrowableBooleanCallback(callback)
            )
        }
    }

    /**
     * first-or-default lookups let an order with no channels still build: device ID and name
     * become "" and the channel -1, which is also used to look up the device info.
     */
    fun submitDeviceOrder(order: CloudStorageOrderBean, orderType: Int, callback: ResponseCallback<Long>) {
        callback.onRequest()
        val deviceId = order.deviceIDs.firstOrNull() ?: ""
        val deviceName = order.deviceAlias.firstOrNull() ?: ""
        val channelId = order.channelIDs.firstOrNull() ?: -1
        val devInfo = AppState.devInfoService.getDevice(deviceId, channelId, 0)
        val orderInfoBean = OrderInfoBean(payType = order.payType, subscription = order.subscription)
        // Order types 7 and 16 carry no device or channel on the order itself.
        if (orderType != 7 && orderType != 16) {
            orderInfoBean.deviceId = deviceId
            orderInfoBean.deviceName = deviceName
            orderInfoBean.channelId = channelId
        }
        if (!TextUtils.isEmpty(order.iccID)) {
            orderInfoBean.iccId = order.iccID
        }

        val orderItems = ArrayList<OrderItemBean>()
        // For types 7 and 16 each item's channel is null, so items differ only by product.
        val isNeedChannel = orderType != 7 && orderType != 16
        for (channel in order.channelIDs) {
            orderItems.add(OrderItemBean(order.productID, order.amount, if (isNeedChannel) channel else null))

            // Same expansion as submitOrder: with the AI meal selected, each channel also gets an
            // item for every other product ID.
            if (order.isSelectAiAnalysisMeal) {
                for (productId in order.productIDs) {
                    if (productId != order.productID) {
                        orderItems.add(OrderItemBean(productId, order.amount, if (isNeedChannel) channel else null))
                    }
                }
            }
        }
        orderInfoBean.items = orderItems

        // createOrder also receives the original bean and the device info, and
        // CloudOrderConvertCallback caches the result with this order type.
        RequestExecutor.executeSingleRequest(
            request = { createOrder(orderType, orderInfoBean, order, devInfo) },
            onSuccess = CloudOrderConvertCallback(callback, orderType, order),
            onException = ErrorCallbackLong(callback)
        )
    }

    /**
     * Looks up the order behind a service ID; the callback value is that order ID, or "" when the
     * reply has none.
     */
    fun queryServiceById(scope: CoroutineScope, serviceId: String, callback: ResponseCallback<String>) {
        callback.onRequest()
        JSONObject().also { root ->
            root.put("serviceId", serviceId)
            RequestExecutor.executeSingleRequestWithScope(
                scope = scope,
                request = { orderByServiceIdRequest(root) },
                onSuccess = OrderIdCallback(callback),
                onException = ErrorToCallback(callback)
            )
        }
    }

    /**
     * Queries product info for the given card number and reports the code with a ProductInfoBean
     * that may be null.
     */
    fun queryProductInfo(scope: CoroutineScope, iccid: Int, callback: (Int, ProductInfoBean?) -> Unit) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { ProductInfoQuery(iccid)() },
            onSuccess = ProductInfoCallback(callback),
            onException = CloudOrderErrorCallback(callback)
        )
    }

    /** Names the device that the flow card [iccId] serves; the callback gets the code. The tree holds no such request: its method name, modifyDeviceName on the flow card order path, is a guess (nothing calls it yet). */
    fun requestCloudStorageDeviceName(scope: CoroutineScope, iccId: String, deviceId: String, deviceName: String, callback: (Int) -> Unit) {
        val param = JSONObject().put("iccId", iccId).put("deviceId", deviceId).put("deviceName", deviceName)
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = { TPNetworkContext.submitCloudRequestWithSubUrl("/flowCard/order", "modifyDeviceName", param.toString(), "service.shoppingCloud") },
            onSuccess = { callback(it.first) }, onException = { callback(-1) })
    }

    /**
     * Posts the ICC ID to unsignAutomaticRenewal and reports the result through
     * OrderResultCallback.
     */
    fun queryIccStatus(scope: CoroutineScope, iccId: String, callback: ResponseCallback<String>) {
        callback.onRequest()

        JSONObject().also { root ->
            root.put("iccId", iccId)

            RequestExecutor.executeSingleRequestWithScope(
                scope = scope,
                request = { unsignAutomaticRenewal(root) },
                onSuccess = OrderResultCallback(callback),
                onException = StringErrorCallback(callback)
            )
        }
    }

    /**
     * runBlocking holds the calling thread until ProductTypeQuery finishes and returns its count.
     */
    fun queryOrderCount(orderType: Int): Int {
        return runBlocking { ProductTypeQuery(orderType)() }
    }

    /**
     * Applies a bulk state change to the cache: state 140 removes the orders, state 160 marks them
     * OrderCancel, and any other state leaves them as they are.
     */
    internal fun updateOrdersByIds(orderIds: List<String>, state: Int) {
        val affected = orderList.filter { it.orderID in orderIds }
        for (order in affected) {
            when (state) {
                140 -> orderList.remove(order)
                160 -> order.orderType = getOrderTypeOf(state)
            }
        }
    }

    /**
     * Copies the prepay fields returned with the order into a WeChat PayReq and sends it through
     * AppState.wxapi; the result comes back through WeChat's callback, not here.
     */
    fun payWithWeChat(orderBean: CloudStorageOrderBean) {
        PayReq().also {
            it.appId = "YOUR_WECHAT_APP_ID"
            it.partnerId = orderBean.partnerID
            it.prepayId = orderBean.prePayID
            it.packageValue = orderBean.`package`
            it.nonceStr = orderBean.nonceStr
            it.timeStamp = orderBean.timeStamp
            it.sign = orderBean.sign
        }.also { AppState.wxapi.sendReq(it) }
    }

    /**
     * Builds the Alipay order string from the order's fields, URL-encoding every value except
     * sign.
     */
    fun payWithAlipay(orderBean: CloudStorageOrderBean, activity: Activity, handler: Handler) {
        val orderInfo = java.lang.StringBuilder().run {
            append("\n                app_id=")
            append(URLEncoder.encode(orderBean.appID, "UTF-8"))

            append("&method=alipay.trade.app.pay&")
            append("\n                sign_type=")
            append(URLEncoder.encode(orderBean.signType, "UTF-8"))

            append("&")
            append("\n                biz_content=")
            append(URLEncoder.encode(orderBean.bizContent, "UTF-8"))

            append("&")
            append("\n                charset=")
            append(URLEncoder.encode(orderBean.charSet, "UTF-8"))

            append("&")
            append("\n                version=1.0&")
            append("\n                notify_url=")
            append(URLEncoder.encode(CloudStorageServiceManagerImpl.getAlipayNotifyUrl(), "UTF-8"))

            append("&")
            append("\n                sign=")
            append(orderBean.sign)

            append("&")
            append("\n                timestamp=")
            append(URLEncoder.encode(orderBean.timeStamp, "UTF-8"))

            append("\n            ")
            // trimIndent, then removing every newline and space, leaves one line of key=value
            // pairs joined by "&", starting with app_id.
            toString().trimIndent().replace("\n", "").replace(" ", "")
        }

        // PayTask.payV2 waits for the payment to finish, so it runs on a TPThreadUtils worker; the
        // result map is posted to handler with what = 1.
        TPThreadUtils.execute {
            val result = PayTask(activity).payV2(orderInfo, true)
            handler.sendMessage(
                Message().apply {
                    what = 1
                    obj = result
                }
            )
        }
    }

    /**
     * Launches the batch service-info request on Dispatchers.IO in the caller's scope.
     */
    fun refreshDeviceStates(scope: CoroutineScope, deviceIDList: List<String>, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) { BatchServiceInfoRequest(deviceIDList, callback)() }
    }

    /**
     * Runs uploadStrategyCoroutine on a new IO scope: planId goes in as the strategy type,
     * channelIDs as the repeat days and serviceId as the channel. The job is registered under tag.
     */
    override fun savePlan(
        deviceID: String,
        serviceId: Int,
        channelIDs: IntArray,
        scheduleType: Int,
        planId: Int,
        planList: ArrayList<PlanBean>,
        callback: DevResponseCallback,
        tag: String
    ) {
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            uploadStrategyCoroutine(planList, planId, channelIDs, deviceID, serviceId, callback)
        }
        job.run { AppState.enqueueJob(tag, this) }
    }

    /**
     * Posts the order ID to the appUnsign endpoint and reports through OrderResultCallback.
     */
    override fun reqPlanInfo(scope: CoroutineScope, orderId: String, callback: ResponseCallback<String>) {
        callback.onRequest()
        JSONObject().also { root ->
            root.put("orderId", orderId)
            RequestExecutor.executeSingleRequestWithScope(
                scope = scope,
                request = {
                    TPNetworkContext.submitCloudRequestWithSubUrl("/cloudstorage/order", "appUnsign", root.toString(), "service.shoppingCloud")
                },
                onSuccess = OrderResultCallback(callback),
                onException = StringErrorCallback(callback)
            )
        }
    }

    /**
     * Returns the live list, not a copy; after an upload it is the same object the caller passed
     * to savePlan.
     */
    override fun getPlanList(): ArrayList<PlanBean> {
        return planList
    }
    internal var planList = ArrayList<PlanBean>()

    /**
     * Returns orderTotal, the last strategy type uploaded with success, or 0 before any upload and
     * after clearAll.
     */
    override fun getPlanCount(): Int {
        return orderTotal
    }

    /**
     * Clears the cache on every report, whether isLogin is true or false; account and token are
     * not read.
     */
    class AccountChangeListener : EventCallback {
        override fun onReport(isLogin: Boolean, account: String, token: String) {
            clearOrderData()
        }
    }

    fun clearOrderData() {
        clearAll()
    }

    /**
     * Runs fetchUploadStrategy on a new IO scope after onLoading, and registers the job under tag.
     */
    override fun reqPlanUpdate(deviceID: String, index: Int, type: Int, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            fetchUploadStrategy(deviceID, index, type, callback)
        }
        job.run { AppState.enqueueJob(tag, this) }
    }
}
