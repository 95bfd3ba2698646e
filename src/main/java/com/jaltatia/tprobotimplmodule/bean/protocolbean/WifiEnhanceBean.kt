package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

//wiFi增强型信号Bean
data class WifiEnhanceBean(
    var enabled: String? = null,
    @SerializedName("enhance_condition")
    var enhanceCondition: Int? = null,
)
