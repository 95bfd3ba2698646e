/*
 * Declares the contract for a device entry in a grouped, checkable list whose children are
 * ChannelForList and which also serves as a DeviceForCover. Implementations keep a string-keyed
 * tag map, a channel list safe to iterate while it changes, and a concurrent alarm configuration
 * map, plus many read-only capability and status values. The one member with a body,
 * smartLockInfo, stores its value in the tag map rather than a field, so it relies on getTag and
 * setTag acting as a store. Several read-only values are changed through a paired setter method
 * instead of being declared var.
 */
package com.jaltatia.devicelistmanagerexport.bean

import android.content.Context
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.MultiMediaUploadCapability
import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability
import com.jaltatia.tplibcomm.bean.RouterCustomBandInfo
import com.jaltatia.tplibcomm.bean.RouterHostInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfoForMeshAdding
import com.jaltatia.tplibcomm.bean.RouterMeshDiscoverDevice
import com.jaltatia.tplibcomm.bean.RouterWanStatus
import com.jaltatia.tplibcomm.bean.SmbRouterApInfo
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Anything listing devices this way must also meet DeviceForCover, so one object serves both the
 * list and the cover code.
 */
interface DeviceForList : ListNodeInterface.CheckableGroupItem<ChannelForList>, DeviceForCover {
    /**
     * Pairs with getCopyTags so tag entries can move between instances, including the smart lock
     * status that smartLockInfo keeps under its tag key.
     */
    fun copyTagsFrom(tags: Map<String, Any?>)
    fun getCopyTags(): Map<String, Any?>
    /**
     * After the smart lock key is cleared, the next read of smartLockInfo creates and stores a new
     * default status.
     */
    fun clearTag(key: String)
    /**
     * Returns Any?, so callers must cast; smartLockInfo uses a safe cast, so a value of the wrong
     * type under its key is treated as missing and replaced.
     */
    fun getTag(key: String): Any?
    fun setTag(key: String, value: Any)
    fun setLowPowerSleep(isSleep: Boolean)

    var isMessagePushOn: Boolean
    fun setExpandable(isExpand: Boolean)
    fun hasChannelSupportObjectSnapshot(): Boolean
    fun buildBeanForMove(): DeviceForList
    fun setAlias(alias: String)
    fun setGroupCameraInfo(channelGroup: String, channel: Int, isDoorbellDualAndSupportPush: Int)
    /**
     * Lens mask state is passed as an Int here, while the support and alarm flags are Booleans.
     */
    fun setGroupCameraAlarmInfo(channelGroup: String, channel: Int, isSupportAlarm: Boolean, alarmEnabled: Boolean, isSupportLensMask: Boolean, isOpenLensMask: Int)
    fun updateAlarmConfigMap(groupID: String, channel: Int, isSupportAlarm: Boolean, alarmEnabled: Boolean, isSupportLensMask: Boolean)
    /**
     * These lookups take only a channel, while the ByGroup variants below also take a group id for
     * the same three settings.
     */
    fun getAlarmConfig(channel: Int): Boolean
    fun getAlarmPushConfig(channel: Int): Boolean
    fun getLenMaskConfig(channel: Int): Boolean
    fun updateDevice(deviceBean: Any)
    fun isDeviceSupportShare(channel: Int): Boolean
    fun isDeviceHasMsgPermission(channel: Int): Boolean
    fun isSupportCallRecord(channel: Int): Boolean
    fun isSupportPlayback(channel: Int): Boolean
    /**
     * Takes a plain List, but channelList exposes a CopyOnWriteArrayList, so readers iterating it
     * while it is replaced or changed see a snapshot and don't get
     * ConcurrentModificationException.
     */
    fun setChannelList(channelList: List<ChannelForList>)
    val channelList: CopyOnWriteArrayList<ChannelForList>
    val channelNum: Int
    /**
     * ConcurrentHashMap rejects null keys and values, so every entry needs a real String key and a
     * non-null AlarmConfig.
     */
    val alarmConfigMap: ConcurrentHashMap<String, AlarmConfig>
    fun getAlarmConfigByGroup(groupId: String, channelId: Int): Boolean
    fun getAlarmPushConfigByGroup(groupId: String, channelId: Int): Boolean
    fun getLenMaskConfigByGroup(groupId: String, channelId: Int): Boolean
    /**
     * The return type is nullable, so callers must handle an ID that matches no channel.
     */
    fun getChannelBeanByID(channelID: Int): ChannelForList?
    fun setSelectedMask(selectedMask: Int)
    fun setIsOnline(isOnline: Boolean)
    fun setBelongGroupId(belongGroupId: String)
    fun setPanelSwitchNum(panelSwitchNum: Int)
    fun setMeshDiscover(meshDiscover: Boolean)
    var shareInfo: ShareInfoForDevList?

    var gasSensorWorkingStatus: String

    fun isDeviceSupportVAD(): Boolean
    val isMultiSensorStrictIPC: Boolean

    fun getShareStatus(context: Context): DeviceShareStatus
    fun getShareStatusString(context: Context): String
    val coverUri: String
    var needRefreshCover: Boolean

