/*
 * Holds one optional enabled value and reads it as a boolean, where only the exact string "on"
 * counts as enabled.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils

import tracelog.MethodTrace

data class ImageIRLEDInvisibleModeBean(
    val enabled: String? = null
) {
    init {
        MethodTrace.enter(54663)
        MethodTrace.exit(54663)
    }

    fun isEnabled(): Boolean {
        MethodTrace.enter(54667)
        // TextUtils.equals accepts null, so a missing value returns false instead of throwing.
        return TextUtils.equals(enabled, "on")
            .apply {
                MethodTrace.exit(54667)
            }
    }
}
