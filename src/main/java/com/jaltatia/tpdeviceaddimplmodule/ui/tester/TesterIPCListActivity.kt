/*
 * Shows one tester device's channels and its power readings as two tabs on one screen, switched by
 * setPowerPanelVisible. readIntentExtras loads the device and its active channels from
 * DeviceAddRepository before initViews builds the title bar, list and empty view. onCreate then
 * asks for power readings and fresh device info. While the readings tab shows and the screen is
 * resumed, PollRunnable re-requests the readings every two seconds, posting each run from the
 * previous successful reply. The adapter reads channelList directly, so successful channel
 * requests and many child-screen results reload that list and call notifyDataSetChanged.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import app.constants.PlayEntranceType
import app.res.ArrayRes
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DeviceInfoCallback
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.deviceadd.PowerInfoCallback
import app.deviceadd.ServiceLocator
import app.res.StringRes
import app.ui.binding5.ChannelItemBinding
import app.ui.binding5.RefreshHeaderBinding
import app.ui.binding5.TwoTextBinding
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.bean.TesterIPCameraPowerInfo
import com.jaltatia.tpdeviceaddimplmodule.ui.NVRDiscoverCameraActivity
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import com.jaltatia.util.TPViewUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The activity itself is handed to views as their click listener, and onClick dispatches on the
 * view id; as OnRefreshListener it also receives pull-to-refresh gestures from refreshLayout.
 */
class TesterIPCListActivity : CommonBaseActivity<RefreshHeaderBinding>(), OnRefreshListener {

    private val deviceRepository = DeviceAddRepository
    /**
     * Holds only channels whose isActive() was true at the last reloadChannelList. The adapter
     * indexes it by position, so each change is followed by notifyDataSetChanged.
     */
    private val channelList = mutableListOf<ChannelForDeviceAdd>()
    private val adapter = ChannelAdapter()
    /**
     * Filled from the tester_ipc_brand_list array in readIntentExtras; bindChannel indexes it with
     * each channel's vender value.
     */
    private val brandNames = mutableListOf<String>()

    private var viewProducer: ViewProducer? = null

    private var testerDevice: DeviceForDeviceAdd? = null
    /**
     * The -1 defaults stay when the launching intent omits these extras.
     */
    private var deviceId = -1L
    private var channelId = -1
    private var listType = -1
    /**
     * Channel ids passed by launchWithNewChannels. Rows whose id is here show iconTwo,
     * openChannelPreview removes an id once that channel is previewed, and fetchChannelStatus
     * sends a copy while addChannelPending is false.
     */
    private var addChannelIds: ArrayList<Int> = ArrayList()
    private var enterFromTesterList = false
    /**
     * True unless the intent reports a successful channel add. While true, fetchChannelStatus
     * sends [-1] instead of addChannelIds. Every fetchChannelStatus reply and every failed
     * device-info reply set it back to true.
     */
    private var addChannelPending = false
    /**
     * Starting tab for initViews: true, set when device_add_channel_success is true, opens on the
     * channel list; false opens on the power readings.
     */
    private var powerPanelInitial = false
    /**
     * 1 while setPowerPanelVisible(true) has the channel list showing, 0 while the power readings
     * layout shows. refreshData, onResume and reloadChannelList branch on it.
     */
    private var powerPanelShown = 0
    /**
     * Set only by startPolling and stopPolling. loadPowerInfo checks it on each reply to decide
     * whether PollRunnable schedules its next run.
     */
    private var polling = false
    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate, handed back to restoreActivity in
     * onDestroy.
     */
    private var redirected = false

    /**
     * One shared instance, so removeCallbacks can find and cancel its queued posts.
     */
    private val pollTask: Runnable = PollRunnable()

    override fun createBinding(): RefreshHeaderBinding = inflateBinding()

    /**
     * Rebuilds channelList from the repository's current copy of the device, replacing
     * testerDevice too, and keeps only active channels. contentLayout is hidden when the list is
     * empty or the readings tab shows (powerPanelShown 0), the same rule setPowerPanelVisible
     * applies. It does not notify the adapter; callers do that.
     */
    private fun reloadChannelList() {
        channelList.clear()
        testerDevice = deviceRepository.getDeviceForAdd(deviceId, listType)
        testerDevice?.getChannelList()?.forEach {
            if (it.isActive()) channelList.add(it)
        }
        if (channelList.isEmpty() || powerPanelShown == 0)
            TPViewUtils.setVisibility(View.GONE, binding.contentLayout)
        else TPViewUtils.setVisibility(View.VISIBLE, binding.contentLayout)
    }

