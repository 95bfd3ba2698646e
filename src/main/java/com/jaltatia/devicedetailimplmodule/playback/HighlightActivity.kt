/*
 * Hosts a highlight-video playback screen. `launch` packs the device, channel, list type,
 * auto-play flags, start time, source type and highlight type into the Intent. `initData` copies
 * them into the `HighlightPresenter`. `initViews` then builds the title bar and places a
 * `DeviceHighlightFragment` whose arguments come from the same Intent and presenter. With a
 * cloud-storage source and a type other than time-lapse (7), two tab views (`text1`, `text2`)
 * switch between types 3 and 5; their visibility follows the presenter's per-type LiveData, and
 * each switch sends a `ChangeHighlightType` event to the playback side.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.command.EventCommand
import app.devicedetail.RouterServices
import res.LayoutIds
import app.devicedetail.ResourceIds
import app.playback.highlight.HighlightPresenter
import app.ui.binding4.TitleBarLayoutBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import com.jaltatia.devicedetailimplmodule.base.BaseDeviceDetailActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * 精彩视频页面
 * 云存储来源时展示两种精彩视频类型的选项卡，并支持切换
 */
@Route(path = "/DeviceDetail/HighlightActivity")
class HighlightActivity : BaseDeviceDetailActivity<HighlightPresenter, TitleBarLayoutBinding>() {

    /**
     * Set in `onCreate` from `AppRecoveryUtils.recoverAndFinish`. When true, `onCreate` returns
     * before `super.onCreate`, and the same flag is handed to `restoreActivity` in `onDestroy`.
     */
    @JvmField
    var createIntercepted: Boolean = false

    override fun createBinding(): TitleBarLayoutBinding {
        MethodTrace.begin(42821)
        val binding = TitleBarLayoutBinding.inflate(layoutInflater)
        MethodTrace.end(42821)
        return binding
    }

    override fun initData(extraData: Bundle?) {
        MethodTrace.begin(42846)
        super.initData(extraData)
        // Missing extras fall back to an empty device id, channel -1 and list type 0, and these
        // values go to `initDevice` without any check here.
        val deviceId = intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        val channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        val extraListType = intent.getIntExtra(EXTRA_LIST_TYPE, 0)
        // With no extra the page opens on type 3. `setupTitleBar`, `createPlaybackFragment` and
        // `isCloudStorageMode` all read this value.
        viewModel.selectedId = intent.getIntExtra(EXTRA_HIGHLIGHT_TYPE, HIGHLIGHT_TYPE_MOVE)
        // An absent source-type extra defaults to cloud storage, which turns on the two-tab layout
        // unless the type is 7.
        viewModel.sourceType = HighlightSourceType.fromValue(
            intent.getIntExtra(EXTRA_HIGHLIGHT_SOURCE_TYPE, HighlightSourceType.CLOUD_STORAGE.value)
        )
        viewModel.initDevice(deviceId, channelId, extraListType)
        MethodTrace.end(42846)
    }

    override fun createViewModel(): HighlightPresenter {
        MethodTrace.begin(42825)
        val presenter = ViewModelProvider(this).get(HighlightPresenter::class.java)
        MethodTrace.end(42825)
        return presenter
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(42875)
        super.initViews(savedInstanceState)
        setupTitleBar()

        // `replace` with a fixed tag, not `add`. `onConfigurationChanged` calls `initViews` again,
        // so each rotation swaps in a fresh fragment rather than stacking another one in the
        // container.
        supportFragmentManager
            .beginTransaction()
            .replace(LayoutIds.highlightContainer, createPlaybackFragment(), DEVICE_PLAYBACK_FRAGMENT)
            .commit()

        // 按当前状态同步一次各类型选项卡的显示
        viewModel.channelTypes.forEach { channel ->
            viewModel.primaryLiveStates[channel]?.value?.let { isOnline ->
                updateVisibility(channel, isOnline)
            }
        }
        MethodTrace.end(42875)
    }

    /**
     * Registers one observer per channel type, with this activity as the LifecycleOwner, so
     * delivery follows its lifecycle. Each change reaches `updateVisibility` through the
     * companion's `onHighlightStateChanged`. Types with no entry in `primaryLiveStates` get no
     * observer.
     */
    override fun observeViewModel() {
        MethodTrace.begin(43201)
        super.observeViewModel()
        // 监听各类型的状态变化，更新对应选项卡
        viewModel.channelTypes.forEach { channel ->
            viewModel.primaryLiveStates[channel]?.observe(this@HighlightActivity) { isOn ->
                onHighlightStateChanged(this@HighlightActivity, channel, isOn)
            }
        }
        MethodTrace.end(43201)
    }

