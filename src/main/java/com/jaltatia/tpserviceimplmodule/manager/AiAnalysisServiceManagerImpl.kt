/*
 * A singleton that sends the cloud requests for an AI analysis service: changing a device's
 * service config, submitting feedback on messages and videos, checking whether events or doorbell
 * logs exist, checking support, looking up service info one device at a time or in batches, paging
 * the transferable devices, and opening a probation service. Most request methods call
 * callback.onRequest, then give RequestExecutor a lambda that returns a (code, body) pair, and map
 * that pair to the callback, or to -1 with the exception message on failure. Service info lookups
 * fill serviceInfoCache, keyed by (deviceID, channel), which getCachedServiceInfo reads. Paging
 * builds up serviceTransferBeans and pageOffset across calls. Support flags are stored through
 * SPUtils rather than in memory, so clearCache and the account listener reset only the in-memory
 * state.
 */
package com.jaltatia.tpserviceimplmodule.manager

import app.async.RequestExecutor
import app.async.ResponseCallback
import app.cloudservice.AppState
import app.looper.callback.EventCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CheckSupAiAnalysisResponseBean
import com.jaltatia.tpserviceexportmodule.bean.GetServiceInfoByDeviceListResponseBean
import com.jaltatia.tpserviceexportmodule.bean.GetServiceInfoResponseBean
import com.jaltatia.tpserviceexportmodule.bean.IsAIEventExistResponseBean
import com.jaltatia.tpserviceexportmodule.bean.IsAiDoorbellLogExistResponseBean
import com.jaltatia.tpserviceimplmodule.bean.ChangeAiAnalysisServiceConfigBean
import com.jaltatia.tpserviceimplmodule.bean.CheckSupAiAnalysisRequestBean
import com.jaltatia.tpserviceimplmodule.bean.FeedbackCloudMsg
import com.jaltatia.tpserviceimplmodule.bean.FeedbackMsgAITextRequestBean
import com.jaltatia.tpserviceimplmodule.bean.FeedbackVideoAITextRequestBean
import com.jaltatia.tpserviceimplmodule.bean.GeneralDeviceIdRequestBean
import com.jaltatia.tpserviceimplmodule.bean.GeneralDeviceInfoRequestBean
import com.jaltatia.tpserviceimplmodule.bean.GeneralDeviceListRequestBean
import com.jaltatia.tpserviceimplmodule.bean.ImgTimestamp
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import com.jaltatia.tpserviceimplmodule.bean.TransferDeviceListResponseBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.json.JSONObject
import java.util.Collections

/**
 * 智能分析服务管理类
 */
object AiAnalysisServiceManagerImpl {

    /**
     * Log tag for the errors caught inside the batch coroutines.
     */
    val TAG = AiAnalysisServiceManagerImpl::class.java.simpleName
    /**
     * Exposed instance whose onReport clears every in-memory cache; nothing in this object
     * registers it with an event source.
     */
    val accountListener = AccountChangeListener()

    /**
     * Keys are (cloudDeviceID, channelID). The map is synchronized because the batch lookup writes
     * to it from several Dispatchers.IO coroutines at once. LinkedHashMap keeps first-insertion
     * order, and re-putting an existing key does not move it.
     */
    private var serviceInfoCache = Collections.synchronizedMap(LinkedHashMap<Pair<String, Int>, AiAnalysisServiceInfo>())
    /**
     * Grows page by page in cloudReqGetTransferableDeviceListByPage and is emptied when a fresh
     * first page succeeds or the cache is cleared.
     */
    private val serviceTransferBeans = Collections.synchronizedList(ArrayList<ServeTransBean>())

    /**
     * Number of transferable devices received since the last reset, sent as "start" when
     * continuing to page.
     */
    private var pageOffset = 0

    /**
     * 获取已缓存的服务信息
     */
    fun getCachedServiceInfo(deviceID: String, channelID: Int): AiAnalysisServiceInfo? {
        // Clamps the channel the same way cloudReqGetServiceInfo does when storing, so a lookup
        // for ("d", -1) reads the entry saved under ("d", 0).
        return serviceInfoCache[Pair(deviceID, channelID.coerceAtLeast(0))]
    }

