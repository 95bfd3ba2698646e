package devicesetting

import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmUpdateStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiResBean
import com.jaltatia.tpdevicesettingimplmodule.manager.NVRDetectCallback
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object DeviceSettingManagerImpl {

    suspend fun devReqGetNVRLinkChnToDevStatus(deviceId: String, channelId: Int, deviceChannelId: Int, callback: DevResponseCallback) {
        MethodTrace.v(89871)
        //处理osd中通道标签数据的request
        val bean = OSDInfoGet(CommonGetBean(labelInfo = listOf("label_info")))
        val response = TPDeviceInfoStorageContext.requestDevice(deviceId, channelId, deviceChannelId, bean, false)
        withContext(Dispatchers.Main) {
            MethodTrace.v(89863)
            // Any non-negative error counts as success here, unlike the other requests, which need
            // exactly zero; the callback fires either way.
            if (response.error >= 0) {
                val responseBean = TPGson.fromJson(response.data, OSDInfoResponse::class.java)
                // Re-serializing the osd field lets the generic response be read again as the
                // label-specific type.
                val osdBean = TPGson.fromJson(TPGson.toJson(responseBean?.osd), OSDLabelInfoResponse::class.java)
                osdBean?.let {
                    for (labelInfoList in it.labelInfo) {
                        // Matches on the string form of the key set, so an entry holding exactly
                        // one key is the only kind that can match; channelId is zero-based while
                        // the label key is one-based, e.g. channel 0 matches
                        // "[chn1_label_info_1]".
                        if (labelInfoList.keys.toString() == "[chn${channelId + 1}_label_info_1]") {
                            // Every value in the matched entry writes the switching flag, so the
                            // last value wins; the break stops after the first matching entry.
                            for (infoBean in labelInfoList.values) {
                                SettingManagerContext.setStreamSwitching(infoBean.linkChnToDev == "on")
                            }
                            break
                        }
                    }
                }
            }
            callback.onResponse(response)
            MethodTrace.y(89863)
        }
        MethodTrace.y(89871)
    }

    class WifiRoamingCallback(private val callback: (error: Int, pyEnable: Boolean) -> Unit) : DevResponseCallback {

        override fun onLoading() {

        }

        override fun onResponse(response: DevResponse) {
            MethodTrace.v(90216)
            var pyEnable = false
            if (response.error == 0) {
                val resWifiBean = TPGson.fromJson(response.data, WifiResBean::class.java)
                if (resWifiBean != null) {
                    pyEnable = resWifiBean.getWlan()?.wifiRoaming?.isEnabled ?: false
                }
                // The store is only written on success; on failure the callback still gets false
                // without touching it.
                SettingManagerContext.setPtzTourRunning(pyEnable)
            }
            callback(response.error, pyEnable)
            MethodTrace.y(90216)
        }
    }

    class RequestCallbackAdapter(private val callback: ResultCallback<String>) : Function0<Unit> {
        override fun invoke() {
            MethodTrace.v(90605)
            notifyRequest()
            MethodTrace.y(90605)
        }

        fun notifyRequest() {
            MethodTrace.v(90603)
            callback.onRequest()
            MethodTrace.y(90603)
        }

    }

    fun devReqSetVideoInfo(channelList: IntArray, scope: CoroutineScope, deviceId: String, channelId: Int, bean: DeviceVideoInfoBean?, childId: Int, callback: DevResponseCallback) {
        MethodTrace.v(90935)
        // Zero or one channels goes through the single-channel path, with an empty list falling
        // back to channel 0; two or more go through the batch config path.
        val response = if (channelList.size <= 1) {
            val mChannelId: Int = if (channelList.isNotEmpty()) {
                channelList[0]
            } else {
                0
            }
            relayLoadVideoInfo(scope, deviceId, channelId, mChannelId, bean, childId)
        } else {
            relayLoadVideoConfig(deviceId = deviceId, channel = channelId, channelList = channelList, bean = bean, confId = childId)
        }
        // The response is computed on the calling thread before this launch, so only the callback
        // runs on Main.
        scope.launch(Dispatchers.Main) {
            MethodTrace.v(90931)
            callback.onResponse(response)
            MethodTrace.y(90931)
        }
        MethodTrace.y(90935)
    }

    suspend fun reqGetUpdateStatus(deviceId: String, channelId: Int, deviceChannelId: Int, countDownCount: IntRef, callback: DevResponseCallback) {
        MethodTrace.v(91674)
        // The first poll is delayed by one second, and each later poll waits one second after the
        // previous reply.
        delay(1000)
        while (true) {
            val bean = ChmDo(ChmBean(null, null, null, HashMap()))
            val response = TPDeviceInfoStorageContext.requestDevice(deviceId = deviceId, channelId = channelId, listId = deviceChannelId, ipcReq = bean)

            if (response.error == 0) {
                // A success resets the shared failure budget to 10, so only 10 consecutive failed
                // polls end the loop; failures spread between successes never do.
                countDownCount.element = 10
                val resDataBean = TPGson.fromJson(response.data, ChmUpdateStatusBean::class.java)
                SettingManagerContext.setChmUpdateStatus(resDataBean)

                withContext(Dispatchers.Main) {
                    MethodTrace.v(91658)
                    callback.onResponse(response)
                    MethodTrace.y(91658)
                }

                // Exits only once the device reports updateFlag 0 with a non-empty upgradeList;
                // any other successful reply keeps polling every second.
                if (resDataBean != null && resDataBean.updateFlag != null && resDataBean.updateFlag == 0 && !resDataBean.upgradeList.isNullOrEmpty()) {
                    break
                }
            } else {
                // The caller's counter is shared through IntRef, so its starting value sets how
                // many failures are tolerated; a start at zero or below skips the exit check at
                // zero and polls until a success meets the exit condition.
                countDownCount.element--
                if (countDownCount.element == 0) {

                    withContext(Dispatchers.Main) {
                        MethodTrace.v(91666)
                        callback.onResponse(response)
                        MethodTrace.y(91666)
                    }
                    break
                }
            }
            delay(1000)
        }
        MethodTrace.y(91674)
    }

    class NvrDetectCallbackStub : NVRDetectCallback {

        override fun onRequest() {}

        override fun onDetectItemFinish(result: Int, type: Int, channelId: Long) {}
    }
}
