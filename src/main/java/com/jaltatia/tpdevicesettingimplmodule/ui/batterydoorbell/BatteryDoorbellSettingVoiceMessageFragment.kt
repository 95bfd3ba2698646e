/*
 * Shows a voice message setting as a single switch and drives it through the cloud view model.
 * initData asks the view model to refresh the online status. startObserve then listens to two
 * boolean live data streams: one syncs the switch from SettingManagerContext.isDoorbellLinked, and
 * the other opens the work-next-time dialog. The click handler only calls setCloudEnabled and sets
 * no switch state itself; the displayed state is set in the cloud success observer.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.uifoundation.view.SettingItemView
import databinding.VoiceMessageBinding
import app.devicehelper.AppUtils.showWorkNextTimeDialog
import app.doorbell.ringtone.BatteryDoorbellSettingCloudViewModel
import res.R
import tracelog.MethodTrace

class BatteryDoorbellSettingVoiceMessageFragment :
    BaseDeviceDetailSettingVMFragment<BatteryDoorbellSettingCloudViewModel, VoiceMessageBinding>(false),
    SettingItemView.OnItemViewClickListener {

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): VoiceMessageBinding {
        MethodTrace.enter(104890)
        val viewBinding = VoiceMessageBinding.inflate(inflater, container, false)
        MethodTrace.exit(104890)
        return viewBinding
    }

    override fun createViewModel(): BatteryDoorbellSettingCloudViewModel {
        MethodTrace.enter(104889)
        val vm = ViewModelProvider(this).get(BatteryDoorbellSettingCloudViewModel::class.java)
        MethodTrace.exit(104889)
        return vm
    }

    override fun initData() {
        MethodTrace.enter(104891)
        viewModel.refreshOnlineStatus()
        MethodTrace.exit(104891)
    }

    override fun initView() {
        MethodTrace.enter(104892)
        titleBar?.updateCenterText(
            getString(R.string.device_settings_doorbell_voice_message)
        )
        // The back arrow only finishes the activity and sets no result.
        titleBar?.updateLeftImage(R.drawable.common_back_icon) {
            MethodTrace.enter(104895)
            settingActivity?.finish()
            MethodTrace.exit(104895)
        }
        // Registers this fragment for the switch item's callbacks and applies the two-line switch
        // style.
        binding?.switchItem?.setOnItemViewClickListener(this)?.setTwoLineWithSwitchStyle()
        MethodTrace.exit(104892)
    }

    override fun startObserve() {
        MethodTrace.enter(104893)
        super.startObserve()
        with(viewModel) {
            getCloudSuccessLiveData().observe(viewLifecycleOwner) {
                MethodTrace.enter(104896)
                // On a true value, the switch is set from the linked flag in
                // SettingManagerContext, not from the live data value itself.
                if (it) {
                    binding?.switchItem?.updateSwitchStatus(SettingManagerContext.isDoorbellLinked)
                }
                MethodTrace.exit(104896)
            }
            getCloudEnabledLiveData().observe(viewLifecycleOwner) {
                MethodTrace.enter(104897)
                if (it) {
                    // On true, shows the dialog under a tag built from TAG and passes the result
                    // of checkPirSupported.
                    showWorkNextTimeDialog(
                        childFragmentManager,
                        TAG + "_work_next_time_dialog",
                        viewModel.checkPirSupported()
                    )
                }
                MethodTrace.exit(104897)
            }
        }
        MethodTrace.exit(104893)
    }

    override fun onItemViewClicked(settingView: SettingItemView?) {
    }

    override fun onItemSwitchClicked(settingView: SettingItemView?) {
        MethodTrace.enter(104894)
        // Only the binding's switch item reacts; switch clicks from any other view are ignored.
        when(settingView) {
            binding?.switchItem -> {
                viewModel.setCloudEnabled()
            }
        }
        MethodTrace.exit(104894)
    }
}
