/*
 * Holds one cleaning-log record and turns its numeric codes into localized display strings from
 * the application's string resources. Area and duration are passed into resource format templates.
 * Mode, result, start-mode and method codes map to fixed labels, and unknown codes fall back to a
 * default label. startTime is stored in seconds and converted to milliseconds before formatting.
 * The year is left out of the date when it matches the current year.
 */
package com.jaltatia.tprobotimplmodule.bean

import app.res.text.StringIds
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPTimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 清洁日志详情
 * @param cleanArea Int 清扫面积
 * @param cleanTime Int 清扫时间
 * @param cleanMode Int 清扫模式
 * @param cleanResult Int 清扫结果
 * @param cleanMethod Int 清扫方式
 * @property startTime Long 开始时间，取值为从1970-1-1 00:00:00到当前时刻经过的秒数
 * @property startMode Int 开始模式
 * @property barrierNum Int 障碍物个数
 */
data class RobotCleanLogDetailBean(
    var logID : Int = 0,
    var cleanArea : Int = 0,
    var cleanTime : Int = 0,
    var startTime: Long = 0,
    var cleanMode: Int = 0,
    var cleanResult : Int = 0,
    var failCause: Int = 0,
    var startMode : Int = 0,
    var mapID : Int = 0,
    //上传本次清扫地图的文件id
    var fileID : String = "",
    var isEnabled : Boolean = false,
    var barrierNum: Int = 0,
    var cleanMethod : Int = 0,
    var cleanParam : Int = 0,
    var virtualWallInfoList : ArrayList<RobotMapWallInfoBean> = ArrayList(),
    var forbidAreaInfoList : ArrayList<RobotMapForbidInfoBean> = ArrayList(),
    var barrierInfoList : ArrayList<RobotMapBarrierInfoBean> = ArrayList()) {

    //清扫面积
    fun getCleanAreaString() : String {
        // cleanArea is passed as the single format argument, so its unit is whatever the template
        // text says.
        return BaseApplication.baseInstance().getString(StringIds.cleanAreaFormat, cleanArea)
    }

    //清扫模式
    fun getCleanModeString() : String {
        // Only codes 0 to 3 have labels; any other value, including a negative one, shows the
        // default label.
        return when (cleanMode) {
            0 -> BaseApplication.baseInstance().getString(StringIds.cleanModeLabel0)
            1 -> BaseApplication.baseInstance().getString(StringIds.cleanModeLabel1)
            2 -> BaseApplication.baseInstance().getString(StringIds.cleanModeLabel2)
            3 -> BaseApplication.baseInstance().getString(StringIds.cleanModeLabel3)
            else -> BaseApplication.baseInstance().getString(StringIds.defaultLabel)
        }
    }

    //清扫结果
    fun getCleanResultString() : String {
        return when (cleanResult) {
            // Only 0 counts as success; every nonzero result shows the failed label, and failCause
            // is not consulted here.
            0 -> BaseApplication.baseInstance().getString(StringIds.cleanResultSucceed)
            else -> BaseApplication.baseInstance().getString(StringIds.cleanResultFailed)
        }
    }

    //清扫开始模式
    fun getCleanStartModeString() : String {
        return when (startMode) {
            0 -> BaseApplication.baseInstance().getString(StringIds.startModeLabel0)
            1 -> BaseApplication.baseInstance().getString(StringIds.startModeLabel1)
            2 -> BaseApplication.baseInstance().getString(StringIds.startModeLabel2)
            else -> BaseApplication.baseInstance().getString(StringIds.defaultLabel)
        }
    }

    //清扫时间
    fun getCleanTimeString() : String {
        return BaseApplication.baseInstance().getString(StringIds.cleanTimeFormat, cleanTime)
    }

    //清扫开始时间
    fun getCleanStartTimeString() : String {
        // startTime is seconds, so it is multiplied by 1000; for example, 1,700,000,000 becomes
        // 1,700,000,000,000 ms. The product is a Long because startTime is Long, so it does not
        // overflow Int.
        val date = Date(startTime * MILLISECONDS)
        // A start in the current year uses the shorter month-day pattern, and other years add the
        // year in front.
        val formatter = if(isCurrentYear()){
            SimpleDateFormat(DATE_FORMAT_CURRENT_YEAR, Locale.getDefault())
        } else {
            SimpleDateFormat(DATE_FORMAT_NOT_CURRENT_YEAR, Locale.getDefault())
        }
        return formatter.format(date)
    }

    //清扫开始时间展示在详情横幅中
    fun getCleanStartTimeForBanner() : String {
        val date = Date(startTime * MILLISECONDS)
        return SimpleDateFormat(DATE_FORMAT_BANNER, Locale.getDefault()).format(date)
    }

    /**
     * Compares only the YEAR fields of two calendars from TPTimeUtils, one set to the start
     * instant and one to now, so both years are read in that calendar's zone.
     */
    private fun isCurrentYear() : Boolean {
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            time = Date(startTime * MILLISECONDS)
        }
        val currentCalendar = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            time = Date(System.currentTimeMillis())
        }
        return calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
    }

    //清扫路线
    fun getCleanMethodString() : String {
        // A cleanParam of 1 overrides cleanMethod entirely; otherwise codes 0 to 3 map to labels
        // and any other code shows the default.
        return if(this.cleanParam == 1){
            BaseApplication.baseInstance().getString(StringIds.cleanParamLabel)
        } else {
            when (cleanMethod) {
                0 -> BaseApplication.baseInstance().getString(StringIds.cleanMethodLabel0)
                1 -> BaseApplication.baseInstance().getString(StringIds.cleanMethodLabel1)
                2 -> BaseApplication.baseInstance().getString(StringIds.cleanMethodLabel2)
                3 -> BaseApplication.baseInstance().getString(StringIds.cleanMethodLabel3)
                else -> BaseApplication.baseInstance().getString(StringIds.defaultLabel)
            }
        }
    }

    /**
     * The patterns use SimpleDateFormat syntax and are formatted with the device's default locale.
     */
    companion object {
        //秒转换为毫秒
        const val MILLISECONDS = 1000
        //当年的日期格式
        const val DATE_FORMAT_CURRENT_YEAR = "MM月dd日 HH:mm"
        //不同年的日期格式
        const val DATE_FORMAT_NOT_CURRENT_YEAR = "yyyy年MM月dd日 HH:mm"
        //横幅中的日期格式
        const val DATE_FORMAT_BANNER = "yyyy-MM-dd HH:mm"
    }

}
