/*
 * Extends the LAN video list screen with a multi-sensor view model and a channel filter. onCreate
 * may stop early through the recovery helper, and onDestroy then uses that outcome. initData
 * passes the device, channel ids and list type to the view model. initViews turns the container5
 * row into a filter entry, and tapping it opens a dialog of channel groups. Picking a group
 * filters the view model and shows the group's name as the title. setupTabs re-filters the
 * existing fragments in place when it can, instead of rebuilding the tabs. The companion launches
 * the screen for a result with code 2803.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpplayimplement.ui.common.ChannelFilterDialog
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import app.devicehelper.AppRecoveryUtils
import app.res.StringRes
import tracelog.MethodTrace
import playback2.LANVideoListViewModel
import playback2.MultiSensorLanVideoListViewModel
import app.base.BaseUiViewModel

class MultiSensorLanVideoListActivity : LANVideoListActivity() {



    /**
     * Holds the result of recoverAndFinish from onCreate so that onDestroy can pass it to
     * restoreActivity.
     */
    private var isPrivacyBlocked = false

    /**
     * Both factory overrides go through ViewModelProvider scoped to this activity, so repeated
     * calls return the same instance.
     */
    override fun createViewModel(): LANVideoListViewModel {
        MethodTrace.begin(60940)
        val obtainViewModel = this.obtainViewModel()
        MethodTrace.end(60940)
        return obtainViewModel
    }

    /**
     * Null when viewModel is not the multi-sensor type. Every caller uses a safe call, so in that
     * case the call does nothing.
     */
    val presenter: MultiSensorLanVideoListViewModel?
        get() {
            MethodTrace.begin(60863)
            val presenter = viewModel as? MultiSensorLanVideoListViewModel
            MethodTrace.end(60863)
            return presenter
        }




    fun obtainViewModel(): MultiSensorLanVideoListViewModel {
        MethodTrace.begin(60865)
        val obtainViewModel =
            ViewModelProvider(this).get(MultiSensorLanVideoListViewModel::class.java)
        MethodTrace.end(60865)
        return obtainViewModel
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.begin(60873)
        super.initData(bundle)
        // Runs after super.initData and is skipped when presenter is null.
        presenter?.initialize(deviceId, channelIds, listType)
        MethodTrace.end(60873)
    }

    override fun initViews(bundle: Bundle?) {
        MethodTrace.begin(60878)
        super.initViews(bundle)
        binding.title8.text = getString(StringRes.filterChannel)
        binding.container5.visibility = View.VISIBLE
        binding.container5.setOnClickListener { this.onChannelFilterClick() }
        MethodTrace.end(60878)
    }

    override fun getChannelNames(): Map<Int, String>? {
        MethodTrace.begin(60895)


        val groups = presenter?.buildChannelTabs()

        // Each group is keyed by its first channel id, and a group with no ids gets -1. If two
        // groups share a first id, associate keeps the later one, so groups with ids [1, 2] and
        // [1] give a single entry for key 1.
        val map = groups?.associate { group ->
            val id = group.channelIds.getOrNull(0) ?: -1
            id to group.name
        }
        MethodTrace.end(60895)
        return map
    }

    override fun setupTabs() {
        MethodTrace.begin(60912)
        val ids = presenter?.selectedChannelIds
        if (ids != null) {
            // This path needs existing tabs, existing fragments and a non-empty selection, and it
            // filters each fragment in place. A null or empty selection, or no tabs or fragments
            // yet, falls back to the full setup in super.
            if (xTabLayout.getTabCount() > 0 && fragments.isNotEmpty() && ids.isNotEmpty()) {
                val `it` = fragments
                for (`element` in `it`) {
                    `element`.filterByChannels(ids)
                }
            } else {
                super.setupTabs()
            }
        } else {
            super.setupTabs()
        }
        MethodTrace.end(60912)
    }

    override fun newViewModel(): LANVideoListViewModel {
        MethodTrace.begin(60937)
        val obtainViewModel = this.obtainViewModel()
        MethodTrace.end(60937)
        return obtainViewModel
    }

    fun onChannelFilterClick() {
        MethodTrace.begin(60928)
        // A null presenter gives the dialog an empty list.
        val groups = presenter?.channelTabItems ?: ArrayList()
        val dialog: BaseCustomLayoutDialog = ChannelFilterDialog(groups) { group, filterDialog ->
            MethodTrace.begin(60840)
            // Filters first, then updates the title to the chosen group, then closes the dialog
            // that invoked the callback.
            presenter?.filterByChannels(group.channelIds)
            binding.title8.text = group.name
            filterDialog.dismiss()
            MethodTrace.end(60840)
        }.setDimAmount(0.3f).setShowBottom(true)
        dialog.show(supportFragmentManager)
        MethodTrace.end(60928)
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.begin(60954)
        // When recoverAndFinish returns true, super.onCreate is never called.
        isPrivacyBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isPrivacyBlocked) {
            MethodTrace.end(60954)
        } else {
            super.onCreate(bundle)
            MethodTrace.end(60954)
        }
    }

    override fun onDestroy() {
        MethodTrace.begin(60956)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isPrivacyBlocked)) {
            MethodTrace.end(60956)
        } else {
            super.onDestroy()
            MethodTrace.end(60956)
        }
    }

    companion object {
        @JvmStatic
        fun start(
            activity: Activity,
            deviceId: String,
            channelIds: IntArray,
            listType: Int,
            startTime: Long,
            endTime: Long,
            fishInstallMode: Int,
            fishEyeMode: Int,
            needPrivacyCover: Boolean
        ) {
            MethodTrace.begin(60934)
            launch(
                activity,
                deviceId,
                channelIds,
                listType,
                startTime,
                endTime,
                fishInstallMode,
                fishEyeMode,
                needPrivacyCover
            )
            MethodTrace.end(60934)
        }

        fun launch(
            activity: Activity,
            deviceId: String,
            channelIds: IntArray,
            listType: Int,
            startTime: Long,
            endTime: Long,
            fishInstallMode: Int,
            fishEyeMode: Int,
            needPrivacyCover: Boolean
        ) {
            MethodTrace.begin(60828)
            val intent = Intent(activity, MultiSensorLanVideoListActivity::class.java)
            // The extra keys are plain string literals, so any code that reads them must use
            // exactly the same strings.
            intent.putExtra("device_id", deviceId)
            intent.putExtra("channel_ids", channelIds)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("start_time", startTime)
            intent.putExtra("end_time", endTime)
            intent.putExtra("extra_fish_install_mode", fishInstallMode)
            intent.putExtra("extra_fish_eye_mode", fishEyeMode)
            intent.putExtra("extra_need_privacy_cover", needPrivacyCover)
            // The result comes back to the calling activity's onActivityResult with request code
            // 2803.
            activity.startActivityForResult(intent, 2803)
            MethodTrace.end(60828)
        }
    }
}
