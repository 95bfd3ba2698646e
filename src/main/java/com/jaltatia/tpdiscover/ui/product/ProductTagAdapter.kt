/*
 * Flattens a list of tag groups into one RecyclerView sequence, in which each group gives a title
 * row followed by one row per child tag. The position helpers walk the groups and step over each
 * group's span of one title plus its children, which maps a flat position back to a group or a
 * child. getItemViewType and onBindViewHolder rely on them. Tapping a child row flips its
 * isSelected flag in the group list itself and rebinds that row.
 */
package com.jaltatia.tpdiscover.ui.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.databinding.ProductListScreenVhBinding
import com.jaltatia.tpdiscover.entity.ProductChildTag
import com.jaltatia.tpdiscover.entity.ProductTagItem

class ProductTagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var mProductViewModel: ProductViewModel
    /**
     * While this is null, getItemCount reports 0, so no helper is asked to map a position.
     */
    var mProductTagItemList: List<ProductTagItem>? = null
    /**
     * 可在这里决定列表中某个位置应该显示的viewType，再在onBindViewHolder和onCreateViewHolder中根据不同的
     * viewType给定视图
     */
    override fun getItemViewType(position: Int): Int {
        return if (isTitleItem(position)) VIEW_TYPE_TITLE
        else VIEW_TYPE_CHILD
    }

    /**
     * 获取数据并赋值
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_TITLE -> {
                val titleItem = positionToTitleItem(position)
                (holder as TitleTagViewHolder).mTitleTv.text = titleItem.tagClassName
            }
            VIEW_TYPE_CHILD -> {
                val binding = DataBindingUtil.bind<ProductListScreenVhBinding>(holder.itemView)
                binding?.let {
                    val childItem = positionToChildItem(position)
                    it.setIsSelected(childItem.isSelected)
                    it.deviceListScreenVhTv.text = childItem.tagName

                    // The listener captures this bind's position and child, and notifyItemChanged
                    // rebinds the row so the new selection shows.
                    binding.root.setOnClickListener {
                        // 切换子标签的选中状态并刷新该项
                        childItem.isSelected = !childItem.isSelected
                        notifyItemChanged(position)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.product_list_tag_title_vh
                        , parent, false)
                return TitleTagViewHolder(view)
            }
            VIEW_TYPE_CHILD -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.product_list_screen_vh
                        , parent, false)
                return ChildTagViewHolder(view)
            }
        }
        throw NotImplementedError()
    }

    /**
     * 获取当前所有标题项与子标签项的总数量
     */
    override fun getItemCount(): Int {
        // For example, groups with 2 and 3 children give 2 titles + 5 children = 7 rows.
        mProductTagItemList ?: return 0
        var accumulateCount = mProductTagItemList!!.size
        for ((_, _, childTags) in mProductTagItemList!!) {
            accumulateCount += childTags.size
        }
        return accumulateCount
    }

    /**
     * 检查给定的位置是否是标题（该标签组的第一个位置）
     */
    fun isTitleItem(position: Int): Boolean {
        // Each pass checks whether the remaining offset lands on this group's title, then skips
        // the title and its children. With groups of 2 and 3, position 3 becomes 0 at the second
        // group, so it is a title. Position 5 becomes 2, then -2, and the loop ends with false.
        var pos = position
        mProductTagItemList!!.run {
            for (tagItem in this) {
                if (pos == 0) return true
                if (pos < 0) return false
                --pos
                pos -= tagItem.childTags.size
            }
        }
        return false
    }

    /**
     * 获取给定pos所在标签组的标题项
     */
    fun positionToTitleItem(position: Int): ProductTagItem {
        // pos ends each pass just past the current group, and the first group whose end passes
        // position owns it. With groups of 2 and 3, position 4 gives 1, 3, 4, then 7, which is
        // past 4, so the second group is returned.
        var pos = 0
        mProductTagItemList!!.run {
            for (tagItem in this) {
                if (++pos > position) return tagItem
                pos += tagItem.childTags.size
                if (pos > position) return tagItem
            }
        }
        return mProductTagItemList!!.last()
    }

    fun positionToChildItem(position: Int): ProductChildTag {
        var pos = 0
        mProductTagItemList?.run {
            for (tagItem in this) {
                pos++
                pos += tagItem.childTags.size
                if (pos > position) {
                    // pos is now one past the group's last row, so size + position - pos is the
                    // child index. With groups of 2 and 3, position 5 gives pos 7 and index 3 + 5
                    // - 7 = 1, the second child of the second group.
                    val size = tagItem.childTags.size
                    return tagItem.childTags[size + position - pos]
                }
            }
        }
        return mProductTagItemList!!.last().childTags.last()
    }

    /**
     * 大标题的ViewHolder
     */
    class TitleTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTitleTv: TextView = itemView.findViewById(R.id.product_list_title_item_tv) as TextView
    }

    /**
     * 子标签的ViewHolder
     */
    class ChildTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTagTypeTv: TextView = itemView.findViewById(R.id.device_list_screen_vh_tv) as TextView
    }

    companion object {
        const val VIEW_TYPE_CHILD = 0
        const val VIEW_TYPE_TITLE = 1
    }
}
