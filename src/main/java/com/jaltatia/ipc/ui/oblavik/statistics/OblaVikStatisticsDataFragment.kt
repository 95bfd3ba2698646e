/*
 * Shows a battery bar chart and a power line chart for the period the host activity picks, backed
 * by a fragment-scoped view model. initData copies the view type and the year and month offsets
 * from the activity, calls loadData, builds the three data sets and hands them to the view model.
 * initView then wires the refresh layout, the scroll elevation, touch handling, selection
 * listeners and markers. Each setup method ends by drawing its chart once. After that, the
 * statistics-state observer refills the same data sets and redraws both charts. The two power
 * lines are matched by entry index, and each chart keeps one remembered highlight.
 */
package com.jaltatia.ipc.ui.oblavik.statistics

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.scwang.smart.refresh.layout.a.f_2
import com.scwang.smart.refresh.layout.d.g_2
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.databinding.FragmentOblaVikDataStatisticsBinding
import com.jaltatia.ipc.ui.devicelist.DeviceListRefreshHeader
import com.jaltatia.ipc.ui.oblavik.statistics.viewmodel.OblaVikStatisticsDataViewModel
import com.jaltatia.util.dp
import kotlinx.android.synthetic.main.fragment_solar_controller_data_statistics.*

class OblaVikStatisticsDataFragment : BaseVMFragment<OblaVikStatisticsDataViewModel>() {

    // Remembered highlight for each chart, passed to the chart's b() after every redraw and when
    // nothing is selected. A user selection sets it, and each data update resets it to one built
    // from the first entry, or to null when the set is empty.
    private var mLastBarHighlight: Highlight? = null
    private var mLastLineHighlight: Highlight? = null

    // Cast in initData and read by initView for the refresh header, the dp conversion and both
    // markers, so initData has to run before initView.
    private lateinit var mActivity: OblaVikStatisticsDetailsActivity

    // Created only in initData and afterwards refilled in place through a(), never reassigned, so
    // every reference handed to the view model and to the marker callbacks stays on the sets in
    // use.
    private lateinit var mBatteryBarDataSet: BarDataSet
    private lateinit var mProducedPowerLineDataSet: LineDataSet
    private lateinit var mConsumedPowerLineDataSet: LineDataSet

    override fun getLayoutResId(): Int = R.layout.fragment_solar_controller_data_statistics

    // Refills the bar set with the view model's current battery entries. If u() is above zero, the
    // remembered highlight is rebuilt by the chart's a() from entry 0; otherwise it becomes null.
    // Either way an earlier user selection is dropped on every data update.
    private fun updateBarDataSet(){
        mBatteryBarDataSet.a(mViewModel.getBatteryEntries())
        mLastBarHighlight = if (mBatteryBarDataSet.u() > 0){
            solar_controller_battery_percentage_bar_chart.a(mBatteryBarDataSet.getEntryForIndex(0).d(), mBatteryBarDataSet.getEntryForIndex(0).c())
        } else {
            null
        }
    }

    // Power type 1 fills the produced line and type 2 the consumed line. The default highlight
    // looks only at the produced line, so it becomes null when that line is empty even if the
    // consumed line has entries.
    private fun updateLineDataSet(){
        mProducedPowerLineDataSet.a(mViewModel.getPowerEntries(1))
        mConsumedPowerLineDataSet.a(mViewModel.getPowerEntries(2))
        mLastLineHighlight = if (mProducedPowerLineDataSet.u() > 0){
            solar_controller_power_Line_chart.a(mProducedPowerLineDataSet.getEntryForIndex(0).d(), mProducedPowerLineDataSet.getEntryForIndex(0).c())
        } else {
            null
        }
    }

    // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. They
    // all touch views.
    override fun startObserve() {
        super.startObserve()
        mViewModel.getStatisticsState().observe(viewLifecycleOwner, Observer {
            // Two independent checks run on each emitted state. The end of loading triggers the
            // refresh layout's c(), and only states flagged as data-updated rebuild both charts. A
            // single state can trigger either, both or neither.
            if (!it.isLoading()){
                solar_controller_data_refresh_layout.c()
            }
            if (it.isDataUpdated()){
                updateBarChartData(solar_controller_battery_percentage_bar_chart)
                updateLineChartData(solar_controller_power_Line_chart)
            }
        })
        // The day and month tabs move as a pair: true selects the day tab and clears the month
        // tab, and false does the reverse.
        mViewModel.getDayModeSelected().observe(viewLifecycleOwner, Observer {
            solar_controller_data_day_mode_tab.isSelected = it
            solar_controller_data_month_mode_tab.isSelected = !it
        })
        mViewModel.getNextDayEnabled().observe(viewLifecycleOwner, Observer {
            solar_controller_data_next_day_iv.isEnabled = it
        })
        mViewModel.getFormerDayEnabled().observe(viewLifecycleOwner, Observer {
            solar_controller_data_former_day_iv.isEnabled = it
        })
    }

    override fun initData() {
        // The cast throws ClassCastException if the fragment sits in any other activity.
        mActivity = getActivity() as OblaVikStatisticsDetailsActivity
        // The period settings reach the view model before loadData is called.
        mViewModel.setViewType(mActivity.getViewType())
        mViewModel.setYearOffset(mActivity.getYearOffset())
        mViewModel.setMonthOffset(mActivity.getMonthOffset())

        mViewModel.loadData()

        // The sets are built right after loadData from whatever entries the view model returns at
        // that moment. The same type numbers, 1 for produced and 2 for consumed, are used with
        // getPowerEntries, setLineDataSet and getYAxisLabelCount throughout.
        mBatteryBarDataSet = BarDataSet(mViewModel.getBatteryEntries(), "")
        mProducedPowerLineDataSet = LineDataSet(mViewModel.getPowerEntries(1), "")
        mConsumedPowerLineDataSet = LineDataSet(mViewModel.getPowerEntries(2), "")

        // The view model gets the same set objects the charts draw.
        mViewModel.setBarDataSet(mBatteryBarDataSet)
        mViewModel.setLineDataSet(mProducedPowerLineDataSet, 1)
        mViewModel.setLineDataSet(mConsumedPowerLineDataSet, 2)
    }

