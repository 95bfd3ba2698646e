/*
 * Lists network speakers with their name, online status and volume, and tracks which rows are
 * selected in edit mode. Speakers arrive through setSpeakers. Volumes arrive through
 * updateVolumes, which matches entries to speakers by channel ID and keeps the parsed values in
 * volumeMap. Selection is kept as row positions: selectAll fills it with online rows only,
 * toggleSelection flips one row, and bindSpeaker draws the select icon from it. Taps go to the
 * single OnItemClickListener passed in.
 */
package app.devicelist2

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.resources.ResourceIds
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerVolumeBean
import com.jaltatia.text.string.toIntSafe
import tracelog.MethodTrace

class NetworkSpeakerAdapter(onItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<NetworkSpeakerAdapter.NetworkSpeakerViewHolder>() {
    init {
        MethodTrace.enter(74495)
    }

    private val listener: OnItemClickListener = onItemClickListener
    /**
     * Read only while binding. setEditMode does not notify, so callers must refresh the rows for
     * the change to show.
     */
    private var editMode = false

    private var speakerList: List<NetworkSpeakerInfoBean> = ArrayList()
    /**
     * Keyed by speaker channel ID and rebuilt from scratch by each updateVolumes call.
     */
    private val volumeMap: MutableMap<String, Int> = HashMap()
    /**
     * Holds row positions, not speaker IDs, so it refers to the current speakerList order.
     */
    private var selectedPositions: ArrayList<Int> = arrayListOf()

    init {
        MethodTrace.exit(74495)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun selectAll(isSelect: Boolean) {
        MethodTrace.enter(74558)
        // Clearing first turns selectAll(false) into a deselect-all. With true, only online
        // speakers are added; for example, rows 0 and 2 of three when row 1 is offline.
        selectedPositions.clear()
        if (isSelect) {
            for (i in 0 until speakerList.size) {
                getSpeaker(i)?.let {
                    if (it.isOnline()) {
                        selectedPositions.add(i)
                    }
                }
            }
        }
        notifyDataSetChanged()
        MethodTrace.exit(74558)
    }

    fun setEditMode(boolean: Boolean) {
        editMode = boolean
    }

    fun toggleSelection(position: Int) {
        MethodTrace.enter(74566)
        // Out-of-range positions are ignored. Online state is not checked here; bindSpeaker keeps
        // offline rows out by removing their click handler in edit mode.
        if (position in 0 until speakerList.size) {
            if (selectedPositions.contains(position)) {
                // With Int elements, remove(position) removes the value equal to position, which
                // is what the list holds; removeAt would treat the argument as an index.
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
            }
            notifyItemChanged(position)
        }
        MethodTrace.exit(74566)
    }

    fun getOnlineCount(): Int {
        MethodTrace.enter(74580)
        val result = speakerList.filter {
            it.isOnline()
        }.count()
        MethodTrace.exit(74580)
        return result
    }

    fun getSpeaker(position: Int): NetworkSpeakerInfoBean? {
        MethodTrace.enter(74569)
        val bean =
            if (position in 0 until speakerList.size) speakerList[position]
            else null
        MethodTrace.exit(74569)
        return bean
    }

    fun bindSpeaker(viewHolder: NetworkSpeakerViewHolder, position: Int) {
        MethodTrace.enter(74536)
        if (position in 0 until speakerList.size) {
            val item = speakerList[position]
            // Offline rows stay clickable outside edit mode but lose their click handler in edit
            // mode, so they cannot be toggled there.
            if (item.isOnline() || !editMode) {
                viewHolder.itemView.setOnClickListener { listener.onItemClick(position) }
            } else {
                viewHolder.itemView.setOnClickListener(null)
            }
            var statusDrawable: Drawable?

            viewHolder.selectIcon.let {
                it.visibility = if (editMode) View.VISIBLE else View.GONE
                it.isEnabled = item.isOnline()
                // Offline takes precedence over selection, so an offline row shows the offline
                // icon even if its position is still selected.
                val selectIcon = when {
                    !item.isOnline() -> DrawableRes.offlineSelectIcon
                    !selectedPositions.contains(position) -> DrawableRes.unselectedIcon
                    else -> DrawableRes.selectedIcon
                }
                it.setImageResource(selectIcon)
            }
            viewHolder.nameView.text = item.getDecodeName()
            statusDrawable = if (item.isOnline()) {
                androidx.core.content.ContextCompat.getDrawable(viewHolder.itemView.context, DrawableRes.onlineStatusIcon)
            } else androidx.core.content.ContextCompat.getDrawable(viewHolder.itemView.context, DrawableRes.offlineStatusIcon)
            viewHolder.statusIcon.setImageDrawable(statusDrawable)
            viewHolder.statusView.text =
                if (item.isOnline()) viewHolder.itemView.context.getString(ResourceIds.statusOnline)
                else viewHolder.itemView.context.getString(ResourceIds.statusOffline)
            // The volume argument is null when updateVolumes has not yet delivered a value for
            // this speaker's channel.
            viewHolder.volumeView.text = String.format(
                viewHolder.itemView.context.getString(ResourceIds.networkSpeakerVolume),
                volumeMap[item.getChnId()]
            )
        }
        MethodTrace.exit(74536)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(74500)
        val result = speakerList.size
        MethodTrace.exit(74500)
        return result
    }

    fun createSpeakerViewHolder(parent: ViewGroup, position: Int): NetworkSpeakerViewHolder {
        MethodTrace.enter(74497)
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.networkSpeakerItem, parent, false)

        val result = NetworkSpeakerViewHolder(view)
        MethodTrace.exit(74497)
        return result
    }

    fun setSpeakers(speakerList: List<NetworkSpeakerInfoBean>) {
        MethodTrace.enter(74537)
        // Copied into a new list, so later changes to the caller's list do not alter the rows.
        this.speakerList = speakerList.toMutableList()
        notifyDataSetChanged()
        MethodTrace.exit(74537)
    }

    @SuppressLint("NewApi")
    fun updateVolumes(volumeList: List<NetworkSpeakerVolumeBean>) {
        MethodTrace.enter(74550)
        volumeMap.clear()
        // Nested scan: every volume entry is compared with every speaker, and each match stores
        // the parsed volume and refreshes that row. Example: entries for channels a and b, over
        // three speakers on channels a, b and c, refresh rows 0 and 1 only.
        volumeList.forEach { volumeItem ->
            speakerList.forEachIndexed { index, speakerItem ->
                if (TextUtils.equals(speakerItem.getChnId(), volumeItem.chn)) {
                    volumeMap[speakerItem.getChnId()] = volumeItem.volume.toIntSafe()
                    notifyItemChanged(index)
                }
            }
        }
        MethodTrace.exit(74550)
    }

    override fun onBindViewHolder(viewHolder: NetworkSpeakerViewHolder, position: Int) {
        MethodTrace.enter(74587)
        bindSpeaker(viewHolder, position)
        MethodTrace.exit(74587)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): NetworkSpeakerViewHolder {
        MethodTrace.enter(74585)
        val result = createSpeakerViewHolder(parent, position)
        MethodTrace.exit(74585)
        return result
    }

    inner class NetworkSpeakerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            MethodTrace.enter(74480)
        }

        val selectIcon: ImageView = view.findViewById(IdRes.networkSpeakerItemSelectIv)
        val nameView: TextView = view.findViewById(IdRes.networkSpeakerNameTv)
        val statusIcon: ImageView = view.findViewById(IdRes.networkSpeakerStatusIv)
        val statusView: TextView = view.findViewById(IdRes.networkSpeakerStatusTv)
        val volumeView: TextView = view.findViewById(IdRes.networkSpeakerVolumeTv)

        init {
            MethodTrace.exit(74480)
        }
    }
}
