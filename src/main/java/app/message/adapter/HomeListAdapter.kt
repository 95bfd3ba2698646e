/*
 * Binds each HomeBean row to a name label and forwards taps on the row's root view to the listener
 * as that item's groupId. The row whose groupId matches the currentGroupId passed to the
 * constructor is drawn in the theme colour, and every other row in gray. Views are inflated from
 * the base adapter's layoutRes. While no listener is set, taps do nothing.
 */
package app.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.devmsg.ops.R
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import androidx.core.content.ContextCompat

class HomeListAdapter(context: Context, layoutId: Int, private val currentGroupId: String?) : BaseRecyclerAdapter<HomeBean>(context, layoutId) {
    private var listener: OnHomeClickListener? = null

    interface OnHomeClickListener {
        fun onHomeClick(groupId: String)
    }

    fun setListener(listener: OnHomeClickListener?) {
        this.listener = listener
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        //view
        val viewContainer = holder.getView<View>(R.id.home_root)
        val nameTv = holder.getView<TextView>(R.id.home_name)
        //数据

        val item = items[position]
        TPViewUtils.setText(nameTv, item.name)

        // The colour is chosen on every bind, so a recycled view always gets the colour for its
        // current item rather than keeping the previous one.
        nameTv.setTextColor(if (currentGroupId == item.groupId) (ContextCompat.getColor(holder.itemView.context, R.color.theme_color)) else ContextCompat.getColor(holder.itemView.context, R.color.gray_424252))

        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps, and the lambda holds this row's item.
        viewContainer.setOnClickListener { listener?.onHomeClick(item.groupId) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false))
    }
}
