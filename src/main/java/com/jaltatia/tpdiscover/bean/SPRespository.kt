/*
 * Stores and reads small lists as SPUtils string values. Recent search terms are kept as one
 * backtick-joined string, while favorites and thumb-up URLs are kept as JSON arrays converted by
 * discoverJson2BeanList and discoverBean2Json. Every read decodes the whole stored value. Every
 * save reads the list, looks for a matching entry, then writes the whole list back, so each call
 * toggles a single entry. MethodTrace.enter and MethodTrace.exit bracket each function with the
 * same number on every return path.
 */
package com.jaltatia.tpdiscover.bean

import android.content.Context
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.VideoListItem
import tracelog.MethodTrace

const val SP_KEY_RECENT_SEARCH_INFO_HISTORY = "search_info_history"

const val SP_KEY_RECENT_SEARCH_PRODUCT_HISTORY = "search_product_history"

const val SP_KEY_FAVORITE_PRODUCT_HISTORY = "favorite_product_history"

const val SP_KEY_FAVORITE_INFORMATION_HISTORY = "favorite_info_history"

const val SP_KEY_FAVORITE_VIDEO_HISTORY = "favorite_video_history"

/**
 * Load splits on every occurrence of this character, so a stored search term that contains it
 * comes back as two entries.
 */
const val FLAG_SEPARATOR_RECENT_SEARCH_HISTORY = '`'

/**
 * An empty value returns an empty list because "".split would give one empty entry; a value of
 * "a`b" gives ["a", "b"].
 */
fun loadRecentProductSearch(context: Context): List<String> {
    MethodTrace.enter(35782)
    val str = SPUtils.getString(context, SP_KEY_RECENT_SEARCH_PRODUCT_HISTORY, "")
    if (str.isEmpty()) {
        val emptyList = emptyList<String>()
        MethodTrace.exit(35782)
        return emptyList
    }
    val result = str.split(FLAG_SEPARATOR_RECENT_SEARCH_HISTORY)
    MethodTrace.exit(35782)
    return result
}

/**
 * Same decoding as loadRecentProductSearch, but it reads the info search key.
 */
fun loadRecentInfoSearch(context: Context): List<String> {
    MethodTrace.enter(35719)
    val str = SPUtils.getString(context, SP_KEY_RECENT_SEARCH_INFO_HISTORY, "")
    if (str.isEmpty()) {
        val emptyList = emptyList<String>()
        MethodTrace.exit(35719)
        return emptyList
    }
    val result = str.split(FLAG_SEPARATOR_RECENT_SEARCH_HISTORY)
    MethodTrace.exit(35719)
    return result
}

/**
 * A missing value defaults to "[]", and a null parse adds nothing. Items come back in stored
 * order, and since saves append, the oldest favorite comes first.
 */
fun loadFavoriteProductList(context: Context): List<Product> {
    MethodTrace.enter(35841)
    val productJson = SPUtils.getString(context, SP_KEY_FAVORITE_PRODUCT_HISTORY, "[]")
    val result = ArrayList<Product>()
    val parsedList = discoverJson2BeanList(productJson, Product::class.java)
    if (parsedList != null) {
        result.addAll(parsedList)
    }
    val sortedResult = result.toList()
    MethodTrace.exit(35841)
    return sortedResult
}

/**
 * Same decoding as loadFavoriteProductList, but for the information favorites key.
 */
fun loadFavoriteInfoList(context: Context): List<InformationItem> {
    MethodTrace.enter(35876)
    val informationJson = SPUtils.getString(context, SP_KEY_FAVORITE_INFORMATION_HISTORY, "[]")
    val result = ArrayList<InformationItem>()
    val parsedList = discoverJson2BeanList(informationJson, InformationItem::class.java)
    if (parsedList != null) {
        result.addAll(parsedList)
    }
    val sortedResult = result.toList()
    MethodTrace.exit(35876)
    return sortedResult
}

/**
 * Same decoding as loadFavoriteProductList, but for the video favorites key.
 */
fun loadFavoriteVideoList(context: Context): List<VideoListItem> {
    MethodTrace.enter(36034)
    val videoJson = SPUtils.getString(context, SP_KEY_FAVORITE_VIDEO_HISTORY, "[]")
    val result = ArrayList<VideoListItem>()
    val parsedList = discoverJson2BeanList(videoJson, VideoListItem::class.java)
    if (parsedList != null) {
        result.addAll(parsedList)
    }
    val sortedResult = result.toList()
    MethodTrace.exit(36034)
    return sortedResult
}

