/*
 * Loads a device's data card traffic figures and prepares them for a bar chart. Daily figures for
 * the last seven days go into videoFlowList (type 0), and monthly figures for the last six months
 * go into pictureFlowList (type 1). setDeviceId must come first, then loadDailyStatistics, which
 * on success stores the daily list and starts loadMonthlyStatistics. statisticsState is posted
 * with its second flag true only after both loads succeed. The other methods read the two lists to
 * give averages, axis ranges, labels, bar entries and colours, so they return empty or floor
 * values until data arrives.
 */
package app.devicesetting.viewmodel

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace
import app.res.ColorRes
import app.res.StringRes
import app.base.BaseUiViewModel
import app.async.ResponseCallback
import devicesetting.DeviceSettingManagerImpl
import java.util.Calendar
import java.util.Locale

class FlowCardStatisticsDataViewModel : BaseUiViewModel() {

    companion object {
        val TAG = FlowCardStatisticsDataViewModel::class.java.simpleName

        init {
            MethodTrace.enter(108304)
            MethodTrace.exit(108304)
        }
    }

    /**
     * Sent with both load requests; it stays empty until setDeviceId is called.
     */
    private var deviceId = ""

    /**
     * Daily entries, filled by setFlowData(0, ...) and read by every type-0 method.
     */
    private var videoFlowList = emptyList<FlowCardData>()

    /**
     * Monthly entries, filled by setFlowData with any type other than 0.
     */
    private var pictureFlowList = emptyList<FlowCardData>()

    /**
     * Mean of the daily values, recomputed each time setFlowData stores a daily list; 0 for an
     * empty list.
     */
    private val _averageVideo = MutableLiveData<Float>()
    val averageVideo: LiveData<Float>
        get() = _averageVideo

    private val _averagePicture = MutableLiveData<Float>()
    val averagePicture: LiveData<Float>
        get() = _averagePicture

    private var chartType = -1

    /**
     * Loading flags for the chart screen: (true, false) when a request starts, (false, true) after
     * both loads succeed, and (false, false) after a failure.
     */
    private val _statisticsState = MutableLiveData<FlowCardUiState>()
    val statisticsState: LiveData<FlowCardUiState>
        get() = _statisticsState

    init {
        MethodTrace.enter(108289)
        MethodTrace.exit(108289)
    }

    fun setChartType(type: Int) {
        chartType = type
    }

    fun setDeviceId(value: String) {
        MethodTrace.enter(108290)
        deviceId = value
        MethodTrace.exit(108290)
    }

    /**
     * Only 0 and 1 map to a list, and any other type gives an empty list, even though setFlowData
     * stores every non-zero type as the monthly list.
     */
    fun getFlowList(type: Int): List<FlowCardData> {
        MethodTrace.enter(108291)
        val result = when (type) {
            0 -> videoFlowList
            1 -> pictureFlowList
            else -> emptyList()
        }
        MethodTrace.exit(108291)
        return result
    }

    /**
     * Takes the largest value in the chosen list rather than a mean, and divides it by 5, passing
     * 0 to doubleDiv for type 0 and 2 otherwise. The result is then floored at 1 or 0.01, so an
     * empty or all-zero list still gives a positive step. For example, a daily maximum of 50 gives
     * 10.
     */
    fun getAverageValue(type: Int): Float {
        MethodTrace.enter(108295)
        val average = if (type == 0) {
            var maxVideo = 0f
            for (entity in videoFlowList) {
                maxVideo = entity.value.toFloat().coerceAtLeast(
                    maxVideo
                )
            }
            com.jaltatia.util.TPTransformUtils.doubleDiv(maxVideo.toDouble(), 5.0, 0).toFloat().coerceAtLeast(
                1f
            )
        } else {
            var maxPicture = 0f
            for (entity in pictureFlowList) {
                maxPicture = entity.value.toFloat().coerceAtLeast(
                    maxPicture
                )
            }
            com.jaltatia.util.TPTransformUtils.doubleDiv(maxPicture.toDouble(), 5.0, 2)
                .toFloat().coerceAtLeast(
                    0.01f
                )
        }
        MethodTrace.exit(108295)
        return average
    }

    fun getAxisMinimum(): Float = 1f

    fun getLabelCount(type: Int): Float =
        if (type == 0) 6f else 5f

    /**
     * 7 daily bars and 6 monthly bars, matching the windows the two loads request.
     */
    fun getVisibleCount(type: Int): Int =
        if (type == 0) 7 else 6

    /**
     * Six times the step from getAverageValue; a step of 10 gives an axis maximum of 60, and an
     * empty daily list gives 6.
     */
    fun getChartAxisMax(type: Int): Float = getAverageValue(type) * 6

