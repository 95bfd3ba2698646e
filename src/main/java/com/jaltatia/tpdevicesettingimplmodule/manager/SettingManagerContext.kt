package com.jaltatia.tpdevicesettingimplmodule.manager

import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryDoorbellWifiStrengthBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BatterySettingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellSettingBean
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.HardDiskDisconnectStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.HardDiskStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnSecurityStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnOSDStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnCodecStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnNetworkStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnConnStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.FirmwareStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnRecordStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.HardDiskUnformatStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.IpConflictStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.NetworkStatus
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.PackageDetConfigRespBean
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEBaseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellPeopleVisitPushPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BluetoothCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfigCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelLightOffModeListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmUpdateStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.PushToWeChatBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RingPeopleVisitConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEStatusInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RebootInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.ScreenControlInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ClientRecordBean
import com.jaltatia.tpdevicesettingimplmodule.bean.PoeCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.PoePortInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.WideDynamicInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.TargetTrackInfoBean
import com.jaltatia.tpdevicesettingexportmodule.bean.TargetTrackCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.ExtraLongStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.SIMCardInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.UserDefineAudioBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDFontBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceClientConnectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import devicesetting.DevResponseCallback
import android.util.SparseArray
import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManage
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionGetCombo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.StorageAssistantInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskInfo
import tracelog.MethodTrace
import app.async.RequestExecutor
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MutexConfigDetail
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.LampInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelNotifyInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.AICapability
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartTargetTrackInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PtzStatusInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmAudioTypeCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionEnhanceBean
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MarkersInfo
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.SoundAlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo

internal object SettingManagerContext {

    /** The settings cache itself, for callers (Kotlin and Java) that name it through `instance`. */
    @JvmField
    val instance: SettingManagerContext = this

    /** SIM card slots of the device being set, by 1-based slot index. */
    var simCardInfos: HashMap<Int, SIMCardInfoBean>? = HashMap()

    /**
     * The screen saver picture capability of the device being set (resolutions, image format, MD5
     * support). No request of this tree loads it: the album pages read null and fall back to PNG
     * files and sampled sizes.
     */
    var screenSaverCapability: com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ScreenSaverCapabilityBean? = null

    fun getSimCardInfoMap(): HashMap<Int, SIMCardInfoBean>? = simCardInfos

    /** The AI plug-ins of the device being set, as DeviceSettingManagerImpl.requestAiPlugList last read them. */
    val aiPlugBeans: ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean> = ArrayList()

    /** The device's basic info (model, hardware version, barcode) as last read; null until then. */
    var basicInfoDetail: com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BasicInfoDetail? = null

    private var deviceLteStatusInfo = DeviceLTEStatusInfoBean()

    fun getDeviceLteStatusInfo(): DeviceLTEStatusInfoBean = deviceLteStatusInfo

    fun setDeviceLteStatusInfo(info: DeviceLTEStatusInfoBean) {
        deviceLteStatusInfo = info
    }

    /** Linkage capability of each channel of the device being set. */
    val linkageCapabilityMap = HashMap<Int, LinkageCapabilityBean>()

    fun getLinkageCapability(channelId: Int): LinkageCapabilityBean? = linkageCapabilityMap[channelId]

    /** Each channel's target-track capability and settings as last saved, and its backend box display switch. */
    private val targetTrackCapabilities = HashMap<Int, TargetTrackCapability>()
    private val targetTrackInfos = HashMap<Int, TargetTrackInfoBean>()
    private val backendBoxDisplayFlags = HashMap<Int, Boolean>()

    fun getTargetTrackCapability(channelId: Int): TargetTrackCapability? = targetTrackCapabilities[channelId]

    fun getTargetTrackInfo(channelId: Int): TargetTrackInfoBean? = targetTrackInfos[channelId]

    fun setTargetTrackInfo(channelId: Int, info: TargetTrackInfoBean) {
        targetTrackInfos[channelId] = info
    }

    fun isJalveZaFlag(channelId: Int): Boolean = backendBoxDisplayFlags[channelId] ?: false

    fun setJalveZaFlag(channelId: Int, enabled: Boolean) {
        backendBoxDisplayFlags[channelId] = enabled
    }

    /** The timed reboot setting last read from or set on the device. */
    var rebootInfo: RebootInfoBean? = null

    /** Each channel's wide dynamic range switch and gain: the common mode's, then the day and night slots of the schedule and auto modes. */
    @get:JvmName("mainWideDynamicInfosValue")
    val mainWideDynamicInfos: SparseArray<WideDynamicInfo>? = SparseArray()
    private val subWideDynamicInfos: SparseArray<WideDynamicInfo>? = SparseArray()
    private val thirdWideDynamicInfos: SparseArray<WideDynamicInfo>? = SparseArray()
    private val fourthWideDynamicInfos: SparseArray<WideDynamicInfo>? = SparseArray()
    private val fifthWideDynamicInfos: SparseArray<WideDynamicInfo>? = SparseArray()

    fun getMainWideDynamicInfos(): SparseArray<WideDynamicInfo>? = mainWideDynamicInfos

    fun getSubWideDynamicInfos(): SparseArray<WideDynamicInfo>? = subWideDynamicInfos

    fun getThirdWideDynamicInfos(): SparseArray<WideDynamicInfo>? = thirdWideDynamicInfos

    fun getFourthWideDynamicInfos(): SparseArray<WideDynamicInfo>? = fourthWideDynamicInfos

    fun getFifthWideDynamicInfos(): SparseArray<WideDynamicInfo>? = fifthWideDynamicInfos

    /** The PoE capability of the NVR being set, and its ports as last loaded, in port order. */
    var poeCapability: PoeCapabilityBean? = null
    @get:JvmName("poePortInfosValue")
    val poePortInfos: ArrayList<PoePortInfoBean>? = ArrayList()

    fun getPoePortInfos(): ArrayList<PoePortInfoBean>? = poePortInfos

    /** The device's client (viewing) records as last queried: the owner's (type 0), the shared users' (1) and the HLS ones (2). */
    @get:JvmName("clientRecordBeansValue")
    val clientRecordBeans: ArrayList<ClientRecordBean>? = ArrayList()
    @get:JvmName("pushClientRecordsValue")
    val pushClientRecords: ArrayList<ClientRecordBean>? = ArrayList()
    @get:JvmName("clientRecordListValue")
    val clientRecordList: ArrayList<ClientRecordBean>? = ArrayList()

    fun getClientRecordBeans(): ArrayList<ClientRecordBean>? = clientRecordBeans

    fun getPushClientRecords(): ArrayList<ClientRecordBean>? = pushClientRecords

    fun getClientRecordList(): ArrayList<ClientRecordBean>? = clientRecordList

    /** Each channel's screen flip and rotation as last read or set. */
    @get:JvmName("screenControlInfosMapValue")
    val screenControlInfosMap: SparseArray<ScreenControlInfo>? = SparseArray()

    fun getScreenControlInfosMap(): SparseArray<ScreenControlInfo>? = screenControlInfosMap

    /** Keeps a channel's flip and rotation as the screen sends them (the screen-control cache above). */
    @Suppress("UNUSED_PARAMETER")
    fun updateImageSwitchSetting(devId: String, listType: Int, channelId: Int, flipType: Int, rotateType: Int) {
        screenControlInfosMap?.put(channelId, ScreenControlInfo(flipType, rotateType))
    }

    /** The channel's gesture recognition settings as last read or set. */
    var gestureRecognitionInfo: GestureRecognitionInfoBean? = null

    /** Notify switches (push, sound, light) by detection key. */
    @get:JvmName("detectionNotifyMapValue")
    var detectionNotifyMap: HashMap<String, DetectionNotifyListBean>? = HashMap()

    fun getDetectionNotifyMap(): HashMap<String, DetectionNotifyListBean>? = detectionNotifyMap

    /** Message push switch of one detection or event type, kept in the notify map under its detection key. */
    fun setDetectionNotifyEnabled(devId: String, channelId: Int, listId: Int, type: Int, enabled: Boolean) {
        val key = SettingUtil.getDetectionNotifyKey(devId, listId, channelId, type)
        detectionNotifyMap?.getOrPut(key) { DetectionNotifyListBean() }?.msgPushEnabled = enabled
    }

    /**
     * Whether a detection or event type's message push is on: with message permissions, its switch in the notify map;
     * without them, the type's own detection switch.
     */
    fun isDetectionNotifyEnabled(type: Int, byMsgPermission: Boolean, devId: String, channelId: Int, listId: Int): Boolean =
        if (byMsgPermission) detectionNotifyMap?.get(SettingUtil.getDetectionNotifyKey(devId, listId, channelId, type))?.msgPushEnabled == true
        else devicesetting.SettingMsgDetectionImp.isDetectionEnabled(type, devId, channelId, listId)

    /** Detection settings read from the device, by detection key. */
    @get:JvmName("smartDetMapValue")
    var smartDetMap: HashMap<String, SmartDet>? = HashMap()

    fun getSmartDetMap(): HashMap<String, SmartDet>? = smartDetMap

    @get:JvmName("userAudioListValue")
    @set:JvmName("userAudioListValue")
    var userAudioList: List<UserDefineAudioBean>? = null

    fun getUserAudioList(): List<UserDefineAudioBean>? = userAudioList

    fun setUserAudioList(list: List<UserDefineAudioBean>?) {
        userAudioList = list
    }

    // Device states that the setting pages show; each is written when a request succeeds.
    var isDoorbellLinked = false
        private set
    var isSirenPlaying = false
        private set
    var isDoorbellOnline = false
        private set
    var isDoorbellCalling = false
        private set
    var isVideoEncrypted = false
        private set
    var isAudioOnline = false
        private set
    var isStreamUpdating = false
        private set
    @set:JvmName("ptzTourRunningValue")
    var isPtzTourRunning = false
    var pushRetryCount = 0
        private set
    /** Record mode a change was sent for, -1 when none is pending. */
    var pendingRecordMode = -1
        private set
    private var pendingSoundChannel = 0
    private var selectedPlanIndex = -1

    fun setDoorbellLinked(linked: Boolean) {
        isDoorbellLinked = linked
    }

    fun setSirenPlaying(playing: Boolean) {
        isSirenPlaying = playing
    }

    fun setDoorbellOnline(online: Boolean) {
        isDoorbellOnline = online
    }

