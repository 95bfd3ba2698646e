package devicesetting

import android.text.TextUtils
import app.callback3.ResultCallback
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushOnOffReqBean
import com.jaltatia.tpnetworkutil.bean.CloudMsgUnpushEventTypeList
import com.jaltatia.text.string.toIntSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VdLicensePlateOsdConfigSet
import com.jaltatia.tpnetworkutil.bean.CommonWechatReqBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CurrentMutexConfigGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CurrentMutexConfigGetResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CurrentMutexConfigSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CurrentMutexConfigSetResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MutexConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MutexModeBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyList
import org.json.JSONObject
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionCommInfos
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelCoorInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionGet
import com.jaltatia.tpnetworkutil.bean.PackageDetConfigGetReqBean
import com.google.gson.JsonObject
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BackendBoxDisplayResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RegionDisplaySet
import com.jaltatia.tpnetworkutil.bean.CloudWechatUnpushEventReqBean
import devicesetting.StringResultCallback
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BackendFrameStatusReqBean
import com.jaltatia.tplibcomm.bean.BackendFrameStatus
import com.jaltatia.tplibcomm.bean.BackendFrameStatusResponse
import com.jaltatia.tpnetworkutil.bean.CloudMessageOrPhoneUnpushEventReqBean
import app.async.RequestExecutor
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpdevicesettingimplmodule.bean.AICapability
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SettingInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SoundAlarmInfo
import devicesetting.contract.TaskNameListener
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAIPushPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlanGet
import java.net.URLDecoder
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelID
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetChannelPtzStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetDevicePtzStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRSmartTrackInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRSmartTrackInfoResBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PtzBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PtzStatusGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PtzStatusInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqNVRChmSmartTrackInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqNVRSmartTargetTrackBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartTargetTrackInfo
import app.devicehelper.plusOneClamped
import com.google.gson.Gson
import android.annotation.SuppressLint
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoSetWrapper
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitch
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Method
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmPlanSet
import java.util.ArrayList
import java.util.HashMap
import kotlin.Pair
import kotlin.math.abs
import org.json.JSONArray
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonSchedule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommon
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LineCrossRegionAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LineCrossRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelLineCrossDetRegionRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelLineCrossRegionAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelMotionDetRegionRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelSmartDetRegionRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionSet
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonBean
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.supervisorScope
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionAdd
import androidx.fragment.app.FragmentManager
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RecordPlanSet
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.PushToWeChatBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonEnableBean
import com.jaltatia.tpnetworkutil.bean.GetBindStatusReqBean
import com.jaltatia.tpnetworkutil.bean.GetBindStatusResponseBean
import android.graphics.PointF
import com.jaltatia.text.string.toFloatSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionAlarmScheduleSet
import com.jaltatia.tpdevicesettingimplmodule.bean.SoundAlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AddMdRegionsBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MotionDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MotionDetectionDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelAlarmScheduleSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelDetectionRegionGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelMotionDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelMotionDetectionDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HeatMapSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelNotifyInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelSmartNotifySet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RegionDisplayBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelListGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushEnableSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionMutexConfigGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionMutexConfigResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAlarmPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAlarmPlanSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FaceStrategyMsgPushInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FaceStrategyMsgPushSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionGetCombo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionMsgPlanSet
import kotlinx.coroutines.MainScope
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CarMarkersSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HumanoidMarkersSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Markers
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmPlanGet
import helper.DetectionType
import app.res.LampSettingHelper
import app.res.ServiceLocator
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitchSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushGet

object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    /** Cancels the requests started under these tags (screens pass their own names when they close). */
    override fun onEventNames(nameList: List<String>?) {
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }


    private fun MutexConfigCallback.handleMutexResult(
        code: Int,
        index: String?,
        error: String?
    ) {
        MethodTrace.enter(94942)
        // A non-zero request code skips lookup entirely and passes the network error message
        // through with no data.
        if (code != 0) {
            resultCallback.callback(code, null, TPNetworkContext.getErrorMessage(code))
            MethodTrace.exit(94942)
            return
        }
        val manager = SettingManagerContext
        // index is 1-based
        val detail =
            index?.let { manager.mutexConfigDetails?.get(it.toIntSafe() - 1) }
        val supportList = detail?.supportList
        // A null index, a missing entry or an entry without a supportList are all reported to the
        // caller as code -1.
        if (detail == null || supportList == null) {
            resultCallback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
            MethodTrace.exit(94942)
            return
        }
        val mutexType = switchType
        var existMutexId = ""
        // When the selected config already supports this switch type, existMutexId stays empty and
        // the result is success.
        if (!supportList.contains(mutexType)) {
            existMutexId = manager.mutexConfigDetails?.find {
                it.supportList?.contains(mutexType) == true
            }?.id.orEmpty()

            // No config supports the switch type; if one explicitly lists it as unsupported, the
            // caller gets -1 with that config's supportList still attached.
            if (TextUtils.isEmpty(existMutexId)) {
                val unExistMutexConfig =
                    manager.mutexConfigDetails?.find {
                        it.unsupportList?.contains(mutexType) == true
                    }

                if (unExistMutexConfig != null) {
                    resultCallback.callback(
                        -1,
                        SwitchMutexConfigBean(
                            existMutexId, detail.supportList
                        ),
                        BaseApplication.instance.getString(StringRes.mutex_not_found_error)
                    )
                    MethodTrace.exit(94942)
                    return
                }
            }
        }
        // Success carries the id of another config that supports the switch type, or an empty id
        // when none does or the current config supports it.
        resultCallback.callback(
            0, SwitchMutexConfigBean(
                supportMutexId = existMutexId,
                curSupportList = detail.supportList
            ), ""
        )
        MethodTrace.exit(94942)
    }

    class MutexConfigCallback(
        val resultCallback: ResultCallback<SwitchMutexConfigBean>,
        val switchType: Int
    ) : ResultCallback<String> {
        override fun onRequest() {
            MethodTrace.enter(94943)
            super.onRequest()
            MethodTrace.exit(94943)
        }

        /**
         * The String result is the 1-based index of the active mutex config and is resolved
         * against the local config list before the outer callback runs.
         */
        override fun callback(code: Int, data: String?, error: String?) {
            MethodTrace.enter(94944)
            handleMutexResult(code, data, error)
            MethodTrace.exit(94944)
        }
    }

    /**
     * 设置事件消息推送开关
     */
    suspend fun setMsgPushOnOff(
        unpushEventTypes: ArrayList<Int>,  // 黑名单列表
        deviceId: String,                  // 设备ID
        channelId: Int,                    // 通道ID
        status: Boolean,                   // 推送开关状态
        cloudMsgPushLimitConfig: CloudMsgPushLimitConfig?  // 云消息推送限制配置
    ): Pair<Int, String> {
        MethodTrace.enter(95110)

        val pushTypePair = SettingUtil.splitPushEventTypes(unpushEventTypes)

        val requestBody = CloudMsgPushOnOffReqBean(
            deviceId = deviceId,
            channelNum = if (channelId >= 0) (channelId + 1).toString() else null,
            isMsgPushOn = status,
            unsubscribeEventList = arrayListOf(
                CloudMsgUnpushEventTypeList(1, pushTypePair.first),
                CloudMsgUnpushEventTypeList(12, pushTypePair.second)
            ),
            limitConfig = cloudMsgPushLimitConfig
        )

        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "setDeviceMsgOnOff", requestBody, "service.cloud"
        )
        MethodTrace.exit(95110)
        return result
    }

    internal suspend fun CoroutineScope.fetchAllChannelsMsgPush(
        deviceId: String,
        channels: List<Int>,
        channelTypes: Int,
        callback: DevResponseCallback,
    ) {
        MethodTrace.enter(95351)
        // Both region requests finish before any channel fetch is launched; only negative errors
        // are forwarded to the callback.
        msgPushEnabledReqCoroutine(deviceId, channelTypes, channels.toIntArray()) {
            MethodTrace.enter(95310)
            if (it.error < 0) callback.onResponse(it)
            MethodTrace.exit(95310)
        }
        requestChannelMsgPushPlanCoroutine(deviceId, channelTypes, channels.toIntArray()) {
            MethodTrace.enter(95314)
            if (it.error < 0) callback.onResponse(it)
            MethodTrace.exit(95314)
        }
        // Each channel starts two child coroutines in this scope, so the function returns before
        // they complete.
        for (it in channels) {
            launch {
                fetchChannelMsgPush(deviceId, it, callback)
            }

            launch {
                fetchChannelMsgPush2(deviceId, it, callback)
            }
        }
        MethodTrace.exit(95351)
    }

    private suspend fun fetchChannelMsgPush(
        deviceId: String,
        channelId: Int,
        callback: DevResponseCallback,
    ) {
        MethodTrace.enter(95329)
        val result =
            fetchDeviceSettingSuspendStatic(deviceId, channelId)
        // Only failures reach the callback, delivered on the main thread; successful results are
        // not reported here.
        if (result.error < 0)
            withContext(Dispatchers.Main) {
                MethodTrace.enter(95316)
                callback.onResponse(result)
                MethodTrace.exit(95316)
            }

        MethodTrace.exit(95329)
    }

    private suspend fun fetchChannelMsgPush2(
        deviceId: String,
        channelId: Int,
        callback: DevResponseCallback,
    ) {
        MethodTrace.enter(95344)
        val result = loadSuspendSettingsStatic(deviceId, channelId)
        if (result.error < 0)
            withContext(Dispatchers.Main) {
                MethodTrace.enter(95337)
                callback.onResponse(result)
                MethodTrace.exit(95337)
            }

        MethodTrace.exit(95344)
    }


    private suspend fun loadSuspendSettingsStatic(
        devID: String,
        channelID: Int
    ): DevResponse {
        return cloudReqGetBindStatus(devID, channelID)
    }

    /**
     * Loads the notify lists of the AI detections in types (pet, people recognition, solo living,
     * doorway); with none of them there is nothing to load.
     */
    internal fun loadRegionsForChannelsStatic(
        devID: String,
        channelID: Int,
        listType: Int,
        types: ArrayList<Int>
    ): DevResponse {
        return if (types.isEmpty()) DevResponse(0) else getSmartDetectionNotify(devID, channelID, listType)
    }

    /**
     * After an NVR accepted a detection change, reloads the channel's detection notify lists so
     * the kept state follows the device.
     */
    fun notifyDetectionStatus(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, detectionType: Int) {
        scope.launch(Dispatchers.IO) {
            getSmartDetectionNotify(devId, channelId, listType)
        }
    }

    // DeviceSettingServiceImpl's detection calls whose request the tree does not name
    // (devReqSetIntBoolCallback, devReqSetIntSettingFour, devReqSetIntsCallback; nothing calls them): each answers
    // the network layer's EC_NOT_SUPPORTED and sends nothing.

    @Suppress("UNUSED_PARAMETER")
    fun reqSetEnable(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, enable: Boolean, types: ArrayList<Int>?, callback: DevResponseCallback) {
        callback.onResponse(DevResponse(TPNetworkContext.EC_NOT_SUPPORTED))
    }

    @Suppress("UNUSED_PARAMETER")
    fun reqSetIntConfig(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, value: Int, callback: DevResponseCallback) {
        callback.onResponse(DevResponse(TPNetworkContext.EC_NOT_SUPPORTED))
    }

    @Suppress("UNUSED_PARAMETER")
    fun reqSetDetection(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, type: Int, callback: DevResponseCallback) {
        callback.onResponse(DevResponse(TPNetworkContext.EC_NOT_SUPPORTED))
    }

    /**
     * Each channel launches two IO requests, a settings fetch and a cloud push info load.
     */
    class GetChannelCloudMsgPushInfos(
        private val channelList: List<Int>,
        private val devID: String,
        private val callback: DevResponseCallback
    ) {
        suspend fun invoke() {
            coroutineScope {
                // Both requests of a channel run independently; each reports only its own failure.
                channelList.forEach { channelID ->
                    launch(Dispatchers.IO) {
                        val result = fetchDeviceSettingSuspendStatic(devID, channelID)
                        // Only negative error codes reach the callback here; a successful fetch is
                        // silent, so with 3 channels the callback gets between 1 and 7 calls.
                        if (result.error < 0) {
                            // Callbacks are delivered on the main dispatcher while the request
                            // itself ran on IO.
                            withContext(Dispatchers.Main) {
                                callback.onResponse(result)
                            }
                        }
                    }
                    launch(Dispatchers.IO) {
                        val result = loadSuspendSettingsStatic(devID, channelID)
                        if (result.error < 0) {
                            withContext(Dispatchers.Main) {
                                callback.onResponse(result)
                            }
                        }
                    }
                }
            }

            // Runs only after every launched request has finished, since coroutineScope waits for
            // its children; the callback then gets one final DevResponse(0) even when some
            // requests already reported errors.
            withContext(Dispatchers.Main) {
                callback.onResponse(DevResponse(0))
            }
        }
    }

    internal suspend fun fetchDeviceSettingSuspendStatic(
        devID: String,
        channelID: Int
    ): DevResponse {
        return cloudReqGetMsgPushOnOff(devID, channelID)
    }

    class ReportBatchSwitchResult(
        private val callback: DevResponseCallback,
        private val devResponse: Ref.ObjectRef<DevResponse>
    ) {
        /**
         * Reads the ref's element at call time, so it reports whatever response was stored last.
         */
        fun invoke() {
            callback.onResponse(devResponse.element)
        }
    }

    class ReportBatchSwitchResultDone(
        private val callback: DevResponseCallback,
        private val devResponse: Ref.ObjectRef<DevResponse>
    ) {
        fun invoke() {
            callback.onResponse(devResponse.element)
        }
    }


    suspend fun currentMutexGetCoroutine(
        devId: String,
        channelId: Int,
        subChannelId: Int,
        callback: ResultCallback<String>
    ) {
        MethodTrace.enter(95401)
        loadDetectionMutexConfig(devId, channelId, subChannelId)
        var currentMode: String? = null
        // When no mutex config details exist after loading, no device request is sent and the
        // caller gets -1 with a null mode.
        if (SettingManagerContext.getMutexConfigDetails().isNullOrEmpty()) {
            // Callbacks are delivered on the main dispatcher, so callers may touch UI directly.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(95397)
                callback.callback(-1, null, "")
                MethodTrace.exit(95397)
            }
        } else {
            val devResponse: DevResponse =
                SettingManagerContext.sendDevRequestDefaults(
                    devId,
                    channelId,
                    subChannelId,
                    CurrentMutexConfigGet(),
                    true
                )
            if (devResponse.error == 0) {
                val currentMutexConfigGetResp: CurrentMutexConfigGetResp? =
                    TPGson.fromJson(devResponse.data, CurrentMutexConfigGetResp::class.java)
                if (currentMutexConfigGetResp != null) {
                    // currentMode stays null when the request fails, the data does not parse, or
                    // any nested field is missing. The callback still gets the device's error
                    // code, so 0 with null is possible.
                    currentMode = currentMutexConfigGetResp.curMutexConfig?.curMutexMode
                        ?.modeId
                }
            }
            withContext(Dispatchers.Main) {
                MethodTrace.enter(95393)
                callback.callback(devResponse.error, currentMode, "")
                MethodTrace.exit(95393)
            }
        }
        MethodTrace.exit(95401)
    }

    suspend fun currentMutexSetCoroutine(
        modeId: String,
        devId: String,
        channelId: Int,
        subChannelId: Int,
        callback: ResultCallback<Boolean>
    ) {
        MethodTrace.enter(95574)
        var result = false
        val devResponse: DevResponse =
            SettingManagerContext.sendDevRequestDefaults(
                devId,
                channelId,
                subChannelId,
                CurrentMutexConfigSet(
                    MutexConfigBean(MutexModeBean(modeId))
                ), true
            )
        if (devResponse.error == 0) {
            val currentMutexConfigSetResp: CurrentMutexConfigSetResp? =
                TPGson.fromJson(devResponse.data, CurrentMutexConfigSetResp::class.java)
            if (currentMutexConfigSetResp != null) {
                // Success needs both the transport error and the response's own error code to be
                // 0. The callback still gets only the transport error, so it can receive 0 with
                // false when the device rejected the mode.
                if (currentMutexConfigSetResp.errorCode == 0) {
                    result = true
                }
            }
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(95571)
            callback.callback(devResponse.error, result, "")
            MethodTrace.exit(95571)
        }
        MethodTrace.exit(95574)
    }

    /**
     * Wraps a DevResponseCallback so a successful NVR response also triggers detection-status
     * notification. Loading events are passed through unchanged.
     */
    class NvrDeviceResponseCallback(
        private val callback: DevResponseCallback,
        private val forSetting: DeviceForSetting,
        private val scope: CoroutineScope,
        private val devId: String,
        private val channelId: Int,
        private val subChannelId: Int,
        private val detectType: Int
    ) : DevResponseCallback {
        override fun onResponse(devResponse: DevResponse) {
            MethodTrace.enter(95705)
            // The detection status is only pushed for NVR devices after a successful response. It
            // is started before the wrapped callback runs.
            if (devResponse.error == 0 && forSetting.isNVR) {
                SettingMsgDetectionImp.notifyDetectionStatus(
                    scope, devId, channelId, subChannelId, detectType
                )
            }
            callback.onResponse(devResponse)
            MethodTrace.exit(95705)
        }

        override fun onLoading() {
            MethodTrace.enter(95704)
            callback.onLoading()
            MethodTrace.exit(95704)
        }
    }

    /**
     * The notify list is saved first. The JSON form derived from the same switches is only saved
     * when that succeeds.
     */
    suspend fun batchPushEventSwitchCoroutine(
        devId: String,
        channelId: Int,
        subChannelId: Int,
        eventSwitches: Map<Int, Boolean>,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95550)
        val smartNotifyList: SmartNotifyList =
            buildSmartNotifyList(
                devId, channelId, subChannelId, eventSwitches
            )
        var devResponse: DevResponse =
            TPDeviceInfoStorageContext.sendRequest(
                devId, channelId, subChannelId, smartNotifyList
            )
        // The JSON form is only sent once the notify list itself was accepted
        if (devResponse.error == 0) {
            val notifyJson: JSONObject? =
                buildPushSettingJson(
                    devId, channelId, subChannelId, eventSwitches
                )
            notifyJson?.let {
                // The second save replaces the first response, so the callback reports the JSON
                // save's result. If buildPushSettingJson returns null, the list save's response is
                // reported unchanged.
                devResponse =
                    TPDeviceInfoStorageContext.sendRequest(
                        devId, channelId, subChannelId, it.toString()
                    )
            }
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(95546)
            callback.onResponse(devResponse)
            MethodTrace.exit(95546)
        }
        MethodTrace.exit(95550)
    }

    class WeChatBindCallback(
        private val groupIndex: Int,
        private val unionId: String?,
        private val callback: ResponseCallback<String>
    ) : Function1<Pair<Int, String>, Unit> {
        override fun invoke(resultPair: Pair<Int, String>) {
            MethodTrace.enter(94970)
            // The WeChat push bean for this group is only updated on success. It is looked up
            // again for each setter, so all four flags land on whatever bean SettingManagerContext
            // returns for groupIndex.
            if (resultPair.first == 0) {
                SettingManagerContext.getWeChatPushBean(groupIndex)
                    .setFollower(true)
                SettingManagerContext.getWeChatPushBean(groupIndex)
                    .setAuth(true)
                SettingManagerContext.getWeChatPushBean(groupIndex)
                    .setPushOn(true)
                SettingManagerContext.getWeChatPushBean(groupIndex)
                    .setUnionID(unionId)
            }
            // The callback runs on both success and failure, with empty data and the message
            // mapped from the result code.
            callback.callback(
                resultPair.first,
                "",
                TPNetworkContext.getErrorMessage(resultPair.first)
            )
            MethodTrace.exit(94970)
        }
    }

    class ErrorCallback(private val callback: ResponseCallback<String>) :
        Function1<Throwable, Unit> {
        override fun invoke(exception: Throwable) {
            MethodTrace.enter(95128)
            // A Throwable with no message gives the literal text "null" here, because toString is
            // called on the nullable message.
            callback.callback(-1, "", exception.message.toString())
            MethodTrace.exit(95128)
        }
    }



    // Every request that fails writes its error code into settingError.
    suspend fun getAllPushEventListTask(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        cacheTime: Int,
        device: DeviceForSetting,
        settingError: Ref.IntRef,
    ) {
        // All requests write into the same settingError, so when several fail only the last error
        // written is kept; zero results never clear an earlier error.
        setIntSettingsShort(scope, deviceId, channelId, cacheTime, object : DevResponseCallback {
            override fun onLoading() {}

            override fun onResponse(response: DevResponse) {
                if (response.error != 0) {
                    settingError.element = response.error
                }
            }
        })
        getStringSettingCb(scope, deviceId, channelId, object : ResponseCallback<String> {
            override fun callback(result: Int, res: String, error: String) {
                if (result != 0) {
                    settingError.element = result
                }
            }
        })

        // Only devices that support the AI assistant and lack per-message permission support go on
        // to fetch push status and the two int states.
        if (device.isSupportAIAssistant() && !SettingUtil.isMsgPermissionSupported(deviceId, channelId)) {
            ServiceLocator.getServiceService().cloudAIReqGetPushEnableStatus(
                deviceId,
                channelId,
                object : ResponseCallback<Pair<Boolean, Boolean>> { override fun callback(result: Int, pair: Pair<Boolean, Boolean>, error: String) {
                    if (result == 0) {
                        // A success code with a null pair is still a failure; -1 is written so the
                        // caller cannot mistake a missing result for success.
                        if (pair != null) {
                            SettingManagerContext.isPushAll = pair.first
                            SettingManagerContext.isPushSubscribed = pair.second
                        } else {
                            settingError.element = -1
                        }
                    } else {
                        settingError.element = result
                    }
                } }
            )

            getIntStateCallback(scope, deviceId, channelId, 1, object : ResponseCallback<String> {
                override fun callback(result: Int, res: String, error: String) {
                    if (result != 0) settingError.element = result
                }
            })

            getIntStateCallback(scope, deviceId, channelId, 2, object : ResponseCallback<String> {
                override fun callback(result: Int, res: String, error: String) {
                    if (result != 0) settingError.element = result
                }
            })
        }
    }

    suspend fun getAlarmInfoTask(
        deviceId: String,
        channelId: Int,
        cacheTime: Int,
        callback: ((Int) -> Unit)?,
    ) {
        val response: DevResponse = loadMsgAlarmInfo(deviceId, channelId, cacheTime)
        // The result callbacks in these tasks run on the main dispatcher after the suspend request
        // returns.
        withContext(Dispatchers.Main) {
            callback?.invoke(response.error)
        }
    }

    suspend fun bindStatusTask(
        deviceId: String,
        channelId: Int,
        responseCallback: ResponseCallback<String>,
    ) {
        val devResponse: DevResponse = loadSuspendSettingsStatic(deviceId, channelId)
        withContext(Dispatchers.Main) {
            responseCallback.callback(
                devResponse.error, devResponse.data,
                TPNetworkContext.getErrorMessage(
                    devResponse.error
                )
            )
        }
    }

    suspend fun setPercentageTask(deviceId: String, channelId: Int, cacheTime: Int, data: SmartDetectionSet, responseCallback: (Int) -> Unit) {
        val response: DevResponse = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, cacheTime, data)
        withContext(Dispatchers.Main) {
            responseCallback(response.error)
        }
    }

    class PairResultCallback(private val callback: DevResponseCallback) : (Pair<Int, String>) -> Unit {
        override fun invoke(result: Pair<Int, String>) {
            // Only the error code in the pair's first value is passed on; the string in second is
            // dropped.
            callback.onResponse(
                DevResponse(
                    result.first
                )
            )
        }
    }

    class RegionRectCallback(
        private val callback: DevResponseCallback,
        private val regionList: ArrayList<SmartDetRegionInfo>,
        private val setting: DeviceForSetting,
        private val chnId: Int
    ) : DevResponseCallback {
        override fun onLoading() {
            callback.onLoading()
        }

        override fun onResponse(response: DevResponse) {
            if (response.error == 0) {
                // Region flags are updated only on success, and before the wrapped callback runs,
                // so it sees regionList already adjusted.
                cacheSmartDetRegions(regionList, setting.isRegionRectOnly(chnId))
            }
            // The wrapped callback is always called, on success or error, so callers finish their
            // own handling either way.
            callback.onResponse(response)
        }

    }

    class ThrowableErrorCallback(private val callback: DevResponseCallback): (Throwable) -> Unit{
        override fun invoke(throwable: Throwable) {
            // Any throwable becomes error -1, so the callback only learns that the request failed,
            // not why.
            callback.onResponse(DevResponse(-1))
        }

    }

    suspend fun pushQuery(dId: String, chId: Int, msgType: Int, callback: (Int) -> Unit) {
        val resp = syncPushPlans(dId, chId, msgType)
        // The callback always runs on the main dispatcher, whatever context the request finished
        // on.
        withContext(Dispatchers.Main) {
            callback.invoke(resp.error)
        }
    }

    suspend fun faceStrategyResult(
        callback: (Int) -> Unit,
        resp: DevResponse
    ) {
        withContext(Dispatchers.Main) {
            callback.invoke(resp.error)
        }
    }

    suspend fun pushEventList(dId: String, chId: Int, msgType: Int, callback: DevResponseCallback) {
        val resp = reqGetAllPushEventList(dId, chId, msgType)
        withContext(Dispatchers.Main) {
            callback.onResponse(resp)
        }
    }

    suspend fun pushInfos(
        dId: String, chId: Int, msgType: Int, setting: DeviceForSetting,
        callback: DevResponseCallback
    ) {
        // the first failing request ends the chain and its response is reported
        var resp = syncPushPlans(dId, chId, msgType)
        var error = resp.error

        // A negative error stops the chain, so resp keeps the failing response and only that is
        // reported.
        if (error>=0){
            if (!setting.isOblaVik){
                resp = fetchMsgPushEnabled(dId, chId, msgType)
                error = resp.error

                if (error>=0){
                    val pushList = ArrayList<Int>()

                    // Pet care support adds every preset value instead of the single type 40.
                    if (setting.getPetDetectionCapability()?.isSupportMsgPush == true){
                        if (setting.isSupportPetCare()){
                            pushList.addAll(SettingUtil.getPresetValues())
                        }
                        else pushList.add(40)
                    }
                    if (setting.getPeopleRecognitionCapability()?.isSupportMsgPush == true){
                        pushList.add(39)
                    }
                    if (setting.getSoloLivingCareCapability()?.isSupportMsgPush == true){
                        pushList.add(41)
                    }
                    if (setting.getDoorwayMonitoringCapability()?.isSupportMsgPush == true){
                        pushList.add(42)
                    }
                    // error is not updated from this response, so a failure loading regions does
                    // not stop the later steps, but resp is replaced by them when error is still
                    // non-negative.
                    resp = loadRegionsForChannelsStatic(dId,chId,msgType,pushList)
                }
            }
            // Solar controllers skip the vehicle and region requests and go straight to these
            // settings loads.
            if (error>=0){
                resp = loadSuspendSettingsStatic(dId, chId)
                error = resp.error

                if (error>=0){
                    resp = fetchDeviceSettingSuspendStatic(dId,chId)
                    error = resp.error
                }
            }
        }
        withContext(Dispatchers.Main) {
            callback.onResponse(resp)
        }
    }

    private class ResponseForwarder(
        private val callback: DevResponseCallback,
        private val setting: DeviceForSetting,
        private val list: ArrayList<Int>,
        private val scope: CoroutineScope,
        private val dId:String,
        private val chId:Int,
        private val type:Int
    ): DevResponseCallback {
        override fun onResponse(resp: DevResponse) {
            // Per-type status notifications are sent only for an NVR and only on error 0, before
            // the wrapped callback sees the response.
            if(resp.error == 0 && setting.isNVR) {
                list.forEach {
                    notifyDetectionStatus(scope, dId, chId, type, it)
                }
            }
            callback.onResponse(resp)
        }

        override fun onLoading() {
            callback.onLoading()
        }
    }

    /**
     * common [Throwable] callback
     */
    private class ThrowableCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            // The message is passed through toString, so a Throwable without a message reports the
            // text "null" rather than an empty value.
            callback.callback(-1, "", throwable.message.toString())
        }
    }

    /**
     * reports a [Throwable] to the callback as an error
     */
    private class ThrowableFallbackCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            callback.callback(-1, "", throwable.message.toString())
        }
    }

    /**
     * Each task is a one-shot suspend call: it sends one request and reports once through
     * onResult.
     */
    internal class TrackInfosTask(
        private val useRegion: Boolean,
        private val deviceId: String,
        private val chnId: Int,
        private val type: Int,
        private val subType: Int,
        private val onResult: (error: Int) -> Unit,
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(95475)
            // useRegion picks between the region and zone queries; both take the same arguments
            // and only the error code is passed on.
            val response =
                if (useRegion) loadSmartTargetTrack(deviceId, chnId, type, subType) else loadSmartTargetTrack(
                    deviceId, chnId,
                    type,
                    subType
                )
            // The request runs on the caller's dispatcher; only the result callback is moved to
            // the main thread.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(95471)
                onResult(response.error)
                MethodTrace.exit(95471)
            }
            MethodTrace.exit(95475)
        }


    }

    internal class InfraredResponseCallback(
        private val callback: DevResponseCallback,
        private val bean: InfraredDetectionBean
    ) :
        DevResponseCallback {
        override fun onLoading() {
            MethodTrace.enter(95610)
            callback.onLoading()
            MethodTrace.exit(95610)
        }

        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(95611)
            // The cached infrared config is replaced only after the device reports success, so a
            // failed write keeps the old value; the caller is told either way.
            if (response.error == 0) {
                SettingManagerContext.infraredDetectionConfig = bean
            }
            callback.onResponse(response)
            MethodTrace.exit(95611)
        }

    }

    internal class CloudPackageDetConfigTask(
        private val detectionId: String,
        private val index: Int
    ) {
        /**
         * Result pair comes straight from submitCloudReqWithSubUrl; this task adds no error
         * mapping of its own.
         */
        suspend operator fun invoke(): Pair<Int, String> {
            MethodTrace.enter(95023)
            val result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/videoImgProcess/v1/",
                "getConfig",
                PackageDetConfigGetReqBean(detectionId, index.coerceAtLeast(0)),
                "service.bizCloud"
            )
            MethodTrace.exit(95023)
            return result
        }


    }

    internal class ErrorCallback2(private val callback:ResponseCallback<String>) : (Throwable) -> Unit{
        override fun invoke(it: Throwable) {
            MethodTrace.enter(95176)
            // Any failure is reported as error -1 with empty data; a null message becomes the text
            // "null".
            callback.callback(-1,"",it.message.toString())
            MethodTrace.exit(95176)
        }
    }

    internal class LicensePlateOsdTask(
        private val deviceId: String,
        private val chnId: Int,
        private val type: Int,
        private val smartDetectionGet: SmartDetectionGet,
        private val key: String,
        private val onResult: (error: Int) -> Unit
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(95483)
            val response = SettingManagerContext.sendDevRequestDefaults(
                deviceId,
                chnId,
                type,
                smartDetectionGet
            )
            withContext(Dispatchers.Main) {
                MethodTrace.enter(95479)
                if (response.error == 0) {
                    // Only a zero error is parsed; on any other error the OSD label info is left
                    // unchanged, but onResult still gets the error code.
                    TPGson.fromJson(response.data, DetectionCommInfos::class.java)?.apply {
                        val labelValue = this.vehicleDetection?.get(key)
                        if (labelValue != null) {
                            // The entry under key is re-serialised to JSON and parsed again to
                            // turn the generic map value into OSDLabelCoorInfo.
                            TPGson.fromJson(
                                TPGson.toJson(labelValue),
                                OSDLabelCoorInfo::class.java
                            )?.let {
                                // Missing x or y coordinates are stored as 0, so a label without
                                // coordinates is placed at the origin.
                                SettingManagerContext.setVideoOsdLabelInfo(
                                    VideoOSDLabelInfo(
                                        it.xCoor ?: 0,
                                        it.yCoor ?: 0,
                                        it.enable
                                    )
                                )
                            }

                        }
                    }
                }
                onResult(response.error)
                MethodTrace.exit(95479)
            }
            MethodTrace.exit(95483)
        }
    }

    internal class LampOpenTimeTask(
        private val deviceId: String,
        private val chnId: Int,
        private val type: Int,
        private val imageSet: ImageSet,
        private val onResult: (error: Int, stok: String) -> Unit
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(95616)
            val response = SettingManagerContext.sendDevRequestDefaults(
                deviceId,
                chnId,
                type,
                imageSet,
                false
            )
            // Error and raw data go to the main thread unparsed; data is passed even when the
            // error is non-zero.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(95612)
                onResult(response.error, response.data)
                MethodTrace.exit(95612)
            }
            MethodTrace.exit(95616)
        }

    }


    /**
     * Adapts a throwable handler to the string result callback.
     */
    class ErrorMessageCallback2(private val resultCallback: ResponseCallback<String>) :
        Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(95086)
            // Failures are reported with -1; a null message becomes the text "null".
            resultCallback.callback(-1, "", throwable.message.toString())
            MethodTrace.exit(95086)
        }
    }

    /**
     * On a successful reply, stores the parsed unsubscribe list for this device and channel before
     * reporting the code.
     */
    class CloudUnpushEventCallback(
        private val resultCallback: ResponseCallback<String>,
        private val deviceId: String,
        private val channelId: Int
    )
        : Function1<Pair<Int, String>, Unit> {
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(95083)
            if (result.first == 0) {
                val unPushDetectionResp = TPGson.fromJson(result.second, CloudWechatUnpushEventReqBean::class.java)
                // A failed parse or a missing list leaves the cached list untouched, but the
                // caller is still notified below.
                unPushDetectionResp?.unsubscribeEventList?.let {
                    updateUnpushEventList(deviceId, channelId, it, 4)
                }
            }
            // Runs on every outcome, so the caller always receives the code, with the empty string
            // as the second argument.
            resultCallback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
            MethodTrace.exit(95083)
        }

    }

    class ErrorCallbackHandler(private val callback: (Int, Boolean, Boolean) -> Unit) :
        Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(95275)
            // Failures are reported with -1 and both flags false.
            callback(-1, false, false)
            MethodTrace.exit(95275)
        }
    }

    /**
     * Reads the object at outerKey, then its innerKey member, and reports either the region or the
     * box display flag.
     */
    class BoxDisplayEnabledParser(
        private val outerKey: String,
        private val innerKey: String
    ) : (JsonObject, Boolean) -> Boolean {
        override fun invoke(jsonObject: JsonObject, isRegionDisplay: Boolean): Boolean {
            MethodTrace.enter(95278)
            // Throws if outerKey is absent, since the lookup returns null; when present but not an
            // object, both flags read as false.
            val boxDisplayResponseBean = if (jsonObject[outerKey].isJsonObject) TPGson.fromJson(
                jsonObject[outerKey].asJsonObject[innerKey].toString(),
                BackendBoxDisplayResponseBean::class.java
            ) else null

            val result = if (isRegionDisplay) {
                // Only the exact string "on" counts as enabled; a missing bean or field yields
                // false.
                boxDisplayResponseBean?.regionDisplayEnabled == "on"
            } else {
                boxDisplayResponseBean?.boxDisplayEnabled == "on"
            }
            MethodTrace.exit(95278)
            return result
        }
    }

    /**
     * Wraps a response callback so that a successful save also updates the cached record plans.
     */
    class RecordPlanResponseHandler(
        private val responseCallback: DevResponseCallback,
        private val channelId: Int,
        private val recordPlans: ArrayList<RecordPlanBean>,
        private val device: DeviceForSetting,
        private val scope: CoroutineScope,
        private val channelType: Int,
        private val detectionType: Int
    )
        : DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(95517)
            // The channel's plans are cached and NVR detection status refreshed only on success;
            // the caller gets the response either way.
            if (response.error == 0) {
                SettingManagerContext.getRecordPlansByChannelMap()?.put(channelId, recordPlans)
                if (device.isNVR) {
                    notifyDetectionStatus(scope, device.cloudDeviceID, channelType, detectionType, channelId)
                }
            }
            responseCallback.onResponse(response)
            MethodTrace.exit(95517)
        }

        override fun onLoading() {
            MethodTrace.enter(95516)
            responseCallback.onLoading()
            MethodTrace.exit(95516)
        }
    }

    suspend fun preventInfraredOverexposureTask(
        deviceId: String, channelId: Int, listId: Int,
        imageSet: ImageSet,
        responseCallback: Function2<Int, String, Unit>
    ) {
        MethodTrace.enter(95658)
        val sendResponse = SettingManagerContext.sendDevRequestDefaults(
            deviceId, channelId, listId, imageSet, false
        )
        // The request runs on the caller's dispatcher; only the callback is moved to the main
        // thread.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(95654)
            responseCallback.invoke(sendResponse.error, sendResponse.data)
            MethodTrace.exit(95654)
        }
        MethodTrace.exit(95658)
    }

    suspend fun amsAlarmModeTask(
        deviceId: String,
        channelId: Int,
        listId: Int,
        jsonObject: JSONObject,
        eventType: Int,
        responseCallback: DevResponseCallback,
        isAmsSoundAlarmEnabled: Boolean,
        isAmsLightAlarmEnabled: Boolean

    ) {
        MethodTrace.enter(95522)
        val sendResponse = SettingManagerContext.sendDevRequestDefaults(
            deviceId, channelId, listId, jsonObject.toString(), false
        )
        withContext(Dispatchers.Main) {
            MethodTrace.enter(95518)
            // The cached entry is updated on the main thread before the callback runs, so the
            // callback sees the new flags; it is skipped if no entry exists under this key.
            if (sendResponse.error == 0) {
                SettingManagerContext.getDetectionNotifyMap()?.get(
                    getDetectionKey(deviceId, channelId, listId, eventType)
                )?.let {
                    it.soundAlarmEnabled = isAmsSoundAlarmEnabled
                    it.lightAlarmEnabled = isAmsLightAlarmEnabled
                }
            }
            responseCallback.onResponse(sendResponse)
            MethodTrace.exit(95518)
        }
        MethodTrace.exit(95522)
    }

    suspend fun regionDisplaySwitchTask(
        deviceId: String,
        channelId: Int,
        listId: Int,
        regionDisplaySet: RegionDisplaySet?,
        enabled: Boolean,
        responseCallback: (errorCode: Int) -> Unit
    ) {
        MethodTrace.enter(95666)
        val sendResponse = SettingManagerContext.sendDevRequestDefaults(
            deviceId, channelId, listId, regionDisplaySet
        )
        // Unlike the AMS task, the flag is written before switching to the main thread, so it is
        // already set when the callback runs.
        if (sendResponse.error == 0) {
            SettingManagerContext.setSmartPlanEnabled(enabled)
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(95662)
            responseCallback.invoke(sendResponse.error)
            MethodTrace.exit(95662)
        }
        MethodTrace.exit(95666)
    }


/**
 * NVR设备请求成功时先调用notifyDetectionStatus，再转发给原回调
 */
