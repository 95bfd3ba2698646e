/*
 * Gson request body made of a method string plus optional pet highlight and pet detection parts
 * under snake_case keys.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class DevPetHighlightReq(
        val method: String,

        @SerializedName("pet_highlight")
        val petHighlight: PetHighlightListReq? = null,
        @SerializedName("pet_detection")
        val petDetection: PetDetectionReq? = null
)
