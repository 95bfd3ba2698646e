/*
 * Runs onTick every periodMillis by reposting itself to the main thread while running is true.
 * Calling start again while already running does nothing, and stop clears the flag.
 */
package monitor

import java.util.concurrent.TimeUnit
import logging.Logger
import mainthread.MainThreadRunner

/**
 * 周期性执行 [onTick] 的监控器
 */
abstract class TimerMonitor(val periodMillis: Long): Runnable {
    var running = false

    fun start() {
        if(running) return
        running = true
        Logger.log(TAG, "start %s", javaClass.name)
        MainThreadRunner.cancelCallbacks(null)
        MainThreadRunner.postDelayed(this, periodMillis)
    }

    override fun run() {
        // If a posted run still arrives after stop, this check ends the cycle without ticking or
        // reposting.
        if(!running) {
            return
        }
        onTick()
        MainThreadRunner.postDelayed(this, periodMillis);
    }

    fun stop() {
        running = false
        Logger.log(TAG, "stop %s", javaClass.name)
        MainThreadRunner.cancelCallbacks(null)
    }

    protected abstract fun onTick()

    companion object {
        private const val TAG = "CommonMemory.monitor.TimerMonitor"
        val DEFAULT_PERIOD = TimeUnit.MINUTES.toMillis(5)
    }
}
