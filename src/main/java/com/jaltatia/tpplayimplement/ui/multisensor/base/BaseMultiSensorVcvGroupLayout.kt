/*
 * Keeps two grids of cell views, one for each config in the pair, and sends each cell operation to
 * one of them. For index-based calls, indices from 0 up to the primary config's cellNum go to the
 * primary grid, and every other index, negative ones included, goes to the secondary grid. Calls
 * that take a boolean pick the primary grid when it is true. Bulk calls (focus, lifecycle
 * listener, clear, populate) act on both grids, primary first. The containers are built in init
 * with the same callback, but this class never adds them as children; the audio views stay null
 * until assigned from outside.
 */
package com.jaltatia.tpplayimplement.ui.multisensor.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.multisensor.TorbeTixGridContainerLayout
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.util.TPViewUtils
import app.playback.multisensor.VcvGridConfig
import app.res.ViewIds
import tracelog.MethodTrace

open class BaseMultiSensorVcvGroupLayout constructor(
    context: Context,
    cellGridConfigs: Pair<VcvGridConfig, VcvGridConfig>,
    vcvOperationListener: TorbeTixView.CellViewCallback,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val primaryVcvGridConfig: VcvGridConfig
    val secondaryVcvGridConfig: VcvGridConfig
    /**
     * Both containers are created in init, so they are never unset, but they can be replaced from
     * outside because they are vars.
     */
    var primaryVcvGridContainer: TorbeTixGridContainerLayout
    var secondaryVcvGridContainer: TorbeTixGridContainerLayout
    /**
     * Null until assigned; updateAudioInfo skips the progress update through the safe call while
     * this stays null.
     */
    var audioInfoLayout: LinearLayout? = null
    var audioInfoProgressBar: ProgressBar? = null


    init {
        MethodTrace.begin(55342)
        this.primaryVcvGridConfig = cellGridConfigs.first
        this.secondaryVcvGridConfig = cellGridConfigs.second
        this.primaryVcvGridContainer =
            TorbeTixGridContainerLayout(context, primaryVcvGridConfig, vcvOperationListener)
        this.secondaryVcvGridContainer =
            TorbeTixGridContainerLayout(context, secondaryVcvGridConfig, vcvOperationListener)
        MethodTrace.end(55342)
    }

    fun isPrimaryIndex(index: Int): Boolean
    {
        MethodTrace.begin(55460)
        // The upper bound is exclusive. With cellNum 4, index 3 is primary and index 4 is
        // secondary, and index -1 also counts as secondary.
        var isPrimary = index >= 0 && index < primaryVcvGridConfig.cellNum
        MethodTrace.end(55460)
        return isPrimary
    }

    /**
     * Returns true only when the chosen grid is in single-amplified mode, and then it toggles the
     * cell. Otherwise it changes nothing and returns false.
     */
    fun addVcvToGrid(vcv: TorbeTixView): Boolean {
        MethodTrace.begin(55423)

        val vg =
            if (isPrimaryIndex(vcv.cellIndex)) primaryVcvGridContainer else secondaryVcvGridContainer
        val isSingleAmplifiedEnabled: Boolean = vg.isSingleAmplifiedEnabled
        if (isSingleAmplifiedEnabled) {
            vg.toggleSingleCell(vcv)
            MethodTrace.end(55423)
            return true
        }

        MethodTrace.end(55423)
        return false
    }

    fun setGridLocatorVisibility(isPrimary: Boolean, visible: Boolean) {
        MethodTrace.begin(55385)
        (if (isPrimary) primaryVcvGridContainer else secondaryVcvGridContainer).setLocatorVisibility(
            visible
        )
        MethodTrace.end(55385)
    }

    /**
     * Both grids get the same flag and index, so the index is taken as an overall cell index in
     * each grid.
     */
    fun updateGridsStatus(flag: Boolean, index: Int) {
        MethodTrace.begin(55405)
        primaryVcvGridContainer.setFocusableExcept(flag, index)
        secondaryVcvGridContainer.setFocusableExcept(flag, index)
        MethodTrace.end(55405)
    }

    fun updateAudioInfo(
        isEnabled: Boolean,
        audioStatus: IPCAppBaseConstants.PlayerAllStatus
    ) {
        MethodTrace.begin(55453)
        // When disabled, the layout is hidden whatever the channel status.
        if (!isEnabled) {
            TPViewUtils.setVisibility(View.GONE, audioInfoLayout)
            MethodTrace.end(55453)
            return
        }

        // A status of 2 shows the layout with recordVolume as the progress, and 1 shows it with
        // the progress at 0. Any other value hides it.
        when (audioStatus.channelStatus) {
            2 -> {
                TPViewUtils.setVisibility(View.VISIBLE, audioInfoLayout)
                audioInfoProgressBar?.progress = audioStatus.recordVolume
            }

            1 -> {
                TPViewUtils.setVisibility(View.VISIBLE, audioInfoLayout)
                audioInfoProgressBar?.progress = 0
            }

            else -> {
                TPViewUtils.setVisibility(View.GONE, audioInfoLayout)
            }
        }
        MethodTrace.end(55453)
    }

    fun setGridOffset(isPrimary: Boolean, dX: Float, dY: Float) {
        MethodTrace.begin(55390)
        (if (isPrimary) primaryVcvGridContainer else secondaryVcvGridContainer).setLocatorJunction(
            dX,
            dY
        )
        MethodTrace.end(55390)
    }

    fun setVcvLifeCycleListener(listener: TorbeTixGridContainerLayout.VcvLifeCycleListener) {
        MethodTrace.begin(55413)
        primaryVcvGridContainer.setVcvLifeCycleListener(listener)
        secondaryVcvGridContainer.setVcvLifeCycleListener(listener)
        MethodTrace.end(55413)
    }

    fun resetGrids() {
        MethodTrace.begin(55401)
        primaryVcvGridContainer.clearCells()
        secondaryVcvGridContainer.clearCells()
        MethodTrace.end(55401)
    }

    /**
     * The non-null cast throws if the chosen container has no view with that id, or if the view is
     * of another type.
     */
    fun getLocator(isPrimary: Boolean): DragableLocator {
        MethodTrace.begin(55396)
        val locator = (if (isPrimary) primaryVcvGridContainer else secondaryVcvGridContainer).findViewById<View>(
            ViewIds.vcvGridLocator
        ) as DragableLocator
        MethodTrace.end(55396)
        return locator
    }

    /**
     * The index goes to getCell unchanged in both branches. With a primary cellNum of 4, index 5
     * is looked up as 5 in the secondary grid, not as 1.
     */
    fun getVcvAt(index: Int): TorbeTixView? {
        MethodTrace.begin(55378)

        val vcv = if (isPrimaryIndex(index)) {
            primaryVcvGridContainer.getCell(index)
        } else {
            secondaryVcvGridContainer.getCell(index)
        }
        MethodTrace.end(55378)
        return vcv
    }

    /**
     * Calls populateCells on both grids, primary first. resetGrids makes the same two calls with
     * clearCells instead.
     */
    fun recycleGrids() {
        MethodTrace.begin(55417)

        primaryVcvGridContainer.populateCells()
        secondaryVcvGridContainer.populateCells()
        MethodTrace.end(55417)
    }


}
