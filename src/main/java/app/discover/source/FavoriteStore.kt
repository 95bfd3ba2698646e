/*
 * Declares favorites for information, video and product items: getters expose one list per kind,
 * load methods refill them from a Context, single removals work by position, and bulk removals
 * return the positions they removed; FavoriteStoreImpl keeps these lists in memory.
 */
package app.discover.source

import android.content.Context
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.VideoListItem
import java.util.ArrayList

/**
 * Favorites state for discover information, video, and product items.
 *
 * Provides in-memory favorites collections and storage actions for them.
 */
interface FavoriteStore {
    fun getFavoriteInfoList(): ArrayList<InformationItem>
    fun getFavoriteVideoList(): ArrayList<VideoListItem>
    fun getFavoriteProductList(): ArrayList<Product>

    fun loadFavoriteInfos(context: Context)
    fun loadFavoriteVideos(context: Context)
    fun loadFavoriteProducts(context: Context)

    fun removeFavoriteInfo(context: Context, position: Int)
    fun removeFavoriteVideo(context: Context, position: Int)
    fun removeFavoriteProduct(context: Context, position: Int)

    fun removeFavoriteInfos(context: Context): ArrayList<Int>
    fun removeFavoriteVideos(context: Context): ArrayList<Int>
    fun removeFavoriteProducts(context: Context): ArrayList<Int>
}
