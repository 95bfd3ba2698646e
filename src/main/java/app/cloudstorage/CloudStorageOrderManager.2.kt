package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderResponse
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean
import com.jaltatia.tpserviceimplmodule.bean.InvoicesByPageGetBean
import com.jaltatia.tpserviceimplmodule.bean.OrderIdResponseBean
import com.jaltatia.tpserviceimplmodule.bean.ReceiptResponseBean
import com.jaltatia.tpserviceimplmodule.bean.SetUploadStrategyBean
import com.jaltatia.tpserviceimplmodule.bean.UploadStrategyInfoBean
import com.jaltatia.tpserviceimplmodule.bean.UploadStrategySet
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object CloudStorageOrderManager {

    private class LongErrorCallback(private val callback: ResponseCallback<Long>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(75559)
            // Reports -1 with the throwable's message; a null message becomes the text "null"
            // through toString.
            callback.callback(-1, 0L, it.message.toString())
            MethodTrace.exit(75559)
        }
    }

    suspend fun orderByServiceIdRequest(reqBody: JSONObject): Pair<Int, String> {
        MethodTrace.enter(75579)
        // Returns the status code and the raw response body; a code of 0 means success, as the
        // callbacks below assume.
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/tcss/service/v1/",
                "getOrderByServiceId",
                reqBody.toString(),
                "service.bizCloud")

        MethodTrace.exit(75579)

        return result
    }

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
            // Two-digit zero padding keeps each range fixed at nine characters, e.g. a plan from
            // 8:05 to 17:30 becomes "0805-1730".
            timeRangeList.add(String.format("%02d%02d-%02d%02d", it.startHour, it.startMin, it.endHour, it.endMin))
        }
        val setUploadStrategy = UploadStrategySet(SetUploadStrategyBean(
            UploadStrategyInfoBean(strategyType, timeRangeList, null, repeatDate.toList())
        ))

        val response = TPDeviceInfoStorageContext.sendRequest(devId, -1, chId, setUploadStrategy, false)

        // Local order and plan state is updated only when the device accepts the strategy; a
        // failed request leaves the cached total and plan list as they were.
        if (response.error == 0) {
            setOrderTotal(strategyType)
            setPlanList(planList)
        }

        // The callback always runs on the main thread, success or failure, so UI code can touch
        // views directly.
        withContext(Dispatchers.Main) {
            callback.onResponse(response)
        }

        MethodTrace.exit(76571)
    }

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

    private class CloudOrderConvertCallback(
        private val callback: ResponseCallback<Long>,
        private val type: Int,
        private val bean: CloudStorageOrderBean)
        : (Pair<Int, String>) -> Unit {

        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(75543)
            if (result.first == 0) {
                val orderResponse = TPGson.fromJson(result.second, CloudStorageOrderResponse::class.java)
                // A body that fails to parse or has no order still reports success below; only the
                // local insert is skipped.
                orderResponse?.order?.let {
                    CloudStorageOrderManager.addOrderToFront(it.toOrderBean(type).apply {
                        // For type 8 the amount, iccID and product type come from the bean the
                        // caller passed in, not from the server response, and the product type is
                        // forced to 8.
                        if (type == 8) {
                            amount = bean.amount
                            iccID = bean.iccID
                            productType = 8
                        }
                    })
                }

                // Success reports 0L as the value and an empty message; the parsed order reaches
                // callers only through the front of the order list.
                callback.callback(result.first, 0L, "")
            } else {
                callback.callback(result.first, 0L, TPNetworkContext.getErrorMessage(result.first, 4))
            }
            MethodTrace.exit(75543)
        }

    }

    private class ResultStringCallback(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(76516)
            if (pair.first == 0) {
                // Only the status code matters here; the response body is discarded on success.
                callback.callback(pair.first, "", "")
            } else {
                callback.callback(pair.first, "", TPNetworkContext.getErrorMessage(pair.first, 4))
            }
            MethodTrace.exit(76516)
        }
    }

    private class ErrorStringCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(76531)
            // The throwable is ignored; every failure maps to the generic message for code -1.
            callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
            MethodTrace.exit(76531)
        }
    }

    private class InvoiceListCallback(private val callback: ResponseCallback<ArrayList<InvoiceBean>>) : (Pair<Int, String>) -> Unit {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(76041)
            var list = ArrayList<InvoiceBean>()
            if (pair.first == 0) {
                val result = TPGson.fromJson(pair.second, ReceiptResponseBean::class.java)
                // A missing or unparsable invoice list leaves the empty list, so callers never
                // receive null.
                result?.invoice?.let { list = it }
                // On success the raw response body is passed as the message, unlike the error
                // branch, which passes a readable error text.
                callback.callback(pair.first, list, pair.second)
            } else {
                callback.callback(pair.first, list, TPNetworkContext.getErrorMessage(pair.first, 4))
            }
            MethodTrace.exit(76041)
        }
    }

    private class InvoiceListErrorCallback2(private val callback: ResponseCallback<ArrayList<InvoiceBean>>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(76053)
            // Failures still hand back a fresh empty list so the callback's list argument is never
            // null.
            callback.callback(-1, ArrayList(), TPNetworkContext.getErrorMessage(-1))
            MethodTrace.exit(76053)
        }
    }

    private class OrderIdCallback(private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(75605)
            if (pair.first == 0) {
                val result = TPGson.fromJson(pair.second, OrderIdResponseBean::class.java)
                // An absent order or order id yields an empty string rather than null.
                callback.callback(pair.first, result?.order?.orderId ?: "", pair.second)
            } else {
                callback.callback(pair.first, "", TPNetworkContext.getErrorMessage(pair.first, 4))
            }
            MethodTrace.exit(75605)
        }
    }

}
