/*
 * Shows a lamp illumination-intensity screen for one device channel, with three mode rows and a
 * five-level seek bar. initData must run before initView, because the views are built from the
 * lamp capability, the lamp type and the mode it loads. Row taps and seek-bar moves change
 * smartWtlMode or intensity, and sendLampSetting sends both to the device. On success the values
 * are saved through LampSettingHelper and the views are redrawn from the stored values. On failure
 * the views are redrawn from the stored mode, which undoes the local change.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import app.res.LampSettingHelper
import app.res.StringRes
import app.res.ViewIds
import ui.binding2.SeekBarPanelBinding
import tracelog.MethodTrace
import devicesetting.DevResponseCallback
import devicesetting.adapter.getWorkNextTimeDialogKey
import devicesetting.adapter.getWtlLevelUpgradeKey
import app.track2.TrackProxy
import app.devicehelper.AppUtils

class SettingIlluminationIntensityFragment : BaseModifyDeviceSettingInfoFragment<SeekBarPanelBinding>(), View.OnClickListener {

    /**
     * Stays null until initData runs; every check uses `== true`, so a null capability is handled
     * as no smart white lamp support.
     */
    private var lampCapability: LampCapabilityBean? = null

    /**
     * Read from the activity's setting bundle, defaulting to 0; it selects which lamp's info and
     * brightness every LampSettingHelper call reads and writes.
     */
    private var lampType = 0

    /**
     * Mode 0, 1 or 2, matching the third, second and first rows in onClick; mode 2 is the only one
     * that shows the seek bar.
     */
    private var smartWtlMode = 0

    private var intensity = 0

    /**
     * Seek-bar labels; a label's position is its level minus one, so level 3 sits at index 2.
     */
    private val intensityLevels = arrayListOf("1", "2", "3", "4", "5")

    override fun isSettingEnabled(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.begin(101475)
        super.onViewCreated(view, savedInstanceState)
        // Runs before initView, which needs the fields that initData fills.
        initData()
        initView()
        MethodTrace.end(101475)
    }

    private fun onBackClick(v: View?) {
        MethodTrace.begin(101490)
        settingActivity?.finish()
        MethodTrace.end(101490)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SeekBarPanelBinding {
        MethodTrace.begin(101476)
        val binding = SeekBarPanelBinding.inflate(inflater, container, false)
        MethodTrace.end(101476)
        return binding
    }

    fun initData() {
        MethodTrace.begin(101477)
        settingActivity = activity as? DeviceSettingModifyActivity
        deviceForSetting = settingActivity?.getDeviceForSetting() ?: settingStateProvider.getDeviceSettingForSelf()
        // Falls back to -1 when the fragment is not hosted by DeviceSettingModifyActivity.
        deviceChannelId = settingActivity?.getListType() ?: -1
        lampType = settingActivity?.intent?.getBundleExtra("setting_device_bundle")?.getInt("setting_night_vision_mode_lamp_type", 0) ?: 0
        lampCapability = batterySettingProvider.getLampCapability(deviceForSetting.cloudDeviceID, deviceSettingCategory, deviceChannelId)
        smartWtlMode = LampSettingHelper.getLampInfoBean(deviceSettingCategory).getLampInfo(lampType).smartWtl
        intensity = LampSettingHelper.getBrightnessLevel(deviceForSetting.cloudDeviceID, deviceSettingCategory, deviceChannelId, lampType)
        MethodTrace.end(101477)
    }

    fun initTitleBar() {
        MethodTrace.begin(101479)
        titleBar.updateLeftImage { v: View? -> onBackClick(v) }
        titleBar.updateCenterText(getString(StringRes.illumination_intensity_title))
        MethodTrace.end(101479)
    }

    fun initView() {
        MethodTrace.begin(101478)
        initTitleBar()
        TPViewUtils.setOnClickListenerTo(this, binding?.layoutThird, binding?.layoutSecond, binding?.layoutFirst)
        binding?.seekBar?.apply {
            initData(intensityLevels)
            setResponseOnTouch { index: Int, text: String -> onIntensityChanged(index, text) }
        }
        updateSmartWhiteLampViews()
        refreshModeLayout()
        updateSeekBarProgress()
        MethodTrace.end(101478)
    }

    fun updateSmartWhiteLampViews() {
        MethodTrace.begin(101483)
        // Without smart white lamp support the mode rows are hidden, and only the explanatory text
        // and the seek bar stay visible.
        val supportLight = lampCapability?.isSupportSmartWhiteLamp == true
        if (supportLight) {
            binding?.layoutThird?.visibility = View.VISIBLE
            binding?.layoutSecond?.visibility = View.VISIBLE
            binding?.layoutFirst?.visibility = View.VISIBLE
            binding?.textFirst?.visibility = View.GONE
        } else {
            binding?.layoutThird?.visibility = View.GONE
            binding?.layoutSecond?.visibility = View.GONE
            binding?.layoutFirst?.visibility = View.GONE
            binding?.textFirst?.visibility = View.VISIBLE
            binding?.seekBar?.visibility = View.VISIBLE
        }
        MethodTrace.end(101483)
    }

    private fun onIntensityChanged(index: Int, text: String) {
        MethodTrace.begin(101489)
        // An unparsable level falls back to the middle level
        val level = text.toIntSafe().let { if (it == 0) 3 else it }
        // A higher level of 4 or 5 on a battery doorbell must be confirmed first; for example,
        // from 2 to 4 opens the dialog, while from 2 to 3 or from 5 to 4 is sent at once.
        if (deviceForSetting.isBatteryDoorbell && level > intensity && level >= 4) {
            showConfirmDialog(level)
        } else {
            // intensity is only set on this path or after confirmation, so a cancelled dialog
            // leaves the value sent to the device unchanged.
            intensity = level
            sendLampSetting()
        }
        MethodTrace.end(101489)
    }

    fun showConfirmDialog(index: Int) {
        MethodTrace.begin(101488)
        // Button type 2 is confirm and 1 is cancel; onConfirmDialogResult acts only on type 2.
        TipsDialog.newInstance(
            getString(StringRes.illumination_intensity_high_level_tips),
            "",
            false,
            false
        ).addButton(
            2,
            getString(StringRes.common_confirm)
        ).addButton(
            1,
            getString(StringRes.common_cancel)
        ).setOnClickListener { btnType, tipsDialog ->
            onConfirmDialogResult(index, btnType, tipsDialog)
        }.show(
            childFragmentManager,
            getWtlLevelUpgradeKey()
        )
        MethodTrace.end(101488)
    }

    private fun onConfirmDialogResult(level: Int, btnType: Int, tipsDialog: TipsDialog) {
        MethodTrace.begin(101491)
        // The dialog is dismissed for either button before the choice is applied.
        tipsDialog.dismiss()
        if (btnType == 2) {
            intensity = level
            sendLampSetting()
        }
        MethodTrace.end(101491)
    }

    fun showModeOneLayout() {
        // Each mode shows a single marker image, on the row that matches it: imageThird for mode
        // 0, imageSecond for mode 1 and imageFirst for mode 2.
        MethodTrace.begin(101485)
        binding?.seekBar?.visibility = View.GONE
        binding?.imageThird?.visibility = View.GONE
        binding?.imageSecond?.visibility = View.VISIBLE
        binding?.imageFirst?.visibility = View.GONE
        MethodTrace.end(101485)
    }

    fun showModeTwoLayout() {
        MethodTrace.begin(101486)
        binding?.seekBar?.visibility = View.VISIBLE
        binding?.imageThird?.visibility = View.GONE
        binding?.imageSecond?.visibility = View.GONE
        binding?.imageFirst?.visibility = View.VISIBLE
        // The bar becomes visible again here, so it is re-synced to the stored level.
        updateSeekBarProgress()
        MethodTrace.end(101486)
    }

    fun showModeDefaultLayout() {
        MethodTrace.begin(101484)
        binding?.seekBar?.visibility = View.GONE
        binding?.imageThird?.visibility = View.VISIBLE
        binding?.imageSecond?.visibility = View.GONE
        binding?.imageFirst?.visibility = View.GONE
        MethodTrace.end(101484)
    }

    fun updateSeekBarProgress() {
        MethodTrace.begin(101481)
        // Reads the stored brightness level, not the intensity field; a stored 4 becomes "4" at
        // index 3. A level outside 1 to 5 gives indexOf -1.
        binding?.seekBar?.setChecked(
            intensityLevels.indexOf(
                LampSettingHelper.getBrightnessLevel(
                    deviceForSetting.cloudDeviceID,
                    deviceSettingCategory,
                    deviceChannelId,
                    lampType
                ).toString()
            )
        )
        MethodTrace.end(101481)
    }

    fun refreshModeLayout() {
        MethodTrace.begin(101482)
        if (lampCapability?.isSupportSmartWhiteLamp == true) {
            // The field is read back from LampSettingHelper, so the layout and the field follow
            // the stored mode.
            smartWtlMode =
                LampSettingHelper.getLampInfoBean(deviceSettingCategory).getLampInfo(lampType).smartWtl
            when (smartWtlMode) {
                0 -> showModeDefaultLayout()
                1 -> showModeOneLayout()
                2 -> {
                    showModeTwoLayout()
                    updateSeekBarProgress()
                }
                else -> showModeDefaultLayout()
            }
        } else {
            // Without support, mode 2 is forced, so any intensity change is sent as mode 2.
            this.smartWtlMode = 2
            updateSeekBarProgress()
        }
        MethodTrace.end(101482)
    }

    override fun onClick(v: View?) {
        MethodTrace.begin(101487)
        v?.let { TrackProxy.instance.onViewClicked(it) }
        val state = v?.id
        // A request is sent only when the tapped row changes the mode; tapping the row that is
        // already selected sends nothing.
        var ifSaveMode = true
        when (state) {
            ViewIds.layout_third -> {
                ifSaveMode = smartWtlMode != 0
                smartWtlMode = 0
            }
            ViewIds.layout_second -> {
                ifSaveMode = smartWtlMode != 1
                smartWtlMode = 1
            }
            ViewIds.layout_first -> {
                // When moving into mode 2, the seek bar is first synced to the stored level.
                if (smartWtlMode != 2) {
                    updateSeekBarProgress()
                } else {
                    ifSaveMode = false
                }
                smartWtlMode = 2
            }
            else -> {
                // Other views reset the mode to 0 locally but send nothing.
                ifSaveMode = false
                smartWtlMode = 0
            }
        }
        if (ifSaveMode) {
            sendLampSetting()
        }
        MethodTrace.end(101487)
    }

    fun sendLampSetting() {
        MethodTrace.begin(101480)
        // The current smartWtlMode and intensity are both sent, whichever of them changed.
        batterySettingProvider.setLampSettings(mainScope, deviceForSetting.cloudDeviceID, deviceSettingCategory, deviceChannelId, lampType,
            smartWtlMode, intensity, object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.begin(101473)
                    if (response.error == 0) {
                        // Keeps the lamp's current image scene and updates only its smartWtl mode.
                        LampSettingHelper.getLampInfoBean(deviceSettingCategory).let { lampInfoBean ->
                            LampSettingHelper.saveImageSceneParams(deviceSettingCategory, lampType, lampInfoBean.getImageScene(lampType), smartWtl = smartWtlMode)
                        }
                        LampSettingHelper.saveSmartWhiteLevel(deviceForSetting.cloudDeviceID, deviceSettingCategory, deviceChannelId, smartWtlLevel = intensity, nightVisionMode = lampType)
                        // Both redraws read back the values just saved, so the views match what
                        // the device accepted.
                        updateSeekBarProgress()
                        refreshModeLayout()
                        val responseBeanSuccess =
                            TPGson.fromJson(response.data, SuccessResponseBean::class.java)
                        // A missing response body or online flag counts as online; AppUtils then
                        // decides whether to show the work-next-time dialog.
                        if (AppUtils.isDryDoorbellWakeUp(responseBeanSuccess?.result?.online ?: true, deviceForSetting.isSupportShadow(), deviceForSetting.subType)) {
                            AppUtils.showWorkNextTimeDialog(
                                requireFragmentManager(),
                                getWorkNextTimeDialogKey(),
                                true,
                                null
                            )
                        }
                    } else {
                        // Restores the mode rows to the last stored mode before the error toast.
                        refreshModeLayout()
                        showToast(TPNetworkContext.getErrorMessage(response.error))
                    }
                    // Runs after both outcomes, closing the loading view that onLoading opened.
                    dismissLoading()
                    MethodTrace.end(101473)
                }

                override fun onLoading() {
                    MethodTrace.begin(101472)
                    showLoading("")
                    MethodTrace.end(101472)
                }

            })
        MethodTrace.end(101480)
    }

}
