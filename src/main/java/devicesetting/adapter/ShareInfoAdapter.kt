/*
 * Lists the share entries for one device. Each row shows a channel name, resolved by SettingUtil
 * from the device bean and the entry's channel ID, plus the entry's permission text. The device
 * bean is fixed at construction. The list starts empty and is replaced through setShareInfos.
 * bindItem checks the position against the current list size before reading.
 */
package devicesetting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpshareexportmodule.bean.ShareInfoForSetting
import tracelog.MethodTrace

class ShareInfoAdapter(private val deviceBean: DeviceForSetting) : RecyclerView.Adapter<ShareInfoAdapter.ShareInfoViewHolder>() {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setShareInfos is called.
     */
    private var shareInfos: List<ShareInfoForSetting>

    init {
        MethodTrace.enter(100700)
        shareInfos = ArrayList()
        MethodTrace.exit(100700)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(100702)
        MethodTrace.exit(100702)
        return shareInfos.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareInfoViewHolder {
        MethodTrace.enter(100705)
        val holder = inflateViewHolder(parent, viewType)
        MethodTrace.exit(100705)
        return holder
    }

    override fun onBindViewHolder(holder: ShareInfoViewHolder, position: Int) {
        MethodTrace.enter(100706)
        bindItem(holder, position)
        MethodTrace.exit(100706)
    }

    private fun bindItem(holder: ShareInfoViewHolder, position: Int) {
        MethodTrace.enter(100703)
        // When the position is out of range, the holder is left untouched and keeps the text from
        // whatever it showed before.
        if (position in 0 until shareInfos.size) {
            val shareInfo = shareInfos[position]
            holder.channelNameTv.text = SettingUtil.getChannelName(deviceBean, shareInfo.channelID)
            holder.permissionTv.text = shareInfo.permissionsString
        }
        MethodTrace.exit(100703)
    }

    private fun inflateViewHolder(parent: ViewGroup, viewType: Int): ShareInfoViewHolder {
        MethodTrace.enter(100701)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_share_info_item, parent, false)
        val holder = ShareInfoViewHolder(view)
        MethodTrace.exit(100701)
        return holder
    }

    /**
     * Only swaps the reference, and it does not notify the RecyclerView. getItemCount sees the new
     * size at once, but the shown rows change only when the caller notifies the adapter or a later
     * layout pass rebinds them.
     */
    fun setShareInfos(shareInfoList: List<ShareInfoForSetting>) {
        MethodTrace.enter(100704)
        this.shareInfos = shareInfoList
        MethodTrace.exit(100704)
    }

    class ShareInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            MethodTrace.enter(100699)
        }

        val channelNameTv: TextView = itemView.findViewById(R.id.share_info_channel_name_tv)
        val permissionTv: TextView = itemView.findViewById(R.id.share_info_permission_tv)

        init {
            MethodTrace.exit(100699)
        }
    }
}
