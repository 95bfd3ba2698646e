package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 路由器HyFi连接信息实体类
 * */

class RouterHyfiConnectedEntity(@JsonKeyName("error_code") val errorCode: Int = -1,
                                    @JsonKeyName("hyfi") val hyfi: RouterHyfiConnectedObj = RouterHyfiConnectedObj())
