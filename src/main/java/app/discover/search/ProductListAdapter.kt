package app.discover.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.util.JumpUtils
import app.res.ColorRes
import app.share.ShareManager
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.text.keyword.KeyWordUtils
import com.jaltatia.tpdiscover.entity.Product
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import ui.binding.ResultBinding

/**
 * Discover search result adapter
 */
class ProductListAdapter(mProductList: MutableList<Product> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Product click listener interface
     */
    interface OnProductClickListener {
        /**
         * Handle product click event
         * @param product Clicked product
         */
        fun onProductClick(product: Product)
    }

    /**
     * Product list data source
     */
    var products: MutableList<Product> = mProductList

    /**
     * Search keywords
     */
    private var keyword: String = ""

    /**
     * Product click listener
     */
    var clickListener: OnProductClickListener? = null

    /**
     * Product diff callback
     */
    class ProductDiffCallback(
        /**
         * Old product list
         */
        val oldList: List<Product>,
        /**
         * New product list
         */
        val newList: List<Product>
    ) : DiffUtil.Callback() {
        /**
         * Check if items are the same
         * @param oldItemPosition Position of old item
         * @param newItemPosition Position of new item
         * @return true if items are the same
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            MethodTrace.enter(47944)
            // Items are matched by id alone, so a product whose name or model changed keeps its
            // row and is only rebound rather than removed and reinserted.
            val same = oldList[oldItemPosition].id == newList[newItemPosition].id
            MethodTrace.exit(47944)
            return same
        }

        /**
         * Check if item contents are the same
         * @param oldItemPosition Position of old item
         * @param newItemPosition Position of new item
         * @return true if contents are the same
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            MethodTrace.enter(47953)
            // Only name and model are compared, because they are the only text this row shows. A
            // change to the thumbnail or any other field does not trigger a rebind through this
            // diff.
            val same = oldList[oldItemPosition].productName == newList[newItemPosition].productName && oldList[oldItemPosition].productModel == newList[newItemPosition].productModel
            MethodTrace.exit(47953)
            return same
        }

        /**
         * Get old list size
         * @return Size of old product list
         */
        override fun getOldListSize(): Int {
            MethodTrace.enter(47935)
            val size = oldList.size
            MethodTrace.exit(47935)
            return size
        }

        /**
         * Get new list size
         * @return Size of new product list
         */
        override fun getNewListSize(): Int {
            MethodTrace.enter(47937)
            val size = newList.size
            MethodTrace.exit(47937)
            return size
        }
    }

    /**
     * Bind product data to view holder
     * @param holder ProductViewHolder to bind data to
     * @param position Position of item in list
     */
    fun bindProduct(
        holder: ProductViewHolder,
        position: Int
    ) {
        MethodTrace.enter(48089)
        // The product is captured here for the click lambda, so a click reports the product bound
        // at this time, not whatever later sits at the same position.
        val product = products[position]
        TPImageLoaderUtil.getInstance()
            .loadImg(holder.itemView.context, product.thumbnail, holder.thumbView, null)
        // An empty keyword shows plain text. Any other keyword is passed to the highlighter for
        // both name and model, so a match in either field is coloured.
        if (keyword.isEmpty()) {
            holder.nameView.text = product.productName
            holder.modelView.text = product.productModel
        } else {
            // Product name highlight
            holder.nameView.text = KeyWordUtils.matcherSearchKeyWord(
                ContextCompat.getColor(holder.itemView.context,
                    ColorRes.highlight
                ), product.productName, keyword
            )
            // Product model highlight
            holder.modelView.text = KeyWordUtils.matcherSearchKeyWord(
                ContextCompat.getColor(holder.itemView.context,
                    ColorRes.highlight
                ), product.productModel, keyword
            )
        }
        // The default layout and next icon are set on every bind because holders are reused, and a
        // recycled row may carry another state.
        holder.defaultLayout.visibility = View.GONE
        holder.nextIcon.visibility = View.VISIBLE
        // The listener is replaced on each bind, so a reused holder never keeps the previous
        // product's listener.
        JumpUtils.setThrottledClickListener(holder.itemView) {
            MethodTrace.enter(48000)
            clickListener?.onProductClick(product)
            MethodTrace.exit(48000)
        }
        MethodTrace.exit(48089)
    }

    /**
     * Refresh adapter data using DiffUtil
     * @param productList New product list
     */
    fun updateProducts(productList: MutableList<Product>) {
        MethodTrace.enter(48105)
        // The diff must be computed against the old list before it is replaced. Dispatching first
        // and then assigning means that when RecyclerView rebinds, products already points at the
        // new list.
        val result = DiffUtil.calculateDiff(ProductDiffCallback(products, productList))
        result.dispatchUpdatesTo(this)
        // The caller's list becomes the backing list itself. Later changes to it by the caller
        // change this adapter's data without a notify call.
        products = productList
        MethodTrace.exit(48105)
    }

    /**
     * Replace adapter data and refresh the whole list
     * @param productList New product list
     */
    fun replaceProducts(productList: List<Product>) {
        MethodTrace.enter(48112)
        // The backing list is cleared and refilled in place rather than replaced. If productList
        // is the same object as products, clear() empties it first and the adapter ends up empty.
        products.clear()
        products.addAll(productList)
        // A full refresh is used here instead of a diff, so no item animations run and every
        // visible row is rebound.
        notifyDataSetChanged()
        MethodTrace.exit(48112)
    }

    /**
     * Create product view holder
     * @param parent Parent view group
     * @param viewType View type
     * @return Created ProductViewHolder
     */
    fun createHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        MethodTrace.enter(48055)
        val binding =
            ResultBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false)
        val holder = ProductViewHolder(binding)
        MethodTrace.exit(48055)
        return holder
    }

    /**
     * Product view holder
     */
    class ProductViewHolder(
        /**
         * Item view binding
         */
        binding: ResultBinding
    ) :
        RecyclerView.ViewHolder(binding.rootLayout) {
        /**
         * Product name view
         */
        val nameView = binding.titleText
        /**
         * Product model view
         */
        val modelView = binding.subtitleText
        /**
         * Product thumbnail view
         */
        val thumbView = binding.leftIcon
        /**
         * Product default layout view
         */
        val defaultLayout = binding.contentLayout
        /**
         * Product next icon view
         */
        val nextIcon = binding.rightIcon
    }

    /**
     * Recycle product view holder, clear the thumbnail image
     * @param holder ProductViewHolder to recycle
     */
    fun recycleHolder(holder: ProductViewHolder) {
        MethodTrace.enter(48095)
        // The image is cleared when the holder is recycled, so a reused row does not briefly show
        // the previous product's thumbnail while the new one loads.
        super.onViewRecycled(holder)
        // Clear the thumbnail image
        TPImageLoaderUtil.getInstance().clearImg(holder.thumbView)
        MethodTrace.exit(48095)
    }

    /**
     * Set search keywords
     *
     * The keyword is also passed to the registered callback
     * @param value Search keywords
     */
    fun setKeyword(value: String) {
        MethodTrace.enter(48043)
        // The keyword takes effect only on rows bound later. Rows already on screen keep their old
        // highlight until they are rebound.
        keyword = value
        ShareManager.mediaCallback?.onMediaRemoved(keyword)
        MethodTrace.exit(48043)
    }

    /**
     * Get product list size
     * @return Size of product list
     */
    override fun getItemCount(): Int {
        MethodTrace.enter(48047)
        val size = products.size
        MethodTrace.exit(48047)
        return size
    }

    /**
     * Create product view holder
     * @param parent Parent view group
     * @param viewType View type
     * @return Created ProductViewHolder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        MethodTrace.enter(48119)
        val holder = createHolder(parent, viewType)
        MethodTrace.exit(48119)
        return holder
    }

    /**
     * Bind product data to view holder
     * @param holder ProductViewHolder to bind data to
     * @param position Position of item in list
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        MethodTrace.enter(48122)
        // The cast holds because createHolder only ever produces ProductViewHolder.
        bindProduct(holder as ProductViewHolder, position)
        MethodTrace.exit(48122)
    }

    /**
     * Recycle product view holder, clear image resources
     * @param holder ProductViewHolder to recycle
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        MethodTrace.enter(48127)
        recycleHolder(holder as ProductViewHolder)
        MethodTrace.exit(48127)
    }
}
