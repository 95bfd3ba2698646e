/*
 * Shows two selectable rows for a display's stretch mode and ticks the one that matches the
 * device's current setting. Devices that support fish-eye configuration get a different title and
 * send the choice through setDevCloudValue as level 4 or 5. Other devices send a stretch mode of 1
 * or 0 through requestDevIntSetting, together with the current brightness. After a successful
 * request, updateArrowIcons rereads the state from solarSettingProvider and moves the check mark.
 * The displayConfig field is filled only by that refresh on non-fish-eye devices, so it must run
 * once, as initView does, before a stretch request can be sent.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.view.SettingItemView
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingDisplayDevManagerImp
import tracelog.MethodTrace
import ui.binding2.TwoItemBinding

class SettingDisplayStretchModeFragment : BaseModifyDeviceSettingInfoFragment<TwoItemBinding>(), SettingItemView.OnItemViewClickListener {
    companion object {
        init {
            MethodTrace.enter(100909)
        }

        val tag = SettingDisplayStretchModeFragment::class.java.simpleName
        /**
         * Built from the simple class name plus a fixed suffix, so it stays unique to this
         * fragment.
         */
        val fishEyeRequestTag = "${tag}_devReqSetDisplayFishEyeConfig"

        init {
            MethodTrace.exit(100909)
        }
    }

    /**
     * Null until updateArrowIcons loads it on a device without fish-eye support; while it is null,
     * requestStretchMode sends nothing.
     */
    var displayConfig: IPCDisplayConfigInfo? = null

    /**
     * Prefers the device set on the base fragment and otherwise falls back to the self device from
     * DeviceSettingManagerImpl, throwing if that is null too.
     */
    fun getDeviceForSetting(): DeviceForSetting {
        MethodTrace.enter(100895)
        val deviceForSetting = deviceForSetting
        if (deviceForSetting == null) {
            val deviceSettingForSelf = DeviceSettingManagerImpl.getDeviceSettingForSelf()!!
            MethodTrace.exit(100895)
            return deviceSettingForSelf
        } else {
            MethodTrace.exit(100895)
            return deviceForSetting
        }
    }

    /**
     * Clears the right icon (0) so no row looks selected until updateArrowIcons sets the check
     * mark.
     */
    fun setupItemView(itemView: SettingItemView) {
        MethodTrace.enter(100901)
        itemView.setOnItemViewClickListener(this)
        itemView.updateRightNextIv(0)
        itemView.setEnable(true)
        itemView.visibility = View.VISIBLE
        MethodTrace.exit(100901)
    }

    fun setupItemViews() {
        MethodTrace.enter(100900)
        (binding as? TwoItemBinding)?.itemB?.let { setupItemView(it) }
        (binding as? TwoItemBinding)?.itemC?.let { setupItemView(it) }
        MethodTrace.exit(100900)
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TwoItemBinding {
        MethodTrace.enter(100897)
        val binding = TwoItemBinding.inflate(inflater, container, false)
        MethodTrace.exit(100897)
        return binding
    }

    /**
     * Sends the fish-eye level for the current channel and setting category. On success it writes
     * nothing locally and only redraws, so the check mark follows whatever getSettingLevel reports
     * afterwards.
     */
    fun requestFishEyeMode(mode: Int) {
        MethodTrace.enter(100905)
        SettingDisplayDevManagerImp.setDevCloudValue(
            mainScope, getDeviceForSetting().cloudDeviceID, deviceChannelId,
            deviceSettingCategory, mode, object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(100891)
                    this@SettingDisplayStretchModeFragment.showLoading(null)
                    MethodTrace.exit(100891)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(100892)
                    this@SettingDisplayStretchModeFragment.dismissLoading()
                    if (response.error != 0) {
                        showToast(
                            TPNetworkContext.getErrorMessage(
                                response.error
                            )
                        )
                    } else {
                        updateArrowIcons()
                    }
                    MethodTrace.exit(100892)
                }
            }
        )
        MethodTrace.exit(100905)
    }

    /**
     * Resends the current brightness unchanged next to the new mode, so one request updates both
     * values. On success the mode is stored in the shared IPC display config before the redraw.
     */
    fun requestStretchMode(mode: Int) {
        MethodTrace.enter(100904)
        val config = displayConfig
        if (config != null) {
            SettingDisplayDevManagerImp.requestDevIntSetting(
                mainScope,
                getDeviceForSetting().cloudDeviceID,
                deviceChannelId,
                config.getBrightness(),
                mode,
                object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.enter(100893)
                        this@SettingDisplayStretchModeFragment.showLoading(null)
                        MethodTrace.exit(100893)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(100894)
                        this@SettingDisplayStretchModeFragment.dismissLoading()
                        if (response.error != 0) {
                            showToast(
                                TPNetworkContext.getErrorMessage(
                                    response.error
                                )
                            )
                        } else {
                            SettingManagerContext.instance.getIpcDisplayConfig()
                                ?.setStretchnMode(mode)
                            updateArrowIcons()
                        }
                        MethodTrace.exit(100894)
                    }
                }
            )
        }
        MethodTrace.exit(100904)
    }

    fun updateArrowIcons() {
        MethodTrace.enter(100902)
        // On non-fish-eye devices the config is reloaded on every refresh; a missing config or
        // stretch mode 1 gives false. On fish-eye devices only setting level 5 gives true, so
        // level 4 gives false.
        val isFlag = if (!getDeviceForSetting().isSupportSetFishEyeConfig()) {
            displayConfig = solarSettingProvider.getDisplayConfig()
            displayConfig?.getStretchMode() == 0
        } else {
            solarSettingProvider.getSettingLevel() == 5
        }
        // The second item is marked when its mode is active, the first one otherwise
        (binding as? TwoItemBinding)?.itemB?.updateRightNextIv(if (isFlag) { 0 } else { ResourceIds.checkMarkIcon })
        (binding as? TwoItemBinding)?.itemC?.updateRightNextIv(if (isFlag) { ResourceIds.checkMarkIcon } else { 0 })
        MethodTrace.exit(100902)
    }

    fun initTitleBar() {
        MethodTrace.enter(100899)
        val bar = titleBar
        // With no title bar, neither the title nor the back action is set.
        if (bar != null) {
            bar.updateCenterText(
                getString(
                    if (getDeviceForSetting().isSupportSetFishEyeConfig()) {
                        StringRes.fishEyeStretchTitle
                    } else {
                        StringRes.stretchModeTitle
                    }
                )
            )
            bar.updateLeftImage(ResourceIds.titleBarBackIcon) {
                settingActivity?.finish()
            }
        }
        MethodTrace.exit(100899)
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TwoItemBinding {
        MethodTrace.enter(100907)
        val inflateBinding = inflateBinding(inflater, container)
        MethodTrace.exit(100907)
        return inflateBinding
    }

    fun initView() {
        MethodTrace.enter(100898)
        initTitleBar()
        // Item setup runs before updateArrowIcons because it clears both icons, which would wipe
        // the check mark if done afterwards.
        setupItemViews()
        updateArrowIcons()
        MethodTrace.exit(100898)
    }

    override fun onItemSwitchClicked(v: SettingItemView?) {
    }

    override fun onItemViewClicked(v: SettingItemView?) {
        MethodTrace.enter(100903)
        val viewId = v?.id
        // The enabled row maps to fish-eye level 4 or stretch mode 1, and the disabled row to
        // level 5 or mode 0. A null view or any other id sends nothing.
        if (viewId == ViewIds.stretchEnabledItem) {
            if (getDeviceForSetting().isSupportSetFishEyeConfig()) {
                requestFishEyeMode(4)
            } else {
                requestStretchMode(1)
            }
        } else if (viewId == ViewIds.stretchDisabledItem) {
            if (getDeviceForSetting().isSupportSetFishEyeConfig()) {
                requestFishEyeMode(5)
            } else {
                requestStretchMode(0)
            }
        }
        MethodTrace.exit(100903)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        MethodTrace.enter(100896)
        super.onViewCreated(view, savedInstanceState)
        initView()
        MethodTrace.exit(100896)
    }
}
