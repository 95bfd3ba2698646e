package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 *  用于获取人体识别类型抓拍图的请求体。
 *
 *  @param deviceId 设备ID
 *  @param channelId 通道Id
 *  @param startTimestamp 最早的时间戳
 *  @param endTimestamp 最晚的时间戳
 *  @param limit 本次获取的抓拍图数量上限
 *  @param filterMap 筛选参数
 *
 *  @see GetHumanDetByPageReq
 *  @see GetHumanDetByPageResponse
 *  @see FilterMap
 */
data class GetHumanDetWithFilterByPageReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val limit: Int,
    val filterMap: FilterMap?
) {
    /**
     * Logs a matched enter and exit under id 41438 on each construction, copy() included.
     * filterMap may be null, and nothing here checks it.
     */
    init {
        MethodTrace.enter(41438)
        MethodTrace.exit(41438)
    }
}
