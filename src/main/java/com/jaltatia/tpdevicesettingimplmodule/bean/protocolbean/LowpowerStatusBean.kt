/*
 * Holds a parsed low-power status; Gson fills powerProtection from power_protection, and both
 * fields stay null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LowpowerStatusBean(
    val status: Int? = null,
    // power_protection: 1 = 打开
    @SerializedName("power_protection")
    val powerProtection: Int? = null
) {
    /**
     * 低功耗保护是否在工作（powerProtection == 1）
     */
    fun isLowPowerProetctionWorking(): Boolean {
        MethodTrace.enter(58046)
        // Only exactly 1 gives true; null, 0 or 2 all give false.
        var res = (powerProtection != null && powerProtection == 1)
        MethodTrace.exit(58046)
        return res
    }
}
