/*
 * Runs a wake-up flow for a low-power device. It first queries the wake status on an IO coroutine,
 * then either reports success at once or starts a main-thread countdown timer that polls the
 * device every 500 ms. Results go to the optional Callback2 and to wakeUpStatus, and remaining
 * seconds go to countdown. At most one timer exists at a time. stopWakeUpTimer removes its pending
 * tick, cancels its coroutine scope and clears the field, and the timer calls it itself on
 * success, error or timeout.
 */
package app.event

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.AbstractUiViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.log.TPLog
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DeviceWakeUpViewModel : AbstractUiViewModel() {

    private val countdownData = MutableLiveData<Int>()
    private val wakeUpStatusData = MutableLiveData<Int>()

    val wakeUpStatus: LiveData<Int>
        get() = wakeUpStatusData

    val countdown: LiveData<Int>
        get() = countdownData

    /**
     * Resolved through the ARouter path when the view model is built; the cast throws if the
     * routed object is not a DeviceSettingService.
     */
    var deviceSettingService =
        ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
        private set

    /**
     * Non-null while a countdown runs; doWakeUp ignores new requests until stopWakeUpTimer clears
     * it.
     */
    private var timer: WakeUpTimer? = null

    private inner class WakeUpTimer(
        private val deviceForSetting: DeviceForSetting,
        private val type: Int,
        private var requested: Boolean,
        private var callback: Callback2?
    ) {
        private val handler = Handler(Looper.getMainLooper())
        /**
         * The SupervisorJob is a child of viewModelScope's Job, so clearing the view model cancels
         * polls, while stop() cancels only this timer's work and one failed poll does not cancel
         * the others.
         */
        private val scope: CoroutineScope =
            CoroutineScope(SupervisorJob(viewModelScope.coroutineContext[Job]))
        private var tickRunnable: Runnable? = null
        /**
         * For example, wakeUpTime 10 gives (10 + 5) * 1000 = 15000 ms, and a missing capability
         * gives 5000 ms.
         */
        private var remainingMillis = ((deviceForSetting.getLowPowerCapability()?.wakeUpTime ?: 0) + 5) * 1000L

        fun start() {
            // Removing any earlier runnable keeps a second start() from running two tick chains.
            tickRunnable?.let { handler.removeCallbacks(it) }
            val runnable = Runnable { tick() }
            handler.post(runnable)
            tickRunnable = runnable
        }

        fun stop() {
            tickRunnable?.let { handler.removeCallbacks(it) }
            tickRunnable = null
            scope.cancel()
        }

        // Runs every 500 ms until the device reports it is awake or the time runs out
        private fun tick() {
            // Integer division, so 1500 ms shows as 1 and the last tick shows 0.
            countdownData.value = (remainingMillis / 1000).toInt()
            if (remainingMillis <= 0) {
                callback?.onResult(-2)
                // Timeout reports -2 to the callback only; wakeUpStatus is left unchanged.
                stopWakeUpTimer()
                return
            }

            scope.launch(Dispatchers.IO) {
                // The wake request is sent once, on the first tick, unless checkWakeUpStatus
                // already found status 1 and passed requested as true.
                if (!requested) {
                    requested = true
                    val requestErrorCode = deviceSettingService.devGetIntValue(
                        deviceForSetting.devID,
                        deviceForSetting.channelID,
                        type
                    )
                    TPLog.d("wakeUP", "req wake up")
                    // Any other error than these two codes ends the wake-up attempt
                    if (requestErrorCode != 0 && requestErrorCode != -69603) {
                        withContext(Dispatchers.Main) {
                            callback?.onResult(requestErrorCode)
                            wakeUpStatusData.value = requestErrorCode
                            stopWakeUpTimer()
                        }
                        return@launch
                    }
                }

                // Polled on every tick after the request; a non-zero errorCode or a status other
                // than 2 is ignored, and the next tick polls again.
                val requestResult = deviceSettingService.devGetLowPowerWakeUpEntity(
                    deviceForSetting.devID,
                    deviceForSetting.channelID,
                    type
                )!!
                if (requestResult.errorCode == 0) {
                    val status = requestResult.lowPower.wakeupStatus.getStatusInt()
                    if (status == 2) {
                        // Status 2 counts as awake; reporting and stopping happen on the main
                        // thread, where the LiveData value can be set directly.
                        withContext(Dispatchers.Main) {
                            callback?.onResult(0)
                            wakeUpStatusData.value = 0
                            stopWakeUpTimer()
                        }
                    }
                }
            }
            // The decrement does not wait for the launched poll, so polls may overlap; 15000 ms
            // gives 31 ticks before -2 is sent.
            remainingMillis -= 500L
            // Reposts only while tickRunnable is set, and stop() clears it, which ends the chain.
            tickRunnable?.let { handler.postDelayed(it, 500L) }
        }

    }

    open fun onWakeUpStateChanged(enable: Boolean) {
    }

    /**
     * Returns quietly if wake-up is not enabled. With execute false, the timer starts with
     * requested false, so its first tick sends the request.
     */
    fun requestWakeUp(deviceForSetting: DeviceForSetting, type: Int, execute: Boolean, withLoading: Boolean = false) {
        if (!deviceForSetting.isDeviceWakeUpEnable()) return
        if (execute) {
            checkWakeUpStatus(deviceForSetting, type, withLoading)
        } else {
            doWakeUp(deviceForSetting, type, false, null)
        }
    }

    fun requestWakeUpWithCallback(
        deviceForSetting: DeviceForSetting,
        type: Int,
        execute: Boolean,
        withLoading: Boolean = false,
        callback: Callback2
    ) {
        if (!deviceForSetting.isDeviceWakeUpEnable()) return
        if (execute) {
            checkWakeUpStatus(deviceForSetting, type, withLoading, callback)
        } else {
            doWakeUp(deviceForSetting, type, false, callback)
        }
    }

    private fun checkWakeUpStatus(
        deviceForSetting: DeviceForSetting,
        type: Int,
        withLoading: Boolean = false,
        callback: Callback2? = null
    ) {
        // The loading state is shown on the main thread before the IO query and dismissed once the
        // result arrives.
        if (withLoading) viewModelScope.launch(Dispatchers.Main) { updateBaseUIState(loadingMessage = "") }
        viewModelScope.launch(Dispatchers.IO) {
            val checkResult = deviceSettingService.devGetLowPowerWakeUpEntity(
                deviceForSetting.devID,
                deviceForSetting.channelID,
                type
            )!!
            withContext(Dispatchers.Main) {
                if (withLoading) updateBaseUIState(dismissLoading = true)
                if (checkResult.errorCode == 0) {
                    // Status 1 starts the timer without sending a new request, status 2 reports
                    // success without a timer, and any other status starts the timer with a
                    // request.
                    when (checkResult.lowPower.wakeupStatus.getStatusInt()) {
                        1 -> {
                            doWakeUp(deviceForSetting, type, true, callback)
                        }

                        2 -> {
                            callback?.onResult(0)
                            wakeUpStatusData.value = 0
                        }

                        else -> {
                            doWakeUp(deviceForSetting, type, false, callback)
                        }

                    }
                } else {
                    // A failed status query is reported to both the callback and wakeUpStatus, and
                    // no timer starts.
                    callback?.onResult(checkResult.errorCode)
                    wakeUpStatusData.value = checkResult.errorCode
                }
            }
        }
    }

    private fun doWakeUp(
        deviceForSetting: DeviceForSetting,
        type: Int,
        requested: Boolean,
        callback: Callback2?
    ) {
        // While a timer runs, this call does nothing, and its callback and type are dropped.
        if (timer == null) {
            timer = WakeUpTimer(deviceForSetting, type, requested, callback).also { it.start() }
        }
    }

    fun stopWakeUpTimer() {
        timer?.stop()
        timer = null
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the pending tick and the timer's scope when the view model is destroyed.
        stopWakeUpTimer()
    }

}
