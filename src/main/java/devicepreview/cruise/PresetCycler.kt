/*
 * Cycles through the presets of a device channel, handing one preset to the listener every ten
 * seconds. startCycle posts the first tick after the given delay. Each tick reposts the current
 * runnable, and stopCycle clears that runnable, which ends the chain.
 */
package devicepreview.cruise

import android.os.Handler
import android.os.Looper
import com.jaltatia.tpplayexport.bean.PresetBean
import tracelog.MethodTrace

class PresetCycler(
    deviceId: String,
    channelId: Int,
    presets: List<PresetBean>,
    listener: AutoWakeupAdapter?
) {
    @JvmField
    val deviceId: String

    @JvmField
    val channelId: Int

    @JvmField
    val presets: List<PresetBean>

    @JvmField
    var presetIndex = 0

    @JvmField
    val listener: AutoWakeupAdapter?

    @JvmField
    val handler: Handler

    @JvmField
    var cycleRunnable: Runnable? = null

    @JvmField
    val intervalMillis = (10 * 1000).toLong()


    init {
        MethodTrace.enter(63772)

        // The main looper makes every tick and every listener callback run on the main thread.
        handler = Handler(Looper.getMainLooper())

        this.deviceId = deviceId
        this.channelId = channelId
        this.presets = presets
        this.listener = listener

        MethodTrace.exit(63772)
    }

    fun startCycle(delay: Long) {

        MethodTrace.enter(63781)

        // Removing the previous runnable first keeps only one chain of ticks posted.
        if (this.cycleRunnable != null) {
            handler.removeCallbacks(this.cycleRunnable!!)
        }
        this.cycleRunnable = Runnable {
            tick(this@PresetCycler)
        }

        handler.postDelayed(cycleRunnable!!, delay)

        MethodTrace.exit(63781)
    }

    fun stopCycle() {

        MethodTrace.enter(63784)

        if (this.cycleRunnable != null) {
            handler.removeCallbacks(cycleRunnable!!)
        }
        this.cycleRunnable = null

        MethodTrace.exit(63784)
    }

    companion object {
        private fun tick(cycler: PresetCycler) {

            MethodTrace.enter(63797)

            // Wraps the index once it passes the end, e.g. with three presets the order is 0, 1,
            // 2, 0.
            if (cycler.presetIndex >= cycler.presets.size) {
                cycler.presetIndex = 0
            }
            if (cycler.listener != null) {
                cycler.listener!!.onPresetCycle(cycler.deviceId, cycler.channelId, cycler.presets[cycler.presetIndex])
            }
            cycler.presetIndex++

            if (cycler.cycleRunnable != null) {
                // Reposts only while cycleRunnable is set; stopCycle nulls it, so the next tick
                // does not come.
                cycler.handler.postDelayed(cycler.cycleRunnable!!, cycler.intervalMillis)
            }

            MethodTrace.exit(63797)
        }
    }




}
