/*
 * Grid adapter for followed persons that keeps `FaceListAdapter`'s binding, with false and 20
 * passed as its flag and limit, and then restyles each cell. The tag label is always hidden. For
 * cells backed by an item, the name label is shown as 12sp bold text with no background.
 */
package app.pelrinix

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import app.followed.FollowedPersonAdapter as FollowedPersonBaseAdapter
import app.deviceadd.IdRes
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils

class FollowedPersonAdapter(
    context: Context,
    spanCount: Int, listener: FollowedPersonBaseAdapter.PlaceholderLoader
) : FaceListAdapter(context, false, spanCount, listener, 20) {
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        super.convert(holder, position)
        val itemView = holder.itemView
        TPViewUtils.setVisibility(View.GONE, itemView.findViewById<TextView>(IdRes.face_item_tag_tv))
        // Positions at or past `items.size` keep the base adapter's binding, with no name shown.
        if (position < items.size) {
            val tv = itemView.findViewById<TextView>(IdRes.face_item_name_tv)
            TPViewUtils.setVisibility(View.VISIBLE, tv)
            TPViewUtils.setText(tv, items.get(position).name)
            TPViewUtils.setBackgroundResource(tv, 0)
            tv.setTextSize(12f)
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
    }
}
