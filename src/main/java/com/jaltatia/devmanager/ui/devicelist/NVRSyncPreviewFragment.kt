/*
 * Shows the device's channels as a vertical list of video cells and tells DevicePlayAdapter which
 * positions are in or next to the visible window. NvrOverviewViewModel maps adapter positions to
 * channel ids, supplies covers and the item list, and collects every player the adapter creates.
 * The adapter calls back through a holder listener for covers, time text, clicks and new players.
 * The range is sent after the first layout, after channel data arrives, when scrolling stops and
 * on resume; the scrolling flag holds back the layout and data pushes while a scroll is in
 * progress.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageListBinding
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.util.TPTimeUtils
import app.devicelist2.BaseTorbeTixHolder
import app.devicelist2.DevicePlayAdapter
import app.devicelist2.NvrOverviewViewModel
import resources.R
import tracelog.MethodTrace
import app.devicelist.util.hideLoadingAnim
import app.devicelist.util.showLoadingAnim

/**
 * NVR 多通道同步预览页：每个通道对应列表中的一个视频单元格，
 * 按当前可见范围通知适配器播放。继承 [BaseNVRChannelFragment]。
 */
class NVRSyncPreviewFragment : BaseNVRChannelFragment<ImageListBinding>(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Null until initView finds the recycler view; every use goes through a safe call, so range
     * pushes or refreshes before then do nothing.
     */
    private var adapter: DevicePlayAdapter? = null
    /**
     * True while the list is dragging or settling. The data and layout pushes skip the range while
     * it is set, and reaching idle sends the range itself, so no update is lost.
     */
    private var scrolling = false

    companion object {}

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ImageListBinding {
        MethodTrace.begin(74398)
        val inflateWithParent = ImageListBinding.inflate(inflater, container, false)
        MethodTrace.end(74398)
        return inflateWithParent
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(74403)
        super.initData(savedInstanceState)
        (viewModel as NvrOverviewViewModel).initPlayerList()
        MethodTrace.end(74403)
    }

    override fun onMyResume() {
        MethodTrace.begin(74400)
        super.onMyResume()
        // The tip toast is shown each time onMyResume runs, not only on first display.
        showToast(getString(R.string.nvr_sync_preview_tip))
        MethodTrace.end(74400)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(74416)
        (binding as ImageListBinding?)?.recyclerView?.let { recyclerView ->
            val devicePlayAdapter = DevicePlayAdapter(
                recyclerView.context,
                R.layout.nvr_sync_preview_item,
                object : BaseTorbeTixHolder.Listener {
                    override fun getCoverBitmap(index: Int): Bitmap? {
                        MethodTrace.begin(74344)
                        // The adapter position is turned into a channel id by the view model; a
                        // position with no id gets a null cover.
                        val channelID = (viewModel as NvrOverviewViewModel).getChannelIdAt(index)?.toInt()
                        val coverBitmap = if (channelID != null) {
                            (viewModel as NvrOverviewViewModel).getCoverBitmap(channelID)
                        } else null
                        MethodTrace.end(74344)
                        return coverBitmap
                    }

                    override fun onOsdUpdate(index: Int, cell: TorbeTixView?, time: Long) {
                        MethodTrace.begin(74362)
                        val channelID = (viewModel as NvrOverviewViewModel).getChannelIdAt(index)?.toInt()
                        if (channelID != null) {
                            val channelBeanByID = device?.getChannelBeanByID(channelID)
                            // Time text is written only for channels whose bean reports fisheye
                            // support and only for a positive time; in every other case the cell's
                            // text is left as it was.
                            if (channelBeanByID?.isSupportFishEye() == true && time > 0) {
                                val nvrSyncPreviewTimePrefix = getString(R.string.nvr_sync_preview_time_prefix)
                                val timeStringWithTimeZone =
                                    TPTimeUtils.getTimeStringWithTimeZone(nvrSyncPreviewTimePrefix, time)
                                // The week word in the formatted string is swapped for its alias,
                                // and the false argument makes that match case-sensitive.
                                cell?.setTimeTextWithStyle(
                                    timeStringWithTimeZone.replace(
                                        getString(R.string.common_week),
                                        getString(R.string.common_week_alias),
                                        false,
                                    ),
                                    true,
                                )
                            }
                        }
                        MethodTrace.end(74362)
                    }

                    override fun onPlayerClicked(index: Int) {
                        MethodTrace.begin(74338)
                        val channelID = (viewModel as NvrOverviewViewModel).getChannelIdAt(index)?.toInt()
                        if (channelID != null) {
                            val channelBeanByID = device?.getChannelBeanByID(channelID)
                            // A click on a position with no channel id, or whose id has no bean on
                            // the device, does nothing.
                            if (channelBeanByID != null) {
                                openChannelDetail(channelBeanByID)
                            }
                        }
                        MethodTrace.end(74338)
                    }

                    override fun onSetPasswordRequested(index: Int) {
                        MethodTrace.begin(74366)
                        super.onSetPasswordRequested(index)
                        MethodTrace.end(74366)
                    }

                    override fun onPlayerCreated(player: IPCMediaPlayer) {
                        MethodTrace.begin(74340)
                        (viewModel as NvrOverviewViewModel).addPlayer(player)
                        MethodTrace.end(74340)
                    }
                },
            )
            adapter = devicePlayAdapter
            recyclerView.adapter = devicePlayAdapter
            // The first and last position helpers cast to LinearLayoutManager, so with any other
            // manager both return -1.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.addItemDecoration(ItemSpacingDecoration())
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    MethodTrace.begin(74384)
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the idle state pushes a new range; dragging and settling just set the
                    // flag.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            scrolling = false
                            notifyVisibleRange()
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING,
                        RecyclerView.SCROLL_STATE_SETTLING,
                        -> {
                            scrolling = true
                        }
                    }
                    MethodTrace.end(74384)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    MethodTrace.begin(74387)
                    MethodTrace.end(74387)
                }
            })
            // One-shot listener: onGlobalLayout removes itself on its first call, so the range is
            // sent once the first layout has placed the items.
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
        }
        // The loading animation runs only while attached to an activity; it is hidden when channel
        // data arrives or the view is destroyed.
        activity?.let {
            (binding as ImageListBinding?)?.iconImage?.let { imageView ->
                imageView.showLoadingAnim(it)
            }
        }
        MethodTrace.end(74416)
    }

    override fun startObserve() {
        MethodTrace.begin(74425)
        super.startObserve()
        (viewModel as NvrOverviewViewModel).channelsLoadedLiveData.observe(viewLifecycleOwner) {
            (binding as ImageListBinding?)?.run {
                iconImage.hideLoadingAnim()
                recyclerView.visibility = View.VISIBLE
                adapter?.setData((viewModel as NvrOverviewViewModel).getChannelItems())
                // Posting waits until the recycler has laid out the new data, so the visible
                // positions are read from the new layout rather than the old one or -1.
                recyclerView.post {
                    if (!scrolling) {
                        notifyVisibleRange()
                    }
                }
            }
        }
        MethodTrace.end(74425)
    }

    override fun onResume() {
        MethodTrace.begin(74427)
        super.onResume()
        // Before any layout the visible positions come back as -1, so the range sent here can be
        // -1 to -1.
        notifyVisibleRange()
        MethodTrace.end(74427)
    }

    override fun onPause() {
        MethodTrace.begin(74433)
        super.onPause()
        // On pause the adapter is told to refresh every item, not just the visible range.
        adapter?.refreshAllItems()
        MethodTrace.end(74433)
    }

    override fun onDestroyView() {
        MethodTrace.begin(74436)
        (binding as ImageListBinding?)?.iconImage?.hideLoadingAnim()
        super.onDestroyView()
        MethodTrace.end(74436)
    }

    override fun onGlobalLayout() {
        MethodTrace.begin(74420)
        (binding as ImageListBinding?)?.recyclerView?.let {
            // Removing a listener from an observer that is no longer alive throws, hence the
            // check.
            if (it.viewTreeObserver.isAlive) {
                it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (!scrolling) {
                    notifyVisibleRange()
                }
            }
        }
        MethodTrace.end(74420)
    }

    private fun notifyVisibleRange() {
        MethodTrace.begin(74452)
        // The range is inclusive with one spare item on each side. Example: visible 3 to 6 of 10
        // items gives 2 to 7, and visible 0 to 2 gives 0 to 3.
        adapter?.notifyRangeUpdated(getFirstVisiblePosition(), getLastVisiblePosition())
        MethodTrace.end(74452)
    }

    // 可见范围向前多取一项；无布局管理器时返回 -1
    private fun getFirstVisiblePosition(): Int {
        MethodTrace.begin(74444)
        val first = ((binding as ImageListBinding?)?.recyclerView?.layoutManager as? LinearLayoutManager)
            ?.findFirstVisibleItemPosition()?.let {
                // Position 0 stays 0, and -1 from an empty or unlaid list also passes through
                // unchanged.
                if (it > 0) it - 1 else it
            } ?: -1
        MethodTrace.end(74444)
        return first
    }

    // 可见范围向后多取一项（不超过最后一项）；无布局管理器时返回 -1
    private fun getLastVisiblePosition(): Int {
        MethodTrace.begin(74449)
        val last = ((binding as ImageListBinding?)?.recyclerView?.layoutManager as? LinearLayoutManager)
            ?.findLastVisibleItemPosition()?.let {
                // Clamped against the view model's item count. Example with 5 items: last visible
                // 2 becomes 3, while last visible 4 stays 4.
                if (it < (viewModel as NvrOverviewViewModel).getChannelItems().size - 1) it + 1 else it
            } ?: -1
        MethodTrace.end(74449)
        return last
    }

    /**
     * Gives every item 16dp on the left and right and 8dp on top and bottom, so neighbouring items
     * end up 16dp apart and the first and last sit 8dp from the list edges.
     */
    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            MethodTrace.begin(74375)
            // Converted on each call, so the spacing follows the screen density TPScreenUtils
            // reports at that moment.
            val gap = TPScreenUtils.dp2px(16)
            val halfGap = TPScreenUtils.dp2px(8)
            outRect.set(gap, halfGap, gap, halfGap)
            MethodTrace.end(74375)
        }
    }
}
