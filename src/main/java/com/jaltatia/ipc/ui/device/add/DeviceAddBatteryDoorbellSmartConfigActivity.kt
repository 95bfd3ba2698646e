/*
 * Smart-config variant of the battery doorbell add step, in which onboardingState chooses what the
 * error button, ok button and title bar do. In state 0 the ok button runs a location-permission
 * check before opening the smart-config add screen with source and deviceImageUrl. If the
 * permissions are missing, the tips dialog is shown first; once its read mark is stored through
 * onRequestPermissionTipsReaded, the next tap requests them. A grant opens the smart-config
 * screen, and a denial sets isShowPermissionDialog and shows the settings dialog.
 */
package com.jaltatia.ipc.ui.device.add

import android.Manifest
import android.view.View
import android.widget.TextView
import app.res.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.util.PermissionsUtils

class DeviceAddBatteryDoorbellSmartConfigActivity : DeviceAddBatteryDoorbellActivity(), PermissionsUtils.PermissionListener {

    /**
     * Set only by onPermissionDenied and never cleared here; it lives only as long as this
     * activity instance.
     */
    private var isShowPermissionDialog: Boolean = false
    
    /**
     * Three outcomes: permissions held leads straight to the smart-config screen, tips not yet
     * read leads to the tips dialog, and tips read leads to a request. After a denial has set the
     * flag, a later tap opens the smart-config screen without requesting again.
     */
    private fun toReqPermissionForLocation() {
        if (!PermissionsUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (isPermissionTipsShown(this, "permission_tips_known_device_add_smart_config_location")) {
                if (isShowPermissionDialog) {
                    AddDeviceBySmartConfigActivity.startWithImgUrl(this, source, deviceImageUrl)
                } else {
                    PermissionsUtils.requestPermissions(this, this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                }
            } else {
                showPermissionTips(getString(R.string.permission_request_tips_content_location))
            }
        } else {
            AddDeviceBySmartConfigActivity.startWithImgUrl(this, source, deviceImageUrl)
        }
    }

    /**
     * Both denial kinds are handled the same; alwaysDenied is not consulted.
     */
    override fun onPermissionDenied(permissions: MutableList<String>?, alwaysDenied: Boolean) {
        isShowPermissionDialog = true
        showGoSettingDialog(getString(R.string.permission_go_setting_content_location))
    }

    override fun onPermissionGranted(perms: MutableList<String>?) {
        AddDeviceBySmartConfigActivity.startWithImgUrl(this, source, deviceImageUrl)
    }

    /**
     * Stores the read mark under the same key that toReqPermissionForLocation checks, so the next
     * tap moves on to the system request.
     */
    override fun onRequestPermissionTipsReaded() {
        markPermissionTipsRead("permission_tips_known_device_add_smart_config_location",
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun initErrorBtn() {
        super.initErrorBtn()
        if (doorbellInfo.errorStrID != emptyStrID) {
            findViewById<TextView>(ViewIds.device_add_battery_doorbell_error_tv).run {
                visibility = View.VISIBLE
                setText(doorbellInfo.errorStrID)
                setOnClickListener {
                    // Error button: state 0 routes to step 2 of the smart-config route and state 1
                    // finishes; other states ignore the click.
                    when (onboardingState) {
                        0 -> {
                            AddDeviceRouter.routeForSmartConfig(this@DeviceAddBatteryDoorbellSmartConfigActivity, 2)
                        }
                        1 -> {
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun initOkBtn() {
        super.initOkBtn()
        if (doorbellInfo.okStrID != emptyStrID) {
            findViewById<TextView>(ViewIds.device_add_battery_doorbell_ok_tv).run {
                visibility = View.VISIBLE
                setText(doorbellInfo.okStrID)
                setOnClickListener {
                    // Only state 0 reacts to the ok button; in any other state the tap does
                    // nothing.
                    if (onboardingState == 0) {
                        toReqPermissionForLocation()
                    }
                }
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        findViewById<TitleBar>(ViewIds.title_bar).run {
            setDividerVisibility(View.GONE)
            // State 0 gets back plus a tips icon routing to step 1; states 1 and 2 get only back,
            // and other states keep the parent's title bar setup.
            when (onboardingState) {
                0 -> {
                    setLeftBackIcon(R.drawable.selector_titlebar_back_light, View.OnClickListener { finish() })
                    setRightIcon(R.drawable.device_add_tips_light, View.OnClickListener {
                        AddDeviceRouter.routeForSmartConfig(this@DeviceAddBatteryDoorbellSmartConfigActivity, 1)
                    })
                }
                1, 2 -> {
                    setLeftBackIcon(R.drawable.selector_titlebar_back_light, View.OnClickListener { finish() })
                }
            }
        }
    }
}
