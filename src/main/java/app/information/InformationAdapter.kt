/*
 * Binds a RecyclerView list of information items. Each row shows a strip of equal-width
 * thumbnails, a title that is highlighted when a keyword is set, and favorite, comment, repost and
 * thumb-up counters. The full bind lays out the row and wires click handlers through bindActions.
 * The payload bind re-reads the stored favorite and thumb-up state and refreshes only the
 * counters. updateItems lowers thumb-up counts that the payload bind raises again, so the two must
 * stay paired.
 */
package app.information

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.discover.source.DiscoverRepositories
import app.res.ColorRes
import app.resources.DimenRes
import app.motor.DrawableRes
import app.res.StringRes
import app.share.ShareManager
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.keyword.KeyWordUtils
import com.jaltatia.tpdiscover.bean.isFavoriteInfo
import com.jaltatia.tpdiscover.bean.isItemThumbUp
import com.jaltatia.tpdiscover.entity.InformationItem
import tracelog.MethodTrace
import ui.binding.ItemBinding
import app.common.util.JumpUtils
import kotlinx.coroutines.GlobalScope
import widget.ActionDialogHelper
import widget.LoginPanelView

class InformationAdapter(private val mContext: Context) : RecyclerView.Adapter<InformationAdapter.InformationViewHolder>() {

    /**
     * Starts with the three placeholder entries added in init, and updateItems replaces them as a
     * whole.
     */
    private val items = mutableListOf<InformationItem>()
    /**
     * Empty means plain titles. Otherwise matching text is highlighted the next time a row is
     * bound.
     */
    private var keyword: String = ""

    init {
        MethodTrace.enter(46047)
        items += InformationItem()
        items += InformationItem()
        items += InformationItem(
                thumbnails = arrayListOf("", "", "")
        )
        MethodTrace.exit(46047)
    }

    /**
     * Created with the adapter and reused for every repost click.
     */
    private var shareDialog: ActionDialogHelper? = ActionDialogHelper(mContext, false, ActionDialogHelper.Type.INFO)
    private var popupDialog: LoginPanelView? = null

    /**
     * The owner sets these callbacks. The defaults do nothing.
     */
    var itemClickListener: (InformationItem) -> Unit = {}
    var thumbUpListener: (InformationItem, Int) -> Unit = { _, _ -> }
    var favorListener: (InformationItem) -> Unit = {}
    var shareListener: (InformationItem) -> Unit = {}

    override fun getItemCount(): Int {
        MethodTrace.enter(46072)

        return items.size.apply {
            MethodTrace.exit(46072)
        }
    }

    fun isDialogShowing(): Boolean {
        MethodTrace.enter(46069)
        return (shareDialog?.isShowing == true || popupDialog?.isShowing == true).apply {
            MethodTrace.exit(46069)
        }
    }

    override fun onBindViewHolder(holder: InformationViewHolder, position: Int) {
        MethodTrace.enter(46152)
        val item = items[position]

        // Taps on rows with an empty informationUrl are ignored, matching the default layout shown
        // for them below.
        JumpUtils.setThrottledClickListener(holder.itemView) {
            MethodTrace.enter(45895)
            if (item.informationUrl.isEmpty()) {
                MethodTrace.exit(45895)
                return@setThrottledClickListener
            }
            itemClickListener(item)
            MethodTrace.exit(45895)
        }

        // Old children are removed first because a recycled holder still holds the previous row's
        // images.
        holder.thumbLayout.let { image ->
            image.removeAllViews()
            val count = item.thumbnails.size
            val screenWidth = TPScreenUtils.getScreenSize(mContext)[0].toFloat()

            val spacing = image.resources.getDimension(DimenRes.itemSpacing)
            // The screen width, minus the gaps, is split evenly, with a 16:9 height. For example,
            // a screen 1080 wide with spacing 10 and three thumbnails gives (1080 - 20) / 3 ≈ 353
            // wide and ≈ 198 high. With no thumbnails the loop adds nothing.
            val width = (screenWidth - spacing * (count - 1)) / count
            val height = width * 9 / 16

            item.thumbnails.forEachIndexed { index, url ->
                ImageView(image.context).let { iv ->
                    val lp = LinearLayout.LayoutParams(width.toInt(), height.toInt())
                    TPImageLoaderUtil.getInstance().loadImg(iv.context, url, iv, TPImageLoaderOptions().setLoadingPic(ContextCompat.getDrawable(iv.context, DrawableRes.loadingPic)))
                    // The last image gets no right margin, so count widths plus count - 1 gaps
                    // fill the screen width.
                    lp.rightMargin = if (index == count - 1) 0 else iv.resources.getDimension(DimenRes.itemSpacing).toInt()
                    iv.layoutParams = lp
                    iv.scaleType = ImageView.ScaleType.FIT_CENTER

                    image.addView(iv)
                }
            }
        }

        holder.videoIv.visibility = if (item.previewMode == 3) View.VISIBLE else View.GONE

        // An empty informationUrl shows the default layout instead of the title.
        if (item.informationUrl.isEmpty()) {
            holder.titleTv.visibility = View.GONE
            holder.defaultLayout.visibility = View.VISIBLE
        } else {
            holder.defaultLayout.visibility = View.GONE
            holder.titleTv.visibility = View.VISIBLE

            if (keyword.isEmpty()) {
                holder.titleTv.text = item.title
            } else {
                holder.titleTv.text = KeyWordUtils.matcherSearchKeyWord(ContextCompat.getColor(mContext, ColorRes.keywordHighlight), item.title, keyword)
            }
        }

        bindActions(holder, item, position)

        MethodTrace.exit(46152)
    }

