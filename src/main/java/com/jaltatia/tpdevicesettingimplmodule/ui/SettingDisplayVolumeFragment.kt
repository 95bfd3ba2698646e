/*
 * Shows a settings screen with two volume sliders for one camera channel: the first row is for
 * system or plain volume, the second for talk volume. When the view is created, the channel index
 * is read from the host activity. Each slider then gets its touch listener, starting progress and
 * visibility from the device's display capability. Dragging a slider updates its label as it
 * moves; releasing it sends the value through solarSettingProvider and shows a loading indicator
 * until the callback arrives. On success, refreshSeekBars reloads displayConfigInfo from the
 * provider and resets both sliders, and both sliders read their values from that field.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.util.TPViewUtils
import devicesetting.DevResponseCallback
import ui.binding2.VolumeControlBinding
import res.R
import app.res.ServiceLocator
import tracelog.MethodTrace

class SettingDisplayVolumeFragment : BaseModifyDeviceSettingInfoFragment<VolumeControlBinding>() {
    /**
     * Starts as an empty config until refreshSeekBars replaces it; getCurrentVolume reads every
     * shown value from here.
     */
    private var displayConfigInfo = IPCDisplayConfigInfo()
    /**
     * Channel index used for the capability lookup and every save request; initData sets it, and
     * it is -1 when the host is not a DeviceSettingModifyActivity.
     */
    private var channelId = 0
    override fun isSettingEnabled(): Boolean {
        return false
    }

    /**
     * The capability is looked up fresh on each call with no caching; a null result becomes a
     * default bean, so callers never see null.
     */
    private fun getCameraDisplayCapability(): CameraDisplayCapabilityBean {
        MethodTrace.begin(100921)
        val value =
            ServiceLocator.getDeviceAddService()
                .obtainCameraDisplayCapability(deviceForSetting.devID, channelId) ?: CameraDisplayCapabilityBean()
        MethodTrace.end(100921)
        return value
    }

    /**
     * Picks the stored volume a slider shows. Passing true on a talk-capable device returns the
     * talk volume; otherwise it returns the system volume if that is supported, else the plain
     * volume. For example, getCurrentVolume(true) on a device with system volume but no talk
     * volume returns the system volume.
     */
    private fun getCurrentVolume(isSupportTalkVolume: Boolean): Int {
        MethodTrace.begin(100930)
        val value = if (isSupportTalkVolume && getCameraDisplayCapability().isSupportTalkVolume) {
            displayConfigInfo.getTalkVolume()
        } else {
            if (getCameraDisplayCapability().isSupportSystemVolume) {
                displayConfigInfo.getSystemVolume()
            } else {
                displayConfigInfo.getVolume()
            }
        }
        MethodTrace.end(100930)
        return value
    }

    private fun setupSystemVolumeView() {
        MethodTrace.begin(100927)
        // The label follows every movement, but a save is sent only when the touch finishes, so
        // one drag produces one request.
        binding?.firstVolumeBar?.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
            override fun onTouchResponse(progress: Int) {
                MethodTrace.begin(100910)
                binding?.firstValueText?.text = getString(R.string.admin_volume, progress)
                MethodTrace.end(100910)
            }

            override fun onTouchFinish(progress: Int) {
                MethodTrace.begin(100911)
                saveVolume(progress)
                MethodTrace.end(100911)
            }
        })
        // Posted to the view's queue, so it runs after initView has already called refreshSeekBars
        // and reads the loaded config rather than the empty default.
        binding?.firstVolumeBar?.post {
            MethodTrace.begin(100934)
            binding?.firstVolumeBar?.setProgress(getCurrentVolume(false))
            MethodTrace.end(100934)
        }
        // The row shows only when system volume is supported and the device is not a doorbell
        // mate; the label text is set in both branches, even when the row is hidden.
        if (getCameraDisplayCapability().isSupportSystemVolume
            && !deviceForSetting.isDoorbellMate()
        ) {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.firstRow)
            TPViewUtils.setText(binding?.firstLabel, getString(R.string.tab_multi_sensor))
        } else {
            TPViewUtils.setVisibility(View.GONE, binding?.firstRow)
            TPViewUtils.setText(binding?.firstLabel, getString(R.string.tab_single_sensor))
        }
        MethodTrace.end(100927)
    }

    private fun setupTalkVolumeView() {
        MethodTrace.begin(100928)
        binding?.secondVolumeBar?.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
            override fun onTouchResponse(progress: Int) {
                MethodTrace.begin(100912)
                binding?.secondValueText?.text = getString(R.string.admin_volume, progress)
                MethodTrace.end(100912)
            }

            override fun onTouchFinish(progress: Int) {
                MethodTrace.begin(100913)
                saveTalkVolume(progress)
                MethodTrace.end(100913)
            }
        })
        binding?.secondVolumeBar?.post {
            MethodTrace.begin(100935)
            binding?.secondVolumeBar?.setProgress(getCurrentVolume(true))
            MethodTrace.end(100935)
        }
        // The talk row is hidden without talk-volume support, though its listener and posted
        // progress are still set up.
        val visibility =
            if (getCameraDisplayCapability().isSupportTalkVolume) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, binding?.secondRow)
        MethodTrace.end(100928)
    }

    private fun initData() {
        MethodTrace.begin(100924)
        val activity = activity
        // The host's list type serves as the channel index for this screen.
        channelId = if (activity is DeviceSettingModifyActivity) activity.getListType() else -1
        MethodTrace.end(100924)
    }

    private fun initTitleBar() {
        MethodTrace.begin(100926)
        titleBar.updateCenterText(getString(R.string.setting_device_sensor_device_volume))
        titleBar.updateLeftImage(R.drawable.title_bar_back) {
            MethodTrace.begin(100933)
            settingActivity.finish()
            MethodTrace.end(100933)
        }
        MethodTrace.end(100926)
    }


    /**
     * The views are set up before refreshSeekBars so the config is loaded before the label lines
     * below read it.
     */
    private fun initView() {
        MethodTrace.begin(100925)
        initTitleBar()
        // 设置系统音量

        setupSystemVolumeView()
        // 设置对讲音量
        setupTalkVolumeView()
        // 设置系统音量和对讲音量的进度
        refreshSeekBars()
        // Set after refreshSeekBars so the labels match the loaded config instead of the empty
        // default.
        binding?.firstValueText?.text = getString(R.string.admin_volume, getCurrentVolume(false))
        binding?.secondValueText?.text = getString(R.string.admin_volume, getCurrentVolume(true))
        MethodTrace.end(100925)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.begin(100922)
        super.onViewCreated(view, savedInstanceState)
        // 初始化数据
        initData()
        // 初始化界面
        initView()
        MethodTrace.end(100922)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): VolumeControlBinding {
        MethodTrace.begin(100923)
        val vb = VolumeControlBinding.inflate(inflater, container, false)
        MethodTrace.end(100923)
        return vb
    }

    /**
     * The request type depends on capability: a device with system volume takes requestDevStatus
     * with the bare volume, otherwise requestDevStringSetting also sends the selected ID from
     * displayConfigInfo.
     */
    private fun saveVolume(volume: Int) {
        MethodTrace.begin(100931)
        if (getCameraDisplayCapability().isSupportSystemVolume) {
            solarSettingProvider.requestDevStatus(
                mainScope,
                deviceForSetting.cloudDeviceID,
                channelId,
                volume,
                object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.begin(100916)
                        showLoading(null)
                        MethodTrace.end(100916)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.begin(100917)
                        dismissLoading()
                        // Zero means success; any other code is turned into a message through
                        // TPNetworkContext, and the sliders are not refreshed.
                        if (response.error == 0) {
                            refreshSeekBars()
                        } else {
                            showToast(TPNetworkContext.getErrorMessage(response.error))
                        }
                        MethodTrace.end(100917)
                    }
                }
            )
        } else {
            solarSettingProvider.requestDevStringSetting(
                mainScope,
                deviceForSetting.cloudDeviceID,
                channelId,
                displayConfigInfo.getSelectedID(),
                volume,
                object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.begin(100918)
                        showLoading(null)
                        MethodTrace.end(100918)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.begin(100919)
                        dismissLoading()
                        if (response.error == 0) {
                            // Only this branch writes the new volume into SettingManagerContext's
                            // shared display config before the refresh.
                            SettingManagerContext.getIpcDisplayConfig()?.setVolume(volume)
                            refreshSeekBars()
                        } else {
                            showToast(TPNetworkContext.getErrorMessage(response.error))
                        }
                        MethodTrace.end(100919)
                    }
                }
            )
        }
        MethodTrace.end(100931)
    }

    /**
     * Unlike saveVolume, the loading indicator appears before the request, and the callback
     * receives a bare error code rather than a DevResponse.
     */
    private fun saveTalkVolume(talkVolume: Int) {
        MethodTrace.begin(100932)
        showLoading(null)
        solarSettingProvider.observeDevSetting(
            mainScope,
            deviceForSetting.cloudDeviceID,
            channelId,
            talkVolume
        ) { errorCode ->
            MethodTrace.begin(100914)
            dismissLoading()
            if (errorCode == 0) {
                refreshSeekBars()
            } else {
                showToast(TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.end(100914)
        }
        MethodTrace.end(100932)
    }

    private fun refreshSeekBars() {
        MethodTrace.begin(100929)
        // A null config from the provider becomes an empty one, so both bars then show that
        // config's volumes; this runs only on load and after successful saves.
        displayConfigInfo = solarSettingProvider.getDisplayConfig() ?: IPCDisplayConfigInfo()
        binding?.firstVolumeBar?.setProgress(getCurrentVolume(false))
        binding?.secondVolumeBar?.setProgress(getCurrentVolume(true))
        MethodTrace.end(100929)
    }
}
