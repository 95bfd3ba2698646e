/*
 * Keeps the app-side state of one device: its identity, type codes, capability flags, settings,
 * firmware data and channel list, and derives UI-facing answers from them. Data comes in through
 * the bulk setters setBaseInfo, setSettingInfo and setGroupCameraAlarmInfo and through the private
 * setIPCSettingInfo and channel-list setters; most properties have a private setter, so only these
 * paths write them. Nullable underscore-prefixed backing fields sit behind getters that return an
 * empty string, an empty collection or a newly built default capability object in place of null.
 * Query methods combine type and subType codes, capability flags and per-channel ChannelBean data,
 * and a few also ask the share service, the share-list cache, the cloud-storage service or shared
 * preferences. Most getters and methods wrap their work in MethodTrace.enter and exit under a
 * fixed numeric ID, and each traced method calls exit on every return path.
 */
package com.jaltatia.deviceinfoliststorage

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.bean.ShareInfoForDevList
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorCapability
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorDBConfig
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorProfile
import com.jaltatia.tpdevicesettingexportmodule.bean.OblaVikCapability
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BackendStitchCapability
import com.jaltatia.tplibcomm.bean.BatteryCapability
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import com.jaltatia.tplibcomm.bean.DeviceTimeLapseCapability
import com.jaltatia.tplibcomm.bean.DoorwayMonitoringCapability
import com.jaltatia.tplibcomm.bean.MultiMediaUploadCapability
import com.jaltatia.tplibcomm.bean.PeopleRecognitionCapability
import com.jaltatia.tplibcomm.bean.PetDetectionCapability
import com.jaltatia.tplibcomm.bean.PetHighlightCapability
import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability
import com.jaltatia.tplibcomm.bean.PlaybackTextSearchCapability
import com.jaltatia.tplibcomm.bean.RemoteChmCapability
import com.jaltatia.tplibcomm.bean.RouterCustomBandInfo
import com.jaltatia.tplibcomm.bean.RouterHostInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterMeshDiscoverDevice
import com.jaltatia.tplibcomm.bean.RouterWanStatus
import com.jaltatia.tplibcomm.bean.SmbRouterApInfo
import com.jaltatia.tplibcomm.bean.SoloLivingCareCapability
import com.jaltatia.tplibcomm.bean.WiperCapability
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import config.AppConfig
import app.channel.ShareListCache
import tracelog.MethodTrace
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper

open class DeviceBean @JvmOverloads constructor(deviceID: Long = -1L) {

    init {
        // Starts the constructor trace. The matching exit is in the init block at the end of the
        // class, and Kotlin runs property initializers and init blocks in source order, so every
        // initializer declared between the two runs inside this trace.
        MethodTrace.enter(25399)
    }

    /**
     * This property is public and mutable, and setBaseInfo overwrites it. Because equals and
     * hashCode depend on it together with type, changing it while the bean is stored in a
     * hash-based set or map leaves the bean in a bucket that no longer matches its hash.
     */
    var deviceID: Long = deviceID

    /**
     * When the backing list is set, the getter returns that same ArrayList, typed as a read-only
     * List. When it is null, the getter returns an empty list, so callers can iterate without null
     * checks. The other list getters below work the same way.
     */
    private var _accessMethodsList: ArrayList<String>? = null
    val accessMethodsList: List<String>
        get() {
            MethodTrace.enter(26499)
            val list = _accessMethodsList ?: emptyList()
            MethodTrace.exit(26499)
            return list
        }

    private var _backTimeRange: IntArray? = null
    /**
     * While unset, each read allocates a new zero-length array. Anything a caller writes into that
     * array is discarded, because the next read allocates another one.
     */
    val backTimeRange: IntArray
        get() = _backTimeRange ?: IntArray(0)

    private var _backendFrameBoxDisplayList: String? = null
    /**
     * The string getters here return an empty string while the backing field is null. Callers
     * therefore cannot tell a field that was never set from one that was explicitly set to an
     * empty string.
     */
    val backendFrameBoxDisplayList: String
        get() = _backendFrameBoxDisplayList ?: ""

    private var _backendFrameRegionDisplayList: String? = null
    val backendFrameRegionDisplayList: String
        get() = _backendFrameRegionDisplayList ?: ""

    private var _backendStitchCapability: BackendStitchCapability? = null
    /**
     * While the field is null, each read builds a new default BackendStitchCapability. A caller
     * that changes that default object loses the change on the next read; only a stored capability
     * keeps edits. The same holds for every other capability getter with this pattern.
     */
    val backendStitchCapability: BackendStitchCapability
        get() {
            MethodTrace.enter(26504)
            val capability = _backendStitchCapability ?: BackendStitchCapability()
            MethodTrace.exit(26504)
            return capability
        }

    private var _batteryCapability: BatteryCapability? = null
    val batteryCapability: BatteryCapability
        get() {
            MethodTrace.enter(26297)
            val capability = _batteryCapability ?: BatteryCapability()
            MethodTrace.exit(26297)
            return capability
        }

    private var _batteryDoorbellRepeaterID: String? = null
    val batteryDoorbellRepeaterID: String
        get() = _batteryDoorbellRepeaterID ?: ""

    private var _batteryDoorbellWeakRepeaterFirmwareVersion: String? = null
    val batteryDoorbellWeakRepeaterFirmwareVersion: String
        get() = _batteryDoorbellWeakRepeaterFirmwareVersion ?: ""

    private var _batteryDoorbellWeakRepeaterNewFirmwareVersion: String? = null
    val batteryDoorbellWeakRepeaterNewFirmwareVersion: String
        get() = _batteryDoorbellWeakRepeaterNewFirmwareVersion ?: ""

    private var _batteryDoorbellWeakRepeaterReleaseLog: String? = null
    val batteryDoorbellWeakRepeaterReleaseLog: String
        get() = _batteryDoorbellWeakRepeaterReleaseLog ?: ""

    /**
     * Exposes the calibration group mapping as a read-only Map view of the stored HashMap. While
     * no map has been stored, the getter returns an empty map.
     */
    private var _calibGroupMap: HashMap<Int, Int>? = null
    val calibGroupMap: Map<Int, Int>
        get() {
            MethodTrace.enter(26469)
            val map = _calibGroupMap ?: emptyMap()
            MethodTrace.exit(26469)
            return map
        }

    private var _cloudDeviceID: String? = null
    /**
     * The getter returns an empty string until a value is set. setBaseInfo and
     * setGroupCameraAlarmInfo write the backing field directly, so they skip this traced setter
     * and can store null; the getter still shows that null as an empty string. The share,
     * cloud-storage and preference lookups further down all key on this value.
     */
    var cloudDeviceID: String
        get() = _cloudDeviceID ?: ""
        set(value) {
            MethodTrace.enter(26264)
            _cloudDeviceID = value
            MethodTrace.exit(26264)
        }

    private var _cloudEventSupportList: String? = null
    val cloudEventSupportList: String
        get() = _cloudEventSupportList ?: ""

    private var _cloudMdSensitivitySupportList: ArrayList<String>? = null
    val cloudMdSensitivitySupportList: List<String>
        get() {
            MethodTrace.enter(26452)
            val list = _cloudMdSensitivitySupportList ?: emptyList()
            MethodTrace.exit(26452)
            return list
        }

    private var _contactOwnerName: String? = null
    val contactOwnerName: String
        get() = _contactOwnerName ?: ""

    private var _contactRecordID: String? = null
    val contactRecordID: String
        get() = _contactRecordID ?: ""

    private var _deviceHomeGroupID: String? = null
    val deviceHomeGroupID: String
        get() = _deviceHomeGroupID ?: ""

    private var _deviceSubType: String? = null
    val deviceSubType: String
        get() = _deviceSubType ?: ""

    private var _deviceUuid: String? = null
    /**
     * Only this traced setter and the getter's empty fallback touch the UUID; none of the bulk
     * setters in this class write it.
     */
    var deviceUuid: String
        get() = _deviceUuid ?: ""
        set(value) {
            MethodTrace.enter(26444)
            _deviceUuid = value
            MethodTrace.exit(26444)
        }

    private var _doorMonitoringCapability: DoorwayMonitoringCapability? = null
    val doorMonitoringCapability: DoorwayMonitoringCapability
        get() {
            MethodTrace.enter(26950)
            val capability = _doorMonitoringCapability ?: DoorwayMonitoringCapability()
            MethodTrace.exit(26950)
            return capability
        }

    private var _factoryDeviceModel: String? = null
    val factoryDeviceModel: String
        get() = _factoryDeviceModel ?: ""

    private var _fwID: String? = null
    val fwID: String
        get() = _fwID ?: ""

    private var _gasSensorWorkingStatus: String? = null
    var gasSensorWorkingStatus: String
        get() = _gasSensorWorkingStatus ?: ""
        set(value) {
            MethodTrace.enter(26473)
            _gasSensorWorkingStatus = value
            MethodTrace.exit(26473)
        }

    private var _gestureRecognitionSupportFunctionList: ArrayList<String>? = null
    val gestureRecognitionSupportFunctionList: List<String>
        get() {
            MethodTrace.enter(26467)
            val list = _gestureRecognitionSupportFunctionList ?: emptyList()
            MethodTrace.exit(26467)
            return list
        }

    private var _hwID: String? = null
    val hwID: String
        get() = _hwID ?: ""

    private var _hwVersion: String? = null
    val hwVersion: String
        get() = _hwVersion ?: ""

    private var _ledColorList: ArrayList<String>? = null
    val ledColorList: List<String>
        get() {
            MethodTrace.enter(26960)
            val list = _ledColorList ?: emptyList()
            MethodTrace.exit(26960)
            return list
        }

    private var _lowPowerCapability: DeviceLowPowerCapability? = null
    val lowPowerCapability: DeviceLowPowerCapability
        get() {
            MethodTrace.enter(26288)
            val capability = _lowPowerCapability ?: DeviceLowPowerCapability()
            MethodTrace.exit(26288)
            return capability
        }

    private var _model: String? = null
    var model: String
        get() = _model ?: ""
        set(value) {
            MethodTrace.enter(26384)
            _model = value
            MethodTrace.exit(26384)
        }

    private var _multiMediaUploadCapability: MultiMediaUploadCapability? = null
    val multiMediaUploadCapability: MultiMediaUploadCapability
        get() {
            MethodTrace.enter(26493)
            val capability = _multiMediaUploadCapability ?: MultiMediaUploadCapability()
            MethodTrace.exit(26493)
            return capability
        }

    private var _networkConnectType: String? = null
    val networkConnectType: String
        get() = _networkConnectType ?: ""

    private var _p2pVersion: String? = null
    val p2pVersion: String
        get() = _p2pVersion ?: ""

    private var _password: String? = null
    /**
     * setSettingInfo stores this with null turned into an empty string. The getter's own fallback
     * covers a bean on which setSettingInfo has not run yet.
     */
    val password: String
        get() = _password ?: ""

    private var _peopleRecognitionCapability: PeopleRecognitionCapability? = null
    val peopleRecognitionCapability: PeopleRecognitionCapability
        get() {
            MethodTrace.enter(26518)
            val capability = _peopleRecognitionCapability ?: PeopleRecognitionCapability()
            MethodTrace.exit(26518)
            return capability
        }

    private var _peopleVisitDetectionVersion: String? = null
    val peopleVisitDetectionVersion: String
        get() = _peopleVisitDetectionVersion ?: ""

    private var _petDetectionCapability: PetDetectionCapability? = null
    val petDetectionCapability: PetDetectionCapability
        get() {
            MethodTrace.enter(26514)
            val capability = _petDetectionCapability ?: PetDetectionCapability()
            MethodTrace.exit(26514)
            return capability
        }

    private var _petHighlightCapability: PetHighlightCapability? = null
    val petHighlightCapability: PetHighlightCapability
        get() {
            MethodTrace.enter(26954)
            val capability = _petHighlightCapability ?: PetHighlightCapability()
            MethodTrace.exit(26954)
            return capability
        }

    private var _pkdTriggerTimeRange: IntArray? = null
    val pkdTriggerTimeRange: IntArray
        get() = _pkdTriggerTimeRange ?: IntArray(0)

    private var _playbackImageSearchCapability: PlaybackImageSearchCapability? = null
    val playbackImageSearchCapability: PlaybackImageSearchCapability
        get() {
            MethodTrace.enter(26349)
            val capability = _playbackImageSearchCapability ?: PlaybackImageSearchCapability()
            MethodTrace.exit(26349)
            return capability
        }

    private var _playbackTextSearchCapability: PlaybackTextSearchCapability? = null
    val playbackTextSearchCapability: PlaybackTextSearchCapability
        get() {
            MethodTrace.enter(26356)
            val capability = _playbackTextSearchCapability ?: PlaybackTextSearchCapability()
            MethodTrace.exit(26356)
            return capability
        }

    private var _ptzCapability: DevicePTZCapability? = null
    val ptzCapability: DevicePTZCapability
        get() {
            MethodTrace.enter(26305)
            val capability = _ptzCapability ?: DevicePTZCapability()
            MethodTrace.exit(26305)
            return capability
        }

    private var _regionDisplayList: String? = null
    val regionDisplayList: String
        get() = _regionDisplayList ?: ""

    private var _relayVersion: String? = null
    val relayVersion: String
        get() = _relayVersion ?: ""

    private var _remoteChmCapability: RemoteChmCapability? = null
    val remoteChmCapability: RemoteChmCapability
        get() {
            MethodTrace.enter(26470)
            val capability = _remoteChmCapability ?: RemoteChmCapability()
            MethodTrace.exit(26470)
            return capability
        }

    private var _routerAppVersion: String? = null
    val routerAppVersion: String
        get() = _routerAppVersion ?: ""

    private var _routerCustomBandInfoList: ArrayList<RouterCustomBandInfo>? = null
    val routerCustomBandInfoList: List<RouterCustomBandInfo>
        get() {
            MethodTrace.enter(26397)
            val list = _routerCustomBandInfoList ?: emptyList()
            MethodTrace.exit(26397)
            return list
        }

    private var _routerHostList: ArrayList<RouterHostInfo>? = null
    val routerHostList: List<RouterHostInfo>
        get() {
            MethodTrace.enter(26407)
            val list = _routerHostList ?: emptyList()
            MethodTrace.exit(26407)
            return list
        }

    private var _routerHyfiConnectedExtList: ArrayList<Int>? = null
    val routerHyfiConnectedExtList: List<Int>
        get() {
            MethodTrace.enter(26403)
            val list = _routerHyfiConnectedExtList ?: emptyList()
            MethodTrace.exit(26403)
            return list
        }

    private var _routerInternetCurrentType: String? = null
    val routerInternetCurrentType: String
        get() = _routerInternetCurrentType ?: ""

