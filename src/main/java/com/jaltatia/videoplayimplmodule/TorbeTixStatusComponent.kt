/*
 * Drives the status overlay of one video cell. It looks up its child views from the cell's view
 * group, then shows, hides, relabels and wires them to reflect player state, offline reasons,
 * flow-card supplier state and playback finish reasons. The main path is handlePlayerStatus into
 * updateStatusView, which first hides a fixed set of views and then branches on occupancy,
 * foreground state, channelStatus and, for status 5, on finish reason and code. Click handlers
 * call back into the view model with channelIndex, which is read when the click fires, so
 * setChannelIndex also retargets handlers already installed. Two flags, isStatusImageShow and
 * isEnterFlowCardGuide, carry state between the offline, flow-card and finish paths.
 */
package com.jaltatia.videoplayimplmodule

import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltatia.tplibcomm.constant.PlayConstants
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent

import java.util.Locale

import video.SelectSheetBinding

import playback.BaseViewModel
import res.LayoutIds
import app.res.StringRes
import app.playback.TorbeTixPlayerStatus
import app.res.ViewIds

import app.torbetix.BaseTorbeTixViewModel

import config.AppConfig

/**
 * Owns no player state of its own: every action goes through viewModel, keyed by the mutable
 * channelIndex, and isMultiView is passed to the view model's visibility checks.
 */
