/*
 * Shows the success screen after a remote channel is added, and drives a follow-up chain that ends
 * in either a smart-lock plugin or a device-settings screen. The layout reuses the channel success
 * screen but hides the card layout and divider. The set-name button is forced visible and starts
 * the chain. The chain runs in order: refresh device info, set a channel list of [-1], request the
 * device count, then act on the result. Loading is shown when the refresh starts and dismissed
 * only in the device-count result. The target device ID comes from its own extra and picks the
 * smart-lock device or the settings target.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.success

import app.crypto.DeviceAddUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.async.ResponseCallback
import app.callback2.LoadCallback
import app.cloudservice.AppState
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.util.TPViewUtils
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DeviceInfoCallback
import app.deviceadd.ServiceLocator
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import plugin.launcher.LaunchOptions
import plugin.launcher.RnPluginLauncher
import tracelog.MethodTrace

class DeviceAddRemoteChannelSuccessActivity : DeviceAddChannelSuccessActivity() {
    companion object {
        /**
         * One Launcher instance, created with the companion, serves every start() call.
         */
        private val launcher = Launcher()

        @JvmStatic
        fun start(activity: Activity, deviceId: Long, channelId: Int, addType: Int, targetDeviceId: Long) {
            MethodTrace.enter(71692)
            launcher.start(activity, deviceId, channelId, addType, targetDeviceId)
            MethodTrace.exit(71692)
        }
    }

    private var targetDeviceId: Long = -1
    private var intercepted = false

    private class Launcher {
        fun start(activity: Activity, deviceId: Long, channelId: Int, addType: Int, targetDeviceId: Long) {
            MethodTrace.enter(71586)
            val intent = Intent(activity, DeviceAddRemoteChannelSuccessActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP means that if this activity is already in the task,
                // the activities above it are removed and the existing instance receives the
                // Intent instead of a new one being created.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                // The add type travels under the key "list_type".
                putExtra("list_type", addType)
                putExtra("extra_target_device_id", targetDeviceId)
            }
            activity.startActivity(intent)
            MethodTrace.exit(71586)
        }
    }

    override fun readIntentExtras() {
        MethodTrace.enter(71652)
        super.readIntentExtras()
        // super runs first so the base extras are read. The target ID stays -1 when the extra is
        // absent.
        this.targetDeviceId = intent.getLongExtra("extra_target_device_id", -1)
        MethodTrace.exit(71652)
    }


    override fun initViews() {
        MethodTrace.enter(71653)
        super.initViews()
        if (deviceForAdd.isDoorbellMate()) {
            // The base title is replaced only for doorbell-mate devices, after super has built the
            // views.
            titleView.setText(StringRes.doorbellMateTitle)
        }
        MethodTrace.exit(71653)
    }

    override fun initSetNameButton() {
        MethodTrace.enter(71663)
        super.initSetNameButton()
        TPViewUtils.setVisibility(View.VISIBLE, this.setNameButton)
        // The base listener is overwritten, so a tap runs this class's onSuccess chain.
        this.setNameButton.setOnClickListener {
            this.onSuccess()
        }
        MethodTrace.exit(71663)
    }

    override fun initConfirmButton() {
        MethodTrace.enter(71666)
        // super is not called, so the base confirm-button setup does not run. Only the divider is
        // hidden.
        TPViewUtils.setVisibility(View.GONE, this.binding.dividerView)
        MethodTrace.exit(71666)
    }

    override fun updateChannelLayout() {
        MethodTrace.enter(71659)
        // super is not called. The whole card layout is hidden instead of filled.
        this.binding.cardLayout.visibility = View.GONE
        MethodTrace.exit(71659)
    }

    override fun onSuccess() {
        MethodTrace.enter(71654)
        this.fetchDeviceInfo()
        MethodTrace.exit(71654)
    }

    private fun fetchDeviceInfo() {
        MethodTrace.enter(71668)
        // The refresh uses flag 0. The loading dialog shown in onLoading is dismissed only in
        // checkSmartLock's result, after the later steps complete.
        DeviceAddRepository.refreshDeviceInfo(this.getCoroutineScope(), this.deviceForAdd.devID, 0, object : DeviceInfoCallback {
            override fun onLoading() {
                MethodTrace.enter(71604)
                this@DeviceAddRemoteChannelSuccessActivity.showLoading("")
                MethodTrace.exit(71604)
            }

            override fun onSuccess(devResponse: DevResponse) {
                MethodTrace.enter(71608)
                this@DeviceAddRemoteChannelSuccessActivity.loadChannelInfo()
                MethodTrace.exit(71608)
            }
        })
        MethodTrace.exit(71668)
    }

    private fun loadChannelInfo() {
        MethodTrace.enter(71674)
        // The channel list sent is the single entry -1.
        val channelIds = ArrayList<Int>()
        channelIds.add(-1)
        DeviceAddRepository.setChannelList(this.getCoroutineScope(), this.deviceForAdd.devID, channelIds, mAddType, object : LoadCallback {
            override fun onLoading() {
            }

            override fun onFinish(errCode: Int) {
                MethodTrace.enter(71594)
                // The flow moves on to the device-count check whatever errCode is returned.
                this@DeviceAddRemoteChannelSuccessActivity.checkSmartLock()
                MethodTrace.exit(71594)
            }

        })
        MethodTrace.exit(71674)
    }


    private fun playChannel() {
        MethodTrace.enter(71682)
        // Nothing opens when the added device has no channels. Otherwise settings open for
        // targetDeviceId, with mAddType passed twice alongside the added device's ID and
        // channelIndex.
        if (this.deviceForAdd.getChannelList().isNotEmpty()) {
            ServiceLocator.getDeviceSettingService().startActivityLongEight(this@DeviceAddRemoteChannelSuccessActivity,
                    this.targetDeviceId, -1, mAddType, deviceForAdd.getDeviceID(), channelIndex, mAddType, 0)
        }
        MethodTrace.exit(71682)
    }

    private fun checkSmartLock() {
        MethodTrace.enter(71677)
        ServiceLocator.getDeviceListService().reqDeviceCountAsync(false, object : ResponseCallback<Int> {
            override fun onRequest() {
            }

            override fun callback(errCode: Int, data: Int, message: String) {
                MethodTrace.enter(71635)
                // The value is passed through Number so it can be read as an Int before being
                // handed to onResult.
                val result: Int = (data as Number).toInt()
                this.onResult(errCode, result, message)
                MethodTrace.exit(71635)
            }

            fun onResult(errCode: Int, result: Int, message: String?) {
                MethodTrace.enter(71632)
                this@DeviceAddRemoteChannelSuccessActivity.dismissLoading()

                // The flow continues only on a request error or a count of exactly 1. For example,
                // errCode 0 with result 3 only dismisses loading and leaves this screen open.
                if (errCode != 0 || result == 1) {
                    DeviceAddUtils.finishAddActivities()
                    // This device is the target device, looked up with add type 0, not the device
                    // that was just added.
                    val deviceForAdd = DeviceAddRepository.getDeviceForAdd(this@DeviceAddRemoteChannelSuccessActivity.targetDeviceId, 0)
                    if (deviceForAdd.isSmartLock) {
                        val options = LaunchOptions()
                        options.setDevModel(deviceForAdd.getModel())
                        options.setBaseInfo(true, deviceForAdd.getMac(), 13)
                        options.setHomeId(AppState.deviceListService.getCurrentDeviceName())
                        // The channel info in the options comes from the added device and this
                        // screen's channel index, while the model and MAC come from the target
                        // device.
                        val deviceID = this@DeviceAddRemoteChannelSuccessActivity.deviceForAdd.devID
                        options.setChnInfo(deviceID, this@DeviceAddRemoteChannelSuccessActivity.channelIndex, this@DeviceAddRemoteChannelSuccessActivity.addType)
                        RnPluginLauncher.openSmartLock(this@DeviceAddRemoteChannelSuccessActivity, options)
                    } else {
                        this@DeviceAddRemoteChannelSuccessActivity.playChannel()
                    }
                }
                MethodTrace.exit(71632)
            }

        })
        MethodTrace.exit(71677)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(71707)
        // When recovery intercepts, super.onCreate is skipped.
        this.intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (this.intercepted) {
            MethodTrace.exit(71707)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(71707)
    }

    override fun onDestroy() {
        MethodTrace.enter(71710)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, this.intercepted)) {
            MethodTrace.exit(71710)
            return
        }
        super.onDestroy()
        MethodTrace.exit(71710)
    }

}
