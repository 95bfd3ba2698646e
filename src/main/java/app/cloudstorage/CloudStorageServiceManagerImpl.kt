package app.cloudstorage

import app.async.ResponseCallback
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.devicehelper.UiHelper
import tracelog.MethodTrace
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CloudDetInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import com.jaltatia.tpserviceimplmodule.bean.TransferDeviceListResponseBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal object CloudStorageServiceManagerImpl {
    @JvmStatic
    suspend fun cloudReqAutoStartService(
        i: Ref.IntRef,
        str: String,
        ref2: Ref.IntRef,
        i2: Int,
        i3: Int,
        responseCallback: ResponseCallback<CloudStorageServiceInfo?>,
        str2: String?
    ) {
        MethodTrace.enter(70669)
        var pair: Pair<Int, Boolean> = Pair(0, false)
        // Retries the probation check up to three attempts in total; i is shared with the open
        // loop below, so attempts spent here reduce the open attempts left.
        while (i.element < 3) {
            pair = invokeCheckProbation(str)
            ref2.element = pair.first
            // A non-negative code counts as success and ends the retries; after three failures
            // ref2 holds the last negative code.
            if (pair.first >= 0) {
                break
            }
            i.element++
        }
        // Every check attempt failed, so the error goes to the callback on the main thread and no
        // cloud request is created.
        if (ref2.element < 0) {
            withContext(Dispatchers.Main) {
                MethodTrace.enter(70553)
                responseCallback.callback(
                    ref2.element,
                    null,
                    TPNetworkContext.getErrorMessage(
                        ref2.element
                    )
                )
                MethodTrace.exit(70553)
            }
            MethodTrace.exit(70669)
            return
        }
        // The open step runs only when the check reports false in pair.second; when it is true,
        // the request is created directly.
        if (!pair.second) {
            while (i.element < 3) {
                val openResult: Pair<Int, Boolean> = openProbationServiceStatic(str, i2, i3)
                // The stored code stays the one of the probation check; the open result only decides the retry.
                ref2.element = pair.first
                if (openResult.first >= 0) {
                    break
                }
                i.element++
            }
        }
        // The job is created and enqueued on the main thread and stored under str2 in AppState.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(70591)
            val job: Job =
                createCloudRequest(
                    this,
                    str,
                    i2,
                    responseCallback
                )
            AppState.INSTANCE.enqueueJob(str2, job)
            MethodTrace.exit(70591)
        }
        MethodTrace.exit(70669)
    }

    @JvmStatic
    fun notifyBothDetSupportStatus(
        responseCallback: ResponseCallback<CloudDetInfoBean?>,
        i: Int,
        booleanRef: Ref.BooleanRef,
        booleanRef2: Ref.BooleanRef
    ) {
        MethodTrace.enter(70703)
        responseCallback.callback(
            i,
            CloudDetInfoBean(booleanRef.element, booleanRef2.element),
            TPNetworkContext.getErrorMessage(i)
        )
        MethodTrace.exit(70703)
    }

    @JvmStatic
    suspend fun requestUpgradePackageInfo(jSONObject: JSONObject): Pair<Int, String> {
        MethodTrace.enter(71631)
        // Returns the result code and the response body as the pair from the service.bizCloud
        // request.
        val pair: Pair<Int, String> = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/tcss/service/v1/",
            "getUpgradePackageInfo",
            jSONObject.toString(),
            "service.bizCloud"
        )
        MethodTrace.exit(71631)
        return pair
    }

    internal class DeviceListResultHandler(
        private val keepExisting: Boolean,
        private val callback: ResponseCallback<Int?>
    ) : Function1<Pair<Int, String?>, kotlin.Unit> {
        override fun invoke(p1: Pair<Int, String?>) {
            MethodTrace.enter(71598)
            // Only code 0 touches the cached list; any other code leaves the cache and the offset
            // unchanged and reports a count of 0.
            if (p1.first == 0) {
                // A fresh load drops the cached beans and restarts paging at 0; with keepExisting
                // the new page is appended.
                if (keepExisting.not()) {
                    getServiceTransferBeans().clear()
                    transferOffset = 0
                }
                val transferDeviceListResponseBean: TransferDeviceListResponseBean? = TPGson.fromJson(
                    p1.second,
                    TransferDeviceListResponseBean::class.java
                )
                // If the body does not parse, the callback is never invoked for this result.
                if (transferDeviceListResponseBean != null) {
                    // The offset grows by every returned device, including those the filter drops,
                    // so paging follows the server's count rather than the cache size.
                    transferOffset =
                        transferOffset + transferDeviceListResponseBean.deviceList.size
                    getServiceTransferBeans().addAll(
                        transferDeviceListResponseBean.deviceList
                            .filter { serveTransBean: ServeTransBean ->
                                serveTransBean.deviceType == UiHelper.getNvrType() || !serveTransBean.isOnline || serveTransBean.boundStatus != 1 || serveTransBean.isPaused
                            }
                            .onEach { serveTransBean: ServeTransBean ->
                                val deviceForService: DeviceForService =
                                    AppState.INSTANCE.devInfoService.getDevice(
                                        serveTransBean.deviceID,
                                        serveTransBean.channelID,
                                        0
                                    )
                                // Only doorbell dual devices get their alias replaced with the
                                // channel display name.
                                if (deviceForService.isDoorbellDualDevice) {
                                    serveTransBean.alias =
                                        CloudServiceHelper.getChannelDisplayName(
                                            deviceForService,
                                            serveTransBean.channelID
                                        )
                                }
                            }
                    )
                    // The count reported is the raw page size, e.g. 20 returned and 5 kept still
                    // reports 20.
                    callback.callback(
                        0,
                        transferDeviceListResponseBean.deviceList.size,
                        ""
                    )
                }
            } else {
                callback.callback(
                    p1.first,
                    0,
                    TPNetworkContext.getErrorMessage(p1.first)
                )
            }
            MethodTrace.exit(71598)
        }
    }

    internal class LongIntResultCallback(private val onResult: Function2<Long, Int, kotlin.Unit>) :
        ResponseCallback<Number> {
        override fun callback(i: Int, number: Number?, str: String?) {
            MethodTrace.enter(72760)
            // A null number throws here; the value passed on is not used by handleResult.
            handleResult(i, number!!.toLong(), str)
            MethodTrace.exit(72760)
        }

        override fun onRequest() {
            MethodTrace.enter(72758)
            super.onRequest()
            MethodTrace.exit(72758)
        }

        fun handleResult(i: Int, j: Long, str: String?) {
            MethodTrace.enter(72757)
            // On success the stats come from the local collection list, not from the response; any
            // failure reports (0, 0).
            if (i == 0) {
                val pair: Pair<Long, Int> =
                    getLatestEventStats(getStudyMiniatureCollectionList())
                onResult.invoke(pair.first, pair.second)
            } else {
                onResult.invoke(0L, 0)
            }
            MethodTrace.exit(72757)
        }
    }

    internal class ErrorMessageHandler(
        private val callback: ResponseCallback<Int?>
    ) : Function1<Throwable, kotlin.Unit> {
        override fun invoke(th: Throwable) {
            MethodTrace.enter(71612)
            // A throwable is reported as code -1 with a count of 0; a null message becomes the
            // text "null".
            callback.callback(-1, 0, th.message.toString())
            MethodTrace.exit(71612)
        }
    }

    internal class RetryLongIntResultCallback(private val onResult: Function2<Long, Int, kotlin.Unit>) :
        ResponseCallback<Number> {
        override fun callback(i: Int, number: Number?, str: String?) {
            MethodTrace.enter(72798)
            handleResult(i, number!!.toLong(), str)
            MethodTrace.exit(72798)
        }

        override fun onRequest() {
            MethodTrace.enter(72795)
            super.onRequest()
            MethodTrace.exit(72795)
        }

        fun handleResult(i: Int, j: Long, str: String?) {
            MethodTrace.enter(72792)
            // Same flow as LongIntResultCallback, but the stats come from the time collection
            // list.
            if (i == 0) {
                val pair: Pair<Long, Int> =
                    getLatestEventStats(getTimeMiniatureCollectionList())
                onResult.invoke(pair.first, pair.second)
            } else {
                onResult.invoke(0L, 0)
            }
            MethodTrace.exit(72792)
        }
    }

    internal class ServiceStatusLongIntResultCallback(private val onResult: Function2<Long, Int, kotlin.Unit>) :
        ResponseCallback<Number> {
        override fun callback(i: Int, number: Number?, str: String?) {
            MethodTrace.enter(72825)
            handleResult(i, number!!.toLong(), str)
            MethodTrace.exit(72825)
        }

        override fun onRequest() {
            MethodTrace.enter(72821)
            super.onRequest()
            MethodTrace.exit(72821)
        }

        fun handleResult(i: Int, j: Long, str: String?) {
            MethodTrace.enter(72818)
            // Same flow again, with the stats taken from the pet collection list.
            if (i == 0) {
                val pair: Pair<Long, Int> =
                    getLatestEventStats(getPetCollectionList())
                onResult.invoke(pair.first, pair.second)
            } else {
                onResult.invoke(0L, 0)
            }
            MethodTrace.exit(72818)
        }
    }
}
