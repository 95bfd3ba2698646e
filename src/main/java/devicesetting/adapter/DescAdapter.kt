/*
 * Shows a list of ItemWithDesc values in a RecyclerView, one row per item, with its name and desc
 * in two TextViews. RecyclerView calls onCreateViewHolder, which hands off to createDescHolder to
 * inflate the row layout. It then calls onBindViewHolder, which hands off to bindDescHolder to
 * fill the row from itemList at that position. setItemList swaps the whole list and redraws every
 * row.
 */
package devicesetting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds2
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDesc
import tracelog.MethodTrace

class DescAdapter(mItemList: List<ItemWithDesc>) : RecyclerView.Adapter<DescAdapter.DescViewHolder>() {


    /**
     * Holds the list reference passed in. Only setItemList replaces it, and its size is the row
     * count RecyclerView asks for.
     */
    private var itemList: List<ItemWithDesc>

    init {
        MethodTrace.enter(98598)
        this.itemList = mItemList
        MethodTrace.exit(98598)
    }

    /**
     * Looks up both TextViews once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    class DescViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Kotlin runs init blocks and property initializers in declaration order, so this trace
         * bracket surrounds the two view lookups below.
         */
        init {
            MethodTrace.enter(98597)
        }

        private val nameTv = view.findViewById<TextView>(ViewIds.long_desc_name_tv)
        private val descTv = view.findViewById<TextView>(ViewIds.long_desc_desc_tv)

        init {
            MethodTrace.exit(98597)
        }

        fun getNameView(): TextView = nameTv
        fun getDescView(): TextView = descTv
    }

    fun bindDescHolder(holder: DescViewHolder, position: Int) {
        MethodTrace.enter(98600)
        // RecyclerView passes positions from 0 until getItemCount, so the index stays in range
        // while itemList only changes through setItemList.
        val itemWithDesc = itemList[position]
        holder.getNameView().text = itemWithDesc.name
        holder.getDescView().text = itemWithDesc.desc
        MethodTrace.exit(98600)
    }

    fun createDescHolder(parent: ViewGroup, viewType: Int): DescViewHolder {
        MethodTrace.enter(98599)
        // attachToRoot is false because the parent only supplies layout params here; RecyclerView
        // attaches the row view itself.
        val holder =  DescViewHolder(LayoutInflater.from(parent.context).inflate(ResourceIds2.descriptionlist_item_with_desc, parent, false))
        MethodTrace.exit(98599)
        return holder
    }

    public fun setItemList(dataList: List<ItemWithDesc>) {
        MethodTrace.enter(98602)
        itemList = dataList
        // Without this call, RecyclerView would keep showing the old rows and could bind positions
        // past the end of the new list.
        notifyDataSetChanged()
        MethodTrace.exit(98602)
    }
    override fun getItemCount(): Int {
        MethodTrace.enter(98601)
        var size = itemList.size
        MethodTrace.exit(98601)
        return size
    }

    override fun onBindViewHolder(holder: DescViewHolder, position: Int) {
        MethodTrace.enter(98604)
        bindDescHolder(holder, position)
        MethodTrace.exit(98604)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DescViewHolder {
        MethodTrace.enter(98603)
      val holder =  createDescHolder(parent, viewType)
        MethodTrace.exit(98603)
        return holder
    }
}
