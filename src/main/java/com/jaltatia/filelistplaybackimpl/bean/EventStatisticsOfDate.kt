package com.jaltatia.filelistplaybackimpl.bean

/**
 * @Description: 某天事件统计信息
 */

data class EventStatisticsOfDate(
    val count: Int,
    val totalDuration: Int
)
