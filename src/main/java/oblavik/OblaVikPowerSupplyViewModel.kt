/*
 * Edits one load power-supply time plan for a device channel and sends it to the device through
 * OblaVikRepository. Start and end live in LiveData as zero-padded hour:minute strings and are
 * parsed back into numbers whenever they are checked or sent. Callers set the ids first.
 * sendSupplyPlan then loads settings, and refreshTimePlan copies the chosen plan into the
 * LiveData. setMode and the time setters edit it, the validators measure spans that may wrap past
 * midnight, and saveSupplyTime sends it back. Every successful response runs refreshTimePlan
 * again, so the screen shows what the repository holds after the call.
 */
package oblavik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.SupplyTimePlanBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.ResponseCallback
import devicesetting.OblaVikRepository
import res.R
import java.util.Locale

/**
 * Holds the start/end/enabled state of one load power-supply time plan as "HH:mm" strings and
 * sends it to the device through OblaVikRepository.
 */
class OblaVikPowerSupplyViewModel : BaseUiViewModel() {
    /**
     * Inline loading flag: it starts true and is set to false by SetLoadTimeCallback once a
     * settings response arrives.
     */
    private val loading = MutableLiveData(true)
    private val saveSuccess = MutableLiveData<Boolean>()
    private val startTime = MutableLiveData("00:00")
    private val endTime = MutableLiveData("00:00")
    private val supplyEnabled = MutableLiveData(true)
    /**
     * Holds MODE_NONE, MODE_1 or MODE_2, either derived from a loaded plan by getSupplyMode or
     * picked by setMode.
     */
    private val mode = MutableLiveData(0)

    /**
     * -1 marks an id not set yet; these must be set before deviceSetting, refreshTimePlan or any
     * send is used.
     */
    private var deviceId = -1L
    private var channelId = -1
    private var planId = -1
    /**
     * Stays -1 until setTimePlanIndex; any value of 0 or more makes hasTimePlanIndex true and
     * routes saves through startLoadingDeviceSetting.
     */
    private var timePlanIndex = -1
    
