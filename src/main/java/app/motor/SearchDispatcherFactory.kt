/*
 * Builds the coroutine dispatcher for search-event analysis on one pooled thread, exposed as a
 * no-argument function whose invoke traces and delegates to the factory method.
 */
package app.motor

import com.jaltatia.thread.TPThreadUtils
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import tracelog.MethodTrace

/*
 * F[SearchDispatcherFactory]: Factory for creating search dispatcher.
 */
object SearchDispatcherFactory : () -> ExecutorCoroutineDispatcher {

    init {
        MethodTrace.enter(4243)
        MethodTrace.exit(4243)
    }

    fun createSearchDispatcher(): ExecutorCoroutineDispatcher {
        MethodTrace.enter(4240)
        // The pool has exactly one thread and a one-slot queue: with task A running and B waiting,
        // a new task C makes DiscardOldestPolicy drop B and queue C.
        val result = TPThreadUtils.createDispatcherByThreadPool(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(1),
            "AnalyzeSearchEventsThread",
            ThreadPoolExecutor.DiscardOldestPolicy()
        )
        MethodTrace.exit(4240)
        return result
    }

    override fun invoke(): ExecutorCoroutineDispatcher {
        MethodTrace.enter(4242)
        val result = createSearchDispatcher()
        MethodTrace.exit(4242)
        return result
    }
}
