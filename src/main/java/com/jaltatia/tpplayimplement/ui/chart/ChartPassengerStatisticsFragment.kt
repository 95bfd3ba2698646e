/*
 * Shows passenger-flow statistics for one device channel as three chart items that always show the
 * same day, week or month, and reloads data when the mode, period or picked date changes.
 * Arguments fill the view model in initData, initView configures the charts and calls
 * switchTimeMode, and each load goes through loadPassengerFlow into
 * viewModel.inquirePassengerFlow. The flowResult observer then redraws every chart group and fills
 * the totals through updateStatistics. The shared state is timeMode together with the calendar of
 * itemOneBinding's chart group, which the other groups are kept in step with by moving them
 * together. The chart groups pull their bar values back through the listener callbacks, which read
 * the view model's cached counts.
 */
package com.jaltatia.tpplayimplement.ui.chart

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.launcher.ARouter

import app.track2.TrackProxy
import app.ui.binding3.AlgorithmMode as ChartItemBinding
import app.ui.binding3.SwipeRefreshBinding
import playres.R
import plugin.launcher.LaunchOptions
import plugin.launcher.RnPluginLauncher
import tracelog.MethodTrace
import heatmap.PassengerFlowViewModel

import com.jaltatia.datepickerlibrary.date.CalendarUtil
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.log.TPLog
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils

import java.util.Calendar
import java.util.GregorianCalendar

import kotlin.math.roundToLong

/**
 * Acts as the refresh, click and chart listener for its own views, so every user action and chart
 * callback ends up in one of the private helpers below.
 */
