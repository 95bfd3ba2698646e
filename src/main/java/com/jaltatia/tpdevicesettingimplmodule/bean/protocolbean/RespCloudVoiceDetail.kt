/*
 * Holds one cloud voice file's details: errorCode and fileId must always be given, while the URL,
 * expiry, audio format fields, volume and usage default to null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

/**
 * 声音信息
 */
data class RespCloudVoiceDetail constructor(
    /** 错误码 */
    val errorCode: Int,
    /** 文件ID */
    val fileId: String,

    /** 文件URL */
    val voiceUrl: String? = null,
    /** 失效时间 */
    val expireTime: Int? = null,
    /** 类型 */
    val type: String? = null,
    /** 格式 */
    val format: String? = null,
    /** 采样率 */
    val sampleRate: Int? = null,
    /** bit位宽 */
    val bitWidth: Int? = null,
    /** 单双声道 */
    val channel: Int? = null,
    /** 音量 */
    val volume: Int? = null,
    /** 使用状况 */
    val usage: String? = null
) {
    /**
     * Each construction, copy() included, logs a matching begin/end trace pair under the same id.
     */
    init {
        MethodTrace.begin(71116)
        MethodTrace.end(71116)
    }
}
