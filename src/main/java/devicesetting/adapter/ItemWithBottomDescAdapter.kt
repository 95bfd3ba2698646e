/*
 * RecyclerView adapter that shows one row per ItemWithBottomDesc, each row holding a name, a
 * bottom description and a right description. RecyclerView reads the size from getItemCount.
 * onCreateViewHolder inflates itemWithBottomDescLayout and caches its three text views in a
 * holder. onBindViewHolder then copies the three strings of the item at that position into them.
 * The item list is the adapter's only state, and setItems replaces it and redraws every row.
 */
package devicesetting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds2
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithBottomDesc
import tracelog.MethodTrace

class ItemWithBottomDescAdapter(private var mItemList: List<ItemWithBottomDesc>) :
    RecyclerView.Adapter<ItemWithBottomDescAdapter.ItemDescViewHolder>() {

    init {
        MethodTrace.enter(98560)
        MethodTrace.exit(98560)
    }

    /**
     * Finds the three text views once per inflated row, so binding does not search the view tree
     * again each time a row is reused.
     */
    class ItemDescViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView : TextView
        val bottomDescView : TextView
        val rightDescView: TextView
        init {
            MethodTrace.enter(98559)
            nameView = view.findViewById<View>(ViewIds.itemWithBottomDescNameTv) as TextView
            bottomDescView = view.findViewById<View>(ViewIds.itemWithBottomDescBottomDescTv) as TextView
            rightDescView = view.findViewById<View>(ViewIds.itemWithBottomDescRightDescTv) as TextView
            MethodTrace.exit(98559)
        }
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(98563)
        return mItemList.size.also {
            MethodTrace.exit(98563)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemDescViewHolder {
        MethodTrace.enter(98565)
        return createItemViewHolder(parent, viewType).also {
            MethodTrace.exit(98565)
        }
    }

    override fun onBindViewHolder(holder: ItemDescViewHolder, position: Int) {
        MethodTrace.enter(98566)
        bindItemViewHolder(holder, position)
        MethodTrace.exit(98566)
    }

    private fun bindItemViewHolder(holder: ItemDescViewHolder, position: Int) {
        MethodTrace.enter(98562)
        // The position comes from RecyclerView and lies below the size that getItemCount reported
        // for mItemList.
        holder.nameView.text = mItemList[position].name
        holder.bottomDescView.text = mItemList[position].bottomDesc
        holder.rightDescView.text = mItemList[position].rightDesc
        MethodTrace.exit(98562)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemDescViewHolder {
        MethodTrace.enter(98561)
        // Passes the parent so the layout params resolve against it, with attachToRoot false
        // because RecyclerView attaches the row itself.
        return ItemDescViewHolder(LayoutInflater.from(parent.context)
            .inflate(ResourceIds2.itemWithBottomDescLayout, parent, false)).also {
            MethodTrace.exit(98561)
        }
    }

    fun setItems(dataList: List<ItemWithBottomDesc>) {
        MethodTrace.enter(98564)
        // Stores the reference it is given rather than a copy. notifyDataSetChanged computes no
        // per-item difference, so every visible row is rebound.
        mItemList = dataList
        notifyDataSetChanged()
        MethodTrace.exit(98564)
    }

}
