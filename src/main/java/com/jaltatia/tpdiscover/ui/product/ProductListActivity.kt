/*
 * Shows the products of one secondary classification in a vertical list, with a side drawer of
 * filter tags laid out on a 6-span grid. initData reads the classification and search keywords
 * from the intent. initView wires the views and asks the view model to load products and tags, and
 * the view-model handlers push the results into the two adapters. The drawer edits copies of the
 * tags held in filterTagItems: the count button copies them back into tagItems and refilters, and
 * the footer button resets each group to its first tag. computeSpanSizes must run before each tag
 * refresh, because the grid reads spanSizes by position.
 */
package com.jaltatia.tpdiscover.ui.product

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductChildTag
import com.jaltatia.tpdiscover.entity.ProductSecondaryClassification
import com.jaltatia.tpdiscover.entity.ProductTagItem
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverActivity
import com.jaltatia.tpdiscover.ui.search.SearchActivity
import com.jaltatia.util.TPViewUtils
import ui.binding.DrawerSearchBinding
import app.discover.search.ProductListAdapter
import app.discover.search.ProductSearchViewModel
import app.discover.search.ProductTagAdapter
import app.devicehelper.AppRecoveryUtils
import res.Colors
import res.Drawables
import res.Strings
import app.share.ShareManager
import state.PageStatus
import app.track2.TrackProxy
import tracelog.MethodTrace
import viewext.positionInParent

class ProductListActivity : BaseDiscoverActivity<DrawerSearchBinding, ProductSearchViewModel>() {

    private var startTimeMillis = 0L
    /**
     * Never null after initData, because a missing intent extra is replaced by an empty
     * classification with id 0.
     */
    private var selectedClassification: ProductSecondaryClassification? = null
    private var searchKeywords: ArrayList<String>? = null
    private var recovered = false
    /**
     * Share title captured at startup, so a product click can put it back after a search focus has
     * reset the shared share state.
     */
    private var shareTitle = ""

    private val productAdapter = ProductListAdapter()
    private val tagAdapter = ProductTagAdapter()
    /**
     * One span width per tag item, read by the grid's SpanSizeLookup by position. It must hold at
     * least as many entries as tagAdapter has items whenever the grid lays out, so it is rebuilt
     * before every tag notification.
     */
    private var spanSizes: MutableList<Int> = mutableListOf()

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(47509)
        startTimeMillis = System.currentTimeMillis()

        // Falls back to id 0 with empty name and third field, so the load and filter calls below
        // always receive a non-null id.
        selectedClassification = intent.getParcelableExtra<ProductSecondaryClassification>("product_secondary_bean")
            ?: ProductSecondaryClassification(0, "", "")

        // The classification name becomes the share content, and the current global share title is
        // kept for later restoring.
        ShareManager.shareContent = selectedClassification?.name ?: ""
        shareTitle = ShareManager.shareTitle
        searchKeywords = intent.getStringArrayListExtra("search_keywords")

        val menu = ContextCompat.getDrawable(this, Drawables.menu)
        menu?.let {
            TPViewUtils.setForeground(it, viewBinding.menuIcon, viewBinding.productListNoNetworkContainer)
        }

        MethodTrace.end(47509)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(47560)

        setupSearchView()
        setupLayout()
        setupProductList()

        TPViewUtils.setOnClickListenerTo(
            this,
            viewBinding.backIcon,
            viewBinding.filterText,
            viewBinding.menuIcon,
            viewBinding.footerText,
            viewBinding.countText,
            viewBinding.productListNoNetworkContainer
        )

        // Each state view is positioned relative to the container it is shown in: the loading and
        // empty-filter views in the loading container, the no-network view in its own container.
        viewBinding.productListLoadingView.positionInParent(viewBinding.productListLoadingContainer)
        viewBinding.productListFilterNoItemLl.positionInParent(viewBinding.productListLoadingContainer)
        viewBinding.productListNoNetworkLl.positionInParent(viewBinding.productListNoNetworkContainer)

        // Products and tag items load separately. The tag list decides whether the filter menu
        // icon is visible.
        viewModel.loadProducts(selectedClassification?.id)
        viewModel.loadTagItems(selectedClassification?.id)

