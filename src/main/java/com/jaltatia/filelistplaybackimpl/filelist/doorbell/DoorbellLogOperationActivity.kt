/*
 * Hosts the doorbell-log variant of the file-list operation screen, which start opens for a result
 * with device, channel, time and list extras. createViewModel gives the base class a
 * DoorbellLogViewModel and, as a side effect, installs a SytaToViewModel as presenter.
 * startDownload asks the view model to download the chosen items. A negative return shows an error
 * dialog and keeps the screen open; otherwise the screen closes with result code 70301. onCreate
 * and onDestroy call AppRecoveryUtils first and share the blocked flag between them.
 */
package com.jaltatia.filelistplaybackimpl.filelist.doorbell

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseUiViewModel
import app.res.ids4.AttrIds
import app.res.ids4.SytaToViewModel
import app.res.StringRes
import app.doorbell.DoorbellLogViewModel
import app.playback.filelist.FileListBaseViewModel
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.filelist.AbstractFileListOperationActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import tracelog.MethodTrace

class DoorbellLogOperationActivity : AbstractFileListOperationActivity() {

    override fun createViewModel(): FileListBaseViewModel {
        MethodTrace.begin(87580)
        // initViewModel also assigns presenter, so presenter is only set once the base class has
        // called this method.
        val createViewModel = initViewModel()
        MethodTrace.end(87580)
        return createViewModel
    }

    override fun startDownload(items: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.begin(87574)
        downloadItems = items

        //调用接口
        val res = (viewModel as FileListBaseViewModel).downloadEventList(items, 0L)
        // downloadEventList is called with 0L as its time argument. Any negative result counts as
        // failure, while zero or above closes the screen.
        if (res < 0) {
            TipsDialog.newInstance(
                getString(StringRes.download_error_title),
                getString(StringRes.download_error_content),
                false,
                false
            )
                .addButton(2, getString(StringRes.download_error_confirm))
                .setOnClickListener { _, dialog ->
                    MethodTrace.begin(87578)
                    // The dialog's only button just dismisses it, and the activity stays open.
                    dialog.dismiss()
                    MethodTrace.end(87578)
                }.show(supportFragmentManager, AbstractFileListOperationActivity.TAG16)
        } else {
            finishWithResult()
        }
        MethodTrace.end(87574)
    }

    fun finishWithResult() {
        MethodTrace.begin(87576)
        // Loading is dismissed before finish. The caller that used request code 1601 then receives
        // 70301 with an empty Intent.
        dismissLoading()
        setResult(70301, Intent())
        finish()
        MethodTrace.end(87576)
    }

    fun initViewModel(): FileListBaseViewModel {
        MethodTrace.begin(87572)
        // Both objects come from a ViewModelProvider scoped to this activity, so a recreated
        // activity gets the same instances back.
        presenter = ViewModelProvider(this)[SytaToViewModel::class.java]
        val createViewModel = ViewModelProvider(this)[DoorbellLogViewModel::class.java]
        MethodTrace.end(87572)
        return createViewModel
    }

    companion object {

        fun start(
            activity: Activity,
            listType: Int,
            deviceId: String?,
            deviceAddDeviceId: Long,
            channelId: Int,
            currentTime: Long,
            playingTime: Long,
            tabIndex: Int
        ) {
            MethodTrace.begin(87568)
            val intent = Intent(activity, DoorbellLogOperationActivity::class.java).apply {
                // tabIndex is written under extra_list_type, while listType goes under
                // cloud_storage_list_type.
                putExtra("cloud_storage_list_type", listType)
                putExtra("extra_device_id", deviceId)
                putExtra("device_add_device_id", deviceAddDeviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_current_time", currentTime)
                putExtra("extra_playing_time", playingTime)
                putExtra("extra_list_type", tabIndex)
            }
            activity.startActivityForResult(intent, 1601)
            activity.overridePendingTransition(AttrIds.activity_enter, 0)
            MethodTrace.end(87568)
        }
    }

    private var blocked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(87582)
        // When recoverAndFinish returns true, super.onCreate is skipped, and the flag is kept for
        // onDestroy.
        blocked = AppRecoveryUtils.recoverAndFinish(this)
        if (blocked) {
            MethodTrace.end(87582)
            return
        }

        super.onCreate(savedInstanceState)
        MethodTrace.end(87582)
    }

    override fun onDestroy() {
        MethodTrace.begin(87583)
        // The flag from onCreate is passed to restoreActivity, which decides whether
        // super.onDestroy runs.
        if (AppRecoveryUtils.restoreActivity(this, blocked)) {
            MethodTrace.end(87583)
            return
        }
        super.onDestroy()
        MethodTrace.end(87583)
    }
}
