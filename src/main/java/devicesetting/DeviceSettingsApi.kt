/*
 * Declares the device-settings requests an implementation must serve. Most calls name a device, a
 * channel and often an id or sub-channel, then hand the outcome to one of several callback shapes:
 * DevResponseCallback, ResponseCallback<String>, ResultCallback, or a plain lambda. The device is
 * given by server name, by device ID string, or by a Long in two record-plan calls. Many calls
 * take a caller-supplied CoroutineScope to run in, while a handful of getters and capability
 * checks answer directly through their return value. Only the companion member has a body; the
 * implementing class supplies everything else.
 */
package devicesetting

import app.async.ResponseCallback
import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

/**
 * Extending TaskNameListener means every implementation must also provide that listener's members.
 */
interface DeviceSettingsApi: TaskNameListener {
    /**
     * setPlanSettings, setPlan and setPlanString all take the same PlanBean, server, channel and
     * id; setPlanString adds a trailing string after the callback, and applyPlanToChannels
     * replaces the id with an optional IntArray of channels.
     */
    fun setPlanSettings(plan: PlanBean, serverName: String, channelID: Int, id: Int, callback: DevResponseCallback)
    /**
     * Takes no callback, so the caller learns nothing about the outcome from this call;
     * setStringInfo, setBoolSettings and loadDetectionMutexConfig are shaped the same way.
     */
    fun setBoolSwitch(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, value: Boolean)
    /**
     * Addresses the setting with a string unionID instead of an int id and reports through a
     * ResponseCallback<String>.
     */
    fun setStringSwitch(serverName: String, channelID: Int, unionID: String, pushEnable: Boolean, gotoCallback: ResponseCallback<String>)
    fun setStringSwitchBool(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        detectionType:Int,
        isEnabled: Boolean,
        color: String,
        callback: DevResponseCallback
    )
    /**
     * Pan, tilt and zoom positions travel as strings rather than numbers, so any numeric
     * formatting is up to the caller.
     */
    fun setStringInfo(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        positionPan: String,
        positionTilt: String,
        positionZoom: String,
        needRevertDev: Boolean
    )
    /**
     * Defaults declared on an interface carry over to every override, and Kotlin forbids an
     * override from restating them. Here type, modelName, location and oldModelName default to
     * null and come before callback, so a caller that skips any of them must pass callback by
     * name.
     */
    fun cloudReqSetPackageDetConfig(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        type: String? = null,
        modelName: String? = null,
        location: FloatArray? = null,
        oldModelName: String? = null,
        callback: DevResponseCallback
    )
    fun setPlan(plan: PlanBean, serverName: String, channelID: Int, id: Int, callback: DevResponseCallback)
    /**
     * Reports through a plain lambda that receives an errorCode Int, not through a
     * DevResponseCallback.
     */
    fun setOsdLabel(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        label: VideoOSDLabelInfo,
        result: (errorCode: Int) -> Unit
    )

    /**
     * Answers at once with no callback or scope; callers must handle a null result.
     */
    fun getLampCapability(serverName: String, channelID: Int, modeId: Int): LampCapabilityBean?
    fun setIntBoolSwitch(serverName: String, channelID: Int, id: Int, value: Boolean, callback: DevResponseCallback)
    /**
     * setIntSettings takes three ints; setIntSettingsAlt, setIntSettingsCb and setIntSettingsShort
     * are the setting requests with two ints, without a scope, and without ints.
     */
    fun setIntSettings(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, detectionType: Int, regionId: Int, sensitivity: Int, callback: DevResponseCallback)
    /**
     * lightAlarm may be null while smartEnabled and msgPushEnabled are always given, so
     * implementations must cope with a missing third flag.
     */
    fun setMultiSwitch(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, type: Int, smartEnabled: Boolean, msgPushEnabled: Boolean, lightAlarm: Boolean?, callback: DevResponseCallback)
    fun setIntSettingsAlt(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, eventType: Int, sensitivity: Int, callback: DevResponseCallback)
    /**
     * The three enhance flags are always required, while sensitivity may be null;
     * isDetectionSupportPeopleEnhance, isDetectionSupportVehicleEnhance and
     * isDetectionSupportNonvehicleEnhance below check each flag's support separately.
     */
    fun setMultiBoolInt(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, peopleEnhance: Boolean, vehicleEnhance: Boolean, nonVehicleEnhance: Boolean, detectionType: Int, sensitivity: Int?, callback: DevResponseCallback)
    /**
     * Addresses the device by a Long deviceId, as setRecordPlansWithTime does, whereas
     * setRecordPlans uses a server name string; closeRecordAll travels alongside the plan list.
     */
    fun setRecordPlanList(list: ArrayList<RecordPlanBean>, closeRecordAll: Boolean, deviceId: Long, channelID: Int, id: Int, callback: DevResponseCallback)
    fun setIntSwitchWithValue(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, isLightSwitch: Boolean, alarmMode: Int, gotoCallback: DevResponseCallback)
    /**
     * Has the same parameter shape as setBoolSwitchEx, so overload resolution cannot tell them
     * apart; callers pick one by name.
     */
    fun setBoolSwitchWithFlag(uiScope: CoroutineScope, serverName: String, channelID: Int, id: Int, value: Boolean, gotoCallback: DevResponseCallback)


