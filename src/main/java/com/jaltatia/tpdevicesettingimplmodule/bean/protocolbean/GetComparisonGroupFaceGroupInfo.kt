/*
 * Gson-mapped face groups read from "group_info_black_0" and "group_info_white", each a nullable
 * list of maps from string keys to GroupFaceInfoItem.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetComparisonGroupFaceGroupInfo(
    @SerializedName("group_info_black_0")
    val blackGroupInfo: List<Map<String, GroupFaceInfoItem>>? = null,
    @SerializedName("group_info_white")
    val whiteGroupInfo: List<Map<String, GroupFaceInfoItem>>? = null
)
