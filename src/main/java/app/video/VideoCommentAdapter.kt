/*
 * Shows video comments in a RecyclerView, each with content, author name, relative time and an
 * optional reply. setComments copies the given list into the adapter's own list and triggers a
 * full rebind. onCreateViewHolder inflates an ExpandableBinding, whose views the holder caches,
 * and onBindViewHolder fills them by position. Every method is wrapped in MethodTrace enter/exit
 * calls with a numeric id, and exit runs before each return.
 */
package app.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.util.JumpUtils
import com.jaltatia.tpdiscover.entity.VideoComment
import com.jaltatia.tpdiscover.ui.widget.ExpandableLinearLayout
import tracelog.MethodTrace
import ui.binding.ExpandableBinding

internal class VideoCommentAdapter(val context: Context?) : RecyclerView.Adapter<VideoCommentAdapter.CommentViewHolder>() {

    private val comments: MutableList<VideoComment>

    init {
        MethodTrace.enter(53426)
        comments = ArrayList()
        MethodTrace.exit(53426)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(53431)
        val size = comments.size
        MethodTrace.exit(53431)
        return size
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        MethodTrace.enter(53469)
        val comment = comments[position]
        holder.contentLl.setTitleText(comment.content)
        holder.userNameTv.text = comment.cloudUserName
        // With a null context, let yields null and the time text is cleared.
        holder.timeTv.text = context?.let { JumpUtils.formatTimeAgo(it, comment.time) }
        // Holders are recycled, so both branches must set visibility; otherwise a holder last
        // bound to a comment without a reply would stay hidden.
        if (comment.reply == null) {
            holder.replyCl.visibility = View.GONE
        } else {
            holder.replyCl.visibility = View.VISIBLE
            holder.replyNameTv.text = comment.reply.authorName
            holder.replyContentLl.setTitleText(comment.reply.content)
        }
        MethodTrace.exit(53469)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        MethodTrace.enter(53441)
        val binding = ExpandableBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = CommentViewHolder(binding)
        MethodTrace.exit(53441)
        return holder
    }

    fun setComments(itemList: List<VideoComment>) {
        MethodTrace.enter(53476)
        // List equality is element-wise, so a list with the same comments in the same order skips
        // the clear and the rebind.
        if (comments == itemList) {
            MethodTrace.exit(53476)
            return
        }
        comments.clear()
        comments.addAll(itemList)
        // Rebinds every row without item animations.
        notifyDataSetChanged()
        MethodTrace.exit(53476)
    }

    /**
     * Maps the generated binding fields to named properties once per holder, so binding reuses
     * them: label1 is the user name, label2 the time and label3 the reply author.
     */
    class CommentViewHolder(binding: ExpandableBinding) : RecyclerView.ViewHolder(binding.root) {
        val contentLl: ExpandableLinearLayout
        val userNameTv: TextView
        val timeTv: TextView
        val replyCl: ConstraintLayout
        val replyNameTv: TextView
        val replyContentLl: ExpandableLinearLayout

        init {
            MethodTrace.enter(53394)
            contentLl = binding.expandable1
            userNameTv = binding.label1
            timeTv = binding.label2
            replyCl = binding.contentLayout
            replyNameTv = binding.label3
            replyContentLl = binding.expandable2
            MethodTrace.exit(53394)
        }
    }
}
