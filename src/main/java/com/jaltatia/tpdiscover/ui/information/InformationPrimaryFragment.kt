/*
 * Shows a refreshable list of information items, split by a row of category tabs and topped by a
 * search box whose hint cycles through hot keywords. Tab selection, pull-to-refresh and taps on
 * the top layout all go through refreshView, which asks the view model to load the list for the
 * selected category. The loaded list and thumb-up results come back through LiveData observers
 * that update the adapter. A main-thread handler runs the hint rotation, which starts on resume
 * and stops on pause. showLoading and dismissLoading switch between the loader, the list and the
 * empty or no-network layouts.
 */
package com.jaltatia.tpdiscover.ui.information

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.res.ColorRes
import app.resources.DimenRes
import app.motor.DrawableRes
import app.ids.ItemIds
import res.LayoutIds
import app.res.StringRes
import app.information.InformationAdapter
import app.information.InformationViewModel
import popup.BaseViewModel
import app.common.util.JumpUtils
import app.share.ShareManager
import app.ui.decor.LastItemDecoration
import app.track2.TrackProxy
import tracelog.MethodTrace
import ui.binding.RefreshListBinding
import com.jaltatia.tpdiscover.bean.saveFavoriteInfo
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverFragment
import com.jaltatia.tpdiscover.ui.search.SearchActivity
import com.jaltatia.tpdiscover.ui.widget.TPSmartRefreshHeader
import com.jaltatia.util.TPViewUtils

/**
 * Fragment that also handles clicks for the top layout, which initView registers with this
 * instance as its listener.
 */
class InformationPrimaryFragment : BaseDiscoverFragment<RefreshListBinding>(), View.OnClickListener {

    companion object {
        fun newInstance(): InformationPrimaryFragment {
            MethodTrace.begin(46288)
            return InformationPrimaryFragment().also {
                MethodTrace.end(46288)
            }
        }
    }

    /**
     * Category keys sent to the view model, read in initView; refreshView does nothing while this
     * is null.
     */
    private var typeNames: Array<String>? = null
    /**
     * Index of the selected tab, used both as a position in typeNames and as a child index in
     * footerPanel.
     */
    private var selectedIndex = 0
    private var informationViewModel: InformationViewModel? = null
    private var adapter: InformationAdapter? = null
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Position in the keyword list of the hint now shown; -1 means no hint has been shown since
     * initData reset it.
     */
    private var hintIndex = -1
    /**
     * Adapter position of the last thumb-up action, refreshed when the view model reports a
     * thumb-up status.
     */
    private var changedPosition = 0

