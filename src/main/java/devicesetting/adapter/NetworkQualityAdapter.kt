/*
 * Shows network quality as a table with one fixed header row above the data rows. Adapter position
 * 0 is always the header, so the count is the list size plus one and data positions are shifted
 * down by one when binding. Header labels come from string resources through the application
 * instance, and row cells come from ItemOfChnNetwork fields. setData swaps the list reference and
 * redraws every row.
 */
package devicesetting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemOfChnNetwork
import com.jaltatia.tplibcomm.app.BaseApplication

class NetworkQualityAdapter constructor(mItemList: List<ItemOfChnNetwork>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val HEADER_ITEM_INDEX = 0
        const val HEADER_VIEW_TYPE = 0
        const val LINE_VIEW_TYPE = 1
    }

    /**
     * Keeps the list it is given, without copying it; setData replaces the reference.
     */
    private var items: List<ItemOfChnNetwork> = mItemList

    /**
     * The application instance, not the parent view's context, supplies the header strings.
     */
    private val context = BaseApplication.getInstance()

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(ViewIds.network_quality_header_name_tv)
        var delay: TextView = view.findViewById(ViewIds.network_quality_header_delay_tv)
        var lost: TextView = view.findViewById(ViewIds.network_quality_header_lost_tv)
        val level: TextView = view.findViewById(ViewIds.network_quality_header_level_tv)
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(ViewIds.network_quality_item_name_tv)
        var delay: TextView = view.findViewById(ViewIds.network_quality_item_delay_tv)
        var lost: TextView = view.findViewById(ViewIds.network_quality_item_lost_tv)
        val level: TextView = view.findViewById(ViewIds.network_quality_item_level_tv)
    }

    fun createHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return HeaderHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.network_quality_header,
                parent, false))
    }

    fun createItemHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.network_quality_item,
                parent, false))
    }

    fun bindHeader(holder: HeaderHolder) {
        holder.name.setText(context.getString(StringRes.network_quality_header_name))
        holder.delay.setText(context.getString(StringRes.network_quality_header_delay))
        holder.lost.setText(context.getString(StringRes.network_quality_header_lost))
        holder.level.setText(context.getString(StringRes.network_quality_header_level))
    }

    fun bindItem(holder: ItemHolder, position: Int) {
        // position 0 is the header row
        val item: ItemOfChnNetwork = items[position - 1]
        holder.name.setText(item.name)
        holder.delay.setText(item.delay)
        holder.lost.setText(item.lost)
        holder.level.setText(item.level.text)
    }

    fun setData(dataList: List<ItemOfChnNetwork>) {
        items = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The extra 1 is the header row.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == HEADER_ITEM_INDEX) {
            HEADER_VIEW_TYPE
        } else {
            LINE_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts leave a holder of an unexpected class unbound instead of throwing.
        if (holder.itemViewType == HEADER_VIEW_TYPE) {
            (holder as? HeaderHolder)?.let {
                bindHeader(it)
            }
        } else {
            (holder as? ItemHolder)?.let {
                bindItem(it, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the header type gets a data-row holder.
        return if (viewType == HEADER_VIEW_TYPE) {
            createHeaderHolder(parent)
        } else {
            createItemHolder(parent)
        }
    }
}