    /**
     * Treats value as an index into the list, not as a y value. It takes the last two characters
     * of that entry's time and adds the day unit for type 0 or the month unit otherwise. An empty
     * list, or an index at or past the end, gives an empty string.
     */
    fun formatYAxisLabel(value: Float, type: Int): String {
        MethodTrace.enter(108300)
        var time = ""
        if (type == 0) {
            if (videoFlowList.isNotEmpty()) {
                time = if (videoFlowList.size > value.toInt()) {
                    val timeOri = videoFlowList[value.toInt()].time
                    timeOri.substring(timeOri.length - 2, timeOri.length) + BaseApplication.getInstance().getString(
                        StringRes.day_unit
                    )
                } else {
                    ""
                }
            }
        } else {
            if (pictureFlowList.isNotEmpty()) {
                time = if (pictureFlowList.size > value.toInt()) {
                    val timeOri = pictureFlowList[value.toInt()].time
                    timeOri.substring(timeOri.length - 2, timeOri.length) + BaseApplication.getInstance().getString(
                        StringRes.month_unit
                    )
                } else {
                    ""
                }
            }
        }
        MethodTrace.exit(108300)
        return time
    }

    fun getLegendColor(type: Int): Int {
        return when (type) {
            1 -> ColorRes.chart_bar_secondary
            0 -> ColorRes.chart_bar_primary
            else -> ColorRes.chart_bar_primary
        }
    }

