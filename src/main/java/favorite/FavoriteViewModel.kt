/*
 * Backs a favorites screen with three tabs: 0 for products, 1 for videos and 2 for info. Their
 * lists live in the DiscoverRepositories singleton, and each getter reads the list from it again
 * on every access. Each item has an isFavor flag. favorCount holds how many flags are set across
 * all three lists: setAllFavor recounts it from scratch, and each toggle moves it by one. Deletes
 * and refreshes post lists of positions to one LiveData per type, which observers read through the
 * read-only LiveData properties.
 */
package favorite

import android.content.Context
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.discover.source.DiscoverRepositories
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.VideoListItem
import popup.BaseViewModel
import tracelog.MethodTrace
import java.lang.ref.WeakReference
import java.util.ArrayList

class FavoriteViewModel : BaseViewModel() {

    companion object {
        init {
            MethodTrace.enter(44913)
            MethodTrace.exit(44913)
        }
    }

    /**
     * product result
     */
    private val productResult = MutableLiveData<ArrayList<Int>>()

    /**
     * info result
     */
    private val infoResult = MutableLiveData<ArrayList<Int>>()

    /**
     * video result
     */
    private val videoResult = MutableLiveData<ArrayList<Int>>()

    /**
     * view cache
     */
    var viewCache = SparseArray<WeakReference<View>>()

    /**
     * edit mode
     */
    @get:JvmName("isEditMode")
    var editMode = false

    /**
     * favorite count
     */
    var favorCount = 0

    init {
        MethodTrace.enter(44719)
        MethodTrace.exit(44719)
    }

    val productResultData: LiveData<ArrayList<Int>>
        get() = productResult

    val infoResultData: LiveData<ArrayList<Int>>
        get() = infoResult

    val videoResultData: LiveData<ArrayList<Int>>
        get() = videoResult

    /**
     * get favorite info list
     */
    val favoriteInfoList: ArrayList<InformationItem>
        get() {
            // The list comes straight from the repository on each read, so changes to its items
            // are made on the repository's data.
            MethodTrace.enter(44735)
            val infoSource =
                DiscoverRepositories.getInstance().favoriteInfos
            MethodTrace.exit(44735)
            return infoSource
        }

    /**
     * get favorite product list
     */
    val favoriteProductList: ArrayList<Product>
        get() {
            MethodTrace.enter(44739)
            val source =
                DiscoverRepositories.getInstance().favoriteProducts
            MethodTrace.exit(44739)
            return source
        }

    /**
     * get favorite video list
     */
    val favoriteVideoList: ArrayList<VideoListItem>
        get() {
            MethodTrace.enter(44741)
            val favorVideoList =
                DiscoverRepositories.getInstance().favoriteVideos
            MethodTrace.exit(44741)
            return favorVideoList
        }

    /**
     * load data
     */
    fun loadData(context: Context) {
        MethodTrace.enter(44756)
        // Each type is loaded separately in the repository, and nothing is posted here.
        DiscoverRepositories.getInstance().loadFavoriteProducts(context)
        DiscoverRepositories.getInstance().loadFavoriteInfos(context)
        DiscoverRepositories.getInstance().loadFavoriteVideos(context)
        MethodTrace.exit(44756)
    }

    /**
     * set the favorite state of every item in the tab and recount the favorites
     */
    fun setAllFavor(favour: Boolean, tab: Int) {
        MethodTrace.enter(44839)
        // Only the list for the given tab has its flags set, but the count runs over all three
        // lists. For example, setting 3 products to true on tab 0, with 2 of 4 info items and no
        // videos favored, gives 5.
        favorCount = 0
        for (product in favoriteProductList) {
            if (tab == 0) {
                product.isFavor = favour
            }
            if (product.isFavor) {
                favorCount++
            }
        }
        for (item in favoriteInfoList) {
            if (tab == 2) {
                item.isFavor = favour
            }
            if (item.isFavor) {
                favorCount++
            }
        }
        for (item in favoriteVideoList) {
            if (tab == 1) {
                item.isFavor = favour
            }
            if (item.isFavor) {
                favorCount++
            }
        }
        MethodTrace.exit(44839)
    }

    /**
     * delete product
     */
    fun deleteProduct(context: Context, position: Int) {
        MethodTrace.enter(44869)
        // The repository removes the item first, then the position is posted as a one-element
        // list. postValue can be called from any thread and is delivered on the main thread, and
        // if several posts happen before delivery, only the last one is delivered.
        DiscoverRepositories.getInstance().deleteFavoriteProduct(context, position)
        productResult.postValue(arrayListOf<Int>(position))
        MethodTrace.exit(44869)
    }

