/*
 * The adapter keeps its own copy of the messages and one playing position, and setData resets
 * both. The touch listener reports where the finger went down, so the long-press menu can open
 * there. The click listener flips playingPosition and reports the row.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessageBean

/**
 * The centre control's message record list: one row a video message (its sender, or the device's
 * alias when it names none, and its time). A tap plays the message or closes the one playing, a
 * long press opens the row's menu where the finger touched.
 */
class CellViewContainer(private val context: Context, private val layoutId: Int) :
    RecyclerView.Adapter<CellViewContainer.CellHolder>() {

    interface OnCellListener {
        fun onTouchPosition(x: Float, y: Float)

        /**
         * visibleState is true when the tapped row was already the playing one, so the tap closes
         * it.
         */
        fun onPlayVideo(position: Int, visibleState: Boolean)

        fun onMoreClick(view: View, position: Int)
    }

    class CellHolder(itemView: View, val textView: TextView) : RecyclerView.ViewHolder(itemView)

    private val items = ArrayList<VideoMessageBean>()
    private var listener: OnCellListener? = null
    private var deviceAlias = ""
    /**
     * Only one row plays at a time, and NO_POSITION means none. setData resets it because old
     * positions no longer match the new list.
     */
    private var playingPosition = RecyclerView.NO_POSITION

    fun setOnCellListener(listener: OnCellListener) {
        this.listener = listener
    }

    fun setDeviceAlias(alias: String) {
        deviceAlias = alias
        notifyDataSetChanged()
    }

    fun setData(list: List<VideoMessageBean>) {
        items.clear()
        items.addAll(list)
        playingPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    /** Redraws the rows (the page calls it when the player is released). */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        // Each row's text goes in a TextView added to the inflated layout, so the layout's root
        // must be a ViewGroup or the cast fails.
        val textView = TextView(context)
        (itemView as ViewGroup).addView(textView)
        return CellHolder(itemView, textView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val message = items[position]
        val sender = message.senderName.ifEmpty { deviceAlias }
        holder.textView.text = "$sender  ${message.timestamp}"
        holder.itemView.isSelected = position == playingPosition
        holder.itemView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                listener?.onTouchPosition(event.rawX, event.rawY)
            }
            // Returning false lets the click and long-press listeners still receive the event.
            false
        }
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, and taps on a
            // row no longer in the list are ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val showing = pos == playingPosition
            // For example, with row 3 playing, tapping row 3 clears it and reports (3, true),
            // while tapping row 5 makes 5 the playing row and reports (5, false).
            playingPosition = if (showing) RecyclerView.NO_POSITION else pos
            listener?.onPlayVideo(pos, showing)
        }
        holder.itemView.setOnLongClickListener { view ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                listener?.onMoreClick(view, pos)
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun getItemCount(): Int = items.size
}
