package com.jaltatia.tprobotimplmodule.bean.protocolbean

import g6.c_2

//WiFi信号地图Bean
data class UpdateWifiMapBean(
    @c_2("map_id")
    var mapID: Int? = null,
)
