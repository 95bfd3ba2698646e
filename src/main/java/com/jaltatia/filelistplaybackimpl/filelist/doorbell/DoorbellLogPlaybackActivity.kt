/*
 * Shows a doorbell event log next to a playback area. The user can filter events by type through a
 * bottom dialog, open an AI smart search whose entry point depends on the service state, and, in
 * delete mode, see an event count. onCreate may be intercepted by the recovery guard; otherwise
 * initData2 copies intent extras into fields and the view model, and initViews binds either the
 * edit title bar or the normal one. observeViewModel then reacts to load results, feedback-guide
 * requests, share results and service-state changes. The event-type dialog holds a pending pick in
 * selectedEventType and marks it through eventTypeIcons, applying it to the view model only on
 * confirm.
 */
package com.jaltatia.filelistplaybackimpl.filelist.doorbell

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.aianalysis.showProbationServiceDialog
import app.aianalysis.showServiceExpiredDialog
import app.aianalysis.showServiceUnpaidDialog
import app.aianalysis.GuideViews
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.BridgeNavigator
import app.doorbell.DoorbellLogViewModel
import app.velnodor.EntryType as SearchType
import app.velnodor.UsageState
import app.res.ids4.SytaToViewModel
import app.res.ids4.DrawableIds
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.track2.TrackProxy
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.filelistplaybackimpl.base.BasePlaybackListActivity
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogEventType
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.media.common.RenderSmartBoxConfig
import com.jaltatia.media.common.SmartData
import com.jaltatia.media.common.SmartDataType
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.util.TPViewUtils

/**
 * Registered under this route path so the router can open the activity by path, alongside the
 * companion launch helpers.
 */
@Route(path = "/CloudStorage/DoorbellLogPlaybackActivity")
class DoorbellLogPlaybackActivity : BasePlaybackListActivity<DoorbellLogViewModel>(), DialogInterface.OnDismissListener {

    /**
     * Serves both as the anchor of the express feedback guide and as a click target that hides
     * that guide.
     */
    private var expressFeedbackGuideAnchor: View? = null
    /**
     * Its top margin is recomputed in showExpressFeedbackGuide so the icon lines up with the
     * current event row.
     */
    private var expressFeedbackIcon: ImageView? = null
    /** AI智能检索入口*/
    private var smartSearchLayout: LinearLayout? = null
    /** 编辑模式下的数量文本*/
    private var countText: TextView? = null
    /**
     * Bound only in delete mode, and null otherwise. A click on it opens the same event-type
     * dialog as bottomLayout.
     */
    private var filterLayout: ConstraintLayout? = null
    /**
     * Set by onBeforeRefresh; when it is true there, the portrait bottom offset is set and the
     * list decoration refreshed.
     */
    private var smartSearchVisible = false
    /** onCreate时被恢复逻辑拦截则为true*/
    private var guardRedirected = false
    /**
     * Starts true outside cloud-event mode and is cleared by seekPlayback once the list decoration
     * has been widened.
     */
    private var needsDecorationUpdate = false
    private var isDepositOwner = false
    private var playbackTime = 0L
    /**
     * Assigned only in the portrait branch of initViews, so every read must stay behind a
     * !isLandscape check, as observeViewModel does.
     */
    private lateinit var titleText: TextView
    private var eventTypeIcon: ImageView? = null
    /**
     * Evaluated on every read, so after a rotation it reflects the current orientation rather than
     * the one at creation.
     */
    private val isLandscape: Boolean get() = isLandscape2()

    /**
     * Maps each event type shown in the open dialog to its check-mark icon. Types whose rows are
     * hidden get no entry, so they can never be marked.
     */
    private val eventTypeIcons = HashMap<DoorbellLogEventType, ImageView>()
    /**
     * Pending pick while the event-type dialog is open; the view model only sees it when the user
     * confirms.
     */
    private var selectedEventType = DoorbellLogEventType.ALL_EVENTS

