/*
 * Drives CurrentManager from a performance config and reports its average current and sample list
 * as an analytics event. setCurrentMonitorConfig initializes the battery manager, sets the
 * interval and batch size, adds a reporting listener only on first start, then starts measuring; a
 * null config stops monitoring. stopMonitoring clears the listeners and the flag, so the next
 * config adds a listener again.
 */
package app.monitor

import battery.current.CurrentManager
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PerformanceMonitorConfig
import tracelog.MethodTrace

/**
 * 功耗采集和上报
 */
object CurrentMonitorManager {

    private var currentMonitorStarted = false

    fun setCurrentMonitorConfig(monitorConfig: PerformanceMonitorConfig?) {
        MethodTrace.begin(71831)
        if (monitorConfig != null) {
            val collectInterval = monitorConfig.collect?.interval ?: 10
            // The upload interval is passed as the batch size. The defaults are 10 and 300.
            val uploadInterval = monitorConfig.upload?.interval ?: 300
            val currentManager = CurrentManager
            currentManager.initBatteryManager(BaseApplication.getInstance())
            currentManager.updateInterval(collectInterval)
            currentManager.updateBatchSize(uploadInterval)
            // Repeated configs do not stack listeners. After stopMonitoring clears them, the next
            // config adds a fresh one.
            if (!currentMonitorStarted) {
                currentManager.addListener {
                    MethodTrace.begin(71797)
                    dispatchCurrentSnapshot()
                    MethodTrace.end(71797)
                }
            }
            // Called on every non-null config, including while measuring is already running.
            currentManager.startMeasuring()
            currentMonitorStarted = true
        } else {
            stopMonitoring()
        }
        MethodTrace.end(71831)
    }

    fun stopMonitoring() {
        MethodTrace.begin(71838)
        if (currentMonitorStarted) {
            val currentManager = CurrentManager
            currentManager.stopMeasuring()
            currentManager.clearListeners()
            currentMonitorStarted = false
        }
        MethodTrace.end(71838)
    }

    fun reportCurrentSnapshot() {
        MethodTrace.begin(71845)
        // Reads the average and the sample list at the moment of the call.
        DataRecordUtils.trackEventWithPath(
            "Kernel.Performance.Current",
            "",
            hashMapOf(
                "currentAverage" to CurrentManager.getCurrentAverage().toString(),
                "currentList" to CurrentManager.getSampleList().formatList()
            )
        )
        MethodTrace.end(71845)
    }

    fun dispatchCurrentSnapshot() {
        MethodTrace.begin(71850)
        reportCurrentSnapshot()
        MethodTrace.end(71850)
    }

    fun List<Double>.formatList(): String {
        MethodTrace.begin(71847)
        // For example, [1.5, 2.0] becomes "[1.5,2.0]", and an empty list becomes "[]".
        val joined = this.joinToString(",", "[", "]")
        MethodTrace.end(71847)
        return joined
    }
}
