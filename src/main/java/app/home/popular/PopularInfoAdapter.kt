/*
 * Shows PopularInformation entries as cards in a RecyclerView, and a tap on a card opens the
 * detail screen. The list starts with five placeholder entries. updateItems later swaps in real
 * data, adjusts thumb-up counts and redraws every row. Binding reads the entry at the position and
 * picks between the title and the loading layout by whether the title is empty. Empty-title
 * entries also ignore taps. Recycled holders have their thumbnail load cleared.
 */
package app.home.popular

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.share.ShareManager
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpdiscover.bean.isItemThumbUp
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.PopularInformation
import com.jaltatia.tpdiscover.ui.information.InformationDetailActivity
import ui.binding.CardBinding
import app.common.util.JumpUtils

internal class PopularInfoAdapter constructor(
    private val mContext: Context, private val mInfoItemList: MutableList<PopularInformation> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    companion object {}

    init {
        // 0..4 is inclusive, so five placeholders are appended, directly into the list passed to
        // the constructor.
        for (i in 0..4) {
            // 占位 先添加五个数据
            mInfoItemList.add(PopularInformation())
        }
    }

    fun bindItem(holder: ItemViewHolder, position: Int) {
        val popularInformation: PopularInformation = mInfoItemList[position]
        JumpUtils.setThrottledClickListener(holder.itemView) {
            // An empty title marks a placeholder, so the tap does nothing.
            if (popularInformation.title.isEmpty()) {
                return@setThrottledClickListener
            }
            (mContext as? Activity)?.let {
                // The tapped position is stored in shared ShareManager state before navigation, so
                // it must be set first.
                ShareManager.sharePosition = position
                InformationDetailActivity.startFromActivity(it, InformationItem(
                    title = popularInformation.title,
                    id = popularInformation.id,
                    thumbUps = popularInformation.thumbUps,
                    comments = popularInformation.comments,
                    informationUrl = popularInformation.informationUrl,
                    thumbnails = popularInformation.thumbnail,
                    views = popularInformation.views
                ))
            }
        }
        holder.playIcon.visibility = if (popularInformation.previewMode == 3) View.VISIBLE else View.GONE
        TPImageLoaderUtil.getInstance().loadImg(mContext, popularInformation.thumbnail[0], holder.thumbnailView, null)

        // Both branches set both views, because reused holders may carry the other state from a
        // previous item.
        if (popularInformation.title.isNotEmpty()) {
            holder.loadingLayout.visibility = View.GONE
            holder.titleView.visibility = View.VISIBLE
            holder.titleView.text = popularInformation.title
        } else {
            holder.titleView.visibility = View.GONE
            holder.loadingLayout.visibility = View.VISIBLE
        }
    }

    fun createItemView(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(CardBinding.inflate(LayoutInflater.from(mContext), parent, false))
    }

    class ItemViewHolder(binding: CardBinding) : RecyclerView.ViewHolder(binding.root) {
        val titleView: TextView = binding.actionText
        val playIcon: ImageView = binding.closeIcon
        val loadingLayout: LinearLayout = binding.loadingLayout
        val thumbnailView: ImageView = binding.iconImage
    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(popularInfoList:List<PopularInformation>){
        // This check also stops a call with the adapter's own list instance, which clear() would
        // otherwise empty before it is copied.
        if (mInfoItemList == popularInfoList){
            return
        }
        mInfoItemList.clear()
        for (info in popularInfoList){
            // For each entry found in the "thumbup_info_history" record, the incoming object is
            // changed in place, so 10 thumb-ups becomes 9.
            if (isItemThumbUp(mContext, info.informationUrl, "thumbup_info_history")){
                info.thumbUps = info.thumbUps - 1
            }
            mInfoItemList.add(info)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mInfoItemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemView is the only source of holders.
        bindItem(holder as ItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemView(parent, viewType)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the image keeps a reused view from showing or finishing a stale thumbnail load.
        TPImageLoaderUtil.getInstance().clearImg((holder as ItemViewHolder).thumbnailView)
    }

}
