/*
 * Wraps the group under another face_comparison key, giving face_comparison nested inside
 * face_comparison.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class FaceComparisonStatusResponse constructor(
    @SerializedName("face_comparison") val faceComparison: FaceComparisonStatusGroup? = null
)
