/*
 * Drives the ring settings screen of a battery doorbell. It loads the indoor and outdoor ring
 * configuration, the preset and user-uploaded ringtone lists and the do-not-disturb schedules,
 * exposes them as LiveData, and sends changes back through DoorbellSettingProvider. A refresh
 * starts in refreshRingSettings and continues as a chain of callbacks: each request starts the
 * next one depending on capability and device flags, and normally only the last step closes the
 * loading state. Writes update SettingManagerContext's shared settings on success and report
 * progress through ringState. Selecting or testing a ringtone also plays it locally through a
 * single TPMediaPlayerV2, whose finish callback releases it and starts any audition queued while
 * it was stopping.
 */
package app.devicesetting.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.constants.StoragePaths
import app.devicehelper.AppUtils
import app.res.ServiceLocator
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPAudioInfo
import com.jaltatia.media.jni.TPMediaPlayerV2
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioCloudDetailBean
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellSettingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetThirdCallConfigResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespAudioDevPreListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.SettingDisplayDevManagerImp
import devicesetting.DoorbellSettingProvider
import devicesetting.SettingAudioManagerImp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * 电池门铃铃音设置 ViewModel
 */
class BatteryDoorbellSettingRingViewModel : DeviceSettingViewModel(), TPMediaPlayerV2.OnVideoChangeListener {

    /**
     * MethodTrace.enter here and the exit in the second init block bracket the property
     * initializers declared between them, because Kotlin runs initializers and init blocks in
     * declaration order.
     */
    init {
        MethodTrace.enter(109801)
    }

    /**
     * The device is looked up once, on first access, with the inherited deviceId, streamId and
     * channelId. Those must be set before anything reads device, and later reads return the same
     * object.
     */
    private val deviceLazy = lazy {
        MethodTrace.enter(109704)
        val value = repository.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.exit(109704)
        value
    }
    val device: DeviceForSetting
        get() {
            MethodTrace.enter(109805)
            val value = deviceLazy.value
            MethodTrace.exit(109805)
            return value
        }

    /**
     * Each MutableLiveData is private and handed out read-only by the getters below. Only this
     * class writes to them, through the setters and the load and request methods.
     */
    private val ringIdLiveData = MutableLiveData<String>()
    private val scheduleLiveData = MutableLiveData<ArrayList<DoorbellRingScheduleBean>>()
    private val indoorVolumeLiveData = MutableLiveData<Int>()
    private val outdoorRingIdLiveData = MutableLiveData<String>()
    private val indoorRingtoneLiveData = MutableLiveData<ArrayList<AudioRingtoneAdjustBean>>()
    private val outdoorRingtoneLiveData = MutableLiveData<ArrayList<AudioRingtoneAdjustBean>>()
    private val userRingtoneLiveData = MutableLiveData<ArrayList<AudioRingtoneAdjustBean>>()
    private val outdoorVolumeLiveData = MutableLiveData<Int>()
    /**
     * 0 is posted when a write request starts loading and 1 when it succeeds. A failure leaves the
     * last value in place.
     */
    private val ringStateLiveData = MutableLiveData<Int>()
    /**
     * Starts false and changes only through parseOnlineStatus, after an outdoor write succeeds.
     */
    private val onlineLiveData = MutableLiveData<Boolean>(false)
    /**
     * Stays false until a third-call config request returns errorCode 0 with callMode 1.
     */
    private val callModeLiveData = MutableLiveData<Boolean>(false)

    /**
     * Starts as a default-constructed bean. refreshRingSettings and the library requests branch on
     * it, so refreshCapability must run first for them to follow the device's real capability.
     */
    var capability = DoorbellCapabilityBean()
        private set
    /**
     * Snapshots taken by loadIndoorSetting and loadOutdoorSetting. The write methods copy type, ID
     * and schedule from them, so they reflect the last load and not later successful writes, which
     * update only SettingManagerContext.
     */
    private var indoorSetting = DoorbellSettingBean()
    private var outdoorSetting = DoorbellSettingBean()

    /**
     * Holds an audition queued while the current player is being stopped; releaseAudition replays
     * it with auditionSampleRate. resetAudition sets them back to null and 8000.
     */
    private var pendingAuditionPath: String? = null
    private var auditionSampleRate = 8000
    /**
     * At most one player exists at a time. startAudition creates it lazily, and releaseAudition
     * releases it and sets it back to null.
     */
    private var mTPMediaPlayer: TPMediaPlayerV2? = null

    init {
        MethodTrace.exit(109801)
    }

    fun getRingIdLiveData(): LiveData<String> {
        return ringIdLiveData
    }

    fun getScheduleLiveData(): LiveData<ArrayList<DoorbellRingScheduleBean>> {
        return scheduleLiveData
    }

    fun getIndoorVolumeLiveData(): LiveData<Int> {
        return indoorVolumeLiveData
    }

    fun getOutdoorRingIdLiveData(): LiveData<String> {
        return outdoorRingIdLiveData
    }

    fun getOutdoorVolumeLiveData(): LiveData<Int> {
        return outdoorVolumeLiveData
    }

    fun getRingStateLiveData(): LiveData<Int> {
        return ringStateLiveData
    }

    fun getOnlineLiveData(): LiveData<Boolean> {
        return onlineLiveData
    }

    fun getCallModeLiveData(): LiveData<Boolean> {
        return callModeLiveData
    }

    fun getIndoorRingtoneLiveData(): LiveData<ArrayList<AudioRingtoneAdjustBean>> {
        return indoorRingtoneLiveData
    }

    fun getOutdoorRingtoneLiveData(): LiveData<ArrayList<AudioRingtoneAdjustBean>> {
        return outdoorRingtoneLiveData
    }

