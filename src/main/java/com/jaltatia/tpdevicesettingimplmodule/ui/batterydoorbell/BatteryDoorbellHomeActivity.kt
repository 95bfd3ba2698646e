/*
 * Runs the home screen of a battery doorbell. It reads the device ids and linked-channel ids from
 * the launching intent into the view model, builds the title bar, warning banner and entry cards,
 * and opens live view, playback, settings, sharing or battery details from taps. When the device
 * reports cloud connection status or shadow support, several taps don't act at once: they ask the
 * view model to reload device info with a code, and the loading-state observer acts on that code
 * when loading ends. LiveData observers keep the battery icon, charging text, wifi warning and
 * click state in step with the data requested in onResume. Most methods wrap their body in
 * MethodTrace.begin and end with one id, ending the trace before each early return.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppMarketUtils
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import app.devicehelper.CallType
import app.devicehelper.DoorbellType
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryDoorbellWifiStrengthBean
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceAddSetForcedRemovalActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.BatteryStatisticsDetailsActivity
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpshareexportmodule.DevInfoServiceForShare
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.WarningBanner
import com.jaltatia.util.TPViewUtils
import compat.ColorCompat
import ui.binding2.TitleBannerBinding
import app.device.DeviceInfo2
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DoorbellSettingProvider
import app.constants.PlayEntranceType
import app.res.ArrayRes
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.ids4.LayoutRes
import app.res.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import shareentry.ShareEntryType
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.doorbell.ringtone.BatteryDoorbellHomeViewModel

/**
 * The activity is the click listener for bottomCard, cardLayout and contentLayout; onClick tells
 * them apart by comparing the view with the binding fields.
 */
@PageRecord(name = "BatteryMain")
@Route(path = "/DeviceSetting/BatteryDoorbellHomeActivity")
class BatteryDoorbellHomeActivity : BaseVMActivity<BatteryDoorbellHomeViewModel, TitleBannerBinding>(false) {
    /**
     * Read from the intent in initData, default 0. A value of 1 hides the settings and share icons
     * and turns off share and settings in live view. A value of 2 can start live view from
     * onCreate and changes what back does.
     */
    private var jumpFrom = 0
    /**
     * Last percent from the battery observer, 0 until the first value arrives; the charging
     * observer reads it to pick its text.
     */
    private var batteryPercent: Int = 0
    /**
     * Set true at the end of onCreate and set false at the end of each onResume, so only the first
     * onResume after creation passes true to the setting request.
     */
    private var pendingRefresh = false
    /**
     * Intent extra, default -1; only read in onCreate's auto-start check.
     */
    private var lowPowerMode = -1
    /**
     * Null when the router gives back nothing or something that isn't a Fragment;
     * refreshCardFragment then skips every card call.
     */
    private var cardFragment: Fragment? = null
    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate; it is passed back to
     * AppRecoveryUtils.restoreActivity in onDestroy.
     */
    private var interceptedByGuard = false

    override fun createBinding(): TitleBannerBinding {
        MethodTrace.begin(104623)
        val x = TitleBannerBinding.inflate(layoutInflater)
        MethodTrace.end(104623)
        return x
    }

    override fun createViewModel(): BatteryDoorbellHomeViewModel {
        MethodTrace.begin(104625)
        // ViewModelProvider(this) returns the instance scoped to this activity, so the same view
        // model survives configuration changes.
        val viewModel: BatteryDoorbellHomeViewModel =
            ViewModelProvider(this).get(BatteryDoorbellHomeViewModel::class.java)
        MethodTrace.end(104625)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(104626)
        // Missing extras leave -1. The channel* triple describes a linked device and channel.
        // channelChannelId of -1 is the test the class uses to skip every linked-device path.
        viewModel.deviceId = intent.getLongExtra("extra_device_id", -1L)
        viewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.listType = intent.getIntExtra("extra_list_type", -1)
        this.jumpFrom = intent.getIntExtra("battery_doorbell_home_jump_from", 0)
        this.lowPowerMode = intent.getIntExtra("setting_low_power_mode", -1)
        viewModel.channelDeviceId = intent.getLongExtra("channel_device_id", -1L)
        viewModel.channelChannelId = intent.getIntExtra("channel_channel_id", -1)
        viewModel.channelListType = intent.getIntExtra("channel_list_type", -1)
        MethodTrace.end(104626)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(104627)
        // Title, banner and card setup come before the card fragment and the WeChat tip, because
        // the tip dialog reads device info from the view model that initData has already filled.
        this.setupTitleBar()
        this.setupWarningBanner()
        this.setupActionButtons()
        this.setupBottomViews()
        this.loadCloudCardFragment()
        this.showWechatCallTip()
        MethodTrace.end(104627)
    }

