/*
 * Persists search history, favorites and thumbs-up as PrefsUtil string preferences under the keys
 * declared here. Search history is one backtick-joined string, while favorites and thumbs-up are
 * JSON arrays converted by discoverBean2Json and discoverJson2BeanList. Each save or query reads
 * the whole stored list, scans it in order and, if a change is needed, writes the whole list back,
 * so no state is held in memory between calls. Info and video favorites are matched by URL and
 * products by id, and thumbs-up are plain URL strings under a key the caller chooses.
 */
package com.jaltatia.tpdiscover.data

import android.content.Context

import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.VideoListItem

import com.jaltatia.storage.SPUtils as PrefsUtil
import com.jaltatia.tpdiscover.bean.discoverBean2Json
import com.jaltatia.tpdiscover.bean.discoverJson2BeanList

/**
 * Joins and splits search keywords: ["a", "b"] is stored as "a`b" and reads back as the same two
 * entries, but a keyword that itself contains this character reads back as two entries.
 */
const val SEPARATOR = '`'

// 收藏保存的与读取的本地文件名
const val PRODUCT_FAVORITE_KEY = "favorite_product_history"
const val INFO_FAVORITE_KEY = "favorite_info_history"
const val VIDEO_FAVORITE_KEY = "favorite_video_history"

// 点赞保存的与读取的本地文件名
const val INFO_THUMBUP_KEY = "thumbup_info_history"
const val VIDEO_THUMBUP_KEY = "thumbup_video_history"

// 搜索记录
const val SEARCH_PRODUCT_HISTORY_KEY = "search_product_history"
const val SEARCH_INFO_HISTORY_KEY = "search_info_history"

// 读取搜索历史
fun Context.loadRecentProductSearch(): List<String> {
    val content = PrefsUtil.getString(this, SEARCH_PRODUCT_HISTORY_KEY, "")
    // Splitting an empty string yields one empty element, so this check is what makes a missing or
    // cleared history read back as an empty list.
    return if (content.isEmpty()) emptyList() else content.split(SEPARATOR)
}

// 保存搜索记录
fun Context.saveRecentProductSearch(keywords: List<String>?) {
    val content = buildString {
        // A null list is treated as empty, which stores an empty string and clears the history.
        keywords.orEmpty().forEachIndexed { index, keyword ->
            if (index == 0) {
                append(keyword)
            } else append(SEPARATOR).append(keyword)
        }
    }

    PrefsUtil.putString(this, SEARCH_PRODUCT_HISTORY_KEY, content)
}

// 问答搜索历史记录
fun Context.loadRecentInfoSearch(): List<String> {
    val content = PrefsUtil.getString(this, SEARCH_INFO_HISTORY_KEY, "")
    return if (content.isEmpty()) emptyList() else content.split(SEPARATOR)
}

/**
 * Uses the same format as the product history but its own key, so the two histories stay separate.
 */
fun Context.saveRecentInfoSearch(keywords: List<String>?) {
    val content = buildString {
        keywords.orEmpty().forEachIndexed { index, keyword ->
            if (index == 0) {
                append(keyword)
            } else append(SEPARATOR).append(keyword)
        }
    }

    PrefsUtil.putString(this, SEARCH_INFO_HISTORY_KEY, content)
}

fun Context.loadFavoriteProductList(): List<Product> {
    // The "[]" default makes a key that was never saved parse as an empty list, and a null parse
    // result also leaves the list empty.
    val listStr = PrefsUtil.getString(this, PRODUCT_FAVORITE_KEY, "[]")
    val list = mutableListOf<Product>()
    discoverJson2BeanList(listStr, Product::class.java)?.let {
        list.addAll(it)
    }

    return list.toList()
}

/**
 * 读取全部收藏的问答列表
 */
fun Context.loadFavoriteInfoList(): List<InformationItem> {
    val listStr = PrefsUtil.getString(this, INFO_FAVORITE_KEY, "[]")

    val list = mutableListOf<InformationItem>()
    discoverJson2BeanList(listStr, InformationItem::class.java)?.let {
        list.addAll(it)
    }

    return list.toList()
}

fun Context.loadFavoriteVideoList(): List<VideoListItem> {
    val listStr = PrefsUtil.getString(this, VIDEO_FAVORITE_KEY, "[]")

    val list = mutableListOf<VideoListItem>()
    discoverJson2BeanList(listStr, VideoListItem::class.java)?.let {
        list.addAll(it)
    }
    return list.toList()
}

/**
 * 缓存收藏的问答，需要传进来的对象包含收藏和未收藏的，其中未收藏的执行收藏操作时不作为收藏结果保存，而是从收藏历史中删除。
 *
 * @param infoItem      被操作的资讯或回答
 * @param favor         操作（收藏或是取消收藏）
 */
fun Context.saveFavoriteInfo(infoItem: InformationItem, favor: Boolean) {
    val listStr = PrefsUtil.getString(this, INFO_FAVORITE_KEY, "[]")

    val list = mutableListOf<InformationItem>()
    discoverJson2BeanList(listStr, InformationItem::class.java)?.let {
        list.addAll(it)
    }

    // An entry with the same informationUrl counts as already favorited: un-favoriting removes it
    // and rewrites the list, while favoriting it again writes nothing.
    for (item in list) {
        if (item.informationUrl == infoItem.informationUrl) {
            if (!favor) {
                // The return right after this removal stops the for loop before its iterator moves
                // on over the changed list.
                list.remove(item)
                PrefsUtil.putString(this, INFO_FAVORITE_KEY, discoverBean2Json(list))
            }

            return
        }
    }

    // Reached only when nothing matched: favoriting appends the item and saves, while
    // un-favoriting an item that was never saved writes nothing.
    if (favor) {
        list.add(infoItem)
        PrefsUtil.putString(this, INFO_FAVORITE_KEY, discoverBean2Json(list))
    }
}

