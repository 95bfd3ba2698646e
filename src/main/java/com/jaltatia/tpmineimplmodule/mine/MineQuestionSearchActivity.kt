/*
 * Lets the user search feedback questions. The search field sends keywords to
 * MineQuestionSearchViewModel, and three LiveData streams feed hot questions, search results and
 * the view state back into one FeedbackSearchAdapter and the visible panels. Hot questions load
 * once in initData2, and again whenever the keyword is cleared while nothing is cached.
 * searchKeyword keeps the last query, so results reach the adapter with it and a retry after a
 * network error repeats it. The page opens and closes with a shared-element transition.
 */
package com.jaltatia.tpmineimplmodule.mine

import app.feedback.FeedbackSearchAdapter
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import app.binding4.SearchListBinding
import app.devicehelper.AppRecoveryUtils
import app.res2.AttrIds
import app.res2.StringIds
import viewmodel.MineQuestionSearchViewModel

class MineQuestionSearchActivity : BaseVMActivity<SearchListBinding, MineQuestionSearchViewModel>() {
    private var resultAdapter: FeedbackSearchAdapter? = null
    /**
     * Holds the last keyword sent to the view model, or empty after clearing. It is read by
     * showSearchResults and by the retry card.
     */
    private var searchKeyword = ""
    private var isRedirected: Boolean = false

    override fun createBinding(): SearchListBinding {
        return inflateBinding()
    }

    override fun initData2(savedInstanceState: Bundle?) {
        getViewModel().apply {
            loadHotQuestions()
        }
    }

    override fun createViewModel(): MineQuestionSearchViewModel {
        return newViewModel()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        getBinding().let { bind ->
            bind.titleText.setOnClickListener(this)
            bind.cardLayout.setOnClickListener(this)
        }
        setupSearchView()
        setupResultList()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        getViewModel().let { vm ->
            vm.getHotQuestions().observe(this) { showHotQuestions(it) }
            vm.getSearchResults().observe(this) { showSearchResults(it) }
            vm.getViewState().observe(this) { updateViewState(it) }
        }
    }

    private fun setupResultList() {
        // The adapter starts from the view model's own result list, and later content arrives
        // through updateResults.
        val resultList = getViewModel().getResultList()
        resultAdapter = FeedbackSearchAdapter(this, resultList)
        resultAdapter!!.setListener(object : FeedbackSearchAdapter.OnFeedbackClickListener {
            override fun onFeedbackClick(question: FeedbackProblemBean) {
                ReadWebViewActivity.launcher.start(
                    this@MineQuestionSearchActivity,
                    question.faqLink,
                    question.faqTitle
                )
            }
        })
        getBinding().recyclerView.apply {
            adapter = resultAdapter
            layoutManager = LinearLayoutManager(this@MineQuestionSearchActivity, LinearLayoutManager.VERTICAL, false)
        }
    }

