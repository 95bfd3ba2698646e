/*
 * Shows a voice call mode picker with two rows, marking mode 0 or mode 1 by showing one of two
 * images. On view creation, initData reads the mode from deviceForSetting, then initView wires the
 * row clicks and draws the current choice. A row click sets the mode and passes the device and the
 * new mode to the host activity's handlePortResult. A channel change through onChannelSelected
 * reloads deviceForSetting from the activity and redraws. The voiceCallMode field is the state
 * that these paths share.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.track2.TrackProxy
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import ui.binding2.ImageGridBinding

class SettingVoiceCallModeFragment : BaseModifyDeviceSettingInfoFragment<ImageGridBinding>(), View.OnClickListener,
    DeviceSettingModifyActivity.ChannelChangeListener {
    /**
     * Selected mode; the selectMode methods always set it together with the two images'
     * visibility, so the field and the screen stay in step.
     */
    private var voiceCallMode = 0

    override fun onChannelSelected(ids: Int) {
        MethodTrace.enter(104067)
        // Assigned before refreshDeviceSetting is called, so any read of deviceSettingCategory
        // during that call sees the newly chosen channel.
        deviceSettingCategory = ids
        deviceForSetting = settingActivity.refreshDeviceSetting()
        voiceCallMode = deviceForSetting.getVoiceCallMode()
        updateVoiceCallModeView()
        MethodTrace.exit(104067)
    }

    private fun updateVoiceCallModeView() {
        MethodTrace.enter(104062)
        // A mode other than 0 or 1 leaves both images as they were, so neither row is marked as
        // changed.
        when (voiceCallMode) {
            0 -> {
                selectModeZero()
            }
            1 -> {
                selectModeOne()
            }
            else -> {}
        }
        MethodTrace.exit(104062)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ImageGridBinding {
        MethodTrace.enter(104059)
        val binding = ImageGridBinding.inflate(inflater, container, false)
        MethodTrace.exit(104059)
        return binding
    }

    private fun selectModeOne() {
        MethodTrace.enter(104066)
        voiceCallMode = 1
        // imageTwo marks mode 1 and imageFour marks mode 0; exactly one of them is visible after
        // either select call.
        binding?.imageTwo?.visibility = View.VISIBLE
        binding?.imageFour?.visibility = View.GONE
        MethodTrace.exit(104066)
    }

    private fun selectModeZero() {
        MethodTrace.enter(104065)
        voiceCallMode = 0
        binding?.imageFour?.visibility = View.VISIBLE
        binding?.imageTwo?.visibility = View.GONE
        MethodTrace.exit(104065)
    }

    fun initData() {
        MethodTrace.enter(104060)
        voiceCallMode = deviceForSetting.getVoiceCallMode()
        MethodTrace.exit(104060)
    }

    fun initTitleBar() {
        MethodTrace.enter(104063)
        titleBar.updateCenterText(getString(StringRes.device_setting_voice_call_mode))
        titleBar.updateLeftImage(ResourceIds.dev_set_ipc_back_ic) { v -> onBackClicked(v) }
        MethodTrace.exit(104063)
    }

    fun initView() {
        MethodTrace.enter(104061)
        // Channel tabs are set up only when both device checks are true.
        if (deviceForSetting.isMultiSensorStrictIPC() && deviceForSetting.isSupportMultiChannelRule()) {
            settingActivity.initChannelTabs()
        }
        initTitleBar()
        binding?.rowTwoLayout?.setOnClickListener(this)
        binding?.rowLayout?.setOnClickListener(this)
        updateVoiceCallModeView()
        MethodTrace.exit(104061)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(104064)
        TrackProxy.onViewClicked(view)
        when (view.id) {
            ViewIds.rowLayout -> {
                // The mode is updated before handlePortResult runs, so the activity receives the
                // new value: tapping rowLayout passes 0 and tapping rowTwoLayout passes 1.
                selectModeZero()
                settingActivity.handlePortResult(deviceForSetting, voiceCallMode)
            }
            ViewIds.rowTwoLayout -> {
                selectModeOne()
                settingActivity.handlePortResult(deviceForSetting, voiceCallMode)
            }
        }
        MethodTrace.exit(104064)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(104058)
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, because initView's updateVoiceCallModeView reads the
        // voiceCallMode that initData loads.
        initData()
        initView()
        MethodTrace.exit(104058)
    }

    private fun onBackClicked(v: View?) {
        MethodTrace.enter(104068)
        // Back closes the whole host activity, not only this fragment.
        settingActivity.finish()
        MethodTrace.exit(104068)
    }

    companion object
}