    private var _routerMeshDiscoverDeviceList: ArrayList<RouterMeshDiscoverDevice>? = null
    val routerMeshDiscoverDeviceList: List<RouterMeshDiscoverDevice>
        get() {
            MethodTrace.enter(26399)
            val list = _routerMeshDiscoverDeviceList ?: emptyList()
            MethodTrace.exit(26399)
            return list
        }

    private var _routerMobileWanStatus: RouterWanStatus? = null
    /**
     * Until a status is stored, each read returns a new default built from three zeros and an
     * empty string. The two other WAN status getters below use the same default.
     */
    val routerMobileWanStatus: RouterWanStatus
        get() {
            MethodTrace.enter(26424)
            val status = _routerMobileWanStatus ?: RouterWanStatus(0, 0, 0, "")
            MethodTrace.exit(26424)
            return status
        }

    private var _routerWan2Status: RouterWanStatus? = null
    val routerWan2Status: RouterWanStatus
        get() {
            MethodTrace.enter(26418)
            val status = _routerWan2Status ?: RouterWanStatus(0, 0, 0, "")
            MethodTrace.exit(26418)
            return status
        }

    private var _routerWanStatus: RouterWanStatus? = null
    val routerWanStatus: RouterWanStatus
        get() {
            MethodTrace.enter(26417)
            val status = _routerWanStatus ?: RouterWanStatus(0, 0, 0, "")
            MethodTrace.exit(26417)
            return status
        }

    private var _routerWifiInfoList: ArrayList<RouterHostWifiInfo>? = null
    val routerWifiInfoList: List<RouterHostWifiInfo>
        get() {
            MethodTrace.enter(26394)
            val list = _routerWifiInfoList ?: emptyList()
            MethodTrace.exit(26394)
            return list
        }

    private var _screenDisplayRatioStr: String? = null
    val screenDisplayRatioStr: String
        get() = _screenDisplayRatioStr ?: ""

    private var _sensorCapability: SensorCapability? = null
    val sensorCapability: SensorCapability
        get() {
            MethodTrace.enter(26319)
            val capability = _sensorCapability ?: SensorCapability()
            MethodTrace.exit(26319)
            return capability
        }

    private var _sensorDBConfig: SensorDBConfig? = null

    // Re-parses the cached config whenever the capability's sensor DB string has changed
    val sensorDBConfig: SensorDBConfig
        get() {
            // Compares the sensorDB string the cached config was stamped with against the
            // capability's current string, so parsing happens only when the string changes.
            // Example: the capability string changes from A to B; the cache still holds A, the two
            // differ, so B is parsed and stamped onto the new config.
            MethodTrace.enter(26337)
            if (_sensorDBConfig?.sensorDB != _sensorCapability?.sensorDB) {
                // If parsing produces no object, null is cached and the stamp is skipped by the
                // safe call. The next read then sees the cached null differ from a non-null
                // capability string and tries to parse again.
                val parsed = TPGson.fromJson(_sensorCapability?.sensorDB, SensorDBConfig::class.java)
                _sensorDBConfig = parsed
                // The stamp sets the comparison key explicitly. Without it, the next read would
                // compare against whatever the JSON left in that field and could re-parse on every
                // access.
                parsed?.sensorDB = _sensorCapability?.sensorDB
            }
            // When no config is cached, each read returns a new default config, so edits to it are
            // not kept.
            val config = _sensorDBConfig ?: SensorDBConfig()
            MethodTrace.exit(26337)
            return config
        }

    private var _sensorProfileList: List<SensorProfile>? = null
    val sensorProfileList: List<SensorProfile>
        get() {
            MethodTrace.enter(26323)
            val list = _sensorProfileList ?: emptyList()
            MethodTrace.exit(26323)
            return list
        }

    private var _smbRouterApInfoList: ArrayList<SmbRouterApInfo>? = null
    val smbRouterApInfoList: List<SmbRouterApInfo>
        get() {
            MethodTrace.enter(26416)
            val list = _smbRouterApInfoList ?: emptyList()
            MethodTrace.exit(26416)
            return list
        }

    private var _smbRouterMwanStateList: ArrayList<String>? = null
    val smbRouterMwanStateList: List<String>
        get() {
            MethodTrace.enter(26412)
            val list = _smbRouterMwanStateList ?: emptyList()
            MethodTrace.exit(26412)
            return list
        }

    private var _oblaVikCapability: OblaVikCapability? = null
    val oblaVikCapability: OblaVikCapability
        get() {
            MethodTrace.enter(26311)
            val capability = _oblaVikCapability ?: OblaVikCapability()
            MethodTrace.exit(26311)
            return capability
        }

    private var _soloLivingCareCapability: SoloLivingCareCapability? = null
    val soloLivingCareCapability: SoloLivingCareCapability
        get() {
            MethodTrace.enter(26944)
            val capability = _soloLivingCareCapability ?: SoloLivingCareCapability()
            MethodTrace.exit(26944)
            return capability
        }

    private var _subDeviceNewVersion: String? = null
    val subDeviceNewVersion: String
        get() {
            MethodTrace.enter(26379)
            val version = if (needUpgradeSubDevice()) {
                _subDeviceNewVersion ?: ""
            } else {
                subDeviceFirmwareVersion
            }
            MethodTrace.exit(26379)
            return version
        }

    private var _subDeviceReleaseLog: String? = null
    val subDeviceReleaseLog: String
        get() = _subDeviceReleaseLog ?: ""

    private var _timeLapseCapability: DeviceTimeLapseCapability? = null
    val timeLapseCapability: DeviceTimeLapseCapability
        get() {
            MethodTrace.enter(26344)
            val capability = _timeLapseCapability ?: DeviceTimeLapseCapability()
            MethodTrace.exit(26344)
            return capability
        }

    private var _timeZone: String? = null
    val timeZone: String
        get() = _timeZone ?: ""

    private var _token: String? = null
    val token: String
        get() = _token ?: ""

    private var _trackScaleRange: DoubleArray? = null
    val trackScaleRange: DoubleArray
        get() = _trackScaleRange ?: DoubleArray(0)

    private var _trackTimeRange: IntArray? = null
    val trackTimeRange: IntArray
        get() = _trackTimeRange ?: IntArray(0)

    private var _userName: String? = null
    val userName: String
        get() = _userName ?: ""

    private var _videoCodeModeRangeList: ArrayList<String>? = null
    val videoCodeModeRangeList: List<String>
        get() {
            MethodTrace.enter(26506)
            val list = _videoCodeModeRangeList ?: emptyList()
            MethodTrace.exit(26506)
            return list
        }

    private var _wdsRelay2gStatus: String? = null
    val wdsRelay2gStatus: String
        get() = _wdsRelay2gStatus ?: ""

    private var _wdsRelay5g1Status: String? = null
    val wdsRelay5g1Status: String
        get() = _wdsRelay5g1Status ?: ""

    private var _wdsRelay5g4Status: String? = null
    val wdsRelay5g4Status: String
        get() = _wdsRelay5g4Status ?: ""

    private var _wdsRelay5gStatus: String? = null
    val wdsRelay5gStatus: String
        get() = _wdsRelay5gStatus ?: ""

    private var _wiperCapability: WiperCapability? = null
    val wiperCapability: WiperCapability
        get() {
            MethodTrace.enter(26360)
            val capability = _wiperCapability ?: WiperCapability()
            MethodTrace.exit(26360)
            return capability
        }

