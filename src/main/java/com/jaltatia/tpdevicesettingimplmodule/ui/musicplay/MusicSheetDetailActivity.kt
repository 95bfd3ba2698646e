/*
 * Shows the songs of one music sheet on a device and a bottom play bar that follows the device
 * player's reported state. initData reads the intent extras into fields and the view model, starts
 * the first list load and builds the countdown timer, and observeViewModel connects the list,
 * error, play-failure and player-status LiveData to view changes. While the player reports
 * "playing", a one-second countdown moves the shown elapsed time forward locally, and a 5-second
 * handler post asks for player status again. Each status report re-arms both. playState,
 * playProgress and MusicStore's current music and position are the state shared by the click
 * handlers, the timer and the observers.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.musicplay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.SheetMusicBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.timer.AbstractCountDownTimer
import ui.binding2.MusicSheetDetailBinding
import devicesetting.MusicStore
import kotlin.Pair
import music.list.SheetMusicAdapter
import res.AnimRes
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import tracelog.MethodTrace
import musicplay.viewmodel.MusicPlayDataViewModel

/**
 *  播放列表activity
 */
class MusicSheetDetailActivity : BaseVMActivity<MusicPlayDataViewModel, MusicSheetDetailBinding>(false) {
    /**
     * Read from "extra_device_id" (default 0), copied to viewModel.deviceNo and passed to every
     * screen launched from here.
     */
    private var deviceId: Long = 0

    /**
     * initData overwrites this with the "extra_channel_id" extra, whose default there is -1 rather
     * than 0.
     */
    private var channelId = 0

    /**
     * Stays -1 when the "extra_list_type" extra is absent, and is copied to viewModel.slotId.
     */
    private var listType = -1

    /**
     * Identifies the sheet whose songs are loaded, both on start and on refresh.
     */
    private var sheetId = 0

