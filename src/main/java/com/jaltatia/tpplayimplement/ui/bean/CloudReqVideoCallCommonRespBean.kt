package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

data class CloudReqVideoCallCommonRespBean(
        @JsonKeyName("error_code")
        val errorCode: Int? = null
)
