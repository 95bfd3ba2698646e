package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionEnhanceBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.res.ServiceLocator
import app.res.StringRes
import app.async.ResponseCallback
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.StorageStatus
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingMsgDetectionImp

/**
 * A detection type's enhance (people / vehicle / non-vehicle, per region or for the whole type),
 * the enhance kinds the detection mutex leaves free, and the vehicle detection's alarm types, on
 * the detection requests of [SettingMsgDetectionImp].
 */
class SettingDetectionViewModel : DeviceSettingViewModel() {

    private val detectionApi = SettingMsgDetectionImp

    /** The vehicle detection's alarm types: "all", "vehicle", "nonvehicle" or "" (none). */
    var alarmTypes: String = ""
        private set

    private val detectionEnhance = MutableLiveData<Pair<Int?, SmartDetectionEnhanceBean>>()
    /** A region's (null: the whole type's) enhance flags, once the device took them. */
    val detectionEnhanceLiveData: LiveData<Pair<Int?, SmartDetectionEnhanceBean>> get() = detectionEnhance

    private val regionsReloaded = MutableLiveData<Boolean>()
    /** The regions and their enhance flags were loaded again from the device. */
    val recordOffLiveData: LiveData<Boolean> get() = regionsReloaded

    private val peopleMutex = MutableLiveData<Boolean>()
    /** True while no other switch of the detection mutex blocks people enhance. */
    val petHighlightLiveData: LiveData<Boolean> get() = peopleMutex

    private val vehicleMutex = MutableLiveData<Boolean>()
    /** True while no other switch of the detection mutex blocks vehicle enhance. */
    val eventMotionLiveData: LiveData<Boolean> get() = vehicleMutex

    private val detectionTypes = MutableLiveData<String>()
    val detectionTypeLiveData: LiveData<String> get() = detectionTypes

    private val cloudDeviceId: String get() = getDeviceSetting().cloudDeviceID

    /** Types other than motion (0) and line crossing (4) that keep a region list. */
    fun isRegionDetectionType(detectionType: Int): Boolean = detectionType == 2 || detectionType == 5 || detectionType == 6

    fun isDetectionTypeSupported(detectionType: Int): Boolean = isRegionDetectionType(detectionType)

    /** The single switch of the vehicle detection (vehicle and non-vehicle together). */
    fun getCurrentDetectionEnhance(): Boolean = SettingManagerContext.getSmartDetectionEnhance()?.vehicleEnhanceStatus == true

    /** Loads the regions again and sums their enhance flags into the shared enhance bean. */
    fun requestDetectionEnhance(detectionType: Int, showLoading: Boolean) {
        detectionApi.loadDetectionRegions(viewModelScope, cloudDeviceId, channelId, object : DevResponseCallback {
            override fun onLoading() {
                if (showLoading) updateBaseUIState(loadingMessage = "")
            }

            override fun onResponse(response: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                if (response.error == 0) {
                    detectionApi.updateEnhanceStatus(cloudDeviceId, channelId, streamId, detectionType)
                    regionsReloaded.value = true
                }
            }
        })
    }

    /** Asks the mutex config of people (3) and vehicle (18) detection: free when no mutex id answers. */
    fun requestMutexDetection(enable: Boolean, people: Boolean, vehicle: Boolean, showLoading: Boolean) {
        if (!enable) return
        if (people) requestMutex(3, peopleMutex)
        if (vehicle) requestMutex(18, vehicleMutex)
    }

    private fun requestMutex(smartId: Int, result: MutableLiveData<Boolean>) {
        detectionApi.requestSwitchMutexConfig(viewModelScope, cloudDeviceId, channelId, streamId, smartId,
            ResultCallback<SwitchMutexConfigBean> { code, bean, _ ->
                if (code == 0 && bean != null) result.value = bean.supportMutexId.isEmpty()
            })
    }

    fun updateSingleDetectionEnhance(enable: Boolean) {
        sendEnhance(SmartDetectionEnhanceBean(false, enable, enable), 18, null)
    }

    fun updateDetectionEnhance(people: Boolean, vehicle: Boolean, nonvehicle: Boolean, detectionType: Int,
                               noLineRegions: Boolean, noRegions: Boolean, regionId: Int?) {
        // Without regions of its type the whole type is set (region id null)
        val hasRegions = if (detectionType == 4) !noLineRegions else !noRegions
        sendEnhance(SmartDetectionEnhanceBean(people, vehicle, nonvehicle), detectionType, if (hasRegions) regionId else null)
    }