    override fun initVM(): BaseViewModel {
        MethodTrace.begin(46479)
        // The view model is kept in a field so that listeners and observers can reach it later;
        // the same instance is returned to the base class.
        informationViewModel = ViewModelProvider(this).get(InformationViewModel::class.java).also {
            MethodTrace.end(46479)
        }
        return informationViewModel as InformationViewModel
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RefreshListBinding {
        MethodTrace.begin(46473)
        return RefreshListBinding.inflate(inflater, container, false).also {
            MethodTrace.end(46473)
        }
    }

    /**
     * Typed access to the base class binding, null when no binding exists.
     */
    private val viewBinding
        get() = binding as RefreshListBinding?

    private fun createTypeTab(index: Int, name: String): TextView? {
        MethodTrace.begin(46727)
        // The tab layout is inflated with no parent, so the caller adds it to footerPanel and sets
        // its margins afterwards.
        View.inflate(context, LayoutIds.information_type_tab, null).let {
            if (it is TextView) {
                it.text = name
                if (index == selectedIndex) {
                    it.isSelected = true
                    it.setTextColor(ContextCompat.getColor(it.context, ColorRes.tab_text_selected))
                }
                it.setOnClickListener { view ->
                    MethodTrace.begin(46877)
                    // Switching tabs clears the old tab by looking up footerPanel's child at
                    // selectedIndex. This works because initView adds the tabs in index order, so
                    // a child's position matches its tab index.
                    if (index != selectedIndex) {
                        viewBinding?.footerPanel?.getChildAt(selectedIndex)?.let {
                            if (it is TextView) {
                                it.setTextColor(ContextCompat.getColor(it.context, ColorRes.tab_text_normal))
                                it.isSelected = false
                            }
                        }
                        selectedIndex = index
                        if (view is TextView) {
                            view.setTextColor(ContextCompat.getColor(view.context, ColorRes.tab_text_selected))
                            view.isSelected = true
                        }
                        refreshView()
                    } else {
                        // Tapping the tab that is already selected scrolls the list back to the
                        // top and does not reload.
                        viewBinding?.recyclerList?.scrollToPosition(0)
                    }
                    MethodTrace.end(46877)
                }
                val buttonDrawable = ContextCompat.getDrawable(it.context, DrawableRes.click_foreground)
                buttonDrawable?.run {
                    TPViewUtils.setForeground(this, it)
                }
                MethodTrace.end(46727)
                return it
            }
        }
        MethodTrace.end(46727)
        // When the inflated root is not a TextView, no tab is built, and initView skips this
        // index.
        return null
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(46653)
        rootView?.apply {
            TPViewUtils.setOnClickListenerTo(this@InformationPrimaryFragment, viewBinding?.topLayout)
            viewBinding?.refreshLayout?.let {
                it.setRefreshHeader(TPSmartRefreshHeader(this.context))
            }

            viewBinding?.refreshLayout?.let {
                it.setOnRefreshListener {
                    MethodTrace.begin(46811)
                    refreshView()
                    MethodTrace.end(46811)
                }
            }

            viewBinding?.footerPanel?.let { typePanel ->
                typeNames = typePanel.resources.getStringArray(ItemIds.information_type_array)
                typePanel.resources.getStringArray(ItemIds.information_type_name_array).let {
                    it.forEachIndexed { index, item ->
                        createTypeTab(index, item)?.let {
                            typePanel.addView(it)
                            val layoutParams = it.layoutParams
                            if (layoutParams is LinearLayout.LayoutParams) {
                                val margin = it.resources.getDimension(DimenRes.tab_margin).toInt()
                                layoutParams.setMargins(margin, margin, margin, margin)
                            }
                        }
                    }
                }
            }

            viewBinding?.recyclerList?.let { list ->
                adapter = InformationAdapter(list.context)
                // The listeners are attached to the new adapter before it is set on the list.
                bindItemActions()
                list.adapter = adapter
                list.layoutManager = LinearLayoutManager(list.context, RecyclerView.VERTICAL, false)
                (list.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                list.addItemDecoration(LastItemDecoration())
            }
            TPViewUtils.setTransitionName(viewBinding?.searchView, getString(StringRes.search_transition_name))
            viewBinding?.searchView?.let {
                it.setOnQueryTextFocusChangeListener {view , hasFocus ->
                    MethodTrace.begin(46822)
                    if(activity != null){
                        if(hasFocus){
                            this.clearFocus()
                            // The keyword now showing as the hint is passed on as the suggested
                            // query, or null if no hint has been shown yet. The whole keyword list
                            // goes along as the hot words.
                            val hit = if(hintIndex != -1) informationViewModel?.keywords?.value?.get(hintIndex) else null
                            val hots = informationViewModel?.keywords?.value
                            SearchActivity.launchFromFragment(activity!!, this@InformationPrimaryFragment, view, 1, hit, hots)
                        }
                    }
                    MethodTrace.end(46822)
                }
            }

            // The root view is made focusable and given focus so that its key listener gets the
            // back key.
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { v, keyCode, event ->
                MethodTrace.begin(46834)
                if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // While the adapter reports an open dialog, the back key release is consumed
                    // here. In every other case false is returned, so the normal back handling
                    // runs.
                    if (adapter?.isDialogShowing() == true) {
                        MethodTrace.end(46834)
                        return@setOnKeyListener true
                    }
                }
                MethodTrace.end(46834)
                return@setOnKeyListener false
            }

            viewBinding?.apply {
                JumpUtils.positionInParent(middlePanel, topLayout)
                JumpUtils.positionInParent(loadingView,contentLayout)
                JumpUtils.positionInParent(leftPanel,contentLayout)
            }

            // The same click foreground that each tab gets is applied to the top layout.
            val buttonDrawable = ContextCompat.getDrawable(context, DrawableRes.click_foreground)
            buttonDrawable?.run {
                TPViewUtils.setForeground(this, viewBinding?.topLayout)
            }
        }
        // The first load runs once the tabs and the adapter exist, because refreshView depends on
        // typeNames.
        refreshView()
        MethodTrace.end(46653)
    }

    private fun bindItemActions() {
        MethodTrace.begin(46666)
        adapter?.apply {
            // Opening an item starts the detail screen; sharing starts the same screen in its
            // comment mode. Both need a live activity.
            itemClickListener = { item ->
                MethodTrace.begin(46312)
                activity?.let { InformationDetailActivity.startFromFragment(it, this@InformationPrimaryFragment, item) }
                MethodTrace.end(46312)
            }

            shareListener = { item ->
                MethodTrace.begin(46339)
                activity?.let { InformationDetailActivity.startCommentFromFragment(it, this@InformationPrimaryFragment, item) }
                MethodTrace.end(46339)
            }

            // The toast and the saved favorite both read the item's current isFavor value.
            favorListener = {
                MethodTrace.begin(46361)
                showToast(if (it.isFavor) getString(StringRes.favorite_added) else getString(StringRes.favorite_removed))
                context?.let { c -> saveFavoriteInfo(c, it, it.isFavor) }
                MethodTrace.end(46361)
            }

            // The position is saved before the request goes out, so that the thumbUpStatus
            // observer knows which row to redraw. The operation string follows the item's
            // isthumbUp flag.
            thumbUpListener = { item, position ->
                MethodTrace.begin(46402)
                changedPosition = position
                var operationType = if(item.isthumbUp){
                    "THUMBUP"
                }else{
                    "CANCELTHUMBUP"
                }
                context?.run {
                    informationViewModel?.sendOperation(this, item, operationType,item.id)
                }
                MethodTrace.end(46402)
            }
        }
        MethodTrace.end(46666)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(46678)
        TrackProxy.instance.onViewClicked(v)
        if (viewBinding?.let { v == it.topLayout } == true) {
            refreshView()
        }
        MethodTrace.end(46678)
    }

    override fun startObserve() {
        MethodTrace.begin(46481)
        super.startObserve()
        // Each emission, whatever its value, redraws only the row at changedPosition, using the
        // same payload that onMyResume uses.
        informationViewModel?.thumbUpStatus?.observe(viewLifecycleOwner, Observer<Boolean>{
            MethodTrace.begin(46807)
            adapter?.notifyItemChanged(changedPosition,"item_changed_payloads")
            MethodTrace.end(46807)
        })
        MethodTrace.end(46481)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(46692)
        // The hint index is reset, and the list observer is added, only while the fragment is
        // attached to an activity. Each new list replaces the adapter's items.
        activity?.apply {
            hintIndex = -1
            informationViewModel?.run {
                informationList.observe(viewLifecycleOwner, Observer<List<InformationItem>> {
                    MethodTrace.begin(46840)
                    adapter?.updateItems(it)
                    MethodTrace.end(46840)
                })
            }
        }
        MethodTrace.end(46692)
    }

    // 轮播搜索框的热词提示
    private val hintRotator = object : Runnable {
        // Each run schedules the next one 3000 ms later. When the keyword value is still null, the
        // hint is left unchanged but the rotation keeps going. When the list is empty, the default
        // hint is set and the rotation stops until the next resume.
        override fun run() {
            MethodTrace.begin(46435)
            informationViewModel?.keywords?.value?.let {
                if (it.isEmpty()) {
                    viewBinding?.searchView?.queryHint = getString(StringRes.search_hint_default)

                    MethodTrace.end(46435)
                    return
                }

                // Advances cyclically through the keyword list: starting from -1 the first hint
                // shown is index 0, and with three keywords the sequence is 0, 1, 2, 0. An index
                // left over from a longer list that is now out of range wraps back to 0.
                hintIndex = if (hintIndex >= it.size - 1) 0 else hintIndex.inc()
                viewBinding?.searchView?.queryHint = it[hintIndex]
            }

            handler.postDelayed(this, 3000)
            MethodTrace.end(46435)
        }
    }

    override fun onMyPause() {
        MethodTrace.begin(46468)
        super.onMyPause()
        // Removing the pending run stops the rotation while paused; onMyResume starts it again.
        handler.removeCallbacks(hintRotator)
        ShareManager.favoriteCallback?.run {
            onFavoriteRemoved(stayTimeInterval)
        }
        MethodTrace.end(46468)
    }

    override fun onMyResume() {
        MethodTrace.begin(46496)
        super.onMyResume()
        // When no hint has been shown yet, the rotation starts at once. Otherwise the current hint
        // stays up for a full 3000 ms before the next one.
        if (hintIndex == -1) {
            handler.post(hintRotator)
        } else {
            handler.postDelayed(hintRotator, 3000)
        }
        // Every row is redrawn with the change payload so that it shows state that may have
        // changed while the fragment was paused.
        adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0, "item_changed_payloads")

        MethodTrace.end(46496)
    }

