package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only picId has an explicit wire name; index is mapped by its own name.
 */
data class UsrPicInfo(
    @c_2("pic_id")
    val picId: String? = null,
    val index: String? = null
)
