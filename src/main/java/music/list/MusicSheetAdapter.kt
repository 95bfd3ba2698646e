/*
 * Lists MusicSheetBean rows, each showing the sheet name and a formatted song count, and forwards
 * row and icon clicks to a SheetItemListener. The sheet list and a flag for the icon's visibility
 * are held in the adapter. setData swaps the list and refreshes every row, while setCheckVisible
 * only changes the flag that binding reads.
 */
package music.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import tracelog.MethodTrace
import ui.binding2.ListItemBinding

class MusicSheetAdapter(
    list: List<MusicSheetBean>?,
    private val adapterInterFace: SheetItemListener,
) : BaseRecyclerViewAdapter() {
    /**
     * A null list starts the adapter empty, with a count of 0.
     */
    private var sheetList: List<MusicSheetBean> = list ?: ArrayList(0)
    /**
     * True by default, so the icon shows until setCheckVisible(false) is called.
     */
    private var showCheck = true

    init {
        MethodTrace.enter(106165)
        MethodTrace.exit(106165)
    }

    override fun getCount(): Int {
        MethodTrace.enter(106166)
        val count = sheetList.size
        MethodTrace.exit(106166)
        return count
    }

    override fun getViewType(position: Int): Int {
        return 0
    }

    fun createSheetViewHolder(parent: ViewGroup, viewType: Int): SheetViewHolder {
        MethodTrace.enter(106167)
        val viewHolder = SheetViewHolder(
            ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        MethodTrace.exit(106167)
        return viewHolder
    }

    fun bindViewHolder(holder: SheetViewHolder, position: Int) {
        MethodTrace.enter(106168)
        val binding = holder.binding
        binding.titleText.text = sheetList[position].name
        // The count text comes from StringRes.songCountFormat filled with the sheet's number.
        binding.subtitleText.text = binding.rootLayout.context.getString(
            StringRes.songCountFormat,
            sheetList[position].number
        )
        // Clicks read the sheet by the bind-time position but report holder.getAdapterPosition()
        // as it is at click time.
        binding.rootLayout.setOnClickListener {
            MethodTrace.enter(106170)
            adapterInterFace.onItemClick(
                sheetList[position],
                it,
                holder.getAdapterPosition()
            )
            MethodTrace.exit(106170)
        }
        binding.iconView.setOnClickListener {
            MethodTrace.enter(106171)
            adapterInterFace.onActionClick(
                sheetList[position],
                it,
                holder.getAdapterPosition()
            )
            MethodTrace.exit(106171)
        }
        // Set on every bind so recycled rows follow the current flag.
        binding.iconView.visibility = if (!showCheck) View.GONE else View.VISIBLE
        MethodTrace.exit(106168)
    }

    /**
     * Does not refresh the list; rows already on screen keep their icon state until they are bound
     * again.
     */
    fun setCheckVisible(show: Boolean) {
        showCheck = show
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(106173)
        bindViewHolder(holder as SheetViewHolder, position)
        MethodTrace.exit(106173)
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(106172)
        val holder = createSheetViewHolder(parent, viewType)
        MethodTrace.exit(106172)
        return holder
    }

    fun setData(list: List<MusicSheetBean>?) {
        MethodTrace.enter(106169)
        // A null argument is ignored, leaving the current list and rows as they were.
        if (list != null) {
            sheetList = list
            notifyDataSetChanged()
        }
        MethodTrace.exit(106169)
    }

    interface SheetItemListener {
        fun onItemClick(
            musicSheetBean: MusicSheetBean,
            view: View,
            position: Int
        )

        fun onActionClick(
            musicSheetBean: MusicSheetBean,
            view: View,
            position: Int
        )
    }

    inner class SheetViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        init {
            MethodTrace.enter(106164)
            MethodTrace.exit(106164)
        }
    }
}
