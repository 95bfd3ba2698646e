/*
 * Holds one picture entry as Gson maps it: pic_id, pic_size and a pic_md5 that may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PicInfo(
    @SerializedName("pic_id")
    val picID: Int,
    @SerializedName("pic_size")
    val picSize: Int,
    @SerializedName("pic_md5")
    val picMD5: String? = null,
)
