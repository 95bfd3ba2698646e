/*
 * Shows an NVR's channels in a swipe-to-refresh list, with status, AI-search and unbind buttons
 * and a share (deposit) banner with a countdown, all driven by a NvrOverviewViewModel scoped to
 * the host activity. initData copies ids and modes out of the view model, and initView builds the
 * adapter, footers and buttons, then posts a first channel check. From then on, the deviceLiveData
 * observer stores the device, resolves its channel list, picks a footer and updates button
 * visibility. loadingLiveData drives the spinner and timestampLiveData drives the countdown. Row
 * taps open channel detail, settings or a smart-lock plugin, long taps ask to delete, and
 * onActivityResult reloads or finishes a verified delete.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.constants.PlayEntranceType
import app.devicelist.util.resolveChannelList
import app.devicelist.util.isDefaultListType
import app.devicelist2.NvrOverviewViewModel
import app.devicehelper.BridgeNavigator
import resources.R
import app.track2.TrackProxy
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.cloudrouter.activity.adapter.ViewProducer.DefaultEmptyViewHolder
import com.jaltatia.util.TPViewUtils
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import plugin.launcher.LaunchOptions
import plugin.launcher.RnPluginLauncher

abstract class BaseNVRChannelFragment<VB : ViewBinding>
    : BaseVMFragment<NvrOverviewViewModel, VB>(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //活动
    private var activity: NVROverviewActivity? = null

    //摄像机信息
    var device: DeviceForList? = null
        private set

    //刷新控件
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var depositTimeTv: TextView? = null
    private var depositView: View? = null

    //根布局
    private var rootView: View? = null
    /**
     * Footer used while hasMore is true; initView fills it with RetryFooterProducer, whose retry
     * button calls reloadFooter.
     */
    private var loadMoreFooter: ViewProducer? = null
    /**
     * Footer used while hasMore is false; initView fills it with LoadMoreFooterProducer, which
     * only inflates a layout and binds nothing.
     */
    private var emptyFooter: ViewProducer? = null

    /**
     * Passed to setDeviceStatus and the detail screen; initData replaces it with the view model's
     * entrance type.
     */
    private var source = PlayEntranceType.Home

    //适配器
    private var channelAdapter: ChannelAdapter? = null

    //通道展示类型
    private var channelMode = 0
    private var deviceId = 0L
    var account = ""
    private var sourceId: String? = null

    //可添加的通道ID
    private var extraChannelIds: ArrayList<Int>? = null

    //是否存在分享包
    private var depositDevice: DepositDeviceBean? = null

    //待删除的通道ID
    private var pendingChannelId = -1


    //是否还有更多
    private var hasMore = false

    //显示状况
    private var leftLayout: LinearLayout? = null
    private var rightLayout: LinearLayout? = null
    private var unbindTv: TextView? = null
    private var addTv: TextView? = null

    companion object

    /**
     * 刷新通道数据
     */
    fun refreshChannelData() {
        // Clears the all-channels flag and re-reads the add-channel extras before asking the view
        // model to recheck, so the next deviceLiveData emission rebuilds rows and add icons from
        // the current intent.
        viewModel.allChannels = false
        extraChannelIds = activity?.intent?.getIntegerArrayListExtra("extra_add_channel_id_list")
        viewModel.setChannelIds(extraChannelIds)
        viewModel.checkChannelChangedAndRefresh()
    }

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Copies the view model's values into fields so that later clicks and dialogs read them
        // without going back to the view model.
        channelMode = viewModel.channelType
        deviceId = viewModel.deviceId
        account = viewModel.cloudDeviceId
        sourceId = viewModel.channelKeyword
        extraChannelIds = activity?.intent?.getIntegerArrayListExtra("extra_add_channel_id_list")
        source = viewModel.playEntranceType
    }

    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        swipeRefreshLayout = rootView?.findViewById(R.id.swipe_refresh_overview)
        swipeRefreshLayout?.run {
            setColorSchemeResources(R.color.refresh_scheme)
            setOnRefreshListener(this@BaseNVRChannelFragment)
            isEnabled = true
            // post puts the first channel check on the view's message queue, so it runs after
            // initView returns rather than in the middle of view setup.
            post {
                viewModel.checkChannelChangedAndRefresh()
            }
        }
        channelAdapter = ChannelAdapter()

        loadMoreFooter = RetryFooterProducer()
        emptyFooter = LoadMoreFooterProducer()

        // Picks the starting footer from the current hasMore; the deviceLiveData observer picks
        // again on every emission.
        if (hasMore) {
            channelAdapter?.setFooterViewProducer(loadMoreFooter)
        } else {
            channelAdapter?.setFooterViewProducer(emptyFooter)
        }

        // Shown by the adapter when the channel list is empty.
        channelAdapter?.setEmptyViewProducer(NoChannelProducer())

        recyclerView = rootView?.findViewById<RecyclerView>(R.id.rv_channel_list)?.apply {
            adapter = channelAdapter
            layoutManager = LinearLayoutManager(this.context)
        }

        leftLayout = rootView?.findViewById(R.id.ll_device_status)
        rightLayout = rootView?.findViewById(R.id.llVideoAiSearch)
        // Gives the status and AI-search panels an elevation of 2 so that they sit above the list.
        TPViewUtils.setElevation(2, leftLayout, rightLayout)
        unbindTv = rootView?.findViewById(R.id.tv_unbind_device)
        addTv = rootView?.findViewById(R.id.tv_add_device)
        depositView = rootView?.findViewById(R.id.cl_deposit_info)

        // Only these three views get this fragment as listener here; the deposit banner is wired
        // in updateDepositView, and only for its owner.
        TPViewUtils.setOnClickListenerTo(this, leftLayout, rightLayout, unbindTv)

        // Both calls return early or do nothing when device is null or the mode is not 0, so they
        // are repeated later once data arrives.
        updateChannelVisibility()
        updateDepositView()
    }

    /**
     * 清除分享信息
     */
    fun clearDeposit() {
        // Stops the service countdown before dropping the local deposit data and hiding the
        // banner.
        ServiceLocator.getDepositService().cancelDeposit() //清除倒计时
        depositDevice = null
        depositView?.setVisibility(View.GONE)
    }

    /**
     * 注册ViewModel
     */
    override fun initVM(): NvrOverviewViewModel {
        // Using the activity as the owner lets every fragment in the same NVROverviewActivity
        // share one view model; without an activity, a plain instance that no other fragment
        // shares is created instead.
        return activity?.let {
            ViewModelProvider(it).get(NvrOverviewViewModel::class.java)
        } ?: NvrOverviewViewModel()
    }

    /**
     * 显示移除通道弹窗
     */
    private fun showRemoveChannelDialog(channel: ChannelForList) {
        // Picks the dialog text from two flags: an NVR with a multi-sensor channel and custom IPC
        // management gets the package title and terminal text, a multi-sensor channel without that
        // management gets the delete title and multi-sensor text, and any other channel gets the
        // generic delete text.
        val isShowMultiSensor = device?.isNVR == true && channel.isSupportMultiSensor
        val isTerminalManageAble = isShowMultiSensor && device?.isSupportCustomIpcManage == true

        val title: String
        if (isTerminalManageAble) {
            title = getString(R.string.package_tips)
        } else {
            title = getString(R.string.delete_channel_tips)
        }

        val content = if (isTerminalManageAble) {
            getString(R.string.common_device_module_delete_channel_tips, channel.name)
        } else if (isShowMultiSensor) {
            getString(R.string.delete_multi_sensor_channel_tips, channel.name)
        } else {
            getString(R.string.common_device_module_are_you_sure_delete_channel, channel.name)
        }
        getActivity()?.supportFragmentManager?.let {
            // The id is read once here so that the click lambda deletes this channel even if the
            // list changes while the dialog is open.
            val channelId = channel.getChannelID()
            val dialog = TipsDialog.newInstance(title, content, false, false)
                .addButton(
                    1,
                    getString(R.string.common_cancel),
                    R.color.dialog_cancel_text
                )
                .addButton(
                    0,
                    getString(R.string.common_delete),
                    R.color.dialog_delete_text
                )
                .setOnClickListener { which, dialog ->
                    dialog.dismissAllowingStateLoss()
                    // Button 0 is Delete; the cancel button (1) only dismisses.
                    if (which == 0) {
                        pendingChannelId = channelId
                        // Mode 0 goes through deleteAfterVerify, which receives the fragment and
                        // TAG; pendingChannelId is stored first because the request-205 result
                        // deletes by that id. Other modes delete the cover directly with the
                        // device's devID.
                        if (channelMode == 0) {
                            context?.let {
                                viewModel.deleteAfterVerify(it, this@BaseNVRChannelFragment, channelId, TAG)
                            }
                        } else {
                            device?.devID?.let {
                                viewModel.deleteChannelCover(
                                    it,
                                    channelId
                                )
                            }
                        }
                    }
                }
            dialog.show(it, TAG)
        }

    }

    /**
     * 打开通道主页
     */
    fun openChannelDetail(channel: ChannelForList?) {
        channel?.let {
            // Camera displays and doorbells are flagged as NVR resources when the device status is
            // handed to the list manager.
            val isNVRResource = device?.isCameraDisplay == true || device?.isDoorBell == true
            DeviceListManagerProvider.getDeviceListManager().setDeviceStatus(channelMode, source, isNVRResource)
            val configure = VideoConfigureBean()
            // An inactive channel opens locked to a single page, with no window-count switching
            // and no database update.
            if (!channel.isActive()) {
                configure.isLockInSinglePage = true
                configure.isSupportSwitchWindowNum = false
                configure.setUpdateDatabase(false)
            }

            // Mode 1 turns off sharing and sends an empty source id; other modes send the view
            // model keyword, or "0" when it is null.
            val finalSourceId = if (channelMode == 1) {
                configure.isSupportShare = false
                ""
            } else {
                sourceId ?: "0"
            }

            // An empty MAC is sent when device is null.
            ServiceLocator.getDeviceDetailService().startDeviceDetailActivityFromFragment(
                this,
                device?.mac ?: "",
                channel.getChannelID(),
                channelMode,
                finalSourceId,
                configure,
                source
            )
        }
    }

    /**
     * 出厂NVR弹窗
     */
    private fun showNvrFactoryDialog(device: DeviceForList?) {
        // Built and shown on every onResume while the device is in its factory state, so returning
        // to the screen shows it again.
        getActivity()?.supportFragmentManager?.let {
            TipsDialog.newInstance(
                getString(R.string.dond_add_to_homeACloud),
                "",
                false,
                false
            )
                .addButton(
                    1,
                    getString(R.string.common_cancel)
                )
                .addButton(
                    2,
                    getString(R.string.add)
                )
                .setOnClickListener { which, dialog ->
                    if (which == 1) {
                        // Cancel (1) closes the whole overview activity, not just the dialog.
                        activity?.finish()
                    } else if (which == 2) {
                        // Add (2) starts remote device add with type 2 and the device id, or 0
                        // when the device is null.
                        activity?.let { ServiceLocator.getStartDeviceAddActivity().startDeviceAddWithRemote(it, 2, device?.deviceID ?: 0L, channelMode, false) }
                    }
                    // Dismissed after either button.
                    dialog.dismiss()
                }
                .show(it, TAG)
        }
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        // Reports the click to tracking before routing it by view id.
        TrackProxy.onViewClicked(v)
        // The status panel and the unbind text lead to the same device-add flow: a strict NVR
        // starts it by device id, and any other device starts the setup variant.
        if (v.id == R.id.ll_device_status || v.id == R.id.tv_unbind_device) {
            activity?.let {
                device?.let { d ->
                    if (d.isStrictNVRDevice) {
                        ServiceLocator.getStartDeviceAddActivity().startDeviceAddWithDeviceId(it, d.deviceID, channelMode)
                    } else {
                        ServiceLocator.getStartDeviceAddActivity().startDeviceAddForSetup(it, d.deviceID, channelMode)
                    }
                }
            }
        } else if (v.id == R.id.cl_deposit_info) {
            // Reached only when the owner's banner listener is set; it opens the deposit screen
            // with the cloud device id held in account.
            activity?.let { ServiceLocator.getStartDepositActivity().startDepositByDeviceId(it, account) }
        } else if (v.id == R.id.llVideoAiSearch) {
            // The search runs over this NVR's recordings: its MAC is the one in the list.
            BridgeNavigator.openVideoAiSearch(arrayListOf(device?.mac ?: ""))

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast leaves activity null under any other host activity instead of throwing.
        this.activity = getActivity() as? NVROverviewActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is replaced only when the base class returns a view; otherwise the previously
        // stored view is returned.
        super.onCreateView(inflater, container, savedInstanceState)?.let {
            rootView = it
        }
        return rootView
    }

    /**
     * 刷新控件回调
     */
    override fun onRefresh() {
        // Pull-to-refresh does the same check as the initial post; the spinner is driven by
        // loadingLiveData, not set here.
        viewModel.checkChannelChangedAndRefresh()
    }

    /**
     * 出厂状态的NVR提示添加
     */
    override fun onResume() {
        super.onResume()
        // A factory-state NVR is prompted to be added each time the fragment resumes.
        if (device?.isNVRFactory == true) {
            showNvrFactoryDialog(device)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // These request codes reload channels; 3502 is the smart-lock launch made from a row
            // tap. An online device refreshes the rows and rechecks, and an offline one reloads
            // using the current filtered flag.
            301, 1703, 3502, 4301 -> {
                device?.let {
                    if (it.isOnline) {
                        channelAdapter?.notifyDataSetChanged()
                        viewModel.checkChannelChangedAndRefresh()
                    } else {
                        viewModel.loadChannels(viewModel.filtered)
                    }
                }
            }
        }
        // 终端绑定验证的结果
        if (requestCode == 205) {
            // Goes further only when the result code is 1 and the bind-verify extra equals 3; a
            // missing intent or extra fails the check.
            if (resultCode == 1 && data?.getIntExtra(
                    "extra_terminal_bind_verify_type",
                    -1
                ) == 3
            ) {
                // Defaults to NONE's ordinal when the extra is missing, which never matches
                // DELETE.
                val verifyType = data?.getIntExtra(
                    "extra_terminal_security_verify_type",
                    IPCAppBaseConstants.SecurityVerifyType.NONE.ordinal
                )
                // A DELETE verification deletes the channel stored by the dialog; if no delete was
                // confirmed, pendingChannelId is still -1.
                if (verifyType == IPCAppBaseConstants.SecurityVerifyType.DELETE.ordinal) {
                    device?.devID?.let {
                        viewModel.deleteChannelCover(
                            it, pendingChannelId
                        )
                    }
                }
            }
        }
    }

    /**
     * 启动监听
     */
    override fun startObserve() {
        super.startObserve()

        // Every emission replaces device and rebuilds the rows from it; with a null device the
        // list is set empty and the empty view shows.
        viewModel.deviceLiveData.observe(viewLifecycleOwner) {
            device = it
            val channelList = ArrayList<ChannelForList>()
            device?.let { d ->
                channelList.addAll(resolveChannelList(d, viewModel.channelList))
            }
            // Keeps hasMore in step with the view model so that the footer and loadMore use the
            // same flag.
            hasMore = viewModel.filtered
            channelAdapter?.run {
                setFooterViewProducer(
                    if (hasMore) {
                        loadMoreFooter
                    } else {
                        emptyFooter
                    }
                )
                // The adapter is attached before setData only when the list does not already hold it.
                if (recyclerView?.adapter !== this) {
                    recyclerView?.adapter = this
                }
                setData(channelList)
            }
            updateChannelVisibility()
        }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            // The spinner and the list's enabled state follow the loading flag.
            setRefreshingState(it)
        }

        viewModel.timestampLiveData.observe(viewLifecycleOwner) {
            // Each timestamp is the remaining share time in milliseconds and feeds the banner
            // countdown.
            updateDepositCountdown(it)
        }
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // Asks the view model for more channels using the current hasMore flag.
        viewModel.loadChannels(hasMore)
    }

    /**
     * 重新加载
     */
    fun reloadFooter() {
        // Clears the local and view model flags before loading, so the retry loads with false and
        // the next emission switches back to the plain footer.
        hasMore = false
        viewModel.filtered = false
        viewModel.loadChannels(hasMore)
    }

    /**
     * 更新显示
     */
    fun updateChannelVisibility() {
        device?.let {
            // True when some channels are not yet active; for example, 3 active of 8 gives true
            // and 8 of 8 gives false.
            val needVtm = it.activeChannelNum < it.channelNum

            // In mode 0, a device flagged as others hides the status panel and both action texts.
            if (channelMode == 0 && it.isOthers) {
                TPViewUtils.setVisibility(View.GONE, leftLayout, unbindTv, addTv)
            } else if (it.isStrictNVRDevice) {
                TPViewUtils.setVisibility(View.GONE, unbindTv, addTv)
                // AI search needs all four conditions; updateStatusLayoutParams runs before the
                // visibility changes so the left panel's constraints already match whether the
                // right panel is shown.
                val isSupportNvr = it.isDefaultListType() && it.isDevSupportSmartSearchCapability
                        && it.hasChannelSupportObjectSnapshot() && !it.isOthers
                updateStatusLayoutParams(isSupportNvr)
                TPViewUtils.setVisibility(if (needVtm) View.VISIBLE else View.GONE, leftLayout)
                TPViewUtils.setVisibility(if (isSupportNvr) View.VISIBLE else View.GONE, rightLayout)

            } else if (it.isCameraDisplay) {

                // A camera display shows unbind, enabled only while channels are inactive, and
                // shows add only when every channel is active; for example, 8 of 8 active gives a
                // disabled unbind and a visible add. Any other device leaves the views as they
                // were.
                TPViewUtils.setVisibility(View.GONE, leftLayout)
                TPViewUtils.setVisibility(View.VISIBLE, unbindTv)
                TPViewUtils.setVisibility(if (needVtm) View.GONE else View.VISIBLE, addTv)
                TPViewUtils.setEnabled(needVtm, unbindTv)
            }
        }
    }

    /**
     * 根据是否显示AI搜索调整左侧布局约束
     */
    fun updateStatusLayoutParams(isSupportNvr: Boolean) {
        leftLayout?.let {
            // The cast requires the status panel's parent to be a ConstraintLayout; any other
            // parent throws ClassCastException.
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            if (isSupportNvr) {
                // Width 0 lets the constraints size the panel, stretching it from the parent start
                // with a 16dp margin up to the AI-search panel.
                params.width = 0
                params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToStart = R.id.llVideoAiSearch
                params.marginStart = TPScreenUtils.dp2px(16)
                params.marginEnd = 0
            } else {
                // Without AI search, the panel is a fixed 144dp pinned to the parent end with a
                // 16dp end margin, and its start constraints are cleared.
                params.width = TPScreenUtils.dp2px(144)
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToStart = ConstraintLayout.LayoutParams.UNSET
                params.startToStart = ConstraintLayout.LayoutParams.UNSET
                params.marginStart = ConstraintLayout.LayoutParams.UNSET
                params.marginEnd = TPScreenUtils.dp2px(16)
            }
            // Assigning the params back is what makes the view lay out again with the new
            // constraints.
            it.layoutParams = params
        }
    }

    /**
     * 刷新通道列表
     */
    fun refreshChannelList() {
        // Rebuilds rows from the current device and the view model's channel list without waiting
        // for a new emission; with a null device the list becomes empty.
        val channelList = ArrayList<ChannelForList>()
        device?.let {
            channelList.addAll(resolveChannelList(it, viewModel.channelList))
        }
        channelAdapter?.run {
            setData(channelList)
            notifyDataSetChanged()
        }
    }

    /**
     * 设置刷新状态
     */
    fun setRefreshingState(isRefreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = isRefreshing
        // Looks the list up by id on each call and disables it while refreshing.
        val recyclerView = rootView?.findViewById<View>(R.id.rv_channel_list)
        recyclerView?.isEnabled = !isRefreshing
    }


    /**
     * 更新分享信息
     */
    fun updateDepositView() {
        // Only mode 0 shows a deposit banner.
        if (channelMode != 0) {
            depositView?.visibility = View.GONE
            return
        }
        depositDevice = viewModel.getDepositDevice()
        //没有分享中的设备，直接返回
        if (TextUtils.isEmpty(depositDevice?.cloudDeviceId)) {
            // An empty cloud device id counts as no active share, so the local copy is dropped and
            // the banner hidden.
            depositDevice = null
            depositView?.visibility = View.GONE
            return
        }

        val arrowIv = rootView?.findViewById<ImageView>(R.id.iv_deposit_arrow)

        depositView?.visibility = View.VISIBLE
        // Only the owner gets the arrow and a clickable banner; any other user's banner has its
        // listener removed.
        if (depositDevice?.isOwner == true) {
            arrowIv?.visibility = View.VISIBLE
            depositView?.setOnClickListener(this)
        } else {
            arrowIv?.visibility = View.GONE
            depositView?.setOnClickListener(null)
        }

        val titleTv = rootView?.findViewById<TextView>(R.id.gone_deposit_tv_title)
        // Stored for updateDepositCountdown, which writes into it on each tick.
        depositTimeTv = rootView?.findViewById(R.id.tv_deposit_hint)

        // The owner sees the deposit code while no account has accepted and the accepting account
        // after that; any other user sees the owner's account.
        val title = if (depositDevice?.isOwner == true) {
            if (TextUtils.isEmpty(depositDevice?.depositAccount)) {
                getString(R.string.common_wait_to_accept_account, depositDevice?.depositCode)
            } else {
                getString(R.string.common_have_accept_account, depositDevice?.depositAccount)
            }
        } else {
            getString(R.string.common_authorized_by, depositDevice?.ownerAccount)
        }
        titleTv?.text = title


        // The countdown is started only for a positive remaining time; a missing value counts as 0
        // and starts nothing.
        if ((depositDevice?.remainTime ?: 0L) > 0L) {
            viewModel.setMessageTimestamp()
        }
    }

    /**
     * 更新分享剩余时间
     */
    private fun updateDepositCountdown(ms: Long) {
        // Runs on the UI thread so that ticks from any thread touch views safely; nothing happens
        // while activity is null.
        this@BaseNVRChannelFragment.activity?.runOnUiThread {
            // A negative value means the share has expired: the service is cancelled only if a
            // deposit was held, and the banner is hidden.
            if (ms < 0) {
                if (depositDevice != null) {
                    ServiceLocator.getDepositService().cancelDeposit()
                }
                depositDevice = null
                depositView?.visibility = View.GONE
            } else {
                depositView?.visibility = View.VISIBLE
                // Shares from others or already accepted shares show hours, minutes and seconds;
                // pending shares show minutes and seconds only. For ms = 5,025,000 the full form
                // gives 1 h, 23 min and 45 s, while the pending form shows 23 and 45 and drops the
                // hour.
                val text = if (device?.isDepositFromOthers == true || !TextUtils.isEmpty(depositDevice?.depositAccount)) {
                    activity?.getString(
                        R.string.common_authorized_expire_time_format, ms / (3600 * 1000), (ms %
                                (3600 * 1000) / (60 * 1000)), ms % (60 * 1000) / 1000
                    )
                } else {
                    activity?.getString(
                        R.string.common_wait_agree_expire_format,
                        ms % (3600 * 1000) / (60 * 1000),
                        ms % (60 * 1000) / 1000
                    )
                }
                depositTimeTv?.text = text
            }
        }
    }

    /**
     * 适配器
     */
    private inner class ChannelAdapter : BaseRecyclerViewAdapter() {

        /**
         * The adapter keeps its own list; setData clears it and copies the given elements in, so
         * later changes to the caller's list are not seen.
         */
        private val channelList = ArrayList<ChannelForList>()

        override fun getCount(): Int {
            return channelList.size
        }

        /**
         * All rows use one view type; the empty view and footer come from the producers set on the
         * base adapter.
         */
        override fun getViewType(position: Int): Int {
            return 0
        }

        private fun createChannelViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
            return ChannelViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_layout_channel, parent, false)
            )
        }

        private fun bindChannel(holder: ChannelViewHolder, position: Int) {
            val channel = channelList[position]
            // Holders are recycled, so the status row is shown again on each bind and hidden below
            // only if all three of its children end up hidden.
            holder.statusLayout.visibility = View.VISIBLE
            if (channel.isActive()) {
                holder.statusTv.visibility = View.VISIBLE
                // The drawable is null when the fragment has no context, leaving the text without
                // a dot.
                val drawable = context?.let {
                    if (channel.isOnline()) {
                        ContextCompat.getDrawable(it, R.drawable.common_online_dot_icon)
                    } else {
                        ContextCompat.getDrawable(it, R.drawable.common_offline_dot_icon)
                    }
                }
                holder.statusTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                holder.statusTv.setText(getStatusText(channel))
            } else {
                holder.statusTv.visibility = View.GONE
            }

            holder.aliasTv.text = channel.getAlias()
            holder.hideTv.visibility = if (channel.isHidden) View.VISIBLE else View.GONE

            holder.channelCover.bindChannel(channel, device?.isSupportDeposit ?: false, device?.isSleep ?: false)

            val deviceBean = device?.getChannelBeanByID(channel.getChannelID())
            val isLogin = ServiceLocator.getAccountService().isLoggedIn()
            // Shows unbind only when the user is logged in, the channel is online and active, the
            // NVR is a camera display, and looking up the device under the channel gives null or
            // id -1; for example, a lookup that returns deviceID 42 hides it.
            val isDeviceBound = isLogin && channel.isOnline() && channel.isActive() && device?.isCameraDisplay ?: false
                    && deviceBean?.let { bean ->
                DeviceListManagerProvider.getDeviceListManager()
                    .getDeviceById(bean.deviceIdUnderChannel, 0)
                    .let { device ->
                        (device?.deviceID ?: -1L) == -1L
                    }
            } ?: false
            holder.unbindTv.visibility = if (isDeviceBound) View.VISIBLE else View.GONE

            if (holder.unbindTv.visibility == View.GONE && holder.hideTv.visibility == View.GONE
                && holder.statusTv.visibility == View.GONE) {
                holder.statusLayout.visibility = View.GONE
            }

            // Ignored while refreshing. The row is found by its current adapter position rather
            // than the bound one; getOrNull returns null for -1 (no position), so a click on a
            // detached row does nothing.
            holder.itemView.setOnClickListener {
                if (swipeRefreshLayout?.isRefreshing == true) {
                    return@setOnClickListener
                }
                channelList.getOrNull(holder.adapterPosition)?.let { clickedChannel ->
                    if (extraChannelIds?.contains(clickedChannel.getChannelID()) == true) {
                        extraChannelIds?.remove(clickedChannel.getChannelID())
                        TPViewUtils.setVisibility(View.GONE, holder.addIv)
                        notifyItemChanged(holder.adapterPosition)
                    }

                    // An active special channel routes by the remote device: a battery doorbell
                    // opens settings, a smart lock opens the plugin with request 3502, and a found
                    // device of any other kind opens nothing. A missing device or id -1 falls back
                    // to channel detail.
                    if (clickedChannel.isSpecialChannelInRemoteCameraDisplay() && clickedChannel.isActive()) {
                        val remoteBean = DeviceListManagerProvider.getDeviceListManager()
                            .getDeviceByKey(clickedChannel.deviceIdUnderChannel, channelMode, -1)
                        when {
                            remoteBean != null && remoteBean.deviceID != -1L -> {
                                if (remoteBean.isBatteryDoorbell) {
                                    ServiceLocator.getDeviceSettingService()
                                        .startFragmentSettingActivity(
                                            this@BaseNVRChannelFragment,
                                            remoteBean.deviceID,
                                            -1,
                                            channelMode,
                                            deviceId,
                                            clickedChannel.getChannelID(),
                                            channelMode,
                                            3
                                        )
                                } else if (remoteBean.isSmartLock) {
                                    device?.let { nvrDevice ->
                                        val linkOptions = LaunchOptions().also { options ->
                                            options.setDevModel(remoteBean.deviceModel)
                                            options.setHomeId(
                                                DeviceListManagerProvider.getDeviceListManager()
                                                    .getHomeId()
                                            )
                                            options.setBaseInfo(true, remoteBean.mac, 0)
                                            options.setChnInfo(nvrDevice.devID, clickedChannel.getChannelID(), channelMode)
                                        }
                                        RnPluginLauncher.openSmartLockForResult(
                                            this@BaseNVRChannelFragment,
                                            linkOptions, 3502
                                        )
                                    }
                                }
                            }
                            else -> {
                                openChannelDetail(clickedChannel)
                            }
                        }
                    } else {
                        openChannelDetail(clickedChannel)
                    }
                }
            }
            // Long-press delete is wired only for devices not flagged as others; the listener is
            // cleared otherwise because holders are reused.
            if (device?.isOthers != true) {
                holder.itemView.setOnLongClickListener {
                    // Uses the channel captured at bind time. It returns true in both branches, so
                    // the long press is consumed even when no dialog is shown.
                    if (swipeRefreshLayout?.isRefreshing != true && channel.isActive()) {
                        showRemoveChannelDialog(channel)
                        true
                    } else {
                        true
                    }
                }
            } else {
                holder.itemView.setOnLongClickListener(null)
            }

            // The add icon needs both an id in extraChannelIds and an active channel.
            holder.addIv.visibility = if (extraChannelIds?.contains(channel.getChannelID()) == true && channel.isActive()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        /**
         * 获取状态文本
         */
        fun getStatusText(channel: ChannelForList): Int {
            // Mode 1 reports offline, then USB for an online channel added only remotely on a
            // device that supports remote play, and otherwise online; other modes report only
            // online or offline.
            return if (channelMode == 1) {
                if (!channel.isOnline()) {
                    R.string.offline
                } else {
                    if (device?.isSupportRemotePlay == true && channel.isDevRemoteAddedOnly) {
                        R.string.usb
                    } else {
                        R.string.online
                    }
                }
            } else {
                if (channel.isOnline()) {
                    R.string.online
                } else {
                    R.string.offline
                }
            }
        }

        override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createChannelViewHolder(parent, viewType)
        }

        override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindChannel(holder as ChannelViewHolder, position)
        }

        /**
         * Replaces all rows and notifies the whole list, so the footer and empty view are redrawn
         * too.
         */
        fun setData(data: List<ChannelForList>) {
            channelList.run {
                clear()
                addAll(data)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 没有通道样式
     */
    private class NoChannelProducer : ViewProducer {
        override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.no_channel_layout, parent, false).also {
                    // The empty view is forced to fill the list in both directions.
                    it.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            }
            return DefaultEmptyViewHolder(view)
        }

        override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
            // The safe cast sets the hint only if the view found is a TextView.
            val textView = holder.itemView.findViewById<View>(R.id.tv_no_channel)
            (textView as? TextView)?.setText(R.string.no_channel_hint)
        }
    }

    /**
     * 加载更多
     */
    private class LoadMoreFooterProducer:
        ViewProducer {
        /**
         * Inflates the plain footer layout; there is nothing to bind.
         */
        override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.common_module_load_more_footer,
                    parent,
                    false
                )
            return DefaultEmptyViewHolder(view)
        }

        override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
        }

    }

    /**
     * 重新加载
     */
    private inner class RetryFooterProducer:
        ViewProducer {
        /**
         * Declared inner so that its retry button can call the fragment's reloadFooter.
         */
        override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.common_module_load_more_retry_footer, parent, false)
            return DefaultEmptyViewHolder(view)
        }

        override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
            // The listener is set again on each bind, replacing the previous one.
            holder.itemView.findViewById<View>(R.id.tv_retry).setOnClickListener {
                reloadFooter()
            }
        }

    }

    /**
     * 通道信息
     */
    private class ChannelViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {

        /**
         * The row's views are looked up once per holder and reused on every bind.
         */
        val aliasTv: TextView = ItemView.findViewById(R.id.tv_channel_alias)
        val statusTv: TextView = ItemView.findViewById(R.id.tv_channel_status)
        val channelCover: ChannelCover = ItemView.findViewById(R.id.channel_cover)
        val hideTv: TextView = ItemView.findViewById(R.id.tv_channel_hide)
        val dividerLine: View = ItemView.findViewById(R.id.channel_divider_line)
        val addIv: ImageView = ItemView.findViewById(R.id.iv_add_device)
        val unbindTv: TextView = ItemView.findViewById(R.id.tv_channel_unbind)
        val statusLayout: LinearLayout = ItemView.findViewById(R.id.ll_status_layout)
        val settingIv: ImageView = ItemView.findViewById(R.id.iv_channel_setting)

        /**
         * Each cover uses a hint size of 12, with message push and cloud shown as disabled.
         */
        init {
            channelCover.setHintSize(12)
            channelCover.setMessagePushEnabled(false)
            channelCover.setCloudEnabled(false)
        }

        companion object
    }
}
