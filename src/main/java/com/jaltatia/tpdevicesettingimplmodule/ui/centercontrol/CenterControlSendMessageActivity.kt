/*
 * Records a voice message of at most 15 seconds, lets the user replay or discard it, and sends it
 * through the view model to the listed devices. A three-value recordState drives the screen:
 * setStatus stores the value and swaps the visible bottom panel, onClick moves between the states,
 * and the countdown timer forces the recording-to-recorded step when time runs out. The view model
 * owns device loading, recording, playback and upload. This activity observes its device list and
 * upload status, and finishes once the upload reports done. onCreate and onDestroy both call
 * AppRecoveryUtils first and skip the rest of their work when it takes over.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.centercontrol

import adapters.IncludedRootBinding
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.timer.AbstractCountDownTimer
import ui.binding2.ListPageBinding
import app.devicehelper.AppRecoveryUtils
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.ResourceIds
import app.res.StringRes
import app.track2.TrackProxy
import app.devicesetting.viewmodel.SettingCenterControlSendMessageViewModel as VoiceMessageViewModel

/**
 * CenterControlSendMessageActivity is responsible for:
 * - 展示当前设备列表；
 * - 录音与试听控制；
 * - 调用 [VoiceMessageViewModel] 完成上传和停止播放。
 */
class CenterControlSendMessageActivity : BaseVMActivity<VoiceMessageViewModel, ListPageBinding>() {

    /**
     * Music stream volume read once in initData; stays 0 if no AudioManager is available.
     */
    private var savedVolume = 0
    private var recordState : Int = 0 //0：不录音状态，1：录音状态，2：已录音状态
    private var countdownTimer: AbstractCountDownTimer? = null
    private var muted = false
    private var maxVolume = 100
    /**
     * Set in onCreate and handed back to AppRecoveryUtils in onDestroy, so both ends of the
     * lifecycle agree on whether normal setup and cleanup were skipped.
     */
    private var isRecovered = false //app恢复后是否进入finish流程，是的话则跳过各生命周期

    /**
     * The safe cast yields null instead of throwing, and initData then skips the volume reads.
     */
    private val audioManager: AudioManager? by lazy {
        getSystemService(AUDIO_SERVICE) as? AudioManager
    }

    private val adapter by lazy { IncludedRootBinding(this, ResourceIds.MSG_DEVICE_ITEM) }

    override fun initData(bundle: Bundle?) {
        viewModel.loadDeviceList()

        audioManager?.let {
            savedVolume = it.getStreamVolume(AudioManager.STREAM_MUSIC)
            maxVolume = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }
    }

    override fun createBinding(): ListPageBinding {
        return ListPageBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): VoiceMessageViewModel {
        return VoiceMessageViewModel()
    }

    override fun initViews(bundle: Bundle?) {
        binding.titleBar.updateCenterText(getString(StringRes.center_control_send_message), true, 0, null)
        binding.titleBar.updateLeftImage {
            finish()
        }
        // Filled with viewModel.getDeviceCount() when the views are built; the device list
        // observer below only updates the adapter, not this text.
        binding.messageText.text =
            getString(StringRes.center_control_send_message_no_device_list_tip,
                viewModel.getDeviceCount())

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The timer's length and interval are only set in startRecording, right before each start,
        // so this one instance is reused for every recording.
        countdownTimer = object : AbstractCountDownTimer() {
            override fun onFinish() {
                // Time limit reached: stops recording as the stop button would, then moves to the
                // recorded state (2).
                viewModel.stopRecording()
                setStatus(2)
            }

            override fun onTick(l: Long) {
                // Rounds the remaining milliseconds to the nearest second: 14600 ms gives (14600 +
                // 500) / 1000 = 15, while 14400 ms gives 14.
                updateCountdownText(((l + 500) / 1000).toInt())
            }
        }

        binding.imageTextItem.iconImage.setOnClickListener(this)
        binding.textItem.iconImage.setOnClickListener(this)
        binding.textItem.summaryText.setOnClickListener(this)
        binding.textItem.valueText.setOnClickListener(this)
        binding.titleBar.getLeftIv().setOnClickListener(this)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        viewModel.getDeviceListLiveData().observe(this) { devices -> adapter.setData(devices) }

        // A true upload status closes the screen; false leaves it open.
        viewModel.getUploadStatusLiveData().observe(this) { isFinished -> if (isFinished) finish() }
    }

    override fun onPermissionCancelled() {
        // When the permission prompt is cancelled, asks again for the microphone permission,
        // passing the same preference key that startRecording checks.
        requestPermissions("permission_tips_known_alarm_microphone", Manifest.permission.RECORD_AUDIO)
    }

    // ------------ UI helpers ------------

    // 0：不录音状态下的ui
    private fun showRecordingUi() {

        binding.imageTextItem.root.visibility = View.VISIBLE
        binding.textItem.root.visibility = View.GONE
        // Idle state restores the record icon and the hint text that the countdown overwrites
        // while recording.
        binding.imageTextItem.iconImage.setImageResource(DrawableRes.CUSTOM_LOWER_BT4)
        binding.imageTextItem.labelText.text = getString(StringRes.center_control_send_message_pull_down_to_cancel)
    }