    /**
     * Null when the extra is missing, in which case the add and edit clicks do nothing because
     * they run inside let.
     */
    private var sheetName: String? = null
    private var sheetType = 0
    private val musicList: MutableList<SheetMusicBean> = ArrayList() // 列表数据
    private var adapter: SheetMusicAdapter? = null // 列表适配器
    /**
     * Milliseconds, written from the status report's progress and from each countdown tick.
     */
    private var playProgress = 0 //播放进度
    /**
     * Holds "playing", "paused", "stoped" or the initial empty string, and togglePlayback does
     * nothing for empty or any other value.
     */
    private var playState: String =""
    /**
     * Created in initData, reconfigured on each "playing" status and set to null in onDestroy, so
     * every use goes through ?.
     */
    private var countDownTimer: AbstractCountDownTimer? = null
    override fun createBinding(): MusicSheetDetailBinding {
        MethodTrace.enter(106180)
        val headerScreenBinding= MusicSheetDetailBinding.inflate(layoutInflater)
        MethodTrace.exit(106180)
        return headerScreenBinding
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it outlives configuration
     * changes of the activity.
     */
    override fun createViewModel(): MusicPlayDataViewModel {
        MethodTrace.enter(106181)
        val musicPlayDataViewModel = ViewModelProvider(this).get(MusicPlayDataViewModel::class.java)
        MethodTrace.exit(106181)
        return musicPlayDataViewModel
    }

    /**
     * The title bar's left image calls onBackPressed, so tapping it also returns result 1 to the
     * caller.
     */
    override fun initViews(savedInstanceState: Bundle?) { // 初始化界面元素
        MethodTrace.enter(106182)
        binding.titleBar.updateCenterText(sheetName).updateLeftImage {
            MethodTrace.enter(106198)
            onBackPressed()
            MethodTrace.exit(106198)
        }
        //列表设置
        adapter =
            SheetMusicAdapter(musicList, sheetType, sheetId, object : SheetMusicAdapter.ItemActionListener {
                // A tapped row opens the player with that song's ids and the action "play", while
                // the play bar passes "resume".
                override fun onItemClick(musicBean: SheetMusicBean, view: View, pos: Int) {
                    MethodTrace.enter(106175)
                    //跳转到播放界面
                    MusicPlayerDetailActivity.launchWithSheet(this@MusicSheetDetailActivity,
                        deviceId, listType, channelId, musicBean.musicId, musicBean.sheetId ,
                        musicBean.name,
                        "play"
                      )
                    MethodTrace.exit(106175)
                }

                // The row's trailing button opens the bottom action sheet, whose delete entry
                // leads to the delete confirmation.
                override fun onItemButtonClick(musicBean: SheetMusicBean, view: View, pos: Int) {
                    MethodTrace.enter(106176)
                    showMusicActionDialog(musicBean.sheetId, musicBean.musicId)
                    MethodTrace.exit(106176)
                }
            })
        binding.musicRecyclerView.setAdapter(adapter)
        binding.musicRecyclerView.setLayoutManager(LinearLayoutManager(this))
        // Each of these views routes its clicks to onClick below, where the tapped view is matched
        // against the binding.
        binding.editTv.setOnClickListener(this)
        binding.addMusicTv.setOnClickListener(this)
        binding.refreshIv.setOnClickListener(this)
        binding.refreshTv.setOnClickListener(this)
        binding.addMusicEntryTv.setOnClickListener(this)
        binding.playStateIv.setOnClickListener(this)
        binding.playBarLayout.setOnClickListener(this)
        binding.closeIv.setOnClickListener(this)
        // Elevation 8 lifts the play bar above the list it overlaps.
        TPViewUtils.setElevation(8, binding.playBarLayout)
        MethodTrace.exit(106182)
    }

    //点击事件
    override fun onClick(v: View) {
        MethodTrace.enter(106184)
        TrackProxy.onViewClicked(v)
        if (v == binding.addMusicTv || v == binding.addMusicEntryTv) {
            //添加歌曲到歌单
            sheetName?.let {
                // This type string is one of the two that onActivityResult accepts when it reads
                // "extra_edit_type" to decide on reloading.
                MusicPlayerEditActivity.launchWithSheet(this, deviceId, "type_add_music_to_sheet",
                    sheetId, it, listType, channelId)
            }
        } else if (v == binding.editTv) {
            //编辑歌单
            sheetName?.let {
                MusicPlayerEditActivity.launchWithSheet(this, deviceId, "type_music_sheet_detail",
                    sheetId, it, listType, channelId)
            }
        } else if (v == binding.refreshTv || v == binding.refreshIv) {
            //重新加载列表
            showLoading(true)
            // showLoading(true) hides both refresh controls and spins the loader until the
            // sheetMusic or errorMessage observer calls showLoading(false).
            viewModel.getSheetMusicList(sheetId)
        }
        else if (v == binding.playStateIv){//点击播放按钮和暂停按钮
            togglePlayback()
        }
        else if (v == binding.closeIv){//关闭底部播放栏并停止播放
            // The local timer and the pending 5-second status request are stopped before the stop
            // request, so neither runs after the bar is hidden.
            binding.playBarLayout.visibility = View.GONE //收起底部导航栏
            countDownTimer?.cancel() //取消递减
            uiHandler.removeCallbacks(hideDialogRunnable)
            viewModel.startPlayback(3) //停止播放
        } else if (v == binding.playBarLayout){//点击进播放
            // Ticks and polling stop while the player screen is shown, and onResume requests the
            // status again on return.
            countDownTimer?.cancel() //取消递减
            uiHandler.removeCallbacks(hideDialogRunnable)
            //底部导航条，带着当前信息跳转到播放界面
            MusicStore.getInstance().currentMusic?.run {
                MusicPlayerDetailActivity.launchWithSheet(this@MusicSheetDetailActivity,
                    deviceId, listType, channelId, musicId, sheetId, name,
                    "resume"
                )
            }
        }
        MethodTrace.exit(106184)
    }

    //传递数据过来的
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(106183)
        // The view model fields are set before the first getSheetMusicList call below.
        deviceId = intent.getLongExtra("extra_device_id", 0)
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        sheetId = intent.getIntExtra("extra_sheet_id", 0)
        sheetName = intent.getStringExtra("extra_sheet_name")
        viewModel.deviceNo = deviceId
        viewModel.slotId = listType
        viewModel.channelId = channelId
        //加载歌单列表
        showLoading(true)
        viewModel.getSheetMusicList(sheetId)

        //初始化倒计时
        countDownTimer = object : AbstractCountDownTimer() {
            override fun onFinish(){
                MethodTrace.enter(106177)
                //倒计时结束，重新请求播放器状态
                viewModel.reqMusicPlayerStatus(true)
                MethodTrace.exit(106177)
            }

            override fun onTick(millisUntilFinished: Long) {
                MethodTrace.enter(106178)
                MusicStore.getInstance().currentMusic?.run {
                    val musicTime = time
                    // The countdown was started with time minus progress, so total minus remaining
                    // gives elapsed: time 200000 and millisUntilFinished 150000 give elapsed
                    // 50000, shown as 50 seconds.
                    val elapsed = musicTime - millisUntilFinished
                    val elapsedText = TPTimeUtils.getDurationString((elapsed / 1000).toInt())

                    //设置播放时间
                    binding.playProgressTv.text = StringUtils.setColorString(
                        this@MusicSheetDetailActivity,
                        getString(
                            StringRes.device_setting_music_playing_progress,
                            elapsedText,
                            TPTimeUtils.getDurationString(musicTime / 1000)
                        ),
                        elapsedText,
                        ColorRes.progress_highlight,
                        null
                    )
                    // playProgress holds the elapsed milliseconds of the track, and that same value
                    // is passed to MusicStore as the position.
                    playProgress = elapsed.toInt() //设置播放进度

                    MusicStore.getInstance().position = playProgress //这个地方设置值
                }
                MethodTrace.exit(106178)
            }
        }
        MethodTrace.exit(106183)
    }