    // Lazily creates the lock status and caches it in the tag map.
    var smartLockInfo: SmartLockStatus
        get() {
            // The safe cast gives null both when the key is absent and when it holds another type,
            // and both cases fall through to creating a default.
            var status = getTag("key_for_device_smart_lock_info") as? SmartLockStatus
            if (status == null) {
                status = SmartLockStatus()
                // Storing the new status through the setter puts it in the tag map, so later reads
                // return this same instance and changes made to it persist; without this, each
                // read would hand out a fresh default and edits would be lost.
                smartLockInfo = status
            }
            return status
        }
        set(value) {
            // An interface property has no backing field, so the tag map is the only storage for
            // this value.
            setTag("key_for_device_smart_lock_info", value)
        }

    val isRealDevice: Boolean
    val isMeshDiscover: Boolean
    val isDoorbellMate: Boolean
    val mediaEncryptSwitchStatus: Boolean
    val isSupportMediaEncrypt: Boolean
    val isSupportAllPatternDeviceAlarm: Boolean
    var customType: String
    val isSupportCloudConnStatus: Boolean
    val isHideInactiveChannels: Boolean
    val isDoorBell: Boolean
    val isDoorbellDevice: Boolean
    val isDeviceHasAudioPermission: Boolean
    val isNVRFactory: Boolean
    val isSupportReonboarding: Boolean
    val isSingleChannel: Boolean
    var sSID: String
    val isUnSupportBatteryStatus: Boolean
    val isFactory: Boolean
    val isSupportUniversalEventType: Boolean
    val type: Int
    val isCameraDisplay: Boolean
    /**
     * Separate from isSupportWlanBS; this interface does not derive either flag from the other.
     */
    val isWlanBsEnabled: Boolean
    val isSupportAIAnalysisForIPC: Boolean
    val isSupportAIAssistant: Boolean
    val qRCode: String
    val isStrictNVRDevice: Boolean
    val selectedMask: Int
    val activeChannelNum: Int
    fun getChannelSensorIDList(channelID: Int): IntArray
    fun getDeviceIdUnderChannel(channelID: Int): Long
    val sysMode: Int
    val isSmartHardware: Boolean
    val isSmartAdaptor: Boolean
    val fwID: String
    val hwID: String
    val isVirtualDevice: Boolean
    var model: String
    val listType: Int
    var userIcon: String?
    val hWVersion: String
    val hardwareVersion: String
    val firmwareVersion: String
    val newFirmwareVersion: String
    fun needUpgrade(): Boolean
    val batteryDoorbellWeakRepeaterFirmwareVersion: String
    val isDuoBattery: Boolean
    /**
     * Read-only here; setIsBind below is the way to change it.
     */
    val isBind: Boolean
    fun setIsBind(isBind: Boolean)
    val password: String
    val token: String
    val isDiscover: Boolean
    val discoverFeatureType: Int
    val discoverUsername: String
    val maxChannelNumber: Int
    val deviceID: Long
    val deviceModel: String
    val deviceShare: Int
    var deviceType: ArrayList<String>
    val deviceUuid: String
    val mac: String
    val powerSource: Int
    /**
     * Nullable, like the mobile WAN and second WAN statuses, so callers must handle a missing
     * status.
     */
    val routerWanStatus: RouterWanStatus?
    val isSupportDoubleWanPort: Boolean
    val isSupportLinkageCapability: Boolean
    val isSupportConnectWifi: Boolean
    val routerMobileWanStatus: RouterWanStatus?
    val routerHostList: List<RouterHostInfo>
    /**
     * A separate member from iP; nothing in this interface ties the two values together.
     */
    val ip: String
    val isSupportAppMall: Boolean
    val isDoubleWanPortEnabled: Boolean
    val deviceHostUuid: String
    val isRemoteInLocal: Boolean
    val iP: String
    val routerAppVersion: String
    val routerWifiInfoList: List<RouterHostWifiInfo>
    val isIPC: Boolean
    val isSupportMesh: Boolean
    val isSupportHyfi: Boolean
    val routerHyfiExtList: List<Int>
    val isSupportMesh3: Boolean
    val hasLogin: Boolean
    val isShowHardDiskWarning: Boolean
    val isShowSDCardWarning: Boolean
    val isLocalStorageAbnormal: Boolean
    val isLocalStorageUnFormat: Boolean
    val isUnFormatSD: Boolean
    val isSupportHardDiskExtend: Boolean
    val unFormatHardDiskNum: Int
    val isSupportLTE: Boolean
    val networkConnectType: String
    val smbRouterExtApCount: Int
    val isHasRouterWifiInfo: Boolean
    val smbRouterMwanCount: Int
    val smbRouterExtRouterCount: Int
    fun batteryDoorbellWeakRepeaterNeedUpgrade(): Boolean
    val batteryDoorbellRepeaterID: String
    val isBatteryDoorbellInitiatized: Boolean
    val wdsRelay2gStatus: String
    val wdsRelay5gStatus: String
    val wdsRelay5g4Status: String
    val wdsRelay5g1Status: String
    val wiredRelayStatus: Int
    val audioPermissionStr: String
    val isSupportBluetooth: Boolean
    val isSupportGameRouter: Boolean
    val isSupportShadow: Boolean
    val routerCustomBandInfoList: List<RouterCustomBandInfo>
    val isPanoramaCloseupDevice: Boolean
    val httpPort: Int
    val isSupportMeshRepeater: Boolean
    val isSupportOfflineReonboarding: Boolean
    val isSupportSoftApOfflineReonboarding: Boolean
    val routerInternetCurrentType: String
    val isSupportSmartMsgPushCapability: Boolean
    val multiSensorDeviceType: Int
    /**
     * Exposed as IntArray, so callers receive an array object rather than a read-only list.
     */
    val multiSensorChannelID: IntArray
    val doubleSensorChannelID: IntArray
    val lowPowerCapability: DeviceLowPowerCapability
    val smbRouterApInfoList: List<SmbRouterApInfo>
    val multiMediaUploadCapability: MultiMediaUploadCapability
    val playbackImageSearchCapability: PlaybackImageSearchCapability
    val smbRouterMwanStateList: List<String>
    val isStrictIPCDevice: Boolean
    val isSupportMsgPicCloudStorage: Boolean
    val is4GDoorbell: Boolean
    val isSupportLowPower: Boolean
    /**
     * Nullable, unlike the other router lists here, which are declared non-null.
     */
    val routerMeshDiscoverDeviceList: List<RouterMeshDiscoverDevice>?
    var meshDiscoverMainRouterWifiList: ArrayList<RouterHostWifiInfoForMeshAdding>
    val isSupportPreviewKeyFromDevice: Boolean
    val isMultipleSIMCardDevice: Boolean
    val routerWan2Status: RouterWanStatus?
    val wds5gEnable: Boolean
    val wds2gEnable: Boolean
    val wds5g1Enable: Boolean
    val wds5g4Enable: Boolean
    val isSupportWdsRelay: Boolean
    val isSupportWiredRelay: Boolean
    val isP2PVersionBiggerThan10: Boolean
    val isRelayVersionBiggerThan12: Boolean
    var sensorAlarmState: Boolean
    val isUnsupportLinkagePlayback: Boolean
    val sensorBatteryPercentage: Int
    val isDevSupportSmartSearchCapability: Boolean
    val isSupportModuleSpecProtocol: Boolean
    val isOnlyContactDevice: Boolean
    val isSupportThumbDownload: Boolean
    val isDeviceGroup: Boolean
    val isDoorbellDualDevice: Boolean
    val isZoomDualDevice: Boolean
    var isChargingStationPlanning: Boolean
    var chargingStationStatus: Int
    var chargingStationErrorStatus: Int
    var smartLightStatus: Boolean
    var lightOnMemberCount: Int
    var lightGroupMemberCount: Int
    var smartRelayStatus: Boolean
    var smartRelayMemberCount: Int
    var isSwitchEndUpdate: Boolean
    val isSupportPetCare: Boolean
    val isSupportPlaybackThumb: Boolean
    val isSupportPlaybackScale: Boolean
    val isSupportSpeech: Boolean
    val isChargingStationSupport4G: Boolean
    val isAppCloudIsolate: Boolean
    val isDepositFromOthers: Boolean
    val isShareFromOthers: Boolean
    val isShareDeviceSupportSyncPreview: Boolean
    val isDeviceWakeUpEnable: Boolean
    /**
     * A separate flag from isSupportHNAT; this interface does not derive either from the other.
     */
    val isHNATEnabled: Boolean
    val isSmartLockSupportDisplayAdd: Boolean
    val isSupportBatteryCapability: Boolean
    val isSupportCloudSpeaker: Boolean
    val isSupportCustomBand: Boolean
    val isSupportCustomIpcManage: Boolean
    val isSupportDoorbellCapability: Boolean
    val isSupportGetDevInfoDynamic: Boolean
    val isSupportHNAT: Boolean
    val isSupportInternetAutoSwitch: Boolean
    val isSupportLensMask: Boolean
    val isSupportMergeMessage: Boolean
    val isSupportMessagePush: Boolean
    val isSupportMultiMediaUploadCapability: Boolean
    val isSupportNetworkSpeaker: Boolean
    val isSupportOneClickDiagnose: Boolean
    val isSupportPanelCapability: Boolean
    val isSupportRecordPlan: Boolean
    val isSupportRemotePlay: Boolean
    val isSupportShare: Boolean
    val isSupportStopAlarm: Boolean
    val isSupportVerificationChangePwd: Boolean
    val isSupportVideoCall: Boolean
    val isSupportWifiSwitch: Boolean
    val isSupportWifison: Boolean
    val isSupportWlan2g5g: Boolean
    val isSupportWlan2g5g14: Boolean
    /**
     * Read alongside isWlanBsEnabled; both are independent members.
     */
    val isSupportWlanBS: Boolean
}
