/*
 * Shows a recommendation page with three sections: an auto-advancing carousel of up to five
 * products, a horizontal grid of up to four videos, and a vertical list of information items, all
 * inside a pull-to-refresh layout with loading and retry panels. After the view is created,
 * observers are registered on PopularViewModel's LiveData and a load is requested. Each observer
 * fills its adapter and shows or hides its section. A main-thread Handler runs autoScrollTask: a
 * new product list, onMyResume and onMyPause reset or stop it. Header clicks and activity results
 * go to the optional Listener.
 */
package com.jaltatia.tpdiscover.ui.recommend

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import res.DimensionRes
import app.motor.DrawableRes
import popup.BaseViewModel
import app.home.popular.PopularInfoAdapter
import app.home.popular.PopularProductAdapter
import app.home.popular.PopularViewModel
import app.home.popular.VideoListAdapter
import app.share.ShareManager
import app.track2.TrackProxy
import app.common.util.JumpUtils
import app.ui.decor.GridSpacingDecoration
import app.ui.decor.LastItemDecoration
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverFragment
import com.jaltatia.tpdiscover.ui.video.VideoDetailActivity
import com.jaltatia.tpdiscover.ui.widget.DurationLayoutManager
import com.jaltatia.tpdiscover.ui.widget.TPSmartRefreshHeader
import com.jaltatia.util.TPViewUtils
import java.util.Collections
import ui.binding.DetailPageBinding

class RecommendPrimaryClassFragment : BaseDiscoverFragment<DetailPageBinding>(), View.OnClickListener {

    /**
     * onResultRefresh fires from onActivityResult, onFirstAction from a titleText click and
     * onSecondAction from a thirdTitle click; with no listener set these events do nothing beyond
     * their ShareManager side effects.
     */
    interface Listener {
        fun onResultRefresh()
        fun onFirstAction()
        fun onSecondAction()
    }

    /**
     * Bound to the main looper so autoScrollTask can touch views; the product observer, onMyResume
     * and onMyPause all share this one handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Pixel spacing read in initView; RecommendScrollListener multiplies it by the indicator
     * index, so 12 px at index 3 gives a 36 px left margin for headerDivider.
     */
    private var itemSpacing: Int = 0

    companion object {
        /**
         * Lower bound for the carousel height, 211dp converted to pixels once when the companion
         * is first used.
         */
        private val BANNER_HEIGHT = TPScreenUtils.dp2px(211F)
        private const val CAROUSEL_SCROLL_DELAY = 3000L
        fun newInstance() = RecommendPrimaryClassFragment()
    }

    private var popularViewModel: PopularViewModel? = null
    private var popularAdapter: PopularProductAdapter? = null
    private var productAdapter: PopularInfoAdapter? = null
    private var videoAdapter: VideoListAdapter? = null
    private var listener: Listener? = null

