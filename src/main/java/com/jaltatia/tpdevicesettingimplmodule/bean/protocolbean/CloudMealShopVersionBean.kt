package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

//营销服务支持及版本获取
data class CloudMealShopVersionBean(
    val servicePageType: Int = -1,
    val agreementType: Int = -1,
)
