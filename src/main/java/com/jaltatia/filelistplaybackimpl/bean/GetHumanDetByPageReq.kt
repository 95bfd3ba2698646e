package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 *  用于获取人体识别类型抓拍图片的请求体。
 *
 *  @param deviceId 设备ID
 *  @param channelId 通道Id
 *  @param startTimestamp 最早的时间戳
 *  @param endTimestamp 最晚的时间戳
 *  @param limit 本次获取的抓拍图数量上限
 *
 *  @see GetHumanDetWithFilterByPageReq
 *  @see GetHumanDetByPageResponse
 *  @see FilterMap
 */
data class GetHumanDetByPageReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val limit: Int
) {
    /**
     * Runs once per construction, copy() included, logging a paired enter and exit under trace id
     * 41093; both calls must keep the same id.
     */
    init {
        MethodTrace.enter(41093)
        MethodTrace.exit(41093)
    }
}
