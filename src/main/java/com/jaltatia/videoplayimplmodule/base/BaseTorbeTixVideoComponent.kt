/*
 * Keeps a map from integer cell id to TorbeTixComponent for a multi-cell video view and sends
 * per-cell commands to those components. On attach, the subclass fills the map in setupCells and
 * each entry is then registered; on detach all components are unregistered. Almost every public
 * method goes through forCells, where the id -1 targets every cell and an unknown id does nothing,
 * and wraps the component call in MethodTrace enter and exit. What each method does is what the
 * component method it forwards to does, which its own name does not always match.
 */
package com.jaltatia.videoplayimplmodule.base

import android.view.DragEvent
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import app.playback.TorbeTixFlowCardStatus
import app.playback.TorbeTixOfflineStatus
import app.playback.TorbeTixPlayerStatus

import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.uifoundation.view.JoyStick
import com.jaltatia.videoplayimplmodule.TorbeTixView
import com.jaltatia.videoplayimplmodule.video.TorbeTixComponent

import tracelog.MethodTrace

abstract class BaseTorbeTixVideoComponent(container: ViewGroup?) : BaseVideoComponent(container) {
    /**
     * The JVM getter is renamed to cellComponents so it does not clash with the explicit
     * getCellComponents() below, which would otherwise have the same JVM signature. Keys are cell
     * ids and subclasses fill the map in setupCells.
     */
    @get:JvmName("cellComponents")
    val cellComponents = HashMap<Int, TorbeTixComponent>()

    // The subclasses call the accessor in its function form as well as the property.
    fun getCellComponents(): HashMap<Int, TorbeTixComponent> = cellComponents

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super.onAttach(lifecycleOwner)

