package app.devicelist2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

/**
 * Adapter for video grid with play/stop and control capability.
 */
class DevicePlayerAdapter(
    context: Context,
    itemLayoutId: Int,
    playerListener: BaseTorbeTixHolder.Listener,
    private val devicePlayerListener: SyncPlayerCellHolder.CellActionListener
) : DevicePlayAdapter(context, itemLayoutId, playerListener) {
    /**
     * -1 means nothing is selected; the selected item is the only one whose audio is turned on
     * when bound.
     */
    private var selectedPosition = -1
    private var playbackEnabled = false

    companion object {
        /**
         * Payload for partial refresh of the item status
         */
        private val PAYLOAD_REFRESH = Any()

        /**
         * Payload for partial refresh as selected
         */
        private val PAYLOAD_SELECTED = Any()

        /**
         * Payload for partial refresh as unselected
         */
        private val PAYLOAD_UNSELECTED = Any()

        /**
         * Payload for partial refresh as restart play
         */
        private val PAYLOAD_RESTART = Any()

        /**
         * Payload for partial refresh of the control state
         */
        private val PAYLOAD_CONTROL_CHANGED = Any()
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
        MethodTrace.enter(61142)
        super.convert(holder, position)
        if (holder is SyncPlayerCellHolder) {
            if (position == selectedPosition) {
                // A full bind turns audio on for the selected item and off for the others.
                holder.setAudioEnabled(true)
            } else {
                holder.setAudioEnabled(false)
            }
            holder.bindQualityCallback()
        }
        MethodTrace.exit(61142)
    }

    override fun createHolder(itemView: View): BaseTorbeTixHolder {
        MethodTrace.enter(61164)
        val playerCellHolder = SyncPlayerCellHolder(itemView)
        MethodTrace.exit(61164)
        return playerCellHolder
    }

    override fun recycleHolder(holder: BaseRecyclerViewHolder) {
        MethodTrace.enter(61161)
        super.recycleHolder(holder)
        // A recycled holder that was the selected one clears the selection, so its audio is not
        // restored when that position is bound again.
        if (holder.adapterPosition == selectedPosition) {
            selectedPosition = -1
        }
        MethodTrace.exit(61161)
    }

    override fun bindHolder(holder: BaseTorbeTixHolder) {
        MethodTrace.enter(61171)
        super.bindHolder(holder)
        if (holder is SyncPlayerCellHolder) {
            holder.setListener(devicePlayerListener)
        }
        MethodTrace.exit(61171)
    }

    /**
     * Set playback enabled flag
     * @param enabled true to enable playback, false to disable it
     */
    fun setPlaybackEnabled(enabled: Boolean) {
        playbackEnabled = enabled
    }

    /**
     * Get the currently selected position
     * @return selected position, or -1 if none selected
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Check if playback is enabled
     * @return true if playback is enabled
     */
    fun isPlaybackEnabled(): Boolean {
        return playbackEnabled
    }

    /**
     * Set selected position with partial refresh
     * @param position position to select
     */
    fun setSelectedPosition(position: Int) {
        MethodTrace.enter(61180)
        // Selecting the current position again does nothing, so no refresh is sent.
        if (position == selectedPosition) {
            MethodTrace.exit(61180)
            return
        }

        // Unselect previous
        if (selectedPosition >= 0) {
            // The old item is unselected with a partial refresh that turns its audio off, before
            // the new item turns its audio on.
            notifyItemChanged(selectedPosition, PAYLOAD_UNSELECTED)
        }

        // Select new
        selectedPosition = position
        notifyItemChanged(position, PAYLOAD_SELECTED)
        MethodTrace.exit(61180)
    }

    /**
     * Clear selection
     */
    fun clearSelection() {
        MethodTrace.enter(61182)
        selectedPosition = -1
        // A full rebind is used instead of an unselect payload, so every item's audio state is set
        // again from scratch.
        notifyDataSetChanged()
        MethodTrace.exit(61182)
    }

    /**
     * Notify item changed with refresh status
     * @param position item position
     */
    fun refreshItem(position: Int) {
        MethodTrace.enter(61172)
        notifyItemChanged(position, PAYLOAD_REFRESH)
        MethodTrace.exit(61172)
    }

    /**
     * Notify item range changed with restart play
     * @param positionStart start position
     * @param positionEnd end position
     */
    fun restartItemRange(positionStart: Int, positionEnd: Int) {
        MethodTrace.enter(61188)
        // positionEnd is inclusive: positions 2 to 5 give a count of 4.
        notifyItemRangeChanged(positionStart, positionEnd - positionStart + 1, PAYLOAD_RESTART)
        MethodTrace.exit(61188)
    }

    /**
     * Notify item changed with restart play
     * @param position item position
     */
    fun restartItem(position: Int) {
        MethodTrace.enter(61192)
        notifyItemChanged(position, PAYLOAD_RESTART)
        MethodTrace.exit(61192)
    }

    /**
     * Only notify the item that its control state has changed
     */
    fun notifyItemControlChanged(position: Int) {
        MethodTrace.enter(61193)
        notifyItemChanged(position, PAYLOAD_CONTROL_CHANGED)
        MethodTrace.exit(61193)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        MethodTrace.enter(61197)
        // Every view recycled through this adapter is cast to BaseRecyclerViewHolder before the
        // selection check.
        recycleHolder(holder as BaseRecyclerViewHolder)
        MethodTrace.exit(61197)
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int, payloads: List<Any>) {
        MethodTrace.enter(61156)
        // An empty payload list or any other holder type does nothing here; payloads are handled
        // in the order they arrive.
        if (payloads.size > 0 && holder is SyncPlayerCellHolder) {
            for (payload in payloads) {
                if (payload == DevicePlayAdapter.PAYLOAD_UPDATE) {
                    // Update payloads start playback only while playback is enabled; stop payloads
                    // always stop it.
                    if (playbackEnabled) {
                        holder.startPlay()
                    }
                } else if (payload == DevicePlayAdapter.PAYLOAD_STOP) {
                    holder.stopPlay()
                } else if (payload == PAYLOAD_REFRESH) {
                    holder.refreshStatus()
                } else if (payload == PAYLOAD_SELECTED) {
                    holder.setAudioEnabled(true)
                } else if (payload == PAYLOAD_UNSELECTED) {
                    holder.setAudioEnabled(false)
                } else if (payload == PAYLOAD_RESTART) {
                    holder.onRestartPlay()
                } else if (payload == PAYLOAD_CONTROL_CHANGED) {
                    holder.refreshRelayState()
                }
            }
        }
        MethodTrace.exit(61156)
    }

}
