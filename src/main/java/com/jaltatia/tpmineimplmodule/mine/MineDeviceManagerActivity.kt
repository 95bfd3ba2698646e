/*
 * Device management menu: a titled screen whose rows each start another flow, either through
 * ServiceLocator routers or through activities in this module. Rows alertLine4 and alertLine3 are
 * hidden when the view model reports no cloud account. The view model's UI state LiveData triggers
 * account registration or password reset screens. The batch upgrade row checks
 * DeviceBatchUpgradeManager to choose between resuming the progress screen and picking devices.
 */
package com.jaltatia.tpmineimplmodule.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding4.TitleListBinding
import app.devicehelper.AppRecoveryUtils
import app.mine.DeviceBatchUpgradeManager
import app.mine.ManagerState
import app.mine.viewmodel.MineDeviceManagerUIModel
import app.mine.viewmodel.MineDeviceManagerViewModel
import app.mine.tool.MineToolNavigator
import app.res2.ServiceLocator
import app.res2.StringIds
import tracelog.MethodTrace
import app.track2.TrackProxy
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import settings.getFindPwdPhoneNum
import config.AppConfig

@PageRecord(name = "MineDeviceManage")
@Route(path = "/ModuleMine/MineDeviceManagerActivity")
class MineDeviceManagerActivity : BaseVMActivity<MineDeviceManagerViewModel, TitleListBinding>(false) {

    /**
     * Nothing is loaded here; the screen reacts only to clicks and the UI state observed in
     * observeViewModel.
     */
    override fun initData(savedInstanceState: Bundle?) {}

    override fun createViewModel(): MineDeviceManagerViewModel {
        MethodTrace.enter(14873)
        val viewModel = ViewModelProvider(this)[MineDeviceManagerViewModel::class.java]
        MethodTrace.exit(14873)
        return viewModel
    }

    override fun createBinding(): TitleListBinding {
        MethodTrace.enter(14868)
        val binding = TitleListBinding.inflate(layoutInflater)
        MethodTrace.exit(14868)
        return binding
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(14897)
        binding.hubSensorTitle.updateCenterText(getString(StringIds.deviceManagerTitle))
            .updateLeftImage { finish() }
        // Hidden rows still get the click listener below, but a GONE view receives no clicks.
        if (!viewModel.hasCloudAccount()) {
            TPViewUtils.setVisibility(
                View.GONE,
                binding.alertLine4, binding.alertLine3
            )
        }
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.alertLine5, binding.llBottomLine, binding.alertLine4,
            binding.alertLine6, binding.alertLine1, binding.alertLine2, binding.alertLine3
        )
        MethodTrace.exit(14897)
    }

    override fun observeViewModel() {
        MethodTrace.enter(14920)
        super.observeViewModel()
        viewModel.getUiState().observe(this) { state -> handleUiState(state) }
        MethodTrace.exit(14920)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(14917)
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        // Each row maps to one destination; views not listed here do nothing beyond tracking and
        // the base onClick.
        when (v) {
            binding.alertLine5 -> ServiceLocator.deviceAddRouter.startDeviceAddHome(this)
            binding.llBottomLine -> ServiceLocator.deviceListService.showWiFiDirectDeviceList(this, false)
            binding.alertLine4 -> {
                ServiceLocator.depositRouter.startDepositHome(this)
            }

            binding.alertLine6 -> navigateToSecurityCode()
            binding.alertLine1 -> {
                ServiceLocator.deviceAddRouter.startDeviceAddReset(this)
            }

            binding.alertLine2 -> {
                ServiceLocator.deviceListService.showBatchModifyPwdSelectDevice(this)
            }

            binding.alertLine3 -> {
                openBatchUpgrade()
            }

        }
        MethodTrace.exit(14917)
    }

    private fun handleUiState(state: MineDeviceManagerUIModel) {
        MethodTrace.enter(14947)
        // The three flags are checked independently, so one state update can start more than one
        // screen.
        if (state.reqSuccessToRegisterFirst) {
            MineToolNavigator.startRegisterAccount(this, true)
        }
        if (state.reqSuccessToAlreadyRegister) {
            MineToolNavigator.startRegisterAccount(this, false)
        }
        if (state.reqSuccessToReset) {
            MineToolNavigator.startResetPwd(
                this,
                getFindPwdPhoneNum(ServiceLocator.accountService.getAccountName())
            )
        }
        MethodTrace.exit(14947)
    }

    private fun openBatchUpgrade() {
        MethodTrace.enter(14925)
        // Any state besides INVALID and READY means a batch is running or finished, so the
        // progress screen opens without a list and reloads devices from the manager.
        if (DeviceBatchUpgradeManager.state != ManagerState.INVALID
            && DeviceBatchUpgradeManager.state != ManagerState.READY
        ) {
            MineBatchUpgradeFirmwareActivity.start(this)
        } else {
            MineBatchUpgradeDeviceSelectActivity.startForResult(this)
        }
        MethodTrace.exit(14925)
    }

    private fun navigateToSecurityCode() {
        MethodTrace.enter(14933)
        // In account mode, a logged-in user goes straight to the security code screen and anyone
        // else is sent to login; otherwise the view model's checkDeviceStatus runs.
        if (AppConfig.getInstance().isAccountMode()) {
            if (ServiceLocator.accountService.isLoggedIn()) {
                MineSecurityCodeActivity.start(this)
            } else {
                ServiceLocator.accountService.startLoginActivity(this, 101)
            }
        } else {
            viewModel.checkDeviceStatus()
        }
        MethodTrace.exit(14933)
    }

    private var isCaptureBlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(14959)
        // When recoverAndFinish returns true, super.onCreate is skipped and the flag is kept for
        // onDestroy.
        isCaptureBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isCaptureBlocked) return MethodTrace.exit(14959)
        super.onCreate(savedInstanceState)
        MethodTrace.exit(14959)
    }

    override fun onDestroy() {
        MethodTrace.enter(14965)
        if (AppRecoveryUtils.restoreActivity(this, isCaptureBlocked)) return MethodTrace.exit(14965)
        super.onDestroy()
        MethodTrace.exit(14965)
    }

    companion object {

        fun start(activity: Activity) {
            MethodTrace.enter(14852)
            val intent = Intent(activity, MineDeviceManagerActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
            MethodTrace.exit(14852)
        }

        @JvmStatic
        fun startFromFragment(fragment: Fragment) {
            MethodTrace.enter(14846)
            // Launches with a plain intent, without the flags that start() sets.
            fragment.startActivity(Intent(fragment.activity, MineDeviceManagerActivity::class.java))
            MethodTrace.exit(14846)
        }
    }
}
