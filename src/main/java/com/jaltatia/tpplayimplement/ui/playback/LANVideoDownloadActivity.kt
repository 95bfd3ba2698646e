/*
 * Downloads the given recordings one at a time through the view model and reports the result on
 * the download card. initData reads the extras, and initViews binds the views. initViews then
 * starts item 0, or finishes at once if the list is empty. The downloadState observer drives the
 * rest: status 5 counts a success, 6 or 7 records the item and its fail reason, and either one
 * moves on to the next item; any other status except 2 updates the overall progress. currentPos,
 * successCount and the two failure lists are shared by the observer, finishDownloads and
 * applyState, which picks the end state and sets the card to match it.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.core.base.AnimIds
import app.deviceadd.IdRes
import app.devicehelper.AppRecoveryUtils
import app.motor.ServiceRegistry
import app.res.ColorRes
import app.res.StringRes
import app.res.ids4.DrawableIds
import app.ui.binding6.DetailCardBinding
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import playback2.PlaybackDownloadViewModel
import res.AnimRes

/**
 * Downloads the recordings picked on the LAN video list (or a playback search result) from the
 * device, one after the other, into the album: the progress over all of them, then all done, all
 * failed or some failed; the failed ones and their error codes open LANVideoDownloadErrActivity.
 * Written from its callers (LANVideoListActivity.launch, PlayServiceImpl's extras and request code
 * 2802) on the batch download card the time-lapse download uses (detail_card).
 */
class LANVideoDownloadActivity : BaseVMActivity<PlaybackDownloadViewModel, DetailCardBinding>() {

    companion object {
        @JvmStatic
        fun launch(
            activity: Activity,
            deviceId: String,
            channelIds: IntArray,
            downloadList: ArrayList<PlaybackSearchVideoItemInfo>?,
            entrance: Int,
            listType: Int,
            fishInstallMode: Int,
            fishEyeMode: Int,
            needPrivacyCover: Boolean
        ) {
            val intent = Intent(activity, LANVideoDownloadActivity::class.java)
            intent.putExtra("device_id", deviceId)
            intent.putExtra("channel_ids", channelIds)
            // A null list is sent as an empty one, so the screen always gets a list; an empty list
            // makes initViews finish at once.
            intent.putParcelableArrayListExtra("download_list", downloadList ?: ArrayList())
            intent.putExtra("entrance", entrance)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_fish_install_mode", fishInstallMode)
            intent.putExtra("extra_fish_eye_mode", fishEyeMode)
            intent.putExtra("extra_need_privacy_cover", needPrivacyCover)
            activity.startActivityForResult(intent, 2802)
            activity.overridePendingTransition(AnimRes.enterAnim, 0)
        }
    }

    private var deviceId = ""
    /**
     * Only the first id is used when starting a download; -1 is sent when the array is empty.
     */
    private var channelIds = intArrayOf(-1)
    private var downloadList = ArrayList<PlaybackSearchVideoItemInfo>()
    /**
     * failedItems and failedCodes always grow together, so index i of failedCodes is the fail
     * reason of failedItems[i]; both go to LANVideoDownloadErrActivity.
     */
    private val failedItems = ArrayList<PlaybackSearchVideoItemInfo>()
    private val failedCodes = ArrayList<Int>()
    /**
     * The observer uses this index to pick which item failed and to weight the overall progress.
     */
    private var currentPos = 0
    private var successCount = 0

    // 0 downloading, 1 all done, -1 all failed, -2 some failed
    private var dlState = 0
    /**
     * Holds recoverAndFinish's result for onCreate and for onDestroy, which hands it to
     * restoreActivity.
     */
    private var blocked = false

    private var tvBack: TextView? = null
    private var progressBar: ProgressBar? = null
    private var ivStatus: ImageView? = null
    private var tvStatus: TextView? = null
    private var tvHint: TextView? = null
    private var tvAction: TextView? = null
    private var tvFix: TextView? = null
    private var btnView: TextView? = null
    private var exitDialog: TipsDialog? = null

    override fun createBinding(): DetailCardBinding = DetailCardBinding.inflate(layoutInflater)