internal fun NvrCheckedCallback(
    callback: DevResponseCallback,
    deviceForSetting: DeviceForSetting,
    coroutineScope: CoroutineScope,
    deviceId: String,
    channelId: Int,
    type: Int,
    value: Int
) = object : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(95671)
        // Only a successful NVR response updates the detection status; errors and non-NVR devices
        // skip straight to the wrapped callback.
        if (response.error == 0 && deviceForSetting.isNVR) {
            notifyDetectionStatus(
                coroutineScope,
                deviceId, channelId, type, value
            )
        }
        // The wrapped callback runs after notifyDetectionStatus, so it always sees the response
        // whether or not the status was updated.
        callback.onResponse(response)
        MethodTrace.exit(95671)
    }

    override fun onLoading() {
        MethodTrace.enter(95670)
        callback.onLoading()
        MethodTrace.exit(95670)
    }
}

/**
 * parentDeviceID is passed through unchanged alongside the device and channel ids.
 */
private class CloudPushEventTypeRequest(
    private val pushEventTypes: ArrayList<Int>,
    private val deviceID: String,
    private val channelID: Int,
    private val parentDeviceID: Int
) {
    /**
     * 将推送事件类型拆分为类型1和类型12两组后提交到云端
     */
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(95089)
        // splitPushEventTypes returns a pair; its first list is sent under group type 1 and its
        // second under group type 12, in that order.
        val eventTypes = SettingUtil.splitPushEventTypes(pushEventTypes)
        val result =
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/taas/msg/v1/", "setDetectEventTypeList",
                CloudMessageOrPhoneUnpushEventReqBean(deviceID,
                    channelID.coerceAtLeast(0), parentDeviceID,
                    arrayListOf(
                        CloudMsgUnpushEventTypeList(1, eventTypes.first),
                        CloudMsgUnpushEventTypeList(12, eventTypes.second)
                    )
                ),
                "service.bizCloud"
            )
        MethodTrace.exit(95089)
        return result
    }
}

/**
 * On success keeps the channel's unsubscribed event list of the asked notification type, then
 * reports the code with its message.
 */
private class UnsubscribeEventCallback(
    private val callback: ResultCallback<String>,
    private val deviceId: String,
    private val channelId: Int,
    private val notificationType: Int
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        if (result.first == 0) {
            TPGson.fromJson(result.second, CloudMessageOrPhoneUnpushEventReqBean::class.java)
                ?.unsubscribeEventList?.let {
                    SettingMsgDetectionImp.updateUnpushEventList(deviceId, channelId, it, notificationType)
                }
        }
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
    }
}

/**
 * Sends the channel's WeChat unsubscribed event list (split into groups 1 and 12 as the phone list
 * is) to the alarm cloud, the set counterpart of wechatPushEventListRequest.
 */
private class SetWechatPushEventListRequest(
    private val unpushEventTypes: ArrayList<Int>,
    private val deviceID: String,
    private val channelID: Int
) {
    suspend operator fun invoke(): Pair<Int, String> {
        val eventTypes = SettingUtil.splitPushEventTypes(unpushEventTypes)
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/msg/msgAlarm/v1/", "setEventSubscribeState",
            CloudWechatUnpushEventReqBean(
                deviceID, channelID.coerceAtLeast(0),
                arrayListOf(
                    CloudMsgUnpushEventTypeList(1, eventTypes.first),
                    CloudMsgUnpushEventTypeList(12, eventTypes.second)
                )
            ),
            "service.msgAlarmCloud"
        )
    }
}

private class BackendFrameStatusRequest(
    private val deviceId: String,
    private val channelId: Int,
    private val reqId: Int,
    private val setBean: BackendFrameStatusReqBean
) {
    /**
     * Blocks the calling thread until the device answers, so callers are expected to run it off
     * the main thread.
     */
    operator fun invoke(): DevResponse {
        MethodTrace.enter(95287)
        val result = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            reqId,
            setBean,
            false
        )
        MethodTrace.exit(95287)
        return result
    }
}

private class ErrorCodeCallback(
    private val callback: (Int) -> Unit
) : Function1<DevResponse, Unit> {
    override fun invoke(response: DevResponse) {
        MethodTrace.enter(95530)
        // Only the error code is forwarded; the response data is dropped.
        callback.invoke(response.error)
        MethodTrace.exit(95530)
    }
}

private class BackendFrameStatusCallback(
    private val channelId: Int,
    private val callback: (Int, List<BackendFrameStatus>?) -> Unit
) : Function1<DevResponse, Unit> {
    override fun invoke(response: DevResponse) {
        MethodTrace.enter(95300)
        var frameStatuses: List<BackendFrameStatus>? = null
        // Frame statuses are parsed only on success; on an error, or when the data parses to null,
        // the callback receives null for the list.
        if (response.error == 0) {
            val resultBean = TPGson.fromJson(
                response.data,
                BackendFrameStatusResponse::class.java
            )
            frameStatuses = resultBean?.toBackendFrameStatus(channelId)
        }
        callback.invoke(response.error, frameStatuses)
        MethodTrace.exit(95300)
    }
}

private class PairResultCallback2(
    private val callback: ResponseCallback<String>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(95093)
        // The result string is always empty; only the error code and its message from
        // TPNetworkContext reach the caller.
        callback.callback(
            pair.first, "", TPNetworkContext.getErrorMessage(pair.first)
        )
        MethodTrace.exit(95093)
    }
}

private class SupplementLampRequest(
    private val deviceId: String,
    private val channelId: Int,
    private val reqId: Int,
    private val setBean: ImageSet,
    private val callback: (Int, String) -> Unit
) {
    suspend operator fun invoke() {
        MethodTrace.enter(95676)
        val result = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            reqId,
            setBean
        )
        // The device request runs on the caller's dispatcher, but the callback is switched to the
        // main thread before it is invoked.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(95672)
            callback.invoke(result.error, result.data)
            MethodTrace.exit(95672)
        }
        MethodTrace.exit(95676)
    }
}

private class BackendBoxDisplaySetRequest(
    private val deviceId: String,
    private val channelId: Int,
    private val reqId: Int,
    private val setBean: JSONObject
) {
    operator fun invoke(): DevResponse {
        MethodTrace.enter(95526)
        val result = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            reqId,
            setBean.toString(),
            false
        )
        MethodTrace.exit(95526)
        return result
    }
}

internal class TargetTrackUpdate(
    private val devResponse: DevResponse,
    private val deviceID: String,
    private val channelID: Int,
    private val detectType: Int,
    private val detectSubType: Int,
    private val isNVR: Boolean,
    private val targetTrackSw: Boolean,
    private val callback: (Int) -> Unit
) {
    operator fun invoke() {
        MethodTrace.enter(95680)
        // The cached notify state changes only when the device accepted the change; the callback
        // still gets the error code either way.
        if (devResponse.error == 0) {
            val detectKey = getDetectionKey(deviceID, channelID, detectType, detectSubType)
            // NVR channels keep the flag as the string "on"/"off" in nvrChannelNotifyMap, while
            // other devices keep a Boolean in detectionNotifyMap, under the same key.
            if (isNVR) {
                val notifyInfoBean =
                    SettingManagerContext.nvrChannelNotifyMap?.get(detectKey)
                // If either map is null or holds no entry for the key, nothing is updated and no
                // error is raised.
                notifyInfoBean?.run {
                    targetTrackEnabled =
                        if (targetTrackSw) "on" else "off"
                }
            } else {
                val notifyListBean =
                    SettingManagerContext.detectionNotifyMap?.get(detectKey)
                notifyListBean?.run {
                    targetTrackEnabled =
                        targetTrackSw
                }
            }
        }
        callback.invoke(devResponse.error)
        MethodTrace.exit(95680)
    }
}


    override fun loadDeviceInfo(scope: CoroutineScope, deviceId: String, channelId: Int, callback: ResponseCallback<String>) {
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cloudReqGetBindStatus(deviceId, channelId) },
            onSuccess = { callback.callback(it.error, it.data, TPNetworkContext.getErrorMessage(it.error)) },
            onException = { callback.callback(-1, "", it.message.toString()) }
        )
        // onRequest is signalled after the request is handed to the executor, so it does not
        // guarantee it runs before onSuccess or onFailure.
        callback.onRequest()
    }

    override fun getMsgPushEnabled(device: DeviceForList, listType: Int): Pair<Int, Boolean> {
        val response: DevResponse = fetchMsgPushEnabled(device.cloudDeviceID, device.channelID, listType)
        val settingInfo = TPGson.fromJson(response.data, SettingInfoBean::class.java)
        // NVR devices and charging stations keep their push switch under a device-level key
        val key = if (device.isNVR && device.channelID == -1 || device.isChargingStation) {
            "device_msg_push_info"
        } else {
            TPDeviceInfoStorageContext.getChannelSensorName(device.cloudDeviceID, device.channelID, listType, true,
                "chn1_msg_push_info")
        }
        // A missing bean, missing map or absent key all read as disabled; only the exact string
        // "on" counts as enabled.
        val enabled = settingInfo?.msgPush?.get(key)?.enabled
        // The error code is returned even when parsing fails, so callers should check it before
        // trusting the boolean.
        return response.error to (enabled == "on")
    }

    fun isSoundAlarmEnabled(bean: SmartNotifyListBean?): Boolean {
        return bean?.soundAlarmEnabled?.equals("on") ?: false
    }

    override fun isDetectionSupportNonvehicleEnhance(deviceIndex: Int, detectType: Int, isMaskValue: Boolean): Boolean {
        var mask = detectType
        // Convert the detection type into its capability bit
        if (!isMaskValue) {
            // Types 2 and 4 map to swapped bits (4 and 2), so the mapping is not a plain shift.
            // Unknown types give mask 0, which always yields false.
            mask = when (detectType) {
                0 -> 1
                2 -> 4
                4 -> 2
                5 -> 8
                6 -> 16
                else -> 0
            }
        }
        val capability: AICapability? = SettingManagerContext.getAICapability(deviceIndex)
        // Any overlapping bit counts; for example, version 6 with detectType 4 (mask 2) gives 6
        // and 2 = 2, so it is supported.
        return capability != null && (capability.mNonvehicleEnhanceVersion and mask) > 0
    }

    override fun loadMsgPushInfo(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, loadCallback: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val response = fetchMsgPushEnabled(devID, channelID, listType)
            // The callback is delivered on the main thread after the blocking fetch on IO.
            withContext(Dispatchers.Main) {
                loadCallback(response.error)
            }
        }
    }

    fun getSoundAlarmTimes(info: SoundAlarmInfo?): Int {
        // A missing info or count falls back to 1 time.
        return info?.soundAlarmTimes ?: 1
    }

    override fun setSmartDetectionEnabled(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        eventType: Int,
        enable: Boolean,
        flag: Boolean,
        loadCallback: DevResponseCallback
    ) {
        val device: DeviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, listType)
        val enabled = if (enable) "on" else "off"
        val smartDetectionSet: SmartDetectionSet = buildDetectionSet(SmartDet(enabled), arrayListOf(eventType), true,
            devID, channelID, listType)
        // The proxy flag is false for NVR devices, which instead get an explicit refresh after
        // success.
        SettingManagerContext.launchLoad(devID, channelID, listType, smartDetectionSet, !device.isNVR,
            callback = object : DevResponseCallback {
                override fun onLoading() {
                    loadCallback.onLoading()
                }

                override fun onResponse(response: DevResponse) {
                    // The refresh is started before loadCallback.onResponse, but it is asynchronous,
                    // so callers may see the result before refreshed data arrives.
                    if (response.error == 0 && device.isNVR) {
                        notifyDetectionStatus(scope, devID, channelID, listType, eventType)
                    }
                    loadCallback.onResponse(response)
                }
            })
    }

    private const val CAMERA_PUSH_PLAN = "chn1_msg_push_plan"
    private const val EVENT_ALARM_PUSH_LIST = "notify_list"
    private const val CAMERA_MD_PUSH_PLAN = "motion_notif_list"
    private const val CAMERA_OD_PUSH_PLAN = "tamper_notif_list"
    private const val CAMERA_PIR_DET_PUSH_PLAN = "pir_notif_list"

    // Syncs the device's push plans and detection notification settings for one channel.
    fun syncPushPlans(devID: String, channelID: Int, listID: Int): DevResponse {
        MethodTrace.enter(95760)
        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, listID)
        val msgPushPlanGet = MsgPushPlanGet()
        // The notify list name is fetched once and reused as both the request key and the lookup
        // key for every list-based detection type below.
        var listNameAll = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, true, EVENT_ALARM_PUSH_LIST)
        val chn1MsgPushPlanList: ArrayList<String> = java.util.ArrayList()
        val aiPlanList: ArrayList<String> = java.util.ArrayList()
        // AI-assistant devices request the AI plan capability and plan list instead of the
        // per-channel push plan; the response is parsed with the matching branch after the
        // request.
        if (deviceForSetting.isSupportAIAssistant()) {
            chn1MsgPushPlanList.add("ai_plan_capability")
            aiPlanList.add("ai_plan")
        } else {
            chn1MsgPushPlanList.add(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_PUSH_PLAN))
        }
        // aiPlanList stays empty for devices without AI support.
        msgPushPlanGet.msgPushPlan = CommonGetBean(chn1MsgPushPlanList, aiPlanList)
        //MD
        if (LinkageSupportChecker.isMdPushSupported(channelID)) {
            val chn1MsgPushMotionDetectPlanList: ArrayList<String> = java.util.ArrayList()
            chn1MsgPushMotionDetectPlanList.add(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_MD_PUSH_PLAN))
            msgPushPlanGet.motionDetectionPlan = CommonGetBean(chn1MsgPushMotionDetectPlanList)
        }
        //OD
        if (LinkageSupportChecker.isOdPushSupported(channelID)) {
            val chn1MsgPushODPlanList: ArrayList<String> = java.util.ArrayList()
            chn1MsgPushODPlanList.add(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_OD_PUSH_PLAN))
            msgPushPlanGet.tamperDetectionPlan = CommonGetBean(chn1MsgPushODPlanList)
        }
        //PIR
        if (LinkageSupportChecker.isPirDetPushSupported(channelID)) {
            val chn1MsgPushPirDetPlanList: ArrayList<String> = java.util.ArrayList()
            chn1MsgPushPirDetPlanList.add(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_PIR_DET_PUSH_PLAN))
            msgPushPlanGet.pirDetectionPlan = CommonGetBean(chn1MsgPushPirDetPlanList)
        }
        //ID
        if (LinkageSupportChecker.isIdPushSupported(channelID)) {
            val msgPushInfoIDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoIDList.add(listNameAll)
            msgPushPlanGet.intrusionDetectionPlan = CommonGetBean(msgPushInfoIDList)
        }
        //PPD
        if (LinkageSupportChecker.isPpdPushSupported(channelID)) {
            val msgPushInfoPPDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoPPDList.add(listNameAll)
            msgPushPlanGet.peopleDetectionPlan = CommonGetBean(msgPushInfoPPDList)
        }
        //LCD
        if (LinkageSupportChecker.isLcdPushSupported(channelID)) {
            val msgPushInfoLCDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoLCDList.add(listNameAll)
            msgPushPlanGet.linecrossingDetectionPlan = CommonGetBean(msgPushInfoLCDList)
        }
        //ER
        if (LinkageSupportChecker.isErPushSupported(channelID)) {
            val msgPushInfoERList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoERList.add(listNameAll)
            msgPushPlanGet.regionentranceDetectionPlan = CommonGetBean(msgPushInfoERList)
        }
        //LR
        if (LinkageSupportChecker.isLrPushSupported(channelID)) {
            val msgPushInfoLRList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoLRList.add(listNameAll)
            msgPushPlanGet.regionexitingDetectionPlan = CommonGetBean(msgPushInfoLRList)
        }
        //WD
        if (LinkageSupportChecker.isWdPushSupported(channelID)) {
            val msgPushInfoWDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoWDList.add(listNameAll)
            msgPushPlanGet.loiteringDetectionPlan = CommonGetBean(msgPushInfoWDList)
        }
        //PG
        if (LinkageSupportChecker.isPgPushSupported(channelID)) {
            val msgPushInfoPGList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoPGList.add(listNameAll)
            msgPushPlanGet.gatheringDetectionPlan = CommonGetBean(msgPushInfoPGList)
        }
        //FM
        if (LinkageSupportChecker.isFmPushSupported(channelID)) {
            val msgPushInfoFMList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoFMList.add(listNameAll)
            msgPushPlanGet.fastmovingDetectionPlan = CommonGetBean(msgPushInfoFMList)
        }
        //PD
        if (LinkageSupportChecker.isPdPushSupported(channelID)) {
            val msgPushInfoPDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoPDList.add(listNameAll)
            msgPushPlanGet.parkingDetectionPlan = CommonGetBean(msgPushInfoPDList)
        }
        //TL
        if (LinkageSupportChecker.isTlPushSupported(channelID)) {
            val msgPushInfoTLList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoTLList.add(listNameAll)
            msgPushPlanGet.unattendedbaggageDetectionPlan = CommonGetBean(msgPushInfoTLList)
        }
        //TT
        if (LinkageSupportChecker.isTtPushSupported(channelID)) {
            val msgPushInfoTTList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoTTList.add(listNameAll)
            msgPushPlanGet.objectRemoveDetectionPlan = CommonGetBean(msgPushInfoTTList)
        }
        //TLT
        if (LinkageSupportChecker.isTltPushSupported(channelID)) {
            val msgPushInfoTLTList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoTLTList.add(listNameAll)
            msgPushPlanGet.abandonandTakenDetectionPlan = CommonGetBean(msgPushInfoTLTList)
        }
        //WFD
        if (LinkageSupportChecker.isWfdPushSupported(channelID)) {
            val msgPushInfoWFDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoWFDList.add(listNameAll)
            msgPushPlanGet.defocusDetectionPlan = CommonGetBean(msgPushInfoWFDList)
        }
        //SC
        if (LinkageSupportChecker.isScPushSupported(channelID)) {
            val msgPushInfoSCList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoSCList.add(listNameAll)
            msgPushPlanGet.sceneChangeDetectionPlan = CommonGetBean(msgPushInfoSCList)
        }
        //AE
        if (LinkageSupportChecker.isAePushSupported(channelID)) {
            val msgPushInfoAEList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoAEList.add(listNameAll)
            msgPushPlanGet.audioExceptionDetectionPlan = CommonGetBean(msgPushInfoAEList)
        }
        //FD
        if (LinkageSupportChecker.isFdPushSupported(channelID)) {
            val msgPushInfoFDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoFDList.add(listNameAll)
            msgPushPlanGet.faceDetectionPlan = CommonGetBean(msgPushInfoFDList)
        }
        //CD
        if (LinkageSupportChecker.isCdPushSupported(channelID)) {
            val msgPushInfoCDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoCDList.add(listNameAll)
            msgPushPlanGet.vehicleDetectionPlan = CommonGetBean(msgPushInfoCDList)
        }
        //ED
        if (LinkageSupportChecker.isEdPushSupported(channelID)) {
            val msgPushInfoCDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoCDList.add(listNameAll)
            msgPushPlanGet.ebikeDetectionPlan = CommonGetBean(msgPushInfoCDList)
        }

        // CryDet
        if (LinkageSupportChecker.isCryDetPushSupported(channelID)) {
            val msgPushInfoCryDetList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoCryDetList.add(listNameAll)
            msgPushPlanGet.cryDetectionPlan = CommonGetBean(msgPushInfoCryDetList)
        }
        // fodet
        if (LinkageSupportChecker.isFodPushSupported(channelID)) {
            val msgPushInfoFodDetList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoFodDetList.add(listNameAll)
            msgPushPlanGet.fallingObjectDetectionPlan = CommonGetBean(msgPushInfoFodDetList)
        }
        // fr 人体摔落检测
        if (LinkageSupportChecker.isFrPushSupported(channelID)) {
            msgPushPlanGet.fallRecognitionPlan = CommonGetBean(arrayListOf(listNameAll))
        }

        // One combined request fetches the push plan and all selected detection lists in a single
        // round trip.
        val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(devID, channelID, listID, msgPushPlanGet, true)
        // A negative error returns the raw response before any parsing, so a failed request leaves
        // the default plan, AI plan beans and every detection notify flag untouched rather than
        // clearing them.
        if (devResponse.error < 0) {
            MethodTrace.exit(95760)
            return devResponse
        } else {
            // 是否支持AI助手，解析返回数据的方式不同
            if (deviceForSetting.isSupportAIAssistant()) {
                val msgAIPushPlan = TPGson.fromJson(devResponse.data, MsgAIPushPlan::class.java)
                // A missing capability block at any level yields a pending count of 0 rather than
                // failing, so an incomplete AI response reads as no plans.
                val planNum: Int = msgAIPushPlan?.msgAIPushPlan?.aiPlanCapability?.planNum ?: 0
                SettingManagerContext.setPendingDeviceCount(planNum)
                val aiPlanBeanList: ArrayList<PlanBean>? = msgAIPushPlan?.msgAIPushPlan?.transToAIPlanBean()
                SettingManagerContext.setAlarmPlanBeans(aiPlanBeanList)
            } else {
                val msgPushPlan = TPGson.fromJson(devResponse.data, MsgPushPlan::class.java)
                // This key must name the same entry the request fetched. With multi-sensor support
                // the channel index is zero-based, so channel 0 reads chn1_msg_push_plan and
                // channel 2 reads chn3_msg_push_plan; otherwise chn1 is always read.
                val msgPushPlanKeyName: String = if (deviceForSetting.isSupportMultiSensor) {
                    "chn${channelID + 1}_msg_push_plan"
                } else {
                    "chn1_msg_push_plan"
                }
                // A missing push plan entry leaves decodePlan null, which becomes an empty plan
                // string and a disabled state of 0 below.
                val msgPushPlanBean: MsgPushPlanBean? = msgPushPlan?.msgPushPlan?.get(msgPushPlanKeyName)
                // The plan text arrives URL-encoded and is decoded as UTF-8 before being stored; a
                // null or empty value skips decoding and stores an empty string.
                val decodePlan: String? = msgPushPlanBean?.pushPlan
                // Only the exact string "on" enables the plan; any other value, including a
                // missing field, stores 0.
                SettingManagerContext
                    .setPlanBeanDefault(
                        PlanBean(
                                                if (decodePlan.isNullOrEmpty()) "" else URLDecoder.decode(
                                                    decodePlan,
                                                    "UTF-8"
                                                ),
                            if (msgPushPlanBean?.enabled == "on") 1 else 0
                        )
                    )

            }
            // The same response body is parsed a second time into the notify lists, so detection
            // flags are read in both the AI and non-AI paths.
            var smartNotifyList = TPGson.fromJson(devResponse.data, SmartNotifyList::class.java)
            // Each detection type is read back only when the same support check that added it to
            // the request passes, so the request and the parse must stay paired; adding a type to
            // one side without the other either reads a key that was never requested or drops a
            // requested value.
            if (LinkageSupportChecker.isMdPushSupported(channelID)) {
                // Motion, tamper and PIR entries are keyed by their own per-channel sensor names,
                // while every other detection type below is keyed by the shared notify_list name.
                var motionDetectionMgrBean = smartNotifyList?.motionDetection?.get(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_MD_PUSH_PLAN))
                // A missing list, missing entry or any value other than "on" stores false, so
                // absent data turns the notification off rather than leaving the old value.
                val mdPushEnabled: Boolean = "on" == motionDetectionMgrBean?.msgPushEnabled
                // The fourth argument is a fixed type index per detection kind (0 motion, 1
                // tamper, 20 PIR, 2 through 18 for the list-based types, then 24, 19, 25 and 32);
                // the indices are not sequential, so a new type needs its own unused value.
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 0, mdPushEnabled)
            }
            if (LinkageSupportChecker.isOdPushSupported(channelID)) {
                var tamperMgrBean = smartNotifyList?.tamperDetection?.get(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_OD_PUSH_PLAN))
                val odPushEnabled: Boolean = "on" == tamperMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 1, odPushEnabled)
            }
            if (LinkageSupportChecker.isPirDetPushSupported(channelID)) {
                var pirMgrBean = smartNotifyList?.pirDetection?.get(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_PIR_DET_PUSH_PLAN))
                val pirDetPushEnabled: Boolean = "on" == pirMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 20, pirDetPushEnabled)
            }
            if (LinkageSupportChecker.isIdPushSupported(channelID)) {
                var intrusionDetectionMgrBean = smartNotifyList?.intrusionDetection?.get(listNameAll)
                val idPushEnabled: Boolean = "on" == intrusionDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 2, idPushEnabled)
            }
            if (LinkageSupportChecker.isPpdPushSupported(channelID)) {
                var peopleDetectionMgrBean = smartNotifyList?.peopleDetection?.get(listNameAll)
                val ppdPushEnabled: Boolean = "on" == peopleDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 3, ppdPushEnabled)
            }
            if (LinkageSupportChecker.isLcdPushSupported(channelID)) {
                var lineCrossingDetectionMgrBean = smartNotifyList?.lineCrossingDetection?.get(listNameAll)
                val lcdPushEnabled: Boolean = "on" == lineCrossingDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 4, lcdPushEnabled)
            }
            if (LinkageSupportChecker.isErPushSupported(channelID)) {
                var regionentranceDetectionMgrBean = smartNotifyList?.regionentranceDetection?.get(listNameAll)
                val erPushEnabled: Boolean = "on" == regionentranceDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 5, erPushEnabled)
            }
            if (LinkageSupportChecker.isLrPushSupported(channelID)) {
                var regionexitingDetectionMgrBean = smartNotifyList?.regionexitingDetection?.get(listNameAll)
                val lrPushEnabled: Boolean = "on" == regionexitingDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 6, lrPushEnabled)
            }
            if (LinkageSupportChecker.isWdPushSupported(channelID)) {
                var loiteringDetectionMgrBean = smartNotifyList?.loiteringDetection?.get(listNameAll)
                val wdPushEnabled: Boolean = "on" == loiteringDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 7, wdPushEnabled)
            }
            if (LinkageSupportChecker.isPgPushSupported(channelID)) {
                var gatheringDetectionMgrBean = smartNotifyList?.gatheringDetection?.get(listNameAll)
                val pgPushEnabled: Boolean = "on" == gatheringDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 8, pgPushEnabled)
            }
            if (LinkageSupportChecker.isFmPushSupported(channelID)) {
                var fastmovingDetectionMgrBean = smartNotifyList?.fastmovingDetection?.get(listNameAll)
                val mgrFmPushEnabled: Boolean = "on" == fastmovingDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 9, mgrFmPushEnabled)
            }
            if (LinkageSupportChecker.isPdPushSupported(channelID)) {
                var parkingDetectionMgrBean = smartNotifyList?.parkingDetection?.get(listNameAll)
                val pdPushEnabled: Boolean = "on" == parkingDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 10, pdPushEnabled)
            }
            if (LinkageSupportChecker.isTlPushSupported(channelID)) {
                var unattendedbaggageDetectionMgrBean = smartNotifyList?.unattendedbaggageDetection?.get(listNameAll)
                val tlPushEnabled: Boolean = "on" == unattendedbaggageDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 11, tlPushEnabled)
            }
            if (LinkageSupportChecker.isTtPushSupported(channelID)) {
                var objectremoveDetectionMgrBean = smartNotifyList?.objectremoveDetection?.get(listNameAll)
                val ttPushEnabled: Boolean = "on" == objectremoveDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 12, ttPushEnabled)
            }
            if (LinkageSupportChecker.isTltPushSupported(channelID)) {
                var abandonandtakenDetectionMgrBean = smartNotifyList?.abandonandtakenDetection?.get(listNameAll)
                val tltPushEnabled: Boolean = "on" == abandonandtakenDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 13, tltPushEnabled)
            }
            if (LinkageSupportChecker.isWfdPushSupported(channelID)) {
                var defocusDetectionMgrBean = smartNotifyList?.defocusDetection?.get(listNameAll)
                val wfdPushEnabled: Boolean = "on" == defocusDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 14, wfdPushEnabled)
            }
            if (LinkageSupportChecker.isScPushSupported(channelID)) {
                    var scenechangeDetectionMgrBean = smartNotifyList?.scenechangeDetection?.get(listNameAll)
                    val scPushEnabled: Boolean = "on" == scenechangeDetectionMgrBean?.msgPushEnabled
                    SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 15, scPushEnabled)
            }
            if(LinkageSupportChecker.isAePushSupported(channelID)) {
                var audioexceptionDetectionMgrBean = smartNotifyList?.audioexceptionDetection?.get(listNameAll)
                val aePushEnabled: Boolean = "on" == audioexceptionDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 16, aePushEnabled)
            }
            if(LinkageSupportChecker.isFdPushSupported(channelID)) {
                var faceDetectionMgrBean = smartNotifyList?.faceDetection?.get(listNameAll)
                val mgrFdPushEnabled: Boolean = "on" == faceDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 17, mgrFdPushEnabled)
            }
            if(LinkageSupportChecker.isCdPushSupported(channelID)) {
                var vehicleDetectionMgrBean = smartNotifyList?.vehicleDetection?.get(listNameAll)
                val cdPushEnabled: Boolean = "on" == vehicleDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 18, cdPushEnabled)
            }
            if(LinkageSupportChecker.isEdPushSupported(channelID)) {
                var ebikeDetectionMgrBean = smartNotifyList?.ebikeDetection?.get(listNameAll)
                val edPushEnabled: Boolean = "on" == ebikeDetectionMgrBean?.msgPushEnabled
                // E-bike detection uses index 24, not the next number after vehicle detection.
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 24, edPushEnabled)
            }
            // cryDetect
            if (LinkageSupportChecker.isCryDetPushSupported(channelID)) {
                val cryDetectMgrBean = smartNotifyList?.cryDetection?.get(listNameAll)
                val cryDetectPushEnabled = "on" == cryDetectMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(
                    devID,
                    channelID,
                    listID,
                    19,
                    cryDetectPushEnabled
                )
            }

            // fodet
            if (LinkageSupportChecker.isFodPushSupported(channelID)) {
                val fodDetectMgrBean = smartNotifyList?.fallingObjectDetection?.get(listNameAll)
                val fodDetectPushEnabled = "on" == fodDetectMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(
                    devID,
                    channelID,
                    listID,
                    25,
                    fodDetectPushEnabled
                )
            }

            // fr 人体摔落检测
            if (LinkageSupportChecker.isFrPushSupported(channelID)) {
                val frDetectMgrBean = smartNotifyList?.fallRecognition?.get(listNameAll)
                val frDetectPushEnabled = "on" == frDetectMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(
                    devID,
                    channelID,
                    listID,
                    32,
                    frDetectPushEnabled
                )
            }

        }
        // Both the success path and the early error return exit the trace with the same id,
        // keeping enter and exit balanced.
        MethodTrace.exit(95760)
        return devResponse
    }


    fun getSoundAlarmType(soundAlarmInfo: SoundAlarmInfo?): Int {
        MethodTrace.enter(95894)
        // A missing info object or type falls back to 0.
        val soundAlarmType = soundAlarmInfo?.soundAlarmType ?: 0
        MethodTrace.exit(95894)
        return soundAlarmType
    }

    fun loadSmartTargetTrack(devID: String, channel: Int, type: Int, cst: Int): DevResponse {
        MethodTrace.enter(95848)

        // Build request
        val chmSmartTrackInfoBean = NVRSmartTrackInfoBean(
            channel.plusOneClamped().toString(), null, null, null, SettingUtil.mapSwitchType(cst)?.toString()
        )
        val reqNVRChmSmartTrackInfoBean = ReqNVRChmSmartTrackInfoBean(chmSmartTrackInfoBean)
        val reqData = ReqNVRSmartTargetTrackBean(reqNVRChmSmartTrackInfoBean)

        val commonResponse = TPDeviceInfoStorageContext.sendRequest(
            devID, channel, type, reqData
        )

        if (commonResponse.error == 0) {
            val resp = TPGson.fromJson(commonResponse.data, NVRSmartTrackInfoResBean::class.java)
            // A body that fails to parse still returns the transport response, whose error is 0.
            if (resp == null) {
                MethodTrace.exit(95848)
                return commonResponse
            }
            // The cached track info is updated only when the device reports errorCode 0; a null or
            // nonzero code leaves the map untouched while the response is still returned.
            if (resp.errorCode != null && resp.errorCode == 0) {

                // Update the Smart Target Track saved Map
                val smartTargetTrackInfo = SmartTargetTrackInfo(
                    resp.trackScale?.toFloatOrNull() ?: 1.0f,
                    resp.trackTime?.toIntOrNull() ?: 0,
                    resp.trackBackTime?.toIntOrNull() ?: 0
                )
                val trackMap = SettingManagerContext.getSmartTargetTrackMap()
                // The entry is keyed by device, channel, type and cst, so each switch type of a
                // channel keeps its own track settings.
                trackMap?.put(getDetectionKey(devID, channel, type, cst), smartTargetTrackInfo)
            }
        }
        MethodTrace.exit(95848)
        return commonResponse
    }

    fun getMutexSupportList(mutexId: String): java.util.ArrayList<Int>? {
        MethodTrace.enter(95911)
        // Mutex IDs count from 1 while the config list counts from 0, so ID "1" reads index 0; an
        // out-of-range index yields null through getOrNull.
        val index = mutexId.toIntSafe() - 1
        val result = SettingManagerContext.getMutexConfigDetails()?.getOrNull(index)?.supportList?.let { supportList ->
            java.util.ArrayList<Int>().apply {
                // Only event types that pass isSupportedEventType are kept, so the result can be
                // an empty list even when the configured supportList is not.
                for (eventType in supportList) {
                    if (isSupportedEventType(eventType)) {
                        add(eventType)
                    }
                }
            }
        }
        MethodTrace.exit(95911)
        return result
    }

    override fun getIntSetting(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        type: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95789)
        // The request runs on the IO dispatcher and the callback fires there with only the error
        // code, so callers must switch threads before touching UI.
        scope.launch(Dispatchers.IO) {
            val response = loadPtzStatus(devID, channel, type)
            callback(response.error)
        }
        MethodTrace.exit(95789)
    }

    fun loadPtzStatus(devID: String, channel: Int, type: Int): DevResponse {
        MethodTrace.enter(95790)
        val setting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channel, type)
        var reqData: Any =
            if (setting.isIPC() && channel > 0)
                PtzStatusGet(GetChannelPtzStatusBean(ChannelID((channel + 1).toString())))
            else PtzStatusGet(GetDevicePtzStatusBean())
        // For a multi-sensor NVR channel whose capability is supported, channels above 1 are
        // addressed by the sensor's ID instead of the channel-based request chosen above.
        if (setting.isNVRMultiSensorChannel()) {
            setting.getChannelBeanByID(channel)?.let {
                if (it.isSupportNVRChannelMultiSensorCapability()) {
                    val sensorID = it.getNVRChannelMultiSensorCapability().sensorID
                    if (channel > 1) {
                        reqData = PtzStatusGet(GetChannelPtzStatusBean(ChannelID(sensorID.toString())))
                    }
                }
            }
        }
        // The request goes to the cloud device ID from the setting rather than the devID passed
        // in.
        val commonResponse = TPDeviceInfoStorageContext.sendRequest(setting.cloudDeviceID, channel, type, reqData, true)

        // The cached PTZ status is replaced only when the request succeeds and the body holds a
        // ptz status; on failure the previous value stays.
        if (commonResponse.error == 0) {
            val ptzStatus = TPGson.fromJson(commonResponse.data, PtzBean::class.java)
            ptzStatus?.let {
                it.ptz?.let { ptzData ->
                    ptzData.status?.let { statusBean ->
                        SettingManagerContext.setPtzStatusInfo(
                            PtzStatusInfo(
                                statusBean.channel,
                                statusBean.positionPan,
                                statusBean.positionTilt,
                                statusBean.positionZoom,
                                statusBean.statusPan,
                                statusBean.statusTilt,
                                statusBean.statusZoom
                            )
                        )
                    }
                }
            }
        }
        MethodTrace.exit(95790)
        return commonResponse
    }

    fun isTargetTrackSwitchOn(smartNotifyListBean: SmartNotifyListBean?): Boolean {
        MethodTrace.enter(95893)
        // Only the exact string "on" counts as enabled; a null bean or any other value reads as
        // off.
        val isOn = smartNotifyListBean?.targetTrackEnabled == "on"
        MethodTrace.exit(95893)
        return isOn
    }

    // Use this interface to update Record plan by SetLowPowerSet
    override fun setRecordPlans(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        type: Int,
        planBean: java.util.ArrayList<RecordPlanBean>,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95868)
        // The record plans are sent inside a LowPowerSet whose other two fields are null, so only
        // the schedule is carried in this request.
        val chmSchedule = buildRecordSchedule(planBean, true)
        val lowPowerSetSession = LowPowerSet(LowPowerBean(null, null, chmSchedule))

        SettingManagerContext.launchDevRequestDefaults(
            scope, devID, channel, type,
            lowPowerSetSession, false, callback = callback
        )

        MethodTrace.exit(95868)
    }

