package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.DeviceBatchSetPwdResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AddVisitorListIntoComparisonResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FormatStatusBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.supervisorScope
import app.callback3.ResultCallback
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmUpdateStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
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
        MethodTrace.v(91578)
        val result = SettingManagerContext.setIsHideChannel(devID, channelID, -1, isChecked)
        // The result is always delivered on the main thread, whatever the outcome.
        withContext(Dispatchers.Main) {
            responseCallback.onResponse(DevResponse(result))
        }
        MethodTrace.y(91578)
    }

    suspend fun lteStatusRequestTask(
        devID: String,
        channelID: Int,
        feature: Int,
        responseCallback: ResponseCallback
    ) {
        MethodTrace.v(91774)
        val pair = queryLteStatusInfo(devID, channelID, feature)
        withContext(Dispatchers.Main) {
            MethodTrace.v(91770)
            // LTE info is stored only on error code 0. It is stored on Main before the callback,
            // so the callback already sees the new state.
            if (pair.first == 0) {
                SettingManagerContext.setDeviceLteStatusInfo(pair.second)
            }
            responseCallback.onResponse(DevResponse(pair.first))
            MethodTrace.y(91770)
        }
        MethodTrace.y(91774)
    }

    fun formatStatusProgressTask(
        formatter: HardDiskFormatter,
        formatBean: FormatStatusBean
    ) {
        MethodTrace.v(89773)
        formatter.onErrorCode(formatBean.percent ?: 0)
        MethodTrace.y(89773)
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
        MethodTrace.v(89328)
        val result = TPDeviceInfoStorageContext.batchSetPwdByVeriCode(
            devInfoList, reuseTp9Password, password
        )
        withContext(Dispatchers.Main) {
            MethodTrace.v(89315)
            callback(result)
            MethodTrace.y(89315)
        }
        MethodTrace.y(89328)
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
        MethodTrace.v(90087)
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
            MethodTrace.v(90079)
            responseCallback.onResponse(devResponse)
            MethodTrace.y(90079)
        }
        MethodTrace.y(90087)
    }

    /**
     * 处理添加来访记录发送Response的结果
     * @param callback 业务层的回调函数，告知最终处理结果
     */
    class VisitorAddResultHandler(private val callback: (errorCode: Int, capacity: Int?) -> Unit) : ((Pair<Int, String?>) -> Unit) {
        override fun invoke(result: Pair<Int, String?>) {
            MethodTrace.v(88958)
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
            MethodTrace.y(88958)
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
            val obj: VideoCodeModeConfigResponse? = if (device.isNVR) {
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
        val devnse: DevResponse = TPDeviceInfoStorageContext.sendRequest(devId, channelId, listType, chmDo)
        MethodTrace.exit(91628)
        return devnse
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

    private suspend fun wlanHost2gSsidResultCoroutine(callback: DevResponseCallback, response: DevResponse) {
        callback.onResponse(response)
    }


    suspend fun devReqGetNVRLinkChnToDevStatus(deviceId: String, channelId: Int, deviceChannelId: Int, callback: DevResponseCallback) {
        MethodTrace.v(89871)
        //处理osd中通道标签数据的request
        val bean = OSDInfoGet(CommonGetBean(table = listOf("label_info")))
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, deviceChannelId, bean, false)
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
                    pyEnable = resWifiBean.wlan?.wifiRoaming?.isEnabled ?: false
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
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, deviceChannelId, bean)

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


    private class ErrorResponseHandler2(val callback: ResponseCallback) : Function1<Throwable, kotlin.Unit> {
        override fun invoke(p1: Throwable): kotlin.Unit {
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

    override fun getDeviceSettingForSelf(): DeviceForSetting? = devInfoService.getCurrentDeviceForSetting()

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

    override fun reqSetVideoInfo(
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

    override fun setRecordPlans(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        plans: ArrayList<RecordPlanBean>,
        callback: (Int) -> Unit
    ) {
        SettingMsgDetectionImp.setRecordPlans(scope, deviceId, channelId, listType, plans, object : DevResponseCallback {
            override fun onLoading() {
            }

            override fun onResponse(response: DevResponse) {
                callback(response.error)
            }
        })
    }

}
