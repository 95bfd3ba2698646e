package devicepreview.cruise

import com.jaltatia.tpplayexport.bean.PresetBean

/**
 * Listener that CruiseManager and PresetCycler tell about a cruise: a motor cruise (type 1)
 * turning on or off, and each preset step of a preset cruise (type 2).
 */
interface AutoWakeupAdapter {
    fun onMotorCruiseStateChanged(deviceId: String, channelId: Int, enabled: Boolean)

    fun onPresetCycle(deviceId: String, channelId: Int, preset: PresetBean)
}