    /**
     * Requests the six months ending with the current month. The end is the current month as
     * yyyyMM in the format's time zone, and the start is that month minus 5, so both ends are
     * included. Parsing the formatted end back into the Calendar drops the day and time before the
     * subtraction. On success the result becomes the monthly list and the final success state is
     * posted.
     */
    fun loadMonthlyStatistics() {
        MethodTrace.enter(108294)
        val dateFormat = com.jaltatia.util.TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
            "yyyyMM"
        )
        val endDate = dateFormat.format(com.jaltatia.util.TPTimeUtils.getCalendarInGMTByTimeZone().time)
        val calendar = Calendar.getInstance()
        calendar.time = dateFormat.parse(endDate)
        calendar.add(Calendar.MONTH, -5)
        val startDate =
            dateFormat.format(calendar.time)
        DeviceSettingManagerImpl.loadCardFlowByMonth(viewModelScope, deviceId, startDate, endDate,
            object : ResponseCallback<List<FlowCardData>> {
                override fun onRequest() {
                    MethodTrace.enter(108286)
                    postStatisticsState(true)
                    MethodTrace.exit(108286)
                }

                override fun callback(errCode: Int, res: List<FlowCardData>, error: String) {
                    MethodTrace.enter(108288)
                    handleResult(errCode, res, error)
                    MethodTrace.exit(108288)
                }

                private fun handleResult(errCode: Int, res: List<FlowCardData>, error: String) {
                    MethodTrace.enter(108287)
                    if (errCode == 0) {
                        setFlowData(1, res)
                        postStatisticsState(false, true)
                    } else {
                        updateBaseUIState(toastMessage = error)
                        postStatisticsState()
                    }
                    MethodTrace.exit(108287)
                }
            })
        MethodTrace.exit(108294)
    }

    /**
     * Requests seven days: the end is today as yyyyMMdd and the start is six days earlier. On
     * success the daily list is stored and the monthly load is chained, so the loading state from
     * onRequest stays until the monthly result arrives. On failure the error is toasted and the
     * monthly load never runs.
     */
    fun loadDailyStatistics() {
        MethodTrace.enter(108293)
        val dateFormat = com.jaltatia.util.TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
            "yyyyMMdd"
        )
        val endDate = dateFormat.format(com.jaltatia.util.TPTimeUtils.getCalendarInGMTByTimeZone().time)
        val calendar = Calendar.getInstance()
        calendar.time = dateFormat.parse(endDate)
        calendar.add(Calendar.DATE, -6)
        val startDate =
            dateFormat.format(calendar.time)
        DeviceSettingManagerImpl.loadCardFlowByDate(viewModelScope, deviceId, startDate, endDate,
            object : ResponseCallback<List<FlowCardData>> {
                override fun onRequest() {
                    MethodTrace.enter(108283)
                    postStatisticsState(true)
                    MethodTrace.exit(108283)
                }

                override fun callback(errCode: Int, res: List<FlowCardData>, error: String) {
                    MethodTrace.enter(108285)
                    handleResult(errCode, res, error)
                    MethodTrace.exit(108285)
                }

                private fun handleResult(errCode: Int, res: List<FlowCardData>, error: String) {
                    MethodTrace.enter(108284)
                    if (errCode == 0) {
                        setFlowData(0, res)
                        loadMonthlyStatistics()
                    } else {
                        updateBaseUIState(toastMessage = error)
                        postStatisticsState()
                    }
                    MethodTrace.exit(108284)
                }
            })
        MethodTrace.exit(108293)
    }

    /**
     * Stores the list as the daily list for type 0, or as the monthly list for any other type, and
     * publishes its mean; for example, values 2, 4 and 6 give 4. An empty list publishes 0 instead
     * of dividing by zero.
     */
    fun setFlowData(type: Int, flow: List<FlowCardData>) {
        MethodTrace.enter(108292)
        when (type) {
            0 -> {
                videoFlowList = flow
                var total = 0.0
                var average = 0.0f
                if (videoFlowList.isNotEmpty()) {
                    for (entity in videoFlowList) {
                        total += entity.value
                    }
                    average = total.toFloat() / videoFlowList.size
                }
                _averageVideo.value = average
            }
            else -> {
                pictureFlowList = flow
                var total = 0.0
                var average = 0.0f
                if (pictureFlowList.isNotEmpty()) {
                    for (entity in pictureFlowList) {
                        total += entity.value
                    }
                    average = total.toFloat() / pictureFlowList.size
                }
                _averagePicture.value = average
            }
        }
        MethodTrace.exit(108292)
    }

    /**
     * Each bar's x is the entry's position from indexOf. Its y is the value rounded through a
     * formatted string, with one decimal for type 0 and two otherwise; for example, 3.14159
     * becomes 3.1 daily or 3.14 monthly. Locale.US keeps a dot as the decimal mark so that toFloat
     * can parse the string back.
     */
    fun buildBarEntries(type: Int): List<BarEntry> {
        MethodTrace.enter(108298)
        val values = ArrayList<BarEntry>()
        if (type == 0) {
            val addIndexList = ArrayList<FlowCardData>()
            for (model in videoFlowList) {
                val index = videoFlowList.indexOf(model).toFloat()
                if (values.add(
                        BarEntry(
                            index,
                            String.format(Locale.US, "%.1f", model.value.toFloat()).toFloat()
                        )
                    )
                ) {
                    addIndexList.add(model)
                }
            }
        } else {
            val addIndexList = ArrayList<FlowCardData>()
            for (model in pictureFlowList) {
                val index = pictureFlowList.indexOf(model).toFloat()
                if (values.add(
                        BarEntry(
                            index,
                            String.format(Locale.US, "%.2f", model.value.toFloat()).toFloat()
                        )
                    )
                ) {
                    addIndexList.add(model)
                }
            }
        }
        MethodTrace.exit(108298)
        return values
    }

    /**
     * Type 0 turns yyyyMMdd into yyyy-MM-dd. The second insert is at 7 because the first dash has
     * already shifted the month one place right. Other types turn yyyyMM into the year, 年, the
     * month and 月. An empty list or an index past the end gives an empty string.
     */
    fun formatXAxisLabel(type: Int, value: Float): String {
        MethodTrace.enter(108297)
        val flowList = getFlowList(type)

        if (flowList.isEmpty() || flowList.size <= value.toInt()) {
            MethodTrace.exit(108297)
            return ""
        }
        val time: String = if (type == 0) {
            (StringBuffer(flowList[value.toInt()].time).insert(4, "-").insert(7, "-")).toString()
        } else {
            (StringBuffer(flowList[value.toInt()].time).insert(4, "年")).toString() + "月"
        }
        MethodTrace.exit(108297)
        return time
    }

    /**
     * Does nothing for null. Bars always take the primary colour from getLegendColor(0) whatever
     * the chart type, values are not drawn on the bars, and the set is bound to the right Y axis.
     */
    fun styleChartDataSet(dataSet: BarDataSet?) {
        MethodTrace.enter(108299)
        dataSet?.apply {
            color =
                ContextCompat.getColor(
                    BaseApplication.getInstance(),
                    getLegendColor(0)
                )
            barBorderWidth = TPScreenUtils.dp2px(1f, BaseApplication.getInstance()).toFloat()
            setDrawValues(false)
            valueTextColor = ContextCompat.getColor(
                BaseApplication.getInstance(),
                ColorRes.chart_bar_primary
            )
            isHighlightEnabled = true
            axisDependency = YAxis.AxisDependency.RIGHT
        }
        MethodTrace.exit(108299)
    }

    /**
     * Both flags default to false, which is the state posted after a failed load. It sets value
     * directly, so as LiveData requires it must be called on the main thread.
     */
    fun postStatisticsState(showLoading: Boolean = false, loadingDialog: Boolean = false) {
        MethodTrace.enter(108301)
        _statisticsState.value = FlowCardUiState(showLoading, loadingDialog)
        MethodTrace.exit(108301)
    }
}
