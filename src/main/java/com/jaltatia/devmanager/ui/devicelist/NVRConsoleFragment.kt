/*
 * Drives the NVR console screen from the NvrOverviewViewModel: initData copies the device identity
 * out of the view model, initView binds views and paints a first state, and startObserve lets
 * later LiveData updates repaint the status, capacity, message list, storage period and upload
 * sections. onClick either launches other screens through ServiceLocator or activity start
 * helpers, or calls the view model, whose LiveData then feed back into those observers. Media
 * upload runs as a chain: storage size check, upload-type dialog, storage permissions, media
 * picker, then NVRMediaUploadActivity with the picked items. Voice talk runs through microphone
 * permission, NVRAudioDialog and the view model's player calls, while a GifDecoder shares a LIFO
 * queue with the message adapter to fill list thumbnails.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadTaskStatus
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tplibcomm.bean.MultiMediaUploadCapability
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tplibcomm.ui.view.mediapicker.MediaPickerActivity
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.queue.TPLIFOBlockingDeque
import databinding.SelectSheetBinding
import devicelist.ServiceLocator
import devmanager.R
import app.decode.GifDecodeListener
import app.decode.GifDecoder
import app.devicelist2.NVRMediaUploadManager
import app.devicelist2.NvrMessageAdapter
import app.devicelist2.NvrOverviewViewModel
import java.util.concurrent.TimeUnit

/**
 * NVR 总览页的控制台 Fragment。
 *
 * 展示 NVR 的通道在线情况、录像状态、存储容量与最近的报警消息（最多 5 条），
 * 并提供一键诊断、容量扩展、网络音箱、语音对讲和媒体上传等入口。
 */
