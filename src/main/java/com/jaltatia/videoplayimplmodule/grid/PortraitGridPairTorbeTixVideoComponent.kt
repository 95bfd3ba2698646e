/*
 * Shows a pair of video grids in portrait, stacked in two containers found by id in componentView.
 * After attach and after each cell state change, updateLayoutParams resizes the containers through
 * their ConstraintLayout params. In preview with a three-channel device, both aspect ratios are
 * cleared; otherwise the ratios and the primary height share come from the stitch controller. A
 * cell state change also refreshes the locator of each grid that holds the changed cell.
 */
package com.jaltatia.videoplayimplmodule.grid

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import gridconfig.GridConfig
import res.LayoutIds
import app.res.ViewIds
import tracelog.MethodTrace
import app.torbetix.BaseTorbeTixViewModel
import app.video.event.PlayMode
import videoplay.VideoCellViewModel
import videoplayer.wakeup.WakeupViewModel

class PortraitGridPairTorbeTixVideoComponent(
    gridConfigPair: Pair<GridConfig, GridConfig>,
    parentView: ViewGroup?,
    videoViewModel: BaseTorbeTixViewModel,
    featureViewModel: VideoCellViewModel,
    wakeupViewModel: WakeupViewModel
) : BaseGridPairTorbeTixVideoComponent(
    gridConfigPair,
    parentView,
    videoViewModel,
    featureViewModel,
    wakeupViewModel
) {

    private val videoViewModel: BaseTorbeTixViewModel

    init {
        MethodTrace.begin(26074)
        this.videoViewModel = videoViewModel
        MethodTrace.end(26074)
    }

    override val gridType: Int
        get() = LayoutIds.portraitGridPair

    /**
     * Searches the view tree on each call, and the cast expects both ids to resolve to view
     * groups.
     */
    override fun getContainerView(onPrimary: Boolean): ViewGroup {
        MethodTrace.begin(26079)
        val result = componentView.findViewById<View>(
            if (onPrimary) ViewIds.primaryGridContainer else ViewIds.secondaryGridContainer
        ) as ViewGroup
        MethodTrace.end(26079)
        return result
    }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        MethodTrace.begin(26081)
        super.onAttach(lifecycleOwner)
        updateLayoutParams()
        MethodTrace.end(26081)
    }

    /**
     * onPrimary is passed to getAlignedRatios and is false on attach. With no stitch controller,
     * neither container is changed.
     */
    private fun updateLayoutParams(onPrimary: Boolean = false) {
        MethodTrace.begin(26245)
        /**
         * 如果pip均衡分布仅显示一个三相机，则跟单屏三相一样，grid的比例为1为respond_parent
         */
        if (videoViewModel.getPlayMode() == PlayMode.PREVIEW && videoViewModel.getCurrentDevice().multiSensorChannelID?.size == 3) {
            getContainerView(true).apply {
                val layout = this.layoutParams
                if (layout is ConstraintLayout.LayoutParams) {
                    layout.dimensionRatio = null
                    // Assigning the params back makes the view lay itself out again with the
                    // cleared ratio.
                    this.layoutParams = layout
                }
            }
            getContainerView(false).apply {
                val layout = this.layoutParams
                if (layout is ConstraintLayout.LayoutParams) {
                    layout.dimensionRatio = null
                    this.layoutParams = layout
                }
            }
            MethodTrace.end(26245)
            return
        }
        videoViewModel.getStitchController()?.apply {
            val ratios = getAlignedRatios(onPrimary)
            val primaryRatio = ratios.first
            val secondaryRatio = ratios.second
            getContainerView(true).apply {
                val layout = this.layoutParams
                if (layout is ConstraintLayout.LayoutParams) {
                    // dimensionRatio is set to 1 / ratio, so a ratio of 0.5625 becomes
                    // "1.7777778"; a null, zero or negative ratio clears it.
                    layout.dimensionRatio =
                        if (primaryRatio== null || primaryRatio <= 0f) null else (1 / primaryRatio).toString()
                    // Only the primary container gets a height mode: a symmetric layout lets the
                    // constraints spread it, while any other sets it to the percentage from
                    // getPrimaryRatioShare.
                    if (isSymmetricLayout()) {
                        layout.matchConstraintDefaultHeight =
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
                        layout.matchConstraintPercentHeight = 0f
                    } else {
                        layout.matchConstraintDefaultHeight =
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
                        layout.matchConstraintPercentHeight = getPrimaryRatioShare()
                    }
                    this.layoutParams = layout
                }
            }
            getContainerView(false).apply {
                val layout = this.layoutParams
                if (layout is ConstraintLayout.LayoutParams) {
                    layout.dimensionRatio =
                        if (secondaryRatio == null || secondaryRatio <= 0f) null else (1 / secondaryRatio).toString()
                    this.layoutParams = layout
                }
            }
        }
        MethodTrace.end(26245)
    }

    /**
     * Layout params are updated before the base class handles the change. Then every grid that
     * reports having fromIndex, possibly both, refreshes its locator.
     */
    override fun onCellStateChanged(fromIndex: Int, isPrimary: Boolean, isFullscreen: Boolean) {
        MethodTrace.begin(26102)
        updateLayoutParams(isPrimary)
        super.onCellStateChanged(fromIndex, isPrimary, isFullscreen)
        val dirtyComponents = arrayOf(
            primaryGrid,
            secondaryGrid
        ).filter { it.hasCell(fromIndex) }
        dirtyComponents.forEach { it.refreshLocator() }
        MethodTrace.end(26102)
    }
}
