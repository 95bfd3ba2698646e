/*
 * Shows the message list: an optional service-message row, then a title row with the home name and
 * title, then one row per device with its latest message. The ViewModel's service-message and
 * device-list LiveData both call onMessageDataChanged, which pushes the data into DeviceAdapter. A
 * long press opens a fingertip menu for marking items read or deleting them. While that menu is
 * open, refreshes are held back by isUpdateData and isNeedUpdate and then run when it closes.
 * Network bus events, the login state and a notification check decide which banners and panels are
 * visible.
 */
package com.jaltatia.tpmsgimplmodule.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding5.ListCoordinatorBinding
import app.base.BaseView
import requestcallback.ResponseCallback
import app.message.adapter.HomeSelectPopup
import app.res.ColorRes
import app.devmsg.ops.ImageResIds
import res.LayoutIds
import app.devmsg.ops.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.busevent.BusEvent
import com.jaltatia.constant.NetworkConnectedStatus
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.ipc.bean.ServiceMsgBean
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpaccountexportmodule.router.StartAccountActivity
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import messagelist.MessageFragmentViewModel
import crashrecovery.LaunchCrashRecoveryManager
import ai.feedback.MessageDateUtils
import app.track2.TrackProxy
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper

/**
 * Registers itself as the list's item click, long-click and touch listener, as the click listener
 * for buttons, as the network bus subscriber and as the tips dialog listener. Every early return
 * calls MethodTrace.exit first, so each enter has a matching exit.
 */