    private fun setupTitleBar() {
        MethodTrace.begin(104629)
        val titleBar = binding.titleBar
        titleBar.updateLeftImage {
            MethodTrace.begin(104648)
            // The back arrow goes through onBackPressed, so with jumpFrom 2 it can also lead to
            // the main screen.
            onBackPressed()
            MethodTrace.end(104648)
        }
        titleBar.updateCenterText(
            getString(StringRes.public_equipment_data),
            ColorCompat.getColor(
                this,
                ColorRes.green_lv1
            )
        )

        // Settings and share icons are left off when jumpFrom is 1. Share is also left off for
        // shared devices.
        if (this.jumpFrom != 1) {
            titleBar.updateRightImage(DrawableRes.ic_setting) {
                MethodTrace.begin(104649)
                this.openDeviceSettings()
                MethodTrace.end(104649)
            }
        }
        if (!viewModel.isSharedDevice() && this.jumpFrom != 1) {
            titleBar.updateAdditionalRightImage(DrawableRes.ic_share) {
                MethodTrace.begin(104650)
                this.shareDevicePreview()
                MethodTrace.end(104650)
            }
        }
        titleBar.updateDividerVisibility(View.GONE)
        titleBar.updateBackground(ColorCompat.getColor(this, ColorRes.dark))
        MethodTrace.end(104629)
    }

    private fun setupWarningBanner() {
        MethodTrace.begin(104628)
        // The close icon is hidden, so only the wifi-strength observer shows or hides the banner.
        binding.warningBanner.updateCenterTv(StringRes.isp_error)
            .updateRightBtnTv(StringRes.check_isp_status)
            .updateCloseIvVisibility(View.GONE)
            .setRightBtnClickListener(object : WarningBanner.OnRightBtnClickListener {
                override fun onRightBtnClick() {
                    MethodTrace.begin(104616)
                    // With cloud connection status, the reload is sent with code 1; when loading
                    // reaches state 1, the observer sees code 1 and opens the same wifi page.
                    if (viewModel.getDeviceInfo().isSupportCloudConnStatus) {
                        viewModel.requestLoadDeviceInfo(1)
                    } else {
                        openWifiSettingsPage()
                    }
                    MethodTrace.end(104616)
                }
            })
        MethodTrace.end(104628)
    }

    private fun setupActionButtons() {
        MethodTrace.begin(104631)
        // True only when a linked channel id exists and the setting of the linked device reports a
        // mate. The && chain stops before the settings lookup when channelChannelId is -1.
        val mate = viewModel.channelChannelId != -1
                && DeviceSettingManagerImpl.getDeviceSetting(viewModel.channelDeviceId, viewModel.listType)
            .isDoorbellMate()
        // cardLayout is hidden only when the device neither supports playback nor is a mate;
        // either one keeps it visible.
        TPViewUtils.setVisibility(
            if (!viewModel.supportsPlayback() && !mate) View.GONE else View.VISIBLE,
            binding.cardLayout
        )
        if (viewModel.supportsExtraFeature()) TPViewUtils.setVisibility(View.GONE, binding.bottomCard)
        // Listeners are set even on hidden views. onClick decides what each card does.
        binding.bottomCard.setOnClickListener(this)
        binding.cardLayout.setOnClickListener(this)
        MethodTrace.end(104631)
    }

    private fun setupBottomViews() {
        MethodTrace.begin(104633)
        // The battery block is hidden only when neither battery management nor battery status is
        // supported. Its click listener is still set here, and the settingSuccess observer can
        // replace it.
        if (!viewModel.supportsBatteryManage() && !viewModel.supportsDoorbellBatteryStatus()) TPViewUtils.setVisibility(
            View.GONE,
            binding.contentLayout
        )
        // labelTwo shows text only when the charge entry applies. Otherwise the percent observer
        // updates the icon image.
        if (!viewModel.showChargeEntry()) binding.labelTwo.visibility = View.GONE
        binding.contentLayout.setOnClickListener(this)
        MethodTrace.end(104633)
    }

