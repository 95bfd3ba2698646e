/*
 * Plays back security bulletins for one cloud device channel. The main fragment switches between a
 * file list and a picture time axis, chosen by the first part of the view model's seek request.
 * observeViewModel connects the view model's LiveData (loading progress, seek requests, speed
 * scales, download progress) to the current fragment and toolbar. initData2 then reads export mode
 * from the intent and starts a seek and a data load. Download results come in through the
 * application bus and onActivityResult and drive a status bar. Its state is kept in four fields so
 * that initViews can redraw it, and a delayed task hides it after a fully successful download.
 */
package com.jaltatia.filelistplaybackimpl.filelist.securitybulletin

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.devicehelper.AppRecoveryUtils
import app.listener.item.PlaybackListener
import app.base.BaseUiViewModel
import app.playback.filelist.FileListBaseViewModel
import viewmodel.FileListViewModelProvider as TimeLapseMissionViewModel
import app.adapter.PlaybackSpeedAdapter
import app.res.ids4.GifDecodeViewModel
import app.res.ids4.SytaToViewModel as GifDecodeViewModelImpl
import com.jaltatia.ipc.R
import app.res.ids4.ServiceLocator
import app.track2.TrackProxy
import app.ui.binding6.ActivityFragmentPlaybackBinding
import sytato.SytaToViewModel
import com.jaltatia.busevent.BusEvent
import com.jaltatia.filelistplaybackimpl.base.BaseFragmentPlaybackActivity
import com.jaltatia.filelistplaybackimpl.common.PictureTimeAxisFragment
import com.jaltatia.filelistplaybackimpl.filelist.FileListFragment
import com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudVideoReminderFragment
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import filelist.cloudstorage.CloudReminderViewModel
import filelist.cloudstorage.ReminderLayoutEvent
import filelist.cloudstorage.ReminderPreviewEvent
import filelist.cloudstorage.ReminderViewModelFactory
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import androidx.core.content.res.ResourcesCompat

