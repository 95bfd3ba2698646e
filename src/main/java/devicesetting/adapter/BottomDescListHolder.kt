package devicesetting.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithBottomDesc

/**
 * Wraps a RecyclerView found inside viewGroup and shows the items in a vertical list with
 * dividers.
 */
class BottomDescListHolder(viewGroup: ViewGroup, private var listData: List<ItemWithBottomDesc>) {

    private val recyclerView: RecyclerView = viewGroup.findViewById(ViewIds.bottom_desc_list_recyclerview)

    init {
        recyclerView.layoutManager = LinearLayoutManager(viewGroup.context)
        recyclerView.adapter = ItemWithBottomDescAdapter(listData)
        recyclerView.addItemDecoration(createDividerDecoration())
    }

    /**
     * Does nothing if the adapter has been replaced with something other than an ItemWithBottomDescAdapter.
     * The listData field keeps only the list given at construction.
     */
    fun refreshData(listData: List<ItemWithBottomDesc>) {
        (recyclerView.adapter as? ItemWithBottomDescAdapter)?.setItems(listData)
    }
}
