/*
 * Sends a common image setting that turns the auto-exposure minimum-shutter limit on or off for
 * one device channel and sensor. It records the flag locally when the device accepts it, then
 * reports the error code on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

internal suspend fun minShutterSetSuspend(enable: Boolean, devId: String, channelId: Int, sensorLevel: Int, result: (Int) -> Unit) {
    val imageCommonBean = ImageCommonBean(
        autoExposureLimitMinShutter = "on".takeIf { enable } ?: "off"
    )
    val imageSets = HashMap<String, ImageCommonBean>().also {
        // The map holds a single entry, keyed by the sensor name that storage builds for this
        // channel, sensor level and the common section.
        it[TPDeviceInfoStorageContext.getChannelSensorName(devId, channelId, sensorLevel, false, "common")] = imageCommonBean
    }
    val response = SettingManagerContext.sendDevRequestDefaults(devId, channelId, sensorLevel, ImageCommonSet(imageSets))
    // Local state changes only on error 0; if channelAlarmEnabled is null, nothing is stored.
    if (response.error == 0) {
        SettingManagerContext.channelAlarmEnabled?.put(channelId, enable)
    }
    withContext(Dispatchers.Main) {
        result(response.error)
    }
}
