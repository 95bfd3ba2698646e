package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Holds the optional pet_highlight status; absent means unknown.
 */
data class PetDetectionBean(
    @JsonKeyName("pet_highlight")
    val petHighlight: PetHighlightStatusBean? = null
)
