/*
 * Runs the highlight variant of the file-list operation screen, which is launched from a fragment.
 * createViewModel supplies a HighlightOperationViewModel. initData then adds a
 * HighlightCloudViewModel as presenter and copies the extra_album_type_cloud flag into both.
 * startDownload only hands the items to the view model with a GMT calendar time.
 * searchResultLiveData then yields a playback list, which starts in mode 4. A result for request
 * code 2802 closes this screen.
 */
package com.jaltatia.filelistplaybackimpl.filelist.highlight

import app.devicehelper.AppRecoveryUtils
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseUiViewModel
import app.res.ids4.HighlightCloudViewModel
import filelist.highlight.HighlightOperationViewModel
import app.playback.filelist.FileListBaseViewModel
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.filelist.AbstractFileListOperationActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace

class HighlightOperationActivity : AbstractFileListOperationActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(88771)
        super.initData(savedInstanceState)
        // The presenter can only be built here because it needs deviceId, channelId and
        // listType, which super.initData fills in.
        val vm = ViewModelProvider(this)[HighlightCloudViewModel::class.java]
        vm.setPlaybackParams(deviceId, channelId, listType)
        presenter = vm
        // The intent flag is set on the view model first and then read back, so presenter decoding
        // follows whatever the view model reports for that mode.
        viewModel.setCalreRioMode(intent.getBooleanExtra("extra_album_type_cloud", false))
        presenter.decoding = viewModel.isCalreRioModeFlag()
        MethodTrace.end(88771)
    }

    override fun createViewModel(): FileListBaseViewModel {
        MethodTrace.begin(88784)
        val createViewModel = initViewModel()
        MethodTrace.end(88784)
        return createViewModel
    }

    override fun observeViewModel() {
        MethodTrace.begin(88774)
        super.observeViewModel()
        viewModel.searchResultLiveData.observe(this) {
            MethodTrace.begin(88782)
            // Unlike the face screen, this observer does not check the error code in the first
            // value. The second value, the saved downloadItems and 172 build the list, and a null
            // list shows the message for code -1.
            viewModel.buildPlaybackList(downloadItems, it.second, 172)?.let { playbackList ->
                startPlayback(playbackList, 4)
            } ?: showToast(TPNetworkContext.getErrorMessage(-1))
            MethodTrace.end(88782)
        }
        MethodTrace.end(88774)
    }

    override fun startDownload(items: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.begin(88777)
        // downloadItems must be set before the call, because the search-result observer builds the
        // playback list from it. The call's return value is not checked, and the screen is not
        // closed here.
        downloadItems = items

        //调用接口
        viewModel.downloadEventList(items, TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
        MethodTrace.end(88777)
    }

    fun initViewModel(): FileListBaseViewModel {
        MethodTrace.begin(88773)
        val vm = ViewModelProvider(this)[HighlightOperationViewModel::class.java]
        MethodTrace.end(88773)
        return vm
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(88775)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2802 finishes this screen; other results are just passed to super.
        if (requestCode == 2802) {
            finish()
        }
        MethodTrace.end(88775)
    }

    companion object {
        /**
         * Unlike the other starters, listType goes to extra_list_type and type goes to
         * cloud_storage_list_type. tabIndex gets its own extra_tab_index, and no transition
         * override is applied.
         */
        fun start(fragment: Fragment, cloudDeviceID: String, deviceAddDeviceId: Long, channelId: Int, listType: Int, type: Int, currentTime: Long, playingTime: Long, isCalreRioMode: Boolean, tabIndex: Int) {
            MethodTrace.begin(88762)
            val intent = Intent(fragment.requireContext(), HighlightOperationActivity::class.java).apply {
                putExtra("extra_device_id", cloudDeviceID)
                putExtra("device_add_device_id", deviceAddDeviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("cloud_storage_list_type", type)
                putExtra("extra_current_time", currentTime)
                putExtra("extra_playing_time", playingTime)
                putExtra("extra_album_type_cloud", isCalreRioMode)
                putExtra("extra_tab_index", tabIndex)
            }
            // Starting from the fragment makes the result for request code 1611 arrive in that
            // fragment's onActivityResult.
            fragment.startActivityForResult(intent, 1611)
            MethodTrace.end(88762)
        }
    }

    private var blocked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(88786)
        // A true return skips super.onCreate and is remembered for restoreActivity in onDestroy.
        blocked = AppRecoveryUtils.recoverAndFinish(this)
        if (blocked) {
            MethodTrace.end(88786)
            return
        }

        super.onCreate(savedInstanceState)
        MethodTrace.end(88786)
    }

    override fun onDestroy() {
        MethodTrace.begin(88787)
        // If restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, blocked)) {
            MethodTrace.end(88787)
            return
        }
        super.onDestroy()
        MethodTrace.end(88787)
    }
}
