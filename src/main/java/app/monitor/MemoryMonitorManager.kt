/*
 * Samples process memory figures on a fixed period and reports their averages as a tracking event.
 * setMemoryMonitorConfig picks the intervals and which indicators are on, then starts a
 * SnapshotTimerTask. Each tick launches a coroutine on the IO scope, which takes a snapshot from
 * the enabled collectors, appends it to the shared snapshots list under the write lock and counts
 * the tick. When the count reaches the flush threshold, reportAverages averages the buffer and
 * sends it, and the buffer and count are cleared. reset stops the timer and clears that state, so
 * a later config call can start collection again.
 */
package app.monitor

import collector.CollectorContext
import collector.JavaHeapCollector
import collector.NativeHeapCollector
import collector.PssCollector
import collector.SystemMemoryCollector
import collector.VmSizeCollector
import com.jaltatia.log.TPLog
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PerformanceMonitorConfig
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import monitor.TimerMonitor

object MemoryMonitorManager {
    /**
     * Sampling period in seconds; it is also the divisor for the number of samples taken per
     * report.
     */
    private var measureDelay = 30;
    /**
     * Seconds between reports; with the defaults, 300 / 30 gives a report every 10 ticks.
     */
    private var callbackDelay = 300;
    /**
     * Indicator flags are set from the config; only the Java heap is on when no indicators are
     * given.
     */
    private var javaHeapEnabled = true
    private var nativeHeapEnabled = false
    private var pssEnabled = false
    private var vmSizeEnabled = false
    private var systemMemEnabled = false
    /**
     * Ticks since the last report, counted whether or not the tick's snapshot succeeded.
     */
    private var tickCount = 0;

    /**
     * Guards snapshots; only the write lock is ever taken.
     */
    private val lock = ReentrantReadWriteLock()
    private val snapshots = mutableListOf<MemorySnapshot>()
    private var timer: TimerMonitor? = null

    /**
     * Keeps startCollection from starting a second timer; only reset clears it.
     */
    private var started = false;

    /**
     * With SupervisorJob, a failed tick coroutine does not cancel the scope or later ticks.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * A null config stops collection and clears the buffer. Once collection is running, later
     * calls still update the flags read by takeSnapshot and reportAverages, but the running timer
     * keeps the period and threshold it was built with.
     */
    fun setMemoryMonitorConfig(config: PerformanceMonitorConfig?) {
        if (config == null) {
            reset()
            return
        }
        measureDelay = config.collect?.interval ?: 30
        callbackDelay = config.upload?.interval ?: 300
        val indicators = config.indicators ?: emptyList()
        javaHeapEnabled = indicators.contains("javaHeap")
        nativeHeapEnabled = indicators.contains("nativeHeap")
        pssEnabled = indicators.contains("pss")
        vmSizeEnabled = indicators.contains("vmSize")
        systemMemEnabled = indicators.contains("system")
        // Only an empty or missing list falls back to Java heap; a non-empty list that matches no
        // name leaves every flag false.
        if (indicators.isEmpty()) {
            javaHeapEnabled = true
            nativeHeapEnabled = false
            pssEnabled = false
            vmSizeEnabled = false
            systemMemEnabled = false
        }

        TPLog.d(
            "TPAPM.Memory",
            "setMemoryMonitorConfig: measureDelay=${measureDelay}s, callbackDelay=${callbackDelay}s, " +
                "indicators=[javaHeap=$javaHeapEnabled, nativeHeap=$nativeHeapEnabled, pss=$pssEnabled, " +
                "vmSize=$vmSizeEnabled, system=$systemMemEnabled], start collection"
        )

        startCollection()
        started = true
    }

    private fun startCollection() {
        if (started) return
        // The collector context gets the application instance before the first tick can run.
        CollectorContext.init(BaseApplication.getInstance())
        // Number of measurements gathered before each upload
        val ticksPerCallback = callbackDelay / measureDelay
        // Integer division: 300 / 45 gives 6, so reports come every 6 ticks (270 s); a
        // callbackDelay below measureDelay gives 0, so every tick triggers a report.
        timer = SnapshotTimerTask(
            flushThreshold = ticksPerCallback,
            periodMillis = TimeUnit.SECONDS.toMillis(measureDelay.toLong())
        ).apply {
            start()
        }
    }

    private fun stopCollection() {
        timer?.stop()
        timer = null
    }

    /**
     * Leaves intervals and flags as they are; only the timer, buffer, counter and started flag are
     * reset.
     */
    fun reset() {
        stopCollection()
        lock.write { snapshots.clear() }
        tickCount = 0
        started = false
    }

