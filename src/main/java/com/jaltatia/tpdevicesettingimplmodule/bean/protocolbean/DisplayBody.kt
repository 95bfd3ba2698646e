/*
 * Holds a PicListReq that Gson writes under the key "screen_saver_del_pic"; init only emits a
 * paired trace enter and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DisplayBody(
    @field:SerializedName("screen_saver_del_pic")
    val delPics: PicListReq
) {
    init {
        MethodTrace.enter(48292)
        MethodTrace.exit(48292)
    }
}
