/*
 * Keeps a process-wide cache of cloud storage service records and transferable devices, filled by
 * paged JSON requests to the cloud service endpoint and read back by synchronous getters. Each
 * request method builds a JSON body, calls onRequest on the callback, and runs the call through
 * RequestExecutor; the success lambda sees a result code in first and a response body in second.
 * Successful responses are parsed with TPGson and merged into the synchronized maps and list
 * below, and the callback is then given a code, a value and a message. Paging offsets are shared
 * across calls, so reload or first-page requests must come before load-more requests. resetCaches
 * clears everything when the account listener fires.
 */
package app.cloudstorage

import android.text.TextUtils
import app.async.RequestExecutor
import app.async.ResponseCallback as ResultCallback
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import com.jaltatia.tpserviceimplmodule.bean.ServiceListResponseBean
import com.jaltatia.tpserviceimplmodule.bean.ServiceResponseBean
import com.jaltatia.tpserviceimplmodule.bean.TransferDeviceListResponseBean
import app.devicehelper.UiHelper
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.looper.callback.EventCallback
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import tracelog.MethodTrace

object PaidShareServiceManagerImpl : ServeTransApi {

    private val TAG = PaidShareServiceManagerImpl::class.java.simpleName
    /**
     * Number of service records received so far for paging. It grows by each parsed page size and
     * returns to 0 on a successful reload or on resetCaches.
     */
    private var serviceListOffset = 0
    /**
     * Count of raw devices received so far, including ones later filtered out of transferBeans, so
     * the next page starts where the server left off.
     */
    private var transferListOffset = 0

    /**
     * Keyed by device ID and channel clamped to at least 0, so channel -1 and channel 0 share one
     * entry. Written only by createCloudRequest.
     */
    private var serviceInfoCache = Collections.synchronizedMap(LinkedHashMap<Pair<String, Int>, CloudStorageServiceInfo>())
    /**
     * Holds accumulated pages of service records per key; a non-reload page is appended to the
     * existing list rather than replacing it.
     */
    private val serviceListCache = Collections.synchronizedMap(LinkedHashMap<Pair<String, Int>, ArrayList<CloudStorageServiceInfo>>())
    /**
     * Only devices that pass the filter in cloudReqGetTransferDevices end up here; its size can
     * therefore be smaller than transferListOffset.
     */
    private val transferBeans = Collections.synchronizedList(ArrayList<ServeTransBean>())
    val accountListener: EventCallback = AccountListener()

    override fun getDefaultDeviceId(): String {
        return TAG
    }

    override fun cloudReqOpenProbationService(deviceID: String, channel: Int, priceId: Int,
                                               callback: ResultCallback<Int>, tag: String) {
        MethodTrace.enter(77848)
        MethodTrace.exit(77848)
    }

    override fun cloudReqUpdateService(deviceID: String, channel: Int, serviceID: String,
                                        autoRenewal: Boolean, callback: ResultCallback<Int>, tag: String) {
        MethodTrace.enter(77866)
        MethodTrace.exit(77866)
    }

    override fun listServeTransDevices(deviceID: String, channel: Int): List<ServeTransBean> {
        MethodTrace.enter(77897)
        val list = super.listServeTransDevices(deviceID, channel)
        MethodTrace.exit(77897)
        return list
    }

    /**
     * 获取服务器缓存的服务云存状态
     *
     * @param deviceID  主设备
     * @param channelID 服务设备
     * @return 服务状态信息
     */
    override fun getCloudStorageServiceInfo(deviceID: String, channelID: Int): CloudStorageServiceInfo? {
        MethodTrace.enter(77820)
        // Reads only the cache, so this is null until createCloudRequest has succeeded for the
        // same device and clamped channel.
        val cloudStorageServiceInfo = serviceInfoCache[Pair(deviceID, channelID.coerceAtLeast(0))]
        MethodTrace.exit(77820)
        return cloudStorageServiceInfo
    }

    fun getAccountId(): String {
        MethodTrace.enter(77805)
        val securityUrl = CloudServiceHelper.getSecurityUrl()
        MethodTrace.exit(77805)
        return securityUrl
    }