    /**
     * delete info
     */
    fun deleteInfo(context: Context, position: Int) {
        MethodTrace.enter(44877)
        DiscoverRepositories.getInstance().deleteFavoriteInfo(context, position)
        infoResult.postValue(arrayListOf<Int>(position))
        MethodTrace.exit(44877)
    }

    /**
     * delete video
     */
    fun deleteVideo(context: Context, position: Int) {
        MethodTrace.enter(44886)
        DiscoverRepositories.getInstance().deleteFavoriteVideo(context, position)
        videoResult.postValue(arrayListOf<Int>(position))
        MethodTrace.exit(44886)
    }

    /**
     * toggle info favorite
     */
    fun toggleInfoFavor(position: Int) {
        MethodTrace.enter(44788)
        // Positions out of range are ignored, and favorCount is left unchanged for them.
        if (position >= 0 && position < favoriteInfoList.size) {
            val info = favoriteInfoList[position]
            info.isFavor = !info.isFavor
            if (info.isFavor) {
                favorCount++
            } else {
                favorCount--
            }
        }
        MethodTrace.exit(44788)
    }

    /**
     * toggle product favorite
     */
    fun toggleProductFavor(position: Int) {
        MethodTrace.enter(44769)
        if (position >= 0 && position < favoriteProductList.size) {
            val item = favoriteProductList[position]
            item.isFavor = !item.isFavor
            if (item.isFavor) {
                favorCount++
            } else {
                favorCount--
            }
        }
        MethodTrace.exit(44769)
    }

    /**
     * toggle video favorite
     */
    fun toggleVideoFavor(position: Int) {
        MethodTrace.enter(44802)
        if (position >= 0 && position < favoriteVideoList.size) {
            val item = favoriteVideoList[position]
            item.isFavor = !item.isFavor
            if (item.isFavor) {
                favorCount++
            } else {
                favorCount--
            }
        }
        MethodTrace.exit(44802)
    }

    /**
     * whether the list of the given tab is empty
     */
    fun isTabEmpty(currentItem: Int): Boolean {
        MethodTrace.enter(44899)
        // A tab number other than 0, 1 or 2 gives false.
        val result =
            currentItem == 2 && favoriteInfoList.isEmpty() ||
                    currentItem == 0 && favoriteProductList.isEmpty() ||
                    currentItem == 1 && favoriteVideoList.isEmpty()
        MethodTrace.exit(44899)
        return result
    }

    /**
     * Clears the flag on every item of all three lists, whatever the tab. favorCount is not
     * touched here.
     */
    fun clearFavorites() {
        MethodTrace.enter(44857)
        for (product in favoriteProductList) {
            product.isFavor = false
        }
        for (item in favoriteInfoList) {
            item.isFavor = false
        }
        for (item in favoriteVideoList) {
            item.isFavor = false
        }
        MethodTrace.exit(44857)
    }

    /**
     * An empty list, or a tab number other than 0, 1 or 2, gives true. Each early return calls
     * exit first, so trace pairs stay matched.
     */
    fun isAllFavored(tab: Int): Boolean {
        MethodTrace.enter(44824)
        when (tab) {
            0 -> {
                val products =
                    favoriteProductList
                for (product in products) {
                    if (!product.isFavor) {
                        MethodTrace.exit(44824)
                        return false
                    }
                }
            }

            1 -> {
                val videos =
                    favoriteVideoList
                for (video in videos) {
                    if (!video.isFavor) {
                        MethodTrace.exit(44824)
                        return false
                    }
                }
            }

            2 -> {
                val infos =
                    favoriteInfoList
                for (item in infos) {
                    if (!item.isFavor) {
                        MethodTrace.exit(44824)
                        return false
                    }
                }
            }
        }
        MethodTrace.exit(44824)
        return true
    }

    /**
     * post the product result from the repository
     */
    fun refreshProductResult(context: Context) {
        MethodTrace.enter(44904)
        // Replaces the observers' value with whatever position list the repository returns.
        productResult.postValue(DiscoverRepositories.getInstance().getProductResult(context))
        MethodTrace.exit(44904)
    }

    /**
     * post the info result from the repository
     */
    fun refreshInfoResult(context: Context) {
        MethodTrace.enter(44906)
        infoResult.postValue(DiscoverRepositories.getInstance().getInfoResult(context))
        MethodTrace.exit(44906)
    }

    /**
     * post the video result from the repository
     */
    fun refreshVideoResult(context: Context) {
        MethodTrace.enter(44908)
        videoResult.postValue(DiscoverRepositories.getInstance().getVideoResult(context))
        MethodTrace.exit(44908)
    }
}
