/*
 * Hosts cloud storage playback by placing a playback fragment in the layout container and passing
 * it the launch options. launch packs the options into intent extras and starts the screen for a
 * result with request code 4301. initData hands the device, channel, list type and start time to
 * the view model, and createFragment copies the boolean extras plus the view model's start time
 * into the fragment's arguments. A non-null device info update resets that start time to -1, and
 * each configuration change rebuilds the views. onCreate and onDestroy first give AppRecoveryUtils
 * the chance to take over, sharing the result through isPluginHandled.
 */
package com.jaltatia.devicedetailimplmodule.playback

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import androidx.lifecycle.ViewModelProvider
import res.DrawableIds
import res.LayoutIds
import app.playback.highlight.SytaToController
import app.playback.highlight.DevicePlaybackViewModel
import app.ui.binding4.TitleOnlyLayoutBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicedetailimplmodule.base.BaseDeviceDetailActivity

/**
 * 云存储播放界面
 */
@Route(path = "/DeviceDetail/CloudStoragePlaybackActivity")
class CloudStoragePlaybackActivity : BaseDeviceDetailActivity<SytaToController, TitleOnlyLayoutBinding>() {
    /**
     * The same key strings are read back in initData and reused as keys in the fragment's argument
     * bundle, so launch and createFragment must stay in step.
     */
    companion object {
        private const val EXTRA_COMMON_START_TIME = "extra_current_time"
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        private const val EXTRA_AUTO_PLAY = "extra_is_auto_play"
        private const val EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP = "extra_is_auto_play_by_timestamp"
        private const val EXTRA_NEED_SHOW_HIGHLIGHT_ENTRANCE = "extra_need_show_highlight_entrance"
        private const val EXTRA_IS_FROM_SMART_SEARCH = "extra_is_from_smart_search"
        private const val EXTRA_CLOUD_DEVICE_ID = "extra_cloud_device_id"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"
        private const val SETTING_DEVICE_NAME = "setting_deviceName"
        private const val EXTRA_IS_UNBIND_DEVICE = "extra_is_unbind_device"

        fun launch(
            activity: Activity,
            cloudDeviceID: String,
            channelId: Int,
            listType: Int,
            startTime: Long,
            deviceName: String?,
            isAutoPlay: Boolean,
            isAutoPlayByTimestamp: Boolean,
            needShowHighlightEntrance: Boolean,
            isUnbindDevice: Boolean
        ) {
            val intent = Intent(activity, CloudStoragePlaybackActivity::class.java).apply {
                putExtra(EXTRA_CLOUD_DEVICE_ID, cloudDeviceID)
                putExtra(EXTRA_CHANNEL_ID, channelId)
                putExtra(EXTRA_LIST_TYPE, listType)
                putExtra(EXTRA_COMMON_START_TIME, startTime)
                // deviceName may be null; setupTitleBar then falls back to the name from the
                // device detail.
                putExtra(SETTING_DEVICE_NAME, deviceName)
                putExtra(EXTRA_AUTO_PLAY, isAutoPlay)
                putExtra(EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP, isAutoPlayByTimestamp)
                putExtra(EXTRA_NEED_SHOW_HIGHLIGHT_ENTRANCE, needShowHighlightEntrance)
                putExtra(EXTRA_IS_UNBIND_DEVICE, isUnbindDevice)
            }
            // The caller receives this screen's result in onActivityResult under request code
            // 4301.
            activity.startActivityForResult(intent, 4301)
        }
    }

    /**
     * Written in onCreate and read in onDestroy, so that a screen taken over by recovery also
     * skips the normal destroy path.
     */
    var isPluginHandled = false

    override fun createBinding(): TitleOnlyLayoutBinding {
        return inflateBinding()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Missing extras become an empty device ID, channel -1, list type 0 and start time -1.
        val cloudDeviceID = intent.getStringExtra(EXTRA_CLOUD_DEVICE_ID) ?: ""
        val channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        val listType = intent.getIntExtra(EXTRA_LIST_TYPE, 0)
        val startTime = intent.getLongExtra(EXTRA_COMMON_START_TIME, -1)
        viewModel.startSytaTo(cloudDeviceID, channelId, listType, startTime)
    }

    override fun createViewModel(): SytaToController {
        return provideViewModel()
    }

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        // The title bar is set up only when isLandscape2 returns false.
        if (!isLandscape2()) {
            setupTitleBar()
        }
        // replace rather than add, so the fragment created on each configuration change swaps out
        // the previous one instead of stacking on top of it.
        supportFragmentManager.beginTransaction()
            .replace(LayoutIds.container, createFragment(), "DevicePlaybackFragment")
            .commit()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        getSettingsViewModel().updateDeviceInfo.observe(this) { result ->
            result?.let {
                // The start time becomes -1, so any fragment created later, for example after a
                // rotation, gets -1 instead of the original start time.
                viewModel.startTime = -1
            }
        }
    }

    fun inflateBinding(): TitleOnlyLayoutBinding {
        return TitleOnlyLayoutBinding.inflate(layoutInflater)
    }

    fun provideViewModel(): SytaToController {
        return ViewModelProvider(this)[SytaToController::class.java]
    }

    fun createFragment(): DevicePlaybackFragment<DevicePlaybackViewModel> {
        val fragment = DevicePlaybackFragment.create()
        val bundle = Bundle()
        // The start time is read from the view model rather than the intent, so the reset made in
        // observeViewModel carries through.
        bundle.putLong(EXTRA_COMMON_START_TIME, viewModel.startTime)
        bundle.putBoolean(EXTRA_AUTO_PLAY, intent.getBooleanExtra(EXTRA_AUTO_PLAY, false))
        bundle.putBoolean(
            EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP,
            intent.getBooleanExtra(EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP, false)
        )
        // The highlight entrance defaults to shown, while every other flag defaults to false.
        bundle.putBoolean(
            EXTRA_NEED_SHOW_HIGHLIGHT_ENTRANCE,
            intent.getBooleanExtra(EXTRA_NEED_SHOW_HIGHLIGHT_ENTRANCE, true)
        )
        // launch never puts this extra, so it stays false unless the intent was built some other
        // way.
        bundle.putBoolean(EXTRA_IS_FROM_SMART_SEARCH, intent.getBooleanExtra(EXTRA_IS_FROM_SMART_SEARCH, false))
        bundle.putBoolean(EXTRA_IS_UNBIND_DEVICE, intent.getBooleanExtra(EXTRA_IS_UNBIND_DEVICE, false))
        fragment.arguments = bundle
        return fragment
    }

    fun setupTitleBar() {
        binding.titleBar?.apply {
            // A non-empty name from the intent wins; otherwise the device detail name is used, or
            // an empty string if that is null.
            updateCenterText((intent.getStringExtra(SETTING_DEVICE_NAME) ?: "").ifEmpty {
                viewModel.getDeviceDetail().getDeviceName().orEmpty()
            })
            updateLeftImage(DrawableIds.backIcon) {
                finish()
            }
            updateDividerVisibility(View.GONE)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reruns the whole view setup with no saved state, which recreates the fragment and
        // re-checks the orientation for the title bar.
        initViews(null)
    }

    override fun onCreate(bundle: Bundle?) {
        // Checked before super.onCreate; when recovery handles the screen, onCreate returns
        // without calling super.
        isPluginHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (isPluginHandled) {
            return
        }
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isPluginHandled)) {
            return
        }
        super.onDestroy()
    }
}