    /**
     * The auto-play flags and start time are copied from the Intent unchanged (time -1 when
     * absent). Source type and highlight type come from the presenter, so a fragment rebuilt after
     * a switch opens on the current type, not the launch type.
     */
    fun createPlaybackFragment(): DeviceHighlightFragment {
        MethodTrace.begin(42917)
        val fragment = DeviceHighlightFragment.createInstance().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_IS_AUTO_PLAY, intent.getBooleanExtra(EXTRA_IS_AUTO_PLAY, false))
                putBoolean(EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP, intent.getBooleanExtra(EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP, false))
                putLong(EXTRA_CURRENT_TIME, intent.getLongExtra(EXTRA_CURRENT_TIME, -1L))
                putInt(EXTRA_HIGHLIGHT_SOURCE_TYPE, this@HighlightActivity.viewModel.sourceType.value)
                putInt(EXTRA_HIGHLIGHT_TYPE, this@HighlightActivity.viewModel.selectedId)
            }
        }
        MethodTrace.end(42917)
        return fragment
    }

    /**
     * In landscape nothing is set up. The title bar and tabs keep whatever state they already had.
     */
    fun setupTitleBar() {
        MethodTrace.begin(43024)
        if (isLandscape2()) {
            MethodTrace.end(43024)
            return
        }

        val binding = binding
        var titleStringInt: Int

        // In cloud mode only the selected type's tab is made visible and selected here. The other
        // tab's visibility is left to `updateVisibility`.
        if (isCloudStorageMode()) {
            val innerBinding = binding.innerBinding

            // 选中当前类型
            when (viewModel.selectedId) {
                // An id other than 3 or 5 selects no tab, but the title still falls back to the
                // generic highlight title.
                HIGHLIGHT_TYPE_MOVE -> innerBinding?.text1
                HIGHLIGHT_TYPE_ALERT -> innerBinding?.text2
                else -> null
            }?.let {
                TPViewUtils.setVisibility(View.VISIBLE, it)
                TPViewUtils.setSelected(true, it)
            }
            // Example: `selectedId` 5 gives the alert title, while 3 or any other id gives the
            // generic highlight title.
            titleStringInt = when (viewModel.selectedId) {
                HIGHLIGHT_TYPE_MOVE -> ResourceIds.highlightTitle
                HIGHLIGHT_TYPE_ALERT -> ResourceIds.alertHighlightTitle
                else -> ResourceIds.highlightTitle
            }

            // 点击事件
            TPViewUtils.setOnClickListenerTo(
                this@HighlightActivity,
                innerBinding?.text1,
                innerBinding?.text2
            )
        } else {
            // Outside cloud mode the tab row is hidden and only type 7 gets its own title. A cloud
            // source with type 7 also lands here, because `isCloudStorageMode` is false for it.
            TPViewUtils.setVisibility(View.GONE, binding.innerBinding?.row)
            titleStringInt = when (viewModel.selectedId) {
                HIGHLIGHT_TYPE_TIME_LAPSE -> ResourceIds.timeLapseHighlightTitle
                else -> ResourceIds.highlightTitle
            }
        }

        // 设置标题栏
        binding.titleBar?.apply {
            // Back goes through the companion's `onBackClick` to `onBackPressed`.
            updateLeftImage { HighlightActivity.onBackClick(this@HighlightActivity, it) }
            updateCenterText(getString(titleStringInt))
            updateRightText(getString(ResourceIds.titleRightText)) {
                onRightTextClick(this@HighlightActivity, it)
            }
        }
        MethodTrace.end(43024)
    }

    /**
     * The title bar's right text: the device's detection setting (modify page 15) of the selected
     * highlight type (3 pet highlight, 5 time miniature: the detection types the service tab opens
     * for them; another type opens the page's default); its result (request code 15) reloads that
     * type in onActivityResult.
     */
    fun onTitleBarRightClick() {
        val device = viewModel.getDeviceDetail()
        val params = Bundle().apply {
            when (viewModel.selectedId) {
                3 -> putInt("setting_detection_type", 40)
                5 -> putInt("setting_detection_type", 33)
            }
        }
        RouterServices.getDeviceSettingService().startModifyActivityWithBundle(
            this, device.getDeviceID(), device.getListType(), 15, viewModel.getChannelId(), params
        )
    }

    /**
     * Tapping the already-selected type returns early, so it neither records anything nor resends
     * the event. Otherwise the outgoing id is appended to `selectedIds` before it is replaced.
     * Example: with 3 current, tapping 5 appends 3 and makes 5 current.
     */
    fun switchHighlightType(type: Int) {
        MethodTrace.begin(43061)
        if (viewModel.selectedId == type) {
            MethodTrace.end(43061)
            return
        }
        viewModel.selectedIds.add(viewModel.selectedId)
        viewModel.selectedId = type

        // 更新选中态
        val binding = binding
        // Both tabs are recomputed from the new id, so at most one of them stays selected.
        binding.innerBinding?.text1?.isSelected = viewModel.selectedId == HIGHLIGHT_TYPE_MOVE
        binding.innerBinding?.text2?.isSelected = viewModel.selectedId == HIGHLIGHT_TYPE_ALERT

        // 切换精彩视频类型
        getDetailViewModel().sendEventToPlayback(
            EventCommand.ChangeHighlightType(type)
        )
        MethodTrace.end(43061)
    }

    /**
     * `text1` and `text2` get this listener in `setupTitleBar`. Clicks on other views are only
     * tracked and passed to super.
     */
    override fun onClick(v: View) {
        MethodTrace.begin(43187)
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        if (v == binding.innerBinding?.text1) {
            switchHighlightType(HIGHLIGHT_TYPE_MOVE)
        } else if (v == binding.innerBinding?.text2) {
            switchHighlightType(HIGHLIGHT_TYPE_ALERT)
        }
        MethodTrace.end(43187)
    }

    /**
     * Passing null means `initViews` sees no saved state. The rebuilt fragment takes the
     * presenter's `selectedId`, so the type chosen before rotating is kept.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.begin(42882)
        super.onConfigurationChanged(newConfig)
        initViews(null)
        MethodTrace.end(42882)
    }

    /**
     * Examples: a cloud source with type 3 or 5 gives true; a cloud source with 7 gives false; any
     * other source gives false.
     */
    fun isCloudStorageMode(): Boolean {
        MethodTrace.begin(43157)
        val cloudStorageMode =
            viewModel.sourceType == HighlightSourceType.CLOUD_STORAGE && viewModel.selectedId != HIGHLIGHT_TYPE_TIME_LAPSE
        MethodTrace.end(43157)
        return cloudStorageMode
    }

    /**
     * Tabs are managed only in cloud mode. The changed type's tab follows `isOn`, but the row
     * decision counts the LiveData values instead. Only when both 3 and 5 hold true is the row
     * shown and the center title cleared. With 3 true and 5 false, `text1` alone shows and the
     * title stays. A count below 2 leaves the row and title untouched.
     */
    fun updateVisibility(channel: Int, isOn: Boolean) {
        MethodTrace.begin(43145)
        if (!isCloudStorageMode()) {
            MethodTrace.end(43145)
            return
        }

        val binding = binding
        when (channel) {
            HIGHLIGHT_TYPE_MOVE -> {
                TPViewUtils.setVisibility(if (isOn) View.VISIBLE else View.GONE, binding.innerBinding?.text1)
            }
            HIGHLIGHT_TYPE_ALERT -> {
                TPViewUtils.setVisibility(if (isOn) View.VISIBLE else View.GONE, binding.innerBinding?.text2)
            }
        }
        // 两个分段都可见时，显示分段控制器并清空标题
        val visibleCount = listOf(HIGHLIGHT_TYPE_MOVE, HIGHLIGHT_TYPE_ALERT).count { ch ->
            viewModel.primaryLiveStates[ch]?.value == true
        }
        if (visibleCount >= 2) {
            TPViewUtils.setVisibility(View.VISIBLE, binding.innerBinding?.root)
            binding.titleBar?.updateCenterText("")
        }
        MethodTrace.end(43145)
    }

    /**
     * `applySelection` runs after `super.finish()`, on every call to `finish` for this activity.
     */
    override fun finish() {
        MethodTrace.begin(42897)
        super.finish()
        viewModel.applySelection()
        MethodTrace.end(42897)
    }

    /**
     * Request code 15 matches the setting page opened by `onTitleBarRightClick`. The current type
     * is reloaded whatever the `resultCode`, including a cancel.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(42891)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 15) {
            viewModel.loadChannel(viewModel.selectedId)
        }
        MethodTrace.end(42891)
    }

    /**
     * When recovery reports true, `super.onCreate` is skipped entirely and the flag is kept for
     * `onDestroy`.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(43232)
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            MethodTrace.end(43232)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(43232)
    }

    /**
     * When `restoreActivity` returns true, `super.onDestroy` is not called.
     */
    public override fun onDestroy() {
        MethodTrace.begin(43234)
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.end(43234)
            return
        }
        super.onDestroy()
        MethodTrace.end(43234)
    }

    companion object {
        /**
         * 启动精彩视频页面
         *
         * @param activity 当前页面
         * @param fragment 发起请求的 fragment（可为null）
         * @param deviceId 设备 ID
         * @param extraChannelId 通道 ID
         * @param extraListType 录像列表类型
         * @param extraAutoPlay 是否自动播放
         * @param extraAutoPlayByTimestamp 是否按指定时间戳自动播放
         * @param extraCurrentTime 指定播放时间
         * @param extraHighlightSourceType 来源类型
         * @param extraHighlightType 精彩视频类型
         */
        fun launch(
            activity: Activity,
            fragment: Fragment?,
            deviceId: String,
            extraChannelId: Int,
            extraListType: Int,
            extraAutoPlay: Boolean,
            extraAutoPlayByTimestamp: Boolean,
            extraCurrentTime: Long,
            extraHighlightSourceType: Int,
            extraHighlightType: Int,
        ) {
            // Uses request code 4401. When a fragment is given, it starts the page itself, so the
            // result is delivered to that fragment's `onActivityResult`; otherwise the activity
            // starts it.
            MethodTrace.begin(42801)
            val intent = Intent(activity, HighlightActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_CHANNEL_ID, extraChannelId)
                putExtra(EXTRA_LIST_TYPE, extraListType)
                putExtra(EXTRA_IS_AUTO_PLAY, extraAutoPlay)
                putExtra(EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP, extraAutoPlayByTimestamp)
                putExtra(EXTRA_CURRENT_TIME, extraCurrentTime)
                putExtra(EXTRA_HIGHLIGHT_SOURCE_TYPE, extraHighlightSourceType)
                putExtra(EXTRA_HIGHLIGHT_TYPE, extraHighlightType)
            }
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE)
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
            MethodTrace.end(42801)
        }

        @JvmStatic
        private fun onBackClick(activity: HighlightActivity, view: View) {
            MethodTrace.begin(43205)
            activity.onBackPressed()
            MethodTrace.end(43205)
        }

        @JvmStatic
        private fun onRightTextClick(activity: HighlightActivity, view: View) {
            MethodTrace.begin(43214)
            activity.onTitleBarRightClick()
            MethodTrace.end(43214)
        }

        @JvmStatic
        private fun onHighlightStateChanged(activity: HighlightActivity, channel: Int, isOn: Boolean) {
            MethodTrace.begin(43219)
            activity.updateVisibility(channel, isOn)
            MethodTrace.end(43219)
        }
    }

}

private const val REQUEST_CODE = 4401
private const val DEVICE_PLAYBACK_FRAGMENT = "DevicePlaybackFragment"

private const val EXTRA_DEVICE_ID = "extra_device_id"
private const val EXTRA_CHANNEL_ID = "extra_channel_id"
private const val EXTRA_LIST_TYPE = "extra_list_type"
private const val EXTRA_IS_AUTO_PLAY = "extra_is_auto_play"
private const val EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP = "extra_is_auto_play_by_timestamp"
private const val EXTRA_CURRENT_TIME = "extra_current_time"
private const val EXTRA_HIGHLIGHT_SOURCE_TYPE = "extra_highlight_source_type"
private const val EXTRA_HIGHLIGHT_TYPE = "extra_highlight_type"
/**
 * These type ids are the keys used for `selectedId` and `primaryLiveStates`. Only 3 and 5 have
 * tabs.
 */
private const val HIGHLIGHT_TYPE_MOVE = 3
private const val HIGHLIGHT_TYPE_ALERT = 5
private const val HIGHLIGHT_TYPE_TIME_LAPSE = 7