    /**
     * Every missing extra falls back to 0, false or an empty string. A bare intent therefore gives
     * a session that is neither delete mode nor timestamp-driven and has no event type.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        isDepositOwner = !viewModel.deviceInfo.isDepositFromOthers()
        playbackTime = intent.getLongExtra("extra_playback_time", 0L)
        viewModel.isLoadingMore = intent.getBooleanExtra("extra_is_auto_play_by_timestamp", false)
        viewModel.isDeleteMode = intent.getBooleanExtra("extra_is_doorbell_call", false)
        viewModel.eventType = intent.getStringExtra("bridge_event_type") ?: ""
        // In cloud-event mode, seekPlayback skips its one-time list decoration update.
        needsDecorationUpdate = !viewModel.isCloudEventMode
    }

    /**
     * Delegates to createDoorbellLogViewModel, which also sets presenter as a side effect.
     */
    override fun createViewModel(): DoorbellLogViewModel {
        return createDoorbellLogViewModel()
    }

    /**
     * In landscape nothing here is bound, so smartSearchLayout, countText and the title views stay
     * unset. Later code reaches them only through null-safe calls or isLandscape checks.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        if (isLandscape) return
        smartSearchLayout = findViewById(IdRes.file_list_doorbell_smart_search_layout)
        // Delete mode uses the edit title bar, where filterLayout is the click target. The normal
        // branch makes bottomLayout itself clickable.
        if (viewModel.isDeleteMode) {
            bottomLayout = findViewById(IdRes.file_list_title_edit_layout)
            titleText = findViewById(IdRes.file_list_title_edit_title)
            eventTypeIcon = findViewById(IdRes.file_list_title_edit_right_icon)
            countText = findViewById(IdRes.file_list_footer_tv)
            filterLayout = findViewById(IdRes.file_list_filter_ll)
            TPViewUtils.setOnClickListenerTo(this, filterLayout)
            updateCountText()
        } else {
            bottomLayout = findViewById(IdRes.file_list_title_layout)
            titleText = findViewById(IdRes.file_list_title)
            eventTypeIcon = findViewById(IdRes.file_list_title_right_icon)
            TPViewUtils.setOnClickListenerTo(this, bottomLayout)
            // launch passes an empty state and launchByTimestamp passes none (null becomes ""), so
            // both take the onPlayStart path. Only a non-empty state from launchWithState goes to
            // updateState.
            val serviceState = intent.getStringExtra("extra_ai_analysis_service_state") ?: ""
            if (serviceState.isNotEmpty()) {
                viewModel.updateState(serviceState)
            } else {
                viewModel.onPlayStart()
            }
        }
        titleText.text = viewModel.getDoorbellEventTitle()
        refreshListVisibility()
        // These views join the click targets; onClick dispatches them by comparing the clicked
        // view with each field.
        expressFeedbackGuideAnchor = findViewById(IdRes.file_list_title_layout_mask)
        expressFeedbackIcon = findViewById(IdRes.file_list_title_layout_left_icon)
        TPViewUtils.setOnClickListenerTo(this, expressFeedbackGuideAnchor, smartSearchLayout)
    }

    /**
     * A failed load is ignored. On success the title or landscape summary is refreshed, playback
     * seeks to the current time, and then either the cloud event is refreshed or the list scrolls
     * to the top.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.loadFinishedLiveData.observe(this) { success ->
            if (success) {
                if (isLandscape) {
                    getLandscapeDialog()?.apply {
                        updateSummaryText()
                        updateEventTypeColors()
                    }
                } else {
                    titleText.text = viewModel.getDoorbellEventTitle()
                }
                seekPlayback(viewModel.currentTimeMillis)
                if (viewModel.isCloudEventMode) {
                    refreshCloudEvent()
                } else {
                    scrollFileListToTop()
                }
            }
        }
        // Widens the list decoration by 56dp so there is room for the feedback guide.
        viewModel.feedbackGuideLiveData.observe(this) { show ->
            if (show) getFileListFragment()?.updateItemDecoration(TPScreenUtils.dp2px(56))
        }
        // If the device lookup returns null, nothing opens. Note that pair.second is passed before
        // pair.first in the openMessageDetail call.
        viewModel.shareResultLiveData.observe(this) { pair ->
            val devService = viewModel.devInfoService
            val deviceInfo = devService.getDevInfoByUid(deviceId, channelId, cloudDeviceState) ?: return@observe
            val select = DeviceBeanForMessageSelect(deviceInfo, channelId)
            viewModel.messageService.openMessageDetail(this, select, pair.second, pair.first, true)
        }
        // Each state change re-evaluates the smart-search entry and the expired banner. EXPIRED
        // also queries hidden-video support, which the expired dialog's callback in
        // onSmartSearchClick later reads.
        viewModel.stateLiveData.observe(this) { state ->
            onBeforeRefresh()
            updateExpiredBanner()
            if (state == UsageState.EXPIRED.value) viewModel.queryHiddenVideoSupport()
        }
    }

    override fun getContentLayoutId(): Int = DrawableIds.file_list_content_doorbell_log

    override fun getTitleResId(): Int {
        return if (viewModel.isCompactLayout()) StringRes.file_list_doorbell_record_title else StringRes.file_list_doorbell_log_title
    }

    override fun callFileListSecondary() {
        super.callFileListSecondary()
        setBottomVisible(false)
    }

    /**
     * Compact layout gives 0, otherwise 56. onBeforeRefresh also uses this value as
     * portraitBottomOffset.
     */
    override fun getDefaultMode(): Int = if (viewModel.isCompactLayout()) 0 else 56

