/*
 * Shows a detail screen for music playing on the device given by deviceId and drives that playback
 * through MusicPlayerDetailViewModel. initData reads the launch extras and asks the view model
 * either to play or only to sync status. observeGetState then reacts to updates from musicInfo,
 * musicCapability and playState. While the state is playing, a TPCountDownTimer advances the
 * elapsed-time label and the seek bar every second. A Handler on the main looper re-syncs status
 * every 5 seconds. Taps go through onClick to the view model, and the timer and any pending sync
 * are stopped on pause, on a false playState and on destroy.
 */
package com.jaltatia.ipc.ui.preview.musicplay

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import base.common.util.DisplayUtils
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TPCountDownTimer
import com.jaltatia.ipc.common.VolumeSeekBar
import com.jaltatia.ipc.ui.preview.musicplay.viewmodel.MusicPlayerDetailViewModel
import com.jaltatia.ipc.util.TimeUtils

class MusicPlayerDetailActivity : BaseVMActivity<MusicPlayerDetailViewModel>(false) {
    private var deviceId: Long = 0
    private var listType: Int = 0
    private var musicId: Int = 0
    private var sheetId: Int = 0
    private var musicName: String = ""
    private var isPlaying = false
    private var countDownTimer: TPCountDownTimer? = null
    /**
     * Total track length in milliseconds, taken from musicInfo.time. It stays 0 until the first
     * musicInfo arrives, so until then onTick updates nothing and a seek goes to 0.
     */
    private var allMusicTime: Int = 0
    private var currentMusicTime: Long = 0
    /**
     * Starts empty, so cycle-mode taps do nothing until musicInfo sets it, even though initView
     * already shows the icon from CurrentMusicHolder.
     */
    private var cycleMode: String = ""
    /**
     * Last seek bar value seen while dragging; onStopTouch reads it as a percentage of
     * allMusicTime.
     */
    private var progress: Int = 0
    private var from: String = ""
    /**
     * The voice icon sets this and the close text clears it. A musicCapability update opens the
     * volume panel only while it is true.
     */
    private var showVolume = false
    /**
     * Runs musicStatusTask on the main thread. The stop paths remove that callback so that no sync
     * stays queued.
     */
    private val musicStatusHandle: Handler = Handler(Looper.getMainLooper())

    companion object {
        // Both launchers start this screen for a result with request code 2704, and onBackPressed
        // answers with result code 1. A from value of "play" makes initData start playback instead
        // of only syncing state.
        fun launch(activity: Activity, deviceId: Long, listType: Int, musicId: Int, musicName: String, from: String) {
            with(Intent(activity, MusicPlayerDetailActivity::class.java)) {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                putExtra("extra_music_id", musicId)
                putExtra("extra_music_name", musicName)
                putExtra("extra_detail_from", from)
                activity.startActivityForResult(this, 2704)
            }
        }

        // Same as launch, but it also passes sheetId to playMusic. With launch, sheetId falls back
        // to 0.
        fun launchWithSheet(activity: Activity, deviceId: Long, listType: Int, musicId: Int, sheetId: Int, musicName: String, from: String) {
            with(Intent(activity, MusicPlayerDetailActivity::class.java)) {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                putExtra("extra_music_id", musicId)
                putExtra("extra_music_name", musicName)
                putExtra("extra_sheet_id", sheetId)
                putExtra("extra_detail_from", from)
                activity.startActivityForResult(this, 2704)
            }

        }
    }

    private fun setDeviceVolumeProgress(volume: Int) {
        // Posting delays setProgress until the view's queue runs, after the visibility change made
        // in the same observer.
        findViewById<VolumeSeekBar>(R.id.music_player_detail_speaker_volume_seekbar).post {
            findViewById<VolumeSeekBar>(R.id.music_player_detail_speaker_volume_seekbar).setProgress(volume)
        }
    }

    private fun observeGetStateLiveData() {
        // Only a false value is acted on: it shows the play icon, stops the local timer and drops
        // the pending sync. A true value changes nothing.
        viewModel.playState.observe(this, Observer {
            if (!it) {
                isPlaying = false
                findViewById<ImageView>(R.id.music_player_detail_player).setImageResource(R.drawable.music_play_detail_normal)
                countDownTimer?.cancel()
                musicStatusHandle.removeCallbacks(musicStatusTask)
            }
        })
    }

