/*
 * Runs a per-device polling loop that wakes a low-power device and reports its progress as status
 * objects through a shared flow. startWakeupTimer keys a WakeUpTimer by device ID plus channel ID.
 * It either refreshes the budget of a running timer or creates and starts a new one. Each timer
 * ticks on the main looper every 500 ms, queries the wake-up state on the IO dispatcher, and sends
 * a wake-up request when the device is neither awake nor waking. The countdown starts only once
 * waking is active; success or a query error removes the timer and emits a final status.
 */
package videoplayer.wakeup

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.playback.TorbeTixWakeupStatus
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import app.device.DeviceInfo2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class WakeupViewModel : BaseUiViewModel() {
    companion object {
        /**
         * Tick period in ms; each tick while waking is active also subtracts it from the remaining
         * budget.
         */
        private const val WAKE_UP_LOOP_INTERVAL = 500L
        /**
         * Converts the device's wake-up time from seconds to milliseconds.
         */
        private const val WAKE_UP_LOOP_MILLIS = 1000
    }

    /**
     * Timers keyed by devID followed by channelID, the same key rebuilt inside WakeUpTimer when it
     * removes itself.
     */
    private val timers = HashMap<String, WakeUpTimer>()

    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the value,
     * and a status emitted with no collector is dropped.
     */
    val wakeupStatusFlow = MutableSharedFlow<TorbeTixWakeupStatus>()

    /**
     * Launches on viewModelScope so main-thread callers need not suspend; timers pass the same
     * mutable status instance each time.
     */
    fun updateWakeupStatus(status: TorbeTixWakeupStatus) {
        MethodTrace.enter(32879)
        viewModelScope.launch {
            wakeupStatusFlow.emit(status)
        }
        MethodTrace.exit(32879)
    }

    fun removeTimer(devKey: String) {
        MethodTrace.enter(32922)
        // Cancelling first stops the timer's posted callbacks and its coroutine scope before the
        // map drops it.
        timers[devKey]?.cancel()
        timers.remove(devKey)
        MethodTrace.exit(32922)
    }

    override fun onCleared() {
        timers.values.forEach { it.cancel() }
        timers.clear()
        super.onCleared()
    }

    fun startWakeupTimer(value: Int, device: DeviceInfo2, wakeupForAuth: Boolean) {
        MethodTrace.enter(32914)
        // The budget is wakeupTime plus 5 seconds, so wakeupTime 10 gives 15000 ms, which is 30
        // active ticks.
        val remainMillis =
            (device.wakeupTime.toLong() + 5) * WAKE_UP_LOOP_MILLIS
        val devKey = device.devID + device.channelID.toString()
        // For a running timer, start() returns at once because pendingTask is set, so only the
        // budget is refreshed.
        if (timers[devKey]?.isTimerRunning() == true) {
            timers[devKey]?.let { timer ->
                timer.setRemainingMillis(remainMillis)
                timer.start()
            }

        } else {
            WakeUpTimer(value, device, wakeupForAuth, remainMillis).let {
                timers[devKey] = it
                it.start()
            }
        }
        MethodTrace.exit(32914)
    }

    /**
     * Holds one device's loop state: a main-looper handler, the runnable it reposts, a status
     * object mutated and re-emitted on each tick, and a scope for status queries.
     */
    inner class WakeUpTimer(
        value: Int,
        device: DeviceInfo2,
        wakeupForAuth: Boolean,
        private var remainingMillis: Long
    ) {
        private val handler: Handler
        private var pendingTask: Runnable? = null
        private val devId: String
        private val channelId: Int
        private val listType: Int
        private val status: TorbeTixWakeupStatus
        private val scope: CoroutineScope
        private var isWakeUpActive = false

        init {
            MethodTrace.enter(32724)
            handler = Handler(Looper.getMainLooper())
            devId = device.devID
            channelId = device.channelID
            listType = device.listType
            status =
                TorbeTixWakeupStatus(
                    devId + channelId,
                    IPCAppBaseConstants.PlayerAllStatus(),
                    wakeupForAuth
                )
            status.playerStatus4WakeUp.channelStatus = 0
            // Supervised child of the view model's job, so it ends with the view model
            scope = CoroutineScope(SupervisorJob(viewModelScope.coroutineContext[Job]))
            MethodTrace.exit(32724)
        }

        fun isTimerRunning(): Boolean {
            return pendingTask != null
        }

        fun setRemainingMillis(value: Long) {
            remainingMillis = value
        }

        fun start() {
            MethodTrace.enter(32749)
            // Keeps a second runnable chain from being posted for the same timer.
            if (isTimerRunning()) return MethodTrace.exit(32749)
            // Shared by every tick of this run and true while a status query is outstanding, so
            // later ticks do not launch overlapping queries.
            val waitForResponse = Ref.BooleanRef()
            val runnable = Runnable { runTimerTick(waitForResponse) }
            // The countdown stays paused until a reply shows waking in progress or a wake-up
            // request has been sent.
            isWakeUpActive = false
            handler.post(runnable)
            pendingTask = runnable
            MethodTrace.exit(32749)
        }

        fun cancel() {
            MethodTrace.enter(32760)
            pendingTask?.let {
                handler.removeCallbacks(it)
            }
            // With pendingTask null, the next runTimerTick posts nothing more, so the loop ends.
            pendingTask = null
            scope.cancel()
            MethodTrace.exit(32760)
        }

        private fun notifyStatus(code: Int? = null) {
            MethodTrace.enter(32740)
            status.wakeupFinished = true
            // A missing code is reported as -1.
            status.wakeupFinishCode = code ?: -1
            updateWakeupStatus(status)
            MethodTrace.exit(32740)
        }

        private fun runTimerTick(waitFlag: Ref.BooleanRef) {
            MethodTrace.enter(32788)
            // Budget spent: stop the loop and report wake-up status 0.
            if (remainingMillis <= 0) {
                cancel()
                status.playerStatus4WakeUp.wakeUpStatus = 0
                updateWakeupStatus(status)
                return MethodTrace.exit(32788)
            }
            if (isWakeUpActive) {
                status.playerStatus4WakeUp.wakeUpStatus = 1
                // Integer division, so 7500 ms shows as 7 seconds.
                val remainSecs = (remainingMillis.div(1000)).toInt()
                status.playerStatus4WakeUp.wakeUpRemainTime = remainSecs
            }
            updateWakeupStatus(status)
            if (!waitFlag.element) {
                scope.launch(Dispatchers.IO) {
                    waitFlag.element = true
                    val resp = TPDeviceInfoStorageContext.getWakeupStatus(devId, channelId, listType)
                    // Once waking is active, the flag is released after each reply so the next
                    // tick may query again.
                    if (isWakeUpActive) waitFlag.element = false

                    if (resp.errorCode == 0) {
                        // Status 2: device is awake; status 1: wake-up in progress
                        if (resp.lowPower.wakeupStatus.getStatusInt() == 2) {
                            withContext(Dispatchers.Main) {
                                removeTimer(devId + channelId)
                                notifyStatus(0)
                            }
                        } else if (resp.lowPower.wakeupStatus.getStatusInt() == 1) {
                            isWakeUpActive = true
                            waitFlag.element = false
                        } else if (!isWakeUpActive) {
                            var retryCount = 0
                            // Makes at most three request calls and stops early on 0 or -69603.
                            do {
                                val retVal = TPDeviceInfoStorageContext.setLowPowerWakeup(devId, channelId, listType)
                            } while (retVal != 0 && retVal != -69603 && ++retryCount < 3)
                            isWakeUpActive = true
                            waitFlag.element = false
                            // retryCount reaches 3 only when all three calls returned other
                            // values; a success on the third call leaves it at 2.
                            if (retryCount == 3) withContext(Dispatchers.Main) {
                                this@WakeUpTimer.cancel()
                                status.playerStatus4WakeUp.wakeUpStatus = 0
                                notifyStatus()
                            }
                        }
                    } else if (!isWakeUpActive) {
                        withContext(Dispatchers.Main) {
                            removeTimer(devId + channelId)
                            notifyStatus(resp.errorCode)
                        }
                    }
                }
            }
            // Three ticks are ignored here: ticks before activation, ticks after a final status,
            // and ticks while a query is still pending with waking active.
            if (isWakeUpActive) remainingMillis -= WAKE_UP_LOOP_INTERVAL
            // Reposts the same runnable; cancel() clears pendingTask, so nothing is reposted after
            // it.
            pendingTask?.let {
                handler.postDelayed(it, WAKE_UP_LOOP_INTERVAL)
            }
            MethodTrace.exit(32788)
        }
    }
}
