/*
 * Binds NewProduct items to cards of the recommend_new_product_vh layout. Each view holder gets a
 * data binding when it is created. On each bind, convert sizes the card from the screen width,
 * sets newProduct and isFavored, loads the picture with Glide, and sends card clicks to
 * onItemClickListener and Tracker. Items with an empty picture get a hidden favorite button and no
 * card click. Favorite clicks go to a FavoriteClickListener built for that bind.
 */
package com.jaltatia.tpdiscover.ui.recommend

import android.view.View

import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.data.ProductRepository
import com.jaltatia.tpdiscover.databinding.RecommendNewProductVhBinding
import com.jaltatia.tpdiscover.entity.NewProduct
import com.jaltatia.tpdiscover.util.KeywordHighlighter
import com.jaltatia.tpdiscover.tracking.Tracker

class RecommendNewProductAdapter: BaseQuickAdapter<NewProduct, BaseViewHolder>(R.layout.recommend_new_product_vh) {

    var onItemClickListener: OnItemClickListener? = null

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Attaching the binding once here lets convert fetch it with getBinding on every bind
        // instead of binding the view again.
        DataBindingUtil.bind<RecommendNewProductVhBinding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, item: NewProduct) {
        val binding = helper.getBinding<RecommendNewProductVhBinding>()
        binding?.apply {
            val cardView = recommendNewProductCv
            cardView.layoutParams.apply {
                // Card width is the screen width minus MARGIN converted to pixels; height
                // is 0.75 of that width but never below the MIN_HEIGHT conversion.
                width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(MARGIN)
                // For example, a 1080 px wide screen at density 3 gives width 1080 - 120 = 960 and
                // 0.75 × 960 = 720. The minimum is 211 dp = 633 px, so the height is 720.
                height = Math.max((width * RATIO).toInt(), SizeUtils.dp2px(MIN_HEIGHT).toInt())
            }

            newProduct = item

            // An empty picture marks a placeholder item, such as the blank entries
            // RecommendViewModel creates before loading.
            if (item.picture.isEmpty()) {
                recommendNewProductFavoredBtn.visibility = View.GONE
                // View holders are recycled, so the click listener must be cleared, or a
                // placeholder could keep the click of an earlier real item.
                this.root.setOnClickListener(null)
            } else {
                recommendNewProductFavoredBtn.visibility = View.VISIBLE
                recommendNewProductFavoredBtn.background.alpha = ALPHA

                KeywordHighlighter.applyCardStyle(root.context, cardView)

                this.root.setOnClickListener {
                    onItemClickListener?.onItemClick(item)
                    Tracker.eventListener?.onNewProductClick(
                        item.name,
                        item.model,
                        item.id,
                        helper.adapterPosition,
                        itemCount
                    )
                }
            }

            Glide.with(this.root.context)
                .load(item.picture)
                .placeholder(R.drawable.shape_loading_default_bg)
                .into(recommendNewProductIv)

            isFavored = ProductRepository.isFavoriteProduct(item.id)
            // A new listener is built on every bind so that it captures the current item; a
            // recycled holder then never toggles the product it showed before.
            recommendNewProductFavoredBtn.setOnClickListener(FavoriteClickListener(binding, this@RecommendNewProductAdapter, item, helper))

        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: NewProduct)
    }

    companion object {
        private const val RATIO = 0.75f
        private const val MARGIN = 40.0f
        private const val MIN_HEIGHT = 211.0f
        /**
         * Drawable alpha runs from 0 to 255, so 150 leaves the favorite button's background partly
         * transparent.
         */
        private const val ALPHA = 150
    }
}
