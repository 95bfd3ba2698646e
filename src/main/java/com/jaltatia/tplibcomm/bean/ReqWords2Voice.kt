/*
 * Carries text to convert plus tone, voice type and an integer speech rate.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class ReqWords2Voice(
    val text: String, // 转化的文字
    val tone: String, // 音调
    val voiceType: String, // 音色
    val speechRate: Int // 语速
) {
    init {
        MethodTrace.enter(60832)
        MethodTrace.exit(60832)
    }
}