    fun getUserRingtoneLiveData(): LiveData<ArrayList<AudioRingtoneAdjustBean>> {
        return userRingtoneLiveData
    }

    // ──────────────────────────────────────────────
    // 铃音列表数据读写
    // ──────────────────────────────────────────────

    internal fun setIndoorRingtoneList(list: ArrayList<AudioRingtoneAdjustBean>) {
        // These setters assign through value, so they must run on the main thread, as
        // LiveData.setValue requires.
        MethodTrace.enter(109811)
        indoorRingtoneLiveData.value = list
        MethodTrace.exit(109811)
    }

    internal fun setOutdoorRingtoneList(list: ArrayList<AudioRingtoneAdjustBean>) {
        MethodTrace.enter(109812)
        outdoorRingtoneLiveData.value = list
        MethodTrace.exit(109812)
    }

    fun setUserRingtoneList(list: ArrayList<AudioRingtoneAdjustBean>) {
        MethodTrace.enter(109813)
        userRingtoneLiveData.value = list
        MethodTrace.exit(109813)
    }

    fun getUserRingtoneNames(): ArrayList<String> {
        MethodTrace.enter(109856)
        // A list that hasn't been loaded yields an empty result, and the names keep the list's
        // order.
        val names = userRingtoneLiveData.value?.map { it.audioName } ?: emptyList()
        val result = ArrayList(names)
        MethodTrace.exit(109856)
        return result
    }

    @SuppressLint("NewApi")
    fun findIndoorRingtoneById(indoorRingId: String): AudioRingtoneAdjustBean? {
        MethodTrace.enter(109822)
        // Presets go in before user ringtones, so when both share an audioID the preset is
        // returned. toList copies each list, so the search runs on a snapshot. Returns null when
        // neither list holds the ID or neither is loaded.
        val ringList = ArrayList<AudioRingtoneAdjustBean>()
        indoorRingtoneLiveData.value?.apply {
            ringList.addAll(this.toList())
        }
        userRingtoneLiveData.value?.apply {
            ringList.addAll(this.toList())
        }
        ringList.forEach { item ->
            if (item.audioID == indoorRingId) {
                MethodTrace.exit(109822)
                return item
            }
        }
        MethodTrace.exit(109822)
        return null
    }

    @SuppressLint("NewApi")
    fun findUserRingtoneById(ringId: String): AudioRingtoneAdjustBean? {
        MethodTrace.enter(109824)
        // A linear search in which the first match wins. Returns null when the user list hasn't
        // been loaded.
        val userList = userRingtoneLiveData.value
        if (userList != null) {
            for (item in userList) {
                if (item.audioID == ringId) {
                    MethodTrace.exit(109824)
                    return item
                }
            }
        }
        MethodTrace.exit(109824)
        return null
    }

    @SuppressLint("NewApi")
    fun findOutdoorRingtoneById(outdoorRingId: String): AudioRingtoneAdjustBean? {
        MethodTrace.enter(109823)
        // Searches only the outdoor preset list. Unlike findIndoorRingtoneById, user ringtones are
        // not included.
        val ringList = outdoorRingtoneLiveData.value
        if (ringList != null) {
            for (item in ringList) {
                if (item.audioID == outdoorRingId) {
                    MethodTrace.exit(109823)
                    return item
                }
            }
        }
        MethodTrace.exit(109823)
        return null
    }

    internal fun setIndoorRingId(id: String) {
        MethodTrace.enter(109806)
        ringIdLiveData.value = id
        MethodTrace.exit(109806)
    }

    fun setRingScheduleList(schedule: ArrayList<DoorbellRingScheduleBean>) {
        MethodTrace.enter(109807)
        scheduleLiveData.value = schedule
        MethodTrace.exit(109807)
    }

    internal fun setIndoorVolume(volume: Int) {
        MethodTrace.enter(109808)
        indoorVolumeLiveData.value = volume
        MethodTrace.exit(109808)
    }

    internal fun setOutdoorRingId(id: String) {
        MethodTrace.enter(109809)
        outdoorRingIdLiveData.value = id
        MethodTrace.exit(109809)
    }

    internal fun setOutdoorVolume(volume: Int) {
        MethodTrace.enter(109810)
        outdoorVolumeLiveData.value = volume
        MethodTrace.exit(109810)
    }

    private fun setRingState(state: Int) {
        MethodTrace.enter(109814)
        ringStateLiveData.value = state
        MethodTrace.exit(109814)
    }

    // ──────────────────────────────────────────────
    // 防打扰时段文案
    // ──────────────────────────────────────────────

    fun getScheduleOrder(ringScheduleBean: DoorbellRingScheduleBean): Int {
        MethodTrace.enter(109815)
        // Compares both ends as minutes since midnight. 08:30–17:00 gives 510 < 1020, so order 1
        // (same day). 22:00–07:00 gives 1320 vs 420, so order 2 (ends the next day). Equal times,
        // such as 08:00–08:00, also give 2.
        val order = if (ringScheduleBean.startHour * 60 + ringScheduleBean.startMin < ringScheduleBean.endHour * 60 + ringScheduleBean.endMin) {
            1
        } else {
            2
        }
        MethodTrace.exit(109815)
        return order
    }

    fun formatScheduleStartText(ringScheduleBean: DoorbellRingScheduleBean): String {
        MethodTrace.enter(109816)
        val text = appContext.getString(
            StringRes.ring_schedule_time,
            ringScheduleBean.startHour,
            ringScheduleBean.startMin,
        )
        MethodTrace.exit(109816)
        return text
    }

