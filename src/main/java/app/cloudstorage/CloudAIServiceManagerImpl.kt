package app.cloudstorage

import app.async.RequestExecutor
import app.async.ResponseCallback
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.looper.callback.EventCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean
import com.jaltatia.tpserviceexportmodule.bean.CloudPushMobileBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.AccountDimensionPushConfigInfoBean
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchPushInfoBean
import com.jaltatia.tpserviceimplmodule.bean.CloudAIServiceListResponseBean
import com.jaltatia.tpserviceimplmodule.bean.CloudAINotificationBean
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import com.jaltatia.tpserviceimplmodule.bean.ServiceResponseBean
import com.jaltatia.tpserviceimplmodule.bean.TransferDeviceListResponseBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import kotlin.jvm.internal.Ref.IntRef

object CloudAIServiceManagerImpl : CloudAIServiceManager {

    /** The AI service of each (cloud device id, channel), from its last answer. */
    internal val serviceInfoCache: MutableMap<Pair<String, Int>, CloudStorageServiceInfo> =
        Collections.synchronizedMap(mutableMapOf())
    /** Services answered for the account's device list, before they are taken into use. */
    internal val pendingServiceInfos: MutableMap<Pair<String, Int>, CloudStorageServiceInfo> =
        Collections.synchronizedMap(mutableMapOf())
    /** The service list pages of each (cloud device id, channel); startIndex is the next page's offset. */
    internal val serviceInfoListCache: MutableMap<Pair<String, Int>, ArrayList<CloudStorageServiceInfo>> =
        Collections.synchronizedMap(mutableMapOf())
    internal var startIndex = 0
    /** Devices the AI service can be moved to (pushStartIndex: next page's offset) and those bound to it. */
    internal val transferableDeviceBeans: MutableList<ServeTransBean> = Collections.synchronizedList(mutableListOf())
    internal var pushStartIndex = 0
    internal val boundDeviceBeans: MutableList<ServeTransBean> = Collections.synchronizedList(mutableListOf())

    /** Any account report drops what was kept for the last account, as the other service managers do. */
    private val accountListener: EventCallback = object : EventCallback {
        override fun onReport(isLogin: Boolean, account: String, token: String) {
            serviceInfoCache.clear()
            pendingServiceInfos.clear()
            serviceInfoListCache.clear()
            startIndex = 0
            transferableDeviceBeans.clear()
            pushStartIndex = 0
            boundDeviceBeans.clear()
        }
    }

    /** ServiceModuleInit registers it with the account service. */
    fun getAccountListener(): EventCallback = accountListener

    /**
     * Requests service info for deviceIdList[first, last) in batches of at most 20. Results
     * accumulate in tempList across batches. The callback always runs on the main dispatcher. A
     * negative first reports -1, and a first at or past the end reports success with whatever
     * tempList already holds.
     */
    private suspend fun reqServiceInfoByDeviceList(first: Int, deviceIdList: List<Pair<String, Int>>,
                                                   scope: CoroutineScope, tempList: MutableList<CloudStorageServiceInfo>, callback: ResponseCallback<List<CloudStorageServiceInfo>>) {
        if (first < 0) {
            withContext(Dispatchers.Main) { callback.callback(-1, tempList, TPNetworkContext.getErrorMessage(-1)) }
            return
        }
        if (deviceIdList.size <= first) {
            withContext(Dispatchers.Main) {
                callback.callback(0, tempList, "")
            }
            return
        }

        // At most 20 devices are requested per batch
        val last = if (deviceIdList.size - first > 20) {
            first + 20
        } else {
            deviceIdList.size
        }

        val jArray = JSONArray()
        for (i in first until last) {
            // Negative channel ids are sent as 0.
            jArray.put(JSONObject().put("deviceId", deviceIdList[i].first).put("channelId", deviceIdList[i].second.coerceAtLeast(0)))
        }
        val param = JSONObject().apply { put("deviceInfoList", jArray) }.toString()

        val response = TPNetworkContext.submitCloudRequestWithSubUrl("/taas/service/v1/", "getServiceInfoByDeviceList", param, "service.bizCloud")
        when (response.first) {
            0 -> {
                val listResponseBean = TPGson.fromJson(response.second, CloudAIServiceListResponseBean::class.java)
                listResponseBean?.serviceInfoList?.forEach {
                    // Every returned entry is flagged as current before it is collected.
                    val transBean = it.transferForGetServiceByDeviceList(5).apply { isCurrent = true }
                    tempList.add(transBean)
                }
                // The next batch starts at last and reuses the same tempList, so earlier results
                // are carried forward.
                if (deviceIdList.size > last) {
                    reqGetServiceInfoByDeviceList(scope, deviceIdList, last, tempList, callback)
                } else {
                    withContext(Dispatchers.Main) {
                        callback.callback(0, tempList, "")
                    }
                }
            }
            else -> {
                // On failure, the entries gathered by earlier batches are still handed back along
                // with the error code.
                withContext(Dispatchers.Main) {
                    callback.callback(response.first, tempList, TPNetworkContext.getErrorMessage(response.first))
                }
            }
        }
    }