    /**
     * Gets the fragment-scoped ViewModel and keeps it in popularViewModel; apply returns that same
     * instance to the base class.
     */
    override fun initVM(): BaseViewModel = ViewModelProvider(this)[PopularViewModel::class.java].apply {
        popularViewModel = this
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DetailPageBinding =
        DetailPageBinding.inflate(inflater, container, false)

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun initData(savedInstanceState: Bundle?) = Unit

    /**
     * All setup runs inside binding?.apply, so nothing is wired if the binding is absent.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            TPViewUtils.setOnClickListenerTo(this@RecommendPrimaryClassFragment,
                footerText, titleText, secondPanel, thirdTitle)


            thirdList.run {
                adapter = PopularProductAdapter(context).also { popularAdapter = it }
                setHasFixedSize(true)
            }

            secondList.run {
                adapter = VideoListAdapter(context).also { videoAdapter = it }
                setHasFixedSize(true)
                videoAdapter?.run {
                    // Span count is 1 when the adapter holds two or fewer videos, otherwise 2
                    // rows; the videos observer recomputes it with the same rule once data
                    // arrives.
                    layoutManager = GridLayoutManager(secondList.context, if (itemCount <= 2) 1 else 2, RecyclerView.HORIZONTAL, false)
                    addItemDecoration(GridSpacingDecoration())
                    popularAdapter = (object : VideoListAdapter.OnVideoClickListener {
                        override fun onItemClick(video: VideoListItem, position: Int) {
                            activity?.let {
                                // recordIndex is the video's position in the list the ViewModel
                                // delivered, set in processVideoList, and is stored before the
                                // detail screen opens.
                                ShareManager.sharePosition = video.recordIndex
                                VideoDetailActivity.launchForResult(it, this@RecommendPrimaryClassFragment, video)
                            }
                        }
                    })
                }
            }

            firstList.run {
                layoutManager = LinearLayoutManager(context)
                adapter = PopularInfoAdapter(context).also { productAdapter = it }
                addItemDecoration(LastItemDecoration())
                // getDimension returns pixels as a float; toInt truncates any fraction.
                itemSpacing = this@RecommendPrimaryClassFragment.resources.getDimension(DimensionRes.item_spacing).toInt()
            }

            // The carousel spans the screen width and is 75% as tall, but never shorter than
            // BANNER_HEIGHT; for a 1080 px screen that is 810 px unless BANNER_HEIGHT is larger.
            thirdList.run {
                layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                    width = TPScreenUtils.getScreenSize(context)[0]
                    height = (width * 0.75f).toInt().coerceAtLeast(BANNER_HEIGHT)
                }
                layoutManager = DurationLayoutManager(context)
                adapter = popularAdapter
                // Snapping makes each scroll settle on one page, so the first completely visible
                // position read by the scroll listener and autoScrollTask is the page on screen.
                PagerSnapHelper().attachToRecyclerView(this)
                addOnScrollListener(RecommendScrollListener(this, this@RecommendPrimaryClassFragment))
            }

            refreshLayout.run {
                setRefreshHeader(TPSmartRefreshHeader(context))
                // A pull triggers the same load as the retry panel; dismissLoading later ends the
                // refresh animation.
                setOnRefreshListener { refreshView() }
            }

            JumpUtils.positionInParent(footerContainer, secondPanel)
            JumpUtils.positionInParent(loadingView,firstPanel)

            refreshLayout.isHorizontalScrollBarEnabled = false
            androidx.core.content.ContextCompat.getDrawable(
                root.context, DrawableRes.item_foreground
            )?.let {
                TPViewUtils.setForeground(it, footerText, thirdTitle, titleText, secondPanel)
            }
        }
    }

    /**
     * Only a result with both requestCode and resultCode equal to 1 reaches the listener; every
     * other result is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 1 && requestCode == 1) {
            listener?.onResultRefresh()
        }
    }

    /**
     * Uses viewLifecycleOwner, so it must run only after the view exists; onViewCreated calls it.
     */
    fun observeViewModel() {
        popularViewModel?.run {
            productsLiveData.observe(viewLifecycleOwner) { products ->
                var newList = products.filter { it.isCarousel == 1 }
                // The five-item cap matches the five indicator children toggled by
                // updateCarouselIndicators.
                if (newList.size > 5) newList = newList.subList(0, 5)
                updateCarouselIndicators(newList.size)
                popularAdapter?.setProducts(newList.toMutableList())
                binding?.run {
                    thirdList.run {
                        this@RecommendPrimaryClassFragment.handler.removeCallbacks(autoScrollTask)
                        // Starts at size × 100, e.g. 500 for five products, a multiple of the size
                        // so position modulo size is 0; the timer is then restarted so the next
                        // advance waits a full delay.
                        scrollToPosition(newList.size * 100)
                        this@RecommendPrimaryClassFragment.handler.postDelayed(autoScrollTask, CAROUSEL_SCROLL_DELAY)
                    }
                }
            }

            informationLiveData.observe(viewLifecycleOwner) {
                // An empty list hides the section and leaves the adapter's previous items
                // untouched.
                setPopularVisible(it.isNotEmpty())
                if (it.isNotEmpty()) {
                    productAdapter?.updateItems(it)
                }
            }

            videosLiveData.observe(viewLifecycleOwner) {
                // Keeps at most four videos; grid span count and section visibility both follow
                // the processed size.
                val newList = processVideoList(it)
                setVideoVisible(newList.isNotEmpty())
                if (newList.isNotEmpty()) {
                    binding?.run {
                        (secondList.layoutManager as? GridLayoutManager)?.spanCount = if (newList.size > 2) 2 else 1
                    }
                    videoAdapter?.setVideos(newList)
                }
            }
        }
    }

    /**
     * apply sets recordIndex on every item, including those past index 3, mutating the originals,
     * while takeIf keeps only indices 0..3. With three or more kept, slots 1 and 2 swap:
     * [A,B,C,D,E] becomes [A,C,B,D] with recordIndex values 0,2,1,3.
     */
    private fun processVideoList(originalList: List<VideoListItem>): List<VideoListItem> {
        val newList = originalList.mapIndexedNotNull { index, item ->
            item.apply {
                recordIndex = index
            }.takeIf { index < 4 }
        }

        if (newList.size >= 3) {
            Collections.swap(newList, 1, 2)
        }

        return newList
    }

    /**
     * Children 0..4 of infoContainer are toggled; for size 3, indices 0–2 are VISIBLE and 3–4
     * INVISIBLE, keeping their space. Missing children return null from getChildAt and are
     * skipped.
     */
    private fun updateCarouselIndicators(size: Int) {
        for (i in 0 until 5) {
            binding?.infoContainer?.getChildAt(i)?.visibility = if (i < size) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Every click is tracked first; when binding is null each branch compares against null, so no
     * action runs.
     */
    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        when (v)  {
            binding?.footerText -> {
                activity?.let {
                    RecommendPopularProductMoreActivity.launch(it, this@RecommendPrimaryClassFragment)
                }
            }

            // Marks ShareManager as pending and pauses playback before notifying the listener; the
            // thirdTitle branch does the same but stops playback.
            binding?.titleText -> {
                ShareManager.run {
                    isPending = true
                    playbackCallback?.onPlaybackPaused()
                }
                listener?.onFirstAction()
            }

            // secondPanel is the panel dismissLoading shows on failure, so tapping it retries the
            // load.
            binding?.secondPanel -> refreshView()

            binding?.thirdTitle -> {
                ShareManager.run {
                    isPending = true
                    playbackCallback?.onPlaybackStopped()
                }
                listener?.onSecondAction()
            }
        }
    }

    /**
     * The isLoading argument is not read. The full-page loading panel appears only when no
     * pull-to-refresh is running and initialState is not true, so a pull refresh keeps the content
     * visible.
     */
    override fun showLoading(isLoading: Boolean) {
        binding?.run {
            if (!refreshLayout.isRefreshing() && popularViewModel?.initialState != true) {
                scrollView.visibility = View.GONE
                secondPanel.visibility = View.GONE
                firstPanel.visibility = View.VISIBLE
                loadingView.show()
            }
        }
    }
    /**
     * Always re-enables and ends pull-to-refresh and hides the loader; success shows the scroll
     * content, failure shows the retry panel instead.
     */
    override fun dismissLoading(isSuccess: Boolean, isReload: Boolean) {
        binding?.run {
            refreshLayout.setEnableRefresh(true)
            refreshLayout.finishRefresh()
            loadingView.hide()
            firstPanel.visibility = View.GONE
            if (isSuccess) {
                secondPanel.visibility = View.GONE
                scrollView.visibility = View.VISIBLE
            } else {
                secondPanel.visibility = View.VISIBLE
                scrollView.visibility = View.GONE
            }
        }
    }

    // Moves the page indicator under the carousel to the page that is shown once scrolling stops.
    private class RecommendScrollListener(
        private val recycler: RecyclerView,
        private val fragment: RecommendPrimaryClassFragment
    ) : RecyclerView.OnScrollListener() {
        /**
         * On idle, the first completely visible position modulo the adapter's visibleCount picks
         * the indicator slot: position 502 with 5 gives slot 2, so the margin becomes twice
         * itemSpacing.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lm = (recycler.layoutManager as LinearLayoutManager)
                val firstVisibleIndex = lm.findFirstCompletelyVisibleItemPosition()

                val headerViewParams = fragment.binding?.headerDivider?.layoutParams
                val headerParams = headerViewParams as? RelativeLayout.LayoutParams
                fragment.popularAdapter?.let { adapter ->
                    val spanSize = adapter.visibleCount
                    headerParams?.run {
                        val index = firstVisibleIndex % spanSize
                        leftMargin = fragment.itemSpacing * index
                    }
                }
                // The params are assigned back and a layout requested so the new left margin takes
                // effect.
                fragment.binding?.headerDivider?.layoutParams = headerParams
                fragment.binding?.headerDivider?.requestLayout()
            }
        }
    }

    // Advances the carousel by one page and reschedules itself while the activity is alive.
    private val autoScrollTask = object : Runnable {
        override fun run() {
            // Returning here skips the repost below, which ends the loop once the activity is gone
            // or destroyed.
            if (activity == null || activity?.isDestroyed == true) return

            popularAdapter?.run {
                // With no items, return@run skips scrolling only; the task still reposts itself.
                if (itemCount <= 0) return@run
                val thirdList = this@RecommendPrimaryClassFragment.binding?.thirdList
                val isIdle = thirdList?.let {
                    this@RecommendPrimaryClassFragment.binding?.thirdList?.scrollState == RecyclerView.SCROLL_STATE_IDLE
                } ?: false
                // Only advances when the list is idle so a drag or fling in progress is not
                // interrupted.
                if (isIdle) {
                    val lm = (this@RecommendPrimaryClassFragment.binding?.thirdList?.layoutManager as? LinearLayoutManager)
                    lm?.run {
                        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                        // shown, giving position 0.
                        val nextPosition = findFirstCompletelyVisibleItemPosition() + 1
                        if (nextPosition == Int.MAX_VALUE) {
                            this@RecommendPrimaryClassFragment.binding?.thirdList?.scrollToPosition(0)
                        } else {
                            this@RecommendPrimaryClassFragment.binding?.thirdList?.smoothScrollToPosition(nextPosition)
                        }
                    }
                }
            }

            // Re-posts itself every CAROUSEL_SCROLL_DELAY ms; onMyPause, onMyResume and a new
            // product list are the only places that remove it.
            handler.postDelayed(this, CAROUSEL_SCROLL_DELAY)
        }
    }

    override fun onMyResume() {
        super.onMyResume()

        // Each resume drops any pending run before posting a new one, so only one loop stays
        // alive.
        handler.removeCallbacks(autoScrollTask)
        handler.postDelayed(autoScrollTask, CAROUSEL_SCROLL_DELAY)
    }

    override fun onMyPause() {
        super.onMyPause()

        handler.removeCallbacks(autoScrollTask)

        // Besides stopping the carousel, a pause reports stayTimeInterval to ShareManager's
        // favoriteCallback when one is set.
        ShareManager.favoriteCallback?.onFavoriteUpdated(stayTimeInterval)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the first load request so its results are handled.
        observeViewModel()
        refreshView()
    }

    private fun refreshView() {
        popularViewModel?.loadPopularData()
    }

    /**
     * Title, thirdTitle and list are shown or removed together with GONE, so a hidden section
     * takes no space.
     */
    private fun setVideoVisible(visible: Boolean) {
        binding?.run {
            arrayOf(
                secondTitle,
                thirdTitle,
                secondList,
            ).run {
                TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, *this)
            }
        }
    }

    /**
     * Same pattern as setVideoVisible for the information section's title, titleText and list.
     */
    private fun setPopularVisible(visible: Boolean) {
        binding?.run {
            arrayOf(
                firstTitle,
                titleText,
                firstList,
            ).run {
                TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, *this)
            }
        }
    }
}
