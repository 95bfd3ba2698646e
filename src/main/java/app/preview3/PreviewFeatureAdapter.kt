/*
 * Shows FeatureDataBean rows in a RecyclerView, each with an icon, a label, a status icon and an
 * optional drag handle. The adapter edits the features list it was given in place. moveItem
 * reorders rows while each weight stays with its slot, and a row click flips checkStatus between 0
 * and 1 and sets changed. Pressing a handle passes the row's holder to FeatureDragListener. Most
 * methods are wrapped in MethodTrace enter and exit calls that share one id.
 */
package app.preview3

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import res.DrawableIds
import res.LayoutIds
import app.devicedetail.LayoutIds2
import tracelog.MethodTrace

/**
 * 预览自定义功能的adapter
 */
class PreviewFeatureAdapter(
    private var context: Context,
    private var features: MutableList<FeatureDataBean>,
    private val dragListener: FeatureDragListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var reorderMode = false

    /**
     * 是否发生了修改
     */
    var changed = false

    /**
     * 是否显示拖动区域
     */
    private var showHandles = true

    /**
     * This only takes effect when rows are bound again, because it does not notify the adapter.
     */
    fun setShowHandles(showHandles: Boolean) {
        this.showHandles = showHandles
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        MethodTrace.enter(64880)
        // Returns early when either position is at or past itemCount, and still calls exit so that
        // it stays paired with enter.
        if (!(toPosition < itemCount && fromPosition < itemCount)) {
            MethodTrace.exit(64880)
            return
        }
        // The slots from one end to the other keep their weights in slot order as the item moves.
        // Moving 0 to 2 with A10, B20, C30 gives B10, C20, A30.
        val lo = minOf(fromPosition, toPosition)
        val hi = maxOf(fromPosition, toPosition)
        // Moving 2 to 0 with A10, B20, C30 gives C10, A20, B30, because the weights are read
        // before the list changes.
        val weights = (lo..hi).map { features[it].weight }
        val temp = features.removeAt(fromPosition)
        features.add(toPosition, temp)
        for (k in lo..hi) {
            features[k].weight = weights[k - lo]
        }
        // This is called after the list is updated, so the RecyclerView rebinds against the new
        // order.
        notifyItemMoved(fromPosition, toPosition)
        MethodTrace.exit(64880)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(64889)
        val itemCount = features.size
        MethodTrace.exit(64889)
        return itemCount
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        MethodTrace.enter(64888)
        val view = LayoutInflater.from(context).inflate(LayoutIds2.item_preview_custom_feature, parent, false)
        val viewHolder = FeatureViewHolder(view)
        MethodTrace.exit(64888)
        return viewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(64927)
        val viewHolder = inflateViewHolder(parent, viewType)
        MethodTrace.exit(64927)
        return viewHolder
    }

    fun bindView(holder: FeatureViewHolder, position: Int) {
        MethodTrace.enter(64911)
        val item = features[position]
        holder.icon.setImageResource(item.imageResourceID)
        holder.title.text = item.textResource

        // Status 0 shows checkOn, 1 shows checkOff and 2 shows checkUnsupported; any other value,
        // including 3, hides the status icon.
        when (item.checkStatus) {
            0 -> {
                holder.rightIcon.setImageResource(DrawableIds.checkOn)
                holder.rightIcon.visibility = View.VISIBLE
            }
            1 -> {
                holder.rightIcon.setImageResource(DrawableIds.checkOff)
                holder.rightIcon.visibility = View.VISIBLE
            }
            2 -> {
                holder.rightIcon.setImageResource(DrawableIds.checkUnsupported)
                holder.rightIcon.visibility = View.VISIBLE
            }
            else -> {
                holder.rightIcon.visibility = View.GONE
            }
        }

        if (showHandles) {
            holder.moveLayout.visibility = View.VISIBLE
            // pressIcon is shown only for status 3.
            when (item.checkStatus) {
                3 -> holder.pressIcon.visibility = View.VISIBLE
                else -> holder.pressIcon.visibility = View.GONE
            }
            // The listener returns false, so the touch is not consumed. Only ACTION_DOWN hands the
            // holder to dragListener, and the listener is set again on every bind because holders
            // are recycled.
            holder.moveLayout.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder)
                }
                false
            }
        } else {
            holder.moveLayout.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not taken from bindView's position,
            // because the row may have moved after it was bound.
            val i = holder.adapterPosition

            val currentStatus = features[i].checkStatus
            val fStatus = features[i].feature

            // Status 0 turns off only for features other than 3, 4 and 18, so those stay on.
            // Status 1 always turns back on, and other statuses are left as they are, although
            // changed is set on every click.
            if (currentStatus == 0 && fStatus!= 3 && fStatus!= 4 && fStatus!= 18) {
                holder.rightIcon.setImageResource(DrawableIds.checkOff)
                holder.rightIcon.visibility = View.VISIBLE
                features[i].checkStatus = 1
            } else if (currentStatus == 1) {
                holder.rightIcon.visibility = View.VISIBLE
                holder.rightIcon.setImageResource(DrawableIds.checkOn)
                features[i].checkStatus = 0
            }
            changed = true
        }
        MethodTrace.exit(64911)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(64930)
        // The cast holds because onCreateViewHolder only ever creates FeatureViewHolder.
        bindView(holder as FeatureViewHolder, position)
        MethodTrace.exit(64930)
    }

    class FeatureViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Init blocks and property initializers run in declaration order, so this enter and the
         * exit in the last init enclose the findViewById lookups.
         */
        init {
            MethodTrace.enter(64829)
        }

        val icon: ImageView = itemView.findViewById(LayoutIds.preview_custom_feature_iv)
        val title: TextView = itemView.findViewById(LayoutIds.preview_custom_feature_tv)
        val moveLayout: ConstraintLayout = itemView.findViewById(LayoutIds.preview_custom_feature_move_layout)
        val rightIcon: ImageView = itemView.findViewById(LayoutIds.preview_custom_feature_right_iv)
        val pressIcon: ImageView = itemView.findViewById(LayoutIds.check_press_iv)

        init {
            MethodTrace.exit(64829)
        }
    }

    /**
     * As a fun interface it can be given as a lambda. bindView always passes a non-null holder,
     * even though the parameter allows null.
     */
    fun interface FeatureDragListener {
        fun onStartDrag(viewHolder: FeatureViewHolder?)
    }

    init {
        MethodTrace.enter(64854)
        this.context = context
        this.features = features
        this.showHandles = true
        MethodTrace.exit(64854)
    }
}
