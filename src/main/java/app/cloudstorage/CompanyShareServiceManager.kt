/*
 * Keeps a process-wide cache of a company's cloud-storage service, a paged list of its services
 * and the (deviceId, channelId) pairs the server counts as valid for sharing. It fills and changes
 * that cache through cloud requests. Each request runs through RequestExecutor as a background
 * block that posts the call, plus success and failure lambdas that parse JSON with TPGson; every
 * job is registered with AppState under the caller's tag. Paged operations recurse from their
 * success handlers: the valid-device list is fetched 100 at a time until the server total is
 * reached, and add and delete send batches of 100, then refetch the valid list before the caller
 * hears back. The share-list builders read validDevices and the paid service info synchronously,
 * so they reflect whatever the last completed fetch stored. A logout report clears all cached
 * state.
 */
package app.cloudstorage

import app.async.RequestExecutor
import app.async.ResponseCallback
import app.cloudservice.AppState
import app.looper.callback.EventCallback
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.AddDevicesResponseBean
import com.jaltatia.tpserviceimplmodule.bean.DeleteDevicesResponseBean
import com.jaltatia.tpserviceimplmodule.bean.ServiceListResponseBean
import com.jaltatia.tpserviceimplmodule.bean.ServiceResponseBean
import com.jaltatia.tpserviceimplmodule.bean.SimpleDeviceResponseBean
import com.jaltatia.tpserviceimplmodule.bean.ValidDeviceListResponseBean
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace
import java.util.Collections

/**
 * A singleton, so this state is shared by every caller for the life of the process. The two
 * collections are synchronized lists, but currentService and loadedServiceCount are plain fields.
 */
object CompanyShareServiceManager: CompanyShareManager {
    init {
        // Property initializers and init blocks run top to bottom, so this enter and the exit
        // below bracket creation of every field declared between them.
        MethodTrace.enter(74559)
    }

    /**
     * Set by reqGetCurService on each successful response and returned by getCurrentServiceBean.
     * If the body cannot be parsed, a success still sets this to null.
     */
    private var currentService: CloudStorageServiceInfo? = null
    /**
     * Filled page by page by refreshServiceList. getServiceListItems returns this same list
     * object, so callers see later appends and clears.
     */
    private val serviceList = Collections.synchronizedList(ArrayList<CloudStorageServiceInfo>())
    /**
     * Holds the valid pairs in the order the server paged them. getShareDevices uses a pair's
     * position here as its sort order. The list is replaced only after a complete, successful
     * fetch.
     */
    private val validDevices = Collections.synchronizedList(ArrayList<Pair<String, Int>>())

    /**
     * Handed out through getLogoutListener. Its flag, account and token arguments are ignored, and
     * every report clears the cache.
     */
    private class LogoutListener: EventCallback {
        override fun onReport(flag: Boolean, account: String, token: String) {
            MethodTrace.enter(74030)
            // A logout drops the current service, the service list, validDevices and
            // loadedServiceCount.
            clearCache()
            MethodTrace.exit(74030)
        }
    }

    /**
     * Created once, so getLogoutListener always returns the same object.
     */
    private val logoutListener = LogoutListener()

    init {
        MethodTrace.exit(74559)
    }

    /**
     * Resets only in-memory state. Jobs already enqueued are not touched here and can refill the
     * lists when they complete.
     */
    fun clearCache() {
        MethodTrace.enter(74388)
        currentService = null
        serviceList.clear()
        validDevices.clear()
        // Resetting the offset makes the next non-refresh refreshServiceList start from the first
        // page again.
        loadedServiceCount = 0
        MethodTrace.exit(74388)
    }

    /**
     * Offset for the next page in refreshServiceList: the number of services received since the
     * last refresh or clear. For example, pages of 20 and then 7 leave it at 27.
     */
    private var loadedServiceCount: Int = 0

