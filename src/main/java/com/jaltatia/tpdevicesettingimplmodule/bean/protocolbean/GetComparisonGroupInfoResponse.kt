package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds the "face_group" object; it stays null when the key is absent.
 */
data class GetComparisonGroupInfoResponse(
    @c_2("face_group")
    val faceGroup: DefaultComparisonGroupInfoResponse? = null
)
