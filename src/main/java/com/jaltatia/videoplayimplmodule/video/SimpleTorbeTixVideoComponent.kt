/*
 * Video component with a single cell: it places one TorbeTixComponent at its cell index, sharing
 * the given container and view models, and copies the auto-play state to the view model before the
 * base handles cell state changes.
 */
package com.jaltatia.videoplayimplmodule.video

import android.view.ViewGroup

import app.torbetix.BaseTorbeTixViewModel

import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent

import videoplayer.wakeup.WakeupViewModel

import videoplay.VideoCellViewModel

open class SimpleTorbeTixVideoComponent(private val cellIndex: Int, private val container: ViewGroup?, protected val torbeTixViewModel: BaseTorbeTixViewModel, protected val featureViewModel: VideoCellViewModel, protected val wakeupViewModel: WakeupViewModel) : BaseTorbeTixVideoComponent(container) {

    override fun setupCells() {
        getCellComponents()[cellIndex] = TorbeTixComponent(
            container, // 使用的是传入的 container view
            cellIndex,
            torbeTixViewModel,  // 使用的是传入的 view model
            featureViewModel,
            wakeupViewModel
        )
    }

    override fun onCellStateChanged(cellIndex: Int, playSuccess: Boolean, isAutoPlay: Boolean) {
        // 更新 torbeTixViewModel 的自动播放状态
        torbeTixViewModel.setAutoPlay(isAutoPlay)
        // Runs after setAutoPlay, so the base sees the updated view model state.
        super.onCellStateChanged(cellIndex, playSuccess, isAutoPlay)
    }

}
