/*
 * Hosts a playback time axis with a time label, backward and forward buttons and zoom-out and
 * zoom-in buttons, and relays the axis's callbacks to an optional parent listener. When the view
 * is created, the fragment wires the buttons and registers itself as the axis's time-change
 * listener. Drags and selections from the axis update the HH:MM:SS label, the progress panel and
 * the zoom buttons before they are forwarded. The backward and forward buttons and the label go to
 * the action listener. The zoom buttons step through a sorted array of ratios from resources. The
 * zoomRatio field caches the last known zoom and falls back to 4 when it is zero or negative.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.motor.ArrayResIds
import app.motor.DrawableRes
import app.ui.binding3.TimeAxisBinding
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpplayimplement.ui.common.TimeAxisLayout
import com.jaltatia.util.TPViewUtils
import app.devicehelper.UiHelper
import tracelog.MethodTrace
import java.util.Locale

/**
 * zoomRatio is a var because drags and stepped zooms refresh it from the axis; a value of 0 or
 * below means no ratio has been chosen yet.
 */
open class PlaybackTimeAxisFragment constructor(
    private val parentListener: TimeAxisLayout.OnTimeChangedListener? = null,
    private val actionListener: TimeAxisActionListener? = null,
    private val enabled: Boolean = true,
    private var zoomRatio: Float = 0.0f
) :
    CommonBaseFragment<TimeAxisBinding>(), TimeAxisLayout.TimeChangeListener {

    companion object {
        private val TAG = PlaybackTimeAxisFragment::class.java.simpleName
    }


    /**
     * Gives 0 when the binding is null; the next two readers fall back to 0 the same way.
     */
    fun getCurrentTime(): Int {
        MethodTrace.enter(72963)
        val result = (binding as TimeAxisBinding?)?.timeAxis?.currentTime ?: 0
        MethodTrace.exit(72963)
        return result
    }

    /**
     * Reads the ratio live from the axis, whereas getZoomRatio returns the cached field.
     */
    fun readZoomRatio(): Float {
        MethodTrace.enter(73070)
        val result = (binding as TimeAxisBinding?)?.timeAxis?.zoomRation ?: 0f
        MethodTrace.exit(73070)
        return result
    }

    fun getTimeInterval(): Int {
        MethodTrace.enter(72969)
        val result = (binding as TimeAxisBinding?)?.timeAxis?.getTimeInterval() ?: 0
        MethodTrace.exit(72969)
        return result
    }

    /**
     * Example: the default 0f gives 4.0f, and 2.5f is returned unchanged.
     */
    fun getZoomRatio(): Float {
        return if (zoomRatio <= 0f) {
            4.0f
        } else {
            zoomRatio
        }
    }

    /**
     * Called from initView; the sync subclass overrides it to also turn on multi-axis mode.
     */
    open fun initTimeAxis() {
        MethodTrace.enter(72986)
        (binding as TimeAxisBinding?)?.let {
            it.timeAxis.setIOnTimeChangedListener(this)
            it.timeAxis.setZoomRatio(getZoomRatio())
        }
        MethodTrace.exit(72986)
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TimeAxisBinding {
        MethodTrace.enter(72973)
        val result = TimeAxisBinding.inflate(inflater, container, false)
        MethodTrace.exit(72973)
        return result
    }

    override fun onTimeChanged(time: Int, userAction: Boolean) {
        MethodTrace.enter(73123)
        updateTimeText(time)
        // Only a user selection hides the progress panel and refreshes both zoom buttons;
        // selections made by code leave them unchanged.
        if (userAction) {
            setProgressVisible(false)
            updateZoomButtons()
        }
        parentListener?.onTimeSelected(time, userAction)
        MethodTrace.exit(73123)
    }

    override fun onZoomChanged() {
        MethodTrace.enter(73151)
        parentListener?.onZoomEnd()
        MethodTrace.exit(73151)
    }

    /**
     * The label is set from the given seconds, not read back from the axis.
     */
    fun setCurrentTime(seconds: Int) {
        MethodTrace.enter(73067)
        (binding as TimeAxisBinding?)?.let {
            it.timeAxis.currentTime = seconds
        }
        updateTimeText(seconds)
        MethodTrace.exit(73067)
    }

    /**
     * canOperate chooses between the normal and disabled images of both buttons, and resume
     * chooses the resume variant of each.
     */
    fun setPlayButtonsState(canOperate: Boolean, resume: Boolean) {
        MethodTrace.enter(73105)
        UiHelper.updateImageSources(
            canOperate,
            intArrayOf(if (resume) DrawableRes.leftNormalResume else DrawableRes.leftNormal),
            intArrayOf(if (resume) DrawableRes.leftDisabledResume else DrawableRes.leftDisabled),
            (binding as TimeAxisBinding?)?.leftImage
        )
        UiHelper.updateImageSources(
            canOperate,
            intArrayOf(if (resume) DrawableRes.rightNormalResume else DrawableRes.rightNormal),
            intArrayOf(if (resume) DrawableRes.rightDisabledResume else DrawableRes.rightDisabled),
            (binding as TimeAxisBinding?)?.rightImage
        )
        MethodTrace.exit(73105)
    }

    override fun onDragStarted() {
        MethodTrace.enter(73131)
        parentListener?.onScrollStart()
        MethodTrace.exit(73131)
    }

    /**
     * A zoom button is disabled only when the cached ratio exactly equals the axis limit: the
     * bottom (zoom-out) button at the minimum and the top (zoom-in) button at the maximum.
     */
    fun updateZoomButtons() {
        MethodTrace.enter(73030)
        (binding as TimeAxisBinding?)?.let {
            it.timeAxis.let { timeAxis ->
                TPViewUtils.setEnabled(
                    getZoomRatio() != timeAxis.scaleView.minZoomRatio,
                    it.bottomImage
                )
                TPViewUtils.setEnabled(
                    getZoomRatio() != timeAxis.scaleView.maxZoomRatio,
                    it.topImage
                )
            }
        }
        MethodTrace.exit(73030)
    }

    /**
     * Fires while a drag is in progress. It refreshes the cached ratio from the axis before the
     * zoom buttons are checked, then shows the progress panel, which a later user selection hides
     * again.
     */
    override fun onPendingTimeChanged(time: Int) {
        MethodTrace.enter(73129)
        (binding as TimeAxisBinding?)?.let {
            it.timeAxis.let { _ ->
                zoomRatio = readZoomRatio()
                updateZoomButtons()
            }
        }
        updateTimeText(time)
        setProgressVisible(true)
        parentListener?.onDragTimeChanged(time)
        MethodTrace.exit(73129)
    }

    fun scrollTimeBy(lastX: Int, curX: Int) {
        MethodTrace.enter(73088)
        (binding as TimeAxisBinding?)?.let {
            it.timeAxis.let { timeAxis ->
                val newCurTime = timeAxis.currentTime + (curX - lastX).run {
                    if (this >= 0) timeAxis.pixelToTime(this) else -timeAxis.pixelToTime(-this)
                }
                // Keep the time within one day (0..86400 s)
                if (newCurTime < 0) {
                    // Example: 86390 plus 20 s is stored as 86400, and -5 is stored as 0.
                    updateTimeText(0)
                    timeAxis.currentTime = 0
                } else if (newCurTime <= 86400) {
                    updateTimeText(newCurTime)
                    timeAxis.currentTime = newCurTime
                } else {
                    updateTimeText(86400)
                    timeAxis.currentTime = 86400
                }
            }
        }
        MethodTrace.exit(73088)
    }

    override fun initVB(layoutInflater: LayoutInflater, container: ViewGroup?): TimeAxisBinding {
        MethodTrace.enter(73167)
        val viewBinding = inflateBinding(layoutInflater, container)
        MethodTrace.exit(73167)
        return viewBinding
    }

    fun initView() {
        MethodTrace.enter(72983)
        (binding as TimeAxisBinding?)?.let {
            it.label.setOnClickListener {
                actionListener?.onCurrentTimeClick()
            }
            // Runs after the label listener is set, so any subclass override also runs inside this
            // block.
            initTimeAxis()
            it.leftImage.also { leftImage ->
                leftImage.setOnClickListener {
                    actionListener?.onBackwardClick()
                }
                // Both step buttons start disabled until setPlayButtonsState enables them.
                leftImage.isEnabled = false
            }
            it.rightImage.also { rightImage ->
                rightImage.setOnClickListener {
                    actionListener?.onForwardClick()
                }
                rightImage.isEnabled = false
            }
            // The zoom buttons and panelLayout may be absent from the layout, hence the safe
            // calls. Bottom zooms out and top zooms in.
            it.bottomImage?.setOnClickListener {
                updateTimeAxisScaleRatioByLevel(false)
            }
            it.topImage?.setOnClickListener {
                updateTimeAxisScaleRatioByLevel(true)
            }
        }
        MethodTrace.exit(72983)
    }

    /**
     * Unlike the sync variant, there is no enabled flag and each list is copied into a new
     * ArrayList. An empty map returns right after the clear.
     */
    fun setEventTimes(eventMap: HashMap<IPCAppBaseConstants.DetectType, ArrayList<IntArray>>) {
        MethodTrace.enter(73064)
        (binding as TimeAxisBinding?)?.timeAxis?.also {
            it.setDisplayState(TimeAxisLayout.DisplayState.DATA, true)
            it.clearDetectTimes()
            if (eventMap.isEmpty()) {
                MethodTrace.exit(73064)
                return
            }
            eventMap[IPCAppBaseConstants.DetectType.MOTION]?.let { times ->
                it.scaleView.setMotionDetectTimes(ArrayList(times))
            }
            eventMap[IPCAppBaseConstants.DetectType.TIMING]?.let { times ->
                it.scaleView.setRecordTimes(ArrayList(times))
            }
            eventMap[IPCAppBaseConstants.DetectType.HUMAN]?.let { times ->
                it.scaleView.setHumanDetectTimes(ArrayList(times))
            }
            eventMap[IPCAppBaseConstants.DetectType.CAR]?.let { times ->
                it.scaleView.setCarDetectTimes(ArrayList(times))
            }
            eventMap[IPCAppBaseConstants.DetectType.AOV]?.let { times ->
                it.scaleView.setAOVDetectTimes(ArrayList(times))
            }
            eventMap[IPCAppBaseConstants.DetectType.LOW_FPS]?.let { times ->
                it.scaleView.setLowFPSDetectTimes(ArrayList(times))
            }
        }
        MethodTrace.exit(73064)
    }

    fun setInitialized(initialized: Boolean) {
        MethodTrace.enter(73092)
        (binding as TimeAxisBinding?)?.let {
            it.timeAxis.setDisplayState(TimeAxisLayout.DisplayState.INIT, initialized)
        }
        MethodTrace.exit(73092)
    }

    fun setProgressVisible(visible: Boolean) {
        MethodTrace.enter(73078)
        (binding as TimeAxisBinding?)?.let {
            // When panelLayout is missing, nothing changes.
            it.panelLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        }
        MethodTrace.exit(73078)
    }


    /**
     * Moves the zoom by level steps through the resource array, which is first sorted ascending.
     */
    fun updateTimeAxisScaleRatioByLevel(zoomIn: Boolean, level: Int = 1) {
        MethodTrace.enter(73008)
        (binding as TimeAxisBinding?)?.timeAxis?.let { timeAxis ->
            val levelArray = timeAxis.resources.getIntArray(ArrayResIds.timeAxisScaleRatio)
            levelArray.sort()
            if (levelArray.isEmpty()) {
                // Leaves only the let block, so updateZoomButtons and the trace exit still run.
                return@let
            }
            // -1 means no step, so zooming in at the maximum or out at the minimum leaves the
            // ratio unchanged.
            var req = -1
            if (getZoomRatio() >= levelArray.max()) {
                if (!zoomIn) {
                    // At or above the largest value, only zooming out moves, to lastIndex - level;
                    // at or below the smallest value, only zooming in moves, to index level.
                    req = (levelArray.lastIndex - level).coerceAtLeast(0)
                }
            } else if (getZoomRatio() <= levelArray.min()) {
                if (zoomIn) {
                    req = level.coerceAtMost(levelArray.lastIndex)
                }
            } else {
                // Between the limits, zooming in counts from the last value not above the ratio.
                // Example: with [1,2,4,8] and ratio 3, the first value above 3 is at index 2, and
                // 2 - 1 + 1 = 2 gives 4. With ratio 4, index 3 gives 8.
                req = if (zoomIn) {
                    levelArray.indexOfFirst {
                        it > getZoomRatio()
                    }.let {
                        (it - 1 + level).coerceAtMost(levelArray.lastIndex)
                    }
                } else {
                    // Zooming out counts from the first value at or above the ratio. Example: with
                    // [1,2,4,8] and ratio 3 or 4, index 2 - 1 = 1 gives 2.
                    levelArray.indexOfFirst {
                        it >= getZoomRatio()
                    }.let {
                        (it - level).coerceAtLeast(0)
                    }
                }
            }

            if (req in levelArray.indices) {
                timeAxis.setZoomRatio(levelArray[req].toFloat())
                // The cache is read back from the axis rather than taken from the array, so it
                // holds whatever ratio the axis actually applied.
                zoomRatio = timeAxis.zoomRation
            }
        }

        updateZoomButtons()
        MethodTrace.exit(73008)
    }

    fun updateTimeText(currentTime: Int) {
        MethodTrace.enter(73037)
        // Negative times show as 00:00:00. Hours do not wrap, so 86400 shows as 24:00:00. Example:
        // 3725 gives 01:02:05.
        var absTime = currentTime
        if (absTime < 0) absTime = 0
        TPViewUtils.setText(
            (binding as TimeAxisBinding?)?.label,
            String.format(
                Locale.getDefault(), "%02d:%02d:%02d",
                absTime / 3600, absTime / 60 % 60, absTime % 60
            )
        )
        MethodTrace.exit(73037)
    }

    override fun onDragEnded() {
        MethodTrace.enter(73147)
        parentListener?.onScrollEnd()
        MethodTrace.exit(73147)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(72976)
        super.onViewCreated(view, savedInstanceState)
        // Buttons and the axis listener are wired only once the view exists.
        initView()
        MethodTrace.exit(72976)
    }

    /**
     * The Int from the axis is forwarded to the parent unchanged.
     */
    override fun onTimeIntervalChanged(zoomRatio: Int) {
        MethodTrace.enter(73137)
        parentListener?.onZoomChanged(zoomRatio)
        MethodTrace.exit(73137)
    }

    /**
     * This and onZoomStart are not axis callbacks; callers invoke them to pass touch-up and
     * zoom-start on to the parent.
     */
    fun onTouchUp() {
        MethodTrace.enter(73132)
        parentListener?.onTouchUp()
        MethodTrace.exit(73132)
    }

    /**
     * A settled time goes to the parent's onTimeChanged, while a selection goes to onTimeSelected.
     */
    override fun onTimeSettled(time: Int) {
        MethodTrace.enter(73141)
        parentListener?.onTimeChanged(time)
        MethodTrace.exit(73141)
    }

    fun onZoomStart() {
        MethodTrace.enter(73145)
        parentListener?.onZoomStart()
        MethodTrace.exit(73145)
    }

    /**
     * Receives clicks on the time label and on the backward and forward buttons.
     */
    interface TimeAxisActionListener {
        fun onCurrentTimeClick()
        fun onBackwardClick()
        fun onForwardClick()
    }

}
