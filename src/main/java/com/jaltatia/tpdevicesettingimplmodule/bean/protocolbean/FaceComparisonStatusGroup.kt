package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Inner layer of the nested "face_comparison" key; null when the key is missing.
 */
data class FaceComparisonStatusGroup constructor(
    @JsonKeyName("face_comparison") val faceComparisonGroup: FaceComparisonStatusDetails? = null
)
