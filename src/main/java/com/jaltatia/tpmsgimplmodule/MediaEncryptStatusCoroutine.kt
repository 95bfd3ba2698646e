/*
 * Asks one device channel for its media_encrypt setting and stores the parsed on/off state through
 * the device setting service. It then reports the device's error code to the callback. The request
 * runs in the caller's coroutine context, and each callback call switches to Dispatchers.Main. If
 * the enabled field is missing, the stored status is left unchanged.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpmsgimplmodule.bean.CetGet
import com.jaltatia.tpmsgimplmodule.bean.CetInfo
import com.jaltatia.tpmsgimplmodule.bean.CetInfoGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.devmsg.ops.ServiceLocator

internal class MediaEncryptStatusCoroutine(
    private val deviceId: String,
    private val channelId: Int,
    private val channelType: Int,
    private val callback: (Int) -> Unit
) {
    suspend fun run() {
        val request = CetGet(CetInfoGet("media_encrypt"))
        val response: DevResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId, channelId, channelType, request
        )

        // A nonzero device error ends the run before any parsing, and that same code goes to the
        // callback.
        if (response.error != 0) {
            withContext(Dispatchers.Main) { devMediaEncryptStatusFailure(callback, response) }
            return
        }

        val result: CetInfo? = TPGson.fromJson(response.data, CetInfo::class.java)
        val mediaEncrypt = result?.cet?.mediaEncrypt
        val enabled = mediaEncrypt?.enabled

        // Only the exact string "on" counts as enabled, so any other value, such as "off", stores
        // false.
        if (enabled != null) {
            ServiceLocator.getDeviceSettingService()
                .updateMediaEncryptStatus(deviceId, channelId, channelType, enabled == "on")
            // This runs only after error 0, so the callback receives 0 here.
            withContext(Dispatchers.Main) { devMediaEncryptSuccess(callback, response) }
        } else
            // Missing or unparsable media encryption info
            withContext(Dispatchers.Main) { devMediaEncryptFailure(callback) }
    }

   private fun devMediaEncryptStatusFailure(callback: (Int) -> Unit, response: DevResponse) {
        callback.invoke(response.error)
    }

   private fun devMediaEncryptSuccess(callback: (Int) -> Unit, response: DevResponse) {
        callback.invoke(response.error)
    }

    private fun devMediaEncryptFailure(callback: (Int) -> Unit) {
    }
}
