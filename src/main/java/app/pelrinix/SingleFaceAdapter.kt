/*
 * Binds one face tile per entry of items, taking counting, view types and holders from
 * FollowedPersonAdapter and replacing only convert. Each tile shows a name, a feature count and
 * either a cached image or a placeholder that placeholderLoader is asked to fill.
 */
package app.pelrinix

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.followed.FollowedPersonAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.ipc.R
import tracelog.MethodTrace

class SingleFaceAdapter(context: Context, columns: Int, listener: FollowedPersonAdapter.PlaceholderLoader): FollowedPersonAdapter(context, columns, listener, false) {

    init {
        MethodTrace.enter(78954)
        MethodTrace.exit(78954)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(78957)
        val bean = items[position]
        val viewName = holder.getView(R.id.image_name) as TextView
        val viewImg = holder.getView(R.id.image_person) as ImageView
        val placeholderImg = holder.getView(R.id.placeholder_img) as ImageView
        val viewPic = holder.getView(R.id.image_pic) as TextView

        // A null or empty name falls back to the unknown-person string.
        viewName.text = if(bean.name != null && bean.name != "") bean.name else context.getString(R.string.cloud_face_gallery_unknown_person)
        viewPic.text = context.getString(R.string.chn_funnel_fishpond_desc, bean.featureNum)
        // With no cached path the placeholder is made visible and the loader is asked to fetch
        // this position; otherwise loadImage draws from the cached file.
        if (bean.cachedImagePath == null || bean.cachedImagePath.isEmpty()) {
            placeholderImg.visibility = View.VISIBLE
            placeholderImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.face_placeholder))
            if (placeholderLoader != null) {
                placeholderLoader?.onLoadPlaceholder(holder, position)
            }
        } else {
            loadImage(holder, bean.cachedImagePath)
        }

        // Every tile here is a face, so the reported position indexes items directly.
        holder.itemView.setOnClickListener{actionListener.onItemAction(position)}
        MethodTrace.exit(78957)
    }
}
