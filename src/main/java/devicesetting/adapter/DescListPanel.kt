/*
 * Finds a RecyclerView inside the given ViewGroup and gives it a vertical LinearLayoutManager, a
 * DescAdapter built from listData, and a spacing decoration. Later lists go through updateData,
 * which reaches that same adapter. updateData does not change the listData property, so listData
 * keeps the list given at construction.
 */
package devicesetting.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDesc
import tracelog.MethodTrace

class DescListPanel(viewGroup: ViewGroup, var listData: List<ItemWithDesc>) {

    private val recyclerView: RecyclerView

    init {
        MethodTrace.enter(98605)
        recyclerView = viewGroup.findViewById(ViewIds.layout_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(viewGroup.context)
        recyclerView.adapter = DescAdapter(listData)
        recyclerView.addItemDecoration(createSpacingDecoration())
        MethodTrace.exit(98605)
    }

    fun updateData(list: List<ItemWithDesc>) {
        MethodTrace.enter(98606)
        // If the adapter here is not a DescAdapter, the as? cast gives null and the new list is
        // dropped silently.
        val adapter = recyclerView.adapter
        (adapter as? DescAdapter)?.setItemList(list)
        MethodTrace.exit(98606)
    }
}
