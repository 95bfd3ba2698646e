/*
 * Turns chart points into bar and line entries, axis labels and entry labels for a chart whose
 * layout depends on the TimeMode read from the timeMode LiveData. In TODAY mode x is the hour of
 * the day. In the other modes x is a day offset from getCurrentTimeMillis, and
 * getCalendarForOffset maps an x value back to a Calendar for labelling. Both entry builders keep
 * only points up to getPeriodEndMillis. onTimeModeChanged stores the new mode and the start of its
 * range before it requests fresh statistics.
 */
package oblavik

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPTimeUtils
import app.res.StringRes
import tracelog.MethodTrace
import kotlin.math.roundToLong
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.concurrent.TimeUnit

class SolarEnergyChart : OblaVikStatisticsDataViewModel() {

    companion object {
        /**
         * Companion init blocks and property initializers run in source order, so this begin call
         * runs before the weekday strings load and the matching end call runs after them.
         */
        init {
            MethodTrace.begin(106859)
        }

        // Indexed by Calendar.DAY_OF_WEEK - 1, starting with Sunday
        private val weekdayNames: Array<String> = arrayOf(
                BaseApplication.instance.getString(StringRes.weekday_sunday),
                BaseApplication.instance.getString(StringRes.weekday_monday),
                BaseApplication.instance.getString(StringRes.weekday_tuesday),
                BaseApplication.instance.getString(StringRes.weekday_wednesday),
                BaseApplication.instance.getString(StringRes.weekday_thursday),
                BaseApplication.instance.getString(StringRes.weekday_friday),
                BaseApplication.instance.getString(StringRes.weekday_saturday)
        )

        init {
            MethodTrace.end(106859)
        }

        /**
         * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a Monday gives 2 and index 1.
         * getOrNull turns an out-of-range index into an empty name. This calendar uses the default
         * time zone, unlike the GMT-by-time-zone calendars used elsewhere.
         */
        private fun getWeekdayName(timeMillis: Long): String {
            MethodTrace.begin(106840)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeMillis
            val weekdayName = weekdayNames.getOrNull(calendar.get(Calendar.DAY_OF_WEEK) - 1) ?: ""
            MethodTrace.end(106840)
            return weekdayName
        }
    }



    /**
     * The pattern depends on the mode: date with hour and minute for TODAY, date plus weekday for
     * LAST_WEEK, and date only for any other mode, including null.
     */
    private fun formatTimeLabel(timeMillis: Long): String {
        MethodTrace.begin(106854)
        val label = when (getTimeMode()) {
            TimeMode.TODAY -> {
                TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm").format(timeMillis)
            }

            TimeMode.LAST_WEEK -> {
                "${TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd").format(timeMillis)} ${getWeekdayName(timeMillis)}"
            }