open class SecurityBulletinPlaybackActivity : BaseFragmentPlaybackActivity(),
    PlaybackListener, TimeLapseMissionViewModel {

    companion object {
        /**
         * Starts the activity with request code 4001. A negative channel ID is replaced by 0, so
         * -1 becomes 0 and 3 stays 3. Only the device and channel extras are set here, so the
         * export flag and selected timestamp that initData2 reads fall back to false and 0.
         */
        fun start(activity: Activity, cloudDeviceID: String, channelID: Int) {
            MethodTrace.enter(90165)
            activity.startActivityForResult(
                Intent(activity, SecurityBulletinPlaybackActivity::class.java).apply {
                    putExtra("extra_cloud_device_id", cloudDeviceID)
                    putExtra("extra_channel_id", channelID.takeIf { it >= 0 } ?: 0)
                }, 4001
            )
            MethodTrace.exit(90165)
        }
    }

    /**
     * Looked up in initViews. Before that it is null, and every use goes through a nullable call
     * or TPViewUtils.
     */
    private var downloadStatusBar: View? = null
    /**
     * isDownloadRunning is true when the latest update reported neither successes nor failures.
     * isDownloadFinished is true only for at least one success with zero failures; it gates the
     * auto-hide and picks the album action in onClick. downloadedCount stores
     * getDownloadingCount() from the last update for restoreDownloadBarState. isStatusBarShown is
     * set by updateDownloadStatus and cleared only by hideBarTask.
     */
    private var isDownloadRunning = false
    private var isDownloadFinished = false
    private var downloadedCount = 0
    private var isStatusBarShown = false
    /**
     * Result of recoverAndFinish in onCreate. onDestroy passes it back to restoreActivity so that
     * both ends take the same early-return path.
     */
    private var isRecovered = false
    private var reminderViewModel: CloudReminderViewModel? = null
    /**
     * Filled by initViewModels. getGifDecodeViewModel falls back to a provider lookup while it is
     * still null.
     */
    private var sytaToViewModel: GifDecodeViewModel? = null
    /**
     * Formatted by the seek observer and put into the arguments of the next
     * PictureTimeAxisFragment that createFragment builds. It stays empty until a seek event gets
     * past shouldSkip.
     */
    private var currentDateText = ""
    /**
     * Resolved through ARouter when the activity is constructed. The non-null cast throws if
     * navigation yields null or another type.
     */
    private val fileListService: FileListService =
        ARouter.getInstance()
            .build("/CloudStorage/ServicePath")
            .navigation() as FileListService

    /**
     * Moves every download result onto the UI thread and drops it if the activity is already
     * destroyed by then. Zero successes and zero failures count as still downloading. For example,
     * (0,0) passes downloading=true; (2,0) and (1,1) pass false and are then told apart inside
     * updateDownloadStatus.
     */
    private val downloadResultListener = object : BusEvent<DownloadResultBean> {
        override fun onReceiveEvent(event: DownloadResultBean) {
            MethodTrace.enter(90167)
            runOnUiThread {
                MethodTrace.enter(90168)
                if (!isDestroyed) {
                    updateDownloadStatus(
                        event.successCount == 0 && event.failCount == 0,
                        event.successCount,
                        event.failCount
                    )
                }
                MethodTrace.exit(90168)
            }
            MethodTrace.exit(90167)
        }
    }

    /**
     * Delegates to initViewModels, so a subclass that overrides initViews' partner initViewModels
     * changes the instance that vm() later casts.
     */
    override fun createViewModel(): BaseUiViewModel {
        MethodTrace.enter(90272)
        val viewModel = initViewModels()
        MethodTrace.exit(90272)
        return viewModel
    }

    /**
     * Returns the cached instance when initViewModels has already run. Otherwise it does a fresh
     * lookup with this activity as owner, which returns the same instance for the same class.
     */
    override fun getGifDecodeViewModel(): GifDecodeViewModel {
        MethodTrace.enter(90205)
        val vm = sytaToViewModel
            ?: ViewModelProvider(this).get(GifDecodeViewModelImpl::class.java)
        MethodTrace.exit(90205)
        return vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(90185)
        // When recovery takes over, the method returns before super.onCreate and before the bus
        // registration, so onDestroy must skip unregistering on the same condition.
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovered) {
            MethodTrace.exit(90185)
            return
        }
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister in onDestroy. Events are only handled while
        // this listener is registered.
        BaseApplication.getInstance().busManager
            .register(DownloadResultBean::class.java, downloadResultListener)
        MethodTrace.exit(90185)
    }

    override fun onDestroy() {
        MethodTrace.enter(90187)
        if (AppRecoveryUtils.restoreActivity(this, isRecovered)) {
            MethodTrace.exit(90187)
            return
        }
        super.onDestroy()
        BaseApplication.getInstance().busManager
            .unregister(DownloadResultBean::class.java, downloadResultListener)
        MethodTrace.exit(90187)
    }

    /**
     * GifDecodeViewModelImpl is an alias for app.res.ids4.SytaToViewModel, while the returned
     * instance is sytato.SytaToViewModel. These are two distinct classes that share a simple name,
     * so this creates two separate view models. Both are scoped to this activity.
     */
    open fun initViewModels(): SytaToViewModel {
        MethodTrace.enter(90190)
        sytaToViewModel = ViewModelProvider(this).get(
            GifDecodeViewModelImpl::class.java
        )
        val vm = ViewModelProvider(this).get(SytaToViewModel::class.java)
        MethodTrace.exit(90190)
        return vm
    }

    override fun observeViewModel() {
        MethodTrace.enter(90191)
        super.observeViewModel()

        // A frame picture goes to the landscape dialog in landscape. In portrait it goes to the
        // time-axis fragment, and it is dropped when the current fragment is a file list.
        vm().getFramePictureData().observe(this) { picture ->
            MethodTrace.enter(90261)
            if (isLandscape2()) {
                getLandscapeDialog()?.setFramePicture(picture)
            } else {
                (currentFragment as? PictureTimeAxisFragment)?.updateFramePicture(picture)
            }
            MethodTrace.exit(90261)
        }

        vm().getLoadingMonthProgressLive().observe(this) { updateChange ->
            MethodTrace.enter(90262)
            // Only 0, 1 and 2 are handled, and any other value is ignored. 0 reloads the list at
            // the calendar time, shows the storage loading state and disables the screenshot and
            // record buttons. 1 shows the list's loading view. 2 refreshes the empty view and
            // layout and scrolls to the top only when groups exist.
            when (updateChange) {
                0 -> {
                    updateFragmentData(vm().calendar.timeInMillis)
                    showStorageLoadingState()
                    setDownloadButtonsEnabled(false)
                }
                2 -> {
                    refreshFileListEmptyState()
                    updateFileListLayout()
                    if (vm().getRecordGroupList().isNotEmpty()) {
                        (currentFragment as? FileListFragment)?.scrollToTop()
                    }
                }
                1 -> {
                    showFragmentLoading()
                    updateFileListLayout()
                }
            }
            MethodTrace.exit(90262)
        }

        vm().getSeekRequestLive().observe(this) { (effectTimeLine, time) ->
            MethodTrace.enter(90263)
            // shouldSkip returns its argument, so with this class as it stands every change into
            // the time-axis mode stops here; only switches out of it reach the date formatting and
            // collapseTorbeTix. Subclasses can override it.
            if (shouldSkip(effectTimeLine)) {
                MethodTrace.exit(90263)
                return@observe
            }
            // The formatter is rebuilt for each event from the common_date_format resource, using
            // the GMT-by-timezone helper.
            val dateFormat =
                TPTimeUtils
                    .getSimpleDateFormatInGMTByTimeZone(
                        BaseApplication.getInstance().getString(R.string.common_date_format)
                    )
            // Stored before the axis is expanded or collapsed, so a time-axis fragment created
            // afterwards receives this date in its arguments.
            currentDateText = dateFormat.format(time)
            if (effectTimeLine) {
                expandTorbeTix()
                updateCloseHintView()
            } else {
                collapseTorbeTix()
            }
            MethodTrace.exit(90263)
        }

        vm().getPlaybackScalesLive().observe(this) { scaleList ->
            MethodTrace.enter(90264)
            // A new adapter is built on every emission. Layout mode is 1 for devices whose stream
            // is vertical and 0 otherwise.
            val newAdapter =
                PlaybackSpeedAdapter(this, scaleList).apply {
                    setLayoutMode(if (vm().getDevice().isStreamVertical()) 1 else 0)
                    setClickListener(this@SecurityBulletinPlaybackActivity)
                    setDigitalEnabled(true)
                }
            setSpeedAdapter(newAdapter)
            MethodTrace.exit(90264)
        }

        vm().getPlayingLive().observe(this) { status ->
            MethodTrace.enter(90265)
            updatePlayStatus(status)
            MethodTrace.exit(90265)
        }

        vm().getDownloadProgressLive().observe(this) { p ->
            MethodTrace.enter(90266)
            getProgressButton()?.setProgress(p, false)
            MethodTrace.exit(90266)
        }

        // Every delivered timestamp opens the detail page for the current device and channel. No
        // duplicate filtering happens here.
        vm().getSeekTimestampLive().observe(this) { timeInSecond ->
            MethodTrace.enter(90268)
            SecurityBulletinDetailActivity.start(
                this,
                getCurrentDeviceId(),
                getCurrentChannelId(),
                timeInSecond
            )
            MethodTrace.exit(90268)
        }

        // Does nothing in landscape, where there is no remind bar layout.
        startReminderExportObserve()
        MethodTrace.exit(90191)
    }

    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(90195)
        super.initData2(savedInstanceState)
        // Export mode comes from the intent and defaults to false. Its selected timestamp defaults
        // to 0 when the extra is missing.
        vm().exportMode = intent.getBooleanExtra(
            "security_bulletin_is_single_play_from_other_page",
            false
        )
        val selectedTimestamps = intent.getLongExtra(
            "security_bulletin_selected_timestamps", 0
        )
        // The play mode is set before any seek or load so those calls run under it.
        vm().setPlayModeAndStatus(6)
        // Export mode jumps straight into the time axis at the selected timestamp, loads that
        // day's highlights and remembers the timestamp. Otherwise it opens the list and reloads
        // every month.
        if (vm().exportMode) {
            vm().requestSeek(true, selectedTimestamps)
            vm().loadHighlightForDay(selectedTimestamps)
            vm().saveLatestCheckedTimestamp(selectedTimestamps)
        } else {
            vm().requestSeek(false)
            vm().reloadAllMonths()
        }
        vm().initPlaybackScales()
        vm().loadRecentEvents()
        (sytaToViewModel as? GifDecodeViewModelImpl)?.decoding = false
        MethodTrace.exit(90195)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(90198)
        super.initViews(savedInstanceState)
        // In portrait the screenshot and record buttons get bulletin-specific icons and string
        // tags, and the portrait and extra tool rows are hidden. In landscape the bottom views are
        // shown instead.
        if (!isLandscape2()) {
            TPViewUtils.setImageDrawable(
                getScreenshotButton(),
                ContextCompat.getDrawable(this, R.drawable.selector_bulletin_left_button)
            )
            TPViewUtils.setImageDrawable(
                getRecordButton(),
                ContextCompat.getDrawable(this, R.drawable.selector_bulletin_right_button)
            )
            TPViewUtils.setVisibility(View.GONE, getPortraitToolView(), getExtraToolView())
            TPViewUtils.setTag(
                getString(R.string.playback_screenshot), getScreenshotButton()
            )
            TPViewUtils.setTag(
                getString(R.string.playback_toolbar_record), getRecordButton()
            )
        } else {
            setBottomViewsVisibility(true)
        }

        downloadStatusBar = findViewById<View>(R.id.filelist_download_status_bar)

        // Redraws the bar from the saved fields, because the views found above are new after
        // initViews runs.
        restoreDownloadBarState()

        addReminderFragment()

        // Devices shared from others lose the record button, after the orientation-specific setup
        // above.
        if (vm().getDevice().isShareFromOthers()) {
            TPViewUtils.setVisibility(View.GONE, getRecordButton())
        }
        MethodTrace.exit(90198)
    }

    /**
     * Skipped in landscape. Otherwise any fragment already under the reminder tag is removed, and
     * a new one is placed in filelist_fragment_reminder within the same transaction. commit()
     * schedules the change rather than running it at once.
     */
    private fun addReminderFragment() {
        MethodTrace.enter(90215)
        if (getRemindBarLayout() == null) {
            MethodTrace.exit(90215)
            return
        }
        val storageSetting = vm().getDevice()
        val trans: FragmentTransaction = supportFragmentManager.beginTransaction()
        val reminderFragment = CloudVideoReminderFragment.newInstance(
            storageSetting.getDevID(),
            storageSetting.getChannelId(),
            getListType(),
            6
        )
        val oldFragment = supportFragmentManager.findFragmentByTag("security_bulletin_reminder_tag")
        if (oldFragment != null) {
            trans.remove(oldFragment)
        }
        trans.replace(R.id.filelist_fragment_reminder, reminderFragment, "security_bulletin_reminder_tag")
        trans.commit()
        MethodTrace.exit(90215)
    }

    private fun restoreDownloadBarState() {
        MethodTrace.enter(90247)

        // The visibility comes first from isStatusBarShown. The checks below can still hide the
        // bar while the flag stays true.
        TPViewUtils.setVisibility(if (isStatusBarShown) View.VISIBLE else View.GONE, downloadStatusBar)

        if (isStatusBarShown) {
            val iv = findViewById<ImageView>(R.id.filelist_download_status_icon)
            val tv = findViewById<TextView>(R.id.filelist_download_status_text)
            // A running download shows the live count of pending items, e.g. statuses [1,2] give
            // "2". A finished one shows downloadedCount. A zero count in either case hides the
            // bar.
            if (isDownloadRunning) {
                if (getDownloadingCount() > 0) {
                    iv?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.download_status_downloading))
                    tv?.text = String.format(
                        getString(R.string.cloud_zendezo_status_bar_downloading_format),
                        getDownloadingCount()
                    )
                } else {
                    TPViewUtils.setVisibility(View.GONE, downloadStatusBar)
                }
            } else {
                if (downloadedCount > 0) {
                    iv?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.download_status_finished))
                    tv?.text = String.format(
                        getString(R.string.cloud_zendezo_status_bar_downloaded_format),
                        downloadedCount
                    )
                } else {
                    TPViewUtils.setVisibility(View.GONE, downloadStatusBar)
                }
            }
        }

        // In landscape the whole bar is the click target. In portrait only the close view is,
        // styled with a 14dp-corner, 1dp main_blue outline. onClick acts only on the close view's
        // ID, so landscape bar clicks reach only super.onClick.
        if (isLandscape2()) {
            TPViewUtils.setOnClickListenerTo(
                this,
                findViewById<View>(R.id.filelist_download_status_bar)
            )
        } else {
            val rectangularCorner = TPScreenUtils.dp2px(14, this)
            val rectangularStrokeWidth = TPScreenUtils.dp2px(1, this)
            val strokeColor = ContextCompat.getColor(this, R.color.main_blue)
            findViewById<View>(R.id.filelist_download_status_close)?.background =
                TPViewUtils.getRectangularSelector(
                    TPViewUtils.getRectangularShape(
                        rectangularCorner,
                        rectangularStrokeWidth,
                        strokeColor
                    ), null, null, null
                )
            TPViewUtils.setOnClickListenerTo(
                this,
                findViewById<View>(R.id.filelist_download_status_close)
            )
        }
        MethodTrace.exit(90247)
    }

    /**
     * Counts items whose status is not 0. For example, statuses [0,1,2] give 2, and an empty list
     * gives 0.
     */
    private fun getDownloadingCount(): Int {
        MethodTrace.enter(90253)
        var i = 0
        val cloudDownloadEventItemBeanList = vm().getDownloadItems()
        for (item in cloudDownloadEventItemBeanList) {
            if (item.status != 0) {
                i++
            }
        }
        MethodTrace.exit(90253)
        return i.toInt()
    }

    private fun scheduleHideBar() {
        MethodTrace.enter(90254)
        // Only a visible bar after an all-success download is scheduled, so resuming with the bar
        // hidden, running or failed posts nothing. onPause removes the pending task again.
        if (downloadStatusBar?.visibility == View.VISIBLE && isDownloadFinished) {
            mainHandler?.postDelayed(this.hideBarTask, 5000L)
        }
        MethodTrace.exit(90254)
    }

    private fun cancelHideBar() {
        MethodTrace.enter(90256)
        mainHandler?.removeCallbacks(hideBarTask)
        MethodTrace.exit(90256)
    }

    /**
     * Acts only while started and while the bar is visible. It hides the bar and clears both
     * isStatusBarShown and isDownloadFinished, so later resumes schedule nothing.
     */
    private val hideBarTask = Runnable {
        MethodTrace.enter(90260)
        if (isStarted) {
            downloadStatusBar?.takeIf { it.visibility == View.VISIBLE }?.let { bar ->
                TPViewUtils.setVisibility(View.GONE, bar)
                isStatusBarShown = false
                // In portrait the list footer returns to 88dp, down from the 132dp that
                // updateDownloadStatus sets.
                if (currentFragment != null && !isLandscape2()) {
                    (currentFragment as? FileListFragment)?.updateFooter(TPScreenUtils.dp2px(88, this))
                }
                isDownloadFinished = false
            }
        }
        MethodTrace.exit(90260)
    }

    /**
     * Examples: (0,0) with 3 pending items shows the downloading icon and "3". (0,0) with none
     * pending hides the bar. (1,2) shows the failed icon and "2". (3,0) shows the finished icon
     * and "3" and schedules a hide in 5 seconds.
     */
    private fun updateDownloadStatus(downloading: Boolean, successCount: Int, failCount: Int) {
        MethodTrace.enter(90252)
        isDownloadRunning = downloading
        isDownloadFinished = successCount > 0 && failCount == 0
        downloadedCount = getDownloadingCount()
        val downloadingCount = getDownloadingCount()

        // Without a handler the method stops here, but the three fields above are already updated
        // and the bar is left as it was.
        val h = mainHandler ?: return MethodTrace.exit(90252)
        // Removes any pending hide first, so a new result restarts the 5-second timer instead of
        // being hidden early.
        h.removeCallbacks(hideBarTask)
        isStatusBarShown = true
        val iv = findViewById<ImageView>(R.id.filelist_download_status_icon)
        val tv = findViewById<TextView>(R.id.filelist_download_status_text)
        if (successCount == 0 && failCount == 0) {
            if (downloadingCount > 0) {
                TPViewUtils.setVisibility(View.VISIBLE, downloadStatusBar)
                iv?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.download_status_downloading, null))
                tv?.text = String.format(
                    getString(R.string.cloud_zendezo_status_bar_downloading_format),
                    downloadingCount
                )
            } else {
                TPViewUtils.setVisibility(View.GONE, downloadStatusBar)
            }
        } else if (failCount != 0) {
            TPViewUtils.setVisibility(View.VISIBLE, downloadStatusBar)
            iv?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.download_status_failed, null))
            tv?.text = String.format(
                getString(R.string.cloud_zendezo_status_bar_download_fail_format),
                failCount
            )
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, downloadStatusBar)
            iv?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.download_status_finished, null))
            tv?.text = String.format(
                getString(R.string.cloud_zendezo_status_bar_downloaded_format),
                successCount
            )
            mainHandler?.postDelayed(this.hideBarTask, 5000L)
        }
        // In portrait the footer grows to 132dp on every update past the handler check, even when
        // the bar has just been hidden. The last of this method, hideBarTask and
        // updateFileListLayout to run decides the footer height.
        if (currentFragment != null && !isLandscape2()) {
            (currentFragment as? FileListFragment)?.updateFooter(TPScreenUtils.dp2px(132, this))
        }
        MethodTrace.exit(90252)
    }

    /**
     * Has an effect only while the current fragment is a FileListFragment, so it is a no-op in
     * time-axis mode.
     */
    fun updateFragmentData(firstSelectedTime: Long) {
        MethodTrace.enter(90236)
        (currentFragment as? FileListFragment)?.onDataChanged(firstSelectedTime)
        MethodTrace.exit(90236)
    }

    fun refreshFileListEmptyState() {
        MethodTrace.enter(90242)
        (currentFragment as? FileListFragment)?.updateEmptyView()
        MethodTrace.exit(90242)
    }

    override fun onResume() {
        MethodTrace.enter(90199)
        super.onResume()
        scheduleHideBar()
        MethodTrace.exit(90199)
    }

    override fun onPause() {
        MethodTrace.enter(90200)
        super.onPause()
        cancelHideBar()
        MethodTrace.exit(90200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(90201)
        super.onActivityResult(requestCode, resultCode, data)
        // Goes through the zero-count branch of updateDownloadStatus, so the bar appears only if
        // getDownloadingCount() is above 0.
        if (requestCode == 1601 && resultCode == 70301) {
            updateDownloadStatus(true, 0, 0)
        }
        MethodTrace.exit(90201)
    }

    override fun onFileListUpdated() {
        MethodTrace.enter(90202)
        updateFileListLayout()
        MethodTrace.exit(90202)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.enter(90203)
        super.onConfigurationChanged(newConfig)
        // Reports the stay-duration event with a flag that is true in portrait.
        updateStayDurationEvent(getString(R.string.event_page_stay_duration_event_id), !isLandscape2())
        MethodTrace.exit(90203)
    }

    /**
     * Unchecked cast that throws ClassCastException if createViewModel returned any other type.
     */
    private fun vm(): SytaToViewModel {
        return getUiViewModel() as SytaToViewModel
    }

    /**
     * Returns the file list view model, which is a separate object from vm().
     */
    override fun getViewModel(): FileListBaseViewModel {
        MethodTrace.enter(90204)
        val vm = getFileListViewModel()
        MethodTrace.exit(90204)
        return vm
    }

    override fun onClick(v: View) {
        MethodTrace.enter(90206)
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)
        when (v.id) {
            R.id.filelist_download_status_close -> {
                // Before a fully successful download the album is opened. After one, the picker is
                // launched with 0.
                if (!isDownloadFinished) {
                    vm().albumService.openAlbum(this)
                } else {
                    vm().albumService.launchAlbumPicker(this, 0)
                }
            }

            else -> {

            }
        }
        MethodTrace.exit(90206)
    }

    override fun onBackPressed() {
        MethodTrace.enter(90207)
        handleBack()
        MethodTrace.exit(90207)
    }

    private fun handleBack() {
        MethodTrace.enter(90208)

        // The first part of getSeekRequest() tells whether the time axis is showing. Landscape
        // always goes back to portrait first; in portrait, the time axis returns to the list
        // unless in export mode, where the screen closes.
        if (vm().getSeekRequest().first) {
            if (isLandscape2()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                if (vm().exportMode) {
                    finish()
                } else {
                    vm().requestSeek(false)
                }
            }
        } else {
            if (isLandscape2()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                finish()
            }
        }
        MethodTrace.exit(90208)
    }

    override fun onMoreClicked() {
    }

    override fun onCloudStorageEventChanged(event: CloudStorageEvent?, isSelected: Boolean) {
    }

    /**
     * While loading, the right image is cleared. After loading, the settings icon is set only for
     * channels that are not shared; for shared channels this method sets nothing and leaves what
     * super set.
     */
    override fun refreshTitleBarRight(isLoading: Boolean) {
        MethodTrace.enter(90210)
        super.refreshTitleBarRight(isLoading)
        val headerBar = getTitleBar()
        headerBar?.let { bar ->
            if (!isLoading) {
                if (!ServiceLocator.shareService.isChannelShared(getCurrentDeviceId(), getCurrentChannelId())) {
                    bar.updateRightImage(R.drawable.titlebar_setting) {
                        MethodTrace.enter(90269)
                        openDeviceSettings()
                        MethodTrace.exit(90269)
                    }
                }
            } else {
                bar.updateRightImage(0, null)
            }
        }
        MethodTrace.exit(90210)
    }

    override fun onDataLoaded() {
    }

    override fun isLandscapeDialogShown(): Boolean {
        return true
    }

    override fun isRecordEnabled(): Boolean {
        return false
    }

    override fun isExtraToolEnabled(): Boolean {
        return false
    }

    /**
     * The title is blank in landscape. In portrait it is drawn in main_blue while refreshing and
     * in text_normal otherwise.
     */
    override fun updateCenterTitle(isRefresh: Boolean) {
        MethodTrace.enter(90214)
        val headerBar = getTitleBar()
        headerBar?.let { bar ->
            if (isLandscape2()) {
                bar.updateCenterText(null)
            } else {
                bar.updateCenterText(
                    getString(R.string.alarm_sound_light_alarm_security_bulletin),
                    ContextCompat.getColor(
                        this,
                        if (isRefresh) R.color.main_blue else R.color.text_normal
                    )
                )
            }
        }
        MethodTrace.exit(90214)
    }

    /**
     * Null in landscape or when the binding is another type. The three reminder methods use this
     * null as their gate.
     */
    private fun getRemindBarLayout(): FrameLayout? {
        MethodTrace.enter(90182)
        return if (isLandscape2()) null
        else {
            (binding as? ActivityFragmentPlaybackBinding)?.securityBulletinRemindBarLayout
        }.also {
            MethodTrace.exit(90182)
        }
    }

    private fun startReminderExportObserve() {
        MethodTrace.enter(90192)
        if (getRemindBarLayout() == null) {
            MethodTrace.exit(90192)
            return
        }
        // flowWithLifecycle defaults to the STARTED state, so collection pauses below it and
        // resumes after. Only visibility events are acted on.
        lifecycleScope.launch {
            getReminderViewModel().previewEvents.flowWithLifecycle(
                lifecycle
            ).collect { event ->
                MethodTrace.enter(90170)
                when (event) {
                    is ReminderPreviewEvent.UpdateReminderVisibility ->
                        updateCloseHintView(event.isShow)
                    else -> {}
                }
                MethodTrace.exit(90170)
            }
        }
        MethodTrace.exit(90192)
    }

    private fun getReminderViewModel(): CloudReminderViewModel {
        MethodTrace.enter(90183)
        // The key is built from the runtime class's simple name, so subclasses get their own
        // instance. It is cached in the field after the first lookup.
        val key = ReminderViewModelFactory.buildKey(this::class.java.simpleName)
        val viewModel = reminderViewModel ?: ViewModelProvider(
            this, ReminderViewModelFactory(key)
        ).get(
            key,
            CloudReminderViewModel::class.java
        ).also {
            reminderViewModel = it
        }
        MethodTrace.exit(90183)
        return viewModel
    }

    /**
     * A shared channel always hides the remind bar. A given value sets visibility directly. A null
     * value instead sends a layout update for this device, channel and list type, and any
     * UpdateReminderVisibility event on previewEvents then returns here with a value.
     */
    private fun updateCloseHintView(visible: Boolean? = null) {
        MethodTrace.enter(90217)
        if (getRemindBarLayout() == null) {
            MethodTrace.exit(90217)
            return
        }
        if (ServiceLocator.shareService.isChannelShared(getCurrentDeviceId(), getCurrentChannelId())) {
            (binding as? ActivityFragmentPlaybackBinding)?.securityBulletinRemindBarLayout?.visibility = View.GONE
        } else {
            visible?.let {
                (binding as? ActivityFragmentPlaybackBinding)?.securityBulletinRemindBarLayout?.visibility =
                    if (it) View.VISIBLE else View.GONE
            } ?: vm().getDevice().let { storage ->
                getReminderViewModel().sendEventToDevicePreview(
                    ReminderLayoutEvent.UpdateReminderLayout(
                        storage.getDevID(),
                        storage.getChannelId(),
                        getListType()
                    )
                )
            }
        }

        MethodTrace.exit(90217)
    }

    private fun setBottomViewsVisibility(visible: Boolean) {
        MethodTrace.enter(90220)
        TPViewUtils.setVisibility(
            if (visible) View.VISIBLE else View.GONE,
            getBottomToolView(), getExtraToolView(), getBottomStartView(), getBottomEndView()
        )
        MethodTrace.exit(90220)
    }

    private fun openDeviceSettings() {
        MethodTrace.enter(90219)
        // The bundle key and the numeric arguments below are passed through unchanged. The !!
        // throws NullPointerException when no device is found for this ID and channel.
        val intentData = Bundle()
        intentData.putInt("setting_detection_type", 35)
        val deviceSettingService = ARouter.getInstance()
            .build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
        deviceSettingService.startModifyActivityWithBundle(
            this,
            deviceSettingService.devGetDeviceForSetting(getCurrentDeviceId(), getCurrentChannelId(), 0)!!.getDeviceID(),
            0, 15, -1, intentData
        )
        MethodTrace.exit(90219)
    }

    override fun createFragment(isLandscapeMode: Boolean): Fragment {
        MethodTrace.enter(90222)

        // The same seek-request test as getFragmentTag, so the fragment type and its tag match as
        // long as the request does not change between the two calls. Time-axis fragments start at
        // the request's time and carry currentDateText.
        return if (vm().getSeekRequest().first) {
            PictureTimeAxisFragment(isLandscapeMode, vm().getSeekRequest().second).apply {
                arguments = Bundle().apply {
                    putString(
                        "security_bulletin_current_date",
                        currentDateText
                    )
                }
            }
        } else {
            //list
            FileListFragment.newInstanceWithTime(
                false,
                0, vm().calendar.timeInMillis
            )
        }.also {
            MethodTrace.exit(90222)
        }
    }

    override fun getFragmentTag(): String {
        MethodTrace.enter(90224)
        val tag =
            if (vm().getSeekRequest().first) "security_bulletin_tag"
            else "file_list_tag"
        MethodTrace.exit(90224)
        return tag
    }

    open fun shouldSkip(effectTimeLine: Boolean): Boolean {
        return effectTimeLine
    }

    /**
     * Returns a fixed string resource and does not read the device's own name.
     */
    override fun getDeviceName(): String {
        MethodTrace.enter(90235)
        val deviceName = getString(R.string.security_bulletin_human_list)
        MethodTrace.exit(90235)
        return deviceName
    }

    override fun onDialogCancel() {
        MethodTrace.enter(90234)
        vm().cancelDownload()
        MethodTrace.exit(90234)
    }

    override fun onScreenshotClick() {
        MethodTrace.enter(90228)
        openOperationPage(1)
        MethodTrace.exit(90228)
    }

    override fun onRecordClick() {
        MethodTrace.enter(90229)
        openOperationPage(2)
        MethodTrace.exit(90229)
    }

    override fun onResume2() {
        MethodTrace.enter(90233)
        showLandscapeControls()
        MethodTrace.exit(90233)
    }

    override fun onPause2() {
        MethodTrace.enter(90232)
        hideLandscapeControls()
        MethodTrace.exit(90232)
    }

    /**
     * When a channel is playing, the dialog-dismissed flag is set before playback stops. The
     * current event download starts in both cases.
     */
    override fun onDownloadCurrentClicked() {
        MethodTrace.enter(90227)
        prepareForDownload()
        if (vm().isChannelPlaying()) {
            setDialogDismissed(true)
            vm().stopPlayback(false)
        }
        vm().downloadCurrentEvent()
        MethodTrace.exit(90227)
    }

    override fun onTimeAxisBackClicked() {
        MethodTrace.enter(90231)
        // Acts only while the time axis is showing; in list mode it does nothing.
        if (vm().getSeekRequest().first) {
            vm().requestSeek(false)
        }
        MethodTrace.exit(90231)
    }

    override fun onFullScreenToggle() {
        MethodTrace.enter(90230)
        // Shares the back logic, so in landscape this returns to portrait.
        handleBack()
        MethodTrace.exit(90230)
    }

    private fun openOperationPage(operation: Int) {
        MethodTrace.enter(90244)
        // The operation code comes from the caller (1 for screenshot, 2 for record). It is passed
        // with the current device, channel, list type, calendar time and entrance type.
        SecurityBulletinOperationActivity.start(
            this,
            operation,
            getCurrentDeviceId(),
            0,
            getCurrentChannelId(),
            getListType(),
            vm().calendar.timeInMillis,
            getEntranceType()
        )
        MethodTrace.exit(90244)
    }

    private fun showFragmentLoading() {
        MethodTrace.enter(90238)
        (currentFragment as? FileListFragment)?.showLoading()
        MethodTrace.exit(90238)
    }

    private fun showStorageLoadingState() {
        MethodTrace.enter(90237)
        (currentFragment as? FileListFragment)?.loadStorageStatus()
        MethodTrace.exit(90237)
    }

    private fun updateFileListLayout() {
        MethodTrace.enter(90239)
        vm().let { vm ->
            val eventList = vm.getRecordGroupList()
            updateFragmentData(vm.calendar.timeInMillis)
            setDownloadButtonsEnabled(eventList.isNotEmpty())

            (currentFragment as? FileListFragment)?.let { fragment ->
                if (eventList.isEmpty()) {
                    fragment.updateFooter(0)
                } else {
                    fragment.updateFooter(TPScreenUtils.dp2px(88, this))
                }
            }
        }
        MethodTrace.exit(90239)
    }

    private fun setDownloadButtonsEnabled(enabled: Boolean) {
        MethodTrace.enter(90240)
        // Both buttons follow together: enabled when record groups exist, and disabled when
        // loading progress reports 0.
        TPViewUtils.setEnabled(enabled, getScreenshotButton(), getRecordButton())
        MethodTrace.exit(90240)
    }
}
