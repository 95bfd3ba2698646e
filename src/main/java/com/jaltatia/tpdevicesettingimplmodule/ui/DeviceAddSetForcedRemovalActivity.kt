/*
 * Shows a page on which the user switches one device detection setting on or off. The page reads
 * the setting once the device is resolved and writes the inverse on each tap. `initViews` reads
 * the intent extras, resolves `deviceInfo` and sends the read request. `initData` sets up the
 * title bar, the icon, the layout for the current `viewMode` and the click handlers. Both the read
 * and the write callbacks store the result in the shared `SettingManagerContext` flag. They then
 * re-derive `forcedRemovalEnabled` and `viewMode` from that flag through `updateStateFromSettings`
 * before redrawing with `updateViewMode`.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SettingInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPViewUtils
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import ui.binding2.SolarInfoBinding
import com.jaltatia.ipc.R
import app.res.ServiceLocator

class DeviceAddSetForcedRemovalActivity : BaseSettingActivity<SolarInfoBinding>() {

    /**
     * True when `AppRecoveryUtils.recoverAndFinish` handled creation; `onDestroy` passes it back
     * so teardown matches the skipped setup.
     */
    private var skipCreate = false
    private var forcedRemovalEnabled: Boolean = false
    /**
     * Starts as the disabled layout, so that layout is what shows until the device response
     * arrives.
     */
    private var viewMode = SETTING_VIEW_DISABLE
    private var doorbellInitializeFromDeviceAdd = false
    private var deviceInfo: DeviceForSetting? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Returns before `super.onCreate`, so no binding or view setup happens for a recovered
        // launch.
        skipCreate = AppRecoveryUtils.recoverAndFinish(this)
        if (skipCreate) {
            return
        }
        super.onCreate(savedInstanceState)
        sInstance = this
    }

    override fun onDestroy() {
        // When this returns true, `super.onDestroy` and the clearing of `sInstance` are both
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, skipCreate)) {
            return
        }
        super.onDestroy()
        sInstance = null
    }

    fun isRegisterEventBus() = true

    override fun initViews() {
        // Falls back to -1 for the channel and 1 for the list type when the extras are missing.
        deviceChannelId = intent.getLongExtra(EXTRA_DEVICE_ID, -1)
        requestIndex = intent.getIntExtra(EXTRA_LIST_TYPE, 1)
        doorbellInitializeFromDeviceAdd = intent.getBooleanExtra(EXTRA_DOORBELL_INITIALIZE_FROM_DEVICE_ADD, false)
        // May yield null; the read and toggle methods then do nothing, because each runs inside
        // `deviceInfo?.let`.
        deviceInfo = DeviceSettingManagerImpl.getDeviceSetting(deviceChannelId, requestIndex)
        requestSettingInfo()
    }

    override fun initData() {
        initTitleBar()
        updateDoorbellIcon()
        updateViewMode(viewMode)
        bindClickListeners()
    }

    override fun createBinding() = SolarInfoBinding.inflate(layoutInflater)

    override fun onBackPressed() {
        // Back navigation is disabled on this page.
    }

    private fun updateStateFromSettings() {
        // The state comes from the shared flag rather than from the response itself, so the read
        // path and the write path both set the page the same way.
        forcedRemovalEnabled = SettingManagerContext.isSmartBoxOnline()
        viewMode = if (forcedRemovalEnabled) {
            SETTING_VIEW_ENABLE
        } else {
            SETTING_VIEW_DISABLE
        }
    }

    private fun updateDoorbellIcon() {
        // A device `subType` of 11 selects the alternate drawable; any other value, or a null
        // `deviceInfo`, uses the default one.
        TPViewUtils.setImageSource(
            binding.iconView,
            if (deviceInfo?.subType == 11)
                R.drawable.forcedRemovalIconAlt else R.drawable.forcedRemovalIcon
        )
    }

    private fun bindClickListeners() {
        // Both `valueView3` and `titleView` call the toggle, and `updateViewMode` keeps exactly
        // one of them visible.
        binding.valueView3.setOnClickListener {
            toggleForcedRemoval()
        }
        binding.titleView.setOnClickListener {
            toggleForcedRemoval()
        }
        binding.valueView2.setOnClickListener {
            // Finishes this page first, then opens the device-add flow with the same channel and
            // list index.
            finish()
            ServiceLocator.getStartDeviceAddActivity().startDeviceAddWithChannel(
                this, deviceChannelId, requestIndex
            )
        }
    }

    /**
     * Initialize the title bar: remove the left icon and hide the divider
     */
    private fun initTitleBar() {
        binding.titleBar.updateLeftImage(0, null)
        // Hide the line under TitleBar.
        binding.titleBar.updateDividerVisibility(View.GONE)
    }

    /**
     * Request the current forced removal detection setting from the device
     */
    private fun requestSettingInfo() {
        deviceInfo?.let {
            settingConfigD.getDetection(
                getCoroutineScope(), it.cloudDeviceID, -1, requestIndex, 21, false, object : DevResponseCallback {
                    override fun onLoading() {
                        showLoading("")
                    }

                    override fun onResponse(devResponse: DevResponse) {
                        // Ignores a response that arrives after the activity is destroyed, so no
                        // views are touched.
                        if (isDestroyed)
                            return
                        dismissLoading()
                        if (devResponse.error == 0) {
                            // The returned sensor name is the key used to look up the entry in the
                            // `disassembleDetection` map.
                            val sensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                                it.cloudDeviceID, channelId, requestIndex, true, "detection"
                            )
                            val settingInfoBean =
                                TPGson.fromJson<SettingInfoBean>(devResponse.data, SettingInfoBean::class.java)
                            // If parsing fails or the key is absent, `smartDet` is null and
                            // `enabled == "on"` is false. The page then falls to the disabled
                            // layout. An entry with `enabled = "off"` gives the same result.
                            val smartDet = settingInfoBean?.disassembleDetection?.get(sensorName)
                            SettingManagerContext.setSmartBoxOnline(smartDet?.enabled == "on")
                            updateStateFromSettings()
                            updateViewMode(viewMode)
                        } else {
                            dismissLoading()
                            this@DeviceAddSetForcedRemovalActivity.showToast(TPNetworkContext.getErrorMessage(devResponse.error))
                        }
                    }
                }
            )
        }
    }

    /**
     * Send settings to the device to enable/disable the forced removal feature
     */
    private fun toggleForcedRemoval() {
        deviceInfo?.let {
            settingConfigD.setSmartDetectionEnabled(
                getCoroutineScope(), it.cloudDeviceID, -1, requestIndex, 21, !forcedRemovalEnabled, false, object : DevResponseCallback {
                    override fun onLoading() {
                        showLoading("")
                    }

                    override fun onResponse(devResponse: DevResponse) {
                        if (isDestroyed)
                            return
                        dismissLoading()
                        if (devResponse.error == 0) {
                            // `forcedRemovalEnabled` still holds the pre-request value here,
                            // because it only changes inside `updateStateFromSettings`, so this
                            // stores the value that was sent.
                            SettingManagerContext.setSmartBoxOnline(!forcedRemovalEnabled)
                            updateStateFromSettings()
                            updateViewMode(viewMode)
                        } else {
                            dismissLoading()
                            this@DeviceAddSetForcedRemovalActivity.showToast(TPNetworkContext.getErrorMessage(devResponse.error))
                        }
                    }
                }
            )
        }
    }

    /**
     * Update the tip text and the visible toggle button according to the acquired forced removal setting
     */
    private fun updateViewMode(mode: Int) {
        // A mode other than the two constants leaves the views unchanged.
        when (mode) {
            SETTING_VIEW_ENABLE -> {
                binding.valueView4.text = getString(R.string.forcedRemovalEnabledTip)
                binding.valueView3.visibility = View.GONE
                binding.titleView.visibility = View.VISIBLE
            }

            SETTING_VIEW_DISABLE -> {
                binding.valueView4.text = getString(R.string.forcedRemovalDisabledTip)
                binding.valueView3.visibility = View.VISIBLE
                binding.titleView.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        private const val EXTRA_DOORBELL_INITIALIZE_FROM_DEVICE_ADD = "extra_doorbell_initialize_from_device_add"
        private const val SETTING_VIEW_ENABLE = 0
        private const val SETTING_VIEW_DISABLE = 1

        fun start(
            activity: Activity, deviceId: Long, listType: Int, doorbellInitializeFromDeviceAdd: Boolean
        ) {
            val intent = Intent(activity, DeviceAddSetForcedRemovalActivity::class.java).apply {
                // If an instance already exists in the task, this flag combination removes the
                // activities above it and delivers the intent to that instance instead of creating
                // a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_LIST_TYPE, listType)
                putExtra(EXTRA_DOORBELL_INITIALIZE_FROM_DEVICE_ADD, doorbellInitializeFromDeviceAdd)
            }
            activity.startActivity(intent)
        }

        /**
         * Set in `onCreate` and cleared in `onDestroy`, so `getInstance` returns null while no
         * created page exists.
         */
        private var sInstance: DeviceAddSetForcedRemovalActivity? = null

        fun getInstance(): DeviceAddSetForcedRemovalActivity? = sInstance
    }
}
