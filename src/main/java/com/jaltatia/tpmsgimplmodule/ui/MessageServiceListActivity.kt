/*
 * Shows service messages in a RecyclerView and sends a tap on a message to the screen or action
 * chosen by its resolved ServiceType. A long press opens a popup menu that deletes the message or
 * flips its read flag. The adapter keeps no data of its own: it reads each row from the view model
 * by position and picks its icon and action label from resolveServiceType. selectedMessage carries
 * the tapped item from onItemClick to isDeviceSupported, openServiceDetail, openDeviceDetail and
 * the LiveData observers, and selectedPosition carries the long-pressed row to onClick. Card-state
 * refreshes wait while the popup is showing and run when it is dismissed or when scrolling
 * settles.
 */
package com.jaltatia.tpmsgimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.ServiceMsgBean
import com.jaltatia.log.TPLog
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import commonutil.TimeFormatUtils
import compat.ColorCompat as ColorHelper
import app.constants.PlayEntranceType as DeviceListMode
import flowcard.FlowCardUtils
import id.MsgDevice
import msgimpl.MsgServiceLocator
import com.jaltatia.ipc.R
import plugin.launcher.LaunchOptions as DeviceRouteParams
import plugin.launcher.RnPluginLauncher as DeviceRouter
import tracker.ClickTracker
import messagelist.MessageServiceViewModel

@PageRecord(name = "ServiceMsg")
class MessageServiceListActivity : BaseMessageActivity<MessageServiceViewModel>() {

    /**
     * Built on first access in initView; every row it shows is fetched from the view model by
     * position, so it has nothing to keep in sync itself.
     */
    val adapter by lazy { MessageAdapter() }
    private var popupWindow: FingertipPopupWindow? = null
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen by the item touch listener; showItemMenu
     * places the popup at this point.
     */
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Row whose menu was opened last; the delete and mark buttons in onClick act on it. It starts
     * at 0, the first row, before any long press.
     */
    private var selectedPosition = 0
    /**
     * True from showItemMenu until the popup is dismissed; while it is true the touch listener
     * intercepts gestures, so the list neither scrolls nor clicks under the menu.
     */
    private var isLongPressing = false
    // Set while the item menu is showing; the list refresh then waits until it is dismissed
    private var deferredDismiss = false

