/*
 * Shows a grid of visitor faces for one device channel, driven by VisitHistoryFaceListViewModel.
 * launch starts it with the device id, channel, list type and album type as extras. initData
 * copies these into the view model and starts loading, and observeViewModel turns each loadState
 * value into a status panel (progress, reload, the second panel) or into the filled list. Each
 * grid cell asks for its image through the adapter's placeholder loader, which reaches bindItem;
 * bindItem either shows a cached file or passes download events back to the adapter. Tapping a
 * face opens playback at its visit time, and an OK result for request 1601 or 2007 triggers a
 * reload.
 */
package com.jaltatia.filelistplaybackimpl.facemanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import app.pelrinix.VisitHistoryFaceListViewModel

import app.card.intelligent.DownloadBean2
import app.devicehelper.AppRecoveryUtils
import app.followed.FollowedPersonAdapter
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.track2.TrackProxy
import app.ui.binding6.RecyclerSettingsBinding

import com.jaltatia.filelistplaybackimpl.filelist.face.SingleCyveNixPlaybackActivity
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

class AllBriviZaListActivity : BaseVMActivity<VisitHistoryFaceListViewModel, RecyclerSettingsBinding>(false) {
    /**
     * Every status view below is looked up inside relativeLayout, so reading any of them first
     * resolves relativeLayout; if a lookup returns null, reading the lazy value fails because the
     * property types are non-null.
     */
    private val linearLayout: LinearLayout by lazy {
        MethodTrace.enter(75833)
        relativeLayout.findViewById<LinearLayout>(IdRes.status_first_layout).also {
            MethodTrace.exit(75833)
        }
    }

    private val relativeLayout: RelativeLayout by lazy {
        MethodTrace.enter(75842)
        findViewById<RelativeLayout>(IdRes.status_layout).also {
            MethodTrace.exit(75842)
        }
    }

    private val progressBar: RoundProgressBar by lazy {
        MethodTrace.enter(75851)
        relativeLayout.findViewById<RoundProgressBar>(IdRes.status_progress_bar).also {
            MethodTrace.exit(75851)
        }
    }

    private val imageView: ImageView by lazy {
        MethodTrace.enter(75858)
        relativeLayout.findViewById<ImageView>(IdRes.status_reload_iv).also {
            MethodTrace.exit(75858)
        }
    }

    private val secondLinearLayout: LinearLayout by lazy {
        MethodTrace.enter(75868)
        relativeLayout.findViewById<LinearLayout>(IdRes.status_second_layout).also {
            MethodTrace.exit(75868)
        }
    }

    /**
     * Stays null until initViews builds it, which is why onClick and loadPlaceholder reach it
     * through safe calls.
     */
    private var followedAdapter: FollowedPersonSelectAdapter? = null
    /**
     * Holds the decision from recoverAndFinish in onCreate so onDestroy hands the same value to
     * restoreActivity.
     */
    private var recovered = false
    /**
     * Read from the intent in initData (0 when absent) and passed on to the playback screen in
     * onItemClicked.
     */
    private var albumType = 0

