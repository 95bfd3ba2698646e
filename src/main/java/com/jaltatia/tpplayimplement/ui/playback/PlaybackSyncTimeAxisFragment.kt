/*
 * Extends the playback time-axis fragment so that it shows one of several stacked axes and takes
 * event data per channel. Setup reuses the base listener and zoom wiring. It then marks the scale
 * view as one of several axes, using the index given to the constructor and a 2 dp width converted
 * to pixels. Each public method reaches the axis through the view binding and does nothing while
 * the binding is null.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.util.SparseArray
import app.ui.binding3.TimeAxisBinding
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayimplement.ui.common.TimeAxisLayout
import tracelog.MethodTrace

class PlaybackSyncTimeAxisFragment constructor(
    listener: TimeAxisLayout.OnTimeChangedListener? = null,
    actionListener: TimeAxisActionListener? = null,
    enabled: Boolean = true,
    zoomRatio: Float = 0.0f,
    private val timeAxisIndex: Int = 0
) : PlaybackTimeAxisFragment(listener, actionListener, enabled, zoomRatio) {

    companion object {}

    override fun initTimeAxis() {
        MethodTrace.enter(72491)
        // Unlike the base version, all setup is skipped when the fragment has no context.
        if (context == null) {
            MethodTrace.exit(72491)
            return
        }
        (binding as TimeAxisBinding?)?.timeAxis?.let { timeAxis ->
            timeAxis.setIOnTimeChangedListener(this)
            timeAxis.setZoomRatio(getZoomRatio())
            // This is the step the base setup lacks: it tells the scale view which axis this
            // fragment draws.
            timeAxis.scaleView.enableMultiAxis(
                timeAxisIndex,
                TPScreenUtils.dp2px(2, timeAxis.context)
            )
        }

        MethodTrace.exit(72491)
    }

    /**
     * Only forwards the index to the layout, which decides how the selection is shown.
     */
    fun selectTimeAxis(index: Int) {
        MethodTrace.enter(72535)
        (binding as TimeAxisBinding?)?.timeAxis?.let { timeAxis ->
            timeAxis.setSelectedTimeAxis(index)
        }
        MethodTrace.exit(72535)
    }

    fun setFirstIndex(first: Boolean) {
        MethodTrace.enter(72529)
        (binding as TimeAxisBinding?)?.timeAxis?.let { timeAxis ->
            timeAxis.setFirstIndex(first)
        }
        MethodTrace.exit(72529)
    }

    fun setSyncEventTimes(
        eventMap: HashMap<IPCAppBaseConstants.DetectType, SparseArray<ArrayList<IntArray>?>>,
        syncEventEnabled: Boolean,
        syncEventStrList: ArrayList<String>?,
        syncEventLabelEnable: Boolean
    ) {
        MethodTrace.enter(72524)
        (binding as TimeAxisBinding?)?.timeAxis?.let { timeAxis ->
            timeAxis.setDisplayState(TimeAxisLayout.DisplayState.DATA, true)
            // Old multi-channel markers are cleared before the early return below, so a disabled
            // or empty update still hides the channel labels and draws no new markers.
            timeAxis.clearMultiDetectTimes()
            if (!syncEventEnabled || eventMap.isEmpty()) {
                timeAxis.setChannelNames(false, null)
                MethodTrace.exit(72524)
                return
            }
            timeAxis.setChannelNames(syncEventLabelEnable, syncEventStrList)
            eventMap[IPCAppBaseConstants.DetectType.MOTION]?.let {
                // Each detect type found in the map is passed as a clone of its SparseArray, so
                // the view does not hold the caller's array object; a type missing from the map
                // gets no setter call.
                timeAxis.scaleView.setMultiMotionDetectTimes(it.clone())
            }
            eventMap[IPCAppBaseConstants.DetectType.TIMING]?.let {
                timeAxis.scaleView.setMultiRecordTimes(it.clone())
            }
            eventMap[IPCAppBaseConstants.DetectType.HUMAN]?.let {
                timeAxis.scaleView.setMultiHumanDetectTime(it.clone())
            }
            eventMap[IPCAppBaseConstants.DetectType.CAR]?.let {
                timeAxis.scaleView.setMultiCarDetectTime(it.clone())
            }
            eventMap[IPCAppBaseConstants.DetectType.AOV]?.let {
                timeAxis.scaleView.setMultiAOVDetectTime(it.clone())
            }
            eventMap[IPCAppBaseConstants.DetectType.LOW_FPS]?.let {
                timeAxis.scaleView.setMultiLowFPSDetectTime(it.clone())
            }

        }

        MethodTrace.exit(72524)
    }

    /**
     * Lets callers change the axis layout directly; the action is not invoked when the binding is
     * null.
     */
    fun updateTimeAxis(updateAction: (TimeAxisLayout) -> Unit) {
        MethodTrace.enter(72500)
        (binding as TimeAxisBinding?)?.timeAxis?.let { timeAxis ->
            updateAction.invoke(timeAxis)
        }
        MethodTrace.exit(72500)
    }
}
