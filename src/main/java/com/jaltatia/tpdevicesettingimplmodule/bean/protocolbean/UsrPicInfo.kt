/*
 * Gson-mapped picture reference that keeps both pic_id and index as nullable strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UsrPicInfo(
    @SerializedName("pic_id")
    val picId: String? = null,
    val index: String? = null
)