    /**
     * The plain values from here on are public to read but are written only by the bulk setters in
     * this class. The exceptions are properties whose setter is left public, such as
     * chargingStationStatus, isBind, isOnline, isPelriNixEnabled and type, which outside code may
     * assign directly. Every one starts at zero or false until a setter runs.
     */
    var audioAlarmClockNum: Int = 0
        private set
    var audioCommandEnable: Boolean = false
        private set
    var batteryDoorbellWeakRepeaterFWNewNotify: Int = 0
        private set
    var builtinSIMCardNum: Int = 0
        private set
    var chargingStationErrorStatus: Int = 0
    var chargingStationStatus: Int = 0
    var cloudContinuousRecordUploadMaxNum: Int = 0
        private set
    var calreRioPlanType: Int = 0
        private set
    var cloudSpeed: Int = 0
        private set
    var defaultQuality: Int = 0
        private set
    /**
     * Any stored value of zero or below reads as 32. For example, the default 0 reads back as 32,
     * while a stored 20 reads as 20.
     */
    var devAliasMaxLength: Int = 0
        get() = if (field <= 0) 32 else field
        private set
    var deviceAIType: Int = 0
        private set
    var deviceAlarmMode: Int = 0
        private set
    var deviceAlarmStatus: Boolean = false
        private set
    var deviceAlarmVoiceType: Int = 0
        private set
    var deviceDepositStatus: Int = 0
        private set
    var deviceShare: Int = 0
        private set
    var deviceShareStatus: Int = 0
        private set
    var discoverFeatureType: Int = 0
        private set
    var doorbellUserDefRingtoneMaxTextNum: Int = 0
        private set
    var doorbellUserDefRingtoneMaxTime: Int = 0
        private set
    var exposeOptimizeSupportType: Int = 0
        private set
    var externalSIMCardNum: Int = 0
        private set
    var faceComparisonAlarmSource: Int = 0
        private set
    var pelriNixMaxFamilyFaceNum: Int = 0
        private set
    var fishEyeCircleCenterY: Float = 0f
        private set
    var fishEyeCirlceCenterX: Float = 0f
        private set
    var fishEyeInvalidPixelRatio: Float = 0f
        private set
    var fishEyeRadius: Float = 0f
        private set
    var fwNewNotify: Int = 0
        private set
    var gestureRecognitionDistance: Double = 0.0
        private set
    var hasConfigWifiPassword: Boolean = false
        private set
    var hasDoorbellReInfo: Boolean = false
        private set
    var httpPort: Int = 0
        private set
    var imageSwitchFlipType: Int = 0
        private set
    var imageSwitchRotateType: Int = 0
        private set
    var isARModeEnabled: Boolean = false
        private set
    var isAlarmOnAtHome: Boolean = false
        private set
    var isAlarmOnOutDoor: Boolean = false
        private set
    var isAlarmPushOnAtHome: Boolean = false
        private set
    var isAlarmPushOnOutDoor: Boolean = false
        private set
    var isAppCloudIsolate: Boolean = false
        private set
    var isBatteryDoorbellInitiatized: Boolean = false
        private set
    var isBind: Boolean = false
    var isBlueToothEnable: Boolean = false
        private set
    var isChargingStationPlanning: Boolean = false
    var isChargingStationSupport4G: Boolean = false
        private set
    var isCloudPelriNixEnabled: Boolean = false
    var isCloudMsgPushOn: Boolean = false
        private set
    var isContactDevice: Boolean = false
        private set
    var isDeviceSupportScenceFlipConfig: Boolean = false
        private set
    var isDoubleWanPortEnabled: Boolean = false
        private set
    var isDualStitching: Boolean = false
        private set
    var isEnableWirelessHotspot: Boolean = false
        private set
    var isFaceComparisonEnabled: Boolean = false
        private set
    var isFaceComparisonWhiteMode: Boolean = false
        private set
    var isPelriNixEnabled: Boolean = false
    var isFactory: Boolean = false
        private set
    var isFishEyeCenterCalibration: Boolean = false
        private set
    var isFishEyeCircle: Boolean = false
        private set
    var isFishEyeSupportTopMode: Boolean = false
        private set
    var isFishEyeSupportWallMode: Boolean = false
        private set
    var isHNATEnabled: Boolean = false
        private set
    var isHasRouterWifiInfo: Boolean = false
        private set
    var isHeatMapEnabled: Boolean = false
        private set
    var isHideInactiveChannels: Boolean = false
        private set
    var isLenMaskAtHome: Boolean = false
        private set
    var isLenMaskOutDoor: Boolean = false
        private set
    var isLightAlarmEnable: Boolean = false
        private set
    var isLocalStorageAbnormal: Boolean = false
        private set
    var isLocalStorageNone: Boolean = false
        private set
    var isMobileAccess: Boolean = false
        private set
    var isMultiSensorGunBallDevice: Boolean = false
        private set
    var isNVRMultiSensorChannel: Boolean = false
        private set
    var isOnline: Boolean = false
    var isOnlySupport4To3Ratio: Boolean = false
        private set
    var isOwnDevice: Boolean = false
        private set
    var isPeopleGalleryEnabled: Boolean = false
    var isRecordPlanEnable: Boolean = false
        private set
    var isRemoteInLocal: Boolean = false
        private set
    var isShareEnable: Boolean = false
        private set
    var isShareFromVMS: Boolean = false
        private set
    var isShortMsgPushOn: Boolean = false
        private set
    var isSmartLockSupportDisplayAdd: Boolean = false
        private set
    var isSoundAlarmEnable: Boolean = false
        private set
    var isSoundTrackEnable: Boolean = false
        private set
    var isStitching: Boolean = false
        private set
    var isSupportAIAssistant: Boolean = false
        private set
    var isSupportAICapability: Boolean = false
        private set
    var isSupportAIPlugUpgrade: Boolean = false
        private set
    var isSupportARMode: Boolean = false
        private set
    /**
     * The stored flag counts only on IPC devices, that is type 0. For any other type the getter
     * returns false even when the field is true. Several capability getters below use the same
     * field-and-isIPC check, and setters still write the raw field, so the check applies on every
     * read.
     */
    var isSupportActivate: Boolean = false
        get() {
            MethodTrace.enter(25926)
            val support = field && isIPC()
            MethodTrace.exit(25926)
            return support
        }
        private set
    var isSupportAddRegionForPPD: Boolean = false
        private set
    var isSupportApSetSsid: Boolean = false
        private set
    var isSupportAppMall: Boolean = false
        private set
    var isSupportApplicationMarket: Boolean = false
        private set
    var isSupportArmingSchedule: Boolean = false
        private set
    var isSupportAudio: Boolean = false
        private set
    var isSupportAudioCommand: Boolean = false
        private set
    var isSupportAudioLib: Boolean = false
        private set
    var isSupportAuthEncrypt: Boolean = false
        private set
    var isSupportAutoExposureLimitMinShutter: Boolean = false
        private set
    var isSupportBackendFrameDisplay: Boolean = false
        private set
    var isSupportBackendStitchCapability: Boolean = false
        private set
    var isSupportBacklashCalib: Boolean = false
        private set
    var isSupportBacklightCoexistence: Boolean = false
        private set
    var isSupportBatchSet: Boolean = false
        private set
    var isSupportBattery: Boolean = false
        private set
    var isSupportBatteryCapability: Boolean = false
        private set
    var isSupportBlueTooth: Boolean = false
        private set
    var isSupportBroadcastAssistant: Boolean = false
        private set
    var isSupportCalibration: Boolean = false
        private set
    var isSupportCarMarkers: Boolean = false
        private set
    var isSupportChannelActivation: Boolean = false
        private set
    var isSupportChannelReset: Boolean = false
        private set
    var isSupportChannelSpeech: Boolean = false
        private set
    var isSupportCheckLinkageUsableStatus: Boolean = false
        private set
    var isSupportCheckSdLifeTime: Boolean = false
        private set
    var isSupportClientConnectionInfo: Boolean = false
        private set
    var isSupportCloudConnStatus: Boolean = false
        private set
    var isSupportCloudContinuousRecord: Boolean = false
        private set
    var isSupportCloudContinuousRecordUploadPlan: Boolean = false
        private set
    var isSupportCloudPelriNix: Boolean = false
        get() {
            MethodTrace.enter(25638)
            val support = field && isIPC()
            MethodTrace.exit(25638)
            return support
        }
        private set
    var isSupportCloudSpeaker: Boolean = false
        private set
    var isSupportCloudStorage: Boolean = false
        private set
    var isSupportCloudStorageRules: Boolean = false
        private set
    var isSupportCondenseVideo: Boolean = false
        private set
    /**
     * Any nonzero wifiConnectionType makes this true, so the stored flag matters only when that
     * type is 0. Example: type 2 with the flag false still reads true, and type 0 with the flag
     * false reads false.
     */
    var isSupportConnectWifi: Boolean = false
        get() = wifiConnectionType != 0 || field
        private set
    var isSupportCorridor: Boolean = false
        private set
    var isSupportCustomBand: Boolean = false
        private set
    var isSupportCustomIpcManage: Boolean = false
        private set
    var isSupportDayNightSubDivision: Boolean = false
        private set
    var isSupportDeposit: Boolean = false
        private set
    var isSupportDeviceAlarm: Boolean = false
        private set
    var isSupportDigitalQuality: Boolean = false
        private set
    var isSupportDoorBellHangup: Boolean = false
        private set
    var isSupportDoorbellCapability: Boolean = false
        private set
    var isSupportDoorbellUserDefIndoorRingtone: Boolean = false
        private set
    var isSupportDoubleWanPort: Boolean = false
        private set
    var isSupportDownloadVideo: Boolean = false
        private set
    var isSupportDynamicZoomMultiple: Boolean = false
        private set
    var isSupportEvent: Boolean = false
        private set
    var isSupportExposeOptimize: Boolean = false
        private set
    var isSupportExtraChannelInfo: Boolean = false
        private set
    var isSupportExtraLongStorage: Boolean = false
        private set
    var isSupportFaceCapture: Boolean = false
        get() {
            MethodTrace.enter(25741)
            val support = field && isIPC()
            MethodTrace.exit(25741)
            return support
        }
        private set
    var isSupportFaceCombine: Boolean = false
        private set
    var isSupportFaceComparison: Boolean = false
        get() {
            MethodTrace.enter(25621)
            val support = field && isIPC()
            MethodTrace.exit(25621)
            return support
        }
        private set
    var isSupportPelriNix: Boolean = false
        get() {
            MethodTrace.enter(25494)
            val support = field && isIPC()
            MethodTrace.exit(25494)
            return support
        }
        private set
    var isSupportPelriNixUpload: Boolean = false
        private set
    var isSupportFaceSnapshot: Boolean = false
        private set
    var isSupportFaceStrategyMsgPush: Boolean = false
        private set
    var isSupportFamilyFaceMaxNum: Boolean = false
        private set
    var isSupportFishEye: Boolean = false
        private set
    var isSupportFixedScreenSaver: Boolean = false
        private set
    var isSupportGameRouter: Boolean = false
        private set
    var isSupportGetBackendFrameStatus: Boolean = false
        private set
    var isSupportGetByPage: Boolean = false
        private set
    var isSupportGetDevInfoDynamic: Boolean = false
        private set
    var isSupportGetSIMConfig: Boolean = false
        private set
    var isSupportGreeter: Boolean = false
        private set
    var isSupportHNAT: Boolean = false
        private set
    var isSupportHardDiskExtend: Boolean = false
        private set
    var isSupportHardDiskManager: Boolean = false
        private set
    var isSupportHeatMap: Boolean = false
        private set
    var isSupportHourlyChime: Boolean = false
        private set
    var isSupportHumanoidMarkers: Boolean = false
        private set
    var isSupportHyfi: Boolean = false
        private set
    var isSupportIRLEDInvisibleMode: Boolean = false
        private set
    var isSupportIndependentCalibChannel: Boolean = false
        private set
    var isSupportInternetAutoSwitch: Boolean = false
        private set
    var isSupportLED: Boolean = false
        private set
    var isSupportLPRCapability: Boolean = false
        private set
    var isSupportLTE: Boolean = false
    var isSupportLensMask: Boolean = false
        private set
    var isSupportLensMaskSchedule: Boolean = false
        private set
    var isSupportLightAlarm: Boolean = false
        private set
    var isSupportLightOffModeList: Boolean = false
        private set
    var isSupportLightOnDuration: Boolean = false
        private set
    var isSupportLinkageCapability: Boolean = false
        private set
    var isSupportLinkageDownloadVideo: Boolean = false
        private set
    var isSupportLocalStorage: Boolean = false
        private set
    var isSupportLowPower: Boolean = false
        private set
    var isSupportLowPowerDisassembleAlarmOff: Boolean = false
        private set
    var isSupportLteSwitch: Boolean = false
        private set
    var isSupportManualAlarm: Boolean = false
        private set
    var isSupportManualCalibrate: Boolean = false
        private set
    var isSupportMediaEncrypt: Boolean = false
        private set
    var isSupportMesh: Boolean = false
        private set
    var isSupportMesh3: Boolean = false
        private set
    var isSupportMeshCall: Boolean = false
        private set
    var isSupportMeshCallHangup: Boolean = false
        private set
    var isSupportMeshCallReject: Boolean = false
        private set
    var isSupportMeshCallTriggerByButton: Boolean = false
        private set
    var isSupportMeshCallTriggerByGesture: Boolean = false
        private set
    var isSupportMeshCallWechatCall: Boolean = false
        private set
    var isSupportMeshRepeater: Boolean = false
        private set
    var isSupportMessagePush: Boolean = false
        private set
    var isSupportMicrophone: Boolean = false
        private set
    var isSupportMicrophoneVolume: Boolean = false
        private set
    var isSupportModuleSpecProtocol: Boolean = false
        private set
    var isSupportMoreSDInfo: Boolean = false
        private set
    var isSupportMotion: Boolean = false
        private set
    var isSupportMotionDetQuadRegion: Boolean = false
        private set
    var isSupportMotor: Boolean = false
        private set
    var isSupportMsgPicCloudStorage: Boolean = false
        private set
    var isSupportMultiChannelRule: Boolean = false
        private set
    var isSupportMultiMediaUploadCapability: Boolean = false
        private set
    var isSupportMultiPointTour: Boolean = false
        private set
    var isSupportMultiSensor: Boolean = false
        private set
    var isSupportMultiSensorBackendStitchCapability: Boolean = false
        private set
    var isSupportGalriNix: Boolean = false
        private set
    var isSupportMultiTimeZone: Boolean = false
        private set
    var isSupportMultiTrans: Boolean = false
        private set
    var isSupportMusicPlay: Boolean = false
        private set
    var isSupportMutexDetection: Boolean = false
        private set
    var isSupportNeedReCalibrate: Boolean = false
        private set
    var isSupportNetworkSpeaker: Boolean = false
        private set
    var isSupportNewPwdRule: Boolean = false
        private set
    var isSupportOSD: Boolean = false
        private set
    var isSupportOneClickDiagnose: Boolean = false
        private set
    var isSupportOnline: Boolean = false
        private set
    var isSupportPackageDetectionFromCloud: Boolean = false
        private set
    var isSupportPanelCapability: Boolean = false
        private set
    var isSupportPanoramicTracking: Boolean = false
        private set
    var isSupportPark: Boolean = false
        private set
    var isSupportPassPassengerStatistics: Boolean = false
        private set
    /**
     * Reads true when either this flag or isSupportPluginPassengerStatistics is set. setBaseInfo
     * writes only this field, so the plugin flag can turn the answer on by itself.
     */
    var isSupportPassengerStatistics: Boolean = false
        get() = field || isSupportPluginPassengerStatistics
        private set
    var isSupportPathTour: Boolean = false
        private set
    var isSupportTalraVio: Boolean = false
        get() {
            MethodTrace.enter(25737)
            val support = field && isIPC()
            MethodTrace.exit(25737)
            return support
        }
        private set
    var isSupportPeopleDetectDistance: Boolean = false
        private set
    var isSupportPeopleDetectSensibility: Boolean = false
        private set
    var isSupportPeopleGallery: Boolean = false
        get() {
            MethodTrace.enter(25497)
            val support = field && isIPC()
            MethodTrace.exit(25497)
            return support
        }
        private set
    var isSupportPeopleRoi: Boolean = false
        private set
    var isSupportPeopleVisitDetection: Boolean = false
        private set
    var isSupportPeopleZoomTrack: Boolean = false
        private set
    var isSupportPersonalizedAudio: Boolean = false
        private set
    var isSupportPictureCapture: Boolean = false
        private set
    var isSupportPlayback: Boolean = false
        private set
    var isSupportPlaybackAOV: Boolean = false
        private set
    var isSupportPlaybackImageSearchCapability: Boolean = false
        private set
    var isSupportPlaybackLowFPS: Boolean = false
        private set
    var isSupportPlaybackPPD: Boolean = false
        private set
    var isSupportPlaybackPPR: Boolean = false
        private set
    var isSupportPlaybackPTR: Boolean = false
        private set
    var isSupportPlaybackScale: Boolean = false
        private set
    var isSupportPlaybackTextSearchCapability: Boolean = false
        private set
    var isSupportPlaybackThumb: Boolean = false
        private set
    var isSupportPlaybackThumbPieces: Boolean = false
        private set
    var isSupportPlaybackVD: Boolean = false
        private set
    var isSupportPlaybackVersion1_1: Boolean = false
        private set
    var isSupportPluginPassengerStatistics: Boolean = false
        private set
    var isSupportPoeControl: Boolean = false
        private set
    var isSupportPreset: Boolean = false
        private set
    var isSupportPreviewKeyFromDevice: Boolean = false
        private set
    var isSupportPrivacyProtection: Boolean = false
        private set
    var isSupportProxyUpgrade: Boolean = false
        private set
    var isSupportPtz: Boolean = false
        private set
    var isSupportQuickAudioPlay: Boolean = false
        private set
    var isSupportQuickAudioPlayRemoteSystem: Boolean = false
        private set
    var isSupportQuickAudioPlayRemoteUserDefine: Boolean = false
        private set
    var isSupportRecordMotion: Boolean = false
        private set
    var isSupportRecordPlan: Boolean = false
        private set
    var isSupportRecordTiming: Boolean = false
        private set
    var isSupportRegionDisplay: Boolean = false
        private set
    var isSupportRemotePlay: Boolean = false
        private set
    var isSupportReonboarding: Boolean = false
        private set
    var isSupportSDRecord: Boolean = false
        private set
    var isSupportSIMCardSmartSwitch: Boolean = false
        private set
    var isSupportScanTour: Boolean = false
        private set
    var isSupportScenceFlip: Boolean = false
        private set
    var isSupportScreenSaver: Boolean = false
        private set
    var isSupportSdQuota: Boolean = false
        private set
    var isSupportSdQuotaPicture: Boolean = false
        private set
    var isSupportSdQuotaVideo: Boolean = false
        private set
    var isSupportSearchVideoUniversalEventType: Boolean = false
        private set
    var isSupportSecurityBulletin: Boolean = false
        private set
    var isSupportSensorCapability: Boolean = false
        private set
    var isSupportSeparateLightAlarm: Boolean = false
        private set
    var isSupportSeparateRBLightAlarm: Boolean = false
        private set
    var isSupportSeparateSoundAlarm: Boolean = false
        private set
    var isSupportSetCloudSpeed: Boolean = false
        private set
    var isSupportSetFishEyeConfig: Boolean = false
        private set
    var isSupportShadow: Boolean = false
        private set

