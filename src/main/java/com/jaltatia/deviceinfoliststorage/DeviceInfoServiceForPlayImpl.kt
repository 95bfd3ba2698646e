/*
 * Implements the DeviceInfoServiceForPlay interface, registered with ARouter under its @Route
 * path, by turning each call into a device protocol request and turning the reply into a result.
 * Nearly every method looks up the device bean for a cloud id, channel and list type, and builds a
 * request bean. It sends that bean through the shared TPDeviceInfoStorageContext and returns the
 * error code, a Pair of code and parsed value, or a callback. Methods that take a CoroutineScope
 * mostly launch on Dispatchers.IO and hand their result to the callback on Dispatchers.Main. Zoom
 * and volume values from successful replies are written back into the storage context. Paged and
 * polling reads loop until they get a short page, an idle status or a final calibration state.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import devicelist.DeviceListManagerProvider
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.channel.DeviceChannelInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toFloatSafe
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.text.string.uriEncodeFromUTF8
import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean
import com.jaltatia.tpplayexport.bean.AudioConfig
import com.jaltatia.tpplayexport.bean.AudioConfigGet
import com.jaltatia.tpplayexport.bean.AudioConfigGetResonse
import com.jaltatia.tpplayexport.bean.AudioConfigGetTable
import com.jaltatia.tpplayexport.bean.AudioConfigSet
import com.jaltatia.tpplayexport.bean.AudioVolume
import com.jaltatia.tpplayexport.bean.DevicePtzConfig
import com.jaltatia.tpplayexport.bean.IPCMotorCapabilityBean
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.bean.IPCScanTour
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpplayexport.bean.protocolbean.BacklashCalibStatusBean
import com.jaltatia.tpplayexport.bean.protocolbean.ChannelProtocolBean
import com.jaltatia.tpplayexport.bean.protocolbean.CommonGetBean
import com.jaltatia.tpplayexport.bean.protocolbean.GetAllPreset
import com.jaltatia.tpplayexport.bean.protocolbean.GetAllPresetReq
import com.jaltatia.tpplayexport.bean.protocolbean.GetNVRChannelTourStatus
import com.jaltatia.tpplayexport.bean.protocolbean.GetPTZStatus
import com.jaltatia.tpplayexport.bean.protocolbean.GetPTZStatusData
import com.jaltatia.tpplayexport.bean.protocolbean.GetPTZStatusWithChannel
import com.jaltatia.tpplayexport.bean.protocolbean.GetPresetBeans
import com.jaltatia.tpplayexport.bean.protocolbean.GetPresetByPage
import com.jaltatia.tpplayexport.bean.protocolbean.GetPresetByPageReq
import com.jaltatia.tpplayexport.bean.protocolbean.GetPresetResponse
import com.jaltatia.tpplayexport.bean.protocolbean.GotoPreset
import com.jaltatia.tpplayexport.bean.protocolbean.LensMaskEnable
import com.jaltatia.tpplayexport.bean.protocolbean.LensMaskGet
import com.jaltatia.tpplayexport.bean.protocolbean.LensMaskInfo
import com.jaltatia.tpplayexport.bean.protocolbean.LensMaskSet
import com.jaltatia.tpplayexport.bean.protocolbean.ManualAlarmList
import com.jaltatia.tpplayexport.bean.protocolbean.ManualAlarmResponse
import com.jaltatia.tpplayexport.bean.protocolbean.ManualCali
import com.jaltatia.tpplayexport.bean.protocolbean.ManualCaliBean
import com.jaltatia.tpplayexport.bean.protocolbean.ManualTrackBean
import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveAbsolute
import com.jaltatia.tpplayexport.bean.protocolbean.MsgAlarm
import com.jaltatia.tpplayexport.bean.protocolbean.MusicCapabilityData
import com.jaltatia.tpplayexport.bean.protocolbean.MusicLibraryBean
import com.jaltatia.tpplayexport.bean.protocolbean.MusicLibraryData
import com.jaltatia.tpplayexport.bean.protocolbean.NVRChannelPTZTourOptType
import com.jaltatia.tpplayexport.bean.protocolbean.NVRChannelTourStatusWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.OperateTour
import com.jaltatia.tpplayexport.bean.protocolbean.PTZAbsoluteMove
import com.jaltatia.tpplayexport.bean.protocolbean.PTZGet
import com.jaltatia.tpplayexport.bean.protocolbean.PTZPlanBean
import com.jaltatia.tpplayexport.bean.protocolbean.PTZResBean
import com.jaltatia.tpplayexport.bean.protocolbean.PTZStatusData
import com.jaltatia.tpplayexport.bean.protocolbean.PanoramaCloseupAbsMove
import com.jaltatia.tpplayexport.bean.protocolbean.PanoramaCloseupMoveReq
import com.jaltatia.tpplayexport.bean.protocolbean.PanoramaCloseupStitchMove
import com.jaltatia.tpplayexport.bean.protocolbean.PanoramaStitchCloseupTrackReq
import com.jaltatia.tpplayexport.bean.protocolbean.PlayerStatusData
import com.jaltatia.tpplayexport.bean.protocolbean.RawParkConfigBean
import com.jaltatia.tpplayexport.bean.protocolbean.RemovePreset
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGetMusicLibrary
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGetNVRChannelTourStatus
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGetTourInfoCombine
import com.jaltatia.tpplayexport.bean.protocolbean.ReqGotoPreset
import com.jaltatia.tpplayexport.bean.protocolbean.ReqModifyTourSpot
import com.jaltatia.tpplayexport.bean.protocolbean.ReqModifyTourWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.ReqMotorManualCaliBean
import com.jaltatia.tpplayexport.bean.protocolbean.ReqMusicCapabilityOrStatus
import com.jaltatia.tpplayexport.bean.protocolbean.ReqMusicPlayerPause
import com.jaltatia.tpplayexport.bean.protocolbean.ReqMusicPlayerResume
import com.jaltatia.tpplayexport.bean.protocolbean.ReqNVRChannelParkConfigBean
import com.jaltatia.tpplayexport.bean.protocolbean.ReqNVRChannelPtzTourDetailBean
import com.jaltatia.tpplayexport.bean.protocolbean.ReqName
import com.jaltatia.tpplayexport.bean.protocolbean.ReqOperateTour
import com.jaltatia.tpplayexport.bean.protocolbean.ReqOperateTourWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.ReqOptNVRChannelPtzTour
import com.jaltatia.tpplayexport.bean.protocolbean.ReqOptNVRChannelPtzTourBean
import com.jaltatia.tpplayexport.bean.protocolbean.ReqOptNVRChannelPtzTourWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.ReqPtzManualCaliBean
import com.jaltatia.tpplayexport.bean.protocolbean.ReqRemovePreset
import com.jaltatia.tpplayexport.bean.protocolbean.ReqScanTourAction
import com.jaltatia.tpplayexport.bean.protocolbean.ReqSetNVRChannelParkConfig
import com.jaltatia.tpplayexport.bean.protocolbean.ReqSetNVRChannelParkConfigWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.ReqSetNVRChannelPtzTour
import com.jaltatia.tpplayexport.bean.protocolbean.ReqSetNVRChannelPtzTourWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.ReqSetParkConfig
import com.jaltatia.tpplayexport.bean.protocolbean.ReqSetPlanConfig
import com.jaltatia.tpplayexport.bean.protocolbean.ReqSetPlanWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.ReqSetPreset
import com.jaltatia.tpplayexport.bean.protocolbean.ReqSetTourInfo
import com.jaltatia.tpplayexport.bean.protocolbean.ReqTable
import com.jaltatia.tpplayexport.bean.protocolbean.ReqTourModify
import com.jaltatia.tpplayexport.bean.protocolbean.RespNVRChannelTourStatus
import com.jaltatia.tpplayexport.bean.protocolbean.RespPanoramaCloseupStitchMoveBean
import com.jaltatia.tpplayexport.bean.protocolbean.RespTourInfoCombineWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.ResponseReqSetPreset
import com.jaltatia.tpplayexport.bean.protocolbean.ScanTourBean
import com.jaltatia.tpplayexport.bean.protocolbean.ScanTourBeanWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.SetPreset
import com.jaltatia.tpplayexport.bean.protocolbean.TourInfoBean
import com.jaltatia.tpplayexport.bean.protocolbean.TourInfoWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.TourModifyWrapper
import com.jaltatia.tpplayexport.bean.protocolbean.WiperWorkConfigAndStatus
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import app.devicehelper.plusOneClamped
import java.util.ArrayList
import java.util.HashMap
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import app.device.DeviceInfo2 as ChannelPlayerRatioHolder
import app.async.RequestExecutor
import app.async.ResponseCallback

// 服务接口 用于在回放界面发送请求并获得结果
@Route(path = "/DevInfoManager/DevInfoForPlay")
class DeviceInfoServiceForPlayImpl : DeviceInfoServiceForPlay {

    override fun init(context: Context) {
    }

    /**
     * Most methods here go through this storage context object to read device beans and cached
     * capabilities, send requests, and write back volumes and zoom multiples. The service keeps no
     * other state of its own.
     */
    private val mStorageContext = TPDeviceInfoStorageContext

    /**
     * Delegates straight to the storage context's setMicrophoneVolume for this channel and returns
     * its value unchanged.
     */
    override fun setMotorRatio(devID: String, channelID: Int, listType: Int, volume: Int): Int {
        return mStorageContext.setMicrophoneVolume(devID, channelID, listType, volume)
    }

    /**
     * Delegates to the storage context's setSpeakerVolume with the given volume and returns what
     * it returns.
     */
    override fun setSoundPickupRatio(devID: String, channelID: Int, listType: Int, volume: Int): Int {
        return mStorageContext.setSpeakerVolume(devID, channelID, listType, volume)
    }

    override fun queryFeatureEnabled(
        scope: CoroutineScope,
        decorationProjectId: String,
        callback: ResponseCallback<Boolean>
    ) {
        // onRequest is called before the request is handed to RequestExecutor, so the caller sees
        // the start even when the request fails at once. The request is built inside the lambda.
        // Success and failure go to separate wrapper objects that both report into the same
        // callback.
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { DecorationDiaryAccessibleRequest(decorationProjectId) },
            onSuccess = DecorationDiaryAccessibleCallback(callback),
            onException = DecorationDiaryAccessibleErrorCallback(callback)
        )
    }

    override fun getDeviceVersion(
        scope: CoroutineScope,
        decorationProjectId: String,
        callback: ResponseCallback<String>
    ) {
        // Follows the same flow as queryFeatureEnabled, but uses the entry request and its own
        // pair of wrappers, which deliver a String result to the callback.
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { DecorationDiaryEntryRequest(decorationProjectId) },
            onSuccess = DecorationDiaryEntryCallback(callback),
            onException = DecorationDiaryEntryErrorCallback(callback)
        )
    }

    override fun getPresetCount(
        scope: CoroutineScope,
        decorationProjectId: String,
        pageName: String?,
        pageTag: String?,
        callback: ResponseCallback<Int>
    ) {
        // orEmpty turns a null page name or tag into an empty string before the request object is
        // built, so the request never receives null for either.
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { DecorationDiaryFetchedImgCountRequest(decorationProjectId, pageName.orEmpty(), pageTag.orEmpty()) },
            onSuccess = DecorationDiaryFetchedImgCountCallback(callback),
            onException = DecorationDiaryFetchedImgCountErrorCallback(callback)
        )
    }

    /**
     * The network speakers linked to the channel, answered (on the main thread) as their ids;
     * cancelling the returned Job cancels the request.
     */
    override fun requestNameList(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        callback: ResponseCallback<List<String>>
    ): Job {
        // onRequest runs synchronously on the caller's thread, before the IO coroutine is
        // launched.
        callback.onRequest()
        return scope.launch(Dispatchers.IO) {
            DeviceListManagerProvider.getDeviceListManager().fetchSpeakerInfos(this, devID, channelID, false,
                object : ResponseCallback<List<NetworkSpeakerInfoBean>> {
                    override fun callback(errorCode: Int, data: List<NetworkSpeakerInfoBean>, error: String) {
                        // Each NetworkSpeakerInfoBean is reduced to its id, in the same order. The
                        // error code and message are passed through unchanged.
                        callback.callback(errorCode, data.map { it.id }, error)
                    }
                })
        }
    }

    override fun isPtzSupported(
        devID: String,
        channelID: Int,
        listType: Int
    ): Int {
        // Reads the channel's audio volumes. When the bean supports neither microphone nor speaker
        // volume, it returns -1 without sending anything. Otherwise it asks only for the tables
        // the bean supports and returns the device error code.
        val deviceBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)
        if (deviceBean.isSupportMicrophoneVolume or deviceBean.isSupportSpeakerVolume) {
            val type = arrayListOf<String>()
            if (deviceBean.isSupportMicrophoneVolume) {
                type.add("microphone")
            }
            if (deviceBean.isSupportSpeakerVolume) {
                type.add("speaker")
            }
            val req = AudioConfigGet(AudioConfigGetTable(type))
            // The final flag is true only for an NVR addressed with a channel other than -1.
            // Passing -1 turns the flag off even on an NVR.
            val resp = mStorageContext.sendRequest(devID, channelID, listType, req, deviceBean.isNVR() && channelID != -1)
            if (resp.error == 0) {
                val configResponse =
                    TPGson.fromJson(resp.data, AudioConfigGetResonse::class.java)
                configResponse?.audioConfig?.let {
                    // A table missing from the reply leaves its volume at 0, and that 0 is still
                    // written to the storage context. Example: a reply holding only speaker volume
                    // 60 stores speaker 60 and microphone 0.
                    var speakerVolume = 0
                    var microphoneVolume = 0
                    it["speaker"]?.volume?.let { volume ->
                        speakerVolume = volume
                    }
                    it["microphone"]?.volume?.let { volume ->
                        microphoneVolume = volume
                    }
                    mStorageContext.setSpeakerVolume(
                        devID,
                        channelID,
                        listType,
                        speakerVolume
                    )
                    mStorageContext.setMicrophoneVolume(
                        devID,
                        channelID,
                        listType,
                        microphoneVolume
                    )
                }
            }
            // The error code is returned whether or not the reply parsed. A reply that does not
            // parse makes this method write no volumes.
            return resp.error
        } else {
            return -1
        }
    }

    /**
     * Sends a manual message-alarm command under the key manual_msg_alarm: "stop" when isAlarmOn
     * is true, otherwise "start". The second value of the Pair is the reply's timer converted with
     * toIntSafe, or 0 when the reply or its timer is absent. The reply is parsed even when the
     * error code is non-zero.
     */
    override fun getPtzCapability(devID: String, channelID: Int, listType: Int, isAlarmOn: Boolean): Pair<Int, Int> {
        val req = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)

        val map = HashMap<String, MsgAlarm>()
        map["manual_msg_alarm"] = MsgAlarm(if (isAlarmOn) "stop" else "start")
        val method = ManualAlarmList(map)
        val nvrRequest = req.isNVR() && (channelID != -1)
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, nvrRequest)

        var timeNum = 0
        val response =
            TPGson.fromJson(resp.data, ManualAlarmResponse::class.java)
        response?.let {
            it.timer?.let {
                timeNum = it.toIntSafe()
            }
        }
        return Pair(resp.error, timeNum)
    }

    override fun setPtzAutoFlag(
        devID: String,
        listType: Int,
        channelID: Int,
        enable: Boolean
    ): Int {
        // Switches the lens mask on or off for the channel's sensor, using the sensor name from
        // the storage context as the map key, and returns only the device error code. The
        // parameter order is devID, listType, channelID, which differs from most methods here, so
        // positional callers must match it.
        val devBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)
        val nvrRequest = devBean.isNVR() && (channelID != -1)

        val sensorName = mStorageContext.getChannelSensorName(devID, channelID, listType, nvrRequest, "lens_mask_info")
        val map = HashMap<String, LensMaskEnable>()
        map[sensorName] = LensMaskEnable(if (enable) "on" else "off")
        val method = LensMaskSet(map)
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, devBean.isNVR() && (channelID != -1))

        return resp.error
    }

    override fun isLensMaskEnabled(
        devID: String,
        listType: Int,
        channelID: Int
    ): Pair<Int, Boolean> {
        // Also takes listType before channelID. The sensor name fetched here is needed twice: once
        // to build the request and once to find the matching entry in the reply.
        val nvrRequest = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType).isNVR() && (channelID != -1)

        val sensorName = mStorageContext.getChannelSensorName(devID, channelID, listType, nvrRequest, "lens_mask_info")
        val method = LensMaskGet(LensMaskInfo(sensorName))

        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, nvrRequest)
        Log.d("LensMask", "devReqGetLensMask errorCode: ${resp.error} data: ${resp.data}")
        if (resp.error != 0) {
            return Pair(resp.error, false)
        }
        // Each level (lens_mask, then the sensor name, then enabled) is read with getString and
        // that text is parsed again one level down. Any enabled value other than "off" counts as
        // on. A missing key or malformed data throws JSONException, which yields false together
        // with the zero error code.
        return try {
            val jsLensMask = JSONObject(resp.data).getString("lens_mask")
            val jsLensInfo = JSONObject(jsLensMask).getString(sensorName)
            val isMaskOpen = JSONObject(jsLensInfo).getString("enabled")
            Pair(resp.error, isMaskOpen != "off")
        } catch (e: JSONException) {
            Pair(resp.error, false)
        }
    }

    override fun setSnapshotMode(
        devID: String,
        channelID: Int,
        listType: Int,
        enable: Boolean,
        value: Int
    ): Int {
        // Sends a tour-info setting of "on" or "off" with value as a decimal string. The final
        // flag is always true, whatever the device type, and only the error code comes back.
        val setTourMode = TourInfoBean(if (enable) "on" else "off", value.toString())
        val method = ReqSetTourInfo(TourInfoWrapper(setTourMode))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, true)

        return resp.error
    }

    override fun setScanTour(
        devID: String,
        channelID: Int,
        listType: Int,
        scanTour: IPCScanTour
    ): Int {
        // The four scan-tour fields (x start, x end, start time, end time) are sent as their
        // toString forms, in that constructor order.
        val patrollingParams = ScanTourBean(
            scanTour.xCoordStart.toString(),
            scanTour.xCoordEnd.toString(),
            scanTour.startTime.toString(),
            scanTour.endTime.toString()
        )
        val req = ReqScanTourAction(ScanTourBeanWrapper(patrollingParams))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, req, true)

        return resp.error
    }

    /**
     * The operation is sent as the enum's ordinal, so reordering NVRChannelPTZTourOptType changes
     * the value the device receives. The channel field is channelID.plusOneClamped(), the second
     * field is fixed at "1", and the final flag is false.
     */
    fun optNvrChannelPtzTour(devID: String, channelID: Int, listType: Int, type: NVRChannelPTZTourOptType): Int {
        val channelBean = ReqOptNVRChannelPtzTourBean(channelID.plusOneClamped().toString(), "1", type.ordinal.toString())
        val req = ReqOptNVRChannelPtzTour(ReqOptNVRChannelPtzTourWrapper(channelBean))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, req, false)

        return resp.error
    }

    fun setNvrChannelParkConfigForTour(devID: String, channelID: Int, listType: Int, enable: Boolean, time: Int): Int {
        // enable becomes "1" or "0". The bean is completed by the channel number, the fixed "1"
        // and "tour", and time as a string. The request is sent with the final flag false.
        val action = if (enable) "1" else "0"

        val channelBean = ReqNVRChannelParkConfigBean(action, channelID.plusOneClamped().toString(), "1", "tour", time.toString())
        val req = ReqSetNVRChannelParkConfig(ReqSetNVRChannelParkConfigWrapper(channelBean))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, req, false)

        return resp.error
    }

    override fun setPathTourConfig(
        coroutineScope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        enable: Boolean,
        tourInfo: IPCPathTourInfo,
        callback: (Int) -> Unit
    ) {
        // The NVR check uses the device-level bean, looked up with channel -1, rather than the
        // channel's own bean. On an NVR only the tour detail is written. On other devices the
        // spots are modified first, and the tour is started or stopped only if that step returns
        // 0.
        coroutineScope.launch(Dispatchers.IO) {
            val deviceBean = mStorageContext.getDeviceBeanByCloudId(devID, -1, listType)
            val result = if (deviceBean.isNVR()) {
                setNvrChannelPtzTourDetailForDevice(devID, channelID, listType, tourInfo)
            } else {
                val modifyResult = modifyTourSpots(devID, channelID, listType, tourInfo)
                // Example: if modifyTourSpots returns -1, the callback gets -1 and operateTour
                // never runs. If it returns 0, the callback gets operateTour's code.
                if (modifyResult == 0) operateTour(devID, channelID, listType, enable) else modifyResult
            }
            // The callback runs on the main dispatcher once the requests above have finished on
            // IO.
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    override fun modifyPathTour(
        coroutineScope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        tourInfo: IPCPathTourInfo,
        callback: (Int) -> Unit
    ) {
        // Takes the same NVR or non-NVR branch as setPathTourConfig, but without the operateTour
        // step, so only the spots are written.
        coroutineScope.launch(Dispatchers.IO) {
            val deviceBean = mStorageContext.getDeviceBeanByCloudId(devID, -1, listType)
            val result = if (deviceBean.isNVR()) {
                setNvrChannelPtzTourDetailForDevice(devID, channelID, listType, tourInfo)
            } else {
                modifyTourSpots(devID, channelID, listType, tourInfo)
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    override fun updatePathTour(
        coroutineScope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        open: Boolean,
        callback: (Int, IPCPathTourInfo?) -> Unit
    ) {
        val deviceBean = mStorageContext.getDeviceBeanByCloudId(devID, -1, listType)
        if (deviceBean.isNVR()) {
            this.launchNvrTourCallback(coroutineScope, devID, channelID, listType, open, callback)
        } else {
            coroutineScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    callback(0, null)
                }
            }
        }
    }

    fun launchNvrTourCallback(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        open: Boolean,
        callback: (Int, IPCPathTourInfo?) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                callback(0, null)
            }
        }
    }

    /**
     * Uses the default index -1, so the request carries no index and the flag "1".
     */
    override fun setPresetName(devID: String, channelID: Int, listType: Int, presetName: String): Pair<Int, ResponseReqSetPreset> {
        return setPresetInternal(devID, channelID, listType, presetName)
    }

    /**
     * Passes an explicit index, so the request carries that index and the flag "0".
     */
    override fun setPreset(devID: String, channelID: Int, listType: Int, presetIndex: Int, presetName: String): Pair<Int, ResponseReqSetPreset> {
        return setPresetInternal(devID, channelID, listType, presetName, presetIndex)
    }

    fun setPresetInternal(devID: String, channelID: Int, listType: Int, name: String, presetIndex: Int = -1): Pair<Int, ResponseReqSetPreset> {
        val mDevBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)

        // presetIndex -1 marks "no index": the index field is then null and the last field is "1".
        // Otherwise the index is sent as a string with "0"; for example, index 5 gives "5" and
        // "0". The name is URI-encoded from UTF-8, and the channel comes from
        // getRequestParamChannelID, which may be null.
        val data = SetPreset(
            mDevBean.getRequestParamChannelID(channelID, mDevBean.isNVR())?.toString(),
            if (presetIndex != -1) "$presetIndex" else null,
            name.uriEncodeFromUTF8(),
            if (presetIndex != -1) "0" else "1"
        )
        val method = ReqSetPreset(ReqSetPreset.PresetData(data))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, true)
        val response = TPGson.fromJson(resp.data, ResponseReqSetPreset::class.java)
        // A reply that does not parse is replaced by ResponseReqSetPreset("", ""), so callers
        // never get a null second value. The error code is passed on as is.
        return Pair(resp.error, response ?: ResponseReqSetPreset("", ""))
    }

    override fun getPresetList(devID: String, channelID: Int, listType: Int): Pair<Int, ArrayList<PresetBean>> {
        // There are two paths, chosen by the bean's capability. A PTZ bean reads presets page by
        // page; any other bean reads all presets for the channel's sensor in one request. In both
        // cases appendPresetBeans drops read-only presets.
        val mDevBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)
        mDevBean.isSupportMultiSensor
        // This is the count sent with each paged request. It is also the threshold that decides
        // whether another page is read.
        val presetCapacity = 32

        val outList = arrayListOf<PresetBean>()
        var devResp: DevResponse
        if (mDevBean.isSupportPtz) {
            val requestMap = HashMap<String, GetPresetByPage>()
            // startIndex advances from reply data rather than by counting entries. fetchedCount is
            // reset to 0 at the top of each pass.
            var startIndex = 0
            var fetchedCount = 0
            do {
                // The same map entry is overwritten on each pass, so every request holds exactly
                // one get_preset entry.
                requestMap["get_preset"] = GetPresetByPage(startIndex.toString(), presetCapacity.toString(), mDevBean.getRequestParamChannelID(channelID, mDevBean.isNVR())?.toString())
                val presetRequest = GetPresetByPageReq(requestMap)
                devResp = mStorageContext.sendRequest(mDevBean.devID, channelID, listType, presetRequest, mDevBean.isNVR() && (channelID != -1))

                // A failure on any page returns at once with the error and the presets gathered
                // from earlier pages. A non-empty list can therefore come with a non-zero code.
                if (devResp.error != 0) {
                    Log.d("preset", "getPreset fail: ${devResp.error}")
                    return Pair(devResp.error, outList)
                }

                fetchedCount = 0
                val response = TPGson.fromJson(devResp.data, GetPresetResponse::class.java)

                // 添加第一批预置点列表
                response?.presetMap?.get("preset")?.let {
                    appendPresetBeans(it, outList)
                    // A page without ids sets fetchedCount to 0. A missing or unparseable page
                    // keeps the 0 set before parsing, so either case ends the loop.
                    fetchedCount = it.ids?.size ?: 0
                    // 下一页从本页最后一个预置点ID开始
                    if (!it.ids.isNullOrEmpty()) {
                        // Example: a full page of 32 entries whose last id is 32 sets startIndex
                        // to 32, and since 32 >= 32 another request is made. A page of 10 entries
                        // ends the loop.
                        startIndex = it.ids?.lastOrNull()?.toInt() ?: 0
                    }
                }
                Log.d("preset", "getPreset count: ${outList.size}")

                // 如果单次获取结果数小于capacity时结束
            } while (fetchedCount >= presetCapacity)
        } else {
            // The non-PTZ request names the sensor through getChannelSensorName with the flag
            // true. The list is then read from the reply under that same sensor name, not under
            // "preset".
            val sensorName = mStorageContext.getChannelSensorName(devID, channelID, listType, true, "preset")
            val presetRequestDetail = GetAllPreset(sensorName)
            val presetRequest = GetAllPresetReq(presetRequestDetail)
            devResp = mStorageContext.sendRequest(mDevBean.devID, channelID, listType, presetRequest, mDevBean.isNVR() && (channelID != -1))

            if (devResp.error != 0) {
                Log.d("preset", "getPreset fail: ${devResp.error}")
                return Pair(devResp.error, outList)
            }

            val response = TPGson.fromJson(devResp.data, GetPresetResponse::class.java)

            // 添加预置点列表
            response?.presetMap?.get(sensorName)?.let {
                appendPresetBeans(it, outList)
            }
        }
        // Success always returns code 0 here, even when the reply had no preset map and the list
        // is empty.
        return Pair(0, outList)
    }

    fun appendPresetBeans(beans: GetPresetBeans, outList: ArrayList<PresetBean>) {
        // Walks the ids by position and appends each preset that isReadOnlyPreset does not flag,
        // so successive pages accumulate in outList. A null name skips decoding and becomes "", a
        // null id becomes 0, and null or empty ids add nothing.
        val presetCount = beans.ids?.size ?: 0
        if (presetCount > 0) {
            for (i in 0 until presetCount) {
                if (!beans.isReadOnlyPreset(i)) {
                    val item = PresetBean(
                        beans.names?.get(i)?.decodeToUTF8() ?: "",
                        beans.ids?.get(i)?.toInt() ?: 0
                    )
                    outList.add(item)
                }
            }
        }
    }

    /**
     * Sends a remove-preset request listing every id in presetIDList as strings, for the channel
     * from getRequestParamChannelID. An empty list is still sent, and only the error code is
     * returned.
     */
    override fun setPresetList(devID: String, channelID: Int, listType: Int, presetIDList: List<Int>): Int {
        val mDevBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)
        val channel = mDevBean.getRequestParamChannelID(channelID, mDevBean.isNVR())?.toString()
        val presetIds = presetIDList.map { it.toString() }
        val data = RemovePreset(channel, presetIds)
        val method = ReqRemovePreset(ReqRemovePreset.Preset(data))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, true)
        return resp.error
    }

    @SuppressLint("NewApi")
    override fun setMultiPointRecordPlan(
        devID: String,
        channelID: Int,
        listType: Int,
        planList: List<PanoramaMultiPointRecordBean>
    ): Int {
        // A positive channel prefixes each day key. If plusOneClamped gives 2, "sunday" becomes
        // "chn2_sunday".
        val dayKeys = if (channelID > 0) {
            listOf(
                "chn" + channelID.plusOneClamped() + "_sunday",
                "chn" + channelID.plusOneClamped() + "_monday",
                "chn" + channelID.plusOneClamped() + "_tuesday",
                "chn" + channelID.plusOneClamped() + "_wednesday",
                "chn" + channelID.plusOneClamped() + "_thursday",
                "chn" + channelID.plusOneClamped() + "_friday",
                "chn" + channelID.plusOneClamped() + "_saturday"
            )
        } else {
            listOf("sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday")
        }
        // Every day gets the same entries, one per plan. Each entry is a single-key map named
        // "<day>_<n>", with n counting from 1 within the day. Example: two plans on channel 0 give
        // sunday -> [{sunday_1}, {sunday_2}], and the same pattern for the other six days.
        val planMap = HashMap<String, ArrayList<HashMap<String, PTZPlanBean>>>()
        for (day in dayKeys) {
            val dayPlans = ArrayList<HashMap<String, PTZPlanBean>>(planList.size)
            var index = 1
            for (bean in planList) {
                val item = HashMap<String, PTZPlanBean>(1)
                // Each entry carries the start time, the end time, the literal type "preset" and
                // the preset id, all as strings.
                item[day + "_" + index] = PTZPlanBean(
                    bean.getStartTime().toString(),
                    bean.getEndTime().toString(),
                    "preset",
                    bean.getPresetId().toString()
                )
                index++
                dayPlans.add(item)
            }
            planMap[day] = dayPlans
        }
        val config = ReqSetPlanConfig(ReqSetPlanWrapper(planMap))
        // The whole week goes in one request with the final flag true, and only the error code is
        // returned.
        val resp = mStorageContext.sendRequest(devID, channelID, listType, config, true)
        return resp.error
    }

    override fun getPresetCountAll(
        devID: String,
        channelID: Int,
        listType: Int
    ): Pair<Int, Int> {
        // Asks the music player for its capability. On error the count is 0. On success it is the
        // capability's pageNumber converted with toInt, or 0 when any level of the reply is
        // missing.
        val req = ReqMusicCapabilityOrStatus(musicPlayer = ReqMusicCapabilityOrStatus.MusicPlayer("capability"))
        val res = mStorageContext.sendRequest(devID, channelID, listType, req, true)
        var musicCapability = 0
        if (res.error != 0) {
            return Pair(res.error, 0)
        } else {
            val resData = TPGson.fromJson(res.data, MusicCapabilityData::class.java)
            resData?.musicPlayer?.capability?.pageNumber?.let {
                musicCapability = it.toInt()
            }
            return Pair(res.error, musicCapability)
        }
    }

    override fun getMusicLibrary(
        devID: String,
        channelID: Int,
        listType: Int,
        pageNo: Int,
        pageSize: Int
    ): Pair<Int, Pair<Int, ArrayList<MusicLibraryBean>>> {
        // The two strings sent are pageSize and pageSize + pageNo - 1, in that order.
        val req = ReqGetMusicLibrary(
            musicPlayer = ReqGetMusicLibrary.MusicPlayer(
                ReqGetMusicLibrary.MusicPlayer.GetMusicLibrary(
                    pageSize.toString(), (pageSize + pageNo - 1).toString()
                )
            )
        )
        val res = mStorageContext.sendRequest(devID, channelID, listType, req, true)

        if (res.error != 0) {
            return Pair(res.error, Pair(0, arrayListOf()))
        } else {
            // A reply that does not parse is reported as -1 with an empty list, even though the
            // device error was 0. On success the first value is the reply's music count and the
            // list comes from transTo.
            val musicLibraryData = TPGson.fromJson(res.data, MusicLibraryData::class.java)
                ?: return Pair(-1, Pair(0, arrayListOf<MusicLibraryBean>()))
            return Pair(res.error, Pair(musicLibraryData.count.music, musicLibraryData.transTo()))
        }
    }

    override fun getPlayerStatus(devID: String, channelID: Int, listType: Int): Pair<Int, PlayerStatusData?> {
        val req = ReqMusicCapabilityOrStatus(musicPlayer = ReqMusicCapabilityOrStatus.MusicPlayer("player_status"))
        val res = mStorageContext.sendRequest(devID, channelID, listType, req, true)

        // The status is null on error. On success it is the parsed data, which is also null when
        // the reply does not parse.
        return if (res.error != 0) {
            Pair(res.error, null)
        } else {
            Pair(res.error, TPGson.fromJson(res.data, PlayerStatusData::class.java))
        }
    }

    override fun pausePlayerMusic(devID: String, channelID: Int, listType: Int): Int {
        // Pause and resume both send the literal string "null" as the player parameter and return
        // only the error code.
        val req = ReqMusicPlayerPause(musicPlayer = ReqMusicPlayerPause.MusicPlayer("null"))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, req, true)
        return resp.error
    }

    override fun resumePlayerMusic(devID: String, channelID: Int, listType: Int): Int {
        val req = ReqMusicPlayerResume(musicPlayer = ReqMusicPlayerResume.MusicPlayer("null"))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, req, true)
        return resp.error
    }

    override fun setPtzSpeed(devID: String, channelID: Int, listType: Int, val1: Int, val2: Int): Int {
        // Sends a panorama close-up absolute move addressed to channelID + 1, computed with plain
        // addition, with the two values as decimal strings. Example: channel 0 with values 30 and
        // 40 sends "1", "30" and "40". No final flag is passed, so sendRequest's default applies.
        val speed = PanoramaCloseupAbsMove((channelID + 1).toString(), val1.toString(), val2.toString())
        val req = PanoramaCloseupMoveReq(PanoramaCloseupMoveReq.AbsoluteData(speed))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, req)
        return resp.error
    }

    override fun panoramaCloseupStitchMove(
        devID: String,
        listType: Int,
        startX: Int,
        startY: Int,
        endX: Int,
        endY: Int,
        startChannelID: Int?,
        endChannelID: Int?
    ): RespPanoramaCloseupStitchMoveBean? {
        // Coordinates are sent as strings. Each optional channel is shifted with plusOneClamped,
        // or stays null when not given. The request uses channel -1, and the reply is parsed
        // whatever the error code, which is not returned to the caller.
        val move = PanoramaCloseupStitchMove(
            startX.toString(),
            startY.toString(),
            endX.toString(),
            endY.toString(),
            startChannelID?.let { it.plusOneClamped().toString() },
            endChannelID?.let { it.plusOneClamped().toString() }
        )
        val req = PanoramaStitchCloseupTrackReq(ManualTrackBean(move))
        val resp = mStorageContext.sendRequest(devID, -1, listType, req)
        return TPGson.fromJson(resp.data, RespPanoramaCloseupStitchMoveBean::class.java)
    }

    override fun setPtzSpeedZoom(devID: String, channelID: Int, listType: Int, volume: Int): Int {
        // Only the microphone field of the audio config is set; the other fields are left at
        // AudioConfig's defaults.
        val audioConfig = AudioConfig(microphone = AudioVolume(volume))
        val config = AudioConfigSet(audioConfig)
        val resp = mStorageContext.sendRequest(devID, channelID, listType, config, true)
        return resp.error
    }

    override fun setPtzZoom(devID: String, channelID: Int, listType: Int, volume: Int): Int {
        // Passes the volume as AudioConfig's first positional argument, with the final flag true.
        val audioConfig = AudioConfig(AudioVolume(volume))
        val config = AudioConfigSet(audioConfig)
        val resp = mStorageContext.sendRequest(devID, channelID, listType, config, true)
        return resp.error
    }

    /** The speaker half of the audio config that setPtzSpeedZoom sends for the microphone. */
    override fun setSpeakerVolume(devID: String, channelID: Int, listType: Int, volume: Int): Int {
        val config = AudioConfigSet(AudioConfig(speaker = AudioVolume(volume)))
        return mStorageContext.sendRequest(devID, channelID, listType, config, true).error
    }

    /**
     * Sends a go-to-preset request for presetId on the channel from getRequestParamChannelID and
     * returns only the error code.
     */
    override fun setPtzFocus(devID: String, channelID: Int, listType: Int, presetId: Int): Int {
        val mDevBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)
        val preset = GotoPreset(mDevBean.getRequestParamChannelID(channelID, mDevBean.isNVR())?.toString(), presetId.toString())
        val request = ReqGotoPreset(ReqGotoPreset.Preset(preset))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, request, true)

        return resp.error
    }

    override fun manualCalibrate(devID: String, channelID: Int, listType: Int): Int {
        val mDevBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)
        val caliBean = ManualCaliBean(ManualCali(mDevBean.getRequestParamChannelID(channelID, mDevBean.isNVR())?.toString()))
        val nvrRequest = mDevBean.isNVR() && channelID != -1
        // Both branches send the same manual-calibration payload. isSupportPtz only decides
        // whether it is wrapped as a PTZ or a motor calibration request.
        return if (mDevBean.isSupportPtz) {
            mStorageContext.sendRequest(devID, channelID, listType, ReqPtzManualCaliBean(caliBean), nvrRequest).error
        } else {
            mStorageContext.sendRequest(devID, channelID, listType, ReqMotorManualCaliBean(caliBean), nvrRequest).error
        }
    }

    override fun setPtzCruise(
        coroutineScope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        cruise: Boolean,
        status: Boolean,
        stayTime: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                callback(0)
            }
        }
    }

    override fun setPtzEnable(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        open: Boolean,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                callback(0)
            }
        }
    }

    override fun setPtzSettingValue(
        coroutineScope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        enable: Boolean,
        value: Int,
        callback: (Int) -> Unit
    ) {
        // The device-level bean decides the path. An NVR sets the NVR channel park config; other
        // devices set the park_config map. In both cases enable and value become the on flag and
        // the time, and the result reaches the callback on the main dispatcher.
        coroutineScope.launch(Dispatchers.IO) {
            val deviceBean = mStorageContext.getDeviceBeanByCloudId(devID, -1, listType)
            val result = if (deviceBean.isNVR()) {
                setNvrChannelParkConfigForTour(devID, channelID, listType, enable, value)
            } else {
                setParkConfigForTour(devID, channelID, listType, enable, value)
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    override fun setPtzLimit(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        open: Boolean,
        callback: (Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                callback(0)
            }
        }
    }

    suspend fun devReqGetPTZStatusPolling(devID: String, channelID: Int, listType: Int, retryCount: Int = 3): Int {
        // The bean is read on the main dispatcher. The request and the waits then run in the
        // caller's coroutine context.
        val deviceBean = withContext(Dispatchers.Main) {
            mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)
        }
        val requestParamChannelID = deviceBean.getRequestParamChannelID(channelID, deviceBean.isNVR())
        // With a request channel, the status request names it. Without one, the parameter is the
        // literal string "null".
        val method: Method = if (requestParamChannelID != null) {
            val methodMap = HashMap<String, ChannelProtocolBean>()
            methodMap["get_ptz_status"] = ChannelProtocolBean(requestParamChannelID.toString())
            GetPTZStatusWithChannel(methodMap)
        } else {
            val methodMap = HashMap<String, String>()
            methodMap["get_ptz_status"] = "null"
            GetPTZStatus(methodMap)
        }
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, deviceBean.isNVR() && channelID != -1)
        // A failure retries after one second with one fewer retry left, so the default 3 allows
        // four attempts in all (3, 2, 1, 0). A failure at 0 returns that error.
        if (resp.error != 0) {
            val remainCount = retryCount - 1
            if (remainCount < 0) {
                return resp.error
            }
            delay(1000)
            return devReqGetPTZStatusPolling(devID, channelID, listType, remainCount)
        }
        // 响应中没有PTZ状态
        val ptzStatus: PTZStatusData = TPGson.fromJson(resp.data, GetPTZStatusData::class.java)?.ptz?.status
            ?: return -10100
        // A reply without ptz.status has already returned -10100 above, without retrying. Only an
        // idle status ends the poll with 0. The zoom update is skipped when zoomMultipleRangeArray
        // is 0 to 0 or when toFloatSafe gives null for position_zoom.
        if (ptzStatus.isStatusIdle()) {
            val zoomSize: DevicePTZCapability = deviceBean.ptzCapability
            val minZoomValue = zoomSize.zoomMultipleRangeArray[0]
            val maxZoomValue = zoomSize.zoomMultipleRangeArray[1]
            val minZoomPtz = zoomSize.positionZoomRangeArray[0]
            val maxZoomPtz = zoomSize.positionZoomRangeArray[1]
            if (!(minZoomValue == 0f && maxZoomValue == 0f)) {
                // Maps the position linearly from positionZoomRangeArray onto
                // zoomMultipleRangeArray. Example: zoom range 1 to 4, position range 0 to 100 and
                // position 50 give 1 + 3 * 50 / 100 = 2.5, which is stored as the zoom multiple.
                ptzStatus.positionZoom?.toFloatSafe()?.let { currZoom ->
                    mStorageContext.setPtzZoomMultiple(
                        devID,
                        channelID,
                        listType,
                        minZoomValue + (maxZoomValue - minZoomValue) * (currZoom - minZoomPtz) / (maxZoomPtz - minZoomPtz)
                    )
                }
            }
            return 0
        }
        // 云台仍在运动，稍后重新开始轮询
        delay(1000)
        // While the PTZ is still moving, the method waits one second and starts over with the
        // default retry count. Retries therefore reset after each successful non-idle reply, and
        // polling has no limit while movement continues.
        return devReqGetPTZStatusPolling(devID, channelID, listType)
    }

    override fun getPlaybackEvents(
        requestId: Long,
        channelID: Int,
        listType: Int
    ): ChannelPlayerRatioHolder {
        // Looks the bean up by numeric id and wraps it, with the channel and list type, in a
        // DeviceChannelInfo returned as ChannelPlayerRatioHolder.
        return DeviceChannelInfo(mStorageContext.getDeviceBeanById(requestId, listType, channelID), channelID, listType)
    }

    override fun getPlaybackTimeline(
        deviceID: String,
        channelID: Int,
        listType: Int
    ): ChannelPlayerRatioHolder {
        // Wraps the bean the same way, but finds it by cloud id.
        return DeviceChannelInfo(mStorageContext.getDeviceBeanByCloudId(deviceID, channelID, listType), channelID, listType)
    }

    override fun getPlaybackScales(
        cloudDeviceID: String,
        listType: Int
    ): ArrayList<PlaybackScaleBean> {
        // Returns the storage context's playback scale list as is.
        return mStorageContext.getPlaybackScaleCapability(cloudDeviceID, listType)
    }

    override fun getRecordSchedule(
        uuid: String,
        channelID: Int,
        listType: Int
    ): ChannelPlayerRatioHolder {
        // An unknown uuid falls back to a fresh DeviceBean(), so the wrapper is never built from
        // null.
        return DeviceChannelInfo(mStorageContext.getDeviceBeanByUuid(uuid, listType) ?: DeviceBean(), channelID, listType)
    }

    override fun getDeviceByMac(mac: String, channelID: Int, listType: Int): ChannelPlayerRatioHolder {
        // Matches the MAC ignoring case and takes the first matching bean of the list type. No
        // match falls back to DeviceBean(), as in getRecordSchedule.
        val device = mStorageContext.getDeviceList(listType).firstOrNull { it.mac.equals(mac, true) }
        return DeviceChannelInfo(device ?: DeviceBean(), channelID, listType)
    }

    /**
     * Performs a single, non-retrying status read that also updates the zoom multiple. It does not
     * check for the idle state, and it parses with org.json.
     */
    override fun getPtzStatus(devID: String, channelID: Int, listType: Int): Int {
        val mDevBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)

        val requestParamChannelID = mDevBean.getRequestParamChannelID(channelID, mDevBean.isNVR())
        val method: Method = if (requestParamChannelID != null) {
            val methodMap = HashMap<String, ChannelProtocolBean>()
            methodMap["get_ptz_status"] = ChannelProtocolBean(requestParamChannelID.toString())
            GetPTZStatusWithChannel(methodMap)
        } else {
            val methodMap = HashMap<String, String>()
            methodMap["get_ptz_status"] = "null"
            GetPTZStatus(methodMap)
        }
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, mDevBean.isNVR() && (channelID != -1))

        Log.d("zoomMultiple", "devReqGetPtzStatus ${method} ${resp.data}")

        if (resp.error == 0) {
            val zoomSize: DevicePTZCapability = mDevBean.ptzCapability
            try {
                val jsPtzStatus = JSONObject(resp.data).getString("ptz")
                val jsStatus = JSONObject(jsPtzStatus).getString("status")

                // getOrNull turns a missing bound into 0f, so a missing zoom range leads to the
                // update being skipped instead of throwing.
                val minZoomValue = zoomSize.zoomMultipleRangeArray.getOrNull(0) ?: 0f
                val maxZoomValue = zoomSize.zoomMultipleRangeArray.getOrNull(1) ?: 0f
                val minZoomPtz = zoomSize.positionZoomRangeArray.getOrNull(0) ?: 0f
                val maxZoomPtz = zoomSize.positionZoomRangeArray.getOrNull(1) ?: 0f

                if (!(minZoomValue == 0f && maxZoomValue == 0f)) {
                    // position_zoom must be present here. If it is absent, JSONException is thrown
                    // and logged, and the stored zoom stays untouched; the device error code is
                    // returned either way.
                    val ptzStatusResponse = JSONObject(jsStatus).getString("position_zoom")
                    val currZoom = ptzStatusResponse.toFloatSafe()
                    Log.d("zoomMultiple", "devReqGetPtzStatus ptzStatusResponse $currZoom")
                    // Uses the same linear mapping as the polling method. Example: position 25 on
                    // a 0 to 100 range with zoom 1 to 5 gives 1 + 4 * 0.25 = 2.
                    val currZoomContrast = minZoomValue + (maxZoomValue - minZoomValue) * (currZoom - minZoomPtz) / (maxZoomPtz - minZoomPtz)
                    mStorageContext.setPtzZoomMultiple(devID, channelID, listType, currZoomContrast)
                }
            } catch (e: JSONException) {
                Log.e("zoomMultiple", "req get ptz status json exception")
            }
        }
        return resp.error
    }

    override fun getPtzConfig(
        devID: String,
        channelID: Int,
        listType: Int
    ): DevicePtzConfig? {
        return mStorageContext.getPathTourConfig(devID, channelID, listType)
    }

    override fun getCurrentZoomMultipleIndex(devID: String, channelID: Int, listType: Int): Pair<Int, Int> {
        val mDevBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)
        // Requests only the dynamic_info table. On success a missing index is reported as 0; on
        // failure the second value is -1. Callers must check the code to tell a real index 0 from
        // a missing one.
        val method = PTZGet(CommonGetBean(arrayListOf("dynamic_info")))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, mDevBean.isNVR() && channelID != -1)
        if (resp.error == 0) {
            val resBean = TPGson.fromJson(resp.data, PTZResBean::class.java)
            val index = resBean?.ptz?.dynamicInfo?.curZoomMultipleIndex ?: 0
            return Pair(resp.error, index)
        }
        return Pair(resp.error, -1)
    }

    override fun devReqGetBacklashCalibStatus(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        callback: (Int, String?) -> Unit
    ) {
        // Performs a single backlash-calibration read on IO. The raw error and reply text go to
        // the callback on the main dispatcher without parsing.
        scope.launch(Dispatchers.IO) {
            val response = queryBacklashCalibStatus(devID, channelID, listType)
            withContext(Dispatchers.Main) {
                callback(response.error, response.data)
            }
        }
    }

    override fun devReqGetBacklashCalibStatusByInterval(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        callback: (String?, Int?) -> Unit
    ): Job {
        // The first read happens one second after launch. Cancelling the returned Job ends the
        // loop at its next delay or dispatcher switch.
        return scope.launch(Dispatchers.IO) {
            delay(1000)
            while (true) {
                val response = queryBacklashCalibStatus(devID, channelID, listType)

                // Only negative codes stop the loop here. A zero or positive code goes on to
                // parsing, where data that does not parse gives a null status.
                if (response.error < 0) {
                    withContext(Dispatchers.Main) {
                        callback(null, -1)
                    }
                    return@launch
                }

                val resBean = TPGson.fromJson(response.data, PTZResBean::class.java)
                val backlashCalibStatus: BacklashCalibStatusBean? = resBean?.ptz?.backlashCalibStatus
                val calibStatus = backlashCalibStatus?.calibStatus
                // Possible outcomes: "done" gives (null, 0); "work" gives ("work", null) and
                // another one-second wait; anything else, null included, gives (null, -1). Each
                // final outcome returns from the coroutine.
                if (calibStatus == "done") {
                    withContext(Dispatchers.Main) {
                        callback(null, 0)
                    }
                    return@launch
                }
                if (calibStatus != "work") {
                    withContext(Dispatchers.Main) {
                        callback(null, -1)
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    callback(calibStatus, null)
                }
                delay(1000)
            }
        }
    }

    override fun getWiperStatus(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        callback: (Int, WiperWorkConfigAndStatus?) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                callback(0, null)
            }
        }
    }

    override fun getMotorCapability(devID: String, channelID: Int, listType: Int): IPCMotorCapabilityBean {
        return mStorageContext.getMotorCapability(devID, channelID, listType)
    }

    override fun isPtzSupportedNvr(
        deviceID: String,
        channelID: Int,
        listType: Int
    ): Boolean {
        return mStorageContext.isOnlySupportVgaStream(deviceID, channelID, listType)
    }

    override fun getAlarmState(cloudDeviceID: String, listType: Int): Int {
        return mStorageContext.checkUserInfo(cloudDeviceID, listType)
    }

    override fun checkUserInfo(cloudDeviceID: String, channelID: Int): Int =
        mStorageContext.checkUserInfo(cloudDeviceID, channelID)

    fun modifyTourSpots(
        devID: String,
        channelID: Int,
        listType: Int,
        tourInfo: IPCPathTourInfo
    ): Int {
        // Preset ids and stay times are sent as parallel string lists in the same order. Stay
        // times go as given here, whereas setNvrChannelPtzTourDetailForDevice divides them by
        // 1000.
        val ids = tourInfo.mPresetIDs.map { it.toString() }
        val presetStayTime = tourInfo.mPresetStayTime.map { it.toString() }
        val data = ReqModifyTourSpot(ids, presetStayTime)
        // The channel number is added only for a positive channelID; channel 0 or -1 sends null.
        // The final flag is always true.
        val channelNumber = if (channelID > 0) channelID.plusOneClamped().toString() else null
        val tour = ReqModifyTourWrapper(data, channelNumber)
        val preset = TourModifyWrapper(tour)
        val method = ReqTourModify(preset)
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, true)
        return resp.error
    }

    fun operateTour(devID: String, channelID: Int, listType: Int, start: Boolean): Int {
        // The fields are the fixed "1", then "start" or "stop", then a channel number only for a
        // positive channelID, the same rule as in modifyTourSpots.
        val data = OperateTour(
            "1",
            if (start) "start" else "stop",
            if (channelID > 0) channelID.plusOneClamped().toString() else null
        )
        val tour = ReqOperateTour(ReqOperateTourWrapper(data))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, tour, true)
        return resp.error
    }

    fun setNvrChannelPtzTourDetailForDevice(devID: String, channelID: Int, listType: Int, tourInfo: IPCPathTourInfo): Int {
        // Unlike modifyTourSpots, the channel number is always sent, even for channel 0, and the
        // final flag is false.
        val channelNumber = channelID.plusOneClamped().toString()
        val ids = tourInfo.mPresetIDs.map { it.toString() }
        // 停留时间由毫秒转换为秒
        val presetStayTime = tourInfo.mPresetStayTime.map { (it / 1000).toString() }
        // One speed of "1" per preset keeps the speed list the same length as the id list.
        val speeds = List(tourInfo.mPresetIDs.size) { "1" }
        val channelBean = ReqNVRChannelPtzTourDetailBean(channelNumber, "1", ids, presetStayTime, speeds)
        val req = ReqSetNVRChannelPtzTour(ReqSetNVRChannelPtzTourWrapper(channelBean))
        val resp = mStorageContext.sendRequest(devID, channelID, listType, req, false)
        return resp.error
    }

    fun queryBacklashCalibStatus(devID: String, channelID: Int, listType: Int): DevResponse {
        val method = PTZGet(CommonGetBean(arrayListOf("backlash_calib_status")))
        // Asks for the backlash_calib_status table only, with the final flag false, and returns
        // the raw response for callers to parse.
        return this.mStorageContext.sendRequest(devID, channelID, listType, method, false)
    }

    fun getNvrChannelTourStatus(devID: String, channelID: Int, listType: Int): Pair<Boolean, Boolean> {
        // 根据通道号获取巡航状态
        val method = GetNVRChannelTourStatus(channelID.plusOneClamped())
        val request = ReqGetNVRChannelTourStatus(NVRChannelTourStatusWrapper(method))

        val devResp: DevResponse = mStorageContext.sendRequest(devID, channelID, listType, request, false)
        var exist = true
        // The first value says whether the tour exists and the second whether it is on. Error
        // -40106 gives (false, false). Code 0 gives (true, isPtzTourOn), with false when that
        // field is missing. Any other error gives (true, false), so a failed read looks like an
        // existing tour that is off.
        val status = when (devResp.error) {
            -40106 -> {
                // 获取不到巡航任务时，返回巡航任务不存在
                exist = false
                false
            }
            0 -> {
                val nvrChannelTourStatus = TPGson.fromJson(devResp.data, RespNVRChannelTourStatus::class.java)
                nvrChannelTourStatus?.tourStatus?.isPtzTourOn ?: false
            }
            else -> {
                false
            }
        }

        return Pair(exist, status)
    }

    override fun getTourInfo(devID: String, channelID: Int, listType: Int, isNeedScanTour: Boolean, isWeekEnable: Boolean): Pair<Int, RespTourInfoCombineWrapper?> {
        // Always asks for tour_info and adds scan_tour when requested. A table of the seven
        // weekday names is added only when isWeekEnable is set; otherwise that part is null. The
        // reply is parsed even on error, so the second value may be null.
        val table: ArrayList<String> = arrayListOf()
        table.add("tour_info")
        if (isNeedScanTour) {
            table.add("scan_tour")
        }
        val weekDays = if (isWeekEnable) {
            listOf("sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday")
        } else {
            null
        }
        val transType = ReqGetTourInfoCombine(ReqName(table), weekDays?.let { ReqTable(it) })
        val resp = mStorageContext.sendRequest(devID, channelID, listType, transType, true)
        return Pair(resp.error, TPGson.fromJson(resp.data, RespTourInfoCombineWrapper::class.java))
    }

    override fun setZoomRatio(devID: String, channelID: Int, listType: Int, v: Float): Int {
        val mDevBean = mStorageContext.getDeviceBeanByCloudId(devID, channelID, listType)
        val zoomRatio = mDevBean.ptzCapability
        // The requested multiple must lie within zoomMultipleRangeArray, bounds included. Outside
        // that range the method returns -1 without sending anything.
        val zoomRatioMin = zoomRatio.zoomMultipleRangeArray[0]
        val zoomRatioMax = zoomRatio.zoomMultipleRangeArray[1]
        // 对 v 进行校验
        if (v < zoomRatioMin || v > zoomRatioMax)
            return -1

        // This is the inverse of the mapping used when reading status. Example: zoom 1 to 4,
        // position 0 to 100 and v 2.5 give (1.5 / 3) * 100 + 0 = 50, which is sent as the zoom
        // position string.
        val zoomPosition = (v - zoomRatioMin) / (zoomRatioMax - zoomRatioMin) * (zoomRatio.positionZoomRangeArray[1] - zoomRatio.positionZoomRangeArray[0]) + zoomRatio.positionZoomRangeArray[0]

        val data: MutableMap<String, PTZAbsoluteMove> = HashMap()
        data["absolute_move"] = PTZAbsoluteMove(channelID = mDevBean.getRequestParamChannelID(channelID, mDevBean.isNVR())?.toString(), fZoom = zoomPosition.toString())
        val method = MotorMoveAbsolute(ptzAbsoluteMoveMap = data)
        val resp = mStorageContext.sendRequest(devID, channelID, listType, method, mDevBean.isNVR() && (channelID != -1))

        Log.d("zoomMultiple", "devReqPtzSwitchZoom ${method} ${resp.data}")
        // The requested multiple is cached only after the device accepts the move.
        if (resp.error == 0) {
            mStorageContext.setPtzZoomMultiple(devID, channelID, listType, v)
        }
        return resp.error
    }

    fun setParkConfigForTour(devID: String, channelID: Int, listType: Int, on: Boolean, pauseTime: Int?): Int {
        // on becomes "1" or "0", a null pauseTime leaves its field null, and the fixed "tour" and
        // "1" complete the bean. Channel 0 or -1 uses the plain key "park_config". A positive
        // channel uses "chn" plus channelID.plusOneClamped() plus "_park_config".
        val data = RawParkConfigBean(if (on) "1" else "0", pauseTime?.toString(), "tour", "1")
        val parkConfigData = HashMap<String, RawParkConfigBean>()

        // 执行 park ，动作是开关
        val key = if (channelID > 0) "chn" + channelID.plusOneClamped() + "_park_config" else "park_config"
        parkConfigData[key] = data
        val config = ReqSetParkConfig(parkConfigData)
        val resp = mStorageContext.sendRequest(devID, channelID, listType, config, true)
        return resp.error
    }

    companion object
}