    fun setDoorbellCalling(calling: Boolean) {
        isDoorbellCalling = calling
    }

    /** Whether the doorbell's calls go to the cloud (its WeChat call mode, call mode 1), as last read or set. */
    private var cloudPushEnabled = false

    fun isCloudPushEnabled(): Boolean = cloudPushEnabled

    fun setCloudPushEnabled(enabled: Boolean) {
        cloudPushEnabled = enabled
    }

    /** The device's detection switch of type 21 (its cloud switch on the force-removal alarm screen), as last set. */
    private var smartBoxOnline = false

    fun isSmartBoxOnline(): Boolean = smartBoxOnline

    fun setSmartBoxOnline(online: Boolean) {
        smartBoxOnline = online
    }

    /** The LTE manager's switches as last read or set: lte_enabled, smart_sim_switch, internet_wired_enable. */
    var isAutoTracking = false
        private set
    var isTimeSyncEnabled = false
        private set
    var isLightAutoOff = false
        private set

    fun setAutoTracking(enabled: Boolean) {
        isAutoTracking = enabled
    }

    fun setTimeSyncEnabled(enabled: Boolean) {
        isTimeSyncEnabled = enabled
    }

    fun setLightAutoOff(enabled: Boolean) {
        isLightAutoOff = enabled
    }

    fun setVideoEncrypted(encrypted: Boolean) {
        isVideoEncrypted = encrypted
    }

    fun setAudioOnline(online: Boolean) {
        isAudioOnline = online
    }

    fun setStreamUpdating(updating: Boolean) {
        isStreamUpdating = updating
    }

    fun setPtzTourRunning(running: Boolean) {
        isPtzTourRunning = running
    }

    fun setPushRetryCount(count: Int) {
        pushRetryCount = count
    }

    fun setPendingRecordMode(mode: Int) {
        pendingRecordMode = mode
    }

    fun getPendingSoundChannel(): Int = pendingSoundChannel

    fun setPendingSoundChannel(channel: Int) {
        pendingSoundChannel = channel
    }

    fun getSelectedPlanIndex(): Int = selectedPlanIndex

    fun hasSelectedPlanIndex(): Boolean = selectedPlanIndex >= 0

    fun setSelectedPlanIndex(index: Int) {
        selectedPlanIndex = index
    }

    /** Siren switch of each channel. */
    val channelSirenEnabled = HashMap<Int, Boolean>()

    fun setChannelSirenEnabled(channelId: Int, enabled: Boolean) {
        channelSirenEnabled[channelId] = enabled
    }

    /** Time plans of the page's plan list, and the plan that new plans start from. */
    @get:JvmName("planBeanListValue")
    var planBeanList: ArrayList<PlanBean>? = ArrayList()

    fun getPlanBeans(): ArrayList<PlanBean>? = planBeanList

    var planBean: PlanBean? = null

    /** An NVR's message push plans, by sensor key ("chn2_msg_push_plan"). */
    val pushPlanMap: HashMap<String, PlanBean>? = HashMap()

    /** The push plan of one NVR channel (0-based), null before it is loaded. */
    fun getPushPlanBean(channelId: Long): PlanBean? = pushPlanMap?.get("chn${channelId + 1}_msg_push_plan")

    /** The event types the message notification page found the device or channel to support. */
    var supportedTypes: ArrayList<Int> = ArrayList()

    fun setPlanBeanDefault(plan: PlanBean?) {
        planBean = plan
    }

    private var recordPlans = ArrayList<RecordPlanBean>()

    fun getRecordPlans(): ArrayList<RecordPlanBean> = recordPlans

    fun setRecordPlans(plans: ArrayList<RecordPlanBean>) {
        recordPlans = plans
    }

    /** Each device channel's record plan (record_plan's chn<n>_channel) and its switch, as last read or set. */
    private val recordPlansByChannelKey = HashMap<String, Pair<ArrayList<RecordPlanBean>, Boolean>>()

    /** Keeps a channel's record plan and switch; the plan is also the current one getRecordPlans answers. */
    fun setRecordPlansWithSync(devId: String, channelId: Int, listType: Int, plans: ArrayList<RecordPlanBean>, enabled: Boolean) {
        recordPlansByChannelKey["${devId}_${channelId}_$listType"] = Pair(plans, enabled)
        recordPlans = plans
    }

    /** The record plan last kept for the channel, empty before one is read. */
    fun fetchRecordPlans(devId: String, channelId: Int, listType: Int): ArrayList<RecordPlanBean> =
        recordPlansByChannelKey["${devId}_${channelId}_$listType"]?.first ?: ArrayList()

    /** Each device channel's cloud storage upload plan (chn1_cstg_upload_plan) and its switch, as last read or set. */
    val calreRioPlans = HashMap<String, Pair<ArrayList<RecordPlanBean>, Boolean>>()

    fun setCalreRioPlan(devId: String, channelId: Int, listType: Int, plans: ArrayList<RecordPlanBean>, enabled: Boolean) {
        calreRioPlans["${devId}_${channelId}_$listType"] = Pair(plans, enabled)
    }

    @get:JvmName("faceComparisonStatusValue")
    @set:JvmName("faceComparisonStatusValue")
    var faceComparisonStatus: FaceComparisonStatusBean? = null

    fun getFaceComparisonStatus(): FaceComparisonStatusBean? = faceComparisonStatus

    fun setFaceComparisonStatus(status: FaceComparisonStatusBean?) {
        faceComparisonStatus = status
    }

    /** The face comparison lists (white and black mode) with their alarm switches, as the face loads keep them. */
    @get:JvmName("faceComparisonConfigsValue")
    @set:JvmName("faceComparisonConfigsValue")
    var faceComparisonConfigs: ArrayList<FaceComparisonConfigInfo>? = null

    fun getFaceComparisonConfigs(): ArrayList<FaceComparisonConfigInfo>? = faceComparisonConfigs

    /** The channel update status that the update-status poll last read. */
    private var chmUpdateStatus: ChmUpdateStatusBean? = null

    fun getChmUpdateStatus(): ChmUpdateStatusBean? = chmUpdateStatus

    fun setChmUpdateStatus(status: ChmUpdateStatusBean?) {
        chmUpdateStatus = status
    }

    /** Each channel's outcome of a device's last channel password change (DeviceSettingManagerImpl.reqModifyChannelsPwdSync), per device and list type. */
    private val batchModifyPwdResults = HashMap<String, ArrayList<com.jaltatia.tplibcomm.bean.NVRBatchModifyPwdResultBean>>()

    fun setBatchModifyPwdResults(devId: String, listType: Int, results: ArrayList<com.jaltatia.tplibcomm.bean.NVRBatchModifyPwdResultBean>) {
        batchModifyPwdResults["${devId}_$listType"] = results
    }

    fun getBatchModifyPwdResults(devId: String, listType: Int): ArrayList<com.jaltatia.tplibcomm.bean.NVRBatchModifyPwdResultBean> =
        ArrayList(batchModifyPwdResults["${devId}_$listType"] ?: emptyList())

    /** Hides or shows a device's inactive channels; the store takes the device by its local id. */
    fun setIsHideChannel(devId: String, channelId: Int, listType: Int, isHide: Boolean): Int =
        TPDeviceInfoStorageContext.setHideInactiveChannels(
            TPDeviceInfoStorageContext.getDeviceBeanByCloudId(devId, -1, listType).deviceID, channelId, isHide
        )

    @get:JvmName("deviceLteBaseInfoValue")
    @set:JvmName("deviceLteBaseInfoValue")
    var deviceLteBaseInfo = DeviceLTEBaseInfoBean()

    fun getDeviceLteBaseInfo(): DeviceLTEBaseInfoBean = deviceLteBaseInfo

    fun setDeviceLteBaseInfo(info: DeviceLTEBaseInfoBean) {
        deviceLteBaseInfo = info
    }

    /** The security bulletin settings the cloud last answered for the device being set. */
    var securityBulletinInfo: com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo? = null

    private var ringPeopleVisitConfig = RingPeopleVisitConfigBean()

    fun getRingPeopleVisitConfig(): RingPeopleVisitConfigBean = ringPeopleVisitConfig

    fun setRingPeopleVisitConfig(config: RingPeopleVisitConfigBean) {
        ringPeopleVisitConfig = config
    }

    private var doorbellPushPlans: ArrayList<DoorbellPeopleVisitPushPlanBean>? = ArrayList()
    private var doorbellPeopleVisitPlans: ArrayList<DoorbellPeopleVisitPushPlanBean>? = ArrayList()

    fun getDoorbellPushPlans(): ArrayList<DoorbellPeopleVisitPushPlanBean>? = doorbellPushPlans

    fun setDoorbellPushPlans(plans: ArrayList<DoorbellPeopleVisitPushPlanBean>?) {
        doorbellPushPlans = plans
    }

    fun getDoorbellPeopleVisitPlans(): ArrayList<DoorbellPeopleVisitPushPlanBean>? = doorbellPeopleVisitPlans

    fun setDoorbellPeopleVisitPlans(plans: ArrayList<DoorbellPeopleVisitPushPlanBean>?) {
        doorbellPeopleVisitPlans = plans
    }

    /** The country code the doorbell's panel settings last gave the device. */
    private var deviceCountryCode: String? = null

    fun getDeviceCountryCode(): String? = deviceCountryCode

    fun setDeviceCountryCode(code: String?) {
        deviceCountryCode = code
    }

    /** The channel of the device's own access point (wlan default_ap), "0" for auto, as last set by the Wi-Fi screen. */
    private var apChannel = "0"

    fun getApChannel(): String = apChannel

    fun setApChannel(channel: String) {
        apChannel = channel
    }

    /**
     * The doorbell panel's capability (brightness range, auto wake-up bits) and the light-off modes
     * it offers; null until set (the device capability read that fills them is not in the tree).
     */
    private var panelConfigCapability: PanelConfigCapabilityBean? = null
    var panelLightOffModeList: PanelLightOffModeListBean? = null

    fun getPanelConfigCapability(): PanelConfigCapabilityBean? = panelConfigCapability

    fun setPanelConfigCapability(capability: PanelConfigCapabilityBean?) {
        panelConfigCapability = capability
    }

    /** WeChat push binding of each channel; a channel not read yet gets an empty bean. */
    private val weChatPushBeans = HashMap<Int, PushToWeChatBean>()

    fun getWeChatPushBean(channelId: Int): PushToWeChatBean = weChatPushBeans.getOrPut(channelId) { PushToWeChatBean() }

