/*
 * Runs one coroutine loop that takes a CPU snapshot every intervalSeconds, builds a usage record
 * from each snapshot and the previous one, and calls the listeners once enough seconds have
 * passed. setEnabled and refreshMonitor start or cancel that single job, while lastSample,
 * pendingTicks and samples carry state from one iteration to the next.
 */
package app.cpu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import tracelog.MethodTrace
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 监听CPU信息
 */
object CpuMonitorManager {

    private var enabled: Boolean = true
    private var intervalSeconds: Int = 10
    private var reportThresholdSeconds: Int = 60
    private val scope = CoroutineScope(Dispatchers.Default)
    private var monitorJob: Job? = null
    val samples = CopyOnWriteArrayList<CpuUsageRecord>()
    /**
     * Seconds counted since the last report, including the first call that has no baseline; reset
     * only after the listeners run.
     */
    private var pendingTicks = 0
    private val listeners = CopyOnWriteArrayList<suspend () -> Unit>()
    private var lastSample: CpuUsageRecord? = null

    fun addListener(listener: suspend () -> Unit) {
        MethodTrace.enter(1740)
        listeners.add(listener)
        MethodTrace.exit(1740)
    }

    fun clearListeners() {
        MethodTrace.enter(1745)
        listeners.clear()
        MethodTrace.exit(1745)
    }

    /**
     * Non-positive values are ignored, so the previous threshold stays.
     */
    fun setReportThresholdSeconds(value: Int) {
        if (value > 0) {
            reportThresholdSeconds = value
        }
    }

    fun setIntervalSeconds(value: Int) {
        if (value > 0) {
            intervalSeconds = value
        }
    }

    fun setEnabled(value: Boolean) {
        MethodTrace.enter(1725)
        if (enabled != value) {
            enabled = value
            // Only a real change starts or stops the loop.
            refreshMonitor()
        }
        MethodTrace.exit(1725)
    }

    /**
     * 刷新监听任务
     */
    fun refreshMonitor() {
        MethodTrace.enter(1722)
        try {
            if (enabled) {
                startMonitorCpu()
            } else {
                cancelMonitorJob()
            }
        } catch (e: Exception) {
            Logger.error("CpuMonitorManager", e.toString())
        }
        MethodTrace.exit(1722)
    }

    /**
     * 取消监听
     */
    fun cancelMonitorJob() {
        MethodTrace.enter(1736)
        monitorJob?.cancel()
        monitorJob = null
        MethodTrace.exit(1736)
    }

    /**
     * 开启监听
     */
    fun startMonitorCpu() {
        MethodTrace.enter(1732)
        // An existing job is reused, so repeated calls never start a second loop.
        monitorJob = monitorJob ?: scope.launch {
            measureCpu()
        }
        MethodTrace.exit(1732)
    }

    private suspend fun measureCpu() {
        MethodTrace.enter(1706)
        while (true) {
            measureCpuNow()
            delay(intervalSeconds * 1000L)
        }
    }

    private suspend fun measureCpuNow() {
        MethodTrace.enter(1718)
        val sample = takeCpuSnapshot()
        // With interval 10 and threshold 60, the first call only stores lastSample and leaves
        // pendingTicks at 10. Calls two to six each add a record, and on the sixth call
        // pendingTicks reaches 60, so the listeners run after five records.
        pendingTicks += intervalSeconds
        if (lastSample != null) {
            val usage: CpuUsageRecord = sample.subtract(lastSample!!)
            usage.finalizeSample()

            samples.add(usage)
            if (listeners.size > 0 && pendingTicks >= reportThresholdSeconds) {
                // coroutineScope waits for every listener launched on the main dispatcher, so
                // samples is cleared only after all of them finish.
                coroutineScope {
                    listeners.forEach {
                        launch(Dispatchers.Main) {
                            it.invoke()
                        }
                    }
                }
                samples.clear()
                pendingTicks = 0
            }
        }
        // This is stored on every call and becomes the baseline for the next one.
        lastSample = sample
        MethodTrace.exit(1718)
    }
}
