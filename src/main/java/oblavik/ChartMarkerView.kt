/*
 * Defines default marker hooks for a chart, which implementers override as needed. Without an
 * override, getMarkerData yields no data and the bind methods leave the given views untouched.
 */
package oblavik

import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import tracelog.MethodTrace
import com.github.mikephil.charting.highlight.Highlight

/**
 * 通用图表 Marker 介面。
 */
interface ChartMarkerView {

    /**
     * 根據當前資料點構建 Marker 顯示資料。
     */
    fun getMarkerData(entry: Entry?, highlight: Highlight?): HighlightColor? {
        // Returning null means a point gets no marker data unless this is overridden.
        return null
    }

    /**
     * 綁定左側位置（標題/單位/數值）。
     */
    fun bindLeftInfo(leftTitleTv: TextView, leftUnitTv: TextView, leftValueTv: TextView) {
        MethodTrace.enter(106973)
        MethodTrace.exit(106973)
    }

    /**
     * 綁定右側位置（時間/數值）。
     */
    fun bindRightInfo(rightTimeTv: TextView, rightValueTv: TextView, entry: Entry?, highlight: Highlight?) {
        MethodTrace.enter(106972)
        MethodTrace.exit(106972)
    }

    /**
     * 綁定頂部位置。
     */
    fun bindTopInfo(titleTv: TextView, valueTv: TextView, entry: Entry?, highlight: Highlight?) {}
}
