package tracestack

import java.util.LinkedList

/**
 * Builds the call stack of a stretch of MethodTrace samples, cuts it to size and names it by its
 * costliest methods.
 */
object StackTraces {
    private const val TIME_MASK = 0x7FFFFFFFFFFL
    private const val KEY_SHARE = 0.3

    /** How [trimStack] cuts a stack that is still too deep. */
    interface Trimmer {
        /** How many rounds of dropping short frames are tried. */
        fun frameLimit(): Int

        /** Whether a frame of [nanos] is short enough to drop in round [frameCount]. */
        fun exceeds(nanos: Long, frameCount: Int): Boolean

        /** Cuts [stack], [threshold] frames long, once the rounds did not make it short enough. */
        fun trim(stack: MutableList<MethodStackItem>, threshold: Int)
    }

    /**
     * Adds the calls of [samples] to [out] in call order. An exit without its entry is skipped when
     * [strict]; a call still open at the end runs until [endNanos].
     */
    fun collect(samples: LongArray, out: LinkedList<MethodStackItem>, strict: Boolean, endNanos: Long) {
        val open = ArrayList<Pair<MethodStackItem, Long>>()
        for (sample in samples) {
            val entry = sample < 0
            val methodId = ((sample ushr 43) and 0xFFFFF).toInt()
            val time = sample and TIME_MASK
            if (entry) {
                val last = out.lastOrNull()
                val frame = if (last != null && last.methodId == methodId && last.depth == open.size && open.none { it.first === last }) {
                    last.count++
                    last
                } else {
                    MethodStackItem(methodId, open.size).also { out.add(it) }
                }
                open.add(frame to time)
            } else {
                val index = open.indexOfLast { it.first.methodId == methodId }
                if (index < 0) {
                    if (!strict) out.add(MethodStackItem(methodId, 0))
                    continue
                }
                while (open.size > index) {
                    val (frame, start) = open.removeAt(open.size - 1)
                    frame.nanos += time - start
                }
            }
        }
        val end = endNanos and TIME_MASK
        for ((frame, start) in open) frame.nanos += maxOf(0L, end - start)
    }

    /**
     * Cuts [stack] to [maxDepth] frames: round by round drops the short frames from the end, then
     * hands what is still too long to [trimmer].
     */
    fun trimStack(stack: MutableList<MethodStackItem>, maxDepth: Int, trimmer: Trimmer) {
        if (maxDepth < 0) {
            stack.clear()
            return
        }
        var round = 1
        while (stack.size > maxDepth && round <= trimmer.frameLimit()) {
            val iterator = stack.listIterator(stack.size)
            while (iterator.hasPrevious() && stack.size > maxDepth) {
                if (trimmer.exceeds(iterator.previous().nanos, round)) iterator.remove()
            }
            round++
        }
        if (stack.size > maxDepth) trimmer.trim(stack, stack.size)
    }

    /**
     * The key of a block: the ids of the methods that took at least 30 % of [durationMillis],
     * joined by "|"; the first frame's id when none did.
     */
    fun keyOf(stack: List<MethodStackItem>, durationMillis: Long): String {
        val share = (durationMillis * 1_000_000L * KEY_SHARE).toLong()
        val key = stack.filter { it.nanos >= share }.map { it.methodId }
        return (key.ifEmpty { stack.take(1).map { it.methodId } }).joinToString("|")
    }
}
