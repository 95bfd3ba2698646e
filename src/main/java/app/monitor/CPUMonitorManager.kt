/*
 * Configures the app.cpu sampler and forwards its samples to analytics. applyConfig sets the
 * collection and report intervals, replaces the listeners with one that reports every current
 * sample, and refreshes the monitor; a null config stops monitoring instead. buildCpuStats turns
 * one record into a string map of process-level rates plus up to three per-thread entries. Each
 * rate is a percentage of totalCoreTime.
 */
package app.monitor

import app.cpu.CpuUsageRecord
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.bean.PerformanceMonitorConfig
import tracelog.MethodTrace

/**
 * CPU 采集和上报
 */
object CpuMonitorManager {

    /**
     * Set by applyConfig and cleared by stopMonitoring, so stopMonitoring does nothing unless
     * monitoring was started.
     */
    private var cpuMonitorStarted = false

    fun applyConfig(monitorConfig: PerformanceMonitorConfig?) {
        MethodTrace.begin(71721)
        if (monitorConfig != null) {
            // When values are missing, collection defaults to 10 seconds and the report threshold
            // to 300 seconds.
            val collectInterval = monitorConfig.collect?.interval ?: 10
            val uploadInterval = monitorConfig.upload?.interval ?: 300
            // Earlier listeners are cleared before adding, so repeated configs keep a single
            // listener.
            val cpuMonitor = app.cpu.CpuMonitorManager
            cpuMonitor.setIntervalSeconds(collectInterval)
            cpuMonitor.setReportThresholdSeconds(uploadInterval)
            cpuMonitor.clearListeners()
            // When called, the listener walks the current samples list and reports each record as
            // its own event.
            cpuMonitor.addListener {
                MethodTrace.begin(71678)
                for (record in cpuMonitor.samples) {
                    dispatchCpuSnapshot(record)
                }
                MethodTrace.end(71678)
            }
            cpuMonitor.refreshMonitor()
            cpuMonitorStarted = true
        } else {
            stopMonitoring()
        }
        MethodTrace.end(71721)
    }

    fun stopMonitoring() {
        MethodTrace.begin(71723)
        if (cpuMonitorStarted) {
            val cpuMonitor = app.cpu.CpuMonitorManager
            cpuMonitor.setEnabled(false)
            cpuMonitor.clearListeners()
            cpuMonitorStarted = false
        }
        MethodTrace.end(71723)
    }

    fun reportCpuSnapshot(cpuUsageRecord: CpuUsageRecord) {
        MethodTrace.begin(71726)
        DataRecordUtils.trackEventWithPath("Kernel.Performance.CPU", "", buildCpuStats(cpuUsageRecord))
        MethodTrace.end(71726)
    }

    fun dispatchCpuSnapshot(cpuUsageRecord: CpuUsageRecord) {
        MethodTrace.begin(71767)
        reportCpuSnapshot(cpuUsageRecord)
        MethodTrace.end(71767)
    }

    fun buildCpuStats(cpuUsageRecord: CpuUsageRecord): HashMap<String, String> {
        MethodTrace.begin(71764)
        val rateMap = HashMap<String, String>()
        // totalCoreTime() is the denominator for every rate in the map; zero yields 0.0 rates
        // instead of a division by zero.
        val cpuCoreCount = cpuUsageRecord.totalCoreTime()
        var jiffiesRate: Float
        var normalizedJiffiesRate: Float
        if (cpuCoreCount == 0L) {
            normalizedJiffiesRate = 0.0f
            jiffiesRate = normalizedJiffiesRate
        } else {
            // The toFloat calls make this float division. With totalTicks 50, timestamp 30 and
            // core time 200, normalizedPrcCPURate is 25.0 and prcCPURate is 15.0.
            normalizedJiffiesRate = cpuUsageRecord.totalTicks.toFloat() / cpuCoreCount * 100
            jiffiesRate = cpuUsageRecord.timestamp.toFloat() / cpuCoreCount * 100
        }
        // procJiffies and prcCPURate come from timestamp; the normalized pair comes from
        // totalTicks.
        rateMap["procJiffies"] = cpuUsageRecord.timestamp.toString()
        rateMap["prcCPURate"] = jiffiesRate.toString()
        rateMap["normalizedProcJiffies"] = cpuUsageRecord.totalTicks.toString()
        rateMap["normalizedPrcCPURate"] = normalizedJiffiesRate.toString()

        // j is the 1-based key index. The loop breaks before a fourth record, so at most three
        // threads are reported, in processRecords order.
        var j = 1
        for (threadUsageRecord in cpuUsageRecord.processRecords) {
            if (j > 3) {
                break
            }
            if (cpuCoreCount == 0L) {
                normalizedJiffiesRate = 0.0f
                jiffiesRate = normalizedJiffiesRate
            } else {
                // With core time 200 and thread jiffies 20, threadCPURate is 10.0.
                jiffiesRate = threadUsageRecord.jiffies.toFloat() / cpuCoreCount * 100
                normalizedJiffiesRate = threadUsageRecord.normalizedJiffies.toFloat() / cpuCoreCount * 100
            }
            // Produces keys from thread_1_name up to thread_3_normalizedThreadCPURate.
            rateMap[String.format("thread_%d_name", j)] = threadUsageRecord.label
            rateMap[String.format("thread_%d_jiffies", j)] = threadUsageRecord.jiffies.toString()
            rateMap[String.format("thread_%d_threadCPURate", j)] = jiffiesRate.toString()
            rateMap[String.format("thread_%d_normalizedJiffies", j)] = threadUsageRecord.normalizedJiffies.toString()
            rateMap[String.format("thread_%d_normalizedThreadCPURate", j)] = normalizedJiffiesRate.toString()
            j++
        }
        MethodTrace.end(71764)
        return rateMap
    }
}
