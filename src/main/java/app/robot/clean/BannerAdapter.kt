/*
 * Shows push messages as banner rows in a RecyclerView and reports taps and deletions to the
 * listener by message ID. The adapter works on the caller's own ArrayList, so the list shrinks
 * when a row's close icon removes an entry. Only rank 3 messages get a visible close icon. The
 * sub-line is coloured either through StringUtils when a highlight text is set, or as a whole
 * otherwise, and it is hidden when the content is empty.
 */
package app.robot.clean

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resid.R
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean

/**
 * The list is used by reference, so a removeAt here also removes the entry from the list the
 * caller holds.
 */
class BannerAdapter(private val alarmIDList: ArrayList<RobotPushMsgBean>, private val onBannerListItemClickedListener: OnBannerItemClickListener) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /**
     * Both callbacks get the message's msgID, never the row position, so the receiver does not
     * depend on positions that shift after a delete.
     */
    interface OnBannerItemClickListener {
        fun onItemClick(msgId: Int)
        fun onItemDelete(msgId: Int)
    }

    /**
     * Finds the five child views once for each inflated row, so a rebind reuses them without
     * searching the layout again.
     */
    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.banner_left_iv)
        val titleView: TextView = view.findViewById(R.id.banner_tv)
        val contentView: TextView = view.findViewById(R.id.banner_sub_tv)
        val deleteIconView: ImageView = view.findViewById(R.id.banner_right_iv)
        val layoutView:LinearLayout = view.findViewById(R.id.banner_left_layout)
    }

    override fun getItemCount(): Int {
        return alarmIDList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still lets the layout params from XML apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_banner, parent, false)
        return BannerViewHolder(view)
    }

    /**
     * Holders are recycled, so each branch sets the click listener and the close icon visibility
     * again and no state carries over from the previous item.
     */
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val bannerBean: RobotPushMsgBean = alarmIDList[position]
        holder.itemView.setBackgroundResource(R.drawable.banner_item_bg)
        if (bannerBean.rank == 3) {
            holder.itemView.setOnClickListener {
                onBannerListItemClickedListener.onItemClick(bannerBean.msgID)
            }
            holder.deleteIconView.let { bannerRightIv ->
                bannerRightIv.visibility = View.VISIBLE
                bannerRightIv.setImageResource(R.drawable.banner_close_icon)
                bannerRightIv.setOnClickListener {
                    // The holder's current adapter position is read at click time. It is NO_POSITION
                    // while the row is being removed. notifyItemRangeChanged rebinds the items after
                    // it, so their positions move down by one. Example:
                    // with 5 items and a delete at 1, the size becomes 4 and positions 1 to 3 are
                    // rebound.
                    val currentPosition = holder.adapterPosition
                    if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The entry is removed before notifying, so itemCount already gives the new
                    // size when the range is computed.
                    alarmIDList.removeAt(currentPosition)
                    notifyItemRemoved(currentPosition)
                    notifyItemRangeChanged(currentPosition, itemCount - currentPosition)
                    // The listener is told only after the list and the adapter are updated, using
                    // the msgID captured when the row was bound.
                    onBannerListItemClickedListener.onItemDelete(bannerBean.msgID)
                }
            }
        } else {
            holder.itemView.setOnClickListener {
                onBannerListItemClickedListener.onItemClick(bannerBean.msgID)
            }
            holder.deleteIconView.visibility = View.GONE
        }
        holder.iconView.setImageResource(bannerBean.iconID)
        holder.titleView.text = bannerBean.msgTitle
        holder.contentView.let {contentView ->
            val msgContent = bannerBean.msgContent
            // The value goes to ContextCompat.getColor in the plain branch, so it is a colour
            // resource ID and not a resolved colour.
            val contentColor = bannerBean.getContentColor()
            val setColorText = bannerBean.setColorText
            // Only the plain branch calls setTextColor; in the highlighted branch the colour is
            // passed to StringUtils.setColorString along with setColorText.
            if (setColorText != null) {
                contentView.text = StringUtils.setColorString(contentView.context, msgContent,
                    setColorText, contentColor, null)
            } else {
                contentView.text = msgContent
                contentView.setTextColor(ContextCompat.getColor(contentView.context, contentColor))
            }
            // An empty content string hides the sub-line even though its text was set above.
            contentView.visibility = if (msgContent.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

}
