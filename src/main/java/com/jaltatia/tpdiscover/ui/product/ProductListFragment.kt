/*
 * Shows a product list beside a drawer of tag filters, tied to a ProductViewModel and a
 * SearchViewModel held at activity scope. onCreateView inflates the binding only once and keeps
 * it, so initScreenLayout sets up the list adapter, divider, back handling and sort listener a
 * single time, while search focus handling is bound again for every view. onActivityCreated then
 * gets the ProductViewModel, sets up the tag grid and buttons, registers the observers and only
 * then starts loading products and tags. Tag span sizes are recomputed from tag text widths
 * whenever the tag list changes, and again once the tag grid first has a nonzero width.
 */
package com.jaltatia.tpdiscover.ui.product

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.jaltatia.tpdiscover.AppResources
import com.jaltatia.tpdiscover.databinding.ProductListFragmentBinding
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductTagItem
import com.jaltatia.tpdiscover.tracking.Tracker
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.search.SearchViewModel
import com.jaltatia.tpdiscover.ui.widget.RecycleViewDivider

class ProductListFragment : BaseFragment() {
    companion object {
        fun newInstance(): ProductListFragment = ProductListFragment()
    }

    private var binding: ProductListFragmentBinding? = null
    private lateinit var productViewModel: ProductViewModel
    private val searchViewModel: SearchViewModel by lazy {
        // Resolved on first use from the activity's ViewModelStore, so mActivity must be set by
        // then; any fragment resolving it from the same activity gets this same instance.
        ViewModelProvider(mActivity!!)[SearchViewModel::class.java]
    }
    private val listAdapter = ProductListAdapter()
    private var productTagAdapter = ProductTagAdapter()
    private var duration = 250L
    private val deltaWidth = SizeUtils.dp2px(44f)
    /**
     * Span size for each tag adapter position, read by the grid's span lookup; it must have an
     * entry for every adapter item before the grid lays out.
     */
    private var measureWidthList: MutableList<Int> = arrayListOf()
    private var preWidth = 0
    private var preY = 0f
    var isScrollSearchStick = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        productViewModel = ViewModelProvider(mActivity!!).get(ProductViewModel::class.java)

        binding?.productViewModel = productViewModel
        initView()
        subscribeUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding outlives onDestroyView, so a recreated view reuses the same layout and skips
        // the one-time setup in initScreenLayout.
        if (binding == null) {
            binding = ProductListFragmentBinding.inflate(inflater, container, false)
            initScreenLayout()
        }

        // These run on every view creation, so the search focus listener and the isSearchMode
        // observer are bound to the current viewLifecycleOwner.
        initBaseView()
        initSearchViewAnimation()

