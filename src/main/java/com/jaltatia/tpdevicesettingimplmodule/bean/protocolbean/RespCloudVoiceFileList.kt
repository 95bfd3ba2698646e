/*
 * Wraps a list of RespCloudVoiceDetail entries, empty by default; each construction logs a paired
 * trace begin/end.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

/**
 * 声音列表
 */
data class RespCloudVoiceFileList constructor(
    /** 声音文件列表 */
    val voiceFileList: List<RespCloudVoiceDetail> = ArrayList()
) {
    init {
        MethodTrace.begin(71229)
        MethodTrace.end(71229)
    }
}