    // Multi-sensor devices support sharing as soon as any channel does
    var isSupportShare: Boolean = false
        get() {
            MethodTrace.enter(25438)
            // The channel scan runs before the stored flag is read. A multi-sensor device whose
            // own flag is false still reports sharing as soon as one ChannelBean does. With an
            // empty list, or when no channel supports it, the stored flag decides.
            if (isSupportMultiSensor) {
                for (bean in channelList) {
                    if (bean.isSupportShare) {
                        MethodTrace.exit(25438)
                        return true
                    }
                }
            }
            val support = field
            MethodTrace.exit(25438)
            return support
        }
        private set
    var isSupportSharedLinkagePlayback: Boolean = false
        private set
    var isSupportSinglePanRangeDirect: Boolean = false
        private set
    var isSupportSingleStream: Boolean = false
        private set
    var isSupportSingleTiltRangDirect: Boolean = false
        private set
    var isSupportSmartCodec: Boolean = false
        private set
    var isSupportSmartDetection: Boolean = false
        private set
    var isSupportSmartDynamicLight: Boolean = false
        private set
    var isSupportSmartFaceExposeLevel: Boolean = false
        private set
    var isSupportSmartMsgPushCapability: Boolean = false
        private set
    var isSupportOblaVikCapability: Boolean = false
        private set
    var isSupportSoundAlarm: Boolean = false
        private set
    var isSupportSoundTrack: Boolean = false
        private set
    var isSupportSpeaker: Boolean = false
        private set
    var isSupportSpeakerVolume: Boolean = false
        private set
    var isSupportSpeech: Boolean = false
        private set
    var isSupportStopAlarm: Boolean = false
        get() {
            MethodTrace.enter(25937)
            val support = field && isBatteryDoorbell()
            MethodTrace.exit(25937)
            return support
        }
        private set
    var isSupportObvaZo: Boolean = false
        private set
    var isSupportSystemDebug: Boolean = false
        private set
    var isSupportTUMS: Boolean = false
        private set
    var isSupportTUMSConfig: Boolean = false
        private set
    var isSupportTamper: Boolean = false
        private set
    var isSupportTargetTrack: Boolean = false
        private set
    var isSupportTargetTrackBackendBoxDisplay: Boolean = false
        private set
    var isSupportTargetTrackNonVehicleEnhance: Boolean = false
        private set
    var isSupportTargetTrackPeopleEnhance: Boolean = false
        private set
    var isSupportTargetTrackPetEnhance: Boolean = false
        private set
    var isSupportTargetTrackVehicleEnhance: Boolean = false
        private set
    var isSupportThirdStream: Boolean = false
        private set
    var isSupportThumbDownload: Boolean = false
        private set
    var isSupportThumbnailDownloadFlowControl: Boolean = false
        private set
    var isSupportTimeLapse: Boolean = false
        private set
    var isSupportTimeMiniature: Boolean = false
        private set
    var isSupportTimingReboot: Boolean = false
        private set
    var isSupportTourPlan: Boolean = false
        private set
    var isSupportTrialTipsDefNotSelect: Boolean = false
        private set
    var isSupportUniversalEventType: Boolean = false
        private set
    var isSupportVDLicensePlateOSD: Boolean = false
        private set
    var isSupportVehicleDetectionType: Boolean = false
        private set
    var isSupportVehicleNonvehicleDifferentBox: Boolean = false
        private set
    var isSupportVerificationChangePwd: Boolean = false
        private set
    var isSupportVideoCall: Boolean = false
        private set
    var isSupportVideoDetDigitalSensibility: Boolean = false
        private set
    var isSupportVideoMsg: Boolean = false
        private set
    var isSupportVoiceAlarm: Boolean = false
        private set
    var isSupportVoiceCallMode: Boolean = false
        private set
    var isSupportVoiceWakeup: Boolean = false
        private set
    var isSupportWdsRelay: Boolean = false
        private set
    var isSupportWeather: Boolean = false
        private set
    var isSupportWholeCalibStatus: Boolean = false
        private set
    var isSupportWifiCascadeConnection: Boolean = false
        private set
    var isSupportWifiMeasure: Boolean = false
        private set
    var isSupportWifiRoaming: Boolean = false
        private set
    var isSupportWifiSwitch: Boolean = false
        private set
    var isSupportWifison: Boolean = false
        private set
    var isSupportWiperCapability: Boolean = false
        private set
    var isSupportWiredRelay: Boolean = false
        private set
    var isSupportWirelessHotspot: Boolean = false
        private set
    var isSupportWlan2g5g: Boolean = false
        private set
    var isSupportWlan2g5g14: Boolean = false
        private set
    var isSupportWlanBS: Boolean = false
        private set
    var isSupportZoom: Boolean = false
        private set
    var isSupportZoomSwitchMultiple: Boolean = false
        private set
    var isSwitchEndUpdate: Boolean = false
    var isTargetTrackPeopleEnhanceEnabled: Boolean = false
        private set
    var isUnFormatSD: Boolean = false
        private set
    var isUnsupportBatteryStatus: Boolean = false
        private set
    var isUnsupportLinkagePlayback: Boolean = false
        private set
    var isUnsupportRealTimePreview: Boolean = false
        private set
    var isUnsupportRecordPlanConfig: Boolean = false
        private set
    var isVideoMsgEnable: Boolean = false
        private set
    var isWds2gEnable: Boolean = false
        private set
    var isWds5g1Enable: Boolean = false
        private set
    var isWds5g4Enable: Boolean = false
        private set
    var isWds5gEnable: Boolean = false
        private set
    var isWeatherEnable: Boolean = false
        private set
    var isWideDynamicOn: Boolean = false
        private set
    var isWlanBsEnabled: Boolean = false
        private set
    var ledEnabled: Boolean = false
        private set
    var lightGroupMemberCount: Int = 0
    var lightOnMemberCount: Int = 0
    var locationType: Int = 0
        private set
    var maxChannelNumber: Int = 0
    var maxMediaServerPlaybackChn: Int = 0
        private set
    var maxPasswordRemainTimes: Int = 0
        private set
    var maxScheduleNum: Int = 0
        private set
    var mediaEncryptStatus: Boolean = false
        private set
    var messagePushStatus: Boolean = false
        private set
    var microphoneVolume: Int = 0
        private set
    var multiSensorDeviceType: Int = 0
        private set
    var galriNixMaxNum: Int = 0
        private set
    var needRefreshCover: Boolean = false
    var offlineReonboardingMethod: Int = 0
        private set
    var onlineReonboardingMethod: Int = 0
        private set
    var packageDetectionPreviewChannelID: Int = 0
        private set
    var panelSwitchNum: Int = 0
    var passwordRemainTimes: Int = 0
        private set
    var powerSource: Int = 0
        private set
    var recordPlan: Int = 0
        private set
    var recordPlanMaxSection: Int = 0
        private set
    /**
     * Public and mutable; nothing in this class reads or writes it after initialization.
     */
    var selectedMask: Int = 0
    var sensorAlarmState: Boolean = false
    var sensorBatteryPercentage: Int = 0
        private set
    var sensorRotateAngle: Int = 0
        private set
    var shareDeviceActualChannelNum: Int = 0
        private set
    var smartLightStatus: Boolean = false
    var smartRelayMemberCount: Int = 0
    var smartRelayStatus: Boolean = false
    var smbRouterExtApCount: Int = 0
        private set
    var smbRouterExtRouterCount: Int = 0
        private set
    var smbRouterMwanCount: Int = 0
        private set
    var speakerVolume: Int = 0
        private set
    var subDeviceFWNewNotify: Int = 0
        private set
    var subType: Int = 0
        private set
    var supportPetType: Int = 0
        private set
    var sysMode: Int = 0
        private set
    var targetTrackStatus: Boolean = false
        private set
    /**
     * Both the type checks, such as isIPC and isNVR, and the equality identity read this code.
     * Type 0 is also the default, so a bean on which setBaseInfo has not run is treated as an IPC.
     */
    var type: Int = 0
    var unFormatHardDiskNum: Int = 0
        private set
    var videoCallDirection: Int = 0
        private set
    var videoCallVideoType: Int = 0
        private set
    var voiceCallMode: Int = 0
        private set
    var wdGain: Int = 0
        private set
    var wifiConnectionType: Int = 0
        private set
    var wiredRelayStatus: Int = 0
        private set

    /**
     * Every write goes through this traced setter, including the one in setBaseInfo, which turns a
     * null alias into an empty string first.
     */
    var alias: String = ""
        set(value) {
            MethodTrace.enter(25419)
            field = value
            MethodTrace.exit(25419)
        }

    var ip: String = ""
        private set

    var qrCode: String = ""
        private set

    var ssid: String = ""
        set(value) {
            MethodTrace.enter(25456)
            field = value
            MethodTrace.exit(25456)
        }

    /**
     * Starts as true, so a bean that has not gone through setBaseInfo counts as inside its share
     * period. isInSharePeriod reads this only for devices shared from others.
     */
    var inSharePeriod: Boolean = true
        private set

    /**
     * Always -1 at device level, and setBaseInfo resets it to -1. Methods that take a channelID
     * treat -1 as the device itself rather than a channel, and needShowCloudStorageIcon and
     * isShareDeviceSupportSyncPreview pass this value to the services.
     */
    var channelID: Int = -1
        private set

    var modelWithHWVersion: String = ""
        private set

    var mac: String = ""
        private set

    /**
     * Compared against deviceFirmwareVersion by needUpgradeDevice; stored with null turned into an
     * empty string by setSettingInfo.
     */
    var newFirmwareVersion: String = ""
        private set

    /**
     * Holds the raw firmware string, which on proxy-upgrade devices may carry the device and
     * sub-device versions separated by a slash; the deviceFirmwareVersion and
     * subDeviceFirmwareVersion getters split it when read.
     */
    var firmwareVersion: String = ""
        private set

    // Proxy-upgrade devices combine the sub-device and the device release notes
    var releaseLog: String = ""
        get() {
            MethodTrace.enter(25550)
            // Example: both parts need an upgrade, the sub-device log is "S" and the stored device
            // log is "D", so the result is "S", a blank line, then "D". If only the device needs
            // one, the result is just "D" with no leading separator. If neither does, the result
            // is empty even though a device log is stored.
            if (isSupportProxyUpgrade) {
                var log = ""
                if (needUpgradeSubDevice()) {
                    log += subDeviceReleaseLog
                }
                if (needUpgradeDevice()) {
                    if (log.isNotEmpty()) {
                        log += "\n\n"
                    }
                    log += field
                }
                MethodTrace.exit(25550)
                return log
            }
            // Devices without proxy upgrade get the stored log unchanged, whether or not an
            // upgrade is pending.
            val log = field
            MethodTrace.exit(25550)
            return log
        }
        private set

    var serialNumber: String = ""
        private set

    var weatherCityId: String = ""
        private set

    var phoneNumber: String = ""
        private set

    val extraLongStorageTypeList: IntArray = IntArray(0)

    val calibFixedPointSupportList: IntArray = IntArray(0)

    val ap2gChannelList: IntArray = IntArray(0)

    val ap5gChannelList: IntArray = IntArray(0)

    val lteDeviceType: Int = LTE_DEVICE_TYPE_OF_INVALID

    val peopleDetectDistanceValueList: IntArray = IntArray(0)

    val peopleDetectDistancePercentList: IntArray = IntArray(0)

    /**
     * isChannelSupportObjectSnapshot reads this list: a channel whose ID is in it counts as
     * supporting object snapshots even when its own flag is false.
     */
    val smartSearchPluginEnabledChannelIDs: ArrayList<Int> = ArrayList()

    val cloudStorageType: String = ""

    var customType: String = ""
        set(value) {
            MethodTrace.enter(26971)
            field = value
            MethodTrace.exit(26971)
        }

    var userIcon: String = ""
        set(value) {
            MethodTrace.enter(26977)
            field = value
            MethodTrace.exit(26977)
        }

    var hostUuid: String = ""
        set(value) {
            MethodTrace.enter(26982)
            field = value
            MethodTrace.exit(26982)
        }

    /**
     * Holds the device's type tags as strings, and isDevGroup looks for the DEV_GROUP tag here.
     * The setter stores the given list reference rather than a copy.
     */
    var deviceType: ArrayList<String> = ArrayList()
        set(value) {
            MethodTrace.enter(27012)
            field = value
            MethodTrace.exit(27012)
        }

    /**
     * Assigning through this setter does not link the channels to this device. Only the private
     * setLocalChannelList and setRemoteChannelList call setRelatedDevice on each entry before
     * assigning.
     */
    var channelList: ArrayList<ChannelBean> = ArrayList()
        set(value) {
            MethodTrace.enter(27780)
            field = value
            MethodTrace.exit(27780)
        }

    /**
     * Reads true only when push is both supported and switched on. Writing it changes only the
     * status, so setting true on a device without push support still reads false.
     */
    var isMessagePushOn: Boolean
        get() = isSupportMessagePush && messagePushStatus
        set(value) {
            messagePushStatus = value
        }

    /**
     * Only a device shared from others can be outside its share period. For own, sharing or normal
     * devices this is true whatever inSharePeriod holds.
     */
    val isInSharePeriod: Boolean
        get() = deviceShareStatus != STATUS_SHARED_FROM_OTHERS || inSharePeriod

    /**
     * The MAC stored by setSettingInfo serves as the player-side identifier, so it is empty until
     * setSettingInfo runs.
     */
    val devID: String
        get() = mac

    /**
     * Asks the player manager for the cover keyed by devID, passing -1 as the channel, the value
     * this class uses for device level.
     */
    val coverUri: String
        get() {
            MethodTrace.enter(27261)
            val cover = IPCPlayerManager.getDeviceCover(devID, -1)
            MethodTrace.exit(27261)
            return cover
        }

    /**
     * Maps particular subType codes to camera categories: 4 gives 1, 7 gives 2, 11 gives 3, 10
     * gives 4 and 12 gives 5. Every other subType, including the default 0, gives 0. The order is
     * not monotonic: subType 10 yields 4 while 11 yields 3.
     */
    val cameraType: Int
        get() = when (subType) {
            4 -> 1
            7 -> 2
            10 -> 4
            11 -> 3
            12 -> 5
            else -> 0
        }

    /**
     * children, channelListSize, channelNum and childCount all read the same channel list, so the
     * three counts always agree with one another and with children.size.
     */
    val children: List<ChannelBean>
        get() = channelList

    val channelListSize: Int
        get() {
            MethodTrace.enter(27782)
            val size = channelList.size
            MethodTrace.exit(27782)
            return size
        }

    val channelNum: Int
        get() {
            MethodTrace.enter(27783)
            val size = channelList.size
            MethodTrace.exit(27783)
            return size
        }

    val childCount: Int
        get() {
            MethodTrace.enter(27787)
            val size = channelList.size
            MethodTrace.exit(27787)
            return size
        }

    // The part before the last "/" is the device version, the rest belongs to the sub device
    val deviceFirmwareVersion: String
        get() {
            MethodTrace.enter(27609)
            // Example: with proxy upgrade and firmwareVersion "1.2.0 Build A/3.1", this returns
            // "1.2.0 Build A" and subDeviceFirmwareVersion returns "3.1". Because lastIndexOf is
            // used, "a/b/c" splits into "a/b" and "c". Without proxy upgrade, or with no slash,
            // the whole string is the device version and the sub version is empty.
            val version = if (isSupportProxyUpgrade && firmwareVersion.contains("/")) {
                firmwareVersion.substring(0, firmwareVersion.lastIndexOf("/"))
            } else {
                firmwareVersion
            }
            MethodTrace.exit(27609)
            return version
        }

    val subDeviceFirmwareVersion: String
        get() {
            MethodTrace.enter(27624)
            val version = if (isSupportProxyUpgrade && firmwareVersion.contains("/")) {
                firmwareVersion.substring(firmwareVersion.lastIndexOf("/") + 1)
            } else {
                ""
            }
            MethodTrace.exit(27624)
            return version
        }

    /**
     * Returns the offered version only when needUpgradeDevice holds; otherwise it repeats the
     * current device version, so the UI has a version to show in both cases.
     */
    val deviceNewVersion: String
        get() {
            MethodTrace.enter(27597)
            val version = if (needUpgradeDevice()) newFirmwareVersion else deviceFirmwareVersion
            MethodTrace.exit(27597)
            return version
        }

    val playerHeightWidthRatio: Float
        get() {
            MethodTrace.enter(27246)
            // An unset ratio string falls back to 0.5625, which is 9 divided by 16. A set string,
            // even an empty one, goes to AppUtils.parseAspectRatio and its result is used as
            // returned. isSpecialPlayerDisplayRatio compares against the same 0.5625.
            val ratioStr = _screenDisplayRatioStr
            val ratio = if (ratioStr != null) AppUtils.parseAspectRatio(ratioStr) else 0.5625f
            MethodTrace.exit(27246)
            return ratio
        }

    /**
     * Turns the angle into a quarter-turn index: 0, 90, 180 and 270 degrees give 0 to 3. Any other
     * angle, such as 45 or -90, gives 0, the same as no rotation. isNeedSensorRotate reads the raw
     * angle instead, so an angle of 45 reports that rotation is needed while its type is 0.
     */
    val sensorRotateType: Int
        get() = when (sensorRotateAngle) {
            0 -> 0
            90 -> 1
            180 -> 2
            270 -> 3
            else -> 0
        }

    /**
     * isMultipleSIMCardDevice compares this sum against the single-card constant: one built-in
     * plus one external card gives 2, which counts as multiple.
     */
    val simCardSum: Int
        get() = builtinSIMCardNum + externalSIMCardNum

    /**
     * Integer division puts the raw gain into steps of 25, starting at 1: 0 to 24 give 1, 25 to 49
     * give 2, and 100 gives 5.
     */
    val wdGainForUI: Int
        get() = wdGain / 25 + 1

