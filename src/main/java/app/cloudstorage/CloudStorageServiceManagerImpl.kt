/*
 * Wraps the cloud storage service endpoints for the app and keeps the results that later calls
 * read. Most methods build a JSON body, submit it through TPNetworkContext, parse the reply with
 * TPGson, and pass an error code plus a value to a ResponseCallback; a negative code means
 * failure. The object's fields cache state per device and channel: service info and paged service
 * lists, transfer device lists with their offsets, life-time support flags, and four event
 * collection lists that the highlight and miniature list requests fill. Paging either reuses an
 * offset field across calls or recurses over a device list in batches of 20. Jobs started without
 * a caller scope are registered with AppState under a tag, and AccountChangeListener clears the
 * caches when an account event is reported.
 */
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
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageUpgradeInfoBean
import kotlinx.coroutines.supervisorScope
import android.annotation.SuppressLint
import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.VideoData
import com.jaltatia.tplibcomm.bean.VideoDataReqBean
import com.jaltatia.tpserviceimplmodule.bean.CSProbationResponseBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageRuleGet
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageRuleInfoBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageRuleSet
import com.jaltatia.tpserviceimplmodule.bean.CommonGetBean
import com.jaltatia.tpserviceimplmodule.bean.GetHumanHighlightCountReq
import com.jaltatia.tpserviceimplmodule.bean.GetPetHighlightCountReq
import com.jaltatia.tpserviceimplmodule.bean.GetSupLifeTimeServiceRequest
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudStorageMealSelectSwitchActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.util.TPTimeUtils
import app.async.RequestExecutor
import app.looper.callback.EventCallback
import servicetype.CloudServiceType
import cloudstorage.CloudServiceType as CloudEventListType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.json.JSONArray

/**
 * The request helpers keep each call's results in local variables, so concurrent calls do not share
 * them; the cached service, transfer and collection state is kept in the fields below them.
 */