    fun setWeChatPushBean(channelId: Int, bean: PushToWeChatBean) {
        weChatPushBeans[channelId] = bean
    }

    /** Whether the NVR channel's stream follows the device (its OSD label's link_chn_to_dev), as last read. */
    private var streamSwitching = false

    fun isStreamSwitching(): Boolean = streamSwitching

    fun setStreamSwitching(switching: Boolean) {
        streamSwitching = switching
    }

    /** Smart dynamic light switch of each channel, by channel id, as last set. */
    @get:JvmName("channelPirMapValue")
    val channelPirMap: SparseArray<Boolean>? = SparseArray()

    fun getChannelPirMap(): SparseArray<Boolean>? = channelPirMap

    fun isChannelPirEnabled(channelId: Int): Boolean = channelPirMap?.get(channelId) == true

    /** Status LED switch of each channel, by channel id, as last read or set (the web bridge's ledSwitch). */
    val channelLedEnabled: SparseArray<Boolean>? = SparseArray()

    fun isChannelLedEnabled(channelId: Int): Boolean = channelLedEnabled?.get(channelId) == true

    fun setChannelLedEnabled(channelId: Int, enabled: Boolean) {
        channelLedEnabled?.put(channelId, enabled)
    }

    /** The IR LED invisible mode switch, as last set (the web bridge's irLedInvisibleModeSwitch). */
    var isDeviceOnline = false

    /** Per channel, whether the exposure follows smart detection (the web bridge's isExposureTypeAuto). */
    val smartAlarmMap: SparseArray<Boolean>? = SparseArray()

    fun isChannelSmartAlarmEnabled(channelId: Int): Boolean = smartAlarmMap?.get(channelId) == true

    /** A device request with sendRequest's defaults; isProxy sends it through the NVR when the device is one. */
    /**
     * Checks a device password (a one-time password when isConsumable) with the device; answers the
     * device's code, 0 when the password is accepted. Blocks: call it off the main thread.
     */
    fun requestAuthenticate(devId: String, channelId: Int, listType: Int, password: String, isConsumable: Boolean): Int =
        TPDeviceInfoStorageContext.reqAuthenticate(devId, channelId, listType, password, isConsumable)

    /** Asks the device to stop every NVR diagnosis it runs (channelId -1: the NVR itself); answers the device's code. */
    fun stopAllNvrDiagnose(devId: String, channelId: Int): Int =
        TPDeviceInfoStorageContext.reqStopAllNvrDiagnose(devId, channelId)

    /** The smart-package detection config the cloud answered last (loadDetectionRegions). */
    private var packageDetConfigResp: PackageDetConfigRespBean? = null

    fun getPackageDetConfigResp(): PackageDetConfigRespBean? = packageDetConfigResp

    fun setPackageDetConfigResp(resp: PackageDetConfigRespBean?) {
        packageDetConfigResp = resp
    }

    fun sendDevRequestDefaults(devId: String, channel: Int, subId: Int, jsonObj: Any?, isProxy: Boolean = false): DevResponse =
        TPDeviceInfoStorageContext.sendRequest(devId, channel, subId, jsonObj, isProxy)

    /** The storage's loop recording switches (loop, video_loop, picture_loop), as fetchStorageInfos last read them or a set changed them. */
    private var storageLoop = false
    private var storageVideoLoop = false
    private var storagePictureLoop = false

    fun isStorageLoopEnabled(): Boolean = storageLoop

    @Suppress("UNUSED_PARAMETER")
    fun setStorageLoopStatus(enabled: Boolean, devId: String, listType: Int = -1, channelId: Int = -1) {
        storageLoop = enabled
    }

    @Suppress("UNUSED_PARAMETER")
    fun setStorageVideoLoopStatus(enabled: Boolean, devId: String, channelId: Int = -1, listType: Int = -1) {
        storageVideoLoop = enabled
    }

    @Suppress("UNUSED_PARAMETER")
    fun setStoragePictureLoopStatus(enabled: Boolean, devId: String, channelId: Int = -1, listType: Int = -1) {
        storagePictureLoop = enabled
    }

    /**
     * Asks the device for its disks (harddisk_manage hd_info; an SD device's sd_manage sd_info is read the same way)
     * and answers them in the device's order; a refused request or an answer with more than 32 disks answers none.
     */
    fun fetchStorageInfos(devId: String, listType: Int, channelId: Int): ArrayList<DeviceStorageInfo> {
        val response = TPDeviceInfoStorageContext.sendRequest(devId, channelId, listType,
            HardDiskManagerInfoGet(HardDiskManage(name = listOf("hd_info"))))
        val result = ArrayList<DeviceStorageInfo>()
        if (response.error < 0) return result
        val answer = TPGson.fromJson(response.data, StorageAssistantInfo::class.java) ?: return result
        val isHardDisk = answer.hardDiskManage?.hardDiskInfo != null
        val disks = answer.hardDiskManage?.hardDiskInfo ?: answer.sdManage?.sdInfo ?: return result
        if (disks.size > 32) return result
        val loop = if (isHardDisk) answer.hardDiskManage?.hardDisk else answer.sdManage?.sd
        storageLoop = loop?.loop == "on"
        storageVideoLoop = loop?.videoLoop == "on"
        storagePictureLoop = loop?.pictureLoop == "on"
        result.addAll(toStorageInfos(disks, isHardDisk))
        storageInfos = result
        return result
    }

    /**
     * A storage load's disks (its hd_info or sd_info entries) as the disk list the callbacks report,
     * kept as the last read one; the loop flags are the ones last kept.
     */
    fun updateStorageInfos(disks: List<Map<String, HardDiskInfo>>?, isHardDisk: Boolean) {
        storageInfos = toStorageInfos(disks.orEmpty(), isHardDisk)
    }

    private fun toStorageInfos(disks: List<Map<String, HardDiskInfo>>, isHardDisk: Boolean): ArrayList<DeviceStorageInfo> {
        val result = ArrayList<DeviceStorageInfo>()
        disks.flatMap { it.values }.forEach {
            fun space(value: String?) = value?.toDoubleOrNull()?.toLong() ?: 0L
            result.add(DeviceStorageInfo(it.diskName, it.rwAttr?.toIntOrNull() ?: DeviceStorageInfo.TYPE_RW_ATTR_RW,
                it.status?.toIntOrNull() ?: DeviceStorageInfo.STATUS_UNKNOWN, space(it.videoFreeSpace), space(it.videoTotalSpace),
                it.detectStatus?.toIntOrNull() ?: DeviceStorageInfo.DISK_DETECT_STATUS_NORMAL, it.recordDuration ?: 0L,
                it.recordFreeDuration ?: 0L, it.recordStartTime ?: 0L, it.loopRecordStatus == 1, false, isHardDisk,
                storageLoop, storagePictureLoop, storageVideoLoop, false, it.writeProtect == 1, it.model,
                space(it.pictureFreeSpace), space(it.pictureTotalSpace), space(it.freeSpace), space(it.totalSpace),
                space(it.quotaSpace), space(it.pictureUnitSpace), space(it.videoUnitSpace)))
        }
        return result
    }

    /** The disks as fetchStorageInfos last read them, for the callbacks that report them when a storage load finishes; null until then. */
    private var storageInfos: ArrayList<DeviceStorageInfo>? = null

    fun getStorageInfos(): ArrayList<DeviceStorageInfo>? = storageInfos

    fun getStorageInfoList(): ArrayList<DeviceStorageInfo>? = storageInfos

    /**
     * A cloud request: onRequest, then subUrl under "/biz/v1/" with body (CloudRequestCoroutine) in launchScope; the
     * answer or the failure reaches the callback through PairResultCallback/ThrowableResultCallback.
     */
    fun launchRequestDefaults(subUrl: String, body: Any?, responseCallback: ResponseCallback<String>, launchScope: CoroutineScope): Job {
        responseCallback.onRequest()
        return RequestExecutor.executeSingleRequestWithScope(scope = launchScope,
            request = {
                @Suppress("UNCHECKED_CAST")
                CloudRequestCoroutine(subUrl, body).invoke() as Pair<Int, String>?
            },
            onSuccess = PairResultCallback(responseCallback),
            onException = ThrowableResultCallback(responseCallback))
    }

    /**
     * A device request in launchScope: onLoading, then requestBean sent with sendRequest (the two flags in
     * SettingDevRequestCoroutine's places); the answer reaches devResponseCallback on the main thread. With a
     * timeout (ms) above 0, a device that has not answered by then answers -1.
     */
    fun launchLoadWithScopeDefaults(devId: String, channel: Int, type: Int, requestBean: Any?, showLoading: Boolean = false,
                                    shouldContinuous: Boolean = false, devResponseCallback: DevResponseCallback,
                                    launchScope: CoroutineScope, timeout: Long = 0): Job {
        devResponseCallback.onLoading()
        return launchScope.launch(Dispatchers.IO) {
            val send = { TPDeviceInfoStorageContext.sendRequest(devId, channel, type, requestBean, showLoading, shouldContinuous) }
            val response = if (timeout > 0) withTimeoutOrNull(timeout) { runInterruptible { send() } } ?: DevResponse(-1) else send()
            withContext(Dispatchers.Main) { devResponseCallback.onResponse(response) }
        }
    }

    /** The offline-alarm settings of each channel of the device being set, as the cloud last answered or accepted them. */
    private val channelOfflineAlarms = HashMap<Int, DeviceOfflineAlarmBean>()

    fun getChannelOfflineAlarms(): HashMap<Int, DeviceOfflineAlarmBean> = channelOfflineAlarms

    /** The offline-alarm setting a screen shows for a channel (the default one until the cloud answers); the alarm type and NVR flag key nothing more here. */
    fun getOfflineAlarm(type: Int, isNVR: Boolean, channelId: Int): DeviceOfflineAlarmBean =
        channelOfflineAlarms[channelId] ?: DeviceOfflineAlarmBean.getDefault()

    fun setOfflineAlarmWithChannel(bean: DeviceOfflineAlarmBean?, type: Int, isNVR: Boolean, channelId: Int) {
        if (bean != null) channelOfflineAlarms[channelId] = bean
    }

    /** Stream info of the main, sub and third streams of the device being set, as the device last sent them. */
    @set:JvmName("mainVideoInfoValue")
    var mainVideoInfo: DeviceVideoInfoBean? = null
    @set:JvmName("subVideoInfoValue")
    var subVideoInfo: DeviceVideoInfoBean? = null
    private var thirdVideoInfo: DeviceVideoInfoBean? = null