    override fun getDefaultDeviceId(): String = CloudAIServiceManagerImpl::class.java.simpleName

    /** Read-only views of the transferable and the bound devices; later pages show through them. */
    override fun listCachedServeTrans(): List<ServeTransBean> = Collections.unmodifiableList(transferableDeviceBeans)

    override fun listAllServeTrans(): List<ServeTransBean> = Collections.unmodifiableList(boundDeviceBeans)

    override fun getCloudStorageServiceInfo(deviceId: String, channelId: Int): CloudStorageServiceInfo? =
        serviceInfoCache[Pair(deviceId, channelId.coerceAtLeast(0))]

    override fun createCloudRequest(scope: CoroutineScope, deviceId: String, channelId: Int,
                                    callback: ResponseCallback<CloudStorageServiceInfo?>?): Job {
        val channel = channelId.coerceAtLeast(0)
        val param = JSONObject().put("deviceId", deviceId).put("channelId", channel)
        callback?.onRequest()
        return RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = { cloudGetServiceInfoCoroutine(param) },
            onSuccess = AiServiceInfoCallback(callback, deviceId, channel),
            onException = { callback?.callback(-1, null, it.message.toString()) })
    }

    override fun cloudReqUpdateService(deviceId: String, channelId: Int, serviceId: String, enable: Boolean,
                                       callback: ResponseCallback<Int>, defaultDeviceId: String) {
        val param = JSONObject().put("serviceId", serviceId).put("deviceId", deviceId)
            .put("channelId", channelId.coerceAtLeast(0))
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { cloudReqEnableServiceCoroutine(enable, param) },
            onSuccess = { callback.callback(it.first, if (it.first < 0) -1 else 0, TPNetworkContext.getErrorMessage(it.first)) },
            onException = { callback.callback(-1, -1, it.message.toString()) })
        AppState.enqueueJob(defaultDeviceId, job)
    }

    /** Loads the AI service's transfer info of the given channels; on success they are the bound devices. */
    override fun cloudReqBatchUpdate(deviceIds: List<String>, channelIds: IntArray, serviceType: Int, enable: Boolean,
                                     callback: ResponseCallback<Int>, defaultDeviceId: String) {
        callback.onRequest()
        reqGetTransferableDeviceBeans(deviceIds, channelIds, 0, mutableListOf(), DevicesLoadCallback(callback), serviceType.toString())
    }

    override fun cloudReqGetTransferDevices(refresh: Boolean, callback: ResponseCallback<Int>, defaultDeviceId: String) {
        // refresh is a load of the next page: a fresh load starts at 0, and the handler clears the list once it succeeds
        val param = JSONObject().put("start", if (refresh) pushStartIndex else 0).put("limit", 20)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { GetTransferDevicesRequest(param).let { Pair(it.first, it.second ?: "") } },
            onSuccess = TransferDeviceListHandler(refresh, callback),
            onException = { callback.callback(-1, 0, it.message.toString()) })
        AppState.enqueueJob(defaultDeviceId, job)
    }

    /**
     * One page (20) of the AI services of a channel (getServiceList, from startIndex; a refresh starts
     * again at 0); ServiceListResponseHandler keeps them in serviceInfoListCache.
     */
    fun fetchServiceList(deviceId: String, channelId: Int, refresh: Boolean, callback: ResponseCallback<Int>, tag: String) {
        val channel = channelId.coerceAtLeast(0)
        val param = JSONObject().put("deviceId", deviceId).put("channelId", channel)
            .put("start", if (refresh) 0 else startIndex).put("limit", 20)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { TPNetworkContext.submitCloudRequestWithSubUrl("/taas/service/v1/", "getServiceList", param.toString(), "service.bizCloud") },
            onSuccess = ServiceListResponseHandler(refresh, deviceId, channel, callback),
            onException = { callback.callback(-1, -1, it.message.toString()) })
        AppState.enqueueJob(tag, job)
    }

    /** The AI services listed for a channel by fetchServiceList. */
    fun getServiceInfoList(deviceId: String, channelId: Int): List<CloudStorageServiceInfo> =
        serviceInfoListCache[Pair(deviceId, channelId.coerceAtLeast(0))] ?: emptyList()

    /** The number of a channel's AI services, as a fresh first page of fetchServiceList lists them (-1 when it fails). */
    fun fetchChannelStatus(scope: CoroutineScope, deviceId: String, channelId: Int, callback: ResponseCallback<Int>) {
        fetchServiceList(deviceId, channelId, true, object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, data: Int, error: String) =
                callback.callback(errorCode, if (errorCode < 0) -1 else getServiceInfoList(deviceId, channelId).size, error)
        }, getDefaultDeviceId())
    }

    /** Moves an AI service from the source channel to the target channel (transferService, as the storage service does it). */
    fun linkService(serviceId: String, destDeviceId: String, destChannelId: Int, srcDeviceId: String, srcChannelId: Int,
                    callback: ResponseCallback<Int>, tag: String) =
        transferRequest("transferService", JSONObject().put("serviceId", serviceId), destDeviceId, destChannelId, srcDeviceId, srcChannelId, callback, tag)

    /** Moves the AI services of the source channel to the target channel (transferDevice). */
    fun linkDeviceChannels(destDeviceId: String, destChannelId: Int, srcDeviceId: String, srcChannelId: Int,
                           callback: ResponseCallback<Int>, tag: String) =
        transferRequest("transferDevice", JSONObject(), destDeviceId, destChannelId, srcDeviceId, srcChannelId, callback, tag)

    private fun transferRequest(method: String, param: JSONObject, destDeviceId: String, destChannelId: Int, srcDeviceId: String,
                                srcChannelId: Int, callback: ResponseCallback<Int>, tag: String) {
        param.put("destDeviceId", destDeviceId).put("destChannelId", destChannelId.coerceAtLeast(0))
            .put("sourceDeviceId", srcDeviceId).put("sourceChannelId", srcChannelId.coerceAtLeast(0))
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { TPNetworkContext.submitCloudRequestWithSubUrl("/taas/service/v1/", method, param.toString(), "service.bizCloud") },
            onSuccess = { callback.callback(it.first, if (it.first < 0) -1 else 0, TPNetworkContext.getErrorMessage(it.first)) },
            onException = { callback.callback(-1, -1, it.message.toString()) })
        AppState.enqueueJob(tag, job)
    }

    /** The service pages' web host, as the other service managers give it. */
    fun getAccountId(): String = CloudServiceHelper.getSecurityUrl()

    /** The reminder phone number of one device channel (getPushMobile); PushMobileResultHandler hands on the bean. */
    fun fetchPushMobile(deviceId: String, channelId: Int, callback: ResponseCallback<CloudPushMobileBean?>, tag: String) {
        val param = JSONObject().put("deviceId", deviceId).put("channelId", channelId.coerceAtLeast(0))
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { GetPushMobileNumberRequest(param) },
            onSuccess = PushMobileResultHandler(callback),
            onException = { callback.callback(-1, null, it.message.toString()) })
        AppState.enqueueJob(tag, job)
    }

    override fun cloudReqOpenProbationService(deviceId: String, channelId: Int, serviceType: Int,
                                              callback: ResponseCallback<Int>, defaultDeviceId: String) {
        val param = JSONObject().put("deviceId", deviceId).put("channelId", channelId.coerceAtLeast(0))
            .put("serviceType", serviceType)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { OpenProbationServiceRequest(param) },
            onSuccess = { callback.callback(it.first, if (it.first < 0) -1 else 0, TPNetworkContext.getErrorMessage(it.first)) },
            onException = { callback.callback(-1, -1, it.message.toString()) })
        AppState.enqueueJob(defaultDeviceId, job)
    }

    /** Whether SMS and phone reminders are on for one device channel (getPushOnOff), as (isShortMsgPushOn, isPhoneRemindOn). */
    fun fetchPushSwitches(deviceId: String, channelId: Int, callback: ResponseCallback<Pair<Boolean, Boolean>?>, tag: String) {
        val param = JSONObject().put("deviceId", deviceId).put("channelId", channelId.coerceAtLeast(0))
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { cloudGetPushStatusCoroutine(param) },
            onSuccess = PushStatusParseCallback(callback),
            onException = PushStatusErrorCallback(callback))
        AppState.enqueueJob(tag, job)
    }

    /** Turns SMS and phone reminders of one device channel on or off (updatePushOnOff); success hands back the pair that was set. */
    fun updatePushSwitches(deviceId: String, channelId: Int, shortMsgPushOn: Boolean, phoneRemindOn: Boolean,
                           callback: ResponseCallback<Pair<Boolean, Boolean>?>, tag: String) {
        val param = JSONObject().put("deviceId", deviceId).put("channelId", channelId.coerceAtLeast(0))
            .put("isShortMsgPushOn", shortMsgPushOn).put("isPhoneRemindOn", phoneRemindOn)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = UpdatePushStatusCoroutine(param),
            onSuccess = {
                if (it.first == 0) callback.callback(0, Pair(shortMsgPushOn, phoneRemindOn), "")
                else callback.callback(it.first, null, TPNetworkContext.getErrorMessage(it.first))
            },
            onException = PushStatusErrorCallback(callback))
        AppState.enqueueJob(tag, job)
    }

    /** Sends a verification code to [phone] for one device channel's reminders (sendMobileVerificationCode). */
    fun bindPushMobile(deviceId: String, channelId: Int, phone: String, verifyType: Int, callback: ResponseCallback<String>, tag: String) {
        val param = JSONObject().put("deviceId", deviceId).put("channelId", channelId.coerceAtLeast(0))
            .put("phoneNumber", phone).put("verifyType", verifyType)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { SendVerificationCodeRequest(param).let { Pair(it.first, it.second.orEmpty()) } },
            onSuccess = SendVerificationCodeCallback(callback),
            onException = { callback.callback(-1, "", it.message.toString()) })
        AppState.enqueueJob(tag, job)
    }

    /** Sends a verification code to [phone] for the reminders of several devices (the v2 sendMobileVerificationCode). */
    fun requestMobileVerification(scope: CoroutineScope, phone: String, verifyType: Int, callback: ResponseCallback<String>) {
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = { sendVerificationCodeCoroutine(JSONObject().put("phoneNumber", phone).put("verifyType", verifyType)) },
            onSuccess = SendVerificationCodeCallback(callback),
            onException = { callback.callback(-1, "", it.message.toString()) })
    }

    /** Checks [phone] with its verification code (verifyValidityOfPhoneNumber); the callback gets the answer's body. */
    fun linkService(scope: CoroutineScope, phone: String, verifyCode: String, verifyType: Int, callback: ResponseCallback<String>) {
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = { verifyPhoneNumberRequest(JSONObject().put("phoneNumber", phone).put("verifyCode", verifyCode).put("verifyType", verifyType)) },
            onSuccess = StringResultHandler(callback),
            onException = { callback.callback(-1, "", it.message.toString()) })
    }

    /** Sets the verified [phone] as one device channel's reminder number (setPushMobile). */
    fun verifyPushMobile(deviceId: String, channelId: Int, phone: String, verifyCode: String, verifyType: Int,
                         callback: ResponseCallback<String>, tag: String) {
        val param = JSONObject().put("deviceId", deviceId).put("channelId", channelId.coerceAtLeast(0))
            .put("phoneNumber", phone).put("verifyCode", verifyCode).put("verifyType", verifyType)
        callback.onRequest()
        val job = RequestExecutor.executeSingleRequest(
            request = { setPushMobileCoroutine(param) },
            onSuccess = PushResultCallback(callback),
            onException = { callback.callback(-1, "", it.message.toString()) })
        AppState.enqueueJob(tag, job)
    }

    /** Sets the verified [phone] as the reminder number of each (cloud device id, channel) in one request (the v2 setPushMobile). */
    fun submitBatchVerification(scope: CoroutineScope, devices: List<Pair<String, Int>>, phone: String, verifyCode: String,
                                callback: ResponseCallback<String>) {
        val deviceList = JSONArray()
        devices.forEach { deviceList.put(JSONObject().put("deviceId", it.first).put("channelId", it.second.coerceAtLeast(0))) }
        val param = JSONObject().put("deviceList", deviceList).put("phoneNumber", phone).put("verifyCode", verifyCode)
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = { cloudAIBatchReqSetPushMobilePhoneNumber(param) },
            onSuccess = PushResultCallback(callback),
            onException = { callback.callback(-1, "", it.message.toString()) })
    }

    /** The services the last refreshServices answered for the account's channels (StorageServiceListCallback keeps them). */
    fun listPendingServiceInfos(): List<CloudStorageServiceInfo> =
        synchronized(pendingServiceInfos) { ArrayList(pendingServiceInfos.values) }

    /** Asks the AI service of each (cloud device id, channel); the answers are kept as pending and cached. */
    fun refreshServices(scope: CoroutineScope, deviceIdList: List<Pair<String, Int>>, callback: ResponseCallback<Int>): Job {
        callback.onRequest()
        return reqGetServiceInfoByDeviceList(scope, deviceIdList, 0, mutableListOf(), StorageServiceListCallback(callback))
    }

    /** The account's reminder settings (getAccountDimensionPushConfig); a failure hands on a default bean. */
    fun fetchAccountDimensionPush(scope: CoroutineScope, callback: (Int, CloudAccountDimensionPushBean) -> Unit): Job =
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = { getPushConfigCoroutine() },
            onSuccess = AccountDimensionPushConfigCallback(callback), onException = { callback(-1, CloudAccountDimensionPushBean()) })

    /** Saves the account's reminder settings: the plan URL-encoded, the interval in seconds (as fetchAccountDimensionPush reads them). */
    fun updateAccountDimensionPush(scope: CoroutineScope, info: CloudAccountDimensionPushBean, callback: (Int) -> Unit): Job {
        val bean = AccountDimensionPushConfigInfoBean(info.isShortMsgPushOn, info.isPhoneRemindOn,
            info.pushPlan.planBean2URLString(), info.pushInterval * 60, info.unansweredStrategy)
        return RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = { cloudAIReqModifyAccountDimensionPushConfig(bean) },
            onSuccess = { callback(it.first) }, onException = { callback(-1) })
    }

    /**
     * The official numbers the reminder calls and messages come from (getOfficialVoiceNumbers), as the
     * reminder view models ask for them; null on failure.
     */
    fun fetchDeviceIdList(scope: CoroutineScope, callback: ResponseCallback<ArrayList<String>?>): Job {
        callback.onRequest()
        return RequestExecutor.executeSingleRequestWithScope(scope = scope, request = { OfficialVoiceNumbersCoroutine()() },
            onSuccess = OfficialNumbersResultLambda(callback), onException = ListErrorHandler(callback))
    }

    /**
     * Sets the reminder switches, the unsubscribed events and the numbers (each with its verify code) of
     * all the devices in one batchSetPushConfigs request; the callback gets its code on the main thread.
     */
    fun batchUpdatePush(scope: CoroutineScope, devices: List<Pair<String, Int>>, shortMsgOn: Boolean, phoneRemindOn: Boolean,
                        smsUnsubscribe: List<Pair<Int, IntArray>>?, phoneUnsubscribe: List<Pair<Int, IntArray>>?,
                        phone: Pair<String, String>?, subPhone: Pair<String, String>?, sms: Pair<String, String>?,
                        callback: (Int) -> Unit): Job =
        scope.launch(Dispatchers.IO) {
            val code = BatchSetPushConfigRequest(devices.toMutableList(), shortMsgOn, phoneRemindOn,
                smsUnsubscribe?.toMutableList(), phoneUnsubscribe?.toMutableList(), phone, subPhone, sms)
            withContext(Dispatchers.Main) { callback(code) }
        }

    /** Asks the cloud whether [phone] may take reminder calls (verifyValidityOfPhoneNumber); the callback gets its code. */
    fun queryMobileStatus(scope: CoroutineScope, phone: String, callback: (Int) -> Unit): Job =
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = { verifyPhoneNumberRequest(JSONObject().put("phoneNumber", phone)) },
            onSuccess = { callback(it.first) }, onException = { callback(-1) })

    /** The push settings of each (cloud device id, channel), 20 channels a request; a failed request's code comes with what the others gave. */
    fun batchPushInfos(scope: CoroutineScope, channels: List<Pair<String, Int>>,
                       callback: (Int, List<CloudAIBatchPushInfoBean>) -> Unit): Job {
        val list = ArrayList<CloudAIBatchPushInfoBean>()
        val errorCode = IntRef()
        val collector = BatchPushInfoCollector(list, errorCode)
        return scope.launch(Dispatchers.IO) {
            channels.chunked(20).forEach { collector(runBatchGet(it)) }
            withContext(Dispatchers.Main) { BatchPushInfoDelivery(callback, errorCode, list)() }
        }
    }

    /** Asks the service info of deviceIdList[first, ...) in the given scope, 20 devices a request. */
    fun reqGetServiceInfoByDeviceList(scope: CoroutineScope, deviceIdList: List<Pair<String, Int>>, first: Int,
                                      tempList: MutableList<CloudStorageServiceInfo>,
                                      callback: ResponseCallback<List<CloudStorageServiceInfo>>): Job =
        scope.launch(Dispatchers.IO) { reqServiceInfoByDeviceList(first, deviceIdList, scope, tempList, callback) }

    /**
     * Asks the transferable-device info of deviceIdList[first, ...) with their channels in ary, 20 devices a
     * request; TransferDeviceListHandler2 asks the next batch and gathers the devices in tempList.
     */
    fun reqGetTransferableDeviceBeans(deviceIdList: List<String>, ary: IntArray, first: Int,
                                      tempList: MutableList<ServeTransBean>,
                                      callback: ResponseCallback<List<ServeTransBean>>, serviceType: String) {
        if (deviceIdList.size <= first) {
            callback.callback(0, tempList, "")
            return
        }
        val last = if (deviceIdList.size - first > 20) first + 20 else deviceIdList.size
        val jArray = JSONArray()
        for (i in first until last) {
            jArray.put(JSONObject().put("deviceId", deviceIdList[i]).put("channelId", ary[i].coerceAtLeast(0)))
        }
        val param = JSONObject().put("deviceList", jArray).put("serviceType", serviceType)
        RequestExecutor.executeSingleRequest(
            request = { transferableDeviceInfoRequest(param) },
            onSuccess = TransferDeviceListHandler2(deviceIdList, last, ary, tempList, callback, serviceType),
            onException = ServeTransErrorHandler(callback, tempList))
    }

    class ListErrorHandler(private val callback: ResponseCallback<ArrayList<String>?>) : Function1<Throwable, Unit> {
        override fun invoke(exception: Throwable) {
            // A null exception message arrives as the text "null", not as null.
            callback.callback(-1, null, (exception.message.toString()))
        }
    }

    private suspend fun verifyPhoneNumberRequest(param: JSONObject) = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v1/", "verifyValidityOfPhoneNumber", param.toString(), "service.bizCloud"
    )

    private suspend fun transferableDeviceInfoRequest(param: JSONObject) =
        TPNetworkContext.submitCloudRequestWithSubUrl(
            "/taas/service/v1/",
            "getSingleServiceTransferableDeviceInfo",
            param.toString(),
            "service.bizCloud"
        )

    private suspend fun phoneNotificationCountRequest(param: JSONObject) = TPNetworkContext.submitCloudReqWithSubUrl(
        "/taas/msg/v1/", "getPhoneNotificationCount", param.toString(), "service.bizCloud"
    )

    class StringResultHandler(private val callback: ResponseCallback<String>) : Function1<Pair<Int, String>, Unit> {
        override fun invoke(responsePair: Pair<Int, String>) {
            if (responsePair.first == 0) {
                callback.callback(0, responsePair.second, "")
            } else {
                // The raw response body is passed through even when the code reports an error.
                callback.callback(responsePair.first, responsePair.second, TPNetworkContext.getErrorMessage(responsePair.first))
            }
        }
    }

    class TransferDeviceListHandler2(private val deviceIdList: List<String>,
                                     private val first: Int,
                                     private val ary: IntArray,
                                     private val tempList: MutableList<ServeTransBean>,
                                     private val callback: ResponseCallback<List<ServeTransBean>>,
                                     private val serviceType: String) : Function1<Pair<Int, String>, Unit> {
        override fun invoke(response: Pair<Int, String>) {
            if (response.first == 0) {
                val bean = TPGson.fromJson(response.second, TransferDeviceListResponseBean::class.java)
                bean?.let {
                    tempList.addAll(it.deviceList)
                }
                // While ids remain past first, fetching continues with the same tempList. Only the
                // final step reports success.
                if (deviceIdList.size > first) {
                    CloudAIServiceManagerImpl.reqGetTransferableDeviceBeans(deviceIdList, ary, first, tempList, callback, serviceType)
                } else {
                    callback.callback(0, tempList, "")
                }
            } else {
                // A failure returns the devices gathered so far, not an empty list.
                callback.callback(response.first, tempList, TPNetworkContext.getErrorMessage(response.first))
            }
        }
    }

    class NotificationCountHandler(private val callback: ResponseCallback<Int?>) : Function1<Pair<Int, String>, Unit> {
        override fun invoke(response: Pair<Int, String>) {
            if (response.first == 0) {
                val bean = TPGson.fromJson(response.second, CloudAINotificationBean::class.java)
                // The count is null if the body fails to parse, yet the code is still 0.
                callback.callback(0, bean?.count, "")
            } else {
                callback.callback(response.first, null, TPNetworkContext.getErrorMessage(response.first))
            }
        }
    }

    class StringErrorHandler(private val callback: ResponseCallback<String>) : Function1<Throwable, Unit> {
        override fun invoke(exception: Throwable) {
            callback.callback(-1, "", (exception.message.toString()))
        }
    }

    class ServeTransErrorHandler(private val callback: ResponseCallback<List<ServeTransBean>>,
                                 private val responseBean: List<ServeTransBean>) : Function1<Throwable, Unit> {
        override fun invoke(exception: Throwable) {
            // The given list is returned as-is alongside -1.
            callback.callback(-1, responseBean, (exception.message.toString()))
        }
    }

}
