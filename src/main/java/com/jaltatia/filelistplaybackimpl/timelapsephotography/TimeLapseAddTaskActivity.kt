/*
 * Lets the user create or edit a time-lapse task for one device channel by choosing a capture
 * interval, a start time, an end time and the storage, then saving. Clicks on setting rows open
 * wheel, date or choice dialogs, and their results are written into TimeLapseAddTaskViewModel. The
 * activity observes the view model's live data to redraw those rows, re-run the start and end time
 * checks and ask the view model to refresh the shot counts. The shot-count observer then calls
 * validateDuration, which shares the hasTimeError flag with the two time validators. Save calls
 * requestAddTask, and when the submitting live data turns true the task detail screen opens.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import timelapse.SdCardState
import timelapse.TimeLapseAddTaskViewModel
import app.ui.binding6.SettingsLinearBinding
import app.dialog2.TimeWheelDialog
import java.util.Calendar

/**
 * 延时摄影添加、设置任务的Activity
 */
class TimeLapseAddTaskActivity : DeviceWakeUpActivity<TimeLapseAddTaskViewModel,SettingsLinearBinding>(), SettingItemView.OnItemViewClickListener {

    override fun createViewModel() = ViewModelProvider(this).get(TimeLapseAddTaskViewModel::class.java)

    override fun createBinding() = SettingsLinearBinding.inflate(layoutInflater)

    /**
     * Set while the hour wheel of the interval dialog shows "24" and the minute and second wheels
     * are cut down to a single "0". It tells the listener to restore the full minute and second
     * lists once another hour is picked.
     */
    private var isZeroHourSelected = false

    /**
     * Sticky error flag. Either time validator sets it to true when it finds an error, and neither
     * validator clears it. Only validateDuration resets it to false, so it carries the result of
     * the last start/end check into the next duration check.
     */
    private var hasTimeError = false

    /**
     * Current hour, minute and second wheel values of the interval dialog. showTimeIntervalDialog
     * resets them each time it opens, and the wheel listener updates them on every scroll so it
     * can warn about too-short intervals while the user is still scrolling.
     */
    private var hourValue = 0

    private var minuteValue = 0

    private var secondValue = 0

    /**
     * Hour labels for the interval wheel: the 24-hour labels plus an extra "24" entry, which
     * initData appends.
     */
    private val hourLabels = ArrayList<String>()

