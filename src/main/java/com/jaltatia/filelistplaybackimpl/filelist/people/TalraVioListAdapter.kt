/*
 * Shows captured-video items as a grouped list, plus an optional header row for a single capture.
 * Rows are read from a shared group list in PlaybackCache, which is the alternate list in cloud
 * mode, and each group contributes one header row ahead of its items. The header producer caches
 * its bound view in headerView, and setHeaderChecked, updateHeaderPlayState, updateCoverProgress
 * and updateTitleColors later act on that view, so until the header is bound they only pass null
 * views. Selection and playing state live on the presenter: the header writes includeSelectedBean
 * and pendingSelection, and each item toggles its point through the presenter. Payload binds
 * refresh just the cover, the check mark or the selected rectangle, without a full rebind.
 */
package com.jaltatia.filelistplaybackimpl.filelist.people

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.filelistplaybackimpl.bean.TalraVioGroupInfo
import com.jaltatia.filelistplaybackimpl.filelist.GroupedFileListAdapter
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.playback.cache.PlaybackCache
import app.card.intelligent.DownloadBean2
import talravio.TalraVioViewModel
import app.res.ids4.GifDecodeViewModel
import com.jaltatia.ipc.R
import app.adapter.PeopleGalleryAdapter
import java.util.ArrayList