    fun setMainVideoInfo(info: DeviceVideoInfoBean) {
        mainVideoInfo = info
    }

    fun setSubVideoInfo(info: DeviceVideoInfoBean) {
        subVideoInfo = info
    }

    fun setThirdVideoInfo(info: DeviceVideoInfoBean) {
        thirdVideoInfo = info
    }

    /** Stream info by stream index (0 main, 1 sub, 2 third); null for another index or a stream not read yet. */
    fun getVideoInfo(streamIndex: Int): DeviceVideoInfoBean? = when (streamIndex) {
        0 -> mainVideoInfo
        1 -> subVideoInfo
        2 -> thirdVideoInfo
        else -> null
    }

    /** What each stream can be set to, in the same three slots as the stream info. */
    private var videoCapability: DeviceVideoCapabilityBean? = null
    private var subVideoCapability: DeviceVideoCapabilityBean? = null
    private var thirdVideoCapability: DeviceVideoCapabilityBean? = null

    fun getVideoCapability(): DeviceVideoCapabilityBean? = videoCapability

    fun getSubVideoCapability(): DeviceVideoCapabilityBean? = subVideoCapability

    fun setVideoCapability(capability: DeviceVideoCapabilityBean) {
        videoCapability = capability
    }

    fun setSubVideoCapability(capability: DeviceVideoCapabilityBean) {
        subVideoCapability = capability
    }

    fun setThirdVideoCapability(capability: DeviceVideoCapabilityBean) {
        thirdVideoCapability = capability
    }

    fun getVideoCapability(streamIndex: Int): DeviceVideoCapabilityBean? = when (streamIndex) {
        0 -> videoCapability
        1 -> subVideoCapability
        2 -> thirdVideoCapability
        else -> null
    }

    /** OSD of each channel (by channel position) with its font, the OSD being edited, its label and what the OSD supports. */
    @get:JvmName("videoOsdInfoListValue")
    @set:JvmName("videoOsdInfoListValue")
    var videoOsdInfoList: ArrayList<DeviceVideoOSDInfo>? = null
    private var osdFontBeans: ArrayList<OSDFontBean>? = null
    /** The channel's OSD font entry (display, size) as the OSD info load (OsdInfoCallback) last read it. */
    var osdFontBean: OSDFontBean? = null
    var videoOsdInfo: DeviceVideoOSDInfo? = null
    private var videoOsdLabelInfo: VideoOSDLabelInfo? = null
    private var videoOsdCapability: DeviceVideoOSDCapability? = null

    fun getVideoOsdInfoList(): ArrayList<DeviceVideoOSDInfo>? = videoOsdInfoList

    fun setVideoOsdInfoList(list: ArrayList<DeviceVideoOSDInfo>) {
        videoOsdInfoList = list
    }

    fun setOsdFontBeans(list: ArrayList<OSDFontBean>) {
        osdFontBeans = list
    }

    fun getVideoOsdLabelInfo(): VideoOSDLabelInfo? = videoOsdLabelInfo

    fun setVideoOsdLabelInfo(info: VideoOSDLabelInfo) {
        videoOsdLabelInfo = info
    }

    fun getVideoOsdCapability(): DeviceVideoOSDCapability? = videoOsdCapability

    fun setVideoOsdCapability(capability: DeviceVideoOSDCapability) {
        videoOsdCapability = capability
    }

    /** The NVR diagnosis progress (0 to 16) that the detection listener last reported. */
    private var alarmCountdown = 0

    fun getAlarmCountdown(): Int = alarmCountdown

    fun setAlarmCountdown(countdown: Int) {
        alarmCountdown = countdown
    }

    /** When the current NVR diagnosis session started (ms), -1 when none. */
    private var sessionId = -1L

    fun setSessionId(id: Long) {
        sessionId = id
    }

    fun getSessionId(): Long = sessionId

    /** Set once the NVR check has been entered in this app session: the next entry resumes its saved progress. */
    private var deviceRebootPending = false

    fun isDeviceRebootPending(): Boolean = deviceRebootPending

    fun setDeviceRebootPending(pending: Boolean) {
        deviceRebootPending = pending
    }

    /** The start time the NVR last reported for its diagnosis, from which a resumed pass reads its results. */
    var lastUpdateTime = -1L

    /** Set when the motion config changed while a diagnosis ran, so resuming it ends as interrupted. */
    private var motionConfigChanged = false

    fun setMotionConfigChanged(changed: Boolean) {
        motionConfigChanged = changed
    }

    fun isMotionConfigChanged(): Boolean = motionConfigChanged

    /** Network type ("wired", "wifi", ...) per device channel, as the network query answered. */
    val networkTypes = HashMap<String, String>()

    fun setNetworkType(devId: String, channelId: Int, listId: Int, type: String) {
        networkTypes["${devId}_${channelId}_$listId"] = type
    }

    fun getNetworkType(devId: String, channelId: Int, listId: Int): String? = networkTypes["${devId}_${channelId}_$listId"]

    /** Address settings of the NVR's channel devices (index, ip, netmask, gateway) that the device accepted. */
    val chmDeviceInfos = HashMap<String, Triple<String?, String?, String?>>()

    fun setChmDeviceInfo(devId: String, listType: Int, chmIndex: Int, ip: String?, netmask: String?, gateway: String?) {
        chmDeviceInfos["${devId}_${listType}_$chmIndex"] = Triple(ip, netmask, gateway)
    }

    /** The address each device (by id and list type) was last given by a WAN change that it accepted. */
    val deviceIps = HashMap<String, String>()

    fun setDeviceIp(devId: String, listType: Int, ip: String) {
        deviceIps["${devId}_$listType"] = ip
    }

    /** Devices whose password the app verified (true) or saw rejected (false), by device id. */
    val devicePasswordVerified = HashMap<String, Boolean>()

    /** The NVR diagnosis results, item by item, as NVRDetectViewModel reads them. */
    var nvrNetworkStatus = NetworkStatus(true, true, true, true)
    var nvrIpConflictStatus = IpConflictStatus(false, false, "", "")
    var nvrHardDiskUnformatStatus = HardDiskUnformatStatus(0, IntArray(0))
    var nvrChannelRecordStatus = ChnRecordStatus(false, ArrayList())
    var nvrFirmwareStatus = FirmwareStatus(false, ArrayList())
    val nvrChannelConnStatus = ArrayList<ChnConnStatus>()
    val nvrChannelNetworkStatus = ArrayList<ChnNetworkStatus>()
    val nvrChannelCodecStatus = ArrayList<ChnCodecStatus>()
    val nvrChannelOsdStatus = ArrayList<ChnOSDStatus>()
    val nvrChannelSecurityStatus = ArrayList<ChnSecurityStatus>()
    val nvrHardDiskStatus = ArrayList<HardDiskStatus>()
    val nvrHardDiskDisconnectStatus = ArrayList<HardDiskDisconnectStatus>()

    /** Clients connected to the device being set, as its last connection query answered. */
    private var clientConnections: List<DeviceClientConnectionBean> = emptyList()

    fun getClientConnections(): List<DeviceClientConnectionBean> = clientConnections

    fun setClientConnections(list: List<DeviceClientConnectionBean>) {
        clientConnections = list
    }

    /**
     * Adapts a (code, payload) pair to a ResponseCallback, deriving the error message from the
     * code.
     */
    /** The smart-detection push support of each channel, as the device or the shared push capability last answered. */
    val detectionInfoMap = HashMap<Int, DetectionInfoBean>()

    fun getDetectionInfo(channelId: Int): DetectionInfoBean? = detectionInfoMap[channelId]

    /**
     * A device request in scope: the callback's onLoading, then params sent with sendRequest (the three flags in
     * SettingDevRequestAltCoroutine's places); the answer reaches the callback on the main thread.
     */
    fun launchDevRequestDefaults(scope: CoroutineScope, devId: String, channelId: Int, channelType: Int, params: Any?,
                                 syncRepo: Boolean = false, shouldContinuous: Boolean = false, isShareFlow: Boolean = false,
                                 callback: DevResponseCallback? = null): Job {
        val listener = callback ?: object : DevResponseCallback { override fun onLoading() {} }
        listener.onLoading()
        return scope.launch(Dispatchers.IO) {
            SettingDevRequestAltCoroutine(devId, channelId, channelType, params, syncRepo, shouldContinuous, isShareFlow, listener).invoke()
        }
    }

    /** A device request under a cancel tag (RequestExecutor): onLoading, then the answer on the main thread. */
    fun launchLoad(devId: String, channelId: Int, channelType: Int, params: Any?, isProxy: Boolean,
                   callback: DevResponseCallback, tag: String = SettingManagerContext::class.java.simpleName,
                   shouldContinuous: Boolean = false): Job {
        callback.onLoading()
        return RequestExecutor.executeSingleRequest(tag,
            request = { TPDeviceInfoStorageContext.sendRequest(devId, channelId, channelType, params, isProxy, shouldContinuous) },
            onSuccess = { callback.onResponse(it) })
    }

    /** Sends an image setting and answers its error code and data. */
    fun requestImageSet(devId: String, channelId: Int, channelType: Int, imageSet: Any?): Pair<Int, String?> {
        val response = TPDeviceInfoStorageContext.sendRequest(devId, channelId, channelType, imageSet)
        return Pair(response.error, response.data)
    }

    /** The detection mutex configs the device last answered (id, supported and unsupported event types). */
    @get:JvmName("mutexConfigDetailsValue") @set:JvmName("mutexConfigDetailsValue")
    var mutexConfigDetails: ArrayList<MutexConfigDetail>? = null

    fun getMutexConfigDetails(): ArrayList<MutexConfigDetail>? = mutexConfigDetails

    fun setMutexConfigDetails(details: ArrayList<MutexConfigDetail>?) {
        mutexConfigDetails = details
    }

    /** The account's AI-assistant push state: all messages, and subscribed. */
    var isPushAll = false
    var isPushSubscribed = false

    var infraredDetectionConfig: InfraredDetectionBean? = null

    /** The PIR detection capability of the channel being set, as its screens read it. */
    var infraredDetectionCapability: InfraredDetectionCapability? = null

    private val infraredDetectionCapabilities = HashMap<String, InfraredDetectionCapability>()

