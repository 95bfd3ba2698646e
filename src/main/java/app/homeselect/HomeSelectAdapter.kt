/*
 * Lists homes and marks the row whose groupId equals the selectedGroupId given at construction,
 * using the primary text color and a check icon. Clicking a row's layout sends its groupId and
 * name to the listener. selectedGroupId never changes inside the adapter, so the mark does not
 * follow clicks.
 */
package app.homeselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.deviceadd.IdRes
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils

/**
 * 首页列表适配器。
 *
 * 根据 [selectedGroupId] 判断当前 item 是否选中并更新 UI。
 *
 * @see HomeSelectPopup
 */
class HomeSelectAdapter(
    context: Context,
    layoutRes: Int,
    private val selectedGroupId: String?
) : BaseRecyclerAdapter<HomeBean>(context, layoutRes) {

    private var listener: OnHomeClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only to resolve layout params.
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        return BaseRecyclerViewHolder(view)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        val flLayout = holder.getView<View>(IdRes.FL_LAYOUT)
        val tvName = holder.getView<TextView>(IdRes.FAMILY_MORE_FAMILY_NAME)
        val ivCheck = holder.getView<ImageView>(IdRes.IV_CHECK)
        val item = items[position]

        TPViewUtils.setText(tvName, item.name)
        tvName.setTextColor(
            if (selectedGroupId == item.groupId)
                ContextCompat.getColor(holder.itemView.context, ColorRes.COLOR_PRIMARY)
            else
                ContextCompat.getColor(holder.itemView.context, ColorRes.COLOR_TEXT_PRIMARY)
        )

        // Both branches set visibility explicitly, because a recycled holder keeps the previous
        // row's icon state.
        if (selectedGroupId == item.groupId) {
            ivCheck.visibility = View.VISIBLE
        } else {
            ivCheck.visibility = View.GONE
        }

        // The listener is read at click time, so one set after binding still receives clicks; with
        // no listener, clicks are ignored.
        flLayout.setOnClickListener {
            listener?.onHomeClick(item.groupId, item.name)
        }
    }

    fun setSelectListener(listener: OnHomeClickListener?) {
        this.listener = listener
    }

    interface OnHomeClickListener {
        fun onHomeClick(homeID: String, homeName: String)
    }
}
