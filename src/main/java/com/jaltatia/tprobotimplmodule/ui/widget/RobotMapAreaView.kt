package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean

/**
 * The tag of one map area: a label at the area's tag point (map coordinates, moved onto the view by
 * the map matrix) that shows the area's name, its place in the clean order and, where enabled, its
 * cleaning settings. A click on the tag (or on the area, through performAreaClick) goes to the
 * area and custom listeners.
 */
class RobotMapAreaView(
    context: Context, private val mapMatrix: Matrix, val bean: RobotMapAreaInfoBean
) : AppCompatTextView(context) {

    enum class SelectState { DEFAULT, SELECT, UNSELECT }

    interface AreaClickListener {
        fun onClick(view: RobotMapAreaView)
    }

    /** The custom clean screen's listener: a tag click opens the area's cleaning settings. */
    interface CustomListener {
        fun onItemClick(item: RobotMapAreaView)
    }

    private var selectState = SelectState.DEFAULT
    private var areaClickListener: AreaClickListener? = null
    private var customListener: CustomListener? = null
    private var tagPoint: PointF? = null
    private var cleanOrder = -1
    private var selectCustomCleanOrder = false
    private var speedEnabled = false
    private var preferenceEnabled = false
    private var ceilingEnabled = false
    private var waterYieldEnabled = false
    private var showPreference = false
    private var suction = 0
    private var waterYield = 0
    private var cleanTimes = 0
    private var cleanMethod = 0

    init {
        gravity = Gravity.CENTER
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        setOnClickListener { performAreaClick() }
        refreshText()
    }

    fun getAreaSummaryData(): RobotMapAreaInfoBean = bean

    fun getTagView(): View = this

    fun setSelectState(state: SelectState) {
        selectState = state
        isSelected = state == SelectState.SELECT
        alpha = if (state == SelectState.UNSELECT) 0.5f else 1f
    }

    fun setAreaClickListener(listener: AreaClickListener) {
        areaClickListener = listener
    }

    fun clearAreaClickListener() {
        areaClickListener = null
    }

    fun setCustomListener(listener: CustomListener) {
        customListener = listener
    }

    fun performAreaClick() {
        areaClickListener?.onClick(this)
        customListener?.onItemClick(this)
    }

    /** The order is 0-based; the tag shows it from 1. */
    fun setCleanOrder(index: Int) {
        cleanOrder = index
        refreshText()
    }

    fun setCustomOrder(index: Int) = setCleanOrder(index)

    fun clearCleanOrder() = setCleanOrder(-1)

    fun setSelectCustomCleanOrder(enabled: Boolean) {
        selectCustomCleanOrder = enabled
        refreshText()
    }

    fun setAreaSpeedEnabled(enabled: Boolean) {
        speedEnabled = enabled
        refreshText()
    }

    fun setCleanPreferenceEnabled(enabled: Boolean) {
        preferenceEnabled = enabled
        refreshText()
    }

    fun setCeilingEnabled(enabled: Boolean) {
        ceilingEnabled = enabled
        refreshText()
    }

    fun setAreaWaterYieldEnabled(enabled: Boolean) {
        waterYieldEnabled = enabled
        refreshText()
    }

    fun setShowPreference(show: Boolean) {
        showPreference = show
        refreshText()
    }

    fun setCleaningInfo(suction: Int, waterYield: Int, cleanTimes: Int, cleanMethod: Int) {
        this.suction = suction
        this.waterYield = waterYield
        this.cleanTimes = cleanTimes
        this.cleanMethod = cleanMethod
        refreshText()
    }

    fun updateSuction(suction: Int) = setCleaningInfo(suction, waterYield, cleanTimes, cleanMethod)

    fun updateWaterYield(waterYield: Int) = setCleaningInfo(suction, waterYield, cleanTimes, cleanMethod)

    fun updateCleanTimes(cleanTimes: Int) = setCleaningInfo(suction, waterYield, cleanTimes, cleanMethod)

    fun updateCleanMethod(cleanMethod: Int) = setCleaningInfo(suction, waterYield, cleanTimes, cleanMethod)

    /** The tag point in map coordinates; null (no area data yet) leaves the tag where it is. */
    fun setTagPoint(point: PointF?) {
        tagPoint = point
        updateLocation()
    }

    /** The tag's centre on the view, [x, y]. */
    fun getCenterPoint(): FloatArray {
        val p = tagPoint ?: return floatArrayOf(0f, 0f)
        val mapped = floatArrayOf(p.x, p.y)
        mapMatrix.mapPoints(mapped)
        return mapped
    }

    /** Moves the tag so that it is centred on its point under the current map matrix. */
    fun updateLocation() {
        if (tagPoint == null) return
        val center = getCenterPoint()
        translationX = center[0] - measuredWidth / 2f
        translationY = center[1] - measuredHeight / 2f
    }

    private fun refreshText() {
        val lines = ArrayList<String>()
        lines.add(if (cleanOrder >= 0) "${cleanOrder + 1}. ${bean.areaName}" else bean.areaName)
        if (showPreference || preferenceEnabled) {
            if (speedEnabled) lines.add("S$suction")
            if (waterYieldEnabled) lines.add("W$waterYield")
            lines.add("x$cleanTimes")
        }
        text = lines.joinToString("\n")
    }
}