    /**
     * show = true reveals recyclerView and hides includedLayout, which carries the power readings;
     * show = false does the opposite. contentLayout shows only with show = true and a non-empty
     * list. emptyText and errorText swap between the bold tab_selected style and the regular
     * tab_normal style, so only one of them looks selected.
     */
    private fun setPowerPanelVisible(show: Boolean) {
        powerPanelShown = if (show) 1 else 0
        TPViewUtils.setVisibility(if (show) View.VISIBLE else View.GONE, binding.recyclerView)
        TPViewUtils.setVisibility(
            if (show && channelList.isNotEmpty()) View.VISIBLE else View.GONE,
            binding.contentLayout,
        )
        TPViewUtils.setVisibility(if (show) View.GONE else View.VISIBLE, binding.includedLayout.root)
        TPViewUtils.setVisibility(if (show) View.INVISIBLE else View.VISIBLE, binding.bottomDivider)
        TPViewUtils.setVisibility(if (show) View.VISIBLE else View.INVISIBLE, binding.dividerView)
        if (show) {
            binding.emptyText.setTextColor(ContextCompat.getColor(this, ColorRes.tab_selected))
            binding.emptyText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            binding.errorText.setTextColor(ContextCompat.getColor(this, ColorRes.tab_normal))
            binding.errorText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            binding.errorText.setTextColor(ContextCompat.getColor(this, ColorRes.tab_selected))
            binding.errorText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            binding.emptyText.setTextColor(ContextCompat.getColor(this, ColorRes.tab_normal))
            binding.emptyText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    /**
     * Fills every reading in includedLayout with 0.0, and the line and protocol with the type3
     * text, so the panel has values before the first reply. showCurrent, showVoltage,
     * showPseCurrent and showPoePower later overwrite these same eight text views.
     */
    private fun showDefaultPowerValues() {
        val amp = getString(StringRes.tester_output_current, 0.0)
        val watt = getString(StringRes.tester_output_power, 0.0)
        val powerLayout = binding.includedLayout
        TPViewUtils.setText(powerLayout.titleText, amp)
        TPViewUtils.setText(powerLayout.nameText, watt)
        val voltage = getString(StringRes.tester_input_voltage, 0.0)
        TPViewUtils.setText(powerLayout.labelText, voltage)
        TPViewUtils.setText(powerLayout.addressText, getString(StringRes.tester_pse_output_current, 0.0))
        TPViewUtils.setText(powerLayout.phoneText, getString(StringRes.tester_pse_output_power, 0.0))
        val proto = getString(StringRes.tester_poe_power_line_type3)
        TPViewUtils.setText(powerLayout.statusText, getString(StringRes.tester_pse_input_protocol, proto))
        TPViewUtils.setText(powerLayout.extraText, getString(StringRes.tester_poe_input_voltage, 0.0))
        TPViewUtils.setText(powerLayout.timeText, getString(StringRes.tester_poe_power_line, proto))
    }

    /**
     * Returns without setting up the title bar when no device was found. The settings button
     * passes the device id, listType, -1 and the channel count as read at click time.
     */
    private fun initTitleBar() {
        val device = testerDevice ?: return
        val activity = this
        binding.titleBar
            .updateCenterText(device.alias)
            .updateLeftImage { activity.onBackPressed() }
            .updateRightImage(DrawableIds.title_setting) {
                ServiceLocator.getDeviceSettingService()
                    .startActivityLongFive(activity, device.getDeviceID(), activity.listType, -1, activity.channelList.size)
            }
            .updateDividerVisibility(View.INVISIBLE)
    }

    private fun inflateBinding(): RefreshHeaderBinding = RefreshHeaderBinding.inflate(layoutInflater)

    /**
     * Registers the three request names from the companion so onDestroy can release them together.
     * reqGetTesterPower and reqCheckFirmwareUpgrade are the tags passed with the power and
     * firmware requests.
     */
    override fun initView() {
        pendingPermissions.add(reqDeleteDevice)
        pendingPermissions.add(reqGetTesterPower)
        pendingPermissions.add(reqCheckFirmwareUpgrade)
    }

    /**
     * Needs readIntentExtras to have run first, because the title uses testerDevice and the
     * starting tab comes from powerPanelInitial. The adapter's empty view is a full-size TwoText
     * layout whose add button routes to onClick, where empty_add_btn is handled like
     * tester_add_btn.
     */
    private fun initViews() {
        initTitleBar()
        initRecyclerView()
        showDefaultPowerValues()
        setPowerPanelVisible(powerPanelInitial)
        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.setRefreshHeader(CommonRefreshHeader(this))
        val producer = object : ViewProducer {
            override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val view = TwoTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root
                view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
                return ViewProducer.DefaultEmptyViewHolder(view)
            }

            override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
                holder.itemView.findViewById<View>(IdRes.empty_add_btn)
                    .setOnClickListener(this@TesterIPCListActivity)
            }
        }
        viewProducer = producer
        adapter.setEmptyViewProducer(producer)
        binding.headerText.setOnClickListener(this)
        binding.counterText.setOnClickListener(this)
        binding.errorText.setOnClickListener(this)
        binding.emptyText.setOnClickListener(this)
    }

