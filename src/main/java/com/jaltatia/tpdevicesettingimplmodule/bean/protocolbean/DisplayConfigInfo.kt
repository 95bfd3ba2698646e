package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Every section is nullable, so a reply may fill any subset; fields without a SerializedName key use their
 * property name.
 */
data class DisplayConfigInfo(
    val screen: ScreenParam? = null,
    @field:SerializedName("smart_awake")
    val smartAwake: SmartAwake? = null,
    val screensaver: ScreenSaver? = null,

    @field:SerializedName("fixed_screen_saver")
    val fixedScreenSaver: FixedScreenSaver? = null,
    val polling: PollingConfig? = null,

    @field:SerializedName("eco_mode")
    val ecoMode: ECOMode? = null,

    @field:SerializedName(value = "light_up_event")
    val lightUpEvent: LightUpEvent? = null
) {
    init {
        MethodTrace.enter(48465)
        MethodTrace.exit(48465)
    }
}
