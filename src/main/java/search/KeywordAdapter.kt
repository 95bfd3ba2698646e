/*
 * Shows a list of keywords in a RecyclerView and forwards row clicks to an optional listener. The
 * first row is a title built from the first keyword, and every later row shows a plain name.
 * onCreateViewHolder inflates the same panel layout for both view types through createItemView.
 * onBindViewHolder passes each holder to bindItem, which shows either the title or the content
 * section. setKeywords swaps the backing list and redraws every row, and the listener is looked up
 * only when a row is clicked.
 */
package search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.StringRes
import tracelog.MethodTrace
import ui.binding.TextPanelBinding

/**
 * [KeywordAdapter] 是一个 [RecyclerView.Adapter]，它可以显示关键词列表，
 * 点击关键词时会通知 [OnKeywordClickListener]。
 */
class KeywordAdapter(
    /* 上下文 */
    private val mContext: Context,
    /* 关键词列表 */
    private var mKeywordList: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        MethodTrace.enter(52257)
        MethodTrace.exit(52257)
    }

    /** 关键词点击监听器 */
    private var clickListener: OnKeywordClickListener? = null

    /**
     * 设置[clickListener]，当点击这个关键词时会调用
     */
    fun setClickListener(listener: OnKeywordClickListener?) {
        clickListener = listener
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(52262)
        val size = mKeywordList.size
        MethodTrace.exit(52262)
        return size
    }

    /**
     * Only position 0 gets type 0, so three keywords give the types 0, 1, 1. The type steers
     * bindItem only, because createItemView builds the same layout for both types.
     */
    override fun getItemViewType(position: Int): Int {
        // 如果item位置是0，则使用ViewType 0，否则使用ViewType 1。
        return if (position == 0) 0 else 1
    }

    /**
     * 创建列表项的 ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(52297)
        val createItemViewHolder = createItemView(parent, viewType)
        MethodTrace.exit(52297)
        return createItemViewHolder
    }

    /**
     * 为列表中[position]位置的item填充内容
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(52300)
        // The cast holds because onCreateViewHolder always returns a KeywordViewHolder from
        // createItemView.
        bindItem(holder as KeywordViewHolder, position)
        MethodTrace.exit(52300)
    }

    /**
     * 设置关键词列表。设置后会更新整个列表
     *
     * @param keyWordList 更新后的关键词列表
     */
    fun setKeywords(keyWordList: List<String>) {
        MethodTrace.enter(52289)
        // Without the full refresh below, rows already on screen would keep the old keywords,
        // because bindItem reads the list only when a row is bound.
        mKeywordList = keyWordList
        // 更新列表
        notifyDataSetChanged()
        MethodTrace.exit(52289)
    }

    /**
     * 填充[position]位置的关键词所对应的内容。同时，为关键词的item添加一个点击监听器。
     *
     * @param holder 要填充的[RecyclerView.ViewHolder]
     */
    fun bindItem(holder: KeywordViewHolder, position: Int) {
        MethodTrace.enter(52284)
        val keyword: String = mKeywordList[position]
        // The keyword is captured at bind time, so a click reports the text this row was bound
        // with. The listener is fetched only when the click happens, so calling setClickListener
        // after rows are shown still takes effect.
        holder.itemView.setOnClickListener { view: View ->
            // 调用KeywordAdapter#onKeywordClicked函数
            onKeywordClicked(this@KeywordAdapter, keyword, view)
        }

        // Both sections are set on every bind, so a holder never keeps the visibility from an
        // earlier bind.
        if (getItemViewType(position) == 0) {
            // ViewType为0时隐藏内容区，显示标题
            holder.contentLayout.visibility = View.GONE
            holder.titleLayout.visibility = View.VISIBLE
            // The title row shows the first keyword inside the search_keyword_title format, yet a
            // click on it still reports the bare keyword.
            holder.titleView.text =
                holder.itemView.resources.getString(StringRes.search_keyword_title, keyword)
        } else {
            // 内容区可见，标题隐藏
            holder.titleLayout.visibility = View.GONE
            holder.contentLayout.visibility = View.VISIBLE
            holder.nameView.text = keyword
        }

        MethodTrace.exit(52284)
    }

    fun createItemView(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        MethodTrace.enter(52270)
        // attachToRoot is false because RecyclerView attaches the view itself. viewType is not
        // read here, so both types share this layout.
        val binding = TextPanelBinding.inflate(LayoutInflater.from(mContext), parent, false)
        val keywordViewHolder = KeywordViewHolder(binding)
        MethodTrace.exit(52270)
        return keywordViewHolder
    }

    class KeywordViewHolder(binding: TextPanelBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val contentLayout: LinearLayout
        val titleLayout: FrameLayout
        val titleView: TextView
        val nameView: TextView

        /**
         * The info layout and description serve keyword rows, and the panel and title serve the
         * title row.
         */
        init {
            MethodTrace.enter(52243)
            contentLayout = binding.infoLayout
            titleLayout = binding.panel
            titleView = binding.title
            nameView = binding.description
            MethodTrace.exit(52243)
        }
    }

    interface OnKeywordClickListener {
        /**
         * 当这个关键词被用户单击时调用。
         */
        fun onKeywordClick(keyword: String)
    }

    companion object {
        init {
            MethodTrace.enter(52303)
            MethodTrace.exit(52303)
        }

        private fun onKeywordClicked(
            keywordAdapter: KeywordAdapter,
            keyword: String,
            v: View
        ) {
            MethodTrace.enter(52296)

            // 调用点击监听器函数
            val clickListener = keywordAdapter.clickListener
            // With no listener set, the click does nothing.
            clickListener?.onKeywordClick(keyword)

            MethodTrace.exit(52296)
        }
    }
}
