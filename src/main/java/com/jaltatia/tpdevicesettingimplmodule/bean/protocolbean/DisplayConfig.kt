package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace as a_2

/**
 * Both fields default to null, so one request can carry either the screen saver or the added user
 * picture.
 */
data class DisplayConfig(
    @field:c_2("screen_saver")
    val screenSaver: ScreenSaver? = null,
    @field:c_2("fixed_screen_saver_add_usr_pic")
    val fixedScreenSaverAddUsrPic: UsrPicInfo? = null
) {
    init {
        a_2.v(48393)
        a_2.y(48393)
    }
}