/**
 * Fetches the smart-detection notify settings, and the track settings where supported, for one
 * channel and event type. Every detection section found in the reply is written to the local
 * cache.
 */

    /**
     * The request only has a body for the event types listed in the slot switch below. Any other
     * type sends a null request, but the fetch and parse steps still run.
     */
    fun loadSmartDetection(
        deviceID: String,
        channelID: Int,
        listType: Int,
        s3EventType: Int
    ): DevResponse {
        // This id must match the one passed to MethodTrace.end before the return. The end call is
        // only reached if nothing between them throws.
        MethodTrace.begin(95847)
        val cover = DeviceSettingManagerImpl.getDeviceSettingByName(deviceID, channelID, listType)
        // Event type 0 is motion, 1 is tamper, 20 is PIR
        val prefixString = when (s3EventType) {
            1 -> "tamper_notif_list"
            0 -> "motion_notif_list"
            20 -> "pir_notif_list"
            else -> "notify_list"
        }
        // This same key is used below to read every detection section of the reply. Every section
        // is therefore read under the prefix picked from s3EventType, not one matching that
        // section.
        val notifyName = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceID, channelID, listType, false, prefixString
        )
        // The "track_info" key is built even when it is not requested. Reading it then just finds
        // nothing in the reply.
        val trackName = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceID,
            channelID,
            listType,
            false,
            "track_info"
        )

        // The request always asks for the notify list. The track key is added only when the
        // capability check below passes.
        val list: ArrayList<String> = ArrayList()
        list.add(notifyName)
        // Capability checks take the converted event type, while the request slot and the cache
        // code use s3EventType as given.
        val fitSettingEventType = SettingUtil.convertValue(s3EventType)
        val linkageCapabilityBean =
            SettingManagerContext.getLinkageCapability(channelID)
        // If any one of the track scale, track time or track back-time features is supported for
        // this event, the track key is requested. A null capability bean for the channel means the
        // track key is never requested.
        if ((linkageCapabilityBean?.isSupportEventTrackScale(fitSettingEventType) == true) ||
            (linkageCapabilityBean?.isSupportEventTrackTime(fitSettingEventType) == true) ||
            (linkageCapabilityBean?.isSupportEventTrackBackTime(fitSettingEventType) == true)
        ) {
            list.add(trackName)
        }
        // One CommonGetBean holds the key list and is placed into exactly one slot below.
        val commonGetBean = CommonGetBean(list)

        // Each event type puts the request into its own slot of SmartDetectionGet
        val smartDetectionGet: SmartDetectionGet? = when (s3EventType) {
            0 ->
                SmartDetectionGet(commonGetBean)
            1 ->
                SmartDetectionGet(null, commonGetBean)
            2 ->
                SmartDetectionGet(null, null, commonGetBean)
            3 ->
                SmartDetectionGet(null, null, null, commonGetBean)
            // Type 4 depends on the device cover: an NVR uses the 6th slot, anything else the 5th.
            // This is the only case that looks at cover.
            4 ->
                if (cover.isNVR) {
                    SmartDetectionGet(null, null, null, null, null, commonGetBean)
                } else {
                    SmartDetectionGet(null, null, null, null, commonGetBean)
                }
            5 ->
                SmartDetectionGet(null, null, null, null, null, null, commonGetBean)
            6 ->
                SmartDetectionGet(null, null, null, null, null, null, null, commonGetBean)
            7 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    commonGetBean
                )
            8 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, commonGetBean
                )
            9 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, commonGetBean
                )
            10 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, commonGetBean
                )
            11 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, commonGetBean
                )
            12 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, commonGetBean
                )
            13 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, commonGetBean
                )
            14 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, commonGetBean
                )
            15 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, commonGetBean
                )
            16 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, commonGetBean
                )
            17 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, commonGetBean
                )
            18 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    commonGetBean
                )
            19 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, commonGetBean
                )
            21 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, commonGetBean
                )
            24 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, commonGetBean
                )
            25 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    commonGetBean
                )
            26 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, commonGetBean
                )
            31 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, commonGetBean
                )
            32 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, commonGetBean
                )
            else -> null
        }

        // This runs even when smartDetectionGet is null, for example for type 20, 22 or 27. The
        // response is returned to the caller as is in every case.
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceID, channelID, listType, smartDetectionGet, false
        )
        // A negative error skips all parsing and caching, and the failed response is still
        // returned. Zero and positive values are treated as success.
        if (response.error >= 0) {
            // A null parse result skips every section below, because each access goes through ?.
            val responseBean = TPGson.fromJson(
                response.data, DetectionCommInfos::class.java
            )
            // Each section is a map keyed by request name. The value is serialized back to JSON
            // and parsed again, which turns the untyped map entry into the typed bean. If a key is
            // absent, the entry is null and whatever the parser makes of it is handed to the cache
            // unchanged.
            responseBean?.motionDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                // The last argument is the event code the entry is cached under, and it matches
                // the s3EventType values used for the request. Motion is 0.
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 0
                )
            }
            // Tamper is cached under 1.
            responseBean?.tamperDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 1
                )
            }
            // PIR is cached under 20, which has no request slot above. A reply can still fill this
            // section when the request went out for another type.
            responseBean?.pirDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 20
                )
            }
            // Intrusion is cached under 2.
            responseBean?.intrusionDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 2
                )
            }
            // People detection is cached under 3.
            responseBean?.peopleDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 3
                )
            }
            // Line crossing is cached under 4. On an NVR the request for 4 used the 6th slot.
            responseBean?.lineCrossingDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 4
                )
            }
            // Region entrance is cached under 5.
            responseBean?.regionentranceDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 5
                )
            }
            // Region exiting is cached under 6.
            responseBean?.regionexitingDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 6
                )
            }
            // Loitering is cached under 7.
            responseBean?.loiteringDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 7
                )
            }
            // Gathering is cached under 8.
            responseBean?.gatheringDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 8
                )
            }
            // Fast moving is cached under 9.
            responseBean?.fastmovingDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 9
                )
            }
            // Parking is cached under 10.
            responseBean?.parkingDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 10
                )
            }
            // Unattended baggage is cached under 11.
            responseBean?.unattendedbaggageDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 11
                )
            }
            // Object remove is cached under 12.
            responseBean?.objectremoveDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 12
                )
            }
            // Abandon-and-taken is cached under 13.
            responseBean?.abandonandtakenDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 13
                )
            }
            // Defocus is cached under 14.
            responseBean?.defocusDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 14
                )
            }
            // Scene change is cached under 15.
            responseBean?.scenechangeDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 15
                )
            }
            // Audio exception is cached under 16.
            responseBean?.audioexceptionDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 16
                )
            }
            // Face detection is cached under 17.
            responseBean?.faceDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 17
                )
            }
            // Vehicle detection is cached under 18.
            responseBean?.vehicleDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 18
                )
            }
            // Ebike is cached under 24, not at the next number in sequence. It is checked before
            // cry, so the order of these blocks does not follow the codes.
            responseBean?.ebikeDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 24
                )
            }
            // Cry is cached under 19.
            responseBean?.cryDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 19
                )
            }
            // Falling object is cached under 25.
            responseBean?.fallingobjectDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 25
                )
            }
            // Fall recognition is cached under 32. The request switch also sends 32 to its own
            // slot.
            responseBean?.fallRecognition?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 32
                )
            }
        }
        // The sections are checked one after another. A reply holding several sections caches each
        // of them, and the cache writes happen before this returns.
        MethodTrace.end(95847)
        return response
    }



    fun requestSettingWithCallback(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        key: Int,
        enable: Boolean,
        intValue: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.methodTrace(95846)
        // Network work runs on the IO dispatcher; the trace end marks only the launch, not
        // completion of the task.
        scope.launch(Dispatchers.IO) {
            // An NVR channel's motion detection: on or off with its sensitivity, built as the other
            // detection sets are (type 0 is motion).
            val set = buildDetectionSet(SmartDet(if (enable) "on" else "off", intValue.toString()), arrayListOf(0), false, devID, channelId, key)
            val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, key, set)
            withContext(Dispatchers.Main) { callback(response.error) }
        }
        MethodTrace.methodTraceEnd(95846)
    }

    fun runSettingTask(coroutineScope: CoroutineScope, devId: String, channelId: Int, index: Int) {
        MethodTrace.methodTrace(95906)
        coroutineScope.launch(Dispatchers.IO) {
            NvrChannelMdRestartCoroutine(devId, channelId, index).invoke()
        }
        MethodTrace.methodTraceEnd(95906)
    }

    override fun setBoolSwitch(scope: CoroutineScope, deviceID: String, channelId: Int, index: Int, value: Boolean) {
        MethodTrace.methodTrace(95792)
        scope.launch(Dispatchers.IO) {
            ptzLockTask(value, channelId, deviceID, index)
        }
        MethodTrace.methodTraceEnd(95792)
    }

    override fun getStringState(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.methodTrace(95859)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cloudGetPublicAccountInfo(devID, channelId) },
            onSuccess = PublicAccountInfoHandler(channelId, callback),
            onException = ErrorMessageCallback2(callback),
        )
        // onRequest runs after the request is handed to the executor; callers should not assume
        // the handlers fire after it.
        callback.onRequest()
        MethodTrace.methodTraceEnd(95859)
    }

    override fun bindWeChatAccount(
        devID: String?,
        channelId: Int,
        unionID: String?,
        username: String?,
        password: String?,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.methodTrace(95769)
        RequestExecutor.executeSingleRequest(
            request = { BindWeChatSuspend(devID.orEmpty(), channelId, unionID.orEmpty(), username.orEmpty(), password.orEmpty()) },
            onSuccess = WeChatBindCallback(channelId, unionID, callback),
            onException = ErrorMessageCallback2(callback),
        )
        // Same ordering as the scoped variant: onRequest follows submission of the bind request.
        callback.onRequest()
        MethodTrace.methodTraceEnd(95769)
    }

    fun getMutexUnsupportList(mutexId: String): ArrayList<Int>? {
        MethodTrace.methodTrace(95910)
        // mutexId is treated as 1-based, so "1" selects the first config entry; an unparsable or
        // zero id gives index -1 or below, which getOrNull turns into null instead of throwing.
        val result = SettingManagerContext.getMutexConfigDetails()?.getOrNull(mutexId.toIntSafe() - 1)?.unsupportList?.filter { isSupportedEventType(it) }?.let { ArrayList(it) }
        MethodTrace.methodTraceEnd(95910)
        return result
    }

    @SuppressLint("NewApi")
    internal fun updateUnpushEventList(devID: String, channelId: Int, unsubscribeEventList: ArrayList<CloudMsgUnpushEventTypeList>, type: Int) {
        MethodTrace.methodTrace(95765)
        var index1List: ArrayList<Int>? = null
        var index2List: ArrayList<Int>? = null
        when (type) {
            1 -> {
                index1List = SettingManagerContext.getChannelIdsForSound()
            }
            2 -> {
                index1List = SettingManagerContext.getChannelIdsForLinkage()
            }
            3 -> {
                index1List = SettingManagerContext.getChannelIdsForPeople()
                index2List = SettingManagerContext.getChannelIdsForFace()
            }
            4 -> {
                index1List = SettingManagerContext.getChannelIdsForVehicle()
            }
        }
        // The shared lists are cleared and refilled in place, so callers holding the same list
        // objects see the new contents; an unknown type leaves both null and changes nothing.
        index1List?.clear()
        index2List?.clear()
        val combinedUnpushSubTypeList = ArrayList<Int>()
        unsubscribeEventList.forEach { cloudMsgUnpushEventTypeList ->
            cloudMsgUnpushEventTypeList.msgType?.let {
                cloudMsgUnpushEventTypeList.msgSubTypeList?.let { msgSubTypeList ->
                    combinedUnpushSubTypeList.addAll(convertSubMsgTypes(msgSubTypeList, it))
                }
            }
        }
        // pushed types are the detection types that are not in the unpush list
        val detectionTypes = SettingUtil.getDetectionTypes(devID, channelId)
        // Example: detection types [1, 2, 3] with unpush sub types [2] leave [1, 3] as the pushed
        // list.
        val combinedPushSubTypeList = ArrayList(detectionTypes.minus(combinedUnpushSubTypeList.toSet()))
        index1List?.addAll(combinedPushSubTypeList)
        // Only type 3 sets a second list; it receives the unpushed sub types while the first list
        // receives the pushed ones.
        index2List?.addAll(combinedUnpushSubTypeList)
        MethodTrace.methodTraceEnd(95765)
    }

    internal fun convertSubMsgTypes(unpushSubMsgTypeList: ArrayList<Int>, msgType: Int): ArrayList<Int> {
        MethodTrace.methodTrace(95766)
        // Each sub type is converted with the parent message type, so one sub type can map to
        // different values under different message types.
        val result = ArrayList(unpushSubMsgTypeList.map { inListType -> SettingUtil.getSensitivityValue(msgType, inListType) })
        MethodTrace.methodTraceEnd(95766)
        return result
    }

    // get isSupportVD license_plate osd config
    // 人辆车 车牌 OSD叠加
    internal fun sendLicensePlateOsdConfig(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        streamType: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.methodTrace(95783)
        val deviceSetting: DeviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, streamType)
        // Devices without license plate OSD support return before any request is launched, so the
        // callback is never invoked for them.
        if (!deviceSetting.isSupportVDLicensePlateOSD()) {
            MethodTrace.methodTraceEnd(95783)
            return
        }
        val isNvr = deviceSetting.isNVR
        // The last flag is the inverse of the NVR check, so NVR and non-NVR devices resolve the
        // config name differently.
        val licensePlateOSDConfigName = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, streamType, !isNvr, "license_plate_osd_config")
        val commonGetBean = CommonGetBean(ArrayList(), ArrayList())
        // The name list is created just above, so the safe call only guards a nullable property
        // type.
        commonGetBean.name?.add(licensePlateOSDConfigName)
        val smartDetectionGet = SmartDetectionGet(vehicleDetection = commonGetBean)
        scope.launch(Dispatchers.IO) {
            // Reads the channel's license plate OSD config (licensePlateOSDConfigName); only the code is
            // reported.
            val response = TPDeviceInfoStorageContext.sendRequest(devID, channelId, streamType, smartDetectionGet)
            withContext(Dispatchers.Main) { callback(response.error) }
        }
        MethodTrace.methodTraceEnd(95783)
    }

    override fun isDetectionSupportVehicleEnhance(channelId: Int, version: Int, isPerson: Boolean): Boolean {
        MethodTrace.methodTrace(95776)
        // map the version to its bit in the vehicle enhance capability mask
        val result = if (!isPerson) {
            when (version) {
                0 -> 1
                2 -> 4
                4 -> 2
                5 -> 8
                // Versions without a listed bit map to 0, which can never match the mask, so they
                // report unsupported.
                6 -> 16
                else -> 0
            }
        } else {
            // For person checks the version is used directly as the bit mask rather than mapped.
            version
        }
        val capability: AICapability? = SettingManagerContext.getAICapability(channelId)
        // A missing capability for the channel always reports unsupported; otherwise any shared
        // bit with the mask counts as support.
        val supported = if (capability != null) (capability.mVehicleEnhanceVersion and result) > 0 else false
        MethodTrace.methodTraceEnd(95776)
        return supported
    }

    /**
     * Values outside 1..100 fall back to 50.
     */
    internal fun whetherInCloudDefaultPlanRange(value: Int): Int {
        // Example: 0 or 150 becomes 50, while 100 is kept.
        return if (value in 1..100) value else 50
    }


    override fun getDetection(scope: CoroutineScope, devID: String, channelID: Int, hubAddr: Int, detectionType: Int, imperceptibleLoading: Boolean, loadCallback: DevResponseCallback) {
        // The enter and exit trace calls use the same id and wrap the whole method. An early
        // return added between them would skip exitV2.
        MethodTrace.enterV2(95788)
        val dev = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, hubAddr)
        val isNvr = dev.isNVR
        val motionReq = "motion_det"
        val tamperReq = "tamper_det"
        val peopleReq = "people_det"
        val vehicleReq = "vehicle_det"
        val ebikeReq = "ebike_det"
        val fieldTrigger = "trigger"
        val fieldRegionInfo = "region_info"
        val fieldQuadRegionInfo = "quad_region_info"
        val fieldDetection = "detection"
        val fieldAlarmSettings = if (isNvr) "alarm_setting" else "arming_schedule"
        val motionNotifyList = "motion_notif_list"
        val tamperNotifyList = "tamper_notif_list"
        val peopleNotifyList = "people_notif_list"
        val vehicleNotifyList = "vehicle_notif_list"
        val ebikeNotifyList = "ebike_notif_list"
        val defaultNotifyList = if (isNvr) "notif_list" else "notify_list"
        val soundAlarm = "sound_alarm_info"
        val boxDisplay = "box_display"
        val regionDisplay = "region_display"
        val licensePlateOsdConfig = "license_plate_osd_config"
        val petRecognition = "pet_recognition"
        val personalizedAudio = dev.isSupportPersonalizedAudio() == true
        val fodReq = "fod_det"
        val eventList = "get_event_list"

        val alarmAudioTypeCapability = SettingManagerContext.getAlarmAudioTypeCapability(channelID)
        // Sound alarm info is requested only when the device reports personalized audio and the
        // channel capability allows a separate audio alarm per event. A null capability disables
        // it.
        val isSupportSeparateAudio = personalizedAudio && alarmAudioTypeCapability != null && alarmAudioTypeCapability.IsSupportEventSeparateAudioAlarm()
        // The top-level field name differs by device kind. An NVR has dedicated names for people
        // (3), vehicle (18) and ebike (24) detection, while a camera reads all of these from the
        // shared "detection" field. Motion (0), tamper (1) and fod (25) keep their own names on
        // both.
        val requestField = when(detectionType){
            0 -> motionReq
            1 -> tamperReq
            25 -> fodReq
            3 -> if(isNvr) peopleReq else fieldDetection
            18 -> if(isNvr) vehicleReq else fieldDetection
            24 -> if (isNvr) ebikeReq else fieldDetection
            else -> fieldDetection
        }
        val detectionCapabilityField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, false, requestField)
        val triggerField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, true, fieldTrigger)
        val regionInfoField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, true, fieldRegionInfo)
        val quadRegionInfoField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, true, fieldQuadRegionInfo)
        // The boolean passed to getChannelSensorName is !isNvr here but true for trigger, region
        // info and sound alarm. Keep each field's flag as it is when adding fields, because the
        // resolved name depends on it.
        val alarmSetTingField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, fieldAlarmSettings)
        // The notify list name follows the same NVR split as requestField. Motion and tamper
        // always use their own list, the NVR uses per-type lists for 3, 18 and 24, and every other
        // case falls back to "notif_list" on an NVR or "notify_list" on a camera.
        val listField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr,
            when(detectionType){
                0 -> motionNotifyList
                1 -> tamperNotifyList
                3 -> if(isNvr) peopleNotifyList else defaultNotifyList
                18 ->  if (isNvr) vehicleNotifyList else defaultNotifyList
                24 -> if (isNvr) ebikeNotifyList else defaultNotifyList
                else ->  defaultNotifyList
            })

        val soundAlarmInfo = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, true, soundAlarm)
        val boxDisplayField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, boxDisplay)
        val regionDisplayField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, regionDisplay)
        val licensePlateOsdConfigField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, licensePlateOsdConfig)
        val petRecognitionField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, petRecognition)
        val eventListReq = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, eventList)
        // isSupportNotify acts as a fallback. In every branch the notify list is requested when
        // either the type-specific push flag in capability or this value is true, so a null
        // capability still allows the list through this path.
        val isSupportNotify = isSupportEventNotify(channelID, detectionType)
        val capability = SettingManagerContext.getDetectionInfo(channelID)

        // Each detection type reads its own section, holding only the fields the device supports.
        val request: SmartDetectionGet? = when(detectionType){
            0 -> {
                // CommonGetBean takes the name list first and the table list second. Branches that
                // build it with a single list (1, 14 to 17) have no table list, so any table add
                // there is skipped by the safe call.
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                // Cameras read region data as a table, choosing the quad region table when the
                // device supports quad motion regions. NVRs request no region table for motion
                // detection.
                if(!isNvr) {
                    if (dev.isSupportMotionDetQuadRegion())
                        detectionCommonGetBean.table?.add(quadRegionInfoField)
                    else
                        detectionCommonGetBean.table?.add(regionInfoField)
                }
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(0))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(capability?.isSupportMdPush==true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                // Motion detection also asks for the "info" entry of defalrm in the same request.
                // Type 31 does the same.
                SmartDetectionGet(motionDetection = detectionCommonGetBean, defalrm = CommonGetBean(mutableListOf("info")))
            }
            1 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(capability?.isSupportOdPush==true || isSupportNotify)
                    detectionCommonGetBean.name?.add(listField)
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(tamperDetection = detectionCommonGetBean)
            }
            2 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(!isNvr){
                    detectionCommonGetBean.table?.add(regionInfoField)
                }
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(2))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportIdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(intrusionDetection = detectionCommonGetBean)
            }
            3 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                // Box display is requested only on non-NVR devices that support humanoid markers.
                // Type 18 applies the same rule with the car marker flag.
                if(dev.isSupportHumanoidMarkers() && !dev.isNVR){
                    detectionCommonGetBean.name?.add(boxDisplayField)
                }
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(3))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(capability?.isSupportPeopleDetPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(peopleDetection = detectionCommonGetBean)
            }
            4 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(!isNvr){
                    detectionCommonGetBean.table?.add(regionInfoField)
                }
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(4))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(capability?.isSupportLcdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                // Type 4 goes into a different request slot on an NVR (lcdnvr) than on a camera
                // (lcd), even though the fields requested are the same.
                if(isNvr){
                    SmartDetectionGet(nvrChannelLinecrossDetection = detectionCommonGetBean)
                }else{
                    SmartDetectionGet(linecrossingDetection = detectionCommonGetBean)
                }
            }
            5 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportErPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(regionentranceDetection = detectionCommonGetBean)
            }
            6 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportLrPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(regionexitingDetection = detectionCommonGetBean)
            }
            7 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportWdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(loiteringDetection = detectionCommonGetBean)
            }
            8 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportPgPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(gatheringDetection = detectionCommonGetBean)
            }
            9 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportFmPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(fastmovingDetection = detectionCommonGetBean)
            }
            10 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(10))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(capability?.isSupportPdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(parkingDetection = detectionCommonGetBean)
            }
            11 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportTlPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(unattendedbaggageDetection = detectionCommonGetBean)
            }
            12 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportTtPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(objectremoveDetection = detectionCommonGetBean)
            }
            13 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportTltPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(abandonandtakenDetection = detectionCommonGetBean)
            }
            14 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(capability?.isSupportWfdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(defocusDetection = detectionCommonGetBean)
            }
            15 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportScPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(scenechangeDetection = detectionCommonGetBean)
            }
            16 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(capability?.isSupportAePush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(audioexceptionDetection = detectionCommonGetBean)
            }
            17 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportFdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(faceDetection = detectionCommonGetBean)
            }
            // For vehicle detection (18), the notify list, box display, region display, license
            // plate OSD config and sound alarm are each gated independently. Only the capability
            // field, alarm settings and region table are always requested.
            18 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                detectionCommonGetBean.table?.add(regionInfoField)
                if(capability?.isSupportCdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if(dev.isSupportCarMarkers() && !dev.isNVR){
                    detectionCommonGetBean.name?.add(boxDisplayField)
                }
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(18))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(dev.isSupportVDLicensePlateOSD()){
                    detectionCommonGetBean.name?.add(licensePlateOsdConfigField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(vehicleDetection = detectionCommonGetBean)
            }
            19 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportCryDetPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(cryDetection = detectionCommonGetBean)
            }
            21 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                // The disassemble branch checks isSupportDisassembleDet rather than a Push flag as
                // its capability condition for the notify list.
                if(capability?.isSupportDisassembleDet == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(disassembleDetection = detectionCommonGetBean)
            }
            24 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                detectionCommonGetBean.table?.add(regionInfoField)
                if(capability?.isSupportEdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(ebikeDetection = detectionCommonGetBean)
            }
            25 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                // Foreign object detection splits by device kind. A camera may add the notify list
                // and sound alarm but requests no region table, while an NVR requests only the
                // region table besides the capability field.
                if(!isNvr){
                    if(capability?.isSupportFodPush == true || isSupportNotify)
                        detectionCommonGetBean.name?.add(listField)
                    if (isSupportSeparateAudio){
                        detectionCommonGetBean.name?.add(soundAlarmInfo)
                    }
                }else{
                    detectionCommonGetBean.table?.add(regionInfoField)
                }
                SmartDetectionGet(fallingObjectDetection = detectionCommonGetBean)
            }
            // Pet capture requests no detection capability field. When isSupportTalraVio is
            // false the name list stays empty and the request carries an empty bean.
            26 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                if(dev.isSupportTalraVio())
                    detectionCommonGetBean.name?.add(triggerField)
                SmartDetectionGet(petcapture = detectionCommonGetBean)
            }
            // Types 31 and 32 check only isSupportNotify for the notify list, with no capability
            // push flag. Type 31 also never requests the sound alarm info.
            31 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(packageDetection = detectionCommonGetBean, defalrm = CommonGetBean(mutableListOf("info")))
            }
            32 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(fallRecognition = detectionCommonGetBean)
            }
            // Types 39 and 40 never request the notify list or sound alarm. Type 40 adds pet
            // recognition only when the device's pet detection capability reports it.
            39 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(peopleRecognition = detectionCommonGetBean)
            }
            40 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                detectionCommonGetBean.table?.add(regionInfoField)
                val petDetectionCapability = dev.getPetDetectionCapability()
                if (petDetectionCapability?.isSupportPetRecognition == true){
                    detectionCommonGetBean.name?.add(petRecognitionField)
                }
                SmartDetectionGet(petDetection = detectionCommonGetBean)
            }
            // Types 41 and 42 request the event list table before the region table. Neither
            // requests alarm settings or the notify list.
            41 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(eventListReq)
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(soloLivingCare = detectionCommonGetBean)
            }
            42 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(eventListReq)
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(doorwayMonitoring = detectionCommonGetBean)
            }
            else -> null
        }

        // The callback receives every resolved field name, not only the ones added to the request,
        // so it can parse by the same names. The flag passed as !isNvr matches the one used when
        // resolving most field names.
        SettingManagerContext.launchDevRequestDefaults(
            scope, devID, channelID, hubAddr, request,
            !isNvr, false, imperceptibleLoading,
            DetectionResponseCallback(
                loadCallback,
                detectionType,
                isNvr,
                devID,
                channelID,
                hubAddr,
                detectionCapabilityField,
                dev,
                quadRegionInfoField,
                regionInfoField,
                soundAlarmInfo,
                boxDisplayField,
                regionDisplayField,
                licensePlateOsdConfigField,
                listField,
                alarmSetTingField,
                petRecognitionField,
                eventListReq,
                scope))
        MethodTrace.exitV2(95788)
    }



    /**
     * 处理声光告警开关
     */
    override fun setSoundLightAlarm(
        scope: CoroutineScope,
        devId: String, channel: Int, subChannel: Int,
        eventType:Int,
        soundAlarm: Boolean, lightAlarm: Boolean,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95879)
        callback.onLoading()
        val deviceForSetting =
            DeviceSettingManagerImpl.getDeviceSettingByName(
                devId,
                channel,
                subChannel
            )
        val motionSensorsPath =
            SettingUtil.getMotionPathByType(deviceForSetting,eventType)
        // An empty path means no sensor can be addressed for this event type, so the callback gets
        // error -1 and no request is sent. The trace exit must be repeated here so enter/exit stay
        // paired on this early return.
        if(motionSensorsPath.isEmpty()){
            callback.onResponse(DevResponse(-1,""))
            MethodTrace.exit(95879)
            return
        }
        var type = ""
        var sensors = ""
        // The path is split on "/", and its second and third segments become the JSON keys. A path
        // like "/a/b" gives ["", "a", "b"], so type = "a" and sensors = "b". A missing segment
        // becomes "", not an exception.
        val list = motionSensorsPath.split("/")
        type = list.getOrNull(1) ?: ""
        sensors = list.getOrNull(2) ?:""
        val arr = JSONArray()
        val devicePushMap = SettingManagerContext.getDeviceNameMap()
            ?.get(getDetectionKey(devId,channel,subChannel,eventType))
            ?.toMutableList()
        // Other push types already stored for this detection key are kept. Only the two alarm
        // entries are dropped, then re-added from the flags below, so toggling one alarm never
        // duplicates or loses the others. With no stored entry, the list starts empty.
        val typeList = devicePushMap ?: arrayListOf()
        // This works on a copy (toMutableList), so the map held by SettingManagerContext is not
        // changed here.
        typeList.removeAll(listOf("sound_alarm", "light_alarm"))
        for (t in typeList) {
            arr.put(t)
        }
        if(soundAlarm){arr.put("sound_alarm")}
        if(lightAlarm){arr.put("light_alarm")}
        val jsonSound = JSONObject()
        jsonSound.put("method", "set")
        val settingsJson = JSONObject()
        val sensorsJson = JSONObject()
        sensorsJson.put("list", arr)
        settingsJson.put(sensors, sensorsJson)
        // The request body has the shape {"method":"set", type:{sensors:{"list":[...]}}}.
        jsonSound.put(type, settingsJson)
        scope.launch(
            Dispatchers.IO,
            block = { amsAlarmModeTask(
                devId,
                channel,
                subChannel,
                jsonSound,eventType,
                callback,soundAlarm,lightAlarm
            ) }
        )
        MethodTrace.exit(95879)
    }

    // 支持告警的检测事件类型
    override fun isAlarmEventType(event:Int):Boolean =
        event==3||
                event == 26 ||
                event == 27 ||
                event == 24 ||
                event == 18 ||
                event == 25 ||
                event == 30||
                event==10


    override fun setRegionDisplayEnabled(
        scope: CoroutineScope,
        devId: String, channel: Int, subChannel: Int,
        eventType: Int,
        enabled: Boolean,
        isRegionDisplay: Boolean,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95874)
        val detKey = getDetectionKey(devId,channel,subChannel,eventType)
        val param = JSONObject()
        param.put("method", "set")
        val settingParam = JSONObject()
        // isRegionDisplay chooses which field is written, region or box display. enabled gives its
        // "on"/"off" value. Only one of the two fields is sent per call.
        if(isRegionDisplay){
             settingParam.put("region_display_enabled", if (enabled) "on" else "off")
        }else{
            settingParam.put("box_display_enabled", if (enabled) "on" else "off")
        }
        val detJsonParam = JSONObject()
        detJsonParam.put(TPDeviceInfoStorageContext.getChannelSensorName(devId,channel, subChannel,false,"backend_frame_display_info"),settingParam)
        param.put(detKey, detJsonParam)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { BackendBoxDisplaySetRequest(devId,channel, subChannel, param)() },
            onSuccess = ErrorCodeCallback(callback),
            onException = { ErrorToIntCallback(callback).invoke(it) }
        )
        MethodTrace.exit(95874)
    }

    fun isSupportedEventType(detType: Int): Boolean{
        MethodTrace.enter(95909)
        // The raw type is converted with toDeviceEventCode before the alarm check. 50 is accepted
        // as it is, without conversion.
        val flag=isAlarmEventType(toDeviceEventCode(detType))||detType== 50
        MethodTrace.exit(95909)
        return flag
    }

    override fun setModeStatus(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, currentModelId: String, callback:ResultCallback<Boolean>) {
        MethodTrace.enter(95902)
        callback.onRequest()
        scope.launch(
            Dispatchers.IO,
            block = { currentMutexSetCoroutine(currentModelId,devId, channel,subChannel, callback) }
        )
        MethodTrace.exit(95902)
    }

    fun isSupportPtz2(devId: String, channel: Int, subChannel: Int): Boolean {
        MethodTrace.enter(95837)
        val decSetting =
            DeviceSettingManagerImpl.getDeviceSettingByName(devId,channel, subChannel)
        val supportPtz = decSetting.isSupportPtz()
        MethodTrace.exit(95837)
        return supportPtz
    }

    override fun setIntegerList(deviceId: String, channel: Int, unpushEventTypes: ArrayList<Int>, callback: ResponseCallback<String>) {
        MethodTrace.enter(95852)
        // The request is not tied to a caller scope, unlike the scoped requests in this object.
        RequestExecutor.executeSingleRequest(
            request = { SetWechatPushEventListRequest(unpushEventTypes, deviceId, channel)() },
            onSuccess = PairResultCallback2(callback), onException = ThrowableFallbackCallback(callback)
        )
        // The loading callback fires after the request is dispatched, not before it.
        callback.onRequest()
        MethodTrace.exit(95852)
    }

    override fun setSmartDetection(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, eventType:Int, detectStatus: Int, callback:(Int)->Unit){
        MethodTrace.enter(95773)
        // A single-event detection set carries only the status as a string, e.g. 1 becomes "1".
        val set = buildDetectionSet(SmartDet(null, null,detectStatus.toString()), arrayListOf(eventType),false,devId,channel,subChannel)
        scope.launch(
            Dispatchers.IO,
            block = { setPercentageTask(devId, channel, subChannel, set,callback) }
        )
        MethodTrace.exit(95773)
    }

    fun isSupportEventNotify(channel: Int, type: Int): Boolean {
        MethodTrace.enter(95787)
        val linkageCapability = SettingManagerContext.getLinkageCapability(channel)
        // Without linkage capability for the channel, no event notification is reported as
        // supported.
        if(null==linkageCapability){
            MethodTrace.exit(95787)
            return false
        }
        // 推送事件类型对应联动能力中的事件编号
        val result: Boolean =when(type){
            24->linkageCapability.isSupportEventNotifyList(46)
            25->linkageCapability.isSupportEventNotifyList(38)
            31->linkageCapability.isSupportEventNotifyList(57)
            32->linkageCapability.isSupportEventNotifyList(51)
            0->linkageCapability.isSupportEventNotifyList(1)
            1->linkageCapability.isSupportEventNotifyList(2)
            2->linkageCapability.isSupportEventNotifyList(4)
            3->linkageCapability.isSupportEventNotifyList(18)
            4->linkageCapability.isSupportEventNotifyList(3)
            5->linkageCapability.isSupportEventNotifyList(5)
            6->linkageCapability.isSupportEventNotifyList(6)
            7->linkageCapability.isSupportEventNotifyList(7)
            8->linkageCapability.isSupportEventNotifyList(8)
            9->linkageCapability.isSupportEventNotifyList(9)
            10->linkageCapability.isSupportEventNotifyList(10)
            11->linkageCapability.isSupportEventNotifyList(11)
            12->linkageCapability.isSupportEventNotifyList(12)
            13->linkageCapability.isSupportEventNotifyList(13)
            14->linkageCapability.isSupportEventNotifyList(14)
            15->linkageCapability.isSupportEventNotifyList(15)
            16->linkageCapability.isSupportEventNotifyList(16)
            17->linkageCapability.isSupportEventNotifyList(17)
            18->linkageCapability.isSupportEventNotifyList(19)
            19->linkageCapability.isSupportEventNotifyList(31)
            else -> false
        }
        MethodTrace.exit(95787)
        return result
    }

    override fun setRecordPlansWithTime(
        scope: CoroutineScope,
        deviceId: Long, channel: Int, subChannel: Int,
        recordPlanBeans: ArrayList<RecordPlanBean>,
        enabled: Boolean,
        eventType:Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95804)
        val decSetting= DeviceSettingManagerImpl.findDeviceForSetting(
            deviceId, subChannel,channel
        )
        // When disabled, the schedule format depends on the device: NVRs use the alarm-schedule
        // form for this channel, and other devices use the arming schedule.
        if (!enabled) {
            val bean: Method? = if (decSetting.isNVR) {
                buildNvrAlarmSchedule(recordPlanBeans,eventType, channel)
            }else {
                buildArmingSchedule(
                    eventType,
                    decSetting.cloudDeviceID, channel, subChannel, recordPlanBeans
                )
            }
            SettingManagerContext.launchDevRequestDefaults(
                scope,
                decSetting.cloudDeviceID, channel, subChannel,
                bean,
                false,
                callback = RecordPlanResponseHandler(
                        loadCallback,eventType,recordPlanBeans,decSetting , scope, channel, subChannel
                    )
            )
        } else {
            // When enabled, the same schedule bean is written under each separate alarm schedule
            // the device supports: light, sound and red-blue light. If none is supported, the set
            // is sent with an empty plan map.
            val arming_schedule_sound = decSetting.isSupportSeparateSoundAlarm()
            val arming_schedule_light = decSetting.isSupportSeparateLightAlarm()
            val arming_schedule_rb_light = decSetting.isSupportSeparateRBLightAlarm()
            val bean = buildCommonSchedule(
                recordPlanBeans
            )
            val msgAlarmPlanSet = MsgAlarmPlanSet(LinkedHashMap<String, CommonSchedule>())
            if(arming_schedule_light){
                val lightChannelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(decSetting.cloudDeviceID, channel, subChannel, true, "arming_schedule_light")
                (msgAlarmPlanSet.msgAlarmPlan as MutableMap<String, CommonSchedule>).put(lightChannelSensorName,bean)
            }
            if(arming_schedule_sound){
                val soundChannelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(decSetting.cloudDeviceID, channel,subChannel, true, "arming_schedule_sound")
                (msgAlarmPlanSet.msgAlarmPlan as MutableMap<String, CommonSchedule>).put(soundChannelSensorName,bean)
            }
            if(arming_schedule_rb_light){
                val rbNameSensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                    decSetting.cloudDeviceID, channel, subChannel, true, "arming_schedule_rb_light"
                )
                (msgAlarmPlanSet.msgAlarmPlan as MutableMap<String, CommonSchedule>).put(rbNameSensorName,bean)
            }
            SettingManagerContext.launchDevRequestDefaults(
                scope,
                decSetting.cloudDeviceID, channel, subChannel,
                msgAlarmPlanSet,
                false,
                callback = RecordPlanSaveResponseListener(
                        loadCallback,
                        recordPlanBeans
                    )
            )
        }
        MethodTrace.exit(95804)
    }

    override fun setSettingList(devId: String, channel: Int, subChannel: Int, pushList: ArrayList<Int>, enabled: Boolean, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95845)

        val smartNotifyListBean =
            SmartNotifyListBean(null, null, null, null, null, if (enabled) "on" else "off")
        val notifyMap: MutableMap<String, SmartNotifyListBean> =
            HashMap()
        val keyName = TPDeviceInfoStorageContext.getChannelSensorName(devId,channel,subChannel,false,"notify_list")
        val msgPushEventBean = SmartNotifyList()
        // Only push types 4 and 2 are handled, and each only if the channel supports that feature.
        // Other values are ignored. Both entries share one map holding the same bean under the
        // same key. The request is sent even when nothing was added.
        for (push in pushList) {
            when (push) {
                4 ->{
                    if (LinkageSupportChecker.isLcdFeatureSupported(channel)) {
                        notifyMap.put(keyName,smartNotifyListBean)
                        msgPushEventBean.lineCrossingDetection =notifyMap
                    }
                }
                2 ->{
                    if (LinkageSupportChecker.isIdFeatureSupported(channel)) {
                        notifyMap.put(keyName,smartNotifyListBean)
                        msgPushEventBean.intrusionDetection =notifyMap
                    }
                }
            }
        }
        SettingManagerContext.launchLoad(
            devId, channel, subChannel,
            msgPushEventBean,
            false,
            loadCallback
        )
        MethodTrace.exit(95845)
    }

    override fun setImageSwitch(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, flip: Boolean, vision: Boolean?, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95817)
        val keyName = TPDeviceInfoStorageContext.getChannelSensorName(devId,channel,subChannel,false,"switch")
        val imageSwitch =
            ImageSwitch(
                null,
                if (flip) "on" else "off",
                vision?.let { if (it) "on" else "off" }
            )
        val imageSet = ImageSet(mapOf(Pair(keyName,imageSwitch)) )
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devId, channel, subChannel,
            imageSet, false,
            callback = loadCallback
        )
        MethodTrace.exit(95817)
    }

    fun isSupportPositionZoom(devId: String, channel: Int, subChannel: Int): Boolean {
        MethodTrace.enter(95838)
        val ptzCapability =
            DeviceSettingManagerImpl.getDeviceSettingByName(
                devId,
                channel,
                subChannel
            ).getPTZCapability()
        // Position zoom counts as supported if either bound of the range is non-zero, e.g. [0, 3]
        // or [-2, 0]. A missing capability yields null, and "== true" turns that into false.
        val result=(if(null!=ptzCapability){
            ((abs(ptzCapability.positionZoomRangeArray[0]) > 0) or (abs(
                ptzCapability.positionZoomRangeArray[1]
            ) > 0))
        }else{
            null
        })==true
        MethodTrace.exit(95838)
        return result
    }

    override fun getLineCrossingRegions():  ArrayList<LineCrossingDetectRegionInfo> {
        MethodTrace.enter(95800)
        // A null region list becomes an empty list, so callers never receive null.
        val result= SettingManagerContext.getLineCrossingRegions()?: arrayListOf()
        MethodTrace.exit(95800)
        return result
    }

    override fun setGestureRecognition(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, enabled: Boolean, gestureMode: String?, callback: DevResponseCallback) {
        MethodTrace.enter(95871)
        val gestureRecognitionInfoBean =  GestureRecognitionInfoBean(if (enabled) "on" else "off", gestureMode)
        val recognitionInfoSet =
            GestureRecognitionInfoSet(
                GestureRecognitionInfoSetWrapper(gestureRecognitionInfoBean)
            )
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devId,
            channel,
            subChannel,
            recognitionInfoSet,
            false,
            callback = callback
        )
        MethodTrace.exit(95871)
    }

    override fun getDetectTypesText(detTypes: ArrayList<Int>):String {
        MethodTrace.enter(95908)
        val stringBuilder = StringBuilder()
        val eventList= ArrayList<Int>()
        // Types are filtered first, so the separator count depends only on supported types. For
        // [10, 99, 26], if 99 is not supported, the result is name10 + separator + name26.
        for(event in detTypes){
            if(isSupportedEventType(event))
                eventList.add(event)
        }
        val length=eventList.size
        for (i in 0 until length) {
            val event=eventList[i]
            when (event) {
                10 -> stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_name_10))
                26 -> stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_name_26))
                30 -> stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_name_30))
                36 -> stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_name_36))
                39 -> stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_name_39))
                50 -> stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_name_50))
                19 -> stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_name_19))
                20 -> stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_name_20))
                21 -> stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_name_21))
            }
            // 非最后一项时追加分隔符
            if ((length - 1 - i) > 0) {
                stringBuilder.append(BaseApplication.instance.getString(StringRes.detect_event_separator))
            }
        }

        val value=stringBuilder.toString()
        MethodTrace.exit(95908)
        return value
    }



    override fun setLineCrossingRegions(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        regionInfos: ArrayList<LineCrossingDetectRegionInfo>,
        loadCallback: DevResponseCallback,
    ) {
        MethodTrace.enter(95863)

        val deviceForCover: DeviceForCover = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, subId)
        val nvr: Boolean = deviceForCover.isNVR

        // The command key and the request type both switch on the NVR flag and must stay in step
        // with each other.
        val addRegionsCmd: String = if (nvr) "chn_add_ld_regions" else "add_regions"
        val channelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, nvr, "region_info")

        val ptzSupported: Boolean = isSupportPtz2(devID, channelId, subId)
        val ptzZoomSupported: Boolean = isSupportPositionZoom(devID, channelId, subId)
        val peopleEnhanceSupported: Boolean = isDetectionSupportPeopleEnhance(channelId, 4)
        val vehicleEnhanceSupported: Boolean = isDetectionSupportVehicleEnhance(channelId, 4)
        val nonVehicleEnhanceSupported: Boolean = isDetectionSupportNonvehicleEnhance(channelId, 4)
        val ptzRegionSupported: Boolean = SettingUtil.isPtzRegionSupported(channelId, 4)

        val mgr: SettingManagerContext = SettingManagerContext
        // The PTZ status is read once per field, before the loop, so every region without its own
        // position shares the same pan, tilt and zoom.
        val ptzPan: String? = mgr.ptzStatusInfo?.positionPan
        val ptzTilt: String? = mgr.ptzStatusInfo?.positionTilt
        val ptzZoom: String? = mgr.ptzStatusInfo?.positionZoom

        val regionParamsList: ArrayList<LineCrossRegionInfo> = ArrayList()
        val loopCount: Int = regionInfos.size
        for (i in 0 until loopCount) {
            val region = regionInfos[i]
            val paramsBean: LineCrossRegionInfo = LineCrossRegionInfo(
                id = region.id,
                pt1X = region.pt1X.toString(),
                pt1Y = region.pt1Y.toString(),
                pt2X = region.pt2X.toString(),
                pt2Y = region.pt2Y.toString(),
                sensitivity = clampToPercentRange(region.sensitivity).toString(),
                direction = SettingUtil.getDirectionName(region.direction),
                positionPan = if (ptzRegionSupported) region.positionPan else (if (ptzSupported) ptzPan else null),
                positionTilt = if (ptzRegionSupported) region.positionTilt else (if (ptzSupported) ptzTilt else null),
                positionZoom = if (ptzRegionSupported) region.positionZoom else (if (ptzSupported && ptzZoomSupported) ptzZoom else null),
                peopleEnabled = if (!peopleEnhanceSupported && !nvr) null else (if (region.isPeopleEnhanceEnabled) "on" else "off"),
                vehicleEnabled = if (!vehicleEnhanceSupported && !nvr) null else (if (region.isVehicleEnhanceEnabled) "on" else "off"),
                nonvehicleEnabled = if (nonVehicleEnhanceSupported) (if (region.isNonVehicleEnhanceEnabled) "on" else "off") else null,
                channel = if (nvr) (channelId + 1).toString() else null,
            )
            regionParamsList.add(paramsBean)
        }

        // An NVR channel without regions still needs an entry naming the channel
        if (nvr && regionInfos.size == 0) {
            val emptyParams = LineCrossRegionInfo(
                channel = channelId.plusOneClamped().toString(),
            )
            regionParamsList.add(emptyParams)
        }

        val addRegionMap: HashMap<String, Map<String, List<LineCrossRegionInfo>>> = HashMap()
        val regionMapInner: HashMap<String, List<LineCrossRegionInfo>> = HashMap()
        // The request body nests as {command: {sensorName: [regions]}}.
        regionMapInner[channelSensorName] = regionParamsList
        addRegionMap[addRegionsCmd] = regionMapInner

        val requestMethod: Method = if (nvr) NVRChannelLineCrossRegionAdd(addRegionMap) else LineCrossRegionAdd(addRegionMap)

        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            subId,
            requestMethod,
            false,
            callback = loadCallback,
        )

        MethodTrace.exit(95863)
    }

    fun setImageSwitch(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        switchType: Int,
        imageScene: String,
        callback: (Int, String) -> Unit,
    ) {
        MethodTrace.enter(95819)

        // The switch type selects which field of the switch carries the scene
        val imageSwitchPayload: ImageSwitch = when (switchType) {
            0 -> ImageSwitch(null, null, null, null, imageScene)
            1 -> ImageSwitch(null, null, null, null, null, imageScene)
            2 -> ImageSwitch(null, null, null, null, null, null, imageScene)
            3 -> ImageSwitch(null, null, null, null, null, null, null, imageScene)
            4 -> ImageSwitch(null, null, null, null, null, null, null, null, imageScene)
            else -> ImageSwitch()
        }

        val imageSwitchSensorName: String = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, false, "switch")
        val imageSet: ImageSet = ImageSet(mapOf(Pair(imageSwitchSensorName, imageSwitchPayload)))

        // The request runs on the coroutine dispatcher, and the callback is invoked there rather
        // than on the caller's thread.
        scope.launch(Dispatchers.IO) {
            val result = SettingManagerContext.requestImageSet(devID, channelId, subId, imageSet)
            callback(result.first, result.second ?: "")
        }

        MethodTrace.exit(95819)
    }

    /** An alarm (not event record) schedule of the plans; no plans give the empty schedule. */
    private fun buildCommonSchedule(recordPlanBeans: ArrayList<RecordPlanBean>?): CommonSchedule =
        buildRecordSchedule(recordPlanBeans ?: ArrayList(), false)

    fun buildRecordSchedule(
        recordPlanBeans: ArrayList<RecordPlanBean>,
        isEventRecord: Boolean,
    ): CommonSchedule {
        MethodTrace.enter(95806)

        val allDays: LinkedHashMap<Int, String> = LinkedHashMap()

        for (bean in recordPlanBeans) {
            val startHour = bean.startTime / 60
            val startMin = bean.startTime % 60
            val endHour = bean.endTime / 60
            val endMin = bean.endTime % 60
            val timeString = if (isEventRecord)
                // Worked example: startTime 90 and endTime 1050 (minutes from midnight) give
                // "0130-1730", and in event mode with recordType 2 they give "0130-1730:2". Times
                // must be non-negative minutes below 24 hours for the four-digit fields to hold.
                String.format("%02d%02d-%02d%02d:%d", startHour, startMin, endHour, endMin, bean.recordType)
            else
                String.format("%02d%02d-%02d%02d", startHour, startMin, endHour, endMin)

            // Plans for the same day are joined in input order, so two entries for day 1 become
            // "\"0000-0800\",\"1800-2359\"". Duplicate plans are kept and not merged.
            when (allDays[bean.dayIndex]) {
                null -> allDays[bean.dayIndex] = "\"$timeString\""
                else -> allDays[bean.dayIndex] = allDays[bean.dayIndex] + ",\"$timeString\""
            }
        }

        // Each day's list is wrapped into a JSON-style array only after every plan is gathered, so
        // the brackets appear once per day and not once per plan.
        for (timeStrings in allDays.entries) {
            timeStrings.setValue("[${timeStrings.value}]")
        }

        // In event mode, days with no plan keep an encoded default entry. Otherwise they keep
        // whatever CommonSchedule() holds by default.
        val initSchedule: CommonSchedule = if (isEventRecord) {
            val defaultSunday = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultMonday = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultTuesday = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultWednesday = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultThursday = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultFriday = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            val defaultSaturday = java.net.URLEncoder.encode("[\"0000-0000:1\"]", "UTF-8")
            CommonSchedule(
                sunday = defaultSunday,
                monday = defaultMonday,
                tuesday = defaultTuesday,
                wednesday = defaultWednesday,
                thursday = defaultThursday,
                friday = defaultFriday,
                saturday = defaultSaturday,
            )
        } else {
            CommonSchedule()
        }

        // Only indexes 0 to 6 are used, with 0 as Sunday. Any other dayIndex is collected but
        // dropped here.
        for ((dayIndex, weekdaySchedule) in allDays) {
            when (dayIndex) {
                // The schedule string is URL-encoded as UTF-8 before it is stored, the same way as
                // the defaults above.
                0 -> { initSchedule.sunday = java.net.URLEncoder.encode(weekdaySchedule, "UTF-8") }
                1 -> { initSchedule.monday = java.net.URLEncoder.encode(weekdaySchedule, "UTF-8") }
                2 -> { initSchedule.tuesday = java.net.URLEncoder.encode(weekdaySchedule, "UTF-8") }
                3 -> { initSchedule.wednesday = java.net.URLEncoder.encode(weekdaySchedule, "UTF-8") }
                4 -> { initSchedule.thursday = java.net.URLEncoder.encode(weekdaySchedule, "UTF-8") }
                5 -> { initSchedule.friday = java.net.URLEncoder.encode(weekdaySchedule, "UTF-8") }
                6 -> { initSchedule.saturday = java.net.URLEncoder.encode(weekdaySchedule, "UTF-8") }
            }
        }

        MethodTrace.exit(95806)
        return initSchedule
    }

    fun setPirDetection(
        devID: String,
        channelId: Int,
        subId: Int,
        bean: InfraredDetectionBean,
        callback: DevResponseCallback,
        tag: String,
    ) {
        MethodTrace.enter(95866)
        // onLoading fires before the request is built, so the callback sees a loading state even
        // if building fails.
        callback.onLoading()

        val remoteSettingSensorName: String = TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channelId,
            subId,
            false,
            "pir_det",
        )

        val stayDuration = bean.stayDuration.toString()
        val interval = bean.interval.toString()
        val sensitivity = bean.sensitivityValue.toString()
        val recordTime = bean.recordTime.toString()
        val pirSwitch = if (bean.pirDetectionEnabled) "on" else "off"
        val pirLedEnabled = if (bean.pirLedEnabled) "on" else "off"
        // People enhance stays null when the channel does not report support for it, and is "on"
        // or "off" otherwise.
        val peopleEnhance = if (isDetectionSupportPeopleEnhance(channelId, 20))
            if (bean.peopleEnabled) "on" else "off"
        else null

        val pirDetectionBean: PirDetectionBean = PirDetectionBean(
            pirSwitch,
            stayDuration,
            interval,
            sensitivity,
            recordTime,
            pirLed = pirLedEnabled,
            peopleEnabled = peopleEnhance,
        )

        val remoteSetting: Map<String, PirDetectionBean> = mapOf(Pair(remoteSettingSensorName, pirDetectionBean))
        val pirDetectionSet: PirDetectionSet = PirDetectionSet(remoteSetting)

        // The original bean is handed to the response callback together with the caller's
        // callback.
        SettingManagerContext.launchLoad(devID, channelId, subId, pirDetectionSet, true, InfraredResponseCallback(callback, bean), tag)
        MethodTrace.exit(95866)
    }

    override fun setBoolSwitchWithFlag(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        value: Boolean,
        loadCallback: DevResponseCallback,
    ) {
        MethodTrace.enter(95812)
        val paramsValue = if (value) "on" else "off"
        val msgAlarmInfo: MsgAlarmInfo = MsgAlarmInfo(paramsValue)
        val listWithPrefix: HashMap<String, MsgAlarmInfo> = HashMap()
        listWithPrefix[TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, true, "chn1_msg_alarm_info")] = msgAlarmInfo
        val msgAlarmInfoSet: MsgAlarmInfoSet = MsgAlarmInfoSet(listWithPrefix)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            subId,
            msgAlarmInfoSet,
            true,
            callback = loadCallback,
        )
        MethodTrace.exit(95812)
    }

    fun setSmartNotify(
        scope: CoroutineScope,
        devID: String,
        enable: Boolean,
        channelId: Int,
        subId: Int,
        index: Int,
        callback: DevResponseCallback,
    ) {
        MethodTrace.enter(95832)
        val sendStr = if (enable) "on" else "off"
        val sendBean = SmartNotifyListBean(
            null,
            null,
            sendStr,
        )
        // The index argument is used below as the channel id for the request, and index >= 0
        // decides the boolean flag. channelId is only used to build the payload.
        val adapter = buildNotifyListSetting(sendBean, channelId, devID, index, subId)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            index,
            subId,
            adapter,
            index >= 0,
            callback = callback,
        )
        MethodTrace.exit(95832)
    }


    fun setLampBrightness(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        type: Int,
        value: Int,
        value2: Int,
        scene: Int,
        callback: (Int, String) -> Unit,
    ) {
        MethodTrace.enter(95823)
        var imageSet: ImageSet
        // Scene 0 writes both brightness values into the switch section. Other scenes write into
        // the per-scene image section chosen by type.
        if (scene == 0) {
            val imageSwitch = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, false, "switch")
            val imageSwitchBean: ImageSwitchBean = ImageSwitchBean(
                infraredLedBrightness = value,
                whiteLightBrightness = value2,
            )
            imageSet = ImageSet(mapOf(imageSwitch to imageSwitchBean))
        } else {
            var createImageCommon: ImageCommon? = null
            // When no lamp capability is stored, an empty capability bean is used, which here
            // leads to the failure path below.
            val lampCapabilityBean = SettingManagerContext.getLampCapability(devID, subId, channelId)
                ?: LampCapabilityBean()
            if (lampCapabilityBean.isSupportInfraredLamp &&
                (lampCapabilityBean.isSupportWhiteLamp || lampCapabilityBean.isSupportSmartWhiteLamp)
            ) {
                // With both infrared and white lamps, the same pair of values is written twice,
                // into the infrared slots and into the white slots.
                createImageCommon = ImageCommon(
                    null, null, null, null, null,
                    value,
                    value2,
                    value,
                    value2,
                )
            } else if (lampCapabilityBean.isSupportInfraredLamp) {
                createImageCommon = ImageCommon(
                    null, null, null, null, null,
                    value,
                    value2,
                )
            } else if (lampCapabilityBean.isSupportWhiteLamp || lampCapabilityBean.isSupportSmartWhiteLamp) {
                // A white-only lamp skips the two infrared slots, so the values land in the
                // seventh and eighth arguments.
                createImageCommon = ImageCommon(
                    null, null, null, null, null, null, null,
                    value,
                    value2,
                )
            }

            // No supported lamp to configure
            if (createImageCommon == null) {
                // A result of -1 with an empty message reports that no lamp was configurable. The
                // trace is closed here because the method returns early.
                callback.invoke(-1, "")
                MethodTrace.exit(95823)
                return
            }
            val imageScene =
                TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subId, false, getImageSceneKey(channelId, type))
            imageSet = ImageSet(mapOf(imageScene to createImageCommon))
        }
        scope.launch(Dispatchers.IO) {
            val result = SettingManagerContext.requestImageSet(devID, channelId, subId, imageSet)
            callback(result.first, result.second ?: "")
        }
        MethodTrace.exit(95823)
    }


    fun handleRegionResponse(
        devID: String?,
        panelTypeEnum: Int,
        deviceType: String?,
        channelId: Int,
        subId: Int,
        isMotionDet: Boolean,
    ) {
        MethodTrace.enter(95899)
        // Panel type 0 parses as motion or smart detection depending on isMotionDet. Type 4 is
        // line crossing, and the listed types share the smart-detection region format. Any other
        // type does nothing.
        when (panelTypeEnum) {
            0 -> {
                val motionDetectionKey = getDetectionKey(deviceType, channelId, subId, panelTypeEnum)
                // The smart-detection entry may be null and is passed on as-is to the region
                // handlers.
                val smartDet: SmartDet? =
                    SettingManagerContext.getSmartDetMap()?.get(motionDetectionKey)
                if (isMotionDet) {
                    // The first parameter is parsed as the JSON response body. A null parse result
                    // or a missing regionInfo leaves the caches untouched.
                    val channelMotionDetRegionRes = TPGson.fromJson(devID, NVRChannelMotionDetRegionRes::class.java)
                    channelMotionDetRegionRes?.regionInfo?.let {
                        cacheMotionRegions(it, smartDet)
                    }
                } else {
                    val channelSmartDetRegionRes = TPGson.fromJson(devID, NVRChannelSmartDetRegionRes::class.java)
                    channelSmartDetRegionRes?.regionInfo?.let {
                        saveSmartDetRegions(it, smartDet)
                    }
                }
            }
            4 -> {
                val channelLineCrossDetRegionRes = TPGson.fromJson(devID, NVRChannelLineCrossDetRegionRes::class.java)
                channelLineCrossDetRegionRes?.regionInfo?.let {
                    updateLineCrossRegions(ArrayList(it))
                }
            }
            2, 3, 18, 24, 25 -> {
                val channelSmartDetRegionRes = TPGson.fromJson(devID, NVRChannelSmartDetRegionRes::class.java)
                channelSmartDetRegionRes?.regionInfo?.let {
                    cacheSmartDetRegions(ArrayList(it), isMotionDet)
                }
            }
        }
        MethodTrace.exit(95899)
    }


    override fun setPirDetectionEnabled(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        enabled: Boolean,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95867)
        val pirDetectionSet = PirDetectionSet(mapOf("pir_det" to PirDetectionBean(enabled = if (enabled) { "on" } else { "off" })))
        SettingManagerContext.launchDevRequestDefaults(
            scope, devID, channelId, subId, pirDetectionSet, false, callback = callback)
        MethodTrace.exit(95867)
    }

    override fun getIntCallback(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        callback: (Int, Int, String) -> Unit
    ) {
        MethodTrace.enter(95872)
        val settingLoadCallback = SettingLoadCallback(scope, callback)
        // When no load request can be built, the method returns without calling the callback or
        // launching anything.
        val loadDevSettingRequest =
            TPDeviceInfoStorageContext.getLoadDevSettingRequest(
                devID,
                channelId,
                subId,
                settingLoadCallback
            ) ?: run {
                MethodTrace.exit(95872)
                return
            }
        scope.launch(Dispatchers.IO) {
            try {
                loadDevSmartDetection(settingLoadCallback, loadDevSettingRequest)
            } finally {
                CancelRequestAction(loadDevSettingRequest).cancel()
            }
        }
        MethodTrace.exit(95872)
    }

    override fun setCloudMsgPushLimit(
        deviceId: String,
        channelId: Int,
        enabled: Boolean,
        unpushEventTypes: ArrayList<Int>,
        config: CloudMsgPushLimitConfig?,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(95851)
        RequestExecutor.executeSingleRequest(
            request = { setMsgPushOnOff(
                unpushEventTypes,
                deviceId,
                channelId,
                enabled,
                config
            ) },
            onSuccess = BindWeChatResultCallback(callback),
            onException = ErrorCallback(callback)
        )
        // onRequest runs right after the launch is queued, so it can come before or after the
        // result callbacks depending on scheduling.
        callback.onRequest()
        MethodTrace.exit(95851)
    }

    override fun reqGetCloudPushEventList(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        subId: Int,
        callback: ResultCallback<String>
    ) {
        MethodTrace.enter(95855)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cloudPhonePushEventListCoroutine(deviceId, channelId, subId) },
            onSuccess = UnsubscribeEventCallback(callback, deviceId, channelId, subId),
            onException = { callback.callback(-1, "", it.message.toString()) }
        )
        // As in setMsgPushOnOff, onRequest is signalled after the scoped launch is queued.
        callback.onRequest()
        MethodTrace.exit(95855)
    }

    override fun setIntListSwitch(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        eventTypes: ArrayList<Int>,
        enabled: Boolean,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95779)
        val deviceForSettingByName =
            DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, subId)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            subId,
            buildDetectionSet(
                SmartDet(enabled = if (enabled) "on" else "off"),
                eventTypes,
                true,
                devID,
                channelId,
                subId
            ),
            !deviceForSettingByName.isNVR,
            callback = ResponseForwarder(
                loadCallback,
                deviceForSettingByName,
                eventTypes,
                scope,
                devID,
                channelId,
                subId
            )
        )
        MethodTrace.exit(95779)
    }

    fun loadSmartDetectionByIds(
        scope: CoroutineScope?,
        devId: String?,
        types: IntArray?,
        channel: Int,
        callback: Function1<DevResponse?, Unit>?
    ) {
        MethodTrace.enter(95763)
        scope!!.launch(context = Dispatchers.IO, block = { msgPushEnabledReqCoroutine(devId!!, channel, types!!) { callback?.invoke(it) } })
        MethodTrace.exit(95763)
    }

    // Each list item is a map whose values are converted one by one to the given class
    fun <T> mapValuesToList(list: java.util.ArrayList<*>, clazz: Class<T>): java.util.ArrayList<T> {
        MethodTrace.enter(95799)
        val result = java.util.ArrayList<T>()
        for (item in list) {
            if (item is Map<*,*>) {
                val values = item.values
                for (value in values) {
                    // Each value is converted to JSON and read back as clazz. Values that come
                    // back null are dropped, and list items that are not maps are skipped.
                    val regions = TPGson.fromJson(
                        Gson().toJson(value),
                        clazz
                    )
                    if (regions != null) {
                        result.add(regions)
                    }
                }
            }
        }
        MethodTrace.exit(95799)
        return result
    }

    fun loadDeviceSettings(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        subId: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95856)
        // onLoading is called on the calling thread before the coroutine is started.
        loadCallback.onLoading()
        scope.launch(context = Dispatchers.IO, block = { pushEventList(deviceId, channel, subId, loadCallback) })
        MethodTrace.exit(95856)
    }

    fun loadPirDetectionByIds(
        scope: CoroutineScope?,
        devId: String?,
        types: IntArray?,
        channel: Int,
        callback: Function1<DevResponse?, Unit>?
    ) {
        MethodTrace.enter(95764)
        scope!!.launch(context = Dispatchers.IO, block = { requestChannelMsgPushPlanCoroutine(devId!!, channel, types!!) { callback?.invoke(it) } })
        MethodTrace.exit(95764)
    }

    suspend fun reqGetAllPushEventList(devId: String, channelID: Int, bizId: Int): DevResponse {
        MethodTrace.enter(95857)
        val deviceForSettingByName =
            DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, bizId)
        // The task writes its result code into intRef, and that code becomes the DevResponse once
        // the task completes.
        val intRef = IntRef()
        supervisorScope {
            getAllPushEventListTask(
                this,
                devId.orEmpty(),
                channelID,
                bizId,
                deviceForSettingByName,
                intRef
            )
        }
        val devResponse = DevResponse(intRef.element)
        MethodTrace.exit(95857)
        return devResponse
    }

    fun refreshDetectRegions(scope: CoroutineScope, devId: String, channelId: Int, subId: Int, sceneId: Int) {
        MethodTrace.enter(95907)
        // Scene 0 reruns the full setting task. Scenes 2 and 25 push the shared region list, scene
        // 4 pushes line-crossing regions, and every other scene does nothing.
        if (sceneId != 0) {
            if (sceneId != 2) {
                if (sceneId == 4) {
                    val lineCrossing = SettingManagerContext.getLineCrossingRegions()
                    lineCrossing?.let {
                        setLineCrossingRegions(scope, devId, channelId, subId, it, FaceStrategyPushSetCallback())
                    }
                    MethodTrace.exit(95907)
                    return
                }
                if (sceneId != 25) {
                    MethodTrace.exit(95907)
                    return
                }
            }
            val regionInfosList = SettingManagerContext.getRegionInfosList()
            regionInfosList?.let {
                setRegions(scope, devId, channelId, subId, sceneId, it, SetImageSceneCallback())
            }
        } else {
            runSettingTask(scope, devId, channelId, subId)
        }
        MethodTrace.exit(95907)
    }

    fun saveAlarmInfo(msgAlarmInfo: MsgAlarmInfo, device: DeviceForSetting, channelId: Int): Boolean {
        MethodTrace.enter(95884)
        val supported = AlarmInfoBean()
        // Devices with separate alarms need every supported per-kind flag to be present. Any
        // missing flag aborts with false before anything is stored in the shared alarm map.
        if (device.isSupportSeparateAlarm()) {
            if (device.isSupportSeparateSoundAlarm()) {
                if (msgAlarmInfo.soundAlarmEnabled == null) {
                    MethodTrace.exit(95884)
                    return false
                }
                supported.soundAlarmEnabled = msgAlarmInfo.soundAlarmEnabled == "on"
            }
            if (device.isSupportSeparateLightAlarm()) {
                if (msgAlarmInfo.lightAlarmEnabled == null) {
                    MethodTrace.exit(95884)
                    return false
                }
                supported.lightAlarmEnabled = msgAlarmInfo.lightAlarmEnabled == "on"
            }
            if (device.isSupportSeparateRBLightAlarm()) {
                if (msgAlarmInfo.rbLightAlarmEnabled == null) {
                    MethodTrace.exit(95884)
                    return false
                }
                supported.rbLightAlarmEnabled = msgAlarmInfo.rbLightAlarmEnabled == "on"
            }
        } else {
            // Without separate alarms only the combined flag is read. A null value rejects the
            // whole info, and any value other than "on" counts as off.
            if (msgAlarmInfo.enabled == null) {
                MethodTrace.exit(95884)
                return false
            }
            supported.enabled = msgAlarmInfo.enabled == "on"
        }
        // Bit 1 marks "sound" and bit 2 marks "light" in alarmMode; a list holding both yields 3,
        // and unknown strings add nothing.
        val soundBit = 1
        var modeBits = 0
        var typeValue: Int?
        if (msgAlarmInfo.alarmType != null) {
            typeValue = msgAlarmInfo.alarmType!!
            if (typeValue != 1) {
                typeValue = 0
            }
        } else {
            typeValue = 0
        }
        supported.alarmType = typeValue
        // lightType follows the same rule as alarmType: 1 stays 1, and null or any other value
        // becomes 0.
        if (msgAlarmInfo.lightType != null) {
            typeValue = msgAlarmInfo.lightType
            if (typeValue != 1) {
                typeValue = 0
            }
        } else {
            typeValue = 0
        }
        supported.lightType = typeValue
        // When alarmMode is null the bean keeps its own default for alarmMode, rather than being
        // set to 0 as an empty list would do.
        if (msgAlarmInfo.alarmMode != null) {
            val alarmMode: List<String?> = msgAlarmInfo.alarmMode!!
            val length = alarmMode.size
            var index = 0
            while (index < length) {
                val value = alarmMode[index]
                if (value == "sound") {
                    modeBits = (modeBits or soundBit)
                } else if (value == "light") {
                    modeBits = (modeBits or 2)
                }
                ++index
            }
            supported.alarmMode = modeBits
        }
        // The bean replaces any earlier entry for this channel. If the shared map is null nothing
        // is stored, yet true is still returned.
        val alarmInfos = SettingManagerContext.getAlarmInfos()
        alarmInfos?.put(channelId, supported)
        MethodTrace.exit(95884)
        return true
    }

    fun setDetectSensitivity(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        isChecked: Boolean,
        sensitivityProgress: Int,
        sensitivity: Float,
        sceneId: Int,
        modelType: Int,
        callback: Function1<Int?, Unit>
    ) {
        MethodTrace.enter(95849)
        scope.launch(context = Dispatchers.IO, block = { setTrackInfos(
                devID,
                channelId,
                subId,
                sensitivityProgress,
                isChecked,
                sensitivity,
                sceneId,
                modelType,
                callback
            ) })
        MethodTrace.exit(95849)
    }

    fun setImageCommon(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        sub: Int,
        patternId: Int,
        irAuto: Int?,
        nightStrength: Int?,
        callback: Function2<Int?, String?, Unit>
    ) {
        MethodTrace.enter(95824)
        var irState: String? = null
        if (irAuto != null) {
            // An irAuto value other than 0 or 1 leaves irState null, just as a missing value does.
            irState = when (irAuto) {
                0 -> "auto_ir"
                1 -> "manual"
                else -> null
            }
        }
        var irStrength: Int? = null
        if (nightStrength != null) {
            // Night strength is sent scaled by 20, so a strength of 3 is sent as 60.
            irStrength = nightStrength * 20
        }
        // When neither field could be built, no request is sent and the callback receives -1 with
        // an empty message.
        if (irState != null || irStrength != null) {
            val data = ImageCommonBean(
                ir_auto_state = irState,
                ir_strength = irStrength
            )
            val key = TPDeviceInfoStorageContext.getChannelSensorName(
                devID,
                channel,
                sub,
                false,
                getImageSceneKey(
                    channel,
                    patternId
                )
            )
            val set = ImageSet(mapOf(key to data))
            scope.launch(context = Dispatchers.IO, block = { preventInfraredOverexposureTask(devID, channel, sub, set, callback) })
        } else {
            callback(-1, "")
        }
        MethodTrace.exit(95824)
    }

    fun setImageSwitch(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        sub: Int,
        mode: Int,
        callback: Function2<Int?, String?, Unit>
    ) {
        MethodTrace.enter(95818)
        // An unknown mode sends an empty string for night_version instead of skipping the request.
        val nightValue = when (mode) {
            0 -> "common"
            1 -> "schedule_switch"
            2 -> "auto_switch"
            else -> ""
        }
        val key = TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channel,
            sub,
            false,
            "switch"
        )
        val set = ImageSet(mapOf(key to ImageSwitch(nightVisionMode = nightValue)))
        scope.launch(context = Dispatchers.IO, block = { nightVersionSwitchMode(devID, channel, sub, set, callback) })
        MethodTrace.exit(95818)
    }

    fun setLampMode(scope: CoroutineScope, devID: String, channel: Int, subId: Int, mode: Int, sceneId: Int, callback: Function2<Int?, String?, Unit>) {
        MethodTrace.enter(95816)
        var state: String? = "auto"
        // Mode 0 keeps "auto", and an unknown mode sends null as the lamp state.
        when (mode) {
            0 -> {
            }
            1 -> state = "schedule"
            2 -> state = "off"
            3 -> state = "on"
            else -> state = null
        }

        // If no lamp capability is cached, a default bean is used. That bean reaches the else
        // branch below only if all of its support flags are false.
        val capability = SettingManagerContext.getLampCapability(devID, subId, channel) ?: LampCapabilityBean()

        val key = TPDeviceInfoStorageContext.getChannelSensorName(devID, channel, subId, false, getImageSceneKey(channel, sceneId))
        // Both the infrared and exposure modes take the same state when the device has an infrared
        // lamp together with either kind of white lamp.
        val imageCommon: ImageCommon = when {
            capability.isSupportInfraredLamp && (capability.isSupportWhiteLamp || capability.isSupportSmartWhiteLamp) -> {
                ImageCommon(exposure_mode = state, ir_mode = state)
            }
            capability.isSupportInfraredLamp -> {
                ImageCommon(ir_mode = state)
            }
            capability.isSupportWhiteLamp || capability.isSupportSmartWhiteLamp -> {
                ImageCommon(exposure_mode = state)
            }
            else -> {
                // A device with no supported lamp gets -1 and no request is sent.
                callback(-1, "")
                MethodTrace.exit(95816)
                return
            }
        }

        val params = ImageSet(mapOf(key to imageCommon))
        scope.launch(context = Dispatchers.IO, block = { SupplementLampRequest(devID, channel, subId, params, callback)() })
        MethodTrace.exit(95816)
    }

    fun setNightVision(scope: CoroutineScope, devID: String, channel: Int, subId: Int, mode: Int, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95815)
        // This call's result is discarded here.
        DeviceSettingManagerImpl.getDeviceSettingByName(devID, channel, subId)
        // An unknown mode sends nothing, and loadCallback is never called in that case.
        val nightValue = when (mode) {
            0 -> "inf_night_vision"
            1 -> "md_night_vision"
            2 -> "wtl_night_vision"
            else -> null
        }
        nightValue?.let {
            val key = TPDeviceInfoStorageContext.getChannelSensorName(devID, channel, subId, false, "switch")
            val set = ImageSet(mapOf(key to ImageSwitch(nightVisionMode = it)))
            SettingManagerContext.launchDevRequestDefaults(scope, devID, channel, subId, set, false, callback = loadCallback)
        }
        MethodTrace.exit(95815)
    }

    fun setSmartNotify(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        isNVRChannel: Boolean,
        eventType: Int,
        isEnable: Boolean,
        callback: Function1<Int?, Unit>
    ) {
        MethodTrace.enter(95850)
        val bean = SmartNotifyListBean(targetTrackEnabled = if (isEnable) "on" else "off")
        // NVR channels get a per-channel notify set, while other devices get a notify-list setting
        // for the given event type.
        val params: Any? = if (isNVRChannel) { buildNvrChannelNotifySet(eventType, bean, devID, channelId, subId) } else { buildNotifyListSetting(bean, eventType, devID, channelId, subId) }
        scope.launch(context = Dispatchers.IO, block = { setTargetTrackEnabled(devID, channelId, subId, params, eventType, isNVRChannel, isEnable, callback) })
        MethodTrace.exit(95850)
    }

