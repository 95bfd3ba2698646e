/*
 * Times each Handler message between onMessageDispatching and onMessageDispatched, which must be
 * called in that order, and reports a block when the gap reaches thresholdMillis. The dispatching
 * call records the start time, the message text and a tracer token. The dispatched call measures
 * the gap and stops the tracer to get raw samples. It then either hands a BlockInfo straight to
 * onBlock or, when reportAsync is set, builds and trims a stack on a four-thread coroutine scope
 * before calling onBlock. reset cancels pending reports and clears the shared timing state.
 */
package blockcanary

import android.os.Message

import report.ReportData as BlockInfo

import app.blockcanary.BlockCanaryConfig
import app.blockcanary.RejectPolicy as StackMode
import tracestack.MethodStackItem as StackFrame
import tracestack.StackTraces

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch


import kotlinx.coroutines.SupervisorJob

import tracelog.MethodTrace

import app.log2.CommonLogger

import observer.MessageObserver

import java.util.LinkedList
import java.util.concurrent.Executors

/**
 * 监听 Handler 消息的处理耗时，超过阈值时上报卡顿信息。
 */
class BlockCanaryObserver private constructor(
    private val thresholdMillis: Int,
    private val sampleIntervalMillis: Int,
    private val minBlockCount: Int,
    private val stackDepth: Int,
    private val frameThreshold: Int,
    private val sampleLimit: Int,
    private val stackMode: StackMode,
    private val onBlock: (BlockInfo) -> Unit,
    private val reportAsync: Boolean
) : MessageObserver {

    /**
     * -1 means no start is recorded; onMessageDispatched treats any negative value as no
     * measurement.
     */
    private var blockStartNanos = -1L
    private var pendingTrace: MethodTrace.Token? = null
    /**
     * Nanotime of the last report; the next report is allowed only once at least minBlockCount
     * milliseconds have passed since it.
     */
    private var lastReportNanos = -1L
    private var currentMessage = "";
    /**
     * 在子线程中收集并上报
     */
    private val scope: CoroutineScope by lazy {
        // The scope is built on first use, so the pool is created only when it is first needed;
        // SupervisorJob keeps one failed report from cancelling the others.
        MethodTrace.enter(1878)
        val created = CoroutineScope(
            Executors.newFixedThreadPool(4)
                .asCoroutineDispatcher() + SupervisorJob() + CoroutineName("BlockCanaryObserver")
        )
        MethodTrace.exit(1878)
        created
    }

    init {
        MethodTrace.enter(1908)
        MethodTrace.exit(1908)
    }

    override fun onMessageDispatching(msg: String?) {
        MethodTrace.enter(1923)
        MethodTrace.enter(1048574)
        blockStartNanos = System.nanoTime()
        // The token is started per message and must be stopped or ended in onMessageDispatched,
        // which then clears it.
        pendingTrace = MethodTrace.tracer().start("BlockCanaryObserver#recordBegin")
        currentMessage = msg ?: ""
        MethodTrace.exit(1923)
    }

    override fun onMessageDispatched(tag: String?, target: Any?, message: Message?) {
        MethodTrace.enter(1951)
        MethodTrace.exit(1048574)
        val nowNanos = System.nanoTime()
        val startNanos = blockStartNanos
        // Example: a start of 1_000_000_000 ns and a now of 1_250_000_000 ns give 250_000_000 ns,
        // which becomes 250 ms after the integer division below.
        val durationNanos = if (startNanos < 0L) 0L else nowNanos - startNanos
        val durationMillis = durationNanos / 1_000_000L

        // With no recorded start or no elapsed time, the token is ended and the state cleared
        // without any report.
        if (startNanos < 0L || durationNanos <= 0L) {
            blockStartNanos = -1L
            pendingTrace?.end()
            pendingTrace = null
            currentMessage = ""
            MethodTrace.exit(1951)
            return
        }

        // A report needs all three: a block of at least thresholdMillis, at least minBlockCount ms
        // since the last report, and a token to stop.
        if (
            durationMillis >= thresholdMillis &&
            (nowNanos - lastReportNanos) / 1_000_000L >= minBlockCount &&
            pendingTrace != null
        ) {
            // 消息块结束时取出本次记录的采样数据
            val samples = MethodTrace.tracer().stop(pendingTrace!!)
            // The Message's own text is preferred; otherwise the dispatching text is used with its
            // Looper log prefix removed.
            val msg = message?.toString() ?: currentMessage.toReportMessage()
            lastReportNanos = nowNanos
            // Wall-clock end time; the block start is derived as occurNow minus durationMillis,
            // e.g. 10_000 - 250 = 9_750.
            val occurNow = System.currentTimeMillis()
            if(reportAsync){
                scope.launch {
                    MethodTrace.enter(1857)
                    reportBlock(samples, durationMillis, nowNanos, occurNow,  msg)
                    MethodTrace.exit(1857)
                }
            }else{
                // The synchronous path passes the raw samples with an empty stack key and no
                // parsed stack.
                onBlock(BlockInfo(durationMillis, "", msg, occurNow - durationMillis, occurNow, methodRawData = samples))
            }
        }
        // This runs after either branch, so the token is released even when nothing is reported;
        // stop has already taken the samples.
        pendingTrace?.end()
        pendingTrace = null
        MethodTrace.exit(1951)
    }

    private fun reportBlock(samples: LongArray?,durationMillis: Long,endNanos:Long, occurNow: Long, msg: String) {
        MethodTrace.enter(1976)
        // With no samples there is nothing to report, so onBlock is not called.
        if (samples == null || samples.isEmpty()) {
            MethodTrace.exit(1976)
            return
        }
        val stackFrames = LinkedList<StackFrame>().also {
            StackTraces.collect(samples, it, true, endNanos)
        }
        StackTraces.trimStack(stackFrames, stackDepth, object : StackTraces.Trimmer{
            override fun frameLimit(): Int {
                MethodTrace.enter(1842)
                val limit = frameThreshold
                MethodTrace.exit(1842)
                return limit
            }

            override fun exceeds(nanos: Long, frameCount: Int): Boolean {
                MethodTrace.enter(1839)
                // A frame exceeds when its time is below frameCount times sampleLimit; e.g. 3
                // frames and a limit of 5 give 15, so 12 exceeds and 20 does not.
                val exceeded = nanos <  frameCount * sampleLimit.toLong()
                MethodTrace.exit(1839)
                return exceeded
            }

            override fun trim(stack: MutableList<StackFrame>, threshold: Int) {
                MethodTrace.enter(1847)
                if (stackMode == StackMode.FALLBACK) {

                    // Removes every frame from index min(threshold, stackDepth) onward; e.g.
                    // threshold 30 and stackDepth 20 keep the first 20 frames. Other modes leave
                    // the list untouched.
                    val iterator = stack.listIterator(threshold.coerceAtMost(stackDepth))
                    while (iterator.hasNext()) {
                        iterator.next()
                        iterator.remove()
                    }
                }
                MethodTrace.exit(1847)
            }
        })
        // The key is computed from the already trimmed frames, so it depends on the trim above.
        val stackKey = StackTraces.keyOf(stackFrames, durationMillis)
        val blockConfig = BlockInfo(durationMillis,stackKey,msg,occurNow - durationMillis,occurNow,stackFrames)
        CommonLogger.logError("BlockCanaryObserver", "stackKey: $stackKey, $blockConfig")
        onBlock(blockConfig)
        MethodTrace.exit(1976)
    }

    fun reset() {
        MethodTrace.enter(1985)
        // Only the running reports are cancelled; the scope's job stays active, so later launches
        // still run.
        scope.coroutineContext.cancelChildren()
        pendingTrace?.end()
        pendingTrace = null
        blockStartNanos = -1L
        lastReportNanos = -1L
        MethodTrace.exit(1985)
    }

    companion object{

        private fun String.toReportMessage(): String {
            MethodTrace.enter(1759)
            // Strings without this prefix are returned unchanged.
            val trimmed = removePrefix(">>>>> Dispatching to ")
            MethodTrace.exit(1759)
            return trimmed
        }

        fun create(config: BlockCanaryConfig):BlockCanaryObserver{
            MethodTrace.enter(1756)
            // Each config field maps one to one onto a constructor parameter; this is the only way
            // to build an observer because the constructor is private.
            val observer = BlockCanaryObserver(
                thresholdMillis = config.evilThresholdMs,
                sampleIntervalMillis = config.evilMethodThresholdMs,
                minBlockCount = config.traceInternal,
                stackDepth = config.stackSize,
                frameThreshold = config.filterCycleCount,
                sampleLimit = config.filterCycleThresholdMs,
                stackMode = config.rejectPolicy,
                onBlock = config.onEvilCallback,
                reportAsync = config.parseMethodData
            )
            MethodTrace.exit(1756)
            return observer
        }
    }
}
