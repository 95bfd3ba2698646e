/*
 * Shows the robot's volume setting: a seek bar and a switch item, both backed by
 * RobotPreferenceViewModel. The seek bar's level flows through the view model and back into the
 * label and the bar. While the thumb is dragged, each progress is posted as the mode and the host
 * activity's submit action is disabled until the touch ends. Only the end of a touch sends the
 * level. The switch sends the opposite of the last known state, and the pair observer both redraws
 * the switch and shows a success toast when the pair's first value is true.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import app.resid.ColorIds
import app.resid.ResourceIds
import app.robot.barrier.RobotPreferenceViewModel
import app.ui.binding2.VolumeSettingsBinding
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class RobotSettingVoiceFragment : RobotSettingBaseVMFragment<VolumeSettingsBinding,
        RobotPreferenceViewModel>(false), SettingItemView.OnItemViewClickListener {

    override fun initData() {
        MethodTrace.enter(75396)
        // Passes 1 to commitLevel on first load, while reloadData passes 0; what each value
        // selects is decided by the view model.
        viewModel.commitLevel(1)
        MethodTrace.exit(75396)
    }

    override fun reloadData() {
        MethodTrace.enter(75417)
        viewModel.commitLevel(0)
        MethodTrace.exit(75417)
    }

    fun initTitleBar() {
        MethodTrace.enter(75409)
        titleBar?.let { bar ->
            bar.updateCenterText(
                getString(ResourceIds.voiceSettingTitle),
                true,
                ContextCompat.getColor(bar.context, ColorIds.titleBarText),
                null
            )
        }
        MethodTrace.exit(75409)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): VolumeSettingsBinding {
        MethodTrace.enter(75390)
        val binding = VolumeSettingsBinding.inflate(inflater, container, false)
        MethodTrace.exit(75390)
        return binding
    }

    override fun createViewModel(): RobotPreferenceViewModel {
        MethodTrace.enter(75391)
        val viewModel = ViewModelProvider(this).get(RobotPreferenceViewModel::class.java)
        MethodTrace.exit(75391)
        return viewModel
    }

    override fun initView() {
        MethodTrace.enter(75405)
        initTitleBar()
        setupSeekBar()
        // Taps on the body of this item reach onItemViewClicked, which does nothing; only the
        // switch path has an effect.
        binding?.let { currentBinding ->
            currentBinding.titleItem.setTwoLineWithSwitchStyle(false)
                .setSubTitleTvSingleLine(false)
                .setOnItemViewClickListener(this)
        }
        MethodTrace.exit(75405)
    }

    fun setupSeekBar() {
        MethodTrace.enter(75415)
        binding?.let { currentBinding ->
            currentBinding.volumeSeekBar.apply {
                // Disabled while the thumb is dragged, enabled again once the touch ends
                setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_MOVE -> {
                            settingActivity?.setSubmitEnabled(false)
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            settingActivity?.setSubmitEnabled(true)
                        }
                    }
                    // Returning false leaves the event unconsumed, so the seek bar still handles
                    // the drag itself after the submit state is toggled.
                    false
                }
                setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
                    override fun onTouchResponse(progress: Int) {
                        MethodTrace.enter(75384)
                        // Each intermediate progress is posted to feed the mode observer, so the
                        // value label follows the thumb while nothing is sent yet.
                        viewModel.postMode(progress)
                        MethodTrace.exit(75384)
                    }

                    override fun onTouchFinish(progress: Int) {
                        MethodTrace.enter(75386)
                        viewModel.postMode(progress)
                        // The level is sent only on release, after the mode is posted once more
                        // with the final progress.
                        viewModel.sendLevel(progress)
                        MethodTrace.exit(75386)
                    }
                })
            }
        }
        MethodTrace.exit(75415)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(75426)
        // Holds the last known switch state, or false when the pair has no value yet, so a first
        // tap sends true.
        val newState = viewModel.getPairLiveData().value?.second ?: false
        viewModel.sendSwitch(!newState)
        MethodTrace.exit(75426)
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
    }

    override fun startObserve() {
        MethodTrace.enter(75433)
        super.startObserve()
        // The observers are tied to viewLifecycleOwner and capture the binding present at this
        // moment; with no binding, nothing is observed.
        binding?.let { currentBinding ->
            viewModel.getModeLiveData().observe(viewLifecycleOwner) { volumeLevel ->
                currentBinding.valueText.text = getString(ResourceIds.volumeValue, volumeLevel)
                // Each mode value, for example 5, updates both the formatted label and the bar
                // position.
                currentBinding.volumeSeekBar.setProgress(volumeLevel)
            }
            viewModel.getPairLiveData().observe(viewLifecycleOwner) { result ->
                if (result.first) {
                    showToast(getString(ResourceIds.settingSuccess))
                }
                currentBinding.titleItem.initSwitchStatus(result.second)
            }
        }
        MethodTrace.exit(75433)
    }
}
