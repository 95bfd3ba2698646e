/*
 * Drives the battery-doorbell add screen: each button click, chosen by the current step and device
 * fields, leads to a location-permission check. The check then either joins the doorbell's own
 * access point or opens a smart-config or list-type add screen. The device info, the presenter and
 * a Wi-Fi event subscriber are set up in initFromIntent and released in onDestroy. When a Wi-Fi
 * connect is needed, the request id is kept, and the matching Wi-Fi event finishes the hand-off to
 * onboarding after a short delay.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.crypto.routeByDeviceState
import android.Manifest
import android.os.Bundle
import android.view.View
import addcamera.DoorbellAddNavigator
import device.add.DeviceAddController
import device.add.DeviceAddPresenter
import device.add.DeviceAddView
import app.crypto.DeviceAddRouter.navigateToNextSetupStep
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.network.TPWifiManager
import com.jaltatia.phone.network.TPWifiScanResult
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import app.loadstate.LoadingStateHelper
import tracelog.MethodTrace
import java.util.Locale

open class DeviceAddBatteryDoorbellSmartConfigActivity : DeviceAddBatteryDoorbellActivity(), DeviceAddView {

    init {
        MethodTrace.begin(40886)
    }

    /**
     * Holds the result of recoverAndFinish from onCreate; when true, super.onCreate is skipped,
     * and onDestroy passes this value on to restoreActivity.
     */
    private var securityCheckPassed = false
    private var wifiEventSubscriber: TPWifiManager.WifiEventSubscriber? = null
    /**
     * Stays -1 until startApSmartConfig issues a connect; onWifiEvent ignores every event whose
     * reqID differs from this value.
     */
    private var connectRequestId = -1
    /**
     * Set only on the local access-point path of startApSmartConfig; the Wi-Fi event handlers read
     * its SSID afterwards.
     */
    private var apScanResult: TPWifiScanResult? = null
    /**
     * Set by onPermissionDenied; from then on checkLocationPermissionAndProceed continues without
     * location permission instead of asking again.
     */
    private var locationPermissionDenied = false
    private var presenter: DeviceAddController? = null

    /**
     * Reloaded in initFromIntent, so the value taken at construction is replaced once the intent
     * has been read.
     */
    private var deviceBean: LoadingStateHelper.DeviceInfo2 = LoadingStateHelper.getInstance().deviceInfo

    init {
        MethodTrace.end(40886)
    }

    override fun showSuccess() {
        MethodTrace.begin(41083)
        // An errorCode of 1 marks the device as pending and routes by its state; any other code
        // opens the list-type smart-config screen.
        if (deviceBean.errorCode == 1) {
            deviceBean.isPending = true
            routeByDeviceState()
        } else {
            AddDeviceBySmartConfigActivity.startWithListType(this, mAddType)
        }
        MethodTrace.end(41083)
    }

    override fun openAppSettings() {
        MethodTrace.begin(41073)
        // With location services off, the user goes to the location settings page instead of the
        // app settings.
        if (TPSystemUtils.isLocationServiceEnabled(this)) {
            super.openAppSettings()
        } else {
            TPSystemUtils.goToLocationServiceSettingPage(this)
        }
        MethodTrace.end(41073)
    }

    override fun hideLoading() {
        MethodTrace.begin(41076)
        dismissLoading()
        MethodTrace.end(41076)
    }

    override fun onPermissionCancelled() {
        MethodTrace.begin(41067)
        // Asks again after a cancel, using the same key string that
        // checkLocationPermissionAndProceed reads with getBooleanPref.
        requestPermissions(
            "permission_tips_known_device_add_smart_config_location",
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        MethodTrace.end(41067)
    }

    override fun initFromIntent() {
        MethodTrace.begin(40913)
        super.initFromIntent()
        // The subscriber registered here and the presenter created next are both released in
        // onDestroy.
        registerWifiEventSubscriber()
        presenter = DeviceAddPresenter(this, mAddType)
        deviceBean = LoadingStateHelper.getInstance().deviceInfo
        MethodTrace.end(40913)
    }

    override fun updatePrimaryButton() {
        MethodTrace.begin(40956)
        super.updatePrimaryButton()
        // A noteRes of 0 means no note, so the subtitle keeps its base state; otherwise, clicks on
        // it go to onTipClick.
        if (resource.noteRes != 0) {
            val binding = binding
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.setText(resource.noteRes)
            binding.subtitleText.setOnClickListener(::onTipClick)
        }
        MethodTrace.end(40956)
    }

    override fun updateSecondButton() {
        MethodTrace.begin(40949)
        super.updateSecondButton()
        // A linkRes of 0 leaves the footer link untouched; otherwise, clicks on it go to
        // onSecondaryClick, which acts by step.
        if (resource.linkRes != 0) {
            val binding = binding
            binding.footerTextFour.visibility = View.VISIBLE
            binding.footerTextFour.setText(resource.linkRes)
            binding.footerTextFour.setOnClickListener(::onSecondaryClick)
        }
        MethodTrace.end(40949)
    }

    override fun initTitleBar() {
        MethodTrace.begin(40934)
        super.initTitleBar()
        val binding = binding
        val titleBar = binding.titleBar
        titleBar.updateDividerVisibility(View.GONE)
        // Step 0 gets a back icon and the right-hand text; steps 1, 2, 6, 7 and 8 get a back icon
        // that closes the screen; any other step keeps the base title bar.
        if (step == 0) {
            titleBar.updateLeftImage(DrawableIds.titleBarBack, ::onBackClick)
            titleBar.updateRightText(getString(StringRes.titleBarRightText), ::onRightTextClick)
        } else if (step == 1 || step == 2 || step == 6 || step == 7 || step == 8) {
            titleBar.updateLeftImage(DrawableIds.titleBarBack, ::onCloseClick)
        }
        MethodTrace.end(40934)
    }

    override fun showError(errorCode: Int) {
        MethodTrace.begin(41089)
        showToast(TPNetworkContext.getErrorMessage(errorCode))
        MethodTrace.end(41089)
    }

    open fun checkLocationPermissionAndProceed() {
        MethodTrace.begin(40978)
        // Branch order matters: with permission, the flow proceeds; if the tips flag is unset,
        // only a tip is shown and nothing is requested; after a denial, the flow proceeds anyway;
        // otherwise, the system request is made.
        if (hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (deviceBean.isApMode()) {
                startApSmartConfig()
            } else {
                proceedToSmartConfig()
            }
        } else if (!getBooleanPref(this, "permission_tips_known_device_add_smart_config_location")) {
            showErrorTip(getString(StringRes.locationPermissionTip))
        } else if (locationPermissionDenied) {
            // After an earlier denial the flow continues without asking again
            if (deviceBean.isApMode()) {
                startApSmartConfig()
            } else {
                proceedToSmartConfig()
            }
        } else {
            requestPermission(
                this,
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
        MethodTrace.end(40978)
    }

    private fun proceedToSmartConfig() {
        MethodTrace.begin(40988)
        // The router path passes deviceId and mTag on for a result; the other path stores the
        // Wi-Fi strength in model and opens the list-type screen.
        if (shouldUseSmartConfig()) {
            deviceBean.isRouter = true
            AddDeviceBySmartConfigActivity.startForResult(this, mAddType, deviceId, mTag)
        } else {
            deviceBean.model = DeviceAddRepository.getWifiStrength()
            deviceBean.isRouter = false
            AddDeviceBySmartConfigActivity.startWithListType(this, mAddType)
        }
        MethodTrace.end(40988)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(41174)
        // When recoverAndFinish returns true, the normal creation is skipped entirely.
        securityCheckPassed = AppRecoveryUtils.recoverAndFinish(this)
        if (!securityCheckPassed) {
            super.onCreate(savedInstanceState)
        }
        MethodTrace.end(41174)
    }

    override fun onDestroy() {
        MethodTrace.begin(40903)
        // Cleanup runs only when restoreActivity returns false; clearing mainHandler drops a
        // pending 500 ms connect check, so it cannot run after destruction.
        if (!AppRecoveryUtils.restoreActivity(this, securityCheckPassed)) {
            super.onDestroy()
            wifiEventSubscriber?.let {
                TPWifiManager.getInstance(applicationContext).unRegisterSubscriber(it)
            }
            presenter?.reset()
            mainHandler.removeCallbacksAndMessages(null)
        }
        MethodTrace.end(40903)
    }

    override fun onPermissionDenied(permissions: List<String>, permanently: Boolean) {
        MethodTrace.begin(41061)
        locationPermissionDenied = true
        // The message depends on whether location services are on, matching the split in
        // openAppSettings.
        val message = if (TPSystemUtils.isLocationServiceEnabled(this)) {
            getString(StringRes.locationPermissionDeniedTip)
        } else {
            getString(StringRes.locationServiceDisabledTip)
        }
        showPermissionDialog(message)
        MethodTrace.end(41061)
    }

    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.begin(41050)
        if (deviceBean.isApMode()) {
            startApSmartConfig()
        } else {
            proceedToSmartConfig()
        }
        MethodTrace.end(41050)
    }

    override fun showLoading3() {
        MethodTrace.begin(41074)
        showLoading("")
        MethodTrace.end(41074)
    }

    private fun onTipClick(view: View) {
        MethodTrace.begin(41130)
        // Checks run in order: step 1 closes the screen, step 10 moves to the next setup step, and
        // then subtype seventeen, then the router flag; a null mTag is passed on as an empty
        // string.
        if (step == 1) {
            finish()
        } else if (step == 10) {
            navigateToNextSetupStep(this, deviceId, mAddType)
        } else if (deviceBean.isSubtypeSeventeen()) {
            AddDeviceBySmartConfigActivity.startWithListType(this, mAddType)
        } else if (deviceBean.isRouter) {
            DoorbellAddNavigator.startSmartConfigWithDevice(this, 2, deviceId, mTag ?: "")
        } else {
            DoorbellAddNavigator.startBluetoothOrSmartConfig(this, 2)
        }
        MethodTrace.end(41130)
    }

    private fun onSecondaryClick(view: View) {
        MethodTrace.begin(41113)
        // Step 2 acts only for type 10 and step 6 only for type 11; step 8 always checks
        // permission; any other step does nothing.
        if (step == 0) {
            if (deviceBean.isApMode()) {
                DoorbellAddNavigator.startBluetoothOrSmartConfig(this, 8)
            } else if (deviceBean.isSubtypeSeventeen()) {
                presenter?.startStatusCheck()
            } else {
                checkLocationPermissionAndProceed()
            }
        } else if (step == 2) {
            if (deviceBean.type == 10) {
                checkLocationPermissionAndProceed()
            }
        } else if (step == 6) {
            if (deviceBean.type == 11) {
                // For type 11 at step 6, shouldUseSmartConfig returns false, so
                // proceedToSmartConfig later sets these same values again and opens the list-type
                // screen.
                deviceBean.model = DeviceAddRepository.getWifiStrength()
                deviceBean.isRouter = false
                checkLocationPermissionAndProceed()
            }
        } else if (step == 8) {
            checkLocationPermissionAndProceed()
        }
        MethodTrace.end(41113)
    }

    private fun onBackClick(view: View) {
        MethodTrace.begin(41091)
        finish()
        MethodTrace.end(41091)
    }

    private fun onRightTextClick(view: View) {
        MethodTrace.begin(41095)
        if (deviceBean.isSubtypeEight()) {
            DeviceAddInstallSuggestionActivity.start(this)
        } else {
            DoorbellAddNavigator.startBluetoothOrSmartConfig(this, 1)
        }
        MethodTrace.end(41095)
    }

    private fun onCloseClick(view: View) {
        MethodTrace.begin(41097)
        finish()
        MethodTrace.end(41097)
    }

    private fun onWifiEvent(event: TPWifiManager.WifiEvent) {
        MethodTrace.begin(41168)
        // Only events with msgID 1 for this screen's connect request count; a param1 of 0
        // schedules a connection check after 500 ms, while any other value ends loading and shows
        // the Wi-Fi dialog for the access point.
        if (event.msgID == 1 && event.reqID == connectRequestId) {
            if (event.param1 == 0) {
                mainHandler.postDelayed({ onWifiConnectChecked() }, 500L)
            } else {
                dismissLoading()
                UiHelper.showWifiDialog(this, TAG, apScanResult?.getSsid())
            }
        }
        MethodTrace.end(41168)
    }

    private fun onWifiConnectChecked() {
        MethodTrace.begin(41153)
        dismissLoading()
        // Confirms that the phone actually joined the access point's SSID before starting
        // onboarding; otherwise, the Wi-Fi dialog is shown.
        if (TPWifiManager.getInstance(applicationContext).isConnectedWifi(apScanResult?.getSsid())) {
            apScanResult?.let {
                OnBoardingActivity.launchWithWifi(this, mAddType, it)
            }
        } else {
            UiHelper.showWifiDialog(this, TAG, apScanResult?.getSsid())
        }
        MethodTrace.end(41153)
    }

    private fun registerWifiEventSubscriber() {
        MethodTrace.begin(41008)
        // The subscriber forwards every event to onWifiEvent; the reference is kept so that
        // onDestroy can unregister it.
        wifiEventSubscriber = TPWifiManager.WifiEventSubscriber { onWifiEvent(it) }.also {
            TPWifiManager.getInstance(applicationContext).registerSubscriber(it)
        }
        MethodTrace.end(41008)
    }

    private fun shouldUseSmartConfig(): Boolean {
        MethodTrace.begin(41001)
        // && binds tighter than ||, so type 11 at step 6 or type 10 at step 2 gives false;
        // otherwise the result is true only when deviceId is not -1 (for example, deviceId 5 at
        // step 0 gives true).
        val result = if (deviceBean.type == 11 && step == 6 || deviceBean.type == 10 && step == 2) {
            false
        } else {
            deviceId != -1L
        }
        MethodTrace.end(41001)
        return result
    }

    private fun startApSmartConfig() {
        MethodTrace.begin(41044)
        // A non-local device skips the access-point join and opens the list-type onboarding
        // screen.
        if (deviceBean.isLocal) {
            // Read from the singleton directly rather than from deviceBean.
            val partialMac = LoadingStateHelper.getInstance().deviceInfo.partialMac
            // The doorbell's own access point is named after its partial MAC address
            val ssid = "NETCAM_DB_${partialMac.uppercase(Locale.getDefault())}"
            // A scan result is built by hand for the expected SSID, with an empty password set
            // next.
            val wifiResult = TPWifiScanResult(ssid, getString(StringRes.doorbellApLabel), 0, 0, 0)
            apScanResult = wifiResult
            wifiResult.setPassword("")
            // If the phone is already on that SSID, the BSSID and auth are filled from the current
            // connection and onboarding starts at once; otherwise, a connect is issued, and the
            // outcome arrives through onWifiEvent.
            if (TPWifiManager.getInstance(applicationContext).isConnectedWifi(apScanResult?.getSsid())) {
                apScanResult?.apply {
                    setBssid(TPNetworkUtils.getBSSID(this@DeviceAddBatteryDoorbellSmartConfigActivity))
                    setAuth(TPWifiManager.getInstance(application).auth)
                    OnBoardingActivity.launchWithWifi(this@DeviceAddBatteryDoorbellSmartConfigActivity, mAddType, this)
                }
            } else {
                connectRequestId = TPWifiManager.getInstance(applicationContext).connect(wifiResult, true)
                showLoading("")
            }
        } else {
            OnBoardingActivity.launchForListType(this, mAddType)
        }
        MethodTrace.end(41044)
    }

    companion object {
        init {
            MethodTrace.begin(41171)
        }

        /**
         * Passed to showWifiDialog.
         */
        private val TAG = DeviceAddBatteryDoorbellSmartConfigActivity::class.java.simpleName

        init {
            MethodTrace.end(41171)
        }
    }
}
