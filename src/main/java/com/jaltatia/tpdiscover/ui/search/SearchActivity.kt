/*
 * Runs a keyword search screen for products (search types 0 and 2) or information items (type 1),
 * as chosen by the search_type extra that initData reads. Typing filters the keywords passed in
 * the intent and the saved recent keywords into a suggestion list. Submitting, or tapping a tag or
 * a suggestion, goes through recordKeyword, which trims the text, gives it to the active adapter,
 * calls SearchViewModel.search and moves it to the front of the recent list. The view model's
 * loadState decides which area stays visible: contentScroll with tags, resultList with results, or
 * deviceList with suggestions.
 */
package com.jaltatia.tpdiscover.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicehelper.AppRecoveryUtils
import app.discover.search.ProductListAdapter
import app.res.ColorRes
import app.resources.DimenRes
import app.motor.DrawableRes
import res.LayoutIds
import app.res.StringRes
import app.information.InformationAdapter
import app.track2.TrackProxy
import com.google.android.flexbox.FlexboxLayout
import com.jaltatia.tpdiscover.bean.saveFavoriteInfo
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverActivity
import com.jaltatia.tpdiscover.ui.information.InformationDetailActivity
import com.jaltatia.tpdiscover.ui.product.ProductDetailActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import popup.BaseViewModel
import search.KeywordAdapter
import search.SearchViewModel
import tracelog.MethodTrace
import ui.binding.DeviceSearchBinding
import java.text.Collator
import java.util.ArrayList
import java.util.Locale

/**
 * 搜索页面
 */
class SearchActivity : BaseDiscoverActivity<SearchViewModel, DeviceSearchBinding>() {
    /**
     * Keywords passed in through the search_keywords extra. They become the tags in filterLayout
     * and are the first source filterKeywords searches; they stay null when the extra is absent.
     */
    private var keywords: ArrayList<String>? = null
    /**
     * Last trimmed keyword that recordKeyword accepted. The NO_RESULT state shows it in hintText.
     */
    private var keyword: String? = null
    /**
     * Keyword from the launching page. When it is non-null it replaces the type-based query hint.
     */
    private var lastPageKeyword: String? = null
    private var productAdapter: ProductListAdapter? = null
    private var infoAdapter: InformationAdapter? = null
    /**
     * Adapter position of the last thumb-up request. It is kept so the thumbUpState observer can
     * refresh just that row.
     */
    private var thumbPosition = 0
    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate. onDestroy passes it back to
     * AppRecoveryUtils.restoreActivity.
     */
    private var finishedByRecovery = false
    private var historyAdapter: KeywordAdapter? = null
    /**
     * One list instance shared with KeywordAdapter. filterKeywords clears and refills it in place
     * and never replaces it.
     */
    private val matchedKeywords = ArrayList<String>()

    override fun createBinding(): DeviceSearchBinding {
        MethodTrace.enter(51636)
        val binding = DeviceSearchBinding.inflate(layoutInflater)
        MethodTrace.exit(51636)
        return binding
    }

    override fun createViewModel(): SearchViewModel {
        MethodTrace.enter(51640)
        val viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        MethodTrace.exit(51640)
        return viewModel
    }

