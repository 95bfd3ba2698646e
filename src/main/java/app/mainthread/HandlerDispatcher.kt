/*
 * Runs coroutines on the thread of an Android Handler. Dispatched blocks are posted to the
 * handler, and delays post a ResumeTask that continues the coroutine on that thread. Each
 * dispatcher has an immediate twin on the same handler. Equality and hashing go by handler
 * identity, so a dispatcher and its twin compare equal.
 */
package app.mainthread

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi

// 基于Handler实现协程调度
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class HandlerDispatcher(
    private val handler: Handler, // Handler
    private val name: String?, // 名字
    private val invokeImmediately: Boolean // 是否立即调用
) : DispatcherBase() {

    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    @Volatile
    private var _immediate: HandlerDispatcher? = if (invokeImmediately) this else null

    /**
     * For a non-immediate dispatcher this builds the twin with invokeImmediately true. That twin's
     * _immediate already points at itself, so its own immediate is itself and the chain stops
     * after one level.
     */
    private val immediateDispatcher: HandlerDispatcher =
        _immediate ?: HandlerDispatcher(handler, name, true).also({ _immediate = it })

    override val immediate: HandlerDispatcher get() = immediateDispatcher

    // 如果invokeImmediately为true并且handler运行在当前线程的话，无需调度，直接执行即可，否则的话需要进行消息调度
    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun equals(other: Any?): Boolean {
        if(other is HandlerDispatcher) {
            return other.handler === handler
        }
        return false
    }

    override fun hashCode(): Int {
        return System.identityHashCode(handler)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = ResumeTask(continuation, this)
        // The requested delay is capped at this constant before it is posted; the ResumeTask is
        // kept in block so the cancellation handler can remove that same object.
        handler.postDelayed(block, timeMillis.coerceAtMost(4611686018427387903L))
        // 取消时从Handler中移除Runnable任务
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }
    // ResumeTask这个Runnable任务作什么呢？就调度协程继续执行呗
    private class ResumeTask(
        private val continuation: CancellableContinuation<Unit>,
        private val dispatcher: HandlerDispatcher
    ) : Runnable {
        override fun run() {
            // This already runs on the handler's thread, so resumeUndispatched continues the
            // coroutine in place rather than sending it through dispatch again.
            with(continuation) { dispatcher.resumeUndispatched(Unit) }
        }
    }

    /**
     * When toStringInternalImpl gives null, the text is the name, or the handler's own string if
     * there is no name, with .immediate appended for the immediate twin.
     */
    override fun toString(): String = toStringInternalImpl() ?: (name ?: handler.toString()) + if (invokeImmediately) ".immediate" else ""
}
