/*
 * Backs a statistics screen that shows a device's power and battery charts for one day or one
 * month. The user moves the selected period with shiftBackward, shiftForward, updateSelectedDate
 * or setDayModeAndRefresh, and each of these ends in refreshDateState, which normalizes the period
 * start, updates the date label and the move limits, and calls reqGetOblaVikDataStatistics. That
 * method starts up to three metric queries through OblaVikRepository, and each successful callback
 * runs refreshChartData, which copies the repository's point lists into this model and recomputes
 * the summary and totals. The chart, axis and label methods then read those cached lists, with
 * dayModeSwitch deciding whether x positions are hours of a day or days of a month.
 */
package oblavik

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.dialog2.TimeWheelDialog
import app.res.ColorRes
import app.res.StringRes
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.jaltatia.phone.screen.TPScreenUtils
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.OblaVikCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikChartPointModel
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPTimeUtils.getCalendarInGMTByTimeZone
import com.jaltatia.util.TPTimeUtils.getSimpleDateFormatInGMTByTimeZone
import com.jaltatia.util.TPTimeUtils.getStartTimeMillis
import com.jaltatia.util.TPTimeUtils.ignoreTimeInADay
import devicesetting.DeviceSettingManagerImpl
import devicesetting.OblaVikRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.roundToLong

// The device's capability flags as the model reads them (no solar capability read yet: the defaults).
private val DeviceForSetting.isSupportBatteryCapability get() = isSupportBatteryCapability()
private val DeviceForSetting.isSupportOblaVikCapability get() = isSupportOblaVikCapability()
private val DeviceForSetting.isSupportLowPower get() = isSupportLowPower()
private val DeviceForSetting.isLowPowerIPC get() = isLowPowerIPC()
/**
 * Falls back to a default-constructed OblaVikCapability when the device reports none, so callers
 * such as getBatteryCount and isSupportBatTemp never handle null here.
 */
private val DeviceForSetting.oblaVikCapability get() = getOblaVikCapability() ?: OblaVikCapability()

open class OblaVikStatisticsDataViewModel : BaseUiViewModel() {

    // The three ids default to -1 and are passed to findDeviceForSetting on every read of
    // deviceSetting, so they must be set before any capability or request method runs.
    var deviceId: Long = -1
    var channelId: Int = -1
    var batteryId: Int = -1

    // Start of the selected day; it begins at the start of today and is only read while
    // dayModeSwitch is true.
    var mDayModeStartTime = ignoreTimeInADay(getCalendarInGMTByTimeZone().timeInMillis).timeInMillis
    // Start of the selected month, day 1; it begins at the current month and is only read while
    // dayModeSwitch is false.
    var mMonthModeStartTime = getStartTimeMillis(getCalendarInGMTByTimeZone().get(Calendar.YEAR), getCalendarInGMTByTimeZone().get(Calendar.MONTH), 1)

    // Cached chart lists, replaced wholesale by refreshChartData and read through getChartPoints
    // by type: 0 day, 1 month, 2 year, 3 battery temperature.
    private var dayPoints: List<OblaVikChartPointModel> = ArrayList()
    private var batteryTempPoints: List<OblaVikChartPointModel> = ArrayList()
    private var monthPoints: List<OblaVikChartPointModel> = ArrayList()
    private var yearPoints: List<OblaVikChartPointModel> = ArrayList()

    val summaryText = ObservableField("")

    val averagePower = ObservableField<Float>(0f)

    val inputTotal = ObservableField<Float>(0f)

    val outputTotal = ObservableField<Float>(0f)

    // buildDateLabel reads mDayModeStartTime, so this field has to stay declared after it to see
    // the initialized start time.
    val dateLabel = ObservableField(buildDateLabel())

    private val uiState = MutableLiveData<SolarUiState>()
    val uiStateLiveData: LiveData<SolarUiState>
        get() = uiState

    // True selects day mode and false selects month mode; a null value makes the mode-dependent
    // setters change nothing.
    val dayModeSwitch = MutableLiveData(true)
    val dayModeLiveData: LiveData<Boolean>
        get() = dayModeSwitch

    val timeModeLiveData = MutableLiveData<TimeMode>()
    val timeMode: LiveData<TimeMode>
        get() = timeModeLiveData

    // Starts false because the initial period is today, which is the latest selectable day.
    private val canMoveForward = MutableLiveData(false)
    val canMoveForwardLiveData: LiveData<Boolean>
        get() = canMoveForward

    private val canMoveBackward = MutableLiveData(true)
    val canMoveBackwardLiveData: LiveData<Boolean>
        get() = canMoveBackward

    private val dayLoading = MutableLiveData(false)
    val dayLoadingLiveData: LiveData<Boolean>
        get() = dayLoading