    private fun sendEnhance(bean: SmartDetectionEnhanceBean, detectionType: Int, regionId: Int?) {
        detectionApi.setMultiBoolInt(viewModelScope, cloudDeviceId, streamId, channelId, bean.peopleEnhanceStatus,
            bean.vehicleEnhanceStatus, bean.nonvehicleEnhanceStatus, detectionType, regionId, object : DevResponseCallback {
                override fun onLoading() = updateBaseUIState(loadingMessage = "")

                override fun onResponse(response: DevResponse) {
                    if (response.error == 0) {
                        updateBaseUIState(dismissLoading = true)
                        detectionEnhance.value = Pair(regionId, bean)
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                }
            })
    }

    /** Sets which targets the vehicle detection (type 18) alarms on. */
    fun updateVehicleDetectionTypes(vehicle: Boolean, nonvehicle: Boolean) {
        val types = when {
            vehicle && nonvehicle -> "all"
            vehicle -> "vehicle"
            nonvehicle -> "nonvehicle"
            else -> ""
        }
        detectionApi.saveVehicleDetectionType(viewModelScope, cloudDeviceId, streamId, channelId, 18, types, object : DevResponseCallback {
            override fun onLoading() = updateBaseUIState(loadingMessage = "")

            override fun onResponse(response: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                if (response.error == 0) {
                    alarmTypes = types
                    detectionTypes.value = types
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
            }
        })
    }

    /** The detection type the screen shows (its arguments' setting_detection_type). */
    var detectionType: Int = -1

    /** 1 while the screen re-reads one target (queryTarget) instead of its detection status. */
    var queryType: Int = 0
        private set
    var queryTarget: Int = -1
        private set

    private val pwdVerified = MutableLiveData<Boolean>()
    /** The device password the user typed passed (true) or failed (false) the device's check. */
    val pwdVerifiedLiveData: LiveData<Boolean> get() = pwdVerified

    private val capabilityLoaded = MutableLiveData<Boolean>()
    /** The detection's settings were loaded from the device (true) or the load failed (false). */
    val capabilityLoadedLiveData: LiveData<Boolean> get() = capabilityLoaded

    private val serviceInfo = MutableLiveData<Pair<Int, CloudStorageServiceInfo>>()
    /** The cloud service info asked for a detection type (23 pet, 33 time miniature, 35 security bulletin). */
    val serviceInfoLiveData: LiveData<Pair<Int, CloudStorageServiceInfo>> get() = serviceInfo

    private val peopleAlbumSwitch = MutableLiveData<Boolean>()
    val peopleAlbumSwitchLiveData: LiveData<Boolean> get() = peopleAlbumSwitch

    private val smartAlarmSwitch = MutableLiveData<Boolean>()
    val smartAlarmSwitchLiveData: LiveData<Boolean> get() = smartAlarmSwitch

    private val devId: String get() = getDeviceSetting().devID

    /** Checks the typed device password with the device (its password check); the screen unlocks on success. */
    fun verifyDevicePassword(pwd: String) {
        DeviceSettingManagerImpl.setDeviceLanguage(devId, channelId, streamId, pwd, false, object : DevResponseCallback {
            override fun onLoading() = updateBaseUIState(loadingMessage = "")

            override fun onResponse(response: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                SettingManagerContext.devicePasswordVerified[devId] = response.error == 0
                if (response.error != 0) updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                pwdVerified.value = response.error == 0
            }
        })
    }

    /** The password error dialog's retry: the last check no longer counts, the password is asked again. */
    fun handlePasswordError() {
        SettingManagerContext.devicePasswordVerified.remove(devId)
        pwdVerified.value = false
    }

    /** Loads the detection's settings from the device; the screen builds its rows once they are in. */
    fun reqDetectionStatus(type: Int, showLoading: Boolean, needRefresh: Boolean) {
        detectionType = type
        queryType = 0
        detectionApi.loadDeviceSettings(viewModelScope, cloudDeviceId, channelId, streamId, object : DevResponseCallback {
            override fun onLoading() {
                if (showLoading) updateBaseUIState(loadingMessage = "") else setSettingState(true)
            }

            override fun onResponse(response: DevResponse) {
                if (showLoading) updateBaseUIState(dismissLoading = true) else setSettingState(false)
                if (response.error != 0) updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                if (response.error == 0 || needRefresh) capabilityLoaded.value = response.error == 0
            }
        })
    }

    /** Re-reads one target's detection (the type given) instead of the screen's own. */
    fun queryTarget(target: Int) {
        queryType = 1
        queryTarget = target
        detectionApi.loadSmartDetectionByIds(viewModelScope, cloudDeviceId, intArrayOf(target), channelId) { response ->
            capabilityLoaded.value = response?.error == 0
        }
    }

    /** Loads several smart detections (by id) in one request and answers its error code. */
    fun requestRelatedDetections(callback: (Int) -> Unit, vararg ids: Int) {
        detectionApi.loadSmartDetectionByIds(viewModelScope, cloudDeviceId, ids, channelId) { response ->
            callback(response?.error ?: -1)
        }
    }

    /** The region list of the screen's last load is dropped, so a new load starts empty. */
    fun clearRegionList() {
        SettingManagerContext.regionInfosList?.clear()
    }

    fun isDetectionRegionSupported(type: Int): Boolean =
        isRegionDetectionType(type) && getDeviceSetting().isSupportDetectionRegionDisplay(channelId)

    fun isDetectionBoxSupported(type: Int): Boolean =
        isRegionDetectionType(type) && getDeviceSetting().isSupportDetectionBoxDisplay(channelId)

    /** The vehicle detection (type 18) is on for this channel. */
    fun isVehicleDetectionOn(): Boolean = detectionApi.isDetectionEnabled(18, devId, channelId, streamId)

    private fun notifyEntry() = SettingManagerContext.getDetectionNotifyMap()
        ?.get(detectionApi.getDetectionKey(devId, channelId, streamId, detectionType))

    /** A plug-in screen's second linkage: the sound alarm of the detection's notify entry. */
    fun isSecondLinkageEnabled(): Boolean = notifyEntry()?.soundAlarmEnabled == true

    /** A plug-in screen's third linkage: the light alarm of the detection's notify entry. */
    fun isThirdLinkageEnabled(): Boolean = notifyEntry()?.lightAlarmEnabled == true

    /** The pet care banner asks for an AI analysis service while the channel has none. */
    fun hasPetCareService(): Boolean = ServiceLocator.getServiceService().isAiAnalysisEnabled(cloudDeviceId, channelId)

    fun isPetCareBannerDismissed(): Boolean = SPUtils.getBoolean(appContext, "pet_care_banner_dismissed_$cloudDeviceId", false)

    /** The text of the cloud storage the detection needs: renew when it expired (state 2), else buy one. */
    fun getCloudStorageRequireTip(errorCode: Int, info: CloudStorageServiceInfo): String =
        appContext.getString(if (info.state == 2) StringRes.cloudStorageUnavailableTips else StringRes.noCloudStorageTips)

    /** The detection type found no cloud service: the channel's service info is asked again and handed to the screen. */
    fun onCloudServiceMissing(type: Int) {
        ServiceLocator.getServiceService().requestCloudStorageServiceInfo(viewModelScope, cloudDeviceId, channelId,
            object : ResponseCallback<CloudStorageServiceInfo> {
                override fun onRequest() = updateBaseUIState(loadingMessage = "")

                override fun callback(errorCode: Int, data: CloudStorageServiceInfo, error: String) {
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) serviceInfo.value = Pair(type, data)
                    else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
            })
    }

    /**
     * Sets the people detection's photo album switch (smartAlarm false) or its smart alarm switch (true) of the
     * detection type on the device; the switch's LiveData takes the new state.
     */
    fun setPeopleAlbumSwitch(type: Int, smartAlarm: Boolean, enable: Boolean) {
        detectionApi.devReqSetDetectionSwitch(viewModelScope, cloudDeviceId, channelId, streamId, type, enable, !smartAlarm,
            object : DevResponseCallback {
                override fun onLoading() = updateBaseUIState(loadingMessage = "")

                override fun onResponse(response: DevResponse) {
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) (if (smartAlarm) smartAlarmSwitch else peopleAlbumSwitch).value = enable
                    else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
            })
    }

    /** The channel's SD card as the people recognition page shows it (refreshStorageStatus). */
    var storageStatus: StorageStatus = StorageStatus.NORMAL
        private set

    /** Asks the device for its cards and keeps their state; the screen reads it when it builds its storage row. */
    fun refreshStorageStatus() {
        viewModelScope.launch {
            val disks = withContext(Dispatchers.IO) { SettingManagerContext.fetchStorageInfos(devId, streamId, channelId) }
            storageStatus = when {
                disks.isEmpty() || disks.all { it.isStorageInvalid } -> StorageStatus.NO_SD_CARD
                disks.any { it.status in ABNORMAL_DISK_STATES } -> StorageStatus.SD_CARD_ABNORMAL
                disks.any { it.status == DeviceStorageInfo.STATUS_FULL || it.isAlmostFull } -> StorageStatus.SD_CARD_FULL
                else -> StorageStatus.NORMAL
            }
            recordCount = disks.firstOrNull { it.rawRecordStartTime > 0 }?.recordDurationTime
        }
    }

    /** How long the channel's card has recorded (the first card that has a recording), shown on the storage row. */
    var recordCount: String? = null
        private set

    fun hasRecordCount(): Boolean = !recordCount.isNullOrEmpty()

    /** Reads the people detection's album and smart alarm switches again (after the album page closed). */
    fun requestPeoplePhotoAlbum() {
        detectionApi.loadSmartDetectionByIds(viewModelScope, cloudDeviceId, intArrayOf(detectionType), channelId) { response ->
            if (response?.error == 0) capabilityLoaded.value = true
        }
    }

    private companion object {
        val ABNORMAL_DISK_STATES = setOf(DeviceStorageInfo.STATUS_UNFORMATTED, DeviceStorageInfo.STATUS_ABNORMAL,
            DeviceStorageInfo.STATUS_DATA_ERROR, DeviceStorageInfo.STATUS_BAD_BLOCKS, DeviceStorageInfo.STATUS_FAILED,
            DeviceStorageInfo.STATUS_DETACHED, DeviceStorageInfo.STATUS_UNKNOWN_ERROR)
    }
}
