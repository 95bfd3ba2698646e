/*
 * Shows the details of one network speaker and links to its rename and offline-notification
 * screens. initData gives the device to the NetworkSpeakerViewModel first, then finds the speaker
 * by id and calls setSpeakerMute with its channel id. initViews builds the rows from speakerInfo.
 * It runs again after each speaker-list update and each activity result, so every call must handle
 * a null or changed speaker. Pull-to-refresh reloads the list, and three observers keep the rows,
 * the spinner and the mute text in step.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

import app.base.BaseUiViewModel
import app.binding.SettingListBinding
import app.devicelist2.NetworkSpeakerViewModel
import app.res.ColorRes
import app.deviceadd.IdRes
import app.resources.ResourceIds

import app.devicehelper.AppRecoveryUtils

import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.view.SettingItemView

import devicelist.ServiceLocator

import tracelog.MethodTrace

class NVRNetworkSpeakerSettingActivity : BaseVMActivity<BaseUiViewModel, ViewBinding>(),
    SettingItemView.OnItemViewClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Uses request code 3801, and onBackPressed sets result code 1 for this caller.
         */
        fun start(activity: Activity, deviceId: String, listType: Int, speakerId: String) {
            MethodTrace.enter(72132)
            val intent = Intent(activity, NVRNetworkSpeakerSettingActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("EXTRA_SPEAKER_ID", speakerId)
            activity.startActivityForResult(intent, 3801)
            MethodTrace.exit(72132)
        }
    }

    override fun createViewModel(): BaseUiViewModel {
        MethodTrace.enter(72165)
        val viewModel = ViewModelProvider(this).get(NetworkSpeakerViewModel::class.java)
        MethodTrace.exit(72165)
        return viewModel
    }

    override fun createBinding(): ViewBinding {
        MethodTrace.enter(72163)
        val binding = SettingListBinding.inflate(layoutInflater)
        MethodTrace.exit(72163)
        return binding
    }

    private var speakerId = ""
    /**
     * Null when the id is not in the view model's list. The rows then show empty values, and the
     * rename and notify items stay hidden.
     */
    private var speakerInfo: NetworkSpeakerInfoBean? = null

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(72216)
        speakerId = intent.getStringExtra("EXTRA_SPEAKER_ID") ?: ""
        (viewModel as NetworkSpeakerViewModel).setDevice(
            intent.getStringExtra("extra_device_id") ?: "",
            intent.getIntExtra("extra_list_type", 0)
        )
        // Runs only after setDevice, and the mute call is skipped when no speaker matches.
        speakerInfo = (viewModel as NetworkSpeakerViewModel).findSpeakerById(speakerId)
        speakerInfo?.let {
            (viewModel as NetworkSpeakerViewModel).setSpeakerMute(it.getChnId())
        }
        MethodTrace.exit(72216)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(72202)
        val topBar = (binding as SettingListBinding).titleBar
        // The left icon goes through onBackPressed, so the result code is set there as well.
        topBar.updateLeftImage { onBackPressed() }
        topBar.updateCenterText(getString(ResourceIds.speaker_setting_title))
        topBar.updateRightImage(0, null)
        MethodTrace.exit(72202)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(72189)
        setupTitleBar()

        (binding as SettingListBinding).thirdItem
            .updateRightTv(speakerInfo?.getDeviceModeStr() ?: "")
            .setNextIvVisibility(false)

        (binding as SettingListBinding).secondItem
            .updateRightTv(speakerInfo?.mac)
            .setNextIvVisibility(false)

        (binding as SettingListBinding).firstItem
            .updateRightTv(speakerInfo?.ip)
            .setNextIvVisibility(false)

        // Rename and offline-notify items are only shown for an online speaker. They are hidden
        // again here when the speaker is unknown or goes offline.
        if (speakerInfo != null && speakerInfo!!.isOnline()) {
            (binding as SettingListBinding).fourthItem
                .setSingleLineWithRightTextStyle(speakerInfo?.getDecodeName())
                .setOnItemViewClickListener(this)
                .setVisibility(View.VISIBLE)

            (binding as SettingListBinding).fifthItem
                .setOnItemViewClickListener(this)
                .setVisibility(View.VISIBLE)
        } else {
            (binding as SettingListBinding).fourthItem.setVisibility(View.GONE)
            (binding as SettingListBinding).fifthItem.setVisibility(View.GONE)
        }

        // Because initViews runs many times, these refresh settings are applied again on each list
        // update and activity result.
        val refreshLayout = (binding as SettingListBinding).refreshLayout
        refreshLayout.setColorSchemeResources(ColorRes.theme_color)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.isEnabled = true
        MethodTrace.exit(72189)
    }

    override fun observeViewModel() {
        MethodTrace.enter(72193)
        // Three observers: the loading state sets the fifth item's opened/closed text, the busy
        // state drives the refresh spinner, and each list update finds the speaker again and
        // rebuilds the rows.
        super.observeViewModel()
        (viewModel as NetworkSpeakerViewModel).getLoadingState().observe(this) { isLoading ->
            (binding as SettingListBinding).fifthItem.updateRightTv(
                if (isLoading) getString(ResourceIds.status_opened)
                else getString(ResourceIds.status_closed)
            )
        }
        (viewModel as NetworkSpeakerViewModel).getBusyState().observe(this) { refreshing ->
            (binding as SettingListBinding).refreshLayout.isRefreshing = refreshing
        }
        (viewModel as NetworkSpeakerViewModel).getSpeakerList().observe(this) { list ->
            speakerInfo = (viewModel as NetworkSpeakerViewModel).findSpeakerById(speakerId)
            // Rebuilding here hides the rename and notify items as soon as an update shows the
            // speaker offline or missing.
            initViews(null)
        }
        MethodTrace.exit(72193)
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.enter(72233)
        // Only the fourth and fifth items register this listener, so only their ids arrive here.
        when (itemView.id) {
            IdRes.network_speaker_set_name_item -> {
                // The rename screen gets the view model's device id and channel id, plus the
                // decoded name to fill in and compare against.
                NVRNetworkSpeakerSetNameActivity.start(
                    this,
                    (viewModel as NetworkSpeakerViewModel).getDeviceId(),
                    (viewModel as NetworkSpeakerViewModel).getChannelId(),
                    speakerId,
                    speakerInfo?.getDecodeName() ?: ""
                )
            }
            IdRes.network_speaker_offline_notify_item -> {
                val params = android.os.Bundle()
                // The bundle carries offline-alarm device type 1. Nothing launches when
                // speakerInfo is null, and the channel id goes through toIntSafe before it is
                // passed.
                params.putInt("setting_device_offline_alarm_device_type", 1)
                speakerInfo?.let {
                    ServiceLocator.deviceSettingService.value.startActivityLongBundle(
                        this,
                        (viewModel as NetworkSpeakerViewModel).getDeviceNumber(),
                        (viewModel as NetworkSpeakerViewModel).getChannelId(),
                        47,
                        it.getChnId().toIntSafe(),
                        params
                    )
                }
            }
        }
        MethodTrace.exit(72233)
    }

    /**
     * Switch clicks are not handled on this screen.
     */
    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(72235)
        MethodTrace.exit(72235)
    }

    override fun onRefresh() {
        MethodTrace.enter(72243)
        (viewModel as NetworkSpeakerViewModel).loadNetworkSpeakers()
        if (speakerInfo != null && speakerInfo!!.isOnline()) {
            speakerInfo?.let {
                (viewModel as NetworkSpeakerViewModel).setSpeakerMute(it.getChnId(), false)
            }
        }
        MethodTrace.exit(72243)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(72159)
        super.onActivityResult(requestCode, resultCode, data)
        // After any launched screen returns, whatever its result, finds the speaker again and
        // rebuilds the rows, so a rename shows once the view model's list holds it.
        speakerInfo = (viewModel as NetworkSpeakerViewModel).findSpeakerById(speakerId)
        speakerInfo?.let {
            (viewModel as NetworkSpeakerViewModel).setSpeakerMute(it.getChnId())
        }
        initViews(null)
        MethodTrace.exit(72159)
    }

    override fun onBackPressed() {
        MethodTrace.enter(72196)
        // Sets result code 1 before super, so the caller of start receives it when the screen
        // closes.
        setResult(1)
        super.onBackPressed()
        MethodTrace.exit(72196)
    }

    private var isRecovered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(72266)
        // Same recovery handling as onCreate in the rename screen: a true result skips
        // super.onCreate.
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovered) { MethodTrace.exit(72266); return }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(72266)
    }

    override fun onDestroy() {
        MethodTrace.enter(72269)
        if (AppRecoveryUtils.restoreActivity(this, isRecovered)) {
            MethodTrace.exit(72269)
            return
        }
        super.onDestroy()
        MethodTrace.exit(72269)
    }
}