    /**
     * Remembers whether onCreate stopped early through the recovery helper, so that onDestroy can
     * pass the same answer back to it.
     */
    private var isCreateIntercepted = false

    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        setupBackgrounds()
        setupIntervalItems()
        setupTimeListeners()
        setupStorageListener()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Missing extras fall back to defaults: -1 for the channel and list type, and true for add
        // mode.
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channel = intent.getIntExtra("extra_channel_id", -1)
        viewModel.streamType = intent.getIntExtra("extra_list_type", -1)
        viewModel.isAddTask = intent.getBooleanExtra("extra_is_add_time_lapse_task", true)
        // The default end time is put in place before loadMission runs, so the end time row and
        // its checks have a value from the start.
        viewModel.setEndTime(viewModel.getDefaultEndMillis())
        viewModel.loadMission()
        hourLabels.addAll(TPMultiWheelDialog.HOUR_LABELS_24)
        hourLabels.add("24")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Every observer below only redraws or validates. The interval, start and end handlers
        // also ask the view model to refresh the shot counts, and that refresh reaches
        // onTimeLapseNumChanged and onDurationChanged through their own live data.
        viewModel.getIntervalLiveData().observe(this) { onIntervalChanged(it) }
        viewModel.getStartTimeLiveData().observe(this) { onStartTimeChanged(it) }
        viewModel.getEndTimeLiveData().observe(this) { onEndTimeChanged(it) }
        viewModel.getFilmNumLiveData().observe(this) { onTimeLapseNumChanged(it) }
        viewModel.getProgressLiveData().observe(this) { onDurationChanged(it) }
        viewModel.getResultLiveData().observe(this) { onStorageInfoChanged(it) }
        // A true value means the shop link request has finished, which opens the shop page. A true
        // submitting value means the task was accepted and the detail screen should open.
        viewModel.getDiscoverDoneLiveData().observe(this) { onBuySdCardRequested(it) }
        viewModel.getSubmittingLiveData().observe(this) { onTaskDetailRequested(it) }
    }

    override fun reqData() {
        viewModel.loadMission()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the recovery helper intercepts creation, super.onCreate is skipped entirely and the
        // flag is kept for onDestroy.
        isCreateIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isCreateIntercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // If the helper reports the activity as handled, super.onDestroy is skipped as well, which
        // mirrors the early return in onCreate.
        if (AppRecoveryUtils.restoreActivity(this, isCreateIntercepted)) {
            return
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the task detail request code is acted on. The activity then reports result 1 to its
        // caller and closes; other request codes go no further than super.
        if (requestCode == REQUEST_CODE_TIME_LAPSE_TASK_DETAIL) {
            setResult(1)
            finish()
        }
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        when (itemView) {
            // Preset intervals are passed in seconds (20, 60, 900 and 3600), and false marks them
            // as not custom. Both custom rows open the same interval wheel.
            binding.timeLapseAddTaskInterval20sItem -> viewModel.setInterval(20, false)
            binding.timeLapseAddTaskInterval1minItem -> viewModel.setInterval(60, false)
            binding.timeLapseAddTaskInterval15minItem -> viewModel.setInterval(900, false)
            binding.timeLapseAddTaskInterval1hItem -> viewModel.setInterval(3600, false)
            binding.timeLapseAddTaskIntervalCustomItem, binding.timeLapseAddTaskIntervalCustomDetailItem -> showTimeIntervalDialog()
            binding.timeLapseAddTaskStartTimeItem -> showStartTypeDialog()
            // 2 selects end-time mode in showDatePicker. The start time goes through
            // showStartTypeDialog first, which calls the picker with 1.
            binding.timeLapseAddTaskEndTimeItem -> showDatePicker(2)
            binding.timeLapseAddTaskStorageItem -> {
                // Without an SD card the user is offered a purchase. Otherwise the device's SD
                // card settings page is opened.
                if (viewModel.getResultState() == SdCardState.NONE) {
                    showBuySdCardDialog()
                } else {
                    openSdCardInfo()
                }
            }
        }
    }

    /**
     * No row on this page uses a switch, so switch clicks are ignored.
     */
    override fun onItemSwitchClicked(itemView: SettingItemView) {}

    private fun setupTitleBar() {
        // The title depends on isAddTask, which initData reads from the launch extra.
        val title = if (viewModel.isAddTask) {
            getString(R.string.time_lapse_add_task)
        } else {
            getString(R.string.time_lapse_edit_task)
        }
        // Left text goes back through onBackPressed, and the right text button saves by calling
        // requestAddTask.
        binding.timeLapseAddTaskTitleBar.updateCenterText(title)
            .updateLeftText(getString(R.string.common_back)) { onBackClicked(it) }
            .updateLeftImage(0,null)
            .updateRightTextWithBg(getString(R.string.common_save), ContextCompat.getColor(this, R.color.common_text_color_on_main), { onSaveClicked(it) })
    }

    /**
     * The backgrounds draw rows as rounded groups. The 20s row tops the interval group and the
     * custom row closes it, but updateIntervalItems switches the custom row to a middle background
     * while the custom detail row is shown under it.
     */
    private fun setupBackgrounds() {
        binding.timeLapseAddTaskInterval20sItem.updateBackground(ContextCompat.getDrawable(this, R.drawable.setting_item_bg_top))
        binding.timeLapseAddTaskIntervalCustomItem.updateBackground(ContextCompat.getDrawable(this, R.drawable.setting_item_bg_bottom))
        binding.timeLapseAddTaskStartTimeItem.updateBackground(ContextCompat.getDrawable(this, R.drawable.setting_item_bg_top))
        binding.timeLapseAddTaskEndTimeItem.updateBackground(ContextCompat.getDrawable(this, R.drawable.setting_item_bg_bottom))
        binding.timeLapseAddTaskStorageItem.updateBackground(ContextCompat.getDrawable(this, R.drawable.setting_item_bg_single))
    }

    private fun setupIntervalItems() {
        val arrow = R.drawable.setting_item_check
        // Each interval row gets a check image on the right that starts hidden.
        // updateIntervalItems shows it on the selected row only.
        binding.timeLapseAddTaskInterval20sItem.updateRightNextIv(arrow).setRightNextIvVisible(false)
            .setOnItemViewClickListener(this)
        binding.timeLapseAddTaskInterval1minItem.updateRightNextIv(arrow).setRightNextIvVisible(false)
            .setOnItemViewClickListener(this)
        binding.timeLapseAddTaskInterval15minItem.updateRightNextIv(arrow).setRightNextIvVisible(false)
            .setOnItemViewClickListener(this)
        binding.timeLapseAddTaskInterval1hItem.updateRightNextIv(arrow).setRightNextIvVisible(false)
            .setOnItemViewClickListener(this)
        binding.timeLapseAddTaskIntervalCustomItem.updateRightNextIv(arrow).setRightNextIvVisible(false)
            .setOnItemViewClickListener(this)
        // The custom detail row only shows the chosen custom duration as its title; clicking it
        // reopens the interval wheel.
        binding.timeLapseAddTaskIntervalCustomDetailItem.setOnItemViewClickListener(this)
    }

    private fun setupTimeListeners() {
        binding.timeLapseAddTaskStartTimeItem.setOnItemViewClickListener(this)
        binding.timeLapseAddTaskEndTimeItem.setOnItemViewClickListener(this)
    }

    private fun setupStorageListener() {
        binding.timeLapseAddTaskStorageItem.setOnItemViewClickListener(this)
    }

    private fun onIntervalChanged(interval: Int?) {
        // The check marks depend on both the value and whether it was set as custom, so a custom
        // 60 s marks the custom row and not the 1 min row.
        updateIntervalItems(interval, viewModel.isCustomIntervalSet())
        viewModel.refreshShotCounts()
    }

    private fun onStartTimeChanged(startTime: Long?) {
        // -1 is the start-now marker set by onSelectNoneTypeClicked. It is shown as text and is
        // not formatted as a date.
        if (startTime != null && startTime == -1L) {
            binding.timeLapseAddTaskStartTimeItem.updateRightTv(getString(R.string.add_time_lapse_start_time_now))
        } else {
            val sdf = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm")
            binding.timeLapseAddTaskStartTimeItem.updateRightTv(sdf.format(startTime))
        }
        // validateStartTime also re-checks the end time when the start time itself is fine.
        validateStartTime(startTime!!)
        viewModel.refreshShotCounts()
    }

    private fun onEndTimeChanged(endTime: Long?) {
        val sdf = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm")
        binding.timeLapseAddTaskEndTimeItem.updateRightTv(sdf.format(endTime))
        validateEndTime(endTime!!)
        viewModel.refreshShotCounts()
    }

    private fun onTimeLapseNumChanged(remainingShots: Int?) {
        if (remainingShots != null) {
            binding.timeLapseAddTaskFilmNumTv.setText(
                if (remainingShots < viewModel.deviceForCloudStorage.getTimeLapseFilmMinNum() || remainingShots < 0) {
                    if (viewModel.isUnlimited()) getString(R.string.add_time_lapse_frame_overflow) else getString(R.string.add_time_lapse_frame_too_less)
                } else {
                    if (viewModel.isUnlimited()) getString(
                        R.string.add_time_lapse_estimated_frames_num_n,
                        remainingShots
                    ) else getString(R.string.add_time_lapse_estimated_frames_num, remainingShots)
                }
            )
            // The duration check runs here because it needs the fresh shot count just shown.
            validateDuration()
        }
    }

    private fun onDurationChanged(totalSeconds: Long?) {
        binding.timeLapseAddTaskFilmDurationTv.setText(
            if (viewModel.getRemainingShots() < viewModel.deviceForCloudStorage.getTimeLapseFilmMinNum()) {
                if (viewModel.isUnlimited()) {
                    getString(R.string.add_time_lapse_duration_too_short)
                } else {
                    getString(R.string.add_time_lapse_duration_less)
                }
            } else {
                if (viewModel.isUnlimited()) {
                    getString(R.string.add_time_lapse_estimation_duration_n, TPTimeUtils.getFormatDurationFromTimeSec(totalSeconds!!, true))
                } else {
                    getString(R.string.add_time_lapse_estimation_duration, TPTimeUtils.getFormatDurationFromTimeSec(totalSeconds!!, true))
                }
            }
        )
    }

    private fun onStorageInfoChanged(state: SdCardState) {
        binding.timeLapseAddTaskStorageItem.updateRightTv(state.statusText)
    }

    private fun onBuySdCardRequested(shouldBuySdCard: Boolean) {
        if (shouldBuySdCard) {
            // The shop link reaches this point only after showBuySdCardDialog's buy button calls
            // requestShopLink and the view model reports that the request is done.
            UiHelper.openShopLink(this, viewModel.getShopLink())
        }
    }

    private fun onTaskDetailRequested(isSubmitting: Boolean) {
        if (isSubmitting) {
            val vm = viewModel
            TimeLapseTaskDetailActivity.launchWithFlags(
                this,
                vm.deviceId,
                vm.channel,
                vm.streamType,
                null
            )
        }
    }

    private fun updateIntervalItems(selectedSeconds: Int?, customIntervalSet: Boolean) {
        // A preset's check shows only when the interval is not custom and equals that preset
        // exactly. A non-custom value like 120 marks no row at all.
        binding.timeLapseAddTaskInterval20sItem.setRightNextIvVisible(!customIntervalSet && selectedSeconds == 20)
        binding.timeLapseAddTaskInterval1minItem.setRightNextIvVisible(!customIntervalSet && selectedSeconds == 60)
        binding.timeLapseAddTaskInterval15minItem.setRightNextIvVisible(!customIntervalSet && selectedSeconds == 900)
        binding.timeLapseAddTaskInterval1hItem.setRightNextIvVisible(!customIntervalSet && selectedSeconds == 3600)
        binding.timeLapseAddTaskIntervalCustomItem.setRightNextIvVisible(customIntervalSet)
        // While custom, the detail row appears below the custom row and its title shows the
        // duration in simplified form.
        binding.timeLapseAddTaskIntervalCustomDetailItem.setVisibility(if (customIntervalSet) View.VISIBLE else View.GONE)

        if (customIntervalSet) {
            binding.timeLapseAddTaskIntervalCustomItem.updateBackground(ContextCompat.getDrawable(this, R.drawable.setting_item_bg_middle))
            binding.timeLapseAddTaskIntervalCustomDetailItem.updateTitleTv(selectedSeconds?.let(TPTimeUtils::getFormatSimplifyDurationFromTimeSec))
        } else {
            binding.timeLapseAddTaskIntervalCustomItem.updateBackground(ContextCompat.getDrawable(this, R.drawable.setting_item_bg_bottom))
        }
    }

    private fun showTimeIntervalDialog() {
        // Three wheels: hours (0 to 24 via hourLabels), minutes and seconds. The seconds wheel is
        // given 20 as its initial position, and the tracked values below start from 0, 0 and 20 to
        // go with it.
        val builder = TimeWheelDialog.Builder(this)
            .add(hourLabels, 0, false, true)
            .add(TPMultiWheelDialog.MINUTE_LABELS, 0, false, true)
            .add(TPMultiWheelDialog.SECOND_LABELS, 20, false, true)
        val dialog = builder.setUnit(
            true,
            this.resources.getStringArray(R.array.time_unit_list).toList()
        )
            .setDialogTitleText(this.getString(R.string.cancel))
            .setOnConfirmClickListener(object : TPMultiWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {}

                // The labels arrive as hours, minutes and seconds. For example "1", "30" and "05"
                // give 3600 + 1800 + 5 = 5405 seconds.
                override fun onConfirmClicked(vararg labels: String?) {
                    if (labels.size < 3) return
                    val seconds = Integer.parseInt(labels[0]) * 3600 +
                            Integer.parseInt(labels[1]) * 60 +
                            Integer.parseInt(labels[2])
                    // If the view model has no minimum or maximum interval yet (either is 0), the
                    // confirmation is dropped without a toast and the interval stays unchanged.
                    if (viewModel.getMinInterval() == 0 || viewModel.getMaxInterval() == 0) return
                    // The minimum is never below 20 seconds. A device minimum of 10 gives 20, and
                    // one of 30 stays 30.
                    val minSeconds = viewModel.getMinInterval().coerceAtLeast(20)
                    if (seconds < minSeconds) {
                        this@TimeLapseAddTaskActivity.showToast(
                            getString(
                                R.string.add_time_lapse_interval_not_under_min_n,
                                TPTimeUtils.getFormatSimplifyDurationFromTimeSec(minSeconds)
                            )
                        )
                    } else if (seconds > viewModel.getMaxInterval()) {
                        this@TimeLapseAddTaskActivity.showToast(
                            getString(
                                R.string.add_time_lapse_interval_not_over_max_n,
                                TPTimeUtils.getFormatSimplifyDurationFromTimeSec(viewModel.getMaxInterval())
                            )
                        )
                    } else {
                        // Only a value inside the minimum and maximum is stored, and it is stored
                        // as custom, so updateIntervalItems marks the custom row even when the
                        // value matches a preset.
                        viewModel.setInterval(seconds, true)
                    }
                }
            })
            .build()

        // The values are reset on every open so that values from an earlier dialog do not carry
        // over into this one.
        hourValue = 0
        minuteValue = 0
        secondValue = 20
        dialog.setWheelItemChangeListener { wheelIndex, _, label ->
            when (wheelIndex) {
                0 -> {
                    // "24" hours allows no extra minutes or seconds
                    if (TextUtils.equals(label, "24")) {
                        // Both lower wheels are replaced with a single "0" at index 0.
                        dialog.setCycleWheelView(1, arrayListOf("0"), false, 0)
                        dialog.setCycleWheelView(2, arrayListOf("0"), false, 0)
                        isZeroHourSelected = true
                    } else if (isZeroHourSelected) {
                        // Leaving "24" restores the full minute and second lists, each set back to
                        // index 0.
                        dialog.setCycleWheelView(1, TPMultiWheelDialog.MINUTE_LABELS, false, 0)
                        dialog.setCycleWheelView(2, TPMultiWheelDialog.SECOND_LABELS, false, 0)
                        isZeroHourSelected = false
                    }
                    hourValue = label.toIntSafe()
                }
                1 -> minuteValue = label.toIntSafe()
                2 -> secondValue = label.toIntSafe()
            }
            // The live warning applies only while hours and minutes are both 0. For example, 0 h,
            // 0 min and 15 s under a 20 s minimum shows the toast inside the dialog. The confirm
            // handler still does its own range check.
            if (hourValue == 0 && minuteValue == 0) {
                val minimum = viewModel.getMinInterval().coerceAtLeast(20)
                if (secondValue < minimum) {
                    dialog.showToast(
                        getString(
                            R.string.add_time_lapse_interval_not_under_min_n,
                            TPTimeUtils.getFormatSimplifyDurationFromTimeSec(minimum)
                        )
                    )
                }
            }
        }
        dialog.showFromBottom()
    }

    /**
     * The rules are checked in order. Start-now (-1) always passes. Any other time before the
     * current clock is an error. A time at or before the end time passes, and a later one is an
     * error. With afterName true it re-checks the end time once, passing false so the two
     * validators never call each other back and forth.
     */
    private fun validateStartTime(startTime: Long, afterName: Boolean = true) {
        var isError = false
        var tip = ""
        val endTime = viewModel.getEndTimeMillis()
        when {
            startTime == -1L -> {
                isError = false
                tip = ""
            }
            startTime < System.currentTimeMillis() -> {
                isError = true
                tip = getString(R.string.add_time_lapse_last_time_must_after_current_time)
            }
            startTime <= endTime -> {
                isError = false
                tip = ""
            }
            else -> {
                isError = true
                tip = getString(R.string.add_time_lapse_start_time_must_before_end_time)
            }
        }
        // This only ever sets the flag; a passing check leaves an earlier error in place until
        // validateDuration clears it.
        if (hasTimeError || isError) hasTimeError = true
        showStartTimeTip(isError, tip)
        if (isError) {
            // Only one tip is shown at a time: a start error hides the end tip.
            showEndTimeTip(false, "")
        } else {
            if (afterName) {
                val value = viewModel.getEndTimeMillis()
                validateEndTime(value, false)
            }
        }
    }

    private fun showStartTimeTip(isShow: Boolean, content: String) {
        // The start tip layout and the bottom divider are shown in turn, never together. Hiding
        // the tip also empties its text, and validateDuration relies on that empty text to know
        // that no tip is showing.
        TPViewUtils.setVisibility(if (isShow) View.VISIBLE else View.GONE, binding.timeLapseAddTaskStartTimeTipsLayout)
        TPViewUtils.setVisibility(if (!isShow) View.VISIBLE else View.GONE, binding.timeLapseAddTaskStartTimeBottomView)
        binding.timeLapseAddTaskStartTimeTipsTv.setText(if (isShow) content else "")
    }

    private fun validateEndTime(endTime: Long, afterName: Boolean = true) {
        var isError: Boolean
        var tip = ""
        // The end time is compared with the start time from the view model, so start-now is
        // compared through getStartTimeMillis(false), not as -1.
        val startTime = viewModel.getStartTimeMillis(false)
        if (endTime < startTime) {
            isError = true
            tip = getString(R.string.add_time_lapse_end_time_must_after_start_time)
        } else {
            isError = false
            tip = ""
        }
        if (hasTimeError || isError) hasTimeError = true
        showEndTimeTip(isError, tip)

        // An end error hides the start tip. A passing end time with afterName true re-checks the
        // start time once, passing false.
        if (isError) {
            showStartTimeTip(false, "")
        } else {
            if (afterName) {
                val value = viewModel.getStartTimeValue()
                validateStartTime(value, false)
            }
        }
    }

    private fun showEndTimeTip(isShow: Boolean, tip: String?) {
        TPViewUtils.setVisibility(if (isShow) View.VISIBLE else View.GONE, binding.timeLapseAddTaskEndTimeTipsLayout)
        binding.timeLapseAddTaskEndTimeTipsTv.setText(if (isShow) tip else "")
    }

    /**
     * Checks the capture length once the time tips are settled, and always leaves hasTimeError
     * cleared.
     */
    private fun validateDuration() {
        // A start tip showing, or an end tip showing after a fresh time error, takes priority: the
        // flag is cleared and the duration tips are not drawn over the time tips.
        if (!TextUtils.isEmpty(binding.timeLapseAddTaskStartTimeTipsTv.getText()) || (!TextUtils.isEmpty(binding.timeLapseAddTaskEndTimeTipsTv.getText()) && hasTimeError)) {
            hasTimeError = false
            return
        }

        if (!hasTimeError) {
            val vm = viewModel
            // Too few shots shows the minimum-length tip under the end time.
            if (vm.getRemainingShots() < vm.deviceForCloudStorage.getTimeLapseFilmMinNum()) {
                val msg = getString(R.string.add_time_lapse_duration_not_less_min_1_minute)
                showEndTimeTip(true, msg)
            } else if (vm.getRemainingShots() > vm.deviceForCloudStorage.getTimeLapseFilmMaxNum()) {
                // Latest allowed end time = start + interval × max shots, in milliseconds. For
                // example, 60 s × 1000 shots × 1000 = 60,000,000 ms, which is 1000 minutes after
                // the start.
                val maxEndTime = vm.getStartTimeMillis(false) + vm.getIntervalSeconds().toLong() * vm.deviceForCloudStorage.getTimeLapseFilmMaxNum() * 1000
                val formatted = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy年MM月dd日 HH:mm")
                    .format(maxEndTime)
                val msg = getString(R.string.add_time_lapse_end_time_set_max_n_start_time, formatted)
                showEndTimeTip(true, msg)
            } else {
                // Within range, the end time is validated again against the current value, and the
                // view model is asked to schedule a refresh.
                validateEndTime(vm.getEndTimeLiveData().value ?: 0L)
                vm.scheduleRefresh()
            }
        }
        hasTimeError = false
    }

    private fun showStartTypeDialog() {
        // Bottom sheet with two choices: start now, which sets -1, or pick a date, which opens the
        // date picker in start mode.
        CustomLayoutDialog.init()
            .setLayoutId(R.layout.dialog_time_lapse_start_time_type)
            .setConvertViewHolder { holder, dialog ->
                holder.setOnClickListener(R.id.time_lapse_now_button) {
                    onSelectNoneTypeClicked(it, dialog)
                }
                holder.setOnClickListener(R.id.time_lapse_date_picker_button) {
                    onSelectTypeClicked(it, dialog)
                }
            }
            .setDimAmount(0.3f)
            .setShowBottom(true)
            .show(supportFragmentManager)
    }

    /**
     * type 1 edits the start time and any other value edits the end time. The picker runs from now
     * up to 30 days ahead for the start, or 3 years ahead for the end. Each date list holds year,
     * month, day, hour and minute.
     */
    private fun showDatePicker(type: Int) {
        val currentMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        val recordList = parseDateTimeParts(
            if (type == 1) {
                viewModel.getStartTimeMillis(true)
            } else {
                viewModel.getEndTimeMillis()
            }
        )
        val startList = parseDateTimeParts(currentMillis)

        if (type == 1) {
            calendar.add(Calendar.DAY_OF_YEAR, 30)
        } else {
            calendar.add(Calendar.YEAR, 3)
        }
        val endList = parseDateTimeParts(calendar.getTimeInMillis())

        // For example, a start list from 2024 and an end list from 2027 give the labels "2024" to
        // "2027".
        val yearRange = (startList[0]..endList[0])
            .toList()
            .map { it.toString() }
        val monthRange = computeMonthRange(startList, endList, recordList).map { formatTwoDigits(it) }
        val dayRange = computeDayRange(startList, endList, recordList).map { formatTwoDigits(it) }

        // The preset indexes come from the stored time's parts. The month and day lists are built
        // for the stored time's year and month, so the stored date is in their range.
        val yearIndex = yearRange.indexOf(recordList[0].toString())
        val monthIndex = monthRange.indexOf(formatTwoDigits(recordList[1]))
        val dayIndex = dayRange.indexOf(formatTwoDigits(recordList[2]))

        TimeWheelDialog.Builder(this)
            .add(yearRange, yearIndex, false, true)
            .add(monthRange, monthIndex, false, true)
            .add(dayRange, dayIndex, false, true)
            .setUnit(true, this.resources.getStringArray(R.array.date_unit_list).toList())
            .setShowDateAndTime(true, 3, startList, endList, recordList)
            .setOnConfirmClickListener(object : TPMultiWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {}

                override fun onConfirmClicked(vararg labels: String?) {
                    // The joined labels are parsed as yyyyMMddHHmm, so the labels must arrive as
                    // year, month, day, hour and minute, each zero-padded.
                    val dateText = labels.joinToString("")
                    if (type == 1) {
                        viewModel.setStartTime(
                            TPTimeUtils.getDateInGMTByTimeZone("yyyyMMddHHmm", dateText).time
                        )
                    } else {
                        viewModel.setEndTime(
                            TPTimeUtils.getDateInGMTByTimeZone("yyyyMMddHHmm", dateText).time
                        )
                    }
                }
            })
            .build()
            .showFromBottom()
    }

    /**
     * Day range for the stored month, clipped to the picker bounds. If the start is 2024-11-20,
     * the end is 2027-11-20 and the stored date is in 2024-11, the result is 20..30, because
     * November has 30 days. An end month in that year gives 1..end day, and any other month gives
     * 1..days.
     */
    private fun computeDayRange(startList: ArrayList<Int>, endList: ArrayList<Int>, recordList: ArrayList<Int>): List<Int> {
        val days = TPMultiWheelDialog.getDayNumOfMonth(recordList[0], recordList[1])
        val range = when {
            startList[0] == endList[0] -> {
                // When start and end share a year and a month, the range runs directly from the
                // start day to the end day.
                if (startList[1] == endList[1]) {
                    IntRange(startList[2], endList[2])
                } else if (recordList[1] == startList[1]) {
                    IntRange(startList[2], days)
                } else if (recordList[1] == endList[1]) {
                    IntRange(1, endList[2])
                } else {
                    IntRange(1, days)
                }
            }
            recordList[0] == startList[0] -> {
                if (recordList[1] == startList[1]) {
                    IntRange(startList[2], days)
                } else {
                    IntRange(1, days)
                }
            }
            recordList[0] == endList[0] -> {
                if (recordList[1] == endList[1]) {
                    IntRange(1, endList[2])
                } else {
                    IntRange(1, days)
                }
            }
            else -> IntRange(1, days)
        }
        return range.toList()
    }

    /**
     * Month range for the stored year. If start and end share a year, it runs from the start month
     * to the end month. Otherwise the first year runs from the start month to 12, the last year
     * from 1 to the end month, and any year between them runs 1..12.
     */
    private fun computeMonthRange(startList: ArrayList<Int>, endList: ArrayList<Int>, recordList: ArrayList<Int>): List<Int> {
        val range = when {
            startList[0] == endList[0] -> IntRange(startList[1], endList[1])
            recordList[0] == startList[0] -> IntRange(startList[1], 12)
            recordList[0] == endList[0] -> IntRange(1, endList[1])
            else -> IntRange(1, 12)
        }
        return range.toList()
    }

    /**
     * Pads single digits to match the wheel labels: 7 becomes "07", and 12 stays "12".
     */
    private fun formatTwoDigits(value: Int): String = if (value < 10) "0$value" else value.toString()

    /**
     * Splits the formatted time into numbers. For example "2024-11-20 09:05" gives [2024, 11, 20,
     * 9, 5]; the index order is year, month, day, hour, minute.
     */
    private fun parseDateTimeParts(millis: Long): ArrayList<Int> {
        val timeStr = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm").format(millis)
        return ArrayList(timeStr.split(" ", "-", ":").map { it.toInt() })
    }

    private fun showBuySdCardDialog() {
        val message = getString(R.string.add_time_lapse_sd_card_overflow)
        val cancel = getString(R.string.common_back)
        val confirm = getString(R.string.add_time_lapse_buy)
        TipsDialog.newInstance(message, null, false, false)
            .addButton(1, cancel)
            .addButton(2, confirm, R.color.main_color)
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                // Button 2 (buy) starts the shop link request. Both buttons dismiss the dialog
                // first.
                if (which == 2) {
                    viewModel.requestShopLink()
                }
            }
            .show(supportFragmentManager, "TimeLapseAddTaskActivity_showBuySDcardDialog")
    }

    private fun openSdCardInfo() {
        val bundle = Bundle().apply {
            // This bundle flag asks the settings page to show the time-lapse SD card info. The
            // device ID comes from deviceForCloudStorage, not from the launch extra.
            putBoolean("setting_is_show_time_lapse_sd_info", true)
        }
        val vm = viewModel
        vm.deviceSettingService.startModifyActivityWithBundle(
            this,
            vm.deviceForCloudStorage.getDeviceID(),
            vm.streamType,
            7,
            vm.channel,
            bundle
        )
    }

    private fun onSelectTypeClicked(view: View, dialog: BaseCustomLayoutDialog) {
        showDatePicker(1)
        dialog.dismiss()
    }

    private fun onSelectNoneTypeClicked(view: View, dialog: BaseCustomLayoutDialog) {
        viewModel.setStartTime(-1L)
        dialog.dismiss()
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onSaveClicked(view: View) {
        viewModel.requestAddTask()
    }

    override fun onBackPressed() {
        // Result 1 tells the caller that a task was submitted. Otherwise the activity closes
        // without setting a result.
        if (viewModel.getSubmittingLiveData().value == true) {
            setResult(1)
        }
        finish()
    }

    companion object {
        private const val REQUEST_CODE_TIME_LAPSE_TASK_DETAIL = 3204

        /**
         * Both launchers put the same four extras in place. launch starts the activity without a
         * result, and launchForResult asks for one with request code 3205.
         */
        fun launch(activity: Activity, deviceID: String, channelId: Int, listType: Int, isAddTask: Boolean) {
            val intent = Intent(activity, TimeLapseAddTaskActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_is_add_time_lapse_task", isAddTask)
            activity.startActivity(intent)
        }

        fun launchForResult(activity: Activity, deviceID: String, channelId: Int, listType: Int, isAddTask: Boolean) {
            val intent = Intent(activity, TimeLapseAddTaskActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_is_add_time_lapse_task", isAddTask)
            activity.startActivityForResult(intent, 3205)
        }
    }
}

// The page's views in its binding (SettingsLinearBinding, by type in the binding's order): the end
// time's tips and the film estimates in the header, the interval rows as its first six items, the
// start time's tips in the footer, then the start time, end time and storage rows.
private val SettingsLinearBinding.timeLapseAddTaskTitleBar get() = titleBar
private val SettingsLinearBinding.timeLapseAddTaskEndTimeTipsLayout get() = headerLayout
private val SettingsLinearBinding.timeLapseAddTaskEndTimeTipsTv get() = firstText
private val SettingsLinearBinding.timeLapseAddTaskFilmDurationTv get() = secondText
private val SettingsLinearBinding.timeLapseAddTaskFilmNumTv get() = thirdText
private val SettingsLinearBinding.timeLapseAddTaskInterval15minItem get() = firstItem
private val SettingsLinearBinding.timeLapseAddTaskInterval1hItem get() = secondItem
private val SettingsLinearBinding.timeLapseAddTaskInterval1minItem get() = thirdItem
private val SettingsLinearBinding.timeLapseAddTaskInterval20sItem get() = fourthItem
/**
 * The custom detail row is hidden unless a custom interval is set, and updateIntervalItems toggles
 * it.
 */
private val SettingsLinearBinding.timeLapseAddTaskIntervalCustomDetailItem get() = fifthItem
private val SettingsLinearBinding.timeLapseAddTaskIntervalCustomItem get() = sixthItem
private val SettingsLinearBinding.timeLapseAddTaskStartTimeTipsLayout get() = footerLayout
private val SettingsLinearBinding.timeLapseAddTaskStartTimeTipsTv get() = footerText
private val SettingsLinearBinding.timeLapseAddTaskStartTimeItem get() = seventhItem
/**
 * The divider under the start row is shown only while the start tip is hidden.
 */
private val SettingsLinearBinding.timeLapseAddTaskStartTimeBottomView get() = dividerView
private val SettingsLinearBinding.timeLapseAddTaskEndTimeItem get() = eighthItem
private val SettingsLinearBinding.timeLapseAddTaskStorageItem get() = ninthItem
