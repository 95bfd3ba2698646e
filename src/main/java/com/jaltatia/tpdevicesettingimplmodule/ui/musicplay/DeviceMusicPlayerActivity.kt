/*
 * Shows a device's music player screen: two fragment pages under tabs, a music list and a song
 * list, plus a bottom bar for the track the device reports as current. Intent extras go into the
 * view model in initData. Status replies come through playerStatus to updatePlayerBar, which
 * stores the track in the shared MusicStore, starts a one-second countdown over the remaining time
 * and polls again every five seconds while playing. Button taps send playback commands and update
 * playState locally. The screen also runs an SD card format flow with progress and result dialogs,
 * and opens a shop link fetched through DeviceSettingManagerImpl.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.musicplay

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.async.ResponseCallback
import ui.binding2.TabPagerBinding
import com.google.android.material.tabs.TabLayout
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.text.string.StringUtils
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.timer.AbstractCountDownTimer
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import devicesetting.DeviceSettingManagerImpl
import devicesetting.MusicStore
import res.Colors
import res.Drawables
import res.Layouts
import res.Strings
import app.res.ViewIds
import app.track2.TrackProxy
import tracelog.MethodTrace
import musicplay.viewmodel.MusicPlayDataViewModel

/**
 * Keeps direct references to both fragments so view model results can be pushed into them without
 * going through the pager.
 */
class DeviceMusicPlayerActivity : BaseVMActivity<MusicPlayDataViewModel, TabPagerBinding>(false) {
    /**
     * Set in initData: index 0 is the music list title and index 1 the song list title, matching
     * the fragment order in setupFragments.
     */
    private var tabTitles: Array<String>? = null
    private var musicListFragment: MusicListFragment? = null
    private var songListFragment: SongListFragment? = null
    /**
     * Read from the intent in initData. deviceId falls back to 0, and listType and channelId fall
     * back to -1; all three are copied into the view model and passed to both fragments.
     */
    private var deviceId: Long = 0
    private  var listType = 0
    private var channelId = 0

    /**
     * Playback position in milliseconds, set from each status reply and each timer tick.
     */
    private var progress = 0

    /**
     * Created once in initData and re-armed by startCountDown. It is cancelled whenever playback
     * pauses, stops or the screen leaves, and it is set to null in onDestroy.
     */
    private var countDownTimer: AbstractCountDownTimer? = null

    private var formatProgressDialog: FormatSDCardProgressDialog? = null
    private var storageInfo: DeviceStorageInfo? = null
    /**
     * Reset by formatSdCard and set by showFormatResult, so only the first result of a format run
     * opens a dialog.
     */
    private var formatResultShown = false
    /**
     * Result of recoverAndFinish in onCreate, handed back to restoreActivity in onDestroy.
     */
    private var redirected = false

    /**
     * Page list read by MusicPagerAdapter; setupFragments fills it in tab order.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    /**
     * Last known state string: "playing", "paused", "stoped", or empty before any status arrives.
     * While it is empty, the pause button does nothing.
     */
    private var playState = ""

    /**
     * Main-thread handler used only to post and cancel refreshTask.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Polls the device for player status. While the device is playing, each reply reschedules this
     * task through schedulePlayerRefresh, which forms a five-second poll loop.
     */
    private val refreshTask = Runnable { viewModel.reqMusicPlayerStatus(false) }

    override fun createBinding(): TabPagerBinding {
        MethodTrace.enter(105978)
        val binding = TabPagerBinding.inflate(layoutInflater)
        MethodTrace.exit(105978)
        return binding
    }

    override fun createViewModel(): MusicPlayDataViewModel {
        MethodTrace.enter(105979)
        val model = ViewModelProvider(this).get(MusicPlayDataViewModel::class.java)
        MethodTrace.exit(105979)
        return model
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(105981)
        // These keys match the ones written by start and startClearTop.
        deviceId = intent.getLongExtra("extra_device_id", 0L)
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)

        viewModel.deviceNo = deviceId
        viewModel.slotId = listType
        viewModel.channelId = channelId
        tabTitles = arrayOf(
            this.resources.getString(Strings.music_play_list_title),
            this.resources.getString(Strings.deivce_song_list_title)
        )

