@file:JvmName("VoiceChangeUtilsKt")

package com.jaltatia.media.jni

/**
 * 变音OK
 */
const val VC_EC_OK: Int = 0

/**
 * 发生错误，可能数据格式或数据长度不合法
 */
const val VC_EC_ERROR: Int = -1

/**
 * 已经初始化
 */
const val VC_EC_ALREADY_INIT: Int = -2
