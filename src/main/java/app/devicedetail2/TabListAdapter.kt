/*
 * Binds each tab row. The row height depends on whether a subtitle exists. The label is styled and
 * truncated through EllipsizeHelper with the shared cache, with a fixed 260dp width cap. An
 * indicator changes visibility for the lineLimit row. Clicks report the holder's current adapter
 * position to onItemClickListener.
 */
package app.devicedetail2

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import res.LayoutIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * 文件：app/devicedetail2/TabListAdapter.kt
 *
 * TAB 列表适配器，展示 Tab 标题及可选的副标题。
 */
class TabListAdapter(
    context: Context,
    layoutId: Int,
) : EllipsizeTabAdapter(context, layoutId) {

    var onItemClickListener: ((Int) -> Unit)? = null

    init {
        MethodTrace.enter(29686)
        MethodTrace.exit(29686)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(29738)
        if (position < 0 || position >= items.size) {
            MethodTrace.exit(29738)
            return
        }
        val item = items[position]

        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Rows with a subtitle need room for two lines, so they are 64dp high instead of 44dp.
            val tabHeightDp = if (item.subTitle != null) 64 else 44
            it.height = TPScreenUtils.dp2px(tabHeightDp, context)
        }

        val textView = holder.getView<TextView>(LayoutIds.featureTitleTv)
        // This must come before bindEllipsizedText, whose posted callback drops its result if this
        // tag no longer equals the item.
        textView.setTag(TAG_TAB_ITEM, item)

        val isLineLimited = position == lineLimit
        applyStyle(textView, isLineLimited)

        EllipsizeHelper.bindEllipsizedText(
            view = textView,
            item = item,
            isSelected = isLineLimited,
            tagId = TAG_TAB_ITEM,
            ellipsizeCache = ellipsizeCache,
            subTitleTextSize = 12,
            maxWidthDpOverride = 260,
        )

        TPViewUtils.setVisibility(
            if (isLineLimited) 0 else 8,
            holder.getView(LayoutIds.selectedIndicator)
        )

        holder.itemView.setOnClickListener {
            MethodTrace.enter(29754)
            // The position is read at click time instead of using the bound position, since the
            // row may have moved. NO_POSITION and out-of-range values are ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION &&
                currentPosition in items.indices
            ) {
                onItemClickListener?.invoke(currentPosition)
            }
            MethodTrace.exit(29754)
        }
        MethodTrace.exit(29738)
    }

    companion object {
        // View tag key under which the bound TabItem is stored
        private const val TAG_TAB_ITEM = 82837506
    }
}
