package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

//wiFi增强型信号Bean
data class WifiEnhanceBean(
    var enabled: String? = null,
    @c_2("enhance_condition")
    var enhanceCondition: Int? = null,
)
