/*
 * Binds each TabItem into a TextView tab and uses the inherited lineLimit as the selected
 * position. A full bind sets the data tag, sizing, selected style, ellipsized text and a click
 * handler. A click or selectItem moves the selection and sends the "item_change_payloads" payload
 * to the old and new rows. The partial bind then refreshes only selection and text, not layout.
 * setMultiLine takes effect on later full binds, and only clicks report to selectListener.
 */
package app.devicedetail2

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.jaltatia.ipc.R
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.devicedetailimplmodule.bean.TabItem
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder

/**
 * 设备详情页 Tab 列表适配器。
 *
 * 只显示 Tab 文本，处理选中态与点击切换。
 */
class DeviceTabAdapter(context: Context, layoutRes: Int) :
    EllipsizeTabAdapter(context, layoutRes) {

    private var multiLine = false
    private var selectListener: ((Int) -> Unit)? = null

    fun setMultiLine(multiLine: Boolean) {
        this.multiLine = multiLine
    }

    fun setSelectListener(listener: ((Int) -> Unit)?) {
        this.selectListener = listener
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
        if (position < 0 || position >= items.size) return
        val tv = holder?.itemView as? TextView ?: return
        val tabItem = items[position]
        // The tag is set before bindTabState, which passes the same id to EllipsizeHelper.
        tv.setTag(R.id.tab_item_data_tag, tabItem)

        // Layout first, then selection state, then text, so the text is bound with the final line
        // count and padding.
        applyLayoutParams(tv)
        bindSelected(tv, position)
        bindTabState(tv, tabItem, position)

        tv.setOnClickListener {
            // Reads the holder's position at click time rather than the bound position, because
            // rows may have moved since binding.
            val adapterPosition = holder?.adapterPosition ?: return@setOnClickListener
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            if (adapterPosition < 0 || adapterPosition >= items.size) return@setOnClickListener
            // 当前选中位置无效时不处理点击
            if (lineLimit < 0 || lineLimit >= items.size) return@setOnClickListener

            // Clicking the tab that is already selected does nothing and does not call the
            // listener.
            if (adapterPosition != lineLimit) {
                val oldPos = lineLimit
                lineLimit = adapterPosition
                // Both rows get the payload, so only the payload convert runs for them and layout
                // params are not reapplied.
                notifyItemChanged(oldPos, "item_change_payloads")
                notifyItemChanged(lineLimit, "item_change_payloads")
                selectListener?.invoke(lineLimit)
            }
        }
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int, payloads: MutableList<Any>) {
        if (position < 0 || position >= items.size) return
        // An empty payload list rebinds nothing here, and payloads other than
        // "item_change_payloads" are ignored.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                if (payload is String && payload == "item_change_payloads") {
                    val tv = holder?.itemView as? TextView ?: continue
                    bindSelected(tv, position)
                    bindTabState(tv, items[position], position)
                }
            }
        }
    }

    /**
     * Example: multiLine true gives 2 lines, 2dp vertical padding, 36dp height and 6dp top margin;
     * false gives 1 line, 5dp, 28dp and 8dp. Height and margin change only when the params are
     * MarginLayoutParams.
     */
    private fun applyLayoutParams(tv: TextView) {
        tv.maxLines = if (multiLine) 2 else 1
        val padDp = if (multiLine) 2 else 5
        val px = TPScreenUtils.dp2px(padDp, context)
        tv.setPadding(tv.paddingLeft, px, tv.paddingRight, px)

        val lp = tv.layoutParams as? ViewGroup.MarginLayoutParams
        if (lp != null) {
            lp.height = if (multiLine) TPScreenUtils.dp2px(36, context) else TPScreenUtils.dp2px(28, context)
            lp.topMargin = if (multiLine) TPScreenUtils.dp2px(6, context) else TPScreenUtils.dp2px(8, context)
        }
    }

    private fun bindSelected(tv: TextView, position: Int) {
        val isSelected = position == lineLimit
        tv.isSelected = isSelected
        applyStyle(tv, isSelected)
    }

    private fun bindTabState(tv: TextView, item: TabItem, position: Int) {
        // Passes whether this tab is selected, together with the shared ellipsizeCache kept by the
        // base adapter.
        EllipsizeHelper.bindEllipsizedText(
            tv, item, position == lineLimit, R.id.tab_item_data_tag,
            ellipsizeCache, 8
        )
    }

    /**
     * Programmatic selection with the same refresh as a click, but selectListener is not called;
     * the current position and out-of-range positions are ignored.
     */
    fun selectItem(position: Int) {
        if (position == lineLimit) return
        if (position < 0 || position >= items.size) return
        val oldPos = lineLimit
        lineLimit = position
        notifyItemChanged(oldPos, "item_change_payloads")
        notifyItemChanged(lineLimit, "item_change_payloads")
    }
}
