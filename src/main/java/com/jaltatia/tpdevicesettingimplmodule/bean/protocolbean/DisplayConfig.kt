/*
 * Both sections default to null, so a caller sets just the one it needs; under Gson's default
 * settings null fields are left out of the JSON.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DisplayConfig(
    @field:SerializedName("screen_saver")
    val screenSaver: ScreenSaver? = null,
    @field:SerializedName("fixed_screen_saver_add_usr_pic")
    val fixedScreenSaverAddUsrPic: UsrPicInfo? = null
) {
    init {
        MethodTrace.enter(48393)
        MethodTrace.exit(48393)
    }
}
