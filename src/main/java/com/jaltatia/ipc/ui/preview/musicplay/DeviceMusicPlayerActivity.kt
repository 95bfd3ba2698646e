/*
 * Shows a device's music playlists and song lists in two swipeable tabs, with a bottom play bar
 * that mirrors what the device reports. Status replies arrive through the view model's musicInfo.
 * updatePlayBar turns each reply into bar visibility, a progress text, a local countdown that
 * ticks the elapsed time every second, and a five-second status poll while the state is "playing".
 * playState keeps the last known state and decides what a tap on the play button sends. The
 * current song and progress are also written to RouterRedPointState. The timer and the poll are
 * cancelled on pause while playing, on close, on destroy and before the detail screen opens.
 */
package com.jaltatia.ipc.ui.preview.musicplay

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.SingleMusicInfo
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TPCountDownTimer
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.preview.musicplay.viewmodel.MusicPlayDataViewModel
import lib.common.util.DisplayUtils

class DeviceMusicPlayerActivity : BaseVMActivity<MusicPlayDataViewModel>(false) {
    companion object {
        /**
         * The three extras are read back in initData under the same keys, with 0 or -1 when they
         * are absent.
         */
        fun start(activity: Activity, deviceId: Long, channelId: Int, listType: Int) {
            val intent = Intent(activity, DeviceMusicPlayerActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
        }

        /**
         * 以 SINGLE_TOP | CLEAR_TOP 方式打开，已存在时回到该页面并触发 onNewIntent
         */
        fun startNewTask(activity: Activity, deviceId: Long, channelId: Int, listType: Int) {
            val intent = Intent(activity, DeviceMusicPlayerActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }
    }

    /**
     * Kept apart from the pager so that results, refreshes and music info can be forwarded to
     * them; both are null until initFragment runs.
     */
    private var musicListFragment: MusicListFragment? = null
    private var songListFragment: SongListFragment? = null
    private var deviceId: Long = 0
    private var listType = -1
    private var channelId = -1
    /**
     * Holds the last known device state, one of "playing", "paused" or "stoped". While it is still
     * empty, a tap on the play button matches no branch and does nothing.
     */
    private var playState: String = ""
    private var progress = 0 // 播放进度（毫秒）
    /**
     * Created once in initData and reused for every song: startCountDownTimerOfMusicPlayer resets
     * it rather than building a new one.
     */
    private var countDownTimer: TPCountDownTimer? = null
    /**
     * The order sets the page positions: index 0 is the music list and index 1 the song list,
     * matching tabTitles.
     */
    private val fragmentList: MutableList<Fragment> = mutableListOf<Fragment>()

    override fun initView() {
        findViewById<TitleBar>(R.id.music_play_title_bar)
            .setCenterText(getString(R.string.deivce_music_play_title))
            .setLeftBackIconClick(View.OnClickListener {
                finish()
            })
            .setDividerVisibility(View.GONE)

        // A limit of 2 keeps both pages attached, so neither fragment's view is destroyed while
        // the other one is shown.
        findViewById<ViewPager>(R.id.music_play_viewPager).offscreenPageLimit = 2
        // tabTitles is lateinit and only set in initData, and initFragment also needs deviceId and
        // listType from there. initData must therefore run before initView, or this line throws.
        findViewById<ViewPager>(R.id.music_play_viewPager).adapter =
            MusicPlayPagerAdapter(supportFragmentManager, tabTitles)
        // The adapter is still empty at this point. Tabs are built from its pages once
        // initFragment adds the fragments and notifies the change, which is why initTabLayout
        // comes after it.
        findViewById<TabLayout>(R.id.music_play_tabLayout).setupWithViewPager(
            findViewById<ViewPager>(
                R.id.music_play_viewPager
            )
        )
        initFragment()
        initTabLayout()
        findViewById<ImageView>(R.id.music_player_bar_op).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.music_player_bar_layout).setOnClickListener(this)
        findViewById<ImageView>(R.id.music_player_bar_close).setOnClickListener(this)
    }

    override fun initData() {
        // If an extra is missing, the defaults of 0 and -1 go straight to the view model.
        deviceId = intent.getLongExtra("extra_device_id", 0)
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.setDeviceInfo(deviceId, channelId, listType)
        tabTitles = arrayOf(
            resources.getString(R.string.deivce_music_play_list_title),
            resources.getString(R.string.deivce_song_list_title)
        )
        RouterRedPointState.setChannelId(channelId)
        // onTick receives the remaining milliseconds, and time is the song length. Example: time
        // 200000 and millisInFuture 150000 give elapsed 50000, shown as 50 s of 200 s with the
        // elapsed part highlighted.
        countDownTimer = object : TPCountDownTimer() {
            override fun onTick(millisInFuture: Long) {
                RouterRedPointState.getMusicInfo()?.time?.let { time ->
                    val elapsed = time - millisInFuture
                    val elapsedText = DisplayUtils.formatDuration((elapsed / 1000).toInt())
                    findViewById<TextView>(R.id.music_player_bar_time).text =
                        DisplayUtils.highlightText(
                            this@DeviceMusicPlayerActivity,
                            getString(
                                R.string.deivce_music_play_music_time,
                                elapsedText,
                                DisplayUtils.formatDuration(time / 1000)
                            ),
                            elapsedText,
                            R.color.theme_highlight_on_bright_bg,
                            null
                        )
                    // Stores the elapsed milliseconds in progress and in the shared state.
                    progress = elapsed.toInt()
                    RouterRedPointState.setProgress(progress)
                }
            }

            override fun onFinish() {
                // 播放时长到达时，调用设备音乐播放状态接口
                viewModel.requestMusicStatus(true)
            }
        }
    }

    override fun startObserve() {
        super.startObserve()
        // Each status reply refreshes the bar and lets the music list mark the matching item.
        viewModel.musicInfo.observe(this, {
            updatePlayBar(it)
            musicListFragment?.refreshMusicItem(it)
        })

        // The icon and timer are reset here and playState is marked stopped, so the next tap
        // replays the cached song.
        viewModel.playFinish.observe(this, {
            // 播放列表播放完毕，直接刷新播放区域状态
            findViewById<ImageView>(R.id.music_player_bar_op).setImageResource(R.drawable.music_player_bar_play)
            countDownTimer?.cancel()
            playState = "stoped"
        })

    }

    fun initFragment() {
        // Both fragments get the same device and list type, so this call must follow initData.
        musicListFragment = MusicListFragment.newInstance(deviceId, listType)
        fragmentList.add(musicListFragment!!)
        songListFragment = SongListFragment.newInstance(deviceId, listType)
        fragmentList.add(songListFragment!!)
        findViewById<ViewPager>(R.id.music_play_viewPager).adapter?.notifyDataSetChanged()
    }

    private lateinit var tabTitles: Array<String>

    /**
     * Tabs 0 and 1 exist only after initFragment has filled the adapter. Otherwise getTabAt
     * returns null and the custom views are skipped.
     */
    fun initTabLayout() {
        findViewById<TabLayout>(R.id.music_play_tabLayout)?.run {
            // Tab 0 is styled by hand because the listener is added only after select(), so it
            // never sees this first selection. Tab 1 keeps the layout's default look until it has
            // been unselected once.
            this.getTabAt(0)?.customView = getTabView(tabTitles[0])
            this.getTabAt(0)?.customView?.run {
                this.findViewById<TextView>(R.id.tabItemTv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                this.findViewById<TextView>(R.id.tabItemTv)
                    .setTextColor(this@DeviceMusicPlayerActivity.resources.getColor(R.color.black))
            }
            this.getTabAt(1)?.customView = getTabView(tabTitles[1])
        }

        findViewById<TabLayout>(R.id.music_play_tabLayout).getTabAt(0)?.select()
        findViewById<TabLayout>(R.id.music_play_tabLayout).addOnTabSelectedListener(TabStyleListener())
    }

    /**
     * Inflated without a parent. Only the title text is set here; styling is left to the callers.
     */
    fun getTabView(mTitle: String): View {
        val v: View = LayoutInflater.from(this)
            .inflate(R.layout.view_tab_item, null)
        (v.findViewById<View>(R.id.tabItemTv) as TextView).text = mTitle
        return v
    }

    /**
     * Declared inner so that getItem and getCount read the activity's fragmentList; titles is the
     * same array as tabTitles.
     */
    inner class MusicPlayPagerAdapter(
        fm: FragmentManager,
        private val titles: Array<String>
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    /**
     * Called from onNewIntent, so a relaunch through startNewTask reloads only the song list,
     * while the ids read in initData keep their values.
     */
    fun refreshSongListFragment() {
        songListFragment?.reloadMusicList()
    }

    /**
     * Tab 风格转换监听
     */
    class TabStyleListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.run {
                this.findViewById<TextView>(R.id.tabItemTv).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
                this.findViewById<TextView>(R.id.tabItemTv)
                    .setTextColor(resources.getColor(R.color.black))
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.run {
                this.findViewById<TextView>(R.id.tabItemTv).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                this.findViewById<TextView>(R.id.tabItemTv)
                    .setTextColor(resources.getColor(R.color.black_40))
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

    }

    /**
     * Bound to the main looper, so the poll runs on the UI thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 设备音乐播放状态获取轮询，播放时，每5秒钟拉取一次播放状态信息。
     */
    private val musicStatusTask = Runnable {
        viewModel.requestMusicStatus(false)
    }

    /**
     * Removing the callback first keeps at most one poll queued, so repeated "playing" replies
     * restart the 5 s delay instead of stacking. The loop goes on only while replies reach
     * updatePlayBar with "playing" again.
     */
    fun postMusicStatusTask() {
        mainHandler.removeCallbacks(musicStatusTask)
        mainHandler.postDelayed(musicStatusTask, 5 * 1000)
    }

    /**
     * 单独处理&把处理结果传递给相应的Fragment处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 2703 and 2705 with result code 1 go to both fragments, and each fragment
        // decides for itself. Code 2704 with result code 1 re-reads the device status, and any
        // other code is ignored.
        when (requestCode) {
            2703, 2705 -> {
                if (resultCode == 1) {
                    songListFragment?.onActivityResult(requestCode, resultCode, data)
                    musicListFragment?.onActivityResult(requestCode, resultCode, data)
                }
            }
            2704 -> {
                if (resultCode == 1) {
                    viewModel.requestMusicStatus(true)
                }
            }
            else -> {

            }
        }
    }

    override fun onClick(v: View?) {
        // when compares v with each looked-up view by equality, so a click on any other view falls
        // through.
        when (v) {
            findViewById<ImageView>(R.id.music_player_bar_op) -> {
                when (playState) {
                    "playing" -> {
                        // 播放中，点击后，停止播放（暂停）
                        findViewById<ImageView>(R.id.music_player_bar_op).setImageResource(R.drawable.music_player_bar_play)
                        viewModel.controlPlay(1)
                        countDownTimer?.cancel();
                        mainHandler.removeCallbacks(musicStatusTask);
                        playState = "paused"
                    }
                    "paused" -> {
                        // 暂停中，点击后，直接恢复播放
                        findViewById<ImageView>(R.id.music_player_bar_op).setImageResource(R.drawable.music_player_bar_pause_normal)
                        viewModel.controlPlay(2)
                        playState = "playing"
                    }
                    "stoped" -> {
                        // A stopped song is replayed from the cached info using its sheet and
                        // music ids. If nothing is cached, the tap does nothing.
                        RouterRedPointState.getMusicInfo()?.run {
                            viewModel.playMusic(sheetId, musicId)
                        }
                    }
                }
            }
            // Hides the bar and stops local timing and polling before sending control code 3 to
            // the device.
            findViewById<ImageView>(R.id.music_player_bar_close) -> {
                findViewById<RelativeLayout>(R.id.music_player_bar_layout).visibility = View.GONE
                countDownTimer?.cancel();
                mainHandler.removeCallbacks(musicStatusTask);
                viewModel.controlPlay(3)
            }
            // Timing and polling stop before the detail screen opens with "resume". On return,
            // onResume requests fresh status, and a "playing" reply restarts both through
            // updatePlayBar.
            findViewById<RelativeLayout>(R.id.music_player_bar_layout) -> {
                countDownTimer?.cancel();
                mainHandler.removeCallbacks(musicStatusTask);
                RouterRedPointState.getMusicInfo()?.run {
                    MusicPlayerDetailActivity.start(
                        this@DeviceMusicPlayerActivity,
                        deviceId,
                        listType,
                        musicId,
                        sheetId,
                        name,
                        "resume"
                    )
                }
            }
        }
    }

    /**
     * Resets the shared progress to 0 and drops the timer, so any later
     * startCountDownTimerOfMusicPlayer call does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel();
        countDownTimer = null
        RouterRedPointState.setProgress(0)
        mainHandler.removeCallbacks(musicStatusTask);
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshSongListFragment()
    }

    /**
     * Only a playing state has a running timer and poll to stop. onResume asks for status again,
     * and a "playing" reply restarts both.
     */
    override fun onPause() {
        super.onPause()
        if (playState == "playing") {
            countDownTimer?.cancel();
            mainHandler.removeCallbacks(musicStatusTask);
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.requestMusicStatus(false)
    }

    override fun initVM(): MusicPlayDataViewModel {
        return ViewModelProvider(this).get(MusicPlayDataViewModel::class.java)
    }

    /**
     * 更新播放区域状态
     */
    fun updatePlayBar(response: SingleMusicInfo) {

        // The bar is shown only for a known song with a positive length that is not stopped;
        // otherwise it is hidden, and a stopped reply also stops timing and records its state.
        if (response.time > 0 && response.name.isNotEmpty() && response.state != "stoped") {
            // Only songs that pass the check above are cached, so the "stoped" branch in onClick
            // replays the last valid song.
            RouterRedPointState.setMusicInfo(response)
            findViewById<RelativeLayout>(R.id.music_player_bar_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.music_player_bar_music_name).text = response.name
            // Seeds progress from the device value; onTick then overwrites it with the locally
            // counted time.
            progress = response.progress

            findViewById<TextView>(R.id.music_player_bar_time).text =
                DisplayUtils.highlightText(
                    this,
                    getString(
                        R.string.deivce_music_play_music_time,
                        DisplayUtils.formatDuration(response?.progress / 1000),
                        DisplayUtils.formatDuration(response?.time / 1000)
                    ),
                    DisplayUtils.formatDuration(response?.progress / 1000),
                    R.color.theme_highlight_on_bright_bg,
                    null
                )

            when (response.state) {
                "playing" -> {
                    // Counts down the remaining length. Example: time 200000 and progress 50000
                    // start a 150000 ms countdown that ticks every 1000 ms.
                    startCountDownTimerOfMusicPlayer(
                        response.time.toLong() - response.progress.toLong(),
                        1000
                    )
                    postMusicStatusTask()
                    findViewById<ImageView>(R.id.music_player_bar_op).setImageResource(R.drawable.music_player_bar_pause_normal)
                }
                "paused", "stoped" -> {
                    findViewById<ImageView>(R.id.music_player_bar_op).setImageResource(R.drawable.music_player_bar_play)
                    countDownTimer?.cancel()
                    mainHandler.removeCallbacks(musicStatusTask);
                }
            }
            // Recorded after the branches, so onClick acts on the state of this reply.
            playState = response.state
        } else {
            // In this branch, timing stops only for "stoped". Any other state leaves the current
            // countdown and poll running while the bar is hidden.
            findViewById<RelativeLayout>(R.id.music_player_bar_layout).visibility = View.GONE
            if (response.state == "stoped") {
                countDownTimer?.cancel()
                mainHandler.removeCallbacks(musicStatusTask)
                playState = response.state
            }
        }
    }

    /**
     * Does nothing while countDownTimer is null, that is, before initData or after onDestroy.
     * Cancelling first keeps the old countdown from ticking alongside the new one.
     */
    fun startCountDownTimerOfMusicPlayer(
        countDownTimeInMs: Long,
        countDownIntervalInMs: Long
    ) {
        countDownTimer?.let {
            it.cancel()
            it.reset(countDownTimeInMs, countDownIntervalInMs)
            it.start()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_device_music_play
    }
}
