/*
 * Shows an album file list for one device channel and turns the user's download choice into either
 * a playback list or a result handed back to the caller. initData reads the extras written by
 * Launcher.launch. When asked, it switches the view model into CalreRio mode, and it builds a
 * CloudDeviceViewModel presenter whose events are keyed by AlbumEventKeyMapper. startDownload
 * stores the chosen items and requests a download event. The observer of searchResultLiveData
 * reads those stored items when a search result arrives. onCreate and onDestroy share the
 * redirected flag, so a recovery redirect skips the normal lifecycle work.
 */
package com.jaltatia.filelistplaybackimpl.filelist.album

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import album.AlbumFeatureViewModel
import app.base.BaseUiViewModel
import app.playback.filelist.FileListBaseViewModel
import app.core.base.AnimIds
import app.res.ids4.CloudDeviceViewModel
import app.res.StringRes
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.filelist.AbstractFileListOperationActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace

open class AlbumFeatureOperationActivity : AbstractFileListOperationActivity() {

    /**
     * Set in onCreate from recoverAndFinish and read again in onDestroy, so both callbacks agree
     * on whether the normal lifecycle ran.
     */
    @JvmField
    var redirected = false

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(82596)
        super.initData(savedInstanceState)
        // This must run before the presenter below is built, because the presenter's decoding flag
        // is read from this mode. A missing extra leaves the mode off.
        viewModel.setCalreRioMode(intent.getBooleanExtra("extra_album_type_cloud", false))
        presenter = ViewModelProvider(this).get(CloudDeviceViewModel::class.java).apply {
            decoding = viewModel.isCalreRioModeFlag()
            initDevice(deviceId, channelId, listType, AlbumEventKeyMapper)
        }
        // Launcher.launch stores its requestCode argument under this key, and the default of -1
        // marks it as absent. Only values of 0 or more reach updateChannelNumber, and only when
        // the view model is an AlbumFeatureViewModel.
        val downloadEventType = intent.getIntExtra("extra_album_download_event_type", -1)
        if (downloadEventType >= 0) {
            (viewModel as? AlbumFeatureViewModel)?.updateChannelNumber(downloadEventType)
        }
        MethodTrace.exit(82596)
    }

    override fun observeViewModel() {
        MethodTrace.enter(82597)
        super.observeViewModel()
        (viewModel as FileListBaseViewModel).searchResultLiveData.observe(this) {
            MethodTrace.enter(82604)
            // A negative first value is an error code and is shown as its message. Otherwise the
            // second value is the search result used to build the list.
            if (it.first < 0) {
                showToast(TPNetworkContext.getErrorMessage(it.first))
            } else if (viewModel is AlbumFeatureViewModel) {
                // Falls back to 1 when the view model holds no channel number.
                val channelNumber = (viewModel as AlbumFeatureViewModel).channelNumber ?: 1
                (viewModel as FileListBaseViewModel).buildPlaybackList(downloadItems, it.second, channelNumber)?.let { list ->
                    startPlayback(list, 4)
                } ?: showToast(TPNetworkContext.getErrorMessage(-1))
            } else {
                // A view model that is not an AlbumFeatureViewModel, which an override of
                // obtainViewModel can return, gets the generic message for -1 here.
                showToast(TPNetworkContext.getErrorMessage(-1))
            }
            MethodTrace.exit(82604)
        }
        MethodTrace.exit(82597)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(82582)
        super.onActivityResult(requestCode, resultCode, data)
        // Any screen that returns with request code 2802 closes this one, whatever its result
        // code.
        if (requestCode == 2802) {
            finish()
        }
        MethodTrace.exit(82582)
    }

    override fun createViewModel(): FileListBaseViewModel {
        MethodTrace.enter(82610)
        // Delegates to the open obtainViewModel, so an override in a subclass decides the concrete
        // model.
        val model = obtainViewModel()
        MethodTrace.exit(82610)
        return model
    }

    open fun obtainViewModel(): FileListBaseViewModel {
        MethodTrace.enter(82585)
        val model = ViewModelProvider(this).get(AlbumFeatureViewModel::class.java)
        MethodTrace.exit(82585)
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(82615)
        // When recoverAndFinish returns true, super.onCreate is skipped entirely.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(82615)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(82615)
    }

    override fun onDestroy() {
        MethodTrace.enter(82619)
        // Passes the flag saved in onCreate. A true result skips super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(82619)
            return
        }
        super.onDestroy()
        MethodTrace.exit(82619)
    }

    override fun startDownload(items: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.enter(82600)
        // Kept for the searchResultLiveData observer, which builds the playback list from these
        // items.
        downloadItems = items
        // The day is passed as the timeInMillis of ignoreTimeInADay(currentTime). A negative
        // return is treated as failure below.
        val downloadEvent = (viewModel as FileListBaseViewModel).downloadEventList(
            items,
            TPTimeUtils.ignoreTimeInADay(currentTime).timeInMillis
        )
        // Outside CalreRio mode, the returned value is not checked here.
        if (viewModel.isCalreRioModeFlag()) {
            if (downloadEvent < 0) {
                // A dialog with a single button that only dismisses it, so the activity stays
                // open.
                TipsDialog.newInstance(
                    getString(StringRes.common_fail_with_backup_plan),
                    getString(StringRes.camera_playback_backup_plan_not_open),
                    false, false
                ).addButton(2, getString(StringRes.common_i_know))
                    .setOnClickListener { _, dialog ->
                        MethodTrace.enter(82607)
                        dialog.dismiss()
                        MethodTrace.exit(82607)
                    }
                    .show(supportFragmentManager, AbstractFileListOperationActivity.TAG16)
            } else {
                // A value of 0 or more hands result code 70301 back to the caller and closes this
                // screen.
                setResult(70301)
                finish()
            }
        }
        MethodTrace.exit(82600)
    }

    // Key of an event: start time, end time and path
    object AlbumEventKeyMapper : (CloudStorageEvent) -> String {
        /**
         * Example: an event from 1000 to 2000 with path a/b gives the key 1000_2000_a/b. Events
         * that share all three values share a key.
         */
        override fun invoke(event: CloudStorageEvent): String {
            MethodTrace.enter(82565)
            return "${event.startTimeStamp}_${event.endTimeStamp}_${event.path}".also {
                MethodTrace.exit(82565)
            }
        }
    }

    companion object Launcher {
        /**
         * displayModeIndex goes under extra_list_type, while listType goes under
         * cloud_storage_list_type.
         */
        fun launch(
            activity: Activity,
            cloudDevID: String,
            channelId: Int,
            displayModeIndex: Int,
            listType: Int,
            currentTime: Long,
            initTime: Long,
            isCalreRio: Boolean,
            requestCode: Int
        ) {
            MethodTrace.enter(82561)
            Intent(activity, AlbumFeatureOperationActivity::class.java).let {
                it.putExtra("extra_device_id", cloudDevID)
                it.putExtra("extra_channel_id", channelId)
                it.putExtra("extra_list_type", displayModeIndex)
                it.putExtra("cloud_storage_list_type", listType)
                it.putExtra("extra_current_time", currentTime)
                it.putExtra("extra_playing_time", initTime)
                it.putExtra("extra_album_type_cloud", isCalreRio)
                // requestCode travels only as an extra that initData reads. The activity is always
                // started with request code 1611.
                it.putExtra("extra_album_download_event_type", requestCode)
                activity.startActivityForResult(it, 1611)
            }
            // Called after the start so the new screen slides in from the right, with no exit
            // animation for the caller.
            activity.overridePendingTransition(AnimIds.base_slide_right_in, 0)
            MethodTrace.exit(82561)
        }
    }

}
