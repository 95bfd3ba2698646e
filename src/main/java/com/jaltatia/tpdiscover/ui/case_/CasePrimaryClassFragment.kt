/*
 * Builds the case tab's home screen with three horizontal card lists (great, new and recently read
 * cases), "more" buttons and a search box. onCreateView inflates the view and attaches adapters
 * and click handlers. Once the activity exists, onActivityCreated fetches the activity-scoped
 * CaseViewModel and wires the card listeners and LiveData observers, so refreshView must not run
 * before that. Every card click leads to goToCaseDetailFragment, which publishes the case on
 * sharedViewModel, opens the detail screen and stores a history entry; the recent list is reread
 * from CaseRepository on each onResume.
 */
package com.jaltatia.tpdiscover.ui.case_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.enumeration.SearchModel
import com.jaltatia.tpdiscover.tracking.Tracker
import com.jaltatia.tpdiscover.data.CaseRepository
import com.jaltatia.tpdiscover.data.getFieldType
import com.jaltatia.tpdiscover.databinding.CasePrimaryClassFragmentBinding
import com.jaltatia.tpdiscover.entity.GreatCase
import com.jaltatia.tpdiscover.entity.HistoryCase
import com.jaltatia.tpdiscover.entity.NewCase
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.recommend.RecommendGreatCaseAdapter
import com.jaltatia.tpdiscover.ui.recommend.RecommendViewModel
import com.jaltatia.tpdiscover.ui.search.SearchViewModel

class CasePrimaryClassFragment : BaseFragment() {

    /**
     * Both view models come from the activity's ViewModelProvider, so they are shared with other
     * fragments of that activity. The lazy wrapper delays reading mActivity until first use, when
     * the fragment is attached; a null mActivity throws at that point.
     */
    private val recommendViewModelLazy: Lazy<RecommendViewModel> = lazy {
        ViewModelProvider (mActivity!!).get(RecommendViewModel::class.java)
    }

    private val searchViewModelLazy: Lazy<SearchViewModel> = lazy {
        ViewModelProvider (mActivity!!).get(SearchViewModel::class.java)
    }

    private val mRecommendViewModel: RecommendViewModel
        get() = recommendViewModelLazy.value

    private val searchViewModel: SearchViewModel
        get() = searchViewModelLazy.value

    /**
     * Set in onActivityCreated; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var caseViewModel: CaseViewModel

    // Height of the smaller horizontal card lists (new cases, recently read cases)
    private val littleRvHeight: Int = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(52.0f)) / 2 * 0.58f + SizeUtils.dp2px(46.0f)).toInt()

    /**
     * Kept across view recreation: onCreateView inflates only while this is null and reuses the
     * same view tree afterwards.
     */
    private var binding: CasePrimaryClassFragmentBinding? = null
    /**
     * Adapters are fields, so they outlive the view and keep their last data when the view is
     * rebuilt.
     */
    private val greatCaseAdapter: RecommendGreatCaseAdapter = RecommendGreatCaseAdapter()
    private val newCaseAdapter: NewCaseAdapter = NewCaseAdapter()
    private val recentReadCaseAdapter: HistoryCaseAdapter = HistoryCaseAdapter()

    companion object{
        fun newInstance(): CasePrimaryClassFragment {
            return CasePrimaryClassFragment()
        }
    }

    override fun onMyResume() {
        super.onMyResume()
        Tracker.getInstance()?.onCaseTabResume()
    }

    /**
     * Re-requests the new-case list; the result reaches newCaseAdapter through the observer
     * registered in subscribeUi.
     */
    fun refreshView(){
        caseViewModel.requestSMBOrSecurityNewCaseList()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        caseViewModel = ViewModelProvider (mActivity!!).get(CaseViewModel::class.java)
        subscribeUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation happens once, but initView runs on every call so listeners, adapters and
        // heights are applied again to the reused views.
        if (binding == null) {
            binding = CasePrimaryClassFragmentBinding.inflate(inflater, container, false)
        }
        initView()
        return binding?.root
    }

