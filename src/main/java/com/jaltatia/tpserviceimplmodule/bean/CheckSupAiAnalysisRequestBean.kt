package com.jaltatia.tpserviceimplmodule.bean

/**
 * 查询设备是否支持AI分析
 * [deviceIdList]设备列表
 */
data class CheckSupAiAnalysisRequestBean(
        val deviceIdList:List<String>
)
