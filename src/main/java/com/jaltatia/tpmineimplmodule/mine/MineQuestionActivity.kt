/*
 * Shows a help screen of question categories: tabs over a ViewPager, one RecyclerView page per
 * name in a string array, plus a search field and title actions. initData2 fills questionTypes,
 * which sets the page and tab counts, and asks DoorbellLogViewModel to load problems.
 * observeViewModel sends each of seven LiveData lists to the page at the matching index through
 * pageRefs, while instantiateItem fills a new page with whatever value is already held. Tab taps
 * and page swipes both go through selectTab, which keeps selectedTab and the tab text styles in
 * step.
 */
package com.jaltatia.tpmineimplmodule.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpmineimplmodule.R
import com.jaltatia.uifoundation.R as UiFoundationRes
import com.jaltatia.util.TPViewUtils
import java.lang.ref.WeakReference
import java.util.HashMap
import tracelog.MethodTrace
import app.binding4.SearchTabBinding
import app.binding4.FrameRecyclerBinding
import app.feedback.FeedbackProblemAdapter
import viewmodel.DoorbellLogViewModel
import app.track2.TrackProxy
import app.devicehelper.AppRecoveryUtils

/**
 * name: 常见问题页面
 */
class MineQuestionActivity : BaseVMActivity<SearchTabBinding, DoorbellLogViewModel>(), ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener {

    /**
     * Index of the tab now styled as selected; selectTab reads it as the old tab before
     * overwriting it, and its start value of 0 makes the first tab the highlighted one.
     */
    var selectedTab = 0
    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate, handed to restoreActivity in
     * onDestroy so both callbacks act on the same decision.
     */
    private var redirected = false
    /**
     * Category titles; the size gives both the page count and the tab count.
     */
    private var questionTypes = arrayOf<String>()
    /**
     * Maps a page position to the binding of its instantiated page, so observers can reach that
     * page's adapter; entries are added in instantiateItem and removed in destroyItem, and the
     * weak references let the map hold no page's views alive.
     */
    private val pageRefs = SparseArray<WeakReference<FrameRecyclerBinding>>()

    override fun createBinding(): SearchTabBinding {
        MethodTrace.enter(15841)
        val binding = SearchTabBinding.inflate(layoutInflater)
        MethodTrace.exit(15841)
        return binding
    }

    override fun initData2(bundle: Bundle?) {
        MethodTrace.enter(15853)
        questionTypes = resources.getStringArray(R.array.mine_question_type_list)
        // Results arrive later through the observers registered in observeViewModel.
        loadQuestions()
        MethodTrace.exit(15853)
    }

    override fun createViewModel(): DoorbellLogViewModel {
        MethodTrace.enter(15848)
        // ViewModelProvider scoped to this activity returns the same instance for this owner
        // instead of creating a new one on each call.
        val viewModel = ViewModelProvider(this).get(DoorbellLogViewModel::class.java)
        MethodTrace.exit(15848)
        return viewModel
    }

    override fun initViews(bundle: Bundle?) {
        MethodTrace.enter(15861)
        setupTitleBar()
        initSearchView()
        // Must run before setupTabs, because setupWithViewPager builds its tabs from the adapter
        // set here.
        setupViewPager()
        setupTabs()
        // Clicks on both views go to onClick, which tells them apart.
        TPViewUtils.setOnClickListenerTo(this, binding.titleView, binding.contentLayout)
        MethodTrace.exit(15861)
    }

    private fun initSearchView() {
        MethodTrace.enter(15869)
        val search = binding.searchView
        // Focusing the search field opens the dedicated search page instead of editing here
        search.setOnQueryTextFocusChangeListener { v, hasFocus: Boolean ->
            MethodTrace.enter(15975)
            // Only gaining focus acts; losing focus is ignored.
            if (hasFocus) {
                DataRecordUtils
                    .trackEventOnActivity(getString(R.string.mine_question_query_event_id), this, HashMap())
                // Clearing focus first means a later tap on the field gains focus again and so
                // fires this listener again.
                search.clearFocus()
                MineQuestionSearchActivity.start(this, v)
            }
            MethodTrace.exit(15975)
        }

        search.transitionName = getString(UiFoundationRes.string.common_search)
        MethodTrace.exit(15869)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(15865)
        val titleBar = binding.titleBar
        titleBar.updateCenterText(getString(R.string.mine_question_title))
        titleBar.updateLeftImage { v: View? ->
            MethodTrace.enter(15963)
            finish()
            MethodTrace.exit(15963)
        }
        MethodTrace.exit(15865)
    }

    private fun setupViewPager() {
        MethodTrace.enter(15899)
        val viewPager = binding.viewPager
        // Keeps every page but the current one alive off screen, so with seven types the limit is
        // 6 and all seven pages stay instantiated, which lets each observer find its page in
        // pageRefs.
        viewPager.offscreenPageLimit = questionTypes.size - 1
        viewPager.adapter = PageAdapter()
        viewPager.addOnPageChangeListener(this)
        MethodTrace.exit(15899)
    }

