/*
 * Request body that Gson writes as a pic_list array of integers.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PicListReq(
    @SerializedName("pic_list")
    val picList: ArrayList<Int>
)
