/*
 * Shows a list of SheetMusicBean rows through the base adapter's overrides, using a single view
 * type. Each row shows the bean's name. A row is highlighted only when both its sheet id and its
 * music id equal the current selection. Row clicks and icon clicks go to ItemActionListener, and
 * setSelection and setData swap state and then redraw every row.
 */
package music.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import com.jaltatia.tpdevicesettingimplmodule.bean.SheetMusicBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import ui.binding2.ItemHeaderBinding

/**
 * ********************************************************************************
 *
 * @ClassName: SheetMusicAdapter
 ********************************************************************************
 */
class SheetMusicAdapter(
    bean: List<SheetMusicBean>?,
    selectedMusicId: Int,
    selectedSheetId: Int,
    private val adapterInterface: ItemActionListener
) : BaseRecyclerViewAdapter() {
    private var musicList: List<SheetMusicBean>
    private var selectedMusicId: Int
    private var selectedSheetId: Int

    /**
     * A full refresh is used because both the old and the new highlighted rows must be redrawn,
     * wherever they are.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelection(selectedMusicId: Int, selectedSheetId: Int) {
        this.selectedMusicId = selectedMusicId
        this.selectedSheetId = selectedSheetId
        notifyDataSetChanged()
    }

    interface ItemActionListener {
        fun onItemClick(bean: SheetMusicBean, view: View, position: Int)
        fun onItemButtonClick(bean: SheetMusicBean, view: View, position: Int)
    }

    init {
        // A null list becomes empty, so getCount returns 0 instead of failing.
        musicList = bean ?: ArrayList(0)
        this.selectedMusicId = selectedMusicId
        this.selectedSheetId = selectedSheetId
    }

    private fun notifyItemClick(position: Int, holder: SheetMusicViewHolder, view: View) {
        // The bean is looked up by the position captured at bind time, while the listener receives
        // the holder's current adapter position.
        val bean = musicList[position]
        adapterInterface.onItemClick(bean, view, holder.adapterPosition)
    }

    private fun notifyItemButtonClick(position: Int, holder: SheetMusicViewHolder, view: View) {
        val bean = musicList[position]
        adapterInterface.onItemButtonClick(bean, view, holder.adapterPosition)
    }

    inner class SheetMusicViewHolder(val binding: ItemHeaderBinding)
        : RecyclerView.ViewHolder(binding.root)

    override fun onCreateCustomizeViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(viewGroup, viewType);
    }

    override fun getViewType(position: Int): Int {
        return 0
    }

    fun bindItem(holder: SheetMusicViewHolder, position: Int) {
        // Every branch sets a background, so a recycled view never keeps the highlight of its
        // previous row. For example, with sheet 2 and music 7 selected, a row with sheet 2 and
        // music 7 is highlighted, but a row with sheet 3 and music 7 is not.
        val binding = holder.binding
        // 当前歌单中选中的曲目使用高亮背景
        if (musicList[position].sheetId == selectedSheetId) {
            if (musicList[position].musicId == selectedMusicId) {
                binding.root.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context, ColorRes.itemSelectedBackground
                    )
                )
            } else {
                binding.root.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context, ColorRes.itemBackground
                    )
                )
            }
        } else {
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context, ColorRes.itemBackground
                )
            )
        }
        binding.headerTitle.text = musicList[position].name

        // 设置点击监听器
        binding.root.setOnClickListener { view ->
            notifyItemClick(position, holder, view)
        }
        // Like the row listener, this one is replaced on every bind, so it captures the position
        // of the current bind.
        binding.headerIcon.setOnClickListener{ view ->
            notifyItemButtonClick(position, holder, view)
        }
    }

    override fun getCount(): Int {
        return musicList.size
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): SheetMusicViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding = ItemHeaderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SheetMusicViewHolder(binding)
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemHolder only ever creates SheetMusicViewHolder.
        bindItem(holder as SheetMusicViewHolder, position)
    }

    /**
     * The selection ids are kept, so the highlight goes to whichever rows in the new list match
     * them.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(musicList: List<SheetMusicBean>) {
        this.musicList = musicList
        notifyDataSetChanged()
    }
}
