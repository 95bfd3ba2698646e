/*
 * Holds one caught-pet record read by Gson, with snake_case JSON keys mapped onto the two ID
 * fields.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetPetCatchedByTimeInfoBean(
    val name: String? = null,
    val path: String? = null,
    val type: String? = null,
    @SerializedName("subscribe_id") val subscribeID: String? = null,
    @SerializedName("feature_id") val featureID: String? = null
)
