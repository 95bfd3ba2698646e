/*
 * Pairs a nested record of one audio file's details with a nullable group id and an encoding flag.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class ReqCheckUploadAudio(
    val groupId: String?,
    val urlEncoded: Boolean,
    val voiceFile: VoiceFile // 音频文件信息
) {
    /**
     * All five fields are non-null and have no defaults.
     */
    data class VoiceFile(
        val audioHash: String, // 音频文件的哈希
        val name: String, // 文件名
        val size: Int, // 大小
        val duration: Int, // 时长
        val contentType: String // 内容类型
    ) {
        init {
            MethodTrace.enter(60604)
            MethodTrace.exit(60604)
        }
    }

    init {
        MethodTrace.enter(60663)
        MethodTrace.exit(60663)
    }
}
