/*
 * Shows a tooltip over a bar chart for cloud-storage recording statistics: when a bar is
 * highlighted, it fills in the date, the completed count and three durations for the matching day.
 * The chart calls refreshContent first, which records the bar's x in selectedX. The later
 * placement call reads selectedX to centre the marker over that bar, keeping it inside the chart's
 * width.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import android.content.Context
import android.view.View
import android.widget.TextView

import com.github.mikephil.charting.highlight.Highlight

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils

import com.github.mikephil.charting.utils.MPPointF

import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds

import cloudservice2.CalreRioProvider

import tracelog.MethodTrace

/**
 * 作用：云存储录像数据统计用户展示选中数据的提示框
 */
class CloudDataStatisticsMarkerView(context: Context): MarkerView(context, LayoutIds.share_chart_y_scaled_completion_statistics_marker_view) {
    companion object {
        init {
            MethodTrace.enter(33230)
            MethodTrace.exit(33230)
        }
    }

    init {
        MethodTrace.enter(33100)
        MethodTrace.exit(33100)
    }

    /**
     * X value of the last highlighted bar. It is written by refreshContent and read by
     * getOffsetForDrawingAtPoint, so refreshContent must run first for the placement to follow the
     * current bar.
     */
    var selectedX: Float = 0.0F
    /**
     * Supplies the day's record for a bar x value. While it is null, or when it finds no record,
     * the text views keep whatever they showed before.
     */
    var highlightInfolistener: CalreRioProvider? = null

    /**
     * Only BarEntry highlights update the text; any other entry type goes straight to the
     * superclass refresh.
     */
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        MethodTrace.enter(33171)
        (e as? BarEntry)?.let { barEntry ->
            //更新选中数据信息
            highlightInfolistener?.let { listener ->
                listener.findRecordAt(barEntry.x)?.let {markerInfo ->
                    val df = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(context.getString(StringRes.play_back_calendar_date_full_formatter))
                    val currentDayStr = TPTimeUtils.getTimeStringFromUTCLong(df, markerInfo.date)
                    findViewById<TextView>(ViewIds.marker_date_tv).text = context.getString(StringRes.share_chart_y_scaled_completion_statistics_marker_view_date, currentDayStr)
                    findViewById<TextView>(ViewIds.marker_complete_count_tv).text = context.getString(StringRes.share_chart_y_scaled_completion_statistics_marker_view_complete, markerInfo.getTotalRecordCount())
                    findViewById<TextView>(ViewIds.marker_pet_duration_tv).text = TPTimeUtils.getFormatSimplifyDurationFromTimeMillis(markerInfo.petCollectionDuration)
                    findViewById<TextView>(ViewIds.marker_human_duration_tv).text = TPTimeUtils.getFormatSimplifyDurationFromTimeMillis(markerInfo.humanCollectionDuration)
                    findViewById<TextView>(ViewIds.marker_cloud_duration_tv).text = TPTimeUtils.getFormatSimplifyDurationFromTimeMillis(markerInfo.calreRioDuration)
                }
            }
            // Set even when no record was found, so placement still follows the highlighted bar.
            this.selectedX = barEntry.x
        }
        super.refreshContent(e, highlight)
        MethodTrace.exit(33171)
    }

    /**
     * Returns an offset from the touch point, so the marker's top-left lands at the computed
     * absolute xOffset, yOffset instead of at the touch point.
     */
    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        MethodTrace.enter(33227)
        chartView?.let { chart ->
            //由于与x轴的间距，因此marker的纵坐标偏移值为画图区域的间距加上调用系统获取的值
            val yOffset = chart.extraTopOffset + TPScreenUtils.dp2px(5.0f, context)
            // toInt truncates toward zero, so values between -1 and 0 also pass this check.
            if (selectedX.toInt() >= 0) {
                val viewLeft = chart.viewPortHandler.offsetLeft()
                // Bar centre in pixels, assuming equal left and right padding. For example, width
                // 1000, left 50, range 10 and selectedX 3 give 900 / 10 * 3.5 + 50 = 365.
                val yLineXPosition = (chart.width - viewLeft * 2) / chart.xAxis.axisRange * (selectedX + 0.5f) + viewLeft

                // Clamps the marker: flush left when it would spill past the left edge, flush
                // right when it would spill past the right edge, otherwise centred. A 200px marker
                // at 365 gives 265.
                val xOffset = when {
                    width * 0.5f > yLineXPosition -> 0.0f
                    width * 0.5f > chart.width - yLineXPosition -> chart.width - width.toFloat()
                    else -> yLineXPosition - width * 0.5f
                }

                MPPointF(
                    xOffset - posX,
                    yOffset - posY
                )
                    .also {
                        MethodTrace.exit(33227)
                        return it
                    }
            }

            return super.getOffsetForDrawingAtPoint(posX, posY)
                .also {
                    MethodTrace.exit(33227)
                }
        }

        return super.getOffsetForDrawingAtPoint(posX, posY)
            .also {
                MethodTrace.exit(33227)
            }
    }

    /**
     * Each flag shows its layout or removes it with GONE, so hidden rows take no space in the
     * marker.
     */
    fun setViewsVisibility(cloudDurationVisibility: Boolean, colorVisibility: Boolean) {
        MethodTrace.enter(33120)
        TPViewUtils.setVisibility(if (cloudDurationVisibility) View.VISIBLE else View.GONE, findViewById(ViewIds.marker_cloud_duration_layout))
        TPViewUtils.setVisibility(if (colorVisibility) View.VISIBLE else View.GONE, findViewById(ViewIds.marker_color_layout))
        MethodTrace.exit(33120)
    }

}
