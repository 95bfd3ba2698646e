/*
 * Runs the face-album variant of the file-list operation screen, which depends on two launch
 * extras: the album type (default 1) and a single-album flag. initData reads both after the base
 * class has filled its fields. It turns presenter decoding on for any type other than 1 and passes
 * both values to the CyveNixViewModel. Downloads go through that view model. Only for types other
 * than 1 does the result lead to an error dialog or to closing with code 70301. Search results are
 * observed and turned into a playback list, which starts in mode 2 for a single album and in mode
 * 1 otherwise.
 */
package com.jaltatia.filelistplaybackimpl.filelist.face

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.album.download.CyveNixViewModel
import app.base.BaseUiViewModel
import app.res.ids4.AttrIds
import app.res.ColorRes
import app.res.ids4.PlaybackPresenterImpl
import app.res.StringRes
import app.playback.filelist.FileListBaseViewModel
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.filelist.AbstractFileListOperationActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace

class CyveNixOperationActivity : AbstractFileListOperationActivity() {
    /**
     * Mirrors extra_face_album_type. 1 is both the default and the only type for which decoding
     * stays off and startDownload neither reports an error nor closes the screen.
     */
    private var albumType = 1
    private var albumTypeSingle = false
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(88093)
        super.initData(savedInstanceState)
        albumType = intent.getIntExtra("extra_face_album_type", 1)
        albumTypeSingle = intent.getBooleanExtra("extra_album_type_single", false)
        // Decoding is enabled for every type except 1; for example, type 0 sets it to true.
        presenter.decoding = albumType != 1
        (viewModel as? CyveNixViewModel)?.setMode(albumType, albumTypeSingle)
        MethodTrace.end(88093)
    }

    override fun createViewModel(): FileListBaseViewModel {
        MethodTrace.begin(88111)
        val createViewModel = initViewModel()
        MethodTrace.end(88111)
        return createViewModel
    }

    override fun observeViewModel() {
        MethodTrace.begin(88094)
        super.observeViewModel()
        (viewModel as FileListBaseViewModel).searchResultLiveData.observe(this) {
            MethodTrace.begin(88105)
            // A negative first value is an error code shown as a toast. Otherwise the second
            // value, the saved downloadItems and the constant 39 build the playback list, and a
            // null list falls back to the message for code -1.
            if (it.first < 0) {
                showToast(TPNetworkContext.getErrorMessage(it.first))
            } else {
                viewModel.buildPlaybackList(downloadItems, it.second, 39)?.let { playbackList ->
                    startPlayback(playbackList, if (albumTypeSingle) 2 else 1)
                } ?: showToast(TPNetworkContext.getErrorMessage(-1))
            }
            MethodTrace.end(88105)
        }
        MethodTrace.end(88094)
    }

    override fun showDeleteDialog() {
        MethodTrace.begin(88102)
        // Only album type 0 on a battery doorbell gets this two-button dialog; every other case
        // uses the base class dialog.
        if (albumType == 0 && viewModel.getDevice().isBatteryDoorbell()) {
            TipsDialog.newInstance(
                getString(StringRes.battery_doorbell_delete_title),
                "",
                false,
                false
            )
                .addButton(2, getString(StringRes.delete_dialog_positive), ColorRes.dialog_positive_text)
                .addButton(1, getString(StringRes.delete_dialog_negative), ColorRes.dialog_negative_text)
                .setOnClickListener { which, dialog ->
                    MethodTrace.begin(88108)
                    // Only button 2, labelled with the positive delete text, calls
                    // selectAllEventsEnd; both buttons dismiss the dialog.
                    if (which == 2) {
                        fileListFragment.selectAllEventsEnd()
                    }
                    dialog.dismiss()
                    MethodTrace.end(88108)
                }.show(supportFragmentManager, getClassName())
        } else {
            super.showDeleteDialog()
        }


        MethodTrace.end(88102)
    }

    override fun startDownload(items: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.begin(88095)
        downloadItems = items

        //调用接口
        val res = (viewModel as? CyveNixViewModel)?.downloadEventList(items, TPTimeUtils.ignoreTimeInADay(currentTime).timeInMillis) ?: run {
            // If viewModel is not a CyveNixViewModel, the call yields null and the method returns
            // here. The trace is ended first so that begin and end stay paired.
            MethodTrace.end(88095)
            return
        }
        // For album type 1 the result is neither checked nor acted on, so the screen stays open
        // whatever downloadEventList returns.
        if (albumType != 1) {
            if (res < 0) {
                TipsDialog.newInstance(
                    getString(StringRes.download_error_title),
                    getString(StringRes.download_error_content),
                    false,
                    false
                )
                    .addButton(2, getString(StringRes.download_error_confirm))
                    .setOnClickListener { _, dialog ->
                        MethodTrace.begin(88107)
                        dialog.dismiss()
                        MethodTrace.end(88107)
                    }.show(supportFragmentManager, AbstractFileListOperationActivity.TAG16)
            } else {
                finishWithResult()
            }
        }
        MethodTrace.end(88095)
    }

    fun finishWithResult() {
        MethodTrace.begin(88096)
        // Closes loading and returns 70301 with an empty Intent to the caller that used request
        // code 1611.
        dismissLoading()
        setResult(70301, Intent())
        finish()
        MethodTrace.end(88096)
    }

    fun initViewModel(): FileListBaseViewModel {
        MethodTrace.begin(88091)
        // Unlike the view model, the presenter is constructed directly, so each call makes a new
        // one rather than reusing one held by ViewModelProvider.
        presenter = PlaybackPresenterImpl(this)
        val createViewModel = ViewModelProvider(this)[CyveNixViewModel::class.java]
        MethodTrace.end(88091)
        return createViewModel
    }

    companion object {

        @JvmStatic
        fun start(
            activity: Activity,
            listType: Int,
            deviceId: String?,
            deviceAddDeviceId: Long,
            channelId: Int,
            currentTime: Long,
            playingTime: Long,
            tabIndex: Int,
            cyveNixType: Int,
            albumTypeSingle: Boolean
        ) {
            MethodTrace.begin(88086)
            val intent = Intent(activity, CyveNixOperationActivity::class.java).apply {
                putExtra("cloud_storage_list_type", listType)
                putExtra("extra_device_id", deviceId)
                putExtra("device_add_device_id", deviceAddDeviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_current_time", currentTime)
                putExtra("extra_playing_time", playingTime)
                putExtra("extra_list_type", tabIndex)
                // cyveNixType becomes the extra_face_album_type read in initData. albumTypeSingle
                // later picks playback mode 2 or 1.
                putExtra("extra_face_album_type", cyveNixType)
                putExtra("extra_album_type_single", albumTypeSingle)
            }
            activity.startActivityForResult(intent, 1611)
            activity.overridePendingTransition(AttrIds.activity_enter, 0)
            MethodTrace.end(88086)
        }
    }

    private var blocked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(88113)
        // A true return skips super.onCreate, and onDestroy passes the same flag to
        // restoreActivity.
        blocked = AppRecoveryUtils.recoverAndFinish(this)
        if (blocked) {
            MethodTrace.end(88113)
            return
        }

        super.onCreate(savedInstanceState)
        MethodTrace.end(88113)
    }

    override fun onDestroy() {
        MethodTrace.begin(88114)
        // When restoreActivity returns true, super.onDestroy is not called, and the trace is
        // closed before returning.
        if (AppRecoveryUtils.restoreActivity(this, blocked)) {
            MethodTrace.end(88114)
            return
        }
        super.onDestroy()
        MethodTrace.end(88114)
    }
}
