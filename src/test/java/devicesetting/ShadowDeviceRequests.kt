package devicesetting

import com.google.gson.Gson
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Keeps the device requests the setting jobs send (as JSON) and answers each with the next of [answers], else [answer]. */
@Implements(TPDeviceInfoStorageContext::class)
class ShadowDeviceRequests {
    @Implementation
    fun sendRequest(
        devID: String, channelID: Int, tag: Int, request: Any?, isProxy: Boolean, needHandleMalv: Boolean,
        needConvertCnvalue: Boolean, needHandleLightMode: Boolean, categoryType: Int
    ): DevResponse {
        sent += if (request is String) request else Gson().toJson(request)
        return answers.removeFirstOrNull() ?: answer
    }

    companion object {
        val sent = mutableListOf<String>()
        var answer = DevResponse()
        val answers = ArrayDeque<DevResponse>()
    }
}
