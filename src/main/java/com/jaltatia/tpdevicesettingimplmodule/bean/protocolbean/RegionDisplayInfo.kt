package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import tracelog.MethodTrace

data class RegionDisplayInfo(var enabled: String? = "") {
    fun isRegionDisplayEnable(): Boolean {
        MethodTrace.v(66969)
        // Only the exact string "on" counts as enabled; null or empty gives false.
        val isEnable = TextUtils.equals(enabled, "on")
        MethodTrace.y(66969)
        return isEnable
    }
}
