/*
 * Shows a list of strings as a single-choice list in which only the row at selectedPosition shows
 * its check icon. BaseRecyclerAdapter inflates the layout and calls convert for each row. convert
 * sets the title and check, shows the top divider only on the first row, and indents the divider
 * line by 16dp on every row but the last. Tapping a row only reports its position to the listener;
 * the caller must then call setSelectedPosition to move the check.
 */
package devicesetting.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ResourceIds2
import app.res.ViewIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

class SingleChoiceAdapter(context: Context, initSelectedPosition: Int, onItemSelectedListener: OnItemSelectedListener) :
    BaseRecyclerAdapter<String>(context, ResourceIds2.singlechoice_recycler_item_common) {

    companion object {
    }

    init {
        MethodTrace.enter(103689)
    }

    /**
     * A value that matches no row, such as -1, leaves every check hidden until setSelectedPosition
     * is called.
     */
    private var selectedPosition: Int = initSelectedPosition
    private val selectionListener: OnItemSelectedListener = onItemSelectedListener

    init {
        MethodTrace.exit(103689)
    }

    override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
        MethodTrace.enter(103690)
        // With 3 items, end is 2, so row 2 gets a zero start margin and rows 0 and 1 get 16dp.
        val end = itemCount - 1
        val dividerVisibility = if (position == 0) View.VISIBLE else View.GONE
        // The last item's divider line spans the full width
        val marginStart = if (position == end) {
            0
        } else {
            TPScreenUtils.dp2px(16, context)
        }

        // INVISIBLE keeps the icon's space on unchecked rows, so the titles stay aligned.
        val checkVisibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        val diverTopLine = holder?.getView<View>(ViewIds.divider_line)
        val checkImageView = holder?.getView<View>(ViewIds.check_iv)
        checkImageView?.visibility = checkVisibility
        val diverView = holder?.getView<View>(ViewIds.top_divider)
        diverView?.visibility = dividerVisibility
        val descTv = holder?.getView<TextView>(ViewIds.title_tv)
        descTv?.text = items[position]

        holder?.itemView?.let { itemView ->
            itemView.setOnClickListener {
                MethodTrace.enter(103692)
                // Captures the position from this bind, so it reports that index until the row is
                // bound again.
                selectionListener.onItemSelected(position)
                MethodTrace.exit(103692)
            }
        }
        val layoutParams = diverTopLine?.layoutParams
        var linearParams: LinearLayout.LayoutParams? = null
        // The margin is applied only when the divider's params are LinearLayout params; otherwise
        // the divider keeps its current margin.
        if (layoutParams is LinearLayout.LayoutParams) {
            linearParams = layoutParams
        }
        linearParams?.marginStart = marginStart
        MethodTrace.exit(103690)
    }

    fun setSelectedPosition(newSelectionIndex: Int) {
        MethodTrace.enter(103691)
        val preSelectedPosition = selectedPosition
        selectedPosition = newSelectionIndex
        // Both rows are notified, so the old check hides and the new one shows; if both indexes
        // are the same, that row is notified twice.
        notifyItemChanged(preSelectedPosition)
        notifyItemChanged(selectedPosition)
        MethodTrace.exit(103691)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

}
