/*
 * Shows a settings page for one device or channel, chosen by the device id, list type and channel
 * id in the launching intent. loadDeviceInfo copies the setting beans, lamp capability and
 * online/owner flags into fields, and refreshPage rebuilds every row's visibility, text and
 * listeners from those fields alone. When the channel is online, and on each pull-to-refresh,
 * updateAudioSettings starts a chain of device requests whose last successful callback reloads the
 * fields and calls refreshPage again. Row clicks open other settings screens, and every result
 * delivered to onActivityResult reloads and redraws the page. initView registers four request tags
 * that onDestroy hands to DeviceSettingManagerImpl.onEventNames.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.callback2.LoadCallback
import app.devicehelper.AppRecoveryUtils
import app.res.ColorRes
import app.res.LampSettingHelper
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.image.PictureUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.WideDynamicInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.util.TPViewUtils
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DevResponseCallback
import devicesetting.SettingAudioManagerImp
import devicesetting.SettingMsgDetectionImp
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshEvent
import tracelog.MethodTrace
import ui.binding2.SettingsBinding3
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as RefreshListener
import java.util.Locale

/**
 * 通道/设备设置
 */
class TesterIPCDeviceSettingActivity : CommonBaseActivity<SettingsBinding3>(),
        SettingItemView.OnItemViewClickListener, RefreshListener {

    /**
     * Each request tag is prefixed with TAG so it is unique to this page; three are passed with
     * requests below, and all four are registered in initView.
     */
    companion object {
        private val TAG = TesterIPCDeviceSettingActivity::class.java.simpleName
        private val DEL_CHANNEL_REQ_TAG = "${TAG}_reqDelDevChannel"
        private val MODIFY_LINK_CHN_REQ_TAG = "${TAG}_devReqModifyNVRLinkChnToDev"
        private val GET_LINK_CHN_STATUS_REQ_TAG = "${TAG}_devReqGetNVRLinkChnToDevStatus"
        private val GET_OSD_CAPABILITY_REQ_TAG = "${TAG}_devReqGetOSDCapability"

        /**
         * REQUEST CODE
         */
        private const val REQ_DET_CONFIG = 1401

        /**
         * The three extra keys must match those read back in readIntentExtras, where a missing
         * extra becomes -1. Elsewhere a channelId of -1 selects device-level behaviour, such as
         * the device or camera default cover and the device fish-eye flag.
         */
        fun startActivity(activity: Activity, deviceId: Long, listType: Int, channelId: Int) {
            MethodTrace.enter(104108)
            val intent = Intent(activity, TesterIPCDeviceSettingActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_channel_id", channelId)
            activity.startActivityForResult(intent, 402)
            MethodTrace.exit(104108)
        }
    }

    /**
     * Null when findDeviceForSetting finds nothing; every use goes through ?. or ?.let, so rows
     * that need it are hidden or their clicks ignored.
     */
    private var deviceSetting: DeviceForSetting? = null//当前页面的设备接入信息
    private var channelSetting: ChannelForSetting? = null//当前页面的通道接入信息
    private var lampCapability: LampCapabilityBean? = null //当前能力

    /**
     * Both flags are recomputed in loadDeviceInfo and fall back to false when channelSetting is
     * null, which hides nearly every row.
     */
    private var channelOnline: Boolean = false //当前通道在线状态
    private var ownDevice: Boolean = false //当前通道是否是拥有者

    /**
     * Flipped only after a successful toggle response, and overwritten from
     * SettingManagerContext.isStreamSwitching() in refreshLinkChn2Dev; setupLinkSwitch draws the
     * switch from it.
     */
    private var linkChn2DevEnabled: Boolean = false//NVR通道同步到设备开关状态
    /**
     * Set in onCreate from the recovery check and passed to AppRecoveryUtils.restoreActivity in
     * onDestroy.
     */
    private var handledByHelper = false//该activity是否已由恢复逻辑处理
    /**
     * These three stay -1 until readIntentExtras runs in onCreate.
     */
    private var listType: Int = -1 //从intent中获取
    private var deviceId: Long = -1 //从intent中获取
    private var channelId: Int = -1 //从intent中获取

    /**
     * The base class builds the binding through this; onCreate later passes binding.root to
     * setContentView.
     */
    override fun createBinding() = inflateSettingsBinding()

    /**
     * pendingPermissions comes from the base class; the tags added here are handed over in
     * onDestroy.
     */
    override fun initView() {
        MethodTrace.enter(104165)
        pendingPermissions.add(DEL_CHANNEL_REQ_TAG)
        pendingPermissions.add(MODIFY_LINK_CHN_REQ_TAG)
        pendingPermissions.add(GET_LINK_CHN_STATUS_REQ_TAG)
        pendingPermissions.add(GET_OSD_CAPABILITY_REQ_TAG)
        MethodTrace.exit(104165)
    }

    private fun inflateSettingsBinding(): SettingsBinding3 {
        MethodTrace.enter(104127)
        val settingsBinding = SettingsBinding3.inflate(layoutInflater)
        MethodTrace.exit(104127)
        return settingsBinding
    }

    /**
     * Only the password row depends on this; both the online and the ownership flags must be true.
     */
    private fun isOnlineAndOwned(): Boolean = channelOnline && ownDevice

    /**
     * 刷新当前列表
     */
    private fun refreshPage() {
        // Reads only fields filled by loadDeviceInfo, so callers run loadDeviceInfo first. It runs
        // again after each reload and sets the same listeners again each time.
        // updateBottomVisibility must stay last, because it looks at the visibility that the steps
        // before it leave on the bottom rows.
        MethodTrace.enter(104133)
        setupTitleBar()
        setupRefresh()
        updateHeader()
        setupPasswordItem()

        //设置 NVR 通道同步开关
        if (isFeatureSupported(3)) {
            // When feature 3 fails, osdItem is hidden here, but the OSD block below runs
            // afterwards and decides its final visibility.
            setupLinkSwitch()
            setupSingleLineItem()
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.linkChn2DevItem)
            TPViewUtils.setVisibility(View.GONE, binding.osdItem)
        }

        //设置ONVIF列表项
        setupOnvifItem()

        //设置 OSD 列表项
        if (isFeatureSupported(2)) {
            setupOsdItem()
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.osdItem)
        }

        //设置麦克风
        if (deviceSetting?.isSupportMicrophoneVolume() == true) {
            // Each audio row is shown only if the device reports support for it; setupMicVolume
            // and setupSpeakerVolume still hide the row when the channel is offline.
            setupMicVolume()
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.micVolumeLayout)
        }


        //设置扬声器
        if (deviceSetting?.isSupportSpeakerVolume() == true) {
            setupSpeakerVolume()
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.speakerVolumeLayout)
        }


        //设置夜视

        val supportNightVision = lampCapability?.let { capability ->
            capability.isSupportImageCapability && ((capability.isSupportInfNightVision && capability.isSupportMdNightVision && capability.isSupportWtlNightVision)
                    || (capability.isSupportWhiteLamp && (LampSettingHelper.isAutoSwitchMode(channelId) || !capability.isSupportSmartWhiteLamp)))
        } ?: false

        // A null lampCapability gives false. Otherwise image capability is required, plus either
        // all three of infrared, MD and WTL night vision, or a white lamp with auto switch mode or
        // without a smart white lamp. Example: white lamp true and smart white lamp false shows
        // the row whatever LampSettingHelper.isAutoSwitchMode returns.
        if (supportNightVision) {
            setupNightVisionItem()
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.nightVisionItem)
        }

        //绑定删除通道按钮点击事件
        bindAddChannelClick()

        //设置多传感器
        if (isFeatureSupported(14) || isFeatureSupported(15)) {
            // Either of the two feature checks is enough to reach setupMultiSensorItem, which
            // still decides visibility from the online and device flags.
            setupMultiSensorItem()
        } else {
            binding.multiSensorItem.visibility = View.GONE
        }

        //宽动态
        if (isFeatureSupported(12)) {
            setupWideDynamicItem()
        } else {
            binding.wideDynamicItem.visibility = View.GONE
        }

        // The bottom section and its title are shown or hidden together, depending on whether any
        // child row is still visible.
        updateBottomVisibility()
        MethodTrace.exit(104133)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(104134)
        // The left image closes the page with finish(); no result is set on that path.
        val strChannelSetting: String = getString(StringRes.channelSettingTitle)
        binding.titleBar.updateCenterText(strChannelSetting).updateLeftImage {
            finish()
        }
        MethodTrace.exit(104134)
    }

    private fun setupRefresh() {
        MethodTrace.enter(104135)
        // This activity is the listener, so a pull gives onRefresh, which calls
        // updateAudioSettings(false) and the refresh-header style of loading.
        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.setRefreshHeader(CommonRefreshHeader(this))
        MethodTrace.exit(104135)
    }

    private fun updateHeader() {
        MethodTrace.enter(104136)
        // A null channelSetting sets the text to null.
        binding.channelNameText.text = channelSetting?.getAlias() // 更新通道名称

        // The cover is loaded only when a URI exists; loadChannelCover picks a default image when
        // the URI is empty.
        channelSetting?.getCoverUri()?.let {
            loadChannelCover(it) // 加载通道封面
        }

        TPViewUtils.setVisibility(View.GONE, binding.statusTipView)

        // Offline, clickability is turned off and the arrow hidden, so a listener set by an
        // earlier online pass gets no clicks.
        if (channelOnline) {
            binding.channelNameLayout.setOnClickListener(this) // 设置通道名称可编辑
        } else {
            binding.channelNameLayout.isClickable = false // 禁用点击事件
            TPViewUtils.setVisibility(View.GONE, binding.channelNameArrow)
        }
        MethodTrace.exit(104136)
    }

    private fun loadChannelCover(coverUri: String) {
        MethodTrace.enter(104155)
        // Empty URI: a channel page uses the channel default; a device page (channelId -1) uses
        // the camera default when isCameraDisplay() is true, otherwise the device default.
        if (TextUtils.isEmpty(coverUri)) {
            if (channelId != -1) {
                binding.coverImage.setImageResource(ResourceIds.channelCoverDefault)
            } else {
                binding.coverImage.setImageResource(
                        if (deviceSetting?.isCameraDisplay() == true) ResourceIds.cameraCoverDefault
                        else ResourceIds.deviceCoverDefault
                )
            }
        } else {
            // Nothing is loaded when getChannelBeanByID returns null. For fish-eye, the channel
            // flag applies to a channel page and the device flag to a device page (channelId -1);
            // the background and CENTER_CROP are set before PictureUtils.loadImg runs.
            deviceSetting?.getChannelBeanByID(channelId)?.let { channel ->
                // 鱼眼画面需要铺满并使用纯色背景
                val isFishEye = (channelId != -1 && channel.isSupportFishEye())
                        || (channelId == -1 && deviceSetting?.isSupportFishEye == true)
                if (isFishEye) {
                    binding.coverImage.setBackgroundColor(ContextCompat.getColor(this, ColorRes.black))
                    binding.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                PictureUtils.loadImg(BaseApplication.getInstance(), coverUri, binding.coverImage)
            }
        }
        MethodTrace.exit(104155)
    }

    private fun setupPasswordItem() {
        MethodTrace.enter(104137)
        // Shown only for an online channel this user owns; the right-hand text tells whether
        // isHasPwd() is true, and the divider is shown or hidden with the row.
        if (isOnlineAndOwned()) {
            binding.passwordItem.visibility = View.VISIBLE
            binding.passwordDivider.visibility = View.VISIBLE
            val password =
                    if (channelSetting?.isHasPwd() == true) {
                        getString(StringRes.devicePwdYes) // 通道已有密码
                    } else {
                        getString(StringRes.unencrypted) // 未设置密码
                    }
            binding.passwordItem.setEnable(true).updateBackground(
                    ContextCompat.getDrawable(
                            this,
                            ResourceIds.itemBackground
                    )
            ).setSingleLineWithRightTextStyle(
                    getString(StringRes.devicePwd), password, 0
            )
            binding.passwordItem.setOnItemViewClickListener(this)
        } else {
            binding.passwordItem.visibility = View.GONE
            binding.passwordDivider.visibility = View.GONE
        }
        MethodTrace.exit(104137)
    }

    /**
     * 初始化链接开关项
     */
    private fun setupLinkSwitch() { //NVR通道同步开关初始化
        MethodTrace.enter(104138)
        // The switch state comes from linkChn2DevEnabled; the row needs both an online channel and
        // isSupportOSD() on the device.
        binding.linkChn2DevItem.setSingleLineWithSwitchStyle(linkChn2DevEnabled).setOnItemViewClickListener(this)
            .setVisibility(if (channelOnline && deviceSetting?.isSupportOSD() == true) View.VISIBLE
            else View.GONE)
        MethodTrace.exit(104138)
    }

    /**
     * 设置 ONVIF 列表项
     */
    private fun setupOnvifItem() {
        MethodTrace.enter(104140)
        // Shown for an online channel whose connect port is not "ONVIF" in any letter case, since
        // it is upper-cased with Locale.ROOT first. Example: "onvif" becomes "ONVIF" and hides the
        // row; a null port is not equal to "ONVIF" and shows it.
        binding.onvifItem.setOnItemViewClickListener(this).setVisibility(
                if (channelOnline && channelSetting?.getConnectPort()?.uppercase(Locale.ROOT) != "ONVIF") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        )
        MethodTrace.exit(104140)
    }

    private fun setupSingleLineItem() {
        MethodTrace.enter(104139)
        // Shown only while the channel is online.
        binding.singleLineItem.setOnItemViewClickListener(this).visibility = if (channelOnline) View.VISIBLE else View.GONE
        MethodTrace.exit(104139)
    }

    private fun setupOsdItem() {
        MethodTrace.enter(104141)
        // The right-hand text is set to "", and the row is shown only while the channel is online.
        binding.osdItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this).visibility = if (channelOnline) View.VISIBLE else View.GONE
        MethodTrace.exit(104141)
    }

    private fun setupMicVolume() {
        MethodTrace.enter(104142)
        // The start value comes from the cache read through
        // SettingManagerContext.getChannelPtzPresetId. onTouchResponse only updates the percent
        // label while dragging; onTouchFinish sends the value through setMicVolume. The touch
        // listener stops the scroll view from intercepting the drag and returns false, so the seek
        // bar still handles the event.
        if (channelOnline) {
            TPViewUtils.setVisibility(View.VISIBLE, binding.micVolumeLayout)
            showMicVolume(SettingManagerContext.getChannelPtzPresetId(channelId))
            binding.micVolumeSeekBar.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
                override fun onTouchFinish(progress: Int) {
                    MethodTrace.enter(104111)
                    setMicVolume(progress)
                    MethodTrace.exit(104111)
                }

                override fun onTouchResponse(progress: Int) {
                    MethodTrace.enter(104110)
                    binding.micVolumeText.text = "${progress}%"
                    MethodTrace.exit(104110)
                }
            })
            binding.micVolumeSeekBar.setOnTouchListener { _, _ ->
                MethodTrace.enter(104173)
                binding.scrollView.requestDisallowInterceptTouchEvent(true)
                MethodTrace.exit(104173)
                false
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.micVolumeLayout)
        }
        MethodTrace.exit(104142)
    }

    private fun setupSpeakerVolume() {
        MethodTrace.enter(104146)
        // Works like the microphone row, but its cache is read through
        // SettingManagerContext.getChannelSensitivity and the value is sent through
        // setSpeakerVolume.
        if (channelOnline) {
            TPViewUtils.setVisibility(View.VISIBLE, binding.speakerVolumeLayout)
            showSpeakerVolume(SettingManagerContext.getChannelSensitivity(channelId))
            binding.speakerVolumeSeekBar.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
                override fun onTouchFinish(progress: Int) {
                    MethodTrace.enter(104113)
                    setSpeakerVolume(progress)
                    MethodTrace.exit(104113)
                }

                override fun onTouchResponse(progress: Int) {
                    MethodTrace.enter(104112)
                    binding.speakerVolumeText.text = "${progress}%"
                    MethodTrace.exit(104112)
                }
            })
            binding.speakerVolumeSeekBar.setOnTouchListener { _, _ ->
                MethodTrace.enter(104175)
                binding.scrollView.requestDisallowInterceptTouchEvent(true)
                MethodTrace.exit(104175)
                false
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.speakerVolumeLayout)
        }
        MethodTrace.exit(104146)
    }

    private fun setupNightVisionItem() {
        MethodTrace.enter(104149)
        // The right-hand text comes from getNightVisionText, which is empty unless all three
        // night-vision kinds are supported.
        binding.nightVisionItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle(getNightVisionText()).visibility = if (channelOnline) View.VISIBLE else View.GONE
        MethodTrace.exit(104149)
    }

    private fun setupMultiSensorItem() {
        MethodTrace.enter(104152)
        // Needs an online channel. A multi-sensor device that is also a panorama close-up device
        // hides the row; every other case shows it with empty right text.
        if (channelOnline) {
            if (deviceSetting?.isSupportMultiSensor == true) {
                if (deviceSetting?.isPanoramaCloseupDevice() == true) {
                    binding.multiSensorItem.visibility = View.GONE
                } else {
                    binding.multiSensorItem.setOnItemViewClickListener(this)
                        .setTwoLineWithRightTextStyle("")
                        .visibility = View.VISIBLE
                }
            } else {
                binding.multiSensorItem.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle("")
                    .visibility = View.VISIBLE
            }
        } else {
            binding.multiSensorItem.visibility = View.GONE
        }
        MethodTrace.exit(104152)
    }

    private fun setupWideDynamicItem() {
        MethodTrace.enter(104153)
        if (channelOnline) {
            // With no entry for this channel, or with enable false, the row shows the auto-mode
            // text. Otherwise level = gain / 25 + 1 by integer division: gain 0 or 24 gives 1, 25
            // gives 2, 100 gives 5.
            val infos: SparseArray<WideDynamicInfo>? = SettingManagerContext.getMainWideDynamicInfos()
            var level = 0
            var enable = false
            val info = infos?.get(channelId)

            if (info != null) {
                enable = info.enable
                level = (info.gain / 25 + 1)
            }
            binding.wideDynamicItem.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle(
                    if (enable) "$level"
                    else getString(StringRes.wideDynamicModeAuto)
            ).visibility = View.VISIBLE
        } else {
            binding.wideDynamicItem.visibility = View.GONE
        }
        MethodTrace.exit(104153)
    }

    private fun bindAddChannelClick() {
        MethodTrace.enter(104154)
        // Wires deleteChannelButton to onClick, which opens showDeleteChannelDialog.
        binding.deleteChannelButton.setOnClickListener(this)
        MethodTrace.exit(104154)
    }

    private fun showDeleteChannelDialog() {
        MethodTrace.enter(104156)
        // Button id 0 deletes and id 1 cancels. The dialog is dismissed first, and deleteChannel
        // runs only if the channel bean is still found for channelId.
        val tipsDialog = TipsDialog.newInstance(
                getString(StringRes.deleteChannelTip), "", false, false
        )
                .addButton(0, getString(StringRes.delete), ColorRes.red)
                .addButton(1, getString(StringRes.cancel), ColorRes.black)
                .setOnClickListener { id, dialog ->
                    MethodTrace.enter(104177)
                    dialog.dismissAllowingStateLoss()
                    if (id == 0) {
                        deviceSetting?.getChannelBeanByID(channelId)?.let { ch ->
                            deleteChannel(ch)
                        }
                    }
                    MethodTrace.exit(104177)
                }
        tipsDialog.show(supportFragmentManager, TAG)

        MethodTrace.exit(104156)
    }

    private fun loadDeviceInfo() {//从数据源获取设备信息
        MethodTrace.enter(104132)
        // Fills every field that refreshPage reads. The lamp capability is looked up by the
        // device's cloudDeviceID and stays null when deviceSetting is null.
        deviceSetting = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, listType, channelId)
        channelSetting = deviceSetting?.getChannelBeanByID(channelId)
        lampCapability = deviceSetting?.let {
            SettingMsgDetectionImp.getLampCapability(it.cloudDeviceID, channelId, listType)
        }
        channelOnline = channelSetting?.isOnline() ?: false
        ownDevice = channelSetting?.isOurOwnDevice() ?: false
        MethodTrace.exit(104132)
    }

    /**
     * 设置夜视选择项文案
     */
    private fun getNightVisionText(): String {
        MethodTrace.enter(104150)
        // The mode is read only when infrared, MD and WTL night vision are all supported; modes 0,
        // 1 and 2 map to the infrared, smart-white-lamp and full-colour texts, and any other mode
        // or missing support gives "".
        val nightVision =
                if (lampCapability?.isSupportInfNightVision == true && lampCapability?.isSupportMdNightVision == true && lampCapability?.isSupportWtlNightVision == true) {
                    when (LampSettingHelper.getLampInfoBean(channelId).nightVisionMode) {
                        0 -> {
                            getString(StringRes.nightVisionInfrared)
                        }

                        1 -> {
                            getSmartWhiteLampText()
                        }

                        2 -> {
                            getString(StringRes.nightVisionFullColor)
                        }

                        else -> {
                            ""
                        }
                    }
                } else ""
        MethodTrace.exit(104150)
        return nightVision
    }

    /**
     * 获取智能白光灯的文案
     */
    private fun getSmartWhiteLampText(): String {
        MethodTrace.enter(104151)
        val smartWhiteLamp =
                if (deviceSetting?.isNVR == true && channelId != -1) {
                    getString(StringRes.nightVisionSmartWtl)
                } else {
                    if (LampSettingHelper.getLampInfoBean(channelId).fullColorPeopleEnhance) {
                        if (lampCapability?.isSupportFullColorPeopleEnhance == true) getString(
                                StringRes.nightVisionPeopleEnhance
                        )
                        else getString(StringRes.nightVisionSmart)
                    } else {
                        getString(StringRes.nightVisionSmart)
                    }
                }
        MethodTrace.exit(104151)
        return smartWhiteLamp
    }

    private fun isFeatureSupported(mode: Int): Boolean {
        MethodTrace.enter(104163)
        // Gives false when deviceSetting is null; otherwise the answer comes from
        // DeviceSettingManagerImpl.checkRecordPlanValid for this device, list type, channel and
        // mode.
        val result = deviceSetting?.let {
            DeviceSettingManagerImpl.checkRecordPlanValid(it.getDeviceID(), listType, channelId, mode)
        } ?: false
        MethodTrace.exit(104163)
        return result
    }

    private fun toggleLinkChn2Dev() { // NVR通道同步开关点击
        MethodTrace.enter(104169)
        // Sends the inverse of the current state. The local flag and switch change only when the
        // response error is not negative; a negative error shows a toast and leaves the flag as it
        // was.
        deviceSetting?.let {
            DeviceSettingManagerImpl.loadWithTag(
                    it.devID,
                    !linkChn2DevEnabled,
                    listType,
                    channelId,
                    object : DevResponseCallback {
                        override fun onLoading() {
                            MethodTrace.enter(104114)
                            showLoading("")
                            MethodTrace.exit(104114)
                        }

                        override fun onResponse(msg: DevResponse) {
                            MethodTrace.enter(104115)
                            dismissLoading()
                            if (msg.error < 0) {
                                showToast(TPNetworkContext.getErrorMessage(msg.error))
                            } else {
                                linkChn2DevEnabled =
                                        !linkChn2DevEnabled // 状态切换
                                binding.linkChn2DevItem.updateSwitchStatus(
                                        linkChn2DevEnabled
                                ) // 更新开关状态
                            }
                            MethodTrace.exit(104115)
                        }
                    },
                    MODIFY_LINK_CHN_REQ_TAG
            )
        }
        MethodTrace.exit(104169)
    }

    private fun deleteChannel(channel: ChannelForSetting) {
        MethodTrace.enter(104157)
        // The delete request runs in the activity's coroutine scope. On ret 0 it returns result
        // code 1 with the list type, device id, deleted channel id and a success flag, then
        // finishes; any other ret shows a toast and the page stays open.
        deviceSetting?.let {
            DeviceSettingManagerImpl.upgradeChannel(
                    getCoroutineScope(),
                    it.devID,
                    listType,
                    channel.getChannelID(),
                    object : LoadCallback {
                        override fun onFinish(ret: Int) {
                            MethodTrace.enter(104117)
                            dismissLoading()
                            if (ret == 0) {
                                setResult(
                                        1,
                                        Intent().apply {
                                            putExtra("extra_list_type", listType)
                                            putExtra("extra_device_id", deviceId)
                                            putExtra("setting_delete_success", true)
                                            putExtra(
                                                    "extra_channel_id",
                                                    channel.getChannelID()
                                            )
                                        })
                                finish()
                            } else {
                                showToast(TPNetworkContext.getErrorMessage(ret))
                            }
                            MethodTrace.exit(104117)
                        }

                        override fun onLoading() {
                            MethodTrace.enter(104116)
                            showLoading(getString(StringRes.deleting))
                            MethodTrace.exit(104116)
                        }

                    })
        }
        MethodTrace.exit(104157)
    }

    private fun updateBottomVisibility() {
        MethodTrace.enter(104143)
        // Returns at the first visible child, so one visible row is enough to show the section and
        // title; with no visible child, both are hidden.
        val itemCount = binding.bottomItemLayout.childCount
        for (i in 0 until itemCount) {
            if (binding.bottomItemLayout.getChildAt(i).visibility == View.VISIBLE) {
                TPViewUtils.setVisibility(View.VISIBLE, binding.bottomItemLayout, binding.bottomItemTitle)
                MethodTrace.exit(104143)
                return
            }
        }
        TPViewUtils.setVisibility(View.GONE, binding.bottomItemLayout, binding.bottomItemTitle)
        MethodTrace.exit(104143)
    }

    private fun updateAudioSettings(showProgress: Boolean) {
        MethodTrace.enter(104158)
        // Both checks compare against false, so a null deviceSetting takes the else branch. When
        // the device supports neither audio volume, feature 1 decides between a device-flag
        // request and simply ending the refresh animation.
        if (deviceSetting?.isSupportMicrophoneVolume() == false && deviceSetting?.isSupportSpeakerVolume() == false) {
            if (isFeatureSupported(1)) {
                updateDeviceSetting(showProgress, false)
            } else {
                binding.refreshLayout.finishRefresh()
            }
        } else {
            updateSpeakerSetting(showProgress)
        }
        MethodTrace.exit(104158)
    }

    private fun updateSpeakerSetting(showProgress: Boolean) {
        MethodTrace.enter(104159)
        // The loading indicator starts before setChannelOsdFlag, whose callback gets an int code.
        // For an NVR channel with feature 1, the chain continues in updateDeviceSetting with
        // isNeedHide true so its onLoading does not start a second indicator. Otherwise loading
        // stops here, and a negative code shows a toast while any other code reloads and redraws.
        deviceSetting?.let { setting ->
            updateLoadingState(showProgress, true)
            DeviceSettingManagerImpl.setChannelOsdFlag(
                    getCoroutineScope(),
                    setting.devID,
                    channelId,
                    listType
            ) {
                MethodTrace.enter(104118)
                if (setting.isNVR && channelId != -1 && isFeatureSupported(1)) {
                    updateDeviceSetting(showProgress, true)
                } else {
                    updateLoadingState(showProgress, false)
                    if (it < 0) {
                        showToast(TPNetworkContext.getErrorMessage(it))
                    } else {
                        loadDeviceInfo()
                        refreshPage()
                    }
                }
                MethodTrace.exit(104118)
            }
        }
        MethodTrace.exit(104159)
    }

    private fun updateDeviceSetting(showProgress: Boolean, isNeedHide: Boolean) {
        MethodTrace.enter(104160)
        // onLoading starts an indicator only when isNeedHide is false. Responses after destroy are
        // ignored. On success with feature 3 and OSD support, the chain continues when
        // showProgress is true or the cached OSD capability supports link; showProgress re-reads
        // the capability in loadLinkChn2DevStatus, while the refresh path goes straight to
        // refreshLinkChn2Dev. Any other success stops loading and redraws.
        deviceSetting?.let {
            DeviceSettingManagerImpl.setDeviceFlag(
                    it.getDeviceID(),
                    listType,
                    channelId,
                    object : DevResponseCallback {
                        override fun onLoading() {
                            MethodTrace.enter(104120)
                            if (!isNeedHide) {
                                if (showProgress) {
                                    showLoading("")
                                } else {
                                    binding.refreshLayout.autoRefreshAnimationOnly()
                                }
                            }
                            MethodTrace.exit(104120)
                        }

                        override fun onResponse(msg: DevResponse) {
                            MethodTrace.enter(104121)
                            if (isDestroyed) {
                                MethodTrace.exit(104121)
                                return
                            }
                            if (msg.error < 0) {
                                updateLoadingState(showProgress, false)
                                showToast(TPNetworkContext.getErrorMessage(msg.error))
                            } else if (isFeatureSupported(3) && it.isSupportOSD() && (showProgress ||
                                        SettingManagerContext.getVideoOsdCapability()?.supportLinkChn2Dev == true)) {
                                if (showProgress) loadLinkChn2DevStatus(true) else refreshLinkChn2Dev(false)
                            } else {
                                updateLoadingState(showProgress, false)
                                loadDeviceInfo()
                                refreshPage()
                            }
                            MethodTrace.exit(104121)
                        }

                    })
        }
        MethodTrace.exit(104160)
    }

    /**
     * showProgress picks the loading style: the dialog, or the refresh-header animation.
     * isLoading picks start when true, or stop when false.
     */
    private fun updateLoadingState(showProgress: Boolean, isLoading: Boolean) {
        // For example, (true, false) dismisses the dialog, while (false, false) ends the
        // pull-to-refresh animation.
        MethodTrace.enter(104170)
        if (showProgress) {
            if (isLoading) {
                showLoading("")
            } else {
                dismissLoading()
            }
        } else {
            if (isLoading) {
                binding.refreshLayout.autoRefreshAnimationOnly()
            } else {
                binding.refreshLayout.finishRefresh()
            }
        }
        MethodTrace.exit(104170)
    }

    fun loadLinkChn2DevStatus(isNeedHide: Boolean) {
        MethodTrace.enter(104161)
        // The parameter is used as the showProgress argument of updateLoadingState. Only error 0
        // counts as success here. After it, the cached OSD capability decides the next step: if it
        // supports link, the row is shown and refreshLinkChn2Dev ends loading; if not, loading
        // stops and the row is hidden; if null, only loading stops.
        deviceSetting?.let {
            DeviceSettingManagerImpl.setChannelOption(
                    it.cloudDeviceID,
                    listType,
                    channelId,
                    object : DevResponseCallback {
                        override fun onLoading() {}

                        override fun onResponse(msg: DevResponse) {
                            MethodTrace.enter(104122)
                            if (isDestroyed) {
                                MethodTrace.exit(104122)
                                return
                            }
                            if (msg.error == 0) {
                                val capability = SettingManagerContext.getVideoOsdCapability()
                                if (capability != null) {
                                    if (capability.supportLinkChn2Dev) {
                                        binding.linkChn2DevItem.visibility = View.VISIBLE
                                        refreshLinkChn2Dev(isNeedHide)
                                    } else {
                                        updateLoadingState(isNeedHide, false)
                                        binding.linkChn2DevItem.visibility = View.GONE
                                    }
                                } else {
                                    updateLoadingState(isNeedHide, false)
                                }
                            } else {
                                updateLoadingState(isNeedHide, false)
                            }
                            MethodTrace.exit(104122)
                        }
                    },
                    GET_OSD_CAPABILITY_REQ_TAG
            )
        }
        MethodTrace.exit(104161)
    }

    private fun refreshLinkChn2Dev(isNeedHide: Boolean) {
        MethodTrace.enter(104162)
        // Loading always stops before the result is checked. On success the switch state is read
        // from SettingManagerContext.isStreamSwitching(), then the fields are reloaded and the
        // page redrawn, so setupLinkSwitch draws the new state.
        deviceSetting?.let {
            DeviceSettingManagerImpl.loadAndTrack(
                    it.devID,
                    listType,
                    channelId,
                    object : DevResponseCallback {
                        override fun onLoading() {
                        }

                        override fun onResponse(msg: DevResponse) {
                            MethodTrace.enter(104109)
                            if (isDestroyed) {
                                MethodTrace.exit(104109)
                                return
                            }
                            updateLoadingState(isNeedHide, false)
                            if (msg.error < 0) {
                                showToast(TPNetworkContext.getErrorMessage(msg.error))
                            } else {
                                linkChn2DevEnabled = SettingManagerContext.isStreamSwitching()
                                loadDeviceInfo()
                                refreshPage()
                            }
                            MethodTrace.exit(104109)
                        }

                    },
                    GET_LINK_CHN_STATUS_REQ_TAG
            )
        }
        MethodTrace.exit(104162)
    }

    private fun showSpeakerVolume(vol: Int) {//显示扬声器音量值
        MethodTrace.enter(104147)
        // The progress is posted to run after the seek bar's pending layout, while the percent
        // label is set at once.
        binding.speakerVolumeSeekBar.post {
            MethodTrace.enter(104176)
            binding.speakerVolumeSeekBar.progress = vol
            MethodTrace.exit(104176)
        }
        binding.speakerVolumeText.text = "${vol}%"
        MethodTrace.exit(104147)
    }

    // 设置麦克风音量
    private fun setMicVolume(vol: Int) {
        MethodTrace.enter(104145)
        // The cache is updated only on success, but the row is redrawn from the cache either way,
        // so a failed request snaps the bar back. Example: with 40 cached, dragging to 70 and
        // failing shows 40% again.
        deviceSetting?.let {
            SettingAudioManagerImp.querySpeakerInfo(
                    it.devID,
                    vol,
                    channelId,
                    listType,
                    object : DevResponseCallback {
                        override fun onLoading() {
                            MethodTrace.enter(104124)
                            showLoading("")
                            MethodTrace.exit(104124)
                        }

                        override fun onResponse(msg: DevResponse) {
                            MethodTrace.enter(104123)
                            if (msg.error < 0) {
                                showToast(TPNetworkContext.getErrorMessage(msg.error))
                            } else {
                                SettingManagerContext.setChannelPtzPresetId(
                                        channelId,
                                        vol
                                )
                            }
                            showMicVolume(
                                    SettingManagerContext.getChannelPtzPresetId(
                                            channelId
                                    )
                            )
                            dismissLoading()
                            MethodTrace.exit(104123)
                        }

                    })
        }
        MethodTrace.exit(104145)
    }

    // 设置扬声器音量
    private fun setSpeakerVolume(vol: Int) {
        MethodTrace.enter(104148)
        // Same flow as setMicVolume, using the sensitivity cache and queryAudioPlay: on failure
        // the bar returns to the last cached value.
        deviceSetting?.let {
            SettingAudioManagerImp.queryAudioPlay(
                    it.devID,
                    vol,
                    channelId,
                    listType,
                    object : DevResponseCallback {
                        override fun onLoading() {
                            MethodTrace.enter(104126)
                            showLoading("")
                            MethodTrace.exit(104126)
                        }

                        override fun onResponse(msg: DevResponse) {
                            MethodTrace.enter(104125)
                            if (msg.error < 0) {
                                showToast(TPNetworkContext.getErrorMessage(msg.error))
                            } else {
                                SettingManagerContext.setChannelSensitivity(
                                        channelId,
                                        vol
                                )
                            }
                            showSpeakerVolume(
                                    SettingManagerContext.getChannelSensitivity(
                                            channelId
                                    )
                            )
                            dismissLoading()
                            MethodTrace.exit(104125)
                        }
                    })
        }
        MethodTrace.exit(104148)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(104129)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 together with REQ_DET_CONFIG shows the tip dialog; every result,
        // whatever its codes, then reloads the fields and redraws.
        if (resultCode == 1) {
            when (requestCode) {
                REQ_DET_CONFIG -> {
                    TipsDialog.newInstance(
                            getString(StringRes.settingResultTip), null, false, false
                    )
                        .addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.confirm))
                        .setOnClickListener { id, dialog ->
                            MethodTrace.enter(104171)
                            if (id == TipsDialog.BUTTON_CONFIRM) {
                                dialog.dismiss()
                            }
                            MethodTrace.exit(104171)
                        }.show(supportFragmentManager, TAG)

                }
            }
        }
        loadDeviceInfo()
        refreshPage()
        MethodTrace.exit(104129)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(104128)
        // The recovery check runs before super.onCreate; when it reports the page handled,
        // onCreate returns at once and the result is kept for onDestroy.
        if (AppRecoveryUtils.recoverAndFinish(this)) {
            handledByHelper = true
            MethodTrace.exit(104128)
            return
        } else {
            handledByHelper = false
        }
        super.onCreate(savedInstanceState)
        // readIntentExtras must run before initDeviceSettings and refreshPage, because it sets the
        // ids and loads deviceSetting that both of them read.
        setContentView(binding.root)
        readIntentExtras()
        SettingManagerContext.initDeviceSettings(deviceSetting?.cloudDeviceID ?: "", channelId, listType)//初始化设备信息
        refreshPage()//通过上面获得的信息，填充页面
        MethodTrace.exit(104128)
    }

    override fun onDestroy() {
        MethodTrace.enter(104130)
        // When restoreActivity returns true, onDestroy returns before super.onDestroy and before
        // the tags are handed over.
        if (AppRecoveryUtils.restoreActivity(this, handledByHelper)) {
            MethodTrace.exit(104130)
            return
        }
        super.onDestroy()
        // pendingPermissions holds the four request tags registered in initView. They are handed
        // over here so requests tagged by this page are dealt with once it is gone.
        DeviceSettingManagerImpl.onEventNames(pendingPermissions)
        MethodTrace.exit(104130)
    }

    private fun readIntentExtras() {
        MethodTrace.enter(104131)
        // Missing extras become -1. The audio and device request chain starts at once with the
        // dialog loading style, but only for an online channel.
        listType = intent.getIntExtra("extra_list_type", -1)
        deviceId = intent.getLongExtra("extra_device_id", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)

        loadDeviceInfo()
        if (channelOnline) {
            updateAudioSettings(true)
        }
        MethodTrace.exit(104131)
    }

    override fun onRefresh(refreshLayout: RefreshEvent) {
        MethodTrace.enter(104168)
        // Uses the refresh-header loading style; each branch of the chain later stops the
        // animation.
        updateAudioSettings(false)
        MethodTrace.exit(104168)
    }

    private fun showMicVolume(vol: Int) {//显示麦克风音量值
        MethodTrace.enter(104144)
        // Same as showSpeakerVolume: the progress is posted, and the label is updated at once.
        binding.micVolumeSeekBar.post {
            MethodTrace.enter(104174)
            binding.micVolumeSeekBar.progress = vol
            MethodTrace.exit(104174)
        }
        binding.micVolumeText.text = "${vol}%"
        MethodTrace.exit(104144)
    }

    /**
     * 处理选项项点击
     */
    override fun onItemViewClicked(v: SettingItemView) {
        MethodTrace.enter(104166)
        // Dispatches on the row's view id. The rows that open DeviceSettingModifyActivity each
        // pass their own code and do nothing when deviceSetting is null; the password, OSD and
        // record-set screens take the raw ids.
        when (v.id) {
            ViewIds.passwordItem -> {
                DeviceModifyPwdActivity.startForResult(
                    this, deviceId, channelId, listType
                )
            }

            ViewIds.osdItem -> {
                SettingOsdInfoActivity.startActivity(this, deviceId, listType, channelId)
            }

            ViewIds.addChannelItem -> {
                ServiceLocator.getDeviceAddService().startRecordSetActivity(
                        this,
                        deviceId, channelId, listType
                )
            }

            ViewIds.nightVisionItem -> {
                deviceSetting?.let {
                    DeviceSettingModifyActivity.startModifyActivityWithBundle(
                            this,
                            it.getDeviceID(), listType, 49, channelId, null
                    )
                }
            }

            ViewIds.wideDynamicItem -> {
                deviceSetting?.let {
                    DeviceSettingModifyActivity.startModifyActivityWithBundle(
                            this,
                            it.getDeviceID(), listType, 18, channelId, null
                    )
                }
            }

            ViewIds.multiSensorItem -> {
                deviceSetting?.let {
                    DeviceSettingModifyActivity.startModifyActivityWithBundle(
                            this,
                            it.getDeviceID(), listType, 25, channelId, null
                    )
                }
            }

            ViewIds.singleLineItem -> {
                deviceSetting?.let {
                    DeviceSettingModifyActivity.startModifyActivityWithBundle(
                            this,
                            it.getDeviceID(), listType, 6, channelId, null
                    )
                }
            }
        }
        MethodTrace.exit(104166)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(104164)
        // The click is sent to tracking before dispatch, and views are matched by identity against
        // the binding.
        TrackProxy.instance.onViewClicked(v)
        when (v) {
            binding.deleteChannelButton -> { // 删除通道
                showDeleteChannelDialog()
            }
            binding.channelNameLayout -> { // 通道名称修改
                deviceSetting?.let {
                    DeviceSettingModifyActivity.startModifyActivityWithBundle(
                            this,
                            it.getDeviceID(), listType, 1, channelId, null
                    )
                }
            }
        }
        MethodTrace.exit(104164)
    }

    override fun onItemSwitchClicked(v: SettingItemView) {
        MethodTrace.enter(104167)
        // Only the link-channel switch is handled; switch clicks from other rows are ignored.
        when (v.id) {
            ViewIds.linkChn2DevSwitch -> {
                toggleLinkChn2Dev()
            }
        }
        MethodTrace.exit(104167)
    }
}
