/*
 * Shows tags as rows of a name plus a check icon that is visible only when the tag's id is in
 * selectedTagIds. setData drops the two collection tags matched by localized name, sorts the rest
 * by order, hands them to the base adapter and calls onDataChanged. Row clicks, addSelectedTag and
 * assigning selectedTagIds each change the selection and then call onSelectionChanged.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.resources5.ResourceIds
import app.resources5.ResourceIds2
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class SpaceTagAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<DalraNiaTagInfo>(context, layoutId) {

    /**
     * Initializers run in declaration order, so this enter comes before the field setup below and
     * the exit in the later init block comes after it.
     */
    init {
        MethodTrace.enter(79375)
    }

    /**
     * Resolved once at construction from the app's string resources; setData matches tag names
     * against them exactly.
     */
    private val MANUAL_COLLECT_TAG: String = BaseApplication.getInstance().getString(ResourceIds2.space_tag_manual_collect)
    private val AUTO_COLLECT_TAG: String = BaseApplication.getInstance().getString(ResourceIds2.space_tag_auto_collect)

    interface SpaceTagListener{
        fun onSelectionChanged() //被选中的标签列表发生变化
        fun onDataChanged()
    }

    var listener: SpaceTagListener? = null

    /**
     * Assigning a new list refreshes all rows and notifies the listener, but in-place edits do
     * neither, so the methods below refresh or notify themselves.
     */
    var selectedTagIds = ArrayList<Long>()
        set(value) {
        MethodTrace.enter(79378)
            field = value
            notifyDataSetChanged()
            listener?.onSelectionChanged()
        MethodTrace.exit(79378)
        }

    init {
        MethodTrace.exit(79375)
    }

    override fun convert(vh: BaseRecyclerViewHolder?, position: Int) {
        MethodTrace.enter(79395)
        if (position !in items.indices){
            MethodTrace.exit(79395)
            return
        }
        val itemData = items[position]
        vh?.run {
            val tvTag = getView<TextView>(ResourceIds.tag_collection_tv)
            val ivCheck = getView<ImageView>(ResourceIds.tag_collection_iv)
            TPViewUtils.setText(tvTag, itemData.tagName)
            TPViewUtils.setVisibility(if (selectedTagIds.contains(itemData.tagId)) View.VISIBLE else View.GONE, ivCheck)
            // Replaced on every bind; the handler reads the holder's current position, not the one
            // bound here.
            itemView.setOnClickListener { onItemClicked(vh, it) }
        }
        MethodTrace.exit(79395)
    }

    private fun onItemClicked(vh: BaseRecyclerViewHolder, view: View){
        MethodTrace.enter(79413)
        // adapterPosition can be negative once the row leaves the adapter, so it is checked
        // against the live items.
        if (vh.adapterPosition < 0 || vh.adapterPosition >= this.items.size) {
            MethodTrace.exit(79413)
            return
        }
        val tag = this.items[vh.adapterPosition]
        if (this.selectedTagIds.contains(tag.tagId)) {
            this.selectedTagIds.remove(tag.tagId)
        } else {
            // A null id is never added, so such a tag cannot become checked.
            tag.tagId?.let { this.selectedTagIds.add(it) }
        }
        this.listener?.onSelectionChanged()
        // Only this row's icon is updated instead of refreshing every row.
        val visibility = if (this.selectedTagIds.contains(this.items[vh.adapterPosition].tagId)) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, vh.getView<ImageView>(ResourceIds.tag_collection_iv))
        MethodTrace.exit(79413)
    }

    fun addSelectedTag(tagId: Long){
        MethodTrace.enter(79401)
        selectedTagIds.add(tagId)
        notifyDataSetChanged()
        listener?.onSelectionChanged()
        MethodTrace.exit(79401)
    }

    override fun setData(data: List<DalraNiaTagInfo>?) {
        MethodTrace.enter(79399)
        // Null input stays null; orders 3, 1, 2 become 1, 2, 3, and the stable sort keeps equal
        // orders in their incoming order.
        val dataList = data?.filter { it.tagName != MANUAL_COLLECT_TAG && it.tagName != AUTO_COLLECT_TAG }?.sortedWith(TagOrderComparator())
        super.setData(dataList)
        listener?.onDataChanged()
        MethodTrace.exit(79399)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(79415)
        MethodTrace.enter(79382)
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val inflate = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        val baseRecyclerViewHolder = BaseRecyclerViewHolder(inflate)
        MethodTrace.exit(79382)
        MethodTrace.exit(79415)
        return baseRecyclerViewHolder
    }

    class TagOrderComparator:Comparator<DalraNiaTagInfo>{
        override fun compare(o1: DalraNiaTagInfo, o2: DalraNiaTagInfo): Int {
        MethodTrace.enter(79364)
            // Ascending; compareValues puts a null order before any non-null one.
            val compare = compareValues(o1.order, o2.order)
            MethodTrace.exit(79364)
            return compare
        }

    }



}