        MethodTrace.end(47560)
    }

    override fun observeViewModel() {
        MethodTrace.begin(47575)
        super.observeViewModel()

        viewModel.productResults.i(this) { products ->
            MethodTrace.begin(47861)
            productAdapter.updateProducts(products)
            MethodTrace.end(47861)
        }

        viewModel.filterTagItems.i(this) { tagItems ->
            MethodTrace.begin(47867)
            tagAdapter.setTagItems(tagItems)
            // Spans are recomputed before notifying, since the grid asks spanSizes for every
            // position during the rebind.
            computeSpanSizes(tagAdapter.itemCount)
            tagAdapter.notifyItemRangeChanged(0, tagAdapter.itemCount)
            // Tags that arrive before the grid is measured get their spans again after its next
            // layout, once the width is known.
            if (viewBinding.deviceList.measuredWidth == 0) {
                viewBinding.deviceList.doOnNextLayout {
                    it.post {
                        computeSpanSizes(tagAdapter.itemCount)
                        tagAdapter.notifyItemRangeChanged(0, tagAdapter.itemCount)
                    }
                }
            }
            MethodTrace.end(47867)
        }

        viewModel.tagItems.i(this) { tagItems ->
            MethodTrace.begin(47873)
            // The filter menu is offered only when at least one tag group exists.
            viewBinding.menuIcon.setVisibility(
                if (tagItems.isNullOrEmpty()) View.GONE else View.VISIBLE
            )
            MethodTrace.end(47873)
        }

        MethodTrace.end(47575)
    }

    override fun showLoadingState(hasData: Boolean, isNetworkError: Boolean) {
        MethodTrace.begin(47855)

        val binding = viewBinding
        // The spinner stops in every branch. The loading container may stay visible, but only to
        // hold the empty-filter view.
        binding.productListLoadingView.stopLoading()

        if (hasData) {
            binding.groupList.setVisibility(View.VISIBLE)
            binding.productListNoNetworkContainer.setVisibility(View.INVISIBLE)
            binding.productListLoadingContainer.setVisibility(View.INVISIBLE)
            binding.productListFilterNoItemLl.setVisibility(View.INVISIBLE)
        } else {
            binding.groupList.setVisibility(View.GONE)
            if (isNetworkError) {
                binding.productListNoNetworkContainer.setVisibility(View.VISIBLE)
                binding.productListLoadingContainer.setVisibility(View.INVISIBLE)
                binding.productListFilterNoItemLl.setVisibility(View.INVISIBLE)
            } else {
                binding.productListNoNetworkContainer.setVisibility(View.INVISIBLE)
                binding.productListLoadingContainer.setVisibility(View.VISIBLE)
                binding.productListFilterNoItemLl.setVisibility(View.VISIBLE)
            }
        }

        MethodTrace.end(47855)
    }

    override fun showLoading(refresh: Boolean) {
        MethodTrace.begin(47589)

        val binding = viewBinding
        // The list and the error view are hidden while the spinner runs in the loading container.
        binding.groupList.setVisibility(View.GONE)
        binding.productListNoNetworkContainer.setVisibility(View.INVISIBLE)
        binding.productListLoadingContainer.setVisibility(View.VISIBLE)
        binding.productListLoadingView.startLoading()
        binding.productListFilterNoItemLl.setVisibility(View.INVISIBLE)

        MethodTrace.end(47589)
    }

    override fun onStateChanged(state: PageStatus.LoadState) {
        MethodTrace.begin(47579)
        MethodTrace.end(47579)
    }

    private fun setupProductList() {
        MethodTrace.begin(47757)

        val recyclerView = viewBinding.groupList
        recyclerView.setAdapter(productAdapter)
        recyclerView.setLayoutManager(LinearLayoutManager(this, 1, false))

        productAdapter.setClickListener(object : ProductListAdapter.OnProductClickListener {
            override fun onProductClick(product: Product) {
                MethodTrace.begin(47445)
                // Restores the share title and content captured in initData, since focusing the
                // search view calls resetShareState.
                ShareManager.shareTitle = shareTitle
                selectedClassification?.let {
                    ShareManager.shareContent = it.name
                }
                ProductDetailActivity.launch(this@ProductListActivity, product)
                MethodTrace.end(47445)
            }
        })

        // The list is given a fixed size, so changes to the adapter's contents do not make the
        // RecyclerView re-measure itself.
        recyclerView.setHasFixedSize(true)
        MethodTrace.end(47757)
    }

    private fun setupLayout() {
        MethodTrace.begin(47833)

        getImmersionHelper().getImmersionBar()
            ?.o0(isStatusBarDarkFont(), 0.4f)
            ?.H()

        val toolbarParams = viewBinding.toolbarLayout.getLayoutParams() as ViewGroup.MarginLayoutParams
        // The top margin equals the status bar height, so the toolbar starts below the status bar.
        toolbarParams.topMargin = TPScreenUtils.getStatusBarHeight(this)

        val footerLayout = viewBinding.footerLayout
        val footerParams = footerLayout.getLayoutParams()
        // The footer is made 56dp narrower than the screen width.
        footerParams.width = TPScreenUtils.getScreenSize(this)[0] - TPScreenUtils.dp2px(56f)
        footerLayout.setLayoutParams(footerParams)

        viewBinding.hintText.setText(selectedClassification?.name)

        val drawerLayout = viewBinding.drawerLayout
        drawerLayout.setScrimColor(ContextCompat.getColor(this, Colors.mask_alpha_06))
        drawerLayout.setDrawerLockMode(1)

        val tagRecyclerView = viewBinding.deviceList
        val gridLayoutManager = GridLayoutManager(this, 6)
        // Each position's span comes from spanSizes. Spans of 2, 3 and 6 give three, two or one
        // cells per row of 6.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                MethodTrace.begin(47460)
                val spanSize = spanSizes[position]
                MethodTrace.end(47460)
                return spanSize
            }
        })
        tagRecyclerView.setLayoutManager(gridLayoutManager)
        tagRecyclerView.setAdapter(tagAdapter)

        (tagRecyclerView.getItemAnimator() as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)

        MethodTrace.end(47833)
    }

    private fun setupSearchView() {
        MethodTrace.begin(47746)

        val searchView = viewBinding.searchView
        searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            MethodTrace.begin(47885)
            // The search view never keeps focus here. Gaining it clears the focus, resets the
            // share state and opens SearchActivity with the stored keywords.
            if (hasFocus) {
                searchView.clearFocus()
                ShareManager.resetShareState()
                SearchActivity.launch(this, v, 2, searchKeywords)
            }
            MethodTrace.end(47885)
        }
        TPViewUtils.setTransitionName(searchView, getString(Strings.search_transition_name))

        MethodTrace.end(47746)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(47906)

        // When this returns true, super.onCreate is skipped, so none of the base-class setup runs
        // from this call.
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            MethodTrace.end(47906)
        } else {
            super.onCreate(savedInstanceState)
            MethodTrace.end(47906)
        }
    }

    override fun onDestroy() {
        MethodTrace.begin(47908)

        // Mirrors onCreate: super.onDestroy runs only when restoreActivity returns false.
        val restored = AppRecoveryUtils.restoreActivity(this, recovered)
        if (restored) {
            MethodTrace.end(47908)
        } else {
            super.onDestroy()
            MethodTrace.end(47908)
        }
    }

    override fun createViewBinding(): DrawerSearchBinding {
        MethodTrace.begin(47500)
        val binding = DrawerSearchBinding.inflate(layoutInflater)
        MethodTrace.end(47500)
        return binding
    }

    override fun createViewModel(): ProductSearchViewModel {
        MethodTrace.begin(47504)
        val viewModel = ViewModelProvider(this).get(ProductSearchViewModel::class.java)
        MethodTrace.end(47504)
        return viewModel
    }

    override fun onClick(v: View) {
        MethodTrace.begin(47740)

        TrackProxy.onViewClicked(v)

        if (v == viewBinding.backIcon) {
            onBackPressed()
        } else if (v == viewBinding.productListNoNetworkContainer) {
            viewModel.loadProducts(selectedClassification?.id)
        } else if (v == viewBinding.filterText) {
            // Applying the quick filter clears the menu icon's selected mark, then filters with
            // the extra true flag.
            viewBinding.menuIcon.setSelected(false)
            viewModel.filterProducts(selectedClassification?.id, true)
        } else if (v == viewBinding.menuIcon) {
            setRequestedOrientation(1)

            // The drawer works on deep copies: new ProductTagItem objects holding copies of each
            // child tag, so selections made in the drawer leave tagItems untouched until the count
            // button is pressed.
            val originalItems = viewModel.tagItems.f()
            val tagItems = mutableListOf<ProductTagItem>()

            originalItems?.let { items ->
                items.forEach { item: ProductTagItem ->
                    val children = mutableListOf<ProductChildTag>()
                    item.childTags.forEach { tag: ProductChildTag ->
                        children.add(tag.copy())
                    }
                    tagItems.add(ProductTagItem(item.tagClassId, item.tagClassName, children))
                }
            }

            viewModel.filterTagItems.postValue(tagItems)
            viewBinding.drawerLayout.openDrawer(8388613)
        } else if (v == viewBinding.footerText) {
            val filterItems = viewModel.filterTagItems.f()
            // toMutableList makes a new list of the same item objects, so the selection flags
            // change in place on the objects already held by filterTagItems.
            val items = filterItems?.toMutableList() ?: mutableListOf()

            items.forEach { item ->
                item.childTags.forEach { tag ->
                    tag.isSelected = false
                }
                // The first child tag of each group is selected as that group's default.
                item.childTags[0].isSelected = true
            }

            viewModel.filterTagItems.postValue(items)
        } else if (v == viewBinding.countText) {
            val tagItems = mutableListOf<ProductTagItem>()
            val filterItems = viewModel.filterTagItems.f()

            // The result is true once any group whose first tag is unselected has some selected
            // tag, and it stays true. Example: groups [first selected] and [first off, third on]
            // give true; groups where every first tag is selected give false.
            val hasSelectedNonFirstTag = filterItems?.fold(false) { selectedSoFar, item ->
                var isNonFirstSelected = selectedSoFar
                val children = mutableListOf<ProductChildTag>()
                val isFirstTagSelected = item.childTags[0].isSelected

                item.childTags.forEach { tag ->
                    if (!isFirstTagSelected && !isNonFirstSelected && tag.isSelected) {
                        isNonFirstSelected = true
                    }
                    children.add(tag.copy())
                }

                tagItems.add(ProductTagItem(item.tagClassId, item.tagClassName, children))
                isNonFirstSelected
            } ?: false

            // The drawer's choices, copied again, become the applied tag state before the products
            // are refiltered.
            viewModel.tagItems.postValue(tagItems)
            viewModel.filterProducts(selectedClassification?.id)
            // The menu icon is marked selected only when a non-default tag is active.
            viewBinding.menuIcon.setSelected(hasSelectedNonFirstTag)
            viewBinding.drawerLayout.closeDrawer(8388613)
        }

        MethodTrace.end(47740)
    }

    // Lays the tags out in rows of a 6-span grid; header items take a whole row.
    private fun computeSpanSizes(count: Int) {
        MethodTrace.begin(47789)

        spanSizes = MutableList(count) { 2 }

        var currentLineSpan = 0
        var lineStartIndex = 0

        for (i in 0 until count) {
            if (tagAdapter.getItemViewType(i) == 1) {
                spanSizes[i] = 6
                currentLineSpan = 0
                lineStartIndex = i + 1

                // A lone item just before a header is given its predecessor's span. If the
                // predecessor is a header, it becomes a full row.
                if (i >= 2 && spanSizes[i - 1] != 6 && spanSizes[i - 1] != spanSizes[i - 2]) {
                    spanSizes[i - 1] = spanSizes[i - 2]
                }
            } else {
                val width = TPScreenUtils.dp2px(tagAdapter.getChildTagAt(i).tagName.length * 13f + 28f)
                val totalWidth = viewBinding.deviceList.measuredWidth

                if (width * 2 >= totalWidth) {
                    spanSizes[i] = 6
                    currentLineSpan = 0
                    lineStartIndex = i + 1
                } else if (width * 3 >= totalWidth) {
                    spanSizes[i] = 3
                    currentLineSpan += 3

                    // A sum of 5 or 6 closes the row and sets all its items to 3: for 2 then 3,
                    // both become 3. A sum of 7 comes from 2+2+3, so the two earlier items become
                    // 3 and form a row, and the current 3 starts a new row.
                    when (currentLineSpan) {
                        5, 6 -> {
                            for (j in lineStartIndex..i) {
                                spanSizes[j] = 3
                            }
                            currentLineSpan = 0
                            lineStartIndex = i + 1
                        }
                        7 -> {
                            for (k in lineStartIndex until i) {
                                spanSizes[k] = 3
                            }
                            currentLineSpan = 3
                            lineStartIndex = i
                        }
                    }
                } else {
                    spanSizes[i] = 2
                    currentLineSpan += 2

                    if (currentLineSpan == 5 || currentLineSpan == 6) {
                        // Three items mean 2+2+2, which keeps the spans at 2. Two items mean 3+2,
                        // and both become 3 so that they fill the row.
                        val lineSpanSize = if (i - lineStartIndex == 2) 2 else 3

                        for (j in lineStartIndex..i) {
                            spanSizes[j] = lineSpanSize
                        }

                        currentLineSpan = 0
                        lineStartIndex = i + 1
                    }
                }
            }
        }

        // As before a header, a trailing lone item is given the same span as the item before it.
        if (count >= 2 && spanSizes[count - 1] != 6 && spanSizes[count - 1] != spanSizes[count - 2]) {
            spanSizes[count - 1] = spanSizes[count - 2]
        }

        MethodTrace.end(47789)
    }

    companion object {
        init {
            MethodTrace.begin(47902)
            MethodTrace.end(47902)
        }
    }
}
