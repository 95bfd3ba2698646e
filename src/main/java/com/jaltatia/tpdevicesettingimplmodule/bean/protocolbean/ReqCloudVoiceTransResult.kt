package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * retryTimes: 重试次数，默认1次
 */
data class ReqCloudVoiceTransResult(
    val fileId: String,
    val retryTimes: Int = 1
)