// This excerpt shows one part of a larger object that handles device detection settings.
// The part below builds and sends region and line-crossing requests. It relies on these
// members declared elsewhere in the object:
// fun isSupportPtz(devId: String, channelId: Int, subId: Int): Boolean
// fun isSupportPositionZoom(devId: String, channelId: Int, subId: Int): Boolean
// fun updateLineCrossRegions(list: ArrayList<LineCrossRegionInfo>)
// fun buildDetectionSet(det: SmartDet, list: ArrayList<Int>, flag: Boolean, devId: String, channelId: Int, subId: Int): SmartDetectionSet
    override fun setRegions(scope: CoroutineScope, devId: String, channelId: Int, subId: Int, detectionType: Int, regionsList: ArrayList<RegionInfo>,
                            loadCallback: DevResponseCallback) {
        MethodTrace.enter(95862)
        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelId, subId)
        val name = TPDeviceInfoStorageContext.getChannelSensorName(devId, channelId, subId, deviceForSetting.isNVR, "region_info")
        val isSupportPtz = isSupportPtz2(devId, channelId, subId)
        val isSupportPositionZoom = isSupportPositionZoom(devId, channelId, subId)
        val isSupportPeople = isDetectionSupportPeopleEnhance(channelId, detectionType)
        val isSupportCar = isDetectionSupportVehicleEnhance(channelId, detectionType)
        val isSupportNoCar = isDetectionSupportNonvehicleEnhance(channelId, detectionType)
        val isPtzThreshold = SettingUtil.isPtzRegionSupported(channelId, detectionType)
        val sensitivity = SettingUtil.getDefaultThreshold(detectionType)
        // Default percentage for new regions. For example, type 8 sends "50", type 2 sends "1",
        // and other types send nothing.
        val percentage = when (detectionType) {
            2 -> 1
            8 -> 50
            else -> null
        }
        // Default threshold for new regions. Type 2 gets 0 and type 7 gets 1.
        val threshold = when (detectionType) {
            2 -> 0
            7 -> 1
            10, 11, 12, 13 -> 5
            else -> null
        }
        val settingManagerContext = SettingManagerContext
        val smartDectRegionInfoListOriginal = settingManagerContext.getSmartDetRegions()
        val newList = ArrayList<SmartDetRegionInfo>()
        // If there is no PTZ status, all three positions are null.
        val positionPan = settingManagerContext.ptzStatusInfo?.positionPan
        val positionTilt = settingManagerContext.ptzStatusInfo?.positionTilt
        val positionZoom = settingManagerContext.ptzStatusInfo?.positionZoom
        // The first cached region, if any, acts as the template for the defaults given to regions
        // that have no cached counterpart.
        val smartDectRegionInfo = smartDectRegionInfoListOriginal?.getOrNull(0)
        val digitalSensitivity = smartDectRegionInfo?.digitalSensitivity
        // When PTZ regions are supported, new regions always start with people enhancement off.
        // Otherwise they copy the first cached region, or "off" when there is none.
        val peopleEnabledDefault =  if (isPtzThreshold) {
            "off"
        } else {
            smartDectRegionInfo?.peopleEnabled ?: "off"
        }
        val vehicleEnabledDefault = if (isPtzThreshold) {
            "off"
        } else {
            smartDectRegionInfo?.vehicleEnabled ?: "off"
        }
        val nonvehicleEnabledDefault = if (isPtzThreshold) {
            "off"
        } else {
            smartDectRegionInfo?.nonvehicleEnabled ?: "off"
        }
        regionsList.forEach { regionInfo ->
            val smartDetRegionInfo = SmartDetRegionInfo()
            smartDetRegionInfo.id = regionInfo.id.toString()
            // The region's own sensitivity wins over the type default. A value that does not parse
            // gives 0, and any parsed value is clamped to the percent range.
            smartDetRegionInfo.sensitivity = (regionInfo.sensitivity ?: sensitivity.toString()).toIntSafe().clampToPercentRange().toString()
            // NVRs always send people and vehicle flags, even when enhancement is not reported as
            // supported.
            smartDetRegionInfo.peopleEnabled = if (isSupportPeople || deviceForSetting.isNVR) { if (regionInfo.peopleEnhanceEnabled) "on" else "off" } else { null }
            smartDetRegionInfo.vehicleEnabled = if (isSupportCar || deviceForSetting.isNVR) { if (regionInfo.vehicleEnhanceEnabled) "on" else "off" } else { null }
            smartDetRegionInfo.nonvehicleEnabled = if (isSupportNoCar) { if (regionInfo.nonVehicleEnhanceEnabled) "on" else "off" } else { null }
            // NVR channels are sent one-based, so channelId 0 goes out as "1".
            smartDetRegionInfo.channel = if (deviceForSetting.isNVR) { (channelId + 1).toString() } else { null }
            // Corner coordinates are truncated toward zero, so 12.9 is sent as "12".
            smartDetRegionInfo.pt1X = regionInfo.areaInfo.point1.x.toInt().toString()
            smartDetRegionInfo.pt1Y = regionInfo.areaInfo.point1.y.toInt().toString()
            smartDetRegionInfo.pt2X = regionInfo.areaInfo.point2.x.toInt().toString()
            smartDetRegionInfo.pt2Y = regionInfo.areaInfo.point2.y.toInt().toString()
            smartDetRegionInfo.pt3X = regionInfo.areaInfo.point3.x.toInt().toString()
            smartDetRegionInfo.pt3Y = regionInfo.areaInfo.point3.y.toInt().toString()
            smartDetRegionInfo.pt4X = regionInfo.areaInfo.point4.x.toInt().toString()
            smartDetRegionInfo.pt4Y = regionInfo.areaInfo.point4.y.toInt().toString()
            // PTZ-region types send each region's own pan, tilt and zoom. Other PTZ-capable
            // devices stamp every region with the camera's current position. Devices without PTZ
            // send null.
            smartDetRegionInfo.positionPan = if (isPtzThreshold) { regionInfo.positionPan } else { if (isSupportPtz) { positionPan } else { null }  }
            smartDetRegionInfo.positionTilt = if (isPtzThreshold) { regionInfo.positionTilt } else { if (isSupportPtz) { positionTilt } else { null }  }
            smartDetRegionInfo.positionZoom = if (isPtzThreshold) { regionInfo.positionZoom } else { if (isSupportPositionZoom) { positionZoom } else { null }  }
            smartDetRegionInfo.type = regionInfo.type?.toString()

            // Regions are matched to the cached list by their string id. A match keeps its cached
            // threshold, percentage, enhance flags and digital sensitivity, which replaces the
            // enhance flags set from regionInfo above.
            val originalRegion = smartDectRegionInfoListOriginal?.find { it.id == smartDetRegionInfo.id }
            if (originalRegion != null) {
                smartDetRegionInfo.threshold = if (detectionType == 10) {
                    // For detection type 10 an existing region's threshold slot carries
                    // SettingManagerContext.apiVersion when that is set, and falls back to the
                    // region's cached threshold only when apiVersion is null.
                    SettingManagerContext.apiVersion ?: originalRegion.threshold
                } else { originalRegion.threshold }
                smartDetRegionInfo.percentage = originalRegion.percentage

                smartDetRegionInfo.peopleEnabled = originalRegion.peopleEnabled
                smartDetRegionInfo.vehicleEnabled = originalRegion.vehicleEnabled
                smartDetRegionInfo.nonvehicleEnabled = originalRegion.nonvehicleEnabled
                smartDetRegionInfo.digitalSensitivity = originalRegion.digitalSensitivity
            } else {
                // A new region gets the raw default sensitivity, which replaces the clamped value
                // set above. Only edited regions send a clamped user value.
                smartDetRegionInfo.sensitivity = sensitivity.toString()
                smartDetRegionInfo.threshold = if (detectionType == 10) {
                    // New regions of type 10 also prefer apiVersion over the numeric default
                    // threshold. For types 11 to 13 the default threshold is 5.
                    SettingManagerContext.apiVersion ?: threshold?.toString()
                } else { threshold?.toString() }
                smartDetRegionInfo.percentage = percentage?.toString()
                // 不支持人车增强且非nvr时置空
                smartDetRegionInfo.peopleEnabled = if (isSupportPeople || deviceForSetting.isNVR) { peopleEnabledDefault } else { null }
                smartDetRegionInfo.vehicleEnabled = if (isSupportCar || deviceForSetting.isNVR) { vehicleEnabledDefault } else { null }

                smartDetRegionInfo.nonvehicleEnabled = if (isSupportNoCar) { nonvehicleEnabledDefault } else { null }
                smartDetRegionInfo.digitalSensitivity = digitalSensitivity
            }
            newList.add(smartDetRegionInfo)
        }

        val map = HashMap<String, Map<String, List<SmartDetRegionInfo>>>()
        val regionsMap = HashMap<String, List<SmartDetRegionInfo>>()
        regionsMap[name] = newList
        // On an NVR, types 18, 24, 3, 2 and 25 use channel-specific keys. Every other type, and
        // every non-NVR device, uses "add_regions".
        val requestNoPtzKey = if (deviceForSetting.isNVR) {
            when (detectionType) {
                18 -> {
                    "chn_add_vehicle_regions"
                }

                24 -> {
                    "chn_add_ebike_regions"
                }

                3 -> {
                    "chn_add_pd_regions"
                }

                2 -> {
                    "chn_add_id_regions"
                }

                25 -> {
                    "chn_add_fallingobject_regions"
                }

                else -> {
                    "add_regions"
                }
            }
        } else {
            "add_regions"
        }
        map[requestNoPtzKey] = regionsMap
        // each detection type fills its own position of the request
        val setting = when (detectionType) {
            2 -> {
                SmartDetRegionAdd(map)
            }

            3 -> {
                SmartDetRegionAdd(null, map)
            }

            5 -> {
                SmartDetRegionAdd(null, null, map)
            }

            6 -> {
                SmartDetRegionAdd(null, null, null, map)
            }

            7 -> {
                SmartDetRegionAdd(null, null, null, null, map)
            }

            8 -> {
                SmartDetRegionAdd(null, null, null, null, null, map)
            }

            9 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, map)
            }

            10 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, map)
            }

            11 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, map)
            }

            12 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, map)
            }

            13 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, map)
            }

            18 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            24 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            25 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            31 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            32 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            39 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            40 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            41 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            42 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            else -> SmartDetRegionAdd()
        }
        SettingManagerContext.launchDevRequestDefaults(scope, devId, channelId, subId, setting, false, callback = RegionRectCallback(loadCallback,
            newList, deviceForSetting, detectionType)
        )
        MethodTrace.exit(95862)
    }

    override fun saveVehicleDetectionType(
        scope: CoroutineScope, devId: String, channelId: Int, subId: Int, detectionType: Int,
        dataString: String, loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95774)

        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelId, subId)
        var prodName: String? = dataString
        // An empty string is sent as a null product name rather than as "".
        if (dataString.isEmpty()) {
            prodName = null
        }
        val smartDet = SmartDet(null, null, null, prodName)
        val smartDectionSet = buildDetectionSet(smartDet, arrayListOf(detectionType), false, devId, channelId, subId)
        // The boolean is true only for non-NVR devices. The response goes through
        // NvrDeviceResponseCallback with the same device, channel and type.
        SettingManagerContext.launchDevRequestDefaults(scope, devId, channelId, subId, smartDectionSet, !deviceForSetting.isNVR, false, true, NvrDeviceResponseCallback(loadCallback, deviceForSetting, scope, devId, channelId, subId, detectionType))

        MethodTrace.exit(95774)
    }

    fun saveLineCrossRegions(scope: CoroutineScope, devId: String, channelId: Int, subId: Int, isPeopleEnable: Boolean, isVehicleEnable: Boolean,
                             isNonVehicleEnable: Boolean, matchId: Int?, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95839)
        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devId, subId, channelId)
        val requestNoPtzKey = if (deviceForSetting.isNVR) "chn_add_ld_regions" else "add_regions"
        val map = HashMap<String, Map<String, List<LineCrossRegionInfo>>>()
        val regionsMap = HashMap<String, List<LineCrossRegionInfo>>()
        val lineCrossRegionInfoList = ArrayList<LineCrossRegionInfo>()
        val isSupportPtz = isSupportPtz2(devId, subId, channelId)
        val isSupportPositionZoom = isSupportPositionZoom(devId, subId, channelId)
        val isSupportPeople = isDetectionSupportPeopleEnhance(subId, 4)
        val isSupportCar = isDetectionSupportVehicleEnhance(subId, 4)
        val isSupportNoCar = isDetectionSupportNonvehicleEnhance(subId, 4)
        val localLineRegionInfoList = SettingManagerContext.getLineCrossingRegions()
        // 以本地缓存的越线区域为准生成请求数据
        localLineRegionInfoList?.forEach { localRegion ->
            lineCrossRegionInfoList.add(LineCrossRegionInfo(
                localRegion.id,
                localRegion.pt1X.toString(),
                localRegion.pt1Y.toString(),
                localRegion.pt2X.toString(),
                localRegion.pt2Y.toString(),
                localRegion.sensitivity.clampToPercentRange().toString(),
                SettingUtil.getDirectionName(localRegion.direction),
                if (isSupportPtz) { localRegion.positionPan } else { null },
                if (isSupportPtz) { localRegion.positionTilt } else { null },
                if (isSupportPtz && isSupportPositionZoom) { localRegion.positionZoom } else { null },
                if (isSupportPeople || deviceForSetting.isNVR) { if (if (matchId != null && localRegion.id?.toIntOrNull() != matchId) { localRegion.isPeopleEnhanceEnabled } else { isPeopleEnable }) { "on" } else { "off" } } else { null },
                if (isSupportCar || deviceForSetting.isNVR) { if (if (matchId != null && localRegion.id?.toIntOrNull() != matchId) { localRegion.isVehicleEnhanceEnabled } else { isVehicleEnable }) { "on" } else { "off" } } else { null },
                if (isSupportNoCar) { if (if (matchId != null && localRegion.id?.toIntOrNull() != matchId) { localRegion.isNonVehicleEnhanceEnabled } else { isNonVehicleEnable }) { "on" } else { "off" } } else { null },
                if (deviceForSetting.isNVR) { (subId + 1).toString() } else { null }
            ))
        }
        // The sensor name is always looked up with the NVR flag set to true here, whatever the
        // device type.
        regionsMap[TPDeviceInfoStorageContext.getChannelSensorName(devId, subId, channelId, true, "region_info")] = lineCrossRegionInfoList
        map[requestNoPtzKey] = regionsMap
        // The local cache is overwritten with the outgoing list before the request is sent, so it
        // already holds the new values even if the device rejects them.
        updateLineCrossRegions(lineCrossRegionInfoList)
        // NVRs use the channel line-cross request type and other devices use LineCrossRegionAdd.
        // Both carry the same map.
        SettingManagerContext.launchDevRequestDefaults(scope, devId, subId, channelId,
            if (deviceForSetting.isNVR) NVRChannelLineCrossRegionAdd(map) else LineCrossRegionAdd(map), !deviceForSetting.isNVR, callback = loadCallback)
        MethodTrace.exit(95839)
    }


