/*
 * Hosts two caller-supplied video views in a split layout whose behaviour depends on the
 * orientation read at each call. In portrait the views sit in stacked containers. Dragging the
 * handle moves a guideline, which resizes the split. In landscape the secondary container floats
 * over the primary one: dragging it moves it within fixed margins, and a tap swaps which view sits
 * in which container. createVideoLayoutParams fits each view to 16:9 inside its container, using
 * that container's measured size, so parameters are built again by a one-shot global layout
 * listener once the containers have real sizes. The swapped flag ties container placement, layout
 * parameters and touch dispatch together.
 */
package com.jaltatia.filelistplaybackimpl.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.constant.TimeConstants
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.ui.binding6.GuidelineLayoutBinding as FragmentCloudSyncVideoBinding
import app.resid.ColorIds
import res.DimenIds
import app.res.ids4.DrawableIds
import tracelog.MethodTrace
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 画中画播放界面 fragment
 */
class CloudSyncVideoFragment(
    private val primaryView:  TorbeTixView? = null,
    private val secondaryView: TorbeTixView? =null,
    private val guideMarginPx:Int=0,
    private val showHandle: Boolean=false,
    private val showDivider: Boolean=false
) : CommonBaseFragment<FragmentCloudSyncVideoBinding>() ,ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * Set on the handle's ACTION_DOWN and cleared on UP or CANCEL; MOVE events resize the split
     * only while this is true.
     */
    private var isDragging : Boolean = false
    /**
     * Split height in px when the handle drag began: the primary container's height plus its
     * bottom margin.
     */
    private var dragStartTop: Int = 0
    /**
     * Raw screen Y of the finger at the handle's ACTION_DOWN, the reference point for each MOVE
     * delta.
     */
    private var dragStartRawY: Float = 0f
    /**
     * Latest raw screen coordinates from the floating secondary container's touch stream.
     */
    private var touchX: Float = 0f
    private var touchY: Float = 0f
    /**
     * Raw coordinates of the previous event, so that each move shifts the container by only the
     * distance since then.
     */
    private var prevTouchX: Float = 0f
    private var prevTouchY: Float = 0f
    /**
     * Raw coordinates at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * When true, primaryView sits in primaryContainer and secondaryView in secondaryContainer;
     * when false they are crossed. It starts true, which matches how initView first adds the
     * views, and swapViews flips it before re-adding.
     */
    private var swapped: Boolean = true

    /**
     * Resolved on first access through DeviceInfoServiceProvider, so the ARouter lookup does not
     * run when the fragment is constructed.
     */
    private val deviceInfoLazy: Lazy<DeviceInfoServiceForCloudStorage> =
        lazy(DeviceInfoServiceProvider)

    /**
     * Supplies the lazy initializer for deviceInfoLazy as a singleton function object.
     */
    private object DeviceInfoServiceProvider :
        Function0<DeviceInfoServiceForCloudStorage> {
        override fun invoke(): DeviceInfoServiceForCloudStorage {
            MethodTrace.enter(67095)
            val result = getDeviceInfoService()
            MethodTrace.exit(67095)
            return result
        }
        private fun getDeviceInfoService(): DeviceInfoServiceForCloudStorage {
            MethodTrace.enter(67093)
            // Looks up the service by its ARouter route path and casts the result; if no provider
            // is registered for that path, the cast fails at first access.
            val result = ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage
            MethodTrace.exit(67093)
            return result
        }
        init {
            MethodTrace.enter(67099)
            MethodTrace.exit(67099)
        }
    }


    /**
     * Wraps handleDragTouch as the listener that initView attaches to the drag handle image.
     */
    private fun createDragTouchListener(): View.OnTouchListener {
        MethodTrace.enter(67309)
        val result =  View.OnTouchListener { view, motionEvent ->
            handleDragTouch(view,motionEvent)
        }
        MethodTrace.exit(67309)
        return result
    }

    /**
     * Resizes the portrait split: DOWN records a starting height and shows the pressed visuals,
     * MOVE turns finger travel into a clamped guideline percent, and UP or CANCEL restores the
     * normal visuals. It always returns true, so the handle keeps receiving the MOVE and UP events
     * of the gesture.
     */
    private fun handleDragTouch(view: View, motionEvent: MotionEvent): Boolean {
        MethodTrace.enter(67375)
        TPLog.d(TAG, "motion: ${motionEvent.action}, isDragging: $isDragging")
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = true
                dragStartRawY = motionEvent.rawY
                binding?.primaryContainer?.let {
                    // The drag is measured from the primary container's height plus its bottom
                    // margin, not the guideline's stored percent, so a drag always starts from the
                    // size currently on screen.
                    dragStartTop = it.height +
                            ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                }
                binding?.handleImage?.setImageDrawable(ContextCompat.getDrawable(requireContext(),DrawableIds.dragHandlePressed))
                binding?.divider?.setBackgroundColor(ContextCompat.getColor(requireContext(),ColorIds.dividerPressed))
                // The divider is forced visible while dragging, even when showDivider is false,
                // and its normal visibility is restored on release.
                binding?.divider?.visibility = View.VISIBLE
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                binding?.handleImage?.setImageDrawable(ContextCompat.getDrawable(requireContext(),DrawableIds.dragHandleNormal))
                binding?.divider?.setBackgroundColor(ContextCompat.getColor(requireContext(),ColorIds.dividerNormal))
                // Restores the visibility chosen by showDivider; INVISIBLE rather than GONE keeps
                // the divider's space in the layout.
                binding?.divider?.visibility = when (showDivider) {
                    true -> View.VISIBLE
                    false -> View.INVISIBLE
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val root = binding?.container
                if (root != null && isDragging) {
                    val totalHeight = root.height
                    // Upper bound keeps 102dp below the split. For example, at a density of 3 with
                    // a 2000px root, the bound is 2000 - 300 - 6 = 1694px.
                    val guidelineMaxHeightPx = totalHeight - TPScreenUtils.dp2px(100, requireContext()) -
                            TPScreenUtils.dp2px(2, requireContext())

                    // Lower bound of 110dp, which is 330px at a density of 3.
                    val guidelineMinHeightPx = TPScreenUtils.dp2px(110, requireContext())
                    // The new split height is the start height taken at ACTION_DOWN plus
                    // the vertical finger travel since then, e.g. 300px start, finger moved down
                    // 40px gives a desired 340px before clamping.
                    val desiredTop = dragStartTop + (motionEvent.rawY - dragStartRawY).toInt()
                    // Clamped into [min, max]. With the numbers above, a desired 1800px becomes
                    // 1694px, giving a percent of 1694 / 2000 = 0.847.
                    val newTopMargin =
                        desiredTop.coerceAtLeast(guidelineMinHeightPx).coerceAtMost(guidelineMaxHeightPx)

                    val percent: Float = newTopMargin.toFloat() / totalHeight.toFloat()
                    binding?.guideline?.setGuidelinePercent(percent)
                    // Rebuilds both views' layout parameters so the 16:9 fit is chosen again from
                    // the containers' measured sizes.
                    updateLayoutParams()
                }
            }
        }
        MethodTrace.exit(67375)
        return true
    }

    /**
     * Portrait only: splits guideMarginPx as a gap between the two containers. A negative value is
     * treated as 0, and integer halving means 25px gives 12px on each side.
     */
    private fun applyMargins() {
        MethodTrace.enter(67216)
        if (context == null) {
            MethodTrace.exit(67216)
            return
        }
        if(TPScreenUtils.isLandscape(context)) {
            MethodTrace.exit(67216)
            return
        }
       val margin = guideMarginPx.coerceAtLeast(0)/2
        binding?.primaryContainer?.let {
            val primaryParams = it.layoutParams as ConstraintLayout.LayoutParams
            primaryParams.bottomMargin = margin
            it.layoutParams = primaryParams
        }
        binding?.secondaryContainer?.let {
            val secondaryParams = it.layoutParams as ConstraintLayout.LayoutParams
            secondaryParams.topMargin = margin
            it.layoutParams = secondaryParams
        }

        if(guideMarginPx >= TPScreenUtils.dp2px(24)) {
            // The relative image is only ever made visible here, once the gap reaches 24dp;
            // nothing in this method hides it.
            TPViewUtils.setVisibility(View.VISIBLE,binding?.relativeImage?.root)
        }

        MethodTrace.exit(67216)
    }

    /**
     * Landscape only: makes the secondary container a draggable, tappable floating window. In
     * portrait no listener is set here.
     */
    private fun attachSecondaryTouch() {
        MethodTrace.enter(67223)
        if (context == null) {
            MethodTrace.exit(67223)
            return
        }
        if(!TPScreenUtils.isLandscape(context)) {
            MethodTrace.exit(67223)
            return
        }
        binding?.secondaryContainer?. let {
            it.setOnTouchListener { view, motionEvent ->
                handleSecondaryTouch(it, view, motionEvent)
            }
        }
        MethodTrace.exit(67223)
    }



    /**
     * Tracks raw coordinates for the floating container. DOWN stops the parent from intercepting
     * the gesture, MOVE and UP shift the container, and UP with no more than 5px of travel on
     * either axis counts as a tap and swaps the views. CANCEL only updates the stored coordinates.
     */
    private fun  handleSecondaryTouch(
        container: ConstraintLayout,
        view: View,
        motionEvent: MotionEvent
    ) : Boolean {
        MethodTrace.enter(67341)
        TPLog.d(TAG, "motion: ${motionEvent.action}")
        touchX = motionEvent.rawX
        touchY = motionEvent.rawY
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                // Without this, a scrolling or intercepting parent could take over the gesture
                // after the first moves.
                container.parent?.requestDisallowInterceptTouchEvent(true)
                downX = touchX
                downY = touchY
            }

            MotionEvent.ACTION_MOVE -> {
                moveSecondaryView()
            }

            MotionEvent.ACTION_UP -> {
                // Applies the last movement before the tap test, which uses the total travel from
                // DOWN rather than the last delta.
                moveSecondaryView()
                if (abs(touchX - downX) > 5 || abs(touchY - downY) > 5) {
                    // 移动位置
                } else {
                    // 切换画面
                    swapViews()
                }
            }
        }
        // Must run after moveSecondaryView, because the next move's delta is measured from these
        // values; setting them at DOWN makes the first move start from the press point.
        prevTouchX = touchX
        prevTouchY = touchY
        MethodTrace.exit(67341)
        return true
    }

    /**
     * Shifts the secondary container by the finger delta and clamps it. X stays between
     * marginRight (16dp) and a bound leaving marginLeft (76dp) from the right edge. Y stays
     * between 44dp from the top and 52dp from the bottom. If the container is too small for these
     * bounds, the range is empty and the result falls to whichever bound the else branch picks.
     */
    private fun moveSecondaryView() {
        MethodTrace.enter(67237)
        if (context == null) {
            MethodTrace.exit(67237)
            return
        }
        if(!TPScreenUtils.isLandscape(context)) {
            MethodTrace.exit(67237)
            return
        }
        val container = binding?.container
        if (container == null) {
            MethodTrace.exit(67237)
            return
        }
        val secondary = binding?.secondaryContainer
        if (secondary == null) {
            MethodTrace.exit(67237)
            return
        }
        val marginRight = TPScreenUtils.dp2px(16)
        val marginLeft = TPScreenUtils.dp2px(76)

        // Adds the raw delta to the current translated position, e.g. x = 100 and a 12.4px move
        // give 112.
        val newX = (secondary.x + touchX - prevTouchX).roundToInt()
        val maxX = container.width - secondary.width - marginLeft
        secondary.x = when {
            newX in marginRight..maxX -> newX.toFloat()
            newX < marginRight -> marginRight.toFloat()
            else -> maxX.toFloat()
        }

        val marginTop = TPScreenUtils.dp2px(44)
        val marginBottom = TPScreenUtils.dp2px(52)
        val newY = (secondary.y + touchY - prevTouchY).roundToInt()
        val maxY = container.height - secondary.height - marginBottom
        secondary.y = when {
            newY in marginTop..maxY -> newY.toFloat()
            newY < marginTop -> marginTop.toFloat()
            else -> maxY.toFloat()
        }
        MethodTrace.exit(67237)
    }

    /**
     * Landscape only: exchanges the two video views between the containers and then updates which
     * one dispatches touches.
     */
    private fun swapViews() {
        MethodTrace.enter(67259)
        if (context == null) {
            MethodTrace.exit(67259)
            return
        }
        if(!TPScreenUtils.isLandscape(context)) {
            MethodTrace.exit(67259)
            return
        }
        val primary = primaryView
        if (primary == null) {
            MethodTrace.exit(67259)
            return
        }
        val secondary =  secondaryView
        if (secondary == null) {
            MethodTrace.exit(67259)
            return
        }
        (primary.parent as? ViewGroup)?.removeView(primary)
        (secondary.parent as? ViewGroup)?.removeView(secondary)
        swapped = !swapped
        if(swapped) {
            binding?.primaryContainer?.addView(primary,createVideoLayoutParams(true))
            binding?.secondaryContainer?.addView(secondary,createVideoLayoutParams(false))
        } else {
            binding?.primaryContainer?.addView(secondary,createVideoLayoutParams(true))
            binding?.secondaryContainer?.addView(primary,createVideoLayoutParams(false))
        }
        updateDispatchTouch()
        MethodTrace.exit(67259)
    }

    /**
     * Runs once from onViewCreated. It wires the handle, applies the portrait margins, adds both
     * views in their default placement, and registers the one-shot layout listener. The containers
     * are usually not measured yet at this point, so the first parameters come from the unmeasured
     * branch.
     */
    private fun initView() {
        MethodTrace.enter(67190)
        binding?.handleImage?.setOnTouchListener(createDragTouchListener())
        applyMargins()
        binding?.primaryContainer?.let {
            primaryView?.let { pv ->
                it.addView(pv,createVideoLayoutParams(true))
            }
            // Registered on the primary container; onGlobalLayout removes it after the first
            // layout pass.
            it.viewTreeObserver.addOnGlobalLayoutListener(this)
        }
        binding?.secondaryContainer?.let {
            secondaryView?.let { sv ->
                it.addView(sv,createVideoLayoutParams(false))
            }
        }
        attachSecondaryTouch()
        TPViewUtils.setVisibility(when (showDivider) {
            true -> View.VISIBLE
            false -> View.INVISIBLE
        }, binding?.divider)
        TPViewUtils.setVisibility(when (showHandle) {
            true -> View.VISIBLE
            false -> View.GONE
        }, binding?.handleImage)

        context?.let {
            binding?.timeText?.setShadowLayer(
                2f, // 阴影半径
                resources.getDimension(DimenIds.shadowOffsetX), // X 偏移
                resources.getDimension(DimenIds.shadowOffsetY), // Y 偏移
                ContextCompat.getColor(it, ColorIds.timeShadow) // 阴影颜色
            )
        }

        MethodTrace.exit(67190)
    }

    /**
     * In landscape the view currently in the primary container gets the primary parameters, as
     * recorded by swapped. In portrait the placement is fixed.
     */
    private fun updateLayoutParams() {
        MethodTrace.enter(67299)
        if (context == null) {
            MethodTrace.exit(67299)
            return
        }
        if(TPScreenUtils.isLandscape(context)) {
            primaryView?.layoutParams = createVideoLayoutParams(swapped)
            secondaryView?.layoutParams = createVideoLayoutParams(!swapped)
        } else {
            primaryView?.layoutParams = createVideoLayoutParams(true)
            secondaryView?.layoutParams = createVideoLayoutParams(false)
        }
        MethodTrace.exit(67299)
    }

    /**
     * In landscape only the view in the primary container gets dispatch enabled; the floating one
     * does not, so its container's listener handles the touches. In portrait both are enabled.
     */
    private fun updateDispatchTouch() {
        MethodTrace.enter(67307)
        if (context == null) {
            MethodTrace.exit(67307)
            return
        }
        if(TPScreenUtils.isLandscape(context)) {
            primaryView?.setDispatchTouchEventEnable(swapped)
            secondaryView?.setDispatchTouchEventEnable(!swapped)
        } else {
            primaryView?.setDispatchTouchEventEnable(true)
            secondaryView?.setDispatchTouchEventEnable(true)
        }
        MethodTrace.exit(67307)
    }

    /**
     * After the first layout the containers have real sizes, so parameters built now choose the
     * correct 16:9 fit. The listener is removed first so that the work is not repeated on every
     * later layout.
     */
    override fun onGlobalLayout() {
        MethodTrace.enter(67326)
        val primary =  binding?.primaryContainer
        if (primary?.viewTreeObserver?.isAlive == true) {
            primary.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        updateLayoutParams()
        updateDispatchTouch()
        MethodTrace.exit(67326)
    }

    /**
     * Hides the time label when show is false, and only formats and sets the duration text when it
     * is shown.
     */
    fun showTimeText(show: Boolean, duration: Long) {
        MethodTrace.enter(67314)
        TPViewUtils.setVisibility(if (show) View.VISIBLE else View.GONE,binding?.timeText)
        if (show) {
            TPViewUtils.setText(binding?.timeText,
                TPTimeUtils.formatTimeToString(duration, TimeConstants.TimeFormat.FORMAT_SHOW_HOUR))
        }
        MethodTrace.exit(67314)
    }

    /**
     * Fits a view into the container with the given role. The floating landscape container is
     * filled completely with no ratio. Otherwise, a container wider than 16:9 (1.7777778 is 16 /
     * 9) gets full height with a derived width, and a narrower one gets full width with a derived
     * height.
     */
    private fun createVideoLayoutParams(isPrimary: Boolean): ConstraintLayout.LayoutParams {
        MethodTrace.enter(67287)
        if (context == null) {
            val result = defaultLayoutParams()
            MethodTrace.exit(67287)
            return result
        }
        if(TPScreenUtils.isLandscape(context) && !isPrimary) {
            val result = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            MethodTrace.exit(67287)
            return result
        }
        val container = if (isPrimary) {
            binding?.primaryContainer
        } else {
            binding?.secondaryContainer
        }
        if (container == null) {
            val result = defaultLayoutParams()
            MethodTrace.exit(67287)
            return result
        }
        val lp: ConstraintLayout.LayoutParams
        // A height of 0 (not yet laid out) also takes this branch. For example, 1920x800 has a
        // ratio of 2.4, so the view is 800px high and about 1422px wide, centred. By contrast,
        // 1080x800 takes the else branch and gives 1080px by 607.5px.
        if (container.height <= 0 || container.width.toFloat() / container.height > 1.7777778f) {
            lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        } else {
            lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            )
        }
        lp.dimensionRatio = "16:9"
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        MethodTrace.exit(67287)
        return lp
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCloudSyncVideoBinding {
        MethodTrace.enter(67154)
        val result = FragmentCloudSyncVideoBinding.inflate(inflater, container, false)
        MethodTrace.exit(67154)
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(67158)
        super.onViewCreated(view, savedInstanceState)
        initView()
        MethodTrace.exit(67158)
    }

    /**
     * Fallback when there is no context or container: height-filling and 16:9, but constrained
     * only horizontally, unlike the parameters from createVideoLayoutParams.
     */
    private fun defaultLayoutParams(): ConstraintLayout.LayoutParams {
        MethodTrace.enter(67346)
        val result =  ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            dimensionRatio = "16:9"
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        }
        MethodTrace.exit(67346)
        return result
    }

    companion object {
        init {
            MethodTrace.enter(67382)
        }

        /**
         * The simple class name, returned by getClassName.
         */
        private val CLASS_NAME: String = CloudSyncVideoFragment::class.java.simpleName

        init {
            MethodTrace.exit(67382)
        }

        fun getClassName():String{
            MethodTrace.enter(67078)
            val result = CLASS_NAME
            MethodTrace.exit(67078)
            return result
        }
    }
}