    /**
     * Reads the launch extras and loads the recent keywords. searchType falls back to -1 when the
     * extra is missing, and setupSearchView and setupAdapters branch on this value later.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(51654)
        val activity = this
        activity.keywords = activity.intent.getStringArrayListExtra("search_keywords")
        activity.lastPageKeyword = activity.intent.getStringExtra("search_keyword_from_last_page")
        val viewModel = activity.viewModel
        viewModel.searchType.value = activity.intent.getIntExtra("search_type", -1)
        viewModel.loadRecentKeywords(activity)
        MethodTrace.exit(51654)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(51685)
        val activity = this
        // This name matches the one launch and launchFromFragment pass to
        // makeSceneTransitionAnimation, so the shared element animates into searchView.
        TPViewUtils.setTransitionName(activity.binding.searchView, activity.getString(StringRes.search_transition))
        // setupAdapters runs after setupSearchView, so both read the same searchType value set in
        // initData.
        activity.setupSearchView()
        activity.setupAdapters()
        activity.showKeywordTags()
        // The click listener is this activity. onClick sends titleText to back navigation and
        // leftIcon to the clear-history dialog.
        TPViewUtils.setOnClickListenerTo(activity, activity.binding.titleText, activity.binding.leftIcon)
        ContextCompat.getDrawable(activity, DrawableRes.tagForeground)?.let {
            TPViewUtils.setForeground(it, activity.binding.titleText, activity.binding.leftIcon)
        }
        MethodTrace.exit(51685)
    }

    override fun observeViewModel() {
        MethodTrace.enter(51709)
        val activity = this
        super.observeViewModel()
        // An empty history hides the whole header. A non-empty one rebuilds every history tag, so
        // clearing or reordering the list refreshes the tags on screen.
        activity.viewModel.recentKeywords.observe(activity) {
            MethodTrace.enter(52122)
            if (it.isEmpty()) {
                activity.binding.headerLayout.visibility = View.GONE
            } else {
                activity.binding.headerLayout.visibility = View.VISIBLE
                activity.showHistoryTags(it)
            }
            MethodTrace.exit(52122)
        }
        // Every state except LOADING first calls dismissLoading(true), which makes all three areas
        // visible. Each branch then hides two of them, leaving resultList for SHOW_RESULT,
        // contentScroll for RECOMMEND and deviceList for OTHER.
        activity.viewModel.loadState.observe(activity) {
            MethodTrace.enter(52154)
            when (it) {
                BaseViewModel.LoadState.NO_RESULT -> {
                    // No result shows contentFrame and bottomBar instead of the lists, with the
                    // searched keyword as the hint text.
                    activity.dismissLoading(false)
                    activity.binding.hintText.text = activity.keyword
                }
                BaseViewModel.LoadState.LOADING -> {
                    activity.showLoading()
                }
                BaseViewModel.LoadState.SHOW_RESULT -> {
                    activity.dismissLoading(true)
                    activity.binding.contentScroll.visibility = View.GONE
                    activity.binding.deviceList.visibility = View.GONE
                }
                BaseViewModel.LoadState.RECOMMEND -> {
                    activity.dismissLoading(true)
                    activity.binding.resultList.visibility = View.GONE
                    activity.binding.deviceList.visibility = View.GONE
                }
                BaseViewModel.LoadState.OTHER -> {
                    activity.dismissLoading(true)
                    activity.binding.contentScroll.visibility = View.GONE
                    activity.binding.resultList.visibility = View.GONE
                }
                else -> {
                }
            }
            MethodTrace.exit(52154)
        }
        activity.viewModel.productResults.observe(activity) {
            MethodTrace.enter(52158)
            activity.productAdapter?.replaceProducts(it)
            MethodTrace.exit(52158)
        }
        activity.viewModel.infoResults.observe(activity) {
            MethodTrace.enter(52161)
            activity.infoAdapter?.updateItems(it)
            MethodTrace.exit(52161)
        }
        activity.viewModel.thumbUpState.observe(activity) {
            MethodTrace.enter(52167)
            // Uses a payload, so the adapter can rebind only part of the row at the position
            // toggleThumbUp stored.
            activity.infoAdapter?.notifyItemChanged(activity.thumbPosition, "item_changed_payloads")
            MethodTrace.exit(52167)
        }
        MethodTrace.exit(51709)
    }

    /**
     * showContent true hides the frame and bottom bar and shows all three content areas so the
     * caller can narrow them down. False does the opposite and hides every list.
     */
    override fun dismissLoading(showContent: Boolean, hasOtherStates: Boolean) {
        MethodTrace.enter(51741)
        val activity = this
        val binding = activity.binding
        binding.loadingView.hide()
        if (showContent) {
            binding.contentFrame.visibility = View.GONE
            binding.bottomBar.visibility = View.GONE
            binding.contentScroll.visibility = View.VISIBLE
            binding.resultList.visibility = View.VISIBLE
            binding.deviceList.visibility = View.VISIBLE
        } else {
            binding.contentFrame.visibility = View.VISIBLE
            binding.bottomBar.visibility = View.VISIBLE
            binding.resultList.visibility = View.GONE
            binding.contentScroll.visibility = View.GONE
            binding.deviceList.visibility = View.GONE
        }
        MethodTrace.exit(51741)
    }

