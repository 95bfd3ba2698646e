/*
 * Shared time constants: Chinese unit and day labels, time zone IDs, printf-style patterns that
 * take one integer per %d, unit conversion factors, weekday names and an hours-display choice.
 */
package com.jaltatia.constant

object TimeConstants {

    //时间单位
    const val TIME_UNIT_DAY = "天"
    const val TIME_UNIT_HOUR = "小时"
    const val TIME_UNIT_MIN = "分钟"
    const val TIME_UNIT_MIN_SIMPLY = "分"
    const val TIME_UNIT_MONTH = "月"
    const val TIME_UNIT_SEC = "秒"

    const val TODAY = "今天"
    const val YESTERDAY = "昨天"

    const val DEFAULT_TIME_ZONE = "GMT+8"

    const val STANDARD_TIME_ZONE = "GMT"

    //时间格式：00:12:11
    @JvmField
    val TIME_FORMAT = arrayOf("%02d:%02d", "%d:%02d:%02d")

    //常用的中文时间格式为几时几分几秒，几分几秒，几秒
    @JvmField
    val TIME_FORMAT_WITH_CHINESE_UNIT =
        arrayOf("%d时%d分%d秒", "%d分%d秒", "%d秒")

    @JvmField
    val TIME_FORMAT_COUNT_DOWN_WITH_CHINESE_UNIT = arrayOf(
        "%d天",
        "%d小时", "%d分%d秒", "%d秒"
    )

    /**
     * For example, 3725 seconds splits as 3725/3600 = 1 hour, then 3725%3600/60 = 2 minutes and 5
     * seconds, which TIME_FORMAT[1] prints as 1:02:05.
     */
    const val SECOND_IN_MINUTE = 60
    const val SECOND_IN_HOUR = 3600
    const val SECOND_IN_DAY = 86400

    const val TIME_IN_MILLION = 1000 //一秒等于多少毫秒

    const val MONTH_IN_YEAR = 12 //月份
    const val DAY_IN_WEEK = 7 //星期
    const val HOUR_IN_DAY = 24 //天
    const val MINUTE_IN_HOUR = 60 //小时
    const val HOUR_IN_HALF_DAY = 12
    const val MAX_DAY_IN_MONTH = 31

    /**
     * Index 0 is Monday and index 6 is Sunday.
     */
    @JvmField
    val DAY_OF_WEEK = arrayOf(
        "周一", "周二", "周三", "周四", "周五", "周六", "周日"
    )

    enum class TimeFormat {
        FORMAT_SHOW_HOUR,               //显示小时
        FORMAT_SHOW_HOUR_IF_NEED        //如果有小时单位的话才显示
    }
}
