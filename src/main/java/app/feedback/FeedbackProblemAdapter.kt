/*
 * Shows feedback FAQ entries in a RecyclerView, one row per entry, each displaying the entry's
 * title. The adapter keeps the caller's list object itself. updateQuestions replaces that list's
 * contents in place and rebinds every row. Tapping a row passes its context, link and title to the
 * listener set at that moment. The last row gets a 40dp bottom margin.
 */
package app.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding4.IconTextBinding
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import tracelog.MethodTrace

class FeedbackProblemAdapter(questionList: MutableList<FeedbackProblemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var faqClickListener: OnFaqClickListener? = null
    private val questions: MutableList<FeedbackProblemBean>

    /** 最后一个元素 bottom 的间距值 */
    private var lastItemMargin: Int

    init {
        MethodTrace.enter(16070)
        // The list is stored, not copied, so updateQuestions also changes the caller's list.
        questions = questionList
        lastItemMargin = TPScreenUtils.dp2px(40)
        MethodTrace.exit(16070)
    }

    /**
     * 更新数据
     */
    fun updateQuestions(list: List<FeedbackProblemBean>) {
        MethodTrace.enter(16108)
        // List equality compares elements in order, so a list with equal contents skips the
        // redraw. Passing this same instance back would otherwise be cleared before being copied
        // into itself, leaving it empty.
        if (questions == list) {
            MethodTrace.exit(16108)
            return
        }
        questions.clear()
        questions.addAll(list)
        // A full refresh rebinds every row, which also moves the bottom margin when the last
        // position changes.
        notifyDataSetChanged()
        MethodTrace.exit(16108)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(16119)
        val holder = createProblemViewHolder(parent, viewType)
        MethodTrace.exit(16119)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(16125)
        // The cast holds because createProblemViewHolder is the only place holders are made,
        // whatever the view type.
        bindItem(holder as FeedbackProblemViewHolder, position)
        MethodTrace.exit(16125)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(16077)
        val size = questions.size
        MethodTrace.exit(16077)
        return size
    }

    fun setFaqClickListener(listener: OnFaqClickListener?) {
        faqClickListener = listener
    }

    private fun createProblemViewHolder(parent: ViewGroup, viewType: Int): FeedbackProblemViewHolder {
        MethodTrace.enter(16081)
        val binding = IconTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = FeedbackProblemViewHolder(binding)
        MethodTrace.exit(16081)
        return holder
    }

    private fun bindItem(holder: FeedbackProblemViewHolder, position: Int) {
        MethodTrace.enter(16100)
        val questionBean = questions[position]
        holder.titleView.text = questionBean.faqTitle
        holder.itemView.setOnClickListener { view ->
            MethodTrace.enter(16115)
            // The listener is read when the tap happens, so a later setFaqClickListener also
            // applies to rows already bound. A null listener makes the tap do nothing.
            faqClickListener?.onFaqClick(holder.itemView.context, questionBean.faqLink, questionBean.faqTitle)
            MethodTrace.exit(16115)
        }
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is RecyclerView.LayoutParams) {
            val params = layoutParams
            // Zero is set explicitly because holders are recycled and may still carry the margin.
            // With five items, only position 4 gets lastItemMargin.
            params.bottomMargin = if (position == questions.size - 1) lastItemMargin else 0
        }
        MethodTrace.exit(16100)
    }

    interface OnFaqClickListener {
        fun onFaqClick(context: Context, link: String, title: String)
    }

    class FeedbackProblemViewHolder(binding: IconTextBinding) : RecyclerView.ViewHolder(binding.root) {
        val titleView: TextView

        init {
            MethodTrace.enter(16055)
            titleView = binding.labelText
            MethodTrace.exit(16055)
        }
    }
}
