/*
 * Gson-mapped response holding an error_code and a nested result, both left null when the JSON
 * lacks them.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class CloudReqVideoCallStatusRespBean(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    val result: CloudReqReportVideoCallRespBean? = null
)