    /**
     * Compact rows use 44, full rows 100.
     */
    override fun getItemHeight(): Int = if (viewModel.isCompactLayout()) 44 else 100

    /**
     * Returns silently unless the orientation is portrait, the list fragment exists, the view
     * model wants the guide, the video is visible and a current event exists. Element 1 of the
     * location is the event's y on screen.
     */
    private fun showExpressFeedbackGuide() {
        if (isLandscape || getFileListFragment() == null || !viewModel.shouldShowExpressFeedbackGuide()) return
        if (videoContainer.visibility != View.VISIBLE) return
        val event = viewModel.currentEventLiveData.value ?: return
        val location = getFileListFragment()!!.getEventLocationOnScreen(event)
        val eventLocation = location.getOrNull(1) ?: return
        // A y of 0 is treated as no usable position, so no guide is shown.
        if (eventLocation == 0) return
        expressFeedbackIcon?.let { icon ->
            val layoutParams = icon.layoutParams as LinearLayout.LayoutParams
            // Example: an event at y=800px, with 54dp=162px at density 3 and a 72px status bar,
            // gives a top margin of 800-162-72=566px.
            layoutParams.topMargin = eventLocation - TPScreenUtils.dp2px(54) - TPScreenUtils.getStatusBarHeight(this)
            icon.layoutParams = layoutParams
        }
        // The flag is written before the guide is shown.
        SPUtils.putBoolean(this, EXPRESS_FEEDBACK_GUIDE_KEY, true)
        GuideViews.showGuide(this, EXPRESS_FEEDBACK_GUIDE_KEY, expressFeedbackGuideAnchor)
    }

    fun getListTitleResId(): Int {
        return if (viewModel.isCompactLayout()) StringRes.file_list_doorbell_record_list_title else StringRes.file_list_doorbell_log_list_title
    }

    /**
     * Unlike the dialog, this applies the filter at once, with no confirm step.
     */
    override fun onDoorbellEventSelected(eventType: DoorbellLogEventType) {
        viewModel.filterByEventType(eventType)
    }

    /**
     * Only for dual doorbells with express detection. The secondary render view is limited to
     * ParcelBox smart boxes.
     */
    override fun onVideoDisplayChanged() {
        if (viewModel.isExpressDetectionSupported && viewModel.deviceInfo.isDoorbellDualDevice()) {
            secondaryRenderView?.setRenderSmartBoxConfig(RenderSmartBoxConfig(false, ParcelBoxSmartFilter))
        }
    }