    override fun initData() {
        // When extras are missing, device and sheet fall back to 0, and list type and music id
        // fall back to -1.
        deviceId = intent.getLongExtra("extra_device_id", 0)
        listType = intent.getIntExtra("extra_list_type", -1)
        musicId = intent.getIntExtra("extra_music_id", -1)
        sheetId = intent.getIntExtra("extra_sheet_id", 0)
        musicName = intent.getStringExtra("extra_music_name")
        from = intent.getStringExtra("extra_detail_from")
        viewModel.initMusicList(deviceId, listType)
        if (from == "play") {
            viewModel.playMusic(sheetId, musicId)
        } else {
            viewModel.syncMusicStatus(true)
        }
        viewModel.fetchVolume()

        // Created once here and reused. startCountDownTimerOfMusicPlayer re-inits it with each new
        // remaining time.
        countDownTimer = object : TPCountDownTimer() {
            override fun onTick(millisUntilFinished: Long) {
                // millisUntilFinished counts down from the remaining time, so allMusicTime minus
                // it gives the elapsed time. For example, with allMusicTime 200000 and 150000
                // left, the label shows formatSeconds(50) and the bar gets TimeUtils.divide(50000,
                // 200000, 2) * 100, which is 25.
                if (allMusicTime > 0) {
                    findViewById<TextView>(R.id.music_player_detail_start_time_tv).text = DisplayUtils.formatSeconds(((allMusicTime - millisUntilFinished) / 1000).toInt())
                    currentMusicTime = millisUntilFinished
                    findViewById<VolumeSeekBar>(R.id.music_player_detail_seek_bar).setProgress((TimeUtils.divide((allMusicTime - millisUntilFinished).toDouble(), allMusicTime.toDouble(), 2) * 100).toInt())
                }
            }

            // When the remaining time runs out, a sync asks for the new state. A playing update
            // then restarts the timer.
            override fun onFinish() {
                viewModel.syncMusicStatus(true)
            }
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.music_player_detail_music_name).text = musicName
        findViewById<ImageView>(R.id.music_player_detail_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.music_player_detail_player).setOnClickListener(this)
        findViewById<ImageView>(R.id.music_player_detail_cycle_mode).setOnClickListener(this)
        findViewById<ImageView>(R.id.music_player_detail_previous).setOnClickListener(this)
        findViewById<ImageView>(R.id.music_player_detail_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.music_player_detail_voice).setOnClickListener(this)
        findViewById<TextView>(R.id.music_player_detail_close_iv).setOnClickListener(this)

        //首次进响应state
        showCycleMode(CurrentMusicHolder.getMusicInfo()?.cycleMode)

        // Makes the icon area square: each side is 0.382 times the second value from
        // DisplayUtils.getScreenSize.
        findViewById<ConstraintLayout>(R.id.music_player_detail_icon_layout).run {
            layoutParams.height = (DisplayUtils.getScreenSize(this@MusicPlayerDetailActivity)[1] * 0.382).toInt()
            layoutParams.width = (DisplayUtils.getScreenSize(this@MusicPlayerDetailActivity)[1] * 0.382).toInt()
            requestLayout()
        }


        // Both margin tasks are posted so that they run after layout, when the bottom, bar and op
        // heights are known. Run directly here, they would read 0.
        findViewById<LinearLayout>(R.id.music_player_detail_bar).run {
            val barTask = BarLayoutTask(this, this@MusicPlayerDetailActivity)
            post(barTask)
        }

        findViewById<ConstraintLayout>(R.id.music_player_detail_op_layout).run {
            val opTask = OpLayoutTask(this, this@MusicPlayerDetailActivity)
            post(opTask)
        }


        // The volume is sent only when the finger lifts; values during the drag are ignored.
        findViewById<VolumeSeekBar>(R.id.music_player_detail_speaker_volume_seekbar).setResponseOnTouch(object : VolumeSeekBar.OnResponseTouchListener {
            override fun onProgressChanged(progress: Int) {
            }

            override fun onStopTouch(progress: Int) {
                viewModel.setVolume(progress)
            }
        })

        findViewById<VolumeSeekBar>(R.id.music_player_detail_seek_bar).setResponseOnTouch(object : VolumeSeekBar.OnResponseTouchListener {
            // Dragging cancels the pending sync so that a status update does not move the bar
            // under the finger.
            override fun onProgressChanged(value: Int) {
                progress = value
                musicStatusHandle.removeCallbacks(musicStatusTask)
            }

            // The parameter shadows the field, so the value saved while dragging is read through
            // the activity. For example, progress 40 and allMusicTime 200000 seek to 80000. The
            // timer stays cancelled until a later update reports playing.
            override fun onStopTouch(progress: Int) {
                countDownTimer?.cancel()
                viewModel.seek((this@MusicPlayerDetailActivity.progress / 100.0 * allMusicTime.toDouble()).toInt())
            }
        })
    }