        // Advances the player bar between status replies; startCountDown arms it with the
        // remaining milliseconds and one-second ticks.
        countDownTimer = object : AbstractCountDownTimer() {
                override fun onFinish() {
                    MethodTrace.enter(105973)
                    // When the remaining time runs out, fresh status is requested with true (the
                    // periodic refresh passes false), and the reply updates or hides the bar.
                    viewModel.reqMusicPlayerStatus(true)
                    MethodTrace.exit(105973)
                }

                override fun onTick(millisUntilFinished: Long) {
                    MethodTrace.enter(105974)
                    // The tick has an effect only while MusicStore holds a current track; with
                    // none, it changes nothing.
                    MusicStore.getInstance().currentMusic?.time?.let {
                        val duration = it
                        // Elapsed time is total minus remaining. For a 180000 ms track with 120000
                        // ms left, this gives 60000 ms, which is formatted from 60 seconds and
                        // highlighted inside the progress string.
                        val elapsed = duration.minus(millisUntilFinished)
                        val elapsedText = TPTimeUtils.getDurationString((elapsed / 1000).toInt())
                        binding.tvSubTitle.text = StringUtils.setColorString(
                            this@DeviceMusicPlayerActivity,
                            this@DeviceMusicPlayerActivity.getString(
                                Strings.music_play_progress,
                                elapsedText,
                                duration.let { TPTimeUtils.getDurationString(it / 1000) }),
                            elapsedText,
                            Colors.progress_highlight,
                            null
                        )
                        // Stores the elapsed milliseconds in both progress and the shared
                        // MusicStore position.
                        progress = elapsed.toInt()
                        MusicStore.getInstance().position = progress
                    }
                    MethodTrace.exit(105974)
                }
            }

        MethodTrace.exit(105981)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(105980)
        binding.titleBar
            .updateCenterText(getString(Strings.music_player_title))
            .updateLeftImage({ onBackClicked() })
            .updateDividerVisibility(View.GONE)
        // With only two pages, a limit of 2 keeps both fragments alive while the other tab is
        // shown.
        binding.viewPager.offscreenPageLimit = 2 // 设置预加载页面的数量
        // If tabTitles were still null, the adapter would stay null and no pages or tabs would be
        // built.
        binding.viewPager.adapter = tabTitles?.let { MusicPagerAdapter(supportFragmentManager,
                it
            )
        }
        // setupWithViewPager builds the tabs from the adapter's page titles, and it rebuilds them
        // whenever the adapter reports a data change.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // The order matters: the fragments must be added and the adapter notified before setupTabs
        // looks up tabs 0 and 1.
        setupFragments()
        setupTabs()
        binding.iconPause.setOnClickListener(this)
        binding.layoutSong.setOnClickListener(this)
        binding.iconFirst.setOnClickListener(this)
        // Asks the view model to refresh the song sheets; player status itself is requested in
        // onResume.
        loadPlayerState()

