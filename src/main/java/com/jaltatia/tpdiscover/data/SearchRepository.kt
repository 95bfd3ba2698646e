/*
 * Runs keyword searches for information items and products through
 * submitDiscoverRequestWithCallback on the receiving coroutine scope. Each search wraps the
 * keyword in a SearchRequest and posts it to a relative endpoint path. The response goes through
 * discoverResponse2Bean into a result type, and that type's list is passed to the callback, which
 * gets null when the conversion yields null.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.bean.discoverResponse2Bean
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import kotlinx.coroutines.CoroutineScope

import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product

private const val INFO_SEARCH = "information/search"
private const val PRODUCT_SEARCH = "product/search"

/**
 * 根据关键字查找问答|百科
 */
fun CoroutineScope.reqGetInformationSearchResult(keyword: String, callback: (List<InformationItem>?) -> Unit) {
    val request = SearchRequest(keyword)
    submitDiscoverRequestWithCallback(this, INFO_SEARCH, request) { info ->
        val result = discoverResponse2Bean(info, InformationResult::class.java)

        callback(result?.information)
    }
}

/**
 * 根据关键字查找商品
 */
fun CoroutineScope.reqGetProductSearchResult(keyword: String, callback: (List<Product>?) -> Unit) {
    val request = SearchRequest(keyword)

    submitDiscoverRequestWithCallback(this, PRODUCT_SEARCH, request) {
        val productRsp = discoverResponse2Bean(it, ProductResult::class.java)
        callback(productRsp?.products)
    }
}