    override fun observeGetState() {
        super.observeGetState()
        viewModel.musicInfo.observe(this, Observer {
            allMusicTime = it.time
            cycleMode = it.cycleMode
            showCycleMode(it.cycleMode)
            findViewById<TextView>(R.id.music_player_detail_music_name).text = it.name
            findViewById<TextView>(R.id.music_player_detail_start_time_tv).text = DisplayUtils.formatSeconds((it.progress / 1000))
            findViewById<TextView>(R.id.music_player_detail_end_time_tv).text = DisplayUtils.formatSeconds((it.time / 1000))
            // Any state other than these three leaves the icon, the timer and the sync as they
            // are.
            when (it.state) {
                "playing" -> {
                    isPlaying = true
                    findViewById<ImageView>(R.id.music_player_detail_player).setImageResource(R.drawable.music_pause_detail_normal)
                    // Counts down the remaining milliseconds in 1000 ms steps; for example, time
                    // 200000 and progress 50000 give 150000. It also queues a sync in 5 seconds,
                    // so the syncs repeat for as long as updates report playing.
                    startCountDownTimerOfMusicPlayer((it.time - it.progress).toLong(), 1000)
                    startSyncMusicStatus()
                }
                "paused", "stoped" -> {
                    isPlaying = false
                    findViewById<ImageView>(R.id.music_player_detail_player).setImageResource(R.drawable.music_play_detail_normal)
                    countDownTimer?.cancel()
                    musicStatusHandle.removeCallbacks(musicStatusTask)
                }

            }
            currentMusicTime = (it.time - it.progress).toLong()
            // time 0 would make the division meaningless, and progress 0 leaves the bar where it
            // is.
            if (it.progress > 0 && it.time > 0)
                findViewById<VolumeSeekBar>(R.id.music_player_detail_seek_bar).post {
                    findViewById<VolumeSeekBar>(R.id.music_player_detail_seek_bar).setProgress((TimeUtils.divide(it.progress.toDouble(), it.time.toDouble(), 2) * 100).toInt())
                }
        })

        viewModel.musicCapability.observe(this, Observer {
            // A volume of 0 or below shows the mute icon. The fetch in initData also lands here,
            // but the panel opens only after the voice icon has set showVolume.
            if (it.volume <= 0) {
                findViewById<ImageView>(R.id.music_player_detail_voice).setImageResource(R.drawable.music_play_mute_light_nor)
            } else {
                findViewById<ImageView>(R.id.music_player_detail_voice).setImageResource(R.drawable.music_vioce_light_nor)
            }

            if (showVolume) {
                findViewById<ConstraintLayout>(R.id.music_player_detail_voice_layout).visibility = View.VISIBLE
                setDeviceVolumeProgress(it.volume)
            }
        })
        observeGetStateLiveData()
    }

    /**
     * The periodic sync passes false, while initData, onFinish and onResume pass true.
     */
    private val musicStatusTask = Runnable {
        viewModel.syncMusicStatus(false)
    }

    fun startSyncMusicStatus() {
        // Removing first keeps at most one sync pending, however many playing updates arrive.
        musicStatusHandle.removeCallbacks(musicStatusTask)
        musicStatusHandle.postDelayed(musicStatusTask, 5000)
    }

