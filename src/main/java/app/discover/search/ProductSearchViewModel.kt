/*
 * Loads tag groups and product lists for a classification from DiscoverRepositories.searchSource
 * and exposes the results as LiveData for the search screen. Every fetch takes viewModelScope and
 * an anonymous ResponseCallback, and each callback writes back with postValue. Product loads move
 * loadState to LOADING first, then to NET_ERROR, NO_RESULT or SHOW_RESULT once the response
 * arrives. filterProducts turns the selected child tags into ScreenItem filters and relies on the
 * "all" entry that loadTagItems inserts at index 0 of each group. The favorite methods save
 * through a shared helper, and one of them also raises a toast through updateBaseUIState.
 */
package app.discover.search

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.discover.source.DiscoverRepositories
import app.ids.R
import com.jaltatia.tpdiscover.bean.ScreenItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductChildTag
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification
import com.jaltatia.tpdiscover.entity.ProductTagItem
import com.jaltatia.tplibcomm.app.BaseApplication
import popup.BaseViewModel
import popup.BaseViewModel.LoadState
import tracelog.MethodTrace

/**
 * Discover search viewmodel
 */
class ProductSearchViewModel : BaseViewModel() {
    /**
     * Product primary classification
     */
    val classifications: MutableLiveData<List<ProductPrimaryClassification>> =
        MutableLiveData<List<ProductPrimaryClassification>>()
    /**
     * Product list
     */
    val products: MutableLiveData<List<Product>> =
        MutableLiveData<List<Product>>()
    /**
     * Search history
     */
    val searchHistory: MutableLiveData<ArrayList<String>> =
        MutableLiveData<ArrayList<String>>()
    /**
     * Product search result
     */
    val productResults: MutableLiveData<List<Product>> =
        MutableLiveData<List<Product>>()
    /**
     * Tag items loaded for a classification
     */
    val tagItems: MutableLiveData<List<ProductTagItem>> =
        MutableLiveData<List<ProductTagItem>>()
    /**
     * Tag items whose selections filter the product list
     */
    val filterTagItems: MutableLiveData<List<ProductTagItem>> =
        MutableLiveData<List<ProductTagItem>>()

    init {
        MethodTrace.enter(49549)
        // The screen starts in SHOW_RESULT before any load has run; because postValue is
        // asynchronous, observers see this value on a later main-thread pass.
        loadState.postValue(LoadState.SHOW_RESULT)
        MethodTrace.exit(49549)
    }

    /**
     * Load tag items for specific classification ID
     */
    fun loadTagItems(classId: Int?) {
        MethodTrace.enter(49665)
        // A null classId makes the call do nothing, so no request is made and loadState is left
        // unchanged.
        classId?.let {
            DiscoverRepositories.searchSource.fetchProductTags(viewModelScope, classId, object : ResponseCallback<List<ProductTagItem>?> {
                /**
                 * Callback
                 * @param responseCode Response code
                 * @param response Response data
                 * @param error Error message
                 */
                override fun callback(responseCode: Int, response: List<ProductTagItem>?, error: String) {
                    MethodTrace.enter(49408)
                    if (response != null) {
                        for (it in response) {
                            // Each group gets an "all" child tag with id -1, marked selected, at
                            // index 0, so a group [A, B] becomes [all*, A, B]; filterProducts and
                            // reset treat index 0 as this entry.
                            it.childTags.add(0, ProductChildTag(-1,
                                BaseApplication.instance.getString(R.string.common_all), true))
                        }
                        // A null response posts nothing, so the previous tag groups stay visible.
                        tagItems.postValue(response)
                    }
                    MethodTrace.exit(49408)
                }
            })
        }
        MethodTrace.exit(49665)
    }

