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
                    if (firstDevice.isRealDevice()) {
                        deviceObj.put("deviceId", firstDevice.getCloudDeviceID())
                    } else {
                        deviceObj.put("deviceType", "device_group")
                        deviceObj.put("uuid", firstDevice.getCloudDeviceID())
                    }
                    val groupList = JSONArray()
                    val groupObj = JSONObject()
                    groupObj.put("groupId", groupId)
                    val orderUpdate = JSONObject()
                    // An empty afterDeviceId is sent for every device in the batch, not just the
                    // first one.
                    orderUpdate.put("afterDeviceId", "")
                    groupObj.put("orderUpdate", orderUpdate)
                    val channelCount = firstDevice.getMaxChannelNumber()
                    groupObj.put("channelBitmap", that.buildChannelBitmap(firstDevice.isNVR(), firstDevice.getChannelList(), channelCount))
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
}