    /**
     * With express detection, the primary render view is limited to ParcelBox smart boxes.
     */
    override fun onFileListChanged() {
        if (viewModel.isExpressDetectionSupported) {
            primaryRenderView?.setRenderSmartBoxConfig(RenderSmartBoxConfig(false, ParcelBoxSmartFilterAlt))
        }
    }

    /**
     * If the video area is not visible yet, the guide is retried once after 500 ms on the anchor's
     * queue. The isDestroyed check keeps the retry off a finished activity, and a null anchor
     * means no retry.
     */
    override fun playRecord(event: CloudStorageEvent?) {
        super.playRecord(event)
        if (videoContainer.visibility == View.VISIBLE) {
            showExpressFeedbackGuide()
        } else {
            expressFeedbackGuideAnchor?.postDelayed({
                if (!isDestroyed) showExpressFeedbackGuide()
            }, 500L)
        }
        updateFishEyeVisibility(true)
    }

    /**
     * onPlayStart runs for every returning result, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onPlayStart()
        // Deleted IDs accumulate in viewModel.deleteList across returns. The whole accumulated
        // list is set as this activity's result with code 1, so the caller receives every deletion
        // made during the session.
        if (viewModel.isDeleteMode && requestCode == 1601 && resultCode == 1) {
            updateCountText()
            val deleteList = data?.getStringArrayListExtra("extra_list_deleted_in_cloud_storage")
            if (deleteList != null && deleteList.isNotEmpty()) {
                viewModel.deleteList.addAll(deleteList)
                val result = Intent()
                result.putStringArrayListExtra(
                    "extra_list_deleted_in_cloud_storage",
                    ArrayList(viewModel.deleteList)
                )
                setResult(1, result)
            }
        }
        // Playback state is reset only when the smart search explicitly reports that a refresh is
        // needed.
        if (requestCode == REQUEST_CODE_SMART_SEARCH && resultCode == 1 &&
            data != null && data.getBooleanExtra("doorbell_log_need_refresh", false)
        ) {
            resetPlaybackState()
        }
    }

    /**
     * The base handler runs first. The when compares the clicked view with each field, so a null
     * field such as filterLayout outside delete mode never matches.
     */
    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        when (v) {
            bottomLayout, filterLayout -> showEventTypeDialog()
            expressFeedbackGuideAnchor -> GuideViews.hideGuide(this, EXPRESS_FEEDBACK_GUIDE_KEY, expressFeedbackGuideAnchor)
            smartSearchLayout -> onSmartSearchClick()
        }
    }

    /**
     * Bottom-bar visibility is recomputed because orientation decides whether the landscape dialog
     * or bottomLayout holds it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshListVisibility()
    }

    /**
     * The recovery check runs before super. When it redirects, super.onCreate is skipped and the
     * flag is kept for onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        guardRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (guardRedirected) return
        super.onCreate(savedInstanceState)
    }

    /**
     * When restoreActivity returns true, super.onDestroy is skipped, mirroring the skipped
     * onCreate.
     */
    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, guardRedirected)) return
        super.onDestroy()
    }

    /**
     * Restores the plain event-type icon that showEventTypeDialog swapped for the selected one.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        TPViewUtils.setImageSource(eventTypeIcon, DrawableIds.drawable_file_list_event_type_icon)
    }

    /**
     * Lifts the mask's top edge by the visible bottom bar height and clamps it at 0. For example,
     * top 300 with a 150px bar gives 150, and top 120 gives 0. A null rect is passed through.
     */
    override fun onGetMaskingOffsetRect(): Rect? {
        val rect = super.onGetMaskingOffsetRect()
        if (rect != null) {
            val dialogHeight = if (isLandscape) {
                getLandscapeDialog()?.getBottomLayoutHeight() ?: 0
            } else if (bottomLayout.visibility == View.VISIBLE) {
                bottomLayout.height
            } else {
                0
            }
            rect.top = (rect.top - dialogHeight).coerceAtLeast(0)
        }
        return rect
    }

    /**
     * The entry shows only in portrait, with the pop box hidden, a non-empty service state and
     * account support. Own devices always see it; shared devices see it only while the state is
     * USING or PAUSED.
     */
    override fun onBeforeRefresh() {
        val popBoxVisible = findViewById<FrameLayout>(IdRes.file_list_pop_box_container).visibility == View.VISIBLE
        val aiAnalysisState = viewModel.stateLiveData.value
        if (!isLandscape && !popBoxVisible && !aiAnalysisState.isNullOrEmpty() &&
            viewModel.deviceInfo.isSupportAIAnalysisInAccount()
        ) {
            if (!viewModel.deviceInfo.isOthers()) {
                smartSearchVisible = true
                TPViewUtils.setVisibility(View.VISIBLE, smartSearchLayout)
            } else {
                smartSearchVisible = aiAnalysisState == UsageState.USING.value ||
                    aiAnalysisState == UsageState.PAUSED.value
                TPViewUtils.setVisibility(if (smartSearchVisible) View.VISIBLE else View.GONE, smartSearchLayout)
            }
            // While the entry is visible, the list's bottom offset is set to getDefaultMode so the
            // entry does not cover the last rows.
            if (smartSearchVisible) {
                portraitBottomOffset = getDefaultMode()
                refreshItemDecoration()
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, smartSearchLayout)
        }
    }

    /**
     * USING and PAUSED open the search directly, UNPROBATION and EXPIRED show their own dialogs,
     * and any other value, including null, shows the unpaid dialog. Every dialog branch expects
     * the list fragment to exist.
     */
    private fun onSmartSearchClick() {
        val state = viewModel.stateLiveData.value
        when {
            state == UsageState.USING.value || state == UsageState.PAUSED.value -> openSmartSearch()
            state == UsageState.UNPROBATION.value ->
                showProbationServiceDialog(
                    this, getFileListFragment()!!.childFragmentManager, getPlaybackDeviceId(),
                    channelId, SearchType.DOORBELL_LOG_SMART_SEARCH.value()
                )
            state == UsageState.EXPIRED.value ->
                showServiceExpiredDialog(
                    this, getFileListFragment()!!.childFragmentManager, getPlaybackDeviceId(),
                    channelId, SearchType.DOORBELL_LOG_SMART_SEARCH.value()
                ) {
                    // Opens the search from the expired dialog only if the earlier hidden-video
                    // query reported support.
                    if (viewModel.isHiddenVideoSupported) openSmartSearch()
                }
            else ->
                showServiceUnpaidDialog(
                    this, getFileListFragment()!!.childFragmentManager, getPlaybackDeviceId(),
                    channelId, SearchType.DOORBELL_LOG_SMART_SEARCH.value()
                )
        }
    }

    /**
     * The search starts at the current playback time and with the currently applied event type.
     */
    private fun openSmartSearch() {
        BridgeNavigator.openDoorbellSmartSearch(
            this, viewModel.deviceInfo.getDeviceMac(), channelId,
            viewModel.currentTimeMillis,
            viewModel.getDoorbellEventType().type
        )
    }

    /**
     * ALL_EVENTS counts as no filter.
     */
    private fun hasEventFilter(): Boolean = viewModel.getDoorbellEventType() != DoorbellLogEventType.ALL_EVENTS

    /**
     * Marks the icon as selected and then shows the dialog from the bottom with a 0.3 dim, using
     * the landscape dialog layout in both orientations.
     */
    private fun showEventTypeDialog() {
        TPViewUtils.setImageSource(eventTypeIcon, DrawableIds.drawable_file_list_event_type_icon_selected)
        val dialog = CustomLayoutDialog.init()
        dialog.setLayoutId(LayoutRes.file_list_doorbell_event_type_landscape_dialog_layout)
            .setConvertViewHolder { holder, _ -> setupEventTypeDialog(holder, dialog) }
            .setDimAmount(0.3f)
            .setShowBottom(true)
            .show(supportFragmentManager)
    }

    private fun setupEventTypeDialog(holder: CustomLayoutDialogViewHolder, dialog: CustomLayoutDialog) {
        setupDialogViews(holder)
        // The pick and the marks start from the view model's applied filter, so reopening
        // the dialog shows the active filter rather than an unconfirmed pick.
        selectedEventType = viewModel.getDoorbellEventType()
        updateEventTypeIcons(selectedEventType)

        // Close dismisses without applying. Confirm dismisses and then applies the pending pick.
        // Each row click only changes the pick.
        holder.setOnClickListener(IdRes.close) { dialog.dismiss() }
        holder.setOnClickListener(IdRes.btn_confirm) {
            dialog.dismiss()
            viewModel.filterByEventType(selectedEventType)
        }
        holder.setOnClickListener(IdRes.doorbell_log_dialog_force_demolition_container) { selectForceDemolitionAlarm() }
        holder.setOnClickListener(IdRes.doorbell_log_dialog_express_detection_container) { selectExpressDetection() }
        holder.setOnClickListener(IdRes.doorbell_log_dialog_stranger_visit_container) { selectStrangerVisit() }
        holder.setOnClickListener(IdRes.doorbell_log_dialog_acquaintance_visit_container) { selectAcquaintanceVisit() }
        holder.setOnClickListener(IdRes.doorbell_log_dialog_doorbell_call_container) { selectDoorbellCall() }
        holder.setOnClickListener(IdRes.doorbell_log_dialog_visitor_show_up_container) { selectVisitorShowUp() }
        holder.setOnClickListener(IdRes.doorbell_log_dialog_all_events_container) { selectAllEvents() }
        holder.setOnClickListener(IdRes.doorbell_log_dialog_doorbell_video_container) { selectDoorbellVideo() }
    }

    /**
     * Relabels the acquaintance row when people-visit follow is unsupported. The map is cleared
     * first so icons from an earlier dialog's views are not kept.
     */
    private fun setupDialogViews(holder: CustomLayoutDialogViewHolder) {
        if (!viewModel.deviceInfo.isSupportPeopleVisitFollow()) {
            (holder.getView<View>(IdRes.doorbell_log_dialog_acquaintance_visit) as TextView).text =
                getText(StringRes.file_list_doorbell_log_tourist)
        }
        eventTypeIcons.clear()
        // Optional rows are hidden when unsupported and get no map entry. Icons that come back
        // null are skipped.
        if (viewModel.isExpressDetectionSupported) {
            TPViewUtils.setVisibility(View.VISIBLE, holder.getView(IdRes.doorbell_log_dialog_express_detection_container))
            holder.getView<ImageView?>(IdRes.doorbell_log_dialog_express_detection_icon)?.let {
                eventTypeIcons[DoorbellLogEventType.EXPRESS_ARRIVAL_AND_TAKE] = it
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.getView(IdRes.doorbell_log_dialog_express_detection_container))
        }
        if (viewModel.isForceDemolitionSupported) {
            TPViewUtils.setVisibility(View.VISIBLE, holder.getView(IdRes.doorbell_log_dialog_force_demolition_container))
            holder.getView<ImageView?>(IdRes.doorbell_log_dialog_force_demolition_icon)?.let {
                eventTypeIcons[DoorbellLogEventType.FORCE_DEMOLITION_ALARM] = it
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.getView(IdRes.doorbell_log_dialog_force_demolition_container))
        }
        holder.getView<ImageView?>(IdRes.doorbell_log_dialog_all_events_icon)?.let {
            eventTypeIcons[DoorbellLogEventType.ALL_EVENTS] = it
        }
        holder.getView<ImageView?>(IdRes.doorbell_log_dialog_visitor_show_up_icon)?.let {
            eventTypeIcons[DoorbellLogEventType.VISITOR_SHOW_UP] = it
        }
        holder.getView<ImageView?>(IdRes.doorbell_log_dialog_doorbell_call_icon)?.let {
            eventTypeIcons[DoorbellLogEventType.DOORBELL_CALL] = it
        }
        holder.getView<ImageView?>(IdRes.doorbell_log_dialog_acquaintance_visit_icon)?.let {
            eventTypeIcons[DoorbellLogEventType.ACQUAINTANCE_VISIT] = it
        }
        holder.getView<ImageView?>(IdRes.doorbell_log_dialog_stranger_visit_icon)?.let {
            eventTypeIcons[DoorbellLogEventType.STRANGER_VISIT] = it
        }
        holder.getView<ImageView?>(IdRes.doorbell_log_dialog_doorbell_video_icon)?.let {
            eventTypeIcons[DoorbellLogEventType.DOORBELL_VIDEO] = it
        }
    }

    /**
     * This and each select function below sets only the pending pick and its mark; the view model
     * changes only on confirm.
     */
    private fun selectForceDemolitionAlarm() {
        selectedEventType = DoorbellLogEventType.FORCE_DEMOLITION_ALARM
        updateEventTypeIcons(selectedEventType)
    }

    private fun selectExpressDetection() {
        selectedEventType = DoorbellLogEventType.EXPRESS_ARRIVAL_AND_TAKE
        updateEventTypeIcons(selectedEventType)
    }

    private fun selectStrangerVisit() {
        selectedEventType = DoorbellLogEventType.STRANGER_VISIT
        updateEventTypeIcons(selectedEventType)
    }

    private fun selectAcquaintanceVisit() {
        selectedEventType = DoorbellLogEventType.ACQUAINTANCE_VISIT
        updateEventTypeIcons(selectedEventType)
    }

    private fun selectDoorbellCall() {
        selectedEventType = DoorbellLogEventType.DOORBELL_CALL
        updateEventTypeIcons(selectedEventType)
    }

    private fun selectVisitorShowUp() {
        selectedEventType = DoorbellLogEventType.VISITOR_SHOW_UP
        updateEventTypeIcons(selectedEventType)
    }

    /**
     * Confirming ALL_EVENTS clears the filter, because hasEventFilter compares against this value.
     */
    private fun selectAllEvents() {
        selectedEventType = DoorbellLogEventType.ALL_EVENTS
        updateEventTypeIcons(selectedEventType)
    }

    private fun selectDoorbellVideo() {
        selectedEventType = DoorbellLogEventType.DOORBELL_VIDEO
        updateEventTypeIcons(selectedEventType)
    }

    /**
     * Non-selected icons use INVISIBLE rather than GONE, so the rows keep their layout. If
     * activeType has no entry, no icon is marked.
     */
    private fun updateEventTypeIcons(activeType: DoorbellLogEventType) {
        for ((type, icon) in eventTypeIcons) {
            TPViewUtils.setVisibility(if (type == activeType) View.VISIBLE else View.INVISIBLE, icon)
        }
    }

    /**
     * Landscape routes to the landscape dialog's bottom layout instead of bottomLayout.
     */
    private fun setBottomVisible(visible: Boolean) {
        if (isLandscape) {
            getLandscapeDialog()?.setBottomLayoutVisible(visible)
        } else {
            TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, bottomLayout)
        }
    }

    /**
     * Compact layout always hides the bar. An active filter keeps it shown even with no records,
     * so the filter can still be changed. Otherwise it shows only when records exist.
     */
    private fun refreshListVisibility() {
        when {
            viewModel.isCompactLayout() -> setBottomVisible(false)
            hasEventFilter() -> setBottomVisible(true)
            else -> setBottomVisible(!viewModel.getRecordList().isEmpty())
        }
    }

    override fun updateRecordList() {
        super.updateRecordList()
        refreshListVisibility()
        updateCountText()
    }

    /**
     * Runs only in delete mode. countText is null in landscape, so the update does nothing there.
     */
    private fun updateCountText() {
        if (viewModel.isDeleteMode) {
            countText?.text = getString(StringRes.file_list_count, viewModel.getTotalEventCount())
        }
    }

    /**
     * The flag is cleared only when the fragment exists, so a seek made before the fragment is
     * ready leaves the update for a later seek.
     */
    override fun seekPlayback(time: Long) {
        super.seekPlayback(time)
        if (needsDecorationUpdate && !isLandscape && !viewModel.isCompactLayout()) {
            getFileListFragment()?.let {
                it.updateItemDecoration(TPScreenUtils.dp2px(56))
                needsDecorationUpdate = false
            }
        }
    }

    /**
     * Opens the operation activity with the current playback position instead of switching the
     * list in place.
     */
    override fun setListMode(listType: Int) {
        DoorbellLogOperationActivity.start(this, listType, deviceId, latestTime, channelId,
            viewModel.currentTimeMillis, lastSeekTime, cloudDeviceState)
    }

    /**
     * Predicate for the primary render view: it passes only ParcelBox smart data.
     */
    private object ParcelBoxSmartFilterAlt : (SmartData) -> Boolean {
        override fun invoke(smartData: SmartData): Boolean {
            return smartData.smartDataType == SmartDataType.ParcelBox
        }
    }

    /**
     * Predicate for the secondary render view, with the same ParcelBox-only test.
     */
    private object ParcelBoxSmartFilter : (SmartData) -> Boolean {
        override fun invoke(smartData: SmartData): Boolean {
            return smartData.smartDataType == SmartDataType.ParcelBox
        }
    }

    /**
     * Both providers are scoped to this activity. presenter is assigned as a side effect before
     * the log view model is returned.
     */
    fun createDoorbellLogViewModel(): DoorbellLogViewModel {
        presenter = ViewModelProvider(this).get(SytaToViewModel::class.java)
        return ViewModelProvider(this).get(DoorbellLogViewModel::class.java)
    }

    companion object {
        private const val REQUEST_CODE_EDIT = 3101
        private const val REQUEST_CODE_SMART_SEARCH = 3102
        /**
         * Serves both as the stored preference flag and as the guide's identifier.
         */
        private const val EXPRESS_FEEDBACK_GUIDE_KEY = "doorbell_log_express_feedback_guide"

        /**
         * Passes an empty service state, so initViews falls back to onPlayStart.
         */
        fun launch(activity: Activity, fragment: Fragment, deviceId: String?, channelId: Int, listType: Int, start: Long, end: Long, isSelected: Boolean) {
            launchWithState(activity, fragment, deviceId, channelId, listType, start, end, isSelected, "")
        }

        /**
         * Started from the fragment, so the result code and extras come back to that fragment.
         */
        fun launchWithState(activity: Activity, fragment: Fragment, deviceId: String?, channelId: Int, listType: Int, start: Long, end: Long, isSelected: Boolean, aiAnalysisServiceState: String) {
            val intent = Intent(activity, DoorbellLogPlaybackActivity::class.java)
            intent.putExtra("extra_cloud_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_latest_time", start)
            intent.putExtra("extra_current_time", end)
            intent.putExtra("extra_is_auto_play", isSelected)
            intent.putExtra("extra_ai_analysis_service_state", aiAnalysisServiceState)
            fragment.startActivityForResult(intent, REQUEST_CODE_EDIT)
        }

        /**
         * Sets the by-timestamp flag, which initData2 copies into viewModel.isLoadingMore.
         */
        fun launchByTimestamp(activity: Activity, deviceId: String?, channelId: Int, listType: Int, currentTime: Long) {
            val intent = Intent(activity, DoorbellLogPlaybackActivity::class.java)
            intent.putExtra("extra_cloud_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_current_time", currentTime)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_is_auto_play", true)
            intent.putExtra("extra_is_auto_play_by_timestamp", true)
            activity.startActivityForResult(intent, REQUEST_CODE_EDIT)
        }

        /**
         * Sets the doorbell-call flag, which initData2 copies into viewModel.isDeleteMode. That
         * makes initViews bind the edit title bar and the count text.
         */
        fun launchDoorbellCall(activity: Activity, deviceId: String?, channelId: Int, listType: Int, currentTime: Long) {
            val intent = Intent(activity, DoorbellLogPlaybackActivity::class.java)
            intent.putExtra("extra_cloud_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_current_time", currentTime)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_is_auto_play", true)
            intent.putExtra("extra_is_doorbell_call", true)
            activity.startActivityForResult(intent, REQUEST_CODE_EDIT)
        }
    }
}
