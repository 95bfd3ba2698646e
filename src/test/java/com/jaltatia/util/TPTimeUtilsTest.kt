/*
 * Checks TPTimeUtils' duration texts and its date arithmetic under a fixed default time zone of
 * GMT+2. setUp and tearDown set the zone and the time zone sync status around each test and
 * restore the saved default. Both are process-wide state that later tests would otherwise inherit.
 */
package com.jaltatia.util

import com.jaltatia.constant.TimeConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

class TPTimeUtilsTest {
    /**
     * Captured when the test instance is created, before setUp changes the default, so tearDown
     * can put it back.
     */
    private val saved = TimeZone.getDefault()

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
        TPTimeUtils.setTimeZoneSyncStatus(true)
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(saved)
        TPTimeUtils.setTimeZoneSyncStatus(true)
    }

    @Test
    fun durationsShowTheHourOnlyWhenAskedOrPresent() {
        // Under an hour only minutes and seconds show: 65 s gives 01:05. At 3605 s the hour
        // appears, unpadded, as 1:00:05.
        assertEquals("01:05", TPTimeUtils.getDurationString(65))
        assertEquals("1:00:05", TPTimeUtils.getDurationString(3605))
        assertEquals("0:01:05", TPTimeUtils.formatTimeToString(65L, TimeConstants.TimeFormat.FORMAT_SHOW_HOUR))
        assertEquals("1时0分5秒", TPTimeUtils.getDurationStringWithChineseUnit(3605))
        assertEquals("5秒", TPTimeUtils.getDurationStringWithChineseUnit(5))
        assertEquals("2天", TPTimeUtils.getCountDownDurationStringWithChineseUnit(2 * 86400 + 7))
        assertEquals("1分5秒", TPTimeUtils.getCountDownDurationStringWithChineseUnit(65))
        // 3630 s is 1 hour, 0 minutes and 30 s, and the zero minute part is left out.
        assertEquals("1小时30秒", TPTimeUtils.getFormatSimplifyDurationFromTimeSec(3630))
        // 999 ms is under one second, so it shows as zero seconds.
        assertEquals("0秒", TPTimeUtils.getFormatSimplifyDurationFromTimeMillis(999))
    }

    @Test
    fun dayAndMonthBoundariesFollowTheTimeZoneSetting() {
        // 2024-03-10 23:30 at GMT+2 is 21:30 UTC.
        val time = 1710106200000L
        // Midnight of 10 March at GMT+2 is 22:00 UTC on 9 March, which is 1710021600000 ms.
        assertEquals(1710021600000L, TPTimeUtils.ignoreTimeInADay(time).timeInMillis)
        // 23:30 local time is 84600 seconds into the day.
        assertEquals(23 * 3600 + 30 * 60, TPTimeUtils.getSecondsInDay(time))
        assertEquals(1710021600000L + 86400000L - 1, TPTimeUtils.getEndTimeMillis(2024, Calendar.MARCH, 10))
        // For May with the flag true, the result asserted below is 1 May of the previous year,
        // 2023.
        val lastYearMay = TPTimeUtils.ignoreTimeInAMonth(time, Calendar.MAY, true)
        assertEquals(2023, lastYearMay[Calendar.YEAR])
        assertEquals(1, lastYearMay[Calendar.DAY_OF_MONTH])

        // With sync off, the checks below no longer follow the GMT+2 default. They match GMT+8,
        // where the instant falls on 11 March.
        TPTimeUtils.setTimeZoneSyncStatus(false)
        // At GMT+8 the same instant is already 03-11 05:30.
        assertEquals(5 * 3600 + 30 * 60, TPTimeUtils.getSecondsInDay(time))
        assertEquals(TimeConstants.DAY_OF_WEEK[0], TPTimeUtils.getTimeStamp2DayOfWeek(time))
    }

    @Test
    fun dateLabelsAndUnparsableInput() {
        val now = System.currentTimeMillis()
        assertEquals(TimeConstants.TODAY, TPTimeUtils.getTimeStamp2TodayOrYesterday(now))
        assertEquals(TimeConstants.YESTERDAY, TPTimeUtils.getTimeStamp2TodayOrYesterday(now - 86400000L))
        // A date that is neither today nor yesterday is labelled with its month and day.
        assertEquals("3月,10", TPTimeUtils.getTimeStamp2TodayOrYesterday(1710106200000L))
        val format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
        // An unparsable string gives 0 rather than an exception. "20240310" parses to midnight at
        // GMT+2.
        assertEquals(0L, TPTimeUtils.getUTCLongFromTimeString(format, "not a date"))
        assertEquals(1710021600000L, TPTimeUtils.getUTCLongFromTimeString(format, "20240310"))
    }
}
