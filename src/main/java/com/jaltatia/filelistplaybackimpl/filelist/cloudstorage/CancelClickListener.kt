/*
 * Handles the cancel button of the download progress dialog that UiEventCollector creates on
 * START_SHARE_EVENT: the fragment returns to multi-select mode, the view model stops all
 * downloads, a cancellation toast appears, and the player gets a Resume event.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import com.jaltatia.uifoundation.dialog.ProgressDialog
import tracelog.MethodTrace
import v7.HighlightStringIds as S
import app.video.event.PlayerEvent

internal class CancelClickListener(
    private val fragment: CloudStorageEventListFragment
) : ProgressDialog.OnCancelClickListener {

    override fun onCancelClick() {
        MethodTrace.enter(84399)
        fragment.setMultiSelectMode(true)
        fragment.viewModel.stopAllDownloads()
        fragment.showToast(fragment.getString(S.loading_cancelled))
        fragment.aiViewModel?.sendEventToTorbeTix(PlayerEvent.Resume)
        MethodTrace.exit(84399)
    }
}
