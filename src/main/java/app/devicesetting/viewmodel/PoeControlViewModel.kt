/*
 * Holds the state of a PoE settings screen for one device. It reads the port list and capability
 * from SettingManagerContext, and it sends query, set and reboot requests through
 * PoePortController using the device ID, channelId and streamId. Each request gets a
 * DevResponseCallback: onLoading shows progress, and onResponse dismisses it, then either writes
 * the result into a private MutableLiveData exposed read-only or toasts the error text from
 * TPNetworkContext. requestPoeInfo schedules itself again from its callback to poll for a bounded
 * window. Device power values are milliwatts, converted to watts for display and back to
 * milliwatts when setting.
 */
package app.devicesetting.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.text.string.toFloatSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.PoePortInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.PoePortController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class PoeControlViewModel : DeviceSettingViewModel() {

    /**
     * Each private MutableLiveData here is written only from a request callback in this class and
     * is exposed read-only through the matching getter below.
     */
    private val poeInfoSuccessData = MutableLiveData<Boolean>()

    private val powerLimitData = MutableLiveData<Int>()

    private val portPriorityData = MutableLiveData<Int>()

    private val portMaxPowerData = MutableLiveData<String>()

    private var poeLoadingData = MutableLiveData<Boolean>()

    private var poeEnabledData = MutableLiveData<Boolean>()

    private var poePortEnabledData = MutableLiveData<Boolean>()

    val poeInfoSuccess: LiveData<Boolean>
        get() = poeInfoSuccessData

    // The max power value of a port, in watts.
    val portMaxPowerLive: LiveData<String>
        get() = portMaxPowerData

    val powerLimitLive: LiveData<Int>
        get() = powerLimitData

    val portPriorityLive: LiveData<Int>
        get() = portPriorityData

    val portEnabledLive: LiveData<Boolean>
        get() = poePortEnabledData

    val poeEnabledLive: LiveData<Boolean>
        get() = poeEnabledData

    val poeLoadingLive: LiveData<Boolean>
        get() = poeLoadingData

    /**
     * For example, 30 W used of a 120 W limit gives 25.0. When the limit is 0 the float division
     * gives Infinity or NaN rather than throwing.
     */
    val poeUsagePercent: Float
        get() = totalCostPower.toFloat() / getPoeTotalPowerLimitWatts() * 100

    // Sum of the power (mW) of the powered ports, converted to watts
    @get:SuppressLint("NewApi")
    val totalCostPower: Int
        get() = (getPoePortList() .filter {  it.powerSupplyStatus != 0 }.sumBy { it.costPower } / 1000.0f).toInt()

    val isPoeRebootSupported: Boolean
        get() {
            val capability = SettingManagerContext.poeCapability
            // Reports false when no capability has been loaded.
            return capability?.poeSupportReboot ?: false
        }

    /**
     * A null startTime marks this call as the first of a polling window. Follow-up polls pass the
     * original time on, so the 20 s window is measured from that first call.
     */
    fun requestPoeInfo(showLoading: Boolean = true, updateSettingState: Boolean = false, startTime:Long? = null) {
        val time = startTime ?: System.currentTimeMillis()
        PoePortController.getPoeInfo(viewModelScope, getDeviceSetting().devID, channelId, streamId, PoeInfoCallback(showLoading, updateSettingState, time))
    }

    /**
     * showLoading takes precedence: updateSettingState is only used when showLoading is false, and
     * polls pass false for both, so they change no progress UI.
     */
    inner class PoeInfoCallback(private val showLoading: Boolean,
                                private val updateSettingState: Boolean,
                                private val startTime: Long) : DevResponseCallback {
        override fun onLoading() {
            if (showLoading) {
                updateBaseUIState("")
            } else if (updateSettingState) {
                setSettingState(true)
            }
        }

        override fun onResponse(response: DevResponse) {
            if (showLoading) {
                updateBaseUIState(dismissLoading = true)
            } else if (updateSettingState) {
                setSettingState(false)
            }
            // On an error the toast is shown even during a silent poll, and polling continues
            // either way.
            if (response.error == 0) {
                poeInfoSuccessData.value = true
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                poeInfoSuccessData.value = false
            }

            // Keep polling every 4 s until 20 s have passed since the first request
            if (System.currentTimeMillis() - startTime < 20000L) {
                // The wait runs on IO, and the next request is issued back on Main, where the
                // callbacks set LiveData.value.
                viewModelScope.launch(Dispatchers.IO) {
                    delay(4000L)
                    withContext(Dispatchers.Main) {
                        requestPoeInfo(false, false, startTime)
                    }
                }
            }
        }

    }

    fun getPoePortList(): List<PoePortInfoBean> {
        // A missing list gives a new empty list, so callers can iterate without null checks.
        return SettingManagerContext.poePortInfos ?: mutableListOf()
    }

    fun getPoeTotalPowerLimitWatts(): Int {
        val capability = SettingManagerContext.poeCapability
        // With no capability the result is 0. For example, 125000 mW becomes 125 W.
        return ((capability?.poeTotalPowerLimit ?: 0) / 1000.0f).toInt()
    }

    internal fun getSinglePortPowerLimit(): Int {
        val capability = SettingManagerContext.poeCapability ?: return 20
        val singlePowerLimit = capability.poeSinglePowerLimit
        // Rounds to the nearest watt, so 15400 mW gives 15. A missing capability or a limit of 0
        // or less falls back to 20.
        return if (singlePowerLimit > 0) (singlePowerLimit / 1000.0f).roundToInt() else 20
    }

    fun setPortPower(port: Int, mode: Int) {
        // Modes 0 and 1 turn the port power on
        val enable = mode == 0 || mode == 1
        PoePortController.setPortPower(viewModelScope, getDeviceSetting().devID, channelId, streamId, port, enable, object : DevResponseCallback {
            override fun onLoading() {
                updateBaseUIState("")
            }

            // When enabling, the loading indicator is left up and setPortPriority is chained with
            // the same mode; its own response dismisses the indicator. Disabling and errors
            // dismiss it here.
            override fun onResponse(response: DevResponse) {
                if (response.error == 0) {
                    poePortEnabledData.value = enable
                    if (enable) {
                        setPortPriority(port, mode)
                    } else {
                        updateBaseUIState(dismissLoading = true)
                    }
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
            }

        })
    }

    fun setPortMaxPower(port: Int, portMaxPowerInWatt: String) {
        // Converts watts to a milliwatt string, for example "15.4" becomes "15400". The text the
        // user entered, not the converted value, is what gets published on success.
        val maxPower = (portMaxPowerInWatt.toFloatSafe() * 1000.0f).toInt().toString()
        PoePortController.setPortMaxPower(viewModelScope, getDeviceSetting().devID, channelId, streamId, port, maxPower, object : DevResponseCallback {
            override fun onLoading() {
                updateBaseUIState("")
            }

            override fun onResponse(response: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                if (response.error == 0) {
                    portMaxPowerData.value = portMaxPowerInWatt
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
            }

        })
    }

    fun setPortPriority(port: Int, value: Int) {
        // Sends the value as a power mode and, on success, publishes it through powerLimitData.
        // setPortPower relies on this call to dismiss its loading indicator.
        PoePortController.setPortPowerMode(viewModelScope, getDeviceSetting().devID, channelId, streamId, port, value, object : DevResponseCallback {
            override fun onLoading() {
                updateBaseUIState("")
            }

            override fun onResponse(response: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                if (response.error == 0) {
                    powerLimitData.value = value
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
            }

        })
    }

    fun setPortPowerLimit(port: Int, value: Int) {
        // Sends the value as a priority string and, on success, publishes it through
        // portPriorityData.
        PoePortController.setPortPriority(viewModelScope, getDeviceSetting().devID, channelId, streamId, port, value.toString(), object :
            DevResponseCallback {
            override fun onLoading() {
                updateBaseUIState("")
            }

            override fun onResponse(response: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                if (response.error == 0) {
                    portPriorityData.value = value
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
            }

        })
    }

    fun togglePoe(ports: Int) {
        // Uses the dedicated poeLoadingLive flag instead of the base loading UI. poeEnabledLive
        // reports whether the reboot request succeeded.
        PoePortController.rebootPorts(
            viewModelScope, getDeviceSetting().devID, channelId, streamId, ports, object : DevResponseCallback {
                override fun onLoading() {
                    poeLoadingData.value = true
                }

                override fun onResponse(response: DevResponse) {
                    poeLoadingData.value = false
                    if (response.error == 0) {
                        poeEnabledData.value = true
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                        poeEnabledData.value = false
                    }
                }
            })
    }
}
