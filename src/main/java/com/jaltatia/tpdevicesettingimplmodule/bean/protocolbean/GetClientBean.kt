/*
 * Gson-mapped paging request with an optional start index and an optional maximum count.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetClientBean(
    @SerializedName("start_index")
    val startIndex: Int? = null,
    @SerializedName("max_num")
    val maxNum: Int? = null
)