    override fun observeViewModel() {
        MethodTrace.enter(106187)
        super.observeViewModel()
        // An empty list swaps the header and list for the empty layout, and a non-empty list is
        // handed to the adapter and its size fills the count text.
        viewModel.sheetMusic.observe(this, Observer { list: ArrayList<SheetMusicBean> ->
            MethodTrace.enter(106199)
            showLoading(false)
            if (list.size <= 0) {
                binding.listHeaderLayout.visibility = View.GONE
                binding.musicRecyclerView.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
            } else {
                binding.listHeaderLayout.visibility = View.VISIBLE
                binding.musicRecyclerView.visibility = View.VISIBLE
                binding.emptyLayout.visibility = View.GONE
                adapter?.setData(list as ArrayList<SheetMusicBean>)
                binding.musicCountTv.text = getString(StringRes.device_Agrees, list.size)
            }
            MethodTrace.exit(106199)
        })
        observePlayInfo() //整理播放状态
        // A true first value keeps the list shown and hides the refresh controls. A false value
        // hides the list, shows the refresh controls and toasts the second value. The empty layout
        // is not changed here.
        viewModel.errorMessage.observe(this, Observer { booleanStringPair: Pair<Boolean, String> ->
            MethodTrace.enter(106200)
            showLoading(false)
            if (booleanStringPair.first) {
                binding.listHeaderLayout.visibility = View.VISIBLE
                binding.musicRecyclerView.visibility = View.VISIBLE
                binding.refreshIv.visibility = View.GONE
                binding.refreshTv.visibility = View.GONE
            } else {
                binding.listHeaderLayout.visibility = View.GONE
                binding.musicRecyclerView.visibility = View.GONE
                binding.refreshIv.visibility = View.VISIBLE
                binding.refreshTv.visibility = View.VISIBLE
                showToast(booleanStringPair.second)
            }
            MethodTrace.exit(106200)
        })

        //如果播放失败，让图标变成播放图标
        viewModel.playFlag.observe(this, {
            MethodTrace.enter(106201)
            // A failed play request shows the paused icon and stops the countdown, and a
            // "playing" state goes back to "paused".
            if (!it) {
                    binding.playStateIv.setImageResource(DrawableRes.music_state_paused)
                    countDownTimer?.cancel() //取消递减
                    if (playState == "playing") playState = "paused"
                }
            MethodTrace.exit(106201)
        })
        MethodTrace.exit(106187)
    }