    /**
     * The layout manager refuses vertical scrolling, so the list never scrolls by itself.
     * setHasFixedSize tells RecyclerView that content changes do not resize it.
     */
    private fun initRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = false
        }
    }

    /**
     * Reads the extras written by the companion launchers. testerDevice is first looked up with
     * channelId, then reloadChannelList replaces it with getDeviceForAdd's result for deviceId and
     * listType. A missing id list leaves addChannelIds empty. Example: launchWithNewChannels puts
     * device_add_channel_success = true, so addChannelPending becomes false, powerPanelInitial
     * becomes true and the screen opens on the channel list. launch and launchForResult omit that
     * extra, so the screen opens on the power readings.
     */
    private fun readIntentExtras() {
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        enterFromTesterList = intent.getBooleanExtra("extra_enter_from_tester_list", false)
        val idList = intent.getIntegerArrayListExtra("extra_add_channel_id_list")
        if (idList != null) addChannelIds = idList
        testerDevice = deviceRepository.getDeviceForAddByLongId(deviceId, listType, channelId)
        val names = resources.getStringArray(ArrayRes.tester_ipc_brand_list)
        brandNames.addAll(names)
        reloadChannelList()
        addChannelPending = !intent.getBooleanExtra("device_add_channel_success", false)
        powerPanelInitial = !addChannelPending
    }

    /**
     * Clears any queued run before posting, so at most one run waits in the queue. The first run
     * is posted at once, not after the 2000 ms delay.
     */
    private fun startPolling() {
        polling = true
        mainHandler.removeCallbacks(pollTask)
        mainHandler.post(pollTask)
    }

    /**
     * Because the flag is cleared, a power reply already in flight will not reschedule the
     * runnable when it arrives.
     */
    private fun stopPolling() {
        polling = false
        mainHandler.removeCallbacks(pollTask)
    }

    /**
     * Removing the id drops the channel's iconTwo marker the next time its row is bound. The
     * preview opens only for listType 5, as a single locked page that does not update the database
     * and offers no sharing; other list types do nothing further.
     */
    private fun openChannelPreview(channel: ChannelForDeviceAdd) {
        if (addChannelIds.contains(channel.getChannelID())) {
            addChannelIds.remove(channel.getChannelID())
        }
        val config = VideoConfigureBean().apply {
            setLockInSinglePage(true)
            setSupportSwitchWindowNum(false)
            setUpdateDatabase(false)
        }
        if (listType == 5) {
            config.setSupportShare(false)
            testerDevice?.let { device ->
                ServiceLocator.getPlayService().startPreviewSimple(
                    this,
                    arrayOf(device.getMac()),
                    intArrayOf(channel.getChannelID()),
                    arrayOf(""),
                    listType,
                    config,
                    PlayEntranceType.Home
                )
            }
        }
    }

    /**
     * Refreshes the device record, and on a zero error reloads the list and goes on to
     * fetchChannelStatus with the same flag. force = true, as onCreate passes, skips the
     * refresh-header animation and finishRefresh; false, as from onRefresh, drives them. A nonzero
     * error ends the chain with a toast and sets addChannelPending.
     */
    private fun requestDeviceInfo(force: Boolean) {
        val device = testerDevice ?: return
        DeviceAddRepository.refreshDeviceInfo(getCoroutineScope(), device.devID, listType, object : DeviceInfoCallback {
            override fun onLoading() {
                if (!force) {
                    binding.refreshLayout.autoRefreshAnimationOnly()
                }
            }

            override fun onSuccess(response: DevResponse) {
                if (response.error == 0) {
                    reloadChannelList()
                    adapter.notifyDataSetChanged()
                    fetchChannelStatus(force)
                } else {
                    if (!force) {
                        binding.refreshLayout.finishRefresh()
                    }
                    addChannelPending = true
                    showToast(TPNetworkContext.getErrorMessage(response.error))
                }
            }
        })
    }

    /**
     * Sends either [-1], while addChannelPending is true, or a new copy of addChannelIds. Whatever
     * the outcome, addChannelPending is true afterwards, so every later call sends [-1]. Example:
     * opened by launchWithNewChannels with ids [3, 5], the first call sends [3, 5] and the next
     * one sends [-1].
     */
    private fun fetchChannelStatus(force: Boolean) {
        val ids = if (addChannelPending) arrayListOf(-1) else arrayListOf<Int>().apply { addAll(addChannelIds) }
        testerDevice?.let { device ->
            DeviceAddRepository.setChannelList(getCoroutineScope(), device.devID, ids, listType, object : LoadCallback {
                override fun onLoading() {
                    if (!force) {
                        binding.refreshLayout.autoRefreshAnimationOnly()
                    }
                }

                override fun onFinish(error: Int) {
                    if (!force) {
                        binding.refreshLayout.finishRefresh()
                    }
                    addChannelPending = true
                    if (error == 0) {
                        reloadChannelList()
                        adapter.notifyDataSetChanged()
                    } else {
                        showToast(TPNetworkContext.getErrorMessage(error))
                        addChannelPending = true
                    }
                }
            })
        }
    }

    /**
     * Asks for the tester's power log under the reqGetTesterPower tag. showLoading = true uses the
     * loading dialog; false calls finishRefresh on reply instead. Replies after the activity is
     * destroyed are dropped. Readings are drawn only for an online device with non-null data.
     * onNext runs only on a zero error while polling is on, so an error reply ends a poll chain
     * until startPolling runs again.
     */
    private fun loadPowerInfo(showLoading: Boolean, onNext: () -> Unit = {}) {
        DeviceAddRepository.queryDeviceLog(deviceId, listType, channelId, object : PowerInfoCallback {
            override fun onLoading() {
                if (isDestroyed) return
                if (showLoading) {
                    showLoading("")
                }
            }

            override fun onSuccess(response: DevResponse, data: TesterIPCameraPowerInfo?) {
                if (isDestroyed) return
                if (showLoading) {
                    dismissLoading()
                } else {
                    binding.refreshLayout.finishRefresh()
                }
                if (response.error == 0) {
                    val device = testerDevice
                    if (device != null && device.isOnline && data != null) {
                        showCurrent(data)
                        showVoltage(data)
                        showPseCurrent(data)
                        showPoePower(data)
                    }
                    if (polling) {
                        onNext()
                    }
                }
            }
        }, reqGetTesterPower)
    }

    /**
     * On the power readings tab (powerPanelShown 0) this reloads the readings; on the channel tab
     * it reloads the device and channels. isRefresh is passed straight through, so onRefresh's
     * false means no loading dialog and no skipped refresh animation.
     */
    private fun refreshData(isRefresh: Boolean) {
        if (powerPanelShown == 0) loadPowerInfo(isRefresh)
        else requestDeviceInfo(isRefresh)
    }

    /**
     * Scales outputCurrent by 0.001 and shows anything below 0.01, negatives included, as 0.0. For
     * example, 1500 becomes 1.5, while 8 becomes 0.008 and is shown as 0.0. outputPower is shown
     * unscaled.
     */
    private fun showCurrent(data: TesterIPCameraPowerInfo) {
        var amp = data.outputCurrent * 0.001
        if (amp < 0.01) amp = 0.0
        val line1 = getString(StringRes.tester_output_current, amp)
        val line2 = getString(StringRes.tester_output_power, data.outputPower)
        val powerLayout = binding.includedLayout
        TPViewUtils.setText(powerLayout.titleText, line1)
        TPViewUtils.setText(powerLayout.nameText, line2)
    }

    /**
     * Same 0.001 scaling and 0.01 floor as showCurrent; for example, inputVoltage 12000 shows
     * 12.0.
     */
    private fun showVoltage(data: TesterIPCameraPowerInfo) {
        var volt = data.inputVoltage * 0.001
        if (volt < 0.01) volt = 0.0
        val text = getString(StringRes.tester_input_voltage, volt)
        val powerLayout = binding.includedLayout
        TPViewUtils.setText(powerLayout.labelText, text)
    }

    /**
     * PSE output current uses the same 0.001 scale and 0.01 floor, while pseOutputPower is shown
     * as given.
     */
    private fun showPseCurrent(data: TesterIPCameraPowerInfo) {
        var amp = data.pseOutputCurrent * 0.001
        if (amp < 0.01) amp = 0.0
        val line1 = getString(StringRes.tester_pse_output_current, amp)
        val line2 = getString(StringRes.tester_pse_output_power, data.pseOutputPower)
        val powerLayout = binding.includedLayout
        TPViewUtils.setText(powerLayout.addressText, line1)
        TPViewUtils.setText(powerLayout.phoneText, line2)
    }

    /**
     * Derives the PoE line type, protocol and reading from pseInputVoltageList and writes them to
     * statusText, extraText and timeText.
     */
    private fun showPoePower(data: TesterIPCameraPowerInfo) {
        var powerW = 0.0
        val delayText = getString(StringRes.tester_poe_power_line_default)
        var protocol = ""
        var poeText = delayText
        // Each reading is the absolute difference inside one of two pairs, scaled by 0.001 like
        // the other readings; e.g. entries 48000 and 1000 give firstPairDiff = 47000, so powerW = 47.0. Fewer
        // than four entries leave powerW at 0.0 and show the default line text with an empty
        // protocol.
        if (data.pseInputVoltageList.isNotEmpty() && data.pseInputVoltageList.size >= 4) {
            val voltages = data.pseInputVoltageList
            // The larger voltage difference between the two pairs decides the line type
            val firstPairDiff = Math.abs(voltages[0].toDouble() - voltages[1])
            val secondPairDiff = Math.abs(voltages[2].toDouble() - voltages[3])
            if (firstPairDiff > secondPairDiff) {
                powerW = firstPairDiff * 0.001
                poeText = getString(StringRes.tester_poe_power_line_type1)
            } else {
                powerW = secondPairDiff * 0.001
                poeText = getString(StringRes.tester_poe_power_line_type2)
            }
            // Readings under 0.5 are zeroed. Anything under 40.0 is reported with the type3 text
            // for both line and protocol, whatever pseInputProtocol holds. For example, a
            // difference of 30000 gives 30.0 and the type3 text, while 52000 gives 52.0 and lets
            // pseInputProtocol pick the protocol name.
            if (powerW < 0.5) powerW = 0.0
            if (powerW < 40.0) {
                val unknown = getString(StringRes.tester_poe_power_line_type3)
                poeText = unknown
                protocol = unknown
            } else {
                // Protocol codes 0, 1 and 2 map to fixed names; any other code falls back to the
                // type3 text.
                protocol = when (data.pseInputProtocol) {
                    0 -> "IEEE802.3af"
                    1 -> "IEEE802.3at"
                    2 -> "MCU"
                    else -> getString(StringRes.tester_poe_power_line_type3)
                }
            }
        }
        val protocolText = getString(StringRes.tester_pse_input_protocol, protocol)
        val powerText = getString(StringRes.tester_poe_input_voltage, powerW)
        val powerLayout = binding.includedLayout
        TPViewUtils.setText(powerLayout.statusText, protocolText)
        TPViewUtils.setText(powerLayout.extraText, powerText)
        TPViewUtils.setText(powerLayout.timeText, getString(StringRes.tester_poe_power_line, poeText))
    }

    /**
     * Passes false, so no loading dialog opens and each reply ends the refresh header.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData(false)
    }

    /**
     * Request code 301 reloads the list whatever the result code. The other codes need resultCode
     * 1, which is Activity.RESULT_FIRST_USER, so a plain RESULT_OK (-1) is ignored for them. 49
     * and 101 are the same numbers the settings dialog passes to startModifyActivityWithBundle.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 301) {
            reloadChannelList()
            adapter.notifyDataSetChanged()
        }
        if (resultCode == 1) {
            when (requestCode) {
                49, 101, 411 -> {
                    reloadChannelList()
                    adapter.notifyDataSetChanged()
                }

                // Shows a dialog with a single acknowledge button and reloads the list at once,
                // without waiting for the dialog to close.
                1401 -> {
                    TipsDialog.newInstance(getString(StringRes.tester_result_tips), null, false, false)
                        .addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.dialog_known))
                        .setOnClickListener { _, dialog -> dialog.dismiss() }
                        .show(supportFragmentManager, TAG)
                    reloadChannelList()
                    adapter.notifyDataSetChanged()
                }

                // Reads tester_ipc_edit_type from the returned intent; a null intent does nothing.
                // Type 1 only toasts and leaves the list as it is. Type 2 reloads and reports
                // tester_ipc_num: 0 gives the plain reset text and 3 gives the numbered one. Type
                // 3 and any other value reload the list with their own toast.
                2907 -> {
                    if (data != null) {
                        val editType = data.getIntExtra("tester_ipc_edit_type", 0)
                        when (editType) {
                            1 -> showToast(getString(StringRes.save_success))
                            2 -> {
                                reloadChannelList()
                                adapter.notifyDataSetChanged()
                                val addCount = data.getIntExtra("tester_ipc_num", 0)
                                showToast(
                                    if (addCount <= 0) getString(StringRes.tester_reset_success)
                                    else getString(StringRes.tester_reset_success_num, addCount)
                                )
                            }
                            3 -> {
                                showToast(getString(StringRes.modify_success))
                                reloadChannelList()
                                adapter.notifyDataSetChanged()
                            }
                            else -> {
                                reloadChannelList()
                                adapter.notifyDataSetChanged()
                                showToast(getString(StringRes.operate_success))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes this screen only when it was opened with enterFromTesterList true, which only
     * launchForResult can set; otherwise it returns to the home page.
     */
    override fun onBackPressed() {
        if (enterFromTesterList) {
            finish()
        } else {
            ServiceLocator.getDeviceListService().backToHomePage(this)
        }
    }

    /**
     * Adding a camera is allowed while channelList holds fewer than 0x64 (100) channels: at 99
     * NVRDiscoverCameraActivity opens, at 100 the max tip shows. The power tab hides the channel
     * list and starts polling; the channel tab shows the list and stops polling.
     */
    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        val id = v.id
        if (id == IdRes.tester_add_btn || id == IdRes.empty_add_btn) {
            if (channelList.size < 0x64) {
                NVRDiscoverCameraActivity.start(this, deviceId, listType)
            } else {
                showToast(getString(StringRes.tester_channel_max_tips))
            }
        } else if (id == IdRes.tester_edit_btn) {
            TesterEditIPCListActivity.start(this, deviceId, listType)
        } else if (id == IdRes.tab_power_tv) {
            setPowerPanelVisible(false)
            startPolling()
        } else if (id == IdRes.tab_channel_tv) {
            setPowerPanelVisible(true)
            stopPolling()
        }
    }

    /**
     * The recovery check runs first, and when it redirects, no setup runs. Otherwise extras are
     * read before views are built. Power info then loads with the loading dialog, and device info
     * refreshes without the refresh animation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) return
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        readIntentExtras()
        initViews()
        loadPowerInfo(true)
        requestDeviceInfo(true)
    }

    /**
     * Passes the redirected flag from onCreate to restoreActivity. A true result returns before
     * super.onDestroy and before the request names are released.
     */
    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, redirected)) return
        super.onDestroy()
        // Requests registered under these names in initView are released here with the screen.
        DeviceAddRepository.onEventNames(pendingPermissions)
    }

    /**
     * Restarts polling only on the power readings tab and only if it is not already running, so
     * returning from another screen resumes the two-second updates.
     */
    override fun onResume() {
        super.onResume()
        if (powerPanelShown == 0 && !polling) {
            startPolling()
        }
    }

    /**
     * Stops polling unconditionally, so no further runs are posted while the screen is in the
     * background; onResume restarts them.
     */
    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    /**
     * Checks the channel's firmware through the device setting service under the
     * reqCheckFirmwareUpgrade tag, with a loading dialog. Error 0 opens the modify screen with
     * type 14 for that channel, error 5 shows the firmware-check-failed text, and any other error
     * shows the network error message.
     */
    private fun checkFirmwareUpgrade(channel: ChannelForDeviceAdd) {
        val device = testerDevice ?: return
        ServiceLocator.getDeviceSettingService().devReqSetBoolStringTagged(
            device.devID,
            listType,
            channel.getChannelID(),
            false,
            object : SimpleCallback {
                override fun onLoading() {
                    this@TesterIPCListActivity.showLoading(getString(StringRes.tester_firmware_checking))
                }

                override fun onFinish(error: Int) {
                    dismissLoading()
                    when (error) {
                        0 -> {
                            ServiceLocator.getDeviceSettingService().startModifyActivityWithBundle(
                                this@TesterIPCListActivity,
                                device.getDeviceID(),
                                listType,
                                14,
                                channel.getChannelID(),
                                null
                            )
                        }
                        5 -> {
                            showToast(getString(StringRes.tester_firmware_check_failed))
                        }
                        else -> {
                            showToast(TPNetworkContext.getErrorMessage(error))
                        }
                    }
                }
            },
            reqCheckFirmwareUpgrade
        )
    }

    /**
     * Asks for confirmation before a channel reset. A channel without isSupportReset gets a
     * not-supported toast instead of a request.
     */
    private fun confirmDelete(channel: ChannelForDeviceAdd) {
        val activity = this
        TipsDialog.newInstance(getString(StringRes.tester_reset_confirm), "", false, false)
            .addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.common_confirm), ColorRes.warning_text)
            .addButton(TipsDialog.BUTTON_CANCEL, getString(StringRes.common_cancel))
            .setOnClickListener { which, dialog ->
                dialog.dismissAllowingStateLoss()
                // Only the confirm button acts; any other button only closes the dialog.
                if (which == TipsDialog.BUTTON_CONFIRM) {
                    if (channel.isSupportReset) {
                        activity.resetChannel(channel)
                    } else {
                        activity.showToast(activity.getString(StringRes.tester_reset_not_support))
                    }
                }
            }
            .show(supportFragmentManager, TAG)
    }

    /**
     * Sends the reset for this single channel id. On success it refreshes the channel through
     * setChannelEnabled with enabled = true, so the reset-success text shows; otherwise the
     * reset-failed text shows.
     */
    private fun resetChannel(channel: ChannelForDeviceAdd) {
        val device = testerDevice ?: return
        ServiceLocator.getDeviceSettingService().devReqSetIntArrayWithCallback(
            getCoroutineScope(),
            device.devID,
            intArrayOf(channel.getChannelID()),
            listType,
            object : SimpleCallback {
                override fun onLoading() {
                    this@TesterIPCListActivity.showLoading("")
                }

                override fun onFinish(error: Int) {
                    dismissLoading()
                    if (error == 0) {
                        setChannelEnabled(channel, true)
                    } else {
                        showToast(getString(StringRes.tester_reset_failed))
                    }
                }
            }
        )
    }

    /**
     * Requests an update of one channel, then reloads and redraws the list on success. enabled
     * only picks the toast and is not sent with the request: true, from resetChannel, shows reset
     * success, and the default false, from the long-press popup, shows operate success.
     */
    private fun setChannelEnabled(channel: ChannelForDeviceAdd, enabled: Boolean = false) {
        val device = testerDevice ?: return
        ServiceLocator.getDeviceListService().reqUpdateChannel(
            getCoroutineScope(),
            device.devID,
            listType,
            channel.getChannelID(),
            object : LoadCallback {
                override fun onLoading() {
                    this@TesterIPCListActivity.showLoading("")
                }

                override fun onFinish(error: Int) {
                    dismissLoading()
                    if (error == 0) {
                        reloadChannelList()
                        adapter.notifyDataSetChanged()
                        showToast(getString(if (enabled) StringRes.tester_reset_success else StringRes.operate_success))
                    } else {
                        showToast(TPNetworkContext.getErrorMessage(error))
                    }
                }
            }
        )
    }

    /**
     * Opens the bottom settings sheet for one channel. Every option dismisses the sheet before
     * acting, and the reset option shows only when the device supports channel reset. The device
     * is captured when the sheet opens.
     */
    private fun showSettingsDialog(channel: ChannelForDeviceAdd) {
        val device = testerDevice ?: return
        val dialog = CustomLayoutDialog.init()
        val activity = this
        dialog
            .setLayoutId(LayoutIds.dialog_tester_ipc_setting)
            .setConvertViewHolder { holder, _ ->
                holder.setOnClickListener(IdRes.channel_setting_tv) { view ->
                    dialog.dismiss()
                    ServiceLocator.getDeviceSettingService().startModifyActivityWithBundle(
                        activity,
                        device.getDeviceID(),
                        activity.listType,
                        49,
                        channel.getChannelID(),
                        null
                    )
                }
                holder.setOnClickListener(IdRes.device_setting_tv) { view ->
                    dialog.dismiss()
                    // Unlike the other options, this passes the activity's deviceId field rather
                    // than device.getDeviceID().
                    ServiceLocator.getDeviceSettingService().startActivityLongIntsD(
                        activity,
                        activity.deviceId,
                        activity.listType,
                        channel.getChannelID()
                    )
                }
                holder.setOnClickListener(IdRes.channel_advanced_setting_tv) { view ->
                    dialog.dismiss()
                    ServiceLocator.getDeviceSettingService().startModifyActivityWithBundle(
                        activity,
                        device.getDeviceID(),
                        activity.listType,
                        101,
                        channel.getChannelID(),
                        null
                    )
                }
                holder.setOnClickListener(IdRes.change_network_tv) { view ->
                    dialog.dismiss()
                    IPCTesterChangeNetworkActivity.startWithChannel(
                        activity,
                        device.getDeviceID(),
                        activity.listType,
                        channel,
                        true
                    )
                }
                holder.setOnClickListener(IdRes.firmware_upgrade_tv) { view ->
                    dialog.dismiss()
                    activity.checkFirmwareUpgrade(channel)
                }
                holder.setOnClickListener(IdRes.reset_channel_tv) { view ->
                    dialog.dismiss()
                    activity.confirmDelete(channel)
                }
                val resetVisibility = if (device.isSupportChannelReset()) View.VISIBLE else View.GONE
                holder.setVisibility(resetVisibility, IdRes.reset_channel_tv)
                // ONVIF channels cannot change their network settings
                val networkVisibility =
                    if ("ONVIF" == channel.connectPort.uppercase()) View.GONE else View.VISIBLE
                // The port is compared after uppercasing, so any letter case of onvif hides the
                // option.
                holder.setVisibility(networkVisibility, IdRes.change_network_tv)
            }
            .setShowBottom(true)
            .show(supportFragmentManager)
    }

    /**
     * Request names are built from the class's simple name. The three launchers write the extras
     * keys that readIntentExtras reads, and all of them set FLAG_ACTIVITY_CLEAR_TOP.
     */
    companion object {
        private val TAG = TesterIPCListActivity::class.java.simpleName
        private val reqDeleteDevice = TAG + "_reqDisplayDelDev"
        private val reqGetTesterPower = TAG + "_reqGetTesterPower"
        private val reqCheckFirmwareUpgrade = TAG + "_devReqCheckFirmwareUpgrade"

        /**
         * Opens on the power readings tab, since device_add_channel_success is absent. Back goes
         * to the home page, because enterFromTesterList falls back to false.
         */
        fun launch(activity: Activity, deviceId: Long, channelId: Int, listType: Int) {
            val intent = Intent(activity, TesterIPCListActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }

        /**
         * Started for a result with request code 1001; enterFromTesterList decides whether back
         * finishes the screen or goes home.
         */
        fun launchForResult(
            activity: Activity,
            deviceId: Long,
            channelId: Int,
            listType: Int,
            enterFromTesterList: Boolean,
        ) {
            val intent = Intent(activity, TesterIPCListActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_enter_from_tester_list", enterFromTesterList)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivityForResult(intent, 1001)
        }

        /**
         * Marks the channel add as successful. The screen then opens on the channel list, the
         * first fetchChannelStatus sends these ids, and rows with these ids show iconTwo.
         */
        fun launchWithNewChannels(
            activity: Activity,
            deviceId: Long,
            channelId: Int,
            listType: Int,
            newAddChannelList: ArrayList<Int>,
        ) {
            val intent = Intent(activity, TesterIPCListActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_add_channel_id_list", newAddChannelList)
            intent.putExtra("device_add_channel_success", true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }
    }

    /**
     * Exposes the row binding so bindChannel can fill its views.
     */
    class ChannelViewHolder(private val binding: ChannelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): ChannelItemBinding = binding
    }

    // Re-requests the power info and schedules itself again while polling is on
    private inner class PollRunnable : Runnable {
        /**
         * Inside the lambda, this is the runnable itself. Each successful reply while polling
         * therefore replaces any queued run with one two seconds later, and a failed reply or
         * stopPolling ends the chain.
         */
        override fun run() {
            loadPowerInfo(false) {
                mainHandler.removeCallbacks(this)
                mainHandler.postDelayed(this, 2000L)
            }
        }
    }

    /**
     * Reads channelList directly and uses a single view type. It also remembers the last
     * touch-down position, for placing the long-press popup, and the popup it last created.
     */
    private inner class ChannelAdapter : BaseRecyclerViewAdapter() {
        private var touchX = 0f
        private var touchY = 0f
        private var popupWindow: FingertipPopupWindow? = null

        override fun getViewType(position: Int): Int = 0

        override fun getCount(): Int = channelList.size

        override fun onCreateCustomizeViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder = createChannelHolder(parent, viewType)

        override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindChannel(holder as ChannelViewHolder, position)
        }

        private fun createChannelHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
            val binding = ChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ChannelViewHolder(binding)
        }

        /**
         * Fills a row from channelList at position. The label is the alias after its first '-':
         * 'Shop-Gate' gives index 5 and 'Gate'. A name without '-' gives index 0 and is shown
         * whole. 'Gate-' gives index 5, equal to its length, so the whole name is kept. vender
         * indexes brandNames, the bottom divider shows only on the last row, and iconTwo marks ids
         * in addChannelIds.
         */
        private fun bindChannel(holder: ChannelViewHolder, position: Int) {
            val channel = channelList[position]
            val binding = holder.getBinding()
            val activity = this@TesterIPCListActivity
            if (channel.isActive()) {
                val name = channel.getAlias()
                val index = name.indexOf("-") + 1
                val label = binding.textFour
                TPViewUtils.setText(label, if (index < name.length) name.substring(index) else name)
                TPViewUtils.setText(
                    binding.textTwo,
                    activity.getString(StringRes.tester_ip_label) + channel.getIP()
                )
                TPViewUtils.setText(
                    binding.textThree,
                    activity.getString(StringRes.tester_mac_label) + channel.mac
                )
                binding.channelCover.bindChannel(channel, false, false)
                TPViewUtils.setVisibility(View.VISIBLE, binding.iconOne, binding.dividerView)
                val brand = brandNames[channelList[position].vender]
                val info = activity.getString(StringRes.tester_brand_label) +
                    brand +
                    activity.getString(StringRes.tester_info_separator) +
                    activity.getString(StringRes.tester_port_label) +
                    channelList[position].connectPort
                TPViewUtils.setText(binding.titleText, info)
            }
            // Listeners are set again on every bind, so they refer to the channel now at this
            // position. A tap previews the channel, iconOne opens the settings sheet, and a long
            // press opens the popup.
            binding.root.setOnClickListener { onItemPreview(activity, channel, it) }
            binding.iconOne.setOnClickListener { onItemReset(activity, channel, it) }
            binding.root.setOnTouchListener { view, event -> onItemTouch(view, event) }
            binding.root.setOnLongClickListener { onItemLongClick(activity, channel, it) }
            TPViewUtils.setVisibility(
                if (position == channelList.size - 1) View.VISIBLE else View.GONE,
                binding.dividerViewTwo
            )
            val showEnable = if (addChannelIds.contains(channel.getChannelID()) && channel.isActive()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            TPViewUtils.setVisibility(showEnable, binding.iconTwo)
        }

        private fun onItemPreview(
            activity: TesterIPCListActivity,
            channel: ChannelForDeviceAdd,
            anchor: View,
        ) {
            activity.openChannelPreview(channel)
        }

        private fun onItemReset(
            activity: TesterIPCListActivity,
            channel: ChannelForDeviceAdd,
            anchor: View,
        ) {
            activity.showSettingsDialog(channel)
        }

        /**
         * Stores raw screen coordinates on ACTION_DOWN and returns false, so the click and
         * long-click listeners still receive the gesture.
         */
        private fun onItemTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchX = event.rawX
                touchY = event.rawY
            }
            return false
        }

        /**
         * Ignores a long press while the previous popup is still showing. Otherwise it builds a
         * new popup at the last touch-down point and keeps it in popupWindow. Returning true
         * consumes the long press, so no click follows.
         */
        private fun onItemLongClick(
            activity: TesterIPCListActivity,
            channel: ChannelForDeviceAdd,
            anchor: View,
        ): Boolean {
            val popup = popupWindow
            if (popup != null && popup.isShowing) return true
            val newPopup = FingertipPopupWindow(
                activity,
                LayoutIds.popup_tester_channel,
                anchor,
                touchX.toInt(),
                touchY.toInt()
            )
            popupWindow = newPopup
            newPopup.setOnClickListener { v ->
                onPopupItemClick(activity, channel, v)
            }
            return true
        }

        /**
         * Any click inside the popup, whatever its view, dismisses the popup and calls
         * setChannelEnabled with its default false.
         */
        private fun onPopupItemClick(
            activity: TesterIPCListActivity,
            channel: ChannelForDeviceAdd,
            v: View,
        ) {
            popupWindow?.dismiss()
            activity.setChannelEnabled(channel)
        }
    }
}