    /**
     * Returns 0 when the device is offline or lacks push support. Returns 2 when push is off on a
     * device that is not a battery doorbell, and 1 in every other case, so a battery doorbell with
     * push off also reports 1, the same as push on.
     */
    fun getMessagePushStatusType(): Int {
        MethodTrace.enter(27576)
        if (isOnline && isSupportMessagePush) {
            val status = if (!messagePushStatus && !isBatteryDoorbell()) 2 else 1
            MethodTrace.exit(27576)
            return status
        }
        MethodTrace.exit(27576)
        return 0
    }

    /**
     * Copies a batch of IPC settings into the bean in one call. It writes raw fields, so getters
     * with extra conditions, such as isSupportFaceComparison or isSupportConnectWifi, still apply
     * them on read. The parameters have the same names as the properties, so each assignment has
     * to go through this to reach the property. Nulls for serial number, weather city and phone
     * number are stored as empty strings.
     */
    private fun setIPCSettingInfo(
        messagePushStatus: Boolean, isSupportLED: Boolean, isSupportLocalStorage: Boolean,
        ledEnabled: Boolean, targetTrackStatus: Boolean, imageSwitchFlipType: Int, imageSwitchRotateType: Int,
        deviceAlarmStatus: Boolean, isSupportRecordPlan: Boolean, isSupportRecordTiming: Boolean,
        isSupportRecordMotion: Boolean, recordPlan: Int, isRecordPlanEnable: Boolean, recordPlanMaxSection: Int,
        isSupportMessagePush: Boolean, isSupportVoiceCallMode: Boolean, voiceCallMode: Int, deviceAlarmVoiceType: Int,
        isSupportTimingReboot: Boolean, isWideDynamicOn: Boolean, isSupportBacklightCoexistence: Boolean, wdGain: Int,
        isSupportWirelessHotspot: Boolean, isEnableWirelessHotspot: Boolean, isSupportTargetTrack: Boolean,
        isSupportDeviceAlarm: Boolean, isSupportVideoDetDigitalSensibility: Boolean, serialNumber: String?,
        isSupportFishEye: Boolean, isFishEyeSupportTopMode: Boolean, isFishEyeSupportWallMode: Boolean,
        isFishEyeCircle: Boolean, isFishEyeCenterCalibration: Boolean, fishEyeInvalidPixelRatio: Float,
        fishEyeCirlceCenterX: Float, fishEyeCircleCenterY: Float, fishEyeRadius: Float,
        isSupportMicrophoneVolume: Boolean, isSupportSpeakerVolume: Boolean, microphoneVolume: Int, speakerVolume: Int,
        isHeatMapEnabled: Boolean, isSupportSoundAlarm: Boolean, isSupportLightAlarm: Boolean, deviceAlarmMode: Int,
        isSupportClientConnectionInfo: Boolean, isSupportConnectWifi: Boolean,
        isSupportSmartMsgPushCapability: Boolean, isSupportCondenseVideo: Boolean, isSupportVideoMsg: Boolean,
        isVideoMsgEnable: Boolean, isSupportGreeter: Boolean, mediaEncryptStatus: Boolean,
        isSupportMediaEncrypt: Boolean, isSupportLensMask: Boolean, isSupportVerificationChangePwd: Boolean,
        isSupportSeparateSoundAlarm: Boolean, isSupportSeparateLightAlarm: Boolean, maxScheduleNum: Int,
        isSupportLinkageCapability: Boolean, isSoundAlarmEnable: Boolean, isLightAlarmEnable: Boolean,
        isSupportFaceComparison: Boolean, isFaceComparisonEnabled: Boolean, isFaceComparisonWhiteMode: Boolean,
        isSupportPersonalizedAudio: Boolean, isSupportPelriNixUpload: Boolean,
        isSupportTargetTrackPeopleEnhance: Boolean, isTargetTrackPeopleEnhanceEnabled: Boolean,
        isSupportCloudPelriNix: Boolean, isCloudPelriNixEnabled: Boolean, faceComparisonAlarmSource: Int,
        pelriNixMaxFamilyFaceNum: Int, isWeatherEnable: Boolean, weatherCityId: String?, audioAlarmClockNum: Int,
        isSupportSoundTrack: Boolean, isSoundTrackEnable: Boolean, isSupportPeopleDetectSensibility: Boolean,
        isSupportPeopleDetectDistance: Boolean, isSupportAddRegionForPPD: Boolean, isSupportAudioCommand: Boolean,
        audioCommandEnable: Boolean, isSupportAIAssistant: Boolean, isCloudMsgPushOn: Boolean,
        isShortMsgPushOn: Boolean, phoneNumber: String?, isSupportFaceCombine: Boolean, isSupportMoreSDInfo: Boolean,
        isSupportHardDiskManager: Boolean
    ) {
        this.messagePushStatus = messagePushStatus
        this.isSupportLED = isSupportLED
        this.isSupportLocalStorage = isSupportLocalStorage
        this.ledEnabled = ledEnabled
        this.targetTrackStatus = targetTrackStatus
        this.deviceAlarmStatus = deviceAlarmStatus
        this.imageSwitchFlipType = imageSwitchFlipType
        this.imageSwitchRotateType = imageSwitchRotateType
        this.isSupportMessagePush = isSupportMessagePush
        this.recordPlan = recordPlan
        this.isRecordPlanEnable = isRecordPlanEnable
        this.recordPlanMaxSection = recordPlanMaxSection
        this.isSupportRecordPlan = isSupportRecordPlan
        this.isSupportRecordTiming = isSupportRecordTiming
        this.isSupportRecordMotion = isSupportRecordMotion
        this.isSupportVoiceCallMode = isSupportVoiceCallMode
        this.voiceCallMode = voiceCallMode
        this.deviceAlarmVoiceType = deviceAlarmVoiceType
        this.isSupportTimingReboot = isSupportTimingReboot
        this.isWideDynamicOn = isWideDynamicOn
        this.isSupportBacklightCoexistence = isSupportBacklightCoexistence
        this.wdGain = wdGain
        this.isSupportWirelessHotspot = isSupportWirelessHotspot
        this.isEnableWirelessHotspot = isEnableWirelessHotspot
        // The serialNumber property is non-null, so a null from the caller is stored as an empty
        // string.
        this.serialNumber = serialNumber ?: ""
        this.isSupportTargetTrack = isSupportTargetTrack
        this.isSupportDeviceAlarm = isSupportDeviceAlarm
        this.isSupportVideoDetDigitalSensibility = isSupportVideoDetDigitalSensibility
        this.isSupportFishEye = isSupportFishEye
        this.isFishEyeSupportTopMode = isFishEyeSupportTopMode
        this.isFishEyeSupportWallMode = isFishEyeSupportWallMode
        this.isFishEyeCircle = isFishEyeCircle
        this.isFishEyeCenterCalibration = isFishEyeCenterCalibration
        this.fishEyeInvalidPixelRatio = fishEyeInvalidPixelRatio
        this.fishEyeCirlceCenterX = fishEyeCirlceCenterX
        this.fishEyeCircleCenterY = fishEyeCircleCenterY
        this.fishEyeRadius = fishEyeRadius
        this.isSupportMicrophoneVolume = isSupportMicrophoneVolume
        this.isSupportSpeakerVolume = isSupportSpeakerVolume
        this.microphoneVolume = microphoneVolume
        this.speakerVolume = speakerVolume
        this.isHeatMapEnabled = isHeatMapEnabled
        this.isSupportSoundAlarm = isSupportSoundAlarm
        this.isSupportLightAlarm = isSupportLightAlarm
        this.deviceAlarmMode = deviceAlarmMode
        this.isSupportClientConnectionInfo = isSupportClientConnectionInfo
        this.isSupportConnectWifi = isSupportConnectWifi
        this.isSupportSmartMsgPushCapability = isSupportSmartMsgPushCapability
        this.isSupportCondenseVideo = isSupportCondenseVideo
        this.isSupportVideoMsg = isSupportVideoMsg
        this.isVideoMsgEnable = isVideoMsgEnable
        this.isSupportGreeter = isSupportGreeter
        this.mediaEncryptStatus = mediaEncryptStatus
        this.isSupportMediaEncrypt = isSupportMediaEncrypt
        this.isSupportLensMask = isSupportLensMask
        this.isSupportVerificationChangePwd = isSupportVerificationChangePwd
        this.isSupportSeparateSoundAlarm = isSupportSeparateSoundAlarm
        this.isSupportSeparateLightAlarm = isSupportSeparateLightAlarm
        this.maxScheduleNum = maxScheduleNum
        this.isSupportLinkageCapability = isSupportLinkageCapability
        this.isSoundAlarmEnable = isSoundAlarmEnable
        this.isLightAlarmEnable = isLightAlarmEnable
        this.isSupportFaceComparison = isSupportFaceComparison
        this.isFaceComparisonEnabled = isFaceComparisonEnabled
        this.isFaceComparisonWhiteMode = isFaceComparisonWhiteMode
        this.isSupportPersonalizedAudio = isSupportPersonalizedAudio
        this.isSupportPelriNixUpload = isSupportPelriNixUpload
        this.isSupportTargetTrackPeopleEnhance = isSupportTargetTrackPeopleEnhance
        this.isTargetTrackPeopleEnhanceEnabled = isTargetTrackPeopleEnhanceEnabled
        this.isSupportCloudPelriNix = isSupportCloudPelriNix
        this.isSupportFaceCombine = isSupportFaceCombine
        this.isCloudPelriNixEnabled = isCloudPelriNixEnabled
        this.faceComparisonAlarmSource = faceComparisonAlarmSource
        this.pelriNixMaxFamilyFaceNum = pelriNixMaxFamilyFaceNum
        this.isWeatherEnable = isWeatherEnable
        this.weatherCityId = weatherCityId ?: ""
        this.isSupportAIAssistant = isSupportAIAssistant
        this.isCloudMsgPushOn = isCloudMsgPushOn
        this.isShortMsgPushOn = isShortMsgPushOn
        this.phoneNumber = phoneNumber ?: ""
        this.audioAlarmClockNum = audioAlarmClockNum
        this.isSupportSoundTrack = isSupportSoundTrack
        this.isSoundTrackEnable = isSoundTrackEnable
        this.isSupportAudioCommand = isSupportAudioCommand
        this.audioCommandEnable = audioCommandEnable
        this.isSupportPeopleDetectSensibility = isSupportPeopleDetectSensibility
        this.isSupportPeopleDetectDistance = isSupportPeopleDetectDistance
        this.isSupportAddRegionForPPD = isSupportAddRegionForPPD
        this.isSupportMoreSDInfo = isSupportMoreSDInfo
        this.isSupportHardDiskManager = isSupportHardDiskManager
    }

    /**
     * Makes each channel point back to this device before the list is published, so a channel
     * already refers to its parent when it becomes reachable. The given list is used as is, not
     * copied, and a null argument yields a new empty list. The assignment goes through the traced
     * channelList setter.
     */
    private fun setLocalChannelList(channelList: ArrayList<ChannelBean>?) {
        MethodTrace.enter(27803)
        // apply returns the list itself, and inside it "this" is the list, which is why the label
        // this@DeviceBean is needed to pass the device.
        this.channelList = channelList?.apply {
            forEach {
                it.setRelatedDevice(this@DeviceBean)
            }
        } ?: ArrayList()
        MethodTrace.exit(27803)
    }

    // Keeps the channels whose bit is '1' in the mask (read from the right), or the whole list when none match
    private fun setRemoteChannelList(list: ArrayList<ChannelBean>?, maskStr: String?) {
        // Example: mask "0101" with channels 0 to 3. i=0 reads the last character '1' and selects
        // channel 0, i=1 reads '0', i=2 reads '1' and selects channel 2, and i=3 reads '0', giving
        // channels 0 and 2 in that order. Every bean matching a selected ID is added, so duplicate
        // IDs are all kept.
        MethodTrace.enter(27834)
        var filtered = ArrayList<ChannelBean>()

        maskStr?.run {
            for (i in 0 until length) {
                if (get(this.length - 1 - i) == '1' && list != null) {
                    list.forEach {
                        if (it.channelID == i) {
                            filtered.add(it)
                        }
                    }
                }
            }
        }
        // The whole incoming list is used instead, or a new empty list when that is null, whenever
        // nothing was selected. This happens with a null mask, a mask of only zeros, or set bits
        // that name no existing channel.
        if (filtered.size == 0) {
            filtered = list ?: ArrayList()
        }

        // Only the channels kept by the filter are linked to this device as their parent.
        filtered.forEach {
            it.setRelatedDevice(this)
        }

        channelList = filtered
        MethodTrace.exit(27834)
    }

    /**
     * Requires the notify flag to be exactly 1, then compares the raw nullable version fields. A
     * null current version against an empty new version therefore counts as a difference.
     */
    fun batteryDoorbellWeakRepeaterNeedUpgrade(): Boolean {
        MethodTrace.enter(27631)
        val needUpgrade = (batteryDoorbellWeakRepeaterFWNewNotify == 1)
                && (_batteryDoorbellWeakRepeaterFirmwareVersion != _batteryDoorbellWeakRepeaterNewFirmwareVersion)
        MethodTrace.exit(27631)
        return needUpgrade
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(28042)
        if (this === other) {
            MethodTrace.exit(28042)
            return true
        }
        // Comparing javaClass means an instance of a subclass is never equal to a plain DeviceBean
        // with the same IDs, which keeps equals symmetric across the open class hierarchy.
        if (javaClass != other?.javaClass) {
            MethodTrace.exit(28042)
            return false
        }
        // The safe cast always succeeds here because the class check above has already passed;
        // only deviceID and type are compared.
        val bean = other as? DeviceBean
        val equal = bean != null && deviceID == bean.deviceID && type == bean.type
        MethodTrace.exit(28042)
        return equal
    }

    override fun hashCode(): Int {
        // Folds the 64-bit deviceID into 32 bits the same way Long.hashCode does, then mixes in
        // type, using the same two fields as equals. Example: deviceID 5 and type 1 give 5 times
        // 31 plus 1, which is 156. The default deviceID -1 folds to 0, so an unset bean with type
        // 0 hashes to 0.
        return (deviceID xor (deviceID ushr 32)).toInt() * 31 + type
    }

    /**
     * geoAreaID 1 selects the at-home value and any other ID selects the outdoor one.
     * getAlarmPushConfig, getLenMaskConfig and setGroupCameraAlarmInfo make the same split.
     */
    fun getAlarmConfig(geoAreaID: Int): Boolean {
        return if (geoAreaID == 1) isAlarmOnAtHome else isAlarmOnOutDoor
    }

    fun getAlarmPushConfig(geoAreaID: Int): Boolean {
        return if (geoAreaID == 1) isAlarmPushOnAtHome else isAlarmPushOnOutDoor
    }

