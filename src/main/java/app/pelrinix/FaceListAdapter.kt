/*
 * Shows a grid of followed faces followed by operator tiles: first the entries of items, then an
 * add tile, and then a more tile unless the list is empty or holds one entry with showAddButton
 * set. getItemCount decides how many tiles exist. getItemViewType maps each position to normal,
 * add or more by comparing it with items.size. onCreateViewHolder picks a holder for that type,
 * and convert fills it, using loadImage for cached faces and the placeholder loader otherwise.
 */
package app.pelrinix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.followed.FollowedPersonAdapter
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.uifoundation.imageview.RoundImageView
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import com.jaltatia.ipc.R
import tracelog.MethodTrace

open class FaceListAdapter(context: Context, showAddButton: Boolean, columns: Int, listener: FollowedPersonAdapter.PlaceholderLoader, maxItemNum: Int): FollowedPersonAdapter(context, columns, listener, false) {

    /**
     * Read only by getItemCount, where it removes the more tile when there is exactly one entry.
     */
    val showAddButton: Boolean

    val maxItemNum: Int

    init {
        MethodTrace.enter(77394)
        this.showAddButton = showAddButton
        this.maxItemNum = maxItemNum
        MethodTrace.exit(77394)
    }

    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(77433)
        // Positions below items.size are faces, the one equal to it is the add tile, and any
        // beyond are the more tile; with 3 items, positions 0-2 are normal, 3 is add and 4 is
        // more.
        val viewType: Int = when {
            position == items.size -> {
                VIEW_TYPE_ADD
            }
            position < items.size -> {
                //列表项
                VIEW_TYPE_NORMAL
            }
            else -> {
                VIEW_TYPE_MORE
            }
        }
        MethodTrace.exit(77433)
        return viewType
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(77429)
        // Because && binds tighter than ||, one extra tile (add) is counted for an empty list or
        // for a single entry with showAddButton set, and two (add and more) otherwise; so 0 items
        // gives 1, 1 item with the flag gives 2, 1 item without it gives 3, and 4 items gives 6.
        val count = items.size + if(items.size == 0 || items.size == 1 && showAddButton) 1 else 2
        MethodTrace.exit(77429)
        return count
    }

    fun setItems(featureListL: ArrayList<FollowedPersonBean>) {
        MethodTrace.enter(77423)
        // Replaces the whole list and redraws every tile, since notifyDataSetChanged carries no
        // per-item change information.
        items = featureListL
        notifyDataSetChanged()
        MethodTrace.exit(77423)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(77403)
        // Only face tiles use the superclass layout; add and more share the operator layout and
        // differ only in the image convert sets.
        val holder = if (viewType == VIEW_TYPE_NORMAL) {
            super.onCreateBaseViewHolder(parent, viewType)
        } else {
            val gridView = LayoutInflater.from(parent.context).inflate(R.layout.item_operator_view, parent, false)
            OperatorViewHolder(gridView)
        }
        MethodTrace.exit(77403)
        return holder
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(77419)
        when (getItemViewType(position)) {
            VIEW_TYPE_NORMAL -> {
                val bean = items[position]
                val viewLabel = holder.itemView.findViewById<TextView>(R.id.first_item_label)
                val viewImg = holder.itemView.findViewById<ImageView>(R.id.image_person)
                val placeholderImg = holder.getView(R.id.placeholder_img) as ImageView
                // GONE is set explicitly on other tiles so that a recycled holder once bound at
                // position 0 does not keep its label.
                TPViewUtils.setVisibility(if (position == 0) View.VISIBLE else View.GONE, viewLabel)
                TPViewUtils.setVisibility(View.VISIBLE, viewImg)

                // With no cached path, the placeholder drawable is shown and the loader, if any,
                // is asked to fetch the face for this position.
                if (bean.cachedImagePath == null || bean.cachedImagePath.isEmpty()) {
                    placeholderImg.setImageDrawable(ResourcesCompat.getDrawable(BaseApplication.BASEINSTANCE.resources, R.drawable.face_placeholder, null))
                    if (placeholderLoader != null) {
                        placeholderLoader?.onLoadPlaceholder(holder, position)
                    }
                } else {
                    loadImage(holder, bean.cachedImagePath)
                }
            }
            VIEW_TYPE_ADD -> {
                if (holder is OperatorViewHolder) {
                    val imageResId = R.drawable.operator_add
                    holder.operatorImage.setImageResource(imageResId)
                }
            }
            VIEW_TYPE_MORE -> {
                if (holder is OperatorViewHolder) {
                    val imageResId = R.drawable.operator_more
                    holder.operatorImage.setImageResource(imageResId)
                }
            }
        }

        // The listener gets the raw position for every tile type, add and more included, so the
        // position rules in getItemViewType tell them apart.
        holder.itemView.setOnClickListener{actionListener?.onItemAction(position)}
        MethodTrace.exit(77419)
    }

    /**
     * Looks up the image of an add or more tile once at creation, so convert can reuse it on every
     * bind.
     */
    class OperatorViewHolder(gridView: View) : BaseRecyclerViewHolder(gridView) {
        val operatorImage: RoundImageView

        init {
            MethodTrace.enter(77373)
            operatorImage = gridView.findViewById(R.id.operator_image)
            MethodTrace.exit(77373)
        }
    }

    companion object {

        const val VIEW_TYPE_NORMAL = 1

        const val VIEW_TYPE_ADD = 2

        const val VIEW_TYPE_MORE = 3
    }
}