    private fun setupSearchView() {
        getBinding().searchView.apply {
            queryHint = getString(StringIds.searchQueryHint)
            requestFocus()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // a forwards every value, including null or empty, to handleKeywordChange and
                // returns true.
                override fun a(query: String?): Boolean {
                    handleKeywordChange(query)
                    return true
                }

                // b ignores null; otherwise it searches with the text, records it as searchKeyword
                // and returns false.
                override fun b(query: String?): Boolean {
                    query?.run {
                        getViewModel().searchQuestions(this)
                        searchKeyword = this
                    }
                    return false
                }
            })
        }
    }

    private fun inflateBinding(): SearchListBinding {
        return SearchListBinding.inflate(layoutInflater)
    }

    private fun newViewModel(): MineQuestionSearchViewModel {
        return ViewModelProvider(this).get(MineQuestionSearchViewModel::class.java)
    }

    /**
     * An empty or null keyword switches back to hot questions. With nothing cached, they are
     * reloaded and arrive through the hot-question observer. Otherwise the cached list goes
     * straight to the adapter and the state is set to HOT here, since no LiveData update would set
     * it. Any other keyword starts a search. For example, clearing the field while five hot
     * questions are cached shows those five at once and resets searchKeyword to empty.
     */
    private fun handleKeywordChange(keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            getViewModel().run {
                if (getCachedHotQuestions().isEmpty()) {
                    loadHotQuestions()
                } else {
                    resultAdapter?.updateResults(getCachedHotQuestions())
                    setState(MineQuestionSearchViewModel.ViewState.HOT)
                }
            }
            searchKeyword = ""
        } else {
            getViewModel().searchQuestions(keyword)
            searchKeyword = keyword
        }
    }

    /**
     * 显示或隐藏动画
     */
    private fun animateReloadIcon(reloadIcon: ImageView, show: Boolean) {
        // Showing loads the animation, makes the icon visible and starts it. Hiding cancels any
        // running animation before detaching it, then removes the icon from layout.
        if (show) {
            AnimationUtils.loadAnimation(this, AttrIds.attrId).apply {
                reloadIcon.visibility = View.VISIBLE
                reloadIcon.animation = this
                start()
            }
        } else {
            reloadIcon.animation?.run {
                cancel()
            }
            reloadIcon.animation = null
            reloadIcon.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Plays the shared-element return of the transition set up in start before finishing.
        supportFinishAfterTransition()
    }

    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        // Views are matched by identity: titleText acts as back, and cardLayout is the retry card
        // shown on NET_ERROR.
        getBinding().let { bind ->
            when (v) {
                bind.titleText -> {
                    onBackPressed()
                }
                bind.cardLayout -> {
                    // Retry hides the error panel, spins the reload icon and repeats the last
                    // keyword, so an empty keyword reloads hot questions. The next view-state
                    // update stops the spinner.
                    bind.linearContainer.visibility = View.GONE
                    animateReloadIcon(bind.imageView, true)
                    handleKeywordChange(searchKeyword)
                }
                else -> {

                }
            }
        }
    }

    private fun showHotQuestions(hotList: List<FeedbackProblemBean>) {
        resultAdapter?.run {
            updateResults(hotList.toMutableList())
        }
    }

    private fun showSearchResults(resultList: List<FeedbackProblemBean>) {
        resultAdapter?.run {
            updateResults(resultList.toMutableList(), searchKeyword)
        }
    }

    private fun updateViewState(viewState: MineQuestionSearchViewModel.ViewState?) {
        // 暂时隐藏所有提示界面
        getBinding().frameTwo.visibility = View.GONE
        getBinding().frameOne.visibility = View.GONE
        getBinding().recyclerView.visibility = View.GONE
        getBinding().cardLayout.visibility = View.GONE
        val reloadIcon = getBinding().imageView
        animateReloadIcon(reloadIcon, false)
        when (viewState) {
            MineQuestionSearchViewModel.ViewState.NO_RESULT -> {
                getBinding().frameTwo.visibility = View.VISIBLE
            }
            MineQuestionSearchViewModel.ViewState.SHOW_RESULT -> {
                getBinding().recyclerView.visibility = View.VISIBLE
            }
            MineQuestionSearchViewModel.ViewState.HOT -> {
                getBinding().frameOne.visibility = View.VISIBLE
                getBinding().recyclerView.visibility = View.VISIBLE
            }
            MineQuestionSearchViewModel.ViewState.NET_ERROR -> {
                getBinding().linearContainer.visibility = View.VISIBLE
                getBinding().cardLayout.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recoverAndFinish returns true, the method returns before super.onCreate, and the
        // flag is stored for the restoreActivity call in onDestroy.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            return
        }
        super.onDestroy()
    }

    companion object {
        fun start(activity: Activity, shareView: View) {
            val intent = Intent(activity, MineQuestionSearchActivity::class.java)
            // The transition name comes from a string resource, so the matching view in the search
            // layout must carry the same name for the shared-element animation to run.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                shareView,
                activity.getString(StringIds.searchTransitionName)
            )
            activity.startActivity(intent, options.toBundle())
        }
    }
}