    override fun onBackPressed() {
        setResult(1)
        finish()
    }

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.music_player_detail_close)) {
            onBackPressed()
        } else if (v == findViewById<ImageView>(R.id.music_player_detail_player)) {
            // The icon and isPlaying flip at once, and a later update overwrites them. Pausing
            // also stops the timer and the sync; resuming leaves their restart to the next playing
            // update.
            if (isPlaying) {
                findViewById<ImageView>(R.id.music_player_detail_player).setImageResource(R.drawable.music_play_detail_normal)
                viewModel.controlPlayer(1)
                countDownTimer?.cancel()
                musicStatusHandle.removeCallbacks(musicStatusTask)
            } else {
                findViewById<ImageView>(R.id.music_player_detail_player).setImageResource(R.drawable.music_pause_detail_normal)
                viewModel.controlPlayer(2)
            }
            isPlaying = !isPlaying
        } else if (v == findViewById<ImageView>(R.id.music_player_detail_cycle_mode)) {
            // Steps through order, single, random and back to order, sending the new mode and
            // updating the icon. An empty or unknown mode does nothing.
            when (cycleMode) {
                "order" -> {
                    viewModel.setCycleMode("single")
                    findViewById<ImageView>(R.id.music_player_detail_cycle_mode).setImageResource(R.drawable.music_play_single_cycle)
                    cycleMode = "single"
                }
                "single" -> {
                    viewModel.setCycleMode("random")
                    findViewById<ImageView>(R.id.music_player_detail_cycle_mode).setImageResource(R.drawable.music_play_shuffle)
                    cycleMode = "random"
                }
                "random" -> {
                    viewModel.setCycleMode("order")
                    findViewById<ImageView>(R.id.music_player_detail_cycle_mode).setImageResource(R.drawable.music_play_order)
                    cycleMode = "order"
                }
            }
        } else if (v == findViewById<ImageView>(R.id.music_player_detail_previous)) {
            viewModel.skipMusic(-1)
        } else if (v == findViewById<ImageView>(R.id.music_player_detail_next)) {
            viewModel.skipMusic(1)
        } else if (v == findViewById<ImageView>(R.id.music_player_detail_voice)) {
            // The panel opens only when the fetched volume arrives through musicCapability.
            showVolume = true
            viewModel.fetchVolume()
        } else if (v == findViewById<TextView>(R.id.music_player_detail_close_iv)) {
            showVolume = false
            findViewById<ConstraintLayout>(R.id.music_player_detail_voice_layout).visibility = View.GONE
        }
    }

    /**
     * Drops the timer and the queued main-looper callback so that neither runs against a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        musicStatusHandle.removeCallbacks(musicStatusTask)
    }

    override fun onPause() {
        super.onPause()
        // Stops the timer and the sync only while playing. onResume syncs again, and a playing
        // update restarts both.
        if (isPlaying) {
            musicStatusHandle.removeCallbacks(musicStatusTask)
            countDownTimer?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.syncMusicStatus(true)
    }

    fun showCycleMode(cycleMode: String?) {
        // Inside run, the name refers to the parameter, and the field is never changed here. A
        // null or unknown mode leaves the icon unchanged.
        cycleMode?.run {
            when (cycleMode) {
                "order" -> {
                    findViewById<ImageView>(R.id.music_player_detail_cycle_mode).setImageResource(R.drawable.music_play_order)
                }
                "single" -> {
                    findViewById<ImageView>(R.id.music_player_detail_cycle_mode).setImageResource(R.drawable.music_play_single_cycle)

                }
                "random" -> {
                    findViewById<ImageView>(R.id.music_player_detail_cycle_mode).setImageResource(R.drawable.music_play_shuffle)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_music_play_detail

    override fun initVM(): MusicPlayerDetailViewModel {
        return ViewModelProvider(this).get(MusicPlayerDetailViewModel::class.java)
    }

    fun startCountDownTimerOfMusicPlayer(countDownTimeInMs: Long, countDownIntervalInMs: Long) {
        // Cancelling first stops the previous run before the re-init. After onDestroy the timer is
        // null and these calls do nothing.
        countDownTimer?.cancel()
        countDownTimer?.init(countDownTimeInMs, countDownIntervalInMs)
        countDownTimer?.start()
    }

}