    private fun subscribeUi() {
        greatCaseAdapter.addCaseClickListener(object : RecommendGreatCaseAdapter.OnCaseClickListener {
            override fun onItemCaseClick(greatCase: GreatCase) {
                // goToCaseDetailFragment also saves a history entry for the same case, with a
                // later timestamp.
                CaseRepository.saveHistoryCase(
                    HistoryCase(
                        greatCase.feild,
                        greatCase.id,
                        greatCase.picture,
                        greatCase.title,
                        System.currentTimeMillis()
                    )
                )
                goToCaseDetailFragment(
                    greatCase,
                    greatCaseAdapter.getItemIndex(greatCase),
                    greatCaseAdapter.itemCount
                )
                // Index and total are read from the adapter at click time, giving the card's
                // position and the list size.
                Tracker.getInstance()?.onGreatCaseClick(
                    greatCase.id,
                    greatCase.title,
                    getFieldType(greatCase.feild),
                    greatCaseAdapter.getItemIndex(greatCase),
                    greatCaseAdapter.itemCount
                )
            }
        })
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and LiveData
        // sends the latest value to a new observer.
        mRecommendViewModel.getGreatCases().observe(viewLifecycleOwner, Observer {
            greatCaseAdapter.setData(it)
        })
        newCaseAdapter.addCaseClickListener(object : NewCaseAdapter.OnCaseClickListener {
            override fun onItemCaseClick(newCase: NewCase) {
                // The detail screen takes a GreatCase, so the NewCase is converted first.
                goToCaseDetailFragment(
                    newCase.newCaseToGreatCase(),
                    newCaseAdapter.getItemIndex(newCase),
                    newCaseAdapter.itemCount
                )
                CaseRepository.saveHistoryCase(
                    HistoryCase(
                        newCase.field,
                        newCase.id,
                        newCase.picture,
                        newCase.title,
                        System.currentTimeMillis()
                    )
                )
            }
        })
        // The request is sent before observing; LiveData still delivers the result to the observer
        // below whenever it arrives.
        caseViewModel.requestSMBOrSecurityNewCaseList()
        caseViewModel.getNewCaseList().observe(viewLifecycleOwner, Observer {
            newCaseAdapter.setData(it)
        })
        recentReadCaseAdapter.addCaseClickListener(object : HistoryCaseAdapter.OnCaseClickListener {
            override fun onItemCaseClick(historyCase: HistoryCase) {
                // selectedCase is set here and again inside goToCaseDetailFragment with another
                // converted copy. The history entry saved afterwards is the clicked object with
                // its original timestamp.
                sharedViewModel?.selectedCase?.value = historyCase.historyToGreatCase()
                goToCaseDetailFragment(
                    historyCase.historyToGreatCase(),
                    recentReadCaseAdapter.getItemIndex(historyCase),
                    recentReadCaseAdapter.itemCount
                )
                CaseRepository.saveHistoryCase(historyCase)
            }
        })
        // The loading flag only drives the spinner; pulling is disabled in initView, so the user
        // cannot start a refresh here.
        caseViewModel.isLoadingMore().observe(viewLifecycleOwner, Observer {
            binding?.casePrimaryFirstRefreshLayout?.setRefreshing(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume so cases opened from the detail screen show up on return.
        recentReadCaseAdapter.setData(CaseRepository.loadHistoryCaseList())
    }


    private fun initView() {
        binding?.let {
            it.tvMore.setOnClickListener {
                Tracker.getInstance()?.onMoreCaseClick()
                goToCaseListFragment(mActivity!!, this@CasePrimaryClassFragment)
            }
            it.rvGreatCase.apply {
                initCardScroll(0f, 0f)
                adapter = greatCaseAdapter
            }
            it.ivNewCaseMore.setOnClickListener {
                Tracker.getInstance()?.onMoreCaseClick()
                goToCaseListFragment(mActivity!!, this@CasePrimaryClassFragment)
            }
            // Example for littleRvHeight on a 1080 px wide screen at density 3: (1080 − 156) / 2 =
            // 462 in integer division, × 0.58 = 267.96, + 138 = 405.96, truncated to 405 px. The
            // great-case list keeps its layout height.
            it.rvNewCase.apply {
                initCardScroll(0f, 0f)
                this.layoutParams.height = littleRvHeight
                adapter = newCaseAdapter
            }
            it.rvRecentReadCase.apply {
                initCardScroll(0f, 0f)
                this.layoutParams.height = littleRvHeight
                adapter = recentReadCaseAdapter
            }
            // Focusing the search box sets the search mode to CASE and opens the search screen
            // with that mode's type. Clearing focus afterwards lets the next tap change focus
            // again and fire this listener.
            it.sv.setOnQueryTextFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    searchViewModel.searchModel.value = SearchModel.CASE
                    goToSearchFragment(
                        mActivity!!,
                        this@CasePrimaryClassFragment,
                        (searchViewModel.searchModel.value as SearchModel).type
                    )
                    v.clearFocus()
                }
            })
            it.casePrimaryFirstRefreshLayout.setColorSchemeResources(R.color.blue_20)
            // Disabled so the layout serves only as a spinner driven by isLoadingMore.
            it.casePrimaryFirstRefreshLayout.setEnabled(false)
        }
    }

    /**
     * Shared path for all three lists: publishes the case on sharedViewModel, opens the detail
     * screen with the case's fields plus its position, then saves a history entry stamped with the
     * current time.
     */
    fun goToCaseDetailFragment(item: GreatCase, index: Int, total: Int) {
        sharedViewModel?.selectedCase?.value = item
        openCaseDetail(
            mActivity!!,
            this,
            item.feild,
            item.id,
            item.picture,
            item.title,
            item.summary,
            index,
            total
        )

        CaseRepository.saveHistoryCase(
            HistoryCase(
                item.feild,
                item.id, item.picture, item.title,
                System.currentTimeMillis()
            )
        )
    }
}