// Handles the message and detection settings of a device: builds the push, smart notify
// and record schedule payloads and sends OSD label, PTZ, schedule and alarm settings.

    /**
     * The pan, tilt and zoom positions are passed on as strings, unchanged, to the move coroutine.
     */
    override fun setStringInfo(
        scope: CoroutineScope,
        devID: String,
        chnId: Int,
        sdcId: Int,
        positionPan: String,
        positionTilt: String,
        positionZoom: String,
        needRevertDev: Boolean
    ) {
        MethodTrace.enter(95791)
        // The PTZ move runs on the IO dispatcher in the caller's scope; the method returns before
        // the move is done, so the trace exit only marks that it was launched.
        scope.launch(
            Dispatchers.IO,
            block = { PtzAbsoluteMoveCoroutine(needRevertDev, chnId, positionPan, positionTilt, positionZoom, devID, sdcId).invoke() }
        )
        MethodTrace.exit(95791)
    }

    override fun setRecordPlanList(
        beans: ArrayList<RecordPlanBean>,
        closeRecordAll: Boolean,
        cloudDeviceID: Long,
        sdcId: Int,
        chnId: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95808)
        // The device looked up here supplies the cloud device ID used both for the request and for
        // the sensor name.
        val deviceForSetting = DeviceSettingManagerImpl.findDeviceForSetting(
            cloudDeviceID,
            chnId,
            sdcId
        )
        // The schedule is built from the beans, and its enabled flag then follows closeRecordAll:
        // true gives "on", false gives "off".
        val commonSchedule = buildRecordSchedule(beans, true).apply {
            enabled = if (closeRecordAll) "on" else "off"
        }
        SettingManagerContext.launchLoad(
            deviceForSetting.cloudDeviceID,
            sdcId,
            chnId,
            RecordPlanSet(HashMap<String, CommonSchedule>().apply {
                put(
                    TPDeviceInfoStorageContext.getChannelSensorName(
                        deviceForSetting.cloudDeviceID,
                        sdcId,
                        chnId,
                        isSharedDevice = false,
                        sensorName = "chn1_channel"
                    ), commonSchedule
                )
            }),
            false,
            loadCallback
        )
        MethodTrace.exit(95808)
    }

    override fun setNullableBoolSwitch(
        scope: CoroutineScope,
        devID: String,
        chnId: Int,
        sdcId: Int,
        isOn: Boolean,
        light: Boolean,
        isChecked: Boolean?,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95811)
        val deviceSettingByName = DeviceSettingManagerImpl.getDeviceSettingByName(devID, chnId, sdcId)
        // The request is launched in the caller's scope, so cancelling that scope cancels it.
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            chnId,
            sdcId,
            MsgAlarmInfoSet(HashMap<String, MsgAlarmInfo>().apply {
                put(
                    TPDeviceInfoStorageContext.getChannelSensorName(
                        devID,
                        chnId,
                        sdcId,
                        isSharedDevice = true,
                        sensorName = "chn1_msg_alarm_info"
                    ), MsgAlarmInfo(
                        null,
                        if (isOn) "on" else "off",
                        if (light) "on" else "off",
                        null,
                        null,
                        null,
                        if (isChecked != null && deviceSettingByName.isSupportSeparateRBLightAlarm()) {
                            if (isChecked) "on" else "off"
                        } else {
                            null
                        }
                    )
                )
            }),
            true,
            callback = loadCallback
        )
        MethodTrace.exit(95811)
    }

    fun showMutexDetectionDialog(
        curDetectionText: String,
        closingMutexList: ArrayList<Int>,
        fragmentManager: FragmentManager,
        listener: TipsDialog.TipsDialogOnClickListener
    ) {
        MethodTrace.enter(95914)
        // The dialog text names the detection being turned on and the detections that will be
        // switched off because they cannot run together with it.
        TipsDialog.newInstance(
            BaseApplication.instance.getString(
                R.string.device_setting_motion_detect_force_switch_off_message,
                curDetectionText,
                getDetectTypesText(closingMutexList)
            ),
            "",
            true,
            false
        ).addButton(1, BaseApplication.instance.getString(R.string.ys_device_trim_cancel_tips))
            .addButton(2, BaseApplication.instance.getString(R.string.common_confirm))
            .setOnClickListener(listener)
            .show(fragmentManager, "MUTEX_DETECTION_AGREEMENT")
        MethodTrace.exit(95914)
    }

    fun buildPushSettingJson(
        devId: String, chnId: Int, sdcId: Int, setMap: Map<Int, Boolean>
    ): JSONObject? {
        MethodTrace.enter(95831)
        val deviceByName = DeviceSettingManagerImpl.getDeviceSettingByName(devId, chnId, sdcId)
        // The caller's map is copied so the pet care remapping below never changes setMap itself.
        val handledSet = setMap.toMutableMap()
        // Pet care devices send the pet detection switch (40) as the four switches 102 to 105
        if (deviceByName.isSupportPetCare() && setMap.containsKey(40)) {
            val value = setMap[40] ?: false
            handledSet[102] = value
            handledSet[103] = value
            handledSet[104] = value
            handledSet[105] = value
            // Key 40 is dropped after copying its value, so only 102 to 105 reach the payload for
            // pet care devices; a missing value for 40 counts as off.
            handledSet.remove(40)
        }

        val result = JSONObject()
        val groupedByGroup = mutableMapOf<String, MutableMap<String, JSONArray>>()

        for ((detectType, isOn) in handledSet) {
            val motionPath = SettingUtil.getMotionPathByType(deviceByName, detectType)
            if (motionPath.isNotEmpty()) {
                // A motion path such as "/group/sub" splits into "", "group", "sub", so index 1 is
                // the JSON group and index 2 the entry inside it; paths with fewer segments are
                // skipped.
                val segments = motionPath.split("/")
                val group = segments.getOrNull(1) ?: ""
                val subPath = segments.getOrNull(2) ?: ""
                if (group.isNotEmpty() && subPath.isNotEmpty()) {
                    val subMap = groupedByGroup.getOrPut(group) { mutableMapOf() }
                    // When two detect types map to the same group and sub path, only the first one
                    // seen sets the list, and later ones are ignored.
                    if (!subMap.containsKey(subPath)) {
                        val list = JSONArray()
                        val names = SettingManagerContext.getDeviceNameMap()?.get(
                            getDetectionKey(devId, chnId, sdcId, detectType)
                        )?.toMutableList() ?: arrayListOf<String>()
                        // The push and photo actions are removed from the stored names and added
                        // back only when the switch is on, so other linked actions are kept either
                        // way and each entry is listed at most once.
                        names.removeAll(listOf(
                            "msg_push",
                            "save_photo"
                        ))
                        names.forEach { list.put(it) }
                        if (isOn) {
                            list.put("msg_push")
                            list.put("save_photo")
                        }
                        subMap[subPath] = list
                    }
                }
            }
        }

        groupedByGroup.forEach { (group, subMap) ->
            val subJson = JSONObject()
            subMap.forEach { (path, array) ->
                subJson.put(path, JSONObject().put("list", array))
            }
            result.put(group, subJson)
        }

        // Returning null when no detect type resolved to a path means callers get no request with
        // only the method field.
        if (result.length() == 0) {
            MethodTrace.exit(95831)
            return null
        }
        // "method" is added after the groups so the empty check above counts detection entries
        // only.
        result.put("method", "set")
        MethodTrace.exit(95831)
        return result
    }

    fun buildSmartNotifyList(
        devId: String, chnId: Int, sdcId: Int, setMap: Map<Int, Boolean>
    ): SmartNotifyList {
        MethodTrace.enter(95880)
        val smartNotifyList = SmartNotifyList()
        setMap.forEach {
            val isChecked = it.value
            // Every known key builds the same on or off item; only the target field and sensor
            // name differ.
            val switch = if (isChecked) "on" else "off"
            val listItem = SmartNotifyListBean(null, null, switch)
            val value = HashMap<String, SmartNotifyListBean>()
            val sensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                devId, chnId, sdcId, true,
                if (it.key == 20) "pir_notif_list" else "notify_list"
            )
            // Keys not listed here, and keys whose push or alarm linkage the channel does not
            // support, leave their field of SmartNotifyList unset, so the device gets nothing for
            // them.
            when (it.key) {
                0 -> {
                    // Motion and tamper detection use their own sensor names instead of the shared
                    // sensorName.
                    if (LinkageSupportChecker.isMdPushSupported(chnId) || LinkageSupportChecker.isMdAlarmSupported(chnId)) {
                        value[TPDeviceInfoStorageContext.getChannelSensorName(
                            devId,
                            chnId,
                            sdcId,
                            true,
                            "motion_notif_list"
                        )] = listItem
                        smartNotifyList.motionDetection = value
                    }
                }

                1 -> {
                    if (LinkageSupportChecker.isOdPushSupported(chnId) || LinkageSupportChecker.isOdAlarmSupported(chnId)) {
                        value[TPDeviceInfoStorageContext.getChannelSensorName(
                            devId,
                            chnId,
                            sdcId,
                            true,
                            "tamper_notif_list"
                        )] = listItem
                        smartNotifyList.tamperDetection = value
                    }
                }

                2 -> {
                    // Intrusion, line crossing and package detection check push support only,
                    // while the other types also accept alarm support.
                    if (LinkageSupportChecker.isIdPushSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.intrusionDetection = value
                    }
                }

                3 -> {
                    if (LinkageSupportChecker.isPpdPushSupported(chnId) || LinkageSupportChecker.isPpdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.peopleDetection = value
                    }
                }

                4 -> {
                    if (LinkageSupportChecker.isLcdPushSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.lineCrossingDetection = value
                    }
                }

                5 -> {
                    if (LinkageSupportChecker.isErPushSupported(chnId) || LinkageSupportChecker.isErAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.regionentranceDetection = value
                    }
                }

                6 -> {
                    if (LinkageSupportChecker.isLrPushSupported(chnId) || LinkageSupportChecker.isLrAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.regionexitingDetection = value
                    }
                }

                7 -> {
                    if (LinkageSupportChecker.isWdPushSupported(chnId) || LinkageSupportChecker.isWdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.loiteringDetection = value
                    }
                }

                8 -> {
                    if (LinkageSupportChecker.isPgPushSupported(chnId) || LinkageSupportChecker.isPgAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.gatheringDetection = value
                    }
                }

                9 -> {
                    if (LinkageSupportChecker.isFmPushSupported(chnId) || LinkageSupportChecker.isFmAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.fastmovingDetection = value
                    }
                }

                10 -> {
                    if (LinkageSupportChecker.isPdPushSupported(chnId) || LinkageSupportChecker.isPdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.parkingDetection = value
                    }
                }

                11 -> {
                    if (LinkageSupportChecker.isTlPushSupported(chnId) || LinkageSupportChecker.isTlAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.unattendedbaggageDetection = value
                    }
                }

                12 -> {
                    if (LinkageSupportChecker.isTtPushSupported(chnId) || LinkageSupportChecker.isTtAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.objectremoveDetection = value
                    }
                }

                13 -> {
                    if (LinkageSupportChecker.isTltPushSupported(chnId) || LinkageSupportChecker.isTltAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.abandonandtakenDetection = value
                    }
                }

                14 -> {
                    if (LinkageSupportChecker.isWfdPushSupported(chnId) || LinkageSupportChecker.isWfdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.defocusDetection = value
                    }
                }

                15 -> {
                    if (LinkageSupportChecker.isScPushSupported(chnId) || LinkageSupportChecker.isScAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.scenechangeDetection = value
                    }
                }

                16 -> {
                    if (LinkageSupportChecker.isAePushSupported(chnId) || LinkageSupportChecker.isAeAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.audioexceptionDetection = value
                    }
                }

                17 -> {
                    if (LinkageSupportChecker.isFdPushSupported(chnId) || LinkageSupportChecker.isFdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.faceDetection = value
                    }
                }

                18 -> {
                    if (LinkageSupportChecker.isCdPushSupported(chnId) || LinkageSupportChecker.isCdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.vehicleDetection = value
                    }
                }

                19 -> {
                    if (LinkageSupportChecker.isCryDetPushSupported(chnId) || LinkageSupportChecker.isCryDetAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.cryDetection = value
                    }
                }

                20 -> {
                    if (LinkageSupportChecker.isPirDetPushSupported(chnId) || LinkageSupportChecker.isPirDetAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.pirDetection = value
                    }
                }
                25 -> {
                    if (LinkageSupportChecker.isFodPushSupported(chnId) || LinkageSupportChecker.isFodAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.fallingObjectDetection = value
                    }
                }
                //E-bike
                24-> {
                    if (LinkageSupportChecker.isEdPushSupported(chnId) || LinkageSupportChecker.isEdAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.ebikeDetection = value
                    }
                }

                31 -> {
                    if (LinkageSupportChecker.isPkgdPushSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.packageDetection = value
                    }
                }

                32 -> {
                    if (LinkageSupportChecker.isFrPushSupported(chnId) || LinkageSupportChecker.isFrAlarmSupported(chnId)) {
                        value[sensorName] = listItem
                        smartNotifyList.fallRecognition = value
                    }
                }
            }
        }
        MethodTrace.exit(95880)
        return smartNotifyList
    }

    override fun setOsdLabel(
        scope: CoroutineScope,
        devID: String,
        chnId: Int,
        sdcId: Int,
        osdInfo: VideoOSDLabelInfo,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95782)
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, chnId, sdcId)
        val vdLicensePlateOsdConfigSet = VdLicensePlateOsdConfigSet(
            vehicleDetection = HashMap<String, OSDLabelCoorInfo>().apply {
                put(
                    TPDeviceInfoStorageContext.getChannelSensorName(
                        deviceId = devID,
                        channelId = chnId,
                        tag = sdcId,
                        isSharedDevice = !deviceSetting.isNVR,
                        sensorName = "license_plate_osd_config"
                    ), OSDLabelCoorInfo(
                        xCoor = osdInfo.xCoordinate,
                        yCoor = osdInfo.yCoordinate,
                        enabled = if (osdInfo.enabled) "on" else "off",
                    )
                )
            }
        )
        // The label config is built on the calling thread and sent on IO; the result comes back
        // through callback as an Int.
        scope.launch(Dispatchers.IO) {
            LicensePlateOsdSuspend(devID, chnId, sdcId, vdLicensePlateOsdConfigSet, osdInfo, callback)
        }

        MethodTrace.exit(95782)
    }

    private const val SMART_DET_ENABLE_ON = "on"
    private const val SMART_DET_ENABLE_OFF = "off"

    private const val METHOD_BIND_STATUS = "getBindStatus"

    /**
     * 处理移动侦测/周界防范/区域入侵的增强状态
     */
    fun updateEnhanceStatus(
        deviceId: String,
        channelId: Int,
        subId: Int,
        detectionType: Int
    ) {
        MethodTrace.enter(95794)
        val manager = SettingManagerContext.instance
        // Statuses are cleared first because the region loops below only ever set them to true;
        // without the clear, a flag from an earlier call would survive.
        manager.getSmartDetectionEnhance()?.clear()

        // Type 4 reads line-crossing regions and any other non-zero type reads the general region
        // list; a status turns on if any region enables it. Type 0 takes all three from the single
        // smart detection entry, and a missing entry means all off.
        if (detectionType == 4) {
            val regionInfosList = manager.getLineCrossingRegions() ?: ArrayList<LineCrossingDetectRegionInfo>()
            for (curRegionInfo in regionInfosList) {
                if (curRegionInfo.isPeopleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.peopleEnhanceStatus =
                        true
                }
                if (curRegionInfo.isVehicleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.vehicleEnhanceStatus =
                        true
                }
                if (curRegionInfo.isNonVehicleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.nonvehicleEnhanceStatus =
                        true
                }
                // Stops scanning once every enhance status is on, since further regions cannot
                // change the result.
                if (SettingManagerContext.instance.getSmartDetectionEnhance()?.isAllEnhanceEnable() == true) {
                    break
                }
            }
        } else if (detectionType != 0) {
            val regionInfosList = manager.regionInfosList ?: ArrayList<RegionInfo>()
            for (curRegionInfo in regionInfosList) {
                if (curRegionInfo.peopleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.peopleEnhanceStatus =
                        true
                }
                if (curRegionInfo.vehicleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.vehicleEnhanceStatus =
                        true
                }
                if (curRegionInfo.nonVehicleEnhanceEnabled) {
                    SettingManagerContext.instance.getSmartDetectionEnhance()?.nonvehicleEnhanceStatus =
                        true
                }
                if (SettingManagerContext.instance.getSmartDetectionEnhance()?.isAllEnhanceEnable() == true) {
                    break
                }
            }
        } else {
            val key = getDetectionKey(deviceId, channelId, subId, detectionType)
            val smartDet = manager.getSmartDetMap()?.get(key)
            SettingManagerContext.instance.getSmartDetectionEnhance()?.peopleEnhanceStatus =
                smartDet?.isPeopleEnabled() ?: false
            SettingManagerContext.instance.getSmartDetectionEnhance()?.vehicleEnhanceStatus =
                smartDet?.isVehicleEnabled() ?: false
            SettingManagerContext.instance.getSmartDetectionEnhance()?.nonvehicleEnhanceStatus =
                smartDet?.isNonvehicleEnabled() ?: false
        }
        MethodTrace.exit(95794)
    }

    /**
     * 请求某个开关的启用状态
     */
    override fun requestSwitchMutexConfig(
        scope: CoroutineScope,
        deviceID: String,
        channelId: Int,
        listId: Int,
        smartId: Int,
        callback: ResultCallback<SwitchMutexConfigBean>,
    ) {
        MethodTrace.enter(95903)
        // onRequest is signalled before the asynchronous fetch starts, and MutexConfigCallback is
        // given smartId to choose the entry from the reply.
        callback.onRequest()
        requestDeviceString(
            scope, deviceID, channelId, listId,
            MutexConfigCallback(callback, smartId)
        )
        MethodTrace.exit(95903)
    }

    private fun buildRegionInfoMap(
        deviceId: String, channelId: Int, listId: Int,
        isPeopleEnabled: Boolean, isVehicleEnabled: Boolean, isNonVehicleEnabled: Boolean,
        detectionType: Int, sensorId: Int?, setId: Int?
    ): Map<String, Map<String, List<SmartDetRegionInfo>>> {
        MethodTrace.enter(95841)
        val deviceInfo = DeviceSettingManagerImpl.getDeviceSettingByName(deviceId, channelId, listId)
        val regInfoMap = HashMap<String, Map<String, List<SmartDetRegionInfo>>>()
        val entryMap = HashMap<String, List<SmartDetRegionInfo>>()
        val smartDetRegionList = ArrayList<SmartDetRegionInfo>()

        // NVR line-crossing (type 4) regions go under a per-channel key; every other case uses the
        // plain region key.
        val key = if (deviceInfo.isNVR && detectionType == 4) {
            "chn_add_id_regions"
        } else {
            "add_regions"
        }

        val isSupportPeopleType =
            isDetectionSupportPeopleEnhance(channelId, detectionType, true)
        val isSupportVehicleType =
            isDetectionSupportVehicleEnhance(channelId, detectionType, true)
        val isSupportNonvehicleType =
            isDetectionSupportNonvehicleEnhance(channelId, detectionType, true)
        val isSupportPtz2 = isSupportPtz2(deviceId, channelId, listId)
        val isSupportPositionZoom = isSupportPositionZoom(deviceId, channelId, listId)

        // Sensitivity is sent for types 4, 8 and 16, while threshold and percentage are sent only
        // for type 4, matching the parsing branches below.
        val isSupportSensitive = ((detectionType == 8) ||
                (detectionType == 16) || (detectionType == 4))
        val isSupportThreshold = (detectionType == 4)
        val isSupportPercentage = (detectionType == 4)
        val isSupportSetId = (detectionType == 31)

        // Values carry over to later regions when a region leaves them unset
        var percentage = 0
        var threshold = 0
        var sensitivity = 0
        val regionInfos = SettingManagerContext.instance.getSmartDetRegions()
        regionInfos?.forEach {
            if (detectionType == 4) {
                if (it.sensitivity != null) {
                    sensitivity = clampToPercentRange(it.sensitivity!!.toIntSafe())
                }
                if (it.percentage != null) {
                    // Percentage is forced to at least 1: zero or negative (including a string
                    // toIntSafe cannot parse, if it yields 0) becomes 1, so percentage 0 sends "1"
                    // while 35 sends "35".
                    percentage = if (it.percentage!!.toIntSafe() > 0)
                        it.percentage!!.toIntSafe()
                    else
                        1
                }
                if (it.threshold != null) {
                    // Threshold is floored at 0 but kept as sent otherwise, unlike percentage,
                    // which has a floor of 1.
                    threshold = if (it.threshold!!.toIntSafe() >= 0)
                        it.threshold!!.toIntSafe()
                    else
                        0
                }
            } else if ((detectionType == 8) ||
                (detectionType == 16)
            ) {
                if (it.sensitivity != null) {
                    sensitivity = clampToPercentRange(it.sensitivity!!.toIntSafe())
                }
            }
            val regionId = it.id
            val x1 = it.pt1X
            val y1 = it.pt1Y
            val x2 = it.pt2X
            val y2 = it.pt2Y
            val x3 = it.pt3X
            val y3 = it.pt3Y
            val x4 = it.pt4X
            val y4 = it.pt4Y
            // Pan and tilt need PTZ2 support, and zoom also needs position-zoom support, so a PTZ2
            // device without it sends pan and tilt with a null zoom.
            val positionPan = if (isSupportPtz2) it.positionPan else null
            val positionTilt = if (isSupportPtz2) it.positionTilt else null
            val positionZoom =
                if (isSupportPtz2 && isSupportPositionZoom) it.positionZoom else null
            val sensitivityVal = if (isSupportSensitive) sensitivity.toString() else null
            val thresholdVal = if (isSupportThreshold) threshold.toString() else null
            val percentageVal = if (isSupportPercentage) percentage.toString() else null
            val peopleEnableVal = if (isSupportPeopleType) {
                // With a setId, only the region whose numeric id equals it takes the new switch
                // value; others keep their stored value. A region id that does not parse as an int
                // never matches, so it keeps its stored value too.
                if ((setId != null) && (setId != it.id?.toIntOrNull())) {
                    it.peopleEnabled
                } else {
                    if (isPeopleEnabled) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
                }
            } else null
            val vehicleEnableVal = if (isSupportVehicleType) {
                if ((setId != null) && (setId != it.id?.toIntOrNull())) {
                    it.vehicleEnabled
                } else {
                    if (isVehicleEnabled) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
                }
            } else if (deviceInfo.isNVR) SMART_DET_ENABLE_OFF else null
            val nonVehicleEnableVal = if (isSupportNonvehicleType) {
                if ((setId != null) && (setId != it.id?.toIntOrNull())) {
                    it.nonvehicleEnabled
                } else {
                    if (isNonVehicleEnabled) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
                }
            } else null
            // NVR regions carry the channel as a one-based string via plusOneClamped, so channel 0
            // becomes "1".
            val channelAtomId = if (deviceInfo.isNVR) channelId.plusOneClamped().toString() else null
            // sensorId is sent only for detection type 31 and only when given; otherwise the field
            // stays null.
            val sensorIdVal = if (isSupportSetId && sensorId != null) sensorId.toString() else null
            smartDetRegionList.add(
                SmartDetRegionInfo(
                    (regionId), (x1), (y1), (x2), (y2), (x3), (y3), (x4), (y4),
                    (positionPan), (positionTilt), (positionZoom),
                    (sensitivityVal), (thresholdVal), (percentageVal), (peopleEnableVal),
                    (vehicleEnableVal), (nonVehicleEnableVal), (channelAtomId), (sensorIdVal)
                )
            )
        }
        val detectRegionKey = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceId,
            channelId,
            listId,
            true,
            "region_info"
        )
        entryMap[detectRegionKey] = smartDetRegionList
        regInfoMap[key] = entryMap

        // The built list is cached too, so the local copy matches what is sent, including clamped
        // and carried-over values.
        cacheSmartDetRegions(smartDetRegionList, deviceInfo.isRegionRectOnly(detectionType))
        MethodTrace.exit(95841)
        return regInfoMap
    }

    fun setDetectionEnabled(type: Int, enable: Boolean, devID: String, channelId: Int, listId: Int) {
        MethodTrace.enter(95913)
        // The key is built with listId in the subId position of getDetectionKey.
        val key = getDetectionKey(devID, channelId, listId, type)
        when (type) {
            0 -> {
                val smartDet = SettingManagerContext.instance.getSmartDetMap()?.get(key)
                smartDet?.enabled = if (enable) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
            }
            // Passenger flow is updated from a copy with the new enable flag, and only when a
            // setting is already cached; otherwise nothing happens.
            27 -> {
                SettingManagerContext.instance.getPassengerFlow()?.let {
                    val passengerTrafficObj = PassengerFlowSetting(it.generatePassengerRequestBean())
                    passengerTrafficObj.setEnable(enable)
                    SettingManagerContext.instance.getPassengerFlow()?.update(passengerTrafficObj.generatePassengerRequestBean())
                }
            }
            30 -> SettingManagerContext.instance.setSyncingLocalRecord(
                enable
            )
            else -> {
                val key1 = getDetectionKey(devID, channelId, listId, type)
                val smartDetection = SettingManagerContext.instance.getSmartDetectionMap()?.get(key1)
                if (smartDetection != null) {
                    smartDetection.enabled = enable
                } else {
                    // When no entry exists for the key, a new one is created with the given enable
                    // flag and both other fields set to 0, so a later read finds it.
                    SettingManagerContext.instance.getSmartDetectionMap()
                        ?.put(key1, SmartDetectionBean(enable, 0, 0))
                }
            }
        }
        MethodTrace.exit(95913)
    }

    override fun getLampCapability(
        devId: String, channelID: Int, listID: Int
    ): LampCapabilityBean {
        MethodTrace.enter(95813)
        val bean = SettingManagerContext.instance.getLampCapability(devId, listID, channelID) ?: LampCapabilityBean()
        MethodTrace.exit(95813)
        return bean
    }

    suspend fun cloudReqGetBindStatus(deviceId: String, channelId: Int): DevResponse {
        MethodTrace.enter(95761)
        // Negative channel ids are sent as 0 in the request body, while the channel key and the
        // cached push bean still use the raw channelId.
        val reqBean = GetBindStatusReqBean(deviceId, maxOf(channelId, 0))
        val channelKey = getChannelKey(deviceId, channelId)
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/msg/msgAlarm/v1/", METHOD_BIND_STATUS,
            reqBean, "service.msgAlarmCloud", false, channelKey, null, false, 0, null
        )
        // Only a zero result code is parsed; on failure or an unparseable body the cached WeChat
        // push bean is left as it was.
        if (result.first == 0) {
            val resultBean = TPGson.fromJson(result.second, GetBindStatusResponseBean::class.java)
            resultBean?.let {
                val bean = PushToWeChatBean()
                bean.isAuth = it.isAuth
                // Union id and push/follow flags are copied only when authorised; otherwise they
                // keep the defaults of a new PushToWeChatBean. Null push and follow flags count as
                // false.
                if (bean.isAuth) {
                    bean.unionID = it.unionId
                    bean.isPushOn = it.isPushOn ?: false
                    bean.isFollower = it.isFollower ?: false
                }
                SettingManagerContext.instance.setWeChatPushBean(channelId, bean)
            }
        }
        // Always returns code 0, whatever the cloud result; callers learn of success only through
        // the cached bean.
        val response = DevResponse(0)
        MethodTrace.exit(95761)
        return response
    }

    /**
     * 设置智能识别总开关
     */
    fun setMarkersEnabled(enable: Boolean) {
        MethodTrace.enter(95912)
        val markers = SettingManagerContext.instance.markersInfo
        markers?.enabled = if (enable) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
        MethodTrace.exit(95912)
    }

    /**
     * 设置多个通道开关
     */
    override fun reqSetMessagePush(
        enable: Boolean, devID: String, channelId: Int, channelIDs: IntArray?, loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95829)
        loadCallback.onLoading()
        val bean = CommonEnableBean(
            if (enable) SMART_DET_ENABLE_ON else SMART_DET_ENABLE_OFF
        )
        val boolJsonMap = HashMap<String, CommonEnableBean>()
        val response = DevResponse()
        // This work runs on its own scope on the Default dispatcher, not a caller-supplied one, so
        // it is not cancelled with the caller's lifecycle.
        CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch {
            setMessagePushForChannels(
                channelIDs ?: IntArray(0),
                boolJsonMap,
                bean,
                response,
                devID, channelId, loadCallback, enable
            )
        }
        MethodTrace.exit(95829)
    }

    override fun requestDetectionInfo(
        scope: CoroutineScope,
        devID: String, channelId: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(95767)
        callback.onRequest()
        scope.launch(kotlinx.coroutines.Dispatchers.Default) {
            bindStatusTask(devID, channelId, callback)
        }
        MethodTrace.exit(95767)
    }



    /******************************************  defence plan ******************************************/

    fun buildArmingSchedule(configType: Int, devId: String, channelId: Int, alarmScheduleType: Int, customPlan:ArrayList<RecordPlanBean>?): DetectionAlarmScheduleSet? {
        MethodTrace.enter(95805)
        val alarmScheduleMap = HashMap<String, CommonSchedule>()
        // The map key is the channel's arming-schedule sensor name, so the set carries exactly one
        // entry for this channel and alarm type.
        val armingScheduleId = TPDeviceInfoStorageContext.getChannelSensorName(devId, channelId, alarmScheduleType, true, "arming_schedule")
        alarmScheduleMap[armingScheduleId] = buildCommonSchedule(customPlan)
        // The configType picks which DetectionAlarmScheduleSet constructor slot holds the map: 2
        // fills the first slot, 3 the second, and so on. The slots do not follow the numbers
        // evenly, since 13 fills the eleventh slot and 12 the twelfth. Any configType not listed,
        // such as 14 or 16, makes this return null.
        val scheduleSet = when (configType) {
            2 -> {
                DetectionAlarmScheduleSet(alarmScheduleMap)
            }
            3 -> {
                DetectionAlarmScheduleSet(null, alarmScheduleMap)
            }
            4 -> {
                DetectionAlarmScheduleSet(null, null, alarmScheduleMap)
            }
            5 -> {
                DetectionAlarmScheduleSet(null, null, null, alarmScheduleMap)
            }
            6 -> {
                DetectionAlarmScheduleSet(null, null, null, null, alarmScheduleMap)
            }
            7 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, alarmScheduleMap)
            }
            8 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, alarmScheduleMap)
            }
            9 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, alarmScheduleMap)
            }
            10 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            11 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            12 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, alarmScheduleMap)
            }
            13 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    alarmScheduleMap)
            }
            15 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, alarmScheduleMap)
            }
            17 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, alarmScheduleMap)
            }
            18 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, alarmScheduleMap)
            }
            19 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, alarmScheduleMap)
            }
            24 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, alarmScheduleMap)
            }
            25 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, alarmScheduleMap)
            }
            31 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            32 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            39 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            40 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            else -> null
        }
        MethodTrace.exit(95805)
        return scheduleSet
    }



    fun updateLineCrossRegions(regions: ArrayList<LineCrossRegionInfo>) {
        MethodTrace.enter(95917)
        // The cached list is cleared before it is refilled, so regions left out of the argument
        // are dropped. If the context returns null, both the clear and the adds do nothing.
        SettingManagerContext.getLineCrossingRegions()?.clear()
        regions.forEachIndexed() { idx, region ->
            region.id?: return@forEachIndexed
            SettingManagerContext.getLineCrossingRegions()?.add(
                LineCrossingDetectRegionInfo(
                    region.id,
                    region.pt1X?.toIntSafe()?:0,
                    region.pt1Y?.toIntSafe()?:0,
                    region.pt2X?.toIntSafe()?:0,
                    region.pt2Y?.toIntSafe()?:0,
                    region.sensitivity?.toIntSafe()?:0,
                    SettingUtil.getDirectionIndex(region.direction?:""),
                    region.positionPan?:"",
                    region.positionTilt?:"",
                    region.positionZoom?:"",
                    TextUtils.equals(region.peopleEnabled,"on"),
                    TextUtils.equals(region.vehicleEnabled,"on"),
                    TextUtils.equals(region.nonvehicleEnabled,"on")
            ))
        }
        MethodTrace.exit(95917)
    }

    /**
     * 更新消息推云开关
     */
    override fun setStringSwitch(devID: String, chan: Int, unionID: String, pushEnable: Boolean, callback: ResponseCallback<String>) {
        MethodTrace.enter(95858)
        RequestExecutor.executeSingleRequest(
            request = { cloudUpdatePushOnOff(devID,chan,unionID,pushEnable) },
            onSuccess = PushOnResultCallback(chan, pushEnable,callback),
            onException = ErrorToResultCallback(callback)
        )
        // onRequest is called after the request has been handed to the executor, so it does not
        // wait for the outcome.
        callback.onRequest()
        MethodTrace.exit(95858)
    }


    override fun unbindWeChatAccount(devID: String, chan: Int, unionID: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(95770)
        RequestExecutor.executeSingleRequest(
            request = { UnbindWeChatCoroutine(devID,chan,unionID) },
            onSuccess = PushOnOffResultHandler(chan, callback),
            onException = ErrorCallback2(callback)
        )
        callback.onRequest()
        MethodTrace.exit(95770)
    }


    suspend fun cloudReqGetMsgPushOnOff(
        devId:String,chan: Int,
    ):DevResponse {
        MethodTrace.enter(95762)
        val pushOnOffReqBean = if (chan >= 0) {
            // The cloud numbers channels from one, so local channel 0 is sent as "1". A negative
            // channel sends no channel, which makes it a device-level request.
            CloudMsgPushOnOffReqBean(devId, (chan+1).toString())
        } else {
            CloudMsgPushOnOffReqBean(devId, null)
        }
        val response = TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/","getDeviceMsgOnOff",pushOnOffReqBean,"service.cloud")
        // The cached state is only touched when the response code is 0. On any other code the
        // caches stay as they were, and the raw code is still returned.
        if (response.first == 0) {
            val responseData = TPGson.fromJson(response.second,CloudMsgPushOnOffReqBean::class.java)
            responseData?.limitConfig?.let {
                SettingManagerContext.setCloudPushLimitConfig(chan, it)
            }
            responseData?.unsubscribeEventList?.let {
                // The final argument 3 is passed to updateUnpushEventList unchanged. Only a list
                // that is present in the response replaces what is cached.
                updateUnpushEventList(devId, chan , it, 3)
            }
            responseData?.let {
                // A missing isMsgPushOn counts as off. This only runs when the body parsed, so a
                // body that fails to parse leaves the flag as it was.
                SettingManagerContext.setPushEnabled(chan, it.isMsgPushOn == true)
            }
        }
        MethodTrace.exit(95762)
        return DevResponse(response.first)
    }



    /***************************************** 云台 相关接口 ****************************************/

    fun cacheSmartNotify(behaviorInfo: SmartNotifyListBean, trackInfo:SmartTargetTrackInfo?, devId: String, chan: Int, configType: Int,sonType:Int) {
        MethodTrace.enter(95888)
        val settingManagerContext = SettingManagerContext
        settingManagerContext.getDetectionNotifyMap()?.let { map ->
            val key = getDetectionKey(devId, chan, configType,sonType)

            // The notify entry and the track entry share one key built from device, channel,
            // configType and sonType. A later call with the same four values overwrites both
            // entries.
            map[key] = DetectionNotifyListBean(
                isMsgPushEnabled(behaviorInfo),
                isSoundAlarmEnabled(behaviorInfo),
                isLightAlarmEnabled(behaviorInfo),
                null,
                isTargetTrackSwitchOn(behaviorInfo),
                isRbLightAlarmEnabled(behaviorInfo)
            )
        }
        settingManagerContext.getSmartTargetTrackMap()?.let { map ->
            val key = getDetectionKey(devId, chan, configType,sonType)
            // With no track info, the defaults are scale 1 and times 0.
            map[key] = SmartTargetTrackInfo(trackInfo?.trackScale ?:1f,trackInfo?.trackTime ?: 0,trackInfo?.trackBackTime ?: 0)
        }
        MethodTrace.exit(95888)
    }



    fun saveSmartDetRegions(regions: List<SmartDetRegionInfo>, det: SmartDet?) {
        MethodTrace.enter(95921)
        // The region list is rebuilt from scratch. Every region gets the same people, vehicle and
        // non-vehicle flags from det, so a null det leaves all three false.
        SettingManagerContext.regionInfosList?.clear()
        regions.forEachIndexed() { _, region ->
            SettingManagerContext.regionInfosList?.add(
                RegionInfo(null, areaInfo = RegionInfo.AreaInfo(
                    point1 = PointF(region.pt1X?.toFloatSafe()?:0f, region.pt1Y?.toFloatSafe()?:0f),
                    point2 = PointF(region.pt2X?.toFloatSafe()?:0f, region.pt2Y?.toFloatSafe()?:0f),
                    point3 = PointF(region.pt3X?.toFloatSafe()?:0f, region.pt3Y?.toFloatSafe()?:0f),
                    point4 = PointF(region.pt4X?.toFloatSafe()?:0f, region.pt4Y?.toFloatSafe()?:0f),
                    false
                    ),
                sensitivity = "",
                positionPan = "",
                positionTilt = "",
                positionZoom = "",
                peopleEnhanceEnabled = det?.peopleEnable == "on",
                vehicleEnhanceEnabled = det?.vehicleEnable == "on",
                nonVehicleEnhanceEnabled = det?.nonvehicleEnable == "on"
                ))
        }
        MethodTrace.exit(95921)
    }

    // Copies the cached regions, sets the new sensitivity on the region with the given id and saves them.
    override fun setIntSettings(scope:CoroutineScope, devID: String, chan: Int, configType: Int, detectionType:Int, regionId: Int, sensitivity: Int, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95772)
        // Each cached region is copied, so the cache itself is not changed here. Only the region
        // whose id equals regionId gets the new sensitivity; for example, sensitivity 50 gives "50".
        // When nothing matches, the regions are saved unchanged.
        val copy = SettingManagerContext.regionInfosList?.mapTo(ArrayList<RegionInfo>()) {
            val newInfo = it.copy()
            if (newInfo.id == regionId) {
                newInfo.sensitivity = sensitivity.toString()
            }
            newInfo
        }

        // If there is no cached list, no request is sent and loadCallback is never called.
        copy?.let {
            setRegions(scope, devID, chan,configType, detectionType,it,loadCallback)
        }
        MethodTrace.exit(95772)
    }

    override fun cloudReqSetPackageDetConfig(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        type: String?,
        modelName: String?,
        location: FloatArray?,
        oldModelName: String?,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95870)
        // onLoading fires before the request starts. The result then arrives through the scope, so
        // cancelling that scope can stop the callback from ever getting a result.
        callback.onLoading()
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                request = { setPackageDetConfigCoroutine(deviceId, channelId, type, modelName, location, oldModelName) },
                onSuccess = PairResultCallback(callback),
                onException = ThrowableErrorCallback(callback),
            )
        MethodTrace.exit(95870)
    }

    override fun loadDetectionRegions(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: DevResponseCallback,
    ) {
        MethodTrace.enter(95869)
        // The success handler receives deviceId and channelId so it can store the parsed detection
        // config against that channel.
        callback.onLoading()
        RequestExecutor
            .executeSingleRequestWithScope(
                scope = scope,
                request = { CloudPackageDetConfigTask(deviceId, channelId)() },
                onSuccess = SmartDetectionConfigHandler(deviceId, channelId,callback),
                onException = ResponseErrorCallback(callback),
            )
        MethodTrace.exit(95869)
    }




    /**
     *
     * 保存通知和声音报警信息
     *
     * @param response：请求结果返回
     * @param tempSoundAlarmInfo：临时声音报警信息
     * @param tempDevId：设备id
     * @param tempChannelId：通道id
     * @param tempChannelType：通道类型
     * @param eventType：检测类型
     *
     */
    fun saveNotifyAndSoundAlarm(
        response: SmartNotifyListBean,
        tempSoundAlarmInfo: SoundAlarmInfo,
        tempDevId: String,
        tempChannelId: Int,
        tempChannelType: Int,
        eventType: Int
    ) {
        MethodTrace.enter(95887)
        // Both caches use the same device, channel, type and event key, so notify and sound
        // settings for one event stay in step. If either map is null, that write is skipped.
        SettingManagerContext.detectionNotifyMap?.put(
            getDetectionKey(tempDevId, tempChannelId, tempChannelType, eventType),
            DetectionNotifyListBean(
                isMsgPushEnabled(response), isSoundAlarmEnabled(response),
                isLightAlarmEnabled(response), targetTrackEnabled = isTargetTrackSwitchOn(response),
                rbLightAlarmEnabled = isRbLightAlarmEnabled(response)
            )
        )
        SettingManagerContext.soundAlarmInfoMap?.put(
            getDetectionKey(tempDevId, tempChannelId, tempChannelType, eventType),
            SoundAlarmInfoBean(getSoundAlarmType(tempSoundAlarmInfo), getSoundAlarmTimes(tempSoundAlarmInfo))
        )
        MethodTrace.exit(95887)
    }

    /**
     * cacheMotionRegions
     *
     * @param regions：运动检测的区域
     * @param smartDet：智能检测的设置
     */
    fun cacheMotionRegions(regions: List<MotionDetRegionInfo>, smartDet: SmartDet?) {
        MethodTrace.enter(95919)
        // The shared list is cleared first, so after this call it holds only these regions; an
        // empty input leaves it empty. If the list is null nothing is cleared or added.
        SettingManagerContext.regionInfosList?.clear()
        for (mZone in regions) {
            SettingManagerContext.regionInfosList?.add(
                RegionInfo(
                    id = null,
                    areaInfo = RegionInfo.AreaInfo(
                        mZone.xCoor?.toFloatSafe() ?: 0f,
                        mZone.yCoor?.toFloatSafe() ?: 0f,
                        mZone.width?.toFloatSafe() ?: 10000f,
                        mZone.height?.toFloatSafe() ?: 10000f,
                        true
                    ),
                    positionPan = "",
                    positionTilt = "",
                    positionZoom = "",
                    peopleEnhanceEnabled = smartDet?.peopleEnable == "on",
                    vehicleEnhanceEnabled = smartDet?.vehicleEnable == "on",
                    nonVehicleEnhanceEnabled = smartDet?.nonvehicleEnable == "on"
                )

            )
        }
        MethodTrace.exit(95919)
    }

    /**
     *
     * 设置区域信息
     *
     * @param scope：协程scope
     * @param devID：设备id
     * @param channelId：通道id
     * @param channelType：通道类型
     * @param regionInfos：区域信息
     * @param loadCallback：回调函数
     *
     */
    override fun setRegionList(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        regionInfos: ArrayList<RegionInfo>,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95861)

        val devSet = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, channelType)
        val isSupportQuad = devSet.isSupportMotionDetQuadRegion()
        val motionRegionSensor = TPDeviceInfoStorageContext.getChannelSensorName(
            devID, channelId, channelType,
            devSet.isNVR,
            "region_info"
        )
        val smartRegionSensor = TPDeviceInfoStorageContext.getChannelSensorName(
            devID, channelId, channelType,
            devSet.isNVR,
            "quad_region_info"
        )

        // 请求列表
        val motionRequestList = ArrayList<MotionDetRegionInfo>()
        val quadRequestList = ArrayList<SmartDetRegionInfo>()

        // Each region goes into only one list, picked by the device's quad support, so a device
        // never gets both shapes in one request.
        for (region in regionInfos) {
            val rect = region.areaInfo.getRectAreaInfo()

            // 四象限设置
            if (isSupportQuad) {
                // Quad corners are truncated to whole numbers with toInt, so 12.9f is sent as "12"
                // and negative fractions round toward zero.
                val p1x = region.areaInfo.point1.x.toInt().toString()
                val p1y = region.areaInfo.point1.y.toInt().toString()
                val p2x = region.areaInfo.point2.x.toInt().toString()
                val p2y = region.areaInfo.point2.y.toInt().toString()
                val p3x = region.areaInfo.point3.x.toInt().toString()
                val p3y = region.areaInfo.point3.y.toInt().toString()
                val p4x = region.areaInfo.point4.x.toInt().toString()
                val p4y = region.areaInfo.point4.y.toInt().toString()
                // NVR regions carry a 1-based channel id string, so channelId 0 is sent as "1";
                // non-NVR regions send null.
                val idStr =
                    if (devSet.isNVR) (channelId + 1).toString() else null
                quadRequestList.add(
                    SmartDetRegionInfo(
                        null,
                        p1x,
                        p1y,
                        p2x,
                        p2y,
                        p3x,
                        p3y,
                        p4x,
                        p4y,
                        null, null, null, null, null, null, null, null, null,
                        idStr,
                        null, null
                    )
                )
            } else {
                // 矩形区域设置
                val x = rect.left.toString()
                val width = rect.width().toString()
                val y = rect.top.toString()
                val height = rect.height().toString()
                val idStr =
                    if (devSet.isNVR) (channelId + 1).toString() else null
                motionRequestList.add(MotionDetRegionInfo(x, width, y, height, idStr))
            }
        }

        // On NVR both the rectangle map and the quad map are keyed by motionRegionSensor; only the
        // non-NVR quad branch uses smartRegionSensor. Exactly one of the two maps is non-null,
        // chosen by isSupportQuad.
        val requestContent: Method = if (devSet.isNVR) {
            NVRChannelMotionDetectionDo(
                NVRChannelMotionDetectionBean(
                    if (isSupportQuad) null else mapOf(motionRegionSensor to motionRequestList),
                    if (isSupportQuad) mapOf(motionRegionSensor to quadRequestList) else null
                )
            )
        } else {
            MotionDetectionDo(
                AddMdRegionsBean(
                    if (isSupportQuad) null else mapOf(motionRegionSensor to motionRequestList),
                    if (isSupportQuad) mapOf(smartRegionSensor to quadRequestList) else null
                )
            )
        }

        // syncRepo is false here; the result is handed to NvrMotionSetCallback, which receives the
        // device setting and ids for its own follow-up.
        SettingManagerContext.launchDevRequestDefaults(
            scope = scope,
            devId = devID,
            channelId = channelId,
            channelType = channelType,
            params = requestContent,
            syncRepo = false,
            callback = NvrMotionSetCallback(loadCallback, devSet, scope, devID, channelId, channelType)
        )
        MethodTrace.exit(95861)
    }

    /**
     * setSmartDetection
     *
     * @param devID：设备id
     * @param channelId：通道id
     * @param channelType：通道类型
     * @param eventTypes：修改的类型
     * @param enabled：是否开启
     * @param isNvr：是否是nvr
     * @param loadCallback：回调函数
     */
    override fun setSmartDetection(
        devID: String,
        channelId: Int,
        channelType: Int,
        eventTypes: ArrayList<Int>,
        enabled: Boolean,
        isNvr: Boolean,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95784)
        val smartDet = buildSmartDetectionSet(
            if (enabled) {
                "on"
            } else {
                "off"
            }, eventTypes, devID, channelId, channelType
        )
        SettingManagerContext.launchLoad(
            devID, channelId, channelType, smartDet,
            true, loadCallback
        )
        MethodTrace.exit(95784)
    }

    /**
     * buildNvrAlarmSchedule
     *
     * @param scheduleListTemp：报警计划
     * @param eventType：检测类型
     * @param channel：通道
     */
    fun buildNvrAlarmSchedule(
        scheduleListTemp: ArrayList<RecordPlanBean>,
        eventType: Int,
        channel: Int
    ): NVRChannelAlarmScheduleSet? {
        MethodTrace.enter(95905)
        // eventType selects the alarm type and channel is turned into the display channel.
        val commonSchedule = buildCommonSchedule(scheduleListTemp)
        commonSchedule.channel = channel.plusOneClamped()
        val list = listOf(commonSchedule)
        val alarmInfoMap = HashMap<String, List<CommonSchedule>>()
        val alarmTypeMap = HashMap<String, MutableMap<String, List<CommonSchedule>>>()
        alarmInfoMap["alarm_info"] = list
        // Each supported value fills one named alarm map under the key "alarm_info". Values other
        // than 0 to 4, 18 and 24 return null, so the caller must handle a missing request.
        when (eventType) {
            0 -> {
                alarmTypeMap["chn_set_md_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(motionDetection = alarmTypeMap)
            }
            1 -> {
                alarmTypeMap["chn_set_td_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(tamperDetection = alarmTypeMap)
            }
            2 -> {
                alarmTypeMap["chn_set_id_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(intrusionDetection = alarmTypeMap)
            }
            3 -> {
                alarmTypeMap["chn_set_pd_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(peopleDetection = alarmTypeMap)
            }
            4 -> {
                alarmTypeMap["chn_set_ld_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(lineCrossDetection = alarmTypeMap)
            }
            18 -> {
                alarmTypeMap["chn_set_vehicle_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(vehicleDetection = alarmTypeMap)
            }
            24 -> {
                alarmTypeMap["chn_set_ebike_alarm"] = alarmInfoMap
                MethodTrace.exit(95905)
                return NVRChannelAlarmScheduleSet(ebikeDetection = alarmTypeMap)
            }
        }
        MethodTrace.exit(95905)
        return null
    }

    /**
     * cacheSmartDetRegions
     *
     * @param regions：智能检测的区域
     * @param isQuad：是否是四象限
     */
    fun cacheSmartDetRegions(regions: ArrayList<SmartDetRegionInfo>, isQuad: Boolean) {
        MethodTrace.enter(95918)
        // Both shared lists are cleared and refilled together, so entry i of regionInfosList is
        // built from entry i of smartDetRegions.
        SettingManagerContext.regionInfosList?.clear()
        SettingManagerContext.smartDetRegions?.clear()

        for (smartRegion in regions) {
            SettingManagerContext.regionInfosList?.add(
                RegionInfo(
                    id = smartRegion.id?.toIntOrNull(),
                    areaInfo = RegionInfo.AreaInfo(
                        PointF(smartRegion.pt1X?.toFloatSafe() ?: 0f, smartRegion.pt1Y?.toFloatSafe() ?: 0f),
                        PointF(smartRegion.pt2X?.toFloatSafe() ?: 0f, smartRegion.pt2Y?.toFloatSafe() ?: 0f),
                        PointF(smartRegion.pt3X?.toFloatSafe() ?: 0f, smartRegion.pt3Y?.toFloatSafe() ?: 0f),
                        PointF(smartRegion.pt4X?.toFloatSafe() ?: 0f, smartRegion.pt4Y?.toFloatSafe() ?: 0f),
                        if (isQuad) {
                            true
                        } else {
                            false
                        }
                    ),
                    positionPan = smartRegion.positionPan ?: "",
                    positionTilt = smartRegion.positionTilt ?: "",
                    positionZoom = smartRegion.positionZoom ?: "",
                    peopleEnhanceEnabled = TextUtils.equals(smartRegion.peopleEnabled, "on"),
                    vehicleEnhanceEnabled = TextUtils.equals(smartRegion.vehicleEnabled, "on"),
                    nonVehicleEnhanceEnabled = TextUtils.equals(smartRegion.nonvehicleEnabled, "on"),
                    sensitivity = smartRegion.sensitivity
                )
            )

            SettingManagerContext.smartDetRegions?.add(smartRegion)
        }
        MethodTrace.exit(95918)
    }

    /**
     * setIntSwitchWithValue
     *
     * @param scope：协程的scope
     * @param devID：设备id
     * @param channelId：通道id
     * @param isLightSwitch：灯光开关
     * @param alarmMode：报警模式
     * @param loadCallback：加载完毕后的回调
     */
    override fun setIntSwitchWithValue(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        isLightSwitch: Boolean,
        alarmMode: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95809)
        var soundAlarmEnable: Boolean
        var lightEnable: Boolean
        val devSet = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, channelType)
        val alarmMap = HashMap<String, MsgAlarmInfo>()
        // If the device lacks the needed alarm support the map stays empty and an empty
        // MsgAlarmInfoSet is still sent, so the callback always runs.
        if (isLightSwitch) {
            if (devSet.isSupportLightAlarm()) {
                val lightTemp = ArrayList<String>()
                // Bit 0 of alarmMode enables sound and bit 1 enables light; for example 3 gives
                // ["sound", "light"] and 0 gives an empty list, which still turns both off.
                soundAlarmEnable = alarmMode and 1 != 0
                if (soundAlarmEnable) {
                    lightTemp.add("sound")
                }
                lightEnable = alarmMode and 2 != 0
                if (lightEnable) {
                    lightTemp.add("light")
                }
                alarmMap[TPDeviceInfoStorageContext.getChannelSensorName(
                    devID, channelId, channelType, true,
                    "chn1_msg_alarm_info"
                )] = MsgAlarmInfo(
                    alarmMode = lightTemp
                )
            }
        } else {
            // In the non-light path alarmMode is passed through unchanged as alarmEvent.
            if (devSet.isSupportSoundAlarm() || devSet.isSupportDeviceAlarm()) {
                alarmMap[TPDeviceInfoStorageContext.getChannelSensorName(
                    devID, channelId, channelType, true,
                    "chn1_msg_alarm_info"
                )] =
                    MsgAlarmInfo(alarmType = alarmMode)
            }
        }
        val param = MsgAlarmInfoSet(msgAlarm = alarmMap)
        SettingManagerContext.launchDevRequestDefaults(
            scope, devId = devID, channelId = channelId, channelType = channelType, params = param,
            syncRepo = true,
            callback = loadCallback
        )
        MethodTrace.exit(95809)
    }

    /**
     *
     * setIntSettingsAlt
     *
     * @param scope：协程的scope
     * @param devID：设备id
     * @param channelId：通道id
     * @param eventType：事件类型
     * @param sensitivity：灵敏度
     * @param loadCallback：加载完毕后的回调
     *
     */
    override fun setIntSettingsAlt(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        eventType: Int,
        sensitivity: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95771)
        // Event type 31 goes to the cloud package-detection config instead of the device, sends
        // only the sensitivity level name (as the model name), and returns early with type left
        // null so the on/off state is unchanged.
        if (eventType == 31) {
            cloudReqSetPackageDetConfig(
                scope = scope, deviceId = devID,
                channelId = channelId,
                type = null,
                modelName = SettingUtil.sensitivityLevelName(sensitivity),
                callback = loadCallback
            )
            MethodTrace.exit(95771)
            return
        }
        val devSet = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, channelType)
        // Event types 3, 18, 32, 39 and 40 store the value as a string in sensitivity; all
        // others use the integer digital_sensitivity field.
        val sdBean =
            if (eventType == 3 || eventType == 18 || eventType == 32 || eventType == 39 || eventType == 40) {
                SmartDet(
                    sensitivity = sensitivity.toString()
                )
            } else {
                SmartDet(
                    digitalSensitivity = sensitivity
                )
            }
        val requestParam =
            buildDetectionSet(sdBean, arrayListOf(eventType), false, devID, channelId, channelType)
        // syncRepo is true only for non-NVR devices; ComboResponseCallback is given the event type
        // so it can handle the result for that event.
        SettingManagerContext.launchDevRequestDefaults(
            scope, devId = devID, channelId = channelId, channelType = channelType, params = requestParam,
            syncRepo = !devSet.isNVR,
            callback = ComboResponseCallback(
                loadCallback,
                devSet,
                scope,
                devID,
                channelId,
                channelType,
                eventType,
            )
        )
        MethodTrace.exit(95771)
    }

    /**
     *
     * 设置图片场景
     *
     * @param scope：协程的scope
     * @param devID：设备id
     * @param channelId：通道id
     * @param channelType：通道类型
     * @param lampTypeList：灯的类型列表
     * @param imageScene：图片场景
     * @param callback：加载完毕后的回调
     */
    override fun setImageSwitch(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        lampTypeList: ArrayList<Int>,
        imageScene: String,
        callback: Function2<Int, String, Unit>
    ) {
        MethodTrace.enter(95820)
        // Each index in lampTypeList picks one scene-mode field: 0 common, 1 shed day, 2 shed
        // night, 3 auto day and 4 auto night. The same imageScene value goes to every selected
        // field, and fields that are not selected stay null.
        val requestProps = ImageSwitch(
            imageSceneModeCommon = if (lampTypeList.contains(0)) imageScene else null,
            imageSceneModeShedDay = if (lampTypeList.contains(1)) imageScene else null,
            imageSceneModeShedNight = if (lampTypeList.contains(2)) imageScene else null,
            imageSceneModeAutoDay = if (lampTypeList.contains(3)) imageScene else null,
            imageSceneModeAutoNight = if (lampTypeList.contains(4)) imageScene else null
        )

        val sensorName = TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channelId, channelType,
            false,
            "switch"
        )
        val imageSet = ImageSet(
            mapOf(sensorName to requestProps)
        )
        // The batch task runs on Dispatchers.IO inside the caller's scope, so cancelling that
        // scope also cancels the request.
        scope.launch(
            Dispatchers.IO,
            block = { imageSceneBatchTask(
                devID, channelId, channelType,
                imageSet,
                callback
            ) }
        )
        MethodTrace.exit(95820)
    }

    /**
     *
     * 获取nvr的检测区域信息
     *
     * @param channelId：通道id
     * @param detectionType：检测类型
     * @param isQuad：是否是四象限
     */
    fun getNvrDetectionRegions(
        channelId: Int,
        detectionType: Int,
        isQuad: Boolean
    ): NVRChannelDetectionRegionGet? {
        MethodTrace.enter(95898)
        val regionMap = HashMap<String, ChannelGetBean>()
        // detectionType selects the detection kind here and channelId is sent 1-based. Type 0 alone
        // offers a quad variant, and unlisted types such as 1 return null.
        when (detectionType) {
            0 -> {
                if (isQuad) {
                    regionMap["chn_get_md_quad_regions"] = ChannelGetBean((channelId + 1).toString())
                } else {
                    regionMap["chn_get_md_regions"] = ChannelGetBean((channelId + 1).toString())
                }
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(motionDetection = regionMap)
            }
            2 -> {
                regionMap["chn_get_id_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(intrusionDetection = regionMap)
            }
            3 -> {
                regionMap["chn_get_pd_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(peopleDetection = regionMap)
            }
            4 -> {
                regionMap["chn_get_ld_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(lineCrossDetection = regionMap)
            }
            18 -> {
                regionMap["chn_get_vehicle_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(vehicleDetection = regionMap)
            }
            24 -> {
                regionMap["chn_get_ebike_regions"] = ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(ebikeDetection = regionMap)
            }
            25 -> {
                regionMap["chn_get_fallingobject_regions"] =
                    ChannelGetBean((channelId + 1).toString())
                MethodTrace.exit(95898)
                return NVRChannelDetectionRegionGet(fallingobjectDetection = regionMap)
            }
        }
        MethodTrace.exit(95898)
        return null
    }


// Builds the detection, notification and region display settings sent to the device
// and runs the requests that load and update them.

    override fun setIntCallback(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        displayType: Int,
        value: Boolean,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95781)
        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, channelType)

        // 构建基础数据
        val enabledString = if (value) "on" else "off"
        val regionDisplayBean = RegionDisplayBean(enabledString)
        val displayTypeToCompositeMap = HashMap<String, RegionDisplayBean>()
        // The last-but-one argument is true only for non-NVR devices, so the sensor name differs
        // between NVR and camera.
        displayTypeToCompositeMap[TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channelID,
            channelType,
            !deviceForSetting.isNVR,
            "region_display"
        )] = regionDisplayBean

        // 根据displayType创建对应的RegionDisplaySet
        val regionDisplaySet = when (displayType) {
            0 -> {
                RegionDisplaySet(displayTypeToCompositeMap)
            }
            10 -> {
                RegionDisplaySet(null, null, null, null, null, null, displayTypeToCompositeMap)
            }
            18 -> {
                RegionDisplaySet(null, null, null, null, null, displayTypeToCompositeMap)
            }
            2 -> {
                RegionDisplaySet(null, displayTypeToCompositeMap)
            }
            3 -> {
                RegionDisplaySet(null, null, null, null, displayTypeToCompositeMap)
            }
            // Type 4 goes in the fourth field on an NVR and the third otherwise.
            4 -> {
                // 类型4根据是否为NVR设备填入不同字段
                if (deviceForSetting.isNVR) {
                    RegionDisplaySet(null, null, null, displayTypeToCompositeMap)
                } else {
                    RegionDisplaySet(null, null, displayTypeToCompositeMap)
                }
            }
            else -> {
                null
            }
        }

        // 启动协程执行任务
        scope.launch(Dispatchers.IO) {
            regionDisplaySwitchTask(
                devID,
                channelID,
                channelType,
                regionDisplaySet,
                value,
                callback
            )
        }
        MethodTrace.exit(95781)
    }

    /**
     * 按检测类型获取对应模块配置，一级模块与二级段名记录到 [moduleSectionMap]
     */
    fun buildDetectionResponse(
        devID: String,
        channelID: Int,
        channelType: Int,
        detectionTypeList: List<Int>,
        moduleSectionMap: MutableMap<String, MutableList<Pair<String, Int>>>
    ): DevResponse {
        MethodTrace.enter(95878)
        val deviceForSetting =
            DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, channelType)
        var amsEventsMotionJson = JSONObject().put("method", "get")
        for (detectionType in detectionTypeList) {

            val eventMotionPath = SettingUtil.getDetectionModulePath(
                deviceForSetting,
                detectionType
            )

            if (eventMotionPath.isNotEmpty()) {
                val sectionAndModuleList = eventMotionPath.split("/")
                val firstModule = sectionAndModuleList.getOrNull(1) ?: ""
                // A path shorter than three segments yields an empty module or section name rather
                // than failing; a path like "/a/b" gives module "a" and section "b".
                val secondSection = sectionAndModuleList.getOrNull(2) ?: ""
                if (!moduleSectionMap.containsKey(firstModule)) {
                    moduleSectionMap[firstModule] = ArrayList()
                }
                moduleSectionMap[firstModule]?.add(secondSection.to(detectionType))
            }
        }
        // When no detection type maps to a path, no request is sent and a zero-error response is
        // returned, so callers see success with an empty map.
        if (moduleSectionMap.isEmpty()) {
            val devResponse = DevResponse(0)
            MethodTrace.exit(95878)
            return devResponse
        } else {
            // 遍历进行动态赋值
            for ((firstModule, secondModuleList) in moduleSectionMap) {
                // One section is sent as a plain string name, several as a JSON array of names;
                // callers reading the reply must accept both shapes.
                if (secondModuleList.size == 1) {
                    amsEventsMotionJson.put(
                        firstModule,
                        JSONObject().put("name", secondModuleList[0].first)
                    )
                    continue
                } else {
                    val secondSectionArray = JSONArray()
                    for ((secondModule, _) in secondModuleList) {
                        secondSectionArray.put(secondModule)
                    }
                    amsEventsMotionJson.put(
                        firstModule,
                        JSONObject().put("name", secondSectionArray)
                    )
                }

            }

            val devResponse = SettingManagerContext
                .sendDevRequestDefaults(
                    devID,
                    channelID,
                    channelType,
                    amsEventsMotionJson.toString(),
                    false
                )
            MethodTrace.exit(95878)
            return devResponse
        }
    }

    /**
     * Sets one message push plan on each of the given channels in a single request (the channels'
     * chnN_msg_push_plan sections); on success each channel keeps the plan in the push plan map.
     * The answer goes to the callback on the main thread.
     */
    class MsgPushPlanSetTask(
        private val channelIDs: IntArray?,
        private val planBeans: HashMap<String, MsgPushPlanBean>,
        private val planBean: MsgPushPlanBean,
        private val devResponse: Ref.ObjectRef<DevResponse>,
        private val devID: String,
        private val listType: Int,
        private val callback: DevResponseCallback,
        private val plan: PlanBean
    ) {
        suspend operator fun invoke() {
            channelIDs?.forEach {
                planBeans[TPDeviceInfoStorageContext.getChannelSensorName(devID, it, listType, false, "chn1_msg_push_plan")] = planBean
            }
            if (planBeans.isNotEmpty()) {
                devResponse.element = TPDeviceInfoStorageContext.sendRequest(devID, -1, listType, MsgPushPlan(planBeans))
                if (devResponse.element.error == 0) {
                    channelIDs?.forEach { SettingManagerContext.pushPlanMap?.put("chn${it + 1}_msg_push_plan", plan) }
                }
            }
            withContext(Dispatchers.Main) { callback.onResponse(devResponse.element) }
        }
    }

    override fun applyPlanToChannels(
        plan: PlanBean,
        devID: String,
        channelID: Int,
        channelIDs: IntArray?,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95827)
        // Loading is reported before the request is started on the IO thread.
        loadCallback.onLoading()
        val enable = if (plan.isPlanEnable) "on" else "off"
        val planBean2URLString = plan.planBean2URLString()
        val planBean = MsgPushPlanBean(enable, planBean2URLString)
        // The map starts empty; the task fills it per channel in channelIDs.
        val planBeans = HashMap<String, MsgPushPlanBean>()
        // The response holder starts at error 0 and is shared with the task so it can replace it.
        val devResponse = Ref.ObjectRef<DevResponse>().apply {
            element = DevResponse(0)
        }
        // This launches on a new scope not tied to any caller lifecycle, unlike the other setters
        // that take a scope.
        CoroutineScope(Dispatchers.IO).launch {
            MsgPushPlanSetTask(
                channelIDs,
                planBeans,
                planBean,
                devResponse,
                devID,
                channelID,
                loadCallback,
                plan
            )()
        }
        MethodTrace.exit(95827)
    }

    /**
     * 将所选检测类型组装为 [SmartDetectionSet]
     */
    fun buildDetectionSet(
        detection: SmartDet,
        selectedTypeArray: ArrayList<Int>,
        containsAll: Boolean,
        devID: String,
        channelId: Int,
        subChannelId: Int
    ): SmartDetectionSet {
        MethodTrace.enter(95803)
        val deviceForSetting =
            DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, subChannelId)
        val detectionSet = SmartDetectionSet()
        for (detectionType in selectedTypeArray) {
            // Types 3, 18 and 24 get their own sensor names only on an NVR; otherwise they, and
            // any unlisted type, fall back to "detection".
            var type: String = if (detectionType == 0) {
                "motion_det"
            } else if (detectionType == 1) {
                "tamper_det"
            } else if (detectionType == 25) {
                "fod_det"
            } else if (detectionType == 26) {
                "trigger"
            } else if (detectionType == 20) {
                "pir_det"
            } else if (detectionType == 3 && deviceForSetting.isNVR) {
                "people_det"
            } else if (detectionType == 18 && deviceForSetting.isNVR) {
                "vehicle_det"
            } else if (detectionType == 24 && deviceForSetting.isNVR) {
                "ebike_det"
            } else {
                "detection"
            }
            // A fresh map per type, so each field of the set holds its own entry even though all
            // share one SmartDet.
            val detectionMap = HashMap<String, SmartDet>()
            val channelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                devID,
                channelId,
                subChannelId,
                false,
                type
            )
            detectionMap[channelSensorName] = detection

            // Types with no branch here, such as 22 or 23, are skipped silently and leave no field
            // set.
            when (detectionType) {
                0 -> detectionSet.motionDetection =
                    detectionMap

                1 -> detectionSet.tamperDetection =
                    detectionMap

                2 -> detectionSet.intrusionDetection =
                    detectionMap

                3 -> detectionSet.peopleDetection = detectionMap

                4 -> {
                    if (deviceForSetting.isNVR) {
                        detectionSet.nvrChannelLineCrossingDetection = detectionMap
                    } else {
                        detectionSet.lineCrossingDetection = detectionMap
                    }
                }

                5 -> detectionSet.regionentranceDetection =
                    detectionMap

                6 -> detectionSet.regionexitingDetection =
                    detectionMap

                7 -> detectionSet.loiteringDetection =
                    detectionMap

                8 -> detectionSet.gatheringDetection =
                    detectionMap

                9 -> detectionSet.fastmovingDetection =
                    detectionMap

                10 -> detectionSet.parkingDetection =
                    detectionMap

                11 -> detectionSet.unattendedbaggageDetection =
                    detectionMap

                12 -> {
                    detectionSet.objectremoveDetection = detectionMap
                }

                13 -> detectionSet.abandonandtakenDetection =
                    detectionMap

                14 -> detectionSet.defocusDetection =
                    detectionMap

                15 -> detectionSet.scenechangeDetection =
                    detectionMap

                16 -> detectionSet.audioexceptionDetection =
                    detectionMap

                17 -> detectionSet.faceDetection =
                    detectionMap

                18 -> {
                    // Detection type 18 rewrites the shared detection's type to "all" only when
                    // enabled and containsAll is set; the same SmartDet object is stored for every
                    // selected type, so this change is seen by the others too.
                    if (containsAll && detection.enabled == "on") {
                        detection.type = "all"
                    }
                    detectionMap[channelSensorName] = detection
                    detectionSet.vehicleDetection = detectionMap
                }

                19 -> detectionSet.cryDetection =
                    detectionMap

                20 -> {
                    detectionSet.pirDetection = detectionMap
                }

                21 -> detectionSet.disassembleDetection =
                    detectionMap

                24 -> {
                    detectionSet.ebikeDetection = detectionMap
                }

                25 -> {
                    detectionSet.fallingObjectDetection = detectionMap
                }

                26 -> {
                    detectionSet.talraVioTrigger = detectionMap
                }

                40 -> {
                    detectionSet.petDetection = detectionMap
                }

                39 -> {
                    detectionSet.peopleRecognition = detectionMap
                }

                32 -> {
                    detectionSet.fallRecognition = detectionMap
                }

                31 -> {
                    detectionSet.packageDetection = detectionMap
                }

                41 -> {
                    detectionSet.soloLivingCare = detectionMap
                }

                42 -> {
                    detectionSet.doorwayMonitoring = detectionMap
                }
            }
        }
        MethodTrace.exit(95803)
        return detectionSet
    }

    override fun setDetectionList(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        subChannelId: Int,
        detectionTypeList: List<Int>,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95876)
        scope.launch(Dispatchers.IO) {
            AmsEventsMotionCoroutine(
                devID,
                channelID,
                subChannelId,
                detectionTypeList,
                callback,
            ).invoke()
        }
        MethodTrace.exit(95876)
    }

    suspend fun devReqGetAmsEventsMotion(
        deviceID: String,
        channelID: Int,
        subChannelId: Int,
        detectionTypeList: List<Int>
    ): DevResponse {
        MethodTrace.enter(95877)
        val deviceForSetting =
            DeviceSettingManagerImpl.getDeviceSettingByName(deviceID, channelID, subChannelId)

        // 一级模块名
        // 二级模块名(一级模块下)
        // 二级模块类型
        val firstModuleToSecondSection: MutableMap<String, MutableList<Pair<String, Int>>> =
            mutableMapOf()
        val devResponse = buildDetectionResponse(
            deviceID,
            channelID,
            subChannelId,
            detectionTypeList,
            firstModuleToSecondSection
        )

        // The sync task runs on the main thread and only after a zero-error reply; it reads the
        // module map filled in by buildDetectionResponse, so that call must come first.
        if (devResponse.error == 0) {
            withContext(Dispatchers.Main) {
                syncAmsMotionEvents(
                    devResponse,
                    firstModuleToSecondSection,
                    deviceForSetting,
                    deviceID,
                    channelID,
                    subChannelId,
                )
            }
        }
        MethodTrace.exit(95877)
        return devResponse
    }

    override fun setEventsNotifyEnabled(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        map: Map<Int, Boolean>,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95830)
        loadCallback.onLoading()
        scope.launch(Dispatchers.IO) {
            batchPushEventSwitchCoroutine(
                devID, channelID, channelType,
                map,
                loadCallback,
            )
        }
        MethodTrace.exit(95830)
    }

    /*
     * 构建NVR通道的通知设置（声音警报、灯光警报、目标追踪开关）
     * 未匹配的检测类型返回null
     */
    fun buildNvrChannelNotifySet(
        detectionType: Int,
        bean: SmartNotifyListBean,
        deviceID: String,
        channelID: Int,
        channelType: Int
    ): Any? {
        MethodTrace.enter(95904)
        val value =
            SettingManagerContext.nvrChannelNotifyMap?.get(
                getDetectionKey(
                    deviceID, channelID, channelType, detectionType
                )
            ) ?: NVRChannelNotifyInfoBean()
        // The channel sent is the next number after channelID, clamped by plusOneClamped.
        value.channel = channelID.plusOneClamped()
        // Each alarm flag prefers the new value, then the cached one, then "off", so an unset
        // field never clears a stored choice.
        value.lightAlarmEnabled =
            bean.lightAlarmEnabled ?: value.lightAlarmEnabled ?: "off"
        value.soundAlarmEnabled =
            bean.soundAlarmEnabled ?: value.soundAlarmEnabled ?: "off"
        value.targetTrackEnabled =
            bean.targetTrackEnabled ?: value.targetTrackEnabled ?: "off"
        val nvrChannelNotifySet = listOf(value)
        val detectionNotifyMap =
            HashMap<String, List<NVRChannelNotifyInfoBean>>()
        val chnSetIdNotifMap =
            HashMap<String, Map<String, List<NVRChannelNotifyInfoBean>>>()
        detectionNotifyMap["notif_info"] =
            nvrChannelNotifySet
        // Only the listed detection types produce a set; any other type returns null, which
        // callers must handle.
        when (detectionType) {
            0 -> {
                chnSetIdNotifMap["chn_set_md_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(motionDetection = chnSetIdNotifMap)
            }

            1 -> {
                chnSetIdNotifMap["chn_set_td_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(tamperDetection = chnSetIdNotifMap)
            }

            2 -> {
                chnSetIdNotifMap["chn_set_id_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(intrusionDetection = chnSetIdNotifMap)
            }

            3 -> {
                chnSetIdNotifMap["chn_set_pd_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(peopleDetection = chnSetIdNotifMap)
            }

            4 -> {
                chnSetIdNotifMap["chn_set_ld_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(lineCrossDetection = chnSetIdNotifMap)
            }

            18 -> {
                chnSetIdNotifMap["chn_set_vehicle_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(vehicleDetection = chnSetIdNotifMap)
            }

            24 -> {
                chnSetIdNotifMap["chn_set_ebike_notif"] =
                    detectionNotifyMap
                MethodTrace.exit(95904)
                return NVRChannelSmartNotifySet(ebikeDetection = chnSetIdNotifMap)
            }
        }
        MethodTrace.exit(95904)
        return null
    }

    /*
    * 构建智能检测开关设置请求
    *
    * 按推送类型将开关状态填入对应字段，
    * 客流统计与热度图按通道号生成键名
    *
    * @param enable 是否启用检测功能（on/off）
    * @param pushType 推送类型列表
    * @param deviceID 设备ID
    * @param channelID 通道ID
    * @param channelType 通道类型
    * @return 智能检测设置对象
    */
    fun buildSmartDetectionSet(
        enable: String,
        pushType: ArrayList<Int>,
        deviceID: String,
        channelID: Int,
        channelType: Int
    ): SmartDetectionSet {
        MethodTrace.enter(95786)
        val detectionBean = SmartDet(
            enable
        )
        val detectionMap = HashMap<String, SmartDet>()

        // Types 19, 20, 21 and 10 share one map under the "detection" sensor name, so they always
        // carry the same enable value.
        if (pushType.contains(19)
            || pushType.contains(20)
            || pushType.contains(21)
            || pushType.contains(10)
        ) {
            detectionMap[TPDeviceInfoStorageContext.getChannelSensorName(
                deviceID,
                channelID,
                channelType,
                true,
                "detection"
            )] = detectionBean
        }
        val pirTriggeredMap = HashMap<String, SmartDet>()
        if (pushType.contains(30)) {
            pirTriggeredMap[TPDeviceInfoStorageContext.getChannelSensorName(
                deviceID,
                channelID,
                channelType,
                true,
                "trigger"
            )] = detectionBean
        }
        val fallingObjectMap = HashMap<String, SmartDet>() // 捕获扔物体
        if (pushType.contains(36)) {
            fallingObjectMap[TPDeviceInfoStorageContext.getChannelSensorName(
                deviceID,
                channelID,
                channelType,
                true,
                "fod_det"
            )] = detectionBean
        }
        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(
            deviceID,
            channelID,
            channelType
        )
        // Only multi-sensor, non-NVR devices with a real channel key by channelID; all others use
        // channel 0, so keys become "chn1_...".
        val newChannelID = if (deviceForSetting.isSupportMultiSensor
            && channelID != -1 && !deviceForSetting.isNVR
        ) {
            channelID
        } else {
            0
        }

        val passengerFlowMap = HashMap<String, PassengerFlow>()
        if (pushType.contains(26)) {
            val chnSetPassengerFlowInfo = SettingManagerContext.passengerFlow
            val passengerFlowInfo = PassengerFlowSetting(
                chnSetPassengerFlowInfo?.generatePassengerRequestBean()
            )
            passengerFlowInfo.setEnable(TextUtils.equals(enable, "on"))
            // With newChannelID 2 this key is "chn3_passenger_flow_info".
            passengerFlowMap["chn" + (newChannelID + 1) + "_passenger_flow_info"] =
                passengerFlowInfo.generatePassengerRequestBean()
        }

        val heatMapMap = HashMap<String, HeatMapSet.EnableBeanSet>()
        if (pushType.contains(39)) {
            heatMapMap["chn" + (newChannelID + 1) + "_heatmap_info"] =
                HeatMapSet.EnableBeanSet(enable)
        }

        // Unselected types pass null instead of an empty map, so those fields are left out of the
        // request.
        val detectionMapOfType19 =
            if (pushType.contains(19)) detectionMap else null

        val realPirTriggeredMap =
            if (pushType.contains(30)) pirTriggeredMap else null

        val detectionMapOfType20 =
            if (pushType.contains(20)) detectionMap else null

        val detectionMapOfType21 =
            if (pushType.contains(21)) detectionMap else null

        val realFallingObjectMap =
            if (pushType.contains(36)) fallingObjectMap else null

        val realPassengerFlowMap =
            if (pushType.contains(26)) passengerFlowMap else null

        val realHeatMapMap =
            if (pushType.contains(39)) heatMapMap else null

        val detectionMapOfType10 =
            if (pushType.contains(10)) detectionMap else null
        // Arguments are positional; their order must match the SmartDetectionSet constructor, so
        // insert new fields with care.
        val detectionCfg = SmartDetectionSet(
            null, null, null, detectionMapOfType19, null,
            null, null, null, null, null,
            null, null, null, null, null,
            null, null, detectionMapOfType20, null, null,
            null, null, detectionMapOfType10, detectionMapOfType21, realFallingObjectMap,
            realPirTriggeredMap, realPassengerFlowMap, realHeatMapMap,
        )
        MethodTrace.exit(95786)
        return detectionCfg
    }



    /**
     * 获取检测框/检测区域显示配置
     */
    fun loadDetectionDisplay(
        scope: CoroutineScope,
        devId: String,
        channelID: Int,
        type: Int,
        subType: Int,
        callback: (retCode: Int?, isRectangleDisplay: Boolean?, isRegionDisplay: Boolean?) -> Unit
    ) {
        MethodTrace.enter(95873)
        val setting =
            DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, type)

        val isRegionDisplay = setting.isSupportDetectionRegionDisplay(subType)
        val isRectangleDisplay = setting.isSupportDetectionBoxDisplay(subType)

        // 支持检测框或检测区域显示时才下发请求
        if (isRectangleDisplay || isRegionDisplay) {
            val detectionKey = getDetectionKey(devId, channelID, type, subType)
            val displayName = TPDeviceInfoStorageContext.getChannelSensorName(
                devId,
                channelID,
                type,
                false,
                "backend_frame_display_info"
            )
            // The request body has the form {"method":"get",
            // <detectionKey>:{"name":<displayName>}}. The parser is given the same key and name so
            // it can find the reply entry.
            val paramJson = JSONObject().apply {
                put("method", "get")
                put(detectionKey, JSONObject().apply {
                    put("name", displayName)
                })
            }

            val protocolBean = backendBoxDisplayInfoRequest(devId, channelID, type, paramJson)

            RequestExecutor.executeSingleRequestWithScope(
                scope = scope, request = { protocolBean }, onSuccess = SwitchResponseParser(
                    callback,
                    BoxDisplayEnabledParser(detectionKey, displayName)
                ),
                onException = ErrorCallbackHandler(callback)
            )
        } else {
            // This failure is reported synchronously on the calling thread, unlike the success
            // path, which goes through the request executor.
            callback(-1, false, false)
        }
        MethodTrace.exit(95873)
    }

    fun buildNotifyListSetting(
        bean: SmartNotifyListBean,
        type: Int,
        devID: String,
        channelID: Int,
        subType: Int
    ): Method? {
        MethodTrace.enter(95881)
        var setMethod: Method? = null
        val map = HashMap<String, SmartNotifyListBean>()
        val name = TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channelID, subType, true,
            if (type != 20) "notify_list" else "pir_notif_list"
        )
        // Each type maps to exactly one notify-list field and is only built when the channel
        // supports the matching notify or detection capability. An unsupported capability or an
        // unlisted type (e.g. 21–23, 26–30) returns null.
        when (type) {
            0 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[TPDeviceInfoStorageContext.getChannelSensorName(
                        devID,
                        channelID,
                        subType,
                        true,
                        "motion_notif_list"
                    )] = bean
                    setMethod = SmartNotifyList(
                        motionDetection = map
                    )
                } else if (bean.msgPushEnabled != null) {
                    setMethod = MsgPushEnableSet(
                        hashMapOf(
                            TPDeviceInfoStorageContext.getChannelSensorName(
                                devID,
                                channelID,
                                subType,
                                false,
                                "chn1_msg_push_info"
                            ) to CommonEnableBean(bean.msgPushEnabled)
                        )
                    )
                }
            }
            1 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[TPDeviceInfoStorageContext.getChannelSensorName(
                        devID,
                        channelID,
                        subType,
                        true,
                        "tamper_notif_list"
                    )] = bean
                    setMethod = SmartNotifyList(tamperDetection = map)
                }
            }
            2 -> {
                if (isSupportEventNotify(channelID, type)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(peopleDetection = map)
                }
            }
            3 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(petDetection = map)
                }
            }
            4 -> {
                if (isSupportEventNotify(channelID, type)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(vehicleDetection = map)
                }
            }
            5 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(squareNotifList = map)
                }
            }
            6 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(rectangleNotifList = map)
                }
            }
            7 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(lineCrossingDetection = map)
                }
            }
            8 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(intrusionDetection = map)
                }
            }
            9 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(loiteringDetection = map)
                }
            }
            10 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(vehicleAbnormalNotifList = map)
                }
            }
            11 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(overHumanDensityNotifList = map)
                }
            }
            12 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(legPassAreaNotifList = map)
                }
            }
            13 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(legApproachNotifList = map)
                }
            }
            14 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(toolbarChangeNotifList = map)
                }
            }
            15 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(mediScreenNotifList = map)
                }
            }
            16 -> {
                if (isSupportEventNotify(channelID, type)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(dishwasherNotifList = map)
                }
            }
            17 -> {
                if (isSupportEventNotify(channelID, type)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(laundryNotifList = map)
                }
            }
            18 -> {
                if (isSupportEventNotify(channelID, type)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(stoveNotifList = map)
                }
            }
            19 -> {
                if (isSupportEventNotify(channelID, type)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(fridgeNotifList = map)
                }
            }
            32 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(appearanceOverrateNotifList = map)
                }
            }
            20 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(sleepStatusNotifList = map)
                }
            }
            24 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(outsidersEntryNotifList = map)
                }
            }
            25 -> {
                if (isSupportEventNotify(channelID, type)
                ) {
                    map[name] = bean
                    setMethod = SmartNotifyList(parcelPlacementNotifList = map)
                }
            }
            31 -> {
                if (isSupportEventNotify(channelID, type)) {
                    map[name] = bean
                    setMethod = SmartNotifyList(multiplePersonInVisitNotifList = map)
                }
            }
        }
        MethodTrace.exit(95881)
        return setMethod
    }

    fun getBackendFrameStatus(
        scope: CoroutineScope,
        devId: String,
        channelID: Int,
        type: Int,
        callback: (retCode: Int?, backendFrameStatusList: List<BackendFrameStatus>?) -> Unit
    ) {
        MethodTrace.enter(95875)
        val setting =
            DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, type)
        if (!setting.isSupportGetBackendFrameStatus()) {
            // An unsupported device is answered at once with -1 and a null list, and no request is
            // sent.
            callback(-1, null)
            MethodTrace.exit(95875)
            return
        }
        // Negative channel IDs are clamped to 0 before building the request, so the device always
        // receives a channel number of at least "1". The channel is sent 1-based: channelID 0 or
        // -1 becomes "1", and channelID 3 becomes "4".
        val reqChannelID = channelID.coerceAtLeast(0)
        val protocolBean = BackendFrameStatusReqBean(
            mapOf(
                "get_backend_frame_status" to ChannelListGetBean(
                    arrayListOf(
                        (reqChannelID + 1).toString()
                    )
                )
            )
        )
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope, request = { BackendFrameStatusRequest(devId, channelID, type, protocolBean)() },
            onSuccess = BackendFrameStatusCallback(
                reqChannelID + 1,
                callback
            ),
            onException = { ErrorToFrameStatusCallback(callback).invoke(it) }
        )
        MethodTrace.exit(95875)
    }

    fun buildTargetTrackSet(
        taskID: String?,
        value: String?,
        typeName: String?,
        enableValue: String?,
        name: String
    ): TargetTrackSet {
        MethodTrace.enter(95836)
        val targetTaskInfo = TargetTrackInfo(
            taskID,
            value,
            typeName,
            enableValue
        )
        // The returned set always holds exactly one entry, keyed by name.
        val trackMap = HashMap<String, TargetTrackInfo>()
        trackMap[name] = targetTaskInfo
        val targetTrackSet = TargetTrackSet(trackMap)
        MethodTrace.exit(95836)
        return targetTrackSet
    }

    override fun setMultiSwitch(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        subType: Int,
        type: Int,
        smartEnabled: Boolean,
        msgPushEnabled: Boolean,
        lightAlarm: Boolean?,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95843)
        val setting =
            DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, subType)
        val smartEnableStr = if (smartEnabled == true) "on" else "off"
        val msgPushEnableStr = if (msgPushEnabled == true) "on" else "off"
        // The light alarm field is sent only when a value was given and the device supports a
        // separate light alarm. Otherwise voiceAlarm stays null.
        val lightAlarmStr = if (lightAlarm != null && setting.isSupportSeparateRBLightAlarm()) {
            if (lightAlarm) "on" else "off"
        } else {
            null
        }
        val notifySetReq = SmartNotifyListBean(
            soundAlarmEnabled = smartEnableStr,
            msgPushEnabled = msgPushEnableStr,
            rbLightAlarmEnabled = lightAlarmStr
        )
        // NVR devices use the channel-level request builder, and all other devices use the
        // notify-list builder. The flag passed a few lines below is the inverse of isNVR.
        val devRequest = if (setting.isNVR) {
            buildNvrChannelNotifySet(type, notifySetReq, devID, channelID, subType)
        } else {
            buildNotifyListSetting(
                notifySetReq, type, devID, channelID, subType
            )
        }
        SettingManagerContext.instance.launchDevRequestDefaults(
            scope,
            devID,
            channelID,
            subType,
            devRequest,
            !setting.isNVR,
            false,
            false,
            NvrCheckedCallback(
                loadCallback,
                setting,
                scope,
                devID,
                channelID,
                subType,
                type
            )
        )
        MethodTrace.exit(95843)
    }

    fun loadChannelInfos(
        scope: CoroutineScope,
        devID: String,
        channelIds: List<Int>,
        type: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95758)
        // onLoading fires before the coroutine starts, so callers see the loading state even if
        // the scope is already cancelled.
        loadCallback.onLoading()
        // The work runs on Dispatchers.IO, unlike loadChannelStatuses, which uses the scope's own
        // dispatcher.
        scope.launch(Dispatchers.IO) {
            this@SettingMsgDetectionImp.ChannelAllMsgPushInfosSuspend(devID, channelIds, type, loadCallback)
        }
        MethodTrace.exit(95758)
    }

    fun getChannelIdsForType(type: Int): List<Int>? {
        MethodTrace.enter(95796)
        val motionIds =
            SettingManagerContext.instance.getChannelIdsForMotion()

        var intersectList: List<Int>? = null
        // If no motion channel list exists, the result stays null rather than empty, whatever the
        // type.
        motionIds?.let {
            val typeIds = SettingManagerContext.instance.getChannelIdsByType(type)
            // The result keeps typeIds' order, minus duplicates. For example, typeIds [2, 5, 2]
            // with motion ids [5, 2] gives [2, 5].
            intersectList = typeIds?.intersect(it.toSet())?.toList()
        }

        // For types 1 and 2 the result is further limited to the fixed channel set {0, 1, 2, 3,
        // 4}. A null intersection stays null.
        if (type == 1 || type == 2) {
            // 类型 1、2 只保留固定支持的通道
            val supportList = arrayListOf(3, 0, 1, 4, 2)
            intersectList = intersectList?.intersect(supportList.toSet())?.toList()
        }

        MethodTrace.exit(95796)
        return intersectList
    }

    fun loadChannelStatuses(
        scope: CoroutineScope,
        devID: String,
        channelIds: List<Int>,
        type: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95757)
        loadCallback.onLoading()
        scope.launch {
            GetChannelCloudMsgPushInfos(
                channelIds, devID, loadCallback
            )
        }
        MethodTrace.exit(95757)
    }

    fun isDetectionEnabled(type: Int, devID: String, channelID: Int, subType: Int): Boolean {
        MethodTrace.enter(95915)
        // The arguments go in as (devID, channelID, subType, type), while loadDetectionDisplay
        // passes (devId, channelID, type, subType). The parameter roles are swapped between the
        // two call sites, so any change to getDetectionKey has to keep both orders consistent.
        val detectionKey = getDetectionKey(devID, channelID, subType, type)
        // Type 0 reads the smart-det map and checks isEnabled, type 27 reads passenger flow, and
        // type 30 reports local record syncing instead of a detection switch. Every other type
        // falls through to the smart-detection map. A missing map or key yields false.
        val isEnabled = when (type) {
            0 -> {
                SettingManagerContext.instance.getSmartDetMap()?.get(detectionKey)?.isEnabled()
                    ?: false
            }

            27 -> {
                SettingManagerContext.instance.getPassengerFlow()?.isEnabled ?: false
            }

            30 -> {
                SettingManagerContext.instance.isLocalRecordSyncing
            }

            else -> {
                val smartDetectionMap =
                    SettingManagerContext.instance.getSmartDetectionMap()
                smartDetectionMap?.get(detectionKey)?.enabled ?: false
            }
        }
        MethodTrace.exit(95915)
        return isEnabled
    }

    override fun getStringCallback(
        devID: String,
        channelID: Int,
        unionID: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(95860)

        RequestExecutor.executeSingleRequest(
            request = { WechatUserInfoCoroutine(devID, channelID, unionID).invoke() },
            onSuccess = WechatUserInfoResultHandler(
                channelID,
                callback
            ),
            onException = ThrowableErrorCallback2(callback)
        )
        // onRequest is called after executeRequest has been issued, not before.
        callback.onRequest()

        MethodTrace.exit(95860)
    }

    class NvrCheckedCallback(
        private val baseCallback: DevResponseCallback?,
        private val setting: DeviceForSetting,
        private val scope: CoroutineScope?,
        private val devID: String,
        private val channelID: Int,
        private val subType: Int,
        private val type: Int
    ) : DevResponseCallback {

        override fun onLoading() {
            baseCallback?.onLoading()
        }

        override fun onResponse(response: DevResponse) {
            // After a successful write on an NVR, a follow-up hardware smart-detection request is
            // launched using the first entry of the smart-detection map. That request's result is
            // not waited on before reporting success.
            if (response.error == 0 && setting.isNVR && scope != null) {
                SettingManagerContext.instance.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelID,
                    subType,
                    SettingManagerContext.instance.getSmartDetectionMap()?.values?.first().let { bean ->
                        buildDetectionSet(SmartDet(if (bean?.enabled == true) "on" else "off"), arrayListOf(0), false, devID, channelID, subType)
                    },
                    callback = null
                )
            }
            baseCallback?.onResponse(response)
        }
    }



    override fun setPlanSettings(
        planEnableBean: PlanBean,
        devId: String, channelID: Int, subChannelID: Int,
        loadCallback: DevResponseCallback) {
        MethodTrace.begin(95826)
        (planEnableBean.planBean2URLString()).also { planStr ->
            val ele = DeviceAlarmPlanBean(if (planEnableBean.isPlanEnable()) "on" else "off", planStr)
            val planMap = HashMap<String, DeviceAlarmPlanBean>()
            planMap.put(
                TPDeviceInfoStorageContext.getChannelSensorName(
                    devId,
                    subChannelID,
                    channelID,
                    true,
                    "chn1_msg_alarm_plan"
                ), ele
            )
            val planSetBean = DeviceAlarmPlanSet(planMap)
            SettingManagerContext.launchLoad(devId, subChannelID, channelID, planSetBean, true, loadCallback)
        }
        MethodTrace.end(95826)
    }

    override fun setIntSettingsShort(
        coroutineScope: CoroutineScope, devId: String,
        channelID: Int, subChannelID: Int,
        loadCallback: DevResponseCallback) {
        MethodTrace.begin(95754)
        DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, subChannelID).run {
            if (isNVR) {
                // NVR channel status goes through a fresh MainScope, not the caller's
                // coroutineScope, so cancelling the caller does not stop this load. onLoading is
                // also not called here, unlike the other branch.
                loadChannelStatuses(MainScope(), devId, listOf(channelID), subChannelID, loadCallback)
            } else {
                // onLoading is reported before the coroutine starts, so the callback sees loading
                // before any result.
                loadCallback.onLoading()
                coroutineScope.launch(Dispatchers.IO, block = { pushInfos(devId, channelID, subChannelID, this@run, loadCallback) })
            }
        }
        MethodTrace.end(95754)
    }

    override fun setIntBoolSwitch(devId: String, channelID: Int, subChannelID: Int, bool: Boolean, loadCallback: DevResponseCallback) {
        MethodTrace.begin(95785)
        // The switch is sent as "on" or "off"; NvrMdStorageCallback also receives the raw bool
        // together with the ids.
        CommonEnableBean(if (bool) "on" else "off").also { enableBean ->
            val msgAlarmEnableMap = HashMap<String, CommonEnableBean>()
            DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, subChannelID).also {
                // An NVR with channelID -1 means the whole recorder, so the device-wide key is
                // used instead of a per-channel sensor key.
                if (it.isNVR && channelID == -1) {
                    msgAlarmEnableMap.put("device_msg_push_info", enableBean)
                } else {
                    msgAlarmEnableMap.put(
                        TPDeviceInfoStorageContext.getChannelSensorName(
                            devId,
                            channelID,
                            subChannelID,
                            false,
                            "chn1_msg_push_info"
                        ), enableBean
                    )
                }
            }
            val msgPushEnableSet = MsgPushEnableSet(msgAlarmEnableMap)
            SettingManagerContext.launchLoad(devId, channelID, subChannelID, msgPushEnableSet, false,
                NvrMdStorageCallback(loadCallback,bool,
                    devId,channelID,subChannelID)
            )
        }
        MethodTrace.end(95785)
    }

    override fun setDetectionsEnabled(
        coroutineScope: CoroutineScope, devId: String, channelID: Int, subChannelID: Int,
        eventTypeList: ArrayList<Int>, checked: Boolean, callback: (Int) -> Unit) {
        MethodTrace.begin(95833)
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, subChannelID)
        val smartDetectionSet = buildDetectionSet(SmartDet("on"), eventTypeList, true, devId, channelID, subChannelID)
        coroutineScope.launch(block = { BatchDetectionOnSuspend(devId, channelID, subChannelID, smartDetectionSet, deviceSetting, callback) },
            context = Dispatchers.IO)
        MethodTrace.end(95833)
    }

    override fun requestDeviceString(coroutineScope: CoroutineScope, devID: String, channelID: Int, subID: Int, callback: ResultCallback<String>) {
        MethodTrace.begin(95901)
        // onRequest is reported before the coroutine is launched, so the caller sees the request
        // start first.
        callback.onRequest()
        coroutineScope.launch(block = { currentMutexGetCoroutine(devID, channelID, subID, callback) }, context = Dispatchers.IO)
        MethodTrace.end(95901)
    }

    // Maps between the two event code sets; -1 when there is no counterpart.
    fun convertEventCode(eventCode: Int): Int {
        return when (eventCode) {
            3 -> 19
            10 -> 10
            18 -> 20
            30 -> 39
            24 -> 21
            26 -> 30
            25 -> 36
            28 -> 44
            27 -> 26
            else -> -1
        }
    }

    override fun setBoolSettings(coroutineScope: CoroutineScope, devId: String, channelID: Int, subChannelID: Int, isUnlockAll: Boolean) {
        MethodTrace.begin(95793)
        coroutineScope.launch(block = { unlockPtzCoroutine(isUnlockAll, channelID, devId, subChannelID) },
            context = Dispatchers.IO)
        MethodTrace.end(95793)
    }

    override fun setPlan(planEnableBean: PlanBean, devId: String, channelID: Int, subChannelID: Int, loadCallback: DevResponseCallback) {
        MethodTrace.begin(95825)
        val pushPlanMap = HashMap<String, MsgPushPlanBean>()
        val ele = MsgPushPlanBean(
            (if (planEnableBean.isPlanEnable()) "on" else "off"),
            planEnableBean.planBean2URLString()
        )
        DeviceSettingManagerImpl.getDeviceSettingByName(devId, subChannelID, channelID).also { deviceSetting ->
            if (deviceSetting.isNVR && subChannelID == -1) {
                pushPlanMap.put("device_msg_push_plan", ele)
            } else {
                pushPlanMap.put(
                    TPDeviceInfoStorageContext.getChannelSensorName(
                        devId,
                        subChannelID,
                        channelID,
                        false,
                        "chn1_msg_push_plan"
                    ), ele
                )
            }
            val planSetBean = MsgPushPlan(pushPlanMap)
            SettingManagerContext.launchLoad(devId, subChannelID, channelID, planSetBean, false, DevResponseForwarder(loadCallback,subChannelID, deviceSetting,planEnableBean))
        }
        MethodTrace.end(95825)
    }

    override fun setIntListWithCallback(
        devId: String, channelID: Int, subChannelID: Int,
        eventTypeList: ArrayList<Int>, callback: ResponseCallback<String>) {
        MethodTrace.begin(95854)
        RequestExecutor.executeSingleRequest(
            request = { CloudPushEventTypeRequest(eventTypeList, devId, channelID, subChannelID)() },
            onSuccess = PairResultCallback2(callback),
            onException = { ErrorToThrowableCallback(callback).invoke(it) }
        )
        // onRequest is reported after the request has been launched, so a fast result could reach
        // the callback before it.
        callback.onRequest()
        MethodTrace.end(95854)
    }

    override fun loadDetectionMutexConfig(devID: String, channelID: Int, subID: Int) {
        MethodTrace.begin(95900)
        val settingManager = SettingManagerContext
        // The cache is filled only from a successful, non-empty reply. An error code, unparsable
        // data or an empty list leaves it null, so the next call sends the request again.
        if (settingManager.getMutexConfigDetails() == null) {
            // sendDevRequest returns the response directly, so this call waits for the device
            // before returning.
            val response = settingManager.sendDevRequestDefaults(devID, channelID, subID, DetectionMutexConfigGet(), true)
            if (response.error == 0) {
                val mutex = TPGson.fromJson(response.data, DetectionMutexConfigResp::class.java)?.let {
                    val config = it.detectionMutex
                    config?.transTo()
                }
                // A null or empty result is not stored, so an empty list never counts as a loaded
                // config.
                if (mutex != null && mutex.isNotEmpty()) {
                    settingManager.setMutexConfigDetails(ArrayList(mutex))
                }
            }
        }
        MethodTrace.end(95900)
    }

    fun isLightAlarmEnabled(bean: SmartNotifyListBean?): Boolean {
        MethodTrace.begin(95891)
        var enabled = false
        // Only the exact string "on" counts as enabled. A null bean, a null field or any other
        // value gives false.
        if (bean?.lightAlarmEnabled != null) {
            enabled = bean.lightAlarmEnabled == "on"
        }
        MethodTrace.end(95891)
        return enabled
    }

    override fun getRegions(): ArrayList<RegionInfo> {
        MethodTrace.begin(95801)
        // A null list gives a new empty ArrayList, so anything added to it is not kept in
        // SettingManagerContext.
        val res = SettingManagerContext.regionInfosList ?: ArrayList()
        MethodTrace.end(95801)
        return res
    }

    override fun requestAlarmState(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, subID: Int, callback: ((Int) -> Unit)?) {
        MethodTrace.begin(95882)
        coroutineScope.launch(block = { getAlarmInfoTask(deviceID, channelID, subID, callback) },
            context = Dispatchers.IO)
        MethodTrace.end(95882)
    }

    // Inverse of convertEventCode.
    fun toDeviceEventCode(eventCode: Int): Int {
        return when (eventCode) {
            10 -> 10
            19 -> 3
            20 -> 18
            39 -> 30
            21 -> 24
            26 -> 27
            30 -> 26
            36 -> 25
            44 -> 28
            else -> -1
        }
    }

    override fun getPirDetectionCombo(devID: String, channelID: Int, subID: Int): DevResponse {
        MethodTrace.begin(95865)
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, subID)
        // pir_det and pir_notif_list are always requested. The plan and audio keys are added only
        // when the capabilities allow them, so the combo reply may lack those entries.
        val keys = arrayListOf(
            TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, subID, false, "pir_det"),
            TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, subID, false, "pir_notif_list")
        )
        SettingManagerContext.let {
            val infraredCapa = it.infraredDetectionCapability
            if (infraredCapa != null && infraredCapa.isSupportMsgPushPlan) {
                keys.add(
                    TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, subID, false, "msg_push_plan")
                )
            }
            // The audio capability is queried even when personalized audio is not supported.
            val supportPersonalizedAudio = deviceSetting.isSupportPersonalizedAudio()
            // The audio capability lookup runs before the support check. An unsupported device
            // still fetches it, and the result is then ignored.
            val audioTypeCapa = it.getAlarmAudioTypeCapability(channelID)
            if (supportPersonalizedAudio && audioTypeCapa != null && audioTypeCapa.IsSupportEventSeparateAudioAlarm()) {
                keys.add(
                    TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, subID, false, "sound_alarm_info")
                )
            }
            val text = PirDetectionGetCombo(mapOf("name" to keys))
            val comboRes = it.sendDevRequestDefaults(devID, channelID, subID, text, true)
            // The trace is closed inside let because the return leaves the function from here.
            MethodTrace.end(95865)
            return comboRes
        }
    }

    override fun reqSetFaceStrategy(coroutineScope: CoroutineScope, devId: String, channelID: Int, subChannelID: Int, enabled: Boolean, callback: (Int) -> Unit) {
        MethodTrace.begin(95828)
        FaceStrategyMsgPushSet(FaceStrategyMsgPushInfo(CommonEnableBean((if (enabled) "on" else "off"))))
            .run {
                coroutineScope.launch(block = { FaceStrategyPushSetCoroutine(devId, channelID, subChannelID, this@run, callback) },
                    context = Dispatchers.IO)
            }
        MethodTrace.end(95828)
    }

    fun isMsgPushEnabled(bean: SmartNotifyListBean?): Boolean {
        MethodTrace.begin(95889)
        var enabled = false
        // Same rule as isLightAlarmEnabled: only "on" is true, and null gives false.
        if (bean?.msgPushEnabled != null) {
            enabled = bean.msgPushEnabled == "on"
        }
        MethodTrace.end(95889)
        return enabled
    }

    override fun setPlanString(bean: PlanBean, devId: String, channelID: Int, subChannelID: Int, callback: DevResponseCallback, extra: String) {
        MethodTrace.begin(95834)
        val key = TPDeviceInfoStorageContext.getChannelSensorName(devId, channelID, subChannelID, false, "msg_push_plan")
        val planStr = bean.planBean2URLString()
        // Only the enable flag and the plan string are set. Every other field of PirDetectionBean
        // is left null.
        val pirBean = PirDetectionBean((if (bean.isPlanEnable()) "on" else "off"), null, null, null, null, null, null, null, null, null, null, planStr)
        PirDetectionMsgPlanSet(mapOf(key to pirBean)).run {
            SettingManagerContext.launchLoad(devId, channelID, subChannelID, this, true,
                PlanSaveResponseListener(callback,bean), extra
            )
        }
        MethodTrace.end(95834)
    }

    override fun loadPirDetectionPlan(deviceID: String, channelID: Int, subID: Int, callback: DevResponseCallback, extra: String) {
        MethodTrace.begin(95864)
        callback.onLoading()
        // This uses a new scope not tied to any caller, so the load cannot be cancelled from
        // outside. onLoading is reported first.
        CoroutineScope(Dispatchers.IO).launch { infraredInfoComboCoroutine(deviceID, channelID, subID, callback) }
        MethodTrace.end(95864)
    }

    fun getLimitConfigDescription(config: CloudMsgPushLimitConfig?): String {
        MethodTrace.begin(95798)
        if (config != null) {
            val strategy = config.strategy
            // Only strategy 1 gives the minute text built from duration. For example, duration 5
            // fills common_time_minute with 5. A null config, a null strategy or any other value
            // falls back to the default string.
            if (strategy != null && strategy == 1) {
                val desc = BaseApplication.BASEINSTANCE.getString(StringRes.common_time_minute, config.duration)
                MethodTrace.end(95798)
                return desc
            }
        }
        val desc = BaseApplication.BASEINSTANCE.getString(StringRes.channel_name_default)
        MethodTrace.end(95798)
        return desc
    }

    override fun getStringSetting(uiScope: CoroutineScope, serverName: String, channelID: Int, pvgCallback: ResponseCallback<String>) =
        getStringSettingCb(uiScope, serverName, channelID, pvgCallback)

    /** The channel's cloud unpushed-event list of one notification type (cmdId: 1 or 2). */
    override fun getIntStateCallback(uiScope: CoroutineScope, methodName: String, channelID: Int, cmdId: Int, callback: ResponseCallback<String>) =
        reqGetCloudPushEventList(uiScope, methodName, channelID, cmdId, object : ResultCallback<String> {
            override fun onRequest() = callback.onRequest()
            override fun callback(code: Int, data: String?, error: String?) = callback.callback(code, data ?: "", error ?: "")
        })

    override fun devReqSetDetectionSwitch(uiScope: CoroutineScope, serverName: String, channelID: Int, id: Int, type: Int,
                                          boolSwitch: Boolean, subSwitch: Boolean, callback: DevResponseCallback) =
        setSmartDetectionEnabled(uiScope, serverName, channelID, id, type, boolSwitch, subSwitch, callback)

    /** Turns the PIR detection's LED on or off (the PIR screens' LED toggle). */
    override fun setBoolSwitchEx(uiScope: CoroutineScope, serverName: String, channelID: Int, id: Int, enabled: Boolean, gotoCallback: DevResponseCallback) {
        val sensorName = TPDeviceInfoStorageContext.getChannelSensorName(serverName, channelID, id, false, "pir_det")
        val pirDetectionSet = PirDetectionSet(mapOf(sensorName to PirDetectionBean(pirLed = if (enabled) "on" else "off")))
        SettingManagerContext.launchDevRequestDefaults(uiScope, serverName, channelID, id, pirDetectionSet, false, callback = gotoCallback)
    }

    override fun getStringSettingCb(coroutineScope: CoroutineScope, devId: String, channelID: Int, callback: ResponseCallback<String>) {
        MethodTrace.begin(95768)
        // onRequest is reported before the coroutine starts.
        callback.onRequest()
        coroutineScope.launch(block = { GetMsgPushOnOffCoroutine(devId, channelID, callback) },
            context = Dispatchers.IO)
        MethodTrace.end(95768)
    }