    //刷新按钮动画
    private fun showLoading(visible: Boolean) {
        MethodTrace.enter(106189)
        // Showing hides both refresh controls. Hiding only stops the animation and hides the
        // loader, leaving the refresh controls as they were.
        if (visible) {
            binding.loadingIv.setVisibility(View.VISIBLE)
            binding.refreshIv.setVisibility(View.GONE)
            binding.refreshTv.setVisibility(View.GONE)
            val anim = AnimationUtils.loadAnimation(this, AnimRes.loading)
            binding.loadingIv.setAnimation(anim)
            anim.start()
        } else if (binding.loadingIv != null) {
            val anim = binding.loadingIv.getAnimation()
            if (anim != null) {
                anim.cancel()
                binding.loadingIv.setAnimation(null)
            }
            binding.loadingIv.setVisibility(View.GONE)
        }
        MethodTrace.exit(106189)
    }

    //删除弹框
    private fun showDeleteDialog(sheetId: Int, musicId: Int) {
        MethodTrace.enter(106192)
        // Button 1 cancels and button 2 deletes. The dialog is dismissed first for either button,
        // and only button 2 sends the delete request with a one-element id list.
        TipsDialog.newInstance(getString(StringRes.device_delete_album_hint),
            getString(StringRes.device_add_cart_tips),
            false,
            false)
            .addButton(1, getString(StringRes.dialog_cancel))
            .addButton(2, getString(StringRes.common_delete), ColorRes.delete_button_text)
            .setOnClickListener { button: Int, tipsDialog: TipsDialog ->
                MethodTrace.enter(106205)
                tipsDialog.dismiss()
                if (button == 2) {
                    viewModel.reqDelMusicFromSheet(sheetId, arrayListOf(musicId))
                }
                MethodTrace.exit(106205)
            }
            .show(supportFragmentManager, getDialogTag())
        MethodTrace.exit(106192)
    }

    //调用选项
    private fun showMusicActionDialog(sheetId: Int, musicId: Int) {
        MethodTrace.enter(106191)
        // Reuses a layout with two text rows and hides the upload row, so only delete is offered.
        // Tapping delete opens the confirmation and then dismisses this sheet.
        val customLayoutDialog = CustomLayoutDialog.init()
        customLayoutDialog.setLayoutId(LayoutRes.tpds_language_item)
        customLayoutDialog.setConvertViewHolder { holder, dialog ->
            MethodTrace.enter(106204)
            val textUpload = holder.getView<TextView>(ViewIds.updata_text)
            textUpload.visibility = View.GONE
            val textDelete = holder.getView<TextView>(ViewIds.delete_text)
            textDelete.setOnClickListener {
                MethodTrace.enter(106203)
                showDeleteDialog(sheetId, musicId)
                dialog.dismiss()
                MethodTrace.exit(106203)
            }
            MethodTrace.exit(106204)
        }
        // A bottom-anchored sheet 72 dp high with the background dimmed to 0.4.
        customLayoutDialog.setDimAmount(0.4f)
        customLayoutDialog.setShowBottom(true)
        customLayoutDialog.setHeightInDp(72)
        customLayoutDialog.show(supportFragmentManager, getDialogTag())
        MethodTrace.exit(106191)
    }
    /**
     * Bound to the main looper, so the posted runnable runs on the UI thread and the
     * removeCallbacks calls in clicks and lifecycle methods can cancel it.
     */
    private val uiHandler = Handler(Looper.getMainLooper()) //消息处理

