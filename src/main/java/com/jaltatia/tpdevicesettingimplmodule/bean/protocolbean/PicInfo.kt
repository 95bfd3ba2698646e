package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Field names map to the snake_case keys; picMD5 stays null when the key is absent.
 */
data class PicInfo(
    @JsonKeyName("pic_id")
    val picID: Int,
    @JsonKeyName("pic_size")
    val picSize: Int,
    @JsonKeyName("pic_md5")
    val picMD5: String? = null,
)
