/*
 * Shows name/description pairs in a RecyclerView: each row inflates one layout, and binding fills
 * its two text views from the item at that position. The list is held in a replaceable reference.
 * setItems swaps that reference and redraws every row. The description color is chosen on each
 * bind. The secondary color is used only when the item is the SIM card management entry and its
 * description reads the not-inserted status. Every other row gets the default description color.
 */
package devicesetting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDesc
import com.jaltatia.tplibcomm.app.BaseApplication
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class ItemWithDescAdapter(private var mItemList: List<ItemWithDesc>) : RecyclerView.Adapter<ItemWithDescAdapter.ItemWithDescViewHolder>() {

    /**
     * Fetched once in init and used for string lookups and color resolution in bindItem,
     * independent of any row view's context.
     */
    private val appContext: BaseApplication

    init {
        MethodTrace.enter(98570)
        appContext = BaseApplication.getInstance()
        MethodTrace.exit(98570)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(98573)
        MethodTrace.exit(98573)
        return mItemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemWithDescViewHolder {
        MethodTrace.enter(98575)
        val holder = inflateViewHolder(parent, viewType)
        MethodTrace.exit(98575)
        return holder
    }

    override fun onBindViewHolder(holder: ItemWithDescViewHolder, position: Int) {
        MethodTrace.enter(98576)
        bindItem(holder, position)
        MethodTrace.exit(98576)
    }

    private fun bindItem(holder: ItemWithDescViewHolder, position: Int) {
        MethodTrace.enter(98572)
        // The match compares localized text, so name and desc must come from these same string
        // resources for it to hit. The color is set in both branches because holders are recycled,
        // and a row would otherwise keep a color from an earlier item.
        mItemList[position].apply {
            holder.nameTv.text = name
            holder.descTv.text = desc
            if (name == appContext.getString(R.string.device_setting_sim_card_management) && desc == appContext.getString(R.string.device_setting_sim_card_management_status_not_inserted)) {
                holder.descTv.setTextColor(ContextCompat.getColor(appContext, R.color.text_secondary_desc))
            } else {
                holder.descTv.setTextColor(ContextCompat.getColor(appContext, R.color.device_setting_item_with_desc_desc_text_color))
            }
        }
        MethodTrace.exit(98572)
    }

    private fun inflateViewHolder(parent: ViewGroup, viewType: Int): ItemWithDescViewHolder {
        MethodTrace.enter(98571)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_setting_item_with_desc, parent, false)
        val holder = ItemWithDescViewHolder(view)
        MethodTrace.exit(98571)
        return holder
    }

    /**
     * Stores the given list as it is, without a copy. notifyDataSetChanged rebinds all visible
     * rows rather than animating item-level changes.
     */
    fun setItems(dataList: List<ItemWithDesc>) {
        MethodTrace.enter(98574)
        mItemList = dataList
        notifyDataSetChanged()
        MethodTrace.exit(98574)
    }

    /**
     * A nested class, not an inner one, so it holds no adapter reference. Both views are looked up
     * once, when the holder is created.
     */
    class ItemWithDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            MethodTrace.enter(98569)
        }

        val nameTv: TextView = itemView.findViewById(R.id.normal_list_item_with_desc_name_tv)
        val descTv: TextView = itemView.findViewById(R.id.normal_list_item_with_desc_desc_tv)

        init {
            MethodTrace.exit(98569)
        }
    }
}
