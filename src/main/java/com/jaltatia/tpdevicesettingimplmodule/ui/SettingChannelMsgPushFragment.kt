/*
 * Shows one row per device channel for setting message push: a switch, the push plan time, the
 * notification way and the push interval. initData loads the channel list into
 * ChannelSettingViewModel and builds the adapter, and initView then attaches that adapter. The
 * adapter is given the channels only when the view model's cloud-updated LiveData reports true or
 * a modify activity returns. A switch toggle or a picked interval is handed to the view model. Its
 * switch and push-limit LiveData post a row position, which the fragment turns into a partial
 * rebind with payload 1 or 2. Each row reads its live state from SettingManagerContext by channel
 * ID; the ChannelForSetting item supplies only the ID and alias.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.AnimationSwitch
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog
import com.jaltatia.util.TPViewUtils
import ui.binding2.RecyclerOnlyBinding
import devicesetting.SettingMsgDetectionImp
import res.LayoutIds
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.devicesetting.viewmodel.ChannelSettingViewModel

/**
 * 通道消息推送设置页面
 */
class SettingChannelMsgPushFragment : BaseDeviceDetailSettingVMFragment<ChannelSettingViewModel, RecyclerOnlyBinding>(false) {

    /**
     * Created in initData and attached in initView, so initData has to run first or the list gets
     * a null adapter. The null-safe calls in the observers and onActivityResult do nothing while
     * this is still null.
     */
    private var adapter: ChannelAdapter? = null

