/*
 * Shows and edits wide dynamic settings for one device channel, backed by
 * SettingWideDynamicViewModel. initData takes the device and channel from the hosting
 * DeviceSettingModifyActivity and starts loading the data. initView then wires the three switch
 * rows and three seek bars, and lays out rows by the lamp switch mode. Both switch taps and seek
 * bar touches go through reqSetWideDynamic, with an index from 0 to 4 picked from the row and the
 * mode. A true request result re-runs refreshItems, and choosing another channel reloads and
 * redraws the same way.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.WideDynamicInfo
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar
import com.jaltatia.util.TPViewUtils
import ui.binding2.SettingsSeekBarBinding
import res.R
import tracelog.MethodTrace
import app.devicesetting.viewmodel.SettingWideDynamicViewModel

/**
 * Implements ChannelChangeListener so the host activity can report tab changes through
 * onChannelSelected.
 */
class SettingWideDynamicFragment : BaseDeviceDetailSettingVMFragment<SettingWideDynamicViewModel, SettingsSeekBarBinding>(false), SettingItemView.OnItemViewClickListener, DeviceSettingModifyActivity.ChannelChangeListener {

    override fun createViewModel(): SettingWideDynamicViewModel {
        MethodTrace.enter(104089)
        val viewModel = ViewModelProvider(this)[SettingWideDynamicViewModel::class.java]
        MethodTrace.exit(104089)
        return viewModel
    }

    override fun initData() {
        MethodTrace.enter(104090)
        // The safe cast yields null when the host is another activity. The device then comes from
        // settingStateProvider, and the channel id becomes -1.
        val activity = activity as? DeviceSettingModifyActivity
        settingActivity = activity
        deviceForSetting = activity?.deviceForSetting ?: settingStateProvider.getDeviceSettingForSelf()
        deviceChannelId = settingActivity?.channelId3 ?: -1
        (viewModel as SettingWideDynamicViewModel).loadWideDynamicInfo()
        MethodTrace.exit(104090)
    }

    fun initTitleBar() {
        MethodTrace.enter(104092)
        titleBar?.apply {
            updateLeftImage {
                MethodTrace.enter(104102)
                // The back action finishes the whole host activity, not just this fragment.
                settingActivity?.finish()
                MethodTrace.exit(104102)
            }
            updateCenterText(getString(R.string.device_setting_supplement_lighting))
        }
        MethodTrace.exit(104092)
    }

    override fun isSettingEnabled(): Boolean = false

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingsSeekBarBinding {
        MethodTrace.enter(104088)
        val viewBinding = SettingsSeekBarBinding.inflate(inflater, container, false)
        MethodTrace.exit(104088)
        return viewBinding
    }

    override fun initView() {
        MethodTrace.enter(104091)
        // Channel tabs are only built for multi-sensor strict IPC devices.
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            settingActivity?.initChannelTabs()
        }
        initTitleBar()
        (binding as SettingsSeekBarBinding?)?.apply {
            // All three switch rows report to this fragment. onItemSwitchClicked tells them apart
            // by comparing the view with each binding field.
            volumeItem.setTwoLineWithSwitchStyle()?.setSubTitleTvSingleLine(true)
                ?.setOnItemViewClickListener(this@SettingWideDynamicFragment)
            bluetoothItem.setTwoLineWithSwitchStyle()?.setSubTitleTvSingleLine(true)
                ?.setOnItemViewClickListener(this@SettingWideDynamicFragment)
            advancedItem.setTwoLineWithSwitchStyle()?.setSubTitleTvSingleLine(true)
                ?.setOnItemViewClickListener(this@SettingWideDynamicFragment)

            wifiItem.updateRightNextIv(0)
            timeoutItem.updateRightNextIv(0)
            resetItem.updateRightNextIv(0)

            // Seek bar levels start at 1; each level above the first adds 25 to the requested value.
            brightnessSeekBar.initData((viewModel as SettingWideDynamicViewModel).gainLevels)
            // Worked example: picking level "3" sends index 0, enabled true and value (3 - 1) * 25
            // = 50. Level "1" sends 0.
            brightnessSeekBar.setResponseOnTouch { _, text ->
                MethodTrace.enter(104099)
                (viewModel as SettingWideDynamicViewModel).reqSetWideDynamic(0, true, (text.toIntSafe() - 1) * 25)
                MethodTrace.exit(104099)
            }
            volumeSeekBar.initData((viewModel as SettingWideDynamicViewModel).gainLevels)
            volumeSeekBar.setResponseOnTouch { _, text ->
                MethodTrace.enter(104100)
                // Lamp switch mode 1 targets index 1. Any other mode, including 0, targets index
                // 3, which matches the bluetoothItem branch in onItemSwitchClicked.
                val index = if ((viewModel as SettingWideDynamicViewModel).getLampSwitchMode() == 1) 1 else 3
                (viewModel as SettingWideDynamicViewModel).reqSetWideDynamic(index, true, (text.toIntSafe() - 1) * 25)
                MethodTrace.exit(104100)
            }
            timeoutSeekBar.initData((viewModel as SettingWideDynamicViewModel).gainLevels)
            timeoutSeekBar.setResponseOnTouch { _, text ->
                MethodTrace.enter(104101)
                // Uses the same mode test as above but targets index 2 or 4, matching
                // advancedItem.
                val index = if ((viewModel as SettingWideDynamicViewModel).getLampSwitchMode() == 1) 2 else 4
                (viewModel as SettingWideDynamicViewModel).reqSetWideDynamic(index, true, (text.toIntSafe() - 1) * 25)
                MethodTrace.exit(104101)
            }
        }

