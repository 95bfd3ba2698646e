/*
 * Holds one shared bounded thread pool that execute and submit feed, and builds separate pools or
 * coroutine dispatchers on request. A RejectedExecutionException from the shared pool is logged
 * rather than thrown.
 */
package com.jaltatia.thread

import com.jaltatia.log.TPLog
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import tracelog.MethodTrace

object TPThreadUtils {

    private val cpuCount = Runtime.getRuntime().availableProcessors()

    /**
     * Always between 4 and 8: 2 CPUs give 4, 8 CPUs give 7, and 16 CPUs give 8.
     */
    val corePoolSize = 4.coerceAtLeast((cpuCount - 1).coerceAtMost(8))

    /**
     * Never below corePoolSize, which the executor requires: 1 CPU gives max(3, 4) = 4.
     */
    private val maxPoolSize = (cpuCount * 2 + 1).coerceAtLeast(corePoolSize)

    /**
     * Threads beyond corePoolSize start only once all 2048 queue slots are full.
     */
    private val workQueue = LinkedBlockingQueue<Runnable>(2048)

    private val threadFactory = TPThreadFactory("TPThreadUtils")

    /**
     * When the queue and all threads are saturated, the oldest queued task is dropped to admit the
     * new one, so a Future from submit may never complete.
     */
    private val rejectedHandler = ThreadPoolExecutor.DiscardOldestPolicy()

    /**
     * Threads above the core count exit after 30 idle seconds, while core threads stay alive.
     */
    private val executor = ThreadPoolExecutor(
        corePoolSize,
        maxPoolSize,
        30L,
        TimeUnit.SECONDS,
        workQueue,
        threadFactory,
        rejectedHandler
    )

    fun execute(runnable: Runnable) {
        MethodTrace.enter(585)
        try {
            executor.execute(runnable)
        } catch (e: RejectedExecutionException) {
            TPLog.e(tag, e.toString())
        }
        MethodTrace.exit(585)
    }

    fun submit(runnable: Runnable): Future<*>? {
        MethodTrace.enter(589)
        var future: Future<*>? = null
        try {
            // Returns null only when the executor throws on rejection.
            future = executor.submit(runnable)
        } catch (e: RejectedExecutionException) {
            TPLog.e(tag, e.toString())
        }
        MethodTrace.exit(589)
        return future
    }

    fun <T> submit(callable: Callable<T>): Future<T>? {
        MethodTrace.enter(593)
        var future: Future<T>? = null
        try {
            future = executor.submit(callable)
        } catch (e: RejectedExecutionException) {
            TPLog.e(tag, e.toString())
        }
        MethodTrace.exit(593)
        return future
    }

    /**
     * Exposes the shared pool itself, so shutting it down stops execute and submit for every
     * caller.
     */
    fun getThreadPoolExecutor(): ThreadPoolExecutor {
        return executor
    }

    fun createCustomThreadPool(
        corePoolSize: Int,
        maxPoolSize: Int,
        @Suppress("SameParameterValue")
        keepAliveTime: Long,
        timeUnit: TimeUnit,
        poolWorkQueue: BlockingQueue<Runnable>,
        customName: String,
        rejectedExecutionHandler: RejectedExecutionHandler = ThreadPoolExecutor.AbortPolicy()
    ): ThreadPoolExecutor {
        // Each call builds a new pool that the caller must shut down. The default AbortPolicy
        // throws RejectedExecutionException once the pool is saturated, and invalid sizes make the
        // constructor throw IllegalArgumentException.
        MethodTrace.enter(599)
        val newExecutor =
            ThreadPoolExecutor(
                corePoolSize, maxPoolSize,
                keepAliveTime, timeUnit,
                poolWorkQueue, TPThreadFactory(customName), rejectedExecutionHandler
            )
        MethodTrace.exit(599)
        return newExecutor
    }

    fun createDispatcherByThreadPool(
        corePoolSize: Int,
        maxPoolSize: Int,
        keepAliveTime: Long,
        timeUnit: TimeUnit,
        poolWorkQueue: BlockingQueue<Runnable>,
        customName: String,
        rejectedExecutionHandler: RejectedExecutionHandler = ThreadPoolExecutor.AbortPolicy()
    ): ExecutorCoroutineDispatcher {
        // Closing the returned dispatcher shuts down its underlying pool.
        MethodTrace.enter(603)
        val dispatcher = ThreadPoolExecutor(
            corePoolSize, maxPoolSize,
            keepAliveTime, timeUnit,
            poolWorkQueue, TPThreadFactory(customName), rejectedExecutionHandler
        ).asCoroutineDispatcher()
        MethodTrace.exit(603)
        return dispatcher
    }
}

/**
 * File-private log tag read by TPThreadUtils.
 */
private const val tag = "TPThreadUtils"
