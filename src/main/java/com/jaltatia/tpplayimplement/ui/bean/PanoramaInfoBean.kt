/*
 * Describes a panorama with an on/off flag and a one-based main channel, and exposes a zero-based
 * channel ID and an enabled check.
 */
package com.jaltatia.tpplayimplement.ui.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PanoramaInfoBean(
    val id: Int? = null,
    val name: String? = null,
    val enabled: String? = null,
    @SerializedName("main_chn")
    val mainChannel: Int? = null
) {
    val mainChannelID: Int
        get() {
            MethodTrace.enter(34555)
            val mainChannel = mainChannel ?: 0
            // Converts one-based to zero-based, so main_chn 2 gives 1; a missing main_chn gives
            // -1.
            val id = mainChannel - 1
            MethodTrace.exit(34555)
            return id
        }

    fun isEnabled(): Boolean {
        MethodTrace.enter(34549)
        // True only for the exact string "on"; null gives false.
        val isEnabled = TextUtils.equals(enabled, "on")
        MethodTrace.exit(34549)
        return isEnabled
    }
}