@PageRecord(name = "MessageList")
class MessageFragment: BaseCommonMainActivityFragment<ListCoordinatorBinding, MessageFragmentViewModel>(),
    BaseView,
    AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener,
    View.OnClickListener,
    BusEvent<NetworkConnectedStatus>,
    TipsDialog.TipsDialogOnClickListener,
    View.OnTouchListener {
    /**
     * Created in initView only when an activity is attached, so it stays null before that, and
     * every use goes through ?. calls.
     */
    private var deviceAdapter: DeviceAdapter? = null
    /**
     * Row of the long-pressed item; it gets the pressed background while the menu is open and the
     * normal background back on dismiss.
     */
    private var msgItemLayout: LinearLayout? = null
    /**
     * Its isShowing state decides whether updateView refreshes now or only sets isNeedUpdate.
     */
    private var menuPopupWindow: FingertipPopupWindow? = null
    /**
     * Kept so showDeleteDialog does not build a second dialog while one is visible.
     */
    private var deleteDialog: TipsDialog? = null
    private var networkPopupWindow: PopupWindow? = null
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the list, used to place the long-press
     * menu at the finger.
     */
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Rebuilt as a new object by updateTitleData; the adapter keeps whatever instance
     * notifyAdapterUpdateData last passed to it.
     */
    private var messageTitleData: MessageTitle? = null
    /**
     * Item under the last long press: a ServiceMsgBean, a DeviceBeanForMessageSelect, or another
     * value getItem returned; cleared after mark-read or a delete dialog button.
     */
    private var menuPopupWindowItem: Any? = null
    /**
     * Mirrors the visibility the scroll listener last gave startLayout, so visibility is only set
     * when the state flips.
     */
    private var isTitleBarVisible = true
    /**
     * Both are filled by updateTitleData and changed by home selection; getHomeNameById searches
     * this list.
     */
    private var homeList: List<HomeBean> = ArrayList()
    private var currentHomeId = ""
    // 是否需要更新数据（当气泡打开时不更新）
    private var isUpdateData = true
    // 气泡打开期间是否有待执行的刷新
    private var isNeedUpdate = false
    // 是否只有一个家庭（当只有一个家庭时，不展示切换家庭控件）
    private var isSingleHome = true
    /**
     * Looked up by its path string on first access only; the `as` cast throws if the result is not
     * a StartAccountActivity.
     */
    private val startAccountActivity: StartAccountActivity by lazy {
        k2.a_2.d().b("/Account/StartActivityService").navigation() as StartAccountActivity
    }
    /**
     * Dismisses the network popup if one exists and drops the reference, so the next check of
     * networkPopupWindow sees null.
     */
    private val hideToast = Runnable {
        MethodTrace.enter(32709)
        networkPopupWindow?.dismiss()
        networkPopupWindow = null
        MethodTrace.exit(32709)
    }

    /**
     * The base class gets its BaseView from here; this fragment is that view.
     */
    override fun checkIViewInstance(): BaseView {
        return this
    }

    /**
     * The view is inflated without being attached to the container; the fragment framework adds
     * the returned root itself.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ListCoordinatorBinding {
        MethodTrace.enter(31990)
        val viewBinding = ListCoordinatorBinding.inflate(inflater, container, false)
        MethodTrace.exit(31990)
        return viewBinding
    }

    /**
     * ViewModelProvider(this) scopes the ViewModel to this fragment, so it outlives a view
     * recreation but not the fragment.
     */
    override fun initVM(): MessageFragmentViewModel {
        MethodTrace.enter(31994)
        val viewModel = ViewModelProvider(this).get(MessageFragmentViewModel::class.java)
        MethodTrace.exit(31994)
        return viewModel
    }

    /**
     * Loads currentHomeId, homeList, messageTitleData and isSingleHome, which updateTitleView,
     * notifyAdapterUpdateData and the title row all read.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(32108)
        updateTitleData()
        MethodTrace.exit(32108)
    }

    /**
     * Both observers ignore the emitted value and call the same handler, which rereads everything
     * from the ViewModel. Using viewLifecycleOwner removes them when the view is destroyed, so no
     * callback touches a dead binding.
     */
    override fun startObserve() {
        MethodTrace.enter(32119)
        super<BaseCommonMainActivityFragment>.startObserve()
        viewModel.getServiceMsgData().observe(viewLifecycleOwner) {
            MethodTrace.enter(32712)
            onMessageDataChanged()
            MethodTrace.exit(32712)
        }
        viewModel.getDeviceListData().observe(viewLifecycleOwner) {
            MethodTrace.enter(32716)
            onMessageDataChanged()
            MethodTrace.exit(32716)
        }
        MethodTrace.exit(32119)
    }

    /**
     * Example: a device-list update arrives while the long-press menu is open. isUpdateData is
     * false, so only isNeedUpdate is set, and the dismiss listener then calls refreshView(true).
     */
    private fun onMessageDataChanged() {
        if (isUpdateData) {
            // 用服务消息或设备列表更新消息列表
            notifyAdapterUpdateData()
            updateNoMsgLabel()
        } else {
            isNeedUpdate = true
        }
    }

    /**
     * Wires the list, its adapter and its listeners, fills the adapter once, and applies the
     * current network and login state before any observer fires.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(32105)
        binding?.detailText?.setOnClickListener(this@MessageFragment)
        updateTitleView()
        // startLayout starts visible only when there is no service message; after that the scroll
        // listener and updateNoMsgLabel control it.
        TPViewUtils.setVisibility(if (viewModel.getServiceMsg() == null) View.VISIBLE else View.GONE, binding?.startLayout) // 有服务消息时不显示
        activity?.let {
            deviceAdapter = DeviceAdapter(it)
        }
        binding?.listView?.let {
            activity?.let { activity ->
                it.divider = ColorDrawable(androidx.core.content.ContextCompat.getColor(activity, ColorRes.list_divider))
            }
            // Half a density unit in pixels, truncated: density 3.0 gives 1 px, density 1.0 gives
            // 0 px, so no visible divider.
            it.dividerHeight = (it.resources.displayMetrics.density * 0.5).toInt()
            it.onItemLongClickListener = this@MessageFragment
            it.onItemClickListener = this@MessageFragment
            it.adapter = deviceAdapter
            it.isNestedScrollingEnabled = true
        }
        // Fills the list right away from whatever the ViewModel holds, instead of waiting for the
        // first LiveData emission.
        notifyAdapterUpdateData()

        // onTouch only records coordinates and returns false, so the list still gets the event for
        // its click and long-click handling.
        TPViewUtils.setOnTouchListener(this, binding?.listView)

        binding?.listView?.let {
            // With a service message, the service row sits at position 0. While it is at the top,
            // startLayout is hidden; once scrolled away or with no service message, it is shown
            // again.
            it.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    MethodTrace.enter(31750)
                    val serviceMsg = viewModel.getServiceMsg()
                    if (serviceMsg != null && firstVisibleItem <= 0) {
                        if (isTitleBarVisible) {
                            isTitleBarVisible = false
                            TPViewUtils.setVisibility(View.GONE, binding?.startLayout) // 隐藏通栏
                        }
                    } else {
                        if (!isTitleBarVisible) {
                            isTitleBarVisible = true
                            TPViewUtils.setVisibility(View.VISIBLE, binding?.startLayout)  // 显示通栏
                        }
                    }
                    MethodTrace.exit(31750)
                }

                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    MethodTrace.enter(31717)
                    MethodTrace.exit(31717)
                }
            })
        }

        // Applies the network status the application holds now, rather than waiting for the next
        // bus event.
        onReceiveEvent(BaseApplication.BASEINSTANCE.networkStatus)
        TPViewUtils.setOnClickListenerTo(this, binding?.footerInclude?.iconImage, binding?.footerInclude?.actionButton)
        // 如果用户未登录，则显示登录界面
        binding?.let {
            // When logged out, the list and endLayout are hidden and topPanel is shown;
            // refreshView repeats this check on each resume.
            if (!viewModel.getAccountService().isLogin()) {
                TPViewUtils.setVisibility(View.GONE, it.endLayout, it.listView)
                TPViewUtils.setVisibility(View.VISIBLE, it.topPanel)
            }
        }
        MethodTrace.exit(32105)
    }

    /**
     * The registration lasts from onCreate to onDestroy, longer than the view. Events arriving
     * without a view reach updateNetworkStatus, where binding?. makes them a no-op.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(32122)
        super<BaseCommonMainActivityFragment>.onCreate(savedInstanceState)
        BaseApplication.BASEINSTANCE.busManager.register(NetworkConnectedStatus::class.java, this)
        MethodTrace.exit(32122)
    }

    /**
     * Runs on every resume: sets the no-network header from a direct connectivity check, refreshes
     * the list and badge (or defers this while the menu is open), and rechecks the notification
     * hint.
     */
    override fun onMyResume() {
        MethodTrace.enter(32132)
        super<BaseCommonMainActivityFragment>.onMyResume()
        LaunchCrashRecoveryManager.reset()
        // 当打开消息列表时，检查网络状态
        TPViewUtils.setVisibility(if (TPNetworkUtils.hasNetworkConnection(context)) View.GONE else View.VISIBLE, binding?.headerInclude?.rootLayout)
        // 当打开消息列表时，检查新消息
        updateView(true)
        // 检查是否关闭消息提醒
        checkNotifySetting()
        MethodTrace.exit(32132)
    }

    /**
     * Passes the same tag that bindItem gives to queryMsgs for undefined-message lookups.
     */
    override fun onDestroy() {
        MethodTrace.enter(32140)
        super<BaseCommonMainActivityFragment>.onDestroy()
        BaseApplication.BASEINSTANCE.busManager.unregister(NetworkConnectedStatus::class.java, this)
        viewModel.clearTag(REQ_UNDEFINED_MESSAGE)
        MethodTrace.exit(32140)
    }

    /**
     * Empties the device list and redraws, so no rows from the previous account remain.
     */
    override fun onLoginStatusChanged() {
        MethodTrace.enter(32146)
        viewModel.clearDeviceList()
        notifyAdapterUpdateData()
        MethodTrace.exit(32146)
    }

    /**
     * Entry point for outside refreshes. While the long-press menu shows, it only records that a
     * refresh is owed; the menu's dismiss listener then runs it.
     */
    fun updateView(isUpdateBadge: Boolean) {
        MethodTrace.enter(32191)
        if (menuPopupWindow?.isShowing == true) {
            isNeedUpdate = true
        } else {
            refreshView(isUpdateBadge)
        }
        MethodTrace.exit(32191)
    }

    /**
     * Logged out: hides the list and both state layouts, shows topPanel and returns without
     * clearing isNeedUpdate. Logged in: reloads home data if it is marked dirty, updates the
     * title, optionally asks for badge and list data, and clears isNeedUpdate.
     */
    fun refreshView(isUpdateBadge: Boolean) {
        MethodTrace.enter(32232)
        if (!isLogin()) {
            // 已退出登录
            binding?.let {
                TPViewUtils.setVisibility(View.GONE, it.listView, it.startLayout, it.endLayout)
                TPViewUtils.setVisibility(View.VISIBLE, it.topPanel)
            }
            MethodTrace.exit(32232)
            return
        } else {
            // 判断家庭列表是否更新
            if (ServiceLocator.getDeviceListService().isHomeListDirty()) {
                // 重置家庭信息
                updateTitleData()
                updateTitleView()
                ServiceLocator.getDeviceListService().setHomeListDirty(false)
            }
        }
        messageTitleData?.let {
            // The title shows one string when the ViewModel's message flag is on and another when
            // it is off.
            it.messageTitle = if (viewModel.isMsgFlagOn()) {
                getString(StringRes.message_title)
            } else {
                getString(StringRes.message_receiving)
            }
        }
        // The title row inside the list reads the same object's messageTitle, but only when the
        // adapter next draws that row.
        TPViewUtils.setText(binding?.titleText, messageTitleData?.messageTitle)
        if (isUpdateBadge) {
            viewModel.refreshBadgeAndList()
        }
        isNeedUpdate = false
        MethodTrace.exit(32232)
    }

    /**
     * homeList.size == 1 is the only single-home case: an empty list also counts as multi-home and
     * shows the selector. An id with no match gives an empty home name.
     */
    private fun updateTitleData() {
        MethodTrace.enter(32243)
        currentHomeId = ServiceLocator.getDeviceListService().getCurrentHomeId()
        homeList = ServiceLocator.getDeviceListService().getHomeList()
        messageTitleData = MessageTitle(getHomeNameById(currentHomeId))
        isSingleHome = homeList.size == 1
        MethodTrace.exit(32243)
    }

    /**
     * The selector panel is shown with the home name and a click listener only when more than one
     * home exists.
     */
    private fun updateTitleView() {
        MethodTrace.enter(32269)
        binding?.let {
            if (isSingleHome) {
                TPViewUtils.setVisibility(View.GONE, it.bottomPanel)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, it.bottomPanel)
                TPViewUtils.setText(it.subtitleText, messageTitleData?.homeName)
                TPViewUtils.setOnClickListenerTo(this, it.bottomPanel)
            }
        }
        MethodTrace.exit(32269)
    }

    /**
     * The row type is looked up through the adapter, and TYPE_TITLE rows do nothing. For device
     * rows, a non-device item (such as the "" returned out of range) ends the let block without
     * starting an activity.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // item点击
        MethodTrace.enter(32304)
        val itemViewType = deviceAdapter?.getItemViewType(position)
        when (itemViewType) {
            TYPE_SERVICE -> { // 服务消息
                activity?.let {
                    MessageServiceListActivity.jumpToActivity(it)
                }
            }
            TYPE_MESSAGE -> { // 设备消息
                activity?.let {
                    val deviceBeanForMessageSelect = deviceAdapter?.getItem(position) as? DeviceBeanForMessageSelect ?: return@let
                    val intent = Intent(it, MessageEventListActivity::class.java)
                    // The whole device bean goes to the event list screen under this key; the
                    // receiving activity must read the same key.
                    intent.putExtra("message_device_info", deviceBeanForMessageSelect)
                    startActivity(intent)
                }
            }
        }
        MethodTrace.exit(32304)
    }

    /**
     * Always returns true so the long press is consumed, including when there is no activity and
     * for the title row. The menu text is filled in later by the unread-count callbacks.
     */
    override fun onItemLongClick(parent: AdapterView<*>?, view: View, position: Int, id: Long): Boolean {
        MethodTrace.enter(32407)
        val itemViewType = deviceAdapter?.getItemViewType(position)
        val activity = activity
        if (activity == null) {
            MethodTrace.exit(32407)
            return true
        }
        // Inflated with no parent, because the popup window hosts this view rather than the list.
        val menuContextView = LayoutInflater.from(activity).inflate(LayoutIds.popup_msg_menu, null)
        msgItemLayout = view.findViewById<View>(ViewIds.msg_item_layout) as? LinearLayout
        val deleteTextView = menuContextView.findViewById<TextView>(ViewIds.menu_delete)
        val allReadTextView = menuContextView.findViewById<TextView>(ViewIds.menu_mark_read)
        when (itemViewType) {
            TYPE_TITLE -> {
                MethodTrace.exit(32407)
                return true
            }
            TYPE_SERVICE -> {
                // 根据未读数设置菜单文字
                viewModel.loadUnreadCount(true, ReceiveMessageCallback(allReadTextView, this))
            }
            TYPE_MESSAGE -> {
                (deviceAdapter?.getItem(position) as? DeviceBeanForMessageSelect)?.let { deviceBeanForMessageSelect ->
                    // 根据设备消息未读数设置菜单文字
                    val cloudDeviceID = deviceBeanForMessageSelect.cloudDeviceID
                    // Merged devices ask about all of their channels plus -1; other devices ask
                    // about their single channel (see getAllChannelIdList).
                    viewModel.reqDeviceUnreadCount(cloudDeviceID, getAllChannelIdList(deviceBeanForMessageSelect), ReceiveStatusCallback(allReadTextView, this@MessageFragment))
                }
            }
        }
        TPViewUtils.setOnClickListenerTo(this@MessageFragment, deleteTextView, allReadTextView)
        TPViewUtils.setBackgroundResource(msgItemLayout, ColorRes.msg_item_bg_pressed)
        // Anchored to the pressed row at the last ACTION_DOWN point recorded by onTouch.
        menuPopupWindow = FingertipPopupWindow(activity, menuContextView, view, touchX.toInt(), touchY.toInt())
        // Held false until the dismiss listener runs, so LiveData updates only set isNeedUpdate
        // meanwhile.
        isUpdateData = false
        menuPopupWindow?.setOnDismissListener {
            MethodTrace.enter(32722)
            TPViewUtils.setBackgroundResource(msgItemLayout, ColorRes.msg_item_bg_normal)
            isUpdateData = true
            if (isNeedUpdate) {
                // 气泡关闭后，刷新列表
                refreshView(true)
            }
            MethodTrace.exit(32722)
        }
        // Stored so the menu's buttons and the delete dialog know which row they act on after the
        // popup is gone.
        menuPopupWindowItem = deviceAdapter?.getItem(position)
        MethodTrace.exit(32407)
        return true
    }

    /**
     * Only ACTION_DOWN is recorded, and returning false leaves the event for the list.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        MethodTrace.enter(32675)
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchX = event.rawX
            touchY = event.rawY
        }
        MethodTrace.exit(32675)
        return false
    }

    override fun onClick(v: View) {
        MethodTrace.enter(32486)
        // Called for every click, before the dispatch by id.
        TrackProxy.onViewClicked(v)
        when (v.id) {
            ViewIds.login_entry -> { // 跳转登录并返回
                if (!isLogin()) {
                    activity?.let {
                        startAccountActivity.startAccountRegisterActivity(it, 1012)
                    }
                }
            }
            ViewIds.menu_delete -> { // 删除消息
                showDeleteDialog()
            }
            ViewIds.menu_mark_read -> { // 全部已读
                // Items that are neither a service message nor a device only close the menu. The
                // dismiss triggers the menu's listener, which turns data updates back on and may
                // refresh.
                when (val item = menuPopupWindowItem) {
                    is ServiceMsgBean -> {
                        viewModel.markServiceMsgRead()
                    }
                    is DeviceBeanForMessageSelect -> {
                        viewModel.markDeviceMsgRead(item.cloudDeviceID, getAllChannelIdList(item))
                    }
                }
                menuPopupWindow?.dismiss()
                menuPopupWindowItem = null
            }
            ViewIds.home_select_layout -> { // 切换家庭
                binding?.let {
                    // The holder is null here, so only the panel's arrow icon and the shared title
                    // data change, not a list row.
                    it.bottomPanel?.let {
                        view -> showHomeMorePopupWindow(view, null)
                    }
                }
            }
            ViewIds.notify_hint_close -> { // 消息提醒关闭
                updateNotificationStatus(false)
                // Stores the time of closing the hint; checkNotifySetting keeps the footer hidden
                // for the next 24 hours.
                SPUtils.putLong(BaseApplication.BASEINSTANCE, "message_permission_hint_time", System.currentTimeMillis())
            }
            ViewIds.notify_hint_open -> { // 去开启消息提醒
                activity?.let {
                    TPSystemUtils.gotoNotificationSettingPage(it)
                }
            }
        }
        MethodTrace.exit(32486)
    }

    /**
     * Gives up if there is no activity or it is destroyed. Builds and shows a dialog only when
     * none is visible, and closes the menu in both cases. The dialog text depends on whether the
     * item is a service message.
     */
    private fun showDeleteDialog() {
        MethodTrace.enter(32569)
        val fragmentActivity = activity
        if (fragmentActivity == null || fragmentActivity.isDestroyed) {
            MethodTrace.exit(32569)
            return
        }
        if (deleteDialog?.isVisible != true) {
            val tipsText = if (menuPopupWindowItem is ServiceMsgBean) {
                getString(StringRes.delete_service_message_content)
            } else {
                getString(StringRes.delete_device_message_content)
            }
            // Button 1 cancels and button 2 deletes. Any button press clears menuPopupWindowItem
            // and closes the dialog. Closing the dialog any other way leaves the item set.
            deleteDialog = TipsDialog.newInstance(tipsText,
                "",
                true,
                true).addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_delete), ColorRes.delete_text)
                .setOnClickListener { which, tipsDialog ->
                    MethodTrace.enter(32742)
                    if (which == 2) {
                        if (menuPopupWindowItem is ServiceMsgBean) {
                            viewModel.clearAllMsgs()
                        } else if (menuPopupWindowItem is DeviceBeanForMessageSelect) {
                            // After the is check this cast always succeeds, so the "" and -1
                            // fallbacks are never used on this path.
                            val deviceBeanForMessageSelect = menuPopupWindowItem as? DeviceBeanForMessageSelect
                            // 删除设备消息
                            viewModel.deleteDeviceMsg(deviceBeanForMessageSelect?.cloudDeviceID ?: "",
                                deviceBeanForMessageSelect?.channelID ?: -1)
                        }
                    }
                    menuPopupWindowItem = null
                    tipsDialog.dismiss()
                    MethodTrace.exit(32742)
                }
            activity?.let {
                deleteDialog?.show(it.supportFragmentManager, TAG)
            }
        }
        menuPopupWindow?.dismiss()
        MethodTrace.exit(32569)
    }

    /**
     * TipsDialogOnClickListener callback; it dismisses whichever dialog deleteDialog currently
     * holds.
     */
    override fun onButtonClickListener(which: Int, view: TipsDialog) {
        MethodTrace.enter(32496)
        deleteDialog?.dismiss()
        MethodTrace.exit(32496)
    }

    /**
     * Only the two listed states change the header; any other status leaves it as it is.
     */
    override fun onReceiveEvent(event: NetworkConnectedStatus) {
        MethodTrace.enter(32597)
        when(event) {
            NetworkConnectedStatus.AVAILABLE_NETWORK -> { // 网络连接
                updateNetworkStatus(true)
            }
            NetworkConnectedStatus.UNAVAILABLE_NETWORK -> { // 网络断开
                updateNetworkStatus(false)
            }
            else -> {
                // do nothing
            }
        }
        MethodTrace.exit(32597)
    }

    /**
     * Hides topPanel, the logged-out panel, whenever data arrives. Example: 0 devices and no
     * service message is blank, so startLayout and endLayout are shown and the list is hidden; one
     * device shows the list.
     */
    private fun updateNoMsgLabel() {
        MethodTrace.enter(32668)
        binding?.let {
            TPViewUtils.setVisibility(View.GONE, it.topPanel)
            val isBlank = viewModel.getMsgDeviceCount() == 0 && viewModel.getServiceMsg() == null // 设备列表消息和服务消息都为空
            TPViewUtils.setVisibility(if (isBlank) View.VISIBLE else View.GONE, it.startLayout, it.endLayout)
            TPViewUtils.setVisibility(if (isBlank) View.GONE else View.VISIBLE, it.listView)
        }
        MethodTrace.exit(32668)
    }

    /**
     * Shows the no-network header only when disconnected; with no view, binding is null and
     * nothing happens.
     */
    private fun updateNetworkStatus(isConnected: Boolean) {
        MethodTrace.enter(32164)
        // 有网络时不展示
        TPViewUtils.setVisibility(if(isConnected) View.GONE else View.VISIBLE, binding?.headerInclude?.rootLayout)
        MethodTrace.exit(32164)
    }

    /**
     * Controls the notification-hint footer; checkNotifySetting and the close button call this.
     */
    private fun updateNotificationStatus(isShow: Boolean) {
        MethodTrace.enter(32179)
        TPViewUtils.setVisibility(if(isShow) View.VISIBLE else View.GONE, binding?.footerInclude?.rootLayout)
        MethodTrace.exit(32179)
    }

    /**
     * For a device that supports merged messages, returns all its channel ids followed by -1.
     * Example: channelIDList [0, 1, 2] gives [0, 1, 2, -1]. Otherwise returns only the bean's own
     * channel id.
     */
    private fun getAllChannelIdList(deviceBeanForMessageSelect: DeviceBeanForMessageSelect): IntArray {
        MethodTrace.enter(32619)
        val intArray: IntArray
        // 全通道的channelID为-1
        val deviceDevInfo = ServiceLocator.getDevInfoForMsg().getDevInfoByUid(deviceBeanForMessageSelect.cloudDeviceID, deviceBeanForMessageSelect.channelID, 0)
        if (deviceDevInfo.isSupportMergeMessage) {
            intArray = IntArray(deviceDevInfo.channelIDList.size + 1)
            for (i in intArray.indices) {
                intArray[i] = if (i == intArray.size - 1) { // merge设备
                    -1
                } else {
                    deviceDevInfo.channelIDList[i]
                }
            }
        } else {
            intArray = intArrayOf(deviceBeanForMessageSelect.channelID)
        }
        MethodTrace.exit(32619)
        return intArray
    }

    /**
     * Loads with memory and disk caching both off, showing loadingDrawable until the image
     * arrives; noAnimation disables the load animation.
     */
    private fun loadImgAsNoCacheQuicklyAnimation(context: Context, url: String?, imageView: ImageView?, loadingDrawable: Drawable?, noAnimation: Boolean) {
        MethodTrace.enter(32589)
        TPImageLoaderUtil.getInstance().loadImg(context, url, imageView,
            TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false).setLoadingPic(loadingDrawable)
                .setNoAnimation(noAnimation))
        MethodTrace.exit(32589)
    }

    /**
     * Also passes the login state; when logged out, getCount returns 0 and the list is empty
     * whatever data is given.
     */
    private fun notifyAdapterUpdateData() {
        MethodTrace.enter(32699)
        deviceAdapter?.updateData(isLogin(), viewModel.getDeviceListOrEmpty(), viewModel.getServiceMsg(), messageTitleData)
        MethodTrace.exit(32699)
    }

    /**
     * Redraws a title row's home name, title and arrow from the shared title data, so its arrow
     * follows the popup's open state.
     */
    private fun updateItem(holder: DeviceAdapter.ViewHolder) {
        MethodTrace.enter(32580)
        messageTitleData?.let {
            TPViewUtils.setText(holder.emptyText, it.homeName)
            TPViewUtils.setText(holder.titleText, it.messageTitle)
            TPViewUtils.setImageSource(holder.arrowIcon, if (it.isSelecting) ImageResIds.arrow_up else ImageResIds.arrow_down)
        }
        MethodTrace.exit(32580)
    }

    /**
     * Sets the arrow up and isSelecting true, then shows HomeSelectPopup below the view. Selecting
     * a home updates the fragment, the title and the ViewModel; dismissing turns the arrow back
     * down. With a holder, that list row's arrow is updated as well.
     */
    private fun showHomeMorePopupWindow(view: View, holder: DeviceAdapter.ViewHolder?) {
        MethodTrace.enter(32534)
        if (activity == null) {
            MethodTrace.exit(32534)
            return
        }
        // 设置箭头向上
        TPViewUtils.setImageSource(binding?.iconImage, ImageResIds.arrow_up)
        messageTitleData?.isSelecting = true
        holder?.let {
            updateItem(it)
        }
        context?.let {
            // The popup gets the current homeList and currentHomeId when it opens; later changes
            // do not reach an open popup.
            val homeSelectPopup = HomeSelectPopup(it, homeList, currentHomeId).apply {
                setSelectListener(object : HomeSelectPopup.HomeSelectListener {
                    override fun onHomeSelected(homeId: String) {
                        MethodTrace.enter(31841)
                        val homeName = getHomeNameById(homeId)
                        this@MessageFragment.currentHomeId = homeId
                        messageTitleData?.homeName = homeName
                        TPViewUtils.setText(binding?.subtitleText, homeName)
                        viewModel.switchHome(this@MessageFragment.currentHomeId)
                        MethodTrace.exit(31841)
                    }
                })
                setDismissListener(object : HomeSelectPopup.DismissListener {
                    override fun onDismiss() {
                        MethodTrace.enter(31876)
                        // 设置箭头向下
                        TPViewUtils.setImageSource(binding?.iconImage, ImageResIds.arrow_down)
                        messageTitleData?.isSelecting = false
                        holder?.let {
                            updateItem(it)
                        }
                        MethodTrace.exit(31876)
                    }
                })
            }
            homeSelectPopup.showAsDropDown(view)
        }
        MethodTrace.exit(32534)
    }

    /**
     * Returns the name of the first home whose groupId matches, or "" when none matches or the
     * list is empty.
     */
    private fun getHomeNameById(homeId: String) : String {
        MethodTrace.enter(32689)
        val homeName = homeList.find { it.groupId == homeId }?.name ?: ""
        MethodTrace.exit(32689)
        return homeName
    }

    /**
     * The footer hint is shown only when the check's result is false and more than a day has
     * passed since the hint was last closed. The stored time defaults to 0, so before the first
     * close, the time check always passes.
     */
    private fun checkNotifySetting() {
        MethodTrace.enter(32634)
        context?.let {
            val isNotify = s0.n_2.b(it).a()
            // 获取上次展示消息权限提示的时间
            val  hintTime = SPUtils.getLong(BaseApplication.BASEINSTANCE, "message_permission_hint_time", 0L)
            // Example: a hint closed 25 hours ago gives 90000000 ms, which is more than 86400000,
            // so the hint can show again.
            val hintTimeResult = System.currentTimeMillis() - hintTime > ONE_DAY_MILLISECONDS
            updateNotificationStatus(!isNotify && hintTimeResult)
        }
        MethodTrace.exit(32634)
    }

    /**
     * 负责展示消息列表
     */
    inner class DeviceAdapter(private val context: Context): BaseAdapter() {
        /**
         * When false, getCount is 0; updateData sets it from the fragment's login check.
         */
        var isLoggedIn: Boolean = false
        /**
         * Filled in place by updateData: it is cleared, then the caller's elements are added.
         */
        var devices: ArrayList<DeviceBeanForMessageSelect> = ArrayList<DeviceBeanForMessageSelect>()
        var serviceMsg: ServiceMsgBean? = null
        var titleData: MessageTitle? = null

        init {
            MethodTrace.enter(30944)
            MethodTrace.exit(30944)
        }

        /**
         * Example, logged in with 3 devices: with a service message the count is 3 + 2 = 5
         * (service, title, 3 devices); without one it is 3 + 1 = 4 (title, 3 devices).
         */
        override fun getCount(): Int {
            MethodTrace.enter(31028)
            val count = if (isLoggedIn) devices.size + (if (serviceMsg != null) SERVICE_AND_TITLE_BAR_SIZE else TITLE_BAR_SIZE) else 0
            MethodTrace.exit(31028)
            return count
        }


        /**
         * With a service message: position 0 is the service message, 1 is the title data, n ≥ 2 is
         * device n − 2. Without one, device n − 1 for n ≥ 1. Missing entries come back as "", so
         * callers use safe casts.
         */
        override fun getItem(position: Int): Any {
            MethodTrace.enter(31065)
            val item = if (serviceMsg != null) {
                when (position) {
                    0 -> serviceMsg
                    1 -> titleData
                    else -> {
                        devices.getOrNull(position - 2) ?: ""
                    }
               } ?: devices.getOrNull(position - 1) ?: ""
            } else {
                devices.getOrNull(position - 1) ?: ""
            }
            MethodTrace.exit(31065)
            return item
        }

        /**
         * The position serves as the id, so ids are not stable across data changes.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Position 0 is the service row if one exists, otherwise the title; position 1 is the
         * title only when a service row exists. Everything else is a device row.
         */
        override fun getItemViewType(position: Int): Int {
            val type = when {
                position == 0 -> if (serviceMsg != null) TYPE_SERVICE else TYPE_TITLE
                position == 1 && serviceMsg != null -> TYPE_TITLE
                else -> TYPE_MESSAGE
            }
            return type
        }

        /**
         * All three row types use the same layout. Rows are recycled, so each branch hides the
         * other two sections before filling its own; the holder is built once per inflated view
         * and kept in its tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            MethodTrace.enter(31259)
            var holder = ViewHolder()
            var view = convertView
            if (view != null) {
                holder = view.tag as? ViewHolder ?: let {
                    ViewHolder()
                }
            }
            if (view == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(context).inflate(LayoutIds.item_msg_device, parent, false).apply {
                    holder.iconImage = findViewById(ViewIds.msg_cover)
                    holder.unreadBadge = findViewById(ViewIds.msg_unread_dot)
                    holder.alertText = findViewById(ViewIds.msg_device_alias)
                    holder.messageText = findViewById(ViewIds.msg_device_name)
                    holder.nameText = findViewById(ViewIds.msg_content)
                    holder.timeText = findViewById(ViewIds.msg_time)
                    holder.contentLayout = findViewById(ViewIds.msg_item_layout)
                    holder.headerLayout = findViewById(ViewIds.service_layout)
                    holder.rightLayout = findViewById(ViewIds.title_layout)
                    holder.titleText = findViewById(ViewIds.msg_list_title)
                    holder.emptyText = findViewById(ViewIds.home_name)
                    holder.arrowIcon = findViewById(ViewIds.home_arrow)
                    holder.actionView = findViewById(ViewIds.home_select)
                    holder.statusText = findViewById(ViewIds.service_title)
                    holder.subTitleText = findViewById(ViewIds.service_content)
                    holder.alertIcon = findViewById(ViewIds.service_unread_dot)
                    tag = holder
                }
            }
            when(getItemViewType(position)) {
                TYPE_SERVICE -> { // 服务消息：头部显示
                    TPViewUtils.setVisibility(View.GONE, holder.contentLayout, holder.rightLayout)
                    TPViewUtils.setVisibility(View.VISIBLE, holder.headerLayout)
                    TPViewUtils.setText(holder.statusText, getText(StringRes.message_service_title))
                    serviceMsg?.let {
                        TPViewUtils.setText(holder.subTitleText, it.title)
                    }
                    // The unread count is requested each time the service row is drawn, and the
                    // callback shows or hides the dot on this holder.
                    viewModel.loadUnreadCount(true, LatestMessageCallback(this@MessageFragment, holder))
                }
                TYPE_TITLE -> { // 显示title bar
                    TPViewUtils.setVisibility(View.GONE, holder.contentLayout, holder.headerLayout)
                    TPViewUtils.setVisibility(View.VISIBLE, holder.rightLayout)
                    TPViewUtils.setText(holder.emptyText, titleData?.homeName)
                    TPViewUtils.setText(holder.titleText, titleData?.messageTitle)
                    if(isSingleHome) {
                        TPViewUtils.setVisibility(View.GONE, holder.actionView)
                    } else {
                        TPViewUtils.setVisibility(View.VISIBLE, holder.actionView)
                        TPViewUtils.setImageSource(holder.arrowIcon, if (titleData?.isSelecting == true) ImageResIds.arrow_up else ImageResIds.arrow_down)
                        // The listener is set again on every bind so it refers to the holder
                        // currently showing the title.
                        holder.actionView?.setOnClickListener {
                            showHomeMorePopupWindow(it, holder)
                        }
                    }
                }
                TYPE_MESSAGE -> { // 显示消息列表
                    TPViewUtils.setVisibility(View.GONE, holder.headerLayout, holder.rightLayout)
                    TPViewUtils.setVisibility(View.VISIBLE, holder.contentLayout)
                    // Converts the list position to a device index. Example: with a service
                    // message, position 4 becomes index 2; without one, it becomes index 3.
                    bindItem(holder, position - (if (serviceMsg == null) TITLE_BAR_SIZE else SERVICE_AND_TITLE_BAR_SIZE))
                }
            }
            MethodTrace.exit(31259)
            return view!!
        }

        /**
         * Fills a device row: name and channel label, cover image or type icon, relative time,
         * message text (fetched from the server when needed) and unread badge. An index outside
         * the list leaves the row as it was.
         */
        private fun bindItem(holder: ViewHolder, position: Int) {
            MethodTrace.enter(31533)
            val item = devices.getOrNull(position)
            if (item == null) {
                MethodTrace.exit(31533)
                return
            }
            val devType = item.deviceType
            val devSubDeviceType = item.deviceSubType
            var alias = item.alias
            val childChannelId = item.channelID
            var deviceCover: String?

            // 未设置名称时显示默认名称
            if (TextUtils.isEmpty(alias)) {
                // An empty alias is replaced by the default device name string.
                alias = getString(StringRes.message_default_device_alias)
            }

            val devInfo = ServiceLocator.getDevInfoForList().queryDeviceForList(item
                .cloudDeviceID, childChannelId, 0)

            val latestType = item.latestType

            // Only a specific channel on a device that is not an IPC gets two lines: the device
            // alias and the channel's alias. An empty channel alias is replaced by a formatted
            // label using childChannelId + 1, so channel 3 is shown as 4.
            if (childChannelId != -1 && !devInfo.isIPC()) {
                TPViewUtils.setVisibility(View.VISIBLE, holder.alertText)
                TPViewUtils.setText(holder.alertText, alias)
                val channelBean = devInfo.getChannelBeanByID(childChannelId)
                channelBean?.let {
                    TPViewUtils.setText(holder.messageText, it.alias.ifEmpty { String.format(getString(StringRes.nvr_detect_chn_osd_channel_id), childChannelId + 1) })
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, holder.alertText)
                TPViewUtils.setText(holder.messageText, alias)
            }

            deviceCover = viewModel.getDeviceCover(devInfo, childChannelId)

            holder.iconImage?.let {
                it.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.cover_bg))
            }

            // Only the first element of latestSubType is checked.
            val isCallMessage = item.latestType == 2 && item.latestSubType?.isNotEmpty() == true && item.latestSubType?.get(0) == 13
            val isFisheye = devInfo.isCameraDisplay
            val scaleType = if(item.isSupportCorridor) {
                ImageView.ScaleType.FIT_CENTER
            } else {
                AppUtils.scaleTypeForRatio(item.heightWidthRatio)
            }
            // A thumbnail is used only if the scale type is not FIT_XY, a cover URL exists, and
            // the row is not the devType 1 whole-device row (channel -1).
            val showThumbnail = scaleType != ImageView.ScaleType.FIT_XY && !TextUtils.isEmpty(deviceCover) && !(devType == 1 && childChannelId == -1)
            var deviceDrawable: Drawable? = null
            holder.iconImage?.let { imageView ->
                TPViewUtils.setScaleType(imageView, if (showThumbnail) scaleType else ImageView.ScaleType.FIT_XY)
                TPViewUtils.setBackground(imageView, if (showThumbnail) androidx.core.content.ContextCompat.getDrawable(imageView.context, ImageResIds.cover_bg_thumbnail) else androidx.core.content.ContextCompat.getDrawable(imageView.context,
                    ImageResIds.cover_bg_default))
                // The old drawable is saved before the view is cleared, so it can serve as the
                // loading placeholder if this row shows the same cover again.
                deviceDrawable = imageView.drawable
                TPViewUtils.setImageSource(imageView, 0)
                TPImageLoaderUtil.getInstance().clearImg(imageView)
            }
            // Sub-type 13 takes priority over the devType switch and gets its own icon and
            // background.
            if (devSubDeviceType == 13) {
                holder.iconImage?.let { imageView ->
                    TPViewUtils.setImageSource(imageView, ImageResIds.cover_device_sub_type_13)
                    TPViewUtils.setBackground(imageView, androidx.core.content.ContextCompat.getDrawable(imageView.context, ImageResIds.cover_bg_default))
                }
            } else {
                when (devType) {
                    0, 1 -> { // 设备封面
                        // The old image is reused as the placeholder only when the row's tag holds
                        // the same cover URL as now.
                        val deviceDrawableForShow = if (holder.contentLayout?.tag != null && holder.contentLayout?.tag == deviceCover) deviceDrawable else null
                        val deviceIconForInfiniteImpulse = if (devType == 0) ImageResIds.cover_device_type_0 else ImageResIds.cover_device_type_1
                        holder.iconImage?.setImageResource(
                            if (isCallMessage || isFisheye) ImageResIds.cover_call_message
                            else deviceIconForInfiniteImpulse
                        )
                        // The same devType 1 / channel -1 exclusion as for the thumbnail. The URL
                        // is stored in the tag only after a load starts.
                        if (!(devType == 1 && childChannelId == -1) && !TextUtils.isEmpty(deviceCover)) {
                            loadImgAsNoCacheQuicklyAnimation(BaseApplication.BASEINSTANCE, deviceCover, holder.iconImage, deviceDrawableForShow, true)
                            holder.contentLayout?.tag = deviceCover
                        }
                    }

                    5 -> {
                        holder.iconImage?.let {
                            TPViewUtils.setScaleType(it, ImageView.ScaleType.CENTER_INSIDE)
                            TPViewUtils.setBackground(it, androidx.core.content.ContextCompat.getDrawable(it.context, ImageResIds.cover_bg_default))
                            TPViewUtils.setImageSource(it, ImageResIds.cover_device_type_5)
                        }
                    }

                    19 -> {
                        TPViewUtils.setScaleType(holder.iconImage, ImageView.ScaleType.CENTER_INSIDE)
                        TPViewUtils.setBackground(holder.iconImage, androidx.core.content.ContextCompat.getDrawable(context, ImageResIds.cover_bg_default))
                        TPViewUtils.setImageSource(holder.iconImage, ImageResIds.cover_device_type_19)
                    }

                    26 -> {
                        TPViewUtils.setScaleType(holder.iconImage, ImageView.ScaleType.CENTER_INSIDE)
                        TPViewUtils.setBackground(holder.iconImage, androidx.core.content.ContextCompat.getDrawable(context, ImageResIds.cover_bg_default))
                        TPViewUtils.setImageSource(holder.iconImage, ImageResIds.cover_device_type_26)
                    }

                    14, 15 -> {
                        TPViewUtils.setImageSource(holder.iconImage, ImageResIds.cover_device_type_14)
                    }

                    else -> {}

                }
            }
            // Runs after the cover logic, so a smart-lock message replaces any cover or icon set
            // above.
            if (MessageDateUtils.isSmartLockMessage(devInfo.isSmartLock, item.latestType, item.latestSubType)) {
                TPViewUtils.setScaleType(holder.iconImage, ImageView.ScaleType.CENTER_INSIDE)
                TPViewUtils.setBackground(holder.iconImage, androidx.core.content.ContextCompat.getDrawable(context, ImageResIds.cover_bg_default))
                TPViewUtils.setImageSource(holder.iconImage, ImageResIds.cover_smart_lock)
            }

            val latestDateTime = item.latestTime
            TPViewUtils.setText(holder.timeText, AppUtils.formatRelativeTime(latestDateTime))
            val currentMsgText = StringBuilder()

            val latestSubType = item.latestSubType
            val latestMessageExtend = item.latestMessageExtend

            // Default text built from the latest message type, sub-types and extra data.
            var messageText: String = MessageDateUtils.buildMessageText(latestType, latestSubType, context, null, latestMessageExtend)
            // 判断是否需要从服务器拉取消息
            val queryUndefinedMessage = latestSubType.isNotEmpty() &&
                viewModel.updateMsgExtend(latestType, latestSubType[0], latestMessageExtend)
            // Tags the text view with this item, so a late server reply writes only if the row
            // still shows the same item (checked by identity).
            holder.nameText?.tag = item
            if (queryUndefinedMessage) {
                // Text appended to currentMsgText only shows if the callback runs before the
                // setText at the end of this method. Later replies go straight to the view,
                // subject to the tag check.
                viewModel.queryMsgs(latestType, latestSubType[0], REQ_UNDEFINED_MESSAGE) { appendToText, (_, _, cloudMessage) ->
                    if (appendToText) {
                        currentMsgText.append(cloudMessage)
                    } else if (holder.nameText?.tag === item) {
                        TPViewUtils.setText(holder.nameText, cloudMessage)
                    }
                }
            }
            // For this combination of type values the built text is replaced by a fixed string.
            if (devSubDeviceType == 0 && latestType == 1) {
                val subType = latestSubType.getOrNull(0)
                if (subType == 65) {
                    messageText = getString(StringRes.sweeping_machine_message_sweep_complete)
                }
            }
            // While a server lookup is pending, the default text is left out, so the text comes
            // from the callback.
            if (!queryUndefinedMessage) {
                currentMsgText.append(messageText)
            }
            // The extras are added only when there is exactly one sub-type. An empty face name, or
            // one equal to the unknown-face string, becomes the generic "someone" string.
            if (item.latestType == 1 && latestSubType?.size == 1) {
                if (UiHelper.containsInt(latestSubType, 17)) {  // 人脸识别
                    val faceRegisterName = item.latestMessageExtend.faceComment
                    currentMsgText.append(" ")
                    currentMsgText.append(getString(StringRes.somebody_arrived_tip, if (TextUtils.isEmpty(faceRegisterName) ||
                        TextUtils.equals(faceRegisterName, getString(StringRes
                        .face_id_unknown))) getString(StringRes.someone) else faceRegisterName))
                } else if (UiHelper.containsInt(latestSubType, 24)) { // 访客来访
                    currentMsgText.append(MessageDateUtils.formatVisitorComment(item.latestMessageExtend.visitorComment))
                }
            }
            TPViewUtils.setText(holder.nameText, currentMsgText)
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            TPViewUtils.setVisibility(if(item.unreadCount != 0) View.VISIBLE else View.INVISIBLE, holder.unreadBadge)
            MethodTrace.exit(31533)
        }

        /**
         * Replaces all adapter state and redraws. Copying into the adapter's own list means later
         * changes to the caller's list have no effect until the next call.
         */
        fun updateData(isLoggedIn: Boolean, msgDevices: List<DeviceBeanForMessageSelect>, serviceMsg: ServiceMsgBean?, titleData: MessageTitle?) {
            MethodTrace.enter(31014)
            this.isLoggedIn = isLoggedIn
            devices.clear()
            devices.addAll(msgDevices)
            this.serviceMsg = serviceMsg
            this.titleData = titleData
            notifyDataSetChanged()
            MethodTrace.exit(31014)
        }

        /**
         * Filled once when a row view is inflated and stored in its tag; fields stay null when the
         * layout lacks that id.
         */
        inner class ViewHolder {
            var iconImage: ImageView? = null
            var unreadBadge: ImageView? = null
            var nameText: TextView? = null
            var messageText: TextView? = null
            var alertText: TextView? = null
            var timeText: TextView? = null
            var contentLayout: LinearLayout? = null
            var headerLayout: RelativeLayout? = null
            var rightLayout: RelativeLayout? = null
            var titleText: TextView? = null
            var emptyText: TextView? = null
            var arrowIcon: ImageView? = null
            var actionView: View? = null
            var statusText: TextView? = null
            var subTitleText: TextView? = null
            var alertIcon: ImageView? = null
        }

        /**
         * Shows the service row's unread dot when the count is above 0. responseCode is not
         * checked, and nothing happens once the activity is destroyed.
         */
        inner class LatestMessageCallback(private val fragment: MessageFragment, private val holder: ViewHolder): ResponseCallback<Int> {
            override fun callback(responseCode: Int, data: Int, error: String) {
                MethodTrace.enter(30874)
                fragment.activity?.let {
                    if (it.isDestroyed) {
                        MethodTrace.exit(30874)
                        return
                    }
                    TPViewUtils.setVisibility(if (data > 0) View.VISIBLE else View.GONE, holder.alertIcon)
                }
                MethodTrace.exit(30874)
            }

            override fun onRequest() {}
        }
    }

    /**
     * 根据服务消息未读数设置菜单文字
     *
     * @property fragment
     * @property view
     */
    class ReceiveMessageCallback(private val view: TextView?, private val fragment: MessageFragment) : ResponseCallback<Int> {
        /**
         * Any count above 0 gives the mark-read text, and 0 or less gives the mark-unread text;
         * responseCode is not checked.
         */
        override fun callback(responseCode: Int, data: Int, error: String) {
            MethodTrace.enter(31766)
            TPViewUtils.setText(view, fragment.getString(if (data > 0) StringRes.message_mark_read else StringRes.message_mark_unread))
            MethodTrace.exit(31766)
        }
    }

    /**
     * The label changes only for responseCode 0; otherwise it keeps the text from the inflated
     * menu layout.
     */
    class ReceiveStatusCallback(private val view: TextView?, private val fragment: MessageFragment): ResponseCallback<Int> {
        override fun callback(responseCode: Int, data: Int, error: String) {
            MethodTrace.enter(31801)
            if (responseCode == 0) {
                TPViewUtils.setText(view, fragment.getString(if (data > 0) StringRes.message_mark_read else StringRes.message_mark_unread))
            }
            MethodTrace.exit(31801)
        }
    }

    /**
     * Data holder class for the message title.
     *
     * @property homeName the name of the current selected home
     * @property messageTitle the title shown above the message list
     * @property isSelecting whether the home selection popup is showing
     */
    data class MessageTitle (var homeName: String, var messageTitle: String = BaseApplication.BASEINSTANCE.getString(StringRes.message_title),
                            var isSelecting: Boolean = false)

    /**
     * The three TYPE values are what getItemViewType returns and what the click handlers switch
     * on, so they must stay consistent with each other.
     */
    companion object {
        const val TYPE_SERVICE = 0
        const val TYPE_TITLE = 1
        const val TYPE_MESSAGE = 2
        const val MAX_UNREAD_MESSAGE = 99
        private val TAG: String =
            MessageFragment::class.java.simpleName
        /**
         * Tag for undefined-message lookups, shared by queryMsgs in bindItem and clearTag in
         * onDestroy.
         */
        private val REQ_UNDEFINED_MESSAGE = TAG + "_cloudReqUndefinedMessage"

        /**
         * Number of leading non-device rows: 2 with a service message, 1 without; used by getCount
         * and getView.
         */
        private const val SERVICE_AND_TITLE_BAR_SIZE = 2
        private const val TITLE_BAR_SIZE = 1
        /**
         * 24 × 60 × 60 × 1000 ms, the minimum gap before a closed notification hint can reappear.
         */
        private const val ONE_DAY_MILLISECONDS = 86400000L

        /**
         * Plain constructor call; no arguments are put into a Bundle.
         */
        @JvmStatic
        fun newInstance(): MessageFragment {
            MethodTrace.enter(30667)
            val fragment = MessageFragment()
            MethodTrace.exit(30667)
            return fragment
        }
    }

}
