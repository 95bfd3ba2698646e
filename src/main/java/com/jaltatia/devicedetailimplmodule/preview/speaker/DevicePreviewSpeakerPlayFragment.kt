/*
 * Drives a speaker panel in a device preview. It binds a wave-bar layout, wires three clickable
 * views, and redraws labels, visibility and enabled state from flows exposed by
 * SpeakerTaskViewModel. startObserve launches one lifecycle-bound coroutine per flow, and each
 * coroutine hands its values to a nested FlowCollector that calls back into the fragment through
 * its owner reference. Polling in the view model is switched on in onResume and off in onPause.
 * Volume events arriving from the activity-scoped audio view model are forwarded to the speaker
 * view model through setProgress.
 */
package com.jaltatia.devicedetailimplmodule.preview.speaker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.devicedetail.ResourceIds
import app.devicehelper.AppUtils
import app.devicepreview.DevicePreviewExportViewModel
import app.devicepreview.PreviewEvent
import app.preview.audio.DetailPreviewAudioExportViewModel
import app.preview.audio.PreviewUiEvent
import app.track2.TrackProxy
import app.ui.binding4.WaveBarPanelBinding
import com.jaltatia.constant.TimeConstants
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailimplmodule.bean.SpeakerTaskStatusCloudResp
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.previewoption.PreviewOptionMode
import model.TaskState
import speakermodel.TaskType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import speaker.SpeakerTaskViewModel
import tracelog.MethodTrace

/**
 * The fragment registers itself as the click listener for its views in initView, and onClick
 * dispatches by view identity.
 */