/**
 * Matches entries by videoUrl. With collectState true, an item already present is left alone and a
 * new one is appended and saved. With collectState false, the first match is removed and saved,
 * and if nothing matches nothing is written.
 */
fun saveFavoriteVideo(context: Context, videoItem: VideoListItem, collectState: Boolean) {
    MethodTrace.enter(36111)
    val videoJson = SPUtils.getString(context, SP_KEY_FAVORITE_VIDEO_HISTORY, "[]")
    val videoList = ArrayList<VideoListItem>()
    discoverJson2BeanList(videoJson, VideoListItem::class.java)?.let {
        videoList.addAll(it)
    }
    videoList.forEach {
        if (it.videoUrl == videoItem.videoUrl) {
            if (!collectState) {
                videoList.remove(it)
                SPUtils.putString(context, SP_KEY_FAVORITE_VIDEO_HISTORY, discoverBean2Json(videoList))
            }

            // Returning right after the removal stops forEach from continuing over a list it has
            // just changed.
            MethodTrace.exit(36111)
            return
        }
    }

    if (collectState) {
        videoList.add(videoItem)
        SPUtils.putString(context, SP_KEY_FAVORITE_VIDEO_HISTORY, discoverBean2Json(videoList))
    }
    MethodTrace.exit(36111)
}

/**
 * Same toggle as saveFavoriteVideo, keyed by informationUrl.
 */
fun saveFavoriteInfo(context: Context, infoItem: InformationItem, collectState: Boolean) {
    MethodTrace.enter(35941)
    val infoJson = SPUtils.getString(context, SP_KEY_FAVORITE_INFORMATION_HISTORY, "[]")
    val infoList = ArrayList<InformationItem>()
    discoverJson2BeanList(infoJson, InformationItem::class.java)?.let {
        infoList.addAll(it)
    }
    infoList.forEach {
        if (it.informationUrl == infoItem.informationUrl) {
            if (!collectState) {
                infoList.remove(it)
                SPUtils.putString(context, SP_KEY_FAVORITE_INFORMATION_HISTORY, discoverBean2Json(infoList))
            }

            MethodTrace.exit(35941)
            return
        }
    }

    if (collectState) {
        infoList.add(infoItem)
        SPUtils.putString(context, SP_KEY_FAVORITE_INFORMATION_HISTORY, discoverBean2Json(infoList))
    }
    MethodTrace.exit(35941)
}

/**
 * An entry matches only when both id and productUrl are equal. For example, with {id 5, url A}
 * stored, saving {id 5, url B} with true appends a second entry, and isFavoriteProduct(5) is then
 * true.
 */
fun saveFavoriteProduct(context: Context, product: Product, collectState: Boolean) {
    MethodTrace.enter(35827)
    val favoriteProductJson = SPUtils.getString(context, SP_KEY_FAVORITE_PRODUCT_HISTORY, "[]")
    val favoriteList = ArrayList<Product>()
    discoverJson2BeanList(favoriteProductJson, Product::class.java)?.let {
        favoriteList.addAll(it)
    }
    favoriteList.forEach {
        if (it.id == product.id && it.productUrl == product.productUrl) {
            if (!collectState) {
                favoriteList.remove(it)
                SPUtils.putString(
                    context,
                    SP_KEY_FAVORITE_PRODUCT_HISTORY,
                    discoverBean2Json(favoriteList)
                )
            }

            MethodTrace.exit(35827)
            return
        }
    }

    if (collectState) {
        favoriteList.add(product)
        SPUtils.putString(
            context, SP_KEY_FAVORITE_PRODUCT_HISTORY, discoverBean2Json(favoriteList)
        )
    }
    MethodTrace.exit(35827)
}

/**
 * Compares id alone, not productUrl, and returns true on the first stored product with that id.
 */
fun isFavoriteProduct(context: Context, id: Int): Boolean {
    MethodTrace.enter(35860)
    val favoriteProductJson = SPUtils.getString(context, SP_KEY_FAVORITE_PRODUCT_HISTORY, "[]")
    discoverJson2BeanList(favoriteProductJson, Product::class.java)?.let { productList ->
        productList.forEach {
            if (it.id == id) {
                MethodTrace.exit(35860)
                return true
            }
        }
    }
    MethodTrace.exit(35860)
    return false
}