    /**
     * 获取可转让设备列表
     *
     * @param loadMore 是否加载更多
     * @param tag      请求标签
     */
    override fun cloudReqGetTransferDevices(loadMore: Boolean, callback: ResultCallback<Int>, tag: String) {
        MethodTrace.enter(77860)
        // A first-page request always starts at 0. Only loadMore continues from the offset left by
        // earlier responses.
        val startOffset = if (loadMore) transferListOffset else 0
        val requestBody = JSONObject()
        requestBody.put("start", startOffset)
        requestBody.put("limit", 20)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(TAG, {
            TPNetworkContext.submitCloudRequestWithSubUrl("/tvss/service/v1/", "getServiceTransferableDeviceListByPage", requestBody.toString(), "service.bizCloud")
        }, {
            if (it.first == 0) {
                // The cache and offset are reset only once a first-page response succeeds, so a
                // failed refresh leaves the earlier pages in place.
                if (!loadMore) {
                    // 未加载更多则清空缓存
                    transferBeans.clear()
                    transferListOffset = 0
                }
                // Assumes deviceList is present when parsing succeeds; only a null parse result is
                // reported as failure.
                val parse = TPGson.fromJson<TransferDeviceListResponseBean>(it.second, TransferDeviceListResponseBean::class.java)
                if (null == parse) {
                    // JSON解析失败
                    callback.callback(-1, 0, "")
                } else {
                    // The offset advances by the raw page size before filtering. For example, 20
                    // devices received with 5 dropped still moves the offset from 0 to 20.
                    transferListOffset = transferListOffset + parse.deviceList.size
                    // A device is kept if it is of the NVR type, or if it is not simultaneously
                    // online, bound with status 1 and not paused. A non-NVR device that is online,
                    // bound and active is dropped.
                    transferBeans.addAll(parse.deviceList.filter { transfer ->
                        transfer.deviceType == UiHelper.getNvrType() || !(transfer.isOnline && transfer.boundStatus == 1 && !transfer.isPaused)
                    })
                    // The count passed back is the raw page size, which lets a caller that
                    // compares it with the limit of 20 tell whether more pages may exist.
                    callback.callback(0, parse.deviceList.size, "")
                }
            } else {
                callback.callback(it.first, 0, TPNetworkContext.getErrorMessage(it.first))
            }
        }, {
            callback.callback(-1, 0, it.message.toString())
        })
        AppState.enqueueJob(tag, job)
        MethodTrace.exit(77860)
    }

    /**
     * 获取所有转移设备列表(已过滤)
     */
    override fun listAllServeTrans(): MutableList<ServeTransBean> {
        MethodTrace.enter(77862)
        // Returns a read-only view over the live synchronized list, not a copy, so later loads and
        // clears show through it.
        val unmodifiableList: MutableList<ServeTransBean> = Collections.unmodifiableList(transferBeans)
        MethodTrace.exit(77862)
        return unmodifiableList
    }

    override fun cloudReqBatchUpdate(deviceIdList: List<String>, channelIdArray: IntArray, type: Int, autoRenewal: Boolean, callback: ResultCallback<Int>, tag: String) {
        MethodTrace.enter(77874)
        MethodTrace.exit(77874)
    }

    fun getServiceInfoList(deviceID: String, channelID: Int): ArrayList<CloudStorageServiceInfo> {
        MethodTrace.enter(77845)
        // A missing key yields a new empty list that is not stored. Adding to that result does not
        // change the cache.
        val arrayList = serviceListCache[Pair(deviceID, channelID.coerceAtLeast(0))] ?: ArrayList()
        MethodTrace.exit(77845)
        return arrayList
    }

    override fun createCloudRequest(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, callback: ResultCallback<CloudStorageServiceInfo?>?): Job {
        MethodTrace.enter(77817)
        // The clamped channel is used for the request body and the cache key.
        val channel = channelID.coerceAtLeast(0)
        val requestBody = JSONObject()
        requestBody.put("deviceId", deviceID)
        requestBody.put("channelId", channel)
        callback?.onRequest()
        // The job runs in the caller's scope and is returned rather than registered under a tag,
        // so cancellation is left to the caller.
        val job = RequestExecutor.executeSingleRequestWithScope(TAG, coroutineScope, {
            TPNetworkContext.submitCloudRequestWithSubUrl("/tvss/service/v1/", "getServiceInfo", requestBody.toString(), "service.bizCloud")
        }, {
            if (it.first == 0) {
                val serviceResponseBean = TPGson.fromJson<ServiceResponseBean>(it.second, ServiceResponseBean::class.java)
                if (null == serviceResponseBean) {
                    callback?.callback(-1, null, "")
                    return@executeSingleRequestWithScope
                }
                val transfer: CloudStorageServiceInfo = serviceResponseBean.transfer(1)
                // The parsed record is stored before the callback runs, so
                // getCloudStorageServiceInfo already sees it when the callback fires.
                serviceInfoCache[Pair(deviceID, channel)] = transfer
                // States 1 and 2 turn sharing on. This call never turns it off, and it passes the
                // unclamped channelID, so -1 stays -1 there.
                if (transfer?.state == 1 || transfer?.state == 2) {
                    AppState.shareService.setShareEnabled(deviceID, channelID, true)
                }
                callback?.callback(0, serviceInfoCache[Pair(deviceID, channel)], "")
            } else {
                callback?.callback(it.first, null, TPNetworkContext.getErrorMessage(it.first))
            }
        }, {
            callback?.callback(-1, null, it.message.toString())
        })
        MethodTrace.exit(77817)
        return job
    }