    fun formatScheduleEndText(ringScheduleBean: DoorbellRingScheduleBean): String {
        MethodTrace.enter(109817)
        // Order 2 selects the next-day string, so an end earlier than or equal to the start is
        // labelled as the following day.
        val text = if (getScheduleOrder(ringScheduleBean) == 1) {
            appContext.getString(
                StringRes.ring_schedule_time,
                ringScheduleBean.endHour,
                ringScheduleBean.endMin,
            )
        } else {
            appContext.getString(
                StringRes.ring_schedule_time_next_day,
                ringScheduleBean.endHour,
                ringScheduleBean.endMin,
            )
        }
        MethodTrace.exit(109817)
        return text
    }

    fun formatScheduleText(ringScheduleBean: DoorbellRingScheduleBean): String {
        MethodTrace.enter(109818)
        // Uses the same split as formatScheduleEndText, with all four values passed to the period
        // strings.
        val text = if (getScheduleOrder(ringScheduleBean) == 1) {
            appContext.getString(
                StringRes.ring_schedule_period,
                ringScheduleBean.startHour,
                ringScheduleBean.startMin,
                ringScheduleBean.endHour,
                ringScheduleBean.endMin,
            )
        } else {
            appContext.getString(
                StringRes.ring_schedule_period_next_day,
                ringScheduleBean.startHour,
                ringScheduleBean.startMin,
                ringScheduleBean.endHour,
                ringScheduleBean.endMin,
            )
        }
        MethodTrace.exit(109818)
        return text
    }

    // ──────────────────────────────────────────────
    // 能力读取
    // ──────────────────────────────────────────────

    fun refreshCapability() {
        MethodTrace.enter(109819)
        // Replaces the whole capability bean; nothing from the previous one is merged.
        capability = DoorbellSettingProvider.getDoorbellCapability(device.devID, streamId, channelId)
        MethodTrace.exit(109819)
    }

    fun isPirDetectionSupported(): Boolean {
        MethodTrace.enter(109846)
        // Missing detection info for the channel counts as unsupported.
        val detectionInfoBean = SettingManagerContext.instance.getDetectionInfo(channelId)
        val isSupport = (detectionInfoBean != null && detectionInfoBean.isSupportPirDet())
        MethodTrace.exit(109846)
        return isSupport
    }

    fun isUserRingtoneSupported(): Boolean {
        MethodTrace.enter(109847)
        // Display devices read the flag from this channel's display capability, and a null
        // capability yields false. Other devices use the device's own user-defined indoor ringtone
        // flag.
        val support = if (device.isCameraDisplay()) {
            ServiceLocator.getDeviceAddService().obtainCameraDisplayCapability(device.devID, channelId)?.isSupportRingAudioRemoteUserDefine == true
        } else {
            device.isSupportDoorbellUserDefIndoorRingtone()
        }
        MethodTrace.exit(109847)
        return support
    }

    // ──────────────────────────────────────────────
    // 加载本地缓存设置
    // ──────────────────────────────────────────────

    fun loadIndoorSetting() {
        MethodTrace.enter(109820)
        // Pushes the provider's current setting into the three indoor LiveData.
        // requestIndoorRingInfo calls this right after writing the fetched values into
        // SettingManagerContext.
        indoorSetting = DoorbellSettingProvider.getDoorbellSetting()
        ringIdLiveData.value = indoorSetting.ringID
        scheduleLiveData.value = indoorSetting.ringSchedule
        indoorVolumeLiveData.value = indoorSetting.ringVolume
        MethodTrace.exit(109820)
    }

    fun loadOutdoorSetting() {
        MethodTrace.enter(109821)
        // The outdoor counterpart, reading the provider's cache. No outdoor schedule is published.
        outdoorSetting = DoorbellSettingProvider.getDoorbellSettingCache()
        outdoorRingIdLiveData.value = outdoorSetting.ringID
        outdoorVolumeLiveData.value = outdoorSetting.ringVolume
        MethodTrace.exit(109821)
    }

    // ──────────────────────────────────────────────
    // 业务请求
    // ──────────────────────────────────────────────

    fun refreshRingSettings(isPolling: Boolean) {
        MethodTrace.enter(109858)
        // Only the first matching branch runs; the rest of the refresh follows from callbacks.
        // With every feature present, the chain is: third-call config, indoor ring info, indoor
        // preset library, outdoor ring info, outdoor preset library, then user ringtones. If no
        // branch matches, nothing is requested.
        when {
            DoorbellSettingProvider.isWechatCallEnabled() -> requestThirdCallConfig(isPolling)
            capability.isSupportIndoorSetting() -> requestIndoorRingInfo(isPolling)
            capability.isSupportOutdoorSetting() -> requestOutdoorRingInfo(isPolling)
        }
        MethodTrace.exit(109858)
    }

    private fun requestThirdCallConfig(isPolling: Boolean) {
        MethodTrace.enter(109857)
        // Polling refreshes show the base loading state while the config is fetched.
        if (isPolling) {
            updateBaseUIState("")
        }
        DoorbellSettingProvider.getThirdCallConfig(
            viewModelScope,
            device.cloudDeviceID,
            channelId,
            device.getType(),
        ) { errorCode: Int, response: GetThirdCallConfigResponseBean? ->
            MethodTrace.enter(109737)
            // callMode changes only on errorCode 0. On failure the previous value stays, and the
            // chain still continues to the ring info requests.
            if (errorCode == 0) {
                callModeLiveData.value = response?.callMode == 1
            }
            when {
                capability.isSupportIndoorSetting() -> requestIndoorRingInfo(isPolling)
                capability.isSupportOutdoorSetting() -> requestOutdoorRingInfo(isPolling)
                else -> if (isPolling) {
                    updateBaseUIState(dismissLoading = true)
                }
            }
            MethodTrace.exit(109737)
            Unit
        }
        MethodTrace.exit(109857)
    }

