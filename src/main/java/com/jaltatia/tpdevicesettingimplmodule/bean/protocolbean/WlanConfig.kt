/*
 * Gson-mapped WLAN switch whose raw wlan_enabled string is read as a boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class WlanConfig(
    @SerializedName("wlan_enabled")
    val wlanEnabled: String? = null
) {
    val isEnabled: Boolean
        get() {
            MethodTrace.enter(80005)
            // Only the exact, case-sensitive text "on" counts as enabled, so null, "ON" and "off"
            // all give false.
            val equals = TextUtils.equals(wlanEnabled, "on")
            MethodTrace.exit(80005)
            return equals

        }
}
