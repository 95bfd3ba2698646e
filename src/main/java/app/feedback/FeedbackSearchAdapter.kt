/*
 * RecyclerView adapter for feedback search results, where each row shows a problem title with the
 * search keyword highlighted. updateResults replaces both the result list and the keyword, then
 * forces a full rebind. onCreateViewHolder inflates the row layout, and onBindViewHolder delegates
 * to bindItem, which fills the title and wires the row tap to the optional listener. Rows read the
 * list and keyword at bind time, so they always reflect the latest updateResults call.
 */
package app.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding4.FrameListBinding
import app.resid.ColorIds
import com.jaltatia.text.keyword.KeyWordUtils
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import tracelog.MethodTrace

/**
 * 反馈搜索结果适配器
 */
class FeedbackSearchAdapter(
    private val context: Context,
    searchResultList: List<FeedbackProblemBean>
) : RecyclerView.Adapter<FeedbackSearchAdapter.FeedbackViewHolder>() {
    
    init {
        MethodTrace.enter(17562)
    }

    /**
     * Starts as the constructor's list with an empty keyword until updateResults supplies both.
     */
    private var searchResults: List<FeedbackProblemBean> = searchResultList
    private var keyword: String = ""
    private var listener: OnFeedbackClickListener? = null

    init {
        MethodTrace.exit(17562)
    }
    
    interface OnFeedbackClickListener {
        fun onFeedbackClick(bean: FeedbackProblemBean)
    }
    
    /**
     * Click handlers read this field when tapped, not when bound, so rows already on screen use
     * the newest listener, and null silences them.
     */
    fun setListener(listener: OnFeedbackClickListener?) {
        this.listener = listener
    }
    
    fun updateResults(newSearchResult: List<FeedbackProblemBean>, newKeyword: String = "") {
        MethodTrace.enter(17589)
        searchResults = newSearchResult
        keyword = newKeyword  // 更新关键词用于高亮显示
        // A full rebind is needed because the keyword can change the highlighting of every row,
        // even when the list itself is unchanged.
        notifyDataSetChanged()
        MethodTrace.exit(17589)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        MethodTrace.enter(17598)
        val viewHolder = createItemViewHolder(parent, viewType)
        MethodTrace.exit(17598)
        return viewHolder
    }
    override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int) {
        MethodTrace.enter(17602)
        bindItem(holder, position)
        MethodTrace.exit(17602)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        MethodTrace.enter(17575)
        val binding = FrameListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        MethodTrace.exit(17575)
        return FeedbackViewHolder(binding)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(17568)
        val size = searchResults.size
        MethodTrace.exit(17568)
        return size
    }

    /**
     * 绑定单个Item
     */
    private fun bindItem(holder: FeedbackViewHolder, position: Int) {
        MethodTrace.enter(17588)
        val bean = searchResults[position]
        holder.itemView.setOnClickListener {
            MethodTrace.enter(17595)
            // The bean was captured when the row was bound, so the click reports the item this row
            // showed at its last bind.
            listener?.onFeedbackClick(bean)
            MethodTrace.exit(17595)
        }
        // Visibility is set on every bind so a recycled holder always shows its content.
        holder.contentLayout.visibility = View.VISIBLE
        holder.nameText.text = bean.faqTitle
        // 对结果文本进行高亮显示
        holder.nameText.text = KeyWordUtils.matcherSearchKeyWord(
            ContextCompat.getColor(context, ColorIds.highlight),
            bean.faqTitle, keyword
        )
        MethodTrace.exit(17588)
    }

    class FeedbackViewHolder(binding: FrameListBinding): RecyclerView.ViewHolder(binding.root) {
        val contentLayout: LinearLayout
        val nameText: TextView

        init {
            MethodTrace.enter(17540)
            // The two views are looked up once per holder so that binding only assigns text.
            this.contentLayout = binding.content
            this.nameText = binding.labelText
            MethodTrace.exit(17540)
        }
    }
}
