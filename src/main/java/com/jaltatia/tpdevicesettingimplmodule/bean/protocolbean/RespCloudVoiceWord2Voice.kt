package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * 文字生成语音文件
 */
data class RespCloudVoiceWord2Voice constructor(
    val fileId: String?
)
