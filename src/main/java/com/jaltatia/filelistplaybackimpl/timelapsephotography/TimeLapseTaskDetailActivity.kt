/*
 * Shows one time-lapse mission of a device channel and keeps the screen in step with
 * TimeLapseTaskDetailViewModel. initData2 copies the device id, channel, list type and mission
 * from the intent into the view model. loadData then asks the view model for battery, storage and
 * mission status, and observeViewModel turns each LiveData into panel visibility, texts,
 * countdowns, dialogs or navigation. Status 3 or result 2 switches the page to its downloading
 * layout and starts a download, whose progress ends by opening the album, leaving the page or
 * showing a hint. When the view model is in progress, onBackPressed reports result 1 and a
 * finished flag to the caller.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel
import app.ui.binding6.InfoListItemBinding
import app.ui.binding6.RefreshLayoutBinding
import app.ui.binding6.StatusRowBinding
import app.devicehelper.AppRecoveryUtils
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.res.StringRes
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tpfilelistplaybackexport.bean.FilmingMission
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import timelapse.TimeLapseTaskDetailViewModel
import tracelog.MethodTrace

/**
 * Listens for pull-to-refresh itself, so the refresh layout is given this activity as its listener
 * in initSwipeRefresh.
 */
class TimeLapseTaskDetailActivity : DeviceWakeUpActivity<TimeLapseTaskDetailViewModel, RefreshLayoutBinding>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts as "" and -1 until initData2 reads the intent; the same values are passed on to the
     * view model and to every launched page.
     */
    private var cloudDeviceId: String = ""
    private var channelId: Int = -1
    private var listType: Int = -1
    /**
     * Set in onCreate from AppRecoveryUtils.recoverAndFinish; onDestroy hands it back to
     * restoreActivity.
     */
    private var wakeUpHandled = false

    override fun createBinding(): RefreshLayoutBinding {
        MethodTrace.enter(95234)
        val createBinding = inflateBinding()
        MethodTrace.exit(95234)
        return createBinding
    }

    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(95185)
        // orEmpty turns a missing device id extra into an empty string; missing int extras fall
        // back to -1.
        cloudDeviceId = intent.getStringExtra("extra_cloud_device_id").orEmpty()
        channelId = intent.getIntExtra("extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        // Can be null when the caller passed no mission; it is forwarded to the view model as is.
        val timeLapseMission: TimeLapseMission? = intent.getParcelableExtra("extra_timelapse_mission_info");
        viewModel.setTimeLapseMission(timeLapseMission)
        viewModel.bindDevice(cloudDeviceId, channelId, listType)
        MethodTrace.exit(95185)
    }

    fun newViewModel(): TimeLapseTaskDetailViewModel {
        MethodTrace.enter(95178)
        // ViewModelProvider scoped to this activity returns the same instance for the activity's
        // lifetime, including across configuration changes.
        val viewModel = ViewModelProvider(this).get(TimeLapseTaskDetailViewModel::class.java)
        MethodTrace.exit(95178)
        return viewModel
    }

    override fun createViewModel(): TimeLapseTaskDetailViewModel {
        MethodTrace.enter(95233)
        val v = newViewModel()
        MethodTrace.exit(95233)
        return v
    }

    fun inflateBinding(): RefreshLayoutBinding {
        MethodTrace.enter(95179)
        val inflate = RefreshLayoutBinding.inflate(layoutInflater)
        MethodTrace.exit(95179)
        return inflate
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(95183)
        initTitleBar()
        initSwipeRefresh()
        loadCoverImage()
        binding.footerBinding.deleteButton.setOnClickListener { showDeleteDialog() }
        // The edit page is opened with the device coordinates only, not the mission; its last
        // argument is passed as false.
        binding.footerBinding.editButton.setOnClickListener {
            TimeLapseAddTaskActivity.launch(
                this,
                cloudDeviceId,
                channelId,
                listType,
                false
            )
        }
        binding.contentBinding.stopButton.setOnClickListener { showStopDialog() }
        binding.contentBinding.albumButton.setOnClickListener {
            // With no mission held by the view model, a tap on the album button does nothing.
            viewModel.timeLapseMissionValue?.let {
                TimeLapseAlbumDetailActivity.launch(
                    this,
                    cloudDeviceId,
                    channelId,
                    listType,
                    it
                )
            }
        }
        MethodTrace.exit(95183)
    }

    override fun observeViewModel() {
        MethodTrace.enter(95186)
        super.observeViewModel()
        viewModel.statusLiveData.observe(this) {
            // Status 1 shows the waiting footer, 2 shows the running panel, 3 switches to
            // downloading, and any other value hides both panels.
            when (it) {
                1 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, binding.footerBinding.root)
                    TPViewUtils.setVisibility(View.GONE, binding.contentBinding.root)
                    binding.primaryText.text = getString(StringRes.task_waiting_title)
                }
                2 -> {
                    TPViewUtils.setVisibility(View.GONE, binding.footerBinding.root)
                    TPViewUtils.setVisibility(View.VISIBLE, binding.contentBinding.root)
                    binding.primaryText.text = getString(StringRes.task_running_title)
                    // The remaining count comes from currentVideoDurationValue, read when the
                    // status arrives rather than observed, so it changes only with the next status
                    // 2.
                    updateRemainCount(viewModel.currentVideoDurationValue)
                    binding.contentBinding.filmNumText.text =
                        getString(StringRes.film_num_text, viewModel.currentFilmNumValue)
                }
                3 -> {
                    showEmptyState()
                }
                else -> {
                    TPViewUtils.setVisibility(
                        View.GONE,
                        binding.footerBinding.root,
                        binding.contentBinding.root
                    )
                }
            }
        }
        viewModel.missionLiveData.observe(this) { mission ->
            mission?.let { showFilmingMission(it) }
        }
        viewModel.startCountdownLiveData.observe(this) { it?.let { updateStartCountdown(it) } }
        viewModel.endCountdownLiveData.observe(this) { it?.let { updateEndCountdown(it) } }
        viewModel.resultLiveData.observe(this) {
            // Result 2 starts the download, 4 shows the hint dialog with its message, 5 shows a
            // toast and leaves; other values are ignored.
            when (it) {
                2 -> showEmptyState()
                4 -> showHintDialog(true)
                5 -> {
                    showToast(getString(StringRes.mission_result_end_toast))
                    onBackPressed()
                }
            }
        }
        viewModel.storageAvailableLiveData.observe(this) {
            // True shows the storage hint and disables the edit button, so the two states are
            // always opposite.
            binding.footerBinding.storageHintView.visibility = if (it) View.VISIBLE else View.GONE
            binding.footerBinding.editButton.isEnabled = !it
        }
        viewModel.batteryStateLiveData.observe(this) { pair ->
            if (pair.second) {
                binding.contentBinding.lowBatteryView.visibility = View.GONE
                binding.contentBinding.batteryText.text = getString(StringRes.battery_flag_on_text)
                binding.contentBinding.batteryHintText.text = getString(StringRes.battery_flag_on_hint)
            } else {
                // The hint appears at or below the threshold: with a threshold of 20, level 20
                // shows it and level 21 hides it.
                binding.contentBinding.lowBatteryView.visibility = if (pair.first <= viewModel.lowBatteryPercentValue) View.VISIBLE else View.GONE
                binding.contentBinding.batteryText.text = getString(StringRes.battery_level_text, pair.first)
                binding.contentBinding.batteryHintText.text = getString(StringRes.battery_level_hint)
            }
        }
        viewModel.progressLiveData.observe(this) { pair ->
            when (pair.first) {
                1 ->
                    binding.progressBar.progress = pair.second
                2 -> {
                    binding.progressBar.progress = pair.second
                    showToast(getString(StringRes.download_finished_toast))
                    // After a finished download the album opens if a mission is known; otherwise
                    // the page goes back through onBackPressed.
                    viewModel.timeLapseMissionValue?.let {
                        TimeLapseAlbumDetailActivity
                            .launch(
                                this,
                                cloudDeviceId,
                                channelId,
                                listType,
                                it
                            )
                    } ?: run {
                        onBackPressed()
                    }
                }
                3 ->
                    showHintDialog(false)
            }
        }
        viewModel.loadFinishedLiveData.observe(this) {
            // Only true stops the refresh spinner; false leaves it as it is.
            if (it)
                binding.refreshLayout.isRefreshing = false
        }
        MethodTrace.exit(95186)
    }

    override fun reqData() {
        MethodTrace.enter(95191)
        // Loads with isFirst false, unlike onCreate and onNewIntent, which pass true.
        loadData(false)
        MethodTrace.exit(95191)
    }

    private fun loadCoverImage() {
        MethodTrace.enter(95202)
        val coverUri = viewModel.coverUri
        // Nothing is loaded for a null or empty URI; otherwise the cover is loaded with memory and
        // disk caching switched off in the options.
        if (!TextUtils.isEmpty(coverUri)){
            TPImageLoaderUtil.getInstance().loadImg(
                this, coverUri, binding.contentBinding.coverImage,
                TPImageLoaderOptions()
                    .setMemoryCache(false)
                    .setDiskCache(false))
        }
        MethodTrace.exit(95202)
    }

    private fun updateEndCountdown(it: Long) {
        MethodTrace.enter(95199)
        // Milliseconds become whole seconds by integer division, so 90500 ms shows as 90 seconds.
        binding.secondaryText.text = getString(
            StringRes.end_countdown_text,
            TPTimeUtils.getCountDownDurationStringWithChineseUnit((it / 1000).toInt())
        )
        MethodTrace.exit(95199)
    }

    private fun updateStartCountdown(it: Long) {
        MethodTrace.enter(95201)
        binding.secondaryText.text = getString(
            StringRes.start_countdown_text,
            TPTimeUtils.getCountDownDurationStringWithChineseUnit((it / 1000).toInt())
        )
        MethodTrace.exit(95201)
    }

    private fun updateRemainCount(it: Int) {
        MethodTrace.enter(95196)
        // Zero or a negative count shows the no-remaining text and hides the album button; for
        // example, 3 shows the count and the button.
        if (it <= 0) {
            binding.contentBinding.remainText.text = getString(StringRes.no_remaining_text)
            binding.contentBinding.albumButton.visibility = View.GONE
        } else {
            binding.contentBinding.remainText.text = getString(StringRes.remaining_count_text, it)
            binding.contentBinding.albumButton.visibility = View.VISIBLE
        }
        MethodTrace.exit(95196)
    }

    private fun showFilmingMission(mission: FilmingMission) {
        MethodTrace.enter(95197)
        // A null film count is shown as 0, and the SD card text is added only when storageLocation
        // is 1, otherwise an empty string fills that slot.
        binding.footerBinding.missionInfoText.text = getString(
            StringRes.mission_info_text,
            mission.getStartTimeStr(),
            mission.getEndTimeStr(),
            mission.getIntervalStr(),
            mission.filmNum ?: 0,
            mission.getFilmingDurationWithFpsStr(),
            if (mission.storageLocation == 1) {
                getString(StringRes.sd_card_storage_text)
            } else {
                ""
            }
        )
        MethodTrace.exit(95197)
    }

    private fun initTitleBar() {
        MethodTrace.enter(95194)
        binding.titleBar.apply {
            setBackgroundResource(ColorRes.title_bar_background)
            // The left image acts as back and goes through onBackPressed, so it reports the same
            // result as the system back key.
            updateLeftImage { onBackPressed() }
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(95194)
    }

    private fun initSwipeRefresh() {
        MethodTrace.enter(95195)
        binding.refreshLayout.apply {
            setColorSchemeResources(ColorRes.theme_color)
            setOnRefreshListener(this@TimeLapseTaskDetailActivity)
        }
        MethodTrace.exit(95195)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(95190)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For request 3205, only result code 1 marks the view model in progress and reloads
            // with isFirst true.
            3205 -> {
                if (resultCode == 1) {
                    viewModel.setInProgress(true)
                    loadData(true)
                }
            }

            3202 -> {
                // For request 3202, the page closes with result 1 only when the last progress kind
                // was 2 or 3; otherwise it stays open.
                if (viewModel.progressLiveData.value?.first == 2) {
                    setResult(1)
                    finish()
                } else if (viewModel.progressLiveData.value?.first == 3) {
                    setResult(1)
                    finish()
                }
            }
        }
        MethodTrace.exit(95190)
    }

    override fun onBackPressed() {
        MethodTrace.enter(95188)
        // A result is set only while the view model is in progress; in every case the page
        // finishes without calling super.
        if (viewModel.isInProgress) {
            val intent = Intent()
            // Finished is true when the status is 3 or the result is 4 or 5, the cases that lead
            // to downloading, the hint dialog or the end toast.
            val finished = viewModel.statusLiveData.value == 3
                    || viewModel.resultLiveData.value == 5
                    || viewModel.resultLiveData.value == 4
            intent.putExtra("extra_is_timelapse_mission_finished", finished)
            setResult(1, intent);
        }
        finish()
        MethodTrace.exit(95188)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(95180)
        // When recovery takes over, the method returns before super.onCreate, so neither the base
        // setup nor loadData runs.
        wakeUpHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (wakeUpHandled) {
            MethodTrace.exit(95180)
            return
        }
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the first load follows the base class's setup.
        loadData(true)
        MethodTrace.exit(95180)
    }

    override fun onDestroy() {
        MethodTrace.enter(95236)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, wakeUpHandled)) {
            MethodTrace.exit(95236)
            return
        }
        super.onDestroy()
        MethodTrace.exit(95236)
    }

    override fun onNewIntent(intent: Intent?) {
        MethodTrace.enter(95192)
        super.onNewIntent(intent)
        // setIntent must come before initData2, since initData2 reads the activity's intent and
        // would otherwise see the old extras.
        setIntent(intent)
        initData2(null)
        // The cover and the data are reloaded because the new intent may name another device,
        // channel or mission.
        loadCoverImage()
        loadData(true)
        MethodTrace.exit(95192)
    }

    override fun onRefresh() {
        MethodTrace.enter(95189)
        loadData(false)
        MethodTrace.exit(95189)
    }

    private fun loadData(isFirst: Boolean) {
        MethodTrace.enter(95193)
        // The three requests always go out in this order; isFirst reaches only the mission status
        // request.
        viewModel.loadBatteryInfo()
        viewModel.refreshStorageInfo()
        viewModel.loadMissionStatus(isFirst)
        MethodTrace.exit(95193)
    }

    private fun showDeleteDialog() {
        MethodTrace.enter(95209)
        TipsDialog.newInstance(getString(StringRes.delete_dialog_title), "", false, false)
            .addButton(2, getString(StringRes.delete_dialog_confirm), ColorRes.dialog_warning_text)
            .addButton(1, getString(StringRes.common_cancel))
            .setOnClickListener { which: Int, dialog: TipsDialog ->
                dialog.dismiss()
                // Both buttons dismiss the dialog; only button 2, the confirm button, calls
                // startTimeLapse with false.
                if (which == 2) {
                    viewModel.startTimeLapse(false)
                }
            }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(95209)
    }

    /**
     * repeat chooses between the hint message and an empty message; the single button always
     * dismisses and goes back.
     */
    private fun showHintDialog(repeat: Boolean = false) {
        MethodTrace.enter(95205)
        TipsDialog.newInstance(
            getString(StringRes.hint_dialog_title),
            if (repeat) {
                getString(StringRes.hint_dialog_message)
            } else {
                ""
            },
            false,
            false
        )
            .addButton(
                2,
                getString(StringRes.common_confirm),
                ColorRes.theme_color
            ).setOnClickListener { which: Int, dialog: TipsDialog ->
                dialog.dismiss()
                onBackPressed()
            }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(95205)
    }


    private fun showStopDialog() {
        MethodTrace.enter(95204)
        // The hint names timeLapseFilmMinNum when the view model has one, and falls back to the
        // plain hint when it is null.
        val text = viewModel.timeLapseFilmMinNum
            ?.let { getString(StringRes.stop_confirm_dialog_hint_with_num, it) } ?: getString(StringRes.stop_confirm_dialog_hint)
        TipsDialog.newInstance(getString(StringRes.stop_dialog_title), text, false, false)
            .addButton(2, getString(StringRes.stop_dialog_confirm), ColorRes.dialog_warning_text)
            .addButton(1, getString(StringRes.common_cancel))
            .setOnClickListener { which: Int, dialog: TipsDialog ->
                dialog.dismiss()
                // Confirming asks the view model for the mission status with false and true;
                // cancel only dismisses.
                if (which == 2) {
                    viewModel.loadMissionStatus(false, true)
                }
            }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(95204)
    }

    private fun showEmptyState() {
        MethodTrace.enter(95203)
        // Shows the running panel and the progress bar but hides the footer, the countdown text,
        // the status layout and the low battery view.
        TPViewUtils.setVisibility(View.VISIBLE, binding.contentBinding.root, binding.progressBar)
        TPViewUtils.setVisibility(
            View.GONE, binding.footerBinding.root, binding.secondaryText, binding.contentBinding.statusLayout,
            binding.contentBinding.lowBatteryView
        )
        binding.imageView.setImageResource(DrawableIds.timelapse_downloading_image)
        binding.primaryText.text = getString(StringRes.task_downloading_title)
        // The bar is reset to 0 and a download is started on each call, whether it came from
        // status 3 or from result 2.
        binding.progressBar.progress = 0
        viewModel.startDownload()
        MethodTrace.exit(95203)
    }

    companion object {
        private val TAG = TimeLapseTaskDetailActivity::class.java.simpleName

        /**
         * Starts the page for a result under request code 3204; the mission extra may be null.
         */
        fun launch(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            mission: TimeLapseMission?,
        ) {
            MethodTrace.enter(95167)
            val intent =
                Intent(activity, TimeLapseTaskDetailActivity::class.java).apply {
                    putExtra("extra_cloud_device_id", deviceId)
                    putExtra("extra_channel_id", channelId)
                    putExtra("extra_list_type", listType)
                    putExtra("extra_timelapse_mission_info", mission)
                }
            activity.startActivityForResult(intent, 3204)
            MethodTrace.exit(95167)
        }

        fun launchWithFlags(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            mission: TimeLapseMission?,
            clearTask: Boolean = false,
        ) {
            MethodTrace.enter(95168)
            val intent =
                Intent(activity, TimeLapseTaskDetailActivity::class.java).apply {
                    putExtra("extra_cloud_device_id", deviceId)
                    putExtra("extra_channel_id", channelId)
                    putExtra("extra_list_type", listType)
                    putExtra("extra_timelapse_mission_info", mission)
                    // CLEAR_TOP with SINGLE_TOP makes an instance already in the task receive
                    // onNewIntent instead of a new page being created.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            // Uses the same request code 3204 as launch, so the caller handles both results the
            // same way.
            activity.startActivityForResult(intent, 3204)
            MethodTrace.exit(95168)
        }
    }
}