    /**
     * Load product list for specific classification ID
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun loadProducts(classId: Int?) {
        MethodTrace.enter(49592)
        classId?.let {
            // LOADING is posted before the request, and the callback later replaces it with a
            // result state.
            loadState.postValue(LoadState.LOADING)
            DiscoverRepositories.searchSource.fetchProductList(viewModelScope,
                classId,
                callback = object : ResponseCallback<List<Product>?> {
                /**
                 * Callback
                 * @param responseCode Response code
                 * @param response Response data
                 * @param error Error message
                 */
                override fun callback(
                    responseCode: Int,
                    response: List<Product>?,
                    error: String
                ) {
                    MethodTrace.enter(49431)
                    // The response picks the state: null gives NET_ERROR, an empty list gives
                    // NO_RESULT and leaves productResults at its old value, and anything else is
                    // posted to productResults before SHOW_RESULT.
                    loadState.postValue(
                        when {
                            response == null -> LoadState.NET_ERROR
                            response.isEmpty() -> LoadState.NO_RESULT
                            else -> {
                                productResults.postValue(response)
                                LoadState.SHOW_RESULT
                            }
                        }
                    )
                    MethodTrace.exit(49431)
                }
            })
        }
        MethodTrace.exit(49592)
    }

    /**
     * Filter product list
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun filterProducts(classId: Int?, reset: Boolean = false) {
        MethodTrace.enter(49653)
        classId?.let {
            loadState.postValue(LoadState.LOADING)
            val filterTags = ArrayList<ScreenItem>()
            // Groups whose index-0 "all" tag is selected add no filters; for example, class 5 with
            // [all, A(id 3)*, B(id 4)*] yields ScreenItem(5, 3) and ScreenItem(5, 4).
            filterTagItems.value?.let { items ->
                for (item in items) {
                    val classId = item.tagClassId
                    // Each group needs at least one child tag, because an empty childTags list
                    // makes this index access throw.
                    if (item.childTags[0].isSelected) {
                        continue
                    }
                    for (tag in item.childTags) {
                        if (tag.isSelected) {
                            filterTags.add(ScreenItem(classId, tag.tagId))
                        }
                    }
                }
            }

            // On reset, every group in tagItems is set back to only its "all" tag being selected;
            // the filter list built above from filterTagItems is still computed but is not sent.
            if (reset) {
                tagItems.value?.let {
                    for (item in it) {
                        for (tag in item.childTags) {
                            tag.isSelected = false
                        }
                        item.childTags[0].isSelected = true
                    }
                }
            }

            // When reset is true, null is passed in place of the collected filters; the callback
            // then maps the response to a load state the same way as loadProducts.
            DiscoverRepositories.searchSource.fetchProductList(viewModelScope,
                classId,
                if (reset) null else filterTags,
                object : ResponseCallback<List<Product>?> {
                /**
                 * Callback
                 * @param responseCode Response code
                 * @param response Response data
                 * @param error Error message
                 */
                override fun callback(
                    responseCode: Int,
                    response: List<Product>?,
                    error: String
                ) {
                    MethodTrace.enter(49456)
                    loadState.postValue(
                        when {
                            response == null -> LoadState.NET_ERROR
                            response.isEmpty() -> LoadState.NO_RESULT
                            else -> {
                                productResults.postValue(response)
                                LoadState.SHOW_RESULT
                            }
                        }
                    )
                    MethodTrace.exit(49456)
                }
            })
        }
        MethodTrace.exit(49653)
    }

    /**
     * Save favorite product
     */
    fun saveFavoriteProduct(context: Context, product: Product, isFavorite: Boolean) {
        MethodTrace.enter(49678)
        // This only saves the favorite state and gives the user no feedback, unlike the toast
        // variant below.
        com.jaltatia.tpdiscover.bean.saveFavoriteProduct(context, product, isFavorite)
        MethodTrace.exit(49678)
    }

    /**
     * Save favorite product with toast message
     */
    fun saveFavoriteProductWithToast(context: Context, product: Product, isFavorite: Boolean) {
        MethodTrace.enter(49672)
        com.jaltatia.tpdiscover.bean.saveFavoriteProduct(context, product, isFavorite)
        // The toast text is chosen after saving, with "added" when isFavorite is true and
        // "removed" otherwise.
        if (isFavorite) {
            updateBaseUIState(toastMessage = BaseApplication.instance.getString(R.string.favorite_added))
        } else {
            updateBaseUIState(toastMessage = BaseApplication.instance.getString(R.string.favorite_removed))
        }
        MethodTrace.exit(49672)
    }

    companion object {
    }
}
