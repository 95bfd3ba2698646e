package devicesetting

import android.content.Context
import app.deviceadd.DeviceInfoCallback
import app.callback.RequestCallback
import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.LoadDevSettingCallback
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnCodecStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnConnStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnNetworkStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnOSDStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnRecordStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnSecurityStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceClientConnectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.FirmwareStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.HardDiskDisconnectStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.HardDiskStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.HardDiskUnformatStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.IpConflictStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean
import com.jaltatia.tpdevicesettingimplmodule.bean.NetworkStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.RebootInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow
import com.jaltatia.tpdevicesettingimplmodule.manager.NVRDetectCallback
import com.jaltatia.tpdownloader.DownloadCallback
import devicesetting.contract.TaskNameListener
import deviceadd.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.ArrayList

/**
 * Device-setting operations addressed by deviceId (or the Long deviceIdInLocal) plus listType,
 * which every member takes so the same id can be looked up in more than one device list. It
 * extends TaskNameListener, so members taking a taskName can tie the request to that listener's
 * naming.
 */
interface DeviceSettingApi2 : TaskNameListener {
    /** Optimizes the NVR's IP conflict: the diagnosis's conflict flags for LAN 1 and LAN 2. */
    fun setAutoUpgradeEnabled(
        deviceId: String,
        listType: Int,
        conflictStatus: Boolean,
        conflictStatusLan2: Boolean,
        listener: RequestStateListener
    )

    /**
     * Members taking a CoroutineScope run their work in the caller's scope, so cancelling that
     * scope is how a pending request is abandoned. The (Int) -> Unit callback receives a single
     * Int result.
     */
    fun reqLoadChannelAbility(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: (Int) -> Unit
    )

    fun checkDeviceProperty(deviceId: String, listType: Int, key: String): Boolean

    fun reqLoadDeviceDetail(deviceId: String, listType: Int, callback: ResponseCallback)

    fun reqSetChannelParam(
        deviceId: String,
        channelId: Int,
        listType: Int,
        value: Int,
        enable: Boolean,
        type: Int,
        callback: ResponseCallback
    )

    /**
     * Unlike the callback-only requests, this returns the Job, so the caller can cancel or join
     * this one load directly. It takes the local Long id, not the String deviceId.
     */
    fun reqLoadDeviceInfoJob(
        deviceIdInLocal: Long,
        channelId: Int,
        listType: Int,
        refresh: Boolean,
        callback: ResponseCallback
    ): Job

    /**
     * The get...() accessors with no id parameter take no device argument, so what they return
     * cannot be chosen per call from this signature.
     */
    fun getFirmwareStatus(): FirmwareStatus

    /**
     * Checks a battery doorbell's firmware (or its weak repeater's) for an upgrade: the device's basic info, which
     * holds both versions and their new-version notices, is asked again and kept by the device store.
     */
    fun setDeviceInfoFlag(deviceIdInLocal: Long, listType: Int, channelId: Int, isRepeater: Boolean, callback: DevResponseCallback, tag: String)

    /** Whether a channel's firmware version still reminds of its upgrade (until the upgrade page was opened for it). */
    fun isFirmwareUpgradeRemind(deviceIdInLocal: Long, channelId: Int, version: String?): Boolean

    fun setFirmwareUpgradeRemind(deviceIdInLocal: Long, channelId: Int, version: String?, remind: Boolean)

    /** The same reminder for a battery doorbell's weak repeater, by the repeater's version. */
    fun isRepeaterFirmwareUpgradeRemind(deviceIdInLocal: Long, channelId: Int, version: String?): Boolean

    fun setRepeaterFirmwareUpgradeRemind(deviceIdInLocal: Long, channelId: Int, version: String?, remind: Boolean)