fun isFavoriteInfo(context: Context, url: String): Boolean {
    MethodTrace.enter(35905)
    // An empty url returns false before storage is read, so an entry saved with an empty
    // informationUrl is never reported.
    if (url.isEmpty()) {
        MethodTrace.exit(35905)
        return false
    }
    val favoriteProductJson = SPUtils.getString(context, SP_KEY_FAVORITE_INFORMATION_HISTORY, "[]")
    discoverJson2BeanList(favoriteProductJson, InformationItem::class.java)?.let {
        it.forEach {
            if (it.informationUrl == url) {
                MethodTrace.exit(35905)
                return true
            }
        }
    }
    MethodTrace.exit(35905)
    return false
}

/**
 * Same check as isFavoriteInfo, using videoUrl and the video key.
 */
fun isFavoriteVideo(context: Context, url: String): Boolean {
    MethodTrace.enter(36066)
    if (url.isEmpty()) {
        MethodTrace.exit(36066)
        return false
    }
    val favoriteVideoJson = SPUtils.getString(context, SP_KEY_FAVORITE_VIDEO_HISTORY, "[]")
    discoverJson2BeanList(favoriteVideoJson, VideoListItem::class.java)?.let {
        it.forEach {
            if (it.videoUrl == url) {
                MethodTrace.exit(36066)
                return true
            }
        }
    }
    MethodTrace.exit(36066)
    return false
}

/**
 * thumbKeyType is used directly as the SPUtils key, and its value is a JSON array of URL strings.
 * Each key therefore holds a separate list, and the toggle rules match the favorite saves.
 */
fun saveThumbUpItem(context: Context, url: String, isThumbUp: Boolean, thumbKeyType: String) {
    MethodTrace.enter(36014)
    val thumbUpInfoJson = SPUtils.getString(context, thumbKeyType, "[]")
    val thumbUpList = ArrayList<String>()
    discoverJson2BeanList(thumbUpInfoJson, String::class.java)?.let {
        thumbUpList.addAll(it)
    }
    thumbUpList.forEach {
        if (it == url) {
            if (!isThumbUp) {
                thumbUpList.remove(it)
                SPUtils.putString(context, thumbKeyType, discoverBean2Json(thumbUpList))
            }

            MethodTrace.exit(36014)
            return
        }
    }

    if (isThumbUp) {
        thumbUpList.add(url)
        SPUtils.putString(context, thumbKeyType, discoverBean2Json(thumbUpList))
    }
    MethodTrace.exit(36014)
}

/**
 * Unlike the favorite checks, there is no empty-url guard, so "" matches if an empty string was
 * stored under thumbKeyType.
 */
fun isItemThumbUp(context: Context, url: String, thumbKeyType: String): Boolean {
    MethodTrace.enter(35968)
    val thumbUpInfoJson = SPUtils.getString(context, thumbKeyType, "[]")
    discoverJson2BeanList(thumbUpInfoJson, String::class.java)?.let {
        it.forEach {
            if (it == url) {
                MethodTrace.exit(35968)
                return true
            }
        }
    }
    MethodTrace.exit(35968)
    return false
}

/**
 * Replaces the whole stored history, so ["a", "b"] is saved as "a`b". A null or empty list writes
 * "", which loadRecentProductSearch reads back as an empty list. The literal '`' must stay equal
 * to FLAG_SEPARATOR_RECENT_SEARCH_HISTORY for the round trip to work.
 */
fun saveRecentProductSearch(context: Context, result: List<String>?) {
    MethodTrace.enter(35760)
    val historyStringBuilder = StringBuilder()
    result?.forEachIndexed { index, s ->
        if (index == 0) {
            historyStringBuilder.append(s)
        } else {
            historyStringBuilder.append('`')
            historyStringBuilder.append(s)
        }
    }
    SPUtils.putString(context, SP_KEY_RECENT_SEARCH_PRODUCT_HISTORY, historyStringBuilder.toString())
    MethodTrace.exit(35760)
}

/**
 * Same joining as saveRecentProductSearch, but it writes the info search key.
 */
fun saveRecentInfoSearch(context: Context, result: List<String>?) {
    MethodTrace.enter(35700)
    val historyStringBuilder = StringBuilder()
    result?.forEachIndexed { index, s ->
        if (index == 0) {
            historyStringBuilder.append(s)
        } else {
            historyStringBuilder.append('`')
            historyStringBuilder.append(s)
        }
    }
    SPUtils.putString(context, SP_KEY_RECENT_SEARCH_INFO_HISTORY, historyStringBuilder.toString())
    MethodTrace.exit(35700)
}
