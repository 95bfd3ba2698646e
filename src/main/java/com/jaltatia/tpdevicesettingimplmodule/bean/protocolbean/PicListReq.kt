package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Request body listing picture ids under the "pic_list" key.
 */
data class PicListReq(
    @JsonKeyName("pic_list")
    val picList: ArrayList<Int>
)
