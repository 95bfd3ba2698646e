/*
 * Fetches case lists and filter options from the discover server, and keeps reading history and
 * favorites in memory. Each fetch passes an endpoint name and optional parameters to
 * submitDiscoverRequestWithCallback on one shared main scope, then converts the answer with
 * discoverResponse2Bean into a result class for the callback. History and favorites are two plain
 * lists owned by this object, so they last only as long as the process. getFieldType turns a field
 * code into the name used for statistics.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.bean.discoverResponse2Bean
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import com.jaltatia.tpdiscover.entity.FavoriteCase
import com.jaltatia.tpdiscover.entity.HistoryCase
import com.jaltatia.tpdiscover.entity.GreatCase
import kotlinx.coroutines.MainScope

/**
 * Endpoint names for submitDiscoverRequestWithCallback: picked great cases, the filtered case list
 * and the category filters.
 */
private const val GREAT_CASE = "recommend/case"
private const val CASE_LIST = "case/getList"
private const val CASE_CATEGORY = "case/getClass"

/**
 * 案例的数据来源：列表与筛选项向发现服务器请求，浏览记录与收藏保存在本进程内
 */
object CaseRepository {

    /**
     * MainScope runs on the main dispatcher with a supervisor job, so one failed request does not
     * cancel the others; nothing in this object cancels it.
     */
    private val scope = MainScope()

    /**
     * Has no size limit or de-duplication: a case read twice is listed twice, with the newest at
     * index 0.
     */
    private val historyCases = mutableListOf<HistoryCase>()

    /**
     * Holds at most one entry per (field, id) pair, because saveFavoriteCase removes matches
     * before adding.
     */
    private val favoriteCases = mutableListOf<FavoriteCase>()

    /** 推荐页的精选案例；请求失败时回调 null */
    fun getGreatCaseList(callback: (MutableList<GreatCase>?) -> Unit) {
        // Null means the request carries no parameters.
        submitDiscoverRequestWithCallback(scope, GREAT_CASE, null) { response ->
            callback(discoverResponse2Bean(response, GreatCaseResult::class.java)?.greatCases)
        }
    }

    /** 某一领域（1 安防监控，2 商用网络）在所选行业下的案例 */
    fun getGreatCasesList(field: Int, categoryIdList: List<Int>, callback: (CaseListResult?) -> Unit) {
        submitDiscoverRequestWithCallback(scope, CASE_LIST, CaseListParams(field, categoryIdList)) { response ->
            callback(discoverResponse2Bean(response, CaseListResult::class.java))
        }
    }

    /** 两个领域的行业筛选项 */
    fun getCaseCategoriesList(callback: (CaseCategoryResult?) -> Unit) {
        submitDiscoverRequestWithCallback(scope, CASE_CATEGORY, null) { response ->
            callback(discoverResponse2Bean(response, CaseCategoryResult::class.java))
        }
    }

    /** 记一条浏览记录，最近的在最前 */
    fun saveHistoryCase(historyCase: HistoryCase) {
        // Inserting at 0 keeps the list newest-first without sorting on time.
        historyCases.add(0, historyCase)
    }

    /**
     * Returns a copy, so callers can reorder or clear it without touching the stored history.
     */
    fun loadHistoryCaseList(): MutableList<HistoryCase> = historyCases.toMutableList()

    fun isFavoriteCase(field: Int, id: Int): Boolean = favoriteCases.any { it.field == field && it.id == id }

    /** 收藏或取消收藏一个案例 */
    fun saveFavoriteCase(favoriteCase: FavoriteCase, favored: Boolean) {
        // Removing first makes saving idempotent: favoring A twice leaves one A at the front, and
        // unfavoring a case that is not stored changes nothing.
        favoriteCases.removeAll { it.field == favoriteCase.field && it.id == favoriteCase.id }
        if (favored) {
            favoriteCases.add(0, favoriteCase)
        }
    }
}

/** 案例领域的名称，供统计上报 */
fun getFieldType(field: Int): String = when (field) {
    // Any other code gives an empty string.
    1 -> "安防监控"
    2 -> "商用网络"
    else -> ""
}
