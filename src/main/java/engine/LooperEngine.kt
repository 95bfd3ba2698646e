package engine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.view.Choreographer

/**
 * Moves waiting main-thread messages to the head of the queue: the next frame (Choreographer's
 * handler, message 0) and the activity thread's pause and resume. It reads the queue and the two
 * handlers through reflection; a field the platform lacks makes the step answer null or false.
 */
class LooperEngine private constructor() {

    fun getMessageQueue(): MessageQueue = Looper.getMainLooper().queue

    /** Choreographer's frame handler (its mHandler). */
    fun getFrameTraversalHandler(): Handler? =
        runCatching { field(Choreographer::class.java, "mHandler").get(Choreographer.getInstance()) as? Handler }.getOrNull()

    /** The activity thread's handler (ActivityThread.mH). */
    fun getPauseResumeHandler(): Handler? = runCatching {
        val threadClass = Class.forName("android.app.ActivityThread")
        val thread = threadClass.getMethod("currentActivityThread").invoke(null)
        field(threadClass, "mH").get(thread) as? Handler
    }.getOrNull()

    fun getPauseMessageId(): Int = handlerConstant("PAUSE_ACTIVITY")

    fun getResumeMessageId(): Int = handlerConstant("RESUME_ACTIVITY")

    /** Moves the first waiting [what] message of [handler] to the head of [queue]. */
    fun prioritizeMessage(handler: Handler, queue: MessageQueue, what: Int): Boolean {
        val message = findMessage(handler, queue, what) ?: return false
        val copy = Message.obtain(message)
        handler.removeMessages(what, message.obj)
        return handler.sendMessageAtFrontOfQueue(copy)
    }

    /** Moves the waiting frame message [what] of [handler] to the head of [queue]. */
    fun prioritizeFrameByMove(handler: Handler, queue: MessageQueue, what: Int): Boolean =
        prioritizeMessage(handler, queue, what)

    /** Moves the waiting frame to the head as an asynchronous message, which a sync barrier lets pass. */
    fun prioritizeFrameByBarrier(handler: Handler, queue: MessageQueue): Boolean {
        val message = findMessage(handler, queue, 0) ?: return false
        val copy = Message.obtain(message).apply { isAsynchronous = true }
        handler.removeMessages(0, message.obj)
        return handler.sendMessageAtFrontOfQueue(copy)
    }

    private fun findMessage(handler: Handler, queue: MessageQueue, what: Int): Message? = runCatching {
        val next = field(Message::class.java, "next")
        synchronized(queue) {
            var message = field(MessageQueue::class.java, "mMessages").get(queue) as? Message
            while (message != null && !(message.target === handler && message.what == what)) {
                message = next.get(message) as? Message
            }
            message
        }
    }.getOrNull()

    private fun handlerConstant(name: String): Int = runCatching {
        val h = Class.forName("android.app.ActivityThread\$H")
        runCatching { field(h, name).getInt(null) }.getOrElse { field(h, "EXECUTE_TRANSACTION").getInt(null) }
    }.getOrDefault(-1)

    private fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }

    companion object {
        private val shared by lazy { LooperEngine() }

        @JvmStatic
        fun getInstance(): LooperEngine = shared
    }
}
