/*
 * A time-axis fragment that draws lineCount rows and fills them with event times grouped by
 * detection type. setupTimeAxis wires the axis layout to this fragment and applies the zoom ratio
 * and row count. In portrait it also switches the mode layout and resizes the views through
 * updateLayoutHeights. showEventTimes puts the axis into the data state, clears earlier detect
 * times and loads each event type found in the map. Every step reaches the views through binding
 * and skips them when binding is null.
 */
package com.jaltatia.tplibcomm.ui.fragment

import android.util.SparseArray
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayimplement.ui.common.TimeAxisLayout

class SyncTimeAxisFragment(listener: TimeAxisLayout.onTimeChangedListener? = null,
                           callback: TimeAxisFragment.TimeAxisCallback? = null, zoomRatio:Float = 0f,
                           private val lineCount: Int = 1):
    TimeAxisFragment(listener, callback, zoomRatio){

    override fun setupTimeAxis() {
        val timeAxisLayout = binding?.timeAxisLayout
        // Without a context the method returns before any TPScreenUtils call, since those calls
        // need it.
        if(context == null) return
        timeAxisLayout?.apply {
            setIOnTimeChangedListener(this@SyncTimeAxisFragment)
            setZoomRatio(getValidZoomRatio())
            setLineCount(lineCount, 4)
        }
        // Heights are adjusted only in portrait, and landscape leaves the layout as it is.
        if(!TPScreenUtils.isLandscape(context)){
            updateModeLayout(true, false)
            updateLayoutHeights()
        }
    }

    fun updateLayoutHeights(){
        val timeAxisLayout = binding?.timeAxisLayout
        timeAxisLayout?.let {
            // This cast requires the axis to sit in a ConstraintLayout; any other parent throws
            // ClassCastException.
            val llParams = timeAxisLayout.layoutParams as ConstraintLayout.LayoutParams
            if(context == null) return
            // Example with lineCount 3: three 20 dp rows plus two 4 dp gaps give 68 dp, then 29 dp
            // of padding gives 97 dp. One row gives 20 + 29 = 49 dp. Each dp value is converted on
            // its own.
            val contentHeight : Int = TPScreenUtils.dp2px(20, context)
            val gap = TPScreenUtils.dp2px(4, context)
            // rows with gaps between them, plus the fixed paddings around the axis
            llParams.height =  contentHeight * lineCount + if(lineCount > 1) gap * (lineCount - 1) else 0

            llParams.height += TPScreenUtils.dp2px(9, context) +
                                TPScreenUtils.dp2px(16, context) +
                                TPScreenUtils.dp2px(4,context)
            timeAxisLayout.layoutParams = llParams
            // Only the three-row case moves the control layout down to a 44 dp top margin. Other
            // counts leave it unchanged.
            if(lineCount == 3){
                val llControl = binding?.controlLayout
                llControl?.let {
                    val lpControl = it.layoutParams as ConstraintLayout.LayoutParams
                    lpControl.topMargin = TPScreenUtils.dp2px(44, context)
                    it.layoutParams = lpControl
                }

            }
        }

    }

    fun showEventTimes(eventMap: HashMap<IPCAppBaseConstants.DetectType, SparseArray<ArrayList<IntArray>>>,
                       hasEvents: Boolean, tagEvents: ArrayList<String>?, isLive: Boolean) {
        val timeAxisView = binding?.timeAxisLayout
        timeAxisView?.let {
            this.hasEvents = hasEvents
            timeAxisView.setDisplayState(TimeAxisLayout.DisplayState.DATA, true)
            timeAxisView.clearAllDetectTimes()
            // If hasEvents is false or the map is empty, channel names are reset with (false,
            // null) and the axis stays cleared.
            if (hasEvents && eventMap.isNotEmpty()) {
                timeAxisView.setChannelNames(isLive, tagEvents)
                // Each SparseArray is cloned, so later changes to the map's arrays do not alter
                // the axis's copy. The lists inside are still shared. Detect types missing from
                // the map are skipped.
                eventMap[IPCAppBaseConstants.DetectType.MOTION]?.run { timeAxisView.setMultiMotionDetectTimes(clone()) }
                eventMap[IPCAppBaseConstants.DetectType.TIMING]?.run { timeAxisView.setMultiRecordTimes(clone()) }
                eventMap[IPCAppBaseConstants.DetectType.HUMAN]?.run { timeAxisView.setMultiHumanDetectTimes(clone()) }
                eventMap[IPCAppBaseConstants.DetectType.CAR]?.run { timeAxisView.setMultiCarDetectTimes(clone()) }
                eventMap[IPCAppBaseConstants.DetectType.AOV]?.run { timeAxisView.setMultiAOVDetectTimes(clone()) }
                eventMap[IPCAppBaseConstants.DetectType.LOW_FPS]?.run { timeAxisView.setMultiLowFPSDetectTimes(clone()) }
            } else {
                timeAxisView.setChannelNames(false, null)
            }
        }
    }

}