        return binding?.root
    }

    private fun initView() {
        binding?.run {
            drawerLayout.setScrimColor(ColorUtils.getColor(AppResources.Color.black_40))
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            productRecyclerView.run {
                // Six columns let a row hold three tags of span 2, two of span 3 or one of span 6.
                layoutManager = ProductTagGridLayoutManager(
                    context,
                    6
                ).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Throws IndexOutOfBoundsException if the adapter has more items than the
                        // last computed list.
                        override fun getSpanSize(position: Int): Int = measureWidthList[position]
                    }
                }
                productTagAdapter.productViewModel = productViewModel

                adapter = productTagAdapter
            }
            // Clears the filter flag that the products observer reads to choose between the
            // filtered and plain empty views.
            isFilted = false

            filterImageView.setOnClickListener(FilterClickListener(this, this@ProductListFragment))

            selectTextView.setOnClickListener {
                // Only the list is copied; the ProductTagItem objects are changed in place, and
                // publishing the new list makes the tag observer rebind and recompute spans.
                val tags = productViewModel.productTags.value?.toMutableList()
                tags?.forEach { tag ->
                    tag.childTags.forEach { ct -> ct.isSelected = false }
                    // Each tag group needs at least one child, or this index throws; the result is
                    // that every group has only its first child selected.
                    tag.childTags[0].isSelected = true
                }
                (productViewModel.productTags as MutableLiveData<List<ProductTagItem>>).value = tags
            }

            categoryTextView.setOnClickListener(CategoryClickListener(this, this@ProductListFragment))
        }
    }

    // Span sizes on a 6-column grid: headers fill a row, tags share rows according to their text width
    fun measureSpanSizeByTextLength(tagSum: Int) {
        // Every position starts at span 2; start marks the first tag of the row being built and
        // sum the spans it uses so far, and a row is settled once sum reaches 5 or 6.
        measureWidthList = MutableList(tagSum) { 2 }

        var start = 0
        var sum = 0
        for (index in 0 until tagSum) {
            // View type 1 is a header and takes a full row; the tag just before it copies the span
            // of the item before that when they differ and that item is not full width, so a
            // trailing 3,2 becomes 3,3.
            if (productTagAdapter.getItemViewType(index) == 1) {
                measureWidthList[index] = 6
                start = index + 1
                if (index >= 2 && measureWidthList[index - 2] != 6 && measureWidthList[index - 1] != measureWidthList[index - 2])
                    measureWidthList[index - 1] = measureWidthList[index - 2]
                sum = 0
                continue
            }

            val childTagName = productTagAdapter.getChildTagAt(index).tagName
            // Estimated tag width: 28dp plus 13dp per character, so a 4-character name is 80dp.
            val width = SizeUtils.dp2px(28f + 13 * childTagName.length)
            // Throws if the binding is null; if the grid is not yet measured this is 0, every tag
            // passes the half-width test and gets span 6, a case the tag observer handles by
            // recomputing after layout.
            val recyclerWidth = binding?.productRecyclerView?.measuredWidth!!
            // A tag too wide for half the recycler takes a full row on its own and starts a new
            // run after it.
            if (width * 2 >= recyclerWidth) {
                measureWidthList[index] = 6
                start = index + 1
                sum = 0
                continue
            } else if (width * 3 >= recyclerWidth) {
                measureWidthList[index] = 3
                sum += 3
                // Pending spans before this tag can only be 0, 2, 3 or 4; sum 7 means two span-2
                // tags were pending, so they widen to 3 to fill a row and this tag opens a new row
                // with sum 3.
                if (sum == 7) {
                    for (i in start until index) {
                        measureWidthList[i] = 3
                    }
                    start = index
                    sum = 3
                } else if (sum == 6 || sum == 5) {
                    for (i in start..index) {
                        measureWidthList[i] = 3
                    }
                    start = index + 1
                    sum = 0
                }
                continue
            }

            measureWidthList[index] = 2
            sum += 2
            if (sum == 6 || sum == 5) {
                // Sum 6 here is three span-2 tags (index - start == 2) that keep 2,2,2; sum 5 is a
                // span-3 tag plus this one, so both become 3.
                val spanSize = if (index - start == 2) 2 else 3
                for (i in start..index) {
                    measureWidthList[i] = spanSize
                }
                start = index + 1
                sum = 0
            }
        }

        // The last tag gets the same trailing adjustment a header would give it, because no header
        // follows it.
        if (tagSum >= 2) {
            if (measureWidthList[tagSum - 1] != 6 && measureWidthList[tagSum - 1] != measureWidthList[tagSum - 2])
                measureWidthList[tagSum - 1] = measureWidthList[tagSum - 2]
        }
    }

    /**
     * Six-column grid manager for the tag drawer that turns off predictive item animations and
     * wraps both scroll calls: an IndexOutOfBoundsException from the base class is logged under
     * the "discover" tag and reported as zero pixels scrolled, so it does not leave the scroll.
     * The four-argument constructor is for inflation from XML attributes; the others pass span
     * count, orientation and reverse layout through unchanged.
     */
    inner class ProductTagGridLayoutManager : GridLayoutManager {
        constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
        ) : super(context, attrs, defStyleAttr, defStyleRes)
        constructor(
            context: Context?,
            spanCount: Int
        ) : super(context, spanCount)
        constructor(
            context: Context?,
            spanCount: Int,
            orientation: Int,
            reverseLayout: Boolean
        ) : super(context, spanCount, orientation, reverseLayout)

        override fun supportsPredictiveItemAnimations(): Boolean = false

        override fun scrollHorizontallyBy(
            dx: Int,
            recycler: RecyclerView.Recycler?,
            state: RecyclerView.State?
        ): Int = try {
            super.scrollHorizontallyBy(dx, recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.w("discover", "scrollHorizontallyBy" + e.toString())
            0
        }

        override fun scrollVerticallyBy(
            dy: Int,
            recycler: RecyclerView.Recycler?,
            state: RecyclerView.State?
        ): Int = try {
            super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.w("discover", "scrollVerticallyBy" + e.toString())
            0
        }
    }

    private fun initSearchViewAnimation() {
        binding?.run {
            // Gaining focus only turns search mode on; this listener never sets it back to false.
            searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
                if (hasFocus)
                    searchViewModel.isSearchMode.value = true
            }

            // SearchAnimationObserver gets the binding and the fragment and handles each
            // isSearchMode change for as long as the current view lives.
            searchViewModel.isSearchMode.observe(viewLifecycleOwner, SearchAnimationObserver(this, this@ProductListFragment))
        }
    }

    private fun initScreenLayout() {
        binding?.run {
            // The panel is the screen width minus 56dp; on a 1080px screen at 3x density that is
            // 1080 - 168 = 912px.
            productListScreenLayout.layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(56f)

            productListRlv.run {
                adapter = listAdapter
                addItemDecoration(
                        RecycleViewDivider(
                            this@ProductListFragment.context!!,
                            0,
                            SizeUtils.dp2px(0.5f),
                            this@ProductListFragment.resources.getColor(AppResources.Color.light_gray_4)
                        )
                    )
            }

            backImageView.setOnClickListener {
                // Disabling the callback first means later back presses no longer reach it; system
                // back in onBackPressedCallback follows the same order.
                onBackPressedCallback.isEnabled = false
                dismissPanel()
                navigateUp(it)
            }

            productListRefreshLayout.run {
                setColorSchemeResources(AppResources.Color.blue_dark)
                // Pull-to-refresh is off, so the layout only shows the spinner driven by
                // isLoading.
                isEnabled = false
            }

            sortTextView.setOnClickListener(SortClickListener(this, this@ProductListFragment))

            // The callback is registered on the activity dispatcher with the fragment as lifecycle
            // owner. It is active only while the fragment is started and is removed when it is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this@ProductListFragment, onBackPressedCallback)
        }
    }

    /**
     * Starts enabled; after it fires once it disables itself, so later back presses go to the
     * dispatcher's other callbacks or default handling.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            binding?.run {
                onBackPressedCallback.isEnabled = false
                dismissPanel()
                navigateUp(root)
            }
        }
    }

    private fun subscribeUi() {
        listAdapter.setOnItemClickListener(object : ProductListAdapter.OnItemClickListener {
            override fun onItemClick(item: Product) {
                // The product is published on the shared view model, when sharedViewModel exists,
                // before the detail opens.
                sharedViewModel?.selectedProduct?.value = item
                openProductDetail(
                    activity!!,
                    this@ProductListFragment,
                    item.id,
                    item.productName,
                    item.productModel,
                    item.thumbnail
                )

                // chosenPrimary must hold a value when a product is clicked; its name and id are
                // reported with the click.
                val category = productViewModel.chosenPrimary.value!!
                Tracker.TrackerHolder.getTracker()?.trackProductClick(category.name,
                    category.id,
                    item.productName,
                    item.productModel,
                    item.id)
            }
        })

        productViewModel.products.observe(viewLifecycleOwner, Observer { list ->
            binding?.run {
                if (list.isEmpty()) {
                    if (isFilted!!) {
                        productListFilterNoItemLl.visibility = View.VISIBLE
                        productListNoItemLl.visibility = View.GONE
                        productListRlv.visibility = View.GONE
                    } else if (!productViewModel.isLoading.value!!) {
                        productListFilterNoItemLl.visibility = View.GONE
                        productListNoItemLl.visibility = View.VISIBLE
                        productListRlv.visibility = View.GONE
                    }
                } else {
                    productListFilterNoItemLl.visibility = View.GONE
                    productListNoItemLl.visibility = View.GONE
                    productListRlv.visibility = View.VISIBLE
                }
            }

            // The adapter gets every list, empty ones included, so stale rows are cleared.
            listAdapter.setProducts(list)
        })

        productViewModel.isLoading.observe(viewLifecycleOwner, Observer {
            binding?.run {
                productListRefreshLayout?.isRefreshing = it
            }
        })

        productViewModel.productTags.observe(viewLifecycleOwner, Observer { list ->
            productTagAdapter.tagItemList = list
            // The item count covers headers and tags, which matches what
            // measureSpanSizeByTextLength walks through.
            val count = productTagAdapter.itemCount
            measureSpanSizeByTextLength(count)
            productTagAdapter.notifyItemRangeChanged(0, count)
            // A zero width means the spans just computed are all 6, so they are recomputed once
            // the grid is laid out.
            if (binding?.productRecyclerView?.measuredWidth == 0) {
                binding?.productRecyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        if (v.measuredWidth == 0) return
                        // Removed on the first nonzero width, so each registration recomputes only
                        // once.
                        v.removeOnLayoutChangeListener(this)
                        // Posted so the spans and notify run after the current layout callback;
                        // the count is read again in case the tag list changed in between.
                        v.post {
                            val laidOutCount = productTagAdapter.itemCount
                            measureSpanSizeByTextLength(laidOutCount)
                            productTagAdapter.notifyItemRangeChanged(0, laidOutCount)
                        }
                    }
                })
            }
        })

        // Loading starts only after every observer is registered.
        productViewModel.loadProducts()

        productViewModel.loadProductTags()
    }

    /**
     * The binding is not cleared here, which lets onCreateView reuse it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