// 保存收藏商品
fun Context.saveFavoriteProduct(product: Product, favor: Boolean) {
    val listStr = PrefsUtil.getString(this, PRODUCT_FAVORITE_KEY, "[]")

    val list = mutableListOf<Product>()
    discoverJson2BeanList(listStr, Product::class.java)?.let {
        list.addAll(it)
    }

    // A stored product whose id equals product.id counts as already saved, so saving id 7 twice
    // keeps one entry and un-favoriting id 7 removes that entry.
    for (item in list) {
        if (item.id == product.id && item.productUrl == item.productUrl) {
            if (!favor) {
                list.remove(item)
                PrefsUtil.putString(this, PRODUCT_FAVORITE_KEY, discoverBean2Json(list))
            }

            return
        }
    }

    if (favor){
        list.add(product)
        PrefsUtil.putString(this, PRODUCT_FAVORITE_KEY, discoverBean2Json(list))
    }
}

fun Context.saveFavoriteVideo(videoItem: VideoListItem, favor: Boolean) {
    val listStr = PrefsUtil.getString(this, VIDEO_FAVORITE_KEY, "[]")

    val list = mutableListOf<VideoListItem>()
    discoverJson2BeanList(listStr, VideoListItem::class.java)?.let {
        list.addAll(it)
    }

    // Videos are matched by videoUrl and follow the same add, remove and no-write rules as info
    // favorites.
    for (item in list) {
        if (item.videoUrl == videoItem.videoUrl) {
            if (!favor) {
                list.remove(item)
                PrefsUtil.putString(this, VIDEO_FAVORITE_KEY, discoverBean2Json(list))
            }

            return
        }
    }

    if (favor) {
        list.add(videoItem)
        PrefsUtil.putString(this, VIDEO_FAVORITE_KEY, discoverBean2Json(list))
    }
}

/**
 * 缓存点赞的问答，只保存点赞结果，已经取消点赞的问答不进行保存
 *
 * @param url           被操作的资讯或回答的url
 * @param thumb         操作（点赞或是取消点赞）
 */
fun Context.saveThumbUpItem(url: String, thumb: Boolean, thumbKeyType: String) {
    // thumbKeyType is the preference key itself, INFO_THUMBUP_KEY or VIDEO_THUMBUP_KEY according
    // to isItemThumbUp's doc, and its value is a JSON array of URL strings.
    val listStr = PrefsUtil.getString(this, thumbKeyType, "[]")

    val list = mutableListOf<String>()
    discoverJson2BeanList(listStr, String::class.java)?.let {
        list.addAll(it)
    }

    // A URL that is already present is removed on un-thumb and left as it is on thumb, so this
    // call never adds a second copy.
    for (item in list) {
        if (item == url) {
            if (!thumb) {
                list.remove(item)
                PrefsUtil.putString(this, thumbKeyType, discoverBean2Json(list))
            }

            return
        }
    }

    if (thumb){
        list.add(url)
        PrefsUtil.putString(this, thumbKeyType, discoverBean2Json(list))
    }
}

/**
 * 根据url判断是否被点赞
 * @thumbKeyType     使用INFO_THUMBUP_KEY：资讯、问答
 *                   使用VIDEO_THUMBUP_KEY：视频
 */
fun Context.isItemThumbUp(url: String, thumbKeyType: String): Boolean {
    val listStr = PrefsUtil.getString(this, thumbKeyType, "[]")

    val list = mutableListOf<String>()
    discoverJson2BeanList(listStr, String::class.java)?.let {
        list.addAll(it)
    }

    // If nothing is stored under the key the list is empty and the result is false.
    for (item in list) {
        if (item == url) {
            return true
        }
    }

    return false
}

/**
 * 根据url判断是否被收藏
 */
fun Context.isFavoriteInfo(url: String): Boolean {
    if (url.isEmpty()) return false

    val listStr = PrefsUtil.getString(this, INFO_FAVORITE_KEY, "[]")

    val list = mutableListOf<InformationItem>()
    discoverJson2BeanList(listStr, InformationItem::class.java)?.let {
        list.addAll(it)
    }

    for (info in list) {
        if (info.informationUrl == url) {
            return true
        }
    }

    return false
}

fun Context.isFavoriteProduct(productId: Int): Boolean {
    val listStr = PrefsUtil.getString(this, PRODUCT_FAVORITE_KEY, "[]")

    val list = mutableListOf<Product>()

    discoverJson2BeanList(listStr, Product::class.java)?.let {
        list.addAll(it)
    }

    for (product in list) {
        // Matches by id alone, which is the same test saveFavoriteProduct uses to find an existing
        // entry.
        if (product.id == productId) {
            return true
        }
    }

    return false
}

fun Context.isFavoriteVideo(url: String): Boolean {
    if (url.isEmpty()) return false

    val listStr = PrefsUtil.getString(this, VIDEO_FAVORITE_KEY, "[]")

    val list = mutableListOf<VideoListItem>()
    discoverJson2BeanList(listStr, VideoListItem::class.java)?.let {
        list.addAll(it)
    }

    for (info in list) {
        if (info.videoUrl == url) {
            return true
        }
    }

    return false
}
