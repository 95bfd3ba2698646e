/*
 * Gson-mapped response that nests the black and white group lists under "group_info".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetComparisonGroupFaceListResponse(
    @SerializedName("group_info")
    val groupInfo: GetComparisonGroupFaceGroupInfo? = null
)
