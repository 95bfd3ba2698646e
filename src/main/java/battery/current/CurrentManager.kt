/*
 * Samples the battery's instantaneous current on one shared timer thread, keeping a running
 * average and a list of readings until a batch of seconds is covered, then notifies suspend
 * listeners and resets. initBatteryManager must run first, or every reading is 0.0. startMeasuring
 * seeds the average with one reading and schedules a MeasureCurrentTimerTask every
 * intervalSeconds. Each tick updates averageCurrent, samples and sampleCount under lock, and the
 * notifying flag makes ticks skip sampling while a batch is being delivered.
 */
package battery.current

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import logging.Logger
import tracelog.MethodTrace

object CurrentManager {
    init {
        MethodTrace.enter(2382)
    }
    private var batteryManager: BatteryManager? = null
    private var averageCurrent = 0.0
    /**
     * Counts seconds covered, not readings: it grows by intervalSeconds per tick and is compared
     * with batchSize, also in seconds.
     */
    private var sampleCount = 0
    private var measureTask: MeasureCurrentTimerTask? = null
    private var intervalSeconds = 1
    private val samples = CopyOnWriteArrayList<Double>()
    private val lock = Any()
    /**
     * The Timer thread is created on the first getTimer call and then reused by every later start.
     */
    private val timerLazy = lazy {
        TimerFactory.createTimer()
    }
    private var batchSize = 60
    private var enabled = true
    private val listeners: MutableList<suspend () -> Unit> = CopyOnWriteArrayList()
    private var notifying = false
    init {
        MethodTrace.exit(2382)
    }
    fun getTimer(): Timer {
        MethodTrace.enter(2340)
        val value = timerLazy.value
        MethodTrace.exit(2340)
        return value
    }

    fun getCurrentAverage(): Double {
        return averageCurrent
    }

    fun getSampleList(): List<Double> {
        // Returns the live list, not a copy; as a CopyOnWriteArrayList it can be iterated while
        // ticks add to it.
        return samples
    }

    fun addListener(listener: suspend () -> Unit) {
        MethodTrace.enter(2372)
        listeners.add(listener)
        MethodTrace.exit(2372)
    }

    fun clearListeners() {
        MethodTrace.enter(2376)
        listeners.clear()
        MethodTrace.exit(2376)
    }

    fun updateBatchSize(size: Int) {
        batchSize = size
    }

    fun updateInterval(seconds: Int) {
        intervalSeconds = seconds
    }

    fun stopMeasuring() {
        MethodTrace.enter(2368)
        try {
            if (measureTask == null) {
                synchronized(lock) {
                    // With no task running, one fresh reading is averaged in by halving the sum,
                    // e.g. 200.0 and 300.0 give 250.0.
                    averageCurrent = (averageCurrent + readCurrent()) / 2
                }
            } else {
                measureTask?.cancel()
                // Cancelling stops only future ticks; averageCurrent, samples and sampleCount keep
                // the partial batch.
                measureTask = null
            }
        } catch (e: Exception) {
            Logger.error("CurrentManager", e.toString())
        } finally {
            MethodTrace.exit(2368)
        }
    }

    fun isEnabledState(): Boolean {
        return enabled
    }

    fun readCurrent(): Double {
        MethodTrace.enter(2343)
        // Gives 0.0 while batteryManager is still unset.
        val result = batteryManager?.let { it.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW).normalizeCurrent() } ?: 0.0
        MethodTrace.exit(2343)
        return result
    }

    // Brings vendor-specific raw readings to a common scale and drops the sign.
    fun Int.normalizeCurrent(): Double {
        MethodTrace.enter(2355)
        // For unlisted brands a raw value above 10000 in magnitude is divided by 1000, e.g.
        // -250000 becomes 250.0, while -850 becomes 850.0.
        val value = this.toDouble().let { current ->
            when (Build.BRAND.lowercase(Locale.getDefault())) {
                "xiaomi", "vivo", "meizu", "redmi" -> current / 1000.0
                "huawei", "samsung", "oppo", "oneplus", "honor" -> current
                else -> if (abs(this) > 10000) current / 1000.0 else current
            }
        }.let {
            abs(it)
        }
        MethodTrace.exit(2355)
        return value
    }

    fun initBatteryManager(context: Context) {
        MethodTrace.enter(2359)
        if (batteryManager == null) {
            // The cast leaves the field null if the service is not a BatteryManager, so a later
            // call can retry.
            batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        }
        MethodTrace.exit(2359)
    }

    fun startMeasuring() {
        MethodTrace.enter(2365)
        try {
            // Cancelling first keeps a restart from leaving two tasks ticking on the same timer.
            measureTask?.cancel()
            synchronized(lock) {
                averageCurrent = readCurrent()
                samples.add(averageCurrent)
                // Starts at one interval because the seed reading counts as one, matching the
                // weights used in run.
                sampleCount = intervalSeconds
                measureTask = MeasureCurrentTimerTask().also {
                    // The first tick comes one interval after the seed reading, then one every
                    // interval, with both times in milliseconds.
                    getTimer().schedule(it, intervalSeconds * 1000L, 1000L * intervalSeconds)
                }
            }
        } catch (e: Exception) {
            Logger.error("CurrentManager", e.toString())
        } finally {
            MethodTrace.exit(2365)
        }
    }

    private object TimerFactory {
        fun createTimer(): Timer {
            MethodTrace.enter(2332)
            val timer = Timer("CurrentTimer")
            MethodTrace.exit(2332)
            return timer
        }
    }

    class MeasureCurrentTimerTask : TimerTask() {
        override fun run() {
            MethodTrace.enter(2329)
            synchronized(lock) {
                // While charging, disabled or delivering a batch, a tick adds no sample, so a batch
                // fills only from discharging time.
                if (enabled && !notifying && batteryManager?.isCharging != true) {
                    // With intervalSeconds 2, sampleCount 4 and average 100.0, a reading of 130.0
                    // gives (400.0 / 2 + 130.0) / (4 / 2 + 1) = 110.0.
                    val current = readCurrent()
                    // Running average weighted by the number of intervals sampled so far
                    averageCurrent = (averageCurrent * sampleCount / intervalSeconds + current) / (sampleCount / intervalSeconds + 1)
                    samples.add(current)
                    sampleCount = sampleCount + intervalSeconds
                    if (sampleCount >= batchSize) {
                        // The reset runs only after every listener has finished, so listeners
                        // still see the full batch through getSampleList and getCurrentAverage.
                        // The reset itself runs under lock.
                        notifying = true
                        // The new scope lets run return at once, so the timer thread never waits
                        // on listeners.
                        CoroutineScope(Dispatchers.Default).launch {
                            // supervisorScope returns only after every listener job ends, and a
                            // listener that throws does not cancel the others.
                            supervisorScope {
                                listeners.forEach { listener -> launch(Dispatchers.IO) { listener() } }
                            }
                            // The lock is needed again because the timer thread may tick while
                            // this coroutine resets.
                            synchronized(lock) {
                                samples.clear()
                                sampleCount = 0
                                averageCurrent = 0.0
                                notifying = false
                            }
                        }
                    }
                }
            }
            MethodTrace.exit(2329)
        }
    }
}