    // 2:已录音状态下的ui
    private fun showMessageUi() {
        binding.imageTextItem.root.visibility = View.GONE
        binding.textItem.root.visibility = View.VISIBLE
    }

    // 1：录音状态下的ui
    private fun showCountdownUi() {
        // Recording keeps the same panel as idle but swaps in the stop icon; the label starts at
        // 15, matching the 15000 ms timer set in startRecording.
        binding.imageTextItem.root.visibility = View.VISIBLE
        binding.textItem.root.visibility = View.GONE
        binding.imageTextItem.iconImage.setImageResource(DrawableRes.RECORD_STOP_BT)
        updateCountdownText(15)
    }

    private fun startRecording() {
        // The timer starts before the view model begins recording, and the state only becomes 1
        // when permission is already granted; in the other two branches it stays 0.
        if (hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            countdownTimer?.setTPCountDownTimerParams(15000L, 100L)
            countdownTimer?.start()
            viewModel.startRecording()
            setStatus(RECORD_STATUS_RECORDING)
        }else if(!getBooleanPref(this,"permission_tips_known_alarm_microphone")){
            showErrorTip(getString(StringRes.permission_tips_known_alarm_microphone))
        } else {
            requestPermission(this, this, Manifest.permission.RECORD_AUDIO)
        }
    }

    //设置0/1/2三种状态
    private fun setStatus(status : Int) {
        // onClick and onDestroy read this value to decide whether a press starts or stops
        // recording and whether recording must be stopped on exit.
        recordState = status; //状态值保存，用于录制音频的时候控制录制时长
        // Values outside 0–2 are stored but leave the panels unchanged.
        when(status) {
            RECORD_STATUS_DEFAULT -> showRecordingUi()
            RECORD_STATUS_RECORDING -> showCountdownUi()
            RECORD_STATUS_RECORDED -> showMessageUi()
        }
    }

    //录音过程中，只改变录制提示语的文字
    private fun updateCountdownText(seconds: Int) {
        val countUpTips = getString(StringRes.voice_message_countdown_format)
        // The seconds fill the format string, and the same number as text is the part coloured
        // with ColorRes.highlight_text, e.g. 12 seconds highlights "12" inside the tip.
        val countUpText = String.format(countUpTips, seconds)
        val highLightText = seconds.toString()
        binding.imageTextItem.labelText.text = StringUtils.setColorString(this,countUpText,highLightText,ColorRes.highlight_text, null)
    }

    // ------------ Click listeners ------------

    override fun onClick(view: View) {
        // Every click is reported to tracking before it is dispatched.
        TrackProxy.instance.onViewClicked(view)
        when (view) {
            binding.imageTextItem.iconImage -> { //底部录音的按钮，点击后状态有0->1,1->2两种变化。
                // showMessageUi hides this panel in state 2, so the else branch is reached from
                // state 1 and stops recording before the 15-second limit.
                if (recordState == RECORD_STATUS_DEFAULT) { //0-》1
                    startRecording()
                } else {
                    // Cancelling the timer first keeps onFinish from running a second
                    // stopRecording after the manual stop.
                    countdownTimer?.cancel()
                    viewModel.stopRecording()
                    setStatus(RECORD_STATUS_RECORDED)
                }
            }
            binding.textItem.iconImage -> { //重播按钮
                // muted is true after playback has been started here, so taps alternate start,
                // stop, start; it begins as false.
                if (muted) {
                    viewModel.stopPlayback()
                } else {
                    viewModel.startPlayback()
                }
                muted = !muted
            }

            binding.textItem.summaryText -> { //删除按钮，2-》0
                // Discarding stops any playback and clears muted so the next replay tap starts
                // playback again, then returns to the idle panel.
                viewModel.stopPlayback()
                muted = false
                setStatus(RECORD_STATUS_DEFAULT)
            }

            binding.titleBar.getLeftIv() -> { //返回按钮
                finish()
            }

            // Sending does not finish directly; the upload status observer closes the screen once
            // it reports true.
            binding.textItem.valueText -> { //发送按钮
                //等待上传结果
                viewModel.uploadMessage()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery takes over, super.onCreate is never called for this instance.
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovered) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // When recovery handles the activity, the timer cancel and the recording stop below are
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, isRecovered)) {
            return
        }
        countdownTimer?.cancel()
        // Only state 1 has a recording to stop; in states 0 and 2 nothing is running.
        if (recordState == RECORD_STATUS_RECORDING) {
            viewModel.stopRecording()
        }
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_SEND_VOICE_TO_DEVICE = 605
        private const val RECORD_STATUS_DEFAULT = 0
        private const val RECORD_STATUS_RECORDING = 1
        private const val RECORD_STATUS_RECORDED = 2

        /**
         * Launched for a result, so the caller's onActivityResult sees request code 605 when this
         * screen closes.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, CenterControlSendMessageActivity::class.java),
                REQUEST_SEND_VOICE_TO_DEVICE
            )
        }
    }
}
