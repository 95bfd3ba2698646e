/*
 * Renders PetRegionItem rows as area-type options. The row whose type equals the current filter
 * type is drawn selected, with bold text in the selected color, and an icon shows on each row
 * whose hasSetRegion flag is true. Tapping a row reports its type to the TypeSelectListener.
 * setFilterType changes which row is selected and redraws all rows. setSelectedItemChecked sets
 * the icon flag of the row that matches the filter type.
 */
package devicesetting.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.AreaType
import app.res.ColorRes
import app.res.ViewIds
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

internal class OptionListAdapter(context: Context, layoutId: Int) :
    BaseRecyclerAdapter<PetRegionItem>(context, layoutId) {

    /**
     * While null, row taps are ignored.
     */
    private var typeSelectListener: TypeSelectListener? = null
    /**
     * Rows with this type are drawn as selected; it is EXCLUSION until setFilterType is called.
     */
    private var filterType: AreaType = AreaType.EXCLUSION

    private fun onItemClick(holder: BaseRecyclerViewHolder, view: View) {
        MethodTrace.enter(102919)
        // If the holder's position is outside items, for example -1, getOrNull gives null and the
        // tap is dropped.
        val petRegionItem = items.getOrNull(holder.getAdapterPosition())
        if(petRegionItem == null) {
            MethodTrace.exit(102919)
            return
        }
        // Only the type is reported; filterType is not changed here, so the highlight moves only
        // when setFilterType is called.
        typeSelectListener?.onTypeSelected(petRegionItem.type)
        MethodTrace.exit(102919)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(102916)
        if(position < 0 || position >= itemCount) {
            MethodTrace.exit(102916)
            return
        }
        val petRegionState = items[position]
        val typeLayout = holder.getView<LinearLayout>(ViewIds.optionItemLayout)
        val typeText = holder.getView<TextView>(ViewIds.optionItemText)
        val typeImage = holder.getView<ImageView>(ViewIds.optionItemIcon)
        // This is plain type equality, so if several items share the filter type, all of them are
        // drawn selected.
        val selected = petRegionState.type == filterType
        typeLayout.isSelected = selected
        typeText.text = typeText.context.getString(petRegionState.type.nameResId)
        typeText.setTextColor(ContextCompat.getColor(
            typeText.context, if (selected) ColorRes.selectedText else ColorRes.normalText))
        typeText.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        typeImage.visibility = if(petRegionState.hasSetRegion) View.VISIBLE else View.GONE
        // The position is read through the holder at click time rather than captured here, so a
        // row that has moved still reports its current item.
        holder.itemView.setOnClickListener {
            onItemClick(holder, it)
        }
        MethodTrace.exit(102916)
    }

    fun setTypeSelectListener(listener: TypeSelectListener?) {
        this.typeSelectListener = listener
    }

    fun setSelectedItemChecked(checked: Boolean) {
        MethodTrace.enter(102918)
        // If several items share the filter type, only the last one is updated; if none match,
        // nothing changes.
        val index = items.indexOfLast { it.type == filterType }
        if(index != -1) {
            items[index].hasSetRegion = checked
            notifyItemChanged(index)
        }
        MethodTrace.exit(102918)
    }

    /**
     * 设置过滤类型并更新列表
     *
     * @param type 过滤类型
     */
    fun setFilterType(type: AreaType) {
        MethodTrace.enter(102917)
        filterType = type
        // A full refresh, because both the previously selected row and the newly selected row must
        // be redrawn.
        notifyDataSetChanged()
        MethodTrace.exit(102917)
    }

    interface TypeSelectListener {
        fun onTypeSelected(type: AreaType)
    }
}