    fun getLenMaskConfig(geoAreaID: Int): Boolean {
        return if (geoAreaID == 1) isLenMaskAtHome else isLenMaskOutDoor
    }

    /**
     * An unknown channel, or a channel with no alias, yields an empty string rather than null.
     */
    fun getChannelAliasByID(channelID: Int): String {
        MethodTrace.enter(27853)
        val alias = getChannelBeanByID(channelID)?.alias ?: ""
        MethodTrace.exit(27853)
        return alias
    }

    /**
     * Scans the list in order and returns the first match, so a later bean with the same ID is
     * never returned. getChannelBeanByIndex, below, looks up by position instead and returns null
     * for an out-of-range index rather than throwing.
     */
    fun getChannelBeanByID(channelID: Int): ChannelBean? {
        MethodTrace.enter(27848)
        val bean = channelList.firstOrNull {
            it.channelID == channelID
        }
        MethodTrace.exit(27848)
        return bean
    }

    fun getChannelBeanByIndex(index: Int): ChannelBean? {
        MethodTrace.enter(27838)
        val bean = channelList.getOrNull(index)
        MethodTrace.exit(27838)
        return bean
    }

    fun getChannelSensorIDList(channelID: Int): IntArray? {
        MethodTrace.enter(27870)
        // Returns the stored ID array only when the device supports extra channel info and the
        // channel reports both a positive count and a non-empty list. If any of these is missing
        // the result is null, not an empty array.
        if (isSupportExtraChannelInfo) {
            val bean = getChannelBeanByID(channelID)
            if (bean != null && bean.channelExtraSensorNum > 0 && bean.channelExtraSensorIDList.isNotEmpty()) {
                val sensorIDList = bean.channelExtraSensorIDList
                MethodTrace.exit(27870)
                return sensorIDList
            }
        }
        MethodTrace.exit(27870)
        return null
    }

    fun getRequestParamChannelID(channelID: Int, isMultiSensor: Boolean): Int? {
        MethodTrace.enter(27886)
        // Adds one to the channel ID for requests, or returns null when the request should carry
        // no channel. For a multi-sensor NVR called with isMultiSensor true, the channel's
        // nvrChannelMultiSensorID is used, and only when it is positive. If that ID is 0 or the
        // channel is unknown, the result is null and the next branch is not tried.
        val param = if (isNVR() && isSupportMultiSensor && isMultiSensor) {
            val multiSensorID = getChannelBeanByID(channelID)?.nvrChannelMultiSensorID
            if (multiSensorID != null && multiSensorID > 0) {
                multiSensorID + 1
            } else {
                null
            }
        } else if ((isNVR() && !isMultiSensor || isSupportMultiSensor) && channelID > 0) {
            // && binds more tightly than ||, so this branch covers a non-multi-sensor request to
            // an NVR, or any multi-sensor device. Examples: NVR with channelID 3 gives 4,
            // channelID 0 gives null, and a plain IPC gives null.
            channelID + 1
        } else {
            null
        }
        MethodTrace.exit(27886)
        return param
    }

    fun hasChannelSupportObjectSnapshotApp(): Boolean {
        MethodTrace.enter(27938)
        // Looks up each channel again by its ID, so a channel whose ID is shared with an earlier
        // bean is judged by that earlier bean. An empty list gives false.
        val support = channelList.any {
            isChannelSupportObjectSnapshot(it.channelID)
        }
        MethodTrace.exit(27938)
        return support
    }

    /**
     * subType 11 is checked both here and in isCheapBatteryDoorbell; the LTE flag here and the
     * shadow flag there decide between them.
     */
    fun is4GDoorbell() = subType == 11 && isSupportLTE

    fun isAIDevice() = deviceAIType == IPC_TYPE_AI_DEVICE

    fun isBatteryDoorbell(): Boolean {
        MethodTrace.enter(27106)
        // The mapping from subType to battery doorbell is left to UiHelper. Battery doorbells are
        // treated differently in getMessagePushStatusType, isSupportStopAlarm,
        // isSupportNormalPreview, isSupportCallRecord and isSupportClientRecord.
        val doorbell = UiHelper.isTypeSeven(subType)
        MethodTrace.exit(27106)
        return doorbell
    }

    fun isCameraDisplay() = type == 1 && subType == 3

    fun isChannelSupport(channelID: Int, capabilityIndex: Int): Boolean {
        MethodTrace.enter(27857)
        // An unknown channel gives false. capabilityIndex is passed to ChannelBean unchanged, and
        // that class decides how to interpret it.
        val isSupport = getChannelBeanByID(channelID)?.isSupportSpecificCapability(capabilityIndex) ?: false
        MethodTrace.exit(27857)
        return isSupport
    }

    fun isChannelSupportObjectSnapshot(channelID: Int): Boolean {
        MethodTrace.enter(27959)
        val bean = channelList.firstOrNull {
            it.channelID == channelID
        }
        // Requires an active channel, plus either the channel's own flag or its ID being listed in
        // smartSearchPluginEnabledChannelIDs. An inactive channel gives false even when its ID is
        // listed.
        val support = bean != null && bean.isActive
                && (bean.isSupportObjectSnapshotApp || smartSearchPluginEnabledChannelIDs.contains(channelID))
        MethodTrace.exit(27959)
        return support
    }

    fun isChargingStation() = type == 26

    fun isCheapBatteryDoorbell() = subType == 11 && !isSupportShadow

    fun isCloudRouter() = type == 9

    fun isCorridorVertical(): Boolean {
        MethodTrace.enter(27192)
        var vertical = false
        // Without corridor support the answer is false and the helper is not called. Otherwise
        // UiHelper.mapStatusCode combines the flip and rotate types, and codes 0 and 1 count as
        // vertical.
        if (isSupportCorridor) {
            val status = UiHelper.mapStatusCode(imageSwitchFlipType, imageSwitchRotateType)
            if (status == 1 || status == 0) {
                vertical = true
            }
        }
        MethodTrace.exit(27192)
        return vertical
    }

    fun isDepositFromOthers() = deviceDepositStatus == STATUS_DEPOSIT_FROM_OTHERS

    fun isDevGroup(): Boolean {
        MethodTrace.enter(27265)
        // Checks for the exact DEV_GROUP tag among the deviceType strings; a tag that merely
        // contains it does not match.
        val contains = deviceType.contains(DEV_GROUP_STRING)
        MethodTrace.exit(27265)
        return contains
    }

    fun isDevSupportImageSearchCapability(): Boolean {
        MethodTrace.enter(27914)
        // Strict multi-sensor IPCs answer from their channels, where any one channel is enough;
        // other devices use the device flag. The text-search method below follows the same rule,
        // and isDevSupportSmartSearchCapability combines the two with OR.
        val support = if (isMultiSensorStrictIPC()) {
            channelList.any { it.isSupportPlaybackImageSearchCapability }
        } else {
            isSupportPlaybackImageSearchCapability
        }
        MethodTrace.exit(27914)
        return support
    }

    fun isDevSupportSmartSearchCapability(): Boolean {
        MethodTrace.enter(27928)
        val support = isDevSupportImageSearchCapability() || isDevSupportTextSearchCapability()
        MethodTrace.exit(27928)
        return support
    }

    fun isDevSupportTextSearchCapability(): Boolean {
        MethodTrace.enter(27925)
        val support = if (isMultiSensorStrictIPC()) {
            channelList.any { it.isSupportPlaybackTextSearchCapability }
        } else {
            isSupportPlaybackTextSearchCapability
        }
        MethodTrace.exit(27925)
        return support
    }

    fun isDeviceSupportShare(channelID: Int): Boolean {
        MethodTrace.enter(27672)
        // Gives a per-channel answer only for a multi-sensor device with a real channel ID, and an
        // unknown channel gives false. For -1, or for a device without multi-sensor support, the
        // device getter is used, and for multi-sensor devices that getter itself scans the
        // channels.
        val support = if (isSupportMultiSensor && channelID != -1) {
            getChannelBeanByID(channelID)?.isSupportShare ?: false
        } else {
            isSupportShare
        }
        MethodTrace.exit(27672)
        return support
    }

    fun isDoorBell(): Boolean {
        MethodTrace.enter(27104)
        val doorbell = UiHelper.isTypeFour(subType)
        MethodTrace.exit(27104)
        return doorbell
    }

    fun isDoorSensor() = type == 23

    fun isDoorbellDevice(): Boolean {
        MethodTrace.enter(27092)
        val doorbell = UiHelper.isDoorbellDevice(subType)
        MethodTrace.exit(27092)
        return doorbell
    }

    /**
     * The multiSensorDeviceType checks in this class read code 0 as panorama close-up, 1 as zoom
     * dual, 2 as double-sensor gun-ball, 3 as entry-level dual and 4 as doorbell dual.
     */
    fun isDoorbellDualDevice() = multiSensorDeviceType == 4

    fun isDoorbellMate(): Boolean {
        MethodTrace.enter(27145)
        // Compares the raw subtype string, so an unset null never matches, and it applies only
        // when isCameraDisplay holds.
        val mate = isCameraDisplay() && _deviceSubType == "DOORBELL_PARTNER"
        MethodTrace.exit(27145)
        return mate
    }

    fun isDoubleSensorGunBallDevice() = multiSensorDeviceType == 2

    fun isDualModeIPC(): Boolean {
        MethodTrace.enter(27298)
        // Requires an IPC with LTE and at least one of the Wi-Fi or LTE switch capabilities.
        val dualModeIPC = isIPC()
                && isSupportLTE
                && (isSupportWifiSwitch || isSupportLteSwitch)
        MethodTrace.exit(27298)
        return dualModeIPC
    }

    fun isEntryLevelDualDevice() = multiSensorDeviceType == 3

    fun isGasSensor() = type == 25

    fun isGunBallDevice(): Boolean {
        MethodTrace.enter(27134)
        // True for the double-sensor gun-ball type code, or when the separate
        // isMultiSensorGunBallDevice flag is set.
        val gunBall = isDoubleSensorGunBallDevice() || isMultiSensorGunBallDevice
        MethodTrace.exit(27134)
        return gunBall
    }

    /**
     * Type 0 is the default, so a bean is reported as an IPC until setBaseInfo writes the real
     * type, which also lets the IPC-gated capability getters pass their type check.
     */
    fun isIPC() = type == 0

    fun isImageSwitchOn(): Boolean {
        MethodTrace.enter(27235)
        // 3 is the value treated as off for both flip and rotate, and rotate counts only where
        // corridor is supported. A multi-sensor device is on when any channel has either one on.
        // An empty channel list gives false without reading the device's own types. Example: a
        // channel with flipType 3, rotateType 1 and corridor support counts as on.
        if (isSupportMultiSensor) {
            for (bean in channelList) {
                val flipOn = bean.flipType != 3
                val rotateOn = bean.isSupportCorridor && bean.rotateType != 3
                if (!flipOn && !rotateOn) {
                    continue
                }
                MethodTrace.exit(27235)
                return true
            }
            MethodTrace.exit(27235)
            return false
        }
        // On single-sensor devices the device's own flip and rotate types are read the same way.
        val on = imageSwitchFlipType != 3 || (isSupportCorridor && imageSwitchRotateType != 3)
        MethodTrace.exit(27235)
        return on
    }

    fun isLightAIDevice() = deviceAIType == IPC_TYPE_LIGHT_AI_DEVICE

    /**
     * Requires low-power support and subType 0; the same flag on any other subType gives false.
     */
    fun isLowPowerIPC() = isSupportLowPower && subType == 0

    fun isMultiSensorIPC(): Boolean {
        MethodTrace.enter(27033)
        val multiSensor = isSupportMultiSensor && isIPC()
        MethodTrace.exit(27033)
        return multiSensor
    }

    fun isMultiSensorStrictIPC(): Boolean {
        MethodTrace.enter(27038)
        // Narrower than isMultiSensorIPC above because isStrictIPCDevice also requires subType 0.
        // The image, text and share checks use this version.
        val multiSensor = isSupportMultiSensor && isStrictIPCDevice()
        MethodTrace.exit(27038)
        return multiSensor
    }

    fun isMultipleSIMCardDevice(): Boolean {
        MethodTrace.enter(27272)
        // Example: one built-in card and no external card give a sum of 1, which is not more than
        // 1, so false. Two cards in any split give true.
        val multiple = simCardSum > IPC_SINGLE_SIM_CARD_NUM
        MethodTrace.exit(27272)
        return multiple
    }

    fun isNVR() = type == 1

    fun isNVRFactory() = isFactory && subType == 1

    fun isNeedSensorRotate() = sensorRotateAngle != 0

    fun isNotSupportModuleSpecProtocol() = !isSupportModuleSpecProtocol

    fun isOnline(channelID: Int): Boolean {
        MethodTrace.enter(27557)
        // IPCs and device-level calls with -1 use the device flag, and an IPC's per-channel status
        // is never read. For other types the channel lookup decides, and an unknown channel counts
        // as offline.
        val online = if (!isIPC() && channelID != -1) {
            getChannelBeanByID(channelID)?.isOnline ?: false
        } else {
            isOnline
        }
        MethodTrace.exit(27557)
        return online
    }

    fun isOnlyContactDevice(): Boolean {
        MethodTrace.enter(27168)
        // A contact device counts as contact-only when it is not owned, not shared from others and
        // not deposited from others. Owning it, or receiving it by share or deposit, takes
        // priority.
        val only = isContactDevice && !isOwnDevice && !isShareFromOthers() && !isDepositFromOthers()
        MethodTrace.exit(27168)
        return only
    }

    fun isOthers(): Boolean {
        MethodTrace.enter(27155)
        // A device belongs to someone else when it is shared from others, deposited from others,
        // or reachable only as a contact. Cloud storage, client record and several other methods
        // are turned off for such devices.
        val others = deviceShareStatus == STATUS_SHARED_FROM_OTHERS
                || deviceDepositStatus == STATUS_DEPOSIT_FROM_OTHERS
                || isOnlyContactDevice()
        MethodTrace.exit(27155)
        return others
    }

    fun isPanelSwitch() = type == 21

    /**
     * multiSensorDeviceType defaults to 0, so a bean on which setBaseInfo has not run is reported
     * as a panorama close-up device.
     */
    fun isPanoramaCloseupDevice() = multiSensorDeviceType == 0

    fun isRBLedIPC(): Boolean {
        MethodTrace.enter(27305)
        // Needs exactly two colors, red and blue, in either order. A three-color list fails on
        // size, and ["red","red"] fails because blue is missing.
        val isRBLedIPC = isIPC()
                && ledColorList.size == 2
                && ledColorList.containsAll(listOf("red", "blue"))
        MethodTrace.exit(27305)
        return isRBLedIPC
    }

