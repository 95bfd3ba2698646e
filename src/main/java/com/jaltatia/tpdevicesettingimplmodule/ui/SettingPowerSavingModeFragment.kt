/*
 * Shows a single switch that turns the device's eco mode on or off through EcoModeViewModel. The
 * switch first shows the ECO flag from the shared IPC display config, defaulting to off, and
 * afterward follows the view model's eco mode LiveData. A tap requests the opposite of the view
 * model's current value. The fragment itself redraws the switch only from that LiveData.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.EcoModeViewModel
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.uifoundation.view.SettingItemView
import tracelog.MethodTrace
import ui.binding2.SettingItemBinding4

class SettingPowerSavingModeFragment: BaseDeviceDetailSettingVMFragment<EcoModeViewModel, SettingItemBinding4>(false), SettingItemView.OnItemViewClickListener {

    override fun createViewModel(): EcoModeViewModel {
        MethodTrace.enter(102989)
        return ViewModelProvider(this).get(EcoModeViewModel::class.java).also {
            MethodTrace.exit(102989)
        }
    }

    override fun initData() {
        MethodTrace.enter(102980)
        viewModel.refreshEcoModeState()
        MethodTrace.exit(102980)
    }

    private fun initTitleBar() {
        MethodTrace.enter(102984)
        titleBar
            .updateLeftImage {
                // The back arrow closes the whole hosting activity, not just this fragment.
                settingActivity?.finish()
            }
        titleBar
            .updateCenterText(getString(StringRes.setting_power_saving_mode))
        MethodTrace.exit(102984)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemBinding4 {
        MethodTrace.enter(102988)
        return SettingItemBinding4.inflate(inflater, container, false).also {
            MethodTrace.exit(102988)
        }
    }

    override fun initView() {
        MethodTrace.enter(102981)
        initTitleBar()
        showEcoModeSwitch()
        MethodTrace.exit(102981)
    }

    private fun showEcoModeSwitch() {
        MethodTrace.enter(102985)
        // The initial state comes from the shared config, not the view model, so the two can
        // differ until the LiveData emits.
        val info: IPCDisplayConfigInfo? = SettingManagerContext.ipcDisplayConfig
        binding?.settingItem?.setTwoLineWithSwitchStyle(
            info?.getECOModeEnable() ?: false)?.setOnItemViewClickListener(this)
        MethodTrace.exit(102985)
    }

    override fun onItemViewClicked(item: SettingItemView?) {
        // do nothing
    }

    override fun onItemSwitchClicked(item: SettingItemView?) {
        MethodTrace.enter(102983)
        if (item == binding?.settingItem) {
            // The toggle reads the LiveData, not the drawn switch. When the LiveData has no value
            // yet it counts as false, so a tap requests true.
            viewModel.setEcoModeEnabled(!((viewModel.getEcoModeLiveData().value) ?: false))
        }
        MethodTrace.exit(102983)
    }

    override fun startObserve() {
        MethodTrace.enter(102982)
        super.startObserve()
        viewModel.getEcoModeLiveData().observe(viewLifecycleOwner) {
            // A null emission is skipped, leaving the switch at its previous state.
            binding?.settingItem?.updateSwitchStatus(it ?: return@observe)
        }
        MethodTrace.exit(102982)
    }
}