    companion object {
        /**
         * The extra keys here must match the ones initData reads; the request code 2007 is also
         * one of the two codes onActivityResult reacts to.
         */
        fun launch(activity: Activity, devID: String, channelId: Int, listType: Int, albumtype: Int) {
            MethodTrace.enter(75809)
            val intent = Intent(activity, AllBriviZaListActivity::class.java)
            intent.putExtra("extra_cloud_device_id", devID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("setting_face_album_type", albumtype)
            activity.startActivityForResult(intent, 2007)
            MethodTrace.exit(75809)
        }
    }

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped, so none of the base class's
     * creation work runs for this instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(76031)
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            MethodTrace.exit(76031)
        } else {
            super.onCreate(savedInstanceState)
            MethodTrace.exit(76031)
        }
    }

    /**
     * Mirrors onCreate: when restoreActivity returns true, super.onDestroy is not called.
     */
    override fun onDestroy() {
        MethodTrace.enter(76032)
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            MethodTrace.exit(76032)
        } else {
            super.onDestroy()
            MethodTrace.exit(76032)
        }
    }

    override fun createBinding(): RecyclerSettingsBinding {
        MethodTrace.enter(75911)
        val inflate = RecyclerSettingsBinding.inflate(layoutInflater)
        MethodTrace.exit(75911)
        return inflate
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(75931)
        binding.also {
            it.titleBar.updateCenterText(getString(StringRes.all_visitor_title))
            it.titleBar.findViewById<ImageView>(IdRes.title_back_iv).setOnClickListener(::onBackClicked)
            it.listView.apply {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                // The column count equals viewModel.pageSize, and vertical scrolling is turned off
                // for the grid itself; with nested scrolling also disabled, the grid does not
                // scroll on its own.
                layoutManager = object : GridLayoutManager(this@AllBriviZaListActivity, viewModel.pageSize) {
                    init {
                        MethodTrace.enter(75817)
                        MethodTrace.exit(75817)
                    }

                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                // The grid stays hidden while the view model has no persons.
                TPViewUtils.setVisibility(if (viewModel.allPersons.isEmpty()) View.GONE else View.VISIBLE, this)
            }
            it.secondText.text =
                if (viewModel.device.isSmartLock()) getString(StringRes.smart_lock_visitor_hint) else getString(
                    StringRes.visitor_hint
                )
            // The placeholder loader is how each cell gets its face image: it hands the cell index
            // to loadPlaceholder, which ends in bindItem.
            followedAdapter = object :
                FollowedPersonSelectAdapter(
                    this,
                    LayoutRes.item_visitor_face,
                    FollowedPersonAdapter.PlaceholderLoader { holder, i ->
                        loadPlaceholder(this@AllBriviZaListActivity, holder, i)
                    }) {
                init {
                    MethodTrace.enter(75823)
                    MethodTrace.exit(75823)
                }
            }.apply {
                setActionListener {
                    onItemClicked(this@AllBriviZaListActivity, it)
                }
                // Uses the same pageSize as the layout manager, so the adapter's grid and the
                // column count agree.
                setGrid(viewModel.pageSize, 0)
                setData(viewModel.allPersonsPage)
            }
            it.listView.adapter = followedAdapter

            // The "more" text appears only when persons exceed four rows; with pageSize 4, 17 or
            // more persons show it and 16 hide it.
            TPViewUtils.setVisibility(
                if (viewModel.allPersons.size > viewModel.pageSize * 4) View.VISIBLE else View.GONE,
                binding.thirdText
            )
            // The subtitle, which opens the familiar-face list, is hidden for devices where
            // isOthers() is true.
            TPViewUtils.setVisibility(
                if (!viewModel.device.isOthers()) View.VISIBLE else View.GONE,
                binding.subtitleText
            )
            // This activity is the click listener for all three views, and onClick tells them
            // apart by identity.
            TPViewUtils.setOnClickListenerTo(this, binding.subtitleText, binding.thirdText, imageView)
        }
        MethodTrace.exit(75931)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(75934)
        albumType = intent.getIntExtra("setting_face_album_type", 0)
        viewModel.apply {
            // A missing device id becomes an empty search key, and missing channel or list type
            // become -1. The calls below run in the same split, page, load order that refreshList
            // uses.
            searchKey = intent.getStringExtra("extra_cloud_device_id") ?: ""
            channelId = intent.getIntExtra("extra_channel_id", -1)
            subChannelId = intent.getIntExtra("extra_list_type", -1)
            splitFollowedPersons()
            updateAllPaging()
            loadData()
        }
        MethodTrace.exit(75934)
    }

    override fun observeViewModel() {
        MethodTrace.enter(75936)
        super.observeViewModel()
        // Each loadState value is mapped to a screen state in onLoadStateChanged.
        viewModel.loadState.observe(this) {
            onLoadStateChanged(this, it)
        }
        MethodTrace.exit(75936)
    }

    /**
     * Hides the status overlay and shows the content; used for load state 0 just before
     * refreshList.
     */
    private fun showScrollView() {
        MethodTrace.enter(75970)
        TPViewUtils.setVisibility(View.GONE, relativeLayout)
        TPViewUtils.setVisibility(View.VISIBLE, binding.scrollView)
        MethodTrace.exit(75970)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(75913)
        super.onActivityResult(requestCode, resultCode, data)
        // After an OK result from request 1601 or 2007, both the person list and the cloud visitor
        // faces are reloaded.
        if ((requestCode == 1601 || requestCode == 2007) && resultCode == Activity.RESULT_OK) {
            viewModel.loadData()
            viewModel.loadCloudVisitorFaces()
        }
        MethodTrace.exit(75913)
    }

    public override fun onClick(v: View) {
        MethodTrace.enter(75947)
        TrackProxy.onViewClicked(v)
        when (v) {
            // Sets the pageFollowed flag before allPersonsPage is read again, then hides the text
            // so the expansion is offered once.
            binding.thirdText -> {
                viewModel.pageFollowed = true
                binding.thirdText.visibility = View.GONE
                followedAdapter?.setData(viewModel.allPersonsPage)
            }

            // The reload icon simply retries loadData.
            imageView -> viewModel.loadData()
            binding.subtitleText -> {
                FamiliarFaceListActivity.launch(
                    this,
                    viewModel.searchKey,
                    viewModel.channelId,
                    viewModel.subChannelId,
                    0
                )
            }
        }
        MethodTrace.exit(75947)
    }

    /**
     * Recomputes the split and paging from the current data; when allPersons is empty it shows the
     * empty state and returns before touching the adapter.
     */
    private fun refreshList() {
        MethodTrace.enter(75956)
        viewModel.splitFollowedPersons()
        viewModel.updateAllPaging()
        if (viewModel.allPersons.isEmpty()) {
            showEmptyState()
            MethodTrace.exit(75956)
            return
        }
        followedAdapter?.setData(viewModel.allPersonsPage)
        TPViewUtils.setVisibility(
            if (viewModel.needsAllPaging) View.VISIBLE else View.GONE,
            binding.thirdText
        )
        // Past the early return allPersons is non-empty, so this call and the next hide
        // contentLayout and show listView.
        TPViewUtils.setVisibility(
            if (viewModel.allPersons.isEmpty()) View.VISIBLE else View.GONE,
            binding.contentLayout
        )
        TPViewUtils.setVisibility(
            if (viewModel.allPersons.isEmpty()) View.GONE else View.VISIBLE,
            binding.listView
        )
        // Unfollowed is the total minus followed: 10 persons with 3 followed show 7 and 3.
        val countFollowed = viewModel.countFollowed()
        binding.firstText.text = getString(StringRes.unfollowed_count, viewModel.allPersons.size - countFollowed)
        binding.titleText.text = getString(StringRes.followed_count, countFollowed)
        MethodTrace.exit(75956)
    }

    /**
     * Clears tag 67108863 first so a reused holder does not keep an older request id; the tag is
     * set again only when a download is pending.
     */
    private fun bindItem(adapter: FollowedPersonAdapter, holder: BaseRecyclerViewHolder, item: FollowedPersonBean) {
        MethodTrace.enter(75986)
        holder.itemView.setTag(67108863, null)
        val downloadResponseBean = viewModel.downloadFace(item, object : DownloadCallbackWithID {
            // Each download event is forwarded with its reqId, code and path; the progress
            // arguments are not used here.
            override fun onCallback(code: Int, progress: Int, largeProgress: Long, currentPath: String, reqId: Long) {
                MethodTrace.enter(75878)
                adapter.handleEvent(holder, DownloadBean2(reqId, code, currentPath))
                MethodTrace.exit(75878)
            }
        })
        val reqId = downloadResponseBean.reqId
        // A negative reqId means no request was made, so the adapter receives an event with reqId
        // -1 and code 6 at once, without waiting for the callback.
        if (reqId < 0) {
            adapter.handleEvent(holder, DownloadBean2(-1, 6, ""))
        } else {
            if (downloadResponseBean.isExistInCache) {
                adapter.loadImage(holder, downloadResponseBean.cachePath)
            } else {
                // Not cached: the pending reqId is stored on the cell so the adapter can match it
                // against later download events.
                holder.itemView.setTag(67108863, reqId)
            }
        }
        MethodTrace.exit(75986)
    }

    private fun onBackClicked(view: View) {
        MethodTrace.enter(75988)
        finish()
        MethodTrace.exit(75988)
    }

    private fun showEmptyState() {
        MethodTrace.enter(75962)
        TPViewUtils.setVisibility(View.VISIBLE, binding.contentLayout)
        TPViewUtils.setVisibility(View.GONE, binding.listView)
        binding.firstText.text = getString(StringRes.unfollowed_count, 0)
        binding.titleText.text = getString(StringRes.followed_count, 0)
        MethodTrace.exit(75962)
    }

    /**
     * The index is applied to the full allPersons list. For example, visitTime "12345" plays from
     * 12345 as a visit, "0" or empty plays from now as a non-visit, and a non-numeric value plays
     * from now but still counts as a visit.
     */
    private fun onItemClicked(viewHolder: AllBriviZaListActivity, index: Int) {
        MethodTrace.enter(76005)
        val selectedFace = viewHolder.viewModel.allPersons[index]
        val isVisited = selectedFace.visitTime?.isNotEmpty() == true && !TextUtils.equals(selectedFace.visitTime, "0")
        val time = if (isVisited) {
            selectedFace.visitTime.toLongOrNull() ?: System.currentTimeMillis()
        } else {
            System.currentTimeMillis()
        }
        SingleCyveNixPlaybackActivity.launch(
            viewHolder,
            viewHolder.viewModel.searchKey,
            viewHolder.viewModel.channelId,
            time,
            0,
            viewHolder.viewModel.subChannelId,
            isVisited,
            true,
            viewHolder.albumType,
            selectedFace
        )
        MethodTrace.exit(76005)
    }

    private fun loadPlaceholder(viewHolder: AllBriviZaListActivity, holder: BaseRecyclerViewHolder, i: Int) {
        MethodTrace.enter(75994)
        // Skips binding while the list is empty or the adapter is not yet created; otherwise the
        // cell index from the adapter selects the person in allPersons.
        if (viewHolder.viewModel.allPersons.isNotEmpty()) {
            viewHolder.followedAdapter?.let { followedPersonAdapter ->
                viewHolder.bindItem(followedPersonAdapter, holder, viewHolder.viewModel.allPersons[i])
            }
        }
        MethodTrace.exit(75994)
    }

    /**
     * -2 shows the first status layout, -1 shows the progress bar, 0 shows the content and
     * rebuilds the list, and 4 shows the second status layout; null and any other value change
     * nothing.
     */
    private fun onLoadStateChanged(viewHolder: AllBriviZaListActivity, num: Int?) {
        MethodTrace.enter(76021)
        when (num) {
            -2 -> viewHolder.showListState()
            -1 -> viewHolder.showProgressState()
            0 -> {
                viewHolder.showScrollView()
                viewHolder.refreshList()
            }

            4 -> viewHolder.finishWithResult()
        }
        MethodTrace.exit(76021)
    }

    /**
     * Shows the overlay with the first layout, where the reload icon lives, and hides the progress
     * bar and the second layout; the scroll view is left as it is.
     */
    private fun showListState() {
        MethodTrace.enter(75968)
        TPViewUtils.setVisibility(View.VISIBLE, relativeLayout, linearLayout)
        TPViewUtils.setVisibility(View.GONE, progressBar, secondLinearLayout)
        MethodTrace.exit(75968)
    }

    /**
     * Shows only the progress bar inside the overlay and hides the content scroll view while
     * loading.
     */
    private fun showProgressState() {
        MethodTrace.enter(75966)
        TPViewUtils.setVisibility(View.VISIBLE, relativeLayout, progressBar)
        TPViewUtils.setVisibility(View.GONE, linearLayout, secondLinearLayout, binding.scrollView)
        MethodTrace.exit(75966)
    }

    /**
     * Shows the second status layout and hides the progress bar, the first layout and the content;
     * the activity stays open.
     */
    private fun finishWithResult() {
        MethodTrace.enter(75977)
        TPViewUtils.setVisibility(View.VISIBLE, relativeLayout, secondLinearLayout)
        TPViewUtils.setVisibility(View.GONE, progressBar, linearLayout, binding.scrollView)
        MethodTrace.exit(75977)
    }

    private fun createVisitViewModel(): VisitHistoryFaceListViewModel {
        MethodTrace.enter(75908)
        // A ViewModelProvider bound to this activity returns the same view model instance across
        // configuration changes.
        return ViewModelProvider(this).get(VisitHistoryFaceListViewModel::class.java).also {
            MethodTrace.exit(75908)
        }
    }

    /**
     * Hook the base class uses to obtain the view model; it delegates to createVisitViewModel.
     */
    override fun createViewModel(): VisitHistoryFaceListViewModel {
        MethodTrace.enter(76024)
        return createVisitViewModel().also {
            MethodTrace.exit(76024)
        }
    }
}
