/*
 * Shows a single switch row for anti-flicker shooting on one channel. onViewCreated reads the
 * starting state from SettingManagerContext.isChannelAlarmEnabled for deviceSettingCategory, then
 * builds the view with that value. A switch tap asks DeviceSettingManagerImpl to set the opposite
 * state and, only on result 0, flips the local flag and the switch. Any other result shows the
 * network error message.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.view.SettingItemView
import app.res.StringRes
import devicesetting.DeviceSettingManagerImpl
import ui.binding2.SettingItemBinding

class SettingAntiFlickerShootFragment : BaseModifyDeviceSettingInfoFragment<SettingItemBinding>(),
    SettingItemView.OnItemViewClickListener {

    /**
     * Local mirror of the channel state. It changes only after the request returns 0.
     */
    private var antiFlickerEnabled = false

    private fun initData() {
        antiFlickerEnabled =
            SettingManagerContext.isChannelAlarmEnabled(deviceSettingCategory)
    }

    override fun onItemViewClicked(settingItemView: SettingItemView) {
        // no impl
    }

    /**
     * Loading is shown before the request and dismissed in the callback whatever the result.
     */
    override fun onItemSwitchClicked(settingItemView: SettingItemView) {
        showLoading("")
        DeviceSettingManagerImpl.reqSetChannelEnableState(
            mainScope,
            deviceForSetting.cloudDeviceID,
            deviceSettingCategory,
            deviceChannelId,
            !antiFlickerEnabled
        ) { deviceForSet ->
            dismissLoading()
            // On a non-zero result neither the flag nor the switch changes.
            when (deviceForSet) {
                0 -> {
                    antiFlickerEnabled = !antiFlickerEnabled
                    binding?.settingItem?.updateSwitchStatus(antiFlickerEnabled)
                }
                else -> showToast(TPNetworkContext.getErrorMessage(deviceForSet))
            }
        }
    }

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): SettingItemBinding {
        return SettingItemBinding.inflate(inflater, parent, false)
    }

    private fun initView() {
        titleBar.updateCenterText(getString(StringRes.antiFlickerShootTitle))
        titleBar.updateLeftImage { settingActivity.finish() }
        binding?.settingItem?.setOnItemViewClickListener(this)?.apply {
            setSingleLineWithSwitchStyle(antiFlickerEnabled)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, because setSingleLineWithSwitchStyle reads
        // antiFlickerEnabled.
        initData()
        initView()
    }
}
