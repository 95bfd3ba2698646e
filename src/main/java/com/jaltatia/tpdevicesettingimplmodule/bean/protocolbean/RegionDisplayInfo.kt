/*
 * Stores the region-display enabled flag as a string and reports whether it is on.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import tracelog.MethodTrace

data class RegionDisplayInfo(var enabled: String? = "") {
    fun isRegionDisplayEnable(): Boolean {
        MethodTrace.enter(66969)
        // TextUtils.equals accepts null, so a null, empty or "ON" value gives false, and only
        // exactly "on" gives true.
        val isEnable = TextUtils.equals(enabled, "on")
        MethodTrace.exit(66969)
        return isEnable
    }
}
