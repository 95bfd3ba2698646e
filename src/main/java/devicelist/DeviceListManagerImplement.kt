package devicelist

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace
import app.channel.DevResponseCallback
import com.google.gson.JsonParser
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.devicelistmanagerexport.bean.DeviceOfCloud
import com.jaltatia.devicelistmanagerexport.bean.LocalDeviceCacheBean
import com.jaltatia.devicelistmanagerexport.bean.LocalDevicesWrapper
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiScanExt
import com.jaltatia.ipc.bean.HomeBean
import deviceutil.convertToDeviceOfCloud
import deviceutil.saveJsonFile
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.supervisorScope
import kotlin.Pair
import app.callback2.SpeakerResultListener
import app.value.DeviceCache
import com.jaltatia.devicelistmanagerexport.bean.TransferFamilyResponse
import com.jaltatia.devmanager.ui.bean.CommonEnableBean
import com.jaltatia.devmanager.ui.bean.NetworkSpeakerMsgPushInfoSet
import com.jaltatia.devmanager.ui.bean.ReqNetworkSpeakerShoutVolumeWrapper
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerShoutVolume
import com.jaltatia.devmanager.ui.bean.ReqSetNetworkSpeakerShoutVolumeBean
import com.jaltatia.text.string.toIntSafe
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

class DeviceListManagerImplement {

