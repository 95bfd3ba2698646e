/*
 * Backs a screen that shows and toggles the sound, light and red-blue light alarms for one
 * detection type on one device channel. It reads current states from SettingManagerContext's
 * shared detectionNotifyMap and soundAlarmInfoMap. Both maps are looked up by keys built from the
 * device id, channel, stream and a type number, and the states are mirrored into LiveData for the
 * view. Callers set the type with initAlarmType and the title mode with initTitleType, then call
 * refreshAlarmStates, which fills the LiveData and recomputes support flags. setAlarmState sends a
 * toggled state to the device and writes it back into the shared map and LiveData only after a
 * response with error 0.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callback3.SimpleCallback
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmAudioTypeCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SoundAlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.FacePlanRequester
import devicesetting.SettingAudioManagerImp
import devicesetting.SettingMsgDetectionImp

class SoundAndLightAlarmViewModel : DeviceSettingViewModel() {

    /**
     * Fetched from the base class only on first use and then kept. Every key and request in this
     * class uses its devID or cloudDeviceID.
     */
    private val device: Lazy<DeviceForSetting> = lazy {
        getDeviceSetting()
    }

    /**
     * Set to true only when a user-defined audio fetch finishes with error code 0, and never set
     * back to false here. The view reads it through loadCompleteLiveData.
     */
    private val loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Selects the branch taken in refreshAlarmStates, updateSupportFlags and setAlarmState. It
     * must be set before defaultKey is first read, because that lazy value captures it once.
     */
    var alarmType: Int = 0
    var useDefaultTitle: Boolean = false
    /**
     * These flags are written only by updateSupportFlags and read through the isXxxSupported
     * functions. A type with no matching case, or a null linkage capability, leaves them at their
     * previous values, which start as false.
     */
    private var supportSoundAlarm: Boolean = false
    private var supportLightAlarm: Boolean = false
    private var supportRbLightAlarm: Boolean = false
    private var titleResId: Int? = null

    // the base's getDeviceSetting() kept once; its getter is named apart so it does not override that function
    @get:JvmName("getCachedDeviceSetting")
    val deviceSetting: DeviceForSetting
        get() = device.value
    val loadCompleteLiveData: LiveData<Boolean>
        get() = loading

    /**
     * The lazy value is built from alarmType at first access. Changing alarmType afterwards does
     * not change the key, so lookups keep using the first type.
     */
    val defaultKey: String by lazy {
        SettingMsgDetectionImp.getDetectionKey(deviceSetting.devID, channelId, streamId, alarmType)
    }

    /**
     * The pet, people, solo-living and doorway keys use fixed types 102 to 105, whatever alarmType
     * is. The 102 and 105 branches of setAlarmState and applyAlarmSettings rely on petKey and
     * doorwayKey.
     */
    val petKey: String by lazy {
        SettingMsgDetectionImp.getDetectionKey(deviceSetting.devID, channelId, streamId, 102)
    }

    val peopleKey: String by lazy {
        SettingMsgDetectionImp.getDetectionKey(deviceSetting.devID, channelId, streamId, 103)
    }

    val soloLivingKey: String by lazy {
        SettingMsgDetectionImp.getDetectionKey(deviceSetting.devID, channelId, streamId, 104)
    }

    val doorwayKey: String by lazy {
        SettingMsgDetectionImp.getDetectionKey(deviceSetting.devID, channelId, streamId, 105)
    }

    /**
     * Queried once per ViewModel for the current channel. If it is null, both the separate-audio
     * and the user-defined-audio support flags below evaluate to false.
     */
    private val audioCapability = lazy {
        SettingManagerContext
            .getAlarmAudioTypeCapability(channelId)
    }

    val audioCapabilityBean: AlarmAudioTypeCapabilityBean?
        get() = audioCapability.value

    private val lightAlarm: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Each isXxxEnabled getter treats a LiveData that has never been set, and so holds null, as
     * false.
     */
    val isLightAlarmEnabled: Boolean
        get() = lightAlarm.value == true
    fun getLightAlarmLiveData(): LiveData<Boolean> {
        return lightAlarm
    }

    private val rbLightAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isRbLightAlarmEnabled: Boolean
        get() = rbLightAlarm.value == true
    fun getRbLightAlarmLiveData(): LiveData<Boolean> {
        return rbLightAlarm
    }

    private val petSoundAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isPetSoundAlarmEnabled: Boolean
        get() = petSoundAlarm.value == true
    fun getPetSoundAlarmLiveData(): LiveData<Boolean> {
        return petSoundAlarm
    }

    private val petLightAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isPetLightAlarmEnabled: Boolean
        get() = petLightAlarm.value == true
    fun getPetLightAlarmLiveData(): LiveData<Boolean> {
        return petLightAlarm
    }

    /**
     * The people and solo-living states have no LiveData getter. They are only filled by
     * refreshAlarmStates and read through their Boolean properties.
     */
    private val peopleSoundAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isPeopleSoundAlarmEnabled: Boolean
        get() = peopleSoundAlarm.value == true

    private val peopleLightAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isPeopleLightAlarmEnabled: Boolean
        get() = peopleLightAlarm.value == true

    private val soloSoundAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isSoloSoundAlarmEnabled: Boolean
        get() = soloSoundAlarm.value == true

    private val soloLightAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isSoloLightAlarmEnabled: Boolean
        get() = soloLightAlarm.value == true

    private val doorwaySoundAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isDoorwaySoundAlarmEnabled: Boolean
        get() = doorwaySoundAlarm.value == true
    fun getDoorwaySoundAlarmLiveData(): LiveData<Boolean> {
        return doorwaySoundAlarm
    }

    private val doorwayLightAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isDoorwayLightAlarmEnabled: Boolean
        get() = doorwayLightAlarm.value == true
    fun getDoorwayLightAlarmLiveData(): LiveData<Boolean> {
        return doorwayLightAlarm
    }

    /**
     * Evaluated once. A capability bean that changes later is not reflected here.
     */
    private val separateAudioSupported: Lazy<Boolean> = lazy {
        audioCapabilityBean?.IsSupportEventSeparateAudioAlarm() == true
    }

    val isSeparateAudioSupported: Boolean
        get() = separateAudioSupported.value

    private val userDefAudioSupported: Lazy<Boolean> = lazy {
        audioCapabilityBean?.IsSupportUserDefAudioAlarm() == true
    }

    val isUserDefAudioSupported: Boolean
        get() = userDefAudioSupported.value

    /**
     * Both the channel's separate-audio capability and the device's own flag are required. This
     * gates enableSoundAlarm, except for type 101, as well as enablePetSoundAlarm and
     * enableDoorwaySoundAlarm.
     */
    val isPersonalizedAudioSupported: Boolean
        get() = isSeparateAudioSupported && deviceSetting.isSupportPersonalizedAudio()

    private val soundAlarm: MutableLiveData<Boolean> = MutableLiveData()
    val isSoundAlarmEnabled: Boolean
        get() = soundAlarm.value == true
    fun getSoundAlarmLiveData(): LiveData<Boolean> {
        return soundAlarm
    }

    /**
     * Not cached: each read looks up the shared map again, so in-place changes made by
     * applyAlarmSettings are seen at once. It returns null when the map or the entry is missing.
     */
    val defaultDetectionNotifyBean: DetectionNotifyListBean?
        get() = SettingManagerContext
            .detectionNotifyMap?.get(defaultKey)

    val defaultSoundAlarmInfo: SoundAlarmInfoBean?
        get() = SettingManagerContext
            .soundAlarmInfoMap?.get(defaultKey)

    /**
     * The name is resolved in three steps. It first looks for a user-defined audio whose id equals
     * defaultSoundAlarmType. If none is found, it asks SettingUtil for the name of that type on
     * this channel. If that is null or empty, it falls back to the custom ringtone string. A match
     * whose audioName is null falls through to the next steps, while an empty match name is
     * returned as is.
     */
    val defaultAudioName: String
        get() {
            var name: String? = null
            SettingAudioManagerImp.getUserDefinedAudios()?.firstOrNull { it.audioID == defaultSoundAlarmType }?.run {
                name = this.audioName
            }
            if (name == null) {
                name = SettingUtil.getAudioAlarmName(defaultSoundAlarmType, channelId)
                if (name.isNullOrEmpty()) {
                    name = BaseApplication.BASEINSTANCE.getString(StringRes.setting_ringtone_custom)
                }
            }
            return name ?: ""
        }

    /**
     * If alarmType is 40 and the device supports pet care, the eight per-subject LiveData are
     * filled from the beans under keys 102 to 105. Otherwise only the three default states are
     * filled. A missing bean yields false. Flags are recomputed at the end here, and again after a
     * successful audio fetch, since that fetch is asynchronous.
     */
    fun refreshAlarmStates() {
        if (alarmType == 40 && deviceSetting.isSupportPetCare()) {
            petSoundAlarm.value = petDetectionNotifyBean?.soundAlarmEnabled == true
            petLightAlarm.value = petDetectionNotifyBean?.lightAlarmEnabled == true
            peopleSoundAlarm.value = peopleDetectionNotifyBean?.soundAlarmEnabled == true
            peopleLightAlarm.value = peopleDetectionNotifyBean?.lightAlarmEnabled == true
            soloSoundAlarm.value = soloDetectionNotifyBean?.soundAlarmEnabled == true
            soloLightAlarm.value = soloDetectionNotifyBean?.lightAlarmEnabled == true
            doorwaySoundAlarm.value = doorwayDetectionNotifyBean?.soundAlarmEnabled == true
            doorwayLightAlarm.value = doorwayDetectionNotifyBean?.lightAlarmEnabled == true
        } else {
            soundAlarm.value = defaultDetectionNotifyBean?.soundAlarmEnabled == true
            lightAlarm.value = defaultDetectionNotifyBean?.lightAlarmEnabled == true
            rbLightAlarm.value = defaultDetectionNotifyBean?.rbLightAlarmEnabled == true
        }
        // The fetch runs with normal loading, so the base loading UI is shown and then dismissed
        // around it.
        if (isUserDefAudioSupported) {
            fetchUserDefineAudio(true)
        }
        updateSupportFlags()
    }

    /**
     * titleResId is cleared first, so an unmatched type or a null linkage capability leaves
     * alarmTitle empty. Only cases 0 to 4 set supportRbLightAlarm. Cases 39 to 42 read capability
     * objects from the device setting rather than from the linkage capability. Because they sit
     * inside linkageCapability?.run, they are still skipped whenever the linkage capability is
     * null.
     */
    fun updateSupportFlags() {
        titleResId = null
        val linkageCapability = SettingManagerContext.getLinkageCapability(channelId)
        linkageCapability?.run {
            when (alarmType) {
                0 -> {
                    titleResId = StringRes.alarm_title_md
                    supportSoundAlarm = isSupportMdSoundAlarm()
                    supportLightAlarm = isSupportMdLightAlarm()
                    supportRbLightAlarm = isSupportMdRBLightAlarm()
                }

                1 -> {
                    titleResId = StringRes.alarm_title_od
                    supportSoundAlarm = isSupportOdSoundAlarm()
                    supportLightAlarm = isSupportOdLightAlarm()
                    supportRbLightAlarm = isSupportOdRBLightAlarm()
                }

                2 -> {
                    titleResId = StringRes.alarm_title_id
                    supportSoundAlarm = isSupportIdSoundAlarm()
                    supportLightAlarm = isSupportIdLightAlarm()
                    supportRbLightAlarm = isSupportIdRBLightAlarm()
                }

                3 -> {
                    titleResId = StringRes.alarm_title_ppd
                    supportSoundAlarm = isSupportPpdSoundAlarm()
                    supportLightAlarm = isSupportPpdLightAlarm()
                    supportRbLightAlarm = isSupportPpdRBLightAlarm()
                }

                4 -> {
                    titleResId = StringRes.alarm_title_lcd
                    supportSoundAlarm = isSupportLcdSoundAlarm()
                    supportLightAlarm = isSupportLcdLightAlarm()
                    supportRbLightAlarm = isSupportLcdRBLightAlarm()
                }

                5 -> {
                    titleResId = StringRes.alarm_title_er
                    supportSoundAlarm = isSupportErSoundAlarm()
                    supportLightAlarm = isSupportErLightAlarm()
                }

                6 -> {
                    titleResId = StringRes.alarm_title_lr
                    supportSoundAlarm = isSupportLrSoundAlarm()
                    supportLightAlarm = isSupportLrLightAlarm()
                }

                7 -> {
                    titleResId = StringRes.alarm_title_wd
                    supportSoundAlarm = isSupportWdSoundAlarm()
                    supportLightAlarm = isSupportWdLightAlarm()
                }

                8 -> {
                    titleResId = StringRes.alarm_title_pg
                    supportSoundAlarm = isSupportPgSoundAlarm()
                    supportLightAlarm = isSupportPgLightAlarm()
                }

                9 -> {
                    titleResId = StringRes.alarm_title_fm
                    supportSoundAlarm = isSupportFmSoundAlarm()
                    supportLightAlarm = isSupportFmLightAlarm()
                }

                10 -> {
                    titleResId = StringRes.alarm_title_pd
                    supportSoundAlarm = isSupportPdSoundAlarm()
                    supportLightAlarm = isSupportPdLightAlarm()
                }

                11 -> {
                    titleResId = StringRes.alarm_title_tl
                    supportSoundAlarm = isSupportTlSoundAlarm()
                    supportLightAlarm = isSupportTlLightAlarm()
                }

                12 -> {
                    titleResId = StringRes.alarm_title_tt
                    supportSoundAlarm = isSupportTtSoundAlarm()
                    supportLightAlarm = isSupportTtLightAlarm()
                }

                13 -> {
                    titleResId = StringRes.alarm_title_tlt
                    supportSoundAlarm = isSupportTltSoundAlarm()
                    supportLightAlarm = isSupportTltLightAlarm()
                }

                14 -> {
                    titleResId = StringRes.alarm_title_wfd
                    supportSoundAlarm = isSupportWfdSoundAlarm()
                    supportLightAlarm = isSupportWfdLightAlarm()
                }

                15 -> {
                    titleResId = StringRes.alarm_title_sc
                    supportSoundAlarm = isSupportScSoundAlarm()
                    supportLightAlarm = isSupportScLightAlarm()
                }

                16 -> {
                    titleResId = StringRes.alarm_title_ae
                    supportSoundAlarm = isSupportAeSoundAlarm()
                    supportLightAlarm = isSupportAeLightAlarm()
                }

                17 -> {
                    titleResId = StringRes.alarm_title_fd
                    supportSoundAlarm = isSupportFdSoundAlarm()
                    supportLightAlarm = isSupportFdLightAlarm()
                }

                18 -> {
                    titleResId = StringRes.alarm_title_cd
                    supportSoundAlarm = isSupportCdSoundAlarm()
                    supportLightAlarm = isSupportCdLightAlarm()
                }

                19 -> {
                    titleResId = StringRes.alarm_title_cry_det
                    supportSoundAlarm = isSupportCryDetSoundAlarm()
                    supportLightAlarm = isSupportCryDetLightAlarm()
                }

                20 -> {
                    titleResId = StringRes.alarm_title_pir_det
                    supportSoundAlarm = isSupportPirDetSoundAlarm()
                    supportLightAlarm = isSupportPirDetLightAlarm()
                }

                32 -> {
                    titleResId = StringRes.alarm_title_fr
                    supportSoundAlarm = isSupportFrSoundAlarm()
                    supportLightAlarm = isSupportFrLightAlarm()
                }

                24 -> {
                    titleResId = StringRes.alarm_title_ed
                    supportSoundAlarm = isSupportEdSoundAlarm()
                    supportLightAlarm = isSupportEdLightAlarm()
                }

                25 -> {
                    titleResId = StringRes.alarm_title_fod
                    supportSoundAlarm = isSupportFodSoundAlarm()
                    supportLightAlarm = isSupportFodLightAlarm()
                }


                // These capability objects may be null, and then the flag becomes false through
                // the == true check.
                39 -> {
                    titleResId = StringRes.alarm_title_people_recognition
                    supportSoundAlarm = deviceSetting.getPeopleRecognitionCapability()?.isSupportSoundAlarm == true
                    supportLightAlarm = deviceSetting.getPeopleRecognitionCapability()?.isSupportLightAlarm == true
                }

                40 -> {
                    titleResId = StringRes.alarm_title_pet_detection
                    supportSoundAlarm = deviceSetting.getPetDetectionCapability()?.isSupportSoundAlarm == true
                    supportLightAlarm = deviceSetting.getPetDetectionCapability()?.isSupportLightAlarm == true
                }

                41 -> {
                    titleResId = StringRes.alarm_title_solo_living_care
                    supportSoundAlarm = deviceSetting.getSoloLivingCareCapability()?.isSupportSoundAlarm == true
                    supportLightAlarm = deviceSetting.getSoloLivingCareCapability()?.isSupportLightAlarm == true
                }

                42 -> {
                    titleResId = StringRes.alarm_title_doorway_monitoring
                    supportSoundAlarm = deviceSetting.getDoorwayMonitoringCapability()?.isSupportSoundAlarm == true
                    supportLightAlarm = deviceSetting.getDoorwayMonitoringCapability()?.isSupportLightAlarm == true
                }

                // Type 101 has no title resource, so alarmTitle is empty for it. Both support
                // flags are forced true whenever a linkage capability exists.
                101 -> {
                    supportSoundAlarm = true
                    supportLightAlarm = true
                }
            }
        }
    }

    /**
     * If useDefaultTitle is true, the type's own title is shown; otherwise the shared
     * sound-and-light title is used. Either way the result is "" while titleResId is null. For
     * example, after updateSupportFlags with type 101 the result is "".
     */
    val alarmTitle: String
        get() = titleResId?.let {
            BaseApplication.BASEINSTANCE.getString(if (useDefaultTitle) it else StringRes.sound_light_alarm_title)
        } ?: ""

    /**
     * These are live lookups, like defaultDetectionNotifyBean. The people and solo-living beans
     * are read only by refreshAlarmStates.
     */
    val petDetectionNotifyBean: DetectionNotifyListBean?
        get() = SettingManagerContext
            .detectionNotifyMap?.get(petKey)

    val peopleDetectionNotifyBean: DetectionNotifyListBean?
        get() = SettingManagerContext
            .detectionNotifyMap?.get(peopleKey)

    val soloDetectionNotifyBean: DetectionNotifyListBean?
        get() = SettingManagerContext
            .detectionNotifyMap?.get(soloLivingKey)

    val doorwayDetectionNotifyBean: DetectionNotifyListBean?
        get() = SettingManagerContext
            .detectionNotifyMap?.get(doorwayKey)

    val petSoundAlarmInfo: SoundAlarmInfoBean?
        get() = SettingManagerContext
            .soundAlarmInfoMap?.get(petKey)

    val doorwaySoundAlarmInfo: SoundAlarmInfoBean?
        get() = SettingManagerContext
            .soundAlarmInfoMap?.get(doorwayKey)

    /**
     * Defaults to 0 when no sound-alarm info exists for the key. That 0 is then used as an audio
     * id in the name lookups.
     */
    val defaultSoundAlarmType: Int
        get() = defaultSoundAlarmInfo?.soundAlarmType ?: 0

    val petSoundAlarmType: Int
        get() = petSoundAlarmInfo?.soundAlarmType ?: 0

    val doorwaySoundAlarmType: Int
        get() = doorwaySoundAlarmInfo?.soundAlarmType ?: 0

    /**
     * Uses the same three-step fallback as defaultAudioName, but keyed by petSoundAlarmType.
     */
    val petAudioName: String
        get() {
            var name: String? = null
            SettingAudioManagerImp.getUserDefinedAudios()?.firstOrNull { it.audioID == petSoundAlarmType }?.run {
                name = this.audioName
            }
            if (name == null) {
                name = SettingUtil.getAudioAlarmName(petSoundAlarmType, channelId)
                if (name.isNullOrEmpty()) {
                    name = BaseApplication.BASEINSTANCE.getString(StringRes.setting_ringtone_custom)
                }
            }
            return name ?: ""
        }

    /**
     * Uses the same three-step fallback as defaultAudioName, but keyed by doorwaySoundAlarmType.
     */
    val doorwayAudioName: String
        get() {
            var name: String? = null
            SettingAudioManagerImp.getUserDefinedAudios()?.firstOrNull { it.audioID == doorwaySoundAlarmType }?.run {
                name = this.audioName
            }
            if (name == null) {
                name = SettingUtil.getAudioAlarmName(doorwaySoundAlarmType, channelId)
                if (name.isNullOrEmpty()) {
                    name = BaseApplication.BASEINSTANCE.getString(StringRes.setting_ringtone_custom)
                }
            }
            return name ?: ""
        }

    /**
     * Type 101 skips the personalized-audio requirement, but it still needs the support flag and
     * the current LiveData state. For example, with type 101 after updateSupportFlags
     * (supportSoundAlarm true) and soundAlarm true, the result is true even without personalized
     * audio.
     */
    fun enableSoundAlarm(): Boolean {
        return (isPersonalizedAudioSupported || alarmType == 101) &&
                supportSoundAlarm && isSoundAlarmEnabled
    }

    /**
     * Pet and doorway reuse supportSoundAlarm, which is computed for the current alarmType rather
     * than for 102 or 105, and they have no 101 exception.
     */
    fun enablePetSoundAlarm(): Boolean {
        return isPersonalizedAudioSupported && supportSoundAlarm && isPetSoundAlarmEnabled
    }

    fun enableDoorwaySoundAlarm(): Boolean {
        return isPersonalizedAudioSupported && supportSoundAlarm && isDoorwaySoundAlarmEnabled
    }

    /**
     * This only assigns the type. It must run before defaultKey is first read and before
     * refreshAlarmStates.
     */
    fun initAlarmType(type: Int) {
        alarmType = type
    }

    fun initTitleType(type: Boolean) {
        useDefaultTitle = type
    }

    /**
     * These return what the last updateSupportFlags left behind, which is false before its first
     * run.
     */
    fun isLightAlarmSupported(): Boolean {
        return supportLightAlarm
    }

    fun isRbLightAlarmSupported(): Boolean {
        return supportRbLightAlarm

    }
    fun isSoundAlarmSupported(): Boolean {
        return supportSoundAlarm
    }

    /**
     * When isNormalLoading is true, the base loading UI is shown and dismissed. When it is false,
     * no loading UI is shown and setSettingState(false) is called on finish instead. With error
     * code 0, support flags are recomputed and loadCompleteLiveData becomes true. Any other code
     * shows the network error message as a toast. Setting loading.value uses LiveData's setValue,
     * which is allowed only on the main thread.
     */
    fun fetchUserDefineAudio(isNormalLoading: Boolean) {
        SettingAudioManagerImp.queryAudioConfig(
            viewModelScope,
            deviceSetting.cloudDeviceID,
            deviceSetting.channelID,
            streamId,
            object : SimpleCallback {
                override fun onLoading() {
                    if (isNormalLoading) {
                        updateBaseUIState("")
                    }
                }

                override fun onFinish(errorCode: Int) {
                    if (isNormalLoading) {
                        updateBaseUIState(dismissLoading = true)
                    } else {
                        setSettingState(false)
                    }
                    if (errorCode == 0) {
                        updateSupportFlags()
                        loading.value = true
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }
            })
    }

    /**
     * onResponse always dismisses the loading UI first. A non-zero response.error shows a toast
     * and onSuccess is not run, so a failed request leaves the local maps and LiveData unchanged.
     */
    fun createResponseCallback(onSuccess: (response: DevResponse) -> Unit): DevResponseCallback =
        object : DevResponseCallback {
            override fun onLoading() {
                updateBaseUIState("")
            }

            override fun onResponse(response: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                if (response.error != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                } else {
                    onSuccess(response)
                }
            }
        }

    // bit: 0 toggles the sound alarm, 1 the light alarm, 2 the red-blue light alarm
    fun setAlarmState(
        bit: Int, type: Int = alarmType
    ) {
        // The current states are read per target: 102 uses the pet LiveData, 105 the doorway
        // LiveData, and every other type, including 103 and 104, the default ones.
        var soundAlarmEnabled = when (type) {
            102 -> isPetSoundAlarmEnabled
            105 -> isDoorwaySoundAlarmEnabled
            else -> isSoundAlarmEnabled
        }
        var lightAlarmEnabled = when (type) {
            102 -> isPetLightAlarmEnabled
            105 -> isDoorwayLightAlarmEnabled
            else -> isLightAlarmEnabled
        }
        // The red-blue light state is always read from the default LiveData, even for 102 and 105.
        // Those types never send it, and applyAlarmSettings uses it only for a newly created bean.
        var rbLightAlarmEnable = isRbLightAlarmEnabled
        // Only the flag chosen by bit is inverted; a bit outside 0 to 2 toggles nothing and
        // resends the current states. For example, with bit 1, sound true and light false, the
        // request carries sound true and light true.
        when (bit) {
            0 -> soundAlarmEnabled = !soundAlarmEnabled
            1 -> lightAlarmEnabled = !lightAlarmEnabled
            2 -> rbLightAlarmEnable = !rbLightAlarmEnable
        }
        // This is built before the request. Only after a response with error 0 does it store the
        // values in the shared map, recompute flags and update the one LiveData matching bit. For
        // 102 and 105, bit 2 updates no LiveData.
        val responseCallback: DevResponseCallback = createResponseCallback {
            applyAlarmSettings(type, soundAlarmEnabled, lightAlarmEnabled, rbLightAlarmEnable)
            updateSupportFlags()
            when (type) {
                102 -> when (bit) {
                    0 -> petSoundAlarm.value = soundAlarmEnabled
                    1 -> petLightAlarm.value = lightAlarmEnabled
                }

                105 -> when (bit) {
                    0 -> doorwaySoundAlarm.value = soundAlarmEnabled
                    1 -> doorwayLightAlarm.value = lightAlarmEnabled
                }

                else -> when (bit) {
                    0 -> soundAlarm.value = soundAlarmEnabled
                    1 -> lightAlarm.value = lightAlarmEnabled
                    2 -> rbLightAlarm.value = rbLightAlarmEnable
                }
            }
        }
        // Types 102, 105 and 39 to 42 send only sound and light through setSoundLightAlarm. Every
        // other type except 101 goes through setMultiSwitch, which also sends the red-blue state.
        // That else branch does not call onLoading before sending.
        when (type) {
            102, 105 -> {
                responseCallback.onLoading()
                SettingMsgDetectionImp.setSoundLightAlarm(
                    viewModelScope,
                    deviceSetting.cloudDeviceID,
                    channelId,
                    streamId,
                    type,
                    soundAlarmEnabled,
                    lightAlarmEnabled,
                    responseCallback
                )
            }

            // For 101 the stranger-alarm request sends only the toggled field where the other is
            // passed as null. Bit 0 sends the new sound state with light null. Bit 1 sends the
            // new light state with sound null. Bit 2 sends no sound and the current light state.
            // The request also goes out without calling onLoading first, unlike the 39..42 and
            // 102/105 branches.
            101 -> FacePlanRequester.setStrangerAlarm(
                viewModelScope,
                deviceSetting.cloudDeviceID,
                channelId,
                streamId,
                null,
                null,
                if (bit == 0) soundAlarmEnabled else null,
                if (bit == 0) null else lightAlarmEnabled,
                responseCallback
            )

            39, 40, 41, 42 -> {
                responseCallback.onLoading()
                SettingMsgDetectionImp.setSoundLightAlarm(
                    viewModelScope,
                    deviceSetting.cloudDeviceID,
                    channelId,
                    streamId,
                    type,
                    soundAlarmEnabled,
                    lightAlarmEnabled,
                    responseCallback
                )
            }

            else -> SettingMsgDetectionImp.setMultiSwitch(
                viewModelScope,
                deviceSetting.cloudDeviceID,
                channelId,
                streamId,
                type,
                soundAlarmEnabled,
                lightAlarmEnabled,
                rbLightAlarmEnable,
                responseCallback
            )
        }
    }

    /**
     * An existing bean is the shared map entry and is changed in place. When no bean exists, a new
     * one is put with the sound and light flags in the second and third arguments and the red-blue
     * flag last. When the map itself is null, nothing is stored. Only the 102 and 105 branches
     * then call SettingUtil.updateDetectionNotifyList.
     */
    private fun applyAlarmSettings(
        alarmType: Int,
        isSoundAlarmEnabled: Boolean,
        isLightAlarmEnabled: Boolean,
        isRbLightAlarmEnable: Boolean
    ) {
        when (alarmType) {
            102 -> {
                petDetectionNotifyBean?.apply {
                    soundAlarmEnabled = isSoundAlarmEnabled
                    lightAlarmEnabled = isLightAlarmEnabled
                } ?: SettingManagerContext.detectionNotifyMap?.put(
                    petKey,
                    DetectionNotifyListBean(
                        false,
                        isSoundAlarmEnabled,
                        isLightAlarmEnabled,
                        false,
                        false,
                        isRbLightAlarmEnable
                    )
                )
                // This runs whether the bean was updated in place or newly put.
                SettingUtil.updateDetectionNotifyList(deviceSetting.devID, channelId, streamId)
            }

            105 -> {
                // As in the pet branch, an existing doorway bean keeps its red-blue light flag.
                // Only a newly created bean takes isRbLightAlarmEnable.
                doorwayDetectionNotifyBean?.apply {
                    soundAlarmEnabled = isSoundAlarmEnabled
                    lightAlarmEnabled = isLightAlarmEnabled
                } ?: SettingManagerContext.detectionNotifyMap?.put(
                    doorwayKey,
                    DetectionNotifyListBean(
                        false,
                        isSoundAlarmEnabled,
                        isLightAlarmEnabled,
                        false,
                        false,
                        isRbLightAlarmEnable
                    )
                )
                SettingUtil.updateDetectionNotifyList(deviceSetting.devID, channelId, streamId)
            }

            else -> defaultDetectionNotifyBean?.apply {
                soundAlarmEnabled = isSoundAlarmEnabled
                lightAlarmEnabled = isLightAlarmEnabled
                rbLightAlarmEnabled = isRbLightAlarmEnable
            } ?: SettingManagerContext.detectionNotifyMap?.put(
                defaultKey,
                DetectionNotifyListBean(
                    false,
                    isSoundAlarmEnabled,
                    isLightAlarmEnabled,
                    false,
                    false,
                    isRbLightAlarmEnable
                )
            )
        }
    }

    companion object {
        private val TAG: String = SoundAndLightAlarmViewModel::class.java.simpleName
    }

}
