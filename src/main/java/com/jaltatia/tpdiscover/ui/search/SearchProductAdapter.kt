/*
 * Shows SearchProduct results with the search keyword highlighted in both the product name and the
 * model, optionally capped to the first three rows. Each row is data-bound when its holder is
 * created, filled in convert, and row taps are forwarded to onItemClickListener.
 */
package com.jaltatia.tpdiscover.ui.search

import android.view.View
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltatia.tpdiscover.AppResources
import com.jaltatia.tpdiscover.databinding.SearchProductVhBinding
import com.jaltatia.tpdiscover.entity.SearchProduct
import com.jaltatia.tpdiscover.util.KeywordHighlighter

class SearchProductAdapter : BaseQuickAdapter<SearchProduct, BaseViewHolder>(AppResources.Layout.search_product_vh) {

    var limit = false
    private val limitCount = 3
    /**
     * Must be assigned before the first row is converted, or reading it in convert throws.
     */
    lateinit var keyword: String

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Binds the row view once so getBinding in convert finds it; if it is missing, convert
        // skips the row.
        DataBindingUtil.bind<SearchProductVhBinding>(viewHolder.itemView)
    }

    // When limited, at most a fixed number of rows is reported instead of the full list size
    override fun getItemCount(): Int {
        // For example, with limit on, five products show min(3, 5) = 3 rows. Setting limit does
        // not notify the list by itself.
        return if (limit) minOf(limitCount, super.getItemCount()) else super.getItemCount()
    }

    override fun convert(helper: BaseViewHolder, item: SearchProduct) {
        val searchProductVhBinding = helper.getBinding<SearchProductVhBinding>()
        searchProductVhBinding?.let {
            it.searchProduct = item
            it.productNameTv?.apply { text = KeywordHighlighter.highlight(it.root.context.resources.getColor(AppResources.Color.blue_20), item.productName, keyword) }
            // The model gets the same keyword and highlight color as the name, so a match in
            // either field is marked.
            it.productModelTv?.apply { text = KeywordHighlighter.highlight(it.root.context.resources.getColor(AppResources.Color.blue_20), item.productModel, keyword) }
            // The listener is looked up when tapped, not when bound; a null listener makes taps
            // no-ops.
            it.root.setOnClickListener { view -> onItemClickListener?.onItemClick(view, item) }
        }
    }

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, item: SearchProduct)
    }
}