// The page's views in its bindings' names, by type in the bindings' order: the waiting panel
// (StatusRowBinding) holds the delete and edit buttons, the mission's text and the storage hint;
// the running panel (InfoListItemBinding) the album button, the battery texts, the film count, the
// low battery hint, the remaining count and the stop button, the cover and the status layout.
private val StatusRowBinding.deleteButton get() = textOne
/**
 * The edit button's enabled state follows storageAvailableLiveData, set to the opposite of the
 * storage hint's visibility.
 */
private val StatusRowBinding.editButton get() = textTwo
private val StatusRowBinding.missionInfoText get() = textThree
private val StatusRowBinding.storageHintView get() = textFour
/**
 * The album button is hidden by updateRemainCount when no count remains, and it opens the album
 * only when a mission is held.
 */
private val InfoListItemBinding.albumButton get() = headerText
private val InfoListItemBinding.batteryHintText get() = subheaderText
private val InfoListItemBinding.batteryText get() = valueText
private val InfoListItemBinding.filmNumText get() = labelText
/**
 * Shown or hidden from the battery level by observeViewModel and always hidden by showEmptyState.
 */
private val InfoListItemBinding.lowBatteryView get() = firstText
private val InfoListItemBinding.remainText get() = secondText
private val InfoListItemBinding.stopButton get() = thirdText
/**
 * Filled by loadCoverImage only when the view model has a cover URI.
 */
private val InfoListItemBinding.coverImage get() = iconImage
/**
 * Hidden only by showEmptyState; no other code on the page changes it.
 */
private val InfoListItemBinding.statusLayout get() = actionLayout
