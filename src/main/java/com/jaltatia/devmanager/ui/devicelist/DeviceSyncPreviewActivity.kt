/*
 * Shows the device list as preview cells that can each play a stream, with the list and its data
 * kept in DeviceSyncPreviewViewModel. DevicePlayerAdapter calls back into this activity through
 * the two listener interfaces to get status, covers and flow-card info, and to report player
 * events and user actions. Each call is forwarded to the view model or opens another screen
 * through ServiceLocator. The visible range, padded by one item on each side, is pushed to the
 * adapter after the first layout, when scrolling goes idle, on resume and when the list is
 * updated. Network dialogs gate playback through adapter.setPlaybackEnabled and the
 * IPCPlayerManager remind state. The password and flow-card flows keep positions in fields so that
 * later callbacks act on the same cell.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.TitledListBinding
import app.constants.PlayEntranceType
import app.devicelist2.BaseTorbeTixHolder
import app.devicelist2.DevicePlayerAdapter
import app.devicelist2.DeviceSyncPreviewViewModel
import app.devicelist2.SyncPlayerCellHolder
import app.velnodor.isFlowCardRechargeable
import app.res.ColorRes
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import tracelog.MethodTrace

class DeviceSyncPreviewActivity : BaseVMActivity<TitledListBinding, DeviceSyncPreviewViewModel>(),
    ViewTreeObserver.OnGlobalLayoutListener, SyncPlayerCellHolder.Listener,
    BaseTorbeTixHolder.Listener {

    /**
     * Assigned in initViews when the RecyclerView adapter is built and null before that, so every
     * use goes through a safe call.
     */
    private var adapter: DevicePlayerAdapter? = null
    /**
     * True while the list is dragging or settling. onGlobalLayout skips its range update then, and
     * the idle scroll state does the update instead.
     */
    private var isScrolling = false
    /**
     * Set when the cellular threshold dialog opens and cleared after either of its buttons, so
     * onCellularRemindNeeded does not open a second copy.
     */
    private var cellularDialogShown = false
    /**
     * Stored by showPasswordDialog together with pendingChannel, so the retry button of the error
     * dialog can reopen the prompt for the same cell.
     */
    private var pendingPosition = -1
    private var pendingChannel = 0
    /**
     * Cell that last asked to recharge or buy flow. After a finished order with request code 1609
     * it is refreshed only if it lies in 0 until the list size, so the default -1 refreshes
     * nothing.
     */
    private var pendingFlowCardPosition = -1
    /**
     * One-shot flag. onActivityResult sets it after a finished order with a non-empty iccID, the
     * next getCaptureInfo passes it to getFlowCardStatus, and getCaptureInfo then clears it.
     */
    private var orderPending = false

    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate, handed back to
     * AppRecoveryUtils.restoreActivity in onDestroy.
     */
    private var permissionChecked = false
    /**
     * Remind state saved when the user pauses in the no-WiFi dialog. -1 means nothing was saved,
     * and onDestroy writes the value back to IPCPlayerManager only when it is 0 or more.
     */
    private var savedRemindState = -1

    companion object {

        init {
            MethodTrace.enter(62107)
            MethodTrace.exit(62107)
        }

        /**
         * Starts the screen with a bare explicit intent that carries no extras, so initData builds
         * the list from the view model alone.
         */
        fun start(activity: Activity) {
            MethodTrace.enter(61685)
            activity.startActivity(Intent(activity, DeviceSyncPreviewActivity::class.java))
            MethodTrace.exit(61685)
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(61768)
        viewModel.initDeviceList()
        MethodTrace.exit(61768)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(61765)
        val binding = binding
        // The right icon and the additional right icon both use this activity as their click
        // listener, and onClick tells them apart by view id.
        with(binding.titleBar) {
            updateCenterText(getString(StringRes.device_sync_preview_title), true, 0, null)
            updateLeftImage { view -> onBackClick(view) }
            updateRightImage(DrawableRes.ic_sync_preview_multi_window, this@DeviceSyncPreviewActivity)
            updateAdditionalRightImage(DrawableRes.ic_filter, this@DeviceSyncPreviewActivity)
            updateDividerVisibility(View.GONE)
        }

        with(binding.recyclerView) {
            // This activity is passed as both listener arguments of the adapter, and the same
            // adapter instance is stored in the adapter field for later calls.
            setAdapter(DevicePlayerAdapter(context, LayoutRes.listitem_device_sync_preview, this@DeviceSyncPreviewActivity,
                this@DeviceSyncPreviewActivity).apply {
                setData(viewModel.deviceList)
            }.also {
                this@DeviceSyncPreviewActivity.adapter = it
            })
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    MethodTrace.enter(61710)
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the idle state recomputes the padded visible range, so the adapter gets
                    // one update after scrolling stops rather than many during it.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            isScrolling = false
                            updateVisibleRange()
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING,
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            isScrolling = true
                        }
                    }
                    MethodTrace.exit(61710)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    MethodTrace.enter(61712)
                    MethodTrace.exit(61712)
                }
            })
            // One-shot registration: onGlobalLayout removes the listener after the next layout
            // pass and then pushes the first visible range.
            viewTreeObserver.addOnGlobalLayoutListener(this@DeviceSyncPreviewActivity)
        }
        updateTitleAndCount()
        // The check runs before the dialog is shown, so the adapter keeps playback disabled until
        // the user answers. Continuing re-enables it through resetCellularState.
        val showNoWifi = shouldShowNoWifiDialog()
        adapter?.setPlaybackEnabled(!showNoWifi)

        if (showNoWifi) {
            showNoWifiDialog()
        }
        MethodTrace.exit(61765)
    }

    @SuppressLint("NewApi")
    override fun observeViewModel() {
        MethodTrace.enter(61774)
        super.observeViewModel()
        with(viewModel) {
            // Only a true value acts. It registers the layout listener again so the range is
            // recomputed after the new list is laid out, then clears the selection and refreshes
            // the title, count and range.
            listUpdateEvent.observe(this@DeviceSyncPreviewActivity) { loading ->
                MethodTrace.enter(62024)
                if (loading) {
                    binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this@DeviceSyncPreviewActivity)
                    adapter?.clearSelection()
                    updateTitleAndCount()
                    updateVisibleRange()
                }
                MethodTrace.exit(62024)
            }

            refreshPositionsEvent.observe(this@DeviceSyncPreviewActivity) { positions ->
                MethodTrace.enter(62029)
                positions.forEach { position ->
                    adapter?.refreshItem(position)
                }
                MethodTrace.exit(62029)
            }

            passwordVerifyResult.observe(this@DeviceSyncPreviewActivity) { result ->
                MethodTrace.enter(62042)
                // result.first tells whether the password was accepted, and result.second lists
                // positions to restart, filtered to the padded visible range. For example, visible
                // cells 3..7 give the range 2..8, so position 10 is not restarted.
                if (result.first) {
                    val first = getFirstVisiblePosition()
                    val last = getLastVisiblePosition()
                    result.second.filter { it in first..last }.forEach { position ->
                        adapter?.restartItem(position)
                    }
                } else {
                    // A rejected password opens the error dialog, whose retry button reuses
                    // pendingPosition and pendingChannel.
                    showPasswordErrorDialog()
                }
                MethodTrace.exit(62042)
            }

            controlChangedEvent.observe(this@DeviceSyncPreviewActivity) { position ->
                MethodTrace.enter(62045)
                adapter?.notifyItemControlChanged(position)
                MethodTrace.exit(62045)
            }
        }
        MethodTrace.exit(61774)
    }

    override fun createBinding(): TitledListBinding {
        MethodTrace.enter(61740)
        val inflate = TitledListBinding.inflate(layoutInflater)
        MethodTrace.exit(61740)
        return inflate
    }

    override fun createViewModel(): DeviceSyncPreviewViewModel {
        MethodTrace.enter(61742)
        // A ViewModelProvider scoped to this activity returns the same view model instance across
        // configuration changes.
        val vm = ViewModelProvider(this).get(DeviceSyncPreviewViewModel::class.java)
        MethodTrace.exit(61742)
        return vm
    }

    override fun onClick(v: View) {
        MethodTrace.enter(61793)
        TrackProxy.onViewClicked(v)
        when (v.id) {
            // Multi-window icon: records the entrance, then starts the settings activity for the
            // selected cell's device with a single-window-off configuration and an optional tip.
            IdRes.title_bar_right_iv -> {
                DeviceListManagerProvider.manager.recordMultiPlayEntrance(
                    PlayEntranceType.Home, 0, 1
                )

                val configureBean = VideoConfigureBean().apply {
                    setDefaultSingleWindow(false)
                    setUpdateDatabase(false)
                }
                val maxCount = viewModel.syncDeviceList.size
                // More than 64 sync devices gives the over-limit tip even when a filter is on.
                // Otherwise an active filter gives the filtered tip, and else there is no tip. For
                // example, 70 devices give the over-limit tip, and 20 filtered devices give the
                // filtered tip.
                val overLimitTip = if (maxCount > 64) {
                    getString(StringRes.sync_preview_over_limit_tip)
                } else if (viewModel.isFilterActive()) {
                    getString(StringRes.sync_preview_filtered_tip)
                } else {
                    null
                }

                val selectedPos = adapter?.selectedPosition
                // No selection (NO_POSITION) falls back to position 0. A null adapter leaves
                // device null, so an empty devID and channel -1 are passed.
                val device = selectedPos?.let {
                    viewModel.getDeviceBean(if (it == RecyclerView.NO_POSITION) 0 else it)
                }

                ServiceLocator.getDeviceDetailService().startDeviceSettingsActivity(
                    this, device?.devID.orEmpty(), device?.channelID ?: -1,
                    configureBean, overLimitTip
                )
            }

            IdRes.title_bar_additional_right_iv -> showFilterDialog()
        }
        MethodTrace.exit(61793)
    }

    override fun onCellDoubleClicked(position: Int) {
        MethodTrace.enter(61845)
        viewModel.getDeviceBean(position)?.let { device ->
            val listType = device.listType
            // Sharing is offered only for list type 0, and the matching share argument is the
            // string "0" or an empty string.
            val supportShare = listType == 0
            DeviceListManagerProvider.manager.recordPlayEntrance(listType, PlayEntranceType.Home)

            val configureBean = VideoConfigureBean().apply {
                setPlayHistory(false)
                setDefaultSingleWindow(true)
                setSupportShare(supportShare)
            }

            ServiceLocator.getDeviceDetailService().startDeviceDetailActivity(
                this, device.devID, device.channelID, listType,
                if (supportShare) "0" else "", configureBean
            )
        }
        MethodTrace.exit(61845)
    }

    override fun getPlayerStatus(position: Int): IPCAppBaseConstants.PlayerAllStatus? {
        MethodTrace.enter(61860)
        val status = viewModel.getPlayerStatus(position)
        MethodTrace.exit(61860)
        return status
    }

    override fun getCaptureInfo(position: Int): Pair<Int, String> {
        MethodTrace.enter(61887)
        val info = viewModel.getFlowCardStatus(position, orderPending)
        orderPending = false
        MethodTrace.exit(61887)
        return info
    }

    override fun getDeviceCover(position: Int): Bitmap? {
        MethodTrace.enter(61832)
        val deviceBean = viewModel.loadDeviceCover(position)
        MethodTrace.exit(61832)
        return deviceBean
    }

    override fun onPlayerStopped(position: Int, player: IPCMediaPlayer) {
        MethodTrace.enter(61865)
        viewModel.handlePlayerStopped(position, player)
        MethodTrace.exit(61865)
    }

    override fun onPlayerReleased(player: IPCMediaPlayer) {
        MethodTrace.enter(61829)
        viewModel.handlePlayerReleased(player)
        MethodTrace.exit(61829)
    }

    override fun onPlayTimeUpdated(position: Int, cellView: TorbeTixView?, timestamp: Long) {
        MethodTrace.enter(61878)
        val device = viewModel.getDeviceBean(position)
        device ?: run {
            MethodTrace.exit(61878)
            return
        }

        // Only fish-eye devices with a positive timestamp get the time text. The week word in the
        // formatted string is swapped for its alias before it is set on the cell.
        if (device.isSupportFishEye && timestamp > 0L) {
            val playbackTime = TPTimeUtils.getTimeStringWithTimeZone(getString(StringRes.osd_time_format), timestamp)
            cellView?.also {
                it.setTimeTextWithLayout(
                    playbackTime.replace(getString(StringRes.common_week), getString(StringRes.common_week_alias)), true
                )
            }
        }
        MethodTrace.exit(61878)
    }

    override fun onDeviceStatusRequested(
        position: Int,
        callback: (Boolean, Int) -> Unit
    ) {
        MethodTrace.enter(61915)
        // A position with no device bean produces no query, so the callback is never invoked for
        // it.
        viewModel.getDeviceBean(position)?.let { device ->
            viewModel.queryDeviceStatus(device, callback)
        }
        MethodTrace.exit(61915)
    }

    override fun onOfflineHelpRequested(position: Int) {
        MethodTrace.enter(61910)
        viewModel.getDeviceBean(position)?.let { device ->
            ServiceLocator.getStartDeviceAddActivity().startOfflineHelp(
                this, device.listType, device.deviceID, false, true
            )
        }
        MethodTrace.exit(61910)
    }

    override fun onAuthResult(position: Int, retryCount: Int) {
        MethodTrace.enter(61868)
        // The retry count is forwarded as the channel argument of showPasswordDialog, which uses
        // it to pick the prompt text.
        showPasswordDialog(position, retryCount)
        MethodTrace.exit(61868)
    }

    override fun onRechargeRequested(position: Int) {
        MethodTrace.enter(61902)
        viewModel.getDeviceBean(position)?.let { device ->
            pendingFlowCardPosition = position
            val flowInfo = viewModel.getFlowCardInfo(position)
            ServiceLocator.getServiceService().startFlowCardRecharge(
                this, device.devID, device.channelID, flowInfo.getIccID(), false, flowInfo.getSupplier()
            )
        }
        MethodTrace.exit(61902)
    }

    override fun onBuyFlowRequested(position: Int) {
        MethodTrace.enter(61896)
        viewModel.getDeviceBean(position)?.let { device ->
            pendingFlowCardPosition = position
            val flowInfo = viewModel.getFlowCardInfo(position)
            // Rechargeable cards go through onRechargeRequested, which records the position again
            // and reads the flow info a second time. Other cards open the buy screen.
            if (flowInfo.isFlowCardRechargeable()) {
                onRechargeRequested(position)
            } else {
                ServiceLocator.getServiceService().startFlowCardBuy(
                    this, device.devID, device.channelID, flowInfo.getIccID(), flowInfo.getSupplier()
                )
            }
        }
        MethodTrace.exit(61896)
    }

    override fun onWakeUpCheck(position: Int) {
        MethodTrace.enter(61856)
        // The check and the click both start the same wake-up timer in the view model.
        viewModel.startWakeUpTimer(position)
        MethodTrace.exit(61856)
    }

    override fun onWakeUpClicked(position: Int) {
        MethodTrace.enter(61853)
        viewModel.startWakeUpTimer(position)
        MethodTrace.exit(61853)
    }

    override fun onWakeUpHelpRequested(position: Int) {
        MethodTrace.enter(61864)
        // Single-button tip: button id 2 carries the acknowledge label, and its click only
        // dismisses the dialog.
        TipsDialog.newInstance(
            getString(StringRes.wake_up_help_content), null, true, false
        ).addButton(
            2, getString(StringRes.common_known)
        ).setOnClickListener { _, dialog ->
            MethodTrace.enter(62054)
            dialog.dismiss()
            MethodTrace.exit(62054)
        }.show(supportFragmentManager, "wake_up_help_dialog")
        MethodTrace.exit(61864)
    }

    override fun onDeviceRefreshRequested(position: Int) {
        MethodTrace.enter(61870)
        viewModel.refreshDevice(position)
        MethodTrace.exit(61870)
    }

    override fun onReconnectRequested(position: Int) {
        MethodTrace.enter(61883)
        // A position without a device bean returns before any screen is opened.
        val device = viewModel.getDeviceBean(position) ?: run {
            MethodTrace.exit(61883)
            return
        }
        ServiceLocator.getStartDeviceAddActivity().startDeviceReconnect(
            this, 4, device.deviceID, device.listType, false
        )
        MethodTrace.exit(61883)
    }

    override fun onCellularRemindNeeded() {
        MethodTrace.enter(61850)
        // Repeated requests while the threshold dialog is up are ignored.
        if (!cellularDialogShown) {
            showCellularThresholdDialog()
        }
        MethodTrace.exit(61850)
    }

    private fun showPasswordDialog(position: Int, channel: Int) {
        MethodTrace.enter(62005)
        val device = viewModel.getDeviceBean(position) ?: run {
            MethodTrace.exit(62005)
            return
        }

        this.pendingPosition = position
        this.pendingChannel = channel

        // Devices that support media encryption get the new-device text unless the channel is 1.
        // Every other case gets the old-device text.
        val message = if (device.isDeviceSupportMediaEncrypt) {
            if (channel == 1) getString(StringRes.input_password_old_device_text)
            else getString(StringRes.input_password_new_device_text)
        } else {
            getString(StringRes.input_password_old_device_text)
        }
        // The change-password jump is shown only when all of these hold: the device supports it
        // (multi-sensor devices are looked up through DevInfoPlayService with channel -1),
        // isOthers is false, the account is logged in and the list type is 0.
        val showChangePwd = (if (device.isSupportMultiSensor) {
            ServiceLocator.getDevInfoPlayService()
                .getDevice(device.devID, -1, device.listType).isSupportVerificationChangePwd()
        } else {
            device.isSupportVerificationChangePwd
        }) && !device.isOthers
                && ServiceLocator.getAccountService().isLoggedIn()
                && device.listType == 0

        CommonWithPicEditTextDialog.newInstanceWithHelp(
            getString(StringRes.input_device_password), true, false,
            4,
            getString(StringRes.input_device_password), message, showChangePwd
        ).also { dialog ->
            dialog.setOnConfirmClickListener { pwdDialog ->
                MethodTrace.enter(62077)
                // The text is read before the dialog is dismissed and then passed to
                // verifyPassword. The outcome arrives later through passwordVerifyResult.
                val password = dialog.editText.text
                pwdDialog.dismiss()
                viewModel.verifyPassword(position, password)
                MethodTrace.exit(62077)
            }
            dialog.setOnJumpClickListener {
                MethodTrace.enter(62083)
                ServiceLocator.getDeviceSettingService().startChangePassword(
                    this, device.cloudDeviceID, device.channelID, 0
                )
                MethodTrace.exit(62083)
            }
        }.show(supportFragmentManager, "input_password_dialog")
        MethodTrace.exit(62005)
    }

    private fun showPasswordErrorDialog() {
        MethodTrace.enter(62013)
        TipsDialog.newInstance(
            getString(StringRes.input_password_error_tip), null, true, false
        ).addButton(
            1, getString(StringRes.common_cancel)
        ).addButton(
            2, getString(StringRes.common_retry)
        ).setOnClickListener { which, dialog ->
            MethodTrace.enter(62089)
            dialog.dismiss()
            // Only button 2, added with the retry label, reopens the prompt; cancel only closes
            // the dialog.
            if (which == 2) {
                showPasswordDialog(pendingPosition, pendingChannel)
            }
            MethodTrace.exit(62089)
        }.show(supportFragmentManager, "input_password_error_dialog")
        MethodTrace.exit(62013)
    }

    override fun onCellSelected(position: Int) {
        MethodTrace.enter(61826)
        // The adapter keeps the single selected cell that the multi-window action in onClick
        // reads.
        adapter?.setSelectedPosition(position)
        MethodTrace.exit(61826)
    }

    override fun onDestroy() {
        MethodTrace.enter(61930)
        if (AppRecoveryUtils.restoreActivity(this, permissionChecked)) {
            MethodTrace.exit(61930)
            return
        }
        // Writes back the remind state captured when the no-WiFi dialog's pause button replaced it
        // with 2.
        if (savedRemindState >= 0) {
            IPCPlayerManager.setRemindState(savedRemindState)
        }
        super.onDestroy()
        MethodTrace.exit(61930)
    }

    override fun onPause() {
        MethodTrace.enter(61927)
        super.onPause()
        // Items are refreshed, then every player is stopped through the view model. onResume
        // pushes the visible range again.
        adapter?.refreshAllItems()
        viewModel.stopAllPlayers()
        MethodTrace.exit(61927)
    }

    override fun onResume() {
        MethodTrace.enter(61922)
        super.onResume()
        updateVisibleRange()
        MethodTrace.exit(61922)
    }

    override fun onGlobalLayout() {
        MethodTrace.enter(61920)
        with(binding.recyclerView) {
            // A ViewTreeObserver that is no longer alive throws on removal, so the listener is
            // removed only while the observer is alive.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(this@DeviceSyncPreviewActivity)
                // While the list is scrolling, the update is left to the idle scroll state.
                if (!isScrolling) {
                    updateVisibleRange()
                }
            }
        }
        MethodTrace.exit(61920)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(62110)
        permissionChecked = AppRecoveryUtils.recoverAndFinish(this)
        if (permissionChecked) {
            MethodTrace.exit(62110)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(62110)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(61823)
        super.onActivityResult(requestCode, resultCode, data)
        // Handles a device selection for request codes 4301 or 508 with result code 1 and data. A
        // missing device id returns at once and skips the order handling below.
        if ((requestCode == 4301 || requestCode == 508) && resultCode == 1 && data != null) {
            val deviceId = data.getStringExtra("extra_selected_device_id") ?: run {
                MethodTrace.exit(61823)
                return
            }
            val channel = data.getIntExtra("extra_selected_channel_id", -1)
            val deviceList = viewModel.deviceList
            // Falls back to the first item when the selected device is not in the list
            val selectedPos = deviceList.indices.firstOrNull {
                TextUtils.equals(deviceId, deviceList[it].devID) && channel == deviceList[it].channelID
            } ?: 0
            // With an empty list the fallback 0 is not in 0 until 0, so nothing is selected or
            // scrolled.
            if (selectedPos in 0 until viewModel.deviceList.size) {
                adapter?.setSelectedPosition(selectedPos)
                with(binding.recyclerView) {
                    scrollToPosition(selectedPos)
                    // The 100 ms delay lets the scroll be laid out before reloadVisibleItems reads
                    // the first and last visible positions.
                    postDelayed({ reloadVisibleItems() }, 100)
                }
            }
        }
        // Cleared on every result that reaches this point, so only a finished order in this same
        // call can set it.
        orderPending = false
        if (requestCode == 1609) {
            val orderBean = ServiceLocator.getServiceService().cloudStorageOrder
            // Only a finished order with a non-empty iccID sets orderPending and refreshes the
            // recorded flow-card cell.
            if (orderBean.orderType == CloudStorageOrderBean.OrderType.OrderFinish &&
                !TextUtils.isEmpty(orderBean.iccID)) {
                orderPending = true
                val deviceCount = viewModel.deviceList.size
                if (pendingFlowCardPosition in 0 until deviceCount) {
                    viewModel.refreshDevice(pendingFlowCardPosition)
                }
            }
        }
        MethodTrace.exit(61823)
    }

    private fun reloadVisibleItems() {
        MethodTrace.enter(62052)
        adapter?.let {
            // Nothing restarts while playback is disabled by a pause choice in either network
            // dialog.
            if (it.isPlaybackEnabled()) {
                it.restartItemRange(getFirstVisiblePosition(), getLastVisiblePosition())
            }
        }
        MethodTrace.exit(62052)
    }

    private fun onBackClick(v: View?) {
        MethodTrace.enter(62014)
        finish()
        MethodTrace.exit(62014)
    }

    private fun showFilterDialog() {
        MethodTrace.enter(61957)
        val existing = supportFragmentManager.findFragmentByTag("filter_device_dialog") as? DeviceSyncPreviewFilterDialogFragment
        // A visible copy is dismissed first, so only one filter dialog stays on screen under this
        // tag.
        if (existing != null && existing.isVisible) {
            existing.dismiss()
        }
        DeviceSyncPreviewFilterDialogFragment.newInstance().show(
            supportFragmentManager, "filter_device_dialog"
        )
        MethodTrace.exit(61957)
    }

    private fun getLastVisiblePosition(): Int {
        MethodTrace.enter(61941)
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
        // Pads the range by one item after the last visible item unless that item is already the
        // final index. For example, a last visible item of 5 gives 6 with 10 devices but stays 5
        // with 6 devices. Without a LinearLayoutManager the result is -1.
        var position = layoutManager?.findLastVisibleItemPosition() ?: -1
        if (layoutManager != null && position < viewModel.deviceList.size - 1) {
            position++
        }
        MethodTrace.exit(61941)
        return position
    }

    private fun getFirstVisiblePosition(): Int {
        MethodTrace.enter(61938)
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
        // Pads the range by one item before the first visible item. 0 stays 0, and -1 (no visible
        // item or no layout manager) stays -1.
        var position = layoutManager?.findFirstVisibleItemPosition() ?: -1
        if (position > 0) {
            position--
        }
        MethodTrace.exit(61938)
        return position
    }

    private fun allowCellularIfNeeded() {
        MethodTrace.enter(61979)
        // Cellular traffic is allowed only when the remind state is 2 or 4 and
        // shouldShowNoWifiDialog still returns true.
        if (IPCPlayerManager.getRemindState() == 2 || IPCPlayerManager.getRemindState() == 4) {
            if (shouldShowNoWifiDialog()) {
                IPCPlayerManager.allowCellularTrafficUsage()
            }
        }
        MethodTrace.exit(61979)
    }

    private fun shouldShowNoWifiDialog(): Boolean {
        MethodTrace.enter(61983)
        // True when IPCPlayerManager reports network type 3 or there is no WiFi connection.
        // initViews uses it to disable playback and show the no-WiFi dialog.
        val shouldShow = (IPCPlayerManager.getNetworkType() == 3
                || !TPNetworkUtils.hasWiFiConnection(this))
        MethodTrace.exit(61983)
        return shouldShow
    }

    private fun resetCellularState() {
        MethodTrace.enter(61974)
        // Re-enables playback and restarts the padded visible range. Both dialogs call it from
        // their continue button.
        adapter?.setPlaybackEnabled(true)
        adapter?.restartItemRange(getFirstVisiblePosition(), getLastVisiblePosition())
        MethodTrace.exit(61974)
    }

    private fun updateVisibleRange() {
        MethodTrace.enter(61943)
        adapter?.notifyRangeUpdated(
            getFirstVisiblePosition(), getLastVisiblePosition()
        )
        MethodTrace.exit(61943)
    }

    private fun updateTitleAndCount() {
        MethodTrace.enter(61951)
        // The flag holds isFilterActive and selects both the active filter icon and the
        // filtered-count string. Both count strings are filled with the device list size.
        val hasOverLimit = viewModel.isFilterActive()
        with(binding) {
            titleBar.updateAdditionalRightImage(
                if (hasOverLimit) DrawableRes.ic_filter_active else DrawableRes.ic_filter, this@DeviceSyncPreviewActivity
            )
            TPViewUtils.setText(
                emptyText, getString(
                    if (hasOverLimit) StringRes.sync_preview_filtered_count else StringRes.sync_preview_device_count,
                    viewModel.deviceList.size
                )
            )
        }
        MethodTrace.exit(61951)
    }

    private fun showCellularThresholdDialog() {
        MethodTrace.enter(61970)
        // Set before the dialog is shown and reset in the click handler after it is dismissed.
        cellularDialogShown = true
        adapter?.refreshAllItems()
        TipsDialog.newInstance(
            getString(StringRes.cellular_threshold_title), getString(StringRes.cellular_threshold_content), false, false
        ).addButton(
            2, getString(StringRes.cellular_threshold_continue), ColorRes.theme_highlight
        ).addButton(
            1, getString(StringRes.cellular_threshold_pause)
        ).setOnClickListener { which, dialog ->
            MethodTrace.enter(62070)
            // Button 2 (continue) closes the remind and restarts the visible cells. The other
            // button sets remind state 4, which allowCellularIfNeeded later accepts, and disables
            // playback.
            if (which == 2) {
                IPCPlayerManager.closeCellularRemind()
                resetCellularState()
            } else {
                IPCPlayerManager.setRemindState(4)
                adapter?.setPlaybackEnabled(false)
            }
            dialog.dismiss()
            cellularDialogShown = false
            MethodTrace.exit(62070)
        }.show(supportFragmentManager, "cellular_threshold_dialog")
        MethodTrace.exit(61970)
    }

    private fun showNoWifiDialog() {
        MethodTrace.enter(61962)
        TipsDialog.newInstance(
            getString(StringRes.no_wifi_connected_tip), null, false, false
        ).addButton(
            2, getString(StringRes.no_wifi_continue_play), ColorRes.theme_highlight
        ).addButton(
            1, getString(StringRes.no_wifi_pause_play)
        ).setOnClickListener { which, dialog ->
            MethodTrace.enter(62061)
            // Continue allows cellular traffic when needed and restarts the cells. Pause saves the
            // current remind state for onDestroy and then sets it to 2.
            if (which == 2) {
                allowCellularIfNeeded()
                resetCellularState()
            } else {
                savedRemindState = IPCPlayerManager.getRemindState()
                IPCPlayerManager.setRemindState(2)
            }
            dialog.dismiss()
            MethodTrace.exit(62061)
        }.show(supportFragmentManager, "no_wifi_connected_dialog")
        MethodTrace.exit(61962)
    }
}
