/*
 * Shows a list of ItemWithDescAndBtn entries in the RecyclerView found inside the given view
 * group, stacked in a LinearLayoutManager with the decoration from createDividerDecoration. Later
 * updates go through the ItemWithButtonAdapter installed at construction, so they only take effect
 * while that adapter is still attached.
 */
package devicesetting.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDescAndBtn
import tracelog.MethodTrace

internal class DescBtnListController(viewGroup: ViewGroup, listData: List<ItemWithDescAndBtn>) {
    private val recyclerView: RecyclerView = viewGroup.findViewById(ViewIds.itemListRecyclerView)
    private var listData: List<ItemWithDescAndBtn> = listData

    init {
        recyclerView.layoutManager = LinearLayoutManager(viewGroup.context)
        recyclerView.adapter = ItemWithButtonAdapter(this.listData)
        recyclerView.addItemDecoration(createDividerDecoration())
    }

    /**
     * Returns null when the RecyclerView's adapter has been removed or replaced by one of another
     * type, so callers must handle that case.
     */
    fun getListAdapter(): ItemWithButtonAdapter? {
        MethodTrace.enter(98594)
        val adapter: ItemWithButtonAdapter? = if (recyclerView.adapter is ItemWithButtonAdapter) {
            recyclerView.adapter as ItemWithButtonAdapter
        }else null
        MethodTrace.exit(98594)
        return adapter
    }

    /**
     * 设置列表数据
     * @param listData 新的列表数据
     */
    fun setListData(listData: List<ItemWithDescAndBtn>) {
        MethodTrace.enter(98593)
        // The new list goes only to the adapter; if no ItemWithButtonAdapter is attached, the call
        // does nothing.
        getListAdapter()?.setItemList(listData)
        MethodTrace.exit(98593)
    }
}
