package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tplibcomm.app.BaseApplication
import app.async.RequestExecutor
import app.devicehelper.plusOneClamped
import com.jaltatia.storage.SPUtils
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.DeviceBatchSetPwdResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AddVisitorListIntoComparisonResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FormatStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetFormatStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManage
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.StorageManageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Loop
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerInfoGet
import com.google.gson.annotations.SerializedName
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import android.util.SparseArray
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageComfigGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitch
import app.res.LampSettingHelper
import app.res.ServiceLocator
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRVideoCodeModeConfigResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetBroadcastAssistantAudioPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeConfigResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeInfoBody
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoInfo
import com.jaltatia.tplibcomm.bean.VIDEO_CODEC_H265_STR
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudGetIPInfoBean
import com.jaltatia.tpnetworkutil.bean.CloudIPInfoListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ClientInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ClientInfoDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ClientInfos
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetClientBean
import com.google.gson.reflect.TypeToken
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.encodeFromUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmDeviceInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmSetDeviceInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDFontBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelCoorInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonEnableBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.supervisorScope
import app.callback3.ResultCallback
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmUpdateStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmResetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmResetChannelIdsInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmResetInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiRoamingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiRoamingGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiRoamingInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiRoamingSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqWirelessGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WirelessGetRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiResBean
import com.jaltatia.tpdevicesettingimplmodule.manager.NVRDetectCallback
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.delay
import com.jaltatia.deviceinfoliststorage.CancelableRequestJni
import com.jaltatia.log.TPLog
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetNetworkBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkTypeGet
import kotlinx.coroutines.async
import org.json.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpdevicesettingexportmodule.service.DevInfoServiceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceClientConnectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow
import java.util.ArrayList
import android.content.Context
import app.callback.RequestCallback
import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import app.deviceadd.DeviceInfoCallback
import com.jaltatia.deviceinfoliststorage.LoadDevSettingCallback
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnCodecStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnConnStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnNetworkStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnOSDStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnRecordStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnSecurityStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.FirmwareStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.HardDiskDisconnectStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.HardDiskStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.HardDiskUnformatStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.IpConflictStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean
import com.jaltatia.tpdevicesettingimplmodule.bean.NetworkStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.RebootInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmMain
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleInfoAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleInfoDel
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleInfoModify
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleSwitchStatusGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskSheduleInfoAddBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCapabilityGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCapabilityInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCapabilityResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoInfoResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoStreamInfoSet
import com.jaltatia.tplibcomm.bean.VIDEO_CODEC_H264_STR
import com.jaltatia.tpdownloader.DownloadCallback
import kotlinx.coroutines.Job
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceRebootSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RebootBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RebootInfo
import java.net.URLEncoder
import deviceadd.ResultCallback as DevAddResultCallback

/**
 * 统一管理DeviceSetting的通信请求
 */
object DeviceSettingManagerImpl : DeviceSettingApi2 {
    /**
     * 设置是否隐藏未使用的通道
     */
    suspend fun hideInactiveChannelsTask(
        devID: String,
        channelID: Int,
        isChecked: Boolean,
        responseCallback: ResponseCallback
    ) {
        MethodTrace.enter(91578)
        val result = SettingManagerContext.setIsHideChannel(devID, channelID, -1, isChecked)
        // The result is always delivered on the main thread, whatever the outcome.
        withContext(Dispatchers.Main) {
            responseCallback.onResponse(DevResponse(result))
        }
        MethodTrace.exit(91578)
    }