    /**
     * Returns null if any collector throws; the tick is still counted but adds nothing to the
     * buffer.
     */
    private fun takeSnapshot(): MemorySnapshot? {
        return try {
            val dm: JavaHeapCollector?
            val nm: NativeHeapCollector?
            val pm: PssCollector?
            val vm: VmSizeCollector?
            val smi: SystemMemoryCollector?

            // Collect only enabled indicators
            dm = if (javaHeapEnabled) JavaHeapCollector() else null
            nm = if (nativeHeapEnabled) NativeHeapCollector() else null
            // PSS, VM size and system memory come from static collect calls; a disabled indicator
            // stays null and becomes 0 below.
            pm = if (pssEnabled) PssCollector.collect() else null
            vm = if (vmSizeEnabled) VmSizeCollector.collect() else null
            smi = if (systemMemEnabled) SystemMemoryCollector.collect() else null

            val jData = dm
            val nData = nm
            val pData = pm
            val vData = vm
            val memoryData = smi

            // Heap and system totals are integer-divided by 1024 (1536 becomes 1), while PSS and
            // VM size are kept as given, with zero or negative values stored as 0.
            MemorySnapshot(
                javaHeapUsed = (jData?.used ?: 0L) / 1024,
                javaHeapRecycled = (jData?.recycled ?: 0L) / 1024,
                javaHeapSize = (jData?.size ?: 0L) / 1024,
                javaHeapMax = (jData?.max ?: 0L) / 1024,
                nativeHeapUsed = (nData?.used ?: 0L) / 1024,
                nativeHeapRecycled = (nData?.recycled ?: 0L) / 1024,
                nativeHeapSize = (nData?.size ?: 0L) / 1024,
                pssTotal = pData?.pssTotal?.takeIf { it > 0 } ?: 0,
                pssJava = pData?.pssJava?.takeIf { it > 0 } ?: 0,
                pssNative = pData?.pssNative?.takeIf { it > 0 } ?: 0,
                vmSize = vData?.vmSize?.takeIf { it > 0 } ?: 0,
                systemTotalMem = (memoryData?.totalMem ?: 0L) / 1024
            )
        } catch (e: Exception) {
            TPLog.e("TPAPM.Memory", "takeSnapshot failed: ${e.message}", e)
            null
        }
    }

    /**
     * Copies the buffer under the lock, then averages the copy outside it. Averages use integer
     * division, so samples 10, 11 and 11 give 32 / 3 = 10. Averages of 0 are left out for PSS, VM
     * size and system memory, but not for the heap values.
     */
    private fun reportAverages() {
        val list = lock.write {
            snapshots.toList()
        }
        if (list.isEmpty()) return
        val count = list.size
        val kv = mutableMapOf<String, String>()
        if (javaHeapEnabled) {
            kv["java_heap_used"] = (list.sumOf { it.javaHeapUsed } / count).toString()
            kv["java_heap_recycled"] = (list.sumOf { it.javaHeapRecycled } / count).toString()
            kv["java_heap_size"] = (list.sumOf { it.javaHeapSize } / count).toString()
            kv["java_heap_max"] = (list.sumOf { it.javaHeapMax } / count).toString()
        }
        if (nativeHeapEnabled) {
            kv["native_heap_used"] = (list.sumOf { it.nativeHeapUsed } / count).toString()
            kv["native_heap_recycled"] = (list.sumOf { it.nativeHeapRecycled } / count).toString()
            kv["native_heap_size"] = (list.sumOf { it.nativeHeapSize } / count).toString()
        }
        if (pssEnabled) {
            val avgPssTotal = (list.sumOf { it.pssTotal } / count)
            val avgPssJava = (list.sumOf { it.pssJava } / count)
            val avgPssNative = (list.sumOf { it.pssNative } / count)
            if (avgPssTotal > 0) {
                kv["pss_total"] = avgPssTotal.toString()
                // systemTotalMem is 0 when the system indicator is off, so the ratio is only added
                // when that indicator is also enabled.
                val avgSystemTotal = (list.sumOf { it.systemTotalMem } / count)
                if (avgSystemTotal > 0) {
                    // The integer step keeps one decimal of the percentage: PSS 200000 over system
                    // 4000000 gives 200000000 / 4000000 = 50, then 5.0, formatted as "5.00".
                    val ratio = avgPssTotal * 1000 / avgSystemTotal / 10.0
                    kv["memory_ratio_percent"] = "%.2f".format(ratio)
                }
            }
            if (avgPssJava > 0) kv["pss_java"] = avgPssJava.toString()
            if (avgPssNative > 0) kv["pss_native"] = avgPssNative.toString()
        }
        if (vmSizeEnabled) {
            val avgVmSize = (list.sumOf { it.vmSize } / count)
            if (avgVmSize > 0) kv["vm_size"] = avgVmSize.toString()
        }
        if (systemMemEnabled) {
            val avgSystemTotalMem = (list.sumOf { it.systemTotalMem } / count)
            if (avgSystemTotalMem > 0) kv["system_total_mem"] = avgSystemTotalMem.toString()
        }
        // The event is sent even when the map is empty because every indicator is off.
        DataRecordUtils.trackEventWithPath("Kernel.Performance.Memory", "", kv)
    }

