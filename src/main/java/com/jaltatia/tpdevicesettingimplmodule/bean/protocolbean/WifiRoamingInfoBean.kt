/*
 * Holds the roaming enabled text; isEnabled returns true only for exactly "on", so null or "ON"
 * both give false.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import tracelog.MethodTrace

data class WifiRoamingInfoBean(
    val enabled: String? = null
) {

    fun isEnabled(): Boolean {
        MethodTrace.enter(79837)
        return TextUtils.equals(this.enabled, "on").apply { MethodTrace.exit(79837) }
    }
}
