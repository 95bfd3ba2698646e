/*
 * Checks two message rules: the cloud reminder comparator puts records in descending time order,
 * and MessageExecutor, while one task runs, keeps only the last task queued behind it. The second
 * test blocks the executor's worker on a latch so that both later tasks have to wait. It then
 * releases the worker and polls for up to five seconds until two runs are recorded.
 */
package app.message

import app.message.adapter.CloudMessageTimeComparator
import com.jaltatia.tpmsgimplmodule.bean.CloudReminderMessageInfo
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageRulesTest {
    @Test
    fun cloudRemindersSortNewestFirst() {
        val list = listOf(100L, 300L, 200L).map { CloudReminderMessageInfo(time = it) }
        assertEquals(listOf(300L, 200L, 100L), list.sortedWith(CloudMessageTimeComparator()).map { it.time })
    }

    @Test
    fun messageThreadKeepsOnlyTheNewestWaitingTask() {
        val executor = MessageExecutor.getInstance()
        val started = CountDownLatch(1)
        val gate = CountDownLatch(1)
        val ran = Collections.synchronizedList(mutableListOf<Int>())
        // The first task signals started and then blocks on gate, so the next two execute calls
        // happen while the worker is busy.
        executor.execute { started.countDown(); gate.await(); ran.add(0) }
        assertTrue(started.await(5, TimeUnit.SECONDS))
        executor.execute { ran.add(1) }
        executor.execute { ran.add(2) }
        gate.countDown()
        val deadline = System.currentTimeMillis() + 5000
        while (ran.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // Expects 0 then 2: task 1 was still waiting when task 2 was queued, and it was dropped.
        assertEquals(listOf(0, 2), ran.toList())
    }
}
