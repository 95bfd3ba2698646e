/*
 * Network speaker record whose Gson-mapped string fields default to empty, except deviceType,
 * which defaults to "1"; helpers derive channel, mode, online state and name from them.
 */
package com.jaltatia.devicelistmanagerexport.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe

data class NetworkSpeakerInfoBean(
    val id: String = "",
    @SerializedName("dev_type")
    val deviceType: String = "1",
    val online: String = "",
    var name: String = "",
    val alias: String = "",
    val capability: String = "",
    val port: String = "",
    val uuid: String = "",
    val mac: String = "",
    @SerializedName("device_mode")
    val deviceMode: String = "",
    @SerializedName("device_model")
    val deviceModel: String = "",
    val ip: String = "",
    val netmask: String = "",
    val gateway: String = "",
    val ciphertext: String = "",
) {
    /**
     * Subtracts one from the value toIntSafe returns for id, so a result of 3 gives "2".
     */
    fun getChnId(): String {
        var channelId = id.toIntSafe()
        channelId -= 1
        return channelId.toString()
    }

    /**
     * Falls back to deviceModel only when deviceMode is empty, then passes the chosen text through
     * decodeToUTF8.
     */
    fun getDeviceModeStr(): String {
        var mode = deviceMode
        if (mode.isEmpty()) {
            mode = deviceModel
        }

        return mode.decodeToUTF8()
    }

    /**
     * True only when online equals exactly "1", so the empty default counts as offline.
     */
    fun isOnline(): Boolean {
        return TextUtils.equals(online, "1")
    }

    fun getDecodeName(): String {
        return name.decodeToUTF8()
    }
}