internal class TalraVioListAdapter(
    showGroupHeaders: Boolean,
    talraVioViewModel: TalraVioViewModel,
    thumbViewModel: GifDecodeViewModel,
    cloudMode: Boolean,
    private val customBindListener: PeopleGalleryAdapter.OnBindCallback?
) : GroupedFileListAdapter<TalraVioGroupInfo>(
    showGroupHeaders, talraVioViewModel, thumbViewModel
) {

    /**
     * Fixed at construction; it picks which cached group list getGroupInfos returns and whether
     * item durations are shown.
     */
    private val isCloudMode = cloudMode
    private var selectMode = false

    /**
     * Read once when the adapter is built. If the presenter is not a PeopleAlbumViewModel this
     * stays null for the adapter's lifetime, and the header then renders as an empty holder and
     * ignores all updates.
     */
    private val captureBean: TalraVioBean? =
        (presenter as? PeopleAlbumViewModel)?.currentTalraVio

    /**
     * Set only in the header bind, and used by the update methods outside the bind to reach the
     * header's child views.
     */
    private var headerView: View? = null

    /**
     * The footer sits right after the last counted row. For example, with 9 rows from getCount,
     * the footer is at position 9.
     */
    fun isFooterPosition(position: Int): Boolean =
        mFooterViewProducer != null && position == getCount()

    /**
     * True only when there is a capture, the presenter is in record-only mode, and the current
     * event is a CloudStorageEvent whose start timestamp equals the capture's video start. The ==
     * true turns a missing or differently typed event into false.
     */
    fun isCurrentVideoPlaying(): Boolean = with(captureBean) {
        this != null && presenter.isRecordOnly
                && (presenter.currentEventLiveData.value as? CloudStorageEvent)?.let {
            it.startTimeStamp == this.videoStartTimestamp
        } == true
    }

    /**
     * Builds the header row for captureBean. When there is no capture it returns a holder with no
     * view, so the header takes no space.
     */
    private inner class TalraVioHeaderProducer : ViewProducer {
        override fun onCreateMyViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            if (captureBean == null) {
                return ViewProducer.DefaultHeaderViewHolder(null)
            }
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            val headerView = layoutInflater.inflate(R.layout.item_people_capture_header, viewGroup, false)
            headerView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return ViewProducer.DefaultHeaderViewHolder(headerView)
        }

        /**
         * Fills the header from captureBean in a fixed order: select icon, check state, play mask,
         * duration, click handling, cover, then date.
         */
        override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
            if (captureBean == null || mHeaderViewProducer == null) return
            headerView = holder.itemView as View
            if (presenter is TalraVioViewModel) {
                // A local copy of the presenter's pendingSelection; the cover click listener
                // captures it, so each tap flips it from its last value rather than rereading the
                // presenter.
                var isPendingSelection = (presenter as? TalraVioViewModel)?.let {
                    it.pendingSelection
                } ?: false
                //设置选择按钮是否可见（已编辑状态时可见）
                TPViewUtils.setVisibility(
                    if (groupHeadersShown) View.VISIBLE else View.GONE,
                    headerView?.findViewById(R.id.iv_select_header)
                )
                //设置选择按钮状态（已编辑状态时）
                if (groupHeadersShown) {
                    // Runs before updateHeaderPlayState, so the play mask is computed after
                    // includeSelectedBean has been written.
                    setHeaderChecked(isPendingSelection)
                }
                //视频播放时，中间播放键设置可见
                updateHeaderPlayState()
                //展示封面与时长
                val coverView = headerView?.findViewById<ImageView>(R.id.iv_header_cover)
                val downloadPendingView =
                    headerView?.findViewById<ImageView>(R.id.iv_header_download_pending)
                val durationTv = headerView?.findViewById<TextView>(R.id.tv_header_duration)
                TPViewUtils.setVisibility(View.VISIBLE, durationTv, downloadPendingView)
                // The duration is divided by 1000 before formatting; for example, 65000 becomes
                // 65.
                TPViewUtils.setText(
                    durationTv, TPTimeUtils.getDurationStringWithChineseUnit(
                        (captureBean.duration / 1000).toInt()
                    )
                )
                // When the header was enabled in select mode, the title texts are recolored on
                // every bind.
                if (selectMode) {
                    updateTitleColors()
                }
                // With group headers shown a tap toggles the header's checked state; otherwise it
                // starts playback of the capture.
                coverView?.setOnClickListener {
                    if (groupHeadersShown) {
                        isPendingSelection = (!isPendingSelection)
                        //点击选中图标切换选中或非选中状态
                        setHeaderChecked(isPendingSelection)
                    } else {
                        //未编辑状态点击播放
                        playCurrentVideo()
                    }
                }
                val coverCachedPath = captureBean.coverCachedPath
                // A cached cover is used only if the path is non-empty and the file checks out as
                // a valid image; both image caches are turned off for this load.
                if (coverCachedPath.isNotEmpty() && TPFileUtils.verifyImgValid(
                        coverCachedPath, true
                    )
                ) {
                    TPViewUtils.setVisibility(View.GONE, downloadPendingView)
                    TPImageLoaderUtil.getInstance().loadImg(
                        BaseApplication.instance, coverCachedPath, coverView,
                        TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false)
                    )
                } else {
                    // Otherwise the pending icon is shown and a download is started. Its callback
                    // sends each status through updateCoverProgress, which swaps in the cover once
                    // the download succeeds.
                    TPViewUtils.setVisibility(View.VISIBLE, downloadPendingView)
                    val downloadResponseBean: DownloadResponseBean? =
                        (presenter as? TalraVioViewModel)?.startDownload(captureBean.getCacheKey(),
                            if (presenter.isCalreRioModeFlag()) captureBean.captureUrl else captureBean.path,
                            object : DownloadCallbackWithID {
                                override fun onCallback(
                                    status: Int, type: Int, progress: Long,
                                    path: String, requestId: Long
                                ) {
                                    updateCoverProgress(
                                        DownloadBean2(
                                            requestId, status, path
                                        )
                                    )
                                }
                            })
                    //异常缓存/下载失败
                    if (downloadResponseBean != null && downloadResponseBean.reqId < 0) {
                        // A negative request id means no download is running, so the pending icon
                        // stays visible.
                        TPViewUtils.setVisibility(View.VISIBLE, downloadPendingView)
                    }
                }
                val dateText = headerView?.findViewById<TextView>(R.id.tv_header_date)
                // The pattern comes from a string resource and is formatted in GMT via the
                // utility, so the date shown does not depend on the device's own zone.
                val dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
                    BaseApplication.instance.getString(
                        R.string.tpfilelistplaybacksdk_album_people_capture_date_fmt
                    )
                )
                dateText?.text = dateFormat.format(captureBean.captureTimestamp)
            }
        }
    }

    private val peopleHeaderProducer: ViewProducer = TalraVioHeaderProducer()

    /**
     * selectMode is stored first so that the next header bind sees it. Passing enable = false
     * removes the header producer, and with it all header updates.
     */
    fun setHeaderEnabled(enable: Boolean, selectMode: Boolean) {
        this.selectMode = selectMode
        setHeaderViewProducer(if (enable) peopleHeaderProducer else null)
    }

    /**
     * Sets the name, date and description texts to the primary color; it does nothing before a
     * header has been bound.
     */
    fun updateTitleColors() {
        headerView?.run {
            TPViewUtils.setTextColor(
                findViewById(R.id.tv_header_name),
                androidx.core.content.ContextCompat.getColor(BaseApplication.instance, R.color.primary)
            )
            TPViewUtils.setTextColor(
                findViewById(R.id.tv_header_date),
                androidx.core.content.ContextCompat.getColor(BaseApplication.instance, R.color.primary)
            )
            TPViewUtils.setTextColor(
                findViewById(R.id.tv_header_desc),
                androidx.core.content.ContextCompat.getColor(BaseApplication.instance, R.color.primary)
            )
        }
    }

    private var itemClickListener: OnItemClickListener? = null

    /**
     * Only the first listener is kept; later calls are ignored.
     */
    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        if (itemClickListener == null) {
            itemClickListener = onItemClickListener
        }
    }

    /**
     * Writes the check state to the presenter's includeSelectedBean and shows or hides the check
     * icon; it is a no-op while no header producer is set.
     */
    fun setHeaderChecked(checked: Boolean) {
        if (mHeaderViewProducer == null) return
        (presenter as? TalraVioViewModel)?.let { it.includeSelectedBean = checked }
        TPViewUtils.setVisibility(
            if (checked) View.VISIBLE else View.GONE,
            headerView?.findViewById(R.id.iv_header_checked)
        )
    }

    /**
     * Recomputes the play mask and writes the result back to pendingSelection. If group headers
     * are shown and pendingSelection is already true, it stays true. If headers are hidden and the
     * capture is not playing, it becomes false.
     */
    fun updateHeaderPlayState() {
        if (mHeaderViewProducer == null) return
        if (presenter is TalraVioViewModel) {
            val showPlaying = isCurrentVideoPlaying() || (groupHeadersShown && (presenter as? TalraVioViewModel)?.let {
                it.pendingSelection
            } == true)
            (presenter as? TalraVioViewModel)?.let { it.pendingSelection = showPlaying }
            TPViewUtils.setVisibility(
                if (showPlaying) View.VISIBLE else View.GONE,
                headerView?.findViewById(R.id.iv_header_playing_mask)
            )
        }
    }

    /**
     * Called for every download callback. Only status 5 with a valid image at the returned path
     * counts as done; every other status keeps the pending icon showing.
     */
    fun updateCoverProgress(downloadBean: DownloadBean2) {
        if (captureBean == null) return
        if (downloadBean.status == 5 && TPFileUtils.verifyImgValid(downloadBean.path, true)) {
            // Saves the path on the bean, so later header binds take the cached-cover branch
            // instead of downloading again.
            captureBean.coverCachedPath = downloadBean.path
            TPViewUtils.setVisibility(
                View.GONE, headerView?.findViewById(R.id.iv_header_download_pending)
            )
            TPImageLoaderUtil.getInstance().loadImg(
                BaseApplication.instance, downloadBean.path,
                headerView?.findViewById<ImageView>(R.id.iv_header_cover),
                TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false)
            )
        } else {
            TPViewUtils.setVisibility(
                View.VISIBLE, headerView?.findViewById(R.id.iv_header_download_pending)
            )
        }
    }

    /**
     * The full bind for items and group headers; partial updates go through the payload overload.
     */
    override fun onBindCustomizeViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (viewHolder is PeopleViewHolder) {
            val point = getPointOfPosition(i)

            if (groupHeadersShown) {
                // The checked state comes from the presenter only while group headers are shown;
                // otherwise it is always false.
                viewHolder.bindItem(point, i, presenter.isPointSelected(point))

            } else {
                viewHolder.bindItem(point, i, false)
            }
            TPViewUtils.setVisibility(View.VISIBLE, viewHolder.defaultImage)

            // Resets the item to the placeholder drawable with the default image visible. The real
            // cover arrives later, through loadCoverImage or the custom bind listener.
            viewHolder.peopleImage.setImageDrawable(
                androidx.core.content.res.ResourcesCompat.getDrawable(
                    BaseApplication.instance.resources, R.drawable.image_weight_temp, null
                )
            )
            customBindListener?.onBind(viewHolder, i)

        } else if (viewHolder is GroupedFileListAdapter.GroupHeaderViewHolder) {
            // Looks up the row after the header, which is the group's first item, so point.x is
            // this header's group index. For example, a header at position 0 reads position 1,
            // which is in group 0.
            val point = getPointOfPosition(i + 1)
            viewHolder.run {
                titleText.text = getGroupInfos()[point.x].date
                updateThemeColors()
                val layoutParams = titleText.layoutParams
                val relativeLayoutParams =
                    if (layoutParams is RelativeLayout.LayoutParams) layoutParams else null
                // The title's left margin is cleared only when it has RelativeLayout params.
                relativeLayoutParams?.leftMargin = 0
                titleText.layoutParams = relativeLayoutParams
            }
        }
    }

    /**
     * The view types match getViewType: 1 is a group header and 4 is an item; any other type
     * throws.
     */
    override fun onCreateCustomizeViewHolder(
        viewGroup: ViewGroup, i: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val recyclerViewHolder = when (i) {
            1 -> {
                val view = layoutInflater.inflate(
                    R.layout.item_onvif_fragment_group_header, viewGroup, false
                )
                GroupedFileListAdapter.GroupHeaderViewHolder(
                    view
                )
            }
            4 -> {
                val view = layoutInflater.inflate(R.layout.item_people_capture, viewGroup, false)
                PeopleViewHolder(view)
            }
            else -> throw IllegalStateException("Unknown type")
        }
        return recyclerViewHolder
    }

    /**
     * Shows the failure icon for a failed item, chosen by reason, and stores the reason in the
     * view's tag under key 50331647.
     */
    override fun bindChildItem(viewHolder: RecyclerView.ViewHolder, reason: Int) {
        (viewHolder as? PeopleViewHolder)?.let {
            resetItemViews(it)
            TPViewUtils.setVisibility(View.VISIBLE, it.failedImage)
            it.failedImage.setTag(50331647, reason)
            when (reason) {
                -15 -> {
                    it.failedImage.setImageResource(R.drawable.image_fail_upper_o)
                }

                -24 -> {
                    it.failedImage.setImageResource(R.drawable.image_fail_upper_s)
                }

                -19 -> {
                    it.failedImage.setImageResource(R.drawable.image_fail_upper_q)
                }

                -25 -> {
                    it.failedImage.setImageResource(R.drawable.image_fail_upper_r)
                }

                else -> {
                    // Reason codes outside the four listed ones get the same icon as -15.
                    it.failedImage.setImageResource(R.drawable.image_fail_upper_o)
                }
            }
        }
    }

    override fun onBindCustomizeViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>
    ) {
        // With no payloads the base class does a full bind; otherwise only the parts named by each
        // payload are refreshed, and one list may carry several payloads.
        if (payloads.isEmpty()) {
            super.onBindCustomizeViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                val infos = getGroupInfos()

                if (payload == PAYLOAD_INDEX && holder is PeopleViewHolder) {
                    val point = getPointOfPosition(position)
                    val item =
                        infos[point.x].itemInfos[point.y] as TalraVioBean
                    // The cover is loaded from the item's path; loadCoverImage leaves the
                    // placeholder if that file is not a valid image.
                    loadCoverImage(holder, item.path)
                }

                if (payload == PAYLOAD_LOCATION && holder is PeopleViewHolder) {
                    val point = getPointOfPosition(position)
                    if (groupHeadersShown) {
                        // The check mark is touched only while group headers are shown.
                        holder.setCheckedVisible(
                            presenter.isPointSelected(
                                point
                            )
                        )
                    }
                }

                if (payload == PAYLOAD_SELECTION && holder is PeopleViewHolder) {
                    val point = getPointOfPosition(position)
                    val item =
                        infos[point.x].itemInfos[point.y] as TalraVioBean
                    holder.setSelectedRectVisible(
                        selectedEvent?.startTimeStamp == item.videoStartTimestamp
                    )
                    // A change in the selected event can change whether the header capture is
                    // playing, so the header mask is refreshed too.
                    updateHeaderPlayState()
                }
            }
        }
    }


    /**
     * A linear scan over all groups that returns the adapter position of the first item whose
     * video start matches the event's start timestamp. It returns NO_POSITION when the event is
     * null or nothing matches.
     */
    override fun getEventPosition(event: CloudStorageEvent?): Int {
        if (event == null) return RecyclerView.NO_POSITION
        getGroupInfos().forEachIndexed { groupIndex, eventFileListInfo ->
            eventFileListInfo.itemInfos.forEachIndexed { childIndex, item ->
                if ((item as TalraVioBean).videoStartTimestamp == event.startTimeStamp) {
                    return toAdapterPosition(groupIndex, childIndex)
                }
            }
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * One row per item plus one header row per group. For example, groups of 3 and 4 items give 7
     * + 2 = 9 rows.
     */
    override fun getCount(): Int {
        return totalItemCount + getGroupInfos().size
    }

    override fun getViewType(position: Int): Int {
        return if (isGroupHeaderPosition(position)) 1 else 4
    }

    override fun createActionListener(): GroupedFileListAdapter.ItemActionListener =
        GroupedFileListAdapter.ItemActionListener()

    /**
     * The lists are shared caches, not copies, so after changing them the adapter must be notified
     * before positions are trusted.
     */
    override fun getGroupInfos(): ArrayList<TalraVioGroupInfo> =
        if (isCloudMode) PlaybackCache.talraVioGroupsAlt
        else PlaybackCache.talraVioGroups

    /**
     * peopleImage is made INVISIBLE so it keeps its layout space, while loading and failed are set
     * to GONE.
     */
    fun resetItemViews(holder: PeopleViewHolder?) {
        TPViewUtils.setVisibility(View.INVISIBLE, holder?.peopleImage)
        TPViewUtils.setVisibility(
            View.GONE, holder?.loadingImage, holder?.failedImage
        )

    }

    /**
     * Loads only when the path is a valid image. The disk cache is off, and the placeholder is
     * hidden only after the load has been started.
     */
    fun loadCoverImage(holder: BaseRecyclerViewHolder, path: String) {
        if (holder is PeopleViewHolder && TPFileUtils.verifyImgValid(path, true)) {
            TPImageLoaderUtil.getInstance().loadImg(
                BaseApplication.instance,
                path,
                holder.peopleImage,
                TPImageLoaderOptions().setDiskCache(false)
            )
            TPViewUtils.setVisibility(View.GONE, holder.defaultImage)
        }
    }

    fun isCloudModeEnabled(): Boolean = isCloudMode

    /**
     * Shows the play mask at once, then lets updateHeaderPlayState recompute it from the
     * presenter's state, which can hide it again.
     */
    fun playCurrentVideo() {
        captureBean?.run {
            presenter.playRecordEvent(this.toCloudStorageEvent(), true, 0)
            TPViewUtils.setVisibility(
                View.VISIBLE, headerView?.findViewById(R.id.iv_header_playing_mask)
            )
            updateHeaderPlayState()
        }
    }

    /**
     * One row of the list. Its views are found once here and reused on each rebind.
     */
    inner class PeopleViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        val peopleImage: ImageView = itemView.findViewById(R.id.iv_item_capture_people_image)
        val loadingImage: ImageView = itemView.findViewById(R.id.iv_item_capture_loading)
        val failedImage: ImageView = itemView.findViewById(R.id.iv_item_capture_failed)
        val defaultImage: ImageView = itemView.findViewById(R.id.iv_item_capture_default)
        val checkedImage: ImageView = itemView.findViewById(R.id.iv_item_capture_checked)
        private val uncheckedImage: ImageView =
            itemView.findViewById(R.id.iv_item_capture_list_unchecked)
        private val selectedRectImage: ImageView =
            itemView.findViewById(R.id.iv_item_capture_list_selected_rect)
        val durationText: TextView = itemView.findViewById(R.id.tv_item_capture_list_duration)

        /**
         * Point.x is the group index and point.y the item index within that group; the point is
         * also stored in the tag under key 83886079.
         */
        fun bindItem(point: Point, position: Int, checked: Boolean) {
            val bean = getGroupInfos()[point.x].itemInfos[point.y] as TalraVioBean
            itemView.setTag(83886079, point)
            TPViewUtils.setVisibility(
                if (isCloudModeEnabled()) View.VISIBLE else View.GONE, durationText
            )

            // A click toggles the item's selection while headers are shown. Otherwise it plays the
            // item directly when isDownloadPendingValue is set, and in all other cases reports the
            // position captured at bind time.
            itemView.setOnClickListener {
                if (groupHeadersShown) {
                    val isPointSelected: Boolean = presenter.isPointSelected(point)
                    presenter.setPointSelected(point, !isPointSelected)
                } else if (presenter.isDownloadPendingValue) {
                    presenter.playRecordEvent(bean.toCloudStorageEvent(), true, 0)
                } else {
                    itemClickListener?.onItemClick(position)
                }
            }

            setCheckedVisible(checked)
            // The unchecked outline follows the adapter-wide selectionEnabled, independent of this
            // item's own check state.
            setUncheckedVisible(selectionEnabled)
            setSelectedRectVisible(selectedEvent?.startTimeStamp == bean.videoStartTimestamp)
            // The record duration is divided by 1000 before formatting; the text view is only
            // visible in cloud mode.
            setDuration(bean.getRecordDuration() / 1000)
        }

        fun setDuration(duration: Int) {
            durationText.text = TPTimeUtils.getDurationStringWithChineseUnit(duration)
        }

        fun setCheckedVisible(visible: Boolean) {
            TPViewUtils.setVisibility(
                if (visible) View.VISIBLE else View.GONE, checkedImage
            )
        }

        fun setUncheckedVisible(visible: Boolean) {
            TPViewUtils.setVisibility(
                if (visible) View.VISIBLE else View.GONE, uncheckedImage
            )
        }

        fun setSelectedRectVisible(visible: Boolean) {
            TPViewUtils.setVisibility(
                if (visible) View.VISIBLE else View.GONE, selectedRectImage
            )
        }
    }

    /**
     * Receives the bound position of a tapped item when it is neither in selection mode nor in the
     * download-pending state.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    companion object {
        private val TAG20: String = TalraVioListAdapter::class.java.simpleName
    }

}