    /**
     * 显示加载中状态
     */
    override fun showLoading(hideOnError: Boolean) {
        MethodTrace.enter(51722)
        val activity = this
        val binding = activity.binding
        binding.contentScroll.visibility = View.GONE
        binding.resultList.visibility = View.GONE
        binding.deviceList.visibility = View.GONE
        // contentFrame stays visible because loadingView appears to live inside it, while the
        // bottom bar stays hidden until the load ends.
        binding.contentFrame.visibility = View.VISIBLE
        binding.bottomBar.visibility = View.GONE
        binding.loadingView.show(activity.getString(StringRes.search_loading_msg))
        MethodTrace.exit(51722)
    }

    /**
     * Uses the same visibility rules as the loadState observer: after dismissLoading(true), each
     * state keeps one area, and NO_RESULT writes the keyword into hintText.
     */
    override fun onResultStateChanged(state: BaseViewModel.LoadState) {
        MethodTrace.enter(52115)
        val activity = this
        activity.dismissLoading(true)
        when (state) {
            BaseViewModel.LoadState.NO_RESULT -> {
                activity.binding.hintText.text = activity.keyword
            }
            BaseViewModel.LoadState.SHOW_RESULT -> {
                activity.binding.contentScroll.visibility = View.GONE
                activity.binding.deviceList.visibility = View.GONE
            }
            BaseViewModel.LoadState.RECOMMEND -> {
                activity.binding.resultList.visibility = View.GONE
                activity.binding.deviceList.visibility = View.GONE
            }
            BaseViewModel.LoadState.OTHER -> {
                activity.binding.contentScroll.visibility = View.GONE
                activity.binding.resultList.visibility = View.GONE
            }
            else -> {
            }
        }
        MethodTrace.exit(52115)
    }

    private fun showClearDialog() {
        MethodTrace.enter(52081)
        val activity = this
        // Button id 1 is cancel and id 2 is confirm. The listener tells them apart only by this
        // id.
        TipsDialog.newInstance(activity.getString(StringRes.clear_history_title), null as String?, false, false).addButton(1, activity.getString(StringRes.cancel), ColorRes.cancelButtonColor).addButton(2, activity.getString(StringRes.confirm), ColorRes.confirmButtonColor).setOnClickListener { dialogId, dialog ->
            MethodTrace.enter(52186)
            // Confirm puts an empty list into recentKeywords, which hides the header through its
            // observer, and then saves the empty list.
            if (dialogId == 2) {
                dialog.dismiss()
                activity.viewModel.recentKeywords.value = ArrayList()
                activity.viewModel.saveRecentKeywords(activity)
            } else {
                dialog.dismiss()
            }
            MethodTrace.exit(52186)
        }.show(activity.supportFragmentManager, activity.getClassName())
        MethodTrace.exit(52081)
    }

    /**
     * Builds the suggestion list for a non-empty input. For example, input "Cam" becomes the query
     * "cam". The intent keywords "camera" and "Camera" and the history entry "camera kit" all
     * match, case-insensitively. Exact duplicates are skipped, but strings that differ only in
     * case are each kept. The matches are sorted with the Chinese collator, and "Cam" is then
     * inserted at index 0.
     */
    private fun filterKeywords(input: String) {
        MethodTrace.enter(51987)
        val activity = this
        activity.matchedKeywords.clear()
        // Locale.ROOT keeps lowercasing independent of the device language.
        val query = input.lowercase(Locale.ROOT)
        activity.keywords?.forEach {
            if (it.lowercase(Locale.ROOT).contains(query) && !activity.matchedKeywords.contains(it)) {
                activity.matchedKeywords.add(it)
            }
        }
        activity.viewModel.recentKeywords.value?.forEach {
            if (it.lowercase(Locale.ROOT).contains(query) && !activity.matchedKeywords.contains(it)) {
                activity.matchedKeywords.add(it)
            }
        }
        activity.matchedKeywords.sortWith { first, second -> compareChinese(first, second) }
        // The raw input goes in after sorting so it is always the first row.
        activity.matchedKeywords.add(0, input)
        // The adapter already holds this same list, so this call mainly tells it the contents
        // changed.
        activity.historyAdapter?.setKeywords(activity.matchedKeywords)
        MethodTrace.exit(51987)
    }

