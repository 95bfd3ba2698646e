/*
 * Screen for sending audio from the phone to a chosen set of network speakers, either as live talk
 * on tab 0 or as a recorded clip on tab 1. The launcher passes a device id, list type and speaker
 * list, and initData hands them to the view model and builds the name list for the RecyclerView.
 * The icon tap goes through the microphone permission check into dispatchAudioAction, which picks
 * a view model call from the tab and the flags isFilePlaying, isPaused and hasAudioRecorded. View
 * model LiveData observers set those flags and redraw the icon, caption and panels, so the next
 * tap's action follows the last state reported back. Volume is read from the view model and
 * written back only when a seek bar drag ends.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.VolumeSettingsBinding
import app.devicelist2.NetworkSpeakerViewModel
import app.res.ColorRes
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.resources.ResourceIds
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class NVRNetworkSpeakerAudioActivity : BaseVMActivity<NetworkSpeakerViewModel, VolumeSettingsBinding>(),
    VolumeSeekBar.ResponseOnTouch {


    /**
     * Speaker list taken from the launching intent; it is passed unchanged to every
     * startSpeakerSpeech call.
     */
    private lateinit var selectedSpeakers: ArrayList<String>
    /**
     * Names shown in the list, one row per entry; the adapter's item count comes from this list,
     * not from selectedSpeakers.
     */
    private lateinit var displayNames: ArrayList<String>
    /**
     * Set true when the speaker mic LiveData reports playing and false when the mic stopped
     * LiveData reports idle; on tab 0 it decides between starting and stopping talk.
     */
    private var isFilePlaying = false
    /**
     * Set true only by onPausedChanged(true); while true, the next icon tap on tab 1 calls
     * stopRecording(false), and switching to tab 0 is refused.
     */
    private var isPaused = false
    /**
     * True once onPausedChanged(false) reports a finished clip; it turns the icon tap into
     * toggleRecording, triggers the exit confirmation and blocks the switch to tab 0.
     */
    private var hasAudioRecorded = false
    /**
     * 0 selects the talk tab; any other value is treated as the record tab by dispatchAudioAction.
     */
    private var selectedTab = 0
    /**
     * Result of the recovery check in onCreate, kept so onDestroy can pass it back to
     * AppRecoveryUtils.
     */
    private var isPrivacyBlocked = false

    companion object {
        /**
         * The extra keys written here must match the ones initData reads; the activity is started
         * for a result with request code 1.
         */
        fun start(context: Activity, deviceId: String, listType: Int, speakers: ArrayList<String>) {
            MethodTrace.enter(71074)
            val intent = Intent(context, NVRNetworkSpeakerAudioActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                putExtra("EXTRA_SPEAKER_LIST", speakers)
            }
            context.startActivityForResult(intent, 1)
            MethodTrace.exit(71074)
        }
    }

    init {
        MethodTrace.enter(71134)
        // Both lists start empty, so the adapter reports zero rows until initData replaces them.
        selectedSpeakers = ArrayList()
        displayNames = ArrayList()
        MethodTrace.exit(71134)
    }

    override fun createBinding(): VolumeSettingsBinding {
        MethodTrace.enter(71135)
        val binding = VolumeSettingsBinding.inflate(layoutInflater)
        MethodTrace.exit(71135)
        return binding
    }

    override fun createViewModel(): NetworkSpeakerViewModel {
        MethodTrace.enter(71137)
        val viewModel = ViewModelProvider(this).get(NetworkSpeakerViewModel::class.java)
        MethodTrace.exit(71137)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(71258)
        val deviceId = intent.getStringExtra("extra_device_id")
        val listType = intent.getIntExtra("extra_list_type", 0)
       // A missing device id is passed on as an empty string, not null; the list type defaults to
       // 0.
       viewModel.setDevice(deviceId ?: "", listType)
        // The speaker list must be read before getSpeakerNames so the names are built from the
        // launcher's list; without the extra it stays empty and the list shows no rows.
        selectedSpeakers = intent.getStringArrayListExtra("EXTRA_SPEAKER_LIST") ?: ArrayList()
       viewModel.refreshSpeakerData()
        displayNames = viewModel.getSpeakerNames(selectedSpeakers)
       viewModel.initIpcPlayer(this)
       viewModel.ensureRecordDir()
       viewModel.loadDeviceVolume()
        MethodTrace.exit(71258)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(71154)
        initTitleBar()
        binding.list.adapter = SpeakerAdapter()
        binding.list.layoutManager = LinearLayoutManager(binding.list.context)
        // Header text is the format string filled with the speaker count, e.g. three speakers fill
        // the placeholder with 3.
        binding.status.text = String.format(getString(ResourceIds.network_speaker_select_num), selectedSpeakers.size)
       binding.volumeBar.setResponseOnTouch(this)
        binding.summary.isSelected = true
        binding.summary.setTypeface(Typeface.DEFAULT_BOLD)
        // These views all report clicks to onClick, which routes them by view id.
        TPViewUtils.setOnClickListenerTo(this, binding.summary, binding.label, binding.icon, binding.topPanel, binding.value)
        MethodTrace.exit(71154)
    }

    override fun observeViewModel() {
        MethodTrace.enter(71163)
        super.observeViewModel()
       // Each observer below only changes views and the local flags, so dispatchAudioAction's next
       // choice depends on what these streams last delivered.
       viewModel.getSpeakerMicLive().observe(this) { applyPlayingState(it) }
       viewModel.getMicStoppedLive().observe(this) { applyIdleState(it) }
       viewModel.getRecordingLive().observe(this) { onPausedChanged(it) }
       viewModel.getVideoPlayingLive().observe(this) { onStopped(it) }
       viewModel.getCountdownLive().observe(this) { showRecordTime(it) }
       viewModel.getRecordEnoughLive().observe(this) { onRequestFailed(it) }
       viewModel.getRecordingState().observe(this) { updateControlState(it) }
       viewModel.getVolumeLive().observe(this) { onVolumeChanged(it) }
        MethodTrace.exit(71163)
    }

    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.enter(71228)
        // Once the microphone is granted, the tap that triggered the request is carried out at
        // once; other permissions go to the base class.
        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
           dispatchAudioAction()
        } else {
            super.onPermissionGranted(permissions)
        }
        MethodTrace.exit(71228)
    }

    override fun onPermissionDenied(permissions: List<String>, isForever: Boolean) {
        MethodTrace.enter(71239)
        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
           // Microphone denial shows a dialog whether or not it was permanent; isForever is only
           // forwarded for other permissions.
           showPermissionDialog(getString(ResourceIds.permission_microphone_denied))
        } else {
            super.onPermissionDenied(permissions, isForever)
        }
        MethodTrace.exit(71239)
    }

    override fun onPermissionCancelled() {
        MethodTrace.enter(71232)
        // The preference key used in checkRecordPermission is passed here when the request is
        // retried.
        requestPermissions("permission_tips_known_audio_talk_microphone", Manifest.permission.RECORD_AUDIO)
        MethodTrace.exit(71232)
    }

    private fun checkRecordPermission() {
        MethodTrace.enter(71224)
        // With the permission already held the action runs directly; otherwise the pref lookup
        // picks between showing the error tip and asking the system.
        if (hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
           dispatchAudioAction()
        } else {
            if (!getBooleanPref(this, "permission_tips_known_audio_talk_microphone")) {
               showErrorTip(getString(ResourceIds.permission_microphone_tips))
            } else {
                requestPermission(this, this, Manifest.permission.RECORD_AUDIO)
            }
        }
        MethodTrace.exit(71224)
    }

    private fun dispatchAudioAction() {
        MethodTrace.enter(71193)
        // Tab 0: the first tap starts live talk with an empty file path and the next tap stops the
        // mic, with isFilePlaying as the toggle. Tab 1: a finished clip gets toggleRecording with
        // the current time, no clip starts recording, and a recording in progress is stopped with
        // false.
        if (selectedTab == 0) {
            if (!isFilePlaying) {
               viewModel.startSpeakerSpeech(selectedSpeakers, selectedTab, "")
            } else {
               viewModel.stopSpeakerMicrophone()
            }
        } else {
            if (!isPaused) {
                if (hasAudioRecorded) {
                   viewModel.toggleRecording(System.currentTimeMillis())
                } else {
                   viewModel.startRecording()
                }
            } else {
               viewModel.stopRecording(false)
            }
        }
        MethodTrace.exit(71193)
    }

    private fun initTitleBar() {
        MethodTrace.enter(71171)
        binding.titleBar.run {
            updateLeftImage(DrawableRes.titlebar_back) { handleBackClick(this@NVRNetworkSpeakerAudioActivity, it) }
            updateCenterText(getString(ResourceIds.network_speaker_title))
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(71171)
    }

    private fun handleBackClick(activity: NVRNetworkSpeakerAudioActivity, view: View) {
        MethodTrace.enter(71353)
        // Leaving with talk active, a recording in progress or an unsent clip asks for
        // confirmation first; otherwise back acts normally.
        if (isFilePlaying || isPaused || hasAudioRecorded) {
            activity.showExitConfirm()
        } else {
            activity.onBackPressed()
        }
        MethodTrace.exit(71353)
    }

    private fun selectTab(index: Int) {
        MethodTrace.enter(71182)
        // Choosing the tab already shown does nothing, so view state and flags are not reset
        // twice.
        if (selectedTab != index) {
            selectedTab = index
            if (index == 0) {
                binding.apply {
                    summary.isSelected = true
                    summary.setTypeface(Typeface.DEFAULT_BOLD)
                    label.isSelected = false
                    label.setTypeface(Typeface.DEFAULT)
                    icon.setImageResource(DrawableRes.speaker_talk)
                    caption.text = getString(ResourceIds.network_speaker_talk_idle)
                    topPanel.visibility = View.GONE
                    value.visibility = View.GONE
                }
                // Leaving the record tab drops any finished clip from this screen's state.
                hasAudioRecorded = false
            } else {
                // The record tab shares the same view reset used after a failed recording; it
                // leaves the top panel and value views as they were.
                resetTabState()
            }
        }
        MethodTrace.exit(71182)
    }

    private fun resetTabState() {
        MethodTrace.enter(71188)
        binding.apply {
            summary.isSelected = false
            summary.setTypeface(Typeface.DEFAULT)
            label.isSelected = true
            label.setTypeface(Typeface.DEFAULT_BOLD)
            icon.setImageResource(DrawableRes.speaker_record)
            caption.text = getString(ResourceIds.network_speaker_record_idle)
        }
        MethodTrace.exit(71188)
    }

    private fun stopRecording() {
        MethodTrace.enter(71200)
        // With a finished clip, cancel discards it by stopping playback and hiding its controls;
        // otherwise the recording in progress is stopped with true and isPaused is cleared. Both
        // paths end with the idle record views.
        if (hasAudioRecorded) {
            hasAudioRecorded = false
           viewModel.stopPlayback()
            binding.value.visibility = View.GONE
        } else {
            isPaused = false
           viewModel.stopRecording(true)
        }
        binding.apply {
            topPanel.visibility = View.GONE
            icon.setImageResource(DrawableRes.speaker_record)
            caption.text = getString(ResourceIds.network_speaker_record_idle)
        }
        MethodTrace.exit(71200)
    }

    private fun showExitConfirm() {
        MethodTrace.enter(71208)
        // The message depends on whether a finished clip would be lost; otherwise the talk quit
        // message is used.
        val message = if (hasAudioRecorded) getString(ResourceIds.network_speaker_record_quit_tips) else getString(ResourceIds.network_speaker_speech_quit_tips)
        // Two buttons carry id 2 and one carries id 1; hire finishes the activity for id 2 and
        // only dismisses the dialog for id 1.
        TipsDialog.newInstance(message, "", false, false)
            .addButton(2, getString(ResourceIds.common_quit))
            .addButton(1, getString(ResourceIds.common_cancel))
            .addButton(2, getString(ResourceIds.network_speaker_quit), ColorRes.tips_dialog_highlight)
            .setOnClickListener { btnId, dialog ->
                hire(this, btnId, dialog)
            }
            .show(supportFragmentManager, getClassName())
        MethodTrace.exit(71208)
    }

    private fun onVolumeChanged(volume: Int) {
        MethodTrace.enter(71350)
        // The progress is posted to the bar's message queue, so it is set on a later UI pass,
        // while the footer label updates at once.
        binding.volumeBar.post { updateVolumeBar(volume) }
        binding.footer.text = "$volume%"
        MethodTrace.exit(71350)
    }

    private fun updateVolumeBar(volume: Int) {
        MethodTrace.enter(71347)
        binding.volumeBar.setProgress(volume)
        MethodTrace.exit(71347)
    }

    private fun updateControlState(isRecording: Boolean) {
        MethodTrace.enter(71343)
        // A recording in progress wins over a finished clip; with neither, the idle record icon
        // and caption are restored.
        when {
            isRecording -> binding.icon.setImageResource(DrawableRes.speaker_stop)
            hasAudioRecorded -> {
                binding.icon.setImageResource(DrawableRes.speaker_play)
                binding.caption.text = getString(ResourceIds.network_speaker_record_done)
            }
            else -> {
                binding.icon.setImageResource(DrawableRes.speaker_record)
                binding.caption.text = getString(ResourceIds.network_speaker_record_idle)
            }
        }
        MethodTrace.exit(71343)
    }

    private fun showRecordTime(seconds: Int) {
        MethodTrace.enter(71319)
        // The caption shows the countdown value formatted into the record time string, e.g. 12
        // fills the placeholder with 12.
        binding.caption.text = String.format(getString(ResourceIds.nvr_network_speaker_record_time), seconds)
        MethodTrace.exit(71319)
    }

    private fun onRequestFailed(success: Boolean) {
        MethodTrace.enter(71331)
        // Only false acts: the user gets a toast, the record views reset to idle and any finished
        // clip is dropped. True leaves everything unchanged.
        if (!success) {
            showToast(getString(ResourceIds.network_speaker_record_failed))
            resetTabState()
            TPViewUtils.setVisibility(8, binding.topPanel, binding.value)
            hasAudioRecorded = false
        }
        MethodTrace.exit(71331)
    }

    private fun onStopped(stopped: Boolean) {
        MethodTrace.enter(71315)
        if (stopped) {
            binding.icon.setImageResource(DrawableRes.speaker_record)
            binding.caption.text = getString(ResourceIds.network_speaker_record_idle)
            // 8 is View.GONE, hiding both the top panel and the value view.
            TPViewUtils.setVisibility(8, binding.topPanel, binding.value)
            hasAudioRecorded = false
        }
        MethodTrace.exit(71315)
    }

    private fun onPausedChanged(paused: Boolean) {
        MethodTrace.enter(71307)
        // True marks a recording in progress and shows the stop icon with the top panel; false
        // marks a finished clip, shows the value view and sets the done caption.
        if (paused) {
            isPaused = true
            binding.apply {
                icon.setImageResource(DrawableRes.speaker_stop)
                topPanel.visibility = View.VISIBLE
                value.visibility = View.GONE
            }
        } else {
            isPaused = false
            hasAudioRecorded = true
            binding.value.visibility = View.VISIBLE
            binding.icon.setImageResource(DrawableRes.speaker_play)
            binding.caption.text = getString(ResourceIds.network_speaker_record_done)
        }
        MethodTrace.exit(71307)
    }

    private fun applyIdleState(idle: Boolean) {
        MethodTrace.enter(71293)
        // Only true is handled; false leaves isFilePlaying and the views unchanged.
        if (idle) {
            binding.apply {
                icon.setImageResource(DrawableRes.speaker_talk)
                caption.text = getString(ResourceIds.network_speaker_talk_idle)
            }
            isFilePlaying = false
        }
        MethodTrace.exit(71293)
    }

    private fun applyPlayingState(playing: Boolean) {
        MethodTrace.enter(71288)
        // Only true is handled; a false value does not clear isFilePlaying, which is left to
        // applyIdleState.
        if (playing) {
            binding.apply {
                icon.setImageResource(DrawableRes.speaker_stop)
                caption.text = getString(ResourceIds.network_speaker_talking)
            }
            isFilePlaying = true
        }
        MethodTrace.exit(71288)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(71285)
        TrackProxy.onViewClicked(v)
        when {
            v.id == IdRes.speaker_action_iv -> checkRecordPermission()
            v.id == IdRes.speech_tab_tv -> {
                // Switching to talk is refused while a recording is in progress or a finished clip
                // is unsent; the toast explains which case applies.
                if (isPaused) {
                    showToast(getString(ResourceIds.network_speaker_recording_switch_tips))
                } else if (hasAudioRecorded) {
                    showToast(getString(ResourceIds.network_speaker_recorded_switch_tips))
                } else {
                    selectTab(0)
                }
            }
            v.id == IdRes.record_tab_tv -> {
                if (isFilePlaying) {
                    showToast(getString(ResourceIds.network_speaker_talking_switch_tips))
                } else {
                    selectTab(1)
                }
            }
            v.id == IdRes.record_cancel_tv -> stopRecording()
            v.id == IdRes.record_send_tv -> {
                // Send uses the view model's shared record path together with the current tab,
                // unlike the live talk path, which passes an empty string.
                val audioFile = NetworkSpeakerViewModel.recordPath
               viewModel.startSpeakerSpeech(selectedSpeakers, selectedTab, audioFile)
            }
        }
        MethodTrace.exit(71285)
    }

    /**
     * During a drag only the label changes; nothing is sent to the device until the touch ends.
     */
    override fun onTouchResponse(volume: Int) {
        MethodTrace.enter(71265)
        findViewById<TextView>(IdRes.volume_value_tv).text = "$volume%"
        MethodTrace.exit(71265)
    }

    override fun onTouchFinish(volume: Int) {
        MethodTrace.enter(71261)
       // The volume is applied once per gesture, using the value where the finger lifted.
       viewModel.adjustVolume(volume)
        MethodTrace.exit(71261)
    }

    // 监听弹窗按钮点击事件
    private fun hire(activity: NVRNetworkSpeakerAudioActivity, buttonId: Int, dialog: TipsDialog) {
        MethodTrace.enter(71356)
        // The dialog is dismissed before any finish so it is not left attached to a finishing
        // activity.
        dialog.dismissAllowingStateLoss()
        if (buttonId == 2) {
            activity.finish()
        }
        MethodTrace.exit(71356)
    }

    // 需要中断启动时直接返回
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(71369)
        // When the recovery check returns true, super.onCreate is skipped and no view or data
        // setup runs.
        isPrivacyBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isPrivacyBlocked) {
            MethodTrace.exit(71369)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(71369)
    }

    // 需要跳过销毁流程时直接返回
    override fun onDestroy() {
        MethodTrace.enter(71372)
        // The flag stored in onCreate is passed back; a true result skips super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, isPrivacyBlocked)) {
            MethodTrace.exit(71372)
            return
        }
        super.onDestroy()
        MethodTrace.exit(71372)
    }

    private inner class SpeakerAdapter : RecyclerView.Adapter<SpeakerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder {
            MethodTrace.enter(71088)
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_network_speaker, parent, false)
            val holder = SpeakerViewHolder(view)
            MethodTrace.exit(71088)
            return holder
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(71090)
            val count = displayNames.size
            MethodTrace.exit(71090)
            return count
        }

        override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
            MethodTrace.enter(71098)
            bind(holder, position)
            MethodTrace.exit(71098)
        }

        private fun bind(holder: SpeakerViewHolder, position: Int) {
            MethodTrace.enter(71092)
            // The index check keeps a position beyond displayNames from throwing; such a row keeps
            // whatever text it had.
            if (position in displayNames.indices) {
                holder.nameView.text = displayNames[position]
            }
            MethodTrace.exit(71092)
        }
    }

    private class SpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView

        init {
            MethodTrace.enter(71110)
            // The name view is looked up once per holder and reused each time the row is bound.
            nameView = itemView.findViewById(IdRes.network_speaker_name_tv)
            MethodTrace.exit(71110)
        }
    }
}