        MethodTrace.exit(105980)
    }

    override fun observeViewModel() {
        MethodTrace.enter(105987)
        super.observeViewModel()
        viewModel.apply {
            // Each status reply updates the bar and tells the music list which track is playing.
            playerStatus.observe(this@DeviceMusicPlayerActivity, Observer {
                updatePlayerBar(it)
                musicListFragment?.updatePlayingState(it)
            })
            // Any playFlag value shows the play icon and stops the countdown; playState is left
            // unchanged.
            playFlag.observe(this@DeviceMusicPlayerActivity, Observer {
                binding.iconPause.setImageResource(Drawables.music_play)
                countDownTimer?.cancel()
            })
            errorMessage.observe(this@DeviceMusicPlayerActivity, Observer {
                musicListFragment?.handleDeleteResult(it)
                songListFragment?.handleResultInfo(it)
            })

            // Cached here because formatSdCard needs the disk name from the latest storage info.
            storageInfo.observe(this@DeviceMusicPlayerActivity, Observer {
                this@DeviceMusicPlayerActivity.storageInfo = it
                musicListFragment?.handleStorageInfo(it)
                songListFragment?.updateStorageState(it)
            })

            // errorCodeData is shown as the format percentage: for example, 40 is shown as "40%"
            // in the progress dialog. Nothing happens if no dialog has been created yet.
            errorCodeData.observe(this@DeviceMusicPlayerActivity, Observer {
                formatProgressDialog?.let { dialog ->
                    dialog.updateProgressWithTitle(
                        getString(Strings.format_sdcard_progress_title),
                        "$it%",
                        it
                    )
                }
            })

            responseData.observe(this@DeviceMusicPlayerActivity, Observer {
                // A negative error counts as a failed format, and zero or above counts as success.
                if (it.error < 0) {
                    showFormatResult(false)
                } else {
                    showFormatResult(true)
                }
            })
        }
        MethodTrace.exit(105987)
    }

    private fun onBackClicked() {
        MethodTrace.enter(106000)
        finish()
        MethodTrace.exit(106000)
    }

    fun loadPlayerState() {
        MethodTrace.enter(105988)
        viewModel.requestSheetRefresh()
        MethodTrace.exit(105988)
    }

    fun formatSdCard() {
        MethodTrace.enter(105989)
        // Without storage info from the view model there is no disk name, so the call does
        // nothing.
        if (storageInfo == null) {
            MethodTrace.exit(105989)
            return
        }
        viewModel.setDiskName(storageInfo!!.diskName)
        formatProgressDialog = FormatSDCardProgressDialog.newInstance()
        formatProgressDialog?.show(supportFragmentManager, this@DeviceMusicPlayerActivity.getClassName())
        // Cleared only after the dialog is shown, so the next result reply of this run opens a
        // result dialog.
        formatResultShown = false
        MethodTrace.exit(105989)
    }

    private fun showFormatResult(success: Boolean) {
        MethodTrace.enter(105990)
        if (formatResultShown) {
            MethodTrace.exit(105990)
            return
        }
        formatResultShown = true
        val title: String
        val desc: String
        if (success) {
            title = getString(Strings.format_sdcard_successfully)
            desc = ""
        } else {
            title = getString(Strings.sdcard_dialog_title_failed)
            desc = getString(Strings.sdcard_failed_hint_content)
        }
        // The progress dialog is dismissed before the result dialog opens. After a success,
        // confirming reloads the music list and the song sheets.
        formatProgressDialog?.dismiss()
        TipsDialog.newInstance(title, desc, false, false).addButton(2, getString(Strings.dialog_confirm)).setOnClickListener { _, tipsDialog ->
            tipsDialog.dismiss()
            if (success) {
                musicListFragment?.reloadMusicList()
                songListFragment?.refreshSheets()
            }
        }.show(supportFragmentManager, this@DeviceMusicPlayerActivity.getClassName())
        MethodTrace.exit(105990)
    }

    private fun createTabView(mTitle: String): View {
        MethodTrace.enter(105995)
        // Inflated with attachToRoot set to false; the tab layout supplies layout parameters, and
        // TabLayout attaches the view itself as the tab's custom view.
        val view = LayoutInflater.from(this)
            .inflate(Layouts.music_tab_item, binding.tabLayout, false)
        val textView = view.findViewById<TextView>(ViewIds.tab_title)
        textView.text = mTitle
        MethodTrace.exit(105995)
        return view
    }

    /**
     * Called from onNewIntent; it does nothing until setupFragments has run.
     */
    fun refreshSongList() {
        MethodTrace.enter(105993)
        songListFragment?.reloadSheets()
        MethodTrace.exit(105993)
    }

    /**
     * Fragments go in at index 0 (music list) and index 1 (song list), matching tabTitles. The
     * adapter was set while the list was empty, so notifyDataSetChanged is what lets the pager and
     * the tab layout see both pages.
     */
    private fun setupFragments() {
        MethodTrace.enter(105983)
        val musicFragment = MusicListFragment.newInstance(deviceId, listType, channelId)
        musicListFragment = musicFragment
        fragments.add(musicFragment)
        val songFragment = SongListFragment.newInstance(deviceId, listType, channelId)
        songListFragment = songFragment
        fragments.add(songFragment)
        binding.viewPager.adapter?.notifyDataSetChanged()
        MethodTrace.exit(105983)
    }

    private fun setupTabs() {
        MethodTrace.enter(105984)
        // The first tab is styled by hand because the selection listener is registered only
        // afterwards, and tab 0 is already selected, so onTabSelected does not run for it at
        // start. The second tab keeps whatever style music_tab_item gives it.
        binding.tabLayout.getTabAt(0)?.customView = tabTitles?.let { createTabView(it[0]) } // 第一个选项卡默认选中
        binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(ViewIds.tab_title)?.setTypeface(
            Typeface.defaultFromStyle(Typeface.BOLD));
        binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(ViewIds.tab_title)
            ?.setTextColor(ContextCompat.getColor(this, Colors.tab_selected))
        binding.tabLayout.getTabAt(1)?.customView = tabTitles?.let { createTabView(it[1]) } // 第二个选项卡默认未选中
        binding.tabLayout.getTabAt(0)?.select() // 确保第一个选项卡是选中的状态

        // The listener gives the chosen tab bold text in the selected color, and the tab left
        // behind normal text in the unselected color. Tabs without a custom view are skipped.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) { // 选中状态显示粗体
                MethodTrace.enter(105976)
                tab?.let {
                    val textView =
                        it.customView?.findViewById<TextView>(ViewIds.tab_title)
                    textView?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView?.setTextColor(
                        ContextCompat.getColor(it.customView!!.context, Colors.tab_selected))
                }
                MethodTrace.exit(105976)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) { // 未选中状态显示正常字体
                MethodTrace.enter(105975)
                tab?.let {
                    val textView =
                        it.customView?.findViewById<TextView>(ViewIds.tab_title)
                    textView?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView?.setTextColor(
                        ContextCompat.getColor(it.customView!!.context, Colors.tab_unselected))
                }
                MethodTrace.exit(105975)
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        MethodTrace.exit(105984)
    }

    /**
     * Reached when startClearTop reuses an instance on top; the new extras are not read, and only
     * the song sheets are reloaded.
     */
    override fun onNewIntent(intent: Intent?) {
        MethodTrace.enter(105985)
        super.onNewIntent(intent)
        refreshSongList()
        MethodTrace.exit(105985)
    }

    /**
     * Each branch compares the clicked view by reference with a bound view.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(105986)
        TrackProxy.onViewClicked(v)
        val view: View? = v
        if (view == binding.iconPause) {
            // From "playing", sends 1, stops the timer and the poll, and marks the state paused
            // right away without waiting for a reply. From "paused", sends 2 and marks playing;
            // the countdown and poll restart only when a later playing status reaches
            // updatePlayerBar.
            when (playState) {
                "playing" -> {
                    binding.iconPause.setImageResource(Drawables.music_play)
                    viewModel.startPlayback(1)
                    countDownTimer?.cancel()
                    handler.removeCallbacks(refreshTask)
                    playState = "paused"
                }

                "paused" -> {
                    binding.iconPause.setImageResource(Drawables.music_pause)
                    viewModel.startPlayback(2)
                    playState = "playing"
                }

                "stoped" -> {
                    // Restarts the current MusicStore track by its sheet and music ids; without a
                    // current track, nothing is sent.
                    MusicStore.getInstance().currentMusic?.let {
                        viewModel.reqMusicPlayerStartPlay(
                            sheetId = it.sheetId,
                            musicId = it.musicId
                        )
                    }
                }

                else -> {}
            }
        } else if (view == binding.iconFirst) {
            // Hides the bar and stops local ticking before sending 3; the bar reappears only if a
            // later status passes updatePlayerBar's checks.
            binding.layoutSong.visibility = View.GONE
            countDownTimer?.cancel()
            handler.removeCallbacks(refreshTask)
            viewModel.startPlayback(3)
        } else if (view == binding.layoutSong) {
            // Stops local ticking, then opens the detail screen for the current track with
            // "resume"; on return, onResume requests fresh status.
            countDownTimer?.cancel()
            handler.removeCallbacks(refreshTask)
            MusicStore.getInstance().currentMusic?.let {
                MusicPlayerDetailActivity.launchWithSheet(
                    this,
                    deviceId,
                    listType,
                    channelId,
                    it.musicId,
                    it.sheetId,
                    it.name,
                    "resume"
                )
            }
        }
        MethodTrace.exit(105986)
    }

    fun updatePlayerBar(info: SingleMusicInfo) {
        MethodTrace.enter(105992)
        info.let {
            // A track is shown only when its total time is positive, its name is non-empty and its
            // state is not "stoped".
            if (it.time > 0 && it.name.length > 0 && it.state != "stoped") {
                MusicStore.getInstance().currentMusic = it
                binding.layoutSong.visibility = View.VISIBLE
                TPViewUtils.setElevation(8, binding.layoutSong)
                binding.tvTitle.text = it.name
                progress = it.progress
                binding.tvSubTitle.text = StringUtils.setColorString(
                    this,
                    getString(
                        Strings.music_play_progress,
                        it.progress.let { TPTimeUtils.getDurationString(it / 1000) },
                        it.time.let { TPTimeUtils.getDurationString(it / 1000) }),
                    it.progress.let {
                        TPTimeUtils.getDurationString((it / 1000).toInt())
                    },
                    Colors.progress_highlight,
                    null
                )
                when (it.state) {
                    "playing" -> {
                        // The remaining time drives the countdown: a 180000 ms track at progress
                        // 45000 counts down 135000 ms in 1000 ms steps, and the next poll is set
                        // five seconds out.
                        startCountDown(
                            it.time.minus(it.progress).toLong(),
                            1000
                        )
                        schedulePlayerRefresh()
                        binding.iconPause.setImageResource(Drawables.music_pause)
                    }
                    "paused" -> {
                        binding.iconPause.setImageResource(Drawables.music_play)
                        countDownTimer?.cancel()
                        handler.removeCallbacks(refreshTask)
                    }
                }
                // Kept so the pause button can choose between pause, resume or restart; a "stoped"
                // track is recorded in the else branch, where the bar is hidden instead.
                playState = it.state
            } else {
                binding.layoutSong.visibility = View.GONE
                // Only a stopped state cancels the timer and records playState here. Other
                // rejected replies, such as one with zero time, just hide the bar and leave
                // playState and the timers as they were.
                if (it.state == "stoped") {
                    countDownTimer?.cancel()
                    handler.removeCallbacks(refreshTask)
                    playState = it.state
                }
            }
        }
        MethodTrace.exit(105992)
    }

    /**
     * Cancelling before applying the new parameters makes each status reply restart the countdown
     * from the reported remaining time. After onDestroy nulls the timer, this does nothing.
     */
    private fun startCountDown(millisInFuture: Long, countDownInterval: Long) {
        MethodTrace.enter(105994)
        countDownTimer?.apply {
            cancel()
            setTPCountDownTimerParams(millisInFuture, countDownInterval)
            start()
        }
        MethodTrace.exit(105994)
    }

    /**
     * Declared inner so that getItem and getCount read the activity's fragments list; with this
     * behavior flag, only the page on screen reaches the resumed state.
     */
    inner class MusicPagerAdapter(
        fm: FragmentManager,
        private val mTitles: Array<String>
    ) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Returns the instances built in setupFragments, so position must be 0 or 1.
         */
        override fun getItem(position: Int): Fragment {
            MethodTrace.enter(105968)
            val fragment = fragments[position]
            MethodTrace.exit(105968)
            return fragment
        }
        override fun getCount(): Int {
            MethodTrace.enter(105969)
            val size = fragments.size
            MethodTrace.exit(105969)
            return size
        }
        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }

    /**
     * Only result code 1 is acted on: 2804 requests fresh status, while 2803, 2805 and 2806
     * forward the result to both fragments, song list first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(105982)
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode) {
            2804 -> {
                if (resultCode == 1) {
                    viewModel.reqMusicPlayerStatus(true)
                }
            }
            2803 -> {
                if (resultCode == 1) {
                    songListFragment?.onActivityResult(requestCode, resultCode, data)
                    musicListFragment?.onActivityResult(requestCode, resultCode, data)
                }
            }

            2805,
            2806 -> {
                if (resultCode == 1) {
                    songListFragment?.onActivityResult(requestCode, resultCode, data)
                    musicListFragment?.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
        MethodTrace.exit(105982)
    }
    /**
     * Removing before posting keeps at most one refresh pending, so each reply pushes the next
     * poll five seconds out.
     */
    private fun schedulePlayerRefresh() {
        MethodTrace.enter(105999)
        handler.removeCallbacks(refreshTask)
        handler.postDelayed(refreshTask, 5000L)
        MethodTrace.exit(105999)
    }
    /**
     * Every return to the screen requests status, which restarts the countdown and the poll if the
     * device is playing.
     */
    override fun onResume() {
        MethodTrace.enter(105997)
        super.onResume()
        viewModel.reqMusicPlayerStatus(false)
        MethodTrace.exit(105997)
    }
    override fun onPause() {
        MethodTrace.enter(105996)
        super.onPause()
        // Only the playing state has a timer or poll running; both come back through onResume's
        // status request.
        if (playState == "playing") {
            countDownTimer?.cancel()
            handler.removeCallbacks(refreshTask)
        }
        MethodTrace.exit(105996)
    }
    fun requestSongList() {
        MethodTrace.enter(105991)
        // Fetches a shop link under the request tag from the companion. onRequest shows a loading
        // indicator, and callback passes the reply to handleResponse, which hides it.
        DeviceSettingManagerImpl.reqGetThirdPartyShopLink(
            intArrayOf(0),
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(105970)
                    showLoading("")
                    MethodTrace.exit(105970)
                }

                fun handleResponse(
                    errorCode: Int,
                    res: String,
                    error: String
                ) {
                    MethodTrace.enter(105971)
                    dismissLoading()
                    // With error code 0, the returned string is opened as the shop link; otherwise
                    // the toast text comes from TPNetworkContext for that code.
                    if (errorCode == 0) {
                        UiHelper.jumpToThirdPartyShop(
                            this@DeviceMusicPlayerActivity,
                            res
                        )
                    } else {
                        showToast(
                            TPNetworkContext.getErrorMessage(
                                errorCode,
                                4
                            )
                        )
                    }
                    MethodTrace.exit(105971)
                }

                override fun callback(
                    errorCode: Int,
                    result: String,
                    error: String
                ) {
                    MethodTrace.enter(105972)
                    handleResponse(errorCode, result as String, error)
                    MethodTrace.exit(105972)
                }

            },
            buyCdCardRequestTag
        )
        MethodTrace.exit(105991)
    }
    override fun onDestroy() {
        MethodTrace.enter(105998)
        // The cleanup below runs only when restoreActivity returns false. MusicStore.position is
        // reset to 0 because the store is a singleton that outlives this activity.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(105998)
            return
        }
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        MusicStore.getInstance().position = 0
        handler.removeCallbacks(refreshTask)
        MethodTrace.exit(105998)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(106016)
        // When this returns true, normal creation is skipped, and the flag is kept for onDestroy.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(106016)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(106016)
    }
    companion object {
        private val tag: String = DeviceMusicPlayerActivity::class.java.simpleName
        /**
         * Request tag for the shop-link call, built from the class's simple name.
         */
        private val buyCdCardRequestTag: String = tag + "req_buy_cd_card"

        /**
         * The extras use the keys that initData reads.
         */
        fun start(activity: Activity, deviceID: Long, channelId: Int, listType: Int) {
            MethodTrace.enter(105965)
            val intent = Intent(activity, DeviceMusicPlayerActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
            MethodTrace.exit(105965)
        }

        /**
         * CLEAR_TOP with SINGLE_TOP clears the activities above an existing instance and delivers
         * the intent to its onNewIntent, so those extras are not applied to it.
         */
        fun startClearTop(activity: Activity, deviceID: Long, channelId: Int, listType: Int) {
            MethodTrace.enter(105966)
            val intent = Intent(activity, DeviceMusicPlayerActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
            MethodTrace.exit(105966)
        }
    }
}
