/*
 * Links an audio file name to a uuid, with an optional group id.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class ReqSaveVoiceResult(
    val audioName: String, // 音频文件名
    val uuid: String, // 唯一id
    val groupId: String?
) {
    init {
        MethodTrace.enter(60782)
        MethodTrace.exit(60782)
    }
}
