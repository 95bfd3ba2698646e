/*
 * Manages lens mask schedules by resolving a device info service through ARouter, building the
 * DeviceInfo2 once and routing every device call through repository on viewModelScope. fetchPlans
 * fills planMap, keyed by plan index; putPlan, updatePlanEnable, updatePlanTime and removePlan
 * then edit that map in place and do nothing until a fetch has stored one. fetchSwitchStatus and
 * setLensMaskEnabled keep the enabled LiveData and SettingManagerContext's channel flag in step,
 * while toggleLensMaskPlan and setCurrentPlanIndex report through switchPair and planIndex. Every
 * request calls updateUiState(message = "") in onLoading and updateUiState(hideLoading = true)
 * first in onResponse.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.DeviceInfo2
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleInfoBeanMap
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LensMaskScheduleSwitchStatus
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class LensMaskScheduleViewModel : BaseViewModel() {

    private object DeviceInfoServiceLocator {
        init {
            MethodTrace.enter(109176)
            MethodTrace.exit(109176)
        }

        /**
         * Looks the service up by its router path; the as cast throws if navigation() returns null
         * or an object of another type.
         */
        fun createDeviceInfoService(): DeviceInfoServiceForPlay {
            MethodTrace.enter(109174)
            val t = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
            MethodTrace.exit(109174)
            return t
        }
    }

    /**
     * Resolved on the first getDeviceInfoService() call and kept.
     */
    private val deviceInfoServiceLazy: Lazy<DeviceInfoServiceForPlay> = lazy { DeviceInfoServiceLocator.createDeviceInfoService() }

    /**
     * Built once, on first getDeviceBean() use, from the setting's cloudDeviceID and channelID
     * plus streamId; every request then takes devID from it.
     */
    private val deviceBeanLazy: Lazy<DeviceInfo2> = lazy {
        MethodTrace.enter(109172)
        val t = getDeviceInfoService().getPlaybackTimeline(
            getDeviceSetting().cloudDeviceID, getDeviceSetting().channelID, streamId
        )
        MethodTrace.exit(109172)
        t
    }

    /**
     * Null until fetchPlans stores a parsed reply; the helper methods change the map's contents
     * without setting a new value, so those edits do not by themselves notify observers.
     */
    private val planMap: MutableLiveData<HashMap<Int, PlanBean>> = MutableLiveData()
    /**
     * Posted only by toggleLensMaskPlan: the plan index and whether its new state is on.
     */
    private val switchPair: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData()
    private val enabled: MutableLiveData<Boolean> = MutableLiveData()
    private val planIndex: MutableLiveData<Int> = MutableLiveData()

    fun putPlan(planBean: PlanBean) {
        MethodTrace.enter(109189)
        // Adds or replaces the entry under the bean's planIndex; with no map loaded yet the bean
        // is dropped.
        if (planMap.value != null) {
            planMap.value!![planBean.planIndex] = planBean
        }
        MethodTrace.exit(109189)
    }

    fun updatePlanEnable(pair: Pair<Int, Boolean>) {
        MethodTrace.enter(109191)
        if (planMap.value != null) {
            // Keys are unique, so at most one plan changes: Pair(2, true) calls setPlanEnable(1)
            // on plan 2, and a missing key changes nothing.
            planMap.value!!.filter { it.key == pair.first }.forEach {
                it.value.setPlanEnable(if (pair.second) 1 else 0)
            }
        }
        MethodTrace.exit(109191)
    }

    fun updatePlanTime(planBean: PlanBean) {
        MethodTrace.enter(109190)
        if (planMap.value != null) {
            planMap.value!!.filter { it.key == planBean.planIndex }.forEach {
                // Copies only start, end and weekdays onto the held bean; its index and enable
                // flag stay as they were.
                with(it.value) {
                    startHour = planBean.startHour
                    startMin = planBean.startMin
                    endHour = planBean.endHour
                    endMin = planBean.endMin
                    weekdays = planBean.weekdays
                }
            }
        }
        MethodTrace.exit(109190)
    }

    fun setCurrentPlanIndex(index: Int) {
        MethodTrace.enter(109197)
        repository.setPlanIndex(viewModelScope, getDeviceBean().devID, channelId, streamId, index,
            object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(109170)
                    updateUiState(message = "")
                    MethodTrace.exit(109170)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109171)
                    updateUiState(hideLoading = true)
                    // planIndex is posted only once the device accepts the index; a failure leaves
                    // the previous value.
                    if (response.error == 0) {
                        planIndex.value = index
                    } else {
                        updateUiState(errorMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(109171)
                }
            }
        )
        MethodTrace.exit(109197)
    }

    fun removePlan(planIndex: Int) {
        MethodTrace.enter(109188)
        // Removes from the held map only; no request is sent to the device.
        planMap.value?.remove(planIndex)
        MethodTrace.exit(109188)
    }

    fun getPlanIndexes(): List<Int> {
        MethodTrace.enter(109192)
        val ret = mutableListOf<Int>()
        // Copies the keys into a new list that callers may change; order follows HashMap
        // iteration, not index order, and with no map the list is empty.
        planMap.value?.apply { keys.forEach { ret.add(it) } }
        MethodTrace.exit(109192)
        return ret
    }

    fun getDeviceBean(): DeviceInfo2 {
        MethodTrace.enter(109187)
        val t = deviceBeanLazy.value
        MethodTrace.exit(109187)
        return t
    }

    fun fetchPlans() {
        MethodTrace.enter(109196)
        repository.fetchPlans(
            viewModelScope, getDeviceBean().devID, channelId, streamId,
            object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(109177)
                    updateUiState(message = "")
                    MethodTrace.exit(109177)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109178)
                    updateUiState(hideLoading = true)
                    if (response.error == 0) {
                        // The sensor name found with the lens_mask_schedule tag is handed to
                        // transTo to build the map.
                        val sensorType = TPDeviceInfoStorageContext.getChannelSensorName(
                            getDeviceBean().devID, channelId, streamId, false, "lens_mask_schedule"
                        )
                        val map = TPGson.fromJson(response.data, LensMaskScheduleInfoBeanMap::class.java)?.transTo(sensorType)
                        // A reply that parses to null keeps the previous map and shows no error.
                        if (map != null) {
                            planMap.value = map
                        }
                    } else {
                        updateUiState(errorMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(109178)
                }
            }
        )
        MethodTrace.exit(109196)
    }

    fun fetchSwitchStatus() {
        MethodTrace.enter(109193)
        repository.fetchSwitchStatus(
            viewModelScope, getDeviceBean().devID, channelId, streamId,
            object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(109179)
                    updateUiState(message = "")
                    MethodTrace.exit(109179)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109180)
                    updateUiState(hideLoading = true)
                    if (response.error == 0) {
                        // Uses the lens_mask_info tag here, not the lens_mask_schedule tag that
                        // fetchPlans uses.
                        val sensorType = TPDeviceInfoStorageContext.getChannelSensorName(
                            getDeviceBean().devID, channelId, streamId, false, "lens_mask_info"
                        )
                        val enable = TPGson.fromJson(response.data, LensMaskScheduleSwitchStatus::class.java)?.isLensMaskScheduleSwitchStatusEnable(sensorType)
                        // The LiveData and the channel flag change together, as in
                        // setLensMaskEnabled; a null parse result changes neither.
                        if (enable != null) {
                            this@LensMaskScheduleViewModel.enabled.value = enable
                            SettingManagerContext.setChannelFlag(channelId, enable)
                        }
                    } else {
                        updateUiState(errorMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(109180)
                }

            }
        )
        MethodTrace.exit(109193)
    }

    fun getDeviceInfoService(): DeviceInfoServiceForPlay {
        MethodTrace.enter(109186)
        val t = deviceInfoServiceLazy.value
        MethodTrace.exit(109186)
        return t
    }

    fun getPlan(planIndex: Int): PlanBean? {
        MethodTrace.enter(109194)
        // Returns null when no map is loaded or the index has no plan.
        val p = planMap.value?.get(planIndex)
        MethodTrace.exit(109194)
        return p
    }

    fun getPlanIndex(): LiveData<Int> {
        return planIndex
    }

    fun getPlanMap(): LiveData<HashMap<Int, PlanBean>> {
        return planMap
    }

    fun getSwitchPair(): LiveData<Pair<Int, Boolean>> {
        return switchPair
    }

    fun getEnabled(): LiveData<Boolean> {
        return enabled
    }

    fun toggleLensMaskPlan(planIndex: Int) {
        MethodTrace.enter(109198)
        // With no held plan for the index, no request is sent.
        getPlan(planIndex)?.let {
            val lensMaskSchedule = SettingUtil.toLensMaskSchedule(it)
            // Flips the converted schedule: "on" becomes "off", and any other value, including
            // "off", becomes "on".
            lensMaskSchedule.enable = if (lensMaskSchedule.enable == "on") "off" else "on"
            repository.modifyLensMaskSchedule(viewModelScope, getDeviceBean().devID, channelId, streamId, it.planIndex, lensMaskSchedule,
                object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.enter(109181)
                        updateUiState(message = "")
                        MethodTrace.exit(109181)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(109182)
                        updateUiState(hideLoading = true)
                        if (response.error == 0) {
                            // The cached PlanBean is not changed here; only switchPair carries the
                            // new state, for example (3, true) after plan 3 is switched on.
                            switchPair.value = Pair(it.planIndex, lensMaskSchedule.enable.equals("on"))
                        } else {
                            updateUiState(errorMessage = TPNetworkContext.getErrorMessage(response.error))
                        }
                        MethodTrace.exit(109182)
                    }
                }
            )
        }
        MethodTrace.exit(109198)
    }

    fun setLensMaskEnabled(enabled: Boolean) {
        MethodTrace.enter(109195)
        repository.reqSetChannelFlag(viewModelScope, getDeviceBean().devID, channelId, streamId, enabled,
            object : DevResponseCallback {

                override fun onLoading() {
                    MethodTrace.enter(109183)
                    updateUiState(message = "")
                    MethodTrace.exit(109183)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109184)
                    updateUiState(hideLoading = true)
                    // The requested value is stored only after the device accepts it; on failure
                    // the LiveData and the channel flag both keep their old state.
                    if (response.error == 0) {
                        this@LensMaskScheduleViewModel.enabled.value = enabled
                        SettingManagerContext.setChannelFlag(channelId, enabled)
                    } else {
                        updateUiState(errorMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(109184)
                }

            }
        )
        MethodTrace.exit(109195)
    }

    init {
        MethodTrace.enter(109185)
        MethodTrace.exit(109185)
    }

}