// Settings object: builds the smart-detection request for a device channel and then
// sorts the returned notify and sound-alarm lists into per-detection-type entries.

    /**
     * 请求报警检测通知
     */
    override fun getSmartDetectionNotify(deviceId: String, channelId: Int, listId: Int): DevResponse {
        MethodTrace.begin(95886)
        val smartDetectionGet = SmartDetectionGet()
        val manager = SettingManagerContext
        val linkageCapability = manager.getLinkageCapability(channelId)
        linkageCapability?.let {
            // Looked up only when the channel reports a linkage capability; with none, no
            // detection section is set and the request still goes out with an empty
            // SmartDetectionGet.
            val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(deviceId, channelId, listId)
            val deviceInfoStorageContext = TPDeviceInfoStorageContext
            val notifyListSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "notify_list")
            val soundAlarmInfoSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "sound_alarm_info")
            //事件独立配置：支持个性化报警音且支持事件独立报警音时才会生效
            val isEventConfigSupported = deviceForSetting.isSupportPersonalizedAudio() && (manager.getAlarmAudioTypeCapability(channelId)?.IsSupportEventSeparateAudioAlarm() ?: false)
            // Base sensor list shared by every detection type except motion, tamper and PIR; it
            // always holds the notify_list key and gains sound_alarm_info only when per-event
            // audio is supported, so those types request one or two sensors.
            val soundAlarmInfoList = arrayListOf(notifyListSensor)
            if (isEventConfigSupported) {
                soundAlarmInfoList.add(soundAlarmInfoSensor)
            }

            //运动检测/遮挡检测/人体检测：具备声/灯任意一种即可
            if (linkageCapability.isSupportMdSoundAlarm() || linkageCapability.isSupportMdLightAlarm()) {
                // Motion, tamper and PIR use their own notify sensor names instead of notify_list,
                // so each gets a fresh list rather than sharing soundAlarmInfoList; the parse step
                // must look up the same names.
                val motionNotifyListSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "motion_notif_list")
                val motionNotifyInfoList = java.util.ArrayList<String>()
                motionNotifyInfoList.add(motionNotifyListSensor)
                if (isEventConfigSupported) {
                    motionNotifyInfoList.add(soundAlarmInfoSensor)
                }
                smartDetectionGet.motionDetection = CommonGetBean(motionNotifyInfoList)
            }
            if (linkageCapability.isSupportOdSoundAlarm() || linkageCapability.isSupportOdLightAlarm()) {
                val tamperNotifyListSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "tamper_notif_list")
                val tamperNotifyInfoList = java.util.ArrayList<String>()
                tamperNotifyInfoList.add(tamperNotifyListSensor)
                if (isEventConfigSupported) {
                    tamperNotifyInfoList.add(soundAlarmInfoSensor)
                }
                smartDetectionGet.tamperDetection = CommonGetBean(tamperNotifyInfoList)
            }
            if (linkageCapability.isSupportPirDetLightAlarm() || linkageCapability.isSupportPirDetSoundAlarm()) {
                val pirNotifyListSensor = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "pir_notif_list")
                val pirNotifyInfoList = java.util.ArrayList<String>()
                pirNotifyInfoList.add(pirNotifyListSensor)
                if (isEventConfigSupported) {
                    pirNotifyInfoList.add(soundAlarmInfoSensor)
                }
                smartDetectionGet.pirDetection = CommonGetBean(pirNotifyInfoList)
            }
            //入侵检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportIdSoundAlarm() || linkageCapability.isSupportIdLightAlarm()) {
                // The same soundAlarmInfoList instance is handed to every type below; adding to it
                // after this point would change the request for all of them.
                smartDetectionGet.intrusionDetection = CommonGetBean(soundAlarmInfoList)
            }
            //人形检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportPpdSoundAlarm() || linkageCapability.isSupportPpdLightAlarm()) {
                smartDetectionGet.peopleDetection = CommonGetBean(soundAlarmInfoList)
            }
            //越线检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportLcdSoundAlarm() || linkageCapability.isSupportLcdLightAlarm()) {
                smartDetectionGet.linecrossingDetection = CommonGetBean(soundAlarmInfoList)
            }
            //区域进入检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportErSoundAlarm() || linkageCapability.isSupportErLightAlarm()) {
                smartDetectionGet.regionentranceDetection = CommonGetBean(soundAlarmInfoList)
            }
            //区域离开检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportLrSoundAlarm() || linkageCapability.isSupportLrLightAlarm()) {
                smartDetectionGet.regionexitingDetection = CommonGetBean(soundAlarmInfoList)
            }
            //徘徊检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportWdSoundAlarm() || linkageCapability.isSupportWdLightAlarm()) {
                smartDetectionGet.loiteringDetection = CommonGetBean(soundAlarmInfoList)
            }
            //多人聚集检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportPgSoundAlarm() || linkageCapability.isSupportPgLightAlarm()) {
                smartDetectionGet.gatheringDetection = CommonGetBean(soundAlarmInfoList)
            }
            //快速移动检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportFmSoundAlarm() || linkageCapability.isSupportFmLightAlarm()) {
                smartDetectionGet.fastmovingDetection = CommonGetBean(soundAlarmInfoList)
            }
            //车辆停放检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportPdSoundAlarm() || linkageCapability.isSupportPdLightAlarm()) {
                smartDetectionGet.parkingDetection = CommonGetBean(soundAlarmInfoList)
            }
            //遗留物检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportTlSoundAlarm() || linkageCapability.isSupportTlLightAlarm()) {
                smartDetectionGet.unattendedbaggageDetection = CommonGetBean(soundAlarmInfoList)
            }
            //物品取走检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportTtSoundAlarm() || linkageCapability.isSupportTtLightAlarm()) {
                smartDetectionGet.objectremoveDetection = CommonGetBean(soundAlarmInfoList)
            }
            //物品遗留取走检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportTltSoundAlarm() || linkageCapability.isSupportTltLightAlarm()) {
                smartDetectionGet.abandonandtakenDetection = CommonGetBean(soundAlarmInfoList)
            }
            //虚焦，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportWfdSoundAlarm() || linkageCapability.isSupportWfdLightAlarm()) {
                smartDetectionGet.defocusDetection = CommonGetBean(soundAlarmInfoList)
            }
            //场景变化，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportScSoundAlarm() || linkageCapability.isSupportScLightAlarm()) {
                smartDetectionGet.scenechangeDetection = CommonGetBean(soundAlarmInfoList)
            }
            //音频异常，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportAeSoundAlarm() || linkageCapability.isSupportAeLightAlarm()) {
                smartDetectionGet.audioexceptionDetection = CommonGetBean(soundAlarmInfoList)
            }
            //人脸检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportFdSoundAlarm() || linkageCapability.isSupportFdLightAlarm()) {
                smartDetectionGet.faceDetection = CommonGetBean(soundAlarmInfoList)
            }
            //车辆检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportCdSoundAlarm() || linkageCapability.isSupportCdLightAlarm()) {
                smartDetectionGet.vehicleDetection = CommonGetBean(soundAlarmInfoList)
            }
            //哭声检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportCryDetSoundAlarm() || linkageCapability.isSupportCryDetLightAlarm()) {
                smartDetectionGet.cryDetection = CommonGetBean(soundAlarmInfoList)
            }
            //坠物检测，支持声/灯任意一个报警方式，则进行查询联动和通知信息
            if (linkageCapability.isSupportFodSoundAlarm() || linkageCapability.isSupportFodLightAlarm()) {
                smartDetectionGet.fallingObjectDetection = CommonGetBean(soundAlarmInfoList)
            }

            // 摔倒识别, 电瓶车识别
            if (linkageCapability.isSupportEdSoundAlarm() || linkageCapability.isSupportEdLightAlarm()) {
                smartDetectionGet.ebikeDetection = CommonGetBean(soundAlarmInfoList)
            }
            if (linkageCapability.isSupportFrSoundAlarm() || linkageCapability.isSupportFrLightAlarm()) {
                smartDetectionGet.fallRecognition = CommonGetBean(soundAlarmInfoList)
            }
        }

        val deviceInfoStorageContext = TPDeviceInfoStorageContext
        // Sent even when linkageCapability is null; the stored-settings update below runs only on
        // a non-negative error code.
        val devResponse = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, listId, smartDetectionGet, false)

        //更新存储中智能侦测的相关告警配置
        if (devResponse.error >= 0) {
            // The parsed bean may be null, and each detection section is optional, so every block
            // is guarded with ?.let and a missing section leaves its stored entry untouched.
            val backupBean = TPGson.fromJson(devResponse.data, DetectionCommInfos::class.java)
            // Shared key for the types that use notify_list; motion, tamper and PIR shadow it with
            // their own sensor name inside their blocks.
            val notifyListSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "notify_list")
            // sound_alarm_info is looked up under the same key for all types, including motion,
            // tamper and PIR, matching how the request added it.
            val soundAlarmInfoSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "sound_alarm_info")
            backupBean?.motionDetection?.let { motionDetection ->
                val notifyListSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "motion_notif_list")
                // Each sensor value is re-serialized with Gson and parsed into a typed bean; when
                // the sensor is absent from the section the lookup gives null and the parsed bean
                // may be null, which saveNotifyAndSoundAlarm then receives.
                val notifyListBean = TPGson.fromJson(Gson().toJson(motionDetection[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(motionDetection[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                // The last argument identifies the detection type in storage: motion 0, tamper 1,
                // intrusion 2 up to vehicle 18, cry 19, PIR 20, ebike 24, falling object 25, fall
                // recognition 32. Numbers are not contiguous, so a new type needs its own distinct
                // value rather than the next in order.
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 0)
            }
            backupBean?.tamperDetection?.let {
                // Tamper reads its notify list from tamper_notif_list, the name used when the
                // request was built, not from notify_list.
                val notifyListSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "tamper_notif_list")
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 1)
            }
            backupBean?.pirDetection?.let {
                // PIR uses pir_notif_list for the same reason and is stored under type 20, not
                // next to tamper.
                val notifyListSensorKey = deviceInfoStorageContext.getChannelSensorName(deviceId, channelId, listId, false, "pir_notif_list")
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 20)
            }
            backupBean?.intrusionDetection?.let {
                // From here on every type reads notify_list, matching the shared
                // soundAlarmInfoList used in the request.
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 2)
            }
            backupBean?.peopleDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 3)
            }
            backupBean?.lineCrossingDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 4)
            }
            backupBean?.regionentranceDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 5)
            }
            backupBean?.regionexitingDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 6)
            }
            backupBean?.loiteringDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 7)
            }
            backupBean?.gatheringDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 8)
            }
            backupBean?.fastmovingDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 9)
            }
            backupBean?.parkingDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 10)
            }
            backupBean?.unattendedbaggageDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 11)
            }
            backupBean?.objectremoveDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 12)
            }
            backupBean?.abandonandtakenDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 13)
            }
            backupBean?.defocusDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 14)
            }
            backupBean?.scenechangeDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 15)
            }
            backupBean?.audioexceptionDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 16)
            }
            backupBean?.faceDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 17)
            }
            backupBean?.vehicleDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 18)
            }
            backupBean?.ebikeDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                // Ebike is stored as 24 while cry below is 19; block order here does not follow
                // the numeric order of the type ids.
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 24)
            }
            backupBean?.cryDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 19)
            }
            backupBean?.fallingobjectDetection?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 25)
            }
            // Fall recognition is stored as type 32.
            backupBean?.fallRecognition?.let {
                val notifyListBean = TPGson.fromJson(Gson().toJson(it[notifyListSensorKey]), SmartNotifyListBean::class.java)
                val soundAlarmInfo = TPGson.fromJson(Gson().toJson(it[soundAlarmInfoSensorKey]), SoundAlarmInfo::class.java)
                saveNotifyAndSoundAlarm(notifyListBean, soundAlarmInfo, deviceId, channelId, listId, 32)
            }
        }
        // Paired with the begin call at the top using the same id; any early return added above
        // would have to end the trace as well.
        MethodTrace.end(95886)
        return devResponse
    }


    /**
     * Returns false when the bean or its flag is null; only the exact string "on" counts as
     * enabled.
     */
    fun isRbLightAlarmEnabled(chn1SmartNotifyListBean: SmartNotifyListBean?): Boolean {
        MethodTrace.enter(95892)
        var isEnabled = false
        if (chn1SmartNotifyListBean != null && chn1SmartNotifyListBean.rbLightAlarmEnabled != null) {
            isEnabled = chn1SmartNotifyListBean.rbLightAlarmEnabled == "on"
        }
        MethodTrace.exit(95892)
        return isEnabled
    }

    override fun isDetectionSupportPeopleEnhance(channelId: Int, detectionType: Int, isChannelSetting: Boolean): Boolean {
        MethodTrace.enter(95775)
        var type = detectionType
        // Without a channel setting, the detection type is mapped to its bit in the capability mask
        if (!isChannelSetting) {
            when (detectionType) {
                0 -> type = 1
                2 -> type = 4
                20 -> type = 64
                34 -> type = 128
                4 -> type = 2
                5 -> type = 8
                6 -> type = 16
                else -> type = 0
            }
        }
        val aiCapability: AICapability? = SettingManagerContext.getAICapability(channelId)
        // The mask test needs type to be non-zero; an unmapped detection type becomes 0, so it
        // always reports unsupported, as does a channel with no AI capability.
        val isSupported = aiCapability != null && aiCapability.mPeopleEnhanceVersion and type > 0
        MethodTrace.exit(95775)
        return isSupported
    }

    fun loadArmingSchedule(deviceId: String, channelId: Int, subChannel: Int): DevResponse {
        MethodTrace.enter(95896)
        val requestList = ArrayList<String>()
        val setting: DeviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(deviceId, channelId, subChannel)
        val soundKey = TPDeviceInfoStorageContext.getChannelSensorName(setting.cloudDeviceID, channelId, subChannel, false, "arming_schedule_sound")
        val lightKey = TPDeviceInfoStorageContext.getChannelSensorName(setting.cloudDeviceID, channelId, subChannel, false, "arming_schedule_light")
        val rbLightKey = TPDeviceInfoStorageContext.getChannelSensorName(setting.cloudDeviceID, channelId, subChannel, false, "arming_schedule_rb_light")
        // Only the schedules that the device reports as separately supported are requested; if
        // none are, the request carries an empty name list.
        if (setting.isSupportSeparateSoundAlarm()) {
            requestList.add(soundKey)
        }
        if (setting.isSupportSeparateLightAlarm()) {
            requestList.add(lightKey)
        }
        if (setting.isSupportSeparateRBLightAlarm()) {
            requestList.add(rbLightKey)
        }
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            subChannel,
            MsgAlarmPlanGet(CommonGetBean(requestList)),
            false
        )
        // Any non-negative error code is treated as success here, while loadMsgAlarmInfo accepts
        // only exactly 0.
        if (devResponse.error >= 0) {
            val responseBean = TPGson.fromJson(devResponse.data, MsgAlarmPlanSet::class.java)
            val soundSchedule: CommonSchedule? = responseBean?.msgAlarmPlan?.get(soundKey)
            val lightSchedule: CommonSchedule? = responseBean?.msgAlarmPlan?.get(lightKey)
            val rbLightSchedule: CommonSchedule? = responseBean?.msgAlarmPlan?.get(rbLightKey)
            // Each found schedule clears the shared record plan list and replaces it, so when
            // several schedules come back the last one wins, in the order sound, light, then rb
            // light.
            if (soundSchedule != null) {
                val recordPlans: ArrayList<RecordPlanBean>? = SettingManagerContext.getRecordPlans()
                recordPlans?.clear()
                SettingManagerContext.setRecordPlans(SettingUtil.scheduleToRecordPlans(soundSchedule))
            }
            if (lightSchedule != null) {
                val recordPlans: ArrayList<RecordPlanBean>? = SettingManagerContext.getRecordPlans()
                recordPlans?.clear()
                SettingManagerContext.setRecordPlans(SettingUtil.scheduleToRecordPlans(lightSchedule))
            }
            if (rbLightSchedule != null) {
                val recordPlans: ArrayList<RecordPlanBean>? = SettingManagerContext.getRecordPlans()
                recordPlans?.clear()
                SettingManagerContext.setRecordPlans(SettingUtil.scheduleToRecordPlans(rbLightSchedule))
            }
        }
        MethodTrace.exit(95896)
        return devResponse
    }

    fun getImageSceneKey(channelId: Int, sceneMode: Int): String {
        MethodTrace.enter(95923)
        // Scene modes 0 to 4 map to fixed key prefixes; the sensitivity suffix comes from the lamp
        // info for the same channel.
        val modePrefix = when (sceneMode) {
            0 -> "common"
            1 -> "shedday"
            2 -> "shednight"
            3 -> "autoday"
            4 -> "autonight"
            else -> ""
        }

        val lightInfoBean = LampSettingHelper.getLampInfoBean(channelId)
        val sensitivitySuffix = lightInfoBean.getImageScene(sceneMode)
        // The "normal" sensitivity adds no suffix, so mode 1 at normal gives "shedday" and mode 1
        // at "high" gives "shedday_high"; an unknown scene mode leaves the prefix empty.
        val suffix = if (sensitivitySuffix != "normal") "_$sensitivitySuffix" else ""
        MethodTrace.exit(95923)
        return "$modePrefix$suffix"
    }

    override fun setStringSwitchBool(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listElementId: Int,
        detectionType: Int,
        isEnabled: Boolean,
        color: String,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95780)
        val setting: DeviceForCover = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, listElementId)
        val enableStatus = if (isEnabled) "on" else "off"

        // NVR devices get a smart detection set built for the single given detection type, while
        // other devices get a marker set keyed by the "box_display" sensor name.
        val requestBean: Method = if (setting.isNVR) {
            val smartDet = SmartDet(
                null, null, null, null, null, null, null, null, null,
                null, null, null, enableStatus, color
            )
            buildDetectionSet(
                smartDet,
                arrayListOf(detectionType),
                false,
                devID,
                channelId,
                listElementId
            )
        } else {
            val markers = Markers(enableStatus, color)
            val userInfoMap = HashMap<String, Markers>()
            val devName = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, listElementId, false, "box_display")
            userInfoMap[devName] = markers
            // 18 is the vehicle detection type
            if (detectionType == 18) {
                CarMarkersSet(userInfoMap)
            } else {
                HumanoidMarkersSet(userInfoMap)
            }
        }

        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            listElementId,
            requestBean,
            callback = ForwardingResponseCallback(loadCallback)
        )
        MethodTrace.exit(95780)
    }

    override fun setMultiBoolInt(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subChannel: Int,
        peopleEnhance: Boolean,
        vehicleEnhance: Boolean,
        nonVehicleEnhance: Boolean,
        detectionType: Int,
        sensitivity: Int?,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95835)
        val setting: DeviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, subChannel)

        when (detectionType) {
            1 -> {
                val isPersonEnhanceSupported = isDetectionSupportPeopleEnhance(channelId, detectionType, true)
                val isDetectionSupportVehicleEnhance = isDetectionSupportVehicleEnhance(channelId, detectionType, true)
                val isNonVehicleEnhanceSupported = isDetectionSupportNonvehicleEnhance(channelId, detectionType, true)
                // Unsupported enhancements are left out of the request
                val enhanceStatus = { isSupported: Boolean, isOn: Boolean ->
                    if (isSupported) {
                        if (isOn) "on" else "off"
                    } else {
                        null
                    }
                }

                val smartDet = SmartDet(
                    null,
                    null,
                    null,
                    null,
                    enhanceStatus(isPersonEnhanceSupported, peopleEnhance),
                    enhanceStatus(isDetectionSupportVehicleEnhance, vehicleEnhance),
                    enhanceStatus(isNonVehicleEnhanceSupported, nonVehicleEnhance)
                )

                val userInfoMap = HashMap<String, SmartDet>()
                // The channel flag passed here is the inverse of isNVR, and the same flag is
                // passed to the request launcher below.
                val devName = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subChannel, !setting.isNVR, "motion_det")
                userInfoMap.put(devName, smartDet)
                val requestBean = SmartDetectionSet(userInfoMap)
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    requestBean,
                    !setting.isNVR,
                    callback = NvrAwareResponseListener(loadCallback, setting, scope, devID, channelId, subChannel)
                )
            }
            2 -> {
                // Argument order here is subChannel before channelId, which is the reverse of the
                // other calls in this method.
                saveLineCrossRegions(
                    scope,
                    devID,
                    subChannel,
                    channelId,
                    peopleEnhance,
                    vehicleEnhance,
                    nonVehicleEnhance,
                    sensitivity,
                    loadCallback
                )
            }
            4 -> {
                // Types 4, 8 and 16 fill the first, second and third region slot of
                // SmartDetRegionAdd, in that order.
                val requestBean = SmartDetRegionAdd(
                    buildRegionInfoMap(
                        devID,
                        channelId,
                        subChannel,
                        peopleEnhance,
                        vehicleEnhance,
                        nonVehicleEnhance,
                        detectionType,
                        sensorId = null,
                        setId = sensitivity
                    )
                )
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    requestBean,
                    !setting.isNVR,
                    callback = loadCallback
                )
            }
            8 -> {
                val requestBean = SmartDetRegionAdd(
                    null,
                    null,
                    buildRegionInfoMap(
                        devID,
                        channelId,
                        subChannel,
                        peopleEnhance,
                        vehicleEnhance,
                        nonVehicleEnhance,
                        detectionType,
                        sensorId = null,
                        setId = sensitivity
                    )
                )
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    requestBean,
                    true,
                    callback = loadCallback
                )
            }
            16 -> {
                val requestBean = SmartDetRegionAdd(
                    null,
                    null,
                    null,
                    buildRegionInfoMap(
                        devID,
                        channelId,
                        subChannel,
                        peopleEnhance,
                        vehicleEnhance,
                        nonVehicleEnhance,
                        detectionType,
                        sensorId = null,
                        setId = sensitivity
                    )
                )
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    requestBean,
                    true,
                    callback = loadCallback
                )
            }
            32 -> {
                val set: TargetTrackSet = buildTargetTrackSet(
                    if (peopleEnhance) "on" else null,
                    if (!peopleEnhance) "false" else "on",
                    null,
                    null,
                    TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subChannel, true, "target_track_info")
                )
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    set,
                    true,
                    callback = loadCallback
                )
            }
        }
        MethodTrace.exit(95835)
    }

    fun loadMsgAlarmInfo(deviceId: String, channelId: Int, subChannel: Int): DevResponse {
        MethodTrace.enter(95883)
        val requestList = ArrayList<String>()
        val requestName = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, subChannel, false, "chn1_msg_alarm_info")
        requestList.add(requestName)
        val requestBean = MsgAlarmInfoGet(CommonGetBean(requestList))
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            subChannel,
            requestBean,
            false
        )
        // Unlike the schedule loaders, only an exact 0 error code is treated as success before the
        // alarm info is saved.
        if (devResponse.error == 0) {
            val responseBean = TPGson.fromJson(devResponse.data, MsgAlarmInfoSet::class.java)
            val msgAlarmInfo: MsgAlarmInfo? = responseBean?.msgAlarm?.get(requestName)
            msgAlarmInfo?.run {
                saveAlarmInfo(
                    this,
                    DeviceSettingManagerImpl.getDeviceSettingByName(deviceId, channelId, subChannel),
                    channelId
                )
            }
        }
        MethodTrace.exit(95883)
        return devResponse
    }

    fun getChannelKey(deviceId: String, channelId: Int): String {
        MethodTrace.enter(95916)
        // A negative channel id is clamped to 0 before the share info is queried.
        val result = ServiceLocator.getShareService().getShareTitle(deviceId, channelId.coerceAtLeast(0), false)
        MethodTrace.exit(95916)
        return result
    }

    override fun getRegionsList(): java.util.ArrayList<RegionInfo> {
        MethodTrace.enter(95802)
        val recordRegion = SettingManagerContext.regionInfosList
        MethodTrace.exit(95802)
        // An empty list is returned when no regions are stored, so callers never receive null.
        return recordRegion ?: ArrayList()
    }

    fun loadMsgAlarmPlan(deviceId: String, channelId: Int, subChannel: Int): DevResponse {
        MethodTrace.enter(95885)
        val requestList = ArrayList<String>()
        val requestName = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, subChannel, false, "chn1_msg_alarm_plan")
        requestList.add(requestName)
        val requestBean = MsgAlarmPlanGet(CommonGetBean(requestList))
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            subChannel,
            requestBean,
            false
        )
        if (devResponse.error >= 0) {
            val responseBean = TPGson.fromJson(devResponse.data, DeviceAlarmPlanSet::class.java)
            val alarmPlanBean: DeviceAlarmPlanBean? = responseBean?.msgAlarmPlan?.get(requestName)
            // The plan is stored only when it is non-empty; otherwise the previously stored record
            // plan bean is left as it was.
            if (alarmPlanBean?.alarmPlan?.isNotEmpty() == true) {
                val recordPlanBean = PlanBean(
                    URLDecoder.decode(alarmPlanBean.alarmPlan, "UTF-8"),
                    if (alarmPlanBean.enabled == "on") {
                        1
                    } else {
                        0
                    }
                )
                SettingManagerContext.recordPlanBean = recordPlanBean
            }
        }
        MethodTrace.exit(95885)
        return devResponse
    }

    /** The key of one detection type's entries in SettingManagerContext's detection maps: device, channel, list and type. */
    fun getDetectionKey(devId: String?, channelId: Int, listType: Int, detectionType: Int): String =
        "${devId}_${channelId}_${listType}_$detectionType"

    fun getDetectionSettingKey(deviceId: String, channelId: Int, subChannel: Int, detectionType: Int): String {
        MethodTrace.enter(95795)
        // Codes with no mapping, such as 21 to 23, 29, 30, 33 to 38 and 43 to 100, fall back to
        // UNKNOWN, and its setting key is still looked up.
        val detection = when (detectionType) {
            31 -> DetectionType.PACKAGE_DETECTION
            32 -> DetectionType.FALL_RECOGNITION
            0 -> DetectionType.MOTION_DETECTION
            1 -> DetectionType.TAMPER_DETECTION
            2 -> DetectionType.INTRUSION_DETECTION
            3 -> DetectionType.PEOPLE_DETECTION
            4 -> DetectionType.LINECROSSING_DETECTION
            5 -> DetectionType.REGIONENTRANCE_DETECTION
            6 -> DetectionType.REGIONEXITING_DETECTION
            7 -> DetectionType.LOITERING_DETECTION
            8 -> DetectionType.GATHERING_DETECTION
            9 -> DetectionType.FASTMOVING_DETECTION
            10 -> DetectionType.PARKING_DETECTION
            11 -> DetectionType.UNATTENDEDBAGGAGE_DETECTION
            12 -> DetectionType.OBJECTREMOVE_DETECTION
            13 -> DetectionType.ABANDONANDTAKEN_DETECTION
            14 -> DetectionType.DEFOCUS_DETECTION
            15 -> DetectionType.SCENECHANGE_DETECTION
            16 -> DetectionType.AUDIOEXCEPTION_DETECTION
            17 -> DetectionType.FACE_DETECTION
            18 -> DetectionType.VEHICLE_DETECTION
            19 -> DetectionType.CRY_DETECTION
            20 -> DetectionType.PIR_DETECTION
            24 -> DetectionType.EBIKE_DETECTION
            25 -> DetectionType.FALLING_OBJECT_DETECTION
            26 -> DetectionType.PEOPLE_CAPTURE
            27 -> DetectionType.PASSENGER_FLOW
            28 -> DetectionType.FACE_CAPTURE
            39 -> DetectionType.PEOPLE_RECOGNITION
            40 -> DetectionType.PET_DETECTION
            41 -> DetectionType.SOLO_LIVING_CARE
            42 -> DetectionType.DOORWAY_MONITORING
            101 -> DetectionType.STRANGER_ALARM
            102 -> DetectionType.PET_FENCE
            103 -> DetectionType.PET_FEED
            104 -> DetectionType.PET_TOILET
            105 -> DetectionType.PET_EXCLUSION
            else -> DetectionType.UNKNOWN
        }
        val result = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, subChannel, false, detection.settingKey)
        MethodTrace.exit(95795)
        return result
    }


    private const val CHN1_MSG_PUSH_INFO = "chn1_msg_push_info"

    private const val DEVICE_MSG_PUSH_INFO = "device_msg_push_info"

    override fun setLampSettings(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        appID: Int,
        sceneId: Int,
        mode: Int,
        lightModeValue: Int?,
        loadCallback: DevResponseCallback,
    ) {
        MethodTrace.methodIn(95814)
        val capability = getLampCapability(devID, channelID, appID)
        var reqBean: Any? = null
        if (capability.isSupportSmartWhiteLamp) {
            // Only modes 0, 1 and 2 map to a work mode; any other value leaves the request null.
            val workModeStr = when (mode) {
                0 -> {
                    "auto_wtl"
                }
                1 -> {
                    "auto_wtl_ae"
                }
                2 -> {
                    "manual"
                }
                else -> {
                    null
                }
            }
            if (null != workModeStr) {
                val channelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                    devID,
                    channelID,
                    appID,
                    false,
                    getImageSceneKey(channelID, sceneId),
                )
                var noPercentMode: Int? = null
                var percentMode: Int? = null
                val isManual = mode == 2
                val supportDigitalLevel = capability.isSupportSmartWtlDigitalLevel
                when {
                    // Manual mode without digital-level support sends the raw value unscaled; auto
                    // modes send neither value.
                    isManual && !supportDigitalLevel -> noPercentMode = lightModeValue
                    // Digital-level lamps take the level scaled by 20
                    isManual && supportDigitalLevel && lightModeValue != null -> percentMode = lightModeValue * 20
                }
                reqBean = ImageSet(
                    mapOf(
                        channelSensorName to ImageCommon(
                            workModeStr,
                            noPercentMode,
                            percentMode,
                        ),
                    ),
                )
            }
        } else {
            val channelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                devID,
                channelID,
                appID,
                false,
                "switch",
            )
            reqBean = ImageSwitchSet(
                mapOf(
                    channelSensorName to ImageSwitchBean(
                        null,
                        null,
                        null,
                        lightModeValue.toString(),
                    ),
                ),
            )
        }
        // An unknown lamp mode sends no request
        if (reqBean != null) {
            SettingManagerContext.launchDevRequestDefaults(
                scope,
                devID,
                channelID,
                appID,
                reqBean,
                false,
                callback = loadCallback,
            )
        }
        MethodTrace.methodOut(95814)
    }

    override fun setIntSettingsCb(
        devID: String,
        channelID: Int,
        appID: Int,
        loadCallback: DevResponseCallback,
    ) {
        MethodTrace.methodIn(95810)
        // onLoading fires synchronously before the background work starts, so the callback sees
        // loading even if the launch finishes quickly.
        loadCallback.onLoading()
        val device = DeviceSettingManagerImpl.getDeviceSettingByName(devID, appID, channelID)

        // A new IO scope is created per call and never cancelled here, so the fetch outlives
        // whatever screen started it.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            pushInfos(devID, appID, channelID, device, loadCallback)
        }
        MethodTrace.methodOut(95810)
    }

    fun fetchMsgPushEnabled(devID: String, channelID: Int, appID: Int): DevResponse {
        MethodTrace.methodIn(95759)
        val getNames: MutableList<String> = ArrayList()
        // Arguments are passed here as devID, channelID, appID, while setIntSettingsCb passes
        // devID, appID, channelID to the same call.
        val device = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, appID)
        val request: MsgPushGet
        val sensorId: String
        // A whole-NVR query (channel -1) and a charging station read the device-level push
        // section; every other case reads the per-channel sensor name derived from the chn1 key.
        if ((device.isNVR && channelID == -1) || device.isChargingStation) {
            sensorId = DEVICE_MSG_PUSH_INFO
        } else {
            sensorId = TPDeviceInfoStorageContext.getChannelSensorName(
                devID,
                channelID,
                appID,
                true,
                CHN1_MSG_PUSH_INFO,
            )
        }
        getNames.add(sensorId)
        request = MsgPushGet(CommonGetBean(getNames))
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            devID,
            channelID,
            appID,
            request,
            true,
        )
        // A negative error code leaves the stored push flag unchanged, but the raw response is
        // still returned to the caller.
        if (devResponse.error >= 0) {
            val getResponseBean =
                TPGson.fromJson<SettingInfoBean>(devResponse.data, SettingInfoBean::class.java)
            SettingManagerContext.setChannelMsgPush(
                getResponseBean?.msgPush?.get(sensorId)?.enabled == "on",
                devID,
                channelID,
                appID,
            )
        }
        MethodTrace.methodOut(95759)
        return devResponse
    }

    fun joinChannelNames(channelIds: List<Int>?): String {
        MethodTrace.methodIn(95797)
        val channelNamesBuilder = StringBuilder()
        val delimiter = BaseApplication.getAppContext().getString(StringRes.common_joint_symbol)
        if (channelIds != null) {
            for (channelId in channelIds) {
                channelNamesBuilder.append(SettingUtil.getAlarmTypeText(channelId))
                // The separator is skipped whenever the id equals the last element's value, so a
                // duplicate of the last id anywhere in the list also gets no delimiter after it.
                if (channelIds.last() != channelId) {
                    channelNamesBuilder.append(delimiter)
                }

            }
        }
        // An empty builder, from a null or empty list or from alarm texts that are all empty,
        // falls back to the "no events selected" text.
        val channelNamesStr = if (channelNamesBuilder.isNotEmpty()) {
            channelNamesBuilder.toString()
        } else {
            BaseApplication.getAppContext().getString(
                StringRes.no_events_selected,
            )
        }
        MethodTrace.methodOut(95797)
        return channelNamesStr
    }

}

