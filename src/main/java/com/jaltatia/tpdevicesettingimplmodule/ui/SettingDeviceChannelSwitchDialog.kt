/*
 * Shows a dialog with one switch row per channel ID and reports which switches the user changed.
 * onCreateView reads each channel's current state through switchStatusGetter, keeps it in
 * originalStatus and builds statusInfos for the adapter. Tapping a row flips that item's enable
 * flag. On confirm, collectChangedStatus compares statusInfos with originalStatus by list index
 * and passes only the differences to the listener given to setListener, then the dialog closes;
 * cancel closes it without reporting.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.track2.TrackProxy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds2
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.ChannelSwitchStatusInfo
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.AnimationSwitch
import tracelog.MethodTrace

/**
 * channelTabStringList is indexed by channel ID, not by position in channelIdList, and a missing
 * entry gives an empty name.
 */
class SettingDeviceChannelSwitchDialog(
    private val channelTabStringList: List<String>,
    private val channelIdList: List<Int>,
    private val titleResId: Int,
    private val switchStatusGetter: (Int) -> Boolean,
) : CustomLayoutDialog() {

    init {
        MethodTrace.enter(100118)
    }

    private var adapter: ChannelSwitchAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var statusInfos = emptyList<ChannelSwitchStatusInfo>()
    /**
     * Holds a snapshot of each channel's state from when the view was created, keyed by channel
     * ID.
     */
    private var originalStatus: Map<Int, Boolean> = mutableMapOf()
    private var cancelTextView: TextView? = null
    private var confirmTextView: TextView? = null
    private var listener: SwitchStatusListener? = null

    init {
        MethodTrace.exit(100118)
    }

    override fun intLayoutId(): Int {
        return ResourceIds2.dialog_channel_switch
    }

    /**
     * statusInfos was built in channelIdList order, so the same index pairs an ID with its row,
     * and an index with no info is skipped. For IDs [0, 2] first read as {0: true, 2: false},
     * turning row 1 on returns {2: true}.
     */
    private fun collectChangedStatus(): Map<Int, Boolean> {
        MethodTrace.enter(100121)
        val changed = mutableMapOf<Int, Boolean>()

        channelIdList.forEachIndexed { index, id ->
            statusInfos.getOrNull(index)?.let { info ->
                if (info.enable != originalStatus[id]) {
                    changed[id] = info.enable
                }
            }
        }
        MethodTrace.exit(100121)
        return changed

    }

    fun setListener(listener: SwitchStatusListener) {
        MethodTrace.enter(100120)
        this.listener = listener
        MethodTrace.exit(100120)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        MethodTrace.enter(100119)
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        // Falls back to the application's base context when the dialog has no context yet.
        adapter = ChannelSwitchAdapter(
            context ?: BaseApplication.BASEINSTANCE.baseContext,
            ResourceIds2.item_channel_switch
        )
        val status = mutableMapOf<Int, Boolean>()
        // The getter is called once per ID here, and the dialog does not read it again while open.
        val infos = channelIdList.map {
            val enable = switchStatusGetter(it)
            status[it] = enable
            ChannelSwitchStatusInfo(enable, channelTabStringList.getOrNull(it) ?: "")
        }
        originalStatus = status
        statusInfos = infos

        // collectChangedStatus reads enable through statusInfos, so it sees row toggles only if
        // the adapter keeps these same ChannelSwitchStatusInfo objects.
        adapter?.setData(infos)

        recyclerView = contentView?.findViewById(ViewIds.channel_switch_recycler_view)

        recyclerView?.let {
            it.adapter = adapter
            with(it.context) {
                it.layoutManager = LinearLayoutManager(this)
            }
        }
        contentView?.run {
            findViewById<TextView>(ViewIds.channel_switch_title_tv)?.setText(titleResId)
        }

        cancelTextView = contentView?.findViewById(ViewIds.channel_switch_cancel_tv)
        cancelTextView?.setOnClickListener {
            MethodTrace.enter(100122)
            dismiss()
            MethodTrace.exit(100122)
        }

        confirmTextView = contentView?.findViewById(ViewIds.channel_switch_confirm_tv)
        confirmTextView?.setOnClickListener {
            MethodTrace.enter(100123)
            val changed = collectChangedStatus()
            // The listener is called only when at least one switch differs from its starting
            // state. With no listener set, the changes are dropped, and the dialog closes either
            // way.
            if(changed.isNotEmpty()) {
                listener?.onSwitchChanged(changed)
            }
            dismiss()
            MethodTrace.exit(100123)
        }

        MethodTrace.exit(100119)
        return contentView
    }

    private inner class ChannelSwitchAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<ChannelSwitchStatusInfo>(context, layoutId) {

        init {
            MethodTrace.enter(100115)
            MethodTrace.exit(100115)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(100116)
            val channelName = holder.getView<TextView>(ViewIds.channel_name_tv)
            val switch = holder.getView<AnimationSwitch>(ViewIds.channel_status_switch)
            // The switch is set from the item's enable flag on every bind, so notifyItemChanged
            // after a toggle redraws it in the new state.
            switch.startSwitchAnimation(items[position].enable)
            channelName.text = items[position].channelName
            holder.itemView.setOnClickListener {
                MethodTrace.enter(100117)
                // Flips the flag on the item itself and leaves originalStatus untouched, so
                // confirm can tell the change apart.
                items[position].enable = !items[position].enable
                notifyItemChanged(position)
                MethodTrace.exit(100117)
            }
            MethodTrace.exit(100116)
        }
    }

    override fun onResume() {
        MethodTrace.enter(100124)
        // Visibility is reported to TrackProxy before the base class handles each lifecycle event.
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(100124)
    }

    override fun onPause() {
        MethodTrace.enter(100125)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(100125)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(100126)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(100126)
    }

    /**
     * Receives a map from channel ID to new enabled state that holds only the channels that
     * changed.
     */
    interface SwitchStatusListener {
        fun onSwitchChanged(map: Map<Int, Boolean>)
    }

}