    /**
     * Looked up again on every access, with planId passed as the second key.
     */
    val deviceSetting: DeviceForSetting
        get() = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, planId, channelId)
    
    fun getTimePlanIndex() = timePlanIndex
    
    fun setDeviceId(id: Long) {
        deviceId = id
    }
    
    fun setChannelId(id: Int) {
        channelId = id
    }
    
    fun setPlanId(id: Int) {
        planId = id
    }
    
    fun setTimePlanIndex(index: Int) {
        timePlanIndex = index
    }
    
    fun getLoading(): LiveData<Boolean> = loading
    fun getSaveSuccess(): LiveData<Boolean> = saveSuccess
    fun getStartTime(): LiveData<String> = startTime
    fun getEndTimeLive(): LiveData<String> = endTime
    fun getSupplyEnabled(): LiveData<Boolean> = supplyEnabled
    fun getModeLive(): LiveData<Int> = mode
    
    /**
     * True only when the device reports the capability and its supportSetLoadTimeChn list is
     * non-empty; this also makes refreshTimePlan index plans from one.
     */
    fun isSetLoadTimeSupported(): Boolean {
        return deviceSetting.isSupportOblaVikCapability() &&
            deviceSetting.getOblaVikCapability()?.supportSetLoadTimeChn?.isNotEmpty() == true
    }

    fun isMode2Selected(): Boolean = (getModeLive().value == MODE_2)
    
    fun hasTimePlanIndex(): Boolean = timePlanIndex >= 0
    
    fun getDefaultTimePlan(): SupplyTimePlanBean {
        return OblaVikRepository.supplyTimePlan
    }
    
    fun refreshTimePlan() {
        // With the capability the index is one-based, so index 3 with three plans reads
        // supplyTimePlans[2]. Otherwise a set index is used as is, but only from 1 to size minus
        // 1. Index 0 therefore always falls back to the default plan, as does any out-of-range
        // index.
        val supplyPlan = if (isSetLoadTimeSupported() && timePlanIndex in 1..OblaVikRepository.supplyTimePlans.size) {
                              OblaVikRepository.supplyTimePlans[timePlanIndex - 1]
                          } else if (hasTimePlanIndex()) {
                              if (timePlanIndex in 1 until OblaVikRepository.supplyTimePlans.size) {
                                  OblaVikRepository.supplyTimePlans[timePlanIndex]
                              } else {
                                  getDefaultTimePlan()
                              }
                          } else {
                              getDefaultTimePlan()
                          }
        
        setStartTime(supplyPlan.startHour, supplyPlan.startMin)
        setEndTime(supplyPlan.endHour, supplyPlan.endMin)
        setSupplyEnabled(supplyPlan.enabled)
        // The mode is recomputed from the loaded values, so a plan of 18:00 to 06:00 that is
        // enabled comes back as MODE_1.
        mode.value = getSupplyMode(supplyPlan.startHour, supplyPlan.startMin,
            supplyPlan.endHour, supplyPlan.endMin, supplyPlan.enabled)
    }
    
    fun setStartTime(hour: Int, min: Int) {
        startTime.value = formatTime(hour, min)
        // Re-posts the current end time, so end-time observers are notified again whenever the
        // start changes.
        endTime.value = getEndTimeLive().value
    }
    
    fun setEndTime(hour: Int, min: Int) {
        endTime.value = formatTime(hour, min)
    }
    
    fun setSupplyEnabled(enabled: Boolean) {
        supplyEnabled.value = enabled
    }
    
    fun setMode(newMode: Int) {
        when (newMode) {
            MODE_NONE -> {
                setStartTime(0, 0)
                setEndTime(0, 0)
                setSupplyEnabled(true)
            }
            MODE_1 -> {
                setStartTime(18, 0)
                setEndTime(6, 0)
                setSupplyEnabled(true)
            }
            else -> {
                // MODE_2 and any unknown value set both times to zero but leave supplyEnabled as
                // it was.
                setStartTime(0, 0)
                setEndTime(0, 0)
            }
        }
        // Posted after the times, so mode observers already see the new times.
        mode.value = newMode
    }
    
    fun isSupplyDurationValid(isSupply: Boolean): Boolean {
        val start = splitTime(getStartTime().value.toString())
        val end = splitTime(getEndTimeLive().value.toString())
        // Each boundary must parse to at least an hour and a minute; anything shorter makes the
        // duration invalid.
        return if (start.size >= 2 && end.size >= 2) {
            val diff = calcMinuteSpan(start[0], start[1], end[0], end[1])
            // Supplying needs a span of at least 30 minutes, and stopping needs a span of at most
            // 1410, which leaves at least 30 minutes outside it. Example: 23:50 to 00:10 spans 20
            // minutes, so it fails when supplying and passes when stopping. Equal times span 1440
            // and give the reverse.
            if (isSupply) {
                diff >= 30
            } else {
                diff <= MINUTES_PER_DAY - 30
            }
        } else {
            false
        }
    }
    
    fun isEditedTimeValid(isEndTime: Boolean, hour: Int, min: Int): Boolean {
        val timeStr = if (isEndTime) getEndTimeLive().value.toString() else getStartTime().value.toString()
        val times = splitTime(timeStr)
        
        if (times.size < 2) return false
        
        // When isEndTime is true, the stored end stays fixed and hour:min is measured as the
        // start; otherwise the stored start stays fixed and hour:min is measured as the end.
        val diff = if (isEndTime) {
            calcMinuteSpan(hour, min, times[0], times[1])
        } else {
            calcMinuteSpan(times[0], times[1], hour, min)
        }
        
        // Uses the same 30-minute limits as isSupplyDurationValid, chosen by the current enabled
        // flag; a null flag rejects every edit.
        return when {
            getSupplyEnabled().value == true -> diff >= 30
            getSupplyEnabled().value == false -> diff <= MINUTES_PER_DAY - 30
            else -> false
        }
    }
    
    fun isTimeRangeOrdered(): Boolean {
        val start = splitTime(getStartTime().value.toString())
        val end = splitTime(getEndTimeLive().value.toString())
        return if (start.size >= 2 && end.size >= 2) {
            (start[0] * 60 + start[1]) >= (end[0] * 60 + end[1])
        } else {
            false
        }
    }
    
    // Minutes from start to end, wrapping past midnight; equal times count as a whole day.
    private fun calcMinuteSpan(startHour: Int, startMin: Int, endHour: Int, endMin: Int): Int {
        return if (startHour == endHour && startMin == endMin) {
            MINUTES_PER_DAY
        } else {
            // Example: 22:00 to 02:00 gives 120 - 1320 = -1200, and adding 1440 gives 240.
            val diff = endHour * 60 + endMin - startHour * 60 - startMin
            if (diff < 0) diff + MINUTES_PER_DAY else diff
        }
    }
    
    fun formatTime(hour: Int, min: Int): String {
        // %02d pads each part to two digits, so 6 and 5 become "06:05", the form that splitTime
        // reads back.
        return String.format(Locale.getDefault(), TIME_FORMAT, hour, min)
    }
    
    private fun splitTime(time: String): List<Int> {
        // Each part must be an integer or toInt throws; "06:05" becomes [6, 5].
        return time.split(TIME_SEPARATOR).map { it.toInt() }
    }
    
    fun hasValidTimes(): Boolean {
        val start = splitTime(getStartTime().value.toString())
        val end = splitTime(getEndTimeLive().value.toString())
        return start.size >= 2 && end.size >= 2
    }
    
    fun getSupplyStateText(): String = if (getSupplyEnabled().value == true)
                                           BaseApplication.BASEINSTANCE.getString(R.string.solar_controller_period_above_supply)
                                       else
                                           BaseApplication.BASEINSTANCE.getString(R.string.solar_controller_period_above_stop_supply)

    fun saveSupplyTime() {
        // Both branches send the same parsed times and enabled flag, defaulting to 00:00 and true
        // when a value is null; only startLoadingDeviceSetting also receives timePlanIndex.
        if (isSetLoadTimeSupported() || hasTimePlanIndex()) {
            OblaVikRepository.startLoadingDeviceSetting(
                deviceSetting.cloudDeviceID, channelId, planId, timePlanIndex,
                splitTime(getStartTime().value ?: "00:00")[0],
                splitTime(getStartTime().value ?: "00:00")[1],
                splitTime(getEndTimeLive().value ?: "00:00")[0],
                splitTime(getEndTimeLive().value ?: "00:00")[1],
                getSupplyEnabled().value ?: true,
                tag,
                object : ResponseCallback {
                    override fun onResponse(response: DevResponse) {
                        super.onResponse(response)
                        // Error 0 is success: reload the plan from the repository, close the
                        // loading dialog and signal saveSuccess. Any other code closes the dialog
                        // and shows the matching error message.
                        if (response.error == 0) {
                            refreshTimePlan()
                            updateBaseUIState(dismissLoading = true)
                            saveSuccess.value = true
                        } else {
                            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                        }
                    }

                    override fun onLoading() {
                        updateBaseUIState(loadingMessage = "")
                    }
                }
            )
        } else {
            OblaVikRepository.startLoadingPower(
                deviceSetting.cloudDeviceID, channelId, planId,
                splitTime(getStartTime().value ?: "00:00")[0],
                splitTime(getStartTime().value ?: "00:00")[1],
                splitTime(getEndTimeLive().value ?: "00:00")[0],
                splitTime(getEndTimeLive().value ?: "00:00")[1],
                getSupplyEnabled().value ?: true,
                tag,
                object : ResponseCallback {
                    override fun onResponse(response: DevResponse) {
                        super.onResponse(response)
                        // Handles the response the same way as the device-setting branch above.
                        if (response.error == 0) {
                            refreshTimePlan()
                            updateBaseUIState(dismissLoading = true)
                            saveSuccess.value = true
                        } else {
                            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                        }
                    }

                    override fun onLoading() {
                        updateBaseUIState(loadingMessage = "")
                    }
                }
            )
        }
    }
    
    /**
     * showLoading chooses between the shared loading dialog and the inline loading LiveData as the
     * progress shown while settings load.
     */
    fun sendSupplyPlan(showLoading: Boolean = false) {
        OblaVikRepository.startLoadingSettings(
            deviceSetting.cloudDeviceID, channelId, planId, tag,
            SetLoadTimeCallback(showLoading, this)
        )
    }
    
    /**
     * Holds the ViewModel directly, which lets it write the private loading LiveData from this
     * nested class.
     */
    private class SetLoadTimeCallback(
        private val showLoading: Boolean,
        private val viewModel: OblaVikPowerSupplyViewModel
    ) : ResponseCallback {
        override fun onLoading() {
            if (showLoading) {
                viewModel.updateBaseUIState(loadingMessage = "")
            }
            // When the dialog is shown the inline flag is cleared; otherwise the inline flag is
            // turned on instead.
            viewModel.loading.value = !showLoading
        }

        override fun onResponse(response: DevResponse) {
            super.onResponse(response)
            if (response.error == 0) {
                viewModel.refreshTimePlan()
                // Dismisses only when onLoading showed the dialog; the inline flag ends false on
                // both success and error.
                viewModel.updateBaseUIState(dismissLoading = showLoading)
                viewModel.loading.value = false
            } else {
                viewModel.updateBaseUIState(dismissLoading = showLoading, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                viewModel.loading.value = false
            }
        }
    }
    
    override fun onCleared() {
        super.onCleared()
        // tag is the class's simple name, so every instance passes the same value here.
        OblaVikRepository.onEventNames(listOf(tag))
    }
    
    companion object {
        private const val TIME_SEPARATOR = ":"
        private const val TIME_FORMAT = "%02d:%02d"
        private const val MINUTES_PER_DAY = 24 * 60
        private const val MODE_NONE = 0
        private const val MODE_1 = 1
        private const val MODE_2 = 2
        /**
         * Shared by all instances and passed with every repository request this class makes.
         */
        private val tag = OblaVikPowerSupplyViewModel::class.java.simpleName
        
        fun getTag(): String = tag
        
        /**
         * Reverse of setMode for loaded plans: disabled is always MODE_2, then 00:00 to 00:00 is
         * MODE_NONE, 18:00 to 06:00 is MODE_1, and any other enabled range is MODE_2.
         */
        fun getSupplyMode(startHour: Int, startMin: Int, endHour: Int, endMin: Int, enabled: Boolean): Int {
            return if (!enabled) MODE_2
            else if (startHour == 0 && startMin == 0 && endHour == 0 && endMin == 0) MODE_NONE
            else if (startHour == 18 && startMin == 0 && endHour == 6 && endMin == 0) MODE_1
            else MODE_2
        }
    }
}