    //定时重新请求播放器状态
    private val hideDialogRunnable = Runnable {
        MethodTrace.enter(106206)
        viewModel.reqMusicPlayerStatus(false)
        MethodTrace.exit(106206)
    }

    /**
     * Only the "playing" state has a running timer and poll, because the paused paths already
     * cancel both, and onResume's status request restarts them.
     */
    override fun onPause() {
        MethodTrace.enter(106195)
        super.onPause()
        //如果正在播放中，当离开界面时候停止倒数计时
        if (playState == "playing")
            {
                countDownTimer?.cancel()
                uiHandler.removeCallbacks(hideDialogRunnable) //取消掉刷新页面
            }
        MethodTrace.exit(106195)
    }

    override fun onResume() {
        MethodTrace.enter(106194)
        super.onResume()
        viewModel.reqMusicPlayerStatus(false)
        MethodTrace.exit(106194)
    }

    /**
     * Result code 1 is what this class's own onBackPressed sets, and other result codes are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(106190)
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            2803 -> {
                if (resultCode == 1){
                    // The list is reloaded only when the returning screen reports one of the two
                    // edit types this activity launches it with.
                    val type = data?.getStringExtra("extra_edit_type")
                    if ((type == "type_music_sheet_detail") || (type == "type_add_music_to_sheet")){
                        //get请求列表数据
                        viewModel.selectSheetMusic(sheetId)
                    }
                }
            }
            2804 -> {
                if (resultCode == 1){
                    viewModel.reqMusicPlayerStatus(true)
                }
            }
        }

        MethodTrace.exit(106190)
    }


    /**
     * Set in onCreate from recoverAndFinish. When it is true, super.onCreate is skipped, and
     * onDestroy passes the flag to restoreActivity, whose true result skips the cleanup.
     */
    private var pluginIntercepted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(106213)
        pluginIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (pluginIntercepted) {
            MethodTrace.exit(106213)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(106213)
    }

    override fun onDestroy() {
        MethodTrace.enter(106197)
        if (AppRecoveryUtils.restoreActivity(this, pluginIntercepted)) {
            MethodTrace.exit(106197)
            return
        }
        super.onDestroy()
        // Cleared after super.onDestroy so no tick or status poll reaches the binding of a
        // destroyed activity.
        countDownTimer?.cancel() //取消递减
        countDownTimer = null
        uiHandler.removeCallbacks(hideDialogRunnable)
        MethodTrace.exit(106197)
    }

    override fun onBackPressed() {
        MethodTrace.enter(106186)
        //返回上一级并设置结果
        setResult(1)
        finish()
        MethodTrace.exit(106186)
    }

    // 切换播放/暂停状态
    private fun togglePlayback() {
        MethodTrace.enter(106185)
        // "playing" pauses locally and stops the timer and poll. "stoped" only asks to start the
        // stored current music and leaves the icon and state for the next status report. "paused"
        // resumes and updates the icon and state here, without restarting the countdown in this
        // branch.
        when (playState) {
            "playing" -> {
                //切换暂停状态
                binding.playStateIv.setImageResource(DrawableRes.music_state_paused)
                viewModel.startPlayback(1) //暂停
                countDownTimer?.cancel() //取消递减
                uiHandler.removeCallbacks(hideDialogRunnable)
                playState = "paused"
            }

            "stoped" -> {
                MusicStore.getInstance().currentMusic?.run{
                    viewModel.reqMusicPlayerStartPlay(musicId = musicId, sheetId = sheetId)
                }
            }

            "paused" -> {
                binding.playStateIv.setImageResource(DrawableRes.music_state_playing) //修改播放图标
                viewModel.startPlayback(2) //继续播放
                playState = "playing"
            }
        }
        MethodTrace.exit(106185)
    }