    fun requestServiceList(deviceID: String, channel: Int, reload: Boolean, callback: ResultCallback<Int>, tag: String) {
        MethodTrace.enter(77838)
        val clampedChannel = channel.coerceAtLeast(0)
        // A reload starts at 0 and resets paging once it succeeds; otherwise the next page
        // continues from the offset left by the previous response.
        val startIndex = if (reload) 0 else serviceListOffset
        val requestBody = JSONObject()
        requestBody.put("deviceId", deviceID)
        requestBody.put("channelId", clampedChannel)
        requestBody.put("start", startIndex)
        requestBody.put("limit", 20)
        val filters = JSONArray()
        // The state filter accepts only the request strings for states 1, 2 and 4.
        filters.put(CloudStorageServiceInfo.getRequestString(1))
        filters.put(CloudStorageServiceInfo.getRequestString(2))
        filters.put(CloudStorageServiceInfo.getRequestString(4))
        val filterAnd = JSONObject()
        filterAnd.put("state", filters)
        requestBody.put("filterAnd", filterAnd)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(TAG, {
            TPNetworkContext.submitCloudRequestWithSubUrl("/tvss/service/v1/", "getServiceListByPage", requestBody.toString(), "service.bizCloud")
        }, {
            if (it.first == 0) {
                if (reload) {
                    // A successful reload clears the list cache for every device, not just this
                    // key, and drops this key's service info.
                    serviceListCache.clear()
                    serviceInfoCache.remove(Pair(deviceID, clampedChannel))
                    serviceListOffset = 0
                }
                val parse = TPGson.fromJson<ServiceListResponseBean>(it.second, ServiceListResponseBean::class.java)
                // A null parse adds 0 to the offset, yet the request still reports success with an
                // empty page.
                serviceListOffset = serviceListOffset + (parse?.serviceList?.size ?: 0)
                val arrayList = ArrayList<CloudStorageServiceInfo>()
                parse?.serviceList?.forEach {
                    val transfer = it.transfer(1)
                    // An entry is marked current when its serviceID matches the cached service
                    // info. On reload that info was just removed, so the comparison is against
                    // null and only matches an entry whose serviceID is also null.
                    if (TextUtils.equals(transfer.serviceID, serviceInfoCache[Pair(deviceID, clampedChannel)]?.serviceID)) {
                        transfer.isCurrent = true
                    }
                    arrayList.add(transfer)
                }
                if (serviceListCache[Pair(deviceID, clampedChannel)] == null) {
                    serviceListCache[Pair(deviceID, clampedChannel)] = arrayList
                } else {
                    serviceListCache[Pair(deviceID, clampedChannel)]?.addAll(arrayList)
                }
                callback.callback(0, 0, "")
            } else {
                // On failure both the code and the value carry the error code. Errors thrown by
                // the executor use -1 for both.
                callback.callback(it.first, it.first, TPNetworkContext.getErrorMessage(it.first))
            }
        }, {
            callback.callback(-1, -1, it.message.toString())
        })
        AppState.enqueueJob(tag, job)
        MethodTrace.exit(77838)
    }