    override fun onBindViewHolder(holder: InformationViewHolder, position: Int, payloads: MutableList<Any>) {
        MethodTrace.enter(46201)
        // With no payload, the base class runs the full bind first. The counter refresh below runs
        // on every bind either way.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
        items[position].apply {
            isFavor = isFavoriteInfo(mContext, informationUrl)
            isthumbUp = isItemThumbUp(mContext, informationUrl, "thumbup_info_history")
            // A stored thumb-up adds back the one that updateItems subtracted. For example, a
            // server count of 11 becomes 10 in updateItems and shows as 11 here.
            localThumbUps = if (isthumbUp) {
                thumbUps + 1
            } else {
                thumbUps
            }
        }

        holder.apply {
            // Zero counts show a string resource instead of the digit.
            thumbUpTv.text = if (items[position].localThumbUps == 0) itemView.resources.getString(StringRes.zero) else items[position].localThumbUps.toString()
            commentTv.text = if (items[position].comments == 0) mContext.resources.getString(StringRes.zero) else items[position].comments.toString()
            favoriteTv.isSelected = items[position].isFavor
            thumbUpTv.isSelected = items[position].isthumbUp
        }
        MethodTrace.exit(46201)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InformationAdapter.InformationViewHolder {
        MethodTrace.enter(46078)
        val binding = ItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return InformationViewHolder(binding).apply {
            MethodTrace.exit(46078)
        }
    }

    override fun onViewRecycled(holder: InformationViewHolder) {
        MethodTrace.enter(46212)
        super.onViewRecycled(holder)

        holder.apply {
            // Clears the image loads on each thumbnail view, so a recycled row does not keep or
            // receive old pictures.
            thumbLayout.run {
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    if (view is ImageView) {
                        TPImageLoaderUtil.getInstance().clearImg(view)
                    }
                }
            }
        }
        MethodTrace.exit(46212)
    }

    /**
     * Holds the row's views from the binding. The title bar's four text views serve as the
     * favorite, comment, repost and thumb-up controls.
     */
    class InformationViewHolder(binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            MethodTrace.enter(45767)
            MethodTrace.exit(45767)
        }

        val thumbLayout: LinearLayout = binding.footerLayout
        val videoIv: ImageView = binding.iconImage
        val titleTv: TextView = binding.messageText
        val defaultLayout: LinearLayout = binding.contentLayout

        val favoriteTv = binding.titleBar.secondTextView
        val commentTv = binding.titleBar.firstTextView
        val repostTv = binding.titleBar.thirdTextView
        val thumbUpTv = binding.titleBar.fourthTextView
    }

    /**
     * Each handler captures item and position at bind time, so it acts on the row as it was bound.
     */
    fun bindActions(holder: InformationViewHolder, item: InformationItem, position: Int) {
        MethodTrace.enter(46162)
        JumpUtils.setThrottledClickListener(holder.favoriteTv) {
            MethodTrace.enter(45809)
            item.isFavor = !item.isFavor
            // The payload notify rebinds only the counters, through the payload bind, which
            // re-reads the stored favorite state for this item.
            notifyItemChanged(position, "item_changed_payloads")
            favorListener(item)
            // The action string follows the toggled flag: COLLECTION after turning favorite on,
            // CANCELCOLLECTION after turning it off.
            DiscoverRepositories.videoSource.operate(GlobalScope, if (item.isFavor) "COLLECTION" else "CANCELCOLLECTION", "INFORMATION", item.id, null)
            MethodTrace.exit(45809)
        }

        JumpUtils.setThrottledClickListener(holder.repostTv) {
            MethodTrace.enter(45833)
            shareDialog?.fill(item)?.show()
            MethodTrace.exit(45833)
        }

        JumpUtils.setThrottledClickListener(holder.thumbUpTv) {
            MethodTrace.enter(45858)
            // Only the flag is toggled here. The listener gets the position, and this adapter
            // sends no notify.
            item.isthumbUp = !item.isthumbUp
            thumbUpListener(item, position)
            MethodTrace.exit(45858)
        }

        JumpUtils.setThrottledClickListener(holder.commentTv) {
            MethodTrace.enter(45876)
            // Taps on the comment counter go to shareListener.
            shareListener(item)
            MethodTrace.exit(45876)
        }
        MethodTrace.exit(46162)
    }

    /**
     * Setting the keyword does not rebind rows. It also passes the new keyword to ShareManager's
     * callback, if one is set.
     */
    var keywordValue: String
        set(keyword) {
            MethodTrace.enter(46057)
            this.keyword = keyword
            ShareManager.shareCallback?.onShareFinished(keyword)
            MethodTrace.exit(46057)
        }
        get() = keyword

    fun updateItems(informationItemList: List<InformationItem>) {
        MethodTrace.enter(46233)
        // List equality compares elements, so an equal list skips the rebuild and the notify.
        if (items == informationItemList) {
            MethodTrace.exit(46233)
            return
        }
        items.clear()

        informationItemList.forEach {
            // The local thumb-up is added back when the item is bound
            if (isItemThumbUp(mContext, it.informationUrl, "thumbup_info_history")) {
                // This mutates the caller's objects, so the same object passed again is lowered a
                // second time.
                it.thumbUps -= 1
            }
            items.add(it)
        }
        // A full refresh is used because any part of the list may have changed.
        notifyDataSetChanged()
        MethodTrace.exit(46233)
    }

    companion object
}
