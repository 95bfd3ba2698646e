/*
 * Shows group names in a list, marks checked rows with an icon and keeps the selection as a set of
 * row positions rather than group ids. A tap first reports the group id to the listener, then
 * changes the selection. When selectMode is true the choice is single; otherwise it is multiple,
 * and the group with id "-1" excludes every other group. Each tap redraws the whole list so the
 * icons follow the set.
 */
package app.homeselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.deviceadd.IdRes
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

class GroupSelectAdapter2(context: Context, layoutRes: Int) : BaseRecyclerAdapter<GroupBean>(context, layoutRes) {

    /**
     * Row positions currently checked. convert reads it for the icon, and after a tap in single
     * mode it holds at most one entry.
     */
    private val selectedPositions: MutableSet<Int> = mutableSetOf()
    private var onItemClickListener: OnItemClickListener? = null
    private var selectMode: Boolean = false

    // 是否选中了 id 为 "-1" 的分组
    var allSelected = false

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(39736)
        val tvTitle =holder.getView<TextView>(IdRes.groupNameTv)
        val mIvSelected =holder.getView<ImageView>(IdRes.groupItemSelect)
        val groupBean = items[position]
        tvTitle.text = groupBean.name
        if (selectedPositions.contains(position)) {
            mIvSelected.visibility = View.VISIBLE
        } else {
            mIvSelected.visibility = View.GONE
        }

        // The listener captures the position from this bind. Since every tap ends in
        // notifyDataSetChanged, rows are then rebound with fresh positions.
        holder.itemView.setOnClickListener {
            onItemClicked(groupBean, position, it)
        }
        MethodTrace.exit(39736)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(39710)
        val baseRecyclerViewHolder = BaseRecyclerViewHolder(
            LayoutInflater.from(context).inflate(
                layoutRes, parent, false
            )
        )
        MethodTrace.exit(39710)
        return baseRecyclerViewHolder
    }

    /**
     * 切换选中状态
     */
    fun toggleSelection(position: Int, groupBean: GroupBean) {
        MethodTrace.enter(39760)
        // Unchecking a row drops the flag only if the removed row is the "-1" group.
        if (selectedPositions.contains(position)) {
            if (groupBean.id == "-1") {
                allSelected = false
            }
            selectedPositions.remove(position) // 取消选中
        } else {
            // Example: with rows 2 and 3 checked, tapping the "-1" row at 0 leaves only {0}, with
            // allSelected true. Tapping row 2 next clears that and leaves {2}, with allSelected
            // false.
            if (groupBean.id == "-1") {
                clearSelection()
                allSelected = true
            } else {
                if (allSelected) {
                    clearSelection()
                    allSelected = false
                }
            }
            selectedPositions.add(position) // 添加选中
        }
        MethodTrace.exit(39760)
    }

    fun toggleSingleSelection(position: Int) {
        MethodTrace.enter(39745)
        // Tapping the checked row leaves nothing selected; tapping any other row replaces the
        // previous choice.
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position) // 取消选中
        } else {
            clearSelection() // 清除之前的选中状态
            selectedPositions.add(position) // 添加新的选中状态
        }
        MethodTrace.exit(39745)
    }

    fun isSelectMode(): Boolean {
        return selectMode
    }

    /**
     * 根据position 和选择状态选择/反选
     */
    private fun onItemClicked(item: GroupBean, position: Int,view: View) {
        // The listener gets the id before the selection changes, whether the tap checks or
        // unchecks the row.
        MethodTrace.enter(39773)
            // 通知点击事件
            onItemClickListener?.onItemClick(item.id)
            // 切换选中状态
            if(selectMode){
                toggleSingleSelection(position)
            }else{
                toggleSelection(position, item)
            }
        // A full redraw is needed because one tap may clear many rows.
        notifyDataSetChanged() // 通知数据更新

        MethodTrace.exit(39773)
    }

    /**
     * 清除已选
     */
    fun clearSelection() {
        MethodTrace.enter(39701)
        // Does not redraw or reset allSelected, so callers that need the icons updated must notify
        // the adapter.
        selectedPositions.clear()
        MethodTrace.exit(39701)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        MethodTrace.enter(39699)
        this.onItemClickListener = onItemClickListener
        MethodTrace.exit(39699)
    }

    interface OnItemClickListener {
        fun onItemClick(id: String)
    }

    /**
     * Does not clear the current selection or redraw; the new mode applies from the next tap.
     */
    fun setSelectMode(selectMode: Boolean){
        this.selectMode = selectMode
    }


    init {
        MethodTrace.enter(39691)
        MethodTrace.exit(39691)
    }
}