            else -> {
                TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd").format(timeMillis)
            }
        }
        MethodTrace.end(106854)
        return label
    }


    override fun formatAxisLabel(value: Float): String {
        MethodTrace.begin(106852)

        // The base value never gets a label.
        if (value == getBaseValue()) {
            MethodTrace.end(106852)
            return ""
        }

        val index = value.toInt()
        var label = ""

        // Only multiples of the label step are labelled, and the steps are 3, 1 or 4, so the
        // divisor is never zero. In TODAY mode, 6.0 gives 6 plus the hour suffix and 7.0 gives an
        // empty label. Other modes show the day of month reached by adding the index in days.
        if (index % getLabelStep().toInt() == 0) {
            if (getTimeMode() == TimeMode.TODAY) {
                label = "$index${BaseApplication.instance.getString(StringRes.hour_suffix)}"
            } else {
                val calendar = getCalendarForOffset(value)
                label = calendar.get(Calendar.DAY_OF_MONTH).toString()+BaseApplication.instance.getString(StringRes.day_suffix)
            }
        }
        MethodTrace.end(106852)
        return label
    }

    override fun getXAxisLabelCount(): Int {
        MethodTrace.begin(106850)
        val count = if (getTimeMode() == TimeMode.LAST_WEEK) 8 else 9
        MethodTrace.end(106850)
        return count
    }

    override fun isSupportStatistics(): Boolean {
        MethodTrace.begin(106849)
        val supported = getTimeMode() == TimeMode.LAST_WEEK
        MethodTrace.end(106849)
        return supported
    }

    override fun getBarOffset(index: Int): Float {
        MethodTrace.begin(106848)
        // In LAST_WEEK every series gets the same offset, the x-axis maximum of 7.
        val offset = if (getTimeMode() == TimeMode.LAST_WEEK) {
            getXAxisMaximum(index)
        } else {
            super.getBarOffset(index)
        }
        MethodTrace.end(106848)
        return offset
    }

    override fun getBarOffsetNegative(): Float {
        MethodTrace.begin(106847)
        val offset = if (getTimeMode() == TimeMode.LAST_WEEK) {
            0f
        } else {
            super.getBarOffsetNegative()
        }
        MethodTrace.end(106847)
        return offset
    }



    override fun buildBarEntries(index: Int): List<BarEntry> {
        MethodTrace.begin(106856)
        val entries = mutableListOf<BarEntry>()
        val points = getChartPoints(index)

        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val currentTimeMillis = getCurrentTimeMillis()
        val periodEndMillis = getPeriodEndMillis()

        // The range is inclusive at both ends, so a point stamped exactly at either bound is kept.
        val filteredPoints = points.filter { point ->
            point.time in currentTimeMillis..periodEndMillis
        }
        for (point in filteredPoints) {
            calendar.timeInMillis = point.time

            val xValue = when (getTimeMode()) {
                TimeMode.TODAY -> {
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    val minute = calendar.get(Calendar.MINUTE)
                    // Minutes become tenths of an hour: 14:45 gives 14.75, which HALF_UP makes
                    // 14.8.
                    roundToOneDecimal(hour + minute / 60f).toFloat()
                }

                else -> {
                    // Bars snap to the start of their day, so every time within one day lands on
                    // the same x value.
                    val dayStart =
                        TPTimeUtils.getStartTimeMillis(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                        )
                    // toHours truncates to whole hours. Rounding before toInt absorbs a one-hour
                    // shift: 47 hours gives 1.958, then 2.0, then 2, the same as 48 hours.
                    val daysDiff =
                        roundToOneDecimal(
                            TimeUnit.MILLISECONDS.toHours(dayStart - currentTimeMillis) / 24f
                        ).toInt()
                            .toFloat()
                    daysDiff
                }
            }
            // In weekly mode the first series is shifted by half a label step
            val end = if (index == 0 && getTimeMode() == TimeMode.LAST_WEEK) getLabelStep() / 2 else 0f
            // With LAST_WEEK's step of 1, series 0 moves by 0.5, so day 3 sits at 3.5.
            // formatEntryLabel subtracts this half step again.
            val positionalOffsetX = xValue +end

            val value = if (index == 0) {
                 // Series 0 is rounded to a whole number. The other series are scaled by 10 and
                 // divided back down before they are rounded.
                 point.value.roundToLong().toFloat()
            } else {
                 (point.value * 10.0).roundToLong() / 10.0
            }
            // The if yields a Float for series 0 and a Double otherwise, and roundToOneDecimal
            // accepts both.
            val roundedValue = roundToOneDecimal(value).toFloat()

            entries.add(BarEntry(positionalOffsetX, roundedValue))
        }
        MethodTrace.end(106856)
        return entries
    }

    /**
     * Takes the start of the day after today and steps back one millisecond, giving the last
     * instant of today as the inclusive upper bound for both entry builders.
     */
    override fun getPeriodEndMillis(): Long {
        MethodTrace.begin(106845)
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val periodEnd = TPTimeUtils.getStartTimeMillis(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH) + 1
        ) - 1L
        MethodTrace.end(106845)
        return periodEnd
    }

    /**
     * Unlike the bars, line x values outside TODAY use the point's exact time, keep their fraction
     * and get no half-step shift. For example, a point 60 hours after the range start lands at
     * 2.5.
     */
    override fun buildLineEntries(index: Int): List<Entry> {
        MethodTrace.begin(106855)
        val points = getChartPoints(index)
        val entries = mutableListOf<Entry>()
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val currentTimeMillis = getCurrentTimeMillis()
        val periodEndMillis = getPeriodEndMillis()
        val filteredPoints = points.filter { point ->
            point.time in currentTimeMillis..periodEndMillis
        }


        for (point in filteredPoints) {
            calendar.timeInMillis = point.time

            val xValue = when (getTimeMode()) {
                TimeMode.TODAY -> {
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    val minute = calendar.get(Calendar.MINUTE)
                    roundToOneDecimal(hour + minute / 60f).toFloat()
                }
                else -> {
                    roundToOneDecimal(TimeUnit.MILLISECONDS.toHours(calendar.timeInMillis - getCurrentTimeMillis()) / 24f).toFloat()
                }
            }
            
            entries.add(Entry(xValue,roundToOneDecimal(point.value).toFloat()))
        }
        MethodTrace.end(106855)
        return entries
    }

    override fun onTimeModeChanged(timeMode: TimeMode) {
        MethodTrace.begin(106844)
        // The mode is published before the start time is computed and the request is sent.
        timeModeLiveData.value = timeMode
        dayModeSwitch.value = timeMode == TimeMode.TODAY
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()


        when (timeMode) {
            TimeMode.TODAY -> {
                mDayModeStartTime =
                    TPTimeUtils.getStartTimeMillis(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )
            }

            TimeMode.LAST_WEEK -> {
                // Going back 6 days gives seven days including today, within LAST_WEEK's x maximum
                // of 7.
                calendar.add(Calendar.DAY_OF_MONTH, -6)
                mMonthModeStartTime =
                    TPTimeUtils.getStartTimeMillis(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )
            }

            TimeMode.LAST_MONTH -> {
                // Going back 29 days gives thirty days including today, matching the x maximum of
                // 30. LAST_WEEK and LAST_MONTH share mMonthModeStartTime, and other modes leave
                // both start times unchanged.
                calendar.add(Calendar.DAY_OF_MONTH, -29)
                mMonthModeStartTime =
                    TPTimeUtils.getStartTimeMillis(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )
            }

            else -> {}
        }

        // The request is sent only after the start time for the new mode has been stored.
        reqGetOblaVikDataStatistics()
        MethodTrace.end(106844)
    }


    override fun formatEntryLabel(index: Int, value: Float): String {
        MethodTrace.begin(106853)
        val points = getChartPoints(index)
        // A series with no points gets an empty label for any value.
        if (points.isEmpty()) {
            MethodTrace.end(106853)
            return ""
        }

        var adjustedValue = value
        // Undoes the half-step shift that buildBarEntries adds to series 0, so a bar at 3.5 is
        // labelled as day offset 3.
        if(getTimeMode() == TimeMode.LAST_WEEK && index == 0)
        {
            adjustedValue = value - getLabelStep()/2
        }

        val entryCalendar = getCalendarForOffset(adjustedValue)
        val isFractional = adjustedValue != adjustedValue.toInt().toFloat()
        // Any fraction marks the middle of a slot. In TODAY, 14.2 sets hour 14 and then minute 30.
        // In LAST_WEEK, 2.5 becomes day offset 2 plus 12 hours. Other modes ignore the fraction.
        if (isFractional) {
            when (getTimeMode()) {
                TimeMode.TODAY -> entryCalendar.set(Calendar.MINUTE, 30)
                TimeMode.LAST_WEEK -> entryCalendar.add(Calendar.HOUR, 12)
                else -> {}
            }
        }

        val timeMillis = entryCalendar.timeInMillis
        val label = formatTimeLabel(timeMillis)
        MethodTrace.end(106853)
        return label
    }

    /**
     * Rounds from the value's string form, so a Float rounds from its shortest decimal text: 2.45f
     * becomes "2.45" and then 2.5. Types other than Int, Float or Double yield 0.0. NaN or
     * infinite text makes the BigDecimal constructor throw NumberFormatException.
     */
    fun <T> roundToOneDecimal(value: T): BigDecimal {
        MethodTrace.begin(106858)
        val valueStr =
            when (value) {
                is Int, is Float, is Double -> value.toString()
                else -> "0"
            }
        val rounded = BigDecimal(valueStr).setScale(1, RoundingMode.HALF_UP)
        MethodTrace.end(106858)
        return rounded
    }

    /**
     * The offset is truncated toward zero, so 2.9 gives 2. TODAY sets the hour of day absolutely,
     * while other modes add that many days to getCurrentCalendar's calendar.
     */
    fun getCalendarForOffset(value: Float): Calendar {
        MethodTrace.begin(106857)
        val offset = value.toInt()
        val calendar = getCurrentCalendar()
        if (getTimeMode() == TimeMode.TODAY) {
            calendar.set(Calendar.HOUR_OF_DAY, offset)
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, offset)
        }
        MethodTrace.end(106857)
        return calendar
    }

    /**
     * The mode may be null. Every when over it in this class then takes its else branch.
     */
    fun getTimeMode(): TimeMode? {
        MethodTrace.begin(106843)
        val timeMode = timeMode.value
        MethodTrace.end(106843)
        return timeMode
    }

    override fun getLabelStep(): Float {
        MethodTrace.begin(106851)
        val step = when (getTimeMode()) {
            // TODAY labels every third hour, LAST_WEEK every day, and other modes every fourth
            // day.
            TimeMode.TODAY -> { 3f }
            TimeMode.LAST_WEEK -> 1f
            else -> { 4f }
        }
        MethodTrace.end(106851)
        return step
    }

    override fun getXAxisMaximum(index: Int): Float {
        MethodTrace.begin(106846)
        val position = when (getTimeMode()) {
            // In TODAY, series 1 and 2 extend to 23.5 and the others to 23.
            TimeMode.TODAY -> { if (index == 1 || index == 2) 23.5f else 23f }
            TimeMode.LAST_WEEK -> 7f
            else -> 30f
        }
        MethodTrace.end(106846)
        return position
    }
}
