package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * face comparison alarm source request
 *
 * @param alarmSourceFromDevice 告警源
 * @param deviceId device id
 * @param channelId 通道Id
 * @param subChannelId 子channelId
 */
class FaceComparisonAlarmSourceRequest(
    private val alarmSourceFromDevice: Boolean,
    private val deviceId: String,
    private val channelId: Int,
    private val subChannelId: Int
) {
    operator fun invoke(): DevResponse {
        MethodTrace.enter(90620)
        // Builds {"method":"set","face_comparison":{"face_comparison":{"alarm_source":"device" or
        // "cloud"}}} and sends its string form.
        return JSONObject().run {
            put("method", "set")
            put("face_comparison", JSONObject().apply {
                put("face_comparison", JSONObject().apply {
                    // true: alarm comes from the device, false: from the cloud
                    put(
                        "alarm_source",
                        if (alarmSourceFromDevice)
                            "device"
                        else "cloud"
                    )
                })
            })
            // Blocking call; the returned DevResponse becomes the value of run and is passed on
            // after the exit trace.
            TPDeviceInfoStorageContext.sendRequest(
                deviceId,
                channelId,
                subChannelId,
                toString(),
                false
            )
        }.also {
            MethodTrace.exit(90620)
        }
    }

}
