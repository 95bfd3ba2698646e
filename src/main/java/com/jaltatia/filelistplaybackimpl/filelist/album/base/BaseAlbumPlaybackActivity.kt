/*
 * Shared base for album playback screens. initData2 initializes the view model and then feeds it
 * the auto-play flag and start time from the intent. observeViewModel forwards download results to
 * onDownloadResult and maps loading progress to the controls or the empty view. onDestroy releases
 * the view model after the superclass has been torn down, and list mode opens
 * AlbumFeatureOperationActivity at the current playback position.
 */
package com.jaltatia.filelistplaybackimpl.filelist.album.base

import android.os.Bundle
import app.card.intelligent.DownloadBean2
import com.jaltatia.filelistplaybackimpl.base.BasePlaybackListActivity
import com.jaltatia.filelistplaybackimpl.filelist.album.AlbumFeatureOperationActivity
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.util.TPTimeUtils
import feature.download.BaseAlbumPlaybackViewModel

abstract class BaseAlbumPlaybackActivity<T : BaseDetAlbumFeatureBean,
        VM : BaseAlbumPlaybackViewModel<T>> : BasePlaybackListActivity<VM>() {
    override fun isTimelineShown(): Boolean {
        return viewModel.isTimeLineSupported()
    }

    /**
     * Auto-play at the list level stays off, even though viewModel.autoPlay is set from the intent
     * extra.
     */
    override fun isAutoPlayEnabled(): Boolean {
        return false
    }

    open fun onDownloadResult(downloadResult: DownloadBean2) {}

    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        viewModel.initialize()
        // 设置是否自动播放
        val isAutoPlay = intent.getBooleanExtra("extra_is_auto_play", false)
        viewModel.autoPlay = isAutoPlay
        // 设置开始时间
        val currentTime =
            intent.getLongExtra("extra_current_time", TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
        viewModel.currentTime = currentTime
        // 设置最晚时间
        latestTime =
            intent.getLongExtra("extra_latest_time", TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
        
        // 显示缩放提示
        val dateType = viewModel.getPlaybackScales()
        if (dateType.isNotEmpty()) {
            showScaleDialog(dateType)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getDownloadResult().observe(this) {
            onDownloadResult(it)
        }
        viewModel.loadingProgressLiveData.observe(this) {
            // Only 0 and 2 act: 0 disables the controls and 2 shows the empty view, while other
            // values change nothing.
            when (it) {
                0 -> updateControlsState(false)
                2 -> {
                    setEmptyViewVisible(true)
                }
                else -> {}
            }
        }
    }

    /**
     * 图集跳转
     * @param timeLevel 时间等级
     */
    override fun setListMode(timeLevel: Int) {
        AlbumFeatureOperationActivity.launch(
            this,
            deviceId,
            channelId,
            displayModeIndex,
            timeLevel,
            viewModel.currentTimeMillis,
            lastSeekTime,
            viewModel.isCalreRioModeFlag(),
            viewModel.getAlbumRecordType()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }
}