    /**
     * Asks the device for its PIR detection section (pir_det) and keeps, by channel, the capability
     * that its support flags give ("on" or "1": supported); a refused request keeps nothing.
     */
    fun requestInfraredDetectionCapability(devId: String, channelId: Int, listType: Int) {
        val sensorName = TPDeviceInfoStorageContext.getChannelSensorName(devId, channelId, listType, false, "pir_det")
        val response = sendDevRequestDefaults(devId, channelId, listType,
            PirDetectionGetCombo(mapOf("name" to listOf(sensorName))), true)
        val bean = if (response.error == 0) {
            TPGson.fromJson(response.data, PirDetectionResp::class.java)?.pirDetection?.get(sensorName)
        } else null
        if (bean == null) return
        fun supported(flag: String?) = flag == "on" || flag == "1"
        infraredDetectionCapabilities["${devId}_${listType}_$channelId"] = InfraredDetectionCapability(
            isSupportLevelUnitDistance = supported(bean.levelDistanceUnitSupport),
            isSupportPirDetEnabled = supported(bean.pirDetEnabledSupport),
            isSupportLed = supported(bean.pirDetLedSupport),
            isSupportMsgPushPlan = supported(bean.pirMsgPushPlanSupport))
    }

    /** The kept capability; none supported while the device has reported none (the setting pages read it unchecked). */
    fun fetchInfraredDetectionCapability(devId: String, listType: Int, channelId: Int): InfraredDetectionCapability =
        infraredDetectionCapabilities["${devId}_${listType}_$channelId"] ?: InfraredDetectionCapability()

    private val recordPlansByChannel: HashMap<Int, ArrayList<RecordPlanBean>?>? = HashMap()

    fun getRecordPlansByChannelMap(): HashMap<Int, ArrayList<RecordPlanBean>?>? = recordPlansByChannel

    fun setChannelRecordPlans(channelId: Int, plans: ArrayList<RecordPlanBean>) {
        recordPlansByChannel?.put(channelId, plans)
    }

    /** Regions a device allows for motion and package detection (its detection info's md/pkgd region numbers). */
    var motionDetRegionNum = 0
    var packageDetRegionNum = 0

    /** Call modes each channel lists (their count, by channel). */
    val channelCallModes: HashMap<Int, Int>? = HashMap()

    private val petDetectInfos = HashMap<Int, PetDetectInfo>()

    fun getPetDetectInfo(channelId: Int): PetDetectInfo? = petDetectInfos[channelId]

    fun setPetDetectInfo(channelId: Int, info: PetDetectInfo) {
        petDetectInfos[channelId] = info
    }

    /** Each channel's time-lapse (time miniature) switches as last read from the cloud. */
    private val timeMiniatureInfos = HashMap<Int, TimeMiniatureInfo>()

    fun getTimeMiniatureInfo(channelId: Int): TimeMiniatureInfo? = timeMiniatureInfos[channelId]

    fun setTimeMiniatureInfo(channelId: Int, info: TimeMiniatureInfo) {
        timeMiniatureInfos[channelId] = info
    }

    /** A smart detection type is supported where the device answered its settings (not on a device shared by others). */
    fun isSmartDetectionSupport(type: Int, isOthers: Boolean, devId: String, category: Int, channelId: Int): Boolean =
        !isOthers && getSmartDetMap()?.containsKey(SettingUtil.getDetectionNotifyKey(devId, category, channelId, type)) == true

    /** A channel's call mode count (channelCallModes), 0 when none is kept. */
    fun getChannelCallMode(channelId: Int): Int = channelCallModes?.get(channelId) ?: 0

    /** The package detection's message trigger time (seconds) the user picked last. */
    var pkdTriggerTime: String? = null

    /** The detection value (sensitivity) being set; the screen puts its last confirmed value back on failure. */
    var detectionValue: String? = null

    private var isSmartPlanEnabled = false

    fun isSmartPlanEnabled(): Boolean = isSmartPlanEnabled

    fun setSmartPlanEnabled(enabled: Boolean) {
        isSmartPlanEnabled = enabled
    }

    /** NVR channels' notify settings by detection key ("on"/"off" flags). */
    val nvrChannelNotifyMap: HashMap<String, NVRChannelNotifyInfoBean>? = HashMap()

    private val aiCapabilities = HashMap<Int, AICapability>()

    fun getAICapability(channelId: Int): AICapability? = aiCapabilities[channelId]

    fun setAICapability(channelId: Int, capability: AICapability) {
        aiCapabilities[channelId] = capability
    }

    /** The AI push plans: how many the device allows, and the plans it answered. */
    private var pendingDeviceCount = 0
    private var alarmPlanBeans: ArrayList<PlanBean>? = null

    fun setPendingDeviceCount(count: Int) {
        pendingDeviceCount = count
    }

    fun getPendingDeviceCount(): Int = pendingDeviceCount

    fun setAlarmPlanBeans(plans: ArrayList<PlanBean>?) {
        alarmPlanBeans = plans
    }

    private val smartTargetTrackMap: HashMap<String, SmartTargetTrackInfo>? = HashMap()

    fun getSmartTargetTrackMap(): HashMap<String, SmartTargetTrackInfo>? = smartTargetTrackMap

    @set:JvmName("ptzStatusInfoValue")
    var ptzStatusInfo: PtzStatusInfo? = null

    fun setPtzStatusInfo(info: PtzStatusInfo?) {
        ptzStatusInfo = info
    }

    /** The channels each unpush event list names, refilled in place from the cloud's answer. */
    private val channelIdsForSound: ArrayList<Int>? = ArrayList()
    private val channelIdsForLinkage: ArrayList<Int>? = ArrayList()
    private val channelIdsForPeople: ArrayList<Int>? = ArrayList()
    private val channelIdsForFace: ArrayList<Int>? = ArrayList()
    private val channelIdsForVehicle: ArrayList<Int>? = ArrayList()
    private val channelIdsForMotion: ArrayList<Int>? = ArrayList()
    private val channelIdsForAlarm: ArrayList<Int>? = ArrayList()

    fun getChannelIdsForSound(): ArrayList<Int>? = channelIdsForSound
    fun getChannelIdsForLinkage(): ArrayList<Int>? = channelIdsForLinkage
    fun getChannelIdsForPeople(): ArrayList<Int>? = channelIdsForPeople
    fun getChannelIdsForFace(): ArrayList<Int>? = channelIdsForFace
    fun getChannelIdsForVehicle(): ArrayList<Int>? = channelIdsForVehicle
    fun getChannelIdsForMotion(): ArrayList<Int>? = channelIdsForMotion
    fun getChannelIdsForAlarm(): ArrayList<Int>? = channelIdsForAlarm

    /** The list of an unpush type as updateUnpushEventList numbers them: 1 sound, 2 linkage, 3 people, 4 vehicle. */
    fun getChannelIdsByType(type: Int): ArrayList<Int>? = when (type) {
        1 -> channelIdsForSound
        2 -> channelIdsForLinkage
        3 -> channelIdsForPeople
        4 -> channelIdsForVehicle
        else -> null
    }

    /** The event type screen's choices, refilled into the lists above, and whether one of them holds an id. */
    fun setChannelIdsForSound(ids: List<Int>) = refill(channelIdsForSound, ids)
    fun setChannelIdsForLinkage(ids: List<Int>) = refill(channelIdsForLinkage, ids)
    fun setChannelIdsForPeople(ids: List<Int>) = refill(channelIdsForPeople, ids)
    fun setChannelIdsForFace(ids: List<Int>) = refill(channelIdsForFace, ids)
    fun setChannelIdsForVehicle(ids: List<Int>) = refill(channelIdsForVehicle, ids)
    fun setChannelIdsForMotion(ids: List<Int>) = refill(channelIdsForMotion, ids)
    fun isChannelIdForSound(id: Int): Boolean = channelIdsForSound?.contains(id) == true
    fun isChannelIdForLinkage(id: Int): Boolean = channelIdsForLinkage?.contains(id) == true
    fun isChannelIdForPeople(id: Int): Boolean = channelIdsForPeople?.contains(id) == true
    fun isChannelIdForVehicle(id: Int): Boolean = channelIdsForVehicle?.contains(id) == true

    private fun refill(list: ArrayList<Int>?, ids: List<Int>) {
        list?.clear()
        list?.addAll(ids)
    }

    private val alarmAudioTypeCapabilities = HashMap<Int, AlarmAudioTypeCapabilityBean>()

    fun getAlarmAudioTypeCapability(channelId: Int): AlarmAudioTypeCapabilityBean? = alarmAudioTypeCapabilities[channelId]

    /** The names of the actions (push, photo, alarms ...) set for each detection key. */
    private val deviceNameMap: HashMap<String, List<String>>? = HashMap()

    fun getDeviceNameMap(): HashMap<String, List<String>>? = deviceNameMap

    private val lineCrossingRegions: ArrayList<LineCrossingDetectRegionInfo>? = ArrayList()

    fun getLineCrossingRegions(): ArrayList<LineCrossingDetectRegionInfo>? = lineCrossingRegions

    /** The lamp settings of each channel, as loaded or last set. */
    @get:JvmName("lampInfosValue")
    val lampInfos = SparseArray<LampInfoBean>()

    fun getLampInfos(): SparseArray<LampInfoBean> = lampInfos

    private val lampCapabilities = HashMap<String, LampCapabilityBean>()

    fun getLampCapability(devId: String, listType: Int, channelId: Int): LampCapabilityBean? =
        lampCapabilities["${devId}_${listType}_$channelId"]

    fun setLampCapability(devId: String, listType: Int, channelId: Int, bean: LampCapabilityBean) {
        lampCapabilities["${devId}_${listType}_$channelId"] = bean
    }

    /** The web bridge's reads of the lamp, panel and Bluetooth capabilities of a device's channel. */
    fun fetchLampCapability(devId: String, listType: Int, channelId: Int): LampCapabilityBean? =
        getLampCapability(devId, listType, channelId)

    fun fetchPanelConfigCapability(devId: String, channelId: Int, listType: Int): PanelConfigCapabilityBean? =
        panelConfigCapability

    fun fetchPanelLightOffModeList(devId: String, channelId: Int, listType: Int): PanelLightOffModeListBean? =
        panelLightOffModeList

    /** Always null: the device capability read that would fill it is not in the tree. */
    @Suppress("UNUSED_PARAMETER")
    fun fetchBluetoothCapability(devId: String, channelId: Int, listType: Int): BluetoothCapabilityBean? = null

