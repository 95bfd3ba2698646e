/*
 * Feeds a RecyclerView of popular products in one of two modes, fixed by hasFooter. With a footer,
 * the list is finite. Each product binds to a LoadMoreViewHolder that has a loading view and a
 * retry image, and one extra last row is a FooterViewHolder that ends the hosting Activity.
 * Without a footer, the count is Int.MAX_VALUE and every row is a ProductViewHolder. Its product
 * is picked by position modulo the list size, so the list must never be empty. setProducts
 * replaces the shared products list and rebinds all rows, and a click on any product row is routed
 * by the kind of URL it holds.
 */
package app.home.popular

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.motor.DrawableRes
import app.common.util.JumpUtils
import app.share.ShareManager
import com.jaltatia.image.imageloader.TPImageLoaderListener
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.ui.product.ProductDetailActivity
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.jaltatia.util.TPViewUtils
import ui.binding.IconBinding
import ui.binding.LoadingBinding
import ui.binding.TextItemBinding

/**
 * Popular/Recommend 推荐产品列表适配器.
 */
class PopularProductAdapter(
    private val context: Context,
    private val products: MutableList<PopularProduct> = java.util.ArrayList(),
    val hasFooter: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Runs after the constructor properties are set, so a caller-supplied non-empty list is kept
     * as it is, even in endless mode.
     */
    init {
        // 无底部项且未设置数据时，添加5个空占位
        if (!hasFooter && products.isEmpty()) {
            addBlankProducts()
        }
    }

    /** 数据项数，有底部项时多计一项 */
    val visibleCount: Int
        get() = if (hasFooter) products.size + 1 else products.size

    // ==================== 数据绑定 ====================

    /** 更新列表数据，无底部项时只保留轮播类型产品 */
    fun setProducts(popularProductList: List<PopularProduct>) {
        // Kotlin list == compares elements, so an equal list, or the adapter's own list, is
        // ignored. Passing products itself would otherwise be cleared by the next line before
        // being copied, leaving it empty.
        if (products == popularProductList) {
            return
        }
        products.clear()
        if (hasFooter) {
            products.addAll(popularProductList)
        } else {
            // 只保留轮播类型的产品
            for (popularProduct in popularProductList) {
                // Only carousel items are kept without a footer. If none match, blank
                // placeholders are added as in init, so the endless modulo has a product to use.
                if (popularProduct.isCarousel == 1) {
                    products.add(popularProduct)
                }
            }
            if (products.isEmpty()) {
                addBlankProducts()
            }
        }
        notifyDataSetChanged()
    }

    private fun addBlankProducts() {
        // Adds five default PopularProduct objects, since 0..4 is inclusive. They act as
        // placeholder rows and keep products.size above zero for the modulo in onBindViewHolder.
        for (i in 0..4) {
            products.add(PopularProduct())
        }
    }

    /**
     * In footer mode, one row past the products is the footer. Without a footer, the count is
     * effectively unbounded, so the list keeps scrolling and repeats the products.
     */
    override fun getItemCount(): Int = if (hasFooter) products.size + 1 else Int.MAX_VALUE

    /**
     * In footer mode, positions 0 until products.size are POPULAR_PRODUCT and position
     * products.size, the last row, is the footer. Endless mode uses one type for every position.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            !hasFooter -> POPULAR_PRODUCT_CONTENT
            position == products.size -> POPULAR_PRODUCT_FOOTER
            else -> POPULAR_PRODUCT
        }

    // ==================== 绑定与创建 ====================

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterViewHolder) {
            // The footer needs only a click handler and a foreground. When the context is an
            // Activity, a click sets result code 1 and finishes it; otherwise a click does
            // nothing.
            JumpUtils.setThrottledClickListener(holder.footerText) {
                (context as? Activity)?.apply {
                    setResult(1)
                    finish()
                }
            }
            // A missing drawable leaves the foreground unchanged.
            ContextCompat.getDrawable(context, DrawableRes.foreground)
                ?.let { TPViewUtils.setForeground(it, holder.footerText) }
            return
        }

        // Maps the adapter position to a list index. For example, in endless mode with 5 products,
        // position 12 gives 12 % 5 = 2. In footer mode the position is used directly, which holds
        // because the footer row has already returned above.
        val indexR = if (hasFooter) position else position % products.size
        val product = products[indexR]
        val itemView = holder.itemView
        val layoutParams = itemView.layoutParams
        // Each row is as wide as the screen, read from index 0 of getScreenSize. Height is three
        // quarters of that width but never below CARD_WIDTH, so a 1080 px wide screen gives 810 px
        // unless CARD_WIDTH is larger.
        layoutParams.width = TPScreenUtils.getScreenSize(itemView.context)[0]
        layoutParams.height = (layoutParams.width * 0.75f).toInt().coerceAtLeast(CARD_WIDTH)
        itemView.layoutParams = layoutParams

        // The lambda captures product and indexR from this bind, so a recycled holder gets a fresh
        // listener on every bind.
        JumpUtils.setThrottledClickListener(itemView) {
            val productUrl = product.productUrl
            // Rows whose product has an empty URL do nothing when clicked.
            if (productUrl.isEmpty()) {
                return@setThrottledClickListener
            }
            when {
                // This branch is checked first, so a URL that passes the Tmall/JD test and also
                // isProductUrl takes this branch. The playback callback is told before the URL is
                // opened, with indexR as the index and -1 as the last argument.
                JumpUtils.isTmallUrl(productUrl) || JumpUtils.isJdUrl(productUrl) -> {
                    ShareManager.playbackCallback?.onPlaybackResumed(
                        product.model, product.id, indexR, product.productUrl, -1L
                    )
                    JumpUtils.openProductUrl(
                        context, product.productUrl, "RecommendPopularMoreAdapter"
                    )
                }
                JumpUtils.isProductUrl(productUrl) -> {
                    // Stores the list index, not the adapter position. When the context is not an
                    // Activity, the index is still stored but no detail screen starts.
                    ShareManager.sharePosition = indexR
                    (context as? Activity)?.let {
                        ProductDetailActivity.start(
                            it,
                            Product(
                                product.id,
                                product.slogan,
                                product.model,
                                product.productUrl,
                                product.picture
                            )
                        )
                    }
                }
                else -> {
                    val intent = Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = Uri.parse(product.productUrl)
                    }
                    // Any exception from startActivity, such as no app handling the URL, is logged
                    // and not rethrown.
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        TPLog.e("RecommendPopularMoreAdapter", e.toString())
                    }
                    // Unlike in the first branch, the callback runs after the launch attempt, and
                    // it also runs when the launch failed.
                    ShareManager.playbackCallback?.onPlaybackResumed(
                        product.model, product.id, indexR, product.productUrl, -1L
                    )
                }
            }
        }

        when (holder) {
            is LoadMoreViewHolder -> {
                val imageListener = object : TPImageLoaderListener {
                    override fun onLoadSuccess(drawable: Drawable?) {
                        holder.loadingView.hide()
                    }

                    override fun onLoadFail() {
                        holder.loadingView.hide()
                        holder.errorContainer.visibility = View.VISIBLE
                    }
                }
                // Resets any error state left from an earlier bind of this recycled holder before
                // the new load begins.
                holder.errorContainer.visibility = View.GONE
                holder.loadingView.show()
                // The shared listener hides the loading view on either outcome and shows
                // errorContainer only on failure, which is what makes the retry tap reachable.
                TPImageLoaderUtil.getInstance().loadImgWithListener(
                    context,
                    product.picture,
                    holder.moreImage,
                    imageListener,
                    null
                )
                // Tapping the error image repeats the same load with the same listener, so a retry
                // can fail again and show the image once more.
                JumpUtils.setThrottledClickListener(holder.errorContainer) {
                    holder.errorContainer.visibility = View.GONE
                    holder.loadingView.show()
                    TPImageLoaderUtil.getInstance().loadImgWithListener(
                        context,
                        product.picture,
                        holder.moreImage,
                        imageListener,
                        null
                    )
                }
            }
            is ProductViewHolder -> {
                TPImageLoaderUtil.getInstance()
                    .loadImg(context, product.picture, holder.productImage, null)
            }
        }
    }

    /**
     * POPULAR_PRODUCT and any unknown type fall to the else branch and get a LoadMoreViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            POPULAR_PRODUCT_CONTENT -> ProductViewHolder(IconBinding.inflate(inflater, parent, false))
            POPULAR_PRODUCT_FOOTER -> FooterViewHolder(TextItemBinding.inflate(inflater, parent, false))
            else -> LoadMoreViewHolder(LoadingBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Clears pending or shown images so a recycled holder does not show the previous product.
     * Footer holders have no image to clear.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is LoadMoreViewHolder -> {
                TPImageLoaderUtil.getInstance().clearImg(holder.moreImage)
            }
            is ProductViewHolder -> {
                TPImageLoaderUtil.getInstance().clearImg(holder.productImage)
            }
        }
    }

    // ==================== 内部类 ====================

    /** 加载更多 ViewHolder，持有加载进度条、加载失败提示、产品图片 */
    class LoadMoreViewHolder internal constructor(binding: LoadingBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        val loadingView: TPLoadingView = binding.losingLoadingView
        val errorContainer: ImageView = binding.losingLogoImg
        val moreImage: ImageView = binding.losingPatternImg
    }

    /** 产品 ViewHolder */
    class ProductViewHolder internal constructor(binding: IconBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        val productImage: ImageView = binding.imageView
    }

    /** 底部 ViewHolder */
    class FooterViewHolder internal constructor(binding: TextItemBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        val footerText: TextView = binding.text
    }

    companion object {
        /**
         * View type values returned by getItemViewType and matched in onCreateViewHolder.
         */
        const val POPULAR_PRODUCT = 0
        const val POPULAR_PRODUCT_FOOTER = 1
        const val POPULAR_PRODUCT_CONTENT = 2
        /**
         * Minimum row height in pixels, converted from 211 dp once when the companion is
         * initialised.
         */
        private val CARD_WIDTH = TPScreenUtils.dp2px(211f)
    }
}