    private fun setupTabs() {
        MethodTrace.enter(15891)
        val mTabLayout = binding.tabLayout
        mTabLayout.setupWithViewPager(binding.viewPager)
        for (i in questionTypes.indices) {
            val questionType = questionTypes[i]
            val tab = mTabLayout.getTabAt(i)
            // Replaces the default tab label with a styled TextView; a missing tab is skipped.
            tab?.customView = createTabTitleView(questionType)
        }
        mTabLayout.addOnTabSelectedListener(this)
        // With selectedTab still 0, tab 0 is first set to the normal style and then to the
        // selected one.
        selectTab(selectedTab)
        MethodTrace.exit(15891)
    }

    private fun createTabTitleView(str: String): TextView {
        MethodTrace.enter(15925)
        val tv = TextView(this)
        tv.text = str
        tv.gravity = Gravity.CENTER
        TPViewUtils.setTextAppearance(tv, R.style.mine_question_tab_text_normal)
        MethodTrace.exit(15925)
        return tv
    }

    override fun observeViewModel() {
        MethodTrace.enter(15909)
        super.observeViewModel()
        viewModel.firstTypeProblems().observe(this) { problems ->
            MethodTrace.enter(15979)
            // Each observer targets a fixed page index; if that page is not instantiated,
            // getPageAdapter gives null and the update is dropped, but instantiateItem later reads
            // the same LiveData value.
            getPageAdapter(0)?.updateQuestions(problems)
            MethodTrace.exit(15979)
        }
        viewModel.secondTypeProblems().observe(this) { problems ->
            MethodTrace.enter(15983)
            getPageAdapter(1)?.updateQuestions(problems)
            MethodTrace.exit(15983)
        }
        viewModel.thirdTypeProblems().observe(this) { problems ->
            MethodTrace.enter(15991)
            getPageAdapter(2)?.updateQuestions(problems)
            MethodTrace.exit(15991)
        }
        viewModel.fourthTypeProblems().observe(this) { problems ->
            MethodTrace.enter(15996)
            getPageAdapter(3)?.updateQuestions(problems)
            MethodTrace.exit(15996)
        }
        viewModel.fifthTypeProblems().observe(this) { problems ->
            MethodTrace.enter(16000)
            getPageAdapter(4)?.updateQuestions(problems)
            MethodTrace.exit(16000)
        }
        viewModel.sixthTypeProblems().observe(this) { problems ->
            MethodTrace.enter(16006)
            getPageAdapter(5)?.updateQuestions(problems)
            MethodTrace.exit(16006)
        }
        viewModel.seventhTypeProblems().observe(this) { problems ->
            MethodTrace.enter(16012)
            getPageAdapter(6)?.updateQuestions(problems)
            MethodTrace.exit(16012)
        }
        viewModel.loadState().observe(this) { state ->
            MethodTrace.enter(16024)
            // Both views are hidden first, so exactly one is shown for SHOW_RESULT or NET_ERROR
            // and neither for any other state.
            binding.bottomBar.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            when (state) {
                DoorbellLogViewModel.LoadState.SHOW_RESULT -> {
                    binding.bottomBar.visibility = View.VISIBLE
                }
                DoorbellLogViewModel.LoadState.NET_ERROR -> {
                    // contentLayout doubles as the retry target: clicking it calls loadQuestions
                    // through onClick.
                    binding.contentLayout.visibility = View.VISIBLE
                }
                else -> {}
            }
            MethodTrace.exit(16024)
        }
        MethodTrace.exit(15909)
    }

    private fun loadQuestions() {
        MethodTrace.enter(15910)
        viewModel.loadProblems()
        MethodTrace.exit(15910)
    }

    // Resets the previously selected tab's text style and highlights the new one
    private fun selectTab(n: Int) {
        MethodTrace.enter(15940)
        val tabLayout = binding.tabLayout
        // The old index must be read before selectedTab changes; moving from tab 2 to 4 sets tab 2
        // normal, stores 4, then sets tab 4 selected.
        val tab = tabLayout.getTabAt(selectedTab)
        TPViewUtils.setTextAppearance(tab?.customView as? TextView, R.style.mine_question_tab_text_normal)
        selectedTab = n
        val tab2 = tabLayout.getTabAt(n)
        TPViewUtils.setTextAppearance(tab2?.customView as? TextView, R.style.mine_question_tab_text_selected)
        MethodTrace.exit(15940)
    }

    override fun onPageSelected(n: Int) {
        MethodTrace.enter(15943)
        // setupWithViewPager links pager and tabs, so one change can call selectTab from both
        // callbacks; a second call with the same n restyles the same tab and ends in the same
        // state.
        selectTab(n)
        MethodTrace.exit(15943)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(15917)
        TrackProxy.onViewClicked(v)
        // The title view opens the help and feedback screen; contentLayout reloads the questions.
        if (v == binding.titleView) {
            MineHelpAndFeedbackActivity.start(this)
        } else if (v == binding.contentLayout) {
            loadQuestions()
        }
        MethodTrace.exit(15917)
    }

