/*
 * Shows a device's scheduled-reboot plan, lets the user edit it and triggers an immediate reboot.
 * initData has the view model load the hour options, initView binds the rows, and onClick sends
 * taps to the hour picker, the repeat-day activity, the confirm dialog or the LTE switch. Results
 * come back through the LiveData observed in startObserve. Those results move the reboot button
 * through idle, rebooting, finished and reset. viewModel.rebootInfo is the shared state: the
 * switch and the picker change it, and updateRepeatDayText reads it.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.track2.TrackProxy
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.log.TPLog
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog
import com.jaltatia.util.TPTimeUtils
import ui.binding2.SwitchSettingsBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import app.devicesetting.viewmodel.RebootSettingViewModel

/**
 * Fragment for reboot setting.
 */

class SettingRebootFragment :
    BaseDeviceDetailSettingVMFragment<RebootSettingViewModel, SwitchSettingsBinding>(false), View.OnClickListener,
    SettingItemView.OnItemViewClickListener {

    /**
     * Turns timing reboot off in the view model, the reverse of the enable call made in initData.
     */
    override fun hideActivityProgress() {
        MethodTrace.enter(103099)
        viewModel.setTimingReboot(false)
        MethodTrace.exit(103099)
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it is not shared with the
     * host activity.
     */
    override fun createViewModel() = obtainViewModel()

    /**
     * Loads the hour options before anything reads them, since the picker and updateRepeatDayText
     * both look up labels in viewModel.hourOptions.
     */
    override fun initData() {
        MethodTrace.enter(103101)
        viewModel.refreshHours()
        viewModel.setTimingReboot(enable = true)
        MethodTrace.exit(103101)
    }

    private fun initTitleBar() {
        MethodTrace.enter(103104)
        // Subtypes 1 and 3 get the generic title when opened with a category (anything but -1) and
        // their own title otherwise. For example, subType 3 with category -1 gives
        // rebootTitleSubType3, while subType 5 always gets its own title.
        val titleRes = when (deviceForSetting.subType) {
            1 -> {
                if (deviceSettingCategory != -1) StringRes.rebootTitle else StringRes.rebootTitleSubType1
            }
            3 -> {
                if (deviceSettingCategory != -1) StringRes.rebootTitle else StringRes.rebootTitleSubType3
            }
            5 -> {
                StringRes.rebootTitleSubType5
            }
            else -> {
                StringRes.rebootTitle
            }
        }
        // A special type from UiHelper overrides whatever title was chosen above.
        titleBar.updateCenterText(getString(
            if (UiHelper.isSpecialType(deviceForSetting.subType))
                StringRes.rebootTitleSpecialType else titleRes
            )
        )
        // Back finishes the whole host activity rather than popping this fragment.
        titleBar.updateLeftImage(ResourceIds.backIcon) {
            settingActivity.finish()
        }
        MethodTrace.exit(103104)
    }

    override fun initVB(
        inflater: LayoutInflater, container: ViewGroup?
    ) = inflateBinding(inflater, container)

    override fun initView() {
        MethodTrace.enter(103102)
        initTitleBar()

        // 重启计划的开关
        if (!viewModel.isTimingRebootSupported) {
            // Only the container is hidden when timing reboot is unsupported; the hint text below
            // is also blanked in that case.
            binding?.containerLayout?.visibility = View.GONE
        }
        // Taps on this item go to onItemSwitchClicked or onItemViewClicked, not onClick.
        binding?.settingItem?.setTwoLineWithSwitchStyle(viewModel.rebootInfo.isEnabled)
            ?.setOnItemViewClickListener(this)
        // The footer follows the same enabled rule that updateRepeatDayText applies on every
        // refresh.
        binding?.footerLayout?.visibility = if (viewModel.rebootInfo.isEnabled) View.VISIBLE else View.GONE
        // These taps reach onClick, which acts only when the view's id matches one of its ViewIds
        // cases.
        binding?.footerRow?.setOnClickListener(this)
        binding?.contentRow?.setOnClickListener(this)

        // 立即重启按钮
        binding?.actionButton?.setOnClickListener(this)
        binding?.optionItem?.setRightNextIvVisible(false)

        // 每周重复的时间
        updateRepeatDayText()

        // 提示信息
        binding?.subtitleText?.text =
            if (viewModel.isTimingRebootSupported) getString(StringRes.timingRebootHint) else ""

        // The LTE row stays hidden unless the device reports LTE support.
        if (deviceForSetting.isSupportLTE()) {
            initLteView()
        }
        MethodTrace.exit(103102)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(103098)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 refreshes the texts, and they are read from viewModel.rebootInfo
        // rather than from the returned Intent.
        if (resultCode == 1) {
            updateRepeatDayText()
        }
        MethodTrace.exit(103098)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(103106)
        // Every tap is tracked first, even one that is then ignored.
        TrackProxy.onViewClicked(view)
        // Once a reboot is done, every tap on the page is ignored.
        if (viewModel.rebootDone) {
            TPLog.d(TAG, "cannot perform click when rebooting")
            MethodTrace.exit(103106)
            return
        }

        when (view.id) {
            ViewIds.rebootTimeItem ->
                showRepeatWheelPicker()
            // Passes the current day value under "setting_device_setting_repeat_mode"; the edited
            // value comes back through onActivityResult.
            ViewIds.repeatDayItem ->
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                    deviceChannelId, 1301,
                    Bundle().apply { putInt(
                        "setting_device_setting_repeat_mode",
                        viewModel.rebootInfo.getDay()
                    ) }
                )
            ViewIds.rebootButton ->
                showRebootDialog()
            // The outcome arrives through the getTimingRebootSwitch observer, which redraws the
            // switch.
            ViewIds.lteSwitch ->
                viewModel.toggleTimingReboot()
        }
        MethodTrace.exit(103106)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(103115)
        // Flips the flag locally and then pushes it. The visible switch changes only when
        // getRebootInfoUpdated reports success, so a failed update leaves the UI unchanged.
        if (itemView.id == ViewIds.rebootSwitchItem && !viewModel.rebootDone) {
            viewModel.rebootInfo.isEnabled = !viewModel.rebootInfo.isEnabled
            viewModel.updateRebootInfo()
        }
        MethodTrace.exit(103115)
    }

    /**
     * Row taps are ignored on purpose; only switch taps are handled.
     */
    override fun onItemViewClicked(itemView: SettingItemView?) {
        // DO NOTHING
    }

    override fun startObserve() {
        MethodTrace.enter(103100)
        super.startObserve()
        // All observers are tied to viewLifecycleOwner, so they stop once the view and binding are
        // gone.
        viewModel.getRebootInfoUpdated().observe(viewLifecycleOwner) { isSucceed ->
            if (isSucceed) {
                binding?.settingItem?.updateSwitchStatus(viewModel.rebootInfo.isEnabled)
                updateRepeatDayText()
            }
        }
        viewModel.getRebootFetched().observe(viewLifecycleOwner) { isSucceed ->
            if (isSucceed) {
                updateRepeatDayText()
                // The texts update at once, but the switch update is posted 200 ms later on
                // mainScope.
                mainScope.launch {
                    delay(200)
                    binding?.settingItem?.updateSwitchStatus(viewModel.rebootInfo.isEnabled)
                }
            }
        }
        viewModel.getTimingRebootSwitch().observe(viewLifecycleOwner) { isSucceed ->
            if (isSucceed) {
                // This observer and the next one both redraw from
                // SettingManagerContext.isVideoEncrypted, not from a value held by the view model.
                binding?.toggleSwitch?.initAnimationSwitch(SettingManagerContext.isVideoEncrypted)
            }
        }
        viewModel.getTimingEnabled().observe(viewLifecycleOwner) { isSucceed ->
            if (isSucceed) {
                binding?.toggleSwitch?.initAnimationSwitch(SettingManagerContext.isVideoEncrypted)
            }
        }
        viewModel.getResetResult().observe(viewLifecycleOwner) { isSucceed ->
            if (isSucceed) {
                showRebootingState()
            }
        }
        // On success the progress bar fills. On failure, if the fragment is still attached, the
        // wake-up tips offer a retry through resetDevice and a device-add action, and the button
        // returns to idle.
        viewModel.getRebootCommand().observe(viewLifecycleOwner) { isSucceed ->
            if (isSucceed) {
                animateRebootProgress()
            } else if (activity != null) {
                AppUtils.showWakeUpTipsForFragment(
                    this, viewModel.lastErrorCode, deviceForSetting,
                    childFragmentManager, TAG,
                    { viewModel.resetDevice() }, null,
                    { ServiceLocator.getStartDeviceAddActivity()
                        .startDeviceAddFromFragment(
                            this, deviceChannelId, deviceForSetting.getDeviceID()) }
                )
                showRebootIdle()
            }
        }
        MethodTrace.exit(103100)
    }

    private fun initLteView() {
        MethodTrace.enter(103105)
        binding?.headerRow?.visibility = View.VISIBLE
        binding?.toggleSwitch?.let {
            // The switch starts from the shared encryption flag, and its taps go through onClick
            // under lteSwitch.
            it.initAnimationSwitch(SettingManagerContext.isVideoEncrypted)
            it.setOnClickListener(this)
        }
        MethodTrace.exit(103105)
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SwitchSettingsBinding.inflate(inflater, container, false)

    private fun obtainViewModel() =
        ViewModelProvider(this).get(RebootSettingViewModel::class.java)

    /**
     * 展示重启的确认框
     */
    private fun showRebootDialog() {
        MethodTrace.enter(103108)
        // If fragmentManager is null, no dialog is shown and nothing happens.
        fragmentManager?.let {
            TipsDialog.newInstance(getString(StringRes.rebootConfirmTitle), "", false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(
                    2,
                    getString(StringRes.rebootConfirm)
                ).setOnClickListener { which, dialog ->
                    if (which == 2) {
                        // Low-power devices on channel 1 use rebootDevice; all others use
                        // resetDevice. Button 1 only dismisses, and the dialog closes in both
                        // cases.
                        if (deviceForSetting.isSupportLowPower() && deviceChannelId == 1) {
                            viewModel.rebootDevice()
                        } else {
                            viewModel.resetDevice()
                        }
                    }
                    dialog.dismiss()
                }.show(it)
        }
        MethodTrace.exit(103108)
    }

    /**
     * 显示重启时间的滚轮
     */
    private fun showRepeatWheelPicker() {
        MethodTrace.enter(103107)
        // The wheel opens on the index returned by parseHour.
        TPSingleWheelDialog.Builder(settingActivity)
            .add(viewModel.hourOptions, true, viewModel.parseHour())
            .setTitle(getString(StringRes.rebootTimePickerTitle))
            .setOnTitleClickListener(
                object : TPSingleWheelDialog.OnTitleClickListener {
                    override fun onCancelClicked() {
                        // do nothing
                    }

                    override fun onConfirmClicked(label: String) {
                        // The chosen label is turned into a reboot time by the view model and then
                        // pushed; the texts refresh when getRebootInfoUpdated reports success.
                        viewModel.randomizeRebootTime(label)
                        viewModel.updateRebootInfo()
                    }
                })
            .build().showFromBottom()
        MethodTrace.exit(103107)
    }

    /**
     * Update text and visibility of the last reboot time.
     */
    private fun updateLastRebootTime() {
        MethodTrace.enter(103109)
        // The time shown comes from the calendar TPTimeUtils returns when this runs, not from a
        // time reported by the view model.
        val dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
            getString(StringRes.lastRebootTimeFormat)
        )
        // This reuses the hint text view, which showRebootingState hid earlier.
        binding?.subtitleText?.run {
            text = getString(
                    StringRes.lastRebootTime,
                dateFormat.format(TPTimeUtils.getCalendarInGMTByTimeZone().time))
            visibility = View.VISIBLE
        }
        MethodTrace.exit(103109)
    }

    /**
     * Update texts and visibility of reboot info display.
     */
    private fun updateRepeatDayText() {
        MethodTrace.enter(103103)
        binding?.footerLayout?.visibility = if (viewModel.rebootInfo.isEnabled) View.VISIBLE else View.GONE
        if (viewModel.rebootInfo.isEnabled) {
            // getOrNull means an index outside hourOptions leaves the label empty instead of
            // throwing. For example, with 24 options and an index of 24, the text becomes null.
            val index = viewModel.parseHour()
            binding?.labelText?.text = viewModel.hourOptions.getOrNull(index)
            binding?.hintText?.text = viewModel.rebootInfo.getDayString()
        }
        MethodTrace.exit(103103)
    }

    /**
     * Make progress bar shown in 'rebooting' state.
     */
    private fun showRebootingState() {
        MethodTrace.enter(103110)
        binding?.run {
            // The progress is set to 0 first so that the fill toward 100 always starts from empty.
            extraLayout.visibility = View.GONE
            actionButton.setActiveColor(ColorRes.rebootingColor)
            actionButton.setText("")
            actionButton.setProgressManually(0)
            actionButton.setProgressString(getString(StringRes.rebooting))
            actionButton.setProgress(100, 90000)
            subtitleText.visibility = View.GONE
        }
        MethodTrace.exit(103110)
    }

    /**
     * Idle state means the states previous to showing rebooting.
     */
    private fun showRebootIdle() {
        MethodTrace.enter(103112)
        binding?.run {
            extraLayout.visibility = View.GONE
            // The bar is completed before the label and color are restored, which clears any
            // partial progress left by showRebootingState.
            actionButton.progressComplete()
            actionButton.setText(getString(StringRes.rebootNow))
            actionButton.setActiveColor(ColorRes.idleColor)
        }
        MethodTrace.exit(103112)
    }

    /**
     * Show animation of rebooting progress bar.
     */
    private fun animateRebootProgress() {
        MethodTrace.enter(103111)
        // Timeline: at 0 s the bar fills, at 1 s the bar completes and the last reboot time
        // appears, and at 2 s the button returns to its idle label and color.
        binding?.run {
            actionButton.setProgress(100, 1000)
            mainScope.launch {
                delay(1000)
                finishRebootProgress()
                delay(1000)
                resetRebootButton()
            }
        }
        MethodTrace.exit(103111)
    }

    /**
     * Complete the progress bar and show the last reboot time.
     */
    private fun finishRebootProgress() {
        MethodTrace.enter(103113)
        binding?.run {
            actionButton.progressComplete()
            actionButton.setText("")
            extraLayout.visibility = View.VISIBLE
        }
        // Runs after the extra layout is shown, so the subtitle and footer texts reflect the
        // finished reboot.
        updateLastRebootTime()
        updateRepeatDayText()
        MethodTrace.exit(103113)
    }

    /**
     * Restore the reboot button after the progress finished.
     */
    private fun resetRebootButton() {
        MethodTrace.enter(103114)
        binding?.run {
            // Unlike showRebootIdle, this does not call progressComplete, because
            // finishRebootProgress already did.
            extraLayout.visibility = View.GONE
            actionButton.setActiveColor(ColorRes.idleColor)
            actionButton.setText(getString(StringRes.rebootNow))
        }
        MethodTrace.exit(103114)
    }

    companion object {
        /**
         * Used as the log tag and as the dialog tag passed to the wake-up tips.
         */
        val TAG: String = SettingRebootFragment::class.java.simpleName

        /**
         * Returns the same TAG value, wrapped in trace calls.
         */
        fun getTag(): String {
            MethodTrace.enter(103082)
            val tag = TAG
            MethodTrace.exit(103082)
            return tag
        }
    }
}
