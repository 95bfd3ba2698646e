/*
 * Shows a list of MusicBean rows with one highlighted as selected and forwards row and icon clicks
 * to a MusicItemListener. The list and the selected id live in the adapter. setMusicList and
 * setSelectedId replace them and call notifyDataSetChanged, so every visible row is bound again
 * and the highlight moves. bindViewHolder compares each row's musicId with the selected id to pick
 * the background colour.
 */
package music.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import tracelog.MethodTrace
import ui.binding2.ItemHeaderBinding

/**
 * A null list becomes an empty list, so getCount returns 0 rather than failing.
 */
class MusicListAdapter(list: List<MusicBean>?, selectedId: Int, private val adapterInterface: MusicItemListener) : BaseRecyclerViewAdapter() {
    private var musicList: List<MusicBean>
    private var selectedMusicId = 0

    init {
        MethodTrace.enter(106034)
        musicList = list ?: ArrayList(0)
        selectedMusicId = selectedId
        MethodTrace.exit(106034)
    }

    override fun getCount(): Int {
        MethodTrace.enter(106035)
        val size = musicList.size
        MethodTrace.exit(106035)
        return size
    }

    override fun getViewType(position: Int): Int {
        return 0
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(106043)
        bindViewHolder(holder as MusicViewHolder, position)
        MethodTrace.exit(106043)
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(106042)
        val holder = createMusicViewHolder(parent, viewType)
        MethodTrace.exit(106042)
        return holder
    }

    fun bindViewHolder(holder: MusicViewHolder, position: Int) {
        MethodTrace.enter(106037)
        val binding = holder.binding
        // Both branches set a background because recycled rows keep their previous colour.
        // Example: with selectedId 5 only rows whose musicId is 5 get selectedBackground; several
        // rows sharing id 5 would all be highlighted.
        if (musicList[position].musicId == selectedMusicId) {
            binding.rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    binding.rootLayout.context,
                    ColorRes.selectedBackground
                )
            )
        } else {
            binding.rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    binding.rootLayout.context,
                    ColorRes.normalBackground
                )
            )
        }
        binding.headerTitle.text = musicList[position].name
        binding.rootLayout.setOnClickListener {
            MethodTrace.enter(106040)
            // The bean is read with the position captured at bind time, while the reported
            // position is holder.getAdapterPosition() at click time.
            adapterInterface.onItemClick(
                musicList[position],
                it,
                holder.getAdapterPosition()
            )
            MethodTrace.exit(106040)
        }
        // headerIcon clicks go to onActionClick, separate from the whole-row onItemClick.
        binding.headerIcon.setOnClickListener {
            MethodTrace.enter(106041)
            adapterInterface.onActionClick(
                musicList[position],
                it,
                holder.getAdapterPosition()
            )
            MethodTrace.exit(106041)
        }
        MethodTrace.exit(106037)
    }

    fun createMusicViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder {
        MethodTrace.enter(106036)
        val viewHolder = MusicViewHolder(
            ItemHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        MethodTrace.exit(106036)
        return viewHolder
    }

    fun setMusicList(list: List<MusicBean>) {
        MethodTrace.enter(106038)
        // The given list is held as passed, and every row is rebound from it.
        musicList = list
        notifyDataSetChanged()
        MethodTrace.exit(106038)
    }

    fun setSelectedId(
        selectedId: Int
    ) {
        MethodTrace.enter(106039)
        selectedMusicId = selectedId
        notifyDataSetChanged()
        MethodTrace.exit(106039)
    }

    /**
     * Both callbacks receive the row's bean, the clicked view and the holder's adapter position.
     */
    interface MusicItemListener {
        fun onItemClick(
            musicBean: MusicBean,
            view: View,
            position: Int
        )

        fun onActionClick(
            musicBean: MusicBean,
            view: View,
            position: Int
        )
    }

    inner class MusicViewHolder(val binding: ItemHeaderBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        init {
            MethodTrace.enter(106033)
            MethodTrace.exit(106033)
        }
    }
}