    override fun onPageScrollStateChanged(n: Int) {}
    override fun onPageScrolled(n: Int, n2: Float, n3: Int) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabSelected(tab: TabLayout.Tab?) {
        MethodTrace.enter(15949)
        // A null tab falls back to position 0.
        selectTab(tab?.position ?: 0)
        MethodTrace.exit(15949)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    // Returns the adapter of a page that is still instantiated, or null
    private fun getPageAdapter(position: Int): FeedbackProblemAdapter? {
        MethodTrace.enter(15962)
        var result: FeedbackProblemAdapter? = null
        // indexOfKey returns a negative value when the key is absent, so the direct lookup below
        // never reads a missing entry.
        if (pageRefs.indexOfKey(position) >= 0) {
            // The chain yields null if the binding was collected, and the safe cast yields null if
            // the adapter is of another type.
            result = (pageRefs[position].get()
                ?.recyclerView
                ?.adapter as? FeedbackProblemAdapter)
        }
        MethodTrace.exit(15962)
        return result
    }

    inner class PageAdapter : PagerAdapter() {

        override fun getCount(): Int {
            MethodTrace.enter(15738)
            val length = questionTypes.size
            MethodTrace.exit(15738)
            return length
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            MethodTrace.enter(15745)
            // Each page is keyed by its own root view, so a page matches only its own object.
            val d = view == (`object` as? View)
            MethodTrace.exit(15745)
            return d
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            MethodTrace.enter(15777)
            val itemBinding = FrameRecyclerBinding.inflate(LayoutInflater.from(container.context), container, false)
            val recyclerView = itemBinding.recyclerView
            recyclerView.layoutManager = LinearLayoutManager(container.context, RecyclerView.VERTICAL, false)
            // Positions 0 to 6 map to the seven LiveData lists; any later position gets an empty
            // list that no observer ever updates.
            val list: List<FeedbackProblemBean>? = when (position) {
                0 -> viewModel.firstTypeProblems().value
                1 -> viewModel.secondTypeProblems().value
                2 -> viewModel.thirdTypeProblems().value
                3 -> viewModel.fourthTypeProblems().value
                4 -> viewModel.fifthTypeProblems().value
                5 -> viewModel.sixthTypeProblems().value
                6 -> viewModel.seventhTypeProblems().value
                else -> ArrayList()
            }
            // A LiveData with no value yet gives an empty list here, filled in later by its
            // observer.
            val adapter = FeedbackProblemAdapter(list ?: ArrayList())
            adapter.setFaqClickListener(object : FeedbackProblemAdapter.OnFaqClickListener {

                override fun onFaqClick(context: Context?, url: String, centerText: String) {
                    MethodTrace.enter(15721)
                    DataRecordUtils.trackEventOnActivity(
                        this@MineQuestionActivity.getString(R.string.mine_question_event_id),
                        this@MineQuestionActivity,
                        HashMap()
                    )
                    // Opens the chosen answer's url in a web page titled with centerText.
                    ReadWebViewActivity.start(this@MineQuestionActivity, url, centerText)
                    MethodTrace.exit(15721)
                }
            })
            recyclerView.adapter = adapter
            // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the page fills the pager
            // in width and height.
            container.addView(itemBinding.root, -1, -1)
            // SparseArray.append falls back to put when the key is not above the last key, so
            // re-creating a position replaces its entry.
            pageRefs.append(position, WeakReference(itemBinding))
            val rootLayout = itemBinding.root
            MethodTrace.exit(15777)
            // Returning the root view makes it the key object that isViewFromObject and
            // destroyItem receive.
            return rootLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            MethodTrace.enter(15786)
            val item = `object` as? View
            if (item != null) {
                container.removeView(item)
            }
            // Dropping the entry keeps getPageAdapter from returning an adapter of a destroyed
            // page.
            pageRefs.remove(position)
            MethodTrace.exit(15786)
        }
    }

    companion object {
        init {
            MethodTrace.enter(16038)
            MethodTrace.exit(16038)
        }

        fun launch(fragment: Fragment) {
            MethodTrace.enter(15800)
            // Uses the fragment's host activity as the context and starts the screen through the
            // fragment.
            val intent = Intent(fragment.activity, MineQuestionActivity::class.java)
            fragment.startActivity(intent)
            MethodTrace.exit(15800)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(16043)
        // When recoverAndFinish returns true, super.onCreate is skipped, so none of the base
        // class's creation steps run for this instance.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (!redirected) {
            super.onCreate(savedInstanceState)
        }
        MethodTrace.exit(16043)
    }

    override fun onDestroy() {
        MethodTrace.enter(16045)
        // super.onDestroy runs only when restoreActivity, given the flag stored in onCreate,
        // returns false.
        if (!AppRecoveryUtils.restoreActivity(this, redirected)) {
            super.onDestroy()
        }
        MethodTrace.exit(16045)
    }
}
