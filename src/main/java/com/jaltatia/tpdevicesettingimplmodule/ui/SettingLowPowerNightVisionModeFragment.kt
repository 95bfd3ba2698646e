/*
 * Shows one switch row that turns a device's night vision power mode on or off through
 * SettingLowPowerModeViewModel. initData requests power mode info, and hideActivityProgress
 * repeats that request with false. initView sets up the title bar and the switch row, and fills
 * the description from the device's PTZ zoom ranges. The switch state is set in code only from the
 * power mode LiveData observer. A tap therefore asks the view model for a mode, and the switch
 * follows once that LiveData emits.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.uifoundation.view.SettingItemView
import ui.binding2.SettingItemBinding2
import res.R
import tracelog.MethodTrace
import app.devicesetting.viewmodel.SettingLowPowerModeViewModel

class SettingLowPowerNightVisionModeFragment : BaseDeviceDetailSettingVMFragment<SettingLowPowerModeViewModel, SettingItemBinding2>(false), SettingItemView.OnItemViewClickListener {

    override fun createViewModel(): SettingLowPowerModeViewModel {
        MethodTrace.enter(101709)
        val vm = provideViewModel()
        MethodTrace.exit(101709)
        return vm
    }

    fun provideViewModel(): SettingLowPowerModeViewModel {
        MethodTrace.enter(101697)
        val vm = ViewModelProvider(this).get(SettingLowPowerModeViewModel::class.java)
        MethodTrace.exit(101697)
        return vm
    }

    override fun initData() {
        MethodTrace.enter(101698)
        viewModel.requestPowerModeInfos()
        MethodTrace.exit(101698)
    }

    override fun hideActivityProgress() {
        MethodTrace.enter(101701)
        // super is not called, so the base behaviour here is replaced entirely by a fresh power
        // mode request.
        viewModel.requestPowerModeInfos(false)
        MethodTrace.exit(101701)
    }

    fun initTitleBar() {
        MethodTrace.enter(101700)
        titleBar.updateCenterText(getString(R.string.power_mode_setting_night_vision))
        titleBar.updateDividerVisibility(View.VISIBLE)
        titleBar.updateLeftImage(this::onTitleBackClicked)
        MethodTrace.exit(101700)
    }

    override fun initView() {
        MethodTrace.enter(101699)

        initTitleBar()
        initSwitchView()
        initZoomRangeText()

        MethodTrace.exit(101699)
    }

    fun initSwitchView() {
        MethodTrace.enter(101702)

        (binding as SettingItemBinding2?)?.settingItem?.run {
            // The subtitle is made multi-line so long text can wrap in the two-line switch style.
            setTwoLineWithSwitchStyle()
            setSubTitleTvSingleLine(false)
            setOnItemViewClickListener(this@SettingLowPowerNightVisionModeFragment)
        }

        MethodTrace.exit(101702)
    }

    fun initZoomRangeText() {
        MethodTrace.enter(101703)
        val ptzCapability = deviceForSetting.getPTZCapability()
        // The text is set only when both ranges have exactly two entries. A null capability, a
        // null first range or any other size leaves the layout's text unchanged. Example: ranges
        // [1, 4] and [1, 16] pass 1, 4, 1, 16 to the format string in that order.
        ptzCapability?.getDynamicZoomMultipleRange(1)?.also { opticalRange ->
            ptzCapability.getDynamicZoomMultipleRange(0).also { totalRange ->
                if (opticalRange.size == 2 && totalRange.size == 2) {
                    (binding as SettingItemBinding2?)?.titleText?.text = getString(R.string.settings_low_power_enter_night_vision_mode_description, opticalRange[0], opticalRange[1], totalRange[0], totalRange[1])
                }
            }
        }
        MethodTrace.exit(101703)
    }

    private fun onTitleBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        MethodTrace.enter(101706)
        // Finishes the activity directly, without setting any refresh result.
        settingActivity.finish()
        MethodTrace.exit(101706)
    }

    override fun startObserve() {
        MethodTrace.enter(101705)
        super.startObserve()
        viewModel.getPowerModeLive().observe(viewLifecycleOwner) {
            onSwitchStatusChanged(it)
        }
        MethodTrace.exit(101705)
    }

    private fun onSwitchStatusChanged(mode: Int?) {
        MethodTrace.enter(101707)
        // Power mode 7 is the night vision mode
        (binding as SettingItemBinding2?)?.settingItem?.updateSwitchStatus(mode == 7)
        MethodTrace.exit(101707)
    }

    /**
     * Taps on the row body do nothing; only the switch is handled.
     */
    override fun onItemViewClicked(view: SettingItemView?) {
    }

    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(101704)

        if (view == (binding as SettingItemBinding2?)?.settingItem) {
            // Example: a current mode of 7 means the switch shows on, so the tap sends 1. Any
            // other value, including null before info has loaded, sends 7.
            if (viewModel.getPowerModeValue() != 7) {
                viewModel.setPowerModeAndTime(7)
            } else {
                viewModel.setPowerModeAndTime(1)
            }
        }

        MethodTrace.exit(101704)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemBinding2 {
        MethodTrace.enter(101708)
        val viewBinding = inflateBinding(inflater, container)
        MethodTrace.exit(101708)
        return viewBinding
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) : SettingItemBinding2 {
        MethodTrace.enter(101696)
        // Passing false leaves the root unattached; the container only supplies layout params.
        val viewBinding = SettingItemBinding2.inflate(inflater, container, false)
        MethodTrace.exit(101696)
        return viewBinding
    }

}
