/*
 * Lays out two grids stacked vertically in portrait: the primary sits above a divider and the
 * secondary sits below it. Construction inflates the playback binding, places both grid
 * containers, can split a vertical offset between them, and can wire up the drag handle. Dragging
 * the handle or calling adjustHeight moves the divider's top margin through clampTopMargin. Each
 * move also records that margin in primaryVcvGridConfig.layoutHeight, which adjustHeight falls
 * back on when it gets no split.
 */
package com.jaltatia.tpplayimplement.ui.multisensor

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import app.motor.DrawableRes
import app.res.ViewIds
import app.playback.multisensor.VcvGridConfig
import app.ui.binding3.PlaybackLayoutBinding
import tracelog.MethodTrace
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.multisensor.base.BaseMultiSensorVcvGroupLayout
import com.jaltatia.util.TPViewUtils
import kotlin.Pair

@SuppressLint("ClickableViewAccessibility")
class MultiSensorPortraitVcvGroupLayout(
    context: Context,
    cellGridConfigs: Pair<VcvGridConfig, VcvGridConfig>,
    vcvOperationListener: TorbeTixView.CellViewCallback,
    private val dragEnabled: Boolean,
    verticalOffset: Int,
    private val dragListener: DragListener?
) : BaseMultiSensorVcvGroupLayout(context, cellGridConfigs, vcvOperationListener) {

    /**
     * Raw Y and primary grid height are captured on ACTION_DOWN; each ACTION_MOVE is measured from
     * this snapshot, not from the previous move.
     */
    private var dragStartY: Float = 0f
    private var dragStartHeight: Int = 0
    /**
     * Tracks whether the divider is shown, so setHandleVisible can skip repeated updates.
     */
    private var handleVisible = false
    /**
     * Holds a split kept by adjustHeight when too little room remained below it; a nonzero value
     * replaces the next call's own split.
     */
    private  var savedSplitY = 0

    private var binding: PlaybackLayoutBinding? = null

    init {
        MethodTrace.enter(54277)
        binding = PlaybackLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        audioInfoLayout = rootView.findViewById(ViewIds.audioInfoLayout)
        audioInfoProgressBar = rootView.findViewById(ViewIds.audioInfoProgressBar)
        binding?.apply {
            // Index 0 adds each grid before the children these parents already hold from the
            // inflated layout.
            container.addView(primaryVcvGridContainer, 0)
            sideFrame.addView(secondaryVcvGridContainer, 0)
            if (verticalOffset > 0) {
                // The offset is split in half, e.g. 30 px gives 15 px below the primary container
                // and 15 px above the side frame; integer division drops an odd pixel.
                val halfOffset = verticalOffset / 2
                container.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomMargin += halfOffset
                }
                sideFrame.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin += halfOffset
                }
                primaryVcvGridContainer.setHasContainerMargin(true)
                secondaryVcvGridContainer.setHasContainerMargin(true)

                if (verticalOffset >= 24) {
                    TPViewUtils.setVisibility(View.VISIBLE, toolbar.root)
                }
            }

        }
        // Runs after inflation because it reads binding.imageView.
        setupDragHandle()
        updateGridHeights()
        MethodTrace.exit(54277)
    }

    private fun updateGridHeights() {
        MethodTrace.enter(54319)
        // Both grids get fixed values, the same numbers clampTopMargin uses as minimum dp sizes,
        // whatever the current split is.
        primaryVcvGridContainer.updateCellsScale(
            148
        )
        secondaryVcvGridContainer.updateCellsScale(
            138
        )
        MethodTrace.exit(54319)
    }

    /**
     * Returning true for every event keeps the gesture on the handle, so MOVE and UP events follow
     * the DOWN.
     */
    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        MethodTrace.enter(54379)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                setHandleVisible(true)
                dragStartY = event.rawY
                dragStartHeight = primaryVcvGridContainer.height
                primaryVcvGridContainer.updateCellBackground(true)
                secondaryVcvGridContainer.updateCellBackground(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - dragStartY
                // Example: a start height of 500 and a finger moved 120 px down give 620, which is
                // then clamped against this layout's own height.
                val newHeight = dragStartHeight + deltaY
                val margin = clampTopMargin(newHeight.toInt(), this.height)
                applyTopMargin(margin)
                primaryVcvGridConfig.layoutHeight = margin
                updateGridHeights()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setHandleVisible(false)
                primaryVcvGridContainer.updateCellBackground(false)
                secondaryVcvGridContainer.updateCellBackground(false)
                dragListener?.onDragFinished()
            }
        }
        MethodTrace.exit(54379)
        return true
    }

    private fun applyTopMargin(margin: Int) {
        MethodTrace.enter(54363)
        // Unsetting bottomToBottom leaves the divider tied only at its top, so topMargin alone
        // sets its position.
        binding?.divider?.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = margin
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }
        MethodTrace.exit(54363)
    }

    private fun clampTopMargin(desired: Int, containerHeight: Int): Int {
        MethodTrace.enter(54325)
        val topMinDp = 148  
        val bottomMinDp = 138 
        // Example: if dp2px yields 444 and 414 and the container is 1200 high, the range is
        // 444..786, so 900 becomes 786. A container 700 high gives topMax 286, and the result is
        // 0.
        val topMin = TPScreenUtils.dp2px(topMinDp)
        val topMax = containerHeight - TPScreenUtils.dp2px(bottomMinDp)
        // 布局异常时topMax可能比topMin小，此时返回0
        val res = if (topMin > topMax) 0 else
            desired.coerceIn(topMin, topMax)
        MethodTrace.exit(54325)
        return res
    }

    private fun setHandleVisible(visible: Boolean) {
        MethodTrace.enter(54354)
        if (handleVisible == visible) {
            MethodTrace.exit(54354)
            return
        }
        handleVisible = visible
        // INVISIBLE rather than GONE keeps the divider's space in the layout while it is hidden.
        TPViewUtils.setVisibility(
            if (visible) View.VISIBLE else View.INVISIBLE,
            binding?.divider
        )
        TPViewUtils.setImageDrawable(
            binding?.imageView,
            if (handleVisible) {
                ContextCompat.getDrawable(context,
                    DrawableRes.dragHandleActive
                )
            } else {
                ContextCompat.getDrawable(context,
                    DrawableRes.dragHandleIdle
                )
            }
        )
        MethodTrace.exit(54354)
    }

    private fun setupDragHandle() {
        MethodTrace.enter(54316)
        // With dragging off, the handle image is neither shown nor given a touch listener.
        if (!dragEnabled) {
            MethodTrace.exit(54316)
            return
        }

        TPViewUtils.setVisibility(View.VISIBLE, binding?.imageView)
        TPViewUtils.setOnTouchListener({v, event -> handleTouch(v, event)}, binding?.imageView)
        MethodTrace.exit(54316)
    }

    /**
     * Sets this layout to totalH and places the divider at a split chosen below, clamped and then
     * stored for later calls.
     */
    fun adjustHeight(splitY: Int, totalH: Int) {
        MethodTrace.enter(54306)
        updateLayoutParams { height = totalH }
        // A positive splitY wins; otherwise the stored split is used, otherwise half of totalH,
        // e.g. 600 for totalH 1200.
        var y = if (splitY <= 0) {
            if (primaryVcvGridConfig.layoutHeight > 0) {
                primaryVcvGridConfig.layoutHeight
            } else {
                totalH/2
            }

        } else splitY
        // y 不能大于totalH-138dp
        if (savedSplitY != 0) {
            y = savedSplitY
            savedSplitY = 0
        } else if (totalH - y < TPScreenUtils.dp2px(138)) {
            savedSplitY = y
        }

        y = clampTopMargin(y, totalH)
        primaryVcvGridConfig.layoutHeight = y
        applyTopMargin(y)
        MethodTrace.exit(54306)
    }

    companion object

    /**
     * Called once per gesture, on ACTION_UP or ACTION_CANCEL.
     */
    interface DragListener {
        fun onDragFinished()
    }
}
