/*
 * Declares the product list, tag and popular-product calls, each running in the caller's scope and
 * reporting through a ResponseCallback whose payload may be null.
 */
package app.discover.source

import app.async.ResponseCallback
import com.jaltatia.tpdiscover.bean.ScreenItem
import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductTagItem
import kotlinx.coroutines.CoroutineScope

/**
 * Interface for discover product content.
 */
interface ProductApi {
    /**
     * When screenItemList is omitted it is null; overrides inherit this default and cannot declare
     * their own.
     */
    fun fetchProductList(
        scope: CoroutineScope,
        categoryId: Int,
        screenItemList: List<ScreenItem>? = null,
        callback: ResponseCallback<List<Product>?>,
    )

    fun fetchProductTags(
        scope: CoroutineScope,
        categoryId: Int,
        callback: ResponseCallback<List<ProductTagItem>?>,
    )

    fun fetchPopularProducts(
        scope: CoroutineScope,
        callback: ResponseCallback<List<PopularProduct>?>,
    )
}
