/*
 * Lists a device's share entries, one row per ShareInfoForSetting, showing the channel name, the
 * shared time periods and weekdays, and an expand toggle. Expand state is kept per channel ID in
 * channelSwitchStates. Clicking the toggle flips that state and rebinds only the clicked row,
 * which then switches between one joined line of periods and a ListView with one line per period.
 * All period and week text comes from SettingUtil, fed with the share's shareTimePeriodString.
 */
package devicesetting.adapter

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpshareexportmodule.bean.ShareInfoForSetting
import tracelog.MethodTrace

class ShareInfoAdapter2(deviceBean: DeviceForSetting) : RecyclerView.Adapter<ShareInfoAdapter2.ShareInfoViewHolder>() {
    /**
     * Used only to resolve channel names from channel IDs.
     */
    val device: DeviceForSetting
    private var shareInfoList: List<ShareInfoForSetting>
    /**
     * Maps channelID to its expanded state; SparseBooleanArray.get returns false for a missing
     * key, so every channel starts collapsed. Because it is keyed by channel rather than position,
     * shares with the same channelID expand and collapse together.
     */
    val channelSwitchStates: SparseBooleanArray

    init {
        MethodTrace.enter(100708)
        this.device = deviceBean
        this.shareInfoList = ArrayList()
        this.channelSwitchStates = SparseBooleanArray()
        MethodTrace.exit(100708)
    }

    /**
     * Stores the opposite of the state captured when the row was bound and rebinds just that row.
     * The rebind reads the new state and installs a fresh listener that captures it, so repeated
     * clicks alternate.
     */
    private fun onShareSwitchClick(adapter: ShareInfoAdapter2, setting: ShareInfoForSetting, switchOn: Boolean, position: Int, view: View) {
        MethodTrace.enter(100713)
        adapter.channelSwitchStates.put(setting.channelID, !switchOn)
        adapter.notifyItemChanged(position)
        MethodTrace.exit(100713)
    }

    fun bindShareInfo(holder: ShareInfoViewHolder, position: Int) {
        var i = 0
        MethodTrace.enter(100711)
        // Positions outside the list leave the holder as it was.
        if (position >= 0 && position < this.shareInfoList.size) {
            val share: ShareInfoForSetting = this.shareInfoList.get(position)
            val switchOn: Boolean = this.channelSwitchStates.get(share.channelID)
            holder.channelNameTv.text = SettingUtil.getChannelName(this.device, share.channelID)
            val context: Context = BaseApplication.getAppContext()
            val periodSummaries: List<String> = SettingUtil.buildPeriodSummaries(share.shareTimePeriodString, true)
            // With no period summaries, the whole period area gets visibility 8 and the expand
            // state has no effect on it.
            if (periodSummaries.isEmpty()) {
                holder.periodLayout.setVisibility(8)
            } else {
                holder.periodLayout.setVisibility(0)
                if (switchOn) {
                    holder.periodExpandableLv.setVisibility(0)
                    holder.periodTv.setVisibility(8)
                    holder.periodExpandableLv.setAdapter(ArrayAdapter<String>(context, ResourceIds2.share_info_period_item, ViewIds.share_info_period_item_tv, periodSummaries))
                } else {
                    holder.periodExpandableLv.setVisibility(8)
                    holder.periodTv.setVisibility(0)
                    // Collapsed form puts all summaries on one line separated by spaces; for
                    // example, summaries A and B show as "A B".
                    holder.periodTv.text = periodSummaries.joinToString(" ")
                }
            }
            // The week text also receives the expand state, so it is rebuilt whenever the toggle
            // flips.
            holder.weekTv.text = SettingUtil.abbreviateWeekTime(share.shareTimePeriodString, switchOn)
            // The expand toggle is only needed when there is more than one entry to show
            if (SettingUtil.buildPeriodSummaries(share.shareTimePeriodString, true).size <= 1 && SettingUtil.buildPeriodAndWeekSummaries(share.shareTimePeriodString, true).size <= 1) {
                i = 8
            }
            // i is a local reset to 0 on every bind. For example, one period summary and three
            // period-and-week summaries keep it at 0, while one and one set it to 8.
            holder.timeExpandTv.visibility = i
            // The label follows the current state: the expanded string when switchOn is true, the
            // collapsed string otherwise.
            holder.timeExpandTv.text = if (switchOn) context.getString(StringRes.share_info_expanded_text) else context.getString(StringRes.share_info_collapsed_text)
            holder.timeExpandTv.setOnClickListener({ view -> onShareSwitchClick(this@ShareInfoAdapter2, share, switchOn, position, view) })
        }
        MethodTrace.exit(100711)
    }

    fun createShareInfoViewHolder(parent: ViewGroup, viewType: Int): ShareInfoViewHolder {
        MethodTrace.enter(100709)
        val view: View = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.share_info_item, parent, false)
        val shareInfoViewHolder = ShareInfoViewHolder(view)
        MethodTrace.exit(100709)
        return shareInfoViewHolder
    }

    /**
     * Replaces the list without notifying the adapter, so the caller has to trigger a refresh for
     * rows to change; channelSwitchStates is kept across replacements.
     */
    fun setShareInfoList(shareInfoList: List<ShareInfoForSetting>) {
        MethodTrace.enter(100712)
        this.shareInfoList = shareInfoList
        MethodTrace.exit(100712)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(100710)
        val size: Int = this.shareInfoList.size
        MethodTrace.exit(100710)
        return size
    }

    override fun onBindViewHolder(shareInfoViewHolder: ShareInfoViewHolder, i: Int) {
        MethodTrace.enter(100715)
        bindShareInfo(shareInfoViewHolder, i)
        MethodTrace.exit(100715)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareInfoViewHolder {
        MethodTrace.enter(100714)
        val onCreateViewHolder: ShareInfoViewHolder = createShareInfoViewHolder(parent, viewType)
        MethodTrace.exit(100714)
        return onCreateViewHolder
    }

    /**
     * Looks up the six child views once per inflated row so bindShareInfo can reuse them.
     */
    class ShareInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val channelNameTv: TextView
        val periodTv: TextView
        val periodLayout: LinearLayout
        val periodExpandableLv: ListView
        val timeExpandTv: TextView
        val weekTv: TextView

        init {
            MethodTrace.enter(100707)
            this.channelNameTv = view.findViewById(ViewIds.share_info_channel_name_tv)
            this.periodLayout = view.findViewById(ViewIds.share_info_period_layout)
            this.periodExpandableLv = view.findViewById(ViewIds.share_info_period_expandable_lv)
            this.periodTv = view.findViewById(ViewIds.share_info_period_tv)
            this.weekTv = view.findViewById(ViewIds.share_info_week_tv)
            this.timeExpandTv = view.findViewById(ViewIds.share_info_time_expand_tv)
            MethodTrace.exit(100707)
        }
    }
}
