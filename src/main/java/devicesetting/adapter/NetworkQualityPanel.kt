/*
 * Sets up a RecyclerView found in the given view group once, at construction, as a vertical list
 * with NetworkQualityAdapter and spacing decoration. updateData then passes new lists straight to
 * that adapter.
 */
package devicesetting.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemOfChnNetwork

class NetworkQualityPanel(viewGroup: ViewGroup, listData: List<ItemOfChnNetwork>) {
    private val recyclerView: RecyclerView = viewGroup.findViewById(ViewIds.table_layout_recyclerview)

    private var listData: List<ItemOfChnNetwork> = listData

    init {
        recyclerView.layoutManager = LinearLayoutManager(viewGroup.context)
        recyclerView.adapter = NetworkQualityAdapter(this.listData)
        recyclerView.addItemDecoration(createSpacingDecoration())
    }

    /**
     * Does nothing if the adapter has been replaced by another type; the listData field keeps only
     * the first list.
     */
    fun updateData(list: List<ItemOfChnNetwork>) {
        (recyclerView.adapter as? NetworkQualityAdapter)?.setData(list)
    }

}