    private fun openWifiSettingsPage() {
        MethodTrace.begin(104642)
        val bundle = Bundle()
        // Reads the current LiveData value without observing it, so the SSID is null if no wifi
        // status has arrived yet.
        val wifiStrength = viewModel.getWifiStrength().value
        bundle.putString(
            "wifi_ssid",
            if (wifiStrength != null) wifiStrength.wifiSsid else null
        )
        // 56 is the page type passed to the modify screen.
        DeviceSettingModifyActivity.startModifyActivityWithBundle(
            this,
            viewModel.deviceId,
            viewModel.listType,
            56,
            viewModel.channelId,
            bundle
        )
        MethodTrace.end(104642)
    }

    private fun startPlayback(deviceInfo: DeviceInfo2, index: Int, isShadowCallback: Boolean = true) {
        MethodTrace.begin(104640)
        // First pass for shadow devices: ask for a reload with code 2 and stop. The loading
        // observer then calls back with isShadowCallback false, which skips this check and plays.
        if (deviceInfo.isSupportShadow && isShadowCallback) {
            viewModel.requestLoadDeviceInfo(2)
            MethodTrace.end(104640)
            return
        }
        // Registers the device group for this index and list type before either play call.
        ServiceLocator.getDeviceListService()
            .setDeviceGroup(deviceInfo.deviceID, index, viewModel.listType)
        // Passed as the second configuration object, with every setting left at its default.
        val emptyConfig = VideoConfigureBean()
        val config = VideoConfigureBean()
        config.setPlayHistory(true)
        config.setDefaultSingleWindow(true)
        config.setSupportSetting(false)
        config.setSupportShare(false)
        config.setLockInSinglePage(true)
        config.setSupportSwitchWindowNum(false)
        config.setUpdateDatabase(false)
        config.setSupportSpeed(deviceInfo.isDeviceSupportPlaybackScale)
        // && binds tighter than ||. So this reads: mate2 devices, or dual devices that also
        // support playback.
        if (viewModel.isDoorbellMate2() || deviceInfo.isDoorbellDualDevice && deviceInfo.isSupportPlayback) {
            // A mate2 with a real index uses that channel's sensor list. Otherwise the device-wide
            // multi-sensor channel list is used.
            val sensorIDList = if (viewModel.isDoorbellMate2() && index != -1) {
                deviceInfo.getChannelSensorIDList(index)
            } else {
                deviceInfo.multiSensorChannelID
            }

            // A stream needs at least two sensors. A null list or a single sensor falls through to
            // the ordinary single-window playback below.
            if (sensorIDList != null && sensorIDList.size >= 2) {
                config.setSupportMultiSensor(true)
                ServiceLocator.getPlayService().startPlaybackWithStream(
                    this,
                    deviceInfo.devID,
                    sensorIDList,
                    "0",
                    -1L,
                    0,
                    config,
                    emptyConfig,
                    false,
                    deviceInfo.isSupportFishEye,
                    PlayEntranceType.BatteryDoorbellHome,
                    viewModel.channelDeviceId,
                    viewModel.channelChannelId,
                    viewModel.channelListType
                )
                MethodTrace.end(104640)
                return
            }
        }
        val playService = ServiceLocator.getPlayService()
        // Single-window playback of one device at the given index, with the same config as the
        // multi-sensor path but without multi-sensor support.
        playService.startPlaybackFromFragment(
            this, arrayOf(deviceInfo.devID), intArrayOf(
                index
            ), arrayOf("0"), -1L, 0, true, config, emptyConfig,
            false,
            deviceInfo.isSupportFishEye,
            PlayEntranceType.BatteryDoorbellHome,
            viewModel.channelDeviceId,
            viewModel.channelChannelId,
            viewModel.channelListType
        )
        MethodTrace.end(104640)
    }

    private fun openDeviceSettings() {
        MethodTrace.begin(104643)
        // When the call record applies and the device isn't owned by someone else, the view model
        // opens settings itself. Otherwise the settings screen opens for the linked triple if
        // there is one, or else for this device.
        if (viewModel.canShowCallRecord() && !viewModel.isOtherOwnedDevice()) {
            viewModel.openDeviceSettings(this)
            MethodTrace.end(104643)
            return
        }
        if (viewModel.channelChannelId != -1) {
            DeviceSettingActivity.startSetting(
                this,
                viewModel.channelDeviceId,
                viewModel.channelListType,
                viewModel.channelChannelId
            )
        } else {
            DeviceSettingActivity.startSetting(
                this,
                viewModel.deviceId,
                viewModel.listType,
                viewModel.channelId
            )
        }
        MethodTrace.end(104643)
    }