    override fun initData() {
        MethodTrace.enter(99460)
        // Reloads the device setting so the view model starts from the current channel list, which
        // it owns from here on.
        val refreshedSetting = settingActivity.refreshDeviceSetting()
        viewModel.setChannels(refreshedSetting.getChannelList())
        adapter = ChannelAdapter(settingActivity, LayoutIds.channelMsgPushItem)
        // Appends each channel's ID, in list order, to the ID list the view model returns, before
        // the status sync below starts.
        val iterator = viewModel.getChannels().iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            viewModel.getChannelIds().add(item.getChannelID())
        }
        // The same sync is called with false each time the activity progress is hidden, in
        // hideActivityProgress.
        viewModel.syncChannelStatus(true)
        MethodTrace.exit(99460)
    }

    override fun createViewModel(): ChannelSettingViewModel {
        MethodTrace.enter(99459)
        val viewModel = ViewModelProvider(this).get(ChannelSettingViewModel::class.java)
        MethodTrace.exit(99459)
        return viewModel
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerOnlyBinding {
        MethodTrace.enter(99458)
        val inflate = RecyclerOnlyBinding.inflate(inflater, container, false)
        MethodTrace.exit(99458)
        return inflate
    }

    override fun initView() {
        MethodTrace.enter(99461)
        initTitleBar()
        // This is the adapter built in initData; it holds no channels until an observer or
        // onActivityResult calls setData.
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(settingActivity)
        MethodTrace.exit(99461)
    }

    private fun initTitleBar() {
        MethodTrace.enter(99465)
        titleBar.updateCenterText(getString(StringRes.channelMsgPushTitle))
        // The back arrow finishes the host setting activity.
        titleBar.updateLeftImage(ResourceIds.titleBarBack) {
            MethodTrace.enter(99469)
            settingActivity.finish()
            MethodTrace.exit(99469)
        }
        MethodTrace.exit(99465)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(99462)
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every result, whatever the request code (201 from the plan time row, 207 from
        // the notification way row). It re-reads the settings and rebinds the whole list so edits
        // made in the modify activity show up.
        val refreshedSetting = settingActivity.refreshDeviceSetting()
        viewModel.setChannels(refreshedSetting.getChannelList())
        adapter?.setData(viewModel.getChannels())
        MethodTrace.exit(99462)
    }

    override fun startObserve() {
        MethodTrace.enter(99464)
        super.startObserve()

        // Rebinds the full list only when the flag is true; a false value leaves the rows as they
        // are.
        viewModel.getCloudUpdatedLive().observe(viewLifecycleOwner) {
            MethodTrace.enter(99466)
            if (it) {
                adapter?.setData(viewModel.getChannels())
            }
            MethodTrace.exit(99466)
        }

        // Payload 1 refreshes the switch and the items that depend on it
        viewModel.getSwitchLive().observe(viewLifecycleOwner) {
            MethodTrace.enter(99467)
            // The LiveData value is the adapter position to rebind; for example, 3 rebinds the
            // fourth row with payload 1.
            adapter?.notifyItemChanged(it, 1)
            MethodTrace.exit(99467)
        }

        // Payload 2 refreshes the push interval item
        viewModel.getPushLimitLive().observe(viewLifecycleOwner) {
            MethodTrace.enter(99468)
            adapter?.notifyItemChanged(it, 2)
            MethodTrace.exit(99468)
        }
        MethodTrace.exit(99464)
    }

    override fun hideActivityProgress() {
        MethodTrace.enter(99463)
        super.hideActivityProgress()
        viewModel.syncChannelStatus(false)
        MethodTrace.exit(99463)
    }

    /**
     * Binds each ChannelForSetting to one row. The full convert wires all the views and click
     * listeners, while the payload overload updates only the parts named by payloads 1 and 2.
     */
    private inner class ChannelAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<ChannelForSetting>(context, layoutId) {
        init {
            MethodTrace.enter(99446)
            MethodTrace.exit(99446)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.enter(99447)
            val viewHolder = BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false))
            MethodTrace.exit(99447)
            return viewHolder
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(99448)
            // Guards against a position past the current items, which would otherwise throw on
            // items[position].
            if (position >= itemCount) {
                MethodTrace.exit(99448)
                return
            }
            val channelId = items[position].getChannelID()
            // The switch, and the visibility of the time, notification way and interval views, all
            // follow this flag. It is read from SettingManagerContext by channel ID, not from the
            // item.
            val isMsgPushEnabled = SettingManagerContext.isPushEnabled(channelId)
            val timeLayoutVisibility = if (isMsgPushEnabled) View.VISIBLE else View.GONE
            val channelName = holder.getView(ViewIds.itemChannelNameTv) as TextView
            val timeText = holder.getView(ViewIds.channelMsgNotificationTimeTv) as TextView
            val switch = holder.getView(ViewIds.msgNotificationSwitch) as AnimationSwitch
            val timeLayout = holder.getView(ViewIds.channelNotificationTimeLayout) as RelativeLayout
            val notificationItem = holder.getView(ViewIds.notificationWayItem) as SettingItemView
            val intervalItem = holder.getView(ViewIds.msgPushIntervalItem) as SettingItemView
            TPViewUtils.setText(channelName, items[position].getAlias())
            switch.initAnimationSwitch(isMsgPushEnabled)
            switch.setOnClickListener {
                MethodTrace.enter(99453)
                // The position is read again at click time because the row may have moved or been
                // removed since it was bound. NO_POSITION or an index past the items drops the
                // click.
                val adapterPosition = holder.getAdapterPosition()
                if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < itemCount) {
                    viewModel.toggleChannel(adapterPosition, items[adapterPosition].getChannelID())
                }
                MethodTrace.exit(99453)
            }
            TPViewUtils.setVisibility(timeLayoutVisibility, timeLayout)
            // The plan key uses a one-based channel number: channel ID 0 looks up
            // "chn1_msg_push_plan". A null map or a missing entry falls back to a new PlanBean set
            // to its default plan.
            val planBean = SettingManagerContext.pushPlanMap?.get("chn${channelId + 1}_msg_push_plan")
                ?: PlanBean().apply { setDefaultPlan() }
            // An enabled plan shows its start time, end time and weekdays through the format
            // string; a disabled one shows the off text.
            val timeTextString = if (planBean.isPlanEnable()) {
                getString(StringRes.msgPushPlanTimeFormat, planBean.getStartTimeString(settingActivity),
                        planBean.getEndTimeString(settingActivity),
                        planBean.getWeekdaysString(settingActivity))
            } else {
                getString(StringRes.msgPushPlanOff)
            }
            TPViewUtils.setText(timeText, timeTextString)
            timeLayout.setOnClickListener {
                MethodTrace.enter(99454)
                val adapterPosition = holder.getAdapterPosition()
                if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= itemCount) {
                    MethodTrace.exit(99454)
                    return@setOnClickListener
                }
                // Opens the modify activity with request code 201, passing the channel in the
                // bundle with page type 0. The result comes back to onActivityResult, which
                // reloads the list.
                val extras = Bundle()
                extras.putInt("setting_channel_msg_push_selected_channel", items[adapterPosition].getChannelID())
                extras.putInt("setting_page_type", 0)
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this@SettingChannelMsgPushFragment,
                        deviceForSetting.getDeviceID(), deviceSettingCategory,
                        deviceChannelId, 201, extras)
                MethodTrace.exit(99454)
            }
            TPViewUtils.setVisibility(timeLayoutVisibility, notificationItem)
            notificationItem.updateRightTv(getNotificationWayText(channelId))
            notificationItem.setOnClickListener {
                MethodTrace.enter(99455)
                val adapterPosition = holder.getAdapterPosition()
                if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= itemCount) {
                    MethodTrace.exit(99455)
                    return@setOnClickListener
                }
                // Uses request code 207 with way flag 5. The channel ID goes as a direct argument,
                // in the slot that the plan time click fills with deviceSettingCategory, and only
                // the flag goes in the bundle.
                val extras = Bundle()
                extras.putInt("setting_notification_way_flag", 5)
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this@SettingChannelMsgPushFragment,
                        deviceForSetting.getDeviceID(), items[adapterPosition].getChannelID(),
                        deviceChannelId, 207, extras)
                MethodTrace.exit(99455)
            }
            TPViewUtils.setVisibility(timeLayoutVisibility, intervalItem)
            updateIntervalText(intervalItem, channelId)
            intervalItem.setOnClickListener {
                MethodTrace.enter(99456)
                val adapterPosition = holder.getAdapterPosition()
                if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= itemCount) {
                    MethodTrace.exit(99456)
                    return@setOnClickListener
                }
                // The picker gets the position and channel ID read at click time, which its
                // confirm listener later hands to the view model.
                showIntervalPicker(adapterPosition, items[adapterPosition].getChannelID())
                MethodTrace.exit(99456)
            }
            MethodTrace.exit(99448)
        }

        /**
         * Partial rebind that changes only the switch-related views (payload 1) or the interval
         * text (payload 2), leaving the listeners from the full bind in place. Other Int values
         * and non-Int payloads are ignored, and an empty payload list changes nothing in this
         * overload.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
            MethodTrace.enter(99449)
            if (position >= itemCount) {
                MethodTrace.exit(99449)
                return
            }
            if (payloads.isNotEmpty()) {
                val channelId = items[position].getChannelID()
                val isMsgPushEnabled = SettingManagerContext.isPushEnabled(channelId)
                val switch = holder.getView(ViewIds.msgNotificationSwitch) as AnimationSwitch
                val timeLayout = holder.getView(ViewIds.channelNotificationTimeLayout) as RelativeLayout
                val notificationItem = holder.getView(ViewIds.notificationWayItem) as SettingItemView
                val intervalItem = holder.getView(ViewIds.msgPushIntervalItem) as SettingItemView
                // Several payloads can arrive in one call, for example [1, 2] after both a toggle
                // and an interval change, so each is applied in turn.
                payloads.forEach { it ->
                    if (it is Int) {
                        if (it == 1) {
                            switch.initAnimationSwitch(isMsgPushEnabled)
                            val visibility = if (isMsgPushEnabled) View.VISIBLE else View.GONE
                            // Payload 1 changes the plan time layout's visibility but does not
                            // refresh its text.
                            TPViewUtils.setVisibility(visibility, timeLayout, notificationItem, intervalItem)
                            notificationItem.updateRightTv(getNotificationWayText(channelId))
                        } else if (it == 2) {
                            updateIntervalText(intervalItem, channelId)
                        }
                    }
                }
            }
            MethodTrace.exit(99449)
        }

        /**
         * Joins the active ways in a fixed order: push first, then the second way after the
         * separator. For example, push on and the second way off gives only the push text, and
         * neither on gives the none text.
         */
        private fun getNotificationWayText(channelId: Int): String {
            MethodTrace.enter(99450)
            val numBuilder = StringBuilder()
            if (SettingManagerContext.isPushEnabled(channelId)) {
                numBuilder.append(getString(StringRes.notificationWayPush))
            }
            if (SettingManagerContext.getWeChatPushBean(channelId).isPushOn()) {
                if (numBuilder.isNotEmpty()) {
                    numBuilder.append(getString(StringRes.notificationWaySeparator))
                }
                numBuilder.append(getString(StringRes.notificationWaySecond))
            }
            if (numBuilder.isEmpty()) {
                numBuilder.append(getString(StringRes.notificationWayNone))
            }
            val text = numBuilder.toString()
            MethodTrace.exit(99450)
            return text
        }

        /**
         * Shows the limit description on the right. The subtitle is hidden only when the
         * description equals the default text; otherwise the subtitle repeats the description
         * through its format string.
         */
        private fun updateIntervalText(intervalItem: SettingItemView, channelId: Int) {
            MethodTrace.enter(99451)
            val pushGap = SettingManagerContext.getCloudPushLimitConfig(channelId)
            val description = SettingMsgDetectionImp.getLimitConfigDescription(pushGap)
            intervalItem.updateRightTv(description)
            if (TextUtils.equals(description, getString(StringRes.pushIntervalDefault))) {
                intervalItem.setSubTitleTvVisible(false)
            } else {
                intervalItem.setSubTitleTvVisible(true)
                intervalItem.updateSubTitleTv(getString(StringRes.pushIntervalSubtitle, description))
            }
            MethodTrace.exit(99451)
        }

        private fun showIntervalPicker(adapterPosition: Int, channelId: Int) {
            MethodTrace.enter(99452)
            // The preselected index comes from matching the current description against the option
            // texts, so both must use the same wording. No match gives -1, which is passed to the
            // dialog as is.
            val options = SettingUtil.getDurationOptions2()
            val currentRadioSelectedIndex = options.indexOf(SettingMsgDetectionImp.getLimitConfigDescription(SettingManagerContext
                    .getCloudPushLimitConfig(channelId)))
            TPSingleWheelDialog.Builder(settingActivity)
                    .add(options, false, currentRadioSelectedIndex)
                    .setOnTitleClickListener(IntervalPickerListener(this@SettingChannelMsgPushFragment, adapterPosition, channelId))
                    .build()
                    .showFromBottom()
            MethodTrace.exit(99452)
        }

        /**
         * Turns the picked wheel text back into a CloudMsgPushLimitConfig and sends it to the view
         * model for the row and channel captured when the picker opened.
         */
        private inner class IntervalPickerListener(private val fragment: SettingChannelMsgPushFragment, private val position: Int, private val channelId:
        Int) : TPSingleWheelDialog.OnTitleClickListener {
            override fun onConfirmClicked(selectedText: String) {
                MethodTrace.enter(99445)
                // Starts as the off config (0, null, null). It is kept for the default text and
                // for any text whose number does not come out above zero.
                var limitConfig: CloudMsgPushLimitConfig = CloudMsgPushLimitConfig(0, null, null)
                val noWaittingStr = fragment.getString(StringRes.pushIntervalDefault)
                if (!TextUtils.equals(selectedText, noWaittingStr)) {
                    // Strips the minute suffix and parses the rest: "30分钟" becomes 30, which gives
                    // CloudMsgPushLimitConfig(1, 30, 1).
                    val minute = selectedText.replace("分钟", "")
                    val limitValue = minute.toIntSafe()
                    if (limitValue > 0) {
                        limitConfig = CloudMsgPushLimitConfig(1, limitValue, 1)
                    }
                }
                // The view model receives the row position along with the config and channel ID.
                fragment.viewModel.setPushLimit(position, channelId, limitConfig)
                MethodTrace.exit(99445)
            }

            override fun onCancelClicked() {

            }
        }
    }

    companion object {
        init {
            MethodTrace.enter(99472)
            MethodTrace.exit(99472)
        }
    }
}
