/*
 * Gson-mapped response carrying only an error_code, null when the JSON lacks it.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class CloudRespModifyCallStatusBean(
    @SerializedName("error_code")
    val errorCode: Int? = null
)
