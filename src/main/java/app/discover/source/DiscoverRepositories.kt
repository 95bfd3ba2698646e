/*
 * Every member passes its work on unchanged, and no state is kept here. Content sources come from
 * getProductApi, getInformationApi and getVideoApi on each read. Comment and statistics calls go
 * to discoverApi with the caller's coroutine scope and callback. Favorites go to FavoriteStoreImpl
 * with the caller's Context.
 */
package app.discover.source

import android.content.Context
import app.async.ResponseCallback
import com.jaltatia.tpdiscover.bean.CommentListResult
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.VideoListItem
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

/**
 * The discover tab's data in one place: the content sources that DiscoverApis holds, the comment
 * and statistics requests, and the favorites store.
 */
object DiscoverRepositories {

    @JvmStatic
    fun getInstance(): DiscoverRepositories = this

    /** Products: lists by class, tags and the popular products. */
    val searchSource: ProductApi
        get() = getProductApi()

    /**
     * Information articles; each read calls getInformationApi() again instead of keeping a field.
     */
    val informationSource: InformationApi
        get() = getInformationApi()

    /** Comments and statistics (thumb-ups, favorites, views) of videos and information. */
    val videoSource: DiscoverRepositories
        get() = this

    /**
     * Answers this object, as videoSource does, so comment and statistics calls use the methods
     * below.
     */
    fun interactionRepository(): DiscoverRepositories = this

    /**
     * Unlike videoSource, this answers the VideoApi from getVideoApi().
     */
    fun videoRepository(): VideoApi = getVideoApi()

    /**
     * The callback may be null; operation, type and id reach updateStatistics as given.
     */
    fun operate(scope: CoroutineScope, operation: String, type: String, id: Int, callback: ResponseCallback<Boolean>?) {
        discoverApi.updateStatistics(scope, operation, type, id, callback)
    }

    /**
     * The callback's pair is handed over as discoverApi.postComment answers it.
     */
    fun postComment(scope: CoroutineScope, type: String, token: String, id: Int, comment: String, callback: ResponseCallback<Pair<Boolean, String>>) {
        discoverApi.postComment(scope, type, token, id, comment, callback)
    }

    /**
     * Both ids may be null and reach fetchCommentList unchanged.
     */
    fun fetchComments(scope: CoroutineScope, id: Int?, finalId: Int?, type: String, callback: ResponseCallback<CommentListResult?>) {
        discoverApi.fetchCommentList(scope, id, finalId, type, callback)
    }

    val favoriteInfos: ArrayList<InformationItem>
        get() = FavoriteStoreImpl.getFavoriteInfoList()

    val favoriteProducts: ArrayList<Product>
        get() = FavoriteStoreImpl.getFavoriteProductList()

    val favoriteVideos: ArrayList<VideoListItem>
        get() = FavoriteStoreImpl.getFavoriteVideoList()

    fun loadFavoriteInfos(context: Context) = FavoriteStoreImpl.loadFavoriteInfos(context)

    fun loadFavoriteProducts(context: Context) = FavoriteStoreImpl.loadFavoriteProducts(context)

    fun loadFavoriteVideos(context: Context) = FavoriteStoreImpl.loadFavoriteVideos(context)

    /**
     * The position is handed unchanged to FavoriteStoreImpl.removeFavoriteInfo, with no range
     * check here.
     */
    fun deleteFavoriteInfo(context: Context, position: Int) = FavoriteStoreImpl.removeFavoriteInfo(context, position)

    fun deleteFavoriteProduct(context: Context, position: Int) = FavoriteStoreImpl.removeFavoriteProduct(context, position)

    fun deleteFavoriteVideo(context: Context, position: Int) = FavoriteStoreImpl.removeFavoriteVideo(context, position)

    /** Removes the marked favorites and answers the positions they had when removed. */
    fun getInfoResult(context: Context): ArrayList<Int> = FavoriteStoreImpl.removeFavoriteInfos(context)

    /**
     * Same as getInfoResult, for the favorite products.
     */
    fun getProductResult(context: Context): ArrayList<Int> = FavoriteStoreImpl.removeFavoriteProducts(context)

    fun getVideoResult(context: Context): ArrayList<Int> = FavoriteStoreImpl.removeFavoriteVideos(context)
}
