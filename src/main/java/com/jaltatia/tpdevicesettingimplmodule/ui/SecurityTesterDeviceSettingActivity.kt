/*
 * Shows a settings screen for one device, found by the IDs passed in the launch intent, and lets
 * the user open two modify pages or request a firmware upgrade. onCreate reads the extras, looks
 * up the DeviceForSetting and builds the header, serial number and upgrade badge from it. onResume
 * repeats the lookup so the badge follows later changes. The upgrade path runs from a confirmation
 * dialog to DeviceSettingManagerImpl.upgradeDevice, whose callback drives the loading indicator
 * and the result handling. When AppRecoveryUtils handles the launch, onCreate returns before any
 * setup, and onDestroy passes that outcome to restoreActivity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.callback2.LoadCallback
import app.res.ColorRes
import app.res.DeviceListServiceImpl
import app.res.ResourceIds
import app.res.StringRes
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import devicesetting.DeviceSettingManagerImpl
import ui.binding2.ButtonSettingBinding as ActivitySecurityTesterDeviceSettingBinding

/**
 * 名    称：SecurityTesterDeviceSettingActivity
 * 功    能：安全测试仪设备设置页面
 */
class SecurityTesterDeviceSettingActivity : CommonBaseActivity<ActivitySecurityTesterDeviceSettingBinding>() {
    /**
     * Device ID from extra_device_id, or -1 when absent; together with channelId and
     * extraChannelId it keys every device lookup and every modify-page launch.
     */
    private var deviceChannelId: Long = -1L
    /**
     * Holds the extra_list_type extra, or -1 when absent.
     */
    private var channelId: Int = -1
    private var extraChannelId: Int = -1
    private var messageDeviceInfo: Int = 0
    /**
     * Null when the lookup finds no device; every use goes through a safe call, so the header is
     * then made unclickable and no badge is set.
     */
    private var deviceSetting: DeviceForSetting? = null
    /**
     * Set in onCreate and read in onDestroy, so teardown knows whether the recovery path took
     * over.
     */
    private var recoveryHandled = false

