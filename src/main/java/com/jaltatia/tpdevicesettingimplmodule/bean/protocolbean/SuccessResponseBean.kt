package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

//成功响应结构体
data class SuccessResponseBean (
    @SerializedName("error_code")
    val errorCode: Int? = null,
    val result: ResultInfoBean? = null
)
