/*
 * Keeps per device-and-channel cruise state and turns enable or disable requests into cruise
 * actions. A cruise type of 1 is reported to the registered AutoWakeupAdapter as a motor cruise
 * change, and type 2 runs a PresetCycler over the channel's presets. applyTourInfo reads the saved
 * status and type before it notifies and then overwrites them, so the saved values always describe
 * the previous request. Preset starts load presets on the IO dispatcher and create the cycler on
 * Main, and a per-key stop counter stops a start that is still loading from outliving a later
 * stop.
 */
package devicepreview.cruise

import app.devicedetail.RouterServices
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayexport.bean.IPCTourInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object CruiseManager {

    /**
     * The single registered listener; each PresetCycler gets the value held when it is created, so
     * a later setCallback does not reach cyclers that are already running.
     */
    private var callback: AutoWakeupAdapter? = null

    private val tasks: MutableMap<Pair<String, Int>, PresetCycler> = mutableMapOf()

    /**
     * Counts stops per (deviceId, channelId). A pending start compares this count with the value
     * it saw when it began.
     */
    private val stopGenerations: MutableMap<Pair<String, Int>, Int> = mutableMapOf()

    fun getCallback(): AutoWakeupAdapter? = callback

    fun getTasks(): MutableMap<Pair<String, Int>, PresetCycler> = tasks

    /**
     * Type 1 only notifies the listener and type 2 only starts preset cycling; any other type does
     * nothing.
     */
    fun notifyTourStart(deviceId: String, channelId: Int, cruiseType: Int) {
        MethodTrace.enter(62934)
        when (cruiseType) {
            1 -> {
                callback?.onMotorCruiseStateChanged(deviceId, channelId, true)
            }

            2 -> {
                startPresetCruise(deviceId, channelId)
            }
        }
        MethodTrace.exit(62934)
    }

    fun notifyTourStop(deviceId: String, channelId: Int, cruiseType: Int) {
        MethodTrace.enter(62942)
        when (cruiseType) {
            1 -> {
                callback?.onMotorCruiseStateChanged(deviceId, channelId, false)
            }

            2 -> {
                stopPresetCruise(deviceId, channelId)
            }
        }
        MethodTrace.exit(62942)
    }

    /**
     * Clears the listener only when it is the same instance, so an old owner cannot remove a
     * listener registered after it.
     */
    fun removeCallback(target: AutoWakeupAdapter) {
        MethodTrace.enter(62875)
        if (callback == target) {
            callback = null
        }
        MethodTrace.exit(62875)
    }

    /**
     * For example, "cam" with channel 3 gives "cam3CruiseStatus".
     */
    fun cruiseStatusKey(deviceId: String, channelId: Int): String {
        MethodTrace.enter(62876)
        val key = "$deviceId${channelId}CruiseStatus"
        MethodTrace.exit(62876)
        return key
    }

    fun cruiseTypeKey(deviceId: String, channelId: Int): String {
        MethodTrace.enter(62887)
        val key = "$deviceId${channelId}CruiseType"
        MethodTrace.exit(62887)
        return key
    }

    fun setCallback(callback: AutoWakeupAdapter) {
        MethodTrace.enter(62871)
        this.callback = callback
        MethodTrace.exit(62871)
    }

    /**
     * Returns false for a channel whose status was never saved.
     */
    fun isCruiseEnabled(deviceId: String, channelId: Int): Boolean {
        MethodTrace.enter(62880)
        val enabled = SPUtils.getBoolean(
            BaseApplication.getContext(),
            cruiseStatusKey(
                deviceId,
                channelId
            ), false
        )
        MethodTrace.exit(62880)
        return enabled
    }

    /**
     * Returns type 1 for a channel whose type was never saved.
     */
    fun getCruiseType(deviceId: String, channelId: Int): Int {
        MethodTrace.enter(62890)
        val type = SPUtils.getInt(
            BaseApplication.getContext(),
            cruiseTypeKey(
                deviceId,
                channelId
            ), 1
        )
        MethodTrace.exit(62890)
        return type
    }

    fun applyTourInfo(deviceId: String, channelId: Int, cruiseType: Int, enabled: Boolean) {
        MethodTrace.enter(62907)
        // Read before the saves below, so these are the settings from the previous call.
        val preOption = getCruiseType(deviceId, channelId)
        val wasEnabled = isCruiseEnabled(deviceId, channelId)
        if (enabled) {
            // Switching from one running cruise to another first stops the old type, which may
            // differ from the new cruiseType.
            if (wasEnabled) {
                notifyTourStop(deviceId, channelId, preOption)
            }
            notifyTourStart(deviceId, channelId, cruiseType)
        } else {
            notifyTourStop(deviceId, channelId, cruiseType)
        }
        // Persisted only after the notifications, so the next call compares against this request.
        saveCruiseStatus(deviceId, channelId, enabled)
        saveCruiseType(deviceId, channelId, cruiseType)
        RouterServices.getPlayService().setTourInfo(IPCTourInfo(enabled, cruiseType))
        MethodTrace.exit(62907)
    }

    fun saveCruiseStatus(deviceId: String, channelId: Int, enabled: Boolean) {
        MethodTrace.enter(62886)
        SPUtils.putBoolean(
            BaseApplication.getContext(),
            cruiseStatusKey(deviceId, channelId),
            enabled
        )
        MethodTrace.exit(62886)
    }

    fun saveCruiseType(deviceId: String, channelId: Int, cruiseType: Int) {
        MethodTrace.enter(62893)
        SPUtils.putInt(
            BaseApplication.getContext(),
            cruiseTypeKey(deviceId, channelId),
            cruiseType
        )
        MethodTrace.exit(62893)
    }

    /**
     * With isApplyImm the change runs at once and reports 0. Otherwise it first sends
     * setSnapshotMode to the device and reports that device result on Main.
     */
    fun setTourInfo(
        deviceId: String,
        channelId: Int,
        presetId: Int,
        cruiseType: Int,
        enabled: Boolean,
        isApplyImm: Boolean,
        callback: (ret: Int) -> Unit
    ) {
        MethodTrace.enter(62924)
        if (isApplyImm) {
            applyTourInfo(deviceId, channelId, cruiseType, enabled)
            callback(0)
        } else {
            // This path neither notifies nor saves status or type. It only pushes the tour info to
            // the play service when ret is 0.
            CoroutineScope(Dispatchers.IO).launch {
                val ret = RouterServices.getDevicePlayService()
                    .setSnapshotMode(deviceId, channelId, presetId, enabled, cruiseType)
                withContext(Dispatchers.Main) {
                    if (ret == 0) {
                        RouterServices.getPlayService().setTourInfo(IPCTourInfo(enabled, cruiseType))
                    }
                    callback(ret)
                }
            }
        }
        MethodTrace.exit(62924)
    }

    fun startPresetCruise(deviceId: String, channelId: Int) {
        MethodTrace.enter(62912)
        val startKey = deviceId to channelId
        // Taken before the asynchronous load. For example, if it captures 0 and stopPresetCruise
        // runs during the load, the count becomes 1 and the check on Main skips creating the task.
        val generation = stopGenerations[startKey] ?: 0
        CoroutineScope(Dispatchers.IO).launch {
            val points =
                RouterServices.getPlayService().getPresets(deviceId, channelId, false)
            // Without presets no cycler is created and no task is stored.
            if (points.isEmpty()) return@launch
            withContext(Dispatchers.Main) {
                if ((stopGenerations[startKey] ?: 0) != generation) return@withContext
                val task =
                    PresetCycler(deviceId, channelId, points, getCallback())
                tasks[deviceId to channelId] = task
                task.startCycle(0L)
            }
        }
        MethodTrace.exit(62912)
    }

    fun stopPresetCruise(deviceId: String, channelId: Int) {
        MethodTrace.enter(62916)
        val key = deviceId to channelId
        // Bumped even when no task exists yet, so a start that is still loading is also cancelled.
        stopGenerations[key] = (stopGenerations[key] ?: 0) + 1
        val task = tasks[key]
        if (task != null) {
            task.stopCycle()
            tasks.remove(key)
        }
        MethodTrace.exit(62916)
    }
}