class TorbeTixStatusComponent(
    torbeTixView: ViewGroup,
    private var channelIndex: Int,
    private val isMultiView: Boolean,
    private val viewModel: BaseTorbeTixViewModel
) : BaseVideoComponent(torbeTixView) {

    /**
     * Container for the status image and text. Most status branches show or hide it, and the
     * finish path hides it again when storage status is not wanted.
     */
    private val torbeTixButtonLayout =
        mTorbeTixView.findViewById<LinearLayout>(ViewIds.video_cell_button_layout)

    /**
     * 画面暂停或关闭时中央的标志
     */
    private val statusIv =
        mTorbeTixView.findViewById<ImageView>(ViewIds.video_cell_status_iv)

    /**
     * Its text size switches between 12 dip, when playback controls or the retry image are shown,
     * and 14 dip, when the cell is made non-clickable.
     */
    private val torbeTixStatusTextView =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_status_tv)

    /**
     * 播放时的信息提示TextView
     */
    private val torbeTixErrorTextView =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_error_tv)

    /**
     * Holds the play and pause views. It is shown only by showSpeedControls or applyTextLayout,
     * and updateStatusView hides it on every non-microphone status.
     */
    private val torbeTixControlIconLayout =
        mTorbeTixView.findViewById<LinearLayout>(ViewIds.video_cell_control_icon_layout)

    private val torbeTixControlPlayView =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_control_play_tv)

    private val torbeTixControlPauseView =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_control_pause_tv)

    /**
     * Shown only by showTextStatus when its visible flag is true, and hidden at the start of each
     * updateStatusView.
     */
    private val torbeTixRecordSdUnavailable =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_record_sd_unavailable_tv)

    /**
     * Help entry for offline reasons. showOfflineReason makes it visible and points its click at
     * the offline-reason detail for the current channel.
     */
    private val goHelpTv =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_go_help_tv)

    private val torbeTixRealPlayStartBtn =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_real_play_start_btn)

    private val torbeTixRealPlayEndBtn =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_real_play_end_btn)

    /**
     * Big live-stream button. Its visibility follows hasSdStorage or showToolbar, and its click
     * runs performAction for the finished cell's index.
     */
    private val torbeTixLiveStreamBigButtonLayout =
        mTorbeTixView.findViewById<LinearLayout>(ViewIds.video_cell_live_stream_big_button_layout)

    private val torbeTixLiveStreamSmallButtonView =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_live_stream_small_button_tv)

    /**
     * Supplier panel shown by showSupplierStatus. The finish path checks its visibility before it
     * draws the retry image.
     */
    private val torbeTixSupplierLayout =
        mTorbeTixView.findViewById<LinearLayout>(ViewIds.video_cell_supplier_layout)

    /**
     * Its label and click handler are replaced by each supplier case, so the handler matches the
     * last status shown.
     */
    private val flowCardStatusBtn =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_flow_card_status_btn)

    private val torbeTixTitle =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_title_tv)

    /**
     * Retry entry used for finish reasons 17 and 18. Its visibility also blocks the generic retry
     * image.
     */
    private val torbeTixRealPlayRetryLayout =
        mTorbeTixView.findViewById<LinearLayout>(ViewIds.video_cell_real_play_retry_layout)

    /**
     * Retry entry used for finish reasons 1 and 35. onReady wires its click to refresh, then
     * select the cell.
     */
    private val torbeTixRetryLayout =
        mTorbeTixView.findViewById<LinearLayout>(ViewIds.video_cell_retry_layout)

    private val torbeTixSpeedTextView =
        mTorbeTixView.findViewById<TextView>(ViewIds.video_cell_speed_tv)


    /**
     * Set to true by applyStatusVisibility and reset to false by channelStatus 1. For finish
     * reason 14 it decides whether the retry image stays hidden.
     */
    var isStatusImageShow = false

    // 展示流量卡状态后置为 true
    var isEnterFlowCardGuide = false

    /**
     * Once this flag is set, channelStatus 3 and 6 hide the button layout and status image, and
     * finish reason 18 shows the timeout retry. Nothing in this class resets it to false.
     */
    fun showFlowCardStatus() {
        isEnterFlowCardGuide = true
        // Hiding keeps these views in their parents, so later visibility changes on them still
        // show on screen.
        TPViewUtils.setVisibility(GONE, statusIv, flowCardStatusBtn, goHelpTv)
    }

    /**
     * Each of the three channel helpers below pairs one player action with refreshCell for the
     * same channelIndex, read at call time.
     */
    fun reloadChannel() {
        viewModel.reloadPlayer(channelIndex)
        viewModel.refreshCell(channelIndex)
    }

    fun resetChannel() {
        viewModel.resetPlayer(channelIndex)
        viewModel.refreshCell(channelIndex)
    }

    fun restartChannel() {
        viewModel.restartPlayer(channelIndex)
        viewModel.refreshCell(channelIndex)
    }

    /**
     * 将视图从父视图中移除
     *
     * @param views 需要detached的视图，作为一个可变数目参数传入
     */
    fun detachViews(vararg views: View) {
        // The safe cast skips views that have no ViewGroup parent, so detaching a view twice does
        // nothing the second time.
        for (v in views) {
            (v.parent as? ViewGroup)?.removeView(v)
        }
    }

    /**
     * Handlers installed earlier read this property when they run, so they follow the new index.
     * The finish path's storage controls are the exception, because they captured
     * playerStatus.cellIndex.
     */
    fun setChannelIndex(channelIndex: Int) {
        this.channelIndex = channelIndex
    }

    /**
     * Covers the same five views as the long-click and clickable helpers. Each call replaces the
     * handler on all five, so the last branch to call it decides what a tap does.
     */
    fun setClickListenerToViews(listener: View.OnClickListener?) {
        TPViewUtils.setOnClickListenerTo(
            listener,
            statusIv,
            torbeTixStatusTextView,
            torbeTixErrorTextView,
            torbeTixRecordSdUnavailable,
            torbeTixTitle
        )
    }

    fun setLongClickListenerToViews(listener: View.OnLongClickListener?) {
        TPViewUtils.setOnLongClickListenerTo(
            listener,
            statusIv,
            torbeTixStatusTextView,
            torbeTixErrorTextView,
            torbeTixRecordSdUnavailable,
            torbeTixTitle
        )
    }

    /**
     * Turns off both plain and long clicks on the five views that the two listener helpers target.
     */
    fun setViewsClickable(clickable: Boolean) {
        TPViewUtils.setClickable(
            clickable,
            statusIv,
            torbeTixStatusTextView,
            torbeTixErrorTextView,
            torbeTixRecordSdUnavailable,
            torbeTixTitle
        )
        TPViewUtils.setLongClickable(
            clickable,
            statusIv,
            torbeTixStatusTextView,
            torbeTixErrorTextView,
            torbeTixRecordSdUnavailable,
            torbeTixTitle
        )
    }

    /**
     * Passes hide=false, so the forward hint shows whenever forward is true and status display is
     * enabled. The offline type is then picked by isDoorBell.
     */
    fun showOffline(text: String?, isDoorBell: Boolean, forward: Boolean) {
        showErrorText(text, forward, false)
        val offlineType =
            if (isDoorBell) SelectSheetBinding.DoorbellHostOffline else SelectSheetBinding.CommonOffline
        showOfflineReason(offlineType)
    }

    /**
     * The error text is shown only when text is non-empty and playback is allowed. Otherwise its
     * visibility and content stay as they were, and text is inserted into a format string.
     */
    fun showErrorText(text: String?, forward: Boolean, hide: Boolean) {
        applyStatusVisibility(forward, hide)
        if (!text.isNullOrEmpty() && viewModel.isPlaybackAllowed(isMultiView, channelIndex)) {
            torbeTixErrorTextView.visibility = VISIBLE
            torbeTixErrorTextView.text =
                mTorbeTixView.resources.getString(StringRes.video_cell_error_text, text)
        }
    }

    /**
     * When status display is disabled, nothing changes. Otherwise forward=true with hide=false
     * sets the forward hint, while forward=true with hide=true shows the views but keeps their
     * current text.
     */
    fun applyStatusVisibility(forward: Boolean, hide: Boolean) {
        if (viewModel.isStatusEnabled(isMultiView)) {
            torbeTixStatusTextView.visibility = VISIBLE
            statusIv.visibility = VISIBLE
            isStatusImageShow = true
            if (forward && !hide) {
                torbeTixStatusTextView.setText(StringRes.video_cell_offline_forward_hint)
            }
        }
    }

    /**
     * Relabels the button to open settings and puts the retry image on the status view. Taps on
     * the five shared views then reload the channel, and the button's own visibility is not
     * touched.
     */
    fun showRetryPrompt(strRes: Int) {
        torbeTixTitle.setText(strRes)
        flowCardStatusBtn.setText(StringRes.flow_card_settings)
        flowCardStatusBtn.setOnClickListener {
            viewModel.openSettings(channelIndex)
        }
        statusIv.visibility = VISIBLE
        statusIv.setImageResource(BaseViewModel.video_cell_retry)
        setClickListenerToViews { reloadChannel() }
    }

    /**
     * Hides the status, error and help views and shows the supplier panel. A dual-mode device
     * short-circuits to the retry prompt before statusCode is read. Code 0 offers supplier
     * selection with supplierType, 1 offers an upgrade, 2 hides the button and reloads on tap, and
     * any other code, such as 7, gives the retry prompt with the default title.
     */
    fun showSupplierStatus(statusCode: Int, supplierType: String) {
        torbeTixSupplierLayout.visibility = VISIBLE
        flowCardStatusBtn.visibility =
            if (viewModel.isPlaybackStatusVisible(true)) VISIBLE else GONE
        statusIv.visibility = GONE
        torbeTixStatusTextView.visibility = GONE
        torbeTixErrorTextView.visibility = GONE
        goHelpTv.visibility = GONE

        // The device comes from the view model's current device, not from channelIndex.
        val device = viewModel.getCurrentDevice()
        if (device.isDualModeIPC()) {
            showRetryPrompt(StringRes.flow_card_dual_mode_title)
            return
        }

        when (statusCode) {
            0 -> {
                torbeTixTitle.setText(StringRes.flow_card_no_supplier_title)
                flowCardStatusBtn.setText(StringRes.flow_card_select_supplier)
                flowCardStatusBtn.setOnClickListener {
                    viewModel.selectSupplier(channelIndex, supplierType)
                }
            }

            1 -> {
                torbeTixTitle.setText(StringRes.flow_card_need_upgrade_title)
                flowCardStatusBtn.setText(StringRes.flow_card_upgrade)
                flowCardStatusBtn.setOnClickListener { viewModel.upgradeDevice(channelIndex) }
            }

            2 -> {
                torbeTixTitle.setText(StringRes.flow_card_status_reload)
                // Overrides the button visibility chosen above, so code 2 never shows the button.
                flowCardStatusBtn.visibility = GONE
                statusIv.visibility = VISIBLE
                statusIv.setImageResource(BaseViewModel.video_cell_retry)
                setClickListenerToViews { reloadChannel() }
            }

            else -> {
                showRetryPrompt(StringRes.flow_card_status_default)
            }
        }
    }

    //离线类型
    fun showOfflineReason(showReason: SelectSheetBinding) {
        // Returns before touching goHelpTv, so if it was visible earlier it stays visible.
        if (!viewModel.isPlaybackStatusVisible()) {
            return
        }
        // If findViewById found no view for this id, the block is skipped.
        goHelpTv?.apply {
            setOnClickListener {
                viewModel.showOfflineReasonDetail(channelIndex, showReason)
            }
            visibility = VISIBLE
        }
    }

    /**
     * With showPlay, text is 12 dip, the icon layout is shown and the big button follows
     * hasSdStorage. Without it, clicks are disabled, text is 14 dip and only the big button is
     * hidden, so the icon layout keeps its prior state.
     */
    fun showSpeedControls(showPlay: Boolean, hasSdStorage: Boolean) {
        if (showPlay) {
            torbeTixStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            TPViewUtils.setVisibility(VISIBLE, torbeTixControlIconLayout)
            TPViewUtils.setVisibility(
                if (hasSdStorage) VISIBLE else GONE,
                torbeTixLiveStreamBigButtonLayout
            )
        } else {
            setViewsClickable(false)
            torbeTixStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            torbeTixLiveStreamBigButtonLayout.visibility = GONE
        }
    }

    /**
     * Unlike showSpeedControls, each layout follows its own flag. For example, showPlay=false with
     * showToolbar=true hides the icons and shows the big button. With both false, both layouts are
     * hidden.
     */
    fun applyTextLayout(showPlay: Boolean, showToolbar: Boolean) {
        if (showPlay || showToolbar) {
            torbeTixStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            TPViewUtils.setVisibility(if (showPlay) VISIBLE else GONE, torbeTixControlIconLayout)
            TPViewUtils.setVisibility(
                if (showToolbar) VISIBLE else GONE,
                torbeTixLiveStreamBigButtonLayout
            )
        } else {
            setViewsClickable(false)
            torbeTixStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            TPViewUtils.setVisibility(GONE, torbeTixControlIconLayout, torbeTixLiveStreamBigButtonLayout)
        }
    }

    /**
     * Replaces the image with text. Taps on the five shared views then reset the channel rather
     * than reload it.
     */
    fun showTextStatus(visible: Boolean, text: String?) {
        TPViewUtils.setVisibility(GONE, statusIv)
        TPViewUtils.setText(torbeTixStatusTextView, text)
        TPViewUtils.setVisibility(VISIBLE, torbeTixButtonLayout)
        TPViewUtils.setVisibility(if (visible) VISIBLE else GONE, torbeTixRecordSdUnavailable)
        setClickListenerToViews { resetChannel() }
    }

    //没录像的
    fun showNoRecord(text: String?) {
        // Only a null text falls back to the no-record string; an empty string is shown as is.
        TPViewUtils.setVisibility(VISIBLE, torbeTixButtonLayout, torbeTixStatusTextView)
        TPViewUtils.setText(torbeTixStatusTextView, text ?: context.getString(StringRes.playback_no_record))
    }

    /**
     * The retry layout's click refreshes the cell first and then selects it, using channelIndex at
     * click time.
     */
    override fun onReady() {
        if (viewModel.playerState.isStatusViewHidden()) {
            TPViewUtils.setVisibility(GONE, statusIv, goHelpTv)
        }
        TPViewUtils.setOnClickListenerTo(
            {
                viewModel.refreshCell(channelIndex)
                viewModel.selectCell(channelIndex)
            },
            torbeTixRetryLayout
        )
    }

    /**
     * Always uses the common offline type, whatever the device kind.
     */
    fun updateOfflineState() {
        if (viewModel.isPlaybackAllowed(isMultiView, channelIndex)) {
            showOfflineReason(SelectSheetBinding.CommonOffline)
        }
    }

    /**
     * Same gate as showOfflineReason: when status is not visible, the start button is left
     * unchanged.
     */
    fun showStartButton() {
        if (!viewModel.isPlaybackStatusVisible()) {
            return
        }

        torbeTixRealPlayStartBtn?.apply {
            setOnClickListener {
                viewModel.startPlayback(channelIndex)
            }
            visibility = VISIBLE
        }
    }

    /**
     * Returns true only for microphone statuses, which leave every view untouched. All other
     * statuses update the views and return false.
     */
    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        if (playerStatus.isMicrophone) {
            return true
        }
        updateStatusView(playerStatus)
        return false
    }

    /**
     * Repeats the microphone check so that direct callers skip those statuses too.
     */
    fun updateStatusView(playerStatus: TorbeTixPlayerStatus) {
        if (playerStatus.isMicrophone) {
            return
        }
        // Clears these eight views first so that each branch only has to show what it needs. Views
        // not listed here, such as the status image, status text, button layout and retry layouts,
        // keep their previous state unless a branch sets them.
        TPViewUtils.setVisibility(
            GONE, torbeTixControlIconLayout, torbeTixLiveStreamBigButtonLayout,
            torbeTixSupplierLayout, torbeTixErrorTextView, goHelpTv,
            torbeTixRecordSdUnavailable, torbeTixRealPlayStartBtn, torbeTixRealPlayEndBtn
        )

        // An unoccupied window shows the add image with a refresh-and-reconnect click, unless it
        // is in single-window mode with the add button disabled.
        if (!playerStatus.isOccupied) {
            logMessage("window is not occupied")
            if (playerStatus.isSingleWindowMode && !playerStatus.torbeTixConfig.isAddButtonEnabled()) {
                TPViewUtils.setVisibility(GONE, torbeTixButtonLayout, statusIv)
            } else {
                TPViewUtils.setVisibility(VISIBLE, torbeTixButtonLayout, statusIv)
                statusIv.setImageResource(BaseViewModel.video_cell_add)
                statusIv.setOnClickListener {
                    viewModel.refreshCell(channelIndex)
                    viewModel.reconnectCell(channelIndex)
                }
            }
            TPViewUtils.setVisibility(
                GONE, torbeTixStatusTextView, goHelpTv,
                torbeTixRealPlayRetryLayout, torbeTixRetryLayout
            )
            return
        }

        // In the background, only the container and real-play retry are hidden. The status image
        // and text keep whatever state they had.
        if (!playerStatus.isForeground) {
            TPViewUtils.setVisibility(
                GONE,
                torbeTixButtonLayout,
                torbeTixRealPlayRetryLayout
            )
            return
        }

        // Channel statuses 0 and 2 hide the same set of views. Status 1 also hides the status
        // image and clears isStatusImageShow.
        when (playerStatus.playerAllStatus.channelStatus) {
            0 -> {
                TPViewUtils.setVisibility(
                    GONE, torbeTixButtonLayout, torbeTixRealPlayRetryLayout,
                    goHelpTv, torbeTixRetryLayout
                )
            }

            1 -> {
                TPViewUtils.setVisibility(
                    GONE, torbeTixButtonLayout, statusIv,
                    torbeTixRealPlayRetryLayout, goHelpTv, torbeTixRetryLayout
                )
                isStatusImageShow = false
            }

            2 -> {
                TPViewUtils.setVisibility(
                    GONE, torbeTixButtonLayout,
                    torbeTixRealPlayRetryLayout, goHelpTv, torbeTixRetryLayout
                )
            }

            3, 6 -> {
                // The next call can undo this: the net result is that the container is visible
                // unless the flow-card guide flag is set.
                TPViewUtils.setVisibility(VISIBLE, torbeTixButtonLayout)
                TPViewUtils.setVisibility(
                    if (isEnterFlowCardGuide) GONE else VISIBLE,
                    torbeTixButtonLayout,
                    statusIv
                )
                // A tap resumes the cell before it refreshes, and the status text is hidden unless
                // the relay hint below shows it again.
                setClickListenerToViews {
                    viewModel.resumeCell(channelIndex)
                    viewModel.refreshCell(channelIndex)
                }
                TPViewUtils.setVisibility(
                    GONE, torbeTixRealPlayRetryLayout,
                    goHelpTv, torbeTixRetryLayout, torbeTixStatusTextView
                )

                if (playerStatus.hasRelayTimeLimitation && playerStatus.isShowingRelayHint) {
                    statusIv.setImageResource(BaseViewModel.video_cell_relay_pause)
                    torbeTixStatusTextView.text =
                        context.getString(StringRes.video_cell_relay_time_limit_hint)
                    torbeTixStatusTextView.visibility = VISIBLE
                } else {
                    statusIv.setImageResource(BaseViewModel.video_cell_play)
                }
            }

            // The loading image is set even though the status image is hidden right after. Clicks
            // are disabled, and the start button appears only when a record plan applies.
            4 -> {
                torbeTixButtonLayout.visibility = VISIBLE
                setViewsClickable(false)
                statusIv.setImageResource(BaseViewModel.video_cell_loading)
                TPViewUtils.setVisibility(
                    GONE,
                    statusIv,
                    torbeTixRealPlayRetryLayout,
                    torbeTixRetryLayout
                )
                if (playerStatus.showRecordPlan) {
                    showStartButton()
                }
            }

            5 -> {
                // Returning here leaves every view from the initial hide step hidden, so the cell
                // shows no finish status.
                if (playerStatus.torbeTixConfig.isFinishStatusHidden()) return
                TPViewUtils.setVisibility(
                    GONE,
                    torbeTixRealPlayRetryLayout,
                    goHelpTv,
                    torbeTixRetryLayout
                )
                torbeTixButtonLayout.visibility = VISIBLE
                torbeTixStatusTextView.visibility = VISIBLE
                // The reason text is set for every finish reason first. The cases below may then
                // hide it or replace it.
                val finishReasonBean = PlayConstants.getFinishReason(
                    playerStatus.playerAllStatus.channelFinishReason,
                    playerStatus.playerAllStatus.channelFinishCode
                )
                torbeTixStatusTextView.text = finishReasonBean.reason
                when (playerStatus.playerAllStatus.channelFinishReason) {
                    // These reasons hide the text, show the retry layout and ask the view model to
                    // hide the cell border.
                    1, 35 -> {
                        torbeTixStatusTextView.visibility = GONE
                        torbeTixRetryLayout?.visibility = VISIBLE
                        viewModel.hideCellBorder()
                    }

                    54, 13 -> {
                        // Skipped entirely when cellIndex is null. The index is captured now, so
                        // these controls keep it even if setChannelIndex is called later.
                        playerStatus.cellIndex?.let { index ->
                            statusIv.visibility = GONE
                            // The storage layout choice runs only when no-storage status is wanted
                            // and the storage entry is enabled. With the entry disabled the cell
                            // is made non-clickable at 14 dip, and without no-storage status the
                            // container is hidden.
                            if (playerStatus.shouldShowNoStorageStatus) {
                                if (AppConfig.getInstance().isStorageEntryEnabled()) {
                                    if (playerStatus.showNoStorageLayout) {
                                        applyTextLayout(
                                            playerStatus.isShowSdcardStatus,
                                            playerStatus.isRemoteDeviceSupportCloudStorage
                                        )
                                    } else {
                                        showSpeedControls(
                                            playerStatus.isShowSdcardStatus,
                                            playerStatus.isRemoteDeviceSupportCloudStorage
                                        )
                                    }

                                    torbeTixControlPlayView.setOnClickListener {
                                        viewModel.playCell(index)
                                    }
                                    torbeTixControlPauseView.setOnClickListener {
                                        viewModel.pausePlayback()
                                    }
                                    torbeTixLiveStreamBigButtonLayout.setOnClickListener {
                                        viewModel.performAction(index)
                                    }
                                } else {
                                    setViewsClickable(false)
                                    torbeTixStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                                }
                            } else {
                                TPViewUtils.setVisibility(GONE, torbeTixButtonLayout)
                            }
                        }
                    }

                    68 -> {
                        TPViewUtils.setVisibility(VISIBLE, torbeTixStatusTextView)
                        TPViewUtils.setVisibility(GONE, statusIv)
                        // A share from others shows the cancellation text and no end button.
                        // Otherwise the reason text from above stays and the end button unshares
                        // the channel.
                        if (viewModel.getCurrentDevice().isShareFromOthers()) {
                            TPViewUtils.setText(
                                torbeTixStatusTextView,
                                context.getString(StringRes.video_cell_share_cancelled)
                            )
                            TPViewUtils.setVisibility(GONE, torbeTixRealPlayEndBtn)
                        } else {
                            TPViewUtils.setVisibility(VISIBLE, torbeTixRealPlayEndBtn)
                            torbeTixRealPlayEndBtn.setOnClickListener {
                                viewModel.unshareCell(channelIndex)
                            }
                        }
                    }

                    14 -> {
                        torbeTixStatusTextView.visibility = GONE
                    }

                    17, 18 -> {
                        // Only reason 18 during the flow-card guide shows the timeout text with a
                        // restart on the five shared views. Reason 17, or 18 outside the guide,
                        // uses the real-play retry entry instead.
                        if (isEnterFlowCardGuide && playerStatus.playerAllStatus.channelFinishReason == 18) {
                            TPViewUtils.setText(torbeTixStatusTextView, StringRes.flow_card_timeout_retry)
                            TPViewUtils.setVisibility(VISIBLE, statusIv, torbeTixButtonLayout)
                            setClickListenerToViews { restartChannel() }
                        } else {
                            torbeTixStatusTextView.visibility = GONE
                            torbeTixRealPlayRetryLayout.setOnClickListener { restartChannel() }
                            torbeTixRealPlayRetryLayout.visibility = VISIBLE
                        }
                    }
                }
                // This one finish code skips the retry-image logic entirely and defers to
                // updateLoadingState.
                if (playerStatus.playerAllStatus.channelFinishCode == -69601) {
                    updateLoadingState()
                } else {
                    if (finishReasonBean.showRetryImage) {
                        // The retry image is drawn only when neither the supplier panel nor the
                        // real-play retry is visible. For example, reason 17 shows the real-play
                        // retry, so the image and error code are skipped.
                        if (torbeTixSupplierLayout.visibility != VISIBLE && torbeTixRealPlayRetryLayout.visibility != VISIBLE) {
                            torbeTixStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                            // Reason 14 keeps the image hidden unless a status image was already
                            // flagged as shown.
                            statusIv.visibility = if (playerStatus.playerAllStatus.channelFinishReason == 14 && !isStatusImageShow) GONE else VISIBLE
                            statusIv.setImageResource(BaseViewModel.video_cell_retry)
                            setClickListenerToViews { reloadChannel() }
                            // Returning true consumes the long press, so the click listener on
                            // the same view does not fire after the long press.
                            setLongClickListenerToViews { viewModel.onLongPressCell(channelIndex); true }
                            if (finishReasonBean.showErrorCode) {
                                torbeTixErrorTextView.visibility = VISIBLE
                                // The prefix string is followed by the raw code; for example, code
                                // 5 appends "5".
                                torbeTixErrorTextView.text =
                                    context.getString(StringRes.video_cell_error_code_prefix) +
                                            playerStatus.playerAllStatus.channelFinishCode
                            }
                        }
                    } else {
                        // Reasons without a retry image make the cell non-clickable and use the
                        // larger 14 dip text.
                        setViewsClickable(false)
                        statusIv.visibility = GONE
                        torbeTixStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    }
                }
            }
        }
    }

    /**
     * With the expired layout shown, the container stays visible but its image and text are
     * hidden. Otherwise the whole container is hidden.
     */
    fun updateLoadingState() {
        if (viewModel.playerState.isExpiredLayoutShown()) {
            torbeTixButtonLayout.visibility = VISIBLE
            statusIv.visibility = GONE
            torbeTixStatusTextView.visibility = GONE
        } else {
            torbeTixButtonLayout.visibility = GONE
        }
    }


    /**
     * A null argument leaves that part unchanged. The speed is formatted with one decimal in the
     * default locale, so 1.5f gives "1.5x" and 2f gives "2.0x", or "1,5x" where a comma is the
     * decimal separator.
     */
    fun updateSpeedText(speedTextVisible: Boolean?, speed: Float?) {
        speedTextVisible?.let { needShow ->
            TPViewUtils.setVisibility(if (needShow) VISIBLE else GONE, torbeTixSpeedTextView)
        }
        speed?.let {
            TPViewUtils.setText(torbeTixSpeedTextView, String.format(Locale.getDefault(), "%.1fx", it))
        }
    }

    /**
     * Layout resource used by the base component for this overlay.
     */
    override fun getLayoutId(): Int {
        return LayoutIds.video_cell_status_component
    }
}
