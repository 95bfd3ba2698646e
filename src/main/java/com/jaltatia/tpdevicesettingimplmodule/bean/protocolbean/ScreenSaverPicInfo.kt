/*
 * Describes a screen saver picture list; Gson maps next_pic_id to nextId and screen_saver_pic_info
 * to picInfoList.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ScreenSaverPicInfo(
    val path: String,
    @SerializedName("next_pic_id") val nextId: Int,
    @SerializedName("screen_saver_pic_info") val picInfoList: ArrayList<PicInfo>
) {
    init {
        MethodTrace.enter(73096)
        MethodTrace.exit(73096)
    }
}
