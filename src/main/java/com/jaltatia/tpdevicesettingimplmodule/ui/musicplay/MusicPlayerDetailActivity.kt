/*
 * Runs a full-screen player for one device's music: it reads the launch extras, asks the view
 * model to start a track or fetch the player status, and draws each reported track state. A
 * "playing" status starts a one-second countdown that moves the elapsed-time text and progress bar
 * locally, and schedules a status request five seconds later. Pause, stop, a busy flag of false, a
 * seek and onPause all cancel that timer. The next status update restarts it. Clicks on the
 * controls send play, pause, skip, cycle-mode and volume requests, and the icon is often switched
 * before any reply comes back.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.musicplay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.timer.AbstractCountDownTimer
import ui.binding2.VolumeSettingBinding2
import app.devicehelper.AppRecoveryUtils
import devicesetting.MusicStore
import app.res.ResourceIds
import app.track2.TrackProxy
import musicplay.viewmodel.MusicPlayerDetailViewModel

class MusicPlayerDetailActivity : BaseVMActivity<MusicPlayerDetailViewModel, VolumeSettingBinding2>(false) {

    private var deviceId: Long = 0
    private var listType: Int = 0
    private var channelId: Int = 0
    private var musicId: Int = 0
    private var sheetId: Int = 0
    private var isPlaying = false
    /**
     * Created in initData and reused for every track. startCountDown does nothing once onDestroy
     * has set it to null.
     */
    private var countDownTimer: AbstractCountDownTimer? = null
    /**
     * Length of the current track in milliseconds, as reported by musicInfoData. It stays 0 until
     * the first update, so both the ticks and the seek math do nothing useful before then.
     */
    private var totalTime = 0
    private var progressTime = 0L
    private var cycleMode = ""
    /**
     * Last drag position on the media bar, from 0 to 100. It is turned into a seek time only when
     * the touch ends.
     */
    private var seekProgress = 0
    private var detailFrom = ""
    /**
     * Set only by a click on helpIcon. It lets capabilityData show the footer volume bar, and
     * titleText clears it again.
     */
    private var isVolumeVisible = false
    private var musicName = ""
    private var isPluginBlocked = false

    /**
     * Bound to the main looper, so hideControlsTask runs on the UI thread and may touch the view
     * model and views.
     */
    private val autoHideHandler = Handler(Looper.getMainLooper())
    private val hideControlsTask = Runnable { autoHideControls() }


    companion object {
        /**
         * Starts the player with a sheet id for the "play" start path. The caller gets result code
         * 1 under request code 2804 when the user backs out.
         */
        fun launchWithSheet(
            activity: Activity,
            deviceId: Long,
            listType: Int,
            channelId: Int,
            musicId: Int,
            sheetId: Int,
            musicName: String,
            detailFrom: String
        ) {
            Intent(activity, MusicPlayerDetailActivity::class.java).also {
                it.putExtra("extra_device_id", deviceId)
                it.putExtra("extra_list_type", listType)
                it.putExtra("extra_channel_id", channelId)
                it.putExtra("extra_music_id", musicId)
                it.putExtra("extra_music_name", musicName)
                it.putExtra("extra_sheet_id", sheetId)
                it.putExtra("extra_detail_from", detailFrom)
                activity.startActivityForResult(it, 2804)
            }
        }

        /**
         * Same as launchWithSheet but with no sheet id, so initData falls back to 0 for it.
         */
        fun launch(
            activity: Activity,
            deviceId: Long,
            listType: Int,
            channelId: Int,
            musicId: Int,
            musicName: String,
            detailFrom: String
        ) {
            Intent(activity, MusicPlayerDetailActivity::class.java).also {
                it.putExtra("extra_device_id", deviceId)
                it.putExtra("extra_list_type", listType)
                it.putExtra("extra_channel_id", channelId)
                it.putExtra("extra_music_id", musicId)
                it.putExtra("extra_music_name", musicName)
                it.putExtra("extra_detail_from", detailFrom)
                activity.startActivityForResult(it, 2804)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        deviceId = intent.getLongExtra("extra_device_id", 0L)
        // A missing list type, channel or music id is read as -1. A missing device id or sheet id
        // is read as 0.
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        musicId = intent.getIntExtra("extra_music_id", -1)
        sheetId = intent.getIntExtra("extra_sheet_id", 0)
        musicName = intent.getStringExtra("extra_music_name") ?: ""
        detailFrom = intent.getStringExtra("extra_detail_from") ?: ""

        // These are handed to the view model before the first request below is sent.
        viewModel.sheetId = deviceId
        viewModel.playerId = listType
        viewModel.channelId = channelId

        // "play" asks the device to start the chosen track. Any other origin only fetches the
        // current status.
        if (detailFrom == "play") {
            viewModel.requestPlayerStartPlay(sheetId, musicId)
        } else {
            viewModel.requestPlayerStatus(true)
        }

        countDownTimer = object : AbstractCountDownTimer() {
            override fun onFinish() {
                viewModel.requestPlayerStatus(true)
            }

            // Elapsed time is totalTime minus the time left. For example, with totalTime 200000
            // and 150000 left, the text shows 50 seconds and the bar gets 0.25 × 100 = 25.
            override fun onTick(millisUntilFinished: Long) {
                if (totalTime > 0) {
                    binding.statusText.text =
                        TPTimeUtils.getDurationString(((totalTime - millisUntilFinished) / 1000).toInt())
                    progressTime = millisUntilFinished
                    binding.mediaSeekBar.progress =
                        (TPTransformUtils.doubleDiv(
                            (totalTime - millisUntilFinished).toDouble(),
                            totalTime.toDouble(),
                            2
                        ) * 100).toInt()
                }
            }

        }
    }

    override fun createBinding(): VolumeSettingBinding2 {
        return VolumeSettingBinding2.inflate(layoutInflater)
    }

    override fun createViewModel(): MusicPlayerDetailViewModel {
        return ViewModelProvider(this).get(MusicPlayerDetailViewModel::class.java)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.labelText.text = musicName
        binding.iconImage.setOnClickListener(this)
        binding.minIcon.setOnClickListener(this)
        binding.arrowImage.setOnClickListener(this)
        binding.maxIcon.setOnClickListener(this)
        binding.rightIcon.setOnClickListener(this)
        binding.helpIcon.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)

        MusicStore.getInstance().currentMusic?.let { updateCycleModeIcon(it.cycleMode) }

        val screenSize = TPScreenUtils.getScreenSize(this)
        binding.panelLayout.let {
            // Width and height both come from the screen's second dimension, which keeps the panel
            // square. At 2000 px that gives 764 px per side.
            it.layoutParams.height = (screenSize[1] * 0.382).toInt()
            it.layoutParams.width = (screenSize[1] * 0.382).toInt()
            it.requestLayout()
        }


        // Posted so that the heights read in the adjust methods are measured ones rather than 0.
        binding.contentLayout.post {
            adjustLinearTopMargin(binding.contentLayout)
        }

        binding.controlLayout.post {
            adjustConstraintTopMargin(binding.controlLayout)
        }

        // Only the end of a touch sends the volume, so a drag sends one request instead of one for
        // each step.
        binding.ringSeekBar.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
            override fun onTouchResponse(progress: Int) {
            }

            override fun onTouchFinish(progress: Int) {
                viewModel.requestSetSpeakerVolume(progress)
            }

        })

        binding.mediaSeekBar.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
            override fun onTouchResponse(progress: Int) {
                seekProgress = progress
                // Stops the delayed status request while the user drags. The next "playing" update
                // schedules it again.
                autoHideHandler.removeCallbacks(hideControlsTask)
            }

            override fun onTouchFinish(progress: Int) {
                // The timer is cancelled first so its ticks can't pull the bar back before the
                // seek's status arrives. The seek time is percent / 100 × totalTime, so 40 % of
                // 200000 gives 80000.
                countDownTimer?.cancel()
                viewModel.requestPlayerSeek(((seekProgress.toDouble() / 100) * totalTime).toInt())
            }
        })

    }

    override fun observeViewModel() {
        super.observeViewModel()

        viewModel.musicInfoData.observe(this, Observer { info ->
            kotlin.run {
                if (info == null) {
                    // This returns from the observer lambda, skipping the whole update for a null
                    // info.
                    return@Observer
                }
                totalTime = info.time
                cycleMode = info.cycleMode
                updateCycleModeIcon(info.cycleMode)
                binding.labelText.text = info.name
                binding.statusText.text = TPTimeUtils.getDurationString(info.progress / 1000)
                binding.valueText.text = TPTimeUtils.getDurationString(info.time / 1000)

                // Other state strings leave isPlaying, the timer and the scheduled request as they
                // were.
                when (info.state) {
                    "playing" -> {
                        isPlaying = true
                        binding.minIcon.setImageResource(ResourceIds.uieng_media_control_pause)
                        // The countdown runs for the time left in the track. When it finishes, its
                        // onFinish asks for a fresh status.
                        startCountDown((info.time - info.progress).toLong(), 1000L)
                        scheduleAutoHide()
                    }
                    "paused", "stoped" -> {
                        isPlaying = false
                        binding.minIcon.setImageResource(ResourceIds.uieng_media_control_play)
                        countDownTimer?.cancel()
                        autoHideHandler.removeCallbacks(hideControlsTask)
                    }
                }

                progressTime = (info.time - info.progress).toLong()

                // The bar is redrawn only when both values are positive, so a zero length is never
                // used as a divisor. At progress 0 the bar keeps its last value.
                if (info.progress > 0 && info.time > 0) {
                    binding.mediaSeekBar.post { updateProgressBar(info) }
                }
            }
        })
        viewModel.capabilityData.observe(this, Observer {
            // A device with no stored capability entry posts null: nothing to show.
            if (it == null) return@Observer
            // Any volume of 0 or below shows the mute icon.
            if (it.volume <= 0) {
                binding.helpIcon.setImageResource(ResourceIds.uieng_media_volume_mute)
            } else {
                binding.helpIcon.setImageResource(ResourceIds.uieng_media_volume)
            }
            // The footer appears only after a helpIcon click. Capability updates that arrive
            // otherwise change just the icon.
            if (isVolumeVisible) {
                binding.footerLayout.visibility = View.VISIBLE
                updateVolume(it.volume)
            }
        })

        observePlayState()
    }


    private fun observePlayState() {
        viewModel.busyData.observe(this, Observer { busy ->
            if (busy == false) {
                isPlaying = false
                binding.minIcon.setImageResource(ResourceIds.uieng_media_control_play)
                countDownTimer?.cancel()
                autoHideHandler.removeCallbacks(hideControlsTask)
            }
        })
    }

    private fun updateVolume(progress: Int) {
        binding.ringSeekBar.post {
            binding.ringSeekBar.progress = progress
        }
    }

    private fun updateCycleModeIcon(cycleMode: String?) {
        // A null mode, or any text other than the three known modes, leaves the current icon in
        // place.
        cycleMode?.let {
            when (cycleMode) {
                "order" ->
                    binding.arrowImage.setImageResource(ResourceIds.uieng_media_order)
                "single" ->
                    binding.arrowImage.setImageResource(ResourceIds.uieng_media_one)
                "random" ->
                    binding.arrowImage.setImageResource(ResourceIds.uieng_media_random)
            }
        }
    }

    private fun updateProgressBar(info: SingleMusicInfo) {
        binding.mediaSeekBar.progress = (TPTransformUtils.doubleDiv(
            info.progress.toDouble(),
            info.time.toDouble(),
            2
        ) * 100).toInt()
    }

    private fun startCountDown(millisInFuture: Long, countDownInterval: Long) {
        // It cancels first so that a running countdown is replaced rather than overlapped. The
        // call does nothing while the timer is null.
        countDownTimer?.let {
            it.cancel()
            it.setTPCountDownTimerParams(millisInFuture, countDownInterval)
            it.start()
        }
    }

    private fun adjustLinearTopMargin(linearLayout: LinearLayout) {
        (linearLayout.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // The content and control layouts each get a third of the height that sectionLayout
            // has left over. For example, (1200 − 300 − 400) / 3 = 166. If the parent's params are
            // not ConstraintLayout params, the margin stays unchanged but a layout pass is still
            // requested.
            it.topMargin =
                (binding.sectionLayout.height - binding.contentLayout.height - binding.controlLayout.height) / 3
        }
        linearLayout.requestLayout()
    }

    private fun adjustConstraintTopMargin(controlLayout: ConstraintLayout) {
        (controlLayout.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.topMargin =
                (binding.sectionLayout.height - binding.contentLayout.height - binding.controlLayout.height) / 3
        }
        controlLayout.requestLayout()
    }


    /**
     * Clearing the task first means repeated "playing" updates keep only one pending request. Each
     * one pushes the request five seconds later.
     */
    private fun scheduleAutoHide() {
        autoHideHandler.removeCallbacks(hideControlsTask)
        autoHideHandler.postDelayed(hideControlsTask, 5000L)
    }

    private fun autoHideControls() {
        // If this request brings back another "playing" update, that update schedules the next
        // request, so polling goes on while a track plays.
        viewModel.requestPlayerStatus(false)
    }


    override fun onBackPressed() {
        // Reports result code 1 to the caller that started this screen for result.
        setResult(1)
        finish()
    }

    override fun onClick(v: View) {
        TrackProxy.instance.onViewClicked(v)
        when (v) {
            binding.iconImage -> {
                onBackPressed()
            }
            binding.minIcon -> {
                // The icon and isPlaying flip right away. Operation 1 is sent when playing and 2
                // when not. After a resume the timer restarts only when the next "playing" status
                // comes in.
                if (isPlaying) {
                    binding.minIcon.setImageResource(ResourceIds.uieng_media_control_play)
                    viewModel.requestPlayerOperation(1)
                    countDownTimer?.cancel()
                    autoHideHandler.removeCallbacks(hideControlsTask)
                } else {
                    binding.minIcon.setImageResource(ResourceIds.uieng_media_control_pause)
                    viewModel.requestPlayerOperation(2)
                }
                isPlaying = !isPlaying
            }
            binding.arrowImage -> {
                // Cycles order → single → random → order. cycleMode stays empty until the first
                // musicInfoData update, so clicks made before then do nothing.
                when (cycleMode) {
                    "order" -> {
                        viewModel.requestCycleMode("single")
                        binding.arrowImage.setImageResource(ResourceIds.uieng_media_one)
                        cycleMode = "single"
                    }
                    "single" -> {
                        viewModel.requestCycleMode("random")
                        binding.arrowImage.setImageResource(ResourceIds.uieng_media_random)
                        cycleMode = "random"
                    }
                    "random" -> {
                        viewModel.requestCycleMode("order")
                        binding.arrowImage.setImageResource(ResourceIds.uieng_media_order)
                        cycleMode = "order"
                    }
                }
            }
            binding.maxIcon -> {
                viewModel.requestPlayerSwitch(-1)
            }
            binding.rightIcon -> viewModel.requestPlayerSwitch(1)
            binding.helpIcon -> {
                isVolumeVisible = true
                viewModel.requestMusicVolume()
            }
            binding.titleText -> {
                isVolumeVisible = false
                binding.footerLayout.visibility = View.GONE
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The result is kept in a field so that onDestroy can pass it to restoreActivity. When it
        // is true, super.onCreate and the base setup that follows it are skipped.
        isPluginBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isPluginBlocked) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Each resume requests a fresh status. A "playing" reply restarts the countdown that
        // onPause cancelled.
        viewModel.requestPlayerStatus(true)
    }

    override fun onPause() {
        super.onPause()
        // The timer and the delayed request are stopped only while playing. When not playing they
        // are already cancelled by the pause paths.
        if (isPlaying) {
            autoHideHandler.removeCallbacks(hideControlsTask)
            countDownTimer?.cancel()
        }
    }

    override fun onDestroy() {
        // When this returns true, the base teardown and the timer cleanup below are both skipped.
        if (AppRecoveryUtils.restoreActivity(this, isPluginBlocked)) {
            return
        }
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        autoHideHandler.removeCallbacks(hideControlsTask)
    }
}