class NVRConsoleFragment : BaseVMFragment<NvrOverviewViewModel, SelectSheetBinding>(), View.OnClickListener,
    GifDecodeListener, NvrMessageAdapter.Listener, NVRAudioDialog.AudioListener {
    companion object {
    }

    /**
     * View returned by the base onCreateView; every later findViewById goes through it, so lookups
     * before onCreateView yield null and the safe calls skip them.
     */
    private var rootView: View? = null

    private var onlineCountText: TextView? = null
    private var channelCountText: TextView? = null

    private var statusLayout: ConstraintLayout? = null
    private var normalStateLayout: RelativeLayout? = null
    private var activeStateLayout: RelativeLayout? = null

    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var loopPeriodText: TextView? = null

    private var overviewActivity: NVROverviewActivity? = null
    private var messageAdapter: NvrMessageAdapter? = null
    private var messageRecyclerView: RecyclerView? = null
    private var emptyMessageLayout: RelativeLayout? = null
    private var noStorageLayout: RelativeLayout? = null
    private var diagnoseLayout: RelativeLayout? = null
    private var expandLayout: RelativeLayout? = null
    private var expandHintLayout: RelativeLayout? = null
    private var capacityLayout: RelativeLayout? = null
    private var capacityExpandText: TextView? = null
    private var capacityWarningIcon: ImageView? = null
    private var floatingPanel: ConstraintLayout? = null
    private var floatingHandle: ImageView? = null
    private var networkSpeakerLayout: RelativeLayout? = null
    private var uploadProgressLayout: RelativeLayout? = null
    private var uploadTipLayout: ConstraintLayout? = null
    private var uploadTipTitleText: TextView? = null
    private var uploadTipView: TextView? = null
    private var uploadTipCloseIcon: ImageView? = null
    private var uploadCountText: TextView? = null

    private var scrollView: NestedScrollView? = null
    /**
     * Copied from the view model in initData and passed as the device key to ServiceLocator
     * setting and detect screens; it stays 0 until initData runs.
     */
    private var deviceId: Long = 0
    private var channelId = 0
    private var deviceInfo: DeviceForList? = null
    /**
     * Created in onViewCreated and cancelled in onDestroy; it takes decode work from
     * gifDecodeQueue and reports back through onGifDecodeComplete.
     */
    private var gifDecoder: GifDecoder? = null
    private var supportPrivacyCover = false
    private var channelOnlineText: TextView? = null
    /**
     * The same deque instance is handed to every NvrMessageAdapter and to the GifDecoder, so the
     * adapter and the decoder share one queue of decode events.
     */
    private var gifDecodeQueue = TPLIFOBlockingDeque<GifDecodeEvent>()
    /**
     * Holds at most five messages, the same list given to the current adapter, so onItemClick
     * positions index into exactly what the list shows.
     */
    private var messageBeans: List<NVRChannelMessageBean> = mutableListOf()
    /**
     * Non-null only while a talk dialog is open; each path that closes the dialog resets it to
     * null so showAudioDialog builds a fresh one next time.
     */
    private var audioDialog: NVRAudioDialog? = null
    // 为 false 时表示已从上传提示进入上传页，下一次 onPause 不清除上传记录
    private var skipPauseCheck = true

    override fun initVB(
        inflater: LayoutInflater, container: ViewGroup?
    ): SelectSheetBinding {
        // attachToParent is false because the fragment system adds the returned root to the
        // container itself.
        return SelectSheetBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A safe cast, so a different host activity leaves this null; every later use goes through
        // ?. and those actions then do nothing.
        overviewActivity = activity as? NVROverviewActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // If the base returns null, rootView keeps its earlier value and that earlier view is
        // returned.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        if (root != null) {
            rootView = root
        }
        return rootView
    }

    override fun initVM(): NvrOverviewViewModel {
        // Scoping to the host activity makes this fragment share one view model instance with
        // NVROverviewActivity; outside that activity a fresh, unshared instance is built and holds
        // none of the activity's state.
        return overviewActivity?.let { ViewModelProvider(it).get(NvrOverviewViewModel::class.java) }
            ?: NvrOverviewViewModel()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Runs before initView, which reads deviceInfo to decide which entries are visible, so
        // these copies must be set first.
        viewModel.let { vm ->
            deviceId = vm.deviceId
            channelId = vm.channelType
            deviceInfo = vm.currentDevice
            // Clears the message status and starts the storage quota load; the loaded value
            // arrives later through storageQuotaLiveData.
            vm.setMessageStatus(null)
            vm.loadStorageQuota()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        channelOnlineText = rootView?.findViewById<TextView?>(R.id.channel_online_text_id)
        onlineCountText = rootView?.findViewById<TextView?>(R.id.nvr_overview_online_channel_text)
        channelCountText =
            rootView?.findViewById<TextView?>(R.id.nvr_overview_total_channel_text_id)
        statusLayout = rootView?.findViewById<ConstraintLayout?>(R.id.nvr_overview_status_layout_id)
        normalStateLayout =
            rootView?.findViewById<RelativeLayout?>(R.id.nvr_overview_normal_state_layout_id)
        activeStateLayout =
            rootView?.findViewById<RelativeLayout?>(R.id.nvr_overview_active_state_layout_id)
        expandLayout = rootView?.findViewById<RelativeLayout?>(R.id.nvr_capacity_expand_layout_id)
        expandHintLayout = rootView?.findViewById<RelativeLayout?>(R.id.nvr_capacity_expand_hint_id)
        titleText = rootView?.findViewById<TextView?>(R.id.appear_nvr_title_id)
        subtitleText = rootView?.findViewById<TextView?>(R.id.appear_nvr_subtitle_id)
        loopPeriodText = rootView?.findViewById<TextView?>(R.id.console_nvr_capacity_loop_period_id)
        capacityLayout = rootView?.findViewById<RelativeLayout?>(R.id.nvr_capacity_layout_id)
        capacityExpandText = rootView?.findViewById<TextView?>(R.id.capacity_expand_text_id)
        capacityWarningIcon = rootView?.findViewById<ImageView?>(R.id.nvr_capacity_warning_icon_id)
        floatingPanel =
            rootView?.findViewById<ConstraintLayout?>(R.id.nvr_silent_preview_floating_panel_id)
        floatingHandle =
            rootView?.findViewById<ImageView?>(R.id.nvr_silent_preview_floating_panel_handle_id)
        scrollView = rootView?.findViewById<NestedScrollView?>(R.id.nvr_console_scroll_view_id)

        // The alarm list starts hidden and the empty layout visible; messagesLiveData swaps them
        // once messages arrive.
        messageRecyclerView = rootView?.findViewById<RecyclerView?>(R.id.nvr_alarm_message_list_id)
        messageRecyclerView?.layoutManager = LinearLayoutManager(context)
        messageRecyclerView?.visibility = View.GONE

        emptyMessageLayout =
            rootView?.findViewById<RelativeLayout?>(R.id.nvr_alarm_message_empty_layout_id)
        emptyMessageLayout?.visibility = View.VISIBLE

        noStorageLayout =
            rootView?.findViewById<RelativeLayout?>(R.id.nvr_alarm_message_no_storage_id)

        diagnoseLayout = rootView?.findViewById<RelativeLayout?>(R.id.nvr_overview_diagnose_layout_id)
        // Diagnose is offered only when the device both supports one-click diagnose and is online;
        // a null deviceInfo hides it.
        diagnoseLayout?.visibility =
            if (deviceInfo?.isSupportOneClickDiagnose == true && deviceInfo?.isOnline == true) View.VISIBLE else View.GONE

        networkSpeakerLayout = rootView?.findViewById<RelativeLayout?>(R.id.nvr_overview_speaker_layout_id)
        networkSpeakerLayout?.visibility =
            if (deviceInfo?.isSupportNetworkSpeaker == true) View.VISIBLE else View.GONE
        binding?.talkContainer?.visibility =
            if (deviceInfo?.isSupportSpeech == true) View.VISIBLE else View.GONE

        uploadProgressLayout =
            rootView?.findViewById<RelativeLayout?>(R.id.nvr_overview_upload_progress_id)
        uploadTipLayout =
            rootView?.findViewById<ConstraintLayout?>(R.id.nvr_overview_upload_tip_layout_id)
        uploadTipTitleText =
            rootView?.findViewById<TextView?>(R.id.nvr_upload_tip_title_id)
        uploadTipView =
            rootView?.findViewById<TextView?>(R.id.nvr_upload_tip_view_id)
        uploadTipCloseIcon =
            rootView?.findViewById<ImageView?>(R.id.nvr_upload_tip_close_icon_id)
        uploadCountText =
            rootView?.findViewById<TextView?>(R.id.nvr_overview_upload_count_id)

        // Registers this fragment as the click handler for every entry that onClick dispatches on;
        // views that are null are passed along too.
        TPViewUtils.setOnClickListenerTo(
            this,
            rootView?.findViewById<View>(R.id.look_detail_layout_id),
            rootView?.findViewById<View>(R.id.look_detail_id),
            diagnoseLayout,
            rootView?.findViewById<View>(R.id.nvr_overview_manage_alarm_message_id),
            rootView?.findViewById<View>(R.id.nvr_overview_manage_alarm_message_text_id),
            capacityExpandText,
            rootView?.findViewById<View>(R.id.capacity_expand_entry_id),
            capacityWarningIcon,
            networkSpeakerLayout,
            rootView?.findViewById<View>(R.id.talk_container),
            floatingPanel,
            uploadProgressLayout,
            uploadTipView,
            uploadTipCloseIcon
        )

        // Paints an initial state from the view model's current values before any observer fires.
        refreshChannelStats()
        refreshDeviceState()
    }

    /**
     * Fills the channel summary: the online text gets active minus offline over active,
     * onlineCountText shows the offline count, and channelCountText shows the stateLiveData value.
     * Example: 8 active channels with 3 offline gives 5 and 8 in the proportion string and 3 in
     * onlineCountText, tinted with the warning color.
     */
    private fun refreshChannelStats() {
        channelOnlineText?.text = String.format(
            getString(R.string.nvr_channel_online_propotion),
            viewModel.activeChannelCount - viewModel.getOfflineCount(),
            viewModel.activeChannelCount
        )
        onlineCountText?.text =
            viewModel.getOfflineCount().toString()
        if (viewModel.getOfflineCount() > 0) context?.let {
            onlineCountText?.setTextColor(
                ContextCompat.getColor(it, R.color.text_warning)
            )
        }
        channelCountText?.text =
            viewModel.stateLiveData.value.toString()
    }

    /**
     * Picks between two layouts from recordStatusLiveData, then, when hard disk extension is
     * supported, fetches channel info and refreshes both capacity areas.
     */
    private fun refreshDeviceState() {
        val recordStatus =
            viewModel.recordStatusLiveData.value
        // 状态 2 时展示存储容量与硬盘数量，其余状态展示录像状态说明
        if (recordStatus == null || recordStatus != 2) {
            activeStateLayout?.visibility = View.GONE
            normalStateLayout?.visibility = View.VISIBLE

            rootView?.findViewById<TextView>(R.id.nvr_overview_status_text_id)?.text =
                when (recordStatus) {
                    // Statuses not listed below, including a null status, fall to the storage-full
                    // text; 2 never reaches this branch.
                    7 -> getString(R.string.nvr_console_message_full_recording_id)
                    6 -> getString(R.string.device_setting_storage_full)
                    0 -> getString(R.string.device_video_record_all_close)
                    9 -> getString(R.string.nvr_console_event_recording_id)
                    1 -> getString(R.string.device_setting_storage_is_not_enough)
                    3 -> getString(R.string.device_setting_No_sd_card_detected)
                    11 -> getString(R.string.nvr_overview_status_sleep_text)
                    12 -> getString(R.string.nvr_console_motion_alarm_recording_status_text)
                    13 -> getString(R.string.nvr_console_explicit_alarm_message_text)
                    14 -> getString(R.string.nvr_console_in_rom_text)
                    else -> getString(R.string.device_setting_storage_full)
                }

            rootView?.findViewById<TextView>(R.id.nvr_overview_status_action_text_id)?.text =
                when (recordStatus) {
                    7 -> getString(R.string.nvr_console_action_setting_id)
                    0 -> getString(R.string.nvr_console_start_recording_id)
                    // With more than one error disk the plural recyclable text is used, otherwise
                    // the singular one.
                    6 -> if (viewModel.errorCount > 1) getString(R.string.device_setting_recyclable_multiple_sd) else getString(
                        R.string.device_setting_recyclable
                    )

                    9 -> getString(R.string.nvr_console_event_recording_action_text)
                    1 -> getString(R.string.device_setting_storage_clean_text)
                    3 -> getString(R.string.device_setting_insert_SD_card)
                    11 -> getString(R.string.nvr_console_high_temperature_text)
                    12 -> getString(R.string.nvr_console_low_temperature_text)
                    13 -> getString(R.string.device_setting_nvr_insert_sata_hdd_text)
                    14 -> getString(R.string.nvr_console_in_rom_action_text)
                    else -> getString(R.string.device_setting_recyclable)
                }
        } else {
            activeStateLayout?.visibility = View.VISIBLE
            normalStateLayout?.visibility = View.GONE
            // Shows total space; offline sum is idle plus error disks, so idle 1 and error 2 show
            // 3 and 2 in the two counters.
            rootView?.findViewById<TextView>(R.id.active_state_text_id)?.text =
                formatCapacity(viewModel.totalSpace)

            rootView?.findViewById<TextView>(R.id.nvr_overview_offline_sum)?.text =
                (viewModel.idleCount + viewModel.errorCount).toString()
            rootView?.findViewById<TextView>(R.id.nvr_overview_disconnected_number_id_id)?.text =
                viewModel.errorCount.toString()

            if (viewModel.errorCount > 0) context?.let {
                rootView?.findViewById<TextView>(R.id.nvr_overview_disconnected_number_id_id)
                    ?.setTextColor(
                        ContextCompat.getColor(it, R.color.text_warning)
                    )
            }
        }
        // A null or zero record status skips the channel info fetch even when extension is
        // supported.
        if (deviceInfo?.isSupportHardDiskExtend == true && recordStatus != null && recordStatus != 0) viewModel.fetchChannelInfo()
        refreshCapacityProgress()
        refreshCapacityView()
    }

    /**
     * Draws used space as a percentage of total. Example: total 1000 and free 250 give used 750
     * and progress 75, so the button gets 75 and the ClipDrawable level is 7500 of its 0 to 10000
     * range, revealing three quarters of the image from the start edge. A total of 0 gives
     * progress 0 instead of dividing by zero.
     */
    private fun refreshCapacityProgress() {
        val freeSize = viewModel.freeSpace
        val usedSize =
            viewModel.totalSpace - freeSize
        val progress =
            if (viewModel.totalSpace > 0) ((100 * usedSize) / viewModel.totalSpace).toFloat() else 0f
        binding?.capacityProgressButton?.setProgress(progress.toInt(), true)
        // The ClipDrawable is rebuilt on each call and needs the activity as context, so without
        // NVROverviewActivity the image is left unchanged.
        overviewActivity?.let { activity ->
            val progressDrawable = ClipDrawable(
                ContextCompat.getDrawable(activity, R.drawable.ic_setting_progress),
                Gravity.START,
                ClipDrawable.HORIZONTAL
            )
            binding?.capacityProgressImage?.setImageDrawable(progressDrawable)
            progressDrawable.level = (progress * 100).toInt()
            binding?.capacityProgressImage?.invalidate()
        }
        if (freeSize == 0.0) {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.capacityProgressImage)
            TPViewUtils.setVisibility(View.GONE, binding?.capacityProgressButton)
        }
        // Both texts pass through formatCapacity, so a free or used value of 0 or less shows the
        // abnormal-capacity text rather than a size.
        val usedText = getString(R.string.nvr_console_used_size_value_text_id) + " " + formatCapacity(
            usedSize
        )
        rootView?.findViewById<TextView>(R.id.nvr_overview_usedsize_text_id)?.text = usedText
        val freeText = getString(R.string.nvr_console_free_size_value_text_id) + " " + formatCapacity(
            freeSize
        )
        rootView?.findViewById<TextView>(R.id.nvr_overview_freesize_text_id)?.text = freeText
    }

    /**
     * The title and subtitle follow isStorageInserted; the progress image is shown and the
     * progress button hidden only when storage is inserted and total space is nonzero, otherwise
     * the reverse.
     */
    private fun refreshCapacityView() {
        if (viewModel.isStorageInserted()) {
            titleText?.text = getString(R.string.appear_nvr_title_in_card)
            subtitleText?.text = getString(R.string.appear_nvr_subtitle_in_card)
        } else {
            titleText?.text = getString(R.string.appear_nvr_title_not_in_card)
            subtitleText?.text = getString(R.string.appear_nvr_subtitle_not_in_card)
        }
        val showProgress =
            viewModel.isStorageInserted() && (viewModel.totalSpace != 0.0)
        TPViewUtils.setVisibility(if (showProgress) View.VISIBLE else View.GONE, binding?.capacityProgressImage)
        TPViewUtils.setVisibility(if (showProgress) View.GONE else View.VISIBLE, binding?.capacityProgressButton)
        // Both the expand entry and its hint follow the hard disk extension flag together.
        TPViewUtils.setVisibility(
            if (deviceInfo?.isSupportHardDiskExtend == true) View.VISIBLE else View.GONE,
            expandLayout,
            expandHintLayout
        )
    }

    /**
     * Visibility follows needUpdateChannelNameList; refreshUploadTip reads this visibility, so
     * this must run before it.
     */
    private fun refreshUploadLayout() {
        uploadProgressLayout?.visibility =
            if (viewModel.needUpdateChannelNameList) View.VISIBLE else View.GONE
    }

    /**
     * Toggles the floating panel. When opening, the handle's top margin is the warning icon's
     * global bottom minus the scroll view's global top, so an icon bottom at 640 px and a scroll
     * top at 200 px give a margin of 440 px, placing the handle just below the icon inside the
     * panel. Opening is abandoned if the icon or scroll view is missing.
     */
    private fun toggleFloatingPanel() {
        if (floatingPanel?.visibility != View.VISIBLE) {
            if (capacityWarningIcon == null) return
            if (scrollView == null) return
            floatingPanel?.visibility = View.VISIBLE
            val rect = Rect()
            capacityWarningIcon?.getGlobalVisibleRect(rect)
            val handleBottom = rect.bottom
            scrollView?.getGlobalVisibleRect(rect)
            val scrollTop = rect.top
            floatingHandle?.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = handleBottom - scrollTop
                layoutParams = params
            }
        } else {
            floatingPanel?.visibility = View.GONE
        }
    }

    /**
     * Shows the upload result tip only when the upload entry is visible, the upload status is not
     * RUNNING, NVRMediaUploadManager has a file list for the cloud device, and that list completed
     * less than one day ago.
     */
    private fun refreshUploadTip() {
        if (uploadProgressLayout?.visibility == View.GONE || viewModel.getNvrFileManager() == NVRMediaUploadTaskStatus.RUNNING
        ) {
            uploadTipLayout?.visibility = View.GONE
            return
        }
        val devId = viewModel.cloudDeviceId
        if (!NVRMediaUploadManager.hasUploadFileList(devId)) {
            uploadTipLayout?.visibility = View.GONE
            return
        }
        val completeTime = NVRMediaUploadManager.getCompleteTime(devId)
        // Once a day or more (86,400,000 ms) has passed since completion, the tip is hidden and
        // setAutoUpload is called, the same call the close icon and onPause make.
        if (System.currentTimeMillis() - completeTime >= TimeUnit.DAYS.toMillis(1)) {
            uploadTipLayout?.visibility = View.GONE
            viewModel.setAutoUpload()
            return
        }
        uploadTipLayout?.visibility = View.VISIBLE
        // The title is filled with the success count and then the fail count for this cloud
        // device.
        val tipText = getString(
            R.string.nvr_upload_tip_title,
            NVRMediaUploadManager.getSuccessCount(devId),
            NVRMediaUploadManager.getFailCount(devId)
        )
        uploadTipTitleText?.text = tipText
        context?.let {
            // Builds the tip background from the dp_6 dimension and the upload_tip_background
            // color; skipped when the fragment has no context.
            uploadTipView?.background = TPViewUtils.getRectangularShape(
                resources.getDimensionPixelOffset(R.dimen.dp_6),
                ContextCompat.getColor(
                    it,
                    R.color.upload_tip_background
                )
            )
        }
    }

    /**
     * Maps expand modes 1 to 4 to their labels; any other value, such as a negative selected
     * index, yields an empty string.
     */
    private fun getExpandModeText(expandMode: Int): String {
        return when (expandMode) {
            1 -> getString(R.string.nvr_capacity_expand_mode_low)
            2 -> getString(R.string.nvr_capacity_expand_mode_medium)
            3 -> getString(R.string.nvr_capacity_expand_mode_high)
            4 -> getString(R.string.nvr_capacity_expand_mode_extreme)
            else -> ""
        }
    }

    /**
     * Any value of 0 or less is shown as abnormal capacity instead of being converted from bytes.
     */
    private fun formatCapacity(space: Double): String {
        if (space <= 0.0) return getString(R.string.sdcard_abnormal_capacity)
        return TPTransformUtils.getSizeStringFromBytes(space)
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.let { vm ->
            vm.recordStatusLiveData.observe(viewLifecycleOwner) {
                refreshDeviceState()
                refreshUploadLayout()
                refreshUploadTip()
                vm.pauseAutoUploadIfUnsupported()
            }

            // Replaces the channel count with each new value, overriding what refreshChannelStats
            // wrote.
            vm.stateLiveData.observe(viewLifecycleOwner) { count ->
                channelCountText?.text = "$count"
            }

            vm.messagesLiveData.observe(
                viewLifecycleOwner
            ) { messages ->
                if (messages.isNotEmpty()) {
                    emptyMessageLayout?.visibility = View.GONE
                    messageRecyclerView?.visibility = View.VISIBLE
                    // Only the first five messages are kept; subList returns a view of the
                    // incoming list, not a copy.
                    messageBeans = if (messages.size > 5) {
                        messages.subList(0, 5)
                    } else {
                        messages
                    }
                    // A new adapter is built for every emission, receiving this fragment as its
                    // listener and the shared decode queue.
                    messageAdapter = NvrMessageAdapter(
                        overviewActivity,
                        messageBeans,
                        this,
                        gifDecodeQueue,
                        viewModel
                    )
                    messageRecyclerView?.adapter = messageAdapter
                } else {
                    emptyMessageLayout?.visibility = View.VISIBLE
                    messageRecyclerView?.visibility = View.GONE
                }
            }

            vm.updatingLiveData.observe(viewLifecycleOwner) {
                if (it) refreshChannelStats()
            }

            // While loading, only the no-storage layout shows; when loading ends it is hidden and
            // the list and empty layouts keep whatever state the message observer last gave them.
            vm.messageLoadingLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    noStorageLayout?.visibility = View.VISIBLE
                    messageRecyclerView?.visibility = View.GONE
                    emptyMessageLayout?.visibility = View.GONE
                } else noStorageLayout?.visibility = View.GONE
            }

            // The capacity block becomes visible on the first value; true shows the mode label for
            // the selected storage index, false the descriptive text.
            vm.enabledLiveData.observe(viewLifecycleOwner) {
                capacityLayout?.visibility = View.VISIBLE
                if (it) capacityExpandText?.text =
                    getExpandModeText(vm.getSelectedStorageIndex())
                else capacityExpandText?.text =
                    getString(R.string.nvr_capacity_expand_mode_desc_text)
            }

            // A non-negative value fills the loop period text and hides both the warning icon and
            // its floating panel; a negative value shows the warning icon so the user can open the
            // panel.
            vm.selectedStorageLiveData.observe(viewLifecycleOwner) {
                if (it >= 0) {
                    loopPeriodText?.text =
                        String.format(getString(R.string.nvr_storage_period_text), it)
                    capacityWarningIcon?.visibility = View.GONE
                    floatingPanel?.visibility = View.GONE
                } else capacityWarningIcon?.visibility = View.VISIBLE
            }

            // The value is multiplied by 1000, so it is treated as seconds and formatted as a date
            // in milliseconds.
            vm.storageQuotaLiveData.observe(viewLifecycleOwner) {
                rootView?.findViewById<TextView>(R.id.nvr_overview_serial)?.text =
                    TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd")
                        .format(it * 1000)
            }

            vm.playerStatusLiveData.observe(viewLifecycleOwner) {
                // The dialog receives every status update before the end-of-call check runs.
                audioDialog?.updatePlayerStatus(it)
                // 通话结束时按结束原因给出提示并关闭对讲弹窗
                if (it.channelStatus == 5) {
                    // Reasons 5 and 58 share the already-closed text, 3 gets the occupied text,
                    // and 2 and every other reason get the general failure text.
                    when (it.channelFinishReason) {
                        2 -> showToast(getString(R.string.device_add_setting_fail_tips))
                        3 -> showToast(getString(R.string.audio_talk_occupied_tip))
                        5, 58 -> showToast(getString(R.string.audio_talk_already_close_tip))
                        else -> showToast(getString(R.string.device_add_setting_fail_tips))
                    }
                    audioDialog?.dismiss()
                    audioDialog = null
                }
            }

            // Acts on a new storage size only while the fragment is resumed and visible, so a
            // value that LiveData redelivers to an inactive or hidden page does nothing.
            vm.storageSizeLiveData.observe(viewLifecycleOwner) {
                if (!isResumed || !isVisible) return@observe
                // Upload proceeds only with a positive size and a record status other than 3 or 7
                // (a null status also passes); a RUNNING upload opens the upload page with no new
                // items, any other state opens the upload-type dialog.
                if (it > 0 && (vm.recordStatusLiveData.value == null || vm.recordStatusLiveData.value != 3) && (vm.recordStatusLiveData.value == null || vm.recordStatusLiveData.value != 7)) {
                    if (vm.getNvrFileManager() == NVRMediaUploadTaskStatus.RUNNING) NVRMediaUploadActivity.start(
                        this@NVRConsoleFragment,
                        vm.cloudDeviceId,
                        null
                    )
                    else showUploadTypeDialog()
                } else showToast(getString(R.string.mediapicker_send_limit_dialog_device_recording_hint))
            }

            // The progress LiveData can be null, in which case no observer is attached; the count
            // shows only while an upload is RUNNING with a value above 0.
            vm.getUploadProgressLiveData()?.observe(viewLifecycleOwner) {
                uploadCountText?.visibility =
                    if (vm.getNvrFileManager() == NVRMediaUploadTaskStatus.RUNNING && it > 0) View.VISIBLE else View.GONE
                uploadCountText?.text = getString(R.string.nvr_media_upload_title, it)
                refreshUploadTip()
            }
        }
    }

    /**
     * Each request code is checked on its own, and setChannelIds(null) is called after every
     * result, whatever the code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9) {
            viewModel.refreshChannels()
        }
        if (requestCode == 3401) {
            viewModel.fetchChannelInfo()
        }
        // A picker result is used only with result code 1 and data present; the selected media
        // list is passed straight to the upload page.
        if (requestCode == 1803 && resultCode == 1 && data != null) {
            val selectedMedia = data.getParcelableArrayListExtra<MultiMediaBean>("extra_select_media_list")
            NVRMediaUploadActivity.start(this, viewModel.cloudDeviceId, selectedMedia)
        }
        viewModel.setChannelIds(null)
    }

    /**
     * Handles grants in three ways: microphone opens the talk dialog, both storage permissions
     * actually held continue to the picker, and anything else goes to the base class.
     */
    override fun onPermissionGranted(permissions: List<String>) {
        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            showAudioDialog()
        } else if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions.contains(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) && hasPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            // On Android 10 and later the picker also needs ACCESS_MEDIA_LOCATION; that request
            // uses code 1, and onRequestPermissionsResult opens the picker when it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !hasPermissions(
                    this,
                    Manifest.permission.ACCESS_MEDIA_LOCATION
                )
            ) requestPermissions(arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION), 1)
            else openMediaPicker()
        } else super.onPermissionGranted(permissions)
    }

    /**
     * The condition reads as (neither storage permission listed) or (both storage permissions
     * held) and then defers to the base class. Example: a list with only WRITE_EXTERNAL_STORAGE
     * denied fails both parts, so the storage settings dialog is shown.
     */
    override fun onPermissionDenied(permissions: List<String>, deniedForever: Boolean) {
        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            showSettingPermissionDialog(
                getString(R.string.permission_request_audio_talk_microphone_text)
            )
        } else if (!permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !permissions.contains(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) || hasPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            super.onPermissionDenied(permissions, deniedForever)
        } else {
            showSettingPermissionDialog(
                getString(R.string.permission_denied_read_media_text),
                getString(R.string.permission_go_setting_storage_text)
            )
        }
    }

    /**
     * Records that the microphone tips were read, under the key that requestAudioTalk checks, and
     * requests RECORD_AUDIO.
     */
    override fun onRequestPermissionTipsRead() {
        requestPermissionTipsRead(
            "permission_tips_known_audio_talk_microphone", Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * Only the two storage permissions are handled here; other permissions are ignored by this
     * overload.
     */
    override fun onRequestPermissionTipsRead(permission: String) {
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || permission == Manifest.permission.READ_EXTERNAL_STORAGE) requestPermissionTipsRead(
            "permission_tips_known_external_storage",
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * The held check includes ACCESS_MEDIA_LOCATION on Android 10 and later, but only the two
     * storage permissions are requested here; onPermissionGranted asks for the location permission
     * afterwards.
     */
    private fun requestStoragePermission() {
        val permissions = mutableListOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
        if (!hasPermissions(this, *permissions.toTypedArray())) {
            // Until the storage tips key is marked known, the tips dialog is shown instead of the
            // system request.
            if (!isRequestPermissionTipsKnown(activity, "permission_tips_known_external_storage"))
                showRequestPermissionTipsDialog(
                    getString(R.string.permission_request_select_or_shoot_camera_and_storage_text),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            else requestPermission(
                this,
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else openMediaPicker()
    }

    private fun openMediaPicker() {
        // Without device capability data a default MultiMediaUploadCapability supplies the size
        // limits and extensions.
        val capability =
            deviceInfo?.multiMediaUploadCapability ?: MultiMediaUploadCapability()
        // The remaining device space caps the total selection; when no size has been loaded it is
        // 0.
        val saveSpace = viewModel.storageSizeLiveData.value ?: 0L
        MediaPickerActivity.startForFragment(
            this@NVRConsoleFragment, MediaPickerActivity.PickerOptions.createDefault()
                .setTotalSizeLimit(saveSpace, getString(R.string.device_setting_save_space))
                .setImageLimit(true, capability.maxImageFileSize)
                .setVideoLimit(true, capability.maxVideoFileSize)
                .setSelectPrefix(getString(R.string.app_selected_text))
                .setSelectLimit(30)
                .setTitle(getString(R.string.choose_photos_and_videos))
                .setLeftText(getString(R.string.common_dialog_cancel_text))
                .setAllowPreviewOnly(true)
                .setExtensions(capability.supportMultiMediaTypes)
                .setShowSelectedCount(true).setShowLimitHint(false)
        )
    }

    /**
     * Passes the remaining space and the device's max file name length (0 when unknown) to the
     * setting screen that ServiceLocator opens; nothing happens without the overview activity.
     */
    private fun openTextToVoice() {
        val bundle = Bundle()
        bundle.putInt("extra_text_to_voice_save_area", 2)
        bundle.putInt("extra_text_to_voice_max_text_num", 140)
        val saveSpace =
            viewModel.storageSizeLiveData.value ?: 0L
        bundle.putLong("extra_text_to_voice_multimedia_space_left", saveSpace)
        val maxFileNameLen =
            deviceInfo?.multiMediaUploadCapability?.maxFileNameLength
                ?: 0
        bundle.putInt("extra_text_to_voice_max_file_name_length", maxFileNameLen)
        overviewActivity?.let {
            ServiceLocator.getDeviceSettingService().startSettingActivityWithBundleBool(
                it, this, deviceId, -1, channelId, 43, bundle
            )
        }
    }

    /**
     * Each dialog button dismisses the dialog first; the view with id nvr_upload_type_cancel_text
     * starts the storage permission and media picker path, nvr_upload_type_success_text the
     * text-to-voice path, and the dialog cancel view only closes it.
     */
    private fun showUploadTypeDialog() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val chooseUploadTypeDialog = CustomLayoutDialog.init()
            chooseUploadTypeDialog.setLayoutId(R.layout.dialog_nvr_upload_type)
                .setConvertViewHolder { holder, _ ->
                    holder.setOnClickListener(R.id.nvr_upload_type_cancel_text) {
                        chooseUploadTypeDialog.dismiss()
                        requestStoragePermission()
                    }
                    holder.setOnClickListener(R.id.nvr_upload_type_success_text) {
                        chooseUploadTypeDialog.dismiss()
                        openTextToVoice()
                    }
                    holder.setOnClickListener(R.id.nvr_upload_type_dialog_cancel) {
                        chooseUploadTypeDialog.dismiss()
                    }
                }
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(fragmentManager)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Handles only the ACCESS_MEDIA_LOCATION request made with code 1; a denial or empty
        // result leaves the picker closed.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) openMediaPicker()
    }

    override fun onItemClick(position: Int) {
        // Positions outside the five shown messages are ignored.
        if (position >= 0 && position < messageBeans.size) {
            val bean = messageBeans[position]
            ServiceLocator.getMessageService().openNvrChannelMessage(
                this@NVRConsoleFragment, bean, position
            )
        }
    }

    override fun onItemLongClick(position: Int, v: View, showType: Int, selected: Int) {}

    override fun onGifDecodeComplete(bean: GifDecodeBean) {
        // Decode results can arrive off the main thread, so the item refresh is posted to the UI
        // thread; without the overview activity the refresh is skipped.
        overviewActivity?.runOnUiThread {
            messageAdapter?.notifyItemChanged(bean.currentPosition)
        }
    }

    /**
     * The cancel button both closes the dialog and ends the talk session.
     */
    override fun onCancelClicked() {
        audioDialog?.dismiss()
        audioDialog = null
        viewModel.stopVoiceTalk()
    }

    override fun onTalkStart() {
        viewModel.startSpeaking()
    }

    override fun onTalkStop() {
        viewModel.stopSpeaking()
    }

    /**
     * The dialog is already gone here, so only the reference is cleared and talk is stopped.
     */
    override fun onDismissed() {
        audioDialog = null
        viewModel.stopVoiceTalk()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.nvr_overview_diagnose_layout_id -> ServiceLocator.getDeviceSettingService()
                .startNVRDetectActivity(this, deviceId, channelId)

            R.id.look_detail_layout_id, R.id.look_detail_id -> overviewActivity?.let {
                ServiceLocator.getDeviceSettingService()
                    .startSettingActivityWithBundleBool(it, this, deviceId, -1, channelId, 9, null)
            }

            // When no device info is found for the cloud id, the lambda returns and nothing opens.
            R.id.nvr_overview_manage_alarm_message_text_id, R.id.nvr_overview_manage_alarm_message_id -> activity?.let {
                val deviceBean = ServiceLocator.getDevInfoMsgService().getDevInfoByUid(
                    viewModel.cloudDeviceId, -1, 0
                ) ?: return@let
                ServiceLocator.getMessageService()
                    .selectMessageDevice(it, this, DeviceBeanForMessageSelect(deviceBean, -1))
            }

            // The enabled flag passed to the expand page falls back to false when enabledLiveData
            // has no value yet.
            R.id.capacity_expand_text_id, R.id.capacity_expand_entry_id -> NVRCapacityExpandActivity.start(
                this,
                viewModel.cloudDeviceId,
                viewModel.channelType,
                viewModel.remainingDays,
                viewModel.getSelectedStorageIndex(),
                viewModel.enabledLiveData.value
                    ?: false
            )

            R.id.nvr_capacity_warning_icon_id, R.id.nvr_silent_preview_floating_panel_id -> toggleFloatingPanel()
            R.id.nvr_overview_speaker_layout_id -> {
                NVRNetworkSpeakerActivity.launch(
                    this,
                    viewModel.cloudDeviceId,
                    viewModel.channelType
                )
            }

            R.id.talk_container -> {
                requestAudioTalk()
            }

            R.id.nvr_overview_upload_progress_id -> {
                // Upload starts here only indirectly: the storageSizeLiveData observer decides
                // what to open when a storage size arrives.
                viewModel.loadStorageSize()
            }

            R.id.nvr_upload_tip_view_id -> {
                // Cleared before leaving so the coming onPause keeps the upload record; onPause
                // restores it to true.
                skipPauseCheck = false
                NVRMediaUploadActivity.start(
                    this,
                    viewModel.cloudDeviceId,
                    null
                )
            }

            R.id.nvr_upload_tip_close_icon_id -> {
                uploadTipLayout?.visibility = View.GONE
                viewModel.setAutoUpload()
            }
        }
    }

    /**
     * With the microphone permission held the dialog opens at once; otherwise the tips dialog
     * shows until its key is marked known, after which the system request is made.
     */
    private fun requestAudioTalk() {
        if (hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            showAudioDialog()
        } else if (!isRequestPermissionTipsKnown(
                context, "permission_tips_known_audio_talk_microphone"
            )
        ) {
            showRequestPermissionTipsDialog(getString(R.string.device_call_and_voice_listen_title))
        } else {
            requestPermission(this, this, Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun showAudioDialog() {
        // An existing dialog instance is reused, but the listener is set again and the dialog
        // shown again on each call.
        if (audioDialog == null) {
            audioDialog = NVRAudioDialog()
        }
        audioDialog!!.setAudioListener(this)
        activity?.supportFragmentManager?.let { audioDialog?.show(it, getTag()) }
        // The player is set up before talk starts; without a context initPlayer is skipped but
        // startVoiceTalk still runs.
        context?.let { viewModel.initPlayer(it) }
        viewModel.startVoiceTalk()
    }

    override fun onPause() {
        super.onPause()
        // 上传提示可见且未从提示进入上传页时，离开页面即清除上传记录
        if (uploadTipLayout?.visibility == View.VISIBLE && skipPauseCheck) {
            viewModel.setAutoUpload()
        } else if (!skipPauseCheck) {
            skipPauseCheck = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds a new GifDecoder for each view creation on the shared queue, cancelling any
        // previous one first so two decoders never consume the queue together.
        viewModel.setChannelIds(null)
        supportPrivacyCover =
            viewModel.deviceLiveData.value?.isSupportPrivacyCover == true
        gifDecoder?.cancel()
        gifDecoder = GifDecoder(gifDecodeQueue, this, supportPrivacyCover)
        gifDecoder?.start(mainScope)
    }

    /**
     * Stops thumbnail decoding and adapter downloads; an upload left in the READY state is passed
     * to setAutoUpload with true.
     */
    override fun onDestroy() {
        super.onDestroy()
        gifDecoder?.cancel()
        gifDecoder = null
        messageAdapter?.cancelDownloads()
        if (viewModel.getNvrFileManager() == NVRMediaUploadTaskStatus.READY) viewModel.setAutoUpload(true)
    }
}
