package com.jaltatia.tpdatastatistics.bean

import androidx.annotation.Keep

// 关于埋点配置的描述
@Keep
data class TrackConfigBean(
    val eventID: String? = null,
    val eventType: String? = null,
    val pageName:String? = null,
    val viewPath:String? = null,
    val dataPaths:Map<String,String>? = null,
    val termIDs:List<String>? = null
)