    /**
     * Inflates one tag for filterLayout or tagsLayout. Its horizontal padding comes from a
     * dimension, while its vertical padding keeps the layout's values.
     */
    private fun createKeywordTag(keyword: String): TextView {
        MethodTrace.enter(52071)
        val activity = this
        val tagView = View.inflate(activity, LayoutIds.keywordTag, null) as TextView
        val padding = tagView.resources.getDimension(DimenRes.tagPaddingHorizontal).toInt()
        tagView.setPadding(padding, tagView.paddingTop, padding, tagView.paddingBottom)
        tagView.text = keyword
        tagView.minWidth = tagView.resources.getDimension(DimenRes.tagMinWidth).toInt()
        tagView.setOnClickListener {
            MethodTrace.enter(52178)
            // submit is false, so SearchView does not call onQueryTextSubmit. recordKeyword runs
            // the search directly instead.
            activity.binding.searchView.setQuery(tagView.text, false)
            activity.recordKeyword(keyword)
            MethodTrace.exit(52178)
        }
        ContextCompat.getDrawable(tagView.context, DrawableRes.tagForeground)?.let { TPViewUtils.setForeground(it, tagView) }
        MethodTrace.exit(52071)
        return tagView
    }

    private fun showKeywordTags() {
        MethodTrace.enter(52040)
        val activity = this
        // Clearing first means a repeated call does not stack duplicate tags.
        activity.binding.filterLayout.removeAllViews()
        activity.keywords?.forEach {
            val tagView = activity.createKeywordTag(it)
            activity.binding.filterLayout.addView(tagView)
            (tagView.layoutParams as? FlexboxLayout.LayoutParams)?.run {
                leftMargin = activity.resources.getDimension(DimenRes.tagMargin).toInt()
                bottomMargin = activity.resources.getDimension(DimenRes.tagMargin).toInt()
            }
        }
        MethodTrace.exit(52040)
    }

    /**
     * Creates only the adapter that matches searchType, so the other adapter field stays null.
     * Code that reaches the other adapter uses ?. for this reason.
     */
    private fun setupAdapters() {
        MethodTrace.enter(51845)
        val activity = this
        when (activity.viewModel.searchType.value) {
            0, 2 -> {
                activity.productAdapter = ProductListAdapter()
                activity.productAdapter?.clickListener = (object : ProductListAdapter.OnProductClickListener {
                    override fun onProductClick(item: Product) {
                        MethodTrace.enter(51470)
                        ProductDetailActivity.launch(activity, item)
                        // Clearing focus before the detail screen opens stops searchView from
                        // keeping focus when the user returns.
                        activity.binding.searchView.clearFocus()
                        MethodTrace.exit(51470)
                    }
                })
            }
            1 -> {
                activity.infoAdapter = InformationAdapter(activity)
                activity.infoAdapter?.itemClickListener = { infoItem ->
                    MethodTrace.enter(51493)
                    InformationDetailActivity.startFromActivity(activity, infoItem)
                    activity.binding.searchView.clearFocus()
                    MethodTrace.exit(51493)
                }
                activity.infoAdapter?.shareListener = { infoItem ->
                    MethodTrace.enter(51511)
                    InformationDetailActivity.startCommentFromActivity(activity, infoItem)
                    activity.binding.searchView.clearFocus()
                    MethodTrace.exit(51511)
                }
                // The toast and the saved state both follow the item's current isFavor flag.
                activity.infoAdapter?.favorListener = { informationItem ->
                    MethodTrace.enter(51533)
                    activity.showToast(activity.getString(if (informationItem.isFavor) StringRes.favor_success else StringRes.cancel_favor_success))
                    saveFavoriteInfo(activity, informationItem, informationItem.isFavor)
                    MethodTrace.exit(51533)
                }
                activity.infoAdapter?.thumbUpListener = { informationItem, position ->
                    MethodTrace.enter(51552)
                    activity.toggleThumbUp(informationItem, position)
                    MethodTrace.exit(51552)
                }
            }
        }
        // A searchType other than 0, 1 or 2, including the -1 default, throws here.
        activity.binding.resultList.adapter = when (activity.viewModel.searchType.value) {
            0, 2 -> activity.productAdapter
            1 -> activity.infoAdapter
            else -> throw NoWhenBranchMatchedException()
        }
        activity.binding.resultList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Suggestions go in deviceList, separate from resultList. The OTHER state is what shows
        // them.
        activity.historyAdapter = KeywordAdapter(activity, activity.matchedKeywords)
        activity.historyAdapter?.setClickListener(object : KeywordAdapter.OnKeywordClickListener {
            override fun onKeywordClick(keyword: String) {
                MethodTrace.enter(51574)
                activity.binding.searchView.setQuery(keyword, false)
                activity.recordKeyword(keyword)
                MethodTrace.exit(51574)
            }
        })
        activity.binding.deviceList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        activity.binding.deviceList.adapter = activity.historyAdapter
        MethodTrace.exit(51845)
    }

