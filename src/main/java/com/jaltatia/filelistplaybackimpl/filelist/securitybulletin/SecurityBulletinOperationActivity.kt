/*
 * Runs a file-list operation screen that downloads a list of cloud storage items through its view
 * model. On success it finishes with a result code; on failure it stays open and shows a dialog
 * offering to open the album. start packs the device, group, channel, tab and time range into
 * intent extras and launches the screen for result. createViewModel also assigns presenter.
 * onCreate and onDestroy first pass through AppRecoveryUtils, which is given the intercepted flag,
 * and every method brackets its body with matching MethodTrace enter and exit ids, early returns
 * included.
 */
package com.jaltatia.filelistplaybackimpl.filelist.securitybulletin

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import app.playback.filelist.FileListBaseViewModel
import app.res.ids4.AttrIds
import app.res.ids4.SytaToViewModel as CloudViewModel
import app.res.StringRes

import app.devicehelper.AppRecoveryUtils

import sytato.SytaToViewModel

import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.filelist.AbstractFileListOperationActivity
import com.jaltatia.uifoundation.dialog.TipsDialog

import java.util.ArrayList

import tracelog.MethodTrace

class SecurityBulletinOperationActivity : AbstractFileListOperationActivity() {

    companion object {
        fun start(
            activity: Activity, listType: Int, devID: String?, groupId: Long, channelID: Int,
            tabIndex: Int, startTime: Long, endTime: Long
        ) {
            MethodTrace.enter(90152)
            // Launched for result, so the caller gets the code set in finishWithResult under
            // request code 1601.
            activity.startActivityForResult(
                Intent(activity, SecurityBulletinOperationActivity::class.java).apply {
                    putExtra("cloud_storage_list_type", listType)
                    putExtra("extra_device_id", devID)
                    putExtra("device_add_device_id", groupId)
                    putExtra("extra_channel_id", channelID)
                    putExtra("extra_list_type", tabIndex)
                    putExtra("extra_current_time", startTime)
                    putExtra("extra_playing_time", endTime)
                },
                1601
            )
            // An exit animation of 0 means the calling activity plays no exit animation.
            activity.overridePendingTransition(AttrIds.enterAnim, 0)
            MethodTrace.exit(90152)
        }

        /**
         * Every button dismisses the dialog, but only button id 1, the go-to-album button added in
         * startDownload, opens the album; id 2 only dismisses, and the activity stays open either
         * way.
         */
        @JvmStatic
        private fun onOperationDialogClick(
            activity: SecurityBulletinOperationActivity,
            position: Int, dialog: TipsDialog
        ) {
            MethodTrace.enter(90159)
            dialog.dismiss()
            if (position == 1)
                activity.viewModel.albumService.openAlbum(activity)
            MethodTrace.exit(90159)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(90154)
        super.initData2(savedInstanceState)
        viewModel.setPlayModeAndStatus(6)
        MethodTrace.exit(90154)
    }

    override fun createViewModel(): SytaToViewModel {
        MethodTrace.enter(90161)
        val sytaToViewModel = createSytaToViewModel()
        MethodTrace.exit(90161)
        return sytaToViewModel
    }

    /**
     * downloadItems is stored before the download call, so it holds the list whether the call
     * fails or succeeds.
     */
    override fun startDownload(downloadList: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.enter(90156)
        this.downloadItems = downloadList
        // Only a negative return counts as failure: -1 shows the dialog, while 0 or any positive
        // value finishes the activity; the cast throws if the view model is not a
        // FileListBaseViewModel.
        if ((viewModel as FileListBaseViewModel).downloadEventList(downloadList, 0) < 0) {
            var tipsDialog = TipsDialog
                .newInstance(
                    getString(StringRes.eventMessageDownloadFailed),
                    getString(StringRes.downloadTaskUpper),
                    false, false
                )
                .addButton(2, getString(StringRes.cancel))
                .addButton(1, getString(StringRes.eventMessageGoToAlbum))
                .setOnClickListener { position, dialog ->
                    run {
                        onOperationDialogClick(this, position, dialog)
                    }
                }
            // The class name is used as the fragment tag.
            tipsDialog.show(supportFragmentManager, getClassName())
        } else {
            finishWithResult()
        }
        MethodTrace.exit(90156)
    }

    fun finishWithResult() {
        MethodTrace.enter(90157)
        // The result must be set before finish for the caller to receive it.
        setResult(70301)
        finish()
        MethodTrace.exit(90157)
    }

    fun createSytaToViewModel(): SytaToViewModel {
        MethodTrace.enter(90155)
        // presenter is assigned here as a side effect. Both view models are scoped to this
        // activity.
        presenter = ViewModelProvider(this).get(CloudViewModel::class.java)
        // CloudViewModel and SytaToViewModel are different classes with the same simple name, so
        // the activity holds two separate view models; ViewModelProvider hands back an existing
        // instance for this activity instead of creating a new one.
        val viewModel = ViewModelProvider(this).get(SytaToViewModel::class.java)
        MethodTrace.exit(90155)
        return viewModel
    }

    /**
     * Set in onCreate and passed to restoreActivity in onDestroy.
     */
    @JvmField
    var intercepted: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(90163)
        // The recovery guard may finish this activity before normal creation
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        // When intercepted, super.onCreate is skipped, but the trace exit still runs so enter and
        // exit stay paired.
        if (intercepted) {
            MethodTrace.exit(90163)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(90163)
    }

    override fun onDestroy() {
        MethodTrace.enter(90164)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(90164)
            return
        }
        super.onDestroy()
        MethodTrace.exit(90164)
    }
}