    override fun createViewModel(): PlaybackDownloadViewModel =
        ViewModelProvider(this)[PlaybackDownloadViewModel::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        // When this returns true, super.onCreate is skipped.
        blocked = AppRecoveryUtils.recoverAndFinish(this)
        if (blocked) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("device_id") ?: ""
        channelIds = intent.getIntArrayExtra("channel_ids") ?: intArrayOf(-1)
        downloadList = intent.getParcelableArrayListExtra("download_list") ?: ArrayList()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        tvBack = findViewById(IdRes.downloadBackTv)
        progressBar = findViewById(IdRes.downloadProgressBar)
        ivStatus = findViewById(IdRes.downloadStatusIv)
        tvStatus = findViewById(IdRes.downloadStatusTv)
        tvHint = findViewById(IdRes.downloadHintTv)
        tvFix = findViewById(IdRes.downloadFailReasonTv)
        tvAction = findViewById(IdRes.downloadActionTv)
        btnView = findViewById(IdRes.downloadViewAlbumTv)
        TPViewUtils.setOnClickListenerTo(this, tvBack, tvFix, tvAction, btnView)
        TPViewUtils.setText(tvFix, getString(StringRes.LAN_video_look_for_reason))
        TPViewUtils.setText(tvHint, getString(StringRes.stringInitialHint))
        // The card starts in the downloading state: progress bar shown, status icon and back
        // hidden, action reads stop.
        applyState(0)
        // With nothing to download, finishDownloads sees no failures and shows the all-success
        // state and toast.
        if (downloadList.isEmpty()) {
            finishDownloads()
        } else {
            downloadItem(0)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.downloadState.observe(this) { bean ->
            when (bean.status) {
                5 -> {
                    successCount++
                    nextDownload()
                }
                6, 7 -> {
                    // currentPos still points at the item that just ended, because nextDownload
                    // runs after this line.
                    failedItems.add(downloadList[currentPos])
                    failedCodes.add(bean.failReason)
                    nextDownload()
                }
                else -> if (bean.status != 2) {
                    // Each item is worth 100 units, spread over the list. Example: 3 items, item 1
                    // at 50 gives (50 + 100) / 3 = 50, using integer division.
                    progressBar?.progress = (bean.process + 100 * currentPos) / downloadList.size
                }
            }
        }
    }

    private fun downloadItem(pos: Int) {
        currentPos = pos
        TPViewUtils.setText(
            tvStatus, getString(StringRes.LAN_video_download_progress).format(pos + 1, downloadList.size)
        )
        // Sets the bar to the share already done before the item's own progress arrives, e.g. item
        // 2 of 4 gives 200 / 4 = 50.
        progressBar?.progress = 100 * pos / downloadList.size
        viewModel.startDownload(deviceId, channelIds.firstOrNull() ?: -1, 0, downloadList[pos], true)
    }

    private fun nextDownload() {
        // After the last item, finishDownloads runs instead of a further download.
        if (currentPos + 1 < downloadList.size) {
            downloadItem(currentPos + 1)
        } else {
            finishDownloads()
        }
    }

    private fun finishDownloads() {
        when {
            // This check comes first, so an empty list ends as all done and not as all failed.
            failedItems.isEmpty() -> {
                showToast(getString(StringRes.stringAllSuccess))
                applyState(1)
            }
            // Failures with no success give all failed; any mix of the two gives some failed.
            successCount == 0 -> applyState(-1)
            else -> applyState(-2)
        }
    }

    private fun applyState(state: Int) {
        dlState = state
        // In every end state, back and the status icon replace the progress bar.
        TPViewUtils.setVisibility(if (state == 0) View.GONE else View.VISIBLE, tvBack)
        TPViewUtils.setVisibility(if (state == 0) View.VISIBLE else View.GONE, progressBar)
        TPViewUtils.setVisibility(if (state == 1) View.VISIBLE else View.GONE, btnView)
        TPViewUtils.setVisibility(if (state == 0) View.GONE else View.VISIBLE, ivStatus)
        TPViewUtils.setImageSource(
            ivStatus, when (state) {
                -2 -> DrawableIds.ic_record_some_fail
                -1 -> DrawableIds.ic_record_fail
                1 -> DrawableIds.ic_record_success
                else -> 0
            }
        )
        if (state != 0) {
            TPViewUtils.setText(
                tvStatus, when (state) {
                    1 -> getString(StringRes.LAN_video_download_success)
                    -1 -> getString(StringRes.LAN_video_download_fail)
                    else -> getString(StringRes.stringDownloadSomeSuccess)
                }
            )
            TPViewUtils.setText(
                tvHint, if (state == 1) getString(StringRes.stringDownloadDoneHint)
                else getString(StringRes.LAN_video_download_some_failed).format(successCount, failedItems.size)
            )
            // Once downloading has ended, an exit question that is still open is closed.
            exitDialog?.dismiss()
        }
        // The reason link is shown only in the two failing end states, when there are recorded
        // failures.
        TPViewUtils.setVisibility(if (failedItems.isNotEmpty() && state < 0) View.VISIBLE else View.GONE, tvFix)
        TPViewUtils.setText(tvAction, if (state == 0) StringRes.stringStopDownload else StringRes.stringFinish)
        TPViewUtils.setTextColor(
            tvAction, ContextCompat.getColor(this, if (state == 0) ColorRes.colorStop else ColorRes.colorNormal)
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            IdRes.downloadBackTv -> finish()
            IdRes.downloadActionTv -> handleExit()
            IdRes.downloadViewAlbumTv -> {
                // the list that opened this screen closes with it (its result 280201)
                ServiceRegistry.albumService.openAlbum(this)
                setResult(280201)
                finish()
            }
            IdRes.downloadFailReasonTv ->
                LANVideoDownloadErrActivity.launch(this, deviceId, channelIds, failedItems, failedCodes)
        }
    }

    /** While downloading, leaving asks first; stopping cancels the running download. */
    private fun handleExit() {
        if (dlState == 0) {
            // The question is asked only while downloading; in every end state the action button
            // just closes the screen.
            exitDialog = TipsDialog.newInstance(getString(StringRes.stringExitTitle), "", false, false)
                .addButton(1, getString(StringRes.stringContinueDownload))
                .addButton(2, getString(StringRes.stringLeaveDownload))
                .setOnClickListener { id, dialog ->
                    dialog.dismissAllowingStateLoss()
                    // Button 2 cancels the running download before leaving. Button 1 only closes
                    // the dialog, and the downloads go on.
                    if (id == 2) {
                        viewModel.cancelDownload()
                        finish()
                    }
                }
                .also { it.show(supportFragmentManager) }
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back takes the same path as the action button, so it also asks first while downloading.
        handleExit()
    }

    override fun finish() {
        super.finish()
        // Every way out of the screen, including the leave button and the album button, ends with
        // this slide-out.
        overridePendingTransition(0, AnimIds.slide_out_down)
    }

    override fun onDestroy() {
        // When restoreActivity returns true, this returns before the cancel and before
        // super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, blocked)) {
            return
        }
        // A download still running is cancelled when the screen is destroyed, also when it was
        // closed by back in an end state.
        viewModel.cancelDownload()
        super.onDestroy()
    }
}
