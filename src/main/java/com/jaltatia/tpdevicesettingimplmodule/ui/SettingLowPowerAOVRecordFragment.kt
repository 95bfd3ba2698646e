/*
 * Shows the AOV recording settings of a low-power device as four SettingItemView rows. The rows
 * are an enable entry that opens a further settings page, then resolution, maximum record duration
 * and detection interval. SettingLowPowerModeViewModel supplies the data: requestPowerModeInfos
 * runs in initData, in onSettingLeave and after the activity progress hides. Four LiveData streams
 * set each row's visibility and its right-hand text. The three value rows share one option dialog,
 * and its result callback switches on a string id to call updateSleepPlan with name, hour or
 * minute. The enable row starts DeviceSettingModifyActivity with request code 6104, and a result
 * of 1 there refreshes that row.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.AovDetIntervalItem
import com.jaltatia.tplibcomm.bean.AovRecordTimeItem
import com.jaltatia.uifoundation.view.SettingItemView
import ui.binding2.SettingItemsBinding3
import app.res.StringRes
import tracelog.MethodTrace
import app.devicesetting.viewmodel.SettingLowPowerModeViewModel

/**
 * AOV录像可以设定录像分辨率，录像时长和检测间隔；
 */
class SettingLowPowerAOVRecordFragment :
    BaseDeviceDetailSettingVMFragment<SettingLowPowerModeViewModel, SettingItemsBinding3>(false),
    SettingItemView.OnItemViewClickListener {
    /**
     * Refetches with the default argument, unlike hideActivityProgress, which passes false; what
     * that flag controls lives in the view model.
     */
    override fun onSettingLeave() {
        MethodTrace.enter(101555)
        viewModel.requestPowerModeInfos()
        MethodTrace.exit(101555)
    }

    override fun hideActivityProgress() {
        MethodTrace.enter(101549)
        super.hideActivityProgress()
        viewModel.requestPowerModeInfos(false)
        MethodTrace.exit(101549)
    }

    override fun createViewModel(): SettingLowPowerModeViewModel {
        MethodTrace.enter(101547)
        val viewModel = ViewModelProvider(this)[SettingLowPowerModeViewModel::class.java]
        MethodTrace.exit(101547)
        return viewModel
    }

    override fun initData() {
        MethodTrace.enter(101550)
        viewModel.requestPowerModeInfos()
        MethodTrace.exit(101550)
    }

    private fun initTitleBar() {
        MethodTrace.enter(101553)
        titleBar?.let {
            it.updateCenterText(getString(StringRes.low_power_aov_record))
            it.updateDividerVisibility(View.VISIBLE)
            it.updateLeftImage {
                settingActivity?.finish()
            }
        }
        MethodTrace.exit(101553)
    }

    override fun initView() {
        MethodTrace.enter(101551)
        initTitleBar()
        // setOnItemViewClickListener returns a nullable item, so the ?.run chain turns on
        // multi-line subtitles only when an item comes back; the same pattern repeats for each of
        // the four rows.
        binding?.itemFour?.also {
            it.setOnItemViewClickListener(this)?.run {
                setSubTitleTvSingleLine(false)
            }
        }
        binding?.itemThree?.also {
            it.setOnItemViewClickListener(this)?.run {
                setSubTitleTvSingleLine(false)
            }
        }
        binding?.itemTwo?.also {
            it.setOnItemViewClickListener(this)?.run {
                setSubTitleTvSingleLine(false)
            }
        }
        binding?.itemOne?.also {
            it.setOnItemViewClickListener(this)?.run {
                setSubTitleTvSingleLine(false)
            }
        }
        MethodTrace.exit(101551)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(101548)
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the 6104 launch in itemFour with result code 1 counts. The enable row
        // is then redrawn using the online channel count as its value, so a count of 0 hides it.
        if (resultCode == 1 && requestCode == 6104) {
            updateEnabledView(SettingManagerContext.getChannelOnlineCount())
        }
        MethodTrace.exit(101548)
    }

    override fun onItemViewClicked(settingItem: SettingItemView?) {
        MethodTrace.enter(101554)
        when (settingItem) {
            binding?.itemFour -> {
                // Request code 6104 must match the check in onActivityResult, or the enable row is
                // not refreshed on return.
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    activity,
                    this,
                    deviceForSetting.getDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    6104,
                    null
                )
            }
            binding?.itemThree -> {
                // Nothing opens until the LiveData holds a value; the current resolution string
                // itself serves as the preselected item, compared against resolutionList entries.
                val mode = viewModel.getModeNameLive().value
                if (mode != null) {
                    val title = getString(StringRes.low_power_record_resolution)
                    showOptionDialog(
                        OPTION_DIALOG_DATA_USAGE_RESOLUTION,
                        title, viewModel.resolutionList, mode
                    )
                }
            }
            binding?.itemTwo -> {
                val recordTime = viewModel.getSleepHourLive().value
                if (recordTime != null) {
                    val title = getString(StringRes.low_power_max_record_duration)
                    showOptionDialog(
                        OPTION_DIALOG_DATA_USAGE_RECORD_TIME,
                        title, viewModel.aovRecordTimeItems, viewModel.aovRecordTimeItems.firstOrNull {
                            it.recordTime == recordTime
                        })
                }
            }
            binding?.itemOne -> {
                val detInterval = viewModel.getSleepMinuteLive().value
                if (detInterval != null) {
                    val title = getString(StringRes.aov_det_interval)
                    showOptionDialog(
                        OPTION_DIALOG_DATA_USAGE_DET_INTERVAL,
                        title, viewModel.aovDetIntervalItems, viewModel.aovDetIntervalItems.firstOrNull {
                            it.detInterval == detInterval
                        })
                }
            }
        }
        MethodTrace.exit(101554)
    }

    override fun onItemSwitchClicked(settingItem: SettingItemView?) {
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemsBinding3 {
        MethodTrace.enter(101546)
        val inflate = SettingItemsBinding3.inflate(inflater, container, false)
        MethodTrace.exit(101546)
        return inflate
    }

    /**
     * The three dataId constants double as the ids that the title and result lambdas switch on,
     * which lets one dialog serve three different item lists.
     */
    private fun showOptionDialog(
        dataId: String,
        title: String,
        dataList: List<Any>,
        selectedData: Any?
    ) {
        MethodTrace.enter(101560)
        // When settingActivity is null, no dialog is shown and the tap has no effect.
        settingActivity?.let { fragmentActivity ->
            app.dialog.showOptionDialog(
                activity = fragmentActivity,
                fragmentManager = fragmentActivity.supportFragmentManager,
                tag = OPTION_DIALOG_TAG,
                optionDialogType = dataId,
                title = title,
                items = dataList,
                selectedValue = selectedData,
                titleProvider = { id, data ->
                      when(id) {
                          OPTION_DIALOG_DATA_USAGE_RECORD_TIME -> (data as? AovRecordTimeItem)?.name
                          OPTION_DIALOG_DATA_USAGE_RESOLUTION -> {
                              (data as? String)?.plus(if (data == "1280*720") getString(StringRes.live_setting_high) else "")
                          }
                          OPTION_DIALOG_DATA_USAGE_DET_INTERVAL -> (data as? AovDetIntervalItem)?.name
                          else -> null
                      }
                }
            ) { id, data ->
                when(id) {
                    OPTION_DIALOG_DATA_USAGE_RECORD_TIME -> {
                        // An item of the wrong type yields null, and the sleep plan is left
                        // unchanged; the same guard applies to the other two branches.
                        val value = (data as? AovRecordTimeItem)?.recordTime
                        if (value != null) {
                            viewModel.updateSleepPlan(hour = value)
                        }
                    }
                    OPTION_DIALOG_DATA_USAGE_RESOLUTION -> {
                        (data as? String)?.let {
                            viewModel.updateSleepPlan(name = it)
                        }
                    }
                    OPTION_DIALOG_DATA_USAGE_DET_INTERVAL -> {
                        val detInterval = (data as? AovDetIntervalItem)?.detInterval
                        if (detInterval != null) {
                            viewModel.updateSleepPlan(minute = detInterval)
                        }
                    }
                }
            }
        }
        MethodTrace.exit(101560)
    }

    override fun startObserve() {
        MethodTrace.enter(101552)
        // All four observers are bound to viewLifecycleOwner, so they stop when the view is
        // destroyed and are added again with a new view.
        super.startObserve()
        viewModel.getAovLevelLive().observe(viewLifecycleOwner, this::onEnableSwitchChanged)
        viewModel.getModeNameLive().observe(viewLifecycleOwner, this::onResolutionTextChanged)
        viewModel.getSleepHourLive().observe(viewLifecycleOwner, this::onRecordTimeChanged)
        viewModel.getSleepMinuteLive().observe(viewLifecycleOwner, this::onDetectionIntervalChanged)
        MethodTrace.exit(101552)
    }

    private fun onEnableSwitchChanged(aovLevel: Int) {
        MethodTrace.enter(101561)
        updateEnabledView(aovLevel)
        MethodTrace.exit(101561)
    }

    private fun onResolutionTextChanged(resolution: String) {
        MethodTrace.enter(101562)
        updateResolutionView(resolution)
        MethodTrace.exit(101562)
    }

    private fun onRecordTimeChanged(recordTime: Int) {
        MethodTrace.enter(101563)
        updateRecordTimeView(recordTime)
        MethodTrace.exit(101563)
    }

    private fun onDetectionIntervalChanged(detectionInterval: Int) {
        MethodTrace.enter(101564)
        updateDetectionIntervalView(detectionInterval)
        MethodTrace.exit(101564)
    }

    private fun updateDetectionIntervalView(detectionInterval: Int) {
        MethodTrace.enter(101559)
        binding?.itemOne?.let {
            it.visibility =
                if (viewModel.deviceInfo.lowPowerCapability.aovDetIntervalList.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            it.updateRightTv(SettingUtil.getIntervalText(detectionInterval))
        }
        MethodTrace.exit(101559)
    }

    private fun updateRecordTimeView(recordTime: Int) {
        MethodTrace.enter(101558)
        binding?.itemTwo?.let {
            // Hidden when the capability offers no record-time options; the duration text comes
            // from SettingUtil.getRecordDurationText.
            it.visibility = if (viewModel.deviceInfo.lowPowerCapability.aovRecordTimeList.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            it.updateRightTv(SettingUtil.getRecordDurationText(recordTime))
        }
        MethodTrace.exit(101558)
    }

    private fun updateResolutionView(resolution: String) {
        MethodTrace.enter(101557)
        binding?.itemThree?.let {
            it.visibility =
                if (viewModel.deviceInfo.lowPowerCapability.supportAovSwitchResolution) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            it.updateRightTv(resolution)
        }
        MethodTrace.exit(101557)
    }

    private fun updateEnabledView(enableValue: Int) {
        MethodTrace.enter(101556)
        binding?.itemFour?.let {
            // A value of 0 hides the enable row, and any other value shows it. The same value is
            // passed to formatSleepDuration for the row text, whether it is the AOV level or,
            // after onActivityResult, the online channel count.
            it.visibility = if (enableValue == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
            it.updateRightTv(viewModel.formatSleepDuration(enableValue))
        }
        MethodTrace.exit(101556)
    }

    /**
     * OPTION_DIALOG_TAG names the dialog in the fragment manager; the three usage strings mark
     * which list the shared dialog is showing.
     */
    companion object {
        private const val OPTION_DIALOG_TAG: String = "option_dialog_tag";

        private const val OPTION_DIALOG_DATA_USAGE_RESOLUTION: String = "resolution";
        private const val OPTION_DIALOG_DATA_USAGE_RECORD_TIME: String = "record_time";
        private const val OPTION_DIALOG_DATA_USAGE_DET_INTERVAL : String = "detection_interval";
    }

}
