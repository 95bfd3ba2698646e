package com.jaltatia.looper.observer

import android.os.Message
import androidx.annotation.Keep

/**
 * Kept so the interface name survives shrinking and can be looked up or implemented reflectively.
 */
@Keep
interface LooperMessageObserver {
    /**
     * If you change the looper which dispatch messages, please make sure you call this method to start recording the message, and the JOBS for this message would be return
     */
    fun messageDispatchStarting(looper: Any): Any

    /**
     * If you change the looper which dispatch messages, please make sure you call this method to end the record of the origin message, and the JOBS for this message would clear out
     */
    fun messageDispatched(looper: Any, msg: Message)

    /**
     * If you change the looper which dispatch messages, please make sure you call this method to end the record of the origin message, and the JOBS for this message would clear out
     *
     * The exception which be threw from dispatchMessage should not be eat
     */
    fun dispatchingThrewException(looper: Any, msg: Message, exception: Exception)
}
