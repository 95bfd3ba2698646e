package devicesetting

import app.callback3.RequestStateListener
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toDoubleSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetCalibStatusRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerInfoGet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref.IntRef
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace

object DeviceCoverManager{

    /**
     * 只把响应中的错误码转发给回调
     */
    class ErrorResponseForwarder(private val callback: DevResponseCallback) : (DevResponse) -> Unit {
        override fun invoke(response: DevResponse) {
            MethodTrace.enter(91730)
            // Keeps only the error code; the response data is not forwarded.
            callback.onResponse(DevResponse(response.error))
            MethodTrace.exit(91730)
        }
    }

    /**
     * 按设备和通道查找当前监听器并把回调转发给它
     */
    class ForwardingCallback(private val deviceId: Long, private val channel: Int) : LoadStateListener {
        override fun onLoading() {
            MethodTrace.enter(91102)
            // The listener is looked up on every call, not captured, so each event reaches
            // whichever listener is registered for this device and channel at that moment. If none
            // is registered, the event is dropped.
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onLoading()
            }
            MethodTrace.exit(91102)
        }


        override fun onFinish() {
            MethodTrace.enter(91103)
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onFinish()
            }
            MethodTrace.exit(91103)
        }

        override fun onProgress(currentPercentage: Int, currentIndex: Int) {
            MethodTrace.enter(91104)
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onProgress(currentPercentage, currentIndex)
            }
            MethodTrace.exit(91104)
        }

        override fun onFailed(errorCode: Int) {
            MethodTrace.enter(91108)
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onFailed(errorCode)
            }
            MethodTrace.exit(91108)
        }

        override fun onSuccess() {
            MethodTrace.enter(91106)
            val listener = getStateListener(deviceId, channel)
            if (listener != null) {
                listener.onSuccess()
            }
            MethodTrace.exit(91106)
        }

    }

    /**
     * 每秒轮询一次当前标定组的状态，在主线程回调进度；
     * 当前组结束后切换到下一组，或回调成功/失败
     */
    private suspend fun pollCalibStatus(
        chMap: MutableMap<Int, Int>,
        lastplanId: Int,
        dev: String,
        dChannelId: Int,
        setting: DeviceForSetting,
        scope: CoroutineScope,
        callback: RequestStateListener,
        timeStart: Int,
        timeEnd: IntRef
    ) {
        MethodTrace.enter(89206)
        // Waits one second before the first query so the device can start calibrating.
        delay(1000L)
        while (true) {
            val calibGroupId: Int?
            val calibGroupValue: Int?
            if (chMap.isNotEmpty()) {
                calibGroupId = lastplanId
                calibGroupValue = chMap[lastplanId]
            } else {
                calibGroupId = null
                calibGroupValue = null
            }
            val response = queryCalibPlanRange(dev, calibGroupId, calibGroupValue, dChannelId)
            // A negative error code is a request failure. Devices that support the linkage check
            // are passed to it instead of receiving onFailed.
            if (response.error < 0) {
                if (setting.isSupportCheckLinkageUsableStatus) {
                    chMap.remove(lastplanId)
                    devCheckLinkageUsableStatus(scope, dev, dChannelId, chMap, callback)
                    MethodTrace.exit(89206)
                    return
                }
                // Callbacks always run on the main thread, while polling itself stays on the
                // caller's dispatcher.
                withContext(Dispatchers.Main) {
                    MethodTrace.enter(89154)
                    callback.onFailed(response.error)
                    MethodTrace.exit(89154)
                }
                MethodTrace.exit(89206)
                return
            }
            val result = TPGson.fromJson(response.data, GetCalibStatusRes::class.java)
            // Polling continues only while calibStatus is 2. A missing body or any other status
            // ends this group and takes it out of chMap.
            if (result == null || result.calibStatus != 2) {
                chMap.remove(lastplanId)
                if (setting.isSupportCheckLinkageUsableStatus) {
                    devCheckLinkageUsableStatus(scope, dev, dChannelId, chMap, callback)
                    MethodTrace.exit(89206)
                    return
                }
                // Status 3 finishes the current group. Success is reported only once no groups are
                // left in chMap.
                if (result?.calibStatus == 3) {
                    if (chMap.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            MethodTrace.enter(89175)
                            callback.onSuccess()
                            MethodTrace.exit(89175)
                        }
                        MethodTrace.exit(89206)
                        return
                    }
                    // Takes the first remaining entry in chMap's iteration order as the next group
                    // to calibrate.
                    val nextGroupId = chMap.entries.iterator().next().key
                    devGetCalibStatusByInterval(
                        scope,
                        dev,
                        nextGroupId,
                        dChannelId,
                        chMap,
                        callback
                    )
                    MethodTrace.exit(89206)
                    return
                }
                withContext(Dispatchers.Main) {
                    MethodTrace.enter(89185)
                    // Any status other than 2 or 3, or a body that cannot be parsed, is reported
                    // as failure with code 0.
                    callback.onFailed(0)
                    MethodTrace.exit(89185)
                }
                MethodTrace.exit(89206)
                return
            }
            // Guards the division below, so an empty calibGroupMap counts as one group instead of
            // dividing by zero.
            val groupCount = setting.calibGroupMap.size.coerceAtLeast(1)
            // timeStart is the number of groups already finished, so it sets the progress floor:
            // with 4 groups and timeStart 2, progress starts at 50.
            val baseProgress = timeStart * 100 / groupCount
            var groupProgress = 0
            val calibProgress = result.calibProgress
            if (calibProgress != null) {
                // Scales this group's fraction down to its share of the whole. With 4 groups, a
                // calibProgress of 0.6 adds 60 / 4 = 15, giving 65 when timeStart is 2.
                groupProgress = (calibProgress.toDoubleSafe() * 100).toInt() / groupCount
            }
            // Written through the shared IntRef so the caller can read the last reported
            // percentage after polling ends.
            timeEnd.element = baseProgress + groupProgress
            withContext(Dispatchers.Main) {
                MethodTrace.enter(89163)
                callback.onProgress(timeEnd.element, lastplanId)
                MethodTrace.exit(89163)
            }
            // Waits one second before querying this group again.
            delay(1000L)
        }
    }

    /**
     * 同步请求人脸比对的白名单或黑名单分组
     */
    suspend fun requestComparisonFaceList(
        isWhiteList: Boolean,
        dThis: String,
        dChannelId: Int,
        reqId: Int
    ): DevResponse {
        MethodTrace.enter(89703)
        val table = JSONObject()
        table.put("table", if (isWhiteList) "white_list" else "black_list")
        // Only the blacklist request names a group section, and that is always the single fixed
        // group.
        if (!isWhiteList) {
            val groupNames = JSONArray()
            groupNames.put("group_info_black_0")
            table.put("group_sec_name", groupNames)
        }
        val getGroupFace = JSONObject()
        getGroupFace.put("get_group_face", table)
        val request = JSONObject()
        request.put("method", "do")
        request.put("face_comparison", getGroupFace)
        val response = TPDeviceInfoStorageContext.sendRequestSync(
            dThis,
            dChannelId,
            reqId,
            request.toString(),
            false
        )
        MethodTrace.exit(89703)
        return response
    }

    /**
     * 同步请求 SD 卡录像与图片的配额信息
     */
    suspend fun requestSdQuotaInfo(
        device: String,
        channelId: Int,
        streamCtrlReq: Int,
        bean: HardDiskManagerInfoGet
    ): DevResponse {
        MethodTrace.enter(90011)
        val response = TPDeviceInfoStorageContext.sendRequestSync(device, channelId, streamCtrlReq, bean, false)
        MethodTrace.exit(90011)
        return response
    }
}
