/*
 * Backs a sensor detail page: it loads the sensor's profile and sampling values through
 * OblaVikRepository, and charts each variable's history over a day (range type 0), a week (1) or a
 * month (2). Each range type keeps its own start time in startMillisByType. moveDate recomputes
 * that start and the title, then calls loadChartData and updateNavigationState. When a chart query
 * returns, updateVariableStats cuts the repository cache down to the shown window, stores the
 * points in chartPointMap and publishes average, min and max LiveData. buildEntries, getTimeLabel
 * and getYAxisInfo read those values. updateSensorInfo has to run before the stats can be
 * published, because ensureChartLiveData creates the per-variable LiveData that
 * updateVariableStats writes into.
 */
package oblavik

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.dialog2.TimeWheelDialog
import app.res.ColorRes
import res.R
import com.github.mikephil.charting.data.Entry
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorDBConfig
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorProfile
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikChartPointModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPTimeUtils
import devicesetting.DeviceSettingManagerImpl
import devicesetting.OblaVikRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

/**
 * Most of the state is read and written on the main thread. Only updateSensorInfo does part of its
 * work on Dispatchers.Default, then hands its assignments back to Main.
 */
class OblaVikSensorInfoViewModel: DeviceSettingViewModel() {

    /**
     * Resolved lazily from deviceId, streamId and channelId of the base view model, so those ids
     * must already be set when this is first read.
     */
    val deviceForSetting: DeviceForSetting by lazy { DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId) }

    /**
     * Falls back to an empty config, so getSensorTypeName and getVendorName can still answer with
     * the placeholder text.
     */
    private val sensorDBConfig: SensorDBConfig by lazy { deviceForSetting.getSensorDBConfig() ?: SensorDBConfig() }

    /**
     * An empty list here is still passed to updateSensorProfile in updateSensorInfo.
     */
    private val sensorProfileList: List<SensorProfile> by lazy { deviceForSetting.getSensorProfileList() ?: emptyList() }

    /**
     * updateSensorInfo replaces this bean with a new one, while loadSensorInfo copies sampling
     * values into whichever bean is current.
     */
    var sensorInfoBean = OblaVikSensorInfoBean()

    /**
     * One instance is reused for the life of the view model; buildLineData clears and refills it
     * in place.
     */
    private val lineData = TwoPartLineData()

    /**
     * Per variable type, the points inside the shown window, sorted by time; only
     * updateVariableStats fills it, so getChartPoints returns null for a type until a chart load
     * finishes.
     */
    private var chartPointMap = mutableMapOf<String, List<OblaVikChartPointModel>>()

    /**
     * 0 is day, 1 is week, 2 is month. Most when branches treat any other value like the month
     * range.
     */
    private var timeRangeType = 0

    /**
     * One start per range type, so switching ranges returns to where each one was left. All three
     * begin at today's midnight, and moveDate later snaps them to the start of a week or month.
     */
    private val startMillisByType = mutableMapOf(
        0 to getTodayStartMillis(),
        1 to getTodayStartMillis(),
        2 to getTodayStartMillis()
    )

    /**
     * Blocks loadSensorInfo and reloadSensorInfo while set. updateSensorInfo clears it, and the
     * -77221 branch of loadSensorProfile sets it and leaves it set.
     */
    private var isLoading = false

    /**
     * Set only by handleError for error -20507 and never cleared here, so every later
     * loadSensorInfo call returns early.
     */
    private var isDeviceDeleted = false

    /**
     * Built at construction with the day title, because timeRangeType starts at 0.
     */
    private var dateTitle = MutableLiveData(getDayTitle())

    private val sensorInfoLoaded = MutableLiveData<Boolean>()

    private val saveSuccess = MutableLiveData<Boolean>()

    private val chartDataLoaded = MutableLiveData<Boolean>()

    /**
     * Keyed by variable type. ensureChartLiveData creates the entries and prunes them, and the
     * getters hand out snapshots of the same LiveData objects, so observers keep receiving
     * updates.
     */
    private val averageValues: MutableMap<String, MutableLiveData<Float>> = mutableMapOf()

    private val maxValues: MutableMap<String, MutableLiveData<Float>> = mutableMapOf()

    private val minValues: MutableMap<String, MutableLiveData<Float>> = mutableMapOf()

    private val timeRangeTypeLive = MutableLiveData(0)

    /**
     * Stays false until updateNavigationState runs, from initTimeSpan or moveDate.
     */
    private val canGoNext = MutableLiveData(false)

    private val canGoPrevious = MutableLiveData(true)

    private val emptyStateDayOrWeek = MutableLiveData(false)

    private val emptyStateMonth = MutableLiveData(false)

    /**
     * True when updateSensorInfo is called with isUpdating, which loadSensorProfile passes as
     * !simpleType; every moveDate call clears it.
     */
    private var isUpdating = false

    companion object {
        private val TAG = OblaVikSensorInfoViewModel::class.java.simpleName
        /**
         * Weekday labels indexed from 0 for Monday to 6 for Sunday, matching the week x values
         * that buildEntries computes.
         */
        private val CHINESE_NUMERALS = mapOf(
            0 to "一", 1 to "二", 2 to "三", 3 to "四",
            4 to "五", 5 to "六", 6 to "日"
        )
    }

    /**
     * Called by loadSensorProfile once the profile query succeeds; the incoming bean replaces the
     * current one only after its profile has been applied.
     */
    fun updateSensorInfo(
        incomeSensorInfoBean: OblaVikSensorInfoBean,
        isUpdating: Boolean = false
    ) {
        this.isUpdating = isUpdating
        // The profile is applied off the main thread here. The stats maps are changed and the save
        // result is posted on Main.
        viewModelScope.launch(Dispatchers.Default) {
            // ① 数据访问仍在 Default 线程
            incomeSensorInfoBean.updateSensorProfile(sensorProfileList, sensorDBConfig)

            // ② 只把“赋值”切到主线程
            withContext(Dispatchers.Main) {
                // The assignment has to come before ensureChartLiveData, which reads the new
                // bean's variableTypeList.
                sensorInfoBean = incomeSensorInfoBean
                isLoading = false
                ensureChartLiveData()
                // Posted after every successful profile load, including the first one, and not
                // only after an edit.
                saveSuccess.value = true
            }
        }
    }

    /** 移除不在当前变量类型列表中的数据 */
    private fun removeUnusedKeys(vararg maps: MutableMap<String, out MutableLiveData<*>>) {
        for (map in maps) {
            // Removing through the keys view drops the whole entry, LiveData included, for every
            // type the current bean no longer lists.
            map.keys.removeAll { !sensorInfoBean.variableTypeList.contains(it) }
        }
    }

    private fun ensureChartLiveData() {
        // Existing LiveData objects are kept so that views already observing them stay attached.
        // For example, going from types [a, b] to [b, c] removes a, keeps b and creates c with 0f.
        removeUnusedKeys(averageValues, maxValues, minValues)
        for (variableType in sensorInfoBean.variableTypeList) {
            if (averageValues[variableType] == null) {
                averageValues[variableType] = MutableLiveData(0f)
            }
            if (maxValues[variableType] == null) {
                maxValues[variableType] = MutableLiveData(0f)
            }
            if (minValues[variableType] == null) {
                minValues[variableType] = MutableLiveData(0f)
            }
        }
    }

    /**
     * Sets one variable's average, min and max from points already cached in the repository,
     * limited to the window that loadChartData queried.
     */
    private fun updateVariableStats(variableType: String) {
        // 取本地缓存中时间范围内的图表数据
        val newStart = maxOf(getStartCalendarOf().timeInMillis, getStartMillis())
        val newEnd = minOf(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis, getEndMillis())
        val sensorInfoAllData = OblaVikRepository
            .chartPointsByKey[variableType]
            .orEmpty()
            .filter { it.time in newStart..newEnd }
            .sortedBy { it.time }
        // Replaced on every call, so points from the previous range never linger.
        chartPointMap[variableType] = sensorInfoAllData
        val chartPoints = chartPointMap[variableType]
        // ① 本地无数据 → 清零
        if (chartPoints.isNullOrEmpty()) {
            averageValues[variableType]?.value = 0f
            minValues[variableType]?.value = 0f
            maxValues[variableType]?.value = 0f
            return
        }

        // ② 计算平均
        averageValues[variableType]?.let { avg ->
            val total = chartPoints.sumOf { it.value }
            // The mean of the points in the window; for example, values 1, 2 and 6 give 3.
            avg.value = (total / chartPoints.size).toFloat()
        }

        // ③ 最小值、最大值
        minValues[variableType]?.let { min ->
            min.value = chartPoints.minByOrNull { it.value }?.value?.toFloat() ?: 0f
        }

        // Min and max are read from the same filtered list, so all three statistics describe the
        // same window.
        maxValues[variableType]?.let { max ->
            max.value = chartPoints.maxByOrNull { it.value }?.value?.toFloat() ?: 0f
        }
    }

    /**
     * Midnight of today in the calendar that TPTimeUtils returns; used as the default start for
     * every range.
     */
    private fun getTodayStartMillis() = TPTimeUtils.ignoreTimeInADay(
        TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
    ).timeInMillis

    /**
     * Int, Float and Double go through toString and any other type becomes 0; the result is
     * rounded half-up to one decimal. For example, 2.45f gives "2.45" and then 2.5.
     */
    fun <T> toScaledDecimal(value: T): BigDecimal = BigDecimal(
        when (value) {
            is Int, is Float, is Double -> value.toString()
            else -> "0"
        }
    ).setScale(1, RoundingMode.HALF_UP)

    /**
     * The type is 1-based. Type 0, a type past the end of the list, or a missing list all fall
     * back to the placeholder string.
     */
    fun getSensorTypeName(): String {
        return sensorDBConfig.type?.getOrNull(
            sensorInfoBean.type - 1
        ) ?: BaseApplication.BASEINSTANCE.getString(R.string.status_sensor_info_select)
    }

    /**
     * Uses the same 1-based lookup and the same placeholder fallback as getSensorTypeName.
     */
    fun getVendorName(): String {
        return sensorDBConfig.vendor?.getOrNull(
            sensorInfoBean.vendorId - 1
        ) ?: BaseApplication.BASEINSTANCE.getString(R.string.status_sensor_info_select)
    }

    fun getEmptyStateDayOrWeek(): LiveData<Boolean> = emptyStateDayOrWeek

    fun getEmptyStateMonth(): LiveData<Boolean> = emptyStateMonth

    /** 获取开始日期的年、月字段，日固定为1 */
    fun getStartDateFields(): ArrayList<Int> {
        // Taken from the earliest allowed date of the current range, so the date picker cannot
        // start before the data window.
        val calendar = getStartCalendarOf()
        return arrayListOf(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            1
        )
    }

    /**
     * 获取当前的周
     * @param time
     */
    fun getStartOfWeek(time: Long): Long =
        TPTimeUtils.getCalendarInGMTByTimeZone().apply { timeInMillis = time }.run {
            // Sunday is 1, so diff is 1 and the shift becomes -6, back to Monday. Wednesday is 4,
            // so diff is -2, and Monday gives 0. The result is midnight of that Monday.
            val dayOfWeek = get(Calendar.DAY_OF_WEEK)
            // 计算偏移量，使周一为一周的第一天
            val diff = 2 - dayOfWeek                // 2 为周一
            add(
                Calendar.DAY_OF_MONTH,
                if (diff > 0) diff - 7 else diff        // 向前移动到周一
            )
            TPTimeUtils.getStartTimeMillis(
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DAY_OF_MONTH)
            )
        }

    /**
     * The picker's upper bound: today's year, its 1-based month and day 1.
     */
    fun getTimeRangeTypeData(): ArrayList<Int> {
        val currentCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        return arrayListOf(
            currentCalendar[Calendar.YEAR],
            currentCalendar[Calendar.MONTH] + 1,
            1
        )
    }

    /**
     * This is the shared instance, so it reflects the last buildLineData call.
     */
    fun getLineData() = lineData

    fun getChartDataLoaded(): LiveData<Boolean> = chartDataLoaded
    /**
     * 获取传感器数据是否成功
     */
    fun getSensorInfoLoaded(): LiveData<Boolean> = sensorInfoLoaded

    /**
     * 获取是否修改成功
     */
    fun getSaveSuccess(): LiveData<Boolean> = saveSuccess

    fun getDateTitle(): LiveData<String> = dateTitle

    fun getTimeRangeTypeLive(): LiveData<Int> = timeRangeTypeLive

    fun getTimeRangeType() = timeRangeType

    /**
     * Calendar-panel visibility for the day and week ranges; it keeps its value until
     * setDatePickerShown(false) is called.
     */
    private val datePickerShown = MutableLiveData(false)
    val datePickerShownLive: LiveData<Boolean> get() = datePickerShown
    private val wheelPickerShown = MutableLiveData(false)
    val wheelPickerShownLive: LiveData<Boolean> get() = wheelPickerShown

    /** The start of the shown range, where the pickers open. */
    val selectedCalendar: Calendar get() = getCurrentCalendar()

    /** The month range (2) is picked as a year and month on the wheel, a day or week on the calendar panel. */
    fun setDatePickerShown(shown: Boolean) {
        // The wheel's flag drops back at once: its dialog closes without telling the view model,
        // so an observer that subscribes later must not see it still set and open it again.
        if (shown && timeRangeType == 2) {
            wheelPickerShown.value = true
            wheelPickerShown.value = false
        } else datePickerShown.value = shown
    }

    /**
     * 获取当前周的日期标题
     */
    fun getWeekTitle(): String {
        // Compared against the real current week, not the week being shown, so only the present
        // week gets the current-week text.
        val currentCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val startOfCurrentWeek = getStartOfWeek(currentCalendar.timeInMillis)
        val endOfCurrentWeek = getEndOfWeek(currentCalendar.timeInMillis)
        // Any other week is shown as the range start and end dates in yyyy-MM-dd.
        val timeTypeDateTitle = if (getStartMillis() in startOfCurrentWeek..endOfCurrentWeek) {
            BaseApplication.BASEINSTANCE.getString(R.string.thermometer_info_current_week)
        } else {
            TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd").format(getStartMillis()) +
                    " ~ " +
                    TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd").format(getEndMillis())
        }
        return timeTypeDateTitle
    }

    /**
     * X units are hours for the day range and days for the week and month ranges.
     */
    fun getXStep() = when (timeRangeType) {
        /** 一天，按小时 */
        0 -> 3f // 每3小时一个标签
        /** 一周，按天 */
        1 -> 1f
        /** 一月，按天 */
        else -> 4f // 每4天一个标签
    }

    /**
     * The axis runs from 0 to this value; the day range's x values are hours with fractional
     * minutes.
     */
    fun getXMaxValue() = when (timeRangeType) {
        /** 一天 24 小时 */
        0 -> 24f
        /** 一周 7 天 */
        1 -> 7f
        /** 一月最多 31 天 */
        else -> 31f
    }

    /**
     * 获取 X 轴标签
     */
    fun getXLabel(value: Float): String {
        // 当到最后一个点，不显示标签
        if (value == getXMaxValue()) return ""

        // Only x values that are multiples of the step get a label. For the day range, 6 gives "6"
        // plus the hour unit and 4 gives "". For the month range, x 4 is labelled day 5, because
        // buildEntries stores day - 1.
        val intValue = value.toInt()
        return if (intValue % getXStep().toInt() == 0) {
            when (timeRangeType) {
                0 -> "$intValue" + BaseApplication.BASEINSTANCE.getString(R.string.common_calendar_hour_with_hour_small)

                1 -> {
                    // 将数值映射为中文数字
                    BaseApplication.BASEINSTANCE.getString(R.string.common_calendar_info_weekday) +
                            "${CHINESE_NUMERALS[(intValue / getXStep()).toInt()]}"
                }

                else -> {
                    "${intValue + 1}" +
                            BaseApplication.BASEINSTANCE.getString(R.string.common_calendar_day)
                }
            }
        } else {
            ""
        }
    }

    /**
     * The day axis, 0 to 24 in steps of 3, has 9 ticks; the week axis, 0 to 7, has 8.
     */
    fun getXLabelCount() = if (timeRangeType == 1) 8 else 9

    /**
     * 根据数值类型格式化
     */
    fun formatValue(value: Float): String {
        // Whole numbers lose their ".0" after rounding, so 3.0 shows "3", 3.04 also shows "3", and
        // 2.46 shows "2.5".
        return toScaledDecimal(value).let {
            if (it.toInt().toFloat() == it.toFloat()) {
                it.toInt().toString()
            } else {
                it.toString()
            }
        }
    }

    /**
     * Lists the earliest allowed year first, and only when it differs from the current year, so
     * there are at most two options.
     */
    fun getYearOptions(): List<String> {
        val options = ArrayList<String>()
        val currentYear = TPTimeUtils.getCalendarInGMTByTimeZone()[Calendar.YEAR]
        val startYear = getStartCalendarOf()[Calendar.YEAR]
        if (currentYear != startYear) options.add(startYear.toString())
        options.add(currentYear.toString())
        return options
    }

    /**
     * yearOfSelected is the index marker from buildDatePicker: 2 means the current year, anything
     * else the earlier year. Months are zero-padded to two digits.
     */
    fun getMonthOptions(yearOfSelected: Int): List<String> {
        val options = ArrayList<String>()
        val currentMonth = TPTimeUtils.getCalendarInGMTByTimeZone()[Calendar.MONTH] + 1
        val startMonth = getStartCalendarOf()[Calendar.MONTH] + 1
        // 返回的是从0开始
        if (yearOfSelected == 2) {
            // For the current year, the list runs from the start month when that is earlier than
            // the current month, otherwise from January, up to the current month. For example, a
            // start month of 2 in May gives 02 to 05.
            for (i in (if (startMonth < currentMonth) startMonth else 1)..currentMonth) {
                options.add(if (i < 10) "0$i" else i.toString())
            }
        } else {
            for (i in startMonth..12) {
                options.add(if (i < 10) "0$i" else i.toString())
            }
        }
        return options
    }

    /**
     * A fixed list of 01 to 30, whatever the selected month.
     */
    fun getDayOptions(): List<String> {
        return mutableListOf<String>().apply {
            for (i in 1..30) {
                if (i < 10) add("0${i}") else add("$i")
            }
        }
    }

    /**
     * Opens the wheels on the year and month of the shown range start; the day wheel starts at its
     * first entry.
     */
    fun buildDatePicker(
        context: Context,
        listener: TPMultiWheelDialog.OnTitleClickListener
    ): TimeWheelDialog.Builder {
        val currentCalendar = getCurrentCalendar()
        val currentYear = currentCalendar[Calendar.YEAR].toString()
        val currentMonth = if (currentCalendar[Calendar.MONTH] + 1 < 10) {
            "0" + (currentCalendar[Calendar.MONTH] + 1)
        } else {
            "${currentCalendar[Calendar.MONTH] + 1}"
        }
        // This 2 or 1 is the marker that getMonthOptions expects, not a wheel position.
        val yearSelectedIndex =
            if (currentCalendar[Calendar.YEAR] == TPTimeUtils.getCalendarInGMTByTimeZone()[Calendar.YEAR]) {
                2
            } else {
                1
            }
        val yearOptions = getYearOptions()
        val monthOptions = getMonthOptions(yearSelectedIndex)
        val dayOptions = getDayOptions()
        val builder = TimeWheelDialog.Builder(context)
            .add(yearOptions, yearOptions.indexOf(currentYear), false, true)
            .add(monthOptions, monthOptions.indexOf(currentMonth), false, true)
            .add(dayOptions, 0, false, false)
            .setCheckRange(true)
            .setOnConfirmClickListener(listener)
            .setCanceledOnTouchOutside(true)
            .setUnit(
                true, listOf(
                    BaseApplication.BASEINSTANCE.getString(R.string.common_calendar_year),
                    BaseApplication.BASEINSTANCE.getString(R.string.common_calendar_month),
                    BaseApplication.BASEINSTANCE.getString(R.string.common_calendar_day)
                )
            )
        // Bounds are only set when the allowed window spans two years, from the earliest allowed
        // month to the current month.
        if (getYearOptions().size > 1) {
            builder.updateYearMonthDayStartAndEndInfo(
                3,
                true, true,
                getStartDateFields(),
                getTimeRangeTypeData()
            )
        }
        return builder
    }

    /**
     * 根据时间戳更新时间条件 时间开始时间
     * @param time 开始时间戳
     */
    fun saveStartMillis(time: Long) {
        // Writes only the slot of the current range type; other type values are ignored.
        when (timeRangeType) {
            0 -> startMillisByType[0] = time
            1 -> startMillisByType[1] = time
            2 -> startMillisByType[2] = time
        }
    }

    /** 获取开始时间戳 */
    fun getStartMillis(): Long = when (timeRangeType) {
        // Falls back to today's midnight for a range type without a slot.
        0 -> startMillisByType[0]
        1 -> startMillisByType[1]
        2 -> startMillisByType[2]
        else -> null
    } ?: getTodayStartMillis()

    /** 获取结束时间戳 */
    fun getEndMillis(): Long = getCurrentCalendar().run {
        // Day: the next midnight minus 1 ms. Week: the end of Sunday. Month: the first of the next
        // month minus 1 ms, so a February range ends at 23:59:59.999 on its last day.
        when (timeRangeType) {
            0 -> {
                TPTimeUtils.getStartTimeMillis(
                    get(Calendar.YEAR),
                    get(Calendar.MONTH),
                    get(Calendar.DAY_OF_MONTH) + 1
                ) - 1
            }

            1 -> {
                getEndOfWeek(timeInMillis)
            }

            else -> {
                TPTimeUtils.getStartTimeMillis(
                    get(Calendar.YEAR),
                    get(Calendar.MONTH) + 1,
                    1
                ) - 1
            }
        }
    }

    /**
     * 刷新监测服务入口
     */
    fun loadSensorInfo() {
        // The callback clears loading, reports the error, copies the sampling values into the
        // current bean and then signals sensorInfoLoaded, even when the query returned an error.
        if (isLoading || isDeviceDeleted) {
            return
        }
        OblaVikRepository.querySensorResponseInfo(viewModelScope, deviceForSetting.devID, channelId, streamId, sensorInfoBean) { error, responseInfo ->
            setLoading(false)
            handleError(error)
            sensorInfoBean.copySamplingValueFromResponseInfo(responseInfo)
            sensorInfoLoaded.value = true
        }
    }

    /** 获取传感器数据 */
    fun loadSensorProfile(mainType: Int, simpleType: Boolean = true) {
        // With simpleType the loading UI is shown first. simpleType false marks the result as an
        // update through updateSensorInfo's isUpdating flag.
        if (simpleType) {
            updateBaseUIState(loadingMessage = "")
        }
        // The sensor's id from reloadSensorInfo, or -1, is passed as mainType.
        OblaVikRepository.queryMonitorSensorInfo(viewModelScope, deviceForSetting.cloudDeviceID, channelId, streamId, mainType) { error, bean ->
            if (simpleType) {
                setLoading(true)
            }
            setLoading(false)
            when (error) {
                // 传感器已删除
                -77221 -> {
                    // Leaving isLoading set blocks loadSensorInfo, and makes reloadSensorInfo show
                    // the sensor_deleted toast instead of querying again.
                    isLoading = true
                    updateBaseUIState(
                        toastMessage = BaseApplication.BASEINSTANCE.getString(R.string.sensor_deleted)
                    )
                }
                0 -> {
                    // 更新传感器信息
                    updateSensorInfo(bean ?: OblaVikSensorInfoBean(), !simpleType)
                }
                else -> handleError(error)
            }
        }
    }

    /**
     * 获取图表数据
     */
    fun loadChartData() {
        // The bucket size matches the x resolution in buildEntries: half hours show as .5 on the
        // day axis, and twelve-hour buckets as .5 of a day on the week axis.
        val timeRangeStr = when (timeRangeType) {
            0 -> "halfHour"
            1 -> "twelveHour"
            else -> "oneDay"
        }
        // The same clamped window as updateVariableStats, so the query and the later filtering of
        // the cache agree.
        val newStart = maxOf(getStartCalendarOf().timeInMillis, getStartMillis())
        val newEnd   = minOf(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,   getEndMillis())
        OblaVikRepository.querySensorData(
            viewModelScope,
            deviceForSetting.cloudDeviceID,
            newStart, newEnd,
            sensorInfoBean,
            timeRangeStr, "MEAN"
        ) { error ->
            for (variableType in sensorInfoBean.variableTypeList) {
                // Stats are recomputed for every variable before chartDataLoaded fires, so
                // observers of that flag read fresh values; this also happens when the query
                // failed.
                updateVariableStats(variableType)
            }
            chartDataLoaded.value = true
            handleError(error)
        }
    }

    /**
     * 获取当前周的结束日期
     * @param time 当前日期的时间戳
     */
    fun getEndOfWeek(time: Long): Long = TPTimeUtils.getCalendarInGMTByTimeZone().run {
        // Moves 7 days past the given date, finds that week's Monday and subtracts 1 ms. For a
        // Wednesday, that is the following Monday minus 1 ms, which is the end of Sunday of the
        // same week.
        this.timeInMillis = time
        getStartOfWeek(
            TPTimeUtils.getStartTimeMillis(
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DAY_OF_MONTH) + 7
            )
        ) - 1
    }

    /** 处理服务请求错误 */
    private fun handleError(error: Int) {
        // Only errors whose message equals the message for -1, and error -20507, produce a toast;
        // any other error stays silent.
        val errorMsg = TPNetworkContext.getErrorMessage(error)
        if (errorMsg == TPNetworkContext.getErrorMessage(-1) || error == -20507) {
            updateBaseUIState(toastMessage = errorMsg)
        }
        if (error == -20507) {
            isDeviceDeleted = true
        }
    }

    /**
     * Compared against the real today, so only today's range shows the today string; any other day
     * shows yyyy-MM-dd.
     */
    private fun getDayTitle(): String {
        val currentCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val startOfCurrentDay = TPTimeUtils.getStartTimeMillis(
            currentCalendar[Calendar.YEAR],
            currentCalendar[Calendar.MONTH],
            currentCalendar[Calendar.DAY_OF_MONTH]
        )
        val endOfCurrentDay = TPTimeUtils.getStartTimeMillis(
            currentCalendar[Calendar.YEAR],
            currentCalendar[Calendar.MONTH],
            currentCalendar[Calendar.DAY_OF_MONTH] + 1
        ) - 1
        val timeTypeDateTitle = if (getStartMillis() in startOfCurrentDay..endOfCurrentDay) {
            BaseApplication.BASEINSTANCE.getString(R.string.common_today)
        } else {
            TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd").format(getStartMillis())
        }
        return timeTypeDateTitle
    }

    /**
     * The current calendar month gets the current-month string; any other month is formatted with
     * getMonthPattern.
     */
    fun getMonthTitle(): String {
        val currentCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        val startOfCurrentMonth = TPTimeUtils.getStartTimeMillis(
            currentCalendar[Calendar.YEAR],
            currentCalendar[Calendar.MONTH],
            1
        )
        val endOfCurrentMonth = TPTimeUtils.getStartTimeMillis(
            currentCalendar[Calendar.YEAR],
            currentCalendar[Calendar.MONTH] + 1,
            1
        ) - 1
        val timeTypeDateTitle = if (getStartMillis() in startOfCurrentMonth..endOfCurrentMonth) {
            BaseApplication.BASEINSTANCE.getString(R.string.thermometer_info_current_month)
        } else {
            TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getMonthPattern()).format(getStartMillis())
        }
        return timeTypeDateTitle
    }

    private fun getMonthPattern(): String {
        // 跨年：开始时间早于今年
        val startOfCurrentYear = TPTimeUtils.getStartTimeMillis(
            TPTimeUtils.getCalendarInGMTByTimeZone()[Calendar.YEAR],
            0,
            1
        )
        // The year is included only when the range start falls before January 1 of the current
        // year.
        val pattern = if (getStartMillis() < startOfCurrentYear) {
            "yyyy年M月"
        } else {
            "M月"
        }
        return pattern
    }

    /**
     * Switching to the current type does nothing; otherwise the stored start of the new type is
     * clamped and snapped to its range.
     */
    fun setTimeRangeType(type: Int) {
        if (type == timeRangeType) return
        timeRangeType = type
        val startCalendar = getStartCalendarOf()
        val startTimeMillis = startCalendar.timeInMillis
        val endTimeMillis = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        // A start before the earliest allowed date moves to that date, and a start after now moves
        // to today. moveDate(0) then snaps the result, so today's stored month start becomes the
        // 1st of the month.
        moveDate(0, when {
            getStartMillis() < startTimeMillis -> startCalendar
            getStartMillis() > endTimeMillis -> TPTimeUtils.getCalendarInGMTByTimeZone()
            else -> getCurrentCalendar()
        })
    }

    /**
     * A fresh calendar each call, so callers may change it without affecting stored state.
     */
    private fun getCurrentCalendar() = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
        timeInMillis = getStartMillis()
    }

    /**
     * 跳转到上一个时间点
     */
    fun goPrevious() {
        // The button state is checked here too, so a stray call cannot move the range past its
        // limits.
        if (getCanGoPrevious().value == false) return
        moveDate(-1)
    }

    /**
     * 跳转到下一个时间点
     */
    fun goNext() {
        if (getCanGoNext().value == false) return
        moveDate(1)
    }

    /**
     * A non-null calendar replaces the current range start as the base, while amount moves the
     * range by whole days, weeks or months.
     */
    private fun moveDate(amount: Int = 0, calendar: Calendar? = null) {
        val currentCalendar = calendar ?: getCurrentCalendar()
        when (timeRangeType) {
            0 -> {
                // 计算目标日
                val previousDay = TPTimeUtils.getStartTimeMillis(
                    currentCalendar[Calendar.YEAR],
                    currentCalendar[Calendar.MONTH],
                    currentCalendar[Calendar.DAY_OF_MONTH] + amount
                )
                // The start must be saved before the title, the chart load and the navigation
                // state, since all of them read getStartMillis.
                saveStartMillis(previousDay)
                dateTitle.value = getDayTitle()
            }
            1 -> {
                // Shifts by 7 × amount days and then snaps to Monday, so even a mid-week base
                // lands on the start of a week.
                val previousWeekStart = getStartOfWeek(
                    TPTimeUtils.getStartTimeMillis(
                        currentCalendar[Calendar.YEAR],
                        currentCalendar[Calendar.MONTH],
                        currentCalendar[Calendar.DAY_OF_MONTH] + 7 * amount
                    )
                )
                saveStartMillis(previousWeekStart)
                dateTitle.value = getWeekTitle() // 更新标题
            }

            2 -> {
                // Month overflow in either direction is passed straight to TPTimeUtils, with the
                // day fixed to 1.
                val previousMonth = TPTimeUtils.getStartTimeMillis(
                    currentCalendar[Calendar.YEAR],
                    currentCalendar[Calendar.MONTH] + amount,
                    1
                )
                saveStartMillis(previousMonth)
                dateTitle.value = getMonthTitle() // 更新标题
            }
        }
        // Republished on every move, even when the type is unchanged, so observers refresh.
        timeRangeTypeLive.value = timeRangeType
        isUpdating = false
        loadChartData()
        updateNavigationState()
    }

    /** 跳转指定时间点 */
    fun selectDate(year: Int, month: Int, day: Int) {
        // month is 0-based, as it is passed straight to Calendar.set and getStartTimeMillis.
        val currentStartMillis = getStartMillis()
        val currentEndMillis = getEndMillis()
        val newSelectedTimeMillis = TPTimeUtils.getStartTimeMillis(year, month, day)
        // A date inside the shown range does nothing; for example, picking Wednesday while its
        // week is shown keeps the current chart.
        if (newSelectedTimeMillis !in currentStartMillis..currentEndMillis) {
            val selectedCalendar = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
                set(year, month, day)
            }
            moveDate(0, selectedCalendar)
        }
    }

    /**
     * Any type other than 0 or 1 updates the month flag.
     */
    fun setEmptyState(isEmpty: Boolean) {
        if (timeRangeType != 0 && timeRangeType != 1) {
            emptyStateMonth.value = isEmpty
        } else {
            emptyStateDayOrWeek.value = isEmpty
        }
    }

    fun getCanGoPrevious(): LiveData<Boolean> = canGoPrevious

    fun getCanGoNext(): LiveData<Boolean> = canGoNext

    /**
     * 更新导航状态
     */
    private fun updateNavigationState() {
        // Must run after the start has been saved, since hasNext and hasPrevious read the current
        // range.
        canGoNext.value = hasNext()
        canGoPrevious.value = hasPrevious()
    }

    /**
     * Gives the earliest date the current range may show, with today as its base.
     */
    private fun getStartCalendarOf(type: Int? = null): Calendar {
        val todayCalendar = TPTimeUtils.ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
        val startCalendar: Calendar = when (type?:timeRangeType) {
            2 -> {
                // 11个月前那个月的第一天
                todayCalendar.apply {
                    // Eleven months back, on the 1st, so twelve calendar months are reachable in
                    // total. On March 15, this gives April 1 of the previous year.
                    add(Calendar.MONTH, -11)
                    set(Calendar.DAY_OF_MONTH, 1)
                }
            }

            else -> {
                // 开始3个月
                todayCalendar.apply {
                    // 89 days back gives 90 days including today. On March 15 of a non-leap year,
                    // this gives December 16.
                    add(Calendar.DAY_OF_MONTH, -89)
                }
            }
        }
        return startCalendar
    }

    /**
     * 检查是否可以后退（是否有之前的数据）
     */
    private fun hasPrevious(): Boolean {
        val startCalendar = getStartCalendarOf()
        // 分别转时间戳，再作判断，更清晰
        val startTimeMillis = TPTimeUtils.getStartTimeMillis(
            startCalendar[Calendar.YEAR],
            startCalendar[Calendar.MONTH],
            startCalendar[Calendar.DAY_OF_MONTH]
        )
        // Strictly later, so a range starting exactly on the earliest allowed day cannot go back.
        // A week whose Monday lies before that day cannot go back either.
        return getStartMillis() > startTimeMillis
    }

    /**
     * 检查是否可以前进
     */
    private fun hasNext(): Boolean {
        val currentCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        // 分别转时间戳，再作判断，更清晰
        val endTimeMillis =TPTimeUtils.getStartTimeMillis(
            currentCalendar[Calendar.YEAR],
            currentCalendar[Calendar.MONTH],
            currentCalendar[Calendar.DAY_OF_MONTH]
        )
        // A day range showing yesterday ends at 23:59:59.999, before today's midnight, so it can
        // go forward; the current day, week or month cannot.
        return getEndMillis() < endTimeMillis
    }

    /*
    * 判断选择的日期是否在范围内
    * @param year: 年
    * @param month: 月
    * @param day: 日
    * */
    fun isDateInRange(year: Int, month: Int, day: Int): Boolean {
        // 忽略时间带来的影响
        val todayCalendar = TPTimeUtils.ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
        // The upper bound is today's start and the lower bound is the earliest allowed day, both
        // inclusive.
        val startTimeMillis = TPTimeUtils.getStartTimeMillis(
            todayCalendar[Calendar.YEAR],
            todayCalendar[Calendar.MONTH],
            todayCalendar[Calendar.DAY_OF_MONTH]
        )
        val startCalendar = getStartCalendarOf()
        val topTimeMillis = TPTimeUtils.getStartTimeMillis(
            startCalendar[Calendar.YEAR],
            startCalendar[Calendar.MONTH],
            startCalendar[Calendar.DAY_OF_MONTH]
        )

        // month is 0-based here too, as Calendar.set expects.
        todayCalendar.set(year, month, day)
        val selectedTimeMillis = todayCalendar.timeInMillis
        return selectedTimeMillis in topTimeMillis..startTimeMillis
    }

    fun isUpdating() = isUpdating

    /** The range shown when the page opens (today's day range): its title and the navigation state. */
    fun initTimeSpan() {
        // Does not load chart data; only the type, the title and the navigation state are
        // published.
        timeRangeTypeLive.value = timeRangeType
        dateTitle.value = getDayTitle()
        updateNavigationState()
    }

    /** The lowest of the shown statistics, or 0: where a chart without y labels starts. */
    val minDataValue: Float get() = minOf(0f, minValues.values.minOfOrNull { it.value ?: 0f } ?: 0f)

    /**
     * A variable's chart y axis: getYAxisInfo's labels in the axis text colour; the right axis (the week
     * range) repeats them in grey from the first label at or above 0.
     */
    fun getYAxisConfig(variableType: String): YAxisConfig {
        // Labels run from the lower limit in steps of the granularity. For example, a lower limit
        // of -2 with step 1 and 7 labels gives -2 to 4.
        val info = getYAxisInfo(variableType)
        val lower = info.lowerLimit
        val step = info.granularity
        // The list is empty only when getYAxisInfo returns null limits, which computeYAxisInfo
        // does only for fewer than 3 labels.
        val values = if (lower == null || step == null) emptyList() else List(info.labelCount) { lower + it * step }
        // In the -2 to 4 example, the right axis starts at index 2. When no label is at or above
        // 0, indexOfFirst gives -1 and it is raised to 0.
        return YAxisConfig(ColorRes.histogram_axis_text, ColorRes.colorTextGray,
            values.indexOfFirst { it >= 0f }.coerceAtLeast(0), values)
    }

    data class YAxisConfig(
        val leftYAxisColor: Int,
        val rightYAxisColor: Int,
        val rightYAxisStartIndex: Int,
        val yAxisValues: List<Float>
    )

    /** ------------- Chart data 获取 ------------ */
    fun getAverageValues(): Map<String, LiveData<Float>> = averageValues.toMap()

    /**
     * Each call returns a new map holding the same LiveData objects, so adding keys to it does not
     * change this view model.
     */
    fun getMaxValues(): Map<String, LiveData<Float>> = maxValues.toMap()

    fun getMinValues(): Map<String, LiveData<Float>> = minValues.toMap()

    /**
     * 按变量类型数量拆分为上下两部分折线数据：每组3个放在上部，剩余的放在下部
     */
    fun buildLineData(): TwoPartLineData {
        /**
         * Both halves are cleared first, so rebuilding does not add variable types twice.
         */
        lineData.bottomLineData.clear()
        lineData.topLineData.clear()
        /**
         * Single items and pairs go to the bottom half, triples to the top; getOrNull means a
         * missing index adds nothing.
         */
        val fillLineData: (Int, Int) -> Unit = { start, count ->
            when (count) {
                1 -> getLineData().bottomLineData.addVariableTypes(
                    center = sensorInfoBean.variableTypeList.getOrNull(start)
                )
                2 -> getLineData().bottomLineData.addVariableTypes(
                    left = sensorInfoBean.variableTypeList.getOrNull(start),
                    right = sensorInfoBean.variableTypeList.getOrNull(start + 1)
                )
                3 -> getLineData().topLineData.addVariableTypes(
                    sensorInfoBean.variableTypeList.getOrNull(start),
                    sensorInfoBean.variableTypeList.getOrNull(start + 1),
                    sensorInfoBean.variableTypeList.getOrNull(start + 2)
                )
            }
        }
        val size = sensorInfoBean.variableTypeList.size
        /**
         * Walks the types in steps of 3. With 5 types, indexes 0 to 2 go to the top and 3 to 4
         * form a bottom pair; with 6, both triples go to the top; with none, the loop does not
         * run.
         */
        for (index in 0..sensorInfoBean.variableTypeList.size - 1 step 3) {
            // 剩余4个：拆成两组，每组2个
            if (index == size - 4) {
                // With 4 left, two pairs are used instead of a triple and a single, so each pair
                // lands in the bottom's left and right lists.
                fillLineData(index, 2)
                fillLineData(index + 2, 2)
                break
            }
            // With 2 left, they go to the bottom as a left and right pair.
            if (index == size - 2) {
                fillLineData(index, 2)
                break
            }
            // A single remaining type is centred in the bottom half.
            if (index == size - 1) {
                fillLineData(index, 1)
                break
            }
            fillLineData(index, 3)
        }
        return lineData
    }

    /** ------------- Chart data 转化 ------------ */
    fun buildEntries(
        variableType: String
    ): List<Entry> {
        // Reads the filtered, time-sorted points from the last chart load; null gives an empty
        // list.
        val rawChartPoint = getChartPoints(variableType)
        val entries = mutableListOf<Entry>()
        // One calendar is reused for every point, and its time is reset before each point is read.
        val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        rawChartPoint?.forEach { chartPoint ->
            // 解析图表点数据
            calendar.timeInMillis = chartPoint.time  // 设置为数据点的时间
            // Hour of day, day of week or day of month, depending on the range type.
            val field = getCalendarField()
            val baseValue = calendar[field].toFloat()
            val xValue = when (timeRangeType) {
                0 -> { // 半小时
                    // 小时作为基础
                    val minute = calendar[Calendar.MINUTE]
                    // Hour plus the fraction of the hour, rounded to one decimal: 13:30 gives 13.5
                    // and 13:20 gives 13.3.
                    toScaledDecimal(
                        baseValue + minute / 60f
                    ).toFloat()
                }

                // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so Monday maps to 0 and Sunday
                // to 6; Tuesday at 12:00 gives 1.5.
                1 -> { // 一天
                    // 周一到周日
                    // 计算周一为起始的X轴值
                    toScaledDecimal(
                        (baseValue - 2 + 7) % 7 +
                                calendar[Calendar.HOUR_OF_DAY] / 24f
                    ).toFloat()
                }

                else -> { // 一个月
                    // The 1st of the month is x 0, so the 31 days fit on the 0 to 31 axis.
                    baseValue - 1
                }
            }
            // Y values are rounded to one decimal, the same as formatValue.
            entries.add(Entry(xValue, toScaledDecimal(chartPoint.value).toFloat()))
        }
        return entries
    }

    /**
     * Null until loadChartData's callback has filled this type.
     */
    fun getChartPoints(variableType: String) =
        chartPointMap[variableType]

    private fun getCalendarField(): Int {
        return when (timeRangeType) {
            0 -> Calendar.HOUR_OF_DAY // 小时
            1 -> Calendar.DAY_OF_WEEK // 周一到周日
            else -> Calendar.DAY_OF_MONTH // 天
        }
    }

    /** ------------- X轴 转化 ------------ */
    fun getTimeLabel(
        variableType: String,
        xValue: Float
    ): String {
        // 检查数据
        val chartPoints = getChartPoints(variableType)
        // Returns an empty label when this variable has no points, whatever x is.
        if (chartPoints.isNullOrEmpty()) return ""

        // 将 Float 转换为 Int
        val index = if (timeRangeType == 0) xValue.toInt() else xValue.toInt() + 1

        // 获取对应的时间对象
        val targetCalendar = getCurrentCalendar()

        // Rebuilds the time from the range start. Day: the x integer is the hour. Month: x + 1 is
        // the day of the month. Week: x + 1 days counts from Monday, so x 1.5 gives Tuesday plus
        // 12 hours.
        when (timeRangeType) {
            1 -> {
                targetCalendar.apply {
                    val startOfWeekMillis = getStartOfWeek(targetCalendar.timeInMillis) // 获取本周周一
                    timeInMillis = startOfWeekMillis // 设置到本周
                    add(Calendar.DAY_OF_MONTH, index - 1) // 添加周一到周日的偏移
                }
            }

            else -> {
                // 使用动态字段
                targetCalendar.set(getCalendarField(), index)
            }
        }

        // 如果有非整数的点，设置具体的时间值
        if (xValue != xValue.toInt().toFloat()) {
            // Any fraction counts as a half step, so 13.3 and 13.5 both show 13:30; the month
            // range ignores fractions.
            when (timeRangeType) {
                0 -> targetCalendar.set(Calendar.MINUTE, 30) // 半小时
                1 -> targetCalendar.add(Calendar.HOUR, 12) // 中午
            }
        }

        // 返回格式化时间
        return formatTime(targetCalendar.timeInMillis)
    }

    /**
     * 格式化时间
     * @param timestamp 时间戳
     */
    private fun formatTime(timestamp: Long): String {
        // Day and week labels include hours and minutes, because their x values carry half-hour
        // and half-day fractions.
        val pattern = when (timeRangeType) {
            0, 1 -> "yyyy-MM-dd HH:mm"
            else -> "yyyy-MM-dd"
        }
        return TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(pattern).format(timestamp)
    }

    /**
     * 根据变量类型的最小值、最大值计算折线图 y 轴
     * @param variableType 变量类型
     */
    fun getYAxisInfo(variableType: String): LineChartYAxisInfo {
        // Both statistics come from the last updateVariableStats call for this variable; a type
        // with no stat LiveData gets the default axis.
        val minValue = getMinValues()[variableType]?.value
        val maxValue = getMaxValues()[variableType]?.value
        // 必须两个都是0才是0，由其中一个推不出来的
        return if (minValue != null && maxValue != null && (minValue != 0f || maxValue != 0f)) {
            // 最大值跟最小值一样 并且不是0
            if (minValue == maxValue && minValue != 0f) {
                // With equal non-zero values, the axis gets six steps from zero. Both values 5
                // give niceStep(1.667) = 2, so the axis runs 0 to 12; both -5 give -12 to 0.
                val step = niceStep(abs(maxValue) / 3)
                if (minValue > 0f) LineChartYAxisInfo(0f, 6 * step, step, 7)
                else LineChartYAxisInfo(-step * 6, 0f, step, 7)
            } else {
                // Different values, for example min 0 and max 4, go through the general fit with 7
                // labels.
                computeYAxisInfo(minValue, maxValue, 7)
            }
        } else {
            // The default axis when both values are zero or missing: 0 to 6 in steps of 1.
            LineChartYAxisInfo(0f, 6f, 1f, 7)
        }
    }

    /** 计算折线图y轴
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param labelCount 设计的标签数量（需大于 2）
     */
    fun computeYAxisInfo(
        minValue: Float,
        maxValue: Float,
        labelCount: Int
    ): LineChartYAxisInfo {
        // Fewer than 3 labels give no limits, and getYAxisConfig then builds no labels.
        if (labelCount <= 2) return LineChartYAxisInfo(null, null, null, labelCount)
        val rangeAndInt = labelCount - 1 // 标签数与步长关系
        val range = maxValue - minValue
        // For min 2.3 and max 17.8: the range 15.5 / 6 = 2.58 rounds up to a step of 3. floor(2.3
        // / 3) × 3 gives 0, and the top is 0 + 18 = 18.
        val stepPrimary  = niceStep(range / rangeAndInt)        // 尝试1：不给余地
        val rangeMinPrimary = floor(minValue / stepPrimary) * stepPrimary
        val rangeMaxPrimary = rangeMinPrimary + stepPrimary * rangeAndInt

        // 验证“首尾标签是否覆盖了原始极值”，若不能覆盖，走第二层兜底
        val verified = rangeMinPrimary <= minValue && rangeMaxPrimary >= maxValue
        // 0 to 18 covers 2.3 to 17.8, so the first try is returned. For min 9 and max 21, the step
        // is 2, the bottom 8 and the top 20, which misses 21.
        if (verified) {
            return LineChartYAxisInfo(
                rangeMinPrimary, // 此时 = niceMin
                rangeMaxPrimary, // 此时 = niceMax
                stepPrimary, // 刻度间隔
                labelCount
            )
        }
        // 按少一档计算步长，保证首尾标签能覆盖极值
        val stepFallback   = niceStep(range / (labelCount - 2))
        // For min 9 and max 21: 12 / 5 = 2.4 rounds up to 3, so the axis runs from 9 to 9 + 18 =
        // 27.
        val rangeMinFallback = floor(minValue / stepFallback) * stepFallback
        val rangeMaxFallback = rangeMinFallback + stepFallback * (labelCount - 1)

        return LineChartYAxisInfo(
            rangeMinFallback, // 此时 = niceMin
            rangeMaxFallback, // 此时 = niceMax
            stepFallback, // 刻度间隔
            labelCount
        )
    }

    /** 计算y轴标签间
     * @param values 传入的区间跨度
     */
    private fun niceStep(values: Float): Float {
        // Works on the absolute value, so a negative span gives the same step as a positive one.
        val absValue = abs(values.toDouble())
        // 取一个很小的 epsilon，比如 0.1
        if (absValue <= 0.10.toFloat()) return 0.10.toFloat()
        // The power of ten at or below the value: 45 gives 10 and 0.37 gives 0.1.
        val tens = 10.0.pow(floor(log10(absValue))).toFloat()
        // 45 gives a fraction of 4.5, so the step rounds up to 50; 2.0 is a whole multiple and
        // stays 2.
        val fractionalPart = absValue / tens
        // 整数倍时保持原值，否则进位到下一个整数倍
        val result = (if (fractionalPart == floor(fractionalPart)) absValue
        else (floor(fractionalPart) + 1) * tens).toFloat()
        // 不让间隔小于 0.1
        return max(result, 0.10.toFloat())
    }

    /**
     * The top half holds groups of three variables and the bottom half holds pairs or single
     * items, both filled by buildLineData.
     */
    data class TwoPartLineData(
        val topLineData: RealtimeLineData = RealtimeLineData(),
        val bottomLineData: RealtimeLineData = RealtimeLineData(),
    ) {
        override fun toString(): String {
            return "TowPartLineData(topLineData=${topLineData}, bottomLineData=${bottomLineData})"
        }
    }

    /**
     * Each list is one column slot; a type added with left, center or right is appended to that
     * slot's list.
     */
    data class RealtimeLineData(
        val leftItemVariableTypeList: MutableList<String> = mutableListOf(),
        val centerItemVariableTypeList: MutableList<String> = mutableListOf(),
        val rightItemVariableTypeList: MutableList<String> = mutableListOf(),
    ) {

        /**
         * Null arguments are skipped, so a missing variable type leaves its slot unchanged.
         */
        fun addVariableTypes(left: String? = null, center: String? = null, right: String? = null) {
            left?.let { leftItemVariableTypeList += it }
            center?.let { centerItemVariableTypeList += it }
            right?.let { rightItemVariableTypeList += it }
        }

        fun clear() {
            leftItemVariableTypeList.clear()
            centerItemVariableTypeList.clear()
            rightItemVariableTypeList.clear()
        }

        /**
         * Counts the slots that hold at least one type, so the result is between 0 and 3.
         */
        fun countNonEmpty(): Int = listOf(
            leftItemVariableTypeList.isNotEmpty(),
            centerItemVariableTypeList.isNotEmpty(),
            rightItemVariableTypeList.isNotEmpty()
        ).count { it }
    }

    /**
     * 折线图 y 轴信息
     */
    data class LineChartYAxisInfo(
        val lowerLimit: Float? = null, // 起始值
        val upperLimit: Float? = null, // 终点值
        val granularity: Float? = null, // 间隔粒度
        val labelCount: Int = 7
    )

    /**
     * When blocked, the loading state is cleared and a toast is shown: the -20507 message after a
     * deletion error, otherwise the sensor_deleted text set up by the -77221 branch.
     */
    fun reloadSensorInfo() {
        if (isLoading || isDeviceDeleted) {
            setLoading(false)
            updateBaseUIState(toastMessage = if (isDeviceDeleted) TPNetworkContext.getErrorMessage(
                -20507
            ) else BaseApplication.BASEINSTANCE.getString(R.string.sensor_deleted))
            return
        }
        /**
         * The reload uses simpleType true, so the loading UI is shown and isUpdating stays false.
         */
        loadSensorProfile(sensorInfoBean.id ?: -1)
    }
}
