/*
 * Keeps the voice message enabled flag as a string and reads it as a boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import tracelog.MethodTrace

data class VoiceMessageBean(
    val enabled: String? = null
) {
    fun getEnable(): Boolean {
        MethodTrace.enter(79303)
        // The match is exact and case-sensitive, so null, "off" or "ON" all give false.
        val isOn = TextUtils.equals(enabled, "on")
        MethodTrace.exit(79303)
        return isOn
    }
}
