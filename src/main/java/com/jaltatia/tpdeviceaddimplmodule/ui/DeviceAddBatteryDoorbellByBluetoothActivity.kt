/*
 * Adds a Bluetooth gate to the smart-config doorbell flow. Before the inherited location check can
 * continue, the user must grant BLUETOOTH_SCAN and BLUETOOTH_CONNECT on Android 12 and above, and
 * the adapter must be enabled. initFromIntent runs the check once on entry. There, isPendingScan
 * is still false, so it only prompts. Calling checkLocationPermissionAndProceed sets
 * isPendingScan, and the permission, adapter or dialog path then reaches the parent's
 * checkLocationPermissionAndProceed. scanPermissionDenied remembers a refused scan permission so
 * that openAppSettings opens the app detail settings.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.res.StringRes

class DeviceAddBatteryDoorbellByBluetoothActivity : DeviceAddBatteryDoorbellSmartConfigActivity() {

    /**
     * Set when the scan permission is still missing after a callback, and cleared by
     * openAppSettings or onRationalePositive.
     */
    private var scanPermissionDenied = false
    /**
     * Becomes true only in checkLocationPermissionAndProceed. Until then, passing the Bluetooth
     * checks does not continue the flow.
     */
    private var isPendingScan: Boolean = false
    /**
     * Stays null when the system service is not a BluetoothManager, and every adapter check then
     * does nothing.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var redirected = false

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this,redirected)) {
            return
        }
        super.onDestroy()
    }

    override fun onPermissionGranted(permissions: List<String>) {
        // The grant is checked again with hasPermissions, and if the scan permission is still
        // missing the user is shown the rationale dialog instead of the adapter check.
        if ("android.permission.BLUETOOTH_SCAN" in permissions) {
            if (hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN)) {
                checkBluetoothAdapter()
            } else {
                scanPermissionDenied = true
                showPermissionDialog(getString(StringRes.device_add_bt_scan_permission_request))
            }
        } else {
            super.onPermissionGranted(permissions)
        }
    }

    override fun onPermissionDenied(
        permissions: List<String>,
        alwaysDenied: Boolean,
    ) {
        // Only a scan permission that is actually still missing is handled here; other denials go
        // to the base class.
        if (Manifest.permission.BLUETOOTH_SCAN in permissions && !hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN)) {
            scanPermissionDenied = true
            showPermissionDialog(getString(StringRes.device_add_bt_scan_permission_request))
        } else {
            super.onPermissionDenied(permissions, alwaysDenied)
        }
    }

    override fun onPermissionAction(permission: String) {
        super.onPermissionAction(permission)
        // On Android 12 and above, acting on the scan prompt requests scan and connect together,
        // under the same preference key that checkBluetoothPermissions reads with getBooleanPref.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && TextUtils.equals(permission, Manifest.permission.BLUETOOTH_SCAN)) {
            requestPermissions("permission_tips_known_bluetooth", Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        }
    }

    override fun openAppSettings() {
        // A pending scan denial sends the user to the app detail settings once and clears the
        // flag; otherwise the base behaviour applies.
        if (scanPermissionDenied) {
            scanPermissionDenied = false
            TPSystemUtils.getAppDetailSettingIntent(this)
        } else {
            super.openAppSettings()
        }
    }

    override fun onRationalePositive() {
        scanPermissionDenied = false
    }

    override fun initFromIntent() {
        super.initFromIntent()
        // When the service is missing or of another type, the adapter stays null.
        val bm = getSystemService(BLUETOOTH_SERVICE)
        val manager = if (bm is BluetoothManager) bm else null
        bluetoothAdapter = manager?.adapter
        checkBluetoothPermissions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * The button id is ignored. The flow continues only if the adapter is enabled when the dialog
     * is closed and a scan is pending.
     */
    private fun onBluetoothDialogClick(id: Int, dialog: TipsDialog) {
        dialog.dismiss()
        if (bluetoothAdapter?.isEnabled == true && isPendingScan) {
            // The super call skips this class's override, which would otherwise set isPendingScan
            // and run the Bluetooth checks again.
            super.checkLocationPermissionAndProceed()
        }
    }

    fun checkBluetoothAdapter() {
        // With no adapter the method returns without a dialog or any further step.
        val adapter = bluetoothAdapter ?: return
        if (!adapter.isEnabled) {
            showBluetoothDisabledDialog()
        } else if (isPendingScan) {
            super.checkLocationPermissionAndProceed()
        }
    }

    fun showBluetoothDisabledDialog() {
        val dialog = TipsDialog.newInstance(getString(StringRes.device_add_congrats), getString(StringRes.device_add_turn_on_bluetooth), false, false)
            .addButton(2, getString(StringRes.finished))
            .setOnClickListener { id, tipsDialog ->
                onBluetoothDialogClick(id, tipsDialog)
            }
        val fm = supportFragmentManager
        dialog.show(fm)
    }

    override fun checkLocationPermissionAndProceed() {
        // 先检查蓝牙权限与蓝牙开关
        isPendingScan = true
        checkBluetoothPermissions()
    }

    fun checkBluetoothPermissions() {
        // Below Android 12 no runtime Bluetooth permission is checked, and only the adapter state
        // matters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
                checkBluetoothAdapter()
            } else if (getBooleanPref(this, "permission_tips_known_bluetooth")) {
                requestPermission(this, this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                showErrorDialog(
                    getString(StringRes.device_add_bluetooth_permission_request),
                    Manifest.permission.BLUETOOTH_SCAN
                )
            }
        } else {
            checkBluetoothAdapter()
        }
    }
}