        // Visibility is set before refreshItems, which only binds the rows used by the current
        // mode.
        updateModeVisibility()
        refreshItems()
        // The !! throws if the host is not a DeviceSettingModifyActivity.
        settingActivity!!.updateLowPowerHint(false)
        MethodTrace.exit(104091)
    }

    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(104098)
        (binding as SettingsSeekBarBinding?)?.apply {
            val viewModel = viewModel as SettingWideDynamicViewModel
            when (view) {
                // Toggling sends the negation of the current enable flag. It passes null as the
                // value, while the seek bar paths pass a computed gain.
                volumeItem -> viewModel.reqSetWideDynamic(0, !viewModel.getModeZeroInfo().enable, null)
                bluetoothItem -> {
                    val mode = viewModel.getLampSwitchMode()
                    // Mode 1 reads the mode one info. Any other mode reads the mode two info, in
                    // step with the index 1 or 3 chosen below.
                    val modeEnable = if (mode == 1) viewModel.getModeOneInfo().enable else viewModel.getModeTwoInfo().enable
                    val index = if (mode == 1) 1 else 3
                    viewModel.reqSetWideDynamic(index, !modeEnable, null)
                }
                advancedItem -> {
                    val mode = viewModel.getLampSwitchMode()
                    val modeEnable = if (mode == 1) viewModel.getModeOneSubInfo().enable else viewModel.getModeTwoSubInfo().enable
                    val index = if (mode == 1) 2 else 4
                    viewModel.reqSetWideDynamic(index, !modeEnable, null)
                }
            }
        }
        MethodTrace.exit(104098)
    }

    /**
     * Plain row clicks are ignored; only the switch part of a row acts.
     */
    override fun onItemViewClicked(view: SettingItemView?) {
    }

    override fun onChannelSelected(channelId: Int) {
        MethodTrace.enter(104097)
        (viewModel as SettingWideDynamicViewModel).channelId = channelId
        (viewModel as SettingWideDynamicViewModel).loadWideDynamicInfo()
        updateModeVisibility()
        refreshItems()
        settingActivity!!.updateLowPowerHint(false)
        MethodTrace.exit(104097)
    }

    override fun startObserve() {
        MethodTrace.enter(104096)
        super.startObserve()

        (viewModel as SettingWideDynamicViewModel).getReqResult().observe(viewLifecycleOwner) {
            MethodTrace.enter(104103)
            if (it) {
                refreshItems()
            }
            MethodTrace.exit(104103)
        }
        MethodTrace.exit(104096)
    }

    fun refreshItems() {
        MethodTrace.enter(104094)
        (binding as SettingsSeekBarBinding?)?.apply {
            // Modes 1 and 2 bind the same rows, fed from different info pairs. Any mode other than
            // 0, 1 or 2 binds nothing.
            when ((viewModel as SettingWideDynamicViewModel).getLampSwitchMode()) {
                0 -> bindWideDynamicItem(volumeItem, wifiItem, brightnessSeekBar, (viewModel as SettingWideDynamicViewModel).getModeZeroInfo())
                1 -> {
                    bindWideDynamicItem(bluetoothItem, timeoutItem, volumeSeekBar, (viewModel as SettingWideDynamicViewModel).getModeOneInfo())
                    bindWideDynamicItem(advancedItem, resetItem, timeoutSeekBar, (viewModel as SettingWideDynamicViewModel).getModeOneSubInfo())
                }
                2 -> {
                    bindWideDynamicItem(bluetoothItem, timeoutItem, volumeSeekBar, (viewModel as SettingWideDynamicViewModel).getModeTwoInfo())
                    bindWideDynamicItem(advancedItem, resetItem, timeoutSeekBar, (viewModel as SettingWideDynamicViewModel).getModeTwoSubInfo())
                }
            }
        }
        MethodTrace.exit(104094)
    }

    // Mode 0 shows a single setting; modes 1 and 2 show separate day and night settings.
    fun updateModeVisibility() {
        MethodTrace.enter(104093)
        (binding as SettingsSeekBarBinding?)?.apply {
            // A mode outside 0, 1 and 2 leaves the layout visibility unchanged.
            when ((viewModel as SettingWideDynamicViewModel).getLampSwitchMode()) {
                0 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, brightnessLayout)
                    TPViewUtils.setVisibility(View.GONE, sectionLayout, advancedLayout)
                }
                1, 2 -> {
                    TPViewUtils.setVisibility(View.GONE, brightnessLayout)
                    TPViewUtils.setVisibility(View.VISIBLE, sectionLayout, advancedLayout)
                }
            }
        }
        MethodTrace.exit(104093)
    }

    /**
     * Syncs one switch row, its gain row and its seek bar with a WideDynamicInfo. When enabled,
     * the switch is on and the gain row and seek bar are shown at the index from findGainIndex.
     * When disabled, the switch is off and both are hidden, so no stale gain is visible.
     */
    fun bindWideDynamicItem(switchItem: SettingItemView, gainItem: SettingItemView, seekBar: CustomSeekBar, wideDynamicInfo: WideDynamicInfo) {
        MethodTrace.enter(104095)
        if (wideDynamicInfo.enable) {
            val gain = (viewModel as SettingWideDynamicViewModel).findGainIndex(wideDynamicInfo)
            switchItem.updateSwitchStatus(true)
            TPViewUtils.setVisibility(View.VISIBLE, gainItem, seekBar)
            // The title shows the zero-based index plus one, so gain index 2 reads as 3, matching
            // the 1-based seek bar levels.
            gainItem.updateTitleTv(getString(R.string.device_setting_wide_dynamic_gain_status, gain + 1))
            seekBar.setChecked(gain)
        } else {
            switchItem.updateSwitchStatus(false)
            TPViewUtils.setVisibility(View.GONE, gainItem, seekBar)
        }
        MethodTrace.exit(104095)
    }
}