    private val monthLoading = MutableLiveData(false)
    val monthLoadingLiveData: LiveData<Boolean>
        get() = monthLoading

    // One-based battery index, matching the values produced by getBatteryIndexes and sent as the
    // metric category for battery charts.
    private val selectedIndex = MutableLiveData(1)
    val selectedIndexLiveData: LiveData<Int>
        get() = selectedIndex

    // Input watts are reported only when the device has battery capability and the shared battery
    // capability both exists and says so.
    fun isSupportInputWatt(): Boolean =
        if (deviceSetting.isSupportBatteryCapability) {
            SettingManagerContext.getBatteryCapability()?.isSupportInputWatt ?: false
        } else {
            false
        }

    fun isSupportBatTemp(): Boolean =
        deviceSetting.isSupportOblaVikCapability && deviceSetting.oblaVikCapability.isSupportBatTemp

    fun isSupportLowPower(): Boolean =
        deviceSetting.isSupportLowPower

    // Open hook that subclasses override to turn statistics on; the default is false.
    open fun isSupportStatistics(): Boolean = false

    fun isMultiBattery(): Boolean =
        deviceSetting.isMultiBatteryOblaVik

    // Looks the device up again on every access rather than caching it, so repeated reads within
    // one method each call findDeviceForSetting.
    val deviceSetting: DeviceForSetting
        get() = DeviceSettingManagerImpl.findDeviceForSetting(
            deviceId,
            batteryId,
            channelId
        )

    // A multiBatteryNum of 0 means the capability gives no count, so the number of entries in the
    // repository's battery list is used instead.
    fun getBatteryCount(): Int =
        if (deviceSetting.oblaVikCapability.multiBatteryNum == 0) {
            OblaVikRepository.batteryInfoList.size
        } else {
            deviceSetting.oblaVikCapability.multiBatteryNum
        }

    // Builds 1 through the battery count, so a count of 3 gives [1, 2, 3] and a count of 0 gives
    // an empty list.
    fun getBatteryIndexes(): List<Int> =
        ArrayList<Int>().also { indexes ->
            for (index in 1..getBatteryCount()) {
                indexes.add(index)
            }
        }

    fun getChartPoints(type: Int): List<OblaVikChartPointModel> =
        when (type) {
            0 -> dayPoints
            1 -> monthPoints
            2 -> yearPoints
            3 -> batteryTempPoints
            else -> emptyList()
        }

    // Empty open hook that subclasses override to react to a time mode change.
    open fun onTimeModeChanged(newTimeMode: TimeMode) {
    }

    // When switching to month mode, the month is taken from the currently selected day, so a day
    // on the 15th of a month turns into day 1 of that same month before the refresh.
    fun setDayModeAndRefresh(dayMode: Boolean) {
        dayModeSwitch.value = dayMode
        if (!dayMode) {
            val calendar = getCalendarInGMTByTimeZone()
            calendar.timeInMillis = mDayModeStartTime
            mMonthModeStartTime = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
        }
        refreshDateState()
    }

    // Routes the flag to the loading state of the current mode only.
    fun setModeLoading(loading: Boolean) {
        when (dayModeSwitch.value) {
            true -> dayLoading.value = loading
            false -> monthLoading.value = loading
            else -> {
            }
        }
    }

