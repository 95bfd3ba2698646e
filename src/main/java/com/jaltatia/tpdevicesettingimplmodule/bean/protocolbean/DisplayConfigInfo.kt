package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace as a_2

/**
 * Every section is nullable, so a reply may fill any subset; fields without a c_2 key use their
 * property name.
 */
data class DisplayConfigInfo(
    val screen: ScreenParam? = null,
    @field:c_2("smart_awake")
    val smartAwake: SmartAwake? = null,
    val screensaver: ScreenSaver? = null,

    @field:c_2("fixed_screen_saver")
    val fixedScreenSaver: FixedScreenSaver? = null,
    val polling: PollingConfig? = null,

    @field:c_2("eco_mode")
    val ecoMode: ECOMode? = null,

    @field:c_2(value = "light_up_event")
    val lightUpEvent: LightUpEvent? = null
) {
    init {
        a_2.v(48465)
        a_2.y(48465)
    }
}
