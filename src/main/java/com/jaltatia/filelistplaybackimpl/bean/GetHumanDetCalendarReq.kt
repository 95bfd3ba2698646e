package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 *  用于获取人体识别类型抓拍图的日历表的请求体。
 *
 *  @param deviceId 设备ID
 *  @param channelId 通道ID
 *  @param startDate 起始日期字符串
 *  @param endDate 终止日期字符串
 *
 *  @see GetHumanDetCalendarResponse
 *
 */
data class GetHumanDetCalendarReq(
    val deviceId: String,
    val channelId: Int,
    val startDate: String,
    val endDate: String
) {
    /**
     * Logs a matched enter and exit under id 41237 each time an instance is built, copy()
     * included.
     */
    init {
        MethodTrace.enter(41237)
        MethodTrace.exit(41237)
    }
}
