/*
 * Shows the settings home screen for one robot device. It reads the device id, list type and
 * channel from the launching intent into the view model, builds setting rows whose visibility
 * depends on the robot's capabilities, its online state and whether it is shared from another
 * account, and routes each row tap to a sub-screen or service. The view model's LiveData streams
 * drive the screen: some refresh labels, while delete, reset and reboot-style results set result
 * code 1 with a flag extra and finish. Results from child screens come back through
 * onActivityResult, which updates the matching row and then reloads basic state.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.track2.TrackProxy
import app.resid.R
import app.resid.ServiceRegistry
import app.robot.RobotDialogHelper
import app.robot.barrier.RobotSettingHomeViewModel
import app.ui.binding2.SettingsScreenBinding
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tprobotimplmodule.ui.RobotPasswordModifyActivity
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import shareentry.ShareEntryType

/**
 * Acts as the listener for every setting row, the buttons and pull-to-refresh, so
 * onItemViewClicked, onClick and onRefresh receive the callbacks wired in initListeners and
 * initRefresh.
 */
class RobotSettingHomeActivity : RobotBaseVMActivity<SettingsScreenBinding, RobotSettingHomeViewModel>(), SettingItemView.OnItemViewClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreate and handed back to the recovery helper in onDestroy, so teardown knows
     * whether normal creation was skipped.
     */
    private var createIntercepted = false
    /**
     * Holds every row that refreshItems resets to VISIBLE before hiding rows again. initItemLists
     * fills it from panelImage plus both lists below.
     */
    private var allItemViews = ArrayList<View>()
    /**
     * Rows set to GONE while the device is offline.
     */
    private var offlineDisabledViews = ArrayList<View>()
    /**
     * Rows set to GONE when the device is shared from another account. It overlaps
     * offlineDisabledViews, for example with itemFour and itemNineteen.
     */
    private var sharedDisabledViews = ArrayList<View>()

    companion object {
        // Lets a caller Activity launch this screen. The extra keys match those read in initData,
        // and the result returns under request code 3203, with result code 1 when this screen
        // finishes after a delete or reboot-style outcome.
        fun Activity.startRobotSettingHomeActivity(devID: String, devType: Int, channelID: Int) {
            Intent(this, RobotSettingHomeActivity::class.java).apply {
                putExtra("extra_device_id", devID)
                putExtra("extra_list_type", devType)
                putExtra("extra_channel_id", channelID)
            }.also {
                startActivityForResult(it, 3203)
            }
        }

        // The intent is built from the host activity, but startActivityForResult is called on the
        // Fragment, so the result is delivered to that Fragment's onActivityResult.
        fun Fragment.startRobotSettingHomeActivity(devID: String, devType: Int, channelID: Int) {
            Intent(this.activity, RobotSettingHomeActivity::class.java).apply {
                putExtra("extra_device_id", devID)
                putExtra("extra_list_type", devType)
                putExtra("extra_channel_id", channelID)
            }.also {
                startActivityForResult(it, 3203)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The recovery guard may take over creation, in which case the normal setup is skipped
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        // When the guard intercepts creation, super.onCreate is not called, so the base class's
        // creation path is never entered for this instance.
        if (createIntercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The helper receives the flag set in onCreate. If it reports that it handled the
        // teardown, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            return
        }
        super.onDestroy()
    }

    /**
     * Base activity hook. It reloads the basic state for the given device id through the view
     * model.
     */
    override fun onBasicStateChanged(devID: String) {
        viewModel.loadBasicState(devID)
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.apply {
            // Missing extras fall back to an empty id and -1 for type and channel. The screen
            // compares devType against 0 and 1, so -1 follows the other branches: itemThirteen and
            // itemSixteen are hidden, delete goes straight to reqDeviceInfo, and the delete dialog
            // names the device.
            deviceId = intent.getStringExtra("extra_device_id") ?: ""
            devType = intent.getIntExtra("extra_list_type", -1)
            channelId = intent.getIntExtra("extra_channel_id", -1)
            // refreshDevice runs first so device.isOnline reflects the current device. Offline
            // devices get no settings, restart or mode requests.
            refreshDevice()
            if (device.isOnline) {
                applyRobotSettings()
                restartDevice()
                applySettingsMode()
            }
        }
    }

    override fun createViewModel(): RobotSettingHomeViewModel {
        // Scoped to this activity, so the same view model instance survives configuration changes.
        return ViewModelProvider(this).get(RobotSettingHomeViewModel::class.java)
    }

    /**
     * Connect and cloud state both trigger refreshAll. Delete, reset and update state finish the
     * screen with result 1. Verify state opens the security dialog, share state opens one of two
     * screens, monitor state updates the Wi-Fi row, message-push state sets itemThirteen's label,
     * and offline state rebuilds the rows.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getConnectState().observe(this) { onSettingsRefreshed(this, it) }
        viewModel.loadingLive.observe(this) { onRefreshingChanged(this, it) }
        viewModel.getDeleteState().observe(this) { onDeviceDeleted(this, it) }
        viewModel.getCloudState().observe(this) { onStateRefreshed(this, it) }
        viewModel.getResetState().observe(this) { onDeleteFinished(this, it) }
        viewModel.getVerifyState().observe(this) { onDeleteVerifyRequired(this, it) }
        viewModel.getUpdateState().observe(this) { onRebootResult(this, it) }
        viewModel.getShareState().observe(this) { onCodStatusChanged(this, it) }
        viewModel.getMonitorState().observe(this) { onWifiChanged(this, it) }
        viewModel.getMessagePushState().observe(this) { onMessageNotificationChanged(this, it) }
        viewModel.getOfflineState().observe(this) { onItemsChanged(this, it) }
    }

    override fun createBinding(): SettingsScreenBinding {
        return inflateBinding()
    }

    /**
     * Order matters here. initItemLists fills the lists that refreshItems walks. initListeners
     * must also come before refreshItems, because setOnClickListener makes contentLayout clickable
     * again and would undo the offline or shared lock.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        initListeners()
        initItemLists()
        initRefresh()
        refreshItems()
    }

    fun beforeInitView() {
    }

    private fun onDeviceDeleted(activity: RobotSettingHomeActivity, deleted: Boolean) {
        activity.apply {
            // Only a true value acts, and a false emission leaves the screen open. The result
            // carries setting_delete_success so the caller can distinguish deletion from the
            // reboot extra.
            if (deleted) {
                arrayListOf(viewModel.device.devID).apply {
                    Intent().apply {
                        putExtra("setting_delete_success", true)
                        setResult(1, this)
                    }
                    finish()
                }
            }
        }
    }

    private fun onSettingsRefreshed(activity: RobotSettingHomeActivity, refreshed: Boolean) {
        activity.apply {
            if (refreshed) {
                refreshAll()
            }
        }
    }

    /**
     * Uses the same result shape as onDeviceDeleted, so a completed reset is reported to the
     * caller with setting_delete_success.
     */
    private fun onDeleteFinished(activity: RobotSettingHomeActivity, finished: Boolean) {
        activity.apply {
            if (finished) {
                Intent().apply {
                    putExtra("setting_delete_success", true)
                    setResult(1, this)
                }
                finish()
            }
        }
    }

    private fun onDeleteVerifyRequired(activity: RobotSettingHomeActivity, required: Boolean) {
        activity.apply {
            if (required) {
                // Opens the account service's verification dialog for the DELETE type.
                // onActivityResult's 205 branch calls reqDeviceInfo when a DELETE verification
                // comes back.
                ServiceRegistry.accountService!!.showBindDialog(getCoroutineScope(), this, IPCAppBaseConstants.SecurityVerifyType.DELETE, getClassName())
            }
        }
    }

    private fun onRebootResult(activity: RobotSettingHomeActivity, success: Boolean) {
        activity.apply {
            // Reports setting_reboot_success with result code 1 and closes the screen. False
            // emissions are ignored.
            if (success) {
                Intent().apply {
                    putExtra("setting_reboot_success", true)
                    setResult(1, this)
                }
                finish()
            }
        }
    }

    private fun onCodStatusChanged(activity: RobotSettingHomeActivity, status: Boolean) {
        activity.apply {
            // True opens the device-setting service screen for this device. False opens the
            // add-device flow with mode 1 and a false flag, passing the same id and type.
            if (status) {
                ServiceRegistry.deviceSettingService!!.startActivityLongIntsA(this, viewModel.device.deviceID, viewModel.devType, viewModel.channelId)
            } else {
                ServiceRegistry.deviceAddService!!.openAddDeviceActivity(this, 1, viewModel.device.deviceID, viewModel.devType, false)
            }
        }
    }

    private fun onWifiChanged(activity: RobotSettingHomeActivity, changed: Boolean) {
        activity.apply {
            if (changed) {
                updateWifiSignal()
            }
        }
    }

    private fun onMessageNotificationChanged(activity: RobotSettingHomeActivity, enabled: Boolean) {
        activity.apply {
            binding.run {
                // The label follows the emitted value directly: on for true, off for false.
                itemThirteen.updateRightTv(
                    getString(
                        if (enabled) {
                            R.string.robot_setting_status_on
                        } else {
                            R.string.robot_setting_status_off
                        }
                    )
                )
            }
        }
    }

    private fun onStateRefreshed(activity: RobotSettingHomeActivity, refreshed: Boolean) {
        activity.apply {
            if (refreshed) {
                refreshAll()
            }
        }
    }

    private fun onRefreshingChanged(activity: RobotSettingHomeActivity, refreshing: Boolean) {
        activity.apply {
            // Mirrors the view model's loading flag onto the pull-to-refresh spinner, including a
            // spinner started by the user.
            binding.refreshLayout.setRefreshing(refreshing)
        }
    }

    private fun onItemsChanged(activity: RobotSettingHomeActivity, changed: Boolean) {
        activity.apply {
            if (changed) {
                refreshItems()
            }
        }
    }

    private fun openSettingPage(activity: RobotSettingHomeActivity) {
        activity.apply {
            // Opens the shared settings host with page 1. The other pages are chosen in
            // onItemViewClicked.
            RobotSettingBaseActivity.start(this, viewModel.deviceId, viewModel.channelId, viewModel.devType, 1, null)
        }
    }

    private fun onDeleteDialogClicked(activity: RobotSettingHomeActivity, buttonIndex: Int, dialog: TipsDialog) {
        activity.apply {
            dialog.dismiss()
            // Button 0 is the delete button added in showDeleteDialog. devType 0 goes through
            // verifyAndLoad first, while any other type calls reqDeviceInfo directly. Cancel (1)
            // only dismisses the dialog.
            if (buttonIndex == 0) {
                if (viewModel.devType == 0) {
                    viewModel.verifyAndLoad()
                } else {
                    viewModel.reqDeviceInfo()
                }
            }
        }
    }

    private fun onRebootDialogClicked(activity: RobotSettingHomeActivity, buttonIndex: Int, dialog: TipsDialog) {
        activity.apply {
            // Button 2 is the confirm button added in showRebootDialog and calls deleteRobot.
            // Button 1 (cancel) only dismisses.
            if (buttonIndex == 2) {
                viewModel.deleteRobot()
            }
            dialog.dismiss()
        }
    }

    private fun onResetDialogClicked(activity: RobotSettingHomeActivity, buttonIndex: Int, dialog: TipsDialog) {
        activity.apply {
            // Button 2 is the confirm button from showResetDialog and calls enableShare. Cancel
            // only dismisses.
            if (buttonIndex == 2) {
                viewModel.enableShare()
            }
            dialog.dismiss()
        }
    }

    private fun onBackClicked(activity: RobotSettingHomeActivity) {
        activity.apply {
            finish()
        }
    }

    private fun initTitleBar() {
        binding.run {
            // The back arrow finishes without setting a result.
            titleBar.updateLeftImage {
                onBackClicked(this@RobotSettingHomeActivity)
            }
            titleBar.updateCenterText(
                getString(R.string.robot_setting_title), true, ContextCompat.getColor(titleBar.context, R.color.robot_title_text), null
            )
        }
    }

    private fun inflateBinding(): SettingsScreenBinding {
        return SettingsScreenBinding.inflate(this.layoutInflater)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from a child screen updates a row, and the request code picks which
        // one. For example, 2 re-reads the settings mode without the loading flag, and 818
        // re-reads the device and then the sharing button.
        if (resultCode == 1) {
            when (requestCode) {
                1 -> {
                    refreshDeviceName()
                }
                2 -> {
                    viewModel.applySettingsMode(showLoading = false)
                }
                9 -> {
                    updateSmartSwitch()
                }
                5 -> {
                    updateCodMode()
                }
                818 -> {
                    viewModel.refreshDevice()
                    updateSharingVisibility()
                }
                205 -> {
                    // Acts only when the bind-verify type is 3 and the security type is DELETE. A
                    // missing security type defaults to NONE's ordinal and falls into the empty
                    // branch.
                    if (data != null && data.getIntExtra("extra_terminal_bind_verify_type", -1) == 3) {
                        when (data.getIntExtra("extra_terminal_security_verify_type", IPCAppBaseConstants.SecurityVerifyType.NONE.ordinal)) {
                            IPCAppBaseConstants.SecurityVerifyType.DELETE.ordinal -> {
                                viewModel.reqDeviceInfo()
                            }
                            else -> {}
                        }
                    }
                }
                else -> {}
            }
        }
        // Runs after every result, including non-1 ones, so the basic state used by itemFifteen
        // and the primary button is reloaded on each return.
        viewModel.loadBasicState(viewModel.deviceId)
    }

    private fun refreshItems() {
        binding.run {
            panelCaption.text = viewModel.device.deviceName
            // Each call starts from a clickable header and fully visible rows. The checks below
            // then take them away, so a device that comes back online gets its rows back.
            contentLayout.isClickable = true
            allItemViews.filterNotNull().forEach { it.visibility = View.VISIBLE }
            viewModel.getRobotCapability().run {
                // itemEleven shows if any one of the six capability flags is set. For example,
                // support for carpet avoidance alone still shows it.
                TPViewUtils.setVisibility(
                    if (isSupportCornerDetailClean || isSupportIntelligentResweep || isSupportDustDetect
                        || isSupportCarpetAvoid || isSupportCarpetPressurize || isSupportCarpetMopRaise
                    ) View.VISIBLE else View.GONE,
                    itemEleven
                )
                // itemFourteen's title switches to the intelligent wording when either rewash or
                // hot-water wash is supported.
                TPViewUtils.setText(
                    itemFourteen.titleTv,
                    getString(if (isSupportIntelligentRewash || isSupportHotWaterWashMode) R.string.robot_setting_mop_wash_intelligent else R.string.robot_setting_mop_wash)
                )
            }
            if (viewModel.devType != 0) {
                TPViewUtils.setVisibility(View.GONE, itemThirteen, itemSixteen)
            }
            viewModel.device.run {
                // When offline, the header stops opening settings and the offline rows are hidden.
                // The panel image becomes INVISIBLE, so it keeps its space in the layout.
                if (!isOnline) {
                    contentLayout.isClickable = false
                    offlineDisabledViews.filterNotNull().forEach { it.visibility = View.GONE }
                    TPViewUtils.setVisibility(View.INVISIBLE, panelImage)
                }
                // When shared from others, itemSeventeen shows the owner's ID as non-clickable
                // text with its arrow hidden. optionsLayout and actionButton appear only in this
                // branch.
                if (isShareFromOthers) {
                    contentLayout.isClickable = false
                    itemSeventeen.isClickable = false
                    itemSeventeen.setSingleLineWithRightTextStyle(viewModel.getShareSetting().ownerTPLinkID)
                    sharedDisabledViews.filterNotNull().forEach { it.visibility = View.GONE }
                    TPViewUtils.setVisibility(View.INVISIBLE, panelImage, itemSeventeen.getRightNextIv())
                    TPViewUtils.setVisibility(View.VISIBLE, optionsLayout, actionButton)
                } else {
                    TPViewUtils.setVisibility(View.GONE, optionsLayout, actionButton)
                }
            }
            // Section headers are computed last because updateItemVisibility reads the visibility
            // just set on the rows.
            updateSharingVisibility()
            updateItemVisibility()
        }
    }

    private fun updateItemVisibility() {
        binding.run {
            // Each header and container pair is visible if at least one of its rows is VISIBLE,
            // and GONE otherwise. isVisible tests visibility == VISIBLE, so an INVISIBLE row
            // counts as hidden.
            TPViewUtils.setVisibility(if (itemThirteen.visibility == View.VISIBLE) View.VISIBLE else View.GONE, panelText, panelLayout)
            TPViewUtils.setVisibility(
                if (thirdItem.isVisible || itemEight.isVisible || itemFive.isVisible || itemSix.isVisible
                    || itemFourteen.isVisible || itemEleven.isVisible
                ) View.VISIBLE else View.GONE,
                detailText, detailLayout
            )
            TPViewUtils.setVisibility(
                if (itemTwelve.isVisible || itemEighteen.isVisible || itemNine.isVisible)
                    View.VISIBLE else View.GONE,
                statusText, statusLayout
            )
            // itemFour alone controls this pair and the next one.
            TPViewUtils.setVisibility(if (itemFour.visibility == View.VISIBLE) View.VISIBLE else View.GONE, sectionTitle, sectionLayout)
            TPViewUtils.setVisibility(if (itemFour.visibility == View.VISIBLE) View.VISIBLE else View.GONE, listText, listLayout)
            TPViewUtils.setVisibility(if (itemSeven.visibility == View.VISIBLE) View.VISIBLE else View.GONE, footerText, footerLayout)
            TPViewUtils.setVisibility(if (firstItem.visibility == View.VISIBLE || secondItem.visibility == View.VISIBLE || itemTen.visibility == View.VISIBLE) View.VISIBLE else View.GONE, bannerText, bannerLayout)
        }
    }

    private fun refreshDeviceName() {
        // Re-reads the device before showing its name, so a rename from a child screen (request 1)
        // appears.
        viewModel.refreshDevice()
        binding.panelCaption.text = viewModel.device.deviceName
    }

    /**
     * Called for connect and cloud state emissions. Apart from the sharing button, it leaves row
     * visibility to refreshItems.
     */
    private fun refreshAll() {
        refreshDeviceName()
        updateCodMode()
        updateSmartSwitch()
        updateSharingVisibility()
    }

    private fun updateSharingVisibility() {
        // secondaryButton, which opens the reset dialog, is shown only while the device reports
        // isSharing.
        TPViewUtils.setVisibility(
            if (viewModel.device.isSharing) View.VISIBLE else View.GONE,
            binding.secondaryButton
        )
    }

    private fun updateSmartSwitch() {
        // itemFour shows on when isRobotOnline is true, and off otherwise.
        val onDevice: Boolean = viewModel.isRobotOnline()
        binding.itemFour.updateRightTv(getString(if (onDevice) R.string.robot_setting_status_on else R.string.robot_setting_status_off))
    }

    private fun updateCodMode() {
        viewModel.getCodMode().run {
            binding.itemSix.updateRightTv(
                if (!isEnabled) getString(R.string.robot_setting_cod_off) else when (codFreq) {
                    1 -> getString(R.string.robot_setting_cod_freq_one)
                    2 -> getString(R.string.robot_setting_cod_freq_two)
                    3 -> getString(R.string.robot_setting_cod_freq_three)
                    else -> ""
                }
            )
        }
    }

    private fun updateWifiSignal() {
        viewModel.getConnectionType().run {
            binding.itemNineteen.apply {
                updateRightTv(ssid)
                updateRightDynamicIv(
                    when (rssi) {
                        1 -> R.drawable.robot_wifi_signal_level_1
                        2 -> R.drawable.robot_wifi_signal_level_2
                        3 -> R.drawable.robot_wifi_signal_level_3
                        4 -> R.drawable.robot_wifi_signal_level_4
                        else -> R.drawable.robot_wifi_signal_none
                    }
                ).updateRightDynamicIvVisibility(viewModel.device.isSupportOnlineReonboarding)
            }
        }
    }

    private fun initItemLists() {
        binding.run {
            // clear() runs first so a repeated call replaces the list rather than appending to it.
            offlineDisabledViews.run {
                clear()
                addAll(
                    listOf(
                        itemThirteen, thirdItem, itemEight, itemFive, itemSix,
                        itemFourteen, itemEleven, itemTwelve, itemEighteen, itemFour,
                        itemNineteen, itemSeven, itemTen, itemFifteen, itemSixteen
                    )
                )
            }
            sharedDisabledViews.run {
                clear()
                addAll(listOf(itemNineteen, itemSeven, itemTen, primaryButton, itemFifteen, itemFour, itemSixteen))
            }
            // Combines panelImage and both lists. It is used only to restore visibility in
            // refreshItems.
            allItemViews.run {
                clear()
                add(panelImage)
                addAll(offlineDisabledViews)
                addAll(sharedDisabledViews)
                distinct()
            }
        }
    }

    private fun initListeners() {
        binding.run {
            // The header opens settings page 1. refreshItems turns its clickability off when the
            // device is offline or shared.
            contentLayout.setOnClickListener { openSettingPage(this@RobotSettingHomeActivity) }
            itemThirteen.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            thirdItem.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemEight.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemFive.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemSix.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemFourteen.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemEleven.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemTwelve.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemEighteen.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemNine.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemFour.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemNineteen.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemSeven.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemTen.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemFifteen.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            itemSixteen.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            firstItem.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            secondItem.setOnItemViewClickListener(this@RobotSettingHomeActivity)
            // Buttons go through onClick rather than the row callback.
            primaryButton.setOnClickListener(this@RobotSettingHomeActivity)
            secondaryButton.setOnClickListener(this@RobotSettingHomeActivity)
            actionButton.setOnClickListener(this@RobotSettingHomeActivity)
        }
    }

    private fun initRefresh() {
        binding.refreshLayout.apply {
            setColorSchemeResources(R.color.robot_refresh_progress)
            setOnRefreshListener(this@RobotSettingHomeActivity)
        }
    }

    override fun onRefresh() {
        // Rebuilds the rows from the freshly read device. An online device reloads the settings
        // mode without the loading flag. An offline one sends no request, so the spinner is
        // stopped here.
        viewModel.refreshDevice()
        refreshItems()
        if (viewModel.device.isOnline) {
            viewModel.applySettingsMode(false)
        } else {
            binding.refreshLayout.setRefreshing(false)
        }
    }

    override fun onItemViewClicked(view: SettingItemView) {
        binding.run {
            // Most rows map to a page number passed to RobotSettingBaseActivity.start; for
            // example, itemSix maps to 5 and itemEleven to 20. itemThirteen opens the
            // device-setting service with 2, itemSeven opens password change, and itemSixteen
            // opens sharing.
            if (view == itemThirteen) {
                ServiceRegistry.deviceSettingService!!.startActivityLongPlus(
                    this@RobotSettingHomeActivity,
                    viewModel.device.deviceID,
                    viewModel.devType,
                    2,
                    viewModel.channelId
                )
            } else if (view == thirdItem) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 2, null)
            } else if (view == itemEight) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 3, null)
            } else if (view == itemFive) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 4, null)
            } else if (view == itemSix) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 5, null)
            } else if (view == itemFourteen) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 17, null)
            } else if (view == itemEleven) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 20, null)
            } else if (view == itemTwelve) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 6, null)
            } else if (view == itemEighteen) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 7, null)
            } else if (view == itemNine) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 18, null)
            } else if (view == itemFour) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 9, null)
            } else if (view == itemNineteen) {
                // Tapping itemNineteen does nothing unless the device supports online
                // re-onboarding.
                if (viewModel.device.isSupportOnlineReonboarding) {
                    RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 10, null)
                }
            } else if (view == itemSeven) {
                RobotPasswordModifyActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType)
            } else if (view == firstItem) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 11, null)
            } else if (view == secondItem) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 12, null)
            } else if (view == itemTen) {
                RobotSettingBaseActivity.start(this@RobotSettingHomeActivity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 13, null)
            } else if (view == itemFifteen) {
                // The clear-data dialog opens only after cleaning has finished. Fast mapping is
                // checked before cleaning, so it gets its own toast.
                viewModel.getBasicState().run {
                    if (isCleanFinish) {
                        showClearDataDialog()
                    } else if (isFastMap) {
                        showToast(getString(R.string.robot_fast_map_running_tip))
                    } else {
                        showToast(getString(R.string.robot_cleaning_running_tip))
                    }
                }
            } else if (view == itemSixteen) {
                openShareSettings()
            }
        }
    }

    override fun onItemSwitchClicked(view: SettingItemView) {
    }

    override fun onClick(view: View) {
        // The click is reported for tracking before dispatch, for every view.
        TrackProxy.onViewClicked(view)
        when (view.id) {
            binding.primaryButton.id -> {
                val basicState = viewModel.getBasicState()
                // Delete is blocked only while an online robot is mid-task. An offline device
                // always reaches the delete dialog, whatever its basic state says.
                if (viewModel.device.isOnline && !basicState.isCleanFinish) {
                    if (basicState.isFastMap) {
                        showToast(getString(R.string.robot_fast_map_running_tip))
                    } else {
                        showToast(getString(R.string.robot_cleaning_running_tip))
                    }
                } else {
                    showDeleteDialog()
                }
            }
            binding.secondaryButton.id -> showResetDialog()
            binding.actionButton.id -> showRebootDialog()
        }
    }

    private fun showClearDataDialog() {
        // Confirming calls resetRobot. The reset outcome arrives through getResetState in
        // onDeleteFinished.
        RobotDialogHelper.showRebootDialog(this, this.supportFragmentManager) { viewModel.resetRobot() }
    }

    private fun showRebootDialog() {
        // Confirm is button 2, drawn in the warning color, and onRebootDialogClicked checks for 2.
        TipsDialog.newInstance(getString(R.string.robot_setting_reboot_title), getString(R.string.robot_setting_reboot_content), false, false)
            .addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.robot_setting_reboot_title), R.color.robot_dialog_warning_text)
            .setOnClickListener { buttonIndex: Int, dialog: TipsDialog ->
                onRebootDialogClicked(this, buttonIndex, dialog)
            }
            .show(supportFragmentManager, getClassName())
    }

    private fun showDeleteDialog() {
        val title: String
        val content: String
        // devType 1 uses a local-device confirmation title with empty content. Other types put the
        // device name into the content.
        if (viewModel.devType == 1) {
            title = getString(R.string.setting_confirm_delete_local_device)
            content = ""
        } else {
            title = getString(R.string.setting_delete_device)
            content = getString(R.string.robot_delete_device_content, viewModel.device.deviceName)
        }
        // Delete is button 0 and cancel is 1. onDeleteDialogClicked acts only on 0.
        TipsDialog.newInstance(title, content, false, false)
            .setTitleTextStyle(Typeface.DEFAULT)
            .addButton(1, getString(R.string.common_cancel), R.color.robot_dialog_cancel_text)
            .addButton(0, getString(R.string.common_delete), R.color.robot_dialog_delete_text)
            .setOnClickListener { buttonIndex: Int, dialog: TipsDialog ->
                onDeleteDialogClicked(this, buttonIndex, dialog)
            }.show(supportFragmentManager, getClassName())
    }

    private fun showResetDialog() {
        val btnNegativeTextId: Int = R.string.robot_setting_reset_title
        val btnPositiveTextId: Int = R.string.robot_setting_reset_content
        // The same reset title string serves as both the dialog title and the confirm button text.
        TipsDialog.newInstance(getString(btnNegativeTextId), getString(btnPositiveTextId), false, false)
            .addButton(1, getString(R.string.robot_setting_reset_cancel))
            .addButton(2, getString(btnNegativeTextId), R.color.robot_dialog_warning_text)
            .setOnClickListener { buttonIndex: Int, dialog: TipsDialog ->
                onResetDialogClicked(this, buttonIndex, dialog)
            }
            .show(supportFragmentManager, getClassName())
    }

    private fun openShareSettings() {
        val cloudDevID: String = viewModel.device.cloudDeviceID
        // A negative device channel is clamped to 0 for the cloud storage lookup, so -1 becomes 0.
        // The share bean below uses the view model's channelId, which is not clamped.
        val channelID: Int = viewModel.device.channelID.coerceAtLeast(0)
        val infoBean: CloudStorageServiceInfo? = ServiceRegistry.serviceService!!.getCloudStorageServiceInfo(cloudDevID, channelID)
        // When no cloud storage info is found, the plan type defaults to 1.
        val planType: Int = if (infoBean != null) infoBean.getServiceType() else 1

        val shareBean = ShareDeviceBeanInfo(
            viewModel.device.cloudDeviceID,
            viewModel.device.deviceID,
            viewModel.channelId,
            viewModel.device.alias,
            viewModel.device.deviceShare,
            viewModel.device.isSupportFishEye,
            viewModel.device.isSupportMultiSensor,
            false,
            viewModel.device.isSupportLTE,
            viewModel.device.subType
        )
        // Opens sharing from the general-settings entry with the bean and the plan type found
        // above.
        ServiceRegistry.shareService!!.openShareRequest(this, ShareEntryType.SHARE_GENERAL_SETTING, shareBean, planType)
    }
}
