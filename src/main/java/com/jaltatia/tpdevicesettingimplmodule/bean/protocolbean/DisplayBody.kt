package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace as a_2

/**
 * Request body whose delPics field is written under the wire key "screen_saver_del_pic".
 */
data class DisplayBody(
    @field:c_2("screen_saver_del_pic")
    val delPics: PicListReq
) {
    init {
        a_2.v(48292)
        a_2.y(48292)
    }
}