    override fun createBinding() = ActivitySecurityTesterDeviceSettingBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery handles the launch, super.onCreate and all setup below are skipped.
        recoveryHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (recoveryHandled) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // initData must run before initViews because the views are built from deviceSetting.
        initData()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate, so the first display does a second lookup; later resumes
        // pick up upgrade-state changes made on the modify pages.
        refreshDeviceSetting()
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, recoveryHandled)) {
            return
        }
        super.onDestroy()
        // Passes the request tags registered in initView to the manager once the page goes away.
        DeviceSettingManagerImpl.onEventNames(pendingPermissions)
    }

    override fun initView() {
        pendingPermissions.add(FIRMWARE_CHECK_REQUEST_TAG)
    }

    private fun initData() {
        // Each extra falls back to -1 when missing; start() supplies all four keys.
        messageDeviceInfo = intent.getIntExtra("message_device_info", -1)
        channelId = intent.getIntExtra("extra_list_type", -1)
        deviceChannelId = intent.getLongExtra("extra_device_id", -1)
        extraChannelId = intent.getIntExtra("extra_channel_id", -1)
        deviceSetting = DeviceSettingManagerImpl.findDeviceForSetting(deviceChannelId, channelId, extraChannelId)
    }

    private fun initViews() {
        with(binding) {
            titleBar.updateDividerVisibility(View.GONE)
                    .updateCenterText(getString(StringRes.security_tester_setting_title))
                    .updateLeftImage { _ ->
                        finish()
                    }

            // Only isOnline exactly true gives a clickable header; offline or unknown devices also
            // lose the arrow.
            if (deviceSetting?.isOnline == true) {
                headerLayout.setOnClickListener { openPrimarySettings() }
            } else {
                headerLayout.isClickable = false
                TPViewUtils.setVisibility(View.GONE, arrowImage)
            }

            actionButton.setOnClickListener { showUpgradeConfirmDialog() }
            settingItem.setOnClickListener { openSecondarySettings() }

            // An empty serial number hides this line; otherwise it is wrapped in parentheses, so
            // ABC123 shows as (ABC123).
            secondaryText.text = if (deviceSetting?.getSerialNumber()?.isEmpty() == true) {
                ""
            } else {
                "(${deviceSetting?.getSerialNumber()})"
            }
            secondaryText.visibility = if (deviceSetting?.getSerialNumber()?.isEmpty() == true) {
                View.GONE
            } else {
                View.VISIBLE
            }
            primaryText.text = deviceSetting?.alias

            // The badge image and item visibility are set only here; refreshDeviceSetting later
            // toggles just the badge visibility.
            deviceSetting?.let { deviceForSetting ->
                binding.settingItem.updateRightDynamicIvVisibility(deviceForSetting.needUpgrade())
                        .updateRightDynamicIv(ResourceIds.upgrade_badge)
                        .visibility = View.VISIBLE
            }
        }
    }

    private fun openPrimarySettings() {
        // 1：设置项 ID
        DeviceSettingModifyActivity.startModifyActivityWithBundle(
                this,
                deviceChannelId,
                channelId,
                1,
                extraChannelId,
                null
        )
    }

    private fun openSecondarySettings() {
        // 14：设置项 ID
        DeviceSettingModifyActivity.startModifyActivityWithBundle(
                this,
                deviceChannelId,
                channelId,
                14,
                extraChannelId,
                null
        )
    }

    private fun showUpgradeConfirmDialog() {
        TipsDialog.newInstance(
                getString(StringRes.firmware_upgrade_dialog_title),
                getString(StringRes.firmware_upgrade_dialog_content),
                false,
                false
        ).addButton(
                0, getString(StringRes.upgrade_confirm), ColorRes.confirm_button_color
        ).addButton(
                1, getString(StringRes.common_cancel), ColorRes.cancel_button_color
        ).setOnClickListener { index, dialog ->
            dialog.dismissAllowingStateLoss()
            // Index 0 is the confirm button added above; cancel (index 1) only dismisses the
            // dialog.
            if (index == 0) {
                // Uses the deviceSetting current at tap time, which refreshDeviceSetting may have
                // replaced since the dialog opened.
                deviceSetting?.let { requestFirmwareUpgrade(it) }
            }
        }.show(supportFragmentManager, LOG_TAG)
    }

    /**
     * Sends upgrade type 5 for the device's cloud ID; the loading indicator is shown in onLoading
     * and cleared in onFinish before the result is handled.
     */
    private fun requestFirmwareUpgrade(deviceForSetting: DeviceForSetting) {
        // 5：升级类型
        DeviceSettingManagerImpl.upgradeDevice(
                deviceForSetting.cloudDeviceID,
                5,
                object : LoadCallback {
                    override fun onLoading() {
                        showLoading(getString(StringRes.firmware_upgrade_loading))
                    }

                    override fun onFinish(result: Int) {
                        dismissLoading()
                        // Result 0 is success and is reported to the device list service with this
                        // activity; any other code is turned into a message by TPNetworkContext
                        // and shown as a toast.
                        if (result == 0) {
                            DeviceListServiceImpl.getInstance().onUpgradeRequestSuccess(this@SecurityTesterDeviceSettingActivity)
                        } else {
                            showToast(TPNetworkContext.getErrorMessage(result))
                        }
                    }
                }
        )
    }

    private fun refreshDeviceSetting() {
        // If the lookup now returns null, the badge keeps its last state because the update is
        // skipped.
        deviceSetting = DeviceSettingManagerImpl.findDeviceForSetting(deviceChannelId, channelId, extraChannelId)
        deviceSetting?.let { deviceForSetting ->
            binding.settingItem.updateRightDynamicIvVisibility(deviceForSetting.needUpgrade())
        }
    }

    companion object {
        private val LOG_TAG = SecurityTesterDeviceSettingActivity::class.java.simpleName
        /**
         * Built from the class name, so it reads
         * SecurityTesterDeviceSettingActivity_devReqCheckFirmwareUpgrade.
         */
        private val FIRMWARE_CHECK_REQUEST_TAG = "${LOG_TAG}_devReqCheckFirmwareUpgrade"

        /**
         * Launches with request code 402; listType becomes extra_list_type and id becomes
         * extra_channel_id.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int, id: Int, messageDeviceInfo: Int) {
            activity.startActivityForResult(
                    Intent(activity, SecurityTesterDeviceSettingActivity::class.java).apply {
                        putExtra("extra_device_id", deviceId)
                        putExtra("extra_list_type", listType)
                        putExtra("extra_channel_id", id)
                        putExtra("message_device_info", messageDeviceInfo)
                    },
                    402
            )
        }
    }
}
