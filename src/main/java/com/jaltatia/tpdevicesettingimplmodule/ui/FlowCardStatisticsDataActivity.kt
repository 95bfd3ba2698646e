/*
 * Shows two bar charts of card usage with pull-to-refresh: index 0 is the seven-day chart and
 * index 1 the six-month chart. initData seeds the view model with empty data and builds one styled
 * BarDataSet per chart. initViews sets up the title bar and refresh layout, starts a refresh that
 * calls loadDailyStatistics, and configures both charts. When statisticsState asks for a chart
 * update, updateChartData runs refreshDataSet, which swaps in new entries, resets the highlight to
 * the first bar and rebuilds the average limit line. It then pushes the data into the chart. The
 * index passed through every helper picks the matching data set, highlight, limit line and number
 * format.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.FlowCardStatisticsDataViewModel as FlowCardStatisticsViewModel
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.BarChartMarkerView
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import tracelog.MethodTrace
import ui.binding2.ChartScreenBinding

class FlowCardStatisticsDataActivity : BaseVMActivity<FlowCardStatisticsViewModel, ChartScreenBinding>(false) {

    //region 数据集
    private var sevenDayDataSet: BarDataSet? = null
    /**
     * Created once in initData and reused, because refreshDataSet only swaps entries in place, so
     * styling applied once stays in effect.
     */
    private var sixMonthDataSet: BarDataSet? = null
    //endregion


    //region Chart 相关变量
    private var sevenDayHighlight: Highlight? = null
    /**
     * The last selected bar for each chart. onNothingSelected restores it, and every data refresh
     * resets it to the first bar or null.
     */
    private var sixMonthHighlight: Highlight? = null
    /**
     * Null until the matching average LiveData has a value; rebuilt on every refresh of that
     * chart.
     */
    private var sevenDayLimitLine: LimitLine? = null
    private var sixMonthLimitLine: LimitLine? = null


    //endregion

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(97250)
        // The channel id extra is passed to the view model as the chart type.
        viewModel.setDeviceId(intent.getStringExtra("extra_device_id") ?: "")
        viewModel.setChartType(intent.getIntExtra("extra_channel_id", -1))

        // 初始化为空数据
        viewModel.setFlowData(0, emptyList())
        // Seeding empty lists lets buildBarEntries produce valid, empty entry lists before any
        // data arrives.
        viewModel.setFlowData(1, emptyList())

        // 使用ViewModel的图表配置数据构建和设置dataSet
        sevenDayDataSet = BarDataSet(viewModel.buildBarEntries(0), "")
        // The empty label is harmless because the legend is disabled in configureAxes.
        sixMonthDataSet = BarDataSet(viewModel.buildBarEntries(1), "")
        viewModel.styleChartDataSet(sevenDayDataSet)
        viewModel.styleChartDataSet(sixMonthDataSet)
        MethodTrace.exit(97250)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(97251)
        setupTitleBar()
        binding.refreshLayout.setRefreshHeader(CommonRefreshHeader(this))
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadDailyStatistics()
        }

        // autoRefresh starts a refresh, which through the listener above calls
        // loadDailyStatistics.
        binding.refreshLayout.autoRefresh()
        // 设置图表
        setupChart(binding.firstChart, 0)
        setupChart(binding.secondChart, 1)
        MethodTrace.exit(97251)
    }


    override fun observeViewModel() {
        MethodTrace.enter(97254)
        super.observeViewModel()
        // finishRefresh runs only when setRefreshing is false; both charts redraw only when
        // updateChart is set.
        viewModel.statisticsState.observe(this) { state ->
            if(!state.setRefreshing) binding.refreshLayout.finishRefresh()
            if (state.updateChart) {
                updateChartData(binding.firstChart, 0)
                updateChartData(binding.secondChart, 1)
            }
        }

        // averageVideo drives the seven-day title and, in refreshDataSet, the seven-day limit
        // line; averagePicture does the same for the six-month chart.
        viewModel.averageVideo.observe(this) { total ->
            binding.chartTitle1.text = getString(StringRes.flowCardSevenDayAverage, total)
        }

        viewModel.averagePicture.observe(this) { total ->
            binding.chartTitle2.text = getString(StringRes.flowCardSixMonthAverage, total)
        }


        MethodTrace.exit(97254)
    }

    //region Chart配置相关方法
    private fun createLimitLine(limit: Float) : LimitLine {
        MethodTrace.enter(97258)
        // 创建平均值的水平线
        val limitLine = LimitLine(limit, "")
        limitLine.setLineColor(getColor(ColorRes.limitLineColor))
        limitLine.setLineWidth(1f) // LimitLine的线宽
        // Dashes are 5 long with 5 gaps, starting at phase 0.
        limitLine.enableDashedLine(5f, 5f, 0f) // 虚线效果
        MethodTrace.exit(97258)
        return limitLine
    }

    private fun setupChart(barChart: BarChart, index: Int) {
        MethodTrace.enter(97253)
        // 设置图表偏移量，为选中值的文本留出空间
        barChart.setExtraTopOffset(86f)
        // On press, the scroll view is told not to intercept, so a horizontal chart drag is not
        // taken as a scroll; the release on up or cancel gives scrolling back. Returning false
        // still lets the chart handle the touch.
        barChart.setOnTouchListener { v, event ->
            // 返回false表示让事件继续传递
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.chartScrollView.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.chartScrollView.requestDisallowInterceptTouchEvent(false)
                }
            }
            return@setOnTouchListener false
        }
        configureAxes(barChart, index)

        // 设置选择监听器
        barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                // 没有选中任何项时的处理
                MethodTrace.enter(97244)
                if (index == 0) {
                    // Re-highlighting the stored selection keeps the marker visible after a tap on
                    // empty space; a null highlight clears it.
                    barChart.highlightValue(sevenDayHighlight)
                } else {
                    barChart.highlightValue(sixMonthHighlight)
                }
                MethodTrace.exit(97244)
            }

            override fun onValueSelected(e: Entry, h: Highlight) {
                // 当某个点被选中时的处理
                MethodTrace.enter(97243)
                barChart.highlightValue(h)
                if(index == 0) {
                    // Stores the selection per chart so onNothingSelected can restore it.
                    sevenDayHighlight = h
                } else {
                    sixMonthHighlight = h
                }
                MethodTrace.exit(97243)
            }
        })

        barChart.setMarker(BarChartMarkerView(this, barChart, object : BarChartMarkerView.MarkerContentListener {

            override fun updateContent(
                titleTv: TextView,
                timeTv: TextView,
                valueTv: TextView,
                unitTv: TextView,
                entry: Entry?,
                highlight: Highlight?
            ) {
                MethodTrace.enter(97245)
                titleTv.text = getString(StringRes.flowCardMarkerTitle)
                valueTv.text = entry?.getY()?.toString()

                if (index == 0) {
                    // The seven-day value shows one decimal and the six-month value two; for
                    // example, 12.345 becomes "12.3" or "12.35".
                    valueTv.text = String.format("%.1f", entry?.getY() ?: 0)
                    unitTv.text = getText(StringRes.flowCardSevenDayUnit)
                } else {
                    valueTv.text = String.format("%.2f", entry?.getY() ?: 0)
                    unitTv.text = getText(StringRes.flowCardSixMonthUnit)
                }
                // 格式化时间显示
                timeTv.text = viewModel.formatXAxisLabel(index, entry?.getX() ?: 0f)
                MethodTrace.exit(97245)
            }
        }))
        MethodTrace.exit(97253)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(97252)
        binding.titlebar.apply {
            updateCenterText(getString(StringRes.flowCardStatisticsTitle))
            updateLeftImage { finish() }
            // The tips dialog has a single button that only dismisses it; the class name is its
            // fragment tag.
            updateRightImage(ResourceIds.titleBarTipsIcon) {
                TipsDialog.newInstance(getString(StringRes.flowCardStatisticsTipsTitle), getString(StringRes.flowCardStatisticsTipsContent), false, false)
                    .addButton(2, getString(StringRes.tipsButtonText), ColorRes.tipsButtonColor)
                    .setOnClickListener { _, tipsDialog -> tipsDialog.dismiss() }
                    .show(supportFragmentManager, getClassName())
            }
        }
        MethodTrace.exit(97252)
    }

    //endregion

    override fun createBinding(): ChartScreenBinding {
        MethodTrace.enter(97248)
        val kt = ChartScreenBinding.inflate(layoutInflater)
        MethodTrace.exit(97248)
        return kt
    }

    override fun createViewModel(): FlowCardStatisticsViewModel {
        MethodTrace.enter(97249)
        val kt = ViewModelProvider(this)[FlowCardStatisticsViewModel::class.java]
        MethodTrace.exit(97249)
        return kt
    }

    private fun configureAxes(barChart: BarChart, index: Int) {
        MethodTrace.enter(97255)
        // 从 ViewModel 获取配置数据
        val xAxis = barChart.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        // Padding of 0.45 on each side matches the 0.9 bar width set in updateChartData, so a bar
        // centred on an integer x fits inside the axis. For example, a label count of 6 gives the
        // range -0.45 to 6.45.
        xAxis.setAxisMinimum(-0.45f)
        xAxis.setAxisMaximum(viewModel.getLabelCount(index) + 0.45f)
        xAxis.setGranularity(viewModel.getAxisMinimum())
        // Passing false lets the library choose label positions near this count instead of forcing
        // exactly that many.
        xAxis.setLabelCount(viewModel.getVisibleCount(index), false)
        xAxis.setGranularityEnabled(true)
        xAxis.setLabelRotationAngle(0F)
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String? {
                MethodTrace.enter(97246)
                // 使用ViewModel格式化X轴标签
                val tmp = viewModel.formatYAxisLabel(value, index)
                MethodTrace.exit(97246)
                return tmp

                }
            })
        // Only the right axis shows values and grid lines.
        barChart.getAxisLeft().setEnabled(false)
        val rightAxis: YAxis = barChart.getAxis(YAxis.AxisDependency.RIGHT)
        rightAxis.setDrawGridLines(true)
        rightAxis.setGranularityEnabled(true)
        // Right-axis steps are at least the view model's average value apart, over a range from 0
        // up to getChartAxisMax.
        rightAxis.setGranularity(viewModel.getAverageValue(index))
        rightAxis.setAxisMinimum(0f)
        rightAxis.setAxisMaximum(viewModel.getChartAxisMax(index))
        rightAxis.setLabelCount(7, false)
        rightAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // 根据类型格式化右侧Y轴标签
                MethodTrace.enter(97247)
                // The seven-day axis truncates to whole numbers (12.9 shows "12"); the six-month
                // axis keeps two decimals.
                val s = if (index == 0) {
                    value.toInt().toString()
                } else {
                    String.format("%.2f", value)
                }
                MethodTrace.exit(97247)
                return s
            }
        })
        rightAxis.setDrawZeroLine(true)

        barChart.setFitBars(true)
        // Only horizontal dragging is allowed; all zoom gestures are disabled so the fixed axis
        // ranges hold.
        barChart.setScaleYEnabled(false)
        barChart.setDragEnabled(true)
        barChart.setScaleXEnabled(false)
        barChart.setPinchZoom(false)
        barChart.setDoubleTapToZoomEnabled(false)
        // An empty no-data text leaves the chart blank instead of showing a message.
        barChart.setNoDataText("")

        barChart.setDrawBorders(true)
        barChart.setBorderColor(ContextCompat.getColor(this, ColorRes.chartBorderColor));
        barChart.setBorderWidth(0.5F)
        barChart.getLegend().setEnabled(false)
        val description = Description()
        description.setEnabled(false)
        barChart.setDescription(description)
        MethodTrace.exit(97255)
    }

    private fun updateChartData(barChart: BarChart, index: Int) {
        MethodTrace.enter(97256)
        // Must run first, since it replaces the entries and rebuilds the highlight and limit line
        // used below.
        refreshDataSet(index)

        // 设置到对应的chart
        if (index == 0) {
            barChart.setData(BarData(sevenDayDataSet))
            barChart.highlightValue(sevenDayHighlight)
            // Clearing first stops repeated refreshes from stacking duplicate limit lines.
            barChart.getAxisRight().getLimitLines().clear()
            sevenDayLimitLine?.let { barChart.getAxisRight().addLimitLine(it) }
        } else {
            barChart.setData(BarData(sixMonthDataSet))
            barChart.highlightValue(sixMonthHighlight)
            barChart.getAxisRight().getLimitLines().clear()
            sixMonthLimitLine?.let { barChart.getAxisRight().addLimitLine(it) }
        }
        barChart.getData().setBarWidth(0.9f)
        // The axis maximum is read again from the view model on each update, not only once in
        // configureAxes.
        barChart.getAxis(YAxis.AxisDependency.RIGHT).setAxisMaximum(viewModel.getChartAxisMax(index))
        barChart.setFitBars(true)
        // notifyDataSetChanged recomputes the chart's ranges from the new data, and invalidate
        // redraws it.
        barChart.notifyDataSetChanged()
        barChart.invalidate()
        MethodTrace.exit(97256)
    }

    private fun refreshDataSet(index: Int) {
        MethodTrace.enter(97257)
        if (index == 0) {
            sevenDayDataSet?.let { dataSet ->
                dataSet.setEntries(viewModel.buildBarEntries(index))
                // After new data arrives, the first bar is selected with data set index 0; an
                // empty set gives null, which clears the highlight.
                sevenDayHighlight = if(dataSet.getEntryCount() > 0)
                    Highlight(dataSet.getEntryForIndex(0).getX(), dataSet.getEntryForIndex(0).getY(), 0)
                    else null
            }

            // The line is replaced only when an average is present; otherwise the previous line,
            // possibly null, is kept.
            viewModel.averageVideo.value?.let { sevenDayLimitLine = createLimitLine(it) }
        } else {
            sixMonthDataSet?.let { dataSet ->
                dataSet.setEntries(viewModel.buildBarEntries(index))
                sixMonthHighlight = if(dataSet.getEntryCount() > 0)
                    Highlight(dataSet.getEntryForIndex(0).getX(), dataSet.getEntryForIndex(0).getY(), 0)
                    else null
            }
            viewModel.averagePicture.value?.let { sixMonthLimitLine = createLimitLine(it) }
        }
        MethodTrace.exit(97257)
    }

    /**
     * Records whether recoverAndFinish cut onCreate short; it is passed to restoreActivity in
     * onDestroy.
     */
    private var isIntercepted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(97271)
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        // When recovery intercepts, super.onCreate and all later setup are skipped.
        if (isIntercepted) {
            MethodTrace.exit(97271)
            return
        }
        super.onCreate(savedInstanceState)

        MethodTrace.exit(97271)
    }

    override fun onDestroy() {
        MethodTrace.enter(97272)
        // A true result skips super.onDestroy.
        if(AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(97272)
            return
        }
        super.onDestroy()

        MethodTrace.exit(97272)
    }

    companion object {
        private val tag = FlowCardStatisticsDataActivity::class.java.simpleName

        /**
         * The extra keys must match those read in initData.
         */
        fun launch(activity: Activity, devID: String, channel: Int) {
            MethodTrace.enter(97242)
            val intent = Intent(activity, FlowCardStatisticsDataActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", channel)
            activity.startActivity(intent)
            MethodTrace.exit(97242)
        }
    }
}
