/*
 * Screen saver settings; mode and enabled are required constructor arguments, while the picture
 * id, count and size fields default to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ScreenSaver(
    val mode: Int?,
    val enabled: Int?,

    @SerializedName("base_pic_id")
    val basePicId: Int? = null,

    @SerializedName("pic_total_count")
    val picTotalCount: Int? = null,

    @SerializedName("pic_free_size")
    val picFreeSize: Int? = null,

    @SerializedName("pic_total_size")
    val picTotalSize: Int? = null
)