    /**
     * Differs from setIntegerList only by the extra id argument; both reply through a
     * ResponseCallback<String>.
     */
    fun setIntListWithCallback(serverName: String, channelID: Int, id: Int, intList: ArrayList<Int>, gotoCallback: ResponseCallback<String>)

    fun setRecordPlans(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        plans: ArrayList<RecordPlanBean>,
        gotoCallback: DevResponseCallback
    )
    fun setIntListSwitch(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        intList: ArrayList<Int>,
        end: Boolean,
        callback: DevResponseCallback
    )
    /**
     * Unlike devReqSetDetectionSwitch, where subSwitch defaults to true, here subSwitch is
     * nullable with no default, so every caller must pass it, possibly as null.
     */
    fun setNullableBoolSwitch(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        enable: Boolean,
        boolSwitch: Boolean,
        subSwitch: Boolean?,
        gotoCallback: DevResponseCallback
    )
    fun setBoolSwitchEx(uiScope: CoroutineScope, serverName: String, channelID: Int, id: Int, enabled: Boolean, gotoCallback: DevResponseCallback)
    fun setSettingList(serverName: String, channelID: Int, id: Int, intList: ArrayList<Int>, enabled: Boolean, gotoCallback: DevResponseCallback)

    /**
     * Takes no device, channel or id, so the list returned depends on state the implementation
     * keeps; null is a possible answer.
     */
    fun getRegions(): ArrayList<RegionInfo>?

    fun setRegions(
        scope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        number: Int,
        regions: ArrayList<RegionInfo>,
        callback: DevResponseCallback
    )

    /**
     * Nullable like getRegions.
     */
    fun getRegionsList(): ArrayList<RegionInfo>?

    fun setRegionList(
        scope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        regionInfos: ArrayList<RegionInfo>,
        callback: DevResponseCallback
    )

    /**
     * Its counterpart getter, getLineCrossingRegions, also takes no arguments and may return null.
     */
    fun setLineCrossingRegions(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        regions: ArrayList<LineCrossingDetectRegionInfo>,
        callback: DevResponseCallback
    )

    fun getLineCrossingRegions(): ArrayList<LineCrossingDetectRegionInfo>?

    fun getStringSettingCb(scope: CoroutineScope, serverName: String, channelID: Int, gotoCallback: ResponseCallback<String>)
    /**
     * Shares its parameters with getStringSettingCb and getStringSetting; each delivers its
     * payload as a String through a ResponseCallback.
     */
    fun getStringState(uiScope: CoroutineScope, serverName: String, channelID: Int, gotoCallback: ResponseCallback<String>)

    /**
     * Every string argument here is nullable, whereas unbindWeChatAccount requires a non-null
     * serverName and msg.
     */
    fun bindWeChatAccount(
        serverName: String?,
        channelId: Int,
        channelIds: String?,
        requestName: String?,
        responseName: String?,
        gotoCallback: ResponseCallback<String>
    )
    /**
     * Takes a moduleName in place of a server name, and config may be null while typeSwitch and
     * the int list are always given.
     */
    fun setCloudMsgPushLimit(moduleName: String, channelID: Int, typeSwitch:Boolean, intList:ArrayList<Int>, config: CloudMsgPushLimitConfig?, gotoCallback: ResponseCallback<String>)

