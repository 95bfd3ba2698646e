/*
 * Checks CpuMonitorManager.buildCpuStats, which turns a CpuUsageRecord into a map of text values,
 * and the subtract extension, which takes one snapshot from another. Rates are process or thread
 * jiffies divided by the summed core times.
 */
package app.monitor

import app.cpu.CpuUsageRecord
import app.cpu.ThreadCpuRecord
import app.cpu.subtract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class CpuMonitorManagerTest {
    @Test
    fun cpuReportGivesRatesOfTheBusiestThreeThreads() {
        val record = CpuUsageRecord()
        // Reported as the process's jiffies, as the procJiffies value below shows.
        record.timestamp = 50
        (1..4).forEach { i -> record.processRecords += ThreadCpuRecord().apply { label = "t$i"; jiffies = 10L * i } }
        // no core time measured: every rate reads 0 rather than dividing by zero
        val stats = CpuMonitorManager.buildCpuStats(record)
        assertEquals("50", stats["procJiffies"])
        assertEquals("0.0", stats["prcCPURate"])
        assertEquals("t3", stats["thread_3_name"])
        assertEquals("0.0", stats["thread_3_threadCPURate"])
        // Only three threads are reported, so there are no thread_4 keys even though four threads
        // were added.
        assertFalse(stats.containsKey("thread_4_name"))
        // 400 jiffies of core time: the process's 50 are 12.5 %, the first thread's 10 are 2.5 %
        record.coreStates += longArrayOf(150, 250)
        val rates = CpuMonitorManager.buildCpuStats(record)
        // 50 out of 150 + 250 = 400 is 12.5.
        assertEquals("12.5", rates["prcCPURate"])
        assertEquals("2.5", rates["thread_1_threadCPURate"])
    }

    @Test
    fun aThreadStartedAfterTheBeginSnapshotCountsItsWholeStepTimes() {
        val end = CpuUsageRecord()
        // A thread with no match in the empty begin record.
        end.processRecords += ThreadCpuRecord().apply { label = "new"; threadId = 7; threadCpuCoreStates.add(arrayListOf(10L, 20L)) }
        val usage = end.subtract(CpuUsageRecord())
        assertEquals(listOf(10L, 20L), usage.processRecords[0].threadCpuCoreStates[0])
        // The new thread's step times are also added to history.
        assertEquals(listOf(listOf(10L, 20L)), usage.history)
    }
}
