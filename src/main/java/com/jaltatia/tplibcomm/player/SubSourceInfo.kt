/*
 * Pairs a sub-source's channel ID with its message delegate pointer.
 */
package com.jaltatia.tplibcomm.player

data class SubSourceInfo(
    val channelId: Int, // 子source的通道ID
    val eventDelegatePointer: Long // 子source所发消息的代理指针
)