    private fun startLivePlayback() {
        MethodTrace.begin(104639)
        // A device that must be initialised again gets a dialog instead of live view. Button 1
        // only dismisses. Button 2 starts adding this device again.
        if (viewModel.needsForceInitialize()) {
            TipsDialog.newInstance(getString(StringRes.Dev_replacement_exception), null, false, false).addButton(
                1,
                getString(StringRes.incompatible_tips_quit)
            ).addButton(2, getString(StringRes.incompatible_tips_setting))
                .setOnClickListener { v, dialog ->
                    MethodTrace.begin(104655)
                    dialog.dismiss()
                    if (v == 2) ServiceLocator.getStartDeviceAddActivity()
                        .startDeviceAddByDevice(this, viewModel.getDeviceInfo().deviceID, 0)
                    MethodTrace.end(104655)
                }.show(
                    supportFragmentManager, getDialogTag()
                )
            MethodTrace.end(104639)
            return
        }
        val deviceListService = ServiceLocator.getDeviceListService()
        // Loads the device list for this list type before opening preview.
        deviceListService.loadDevicesByType(viewModel.listType, PlayEntranceType.BatteryDoorbellHome)
        val config = VideoConfigureBean()
        config.setLockInSinglePage(false)
        config.setSupportSwitchWindowNum(false)
        config.setUpdateDatabase(true)
        // Opened with jumpFrom 1, the preview also hides share and settings, matching the title
        // bar.
        if (jumpFrom == 1) {
            config.setSupportShare(false)
            config.setSupportSetting(false)
        }
        // Dual devices get a synced multi-sensor preview locked to one page. All others get an
        // ordinary preview of channelId.
        if (viewModel.getDeviceInfo().isDoorbellDualDevice) {
            config.setSupportMultiSensor(true)
            config.setLockInSinglePage(true)
            ServiceLocator.getPlayService().startMultiSensorSyncPreviewWithChannel(
                this,
                viewModel.getDeviceInfo().devID,
                "0",
                0,
                config,
                PlayEntranceType.BatteryDoorbellHome,
                viewModel.channelDeviceId,
                viewModel.channelChannelId,
                viewModel.channelListType
            )
        } else {
            ServiceLocator.getPlayService().startPreviewActivityWithChannel(
                this,
                arrayOf(viewModel.getDeviceInfo().devID),
                intArrayOf(viewModel.channelId),
                arrayOf("0"),
                0,
                config,
                false,
                PlayEntranceType.BatteryDoorbellHome,
                viewModel.channelDeviceId,
                viewModel.channelChannelId,
                viewModel.channelListType
            )
        }
        MethodTrace.end(104639)
    }

    private fun shareDevicePreview() {
        MethodTrace.begin(104644)
        // Looks up the share record by MAC, list type and channel. The bean mixes fields from that
        // record with LTE support and subtype from the view model's device info.
        val shareDeviceInfo = (ARouter.getInstance().build("/DevInfoManager/DevInfoForShare")
            .navigation() as DevInfoServiceForShare).getShareDeviceByChannel(
            viewModel.getDeviceInfo().mac, viewModel.listType, viewModel.channelId
        )

        val shareDeviceBeanInfo = ShareDeviceBeanInfo(
            shareDeviceInfo.cloudDeviceID,
            shareDeviceInfo.getDeviceID(),
            viewModel.channelId,
            shareDeviceInfo.alias,
            shareDeviceInfo.getDeviceShare(),
            shareDeviceInfo.isSupportFishEye,
            shareDeviceInfo.isSupportMultiSensor,
            shareDeviceInfo.isDoorbellDualDevice(),
            viewModel.getDeviceInfo().isSupportLTE,
            viewModel.getDeviceInfo().deviceSubType
        )
        ServiceLocator.getShareService().openShareFromList(
            this,
            ShareEntryType.SHARE_DEVICE_PREVIEW,
            shareDeviceBeanInfo,
            -1
        )
        MethodTrace.end(104644)
    }

    override fun onBackPressed() {
        MethodTrace.begin(104630)
        // Shown only after arriving with jumpFrom 2, and only when the store score should be shown
        // for a doorbell add. super.onBackPressed is not called on this path. If the main activity
        // is already in the task, CLEAR_TOP closes the activities above it, this one included.
        if (AppMarketUtils.shouldShowScore(CallType.ADD_DOORBELL_SUCCESS) && this.jumpFrom == 2) {
            ARouter.getInstance().build("/ModuleMain/MainActivity").withFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
                .withInt("tab_index", 0)
                .withBoolean("is_show_app_market_socre_dialog", true)
                .withInt("device_type", 7)
                .navigation(this)
        } else {
            super.onBackPressed()
        }
        MethodTrace.end(104630)
    }

