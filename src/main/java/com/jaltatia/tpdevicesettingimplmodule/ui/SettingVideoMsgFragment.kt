/*
 * Shows an audio switch, an animated guide image and, for some low-power devices, a power-mode
 * tip. Tapping the switch asks DeviceCloudViewModel to set push to the opposite of
 * SettingManagerContext.isAudioOnline. The view model's result live data drives updateSwitchState,
 * which disables the switch while a change is pending and redraws it from isAudioOnline
 * afterwards. removeDevice is called from initData, when the setting is left and each time the
 * activity progress is hidden.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPViewUtils
import databinding.SettingVideoMsgBinding
import res.R
import app.devicesetting.viewmodel.DeviceCloudViewModel

class SettingVideoMsgFragment : BaseDeviceDetailSettingVMFragment<DeviceCloudViewModel, SettingVideoMsgBinding>(false), View.OnClickListener{
    override fun onSettingLeave() {
        (viewModel as DeviceCloudViewModel).removeDevice()
    }

    /**
     * Calls the base first, then removeDevice, each time progress is hidden.
     */
    override fun hideActivityProgress() {
        super.hideActivityProgress()
        (viewModel as DeviceCloudViewModel).removeDevice()
    }

    override fun initView() {
        initTitleBar()
        updatePowerModeText()
        (binding as SettingVideoMsgBinding?)?.apply {
            // The switch starts from the shared isAudioOnline value and is redrawn from it after
            // each result.
            audioSwitch?.apply {
                setOnClickListener(this@SettingVideoMsgFragment)
                initAnimationSwitch(SettingManagerContext.isAudioOnline)
            }
        }

        // Loaded as a GIF with memory caching on and disk caching off, using the application
        // context.
        TPImageLoaderUtil.getInstance().loadImg(BaseApplication.getInstance(), R.drawable.setting_video_msg_guide, (binding as SettingVideoMsgBinding?)?.guideImage, TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false).setGif(true))
    }

    override fun initData() {
        (viewModel as DeviceCloudViewModel).removeDevice()
    }

    override fun createViewModel(): DeviceCloudViewModel {
        return ViewModelProvider(this)[DeviceCloudViewModel::class.java]
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingVideoMsgBinding {
        return inflateBinding(inflater, container)
    }
    override fun startObserve() {
        super.startObserve()
        (viewModel as DeviceCloudViewModel).getResultLiveData().observe(viewLifecycleOwner) {
            updateSwitchState(it)
        }
    }

    private fun initTitleBar() {
        titleBar.apply {
            updateDividerVisibility(View.GONE)
            // This fragment is the click listener; its onClick finishes the activity for
            // R.id.iv_back.
            updateLeftImage(this@SettingVideoMsgFragment)
        }
    }

    private fun updatePowerModeText() {
        if (deviceForSetting == null) {
            return
        }
        val lowPowerCapabilityBean = deviceForSetting.getLowPowerCapability()
        // `== false` also rejects a null capability: for example,
        // null?.isOnlySupportNightVisionMode() gives null, which is not equal to false, so no tip
        // is shown. The device must also support power mode 1.
        if (deviceForSetting.isSupportLowPower() && lowPowerCapabilityBean?.isOnlySupportNightVisionMode() == false && lowPowerCapabilityBean.isSupportPowerMode(
                1
            )
        ) {
            val powerModeStr = lowPowerCapabilityBean.getPowerModeStr(1)
            (binding as SettingVideoMsgBinding?)?.apply {
                TPViewUtils.setText(lowPowerTip.tipContentTv, getString(R.string.low_power_mode_and_str, powerModeStr))
                TPViewUtils.setVisibility(View.VISIBLE, lowPowerTip.tipLayout)
            }
        }
    }
    override fun onClick(v: View) {
        when(v.id) {
            // Only sends the opposite of the current value. The switch itself changes when a
            // result reaches updateSwitchState.
            R.id.setting_video_msg_audio_switch -> {
                (viewModel as DeviceCloudViewModel).setPushEnabled(!SettingManagerContext.isAudioOnline)
            }
            R.id.iv_back -> {
                settingActivity.finish()
            }
        }
    }
    // 1: switch succeeded, 2: switch in progress, 3: switch failed
    private fun updateSwitchState(integer: Int?) {
        // Null and any other value leave the switch unchanged.
        when (integer) {
            2 -> {
                (binding as SettingVideoMsgBinding?)?.audioSwitch?.isEnabled = false
            }
            // On failure the switch animates back to isAudioOnline and can be tapped again.
            3 -> {
                (binding as SettingVideoMsgBinding?)?.audioSwitch?.apply {
                    startSwitchAnimation(SettingManagerContext.isAudioOnline)
                    isEnabled = true
                }
            }
            // On success the switch is set straight to the updated isAudioOnline value and enabled
            // again.
            1 -> {
                (binding as SettingVideoMsgBinding?)?.audioSwitch?.apply {
                    initAnimationSwitch(SettingManagerContext.isAudioOnline)
                    isEnabled = true
                }
            }
        }
    }

    companion object {
        val TAG = SettingVideoMsgFragment::class.java.simpleName
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = SettingVideoMsgBinding.inflate(inflater, container, false)
}
