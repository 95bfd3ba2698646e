package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 *  用于获取人体识别类型抓拍图某一日期数量的请求体。
 *
 *  @param deviceId 设备ID
 *  @param channelId 通道Id
 *  @param date 需要统计的日期
 *
 *  @see GetHumanDetCountOfDateResponse
 */
data class GetHumanDetCountOfDateReq(
    val deviceId: String,
    val channelId: Int,
    val date: String
) {
    /**
     * Each construction, copy() included, logs an enter and exit pair under id 41344; keep both
     * ids equal.
     */
    init {
        MethodTrace.enter(41344)
        MethodTrace.exit(41344)
    }
}