    private fun loadCloudCardFragment() {
        MethodTrace.begin(104634)
        // as? turns a missing or non-Fragment result into null instead of throwing.
        val frag = ARouter.getInstance()
            .build("/CloudStorage/CloudStorageCardFragment").navigation() as? Fragment
        cardFragment = frag
        if (frag != null) {
            supportFragmentManager.beginTransaction().replace(ViewIds.cloud_card, frag, "info_list_card").commit()
        }
        // Runs the committed replace now instead of later, so the card is attached to cloud_card
        // before onResume calls refreshCardFragment.
        supportFragmentManager.executePendingTransactions()
        MethodTrace.end(104634)
    }

    private fun refreshCardFragment() {
        MethodTrace.begin(104637)
        val frag: Fragment? = cardFragment
        // The same condition is used twice: list type 0 and either the setting entry or loaded
        // data. It is passed as the third argument here, and below it decides whether the cloud
        // event list opens. The playback list lookup runs whenever a fragment exists.
        if (frag != null) {
            ServiceLocator.getFileListService().showFileListFragment(
                frag, false,
                viewModel.listType == 0 && (viewModel.showSettingEntry() || viewModel.getHasLoaded()), false, true
            )
        }
        if (viewModel.listType == 0 && (viewModel.showSettingEntry() || viewModel.getHasLoaded())) {
            val f: Fragment? = cardFragment
            if (f != null) {
                ServiceLocator.getFileListService()
                    .openCloudEventList(f, viewModel.getDeviceInfo().cloudDeviceID, viewModel.channelId)
            }
        }
        val h: Fragment? = cardFragment
        if (h != null) {
            ServiceLocator.getFileListService()
                .findCloudEventPlayBackList(h, viewModel.getDeviceInfo().cloudDeviceID, viewModel.channelId)
        }
        MethodTrace.end(104637)
    }

    private fun showWechatCallTip() {
        MethodTrace.begin(104635)
        val deviceInfo = viewModel.getDeviceInfo()
        // Shown once per cloud device and channel: after showing, the same key is stored as false,
        // and shouldShowWechatTip's default of true no longer holds.
        if (this.shouldShowWechatTip()) {
            TipsDialog.newInstance(
                getString(StringRes.upgrade_doorbell_access),
                getString(StringRes.upgrade_doorbell_wechat_description),
                false,
                false
            ).addButton(
                1,
                getString(StringRes.upgrade_doorbell_why)
            ).addButton(2, getString(StringRes.i_known))
                .setOnClickListener { it, dialog ->
                    MethodTrace.begin(104654)
                    dialog.dismiss()
                    // Button 2 opens the modify page with type 210 for this device. Button 1 only
                    // dismisses.
                    if (it == 2) DeviceSettingModifyActivity.startModifyActivityWithBundle(
                        this,
                        deviceInfo.deviceID,
                        deviceInfo.listType,
                        210,
                        deviceInfo.channelID,
                        null
                    )
                    MethodTrace.end(104654)
                }.show(supportFragmentManager, getDialogTag())
            // Must match the key built in shouldShowWechatTip exactly, or the tip would keep
            // showing.
            val key = String.format(
                "deviceId%s_channel%d_door_bell_wechat_call_new_function_tip",
                *arrayOf<Any>(
                    deviceInfo.cloudDeviceID, deviceInfo.channelID
                )
            )
            SPUtils.putBoolean(this, key, false)
        }
        MethodTrace.end(104635)
    }

    private fun shouldShowWechatTip(): Boolean {
        MethodTrace.begin(104636)
        val deviceInfo = viewModel.getDeviceInfo()
        val key =
            String.format(
                "deviceId%s_channel%d_door_bell_wechat_call_new_function_tip",
                deviceInfo.cloudDeviceID,
                deviceInfo.channelID
            )
        // All must hold: the tip flag is not yet cleared, the device is online, it is not someone
        // else's, list type is 0, and WeChat calling is enabled.
        val shouldShow =
            SPUtils.getBoolean(this, key, true) && deviceInfo.isOnline && !deviceInfo.isOthers
                    && deviceInfo.listType == 0 && DoorbellSettingProvider.isWechatCallEnabled()
        MethodTrace.end(104636)
        return shouldShow
    }