    /** Whether the device's setting view supports the smart codec. */
    fun isSupportSmartCodec(devId: String, listType: Int, channelId: Int): Boolean =
        devicesetting.DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelId, listType).isSupportSmartCodec()

    /** The detection regions last loaded or set, and the smart-detection regions they came from. */
    @get:JvmName("regionInfosListValue")
    var regionInfosList: ArrayList<RegionInfo>? = ArrayList()
    @get:JvmName("smartDetRegionsValue")
    val smartDetRegions: ArrayList<SmartDetRegionInfo>? = ArrayList()

    fun getRegionInfosList(): ArrayList<RegionInfo>? = regionInfosList

    fun getSmartDetRegions(): ArrayList<SmartDetRegionInfo>? = smartDetRegions

    private val alarmInfos: HashMap<Int, AlarmInfoBean>? = HashMap()

    fun getAlarmInfos(): HashMap<Int, AlarmInfoBean>? = alarmInfos

    fun getAlarmInfo(channelId: Int): AlarmInfoBean? = alarmInfos?.get(channelId)

    /** The api version a type-10 region's threshold slot carries, when the device gave one. */
    var apiVersion: String? = null

    private val smartDetectionEnhance: SmartDetectionEnhanceBean? = SmartDetectionEnhanceBean()

    fun getSmartDetectionEnhance(): SmartDetectionEnhanceBean? = smartDetectionEnhance

    @get:JvmName("passengerFlowValue")
    var passengerFlow: PassengerFlowSetting? = null

    fun getPassengerFlow(): PassengerFlowSetting? = passengerFlow

    var isLocalRecordSyncing = false

    fun setSyncingLocalRecord(syncing: Boolean) {
        isLocalRecordSyncing = syncing
    }

    private val smartDetectionMap: HashMap<String, SmartDetectionBean>? = HashMap()

    fun getSmartDetectionMap(): HashMap<String, SmartDetectionBean>? = smartDetectionMap

    var markersInfo: MarkersInfo? = null

    /** The box colours each device channel offers (devId_channel_listType), from its last detection query's box entry. */
    private val markersCapabilities = HashMap<String, com.jaltatia.tplibcomm.bean.MarkersCapability>()

    fun getMarkersCapability(devId: String?, channelId: Int, listType: Int): com.jaltatia.tplibcomm.bean.MarkersCapability? =
        markersCapabilities["${devId}_${channelId}_$listType"]

    fun setMarkersCapability(devId: String?, channelId: Int, listType: Int, capability: com.jaltatia.tplibcomm.bean.MarkersCapability?) {
        val key = "${devId}_${channelId}_$listType"
        if (capability == null) markersCapabilities.remove(key) else markersCapabilities[key] = capability
    }

    private val cloudPushLimitConfigs = HashMap<Int, CloudMsgPushLimitConfig>()

    fun getCloudPushLimitConfig(channelId: Int): CloudMsgPushLimitConfig? = cloudPushLimitConfigs[channelId]

    fun setCloudPushLimitConfig(channelId: Int, config: CloudMsgPushLimitConfig) {
        cloudPushLimitConfigs[channelId] = config
    }

    private val pushEnabled = HashMap<Int, Boolean>()

    fun isPushEnabled(channelId: Int): Boolean = pushEnabled[channelId] == true

    fun setPushEnabled(channelId: Int, enabled: Boolean) {
        pushEnabled[channelId] = enabled
    }

    /** The message-push switch of each device channel, as the device last answered. */
    private val channelMsgPush = HashMap<String, Boolean>()

    fun isChannelMsgPush(devId: String, channelId: Int, listType: Int): Boolean = channelMsgPush["${devId}_${channelId}_$listType"] == true

    fun setChannelMsgPush(enabled: Boolean, devId: String, channelId: Int, listType: Int) {
        channelMsgPush["${devId}_${channelId}_$listType"] = enabled
    }

    var recordPlanBean: PlanBean? = null

    /** The sound alarm (type and times) of each detection, by detection key, as the device last answered. */
    val soundAlarmInfoMap: HashMap<String, SoundAlarmInfoBean>? = HashMap()

    /** The display settings (screen saver, eco mode, light-up events, pictures) of the device being set. */
    @get:JvmName("ipcDisplayConfigValue")
    var ipcDisplayConfig: IPCDisplayConfigInfo? = null

    fun getIpcDisplayConfig(): IPCDisplayConfigInfo? = ipcDisplayConfig

    /** The extra-long storage setting last read from the device's hard disk management (ExtraLongStorageLoader). */
    var extraLongStorageInfo = ExtraLongStorageInfo()

    /** The PTZ speed last chosen. */
    @set:JvmName("lastPtzSpeedValue")
    var lastPtzSpeed = 0

    fun setLastPtzSpeed(speed: Int) {
        lastPtzSpeed = speed
    }

    var isDeviceDisconnected = false

    /**
     * After a channel's remote device took its new password: the device's channel info is asked
     * again, so that the device store drops the channel's password-error status.
     */
    fun setDisplayRemoteStatusNormal(cloudDeviceId: String, listType: Int, channelId: Int) {
        CoroutineScope(Dispatchers.IO).launch { TPDeviceInfoStorageContext.reqChannelInfo(cloudDeviceId, listType) }
    }

    class PairResultCallback(private val responseCallback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {

        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(94559)
            responseCallback.callback(result.first, result.second, TPNetworkContext.getErrorMessage(result.first))
            MethodTrace.exit(94559)
        }
    }

    /**
     * Any failure is reported as code -1 with an empty payload and the throwable's text as the
     * message.
     */
    class ThrowableResultCallback(private val responseCallback: ResponseCallback<String>) : (Throwable) -> Unit {

        override fun invoke(t: Throwable) {
            MethodTrace.enter(94565)
            responseCallback.callback(-1, "", t.toString())
            MethodTrace.exit(94565)
        }
    }

    class CloudRequestCoroutine(private val subUrl: String, private val body: Any?) {

        suspend fun invoke(): Any? {
            MethodTrace.enter(94555)
            // Every sub-URL is sent under the "/biz/v1/" prefix; the result is returned untyped.
            val result = TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", subUrl, body)
            MethodTrace.exit(94555)
            return result
        }
    }

    class SettingDevRequestCoroutine(private val devId: String, private val channel: Int, private val type: Int, private val request: Any?, private val showLoading: Boolean,
                                     private val shouldContinuous: Boolean, private val isShareFlow: Boolean, private val needRetry: Boolean, private val retryInterval: Int,
                                     private val callback: DevResponseCallback
    ) {

        suspend fun invoke() {
            MethodTrace.enter(94577)
            // The request runs on the caller's dispatcher; only the callback below is switched to
            // the main thread.
            val response = TPDeviceInfoStorageContext.sendRequest(devId, channel, type, request, showLoading, shouldContinuous, isShareFlow, needRetry, retryInterval)
            // The response is delivered on the main thread
            withContext(Dispatchers.Main){
                MethodTrace.enter(94567)
                callback.onResponse(response)
                MethodTrace.exit(94567)
            }
            MethodTrace.exit(94577)
        }
    }

    /**
     * Same as SettingDevRequestCoroutine but without the retry flag and interval.
     */
    class SettingDevRequestAltCoroutine(private val devId: String, private val channel: Int, private val type: Int, private val request: Any?, private val showLoading: Boolean,
                                        private val shouldContinuous: Boolean, private val isShareFlow: Boolean,
                                        private val callback: DevResponseCallback
    ) {

        suspend fun invoke() {
            MethodTrace.enter(94590)
            // The overload without needRetry and retryInterval is used here.
            val response = TPDeviceInfoStorageContext.sendRequest(devId, channel, type, request, showLoading, shouldContinuous, isShareFlow)
            withContext(Dispatchers.Main){
                MethodTrace.enter(94583)
                callback.onResponse(response)
                MethodTrace.exit(94583)
            }
            MethodTrace.exit(94590)
        }
    }

    /**
     * Sends a wakeup for the device channel instead of a request and delivers the response on the
     * main thread.
     */
    class SettingDevWakeupCoroutine(private val devId: String, private val channel: Int, private val type: Int,
                                    private val callback: DevResponseCallback
    ) {

        suspend fun invoke() {
            MethodTrace.enter(94599)
            val response = TPDeviceInfoStorageContext.wakeup(devId, channel, type)
            withContext(Dispatchers.Main){
                MethodTrace.enter(94595)
                callback.onResponse(response)
                MethodTrace.exit(94595)
            }
            MethodTrace.exit(94599)
        }
    }


    /**
     * The doorbell's indoor and outdoor ring settings, which the ring requests fill in field by field (so they start
     * empty, not absent), the copy kept before an edit, and the battery and Wi-Fi state.
     */
    var doorbellSetting: DoorbellSettingBean? = DoorbellSettingBean()
    var outdoorDoorbellSetting: DoorbellSettingBean? = DoorbellSettingBean()
    private var doorbellSettingBackup: DoorbellSettingBean? = null

    fun getDoorbellSettingBackup(): DoorbellSettingBean? = doorbellSettingBackup

    var batteryInfo: BatteryInfoBean? = null
    private var batterySetting: BatterySettingBean? = null

    fun getBatterySetting(): BatterySettingBean? = batterySetting

    fun setBatterySetting(setting: BatterySettingBean?) {
        batterySetting = setting
    }

    private var doorbellWifiStrength: BatteryDoorbellWifiStrengthBean? = null

    fun getDoorbellWifiStrength(): BatteryDoorbellWifiStrengthBean? = doorbellWifiStrength

    /** The doorbell and battery capabilities by device, list type and channel; the last one read is the current one. */
    private val doorbellCapabilities = HashMap<String, DoorbellCapabilityBean>()
    private var doorbellCapability: DoorbellCapabilityBean? = null
    private val batteryCapabilities = HashMap<String, BatteryCapabilityBean>()
    private var batteryCapability: BatteryCapabilityBean? = null

    fun getDoorbellCapability(): DoorbellCapabilityBean? = doorbellCapability

    fun fetchDoorbellCapability(devId: String, listType: Int, channelId: Int): DoorbellCapabilityBean =
        doorbellCapabilities.getOrPut("${devId}_${listType}_$channelId") { DoorbellCapabilityBean() }.also { doorbellCapability = it }

    fun getBatteryCapability(): BatteryCapabilityBean? = batteryCapability

    fun getBatteryCapability(devId: String, listType: Int, channelId: Int): BatteryCapabilityBean =
        batteryCapabilities.getOrPut("${devId}_${listType}_$channelId") { BatteryCapabilityBean() }.also { batteryCapability = it }

    /**
     * The low-power settings that LowPowerRequests keeps from the device's answers and the low-power screens read,
     * under the names those callers use: power_mode's user mode, auto-switch style, standard-key and power-saving-key
     * modes; blank_period_mode; aov_config's record resolution, record time and detection interval; the single-frame
     * sleep interval.
     */
    private var lowPowerUserMode = -1
    private var lowPowerAutoSwitchStyle = -1
    private var lowPowerStandardKeyMode = -1
    private var lowPowerSavingKeyMode = -1
    private var blankPeriodMode = -1
    private var aovRecordResolution: String? = null
    private var aovRecordTime: Int? = null
    private var aovDetInterval: Int? = null
    private var singleFrameInterval = 0

    fun getPendingChannelId(): Int = lowPowerUserMode
    fun setPendingChannelId(mode: Int) { lowPowerUserMode = mode }
    fun getSelectedChannelIndex(): Int = lowPowerAutoSwitchStyle
    fun setSelectedChannelIndex(style: Int) { lowPowerAutoSwitchStyle = style }
    fun getPendingStreamType(): Int = lowPowerStandardKeyMode
    fun setPendingStreamType(mode: Int) { lowPowerStandardKeyMode = mode }
    fun getPendingSettingsVersion(): Int = lowPowerSavingKeyMode
    fun setPendingSettingsVersion(mode: Int) { lowPowerSavingKeyMode = mode }
    fun getPendingChannelCount(): Int = blankPeriodMode
    fun setPendingChannelCount(mode: Int) { blankPeriodMode = mode }
    fun getPendingDeviceName(): String? = aovRecordResolution
    fun setPendingDeviceName(resolution: String) { aovRecordResolution = resolution }
    fun getPendingPtzPreset(): Int? = aovRecordTime
    fun setPendingPtzPreset(time: Int) { aovRecordTime = time }
    fun getPendingMotionChannel(): Int? = aovDetInterval
    fun setPendingMotionChannel(interval: Int) { aovDetInterval = interval }
    fun getChannelOnlineCount(): Int = singleFrameInterval
    fun setChannelOnlineCount(interval: Int) { singleFrameInterval = interval }

    /** The doorbell's expose-optimize (face enhance) switch and the language last set with it, as the device accepted them. */
    private var motionAlarmEnabled = false
    private var pendingSystemLanguage: String? = null

    fun isMotionAlarmEnabled(): Boolean = motionAlarmEnabled
    fun setMotionAlarmEnabled(enabled: Boolean) { motionAlarmEnabled = enabled }
    fun getPendingSystemLanguage(): String? = pendingSystemLanguage
    fun setPendingSystemLanguage(language: String?) { pendingSystemLanguage = language }

    /** Per channel, the min-shutter (anti-flicker shoot) switch as the device last accepted it (minShutterSetSuspend). */
    var channelAlarmEnabled: SparseArray<Boolean>? = SparseArray()
    fun isChannelAlarmEnabled(channelId: Int): Boolean = channelAlarmEnabled?.get(channelId) == true

    /** Per channel, the lens mask schedule switch as last read or set (LensMaskScheduleViewModel). */
    private val channelFlags = android.util.SparseBooleanArray()
    fun isChannelFlag(channelId: Int): Boolean = channelFlags.get(channelId)
    fun setChannelFlag(channelId: Int, enable: Boolean) = channelFlags.put(channelId, enable)

    /**
     * Per channel, the microphone and speaker volumes the device last accepted from the volume screen
     * (SensitivityViewModel keeps them in its PTZ preset id and sensitivity slots); before that, the device's own value
     * where the caller passes it (the view model), else 0.
     */
    val channelPtzPresetIds: SparseArray<Int>? = SparseArray()
    private val channelSpeakerVolumes: SparseArray<Int>? = SparseArray()
    @JvmOverloads fun getChannelPtzPresetId(channelId: Int, deviceValue: Int = 0): Int = channelPtzPresetIds?.get(channelId, deviceValue) ?: deviceValue
    fun setChannelPtzPresetId(channelId: Int, volume: Int) { channelPtzPresetIds?.put(channelId, volume) }
    @JvmOverloads fun getChannelSensitivity(channelId: Int, deviceValue: Int = 0): Int = channelSpeakerVolumes?.get(channelId, deviceValue) ?: deviceValue
    fun setChannelSensitivity(channelId: Int, volume: Int) { channelSpeakerVolumes?.put(channelId, volume) }

    /** The speaker volumes of the channels (the web bridge's speakerVolume), the store getChannelSensitivity reads. */
    fun getChannelSensitivities(): SparseArray<Int>? = channelSpeakerVolumes

    /** The web bridge's switches that the setting page reads: contact count, hourly chime, video call, voice wake-up, Wi-Fi. */
    private var batteryLowLevel = 0
    fun getBatteryLowLevel(): Int = batteryLowLevel
    fun setBatteryLowLevel(level: Int) { batteryLowLevel = level }
    private var hubConnected = false
    fun isHubConnected(): Boolean = hubConnected
    fun setHubConnected(connected: Boolean) { hubConnected = connected }
    var isBatteryCharging = false
    private var sdcardFormatting = false
    fun isSdcardFormatting(): Boolean = sdcardFormatting
    fun setSdcardFormatting(formatting: Boolean) { sdcardFormatting = formatting }
    var isNvrRunning = false

    /** A channel device of another make: its model and firmware as the NVR's version list gave them (DeviceCoverManager's relay load). */
    var chnDevVersionInfo: com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChnDevVersionInfoBean? = null

    /** Whether loop recording is on: the video loop on a device with SD quota, else the storage's loop switch. */
    fun isStorageLoopActive(isSupportSdQuota: Boolean): Boolean = if (isSupportSdQuota) storageVideoLoop else storageLoop

    /** The device's face gallery switches (its own and the cloud's) kept in the device store once the device took them. */
    fun setPelriNixSwitchStatus(devId: String, listType: Int, enabled: Boolean, cloudEnabled: Boolean) {
        val bean = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(devId, -1, listType)
        bean.isPelriNixEnabled = enabled
        bean.isCloudPelriNixEnabled = cloudEnabled
    }

    /** The channel's people gallery switch kept in the device store once the device took it. */
    fun setPeopleGallerySwitchStatus(devId: String, listType: Int, channelId: Int, enabled: Boolean) {
        TPDeviceInfoStorageContext.getDeviceBeanByCloudId(devId, channelId, listType).isPeopleGalleryEnabled = enabled
    }

    /** The devices (cloud id, list type, channel, weak repeater) whose firmware upgrade finished since the app started. */
    val firmwareUpgraded = java.util.Collections.synchronizedSet(HashSet<String>())

    fun setFirmwareUpgradeSuccess(devId: String, listType: Int, channelId: Int, isWeakRepeater: Boolean) {
        firmwareUpgraded.add("${devId}_${listType}_${channelId}_$isWeakRepeater")
    }

    /**
     * The multi-sensor linkages as the device last accepted them (SetMultiSensorLinkageEnabledCoroutine): type 1 the
     * panorama close-up linkages, type 2 the stitching linkages, type 8 the gun-ball's panoramic tracking config.
     */
    val multiSensorLinkages = ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean>()
    val backupMultiSensorLinkages = ArrayList<com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean>()
    @get:JvmName("panoramicTrackingConfigValue")
    var panoramicTrackingConfig: com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanoramicTrackingConfigBean? = null
    fun getPanoramicTrackingConfig() = panoramicTrackingConfig

    /** The gun-ball calibration status last read or reported (0 none, 2 calibrating, 3 done): CalibStatusFetchCoroutine's PTZ speed level. */
    private var ptzSpeedLevel = 0
    fun getPtzSpeedLevel(): Int = ptzSpeedLevel
    fun setPtzSpeedLevel(level: Int) { ptzSpeedLevel = level }

    /** The doorbell's linger time threshold in seconds, as the linger detection load (LingerDetectionCallback) last read it. */
    private var cloudTimeout = 0

    fun setCloudTimeout(seconds: Int) {
        cloudTimeout = seconds
    }

    /** Whether the battery's charge input is locked (BatteryMaxInputCallback: a max input above 5 V). */
    private var batteryLocked = false

    fun setBatteryLocked(locked: Boolean) {
        batteryLocked = locked
    }

    fun isBatteryLocked(): Boolean = batteryLocked

    /** Cancels the requests a page sent under these tags (RequestExecutor's), as the page goes away. */
    fun cancelJobsByTag(tags: List<String>) = RequestExecutor.cancelRequestsByTag(tags)

    /** An NVR's channels' video capabilities, main stream and second stream, as the batch load (NvrCapabilityBatchCoroutine) keeps them. */
    @get:JvmName("videoCapabilityListValue")
    var videoCapabilityList: ArrayList<DeviceVideoCapabilityBean>? = null
        private set
    @get:JvmName("secondVideoCapabilityListValue")
    var secondVideoCapabilityList: ArrayList<DeviceVideoCapabilityBean>? = null
        private set

    fun getVideoCapabilityList(): ArrayList<DeviceVideoCapabilityBean>? = videoCapabilityList

    fun setVideoCapabilityList(list: ArrayList<DeviceVideoCapabilityBean>) {
        videoCapabilityList = list
    }

    fun getSecondVideoCapabilityList(): ArrayList<DeviceVideoCapabilityBean>? = secondVideoCapabilityList

    fun setSecondVideoCapabilityList(list: ArrayList<DeviceVideoCapabilityBean>) {
        secondVideoCapabilityList = list
    }

    /** The device whose settings the setting pages show: set by initDeviceSettings, read by getDeviceSettingForSelf. */
    var settingCloudDeviceId = ""
        private set
    var settingChannelId = -1
        private set
    var settingListType = -1
        private set

    /**
     * Sets up the setting context for a device before its setting pages open: the launchers
     * (DeviceSettingService, the web bridge, the tester page) clear the caches, then name the
     * device here, and the pages that are handed no device read it through
     * DeviceSettingManagerImpl.getDeviceSettingForSelf.
     */
    fun initDeviceSettings(cloudDeviceId: String, channelId: Int, listType: Int) {
        settingCloudDeviceId = cloudDeviceId
        settingChannelId = channelId
        settingListType = listType
    }

    /**
     * Forgets the device being set and the settings cached for it, so a page opened for another
     * device never shows these. The caches keyed by device (the String-keyed maps) stay.
     */
    fun clearAll() {
        settingCloudDeviceId = ""
        settingChannelId = -1
        settingListType = -1
        simCardInfos = HashMap()
        basicInfoDetail = null
        deviceLteStatusInfo = DeviceLTEStatusInfoBean()
        linkageCapabilityMap.clear()
        targetTrackCapabilities.clear()
        targetTrackInfos.clear()
        backendBoxDisplayFlags.clear()
        rebootInfo = null
        mainWideDynamicInfos?.clear()
        subWideDynamicInfos?.clear()
        thirdWideDynamicInfos?.clear()
        fourthWideDynamicInfos?.clear()
        fifthWideDynamicInfos?.clear()
        poeCapability = null
        poePortInfos?.clear()
        clientRecordBeans?.clear()
        pushClientRecords?.clear()
        clientRecordList?.clear()
        screenControlInfosMap?.clear()
        gestureRecognitionInfo = null
        userAudioList = null
        isDoorbellLinked = false
        isSirenPlaying = false
        isDoorbellOnline = false
        isDoorbellCalling = false
        isVideoEncrypted = false
        isAudioOnline = false
        isStreamUpdating = false
        isPtzTourRunning = false
        pushRetryCount = 0
        pendingRecordMode = -1
        pendingSoundChannel = 0
        selectedPlanIndex = -1
        cloudPushEnabled = false
        smartBoxOnline = false
        isAutoTracking = false
        isTimeSyncEnabled = false
        isLightAutoOff = false
        channelSirenEnabled.clear()
        planBeanList = ArrayList()
        planBean = null
        supportedTypes = ArrayList()
        recordPlans = ArrayList<RecordPlanBean>()
        faceComparisonStatus = null
        faceComparisonConfigs = null
        chmUpdateStatus = null
        deviceLteBaseInfo = DeviceLTEBaseInfoBean()
        securityBulletinInfo = null
        ringPeopleVisitConfig = RingPeopleVisitConfigBean()
        doorbellPushPlans = ArrayList()
        doorbellPeopleVisitPlans = ArrayList()
        deviceCountryCode = null
        apChannel = "0"
        panelConfigCapability = null
        panelLightOffModeList = null
        weChatPushBeans.clear()
        streamSwitching = false
        channelPirMap?.clear()
        channelLedEnabled?.clear()
        isDeviceOnline = false
        smartAlarmMap?.clear()
        packageDetConfigResp = null
        storageLoop = false
        storageVideoLoop = false
        storagePictureLoop = false
        channelOfflineAlarms.clear()
        mainVideoInfo = null
        subVideoInfo = null
        thirdVideoInfo = null
        videoCapability = null
        subVideoCapability = null
        thirdVideoCapability = null
        videoOsdInfoList = null
        osdFontBeans = null
        osdFontBean = null
        videoOsdInfo = null
        videoOsdLabelInfo = null
        videoOsdCapability = null
        alarmCountdown = 0
        sessionId = -1L
        deviceRebootPending = false
        lastUpdateTime = -1L
        motionConfigChanged = false
        nvrNetworkStatus = NetworkStatus(true, true, true, true)
        nvrIpConflictStatus = IpConflictStatus(false, false, "", "")
        nvrHardDiskUnformatStatus = HardDiskUnformatStatus(0, IntArray(0))
        nvrChannelRecordStatus = ChnRecordStatus(false, ArrayList())
        nvrFirmwareStatus = FirmwareStatus(false, ArrayList())
        nvrChannelConnStatus.clear()
        nvrChannelNetworkStatus.clear()
        nvrChannelCodecStatus.clear()
        nvrChannelOsdStatus.clear()
        nvrChannelSecurityStatus.clear()
        nvrHardDiskStatus.clear()
        nvrHardDiskDisconnectStatus.clear()
        clientConnections = emptyList()
        detectionInfoMap.clear()
        mutexConfigDetails = null
        isPushAll = false
        isPushSubscribed = false
        infraredDetectionConfig = null
        infraredDetectionCapability = null
        recordPlansByChannel?.clear()
        motionDetRegionNum = 0
        packageDetRegionNum = 0
        channelCallModes?.clear()
        petDetectInfos.clear()
        timeMiniatureInfos.clear()
        pkdTriggerTime = null
        detectionValue = null
        isSmartPlanEnabled = false
        aiCapabilities.clear()
        pendingDeviceCount = 0
        alarmPlanBeans = null
        ptzStatusInfo = null
        channelIdsForSound?.clear()
        channelIdsForLinkage?.clear()
        channelIdsForPeople?.clear()
        channelIdsForFace?.clear()
        channelIdsForVehicle?.clear()
        channelIdsForMotion?.clear()
        channelIdsForAlarm?.clear()
        alarmAudioTypeCapabilities.clear()
        lineCrossingRegions?.clear()
        lampInfos.clear()
        regionInfosList = ArrayList()
        smartDetRegions?.clear()
        alarmInfos?.clear()
        apiVersion = null
        passengerFlow = null
        isLocalRecordSyncing = false
        markersInfo = null
        cloudPushLimitConfigs.clear()
        pushEnabled.clear()
        recordPlanBean = null
        ipcDisplayConfig = null
        extraLongStorageInfo = ExtraLongStorageInfo()
        lastPtzSpeed = 0
        isDeviceDisconnected = false
        doorbellSetting = DoorbellSettingBean()
        outdoorDoorbellSetting = DoorbellSettingBean()
        doorbellSettingBackup = null
        batteryInfo = null
        batterySetting = null
        doorbellWifiStrength = null
        doorbellCapability = null
        batteryCapability = null
        lowPowerUserMode = -1
        lowPowerAutoSwitchStyle = -1
        lowPowerStandardKeyMode = -1
        lowPowerSavingKeyMode = -1
        blankPeriodMode = -1
        aovRecordResolution = null
        aovRecordTime = null
        aovDetInterval = null
        singleFrameInterval = 0
        motionAlarmEnabled = false
        pendingSystemLanguage = null
        channelAlarmEnabled = SparseArray()
        channelFlags.clear()
        channelPtzPresetIds?.clear()
        channelSpeakerVolumes?.clear()
        chnDevVersionInfo = null
        multiSensorLinkages.clear()
        backupMultiSensorLinkages.clear()
        panoramicTrackingConfig = null
        ptzSpeedLevel = 0
        storageInfos = null
        batteryLocked = false
        cloudTimeout = 0
        videoCapabilityList = null
        secondVideoCapabilityList = null
        aiPlugBeans.clear()
        faceStrategyEnabled = false
        isPackageDetectionEnabled = false
    }

    // What the NVR setting page reads of the device being set

    /** The device-wide message push switch of the device being set (its channel -1 entry, as reqSetMessagePush keeps it). */
    fun isMessagePushEnabled(): Boolean = isChannelMsgPush(settingCloudDeviceId, -1, settingListType)

    /** The face strategy message push switch, as the page last set it. */
    private var faceStrategyEnabled = false

    fun isFaceStrategyEnabled(): Boolean = faceStrategyEnabled

    fun setFaceStrategyEnabled(enabled: Boolean) {
        faceStrategyEnabled = enabled
    }

    /** Whether the device being set has its motion detection (type 0) on. */
    fun isMotionDetectEnabled(): Boolean =
        devicesetting.SettingMsgDetectionImp.isDetectionEnabled(0, settingCloudDeviceId, settingChannelId, settingListType)

    /** The PoE capability of the NVR being set. */
    fun getPoeInfo(): PoeCapabilityBean? = poeCapability

    /** A channel's smart-detection support as the device last answered (the detection info kept by channel). */
    fun fetchDetectionInfo(devId: String, channelId: Int, listType: Int): DetectionInfoBean? = getDetectionInfo(channelId)

    // Channels whose password was set in this session (DeviceModifyPwdActivity),
    // which the channel's isHasPwd reports as well for the rest of the session
    private val channelsWithPassword = HashSet<String>()

    fun setChannelHasPassword(devId: String, listType: Int, channelId: Int) {
        channelsWithPassword.add("${devId}_$channelId")
    }

    fun isChannelPasswordSet(devId: String, channelId: Int): Boolean = "${devId}_$channelId" in channelsWithPassword

    // Values DeviceSettingServiceImpl keeps on the app's side only (no request key of the tree
    // carries them): a channel's multi-sensor linkage choice (devSetIntsLocal, read back by devReqGetIntPolicyB) and a
    // channel's flag (devSetBoolLocal)
    private val linkageChoices = HashMap<String, Pair<Int, Int>>()
    private val channelBoolFlags = HashMap<String, Boolean>()

    /** Keeps the channel's linkage choice (its type and id) for the device of the list. */
    fun updateSetting(devId: String, listType: Int, channelId: Int, linkageType: Int, linkageId: Int) {
        linkageChoices["${devId}_${listType}_$channelId"] = linkageType to linkageId
    }

    /** The channel's kept linkage choice: its type when [isType], else its id; -1 when none is kept. */
    fun getIntSetting(devId: String, listType: Int, channelId: Int, isType: Boolean): Int {
        val choice = linkageChoices["${devId}_${listType}_$channelId"] ?: return -1
        return if (isType) choice.first else choice.second
    }

    /** Keeps the channel's flag for the device of the list. */
    fun setBoolFlag(devId: String, listType: Int, channelId: Int, value: Boolean) {
        channelBoolFlags["${devId}_${listType}_$channelId"] = value
    }

    /** Whether a channel (-1: the device itself) of the device being set supports the lens mask schedule, the check page 66 makes. */
    fun isLensMaskScheduleSupported(channelId: Int): Boolean =
        app.res.ServiceLocator.getDevInfoServiceForSetting()
            .getDeviceForSetting(settingCloudDeviceId, channelId, settingListType)?.isSupportLensMaskSchedule() == true

    /** Whether a channel of the device being set (an NVR's) supports target tracking (the channel bean's flag). */
    fun isChannelTargetTrackSupported(channelId: Int): Boolean =
        app.res.ServiceLocator.getDevInfoServiceForSetting()
            .getDeviceForSetting(settingCloudDeviceId, -1, settingListType)?.getChannelBeanByID(channelId)?.isSupportTargetTrack() == true

    /** The package detection switch of the device being set, as the settings page last set it (off where the device lacks it). */
    var isPackageDetectionEnabled = false
}
