/*
 * Drives the popular page. One call fires three independent requests, for products, videos and
 * information. Each callback publishes a non-empty list to its own LiveData and then overwrites
 * the shared loadState. The three callbacks share initialState and loadState, so the final page
 * state depends on which responses arrive and in what order. Once any list has arrived non-empty,
 * a later empty response turns the state to NET_ERROR unless an earlier callback has already set
 * SHOW_RESULT.
 */
package app.home.popular

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.discover.source.DiscoverRepositories
import com.jaltatia.tpdiscover.entity.PopularInformation
import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.entity.VideoListItem
import popup.BaseViewModel
import tracelog.MethodTrace

class PopularViewModel : BaseViewModel() {
    /**
     * Each list LiveData receives only non-empty results; an empty or null response leaves the
     * previous value in place.
     */
    val productsLiveData = MutableLiveData<List<PopularProduct>>()
    val informationLiveData = MutableLiveData<List<PopularInformation>>()
    val videosLiveData = MutableLiveData<List<VideoListItem>>()
    /**
     * 初始请求标志位，任一接口返回数据后置为false
     */
    var initialState = true

    /**
     * The state stays SHOW_RESULT until loadPopularData switches it to LOADING.
     */
    init {
        MethodTrace.enter(51376)
        loadState.value = LoadState.SHOW_RESULT
        initialState = true
        MethodTrace.exit(51376)
    }

    /**
     * Each callback writes with LiveData.setValue, which must run on the main thread. The lint
     * suppression covers assigning the nullable-typed result to a non-null list LiveData.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun loadPopularData() {
        MethodTrace.enter(51389)
        // LOADING is set before the requests start. A callback that gets an empty list after
        // initialState has been cleared therefore sees a non-SHOW_RESULT state and reports
        // NET_ERROR, unless another callback has already set SHOW_RESULT.
        loadState.value = LoadState.LOADING
        DiscoverRepositories.searchSource.fetchPopularProducts(viewModelScope, object : ResponseCallback<List<PopularProduct>?> {
            private fun onResult(resultCode: Int, result: List<PopularProduct>?, error: String) {
                MethodTrace.enter(51262)
                // 此处result可能为null
                val isEmpty = result == null || result.isEmpty()
                // Example: products arrive with 5 items, so initialState becomes false and the
                // state is SHOW_RESULT. Videos then return null, and since loadState is already
                // SHOW_RESULT the page stays SHOW_RESULT. If videos had answered empty first,
                // while initialState was still true, that would also give SHOW_RESULT.
                val state = if (isEmpty && initialState) {
                    LoadState.SHOW_RESULT // 初始为空时显示结果页
                } else if (isEmpty && loadState.value != LoadState.SHOW_RESULT) {
                    LoadState.NET_ERROR
                } else {
                    // Only a non-empty result clears initialState, which changes how every later
                    // empty response in all three callbacks is treated.
                    if (!isEmpty) {
                        initialState = false
                        productsLiveData.value = result
                    }
                    LoadState.SHOW_RESULT
                }
                loadState.value = state
                MethodTrace.exit(51262)
            }

            override fun onRequest() {
                MethodTrace.enter(51264)
                super.onRequest()
                MethodTrace.exit(51264)
            }

            // resultCode and resultMsg are passed on to onResult, but its decision uses only the
            // list.
            override fun callback(resultCode: Int, t: List<PopularProduct>?, resultMsg: String) {
                MethodTrace.enter(51266)
                onResult(resultCode, t, resultMsg)
                MethodTrace.exit(51266)
            }
        })

        // Same handling as the products request, published to videosLiveData.
        DiscoverRepositories.videoRepository().fetchVideoItems(viewModelScope, object : ResponseCallback<List<VideoListItem>?> {
            private fun onResult(resultCode: Int, result: List<VideoListItem>?, error: String) {
                MethodTrace.enter(51310)
                // 此处result可能为null
                val isEmpty = result == null || result.isEmpty()
                val state = if (isEmpty && initialState) {
                    LoadState.SHOW_RESULT // 初始为空时显示结果页
                } else if (isEmpty && loadState.value != LoadState.SHOW_RESULT) {
                    LoadState.NET_ERROR
                } else {
                    if (!isEmpty) {
                        initialState = false
                        videosLiveData.value = result
                    }
                    LoadState.SHOW_RESULT
                }
                loadState.value = state
                MethodTrace.exit(51310)
            }

            override fun onRequest() {
                MethodTrace.enter(51313)
                super.onRequest()
                MethodTrace.exit(51313)
            }

            override fun callback(resultCode: Int, t: List<VideoListItem>?, resultMsg: String) {
                MethodTrace.enter(51319)
                onResult(resultCode, t, resultMsg)
                MethodTrace.exit(51319)
            }
        })

        // Same handling again, published to informationLiveData.
        DiscoverRepositories.informationSource.fetchPopularInformation(viewModelScope, object : ResponseCallback<List<PopularInformation>?> {
            private fun onResult(resultCode: Int, result: List<PopularInformation>?, error: String) {
                MethodTrace.enter(51350)
                // 此处result可能为null
                val isEmpty = result == null || result.isEmpty()
                val state = if (isEmpty && initialState) {
                    LoadState.SHOW_RESULT // 初始为空时显示结果页
                } else if (isEmpty && loadState.value != LoadState.SHOW_RESULT) {
                    LoadState.NET_ERROR
                } else {
                    if (!isEmpty) {
                        initialState = false
                        informationLiveData.value = result
                    }
                    LoadState.SHOW_RESULT
                }
                loadState.value = state
                MethodTrace.exit(51350)
            }

            override fun onRequest() {
                MethodTrace.enter(51353)
                super.onRequest()
                MethodTrace.exit(51353)
            }

            override fun callback(resultCode: Int, t: List<PopularInformation>?, resultMsg: String) {
                MethodTrace.enter(51358)
                onResult(resultCode, t, resultMsg)
                MethodTrace.exit(51358)
            }
        })
        MethodTrace.exit(51389)
    }
}
