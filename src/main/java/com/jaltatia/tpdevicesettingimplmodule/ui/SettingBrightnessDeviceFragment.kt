/*
 * Lets the user set a camera's display brightness on one channel with either a stepless slider or
 * a stepped bar, chosen by the device's display capability. onViewCreated runs initData, which
 * reads the channel id and loads the step labels, before initView sets up the title bar, listeners
 * and layout visibility and draws the current value. A finished touch sends the value through
 * solarSettingProvider. On success the shared SettingManagerContext display config takes the new
 * value and the UI is redrawn; on error only a toast is shown.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.util.TPViewUtils
import ui.binding2.VolumeSeekBinding
import devicesetting.DevResponseCallback
import app.res.ArrayRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes

class SettingBrightnessDeviceFragment : BaseModifyDeviceSettingInfoFragment<VolumeSeekBinding>() {

    /**
     * Refetched from the provider by getBrightness and refreshBrightnessUi, with an empty config
     * when the provider returns null; its stretchMode is sent with every brightness request.
     */
    private var displayConfig: IPCDisplayConfigInfo = IPCDisplayConfigInfo()
    /**
     * Used both in the brightness request and in the capability lookup; -1 when the host is not a
     * DeviceSettingModifyActivity.
     */
    private var channelId = 0
    private var brightnessTextList = ArrayList<String>()

    override fun isSettingEnabled(): Boolean {
        return false
    }

    /**
     * progress is the raw brightness: the slider value or, for the stepped bar, the label times
     * 20.
     */
    private fun setBrightness(progress: Int) {
        solarSettingProvider.requestDevIntSetting(
            mainScope,
            deviceForSetting.cloudDeviceID,
            channelId,
            progress,
            displayConfig.stretchMode,
            object :
                DevResponseCallback {
                override fun onLoading() {
                    showLoading(null)
                }

                override fun onResponse(response: DevResponse) {
                    dismissLoading()
                    // Error 0 means success: the shared config is updated before
                    // refreshBrightnessUi reads the provider again. The loading view is dismissed
                    // in both branches.
                    if (response.error == 0) {
                        SettingManagerContext.ipcDisplayConfig?.brightness =
                            progress
                        refreshBrightnessUi()
                    } else {
                        // Any nonzero code is turned into a message by TPNetworkContext and the UI
                        // is left as it was.
                        showToast(TPNetworkContext.getErrorMessage(response.error))
                    }
                }
            })
    }

    private fun getBrightness(): Int {
        // Replaces displayConfig on every call as a side effect, so refreshBrightnessUi's two
        // calls fetch twice.
        displayConfig = solarSettingProvider.getDisplayConfig() ?: IPCDisplayConfigInfo()
        return displayConfig.brightness
    }

    fun initData() {
        val modifyActivity = activity as? DeviceSettingModifyActivity
        // Falls back to -1 when the activity is null or of another type.
        channelId = modifyActivity?.getChannelId3() ?: -1
        initBrightnessTextList()
    }

    private fun getDisplayCapability(): CameraDisplayCapabilityBean {
        // Falls back to a default bean when the lookup returns null.
        return ServiceLocator.getDeviceAddService().obtainCameraDisplayCapability(deviceForSetting.devID, channelId) ?: CameraDisplayCapabilityBean()
    }

    private fun initTitleBar() {
        titleBar.apply {
            updateCenterText(getString(StringRes.brightnessTitle))
            updateLeftImage(ResourceIds.titleBarBack) { settingActivity.finish() }
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): VolumeSeekBinding {
        return createBinding(inflater, container)
    }

    fun initView() {
        initTitleBar()
        setupViews()
        refreshBrightnessUi()
    }

    private fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VolumeSeekBinding {
        return VolumeSeekBinding.inflate(inflater, container, false)
    }

    private fun initBrightnessTextList() {
        brightnessTextList = ArrayList(
            resources.getStringArray(
                ArrayRes.deviceBrightnessTexts
            ).toList()
        )
    }

    private fun refreshBrightnessUi() {
        displayConfig = solarSettingProvider.getDisplayConfig() ?: IPCDisplayConfigInfo()
        if (getDisplayCapability().isSupportBrightnessSteplessControl) {
            binding?.volumeSeekBar?.setProgress(getBrightness())
            binding?.textView1?.text = getBrightness().toString()
        } else {
            // Stepped mode maps brightness to a label by integer division by 20, e.g. 60 and 70
            // both give "3"; indexOf returns -1 when the label is not in the list.
            binding?.seekBar?.setChecked(brightnessTextList.indexOf((displayConfig.brightness / 20).toString()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must come first, since initView needs channelId for the capability check and
        // brightnessTextList for the stepped bar.
        initData()
        initView()
    }

    private fun setupViews() {
        // 设置无级亮度滑动条的触摸监听器
        binding?.volumeSeekBar?.apply {
            setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
                override fun onTouchFinish(progress: Int) {
                    // Only a finished touch sends a request; moves in between just update the
                    // number label.
                    setBrightness(progress)
                }

                override fun onTouchResponse(progress: Int) {
                    binding?.textView1?.text = progress.toString()
                }
            })
        }

        // 布局完成后设置当前亮度
        binding?.volumeSeekBar?.post { binding?.volumeSeekBar?.setProgress(getBrightness()) }

        // 设置分档亮度滑动条的数据和触摸监听
        binding?.seekBar?.apply {
            initData(brightnessTextList)
            // This is the inverse of the mapping in refreshBrightnessUi, so label "3" sends 60;
            // pos is not used.
            setResponseOnTouch { pos, text -> setBrightness(text.toIntSafe() * 20) }
        }

        // 根据是否支持无级亮度调节设置两种布局的可见性
        TPViewUtils.setVisibility(
            if (getDisplayCapability().isSupportBrightnessSteplessControl) View.VISIBLE else View.GONE,
            binding?.linearLayout2)
        TPViewUtils.setVisibility(
            if (getDisplayCapability().isSupportBrightnessSteplessControl) View.GONE else View.VISIBLE,
            binding?.linearLayout1)

    }
}