    /**
     * Fetches the company's current service inside the caller's coroutine scope. On success it
     * caches the converted bean and passes it on with code 0. Server error codes are passed
     * through with their message from getErrorMessage, and a thrown exception becomes code -1 with
     * the exception's message.
     */
    override fun reqGetCurService(
        scope: CoroutineScope,
        callback: ResponseCallback<CloudStorageServiceInfo?>,
        tag: String
    ) {
        MethodTrace.enter(74392)
        // onRequest fires synchronously, before the job is created, so the caller can show
        // progress even if the request later fails.
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequestWithScope(javaClass.simpleName, scope, {
            MethodTrace.enter(74084)
            val rawJson = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/tvss/service/v1/",
                "getCompanyServiceInfo",
                "",
                "service.bizCloud"
            )
            MethodTrace.exit(74084)
            return@executeSingleRequestWithScope rawJson
        }, {
            MethodTrace.enter(74104)
            // it.first is the result code and it.second the raw JSON body; only code 0 is parsed.
            if (it.first == 0) {
                val responseBean = TPGson.fromJson(it.second, ServiceResponseBean::class.java)
                currentService = responseBean?.transfer(3)
                callback.callback(0, currentService, "")
            } else {
                callback.callback(it.first, null, TPNetworkContext.getErrorMessage(it.first))
            }
            MethodTrace.exit(74104)
        }, {
            MethodTrace.enter(74110)
            callback.callback(-1, null, it.message.toString())
            MethodTrace.exit(74110)
        })
        // Ties the job to the caller's tag in AppState.
        AppState.enqueueJob(tag, job)
        MethodTrace.exit(74392)
    }

    /**
     * Refreshes validDevices from the server, starting at offset 0 with an empty accumulator. The
     * caller receives the error code as both the code and the response value, so 0 means success.
     * On any error the cache keeps its previous contents, so a partial set of pages never replaces
     * it.
     */
    override fun reqGetValidDevices(callback: ResponseCallback<Int>, tag: String) {
        MethodTrace.enter(74451)
        callback.onRequest()
        reqGetValidDevices(0, ArrayList(), object : ResponseCallback<MutableList<Pair<String, Int>>> {
            override fun onRequest() {
                MethodTrace.enter(74175)
                ResponseCallback.CallbackUtil.register(this)
                MethodTrace.exit(74175)
            }

            override fun callback(
                errorCode: Int,
                response: MutableList<Pair<String, Int>>,
                errorMsg: String
            ) {
                MethodTrace.enter(74177)
                handleResult(errorCode, response, errorMsg)
                MethodTrace.exit(74177)
            }

            private fun handleResult(
                errorCode: Int,
                list: MutableList<Pair<String, Int>>,
                errorMsg: String
            ) {
                MethodTrace.enter(74173)
                if (errorCode == 0) {
                    // Cleared and refilled in place, so the field keeps pointing at the same
                    // synchronized list.
                    validDevices.clear()
                    for (item in list) {
                        validDevices.add(item)
                    }
                }
                callback.callback(errorCode, errorCode, errorMsg)
                MethodTrace.exit(74173)
            }
        }, tag)
        MethodTrace.exit(74451)
    }

    /**
     * Fetches one page of up to 100 pairs starting at fetchedCount, appends them to resultList,
     * and recurses with the new list size as the offset while the server's total is larger. For
     * example, with a total of 250 it requests start 0, 100 and 200, then reports 250 entries.
     * Each page is a separate job enqueued under the same tag.
     */
    private fun reqGetValidDevices(
        fetchedCount: Int,
        resultList: MutableList<Pair<String, Int>>,
        callback: ResponseCallback<MutableList<Pair<String, Int>>>,
        tag: String
    ) {
        MethodTrace.enter(74458)
        val params = JSONObject()
        params.put("start", fetchedCount)
        params.put("limit", 100)
        val job = RequestExecutor.executeSingleRequest(
            javaClass.simpleName,
            {
                MethodTrace.enter(74323)
                val rawJson = TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/tvss/service/v1/",
                    "getDeviceListByPage",
                    params.toString(),
                    "service.bizCloud"
                )
                MethodTrace.exit(74323)
                return@executeSingleRequest rawJson
            },
            {
                MethodTrace.enter(74349)
                if (it.first == 0) {
                    val responseData = TPGson.fromJson(
                        it.second,
                        ValidDeviceListResponseBean::class.java
                    )
                    if (responseData != null) {
                        responseData.deviceList.forEach { bean ->
                            resultList.add(Pair(bean.deviceId, bean.channelId))
                        }
                    }
                    // A missing body or total counts as 0, which ends the loop with whatever has
                    // been collected.
                    if ((responseData?.total ?: 0) > resultList.size) {
                        reqGetValidDevices(resultList.size, resultList, callback, tag)
                    } else {
                        callback.callback(0, resultList, "")
                    }
                } else {
                    // On an error the partial list is handed back; the public overload ignores it
                    // and keeps the old cache.
                    callback.callback(it.first, resultList, TPNetworkContext.getErrorMessage(it.first))
                }
                MethodTrace.exit(74349)
            },
            {
                MethodTrace.enter(74363)
                callback.callback(-1, resultList, it.message.toString())
                MethodTrace.exit(74363)
            }
        )
        AppState.enqueueJob(tag, job)
        MethodTrace.exit(74458)
    }

    fun getCurrentServiceBean(): CloudStorageServiceInfo? {
        return currentService
    }

    /**
     * Returns the live cached list rather than a copy.
     */
    fun getServiceListItems(): MutableList<CloudStorageServiceInfo> {
        return serviceList
    }

    /**
     * Builds share beans for local devices (from devInfoService) whose pair appears in
     * validDevices, ordered by position in validDevices. Valid pairs with no matching local device
     * are left out. A single-sensor IPC is looked up under channel 0. An NVR or multi-sensor IPC
     * is looked up per channel, and its bean also carries the channel alias.
     */
    override fun getShareDevices(): ArrayList<BusinessShareDeviceBean> {
        MethodTrace.enter(74482)
        // A null device list is treated as empty, giving an empty result.
        val devList = AppState.devInfoService.getDeviceList(0).orEmpty()
        // Keyed by position in validDevices. If two local entries resolve to the same pair, the
        // later one overwrites the earlier.
        val validDevMap = HashMap<Int, BusinessShareDeviceBean>()
        devList.forEach { dev ->
            if (dev.isIPC() && !dev.isSupportMultiSensor()) {
                // indexOf scans the list linearly, so the loop costs roughly local devices times
                // valid pairs.
                val index = validDevices.indexOf(Pair(dev.getCloudDeviceID(), 0))
                if (index >= 0) {
                    validDevMap[index] = BusinessShareDeviceBean(
                        dev.getCloudDeviceID(),
                        0,
                        dev.getAlias(),
                        "",
                        dev.getType()
                    )
                }
            } else if (dev.isNVR() || (dev.isIPC() && dev.isSupportMultiSensor())) {
                // A null channel list, or null entries within it, are skipped.
                dev.getChannelList()?.filterNotNull()?.forEach {
                    val index = validDevices.indexOf(Pair(dev.getCloudDeviceID(), it.channelID))
                    if (index >= 0) {
                        validDevMap[index] = BusinessShareDeviceBean(
                            dev.getCloudDeviceID(),
                            it.channelID,
                            dev.getAlias(),
                            it.alias,
                            dev.getType()
                        )
                    }
                }
            }
        }
        val resultList = ArrayList<BusinessShareDeviceBean>()
        // Sorting by key restores server order; for example, pairs found at positions 7 and 2 come
        // out as 2, then 7.
        validDevMap.toSortedMap().values.forEach {
            resultList.add(it)
        }
        MethodTrace.exit(74482)
        return resultList
    }

    /**
     * Lists own, shareable devices from deviceListService whose paid service is available but
     * whose pair is not yet in validDevices. These are devices that could be added to the company
     * list. Channels are expanded the same way as in getShareDevices.
     */
    override fun getShareDeviceHistory(): ArrayList<BusinessShareDeviceBean> {
        MethodTrace.enter(74498)
        // Devices shared to this account by other users are never offered.
        val devList = AppState.deviceListService.getDeviceList(0).filter {
            !it.isShareFromOthers
        }
        val resultList = ArrayList<BusinessShareDeviceBean>()
        devList.forEach { dev ->
            if (!dev.isEligibleForShare()) {
                // return@forEach skips only this device, like continue in a loop.
                return@forEach
            }
            if (dev.isIPC && !dev.isSupportMultiSensor) {
                if (isServiceAvailable(dev.cloudDeviceID, 0) && validDevices.indexOf(
                        Pair(
                            dev.cloudDeviceID, 0
                        )
                    ) == -1
                ) {
                    resultList.add(
                        BusinessShareDeviceBean(
                            dev.cloudDeviceID,
                            0,
                            dev.alias,
                            "",
                            dev.type
                        )
                    )
                }
            } else if (dev.isNVR || (dev.isIPC && dev.isSupportMultiSensor)) {
                dev.channelList.forEach { channel ->
                    if(isServiceAvailable(dev.cloudDeviceID, channel.getChannelID()) && validDevices.indexOf(
                            Pair(
                                dev.cloudDeviceID, channel.getChannelID()
                            )
                        ) == -1
                    ) {
                        resultList.add(
                            BusinessShareDeviceBean(
                                dev.cloudDeviceID,
                                channel.getChannelID(),
                                dev.alias,
                                channel.getAlias(),
                                dev.type
                            )
                        )
                    }
                }
            }
        }
        MethodTrace.exit(74498)
        return resultList
    }

    /**
     * Lists own, shareable device pairs whose paid service is not available, whatever validDevices
     * holds. Because history requires an available service and this requires the opposite, the
     * same pair never appears in both lists from one call of each.
     */
    override fun getShareDeviceCandidates(): ArrayList<BusinessShareDeviceBean> {
        MethodTrace.enter(74535)
        val devList = AppState.deviceListService.getDeviceList(0).filter {
            !it.isShareFromOthers
        }
        val resultList = ArrayList<BusinessShareDeviceBean>()
        devList.forEach { dev ->
            if (!dev.isEligibleForShare()) {
                return@forEach
            }
            if (dev.isIPC && !dev.isSupportMultiSensor) {
                if (!isServiceAvailable(dev.cloudDeviceID, 0)) {
                    resultList.add(
                        BusinessShareDeviceBean(
                            dev.cloudDeviceID,
                            0,
                            dev.alias,
                            "",
                            dev.type
                        )
                    )
                }
            } else if (dev.isNVR || (dev.isIPC && dev.isSupportMultiSensor)) {
                dev.channelList.forEach {
                    if (!isServiceAvailable(dev.cloudDeviceID, it.getChannelID())) {
                        resultList.add(
                            BusinessShareDeviceBean(
                                dev.cloudDeviceID,
                                it.getChannelID(),
                                dev.alias,
                                it.getAlias(),
                                dev.type
                            )
                        )
                    }
                }
            }
        }
        MethodTrace.exit(74535)
        return resultList
    }

    /**
     * Reads the paid share service info for one device/channel. Only the three listed state values
     * count as available.
     */
    private fun isServiceAvailable(deviceId: String, channelId: Int): Boolean {
        MethodTrace.enter(74543)
        // A missing service info counts as not available
        val state = PaidShareServiceManagerImpl.getCloudStorageServiceInfo(deviceId, channelId)?.getState()
        val result = state == 5 || state == 3 || state == 0
        MethodTrace.exit(74543)
        return result
    }

    /**
     * Shareable means the device supports sharing and is not a robot.
     */
    private fun DeviceForList.isEligibleForShare(): Boolean {
        MethodTrace.enter(74385)
        val result = this.isSupportShare && !isRobot
        MethodTrace.exit(74385)
        return result
    }

    fun getLogoutListener(): EventCallback {
        return logoutListener
    }

    /**
     * Calls the default implementation inherited from CompanyShareManager and only adds trace
     * enter/exit around it.
     */
    override fun getCompanyId(): String {
        MethodTrace.enter(74544)
        val companyId = super.getCompanyId()
        MethodTrace.exit(74544)
        return companyId
    }

    /**
     * Negative channel ids are clamped to 0, matching what add and delete send. For example,
     * isValidDevice("d", -1) checks ("d", 0).
     */
    fun isValidDevice(deviceId: String, channelId: Int): Boolean {
        MethodTrace.enter(74447)
        val result = validDevices.contains(Pair(deviceId, channelId.coerceAtLeast(0)))
        MethodTrace.exit(74447)
        return result
    }

    /**
     * Adds the given devices in batches of 100, then the batch chain refreshes validDevices. The
     * per-device results are reduced to one code for the caller.
     */
    fun addValidDevices(
        deviceBeans: ArrayList<BusinessShareDeviceBean>,
        callback: ResponseCallback<Int>,
        tag: String
    ) {
        MethodTrace.enter(74429)
        callback.onRequest()
        reqAddValidDevices(deviceBeans, 0, ArrayList(), object : ResponseCallback<MutableList<SimpleDeviceResponseBean>> {
            override fun onRequest() {
                MethodTrace.enter(74050)
                ResponseCallback.CallbackUtil.register(this)
                MethodTrace.exit(74050)
            }

            override fun callback(
                errorCode: Int,
                response: MutableList<SimpleDeviceResponseBean>,
                errorMsg: String
            ) {
                MethodTrace.enter(74053)
                handleResult(errorCode, response, errorMsg)
                MethodTrace.exit(74053)
            }

            private fun handleResult(
                errorCode: Int,
                list: MutableList<SimpleDeviceResponseBean>,
                errorMsg: String
            ) {
                MethodTrace.enter(74048)
                // The first device error is reported only when no device succeeded
                var allFailed = false
                var errorToDisplay = 0
                // Worked cases with request code 0: results [-3, -5] report -3; [-3, 0] stop at
                // the first success and report 0. With an empty list, allFailed stays true and
                // errorToDisplay stays 0, so 0 is reported.
                if (errorCode == 0) {
                    allFailed = true
                    for (item in list) {
                        if (item.errorCode < 0) {
                            if (errorToDisplay == 0) {
                                errorToDisplay = item.errorCode
                            }
                        } else {
                            allFailed = false
                            break
                        }
                    }
                }
                // When the request chain itself failed, allFailed stays false, and the chain's
                // code and message pass through unchanged.
                if (allFailed) {
                    callback.callback(
                        errorToDisplay,
                        errorToDisplay,
                        TPNetworkContext.getErrorMessage(errorToDisplay)
                    )
                } else {
                    callback.callback(errorCode, errorCode, errorMsg)
                }
                MethodTrace.exit(74048)
            }
        }, tag)
        MethodTrace.exit(74429)
    }

    /**
     * Sends deviceBeans[index, toIndex), where toIndex is the smaller of index + 100 and the size.
     * With 230 beans the batches are 0–99, 100–199 and 200–229. When index reaches the size, it
     * reports success with the accumulated results. For an empty input that means no request is
     * made and validDevices is not refetched.
     */
    private fun reqAddValidDevices(
        deviceBeans: ArrayList<BusinessShareDeviceBean>,
        index: Int,
        resultList: MutableList<SimpleDeviceResponseBean>,
        callback: ResponseCallback<MutableList<SimpleDeviceResponseBean>>,
        tag: String
    ) {
        MethodTrace.enter(74446)
        if (deviceBeans.size <= index) {
            callback.callback(0, resultList, "")
            MethodTrace.exit(74446)
            return
        }
        val toIndex = if(deviceBeans.size - index > 100) index + 100 else deviceBeans.size
        val edArray = JSONArray()
        for (i in index..<toIndex) {
            val edObj = JSONObject()
            edObj.put("deviceId", deviceBeans[i].getDeviceID())
            // A negative channel id is sent as 0, matching the key isValidDevice and
            // getShareDevices use.
            edObj.put("channelId", deviceBeans[i].getChannelID().coerceAtLeast(0))
            edArray.put(edObj)
        }
        val params = JSONObject()
        params.put("deviceList", edArray)
        val job = RequestExecutor.executeSingleRequest(
            javaClass.simpleName,
            {
                MethodTrace.enter(74188)
                val rawJson = TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/tvss/service/v1/",
                    "addDevice",
                    params.toString(),
                    "service.bizCloud"
                )
                MethodTrace.exit(74188)
                return@executeSingleRequest rawJson
            },
            {
                MethodTrace.enter(74227)
                if (it.first == 0) {
                    val responseData = TPGson.fromJson(it.second, AddDevicesResponseBean::class.java)
                    if (responseData != null) {
                        // Per-device results accumulate across batches in request order.
                        resultList.addAll(responseData.addResults)
                    }
                    if (deviceBeans.size > toIndex) {
                        reqAddValidDevices(deviceBeans, toIndex, resultList, callback, tag)
                    } else {
                        // After the last batch, validDevices is refetched before the caller is
                        // answered, so isValidDevice and the share lists see the change. The
                        // reported code is the refetch's code, while the list carries the add
                        // results.
                        reqGetValidDevices(object : ResponseCallback<Int> {
                            override fun onRequest() {
                                MethodTrace.enter(74207)
                                ResponseCallback.CallbackUtil.register(this)
                                MethodTrace.exit(74207)
                            }

                            override fun callback(errorCode: Int, response: Int, errorMsg: String) {
                                MethodTrace.enter(74211)
                                onCompleted(errorCode, response, errorMsg)
                                MethodTrace.exit(74211)
                            }

                            private fun onCompleted(errorCode: Int, response: Int, errorMsg: String) {
                                MethodTrace.enter(74206)
                                callback.callback(errorCode, resultList, errorMsg)
                                MethodTrace.exit(74206)
                            }
                        }, tag)
                    }
                } else {
                    // A failed batch stops the chain: later batches are not sent, and this code
                    // does not undo earlier ones.
                    callback.callback(
                        it.first,
                        resultList,
                        TPNetworkContext.getErrorMessage(it.first)
                    )
                }
                MethodTrace.exit(74227)
            },
            {
                MethodTrace.enter(74239)
                callback.callback(
                    -1,
                    resultList,
                    it.message.toString()
                )
                MethodTrace.exit(74239)
            }
        )
        AppState.enqueueJob(tag, job)
        MethodTrace.exit(74446)
    }

    /**
     * Removes the given devices in batches of 100, then the batch chain refreshes validDevices.
     * Results are reduced to one code exactly as in addValidDevices.
     */
    fun deleteValidDevices(
        deviceBeans: ArrayList<BusinessShareDeviceBean>,
        callback: ResponseCallback<Int>,
        tag: String
    ) {
        MethodTrace.enter(74413)
        callback.onRequest()
        reqDeleteValidDevices(deviceBeans, 0, ArrayList(), object : ResponseCallback<MutableList<SimpleDeviceResponseBean>> {
            override fun onRequest() {
                MethodTrace.enter(74073)
                ResponseCallback.CallbackUtil.register(this)
                MethodTrace.exit(74073)
            }

            override fun callback(
                errorCode: Int,
                response: MutableList<SimpleDeviceResponseBean>,
                errorMsg: String
            ) {
                MethodTrace.enter(74075)
                handleResult(errorCode, response, errorMsg)
                MethodTrace.exit(74075)
            }

            private fun handleResult(
                errorCode: Int,
                list: MutableList<SimpleDeviceResponseBean>,
                errorMsg: String
            ) {
                MethodTrace.enter(74072)
                // The first device error is reported only when no device succeeded
                var allFailed = false
                var errorToDisplay = 0
                // For example, with request code 0, results [-2, -7] report -2 with its message,
                // while any non-negative entry makes the overall result 0.
                if (errorCode == 0) {
                    allFailed = true
                    for (item in list) {
                        if (item.errorCode < 0) {
                            if (errorToDisplay == 0) {
                                errorToDisplay = item.errorCode
                            }
                        } else {
                            allFailed = false
                            break
                        }
                    }
                }
                if (allFailed) {
                    callback.callback(
                        errorToDisplay,
                        errorToDisplay,
                        TPNetworkContext.getErrorMessage(errorToDisplay)
                    )
                } else {
                    callback.callback(errorCode, errorCode, errorMsg)
                }
                MethodTrace.exit(74072)
            }
        }, tag)
        MethodTrace.exit(74413)
    }

    /**
     * Same batching and end condition as reqAddValidDevices, but it calls the delete endpoint and
     * reads deleteResults. An empty input reports success without a request.
     */
    private fun reqDeleteValidDevices(
        deviceBeans: ArrayList<BusinessShareDeviceBean>,
        index: Int,
        resultList: MutableList<SimpleDeviceResponseBean>,
        callback: ResponseCallback<MutableList<SimpleDeviceResponseBean>>,
        tag: String
    ) {
        MethodTrace.enter(74421)
        if (deviceBeans.size <= index) {
            callback.callback(0, resultList, "")
            MethodTrace.exit(74421)
            return
        }
        val toIndex = if(deviceBeans.size - index > 100) index + 100 else deviceBeans.size
        val edArray = JSONArray()
        for (i in index..<toIndex) {
            val edObj = JSONObject()
            edObj.put("deviceId", deviceBeans[i].getDeviceID())
            edObj.put("channelId", deviceBeans[i].getChannelID().coerceAtLeast(0))
            edArray.put(edObj)
        }
        val params = JSONObject()
        params.put("deviceList", edArray)
        val job = RequestExecutor.executeSingleRequest(
            javaClass.simpleName,
            {
                MethodTrace.enter(74252)
                val rawJson = TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/tvss/service/v1/",
                    "deleteDevice",
                    params.toString(),
                    "service.bizCloud"
                )
                MethodTrace.exit(74252)
                return@executeSingleRequest rawJson
            },
            {
                MethodTrace.enter(74297)
                if (it.first == 0) {
                    val responseData = TPGson.fromJson(it.second, DeleteDevicesResponseBean::class.java)
                    if (responseData != null) {
                        resultList.addAll(responseData.deleteResults)
                    }
                    if (deviceBeans.size > toIndex) {
                        reqDeleteValidDevices(deviceBeans, toIndex, resultList, callback, tag)
                    } else {
                        // Refetching here keeps the cache from still listing devices just deleted.
                        // The final code comes from this refetch.
                        reqGetValidDevices(object : ResponseCallback<Int> {
                            override fun onRequest() {
                                MethodTrace.enter(74272)
                                ResponseCallback.CallbackUtil.register(this)
                                MethodTrace.exit(74272)
                            }

                            override fun callback(errorCode: Int, response: Int, errorMsg: String) {
                                MethodTrace.enter(74274)
                                onCompleted(errorCode, response, errorMsg)
                                MethodTrace.exit(74274)
                            }

                            private fun onCompleted(errorCode: Int, response: Int, errorMsg: String) {
                                MethodTrace.enter(74270)
                                callback.callback(errorCode, resultList, errorMsg)
                                MethodTrace.exit(74270)
                            }
                        }, tag)
                    }
                } else {
                    // A failed batch ends the chain with the results gathered so far; remaining
                    // batches are not sent.
                    callback.callback(
                        it.first,
                        resultList,
                        TPNetworkContext.getErrorMessage(it.first)
                    )
                }
                MethodTrace.exit(74297)
            },
            {
                MethodTrace.enter(74310)
                callback.callback(
                    -1,
                    resultList,
                    it.message.toString()
                )
                MethodTrace.exit(74310)
            }
        )
        AppState.enqueueJob(tag, job)
        MethodTrace.exit(74421)
    }

    /**
     * Requests a page of 20 company services filtered to two states. With refresh true it starts
     * at offset 0 and, on success, replaces serviceList; with false it appends the page at
     * loadedServiceCount. The caller receives the code as both the code and the response value.
     */
    fun refreshServiceList(refresh: Boolean, callback: ResponseCallback<Int>, tag: String) {
        MethodTrace.enter(74404)
        // The offset is fixed before the request is sent. For example, after 40 loaded services a
        // non-refresh call asks for start 40.
        val startIndex = if (refresh) 0 else loadedServiceCount
        val requestBody = JSONObject()
        requestBody.put("start", startIndex)
        requestBody.put("limit", 20)
        requestBody.put("filterAnd", JSONObject().apply {
            val stateArray = JSONArray()
            stateArray.put(
                CloudStorageServiceInfo.getRequestString(1)
            )
            stateArray.put(
                CloudStorageServiceInfo.getRequestString(4)
            )
            put("state", stateArray)
        })
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            javaClass.simpleName,
            {
                MethodTrace.enter(74125)
                val rawJson = TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/tvss/service/v1/",
                    "getCompanyServiceListByPage",
                    requestBody.toString(),
                    "service.bizCloud"
                )
                MethodTrace.exit(74125)
                return@executeSingleRequest rawJson
            },
            {
                MethodTrace.enter(74150)
                if (it.first == 0) {
                    // The list is cleared only once a refresh succeeds, so a failed refresh leaves
                    // the old list in place.
                    if (refresh) {
                        serviceList.clear()
                        loadedServiceCount = 0
                    }
                    val responseBean = TPGson.fromJson(it.second, ServiceListResponseBean::class.java)
                    val responseCount = responseBean?.serviceList?.size ?: 0
                    // Advances by the number of entries actually received. For example, 20
                    // followed by 13 gives 33 as the next start.
                    loadedServiceCount += responseCount
                    responseBean?.serviceList?.forEach {
                        val bean = it.transfer(3)
                        serviceList.add(bean)
                    }
                    callback.callback(0, 0, "")
                } else {
                    callback.callback(it.first, it.first, TPNetworkContext.getErrorMessage(it.first))
                }
                MethodTrace.exit(74150)
            },
            {
                MethodTrace.enter(74161)
                callback.callback(-1, -1, it.message.toString())
                MethodTrace.exit(74161)
            }
        )
        AppState.enqueueJob(tag, job)
        MethodTrace.exit(74404)
    }
}