    fun isRegionRectOnly(regionType: Int): Boolean {
        // A nonzero regionType decides on its own, and only 31 gives true. Type 0 falls back to
        // the device flag and gives true unless quad regions are supported.
        return if (regionType != 0) regionType == 31 else !isSupportMotionDetQuadRegion
    }

    fun isRobot() = type == 0 && subType == 13

    fun isShareDeviceSupportSyncPreview(): Boolean {
        MethodTrace.enter(27776)
        // The share service is looked up through ARouter on every call. The first check needs the
        // device-level channel shared and a strict multi-sensor IPC. Next, the reported actual
        // channel count must be nonzero and equal the local channel count. Last, every shared
        // channel must pass the permission and period checks below; channels that are not shared
        // are skipped. An empty channel list gives false.
        val service = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        if (!(service.isChannelShared(cloudDeviceID, channelID) && isMultiSensorStrictIPC())) {
            MethodTrace.exit(27776)
            return false
        }
        val actualChannelNum = shareDeviceActualChannelNum
        if (actualChannelNum != 0 && actualChannelNum == channelNum) {
            if (channelList.isNotEmpty()) {
                for (bean in channelList) {
                    if (service.isChannelShared(cloudDeviceID, bean.channelID)) {
                        val isShareEnabled = service.isDeviceShareEnabled(cloudDeviceID, bean.channelID, 1)
                        // The third argument is always true here, because the strict multi-sensor
                        // check above already requires isSupportMultiSensor. The share-enabled
                        // check uses permission type 1, while the playback check below uses type
                        // 2.
                        val shareInfo: ShareInfoForDevList? = ShareListCache.findShareInfoInList(
                            cloudDeviceID, bean.channelID, isNVR() || isSupportMultiSensor
                        )
                        // A channel with no cached share entry fails just like one outside its
                        // period, so a stale cache can make this return false.
                        val inPeriod = shareInfo != null && shareInfo.isInSharePeriod
                        if (isShareEnabled && inPeriod) {
                            continue
                        }
                        MethodTrace.exit(27776)
                        return false
                    }
                }
                MethodTrace.exit(27776)
                return true
            }
            MethodTrace.exit(27776)
            return false
        }
        MethodTrace.exit(27776)
        return false
    }

    fun isShareFromOthers() = deviceShareStatus == STATUS_SHARED_FROM_OTHERS

    fun isSharedChannelSupportPlayback(channelID: Int): Boolean {
        MethodTrace.enter(28024)
        var supportPlayback = false
        // Only devices shared from others can pass. It needs share permission type 2 enabled for
        // the channel and a cached share entry still inside its period. The cache lookup always
        // passes true as its third argument, whatever the device type.
        if (isShareFromOthers()) {
            val service = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
            val isShareEnabled = service.isDeviceShareEnabled(cloudDeviceID, channelID, 2)
            val shareInfo: ShareInfoForDevList? = ShareListCache.findShareInfoInList(cloudDeviceID, channelID, true)
            val inPeriod = shareInfo != null && shareInfo.isInSharePeriod
            if (isShareEnabled && inPeriod) {
                supportPlayback = true
            }
        }
        MethodTrace.exit(28024)
        return supportPlayback
    }

    fun isSharedDeviceSupportSyncPlayback(): Boolean {
        MethodTrace.enter(28009)
        var support = false
        // Needs a multi-sensor device that is shared from others and is not a doorbell dual
        // device, with the full channel set present, meaning the local count equals
        // maxChannelNumber. The share list is refreshed first so that each channel's check in the
        // loop reads current cache entries.
        if (isSupportMultiSensor && !isDoorbellDualDevice() && isShareFromOthers()
            && channelList.size == maxChannelNumber
        ) {
            ShareListCache.refreshShareList()
            support = channelList.all {
                it.isSupportSharedLinkagePlayback && isSharedChannelSupportPlayback(it.channelID)
            }
        }
        MethodTrace.exit(28009)
        return support
    }

    fun isSharing() = deviceShareStatus == STATUS_SHARING

    fun isSingleChannel(): Boolean {
        MethodTrace.enter(27790)
        // True only for an NVR whose channel list holds exactly one entry; an IPC with one channel
        // gives false.
        val single = isNVR() && channelListSize == 1
        MethodTrace.exit(27790)
        return single
    }

    fun isSmartAdaptor(): Boolean {
        MethodTrace.enter(27123)
        val adaptor = UiHelper.isTypeSixteen(subType)
        MethodTrace.exit(27123)
        return adaptor
    }

    fun isSmartCenterControl() = type == 19

    fun isSmartLight() = type == 18

    fun isSmartLightGroup() = type == 20

    fun isSmartLock(): Boolean {
        MethodTrace.enter(27120)
        val lock = UiHelper.isTypeTwelve(subType)
        MethodTrace.exit(27120)
        return lock
    }

    fun isSmartRelay() = type == 22

    /**
     * Two type codes, 14 and 15, both count as an SMB router.
     */
    fun isSmbRouter() = type == 14 || type == 15

    fun isSmokeSensor() = type == 24

    fun isOblaVik() = type == 5

    fun isOblaVikK234V1(): Boolean {
        MethodTrace.enter(27152)
        // An exact, case-sensitive match on the model-with-hardware-version string, so a
        // difference in spacing or case fails.
        val matched = modelWithHWVersion == "TL-K234 1.0"
        MethodTrace.exit(27152)
        return matched
    }

    fun isSpecialPlayerDisplayRatio(): Boolean {
        MethodTrace.enter(27250)
        // Exact float equality: only a parsed ratio of exactly 0.5625, or the unset default,
        // counts as normal. Any other value, even a nearly equal one, counts as special.
        val special = !(playerHeightWidthRatio == 0.5625f)
        MethodTrace.exit(27250)
        return special
    }

    fun isSpyholeDoorbell(): Boolean {
        MethodTrace.enter(27114)
        val doorbell = isBatteryDoorbell() && isSupportPanelCapability
        MethodTrace.exit(27114)
        return doorbell
    }

    fun isStream3to4Ratio(): Boolean {
        MethodTrace.enter(27255)
        // Compares the raw string, so an unset null gives false. isStream9to16Ratio below does the
        // same, and isStreamVertical is true when either matches.
        val ratio = _screenDisplayRatioStr == "3:4"
        MethodTrace.exit(27255)
        return ratio
    }

    fun isStream9to16Ratio(): Boolean {
        MethodTrace.enter(27252)
        val ratio = _screenDisplayRatioStr == "9:16"
        MethodTrace.exit(27252)
        return ratio
    }

    fun isStreamVertical(): Boolean {
        MethodTrace.enter(27257)
        val streamVertical = isStream9to16Ratio() || isStream3to4Ratio()
        MethodTrace.exit(27257)
        return streamVertical
    }

    /**
     * Stricter than isIPC and isNVR because the subType must also match, 0 for IPC and 1 for NVR;
     * the multi-sensor, AI-analysis and merge-message checks depend on this.
     */
    fun isStrictIPCDevice() = type == 0 && subType == 0

    fun isStrictNVRDevice() = type == 1 && subType == 1

    fun isSupportAIAnalysis(): Boolean {
        MethodTrace.enter(27975)
        val support = isSupportAIAnalysisForIPC() || isSupportAIAnalysisForDoorbell()
        MethodTrace.exit(27975)
        return support
    }

    fun isSupportAIAnalysisForDoorbell(): Boolean {
        MethodTrace.enter(27985)
        var support = false
        // Only battery doorbells check this. It reads a per-device boolean from shared preferences
        // under a key built with String.format; a cloud ID "X" gives
        // "cloudDeviceIDX_is_support_ai_analysis". A missing key gives false.
        if (isBatteryDoorbell()) {
            val application = BaseApplication.instance
            val key = String.format("cloudDeviceID%s_is_support_ai_analysis", cloudDeviceID)
            if (SPUtils.getBoolean(application, key, false)) {
                support = true
            }
        }
        MethodTrace.exit(27985)
        return support
    }

    fun isSupportAIAnalysisForIPC(): Boolean {
        MethodTrace.enter(27980)
        // True for strict IPCs with cloud storage; it needs no preference or service lookup.
        val support = isStrictIPCDevice() && isSupportCloudStorage
        MethodTrace.exit(27980)
        return support
    }

    /**
     * Any lteDeviceType other than the universal-package value 0 counts as supported, including
     * the invalid default -1.
     */
    fun isSupportAPPSpecific() = lteDeviceType != LTE_DEVICE_TYPE_OF_ONLY_UNIVERSAL_PACKAGE

    /**
     * True when any one of the five alarm capabilities is present, whether combined or separate.
     */
    fun isSupportAllPatternDeviceAlarm() = isSupportDeviceAlarm
            || isSupportSeparateSoundAlarm
            || isSupportSeparateLightAlarm
            || isSupportSoundAlarm
            || isSupportLightAlarm

    fun isSupportCallRecord(channelID: Int): Boolean {
        MethodTrace.enter(27661)
        // Only channel 0 of doorbell or battery-doorbell devices qualifies, and not when the
        // device is deposited from others; a device-level call with -1 gives false.
        val support = (isDoorBell() || isBatteryDoorbell()) && channelID == 0 && !isDepositFromOthers()
        MethodTrace.exit(27661)
        return support
    }

    fun isSupportClientRecord(channelID: Int): Boolean {
        MethodTrace.enter(27705)
        // Needs an online device, owned or at least not belonging to others, that supports client
        // connection info. Only channel 0 qualifies, and battery doorbells are excluded.
        val support = isSupportClientConnectionInfo && isOnline && !isOthers() && channelID == 0
                && !isBatteryDoorbell()
        MethodTrace.exit(27705)
        return support
    }

    fun isSupportDetectionBoxDisplay(detectionType: Int): Boolean {
        MethodTrace.enter(27898)
        // detectionType counts from 1, starting at the left of the trimmed string. Example list
        // "101": type 1 and type 3 give true, type 2 gives false, and 0 or 4 fall out of range and
        // give false. isSupportRegionDisplayType counts from the right instead.
        val support = backendFrameBoxDisplayList.trim().getOrNull(detectionType - 1) == '1'
        MethodTrace.exit(27898)
        return support
    }

    fun isSupportDetectionRegionDisplay(detectionType: Int): Boolean {
        MethodTrace.enter(27902)
        val support = backendFrameRegionDisplayList.trim().getOrNull(detectionType - 1) == '1'
        MethodTrace.exit(27902)
        return support
    }

    /**
     * Value 1 marks face enhance and value 2 marks HDR. Example: 3 supports both, 2 only HDR, and
     * 0 neither.
     */
    fun isSupportExposeOptimizeFaceEnhanceType() = (exposeOptimizeSupportType and 1) > 0

    fun isSupportExposeOptimizeHDRType() = (exposeOptimizeSupportType and 2) > 0

    fun isSupportGetFormatStatus(): Boolean {
        MethodTrace.enter(27223)
        val support = isCameraDisplay() || (!isNVR() && isSupportHardDiskManager)
        MethodTrace.exit(27223)
        return support
    }

    /**
     * Only the exact value 2 qualifies. Any nonzero value, 2 included, also makes
     * isSupportConnectWifi true.
     */
    fun isSupportGetHistroyWifiInfo() = wifiConnectionType == 2

    fun isSupportLifeFreeFlowCloudStorage(): Boolean {
        MethodTrace.enter(26249)
        // Needs an IPC with cloud storage whose cloudStorageType matches the literal exactly.
        val support = isIPC() && isSupportCloudStorage && cloudStorageType == "unlimited_traffic"
        MethodTrace.exit(26249)
        return support
    }

    fun isSupportLocalPetHighlight(): Boolean {
        MethodTrace.enter(27968)
        // With no capability stored, the getter builds a default object and its flag is returned.
        // isSupportPetRecognition reads its flag the same way.
        val support = petDetectionCapability.isSupportPetHighlight
        MethodTrace.exit(27968)
        return support
    }

    /**
     * locationType 2 means in-business location setting here and 1 means city ID in
     * isSupportSetLocationByCityId. The default 0 matches neither.
     */
    fun isSupportLocation() = locationType == LOCATION_SETTING_IN_BIZ

    fun isSupportMergeMessage(): Boolean {
        MethodTrace.enter(27043)
        // Needs multi-sensor support on a strict IPC or a battery doorbell.
        val support = isSupportMultiSensor && (isStrictIPCDevice() || isBatteryDoorbell())
        MethodTrace.exit(27043)
        return support
    }

    fun isSupportMotorByPtzCapability(channelID: Int): Boolean {
        MethodTrace.enter(27655)
        // The steps run in order: without the PTZ flag the answer is false straight away. An NVR
        // channel that is not isOurOwnDevice is assumed to have a motor. Otherwise the PTZ
        // capability must carry two-element pan and tilt ranges with at least one nonzero bound.
        if (!isSupportPtz) {
            MethodTrace.exit(27655)
            return false
        }
        val bean = getChannelBeanByID(channelID)
        if (isNVR() && channelID >= 0 && bean != null && !bean.isOurOwnDevice) {
            MethodTrace.exit(27655)
            return true
        }
        // Example: pan [0,0] with tilt [-45,45] gives true, both ranges [0,0] give false, and
        // ranges of any other length give false.
        if (ptzCapability.positionPanRangeArray.size == 2 && ptzCapability.positionTiltRangeArray.size == 2) {
            val supportMotor = ptzCapability.positionPanRangeArray[0] != 0f
                    || ptzCapability.positionPanRangeArray[1] != 0f
                    || ptzCapability.positionTiltRangeArray[0] != 0f
                    || ptzCapability.positionTiltRangeArray[1] != 0f
            MethodTrace.exit(27655)
            return supportMotor
        }
        MethodTrace.exit(27655)
        return false
    }

    fun isSupportNVR4(): Boolean {
        MethodTrace.enter(27196)
        // The global NVR4 switch in AppConfig enables this for every device; without it, only
        // devices that support deposit qualify.
        val support = AppConfig.getInstance().isNVR4Enabled() || isSupportDeposit
        MethodTrace.exit(27196)
        return support
    }

    fun isSupportNormalPreview(): Boolean {
        MethodTrace.enter(27178)
        // && binds more tightly than ||. NVRs qualify unless they are doorbell mates; IPCs qualify
        // unless they are battery doorbells, locks, robots or contact-only. Every other type gives
        // false.
        val support = isNVR() && !isDoorbellMate()
                || isIPC() && !isBatteryDoorbell() && !isSmartLock() && !isRobot() && !isOnlyContactDevice()
        MethodTrace.exit(27178)
        return support
    }

    /**
     * Any nonzero method counts as support. isSupportSoftApOfflineReonboarding tests only the bit
     * with value 2, so methods 2 and 3 qualify while 1 does not.
     */
    fun isSupportOfflineReonboarding() = offlineReonboardingMethod != 0

    fun isSupportOnlineReonboarding() = onlineReonboardingMethod != 0

