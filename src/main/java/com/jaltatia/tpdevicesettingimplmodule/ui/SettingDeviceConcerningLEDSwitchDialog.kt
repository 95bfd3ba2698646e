/*
 * Lists the LED on/off state for a set of one device's channels and reports row taps to a
 * listener. onCreateView builds one ChannelLedStatusInfo per id in channelIdList, keeping its
 * order, and hands that list to an inner adapter shown in a RecyclerView. Tapping a row only calls
 * ChannelSwitchListener with the row position and the opposite of the shown state. The list
 * changes only through toggleChannel, which flips the entry at a position and gives the adapter
 * the data again. Resume, pause and hidden changes are also forwarded to AnalyticsTracker.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.ChannelLedStatusInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.AnimationSwitch
import res.R_id
import res.R_layout
import tracelog.MethodTrace

class SettingDeviceConcerningLEDSwitchDialog(private val deviceBean: DeviceForSetting, private val channelIdList: ArrayList<Int>) : CustomLayoutDialog() {

    /**
     * channelIndex is the row position in channelIdList order, not the channel id.
     */
    interface ChannelSwitchListener {
        fun onChannelSwitchChanged(channelIndex: Int, isCheck: Boolean)
    }

    private var listener: ChannelSwitchListener? = null
    fun setListener(listener: ChannelSwitchListener) {
        MethodTrace.begin(75782)
        this.listener = listener
        MethodTrace.end(75782)
    }

    private var recyclerView: RecyclerView? = null
    private var closeTv: TextView? = null
    /**
     * Empty until onCreateView fills it; its entries are mutable, and toggleChannel changes their
     * enable field in place.
     */
    private var ledStatusList: List<ChannelLedStatusInfo> = ArrayList()

    private var adapter: ChannelLedStatusAdapter? = null

    init {
        MethodTrace.begin(75779)
        MethodTrace.end(75779)
    }

    override fun intLayoutId(): Int {
        return R_layout.dialog_led_switch
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTrace.begin(75780)
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Falls back to the application's base context when the dialog has no context of its own.
        val context = context ?: BaseApplication.BASEINSTANCE.baseContext

        adapter = ChannelLedStatusAdapter(context, R_layout.listitem_led_channel_status)
        ledStatusList = buildChannelList()
        adapter?.setData(ledStatusList)

        recyclerView = rootView?.findViewById(R_id.led_switch_recycler_view)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context)

        closeTv = rootView?.findViewById(R_id.led_switch_close_tv)
        closeTv?.setOnClickListener {
            onCloseClicked()
        }
        MethodTrace.end(75780)
        return rootView
    }

    fun toggleChannel(index: Int) {
        MethodTrace.begin(75781)
        // Out-of-range positions are ignored, including any call made before onCreateView while
        // the list is still empty. Example: channelIdList [2, 5] gives two entries, so
        // toggleChannel(1) flips channel 5 and toggleChannel(2) does nothing.
        if (index in 0 until ledStatusList.size) {
            ledStatusList[index].enable = !ledStatusList[index].enable
            adapter?.setData(ledStatusList)
        }
        MethodTrace.end(75781)
    }

    private fun onCloseClicked() {
        MethodTrace.begin(75784)
        this.dismiss()
        MethodTrace.end(75784)
    }

    fun buildChannelList(): List<ChannelLedStatusInfo> {
        MethodTrace.begin(75783)
        val result = ArrayList<ChannelLedStatusInfo>(channelIdList.size)
        channelIdList.forEach { channelId ->
            val channelName = if (channelId in deviceBean.getChannelTabStringList().indices) deviceBean.getChannelTabStringList()[channelId] else ""
            // The starting on/off state is read from SettingManagerContext once, when the list is
            // built.
            result.add(ChannelLedStatusInfo(SettingManagerContext.getChannelLedStatus(channelId), channelName))
        }
        MethodTrace.end(75783)
        return result
    }

    /**
     * Inner so that row clicks can reach the dialog's listener.
     */
    inner class ChannelLedStatusAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<ChannelLedStatusInfo>(context, layoutId) {
        init {
            MethodTrace.begin(75776)
            MethodTrace.end(75776)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.begin(75777)
            val channelNameTv = holder.getView<TextView>(R_id.led_channel_name_tv)
            val switch = holder.getView<AnimationSwitch>(R_id.led_status_switch)
            // isChecked is captured when the row is bound, so until the row is bound again a click
            // sends the opposite of what was last drawn, even if the entry has changed since.
            val isChecked = items[position].enable
            switch.startSwitchAnimation(isChecked)
            channelNameTv.text = items[position].channelName

            holder.itemView.setOnClickListener {
                MethodTrace.begin(75778)
                // position is the one given at bind time; with no listener set, the click does
                // nothing.
                listener?.onChannelSwitchChanged(position, !isChecked)
                MethodTrace.end(75778)
            }
            MethodTrace.end(75777)
        }

    }

    override fun onResume() {
        MethodTrace.begin(75785)
        // AnalyticsTracker is told before the superclass handles resume; pause and hidden changes
        // follow the same order.
        AnalyticsTracker.onFragmentResume(this)
        super.onResume()
        MethodTrace.end(75785)
    }

    override fun onPause() {
        MethodTrace.begin(75786)
        AnalyticsTracker.onFragmentPause(this)
        super.onPause()
        MethodTrace.end(75786)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.begin(75787)
        AnalyticsTracker.onFragmentHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.end(75787)
    }
}