    /**
     * Reports any throwable as code -1 with an empty result, and does nothing when no callback is
     * given.
     */
    class NullableErrorCallback (private val callback: ResponseCallback<String>?) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(11805)
            callback?.callback(-1, "", throwable.toString())
            MethodTrace.exit(11805)
        }
    }

    /**
     * Same as NullableErrorCallback, but it needs a callback that is not null.
     */
    class ThrowableErrorCallback (private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(17338)
            callback.callback(-1, "", throwable.toString())
            MethodTrace.exit(17338)
        }
    }

    class UpdateTimeCoroutine (private val deviceId: String, private val networkStatus: Int, private val callback: () -> Unit) {
        suspend fun run() {
            MethodTrace.enter(15299)
            // The stored time is updated before the callback, and the callback then runs on the
            // main thread.
            TPDeviceInfoStorageContext.updateTime(deviceId, networkStatus)
            withContext(Dispatchers.Main) {
                UpdateTimeCallbackCoroutine(callback).run()
            }
            MethodTrace.exit(15299)
        }

        class UpdateTimeCallbackCoroutine (private val callback: () -> Unit) {
            fun run() {
                MethodTrace.enter(15259)
                callback()
                MethodTrace.exit(15259)
            }
        }
    }

    class MoveDevicesCoroutine(private val fromDeviceList: List<DeviceForList>, private val groupId: String, private val that: DeviceListManagerImplement, private val callback: ResponseCallback<String>) {

        suspend fun run() {
            MethodTrace.enter(8532)
            // Starts at -1 so an empty device list sends no request and is reported through the
            // error path with code -1 rather than as success.
            var responseCode = -1
            var i = 0
            // Device tags are updated in batches of five devices; the first failed batch stops the update
            while (i < fromDeviceList.size) {
                val firstStart = i
                // Each batch covers at most five devices: with 12 devices the requests cover
                // indexes 0-4, 5-9 and 10-11, and the last batch is cut short by the list size.
                val firstEnd = minOf(5 + firstStart, fromDeviceList.size)
                val devList = JSONArray()
                var j = firstStart
                while (j < firstEnd) {
                    val firstDevice = fromDeviceList[j]
                    val deviceObj = JSONObject()
                    // Real devices are addressed by deviceId, while anything else is sent as a
                    // device_group addressed by uuid, both taking the cloud device ID.
                    if (firstDevice.isRealDevice) {
                        deviceObj.put("deviceId", firstDevice.cloudDeviceID)
                    } else {
                        deviceObj.put("deviceType", "device_group")
                        deviceObj.put("uuid", firstDevice.cloudDeviceID)
                    }
                    val groupList = JSONArray()
                    val groupObj = JSONObject()
                    groupObj.put("groupId", groupId)
                    val orderUpdate = JSONObject()
                    // An empty afterDeviceId is sent for every device in the batch, not just the
                    // first one.
                    orderUpdate.put("afterDeviceId", "")
                    groupObj.put("orderUpdate", orderUpdate)
                    val channelCount = firstDevice.maxChannelNumber
                    groupObj.put("channelBitmap", that.buildChannelBitmap(firstDevice.isNVR, firstDevice.channelList, channelCount))
                    groupList.put(groupObj)

                    val devTag = JSONObject()
                    devTag.put("group", groupList)
                    deviceObj.put("devTag", devTag)
                    devList.put(deviceObj)
                    ++j
                }

                val updateTag = JSONObject()
                updateTag.put("deviceList", devList)
                // The outer manager's own groupId goes in as pGroupId, while groupId is the target
                // group inside each device's tag.
                updateTag.put("pGroupId", that.groupId)
                val updateParam = updateTag.toString()
                val response = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "updateDeviceTag", updateParam)
                responseCode = response.component1()
                i = firstEnd
                // Earlier batches have already been applied on the server when a later one fails,
                // so a failure can leave the move partly done.
                if (responseCode != 0) break
            }

            if (responseCode == 0) {
                TPLog.d("devicelist_manager", "updateDeviceTag_success")
                // On success the caller is only told through the reload callback, which reports
                // just a failed reload or a result of 1.
                that.reloadDeviceList(true, MoveDevicesCallback(callback))
            } else {
                // The error callback runs on the main thread, while the network requests and the
                // reload run in the caller's context.
                withContext(Dispatchers.Main) {
                    MoveDevicesErrorCoroutine(callback, responseCode).run()
                }
            }
            MethodTrace.exit(8532)
        }

        class MoveDevicesFailureCoroutine (private val callback: ResponseCallback<String>, private val throwable: Throwable) {
            fun run() {
                MethodTrace.enter(8556)
                callback.callback(-1, "", throwable.toString())
                MethodTrace.exit(8556)
            }
        }

        class MoveDevicesErrorCoroutine (private val callback: ResponseCallback<String>, private val responseCode: Int) {
            fun run() {
                MethodTrace.enter(8439)
                callback.callback(responseCode, "", TPNetworkContext.getErrorMessage(responseCode))
                MethodTrace.exit(8439)
            }
        }

        class MoveDevicesExceptionHandler (private val lifecycleCoroutineScope: CoroutineScope, private val callback: ResponseCallback<String>) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, throwable: Throwable) {
                MethodTrace.enter(8586)
                // The failure is sent to the caller from a new main-thread coroutine, so it can
                // arrive after handleException has already returned.
                lifecycleCoroutineScope.launch (Dispatchers.Main){
                    MoveDevicesFailureCoroutine(callback, throwable).run()
                }
                MethodTrace.exit(8586)
            }
        }

        class MoveDevicesCallback (private val callback: ResponseCallback<String>) : ResponseCallback<Int> {
            override fun callback(responseCode: Int, result: Int, error: String) {
                MethodTrace.enter(8415)
                onResult(responseCode, result, error)
                MethodTrace.exit(8415)
            }

            // Reports a failed reload, or a reload whose result is 1
            private fun onResult(responseCode: Int, result: Int, error: String) {
                MethodTrace.enter(8408)
                // A successful reload whose result is not 1 sends nothing to the caller.
                if (responseCode != 0 || result == 1) {
                    callback.callback(responseCode, "", TPNetworkContext.getErrorMessage(responseCode))
                }
                MethodTrace.exit(8408)
            }

            override fun onRequest() {
                MethodTrace.enter(8410)
                super.onRequest()
                MethodTrace.exit(8410)
            }
        }
    }

    suspend fun setDeviceLightScene(deviceId: String, sceneId: String): Pair<Int, String> {
        MethodTrace.enter(15324)
        // The sceneId string is passed through as the request body unchanged, and the response
        // pair is returned to the caller.
        val response = TPNetworkContext.submitCloudDeviceRequestWithTpds(deviceId, sceneId, "passthrough")
        MethodTrace.exit(15324)
        return response
    }

    suspend fun getQrCodeInfo(deviceId: String): Pair<Int, String> {
        MethodTrace.enter(16608)
        val getQRCodeParam = JSONObject()
        getQRCodeParam.put("deviceId", deviceId)
        val response = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "getQRCodeByDeviceId", getQRCodeParam.toString())
        MethodTrace.exit(16608)
        return response
    }


    /**
     * 轮询云路由器的扩展扫描状态，最多60轮，每轮等待一次信号
     */
    private class RouterHyfiScanLoop(
        private val signal: Channel<Unit>,
        private val counter: kotlin.jvm.internal.Ref.IntRef,
        private val devices: List<DeviceForList>,
        private val owner: DeviceListManagerImplement,
        private val callback: (DeviceForList, ArrayList<RouterHyfiScanExt>) -> Unit,
        private val mode: Int,
    ) {

        suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
            val maxIterations = 60
            var iteration = 0
            while (iteration < maxIterations) {
                // Each round blocks until something sends on the channel, so the loop advances
                // only when a status reply arrives; once the channel is closed, receive throws and
                // ends the loop.
                signal.receive()
                // 所有路由器都已停止扫描时关闭信号通道
                if (counter.element >= devices.size) {
                    signal.close()
                }
                // Checking after the receive lets a cancelled caller stop before another batch of
                // requests goes out.
                scope.ensureActive()
                for (routerDevice in devices.filter { it.isCloudRouter }) {
                    val isScanStopTag = routerDevice.getTag("scanStop")
                    if (isScanStopTag is Boolean && isScanStopTag) {
                        // A router whose scanStop tag is true adds to the counter again in every
                        // later round, since the counter is never reset.
                        counter.element++
                    } else {
                        // Mode 0 sends a cloud request wrapped with deviceId and requestData; any
                        // other mode sends the bare hyfi body with the router's ip and token.
                        this.owner.sendRouterRequest(
                            this.mode,
                            if (this.mode == 0) {
                                "{\"deviceId\": \"${routerDevice.cloudDeviceID}\", \"requestData\": {\"method\": \"get\", \"hyfi\":{\"name\": \"scan_ext_status\"}}}"
                            } else {
                                "{\"method\": \"get\", \"hyfi\":{\"name\": \"scan_ext_status\"}}"
                            },
                            routerDevice.ip,
                            routerDevice.token,
                            HyfiScanStatusCallback(this.owner, this.mode, routerDevice, callback)
                        )
                    }
                }
                iteration++
            }
        }
    }

    private class BlockingSafeRunner(
        private val block: suspend CoroutineScope.() -> Unit,
    ) {

        suspend fun run() {
            // A supervisor scope keeps a failed child from cancelling its siblings, though a
            // failure in the block itself still throws to the caller.
            supervisorScope(this.block)
        }
    }

    /**
     * 添加云组失败回调
     */
    private class AddDeviceGroupErrorHandler(
        private val callback: ResponseCallback<String>,
    ) : Function1<Throwable, Unit> {

        override fun invoke(throwable: Throwable) {
            TPLog.d("devicelist_manager", "addDeviceGroup_failed")
            // -1 with an empty body reports the failure, and the throwable text is passed on as
            // the message.
            callback.callback(-1, "", throwable.toString())
        }
    }

    /**
     * 修改云组名称失败回调
     */
    private class UpdateDeviceGroupNameErrorHandler(
        private val callback: ResponseCallback<String>,
    ) : Function1<Throwable, Unit> {

        override fun invoke(throwable: Throwable) {
            callback.callback(-1, "", throwable.toString())
            TPLog.d("devicelist_manager", "UpdateDeviceGroupNamep_failed")
        }
    }

    /**
     * 隐藏非活跃通道请求
     */
    private class HideInactiveChannelsRequest(
        private val channelId: Long,
        private val channelIndex: Int,
        private val enable: Boolean,
        private val callback: DevResponseCallback,
    ) {

        suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
            val result = AutoWakeupAdapter.getAppContext()
                .devReqSetIsHideInactiveChannels(this.channelId, this.channelIndex, this.enable)
            val response = DevResponse(result, "")
            val dispatcher = Dispatchers.Main
            withContext(dispatcher) {
                HideInactiveChannelsCallbackRunner(callback, response).run(this)
            }
        }
    }

    private class HideInactiveChannelsCallbackRunner(
        private val callback: DevResponseCallback,
        private val response: DevResponse,
    ) {

        suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
            this.callback.onResponse(this.response)
        }
    }

    private class LocalDeviceCacheSaver(
        private val devices: List<DeviceForList>,
        private val owner: DeviceListManagerImplement,
    ) {

        suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
            val cacheBeans = devices.map { device ->
                val cloudDevice: DeviceOfCloud = convertToDeviceOfCloud(device)
                // Every cache entry is written with 0 for its last field.
                LocalDeviceCacheBean(device.devID, device.type, cloudDevice.displayType, 0)
            }
            val cache = LocalDevicesWrapper(cacheBeans)
            saveJsonFile(this.owner.localCacheDir, this.owner.localDeviceCacheFileName, cache)
        }
    }

    private class CloudAddHomeGroupRequest(
        private val jsonObject: JSONObject,
        private val owner: DeviceListManagerImplement,
        private val groupName: String,
    ) {

        suspend fun run(): Pair<Int, String> {
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "addDeviceGroup",
                jsonObject.toString()
            )
            if (result.first == 0) {
                // This runs only when the cloud result code is 0; a body without groupId throws
                // here.
                val json = JsonParser().parse(result.second).asJsonObject
                val homeId = json.get("groupId").asString
                val homeList = this.owner.homeList
                // The lock is on the list instance read just above, so other code editing homeList
                // must lock the same object.
                synchronized(homeList) {
                    // Inserting at index 1 leaves the first entry first and throws if the list is
                    // empty.
                    this.owner.homeList.add(1, HomeBean(homeId, this.groupName, "CUSTOM", 0, 0, false))
                }
                this.owner.notifyHomeListChanged(true)
            }
            // The cloud code and body are returned as received, whether the call succeeded or
            // failed.
            val response = Pair(result.first, result.second)
            return response
        }
    }

    internal class LoadListExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        private val callback: ResponseCallback<*>?,
        private val manager: DeviceListManagerImplement
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        init {
            MethodTrace.enter(16123)
            MethodTrace.exit(16123)
        }

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MethodTrace.enter(16133)
            TPLog.e("devicelist_manager", "loadListScope.launch CoroutineExceptionHandler:$exception")
            exception.printStackTrace()
            // A handler that runs after the coroutine is cancelled reports nothing, and with no
            // callback there is nobody to report to.
            if (context.isActive && callback != null) {
                // Handlers run on whatever thread threw, so the error is handed to the callback on
                // the main dispatcher of the manager's scope.
                manager.mainScope.launch(Dispatchers.Main) {
                    ExceptionCallbackCoroutine2(callback, exception)
                }
            }
            MethodTrace.exit(16133)
        }
    }

    internal class IntCallbackAdapter(
        private val callback: (Int) -> Unit
    ) : ResponseCallback<Any> {
        fun dispatchResult(errorCode: Int, res: String, error: String) {
            MethodTrace.enter(17146)
            // Only the error code reaches the wrapped lambda; the result and message are dropped.
            callback(errorCode)
            MethodTrace.exit(17146)
        }

        override fun callback(errorCode: Int, res: Any?, message: String) {
            MethodTrace.enter(17154)
            // This cast throws ClassCastException for a null or non-String result, so this adapter
            // is only fit for callbacks whose result is a String.
            dispatchResult(errorCode, res as String, message)
            MethodTrace.exit(17154)
        }

        override fun onRequest() {
            MethodTrace.enter(17147)
            super.onRequest()
            MethodTrace.exit(17147)
        }
    }

    internal class AddHomeFailureHandler(
        private val callback: ResponseCallback<String>
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(7682)
            TPLog.d("devicelist_manager", "addHome_failed")
            // Failure is always reported as -1 with an empty result, and the throwable's text
            // serves as the message.
            callback.callback(-1, "", throwable.toString())
            MethodTrace.exit(7682)
        }
    }

    internal class UpdateDeviceTagFailureHandler(
        private val callback: ResponseCallback<String>
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(10581)
            TPLog.d("devicelist_manager", "updateDeviceTag_failed")
            // Same contract as the add-home failure: -1, an empty result and the throwable's text.
            callback.callback(-1, "", throwable.toString())
            MethodTrace.exit(10581)
        }
    }

    private suspend fun handleCloudDeviceListCoroutine(
        cloudIpcJobRef: Ref.ObjectRef<Job?>,
        getGroupDevicesJobRef: Ref.ObjectRef<Job?>,
        getPeripheralDevicesJobRef: Ref.ObjectRef<Job?>,
        saveHomeJobsList: List<Job>,
        judgeListStatus: Boolean,
        buf: Int,
        callback: ResponseCallback<Int>?
    ) {
        MethodTrace.enter(16097)
        // Wait for every loading job before reporting that loading has finished
        try {
            cloudIpcJobRef.element?.join()
            getGroupDevicesJobRef.element?.join()
            getPeripheralDevicesJobRef.element?.join()
        } catch (e: CancellationException) {
            TPLog.d("devicelist_manager", e.toString())
        }
        // Each join has its own catch, so one cancelled save job does not skip waiting on the
        // rest.
        for (saveHomeJob in saveHomeJobsList) {
            try {
                saveHomeJob.join()
            } catch (e: CancellationException) {
                TPLog.d("devicelist_manager", e.toString())
            }
        }

        // When the list status is being judged elsewhere, the refresh, the finished status and the
        // callback are all skipped here.
        if (!judgeListStatus) {
            this.refreshDeviceList()
            updateLoadingStatus(DeviceCache.LOADING_ALL_FINISH, buf)
            callback?.let {
                // The callback gets -1 next to buf, and the message is looked up from buf as an
                // error code.
                notifyCallback(it, buf, -1, TPNetworkContext.getErrorMessage(buf))
            }
        }
        MethodTrace.exit(16097)
    }

    private suspend fun setNetworkSpeakerShoutVolumeCoroutine(
        shoutVolume: Int,
        deviceId: String,
        channelId: Int,
        listener: SpeakerResultListener
    ) {
        MethodTrace.enter(13803)
        val t = ReqSetNetworkSpeakerShoutVolume(
            ReqNetworkSpeakerShoutVolumeWrapper(
                ReqSetNetworkSpeakerShoutVolumeBean(shoutVolume.toString())
            )
        )
        // The request is sent in this coroutine's context, and only the result is handed to the
        // main thread.
        val devResponse = TPDeviceInfoStorageContext.sendDevRequest2(
            deviceId, -1,
            channelId, t, false
        )
        withContext(Dispatchers.Main) {
            SetNetworkSpeakerShoutVolumeResultCoroutine(listener, devResponse)
        }
        MethodTrace.exit(13803)
    }

    private suspend fun setNetworkSpeakerOfflineMsgPushInfoCoroutine(
        enable: Boolean,
        deviceId: String,
        number: String,
        channelId: Int,
        listener: SpeakerResultListener
    ) {
        MethodTrace.enter(13722)
        // The number string is converted with toIntSafe rather than toInt, so a non-numeric value
        // does not throw here.
        val componentId = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceId, number.toIntSafe(), channelId,
            false, "msg_push_info"
        )
        // A single entry keyed by the component name; enable is sent as the string "on" or "off".
        val configureMap = hashMapOf<String, CommonEnableBean>()
        configureMap[componentId] = CommonEnableBean(
            if (enable) "on" else "off"
        )
        val t = NetworkSpeakerMsgPushInfoSet(configureMap)
        val it = TPDeviceInfoStorageContext.sendDevRequest2(
            deviceId, -1,
            channelId, t, false
        )
        withContext(Dispatchers.Main) {
            NetworkSpeakerOfflineMsgPushFinisher(listener, it)
        }
        MethodTrace.exit(13722)
    }

    private suspend fun SetNetworkSpeakerShoutVolumeResultCoroutine(
        listener: SpeakerResultListener,
        it: DevResponse
    ) {
        MethodTrace.enter(13754)
        listener.onFinish(it.error)
        MethodTrace.exit(13754)
    }

    private suspend fun transferFamilyResultCoroutine(
        transferFamilyResponse: TransferFamilyResponse,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(7705)
        // Only the transfer state is passed on, with an empty result and message.
        callback.callback(transferFamilyResponse.state, "", "")
        MethodTrace.exit(7705)
    }

    private suspend fun transferFamilyErrorCoroutine(
        callback: ResponseCallback<String>,
        exception: Pair<Int, String>
    ) {
        MethodTrace.enter(7724)
        // The first element of the pair is the error code, and the message is taken from it, not
        // from the second element.
        callback.callback(
            exception.first,
            "",
            TPNetworkContext.getErrorMessage(exception.first)
        )
        MethodTrace.exit(7724)
    }
}
