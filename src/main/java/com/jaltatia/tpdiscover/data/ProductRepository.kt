/*
 * Fetches product data from the discover service (popular products, product classes, tags, paged
 * product lists and new products), decodes each response into beans and hands the result to a
 * callback. The popular, class and tag lookups pass the caller's scope to
 * submitDiscoverRequestWithCallback. The product list instead launches on the IO dispatcher and
 * fetches pages recursively into one shared mutable list, then switches to Main before the
 * callback runs. ProductRepository keeps its own MainScope, so callers need no scope, and it
 * delegates favorites to extension functions on the application from Utils.getApp().
 */
package com.jaltatia.tpdiscover.data

import com.blankj.utilcode.util.Utils
import com.jaltatia.tpdiscover.bean.discoverResponse2Bean
import com.jaltatia.tpdiscover.bean.discoverResponse2BeanList
import com.jaltatia.tpdiscover.bean.submitDiscoverRequest
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import com.jaltatia.tpdiscover.entity.NewProduct
import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification
import com.jaltatia.tpdiscover.entity.ProductTagItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val POPULAR_PRODUCT = "recommend/product"
private const val PRODUCT_CLASS = "product/getClass"
private const val PRODUCT_LIST = "product/getList"
private const val PRODUCT_TAG_LIST = "product/getTags"
private const val PRODUCT_SECONDARY_LIST = "product/getProductList"
/**
 * This is sent as the page size, so a single request asks for every product. Paging below only
 * goes on if the server returns fewer than its total.
 */
private const val DEFAULT_PAGE_LIMIT = Int.MAX_VALUE

/**
 * The callback gets the decoded hotProducts, or null when decoding yields no result.
 */
fun CoroutineScope.reqGetPopularProductItemsList(callback: (List<PopularProduct>?) -> Unit) {
    submitDiscoverRequestWithCallback(
        this,
        POPULAR_PRODUCT,
        null
    ) { response ->
        callback(discoverResponse2Bean(response, PopularProductResult::class.java)?.hotProducts)
    }
}

/**
 *  获取产品大分类
 */
fun CoroutineScope.reqGetPrimaryClassificationList(callback: (List<ProductPrimaryClassification>) -> Unit) {
    // The request passes 1 as its only argument. A failed or empty decode becomes an empty list,
    // so this callback never receives null.
    submitDiscoverRequestWithCallback(
        this,
        PRODUCT_CLASS,
        ProductClassRequest(1)
    ) { response ->
        callback(
            discoverResponse2BeanList(
                response,
                ProductPrimaryClassification::class.java
            ).orEmpty()
        )
    }
}

/**
 *  获取产品小分类列表
 */
fun CoroutineScope.reqGetSecondaryClassificationList(
    classId: Int?,
    callback: (SecondaryProductClassificationResult?) -> Unit
) {
    // classId may be null; the callback receives the decoded result or null.
    submitDiscoverRequestWithCallback(
        this,
        PRODUCT_SECONDARY_LIST,
        ProductSecondaryListRequest(classId )
    ) { response ->
        callback(
            discoverResponse2Bean(
                response,
                SecondaryProductClassificationResult::class.java
            )
        )
    }
}

fun CoroutineScope.reqGetProductTagList(
    // productClassId 产品分类id
    productClassId: Int,

    callback: (List<ProductTagItem>) -> Unit
) {
    // This uses the same empty-list fallback as the primary classes, so the callback never gets
    // null.
    submitDiscoverRequestWithCallback(
        this,
        PRODUCT_TAG_LIST,
        ProductTagListRequest(productClassId = productClassId)
    ) { response ->
        callback(discoverResponse2BeanList(response, ProductTagItem::class.java).orEmpty())
    }
}

fun CoroutineScope.reqGetProductList(
    parentClassId: Int,
    screening: List<ScreenItem>? = null,
    callback: (List<Product>?) -> Unit
) {
    // The paging chain runs off the main thread. Every recursive page call appends to this one
    // productList, which is read only after the chain ends.
    launch(Dispatchers.IO) {
        val productList = mutableListOf<Product>()
        reqGetProductListByPage(parentClassId, screening, 0, productList) { isFaultNetwork ->
            withContext(Dispatchers.Main) {
                // A true flag marks a fault; null is then delivered instead of the collected list.
                callback(if (isFaultNetwork) null else productList)
            }
        }
    }
}

/**
 * Each call fetches one page and appends it to productList, then recurses with pageIndex + 1. The
 * callback is invoked exactly once, at the end of the chain, with the fault flag.
 */
suspend fun reqGetProductListByPage(
    // productClassId 产品分类id
    productClassId: Int,
    screening: List<ScreenItem>?,
    pageIndex: Int,
    productList: MutableList<Product>,

    callback: suspend (Boolean) -> Unit
) {

    val params = ProductListParams(
        productClassId,
        pageIndex,
        DEFAULT_PAGE_LIMIT,
        screening
    )

    val response = submitDiscoverRequest(
        PRODUCT_LIST, params
    )

    val result =
        discoverResponse2Bean<ProductListResult>(response, ProductListResult::class.java)
    // A failed decode counts as a fault only when nothing has been collected yet. For example, if
    // page 0 returns 10 of 30 products and page 1 fails, the callback gets false and the caller
    // receives those 10.
    if (result == null) {
        callback(productList.isEmpty())
    } else {
        productList.addAll(result.products)
        // Paging continues until the collected count reaches the server's total. For example, with
        // total 30 and pages of 10, pageIndex 0, 1 and 2 are requested. An empty page also ends it.
        if (result.products.isNotEmpty() && productList.size < result.total) {
            reqGetProductListByPage(
                productClassId,
                screening,
                pageIndex + 1,
                productList,
                callback,

                )
        } else {
            // Reached after the final page, or when a page comes back empty.
            callback(false)
        }
    }
}

private const val NEW_PRODUCT = "recommend/newProduct"

/**
 * 新品推荐的结果
 */
class NewProductResult(val newProducts: MutableList<NewProduct>?)

/**
 * 推荐页的产品数据与收藏，无需调用方提供协程作用域或 Context
 */
object ProductRepository {

    /**
     * A MainScope, so coroutines it launches default to the main dispatcher; it lives as long as
     * this object.
     */
    private val scope = MainScope()

    /** 新品推荐列表；请求失败时回调 null */
    fun getNewProductItemsList(callback: (MutableList<NewProduct>?) -> Unit) {
        submitDiscoverRequestWithCallback(scope, NEW_PRODUCT, null) { response ->
            callback(discoverResponse2Bean(response, NewProductResult::class.java)?.newProducts)
        }
    }

    /**
     * Reads the flag through an extension on the application instance, so no Context is passed in.
     */
    fun isFavoriteProduct(productId: Int): Boolean = Utils.getApp().isFavoriteProduct(productId)

    fun saveFavoriteProduct(product: Product, favored: Boolean) {
        Utils.getApp().saveFavoriteProduct(product, favored)
    }
}