    // Moves one day earlier in day mode or one month earlier in month mode, starting from the
    // current period start; refreshDateState then normalizes the result and requests new data.
    fun shiftBackward() {
        if (canMoveBackward.value == false) {
            return
        }
        val calendar = getCalendarInGMTByTimeZone().also {
            it.timeInMillis = getCurrentTimeMillis()
        }
        when (dayModeSwitch.value) {
            true -> {
                mDayModeStartTime = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1)
            }
            false -> {
                mMonthModeStartTime = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 1, calendar.get(Calendar.DAY_OF_MONTH))
            }
            else -> {
            }
        }
        refreshDateState()
    }

    // Mirror of shiftBackward, one day or one month later; it returns early when
    // computeCanMoveForward last reported the current period as the latest one.
    fun shiftForward() {
        if (canMoveForward.value == false) {
            return
        }
        val calendar = getCalendarInGMTByTimeZone().also {
            it.timeInMillis = getCurrentTimeMillis()
        }
        when (dayModeSwitch.value) {
            true -> {
                mDayModeStartTime = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1)
            }
            false -> {
                mMonthModeStartTime = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            }
            else -> {
            }
        }
        refreshDateState()
    }

    // Only a date that differs from the current period start triggers a change and a refresh, so
    // choosing the same date again does not start a new request.
    fun updateSelectedDate(year: Int, month: Int, day: Int) {
        val calendar = getCalendarInGMTByTimeZone().also {
            it.timeInMillis = getCurrentTimeMillis()
        }
        if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month
            || calendar.get(Calendar.DAY_OF_MONTH) != day
        ) {
            calendar.set(year, month, day)
            when (dayModeSwitch.value) {
                true -> {
                    mDayModeStartTime = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                }
                false -> {
                    mMonthModeStartTime = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                }
                else -> {
                }
            }
            refreshDateState()
        }
    }

    // Re-derives the period start from itself: in day mode it is snapped to the day's start, and
    // in month mode to day 1 of its month. The new start must be set before the move limits are
    // computed, because both limit checks read getCurrentTimeMillis.
    private fun refreshDateState() {
        val calendar = getCalendarInGMTByTimeZone().also {
            it.timeInMillis = getCurrentTimeMillis()
        }
        when (dayModeSwitch.value) {
            true -> {
                mDayModeStartTime = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                dateLabel.set(buildDateLabel())
                reqGetOblaVikDataStatistics()
            }
            false -> {
                mMonthModeStartTime = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
                dateLabel.set(getMonthLabel())
                reqGetOblaVikDataStatistics()
            }
            else -> {
            }
        }
        canMoveForward.value = computeCanMoveForward()
        canMoveBackward.value = computeCanMoveBackward()
    }

    // Every argument defaults to false, so a call that passes only loading = true clears the other
    // two flags.
    private fun updateUIState(
        loading: Boolean = false,
        routineLoading: Boolean = false,
        monthStatLoading: Boolean = false,
    ) {
        uiState.value = SolarUiState(loading, routineLoading, monthStatLoading)
    }

    // Forward is allowed only while the selected day is before today, or the selected month is
    // before the current month.
    private fun computeCanMoveForward(): Boolean {
        val anchor = getCurrentTimeMillis()
        val calendar = getCalendarInGMTByTimeZone()
        return when (dayModeSwitch.value) {
            true -> {
                val todayStart = calendar.run {
                    getStartTimeMillis(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
                }
                anchor < todayStart
            }
            else -> {
                val monthStart = calendar.run {
                    getStartTimeMillis(get(Calendar.YEAR), get(Calendar.MONTH), 1)
                }
                anchor < monthStart
            }
        }
    }

    // In day mode the earliest start is 29 days before today, so 30 days in total can be reached.
    // In month mode the bound is last year with the month index plus two, which is ten months
    // before the current month; because anchor > rangeStart - 1 still allows that month to step
    // back, the earliest reachable month is eleven months back, twelve months including the
    // current one.
    private fun computeCanMoveBackward(): Boolean {
        val anchor = getCurrentTimeMillis()
        val calendar = ignoreTimeInADay(getCalendarInGMTByTimeZone().timeInMillis)
        return when (dayModeSwitch.value) {
            true -> {
                calendar.add(Calendar.DATE, -29)
                val rangeStart = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                anchor > rangeStart
            }
            else -> {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
                val rangeStart = getStartTimeMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2, 1)
                anchor > rangeStart - 1
            }
        }
    }

    // Whether the given date lies within the last 30 days, today included.
    fun isDateInLastThirtyDays(year: Int, month: Int, day: Int): Boolean {
        // Both calendars start at the start of today; one is moved 29 days back to form the lower
        // bound, and the other is set to the given date so it can be compared with the inclusive
        // range.
        val calendar = ignoreTimeInADay(getCalendarInGMTByTimeZone().timeInMillis)
        val todayCalendar = ignoreTimeInADay(getCalendarInGMTByTimeZone().timeInMillis)
        val todayStart = getStartTimeMillis(todayCalendar[Calendar.YEAR], todayCalendar[Calendar.MONTH], todayCalendar[Calendar.DAY_OF_MONTH])
        todayCalendar.add(Calendar.DATE, -29)
        val rangeStart = getStartTimeMillis(todayCalendar[Calendar.YEAR], todayCalendar[Calendar.MONTH], todayCalendar[Calendar.DAY_OF_MONTH])
        calendar.set(year, month, day)
        val selectedTime = calendar.timeInMillis
        return selectedTime in rangeStart..todayStart
    }

    // Produces zero-padded labels "01" through "30".
    fun getDayOptions(): List<String> {
        return ArrayList<String>().also {
            for (day in 1 until 31) {
                if (day < 10) {
                    it.add("0$day")
                } else {
                    it.add(day.toString())
                }
            }
        }
    }

    // monthType 2 lists this year's months up to the current one, and any other value lists last
    // year's remaining months. For example, when the current month is the sixth, type 2 gives "01"
    // to "06" and type 1 gives "07" to "12", so the two lists together cover twelve months. In the
    // twelfth month the second list is empty.
    fun getMonthOptions(monthType: Int): List<String> {
        return ArrayList<String>().also {
            val calendar = getCalendarInGMTByTimeZone()
            if (monthType == 2) {
                for (i in 1..calendar.get(Calendar.MONTH) + 1) {
                    if (i < 10) {
                        it.add("0$i")
                    } else {
                        it.add("$i")
                    }
                }
            } else {
                for (i in calendar.get(Calendar.MONTH) + 2..12) {
                    if (i < 10) {
                        it.add("0$i")
                    } else {
                        it.add("$i")
                    }
                }
            }
        }
    }

    // Year minus one and month index plus two match the month-mode lower bound used in
    // computeCanMoveBackward, and are passed to the picker as its start limits.
    fun getDefaultPickerIndexes(): ArrayList<Int> {
        val calendar = ignoreTimeInADay(getCalendarInGMTByTimeZone().timeInMillis)
        return ArrayList<Int>().apply {
            add(0, calendar.get(Calendar.YEAR) - 1)
            add(1, calendar.get(Calendar.MONTH) + 2)
            add(2, 1)
        }
    }

    fun createDatePicker(
        context: Context,
        listener: TPMultiWheelDialog.OnTitleClickListener
    ): TimeWheelDialog.Builder {
        // The wheels open on the displayed period; the month wheel uses this year's list when the
        // displayed year is the current year and last year's list otherwise. The day wheel always
        // starts at its first entry.
        val displayCalendar = getCurrentCalendar()
        val yearText = displayCalendar[Calendar.YEAR].toString()
        val monthText = if (displayCalendar[Calendar.MONTH] + 1 < 10) {
            "0" + (displayCalendar[Calendar.MONTH] + 1)
        } else {
            "${displayCalendar[Calendar.MONTH] + 1}"
        }
        val monthType = if (displayCalendar[Calendar.YEAR] == getCalendarInGMTByTimeZone()[Calendar.YEAR]) 2 else 1
        val yearOptions = getYearOptions()
        val monthOptions = getMonthOptions(monthType)
        val dayOptions = getDayOptions()
        val builder = TimeWheelDialog.Builder(context)
        builder.add(
            yearOptions,
            yearOptions.indexOf(yearText),
            false,
            true
        ).add(
            monthOptions,
            monthOptions.indexOf(monthText),
            false,
            true
        ).add(
            dayOptions,
            0,
            false,
            false
        )
            .setCanceledOnTouchOutside(true)
            .setOnConfirmClickListener(listener)
            .setCheckRange(true)
            .setUnit(true, listOf("年", "月", "日"))
        builder.updateYearMonthDayStartAndEndInfo(2, true, false, getDefaultPickerIndexes(), listOf(0))
        return builder
    }

    // Gives the localized "yesterday" or "today" string when the day start falls in those ranges,
    // and a yyyy-MM-dd date otherwise.
    private fun buildDateLabel(): String {
        val todayCalendar = getCalendarInGMTByTimeZone()
        val yesterdayStart = getStartTimeMillis(
            todayCalendar[Calendar.YEAR],
            todayCalendar[Calendar.MONTH],
            todayCalendar[Calendar.DAY_OF_MONTH] - 1
        )
        val todayStart = getStartTimeMillis(
            todayCalendar[Calendar.YEAR],
            todayCalendar[Calendar.MONTH],
            todayCalendar[Calendar.DAY_OF_MONTH]
        )
        val todayEnd = getStartTimeMillis(
            todayCalendar[Calendar.YEAR],
            todayCalendar[Calendar.MONTH],
            todayCalendar[Calendar.DAY_OF_MONTH] + 1
        ) - 1

        return when {
            mDayModeStartTime in yesterdayStart..(todayStart - 1) -> {
                BaseApplication.getInstance().getString(StringRes.common_yesterday)
            }
            mDayModeStartTime in todayStart..todayEnd -> {
                BaseApplication.getInstance().getString(StringRes.common_today)
            }
            else -> {
                getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd").format(mDayModeStartTime)
            }
        }
    }

    // Months before the start of the current year include the year in their label, and months in
    // the current year show the month alone.
    private fun getDateFormatPattern(): String {
        val currentCalendar = getCalendarInGMTByTimeZone()
        val currentYearStart = getStartTimeMillis(currentCalendar[Calendar.YEAR], 0, 1)
        return if (mMonthModeStartTime < currentYearStart) {
            "yyyy年M月"
        } else {
            "M月"
        }
    }

    // The current month gets its localized name; any other month is formatted with the pattern
    // chosen by getDateFormatPattern.
    private fun getMonthLabel(): String {
        val todayCalendar = getCalendarInGMTByTimeZone()
        val currentMonthStart = getStartTimeMillis(todayCalendar[Calendar.YEAR], todayCalendar[Calendar.MONTH], 1)
        val nextMonthStart = getStartTimeMillis(todayCalendar[Calendar.YEAR], todayCalendar[Calendar.MONTH] + 1, 1) - 1
        return when {
            mMonthModeStartTime in currentMonthStart..nextMonthStart -> {
                BaseApplication.getInstance().getString(StringRes.current_month)
            }
            else -> {
                getSimpleDateFormatInGMTByTimeZone(getDateFormatPattern()).format(mMonthModeStartTime)
            }
        }
    }

    // Only the battery-specific chart is reloaded, through a routine-only request.
    fun selectBattery(index: Int) {
        selectedIndex.value = index
        reqGetOblaVikDataStatistics(true)
    }

    // A routine-only request reloads only the per-battery chart, and only for multi-battery
    // devices. A full request loads the input and output power range, plus battery percentage and
    // temperature, plus the per-battery chart when there are several batteries. supervisorScope
    // waits for any coroutines the requests launch into it, and a failure in one does not cancel
    // the others. Afterwards the ui state is set on the main thread with loading cleared.
    fun reqGetOblaVikDataStatistics(routineOnly: Boolean = false) {
        updateUIState(loading = true)
        viewModelScope.launch(Dispatchers.IO) {
            supervisorScope {
                if (routineOnly) {
                    if (isMultiBattery()) {
                        reqGetOblaVikAggregatedMetricValue(this, chartRange = false, isBatteryChart = true)
                    }
                } else {
                    reqGetOblaVikAggregatedMetricValue(this, chartRange = true)
                    if (isMultiBattery()) {
                        reqGetOblaVikAggregatedMetricValue(this, chartRange = false, isBatteryChart = true)
                        reqGetOblaVikAggregatedMetricValue(this, chartRange = false)
                    } else {
                        reqGetOblaVikAggregatedMetricValue(this, chartRange = false)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                updateUIState(routineLoading = true, monthStatLoading = routineOnly)
            }
        }
    }

    // Subclasses can override this, and the move, limit and request logic all read the period
    // start through it.
    open fun getCurrentTimeMillis(): Long {
        return when (dayModeSwitch.value) {
            true -> mDayModeStartTime
            else -> mMonthModeStartTime
        }
    }

    // Returns the last millisecond of the selected period: the start of the next day or next month
    // minus one.
    open fun getPeriodEndMillis(): Long {
        val calendar = getCalendarInGMTByTimeZone().also { it.timeInMillis = getCurrentTimeMillis() }
        return when (dayModeSwitch.value) {
            true -> {
                getStartTimeMillis(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH] + 1)
            }
            else -> {
                getStartTimeMillis(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, 1)
            }
        } - 1
    }

    // Metric fields requested from the cloud for the given chart kind.
    private fun buildMetricNames(chartRange: Boolean, isBatteryChart: Boolean): ArrayList<String> {
        // Battery charts ask for temperature only on multi-battery devices, while single-battery
        // devices get temperature together with energy percentage. That means a battery chart on a
        // device without temperature support produces an empty list and no request.
        return ArrayList<String>().also {
            if (isBatteryChart) {
                if (isSupportBatTemp() && isMultiBattery()) {
                    it.add("batteryTemperature")
                }
            } else if (chartRange) {
                it.add("inputPowerInWatt")
                it.add("outputPowerInWatt")
            } else {
                it.add("batteryEnergyPercentage")
                if (isSupportBatTemp() && !isMultiBattery()) {
                    it.add("batteryTemperature")
                }
            }
        }
    }

    // Battery charts use hourly buckets in day mode and daily buckets in month mode. Other
    // day-mode charts use half-hour buckets for the power range and hourly buckets otherwise, and
    // month mode sends null.
    private fun resolveIntervalType(chartRange: Boolean, isBatteryChart: Boolean): String? =
        if (isBatteryChart) {
            if (dayModeSwitch.value != true) "oneDay" else "oneHour"
        } else {
            when (dayModeSwitch.value) {
                true -> if (chartRange) "halfHour" else "oneHour"
                else -> null
            }
        }

    // Day mode sends no aggregation method for non-battery charts; month mode uses a daily mean
    // for the power range and a plain mean otherwise.
    private fun resolveMeanType(chartRange: Boolean, isBatteryChart: Boolean): String? =
        if (isBatteryChart) "MEAN" else if (dayModeSwitch.value == true) null else if (chartRange) "DAILY_MEAN" else "MEAN"

    // Queries the selected period's window and, on error code 0, copies the results into this
    // model. Any other code is shown as a toast message obtained from TPNetworkContext.
    fun reqGetOblaVikAggregatedMetricValue(scope: CoroutineScope, chartRange: Boolean = false, isBatteryChart: Boolean = false) {
        val metricNames: ArrayList<String> = buildMetricNames(chartRange, isBatteryChart)
        if (metricNames.isEmpty()) {
            return
        }
        OblaVikRepository.queryMetricData(
            scope, deviceSetting.cloudDeviceID,
            metricCategory = if (isBatteryChart) selectedIndex.value?.toString() else null,
            startTime = getCurrentTimeMillis(),
            endTime = getPeriodEndMillis(),
            metricParamList = metricNames,
            aggregationType = resolveIntervalType(chartRange, isBatteryChart),
            aggregationMethod = resolveMeanType(chartRange, isBatteryChart)
        ) { err ->
            if (err == 0) {
                refreshChartData(chartRange)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(err))
            }
        }
    }

    // Range results fill monthPoints and yearPoints, and other results fill dayPoints and, when
    // supported, the temperature points. The summary and totals are recomputed after every
    // callback from whatever lists are cached at that moment. Totals multiply the summed points by
    // getBarScale: two half-hour points of 100 and 200 give 300 × 0.5 = 150. averagePower is the
    // mean of the nonzero temperature points.
    fun refreshChartData(chartRange: Boolean) {
        if (chartRange) {
            monthPoints = loadChartPoints(1)
            yearPoints = loadChartPoints(2)
        } else {
            dayPoints = loadChartPoints(0)
            if (isSupportBatTemp()) {
                batteryTempPoints = loadChartPoints(3)
            }
        }
        val filteredTempPoints = batteryTempPoints.filter { it.value != 0.0 }
        summaryText.set(buildSummaryText())
        inputTotal.set(monthPoints.takeIf { it.isNotEmpty() }?.sumOf { point -> point.value }?.toFloat()?.times(getBarScale()) ?: 0f)
        outputTotal.set(yearPoints.takeIf { it.isNotEmpty() }?.sumOf { point -> point.value }?.toFloat()?.times(getBarScale()) ?: 0f)
        averagePower.set(filteredTempPoints.takeIf { it.isNotEmpty() }?.sumOf { point -> point.value }?.toFloat()?.div(filteredTempPoints.size) ?: 0f)
    }

    // For type 0, when a power-per-cell value is known, each value is divided by it and rounded
    // up, so 25 with 10 per cell gives 3. Points with a non-positive time or a time after now are
    // dropped, and the rest are sorted by time.
    private fun loadChartPoints(type: Int): List<OblaVikChartPointModel> {
        val rawPoints =
            when(type) {
                0 -> {
                    OblaVikRepository.solarPowerChartPoints.map { point ->
                       OblaVikChartPointModel(point.time, if (getPowerPerCell() != 0) {
                           ceil(point.value / getPowerPerCell())
                       }else point.value)
                    }
                }
                1 -> OblaVikRepository.loadPowerChartPoints
                2 -> OblaVikRepository.batteryChartPoints
                3 -> OblaVikRepository.gridChartPoints
                else -> emptyList()
            }
        return rawPoints
            .filter { point ->
                val currentTime = getCalendarInGMTByTimeZone().timeInMillis
                point.time > 0 && point.time <= currentTime
            }
            .sortedBy { it.time }
            .toMutableList()
    }

    // Averages only the positive day points; in cell mode each value is truncated to an Int before
    // summing. Values 2.0 and 3.0 give 5 / 2 = 2.5, which roundToInt makes 3, and the matching
    // unit string is appended.
    private fun buildSummaryText(): String {
        val points = dayPoints.filter { it.value > 0 }
        val average = if (points.isNotEmpty()) {
            val total: Number = if (isSupportDisplayByCell()) {
                points.sumOf { point -> point.value.toInt() }
            } else {
                points.sumOf { point -> point.value }
            }
            (total.toFloat() / points.size).roundToInt()
        } else {
            0
        }
        return "$average${if (isSupportDisplayByCell()) BaseApplication.getInstance().getString(StringRes.cell_power_unit) else BaseApplication.getInstance().getString(StringRes.battery_power_unit)}"
    }

    // In day mode x is the hour plus the minute fraction to one decimal, so 14:30 becomes 14.5; in
    // month mode x is the day minus one, so day 1 sits at 0. y is rounded to five decimals and
    // then formatted to one, so 12.34567 becomes 12.3.
    open fun buildLineEntries(type: Int): List<Entry> =
        getChartPoints(type).map { point ->
            val pointCalendar = getCalendarInGMTByTimeZone().also {
                it.timeInMillis = point.time
            }
            val xPosition = when (dayModeSwitch.value) {
                true -> String.format(Locale.US, "%.1f", pointCalendar[getCalendarField()] + pointCalendar[Calendar.MINUTE].toFloat() / 60).toFloat()
                else -> (pointCalendar[getCalendarField()] - 1).toFloat()
            }
            val yValue = String.format(Locale.US, "%.1f", (point.value * 100000).roundToInt() / 100000.0).toFloat()
            Entry(xPosition, yValue)
        }

    // Reuses one calendar for all points. Type 0 reads dayPoints and any other type reads
    // batteryTempPoints; for the latter 23.46 becomes 234.6, rounds to 235 and ends as 23.5.
    open fun buildBarEntries(type: Int): List<BarEntry> =
        ArrayList<BarEntry>().also {
            val pointCalendar = getCalendarInGMTByTimeZone()
            for (point in (if (type == 0) dayPoints else batteryTempPoints)) {
                pointCalendar.timeInMillis = point.time
                val xPosition: Float = when (dayModeSwitch.value) {
                    true -> pointCalendar[getCalendarField()]
                    else -> pointCalendar[getCalendarField()] - 1
                }.toFloat()
                // Whole numbers for the first chart, one decimal place otherwise.
                val rawValue: Number =
                    if (type == 0) {
                        point.value.roundToLong().toFloat()
                    }
                    else {
                        (point.value * 10).roundToLong() / 10.0
                    }
                val yValue = String.format(Locale.US, "%.1f", rawValue).toFloat()
                it.add(BarEntry(xPosition, yValue))
            }
        }

    private fun getCalendarField(): Int =
        when (dayModeSwitch.value) {
            true -> Calendar.HOUR_OF_DAY
            else -> Calendar.DATE
        }

    // A null mode leaves the calendar at the current time.
    fun getCurrentCalendar(): Calendar =
        getCalendarInGMTByTimeZone().also {
            when (dayModeSwitch.value) {
                true -> it.timeInMillis = mDayModeStartTime
                false -> it.timeInMillis = mMonthModeStartTime
                else -> {
                }
            }
        }

    // In day mode, types 1 and 2 hold half-hour points and can reach hour 23.5, so their axis runs
    // 0.5 further than the hourly charts.
    open fun getXAxisMaximum(type: Int = 1): Float =
        when (dayModeSwitch.value) {
            true -> if (type == 1 || type == 2) 23.5f else 23f
            else -> 31f
        }

    open fun getXAxisLabelCount(): Int = 9

    // For non-zero types the minimum is the lowest nonzero temperature. A negative minimum is
    // widened by 5 and floored to a multiple of 10, so -3 gives -10 and -12 gives -20; otherwise,
    // or with no points, it is 0.
    fun getAxisMinimum(type: Int): Float {
        if (type == 0) {
            return 0f
        }
        val min = batteryTempPoints.filter { it.value != 0.0 }.minByOrNull { it.value }?.value ?: return 0f
        return if (min < 0) floor((min - 5).div(10)).toFloat() * 10 else 0f
    }

    // Type 0 uses 4 for four-cell display, 5 for cell display and 100 for percentage. For other
    // types a positive maximum is widened by 5 and rounded up to a multiple of 10, so 32 gives 40;
    // a non-positive maximum gives 0 and no points give 60.
    fun getAxisMaximum(type: Int): Float =
        if (type == 0) {
            if (isFourCellBatteryDisplay()) {
                4f
            } else {
                if (!isSupportDisplayByCell()) 100f else 5f
            }
        } else {
            val max = batteryTempPoints.filter { it.value != 0.0 }.maxByOrNull { it.value }?.value
            if (max != null) {
                if (max > 0) {
                    ceil((max + 5).div(10)).toFloat() * 10
                } else 0f
            } else {
                60f
            }
        }

    open fun getLabelStep(): Float =
        when (dayModeSwitch.value) {
            true -> 3f
            else -> 4f
        }

    // Labels only positions that are multiples of the step, so day mode labels hours 0, 3, 6 and
    // so on, and month mode labels x 0, 4, 8 as days 1, 5, 9; all other positions get an empty
    // string.
    open fun formatAxisLabel(axisPosition: Float): String  {
        val xPosition = axisPosition.toInt()
        val labelStep: Float = getLabelStep()
        return if (xPosition % labelStep.toInt() == 0) {
            if (dayModeSwitch.value == true) {
               "$xPosition" + BaseApplication.getInstance().getString(StringRes.hour_unit)
            } else {
                val day = xPosition + 1
               "$day" + BaseApplication.getInstance().getString(StringRes.day_unit)
            }
        } else {
            ""
        }
    }

    fun getVisibleEntryCount(type: Int) =
        when (type) {
            3 -> 11
            0 -> 11
            1, 2 -> 7
            else -> 0
        }

    // Day-mode points are half-hour samples, so 0.5 turns summed values into totals per hour;
    // month-mode points are daily, so 24 scales a daily mean to a day.
    private fun getBarScale() =
        if (dayModeSwitch.value == true) 0.5f else 24f

    // Cell display is only possible on low-power IPC devices with battery capability; in every
    // other case it is false.
    fun isSupportDisplayByCell() =
        if (deviceSetting.isLowPowerIPC && deviceSetting.isSupportBatteryCapability) {
            SettingManagerContext.getBatteryCapability()?.isSupportDisplayByCell() ?: false
        } else {
            false
        }

    // Both branches give the axis maximum plus 0.31, which mirrors getBarOffsetNegative on the far
    // side.
    open fun getBarOffset(type: Int): Float =
        when {
            type == 0 -> getXAxisMaximum(type) + 0.31f
            else -> getXAxisMaximum(type) + 0.31f
        }

    // Returns 0 when cell display is off, and loadChartPoints then keeps the raw values.
    private fun getPowerPerCell() =
        if (isSupportDisplayByCell()) {
            SettingManagerContext.getBatteryCapability()?.getPowerPerCell() ?: 0
        } else {
            0
        }

    // Last year is offered except in the twelfth month, when getMonthOptions has no months left
    // from last year.
    private fun getYearOptions() =
        ArrayList<String>().also { yearOptions ->
            val currentTime = getCalendarInGMTByTimeZone()
            if (currentTime[Calendar.MONTH] != 11) {
                yearOptions.add((currentTime.get(Calendar.YEAR) - 1).toString())
            }
            yearOptions.add(currentTime.get(Calendar.YEAR).toString())
        }

    open fun getBarOffsetNegative(): Float = -0.31f

    /** Where the bar chart's x axis starts (its negative bar offset), which gets no label (guess). */
    fun getBaseValue(): Float = getBarOffsetNegative()

    private fun isFourCellBatteryDisplay(): Boolean =
        if (deviceSetting.isLowPowerIPC && deviceSetting.isSupportBatteryCapability) {
            SettingManagerContext.getBatteryCapability()?.isFourCellBattery() ?: false
        } else {
            false
        }

    // Step 1 fits the small cell-count axis and 20 fits the 0 to 100 percentage axis; the other
    // types step by 10, matching the multiples of 10 set by getAxisMinimum and getAxisMaximum.
    fun getAxisGranularity(type: Int): Float =
        if (type == 0) {
            if (isSupportDisplayByCell()) {
                1f
            } else {
                20f
            }
        } else {
            10f
        }

    // Colors by chart type, draws a 1.5 dp border, hides value labels and binds the set to the
    // right y axis.
    fun styleBarDataSet(barDataSet: BarDataSet, type: Int) {
        barDataSet.setColor(ContextCompat.getColor(BaseApplication.getInstance(), getChartColorRes(type)))
        barDataSet.setBarBorderWidth(TPScreenUtils.dp2px(1.5f, BaseApplication.getInstance()).toFloat() * 1f)
        barDataSet.setDrawValues(false)
        barDataSet.setValueTextColor(ContextCompat.getColor(BaseApplication.getInstance(), if (type == 0) ColorRes.chart_color_primary else ColorRes.chart_color_secondary))
        barDataSet.setHighlightEnabled(true)
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
    }

    // Turns an x position back into a time: it starts from the first point's date, then sets the
    // hour in day mode or day x + 1 in month mode. For type 1 in day mode, x 14.5 becomes hour 14
    // and minute 30.
    open fun formatEntryLabel(type: Int, rawXPosition: Float): String {
        val points = getChartPoints(type)
        if (points.isEmpty()) {
            return ""
        } else {
            var xPosition = if (dayModeSwitch.value == true) rawXPosition.toInt() else rawXPosition.toInt() + 1
            val pointCalendar =
                getCalendarInGMTByTimeZone().also {
                    it.timeInMillis = points[0].time
                    it.set(getCalendarField(), xPosition)
                    // Half-hour points sit between two whole hours.
                    if ((type == 1 || type == 2) && dayModeSwitch.value == true && xPosition.toFloat() != rawXPosition) {
                        it.set(Calendar.MINUTE, 30)
                    }
                }
            return formatTimestamp(pointCalendar.timeInMillis)
        }
    }

    // Day mode includes hours and minutes, and month mode shows the date alone.
    fun formatTimestamp(timestamp: Long): String {
        val pattern = if (dayModeSwitch.value == true) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd"
        return getSimpleDateFormatInGMTByTimeZone(pattern).format(timestamp)
    }

    private fun getChartColorRes(type: Int): Int =
        when (type) {
            0 -> ColorRes.chart_color_primary
            2 -> ColorRes.chart_color_tertiary
            3 -> ColorRes.chart_color_secondary
            1 -> ColorRes.chart_color_secondary
            else -> ColorRes.chart_color_primary
        }

    // Passes this class's simple name to the repository as the view model is cleared.
    override fun onCleared() {
        super.onCleared()
        OblaVikRepository.onEventNames(listOf(TAG))
    }

    companion object {
        private val TAG = OblaVikStatisticsDataViewModel::class.java.simpleName
    }
}
