/*
 * Guides the user into starting a fast mapping run for one robot channel, then hands off to the
 * map home screen. Launch extras fill the view model's device id, channel id and type. The start
 * control checks the robot's basic state and shows a suggestions dialog. Confirming it records a
 * per-device guide flag in shared preferences and asks the view model for a cleaning mode with a
 * new map. The view model's cleaningResult then drives onAssignResult, which opens
 * RobotMapHomeActivity and finishes this screen; skipping records the same flag and goes there
 * directly.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.ui.binding2.TitleBarBinding
import app.robot.RobotDialogHelper
import robotres.R
import app.robot.barrier.RobotCleaningViewModel
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity

class RobotFastMapGuideActivity : RobotBaseVMActivity<TitleBarBinding, RobotCleaningViewModel>(false) {
    /**
     * Remembers whether recoverAndFinish returned true in onCreate, so onDestroy can pass the same
     * outcome to restoreActivity.
     */
    private var redirected = false

    companion object Launcher {
        /**
         * Started for a result under request code 3223; the extra keys must match the ones
         * initData reads back.
         */
        fun start(activity: Activity, deviceId: String, channelId: Int, listType: Int) {
            val intent = Intent(activity, RobotFastMapGuideActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivityForResult(intent, 3223)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onStartButtonClick(view: View) {
        checkStateAndStart()
    }

    /**
     * Marks the guide as done without starting a run. For deviceId "abc" the key is
     * "deviceIDabc_robot_fast_map_guide", the same key the suggestions dialog writes.
     */
    private fun onSkipClick(view: View) {
        BaseApplication.instance.let {
            SPUtils.putBoolean(
                it,
                String.format("deviceID%s_robot_fast_map_guide", viewModel.deviceId),
                true
            )
        }
        RobotMapHomeActivity.startForResult(this, viewModel.deviceId, viewModel.channelId, viewModel.devType)
        finish()
    }

    override fun createBinding(): TitleBarBinding {
        return TitleBarBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): RobotCleaningViewModel {
        return ViewModelProvider(this).get(RobotCleaningViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Missing extras fall back to an empty id and -1 for channel and type.
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.devType = intent.getIntExtra("extra_list_type", -1)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        // footerText serves as the start control and titleText as skip.
        binding.footerText.setOnClickListener { onStartButtonClick(it) }
        binding.titleText.setOnClickListener { onSkipClick(it) }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.cleaningResult.observe(this) {
            onAssignResult(it)
        }
    }

    /**
     * Either result ends on the map home screen; on success the refresh dialog's callback must run
     * first, on failure navigation is immediate.
     */
    private fun onAssignResult(isAssignSuccess: Boolean) {
        if (isAssignSuccess) {
            RobotDialogHelper.showFastMapRefreshDialog(this, this.supportFragmentManager) {
                RobotMapHomeActivity.startForResult(this, viewModel.deviceId, viewModel.channelId, viewModel.devType)
                this.finish()
            }
        } else {
            RobotMapHomeActivity.startForResult(this, viewModel.deviceId, viewModel.channelId, viewModel.devType)
            finish()
        }
    }

    override fun onBasicStateChanged(devID: String) {
        // Updates for other devices are ignored, so basicState, which checkStateAndStart reads,
        // tracks only this device.
        if (devID == viewModel.deviceId) {
            viewModel.loadBasicState(devID)
        }
    }

    private fun initTitleBar() {
        binding.titleBar.apply {
            updateLeftImage { onBackClick(it) }
            updateDividerVisibility(View.GONE)
        }
    }

    private fun showStartCleaningDialog() {
        RobotDialogHelper.showFastMapSuggestionsDialog(this, this.supportFragmentManager) {
            BaseApplication.instance.let {
                // The flag is written before setCleaningMode is called, so it stays set even if
                // cleaningResult later reports failure.
                SPUtils.putBoolean(
                    it,
                    String.format("deviceID%s_robot_fast_map_guide", viewModel.deviceId),
                    true
                )
            }
            viewModel.setCleaningMode(RobotCleaningModeBean(
                mode = 4,
                newMap = true
            ))
        }
    }

    private fun checkStateAndStart() {
        // Assign-location is checked first, so if both states are set only its toast shows; either
        // one keeps the dialog closed.
        if (viewModel.basicState.isMainStateAssignLocation) {
            showToast(getString(R.string.robot_assign_room_cleaning_is_ongoing))
            return
        } else if (viewModel.basicState.isMainStateRemoteControl) {
            showToast(getString(R.string.robot_remote_controlling))
            return
        }
        showStartCleaningDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On a redirect, super.onCreate is skipped, so no binding or view model setup runs.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) return
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, redirected)) return
        super.onDestroy()
    }
}
