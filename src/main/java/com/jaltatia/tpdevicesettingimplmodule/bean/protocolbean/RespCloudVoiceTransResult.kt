package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * 声音转换请求结果
 */
data class RespCloudVoiceTransResult constructor(
    /** 播放地址 */
    val voiceUrl: String? = null,
    /** 失效时间 */
    val expireTime: Int? = null,
    /** 文件ID */
    val fileId: String? = null,
    /** 重试次数 */
    val retryTimes: Int? = null
)
