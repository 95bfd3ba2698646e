/*
 * Implements ProductApi: product tags and popular products are single requests, while the product
 * list is gathered across as many pages as the server reports. fetchProductList starts a coroutine
 * on Dispatchers.IO, creates one shared mutable list and a terminal AllProductsCallback, then
 * fetchAllPages and requestPage post page 0. Each page's PagedProductCallback appends to that same
 * list and, if more are due, posts the next page with a fresh callback for page + 1; when paging
 * ends it reports a Boolean to the terminal callback, which hands the shared list or null to the
 * caller. Every request goes through submitDiscoverRequestWithCallback with an adapter that parses
 * the raw String body.
 */
package app.discover.source

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdiscover.bean.PopularProductResult
import com.jaltatia.tpdiscover.bean.ProductListParams
import com.jaltatia.tpdiscover.bean.ProductListResult
import com.jaltatia.tpdiscover.bean.ProductTagListRequest
import com.jaltatia.tpdiscover.bean.ScreenItem
import com.jaltatia.tpdiscover.bean.discoverResponse2BeanList
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductTagItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

object ProductApi2 : ProductApi {

    override fun fetchProductList(
        scope: CoroutineScope,
        media: Int,
        screenItems: List<ScreenItem>?,
        callback: ResponseCallback<List<Product>?>
    ) {
        MethodTrace.enter(42042)
        // The list and the terminal callback are created inside the launched coroutine, so each
        // call to fetchProductList gets its own accumulator.
        scope.launch(Dispatchers.IO) {
            val aggregated = mutableListOf<Product>()
            // terminal holds the same list object that the page callbacks fill, so when it fires
            // it sees every product collected so far.
            val terminal = AllProductsCallback(callback, aggregated)
            fetchAllPages(scope, media, screenItems, 0, aggregated, terminal)
        }
        MethodTrace.exit(42042)
    }

    private fun fetchAllPages(
        scope: CoroutineScope,
        media: Int,
        screenItems: List<ScreenItem>?,
        page: Int,
        container: MutableList<Product>,
        terminal: ResponseCallback<Boolean>
    ) {
        MethodTrace.enter(42085)
        // Only forwards to requestPage; PagedProductCallback calls back into this method to
        // continue with the next page.
        requestPage(scope, media, screenItems, page, container, terminal)
        MethodTrace.exit(42085)
    }

    override fun fetchProductTags(scope: CoroutineScope, media: Int, callback: ResponseCallback<List<ProductTagItem>?>) {
        MethodTrace.enter(42056)
        submitDiscoverRequestWithCallback(
            scope,
            "product/getTags",
            ProductTagListRequest(productClassId = media),
            ProductTagCallback(callback)
        )
        MethodTrace.exit(42056)
    }

    override fun fetchPopularProducts(scope: CoroutineScope, callback: ResponseCallback<List<PopularProduct>?>) {
        MethodTrace.enter(42067)
        // The popular-product endpoint takes no request parameters, so null is passed.
        submitDiscoverRequestWithCallback(scope, "recommend/product", null, PopularProductCallback(callback))
        MethodTrace.exit(42067)
    }

    private fun requestPage(
        scope: CoroutineScope,
        media: Int,
        screenItems: List<ScreenItem>?,
        page: Int,
        container: MutableList<Product>,
        callback: ResponseCallback<Boolean>
    ) {
        MethodTrace.enter(42079)
        // The size argument is Int.MAX_VALUE, yet whether another page is fetched is still decided
        // by the total in each response, inside PagedProductCallback.
        submitDiscoverRequestWithCallback(
            scope,
            "product/getList",
            ProductListParams(media, page, Int.MAX_VALUE, screenItems),
            PagedProductCallback(callback, container, scope, media, screenItems, page)
        )
        MethodTrace.exit(42079)
    }

