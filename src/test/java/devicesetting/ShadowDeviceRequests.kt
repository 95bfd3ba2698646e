package devicesetting

import com.google.gson.Gson
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Keeps the device requests the setting jobs send (as JSON) and answers each with the next of [answers], else [answer].
 * The jobs send from several IO threads at once (an NVR's channels), so the records are written under one lock.
 */
@Implements(TPDeviceInfoStorageContext::class)
class ShadowDeviceRequests {
    @Implementation
    fun sendRequest(
        devID: String, channelID: Int, tag: Int, request: Any?, isProxy: Boolean, needHandleMalv: Boolean,
        needConvertCnvalue: Boolean, needHandleLightMode: Boolean, categoryType: Int
    ): DevResponse {
        synchronized(Companion) {
            sent += if (request is String) request else Gson().toJson(request)
            return answers.removeFirstOrNull() ?: answer
        }
    }

    /** A channel password change: kept as "device/channel/new password"; the channels in [refusingPwd] refuse it. */
    @Implementation
    fun changePassword(devID: String, channelID: Int, oldPwd: String, newPwd: String, veriCode: String, clientType: Int, isIpc: Boolean): Int {
        synchronized(Companion) { passwords += "$devID/$channelID/$newPwd" }
        return if (channelID in refusingPwd) -40401 else 0
    }

    /** A device password check: kept like a password change; only [acceptedPwd] is accepted. */
    @Implementation
    fun reqAuthenticate(devID: String, channelID: Int, tag: Int, password: String, isConsumable: Boolean): Int {
        synchronized(Companion) { passwords += "$devID/$channelID/$password" }
        return if (password == acceptedPwd) 0 else -40401
    }

    /** The stop of all an NVR's diagnoses: kept in [sent] as "stopAllNvrDiagnose device/channel". */
    @Implementation
    fun reqStopAllNvrDiagnose(devID: String, channelID: Int): Int {
        synchronized(Companion) { sent += "stopAllNvrDiagnose $devID/$channelID" }
        return 0
    }

    companion object {
        val sent = mutableListOf<String>()
        var acceptedPwd = ""

        var answer = DevResponse()
        val passwords = mutableListOf<String>()
        var refusingPwd = setOf<Int>()
        val answers = ArrayDeque<DevResponse>()
    }
}
