/*
 * Base adapter for tab lists whose labels are truncated through EllipsizeHelper. It owns the
 * truncation cache that subclasses pass to bindEllipsizedText, the lineLimit index that subclasses
 * compare positions against, and the bold or normal styling for that row. setData clears the cache
 * before handing the new list to the base adapter, so results for earlier items are not reused.
 */
package app.devicedetail2

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.res.ColorRes
import com.jaltatia.devicedetailimplmodule.bean.EllipsizeKey
import com.jaltatia.devicedetailimplmodule.bean.EllipsizeResult
import com.jaltatia.devicedetailimplmodule.bean.TabItem
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import java.util.HashMap

/**
 * 文件：app/devicedetail2/EllipsizeTabAdapter.kt
 *
 * TabAdapter 的公共基类。子类只需提供布局与 convert 逻辑，
 * 基类统一处理 [setData] 时清理缩略结果缓存。
 */
abstract class EllipsizeTabAdapter(
    context: Context,
    layoutId: Int,
) : BaseRecyclerAdapter<TabItem>(context, layoutId) {

    val ellipsizeCache = HashMap<EllipsizeKey, EllipsizeResult>()
    /**
     * This is the position treated as the highlighted row. It starts at 0, so the first item is
     * highlighted until the value changes.
     */
    var lineLimit = 0

    override fun setData(list: MutableList<TabItem>?) {
        ellipsizeCache.clear()
        super.setData(list)
    }

    fun applyStyle(view: TextView, isLineLimited: Boolean) {
        if (isLineLimited) {
            view.setTypeface(null, Typeface.BOLD)
            TPViewUtils.setTextColor(view, androidx.core.content.ContextCompat.getColor(context, ColorRes.textSelected))
        } else {
            view.setTypeface(null, Typeface.NORMAL)
            TPViewUtils.setTextColor(view, androidx.core.content.ContextCompat.getColor(context, ColorRes.textNormal))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        return BaseRecyclerViewHolder(
            LayoutInflater.from(context).inflate(layoutRes, parent, false)
        )
    }
}
