/*
 * Shows one sensor's detail page, reading everything from OblaVikSensorInfoViewModel: status and
 * basic fields, a top and a bottom block with up to three columns of latest variable values, and a
 * list with one line chart plus min, max and average per variable type. initData picks the sensor
 * from the arguments. initView then wires the buttons, the variable list and an embedded date
 * picker, builds the header and sets isViewReady so that refreshPage can run. refreshPage also
 * reruns on every loadingLiveData change: it registers the value observers, redraws the header and
 * list, requests chart and sensor data and starts a once-a-minute background poll of the sensor
 * profile. Date and span choices go to the view model, whose LiveData then drive the tab states,
 * the navigation arrows and the sliding picker panel; onDestroyView cancels the poll and shuts its
 * executor down.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.jaltatia.datepicker.AbstractDayMessageHandler
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.animation.TPAnimationUtils
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ViewIds
import res.LayoutIds
import app.res.StringRes
import app.dialog2.TimeWheelDialog
import app.devicehelper.UiHelper
import oblavik.ChartMarkerView
import oblavik.OblaVikSensorInfoViewModel
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import ui.binding2.DetailPageBinding
import java.util.Calendar
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Acts as the date-set listener, the month-scroll listener and the wheel dialog's title listener.
 * viewModel, binding, titleBar and settingActivity are not declared here, so they come from the
 * base class, which is built with false.
 */