    private fun setupSearchView() {
        MethodTrace.enter(51782)
        val activity = this
        activity.binding.searchView.run {
            // Priority: the keyword from the last page, then a hint that depends on the type, then
            // an empty hint for an unknown type.
            queryHint = activity.lastPageKeyword ?: when (activity.viewModel.searchType.value) {
                0, 2 -> activity.getString(StringRes.product_search_hint)
                1 -> activity.getString(StringRes.info_search_hint)
                else -> ""
            }
            requestFocus()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    MethodTrace.enter(51596)
                    // Clearing the text goes back to the tag view (RECOMMEND). Any text rebuilds
                    // the suggestions and switches to them (OTHER), without searching.
                    if (newText.isNullOrEmpty()) {
                        activity.viewModel.loadState.value = BaseViewModel.LoadState.RECOMMEND
                    } else {
                        activity.filterKeywords(newText)
                        activity.viewModel.loadState.value = BaseViewModel.LoadState.OTHER
                    }
                    MethodTrace.exit(51596)
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    MethodTrace.enter(51599)
                    activity.recordKeyword(query)
                    MethodTrace.exit(51599)
                    // Returning false leaves SearchView to run its default submit handling after
                    // the search has started.
                    return false
                }
            })
        }
        // The footer is hidden only for search type 2.
        TPViewUtils.setVisibility(
            when (activity.viewModel.searchType.value) {
                2 -> View.GONE
                else -> View.VISIBLE
            }, activity.binding.footerLayout
        )
        MethodTrace.exit(51782)
    }

    /**
     * Trimming comes first, so input made only of spaces is ignored and starts no search.
     */
    private fun recordKeyword(keyword: String?) {
        MethodTrace.enter(51900)
        val processedKeyword = keyword?.trim()
        if (processedKeyword.isNullOrEmpty()) {
            MethodTrace.exit(51900)
            return
        }
        this.keyword = processedKeyword
        when (viewModel.searchType.value) {
            // Only the adapter for the current type receives the keyword, matching the one
            // setupAdapters created.
            0, 2 -> productAdapter?.setKeyword(processedKeyword)
            1 -> infoAdapter?.keywordValue = processedKeyword
        }
        viewModel.search(processedKeyword)
        val list = viewModel.recentKeywords.value?.toMutableList()
        if (list != null) {
            // Example: history ["b", "a"] and keyword "a" gives index 1, so "a" is removed and put
            // first, giving ["a", "b"], and the list is saved. A new keyword has index -1, so
            // remove does nothing and it is just put first. A keyword already first causes no
            // write. A null history is left as it is.
            if (list.indexOf(processedKeyword) != 0) {
                list.remove(processedKeyword)
                list.add(0, processedKeyword)
                viewModel.recentKeywords.value = list
                viewModel.saveRecentKeywords(this)
            }
        }
        MethodTrace.exit(51900)
    }

    /**
     * Rebuilds tagsLayout from scratch on each change to recentKeywords. The margins are applied
     * the same way as in showKeywordTags.
     */
    private fun showHistoryTags(keywordList: List<String>) {
        MethodTrace.enter(52009)
        val activity = this
        activity.binding.tagsLayout.removeAllViews()
        keywordList.forEach { keyword ->
            val tagView = activity.createKeywordTag(keyword)
            activity.binding.tagsLayout.addView(tagView)
            (tagView.layoutParams as? FlexboxLayout.LayoutParams)?.apply {
                leftMargin = activity.resources.getDimension(DimenRes.tagMargin).toInt()
                bottomMargin = activity.resources.getDimension(DimenRes.tagMargin).toInt()
            }
        }
        MethodTrace.exit(52009)
    }

    private fun toggleThumbUp(item: InformationItem, position: Int) {
        MethodTrace.enter(51855)
        val activity = this
        // Must be stored before the request, because the thumbUpState observer reads it to pick
        // the row to refresh.
        activity.thumbPosition = position
        // The action follows the item's current isthumbUp flag: true sends THUMBUP and false sends
        // CANCELTHUMBUP.
        val action = if (item.isthumbUp) "THUMBUP" else "CANCELTHUMBUP"
        activity.viewModel.operateInformation(activity, item, action, item.id)
        MethodTrace.exit(51855)
    }

    override fun onBackPressed() {
        MethodTrace.enter(52091)
        // Finishing after the transition plays the shared-element animation from launch in
        // reverse.
        supportFinishAfterTransition()
        MethodTrace.exit(52091)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(52089)
        val activity = this
        TrackProxy.onViewClicked(v)
        when (v) {
            activity.binding.titleText -> activity.onBackPressed()
            activity.binding.leftIcon -> activity.showClearDialog()
        }
        MethodTrace.exit(52089)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(52217)
        // When recovery finishes the activity, super.onCreate is skipped, so none of the setup
        // hooks run for this instance.
        finishedByRecovery = AppRecoveryUtils.recoverAndFinish(this)
        if (finishedByRecovery) {
            MethodTrace.exit(52217)
        } else {
            super.onCreate(savedInstanceState)
            MethodTrace.exit(52217)
        }
    }

    override fun onDestroy() {
        MethodTrace.enter(52220)
        // The recovery flag decides whether super.onDestroy runs, so the two methods must stay in
        // step.
        if (AppRecoveryUtils.restoreActivity(this, finishedByRecovery)) {
            MethodTrace.exit(52220)
        } else {
            super.onDestroy()
            MethodTrace.exit(52220)
        }
    }

    companion object {
        private val TAG = SearchActivity::class.java.simpleName

        /**
         * Starts the screen with a shared-element animation from shareView. This path passes no
         * last-page keyword, so the hint depends on the type.
         */
        fun launch(activity: Activity, shareView: View, searchType: Int, keywords: ArrayList<String>?) {
            MethodTrace.enter(51433)
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("search_type", searchType)
            intent.putExtra("search_keywords", keywords)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareView, activity.getString(StringRes.search_transition))
            activity.startActivity(intent, options.toBundle())
            MethodTrace.exit(51433)
        }

        /**
         * Same as launch, but also passes the last page's keyword as the hint and starts the
         * activity through the fragment instead of the activity.
         */
        fun launchFromFragment(activity: Activity, fragment: Fragment, shareView: View, searchType: Int, keyword: String?, keywords: ArrayList<String>?) {
            MethodTrace.enter(51409)
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("search_type", searchType)
            intent.putExtra("search_keyword_from_last_page", keyword)
            intent.putExtra("search_keywords", keywords)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareView, activity.getString(StringRes.search_transition))
            fragment.startActivity(intent, options.toBundle())
            MethodTrace.exit(51409)
        }

        /**
         * Compares the two strings by collation keys from a Chinese-locale Collator.
         * filterKeywords uses it to sort suggestions, and a new collator is fetched on each
         * comparison.
         */
        private fun compareChinese(first: String, second: String): Int {
            MethodTrace.enter(52172)
            val collator = Collator.getInstance(Locale.CHINA)
            val returnVal = collator.getCollationKey(first).compareTo(collator.getCollationKey(second))
            MethodTrace.exit(52172)
            return returnVal
        }
    }
}
