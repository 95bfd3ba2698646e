package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

//WiFi信号地图Bean
data class UpdateWifiMapBean(
    @SerializedName("map_id")
    var mapID: Int? = null,
)