class OblaVikSensorInfoDetailsFragment :
    BaseDeviceDetailSettingVMFragment<OblaVikSensorInfoViewModel, DetailPageBinding>(false),
    TPDatePickerDialog.OnDateSetListener,
    TPDatePickerDialog.OnMonthScrollListener,
    TPMultiWheelDialog.OnTitleClickListener {

    /**
     * Stays false until initView has done its setup steps. refreshPage returns early while it is
     * false, so an early call from the loadingLiveData observer does nothing.
     */
    private var isViewReady = false // 标记视图是否已经初始化完成
    /**
     * Created lazily by startPolling and shut down in onDestroyView; its single thread runs the
     * polling task off the main thread.
     */
    private var scheduledExecutor: ScheduledExecutorService? = null // 用于定时轮询的调度器
    /**
     * Non-null while a poll is scheduled. startPolling checks it, so repeated refreshPage calls do
     * not schedule a second task.
     */
    private var pollingFuture: ScheduledFuture<*>? = null // 当前的轮询任务句柄

    private var variableAdapter: VariableListAdapter? = null // 变量列表适配器
    private var datePickerDialog: TPDatePickerDialog? = null // 日期选择弹窗
    /**
     * Holds the last wheel dialog built when wheelPickerShownLive turns true; the previous one is
     * dismissed before it is replaced.
     */
    private var loadingDialog: TimeWheelDialog? = null // 年月滚轮选择弹窗
    /**
     * Keyed by RecyclerView id, so each of the six column lists (left, centre and right in two
     * blocks) maps to the latest adapter created for it, and updateColumnAdapters can reach that
     * adapter by view id.
     */
    private val columnAdapters: MutableMap<Int, SensorColumnAdapter> = mutableMapOf() // 各列表区域的适配器缓存


    /**
     * Decorates days in the date picker. A day the view model reports as in range gets state 2,
     * any other day gets state 0. The unread-message color comes from a resource, while the
     * read-message color is 0.
     */
    private val dayMessageHandler: AbstractDayMessageHandler = object : AbstractDayMessageHandler() {
        override fun msgDefineColorWithUnreadMessage(): Int {
            MethodTrace.enter(107278)
            val color = ContextCompat.getColor(BaseApplication.BASEINSTANCE, ResourceIds2.unreadDayColor)
            MethodTrace.exit(107278)
            return color
        }

        override fun msgDefineColorWithReadMessage(): Int {
            return 0
        }

        override fun msgGetMessageDateState(year: Int, month: Int, day: Int): Int {
            MethodTrace.enter(107277)
            val state = if (viewModel.isDateInRange(year, month, day)) 2 else 0
            MethodTrace.exit(107277)
            return state
        }
    }

    /**
     * Clears the chart, then hands it the view model's entries, y-axis palette and x bounds for
     * this variable. The x axis runs from 0 to getXMaxValue with getXStep as the time range, and
     * the right y axis is shown only when the time range type is 1.
     */
    private fun drawChart(chart: OblaVikLineChartView, variableType: String) {
        MethodTrace.enter(107309)
        // 读取变量专属数据并传入图表
        val chartPalette = this.viewModel.getYAxisConfig(variableType)
        chart.clearDataSets()
        chart.setChartData(
            variableType = variableType,
            entries = this.viewModel.buildEntries(variableType),
            accentColor = ResourceIds2.chartLineColor,
            lineWidth = 2f,
            minDataValue = this.viewModel.minDataValue,
            minChartValue = 0f,
            maxChartValue = this.viewModel.getXMaxValue(),
            timeRange = this.viewModel.getXStep(),
            leftYAxisColor = chartPalette.leftYAxisColor,
            rightYAxisColor = chartPalette.rightYAxisColor,
            rightYAxisStartIndex = chartPalette.rightYAxisStartIndex,
            yAxisValues = chartPalette.yAxisValues,
            animatePivotDots = true,
            showRightYAxis = this.viewModel.getTimeRangeType() == 1
        )
        // Unless the data is a polling update (isUpdating), the selected point is cleared so an old marker does not
        // stay on newly loaded data.
        if (!this.viewModel.isUpdating()) {
            chart.selectHighlight(null)
        }
        MethodTrace.exit(107309)
    }

    /** 绑定滚动容器并配置图表的坐标轴和 Marker。 */
    private fun drawVariableChart(
        chart: OblaVikLineChartView,
        scroll: NestedScrollView,
        variableType: String,
    ) {
        // Each setup call in the chain returns the chart, so the configured chart goes straight
        // into drawChart. The chart is given both the outer scroll view and the variable list,
        // gets x and y labels from the view model, and takes its marker for this variable key from
        // getChartMarkerView.
        MethodTrace.enter(107307)
        drawChart(
            chart
                .bindScrollViews(scroll, binding?.recyclerList)
                .setXFormatter { value -> viewModel.getXLabel(value) }
                .setYFormatter { value -> viewModel.formatValue(value) }
                .setAxisOffset(0.5f)
                .setMarkerForKey(
                    key = variableType,
                    valueTextSizeSp = 8f,
                    markerFactory = ::getChartMarkerView
                ),
            variableType
        )
        MethodTrace.exit(107307)
    }

    /** 设置时间跨度按钮的选中状态。 */
    private fun setTabSelected(primary: Boolean = false, tertiary: Boolean = false, secondary: Boolean = false) {
        // Every flag defaults to false, so callers name only the button to select and the other
        // two are cleared. For example, setTabSelected(tertiary = true) leaves only buttonTertiary
        // selected.
        MethodTrace.enter(107305)
        binding?.apply {
            buttonPrimary.isSelected = primary
            buttonTertiary.isSelected = tertiary
            buttonSecondary.isSelected = secondary
        }
        MethodTrace.exit(107305)
    }

    private fun getChartMarkerView(
        chart: LineChart,
        variableType: String,
    ): OblaVikBatteryLineChartMarkerView? {
        // Returns null when the fragment has no context. The marker's left side shows the
        // variable's display name and unit, with the value text colored like the chart line. The
        // right side shows the time label for the entry's x and the scaled y value, using 0 for
        // both when no entry is given.
        MethodTrace.enter(107308)
        return context?.let { ctx ->
            OblaVikBatteryLineChartMarkerView(
                ctx,
                chart,
                true,
                object : ChartMarkerView {
                    override fun bindLeftInfo(leftTitleTv: TextView, leftUnitTv: TextView, leftValueTv: TextView) {
                        MethodTrace.enter(107280)
                        leftTitleTv.text = viewModel.sensorInfoBean.variableTypeToChnName[variableType] ?: ""
                        leftUnitTv.text = viewModel.sensorInfoBean.variableTypeToUnit[variableType] ?: ""
                        leftValueTv.setTextColor(
                            ContextCompat.getColor(
                                BaseApplication.BASEINSTANCE,
                                ResourceIds2.chartLineColor
                            )
                        )
                        MethodTrace.exit(107280)
                    }

                    override fun bindRightInfo(
                        leftTimeTv: TextView,
                        leftValueTv: TextView,
                        entry: Entry?,
                        highlight: Highlight?,
                    ) {
                        MethodTrace.enter(107279)
                        TPViewUtils.setText(
                            leftTimeTv,
                            viewModel.getTimeLabel(
                                variableType,
                                entry?.x ?: 0f
                            )
                        )
                        TPViewUtils.setText(leftValueTv, viewModel.toScaledDecimal(entry?.y ?: 0f).toString())
                        MethodTrace.exit(107279)
                    }
                }
            )
        }.also {
            MethodTrace.exit(107308)
        }
    }

    /** 绑定日期文本、时间跨度按钮与前后切换按钮的点击事件。 */
    private fun bindClickListeners() {
        MethodTrace.enter(107298)
        // initTimeSpan runs before the title is read, so textFifth starts with the title for the
        // initial span; later titles arrive through the getDateTitle observer. The three span
        // buttons set time range types 0, 1 and 2, the two arrows step the period, and tapping the
        // date opens the panel through the view model rather than directly.
        viewModel.initTimeSpan()
        binding?.apply {
            textFifth.text = viewModel.getDateTitle().value
            buttonPrimary.setOnClickListener { viewModel.setTimeRangeType(0) }
            buttonTertiary.setOnClickListener { viewModel.setTimeRangeType(1) }
            buttonSecondary.setOnClickListener { viewModel.setTimeRangeType(2) }
            imageMain.setOnClickListener { viewModel.goPrevious() }
            imageAux.setOnClickListener { viewModel.goNext() }
            textFifth.setOnClickListener { viewModel.setDatePickerShown(true) }
        }
        MethodTrace.exit(107298)
    }

    override fun hideActivityProgress() {
        MethodTrace.enter(107290)
        // Overridden to reload the sensor info from the view model; this override touches no
        // progress view.
        viewModel.reloadSensorInfo()
        MethodTrace.exit(107290)
    }

    override fun setNeedRefreshResult() {
        MethodTrace.enter(107294)
        // Inside apply, this is the new Intent, so setResult receives the filled intent carrying
        // setting_need_refresh and the current bean. Nothing is sent while the fragment has no
        // activity.
        Intent().apply {
            putExtra("setting_need_refresh", true)
            putExtra("solar_controller_sensor_info", viewModel.sensorInfoBean)
            var finalAct: Activity? = activity
            if (finalAct != null) {
                finalAct.setResult(Activity.RESULT_FIRST_USER, this)
            }
        }
        MethodTrace.exit(107294)
    }

    /** 初始化日期选择器，可选范围为最近一年。 */
    private fun initDatePicker() {
        MethodTrace.enter(107312)
        datePickerDialog = TPDatePickerDialog.Builder()
            .setDateSetListener(this@OblaVikSensorInfoDetailsFragment)
            .setScrollListener(this@OblaVikSensorInfoDetailsFragment)
            .setDayDecorator(dayMessageHandler)
            .build()
        datePickerDialog?.apply {
            defaultLimiter.setMaxDate(UiHelper.getTimeZoneCalendar())
            // Min is the current time-zone calendar with its year decreased by one, and max is the
            // current calendar, so only roughly the last year can be picked.
            defaultLimiter.setMinDate(UiHelper.getTimeZoneCalendar().apply { set(Calendar.YEAR, get(Calendar.YEAR) - 1) })
            attachDatePicker()
        }

        // Tapping the overlay hides the picker through the view model, so the datePickerShownLive
        // observer runs the same closing path as a picked date.
        activity?.let {
            bindBackgroundClick {
                viewModel.setDatePickerShown(false)
            }
        }
        MethodTrace.exit(107312)
    }

    private fun attachDatePicker() {
        MethodTrace.enter(107313)
        // Any fragment already attached under the picker tag is removed in the same transaction
        // that adds the new dialog into datePickerContainer, so two pickers are not stacked under
        // one tag. commit only schedules the transaction and does not run it at once.
        activity?.apply {
            val datePicker: Fragment? = supportFragmentManager.findFragmentByTag(
                "solar_controller_sensor_detail_day_or_week_mode_picker_dialog"
            )
            supportFragmentManager.beginTransaction().apply {
                var finalDatePicker: Fragment? = datePicker
                if (finalDatePicker != null) {
                    remove(finalDatePicker)
                }

                datePickerDialog?.let {
                    add(
                        ViewIds.datePickerContainer,
                        it,
                        "solar_controller_sensor_detail_day_or_week_mode_picker_dialog"
                    )
                }
            }.commit()
        }
        MethodTrace.exit(107313)
    }

    /** 初始化变量图表列表。 */
    private fun initVariableList() {
        MethodTrace.enter(107304)
        // The adapter is created only when a context exists. refreshItems loads variableTypeList,
        // so the list shows one chart row per variable type.
        context?.let { variableAdapter = VariableListAdapter(it, LayoutIds.variableItem) }
        variableAdapter?.refreshItems()
        binding?.recyclerList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = variableAdapter
        }
        MethodTrace.exit(107304)
    }

    /** 为单个数据列表创建适配器并绑定数据。 */
    private fun bindColumnList(recyclerView: RecyclerView, data: List<String>) {
        // Each call with a context puts a new adapter into the cache for this view id, replacing
        // the old one. Without a context, the cached adapter, if any, is reused. The map entry is
        // then filled and attached, and nothing is attached when the map has no entry.
        MethodTrace.enter(107301)
        context?.let {
            columnAdapters[recyclerView.id] = SensorColumnAdapter(it, LayoutIds.columnItem)
        }

        columnAdapters[recyclerView.id]?.setData(data)

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = columnAdapters[recyclerView.id]
        }
        MethodTrace.exit(107301)
    }

    /** 绑定上部或下部区域的左、中、右三列数据列表。 */
    private fun bindColumnRows(isTopPart: Boolean) {
        // The top block uses subLayoutSecond with topLineData, and the bottom block uses subLayout
        // with bottomLineData. getLineData must already be built, which refreshHeader ensures by
        // calling buildLineData first.
        MethodTrace.enter(107300)
        binding?.apply {
            val rowContent = if (isTopPart) subLayoutSecond else subLayout
            val dataModel = viewModel.getLineData()
            val displayData = if (isTopPart) {
                dataModel.topLineData
            } else {
                dataModel.bottomLineData
            }
            bindColumnList(rowContent.leftColumnListRv, displayData.leftItemVariableTypeList)
            bindColumnList(rowContent.centerColumnListRv, displayData.centerItemVariableTypeList)
            bindColumnList(rowContent.rightColumnListRv, displayData.rightItemVariableTypeList)

        }
        MethodTrace.exit(107300)
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DetailPageBinding {
        MethodTrace.enter(107286)
        // Inflates with the fragment's own layoutInflater instead of the inflater parameter,
        // without attaching to the container.
        return DetailPageBinding.inflate(layoutInflater, container, false).also {
            MethodTrace.exit(107286)
        }
    }

    override fun createViewModel(): OblaVikSensorInfoViewModel {
        MethodTrace.enter(107287)
        // Scoped to this fragment, so the view model survives configuration changes but is not
        // shared with the activity.
        return ViewModelProvider(this)[OblaVikSensorInfoViewModel::class.java].also {
            MethodTrace.exit(107287)
        }
    }

    /** 点击遮罩区域时执行回调。 */
    private fun bindBackgroundClick(onClick: () -> Unit) {
        MethodTrace.enter(107311)
        // A view keeps one click listener, so a later call replaces this one.
        binding?.layoutOverlay?.setOnClickListener {
            onClick()
        }
        MethodTrace.exit(107311)
    }

    fun animatePanel(isOpen: Boolean) {
        // The frameHolder panel slides in from the bottom or out toward it while the overlay
        // fades. Each animation starts before the visibility changes, so on closing the view
        // becomes GONE right after the out animation starts.
        MethodTrace.enter(107310)
        binding?.apply {
            frameHolder.apply {
                val translateAnimation = if (isOpen)
                    TPAnimationUtils.getInFromBottomAnimation(this.context)
                else TPAnimationUtils.getOutFromBottomAnimation(context)
                this.startAnimation(translateAnimation)
                visibility = if (isOpen) View.VISIBLE else View.GONE
            }
            layoutOverlay.apply {
                val alphaAnimation =
                    if (isOpen) TPAnimationUtils.getShowAlphaAnimation()
                    else TPAnimationUtils.getHiddenAlphaAnimation()
                this.startAnimation(alphaAnimation)
                visibility = if (isOpen) View.VISIBLE else View.GONE
            }
        }
        MethodTrace.exit(107310)
    }

    override fun initData() {
        MethodTrace.enter(107288)
        // 优先使用外部传入的传感器 ID，如果没有则使用 Bundle 中的传感器数据。
        val sensorNum: Int? = this.arguments?.getInt("solar_controller_sensor_info_num")
        // getInt returns 0 for a missing key and the whole value is null without arguments, so
        // only a nonzero number takes this branch and loads the profile by id. Otherwise the
        // parcelable bean is used, or an empty bean when none was passed.
        if (sensorNum != null && sensorNum != 0) {
            viewModel.sensorInfoBean.id = sensorNum
            viewModel.loadSensorProfile(sensorNum)
        } else {
            val sensorModel = this.arguments?.getParcelable<OblaVikSensorInfoBean>(
                "solar_controller_sensor_info"
            ) ?: OblaVikSensorInfoBean()
            viewModel.updateSensorInfo(sensorModel)
        }
        MethodTrace.exit(107288)
    }

    /** 初始化标题栏，返回时回传刷新结果并关闭页面。 */
    private fun initTitleBar() {
        MethodTrace.enter(107295)
        titleBar.apply {
            updateCenterText(getString(StringRes.sensorDetailTitle))
            updateLeftImage {
                // The refresh result is set before finish, so the calling activity receives it.
                setNeedRefreshResult()
                settingActivity.finish()
            }
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(107295)
    }

    override fun initView() {
        MethodTrace.enter(107289)
        // Order matters: the listeners, list and picker exist before isViewReady becomes true.
        // refreshPage runs the refresh only after that flag is set, so the header is built once
        // here and again inside refreshPage.
        initTitleBar()
        bindClickListeners()
        initVariableList()
        initDatePicker()
        refreshHeader()
        isViewReady = true
        refreshPage()
        MethodTrace.exit(107289)
    }


    override fun startObserve() {
        MethodTrace.enter(107291)
        super.startObserve()
        // Every loadingLiveData change reruns the whole refreshPage.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            refreshPage()
        }
        viewModel.getDateTitle().observe(viewLifecycleOwner) { title ->
            binding?.textFifth?.text = title
        }
        viewModel.getTimeRangeTypeLive().observe(viewLifecycleOwner) { mode ->
            when (mode) {
                0 -> setTabSelected(primary = true)
                1 -> setTabSelected(tertiary = true)
                2 -> setTabSelected(secondary = true)
            }
        }
        viewModel.getCanGoNext().observe(viewLifecycleOwner) { enable ->
            binding?.imageAux?.apply {
                isEnabled = enable
                // The arrows are hidden with INVISIBLE rather than GONE, so they keep their layout
                // space while disabled.
                visibility = if (enable) View.VISIBLE else View.INVISIBLE
            }
        }
        viewModel.getCanGoPrevious().observe(viewLifecycleOwner) { enable ->
            binding?.imageMain?.apply {
                isEnabled = enable
                visibility = if (enable) View.VISIBLE else View.INVISIBLE
            }
        }
        viewModel.datePickerShownLive.observe(viewLifecycleOwner) { isDisplayDialog ->
            datePickerDialog?.apply {
                // Before the panel animates, the picker is set to view type 0 for time range type
                // 0 and to 2 for any other type, then moved to selectedCalendar.
                viewType = if (viewModel.getTimeRangeType() == 0) 0 else 2
                setDate(viewModel.selectedCalendar)
            }
            animatePanel(isDisplayDialog)
        }
        viewModel.wheelPickerShownLive.observe(viewLifecycleOwner) { isDisplayDialog ->
            if (!isDisplayDialog) return@observe
            // Only a true value acts. Any old wheel dialog is dismissed, then a new one with range
            // checking is built from the view model, with this fragment as its listener, and shown
            // from the bottom.
            loadingDialog?.dismiss()
            loadingDialog = viewModel.buildDatePicker(requireContext(), this).setCheckRange(true).build()
            loadingDialog?.showFromBottom()
        }
        MethodTrace.exit(107291)
    }

    /** 根据列数显示对应的数据列表，并调整两侧间距。 */
    private fun showCellsForRange(isTopPart: Boolean) {
        // The countNonEmpty value decides the layout. 0 hides the whole block. 3 shows all three
        // columns with 32 dp side spaces online or 64 dp offline. 2 hides the centre column with
        // 32 dp or 40 dp. Any other count shows only the centre and leaves the spaces unchanged.
        // For example, an offline sensor with two counted columns gets 40 dp on each side.
        MethodTrace.enter(107303)
        val dataColumnLayout = if (isTopPart) {
            binding?.subLayoutSecond
        } else {
            binding?.subLayout
        }
        if (dataColumnLayout == null) {
            MethodTrace.exit(107303)
            return
        }
        val dataModel = viewModel.getLineData()

        val content = if (isTopPart) {
            dataModel.topLineData
        } else {
            dataModel.bottomLineData
        }
        // The zero case exits inside the if expression after its own MethodTrace.exit, so
        // spaceWidth is only assigned for counts above zero.
        val spaceWidth = if (content.countNonEmpty() == 0) {
            TPViewUtils.setVisibility(View.GONE, dataColumnLayout.root)
            MethodTrace.exit(107303)
            return
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, dataColumnLayout.root)
            when (content.countNonEmpty()) {
                3 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, dataColumnLayout.leftColumnListRv,
                        dataColumnLayout.rightColumnListRv, dataColumnLayout.centerColumnListRv)
                    if (viewModel.sensorInfoBean.isOnline) {
                        32
                    } else {
                        64
                    }
                }
                2 -> {
                    TPViewUtils.setVisibility(View.GONE, dataColumnLayout.centerColumnListRv)
                    TPViewUtils.setVisibility(View.VISIBLE, dataColumnLayout.leftColumnListRv,
                        dataColumnLayout.rightColumnListRv)
                    if (viewModel.sensorInfoBean.isOnline) {
                        32
                    } else {
                        40
                    }
                }
                else -> {
                    TPViewUtils.setVisibility(View.VISIBLE, dataColumnLayout.centerColumnListRv)
                    TPViewUtils.setVisibility(View.GONE, dataColumnLayout.leftColumnListRv,
                        dataColumnLayout.rightColumnListRv)
                    null
                }
            }
        }
        spaceWidth?.let {
            // dp2px turns the chosen dp width into pixels, and the edited LayoutParams are
            // assigned back so the new width applies. The cast requires both spaces to sit in a
            // LinearLayout; any other parent type would throw.
            dataColumnLayout.spaceLeft.layoutParams = (dataColumnLayout.spaceLeft.layoutParams as LinearLayout.LayoutParams).apply {
                width = TPScreenUtils.dp2px(it, context)
            }
            dataColumnLayout.spaceRight.layoutParams = (dataColumnLayout.spaceRight.layoutParams as LinearLayout.LayoutParams).apply {
                width = TPScreenUtils.dp2px(it, context)
            }
        }
        MethodTrace.exit(107303)
    }

    private fun updateColumnAdapters(isTopPart: Boolean){
        MethodTrace.enter(107302)
        // Pushes the current column lists into adapters already cached by view id, and skips a
        // list whose adapter was never created. Right after bindColumnRows, this sets the same
        // data a second time.
        val dataModel = viewModel.getLineData()
        val displayData = if (isTopPart) {
            dataModel.topLineData
        } else{
            dataModel.bottomLineData
        }
        binding?.apply {
            val rowContent = if (isTopPart) subLayoutSecond else subLayout
            columnAdapters[rowContent.leftColumnListRv.id]?.setData(
                displayData.leftItemVariableTypeList
            )
            columnAdapters[rowContent.centerColumnListRv.id]?.setData(
                displayData.centerItemVariableTypeList
            )
            columnAdapters[rowContent.rightColumnListRv.id]?.setData(
                displayData.rightItemVariableTypeList
            )
        }
        MethodTrace.exit(107302)
    }

    /** 刷新上下两部分的数据列表及其显示状态。 */
    private fun refreshHeader() {
        // buildLineData must run first because the bind, update and visibility steps all read
        // getLineData. Visibility and spacing are decided last, from the same line data.
        MethodTrace.enter(107299)
        viewModel.buildLineData()
        bindColumnRows(isTopPart = true)
        bindColumnRows(isTopPart = false)
        updateColumnAdapters(isTopPart = true)
        updateColumnAdapters(isTopPart = false)
        showCellsForRange(isTopPart = true)
        showCellsForRange(isTopPart = false)
        MethodTrace.exit(107299)
    }

    override fun onMonthScrolled(year: Int, month: Int) {
        //No need in this scene
    }

    override fun onMonthScrollIdle(year: Int, month: Int) {
        //No need in this scene
    }

    /** 视图就绪后刷新页面数据并启动轮询任务。 */
    private fun refreshPage() {
        MethodTrace.enter(107296)
        // Every return path calls MethodTrace.exit with the same id as the matching enter call, so each
        // entry trace is paired with an exit trace.
        if (!isViewReady) {
            MethodTrace.exit(107296)
            return
        }
        // observeVariables registers its observers on every call. startPolling schedules only when
        // no task exists, so later calls keep the running poll.
        observeVariables()
        refreshDeviceInfo()
        refreshHeader()
        variableAdapter?.refreshItems()
        viewModel.loadChartData()
        viewModel.loadSensorInfo()
        startPolling()
        MethodTrace.exit(107296)
    }

    /** 刷新传感器的在线状态与基本信息。 */
    private fun refreshDeviceInfo() {
        MethodTrace.enter(107297)
        binding?.apply {
            // The online state picks both the status text and the banner image. Baud rate and
            // address are shown with toString, and the vendor and type names come from the view
            // model.
            if (viewModel.sensorInfoBean.isOnline) {
                textTenth.text = getString(StringRes.online)
                imageBanner.setImageResource(ResourceIds.sensorOnline)
            } else {
                textTenth.text = getString(StringRes.offline)
                imageBanner.setImageResource(ResourceIds.sensorOffline)
            }
            textNinth.text = viewModel.sensorInfoBean.name
            textFourth.text = viewModel.sensorInfoBean.baudRate.toString()
            textSecond.text = viewModel.sensorInfoBean.address.toString()
            textEighth.text = viewModel.getVendorName()
            textThirteenth.text = viewModel.getSensorTypeName()
        }
        MethodTrace.exit(107297)
    }

    override fun onConfirmClicked(vararg labels: String) {
        MethodTrace.enter(107315)
        // labels needs at least two entries: the year and a one-based month, which is turned into
        // the zero-based month that Calendar uses. For example, a month label of "3" becomes 2,
        // and day 1 of that month is selected.
        val year: Int = TPTransformUtils.stringToInt(labels[0])
        val month = TPTransformUtils.stringToInt(labels[1]) - 1
        viewModel.selectDate(year = year, month = month, day = 1)
        MethodTrace.exit(107315)
    }

    override fun onCancelClicked() {
        //No need in this scene
    }

    override fun canSelectDate(year: Int, month: Int, day: Int): Boolean {
        MethodTrace.enter(107317)
        // Uses the same range check as the day decorator, so a day not marked as in range also
        // cannot be picked.
        return viewModel.isDateInRange(year, month, day).also {
            MethodTrace.exit(107317)
        }
    }

    override fun onDateSet(view: TPDatePickerDialog?, year: Int, month: Int, day: Int) {
        MethodTrace.enter(107316)
        // Selects the date, then closes the panel through the view model, the same path the
        // overlay tap uses.
        viewModel.selectDate(year = year, month = month, day = day)
        viewModel.setDatePickerShown(false)
        MethodTrace.exit(107316)
    }

    override fun onDestroyView() {
        MethodTrace.enter(107293)
        super.onDestroyView()
        // Both dialog references are dropped, the poll is cancelled with interruption and the
        // executor is shut down. Both handles are set to null, so a later startPolling builds a
        // new executor and task.
        loadingDialog = null
        datePickerDialog = null
        pollingFuture?.cancel(true)
        pollingFuture = null
        scheduledExecutor?.shutdown()
        scheduledExecutor = null
        MethodTrace.exit(107293)
    }

    private fun observeVariables() {
        MethodTrace.enter(107292)
        // 渲染变化项
        viewModel.getSensorInfoLoaded().observe(viewLifecycleOwner) {
            binding?.apply {
                if (viewModel.sensorInfoBean.isOnline) {
                    textTenth.text = getString(StringRes.online)
                    imageBanner.setImageResource(ResourceIds.sensorOnline)
                } else {
                    textTenth.text = getString(StringRes.offline)
                    imageBanner.setImageResource(ResourceIds.sensorOffline)
                }
            }
            refreshHeader()
        }
        viewModel.sensorInfoBean.variableTypeList.forEach { variableType ->
            viewModel.getMinValues()[variableType]?.observe(viewLifecycleOwner) {
                variableAdapter?.refreshItem(variableType)
            }
            viewModel.getMaxValues()[variableType]?.observe(viewLifecycleOwner) {
                variableAdapter?.refreshItem(variableType)
            }
            viewModel.getAverageValues()[variableType]?.observe(viewLifecycleOwner) {
                variableAdapter?.refreshItem(variableType)
            }
        }
        viewModel.getChartDataLoaded().observe(viewLifecycleOwner) {
            variableAdapter?.refreshItems()
        }
        MethodTrace.exit(107292)
    }

    private fun startPolling() {
        MethodTrace.enter(107314)
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        }
        if (pollingFuture == null) {
            // With an initial delay of 0, the task runs at once and then every minute on the
            // executor thread. It reloads the profile for the bean id with false as the second
            // argument, and loads nothing while the id is null.
            pollingFuture = scheduledExecutor?.scheduleAtFixedRate(
                {
                    viewModel.sensorInfoBean.id?.let {
                        viewModel.loadSensorProfile(it, false)
                    }
                },
                0,
                1,
                TimeUnit.MINUTES
            )
        }
        MethodTrace.exit(107314)
    }

    /**
     * One row per variable type, each holding its line chart and its min, max and average
     * statistics.
     */
    private inner class VariableListAdapter(
        context: Context,
        @LayoutRes layoutRes: Int,
    ) : BaseRecyclerAdapter<String>(context, layoutRes) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.enter(107259)
            return BaseRecyclerViewHolder(
                LayoutInflater.from(context).inflate(layoutRes, parent, false)
            ).also {
                MethodTrace.exit(107259)
            }
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            // Nothing is bound once the fragment binding is gone. Otherwise the row's chart is
            // drawn for items[position] with the page's scrollContent as its scroll parent, and
            // then the text fields are filled.
            MethodTrace.enter(107260)
            binding?.let { bindingSnapshot ->
                val variableType = items[position]
                holder.getView<OblaVikLineChartView>(ViewIds.sensorDetailLineChart)?.apply {
                    drawVariableChart(
                        this,
                        bindingSnapshot.scrollContent,
                        variableType
                    )
                }
                bindVariableItem(holder, variableType, position)
            }
            MethodTrace.exit(107260)
        }

        /** 绑定变量项的名称、统计标题、分隔线和统计值。 */
        private fun bindVariableItem(
            holder: BaseRecyclerViewHolder,
            variableType: String,
            position: Int,
        ) {
            // A missing name or unit becomes empty text, and the unit suffix is added only when
            // the unit is not empty. The divider is hidden on the row whose position is the last
            // index of variableTypeList.
            MethodTrace.enter(107261)
            val name: String = viewModel.sensorInfoBean.variableTypeToChnName[variableType] ?: ""
            val unit: String = viewModel.sensorInfoBean.variableTypeToUnit[variableType] ?: ""
            val valueTextView: TextView = holder.getView(ViewIds.variableTitleTv)
            val nameTextView: TextView = holder.getView(ViewIds.variableNameWithUnitTv)
            val minTextView: TextView = holder.getView(ViewIds.minTitleTv)
            val maxTextView: TextView = holder.getView(ViewIds.maxTitleTv)
            val averageTextView: TextView = holder.getView(ViewIds.averageTitleTv)
            minTextView.text = BaseApplication.BASEINSTANCE
                .getString(StringRes.minValueTitle, name)
            maxTextView.text = BaseApplication.BASEINSTANCE
                .getString(StringRes.maxValueTitle, name)
            averageTextView.text = BaseApplication.BASEINSTANCE
                .getString(StringRes.averageValueTitle, name)
            valueTextView.text = name
            nameTextView.text = name + if (unit.isNotEmpty()) {
                BaseApplication.BASEINSTANCE
                    .getString(StringRes.unitFormat, unit)
            } else {
                ""
            }
            val drawableRight =
                ResourceIds.variableTitleIcon
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(drawableRight, 0, 0, 0)
            TPViewUtils.setVisibility(
                if (position == viewModel.sensorInfoBean.variableTypeList.size - 1)
                    View.GONE else View.VISIBLE,
                holder.getView(ViewIds.divider)
            )

            setValueText(holder, ViewIds.minValueTv, viewModel.getMinValues()[variableType]?.value, unit)
            setValueText(holder, ViewIds.maxValueTv, viewModel.getMaxValues()[variableType]?.value, unit)
            setValueText(holder, ViewIds.averageValueTv, viewModel.getAverageValues()[variableType]?.value, unit)
            MethodTrace.exit(107261)
        }

        /** 设置统计值文本（数值加单位）。 */
        private fun setValueText(
            holder: BaseRecyclerViewHolder,
            viewId: Int,
            value: Float?,
            unit: String,
        ) {
            MethodTrace.enter(107262)
            // A missing value shows as the scaled form of 0, with the unit appended directly after
            // it and no space.
            TPViewUtils.setText(holder.getView<TextView>(viewId), "${viewModel.toScaledDecimal(value ?: 0f)}$unit")
            MethodTrace.exit(107262)
        }

        fun refreshItems() {
            MethodTrace.enter(107264)
            // Replaces all rows with the bean's current variableTypeList.
            setData(viewModel.sensorInfoBean.variableTypeList)
            MethodTrace.exit(107264)
        }

        fun refreshItem(variableType: String) {
            MethodTrace.enter(107263)
            // A variable type not in the list is ignored; otherwise notifyItemChanged rebinds only
            // that row.
            val index = items.indexOf(variableType)
            if (index != -1) {
                notifyItemChanged(index)
            }
            MethodTrace.exit(107263)
        }
    }

    /**
     * Lists the variable types for one column of a header block, showing each type's name, latest
     * value and unit.
     */
    private inner class SensorColumnAdapter(
        context: Context,
        @LayoutRes layoutRes: Int,
    ) : BaseRecyclerAdapter<String>(context, layoutRes) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.enter(107267)
            return BaseRecyclerViewHolder(
                LayoutInflater.from(context).inflate(layoutRes, parent, false)
            ).also {
                MethodTrace.exit(107267)
            }
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(107268)
            // getOrNull turns an out-of-range position into a null key, so nothing is bound
            // instead of an exception being thrown.
            val cellView = holder.getView<View>(ViewIds.data_item)
            bindSensorItem(
                cellView,
                items.getOrNull(position)
            )
            MethodTrace.exit(107268)
        }

        /** 绑定表头或表格列项里的名称、数值和单位。 */
        private fun bindSensorItem(
            columnView: View,
            variableKey: String?,
        ) {
            MethodTrace.enter(107269)
            // A null key returns early and leaves the cell as it was.
            if (variableKey == null) {
                MethodTrace.exit(107269)
                return
            }
            TPViewUtils.setVisibility(View.VISIBLE, columnView)
            val nameMap = viewModel.sensorInfoBean.variableTypeToChnName
            // A value appears only when the sensor is online and the bean's value map has the key.
            // Otherwise "--" is shown and the unit is hidden; for example, an offline sensor shows
            // "--" with no unit but still shows the name.
            val latestValue =
                if (viewModel.sensorInfoBean.isOnline)
                    viewModel.sensorInfoBean.value?.get(variableKey)
                else
                    null
            TPViewUtils.setText(
                columnView.findViewById<TextView>(ViewIds.columnValueTv),
                latestValue?.let {
                    viewModel.toScaledDecimal(it).toString()
                } ?: "--"
            )
            val unitTextView = columnView.findViewById<TextView>(ViewIds.columnUnitTv)
            val unit = viewModel.sensorInfoBean.variableTypeToUnit[variableKey] ?: ""
            unitTextView.text = unit
            unitTextView.visibility = if (latestValue == null) View.GONE else View.VISIBLE
            val nameTextView = columnView.findViewById<TextView>(ViewIds.columnNameTv)
            val variableName = nameMap[variableKey] ?: ""
            nameTextView.text = variableName
            MethodTrace.exit(107269)
        }
    }

    companion object {
        val TAG: String = OblaVikSensorInfoDetailsFragment::class.java.simpleName
    }

}
