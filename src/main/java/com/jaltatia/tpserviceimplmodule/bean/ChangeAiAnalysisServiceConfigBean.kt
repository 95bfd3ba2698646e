package com.jaltatia.tpserviceimplmodule.bean

import org.json.JSONObject

/**
 * AI分析开关
 *
 */
data class ChangeAiAnalysisServiceConfigBean(
    val serviceId: String,
    val deviceId: String,
    val channelId: Int,

    val videoSummaryEnabled: Boolean? = null,
    val eventSummaryEnabled: Boolean? = null,
    val sceneTypeList: List<String>? = null,
    val sceneConfig: JSONObject? = null,
)
