package com.jaltatia.tpplayimplement.ui.bean

import serialization.JsonKeyName

data class CloudReqVideoCallCommonRespBean(
        @JsonKeyName("error_code")
        val errorCode: Int? = null
)
