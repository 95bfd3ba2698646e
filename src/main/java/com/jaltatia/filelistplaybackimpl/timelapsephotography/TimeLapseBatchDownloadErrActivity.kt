/*
 * Shows the list of time-lapse missions whose batch download failed. The `start` launcher packs a
 * device id, channel, list type and two integer lists into the intent. `initData` copies them onto
 * the view model, and `initViews` puts the size of the first list in the title and gives the view
 * model to the list adapter. `onCreate` asks `AppRecoveryUtils` whether to skip normal creation
 * and keeps the answer in `blocked`, so `onDestroy` can pass it back.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicehelper.AppRecoveryUtils
import app.res.ids4.AttrIds
import app.res.StringRes
import app.ui.binding6.RecyclerTitleBinding2
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import timelapse.TimeLapseDownloadViewModel
import timelapse.TimeLapseMissionAdapter2
import tracelog.MethodTrace

class TimeLapseBatchDownloadErrActivity : BaseVMActivity<TimeLapseDownloadViewModel, RecyclerTitleBinding2>() {

    /**
     * Set in `onCreate` from `recoverAndFinish`; when true, the base `onCreate` never runs, and
     * the same value is handed to `restoreActivity` in `onDestroy`.
     */
    var blocked = false

    override fun createBinding(): RecyclerTitleBinding2 {
        MethodTrace.enter(94669)
        val viewBinding = RecyclerTitleBinding2.inflate(layoutInflater)
        MethodTrace.exit(94669)
        return viewBinding
    }

    override fun createViewModel(): TimeLapseDownloadViewModel {
        MethodTrace.enter(94670)
        val downloadViewModel = ViewModelProvider(this).get(TimeLapseDownloadViewModel::class.java)
        MethodTrace.exit(94670)
        return downloadViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(94671)
        // Missing extras fall back to "" for the device id and -1 for channel and list type, so
        // none of these fields is left null.
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channel = intent.getIntExtra("extra_channel_id", -1)
        viewModel.streamType = intent.getIntExtra("extra_list_type", -1)
        // The mission list extra fills `pendingIndices` and the code list fills `doneIndices`; a
        // missing list becomes an empty `ArrayList`, which makes the title count 0.
        viewModel.pendingIndices = intent.getIntegerArrayListExtra("time_lapse_photo_download_error_mission_list") ?: ArrayList()
        viewModel.doneIndices = intent.getIntegerArrayListExtra("time_lapse_photo_download_error_code_list") ?: ArrayList()
        MethodTrace.exit(94671)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The title formats the size of `pendingIndices`; the back arrow only calls `finish`, and
        // visibility value 8 is `View.GONE`, which hides the divider.
        MethodTrace.enter(94672)
        (binding as RecyclerTitleBinding2).titleBar
            .updateCenterText(getString(StringRes.batchDownloadErrTitle, viewModel.pendingIndices.size))
            .updateLeftImage {
                MethodTrace.enter(94674)
                finish()
                MethodTrace.exit(94674)
            }
            .updateDividerVisibility(8)
        val recyclerView = (binding as RecyclerTitleBinding2).recyclerList
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is built from the view model, which holds the lists copied in `initData`.
        recyclerView.adapter = TimeLapseMissionAdapter2(viewModel)
        MethodTrace.exit(94672)
    }

    override fun finish() {
        MethodTrace.enter(94673)
        super.finish()
        // Called right after `super.finish()`, so the closing screen uses no enter animation (0)
        // and the exit animation resource.
        overridePendingTransition(0, AttrIds.exitAnimation)
        MethodTrace.exit(94673)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(94678)
        // When `recoverAndFinish` returns true, the method returns before `super.onCreate`, so
        // nothing else of the normal setup runs.
        blocked = AppRecoveryUtils.recoverAndFinish(this)
        if (blocked) {
            MethodTrace.exit(94678)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(94678)
    }

    public override fun onDestroy() {
        MethodTrace.enter(94679)
        // If `restoreActivity` returns true, `super.onDestroy` is not called.
        if (AppRecoveryUtils.restoreActivity(this, blocked)) {
            MethodTrace.exit(94679)
            return
        }
        super.onDestroy()
        MethodTrace.exit(94679)
    }

    companion object Launcher {
        /**
         * Both lists go in as integer array list extras under the keys `initData` reads back;
         * `startActivity` is used, so the caller receives no result.
         */
        fun start(
            activity: Activity,
            deviceID: String,
            channelId: Int,
            listType: Int,
            errMissionList: ArrayList<Int>,
            errCodeList: ArrayList<Int>
        ) {
            MethodTrace.enter(94668)
            val intent = Intent(activity, TimeLapseBatchDownloadErrActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putIntegerArrayListExtra("time_lapse_photo_download_error_mission_list", errMissionList)
            intent.putIntegerArrayListExtra("time_lapse_photo_download_error_code_list", errCodeList)
            activity.startActivity(intent)
            MethodTrace.exit(94668)
        }
    }
}
