/*
 * Shows the secondary classifications of the primary classification held in an activity-scoped
 * ProductViewModel, and animates the search bar when an activity-scoped SearchViewModel reports a
 * search state. onCreateView inflates the binding once, wires the views and starts watching search
 * state. onActivityCreated then fetches the product view model, binds data and triggers loading.
 * The binding outlives view destruction, so later onCreateView calls reuse the same views.
 */
package com.jaltatia.tpdiscover.ui.product

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SizeUtils
import com.jaltatia.tpdiscover.AppResources
import com.jaltatia.tpdiscover.databinding.ProductSecondaryClassificationFragmentBinding
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.search.SearchViewModel
import com.jaltatia.tpdiscover.ui.widget.RecycleViewDivider

class ProductSecondaryClassificationFragment : BaseFragment() {

    companion object {
        fun newInstance() = ProductSecondaryClassificationFragment()
    }

    /**
     * Inflated only when null and not cleared in onDestroyView, so it is reused when the view is
     * recreated.
     */
    private var binding: ProductSecondaryClassificationFragmentBinding? = null

    private lateinit var productViewModel: ProductViewModel

    /**
     * Captured on the first search-state change and used as the resting values that each animation
     * returns to.
     */
    private var preWidth = 0
    private var preY = 0F

    /**
     * Amount the search view shrinks while searching, in pixels.
     */
    private val deltaWidth = SizeUtils.dp2px(44F)

    /**
     * Shared by the width and position animators so both finish together.
     */
    private var duration = 250L

    var isScrollSearchStick = false

    private val secondaryAdapter = ProductSecondaryClassificationAdapter()

    private val searchViewModel by lazy {
        ViewModelProvider(mActivity!!).get(SearchViewModel::class.java)
    }

    private fun initSearchViewAnimation() {
        binding?.apply {
            // Only gaining focus is handled here: it sets the search state to true, which triggers
            // the observer below.
            productSecondarySearchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    searchViewModel.searchStatus.value = true
                }
            }

            // Shrinks the search view to reveal the cancel button and moves the first layout while searching
            searchViewModel.searchStatus.observe(viewLifecycleOwner, Observer { isSearching ->
                if (preWidth == 0) preWidth = productSecondarySearchView.measuredWidth
                if (preY == 0F) preY = productSecondaryFirstFl.y

                // When searching, the offset runs from 0 up to deltaWidth, so the search view
                // narrows by 44dp. When leaving search, the offset runs back down to 0.
                val widthAnimator = if (isSearching) ValueAnimator.ofInt(0, deltaWidth) else ValueAnimator.ofInt(deltaWidth, 0)
                widthAnimator.duration = duration
                widthAnimator.addUpdateListener {
                    // For example, at 3x density deltaWidth is 132px and the final cancel width is
                    // 132 - 36 = 96px.
                    productSecondarySearchView.layoutParams.width = preWidth - it.animatedValue as Int
                    // The cancel button grows with the same offset less SizeUtils.dp2px(12F), clamped at 0 so
                    // the width never goes negative early in the animation.
                    productSecondarySlideCancelBtn.layoutParams.width =
                            if (it.animatedValue as Int - SizeUtils.dp2px(12F) < 0) 0 else it.animatedValue as Int - SizeUtils.dp2px(12F)
                    productSecondarySearchView.requestLayout()
                }
                widthAnimator.start()

                // Searching slides the first layout from its original y up to 0, and leaving
                // search slides it back.
                val yAnimator = if (isSearching) ValueAnimator.ofFloat(preY, 0F) else ValueAnimator.ofFloat(0F, preY)
                yAnimator.duration = duration
                yAnimator.addUpdateListener {
                    productSecondaryFirstFl.y = it.animatedValue as Float
                }
                yAnimator.start()
            })
        }
    }

    fun initView() {
        binding?.run {
            productSecondaryClassificationRlv.adapter = secondaryAdapter
            // The count check keeps a reused binding from getting a second divider.
            if (productSecondaryClassificationRlv.itemDecorationCount == 0) productSecondaryClassificationRlv.addItemDecoration(RecycleViewDivider(this@ProductSecondaryClassificationFragment.context!!, 0, SizeUtils.dp2px(0.5f), resources.getColor(AppResources.Color.light_gray_4), SizeUtils.dp2px(16f)))
            cancelBtn.setOnClickListener {
                activity?.onBackPressed()
            }

            productSecondaryClassificationSwiperefreshll.apply {
                setColorSchemeResources(AppResources.Color.blue_dark)
                // Pull-to-refresh is disabled, so the spinner shows only when isRefreshing is
                // driven from the view model.
                isEnabled = false
            }
        }
    }

    fun subScribeUi() {
        // Takes a one-time snapshot of the current value, so later changes to
        // primaryClassification are not reflected.
        binding?.primaryClassification = productViewModel.primaryClassification.value
        secondaryAdapter.setProductViewModel(productViewModel)
        productViewModel.secondaryClassifications.observe(viewLifecycleOwner, Observer {
            secondaryAdapter.setClassifications(it)
        })

        productViewModel.isRefreshing.observe(viewLifecycleOwner, Observer {
            binding?.productSecondaryClassificationSwiperefreshll?.isRefreshing = it
        })

        // Called after both observers are registered, so the loaded classifications and refresh
        // state reach the views.
        productViewModel.loadData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must be assigned before subScribeUi, which reads this lateinit field.
        productViewModel = ViewModelProvider(mActivity!!).get(ProductViewModel::class.java)

        subScribeUi()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (binding == null) binding = ProductSecondaryClassificationFragmentBinding.inflate(inflater, container, false)

        initView()

        initSearchViewAnimation()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
