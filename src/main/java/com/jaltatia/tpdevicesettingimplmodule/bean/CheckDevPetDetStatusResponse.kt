/*
 * Holds three pet-detection related switch states, each defaulting to false.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class CheckDevPetDetStatusResponse(
    val isDetectOpen: Boolean = false, //宠物检测开关状态
    val isHighlightOpen: Boolean = false, //美摄片段开关状态
    val isMsgPushOpen: Boolean = false // 消息推送开关状态
)
