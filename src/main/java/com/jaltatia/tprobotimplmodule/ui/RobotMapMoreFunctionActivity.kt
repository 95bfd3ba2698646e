/*
 * Shows a page of extra map functions for one device, with three tappable entries. The first entry
 * leads to the WiFi heat map, the second requests the robot map, and the third opens a settings
 * page. For the first entry, a valid current map id triggers loadWifiMap. Its result arrives
 * through wifiMapInfo, which either opens RobotMapWifiHeatMapActivity or falls back to
 * checkStateAndProceed. That check shows a busy dialog, a toast or a dialog whose confirm sends
 * cleaning mode. The third entry's icon and text follow the steering-gear flag in basicState and
 * are refreshed when the basic state changes for this device.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding2.DetailPageBinding
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.tprobotimplmodule.ui.setting.RobotSettingBaseActivity
import app.devicehelper.AppRecoveryUtils
import app.robot.RobotDialogHelper
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import tracelog.MethodTrace
import app.robot.barrier.RobotMapInfoViewModel

class RobotMapMoreFunctionActivity : RobotBaseVMActivity<DetailPageBinding, RobotMapInfoViewModel>() {

    companion object {
        private val TAG = RobotMapMoreFunctionActivity::class.simpleName

        /**
         * Uses request code 3222. The three extras use the keys initData reads back.
         */
        fun launch(activity: Activity, devID: String, channelID: Int, listType: Int) {
            MethodTrace.begin(65563)
            val intent = Intent(activity, RobotMapMoreFunctionActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_channel_id", channelID)
            activity.startActivityForResult(intent, 3222)
            MethodTrace.end(65563)
        }
    }

    private var deviceId = ""
    /**
     * listType and channelId stay -1 when the extras are missing; they are only passed on to other
     * pages.
     */
    private var listType: Int = -1
    private var channelId: Int = -1
    /**
     * Set from recoverAndFinish in onCreate and handed to restoreActivity in onDestroy so both
     * steps agree.
     */
    private var intercepted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(65724)
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        // When recovery handles the launch, super.onCreate is skipped.
        if (intercepted) {
            MethodTrace.end(65724)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(65724)
    }

    override fun onDestroy() {
        MethodTrace.begin(65727)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.end(65727)
            return
        }
        super.onDestroy()
        MethodTrace.end(65727)
    }

    override fun createBinding(): DetailPageBinding {
        MethodTrace.begin(65704)
        val result = newViewBinding()
        MethodTrace.end(65704)
        return result
    }

    override fun createViewModel(): RobotMapInfoViewModel {
        MethodTrace.begin(65707)
        val result = newViewModel()
        MethodTrace.end(65707)
        return result
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(65611)
        deviceId = intent.getStringExtra("extra_device_id") ?: ""
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.loadBasicState(deviceId)
        MethodTrace.end(65611)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(65615)
        initTitleBar()
        setClickListeners()
        MethodTrace.end(65615)
    }

    override fun observeViewModel() {
        MethodTrace.begin(65670)
        super.observeViewModel()

        viewModel.wifiMapInfo.observe(this) { pair ->
            MethodTrace.begin(65703)
            val mapID = pair.first
            val bean = pair.second

            // Results for a map other than the current one are ignored
            if (mapID != viewModel.getCurrentMapBean().mapID) {
                MethodTrace.end(65703)
                return@observe
            }

            // Status 2 opens the heat map page with the received bean. A null bean or any other
            // status falls back to the state checks.
            if (bean?.status == 2) {
                RobotMapWifiHeatMapActivity.start(this, deviceId, channelId, listType, mapID, bean)
            } else {
                checkStateAndProceed()
            }
            MethodTrace.end(65703)
        }

        MethodTrace.end(65670)
    }

    /**
     * Uses the same color as the title bar background set in initTitleBar.
     */
    override fun getNavigationBarColor(): Int =
        ColorIds.moreFunctionBackground

    override fun onBasicStateChanged(devID: String) {
        MethodTrace.begin(65597)
        // Events for other devices are ignored. The icon is refreshed right after the reload so it
        // follows the steering-gear flag.
        if (devID == deviceId) {
            viewModel.loadBasicState(devID)
            updateSteeringGearIcon()
        }
        MethodTrace.end(65597)
    }

    private fun newViewBinding(): DetailPageBinding {
        MethodTrace.begin(65601)
        val viewBinding = DetailPageBinding.inflate(layoutInflater)
        MethodTrace.end(65601)
        return viewBinding
    }

    private fun newViewModel(): RobotMapInfoViewModel {
        MethodTrace.begin(65607)
        val viewModel = ViewModelProvider(this).get(RobotMapInfoViewModel::class.java)
        MethodTrace.end(65607)
        return viewModel
    }

    private fun setClickListeners() {
        MethodTrace.begin(65632)
        binding.firstShadow.setOnClickListener { v ->
            if (viewModel.getCurrentMapBean().mapID < 0) {
                checkStateAndProceed()
            } else {
                viewModel.loadWifiMap()
            }
        }
        binding.secondShadow.setOnClickListener { v -> viewModel.requestRobotMap() }
        binding.thirdShadow.setOnClickListener { v ->
            RobotSettingBaseActivity.start(this, deviceId, channelId, listType, 16, null)
        }
        // Sets the third entry's icon once at view setup; later changes come through
        // onBasicStateChanged.
        updateSteeringGearIcon()
        MethodTrace.end(65632)
    }

    private fun initTitleBar() {
        MethodTrace.begin(65624)
        val titleBar = binding.titleBar
        titleBar.updateLeftImage { v ->
            finish()
        }
        titleBar.updateCenterText(
            getString(ResourceIds.moreFunctionTitle),
            ContextCompat.getColor(titleBar.context, ColorIds.moreFunctionTitleText)
        )
        titleBar.updateBackground(ContextCompat.getColor(titleBar.context, ColorIds.moreFunctionBackground))
        titleBar.updateDividerVisibility(View.GONE)
        MethodTrace.end(65624)
    }

    private fun checkStateAndProceed() {
        MethodTrace.begin(65665)
        val vm = viewModel
        // Checks run in order: a clean task shows the busy dialog, a waiting task shows a toast,
        // and main-state permission shows the creating dialog. If none hold, nothing happens. For
        // example, with hasCleanTask false, shouldWaitTask false and isMainStatePermission true,
        // the creating dialog appears.
        if (vm.basicState.hasCleanTask) {
            showBusyDialog()
        } else if (vm.basicState.shouldWaitTask) {
            showToast(getString(ResourceIds.waitTaskTip))
        } else if (vm.basicState.isMainStatePermission) {
            showClearDialog()
        }
        MethodTrace.end(65665)
    }

    private fun showBusyDialog() {
        MethodTrace.begin(65653)
        RobotDialogHelper.showWifiHeatMapEmptyDialog(this, supportFragmentManager)
        MethodTrace.end(65653)
    }

    private fun showClearDialog() {
        MethodTrace.begin(65650)
        // Confirming sends cleaning mode and closes the page without setting a result.
        RobotDialogHelper.showWifiHeatMapCreatingDialog(this, supportFragmentManager) {
            MethodTrace.begin(65573)
            viewModel.sendCleaningMode()
            finish()
            MethodTrace.end(65573)
        }
        MethodTrace.end(65650)
    }

    private fun updateSteeringGearIcon() {
        MethodTrace.begin(65641)
        val vm = viewModel
        // true shows the risen icon and text; false shows the lowered pair.
        val isRisen = vm.basicState.isSteeringGearRisen
        if (isRisen) {
            binding.thirdIcon.setImageResource(ResIds.steeringGearRisenIcon)
            binding.thirdValueText.text = getString(ResourceIds.steeringGearRisenText)
        } else {
            binding.thirdIcon.setImageResource(ResIds.steeringGearLoweredIcon)
            binding.thirdValueText.text = getString(ResourceIds.steeringGearLoweredText)
        }
        MethodTrace.end(65641)
    }
}
