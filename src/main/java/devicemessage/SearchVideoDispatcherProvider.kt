/*
 * Supplies a coroutine dispatcher backed by a thread pool named SearchVideoThread; each invoke
 * builds a new pool through createDispatcher rather than reusing one.
 */
package devicemessage

import com.jaltatia.thread.TPThreadUtils
import kotlinx.coroutines.CoroutineDispatcher
import tracelog.MethodTrace
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/*** Lambda 0 ref ***/
object SearchVideoDispatcherProvider : Function0<CoroutineDispatcher> {
    override fun invoke(): CoroutineDispatcher {
        MethodTrace.enter(35793)
        val back = createDispatcher()
        MethodTrace.exit(35793)
        return back
    }

    fun createDispatcher(): CoroutineDispatcher {
        MethodTrace.enter(35790)
        // Passes 1, 1 and a zero millisecond time with an unbounded LinkedBlockingQueue, whose
        // capacity defaults to Integer.MAX_VALUE.
        val executor = TPThreadUtils.createDispatcherByThreadPool(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            "SearchVideoThread"
        )
        MethodTrace.exit(35790)
        return executor
    }
}
