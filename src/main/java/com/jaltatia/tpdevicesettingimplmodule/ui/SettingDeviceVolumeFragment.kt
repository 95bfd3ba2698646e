/*
 * Edits either the microphone volume or the speaker volume of a device, depending on the tag
 * passed in the activity intent. The value is loaded from SensitivityViewModel, shown as a label
 * and a seek bar, written back when a drag ends, and written again when the setting is left. As
 * the activity's channel-change listener, it reloads the value for each selected channel and
 * resets the value it will save on leave.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import ui.binding2.ConstraintVolumeBinding
import app.res.ResourceIds
import app.res.StringRes
import tracelog.MethodTrace
import app.devicesetting.viewmodel.SensitivityViewModel

class SettingDeviceVolumeFragment :
    BaseDeviceDetailSettingVMFragment<SensitivityViewModel, ConstraintVolumeBinding>(false),
    DeviceSettingModifyActivity.ChannelChangeListener {

    /**
     * Read from the intent in initData before initTitleBar runs, since both the view-model mode
     * and the title depend on it; 0 when the extra is missing.
     */
    private var modifyTag: Int = 0
    /**
     * Holds the last value released on the seek bar. Until the user touches it, it holds the
     * value loaded for the current channel.
     */
    private var volumeLevel = 0
    private var title: String = ""

    override fun initData() {
        MethodTrace.begin(100810)
        settingActivity = activity as? DeviceSettingModifyActivity
        modifyTag = activity?.intent?.getIntExtra("setting_device_modify_tag", 0) ?: 0
        viewModel.also { vm ->
            // tag 801 selects the microphone volume
            vm.setCloudMode(modifyTag == 801)
            vm.loadSensitivity()
            volumeLevel = vm.getSensitivity()
        }
        MethodTrace.end(100810)
    }

    fun initTitleBar() {
        MethodTrace.begin(100812)
        title = if (modifyTag == 801) {
            getString(StringRes.setting_microphone_volume)
        } else {
            getString(StringRes.setting_speaker_volume)
        }
        titleBar.updateCenterText(title)
        titleBar.updateLeftImage(ResourceIds.back_icon, ::onBackClick)
        MethodTrace.end(100812)
    }


    /**
     * channelId is set before the reload so that the value fetched belongs to the new channel.
     * volumeLevel is reset so that leaving saves that channel's value and not one touched on the
     * previous channel.
     */
    override fun onChannelSelected(channelId: Int) {
        MethodTrace.begin(100814)
        viewModel.also {
            it.channelId = channelId
            it.loadSensitivity()
            volumeLevel = it.getSensitivity()
        }
        binding?.apply {
            firstText.text = getString(StringRes.volume_value, viewModel.getSensitivity())
            seekBar.setProgress(viewModel.getSensitivity())
        }
        MethodTrace.end(100814)
    }

    override fun initView() {
        MethodTrace.begin(100811)
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            settingActivity?.initChannelTabs()
        }
        // initTitleBar must come before updateViews, because updateViews copies title into
        // secondText; otherwise the label would be empty.
        initTitleBar()
        updateViews()
        MethodTrace.end(100811)
    }

    fun updateViews() {
        MethodTrace.begin(100813)
        binding?.apply {
            secondText.text = title
            firstText.text = getString(StringRes.volume_value, viewModel.getSensitivity())
            seekBar.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
                // During a drag only the label changes; nothing is written to the view model until
                // the touch finishes.
                override fun onTouchResponse(progress: Int) {
                    MethodTrace.begin(100805)
                    binding?.firstText?.text = getString(StringRes.volume_value, progress)
                    MethodTrace.end(100805)
                }

                override fun onTouchFinish(progress: Int) {
                    MethodTrace.begin(100806)
                    volumeLevel = progress
                    viewModel.setSensitivity(progress)
                    MethodTrace.end(100806)
                }
            })
            // Posted so that the progress is set on a later main-thread pass, not during initView;
            // the value is read when the post runs.
            seekBar.post(this@SettingDeviceVolumeFragment::syncSeekBarProgress)
        }
        MethodTrace.end(100813)
    }

    override fun onSettingLeave() {
        MethodTrace.begin(100809)
        // Leaving saves volumeLevel, the loaded value when the bar was never touched.
        viewModel.setSensitivity(volumeLevel)
        MethodTrace.end(100809)
    }

    private fun onBackClick(view: View) {
        MethodTrace.begin(100815)
        settingActivity.finish()
        MethodTrace.end(100815)
    }

    private fun syncSeekBarProgress() {
        MethodTrace.begin(100816)
        binding?.apply {
            // Reads getSensitivity at the moment it runs, so a reload that finished after the post
            // was queued is still shown.
            seekBar.setProgress(viewModel.getSensitivity())
        }
        MethodTrace.end(100816)
    }

    /** base fragment implemented */
    override fun createViewModel(): SensitivityViewModel {
        MethodTrace.begin(100808)
        // Scoped to this fragment, so each volume screen gets its own view model that lasts
        // through configuration changes.
        val v = ViewModelProvider(this).get(SensitivityViewModel::class.java)
        MethodTrace.end(100808)
        return v
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConstraintVolumeBinding {
        MethodTrace.begin(100807)
        val v = ConstraintVolumeBinding.inflate(inflater, container, false)
        MethodTrace.end(100807)
        return v
    }

}