    override fun initView() {
        (mBinding as FragmentOblaVikDataStatisticsBinding).vm = mViewModel
        // The header is created with the activity as its context, which is why mActivity must
        // already be set.
        solar_controller_data_refresh_layout.a(DeviceListRefreshHeader(mActivity))
        // A refresh calls refreshData, and the results come back through the statistics-state
        // observer in startObserve.
        solar_controller_data_refresh_layout.a(object : g_2 {
            override fun a(it: f_2) {
                mViewModel.refreshData()
            }
        })

        solar_controller_data_refresh_layout.a()

        // Raises the hover time bar by 8 dp in Z as soon as the content is scrolled at all
        // (scrollY > 0), and drops it back to 0 at the top.
        solar_controller_data_scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 0) {
                ViewCompat.setTranslationZ(solar_controller_hover_time_bar, 8.dp(mActivity) * 1.toFloat())
            } else {
                ViewCompat.setTranslationZ(solar_controller_hover_time_bar, 0.toFloat())
            }
        })

        solar_controller_battery_percentage_bar_chart.setExtraTopOffset(86.toFloat())
        // On touch down the scroll view is told not to intercept, so drags reach the chart instead
        // of scrolling the page. The flag is cleared on up or cancel. Returning false leaves the
        // event unconsumed, so the chart's own touch handling still runs.
        solar_controller_battery_percentage_bar_chart.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        solar_controller_data_scroll_view.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        solar_controller_data_scroll_view.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }
        })

        setupBarChart(solar_controller_battery_percentage_bar_chart)
        // Each selection is passed to b() and stored. When nothing is selected, the stored
        // highlight is passed to b() instead.
        solar_controller_battery_percentage_bar_chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener{
            override fun onValueSelected(e: Entry, h: Highlight) {
                solar_controller_battery_percentage_bar_chart.b(h)
                mLastBarHighlight = h
            }

            override fun onNothingSelected() {
                solar_controller_battery_percentage_bar_chart.b(mLastBarHighlight)
            }

        })
        // The time text uses chart type 0, the same number the battery axis uses for its label
        // count, and falls back to 0 when no entry is given. The value is truncated to a whole
        // number.
        val barChartMarker = BarChartMarkerView(mActivity, solar_controller_battery_percentage_bar_chart, object : BarChartMarkerView.OnContentRefreshListener {
            override fun onRefreshContent(timeTv: TextView, valueTv: TextView, entry: Entry?, h: Highlight?) {
                valueTv.text = (entry?.c()?.toInt()).toString()
                timeTv.text = mViewModel.getTimeText(0, entry?.d()?:0.toFloat())
            }

        })
        solar_controller_battery_percentage_bar_chart.setMarker(barChartMarker)

        solar_controller_power_Line_chart.setExtraTopOffset(86.toFloat())
        // Uses the same scroll-interception handling as the bar chart.
        solar_controller_power_Line_chart.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        solar_controller_data_scroll_view.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        solar_controller_data_scroll_view.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }
        })
        setupLineChart(solar_controller_power_Line_chart, 1)
        // Same store-and-restore selection handling as the bar chart, using mLastLineHighlight.
        solar_controller_power_Line_chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener{
            override fun onValueSelected(e: Entry, h: Highlight) {
                solar_controller_power_Line_chart.b(h)
                mLastLineHighlight = h
            }

            override fun onNothingSelected() {
                solar_controller_power_Line_chart.b(mLastLineHighlight)
            }

        })
        // One marker serves both lines. Each callback first checks with b() which line holds the
        // tapped entry, then reads the other line at the same index.
        val lineChartMarker = LineChartMarkerView(mActivity, solar_controller_power_Line_chart, object : LineChartMarkerListener{
            // Builds the highlight of the point on the other line at the same index
            override fun getPairedHighlight(entry: Entry?, h: Highlight?): PairedHighlight {
                val point: Entry
                val dataSetIndex: Int
                val colorId: Int
                // The two lines are paired by index. The point on the other line is the one at the
                // tapped entry's index; past the other line's end the tapped entry itself is used.
                if (mProducedPowerLineDataSet.b(entry)){
                    val index = mProducedPowerLineDataSet.a(entry)
                    // Example: a tap on produced index 5 while the consumed line has 5 entries (0
                    // to 4) fails 5 < 5, so the produced line's own entry and data set index are
                    // used.
                    if (index < mConsumedPowerLineDataSet.K0().size) {
                        dataSetIndex = (solar_controller_power_Line_chart.data as LineData).b(mConsumedPowerLineDataSet)
                        point = mConsumedPowerLineDataSet.getEntryForIndex(index) as Entry
                    } else {
                        dataSetIndex = (solar_controller_power_Line_chart.data as LineData).b(mProducedPowerLineDataSet)
                        point = entry as Entry
                    }
                    // The color follows the tapped line, not the returned point: a produced tap
                    // gives purple even on the fallback path.
                    colorId = R.color.chart_line_color_purple
                } else {
                    val index = mConsumedPowerLineDataSet.a(entry)
                    if (index < mProducedPowerLineDataSet.K0().size) {
                        dataSetIndex = (solar_controller_power_Line_chart.data as LineData).b(mProducedPowerLineDataSet)
                        point = mProducedPowerLineDataSet.getEntryForIndex(index) as Entry
                    } else {
                        dataSetIndex = (solar_controller_power_Line_chart.data as LineData).b(mConsumedPowerLineDataSet)
                        point = entry as Entry
                    }
                    colorId = R.color.chart_line_color_green
                }
                // The pixel position is computed for whichever point was chosen, so on the
                // fallback path the paired highlight lands on the tapped point itself.
                val valuesTransToPixel = solar_controller_power_Line_chart.a(point, solar_controller_power_Line_chart.getAxisRight().z())
                val highlight = Highlight(point.d(), point.c(), valuesTransToPixel.c, valuesTransToPixel.d, dataSetIndex, solar_controller_power_Line_chart.getAxisRight().z())
                return PairedHighlight(highlight, colorId)
            }

            // The left side always shows a produced-line value: the tapped entry itself, or the
            // produced entry at the consumed entry's index. chartType follows the tapped line, not
            // the line whose value is shown. When the index is past the produced line's end, the
            // method returns early and both text views keep their previous text.
            override fun onRefreshLeftContent(leftTimeTv: TextView, leftValueTv: TextView, entry: Entry?, h: Highlight?) {
                val chartType: Int
                val point: Entry?
                if (mProducedPowerLineDataSet.b(entry)){
                    chartType = 1
                    point = entry
                } else {
                    val index = mConsumedPowerLineDataSet.a(entry)
                    if (index >= mProducedPowerLineDataSet.K0().size) return
                    chartType = 2
                    point = mProducedPowerLineDataSet.getEntryForIndex(index)
                }
                leftValueTv.text = String.format("%.1f", point?.c())
                leftTimeTv.text = mViewModel.getTimeText(chartType, point?.d()?:0.toFloat())
            }

            // This mirrors the left side: it shows the consumed line's value, passes the tapped
            // line's type to getTimeText, and returns early, leaving the text unchanged, when the
            // consumed line is shorter than the index.
            override fun onRefreshRightContent(rightTimeTv: TextView, rightValueTv: TextView, entry: Entry?, h: Highlight?) {
                val chartType: Int
                val point: Entry?
                if (mConsumedPowerLineDataSet.b(entry)){
                    chartType = 2
                    point = entry
                } else {
                    val index = mProducedPowerLineDataSet.a(entry)
                    if (index >= mConsumedPowerLineDataSet.K0().size) return
                    chartType = 1
                    point = mConsumedPowerLineDataSet.getEntryForIndex(index)
                }
                rightValueTv.text = String.format("%.1f", point?.c())
                rightTimeTv.text = mViewModel.getTimeText(chartType, point?.d()?:0.toFloat())
            }
        })
            solar_controller_power_Line_chart.setMarker(lineChartMarker)


    }

    // ViewModelProvider(this) scopes the view model to this fragment, so it is not shared with the
    // activity or with sibling fragments.
    override fun initVM(): OblaVikStatisticsDataViewModel =
        ViewModelProvider(this).get(OblaVikStatisticsDataViewModel::class.java)

    // Runs the one-time axis and interaction setup. The x-axis range, granularity and label count
    // set here are overwritten by updateBarChartData, which runs last and moves the lower bound
    // from 0 to -0.31.
    private fun setupBarChart(barChart: BarChart){
            barChart.getXAxis().a(XAxis.XAxisPosition.BOTTOM)
            barChart.getXAxis().b(0.toFloat())
            barChart.getXAxis().a(mViewModel.getXAxisMaximum())
            barChart.getXAxis().c(mViewModel.getXAxisGranularity())
            barChart.getXAxis().a(mViewModel.getXAxisLabelCount(), false)
            barChart.getXAxis().c(true)
            barChart.getXAxis().f(0.toFloat())
            // The view model supplies the x-axis label for each axis value.
            barChart.getXAxis().a(object : ValueFormatter(){
                override fun getFormattedValue(f: Float): String {
                    return mViewModel.getXAxisLabel(f)
                }

            })

            // The right axis is set from the view model's battery maximum, its Y granularity and
            // label count type 0, with IntegerValueFormatter labels.
            val right: YAxis = barChart.getAxis(YAxis.AxisDependency.RIGHT)
            barChart.getAxisLeft().a(false)

            right.b(true)
            right.c(true)
            right.c(mViewModel.getYAxisGranularity())
            right.b(0.toFloat())
            right.a(mViewModel.getBatteryAxisMaximum())
            right.a(mViewModel.getYAxisLabelCount(0), false)
            right.a(IntegerValueFormatter())
            right.d(true)

            // Dragging stays on, while scaling on both axes, pinch zoom and double-tap zoom are
            // off. The no-data text is empty.
            barChart.setFitBars(true)
            barChart.setScaleYEnabled(false)
            barChart.setDragEnabled(true)
            barChart.setScaleXEnabled(false)
            barChart.setPinchZoom(false)
            barChart.setDoubleTapToZoomEnabled(false)
            barChart.setNoDataText("")

            barChart.setDrawBorders(true)
            barChart.setBorderColor(resources.getColor(R.color.black_30))
            barChart.setBorderWidth(0.5f)
            barChart.getLegend().a(false)
            val description = Description()
            description.a(false)
            barChart.setDescription(description)

        updateBarChartData(barChart)
    }

    // Pads the x-axis by 0.31 on each side, which is half the 0.62 passed to the data's a() below.
    // For example, with a maximum of 23 the axis runs from -0.31 to 23.31. The set is refilled
    // before setData so the new BarData holds current entries, and the remembered highlight is
    // passed after setData.
    private fun updateBarChartData(barChart: BarChart){
        barChart.getXAxis().b(-0.31f)
        barChart.getXAxis().a(mViewModel.getXAxisMaximum() + 0.31f)
        barChart.getXAxis().c(mViewModel.getXAxisGranularity())
        barChart.getXAxis().a(mViewModel.getXAxisLabelCount(), false)
        updateBarDataSet()
        barChart.setData(BarData(mBatteryBarDataSet))
        barChart.getData().a(0.62f)
        barChart.b(mLastBarHighlight)
        barChart.setFitBars(true)
        barChart.l()
        barChart.invalidate()
    }


    // Matches the bar setup except for the right axis. It gets no maximum and no granularity, its
    // label count comes from chartType (1 from initView), and its labels use one decimal.
    private fun setupLineChart(lineChart: LineChart, chartType: Int){
            lineChart.getXAxis().a(XAxis.XAxisPosition.BOTTOM)
            lineChart.getXAxis().b(0.toFloat())
            lineChart.getXAxis().a(mViewModel.getXAxisMaximum())
            lineChart.getXAxis().c(mViewModel.getXAxisGranularity())
            lineChart.getXAxis().a(mViewModel.getXAxisLabelCount(), false)
            lineChart.getXAxis().c(true)
            lineChart.getXAxis().f(0.toFloat())
            lineChart.getXAxis().a(object : ValueFormatter(){
                override fun getFormattedValue(f: Float): String {
                    return mViewModel.getXAxisLabel(f)
                }

            })

            val right: YAxis = lineChart.getAxis(YAxis.AxisDependency.RIGHT)
            lineChart.getAxisLeft().a(false)

            right.b(true)
            right.c(true)
            right.b(0.toFloat())
            right.a(mViewModel.getYAxisLabelCount(chartType), false)
            right.a(OneDecimalValueFormatter())
            right.d(true)

            lineChart.setScaleYEnabled(false)
            lineChart.setDragEnabled(true)
            lineChart.setScaleXEnabled(false)
            lineChart.setPinchZoom(false)
            lineChart.setDoubleTapToZoomEnabled(false)
            lineChart.setNoDataText("")

            lineChart.setDrawBorders(true)
            lineChart.setBorderColor(resources.getColor(R.color.black_30))
            lineChart.setBorderWidth(0.5f)
            lineChart.getLegend().a(false)
            val description = Description()
            description.a(false)
            lineChart.setDescription(description)

        updateLineChartData(lineChart)
    }


    // Unlike the bar chart, the x-axis is not padded and runs from 0 to the view model's maximum.
    // Both lines go into one LineData with the produced line first, and getPairedHighlight looks
    // up each line's index in that LineData.
    private fun updateLineChartData(lineChart: LineChart){
            lineChart.getXAxis().b(0.toFloat())
            lineChart.getXAxis().a(mViewModel.getXAxisMaximum())
            lineChart.getXAxis().c(mViewModel.getXAxisGranularity())
            lineChart.getXAxis().a(mViewModel.getXAxisLabelCount(), false)
            updateLineDataSet()
            lineChart.setData(LineData(mProducedPowerLineDataSet, mConsumedPowerLineDataSet))
            lineChart.b(mLastLineHighlight)
            lineChart.l()
            lineChart.invalidate()
    }

    companion object {
        val TAG: String = OblaVikStatisticsDataFragment::class.java.simpleName
    }
}
