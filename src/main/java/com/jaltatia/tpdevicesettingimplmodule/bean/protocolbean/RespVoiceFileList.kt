/*
 * Wraps a mutable list of VoiceFile entries, empty when built without arguments.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class RespVoiceFileList (
    val voiceFileList: MutableList<VoiceFile> = mutableListOf()
)
