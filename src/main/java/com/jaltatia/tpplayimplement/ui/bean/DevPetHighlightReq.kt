package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both payload fields default to null, so a request carries whichever one the caller sets.
 */
data class DevPetHighlightReq(
        val method: String,

        @c_2("pet_highlight")
        val petHighlight: PetHighlightListReq? = null,
        @c_2("pet_detection")
        val petDetection: PetDetectionReq? = null
)
