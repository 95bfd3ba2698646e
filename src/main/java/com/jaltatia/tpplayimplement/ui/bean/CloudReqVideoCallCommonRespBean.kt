/*
 * Common reply read from the JSON key error_code; errorCode defaults to null.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class CloudReqVideoCallCommonRespBean(
        @SerializedName("error_code")
        val errorCode: Int? = null
)
