/*
 * Adds onboarding navigation to the battery doorbell guide. The title bar and the two buttons are
 * set up per step, and each click is mapped by step to the next guide screen, Wi-Fi change, QR
 * code or help screens, or to finishing. Steps with no entry in a mapping get no title bar action,
 * and a click does nothing for them. The parent's initViews calls the overridden hooks, so
 * resource must already hold the step's button texts.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import addcamera.DoorbellAddNavigator
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity
import app.deviceadd.DrawableIds
import app.res.StringRes
import app.loadstate.LoadingStateHelper
import app.crypto.DeviceAddRouter

class DeviceAddBatteryDoorbellOnboardActivity : DeviceAddBatteryDoorbellActivity() {

    private var redirected = false

    /**
     * For example, step 0 opens onboarding step 2, step 4 opens step 5, step 5 continues after the
     * add, step 9 opens the Wi-Fi failure help, and step 1 closes the screen.
     */
    private fun onPrimaryButtonClick() {
        when (step) {
            0 -> {
                DoorbellAddNavigator.startOnboard(
                    this,
                    2
                )
            }

            1 -> finish()
            4 -> DoorbellAddNavigator.startOnboard(
                this,
                5
            )
            5 -> {
                DeviceAddRouter.navigateAfterAdd(this, null, addType)
            }
            9 -> DeviceAddBDConnectWifiFailHelpActivity.start(this)
        }
    }

    private fun onSecondaryButtonClick() {
        when (step) {
            0, 2 -> WifiConnectChangeActivity.startWithListType(
                this,
                addType
            )

            4 -> OnBoardingActivity.launchForListType(
                this,
                mAddType
            )

            // In AP mode step 6 starts a new smart-config task at step 8; otherwise it opens the
            // Wi-Fi change list.
            6 -> {
                if (LoadingStateHelper.getInstance().deviceInfo.isApMode) {
                    DoorbellAddNavigator.startSmartConfigNewTask(
                        this,
                        8
                    )
                } else {
                    WifiConnectChangeActivity.startWithListType(this, addType)
                }
            }
            9 -> DeviceAddByQrcodeActivity.startByType(this, mAddType, true)
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onHelpClick() {
        val deviceInfo = LoadingStateHelper.getInstance().deviceInfo
        // A null deviceInfo fails the == true test and leads to onboarding step 1.
        if (deviceInfo?.isSubtypeEight == true) {
            DeviceAddInstallSuggestionActivity.start(this)
        } else {
            DoorbellAddNavigator.startOnboard(this, 1)
        }
    }

    private fun onCloseClick() {
        finish()
    }


    /**
     * Steps 0, 4 and 9 get back and help actions, steps 1, 2, 5 and 6 get back only, and any other
     * step has no title bar actions set here.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        val titleBar = binding.titleBar
        titleBar.updateDividerVisibility(View.GONE)
        when (step) {
            0, 4, 9 -> {
                titleBar.updateLeftImage(DrawableIds.titlebar_back) {
                    onBackClick()
                }
                titleBar.updateRightText(
                    getString(StringRes.device_add_help)
                ) {
                    onHelpClick()
                }
            }
            1, 2, 5, 6 -> {
                titleBar.updateLeftImage(DrawableIds.titlebar_back) {
                    onCloseClick()
                }
            }
        }
    }

    override fun updatePrimaryButton() {
        super.updatePrimaryButton()
        // A zero button text leaves the button as the layout defines it, with no click handler.
        if (resource.primaryButtonRes != 0) {
            binding.primaryButton.visibility = View.VISIBLE
            binding.primaryButton.setText(resource.primaryButtonRes)
            binding.primaryButton.setOnClickListener { onPrimaryButtonClick() }
        }
    }

    override fun updateSecondButton() {
        super.updateSecondButton()
        if (resource.secondaryButtonRes != 0) {
            binding.secondButton.visibility = View.VISIBLE
            binding.secondButton.setText(resource.secondaryButtonRes)
            // Step 9 uses the highlighted background for the secondary button.
            binding.secondButton.setBackgroundResource(if (step == 9) DrawableIds.button_second_highlight_bg else DrawableIds.button_second_bg)
            binding.secondButton.setOnClickListener { onSecondaryButtonClick() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each class in the hierarchy keeps its own redirected flag and runs the recovery check
        // before calling super.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this,redirected)) {
            return
        }
        super.onDestroy()
    }
}
