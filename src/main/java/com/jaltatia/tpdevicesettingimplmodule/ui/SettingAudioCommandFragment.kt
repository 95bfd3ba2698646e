/*
 * Shows a single audio-command switch with a guide animation and saves its state through
 * SettingSwitchViewModel. A tap works out the new state from the shared SwitchState singleton,
 * animates the switch to it at once, and asks the view model to save it. The observed save result
 * then either commits that state to SwitchState or animates the switch back. isAudioCommandOn
 * carries the requested state between these two steps and is kept across instance-state saves.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tplibcomm.app.BaseApplication
import ui.binding2.AnimationSwitchItemBinding
import devicesetting.SwitchState
import app.res.ResourceIds
import app.res.ViewIds
import app.devicesetting.viewmodel.SettingSwitchViewModel

class SettingAudioCommandFragment : BaseDeviceDetailSettingVMFragment<SettingSwitchViewModel,
        AnimationSwitchItemBinding>(false), View.OnClickListener {

    /**
     * Last requested state, set in toggleAudioCommand and read when the save result arrives; the
     * confirmed state lives in SwitchState, not here.
     */
    private var isAudioCommandOn = false
    companion object {
        private const val KEY_AUDIO_COMMAND_ON = "audio_command_on"

        /**
         * 根据保存结果更新开关
         * @param isSuccess 是否保存成功
         */
        private fun SettingAudioCommandFragment.updateSwitchFromState(isSuccess: Boolean) {
            if (isSuccess) {
                // 保存成功，同步开关状态
                SwitchState.getInstance().enabled = isAudioCommandOn
            } else {
                // 保存失败，开关恢复到原状态
                val enabled = isAudioCommandOn
                // isAudioCommandOn was the inverse of the stored state at tap time, so animating
                // to its negation returns the switch to what SwitchState still holds; e.g. stored
                // false, requested true, failed save animates back to false.
                binding?.animationSwitch?.startSwitchAnimation(!enabled)
            }
        }

    }

    override fun initData() {
        // No data to initialize.
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): AnimationSwitchItemBinding {
        return createBinding(inflater, container)
    }

    override fun initView() {
        // 初始化标题栏
        titleBar?.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage(this@SettingAudioCommandFragment)
        }

        binding?.animationSwitch?.apply {
            // The switch starts from the singleton rather than from the restored isAudioCommandOn,
            // so it shows the last confirmed state.
            startSwitchAnimation(SwitchState.getInstance().enabled)
            setOnClickListener(this@SettingAudioCommandFragment)
        }
        TPImageLoaderUtil.getInstance().loadImg(
            BaseApplication.instance, ResourceIds.audioCommandGuideGif, binding?.iconView, TPImageLoaderOptions().apply {
                // The guide GIF is kept in the memory cache only, with the disk cache turned off.
                setMemoryCache(true)
                setDiskCache(false)
                setGif(true)
            })
    }
    override fun createViewModel(): SettingSwitchViewModel {
        return provideViewModel()
    }

    fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): AnimationSwitchItemBinding {
        return AnimationSwitchItemBinding.inflate(inflater, parent, false)
    }
    fun provideViewModel(): SettingSwitchViewModel {
        return ViewModelProvider(this)[SettingSwitchViewModel::class.java]
    }
    private fun toggleAudioCommand() {
        // Because this reads SwitchState and not isAudioCommandOn, repeated taps before a save
        // result still request the opposite of the confirmed state.
        isAudioCommandOn = !SwitchState.getInstance().enabled // 取当前开关状态的相反值作为新状态

        // 更新动画开关状态
        binding?.animationSwitch?.startSwitchAnimation(isAudioCommandOn)

        viewModel.updateSwitch(isAudioCommandOn) // 更新开关状态
    }
    override fun onClick(view: View?) {
        // A null view is ignored, and ids other than the two below match no branch and do nothing.
        if (view != null) {
            when (view.id) {
                ViewIds.titleBarLeftImage -> {
                    settingActivity?.finish()
                }
                ViewIds.audioCommandSwitch -> {
                    toggleAudioCommand()
                }
            }
        }
    }
    override fun startObserve() {
        super.startObserve()
        // Tied to viewLifecycleOwner, so results are delivered only while the view exists.
        viewModel.getSaveResult().observe(viewLifecycleOwner) { isSuccess -> updateSwitchFromState(isSuccess) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default is the field's current value (false), so a bundle without the key leaves the
        // state unchanged.
        savedInstanceState?.let { isAudioCommandOn = it.getBoolean(KEY_AUDIO_COMMAND_ON, isAudioCommandOn) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_AUDIO_COMMAND_ON, isAudioCommandOn)
    }
}