    fun requestAllServiceInfos() {
        MethodTrace.enter(77792)
        // Only list 0 from the device info service is scanned, and devices shared from others are
        // skipped.
        AppState.devInfoService.getDeviceList(0)?.also {
            it.forEach { device ->
                if (!device.isShareFromOthers()) {
                    // Queries are sent for devices that support sharing and for offline devices.
                    val shouldQuery = device.isSupportShare() || !device.isOnline()
                    // Each device gets its own IO scope, and the requests carry no callback, so
                    // results only land in serviceInfoCache and the share flag.
                    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
                    // Type 1, and type 0 devices with multiple sensors, are queried once per
                    // channel under the device's cloud ID; all other devices are queried once by
                    // device cloud ID.
                    if (device.getType() == 1 || (device.getType() == 0 && device.isSupportMultiSensor())) {
                        if (shouldQuery) {
                            device.getChannelList()?.forEach { channel ->
                                createCloudRequest(scope, device.getCloudDeviceID() ?: "", channel?.channelID ?: 0, null)
                            }
                        }
                    } else if (shouldQuery) {
                        createCloudRequest(scope, device.getCloudDeviceID() ?: "", device.getChannelID(), null)
                    }
                }
            }
        }
        MethodTrace.exit(77792)
    }

    fun requestLatestServiceInfo(deviceID: String, channel: Int, callback: ResultCallback<Int>, tag: String) {
        MethodTrace.enter(77802)
        val requestBody = JSONObject()
        requestBody.put("deviceId", deviceID)
        requestBody.put("channelId", channel.coerceAtLeast(0))
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(TAG, {
            TPNetworkContext.submitCloudRequestWithSubUrl("/tvss/service/v1/", "getLatestPackageInfo", requestBody.toString(), "service.bizCloud")
        }, {
            if (it.first == 0) {
                val parse = TPGson.fromJson<ServiceResponseBean>(it.second, ServiceResponseBean::class.java)
                if (null == parse) {
                    // JSON解析失败
                    callback.callback(-1, -1, "")
                } else {
                    // On success the value is the parsed productId. Every failure path reports -1
                    // as the value.
                    callback.callback(0, parse.productId, "")
                }
            } else {
                callback.callback(it.first, -1, TPNetworkContext.getErrorMessage(it.first))
            }
        }, {
            callback.callback(-1, -1, it.message.toString())
        })
        AppState.enqueueJob(tag, job)
        MethodTrace.exit(77802)
    }

    fun requestTransferServices(destDeviceID: String, destChannel: Int, srcDeviceID: String, srcChannel: Int, callback: ResultCallback<Int>, tag: String) {
        MethodTrace.enter(77890)
        val requestBody = JSONObject()
        requestBody.put("destDeviceId", destDeviceID)
        // Both channels are clamped to at least 0 before sending. No cache is updated on success,
        // so callers must reload to see the moved service.
        requestBody.put("destChannelId", destChannel.coerceAtLeast(0))
        requestBody.put("sourceDeviceId", srcDeviceID)
        requestBody.put("sourceChannelId", srcChannel.coerceAtLeast(0))
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(TAG, {
            TPNetworkContext.submitCloudRequestWithSubUrl("/tvss/service/v1/", "transferService", requestBody.toString(), "service.bizCloud")
        }, {
            if (it.first == 0) {
                callback.callback(0, 0, "")
            } else {
                callback.callback(it.first, it.first, TPNetworkContext.getErrorMessage(it.first))
            }
        }, {
            callback.callback(-1, -1, it.message.toString())
        })
        AppState.enqueueJob(tag, job)
        MethodTrace.exit(77890)
    }

    fun newTransferBeanList(): ArrayList<ServeTransBean> {
        MethodTrace.enter(77869)
        // Builds a new empty list on each call, independent of transferBeans.
        val arrayList = ArrayList<ServeTransBean>()
        MethodTrace.exit(77869)
        return arrayList
    }

    fun resetCaches() {
        MethodTrace.enter(77773)
        // Clears all three caches and zeroes both offsets, so the next paged request starts at 0
        // whether or not it is a reload.
        serviceInfoCache.clear()
        serviceListCache.clear()
        transferBeans.clear()
        serviceListOffset = 0
        transferListOffset = 0
        MethodTrace.exit(77773)
    }

    override fun listCachedServeTrans(): List<ServeTransBean> {
        MethodTrace.enter(77900)
        // Returns the fresh empty list from newTransferBeanList, so the result never holds entries
        // from transferBeans.
        val newTransferBeanList = newTransferBeanList()
        MethodTrace.exit(77900)
        return newTransferBeanList
    }

    class AccountListener : EventCallback {
        override fun onReport(isLogin: Boolean, account: String, token: String) {
            MethodTrace.enter(77437)
            // Resets on every report, whether isLogin is true or false, so cached data from one
            // account does not carry over to the next.
            resetCaches()
            MethodTrace.exit(77437)
        }
    }
}