    private fun showLowPowerDialog() {
        MethodTrace.begin(104632)
        val dialog = CustomLayoutDialog.init()
        dialog.setLayoutId(LayoutRes.dialog_select_play_device)
        // Each time the layout is shown, its view holder is handed to bindDialogButtons to wire
        // the two choices.
        dialog.setConvertViewHolder { holder, baseDialog -> this.bindDialogButtons(holder, baseDialog) }
        dialog.setShowBottom(true)
        dialog.setDimAmount(0.3f)
        val fragmentManager = supportFragmentManager
        dialog.show(fragmentManager, getDialogTag())
        MethodTrace.end(104632)
    }

    private fun showWakeUpDialog(errorCode: Int) {
        MethodTrace.begin(104647)
        // Picks the wake-up artwork by form: spyhole doorbells get their own type, all others use
        // the dry type.
        val type = if (viewModel.getDeviceInfo().isSpyholeDoorbell)
            DoorbellType.SPYHOLE_DOORBELL
        else
            DoorbellType.DRY_DOORBELL
        val fragmentManager = supportFragmentManager
        AppUtils.showWakeUpTipsByType(
            fragmentManager,
            "BatteryDoorbellHomeActivity_wake_up_dialog",
            type,
            {
                MethodTrace.begin(104617)
                // Confirming wakes the device with the same error code that opened the dialog. The
                // third callback restarts device adding, with the remote path.
                performWakeUp(errorCode)
                MethodTrace.end(104617)
            },
            null,
            {
                MethodTrace.begin(104619)
                ServiceLocator.getStartDeviceAddActivity()
                    .startDeviceAddWithRemote(this, viewModel.listType, viewModel.getDeviceInfo().deviceID)
                MethodTrace.end(104619)
            }
        )
        MethodTrace.end(104647)
    }

    private fun performWakeUp(errorCode: Int) {
        MethodTrace.begin(104646)
        val deviceInfo = viewModel.getDeviceInfo()
        // Low-power devices with list type 1 are connected directly. On success the connectSuccess
        // observer opens the wifi page. Shadow devices are reloaded with the same code, so the
        // loading observer acts again. All others go straight to the wifi page.
        if (deviceInfo.isSupportLowPower && deviceInfo.listType == 1) {
            viewModel.connectDoorbellDevice(
                getCoroutineScope(),
                5,
                deviceInfo.IP
            )
        } else if (deviceInfo.isSupportShadow) {
            viewModel.requestLoadDeviceInfo(errorCode)
        } else {
            openWifiSettingsPage()
        }
        MethodTrace.end(104646)
    }

    private fun bindDialogButtons(holder: CustomLayoutDialogViewHolder, dialog: BaseCustomLayoutDialog) {
        MethodTrace.begin(104653)
        holder.setOnClickListener(ViewIds.cloud_device) { v ->
            MethodTrace.begin(104651)
            dialog.dismiss()
            // This choice plays the linked doorbell at the linked channel. The other choice plays
            // this device at its own channel.
            startPlayback(viewModel.getDoorbellDeviceInfo(), viewModel.channelChannelId)
            MethodTrace.end(104651)
        }
        holder.setOnClickListener(ViewIds.cloud_device_local) { v ->
            MethodTrace.begin(104652)
            dialog.dismiss()
            startPlayback(viewModel.getDeviceInfo(), viewModel.channelId)
            MethodTrace.end(104652)
        }
        MethodTrace.end(104653)
    }