    // A true result means loading failed before any product was collected
    private class AllProductsCallback(
        private val delegate: ResponseCallback<List<Product>?>,
        private val cache: List<Product>
    ) : ResponseCallback<Boolean> {
        override fun callback(httpResult: Int, hasFailure: Boolean, errorMsg: String) {
            MethodTrace.enter(41836)
            // If page 0 cannot be parsed, the list is empty, hasFailure is true and the caller
            // gets null; if page 2 fails after 20 products, hasFailure is false and the caller
            // gets those 20 along with the error message.
            delegate.callback(httpResult, if (hasFailure) null else cache, errorMsg)
            MethodTrace.exit(41836)
        }

        override fun onRequest() {
            MethodTrace.enter(41838)
            super.onRequest()
            MethodTrace.exit(41838)
        }
    }

    // Collects one page and requests the next one until the reported total is reached
    private class PagedProductCallback(
        private val delegate: ResponseCallback<Boolean>,
        private val cache: MutableList<Product>,
        private val scope: CoroutineScope,
        private val media: Int,
        private val screenItems: List<ScreenItem>?,
        private val page: Int
    ) : ResponseCallback<String?> {
        override fun onRequest() {
            MethodTrace.enter(41926)
            super.onRequest()
            MethodTrace.exit(41926)
        }

        override fun callback(httpResult: Int, result: String?, errorMsg: String) {
            MethodTrace.enter(41923)
            val parsed = TPGson.fromJson(result, ProductListResult::class.java)
            // A null parse ends paging; failure is reported as true only when nothing was
            // collected, so products from earlier pages are kept and delivered.
            if (parsed == null) {
                delegate.callback(httpResult, cache.isEmpty(), errorMsg)
            } else {
                cache.addAll(parsed.products)
                // Paging stops once the collected count reaches the reported total. A page that
                // adds nothing also ends paging, even while the total is still larger.
                if (parsed.products.isNotEmpty() && cache.size < parsed.total) {
                    // With a total of 25 and pages of 10, 10 and 5: after page 0 the list holds
                    // 10, below 25, so page 1 is requested; then 20, so page 2; then 25 is not
                    // below 25 and paging stops.
                    fetchAllPages(scope, media, screenItems, page + 1, cache, delegate)
                } else {
                    // Success is reported as false even when no product arrived, so the caller
                    // then gets the list, possibly empty, rather than null, together with the last
                    // page's code and message.
                    delegate.callback(httpResult, false, errorMsg)
                }
            }
            MethodTrace.exit(41923)
        }
    }

    private class PopularProductCallback(
        private val delegate: ResponseCallback<List<PopularProduct>?>
    ) : ResponseCallback<String?> {
        override fun onRequest() {
            MethodTrace.enter(41794)
            super.onRequest()
            MethodTrace.exit(41794)
        }

        override fun callback(httpResult: Int, result: String?, errorMsg: String) {
            MethodTrace.enter(41791)
            val parsed = TPGson.fromJson(result, PopularProductResult::class.java)
            // Only hotProducts from the parsed wrapper is forwarded; a null parse gives the
            // delegate null.
            delegate.callback(httpResult, parsed?.hotProducts, errorMsg)
            MethodTrace.exit(41791)
        }
    }

    private class ProductTagCallback(
        private val delegate: ResponseCallback<List<ProductTagItem>?>
    ) : ResponseCallback<String?> {
        override fun onRequest() {
            MethodTrace.enter(41953)
            super.onRequest()
            MethodTrace.exit(41953)
        }

        override fun callback(httpResult: Int, result: String?, errorMsg: String) {
            MethodTrace.enter(41950)
            // A null body is replaced with an empty string, then the code and body go as a Pair to
            // discoverResponse2BeanList with ProductTagItem as the target class, and its return
            // value goes straight to the delegate.
            delegate.callback(
                httpResult,
                discoverResponse2BeanList(Pair(httpResult, result ?: ""), ProductTagItem::class.java),
                errorMsg
            )
            MethodTrace.exit(41950)
        }
    }
}