        // setupCells must run before the registration pass, because forCells(-1) only visits
        // entries already in the map; if setupCells adds nothing, no component is registered.
        setupCells()
        forCells(-1) {
            MethodTrace.enter(12235)
            registerComponent(it)
            MethodTrace.exit(12235)
        }
    }

    abstract fun setupCells()

    override fun onDetach(lifecycleOwner: LifecycleOwner) {
        super.onDetach(lifecycleOwner)

        unregisterAllComponents()
    }

    /**
     * Returns true when cellIndex is null or names a cell not in the map, and false when it is -1
     * or a known id. For example, with cells 0 and 1, an index of 1 gives false and an index of 5
     * gives true.
     */
    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus) = playerStatus.cellIndex?.let { !hasCell(it) } != false

    /**
     * -1 counts as present even when the map is empty, which matches the broadcast meaning it has
     * in forCells.
     */
    open fun hasCell(cellId: Int) = cellId == -1 || cellComponents.containsKey(cellId)

    /**
     * A fresh array of the keys in HashMap iteration order, which is neither insertion order nor
     * sorted order.
     */
    open fun getCellIds() = cellComponents.keys.toIntArray()

    open fun getCellComponent(cellId: Int) = cellComponents[cellId]

    // A cell id of -1 applies the action to every cell
    open fun forCells(cellId: Int, action: ((TorbeTixComponent) -> Unit)) {
        if (cellId == -1) {
            // The action must not add or remove map entries while it runs, or HashMap iteration
            // throws ConcurrentModificationException. On an empty map nothing runs.
            cellComponents.forEach {
                action(it.value)
            }
        } else {
            // An id that is not in the map is skipped silently. run passes the component to the
            // action as its argument.
            cellComponents[cellId]?.run(action)
        }
    }

    /**
     * Empty hook for subclasses; this class never calls it itself.
     */
    open fun onCellDrag(cellId: Int, view: TorbeTixView, event: DragEvent) {
    }

    open fun onCellSelected(cellId: Int) {
    }

    fun setCellName(cellId: Int, name: String?) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12401)
            cellComponent.setTipText(name)
            MethodTrace.exit(12401)
        }
    }

    fun hideCell(cellId: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12411)
            cellComponent.clearTip()
            MethodTrace.exit(12411)
        }
    }

    open fun showCell(cellId: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12421)
            cellComponent.startSnapshotAnimation()
            MethodTrace.exit(12421)
        }
    }

    fun setCellScale(cellId: Int, scale: Float) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12435)
            cellComponent.setCellScale(scale)
            MethodTrace.exit(12435)
        }
    }

    fun setCellMode(cellId: Int, isPlaybackMode: Boolean, cellNum: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12449)
            cellComponent.setCellMode(isPlaybackMode, cellNum)
            MethodTrace.exit(12449)
        }
    }

    /**
     * Only calls resetCellView on the component; playback is not touched here.
     */
    fun pauseCell(cellId: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12454)
            cellComponent.resetCellView()
            MethodTrace.exit(12454)
        }
    }

    /**
     * Only calls updateFocusable on the component.
     */
    fun resumeCell(cellId: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12483)
            cellComponent.updateFocusable()
            MethodTrace.exit(12483)
        }
    }

    open fun setCellRenderView(cellId: Int, renderView: TPTextureGLRenderView?) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12509)
            cellComponent.setVideoView3(renderView)
            MethodTrace.exit(12509)
        }
    }

    /**
     * Null mute or volume values are passed through to the component unchanged.
     */
    fun setCellVolume(cellId: Int, mute: Boolean?, volume: Float?) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12521)
            cellComponent.setVolume(mute, volume)
            MethodTrace.exit(12521)
        }
    }

    /**
     * Only hides the loading indicator if one is shown; the component stays in the map and stays
     * registered.
     */
    fun releaseCell(cellId: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12176)
            cellComponent.hideLoadingIfNeeded()
            MethodTrace.exit(12176)
        }
    }

    fun setCellSize(cellId: Int, width: Int, height: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12202)
            cellComponent.setCellSize(width, height)
            MethodTrace.exit(12202)
        }
    }

    fun updateOfflineStatus(offlineStatus: TorbeTixOfflineStatus) {
        // cellIndex -1 updates every cell.
        forCells(offlineStatus.cellIndex) { cellComponent ->
            MethodTrace.enter(12349)
            // When isDoorbellOffline is true, the cell shows status text with the time, the
            // host-offline flag and isLocal. Otherwise it shows alert text, which takes isNVR in
            // place of the host flag.
            if (offlineStatus.isDoorbellOffline) {
                cellComponent.showStatusText(offlineStatus.offlineTime, offlineStatus.isDoorbellHostOffline, offlineStatus.isLocal)
            } else {
                cellComponent.showAlertText(offlineStatus.offlineTime, offlineStatus.isLocal, offlineStatus.isNVR)
            }
            MethodTrace.exit(12349)
        }
    }

    fun updateFlowCardStatus(flowCardStatus: TorbeTixFlowCardStatus) {
        forCells(flowCardStatus.cellIndex) { cellComponent ->
            MethodTrace.enter(12360)
            cellComponent.setSupplierType(flowCardStatus.status, flowCardStatus.supplierType)
            MethodTrace.exit(12360)
        }
    }

    fun onCellTouch(cellId: Int, event: MotionEvent, w: Float, h: Float) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12222)
            cellComponent.dispatchTouch(event, w, h)
            MethodTrace.exit(12222)
        }
    }

    /**
     * isMuted and isPTZOpened are ignored here. The only effect is refreshCover through resetCell,
     * and subclasses may override this to use the flags.
     */
    open fun onCellStateChanged(cellId: Int, isMuted: Boolean, isPTZOpened: Boolean) {
        resetCell(cellId)
    }

    fun resetCell(cellId: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12244)
            cellComponent.refreshCover()
            MethodTrace.exit(12244)
        }
    }

    fun stopCellLoading(cellId: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12279)
            cellComponent.stopLoading()
            MethodTrace.exit(12279)
        }
    }

    fun setCellFlags(cellId: Int, forceCalendar: Boolean, forceGallery: Boolean) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12380)
            cellComponent.setFeatureEnabled(forceCalendar, forceGallery)
            MethodTrace.exit(12380)
        }
    }

    /**
     * Only requests focus for the cell; nothing is restarted.
     */
    fun restartCell(cellId: Int) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12260)
            cellComponent.requestCellFocus()
            MethodTrace.exit(12260)
        }
    }

    fun setCellText(cellId: Int, show: Boolean, tip: String?) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12370)
            cellComponent.setWakeupHint(show, tip)
            MethodTrace.exit(12370)
        }
    }

    fun handleJoyStick(cellId: Int, direction: JoyStick.Direction, start: Boolean) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12395)
            cellComponent.moveJoyStick(direction, start)
            MethodTrace.exit(12395)
        }
    }

    /**
     * Only sets cover visibility from enable; audio is changed through setCellVolume instead.
     */
    fun setCellMuted(cellId: Int, enable: Boolean) {
        forCells(cellId) { cellComponent ->
            MethodTrace.enter(12469)
            cellComponent.setCoverVisible(enable)
            MethodTrace.exit(12469)
        }
    }

    companion object
}
