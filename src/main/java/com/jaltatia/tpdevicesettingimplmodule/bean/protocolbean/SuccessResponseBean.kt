package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

//成功响应结构体
data class SuccessResponseBean (
    @JsonKeyName("error_code")
    val errorCode: Int? = null,
    val result: ResultInfoBean? = null
)
