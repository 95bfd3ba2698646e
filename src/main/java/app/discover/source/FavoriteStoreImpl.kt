/*
 * Keeps one mutable list per favorite kind in a singleton and mirrors removals into storage
 * through the save helpers. The getters return the live lists themselves, so callers see every
 * later load or removal, and any edit a caller makes changes the store. A load clears its list and
 * refills it from the matching load helper, so the lists stay empty until the load runs. Bulk
 * removals reuse the single-position removals, which pass the item to the save helper with false
 * before dropping it from memory.
 */
package app.discover.source

import android.content.Context
import com.jaltatia.tpdiscover.bean.loadFavoriteInfoList
import com.jaltatia.tpdiscover.bean.loadFavoriteProductList
import com.jaltatia.tpdiscover.bean.loadFavoriteVideoList
import com.jaltatia.tpdiscover.bean.saveFavoriteInfo
import com.jaltatia.tpdiscover.bean.saveFavoriteProduct
import com.jaltatia.tpdiscover.bean.saveFavoriteVideo
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.VideoListItem
import java.util.ArrayList
import tracelog.MethodTrace

/**
 * Favorites store backed by in-memory collections.
 */
object FavoriteStoreImpl : FavoriteStore {

    /**
     * The two init blocks bracket the list initializers, since Kotlin runs init blocks and
     * property initializers in declaration order.
     */
    init {
        MethodTrace.enter(41665)
    }

    /**
     * Although declared var, these lists are only changed in place, so references already handed
     * out by the getters stay current.
     */
    private var favoriteInfoList = ArrayList<InformationItem>()
    private var favoriteVideoList = ArrayList<VideoListItem>()
    private var favoriteProductList = ArrayList<Product>()

    init {
        MethodTrace.exit(41665)
    }

    override fun getFavoriteInfoList(): ArrayList<InformationItem> {
        return favoriteInfoList
    }

    override fun getFavoriteVideoList(): ArrayList<VideoListItem> {
        return favoriteVideoList
    }

    override fun getFavoriteProductList(): ArrayList<Product> {
        return favoriteProductList
    }


    override fun loadFavoriteInfos(context: Context) {
        MethodTrace.enter(41607)
        // Clearing first makes a load replace the list rather than append to it, so repeated loads
        // do not pile up duplicates.
        favoriteInfoList.clear()
        favoriteInfoList.addAll(loadFavoriteInfoList(context))
        MethodTrace.exit(41607)
    }

    override fun loadFavoriteVideos(context: Context) {
        MethodTrace.enter(41659)
        favoriteVideoList.clear()
        favoriteVideoList.addAll(loadFavoriteVideoList(context))
        MethodTrace.exit(41659)
    }

    override fun loadFavoriteProducts(context: Context) {
        MethodTrace.enter(41632)
        favoriteProductList.clear()
        favoriteProductList.addAll(loadFavoriteProductList(context))
        MethodTrace.exit(41632)
    }


    override fun removeFavoriteInfo(context: Context, position: Int) {
        MethodTrace.enter(41603)
        // A position outside the indices, including a negative one or any position on an empty
        // list, is ignored without a save call.
        if (position in favoriteInfoList.indices) {
            // The save runs before removeAt so it still reads the item at this position.
            saveFavoriteInfo(context, favoriteInfoList[position], false)
            favoriteInfoList.removeAt(position)
        }
        MethodTrace.exit(41603)
    }

    override fun removeFavoriteVideo(context: Context, position: Int) {
        MethodTrace.enter(41650)
        if (position in favoriteVideoList.indices) {
            saveFavoriteVideo(context, favoriteVideoList[position], false)
            favoriteVideoList.removeAt(position)
        }
        MethodTrace.exit(41650)
    }

    override fun removeFavoriteProduct(context: Context, position: Int) {
        MethodTrace.enter(41629)
        if (position in favoriteProductList.indices) {
            saveFavoriteProduct(context, favoriteProductList[position], false)
            favoriteProductList.removeAt(position)
        }
        MethodTrace.exit(41629)
    }


    override fun removeFavoriteInfos(context: Context): ArrayList<Int> {
        MethodTrace.enter(41599)
        val removeList = ArrayList<Int>()
        var i = 0
        // Removes every entry whose isFavor is true; after a removal i stays put because the next
        // entry slid into its slot. The recorded positions are therefore indices at removal time:
        // flags [true, false, true, true] remove at 0, skip the false now at 0, then remove at 1
        // twice, returning [0, 1, 1].
        while (i in favoriteInfoList.indices) {
            if (favoriteInfoList[i].isFavor) {
                removeFavoriteInfo(context, i)
                removeList.add(i)
            } else {
                i++
            }
        }
        MethodTrace.exit(41599)
        return removeList
    }

    override fun removeFavoriteVideos(context: Context): ArrayList<Int> {
        MethodTrace.enter(41644)
        val removeList = ArrayList<Int>()
        var i = 0
        // Same scheme as removeFavoriteInfos, so positions may repeat and an empty list gives an
        // empty result.
        while (i in favoriteVideoList.indices) {
            if (favoriteVideoList[i].isFavor) {
                removeFavoriteVideo(context, i)
                removeList.add(i)
            } else {
                i++
            }
        }
        MethodTrace.exit(41644)
        return removeList
    }

    override fun removeFavoriteProducts(context: Context): ArrayList<Int> {
        MethodTrace.enter(41622)
        val removeList = ArrayList<Int>()
        var i = 0
        // Same scheme as removeFavoriteInfos, so positions may repeat and an empty list gives an
        // empty result.
        while (i in favoriteProductList.indices) {
            if (favoriteProductList[i].isFavor) {
                removeFavoriteProduct(context, i)
                removeList.add(i)
            } else {
                i++
            }
        }
        MethodTrace.exit(41622)
        return removeList
    }

}
