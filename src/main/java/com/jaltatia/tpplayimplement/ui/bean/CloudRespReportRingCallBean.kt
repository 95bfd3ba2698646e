/*
 * Gson-mapped response pairing an error_code with a nested result bean, where either may be null.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class CloudRespReportRingCallBean(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    val result: CloudRespReportRingCallResultBean? = null
)
