/*
 * Gson-mapped response whose single error_code field stays null when the JSON omits it.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class DeletePetHighlightResponseBean(
    @SerializedName("error_code")
    val errorCode: Int? = null
)
