package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Null means the reply carried no initialize_status.
 */
data class EssentialInitializeInfo(
    @field:JsonKeyName("initialize_status")
    val initializeStatus: Int? = null
)
