/*
 * Holds power-mode settings as raw strings and converts them for callers. The three mode getters
 * parse integers and fall back to -1, protection counts as enabled only for "on", and the
 * auto-switch style maps its first entry to a code. Each accessor wraps its work in a MethodTrace
 * enter/exit pair.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.toIntSafe

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class PowerModeBean(
    @SerializedName(value = "user_mode")
    val userMode: String? = null,
    @SerializedName(value = "protection_enabled")
    val protectionEnabled: String? = null,
    @SerializedName(value = "autoswitch_style")
    val autoSwitchStyle: ArrayList<String>? = null,
    @SerializedName(value = "standard_key_mode")
    val standardKeyMode: String? = null,
    @SerializedName(value = "power_saving_key_mode")
    val powerSavingKeyMode: String? = null,
) {

    fun getPowerSavingKeyModeInt() : Int{
        MethodTrace.enter(65858)
        // A null field and a null parse result both give -1.
        val ret = powerSavingKeyMode?.toIntSafe() ?: -1
        MethodTrace.exit(65858)
        return ret
    }

    fun getStandardKeyModeInt() : Int{
        MethodTrace.enter(65855)
        val ret = standardKeyMode?.toIntSafe() ?: -1
        MethodTrace.exit(65855)
        return ret
    }

    fun getUserModeInt() : Int{
        MethodTrace.enter(65851)
        val ret = userMode?.toIntSafe() ?: -1
        MethodTrace.exit(65851)
        return ret
    }

    fun isPortectionEnabled() : Boolean{
        MethodTrace.enter(65860)
        // The match is exact and case-sensitive, so null or any other value gives false.
        val ret = protectionEnabled == "on"
        MethodTrace.exit(65860)
        return ret
    }

    fun getAutoSwitchStyleCode() : Int{
        MethodTrace.enter(65869)
        // Only the first element counts, and a null or empty list gives -1; for example,
        // ["time","power"] gives 1.
        return when(autoSwitchStyle?.getOrNull(0)){
            "power" ->  0
            "time" -> 1
            else -> -1
        }.also {
            MethodTrace.exit(65869)
        }
    }
}