internal object CloudStorageServiceManagerImpl : CloudDeviceService, ServeTransApi {
    /**
     * Runs the probation check, then possibly the probation open, then the service-info request.
     * Both retry loops share the counter i and stop once it reaches 3, so a failed check costs the
     * open step an attempt. For example, with i at 0, two failed checks and one success leave i at
     * 2, so the open step gets one try. ref2 lets the caller read the last check code after
     * return. If the check never returns a non-negative code, the error goes to the callback on
     * the main thread and no service request is made.
     */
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
        // This default is used only when i is already 3 or more on entry. Then neither loop runs,
        // ref2 keeps the caller's value, and the method goes straight on to the service request if
        // that value is non-negative.
        var pair: Pair<Int, Boolean> = Pair(0, false)
        while (i.element < 3) {
            pair = checkProbation(str)
            ref2.element = pair.first
            if (pair.first >= 0) {
                break
            }
            i.element++
        }
        // ref2 holds the code of the last probation check here. A negative value means no attempt
        // succeeded within the shared limit.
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
        // The open request runs only when the check reported its flag as false. Each failed open
        // uses up one attempt from the same counter.
        if (!pair.second) {
            while (i.element < 3) {
                val openResult: Pair<Int, String> = openProbationServiceSuspend(str, i2, i3)
                // The stored code stays the one of the probation check; the open result only decides the retry.
                ref2.element = pair.first
                if (openResult.first >= 0) {
                    break
                }
                i.element++
            }
        }
        // The service request is created through createCloudRequest, so shared or deposited
        // devices get -1 at once. Any other device has its reply cached in serviceInfoMap before
        // the callback runs.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(70591)
            val job: Job =
                createCloudRequest(
                    this,
                    str,
                    i2,
                    responseCallback
                )
            AppState.enqueueJob(str2.orEmpty(), job)
            MethodTrace.exit(70591)
        }
        MethodTrace.exit(70669)
    }

    /**
     * Reads both flags from the refs at the moment of the call. Callers must therefore finish
     * writing them before calling. The message comes from the error code, even when that code is
     * 0.
     */
    @JvmStatic
    fun notifyBothDetSupportStatus(
        responseCallback: ResponseCallback<CloudDetInfoBean?>,
        errorCode: Int,
        isSupportRef: Ref.BooleanRef,
        isDetectOpenRef: Ref.BooleanRef
    ) {
        MethodTrace.enter(70703)
        responseCallback.callback(
            errorCode,
            CloudDetInfoBean(isSupportRef.element, isDetectOpenRef.element),
            TPNetworkContext.getErrorMessage(errorCode)
        )
        MethodTrace.exit(70703)
    }

    /**
     * Returns the raw code and body of the upgrade package request without parsing them. The
     * caller must check for a negative code before reading the body.
     */
    @JvmStatic
    suspend fun requestUpgradePackageInfo(jsonObject: JSONObject): Pair<Int, String> {
        MethodTrace.enter(71631)
        val pair: Pair<Int, String> = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/tcss/service/v1/",
            "getUpgradePackageInfo",
            jsonObject.toString(),
            "service.bizCloud"
        )
        MethodTrace.exit(71631)
        return pair
    }

    /**
     * Handles one page of the service transfer device list. On success it resets the cache unless
     * keepExisting is set, adds the filtered rows to serviceTransferBeans, and advances
     * transferOffset. On failure it leaves the cache and offset as they were and reports the code.
     */
    internal class DeviceListResultHandler(
        private val keepExisting: Boolean,
        private val callback: ResponseCallback<Int?>
    ) : Function1<Pair<Int, String?>, kotlin.Unit> {
        override fun invoke(result: Pair<Int, String?>) {
            MethodTrace.enter(71598)
            if (result.first == 0) {
                if (keepExisting.not()) {
                    // The reset happens only after a successful reply, so a failed first page
                    // keeps the previous list and offset.
                    serviceTransferBeans.clear()
                    transferOffset = 0
                }
                val transferDeviceListResponseBean: TransferDeviceListResponseBean? = TPGson.fromJson(
                    result.second,
                    TransferDeviceListResponseBean::class.java
                )
                if (transferDeviceListResponseBean != null) {
                    // The offset grows by the full page size, including rows the filter below
                    // drops, so the next start follows the server's paging. A page of 20 rows with
                    // 5 kept moves the offset by 20 but adds only 5 rows.
                    transferOffset =
                        transferOffset + transferDeviceListResponseBean.deviceList.size
                    // Keeps only rows whose device is the NVR type, is offline, has a boundStatus
                    // other than 1, or is paused.
                    serviceTransferBeans.addAll(
                        transferDeviceListResponseBean.deviceList
                            .filter { serveTransBean: ServeTransBean ->
                                serveTransBean.deviceType == UiHelper.getNvrType() || !serveTransBean.isOnline || serveTransBean.boundStatus != 1 || serveTransBean.isPaused
                            }
                            .onEach { serveTransBean: ServeTransBean ->
                                val deviceForService: DeviceForService =
                                    AppState.devInfoService.getDevice(
                                        serveTransBean.deviceID,
                                        serveTransBean.channelID,
                                        0
                                    )
                                // Doorbell dual devices have their alias replaced by the channel
                                // display name, so each channel shows its own name in the list.
                                if (deviceForService.isDoorbellDualDevice()) {
                                    serveTransBean.alias =
                                        CloudServiceHelper.getChannelDisplayName(
                                            deviceForService,
                                            serveTransBean.channelID
                                        )
                                }
                            }
                    )
                    // Reports the raw page size, not the number of rows kept after filtering.
                    callback.callback(
                        0,
                        transferDeviceListResponseBean.deviceList.size,
                        ""
                    )
                }
            } else {
                // Failure reports 0 as the count and keeps serviceTransferBeans and transferOffset
                // unchanged.
                callback.callback(
                    result.first,
                    0,
                    TPNetworkContext.getErrorMessage(result.first)
                )
            }
            MethodTrace.exit(71598)
        }
    }

    /**
     * Turns a count reply into statistics over the cached study miniature list. On a code of
     * exactly 0 it passes the latest start time and the last-day count from computeEventStats to
     * onResult; any other code passes 0 and 0.
     */
    internal class LongIntResultCallback(private val onResult: Function2<Long, Int, kotlin.Unit>) :
        ResponseCallback<Number?> {
        override fun callback(errorCode: Int, number: Number?, error: String) {
            MethodTrace.enter(72760)
            handleResult(errorCode, number!!.toLong(), error)
            MethodTrace.exit(72760)
        }

        override fun onRequest() {
            MethodTrace.enter(72758)
            super.onRequest()
            MethodTrace.exit(72758)
        }

        fun handleResult(errorCode: Int, number: Long, error: String?) {
            MethodTrace.enter(72757)
            // Only a code of exactly 0 counts as success here, while most requests in this object
            // treat any non-negative code as success.
            if (errorCode == 0) {
                val pair: Pair<Long, Int> =
                    computeEventStats(getStudyMiniatureCollectionList())
                onResult.invoke(pair.first, pair.second)
            } else {
                onResult.invoke(0L, 0)
            }
            MethodTrace.exit(72757)
        }
    }

    /**
     * Maps a thrown error to code -1 with a count of 0, using the throwable's message text as the
     * message.
     */
    internal class ErrorMessageHandler(
        private val callback: ResponseCallback<Int?>
    ) : Function1<Throwable, kotlin.Unit> {
        override fun invoke(th: Throwable) {
            MethodTrace.enter(71612)
            callback.callback(-1, 0, th.message.toString())
            MethodTrace.exit(71612)
        }
    }

    /**
     * Same flow as LongIntResultCallback, but the statistics come from the cached time miniature
     * collection list.
     */
    internal class RetryLongIntResultCallback(private val onResult: Function2<Long, Int, kotlin.Unit>) :
        ResponseCallback<Number?> {
        override fun callback(errorCode: Int, number: Number?, error: String) {
            MethodTrace.enter(72798)
            handleResult(errorCode, number!!.toLong(), error)
            MethodTrace.exit(72798)
        }

        override fun onRequest() {
            MethodTrace.enter(72795)
            super.onRequest()
            MethodTrace.exit(72795)
        }

        fun handleResult(errorCode: Int, number: Long, error: String?) {
            MethodTrace.enter(72792)
            if (errorCode == 0) {
                val pair: Pair<Long, Int> =
                    computeEventStats(getTimeMiniatureCollectionList())
                onResult.invoke(pair.first, pair.second)
            } else {
                onResult.invoke(0L, 0)
            }
            MethodTrace.exit(72792)
        }
    }

    /**
     * Same flow as LongIntResultCallback, but the statistics come from the cached pet collection
     * list.
     */
    internal class ServiceStatusLongIntResultCallback(private val onResult: Function2<Long, Int, kotlin.Unit>) :
        ResponseCallback<Number?> {
        override fun callback(errorCode: Int, number: Number?, error: String) {
            MethodTrace.enter(72825)
            handleResult(errorCode, number!!.toLong(), error)
            MethodTrace.exit(72825)
        }

        override fun onRequest() {
            MethodTrace.enter(72821)
            super.onRequest()
            MethodTrace.exit(72821)
        }

        fun handleResult(errorCode: Int, number: Long, error: String?) {
            MethodTrace.enter(72818)
            if (errorCode == 0) {
                val pair: Pair<Long, Int> =
                    computeEventStats(getPetCollectionList())
                onResult.invoke(pair.first, pair.second)
            } else {
                onResult.invoke(0L, 0)
            }
            MethodTrace.exit(72818)
        }
    }

    /**
     * 查询云套餐服务信息：服务ID、下一服务是否存在，支持时开启连续录像计划，结果在主线程回调
     */
    suspend fun reqGetCloudMealServiceInfo(devId: String, channelID: Int, mealInfo: CloudStorageServiceInfo, isPlanOpening: Boolean, callback: ResponseCallback<CloudStorageUpgradeInfoBean>) {
        MethodTrace.enter(72634)
        // The three locals are written only by the callbacks below. Each keeps its default when
        // its request is skipped: with no service ID, the ID lookup and state query never run.
        var serviceID = ""
        var isNextServiceExist = false
        var schedState = 0
        val device: DeviceForService = AppState.devInfoService.getDevice(devId, channelID, 0)
        // The continuous recording plan is opened only when the meal in use is continuous and the
        // device supports the cloud upload plan.
        val isSupportContinuousRecord = mealInfo.isContinuousMealInUse && device.isSupportCloudContinuousRecordUploadPlan()
        // supervisorScope returns only after every coroutine launched in it has finished, and one
        // failing child does not cancel the others. The main-thread callback below therefore reads
        // values written by requests started in this scope.
        supervisorScope {
            MethodTrace.enter(72569)
            val serviceId = mealInfo.serviceID
            if (!serviceId.isNullOrEmpty()) {
                CloudStorageOrderManager.queryServiceById(this, serviceId, object : ResponseCallback<String> {
                    override fun callback(errCode: Int, result: String, msg: String) {
                        // schedState is written here and by the plan-open callback. The code
                        // finally reported is whichever of the two wrote last.
                        schedState = errCode
                        serviceID = result
                    }
                })
                queryServiceState(this, devId, channelID, serviceId, object : ResponseCallback<Int> {
                    override fun callback(errCode: Int, result: Int, msg: String) {
                        // queryServiceState passes 0 for any non-negative code and -1 otherwise,
                        // so this flag is true exactly when the state request succeeded.
                        isNextServiceExist = result == 0
                    }
                })
            }
            if (isSupportContinuousRecord && isPlanOpening) {
                AppState.deviceSettingService.reqOpenCloudContinuousRecordPlan(this, devId, channelID, 0, object : ResponseCallback<Int> {
                    override fun callback(errCode: Int, result: Int, msg: String) {
                        schedState = errCode
                    }
                })
            }
            MethodTrace.exit(72569)
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(72598)
            // Runs on the main thread once every request in the scope above has finished.
            callback.callback(schedState, CloudStorageUpgradeInfoBean(isNextServiceExist, serviceID), TPNetworkContext.getErrorMessage(schedState))
            MethodTrace.exit(72598)
        }
        MethodTrace.exit(72634)
    }

    /**
     * Returns the raw code and body of the paged transferable-device request without parsing them.
     */
    private suspend fun requestTransferableDevices(jsonObject: JSONObject): Pair<Int, String> {
        MethodTrace.enter(71546)
        val requestBody = jsonObject.toString()
        val url = "/tcss/service/v1/"
        val subUrl = "getServiceTransferableDeviceListByPage"
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(url, subUrl, requestBody, "service.bizCloud")
        MethodTrace.exit(71546)
        return result
    }

    /**
     * Adapts a highlight reply to onEventStats. The error code is not checked, and a null reply
     * gives computeEventStats null, which yields 0 and 0.
     */
    private class HighlightEventHandler(private val onEventStats: (Long, Int) -> Unit) : (Int, GetHighlightResponse?, String) -> Unit {

        override fun invoke(errorCode:Int, result: GetHighlightResponse?, msg: String) {
            MethodTrace.enter(72729)
            val eventStats = computeEventStats(result?.eventList)
            onEventStats(eventStats.first, eventStats.second)
            MethodTrace.exit(72729)
        }
    }

    /**
     * Start index for the next non-refresh page of fetchServiceList; clearAllCaches sets it back
     * to 0.
     */
    internal var cloudServiceOffset = 0
    /**
     * Used by both DeviceListResultHandler and cloudReqGetTransferDevices, so paging one of those
     * lists moves the start index of the other.
     */
    private var transferOffset = 0

    /**
     * Keyed by device ID and channel, with negative channels stored as 0; fetchServiceInfoJob
     * writes it and getCloudStorageServiceInfo reads it.
     */
    internal var serviceInfoMap: MutableMap<Pair<String, Int>, CloudStorageServiceInfo> =
        Collections.synchronizedMap(mutableMapOf())
    /**
     * Per-channel service lists that fetchServiceList builds up page by page.
     */
    internal val serviceInfoListMap: MutableMap<Pair<String, Int>, ArrayList<CloudStorageServiceInfo>> =
        Collections.synchronizedMap(mutableMapOf())
    /**
     * Filled by DeviceListResultHandler and exposed read-only through listAllServeTrans.
     */
    private val serviceTransferBeans: MutableList<ServeTransBean> =
        Collections.synchronizedList(arrayListOf())
    /**
     * Filled by cloudReqGetTransferDevices and exposed read-only through listCachedServeTrans.
     */
    internal val transferableDeviceBeans: MutableList<ServeTransBean> =
        Collections.synchronizedList(arrayListOf())
    /**
     * In-memory copy of the life-time support flags, which are also stored in SPUtils under one
     * key per device.
     */
    internal val lifeTimeSupportMap: MutableMap<String, Boolean> =
        Collections.synchronizedMap(mutableMapOf())

    /**
     * Plain lists that the list requests write directly. The public getters wrap the same backing
     * list in a new synchronized view on each call.
     */
    private var petCollectionList: ArrayList<CloudStorageEvent> = ArrayList()
    private var humanCollectionList: ArrayList<CloudStorageEvent> = ArrayList()
    private var timeMiniatureCollectionList: ArrayList<CloudStorageEvent> = ArrayList()
    private var studyMiniatureCollectionList: ArrayList<CloudStorageEvent> = ArrayList()

    /**
     * Returned by getDefaultDeviceId.
     */
    private val simpleName: String = CloudStorageServiceManagerImpl::class.java.simpleName

    override fun getDefaultDeviceId(): String = simpleName

    /**
     * Requests one page of up to 20 services for a channel, filtered by the three state values
     * built by getRequestString. Each page is appended to the channel's list in
     * serviceInfoListMap. For example, a refresh that returns 20 services leaves the offset at 20,
     * so the next non-refresh call starts at 20.
     */
    fun fetchServiceList(deviceID: String, channelID: Int, isRefresh: Boolean, callback: ResponseCallback<Int>, tag: String) {
        // A negative channel is sent and stored as 0, so channels -1 and 0 share one cache entry.
        val channelId = channelID.coerceAtLeast(0)
        val jsonObject = JSONObject()
        jsonObject.put("deviceId", deviceID)
        jsonObject.put("channelId", channelId)
        // cloudServiceOffset is shared by all devices and channels. A refresh starts at 0 and
        // resets it once it succeeds, and a later page follows on from the last page loaded for
        // any device.
        jsonObject.put("start", if (isRefresh) 0 else cloudServiceOffset)
        jsonObject.put("limit", 20)
        val jsonArray = JSONArray()
        jsonArray.put(CloudStorageServiceInfo.getRequestString(1))
        jsonArray.put(CloudStorageServiceInfo.getRequestString(2))
        jsonArray.put(CloudStorageServiceInfo.getRequestString(4))
        val filterObject = JSONObject()
        filterObject.put("state", jsonArray)
        jsonObject.put("filterAnd", filterObject)
        jsonObject.put("isAppSupIntelligent", true)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getServiceList", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { result ->
                if (result.first >= 0) {
                    // The old list is dropped only after a successful refresh reply, so a failed
                    // refresh keeps what was loaded before.
                    if (isRefresh) {
                        serviceInfoListMap.remove(Pair(deviceID, channelId))
                        cloudServiceOffset = 0
                    }
                    val serviceInfoList = serviceInfoListMap.getOrPut(Pair(deviceID, channelId)) { ArrayList() }
                    // An unparsable body leaves the list and offset untouched, but the callback
                    // still receives the non-negative code.
                    val serviceInfos = TPGson.fromJson(result.second, Array<CloudStorageServiceInfo>::class.java)
                    if (serviceInfos != null) {
                        serviceInfoList.addAll(serviceInfos)
                        cloudServiceOffset += serviceInfos.size
                    }
                }
                callback.callback(result.first, if (result.first < 0) -1 else 0, "")
            },
            onException = { callback.callback(-1, -1, "") }
        )
        // The job is registered under the caller's tag so it can be managed with the other jobs
        // for that tag.
        AppState.enqueueJob(tag, job)
    }

    /**
     * Asks for a service's state. The callback gets the code and, as its value, -1 on a negative
     * code or 0 otherwise; the reply body is not read.
     */
    fun queryServiceState(scope: CoroutineScope, deviceID: String, channelID: Int, serviceId: String, callback: ResponseCallback<Int>) {
        val jsonObject = JSONObject()
        jsonObject.put("serviceId", serviceId)
        jsonObject.put("deviceId", deviceID)
        jsonObject.put("channelId", channelID.coerceAtLeast(0))
        jsonObject.put("isAppSupIntelligent", true)
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getServiceState", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { result ->
                callback.callback(result.first, if (result.first < 0) -1 else 0, "")
            },
            onException = { callback.callback(-1, -1, "") }
        )
    }

    /**
     * Launches in the caller's scope with no dispatcher change, so the callback runs on that
     * scope's dispatcher rather than being moved to the main thread. A negative code or unparsable
     * body yields a null bean.
     */
    fun fetchUpgradeInfo(scope: CoroutineScope, deviceId: String, channelID: Int, serviceInfo: CloudStorageServiceInfo, forceRefresh: Boolean, callback: ResponseCallback<CloudStorageUpgradeInfoBean?>) {
        callback.onRequest()
        scope.launch {
            val jsonObject = JSONObject()
            jsonObject.put("deviceId", deviceId)
            jsonObject.put("channelId", channelID.coerceAtLeast(0))
            jsonObject.put("serviceId", serviceInfo.serviceID)
            val result = TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getStorageServiceUpgradeInfo", jsonObject.toString(), "service.bizCloud")
            val upgradeInfo = if (result.first < 0) null else TPGson.fromJson(result.second, CloudStorageUpgradeInfoBean::class.java)
            callback.callback(result.first, upgradeInfo, "")
        }
    }

    /**
     * Sends the requested service types as a list of request values. The callback receives only
     * the raw code, or -1 when the request throws.
     */
    fun changeServiceTypes(scope: CoroutineScope, deviceID: String, channelID: Int, serviceID: String, useIntelligence: Boolean, serviceTypes: List<CloudServiceType>, callback: (Int) -> Unit) {
        val channelId = channelID.coerceAtLeast(0)
        val jsonObject = JSONObject()
        jsonObject.put("serviceId", serviceID)
        jsonObject.put("deviceId", deviceID)
        jsonObject.put("channelId", channelId)
        val jsonArray = JSONArray()
        for (serviceType in serviceTypes) {
            jsonArray.put(serviceType.toRequestValue())
        }
        jsonObject.put("changeTypeList", jsonArray)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                jsonObject.put("isAppSupIntelligent", useIntelligence)
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "changeServiceType", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { result -> callback(result.first) },
            onException = { callback(-1) }
        )
    }

    /**
     * After a successful status change, the cached copy of the service has its state toggled
     * without reloading. A state of 1 becomes 2, and any other state becomes 1; for example, 2
     * becomes 1 and 4 becomes 1.
     */
    fun requestServiceStatusChange(deviceID: String, channelID: Int, serviceID: String, callback: ResponseCallback<Int>, tag: String) {
        val channelId = channelID.coerceAtLeast(0)
        val jsonObject = JSONObject()
        jsonObject.put("serviceId", serviceID)
        jsonObject.put("deviceId", deviceID)
        jsonObject.put("channelId", channelId)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "changeServiceStatus", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { result ->
                if (result.first >= 0) {
                    getServiceInfoList(deviceID, channelId)
                        .firstOrNull { it.serviceID == serviceID }
                        ?.let { it.state = if (it.state == 1) 2 else 1 }
                }
                callback.callback(result.first, if (result.first < 0) -1 else 0, "")
            },
            onException = { callback.callback(-1, -1, "") }
        )
        AppState.enqueueJob(tag, job)
    }

    override suspend fun getDeviceSupportLifeTimeSuspend(deviceIDList: ArrayList<String>, request: ((Int, Boolean, String) -> Unit)?) {
        // Devices whose support state is not cached yet are queried from the cloud in pages of 20.
        val tempDeviceIDList = ArrayList<String>()
        for (deviceID in deviceIDList) {
            // The flag is stored as text. toBooleanStrictOrNull gives null for anything except
            // exactly true or false, so an unreadable value is queried again.
            val key = String.format("deviceID%s_cloud_storage_support_life_time_service", deviceID)
            val lifeTimeSupportString = SPUtils.getString(BaseApplication.getInstance(), key, null)
            val lifeTimeSupport = lifeTimeSupportString?.toBooleanStrictOrNull()
            if (lifeTimeSupport != null) {
                lifeTimeSupportMap[deviceID] = lifeTimeSupport
            } else {
                tempDeviceIDList.add(deviceID)
            }
        }
        if (tempDeviceIDList.isNotEmpty()) {
            var isEnd = false
            while (true) {
                val tempList = ArrayList<String>()
                // Takes 20 IDs off the front of the list per request until 20 or fewer remain,
                // then sends the rest and stops. For example, 45 uncached IDs are sent as batches
                // of 20, 20 and 5.
                if (tempDeviceIDList.size <= 20) {
                    tempList.addAll(tempDeviceIDList)
                    isEnd = true
                } else {
                    for (i in 0 until 20) {
                        tempList.add(tempDeviceIDList.removeAt(0))
                    }
                }
                val result = TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/service/v1/",
                    "getDeviceIsSupLifeTimeService",
                    GetSupLifeTimeServiceRequest(tempList),
                    "service.bizCloud"
                )
                // Results are applied on the main thread. A failed batch is skipped, and the loop
                // still goes on to the next one.
                withContext(Dispatchers.Main) {
                    if (result.first >= 0) {
                        val resultJson = JSONObject(result.second)
                        for (deviceID in resultJson.keys()) {
                            // optBoolean gives false for a key whose value is not a boolean, and
                            // that false is cached and stored like any other answer.
                            val lifeTimeSupport = resultJson.optBoolean(deviceID)
                            lifeTimeSupportMap[deviceID] = lifeTimeSupport
                            val key = String.format("deviceID%s_cloud_storage_support_life_time_service", deviceID)
                            SPUtils.putString(BaseApplication.getInstance(), key, lifeTimeSupport.toString())
                        }
                    }
                }
                if (isEnd) break
            }
        }
        // The caller is told 0 and true on the main thread after all batches have run, whatever
        // the batch results were.
        if (request != null) {
            withContext(Dispatchers.Main) {
                request(0, true, "")
            }
        }
    }

    fun getStudyMiniatureCollectionList(): MutableList<CloudStorageEvent> = Collections.synchronizedList(studyMiniatureCollectionList)

    // Collection types: 3 pet, 5 time miniature, 6 security bulletin, 7 study miniature.
    fun buildLatestPlayTimeKey(deviceID: String, channelID: Int, type: Int): String? {
        // The key includes the device, the channel (negative treated as 0) and the cloud user ID,
        // so each account keeps its own play times. An unknown type gives null; readers then use 0
        // and writers skip the update.
        val pattern = when (type) {
            3 -> "deviceId%s_channel%d_account%s_pet_collection_record_latest_play_time"
            5 -> "deviceId%s_channel%d_account%s_time_miniature_record_latest_play_time"
            6 -> "deviceId%s_channel%d_account%s_security_bulletin_record_latest_play_time"
            7 -> "deviceId%s_channel%d_account%s_study_miniature_record_latest_play_time"
            else -> null
        }
        return pattern?.let {
            String.format(it, deviceID, channelID.coerceAtLeast(0), AppState.accountService.getCloudUserId())
        }
    }

    /**
     * Gathers transfer info for every listed device through queryDeviceTransferPage but passes on
     * only the outcome: the code and -1 on a negative code, otherwise 0 and 0.
     */
    @SuppressLint("NewApi")
    override fun cloudReqBatchUpdate(deviceIdList: List<String>, channelIdArray: IntArray, type: Int, isRefresh: Boolean, callback: ResponseCallback<Int>, tag: String) {
        queryDeviceTransferPage(deviceIdList, channelIdArray, 0, ArrayList(), object : ResponseCallback<List<ServeTransBean>?> {
            override fun onRequest() {
                callback.onRequest()
            }

            override fun callback(errorCode: Int, result: List<ServeTransBean>?, msg: String) {
                if (errorCode < 0) {
                    callback.callback(errorCode, -1, msg)
                } else {
                    callback.callback(0, 0, "")
                }
            }
        }, tag)
    }

    fun clearTimeMiniatureCollectionList() {
        timeMiniatureCollectionList.clear()
    }

    /**
     * Persists one on/off flag per service ID; isServiceEnabled reads it back.
     */
    fun setServiceEnabled(serviceID: String, isOn: Boolean) {
        SPUtils.putBoolean(BaseApplication.getInstance(), "serviceId_$serviceID", isOn)
    }

    /**
     * The stored play time only moves forward. If it holds a later value than the current time,
     * for example after the clock was set back, it is kept.
     */
    fun updateLatestPlayTime(cloudDeviceID: String, channelID: Int, type: Int) {
        val key = buildLatestPlayTimeKey(cloudDeviceID, channelID, type)
        if (key != null) {
            val position = SPUtils.getLong(BaseApplication.getInstance(), key, 0L)
            val time = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            if (time > position) {
                SPUtils.putLong(BaseApplication.getInstance(), key, time)
            }
        }
    }

    /**
     * Reads the cache only. It returns null until fetchServiceInfoJob has stored a reply for this
     * channel.
     */
    override fun getCloudStorageServiceInfo(deviceID: String, channelID: Int): CloudStorageServiceInfo? {
        return serviceInfoMap[Pair(deviceID, channelID.coerceAtLeast(0))]
    }

    /**
     * Requests video statistics for a time range. The reply is parsed into a list, and a negative
     * code or unparsable body yields null.
     */
    fun requestVideoData(
        scope: CoroutineScope,
        deviceID: String,
        channelID: Int,
        startTime: Long,
        endTime: Long,
        keywords: ArrayList<String>,
        operations: ArrayList<String>,
        level: String,
        request: ResponseCallback<ArrayList<VideoData>?>
    ) {
        request.onRequest()
        val videoDataReqBean = VideoDataReqBean(
            deviceID,
            channelID.coerceAtLeast(0),
            startTime,
            endTime,
            keywords,
            operations,
            level
        )
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl("/tcss/service/v1/", "getVideoData", videoDataReqBean, "service.bizCloud")
            },
            onSuccess = { result ->
                val videoData = if (result.first < 0) null else TPGson.fromJson(result.second, Array<VideoData>::class.java)?.let { ArrayList(it.toList()) }
                request.callback(result.first, videoData, "")
            },
            onException = { request.callback(-1, null, "") }
        )
    }

    override fun cloudReqGetTransferDevices(isLoadMore: Boolean, callback: ResponseCallback<Int>, tag: String) {
        // Any call that is not a load more restarts from 0. The list and offset are reset only
        // once that first page succeeds, so a failure keeps the old list and its offset.
        val jsonObject = JSONObject()
        jsonObject.put("start", if (isLoadMore) transferOffset else 0)
        jsonObject.put("limit", 20)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getTransferableDevices", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { result ->
                if (result.first >= 0) {
                    if (!isLoadMore) {
                        transferableDeviceBeans.clear()
                        transferOffset = 0
                    }
                    // An unparsable page leaves the list and offset unchanged, but the
                    // non-negative code is still reported.
                    val devices = TPGson.fromJson(result.second, Array<ServeTransBean>::class.java)
                    if (devices != null) {
                        transferableDeviceBeans.addAll(devices)
                        transferOffset += devices.size
                    }
                }
                callback.callback(result.first, if (result.first < 0) -1 else 0, "")
            },
            onException = { callback.callback(-1, -1, "") }
        )
        AppState.enqueueJob(tag, job)
    }

    /**
     * The share title is looked up on the caller's thread before the launch and passed as the
     * callback's message. A failure or unparsable reply yields a bean with both flags false rather
     * than null.
     */
    fun fetchDetectInfo(scope: CoroutineScope, deviceId: String, channelID: Int, type: CloudEventListType, callback: ResponseCallback<CloudDetInfoBean>) {
        callback.onRequest()
        // Pet uses the pet detect path. Every other type uses the human highlight path.
        val subUrl = if (type == CloudEventListType.Pet) "/tcss/petDetect/v1/" else "/taas/humanHighlight/v1/"
        val shareTitle = (ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService)
            .getShareTitle(deviceId, channelID, false)
        scope.launch(Dispatchers.IO) {
            val jsonObject = JSONObject()
            jsonObject.put("deviceId", deviceId)
            jsonObject.put("channelId", channelID.coerceAtLeast(0))
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(subUrl, "getDetInfo", jsonObject.toString(), "service.bizCloud")
            val detInfo = if (result.first < 0) null else TPGson.fromJson(result.second, CloudDetInfoBean::class.java)
            withContext(Dispatchers.Main) {
                callback.callback(result.first, detInfo ?: CloudDetInfoBean(false, false), shareTitle ?: "")
            }
        }
    }

    fun clearPetCollectionList() {
        petCollectionList.clear()
    }

    /**
     * Returns the cached list itself, so changes made by the caller change the cache. A channel
     * with no entry gets a new empty list, which is not stored.
     */
    fun getServiceInfoList(deviceID: String, channelID: Int): ArrayList<CloudStorageServiceInfo> {
        return serviceInfoListMap[Pair(deviceID, channelID.coerceAtLeast(0))] ?: ArrayList()
    }

    /**
     * Runs the probation check and opens probation only when the check's flag is true. The
     * reported code is the open result's code if it ran, else the check's code, else -1. The
     * callback gets the service info already cached for the channel, not a freshly fetched one.
     */
    fun fetchProbationServiceInfo(deviceID: String, channelID: Int, deviceType: Int, callback: ResponseCallback<CloudStorageServiceInfo?>, tag: String) {
        var probationResult: Pair<Int, Boolean>? = null
        var openResult: Pair<Int, String>? = null
        callback.onRequest()
        val job = CoroutineScope(Dispatchers.IO).launch {
            probationResult = checkProbation(deviceID)
            if (probationResult?.second == true) {
                openResult = openProbationServiceSuspend(deviceID, channelID, deviceType)
            }
            withContext(Dispatchers.Main) {
                val errorCode = openResult?.first ?: probationResult?.first ?: -1
                callback.callback(errorCode, getCloudStorageServiceInfo(deviceID, channelID), "")
            }
        }
        AppState.enqueueJob(tag, job)
    }

    /**
     * The intelligence flag is added inside the request block, just before the body is serialized.
     */
    override fun cloudReqUpdateService(deviceID: String, channelID: Int, serviceID: String, useIntelligence: Boolean, callback: ResponseCallback<Int>, tag: String) {
        val channelId = channelID.coerceAtLeast(0)
        val jsonObject = JSONObject()
        jsonObject.put("serviceId", serviceID)
        jsonObject.put("deviceId", deviceID)
        jsonObject.put("channelId", channelId)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = {
                jsonObject.put("isAppSupIntelligent", useIntelligence)
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "updateService", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { result ->
                callback.callback(result.first, if (result.first < 0) -1 else 0, "")
            },
            onException = { callback.callback(-1, -1, "") }
        )
        AppState.enqueueJob(tag, job)
    }

    /**
     * Returns the code and whether the reply's probation field equals the text "true". A negative
     * code or an unparsable reply gives false.
     */
    private suspend fun checkProbation(deviceId: String): Pair<Int, Boolean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("deviceId", deviceId)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "checkProbation", jsonObject.toString(), "service.bizCloud")
        if (result.first < 0) {
            return Pair(result.first, false)
        }
        val probationResponse = TPGson.fromJson(result.second, CSProbationResponseBean::class.java)
        return Pair(result.first, probationResponse?.probation == "true")
    }

    fun getPetCollectionList(): MutableList<CloudStorageEvent> = Collections.synchronizedList(petCollectionList)

    // Returns the latest event start time and the number of events of the last day.
    private fun computeEventStats(dataList: List<CloudStorageEvent>?): Pair<Long, Int> {
        // An empty or null list gives 0 as the latest time.
        val latestRecordTime = dataList?.maxOfOrNull { it.startTimeStamp } ?: 0L
        // Counts events that start strictly after now minus 24 hours. For example, with events at
        // 1, 23 and 25 hours ago, the count is 2 and the latest time is the one from 1 hour ago.
        val lastDayDate = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis - ONE_DAY_MILLIS
        var eventCount = 0
        if (dataList != null) {
            eventCount = dataList.filter { it.startTimeStamp > lastDayDate }.size
        }
        return Pair(latestRecordTime, eventCount)
    }

    fun fetchPetDetectInfo(scope: CoroutineScope, deviceId: String, channelID: Int, callback: ResponseCallback<CloudDetInfoBean>) {
        fetchDetectInfo(scope, deviceId, channelID, CloudEventListType.Pet, callback)
    }

    fun getAccountListener(): EventCallback = accountListener

    /**
     * The numeric device type is converted to its name through deviceListService before it is
     * sent.
     */
    internal suspend fun openProbationServiceSuspend(deviceID: String, channelID: Int, deviceType: Int): Pair<Int, String> {
        val jsonObject = JSONObject()
        jsonObject.put("deviceId", deviceID)
        jsonObject.put("channelId", channelID.coerceAtLeast(0))
        jsonObject.put("deviceType", AppState.deviceListService.getDeviceTypeName(deviceType))
        jsonObject.put("isAppSupIntelligent", true)
        return TPNetworkContext.submitCloudRequestWithSubUrl(
            "/tcss/service/v1/",
            "openProbationService",
            jsonObject.toString(),
            "service.bizCloud"
        )
    }

    fun getAccountId(): String = CloudServiceHelper.getSecurityUrl()

    /**
     * True only when startTime is after both the stored last play time and the start of the last
     * 24 hours. With nothing stored the play time reads as 0, so an event 2 hours old counts and
     * one 30 hours old does not.
     */
    fun isNewerThanLastRecord(cloudDeviceID: String, channelID: Int, type: Int, startTime: Long): Boolean {
        val latestPlayTime = getLatestPlayTime(cloudDeviceID, channelID, type)
        val lastDayDate = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis - ONE_DAY_MILLIS
        return startTime > latestPlayTime && startTime > lastDayDate
    }

    private fun getLatestPlayTime(cloudDeviceID: String, channelID: Int, type: Int): Long {
        val key = buildLatestPlayTimeKey(cloudDeviceID, channelID, type)
        return if (key != null) SPUtils.getLong(BaseApplication.getInstance(), key, 0L) else 0L
    }

    fun getHumanCollectionList(): MutableList<CloudStorageEvent> = Collections.synchronizedList(
        humanCollectionList
    )

    /**
     * Returns a read-only view, not a copy, so it reflects later changes to
     * transferableDeviceBeans.
     */
    override fun listCachedServeTrans(): List<ServeTransBean> = Collections.unmodifiableList(
        transferableDeviceBeans
    )

    /**
     * Queries transfer info for devices in batches of 20, recursing with the next offset and
     * collecting rows into result. channelIDArray must line up with deviceIDList index by index.
     * For example, 45 devices give requests at offsets 0, 20 and 40, then a call at 45 reports
     * success with all rows.
     */
    internal fun queryDeviceTransferPage(deviceIDList: List<String>, channelIDArray: IntArray, offset: Int, result: MutableList<ServeTransBean>, request: ResponseCallback<List<ServeTransBean>?>, tag: String) {
        if (deviceIDList.size <= offset) {
            request.callback(0, result, "")
            return
        }
        // The end index is offset + 20, or the list size when fewer than 21 devices remain.
        val length = if (deviceIDList.size - offset > 20) offset + 20 else deviceIDList.size
        val jsonArray = JSONArray()
        for (i in offset until length) {
            val deviceObject = JSONObject()
            deviceObject.put("deviceId", deviceIDList[i])
            deviceObject.put("channelId", channelIDArray[i].coerceAtLeast(0))
            jsonArray.put(deviceObject)
        }
        val jsonObject = JSONObject()
        jsonObject.put("deviceList", jsonArray)
        // onRequest is called once per batch, not once per whole query.
        request.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getTransferInfo", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { response ->
                if (response.first < 0) {
                    // A failed batch stops the recursion, and the rows collected so far are passed
                    // with the error code.
                    request.callback(response.first, result, "")
                } else {
                    TPGson.fromJson(response.second, Array<ServeTransBean>::class.java)?.let { result.addAll(it) }
                    queryDeviceTransferPage(deviceIDList, channelIDArray, length, result, request, tag)
                }
            },
            onException = { request.callback(-1, result, "") }
        )
        AppState.enqueueJob(tag, job)
    }

    /**
     * Only the raw code reaches the optional callback, on the main thread.
     */
    override fun checkFlowCardDeviceIsRestrictService(scope: CoroutineScope, deviceIdList: ArrayList<String>, callback: ((Int) -> Unit)?) {
        scope.launch(Dispatchers.IO) {
            val jsonObject = JSONObject()
            jsonObject.put("deviceIdList", JSONArray(deviceIdList))
            val result = TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getGlobalInfo", jsonObject.toString(), "service.bizCloud")
            withContext(Dispatchers.Main) {
                callback?.invoke(result.first)
            }
        }
    }

    /**
     * Returns a new list of the cached services marked as used, so later cache changes do not
     * affect it.
     */
    fun getUsedServices(): List<CloudStorageServiceInfo> =
        ArrayList(serviceInfoMap.filter { it.value.isUsedInMyCloudStorage }.values)

    /**
     * The callback gets the code and, as its value, -1 on a negative code or 0 otherwise.
     */
    fun sendDeviceTransfer(destDeviceID: String, destChannelID: Int, srcDeviceID: String, sourceChannelID: Int, callback: ResponseCallback<Int>, tag: String) {
        val jsonObject = JSONObject()
        jsonObject.put("destDeviceId", destDeviceID)
        jsonObject.put("destChannelId", destChannelID.coerceAtLeast(0))
        jsonObject.put("sourceDeviceId", srcDeviceID)
        jsonObject.put("sourceChannelId", sourceChannelID.coerceAtLeast(0))
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "transferDevice", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { result ->
                callback.callback(result.first, if (result.first < 0) -1 else 0, "")
            },
            onException = { callback.callback(-1, -1, "") }
        )
        AppState.enqueueJob(tag, job)
    }

    /**
     * Works like queryDeviceTransferPage, but the batches run in the caller's scope, are not
     * enqueued, and do not call onRequest.
     */
    internal fun queryDeviceSupportPage(scope: CoroutineScope, deviceIDList: List<String>, channelIDArray: IntArray, offset: Int, result: MutableList<CloudStorageServiceInfo>, request: ResponseCallback<List<CloudStorageServiceInfo>?>) {
        if (deviceIDList.size <= offset) {
            request.callback(0, result, "")
            return
        }
        val length = if (deviceIDList.size - offset > 20) offset + 20 else deviceIDList.size
        val jsonArray = JSONArray()
        for (i in offset until length) {
            val deviceObject = JSONObject()
            deviceObject.put("deviceId", deviceIDList[i])
            deviceObject.put("channelId", channelIDArray[i].coerceAtLeast(0))
            jsonArray.put(deviceObject)
        }
        val jsonObject = JSONObject()
        jsonObject.put("deviceList", jsonArray)
        jsonObject.put("isAppSupIntelligent", true)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getDeviceServiceList", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { response ->
                if (response.first < 0) {
                    request.callback(response.first, result, "")
                } else {
                    TPGson.fromJson(response.second, Array<CloudStorageServiceInfo>::class.java)?.let { result.addAll(it) }
                    queryDeviceSupportPage(scope, deviceIDList, channelIDArray, length, result, request)
                }
            },
            onException = { request.callback(-1, result, "") }
        )
    }

    fun getTimeMiniatureCollectionList(): MutableList<CloudStorageEvent> = Collections.synchronizedList(
        timeMiniatureCollectionList
    )

    /**
     * Parses the count from the reply body as an integer. A negative code, or a body that is not a
     * whole number, gives -1; a body of 12 gives 12. On success the tag is passed as the message.
     */
    @SuppressLint("NewApi")
    fun submitHighlightCountRequest(scope: CoroutineScope, url: String, subUrl: String, body: Any, request: ResponseCallback<Int>, tag: String? = null) {
        request.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(url, subUrl, body, "service.bizCloud")
            },
            onSuccess = { result ->
                request.callback(result.first, if (result.first < 0) -1 else result.second.toIntOrNull() ?: -1, tag ?: "")
            },
            onException = { request.callback(-1, -1, "") }
        )
    }

    /**
     * Returns false until the device's flag has been loaded by getDeviceSupportLifeTimeSuspend.
     */
    fun isDeviceLifeTimeSupported(deviceId: String): Boolean {
        return lifeTimeSupportMap[deviceId] ?: false
    }

    /**
     * Always validates sharing, so channels shared from or deposited by others get -1 without a
     * request.
     */
    override fun createCloudRequest(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, callback: ResponseCallback<CloudStorageServiceInfo?>?): Job {
        return fetchServiceInfoJob(coroutineScope, deviceID, channelID, true, callback)
    }

    /**
     * Asks the channel's service info again after its plan changed (an unsigned monthly payment):
     * one request through fetchServiceInfoJob; productId, the plan the caller showed, is not sent.
     */
    fun reqPollServiceInfo(scope: CoroutineScope, deviceID: String, channelID: Int, productId: Int, callback: ResponseCallback<CloudStorageServiceInfo?>): Job =
        fetchServiceInfoJob(scope, deviceID, channelID, true, callback)

    /**
     * Returns false for a service with no stored flag.
     */
    fun isServiceEnabled(serviceID: String): Boolean = SPUtils.getBoolean(BaseApplication.getInstance(), "serviceId_$serviceID", false)

    /**
     * Loads at most 10 events from the last 24 hours up to the end time getEndTimeMillis gives for
     * today. It reports true only on success with a latest time that is newer than the last play
     * time. These list requests also refresh the matching cached collection list. A type other
     * than 3, 5, 6 or 7 starts no request and never calls back.
     */
    fun fetchCollectionCount(scope: CoroutineScope, cloudDeviceID: String, channelID: Int, type: Int, callback: (Boolean, Int) -> Unit) {
        val onLatestTimeLoaded = { errorCode: Int, latestTime: Long? ->
            callback(
                errorCode >= 0 && latestTime != null && isNewerThanLastRecord(cloudDeviceID, channelID, type, latestTime),
                errorCode
            )
        }
        val lastDayDate = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis - ONE_DAY_MILLIS
        val calendarInGMTByTimeZone = TPTimeUtils.getCalendarInGMTByTimeZone()
        val endTimeMillis = TPTimeUtils.getEndTimeMillis(
            calendarInGMTByTimeZone.get(Calendar.YEAR),
            calendarInGMTByTimeZone.get(Calendar.MONTH),
            calendarInGMTByTimeZone.get(Calendar.DAY_OF_MONTH)
        )

        when (type) {
            3 -> {
                requestPetHighlightList(scope, cloudDeviceID, channelID, lastDayDate, endTimeMillis, 10, object : ResponseCallback<Long?> {
                    override fun onRequest() {
                    }

                    override fun callback(errorCode: Int, result: Long?, msg: String) {
                        onLatestTimeLoaded(errorCode, result)
                    }
                })
            }
            5 -> {
                requestTimeMiniatureList(scope, cloudDeviceID, channelID, lastDayDate, endTimeMillis, 10, object : ResponseCallback<Long?> {
                    override fun onRequest() {
                    }

                    override fun callback(errorCode: Int, result: Long?, msg: String) {
                        onLatestTimeLoaded(errorCode, result)
                    }
                })
            }
            6 -> {
                // The security bulletin list is handled by fileListService, which takes the times
                // as text and is given the share title.
                val shareTitle = AppState.shareService.getShareTitle(cloudDeviceID, channelID, false)
                AppState.fileListService.requestSecurityBulletinList(
                    scope,
                    cloudDeviceID,
                    channelID,
                    lastDayDate.toString(),
                    endTimeMillis.toString(),
                    10,
                    shareTitle,
                    object : ResponseCallback<Long?> {
                        override fun onRequest() {
                        }

                        override fun callback(errorCode: Int, result: Long?, msg: String) {
                            onLatestTimeLoaded(errorCode, result)
                        }
                    }
                )
            }
            7 -> {
                requestStudyMiniatureList(scope, cloudDeviceID, channelID, lastDayDate, endTimeMillis, 10, object : ResponseCallback<Long?> {
                    override fun onRequest() {
                    }

                    override fun callback(errorCode: Int, result: Long?, msg: String) {
                        onLatestTimeLoaded(errorCode, result)
                    }
                })
            }
        }
    }

    /**
     * The callback gets the raw code, the raw body, and whether the code is non-negative; an
     * exception gives -1, an empty body and false.
     */
    fun fetchSupportStatus(scope: CoroutineScope, callback: (Int, String, Boolean) -> Unit) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getSupportStatus", JSONObject().toString(), "service.bizCloud")
            },
            onSuccess = { result -> callback(result.first, result.second, result.first >= 0) },
            onException = { callback(-1, "", false) }
        )
    }

    /**
     * Picks the cached transfer devices that can take this channel's service. It leaves out the
     * channel itself (matched by cloud device ID), rows with no transferable count, and rows whose
     * life-time free flag does not match the device's support.
     */
    override fun listServeTransDevices(deviceID: String, channelID: Int): List<ServeTransBean> {
        val deviceForService = AppState.devInfoService.getDevice(deviceID, channelID, 0)
        val cloudDeviceID = deviceForService.getCloudDeviceID()
        val lifeTimeFreeVelnoDorDevices = ArrayList<ServeTransBean>()
        for (serveTrans in listAllServeTrans()) {
            if (serveTrans.deviceID == cloudDeviceID && serveTrans.channelID == channelID
                || serveTrans.transferableNum <= 0 || !matchesFreeVelnoDor(deviceForService, serveTrans)
            ) {
                continue
            }
            lifeTimeFreeVelnoDorDevices.add(serveTrans)
        }
        return lifeTimeFreeVelnoDorDevices.toList()
    }

    /**
     * The pet list is appended to without being cleared first, unlike the time and study miniature
     * lists, which are replaced by each successful page.
     */
    @SuppressLint("NewApi")
    fun requestPetHighlightList(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, offset: Int, callback: ResponseCallback<Long?>) {
        val shareTitle = (ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService)
            .getShareTitle(deviceId, channelID, false)
        fetchEventListPage(
            scope,
            "/tcss/petDetect/v1/",
            "getHighlightListByPage",
            deviceId,
            channelID,
            startTime,
            endTime,
            offset,
            callback,
            petCollectionList,
            shareTitle
        )
    }

    fun clearHumanCollectionList() {
        humanCollectionList.clear()
    }

    @SuppressLint("NewApi")
    fun startDeviceSupportQuery(scope: CoroutineScope, deviceIdList: List<String>, channelIdArray: IntArray, callback: ResponseCallback<Int>) {
        callback.onRequest()
        // The gathered services are kept as the channels' services, marked as the status list's (getUsedServices).
        queryDeviceSupportPage(scope, deviceIdList, channelIdArray, 0, ArrayList(), ServiceInfoListCallback(callback))
    }

    /**
     * Like sendDeviceTransfer, but also sends the service ID and the intelligence flag.
     */
    fun sendServiceTransfer(serviceID: String, destDeviceID: String, destChannelID: Int, srcDeviceID: String, sourceChannelID: Int, callback: ResponseCallback<Int>, tag: String) {
        val jsonObject = JSONObject()
        jsonObject.put("destDeviceId", destDeviceID)
        jsonObject.put("destChannelId", destChannelID.coerceAtLeast(0))
        jsonObject.put("sourceDeviceId", srcDeviceID)
        jsonObject.put("sourceChannelId", sourceChannelID.coerceAtLeast(0))
        jsonObject.put("serviceId", serviceID)
        jsonObject.put("isAppSupIntelligent", true)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "transferService", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { result ->
                callback.callback(result.first, if (result.first < 0) -1 else 0, "")
            },
            onException = { callback.callback(-1, -1, "") }
        )
        AppState.enqueueJob(tag, job)
    }

    /**
     * Both offsets are reset as well, so the next paged loads start from the first page.
     */
    fun clearAllCaches() {
        serviceInfoMap.clear()
        serviceInfoListMap.clear()
        serviceTransferBeans.clear()
        transferableDeviceBeans.clear()
        petCollectionList.clear()
        timeMiniatureCollectionList.clear()
        studyMiniatureCollectionList.clear()
        cloudServiceOffset = 0
        transferOffset = 0
    }

    /**
     * Registers the open-probation request under the tag. The callback gets -1 as its value on a
     * negative code, otherwise 0.
     */
    override fun cloudReqOpenProbationService(deviceID: String, channelID: Int, deviceType: Int, callback: ResponseCallback<Int>, tag: String) {
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { openProbationServiceSuspend(deviceID, channelID, deviceType) },
            onSuccess = { result ->
                callback.callback(result.first, if (result.first < 0) -1 else 0, "")
            },
            onException = { callback.callback(-1, -1, "") }
        )
        AppState.enqueueJob(tag, job)
    }

    /**
     * With validateDeviceShare set, shared or deposited channels get -1 at once, and a new Job
     * tied to no request is returned. Otherwise the reply is parsed and cached before the
     * callback.
     */
    fun fetchServiceInfoJob(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, validateDeviceShare: Boolean, callback: ResponseCallback<CloudStorageServiceInfo?>?): Job {
        if (validateDeviceShare) {
            val deviceForService = AppState.devInfoService.getDevice(deviceID, channelID, 0)
            if (deviceForService.isShareFromOthers() || deviceForService.isDepositFromOthers()) {
                callback?.callback(-1, null, "")
                return Job()
            }
        }
        val channelId = channelID.coerceAtLeast(0)
        val jsonObject = JSONObject()
        jsonObject.put("deviceId", deviceID)
        jsonObject.put("channelId", channelId)
        jsonObject.put("isAppSupIntelligent", true)
        callback?.onRequest()
        return RequestExecutor.executeSingleRequestWithScope(
            scope = coroutineScope,
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getServiceInfo", jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { result ->
                val serviceInfo = if (result.first < 0) null else TPGson.fromJson(result.second, CloudStorageServiceInfo::class.java)
                if (serviceInfo != null) {
                    // Only a parsed reply is stored, so a failure keeps the previous entry for the
                    // channel.
                    serviceInfoMap[Pair(deviceID, channelId)] = serviceInfo
                }
                callback?.callback(result.first, serviceInfo, "")
            },
            onException = { callback?.callback(-1, null, "") }
        )
    }

    /**
     * Asks for count, duration and size totals over cloud, pet and human data at the amount level.
     */
    fun requestAmountVideoData(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, callback: ResponseCallback<ArrayList<VideoData>?>) {
        requestVideoData(scope, deviceId, channelID, startTime, endTime, arrayListOf("cloud", "pet", "human"), arrayListOf("count", "duration", "size"), "amount", callback)
    }

    /**
     * Shared or deposited channels get -1 on the caller's thread without onRequest being called.
     * Other channels fetch one service record from the given start and get the result on the main
     * thread.
     */
    fun fetchDeviceServiceRecord(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, offset: Int, callback: ResponseCallback<CloudStorageServiceInfo?>) {
        val deviceForService = AppState.devInfoService.getDevice(deviceID, channelID, 0)
        if (!deviceForService.isShareFromOthers() && !deviceForService.isDepositFromOthers()) {
            val channelId = channelID.coerceAtLeast(0)
            val jsonObject = JSONObject()
            jsonObject.put("deviceId", deviceID)
            jsonObject.put("channelId", channelId)
            callback.onRequest()
            coroutineScope.launch(Dispatchers.IO) {
                jsonObject.put("start", offset)
                val result = TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "getServiceRecord", jsonObject.toString(), "service.bizCloud")
                val serviceInfo = if (result.first < 0) null else TPGson.fromJson(result.second, CloudStorageServiceInfo::class.java)
                withContext(Dispatchers.Main) {
                    callback.callback(result.first, serviceInfo, "")
                }
            }
            return
        }
        callback.callback(-1, null, "")
    }

    /**
     * Reports only whether the code is non-negative; the reply body is not read.
     */
    fun checkDevicesSupport(coroutineScope: CoroutineScope, deviceIds: ArrayList<String>, callback: ResponseCallback<Boolean>) {
        callback.onRequest()
        coroutineScope.launch(Dispatchers.IO) {
            val jsonObject = JSONObject()
            jsonObject.put("deviceIdList", JSONArray(deviceIds))
            val result = TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/service/v1/", "checkDeviceSupport", jsonObject.toString(), "service.bizCloud")
            withContext(Dispatchers.Main) {
                callback.callback(result.first, result.first >= 0, "")
            }
        }
    }

    /**
     * Uses the human highlight count request type with times as text, while the pet count uses its
     * own type with numeric times.
     */
    fun requestStudyMiniatureCount(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, callback: ResponseCallback<Int>) {
        val shareTitle = (ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService)
            .getShareTitle(deviceId, channelID, false)
        submitHighlightCountRequest(scope, "/tcss/studyMiniature/v1/", "getStudyMiniatureCount", GetHumanHighlightCountReq(deviceId, channelID.coerceAtLeast(0), startTime.toString(), endTime.toString()), callback, shareTitle)
    }

    fun requestPerDayVideoData(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, callback: ResponseCallback<ArrayList<VideoData>?>) {
        requestVideoData(scope, deviceId, channelID, startTime, endTime, arrayListOf("cloud", "pet", "human"), arrayListOf("count", "duration", "size"), "perDay", callback)
    }

    /**
     * The same page value is passed twice, and the target screen depends on whether the call comes
     * from service settings.
     */
    fun openMealSelect(activity: Activity, deviceId: String, channelID: Int, isFromServiceSetting: Boolean) {
        val idx: Int = if (isFromServiceSetting) 15 else 0
        if (isFromServiceSetting) {
            CloudStorageMealSelectSwitchActivity.startActivityWithPageType(activity, deviceId, channelID, idx, idx)
        } else {
            MealSelectActivity.startWithPageType(activity, deviceId, channelID, idx, idx)
        }
    }

    /**
     * A device request, not a cloud one: it reads the video storage rule setting and passes the
     * response to the callback on the main thread.
     */
    fun fetchRuleSettings(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, loadCallback: DevResponseCallback) {
        loadCallback.onLoading()
        val cloudStorageRuleGet = CloudStorageRuleGet(CommonGetBean(arrayListOf("video_storage_rule")))
        coroutineScope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceID, channelID, 0, cloudStorageRuleGet)
            withContext(Dispatchers.Main) {
                loadCallback.onResponse(response)
            }
        }
    }

    fun saveRuleSettings(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, primaryRule: String?, secondaryRule: String?, loadCallback: DevResponseCallback) {
        // With both rules null or empty, the callback gets -1 on the caller's thread and onLoading
        // is not called.
        if (primaryRule.isNullOrEmpty() && secondaryRule.isNullOrEmpty()) {
            loadCallback.onResponse(DevResponse(-1, ""))
            return
        }
        loadCallback.onLoading()
        val ruleInfoBean = CloudStorageRuleInfoBean(primaryRule, null, secondaryRule)
        val cloudStorageRuleSet = CloudStorageRuleSet(mapOf(Pair("video_storage_rule", ruleInfoBean)))
        coroutineScope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceID, channelID, 0, cloudStorageRuleSet)
            withContext(Dispatchers.Main) {
                loadCallback.onResponse(response)
            }
        }
    }

    /**
     * No share title is passed, so a failed page reports an empty message, and events are appended
     * without clearing.
     */
    @SuppressLint("NewApi")
    fun requestHumanHighlightList(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, offset: Int, callback: ResponseCallback<Long?>) {
        fetchEventListPage(scope, "/taas/humanHighlight/v1/", "getHighlightListByPage", deviceId, channelID, startTime, endTime, offset, callback, humanCollectionList)
    }

    /**
     * The last argument makes each successful page replace the cached time miniature list.
     */
    @SuppressLint("NewApi")
    fun requestTimeMiniatureList(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, offset: Int, callback: ResponseCallback<Long?>) {
        val shareTitle = (ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService)
            .getShareTitle(deviceId, channelID, false)
        fetchEventListPage(scope, "/tcss/timeMiniature/v1/", "getTimeMiniatureListByPage", deviceId, channelID, startTime, endTime, offset, callback, timeMiniatureCollectionList, shareTitle, true)
    }

    @SuppressLint("NewApi")
    fun requestStudyMiniatureList(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, offset: Int, callback: ResponseCallback<Long?>) {
        val shareTitle = (ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService)
            .getShareTitle(deviceId, channelID, false)
        fetchEventListPage(scope, "/tcss/studyMiniature/v1/", "getStudyMiniatureListByPage", deviceId, channelID, startTime, endTime, offset, callback, studyMiniatureCollectionList, shareTitle, true)
    }

    fun requestHumanHighlightCount(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, callback: ResponseCallback<Int>) {
        submitHighlightCountRequest(
            scope,
            "/taas/humanHighlight/v1/",
            "getHighlightCount",
            GetHumanHighlightCountReq(deviceId, channelID.coerceAtLeast(0), startTime.toString(), endTime.toString()),
            callback
        )
    }

    /**
     * True when the two flags agree: a device that supports life-time free storage matches only
     * rows that have the free offer, and a device without support matches only rows without it.
     */
    private fun matchesFreeVelnoDor(deviceForService: DeviceForService, serveTransBean: ServeTransBean): Boolean {
        return if (deviceForService.isSupportLifeFreeFlowCloudStorage()) {
            serveTransBean.hasLifeTimeFreeVelnoDor()
        } else {
            !serveTransBean.hasLifeTimeFreeVelnoDor()
        }
    }

    fun requestTimeMiniatureCount(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, callback: ResponseCallback<Int>) {
        val shareTitle = (ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService)
            .getShareTitle(deviceId, channelID, false)
        submitHighlightCountRequest(scope, "/tcss/timeMiniature/v1/", "getTimeMiniatureCount", GetHumanHighlightCountReq(deviceId, channelID.coerceAtLeast(0), startTime.toString(), endTime.toString()), callback, shareTitle)
    }

    fun requestPetHighlightCount(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, callback: ResponseCallback<Int>) {
        val shareTitle = (ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService)
            .getShareTitle(deviceId, channelID, false)
        submitHighlightCountRequest(scope, "/tcss/petDetect/v1/", "getHighlightCount", GetPetHighlightCountReq(deviceId, channelID.coerceAtLeast(0), startTime, endTime), callback, shareTitle)
    }

    fun getAlipayNotifyUrl(): String = "https://security.shop.example/app/alipay/notify"

    /**
     * Requests one page of events and updates the given cached list. On success it clears the list
     * first when customFlag is set, but only if the body parsed. The callback gets the latest
     * start time within this page alone, or 0 if parsing failed. A negative code passes null with
     * the tag as message.
     */
    @SuppressLint("NewApi")
    private fun fetchEventListPage(scope: CoroutineScope, url: String, subUrl: String, deviceID: String, channelID: Int, startTime: Long, endTime: Long, limit: Int, request: ResponseCallback<Long?>, result: MutableList<CloudStorageEvent>, tag: String? = null, customFlag: Boolean = false) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                val jsonObject = JSONObject()
                jsonObject.put("deviceId", deviceID)
                jsonObject.put("channelId", channelID.coerceAtLeast(0))
                jsonObject.put("startTime", startTime.toString())
                jsonObject.put("endTime", endTime.toString())
                jsonObject.put("limit", limit)
                TPNetworkContext.submitCloudRequestWithSubUrl(url, subUrl, jsonObject.toString(), "service.bizCloud")
            },
            onSuccess = { response ->
                if (response.first < 0) {
                    request.callback(response.first, null, tag ?: "")
                } else {
                    val events = TPGson.fromJson(response.second, Array<CloudStorageEvent>::class.java)?.toList()
                    if (events != null) {
                        if (customFlag) {
                            result.clear()
                        }
                        result.addAll(events)
                    }
                    // The time comes from this page's events, not from the whole cached list.
                    request.callback(response.first, computeEventStats(events).first, "")
                }
            },
            onException = { request.callback(-1, null, "") }
        )
    }

    /**
     * Clears every cache on any account report, whether or not the result flag is set.
     */
    class AccountChangeListener : EventCallback {
        override fun onReport(result: Boolean, account: String, token: String) {
            CloudStorageServiceManagerImpl.clearAllCaches()
        }
    }

    private val ONE_DAY_MILLIS: Long = TimeUnit.DAYS.toMillis(1L)

    /**
     * The single listener instance handed out by getAccountListener.
     */
    private val accountListener: EventCallback = AccountChangeListener()

    /**
     * A read-only view of serviceTransferBeans, which listServeTransDevices filters.
     */
    override fun listAllServeTrans(): List<ServeTransBean> = Collections.unmodifiableList(
        serviceTransferBeans
    )
}