    //修改播放按钮UI
    private fun observePlayInfo() {
        MethodTrace.enter(106188)
        viewModel.playerStatus.observe(this, Observer {
            MethodTrace.enter(106202)
            // Only a report with a positive duration, a non-empty name and a state other than
            // "stoped" shows the bar. Anything else hides it and clears the list selection with 0,
            // 0.
            if (it.time > 0 && it.name.isNotEmpty() && it.state != "stoped"){
                //保存当前播放信息
                MusicStore.getInstance().currentMusic = it
                // 更新底部导航栏
                binding.playBarLayout.visibility = View.VISIBLE
                binding.playNameTv.text = it.name
                playProgress = it.progress //进展

                //显示播放进度
                binding.playProgressTv.text = StringUtils.setColorString(
                    this@MusicSheetDetailActivity,
                    getString(
                        StringRes.device_setting_music_playing_progress,
                        TPTimeUtils.getDurationString(it.progress / 1000),
                        TPTimeUtils.getDurationString(it.time / 1000)
                    ),
                    TPTimeUtils.getDurationString(it.progress / 1000),
                    ColorRes.progress_highlight,
                    null
                )

                //状态改变
                when(it.state){
                    "playing" -> {
                        // With time 200000 and progress 65000, this counts down 135000 ms, ticking
                        // every 1000 ms.
                        startCountDown((it.time - it.progress).toLong(), 1000)//启动倒计时
                        schedulePlayTimeout() // 5 秒后重新请求播放器状态

                        binding.playStateIv.setImageResource(DrawableRes.music_state_playing)
                    }

                    "paused" -> {
                        binding.playStateIv.setImageResource(DrawableRes.music_state_paused)
                        countDownTimer?.cancel()

                        //取消定时器（如果暂停，取消掉）
                        uiHandler.removeCallbacks(hideDialogRunnable)
                    }
                }
                // Copied even for states other than "playing" and "paused", which leave the icon,
                // timer and poll as they were.
                playState = it.state
                adapter?.setSelection(it.musicId, it.sheetId) //更新列表中选中的歌曲
            }else{
                binding.playBarLayout.visibility = View.GONE //收起底部导航栏
                adapter?.setSelection(0, 0) //清除选中
            }
            MethodTrace.exit(106202)
        })
        MethodTrace.exit(106188)
    }

    /**
     * Cancelling before resetting the parameters stops a previous run from overlapping the new
     * one, and nothing happens once onDestroy has nulled the timer.
     */
    private fun startCountDown(duration: Long, interval: Long) {
        MethodTrace.enter(106193)
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer!!.setTPCountDownTimerParams(duration, interval)
            countDownTimer!!.start()
        }
        MethodTrace.exit(106193)
    }

    // 5 秒后重新请求播放器状态
    private fun schedulePlayTimeout() {
        MethodTrace.enter(106196)
        // Removing before posting leaves at most one pending status request, however many status
        // reports arrive.
        uiHandler.removeCallbacks(hideDialogRunnable) // 避免重复执行
        uiHandler.postDelayed(hideDialogRunnable, 5000)
        MethodTrace.exit(106196)
    }

    companion object {
        /**
         * Uses the extra keys that initData reads and starts this screen with request code 2805.
         */
        fun launchWithSheetId(activity: Activity, deviceId: Long, sheetId: Int, sheetName: String, listType: Int, channelId: Int){
            MethodTrace.enter(106174)
            Intent(activity, MusicSheetDetailActivity::class.java).apply {
                this.putExtra("extra_device_id", deviceId)
                this.putExtra("extra_sheet_id", sheetId)
                this.putExtra("extra_sheet_name", sheetName)
                this.putExtra("extra_list_type", listType)
                this.putExtra("extra_channel_id", channelId)
            }.also {
                activity.startActivityForResult(it, 2805)
            }
            MethodTrace.exit(106174)
        }
    }
}
