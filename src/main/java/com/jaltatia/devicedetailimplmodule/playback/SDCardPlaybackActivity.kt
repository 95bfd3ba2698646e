/*
 * Hosts SD-card recording playback. `launch` puts the device, channel, list type, start time,
 * auto-play flags and a single-channel-page flag into an Intent and starts it for result.
 * `initData` hands the device, channel, list type and an optional `PlayEntranceType` to
 * `SdCardPlaybackController.startSdPlayback`. `initViews` places a `DevicePlaybackFragment` whose
 * arguments copy the time and flag extras. The title bar, showing a device name, is set up only in
 * portrait, and configuration changes rerun `initViews`, which replaces the fragment under the
 * same tag.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.constants.PlayEntranceType
import res.DrawableIds
import res.LayoutIds
import app.playback.highlight.DevicePlaybackViewModel
import app.playback.highlight.SdCardPlaybackController
import app.ui.binding4.TitleBarBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicedetailimplmodule.base.BaseDeviceDetailActivity
import tracelog.MethodTrace

/**
 * SD 卡录像回放页面
 */
@Route(path = "/DeviceDetail/SDCardPlaybackActivity")
class SDCardPlaybackActivity : BaseDeviceDetailActivity<SdCardPlaybackController, TitleBarBinding>() {

    /**
     * Set in `onCreate` from `recoverAndFinish`. When true, `super.onCreate` is skipped, and the
     * flag is passed to `restoreActivity` in `onDestroy`.
     */
    @JvmField
    var createIntercepted: Boolean = false

    override fun createBinding(): TitleBarBinding {
        MethodTrace.begin(43656)
        val binding = TitleBarBinding.inflate(layoutInflater)
        MethodTrace.end(43656)
        return binding
    }

    override fun initData(extraData: Bundle?) {
        MethodTrace.begin(43670)
        super.initData(extraData)
        // Missing extras become an empty device id, channel -1 and list type 0, passed on to
        // `startSdPlayback` without any check.
        val deviceId = intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        val channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        val listType = intent.getIntExtra(EXTRA_LIST_TYPE, 0)
        // `as?` yields null when the extra is absent or of another type. Intents built by `launch`
        // carry no entrance type, so `startSdPlayback` then receives null.
        val playEntranceType = intent.getSerializableExtra(EXTRA_PLAY_ENTRANCE_TYPE) as? PlayEntranceType?
        viewModel.startSdPlayback(deviceId, channelId, listType, playEntranceType)
        MethodTrace.end(43670)
    }

    override fun createViewModel(): SdCardPlaybackController {
        MethodTrace.begin(43653)
        val controller = ViewModelProvider(this).get(SdCardPlaybackController::class.java)
        MethodTrace.end(43653)
        return controller
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(43681)
        super.initViews(savedInstanceState)
        // On rotation `initViews` runs again, so a landscape pass skips the title bar while the
        // fragment is still replaced.
        if (!isLandscape2()) {
            setupTitleBar()
        }

        // `replace` with a fixed tag keeps a single playback fragment in the container across
        // repeated `initViews` calls.
        supportFragmentManager
            .beginTransaction()
            .replace(LayoutIds.playbackContainer, createPlaybackFragment(), DEVICE_PLAYBACK_FRAGMENT)
            .commit()
        MethodTrace.end(43681)
    }

    fun createPlaybackFragment(): DevicePlaybackFragment<DevicePlaybackViewModel> {
        MethodTrace.begin(43723)
        val fragment: DevicePlaybackFragment<DevicePlaybackViewModel> = DevicePlaybackFragment.create()
        fragment.arguments = Bundle().apply {
            // -1 when no start time is present. `launch` always supplies a value.
            putLong(EXTRA_CURRENT_TIME, intent.getLongExtra(EXTRA_CURRENT_TIME, -1L))
            putBoolean(EXTRA_IS_AUTO_PLAY, intent.getBooleanExtra(EXTRA_IS_AUTO_PLAY, false))
            putBoolean(EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP, intent.getBooleanExtra(EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP, false))
            putBoolean(EXTRA_IS_SINGLE_CHANNEL_PAGE, intent.getBooleanExtra(EXTRA_IS_SINGLE_CHANNEL_PAGE, false))
        }
        MethodTrace.end(43723)
        return fragment
    }

    fun setupTitleBar() {
        MethodTrace.begin(43706)
        binding.titleBar?.apply {
            // 设备名称 - Intent 参数优先，Intent 为空时从 Controller 的 DeviceDetail 获取
            val deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME).orEmpty().ifEmpty {
                viewModel.getDeviceDetail().getDeviceName().orEmpty()
            }
            updateCenterText(deviceName)

            // 左侧返回按钮
            updateLeftImage(DrawableIds.backIcon) { onBackClick(this@SDCardPlaybackActivity, it) }

            // 隐藏分割线
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.end(43706)
    }

    /**
     * Passing null means `initViews` sees no saved state. The fragment is rebuilt from the same
     * Intent extras.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.begin(43685)
        super.onConfigurationChanged(newConfig)
        initViews(null)
        MethodTrace.end(43685)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(43737)
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            MethodTrace.end(43737)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(43737)
    }

    /**
     * When `restoreActivity` returns true, `super.onDestroy` is not called.
     */
    public override fun onDestroy() {
        MethodTrace.begin(43741)
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.end(43741)
            return
        }
        super.onDestroy()
        MethodTrace.end(43741)
    }

    companion object {
        /**
         * 启动界面
         */
        fun launch(
            activity: Activity,
            deviceID: String,
            channelId: Int,
            listType: Int,
            currentTime: Long,
            autoPlay: Boolean,
            autoPlayByTimestamp: Boolean,
            singleChannelPage: Boolean,
        ) {
            // Always started from the given activity with request code 4301, so the result returns
            // to that activity.
            MethodTrace.begin(43621)
            val intent = Intent(activity, SDCardPlaybackActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, deviceID)
                putExtra(EXTRA_CHANNEL_ID, channelId)
                putExtra(EXTRA_LIST_TYPE, listType)
                putExtra(EXTRA_CURRENT_TIME, currentTime)
                putExtra(EXTRA_IS_AUTO_PLAY, autoPlay)
                putExtra(EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP, autoPlayByTimestamp)
                putExtra(EXTRA_IS_SINGLE_CHANNEL_PAGE, singleChannelPage)
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
            MethodTrace.end(43621)
        }

        @JvmStatic
        private fun onBackClick(activity: SDCardPlaybackActivity, view: View) {
            MethodTrace.begin(43726)
            activity.finish()
            MethodTrace.end(43726)
        }
    }

}

private const val REQUEST_CODE = 4301
private const val DEVICE_PLAYBACK_FRAGMENT = "DevicePlaybackFragment"

private const val EXTRA_DEVICE_ID = "extra_device_id"
private const val EXTRA_CHANNEL_ID = "extra_channel_id"
private const val EXTRA_DEVICE_NAME = "setting_deviceName"
private const val EXTRA_CURRENT_TIME = "extra_current_time"
private const val EXTRA_LIST_TYPE = "extra_list_type"
private const val EXTRA_IS_AUTO_PLAY = "extra_is_auto_play"
private const val EXTRA_IS_AUTO_PLAY_BY_TIMESTAMP = "extra_is_auto_play_by_timestamp"
private const val EXTRA_PLAY_ENTRANCE_TYPE = "extra_play_entrance_type"
private const val EXTRA_IS_SINGLE_CHANNEL_PAGE = "extra_is_single_channel_page"
