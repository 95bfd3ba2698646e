/*
 * Sends an LTE settings query to one device channel, copies four on/off flags from the reply into
 * SettingManagerContext, and then passes the raw response to the callback on the main thread.
 */
package devicesetting

import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchLteInfoCoroutine(
    private val deviceId: String,
    private val channelId: Int,
    private val channelIndex: Int,
    private val lteManagerGet: LteManagerGet,
    private val callback: ResponseCallback
) {
    suspend fun execute() {
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            channelId,
            channelIndex,
            lteManagerGet,
            false
        )

        // Settings change only on success with a parseable body that has infoData; otherwise they
        // are left as they were.
        if (response.error == 0) {
            TPGson.fromJson(response.data, LteManagerInfo::class.java)?.lteManager?.infoData
                ?.let { infoData ->
                    SettingManagerContext.apply {
                        // Each setter receives true only for the exact string "on". Null, "off" or
                        // any other value gives false.
                        setVideoEncrypted(TextUtils.equals(infoData.conReboot, "on"))
                        setTimeSyncEnabled(TextUtils.equals(infoData.smartSimSwitch, "on"))
                        setAutoTracking(TextUtils.equals(infoData.lteEnabled, "on"))
                        setLightAutoOff(TextUtils.equals(infoData.internetWiredEnable, "on"))
                    }
                }
        }

        // The callback runs even on error, so it must check response.error itself.
        withContext(Dispatchers.Main) {
            callback.onResponse(response)
        }
    }
}