    /**
     * Sizes from takeSnapshot; equals, hashCode and toString cover all twelve fields, as a data
     * class would.
     */
    class MemorySnapshot(
        val javaHeapUsed: Long,
        val javaHeapRecycled: Long,
        val javaHeapSize: Long,
        val javaHeapMax: Long,
        val nativeHeapUsed: Long,
        val nativeHeapRecycled: Long,
        val nativeHeapSize: Long,
        val pssTotal: Int,
        val pssJava: Int,
        val pssNative: Int,
        val vmSize: Int,
        val systemTotalMem: Long
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MemorySnapshot) return false

            if (javaHeapUsed != other.javaHeapUsed) return false
            if (javaHeapRecycled != other.javaHeapRecycled) return false
            if (javaHeapSize != other.javaHeapSize) return false
            if (javaHeapMax != other.javaHeapMax) return false
            if (nativeHeapUsed != other.nativeHeapUsed) return false
            if (nativeHeapRecycled != other.nativeHeapRecycled) return false
            if (nativeHeapSize != other.nativeHeapSize) return false
            if (pssTotal != other.pssTotal) return false
            if (pssJava != other.pssJava) return false
            if (pssNative != other.pssNative) return false
            if (vmSize != other.vmSize) return false
            if (systemTotalMem != other.systemTotalMem) return false

            return true
        }

        /**
         * Combines the fields in declaration order with the usual multiplier 31, matching the
         * fields compared in equals.
         */
        override fun hashCode(): Int {
            var result = javaHeapUsed.hashCode()
            result = 31 * result + javaHeapRecycled.hashCode()
            result = 31 * result + javaHeapSize.hashCode()
            result = 31 * result + javaHeapMax.hashCode()
            result = 31 * result + nativeHeapUsed.hashCode()
            result = 31 * result + nativeHeapRecycled.hashCode()
            result = 31 * result + nativeHeapSize.hashCode()
            result = 31 * result + pssTotal.hashCode()
            result = 31 * result + pssJava.hashCode()
            result = 31 * result + pssNative.hashCode()
            result = 31 * result + vmSize.hashCode()
            result = 31 * result + systemTotalMem.hashCode()
            return result
        }

        override fun toString(): String {
            return "MemorySnapshot(javaHeapUsed=$javaHeapUsed, javaHeapRecycled=$javaHeapRecycled, javaHeapSize=$javaHeapSize, javaHeapMax=$javaHeapMax, nativeHeapUsed=$nativeHeapUsed, nativeHeapRecycled=$nativeHeapRecycled, nativeHeapSize=$nativeHeapSize, pssTotal=$pssTotal, pssJava=$pssJava, pssNative=$pssNative, vmSize=$vmSize, systemTotalMem=$systemTotalMem)"
        }
    }

    /**
     * A nested class, yet it reaches the manager's scope, lock, buffer and counter because they
     * belong to the enclosing object.
     */
    class SnapshotTimerTask(
        private val flushThreshold: Int,
        periodMillis: Long
    ) : TimerMonitor(periodMillis) {

        /**
         * Sampling runs in a new IO coroutine per tick, not on the timer's own thread.
         */
        override fun onTick() {
            scope.launch {
                val snapshot = takeSnapshot()
                if (snapshot != null) {
                    lock.write { snapshots.add(snapshot) }
                }

                // Failed samples still count toward the threshold, so a report is not delayed by
                // errors; a batch with no successful sample is not reported.
                tickCount++
                if (tickCount >= flushThreshold && snapshots.isNotEmpty()) {
                    reportAverages()
                    lock.write { snapshots.clear() }
                    // Restarts the count so the next report waits another full flushThreshold
                    // ticks.
                    tickCount = 0
                }
            }
        }
    }
}
