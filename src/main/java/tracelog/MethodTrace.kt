package tracelog

/**
 * Method tracing: the code marks each method's entry and exit with the method's id. While tracing is
 * enabled ([getInstance]().enable()), each mark goes into a ring buffer of samples; a [Token] taken with
 * [tracer]().start(...) spans a stretch of it, and stop(token) hands that stretch back as samples.
 * A sample is (1 for entry, 0 for exit) << 63 | methodId << 43 | nanoTime & 0x7FFFFFFFFFF.
 */
object MethodTrace {
    private const val CAPACITY = 1 shl 16
    private const val TIME_MASK = 0x7FFFFFFFFFFL

    private val buffer = LongArray(CAPACITY)
    private var count = 0L

    @Volatile
    private var enabled = false

    class Token internal constructor(val name: String, internal val from: Long) {
        @Volatile
        internal var open = true

        fun end() {
            open = false
        }
    }

    class Tracer internal constructor() {
        fun start(name: String): Token = synchronized(this@MethodTrace) { Token(name, count) }

        /** The samples recorded since [token] started (the newest [CAPACITY] at most); null once it ended. */
        fun stop(token: Token): LongArray? = synchronized(this@MethodTrace) {
            if (!token.open) return null
            token.open = false
            val from = maxOf(token.from, count - CAPACITY)
            LongArray((count - from).toInt()) { buffer[((from + it) % CAPACITY).toInt()] }
        }
    }

    private val tracer = Tracer()

    @JvmStatic
    fun getInstance(): MethodTrace = this

    @JvmStatic
    fun tracer(): Tracer = tracer

    fun enable() {
        enabled = true
    }

    fun disable() {
        enabled = false
    }

    fun isEnabled(): Boolean = enabled

    private fun record(id: Int, entry: Boolean) {
        if (!enabled) return
        val sample = (if (entry) 1L shl 63 else 0L) or (id.toLong() shl 43) or (System.nanoTime() and TIME_MASK)
        synchronized(this) {
            buffer[(count % CAPACITY).toInt()] = sample
            count++
        }
    }

    @JvmStatic fun enter(id: Int) = record(id, true)
    @JvmStatic fun exit(id: Int) = record(id, false)
    @JvmStatic fun begin(id: Int) = record(id, true)
    @JvmStatic fun end(id: Int) = record(id, false)
    @JvmStatic fun start(id: Int) = record(id, true)
    @JvmStatic fun cdForward(id: Int) = record(id, true)
    @JvmStatic fun cdBackward(id: Int) = record(id, false)
    @JvmStatic fun enterMethod(id: Int) = record(id, true)
    @JvmStatic fun exitMethod(id: Int) = record(id, false)
    @JvmStatic fun leaveMethod(id: Int) = record(id, false)
    @JvmStatic fun methodEnter(id: Int) = record(id, true)
    @JvmStatic fun methodExit(id: Int) = record(id, false)
    @JvmStatic fun methodIn(id: Int) = record(id, true)
    @JvmStatic fun methodOut(id: Int) = record(id, false)
    @JvmStatic fun methodTrace(id: Int) = record(id, true)
    @JvmStatic fun methodTraceEnd(id: Int) = record(id, false)
    @JvmStatic fun traceBegin(id: Int) = record(id, true)
    @JvmStatic fun traceEnd(id: Int) = record(id, false)
    @JvmStatic fun traceIn(id: Int) = record(id, true)
    @JvmStatic fun traceOut(id: Int) = record(id, false)
    @JvmStatic fun traceEnter(id: Int) = record(id, true)
    @JvmStatic fun traceExit(id: Int) = record(id, false)
    @JvmStatic fun trace(id: Int) = record(id, true)
    @JvmStatic fun trackBegin(id: Int) = record(id, true)
    @JvmStatic fun trackStart(id: Int) = record(id, true)
    @JvmStatic fun trackEnd(id: Int) = record(id, false)
    @JvmStatic fun markEnter(id: Int) = record(id, true)
    @JvmStatic fun markExit(id: Int) = record(id, false)
    @JvmStatic fun traceEnterMethod(id: Int) = record(id, true)
    @JvmStatic fun traceExitMethod(id: Int) = record(id, false)
    @JvmStatic fun enterV2(id: Int) = record(id, true)
    @JvmStatic fun exitV2(id: Int) = record(id, false)

    /** Runs [block] between an entry and an exit mark of [id]. */
    inline fun <T> trace(id: Int, block: () -> T): T {
        enter(id)
        try {
            return block()
        } finally {
            exit(id)
        }
    }
}
