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
import devicesetting.DevResponseCallback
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
}
