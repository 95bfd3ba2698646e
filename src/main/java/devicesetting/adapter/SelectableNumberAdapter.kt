/*
 * Shows PtzRegionItem entries as numbered cells. The cell whose id equals the selected value is
 * marked selected, bold and in a distinct color, and an icon appears on items whose hasSetRegion
 * flag is set. Selection is an item id, not a position. setSelectedValue changes it and redraws
 * everything, while a tap only reports the tapped id to the listener and leaves selection
 * unchanged.
 */
package devicesetting.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.res.ColorRes
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder

class SelectableNumberAdapter(context: Context, layoutId: Int, private val withUnit: Boolean = false, private var selectedValue: Int = 1) : BaseRecyclerAdapter<PtzRegionItem>(context, layoutId) {

    private var listener: OnNumberSelectedListener? = null

    fun setOnNumberSelectedListener(listener: OnNumberSelectedListener?) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedValue(value: Int) {
        selectedValue = value
        notifyDataSetChanged()
    }

    fun setSelectedItemState(state: Boolean) {
        // Scans from the end and stops at the first match, so with duplicate ids only the last one
        // changes; if no id matches, nothing happens.
        for (i in items.lastIndex downTo 0) {
            if (items[i].id == selectedValue) {
                items[i].hasSetRegion = state
                notifyItemChanged(i)
                break
            }
        }
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        if (position < 0 || position >= itemCount) {
            return
        }
        val item = items[position]
        val container: LinearLayout = holder.getView(ViewIds.number_item_layout)
        val indexTv: TextView = holder.getView(ViewIds.number_item_tv)
        val itemIv: ImageView = holder.getView(ViewIds.number_item_iv)
        val selected = item.id == selectedValue
        container.isSelected = selected
        // The item id fills the format string, using the unit-bearing string when withUnit is
        // true.
        indexTv.text = indexTv.context.getString(if (withUnit) StringRes.number_with_unit else StringRes.number_format, item.id)
        indexTv.setTextColor(ContextCompat.getColor(indexTv.context, if (selected) ColorRes.number_text_selected else ColorRes.number_text_normal))
        indexTv.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        itemIv.isVisible = item.hasSetRegion
        holder.itemView.setOnClickListener {
            // Looks up the position at click time rather than the bound one, so a moved row
            // reports its current item; a row no longer bound gives -1, getOrNull returns null,
            // and the tap is ignored.
            val ptzRegionItem = items.getOrNull(holder.adapterPosition) ?: return@setOnClickListener
            listener?.onNumberSelected(ptzRegionItem.id)
        }
    }

    interface OnNumberSelectedListener {
        fun onNumberSelected(number: Int)
    }
}
