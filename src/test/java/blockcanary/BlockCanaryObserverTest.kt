/*
 * Checks that the block observer reports only the messages whose dispatch takes longer than the
 * configured threshold. Each report is keyed by the method that the trace recorded inside that
 * message. Method tracing is enabled first. The observer is reset and tracing disabled in the
 * finally block, because both are shared state that would otherwise carry into other tests.
 */
package blockcanary

import app.blockcanary.BlockCanaryConfig
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.ReportData
import tracelog.MethodTrace

@RunWith(RobolectricTestRunner::class)
class BlockCanaryObserverTest {
    @Test
    fun slowMessageIsReportedUnderItsCostliestMethod() {
        MethodTrace.getInstance().enable()
        val reports = LinkedBlockingQueue<ReportData>()
        // The threshold is 60 ms. Reports go into a blocking queue, so the test can wait for a
        // callback that may arrive on another thread.
        val observer = BlockCanaryObserver.create(BlockCanaryConfig(evilThresholdMs = 60, onEvilCallback = { reports.add(it) }))
        try {
            // a message under the threshold is not reported
            observer.onMessageDispatching(">>>>> Dispatching to Handler (quick) null: 1")
            observer.onMessageDispatched("<<<<< Finished to Handler (quick)", null, null)
            // a slow one is, keyed by the method that took its time
            observer.onMessageDispatching(">>>>> Dispatching to Handler (slow) null: 2")
            MethodTrace.enter(4242)
            // 120 ms inside traced method 4242 is twice the threshold, so this message has to be
            // reported.
            Thread.sleep(120)
            MethodTrace.exit(4242)
            observer.onMessageDispatched("<<<<< Finished to Handler (slow)", null, null)
            // Waits up to five seconds, and the !! fails the test if no report came.
            val report = reports.poll(5, TimeUnit.SECONDS)!!
            assertTrue(report.cost >= 120)
            assertEquals("4242", report.stackKey)
            // The report's message is the dispatch line with its leading marker and "Dispatching
            // to " removed.
            assertEquals("Handler (slow) null: 2", report.message)
            // No second report may follow, which shows the quick message produced none.
            assertNull(reports.poll(200, TimeUnit.MILLISECONDS))
        } finally {
            observer.reset()
            MethodTrace.getInstance().disable()
        }
    }
}
