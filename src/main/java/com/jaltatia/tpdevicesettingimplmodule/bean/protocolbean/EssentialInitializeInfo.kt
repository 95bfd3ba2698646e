/*
 * Holds the initialize_status value, which is null when it is not supplied.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class EssentialInitializeInfo(
    @field:SerializedName("initialize_status")
    val initializeStatus: Int? = null
)