/**
 * Suspend variant of ChannelAllMsgPushInfos.
 */
suspend fun SettingMsgDetectionImp.ChannelAllMsgPushInfosSuspend(
    deviceId: String,
    channelIdList: List<Int>,
    subType: Int,
    messageCallback: DevResponseCallback
) {
    coroutineScope { fetchAllChannelsMsgPush(deviceId, channelIdList, subType, messageCallback) }
    // Success (error 0) is always reported once the fetch returns, regardless of individual
    // channel results; the callback runs on the main thread.
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { ChannelAllMsgPushInfosResultSuspend(messageCallback) }
}

private fun ChannelAllMsgPushInfosResultSuspend(messageCallback: DevResponseCallback) {
    messageCallback.onResponse(DevResponse(0))
}

/**
 * Suspend variant of BatchDetectionOn.
 */
suspend fun SettingMsgDetectionImp.BatchDetectionOnSuspend(
    deviceId: String, channelId: Int,
    listId: Int, smartDetectionSet: SmartDetectionSet,
    deviceBean: com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting,
    callback: (Int) -> Unit
) {
    // The last argument tells the request whether the device is an NVR.
    val response = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, listId, smartDetectionSet, deviceBean.isNVR)
    // The request runs on the caller's dispatcher; only the callback is moved to the main thread.
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { BatchDetectionOnCallbackSuspend(callback, response) }
}

