/*
 * Binds option rows for the option dialog. Each row shows a title, an optional subtitle, an
 * optional left icon, a check mark when its item equals selectedValue, and a top divider. Text and
 * icons come from provider lambdas called with optionDialogType and the item. A click dismisses
 * the dialog through activity, fragment manager and tag, then reports the item bound to that row.
 * setSelectedValue rebinds every row, but setDividerMargin does not, so it only reaches rows bound
 * afterwards.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.uifoundation.dialog.dismissDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class OptionListAdapter<T>(
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val tag: String,
    context: Context,
    private var selectedValue: T? = null,
    private val optionDialogType: String,
    private val showDivider: Boolean = true,
    private val titleProvider: ((String, T?) -> String?)? = null,
    private val subtitleProvider: ((String, T?) -> String?)? = null,
    private val iconProvider: ((String, T?) -> Int?)? = null,
    private val onItemClick: ((String, T?) -> Unit)? = null
) : BaseRecyclerAdapter<T>(context, R.layout.app01_option_list_item) {

    /**
     * Null keeps the layout's margin. The value is applied only to rows after the first, and only
     * when showDivider is true.
     */
    private var dividerMargin: Int? = null

    fun setSelectedValue(value: T?) {
        MethodTrace.begin(80346)
        this.selectedValue = value
        // Both the old and the new selected rows change their check mark, so all rows are rebound.
        notifyDataSetChanged()
        MethodTrace.end(80346)
    }

    /**
     * No rebind here, so rows already on screen keep their margin until they are bound again.
     */
    fun setDividerMargin(margin: Int?) {
        dividerMargin = margin
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.begin(80342)
        // Skips a position beyond the current data, leaving the row as it is.
        if (position >= itemCount) {
            MethodTrace.end(80342)
            return
        }
        val item: T = items[position]
        val titleView = holder.getView<TextView>(R.id.common_option_tv)
        val subTitleView = holder.getView<TextView>(R.id.common_option_sub_title_tv)
        val rightIconView = holder.getView<ImageView>(R.id.common_option_iv)
        val dividerView = holder.getView<View>(R.id.common_option_top_divider)
        val leftImage = holder.getView<ImageView>(R.id.common_option_left_iv)

        // 设置分割线 - 所有option dialog都显示最上面的分割线
        dividerView.visibility = if (position == 0 || showDivider) View.VISIBLE else View.GONE

        // 应用分割线左边缘
        if (position != 0 && showDivider) {
            dividerMargin?.let { margin ->
                val params = dividerView.layoutParams as ConstraintLayout.LayoutParams
                params.leftMargin = margin
                dividerView.layoutParams = params
            }
        }

        // 设置主标题
        val mainTitle = titleProvider?.invoke(optionDialogType, item) ?: item?.toString() ?: ""
        // The title falls back from the provider result to the item's toString, then to an empty
        // string for a null item. For example, with no provider, item 42 shows "42".
        titleView.text = mainTitle

        // 设置副标题
        val subtitle = subtitleProvider?.invoke(optionDialogType, item)
        // An empty subtitle is treated like null and hides the view, so a recycled row never keeps
        // an old subtitle.
        if (subtitle != null && subtitle.isNotEmpty()) {
            subTitleView.visibility = View.VISIBLE
            subTitleView.text = subtitle
        } else {
            subTitleView.visibility = View.GONE
        }

        // 设置图标
        iconProvider?.invoke(optionDialogType, item)?.let { iconRes ->
            TPViewUtils.setImageSource(leftImage, iconRes)
            // Visibility is set on every bind, so a recycled row never keeps an icon the current
            // item lacks.
            leftImage.visibility = View.VISIBLE
        } ?: run { leftImage.visibility = View.GONE }

        // 设置选中状态
        rightIconView.visibility = if (item == selectedValue) View.VISIBLE else View.GONE

        // 设置点击事件
        holder.itemView.setOnClickListener {
            // Dismissal happens before the position check, so the dialog closes even when the
            // callback is skipped.
            dismissDialog(activity, fragmentManager, tag)
            // The callback receives the item captured at bind time. It is skipped when the holder
            // no longer has a valid position within the data.
            if (holder.adapterPosition != RecyclerView.NO_POSITION && holder.adapterPosition < itemCount) {
                onItemClick?.invoke(optionDialogType, item)
            }
        }
        MethodTrace.end(80342)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.begin(80300)
        // The parent supplies layout params, but attachToRoot is false because RecyclerView adds
        // rows itself.
        val inflate = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        val holder = BaseRecyclerViewHolder(inflate)
        MethodTrace.end(80300)
        return holder
    }
}
