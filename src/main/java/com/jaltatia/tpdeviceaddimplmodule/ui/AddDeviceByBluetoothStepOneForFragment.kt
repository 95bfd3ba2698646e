/*
 * Holds back the base smart-config "next" step until Bluetooth permissions are granted and the
 * adapter is turned on. initData looks up the adapter and runs the permission check at once.
 * onNextClicked sets scanPending and runs the same check. So a check that passes only moves to the
 * base onNextClicked after the user has clicked next. On Android 12 and later it needs
 * BLUETOOTH_SCAN and BLUETOOTH_CONNECT: it proceeds if both are held, asks the system if the tips
 * were already acknowledged, and otherwise shows a tips dialog first. A failed scan grant opens a
 * settings dialog tracked by permissionSettingPending.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.deviceadd.R
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.uifoundation.dialog.TipsDialog
import tracelog.MethodTrace

class AddDeviceByBluetoothStepOneForFragment : AddDeviceBySmartConfigStepOneFragment() {

    /**
     * Set only by onNextClicked. checkBluetoothAndProceed and the open-Bluetooth dialog check it,
     * so the check run from initData never advances the flow by itself.
     */
    private var scanPending = false
    /**
     * True while this class's settings dialog for a missing scan permission is shown.
     * onJumpToSystemSettingClicked reads and clears it, and onIgnoreSettingPermission clears it.
     */
    private var permissionSettingPending = false

    /**
     * Stays null when the Bluetooth service is missing or is not a BluetoothManager;
     * checkBluetoothAndProceed then does nothing.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null

    override fun onNextClicked() {
        MethodTrace.enter(35746)
        scanPending = true
        requestBluetoothPermissions()
        MethodTrace.exit(35746)
    }

    override fun initData() {
        MethodTrace.enter(35744)
        super.initData()
        // The safe cast turns a missing or unexpected service into null instead of throwing.
        bluetoothAdapter = (mActivity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        requestBluetoothPermissions()
        MethodTrace.exit(35744)
    }

    private fun checkBluetoothAndProceed() {
        MethodTrace.enter(35856)
        // Copied to a local val so the nullable var property can be smart-cast.
        val bluetoothAdapter = bluetoothAdapter
        if (bluetoothAdapter != null) {
            // The prompt appears even without a pending next click, for example on the first check
            // from initData.
            if (!bluetoothAdapter.isEnabled) {
                showSuggestionOpenBluetoothDialog()
            } else if (scanPending) {
                super.onNextClicked()
            }
        }
        MethodTrace.exit(35856)
    }

    private fun requestBluetoothPermissions() {
        MethodTrace.enter(35844)
        // Before Android 12 (S) these runtime permissions do not exist, so the code goes straight
        // to the adapter check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
                checkBluetoothAndProceed()
            } else if (isRequestPermissionTipsKnown(mActivity, "permission_tips_known_bluetooth")) {
                requestPermission(this, this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                // BLUETOOTH_SCAN is passed so that onRequestPermissionTipsRead can tell that the
                // acknowledged tips were the Bluetooth ones.
                showRequestPermissionTipsDialog(getString(R.string.tpdeviceaddimpl_bluetooth_permission_tips), Manifest.permission.BLUETOOTH_SCAN)
            }
        } else {
            checkBluetoothAndProceed()
        }
        MethodTrace.exit(35844)
    }

    override fun onIgnoreSettingPermission() {
        permissionSettingPending = false
    }

    override fun onJumpToSystemSettingClicked() {
        MethodTrace.enter(35814)
        // The flag separates this class's settings dialog from dialogs the base class shows.
        if (permissionSettingPending) {
            permissionSettingPending = false
            TPSystemUtils.getAppDetailSettingIntent(mActivity)
        } else {
            super.onJumpToSystemSettingClicked()
        }
        MethodTrace.exit(35814)
    }

    override fun onPermissionDenied(permissions: List<String>, neverAskAgain: Boolean) {
        MethodTrace.enter(35806)
        // host activity is gone
        if (activity == null || activity!!.isDestroyed) {
            MethodTrace.exit(35806)
            return
        }

        // This class handles the denial only if the scan permission is in the denied list and is
        // still not held. For example, a denial listing only BLUETOOTH_CONNECT goes to the base
        // class.
        if (permissions.contains(Manifest.permission.BLUETOOTH_SCAN)
            && !hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN)
        ) {
            permissionSettingPending = true
            showSettingPermissionDialog(getString(R.string.tpdeviceaddimpl_bluetooth_permission_denied_tips))
        } else {
            super.onPermissionDenied(permissions, neverAskAgain)
        }
        MethodTrace.exit(35806)
    }

    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.enter(35778)
        // host activity is gone
        if (activity == null || activity!!.isDestroyed) {
            MethodTrace.exit(35778)
            return
        }

        // The scan permission is checked again here. If it is still not held, the settings dialog
        // is shown instead of continuing.
        if (permissions.contains(Manifest.permission.BLUETOOTH_SCAN)) {
            if (hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN)) {
                checkBluetoothAndProceed()
            } else {
                permissionSettingPending = true
                showSettingPermissionDialog(getString(R.string.tpdeviceaddimpl_bluetooth_permission_denied_tips))
            }
        } else {
            super.onPermissionGranted(permissions)
        }
        MethodTrace.exit(35778)
    }

    override fun onRequestPermissionTipsRead(permission: String) {
        MethodTrace.enter(35829)
        super.onRequestPermissionTipsRead(permission)
        // Saves the acknowledgment under the same key that requestBluetoothPermissions checks, so
        // next time the system request is made without showing the tips.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (TextUtils.equals(permission, Manifest.permission.BLUETOOTH_SCAN)) {
                requestPermissionTipsRead(
                    "permission_tips_known_bluetooth",
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            }
        }
        MethodTrace.exit(35829)
    }

    private fun showSuggestionOpenBluetoothDialog() {
        MethodTrace.enter(35869)
        TipsDialog.newInstance(
            getString(R.string.tpdeviceaddimpl_suggestion_open_bluetooth), getString(R.string.tpdeviceaddimpl_suggestion_tips),
            false, false
        ).addButton(
            2, getString(R.string.common_cancel)
        ).setOnClickListener { _, tipsDialog ->
            MethodTrace.enter(35889)
            tipsDialog.dismiss()
            // The adapter state is read again when the dialog button is clicked. The flow advances
            // only if Bluetooth is on by then and the user had clicked next.
            if (bluetoothAdapter?.isEnabled == true && scanPending) {
                super.onNextClicked()
            }
            MethodTrace.exit(35889)
        }.show(childFragmentManager, "show_suggestion_open_bluetooth_dialog_tag")
        MethodTrace.exit(35869)
    }

    companion object {
        /**
         * Lets Java callers call this as a static factory.
         */
        @JvmStatic
        fun newInstance(): AddDeviceByBluetoothStepOneForFragment {
            MethodTrace.enter(35710)
            var addDeviceByBluetoothStepOneForFragment = AddDeviceByBluetoothStepOneForFragment()
            MethodTrace.exit(35710)
            return addDeviceByBluetoothStepOneForFragment
        }
    }
}
