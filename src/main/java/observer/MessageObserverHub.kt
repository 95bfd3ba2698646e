package observer

import android.os.Looper
import android.util.Printer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the main looper's dispatches to the registered [MessageObserver]s, through the looper's
 * message logging (">>>>> Dispatching to ..." before a message, "<<<<< Finished to ..." after it).
 */
class MessageObserverHub private constructor() {
    private val observers = CopyOnWriteArrayList<MessageObserver>()
    private var installed = false

    /** Whether the priority observer moves frames ahead with a sync barrier. */
    @Volatile
    private var useBarrier = false

    private val printer = Printer { line ->
        if (line.startsWith(">>>>>")) {
            observers.forEach { it.onMessageDispatching(line) }
        } else if (line.startsWith("<<<<<")) {
            observers.forEach { it.onMessageDispatched(line, null, null) }
        }
    }

    fun setUseBarrier(useBarrier: Boolean) {
        this.useBarrier = useBarrier
    }

    fun isUseBarrier(): Boolean = useBarrier

    @Synchronized
    fun addObserver(observer: MessageObserver) {
        if (!observers.contains(observer)) observers.add(observer)
        if (!installed) {
            Looper.getMainLooper().setMessageLogging(printer)
            installed = true
        }
    }

    @Synchronized
    fun removeObserver(observer: MessageObserver) {
        observers.remove(observer)
        if (observers.isEmpty() && installed) {
            Looper.getMainLooper().setMessageLogging(null)
            installed = false
        }
    }

    companion object {
        private val shared by lazy { MessageObserverHub() }

        @JvmStatic
        fun getInstance(): MessageObserverHub = shared
    }
}