    fun isSupportPeopleVisitFollow(): Boolean {
        MethodTrace.enter(27202)
        // An exact match on the version string "v2"; other version strings and the empty default
        // give false.
        val follow = peopleVisitDetectionVersion == "v2"
        MethodTrace.exit(27202)
        return follow
    }

    fun isSupportPetRecognition(): Boolean {
        MethodTrace.enter(27971)
        val support = petDetectionCapability.isSupportPetRecognition
        MethodTrace.exit(27971)
        return support
    }

    fun isSupportRegionDisplayType(regionType: Int): Boolean {
        MethodTrace.enter(27732)
        var support = false
        if (isSupportRegionDisplay) {
            // regionType counts from the right end without trimming: type 1 reads the last
            // character. Example "0110": types 2 and 3 give true, types 1 and 4 give false. Type 0
            // gives an index equal to the length and type 5 gives -1; both are out of range and
            // give false.
            if (regionDisplayList.getOrNull(regionDisplayList.length - regionType) == '1') {
                support = true
            }
        }
        MethodTrace.exit(27732)
        return support
    }

    fun isSupportScenceFlip(channelID: Int): Boolean {
        MethodTrace.enter(27709)
        // NVRs and multi-sensor devices answer per channel when given a real channel, and an
        // unknown channel gives false. For -1, or for other devices, the device flag decides. The
        // config variant below follows the same rule.
        val support = if ((isNVR() || isSupportMultiSensor) && channelID != -1) {
            getChannelBeanByID(channelID)?.isSupportScenceFlip ?: false
        } else {
            isSupportScenceFlip
        }
        MethodTrace.exit(27709)
        return support
    }

    fun isDeviceSupportScenceFlipConfig(channelID: Int): Boolean {
        MethodTrace.enter(27723)
        val support = if ((isNVR() || isSupportMultiSensor) && channelID != -1) {
            getChannelBeanByID(channelID)?.isDeviceSupportScenceFlipConfig ?: false
        } else {
            isDeviceSupportScenceFlipConfig
        }
        MethodTrace.exit(27723)
        return support
    }

    /**
     * True when the device supports any one of the separate sound, light or red-blue light alarms.
     */
    fun isSupportSeparateAlarm() =
        isSupportSeparateSoundAlarm || isSupportSeparateLightAlarm || isSupportSeparateRBLightAlarm

    fun isSupportSetLocationByCityId() = locationType == LOCATION_TYPE_CITY_ID

    /**
     * Reports the same flag as isSupportAIAssistant.
     */
    fun isSupportSmartCloudStorage() = isSupportAIAssistant

    fun isSupportSoftApOfflineReonboarding() = (offlineReonboardingMethod and 2) != 0

    fun isSupportSolarBattery(): Boolean {
        MethodTrace.enter(27965)
        // The capability flag is checked first, so the batteryCapability getter, which may build a
        // default object, runs only for devices that support it.
        val support = isSupportBatteryCapability && batteryCapability.isSupportSolarBattery()
        MethodTrace.exit(27965)
        return support
    }

    fun isTesterIPCamera() = type == 1 && subType == 6

    fun isZoomDualDevice() = multiSensorDeviceType == 1

    fun needAdjustPtzBeforeCalibration(): Boolean {
        // Adjustment is needed unless every fixed point is nonzero, and an empty list also needs
        // it. Example: [1,2] gives false and [1,0] gives true.
        if (calibFixedPointSupportList.isEmpty()) {
            return true
        }
        for (point in calibFixedPointSupportList) {
            if (point == 0) {
                return true
            }
        }
        return false
    }

    fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(27699)
        // Only devices that do not belong to others and have cloud storage ask the service. The
        // icon is shown when storage info exists and its state is anything other than 0, 2, 3 or
        // 5; for example, states 1 and 4 show it.
        if (!isOthers() && isSupportCloudStorage) {
            val service = ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
            val storageInfo: CloudStorageServiceInfo? = service.getCloudStorageInfo(cloudDeviceID, channelID)
            val shouldShow = storageInfo != null
                    && storageInfo.state != 0
                    && storageInfo.state != 3
                    && storageInfo.state != 2
                    && storageInfo.state != 5
            MethodTrace.exit(27699)
            return shouldShow
        }
        MethodTrace.exit(27699)
        return false
    }

    fun needUpgrade(): Boolean {
        MethodTrace.enter(27583)
        // True when the device, the sub device, or both need an upgrade; releaseLog and the
        // version getters apply these same two checks.
        val need = needUpgradeDevice() || needUpgradeSubDevice()
        MethodTrace.exit(27583)
        return need
    }

    fun needUpgradeDevice(): Boolean {
        MethodTrace.enter(27591)
        // Compares against deviceFirmwareVersion rather than the raw string, so on proxy-upgrade
        // devices the sub-device part is left out. Example: firmware "1.0/2.0" with new version
        // "1.0" are equal, so no device upgrade is needed even when notify is 1.
        val need = fwNewNotify == 1 && deviceFirmwareVersion != newFirmwareVersion
        MethodTrace.exit(27591)
        return need
    }

    fun needUpgradeSubDevice(): Boolean {
        MethodTrace.enter(27594)
        // Compares against the raw nullable new-version field. With notify 1 and no stored new
        // version, the non-null current sub version differs from null, so an upgrade is reported.
        val need = subDeviceFWNewNotify == 1 && subDeviceFirmwareVersion != _subDeviceNewVersion
        MethodTrace.exit(27594)
        return need
    }

    fun setBaseInfo(
        deviceID: Long, type: Int, subType: Int, alias: String?, ip: String?, qrCode: String?, cloudDeviceID: String?,
        isOnline: Boolean, isSupportOnline: Boolean, isSupportPlayback: Boolean, isSupportModuleSpecProtocol: Boolean,
        isSupportShare: Boolean, isSupportEvent: Boolean, isSupportAudio: Boolean, isSupportMotor: Boolean,
        isSupportPtz: Boolean, isSupportPassengerStatistics: Boolean, isSupportHeatMap: Boolean, ssid: String?,
        hasConfigWifiPassword: Boolean, isUnFormatSD: Boolean, sharedFromOthers: Boolean, sharing: Boolean,
        inSharePeriod: Boolean, shareEnable: Boolean, isBind: Boolean, isHideInactiveChannels: Boolean,
        isAlarmPushOnAtHome: Boolean, isAlarmPushOnOutDoor: Boolean, isAlarmOnAtHome: Boolean,
        isAlarmOnOutDoor: Boolean, isLenMaskAtHome: Boolean, isLenMaskOutDoor: Boolean, deviceShare: Int,
        modelWithHWVersion: String?, isSupportCloudStorage: Boolean, isSupportReonboarding: Boolean,
        isSupportAICapability: Boolean, isSupportPelriNix: Boolean, isSupportPeopleGallery: Boolean,
        isPelriNixEnabled: Boolean, isSupportCorridor: Boolean, isSupportMultiSensor: Boolean,
        multiSensorDeviceType: Int, isPeopleGalleryEnabled: Boolean, isSupportWeather: Boolean,
        isSupportThumbDownload: Boolean, isSupportVoiceAlarm: Boolean, isMobileAccess: Boolean,
        isSupportRemotePlay: Boolean, isSupportSetFishEyeConfig: Boolean, isSupportAIPlugUpgrade: Boolean,
        isSupportSpeech: Boolean, depositFromOthers: Boolean, isOwnDevice: Boolean, isContactDevice: Boolean,
        isSupportOneClickDiagnose: Boolean, isSupportDeposit: Boolean, isFactory: Boolean, isSupportShadow: Boolean
    ) {
        // Bulk setter for identity, type and base capabilities. Like setIPCSettingInfo it writes
        // raw fields, and null strings become empty strings except cloudDeviceID, which goes
        // straight into its nullable backing field. The share and deposit statuses are derived
        // from the boolean inputs rather than passed in.
        this.deviceID = deviceID
        this.type = type
        this.subType = subType
        this.alias = alias ?: ""
        this.ip = ip ?: ""
        this.qrCode = qrCode ?: ""
        _cloudDeviceID = cloudDeviceID
        this.isOnline = isOnline
        this.isSupportOnline = isSupportOnline
        this.isSupportPlayback = isSupportPlayback
        this.isSupportModuleSpecProtocol = isSupportModuleSpecProtocol
        this.isSupportShare = isSupportShare
        this.isSupportEvent = isSupportEvent
        this.isSupportAudio = isSupportAudio
        this.isSupportMotor = isSupportMotor
        this.isSupportPtz = isSupportPtz
        this.isSupportPassengerStatistics = isSupportPassengerStatistics
        this.isSupportHeatMap = isSupportHeatMap
        this.ssid = ssid ?: ""
        this.isUnFormatSD = isUnFormatSD
        // sharedFromOthers takes priority: (true, true) gives status 2, (false, true) gives
        // sharing 1, and (false, false) gives normal 0. Deposit status is set separately, so a
        // device can be both shared and deposited.
        val shareStatus = when {
            sharedFromOthers -> STATUS_SHARED_FROM_OTHERS
            sharing -> STATUS_SHARING
            else -> STATUS_NORMAL
        }
        deviceShareStatus = shareStatus
        deviceDepositStatus = if (depositFromOthers) STATUS_DEPOSIT_FROM_OTHERS else STATUS_NORMAL
        this.isOwnDevice = isOwnDevice
        this.isContactDevice = isContactDevice
        this.hasConfigWifiPassword = hasConfigWifiPassword
        this.inSharePeriod = inSharePeriod
        // Sharing stays enabled for every device except one shared from others whose shareEnable
        // is false. An own or sharing device gets true whatever shareEnable holds.
        isShareEnable = !(shareStatus == STATUS_SHARED_FROM_OTHERS && !shareEnable)
        this.isBind = isBind
        this.isHideInactiveChannels = isHideInactiveChannels
        // Resets the bean to device level, so later calls that pass channelID mean the device as a
        // whole.
        channelID = -1
        this.isAlarmPushOnAtHome = isAlarmPushOnAtHome
        this.isAlarmPushOnOutDoor = isAlarmPushOnOutDoor
        this.isAlarmOnAtHome = isAlarmOnAtHome
        this.isAlarmOnOutDoor = isAlarmOnOutDoor
        this.isLenMaskAtHome = isLenMaskAtHome
        this.isLenMaskOutDoor = isLenMaskOutDoor
        this.deviceShare = deviceShare
        this.modelWithHWVersion = modelWithHWVersion ?: ""
        this.isSupportCloudStorage = isSupportCloudStorage
        this.isSupportReonboarding = isSupportReonboarding
        this.isSupportAICapability = isSupportAICapability
        this.isSupportPelriNix = isSupportPelriNix
        this.isSupportPeopleGallery = isSupportPeopleGallery
        this.isSupportCorridor = isSupportCorridor
        this.isPelriNixEnabled = isPelriNixEnabled
        this.isPeopleGalleryEnabled = isPeopleGalleryEnabled
        this.isSupportMultiSensor = isSupportMultiSensor
        this.multiSensorDeviceType = multiSensorDeviceType
        this.isSupportWeather = isSupportWeather
        this.isSupportThumbDownload = isSupportThumbDownload
        this.isSupportVoiceAlarm = isSupportVoiceAlarm
        this.isMobileAccess = isMobileAccess
        this.isSupportRemotePlay = isSupportRemotePlay
        this.isSupportSetFishEyeConfig = isSupportSetFishEyeConfig
        this.isSupportAIPlugUpgrade = isSupportAIPlugUpgrade
        this.isSupportSpeech = isSupportSpeech
        this.isSupportOneClickDiagnose = isSupportOneClickDiagnose
        this.isSupportDeposit = isSupportDeposit
        this.isFactory = isFactory
        this.isSupportShadow = isSupportShadow
    }

    fun setGroupCameraAlarmInfo(
        cloudDeviceID: String?, type: Int, isAlarmPushOn: Boolean, isAlarmOn: Boolean,
        isLenMask: Boolean, geoAreaID: Int
    ) {
        // Writes only the alarm profile selected by geoAreaID, 1 for at home and anything else for
        // outdoors, and leaves the other profile as it was. It also overwrites cloudDeviceID and
        // type, and changing type changes equals and hashCode.
        _cloudDeviceID = cloudDeviceID
        this.type = type
        if (geoAreaID == 1) {
            isAlarmPushOnAtHome = isAlarmPushOn
            isAlarmOnAtHome = isAlarmOn
            isLenMaskAtHome = isLenMask
        } else {
            isAlarmPushOnOutDoor = isAlarmPushOn
            isAlarmOnOutDoor = isAlarmOn
            isLenMaskOutDoor = isLenMask
        }
    }

    fun setSettingInfo(
        userName: String?, password: String?, httpPort: Int, mac: String?, fwNewNotify: Int,
        newFirmwareVersion: String?, firmwareVersion: String?, releaseLog: String?
    ) {
        // User name, password, MAC and both version strings are stored with null turned into an
        // empty string. releaseLog goes into the backing field through its private setter, and the
        // getter later combines it with the sub-device log.
        _userName = userName ?: ""
        _password = password ?: ""
        this.httpPort = httpPort
        this.mac = mac ?: ""
        this.fwNewNotify = fwNewNotify
        this.newFirmwareVersion = newFirmwareVersion ?: ""
        this.firmwareVersion = firmwareVersion ?: ""
        this.releaseLog = releaseLog ?: ""
    }

    init {
        // Closes the trace opened by the first init block. It sits at the end so that every
        // property initializer above runs inside the constructor trace.
        MethodTrace.exit(25399)
    }

    /**
     * The share and deposit statuses both use 0 for normal, so deviceShareStatus and
     * deviceDepositStatus can be 0 at the same time. setBaseInfo writes 1 or 2 for sharing and 4
     * for deposited from others. The AI type codes run from 0 for no AI to 2 for a full AI device.
     */
    companion object {
        private const val DEV_GROUP_STRING = "DEV_GROUP"
        private const val IPC_SINGLE_SIM_CARD_NUM = 1
        const val IPC_TYPE_AI_DEVICE = 2
        const val IPC_TYPE_LIGHT_AI_DEVICE = 1
        const val IPC_TYPE_NO_AI_DEVICE = 0
        private const val LOCATION_SETTING_IN_BIZ = 2
        private const val LOCATION_TYPE_CITY_ID = 1
        private const val LOCATION_TYPE_LONGITUDE_AND_LATITUDE = 0
        private const val LTE_DEVICE_TYPE_OF_ALL_PACKAGE = 1
        private const val LTE_DEVICE_TYPE_OF_INVALID = -1
        private const val LTE_DEVICE_TYPE_OF_ONLY_UNIVERSAL_PACKAGE = 0
        private const val STATUS_DEPOSITING = 3
        private const val STATUS_DEPOSIT_FROM_OTHERS = 4
        private const val STATUS_NORMAL = 0
        private const val STATUS_SHARED_FROM_OTHERS = 2
        private const val STATUS_SHARING = 1
    }
}
