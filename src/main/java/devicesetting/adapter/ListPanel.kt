/*
 * Uses the same RecyclerView setup as DescListPanel, but the adapter is an ItemWithDescAdapter
 * built from listData. updateData forwards a new list to that adapter through setItems. The
 * constructor must have run first, because it installs the adapter that updateData looks up.
 */
package devicesetting.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDesc
import tracelog.MethodTrace

internal class ListPanel(viewGroup : ViewGroup, var listData : List<ItemWithDesc>){

    private val recyclerView : RecyclerView

    init {
        MethodTrace.enter(98595)
        recyclerView = viewGroup.findViewById(ViewIds.layout_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(viewGroup.context)
        recyclerView.adapter = ItemWithDescAdapter(listData)
        recyclerView.addItemDecoration(createSpacingDecoration())

        MethodTrace.exit(98595)
    }

    fun updateData(list: List<ItemWithDesc>){
        MethodTrace.enter(98596)
        // A failed as? cast leaves the call as a no-op, and listData keeps its original value
        // either way.
        val adapter = recyclerView.adapter
        (adapter as? ItemWithDescAdapter)?.setItems(list)
        MethodTrace.exit(98596)
    }
}
