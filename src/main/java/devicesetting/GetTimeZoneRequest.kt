/*
 * Sends a system info request to a device, parses a successful reply for a time zone and stores it
 * through DeviceSettingManagerImpl, then reports the error code to method on the main dispatcher.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevGetSystemInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevSetSystemInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun getTimeZoneRequest(
    cloudDeviceID: String,
    channel: Int,
    channelType: Int,
    reqTimeZoneBean: DevGetSystemInfoBean,
    isGetDevCurrentTimezone :Boolean,
    method: (error: Int) -> Unit
){
    MethodTrace.enter(90070)
    val response = SettingManagerContext.sendDevRequestDefaults(
        cloudDeviceID,
        channel,
        channelType,
        reqTimeZoneBean
    )
    withContext(Dispatchers.Main) {
        MethodTrace.enter(90061)
        // Only error 0 is parsed; any other code skips storage but is still passed to method
        // below.
        if (response.error == 0) {
            val resp: DevSetSystemInfoBean? =
                TPGson.fromJson(response.data, DevSetSystemInfoBean::class.java)
            // The flag picks basicInfo's timezone over sys's; a null anywhere in the chain leaves
            // timeZone null, so nothing is stored.
            val timeZone =if (isGetDevCurrentTimezone) resp?.system?.basicInfo?.timezone else resp?.system?.sys?.timezone
            if (timeZone != null) {
                // The value is stored after decodeToUTF8, keyed by device ID and channel type;
                // channel is not passed.
                DeviceSettingManagerImpl.setTimeZone(cloudDeviceID,channelType,timeZone.decodeToUTF8())
            }
        }
        method(response.error)
        MethodTrace.exit(90061)
    }
    MethodTrace.exit(90070)
}
