package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import import tracelog.MethodTrace
 Request body whose delPics field is written under the wire key "screen_saver_del_pic".
 */
data class DisplayBody(
    @field:SerializedName("screen_saver_del_pic")
    val delPics: PicListReq
) {
    init {
        MethodTrace.v(48292)
        MethodTrace.y(48292)
    }
}
