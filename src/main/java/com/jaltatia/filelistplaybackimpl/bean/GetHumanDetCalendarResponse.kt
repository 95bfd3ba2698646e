/*
 * Holds the date strings returned for a GetHumanDetCalendarReq calendar query.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

import tracelog.MethodTrace

/**
 *  用于获取人体识别类型抓拍图的日历表的接口回调。
 *
 *  @param dateList 日期字符串列表
 *
 *  @see GetHumanDetCalendarReq
 */
data class GetHumanDetCalendarResponse(
    val dateList: ArrayList<String>
) {
    /**
     * Construction only records a trace enter and exit under one id, without checking dateList.
     */
    init {
        MethodTrace.enter(41310)
        MethodTrace.exit(41310)
    }
}
