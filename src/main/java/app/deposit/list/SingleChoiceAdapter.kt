/*
 * Shows a list of strings and colours the one equal to the current selected value differently from
 * the rest. Clicks on a row's text go to the listener, and setSelectedValue moves the highlight.
 */
package app.deposit.list

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.res.attr.DepositViewIds
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder

/**
 * 单选列表 Adapter
 */
class SingleChoiceAdapter(
    context: Context,
    layoutId: Int,
    private var mSelectedValue: String
) : BaseRecyclerAdapter<String>(context, layoutId) {

    private var itemClickListener: OnAccountSelectedListener? = null

    interface OnAccountSelectedListener {
        fun onAccountSelected(account: String)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        val tv = holder.getView<View>(DepositViewIds.account_tv) as? TextView
        val account = items[position]
        tv?.text = account

        if (mSelectedValue == account) {
            tv?.setTextColor(ContextCompat.getColor(context, ColorRes.selected_text))
        } else {
            tv?.setTextColor(ContextCompat.getColor(context, ColorRes.normal_text))
        }
        // The click handler is set only if a listener exists at bind time, so a listener set later
        // reaches rows only after they are bound again.
        itemClickListener?.let { listener ->
            tv?.setOnClickListener { listener.onAccountSelected(account) }
        }
    }

    fun setOnAccountSelectedListener(l: OnAccountSelectedListener?) { itemClickListener = l }

    /**
     * Every row is redrawn, because both the old and the new highlighted rows must change colour.
     */
    fun setSelectedValue(newSelectedValue: String) {
        mSelectedValue = newSelectedValue
        notifyDataSetChanged()
    }
}
