package devicelist

import app.async.ResponseCallback
import app.channel.DevResponseCallback
import com.google.gson.JsonParser
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceOfCloud
import com.jaltatia.devicelistmanagerexport.bean.LocalDeviceCacheBean
import com.jaltatia.devicelistmanagerexport.bean.LocalDevicesWrapper
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiScanExt
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import deviceutil.convertToDeviceOfCloud
import deviceutil.saveJsonFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.Pair

class DeviceListManagerImplement {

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
                for (routerDevice in devices.filter { it.isCloudRouter() }) {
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
}
