/*
 * Hosts a time-axis panel, sits between the axis view and an optional outside listener, and shows
 * the selected time as an HH:MM:SS label. After the view is created, initView wires the clicks and
 * setupTimeAxis registers the fragment as the axis's listener, so every axis callback passes
 * through here before it is forwarded to delegate. The zoomRatio field is shared state: the axis
 * sets it after zooming, selecting or stepping, and it decides which zoom buttons are enabled.
 * Layout sizes come from TimeAxisModeConfig, picked by the third-party-landscape and full-screen
 * flags. Every view access goes through the nullable binding, so calls made while no view exists
 * do nothing.
 */
package com.jaltatia.tplibcomm.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpplayimplement.ui.common.TimeAxisLayout
import com.jaltatia.tpplayimplement.ui.common.TimeAxisLayout.DisplayState as DataMode
import com.jaltatia.util.TPViewUtils
import app.ui.binding.TimeAxisPanelBinding
import com.jaltatia.ipc.R
import tracelog.MethodTrace
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Any zoomRatio of zero or below means "not set" and is read as 4 through getValidZoomRatio.
 * fullScreen is used only when the axis is first set up in portrait. Axis callbacks are forwarded
 * to delegate when it is non-null, and callback only receives back clicks.
 */
open class TimeAxisFragment(
    private val delegate: TimeAxisLayout.onTimeChangedListener? = null,
    private val callback: TimeAxisCallback? = null,
    private var zoomRatio: Float = 0f,
    private val fullScreen: Boolean = false
) : CommonBaseFragment<TimeAxisPanelBinding>(), TimeAxisLayout.onTimeChangedListener {

    /**
     * Written only by updateTimeAxisEvents. It is true whenever the map is non-empty, even if the
     * map holds none of the detect types that method forwards.
     */
    var hasEvents = false

    /**
     * Fired when overlayFrame or bottomLayout is clicked.
     */
    interface TimeAxisCallback {
        fun onBack()
    }

    /**
     * Inflates with attachToRoot false, so the container only supplies layout parameters and the
     * fragment framework attaches the returned root.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): TimeAxisPanelBinding {
        MethodTrace.enter(78337)
        val binding = TimeAxisPanelBinding.inflate(inflater, container, false)
        MethodTrace.exit(78337)
        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(78339)
        super.onViewCreated(view, savedInstanceState)
        initView()
        MethodTrace.exit(78339)
    }

    /**
     * Runs from onViewCreated once the binding exists. controlIcon steps the zoom out and topImage
     * steps it in, both through updateTimeAxisScaleRatioByLevel.
     */
    fun initView() {
        MethodTrace.enter(78347)
        binding?.apply {
            TPViewUtils.setOnClickListenerTo(::onBackButtonClick, overlayFrame, bottomLayout)
            setupTimeAxis()
            controlIcon.setOnClickListener(::onZoomOutClick)
            topImage.setOnClickListener(::onZoomInClick)
        }
        MethodTrace.exit(78347)
    }

    /**
     * Open so that subclasses can change setup. The fragment registers itself as the axis
     * listener, applies the stored ratio or the fallback of 4, then enables the buttons to match.
     * The portrait-only mode layout always passes false for the third-party flag, so a landscape
     * start keeps the inflated layout.
     */
    open fun setupTimeAxis() {
        MethodTrace.enter(78357)
        binding?.timeAxisLayout?.apply {
            setIOnTimeChangedListener(this@TimeAxisFragment)
            setZoomRatio(getValidZoomRatio())
            updateZoomButtons()
        }

        if (!TPScreenUtils.isLandscape(context)) {
            updateModeLayout(false, fullScreen)
        }
        MethodTrace.exit(78357)
    }

    private fun onBackButtonClick(v: View) {
        MethodTrace.enter(78578)
        callback?.onBack()
        MethodTrace.exit(78578)
    }

    /**
     * An automatic time change hides the zoom controls and disables both zoom buttons.
     * onTimeSelected later shows them again, and its updateZoomButtons call re-enables them.
     */
    override fun onTimeChanged(endTime: Int, isAuto: Boolean) {
        MethodTrace.enter(78538)
        updateTimeText(endTime)
        if (isAuto) {
            setTimeAxisVisibility(false)
            TPViewUtils.setEnabled(false, binding?.controlIcon, binding?.topImage)
        }
        delegate?.onTimeChanged(endTime, isAuto)
        MethodTrace.exit(78538)
    }

    override fun onTouchDown() {
        MethodTrace.enter(78574)
        delegate?.onTouchDown()
        MethodTrace.exit(78574)
    }

    override fun onZoomRatioChanged(ratio: Float) {
        MethodTrace.enter(78564)
        delegate?.onZoomRatioChanged(ratio)
        MethodTrace.exit(78564)
    }

    override fun onScrollStart() {
        MethodTrace.enter(78551)
        delegate?.onScrollStart()
        MethodTrace.exit(78551)
    }

    /**
     * Reads the axis's current zoom ratio back before refreshing the buttons, so they match any
     * zoom the axis applied itself. It then updates the label and shows the controls again before
     * telling the delegate.
     */
    override fun onTimeSelected(time: Int) {
        MethodTrace.enter(78548)
        binding?.timeAxisLayout?.apply {
            zoomRatio = getTimeAxisZoomRatio()
            updateZoomButtons()
        }
        updateTimeText(time)
        setTimeAxisVisibility(true)
        delegate?.onTimeSelected(time)
        MethodTrace.exit(78548)
    }

    override fun onZoomStart() {
        MethodTrace.enter(78568)
        delegate?.onZoomStart()
        MethodTrace.exit(78568)
    }

    override fun onScrollEnd() {
        MethodTrace.enter(78571)
        delegate?.onScrollEnd()
        MethodTrace.exit(78571)
    }

    override fun onTimeScrolled(time: Int) {
        MethodTrace.enter(78562)
        delegate?.onTimeScrolled(time)
        MethodTrace.exit(78562)
    }

    /**
     * The delegate is told first, then the ratio is read back from the axis so the button states
     * reflect the zoom the gesture ended on.
     */
    override fun onZoomEnd() {
        MethodTrace.enter(78558)
        delegate?.onZoomEnd()
        binding?.timeAxisLayout?.apply {
            zoomRatio = getTimeAxisZoomRatio()
            updateZoomButtons()
        }
        MethodTrace.exit(78558)
    }

    /**
     * Returns 0 when there is no view.
     */
    fun getCurrentTime(): Int {
        MethodTrace.enter(78331)
        val time = binding?.timeAxisLayout?.let {
            it.currentTime
        } ?: 0
        MethodTrace.exit(78331)
        return time
    }

    // Current time shifted by the given offset, kept within one day.
    fun getTimeFromOffset(offsetPx: Int): Int {
        // A negative offset is turned into time from its absolute pixel count and then negated.
        // Example: currentTime 86000 plus an offset worth 1000 seconds gives 87000, which is
        // clamped to 86400. Without a view the result is 0.
        MethodTrace.enter(78500)
        var time = binding?.timeAxisLayout?.let {
            val addTime = if (offsetPx >= 0) it.pixelToTime(offsetPx) else -it.pixelToTime(-offsetPx)
            it.currentTime + addTime
        } ?: 0
        if (time < 0) time = 0
        if (time > 24 * 60 * 60) time = 24 * 60 * 60
        MethodTrace.exit(78500)
        return time
    }

    // Falls back to a ratio of 4 while none has been set.
    fun getValidZoomRatio(): Float {
        // Negative values fall back to 4 as well, not just zero.
        val ratio = zoomRatio
        return if (ratio <= 0f) 4.0f else ratio
    }

    /**
     * Moves the axis and rewrites the timestamp label in one step.
     */
    fun setCurrentTime(currentTime: Int) {
        MethodTrace.enter(78475)
        binding?.timeAxisLayout?.setCurrentTime(currentTime)
        updateTimeText(currentTime)
        MethodTrace.exit(78475)
    }

    /**
     * Compares the stored field, not the axis, against the axis's bounds, with strict
     * inequalities. A ratio equal to the minimum disables zoom-out (controlIcon), and one equal to
     * the maximum disables zoom-in (topImage).
     */
    fun updateZoomButtons() {
        MethodTrace.enter(78417)
        binding?.timeAxisLayout?.let {
            val enableZoomOut = getValidZoomRatio() > it.getScaleMinZoomRation()
            TPViewUtils.setEnabled(enableZoomOut, binding?.controlIcon)
            val enableZoomIn = getValidZoomRatio() < it.getScaleMaxZoomRation()
            TPViewUtils.setEnabled(enableZoomIn, binding?.topImage)
        }
        MethodTrace.exit(78417)
    }

    /**
     * Puts the axis in DATA state, clears every earlier detect range and applies any colors given.
     * Each list found is then handed over as a new ArrayList, so the axis does not hold the
     * caller's list object; the IntArray elements are still shared. Types missing from the map
     * stay cleared, and an empty map leaves an empty axis with hasEvents false.
     */
    fun updateTimeAxisEvents(
        eventMap: HashMap<DetectType, ArrayList<IntArray>>,
        timeAxisColor: Int? = null,
        timeAxisBackgroundColor: Int? = null
    ) {
        MethodTrace.enter(78465)
        binding?.timeAxisLayout?.apply {
            setDisplayState(DataMode.DATA, true)
            clearDetectTimes()
            timeAxisColor?.let { setRecordTimeColor(it) }
            timeAxisBackgroundColor?.let { setTimeAxisBackgroundColor(it) }

            if (eventMap.isNotEmpty()) {
                hasEvents = true
                eventMap[DetectType.MOTION]?.let {
                    setMotionDetectTimes(ArrayList(it))
                }
                eventMap[DetectType.TIMING]?.let {
                    setRecordTimes(ArrayList(it))
                }
                eventMap[DetectType.HUMAN]?.let {
                    setHumanDetectTimes(ArrayList(it))
                }
                eventMap[DetectType.CAR]?.let {
                    setCarDetectTimes(ArrayList(it))
                }
                eventMap[DetectType.AOV]?.let {
                    setAOVDetectTimes(ArrayList(it))
                }
                eventMap[DetectType.LOW_FPS]?.let {
                    setLowFPSDetectTimes(ArrayList(it))
                }
                eventMap[DetectType.PET]?.let {
                    setPetDetectTimes(ArrayList(it))
                }
                eventMap[DetectType.PERSON]?.let {
                    setPersonDetectTimes(ArrayList(it))
                }
            } else {
                hasEvents = false
            }
        }
        MethodTrace.exit(78465)
    }

    private fun onZoomInClick(v: View) {
        MethodTrace.enter(78584)
        updateTimeAxisScaleRatioByLevel(true)
        MethodTrace.exit(78584)
    }

    private fun onZoomOutClick(v: View) {
        MethodTrace.enter(78580)
        updateTimeAxisScaleRatioByLevel(false)
        MethodTrace.exit(78580)
    }

    // Moves the zoom ratio disLevel steps along the sorted list of scale ratios.
    fun updateTimeAxisScaleRatioByLevel(isZoomIn: Boolean, disLevel: Int = 1) {
        // Ratios are read from resources and sorted ascending on every call. "Zoom in" moves to a
        // higher index, meaning a larger ratio. Example with ratios [1,2,4,8,16] and a current
        // ratio of 4: zoom in finds the first ratio above 4 at index 3, so the target is
        // min(3-1+1,4)=3, giving 8. Zoom out finds the first ratio at or above 4 at index 2, so
        // the target is max(2-1,0)=1, giving 2. With a current ratio of 3, zoom in gives 4 and
        // zoom out gives 2. At or above the largest ratio, zoom in yields -1; at or below the
        // smallest, zoom out yields -1 and zoom in goes to index disLevel.
        MethodTrace.enter(78394)
        binding?.timeAxisLayout?.let { timeAxisLayout ->
            val ratios = timeAxisLayout.resources.getIntArray(R.array.timeAxisScaleRatios)
            ratios.sort()
            if (ratios.isNotEmpty()) {
                val dstLevel: Int
                if (getValidZoomRatio() >= ratios.max()) {
                    dstLevel = if (isZoomIn) -1 else max(
                        ratios.lastIndex - disLevel,
                        0
                    )
                } else if (getValidZoomRatio() <= ratios.min()) {
                    dstLevel = if (isZoomIn) min(disLevel, ratios.lastIndex) else -1
                } else {
                    if (isZoomIn) {
                        val nextLevel = ratios.indices.find { idx ->
                            ratios[idx] > getValidZoomRatio()
                        } ?: -1
                        dstLevel = min(nextLevel - 1 + disLevel, ratios.lastIndex)

                    } else {
                        val currentLevel =
                            ratios.indices.find { idx -> ratios[idx] >= getValidZoomRatio() } ?: -1
                        dstLevel = max(currentLevel - disLevel, 0)
                    }
                }

                // -1 means no step is possible, so nothing changes. After a change the field is
                // read back from the axis, so it holds what the axis actually applied. The button
                // refresh below runs even when no step was made or there is no view.
                if (dstLevel >= 0 && dstLevel < ratios.size) {
                    timeAxisLayout.setZoomRatio(ratios[dstLevel].toFloat())
                    zoomRatio = timeAxisLayout.getZoomRation()
                }
            }
        }


        updateZoomButtons()
        MethodTrace.exit(78394)
    }

    /**
     * Negative times are shown as 0, and hours are not wrapped. Example: 3725 becomes 01:02:05,
     * and 86400 becomes 24:00:00.
     */
    fun updateTimeText(time: Int) {
        MethodTrace.enter(78427)
        val displayTime = if (time < 0) 0 else time
        val timeText = String.format(
            Locale.getDefault(),
            "%02d:%02d:%02d",
            displayTime / 3600, displayTime / 60 % 60, displayTime % 60
        )
        TPViewUtils.setText(binding?.bottomText, timeText)
        MethodTrace.exit(78427)
    }

    /**
     * Returns 0 without a view, and a stored 0 is later read as the fallback of 4.
     */
    fun getTimeAxisZoomRatio(): Float {
        MethodTrace.enter(78480)
        val zoomValue =
            binding?.timeAxisLayout?.let {
                it.getZoomRation()
            } ?: 0f
        MethodTrace.exit(78480)
        return zoomValue
    }

    /**
     * Passes the mode to the axis itself, then resizes the timestamp box, its icon and its text,
     * the zoom controls' margin and the axis from the chosen config. Every dp value is converted
     * with the application context. Each params object is assigned back to its view so the changed
     * values are applied.
     */
    fun updateModeLayout(isThirdPartyLandscapeScreen: Boolean, isFullScreen: Boolean) {
        MethodTrace.enter(78530)
        binding?.apply {
            val appContext = BaseApplication.instance.applicationContext
            
            timeAxisLayout.updateMode(isThirdPartyLandscapeScreen, isFullScreen)
            
            val config = TimeAxisModeConfig.getConfig(isThirdPartyLandscapeScreen, isFullScreen)
            
            TPViewUtils.setBackgroundResource(bottomLayout, config.timestampBgResId)
            val bottomLayoutParams = bottomLayout.layoutParams as ConstraintLayout.LayoutParams
            bottomLayoutParams.height = TPScreenUtils.dp2px(config.timestampHeightDp, appContext)
            bottomLayoutParams.width = TPScreenUtils.dp2px(config.timestampWidthDp, appContext)
            bottomLayoutParams.topMargin = TPScreenUtils.dp2px(config.timestampTopMarginDp, appContext)
            bottomLayoutParams.bottomMargin = TPScreenUtils.dp2px(config.timestampBottomMarginDp, appContext)
            
            // Only in non-third-party full screen does the timestamp sit on the axis's top edge
            // while the axis is pinned to the parent's top. In every other mode the timestamp is
            // stacked above the axis and the axis hangs below it. The constraint that does not
            // apply is set to UNSET or reset so the two modes do not combine.
            if (isFullScreen && !isThirdPartyLandscapeScreen) {
                bottomLayoutParams.topToTop = timeAxisLayout.id
                bottomLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            } else {
                bottomLayoutParams.bottomToTop = timeAxisLayout.id
                bottomLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            bottomLayout.layoutParams = bottomLayoutParams

            TPViewUtils.setImageSource(bottomIcon, config.triangleDownResId)
            
            bottomText.apply {
                // The DIP unit keeps the label size fixed regardless of the user's font-scale
                // setting.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.timestampTextSizeDp)
                setTextColor(ContextCompat.getColor(appContext, config.timestampTextColor))
            }
            
            val controlLayoutParams = controlLayout.layoutParams as ConstraintLayout.LayoutParams
            controlLayoutParams.topMargin = TPScreenUtils.dp2px(config.scaleTopMarginDp, appContext)
            controlLayout.layoutParams = controlLayoutParams

            val timeAxisParams = timeAxisLayout.layoutParams as ConstraintLayout.LayoutParams
            timeAxisParams.topMargin = TPScreenUtils.dp2px(config.timeAxisTopMarginDp, appContext)
            timeAxisParams.bottomMargin = TPScreenUtils.dp2px(config.timeAxisBottomMarginDp, appContext)
            timeAxisParams.height = TPScreenUtils.dp2px(config.timeAxisHeightDp, appContext)
            
            if (isFullScreen && !isThirdPartyLandscapeScreen) {
                timeAxisParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                timeAxisParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            } else {
                timeAxisParams.topToBottom = bottomLayout.id
                timeAxisParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            }
            timeAxisLayout.layoutParams = timeAxisParams
        }
        MethodTrace.exit(78530)
    }

    /**
     * INVISIBLE rather than GONE keeps the controls' space, so the views constrained around them
     * do not move.
     */
    fun setTimeAxisVisibility(visible: Boolean) {
        MethodTrace.enter(78484)
        TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE, binding?.controlLayout)
        MethodTrace.exit(78484)
    }

    /**
     * All sizes are in dp and are converted at use; the drawable and color fields hold resource
     * ids, not resolved values.
     */
    data class TimeAxisModeConfig(
        val timestampBgResId: Int,
        val triangleDownResId: Int,
        val timestampHeightDp: Int,
        val timestampWidthDp: Int,
        val timestampTopMarginDp: Int,
        val timestampBottomMarginDp: Int,
        val timestampTextColor: Int,
        val timestampTextSizeDp: Float,
        val scaleTopMarginDp: Int,
        val timeAxisTopMarginDp: Int,
        val timeAxisBottomMarginDp: Int,
        val timeAxisHeightDp: Int
    ) {
        companion object {
            /**
             * Base for the default portrait mode and for the non-third-party full-screen variant.
             */
            private val SMALL = TimeAxisModeConfig(
                timestampBgResId = R.drawable.bg_time_axis_default,
                triangleDownResId = R.drawable.time_axis_indicator,
                timestampHeightDp = 20,
                timestampWidthDp = 76,
                timestampTopMarginDp = 4,
                timestampBottomMarginDp = 0,
                timestampTextColor = R.color.time_axis_timestamp_text,
                timestampTextSizeDp = 11f,
                scaleTopMarginDp = 21,
                timeAxisTopMarginDp = 2,
                timeAxisBottomMarginDp = 0,
                timeAxisHeightDp = 48
            )

            /**
             * Base for both third-party-landscape modes.
             */
            private val LARGE = TimeAxisModeConfig(
                timestampBgResId = R.drawable.bg_time_axis_default_in_full_screen,
                triangleDownResId = R.drawable.time_axis_indicator,
                timestampHeightDp = 28,
                timestampWidthDp = 110,
                timestampTopMarginDp = 4,
                timestampBottomMarginDp = 0,
                timestampTextColor = R.color.time_axis_timestamp_text,
                timestampTextSizeDp = 14f,
                scaleTopMarginDp = 34,
                timeAxisTopMarginDp = 8,
                timeAxisBottomMarginDp = 8,
                timeAxisHeightDp = 72
            )

            /**
             * Both flags set: LARGE with the third-party-landscape drawables and color and 8 dp
             * timestamp margins. Third-party only: plain LARGE. Full screen only: SMALL with the
             * third-party-landscape drawables, 0 margins and a scale margin of 23. Neither: SMALL.
             * copy leaves the shared bases unchanged.
             */
            fun getConfig(
                isThirdPartyLandscapeScreen: Boolean,
                isFullScreen: Boolean
            ): TimeAxisModeConfig {
                MethodTrace.enter(78192)
                val config = when {
                    isThirdPartyLandscapeScreen && isFullScreen -> LARGE.copy(
                        timestampBgResId = R.drawable.bg_third_party_landscape_time_axis,
                        triangleDownResId = R.drawable.time_axis_indicator_third_party_landscape,
                        timestampTopMarginDp = 8,
                        timestampBottomMarginDp = 8,
                        timestampTextColor = R.color.time_axis_timestamp_text_third_party_landscape
                    )
                    isThirdPartyLandscapeScreen -> LARGE
                    isFullScreen -> SMALL.copy(
                        timestampBgResId = R.drawable.bg_third_party_lanscape_timestamp_in_time_axis,
                        triangleDownResId = R.drawable.time_axis_indicator_third_party_landscape,
                        timestampTopMarginDp = 0,
                        timestampBottomMarginDp = 0,
                        timestampTextColor = R.color.time_axis_timestamp_text_third_party_landscape,
                        scaleTopMarginDp = 23
                    )
                    else -> SMALL
                }
                MethodTrace.exit(78192)
                return config
            }
        }
    }

    companion object {
        private val TAG = TimeAxisFragment::class.java.simpleName
    }

    /** Shows or hides the axis's controls and lays the axis out for the list's mode (full screen or not). */
    fun setTimeAxisVisibility(visible: Boolean, isFullScreen: Boolean) {
        // Visibility is set first, then the layout is rebuilt with the third-party flag always
        // false. The config is therefore either plain SMALL or its full-screen variant.
        setTimeAxisVisibility(visible)
        updateModeLayout(false, isFullScreen)
    }
}