    fun reqLoadChannelConfig(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    fun getVideoOsdLabelInfo(): VideoOSDLabelInfo

    fun reqLoadChannelInfo(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    fun getChannelConnStatusList(): ArrayList<ChnConnStatus>

    fun reqSetChannelSwitch(
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        callback: ResponseCallback,
        taskName: String
    )

    fun detectNvr(deviceId: String, channelId: Int, listType: Int, callback: NVRDetectCallback)

    /** Formats the disk diskName of the device: onRequest at the start, onErrorCode with the progress, onResponse at the end. */
    fun setDeviceCountry(scope: CoroutineScope, deviceId: String, channelId: Int, diskName: String, listType: Int, listener: DevResponseListener)

    fun sendDeviceRequestAsync(deviceId: String, listType: Int, callback: SimpleCallback, taskName: String)

    fun reqLoadChannelStatus(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    /** Whether the channel has the given specific capability (its capability bit). */
    fun checkRecordPlanValid(deviceIdInLocal: Long, listType: Int, channelId: Int, ability: Int): Boolean

    /** The smart dynamic light switch (the image switch section's last field) of one channel. */
    fun setSmartDynamicLight(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: (Int) -> Unit)

    fun reqLoadVideoCapability(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    /** Optimizes the channels' record plans that the NVR diagnosis found wrong. */
    fun setRecordPlanConfig(deviceId: String, listType: Int, listener: RequestStateListener)

    fun reqLoadChannelDetail(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback,
        taskName: String
    )

    /**
     * Nullable return: callers must handle null for a channelId that has no video info.
     */
    fun getVideoInfo(channelId: Int): DeviceVideoInfoBean?

    fun reqLoadChannelsParam(
        scope: CoroutineScope,
        deviceId: String,
        channelIds: IntArray,
        listType: Int,
        type: Int,
        callback: ResponseCallback
    )

    /** Stops the NVR diagnosis that started at startTime (the detection session). */
    fun getRecordFileList(deviceId: String, listType: Int, startTime: Long, listener: RequestStateListener)

    fun getStorageFlag(context: Context, listType: Int, deviceIdInLocal: Long, channelId: Int): Int

    fun setRebootInfo(
        deviceId: String,
        rebootInfo: RebootInfoBean,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    fun removeDevice(deviceId: String, listType: Int)

    fun reqCheckChannelSupport(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: RequestCallback<Boolean>
    )

    fun setLensMaskSchedule(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        index: Int,
        schedule: LensMaskScheduleInfoBean,
        callback: ResponseCallback
    )

    fun addRecordPlan(
        deviceId: String,
        channelId: Int,
        listType: Int,
        plan: PlanBean,
        callback: ResultCallback<Unit>
    )

    fun getHardDiskDisconnectStatusList(): ArrayList<HardDiskDisconnectStatus>

    fun reqSetEnable(
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        callback: ResponseCallback,
        taskName: String
    )

    fun getVideoOsdInfo(): DeviceVideoOSDInfo

    fun reqSetChannelFlag(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        callback: ResponseCallback
    )

    fun reqSetChannelToggle(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        callback: (Int) -> Unit
    )

    fun reqSetBoolPair(
        deviceId: String,
        listType: Int,
        enable: Boolean,
        refresh: Boolean,
        callback: ResponseCallback,
        taskName: String
    )

    fun getChannelRecordStatus(): ChnRecordStatus

    fun reqModifyChannelInfo(
        deviceId: String,
        channelId: Int,
        listType: Int,
        name: String,
        value: String,
        extra: String,
        callback: ResponseCallback,
        taskName: String
    )

    /**
     * Returns the DevResponse directly instead of through a callback, so the caller waits on the
     * result.
     */
    fun reqDeviceResponse(
        deviceIdInLocal: Long,
        refresh: Boolean,
        channelId: Int,
        listType: Int,
        type: Int,
        value: Int
    ): DevResponse

    fun setChannelTimeZone(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: SimpleCallback
    )

    /**
     * channelIds comes before videoInfo here, unlike most channel calls, where channelId follows
     * deviceId. Positional callers must match this order.
     */
    fun setVideoInfo(
        scope: CoroutineScope,
        deviceId: String,
        listType: Int,
        channelIds: IntArray,
        videoInfo: DeviceVideoInfoBean,
        streamType: Int,
        callback: ResponseCallback
    )

    fun sendDeviceRequest(deviceId: String, listType: Int, callback: SimpleCallback, taskName: String)

    fun setAlarmChannelList(
        scope: CoroutineScope,
        deviceId: String,
        channelIds: List<Int>,
        listType: Int,
        callback: OperationCallback
    )

    fun reqSetDeviceEnable(
        scope: CoroutineScope,
        deviceId: String,
        enable: Boolean,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    fun reqLoadDeviceConfig(deviceId: String, listType: Int, callback: ResponseCallback, taskName: String)

    fun getChannelCodecStatusList(): ArrayList<ChnCodecStatus>

    fun setPassengerFlowRule(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        flow: PassengerFlow,
        callback: (Int) -> Unit
    )

    fun reqSetChannelStatus(
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        callback: ResponseCallback
    )

    fun reqSyncDevice(scope: CoroutineScope, deviceId: String, listType: Int)

    /**
     * Takes channelIds as a List<Int>, while the other multi-channel calls take IntArray.
     */
    fun reqLoadMultiChannelInfo(
        scope: CoroutineScope,
        deviceId: String,
        channelIds: List<Int>,
        listType: Int,
        callback: MultiChannelCallback
    )

    /** Optimizes the channels' codec settings that the NVR diagnosis found wrong. */
    fun setDeviceConfig(deviceId: String, listType: Int, listener: RequestStateListener)

    /** Reports a channel's upgrade progress and result to listener. */
    fun queryDeviceStatus(deviceIdInLocal: Long, channelId: Int, listener: SettingStateListener)

    fun reqSetDeviceParams(
        deviceId: String,
        listType: Int,
        key: String,
        value: String,
        type: String,
        content: String,
        enable: Boolean,
        callback: ResponseCallback,
        taskName: String
    )

    fun getChannelOsdStatusList(): ArrayList<ChnOSDStatus>

    fun reqSetChannelMode(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        mode: Int,
        callback: ResponseCallback
    )

    fun reqLoadChannelsStatus(
        scope: CoroutineScope,
        deviceId: String,
        listType: Int,
        channelIds: IntArray,
        callback: ResponseCallback
    )

    fun registerNvrCallback(callback: NVRDetectCallback)

    fun setFaceDetectSensitivity(scope: CoroutineScope, listType: Int, deviceId: String, callback: ResultCallback<Int>)

    fun setDeviceSettingsAsync(deviceId: String, channelId: Int, listType: Int, listener: RequestStateListener)

    fun setTimeZone(deviceId: String, listType: Int, value: String)

    fun reqLoadDeviceState(scope: CoroutineScope, deviceId: String, listType: Int, callback: SimpleCallback)

    fun getOsdInfoList(): ArrayList<DeviceVideoOSDInfo>

    fun reqSetDeviceOption(
        scope: CoroutineScope,
        deviceId: String,
        listType: Int,
        enable: Boolean,
        channelId: Int,
        callback: ResponseCallback
    )

    fun reqLoadRecordPlan(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: (Int) -> Unit
    )

    /**
     * force defaults to false, so callers that omit it get the non-forced upgrade path.
     */
    fun devReqUpgrade(
        deviceIdInLocal: Long,
        channelId: Int,
        listType: Int,
        firmwareId: String,
        force: Boolean = false
    )

    fun reqSetChannelEnableState(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        callback: (Int) -> Unit
    )

    fun loadWithTag(
        deviceId: String,
        enable: Boolean,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    fun modifyLensMaskSchedule(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        index: Int,
        schedule: LensMaskScheduleInfoBean,
        callback: ResponseCallback
    )

    fun getNetworkStatus(): NetworkStatus

    fun updateDeviceProperty(deviceId: String, listType: Int, value: String, enable: Boolean)

    fun getClientConnectionList(deviceId: String, listType: Int): ArrayList<DeviceClientConnectionBean>

    fun getHardDiskUnformatStatus(): HardDiskUnformatStatus

    fun getIpConflictStatus(): IpConflictStatus

    fun hasDeviceProperty(deviceId: String, listType: Int, key: String): Boolean

    fun isConnected(): Boolean

    fun reqLoadContent(callback: ResultCallback<String>, deviceId: String)

    fun getChannelSecurityStatusList(): ArrayList<ChnSecurityStatus>

    fun findDeviceForSetting(deviceIdInLocal: Long, channelId: Int, listType: Int): DeviceForSetting

    /**
     * The parameter order differs from setChannelNameInfo: here channelId comes before name, there
     * name comes before deviceId's channel. Both are String/Int mixes, so swapped arguments of the
     * same type will not fail to compile.
     */
    fun reqSetChannelName(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        name: String,
        listType: Int,
        callback: ParamRequestCallback
    )

    fun reqLoadDeviceInfo(deviceIdInLocal: Long, listType: Int, callback: DeviceInfoCallback)

    fun upgradeDevice(deviceId: String, listType: Int, callback: LoadCallback)

    fun getCurrentDeviceId(): String

    /**
     * deviceId and name are both Strings, so passing them in the wrong order still compiles.
     */
    fun setChannelNameInfo(
        scope: CoroutineScope,
        deviceId: String,
        name: String,
        channelId: Int,
        listType: Int,
        callback: ParamRequestCallback
    )

    fun reqSetDeviceFlag(
        deviceId: String,
        listType: Int,
        enable: Boolean,
        callback: ResponseCallback,
        taskName: String
    )

    fun getVideoOsdCapability(): DeviceVideoOSDCapability

    fun getDeviceSetting(deviceIdInLocal: Long, listType: Int): DeviceForSetting

    fun findDevicesBySetting(device: DeviceForSetting, listType: Int): List<DeviceForList>

    fun reqSetChannelAudio(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        callback: ResponseCallback
    )

    fun setDeviceFlags(flags: IntArray)

    fun updateChannelInfo(deviceId: String, name: String, channelId: Int, listType: Int, taskName: String)

    fun upgradeChannel(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: LoadCallback
    )

    fun setDeviceEnabled(enabled: Boolean, deviceId: String)

    fun stopNvrDetect(deviceIdInLocal: Long)

    fun getDeviceIdString(deviceId: String, listType: Int): String

    fun getChannelValue(deviceId: String, channelId: Int, listType: Int): Int

    fun getChannelNetworkStatusList(): ArrayList<ChnNetworkStatus>

    fun setDeviceEventHandlers(
        deviceId: String,
        listType: Int,
        name: String,
        value: String,
        loadingListener: LoadingListener,
        finishListener: FinishListener,
        taskName: String
    )

    fun setPassengerFlowListener(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: (Int, PassengerFlow) -> Unit
    )

    /** The device's alias; type and value are the device's type and whether it is entrusted by others. */
    fun reqModifyName(
        scope: CoroutineScope,
        deviceId: String,
        name: String,
        listType: Int,
        channelId: Int,
        type: Int,
        value: Int,
        callback: ResponseCallback,
        taskName: String
    )

    fun reqSetChannelsName(
        scope: CoroutineScope,
        deviceId: String,
        channelIds: IntArray,
        listType: Int,
        name: String,
        enable: Boolean,
        callback: ResponseCallback
    )

    fun setDeviceConfigWithHandle(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback,
        taskName: String,
        scope: CoroutineScope
    )

    fun checkDeviceOption(deviceId: String, listType: Int): Boolean

    fun reqLoadChannelsConfig(
        scope: CoroutineScope,
        deviceId: String,
        listType: Int,
        channelIds: IntArray,
        callback: ResponseCallback
    )

    /**
     * The status LED of each channel in enableMap (keyed by channel id, so one channel cannot appear
     * twice), in one request; kept in SettingManagerContext once the device accepts it.
     */
    fun setChannelIntervalMap(
        scope: CoroutineScope,
        deviceId: String,
        enableMap: Map<Int, Boolean>,
        listType: Int,
        callback: (Int) -> Unit
    )

    /** Reads the device control switches (status LED, IR LED invisible mode, smart dynamic light) into SettingManagerContext. */
    fun setChannelOsdFlag(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit)

    /** The status LED of one channel; kept in SettingManagerContext by the caller. */
    fun setChannelLight(deviceId: String, enable: Boolean, listType: Int, channelId: Int, callback: DevResponseCallback)

    /** The IR LED invisible mode of a channel; kept in SettingManagerContext by the caller. */
    fun setChannelBool(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback)

    /**
     * Both the current and the replacement label are passed, and the same label change applies to
     * every channel in channelIds.
     */
    fun setVideoOsdLabels(
        scope: CoroutineScope,
        deviceId: String,
        channelIds: IntArray,
        listType: Int,
        oldLabel: VideoOSDLabelInfo,
        newLabel: VideoOSDLabelInfo,
        callback: ResponseCallback
    )

    fun reqLoadChannelCapability(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: SimpleCallback,
        taskName: String
    )

    fun reqLoadChannelSettings(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: SimpleCallback,
        taskName: String
    )

    fun reqSetChannelsStatus(
        scope: CoroutineScope,
        deviceId: String,
        listType: Int,
        channelIds: IntArray,
        callback: ResponseCallback
    )

    fun loadDeviceSettings(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback,
        loadCallback: LoadDevSettingCallback,
        taskName: String
    )

    fun setDeviceLanguage(
        deviceId: String,
        channelId: Int,
        listType: Int,
        value: String,
        enable: Boolean,
        callback: ResponseCallback
    )

    fun reqLoadNetworkInfo(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    fun reqLoadOsdInfo(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    fun setDeviceStringFlag(deviceId: String, listType: Int, value: String, enable: Boolean)

    fun getDeviceStringProperty(deviceId: String, listType: Int): String

    fun getMultiSensorLinkageList(channelId: Int): ArrayList<MultiSensorLinkageBean>

    /**
     * enableMap is keyed by channel id, with one alarm enable state per channel, in the same form
     * as setChannelIntervalMap.
     */
    fun reqSetChannelsAlarm(
        scope: CoroutineScope,
        deviceId: String,
        enableMap: Map<Int, Boolean>,
        listType: Int,
        callback: (Int) -> Unit
    )

    fun downloadFirmware(
        deviceId: String,
        channelId: Int,
        listType: Int,
        url: String,
        callback: DownloadCallback
    )

    /**
     * Three separate booleans (enable, linkEnable, sync) sit next to each other, so positional
     * arguments are easy to swap without a compile error.
     */
    fun reqSetChannelFunctions(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        linkEnable: Boolean,
        sync: Boolean,
        callback: (Int) -> Unit
    )

    /**
     * Nullable: callers must handle the case where there is no current setting.
     */
    fun getDeviceSettingForSelf(): DeviceForSetting?

    fun setChannelRecordEnabled(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        callback: ResponseCallback
    )

    fun reqLoadLensMask(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: (Int) -> Unit
    )

    fun reqLoadVideoInfo(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    fun reqModifyChannelPwd(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        type: Int,
        name: String,
        value: String,
        callback: ResponseCallback
    )

    /**
     * Nullable, like getVideoInfo: a channel may have no capability bean.
     */
    fun getVideoCapability(channelId: Int): DeviceVideoCapabilityBean?

    fun unregisterNvrCallback(callback: NVRDetectCallback)

    fun reqLoadImageInfo(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback
    )

    /**
     * Nullable here, while getDeviceSettingByName and getDeviceSetting return a non-null
     * DeviceForSetting.
     */
    fun findDeviceSetting(deviceId: String, listType: Int): DeviceForSetting?

    fun reqLoadDeviceInfoByLocalId(
        deviceIdInLocal: Long,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback,
        taskName: String
    )

    fun getDeviceSettingByName(deviceId: String, channelId: Int, listType: Int): DeviceForSetting

    fun setVideoOsdInfo(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        osdInfo: DeviceVideoOSDInfo,
        callback: (Int) -> Unit
    )

    /**
     * scope is the last parameter here and in setDeviceConfigWithHandle, not the first as in most
     * scoped calls.
     */
    fun setDeviceSettings(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResponseCallback,
        taskName: String,
        scope: CoroutineScope
    )

    fun setRecordPlans(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        plans: ArrayList<RecordPlanBean>,
        callback: (Int) -> Unit
    )

    fun getHardDiskStatusList(): ArrayList<HardDiskStatus>

    fun setDeviceFlag(deviceIdInLocal: Long, channelId: Int, listType: Int, callback: ResponseCallback)

    fun reqLoadDeviceCapabilityInfo(deviceIdInLocal: Long, listType: Int, callback: DeviceInfoCallback)

    /**
     * value is nullable Int, so null can be passed separately from enable.
     */
    fun reqSetChannelValue(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean,
        value: Int?,
        callback: (Int) -> Unit
    )

    /**
     * Needs an Android Context, as getStorageFlag does, and keys by the local Long id.
     */
    fun getDeviceFlag(context: Context, deviceIdInLocal: Long, listType: Int): Int

    /** The lens mask schedule screen's reads (plans, switch) and its plan delete. */
    fun fetchPlans(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback)

    fun fetchSwitchStatus(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback)

    fun setPlanIndex(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, index: Int, callback: ResponseCallback)

    /** The SD card screens' storage reads: the disks' status (hd_info) and the extra-long storage setting, and its set. */
    fun requestSdcardStatus(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: SimpleCallback)

    fun requestStorageInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: ResponseCallback)

    fun reqLoadStorageInfos(scope: CoroutineScope, deviceId: String, listType: Int, callback: SimpleCallback)

    /** The storage's loop recording switch (a device with SD quota: its video loop) set on the device. */
    fun reqSetStorageLoopStatus(scope: CoroutineScope, deviceId: String, channelId: Int, enabled: Boolean, listType: Int, callback: ResponseCallback)

    fun requestExtraLongStorageInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: (Int) -> Unit)

    fun setExtraLongStorageInfo(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, enabled: Boolean, type: Int?, callback: (Int) -> Unit)

    /** The device's face gallery switches, its own (enabled) and the cloud's, set together; run under tag. */
    fun setPelriNixStatus(deviceId: String, listType: Int, enabled: Boolean, cloudEnabled: Boolean, callback: DevResponseCallback, tag: String)

    /** The channel's people gallery switch set; run under tag. */
    fun setPeopleGalleryStatus(deviceId: String, channelId: Int, listType: Int, enabled: Boolean, callback: DevResponseCallback, tag: String)

    /** The channel's OSD capability asked, run under tag; getVideoOsdCapability answers it once the response came. */
    fun setChannelOption(deviceId: String, listType: Int, channelId: Int, callback: DevResponseCallback, tag: String)

    /** Wakes a sleeping (battery) device or channel up; a zero code means it is awake. */
    fun setChannelDisplay(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback)

    /** The 4G module's base info (IMEI, ICCID ...), kept in SettingManagerContext on success. */
    fun setChannelSecurity(scope: CoroutineScope, deviceId: String, listType: Int, channelId: Int, callback: DevResponseCallback)

    /** The 4G module's status (network mode, signal ...), kept in SettingManagerContext on success. */
    fun setChannelSwitch(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback)

    /** The SD card's remaining lifetime in percent (SettingManagerContext's selected plan index); run under tag. */
    fun setDeviceDnsServer(deviceId: String, channelId: Int, listType: Int, callback: SimpleCallback, tag: String)

    /** The firmware page's load: the device's basic info (versions, new-version notices, release logs) asked again; the returned job cancels it. */
    fun startRecordTask(deviceIdInLocal: Long, listType: Int, channelId: Int, isSubDevice: Boolean, callback: DevResponseCallback): Job

    /** Releases the listener queryDeviceStatus gave the upgrade of this device or channel. */
    fun queryDeviceWithProgress(deviceIdInLocal: Long, channelId: Int, listener: SettingStateListener)

    /** Starts the firmware upgrade of the device, channel or weak repeater (isSubDevice); run under tag. */
    fun setDeviceTime(deviceIdInLocal: Long, listType: Int, channelId: Int, tag: String, isSubDevice: Boolean)

    /** The device deleted from its list (the unbind NVRSettingFragment's delete sends); the result code to callback. */
    fun removeDevice(deviceId: String, listType: Int, callback: LoadCallback)

    /** The device's current Wi-Fi connection (network do get_connection_type), stored with the device; run under tag in scope. */
    fun fetchWifiInfo(deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback, tag: String, scope: CoroutineScope)

    /** The same connection read from the device's network section (connection_type), for devices that keep its history; run under tag in scope. */
    fun fetchWifiInfoWithHistory(deviceId: String, channelId: Int, listType: Int, callback: DevResponseCallback, tag: String, scope: CoroutineScope)

    /** One channel of the device hidden or shown in its channel list (the earlier page's hide channel request); run under tag. */
    fun setChannelHidden(deviceId: String, listType: Int, channelId: Int, hidden: Boolean, callback: DevResponseCallback, tag: String)

    /** The device's media encryption switched on or off (cet media_encrypt). */
    fun setChannelSnapshot(deviceId: String, channelId: Int, listType: Int, enable: Boolean, callback: DevResponseCallback)

    /**
     * The heat map switch of the device or channel set (HeatMapSwitchCoroutine): multiChannel keys it by the channel,
     * proxy sends it through the NVR; the code to callback on the main thread.
     */
    fun reqRefreshMultiSensor(scope: CoroutineScope, deviceId: String, listType: Int, channelId: Int, multiChannel: Boolean, proxy: Boolean, enable: Boolean, callback: (Int) -> Unit)

    /** Takes the device out of Wi-Fi direct mode (exitWifiDirectModeCoroutine: its access point off), run under tag; the code to callback's onFinish. */
    fun requestDeviceConfig(deviceId: String, listType: Int, callback: SimpleCallback, tag: String)

    /** Reads the device's AI plug-ins (name, version, id, and whether an update is offered) into SettingManagerContext.aiPlugBeans, run under tag; the answer to callback. */
    fun requestAiPlugList(deviceId: String, listType: Int, callback: DevResponseCallback, tag: String)
}
