package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Defaults to the literal text "null", not a JSON null value.
 */
data class CheckLinkageUsableStatus(
    @JsonKeyName("check_linkage_usable_status")
    val checkCalibStatus: String = "null"
)