    companion object {
        val TAG = MessageServiceListActivity::class.java.simpleName

        /**
         * CLEAR_TOP together with SINGLE_TOP means that if an instance is already in the task, the
         * activities above it are removed and that instance receives the intent instead of a new
         * one being created.
         */
        fun launchNewTask(context: android.content.Context) {
            val intent = android.content.Intent(context, MessageServiceListActivity::class.java).apply {
                flags = android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }

        /**
         * A plain start with no flags, so it can stack a second instance on top of an existing
         * one.
         */
        fun launch(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, MessageServiceListActivity::class.java))
        }
    }

    /**
     * The categories returned by resolveServiceType. onItemClick, getIconRes, bindOperationText
     * and recordServiceClick each switch on them, and any value a switch does not name falls to
     * its else branch. In onItemClick, DEFAULT is logged as an unknown type but is still routed
     * together with TXT.
     */
    enum class ServiceType {
        DEFAULT, TXT, CLOUD, SHARE, BUSINESS_SHARE, CLOUD_AI, COUPON, COUPON_HISTORY,
        FLOW_CARD, CLOUD_SPACE, CLOUD_REMINDER, CLOUD_RENEW, SHARE_RENEW, BUSINESS_SHARE_RENEW,
        CLOUD_AI_RENEW, CLOUD_SPACE_RENEW, CLOUD_REMINDER_RENEW, CLOUD_REMINDER_TO_PAY,
        CLOUD_ORDER, COUPON_TO_USE, DIAL_SERVICE, DEPOSIT, NVR_OVERVIEW,
        FLOW_CARD_RECHARGE, FLOW_CARD_ADD_TO_CARD, ORDER_TO_PAY, VOUCHER_TO_USE,
        AI_ANALYSIS, AI_ANALYSIS_RENEW, CONTACT_APPLY
    }

    override fun getLayoutId(): Int = R.layout.d

    override fun initView(savedInstanceState: Bundle?) {
        TPViewUtils.setOnClickListenerTo(this, findViewById(R.id.C2))
        TPViewUtils.setText(findViewById(R.id.B2), getString(R.string.e1))

        val recyclerView: RecyclerView? = findViewById(R.id.q2)
        // If the list view is missing, no adapter, touch listener or scroll listener is attached.
        if (recyclerView != null) {
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter

            // The listener never consumes events in onTouchEvent. It only records where the finger
            // went down, and by returning isLongPressing from the intercept call it swallows the
            // rest of a gesture while a menu is up.
            recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        touchX = event.rawX
                        touchY = event.rawY
                    }
                    return isLongPressing
                }

                override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })

            // Runs a refresh that onResume put off because a menu was showing, once scrolling
            // stops and no layout pass is under way. Clearing deferredDismiss first keeps the
            // popup's dismiss listener from refreshing a second time.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val list = findViewById<RecyclerView>(R.id.q2)
                        if (list != null && !list.isComputingLayout && deferredDismiss) {
                            deferredDismiss = false
                            viewModel.refreshCardState()
                        }
                    }
                }
            })
        }
    }

    /**
     * All three observers use the activity as lifecycle owner, so they are called only while it is
     * at least started.
     */
    override fun observeData() {
        super.observeData()
        viewModel.getShareLiveData().observe(this) { result ->
            if (result) {
                // selectedMessage still holds the message from the last onItemClick, so this result
                // applies to the item the user tapped before the device refresh began.
                val deviceInfo = selectedMessage ?: return@observe
                // The device is looked up with the channelId the bean holds now, which onItemClick
                // may already have set to -1.
                val device = devInfoService.getMsgDevice(deviceInfo.deviceId, deviceInfo.channelId, 0)
                if (!isDeviceSupported(device, viewModel.resolveServiceType(2, deviceInfo))) {
                    showToast(getString(R.string.V9))
                } else {
                    openServiceDetail(device)
                }
            }
        }

        // Any loaded-card result rebinds every row. The isDestroyed check keeps a late result from
        // touching a torn-down list.
        viewModel.getCardLoadedLiveData().observe(this) { result ->
            if (!isDestroyed && result) {
                adapter.notifyDataSetChanged()
            }
        }

        // A true result opens the NVR overview for the message remembered in selectedMessage.
        viewModel.getCloudShareLiveData().observe(this) { result ->
            if (result) {
                openDeviceDetail()
            }
        }
    }

    private fun onItemClick(position: Int) {
        // Stored first because isDeviceSupported, openServiceDetail and the refresh observers all
        // read the tapped item through selectedMessage.
        val deviceInfo = adapter.getItem(position)
        selectedMessage = deviceInfo
        // The device is looked up before the channelId change below, so it is resolved with the
        // message's own channel.
        val device = devInfoService.getMsgDevice(deviceInfo.deviceId, deviceInfo.channelId, 0)

        // The write goes to the same bean object that selectedMessage refers to, so later lookups
        // for this item, such as in recordServiceClick and the observers, see channel -1.
        if (device.type == 0 && !device.isSupportMultiSensor) {
            deviceInfo.channelId = -1
        }

        // A tap only ever marks a message read; taps never set it back to unread. That is done
        // only from the long-press menu.
        if (!deviceInfo.read) {
            viewModel.setMessagesRead(intArrayOf(position), true)
        }

        // Click routing passes 2 as the first argument, while getIconRes passes 0 and
        // bindOperationText passes 1.
        val serviceType = viewModel.resolveServiceType(2, deviceInfo)
        if (serviceType == ServiceType.DEFAULT) {
            TPLog.e(getLogTag(), "the type is not exist or subType's length is 0.")
        }

        // The click is recorded before any support check, so taps that end in an error toast are
        // tracked as well.
        recordServiceClick(deviceInfo, serviceType)

        // Only an unsupported device whose first subType is 13 stops here. Other unsupported cases
        // go on to the switch, where several branches check support again.
        if (!isDeviceSupported(device, serviceType)) {
            // getOrNull turns an empty subType array into null instead of throwing, so the check
            // below is simply skipped.
            val subType: Int? = deviceInfo.subType.getOrNull(0)
            if (subType != null && subType == 13) {
                showToast(getString(R.string.U9))
                return
            }
        }

        when (serviceType) {
            ServiceType.TXT, ServiceType.DEFAULT -> {
                // Renewal messages are routed by support and first subType. Any other TXT or
                // DEFAULT message opens the text detail screen.
                if (viewModel.isRenewalMessage(deviceInfo)) {
                    if (!isDeviceSupported(device, serviceType)) {
                        // An unsupported device asks for a share-status refresh with true, while
                        // first subTypes 14 and 15 pass false; the result comes back through the
                        // observers registered in observeData.
                        viewModel.refreshShareStatus(true)
                        return
                    }
                    // Any other first subType, including none at all, opens the service detail
                    // directly for the device that was looked up.
                    when (deviceInfo.subType.getOrNull(0)) {
                        15 -> viewModel.refreshShareStatus(false)
                        14 -> viewModel.refreshShareStatus(false)
                        else -> openServiceDetail(device)
                    }
                } else {
                    MessageServiceTextActivity.launch(this, deviceInfo)
                }
            }
            ServiceType.COUPON -> MsgServiceLocator.serviceService.startCouponActivity(this, 0, "", -1)
            ServiceType.COUPON_HISTORY -> MsgServiceLocator.serviceService.startCouponActivity(this, 1, "", -1)
            ServiceType.FLOW_CARD, ServiceType.FLOW_CARD_RECHARGE, ServiceType.FLOW_CARD_ADD_TO_CARD ->
                handleFlowCard(device, serviceType)
            ServiceType.CLOUD_SPACE -> MsgServiceLocator.serviceService.startDalraNiaActivity(this)
            ServiceType.CLOUD_ORDER -> MsgServiceLocator.serviceService.startOrderActivity(this, 0, 0)
            ServiceType.ORDER_TO_PAY -> MsgServiceLocator.serviceService.startOrderActivity(this, 1, -1)
            ServiceType.CLOUD_REMINDER -> MsgServiceLocator.serviceService.startCloudReminderActivity(this)
            ServiceType.CLOUD_REMINDER_RENEW -> MsgServiceLocator.serviceService.startCloudReminderRenewActivity(this)
            // Opens the coupon screen with exactly the same arguments as COUPON.
            ServiceType.COUPON_TO_USE -> MsgServiceLocator.serviceService.startCouponActivity(this, 0, "", -1)
            ServiceType.DIAL_SERVICE -> showConfirmDialog()
            ServiceType.CLOUD_RENEW -> {
                if (isDeviceSupported(device, serviceType)) {
                    val firstSubType = deviceInfo.subType.getOrNull(0)
                    // For first subType 47 the voucher dialog is tried first. If the call returns
                    // true the tap is done; otherwise the voucher activity opens instead.
                    if (firstSubType != null && firstSubType == 47) {
                        val applied = MsgServiceLocator.serviceService.showCloudVoucherDialog(this, deviceInfo.deviceId, supportFragmentManager)
                        if (applied) return
                        MsgServiceLocator.serviceService.startCloudVoucherActivity(this, deviceInfo.deviceId, deviceInfo.channelId)
                    } else {
                        MsgServiceLocator.serviceService.startCloudServiceActivity(this, deviceInfo.deviceId, deviceInfo.channelId, false)
                    }
                } else {
                    showToast(getString(R.string.U9))
                }
            }
            ServiceType.VOUCHER_TO_USE -> {
                if (isDeviceSupported(device, serviceType)) {
                    MsgServiceLocator.serviceService.startCloudServiceActivity(this, deviceInfo.deviceId, deviceInfo.channelId, false)
                } else {
                    showToast(getString(R.string.U9))
                }
            }
            // A device that is not supported triggers loadCardInfo rather than an error toast.
            // Because isDeviceSupported accepts any known NVR for NVR_OVERVIEW, a known NVR never
            // takes the loadCardInfo path here, whatever its channel.
            ServiceType.NVR_OVERVIEW -> {
                if (!isDeviceSupported(device, serviceType)) {
                    viewModel.loadCardInfo()
                } else {
                    MsgServiceLocator.deviceListService.startNVROverviewActivity(this, device.deviceID, 0)
                }
            }
            // This type has no tap action, although bindOperationText still gives its row a label.
            ServiceType.CLOUD_REMINDER_TO_PAY -> {}
            ServiceType.SHARE_RENEW -> {
                if (isDeviceSupported(device, serviceType)) {
                    MsgServiceLocator.serviceService.startShareServiceActivity(this, deviceInfo.deviceId, deviceInfo.channelId, 1, false)
                } else {
                    showToast(getString(R.string.U9))
                }
            }
            ServiceType.BUSINESS_SHARE_RENEW -> {
                MsgServiceLocator.serviceService.startShareServiceListActivity(this, 3)
            }
            ServiceType.CLOUD_AI_RENEW -> {
                if (isDeviceSupported(device, serviceType)) {
                    MsgServiceLocator.serviceService.startAIAssistantServiceActivity(this, deviceInfo.deviceId, deviceInfo.channelId, false)
                } else {
                    showToast(getString(R.string.U9))
                }
            }
            else -> {}
        }
    }

    /**
     * True only for a known device (ID not -1). An NVR also needs the service to be NVR_OVERVIEW
     * or the selected item's channel to exist on it; any other device must be an IPC, a smart lock
     * or a charging station. Note that the channel check reads selectedMessage, not the
     * device passed in.
     */
    fun isDeviceSupported(device: MsgDevice?, serviceType: ServiceType?): Boolean {
        // For example, a known IPC passes for any service type. A known NVR passes for
        // NVR_OVERVIEW without looking at selectedMessage, but for any other type it fails while
        // selectedMessage is null.
        return device != null && device.deviceID != -1.toLong() &&
            (if (device.isNVR) serviceType == ServiceType.NVR_OVERVIEW || selectedMessage?.let { device.getChannelBeanByID(it.channelId) } != null
            else device.isIPC || device.isSmartLock || device.isChargingStation)
    }

    /**
     * A bottom-anchored dialog with a light dim. Only the view with id a gets a listener, and it
     * dismisses the dialog before showing the message, so the message is not shown behind the
     * dialog.
     */
    fun showConfirmDialog() {
        val dialog = CustomLayoutDialog.init().apply {
            setLayoutId(R.layout.h)
            setConvertViewHolder { holder, baseDialog ->
                holder.setOnClickListener(R.id.a) { baseDialog.dismiss(); showMsg(getString(R.string.Z9)) }
            }
            setShowBottom(true)
            setDimAmount(0.3f)
        }
        dialog.show(supportFragmentManager)
    }

    /**
     * An unsupported device goes straight to the order screen with arguments 0 and -3, without
     * querying anything. A supported device triggers an asynchronous card query, and the screen
     * that opens depends on the reply.
     */
    fun handleFlowCard(device: MsgDevice, serviceType: ServiceType) {
        if (isDeviceSupported(device, serviceType)) {
            viewModel.queryFlowCards(device) { errorCode, cardList ->
                if (errorCode == 0) {
                    // Only the card in state "inUse" is considered. If it is not a TP card, a
                    // toast is shown and no screen opens.
                    val tpCard = MsgServiceLocator.serviceService.getFlowCardByState(cardList, "inUse")
                    if (!tpCard.isTPCard) {
                        showToast(getString(R.string.m1))
                    } else {
                        device.let {
                            when (serviceType) {
                                ServiceType.FLOW_CARD -> {
                                    // If a flow-card request for this cloud device is already
                                    // running, a toast is shown instead of opening the info screen
                                    // again.
                                    if (MsgServiceLocator.serviceService.isFlowCardRequesting(it.cloudDeviceID)) {
                                        showToast(getString(R.string.d0))
                                    } else {
                                        MsgServiceLocator.serviceService.startFlowCardInfoActivity(this, it.devID, it.channelID, it.cloudDeviceID, true)
                                    }
                                }
                                ServiceType.FLOW_CARD_RECHARGE -> {
                                    // Recharge opens only when the card has fewer than 6 packages.
                                    // For example, 5 packages opens the screen, while 6 or more
                                    // shows a toast whose text is formatted with 6.
                                    if (tpCard.packageList.size < 6) {
                                        MsgServiceLocator.serviceService.startFlowCardRechargeActivity(this, it.devID, it.channelID, tpCard.iccID, false, tpCard.supplier)
                                    } else {
                                        showToast(getString(R.string.L9, 6))
                                    }
                                }
                                ServiceType.FLOW_CARD_ADD_TO_CARD -> {
                                    // A rechargeable card goes to the recharge screen with the
                                    // same arguments as FLOW_CARD_RECHARGE; any other card goes to
                                    // the package screen.
                                    if (FlowCardUtils.isRechargeable(tpCard)) {
                                        MsgServiceLocator.serviceService.startFlowCardRechargeActivity(this, it.devID, it.channelID, tpCard.iccID, false, tpCard.supplier)
                                    } else {
                                        MsgServiceLocator.serviceService.startFlowCardPackageActivity(this, it.devID, it.channelID, tpCard.iccID, tpCard.supplier)
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                } else {
                    showToast(TPNetworkContext.getErrorMessage(errorCode))
                }
            }
        } else {
            MsgServiceLocator.serviceService.startOrderActivity(this, 0, -3)
        }
    }

    /**
     * Stays null until the first tap. openDeviceDetail and openServiceDetail return silently while
     * it is null, and so does the share observer.
     */
    private var selectedMessage: ServiceMsgBean? = null
    /**
     * Result of recoverAndFinish in onCreate. onDestroy passes it to restoreActivity so teardown
     * matches how creation went.
     */
    private var handledByPlugin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The interceptor may take over the creation, in which case the normal setup is skipped
        handledByPlugin = AppRecoveryUtils.recoverAndFinish(this)
        // When the recovery call reports true, the base class onCreate is not run at all.
        if (!handledByPlugin) {
            super.onCreate(savedInstanceState)
        }
    }

    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        when (view.id) {
            R.id.C2 -> finish()
            // Both ids delete the selected row, one from the menu shown for read messages and one
            // from the menu for unread ones. Clearing deferredDismiss before dismissing keeps the
            // dismiss listener from also running a refresh.
            R.id.e1, R.id.s -> {
                deferredDismiss = false
                viewModel.removeMessages(intArrayOf(selectedPosition))
                popupWindow?.dismiss()
            }
            R.id.f1 -> {
                deferredDismiss = false
                // The !! throws if the view model has no message at selectedPosition, for instance
                // if the list shrank while the menu was open.
                val bean = viewModel.getServiceMsg(selectedPosition)!!
                // Flips the flag: a read message becomes unread and an unread one becomes read.
                viewModel.setMessagesRead(intArrayOf(selectedPosition), !bean.read)
                popupWindow?.dismiss()
            }
        }
    }

    override fun onDestroy() {
        // When restoreActivity returns true, neither the base teardown nor releaseResources runs.
        if (AppRecoveryUtils.restoreActivity(this, handledByPlugin)) return
        super.onDestroy()
        releaseResources()
    }

    /**
     * If a menu is showing, the refresh is put off, to run when the popup is dismissed or when
     * scrolling goes idle. With no popup, or one already closed, the refresh runs straight away.
     */
    override fun onResume() {
        super.onResume()
        popupWindow?.let {
            if (it.isShowing) {
                deferredDismiss = true
            } else {
                viewModel.refreshCardState()
            }
        } ?: viewModel.refreshCardState()
    }

    override fun initData(savedInstanceState: Bundle?) {}

    /**
     * Scoped to this activity, so the same view model instance is returned across configuration
     * changes.
     */
    override fun createViewModel(): MessageServiceViewModel {
        return ViewModelProvider(this).get(MessageServiceViewModel::class.java)
    }

    /**
     * Picks the menu layout by read state. A read message gets a layout whose only wired button is
     * s; an unread one gets e1 for delete and f1 for mark.
     */
    private fun showItemMenu(itemView: View, position: Int) {
        isLongPressing = true
        val bean = viewModel.getServiceMsg(position)!!
        val menuView: View = if (bean.read) {
            LayoutInflater.from(this).inflate(R.layout.g, null).apply {
                TPViewUtils.setOnClickListenerTo(this@MessageServiceListActivity, findViewById(R.id.s))
            }
        } else {
            LayoutInflater.from(this).inflate(R.layout.i, null).apply {
                val delete = findViewById<TextView>(R.id.e1)
                val mark = findViewById<TextView>(R.id.f1)
                TPViewUtils.setOnClickListenerTo(this@MessageServiceListActivity, delete, mark)
                TPViewUtils.setText(mark, if (bean.read) R.string.Z0 else R.string.Y0)
            }
        }

        // The popup is anchored at the last touch-down point, with the list as its parent view.
        popupWindow = FingertipPopupWindow(this, menuView, findViewById(R.id.q2), touchX.toInt(), touchY.toInt())
        val icon = itemView.findViewById<View>(R.id.w)
        // The row icon stays highlighted while the menu is open. The dismiss listener restores it,
        // stops intercepting touches and runs any refresh that onResume deferred.
        icon.setBackgroundResource(R.drawable.x1)
        popupWindow?.setOnDismissListener {
            icon.setBackgroundResource(R.drawable.i1)
            isLongPressing = false
            if (deferredDismiss) {
                deferredDismiss = false
                viewModel.refreshCardState()
            }
        }
        // Set before any menu button can be clicked, so onClick always acts on the row that opened
        // the current menu.
        selectedPosition = position
    }

    /**
     * Looks the device up at channel -1, i.e. the device as a whole, and opens the NVR overview
     * for it when supported; otherwise it shows a toast.
     */
    fun openDeviceDetail() {
        val deviceInfo = selectedMessage ?: return
        val device = devInfoService.getMsgDevice(deviceInfo.deviceId, -1, 0)
        if (!isDeviceSupported(device, viewModel.resolveServiceType(2, deviceInfo))) {
            showToast(getString(R.string.T))
        } else {
            MsgServiceLocator.deviceListService.startNVROverviewActivity(this, device.deviceID, 0)
        }
    }

    /**
     * Routes on the first subType: 13 opens sharing, 14 opens a device screen and 15 opens
     * settings. An empty subType or any other value does nothing.
     */
    fun openServiceDetail(device: MsgDevice) {
        val deviceInfo = selectedMessage ?: return
        // For single-sensor type-0 devices and smart locks the channel is cleared to -1, and the
        // change is written into the selected bean.
        if ((device.type == 0 && !device.isSupportMultiSensor) || device.isSmartLock) {
            deviceInfo.channelId = -1
        }
        if (deviceInfo.subType.isNotEmpty()) {
            when (deviceInfo.subType[0]) {
                13 -> {
                    val deviceForShare = MsgServiceLocator.shareDevInfoService.getShareDevice(deviceInfo.deviceId, 0, deviceInfo.channelId)
                    // Single-sensor type-0 devices, smart locks and charging stations are shared
                    // as a whole device with channel -1. Any other device is shared by channel,
                    // and if that channel is not a ChannelForShare a placeholder with ids of -1 is
                    // passed instead.
                    val shareInfo: ShareDeviceBeanInfo = if (
                        device.type == 0 && !device.isSupportMultiSensor ||
                        device.isSmartLock || device.isChargingStation
                    ) {
                        ShareDeviceBeanInfo(
                            deviceForShare.cloudDeviceID, deviceForShare.getDeviceID(), -1,
                            deviceForShare.alias, deviceForShare.getDeviceShare(),
                            deviceForShare.isSupportFishEye, deviceForShare.isSupportMultiSensor,
                            deviceForShare.isDoorbellDualDevice(), deviceForShare.isSupportLTE(), deviceForShare.subType
                        )
                    } else {
                        val share = deviceForShare.getChannelBeanById(deviceInfo.channelId) as? ChannelForShare
                        if (share != null) {
                            ShareDeviceBeanInfo(
                                share.getRelatedDevice().cloudDeviceID, share.getRelatedDevice().getDeviceID(),
                                deviceInfo.channelId, share.getAlias(), share.getRelatedDevice().getDeviceShare(),
                                share.getRelatedDevice().isSupportFishEye, share.getRelatedDevice().isSupportMultiSensor,
                                share.getRelatedDevice().isDoorbellDualDevice(), share.getRelatedDevice().isSupportLTE(),
                                share.getRelatedDevice().subType
                            )
                        } else {
                            ShareDeviceBeanInfo("", -1L, -1, "", 0, false, false, false, false, -1)
                        }
                    }
                    MsgServiceLocator.shareService.startShareActivity(this, null, shareInfo, 1)
                }
                14 -> {
                    // Device kinds are tested in order: battery doorbell, smart lock, robot,
                    // charging station, and otherwise a live preview. The first kind that matches
                    // wins.
                    if (device.isBatteryDoorbell) {
                        MsgServiceLocator.settingService.startBatteryDoorbellSettingActivity(this, device.deviceID, device.channelID, 0, 0, 1)
                    } else if (device.isSmartLock) {
                        val params = DeviceRouteParams()
                        params.setBaseInfo(true, device.mac, 0)
                        DeviceRouter.openSmartLock(this, params)
                    } else if (device.isRobot) {
                        MsgServiceLocator.robotService.startRobotActivity(this, device.cloudDeviceID, device.devID, device.channelID, 0, null, device.isOnline)
                    } else if (device.isChargingStation) {
                        val params = DeviceRouteParams()
                        params.setUuid(device.getDeviceUuid())
                        params.setBaseInfo(true, device.mac, 0)
                        DeviceRouter.openCharge(this, params)
                    } else {
                        val service = MsgServiceLocator.deviceListService
                        // The list type is set to Home before the preview starts. The preview
                        // receives one device and one channel, and its config locks it to a single
                        // page with sharing, window switching and database updates turned off.
                        service.setListType(0, DeviceListMode.Home)
                        val config = VideoConfigureBean().apply {
                            setSupportSwitchWindowNum(false)
                            setSupportShare(false)
                            setLockInSinglePage(true)
                            setUpdateDatabase(false)
                        }
                        MsgServiceLocator.previewService.startPreviewActivity(this, arrayOf(device.mac), intArrayOf(deviceInfo.channelId), arrayOf("0"), 0, config, DeviceListMode.Home)
                    }
                }
                15 -> {
                    // Robots open their own settings screen; every other device opens the general
                    // device settings for the bean's channel.
                    if (device.isRobot) {
                        MsgServiceLocator.robotService.startRobotSettingActivity(this, device.cloudDeviceID, device.channelID, 0)
                    } else {
                        MsgServiceLocator.settingService.startDeviceSettingActivity(this, device.deviceID, 0, deviceInfo.channelId, "")
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Any device type other than 0 is recorded as "nvr". Service types without a named tag record
     * an empty tag. The device lookup uses the bean's current channelId, which onItemClick may
     * already have set to -1.
     */
    fun recordServiceClick(deviceInfo: ServiceMsgBean, serviceType: ServiceType) {
        // The initial capacity matches the single entry put into the map.
        val ext = HashMap<String, String>(1)
        val type = MsgServiceLocator.msgDevInfoService.getMsgDevice(deviceInfo.deviceId, deviceInfo.channelId, 0).type
        ext["dety"] = if (type == 0) "ipc" else "nvr"
        val tag = when (serviceType) {
            ServiceType.CLOUD_RENEW, ServiceType.VOUCHER_TO_USE -> getString(R.string.n9)
            ServiceType.SHARE_RENEW -> getString(R.string.t9)
            ServiceType.CLOUD_AI_RENEW -> getString(R.string.l9)
            ServiceType.FLOW_CARD -> getString(R.string.p9)
            ServiceType.FLOW_CARD_RECHARGE -> getString(R.string.r9)
            ServiceType.FLOW_CARD_ADD_TO_CARD -> getString(R.string.q9)
            else -> ""
        }
        DataRecordUtils.trackActivityAction(tag, getString(R.string.u9), this, ext)
    }

    /**
     * Declared inner so it can reach the activity's viewModel and click handlers directly.
     */
    inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The !! throws if the view model has no message at this position.
         */
        fun getItem(position: Int): ServiceMsgBean = viewModel.getServiceMsg(position)!!

        /**
         * Uses first argument 0 of resolveServiceType. Some icons are shared by two types, and any
         * unlisted type gets R.drawable.O0.
         */
        fun getIconRes(bean: ServiceMsgBean): Int {
            return when (viewModel.resolveServiceType(0, bean)) {
                ServiceType.CLOUD, ServiceType.VOUCHER_TO_USE -> R.drawable.P0
                ServiceType.FLOW_CARD, ServiceType.CLOUD_SPACE -> R.drawable.z
                ServiceType.SHARE -> R.drawable.Q0
                ServiceType.BUSINESS_SHARE -> R.drawable.w1
                ServiceType.CLOUD_AI -> R.drawable.a
                ServiceType.DEPOSIT -> R.drawable.U1
                ServiceType.CLOUD_REMINDER -> R.drawable.X0
                else -> R.drawable.O0
            }
        }

        /**
         * Each holder registers itself in init as both the click and the long-click listener for
         * its row.
         */
        inner class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener, View.OnLongClickListener {

            val typeIcon = itemView.findViewById<ImageView>(R.id.x)
            val titleView = itemView.findViewById<TextView>(R.id.J2)
            val unreadDot = itemView.findViewById<ImageView>(R.id.y)
            val timeView = itemView.findViewById<TextView>(R.id.I2)
            val describeView = itemView.findViewById<TextView>(R.id.H2)
            val goDetailView = itemView.findViewById<TextView>(R.id.G2)
            val goDetailLayout = itemView.findViewById<View>(R.id.p2)
            val goDetailDivider = itemView.findViewById<View>(R.id.o2)

            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                // layoutPosition is the row's position as currently drawn, which can differ from
                // the adapter position while updates are still pending.
                onItemClick(layoutPosition)
            }

            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }

            override fun onLongClick(v: View): Boolean {
                ClickTracker.trackLongClick(v)
                showItemMenu(v, layoutPosition)
                // Returning true consumes the long click, so the ordinary click handler does not
                // also fire.
                return true
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ServiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.v, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Rows whose holder is not a ServiceViewHolder are left unbound.
            if (holder !is ServiceViewHolder) return
            val bean = getItem(position)
            TPViewUtils.setImageSource(holder.typeIcon, getIconRes(bean))
            TPViewUtils.setText(holder.titleView, bean.title)
            // The unread dot shows only for unread messages; it is set on every bind because
            // holders are recycled.
            TPViewUtils.setVisibility(if (bean.read) View.GONE else View.VISIBLE, holder.unreadDot)
            TPViewUtils.setText(holder.timeView, TimeFormatUtils.formatMsgTime(bean.cloudTime))
            TPViewUtils.setText(holder.describeView, bean.content)
            bindOperationText(bean, holder.goDetailView, holder.goDetailLayout, holder.goDetailDivider)
        }

        /**
         * The action row is made visible first because a recycled holder may still be hidden from
         * an earlier message. Each branch then sets text and color or hides the row, with color v
         * for action labels and color e for the others.
         */
        fun bindOperationText(bean: ServiceMsgBean, textView: TextView, layout: View, divider: View) {
            val mode = viewModel.resolveServiceType(1, bean)
            TPViewUtils.setVisibility(View.VISIBLE, layout, divider)

            when (mode) {
                ServiceType.CLOUD_RENEW, ServiceType.SHARE_RENEW,
                ServiceType.BUSINESS_SHARE_RENEW, ServiceType.CLOUD_AI_RENEW -> {
                    TPViewUtils.setText(textView, R.string.k1)
                    TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.v))
                }
                ServiceType.COUPON_TO_USE, ServiceType.VOUCHER_TO_USE -> {
                    TPViewUtils.setText(textView, R.string.l1)
                    TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.v))
                }
                ServiceType.DIAL_SERVICE -> {
                    TPViewUtils.setText(textView, R.string.h1)
                    TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.v))
                }
                ServiceType.FLOW_CARD_RECHARGE -> {
                    TPViewUtils.setText(textView, R.string.o1)
                    TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.v))
                }
                ServiceType.FLOW_CARD_ADD_TO_CARD -> {
                    TPViewUtils.setText(textView, R.string.n1)
                    TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.v))
                }
                ServiceType.DEPOSIT -> {
                    TPViewUtils.setVisibility(View.GONE, layout, divider)
                }
                ServiceType.TXT -> {
                    val firstSubType = bean.subType.getOrNull(0)
                    // First subTypes 45 and 61 hide the action row. For 14, robots and charging
                    // stations show R.string.Q, while other devices show R.string.j1.
                    if (firstSubType == 45 || firstSubType == 61) {
                        TPViewUtils.setVisibility(View.GONE, layout, divider)
                    } else if (firstSubType == 14) {
                        val device = MsgServiceLocator.listDevInfoService.getListDevice(bean.deviceId, bean.channelId, 0)
                        TPViewUtils.setText(textView, if (isRobotOrCharging(device)) R.string.Q else R.string.j1)
                        TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.e))
                    } else {
                        TPViewUtils.setText(textView, R.string.Q)
                        TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.e))
                    }
                }
                ServiceType.ORDER_TO_PAY -> {
                    // First subType 45 hides the row; any other value shows the pay label.
                    if (bean.subType.getOrNull(0) == 45) {
                        TPViewUtils.setVisibility(View.GONE, layout, divider)
                    } else {
                        TPViewUtils.setText(textView, R.string.i1)
                        TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.v))
                    }
                }
                else -> {
                    // The 45/61 check comes before the mode checks. For example, a
                    // CLOUD_REMINDER_RENEW message with subType [45] shows no action row at all,
                    // not the renew label.
                    val firstSubType = bean.subType.getOrNull(0)
                    if (firstSubType == 45 || firstSubType == 61) {
                        TPViewUtils.setVisibility(View.GONE, layout, divider)
                    } else if (mode == ServiceType.CLOUD_REMINDER_RENEW) {
                        TPViewUtils.setText(textView, R.string.o1)
                        TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.e))
                    } else if (mode == ServiceType.CLOUD_REMINDER_TO_PAY) {
                        TPViewUtils.setText(textView, R.string.g1)
                        TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.e))
                    } else {
                        TPViewUtils.setText(textView, R.string.Q)
                        TPViewUtils.setTextColor(textView, ColorHelper.getColor(this@MessageServiceListActivity, R.color.e))
                    }
                }
            }
        }

        fun isRobotOrCharging(info: DeviceForList): Boolean {
            return info.isRobot || info.isChargingStation
        }

        override fun getItemCount(): Int {
            return viewModel.getUnreadCount()
        }
    }
}
