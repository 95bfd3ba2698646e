/*
 * Maps the "user_mode" and "protection_enabled" JSON strings, and converts them to an int and a
 * boolean when asked.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import app.devicehelper.isOn
import com.jaltatia.text.string.toIntSafe
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class PowerModeEntity(
    @SerializedName("user_mode")
    val userMode: String = "",
    @SerializedName("protection_enabled")
    val protectionEnabled: String? = null
) {
    init {
        MethodTrace.enter(31409)
        MethodTrace.exit(31409)
    }

    fun getUserModeInt(): Int {
        MethodTrace.enter(31420)
        // The conversion happens on each call, so the string is kept as received.
        val userModeInt = userMode.toIntSafe()
        MethodTrace.exit(31420)
        return userModeInt
    }

    fun getProtectionEnabledBool(): Boolean {
        MethodTrace.enter(31425)
        // A null field yields false; otherwise the string's isOn() decides.
        val protectionEnabledBool = protectionEnabled?.isOn() ?: false
        MethodTrace.exit(31425)
        return protectionEnabledBool
    }
}
