package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

//成功响应结构体
data class SuccessResponseBean (
    @JsonKeyName("error_code")
    val errorCode: Int? = null,
    val result: ResultInfoBean? = null
)