class ChartPassengerStatisticsFragment : BaseVMFragment<PassengerFlowViewModel, SwipeRefreshBinding>(false),
    SwipeRefreshLayout.OnRefreshListener, ChartStatisticsViewGroup.ColumnCalendarListener,
    ChartStatisticsViewGroup.RefreshEnableListener, View.OnClickListener {
    /**
     * Maps each time mode to its tab view: key 0 is subtitleText, 1 is thirdText and 2 is
     * emptyText. initView fills it, and updateTabStyles walks it.
     */
    private val tabTextViews: SparseArray<TextView> = SparseArray()
    /**
     * The route is resolved through ARouter only on first access. The `as?` cast makes the value
     * null when navigation returns something other than a DeviceSettingService, so callers must
     * use `?.`.
     */
    private val deviceSettingServiceLazy = lazy(::createDeviceSettingService)
    private val deviceSettingService: DeviceSettingService?
        get() {
            MethodTrace.enter(40728)
            val value = deviceSettingServiceLazy.value
            MethodTrace.exit(40728)
            return value
        }

    /**
     * Resolved lazily in the same way. It is null when the route does not yield a
     * DeviceListService, and onClick then falls back to an empty home id.
     */
    private val deviceListServiceLazy = lazy(::createDeviceListService)
    private val deviceListService: DeviceListService?
        get() {
            MethodTrace.enter(40737)
            val value = deviceListServiceLazy.value
            MethodTrace.exit(40737)
            return value
        }

    // 0: day, 1: week, 2: month
    private var timeMode = 0

    init {
        MethodTrace.enter(40724)
        MethodTrace.exit(40724)
    }

    private fun createDeviceSettingService(): DeviceSettingService? {
        MethodTrace.enter(40676)
        val service = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as? DeviceSettingService
        MethodTrace.exit(40676)
        return service
    }

    private fun createDeviceListService(): DeviceListService? {
        MethodTrace.enter(40658)
        val service = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as? DeviceListService
        MethodTrace.exit(40658)
        return service
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SwipeRefreshBinding {
        MethodTrace.enter(40756)
        val inflate = SwipeRefreshBinding.inflate(inflater, container, false)
        MethodTrace.exit(40756)
        return inflate
    }

    override fun initVM(): PassengerFlowViewModel {
        MethodTrace.enter(40765)
        val viewModel = ViewModelProvider(this).get(PassengerFlowViewModel::class.java)
        MethodTrace.exit(40765)
        return viewModel
    }

    /**
     * The defaults ("-1", -1, -1, "") apply per key when the arguments lack it. Nothing is set at
     * all when arguments is null.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(40786)
        arguments?.let {
            viewModel.devId = it.getString("extra_device_id", "-1")
            viewModel.channelId = it.getInt("extra_channel_id", -1)
            viewModel.streamType = it.getInt("extra_list_type", -1)
            viewModel.albumId = it.getString("setting_deviceName", "")
        }

        // This check runs after the arguments are copied, so for an IPC without multi-sensor
        // support channel 1 always replaces the passed channel id.
        val repository = viewModel.getRepository()
        if (repository.isIPC && !repository.isSupportMultiSensor) {
            viewModel.channelId = 1
        }

        MethodTrace.exit(40786)
    }

    /**
     * The order matters here. The tab map is filled before switchTimeMode so updateTabStyles can
     * bold the day tab, and setupChartGroups attaches listeners and colors before switchTimeMode
     * sets the view mode and starts the first load with a loading indicator.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(40828)
        binding?.run {
            captionText.text = viewModel.albumId
            // Shows the current time until the first successful load replaces it.
            updateRefreshTime(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
            subtitleText.let {
                tabTextViews.put(0, it)
            }
            thirdText.let {
                tabTextViews.put(1, it)
            }
            emptyText.let {
                tabTextViews.put(2, it)
            }
            swipeRefresh.setColorSchemeResources(R.color.chart_refresh_scheme)
            swipeRefresh.setOnRefreshListener(this@ChartPassengerStatisticsFragment)
            setupChartGroups()
            switchTimeMode(0, needLoading = true)
            // Registers the fragment as click handler for the settings texts, the three tabs, both
            // arrows, the title and each item's label, which are the views onClick dispatches on.
            TPViewUtils.setOnClickListenerTo(
                this@ChartPassengerStatisticsFragment,
                secondText, fourthText, subtitleText, thirdText, emptyText, leftIcon, rightIcon,
                titleText, itemOneBinding.labelText, itemTwoBinding.labelText, itemThreeBinding.labelText
            )
        }
        MethodTrace.exit(40828)
    }

    override fun startObserve() {
        MethodTrace.enter(40836)
        super.startObserve()
        // The result is destructured into a flag and an error code. When the flag is set, only the
        // date picker opens and the charts are left untouched.
        viewModel.flowResult.observe(viewLifecycleOwner) { (needSetMode, errorCode) ->
            if (needSetMode)
                showDatePicker()
            else {
                binding?.let {
                    // Stops the pull-to-refresh spinner for any finished load, whether it
                    // succeeded or failed.
                    if (it.swipeRefresh.isRefreshing)
                        it.swipeRefresh.isRefreshing = false
                    if (errorCode == 0) {
                        val total = viewModel.getFlowTotal()
                        // The total from getFlowTotal is treated as seconds and multiplied by 1000
                        // for the formatter. A zero falls back to the current time.
                        updateRefreshTime(if (total != 0L) total * 1000 else TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                    } else if (errorCode != -40106)
                        showToast(TPNetworkContext.getErrorMessage(errorCode))

                    // Redraws all three groups, including a hidden third item, then recomputes the
                    // count and percent texts for the current mode.
                    getStatisticsItems().forEach { it?.chartGroup?.refreshData() }
                    updateStatistics(timeMode)
                }
            }
        }
        // When the flow feature is enabled, the header, list and refresh layout are shown and a
        // reload starts. When it is disabled, only constraintContainer is shown.
        viewModel.flowEnabled.observe(viewLifecycleOwner) {
            binding?.let { viewBinding ->
                TPViewUtils.setVisibility(
                    if (it) View.VISIBLE else View.GONE,
                    viewBinding.listLayout, viewBinding.headerLayout, viewBinding.swipeRefresh
                )
                TPViewUtils.setVisibility(
                    if (!it) View.VISIBLE else View.GONE,
                    viewBinding.constraintContainer
                )
                if (it)
                    onRefresh()
            }
        }
        MethodTrace.exit(40836)
    }

    /**
     * Request 1201 carries a chosen date back, and request 1601 is the code passed to the plugin
     * settings screen in onClick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(40880)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1201 -> {
                // The date is applied only when resultCode is exactly 1 and extras are present.
                // Any other result leaves the charts as they were.
                if (resultCode == 1 && data != null) {
                    binding?.let {
                        val year = data.getIntExtra("extra_passenger_choose_date_year", 2018)
                        // The extra is 1-based like the value showDatePicker sends, so 1 is
                        // subtracted for Calendar.MONTH. A missing month therefore becomes
                        // January.
                        val month = data.getIntExtra("extra_passenger_choose_date_month", 1) - 1
                        val day = data.getIntExtra("extra_passenger_choose_date_day", 1)
                        // Only year, month and day are set, so the hour, minute and second stay at
                        // the current time in TPTimeUtils' time zone.
                        val calendar = GregorianCalendar(TPTimeUtils.getTimeZone())
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month)
                        calendar.set(Calendar.DAY_OF_MONTH, day)

                        // All groups get the same calendar so the three charts stay on one period.
                        // The date label and the load both read itemOneBinding's calendar
                        // afterwards.
                        getStatisticsItems().forEach { it?.chartGroup?.setCalendar(calendar) }

                        updateDateLabel()
                        // Reloads for the current mode without a loading indicator, and with
                        // needUpdateUI false, so the item visibility is reapplied.
                        loadPassengerFlow(timeMode, needLoading = false, needUpdateUI = false)
                    }
                }
            }
            1601 -> {
                viewModel.let {
                    // Reloads the flow setting after returning from the plugin settings screen.
                    // The resulting flowEnabled change can trigger onRefresh.
                    it.loadPassengerFlowSetting(true)
                }
            }
        }
        MethodTrace.exit(40880)
    }

    /**
     * Does nothing when there is no activity or when itemOneBinding's group has no calendar.
     */
    private fun showDatePicker() {
        MethodTrace.enter(41048)
        binding?.let {
            val context = activity ?: return@let
            val calendar = it.itemOneBinding.chartGroup.calendar
            if (calendar != null) {
                // Sends the month 1-based (Calendar month + 1) along with the current mode and the
                // earliest allowed calendar, so the picker can open on the shown date.
                ChartChooseDateActivity.launch(
                    context,
                    this@ChartPassengerStatisticsFragment,
                    timeMode,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    it.itemOneBinding.chartGroup.minCalendar,
                    1,
                    viewModel.devId,
                    viewModel.getRepository().channelID,
                    viewModel.streamType
                )
            }
        }
        MethodTrace.exit(41048)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(41691)
        TrackProxy.onViewClicked(v)
        binding?.let {
            // Both settings texts lead to the same place: the plugin advanced setting when the
            // repository supports passenger flow there, otherwise
            // DeviceSettingService.startActivityLongPlus.
            if (v == it.secondText || v == it.fourthText) {
                val repository = viewModel.getRepository()
                if (repository.isPluginSupportPassengerFlow) {
                    // Started for result with request code 1601, which onActivityResult answers by
                    // reloading the flow setting.
                    RnPluginLauncher.openAdvancedSettingForResult(this, LaunchOptions().apply {
                        setBaseInfo(
                            viewModel.streamType == 0,
                            viewModel.getRepository().mac,
                            3
                        )
                        // Uses an empty home id when the device list service could not be
                        // resolved.
                        setHomeId(deviceListService?.getCurrentHomeId() ?: "")
                        setUuid(viewModel.getRepository().deviceUuid)
                        setListType(viewModel.streamType)
                        enterPluginModel = "passenger-flow_app"
                    }, 1601)
                } else
                    activity?.let {
                        deviceSettingService?.startActivityLongPlus(
                            it,
                            viewModel.getRepository().deviceID,
                            viewModel.streamType,
                            16,
                            viewModel.getRepository().channelID
                        )
                    }
            } else if (v == it.subtitleText) {
                // Tab taps switch mode without a loading indicator. The initial switch in initView
                // is the only call that shows one.
                switchTimeMode(0, needLoading = false)
            } else if (v == it.thirdText) {
                switchTimeMode(1, needLoading = false)
            } else if (v == it.emptyText) {
                switchTimeMode(2, needLoading = false)
            } else if (v == it.leftIcon) {
                movePrevious()
            } else if (v == it.rightIcon) {
                moveNext()
            } else if (v == it.titleText) {
                // Loads the month-sized window with needUpdateUI true, which skips
                // setItemVisibility in loadPassengerFlow. timeMode itself is not changed here.
                loadMonthRange()
            } else if (v == it.itemOneBinding.labelText) {
                // Toggles whether this group includes the extra month, then refreshes every item's
                // icon and label. Only the tapped group changes.
                it.itemOneBinding.chartGroup.toggleExtraMonth()
                updateItemLabels()
            } else if (v == it.itemTwoBinding.labelText) {
                it.itemTwoBinding.chartGroup.toggleExtraMonth()
                updateItemLabels()
            } else if (v == it.itemThreeBinding.labelText) {
                it.itemThreeBinding.chartGroup.toggleExtraMonth()
                updateItemLabels()
            }
        }
        MethodTrace.exit(41691)
    }

    /**
     * Resolves the color through the application context, so it works even when the fragment is
     * detached.
     */
    fun getColorCompat(colorRes: Int): Int {
        MethodTrace.enter(41582)
        val colorCompat = ContextCompat.getColor(BaseApplication.getInstance().applicationContext, colorRes)
        MethodTrace.exit(41582)
        return colorCompat
    }

    /**
     * Weeks are compared by their Sunday-based range, so Sunday through Saturday count as one
     * week.
     */
    private fun isSameWeek(a: Calendar, b: Calendar): Boolean {
        MethodTrace.enter(41557)
        val result = CalendarUtil.getWeekRange(a, Calendar.SUNDAY) ==
                CalendarUtil.getWeekRange(b, Calendar.SUNDAY)
        MethodTrace.exit(41557)
        return result
    }

    /**
     * Compares by mode: mode 0 matches year, month and day, mode 1 matches the Sunday-based week,
     * and mode 2 matches year and month. Any other mode never matches.
     */
    private fun isSamePeriod(a: Calendar, b: Calendar, mode: Int): Boolean {
        MethodTrace.enter(41388)
        val result = when (mode) {
            0 -> {
                b.get(Calendar.YEAR) == a.get(Calendar.YEAR) &&
                        b.get(Calendar.MONTH) == a.get(Calendar.MONTH) &&
                        b.get(Calendar.DAY_OF_MONTH) == a.get(Calendar.DAY_OF_MONTH)
            }
            1 -> isSameWeek(a, b)
            2 -> {
                b.get(Calendar.YEAR) == a.get(Calendar.YEAR) &&
                        b.get(Calendar.MONTH) == a.get(Calendar.MONTH)
            }
            else -> false
        }
        MethodTrace.exit(41388)
        return result
    }

    /**
     * Reloads the current mode with a loading indicator. updateTabStyles and the labels are not
     * touched because the mode is unchanged.
     */
    override fun onRefresh() {
        MethodTrace.enter(41597)
        loadPassengerFlow(
            timeMode,
            needLoading = true,
            needUpdateUI = false
        )
        MethodTrace.exit(41597)
    }

    /**
     * Recomputes totals from the view model's already loaded data each time the fragment resumes,
     * with no new request.
     */
    override fun onResume() {
        MethodTrace.enter(40841)
        super.onResume()
        updateStatistics(timeMode)
        MethodTrace.exit(40841)
    }

    /**
     * Sets the title text for the shown period and enables or disables the arrows at the limits
     * set by the minCalendar and maxCalendar of itemOneBinding's group.
     */
    @SuppressLint("SetTextI18n")
    private fun updateDateLabel() {
        MethodTrace.enter(41553)
        binding?.let {
            val calendar = it.itemOneBinding.chartGroup.calendar
            val maxCalendar = it.itemOneBinding.chartGroup.maxCalendar
            val minCalendar = it.itemOneBinding.chartGroup.minCalendar
            var rangeText = ""
            // maxCalendar is passed to TPTimeUtils.setStartTimeInDay before any comparison, and
            // the object is the group's own maxCalendar.
            TPTimeUtils.setStartTimeInDay(maxCalendar)
            // Both arrows are enabled first, and each branch then disables only the arrow whose
            // limit is reached.
            setNextEnabled(true)
            setPrevEnabled(true)
            when (timeMode) {
                0 -> {
                    rangeText = getString(
                        R.string.chart_passenger_day_range,
                        calendar.get(Calendar.YEAR).toString(),
                        (calendar.get(Calendar.MONTH) + 1).toString(),
                        calendar.get(Calendar.DAY_OF_MONTH).toString()
                    )
                    // In day mode, a shown day at or after maxCalendar gets the "now" suffix and
                    // disables next. The previous limit is checked only when that is not the case.
                    if (calendar.timeInMillis >= maxCalendar.timeInMillis) {
                        rangeText += getString(R.string.chart_passenger_now)
                        it.titleText.text = rangeText
                        setNextEnabled(false)
                    } else {
                        it.titleText.text = rangeText
                        if (calendar.timeInMillis <= minCalendar.timeInMillis) {
                            setPrevEnabled(false)
                        }
                    }
                }
                1 -> {
                    // Despite its name, startDay holds the last day of the week: calendar plus six
                    // days. For example, a week shown from day D is labeled D through D+6.
                    val startDay = calendar.clone() as? Calendar ?: return@let
                    startDay.add(Calendar.DAY_OF_MONTH, 6)
                    rangeText = getString(
                        R.string.chart_passenger_week_range,
                        calendar.get(Calendar.YEAR).toString(),
                        (calendar.get(Calendar.MONTH) + 1).toString(),
                        calendar.get(Calendar.DAY_OF_MONTH).toString(),
                        startDay.get(Calendar.YEAR).toString(),
                        (startDay.get(Calendar.MONTH) + 1).toString(),
                        startDay.get(Calendar.DAY_OF_MONTH).toString()
                    )
                    // The two week checks are independent, so a single week that is both the
                    // newest and the oldest disables both arrows.
                    if (isSameWeek(calendar, maxCalendar)) {
                        rangeText += getString(R.string.chart_passenger_this_week)
                        it.titleText.text = rangeText
                        setNextEnabled(false)
                    } else
                        it.titleText.text = rangeText
                    if (isSameWeek(calendar, minCalendar)) {
                        setPrevEnabled(false)
                    }
                }
                2 -> {
                    rangeText = getString(
                        R.string.chart_passenger_ymd,
                        calendar.get(Calendar.YEAR).toString(),
                        (calendar.get(Calendar.MONTH) + 1).toString(),
                    )
                    // Month limits compare year and month only, so any day within the max or min
                    // month counts as reaching it.
                    val thisMonth = calendar.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR) &&
                            calendar.get(Calendar.MONTH) == maxCalendar.get(Calendar.MONTH)
                    if (thisMonth) {
                        rangeText += getString(R.string.chart_passenger_this_month)
                        it.titleText.text = rangeText
                        setNextEnabled(false)
                    } else
                        it.titleText.text = rangeText
                    val isMin = calendar.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR) &&
                            calendar.get(Calendar.MONTH) == minCalendar.get(Calendar.MONTH)
                    if (isMin) {
                        setPrevEnabled(false)
                    }
                }
            }
        }
        MethodTrace.exit(41553)
    }

    /**
     * Configures each chart group through a chained builder that sets the listeners to this
     * fragment, the bar color, the line colors and the offset colors, then draws it.
     */
    private fun setupChartGroups() {
        MethodTrace.enter(40926)
        binding?.let {
            it.itemOneBinding.chartGroup.setColumnListener(this).setRefreshListener(this)
                .setBarColor(getColorCompat(R.color.chart_item_one_bar))
                .setBounds(getColorCompat(R.color.chart_item_one_line_start), getColorCompat(R.color.chart_item_one_line_end))
                .setOffsets(getColorCompat(R.color.chart_item_one_bar), getColorCompat(R.color.chart_item_one_offset))
                .refreshData()
            it.itemTwoBinding.captionText.text = getString(R.string.chart_second_item_title)
            it.itemTwoBinding.chartGroup.setColumnListener(this).setRefreshListener(this)
                .setBarColor(getColorCompat(R.color.chart_item_two_bar))
                .setBounds(getColorCompat(R.color.chart_item_two_line_start), getColorCompat(R.color.chart_item_two_line_end))
                .setOffsets(getColorCompat(R.color.chart_item_two_bar), getColorCompat(R.color.chart_item_two_offset))
                .refreshData()
            // The third item is hidden when device setting is not supported. It still exists in
            // getStatisticsItems, so every loop below also updates the hidden item.
            if (viewModel.getRepository().isSupportDeviceSetting) {
                TPViewUtils.setVisibility(View.VISIBLE, it.itemThreeBinding.root)
                it.itemThreeBinding.captionText.text = getString(R.string.chart_stay_time_statistics)
                it.itemThreeBinding.chartGroup.setColumnListener(this).setRefreshListener(this)
                    .setBarColor(getColorCompat(R.color.chart_item_three_bar))
                    .setBounds(getColorCompat(R.color.chart_item_three_line_start), getColorCompat(R.color.chart_item_three_line_end))
                    .setOffsets(getColorCompat(R.color.chart_item_three_bar), getColorCompat(R.color.chart_item_three_offset))
                    .refreshData()
            } else {
                TPViewUtils.setVisibility(View.GONE, it.itemThreeBinding.root)
            }
        }
        MethodTrace.exit(40926)
    }

    /**
     * The expand icon shows minus when the group includes the previous month. The label text is
     * chosen per mode, and a mode outside 0–2 leaves the label unchanged.
     */
    private fun updateItemLabels() {
        MethodTrace.enter(40979)
        getStatisticsItems().forEach {
            it?.let {
                it.expandIcon.setImageResource(
                    if (it.chartGroup.isIncludePrevMonth) R.drawable.chart_ic_minus_window else R.drawable.chart_ic_choose_window
                )
                when (timeMode) {
                    0 -> it.labelText.text = getString(
                        R.string.chart_choose_month_day
                    )
                    2 -> it.labelText.text = getString(
                        R.string.chart_choose_month_day_hour
                    )
                    1 -> it.labelText.text = getString(
                        R.string.chart_choose_month_week
                    )
                }
            }
        }
        MethodTrace.exit(40979)
    }

    /**
     * Moves every group back one period, including a hidden one, then updates the title and arrows
     * before reloading, so the label matches the new calendar.
     */
    private fun movePrevious() {
        MethodTrace.enter(40996)
        getStatisticsItems().forEach { it?.chartGroup?.moveToPrevious() }
        updateDateLabel()
        refreshStatistics()
        MethodTrace.exit(40996)
    }

    private fun moveNext() {
        MethodTrace.enter(41014)
        getStatisticsItems().forEach { it?.chartGroup?.moveToNext() }
        updateDateLabel()
        refreshStatistics()
        MethodTrace.exit(41014)
    }

    /**
     * Always requests with mode 2, so it fetches the daily data for the month window around the
     * current calendar whatever the shown mode is.
     */
    private fun loadMonthRange() {
        MethodTrace.enter(41017)
        loadPassengerFlow(
            2,
            needLoading = false,
            needUpdateUI = true
        )
        MethodTrace.exit(41017)
    }

    /**
     * Default arguments give a reload without a loading indicator that also reapplies item
     * visibility.
     */
    private fun refreshStatistics(needLoading: Boolean = false, needUpdateUI: Boolean = false) {
        MethodTrace.enter(41129)
        loadPassengerFlow(timeMode, needLoading, needUpdateUI)
        MethodTrace.exit(41129)
    }

    /**
     * Builds the request window around itemOneBinding's calendar and asks the view model for it.
     * The results arrive later through flowResult.
     */
    private fun loadPassengerFlow(mode: Int, needLoading: Boolean, needUpdateUI: Boolean) {
        MethodTrace.enter(41122)
        // When needUpdateUI is false, the percent and detail views are reset for the mode being
        // requested.
        if (!needUpdateUI) {
            setItemVisibility(mode)
        }
        binding?.let {
            val calendar = it.itemOneBinding.chartGroup.calendar
            // The calendar is cloned twice so the window can be shifted without moving the chart's
            // own calendar.
            val startCalendar = calendar.clone() as? Calendar ?: return@let
            val endCalendar = calendar.clone() as? Calendar ?: return@let
            // accuracy 2: hourly data, 1: daily data
            val accuracy = if (mode == 0) {
                // Day mode asks for hourly data (accuracy 2) from seven days before to seven days
                // after the shown day, keeping its time of day.
                startCalendar.add(Calendar.DATE, -7)
                endCalendar.add(Calendar.DATE, 7)
                2
            } else {
                // Other modes ask for daily data (accuracy 1) from the 1st of the previous month
                // to the 1st of the month after next. For example, a calendar in March gives the
                // window 1 February to 1 May, which covers February to April.
                startCalendar.add(Calendar.MONTH, -1)
                startCalendar.set(Calendar.DAY_OF_MONTH, 1)
                endCalendar.add(Calendar.MONTH, 2)
                endCalendar.set(Calendar.DAY_OF_MONTH, 1)
                1
            }
            // Times are sent as whole Unix seconds, and integer division drops the milliseconds.
            viewModel.inquirePassengerFlow(
                accuracy,
                startCalendar.timeInMillis / 1000,
                endCalendar.timeInMillis / 1000,
                needLoading,
                needUpdateUI
            )
            TPLog.d(
                TAG,
                "inquirePassengerFlow startCalendar = ${startCalendar.timeInMillis / 1000}; " +
                        "endCalendar = ${endCalendar.timeInMillis / 1000}; accuracy = $accuracy"
            )
            // Only loads with a loading indicator move every group's max time to now. Quiet
            // reloads keep the earlier limit.
            if (needLoading) {
                getStatisticsItems().forEach {
                    it?.chartGroup?.setMaxTimeMillis(
                        TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
                }
            }
        }
        MethodTrace.exit(41122)
    }

    /**
     * timeMode is stored before anything else because the tab, label and chart-value code all read
     * it. All groups get the new view mode before the load starts.
     */
    private fun switchTimeMode(mode: Int, needLoading: Boolean) {
        MethodTrace.enter(41068)
        timeMode = mode
        getStatisticsItems().forEach {
            it?.chartGroup?.setViewMode(mode)
        }
        updateTabStyles()
        updateDateLabel()
        updateItemLabels()
        loadPassengerFlow(mode, needLoading, needUpdateUI = false)
        MethodTrace.exit(41068)
    }

    private fun updateTabStyles() {
        MethodTrace.enter(41444)
        for (index in 0 until tabTextViews.size()) {
            val mode = tabTextViews.keyAt(index)
            val textView = tabTextViews.valueAt(index)
            val active = mode == timeMode
            textView.isSelected = active
            textView.typeface = Typeface.defaultFromStyle(if (active) Typeface.BOLD else Typeface.NORMAL)
        }
        MethodTrace.exit(41444)
    }

    /**
     * Always returns three entries in a fixed order (item one, two, three). An entry is null when
     * the binding is gone, and the list index is the index used for counts and rates.
     */
    private fun getStatisticsItems(): List<ChartItemBinding?> {
        MethodTrace.enter(40752)
        val list = listOf(
            binding?.itemOneBinding,
            binding?.itemTwoBinding,
            binding?.itemThreeBinding
        )
        MethodTrace.exit(40752)
        return list
    }

    /**
     * The group that was dragged has already moved itself, so only the other groups advance to
     * keep all three on one period. A null activeGroup moves every group.
     */
    override fun onMovedForward(activeGroup: ChartStatisticsViewGroup?) {
        MethodTrace.enter(41813)
        val allGroups = getStatisticsItems().mapNotNull { it?.chartGroup }
        val otherGroups = allGroups.filter { it -> it != activeGroup }
        otherGroups.forEach { it.moveToNext() }
        updateDateLabel()
        refreshStatistics()
        MethodTrace.exit(41813)
    }

    /**
     * Mirrors onMovedForward: every group except the one that moved steps back, then the label and
     * data follow.
     */
    override fun onMovedBack(activeGroup: ChartStatisticsViewGroup?) {
        MethodTrace.enter(41750)
        val allGroups = getStatisticsItems().mapNotNull { it?.chartGroup }
        val otherGroups = allGroups.filter { it -> it != activeGroup }
        otherGroups.forEach { it.moveToPrevious() }
        updateDateLabel()
        refreshStatistics()
        MethodTrace.exit(41750)
    }

    /**
     * Returns the chart values starting at startCalendar. endTime is not used.
     */
    override fun getStartIndices(
        view: View?,
        startCalendar: Calendar,
        endTime: Calendar?,
        mode: Int
    ): IntArray {
        MethodTrace.enter(41586)
        val chartValues = getChartValues(view, startCalendar, mode)
        MethodTrace.exit(41586)
        return chartValues
    }

    /**
     * Computes exactly what getStartIndices computes: the values from startCalendar, with endTime
     * ignored.
     */
    override fun getEndIndices(
        view: View?,
        startCalendar: Calendar,
        endTime: Calendar?,
        mode: Int
    ): IntArray {
        MethodTrace.enter(41593)
        val chartValues = getChartValues(view, startCalendar, mode)
        MethodTrace.exit(41593)
        return chartValues
    }

    /**
     * Chart groups switch pull-to-refresh on and off through this callback.
     */
    override fun setRefreshEnable(enable: Boolean) {
        MethodTrace.enter(41821)
        binding?.let { it.swipeRefresh.isEnabled = enable }
        MethodTrace.exit(41821)
    }

    /**
     * Builds the bar values for one chart group from the view model's cached counts. Each count
     * array is indexed by the group's position, so item one reads index 0, item two index 1 and
     * item three index 2.
     */
    private fun getChartValues(view: View?, calendar: Calendar, mode: Int): IntArray {
        MethodTrace.enter(41238)
        val allGroups = getStatisticsItems().mapNotNull { it?.chartGroup }
        // A view that is not one of the chart groups falls back to index 0, the first item's
        // counts.
        val targetIndex = allGroups.indexOf(view).takeIf { it >= 0 } ?: 0
        // Calls MethodTrace.exit before the early return, so the enter/exit calls stay paired.
        if (binding == null) {
            MethodTrace.exit(41238)
            return IntArray(0)
        }
        val result = when (mode) {
            // Day mode fills 24 hourly slots, querying each hour's start second with -1 as the end
            // argument.
            0 -> {
                val data = IntArray(24)
                for (hour in data.indices) {
                    val values = viewModel.queryFlowCounts(
                        2,
                        calendar.timeInMillis / 1000,
                        -1
                    )
                    data[hour] = values.getOrNull(targetIndex)?.toInt() ?: 0
                    // The passed calendar is advanced in place: one hour per slot here and one day
                    // per slot below. The caller's calendar ends up past the queried range.
                    calendar.add(Calendar.HOUR_OF_DAY, 1)
                }
                data
            }
            1 -> {
                val data = IntArray(7)
                for (day in data.indices) {
                    val values = viewModel.queryFlowCounts(
                        1,
                        calendar.timeInMillis / 1000,
                        -1
                    )
                    // Week mode fills 7 daily slots starting at the calendar's day. A missing
                    // value becomes 0.
                    data[day] = values.getOrNull(targetIndex)?.toInt() ?: 0
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                data
            }
            2 -> {
                val data = IntArray(31)
                // Here `today` is the number of days in the calendar's month. For a 30-day month,
                // slots 0–29 are queried and slot 30 stays 0.
                val today = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                for (index in data.indices) {
                    if (index < today) {
                        val values = viewModel.queryFlowCounts(
                            1,
                            calendar.timeInMillis / 1000,
                            -1,
                        )
                        data[index] = values.getOrNull(targetIndex)?.toInt() ?: 0
                        calendar.add(Calendar.DATE, 1)
                    }
                }
                data
            }
            else -> IntArray(0)
        }
        MethodTrace.exit(41238)
        return result
    }

    /**
     * Fills each item's count and percent text for the shown period from the view model's cached
     * data, without issuing a request.
     */
    @SuppressLint("SetTextI18n")
    private fun updateStatistics(
        mode: Int
    ) {
        MethodTrace.enter(41369)
        binding?.let {
            // The current time both decides whether the shown week or month is still running and
            // serves as the end of the range in that case.
            val currentCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
            val startCalendar = it.itemOneBinding.chartGroup.calendar
            var endTime = currentCalendar.clone() as? Calendar ?: return@let

            var tmpSizes = LongArray(3)
            var tmpPercents = DoubleArray(3)
            when (mode) {
                0 -> {
                    // In day mode the end is the shown calendar with HOUR_OF_DAY set to 24. The
                    // lenient Calendar rolls this to hour 0 of the next day, and the query ends
                    // one second before that.
                    endTime = startCalendar.clone() as? Calendar ?: return@let
                    endTime.set(Calendar.HOUR_OF_DAY, 24)
                    tmpSizes = viewModel.queryFlowCounts(
                        2,
                        startCalendar.timeInMillis / 1000,
                        endTime.timeInMillis / 1000 - 1
                    )
                }
                2, 1 -> {
                    // A week or month that is not the current one ends six days after the start,
                    // or after the month's length minus one day. For a start on the 1st of a
                    // 31-day month, that ends on the 31st.
                    if (!isSamePeriod(startCalendar, currentCalendar, mode)) {
                        endTime = startCalendar.clone() as? Calendar ?: return@let
                        when (mode) {
                            1 -> endTime.add(Calendar.DAY_OF_MONTH, 6)
                            else -> {
                                val daysInMonth = startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                                endTime.add(Calendar.DAY_OF_MONTH, daysInMonth - 1)
                            }
                        }
                    }
                    // Counts and rates use daily accuracy over the same inclusive range. In day
                    // mode the rates stay all zero, and the percent views are hidden for that
                    // mode.
                    tmpSizes = viewModel.queryFlowCounts(
                        1,
                        startCalendar.timeInMillis / 1000,
                        endTime.timeInMillis / 1000
                    )
                    tmpPercents = viewModel.queryFlowRates(
                        1,
                        startCalendar.timeInMillis / 1000,
                        endTime.timeInMillis / 1000
                    )
                }
            }
            TPLog.d(
                TAG,
                "enterTotalNum = ${tmpSizes.getOrNull(0)}; calendar = ${startCalendar.timeInMillis / 1000}; " +
                        "endCalendar = ${endTime.timeInMillis / 1000}"
            )
            // Array slot i goes to item i. Missing values show 0 and negative values are clamped
            // to 0, and percents are rounded to whole numbers.
            getStatisticsItems().forEachIndexed { index, item ->
                item?.let {
                    it.countText.text =
                        (tmpSizes.getOrNull(index) ?: 0L).coerceAtLeast(0L).toString()
                    it.percentText.text =
                        (tmpPercents.getOrNull(index)?.roundToLong() ?: 0L).coerceAtLeast(0L)
                            .toString()
                }
            }
        }
        MethodTrace.exit(41369)
    }

    private fun setPrevEnabled(needEnabled: Boolean) {
        MethodTrace.enter(41578)
        binding?.let { it.leftIcon.isEnabled = needEnabled }
        MethodTrace.exit(41578)
    }

    private fun setNextEnabled(needEnabled: Boolean) {
        MethodTrace.enter(41568)
        binding?.let { it.rightIcon.isEnabled = needEnabled }
        MethodTrace.exit(41568)
    }

    /**
     * Percent and detail views are shown only for week and month modes. Day mode hides them on
     * every item.
     */
    private fun setItemVisibility(mode: Int) {
        MethodTrace.enter(41271)
        val needVisible = (mode != 0)
        getStatisticsItems().forEach {
            TPViewUtils.setVisibility(
                if (needVisible) View.VISIBLE else View.GONE,
                *listOf(it?.percentText, it?.detailOne, it?.detailTwo).toTypedArray()
            )
        }
        MethodTrace.exit(41271)
    }

    /**
     * The date pattern comes from a string resource and is applied in TPTimeUtils' time zone, then
     * prefixed with the update-time label.
     */
    private fun updateRefreshTime(time: Long) {
        MethodTrace.enter(40952)
        val date = getString(R.string.chart_refresh_time_format)
        val template = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(date)
            .format(time)
        val refreshTimeText = getString(R.string.chart_update_time) + template
        binding?.firstText?.text = refreshTimeText
        MethodTrace.exit(40952)
    }

    companion object Factory {
        /**
         * Stores the values under the same keys initData reads, so an instance built here never
         * falls back to initData's defaults.
         */
        fun createInstance(
            deviceID: String,
            channelID: Int,
            streamType: Int,
            deviceName: String
        ): ChartPassengerStatisticsFragment {
            MethodTrace.enter(40645)
            val fragment = ChartPassengerStatisticsFragment()
            val bundle = Bundle()
            bundle.putString("extra_device_id", deviceID)
            bundle.putInt("extra_channel_id", channelID)
            bundle.putInt("extra_list_type", streamType)
            bundle.putString("setting_deviceName", deviceName)
            fragment.arguments = bundle
            MethodTrace.exit(40645)
            return fragment
        }
    }
}