    /** The 4G signal level (0 to 4) from the device's LTE status (its rsrp, kept by lteStatusRequestTask), on the main thread. */
    fun reqGetSignalStrength(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int, Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            lteStatusRequestTask(deviceId, listType, channelId, com.jaltatia.tpdevicesettingimplmodule.SignalStrengthCallbackAdapter(callback))
        }
    }

    suspend fun lteStatusRequestTask(
        devID: String,
        channelID: Int,
        feature: Int,
        responseCallback: ResponseCallback
    ) {
        MethodTrace.enter(91774)
        val pair = queryLteStatusInfo(devID, channelID, feature)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(91770)
            // LTE info is stored only on error code 0. It is stored on Main before the callback,
            // so the callback already sees the new state.
            if (pair.first == 0) {
                SettingManagerContext.setDeviceLteStatusInfo(pair.second)
            }
            responseCallback.onResponse(DevResponse(pair.first))
            MethodTrace.exit(91770)
        }
        MethodTrace.exit(91774)
    }

    fun formatStatusProgressTask(
        formatter: HardDiskFormatter,
        formatBean: FormatStatusBean
    ) {
        MethodTrace.enter(89773)
        formatter.onErrorCode(formatBean.percent ?: 0)
        MethodTrace.exit(89773)
    }

    /** Sets one new password on these devices with the account's verification code (batchSetPwdRequestTask off the main thread). */
    fun reqBatchSetPwd(scope: CoroutineScope, devIDs: ArrayList<Long>, newPwd: String, veriCode: String, callback: (DeviceBatchSetPwdResponse) -> Unit) {
        scope.launch(Dispatchers.IO) { batchSetPwdRequestTask(devIDs, newPwd, veriCode, callback) }
    }

    /**
     * 批量设置设备密码
     */
    suspend fun batchSetPwdRequestTask(
        devInfoList: ArrayList<Long>,
        reuseTp9Password: String,
        password: String,
        callback: (DeviceBatchSetPwdResponse) -> Unit
    ) {
        MethodTrace.enter(89328)
        val result = TPDeviceInfoStorageContext.batchSetPwdByVeriCode(
            devInfoList, reuseTp9Password, password
        )
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89315)
            callback(result)
            MethodTrace.exit(89315)
        }
        MethodTrace.exit(89328)
    }

    /**
     * 请求获取视频设置能力集
     * @param supportedChannels 请求的通道
     * @param devID 设备ID
     * @param channelID 通道号
     * @param scope 发起请求的协程作用域
     * @param responseCallback 该方法完成后获取的回调结果
     */
    fun videoCapabilityRequestTask(
        supportedChannels: IntArray,
        devID: String,
        channelID: Int,
        scope: CoroutineScope,
        responseCallback: ResponseCallback
    ) {
        MethodTrace.enter(90087)
        // A single requested channel is sent as its own number; any other count, including an
        // empty array, sends -1. For example, [3] sends 3 and [1, 2] sends -1.
        val requestID = if (supportedChannels.size == 1) supportedChannels[0] else -1
        var devResponse: DevResponse
        val isIPC = getDeviceSettingByName(devID, requestID, channelID).isIPC()
        if (isIPC) {
            // 首个请求失败时改用第二个请求，成功后再继续请求
            devResponse = relayLoadStorageInfo(scope, devID, channelID, requestID)
            // The record plan request runs only when the storage info request fails. Its result
            // then replaces the storage result.
            if (devResponse.error != 0) {
                devResponse = relayLoadRecordPlan(scope, devID, channelID, requestID)
            }
            // The motion plan request runs only when the last request above succeeded. The
            // reported response is always from the last request that ran.
            if (devResponse.error == 0) {
                devResponse = relayLoadMotionPlan(scope, devID, channelID, requestID)
            }
        } else {
            // 依次发出全部请求，只回调最后一次的结果
            relayLoadChannelOptions(scope, devID, channelID, supportedChannels, 0)
            relayLoadChannelOptions(scope, devID, channelID, supportedChannels, 1)
            relayLoadChannelSelection(scope, devID, channelID, supportedChannels, 0)
            devResponse = relayLoadChannelSelection(scope, devID, channelID, supportedChannels, 1)
        }
        // The method is not suspending, so it may return before the callback runs on Main. If the
        // scope is cancelled first, the callback never runs.
        scope.launch(Dispatchers.Main) {
            MethodTrace.enter(90079)
            responseCallback.onResponse(devResponse)
            MethodTrace.exit(90079)
        }
        MethodTrace.exit(90087)
    }

    /**
     * 处理添加来访记录发送Response的结果
     * @param callback 业务层的回调函数，告知最终处理结果
     */
    class VisitorAddResultHandler(private val callback: (errorCode: Int, capacity: Int?) -> Unit) : ((Pair<Int, String?>) -> Unit) {
        override fun invoke(result: Pair<Int, String?>) {
            MethodTrace.enter(88958)
            var capacity: Int? = null
            // On success the first entry with a nonzero code becomes the result. If every entry
            // succeeded, or the list or body is null, the result stays 0.
            val errorCode: Int = if (result.first == 0) {
                val responseData = TPGson.fromJson(result.second, AddVisitorListIntoComparisonResponse::class.java)
                // Capacity stays null when the request failed or the body did not parse.
                capacity = responseData?.maxAddedNum
                // 取第一个未成功添加的记录的错误码
                responseData?.addResultList?.firstOrNull { visitor ->
                    visitor.errorCode != 0
                }?.errorCode ?: result.first
            } else {
                result.first
            }
            callback.invoke(errorCode, capacity)
            MethodTrace.exit(88958)
        }
    }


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

    /** A channel's video code mode as the device reports it (videoCodeModeRequestCoroutine), answered on the main thread. */
    fun loadVideoMessage(scope: CoroutineScope, devID: String, channelId: Int, listType: Int, callback: (Int, String?) -> Unit) {
        scope.launch(Dispatchers.IO) {
            videoCodeModeRequestCoroutine(getDeviceSettingByName(devID, channelId, listType), channelId, devID, channelId, listType, callback)
        }
    }

    suspend fun videoCodeModeParamsLoader(device: DeviceForSetting, codeModeName: String, channelId: Int, devId: String, devChannelId: Int, listType: Int, errorCallback: (Int) -> Unit) {
        val videoCodeModeRequest: VideoCodeModeRequest
        MethodTrace.enter(90126)
        // Only an NVR request names a channel, as its decimal string in a one-element list; other
        // devices get the mode name alone.
        videoCodeModeRequest = if (device.isNVR) {
            VideoCodeModeRequest("do", VideoCodeModeInfoBody(VideoCodeModeInfo(codeModeName, listOf(channelId.toString()))))
        } else {
            VideoCodeModeRequest("do", VideoCodeModeInfoBody(VideoCodeModeInfo(codeModeName)))
        }
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(devId, devChannelId, listType, videoCodeModeRequest)
        if (devResponse.error == 0) {
            // An NVR answers with one entry per channel; pick the requested channel
            val codeModeConfig: VideoCodeModeConfigResponse? = if (device.isNVR) {
                // If parsing fails or no entry matches channelId, codeModeConfig is null and no
                // video info is stored, yet the callback still reports error 0.
                TPGson.fromJson(devResponse.data, NVRVideoCodeModeConfigResponse::class.java)
                    ?.result?.firstOrNull { it.channelID == channelId }
            } else {
                TPGson.fromJson(devResponse.data, VideoCodeModeConfigResponse::class.java)
            }
            // Each stream is stored only if present in the response, so a missing stream leaves
            // its previous info untouched.
            codeModeConfig?.main?.let {
                SettingManagerContext.setMainVideoInfo(relayConvertVideoInfo(it))
            }
            codeModeConfig?.minor?.let {
                SettingManagerContext.setSubVideoInfo(relayConvertVideoInfo(it))
            }
            codeModeConfig?.third?.let {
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
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(devId, channelId, listType, setBroadcastAssistantAudioPlan, true)
        if (devResponse.error == 0) {
            BroadcastAssistantHolder.getInstance().assistant.assistantAudioPlan = plan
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
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(devId, channelId, listType, ImageSwitchSet(hashMap))
        if (devResponse.error == 0) {
            // The per-channel map is updated only on success; if it is null the device change is
            // not mirrored locally.
            val pirMap: SparseArray<Boolean>? = SettingManagerContext.getChannelPirMap()
            pirMap?.put(channelId, enable)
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
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(devId, channelId, listType, chmDo)
        MethodTrace.exit(91628)
        return devResponse
    }

    // Forwards an error code together with its readable message
    fun errorMessageCallback(callback: (Int, String) -> Unit): (Pair<Int, String>) -> Unit = {
        MethodTrace.enter(88984)
        callback.invoke(it.first, TPNetworkContext.getErrorMessage(it.first))
        MethodTrace.exit(88984)
    }


    // Gson type of the label list stored under the OSD display key
    private class OsdLabelInfoListType : TypeToken<List<Map<String, OSDLabelInfo>>>()

    // Parses the OSD info of every channel into the setting context before forwarding the response
    private class OsdLabelResponseCallback(
        private val callback: DevResponseCallback,
        private val displayKey: String,
        private val ids: IntArray,
        private val infoKeys: ArrayList<String>,
        private val info1Keys: ArrayList<String>,
        private val fontKeys: ArrayList<String>,
        private val labelNameList: ArrayList<String>
    ) : DevResponseCallback {
        /**
         * The setting context is only updated on error 0, but the callback is always forwarded, so
         * a failed response leaves the previously stored OSD lists in place.
         */
        override fun onResponse(response: DevResponse) {
            if (response.error == 0) {
                val osdInfo = TPGson.fromJson(response.data, OSDInfoResponse::class.java)
                val map = osdInfo?.osd
                val osdLabelInfo = map?.get(displayKey)
                // Round-tripping through JSON turns the untyped value under displayKey into a
                // typed list of label maps; a missing key leaves it null and every channel then
                // gets empty loop label lists.
                val tempOSDLabelInfo = TPGson.fromJson(
                    TPGson.toJson(osdLabelInfo),
                    OsdLabelInfoListType().getType()
                ) as MutableList<MutableMap<String, OSDLabelInfo>>?

                val nvrOSDLabelBeanList = ArrayList<OSDFontBean>()
                val deviceVideoOSDInfoList = ArrayList<DeviceVideoOSDInfo>()
                // ids is used only for its length; infoKeys, info1Keys, fontKeys and labelNameList
                // are indexed by the same position and must hold at least ids.size entries.
                for (index in ids.indices) {
                    // A missing key serializes to "null", so labelInfo is null and its coordinates
                    // fall back to 0 with the label shown as disabled.
                    val labelInfo = TPGson.fromJson(
                        TPGson.toJson(map?.get(infoKeys[index])),
                        OSDLabelCoorInfo::class.java
                    )
                    val labelInfo1 = TPGson.fromJson(
                        TPGson.toJson(map?.get(info1Keys[index])),
                        OSDLabelCoorInfo::class.java
                    )
                    val tempTimeLabelInfo = TPGson.fromJson(
                        TPGson.toJson(map?.get(fontKeys[index])),
                        OSDFontBean::class.java
                    )
                    val tempOSDLabelList = ArrayList<String>()
                    val tempCoorList = ArrayList<VideoOSDLabelInfo>()
                    tempOSDLabelInfo?.forEach {
                        val labelKeys = it.keys
                        labelKeys.forEach { label ->
                            if (label.equals(labelNameList[index], true)) {
                                it[label]?.let { labelInfo ->
                                    val labelStr = labelInfo.text?.decodeToUTF8() ?: ""
                                    tempOSDLabelList.add(labelStr)
                                    tempCoorList.add(
                                        VideoOSDLabelInfo(
                                            labelInfo.xCoor ?: 0,
                                            labelInfo.yCoor ?: 0,
                                            labelInfo.enabled == "on"
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // A default font bean keeps nvrOSDLabelBeanList the same length and order as
                    // deviceVideoOSDInfoList when a channel has no font entry.
                    nvrOSDLabelBeanList.add(tempTimeLabelInfo ?: OSDFontBean())
                    val osdInfoBean = DeviceVideoOSDInfo(
                        relayGetChannelIndex(tempTimeLabelInfo?.display),
                        VideoOSDLabelInfo(
                            labelInfo?.xCoor ?: 0, labelInfo?.yCoor ?: 0,
                            labelInfo?.enabled == "on"
                        ),
                        VideoOSDLabelInfo(
                            labelInfo1?.xCoor ?: 0, labelInfo1?.yCoor ?: 0,
                            labelInfo1?.enabled == "on"
                        ),
                        labelStrList = tempOSDLabelList,
                        customLabelInfoList = tempCoorList,
                        fontSize = relayGetChannelNumber(
                            tempTimeLabelInfo?.size ?: ""
                        )
                    )
                    deviceVideoOSDInfoList.add(osdInfoBean)
                }
                // Both lists are replaced together and are indexed by the same channel position.
                SettingManagerContext.setVideoOsdInfoList(deviceVideoOSDInfoList)
                SettingManagerContext.setOsdFontBeans(nvrOSDLabelBeanList)
            }
            callback.onResponse(response)
        }
        override fun onLoading() {
            callback.onLoading()
        }
    }

    private suspend fun imageSwitchStateCoroutine(
        nvrChannelIdList: List<Int>, cloudDeviceID: String,
        channelID: Int, mirror: Ref.BooleanRef, deviceForSetting: DeviceForSetting, reverse: Ref.BooleanRef,
        code: Ref.IntRef, tpCallBack: OperationCallback
    ) {
        // The supervisor scope lets a failing child of the loop job not cancel its siblings; the
        // refs hold whatever results were written before completion.
        supervisorScope {
            imageSwitchStateLoop(nvrChannelIdList, cloudDeviceID, channelID, mirror, deviceForSetting, reverse, code)
        }
        // Report the collected result on the main thread
        withContext(Dispatchers.Main) {
            // mirror, reverse and code are read only after the supervisor scope returns, so all
            // child work has finished.
            tpCallBack.onResult(code.element, mirror.element, reverse.element)
        }
    }

    private suspend fun chmDeviceInfoSetCoroutine(
        chmIndex: Int,
        chmType: String,
        chmId: Int,
        macAddress: String?,
        ipAddress: String?,
        netmask: String?,
        gateway: String?,
        chmName: String,
        cloudDeviceID: String,
        channelID: Int,
        callback: DevResponseCallback
    ) {
        // The index is sent one-based while chmIndex stays zero-based for the local store; for
        // example chmIndex 0 is sent as "1".
        val chmSetDeviceInfo = ChmSetDeviceInfo(
            (chmIndex + 1).toString(),
            chmType.encodeFromUTF8(),
            chmId.toString(),
            macAddress,
            ipAddress,
            netmask,
            gateway,
            chmName.encodeFromUTF8(),
        )

        val chmInfoSet = ChmInfoSet(chmSetDeviceInfo)
        val chmDeviceInfoSet = ChmDeviceInfoSet(chmInfoSet)
        val result = TPDeviceInfoStorageContext.sendRequest(
            cloudDeviceID, -1, channelID,
            chmDeviceInfoSet, false, false
        )
        // The cached network info is changed only after the device accepts the set, so a failure
        // keeps the old values.
        if (result.error == 0) {
            SettingManagerContext.setChmDeviceInfo(
                    cloudDeviceID, channelID, chmIndex, ipAddress, netmask, gateway
            )
        }
        // The result is delivered on the main thread whether the request succeeded or not.
        withContext(Dispatchers.Main) {
            callback.onResponse(result)
        }
    }

    internal suspend fun wlanHost2gSsidResultCoroutine(callback: DevResponseCallback, response: DevResponse) {
        callback.onResponse(response)
    }


    suspend fun devReqGetNVRLinkChnToDevStatus(deviceId: String, channelId: Int, deviceChannelId: Int, callback: DevResponseCallback) {
        MethodTrace.enter(89871)
        //处理osd中通道标签数据的request
        val bean = OSDInfoGet(CommonGetBean(table = mutableListOf("label_info")))
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, deviceChannelId, bean, false)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(89863)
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
            MethodTrace.exit(89863)
        }
        MethodTrace.exit(89871)
    }

    class WifiRoamingCallback(private val callback: (error: Int, pyEnable: Boolean) -> Unit) : DevResponseCallback {

        override fun onLoading() {

        }

        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(90216)
            var pyEnable = false
            if (response.error == 0) {
                val resWifiBean = TPGson.fromJson(response.data, WifiResBean::class.java)
                if (resWifiBean != null) {
                    pyEnable = resWifiBean.wlan?.wifiRoaming?.isEnabled() ?: false
                }
                // The store is only written on success; on failure the callback still gets false
                // without touching it.
                SettingManagerContext.setPtzTourRunning(pyEnable)
            }
            callback(response.error, pyEnable)
            MethodTrace.exit(90216)
        }
    }

    class RequestCallbackAdapter(private val callback: ResultCallback<String>) : Function0<Unit> {
        override fun invoke() {
            MethodTrace.enter(90605)
            notifyRequest()
            MethodTrace.exit(90605)
        }

        fun notifyRequest() {
            MethodTrace.enter(90603)
            callback.onRequest()
            MethodTrace.exit(90603)
        }

    }

    fun devReqSetVideoInfo(channelList: IntArray, scope: CoroutineScope, deviceId: String, channelId: Int, bean: DeviceVideoInfoBean?, childId: Int, callback: DevResponseCallback) {
        MethodTrace.enter(90935)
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
            MethodTrace.enter(90931)
            callback.onResponse(response)
            MethodTrace.exit(90931)
        }
        MethodTrace.exit(90935)
    }

    suspend fun reqGetUpdateStatus(deviceId: String, channelId: Int, deviceChannelId: Int, countDownCount: IntRef, callback: DevResponseCallback) {
        MethodTrace.enter(91674)
        // The first poll is delayed by one second, and each later poll waits one second after the
        // previous reply.
        delay(1000)
        while (true) {
            val bean = ChmDo(ChmBean(null, null, null, HashMap()))
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, deviceChannelId, bean)

            if (response.error == 0) {
                // A success resets the shared failure budget to 10, so only 10 consecutive failed
                // polls end the loop; failures spread between successes never do.
                countDownCount.element = 10
                val resDataBean = TPGson.fromJson(response.data, ChmUpdateStatusBean::class.java)
                SettingManagerContext.setChmUpdateStatus(resDataBean)

                withContext(Dispatchers.Main) {
                    MethodTrace.enter(91658)
                    callback.onResponse(response)
                    MethodTrace.exit(91658)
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
                        MethodTrace.enter(91666)
                        callback.onResponse(response)
                        MethodTrace.exit(91666)
                    }
                    break
                }
            }
            delay(1000)
        }
        MethodTrace.exit(91674)
    }

    class NvrDetectCallbackStub : NVRDetectCallback {

        override fun onRequest() {}

        override fun onDetectItemFinish(result: Int, type: Int, channelId: Long) {}
    }


    private class ErrorResponseHandler2(val callback: ResponseCallback) : Function1<Throwable, kotlin.Unit> {
        override fun invoke(throwable: Throwable): kotlin.Unit {
            MethodTrace.enter(91688)
            // Any thrown error is reported to the callback as a response with error -1.
            callback.onResponse(DevResponse(-1))
            MethodTrace.exit(91688)

            return kotlin.Unit
        }
    }

    private class DetectCallbackForwarder : NVRDetectCallback {
        override fun onRequest() {

        }

        override fun onDetectItemFinish(type: Int, countdown: Int, id: Long) {
            MethodTrace.enter(91000)
            // The countdown is stored before forwarding, so a forwarded listener reading
            // SettingManagerContext gets the new value.
            SettingManagerContext.setAlarmCountdown(countdown)
            // Forwarding is skipped while no listener is registered.
            nvrDetectCallback?.onDetectItemFinish(type, countdown, id)
            MethodTrace.exit(91000)
        }

    }

    private var nvrDetectCallback: NVRDetectCallback? = null

    private suspend fun loadSettingsCoroutine(proxy: LoadDevSettingCallbackProxy, jni: CancelableRequestJni) {
        MethodTrace.enter(90301)
        TPLog.d("LoadSettings", "reqLoadSettingInfo")
        TPDeviceInfoStorageContext.loadDevSettingInfo(proxy, jni)
        MethodTrace.exit(90301)
    }

    /**
     * 设置人脸比对分组的告警配置，成功后同步本地缓存
     */
    private suspend fun CoroutineScope.setFaceComparisonGroupConfig(channelId: Int, msgPushEnable: Boolean, soundAlarmEnable: Boolean, lightAlarmEnable: Boolean, whiteMode: Boolean, deviceId: String, listId: Int, callback: ResponseCallback) {
        MethodTrace.enter(90652)
        val faceGroupResultAsync = async {
            FaceGroupConfigCoroutine(channelId, msgPushEnable, soundAlarmEnable, lightAlarmEnable, whiteMode, deviceId, listId)
        }
        val faceGroupResultContext = faceGroupResultAsync.await()
        // The cache is touched only when the device accepted the change (error 0), so a failed
        // request never leaves local flags out of step with the device.
        if (faceGroupResultContext.error == 0) {
            val faceComparisonConfigList =
                SettingManagerContext.getFaceComparisonConfigs()
            var boundFaceComparisonConfig: FaceComparisonConfigInfo? = null
            if (faceComparisonConfigList != null) {
                for (faceComparisonConfig in faceComparisonConfigList) {
                    // Only the first cached config whose white-list mode matches is updated; an
                    // empty or null cache leaves nothing changed, and the remote result is still
                    // reported.
                    if (whiteMode == faceComparisonConfig.isWhiteMode) {
                        boundFaceComparisonConfig = faceComparisonConfig
                        break
                    }
                }
            }
            boundFaceComparisonConfig?.apply {
                this.isMsgPushEnable = msgPushEnable
                this.isSoundAlarmEnable = soundAlarmEnable
                this.isLightAlarmEnable = lightAlarmEnable
            }
        }
        // The callback runs on the main thread only after the local cache update above, so a
        // listener re-reading the cache sees the new flags; the await happens before either, so
        // any failure still reaches faceGroupResultCoroutine.
        withContext(Dispatchers.Main) {
            FaceGroupResultCoroutine(callback, faceGroupResultAsync)
        }
        MethodTrace.exit(90652)
    }

    /** The device's network type ("4g", "wifi" ...), read and cached; the callback gets the code and the type ("" on failure) on the main thread. */
    fun reqGetNetworkType(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int, String) -> Unit) {
        scope.launch(Dispatchers.IO) {
            getNetworkTypeCoroutine(deviceId, channelId, listType, NetworkTypeGet(CommonGetBean(name = mutableListOf("network_type"))), callback)
        }
    }

    private suspend fun getNetworkTypeCoroutine(deviceId: String, channelId: Int, listId: Int, networkTypeGet: NetworkTypeGet, callback: Function2<Int, String, Unit>) {
        MethodTrace.enter(89913)
        val response = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, listId, networkTypeGet)
        var resultNetworkType = ""
        val errorCode = response.error
        if (errorCode == 0) {
            val getNetworkResponse =  TPGson.fromJson(response.data, GetNetworkBean::class.java)
            val parsedNetworkType = getNetworkResponse?.network?.networkType?.type
            // A missing network node or type yields "", and an empty type is never written to the
            // cache, so an earlier cached value survives an incomplete reply.
            resultNetworkType = parsedNetworkType ?: ""
            if (resultNetworkType.isNotEmpty()) {
                SettingManagerContext.setNetworkType(deviceId, channelId, listId, resultNetworkType)
            }
        }
        withContext(Dispatchers.Main) {
            // The error code is passed through even on failure, paired with "" as the type.
            callback.invoke(errorCode, resultNetworkType)
        }
        MethodTrace.exit(89913)
    }

    private suspend fun getBasicInfoCoroutine(deviceId: String, channelId: Int, listId: Int, callback: Function1<Int, Unit>) {
        MethodTrace.enter(89595)
        // The fourth argument is true only for a non-negative listId.
        val loadResponse = relayLoadRecordState(deviceId, channelId, listId, (listId >= 0), false)
        withContext(Dispatchers.Main) {
            callback.invoke(loadResponse.error)
        }
        MethodTrace.exit(89595)
    }

    private suspend fun modifyComparisonTypeCoroutine(deviceId: String, channelId: Int, whiteMode: Boolean, callback: Function2<Int, String, Unit>) {
        MethodTrace.enter(89103)
        val reqJson = JSONObject().apply {
            put("deviceId", deviceId)
            put("channelId", channelId)
            // White-list mode maps to "0", any other mode to "1".
            put("activeComparisonType", if (whiteMode) "0" else "1")
        }
        val pairToErrorCode = TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/face/v1/", "modifyComparisonType", reqJson.toString(), "service.bizCloud")
        if (pairToErrorCode.first == 0) {
            // The cached status changes only on a zero error code; unlike the other calls here,
            // the callback is invoked on the current context, not switched to Dispatchers.Main.
            SettingManagerContext.getFaceComparisonStatus()?.isWhiteMode = whiteMode
        }
        callback.invoke(pairToErrorCode.first, TPNetworkContext.getErrorMessage(pairToErrorCode.first))
        MethodTrace.exit(89103)
    }


    // DeviceSettingApi2: device lookups hand on to the device store's DevInfoServiceForSetting

    private val devInfoService: DevInfoServiceForSetting
        get() = ARouter.getInstance().build("/DevInfoManager/DevInfoForSetting").navigation() as DevInfoServiceForSetting

    /** Jobs of the requests that took a taskName, by that name, as the other setting managers keep them. */
    private val jobsByTag = mutableMapOf<String, MutableList<kotlinx.coroutines.Job>>()

    /** Cancels the jobs of the named requests (a page hands its names over when it goes away). */
    override fun onEventNames(nameList: List<String>?) {
        nameList?.forEach { name ->
            jobsByTag[name]?.forEach { it.cancel() }
        }
    }

    override fun findDeviceSetting(deviceId: String, listType: Int): DeviceForSetting? =
        devInfoService.getDeviceForSetting(deviceId, -1, listType)

    override fun getDeviceSettingByName(deviceId: String, channelId: Int, listType: Int): DeviceForSetting =
        checkNotNull(devInfoService.getDeviceForSetting(deviceId, channelId, listType))

    override fun getDeviceSetting(deviceIdInLocal: Long, listType: Int): DeviceForSetting =
        checkNotNull(devInfoService.getDeviceForSettingById(deviceIdInLocal, -1, listType))

    override fun findDeviceForSetting(deviceIdInLocal: Long, channelId: Int, listType: Int): DeviceForSetting =
        checkNotNull(devInfoService.getDeviceForSettingById(deviceIdInLocal, channelId, listType))

    /** The device the setting context was set up for (SettingManagerContext.initDeviceSettings), else the store's blank one. */
    override fun getDeviceSettingForSelf(): DeviceForSetting? =
        if (SettingManagerContext.settingCloudDeviceId.isNotEmpty())
            devInfoService.getDeviceForSetting(SettingManagerContext.settingCloudDeviceId, SettingManagerContext.settingChannelId, SettingManagerContext.settingListType)
        else devInfoService.getCurrentDeviceForSetting()

    /**
     * A stream's video settings as the device sends them, in the form the settings screens read:
     * encode type 1 for H.264 and 2 for H.265 (VideoStreamInfoViewModel's options), smart codec
     * "on"/"off" as 1/0, a missing number as 0.
     */
    private fun relayConvertVideoInfo(info: VideoInfo): DeviceVideoInfoBean = DeviceVideoInfoBean(
        if (info.encodeType == VIDEO_CODEC_H265_STR) 2 else 1,
        info.resolution ?: "",
        info.bitrateType ?: "",
        info.quality ?: 0,
        info.frameRate ?: 0,
        info.bitrate ?: 0,
        when (info.smartCodec) {
            "on" -> 1
            "off" -> 0
            else -> info.smartCodec?.toIntOrNull()
        },
        info.digitalQuality ?: 0,
        info.storageSpace ?: 0,
        info.storageSpaceMin ?: 0
    )

    /** A storage load's disks kept as the device's disk list (SettingManagerContext.getStorageInfos); a hard disk device's are hard disks. */
    fun updateStorageInfoById(deviceId: String, channelId: Int, listType: Int, disks: List<Map<String, HardDiskInfo>>?) {
        SettingManagerContext.updateStorageInfos(disks, findDeviceSetting(deviceId, listType)?.isSupportHardDiskManager() == true)
    }

    /** Writes one step of the firmware upgrade flow to the log (the flow names it clearCache). */
    fun clearCache(message: String) {
        TPLog.d("DevUpgrade", message)
    }

    /** The channel update status that the update-status poll (reqGetUpdateStatus) last read. */
    fun getChmUpdateStatus(): ChmUpdateStatusBean? = SettingManagerContext.getChmUpdateStatus()

    override fun getCurrentDeviceId(): String = getDeviceSettingForSelf()?.cloudDeviceID ?: ""

    override fun updateChannelInfo(deviceId: String, name: String, channelId: Int, listType: Int, taskName: String) {
        devInfoService.updateDevInfo(deviceId, channelId, name)
    }

    // NVR detection results reach the one registered listener through DetectCallbackForwarder

    override fun registerNvrCallback(callback: NVRDetectCallback) {
        nvrDetectCallback = callback
    }

    override fun unregisterNvrCallback(callback: NVRDetectCallback) {
        if (nvrDetectCallback === callback) {
            nvrDetectCallback = null
        }
    }

    // What the device last sent, as the requests above keep it in SettingManagerContext

    override fun getVideoInfo(channelId: Int): DeviceVideoInfoBean? = SettingManagerContext.getVideoInfo(channelId)

    override fun getVideoCapability(channelId: Int): DeviceVideoCapabilityBean? =
        SettingManagerContext.getVideoCapability(channelId)

    override fun getOsdInfoList(): ArrayList<DeviceVideoOSDInfo> = SettingManagerContext.getVideoOsdInfoList() ?: ArrayList()

    override fun getVideoOsdInfo(): DeviceVideoOSDInfo = SettingManagerContext.videoOsdInfo ?: DeviceVideoOSDInfo()

    override fun getVideoOsdLabelInfo(): VideoOSDLabelInfo = SettingManagerContext.getVideoOsdLabelInfo() ?: VideoOSDLabelInfo()

    override fun getVideoOsdCapability(): DeviceVideoOSDCapability =
        SettingManagerContext.getVideoOsdCapability() ?: DeviceVideoOSDCapability()

    override fun getClientConnectionList(deviceId: String, listType: Int): ArrayList<DeviceClientConnectionBean> =
        ArrayList(SettingManagerContext.getClientConnections())

    // Requests whose bodies stand in this object or beside it

    override fun setVideoInfo(
        scope: CoroutineScope,
        deviceId: String,
        listType: Int,
        channelIds: IntArray,
        videoInfo: DeviceVideoInfoBean,
        streamType: Int,
        callback: ResponseCallback
    ) {
        scope.launch(Dispatchers.IO) {
            devReqSetVideoInfo(channelIds, scope, deviceId, listType, videoInfo, streamType, callback)
        }
    }

    override fun setAlarmChannelList(
        scope: CoroutineScope,
        deviceId: String,
        channelIds: List<Int>,
        listType: Int,
        callback: OperationCallback
    ) {
        callback.onLoading()
        val device = findDeviceSetting(deviceId, listType) ?: return
        scope.launch(Dispatchers.IO) {
            imageSwitchStateCoroutine(
                channelIds, deviceId, listType, Ref.BooleanRef(), device, Ref.BooleanRef(), Ref.IntRef(), callback
            )
        }
    }

    override fun setPassengerFlowRule(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        flow: PassengerFlow,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            passengerFlowSettingCoroutine(deviceId, channelId, listType, flow, callback)
        }
    }

    /**
     * The record plans' job is SettingMsgDetectionImp.setRecordPlans (the plan sent in the low power set); the
     * plans are kept as the current ones once the device takes them, and the callback gets the error code.
     */
    override fun setRecordPlans(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        plans: ArrayList<RecordPlanBean>,
        callback: (Int) -> Unit
    ) = SettingMsgDetectionImp.setRecordPlans(scope, deviceId, channelId, listType, plans,
        RecordPlanSaveResponseListener(object : DevResponseCallback {
            override fun onLoading() {}
            override fun onResponse(response: DevResponse) = callback(response.error)
        }, plans))

    // Relay loaders: the device requests behind the video, OSD and record jobs above. The stream
    // sections are named "main"/"minor"/"third" (an NVR's "chn<n>_<stream>"), after the "chn<n>_"
    // keys the OSD answers use.

    private val streamNames = listOf("main", "minor", "third")

    private fun streamName(streamType: Int): String = streamNames.getOrElse(streamType) { streamNames[0] }

    private fun nvrStreamName(channelId: Int, streamType: Int): String = "chn${channelId + 1}_${streamName(streamType)}"

    private fun relayConvertCapability(info: VideoCapabilityInfoBean): DeviceVideoCapabilityBean = DeviceVideoCapabilityBean(
        info.encodeTypes.orEmpty().map { if (it == VIDEO_CODEC_H265_STR) 2 else 1 }.toIntArray(),
        ArrayList(info.resolutions.orEmpty()),
        ArrayList(info.bitrateTypes.orEmpty()),
        info.qualitys.orEmpty().toIntArray(),
        info.frameRates.orEmpty().toIntArray(),
        info.bitrates.orEmpty().toLongArray(),
        false,
        info.digitalQualityRange.orEmpty().toIntArray()
    )

    /** A stream's settings in the form the device takes them (the inverse of relayConvertVideoInfo). */
    private fun relayConvertToChm(bean: DeviceVideoInfoBean): ChmMain = ChmMain(
        resolution = bean.resolutionStr,
        bitrateType = bean.bitrateTypeStr,
        frameRate = bean.frameRate.toString(),
        quality = bean.quality.toString(),
        bitrate = bean.bitrate.toString(),
        smartCodec = bean.smartCodec?.let { if (it == 1) "on" else "off" },
        encodeType = if (bean.encodeType == 2) VIDEO_CODEC_H265_STR else VIDEO_CODEC_H264_STR,
        digitalQuality = bean.digitalQuality.toString()
    )

    private fun keepVideoInfo(streamType: Int, info: DeviceVideoInfoBean) {
        when (streamType) {
            0 -> SettingManagerContext.setMainVideoInfo(info)
            1 -> SettingManagerContext.setSubVideoInfo(info)
            else -> SettingManagerContext.setThirdVideoInfo(info)
        }
    }

    private fun relayLoadIpcCapability(devID: String, listType: Int, channelId: Int, get: CommonGetBean): DevResponse {
        val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, listType, VideoCapabilityGet(get))
        if (response.error == 0) {
            val capabilities = TPGson.fromJson(response.data, VideoCapabilityResponseBean::class.java)?.videoCapability
            capabilities?.get(streamNames[0])?.let { SettingManagerContext.setVideoCapability(relayConvertCapability(it)) }
            capabilities?.get(streamNames[1])?.let { SettingManagerContext.setSubVideoCapability(relayConvertCapability(it)) }
        }
        return response
    }

    /** An IPC's main and minor stream capability, asked for by name. */
    private fun relayLoadStorageInfo(scope: CoroutineScope, devID: String, listType: Int, channelId: Int): DevResponse =
        relayLoadIpcCapability(devID, listType, channelId, CommonGetBean(name = streamNames.take(2).toMutableList()))

    /** The same capability asked for by table, for a device that refused the request by name. */
    private fun relayLoadRecordPlan(scope: CoroutineScope, devID: String, listType: Int, channelId: Int): DevResponse =
        relayLoadIpcCapability(devID, listType, channelId, CommonGetBean(table = streamNames.take(2).toMutableList()))

    /** An IPC's main and minor stream settings, kept as the settings screens read them. */
    private fun relayLoadMotionPlan(scope: CoroutineScope, devID: String, listType: Int, channelId: Int): DevResponse {
        val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, listType, VideoGet(CommonGetBean(name = streamNames.take(2).toMutableList())))
        if (response.error == 0) {
            TPGson.fromJson(response.data, VideoInfoResponseBean::class.java)?.video?.let { video ->
                video[streamNames[0]]?.let { keepVideoInfo(0, relayConvertVideoInfo(it)) }
                video[streamNames[1]]?.let { keepVideoInfo(1, relayConvertVideoInfo(it)) }
            }
        }
        return response
    }

    /** An NVR's stream capability for the given channels; the channels' capabilities are joined into one. */
    private fun relayLoadChannelOptions(scope: CoroutineScope, devID: String, listType: Int, channels: IntArray, streamType: Int): DevResponse {
        val names = channels.map { nvrStreamName(it, streamType) }
        val response = TPDeviceInfoStorageContext.sendRequest(devID, -1, listType, VideoCapabilityGet(CommonGetBean(name = names.toMutableList())), true)
        if (response.error == 0) {
            val capabilities = TPGson.fromJson(response.data, VideoCapabilityResponseBean::class.java)?.videoCapability
            names.mapNotNull { capabilities?.get(it) }.map { relayConvertCapability(it) }.forEach { capability ->
                if (streamType == 0) {
                    SettingManagerContext.setVideoCapability(SettingManagerContext.getVideoCapability()?.unionBean(capability) ?: capability)
                } else {
                    SettingManagerContext.setSubVideoCapability(SettingManagerContext.getSubVideoCapability()?.unionBean(capability) ?: capability)
                }
            }
        }
        return response
    }

    /** An NVR's stream settings for the given channels; the first channel's answer is kept. */
    private fun relayLoadChannelSelection(scope: CoroutineScope, devID: String, listType: Int, channels: IntArray, streamType: Int): DevResponse {
        val names = channels.map { nvrStreamName(it, streamType) }
        val response = TPDeviceInfoStorageContext.sendRequest(devID, -1, listType, VideoGet(CommonGetBean(name = names.toMutableList())), true)
        if (response.error == 0) {
            val video = TPGson.fromJson(response.data, VideoInfoResponseBean::class.java)?.video
            names.firstNotNullOfOrNull { video?.get(it) }?.let { keepVideoInfo(streamType, relayConvertVideoInfo(it)) }
        }
        return response
    }

    /** Sets one channel's stream; what the device accepted is kept. */
    private fun relayLoadVideoInfo(scope: CoroutineScope, deviceId: String, listType: Int, channelId: Int, bean: DeviceVideoInfoBean?, streamType: Int): DevResponse {
        val info = bean ?: DeviceVideoInfoBean()
        val isNVR = findDeviceSetting(deviceId, listType)?.isNVR == true
        val name = if (isNVR) nvrStreamName(channelId, streamType) else streamName(streamType)
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, if (isNVR) -1 else channelId, listType, VideoStreamInfoSet(mapOf(name to relayConvertToChm(info))), isNVR)
        if (response.error == 0) {
            keepVideoInfo(streamType, info)
        }
        return response
    }

    /** Sets the same stream settings on several NVR channels in one request. */
    private fun relayLoadVideoConfig(deviceId: String, channel: Int, channelList: IntArray, bean: DeviceVideoInfoBean?, confId: Int): DevResponse {
        val info = bean ?: DeviceVideoInfoBean()
        val sections = channelList.associate { nvrStreamName(it, confId) to relayConvertToChm(info) }
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, channel, VideoStreamInfoSet(sections), true)
        if (response.error == 0) {
            keepVideoInfo(confId, info)
        }
        return response
    }

    /** A channel's record plan ("record_plan", the section RecordPlanSet writes). */
    private fun relayLoadRecordState(deviceId: String, channelId: Int, listId: Int, useChnId: Boolean, ignoreOffline: Boolean): DevResponse {
        val request = mapOf("method" to "get", "record_plan" to CommonGetBean(name = mutableListOf("chn${if (useChnId) channelId.plusOneClamped() else 1}_channel")))
        return TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listId, request)
    }

    /**
     * A channel's record plan and its switch (record_plan chn<n>_channel), answered on the main thread; RecordPlanCallback keeps them
     * under (listType, channel), the order the SD card screens read and write them (fetchRecordPlans/setRecordPlansWithSync).
     */
    fun queryChannelRecord(deviceId: String, channelId: Int, listType: Int, callback: app.callback.RequestCallback<Boolean>) {
        val key = "chn${channelId.coerceAtLeast(0) + 1}_channel"
        val handler = RecordPlanCallback(callback, key, deviceId, listType, channelId)
        handler.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
                mapOf("method" to "get", "record_plan" to CommonGetBean(name = mutableListOf(key))))
            withContext(Dispatchers.Main) { handler.onResponse(response) }
        }
    }

    /** The disks' status (harddisk_manage hd_info, which SettingManagerContext.fetchStorageInfos reads); the error answered on the main thread. */
    override fun requestSdcardStatus(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: SimpleCallback) =
        requestStorageInfo(scope, deviceId, channelId, listType, object : ResponseCallback {
            override fun onLoading() = callback.onLoading()
            override fun onResponse(response: DevResponse) = callback.onFinish(response.error)
        })

    override fun requestStorageInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, HardDiskManagerInfoGet(HardDiskManage(name = listOf("hd_info"))))
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    override fun reqLoadStorageInfos(scope: CoroutineScope, deviceId: String, listType: Int, callback: SimpleCallback) =
        requestSdcardStatus(scope, deviceId, -1, listType, callback)

    override fun reqSetStorageLoopStatus(scope: CoroutineScope, deviceId: String, channelId: Int, enabled: Boolean, listType: Int, callback: ResponseCallback) {
        val onOff = if (enabled) "on" else "off"
        val loop = if (findDeviceSetting(deviceId, listType)?.isSupportSdQuota() == true) Loop(videoLoop = onOff) else Loop(loop = onOff)
        setStorageLoop(scope, deviceId, channelId, listType, loop, callback)
    }

    /** The storage's picture loop switch (a device with SD quota) set on the device. */
    fun setSdQuotaPicture(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enabled: Boolean, callback: ResponseCallback) =
        setStorageLoop(scope, deviceId, channelId, listType, Loop(pictureLoop = if (enabled) "on" else "off"), callback)

    /** harddisk_manage's harddisk section (the loop switches) set; answered on the main thread. */
    private fun setStorageLoop(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, loop: Loop, callback: ResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, StorageManageSet(HardDiskManage(hardDisk = loop)))
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    override fun requestExtraLongStorageInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) { ExtraLongStorageLoader(deviceId, channelId, listType, callback) }
    }

    override fun setExtraLongStorageInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enabled: Boolean, type: Int?, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) { DevReqSetExtraLongStorageCoroutine(enabled, type, deviceId, channelId, listType, callback) }
    }

    /** The OSD display mode as the device names it by number ("0", "1", ...). */
    fun relayGetChannelIndex(display: String?): Int = display?.toIntOrNull() ?: 0

    /** The OSD font size as a number; a size the device names otherwise counts as 0. */
    fun relayGetChannelNumber(size: String): Int = size.toIntOrNull() ?: 0

    fun relayCountChannels(displayModes: List<String>?): IntArray =
        displayModes.orEmpty().map { relayGetChannelIndex(it) }.toIntArray()

    // DeviceSettingApi2 members paired with a job in this object or beside it

    private fun track(taskName: String, job: Job): Job {
        jobsByTag.getOrPut(taskName) { mutableListOf() }.add(job)
        return job
    }

    override fun reqLoadVideoCapability(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback) {
        scope.launch(Dispatchers.IO) {
            videoCapabilityRequestTask(intArrayOf(channelId), deviceId, listType, scope, callback)
        }
    }

    override fun reqLoadVideoInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback) {
        scope.launch(Dispatchers.IO) {
            val response = relayLoadMotionPlan(scope, deviceId, listType, channelId)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    override fun reqLoadOsdInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback) {
        scope.launch(Dispatchers.IO) {
            devReqGetNVRLinkChnToDevStatus(deviceId, channelId, listType, callback)
        }
    }

    override fun reqLoadNetworkInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback) {
        scope.launch(Dispatchers.IO) {
            getNetworkTypeCoroutine(deviceId, channelId, listType, NetworkTypeGet(CommonGetBean(name = mutableListOf("network_type")))) { error, _ ->
                callback.onResponse(DevResponse(error))
            }
        }
    }

    /** The LTE manager's info data (its switches go into SettingManagerContext), for the SIM card screen. */
    fun reqGetDeviceStatus(scope: CoroutineScope, deviceId: String, channelId: Int, channelIndex: Int, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            FetchLteInfoCoroutine(deviceId, channelId, channelIndex, LteManagerGet(CommonGetBean(name = mutableListOf("info_data"))), callback).execute()
        }
    }

    /** Whether the device answers its 2.4 GHz Wi-Fi host settings (its Wi-Fi is there to fall back on), on the main thread. */
    fun reqGetWifiStatus(scope: CoroutineScope, deviceId: String, channelId: Int, channelIndex: Int, callback: (Int, Boolean) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelIndex,
                ReqWirelessGet(CommonGetBean(mutableListOf("wlan_host_2g"))), false)
            val hasWifi = response.error == 0 && TPGson.fromJson(response.data, WirelessGetRes::class.java)?.wirelessRes?.wlanHost2g != null
            withContext(Dispatchers.Main) { callback(response.error, hasWifi) }
        }
    }

    /**
     * The channel's image flip and rotation (its image switch section's flip_type and rotate_type: the type's name in the
     * type lists, any other index "off"), answered on the main thread.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setImageFlipRotate(scope: CoroutineScope, deviceIdInLocal: Long, listType: Int, changeType: Int, flipType: Int, rotateType: Int,
                           channelId: Int, callback: DevResponseCallback) {
        val res = com.jaltatia.tplibcomm.app.BaseApplication.app.resources
        fun typeName(list: Int, type: Int) = res.getStringArray(list).getOrNull(type) ?: "off"
        val bean = ImageSwitchBean(typeName(app.res.ArrayRes.imageFlipTypeStrList, flipType), typeName(app.res.ArrayRes.imageRotateTypeStrList, rotateType))
        val deviceId = findDeviceForSetting(deviceIdInLocal, channelId, listType).cloudDeviceID
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val key = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "switch")
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, ImageSwitchSet(mapOf(key to bean)))
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** The channel's target tracking settings (target_track's target_track_info section, under TargetTrackInfo's keys), answered on the main thread. */
    fun saveTargetTrackInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int,
                            info: com.jaltatia.tpdevicesettingimplmodule.bean.TargetTrackInfoBean, callback: DevResponseCallback) {
        fun onOff(value: Boolean) = if (value) "on" else "off"
        val bean = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackInfo(onOff(info.enabled), onOff(info.peopleEnabled),
            onOff(info.vehicleEnabled), onOff(info.soundEnabled), onOff(info.peopleZoomTrackEnable), info.backTime.toString(),
            info.trackTime.toString(), info.trackScale.toString(), onOff(info.nonVehicleEnabled), info.petTypeMap.toString(), onOff(info.petEnabled))
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val key = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, true, "target_track_info")
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackSet(mapOf(key to bean)))
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** Whether the tracked target's box is drawn (target_track's backend_frame_display_info box_display_enabled), its code on the main thread. */
    fun setTargetTrackDisplay(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enabled: Boolean, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val key = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "backend_frame_display_info")
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackSet(mapOf(key to mapOf("box_display_enabled" to if (enabled) "on" else "off"))))
            withContext(Dispatchers.Main) { callback(response.error) }
        }
    }

    /** The storage's video and picture quotas (harddisk_manage video/picture: ratio, data file size); the raw answer on the main thread. */
    fun getHardDiskInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: app.callback3.FinishCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val response = DeviceCoverManager.requestSdQuotaInfo(deviceId, channelId, listType,
                HardDiskManagerInfoGet(HardDiskManage(name = listOf("video", "picture"))))
            withContext(Dispatchers.Main) { callback.onFinish(response.error, response.data) }
        }
    }

    /** The picture's share of the storage quota in percent, the video taking the rest (harddisk_manage set), its code on the main thread. */
    fun setHardDiskQuota(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, pictureRatio: Int, callback: SimpleCallback) {
        val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerInfoSet(
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerQuotaSpaceInfo(
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerQuotaInfo((100 - pictureRatio).toString()),
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerQuotaInfo(pictureRatio.toString())))
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            withContext(Dispatchers.Main) { callback.onFinish(response.error) }
        }
    }

    /** The device's time zone (system sys timezone, sent encoded as getTimeZoneRequest reads it decoded), kept on success; its code on the main thread. */
    fun reqSetDeviceTimeZone(scope: CoroutineScope, timeZone: String, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevSetSystemInfoBean(
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevSysBean(
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevSysDetailBean(timezone = timeZone.encodeFromUTF8())))
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            if (response.error == 0) setTimeZone(deviceId, listType, timeZone)
            withContext(Dispatchers.Main) { callback(response.error) }
        }
    }

    /**
     * The wide dynamic range switch and gain of one image scene (mode 0..4: the common, shed day, shed night, auto day and
     * auto night sections whose infos SettingManagerContext keeps in that order), sent as an image common set; blocking.
     */
    fun setWideDynamic(deviceIdInLocal: Long, enable: Boolean, gain: Int, channelId: Int, listType: Int, mode: Int): DevResponse {
        val deviceId = findDeviceForSetting(deviceIdInLocal, channelId, listType).cloudDeviceID
        val section = listOf("common", "shedday", "shednight", "autoday", "autonight").getOrElse(mode) { "common" }
        val key = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, section)
        val bean = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonBean(wideDynamic = if (enable) "on" else "off", wdGain = gain)
        return TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonSet(hashMapOf(key to bean)))
    }

    /** The device's WAN addresses (network wan_status, FetchWanStatusCoroutine), answered on the main thread. */
    fun loadTaskStatus(scope: CoroutineScope, deviceIdInLocal: Long, listType: Int, callback: WanStatusCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) { FetchWanStatusCoroutine(deviceIdInLocal, listType, callback).execute() }
    }

    /** The device's WAN set to static addresses (wanStatusModifyCoroutine; the flag asks for the static type, the one it sends); run under tag. */
    @Suppress("UNUSED_PARAMETER")
    fun updateDeviceConfig(ip: String?, netmask: String?, gateway: String?, dns: String?, isStatic: Boolean, deviceIdInLocal: Long, listType: Int,
                           callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        track(tag, CoroutineScope(Dispatchers.IO).launch {
            wanStatusModifyCoroutine(deviceIdInLocal, listType, ip ?: "", netmask ?: "", gateway ?: "", dns ?: "", callback)
        })
    }

    /** A recorder channel's address and identity (chm device_info: name, port, uuid, ip, netmask, gateway, ciphertext) set through chmDeviceInfoSetCoroutine; run under tag. */
    fun addDeviceManually(deviceId: String, listType: Int, channelId: Int, alias: String?, port: Int, uuid: String?, ip: String, netmask: String,
                          gateway: String, ciphertext: String, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        track(tag, CoroutineScope(Dispatchers.IO).launch {
            chmDeviceInfoSetCoroutine(channelId, alias ?: "", port, uuid, ip, netmask, gateway, ciphertext, deviceId, listType, callback)
        })
    }

    /**
     * The device's own access point (wlan default_ap, as the device add sets it): the new key, SSID and channel, each left
     * out when null; the channel is kept in SettingManagerContext on success. Runs under tag, answered on the main thread.
     */
    fun devReqSetApPassword(deviceId: String, channelId: Int, listType: Int, password: String?, ssid: String?, channel: String?,
                            callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WlanPwdSet(com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WlanBean(
            defaultAp = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DefaultApInfoBean(password, ssid, channel)))
        app.async.RequestExecutor.executeSingleRequest(tag, { TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request) }, { response ->
            if (response.error == 0 && channel != null) SettingManagerContext.setApChannel(channel)
            callback.onResponse(response)
        }, { callback.onResponse(DevResponse(-1)) })
    }

    /**
     * A channel's visitor alarm config from the cloud (VisitAlarmConfigRequest2) as a face comparison status: the code,
     * and on success a FaceComparisonStatusBean read as FaceComparisonStatusHandler reads it (comparison type 0 = white list).
     */
    suspend fun getVisitAlarmConfig(deviceId: String, channelId: Int): Pair<Int, Any?> = withContext(Dispatchers.IO) {
        val (code, body) = VisitAlarmConfigRequest2(JSONObject().apply {
            put("deviceId", deviceId)
            put("channelId", channelId.coerceAtLeast(0))
        })
        if (code != 0) return@withContext Pair(code, null)
        val bean = TPGson.fromJson(body, com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingAlarmConfigResponseBean::class.java)
        Pair(0, com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean(bean?.isEnabled == "true", bean?.activeComparisonType == 0))
    }

    /**
     * The white or black list faces of the cloud's comparison (the visitor path when isVisitor), page by page from
     * startSequenceId; VisitorListComparisonHandler keeps them and asks for the next page until the last.
     */
    fun queryComparison(deviceId: String, channelId: Int, whiteMode: Boolean, startSequenceId: String, limit: Int,
                        isVisitor: Boolean, tag: String, callback: (Int, String) -> Unit) {
        val body = JSONObject().apply {
            put("deviceId", deviceId)
            put("channelId", channelId)
            put("comparisonType", if (whiteMode) "0" else "1")
            put("startSequenceId", startSequenceId)
            put("limit", limit)
        }
        app.async.RequestExecutor.executeSingleRequest(tag, { VisitorListCloudRequest(isVisitor, body)() },
            { VisitorListComparisonHandler(callback, deviceId, channelId, whiteMode, limit, isVisitor, tag, startSequenceId)(Pair(it.first, it.second ?: "")) },
            { callback(-1, it.message ?: "") })
    }

    /**
     * The device's face comparison status (face_comparison: on or off, white or black list mode, alarm source), kept
     * in SettingManagerContext on success, as SetFaceComparisonStatusJob and FaceComparisonAlarmSourceRequest set it.
     */
    suspend fun getFaceComparisonStatus(deviceId: String, channelId: Int, listType: Int): DevResponse = withContext(Dispatchers.IO) {
        val request = JSONObject().apply {
            put("method", "get")
            put("face_comparison", JSONObject().put("name", org.json.JSONArray().put("face_comparison")))
        }
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request.toString(), false)
        if (response.error == 0) {
            TPGson.fromJson(response.data, com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FaceComparisonStatusResponse::class.java)
                ?.faceComparison?.faceComparisonGroup?.let {
                    SettingManagerContext.setFaceComparisonStatus(com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean(
                        it.enabled == "on", it.mode == "white", it.alarmSource == "device"))
                }
        }
        response
    }

    /**
     * The white or black list face group's alarm flags on the device (face_group get under FaceGroupConfigCoroutine's keys),
     * kept in SettingManagerContext.faceComparisonConfigs for that mode; answered on the main thread.
     */
    fun loadDeviceSetting(deviceId: String, channelId: Int, listType: Int, whiteMode: Boolean, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val key = if (whiteMode) "group_info_white" else "group_info_black_0"
            val request = JSONObject().put("method", "get").put("face_group", JSONObject().put("name", org.json.JSONArray().put(key)))
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request.toString(), false)
            val info = if (response.error == 0) runCatching { JSONObject(response.data).optJSONObject("face_group")?.optJSONObject(key) }.getOrNull() else null
            if (info != null) {
                val configs = SettingManagerContext.faceComparisonConfigs ?: ArrayList<FaceComparisonConfigInfo>().also { SettingManagerContext.faceComparisonConfigs = it }
                configs.removeAll { it.isWhiteMode == whiteMode }
                configs.add(FaceComparisonConfigInfo(whiteMode, info.optString("msg_push_enabled") == "on",
                    info.optString("sound_alarm_enabled") == "on", info.optString("light_alarm_enabled") == "on"))
            }
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** The face comparison's alarm source, the device (its SD card) or the cloud (FaceComparisonAlarmSourceSetter), answered on the main thread. */
    fun refreshSettingAsync(deviceId: String, channelId: Int, listType: Int, alarmSourceFromDevice: Boolean, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            with(FaceComparisonAlarmSourceSetter(alarmSourceFromDevice, deviceId, channelId, listType, callback)) { invoke() }
        }
    }

    /** The face comparison status read again (getFaceComparisonStatus: on or off, mode, alarm source), its code on the main thread. */
    fun deleteDownloadList(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: SimpleCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val error = getFaceComparisonStatus(deviceId, channelId, listType).error
            withContext(Dispatchers.Main) { callback.onFinish(error) }
        }
    }

    /** The device's face comparison status (getFaceComparisonStatus), answered on the main thread. */
    fun loadDeviceInfo(deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch { FaceComparisonStatusContinuation(deviceId, channelId, listType, callback)() }
    }

    /** The cloud comparison's default group (white or black list) set to the given mode (modifyComparisonTypeCoroutine). */
    @Suppress("UNUSED_PARAMETER")
    suspend fun updateComparisonDefaultGroup(scope: CoroutineScope, deviceId: String, channelId: Int, streamId: Int, whiteMode: Boolean): DevResponse =
        withContext(Dispatchers.IO) {
            var error = 0
            modifyComparisonTypeCoroutine(deviceId, channelId, whiteMode) { code, _ -> error = code }
            DevResponse(error)
        }

    /** The cloud comparison set to the mode, then its faces fetched (CloudFaceComparisonModeGroupCoroutine). */
    fun requestDeviceInfo(deviceId: String, channelId: Int, listType: Int, whiteMode: Boolean, limit: Int, tag: String, callback: (Int, String) -> Unit) {
        track(tag, CoroutineScope(Dispatchers.IO).launch {
            CloudFaceComparisonModeGroupCoroutine(this, deviceId, channelId, listType, whiteMode, limit, tag, callback)
        })
    }

    /** Face comparison on or off with its white or black list mode, on the device (SetFaceComparisonStatusJob). */
    fun setFaceComparisonStatus(deviceId: String, channelId: Int, listType: Int, enable: Boolean, isWhiteMode: Boolean, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            SetFaceComparisonStatusJob(deviceId, channelId, listType, enable, isWhiteMode, callback).execute(this)
        }
    }

    /** The alarm flags of the white or black list face group, on the device (setFaceComparisonGroupConfig). */
    fun refreshStatusWithFlags(deviceId: String, channelId: Int, listType: Int, whiteMode: Boolean, msgPushEnable: Boolean,
                               soundAlarmEnable: Boolean, lightAlarmEnable: Boolean, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            setFaceComparisonGroupConfig(channelId, msgPushEnable, soundAlarmEnable, lightAlarmEnable, whiteMode, deviceId, listType, callback)
        }
    }

    /** The cloud's face comparison mode (modifyComparisonTypeCoroutine), answered on the main thread. */
    fun launchFinishTask(scope: CoroutineScope, deviceId: String, channelId: Int, whiteMode: Boolean, tag: String, callback: (Int, String) -> Unit) {
        track(tag, scope.launch(Dispatchers.IO) {
            modifyComparisonTypeCoroutine(deviceId, channelId, whiteMode) { error, message ->
                scope.launch(Dispatchers.Main) { callback(error, message) }
            }
        })
    }

    override fun reqSetChannelToggle(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            smartDynamicLightSaver(enable, deviceId, channelId, listType, callback)
        }
    }

    override fun reqLoadRecordPlan(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            getBasicInfoCoroutine(deviceId, channelId, listType, callback)
        }
    }

    override fun loadDeviceSettings(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback,
        loadCallback: LoadDevSettingCallback,
        taskName: String
    ) {
        callback.onLoading()
        val scope = CoroutineScope(Dispatchers.Main)
        val proxy = LoadDevSettingCallbackProxy(scope, loadCallback)
        val request = TPDeviceInfoStorageContext.getLoadDevSettingRequest(deviceId, channelId, listType, proxy)
        if (request == null) {
            callback.onResponse(DevResponse(-1))
            return
        }
        getListenersByDevice().getOrPut(deviceId) { java.util.concurrent.CopyOnWriteArrayList() }.add(request)
        track(taskName, scope.launch(Dispatchers.IO) {
            loadSettingsCoroutine(proxy, request)
            ReleaseCancelableRequest(deviceId, request)()
            withContext(Dispatchers.Main) { callback.onResponse(DevResponse(0)) }
        })
    }

    override fun addRecordPlan(deviceId: String, channelId: Int, listType: Int, plan: PlanBean, callback: DevAddResultCallback<Unit>) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val response = broadcastAssistantPlanSaver(plan, deviceId, channelId, listType)
            withContext(Dispatchers.Main) {
                if (response.error == 0) callback.onSuccess(Unit) else callback.onError(response.error)
            }
        }
    }

    /** Keeps the time zone the device reported (GetTimeZoneRequest) in the device store. */
    override fun setTimeZone(deviceId: String, listType: Int, value: String) {
        TPDeviceInfoStorageContext.setTimeZoneInfo(deviceId, listType, value)
    }

    /** Whether the device's password was verified (true) or rejected (false) last. */
    override fun setDeviceEnabled(enabled: Boolean, deviceId: String) {
        SettingManagerContext.devicePasswordVerified[deviceId] = enabled
    }

    override fun detectNvr(deviceId: String, channelId: Int, listType: Int, callback: NVRDetectCallback) = unpaired("detectNvr")

    /**
     * The disk format that MainActivity, the storage screens and the NVR check run: harddisk_manage's
     * format_hd asks the device to format diskName; while it runs, get_format_status is read every
     * second and its percent handed to onErrorCode, until the device reports 100 or a result. A device
     * that cannot report the format status answers with the format request itself. A refused request
     * (negative error) ends the run at once.
     */
    override fun setDeviceCountry(scope: CoroutineScope, deviceId: String, channelId: Int, diskName: String, listType: Int, listener: DevResponseListener) {
        listener.onRequest()
        scope.launch(Dispatchers.IO) {
            var response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType,
                HardDiskManagerDo(HardDiskManage(formatHD = diskName)), false)
            if (response.error == 0 && findDeviceSetting(deviceId, listType)?.isSupportGetFormatStatus() != false) {
                response = pollFormatStatus(deviceId, channelId, diskName, listType, listener)
            }
            withContext(Dispatchers.Main) { listener.onResponse(response) }
        }
    }

    /**
     * The disks of a device (the NVR add's hard-disk format) formatted one after another, each as setDeviceCountry formats
     * one: format_hd, then its format status followed while the device can report it; the first failure ends the run,
     * whose last answer goes to the callback. Run under tag.
     */
    fun reqFormatDisks(deviceIdInLocal: Long, listType: Int, diskNames: ArrayList<String>, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        val device = getDeviceSetting(deviceIdInLocal, listType)
        val progressIgnored = object : DevResponseListener {
            override fun onResponse(response: DevResponse) {}
            override fun onErrorCode(errorCode: Int) {}
            override fun onRequest() {}
        }
        RequestExecutor.executeSingleRequest(tag, request = {
            var response = DevResponse(0)
            for (diskName in diskNames) {
                response = TPDeviceInfoStorageContext.sendRequest(device.devID, -1, listType,
                    HardDiskManagerDo(HardDiskManage(formatHD = diskName)), false)
                if (response.error == 0 && device.isSupportGetFormatStatus()) {
                    response = pollFormatStatus(device.devID, -1, diskName, listType, progressIgnored)
                }
                if (response.error != 0) break
            }
            response
        }, onSuccess = { callback.onResponse(it) })
    }

    /** The format status answer: harddisk_manage.format_status. */
    private class FormatStatusAnswer(@SerializedName("harddisk_manage") val hardDiskManage: FormatStatusSection? = null)
    private class FormatStatusSection(@SerializedName("format_status") val formatStatus: FormatStatusBean? = null)

    private suspend fun pollFormatStatus(deviceId: String, channelId: Int, diskName: String, listType: Int, listener: DevResponseListener): DevResponse {
        val request = HardDiskManagerInfoGet(HardDiskManage(getFormatStatus = GetFormatStatusBean(diskName)))
        while (true) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request, false)
            if (response.error != 0) return response
            val status = TPGson.fromJson(response.data, FormatStatusAnswer::class.java)?.hardDiskManage?.formatStatus
                ?: return DevResponse(-1)
            withContext(Dispatchers.Main) { formatStatusProgressTask(listener, status) }
            val result = status.result
            if (!result.isNullOrEmpty()) return DevResponse(result.toIntOrNull() ?: -1)
            if ((status.percent ?: 0) >= 100) return DevResponse(0)
            delay(1000)
        }
    }

    // The NVR diagnosis results, as SettingManagerContext keeps them

    override fun getNetworkStatus(): NetworkStatus = SettingManagerContext.nvrNetworkStatus

    override fun getIpConflictStatus(): IpConflictStatus = SettingManagerContext.nvrIpConflictStatus

    override fun getHardDiskUnformatStatus(): HardDiskUnformatStatus = SettingManagerContext.nvrHardDiskUnformatStatus

    override fun getChannelRecordStatus(): ChnRecordStatus = SettingManagerContext.nvrChannelRecordStatus

    override fun getFirmwareStatus(): FirmwareStatus = SettingManagerContext.nvrFirmwareStatus

    override fun setDeviceInfoFlag(deviceIdInLocal: Long, listType: Int, channelId: Int, isRepeater: Boolean, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        val devId = getDeviceSetting(deviceIdInLocal, listType).devID
        RequestExecutor.executeSingleRequest(tag, request = { DevResponse(TPDeviceInfoStorageContext.reqBasicInfo(devId, -1, listType)) },
            onSuccess = { callback.onResponse(it) })
    }

    // The upgrade reminders are kept in the app's preferences, by device, channel, version and kind.
    private fun upgradeRemindKey(kind: String, deviceIdInLocal: Long, channelId: Int, version: String?) =
        "${kind}_upgrade_remind_${deviceIdInLocal}_${channelId}_$version"

    override fun isFirmwareUpgradeRemind(deviceIdInLocal: Long, channelId: Int, version: String?): Boolean =
        SPUtils.getBoolean(BaseApplication.BASEINSTANCE, upgradeRemindKey("firmware", deviceIdInLocal, channelId, version), true)

    override fun setFirmwareUpgradeRemind(deviceIdInLocal: Long, channelId: Int, version: String?, remind: Boolean) =
        SPUtils.putBoolean(BaseApplication.BASEINSTANCE, upgradeRemindKey("firmware", deviceIdInLocal, channelId, version), remind)

    override fun isRepeaterFirmwareUpgradeRemind(deviceIdInLocal: Long, channelId: Int, version: String?): Boolean =
        SPUtils.getBoolean(BaseApplication.BASEINSTANCE, upgradeRemindKey("repeater", deviceIdInLocal, channelId, version), true)

    override fun setRepeaterFirmwareUpgradeRemind(deviceIdInLocal: Long, channelId: Int, version: String?, remind: Boolean) =
        SPUtils.putBoolean(BaseApplication.BASEINSTANCE, upgradeRemindKey("repeater", deviceIdInLocal, channelId, version), remind)

    override fun getChannelConnStatusList(): ArrayList<ChnConnStatus> = SettingManagerContext.nvrChannelConnStatus

    override fun getChannelNetworkStatusList(): ArrayList<ChnNetworkStatus> = SettingManagerContext.nvrChannelNetworkStatus

    override fun getChannelCodecStatusList(): ArrayList<ChnCodecStatus> = SettingManagerContext.nvrChannelCodecStatus

    override fun getChannelOsdStatusList(): ArrayList<ChnOSDStatus> = SettingManagerContext.nvrChannelOsdStatus

    override fun getChannelSecurityStatusList(): ArrayList<ChnSecurityStatus> = SettingManagerContext.nvrChannelSecurityStatus

    override fun getHardDiskStatusList(): ArrayList<HardDiskStatus> = SettingManagerContext.nvrHardDiskStatus

    override fun getHardDiskDisconnectStatusList(): ArrayList<HardDiskDisconnectStatus> = SettingManagerContext.nvrHardDiskDisconnectStatus

    /**
     * The members that answer with this are the interface's generic names whose job (request) the
     * tree does not name: most have no caller; the built callers of the rest ask for requests that
     * stand in no form here (the NVR check's start, items, stop and optimisations in
     * NVRDetectViewModel; setDeviceFlag's NVR channel image load; upgradeChannel's channel delete
     * after findDevicesBySetting; getChannelValue in DoorbellCallViewModel.startVoiceCall).
     * Calling one fails loudly rather than answering something made up.
     */
    private fun unpaired(member: String): Nothing =
        throw UnsupportedOperationException("DeviceSettingApi2.$member has no job paired yet")


    override fun setAutoUpgradeEnabled(deviceId: String, listType: Int, conflictStatus: Boolean, conflictStatusLan2: Boolean, listener: RequestStateListener): Unit = unpaired("setAutoUpgradeEnabled")

    override fun reqLoadChannelAbility(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit): Unit = unpaired("reqLoadChannelAbility")

    override fun checkDeviceProperty(deviceId: String, listType: Int, key: String): Boolean = unpaired("checkDeviceProperty")

    /**
     * The clients connected to the device now (client_info), each with the location of its IP; the list is kept in
     * SettingManagerContext's client connections, and the callback answers on the main thread.
     */
    override fun reqLoadDeviceDetail(deviceId: String, listType: Int, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch { GetClientConnectionInfosCoroutine(deviceId, listType, callback)() }
    }

    /**
     * The device's client list, read a page at a time until the client_num it reports; on a failure the stored list is
     * cleared, the callback answers and null is returned.
     */
    internal suspend fun relayLoadChannelInfo(deviceId: String, listType: Int, callback: DevResponseCallback): ArrayList<DeviceClientConnectionBean>? {
        val clients = ArrayList<DeviceClientConnectionBean>()
        do {
            val request = ClientInfoDo(ClientInfo(GetClientBean(clients.size, CLIENT_PAGE_SIZE)))
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, request)
            val page = if (response.error == 0) TPGson.fromJson(response.data, ClientInfos::class.java)?.clientInfo else null
            if (page == null) {
                withContext(Dispatchers.Main) { clientConnectInfoCoroutine(callback, if (response.error != 0) response else DevResponse(-1)) }
                return null
            }
            val entries = page.client.orEmpty().flatMap { it.values }
            entries.mapTo(clients) { DeviceClientConnectionBean(it.connectType?.toIntOrNull() ?: -1, it.ip.orEmpty(), it.model.orEmpty(), "") }
        } while (entries.isNotEmpty() && clients.size < (page.clientNum ?: 0))
        return clients
    }

    /**
     * The location of each client's IP, by IP, from the cloud; on a failure the list is kept without locations, the
     * callback answers with the cloud's error and null is returned.
     */
    internal suspend fun relayLoadVisitorList(clients: ArrayList<DeviceClientConnectionBean>, callback: DevResponseCallback): Map<String, String>? {
        if (clients.isEmpty()) return emptyMap()
        val result = TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "getIPInfo", CloudGetIPInfoBean(clients.mapTo(ArrayList()) { it.ip }))
        val infos = if (result.first == 0) TPGson.fromJson(result.second, CloudIPInfoListBean::class.java) else null
        if (infos == null) {
            withContext(Dispatchers.Main) { clientConnectLocation(clients, callback, (if (result.first != 0) result.first else -1) to "") }
            return null
        }
        return infos.ipInfoList.orEmpty().associate { it.ip to it.location }
    }

    private const val CLIENT_PAGE_SIZE = 10

    /** One multi-sensor linkage switched on or off: type 1 close-up, 2 stitching (value the linkage id), 8 the panoramic tracking. */
    override fun reqSetChannelParam(deviceId: String, channelId: Int, listType: Int, value: Int, enable: Boolean, type: Int, callback: DevResponseCallback) {
        callback.onLoading()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { SetMultiSensorLinkageEnabledCoroutine(scope, type, enable, value, deviceId, channelId, listType, callback)() }
    }

    override fun reqLoadDeviceInfoJob(deviceIdInLocal: Long, channelId: Int, listType: Int, refresh: Boolean, callback: DevResponseCallback): Job = unpaired("reqLoadDeviceInfoJob")

    override fun reqLoadChannelConfig(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback): Unit = unpaired("reqLoadChannelConfig")

    override fun reqLoadChannelInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback): Unit = unpaired("reqLoadChannelInfo")

    override fun reqSetChannelSwitch(deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback, taskName: String): Unit = unpaired("reqSetChannelSwitch")

    override fun sendDeviceRequestAsync(deviceId: String, listType: Int, callback: SimpleCallback, taskName: String): Unit = unpaired("sendDeviceRequestAsync")

    override fun reqLoadChannelStatus(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback): Unit = unpaired("reqLoadChannelStatus")

    override fun checkRecordPlanValid(deviceIdInLocal: Long, listType: Int, channelId: Int, ability: Int): Boolean =
        getDeviceSetting(deviceIdInLocal, listType).getChannelBeanByID(channelId)?.isSupportSpecificCapability(ability) ?: false

    override fun setSmartDynamicLight(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) { smartDynamicLightSaver(enable, deviceId, channelId, listType, callback) }
    }

    override fun setRecordPlanConfig(deviceId: String, listType: Int, listener: RequestStateListener): Unit = unpaired("setRecordPlanConfig")

    override fun reqLoadChannelDetail(deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback, taskName: String): Unit = unpaired("reqLoadChannelDetail")

    override fun reqLoadChannelsParam(scope: CoroutineScope, deviceId: String, channelIds: IntArray, listType: Int, type: Int, callback: DevResponseCallback): Unit = unpaired("reqLoadChannelsParam")

    override fun getRecordFileList(deviceId: String, listType: Int, startTime: Long, listener: RequestStateListener): Unit = unpaired("getRecordFileList")

    /** Keeps a fisheye channel's installation style (the style page's choice, here in listType's place) on the phone; answers it. */
    override fun getStorageFlag(context: Context, listType: Int, deviceIdInLocal: Long, channelId: Int): Int {
        SPUtils.putInt(context, "fish_eye_install_style_${deviceIdInLocal}_$channelId", listType)
        return listType
    }

    /**
     * Sets the timing reboot: the device's own ("timing_reboot"), or an NVR channel's under
     * "system_auto_reboot" as "chn<n>_reboot", the keys RebootSettingViewModel reads back; the
     * time goes URL-encoded, as the read decodes it.
     */
    override fun setRebootInfo(deviceId: String, rebootInfo: RebootInfoBean, channelId: Int, listType: Int, callback: DevResponseCallback) {
        val reboot = RebootBean(if (rebootInfo.isEnabled) "on" else "off", rebootInfo.day.toString(), URLEncoder.encode(rebootInfo.time, "UTF-8"))
        val request = if (channelId >= 0 && findDeviceSetting(deviceId, listType)?.isNVR == true) {
            DeviceRebootSet(systemAutoReboot = mapOf("chn${channelId + 1}_reboot" to reboot))
        } else {
            DeviceRebootSet(timingReboot = RebootInfo(reboot))
        }
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** Reads the timing reboot back under setRebootInfo's keys (an NVR channel's "chn<n>_reboot", else timing_reboot's reboot), answered on the main thread. */
    fun setDeviceTimeZone(deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback) {
        val request = if (channelId >= 0 && findDeviceSetting(deviceId, listType)?.isNVR == true) {
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceRebootGet(systemAutoReboot = CommonGetBean(mutableListOf("chn${channelId + 1}_reboot")))
        } else {
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceRebootGet(timingReboot = CommonGetBean(mutableListOf("reboot")))
        }
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    override fun removeDevice(deviceId: String, listType: Int): Unit = unpaired("removeDevice")

    /** The channel's video message switch and duration (video_message get, kept by VideoMsgEnableHandler), answered on the main thread. */
    fun removeDevice(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            VideoMsgEnableRequest(deviceId, channelId, listType,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessageGet(mapOf("name" to "video_message")), callback).execute()
        }
    }

    /** The channel's video message on or off (video_message set); kept as SettingManagerContext's audio-online flag, which the handler reads, on success. */
    fun setChannelCapability(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: ResponseCallback) {
        val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessageSet(
            mapOf("video_message" to com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessage(if (enable) "on" else "off")))
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            if (response.error == 0) SettingManagerContext.setAudioOnline(enable)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    override fun reqCheckChannelSupport(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: RequestCallback<Boolean>): Unit = unpaired("reqCheckChannelSupport")

    /** Adds lens mask plan index (LensMaskPlanViewModel.enablePlan) to the channel's schedule table. */
    override fun setLensMaskSchedule(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, index: Int, schedule: LensMaskScheduleInfoBean, callback: DevResponseCallback) {
        val table = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "lens_mask_schedule")
        SettingManagerContext.launchDevRequestDefaults(scope, deviceId, channelId, listType,
            LensMaskScheduleInfoAdd(LensMaskSheduleInfoAddBean(table, lensMaskPlanKey(index), schedule)), callback = callback)
    }

    /** The device's name of lens mask plan index: "lens_mask_schedule_" and the index (transTo reads the index back from the last character). */
    private fun lensMaskPlanKey(index: Int) = "lens_mask_schedule_$index"

    /** The channel's lens mask plans (the schedule table); LensMaskScheduleInfoBeanMap reads the answer. */
    override fun fetchPlans(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback) {
        val table = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "lens_mask_schedule")
        SettingManagerContext.launchDevRequestDefaults(scope, deviceId, channelId, listType,
            LensMaskScheduleInfoGet(mapOf("table" to table)), callback = callback)
    }

    /** The channel's lens mask info (its schedule switch); LensMaskScheduleSwitchStatus reads the answer. */
    override fun fetchSwitchStatus(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback) {
        val name = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "lens_mask_info")
        SettingManagerContext.launchDevRequestDefaults(scope, deviceId, channelId, listType,
            LensMaskScheduleSwitchStatusGet(mapOf("name" to name)), callback = callback)
    }

    /** Deletes lens mask plan index (the schedule screen's delete; the view model then drops it). */
    override fun setPlanIndex(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, index: Int, callback: DevResponseCallback) {
        SettingManagerContext.launchDevRequestDefaults(scope, deviceId, channelId, listType,
            LensMaskScheduleInfoDel(mapOf("name" to lensMaskPlanKey(index))), callback = callback)
    }

    /** The tester's channel firmware check (TesterIPCListActivity through devReqSetBoolStringTagged): reqCheckFirmwareUpgrade, in its order (list type, channel, sub-device flag). */
    override fun reqSetEnable(deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback, taskName: String) =
        reqCheckFirmwareUpgrade(deviceId, channelId, listType, enable, callback, taskName)

    /** The channel's lens mask schedule switch (lens_mask_info's schedule_enabled). */
    override fun reqSetChannelFlag(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback) {
        val name = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "lens_mask_info")
        SettingManagerContext.launchDevRequestDefaults(scope, deviceId, channelId, listType,
            LensMaskScheduleSet(mapOf(name to LensMaskScheduleStatus(if (enable) "on" else "off"))), callback = callback)
    }

    /** The face gallery's switches (VideoUploadSettingActivity's close through devReqSetBoolPair): setPelriNixStatus. */
    override fun reqSetBoolPair(deviceId: String, listType: Int, enable: Boolean, refresh: Boolean, callback: DevResponseCallback, taskName: String) =
        setPelriNixStatus(deviceId, listType, enable, refresh, callback, taskName)

    override fun reqModifyChannelInfo(deviceId: String, channelId: Int, listType: Int, name: String, value: String, extra: String, callback: DevResponseCallback, taskName: String): Unit = unpaired("reqModifyChannelInfo")

    override fun reqDeviceResponse(deviceIdInLocal: Long, refresh: Boolean, channelId: Int, listType: Int, type: Int, value: Int): DevResponse = unpaired("reqDeviceResponse")

    /**
     * The storage card status of the device or channel asked again (requestSdcardStatus, the same
     * form): the music page's card info, the refresh after a format, the display album's storage.
     */
    override fun setChannelTimeZone(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: SimpleCallback) =
        requestSdcardStatus(scope, deviceId, channelId, listType, callback)

    override fun sendDeviceRequest(deviceId: String, listType: Int, callback: SimpleCallback, taskName: String): Unit = unpaired("sendDeviceRequest")

    override fun reqSetDeviceEnable(scope: CoroutineScope, deviceId: String, enable: Boolean, channelId: Int, listType: Int, callback: DevResponseCallback): Unit = unpaired("reqSetDeviceEnable")

    override fun reqLoadDeviceConfig(deviceId: String, listType: Int, callback: DevResponseCallback, taskName: String): Unit = unpaired("reqLoadDeviceConfig")

    override fun reqSetChannelStatus(deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback): Unit = unpaired("reqSetChannelStatus")

    override fun reqSyncDevice(scope: CoroutineScope, deviceId: String, listType: Int): Unit = unpaired("reqSyncDevice")

    override fun reqLoadMultiChannelInfo(scope: CoroutineScope, deviceId: String, channelIds: List<Int>, listType: Int, callback: DevResponseCallback): Unit = unpaired("reqLoadMultiChannelInfo")

    override fun setDeviceConfig(deviceId: String, listType: Int, listener: RequestStateListener): Unit = unpaired("setDeviceConfig")

    /** The upgrade page's listener of a device's (or channel's) upgrade, told by setDeviceTime's run until queryDeviceWithProgress releases it. */
    override fun queryDeviceStatus(deviceIdInLocal: Long, channelId: Int, listener: SettingStateListener) {
        upgradeListeners["${deviceIdInLocal}_$channelId"] = listener
    }

    override fun reqSetDeviceParams(deviceId: String, listType: Int, key: String, value: String, type: String, content: String, enable: Boolean, callback: DevResponseCallback, taskName: String): Unit = unpaired("reqSetDeviceParams")

    override fun reqSetChannelMode(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, mode: Int, callback: DevResponseCallback): Unit = unpaired("reqSetChannelMode")

    override fun reqLoadChannelsStatus(scope: CoroutineScope, deviceId: String, listType: Int, channelIds: IntArray, callback: DevResponseCallback): Unit = unpaired("reqLoadChannelsStatus")

    /**
     * The connection to the device (the battery doorbell's, asked by its address before a reboot, reset or Wi-Fi
     * check); listType is the connection's mode. A non-negative connect code is success.
     */
    override fun setFaceDetectSensitivity(scope: CoroutineScope, listType: Int, deviceId: String, callback: DevAddResultCallback<Int>) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val result = TPDeviceInfoStorageContext.connect(deviceId, -1, listType)
            withContext(Dispatchers.Main) { if (result >= 0) callback.onSuccess(result) else callback.onError(result) }
        }
    }

    override fun setDeviceSettingsAsync(deviceId: String, channelId: Int, listType: Int, listener: RequestStateListener): Unit = unpaired("setDeviceSettingsAsync")

    override fun reqLoadDeviceState(scope: CoroutineScope, deviceId: String, listType: Int, callback: SimpleCallback): Unit = unpaired("reqLoadDeviceState")

    override fun reqSetDeviceOption(scope: CoroutineScope, deviceId: String, listType: Int, enable: Boolean, channelId: Int, callback: DevResponseCallback): Unit = unpaired("reqSetDeviceOption")

    override fun devReqUpgrade(deviceIdInLocal: Long, channelId: Int, listType: Int, firmwareId: String, force: Boolean): Unit = unpaired("devReqUpgrade")

    /**
     * A channel's lamp settings: sceneMap's image scenes (by lamp slot, 0 common .. 4 auto night) are set first, then the
     * channel's image switch (switch mode, schedule, enhance flags, the scene of each slot) and each slot's image section
     * are read back into LampSettingHelper's cache; callback gets the error code on the main thread.
     */
    fun updateSettingMap(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, sceneMap: Map<Int, String>?, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val switchName = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "switch")
            var error = 0
            if (!sceneMap.isNullOrEmpty()) {
                val scenes = ImageSwitch(imageSceneModeCommon = sceneMap[0], imageSceneModeShedDay = sceneMap[1],
                    imageSceneModeShedNight = sceneMap[2], imageSceneModeAutoDay = sceneMap[3], imageSceneModeAutoNight = sceneMap[4])
                error = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, listType, ImageSet(mapOf(switchName to scenes))).error
            }
            if (error == 0) error = loadLampSettings(deviceId, channelId, listType, switchName)
            withContext(Dispatchers.Main) { callback(error) }
        }
    }

    private fun loadLampSettings(deviceId: String, channelId: Int, listType: Int, switchName: String): Int {
        val switchResponse = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, listType,
            ImageComfigGet(CommonGetBean(mutableListOf(switchName))))
        if (switchResponse.error != 0) return switchResponse.error
        val switch = JSONObject(switchResponse.data ?: "{}").optJSONObject("image")?.optJSONObject(switchName)
            ?.let { TPGson.fromJson(it.toString(), ImageSwitchBean::class.java) } ?: return switchResponse.error
        LampSettingHelper.saveLampInfoFields(channelId,
            fullColorPeopleEnhance = switch.fullColorPeopleEnhance?.let { it == "on" },
            fullColorVehicleEnhance = switch.fullColorVehicleEnhance?.let { it == "on" },
            // the switch modes in SettingMsgDetectionImp.setImageSwitch's order
            switchMode = when (switch.switchMode) { "common" -> 0; "schedule_switch" -> 1; "auto_switch" -> 2; else -> null },
            scheduleStartTime = switch.scheduleStartTime, scheduleEndTime = switch.scheduleEndTime,
            imageSceneModeCommon = switch.imageSceneModeCommon, imageSceneModeShedDay = switch.imageSceneModeShedDay,
            imageSceneModeShedNight = switch.imageSceneModeShedNight, imageSceneModeAutoDay = switch.imageSceneModeAutoDay,
            imageSceneModeAutoNight = switch.imageSceneModeAutoNight)
        // each slot's section is named by its scene (SettingMsgDetectionImp.getImageSceneKey reads the scenes just kept)
        val sections = (0..4).associateWith {
            TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, SettingMsgDetectionImp.getImageSceneKey(channelId, it))
        }
        val response = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, listType,
            ImageComfigGet(CommonGetBean(sections.values.distinct().toMutableList())))
        if (response.error != 0) return response.error
        val image = JSONObject(response.data ?: "{}").optJSONObject("image")
        val lampInfo = LampSettingHelper.getLampInfoBean(channelId)
        sections.forEach { (slot, name) ->
            val bean = image?.optJSONObject(name)?.let { TPGson.fromJson(it.toString(), ImageCommonBean::class.java) }
            LampSettingHelper.applyImageCommonBean(channelId, slot, lampInfo.getImageScene(slot), bean)
        }
        return 0
    }

    /** The anti-flicker shoot switch: the channel's min-shutter exposure limit on or off (minShutterSetSuspend). */
    override fun reqSetChannelEnableState(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) { minShutterSetSuspend(enable, deviceId, channelId, listType, callback) }
    }

    override fun loadWithTag(deviceId: String, enable: Boolean, channelId: Int, listType: Int, callback: DevResponseCallback) =
        loadWithTag(deviceId, enable, listType, channelId, callback, "loadWithTag")

    /** Sets lens mask plan index's time and switch. */
    override fun modifyLensMaskSchedule(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, index: Int, schedule: LensMaskScheduleInfoBean, callback: DevResponseCallback) {
        SettingManagerContext.launchDevRequestDefaults(scope, deviceId, channelId, listType,
            LensMaskScheduleInfoModify(mapOf(lensMaskPlanKey(index) to schedule)), callback = callback)
    }

    override fun updateDeviceProperty(deviceId: String, listType: Int, value: String, enable: Boolean): Unit = unpaired("updateDeviceProperty")

    override fun hasDeviceProperty(deviceId: String, listType: Int, key: String): Boolean = unpaired("hasDeviceProperty")

    /** The cloud account is signed in (the settings page's cloud message push row asks it, where its twin page asks isLoggedIn). */
    override fun isConnected(): Boolean = ServiceLocator.getAccountService().isLoggedIn()

    override fun reqLoadContent(callback: DevAddResultCallback<String>, deviceId: String): Unit = unpaired("reqLoadContent")

    /** A recorder channel's name (chm device_info: the channel's one-based id and its name); the local alias follows on success; answered on the main thread. */
    override fun reqSetChannelName(scope: CoroutineScope, deviceId: String, channelId: Int, name: String, listType: Int, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val request = ChmDeviceInfoSet(ChmInfoSet(ChmSetDeviceInfo((channelId + 1).toString(), name.encodeFromUTF8())))
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, request, false, false)
            if (response.error == 0) TPDeviceInfoStorageContext.setAlias(deviceId, null, channelId, listType, name)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** The shop links of the given product types (discovery getThirdPartyShopLink): the first link, or the error; run under tag. */
    fun reqGetThirdPartyShopLink(productTypes: IntArray, callback: app.async.ResponseCallback<String>, tag: String) {
        callback.onRequest()
        track(tag, CoroutineScope(Dispatchers.Main).launch {
            val pair = withContext(Dispatchers.IO) {
                thirdPartyShopLinkCoroutine(JSONObject().put("productTypeList", org.json.JSONArray(productTypes.toList())))
            }
            ProductShopLinkCallback(object : app.callback.RequestCallback<String> {
                override fun callback(err: Int, result: String?, msg: String?) = callback.callback(err, result ?: "", msg ?: "")
            }).invoke(pair)
        })
    }

    override fun reqLoadDeviceInfo(deviceIdInLocal: Long, listType: Int, callback: DeviceInfoCallback): Unit = unpaired("reqLoadDeviceInfo")

    /** A device's firmware upgrade by its cloud id (the security tester's page): reqUpgradeFirmware's run, its end told as 0 or the error. */
    override fun upgradeDevice(deviceId: String, listType: Int, callback: LoadCallback) {
        val device = findDeviceSetting(deviceId, listType) ?: return callback.onFinish(-1)
        reqUpgradeFirmware(CoroutineScope(Dispatchers.Main), device.getDeviceID(), -1, listType, false, object : DevResponseCallback {
            override fun onLoading() = callback.onLoading()
            override fun onResponse(response: DevResponse) = callback.onFinish(response.error)
        })
    }

    override fun setChannelNameInfo(scope: CoroutineScope, deviceId: String, name: String, channelId: Int, listType: Int, callback: DevResponseCallback): Unit = unpaired("setChannelNameInfo")

    override fun reqSetDeviceFlag(deviceId: String, listType: Int, enable: Boolean, callback: DevResponseCallback, taskName: String): Unit = unpaired("reqSetDeviceFlag")

    override fun findDevicesBySetting(device: DeviceForSetting, listType: Int): List<DeviceForList> = unpaired("findDevicesBySetting")

    override fun reqSetChannelAudio(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback): Unit = unpaired("reqSetChannelAudio")

    /**
     * The NVR check's disks left unformatted after its format pass (NVRDetectViewModel.formatUnformatDisks), kept as the
     * unformatted status that getHardDiskUnformatStatus answers (nothing else sets it).
     */
    override fun setDeviceFlags(flags: IntArray) {
        SettingManagerContext.nvrHardDiskUnformatStatus = HardDiskUnformatStatus(flags.size, flags)
    }

    override fun upgradeChannel(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: LoadCallback): Unit = unpaired("upgradeChannel")

    /** Stops the NVR's diagnoses (all items, the NVR itself as the channel) when its check screen goes away. */
    override fun stopNvrDetect(deviceIdInLocal: Long) {
        StopAllNvrDiagnoseJob(getDeviceSetting(deviceIdInLocal, 0).cloudDeviceID, -1).execute()
    }

    override fun getDeviceIdString(deviceId: String, listType: Int): String = unpaired("getDeviceIdString")

    override fun getChannelValue(deviceId: String, channelId: Int, listType: Int): Int = unpaired("getChannelValue")

    /** The camera display's password changed from the old one (CameraDisplayModifyPwdActivity: old, then new): modifyDevicePasswordDirect with the device's user name and no code. */
    override fun setDeviceEventHandlers(deviceId: String, listType: Int, name: String, value: String, loadingListener: LoadingListener, finishListener: FinishListener, taskName: String) =
        modifyDevicePasswordDirect(deviceId, listType, findDeviceSetting(deviceId, listType)?.getUserName() ?: "", name, value, "", false, object : DevResponseCallback {
            override fun onLoading() = loadingListener.onLoading()
            override fun onResponse(response: DevResponse) = finishListener.onFinish(response.error)
        }, taskName)

    override fun setPassengerFlowListener(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int, PassengerFlow) -> Unit): Unit = unpaired("setPassengerFlowListener")

    /** The device's alias (system sys dev_alias), answered on the main thread; the caller keeps it locally once the device takes it. */
    override fun reqModifyName(scope: CoroutineScope, deviceId: String, name: String, listType: Int, channelId: Int, type: Int, value: Int, callback: DevResponseCallback, taskName: String) {
        val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevSetSystemInfoBean(
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevSysBean(
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevSysDetailBean(devAlias = name)))
        callback.onLoading()
        track(taskName, scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        })
    }

    /** The device's basic info asked again after a change (the alias), so the lists read what the device now holds. */
    @Suppress("UNUSED_PARAMETER")
    fun launchDevRefresh(deviceId: String, authority: String, channelId: Int, listType: Int) {
        CoroutineScope(Dispatchers.IO).launch { TPDeviceInfoStorageContext.reqBasicInfo(deviceId, channelId, listType) }
    }

    override fun reqSetChannelsName(scope: CoroutineScope, deviceId: String, channelIds: IntArray, listType: Int, name: String, enable: Boolean, callback: DevResponseCallback): Unit = unpaired("reqSetChannelsName")

    /** The battery doorbell's Wi-Fi status from its history (DoorbellSettingProvider.queryDoorbellInfo): fetchWifiInfoWithHistory. */
    override fun setDeviceConfigWithHandle(deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback, taskName: String, scope: CoroutineScope) =
        fetchWifiInfoWithHistory(deviceId, channelId, listType, callback, taskName, scope)

    override fun checkDeviceOption(deviceId: String, listType: Int): Boolean = unpaired("checkDeviceOption")

    /** The listed channels' video stream settings loaded (videoCapabilityRequestTask), answered on the main thread. */
    override fun reqLoadChannelsConfig(scope: CoroutineScope, deviceId: String, listType: Int, channelIds: IntArray, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) { videoCapabilityRequestTask(channelIds, deviceId, listType, scope, callback) }
    }

    override fun setChannelIntervalMap(scope: CoroutineScope, deviceId: String, enableMap: Map<Int, Boolean>, listType: Int, callback: (Int) -> Unit) {
        val ledBeans = HashMap<String, CommonEnableBean>()
        enableMap.forEach { (channelId, enable) -> ledBeans[ledConfigName(deviceId, channelId, listType)] = CommonEnableBean(if (enable) "on" else "off") }
        scope.launch(Dispatchers.IO) { ledStatusBatchCoroutine(deviceId, listType, ledBeans, enableMap, callback) }
    }

    // The device control switches: the status LED is the "led" section's "config" table, the IR LED invisible mode
    // the "image" section's "common" table, the smart dynamic light the image "switch" table's smart_dynamic_light;
    // an NVR channel or a further sensor prefixes them with its "chn<n>_".
    private fun ledConfigName(deviceId: String, channelId: Int, listType: Int) =
        TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "config")

    private fun imageCommonName(deviceId: String, channelId: Int, listType: Int) =
        TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "common")

    override fun setChannelOsdFlag(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val setting = findDeviceSetting(deviceId, listType)
            if (setting != null) {
                LoadDeviceControlInfo(setting, deviceId, channelId, listType, Ref.IntRef(), callback)()
                return@launch
            }
            val response = relayLoadChannelState(deviceId, channelId, listType)
            withContext(Dispatchers.Main) { callback(response.error) }
        }
    }

    /**
     * One device control load (LoadDeviceControlInfo: the channel, or on a multi-sensor IPC the device and each
     * channel): the switches the device answers are kept in SettingManagerContext.
     */
    internal fun relayLoadChannelState(deviceId: String, channelId: Int, listType: Int): DevResponse {
        val led = ledConfigName(deviceId, channelId, listType)
        val common = imageCommonName(deviceId, channelId, listType)
        val switch = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "switch")
        val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceControlComboGet(
            led = CommonGetBean(mutableListOf(led)), image = CommonGetBean(mutableListOf(switch, common)))
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
        if (response.error == 0) {
            val answer = TPGson.fromJson(response.data, com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceControlComm::class.java)
            answer?.led?.get(led)?.let { SettingManagerContext.setChannelLedEnabled(channelId, it.enabled == "on") }
            answer?.image?.get(switch)?.let { TPGson.fromJson(TPGson.toJson(it), ImageSwitchBean::class.java) }
                ?.smartDynamicLight?.let { SettingManagerContext.getChannelPirMap()?.put(channelId, it == "on") }
            answer?.image?.get(common)?.let {
                TPGson.fromJson(TPGson.toJson(it), com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageIRLEDInvisibleModeBean::class.java)
            }?.let { SettingManagerContext.isDeviceOnline = it.isEnabled() }
        }
        return response
    }

    override fun setChannelLight(deviceId: String, enable: Boolean, listType: Int, channelId: Int, callback: DevResponseCallback) {
        val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LedSet(
            mapOf(ledConfigName(deviceId, channelId, listType) to CommonEnableBean(if (enable) "on" else "off")))
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    override fun setChannelBool(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback) {
        val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageIRLEDInvisibleModeSet(mapOf(imageCommonName(deviceId, channelId, listType) to
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageIRLEDInvisibleModeBean(if (enable) "on" else "off")))
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** The device's basic info (its time zone among it) asked again; the code on the main thread. */
    fun getSystemInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val error = TPDeviceInfoStorageContext.reqBasicInfo(deviceId, channelId, listType)
            withContext(Dispatchers.Main) { callback(error) }
        }
    }

    /**
     * Each channel's label that equals oldLabel (in the cached OSD of that channel position; the
     * first custom label when none does) is set to newLabel: one OSD set per channel, the first
     * error (or 0) reported once all are sent.
     */
    override fun setVideoOsdLabels(scope: CoroutineScope, deviceId: String, channelIds: IntArray, listType: Int, oldLabel: VideoOSDLabelInfo, newLabel: VideoOSDLabelInfo, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            var error = 0
            channelIds.forEachIndexed { position, channelId ->
                val labelIndex = getOsdInfoList().getOrNull(position)?.customLabelInfoList?.indexOf(oldLabel)?.takeIf { it >= 0 } ?: 0
                val label = OSDLabelCoorInfo(newLabel.xCoordinate, newLabel.yCoordinate, if (newLabel.enabled) "on" else "off")
                val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, OSDInfoSet(hashMapOf("label_info_${labelIndex + 1}" to label)))
                if (error == 0) error = response.error
            }
            withContext(Dispatchers.Main) { callback.onResponse(DevResponse(error)) }
        }
    }

    override fun reqLoadChannelCapability(deviceId: String, channelId: Int, listType: Int, callback: SimpleCallback, taskName: String): Unit = unpaired("reqLoadChannelCapability")

    override fun reqLoadChannelSettings(deviceId: String, channelId: Int, listType: Int, callback: SimpleCallback, taskName: String): Unit = unpaired("reqLoadChannelSettings")

    override fun reqSetChannelsStatus(scope: CoroutineScope, deviceId: String, listType: Int, channelIds: IntArray, callback: DevResponseCallback): Unit = unpaired("reqSetChannelsStatus")

    /** Checks the device password value (a one-time one when enable) and answers the device's code on the main thread. */
    override fun setDeviceLanguage(deviceId: String, channelId: Int, listType: Int, value: String, enable: Boolean, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch { authenticateCoroutine(deviceId, channelId, listType, value, enable, callback) }
    }

    /** The NVR check's channel password re-check: the channel's password check above, its answer as request states. */
    fun verifyPassword(deviceId: String, listType: Int, channelId: Int, password: String, listener: RequestStateListener) =
        setDeviceLanguage(deviceId, channelId, listType, password, false, object : DevResponseCallback {
            override fun onLoading() = listener.onRequest()
            override fun onResponse(response: DevResponse) = if (response.error == 0) listener.onSuccess() else listener.onError()
        })

    override fun setDeviceStringFlag(deviceId: String, listType: Int, value: String, enable: Boolean): Unit = unpaired("setDeviceStringFlag")

    override fun getDeviceStringProperty(deviceId: String, listType: Int): String = unpaired("getDeviceStringProperty")

    /** The cached linkages of a type (1 close-up, 2 stitching); other types have none. */
    override fun getMultiSensorLinkageList(channelId: Int): ArrayList<MultiSensorLinkageBean> = when (channelId) {
        1 -> SettingManagerContext.multiSensorLinkages
        2 -> SettingManagerContext.backupMultiSensorLinkages
        else -> ArrayList()
    }

    /** Each channel's people ROI switch (the smart_roi section's people_roi table, channel-prefixed as the LED's), in one request (PeopleRoiEnabledBatchContinuation); kept as the channel's siren switch once accepted. */
    override fun reqSetChannelsAlarm(scope: CoroutineScope, deviceId: String, enableMap: Map<Int, Boolean>, listType: Int, callback: (Int) -> Unit) {
        val roiBeans = HashMap<String, CommonEnableBean>()
        enableMap.forEach { (channelId, enable) ->
            roiBeans[TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "people_roi")] = CommonEnableBean(if (enable) "on" else "off")
        }
        scope.launch(Dispatchers.IO) { PeopleRoiEnabledBatchContinuation(deviceId, listType, roiBeans, enableMap, callback)() }
    }

    override fun downloadFirmware(deviceId: String, channelId: Int, listType: Int, url: String, callback: DownloadCallback): Unit = unpaired("downloadFirmware")

    override fun reqSetChannelFunctions(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, linkEnable: Boolean, sync: Boolean, callback: (Int) -> Unit): Unit = unpaired("reqSetChannelFunctions")

    /** The LTE device's timed reboot (lte_manager info_data con_reboot) on or off; rebootResult keeps it on success. */
    override fun setChannelRecordEnabled(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            rebootRequest(deviceId, channelId, listType, com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerSet(
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerBean(
                    com.jaltatia.tplibcomm.bean.InfoDataBean(conReboot = if (enable) "on" else "off"))), enable, callback)
        }
    }

    override fun reqLoadLensMask(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit): Unit = unpaired("reqLoadLensMask")

    /**
     * A channel's password changed from the old one: modifyDevicePassword, whose order its caller
     * (DeviceSettingServiceImpl.devReqModifyPwd) passes (listType before the channel, then the strength, new and old password).
     */
    override fun reqModifyChannelPwd(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, type: Int, name: String, value: String, callback: DevResponseCallback) =
        modifyDevicePassword(scope, deviceId, channelId, listType, type, name, value, callback)

    override fun reqLoadImageInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback): Unit = unpaired("reqLoadImageInfo")

    override fun reqLoadDeviceInfoByLocalId(deviceIdInLocal: Long, channelId: Int, listType: Int, callback: DevResponseCallback, taskName: String): Unit = unpaired("reqLoadDeviceInfoByLocalId")

    /**
     * The date, week and battery labels and the custom labels of osdInfo in one OSD set; the cache follows on success.
     * The keys follow OSDCapabilityBean's support flags (date_support/week_support name "date"/"week", so
     * battery_level_support and timezone_support name "battery_level" and "timezone").
     */
    override fun setVideoOsdInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, osdInfo: DeviceVideoOSDInfo, callback: (Int) -> Unit) {
        fun coor(label: VideoOSDLabelInfo) = OSDLabelCoorInfo(label.xCoordinate, label.yCoordinate, if (label.enabled) "on" else "off")
        val osd = hashMapOf<String, Any>(
            "date" to coor(osdInfo.dateLabelInfo),
            "week" to coor(osdInfo.weekLabelInfo),
            "battery_level" to coor(osdInfo.batteryLabelInfo),
            "timezone" to CommonEnableBean(if (osdInfo.timeZoneEnabled) "on" else "off")
        )
        osdInfo.customLabelInfoList.forEachIndexed { index, label ->
            osd["label_info_${index + 1}"] = OSDLabelInfo(label.xCoordinate, label.yCoordinate, if (label.enabled) "on" else "off", osdInfo.labelStrList.getOrNull(index), null)
        }
        scope.launch(Dispatchers.IO) {
            setVideoOsdInfoCoroutine(deviceId, channelId, listType, osd) { error ->
                if (error == 0) SettingManagerContext.videoOsdInfo = osdInfo
                callback(error)
            }
        }
    }

    /** The battery doorbell's Wi-Fi status (DoorbellSettingProvider.fetchDeviceInfoWithScope): fetchWifiInfo. */
    override fun setDeviceSettings(deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback, taskName: String, scope: CoroutineScope) =
        fetchWifiInfo(deviceId, channelId, listType, callback, taskName, scope)

    override fun setDeviceFlag(deviceIdInLocal: Long, channelId: Int, listType: Int, callback: DevResponseCallback): Unit = unpaired("setDeviceFlag")

    override fun reqLoadDeviceCapabilityInfo(deviceIdInLocal: Long, listType: Int, callback: DeviceInfoCallback): Unit = unpaired("reqLoadDeviceCapabilityInfo")

    override fun reqSetChannelValue(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, value: Int?, callback: (Int) -> Unit): Unit = unpaired("reqSetChannelValue")

    /** A fisheye channel's installation style as getStorageFlag kept it (listType is the channel here), 0 before one is chosen. */
    override fun getDeviceFlag(context: Context, deviceIdInLocal: Long, listType: Int): Int =
        SPUtils.getInt(context, "fish_eye_install_style_${deviceIdInLocal}_$listType", 0)

    /**
     * Gives the listed channels of an NVR one new password (the diagnosis' set-password step). The
     * channels are asked in turn through the device store; the first refusal ends the run with
     * onError.
     */
    fun changeDevicePassword(deviceId: String, listType: Int, channels: IntArray, clientType: Int, newPwd: String, veriCode: String, listener: RequestStateListener) {
        listener.onRequest()
        val refused = channels.any { TPDeviceInfoStorageContext.changePassword(deviceId, it, "", newPwd, veriCode, clientType) != 0 }
        if (refused) listener.onError() else listener.onSuccess()
    }

    override fun setPelriNixStatus(deviceId: String, listType: Int, enabled: Boolean, cloudEnabled: Boolean, callback: DevResponseCallback, tag: String) {
        fun onOff(on: Boolean) = if (on) "on" else "off"
        val gallery = JSONObject().put("enabled", onOff(enabled)).put("cloud_enabled", onOff(cloudEnabled))
        val request = JSONObject().put("method", "set").put("face_gallery", JSONObject().put("face_gallery", gallery))
        callback.onLoading()
        RequestExecutor.executeSingleRequest(tag, { TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, request.toString(), false) },
            onSuccess = { callback.onResponse(it) }, onException = { callback.onResponse(DevResponse(-1)) })
    }

    override fun setPeopleGalleryStatus(deviceId: String, channelId: Int, listType: Int, enabled: Boolean, callback: DevResponseCallback, tag: String) =
        briviza.TalraVioManager.setPeopleGalleryTrigger(deviceId, channelId, listType, enabled, tag, object : briviza.DevRequestCallback {
            override fun onRequest() = callback.onLoading()
            override fun onError(devResponse: DevResponse) = callback.onResponse(devResponse)
        })

    /** osd_capability of the channel's main stream section, kept by OsdCapabilityCallback. */
    override fun setChannelOption(deviceId: String, listType: Int, channelId: Int, callback: DevResponseCallback, tag: String) {
        val key = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listType, false, "main")
        val answer = OsdCapabilityCallback(callback, key)
        answer.onLoading()
        RequestExecutor.executeSingleRequest(tag, {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDCapabilityGet(CommonGetBean(name = mutableListOf(key))), false)
            withContext(Dispatchers.Main) { answer.onResponse(response) }
        }, onException = { callback.onResponse(DevResponse(-1)) })
    }

    override fun setChannelDisplay(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) { SettingManagerContext.SettingDevWakeupCoroutine(deviceId, channelId, listType, callback).invoke() }
    }

    override fun setChannelSecurity(scope: CoroutineScope, deviceId: String, listType: Int, channelId: Int, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val result = queryLteBaseInfo(deviceId, listType, channelId)
            withContext(Dispatchers.Main) {
                if (result.first == 0) SettingManagerContext.setDeviceLteBaseInfo(result.second)
                callback.onResponse(DevResponse(result.first))
            }
        }
    }

    override fun setChannelSwitch(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) { lteStatusRequestTask(deviceId, listType, channelId, callback) }
    }

    /** harddisk_manage's sd_lifetime_info, read by SdLifetimeCallback. */
    override fun setDeviceDnsServer(deviceId: String, channelId: Int, listType: Int, callback: SimpleCallback, tag: String) {
        val answer = SdLifetimeCallback(callback)
        answer.onLoading()
        RequestExecutor.executeSingleRequest(tag, {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
                HardDiskManagerInfoGet(HardDiskManage(name = listOf("sd_lifetime_info"))), false)
            withContext(Dispatchers.Main) { answer.onResponse(response) }
        }, onException = { answer.onResponse(DevResponse(-1)) })
    }

    /** The tester's Wi-Fi name set (the device's 2.4 GHz host SSID, setWlanHost2gSsidCoroutine); run under tag. */
    @Suppress("UNUSED_PARAMETER")
    fun launchTaggedLoad(deviceIdInLocal: Long, listType: Int, channelId: Int, ssid: String, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        RequestExecutor.executeSingleRequest(tag, { setWlanHost2gSsidCoroutine(deviceIdInLocal, listType, ssid, callback) },
            onException = { callback.onResponse(DevResponse(-1)) })
    }

    fun getDeviceForCover(deviceIdInLocal: Long, listType: Int, channelId: Int): DeviceForCover =
        findDeviceForSetting(deviceIdInLocal, channelId, listType)

    /** A device's (or an NVR channel's) password changed from the old one; the code on the main thread. */
    @Suppress("UNUSED_PARAMETER")
    fun modifyDevicePassword(scope: CoroutineScope, deviceId: String, listType: Int, channelId: Int, strength: Int, newPwd: String, oldPwd: String, callback: DevResponseCallback) {
        callback.onLoading()
        val isIpc = findDeviceSetting(deviceId, listType)?.isIPC() == true
        scope.launch(Dispatchers.IO) {
            val error = TPDeviceInfoStorageContext.changePassword(deviceId, channelId, oldPwd, newPwd, isIpc = isIpc)
            withContext(Dispatchers.Main) { callback.onResponse(DevResponse(error)) }
        }
    }

    /**
     * Several channels of a device (an NVR's cameras) given one new password from the old one, asked in turn through the
     * device store (blocking); each channel's code is kept for SettingManagerContext.getBatchModifyPwdResults, and the
     * first refusal's code answers, else 0. The strength goes unused, as in modifyDevicePassword.
     */
    @Suppress("UNUSED_PARAMETER")
    fun reqModifyChannelsPwdSync(deviceId: String, listType: Int, channelIds: IntArray, strength: Int, newPwd: String, oldPwd: String): Int {
        val results = ArrayList<com.jaltatia.tplibcomm.bean.NVRBatchModifyPwdResultBean>()
        channelIds.forEach {
            results.add(com.jaltatia.tplibcomm.bean.NVRBatchModifyPwdResultBean(TPDeviceInfoStorageContext.changePassword(deviceId, it, oldPwd, newPwd), it))
        }
        SettingManagerContext.setBatchModifyPwdResults(deviceId, listType, results)
        return results.firstOrNull { it.errorCode != 0 }?.errorCode ?: 0
    }

    /**
     * Whether the device's password check passed (the media-encrypted device's authentication): kept under
     * "/dev<deviceId>/IsAuthenticationCompleted", the key the message pages and isAuthenticationRequired read.
     */
    fun setDeviceFlag(completed: Boolean, deviceId: String) =
        SPUtils.putBoolean(BaseApplication.BASEINSTANCE, String.format("/dev%s/IsAuthenticationCompleted", deviceId), completed)

    /**
     * Whether a multi-sensor device's linkage is usable: its whole calibration status (no group asked) reads finished (3),
     * as DeviceCoverManager's linkage check judges it once a calibration group is over.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun checkSupport(scope: CoroutineScope, deviceId: String, listType: Int): Boolean = withContext(Dispatchers.IO) {
        val response = DeviceCoverManager.queryCalibPlanRange(deviceId, null, null, listType)
        response.error == 0 && TPGson.fromJson(response.data,
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetCalibStatusRes::class.java)?.calibStatus == 3
    }

    /** Whether the device's plugin (its plugin_model, e.g. the passenger flow app) is on: GetPluginConfigEnableCoroutine's request, answered on the main thread. */
    fun reqCheckPlugin(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, pluginModel: String, callback: (Int, Boolean) -> Unit) {
        scope.launch(Dispatchers.IO) { GetPluginConfigEnableCoroutine(pluginModel, deviceId, channelId, listType, callback)() }
    }

    /** A device's password set with the cloud's verification code (sendCloudVerifyCode) in place of the old one; run under tag. */
    @Suppress("UNUSED_PARAMETER")
    fun modifyDevicePasswordDirect(deviceId: String, listType: Int, userName: String, oldPwd: String, newPwd: String, veriCode: String, force: Boolean, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        val isIpc = findDeviceSetting(deviceId, listType)?.isIPC() == true
        RequestExecutor.executeSingleRequest(tag, { DevResponse(TPDeviceInfoStorageContext.changePassword(deviceId, -1, oldPwd, newPwd, veriCode, isIpc = isIpc)) },
            onSuccess = { callback.onResponse(it) }, onException = { callback.onResponse(DevResponse(-1)) })
    }

    /** The account's security verification code sent (type 1, the device password change's); run under tag. */
    fun sendCloudVerifyCode(callback: app.async.ResponseCallback<String>, tag: String) {
        callback.onRequest()
        RequestExecutor.executeSingleRequest(tag, {
            account2.AccountManagerImp().SecurityVeriCodeCoroutine(BaseApplication.BASEINSTANCE, 1) { code ->
                callback.callback(code, "", TPNetworkContext.getErrorMessage(code))
            }
        })
    }

    /** The preference key of the verification code's resend countdown, per signed-in account. */
    fun getCountdownKey(): String = "modify_dev_pwd_countdown_end_time_" + account2.AccountManager.getCloudUserName()

    /** The basic info holds the weak repeater's versions too (isSubDevice), as setDeviceInfoFlag reads it. */
    @Suppress("UNUSED_PARAMETER")
    override fun startRecordTask(deviceIdInLocal: Long, listType: Int, channelId: Int, isSubDevice: Boolean, callback: DevResponseCallback): Job {
        callback.onLoading()
        val devId = getDeviceSetting(deviceIdInLocal, listType).devID
        return RequestExecutor.executeSingleRequest(request = { DevResponse(TPDeviceInfoStorageContext.reqBasicInfo(devId, channelId, listType)) },
            onSuccess = { callback.onResponse(it) }, onException = { callback.onResponse(DevResponse(-1)) })
    }

    private val upgradeListeners = java.util.concurrent.ConcurrentHashMap<String, SettingStateListener>()

    override fun queryDeviceWithProgress(deviceIdInLocal: Long, channelId: Int, listener: SettingStateListener) {
        upgradeListeners.remove("${deviceIdInLocal}_$channelId", listener)
    }

    /**
     * A firmware upgrade told only by its end (the device manager's batch upgrade): setDeviceTime's
     * run, watched through the upgrade listener of this device and channel, answered 0 once the
     * device runs the new firmware, else the error code. The run goes under setDeviceTime's own
     * request scope.
     */
    @Suppress("UNUSED_PARAMETER")
    fun reqUpgradeFirmware(scope: CoroutineScope, deviceIdInLocal: Long, channelId: Int, listType: Int, isSubDevice: Boolean, callback: DevResponseCallback) {
        val listener = object : SettingStateListener {
            override fun onLoading() = callback.onLoading()
            override fun onFinish() {}
            override fun onSuccess() {
                queryDeviceWithProgress(deviceIdInLocal, channelId, this)
                callback.onResponse(DevResponse(0))
            }
            override fun onFailure(errorCode: Int) {
                queryDeviceWithProgress(deviceIdInLocal, channelId, this)
                callback.onResponse(DevResponse(errorCode))
            }
            override fun onProgress(progress: Int, stage: Int) {}
        }
        queryDeviceStatus(deviceIdInLocal, channelId, listener)
        setDeviceTime(deviceIdInLocal, listType, channelId, "reqUpgradeFirmware", isSubDevice)
    }

    /**
     * The firmware upgrade of a device, channel or battery doorbell's weak repeater (isSubDevice): devReqUpgradeInternal's
     * download, reboot wait and reconnect, told to the listener queryDeviceStatus keeps (the page's, while it is open); run under tag.
     */
    override fun setDeviceTime(deviceIdInLocal: Long, listType: Int, channelId: Int, tag: String, isSubDevice: Boolean) {
        val device = findDeviceForSetting(deviceIdInLocal, channelId, listType)
        val listener = object : SettingStateListener {
            private fun each(block: SettingStateListener.() -> Unit) { upgradeListeners["${deviceIdInLocal}_$channelId"]?.block() }
            override fun onLoading() = each { onLoading() }
            override fun onFinish() = each { onFinish() }
            override fun onSuccess() = each { onSuccess() }
            override fun onFailure(errorCode: Int) = each { onFailure(errorCode) }
            override fun onProgress(progress: Int, stage: Int) = each { onProgress(progress, stage) }
        }
        val original = if (isSubDevice) device.getBatteryDoorbellWeakRepeaterFirmwareVersion() ?: "" else device.getFirmwareVersion()
        listener.onLoading()
        // Before the device tells its times: a minute's reboot, half of it to retry the reconnect (guess).
        RequestExecutor.executeSingleRequest(tag, {
            kotlinx.coroutines.coroutineScope {
                devReqUpgradeInternal(Ref.IntRef(), device, listType, channelId, isSubDevice, Ref.LongRef().apply { element = 60 },
                    Ref.IntRef().apply { element = 30 }, Ref.IntRef(), Ref.IntRef(), Ref.LongRef(), Ref.IntRef(), deviceIdInLocal,
                    original, device.getSubDeviceFirmwareVersion(), Ref.IntRef(), listener, this)
            }
        }, onException = { listener.onFailure(-1) })
    }

    /**
     * The firmware download asked of the device (cloud_config fw_download): the seconds to wait before reconnecting
     * (wait_time, or the old wati_time) or the error, and the reboot time (retry_time).
     */
    @Suppress("UNUSED_PARAMETER")
    fun comparePlanRange(cloudDeviceID: String, listType: Int, channelId: Int, isWeakRepeater: Boolean): Pair<Int, Int> {
        val response = TPDeviceInfoStorageContext.sendRequest(cloudDeviceID, channelId, listType,
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DownloadFirmwareDo(), false)
        if (response.error < 0) return Pair(response.error, 0)
        val times = TPGson.fromJson(response.data, com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FirmwareDownloadTime::class.java)
        return Pair(times?.waitTime ?: times?.waitTimeOld ?: 0, times?.retryTime ?: 0)
    }

    /** The firmware download's progress (cloud_status client_info). */
    @Suppress("UNUSED_PARAMETER")
    fun loadPlanRange(cloudDeviceID: String, listType: Int, channelId: Int, isWeakRepeater: Boolean): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(cloudDeviceID, channelId, listType,
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FirmwareDownloadStatusGet(), false)

    /** The channel's basic info (device_info basic_info), kept as SettingManagerContext.basicInfoDetail on success. */
    @Suppress("UNUSED_PARAMETER")
    fun requestBasicInfo(cloudDeviceID: String, listType: Int, channelId: Int, isChannel: Boolean): DevResponse {
        val response = TPDeviceInfoStorageContext.sendRequest(cloudDeviceID, channelId, listType,
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceInfoGet(CommonGetBean(name = mutableListOf("basic_info"))), false)
        if (response.error == 0) {
            TPGson.fromJson(response.data, com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceBasicInfo::class.java)
                ?.basicInfo?.basicInfoDetail?.let { SettingManagerContext.basicInfoDetail = it }
        }
        return response
    }

    /**
     * The gun-ball calibration (SettingMultiSensorInteractFragment): the groups of calibGroupMap (master channel to
     * slave channel) are followed from firstChannel by DeviceCoverManager.pollCalibStatus, which reports each second's
     * progress with onUpdate and ends with onSuccess or onFailure. Here the calibration is started first.
     */
    fun startCalibrationLoad(scope: CoroutineScope, deviceId: String, firstChannel: Int, listType: Int, calibGroupMap: Map<Int, Int>, listener: app.callback3.RequestStateListener) {
        listener.onLoading()
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceCalibrateStart(
                    com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.StartCalibrate(
                        com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqStartCalibrateBean())), false)
            if (response.error != 0) {
                withContext(Dispatchers.Main) { listener.onFailure(response.error) }
            } else {
                followCalibration(scope, deviceId, firstChannel, listType, calibGroupMap, listener)
            }
        }
    }

    /** Follows a calibration the device already runs (reopening the page while it calibrates), as startCalibrationLoad does. */
    fun syncCalibGroups(scope: CoroutineScope, deviceId: String, firstChannel: Int, listType: Int, calibGroupMap: Map<Int, Int>, listener: app.callback3.RequestStateListener) {
        listener.onLoading()
        scope.launch(Dispatchers.IO) { followCalibration(scope, deviceId, firstChannel, listType, calibGroupMap, listener) }
    }

    private suspend fun followCalibration(scope: CoroutineScope, deviceId: String, firstChannel: Int, listType: Int, calibGroupMap: Map<Int, Int>, listener: app.callback3.RequestStateListener) {
        val setting = findDeviceSetting(deviceId, listType)
        if (setting == null) {
            withContext(Dispatchers.Main) { listener.onFailure(-1) }
            return
        }
        DeviceCoverManager.pollCalibStatus(LinkedHashMap(calibGroupMap), firstChannel, deviceId, listType, setting, scope, listener, 0, IntRef())
    }

    /** Stops the calibration of the group whose master channel is channel; onFinish gets the device's error code. */
    fun stopCalibrate(scope: CoroutineScope, deviceId: String, channel: Int, listType: Int, calibGroupMap: Map<Int, Int>, callback: SimpleCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            MultiSensorCalibStopCoroutine(deviceId, -1, listType,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceCalibrateStop(
                    com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.StopCalibrate(
                        com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.StopCalibrateReqBean(
                            channel.toString(), calibGroupMap[channel]?.toString()))), callback)
        }
    }

    /**
     * Reads the whole device's calibration status (no group given) into SettingManagerContext's PTZ speed level, as
     * CalibStatusFetchCoroutine does; the callback gets the error code on the main thread.
     */
    @Suppress("UNUSED_PARAMETER")
    fun startCalibration(scope: CoroutineScope, deviceId: String, firstChannel: Int, listType: Int, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val response = DeviceCoverManager.queryCalibPlanRange(deviceId, null, null, listType)
            if (response.error == 0) {
                SettingManagerContext.setPtzSpeedLevel(
                    TPGson.fromJson(response.data, com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetCalibStatusRes::class.java)?.calibStatus ?: 0)
            }
            withContext(Dispatchers.Main) { callback(response.error) }
        }
    }

    /**
     * Adds faces to the device's white or black comparison group (AddComparisonFaceCoroutine: followed persons as
     * family faces, others as stranger faces); on success the group is read again, and that read answers.
     */
    fun uploadFaceInfo(deviceId: String, channelId: Int, listType: Int, whiteMode: Boolean, forceAdd: Boolean, isFamilyFaceSource: Boolean,
                       faces: ArrayList<com.jaltatia.tplibcomm.bean.FollowedPersonBean>, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            AddComparisonFaceCoroutine(deviceId, channelId, listType, whiteMode, forceAdd, faces, isFamilyFaceSource, callback)
        }
    }

    /** Takes the faces of these operation ids out of the device's white or black comparison group (DeleteComparisonFaceJob). */
    fun setFaceRecognition(deviceId: String, channelId: Int, listType: Int, whiteMode: Boolean, operationIds: ArrayList<Int>, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            with(DeleteComparisonFaceJob(whiteMode, operationIds, deviceId, channelId, listType, callback)) { execute() }
        }
    }

    /**
     * The device's white or black comparison group read again (DeviceCoverManager.requestComparisonFaceList) into
     * SettingManagerContext's face comparison config of that mode: each face under its entry name, whose number is the
     * operation id the delete names (white_list_<n>, black_list_<n>).
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun relayLoadDeviceInfo(scope: CoroutineScope, deviceId: String, channelId: Int, ctlChannelId: Int, isWhiteGroup: Boolean): DevResponse {
        val response = DeviceCoverManager.requestComparisonFaceList(isWhiteGroup, deviceId, channelId, ctlChannelId)
        if (response.error == 0) {
            val groupInfo = TPGson.fromJson(response.data,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetComparisonGroupFaceListResponse::class.java)?.groupInfo
            val entries = (if (isWhiteGroup) groupInfo?.whiteGroupInfo else groupInfo?.blackGroupInfo).orEmpty()
            val faces = entries.flatMap { it.entries }.map { (name, item) ->
                com.jaltatia.tplibcomm.bean.FollowedPersonBean(item.name ?: "", false, item.path ?: "", 0L, name).apply {
                    operationId = name.substringAfterLast('_').toIntOrNull() ?: 0
                }
            }
            val configs = SettingManagerContext.faceComparisonConfigs
                ?: ArrayList<FaceComparisonConfigInfo>().also { SettingManagerContext.faceComparisonConfigs = it }
            val config = configs.find { it.isWhiteMode == isWhiteGroup } ?: FaceComparisonConfigInfo(isWhiteGroup).also { configs.add(it) }
            config.faceList = faces
        }
        return response
    }

    /** Adds the cloud's visitors (or faces, when not isVisitor) to the white or black comparison list; the callback gets the first refusal's code. */
    fun sendVisitorComparison(deviceId: String, channelId: Int, whiteMode: Boolean, visitorIds: ArrayList<String>, isVisitor: Boolean,
                              tag: String, callback: (Int, String) -> Unit) {
        val body = visitorComparisonBody(deviceId, channelId, whiteMode, visitorIds)
        app.async.RequestExecutor.executeSingleRequest(tag, { addVisitorListRequest(isVisitor, body) },
            { VisitorAddResultHandler { code, _ -> callback(code, TPNetworkContext.getErrorMessage(code)) }(it) },
            { callback(-1, it.message ?: "") })
    }

    /** Takes the cloud's visitors (or faces) out of the white or black comparison list; the callback gets the code and the answer text. */
    fun sendVisitorComparisonWithStringResult(deviceId: String, channelId: Int, whiteMode: Boolean, visitorIds: ArrayList<String>, isVisitor: Boolean,
                                              tag: String, callback: (Int, String) -> Unit) {
        val body = visitorComparisonBody(deviceId, channelId, whiteMode, visitorIds)
        app.async.RequestExecutor.executeSingleRequest(tag, { visitorListDeleteCoroutine(isVisitor, body) },
            { callback(it.first, it.second ?: "") },
            { callback(-1, it.message ?: "") })
    }

    private fun visitorComparisonBody(deviceId: String, channelId: Int, whiteMode: Boolean, visitorIds: List<String>) = JSONObject().apply {
        put("deviceId", deviceId)
        put("channelId", channelId)
        put("comparisonType", if (whiteMode) "0" else "1")
        put("visitorIdList", org.json.JSONArray(visitorIds))
    }

    // The device list's upgrade reminders, by cloud device id: the same preference keys as the reminders above.
    private fun upgradeRemindKey(kind: String, deviceId: String, channelId: Int, version: String?) =
        "${kind}_upgrade_remind_${deviceId}_${channelId}_$version"

    /** Whether the device list still shows the firmware upgrade of version (true until the reminder is turned off). */
    fun checkFirmwareVersion(deviceId: String, channelId: Int, version: String?): Boolean =
        SPUtils.getBoolean(BaseApplication.BASEINSTANCE, upgradeRemindKey("firmware", deviceId, channelId, version), true)

    /** The firmware upgrade reminder of version turned on or off, as the plug-in's version report sets it. */
    fun setFirmwareVersionFlag(deviceId: String, channelId: Int, version: String?, remind: Boolean) =
        SPUtils.putBoolean(BaseApplication.BASEINSTANCE, upgradeRemindKey("firmware", deviceId, channelId, version), remind)

    /** Whether the device list still shows the weak repeater's upgrade of version. */
    fun checkFirmwareVersionSupport(deviceId: String, channelId: Int, version: String?): Boolean =
        SPUtils.getBoolean(BaseApplication.BASEINSTANCE, upgradeRemindKey("repeater", deviceId, channelId, version), true)

    /** The shop link of the product types (reqGetThirdPartyShopLink) as a device response: its text in data; run under tag. */
    fun reqGetProductNames(productTypes: IntArray, callback: DevResponseCallback, tag: String) =
        reqGetThirdPartyShopLink(productTypes, object : app.async.ResponseCallback<String> {
            override fun onRequest() = callback.onLoading()
            override fun callback(err: Int, result: String, msg: String) = callback.onResponse(DevResponse(err, result))
        }, tag)

    /**
     * The reboot command (DeviceCoverManager's system reboot) sent to the device being set or its
     * channel (its list type the setting context's), answered on the main thread.
     */
    fun reqRebootDevice(deviceId: String, channelId: Int, callback: DevResponseCallback) {
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val response = DeviceCoverManager.relayLoadNetworkState(deviceId, channelId, SettingManagerContext.settingListType)
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** The device password checked (SettingManagerContext.requestAuthenticate, as setDeviceLanguage checks it); run under tag. */
    fun reqVerifyPassword(deviceId: String, channelId: Int, listType: Int, password: String, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        RequestExecutor.executeSingleRequest(tag, { DevResponse(SettingManagerContext.requestAuthenticate(deviceId, channelId, listType, password, false)) },
            onSuccess = { callback.onResponse(it) }, onException = { callback.onResponse(DevResponse(-1)) })
    }

    /** The channel devices reset on the NVR (chm reset_dev of their ids, as the tester's reset sends it), before the channel page adds them again. */
    fun reqSetChannels(scope: CoroutineScope, deviceId: String, channelIds: IntArray, listType: Int, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val ids = channelIds.mapTo(ArrayList()) { it.toString() }
            val response = testerResetCoroutine(deviceId, listType, ChmResetBean(ChmResetInfoBean(ChmResetChannelIdsInfo(ids))))
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** The device's Wi-Fi roaming switch read (wlan wifi_roaming), answered through WifiRoamingCallback on the main thread. */
    fun reqGetBoolStatus(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int, Boolean) -> Unit) {
        val roamingCallback = WifiRoamingCallback(callback)
        roamingCallback.onLoading()
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
                WifiRoamingGet(CommonGetBean(name = mutableListOf("wifi_roaming"))))
            withContext(Dispatchers.Main) { roamingCallback.onResponse(response) }
        }
    }

    /** The device's Wi-Fi roaming switched on or off (wlan wifi_roaming set); the device's code on the main thread. */
    fun reqSetSwitchStatus(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
                WifiRoamingSet(WifiRoamingBean(WifiRoamingInfoBean(if (enable) "on" else "off"))))
            withContext(Dispatchers.Main) { callback(response.error) }
        }
    }

    /** The device's SIM cards (lte_manager sim_config), in slot order, as a device response whose data is their JSON list. */
    fun reqGetSimConfigSync(deviceId: String, channelId: Int, listType: Int): DevResponse {
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
            LteManagerGet(CommonGetBean(table = mutableListOf("sim_config"))), false)
        if (response.error != 0) return response
        val configs = TPGson.fromJson(response.data, com.jaltatia.tpplayexport.bean.protocolbean.LteManager::class.java)
            ?.lteManager?.simConfigList.orEmpty().flatMap { it.values }
        return DevResponse(response.error, TPGson.toJson(configs))
    }

    /** A device's firmware upgrade started by its id in the list (the whole device): reqUpgradeFirmware's run, answered at its end. */
    fun reqStartUpgrade(deviceIdInLocal: Long, listType: Int, callback: DevResponseCallback) =
        reqUpgradeFirmware(CoroutineScope(Dispatchers.Main), deviceIdInLocal, -1, listType, false, callback)

    // The NVR setting page's, the Wi-Fi page's and the flow card statistics' requests (NVRSettingFragment, SettingWiFiViewModel, FlowCardStatisticsDataViewModel)

    /** An NVR's inactive channels hidden or shown (hideInactiveChannelsTask, which takes the list type in its channel place); run under tag. */
    fun reqSetHideInactiveChannels(deviceId: String, listType: Int, hide: Boolean, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        track(tag, CoroutineScope(Dispatchers.IO).launch { hideInactiveChannelsTask(deviceId, listType, hide, callback) })
    }

    /** The device password checked as reqVerifyPassword checks it, with the authentication's consumable flag; no tag. */
    fun reqVerifyPassword(deviceId: String, channelId: Int, listType: Int, password: String, isConsumable: Boolean, callback: DevResponseCallback) {
        callback.onLoading()
        RequestExecutor.executeSingleRequest("", { DevResponse(SettingManagerContext.requestAuthenticate(deviceId, channelId, listType, password, isConsumable)) },
            onSuccess = { callback.onResponse(it) }, onException = { callback.onResponse(DevResponse(-1)) })
    }

    /** The cloud asked for the device's newest firmware (the device list's reqUpdateCloudFwListInfo, which marks the device's needUpgrade); 0 at its end, on the main thread. */
    fun reqCheckFirmwareUpgrade(deviceId: String, listType: Int, channelId: Int, isSubDevice: Boolean, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        ServiceLocator.getDeviceListService().reqUpdateCloudFwListInfo(CoroutineScope(Dispatchers.Main), listOf(deviceId)) {
            callback.onResponse(DevResponse(0))
        }
    }

    /** Whether the device answers its basic info request (requestBasicInfo), as the Wi-Fi page polls it after a connect. */
    fun requestBasicInfo(cloudDeviceID: String, channelId: Int, listType: Int): Boolean =
        requestBasicInfo(cloudDeviceID, listType, channelId, false).error == 0

    /** A flow card's daily usage from startDate to endDate (yyyyMMdd), asked of the card cloud (QueryCardFlowUsageJob); the cards reach the callback on the main thread. */
    fun loadCardFlowByDate(scope: CoroutineScope, deviceId: String, startDate: String, endDate: String,
                           callback: app.async.ResponseCallback<List<app.devicesetting.viewmodel.FlowCardData>>) {
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            val query = TPGson.toJson(com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.QueryCardFlow(deviceId, startDate = startDate, endDate = endDate))
            val result = runCatching { QueryCardFlowUsageJob(query).execute() }
            withContext(Dispatchers.Main) {
                result.fold({ FlowUsageCallback(callback)(it.first to it.second.orEmpty()) }, { FlowUsageErrorHandler(callback)(it) })
            }
        }
    }

    /** The same by month (yyyyMM), from the card cloud's monthly usage (queryCardFlowUsageByMonth, guess), read by FlowUsageHandler. */
    fun loadCardFlowByMonth(scope: CoroutineScope, deviceId: String, startMonth: String, endMonth: String,
                            callback: app.async.ResponseCallback<List<app.devicesetting.viewmodel.FlowCardData>>) {
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            val query = TPGson.toJson(com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.QueryCardFlow(deviceId, startMonth = startMonth, endMonth = endMonth))
            val result = runCatching {
                TPNetworkContext.submitCloudRequestWithSubUrl("/fcms/flowCardManage/v1/", "queryCardFlowUsageByMonth", query, "service.bizCloud")
            }
            withContext(Dispatchers.Main) {
                result.fold({ FlowUsageHandler(callback)(it) }, { FlowUsageErrorHandler(callback)(it) })
            }
        }
    }

    /** The device deleted from its list (the device list's reqDelDevs). */
    fun reqDeleteDevice(deviceId: String, listType: Int, callback: LoadCallback) =
        ServiceLocator.getDeviceListService().reqDelDevs(arrayListOf(deviceId), listType, callback)

    /**
     * One storage card of a device channel formatted (format_hd), its format status followed while
     * the device can report it: each percent to onProgress, then the result code to onFinish, on
     * the main thread.
     */
    fun formatDisk(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, diskName: String,
                   onProgress: (Int) -> Unit, onFinish: (Int) -> Unit) {
        val progress = object : DevResponseListener {
            override fun onResponse(response: DevResponse) {}
            override fun onErrorCode(errorCode: Int) = onProgress(errorCode)
            override fun onRequest() {}
        }
        scope.launch(Dispatchers.IO) {
            var response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
                HardDiskManagerDo(HardDiskManage(formatHD = diskName)), false)
            if (response.error == 0) {
                response = pollFormatStatus(deviceId, channelId, diskName, listType, progress)
            }
            withContext(Dispatchers.Main) { onFinish(response.error) }
        }
    }

    // The NVR channel page's (JalveZaViewModel) upgrade check and start, both chm "do" requests of the channels' ids
    // as chm reset_dev sends them; the progress then comes from reqGetUpdateStatus (chm get_update_status).

    /** The NVR refreshes these channels' firmware versions (chm refresh_device_version_info), the channel upgrade's check; the code on the main thread. */
    fun reqGetChannelsConfig(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, channelIds: IntArray, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val ids: Map<Any, Any> = mapOf("ids" to channelIds.map { it.toString() })
            val response = ipcUpdateExitRequest(deviceId, channelId, listType, ChmDo(ChmBean(chmRefreshVersionInfo = ids)))
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** The NVR upgrades these channels' cameras online (chm online_update_ipc); the code on the main thread, the progress polled after it. */
    fun reqSetChannelsConfig(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, channelIds: IntArray, callback: DevResponseCallback) {
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val ids: Map<Any, Any> = mapOf("ids" to channelIds.map { it.toString() })
            val response = ipcUpdateExitRequest(deviceId, channelId, listType, ChmDo(ChmBean(chmOnlineUpdateIPC = ids)))
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        }
    }

    /** The channel's speaker settings read (audio_config speaker, as SpeakerVolumeLoader asks them); blocking. */
    fun reqGetSpeakerVolumeSync(deviceId: String, channelId: Int, listType: Int): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType,
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioConfigGet(CommonGetBean(mutableListOf("speaker"))))

    /** The cloud device's channel's cloud storage upload switched (CloudStoragePlanRepo.saveUploadPlan with its plan as last read, cloud list); the code on the main thread. */
    fun reqSetCloudSwitch(scope: CoroutineScope, cloudDeviceId: String, channelId: Int, enable: Boolean, callback: (Int) -> Unit) {
        val plans = SettingManagerContext.calreRioPlans["${cloudDeviceId}_${channelId}_0"]?.first ?: ArrayList<RecordPlanBean>()
        CloudStoragePlanRepo.saveUploadPlan(scope, cloudDeviceId, channelId, 0, plans, enable, object : DevResponseCallback {
            override fun onLoading() {}

            override fun onResponse(response: DevResponse) = callback(response.error)
        })
    }

    /**
     * Whether viewing the device (or the channel) first asks for its password, as the service impl's isAuthenticationRequired
     * judges it (the device detail's service page and album card prompt): media encryption on and no
     * "/dev<deviceId>/IsAuthenticationCompleted" kept yet (setDeviceFlag).
     */
    @Suppress("UNUSED_PARAMETER")
    fun isSupportFeature(deviceId: String, channelId: Int): Boolean {
        val device = findDeviceSetting(deviceId, 0) ?: return false
        return device.isSupportMediaEncrypt() && device.getMediaEncryptStatus() &&
            !SPUtils.getBoolean(BaseApplication.BASEINSTANCE, String.format("/dev%s/IsAuthenticationCompleted", device.devID), false)
    }

    /** The cloud asked for the newest firmware of a device by its id in the list (reqCheckFirmwareUpgrade with its cloud id, the whole device). */
    fun reqCheckUpgrade(deviceIdInLocal: Long, listType: Int, callback: DevResponseCallback) =
        reqCheckFirmwareUpgrade(findDeviceForSetting(deviceIdInLocal, -1, listType).cloudDeviceID, listType, -1, false, callback, "")

    // The tester channel page's link-to-device switch (TesterIPCDeviceSettingActivity)

    /** The NVR channel's stream linked to the device or not (its OSD label's link_chn_to_dev, nvrLinkChnCoroutine); the code on the main thread; run under tag. */
    fun loadWithTag(deviceId: String, enable: Boolean, listType: Int, channelId: Int, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        track(tag, CoroutineScope(Dispatchers.IO).launch { nvrLinkChnCoroutine(channelId, enable, deviceId, listType, callback) })
    }

    /** The NVR channel's link-to-device switch read (devReqGetNVRLinkChnToDevStatus keeps it as the setting context's stream switching); run under tag. */
    fun loadAndTrack(deviceId: String, listType: Int, channelId: Int, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        track(tag, CoroutineScope(Dispatchers.IO).launch { devReqGetNVRLinkChnToDevStatus(deviceId, channelId, listType, callback) })
    }

    // DeviceSettingServiceImpl's last manager calls. Where no request of the tree does the
    // job, the member answers TPNetworkContext.EC_NOT_SUPPORTED (the network layer's "not supported") and sends nothing.

    /** A local device re-queried by its MAC on a new port (queryDeviceStatusByMac: the offline help's and the modify page's port change; the callers pass the port in the channel's place): no request of the tree changes a device's port; not supported, the page shows the error. */
    @Suppress("UNUSED_PARAMETER")
    fun reqGetDeviceInfo(mac: String, port: Int, listType: Int, callback: SimpleCallback, tag: String) {
        callback.onFinish(TPNetworkContext.EC_NOT_SUPPORTED)
    }

    /** The channel's message push switched on the device (SettingMsgDetectionImp.setIntBoolSwitch, msg_push); [inform] has no request of its own in the tree and is not sent. The code on the main thread. */
    @Suppress("UNUSED_PARAMETER")
    fun reqSetMsgPushConfig(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, msgPush: Boolean, inform: Boolean, callback: (Int) -> Unit) {
        SettingMsgDetectionImp.setIntBoolSwitch(deviceId, channelId, listType, msgPush, object : DevResponseCallback {
            override fun onLoading() {}
            override fun onResponse(devResponse: DevResponse) {
                scope.launch(Dispatchers.Main) { callback(devResponse.error) }
            }
        })
    }

    /** A device's login by its MAC (the register page's and the local device list's): the listed device with that MAC authenticates [password] (SettingManagerContext.requestAuthenticate, the device login of the tree; the device's own user); -1 when no listed device has the MAC. Blocking. */
    @Suppress("UNUSED_PARAMETER")
    fun reqLoginDeviceSync(scope: CoroutineScope, mac: String, username: String, password: String): Int {
        val device = ServiceLocator.getDeviceListService().getDeviceByMac(mac) ?: return -1
        return SettingManagerContext.requestAuthenticate(device.devID, -1, device.listType, password, false)
    }

    /** An integer setting read by its type (devReqGetIntegerCallback): no request of the tree reads it; not supported. */
    @Suppress("UNUSED_PARAMETER")
    fun reqGetIntValueSync(deviceId: String, type: Int): DevResponse = DevResponse(TPNetworkContext.EC_NOT_SUPPORTED)

    /** An integer setting of a given type synced to a channel (PreviewSyncViewModel's sync to the sensor's channels): no request of the tree sets a setting by such a type; not supported. */
    @Suppress("UNUSED_PARAMETER")
    fun reqSetIntValueSync(value: Int, deviceId: String, type: Int, channelId: Int): DevResponse = DevResponse(TPNetworkContext.EC_NOT_SUPPORTED)

    /** A status read as a code (devReqGetIntNotifyC): no request of the tree is named for it; not supported. */
    @Suppress("UNUSED_PARAMETER")
    fun reqGetIntStatusSync(deviceId: String, channelId: Int, listType: Int): DevResponse = DevResponse(TPNetworkContext.EC_NOT_SUPPORTED)

    /** A group's value set on a device by its id in the list (devReqSetLongGroup): no request of the tree is named for it; not supported. */
    @Suppress("UNUSED_PARAMETER")
    fun reqSetGroupConfig(scope: CoroutineScope, deviceIdInLocal: Long, channelId: Int, listType: Int, groupId: Int, value: Int, type: Int, callback: DevResponseCallback) {
        callback.onResponse(DevResponse(TPNetworkContext.EC_NOT_SUPPORTED))
    }

    /** A configuration read (devReqGetIntCallbackE): no request of the tree is named for it; not supported. */
    @Suppress("UNUSED_PARAMETER")
    fun reqGetConfig(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback) {
        callback.onResponse(DevResponse(TPNetworkContext.EC_NOT_SUPPORTED))
    }

    /** The NVR channel page's add on the device after its version check (JalveZaViewModel.addChannelsOnDevice): the call names no channels and no request of the tree adds them so; not supported (the page shows the error). */
    @Suppress("UNUSED_PARAMETER")
    fun reqSetConfig(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback) {
        callback.onResponse(DevResponse(TPNetworkContext.EC_NOT_SUPPORTED))
    }

    /** The robot's password lock switched (RobotPasswordViewModel.updateLockState): no such request stands in the tree (RobotControlManager has the password check and change only); not supported. */
    @Suppress("UNUSED_PARAMETER")
    fun reqSetBoolConfig(deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback) {
        callback.onResponse(DevResponse(TPNetworkContext.EC_NOT_SUPPORTED))
    }

    // The IPC settings page's device delete (IPCSettingFragment's delete confirm and removeDeviceAndFinish)

    override fun removeDevice(deviceId: String, listType: Int, callback: LoadCallback) = reqDeleteDevice(deviceId, listType, callback)

    override fun fetchWifiInfo(deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback, tag: String, scope: CoroutineScope) {
        callback.onLoading()
        track(tag, scope.launch(Dispatchers.IO) {
            val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkDo(
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkBean(getConnectionType = "null"))
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            withContext(Dispatchers.Main) { WifiConnectionInfoCallback(callback, deviceId, channelId, listType).onResponse(response) }
        })
    }

    override fun fetchWifiInfoWithHistory(deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback, tag: String, scope: CoroutineScope) {
        val wrapped = WifiInfoCallback(callback, deviceId, channelId, listType)
        wrapped.onLoading()
        track(tag, scope.launch(Dispatchers.IO) {
            val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiConnectionGet(
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiConnectionBean("connection_type"))
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listType, request)
            withContext(Dispatchers.Main) { wrapped.onResponse(response) }
        })
    }

    override fun setChannelHidden(deviceId: String, listType: Int, channelId: Int, hidden: Boolean, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        track(tag, CoroutineScope(Dispatchers.IO).launch {
            val result = SettingManagerContext.setIsHideChannel(deviceId, channelId, listType, hidden)
            withContext(Dispatchers.Main) { callback.onResponse(DevResponse(result)) }
        })
    }

    override fun setChannelSnapshot(deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback) {
        val request = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CetSet(com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CetBean(
            com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MediaEncryptBean(if (enable) "on" else "off")))
        SettingManagerContext.launchDevRequestDefaults(CoroutineScope(Dispatchers.IO), deviceId, channelId, listType, request, callback = callback)
    }

    override fun reqRefreshMultiSensor(scope: CoroutineScope, deviceId: String, listType: Int, channelId: Int, multiChannel: Boolean, proxy: Boolean, enable: Boolean, callback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) { HeatMapSwitchCoroutine(channelId, multiChannel, enable, deviceId, listType, proxy, callback) }
    }

    override fun requestDeviceConfig(deviceId: String, listType: Int, callback: SimpleCallback, tag: String) {
        callback.onLoading()
        RequestExecutor.executeSingleRequest(tag, { exitWifiDirectModeCoroutine(deviceId, listType, callback) })
    }

    override fun requestAiPlugList(deviceId: String, listType: Int, callback: DevResponseCallback, tag: String) {
        callback.onLoading()
        track(tag, CoroutineScope(Dispatchers.IO).launch {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType,
                com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AIPlugInfoGet(
                    com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PluginManagerName(listOf("plugins", "get_plugins_update_info"))))
            if (response.error == 0) {
                val plugins = TPGson.fromJson(response.data, com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetAIPlugInfo::class.java)
                    ?.pluginManager?.plugins.orEmpty().flatMap { it.values }
                val updates = TPGson.fromJson(response.data, AiPlugUpdateAnswer::class.java)
                    ?.pluginManager?.getPluginsUpdateInfo.orEmpty().flatMap { it.values }
                val beans = plugins.map { plug ->
                    val update = updates.firstOrNull { it.pluginId == plug.pluginId && it.pluginVer != plug.pluginVer }
                    com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean(plug.pluginName, plug.pluginVer, plug.pluginId, update != null, update?.releaseLog ?: "")
                }
                SettingManagerContext.aiPlugBeans.clear()
                SettingManagerContext.aiPlugBeans.addAll(beans)
            }
            withContext(Dispatchers.Main) { callback.onResponse(response) }
        })
    }

    /** The plugin manager's update list in the AI plug list answer. */
    private data class AiPlugUpdateAnswer(
        @SerializedName("plugin_manager")
        val pluginManager: com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PluginManagerUpdate? = null
    )

    /** The setting loads (loadDeviceSettings) still holding their native request, by device id; ReleaseCancelableRequest frees one. */
    private val listenersByDevice = java.util.concurrent.ConcurrentHashMap<String, MutableList<CancelableRequestJni>>()

    fun getListenersByDevice(): MutableMap<String, MutableList<CancelableRequestJni>> = listenersByDevice
}
