package devicesetting

import android.util.SparseArray
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRVideoCodeModeConfigResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetBroadcastAssistantAudioPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeConfigResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeInfoBody
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeRequest
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object DeviceSettingManagerImpl {

    suspend fun ipcVideoCapabilityUpdate(videoCapability: DeviceVideoCapabilityBean, subVideoCapability: DeviceVideoCapabilityBean, supportThirdStream: Boolean, thirdVideoCapability: DeviceVideoCapabilityBean) {
        MethodTrace.enter(89783)
        SettingManagerContext.setVideoCapability(videoCapability)
        SettingManagerContext.setSubVideoCapability(subVideoCapability)
        // The third-stream capability is set only when supported, so an earlier value stays in
        // place otherwise.
        if (supportThirdStream != false) {
            SettingManagerContext.setThirdVideoCapability(thirdVideoCapability)
        }
        MethodTrace.exit(89783)
    }

    suspend fun videoCodeModeParamsLoader(device: DeviceForSetting, codeModeName: String, channelId: Int, devId: String, devChannelId: Int, listType: Int, errorCallback: (Int) -> Unit) {
        val videoCodeModeRequest: VideoCodeModeRequest
        MethodTrace.enter(90126)
        // Only an NVR request names a channel, as its decimal string in a one-element list; other
        // devices get the mode name alone.
        videoCodeModeRequest = if (device.isNVR()) {
            VideoCodeModeRequest("do", VideoCodeModeInfoBody(VideoCodeModeInfo(codeModeName, listOf(channelId.toString()))))
        } else {
            VideoCodeModeRequest("do", VideoCodeModeInfoBody(VideoCodeModeInfo(codeModeName)))
        }
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendDeviceRequest(devId, devChannelId, listType, videoCodeModeRequest)
        if (devResponse.error == 0) {
            // An NVR answers with one entry per channel; pick the requested channel
            val obj: VideoCodeModeConfigResponse? = if (device.isNVR()) {
                // If parsing fails or no entry matches channelId, obj is null and no video info is
                // stored, yet the callback still reports error 0.
                TPGson.fromJson(devResponse.data, NVRVideoCodeModeConfigResponse::class.java)
                    ?.result?.firstOrNull { it.channelID == channelId }
            } else {
                TPGson.fromJson(devResponse.data, VideoCodeModeConfigResponse::class.java)
            }
            // Each stream is stored only if present in the response, so a missing stream leaves
            // its previous info untouched.
            obj?.main?.let {
                SettingManagerContext.setMainVideoInfo(relayConvertVideoInfo(it))
            }
            obj?.minor?.let {
                SettingManagerContext.setSubVideoInfo(relayConvertVideoInfo(it))
            }
            obj?.third?.let {
                SettingManagerContext.setThirdVideoInfo(relayConvertVideoInfo(it))
            }
        }
        // The callback always runs on the main thread with the raw error code, including on
        // failure, so callers handle both success (0) and errors here; stored video info is only
        // updated when the code is 0.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(90109)
            errorCallback.invoke(devResponse.error)
            MethodTrace.exit(90109)
        }
        MethodTrace.exit(90126)
    }

    suspend fun broadcastAssistantPlanSaver(plan: PlanBean, devId: String, channelId: Int, listType: Int): DevResponse {
        MethodTrace.enter(90544)
        val setBroadcastAssistantAudioPlan = SetBroadcastAssistantAudioPlan(SetBroadcastAssistantAudioPlan.BroadcastAssistant(SetBroadcastAssistantAudioPlan.BroadcastAssistant.AudioPlan(
            if (plan.isPlanEnable) "on" else "off", plan.planBean2URLString()
        )))
        // The local assistant plan is replaced only after the device accepts it (error 0); on
        // failure the cached plan keeps its old value.
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendDeviceRequest(devId, channelId, listType, setBroadcastAssistantAudioPlan, true)
        if (devResponse.error == 0) {
            BroadcastAssistantHolder.Companion.getInstance().getAssistant().setAssistantAudioPlan(plan)
        }
        MethodTrace.exit(90544)
        return devResponse
    }

    suspend fun smartDynamicLightSaver(enable: Boolean, devId: String, channelId: Int, listType: Int, errorCallback: (Int) -> Unit) {
        MethodTrace.enter(90863)
        // Only the last field is set; the nine nulls leave the other image switches unsent.
        val imageSwitchBean = ImageSwitchBean(null, null, null, null, null, null, null, null, null, if (enable != false) "on" else "off")
        val hashMap = HashMap<String, ImageSwitchBean>()
        // The map key is the channel's sensor name under "switch", so the request targets that
        // channel's switch section.
        hashMap[TPDeviceInfoStorageContext.getChannelSensorName(devId, channelId, listType, false, "switch")] = imageSwitchBean
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendDeviceRequest(devId, channelId, listType, ImageSwitchSet(hashMap))
        if (devResponse.error == 0) {
            // The per-channel map is updated only on success; if it is null the device change is
            // not mirrored locally.
            val obj: SparseArray<Boolean>? = SettingManagerContext.getChannelPirMap()
            obj?.put(channelId, enable)
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(90849)
            errorCallback.invoke(devResponse.error)
            MethodTrace.exit(90849)
        }
        MethodTrace.exit(90863)
    }

    suspend fun ipcUpdateExitRequest(devId: String, channelId: Int, listType: Int, chmDo: ChmDo): DevResponse {
        MethodTrace.enter(91628)
        // The response is returned unchanged; error handling is left to the caller.
        val devnse: DevResponse = TPDeviceInfoStorageContext.sendDeviceRequest(devId, channelId, listType, chmDo)
        MethodTrace.exit(91628)
        return devnse
    }

    // Forwards an error code together with its readable message
    fun errorMessageCallback(callback: (Int, String) -> Unit): (Pair<Int, String>) -> Unit = {
        MethodTrace.enter(88984)
        callback.invoke(it.first, TPNetworkContext.getErrorMessage(it.first))
        MethodTrace.exit(88984)
    }
}
