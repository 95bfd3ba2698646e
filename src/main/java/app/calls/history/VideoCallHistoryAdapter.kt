package app.calls.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils

/**
 * The video call history list of VideoCallHistoryActivity: one call record row per call that the
 * view model shows (all calls, or the unanswered ones), with its time, its status and, for answered
 * or suspended calls, its length; a long press deletes the call from the history. Footer and empty
 * views come from the screen's producers.
 */
class VideoCallHistoryAdapter(
    private val context: Context,
    private val viewModel: CallHistoryViewModel
) : BaseRecyclerViewAdapter() {

    override fun getCount(): Int = viewModel.getCurrentHistory().size

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CallViewHolder(LayoutInflater.from(context).inflate(LayoutRes.layoutCallRecordItem, parent, false))

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val call = viewModel.getCurrentHistory().getOrNull(position) ?: return
        val row = holder as CallViewHolder
        // The history's timestamps are the cloud's, in seconds.
        val seconds = call.timestamp?.toLongOrNull()
        TPViewUtils.setText(row.timeText, if (seconds != null) TIME_FORMAT.format(seconds * 1000) else "")
        TPViewUtils.setText(row.statusText, call.getCallStatusStr())
        val duration = call.callDuration ?: 0
        TPViewUtils.setText(row.durationText, String.format("%02d:%02d", duration / 60, duration % 60))
        TPViewUtils.setVisibility(if (call.needShowDuration()) View.VISIBLE else View.GONE, row.durationText)
        row.itemView.setOnLongClickListener {
            viewModel.deleteHistoryItem(holder.bindingAdapterPosition - (if (hasHeaderView()) 1 else 0))
            true
        }
    }

    /** The call at [removedIndex] left the history (the view model's item-removed state). */
    fun updateState(removedIndex: Int) {
        notifyItemRemoved(getAdapterPosition(removedIndex))
        notifyItemRangeChanged(getAdapterPosition(removedIndex), itemCount - getAdapterPosition(removedIndex))
    }

    private class CallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeText: TextView? = itemView.findViewById(IdRes.idRecordTime)
        val statusText: TextView? = itemView.findViewById(IdRes.idRecordStatus)
        val durationText: TextView? = itemView.findViewById(IdRes.idRecordDuration)
    }

    private companion object {
        val TIME_FORMAT = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss")
    }
}
