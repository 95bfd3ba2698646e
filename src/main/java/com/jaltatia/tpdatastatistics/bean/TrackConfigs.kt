package com.jaltatia.tpdatastatistics.bean

import androidx.annotation.Keep

// 整个配置文件解析类
@Keep
data class TrackConfigs(
    val appVersion:String? = null,
    val configs:List<TrackConfigBean>? = null
)