class DevicePreviewSpeakerPlayFragment : BaseVMFragment<SpeakerTaskViewModel, WaveBarPanelBinding>(),
    View.OnClickListener {

    companion object {
        /**
         * Takes no arguments. Device data is read from the view model through deviceDetail, not
         * from fragment arguments.
         */
        fun createFragment(): DevicePreviewSpeakerPlayFragment {
            MethodTrace.enter(63951)
            val fragment = DevicePreviewSpeakerPlayFragment()
            MethodTrace.exit(63951)
            return fragment
        }
    }

    /**
     * Caches filled lazily by the getters below. Once set, a cached value is kept even if activity
     * later becomes null.
     */
    private var taskViewModel: DevicePreviewExportViewModel? = null
    private var activityViewModel: DetailPreviewAudioExportViewModel? = null

    // Shared with the hosting activity; null while the fragment is detached
    private val previewAudioViewModel: DetailPreviewAudioExportViewModel?
        get() {
            MethodTrace.enter(64196)
            // The provider is queried only while the cache is null. A call made while detached
            // leaves the cache empty, so a later call retries the lookup.
            if (null == activityViewModel) {
                activityViewModel = (activity)?.let {
                    ViewModelProvider(it).get(DetailPreviewAudioExportViewModel::class.java)
                }
            }
            MethodTrace.exit(64196)
            return activityViewModel
        }

    /**
     * Read from the view model on every access. It is used only when building the extras for the
     * bridge page.
     */
    private val deviceDetail: DeviceForDetail
        get() {
            MethodTrace.enter(64199)
            val deviceDetail = viewModel.getDeviceDetail()
            MethodTrace.exit(64199)
            return deviceDetail
        }

    // Shared with the hosting activity; null while the fragment is detached
    private val devicePreviewViewModel: DevicePreviewExportViewModel?
        get() {
            MethodTrace.enter(64186)
            if (null == taskViewModel) {
                taskViewModel = (activity)?.let {
                    ViewModelProvider(it).get(DevicePreviewExportViewModel::class.java)
                }
            }
            MethodTrace.exit(64186)
            return taskViewModel
        }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): WaveBarPanelBinding {
        MethodTrace.enter(64203)
        val inflate = WaveBarPanelBinding.inflate(inflater, container, false)
        MethodTrace.exit(64203)
        return inflate
    }

    override fun initVM(): SpeakerTaskViewModel {
        MethodTrace.enter(64210)
        // Scoped to the activity when one is attached, so every caller using the activity's
        // provider gets the same instance. It falls back to fragment scope if activity is null.
        val speakerTaskViewModel = ViewModelProvider(activity ?: this).get(SpeakerTaskViewModel::class.java)
        MethodTrace.exit(64210)
        return speakerTaskViewModel
    }

    /**
     * Task shows both panels and the left icon and hides the second wave bar. Bluetooth shows the
     * left panel and the second wave bar but hides the right panel and the left icon. Any other
     * state hides both panels and disables iconView. TaskStatusCollector may later overwrite
     * rightText with the task name.
     */
    private fun updatePlayMode(mode: TaskState) {
        MethodTrace.enter(64331)
        when (mode) {
            TaskState.Task -> {
                TPViewUtils.setVisibility(View.VISIBLE, binding?.rightPanel, binding?.leftPanel, binding?.leftIcon)
                TPViewUtils.setVisibility(View.GONE, binding?.secondWaveBar)
                TPViewUtils.setText(binding?.rightText, getString(ResourceIds.taskModeText))
                TPViewUtils.setEnabled(true, binding?.iconView)
            }

            TaskState.Bluetooth -> {
                TPViewUtils.setVisibility(View.VISIBLE, binding?.leftPanel, binding?.secondWaveBar)
                TPViewUtils.setVisibility(View.GONE, binding?.rightPanel, binding?.leftIcon)
                TPViewUtils.setText(binding?.rightText, getString(ResourceIds.bluetoothModeText))
                TPViewUtils.setEnabled(true, binding?.iconView)
            }

            else -> {
                // The else branch does not touch leftIcon or secondWaveBar. Their final state
                // comes from refreshControlState, which PlayModeCollector calls right after this
                // method.
                TPViewUtils.setVisibility(View.GONE, binding?.rightPanel, binding?.leftPanel)
                TPViewUtils.setText(
                    binding?.rightText,
                    getString(if (mode == TaskState.Invalid) ResourceIds.invalidStateText else ResourceIds.inactiveStateText)
                )
                TPViewUtils.setEnabled(false, binding?.iconView)
            }
        }
        MethodTrace.exit(64331)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(64231)
        viewModel.observeProgress()
        MethodTrace.exit(64231)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(64227)
        // onClick compares the clicked view against these binding fields by identity, so only
        // these three views trigger any action.
        TPViewUtils.setOnClickListenerTo(this, binding?.leftIcon, binding?.actionIcon, binding?.bottomPanel)
        MethodTrace.exit(64227)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(64256)
        // The click is reported for tracking before dispatch, even when binding is null and
        // nothing else happens.
        TrackProxy.instance.onViewClicked(view)
        binding?.let {
            when (view) {
                it.leftIcon -> {
                    // leftIcon is enabled only while viewModel.isActive, as set in
                    // refreshControlState.
                    viewModel.executeTask()
                }

                it.actionIcon -> {
                    // Asks the preview host to switch to the speaker volume option. Nothing
                    // happens while detached, because devicePreviewViewModel is then null.
                    devicePreviewViewModel?.sendEventToDevicePreview(
                        PreviewEvent.ChangeOptionMode(PreviewOptionMode.SPEAKER_AUDIO_VOLUME)
                    )
                }

                it.bottomPanel -> {
                    // Opens the timed-task management page, passing the device's cloud id, device
                    // id, channel id and list type as extras.
                    val bundle = Bundle()
                    bundle.putString("extra_cloud_device_id", deviceDetail.getCloudDeviceID())
                    bundle.putLong("extra_device_id", deviceDetail.getDeviceID())
                    bundle.putInt("extra_channel_id", deviceDetail.getChannelID())
                    bundle.putInt("extra_list_type", deviceDetail.getListType())
                    AppUtils.openBridgePage("timed-task-manage", bundle)
                }

            }
        }
        MethodTrace.exit(64256)
    }

    override fun onPause() {
        MethodTrace.enter(64240)
        super.onPause()
        // Together with onResume, this limits polling to the span between onResume and onPause.
        viewModel.setPollingEnabled(false)
        MethodTrace.exit(64240)
    }

    override fun onResume() {
        MethodTrace.enter(64235)
        super.onResume()
        viewModel.setPollingEnabled(true)
        MethodTrace.exit(64235)
    }

    override fun startObserve() {
        MethodTrace.enter(64276)
        super.startObserve()
        // Each flow runs in its own coroutine so one collector never waits on another.
        // flowWithLifecycle defaults to STARTED, so collection stops when the view is stopped and
        // restarts when it starts again. All five coroutines are tied to the view's lifecycle and
        // end with it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.progressFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(VolumeCollector(this@DevicePreviewSpeakerPlayFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.taskStatusFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(TaskStatusCollector(this@DevicePreviewSpeakerPlayFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.elapsedSecondsFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(DurationCollector(this@DevicePreviewSpeakerPlayFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(PlayModeCollector(this@DevicePreviewSpeakerPlayFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // If activity is null at this point, the chain yields null and this coroutine ends
            // without collecting. It is not retried until startObserve runs again.
            previewAudioViewModel?.getUiEvents()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect(
                PlayEventCollector(
                    this@DevicePreviewSpeakerPlayFragment
                )
            )
        }
        MethodTrace.exit(64276)
    }

    // Enables the controls and shows the wave bar that matches the current state
    private fun refreshControlState() {
        MethodTrace.enter(64355)
        // Example: isActive true, isTaskReady false, isBluetooth true. leftIcon and actionIcon are
        // enabled, waveBar is gone and secondWaveBar is visible. bottomPanel and bottomText depend
        // only on isInvalid.
        val isActive = viewModel.isActive
        TPViewUtils.setEnabled(isActive, binding?.leftIcon, binding?.actionIcon)
        TPViewUtils.setVisibility(
            if (isActive && viewModel.isTaskReady) View.VISIBLE else View.GONE,
            binding?.waveBar
        )
        TPViewUtils.setVisibility(
            if (isActive && viewModel.isBluetooth) View.VISIBLE else View.GONE,
            binding?.secondWaveBar
        )
        TPViewUtils.setEnabled(!viewModel.isInvalid, binding?.bottomPanel, binding?.bottomText)
        MethodTrace.exit(64355)
    }

    private class VolumeCollector(
        private val owner: DevicePreviewSpeakerPlayFragment,
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            MethodTrace.enter(63974)
            // A volume of 0 selects actionIcon; any other value deselects it. For example, 0 gives
            // selected and 35 gives not selected.
            val muted = value == 0
            TPViewUtils.setSelected(muted, owner.binding?.actionIcon)
            MethodTrace.exit(63974)
        }
    }

    private class TaskStatusCollector(
        private val owner: DevicePreviewSpeakerPlayFragment,
    ) : FlowCollector<SpeakerTaskStatusCloudResp?> {
        override suspend fun emit(value: SpeakerTaskStatusCloudResp?) {
            MethodTrace.enter(64026)
            // A null status is skipped, so the labels keep their previous text.
            if (null != value) {
                owner.binding?.let {
                    TPViewUtils.setText(it.rightText, value.taskName)
                    // valueText is left unchanged when taskType is null. A null duration is
                    // formatted as 0.
                    value.taskType?.toInt()?.let { type ->
                        TPViewUtils.setText(it.valueText, TaskType.nameOf(type))
                    }
                    TPViewUtils.setText(
                        it.titleText,
                        TPTimeUtils.formatTimeToString(
                            (value.duration ?: 0).toLong(),
                            TimeConstants.TimeFormat.FORMAT_SHOW_HOUR_IF_NEED
                        )
                    )
                }
            }
            MethodTrace.exit(64026)
        }
    }

    private class DurationCollector(
        private val owner: DevicePreviewSpeakerPlayFragment,
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            MethodTrace.enter(64046)
            // Uses the same formatter and format as the task duration in TaskStatusCollector, so
            // elapsed and total time are shown in one style.
            TPViewUtils.setText(
                owner.binding?.leftText,
                TPTimeUtils.formatTimeToString(
                    value.toLong(),
                    TimeConstants.TimeFormat.FORMAT_SHOW_HOUR_IF_NEED
                )
            )
            MethodTrace.exit(64046)
        }
    }

    private class PlayModeCollector(
        private val owner: DevicePreviewSpeakerPlayFragment,
    ) : FlowCollector<TaskState> {
        override suspend fun emit(value: TaskState) {
            MethodTrace.enter(64095)
            // The order matters: refreshControlState runs last, so its secondWaveBar visibility
            // wins. Example: in state Bluetooth with isActive false, updatePlayMode shows
            // secondWaveBar, then refreshControlState hides it.
            owner.updatePlayMode(value)
            owner.refreshControlState()
            MethodTrace.exit(64095)
        }
    }

    private class PlayEventCollector(
        private val owner: DevicePreviewSpeakerPlayFragment,
    ) : FlowCollector<PreviewUiEvent> {
        override suspend fun emit(value: PreviewUiEvent) {
            MethodTrace.enter(64131)
            // Every other PreviewUiEvent type is ignored.
            if (value is PreviewUiEvent.UpdateSpeakerVolume) {
                owner.viewModel.setProgress(value.volume)
            }
            MethodTrace.exit(64131)
        }

    }
}