    /**
     * Delivers two Ints and a String to a plain lambda; getIntStateCallback takes the same cmdId
     * but answers through a ResponseCallback<String> and names its first string methodName.
     */
    fun getIntCallback(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        cmdId: Int,
        callback: (Int, Int, String) -> Unit
    )
    fun getIntStateCallback(
        uiScope: CoroutineScope,
        methodName: String,
        channelID: Int,
        cmdId: Int,
        callback: ResponseCallback<String>
    )
    /**
     * end defaults to true, so callers omit it for the usual case; setIntListSwitch takes the same
     * flag with no default.
     */
    fun getDetection(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        detectionType: Int,
        end:Boolean = true,
        callback: DevResponseCallback
    )
    /**
     * subSwitch defaults to true, so a two-state caller passes only boolSwitch; callback follows
     * the default and must be named if subSwitch is skipped.
     */
    fun devReqSetDetectionSwitch(
        uiScope: CoroutineScope,
        serverName: String,
        channelID: Int,
        id: Int,
        type: Int,
        boolSwitch: Boolean,
        subSwitch: Boolean = true,
        callback: DevResponseCallback
    )
    /**
     * The lambda receives only the value, so the signature has no separate code for the outcome.
     */
    fun getIntSetting(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, callback:(value:Int)-> Unit)
    fun setRecordPlansWithTime(scope: CoroutineScope, deviceId: Long, channelID: Int, id: Int, recordPlanBeans: ArrayList<RecordPlanBean>, enabled: Boolean, eventType: Int, gotoCallback: DevResponseCallback)
    /**
     * The Map from Int to Boolean lets one call set several flags to different values, while
     * setDetectionsEnabled applies a single checked value to a whole list of event types.
     */
    fun setEventsNotifyEnabled(uiScope: CoroutineScope, serverName: String, channelID: Int, id: Int, value: Map<Int, Boolean>, gotoCallback: DevResponseCallback)
    fun reqSetFaceStrategy(uiScope: CoroutineScope, serverName: String, channelID: Int, id: Int, enabled: Boolean, callback: (Int) -> Unit)
    fun setIntCallback(uiScope: CoroutineScope, serverName: String, channelID: Int, id: Int, displayType: Int, value: Boolean, callback: (Int) -> Unit)
    fun getStringSetting(uiScope: CoroutineScope, serverName: String, channelID: Int, pvgCallback: ResponseCallback<String>)
    /**
     * These three checks return a Boolean directly; isMultiSensor defaults to false, so
     * single-sensor callers pass only the channel and type.
     */
    fun isDetectionSupportNonvehicleEnhance(channelID: Int, typeId: Int, isMultiSensor: Boolean = false):Boolean
    fun isDetectionSupportVehicleEnhance(channelID: Int, typeId: Int, isMultiSensor: Boolean = false):Boolean
    fun isDetectionSupportPeopleEnhance(channelID: Int, typeId: Int, isMultiSensor: Boolean = false):Boolean
    fun setDetectionsEnabled(uiScope: CoroutineScope, serverName: String, channelID: Int, id: Int, eventTypeList: ArrayList<Int>, checked: Boolean, callback: (Int) -> Unit)
    fun setBoolSettings(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, isUnlockAll: Boolean)
    fun setIntSettingsCb(serverName: String, channelID: Int, id: Int, callback: DevResponseCallback)

    fun unbindWeChatAccount(serverName: String, channelID: Int, msg: String, msgResponseCallback: ResponseCallback<String>)
    fun setIntSettingsShort(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, callback: DevResponseCallback)
    fun setPlanString(plan: PlanBean, serverName: String, channelID: Int, id: Int, callback: DevResponseCallback, string:String)
    fun getStringCallback(serverName: String, channelID: Int, msg: String, resultCallback: ResponseCallback<String>)
    /**
     * intArray is nullable here and in reqSetMessagePush, so implementations must handle a missing
     * channel set.
     */
    fun applyPlanToChannels(plan: PlanBean, serverName: String, channelID: Int, intArray: IntArray?, callback: DevResponseCallback)
    /**
     * Only the last int, lightModeValue, may be null.
     */
    fun setLampSettings(scope: CoroutineScope, serverName: String, channelID: Int, id: Int, sceneId: Int, mode: Int, lightModeValue: Int?, callback: DevResponseCallback)
    fun reqSetMessagePush(enable: Boolean, serverName: String, channelID: Int, intArray: IntArray?, callback: DevResponseCallback)
    fun setIntegerList(serverName: String, channelID: Int, intList: ArrayList<Int>, gotoCallback: ResponseCallback<String>)

