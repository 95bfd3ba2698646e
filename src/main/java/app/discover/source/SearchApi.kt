/*
 * Runs keyword searches for products and for information items through
 * submitDiscoverRequestWithCallback. Both methods wrap the keyword in a SearchRequest, post it to
 * their own search endpoint in the given scope and pass a private adapter that parses the raw
 * String response with TPGson. Unlike the other discover sources it is a plain object with no
 * interface, and DiscoverApis exposes it through its own field.
 */
package app.discover.source

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdiscover.bean.InformationResult
import com.jaltatia.tpdiscover.bean.ProductResult
import com.jaltatia.tpdiscover.bean.SearchRequest
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

object SearchApi {

    fun searchProducts(scope: CoroutineScope, keyword: String, callback: ResponseCallback<List<Product>?>) {
        MethodTrace.enter(42151)
        // The keyword is passed through unchanged; empty or blank keywords are not filtered here.
        submitDiscoverRequestWithCallback(scope, "product/search", SearchRequest(keyword), ProductSearchCallback(callback))
        MethodTrace.exit(42151)
    }

    fun searchInformation(
        scope: CoroutineScope,
        keyword: String,
        callback: ResponseCallback<List<InformationItem>?>
    ) {
        MethodTrace.enter(42161)
        submitDiscoverRequestWithCallback(
            scope,
            "information/search",
            SearchRequest(keyword),
            InformationSearchCallback(callback)
        )
        MethodTrace.exit(42161)
    }

    private class ProductSearchCallback(
        private val delegate: ResponseCallback<List<Product>?>
    ) : ResponseCallback<String?> {
        override fun callback(httpResult: Int, result: String?, errorMsg: String) {
            MethodTrace.enter(42133)
            // The product list is read from the parsed ProductResult; if parsing yields null, the
            // delegate receives null with the original code and message.
            delegate.callback(httpResult, TPGson.fromJson(result, ProductResult::class.java)?.products, errorMsg)
            MethodTrace.exit(42133)
        }

        override fun onRequest() {
            MethodTrace.enter(42136)
            super.onRequest()
            MethodTrace.exit(42136)
        }
    }

    private class InformationSearchCallback(
        private val delegate: ResponseCallback<List<InformationItem>?>
    ) : ResponseCallback<String?> {
        override fun callback(httpResult: Int, result: String?, errorMsg: String) {
            MethodTrace.enter(42109)
            // Same pattern as the product adapter, but reads the information field of
            // InformationResult.
            delegate.callback(httpResult, TPGson.fromJson(result, InformationResult::class.java)?.information, errorMsg)
            MethodTrace.exit(42109)
        }

        override fun onRequest() {
            MethodTrace.enter(42113)
            super.onRequest()
            MethodTrace.exit(42113)
        }
    }
}