    fun refreshView() {
        MethodTrace.begin(46794)
        val infoTypes = typeNames
        if (infoTypes != null) {
            val itemCount = infoTypes.count()
            // An index outside the key array, or a null array, makes this call do nothing.
            if (selectedIndex >= 0 && selectedIndex < itemCount) {
                informationViewModel?.loadInformationList(infoTypes[selectedIndex])
            }
        }
        MethodTrace.end(46794)
    }

    override fun showLoading(isAutoLoad: Boolean) {
        MethodTrace.begin(46734)
        viewBinding?.apply {
            // The full-screen loader only appears when no pull-to-refresh is running and the view
            // model's initialLoad is not true. During a pull, the refresh header shows the
            // progress instead.
            val load = !refreshLayout.isRefreshing() && (informationViewModel?.initialLoad != true)
            if (load) {
                recyclerList.visibility = View.GONE
                // The no-network container is hidden here because the loading layout is
                // positioned inside contentLayout, as set up in initView.
                topLayout.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE
                leftPanel.visibility = View.GONE
                loadingView.show()
            }
        }
        MethodTrace.end(46734)
    }

    override fun dismissLoading(isHasCache: Boolean, hasNetworkError: Boolean) {
        MethodTrace.begin(46773)
        viewBinding?.apply {
            // The loader is hidden and the refresh indicator is finished in every case, before the
            // content state is chosen.
            loadingView.hide()
            refreshLayout.setEnableRefresh(true)
            refreshLayout.finishRefresh()
        }

        viewBinding?.apply {
            // Cached data shows the list alone. Without a cache, the app bar is expanded and the
            // list hidden. A network error then shows topLayout, and tapping it reloads through
            // onClick. With no error, contentLayout and leftPanel are shown instead.
            if (isHasCache) {
                topLayout.visibility = View.GONE
                contentLayout.visibility = View.GONE
                leftPanel.visibility = View.GONE
                recyclerList.visibility = View.VISIBLE
            } else {
                viewBinding?.appBar?.setExpanded(true)
                viewBinding?.recyclerList?.visibility = View.GONE

                if (hasNetworkError) { //无网络时，显示缺省图
                    viewBinding?.contentLayout?.visibility = View.GONE
                    viewBinding?.leftPanel?.visibility = View.GONE
                    viewBinding?.topLayout?.visibility = View.VISIBLE
                } else { //有网络时不显示缺省图
                    viewBinding?.topLayout?.visibility = View.GONE
                    viewBinding?.contentLayout?.visibility = View.VISIBLE
                    viewBinding?.leftPanel?.visibility = View.VISIBLE
                }
            }
        }
        MethodTrace.end(46773)
    }
}
