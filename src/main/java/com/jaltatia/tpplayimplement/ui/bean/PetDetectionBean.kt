package com.jaltatia.tpplayimplement.ui.bean

import jsonkey.JsonKeyName

/**
 * Holds the optional pet_highlight status; absent means unknown.
 */
data class PetDetectionBean(
    @JsonKeyName("pet_highlight")
    val petHighlight: PetHighlightStatusBean? = null
)