    private fun requestIndoorRingInfo(isPolling: Boolean, showLoading: Boolean = true) {
        MethodTrace.enter(109825)
        // updateBaseStateOnRequest false keeps loading open on success so the follow-up library
        // request can close it; an error response still closes it. The library request is started
        // with showLoading false because loading is already visible.
        DoorbellSettingProvider.fetchDoorbellRing(
            device.cloudDeviceID,
            channelId,
            streamId,
            buildRequestCallback(
                onLoading = { },
                onSuccess = { response ->
                    MethodTrace.enter(109710)
                    val bean = TPGson.fromJson(response.data, DoorBellResponseBean::class.java)
                    bean?.doorBellRing?.ring?.run {
                        // Missing fields fall back to volume 0, type 0 and an empty ID. If
                        // SettingManagerContext holds no doorbellSetting, the writes are skipped.
                        with(SettingManagerContext.instance) {
                            doorbellSetting?.ringVolume = volume ?: 0
                            doorbellSetting?.ringType = type ?: 0
                            doorbellSetting?.ringID = id ?: ""
                        }
                    }
                    bean?.doorBellRing?.ringSchedule?.run {
                        // The schedule string is UTF-8 decoded before parsing, and the result
                        // replaces the whole stored schedule list.
                        SettingManagerContext.instance.doorbellSetting?.ringSchedule =
                            SettingUtil.parseDoorbellRingSchedule(schedule.decodeToUTF8())
                    }
                    loadIndoorSetting()
                    requestIndoorRingtoneLibrary(isPolling, showLoading = false)
                    MethodTrace.exit(109710)
                },
                onFailure = { },
                isPolling = isPolling,
                showLoading = showLoading,
                updateBaseStateOnRequest = false,
            ),
            TAG + "_devReqGetBatteryDoorbellRingInfo",
        )
        MethodTrace.exit(109825)
    }

    private fun requestOutdoorRingInfo(isPolling: Boolean, showLoading: Boolean = true) {
        MethodTrace.enter(109827)
        // Same chain step for the outdoor side, reading ringOutdoor instead of ring with the same
        // fallbacks; no schedule is read. The next step, the outdoor library, is likewise started
        // without a second loading indicator.
        DoorbellSettingProvider.fetchOutdoorRing(
            device.cloudDeviceID,
            channelId,
            streamId,
            buildRequestCallback(
                onLoading = { },
                onSuccess = { response ->
                    MethodTrace.enter(109716)
                    val bean = TPGson.fromJson(response.data, DoorBellResponseBean::class.java)
                    bean?.doorBellRing?.ringOutdoor?.run {
                        with(SettingManagerContext.instance) {
                            outdoorDoorbellSetting?.ringVolume = volume ?: 0
                            outdoorDoorbellSetting?.ringType = type ?: 0
                            outdoorDoorbellSetting?.ringID = id ?: ""
                        }
                    }
                    loadOutdoorSetting()
                    requestOutdoorRingtoneLibrary(isPolling, showLoading = false)
                    MethodTrace.exit(109716)
                },
                onFailure = { },
                isPolling = isPolling,
                showLoading = showLoading,
                updateBaseStateOnRequest = false,
            ),
            TAG + "_devReqGetBatteryDoorbellRingOutdoorInfo",
        )
        MethodTrace.exit(109827)
    }

    @SuppressLint("NewApi")
    private fun requestIndoorRingtoneLibrary(isPolling: Boolean, showLoading: Boolean) {
        MethodTrace.enter(109829)
        // Fetched with isFirst true, where the outdoor library passes false. The response closes
        // loading only when this is the last step, that is, when neither outdoor ring info nor
        // user ringtones will follow.
        DoorbellSettingProvider.fetchDevicePreList(
            device.cloudDeviceID,
            channelId,
            streamId,
            isFirst = true,
            callback = buildRequestCallback(
                onLoading = { },
                onSuccess = { response ->
                    MethodTrace.enter(109741)
                    val list = (TPGson.fromJson(response.data, RespAudioDevPreListBean::class.java)?.transTo() ?: arrayListOf())
                        .filter {
                            // Keeps IDs in [12800, 13056). For example, 12800 and 13055 pass,
                            // while 13056 and the outdoor range 12544–12799 don't. Every audioID
                            // must be a decimal integer string for parseInt.
                            val id = Integer.parseInt(it.audioID)
                            id >= RING_AUDIO_START_INDEX && id < RING_AUDIO_START_INDEX + RING_AUDIO_COUNT
                        }
                    setIndoorRingtoneList(ArrayList(list))
                    when {
                        // Outdoor ring info comes next when supported, and user ringtones are then
                        // requested by the outdoor library step instead. showLoading = !isPolling
                        // makes requestUserRingtones close the setting-state loading on
                        // non-polling refreshes and the base loading when polling.
                        capability.isSupportOutdoorSetting() -> requestOutdoorRingInfo(isPolling, showLoading = false)
                        device.isSupportDoorbellUserDefIndoorRingtone() -> requestUserRingtones(shouldUseBaseState = false, showLoading = !isPolling)
                    }
                    MethodTrace.exit(109741)
                },
                onFailure = { },
                isPolling = isPolling,
                showLoading = showLoading,
                updateBaseStateOnRequest = !capability.isSupportOutdoorSetting() && !device.isSupportDoorbellUserDefIndoorRingtone(),
            ),
            tag = TAG + "_devReqGetAudioLibList",
        )
        MethodTrace.exit(109829)
    }

