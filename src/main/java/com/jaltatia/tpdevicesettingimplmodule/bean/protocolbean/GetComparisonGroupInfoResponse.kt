/*
 * Holds a parsed reply whose "face_group" JSON key maps to faceGroup, null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetComparisonGroupInfoResponse(
    @SerializedName("face_group")
    val faceGroup: DefaultComparisonGroupInfoResponse? = null
)