    override fun observeViewModel() {
        MethodTrace.begin(104645)
        super.observeViewModel()
        viewModel.getSettingSuccess().observe(this) { success ->
            MethodTrace.begin(104656)
            // A failed setting load removes the battery block's click listener. Success restores
            // it.
            binding.contentLayout.setOnClickListener(if (!success) null else this)
            MethodTrace.end(104656)
        }
        viewModel.getBatteryPercent().observe(this) { percent ->
            MethodTrace.begin(104657)
            batteryPercent = percent
            if (!viewModel.showChargeEntry()) {
                val imageView = binding.iconImage
                // Icon index: position of the first threshold not below the current percent, minus one
                var index = 0
                val array = imageView.context.resources.getIntArray(ArrayRes.dry_battery_left_percent)
                // The loop starts at 1, so array[0] is never compared. For example, with
                // thresholds 0, 25, 50, 75, 100 and 30 percent, i=2 is the first match, giving
                // index 1 and battery_1in5_grey. A percent above every threshold leaves index 0.
                for (i in 1 until array.size) {
                    if (batteryPercent <= array[i]) {
                        index = i - 1
                        break
                    }
                }
                imageView.setImageResource(
                    imageView.resources.getIdentifier(
                        "battery_" + index + "in5_grey", "drawable", imageView.context.packageName
                    )
                )
            } else {
                binding.labelTwo.text = getString(StringRes.battery_status, batteryPercent)
            }
            MethodTrace.end(104657)
        }
        viewModel.getCharging().observe(this) { charging: Boolean ->
            MethodTrace.begin(104658)
            // Uses the cached percent. A full battery at 100 shows the full text; any other value,
            // including 0 before any percent arrives, shows the charging text.
            val text =
                if (batteryPercent == 100) getString(StringRes.battery_charge_full) + " " else getString(StringRes.battery_charge_status) + " "
            if (charging) {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = text
            } else {
                binding.titleText.visibility = View.GONE
            }
            MethodTrace.end(104658)
        }
        viewModel.getWifiStrength().observe(this) { what: BatteryDoorbellWifiStrengthBean ->
            MethodTrace.begin(104659)
            // Levels 0 and 3 count as poor. When the subtype matches, the downstream level is
            // checked too. For example, wifi 2 with downstream 3 is poor only in that case.
            val isWifiSignalPoor: Boolean
            if (!viewModel.isSubTypeMatched())
                isWifiSignalPoor =
                    !(what.wifiStrengthLevel != 0 && what.wifiStrengthLevel != 3)
            else
                isWifiSignalPoor =
                    !(what.downStreamStrengthLevel != 0 && what.downStreamStrengthLevel != 3 && what.wifiStrengthLevel != 0 && what.wifiStrengthLevel != 3)

            binding.warningBanner.visibility = if (isWifiSignalPoor) View.VISIBLE else View.GONE
            MethodTrace.end(104659)
        }
        viewModel.getLoadingState().observe(this) { loadingState: Int? ->
            MethodTrace.begin(104661)
            // State 1 acts on the last error code. Those values match the codes this class passes
            // to requestLoadDeviceInfo: 0 from bottomCard, 1 from the banner, and 2 from
            // startPlayback. Code 2 plays again with isShadowCallback false so no new reload
            // starts.
            if (loadingState == 1) {
                when (viewModel.getLastErrorCode()) {
                    0 -> startLivePlayback()
                    1 -> openWifiSettingsPage()
                    2 -> startPlayback(viewModel.getDeviceInfo(), viewModel.channelId, false)
                    else -> {}
                }
            } else if (loadingState == 0 && !viewModel.isCloudLowPowerEnabled()) {
                // When loading ends in state 0 and cloud low power is off, code 0 explains why
                // preview isn't available. Codes 1 and 2 offer a wake-up instead.
                if (viewModel.getLastErrorCode() == 0) TipsDialog.newInstance(
                    getString(StringRes.battery_doorbell_tips_header_for_preview),
                    getString(StringRes.battery_doorbell_tips_content_for_preview),
                    false,
                    false
                ).addButton(1, getString(StringRes.got)).addButton(
                    2,
                    getString(StringRes.release_adress_block)
                ).setOnClickListener { v, dialog ->
                    MethodTrace.begin(104660)
                    dialog.dismiss()
                    // Button 2 opens the sleep help page; button 1, labelled got, only dismisses.
                    if (v == 2) BatteryDoorbellSleepHelpActivity.start(
                        this,
                        viewModel.deviceId,
                        viewModel.channelId,
                        viewModel.listType
                    )
                    MethodTrace.end(104660)
                }.show(
                    supportFragmentManager, getDialogTag()
                )
                if (viewModel.getLastErrorCode() == 1 || viewModel.getLastErrorCode() == 2) showWakeUpDialog(
                    viewModel.getLastErrorCode()
                )
            }
            MethodTrace.end(104661)
        }
        viewModel.getLowBattery().observe(this) { low ->
            MethodTrace.begin(104662)
            val textview: TextView = binding.labelTwo
            // A low battery gives labelTwo a warning colour; otherwise it uses the normal one.
            textview.setTextColor(
                ColorCompat.getColor(
                    textview.context,
                    if (low) ColorRes.ivory_d1 else ColorRes.blue_dark_80
                )
            )
            MethodTrace.end(104662)
        }
        viewModel.getConnectSuccess().observe(this) { result ->
            MethodTrace.begin(104663)
            if (result) {
                openWifiSettingsPage()
            }
            MethodTrace.end(104663)
        }
        MethodTrace.end(104645)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(104638)
        TrackProxy.onViewClicked(v)
        val viewModel = this.viewModel
        val binding = this.binding
        if (v == binding.bottomCard) {
            // Devices with cloud connection status reload first with code 0, and the loading
            // observer then starts live view. Others start it directly.
            if (viewModel.getDeviceInfo().isSupportCloudConnStatus) viewModel.requestLoadDeviceInfo(
                0
            ) else startLivePlayback()
        } else if (v == binding.cardLayout) {
            // For a linked mate, a device that supports playback lets the user choose between the
            // doorbell and the local device in the low-power dialog. Without playback support, the
            // linked doorbell plays directly. Devices without a mate play their own channel.
            if (viewModel.channelChannelId != -1 && DeviceSettingManagerImpl.getDeviceSetting(
                    viewModel.channelDeviceId,
                    viewModel.listType
                ).isDoorbellMate()
            ) if (viewModel.supportsPlayback()) showLowPowerDialog() else startPlayback(
                viewModel.getDoorbellDeviceInfo(),
                viewModel.channelChannelId
            )
            else startPlayback(
                viewModel.getDeviceInfo(),
                viewModel.channelId
            )
        } else if (v == binding.contentLayout) {
            BatteryStatisticsDetailsActivity.startForBattery(this, viewModel.deviceId, viewModel.channelId, viewModel.listType)
        }
        MethodTrace.end(104638)
    }

