/*
 * Creates threads named from a prefix, or from a fixed default when none is given, plus a
 * per-factory counter that starts at 1, and logs each new name.
 */
package com.jaltatia.thread

import com.jaltatia.log.TPLog
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import tracelog.MethodTrace

class TPThreadFactory(private val name: String? = null) : ThreadFactory {

    init {
        MethodTrace.enter(521)
        MethodTrace.exit(521)
    }

    companion object {
        init {
            MethodTrace.enter(538)
            MethodTrace.exit(538)
        }
    }

    private val threadNumber = AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
        MethodTrace.enter(544)
        // getAndIncrement keeps the numbers distinct under concurrent calls, and a stack size of 0
        // means the platform default.
        val thread = Thread(null, runnable, "${name ?: "TP-LINK"}-${threadNumber.getAndIncrement()}", 0)
        TPLog.d("TPThreadFactory", "new Thread Name: " + thread.name)
        MethodTrace.exit(544)
        return thread
    }
}