private fun BatchDetectionOnCallbackSuspend(callback: (Int) -> Unit, response: DevResponse) {
    callback(response.error)
}

/**
 * Suspend variant of LicensePlateOsd.
 */
suspend fun SettingMsgDetectionImp.LicensePlateOsdSuspend(
    deviceId: String, channelId: Int,
    listId: Int, vdLicensePlateOsdConfigSet: VdLicensePlateOsdConfigSet,
    videoOSDLabelInfo: VideoOSDLabelInfo,
    callback: (Int) -> Unit
) {
    val response = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, listId, vdLicensePlateOsdConfigSet)
    // The label info is stored locally only when the device accepted the OSD config (error 0), so
    // local state never runs ahead of the device.
    if (response.error == 0) {
        SettingManagerContext.setVideoOsdLabelInfo(videoOSDLabelInfo)
    }
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { LicensePlateOsdCallbackSuspend(callback, response) }
}

private fun LicensePlateOsdCallbackSuspend(callback: (Int) -> Unit, response: DevResponse) {
    callback(response.error)
}

/**
 * Asks the device for the message push plans of the given channels in one request and hands the
 * raw response on, on the main thread.
 */
suspend fun requestChannelMsgPushPlanCoroutine(deviceId: String, listType: Int, channels: IntArray, callback: (DevResponse) -> Unit) {
    val names = ArrayList<String>()
    channels.forEach {
        names.add(TPDeviceInfoStorageContext.getChannelSensorName(deviceId, it, listType, true, "chn1_msg_push_plan"))
    }
    val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, MsgPushPlanGet(msgPushPlan = CommonGetBean(names)))
    withContext(Dispatchers.Main) {
        callback(response)
    }
}

/**
 * Suspend variant of BindWeChat.
 */
suspend fun SettingMsgDetectionImp.BindWeChatSuspend(
    deviceId: String,
    channelId: Int,
    openId: String,
    qrCodeSceneStr: String,
    qrTicket: String
): Pair<Int, String> {
    // A negative channel id is sent as 0, while the unclamped id is still used to resolve the
    // cloud URL on the next line.
    val commonWechatReqBean = CommonWechatReqBean(deviceId, channelId.coerceAtLeast(0), openId, qrCodeSceneStr, qrTicket)
    val cloudUrl = getChannelKey(deviceId, channelId)
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/msg/msgAlarm/v1/", "bindWechat",
        commonWechatReqBean, "service.msgAlarmCloud",
        false, cloudUrl
    )
}

/**
 * Builds the callback that reports the bindWechat result.
 */
private fun SettingMsgDetectionImp.BindWeChatResultCallback(
    callback: app.async.ResponseCallback<String>
): (Pair<Int, String>) -> Unit {
    // The payload string is always empty; only the error code and its message reach the callback.
    return { result: Pair<Int, String> ->
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
    }
}

/**
 * Delivers a channel cloud message push response to the callback.
 */
suspend fun SettingMsgDetectionImp.ChannelCloudMsgPushInfosResultSuspend(
    callback: DevResponseCallback,
    response: DevResponse
) {
    // Runs on the caller's dispatcher, with no switch to the main thread.
    callback.onResponse(response)
}