    override fun onResume() {
        MethodTrace.begin(104622)
        super.onResume()
        refreshCardFragment()
        // Battery management takes priority over battery status. pendingRefresh is true only on
        // the first resume after onCreate.
        if (viewModel.supportsBatteryManage()) viewModel.requestSetting(pendingRefresh) else if (viewModel.supportsDoorbellBatteryStatus()) viewModel.requestDeviceSetting(
            pendingRefresh
        )
        // Wifi status is loaded only for devices that aren't shared and that support wifi
        // connection. The wifi-strength observer then updates the banner.
        if (!viewModel.isSharedDevice() && viewModel.supportsConnectWifi()) viewModel.loadWifiStatus()
        pendingRefresh = false
        MethodTrace.end(104622)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(104621)
        // When this returns true, the rest of onCreate is skipped, including the auto-start and
        // the pendingRefresh flag.
        this.interceptedByGuard = AppRecoveryUtils.recoverAndFinish(this)
        if (this.interceptedByGuard) {
            MethodTrace.end(104621)
            return
        }
        super.onCreate(savedInstanceState)
        // Reads jumpFrom and lowPowerMode, which initData fills. Arriving with jumpFrom 2 opens
        // live view at once unless the extra feature is supported, or unless the subtype is 11 and
        // lowPowerMode isn't 4.
        if (this.jumpFrom == 2 && !viewModel.supportsExtraFeature() && (viewModel.getDeviceInfo().deviceSubType != 11 || this.lowPowerMode == 4)) {
            startLivePlayback()
        }
        // Finishes the forced-removal activity if one is running, so it doesn't stay behind this
        // screen.
        val activity: Activity? = DeviceAddSetForcedRemovalActivity.getInstance()
        if (activity != null) {
            activity.finish()
        }
        this.pendingRefresh = true
        MethodTrace.end(104621)
    }

    override fun getNavigationBarColor(): Int {
        // Returns the same colour resource used for the title bar background.
        return ColorRes.dark
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(104624)
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            // A deletion reported from request 402 passes a refresh flag back to this screen's
            // caller with result 1, then finishes.
            if (requestCode == 402 && data != null && data.getBooleanExtra(
                    "setting_delete_success",
                    false
                )
            ) {
                val intent = Intent()
                intent.putExtra("setting_need_refresh", true)
                setResult(1, intent)
                finish()
            } else if ((requestCode == 301 || requestCode == 302) && data != null) {
                // Requests 301 and 302 either pass the refresh back in the same way, or finish
                // without a result when extra_to_finish is set. Without either flag nothing
                // happens.
                if (data.getBooleanExtra("setting_need_refresh", false)) {
                    val intent = Intent()
                    intent.putExtra("setting_need_refresh", true)
                    setResult(1, intent)
                    finish()
                } else if (data.getBooleanExtra("extra_to_finish", false)) {
                    finish()
                }
            }
        }
        MethodTrace.end(104624)
    }


    override fun onDestroy() {
        MethodTrace.begin(104668)
        // Given the flag from onCreate. When it returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, this.interceptedByGuard)) {
            MethodTrace.end(104668)
            return
        }
        super.onDestroy()
        MethodTrace.end(104668)
    }
}