    private fun requestUserRingtones(shouldUseBaseState: Boolean = true, showLoading: Boolean = false) {
        MethodTrace.enter(109852)
        // shouldUseBaseState decides whether onRequest opens the base loading state. Chain calls
        // pass false because loading is already open.
        SettingAudioManagerImp.getCloudVoiceListByPage(
            false,
            BELL_RINGTONE_TYPE,
            object : ResponseCallback<List<AudioRingtoneAdjustBean>> {
                override fun onRequest() {
                    MethodTrace.enter(109720)
                    if (shouldUseBaseState) {
                        updateBaseUIState("")
                    }
                    MethodTrace.exit(109720)
                }

                // Loading is closed before the result is checked: through setSettingState when
                // showLoading is true, and through the base UI state otherwise. On success the
                // list is stored in ipcDisplayConfig, if present, and posted as a fresh ArrayList.
                // On failure an error toast is shown and the old list stays.
                override fun callback(errorCode: Int, response: List<AudioRingtoneAdjustBean>, errorMsg: String) {
                    MethodTrace.enter(109722)
                    @Suppress("UNCHECKED_CAST")
                    val ringtones = response as List<AudioRingtoneAdjustBean>
                    if (showLoading) {
                        setSettingState(false)
                    } else {
                        updateBaseUIState(dismissLoading = true)
                    }
                    if (errorCode == 0) {
                        SettingManagerContext.instance.ipcDisplayConfig?.setUserDefRingtoneList(ringtones)
                        userRingtoneLiveData.value = ArrayList(ringtones)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(109722)
                }
            },
        )
        MethodTrace.exit(109852)
    }

    @SuppressLint("NewApi")
    private fun requestOutdoorRingtoneLibrary(isPolling: Boolean, showLoading: Boolean) {
        MethodTrace.enter(109831)
        // Same structure as the indoor library, with isFirst false. Loading closes on the response
        // unless user ringtones follow.
        DoorbellSettingProvider.fetchDevicePreList(
            device.cloudDeviceID,
            channelId,
            streamId,
            isFirst = false,
            callback = buildRequestCallback(
                onLoading = { },
                onSuccess = { response ->
                    MethodTrace.enter(109747)
                    val list = (TPGson.fromJson(response.data, RespAudioDevPreListBean::class.java)?.transTo() ?: arrayListOf())
                        .filter {
                            // Keeps IDs in [12544, 12800). For example, 12544 and 12799 pass,
                            // while 12800, the first indoor ID, doesn't.
                            val id = Integer.parseInt(it.audioID)
                            id >= RING_OUTDOOR_START_INDEX && id < RING_OUTDOOR_START_INDEX + RING_OUTDOOR_COUNT
                        }
                    setOutdoorRingtoneList(ArrayList(list))
                    if (capability.isSupportIndoorSetting() && device.isSupportDoorbellUserDefIndoorRingtone()) {
                        requestUserRingtones(shouldUseBaseState = false, showLoading = !isPolling)
                    }
                    MethodTrace.exit(109747)
                },
                onFailure = { },
                isPolling = isPolling,
                showLoading = showLoading,
                updateBaseStateOnRequest = !capability.isSupportIndoorSetting() || !device.isSupportDoorbellUserDefIndoorRingtone(),
            ),
            tag = TAG + "_devReqGetAudioLibList",
        )
        MethodTrace.exit(109831)
    }

    fun setIndoorRingVolume(volume: Int) {
        MethodTrace.enter(109836)
        // Only the volume changes; type, ID and schedule come from the indoorSetting snapshot. The
        // default callback options show base loading, close it on the response and show a toast on
        // failure.
        val setting = DoorbellSettingBean(volume, indoorSetting.ringType, indoorSetting.ringID, indoorSetting.ringSchedule)
        DoorbellSettingProvider.setDoorbellRing(
            device.cloudDeviceID,
            channelId,
            streamId,
            setting,
            buildRequestCallback(
                onLoading = { setRingState(0) },
                onSuccess = {
                    MethodTrace.enter(109765)
                    val doorbellSetting: DoorbellSettingBean? = SettingManagerContext.instance.doorbellSetting
                    doorbellSetting?.ringVolume = volume
                    setRingState(1)
                    MethodTrace.exit(109765)
                },
                onFailure = { },
            ),
            TAG + "_devReqSetBatteryDoorbellRingInfo",
        )
        MethodTrace.exit(109836)
    }

    fun setOutdoorRingVolume(volume: Int) {
        MethodTrace.enter(109838)
        // The outdoor counterpart. A successful response also refreshes onlineLiveData from the
        // response data.
        val setting = DoorbellSettingBean(volume, outdoorSetting.ringType, outdoorSetting.ringID, outdoorSetting.ringSchedule)
        DoorbellSettingProvider.setDoorbellRingOutdoor(
            device.cloudDeviceID,
            channelId,
            streamId,
            setting,
            buildRequestCallback(
                onLoading = { setRingState(0) },
                onSuccess = { response ->
                    MethodTrace.enter(109777)
                    val doorbellSetting: DoorbellSettingBean? = SettingManagerContext.instance.outdoorDoorbellSetting
                    doorbellSetting?.ringVolume = volume
                    setRingState(1)
                    parseOnlineStatus(response.data)
                    MethodTrace.exit(109777)
                },
                onFailure = { },
            ),
            TAG + "_devReqSetBatteryDoorbellRingOutdoorInfo",
        )
        MethodTrace.exit(109838)
    }

    // ──────────────────────────────────────────────
    // 铃音选择与试听
    // ──────────────────────────────────────────────

    /**
     * 选中室内铃音：显示屏设备走显示屏接口，否则设置门铃铃音。
     */
    fun selectIndoorRingtone(ringId: String, volume: Int) {
        MethodTrace.enter(109848)
        // The ID is published before the lookup, so the UI shows it even when neither list
        // contains it and no request is sent. For display devices the volume argument is not used.
        setIndoorRingId(ringId)
        // Display devices look up presets and user ringtones together and use the display ringtone
        // API. Other devices look up the same presets and user ringtones and set the doorbell
        // ring.
        if (device.isCameraDisplay()) {
            findIndoorRingtoneById(ringId)?.let { applyAudioRingtone(it) }
        } else {
            findIndoorRingtoneById(ringId)?.let { setIndoorRingtone(it, volume) }
        }
        MethodTrace.exit(109848)
    }

    /**
     * 本地试听铃音，并请求设备播放测试铃音
     */
    fun testAudioRingtone(audioBean: AudioRingtoneAdjustBean) {
        MethodTrace.enter(109839)
        // Ringtones with audioType 4 are played from a cloud file fetched via
        // queryAudioCloudFileUrls and downloadVoiceFile, at 8000 Hz. Others play from a local file
        // at 16000 Hz; for example, ID 12801 maps to ROOT_DIR/audios/audio_file_id_12801.g711.
        if (audioBean.audioType == 4) {
            queryAudioCloudFileUrls(audioBean.audioID)
        } else {
            val path = "${StoragePaths.ROOT_DIR}${File.separator}audios${File.separator}audio_file_id_${audioBean.audioID}.g711"
            startAudition(path, 16000)
        }
        // The device is asked to play the same ringtone at once, in parallel with the local
        // audition: test type 2 for audioType 4 and 1 otherwise. There is no loading indicator and
        // no error toast, so failures pass silently.
        val ringTestType = if (audioBean.audioType == 4) 2 else 1
        DoorbellSettingProvider.playTestAudio(
            device.cloudDeviceID,
            channelId,
            streamId,
            audioBean.audioID,
            ringTestType,
            -1,
            true,
            buildRequestCallback(
                onLoading = { },
                onSuccess = { },
                onFailure = { },
                showLoading = false,
                updateBaseStateOnRequest = false,
                errorToast = false,
            ),
            TAG + "_devReqTestAudioOfAudioLib",
        )
        MethodTrace.exit(109839)
    }

    fun testOutdoorAudioRingtone(audioBean: AudioRingtoneAdjustBean) {
        MethodTrace.enter(109840)
        // Outdoor tests always use the local file at 8000 Hz and test type 1, and they pass false
        // where the indoor test passes true.
        val path = "${StoragePaths.ROOT_DIR}${File.separator}audios${File.separator}audio_file_id_${audioBean.audioID}.g711"
        startAudition(path, 8000)
        DoorbellSettingProvider.playTestAudio(
            device.cloudDeviceID,
            channelId,
            streamId,
            audioBean.audioID,
            1,
            -1,
            false,
            buildRequestCallback(
                onLoading = { },
                onSuccess = { },
                onFailure = { },
                showLoading = false,
                updateBaseStateOnRequest = false,
                errorToast = false,
            ),
            TAG + "_devReqTestAudioOfAudioLib",
        )
        MethodTrace.exit(109840)
    }

    fun renameUserRingtone(audioBean: AudioRingtoneAdjustBean, newName: String) {
        MethodTrace.enter(109855)
        // Base loading opens on request and closes in the callback. Success reloads the user list
        // with base loading; failure shows the error toast.
        SettingAudioManagerImp.renameCloudFile(audioBean.audioID, newName, object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(109731)
                updateBaseUIState("")
                MethodTrace.exit(109731)
            }

            override fun callback(errorCode: Int, response: String, errorMsg: String) {
                MethodTrace.enter(109733)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    requestUserRingtones(shouldUseBaseState = true, showLoading = false)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(109733)
            }
        })
        MethodTrace.exit(109855)
    }

    fun deleteUserRingtone(audioId: String) {
        MethodTrace.enter(109854)
        // Follows the same flow as renameUserRingtone, calling queryFileUrls with the single ID.
        // Success reloads the user ringtone list; failure shows the error toast.
        SettingAudioManagerImp.queryFileUrls(listOf(audioId), object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(109723)
                updateBaseUIState("")
                MethodTrace.exit(109723)
            }

            override fun callback(errorCode: Int, response: String, errorMsg: String) {
                MethodTrace.enter(109725)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    requestUserRingtones(shouldUseBaseState = true)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(109725)
            }
        })
        MethodTrace.exit(109854)
    }

    private fun queryAudioCloudFileUrls(audioId: String) {
        MethodTrace.enter(109841)
        // The base loading opened here stays open through the download. It is closed by
        // downloadVoiceFile's callback or by the error branches below.
        SettingAudioManagerImp.getAudioCloudDetails(
            viewModelScope,
            arrayListOf(audioId),
            object : ResponseCallback<List<AudioCloudDetailBean>> {
                override fun onRequest() {
                    MethodTrace.enter(109734)
                    updateBaseUIState("")
                    MethodTrace.exit(109734)
                }

                override fun callback(errorCode: Int, response: List<AudioCloudDetailBean>, errorMsg: String) {
                    MethodTrace.enter(109736)
                    @Suppress("UNCHECKED_CAST")
                    val list = response as List<AudioCloudDetailBean>
                    if (errorCode == 0) {
                        // Only the first detail is used. An empty list is reported with
                        // TPNetworkContext's message for -1.
                        if (list.isNotEmpty()) {
                            downloadVoiceFile(list[0])
                        } else {
                            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(-1))
                        }
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(109736)
                }
            },
        )
        MethodTrace.exit(109841)
    }

    private fun downloadVoiceFile(bean: AudioCloudDetailBean) {
        MethodTrace.enter(109842)
        // A null or empty URL ends the flow here, closing loading and showing a toast.
        if (bean.voiceUrl.isNullOrEmpty()) {
            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(-1))
            MethodTrace.exit(109842)
            return
        }
        val callback = DownloadCallback { status, _, _, currentPath ->
            MethodTrace.enter(109730)
            // The handler moves to the main dispatcher in viewModelScope, so UI-state updates and
            // player creation run on the main thread whatever thread the download manager calls
            // back on. The job is cancelled with the ViewModel. Loading closes for every status,
            // but only 5 and 6 act further.
            viewModelScope.launch(Dispatchers.Main) {
                MethodTrace.enter(109726)
                updateBaseUIState(dismissLoading = true)
                // 5：下载成功，6：下载失败
                when (status) {
                    5 -> startAudition(currentPath, 8000)
                    6 -> updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(-1))
                }
                MethodTrace.exit(109726)
            }
            MethodTrace.exit(109730)
        }
        bean.voiceUrl?.let {
            TPDownloadManager.downloadReqAnyFile(
                it,
                callback,
            )
        }
        MethodTrace.exit(109842)
    }

    private fun startAudition(path: String, sampleRate: Int) {
        MethodTrace.enter(109843)
        TPLog.d(TAG, "startAudition mTPMediaPlayer " + (mTPMediaPlayer == null))
        // If a player exists and nothing is queued, the new path and rate are queued and the
        // current player is stopped. Playback then resumes in releaseAudition, which
        // onVideoFinished calls. When a path is already queued, this check is skipped.
        if (pendingAuditionPath == null && mTPMediaPlayer != null) {
            TPLog.d(TAG, "startAudition stopAudition first")
            pendingAuditionPath = path
            auditionSampleRate = sampleRate
            stopAudition()
            MethodTrace.exit(109843)
            return
        }
        // Only a newly created player gets path and sampleRate as its audio source; an existing
        // player is played as it is. resetAudition afterwards clears any queued path and restores
        // the 8000 default.
        val player = mTPMediaPlayer
            ?: TPMediaPlayerV2(this, appContext, true).also { created ->
                created.setAudioDataSource(path, 4, TPAudioInfo(210, sampleRate, 1, 16), true, -1)
                created.setRenderHandle(
                    -1,
                    intArrayOf(-1),
                    longArrayOf(TPRenderManager.createRenderHandle()),
                )
                mTPMediaPlayer = created
            }
        player.play(false)
        resetAudition()
        MethodTrace.exit(109843)
    }

    private fun stopAudition() {
        MethodTrace.enter(109844)
        TPLog.d(TAG, "stopAudition mTPMediaPlayer " + (mTPMediaPlayer == null))
        // Only stops playback; the player is kept until releaseAudition.
        mTPMediaPlayer?.stop()
        MethodTrace.exit(109844)
    }

    fun releaseAudition() {
        MethodTrace.enter(109845)
        TPLog.d(TAG, "releaseAudition mTPMediaPlayer " + (mTPMediaPlayer == null))
        // Releases the player and drops the reference, so the next startAudition creates a new
        // one.
        mTPMediaPlayer?.let {
            it.release()
            mTPMediaPlayer = null
        }
        // The queued path starts a fresh player, because mTPMediaPlayer is now null and
        // startAudition takes the creating branch, which then clears the queue.
        if (pendingAuditionPath != null) {
            TPLog.d(TAG, "releaseAudition then startAudition")
            startAudition(pendingAuditionPath!!, auditionSampleRate)
        }
        MethodTrace.exit(109845)
    }

    /**
     * Only the end of playback matters here, so the other listener callbacks do nothing.
     */
    override fun onVideoProgressUpdate(position: Long, max: Long) {}

    override fun onVideoUTCTimeUpdate(time: Long) {}

    override fun onVideoViewAdd(renderView: TPTextureGLRenderView, player: TPMediaPlayerV2, videoHandle: Int) {}

    override fun onVideoViewRemove() {}

    /**
     * The end of playback frees the player and starts any queued audition.
     */
    override fun onVideoFinished(id: Int) {
        MethodTrace.enter(109859)
        releaseAudition()
        MethodTrace.exit(109859)
    }

    private fun resetAudition() {
        // Empties the queue and restores the rate to the 8000 default.
        pendingAuditionPath = null
        auditionSampleRate = 8000
    }

    fun setIndoorRingtone(audioBean: AudioRingtoneAdjustBean, volume: Int) {
        MethodTrace.enter(109833)
        // Sends the chosen ID with the given volume, taking type and schedule from the snapshot.
        // On success it updates SettingManagerContext's ID and volume, sets ringState to 1 and
        // plays a test through testAudioRingtone.
        val setting = DoorbellSettingBean(volume, indoorSetting.ringType, audioBean.audioID, indoorSetting.ringSchedule)
        DoorbellSettingProvider.setDoorbellRing(
            device.cloudDeviceID,
            channelId,
            streamId,
            setting,
            buildRequestCallback(
                onLoading = { setRingState(0) },
                onSuccess = {
                    MethodTrace.enter(109753)
                    with(SettingManagerContext.instance) {
                        doorbellSetting?.ringID = audioBean.audioID
                        doorbellSetting?.ringVolume = volume
                    }
                    setRingState(1)
                    testAudioRingtone(audioBean)
                    MethodTrace.exit(109753)
                },
                onFailure = { },
            ),
            TAG + "_devReqSetBatteryDoorbellRingInfo",
        )
        MethodTrace.exit(109833)
    }

    fun setIndoorRingSchedule(schedule: ArrayList<DoorbellRingScheduleBean>) {
        MethodTrace.enter(109835)
        // The whole list replaces the device schedule. On success the same list object is stored
        // in SettingManagerContext.
        DoorbellSettingProvider.setRingSchedule(
            device.cloudDeviceID,
            channelId,
            streamId,
            schedule,
            buildRequestCallback(
                onLoading = { setRingState(0) },
                onSuccess = {
                    MethodTrace.enter(109759)
                    SettingManagerContext.instance.doorbellSetting?.ringSchedule = schedule
                    setRingState(1)
                    MethodTrace.exit(109759)
                },
                onFailure = { },
            ),
            TAG + "_devReqSetBatteryDoorbellRingSchedule",
        )
        MethodTrace.exit(109835)
    }

    fun applyAudioRingtone(audioBean: AudioRingtoneAdjustBean) {
        MethodTrace.enter(109834)
        // The display-device path sends the ID with the snapshot's ringType. Unlike
        // setIndoorRingtone, it doesn't update SettingManagerContext on success, but it still
        // tests the ringtone.
        SettingDisplayDevManagerImp.setRingtone(
            viewModelScope,
            device.cloudDeviceID,
            streamId,
            audioBean.audioID,
            indoorSetting.ringType,
            buildRequestCallback(
                onLoading = { setRingState(0) },
                onSuccess = {
                    MethodTrace.enter(109783)
                    setRingState(1)
                    testAudioRingtone(audioBean)
                    MethodTrace.exit(109783)
                },
                onFailure = { },
            ),
        )
        MethodTrace.exit(109834)
    }

    fun setOutdoorRingtone(audioBean: AudioRingtoneAdjustBean, volume: Int) {
        MethodTrace.enter(109837)
        // The outdoor counterpart of setIndoorRingtone. It also updates onlineLiveData from the
        // response, then tests with testOutdoorAudioRingtone at 8000 Hz.
        val setting = DoorbellSettingBean(volume, outdoorSetting.ringType, audioBean.audioID, outdoorSetting.ringSchedule)
        DoorbellSettingProvider.setDoorbellRingOutdoor(
            device.cloudDeviceID,
            channelId,
            streamId,
            setting,
            buildRequestCallback(
                onLoading = { setRingState(0) },
                onSuccess = {
                    MethodTrace.enter(109771)
                    with(SettingManagerContext.instance) {
                        outdoorDoorbellSetting?.ringID = audioBean.audioID
                        outdoorDoorbellSetting?.ringVolume = volume
                    }
                    setRingState(1)
                    parseOnlineStatus(it.data)
                    testOutdoorAudioRingtone(audioBean)
                    MethodTrace.exit(109771)
                },
                onFailure = { },
            ),
            TAG + "_devReqSetBatteryDoorbellRingOutdoorInfo",
        )
        MethodTrace.exit(109837)
    }

    /**
     * Wraps the per-request lambdas into a DevResponseCallback with two loading channels:
     * isPolling true uses the base UI state, and false uses setSettingState. Every onFailure
     * passed in this class is empty, so error handling rests on the toast.
     */
    private fun buildRequestCallback(
        onLoading: () -> Unit,
        onSuccess: (DevResponse) -> Unit,
        onFailure: () -> Unit,
        isPolling: Boolean = true,
        showLoading: Boolean = true,
        updateBaseStateOnRequest: Boolean = true,
        errorToast: Boolean = true,
    ): DevResponseCallback {
        MethodTrace.enter(109849)
        val devResponseCallback = object : DevResponseCallback {
            override fun onResponse(response: DevResponse) {
                MethodTrace.enter(109707)
                // A chain step with updateBaseStateOnRequest false and error 0 keeps loading open
                // for the next request; any nonzero error closes it.
                if (updateBaseStateOnRequest || response.error != 0) {
                    if (isPolling) updateBaseUIState(dismissLoading = true) else setSettingState(false)
                }
                if (response.error == 0) {
                    onSuccess(response)
                } else {
                    onFailure()
                    if (errorToast) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                }
                MethodTrace.exit(109707)
            }

            override fun onLoading() {
                MethodTrace.enter(109706)
                // The caller's hook runs before the loading UI, so write requests post ringState 0
                // first.
                onLoading.invoke()
                if (showLoading) {
                    if (isPolling) updateBaseUIState("") else setSettingState(true)
                }
                MethodTrace.exit(109706)
            }
        }
        MethodTrace.exit(109849)
        return devResponseCallback
    }

    fun parseOnlineStatus(data: String) {
        MethodTrace.enter(109851)
        val page: SuccessResponseBean? = TPGson.fromJson(data, SuccessResponseBean::class.java)
        // A missing result or online field counts as online. The published value is
        // AppUtils.isDryDoorbellWakeUp's result for online, the shadow flag and subType, not
        // online itself.
        val online: Boolean = page?.result?.online ?: true
        onlineLiveData.value = AppUtils.isDryDoorbellWakeUp(online, device.isSupportShadow(), device.subType)
        MethodTrace.exit(109851)
    }

    companion object {
        private const val TAG = "BatteryDoorbellSettingRingViewModel"
        /**
         * Preset ID windows: indoor [12800, 13056) and outdoor [12544, 12800). The outdoor window
         * ends exactly where the indoor one starts.
         */
        private const val RING_AUDIO_START_INDEX = 12800
        private const val RING_AUDIO_COUNT = 256
        private const val RING_OUTDOOR_START_INDEX = 12544
        private const val RING_OUTDOOR_COUNT = 256
        /**
         * Type key passed to the cloud voice list request in requestUserRingtones.
         */
        private const val BELL_RINGTONE_TYPE = "2"
    }
}
