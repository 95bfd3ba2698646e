/*
 * Draws a horizontally zoomable time ruler covering one or more days, with recording and detection
 * periods as coloured bars, tick lines, HH:mm labels and, for several days, a date at each
 * midnight label. Callers hand in period lists as [startSec, endSec] arrays. Each setter stores
 * its list and only asks for a redraw. Changes to the zoom or the day count rebuild the label list
 * and request a layout, so onMeasure sets the width to the zoomed base width plus a blank margin
 * on each side. onSizeChanged then stores validLength, which pixelToSeconds, secondsToPixel and
 * onDraw all use to map seconds to x positions. Tick density, tick heights and label counts come
 * from resource arrays that are chosen by comparing the zoom with the thresholds in rangeArray.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.R
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace
import java.util.Formatter
import kotlin.math.max
import kotlin.math.min

class TimeAxisScaleView : View {

    companion object {
        private val TAG: String = TimeAxisScaleView::class.java.simpleName

        private val TEXT_MARGIN = TPScreenUtils.dp2px(4, BaseApplication.instance)
    }

    /**
     * Computed once at construction from the screen width minus 48dp. A later change of
     * orientation does not update it, and it is used only to size multi-day axes.
     */
    private val screenWidth: Int =
        TPScreenUtils.getScreenSize(BaseApplication.instance)[0] - TPScreenUtils.dp2px(48, BaseApplication.instance)
    /**
     * Tick-interval counts for one day, one entry per zoom tier. getMinutesForZoom selects an
     * entry and multiplies it by the day count.
     */
    private var lineNum: IntArray = intArrayOf()
    /**
     * Ascending zoom thresholds that define the tiers. getMinutesLineHeight reads indices 2 to 5
     * and 8, so it needs at least nine entries.
     */
    private var rangeArray: IntArray = intArrayOf()
    /**
     * Tick heights in dp, converted to pixels in getMinutesLineHeight. Lower indices mark coarser
     * divisions, and the finest tiers read up to index 4. The array is reloaded by
     * updateLayoutSize.
     */
    private var lineNumHeight: IntArray = intArrayOf()
    private var textInOneScreen: Array<String> = arrayOf()
    /**
     * Label counts for one day, one entry per zoom tier. getTextNumForZoom scales them to the
     * whole day range.
     */
    private var textNumArray: IntArray = intArrayOf()
    private var viewHeight = 0
    private var viewWidth = 0
    /**
     * Unzoomed base width used by getMeasureWidth. It is screenWidth times the day count for more
     * than one day, otherwise 360dp.
     */
    private var viewWHiTotal = 0
    /**
     * Empty space kept at each horizontal end of the axis. It is added twice to the measured width
     * and removed twice from validLength, and every x position is offset by it once.
     */
    private var blankWidth = 0
    /**
     * Drawable width in pixels that spans all record days. It stays 0 until the first
     * onSizeChanged, and pixelToSeconds returns 0 while it is 0.
     */
    private var validLength = 0
    private var scaleViewListener: ScaleViewListener? = null

    interface ScaleViewListener {
        fun onLayoutChanged()
    }

    /**
     * Upper and lower bounds for zoom. setZoomRatio applies them, but changing them does not
     * re-clamp a zoom that is already set.
     */
    var maxZoomRatio = 96f
    var minZoomRatio = 1f
    /**
     * Current zoom factor. It is always kept within minZoomRatio..maxZoomRatio because only
     * setZoomRatio and initAttributes assign it.
     */
    private var zoom = 0f

    /**
     * Epoch seconds of the axis start. onDraw adds the second offset of each midnight label to it
     * to produce the date text.
     */
    var referenceDayInSeconds = 0L

    private var axisLinePaint: Paint? = null
    private var timeTextPaint: Paint? = null
    private var dayTextPaint: Paint? = null
    private var hourTextSize = 0
    private var dayTextHeight = 0f
    private var timeTextSize = 0

    /**
     * Full line height of the time text (descent minus ascent). onDraw uses half of it to place
     * labels vertically.
     */
    private var timeTextHeight = 0f

    private var timeTextMargin = 0
    private var textList: ArrayList<String> = ArrayList()

    private var backgroundPaint: Paint? = null
    private var recordPaint: Paint? = null
    private var motionDetectPaint: Paint? = null
    private var humanDetectPaint: Paint? = null
    private var carDetectPaint: Paint? = null
    private var AOVDetectPaint: Paint? = null
    private var lowFPSDetectPaint: Paint? = null
    private var petDetectPaint: Paint? = null
    private var personDetectPaint: Paint? = null

    /**
     * Height reserved for the record strip in getSuggestedHeight. applyChannelLayout overwrites it
     * with the total channel height when there are two or more channels.
     */
    private var recordBaseHeight = 0
    private var topMargin = 0
    private var bottomMargin = 0

    /**
     * Set to true by applyChannelLayout and never cleared in this class. After that, onDraw uses
     * the per-channel SparseArray data instead of the single lists.
     */
    private var channelLayoutEnabled = false
    /**
     * Used only in channel layout. When set, onDraw draws just the channel keyed by selectedAxis
     * across the full record height.
     */
    private var singleChannelMode = false
    private var channelLineGap = 0
    private var channelCount = 0

    /**
     * A redraw is posted only when the value actually changes.
     */
    var isShowTimeAxis = true
        set(value) {
            MethodTrace.enter(82763)
            if (field != value) {
                field = value
                postInvalidate()
            }
            MethodTrace.exit(82763)
        }

    private var dayRecordCount = 0

    fun getRecordDays(): Int {
        return dayRecordCount
    }

    /**
     * Repeating the current day count returns early. A new count recomputes the base width and the
     * labels, then requests a layout so getMeasureWidth uses the new width. For example, a
     * screenWidth of 1000 and 3 days gives a base width of 3000.
     */
    fun setRecordDays(recordDays: Int) {
        MethodTrace.enter(82518)
        if (dayRecordCount == recordDays) {
            MethodTrace.exit(82518)
            return
        }
        dayRecordCount = recordDays
        viewWHiTotal = if (recordDays > 1) screenWidth * recordDays else TPScreenUtils.dp2px(360, context)
        buildTextList()
        requestLayout()
        MethodTrace.exit(82518)
    }

    /**
     * Key into the multi-channel SparseArrays that selects the channel drawn in single-channel
     * mode. The initial -1 matches no channel until a caller sets it.
     */
    private var selectedAxis = -1

    fun setSelectedTimeAxis(selectedTimeAxis: Int) {
        MethodTrace.enter(82709)
        selectedAxis = selectedTimeAxis
        postInvalidate()
        MethodTrace.exit(82709)
    }

    private var isFirstChannel = false

    fun setFirstIndex(firstIndex: Boolean) {
        MethodTrace.enter(82712)
        isFirstChannel = firstIndex
        postInvalidate()
        MethodTrace.exit(82712)
    }

    private var recordList = ArrayList<IntArray>()
    private var motionDetectList = ArrayList<IntArray>()
    private var humanDetectList = ArrayList<IntArray>()
    private var carDetectList = ArrayList<IntArray>()
    private var AOVDetectList = ArrayList<IntArray>()
    private var lowFPSDetectList = ArrayList<IntArray>()
    private var petDetectList = ArrayList<IntArray>()
    private var personDetectList = ArrayList<IntArray>()
    /**
     * Per-channel period lists. Single-channel mode looks them up by key, while the row layout in
     * onDraw reads them by position with valueAt, which orders them by ascending key.
     */
    private var multiRecordList = SparseArray<ArrayList<IntArray>>()
    private var multiMotionDetectList = SparseArray<ArrayList<IntArray>>()
    private var multiHumanDetectList = SparseArray<ArrayList<IntArray>>()
    private var multiCarDetectList = SparseArray<ArrayList<IntArray>>()
    private var multiAOVDetectList = SparseArray<ArrayList<IntArray>>()
    private var multiLowFPSDetectList = SparseArray<ArrayList<IntArray>>()
    private var isPortaitEqualSplitHeight = false

    fun getRecordTimes(): ArrayList<IntArray> = recordList

    fun setRecordTimes(list: ArrayList<IntArray>?) {
        MethodTrace.enter(82653)
        if (recordList !== list) recordList.clear()
        // A non-null list is kept by reference, not copied. The clear() runs on the previous list,
        // which may be one the caller passed in before, unless the same list is passed again.
        list?.let { recordList = it }
        postInvalidate()
        MethodTrace.exit(82653)
    }

    fun getMotionDetectTimes(): ArrayList<IntArray> = motionDetectList

    fun setMotionDetectTimes(list: ArrayList<IntArray>?) {
        MethodTrace.enter(82680)
        if (motionDetectList !== list) motionDetectList.clear()
        list?.let { motionDetectList = it }
        postInvalidate()
        MethodTrace.exit(82680)
    }

    fun getHumanDetectTimes(): ArrayList<IntArray> = humanDetectList

    fun setHumanDetectTimes(list: ArrayList<IntArray>?) {
        MethodTrace.enter(82655)
        if (humanDetectList !== list) humanDetectList.clear()
        list?.let { humanDetectList = it }
        postInvalidate()
        MethodTrace.exit(82655)
    }

    fun getCarDetectTimes(): ArrayList<IntArray> = carDetectList

    fun setCarDetectTimes(list: ArrayList<IntArray>?) {
        MethodTrace.enter(82658)
        if (carDetectList !== list) carDetectList.clear()
        list?.let { carDetectList = it }
        postInvalidate()
        MethodTrace.exit(82658)
    }

    fun getAOVDetectTimes(): ArrayList<IntArray> = AOVDetectList

    fun setAOVDetectTimes(list: ArrayList<IntArray>?) {
        MethodTrace.enter(82661)
        if (AOVDetectList !== list) AOVDetectList.clear()
        list?.let { AOVDetectList = it }
        postInvalidate()
        MethodTrace.exit(82661)
    }

    fun getLowFPSDetectTimes(): ArrayList<IntArray> = lowFPSDetectList

    fun setLowFPSDetectTimes(list: ArrayList<IntArray>?) {
        MethodTrace.enter(82663)
        if (lowFPSDetectList !== list) lowFPSDetectList.clear()
        list?.let { lowFPSDetectList = it }
        postInvalidate()
        MethodTrace.exit(82663)
    }

    fun getPetDetectTimes(): ArrayList<IntArray> = petDetectList

    fun setPetDetectTimes(list: ArrayList<IntArray>?) {
        MethodTrace.enter(82665)
        if (petDetectList !== list) petDetectList.clear()
        list?.let { petDetectList = it }
        postInvalidate()
        MethodTrace.exit(82665)
    }

    fun getPersonDetectTimes(): ArrayList<IntArray> = personDetectList

    fun setPersonDetectTimes(list: ArrayList<IntArray>?) {
        MethodTrace.enter(82669)
        if (personDetectList !== list) personDetectList.clear()
        list?.let { personDetectList = it }
        postInvalidate()
        MethodTrace.exit(82669)
    }

    /**
     * Same replace-and-clear rule as the single-list setters. A null argument clears the current
     * map and keeps it.
     */
    fun setMultiRecordTimes(multiRecordTimes: SparseArray<ArrayList<IntArray>>?) {
        MethodTrace.enter(82682)
        if (multiRecordList !== multiRecordTimes) multiRecordList.clear()
        multiRecordTimes?.let { multiRecordList = it }
        postInvalidate()
        MethodTrace.exit(82682)
    }

    fun setMultiMotionDetectTimes(multiMotionDetectTimes: SparseArray<ArrayList<IntArray>>?) {
        MethodTrace.enter(82684)
        if (multiMotionDetectList !== multiMotionDetectTimes) multiMotionDetectList.clear()
        multiMotionDetectTimes?.let { multiMotionDetectList = it }
        postInvalidate()
        MethodTrace.exit(82684)
    }

    fun setMultiHumanDetectTime(multiHumanDetectTime: SparseArray<ArrayList<IntArray>>?) {
        MethodTrace.enter(82689)
        if (multiHumanDetectList !== multiHumanDetectTime) multiHumanDetectList.clear()
        multiHumanDetectTime?.let { multiHumanDetectList = it }
        postInvalidate()
        MethodTrace.exit(82689)
    }

    fun setMultiCarDetectTime(multiCarDetectTime: SparseArray<ArrayList<IntArray>>?) {
        MethodTrace.enter(82692)
        if (multiCarDetectList !== multiCarDetectTime) multiCarDetectList.clear()
        multiCarDetectTime?.let { multiCarDetectList = it }
        postInvalidate()
        MethodTrace.exit(82692)
    }

    fun setMultiAOVDetectTime(multiAOVDetectTime: SparseArray<ArrayList<IntArray>>?) {
        MethodTrace.enter(82694)
        if (multiAOVDetectList !== multiAOVDetectTime) multiAOVDetectList.clear()
        multiAOVDetectTime?.let { multiAOVDetectList = it }
        postInvalidate()
        MethodTrace.exit(82694)
    }

    fun setMultiLowFPSDetectTime(multiLowFPSDetectTime: SparseArray<ArrayList<IntArray>>?) {
        MethodTrace.enter(82696)
        if (multiLowFPSDetectList !== multiLowFPSDetectTime) multiLowFPSDetectList.clear()
        multiLowFPSDetectTime?.let { multiLowFPSDetectList = it }
        postInvalidate()
        MethodTrace.exit(82696)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.enter(82436)
        initAttributes(context, attrs)
        MethodTrace.exit(82436)
    }

    constructor(context: Context, attrs: AttributeSet?,defStyle:Int) : super(context, attrs,defStyle) {
        MethodTrace.enter(82447)
        initAttributes(context, attrs)
        MethodTrace.exit(82447)
    }

    /**
     * 屏幕是否是横屏
     *
     * @return true：横屏
     */
    val isLandScape: Boolean
        get() {
            MethodTrace.enter(82429)
            val result = TPScreenUtils.isLandscape(context)
            MethodTrace.exit(82429)
            return result
        }

    /**
     * Reads the styled attributes and resource arrays, creates every paint, and resets all period
     * containers. The orientation is checked only here for colours and tick heights, so rotating
     * later keeps the values chosen now.
     */
    fun initAttributes(context: Context, attrs: AttributeSet?) {
        MethodTrace.enter(82514)
        val timeScaleViewAttrs = context.obtainStyledAttributes(attrs, R.styleable.TimeAxisScaleView)

        // These arrays must be loaded before the setZoomRatio call at the end, because
        // buildTextList reads rangeArray and textNumArray through getTextNumForZoom.
        lineNum = context.resources.getIntArray(R.array.time_axis_line_num)
        rangeArray = context.resources.getIntArray(R.array.time_axis_ratio)
        lineNumHeight = if (isLandScape) {
            context.resources.getIntArray(R.array.time_axis_vertical_line_height_land)
        } else {
            context.resources.getIntArray(R.array.time_axis_vertical_line_height_port)
        }

        textInOneScreen = context.resources.getStringArray(R.array.time_axis_hour_text)
        textNumArray = context.resources.getIntArray(R.array.time_axis_text_num)

        // Starts at 1.0, and setZoomRatio below still clamps it to the current bounds.
        zoom = 1.0f

        axisLinePaint =  Paint()
        val axisLineColor = timeScaleViewAttrs.getColor(
            R.styleable.TimeAxisScaleView_scaleLineColor,
            ContextCompat.getColor(context, R.color.time_axis_scale_line)
        )
        axisLinePaint?.color = axisLineColor
        val axisLineSize = timeScaleViewAttrs.getDimensionPixelOffset(
            R.styleable.TimeAxisScaleView_scaleLineWidth,
            TPScreenUtils.dp2px(1,context)
        )
        axisLinePaint?.strokeWidth = axisLineSize.toFloat()

        timeTextPaint =  Paint()
        timeTextSize = timeScaleViewAttrs.getDimensionPixelOffset(
            R.styleable.TimeAxisScaleView_timeTextSize,
            TPScreenUtils.dp2px(8, context)
        )
        val timeLineTextColor = timeScaleViewAttrs.getColor(
            R.styleable.TimeAxisScaleView_timeTextColor,
            ContextCompat.getColor(
                context,
                if (isLandScape) R.color.time_axis_time_text_land else R.color.time_axis_time_text_port
            )
        )
        timeTextPaint?.let {
            it.color = timeLineTextColor
            it.textSize = timeTextSize.toFloat()
            it.isAntiAlias = true
            timeTextHeight = it.fontMetrics.descent - it.fontMetrics.ascent
        }

        dayTextPaint = Paint()
        hourTextSize = timeScaleViewAttrs.getDimensionPixelOffset(
            R.styleable.TimeAxisScaleView_dayTextSize,
            TPScreenUtils.dp2px(14, context)
        )
        val timeLineTextColorHor = timeScaleViewAttrs.getColor(
            R.styleable.TimeAxisScaleView_dayTextColor,
            ContextCompat.getColor(context, R.color.time_axis_day_text)
        )
        dayTextPaint?.let {
            it.color = timeLineTextColorHor
            it.textSize = hourTextSize.toFloat()
            it.isAntiAlias = true
            dayTextHeight = it.fontMetrics.descent - it.fontMetrics.ascent
        }

        topMargin = timeScaleViewAttrs.getDimensionPixelOffset(R.styleable.TimeAxisScaleView_recordMarginTop, 0)
        bottomMargin = timeScaleViewAttrs.getDimensionPixelOffset(R.styleable.TimeAxisScaleView_recordMarginBottom, 0)

        backgroundPaint =  Paint().apply {
            color = timeScaleViewAttrs.getColor(
                R.styleable.TimeAxisScaleView_axisBackgroundColor,
                ContextCompat.getColor(context, R.color.time_axis_background_default)
            )
        }

        recordPaint =  Paint()
        val recordColor = timeScaleViewAttrs.getColor(
            R.styleable.TimeAxisScaleView_recordColor,
            ContextCompat.getColor(
                context,
                if (isLandScape) R.color.time_axis_record_land else R.color.time_axis_record_port
            )
        )
        recordPaint?.color = recordColor
        motionDetectPaint =  Paint()
        val motionDetectColor = timeScaleViewAttrs.getColor(
            R.styleable.TimeAxisScaleView_motionDetectColor,
            ContextCompat.getColor(context, R.color.time_axis_motion_detect_default)
        )
        motionDetectPaint?.color = motionDetectColor

        humanDetectPaint =  Paint().apply {
            color = timeScaleViewAttrs.getColor(
                R.styleable.TimeAxisScaleView_humanDetectColor,
                ContextCompat.getColor(context, R.color.time_axis_human_detect_default)
            )
        }

        carDetectPaint =  Paint().apply {
            color = timeScaleViewAttrs.getColor(
                R.styleable.TimeAxisScaleView_carDetectColor,
                ContextCompat.getColor(context, R.color.time_axis_car_detect_default)
            )
        }

        AOVDetectPaint =  Paint().apply {
            color = timeScaleViewAttrs.getColor(
                R.styleable.TimeAxisScaleView_aovDetectColor,
                ContextCompat.getColor(
                    context,
                    if (isLandScape) R.color.time_axis_aov_detect_land else R.color.time_axis_aov_detect_port
                )
            )
        }
        lowFPSDetectPaint =  Paint().apply {
            color = timeScaleViewAttrs.getColor(
                R.styleable.TimeAxisScaleView_lowFpsDetectColor,
                ContextCompat.getColor(
                    context,
                    if (isLandScape) R.color.time_axis_low_fps_detect_land else R.color.time_axis_low_fps_detect_port
                )
            )
        }
        petDetectPaint =  Paint().apply {
            color = timeScaleViewAttrs.getColor(
                R.styleable.TimeAxisScaleView_petDetectColor,
                ContextCompat.getColor(context, R.color.time_axis_pet_detect)
            )
        }
        personDetectPaint =   Paint().apply {
            color = timeScaleViewAttrs.getColor(
                R.styleable.TimeAxisScaleView_personDetectColor,
                ContextCompat.getColor(context, R.color.time_axis_person_detect)
            )
        }
        timeTextMargin = timeScaleViewAttrs.getDimensionPixelOffset(
            R.styleable.TimeAxisScaleView_timeTextMargin,
            TPScreenUtils.dp2px(6,context)
        )
        recordBaseHeight = timeScaleViewAttrs.getDimensionPixelOffset(
            R.styleable.TimeAxisScaleView_recordHeight,
            TPScreenUtils.sp2px(28,context)
        )
        // The day count comes from the attributes and defaults to 1. It must be read before
        // setZoomRatio so the first label list covers the right number of days.
        dayRecordCount = timeScaleViewAttrs.getInt(R.styleable.TimeAxisScaleView_recordTotalDays, 1)
        viewWHiTotal = if (dayRecordCount > 1) screenWidth * dayRecordCount  else TPScreenUtils.dp2px(360,context)
        textList = ArrayList()
        recordList = ArrayList()
        motionDetectList = ArrayList()
        humanDetectList = ArrayList()
        carDetectList = ArrayList()
        AOVDetectList = ArrayList()
        lowFPSDetectList = ArrayList()
        petDetectList = ArrayList()
        personDetectList = ArrayList()
        multiRecordList = SparseArray()
        multiMotionDetectList = SparseArray()
        multiHumanDetectList = SparseArray()
        multiCarDetectList = SparseArray()
        multiAOVDetectList = SparseArray()
        multiLowFPSDetectList = SparseArray()
        isFirstChannel = true
        // Builds the first label list and requests a layout. The attributes are recycled only
        // after this, once all reads are done.
        setZoomRatio(zoom)
        timeScaleViewAttrs.recycle()
        MethodTrace.exit(82514)
    }

    /**
     * 获取显示时间轴区域的高度度
     */
    private val channelHeight: Int
        get() {
            MethodTrace.enter(82650)
            // The total height equals the usable height rounded down so that every channel gets
            // the same integer height. In landscape with viewHeight 200, top margin 20, other
            // paddings and margins 0, 3 channels and a gap of 4, the gaps take 8 and each channel
            // gets 57, giving 179. In portrait each channel is 20dp. Because it reads viewHeight,
            // the result depends on the last onSizeChanged.
            val lineGapHeight = if (channelCount > 1) channelLineGap * (channelCount - 1) else 0
            val height = if (isLandScape) (viewHeight - paddingTop - paddingBottom - topMargin - bottomMargin - lineGapHeight) / channelCount
            else TPScreenUtils.dp2px(20,context)
            val channelHeightFin = height * channelCount + lineGapHeight
            MethodTrace.exit(82650)
            return channelHeightFin
        }

    fun pixelToSeconds(pixel: Int): Int {
        MethodTrace.enter(82723)
        // The product is computed as a Long because pixel × 86400 × days can exceed Int. With
        // validLength 1000 and 1 day, pixel 250 gives 21600. The result is clamped to
        // 0..days×86400.
        val seconds = (if (validLength != 0) {
            (pixel * 86400L * dayRecordCount / validLength).toInt()
        } else {
            0
        }).coerceAtLeast(0).coerceAtMost(dayRecordCount * 86400)
        MethodTrace.exit(82723)
        return seconds
    }

    fun secondsToPixel(seconds: Int): Int {
        MethodTrace.enter(82725)
        // This is the inverse of pixelToSeconds and truncates at each division. With validLength
        // 1000 and 1 day, 21600 s gives 250 px. The result is clamped to 0..validLength.
        val pixel = (seconds.toLong() * validLength / 86400L / dayRecordCount).toInt()
            .coerceAtLeast(0).coerceAtMost(validLength)
        MethodTrace.exit(82725)
        return pixel
    }

    /**
     * 根据缩放比例获取当前时间预览时间点对应的时间刻度线所在的范围
     *
     * @param ratio 缩放比例
     * @return 时间刻度线数量
     */
    fun getMinutesForZoom(ratio: Float): Int {
        // rangeArray[0] is never compared, so it acts as the floor of the first tier. If the
        // thresholds began 1, 2, 4, a ratio of 3 would stop at index 2 and select lineNum[1].
        var index = 1
        while (index < rangeArray.size && ratio >= rangeArray[index]) {
            index++
        }

        // Returns the number of tick intervals across all days, so onDraw draws one more line than
        // this value.
        return dayRecordCount * lineNum[index - 1]
    }

    /**
     * 根据缩放比例获取当前时间预览时间点对应的时间刻度线高度
     *
     * @param ratio 缩放比例
     * @param count 刻度线序号
     * @return 时间刻度线高度
     */
    fun getMinutesLineHeight(ratio: Float, count: Int): Int {
        MethodTrace.enter(82753)
        val height: Int
        // Picks the tier by the zoom ratio, and then picks the height inside the tier by the tick
        // index. In the third tier, for example, every 4th tick gets entry 0, every other tick
        // gets entry 1 and the rest get entry 2.
        height = if (ratio < rangeArray[2]) {
            lineNumHeight[0]
        }else if (ratio < rangeArray[3]) {
            if (count % 2 == 0) {
                lineNumHeight[0]
            } else {
                lineNumHeight[1]
            }
        } else if (ratio < rangeArray[4]) {
            if (count % 4 == 0) {
                lineNumHeight[0]
            } else if (count % 2 == 0) {
                lineNumHeight[1]
            } else {
                lineNumHeight[2]
            }
        } else if (ratio < rangeArray[5]) {
            if (count % 12 == 0) {
                lineNumHeight[0]
            } else if (count % 6 == 0) {
                lineNumHeight[1]
            } else if (count % 3 == 0) {
                lineNumHeight[2]
            } else {
                lineNumHeight[3]
            }
        } else if (ratio < rangeArray[8]) {
            if (count % 60 == 0) {
                lineNumHeight[0]
            } else if (count % 30 == 0) {
                lineNumHeight[1]
            } else if (count % 15 == 0) {
                lineNumHeight[2]
            } else if (count % 5 == 0) {
                lineNumHeight[3]
            } else {
                lineNumHeight[4]
            }
        } else {
            // In the finest tiers, ticks may fall between whole minutes. length divided by the day
            // count is the number of ticks per day, and count×1440 divided by it is the minute
            // that the tick sits on.
            val length = getMinutesForZoom(ratio)
            // With 2880 ticks per day (30 s each), tick 1 gives 1440 mod 2880, which is not 0, so
            // it takes the shortest height. Tick 120 gives minute 60 and takes entry 0. On
            // multi-day axes the minute keeps growing past 1440, and the mod tests still work.
            if (count * 1440 % (length / dayRecordCount) != 0) {
                lineNumHeight[4]
            } else {
                val currentHourIndex = count * 1440 / (length / dayRecordCount)
                if (currentHourIndex % 60 == 0) {
                    lineNumHeight[0]
                } else if (currentHourIndex % 30 == 0) {
                    lineNumHeight[1]
                } else if (currentHourIndex % 5 == 0) {
                    lineNumHeight[2]
                } else {
                    lineNumHeight[3]
                }

            }
        }
        // The chosen entry is in dp and is converted to pixels with the view's context.
        val result = TPScreenUtils.dp2px(height, context)
        MethodTrace.exit(82753)
        return result
    }

    /**
     * 根据缩放比例获取当前缩放比例对应的时间点显示的不同个数
     *
     * @param ratio 缩放比例
     * @return 时间点个数
     */
    fun getTextNumForZoom(ratio: Float): Int {
        // Uses the same tier search as getMinutesForZoom. The labels of adjacent days share their
        // boundary, so a one-day count of 5 over 2 days gives 2×4+1 = 9 labels.
        var index = 1
        while (index < rangeArray.size && ratio >= rangeArray[index]) {
            index++
        }

        val textNum = textNumArray[index - 1]
        return dayRecordCount * (textNum - 1) + 1
    }

    fun getValidLength(): Int {
        return validLength
    }

    fun getZoomRatio(): Float {
        return zoom
    }

    fun getRecordAreaTop():Int{
        MethodTrace.enter(82672)
        val top = paddingTop + topMargin
        MethodTrace.exit(82672)
        return top
    }

    fun getRecordAreaBottom():Int{
        MethodTrace.enter(82675)
        val bottom = viewHeight - paddingBottom - bottomMargin
        MethodTrace.exit(82675)
        return bottom
    }

    fun getRecordAreaMarginBottom():Int{
        MethodTrace.enter(82677)
        val bottom = paddingBottom + bottomMargin
        MethodTrace.exit(82677)
        return bottom
    }

    fun getRecordAreaMarginMiddle():Int{
        return channelLineGap
    }

    /**
     * Returns zoom × base width, rounded, plus both blank margins. The result is not clamped to
     * the spec, so the zoomed width can exceed what the parent offered. For zoom 2, a target of
     * 1000 and blankWidth 50, this is (2000.5 + 100) → 2100.
     */
    fun getMeasureWidth(measureSpecWidth: Int): Int {
        MethodTrace.enter(82541)
        val mode = MeasureSpec.getMode(measureSpecWidth)
        val suggestedWidth = MeasureSpec.getSize(measureSpecWidth)

        var targetWidth = -1
        when (mode) {
            MeasureSpec.EXACTLY -> targetWidth = suggestedWidth

            // AT_MOST and unknown modes use the smaller of the offered size and the unzoomed base
            // width.
            MeasureSpec.AT_MOST -> targetWidth = suggestedWidth.coerceAtMost(viewWHiTotal)

            MeasureSpec.UNSPECIFIED -> {
                TPLog.e(TAG, "UNSPECIFIED! please check axis view width mode!")
                targetWidth = viewWHiTotal
            }

            else -> targetWidth = suggestedWidth.coerceAtMost(viewWHiTotal)
        }

        val result = (zoom * targetWidth + 0.5 + blankWidth * 2).toInt()
        MethodTrace.exit(82541)
        return result
    }

    fun getMeasureHeight(measureSpecHeight: Int): Int {
        MethodTrace.enter(82552)
        val mode = MeasureSpec.getMode(measureSpecHeight)
        val suggestedHeight = MeasureSpec.getSize(measureSpecHeight)

        var height = -1

        when (mode) {
            MeasureSpec.EXACTLY -> height = suggestedHeight

            // Every mode except EXACTLY takes the smaller of the offered size and
            // getSuggestedHeight.
            MeasureSpec.AT_MOST -> height = suggestedHeight.coerceAtMost(getSuggestedHeight())

            MeasureSpec.UNSPECIFIED -> height = suggestedHeight.coerceAtMost(getSuggestedHeight())

            else -> height = suggestedHeight.coerceAtMost(getSuggestedHeight())
        }
        MethodTrace.exit(82552)
        return height
    }

    /**
     * For example, a recordBaseHeight of 84, a time text size of 24 and one day give (84 + 24 +
     * 0.5) → 108, unless minimumHeight is larger.
     */
    private fun getSuggestedHeight(): Int {
        MethodTrace.enter(82555)
        // The height is at least minimumHeight. The base value is the record strip plus the time
        // text, plus the day text and margin only when several days are shown.
        val height: Int = minimumHeight.coerceAtLeast(
            (recordBaseHeight + (timeTextPaint?.textSize?:0f)
                    + (if ((dayRecordCount > 1)) {
                dayTextPaint?.let { it.textSize + TEXT_MARGIN } ?: 0f
            } else 0f) + 0.5).toInt())
        MethodTrace.exit(82555)
        return height
    }

    /**
     * The width grows with zoom while the height does not depend on it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(82535)
        setMeasuredDimension(getMeasureWidth(widthMeasureSpec), getMeasureHeight(heightMeasureSpec))
        MethodTrace.exit(82535)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        MethodTrace.enter(82559)
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // validLength is derived here from the final width. For example, a width of 2100 with
        // blankWidth 50 gives 2000. A blankWidth changed after this only takes effect at the next
        // size change.
        validLength = w - blankWidth * 2
        MethodTrace.exit(82559)
    }

    /**
     * 构建时间点的显示文本
     */
    fun buildTextList() {
        // Produces one label per label position, so textList.size equals getTextNumForZoom(zoom),
        // and onDraw indexes it by label number. It needs a label count above 1, otherwise
        // minutesPerText divides by zero.
        MethodTrace.enter(82531)
        textList.clear()
        val zoomTextNum = getTextNumForZoom(zoom)
        // For one day and 5 labels this is 1440/4 = 360, which gives 00:00, 06:00, 12:00 and
        // 18:00, followed by the fixed 24:00.
        val minutesPerText = dayRecordCount * 1440 / (zoomTextNum - 1)
        var h = 0
        var m = 0
        //增加每个时间点的文字说明
        for (i in 0 until zoomTextNum - 1) {
            val formatter = Formatter()
            formatter.format("%02d:%02d", h, m)
            textList.add(formatter.toString())
            formatter.close()

            // Hours and minutes are advanced separately, and minutes above 59 carry into the hour.
            h += minutesPerText / 60
            m += minutesPerText % 60
            if (m >= 60) {
                h += 1
                m -= 60
            }
            // Only multi-day axes wrap the hour back to 0, so each day restarts at 00:00. With 2
            // days and 9 labels the list is 00:00..18:00, then 00:00..18:00 again, then 24:00.
            // onDraw relies on the "00:00" text to place date labels.
            if (dayRecordCount > 1) {
                if (h >= 24) {
                    h = 0
                }
            }
        }
        //额外增加24:00,代表晚上12点
        textList.add("24:00")

        MethodTrace.exit(82531)
    }

    /**
     * Switches onDraw to channel rows. lineGap is given in dp and stored in pixels.
     */
    fun applyChannelLayout(channelCount: Int, lineGap: Int) {
        MethodTrace.enter(82704)
        this.channelLayoutEnabled = true
        this.channelCount = channelCount
        this.channelLineGap = TPScreenUtils.dp2px(lineGap)
        // With a single channel, recordBaseHeight keeps its current value. Otherwise it takes
        // channelHeight, which is based on viewHeight at the time of this call.
        if (this.channelCount > 1) {
            recordBaseHeight = channelHeight
        }

        requestLayout()
        invalidate()
        MethodTrace.exit(82704)
    }

    /**
     * 更新时间轴样式
     *
     * @param isHoneycombMode 蜂巢分页模式
     * @param isCompactScreen 是否为小屏幕
     */
    fun updateLayoutSize(isHoneycombMode: Boolean, isCompactScreen: Boolean) {
        // Margins and tick heights are reassigned, and only a layout is requested. The honeycomb
        // mode loads a separate tick-height array, and the other two modes reload the array for
        // the current orientation.
        MethodTrace.enter(82718)
        if (isHoneycombMode) {
            topMargin = TPScreenUtils.dp2px(22,context) // 上边距增大
            bottomMargin = TPScreenUtils.dp2px(8,context) // 下边距增大
            timeTextMargin = TPScreenUtils.dp2px(6,context) // 时间点距离图形高度增大
            lineNumHeight = context.resources.getIntArray(R.array.time_axis_vertical_line_height_enlarge)

        } else if (isCompactScreen) { // 小屏幕下减小边距
            topMargin = TPScreenUtils.dp2px(14, context)
            bottomMargin = TPScreenUtils.dp2px(0, context)
            timeTextMargin = TPScreenUtils.dp2px(3,context)
            lineNumHeight = context.resources.getIntArray(
                if (isLandScape) R.array.time_axis_vertical_line_height_land else R.array.time_axis_vertical_line_height_port
            )

        } else {
            topMargin = TPScreenUtils.dp2px(16, context)
            bottomMargin = TPScreenUtils.dp2px(0, context)
            timeTextMargin = TPScreenUtils.dp2px(4,context)
            lineNumHeight = context.resources.getIntArray(
                if (isLandScape) R.array.time_axis_vertical_line_height_land else R.array.time_axis_vertical_line_height_port
            )
        }
        requestLayout()
        MethodTrace.exit(82718)
    }

    /**
     * This does not request a layout. The new margin reaches the measured width and validLength
     * only at the next measure and size change.
     */
    fun setBlankWidth(blankWidth: Int) {
        this.blankWidth = blankWidth
    }

    fun setScaleViewListener(scaleViewListener: ScaleViewListener?) {
        this.scaleViewListener = scaleViewListener
    }

    /**
     * This flag, the flag below and the colour setters below request no redraw, so they take
     * effect at the next draw.
     */
    fun setSelectedSingleTimeStyle(selectedSingleTimeStyle: Boolean) {
        singleChannelMode = selectedSingleTimeStyle
    }

    fun setIsPortraitEqualHeight(isPortraitEqualHeight: Boolean) {
        isPortaitEqualSplitHeight = isPortraitEqualHeight
    }

    /**
     * 修改时间轴中录像的颜色
     *
     * @param recordColor 前景色
     */
    fun setRecordTimeColor(recordColor: Int) {
        MethodTrace.enter(82714)
        recordPaint?.color = recordColor
        MethodTrace.exit(82714)
    }

    /**
     * 修改时间轴中背景颜色
     *
     * @param backgroundColor 背景色
     */
    fun setTimeAxisBackgroundColor(backgroundColor: Int) {
        MethodTrace.enter(82715)
        backgroundPaint?.color = backgroundColor
        MethodTrace.exit(82715)
    }

    /**
     * 设置缩放倍数
     *
     * @param scale 缩放倍数
     */
    fun setZoomScale(scale: Float) {
        // Multiplies the current zoom. For example, zoom 2 with scale 1.5 asks for 3, which
        // setZoomRatio then clamps.
        MethodTrace.enter(82520)
        setZoomRatio(zoom * scale)
        MethodTrace.exit(82520)
    }

    /**
     * 设置缩放倍数
     *
     * @param zoomTemp 缩放比例
     */
    fun setZoomRatio(zoomTemp: Float) {
        MethodTrace.enter(82524)
        // Clamps the zoom to minZoomRatio..maxZoomRatio. With the default bounds, 0.5 becomes 1
        // and 120 becomes 96.
        zoom = max(minZoomRatio, zoomTemp)
        zoom = min(maxZoomRatio, zoom)

        // Labels are rebuilt before the layout request because the label count depends on the zoom
        // tier.
        buildTextList()
        requestLayout()
        MethodTrace.exit(82524)
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        MethodTrace.enter(82652)
        super.onLayout(changed, left, top, right, bottom)
        // The listener is told after every layout pass, including passes that change nothing.
        scaleViewListener?.let {
            it.onLayoutChanged()
        }
        MethodTrace.exit(82652)
    }

    /**
     * A null paint is skipped.
     */
    fun setPaintColor(paint: Paint?, colorResId: Int) {
        MethodTrace.enter(82778)
        paint?.color = ContextCompat.getColor(context, colorResId)
        MethodTrace.exit(82778)
    }

    /**
     * Replaces the attribute colours with fixed resource colours for six of the eight paints, and
     * requests no redraw.
     */
    fun applyTimeAxisColor() {
        MethodTrace.enter(82774)
        setPaintColor(backgroundPaint, R.color.time_axis_background)
        setPaintColor(recordPaint, R.color.time_axis_record)
        setPaintColor(motionDetectPaint, R.color.time_axis_motion_detect)
        setPaintColor(humanDetectPaint, R.color.time_axis_human_detect)
        setPaintColor(carDetectPaint, R.color.time_axis_car_detect)
        setPaintColor(AOVDetectPaint, R.color.time_axis_aov_detect)
        setPaintColor(lowFPSDetectPaint, R.color.time_axis_low_fps_detect)
        MethodTrace.exit(82774)
    }

    /**
     * 绘制时间轴
     *
     * @param canvas 画布
     */
    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(82624)
        super.onDraw(canvas)

        // Drawing order matters, because later periods paint over earlier ones in the same place.
        val defaultTop = paddingTop
        val paddingStart = paddingLeft

        // Portrait draws a full-width background strip first so that periods paint over it. It
        // spans 86400 s for each record day.
        if (!isLandScape) {
            drawPeriod(canvas, backgroundPaint, intArrayOf(0, 86400 * dayRecordCount))
        }
        // Without channel layout, every list is drawn across the full record height in this order:
        // record, motion, AOV, low FPS, pet, car, human, person.
        if (!channelLayoutEnabled) {
            // 逐项绘制录像和检测数据
            for (period in recordList) {
                drawPeriod(canvas, recordPaint, period)
            }
            for (period in motionDetectList) {
                drawPeriod(canvas, motionDetectPaint, period)
            }
            for (period in AOVDetectList) {
                drawPeriod(canvas, AOVDetectPaint, period)
            }
            for (period in lowFPSDetectList) {
                drawPeriod(canvas, lowFPSDetectPaint, period)
            }
            for (period in petDetectList) {
                drawPeriod(canvas, petDetectPaint, period)
            }
            for (period in carDetectList) {
                drawPeriod(canvas, carDetectPaint, period)
            }
            for (period in humanDetectList) {
                drawPeriod(canvas, humanDetectPaint, period)
            }
            for (period in personDetectList) {
                drawPeriod(canvas, personDetectPaint, period)
            }

        } else {
            if (singleChannelMode) {
                // 多通道单通道模式，只绘制当前通道的数据
                drawMultiPeriods(canvas, recordPaint, multiRecordList, selectedAxis)
                // Each call looks up selectedAxis by key, so a missing key draws nothing for that
                // kind.
                drawMultiPeriods(canvas, motionDetectPaint, multiMotionDetectList, selectedAxis)
                drawMultiPeriods(canvas, AOVDetectPaint, multiAOVDetectList, selectedAxis)
                drawMultiPeriods(canvas, lowFPSDetectPaint, multiLowFPSDetectList, selectedAxis)
                drawMultiPeriods(canvas, carDetectPaint, multiCarDetectList, selectedAxis)
                drawMultiPeriods(canvas, humanDetectPaint, multiHumanDetectList, selectedAxis)
            } else {
                // Rows share the record area after removing the gaps between them. For example, in
                // landscape with height 200, top margin 16 and a gap of 8, two rows get 88 each.
                // In portrait each row is 20dp unless equal split is set.
                val lineGapHeightTotal = if (channelCount > 1) channelLineGap * (channelCount - 1) else 0
                val trackHeight = if (isLandScape || isPortaitEqualSplitHeight) (viewHeight - paddingTop - paddingBottom - topMargin - bottomMargin - lineGapHeightTotal) / channelCount
                else TPScreenUtils.dp2px(20,context)
                // The last row is stretched to this bottom so that integer division leaves no
                // unused strip under it.
                val trackBottomY = viewHeight - paddingBottom - bottomMargin

                for (i in 0 until channelCount) {
                    // For example, row 0 spans 16..104 and row 1 starts at 16 + 96 = 112.
                    var trackTopY = defaultTop + topMargin + (trackHeight + channelLineGap) * i
                    var trackBottomArea = trackTopY + trackHeight
                    if (i == channelCount - 1) {
                        trackBottomArea = trackBottomY
                    }

                    val offset = 4
                    // In landscape with exactly two rows, row 0 is extended down by 4dp and row 1
                    // starts 4dp lower.
                    val isTwoTrack = channelCount == 2 && isLandScape
                    if (isTwoTrack && i == 0) {
                        trackBottomArea += TPScreenUtils.dp2px(offset,context)
                    }
                    if (isTwoTrack && i == 1) {
                        trackTopY += TPScreenUtils.dp2px(offset,context)
                    }

                    // The n-th stored channel goes to the n-th row by position, not by key.
                    // Channels past channelCount are not drawn.
                    if (i < multiRecordList.size()) {
                        for (period in multiRecordList.valueAt(i)) {
                            drawPeriodInRow(canvas, recordPaint, period, trackTopY, trackBottomArea)
                        }
                    }
                    if (i < multiMotionDetectList.size()) {
                        for (period in multiMotionDetectList.valueAt(i)) {
                            drawPeriodInRow(canvas, motionDetectPaint, period, trackTopY, trackBottomArea)
                        }
                    }
                    if (i < multiCarDetectList.size()) {
                        for (period in multiCarDetectList.valueAt(i)) {
                            drawPeriodInRow(canvas, carDetectPaint, period, trackTopY, trackBottomArea)
                        }
                    }
                    if (i < multiHumanDetectList.size()) {
                        for (period in multiHumanDetectList.valueAt(i)) {
                            drawPeriodInRow(canvas, humanDetectPaint, period, trackTopY, trackBottomArea)
                        }
                    }
                    if (i < multiAOVDetectList.size()) {
                        for (period in multiAOVDetectList.valueAt(i)) {
                            drawPeriodInRow(canvas, AOVDetectPaint, period, trackTopY, trackBottomArea)
                        }
                    }
                    if (i < multiLowFPSDetectList.size()) {
                        for (period in multiLowFPSDetectList.valueAt(i)) {
                            drawPeriodInRow(canvas, lowFPSDetectPaint, period, trackTopY, trackBottomArea)
                        }
                    }
                }
            }
        }

        var timeTextHeightMargin = 0f
        // On multi-day axes, the ticks and time labels are shifted down by the day text size to
        // leave a band for the dates.
        if (dayRecordCount > 1) {
            timeTextHeightMargin = dayTextPaint?.textSize ?: 0f
        }

        // count is the number of tick intervals, and timeLineTextNum is the number of labels
        // across the whole range.
        val count = getMinutesForZoom(zoom)
        val timeLineTextNum = getTextNumForZoom(zoom)
        if (count >= 0) {
            var position = 0
            while (true) {
                val lineHeightInDp = getMinutesLineHeight(zoom, position)
                // The x position uses a Long so the product cannot overflow. For example,
                // validLength 1000 with 48 intervals puts tick 12 at 250 px past the margins.
                val lineX = (blankWidth + paddingStart +
                        (if (count > 0) position.toLong() * validLength / count else 0L)).toInt()
                axisLinePaint?.let {
                    canvas.drawLine(lineX.toFloat(), defaultTop + timeTextHeightMargin, lineX.toFloat(), defaultTop + lineHeightInDp + timeTextHeightMargin,
                        it)
                }

                // This is the number of ticks between two labels. For example, 48 intervals and 5
                // labels give 12, so labels 0..4 sit on ticks 0, 12, 24, 36 and 48.
                val minutesInOnePart = if (timeLineTextNum > 1) count / (timeLineTextNum - 1) else 0
                if (minutesInOnePart > 0) {
                    if (position % minutesInOnePart == 0) {
                        // An index past the end of textList gives an empty label.
                        val text: String = if (textList.size > position / minutesInOnePart) {
                            textList[position / minutesInOnePart]
                        } else {
                            ""
                        }
                        timeTextPaint?.let {
                            val textWidth = it.measureText(text)
                            // Each label is centred on its tick. Its baseline is placed below the
                            // day band using timeTextMargin, half the text height and a fixed 4dp.
                            canvas.drawText(text, lineX.toFloat() - textWidth / 2, timeTextMargin + defaultTop + timeTextHeight / 2 + timeTextHeightMargin + TPScreenUtils.dp2px(4), it)
                        }
                        if (dayRecordCount > 1 && "00:00" == text) {
                            // lineX includes blankWidth and paddingLeft, which are removed because
                            // pixelToSeconds expects an offset inside validLength. The result is
                            // then clamped to 0..dayRecordCount*86400.
                            val timeStamp = pixelToSeconds(lineX - blankWidth - paddingStart)
                            // The date is formatted in milliseconds and drawn starting at the tick
                            // x, not centred on it.
                            val day = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd").format(
                                (referenceDayInSeconds + timeStamp) * 1000)
                            dayTextPaint?.let {
                                canvas.drawText(day, lineX.toFloat(), defaultTop + dayTextHeight / 2, it)
                            }
                        }
                    }
                }

                // Position runs from 0 to count inclusive, so the right edge also gets a tick.
                if (position == count) {
                    break
                }
                position++
            }
        }
        MethodTrace.exit(82624)
    }

    /**
     * Draws one [startSec, endSec] period across the record area, which is the range that
     * getRecordAreaTop and getRecordAreaBottom report. A missing start or end counts as 0, and
     * out-of-range seconds are clamped by secondsToPixel.
     */
    fun drawPeriod(canvas: Canvas, paint: Paint?, period: IntArray) {
        MethodTrace.enter(82634)
        val defaultTop = paddingTop
        val margin = paddingBottom
        val paddingStart = paddingLeft

        val startSec = if (period.isNotEmpty()) period[0] else 0
        var endSec = 0
        if (period.size > 1) {
            endSec = period[1]
        }
        paint?.let {
            val startX = paddingStart + blankWidth + secondsToPixel(startSec)
            val endX = paddingStart + blankWidth + secondsToPixel(endSec)
            canvas.drawRect(startX.toFloat(), (defaultTop + topMargin).toFloat(), endX.toFloat(), (viewHeight - margin - bottomMargin).toFloat(), it)
        }

        MethodTrace.exit(82634)
    }

    /**
     * Same mapping as drawPeriod, but the vertical bounds come from the caller's row.
     */
    fun drawPeriodInRow(canvas: Canvas, paint: Paint?, period: IntArray, rowStartY: Int, rowStopY: Int) {
        MethodTrace.enter(82641)
        val paddingStart = paddingLeft

        val startSec = if (period.isNotEmpty()) period[0] else 0
        var endSec = 0
        if (period.size > 1) {
            endSec = period[1]
        }
        paint?.let {
            val startX = paddingStart + blankWidth + secondsToPixel(startSec)
            val endX = paddingStart + blankWidth + secondsToPixel(endSec)
            canvas.drawRect(startX.toFloat(), rowStartY.toFloat(), endX.toFloat(), rowStopY.toFloat(), it)
        }

        MethodTrace.exit(82641)
    }

    fun drawMultiPeriods(canvas: Canvas, paint: Paint?, periodsMulti: SparseArray<ArrayList<IntArray>>?,
                                 channel: Int) {
        MethodTrace.enter(82645)
        // A null map or a missing key gives an empty list, so nothing is drawn.
        val periodList: ArrayList<IntArray> = periodsMulti?.get(channel) ?: ArrayList<IntArray>()
        for (period in periodList) {
            drawPeriod(canvas, paint, period)
        }
        MethodTrace.exit(82645)
    }
}
