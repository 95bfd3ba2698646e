/*
 * Holds per-core stats, per-thread records and a derived tick total for one sampling step.
 * finalizeSample must run after coreStats and processRecords are filled, because it derives
 * totalTicks and each record's normalized value from coreStats and then sorts the records busiest
 * first.
 */
package app.cpu

import tracelog.MethodTrace
import java.util.Collections

class CpuUsageRecord {
    var timestamp: Long = 0
    var totalTicks: Long = 0
        /**
         * Only finalizeSample writes this value.
         */
        private set
    var cpuCoreCount: Int = 0
    var coreStats = ArrayList<CpuCoreInfo>()
        set(value) {
            MethodTrace.enter(2338)
            field = value
            MethodTrace.exit(2338)
        }
    val coreStates = ArrayList<LongArray>()
    val processRecords = ArrayList<ThreadCpuRecord>()
    val recordsSnapshot = ArrayList<ThreadCpuRecord>()
    val history = ArrayList<ArrayList<Long>>()

    fun finalizeSample() {
        MethodTrace.enter(2345)
        totalTicks = calculateNormalizedJiffies(coreStats, history)
        processRecords.forEach {
            it.computeNormalizedJiffies(coreStats)
        }
        Collections.sort(processRecords, SampleComparator())
        MethodTrace.exit(2345)
    }

    fun totalCoreTime(): Long {
        MethodTrace.enter(2342)
        var total: Long = 0
        // Sums every entry of every array, and the result is 0 when there are no arrays.
        coreStates.flatMap { it.toList() }.forEach {
            total += it
        }
        MethodTrace.exit(2342)
        return total
    }

    class SampleComparator : Comparator<ThreadCpuRecord> {
        override fun compare(o1: ThreadCpuRecord, o2: ThreadCpuRecord): Int {
            MethodTrace.enter(2298)
            val result = compareRecords(o1, o2)
            MethodTrace.exit(2298)
            return result
        }

        fun compareRecords(o1: ThreadCpuRecord, o2: ThreadCpuRecord): Int {
            MethodTrace.enter(2297)
            // Orders by normalizedJiffies and falls back to raw jiffies when they tie.
            val delta = if (o1.normalizedJiffies - o2.normalizedJiffies == 0L) {
                o1.jiffies - o2.jiffies
            } else {
                o1.normalizedJiffies - o2.normalizedJiffies
            }
            if (delta != 0L) {
                // A positive delta returns -1, so larger values come first. For example,
                // normalized 5 against 3 gives delta 2 and puts o1 ahead.
                val result = if (delta > 0) -1 else 1
                MethodTrace.exit(2297)
                return result
            }
            MethodTrace.exit(2297)
            return 0
        }
    }
}
