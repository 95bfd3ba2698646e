package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

//WiFi信号地图Bean
data class UpdateWifiMapBean(
    @c_2("map_id")
    var mapID: Int? = null,
)