    /**
     * 获取已缓存的可转让设备列表
     */
    fun getTransferableDeviceList(): List<ServeTransBean> {
        // Returns a read-only view of the live list, not a snapshot, so later page fetches and
        // clearCache show up through it.
        return Collections.unmodifiableList(serviceTransferBeans)
    }

    /**
     * 修改智能分析服务配置
     * @param serviceID 服务ID
     * @param cloudDeviceID 云设备ID
     * @param channelID 通道ID
     * @param eventTypeList 事件类型列表
     */
    fun cloudReqChangeAiAnalysisConfig(
        scope: CoroutineScope,
        serviceID: String,
        cloudDeviceID: String,
        channelID: Int,
        isOpenServe: Boolean?,
        isValidServe: Boolean?,
        eventTypeList: List<String>?,
        workingPeriod: JSONObject?,
        callback: ResponseCallback<String>
    ) {
        // Fired synchronously before the request is handed to the executor, so the caller sees it
        // before any result.
        callback.onRequest()
        // Negative channels are sent as 0; the nullable config fields go into the bean unchanged.
        val channelIDFinal = channelID.coerceAtLeast(0)
        // On success only the server code is forwarded and the response body is ignored; an
        // exception becomes code -1 with its message, or "" when the message is null.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            val requestBean = ChangeAiAnalysisServiceConfigBean(
                serviceID, cloudDeviceID, channelIDFinal, isOpenServe, isValidServe, eventTypeList, workingPeriod
            )
            TPNetworkContext.submitCloudReqWithSubUrl("/tcss/aiAnalysis/v1/", "changeAiAnalysisServiceConfig", requestBean, "service.bizCloud")
        }, onSuccess = {
            callback.callback(it.first, "", "")
        }, onException = {
            callback.callback(-1, "", it.message ?: "")
        })
    }

    /**
     * 提交消息AI反馈内容
     * @param cloudDeviceID 设备id
     * @param channelID 通道ID
     * @param feedbackType 反馈类型
     * @param msgID 消息ID
     * @param startTimeStamp 开始时间戳
     * @param endTimeStamp 结束时间戳
     * @param cloudStorageStatus 云存储状态
     * @param msgSubType 消息子类型
     */
    fun cloudReqFeedbackMsgAIText(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        feedbackType: String,
        msgID: String,
        startTimeStamp: Long,
        endTimeStamp: Long,
        cloudStorageStatus: Int,
        msgSubType: List<Int>,
        callback: ResponseCallback<String>
    ) {
        callback.onRequest()
        // Wraps the single message in a one-element list for the request bean and clamps the
        // channel to at least 0.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            val msgs = listOf(FeedbackCloudMsg(msgID, startTimeStamp, endTimeStamp, cloudStorageStatus, msgSubType))
            val requestBean = FeedbackMsgAITextRequestBean(cloudDeviceID, channelID.coerceAtLeast(0), feedbackType, msgs)
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/aiTextract/v1/", "submitFeedbackOfCloudMsg", requestBean, "service.bizCloud"
            )
        }, onSuccess = {
            callback.callback(it.first, "", "")
        }, onException = {
            callback.callback(-1, "", it.message ?: "")
        })
    }

    /**
     * 提交视频AI反馈内容
     * @param cloudDeviceID 设备id
     * @param channelID 通道ID
     * @param searchText 搜索内容
     * @param videoType 视频类型
     * @param feedbackSrc 反馈来源
     * @param timestampList 时间戳列表
     */
    fun cloudReqFeedbackVideoAIText(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        searchText: String,
        videoType: String,
        feedbackSrc: String,
        timestampList: List<Long>,
        callback: ResponseCallback<String>
    ) {
        callback.onRequest()
        // Each timestamp becomes an ImgTimestamp in the same order, so an empty timestampList
        // sends an empty list.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            val listOfTs = timestampList.map { tsItem -> ImgTimestamp(tsItem) }
            val requestBean = FeedbackVideoAITextRequestBean(cloudDeviceID, channelID.coerceAtLeast(0), searchText, videoType, feedbackSrc, listOfTs)
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/aiTextract/v1/", "submitFeedbackOfCloudVideo", requestBean, "service.bizCloud"
            )
        }, onSuccess = {
            callback.callback(it.first, "", "")
        }, onException = {
            callback.callback(-1, "", it.message ?: "")
        })
    }

    /**
     * 查询设备是否存在AI事件
     * @param cloudDeviceID 云设备ID
     */
    fun cloudReqGetIsAIEventExist(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        isLocked: Boolean,
        isFromLan: Boolean,
        callback: ResponseCallback<Boolean>
    ) {
        callback.onRequest()
        // When isLocked, the share title from AppState.shareService is sent as bizToken; needToken
        // follows isFromLan. The title lookup receives channelID as given, while the body uses the
        // clamped value. The result is true only when aiEventExist parses as true, so an
        // unparsable body or a missing field gives false.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            val requestBean = GeneralDeviceInfoRequestBean(cloudDeviceID, channelID.coerceAtLeast(0))
            val lockRid = if (isLocked) AppState.shareService.getShareTitle(cloudDeviceID, channelID, false) else null
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/index/v1/", "isAiEventExist", requestBean, "service.bizCloud", needToken = isFromLan, bizToken = lockRid
            )
        }, onSuccess = {
            val responseBean = TPGson.fromJson(it.second, IsAIEventExistResponseBean::class.java)
            callback.callback(it.first, responseBean?.aiEventExist == true, "")
        }, onException = {
            callback.callback(-1, false, it.message ?: "")
        })
    }

    /**
     * 查询设备是否存在AI门铃记录
     * @param cloudDeviceID 云设备ID
     */
    fun cloudReqGetIsAiDoorbellLogExist(
        scope: CoroutineScope, cloudDeviceID: String, callback: ResponseCallback<Boolean>
    ) {
        callback.onRequest()
        // The result is true only when isDoorbellLogExist equals 1; any other value, or a body
        // that fails to parse, gives false.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            val requestBean = GeneralDeviceIdRequestBean(cloudDeviceID)
            TPNetworkContext.submitCloudReqWithSubUrl("/tcss/doorbellLog/v1/", "isAiDoorbellLogExist", requestBean, "service.bizCloud")
        }, onSuccess = {
            val responseBean = TPGson.fromJson(it.second, IsAiDoorbellLogExistResponseBean::class.java)
            callback.callback(it.first, (responseBean?.isDoorbellLogExist == 1), "")
        }, onException = {
            callback.callback(-1, false, it.message ?: "")
        })
    }

    /**
     * 判断是否支持智能分析服务，按20个一组分批查询，结果按设备保存到SP
     * @param cloudDeviceIDList 云设备ID列表
     */
    fun cloudReqGetIsSupportAIAnalysis(
        scope: CoroutineScope, cloudDeviceIDList: List<String>
    ) {
        // An empty list returns without launching anything.
        if (cloudDeviceIDList.isEmpty()) return
        scope.launch {
            // Splits the IDs into batches of at most 20, so 45 IDs give batches of 20, 20 and 5,
            // each sent from its own Dispatchers.IO child coroutine.
            val groupedIdArrays = cloudDeviceIDList.chunked(20)
            groupedIdArrays.forEach { idArrayItem ->
                launch(Dispatchers.IO) {
                    // Each batch catches its own exception and only logs it, so one failed batch
                    // does not cancel the others, and the flags for that batch's devices stay as
                    // they were.
                    try {
                        val rp = CheckSupAiAnalysisRequestBean(idArrayItem)
                        val pair = TPNetworkContext.submitCloudReqWithSubUrl(
                            "/tcss/aiAnalysis/v1/", "checkDeviceIsSupAiAnalysisService", rp, "service.bizCloud"
                        )
                        val response = TPGson.fromJson(pair.second, CheckSupAiAnalysisResponseBean::class.java)
                        // Devices without an ID are skipped and a missing isSupAiAnalysis is
                        // stored as false. The key format must match the one isSupportAiAnalysis
                        // reads. The response is parsed whatever code the server returns.
                        response?.deviceList?.forEach { deviceItem ->
                            deviceItem.deviceId?.let {
                                SPUtils.putBoolean(
                                    BaseApplication.instance, "cloudDeviceID%s_is_support_ai_analysis".format(it),
                                    deviceItem.isSupAiAnalysis ?: false
                                )
                            }
                        }
                    } catch (e: Exception) {
                        TPLog.e(TAG, e.toString())
                    }
                }
            }
        }
    }

    /**
     * 查询智能分析服务信息
     * @param cloudDeviceID 云设备ID
     * @param channelID 通道ID
     */
    fun cloudReqGetServiceInfo(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        isLocked: Boolean,
        isFromLan: Boolean,
        callback: ResponseCallback<AiAnalysisServiceInfo>,
    ) {
        // The clamped channel is used for both the request body and the cache key; the share title
        // lookup below still receives the raw channelID.
        val curChannelID: Int = channelID.coerceAtLeast(0)
        callback.onRequest()
        // On success the parsed bean is wrapped, tagged with the device and clamped channel, and
        // cached whatever the returned code. On exception the cache is untouched and the callback
        // gets an empty AiAnalysisServiceInfo.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            val requestBean = GeneralDeviceInfoRequestBean(cloudDeviceID, curChannelID)
            val lockRid = if (isLocked) AppState.shareService.getShareTitle(cloudDeviceID, channelID, false) else null
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/aiAnalysis/v1/", "getServiceInfo", requestBean, "service.bizCloud", needToken = isFromLan, bizToken = lockRid
            )
        }, onSuccess = {
            val responseBean = TPGson.fromJson(it.second, GetServiceInfoResponseBean::class.java)
            val deviceInfo = AiAnalysisServiceInfo(responseBean)
            deviceInfo.cloudDeviceID = cloudDeviceID
            deviceInfo.channelID = curChannelID
            serviceInfoCache[Pair(cloudDeviceID, curChannelID)] = deviceInfo
            callback.callback(it.first, deviceInfo, "")
        }, onException = {
            callback.callback(-1, AiAnalysisServiceInfo(), it.message ?: "")
        })
    }

    /**
     * 批量查询智能分析服务信息
     * @param deviceList    设备列表
     * @param isFromLan 是否从局域网获取
     */
    fun cloudReqGetServiceInfoByDeviceList(
        scope: CoroutineScope,
        deviceList: List<Pair<String, Int>>,
        isFromLan: Boolean,
        callback: (Int, MutableMap<Pair<String, Int>, AiAnalysisServiceInfo>) -> Unit
    ) {
        // An empty list returns without ever invoking the callback.
        if (deviceList.isEmpty()) return
        // In LAN mode every entry must share one device ID, otherwise the call returns silently
        // with no callback: [("a",0),("a",1)] goes ahead, but [("a",0),("b",0)] does not.
        if (isFromLan) {
            val cloudDeviceIdsAll = deviceList.map { it.first }
            if (cloudDeviceIdsAll.distinct().size > 1) return
        }
        scope.launch {
            // Keeps the last nonzero server code from any batch. It is written from parallel IO
            // coroutines, so when several batches fail, whichever finishes last decides the value.
            var code = 0
            // supervisorScope suspends until every batch child finishes, so the callback below
            // runs only after all of them.
            supervisorScope {
                deviceList.chunked(20).forEach { deviceIdArrayItem ->
                    launch(Dispatchers.IO) {
                        try {
                            val bodyDeviceList = deviceIdArrayItem.map { item ->
                                GeneralDeviceInfoRequestBean(item.first, item.second.coerceAtLeast(0))
                            }
                            val rp = GeneralDeviceListRequestBean(bodyDeviceList)
                            // isFromLan is passed positionally as the fifth argument.
                            val pair = TPNetworkContext.submitCloudReqWithSubUrl(
                                "/tcss/aiAnalysis/v1/", "getServiceInfoByDeviceList", rp, "service.bizCloud", isFromLan
                            )
                            TPGson.fromJson(pair.second, GetServiceInfoByDeviceListResponseBean::class.java)?.serviceInfo?.forEach { serviceItem ->
                                    val deviceID = serviceItem.deviceId
                                    val channelID = serviceItem.channelId
                                    // Entries missing an ID or channel are dropped. The channel
                                    // from the response is stored as returned, not clamped.
                                    if (deviceID != null && channelID != null) {
                                        serviceInfoCache[Pair(deviceID, channelID)] = AiAnalysisServiceInfo(serviceItem)
                                    }
                                }
                            // A batch that throws leaves code unchanged, so a run where every
                            // batch throws still reports 0.
                            if (pair.first != 0) code = pair.first
                        } catch (e: Exception) {
                            TPLog.e(TAG, e.toString())
                        }
                    }
                }
            }
            // The callback gets a copy of the whole cache, including entries saved earlier for
            // devices outside this request, not just the devices asked for.
            callback(code, mutableMapOf<Pair<String, Int>, AiAnalysisServiceInfo>().apply {
                putAll(serviceInfoCache)
            })
        }
    }

    /**
     * 获取可转让设备列表
     */
    fun cloudReqGetTransferableDeviceListByPage(
        isNow: Boolean,
        callback: ResponseCallback<Int>
    ) {
        // isNow continues from pageOffset and false restarts at 0; after two full pages pageOffset
        // is 40, so a continued call sends start=40, limit=20.
        val startOffset = if (isNow) pageOffset else 0
        val requestBean = JSONObject().apply {
            put("start", startOffset)
            put("limit", 20)
        }
        callback.onRequest()
        // Unlike the other methods, this one is not tied to a caller scope, and it sends the body
        // as a JSON string through submitCloudRequestWithSubUrl.
        RequestExecutor.executeSingleRequest(request = {
            TPNetworkContext.submitCloudRequestWithSubUrl(
                "/tcss/aiAnalysis/v1/", "getServiceTransferableDeviceListByPage", requestBean.toString(), "service.bizCloud"
            )
        }, onSuccess = {
            if (it.first == 0) {
                // The reset for a fresh load happens only after a successful response, so a failed
                // refresh keeps the earlier list and offset.
                if (!isNow) {
                    serviceTransferBeans.clear()
                    pageOffset = 0
                }
                val bean = TPGson.fromJson(it.second, TransferDeviceListResponseBean::class.java)
                // If the body fails to parse or has no deviceList, no callback is made. Otherwise
                // the offset advances by the page size and the callback reports how many devices
                // this page added.
                if (bean != null) {
                    bean.deviceList?.let { deviceList ->
                        pageOffset += deviceList.size
                        serviceTransferBeans.addAll(deviceList)
                        callback.callback(0, bean.deviceList.size, "")
                    }
                }
            } else {
                // A nonzero server code leaves the list and offset untouched and reports the
                // message that getErrorMessage gives for that code.
                callback.callback(it.first, 0, TPNetworkContext.getErrorMessage(it.first))
            }
        }, onException = {
            callback.callback(-1, 0, it.message.toString())
        })
    }

    /**
     * 开通体验服务
     * @param cloudDeviceID 云设备ID
     * @param channelID 通道ID
     */
    fun cloudReqOpenProbationService(
        scope: CoroutineScope, cloudDeviceID: String, channelID: Int, callback: (Int) -> Unit
    ) {
        // No onRequest is fired here. On success the probation response code is not checked; the
        // method chains into cloudReqGetServiceInfo, unlocked and not from LAN, to refresh the
        // cache, and the caller receives that second request's code.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            val requestBean = GeneralDeviceInfoRequestBean(cloudDeviceID, channelID.coerceAtLeast(0))
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/aiAnalysis/v1/", "openProbationService", requestBean, "service.bizCloud"
            )
        }, onSuccess = {
            cloudReqGetServiceInfo(scope, cloudDeviceID, channelID, false, false, object : ResponseCallback<AiAnalysisServiceInfo> {
                // errorCode comes from the service info refresh, so it is -1 when that refresh
                // threw even though the service was opened.
                override fun callback(errorCode: Int, res: AiAnalysisServiceInfo, error: String) {
                    callback.invoke(errorCode)
                }
            })

        }, onException = {
            callback.invoke(-1)
        })
    }

    /**
     * Reads the flag stored by cloudReqGetIsSupportAIAnalysis with the same key format, and
     * returns false for devices never checked.
     */
    fun isSupportAiAnalysis(cloudDeviceID: String): Boolean {
        return SPUtils.getBoolean(
            BaseApplication.instance, "cloudDeviceID%s_is_support_ai_analysis".format(cloudDeviceID), false
        )
    }

    /**
     * Resets only the in-memory state; the support flags stored through SPUtils stay.
     */
    fun clearCache() {
        serviceInfoCache.clear()
        serviceTransferBeans.clear()
        pageOffset = 0
    }

    /**
     * 账号变更时清除缓存数据
     */
    class AccountChangeListener : EventCallback {
        /**
         * Ignores all its arguments, so any report, whether login or logout, clears the caches.
         */
        override fun onReport(isLogin: Boolean, account: String, token: String) {
            clearCache()
        }
    }
}
