/*
 * Shows one speaker's name and online state and, only while the speaker is online, offers an
 * audition button and a volume seek bar. initData reads the speaker id, device id and list type
 * from the launch intent, asks the NetworkSpeakerViewModel for the matching bean and its volume,
 * and stores both in fields. The bind methods and click handlers read those fields. During an
 * audition the duration LiveData switches the icons to pause and then back to play. A volume drag
 * updates the label live and sends the value to the ViewModel only on release.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.util.TPViewUtils
import databinding.ActivityNvrNetworkSpeakerDetailBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.devicehelper.AppRecoveryUtils
import res.R
import app.devicelist2.NetworkSpeakerViewModel

/**
 * Detail page of one network speaker: shows its name and online status and, while the speaker
 * is online, lets the user play audio on it and change its volume.
 */
class NVRNetworkSpeakerDetailActivity :
    BaseVMActivity<NetworkSpeakerViewModel, ActivityNvrNetworkSpeakerDetailBinding>(),
    VolumeSeekBar.ResponseOnTouch {

    /**
     * The keys must match between startFromFragment and initData, including the upper-case speaker
     * key.
     */
    companion object {
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        private const val EXTRA_SPEAKER_ID = "EXTRA_SPEAKER_ID"

        fun startFromFragment(
            fragment: Fragment,
            deviceId: String,
            listType: Int,
            speakerId: String
        ) {
            val intent = Intent(fragment.context, NVRNetworkSpeakerDetailActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, deviceId)
            intent.putExtra(EXTRA_LIST_TYPE, listType)
            intent.putExtra(EXTRA_SPEAKER_ID, speakerId)
            // Request code 1 sends the result back to the fragment, whose onActivityResult
            // refreshes its adapter on any result.
            fragment.startActivityForResult(intent, 1)
        }
    }

    /**
     * This stays null when findSpeakerById finds no match, and every binding then falls back to
     * the offline layout.
     */
    private var speakerInfo: NetworkSpeakerInfoBean? = null

    /**
     * Starts as the ViewModel's stored volume, follows each seek bar move, and is sent only when
     * the drag finishes.
     */
    private var volume = 0

    /**
     * Set in onCreate and passed to restoreActivity in onDestroy, so teardown knows whether
     * creation was cut short.
     */
    private var recreateIntercepted = false

    private var speakerId = ""

    override fun createViewModel(): NetworkSpeakerViewModel {
        return ViewModelProvider(this).get(NetworkSpeakerViewModel::class.java)
    }

    override fun createBinding(): ActivityNvrNetworkSpeakerDetailBinding {
        return ActivityNvrNetworkSpeakerDetailBinding.inflate(layoutInflater)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initEvent()
        bindSpeakerInfo()
        bindOnlineControls()
    }

    private fun initEvent() {
        binding.titleBar.updateLeftImage { onBackPressed() }
        binding.titleBar.updateRightImage(R.drawable.common_icon_icon_set) {
            openSpeakerSettings()
        }
        binding.titleBar.updateDividerVisibility(View.GONE)
    }

    private fun openSpeakerSettings() {
        NVRNetworkSpeakerSettingActivity.start(this, viewModel.getDeviceId(), viewModel.getChannelId(), speakerId)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // orEmpty turns a missing extra into an empty id rather than null.
        speakerId = intent.getStringExtra(EXTRA_SPEAKER_ID).orEmpty()
        // A missing list type extra falls back to 0.
        viewModel.setDevice(
            intent.getStringExtra(EXTRA_DEVICE_ID).orEmpty(),
            intent.getIntExtra(EXTRA_LIST_TYPE, 0)
        )
        speakerInfo = viewModel.findSpeakerById(speakerId)
        // With no matching speaker, the volume lookup gets an empty channel id.
        val chn = speakerInfo?.getChnId().orEmpty()
        volume = viewModel.getSpeakerVolume(chn)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // For seconds = 5 the icons switch to pause at once and back to play 5000 ms later. For 0
        // or less the icons are not switched, and the coroutine resets them at once because a
        // non-positive delay returns immediately.
        viewModel.getDurationLive().observe(this) { seconds ->
            if (seconds > 0) {
                binding.secondIcon.setImageResource(R.drawable.common_player_button_pause)
                // Disabling the play button blocks a second audition while one is playing.
                binding.firstIcon.isEnabled = false
                binding.firstIcon.setImageResource(R.drawable.common_player_button_pause_unpress)
            }
            // Restore the play icons once the playing duration has passed
            getCoroutineScope().launch {
                // The Long literal makes the millisecond product a Long.
                delay(seconds * 1000L)
                binding.secondIcon.setImageResource(R.drawable.common_player_button_play)
                binding.firstIcon.isEnabled = true
                binding.firstIcon.setImageResource(R.drawable.common_player_button_play_unpress)
            }
        }
    }

    /**
     * Shows the speaker's name and its online status.
     */
    private fun bindSpeakerInfo() {
        binding.titleText.text = speakerInfo?.getDecodeName()

        // Comparing with true treats a null speaker the same as an offline one.
        val statusIcon = if (speakerInfo?.isOnline() == true)
            ContextCompat.getDrawable(this, R.drawable.setting_icon_connect_status) else
            ContextCompat.getDrawable(this, R.drawable.setting_icon_connect_status_off)
        binding.thirdIcon.setImageDrawable(statusIcon)
        binding.fourthText.text =
            if (speakerInfo?.isOnline() == true) getString(R.string.connected)
            else getString(R.string.unconnected)
    }

    /**
     * Sets up the play button and the volume controls for an online speaker, hides them otherwise.
     */
    private fun bindOnlineControls() {
        if (speakerInfo?.isOnline() == true) {
            // The click listener is registered only for an online speaker, so onClick never fires
            // for an offline one.
            TPViewUtils.setOnClickListenerTo(this, binding.firstIcon)
            binding.volumeSeekBar.setResponseOnTouch(this)
            // post queues setProgress on the view's message queue, so it runs after this setup
            // instead of immediately.
            binding.volumeSeekBar.post { binding.volumeSeekBar.setProgress(volume) }
            binding.volumeValueText.text =
                getString(R.string.speaker_volume_value, volume)
        } else {
            // For an offline speaker, the play button and the volume title, seek and value rows
            // are all hidden.
            TPViewUtils.setVisibility(
                View.GONE,
                binding.firstIcon,
                findViewById(R.id.volume_title_text),
                findViewById(R.id.volume_seek_layout),
                findViewById(R.id.volume_value_layout)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the speaker settings page: refresh the possibly renamed speaker
        if (requestCode == 3801 && resultCode == 1) {
            // The bean is read again from the ViewModel, but only the title is refreshed; the
            // status and controls keep their first binding.
            speakerInfo = viewModel.findSpeakerById(speakerId)
            binding.titleText.text = speakerInfo?.getDecodeName()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.first_icon) {
            speakerInfo?.let {
                // Auditions only this speaker's channel; the resulting duration LiveData drives
                // the icon changes in observeViewModel.
                viewModel.startSpeakerAudition(listOf(it.getChnId()))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery intercepts the launch, super.onCreate is skipped entirely and the rest of
        // the setup never runs.
        recreateIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (recreateIntercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // If restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, recreateIntercepted)) {
            return
        }
        super.onDestroy()
    }

    override fun onTouchResponse(progress: Int) {
        // Only the label changes here; nothing is sent to the ViewModel until onTouchFinish.
        volume = progress
        binding.volumeValueText.text = getString(R.string.speaker_volume_value, volume)
    }

    override fun onTouchFinish(progress: Int) {
        speakerInfo?.let {
            // Sending only on release means one ViewModel request per drag instead of one per
            // progress step.
            viewModel.setSpeakerVolume(listOf(it.getChnId()), volume, false)
        }
    }

}
