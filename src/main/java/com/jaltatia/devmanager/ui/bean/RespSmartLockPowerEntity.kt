/*
 * Pairs an integer configVersion with a RespDevManagerConfig, both defaulting when absent.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class RespSmartLockPowerEntity(
    @field:SerializedName("configVersion")
    val configVersion: Int = 0,
    @field:SerializedName("config")
    val config: RespDevManagerConfig = RespDevManagerConfig()
) {
    /**
     * Each construction calls MethodTrace enter, then exit, with the same id.
     */
    init {
        MethodTrace.enter(30966)
        MethodTrace.exit(30966)
    }
}
