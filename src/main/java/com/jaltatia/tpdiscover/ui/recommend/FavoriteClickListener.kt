/*
 * Toggles a product's favorite state when its button is clicked: it flips the bound isFavored
 * value and shows a checked or unchecked message through KeywordHighlighter. It then copies the
 * NewProduct's id, name, model and picture into a Product and hands it to ProductRepository with
 * the new flag.
 */
package com.jaltatia.tpdiscover.ui.recommend

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.data.ProductRepository
import com.jaltatia.tpdiscover.databinding.RecommendNewProductVhBinding
import com.jaltatia.tpdiscover.entity.NewProduct
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.util.KeywordHighlighter

internal class FavoriteClickListener(
    private val binding: RecommendNewProductVhBinding,
    private val adapter: RecommendNewProductAdapter,
    private val product: NewProduct,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        binding.isFavored = binding.isFavored?.not()
        if (binding.isFavored!!) {
            KeywordHighlighter.showMessage(binding.root.context.getString(R.string.favorite_checked))
        } else {
            KeywordHighlighter.showMessage(binding.root.context.getString(R.string.favorite_unchecked))
        }
        val favoriteProduct = Product(product.id, product.name, product.model, product.picture)
        // The flag is read after the toggle, so the repository gets the new state rather than the
        // one shown before the click.
        ProductRepository.saveFavoriteProduct(favoriteProduct, binding.isFavored!!)
    }
}
