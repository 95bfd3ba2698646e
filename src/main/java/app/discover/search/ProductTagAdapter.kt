package app.discover.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import com.jaltatia.tpdiscover.entity.ProductChildTag
import com.jaltatia.tpdiscover.entity.ProductTagItem
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import ui.binding.HintBinding
import ui.binding.TipBinding

/**
 * Discover search tag adapter
 */
class ProductTagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Tag data source
     */
    var tagItems: List<ProductTagItem> = ArrayList()

    /**
     * Check if position is header position
     * @param position View position
     * @return true if header position
     */
    fun isHeaderPosition(position: Int): Boolean {
        MethodTrace.enter(49254)
        var curPosition = position
        // The flat layout is, for each tag item, one header followed by its child tags. With child
        // counts [2, 3], headers sit at 0 and 3, and positions 1, 2, 4, 5 and 6 are children.
        for (tagItem in tagItems) {
            if (curPosition == 0) {
                MethodTrace.exit(49254)
                return true
            }
            // A negative remainder means the position fell inside the previous group's children,
            // so the position is not a header.
            if (curPosition < 0) {
                MethodTrace.exit(49254)
                return false
            }
            curPosition--
            curPosition -= tagItem.childTags.size
        }
        MethodTrace.exit(49254)
        return false
    }

    /**
     * Get child tag at position
     * @param position View position
     * @return Child tag at position
     */
    fun getChildTagAt(position: Int): ProductChildTag {
        MethodTrace.enter(49347)
        var curPosition = 0
        for (item in tagItems) {
            curPosition++
            curPosition += item.childTags.size
            if (curPosition > position) {
                // Here curPosition is the index just past this group. For counts [2, 3] and
                // position 5: after the first group curPosition is 3, after the second it is 7.
                // The child index is 3 + 5 - 7 = 1.
                val childTag: ProductChildTag = item.childTags[item.childTags.size + position - curPosition]
                MethodTrace.exit(49347)
                return childTag
            }
        }

        // If position exceeds range, return the last element
        val lastChildTag = tagItems.last().childTags.last()
        MethodTrace.exit(49347)
        return lastChildTag
    }

    /**
     * Get tag item at position
     * @param position View position
     * @return Tag item at position
     */
    fun getTagItemAt(position: Int): ProductTagItem {
        MethodTrace.enter(49317)
        var curPosition = 0
        for (item in tagItems) {
            // The pre-increment counts this item's header. Reaching the header's own position, or
            // one of its children, returns the same item.
            if (++curPosition > position) {
                MethodTrace.exit(49317)
                return item
            }
            if (curPosition + item.childTags.size > position) {
                MethodTrace.exit(49317)
                return item
            }
            curPosition += item.childTags.size
        }

        // If position exceeds range, return the last element
        val next: ProductTagItem = tagItems.last()
        MethodTrace.exit(49317)
        return next
    }

    /**
     * Get data source item count
     * @return Item count
     */
    override fun getItemCount(): Int {
        MethodTrace.enter(49237)
        // Each tag item adds one header row on top of its children.
        var count = tagItems.size
        for (item in tagItems) {
            count += item.childTags.size
        }
        MethodTrace.exit(49237)
        return count
    }

    /**
     * Get view type
     * @param position View position
     * @return View type, 1 for header, 0 for child tag
     */
    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(49243)
        var itemViewType = 0
        // Header rows use view type 1 and child rows use view type 0. onCreateViewHolder relies on
        // the same values.
        if (isHeaderPosition(position)) {
            itemViewType = 1
        }
        MethodTrace.exit(49243)
        return itemViewType
    }

    /**
     * Bind view holder
     * @param holder View holder
     * @param position View position
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        MethodTrace.enter(49280)
        if (holder is ChildTagViewHolder) {
            val childTag: ProductChildTag = getChildTagAt(position)
            // The listener captures the bind-time position. It stays valid because tag changes
            // only rebind through notifyItemRangeChanged and never move rows.
            holder.itemView.setOnClickListener { v -> onChildTagClick(this, position, childTag, v) }
        } else if (holder is TagClassViewHolder) {
            val tagItem: ProductTagItem = getTagItemAt(position)
            holder.titleView.text = tagItem.tagClassName
        }
        MethodTrace.exit(49280)
    }

    /**
     * Create view holder
     * @param parent View group parent
     * @param viewType View type
     * @return View holder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        MethodTrace.enter(49269)
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        if (viewType == 1) {
            val binding = TipBinding.inflate(inflater, parent, false)
            holder = TagClassViewHolder(binding)
        } else {
            val binding = HintBinding.inflate(inflater, parent, false)
            holder = ChildTagViewHolder(binding)
        }
        MethodTrace.exit(49269)
        return holder
    }

    /**
     * Bind view holder for update
     * @param holder View holder
     * @param position View position
     * @param payloads Payloads for update
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        MethodTrace.enter(49301)
        // With no payload, the two-argument bind is invoked, which sets the click listener. The
        // selection styling below runs in both cases, so a payload refresh only restyles the row.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
        if (holder is ChildTagViewHolder) {
            val contentView = holder.contentView
            val childTag = getChildTagAt(position)
            // Selection is shown both as the view's selected state and as the text colour, and the
            // two are kept in step.
            if (childTag.isSelected) {
                contentView.isSelected = true
                contentView.setTextColor(ContextCompat.getColor(
                    contentView.context,
                    ColorRes.highlight
                ))
            } else {
                contentView.isSelected = false
                contentView.setTextColor(ContextCompat.getColor(
                    contentView.context,
                    ColorRes.normalText
                ))
            }
            contentView.text = childTag.tagName
        }
        MethodTrace.exit(49301)
    }

    /**
     * View holder for tag class
     * @param binding View binding
     */
    class TagClassViewHolder(binding: TipBinding) :
        RecyclerView.ViewHolder(binding.rootLayout) {
        /**
         * Title view
         */
        val titleView = binding.listScreenItemTitleTv
    }

    /**
     * View holder for child tag
     * @param binding View binding
     */
    class ChildTagViewHolder(binding: HintBinding) :
        RecyclerView.ViewHolder(binding.rootLayout) {
        /**
         * Content view
         */
        val contentView = binding.listScreenItemContentTv
    }

    companion object {
        /**
         * Handle click event for child tag
         * @param adapter Adapter instance
         * @param position View position
         * @param childTag Child tag clicked
         * @param view View clicked
         */
        fun onChildTagClick(
            adapter: ProductTagAdapter,
            position: Int,
            childTag: ProductChildTag,
            view: View?
        ) {
            MethodTrace.enter(49364)
            val tagItem: ProductTagItem = adapter.getTagItemAt(position)
            // Selection is single-choice within one tag item: every sibling is cleared before the
            // clicked tag is marked.
            for (tag in tagItem.childTags) {
                tag.isSelected = false
            }
            childTag.isSelected = true
            // The whole range is refreshed because the clicked tag's siblings may be anywhere in
            // the group. The payload means only the styling bind runs, not the listener setup.
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "item_changed_payload")
            MethodTrace.exit(49364)
        }
    }
}
