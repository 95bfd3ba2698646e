/*
 * Play settings for a sub-source, where the delegate pointer is nullable and the render handle
 * defaults to 0.
 */
package com.jaltatia.tplibcomm.player

data class SubSourcePlayInfo(
    val channelId: Int, // 子source的通道ID
    val eventDelegatePointer: Long? = null, // 子source所发消息的代理指针
    val renderHandle: Long = 0 // 渲染句柄。
)
