/*
 * Nests an optional FaceComparisonStatusDetails under the JSON key face_comparison, null when
 * absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class FaceComparisonStatusGroup constructor(
    @SerializedName("face_comparison") val faceComparisonGroup: FaceComparisonStatusDetails? = null
)
