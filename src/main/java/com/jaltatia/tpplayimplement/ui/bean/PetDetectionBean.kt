/*
 * Gson model wrapping the optional highlight status nested under "pet_highlight".
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class PetDetectionBean(
    @SerializedName("pet_highlight")
    val petHighlight: PetHighlightStatusBean? = null
)
