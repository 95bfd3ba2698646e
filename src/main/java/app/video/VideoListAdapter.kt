/*
 * Drives a RecyclerView of video cards, each inflated from VideoPlayerBinding and wrapped in the
 * nested ViewHolder, which also exposes player controls such as progress, state and cover layout.
 * setItems fills the backing list and adjusts thumb-up counts. The two-argument onBindViewHolder
 * fills a card and wires its clicks to the public callback properties, while the payload overload
 * refreshes favourite, thumb-up, comment and shop state. The callbacks are function properties
 * with no-op defaults, so the host assigns them and each click runs whichever lambda is set when
 * it fires. Every method brackets its body with MethodTrace enter and exit calls under a fixed id.
 */
package app.video

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.util.CountFormatter
import app.common.util.JumpUtils
import app.discover.source.DiscoverRepositories
import app.motor.DrawableRes
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdiscover.bean.isFavoriteVideo
import com.jaltatia.tpdiscover.bean.isItemThumbUp
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import ui.binding.VideoPlayerBinding
import widget.ActionDialogHelper
import kotlinx.coroutines.GlobalScope

class VideoListAdapter(mContext: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Traces class loading as an empty enter/exit pair under its own id.
     */
    companion object {
	init {
		MethodTrace.enter(54067)
		MethodTrace.exit(54067)
	}
    }

    /**
     * Opens the construction trace, and the matching exit is in the later init block. Kotlin runs
     * property initializers and init blocks in declaration order, so the callbacks, the item list
     * and the dialog helper are all created inside that span.
     */
    init {
	MethodTrace.enter(53856)
    }

    val context: Context = mContext
    /**
     * Called when the whole card is clicked, with the item and the player info read from the
     * card's video view at click time.
     */
    var onPlayClick: (VideoListItem, TPMediaVideoView.PlayerInfo) -> Unit = { _, _ -> }
	set(value) {
	    MethodTrace.enter(53861)
	    field = value
	    MethodTrace.exit(53861)
	}
    var onFavorChanged: (VideoListItem) -> Unit = {}
	set(value) {
	    MethodTrace.enter(53871)
	    field = value
	    MethodTrace.exit(53871)
	}
    var onThumbUpClick: (VideoListItem, Int) -> Unit = { _, _ -> }
	set(value) {
	    MethodTrace.enter(53876)
	    field = value
	    MethodTrace.exit(53876)
	}
    var onCoverClick: (VideoListItem, TPMediaVideoView.PlayerInfo) -> Unit = { _, _ -> }
	set(value) {
	    MethodTrace.enter(53885)
	    field = value
	    MethodTrace.exit(53885)
	}
    var onPlayerStart: () -> Unit = {}
	set(value) {
	    MethodTrace.enter(53890)
	    field = value
	    MethodTrace.exit(53890)
	}
    var onRepostClick: () -> Unit = {}
	set(value) {
	    MethodTrace.enter(53895)
	    field = value
	    MethodTrace.exit(53895)
	}
    var onBlankClick: () -> Unit = {}
	set(value) {
	    MethodTrace.enter(53900)
	    field = value
	    MethodTrace.exit(53900)
	}
    /**
     * Invoked at the end of each full bind, after every click listener on the holder is set.
     */
    var onBindCallback: (ViewHolder, Int) -> Unit = { _, _ -> }
	set(value) {
	    MethodTrace.enter(53905)
	    field = value
	    MethodTrace.exit(53905)
	}

    /**
     * Owned by the adapter: setItems copies into it, so later edits to the caller's list are not
     * seen until setItems runs again.
     */
    private val items = mutableListOf<VideoListItem>()
    /**
     * One instance is shared by every card, and the repost click fills it with that card's item
     * before showing it.
     */
    private var actionDialogHelper: ActionDialogHelper? = ActionDialogHelper(
	    mContext, false, ActionDialogHelper.Type.VIDEO)

    init {
	MethodTrace.exit(53856)
    }

    override fun getItemCount(): Int {
	MethodTrace.enter(53907)
	val size = items.size
	MethodTrace.exit(53907)
	return size
    }

    /**
     * Replaces the data only when it differs: either the sizes differ, or some current item is not
     * equal to the element at its own first index in the new list. For example, old [A, B] and new
     * [A, C] compare B with C and count as changed, while two empty lists change nothing and send
     * no notification.
     */
    fun setItems(itemList: List<VideoListItem>) {
	MethodTrace.enter(54048)
	val changed =
		items.size != itemList.size || items.any { it != itemList.getOrNull(items.indexOf(it)) }
	if (changed) {
	    items.clear()
	    items.addAll(itemList)
	}
	// This adjusts counts only when the list was replaced, so an item already thumbed up in
	// history is decremented once per new list and not again on repeated calls with equal items.
	for (item in items) {
	    if (changed && isItemThumbUp(context, item.videoUrl, "thumbup_video_history")) {
		// For example, a video with 10 thumb-ups that is already in the history drops to 9 here;
		// bindPayloads then adds one back into localThumbUps, so the card still shows 10.
		item.thumbUps = item.thumbUps - 1
	    }
	}
	// Any change redraws every row, because no per-item difference is computed.
	if (changed) {
	    notifyDataSetChanged()
	}
	MethodTrace.exit(54048)
    }

    /**
     * Inflates without attaching to parent, because RecyclerView attaches holder views itself.
     */
    fun createItemHolder(parent: ViewGroup,
				 viewType: Int): ViewHolder {
	MethodTrace.enter(53913)
	val inflater = LayoutInflater.from(context)
	val binding = VideoPlayerBinding.inflate(inflater, parent, false)
	val holder = ViewHolder(binding)
	MethodTrace.exit(53913)
	return holder
    }

    fun bindItem(holder: ViewHolder, position: Int) {
	MethodTrace.enter(53964)
	val item = items[position]
	with(holder.playerLayout) {
	    val screenSize = TPScreenUtils.getScreenSize(this@VideoListAdapter.context)
	    val params = layoutParams
	    // Sets the player height to 0.5625 (9/16) of the first value returned by getScreenSize, so
	    // 1080 gives 607.5, truncated to 607.
	    params.height = (screenSize[0] * .5625f).toInt()
	    layoutParams = params
	}
	holder.viewsText.text = item.views.toString()
	// videoTimeStamp is shown through a mm:ss format and is also passed to setProgress on the next
	// line.
	holder.timeText.text = TPTimeUtils.getTimeStringFromUTCLong(
		TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("mm:ss"),
		item.videoTimeStamp)
	holder.setProgress(item.videoTimeStamp)

	TPImageLoaderUtil.getInstance()
		.loadImg(context, item.thumbnail, holder.coverImage, null)
	// Re-read through isFavoriteVideo on every bind, overwriting whatever the item held.
	item.isFavor = isFavoriteVideo(context, item.videoUrl)
	holder.titleText.text = item.title
	// This only hides the button; for a reused holder, it is shown again only by the else branch
	// in bindPayloads.
	if (item.productUrl.isEmpty()) {
	    JumpUtils.hideView(holder.shopButton)
	}
	holder.videoView.setOnSimplePlayerListener(object : TPMediaVideoView.SimplePlayerListener {
	    override fun onCenterPlayClicked() {
	    MethodTrace.enter(53594)
	    onPlayerStart()
	    MethodTrace.exit(53594)
	}})
	// These lambdas capture this item and this position, so they act on the data bound here until
	// the holder is bound again.
	JumpUtils.setThrottledClickListener(holder.itemView) {
	    MethodTrace.enter(53607)
	    onPlayClick(item, holder.videoView.getPlayerInfo())
	    MethodTrace.exit(53607)
	}
	JumpUtils.setThrottledClickListener(holder.favorText) { view ->
	    MethodTrace.enter(53639)
	    // Updates the flag and the view first. The repository call then runs on GlobalScope with
	    // COLLECTION or CANCELCOLLECTION, so it is not tied to any view's lifecycle.
	    item.isFavor = !item.isFavor
	    view.isSelected = item.isFavor
	    onFavorChanged(item)
	    DiscoverRepositories.getInstance()
		    .operate(GlobalScope,
			       if (item.isFavor) "COLLECTION" else "CANCELCOLLECTION",
			       "VIDEOS", item.id, null)
	    MethodTrace.exit(53639)
	}
	JumpUtils.setThrottledClickListener(holder.repostText) {
	    MethodTrace.enter(53657)
	    actionDialogHelper?.fill(item)?.show()
	    MethodTrace.exit(53657)
	}
	JumpUtils.setThrottledClickListener(holder.thumbUpText) {
	    MethodTrace.enter(53676)
	    // Only flips the flag and passes the bound position to onThumbUpClick; the count text is
	    // not changed here. The next payload bind re-reads isThumbUp from history, which replaces
	    // this toggle.
	    item.isThumbUp = !item.isThumbUp
	    onThumbUpClick(item, position)
	    MethodTrace.exit(53676)
	}
	JumpUtils.setThrottledClickListener(holder.commentText) {
	    MethodTrace.enter(53687)
	    // The comment button reuses onCoverClick, passing the current player info.
	    onCoverClick(item, holder.videoView.getPlayerInfo())
	    MethodTrace.exit(53687)
	}
	JumpUtils.setSafeClickListener(holder.shopButton) {
	    MethodTrace.enter(53704)
	    JumpUtils.openProductUrl(context, item.productUrl, "VideoListAdapter")
	    MethodTrace.exit(53704)
	}
	// After this callback, the shop button's elevation is set to one dp rounded to whole pixels: a
	// density of 2.75 gives 3.25, which truncates to 3.
	onBindCallback(holder, position)

	// 1dp converted to pixels
	ViewCompat.setElevation(
		holder.shopButton,
		(Resources.getSystem().displayMetrics.density * 1 + 0.5f).toInt().toFloat()
	)

	// Foreground drawable for the favorite button
	androidx.core.content.ContextCompat.getDrawable(context,
			    DrawableRes.discover_background_round_corner_light_gray)
		?.let {
		    // Runs only when the drawable resolves; a null result leaves the foreground as it was.
		    TPViewUtils.setForeground(it, holder.favorText)
		}
	MethodTrace.exit(53964)
    }

    fun bindPayloads(holder: ViewHolder, position: Int,
			     payloads: MutableList<Any>) {
	MethodTrace.enter(54000)
	// With empty payloads, the base overload delegates to the two-argument onBindViewHolder, so a
	// full bindItem runs and the refresh below follows it. With payloads, only this partial
	// refresh runs.
	if (payloads.isEmpty()) {
	    super.onBindViewHolder(holder, position, payloads)
	}
	val item = items[position]
	item.isFavor = isFavoriteVideo(context, item.videoUrl)
	item.isThumbUp =
		isItemThumbUp(context, item.videoUrl, "thumbup_video_history")
	// Holds the displayed count, which is thumbUps plus one when history shows a thumb-up:
	// thumbUps 9 with a thumb-up gives 10.
	item.localThumbUps = item.thumbUps
	if (item.isThumbUp) {
	    item.localThumbUps = item.localThumbUps + 1
	}
	holder.thumbUpText.text =
		CountFormatter.formatCount(context.resources, item.localThumbUps)
	holder.commentText.text =
		CountFormatter.formatCount(context.resources, item.comments)
	holder.favorText.isSelected = items[position].isFavor
	holder.thumbUpText.isSelected = items[position].isThumbUp
	// Unlike bindItem, this handles both cases, so a reused holder gets its shop button back when
	// the item has a product URL.
	if (item.productUrl.isEmpty()) {
	    JumpUtils.hideView(holder.shopButton)
	} else {
	    JumpUtils.showView(holder.shopButton)
	}
	MethodTrace.exit(54000)
    }

    fun recycleHolder(holder: ViewHolder) {
	MethodTrace.enter(54007)
	super.onViewRecycled(holder)
	// Clears the cover so a reused holder does not keep the previous card's thumbnail.
	TPImageLoaderUtil.getInstance().clearImg(holder.coverImage)
	MethodTrace.exit(54007)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
				    viewType: Int): RecyclerView.ViewHolder {
	MethodTrace.enter(54052)
	val holder = createItemHolder(parent, viewType)
	MethodTrace.exit(54052)
	return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
				  position: Int) {
	MethodTrace.enter(54053)
	// The cast holds because every holder comes from createItemHolder.
	bindItem(holder as ViewHolder, position)
	MethodTrace.exit(54053)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
	MethodTrace.enter(54059)
	recycleHolder(holder as ViewHolder)
	MethodTrace.exit(54059)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
				  position: Int,
				  payloads: MutableList<Any>) {
	MethodTrace.enter(54056)
	bindPayloads(holder as ViewHolder, position, payloads)
	MethodTrace.exit(54056)
    }

    /**
     * Several properties read binding fields with different names, so trace each view by the
     * right-hand side.
     */
    class ViewHolder(binding: VideoPlayerBinding) :
	    RecyclerView.ViewHolder(
		    binding.root) {

        /**
         * Uses the same split-init tracing as the adapter, covering the view lookups declared
         * between the two blocks.
         */
        init {
            MethodTrace.enter(53520)
        }

        val videoView = binding.videoView
        val coverLayout = binding.controlLayout
        val playerLayout = binding.panelLayout
        val viewsText = binding.titleText
        val timeText = binding.timeText
        val shopButton = binding.playButton
        val titleText = binding.durationText
        val coverImage = binding.coverImage
        val favorText = binding.header.secondTextView
        val commentText = binding.header.firstTextView
        val repostText = binding.header.thirdTextView
        val thumbUpText = binding.header.fourthTextView

        init {
            MethodTrace.exit(53520)
        }

        /**
         * Reads from the video view on each access and is never cached.
         */
        val playerInfo: TPMediaVideoView.PlayerInfo
            get() {
                MethodTrace.enter(53580)
                val playerInfo = videoView.getPlayerInfo()
                MethodTrace.exit(53580)
                return playerInfo
            }

        fun setProgress(progress: Long) {
            MethodTrace.enter(53555)
            videoView.setProgressInfo(progress)
            MethodTrace.exit(53555)
        }

        fun setState(state: TPMediaVideoView.PlayerState) {
            MethodTrace.enter(53565)
            videoView.setState(state)
            MethodTrace.exit(53565)
        }

        fun setVideoView(videoView: TPTextureGLRenderView) {
            MethodTrace.enter(53561)
            this.videoView.setVideoView(videoView)
            MethodTrace.exit(53561)
        }

        fun setAutoPlay(play: Boolean) {
            MethodTrace.enter(53572)
            videoView.setMuted(play)
            MethodTrace.exit(53572)
        }

        fun seekTo(progress: Long) {
            MethodTrace.enter(53568)
            videoView.updateProgress(progress)
            MethodTrace.exit(53568)
        }
        /**
         * Runs the listener that bindItem installed on itemView, so onPlayClick fires for the item
         * bound to this holder.
         */
        fun clickItem() {
            MethodTrace.enter(53578)
            itemView.callOnClick()
            MethodTrace.exit(53578)
        }

        fun bind(item: VideoListItem) {
            MethodTrace.enter(53548)
            // Forces portrait exactly when the item is not horizontal.
            videoView.setForcePortrait(!item.isHorizontal)
            TPViewUtils.setVisibility(4, coverLayout)
            MethodTrace.exit(53548)
        }
        fun showCover() {
            MethodTrace.enter(53554)
            // Releases the video view before the cover layout's visibility is changed.
            videoView.releaseVideoView()
            TPViewUtils.setVisibility(0, coverLayout)
            MethodTrace.exit(53554)
        }
        fun hideCover() {
            MethodTrace.enter(53582)
            JumpUtils.showView(coverLayout)
            MethodTrace.exit(53582)
        }
    }
}
