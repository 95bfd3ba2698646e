package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 路由器HyFi连接信息实体类
 * */

class RouterHyfiConnectedEntity(@SerializedName("error_code") val errorCode: Int = -1,
                                    @SerializedName("hyfi") val hyfi: RouterHyfiConnectedObj = RouterHyfiConnectedObj())
