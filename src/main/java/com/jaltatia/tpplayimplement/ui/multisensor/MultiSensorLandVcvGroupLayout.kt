/*
 * Landscape layout that shows two cell grids held by the base class: one fills the main area and
 * the other sits in a draggable float window, with swapped deciding which is which. rebuildLayout
 * attaches both grids and sizes the float window. swapVcvGridContainers detaches them, flips
 * swapped and rebuilds; it runs on a tap on the float window or when a selected tab's cell is
 * outside the main grid. onBindingTouch and clampFloatWindowPosition share rawX/rawY and
 * prevRawX/prevRawY for dragging. Tabs built from the listener's names are keyed by list position,
 * which selectTab compares with cell indices.
 */
package com.jaltatia.tpplayimplement.ui.multisensor

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.forEach
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.ViewIds
import app.playback.multisensor.VcvGridConfig
import databinding.HDFormatResult
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.multisensor.base.BaseMultiSensorVcvGroupLayout
import com.jaltatia.util.TPViewUtils
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 横屏多画面界面多传感器视频组layout
 */
class MultiSensorLandVcvGroupLayout @JvmOverloads constructor(
    context: Context,
    cellGridConfigs: Pair<VcvGridConfig, VcvGridConfig>,
    vcvOperationListener: TorbeTixView.CellViewCallback,
    var swapped: Boolean,
    private val landscapeVcvGroupListener: VcvGroupListener
) : BaseMultiSensorVcvGroupLayout(context, cellGridConfigs, vcvOperationListener) {

    /**
     * Half the screen width less 92dp; rebuildLayout uses it to cap the float window width.
     */
    private val cellWidth = (TPScreenUtils.getScreenSize(context)[0] - TPScreenUtils.dp2px(92)) / 2

    private var binding: HDFormatResult? = null
    /**
     * Keyed by each tab's position in the sensor list, which selectTab compares with a cell index.
     */
    private var tabViews = SparseArray<TextView>()

    init {
        // Inflated and attached to this layout before the grids and tabs are placed into its
        // views.
        binding = HDFormatResult.inflate(LayoutInflater.from(context), this, true)
        audioInfoLayout = rootView.findViewById<LinearLayout>(ViewIds.audioInfoLayout)
        audioInfoProgressBar = rootView.findViewById<ProgressBar>(ViewIds.audioInfoProgressBar)
        // Runs before populateTabs, so the main grid's first cell already has focus when the
        // initial tab selection is read.
        rebuildLayout()
        binding?.floatWindow?.let { TPViewUtils.setOnTouchListener({ v, motionEvent ->
            return@setOnTouchListener onBindingTouch(binding!!, v, motionEvent) }, it)
        }

        // A null name list leaves the tab container untouched.
        landscapeVcvGroupListener.getTabNames()?.let {
            populateTabs(it)
        }
    }

    /**
     * Every event on the float window is consumed. DOWN records the start point and asks ancestors
     * not to intercept. MOVE drags the window by the change since the previous event. UP treats a
     * total movement of at most 5px on each axis as a tap that swaps the grids.
     */
    private fun onBindingTouch(
        binding: HDFormatResult,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        rawX = motionEvent.rawX
        rawY = motionEvent.rawY
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                requestDisallowInterceptTouchEvent(true)
                downRawX = rawX
                downRawY = rawY
            }

            MotionEvent.ACTION_MOVE -> {
                clampFloatWindowPosition()
            }

            MotionEvent.ACTION_UP -> {
                clampFloatWindowPosition()
                if ((abs(rawX - downRawX) <= 5f && abs(rawY - downRawY) <= 5f)) {
                    // The cell is looked up before swapping, while getVcvGridContainer(false)
                    // still returns the float-window grid; subtracting the window's x and y turns
                    // the tap point into float-window coordinates.
                    val torbeTixView = getVcvGridContainer(false)
                        .findCellAt(rawX - binding.floatWindow.x, rawY - binding.floatWindow.y)
                    swapVcvGridContainers()
                    // Focus goes to the tapped cell after it has moved to the main area.
                    torbeTixView?.requestFocus()
                }
            }
            else -> {}
        }
        // Saved after each event, so the next MOVE shifts the window only by the newest delta.
        prevRawX = rawX
        prevRawY = rawY
        return true
    }

    /**
     * Each float-window column gets 186dp of width and each row 105dp of height, before the
     * cellWidth cap.
     */
    private fun getVcvWidthInFloatWindow(): Int {
        return TPScreenUtils.dp2px(186)
    }

    private fun getVcvHeightInFloatWindow(): Int {
        return TPScreenUtils.dp2px(105)
    }

    /**
     * Expects both grids to be detached from any parent, because addView rejects a child that
     * already has one; swapVcvGridContainers removes them first.
     */
    fun rebuildLayout() {
        val primaryVcvGridContainer = getVcvGridContainer()
        primaryVcvGridContainer.refreshCellsState()
        val secondaryVcvGridContainer = getVcvGridContainer(false)
        secondaryVcvGridContainer.refreshCellsState()
        // The grid returned for the float window is placed inside it.
        binding?.floatWindow?.addView(secondaryVcvGridContainer)
        (binding?.floatWindow?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
            lp.width = (getVcvWidthInFloatWindow() * secondaryVcvGridContainer.gridColumn).coerceAtMost(
                cellWidth,
            )
            // When the width hits the cap, each row keeps a 16:9 shape per column instead of the
            // fixed 105dp. Example: with cellWidth 320px, 2 columns and 2 rows, the width is 320
            // and the height is (320 * 9 / 16 / 2) * 2 = 90 * 2 = 180.
            lp.height = (if (lp.width == cellWidth) {
                (cellWidth * 9 / 16f / secondaryVcvGridContainer.gridColumn).toInt()
            } else {
                getVcvHeightInFloatWindow()
            }) * secondaryVcvGridContainer.getGridRow()
        }
        primaryVcvGridContainer.setEnableSingleAmplified(true)
        // Index 0 makes the main grid the first child, so it is drawn before the float window and
        // the tabs.
        addView(primaryVcvGridContainer, 0)
        primaryVcvGridContainer.focusFirstCell()
        secondaryVcvGridContainer.setEnableSingleAmplified(false)
        // The listener hears about every rebuild, including each swap.
        landscapeVcvGroupListener.onLayoutRebuilt()
    }

    /**
     * 获取视频图像组
     * @param primary 是否主窗口中的视频图像组，true主窗口，false浮窗
     */
    fun getVcvGridContainer(primary: Boolean = true): TorbeTixGridContainerLayout {
        // With swapped false, the main area holds secondaryVcvGridContainer and the float window
        // holds primaryVcvGridContainer; swapped true reverses this.
        return if (primary) {
            if (swapped) {
                primaryVcvGridContainer
            } else {
                secondaryVcvGridContainer
            }
        } else {
            if (swapped) {
                secondaryVcvGridContainer
            } else {
                primaryVcvGridContainer
            }
        }
    }

    /**
     * 传感器列表
     */
    fun populateTabs(sensorList: ArrayList<String>) {
        // Clearing first lets the tabs be rebuilt without duplicates.
        binding?.tabContainer?.removeAllViews()
        TPViewUtils.setVisibility(View.VISIBLE, binding?.tabContainer)
        tabViews = SparseArray(sensorList.size)
        val tabWidth = TPScreenUtils.dp2px(66)
        val tabMargin = TPScreenUtils.dp2px(2)
        // The tab whose position equals the main grid's focused cell index starts highlighted.
        val initialSelectedIndex = getVcvGridContainer().getFocusedVcvCellIndex()
        sensorList.forEachIndexed { index, name ->
            val isSelected = index == initialSelectedIndex
            val tabView = TextView(context).apply {
                TPViewUtils.setText(this, name)
                TPViewUtils.setBackground(this, ContextCompat.getDrawable(context, DrawableRes.tabBackground))
                TPViewUtils.setSelected(isSelected, this)
                TPViewUtils.setTextColor(this, ContextCompat.getColor(context, if (isSelected) ColorRes.tabTextSelected else ColorRes.tabTextNormal))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                gravity = Gravity.CENTER
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
            }
            binding?.tabContainer?.addView(tabView)
            (tabView.layoutParams as? LinearLayout.LayoutParams)?.apply {
                width = tabWidth
                height = ViewGroup.LayoutParams.MATCH_PARENT
                setMargins(tabMargin, tabMargin, tabMargin, tabMargin)
            }
            tabViews.put(index, tabView)

            // Captures index, so the click selects the cell that belongs to this tab.
            TPViewUtils.setOnClickListenerTo({
                onTabClick(index, it)
            }, tabView)
        }
    }

    private fun onTabClick(index: Int, view: View) {
        tabViews.forEach { _, _ ->
            selectTab(index, true)
        }
    }

    fun setAudioInfoVisible(isVisible: Boolean) {
        // Without tabs the container is left as it is.
        if (tabViews.size() == 0) {
            return
        }
        TPViewUtils.setVisibility(
            if (isVisible) View.VISIBLE else View.GONE,
            binding?.tabContainer
        )
    }

    /**
     * Restyles every tab so that only the one keyed by index looks selected. With resetCamera, the
     * cell at index is brought forward. If it is outside the main grid, the grids are swapped. If
     * it is inside a main grid in single-cell mode, it becomes the shown cell. It then gets focus
     * if it lacks it. With no tabs nothing changes, including the camera step.
     */
    fun selectTab(index: Int, resetCamera: Boolean) {
        if (tabViews.size() == 0) {
            return
        }
        for (s in 0..<tabViews.size()) {
            val tabIndex = tabViews.keyAt(s)
            val textView = tabViews.valueAt(s)
            val isSelected = index == tabIndex
            TPViewUtils.setSelected(isSelected, textView)
            TPViewUtils.setTextColor(textView, ContextCompat.getColor(context, if (isSelected) ColorRes.tabTextSelected else ColorRes.tabTextNormal))
            textView.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        if (resetCamera) {
            getVcvAt(index)?.let {
                // 设置点击的为主通道
                if (!containsCellInPrimaryGrid(it)) {
                    swapVcvGridContainers()
                } else {
                    // 设置该通道为单通道
                    val primaryVcvGridContainer = getVcvGridContainer()
                    if (primaryVcvGridContainer.isSingleCellMode()) {
                        primaryVcvGridContainer.switchToCell(it)
                    }
                }
                if (!it.hasFocus()) {
                    it.requestFocus()
                }
            }
        }
    }

    fun containsCellInPrimaryGrid(vcv: TorbeTixView): Boolean {
        val vcvGridConfig = if (swapped) primaryVcvGridConfig else secondaryVcvGridConfig
        val start = vcvGridConfig.cellStartIndex
        val end = vcvGridConfig.cellStartIndex + vcvGridConfig.cellNum
        // Half-open range: cellStartIndex 2 with cellNum 4 covers indices 2 to 5. The config is
        // picked by the same swapped rule that getVcvGridContainer uses for the main area.
        return vcv.cellIndex in start..<end
    }

    fun getSingleCellIndexInBackground(): Int {
        val backgroundConfig = if (swapped) primaryVcvGridConfig else secondaryVcvGridConfig
        // Any cell count other than 1 returns -1.
        if (backgroundConfig.cellNum == 1) {
            return backgroundConfig.cellStartIndex
        }
        return -1
    }

    var rawX = 0f
    var rawY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var prevRawX = 0f
    private var prevRawY = 0f

    fun clampFloatWindowPosition() {
        binding?.floatWindow?.let {
            val left = TPScreenUtils.dp2px(16)
            val right = TPScreenUtils.dp2px(76)
            // Moves the window by the finger's delta since the previous event, keeping it at least
            // 16dp from the left and 76dp from the right edge of this layout.
            val newX = (it.x + rawX - prevRawX).roundToInt()
            val width = width - it.width - right
            // Example at 1px per dp: layout width 1000 and window width 300 give an upper bound of
            // 624, so newX 700 becomes 624 and newX 10 becomes 16.
            it.x = when {
                newX in left..width -> {
                    newX.toFloat()
                }
                newX < left -> {
                    left.toFloat()
                }
                else -> {
                    width.toFloat()
                }
            }
            // Vertical bounds keep the window 44dp from the top and 52dp from the bottom, applied
            // the same way.
            val top = TPScreenUtils.dp2px(44)
            val bottom = TPScreenUtils.dp2px(52)
            val newY = (it.y + rawY - prevRawY).roundToInt()
            val height = height - it.height - bottom
            it.y = when {
                newY in top..height -> {
                    newY.toFloat()
                }
                newY < top -> {
                    top.toFloat()
                }
                else -> {
                    height.toFloat()
                }
            }
        }
    }

    /**
     * 交换视频组layout
     */
    fun swapVcvGridContainers() {
        // Restores the current main grid before the flag flips, since afterwards
        // getVcvGridContainer would return the other grid.
        getVcvGridContainer().restoreGridLayout()
        (primaryVcvGridContainer.parent as? ViewGroup)?.removeView(primaryVcvGridContainer)
        (secondaryVcvGridContainer.parent as? ViewGroup)?.removeView(secondaryVcvGridContainer)
        // Both grids have just been detached, so rebuildLayout can reattach each one to its new
        // place.
        swapped = !swapped
        rebuildLayout()
    }

    /**
     * 视频图像组layout update监听
     */
    interface VcvGroupListener {

        /**
         * A null result means init does not call populateTabs.
         */
        fun getTabNames() : ArrayList<String>?

        fun onLayoutRebuilt()

        fun getCellIdAt(index: Int): Int?
    }
}
