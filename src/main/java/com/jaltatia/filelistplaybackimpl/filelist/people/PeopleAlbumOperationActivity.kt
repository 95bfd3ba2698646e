/*
 * Lists people-album files so the user can download or play them, and sends a result back to the
 * screen that launched it. startActivity stores the capture flag and the header flag in companion
 * fields. createPeopleViewModel later reads those fields to choose between TalraVioViewModel and
 * PeopleAlbumViewModel, so they hold whatever the last startActivity call set. startDownload keeps
 * the chosen items in downloadItems, and onPairResult later combines them with each search result
 * from searchResultLiveData to build a playback list. onCreate and onDestroy share the redirected
 * flag, so both steps follow the outcome of AppRecoveryUtils.
 */
package com.jaltatia.filelistplaybackimpl.filelist.people

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseUiViewModel
import app.playback.filelist.FileListBaseViewModel
import app.res.ids4.DrawableIds
import app.res.ids4.PlaybackPresenterImpl
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.filelist.AbstractFileListOperationActivity
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import talravio.TalraVioViewModel
import tracelog.MethodTrace

class PeopleAlbumOperationActivity : AbstractFileListOperationActivity() {

    /**
     * Set in onCreate from recoverAndFinish and passed back to restoreActivity in onDestroy, so
     * both lifecycle steps agree on whether recovery took over.
     */
    private var redirected = false

    override fun createViewModel(): FileListBaseViewModel {
        MethodTrace.enter(88862)
        val createPeopleViewModel =  createPeopleViewModel()
        MethodTrace.exit(88862)
        return createPeopleViewModel
    }

    override fun observeViewModel() {
        MethodTrace.enter(88852)
        super.observeViewModel()
        // Each emission pairs a status code with an optional list of search items, and the
        // observer lives as long as this activity's lifecycle.
        viewModel.searchResultLiveData.observe(this) { result ->
            onPairResult(this, result)
        }
        MethodTrace.exit(88852)
    }

    override fun startDownload(items: ArrayList<CloudStorageDownloadItem>) {
        MethodTrace.enter(88858)
        // Kept on the activity because onPairResult needs these items once the search result
        // arrives.
        downloadItems = items
        // downloadEventList receives the day-truncated form of currentTime in milliseconds, not
        // the raw timestamp.
        val time = TPTimeUtils.ignoreTimeInADay(currentTime).timeInMillis
        val downLoadItems = viewModel.downloadEventList(items, time)
        // Outside this mode the request is still passed to downloadEventList, but the user sees no
        // dialog, no loading and no finish.
        if (viewModel.isCalreRioModeFlag()) {
            // A negative count counts as failure and shows a non-cancellable dialog with a single
            // confirm button, id 2.
            if (downLoadItems < 0) {
                TipsDialog.newInstance(getString(StringRes.download_fail_dialog_title), getString(StringRes.download_fail_dialog_content), false, false)
                    .addButton(2, getString(StringRes.dialog_button_confirm))
                    .setOnClickListener { id, dialog ->
                        dismissTipsDialog(
                            id,
                            dialog
                        )
                    }.show(supportFragmentManager, this.getClassName())
            } else {
                showLoading("")
                // Result code 70301 with an empty intent goes to the caller, which started this
                // screen with request code 1601.
                setResult(70301, Intent())
                finish()
            }
        }
        MethodTrace.exit(88858)
    }

    fun createPeopleViewModel() :FileListBaseViewModel {
        MethodTrace.enter(88850)
        presenter = PlaybackPresenterImpl(this)
        // Capture mode gets TalraVioViewModel with the stored header flag; otherwise
        // PeopleAlbumViewModel. The presenter is replaced on every call.
        val viewModel = if (talraVioOperation) {
            ViewModelProvider(this).get(TalraVioViewModel::class.java).apply {
                this.updatePendingSelection(PeopleAlbumOperationActivity.talraVioPlayingHeader)
            }
        } else {
            ViewModelProvider(this).get(PeopleAlbumViewModel::class.java)
        }
        MethodTrace.exit(88850)
        return viewModel
    }

    companion object {
        /**
         * Companion fields outlive any single activity instance, so a later launch overwrites them
         * for every instance created afterwards.
         */
        private var talraVioOperation = false
            set(value) {
                field = value
            }
        private var talraVioPlayingHeader = false
            set(value) {
                field = value
            }

        /**
         * Any button simply closes the dialog, because the id is not checked.
         */
        private fun dismissTipsDialog(id: Int, tipsDialog: TipsDialog) {
            MethodTrace.enter(88860)
            tipsDialog.dismiss()
            MethodTrace.exit(88860)
        }

        private fun onPairResult(activity: PeopleAlbumOperationActivity, result: Pair<Int, ArrayList<PlaybackSearchVideoItemInfo>?>) {
            MethodTrace.enter(88859)
            // A negative first value is an error code turned into text, so a result of (-3, null)
            // shows the message for -3.
            if (result.first < 0) {
                activity.showToast(TPNetworkContext.getErrorMessage(result.first))
            } else {
                (activity.viewModel as FileListBaseViewModel).buildPlaybackList(activity.downloadItems, result.second, 39)?.let { list ->
                    activity.startPlayback(list, 3)
                } ?: run {
                    // If buildPlaybackList yields null, the toast falls back to the message for
                    // code -1.
                    activity.showToast(TPNetworkContext.getErrorMessage(-1))
                }
            }
            MethodTrace.exit(88859)
        }

        @JvmStatic
        fun startActivity(activity: Activity, listType: Int, deviceId: String?, addDeviceId: Long, channel: Int,
                          playBackTime: Long, tryNextTime: Long, sourceType: Int, talraVioOperation: Boolean,
                          talraVioPlayingHeader: Boolean, cloudTalraVioBean: TalraVioBean?, peopleAlbumTalraVioPlayingHeader: Boolean) {
            MethodTrace.enter(88844)
            // These two values go into companion fields, not only into the intent, because
            // createPeopleViewModel reads the fields when the view model is built.
            this.talraVioOperation = talraVioOperation
            this.talraVioPlayingHeader = talraVioPlayingHeader
            val intent = Intent(activity, PeopleAlbumOperationActivity::class.java)
            intent.putExtra("cloud_storage_list_type", listType)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("device_add_device_id", addDeviceId)
            intent.putExtra("extra_channel_id", channel)
            intent.putExtra("extra_current_time", playBackTime)
            intent.putExtra("extra_playing_time", tryNextTime)
            intent.putExtra("extra_list_type", sourceType)
            // The intent carries peopleAlbumTalraVioPlayingHeader, which is a separate value from
            // the talraVioPlayingHeader stored above.
            intent.putExtra("extra_people_capture_operation", talraVioOperation)
            intent.putExtra("extra_people_album_people_capture_info", cloudTalraVioBean)
            intent.putExtra("extra_people_album_people_capture_playing_header", peopleAlbumTalraVioPlayingHeader)
            // Request code 1601 pairs with the 70301 result that startDownload sets.
            activity.startActivityForResult(intent, 1601)
            // Passing 0 as the exit animation leaves the calling activity with no exit transition.
            activity.overridePendingTransition(DrawableIds.activity_enter, 0)
            MethodTrace.exit(88844)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(88864)
        // When recovery redirects and finishes the activity, super.onCreate is skipped, so no view
        // model or observers are set up.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(88864)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(88864)
    }

    override fun onDestroy() {
        MethodTrace.enter(88865)
        // A true return skips super.onDestroy, in line with the skipped super.onCreate.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(88865)
            return
        }
        super.onDestroy()
        MethodTrace.exit(88865)
    }

}
