/*
 * Binds each network entry to a row. It shows the entry's ssid, hides the divider only on the last
 * row, and reports row clicks to the listener given at construction.
 */
package app.galrinix

import android.content.Context
import android.view.View
import android.widget.TextView
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GalriNixBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class GalriNixAdapter(context: Context, resId: Int, listener: OnItemClickListener) :
    BaseRecyclerAdapter<GalriNixBean>(context, resId) {

    val listener: OnItemClickListener

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(105888)
        val ssid = holder.getView(ViewIds.ssid_tv) as TextView
        TPViewUtils.setText(ssid, items[position].ssid)
        // Both branches are needed because rows are reused. With 3 items only position 2 hides its
        // divider, and a reused row that was once last must get its divider back.
        if (position == items.size - 1) {
            TPViewUtils.setVisibility(View.GONE, holder.getView(ViewIds.divider_view))
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, holder.getView(ViewIds.divider_view))
        }
        // The position is captured when the row is bound.
        holder.itemView.setOnClickListener { listener.onItemClick(position) }
        MethodTrace.exit(105888)
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

    init {
        MethodTrace.enter(105887)
        this.listener = listener
        MethodTrace.exit(105887)
    }
}
