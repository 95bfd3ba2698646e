/*
 * Fetches information lists from discover endpoints through submitDiscoverRequestWithCallback on
 * the receiver scope. reqGetInformationList sends type, id and limit and passes the decoded
 * InfoBeanListResult straight on, while reqGetPopularInformationList sends no parameters and hands
 * over only the inner information list.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.bean.discoverResponse2Bean
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import com.jaltatia.tpdiscover.entity.PopularInformation
import kotlinx.coroutines.CoroutineScope

private const val RECOMMEND_INFO = "recommend/information"

private const val INFORMATION_LIST = "information/getList"

/**
 * Used when a caller gives no limit, so such requests carry Int.MAX_VALUE as the limit.
 */
private const val INFORMATION_LIST_DEFAULT_LIMIT = Int.MAX_VALUE

fun CoroutineScope.reqGetInformationList(
    type: String,
    id: Int? = null,
    limit: Int = INFORMATION_LIST_DEFAULT_LIMIT,
    callback: (InfoBeanListResult?) -> Unit
) {
    this.submitDiscoverRequestWithCallback(
            INFORMATION_LIST,
            InfoListRequestParams(type, id, limit)) {
        callback(
            discoverResponse2Bean(
                it,
                InfoBeanListResult::class.java
            )
        )
    }
}

fun CoroutineScope.reqGetPopularInformationList(callback: (List<PopularInformation>?) -> Unit) {
    this.submitDiscoverRequestWithCallback(RECOMMEND_INFO, null) {
        val result = discoverResponse2Bean(it, PopularInfoBeanListResult::class.java)
        // Null reaches the callback both when decoding yields null and when the list itself is
        // absent.
        callback(result?.information)
    }
}
