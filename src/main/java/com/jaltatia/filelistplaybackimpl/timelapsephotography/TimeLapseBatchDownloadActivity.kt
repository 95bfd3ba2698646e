/*
 * Runs a batch download of selected time-lapse photo missions one at a time, and shows its
 * progress, outcome and remaining time. A caller starts it through start with a list of mission
 * indexes, and initData copies those extras into the view model. After that, the view model's
 * LiveData streams drive the screen: a completion signal begins the first item, each success or
 * failure status moves currentDownloadPos on through nextDownload, and progress and speed values
 * refresh the bar and the time hint. The successCount and failedCount counters decide when the
 * batch ends and which of the four states applyState shows, while failures are kept per position
 * in errCodeArray for the failure-reason screen.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.core.base.AnimIds
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.deviceadd.IdRes
import app.res.StringRes
import app.track2.TrackProxy
import app.ui.binding6.DetailCardBinding
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import timelapse.TimeLapseDownloadViewModel
import tracelog.MethodTrace

class TimeLapseBatchDownloadActivity : DeviceWakeUpActivity<TimeLapseDownloadViewModel, DetailCardBinding>() {

    companion object {
        /**
         * Packs the device, channel, list type and mission indexes under the same extra keys that
         * initData reads back, then starts for a result with request code 3206. The only result
         * code this screen sets is 1, from finishWithResult.
         */
        fun start(
            activity: Activity,
            deviceID: String,
            channelId: Int,
            listType: Int,
            missionIndexList: ArrayList<Int>
        ) {
            // Each MethodTrace.enter in this class is paired with an exit carrying the same id,
            // and early returns call exit before leaving.
            MethodTrace.enter(94639)
            val intent = Intent(activity, TimeLapseBatchDownloadActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("time_lapse_photo_download_mission_list", missionIndexList)
            activity.startActivityForResult(intent, 3206)
            MethodTrace.exit(94639)
        }
        /**
         * Only emits trace markers when the companion is first loaded.
         */
        init {
            MethodTrace.enter(94666)
            MethodTrace.exit(94666)
        }
    }

    /**
     * Error codes keyed by download position, meaning the value of currentDownloadPos when a
     * failCode arrived; a second code for the same position replaces the first. It is created in
     * initData and stays null until then.
     */
    private var errCodeArray: SparseIntArray? = null
    /**
     * Bytes still to fetch after the current item: set from vm.downloadedSize when the batch
     * starts, then reduced by each item's size as downloadAlbumItem begins it.
     */
    private var remainDlSize: Long = 0
    /**
     * Index into downloadVideoList and missionIndexList of the item in progress; the status text
     * shows it one-based.
     */
    private var currentDownloadPos: Int = 0

    private var successCount: Int = 0
    private var failedCount: Int = 0
    /**
     * Mirrors the last state passed to applyState; handleExit asks for confirmation only while it
     * is 0.
     */
    private var dlState: Int = 0

    private var tvBack: TextView? = null
    private var progressBar: ProgressBar? = null
    private var ivStatus: ImageView? = null
    private var tvStatus: TextView? = null
    private var tvHint: TextView? = null
    private var tvAction: TextView? = null
    private var tvFix: TextView? = null
    private var btnView: TextView? = null
    private var exitDialog: TipsDialog? = null

    override fun createBinding(): DetailCardBinding {
        MethodTrace.enter(94640)
        val vb = DetailCardBinding.inflate(layoutInflater)
        MethodTrace.exit(94640)
        return vb
    }

    override fun createViewModel(): TimeLapseDownloadViewModel {
        MethodTrace.enter(94641)
        // ViewModelProvider scoped to this activity returns the same view model instance across
        // configuration changes.
        val vm = ViewModelProvider(this)[TimeLapseDownloadViewModel::class.java]
        MethodTrace.exit(94641)
        return vm
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(94642)
        tvBack = findViewById(IdRes.downloadBackTv)
        progressBar = findViewById(IdRes.downloadProgressBar)
        ivStatus = findViewById(IdRes.downloadStatusIv)
        tvStatus = findViewById(IdRes.downloadStatusTv)
        tvHint = findViewById(IdRes.downloadHintTv)
        tvFix = findViewById(IdRes.downloadFailReasonTv)
        tvAction = findViewById(IdRes.downloadActionTv)
        btnView = findViewById(IdRes.downloadViewAlbumTv)

        // The activity is the click listener for all four views, and onClick dispatches on the
        // view id.
        TPViewUtils.setOnClickListenerTo(this, tvBack, tvFix, tvAction, btnView)

        val text = getString(StringRes.LAN_video_look_for_reason)
        // Underlines the whole text, from 0 to its length, so the failure-reason entry reads as a
        // link.
        SpannableString(text).apply {
            setSpan(UnderlineSpan(), 0, text.length, 0)
            TPViewUtils.setText(tvFix, this)
        }

        // applyState(0) writes the partial-failure text into the hint, so the initial hint is set
        // after it to replace that text.
        applyState(0)
        TPViewUtils.setText(tvHint, getString(StringRes.stringInitialHint))
        MethodTrace.exit(94642)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(94643)
        val vm = viewModel as TimeLapseDownloadViewModel
        vm.apply {
            // Missing extras fall back to an empty device id, -1 for channel and list type, and an
            // empty list, which makes selectedCount 0.
            deviceId = intent.getStringExtra("extra_device_id") ?: ""
            channel = intent.getIntExtra("extra_channel_id", -1)
            listType = intent.getIntExtra("extra_list_type", -1)
            getDownloadMaxCount()
            missionIndexList = intent.getIntegerArrayListExtra(
                "time_lapse_photo_download_mission_list"
            ) ?: ArrayList()
            // selectedCount is the number of chosen missions and is the divisor in every progress
            // and completion check below.
            selectedCount = missionIndexList.size
            errCodeArray = SparseIntArray()
            onWakeUpStateChanged(true)
        }
        MethodTrace.exit(94643)
    }

    override fun onDestroy() {
        MethodTrace.enter(94647)
        // When restoreActivity returns true, the method returns here before the download is
        // stopped.
        if (AppRecoveryUtils.restoreActivity(this, blocked)) {
            MethodTrace.exit(94647)
            return
        }
        (viewModel as TimeLapseDownloadViewModel).stopDownload()
        super.onDestroy()
        MethodTrace.exit(94647)
    }

    override fun onBackPressed() {
        MethodTrace.enter(94648)
        handleExit()
        MethodTrace.exit(94648)
    }

    override fun finish() {
        MethodTrace.enter(94649)
        super.finish()
        // Passing 0 for the enter animation and slide_out_down for the exit makes every finish,
        // including finishWithResult, leave with a downward slide.
        overridePendingTransition(0, AnimIds.slide_out_down)
        MethodTrace.exit(94649)
    }

    private fun handleExit() {
        MethodTrace.enter(94650)
        // While downloading, leaving needs confirmation: button 1 only closes the dialog and the
        // download goes on, while button 2 stops it and finishes with result 1. In any end state
        // the screen finishes directly without setting a result.
        if (dlState == 0) {
            // The dialog is kept in exitDialog so applyState can close it if the batch ends while
            // it is still open.
            exitDialog = TipsDialog.newInstance(getString(StringRes.stringExitTitle), "", false, false)
                .addButton(1, getString(StringRes.stringContinueDownload))
                .addButton(2, getString(StringRes.stringLeaveDownload))
                .setOnClickListener { id, dialog ->
                    MethodTrace.enter(94663)
                    dialog.dismissAllowingStateLoss()
                    if (id == 2) {
                        (viewModel as TimeLapseDownloadViewModel).stopDownload()
                        finishWithResult()
                    }
                    MethodTrace.exit(94663)
                }
                .also { it.show(supportFragmentManager) }
        } else {
            finish()
        }
        MethodTrace.exit(94650)
    }

    private fun finishWithResult() {
        MethodTrace.enter(94657)
        // Result code 1 is the value delivered to the caller that used request code 3206.
        setResult(1)
        finish()
        MethodTrace.exit(94657)
    }

    // 状态：0 下载中，1 全部成功，-1 全部失败，-2 部分失败
    private fun applyState(state: Int) {
        // Each call rewrites every view from the state alone, so repeated calls are harmless. For
        // example, state -2 hides the progress bar and album button, and shows the back text, the
        // partial-failure icon and the some-success text.
        MethodTrace.enter(94651)
        dlState = state
        TPViewUtils.setVisibility(if (state == 0) View.GONE else View.VISIBLE, tvBack)
        TPViewUtils.setVisibility(if (state == 0) View.VISIBLE else View.GONE, progressBar)
        TPViewUtils.setVisibility(if (state == 1) View.VISIBLE else View.GONE, btnView)

        TPViewUtils.setImageSource(
            ivStatus, when (state) {
                -2 -> DrawableIds.ic_record_some_fail
                -1 -> DrawableIds.ic_record_fail
                1 -> DrawableIds.ic_record_success
                else -> 0
            }
        )
        TPViewUtils.setVisibility(if (state == 0) View.GONE else View.VISIBLE, ivStatus)
        TPViewUtils.setText(
            tvStatus, when (state) {
                0 -> {
                    val vm = viewModel as TimeLapseDownloadViewModel
                    getString(StringRes.LAN_video_download_progress)
                        .format(currentDownloadPos + 1, vm.selectedCount)
                }

                1 -> getString(StringRes.LAN_video_download_success)
                -1 -> getString(StringRes.LAN_video_download_fail)
                else -> getString(StringRes.stringDownloadSomeSuccess)
            }
        )
        // States 0, -1 and -2 all use the partial-failure hint format filled with both counters;
        // only state 1 gets the done hint. During a download, updateRemainTime later overwrites
        // this hint.
        TPViewUtils.setText(
            tvHint, when (state) {
                1 -> getString(StringRes.stringDownloadDoneHint)
                else -> getString(StringRes.LAN_video_download_some_failed).format(successCount, failedCount)
            }
        )
        // The failure-reason link appears only in a failure state, and only when at least one
        // error code was recorded.
        TPViewUtils.setVisibility(
            if (errCodeArray != null && errCodeArray!!.size() != 0 && (state == -1 || state == -2))
                View.VISIBLE
            else View.GONE,
            tvFix
        )
        TPViewUtils.setText(
            tvAction,
            if (state == 0) StringRes.stringStopDownload
            else StringRes.stringFinish
        )
        TPViewUtils.setTextColor(
            tvAction,
            if (state == 0) ContextCompat.getColor(this, ColorRes.colorStop)
            else ContextCompat.getColor(this, ColorRes.colorNormal)
        )
        // Closes an open exit dialog once the batch ends, since its continue-or-leave choice no
        // longer applies.
        if (state != 0 && exitDialog != null) {
            exitDialog!!.dismiss()
        }
        MethodTrace.exit(94651)
    }

    override fun observeViewModel() {
        MethodTrace.enter(94645)
        super.observeViewModel()
        val vm = viewModel as TimeLapseDownloadViewModel
        vm.downloadComplete.observe(this) { state ->
            MethodTrace.enter(94658)
            // State 1 starts the batch: remainDlSize takes the downloaded size, and the item at
            // currentDownloadPos (0 at first) is started. Other values are ignored.
            when (state) {
                1 -> {
                    remainDlSize = vm.downloadedSize
                    downloadAlbumItem(currentDownloadPos)
                }
                else -> {}
            }
            MethodTrace.exit(94658)
        }

        vm.downloadStatus.observe(this) { status ->
            MethodTrace.enter(94659)
            // Status 5 counts as a success and 3 as a failure; either one moves to the next item,
            // and all other statuses are ignored.
            when (status) {
                5 -> {
                    successCount++
                    nextDownload()
                }
                3 -> {
                    failedCount++
                    nextDownload()
                }
                else -> {}
            }
            MethodTrace.exit(94659)
        }

        vm.progress.observe(this) {
            MethodTrace.enter(94660)
            // Combines the current item's percent with the finished items. Example: with 4
            // selected, 1 finished and the current item at 50, this gives 50/4 + 100*1/4 = 12 + 25
            // = 37.
            progressBar?.progress =
                it!! / vm.selectedCount + 100 * (failedCount + successCount) / vm.selectedCount
            MethodTrace.exit(94660)
        }

        vm.failCode.observe(this) { errorCode ->
            MethodTrace.enter(94661)
            // An error is recorded under the position being downloaded when the code arrives.
            errCodeArray?.put(currentDownloadPos, errorCode)
            MethodTrace.exit(94661)
        }

        vm.downloadSpeed.observe(this) {
            MethodTrace.enter(94662)
            // Uses the latest progress value, or 0 when none has been posted yet, to estimate the
            // remaining time.
            updateRemainTime(it!!.toInt(), vm.progress.value ?: 0)
            MethodTrace.exit(94662)
        }
        MethodTrace.exit(94645)
    }

    override fun reqData() {
        MethodTrace.enter(94644)
        val vm = viewModel as TimeLapseDownloadViewModel
        // Inserts the album items only while the download position is still 0 and the view model
        // reports a nonzero total.
        if (currentDownloadPos == 0 && vm.totalCount > 0) {
            vm.insertPhotoDownloadAlbumItems()
        }
        MethodTrace.exit(94644)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(94646)
        TrackProxy.onViewClicked(v)
        when {
            // The back text returns result 1 right away, while the action text goes through
            // handleExit, which asks first during a download.
            v.id == IdRes.downloadBackTv -> finishWithResult()
            v.id == IdRes.downloadActionTv -> handleExit()
            v.id == IdRes.downloadViewAlbumTv ->
                (viewModel as TimeLapseDownloadViewModel).albumService.openAlbum(this)

            // Turns each recorded error position into the index of the mission with the same start
            // time, and passes those indexes with the codes to the error screen. A code is added
            // even when no mission matches, so errCodeList can be longer than itemErrArray.
            v.id == IdRes.downloadFailReasonTv -> {
                val vm = viewModel as TimeLapseDownloadViewModel
                if (errCodeArray != null) {
                    val itemErrArray = ArrayList<Int>()
                    val errCodeList = ArrayList<Int>()
                    for (idx in 0 until errCodeArray!!.size()) {
                        val index = vm.missionList.firstOrNull {
                            it.videoStartTime == vm.downloadVideoList[errCodeArray!!.keyAt(idx)].startTime
                        }
                        index?.let {
                            itemErrArray.add(vm.missionList.indexOf(index))
                        }
                        errCodeList.add(errCodeArray!!.valueAt(idx))
                    }
                    TimeLapseBatchDownloadErrActivity.start(
                        this,
                        vm.deviceId,
                        vm.channel,
                        vm.listType,
                        itemErrArray,
                        errCodeList
                    )
                }
            }
        }
        MethodTrace.exit(94646)
    }

    /**
     * Set in onCreate and read in onDestroy, so both ends of the lifecycle see the same recovery
     * decision.
     */
    private var blocked = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(94667)
        // When recoverAndFinish reports true, the method returns without running the base
        // onCreate.
        blocked = AppRecoveryUtils.recoverAndFinish(this)
        if (blocked) {
            MethodTrace.exit(94667)
            return
        }

        super.onCreate(savedInstanceState)
        MethodTrace.exit(94667)
    }

    private fun downloadAlbumItem(index: Int) {
        MethodTrace.enter(94656)
        val vm = viewModel as TimeLapseDownloadViewModel
        // Guards all three lookups: the position must be valid in downloadVideoList and in
        // missionIndexList, and the mission index it holds must be valid in missionList. Otherwise
        // nothing starts and remainDlSize is left unchanged.
        if (index < 0 || index >= vm.downloadVideoList.size ||
            index < 0 || index >= vm.missionIndexList.size ||
            vm.missionIndexList[index] < 0 || vm.missionIndexList[index] >= vm.missionList.size) {
            MethodTrace.exit(94656)
            return
        }
        val downloadedItem = vm.downloadVideoList[index]
        // missionIndexList maps a download position to an index in missionList, so the mission
        // started is the one the caller chose for that position.
        vm.downloadItem(vm.missionList[vm.missionIndexList[index]])
        TPViewUtils.setText(
            tvStatus,
            getString(StringRes.LAN_video_download_progress).format(currentDownloadPos + 1, vm.selectedCount)
        )
        // Deducting the item's size as it starts leaves remainDlSize as the bytes after the
        // current item; updateRemainTime adds the current item's unfinished share back.
        remainDlSize -= downloadedItem.size
        MethodTrace.exit(94656)
    }

    private fun nextDownload() {
        MethodTrace.enter(94652)
        val vm = viewModel as TimeLapseDownloadViewModel
        // The batch ends once every selected item has reported a success or a failure. Example: 3
        // selected with 2 successes and 1 failure gives state -2, and 3 failures gives -1.
        if (successCount + failedCount == vm.selectedCount) {
            when {
                successCount == vm.selectedCount -> {
                    showToast(getString(StringRes.stringAllSuccess))
                    applyState(1)
                }

                // 全部失败
                failedCount == vm.selectedCount -> applyState(-1)
                // 部分失败
                failedCount > 0 -> applyState(-2)
            }
        } else {
            // Advances only while a later position exists, and the inner bounds check keeps
            // downloadAlbumItem from being called past the end of downloadVideoList.
            if (currentDownloadPos < vm.selectedCount - 1) {
                currentDownloadPos++
                if (currentDownloadPos >= 0 && currentDownloadPos < vm.downloadVideoList.size) {
                    downloadAlbumItem(currentDownloadPos)
                }
                updateProgress()
            }
        }
        MethodTrace.exit(94652)
    }

    private fun updateProgress() {
        MethodTrace.enter(94653)
        val vm = viewModel as TimeLapseDownloadViewModel
        // Whole-batch percent counted from finished items only. Example: 2 of 5 done gives 40.
        progressBar?.progress = 100 * (failedCount + successCount) / vm.selectedCount
        MethodTrace.exit(94653)
    }

    private fun updateRemainTime(speed: Int, progress: Int) {
        MethodTrace.enter(94654)
        val vm = viewModel as TimeLapseDownloadViewModel
        // No estimate is shown for a zero or negative speed, or when totalCount differs from
        // selectedCount.
        if (speed <= 0 || vm.totalCount != vm.selectedCount) {
            MethodTrace.exit(94654)
            return
        }

        if (currentDownloadPos >= 0 && currentDownloadPos < vm.downloadVideoList.size) {
            val currentItem = vm.downloadVideoList[currentDownloadPos]

            // 剩余应下载的大小（包括当前的）除以每秒的速度
            val leftSec =
                (remainDlSize + currentItem.size / 100 * (100 - progress)) / speed
            // Example: with remainDlSize at 2,000,000 bytes, a current item of 1,000,000 bytes at
            // 40 percent and a speed of 100,000, the unfinished share is 1,000,000/100*60 =
            // 600,000, so 2,600,000/100,000 gives 26 seconds. Dividing the size by 100 before
            // multiplying drops up to 99 bytes.
            TPViewUtils.setText(
                tvHint,
                getString(StringRes.stringLeaveRemindWithTime)
                    .format(
                        TPTransformUtils.getSizeStringFromBytes(speed.toDouble()),
                        formatLeftTime(leftSec.toInt())
                    )
            )
        }
        MethodTrace.exit(94654)
    }

    private fun formatLeftTime(leftTime: Int): String {
        MethodTrace.enter(94655)
        // Examples: 0 or less shows 1 second, 45 shows 45 seconds, 125 shows 2 minutes with the
        // seconds dropped, 3,725 shows 1 hour 2 minutes, and 86,400 or more gives an empty string.
        val hint = when {
            leftTime <= 0 -> getString(StringRes.stringLeaveSecond, 1) // 小于1S，按1S处理
            leftTime < 60 -> getString(StringRes.stringLeaveSecond, leftTime)
            leftTime < 3600 -> getString(StringRes.stringLeaveMinute, leftTime / 60)
            leftTime < 24 * 3600 -> getString(
                StringRes.stringLeaveHourMinute,
                leftTime / 3600,
                leftTime % 3600 / 60
            )
            else -> "" // 超过24小时，不提示
        }
        MethodTrace.exit(94655)
        return hint
    }
}