    // The detection, alarm and push requests SettingMsgDetectionImp declares as overrides.
    fun loadDeviceInfo(scope: CoroutineScope, deviceId: String, channelId: Int, callback: ResponseCallback<String>)
    /**
     * Answers from the DeviceForList and listType passed in, with no scope or callback, returning
     * an Int and a Boolean as a Pair.
     */
    fun getMsgPushEnabled(device: DeviceForList, listType: Int): Pair<Int, Boolean>
    fun loadMsgPushInfo(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, loadCallback: (Int) -> Unit)
    fun setSmartDetectionEnabled(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, eventType: Int, enable: Boolean, flag: Boolean, loadCallback: DevResponseCallback)
    fun setSoundLightAlarm(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, eventType: Int, soundAlarm: Boolean, lightAlarm: Boolean, callback: DevResponseCallback)
    /**
     * A pure check on one event value; it takes no device or channel.
     */
    fun isAlarmEventType(event: Int): Boolean
    fun setRegionDisplayEnabled(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, eventType: Int, enabled: Boolean, isRegionDisplay: Boolean, callback: (Int) -> Unit)
    fun setModeStatus(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, currentModelId: String, callback: ResultCallback<Boolean>)
    /**
     * Overloaded by parameter types: this form runs in a scope for one eventType with a lambda,
     * while the next takes no scope, a list of event types and an isNvr flag, and reports through
     * DevResponseCallback.
     */
    fun setSmartDetection(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, eventType: Int, detectStatus: Int, callback: (Int) -> Unit)
    fun setSmartDetection(devID: String, channelId: Int, channelType: Int, eventTypes: ArrayList<Int>, enabled: Boolean, isNvr: Boolean, loadCallback: DevResponseCallback)
    /**
     * The two setImageSwitch overloads differ fully in their arguments: this one sets a flip flag
     * and an optional vision flag, and the next sends a lamp type list with an imageScene string
     * to a lambda taking an Int and a String.
     */
    fun setImageSwitch(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, flip: Boolean, vision: Boolean?, loadCallback: DevResponseCallback)
    fun setImageSwitch(scope: CoroutineScope, devID: String, channelId: Int, channelType: Int, lampTypeList: ArrayList<Int>, imageScene: String, callback: (Int, String) -> Unit)
    fun setGestureRecognition(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, enabled: Boolean, gestureMode: String?, callback: DevResponseCallback)
    /**
     * Builds a String from the list of detection types and returns it directly.
     */
    fun getDetectTypesText(detTypes: ArrayList<Int>): String
    fun setPirDetectionEnabled(scope: CoroutineScope, devID: String, channelId: Int, subId: Int, enabled: Boolean, callback: DevResponseCallback)
    fun reqGetCloudPushEventList(scope: CoroutineScope, deviceId: String, channelId: Int, subId: Int, callback: ResultCallback<String>)
    fun saveVehicleDetectionType(scope: CoroutineScope, devId: String, channelId: Int, subId: Int, detectionType: Int, dataString: String, loadCallback: DevResponseCallback)
    /**
     * requestSwitchMutexConfig returns the config through a ResultCallback, while
     * loadDetectionMutexConfig takes neither scope nor callback.
     */
    fun requestSwitchMutexConfig(scope: CoroutineScope, deviceID: String, channelId: Int, listId: Int, smartId: Int, callback: ResultCallback<SwitchMutexConfigBean>)
    fun requestDetectionInfo(scope: CoroutineScope, devID: String, channelId: Int, callback: ResponseCallback<String>)
    fun loadDetectionRegions(scope: CoroutineScope, deviceId: String, channelId: Int, callback: DevResponseCallback)
    fun setDetectionList(scope: CoroutineScope, devID: String, channelID: Int, subChannelId: Int, detectionTypeList: List<Int>, callback: (Int) -> Unit)
    fun requestDeviceString(coroutineScope: CoroutineScope, devID: String, channelID: Int, subID: Int, callback: ResultCallback<String>)
    fun loadDetectionMutexConfig(devID: String, channelID: Int, subID: Int)
    /**
     * The callback itself is nullable, so a caller may start the request without listening for its
     * result.
     */
    fun requestAlarmState(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, subID: Int, callback: ((Int) -> Unit)?)
    /**
     * Returns a DevResponse directly instead of through a callback, as getSmartDetectionNotify
     * does, and takes no scope.
     */
    fun getPirDetectionCombo(devID: String, channelID: Int, subID: Int): DevResponse
    /**
     * The extra string comes after the callback, so callers passing it positionally must give the
     * callback first.
     */
    fun loadPirDetectionPlan(deviceID: String, channelID: Int, subID: Int, callback: DevResponseCallback, extra: String)
    fun getSmartDetectionNotify(deviceId: String, channelId: Int, listId: Int): DevResponse

    // DeviceSettingServiceImpl.devReqSetIntSettingNotify calls it on the type; nothing calls that
    // member and the tree names no request for it, so it answers the network layer's EC_NOT_SUPPORTED and sends nothing.
    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun reqSetIntSetting(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (Int) -> Unit) {
            // The callback runs on the caller's thread before this function returns, and scope
            // launches nothing, so code after the call already sees the result.
            callback(com.jaltatia.tpnetworkutil.TPNetworkContext.EC_NOT_SUPPORTED)
        }
    }
}
