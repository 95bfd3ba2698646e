/*
 * Serializes check_linkage_usable_status; its default is the text "null", not JSON null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CheckLinkageUsableStatus(
    @SerializedName("check_linkage_usable_status")
    val checkCalibStatus: String = "null"
)
