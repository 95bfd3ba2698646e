/*
 * Holds search state as LiveData: the search type, recent keywords, product or information
 * results, and the outcome of thumbs-up operations. loadRecentKeywords, search and
 * saveRecentKeywords all branch on searchType and throw NotImplementedError for any value other
 * than 0, 1 or 2, including the initial -1, so the type must be set first. search posts LOADING
 * and hands a callback to SearchApi. The callback posts the results followed by SHOW_RESULT, or
 * posts NO_RESULT for a null or empty list. operateInformation sends an operation on an
 * information item, then updates the item, local storage and a toast when the answer arrives.
 */
package search

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.discover.source.DiscoverRepositories
import app.discover.source.SearchApi
import app.res.StringRes
import com.jaltatia.tpdiscover.bean.loadRecentInfoSearch
import com.jaltatia.tpdiscover.bean.loadRecentProductSearch
import com.jaltatia.tpdiscover.bean.saveFavoriteInfo
import com.jaltatia.tpdiscover.bean.saveRecentInfoSearch
import com.jaltatia.tpdiscover.bean.saveRecentProductSearch
import com.jaltatia.tpdiscover.bean.saveThumbUpItem
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tplibcomm.app.BaseApplication
import popup.BaseViewModel
import tracelog.MethodTrace

/**
 * 管理搜索的状态和数据
 */
class SearchViewModel : BaseViewModel() {

    /**
     * postValue delivers later on the main thread, so a value set directly on loadState before
     * then can be overwritten by this RECOMMEND.
     */
    init {
        MethodTrace.enter(52420)
        // 默认状态是显示推荐关键词，可以被覆盖
        loadState.postValue(BaseViewModel.LoadState.RECOMMEND)
        MethodTrace.exit(52420)
    }

    /** 搜索类型：0、2 为产品，1 为信息。 */
    val searchType = MutableLiveData<Int>(-1)

    /** 最近的关键词列表。 */
    val recentKeywords = MutableLiveData<List<String>>()

    /** 产品搜索结果。 */
    val productResults = MutableLiveData<List<Product>>()

    /** 最新的信息搜索结果。 */
    val infoResults = MutableLiveData<List<InformationItem>>()

    /**
     * Only operateInformation's callback writes this value: true when the operation succeeded and
     * false otherwise. Outside code reads it through thumbUpState.
     */
    private val _thumbUpState = MutableLiveData<Boolean>()

    /** 信息项点赞/取消点赞操作的结果。 */
    val thumbUpState: LiveData<Boolean>
        get() = _thumbUpState

    /** 加载最近的关键词 */
    fun loadRecentKeywords(context: Context) {
        MethodTrace.enter(52455)
        // Types 0 and 2 share the product history and type 1 uses the information history, so type
        // 2 reads the same list as type 0.
        val currentKeywords: List<String> = when (searchType.value) {
            0, 2 -> {
                // 加载最近的产品关键词
                loadRecentProductSearch(context).toMutableList()
            }
            1 -> {
                // 读取最近的信息关键词
                loadRecentInfoSearch(context).toMutableList()
            }
            else -> {
                // exit runs before the throw so the trace stays paired on this path too.
                MethodTrace.exit(52455)
                throw NotImplementedError()
            }
        }

        recentKeywords.postValue(currentKeywords)
        MethodTrace.exit(52455)
    }

    /**
     * 执行类型为[searchType]的产品搜索或信息搜索。
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun search(keyword: String) {
        MethodTrace.enter(52444)
        // 设置状态为LOADING，等待回调
        loadState.postValue(BaseViewModel.LoadState.LOADING)

        // Spaces become commas before the query is sent, so "red shoe" is sent as "red,shoe".
        val newKeyword = keyword.replace(' ', ',')

        when (searchType.value) {
            0, 2 -> {
                // 搜索服务
                val searchProductsCallback = object : ResponseCallback<List<Product>?> {
                    override fun onRequest() {
                        MethodTrace.enter(52332)
                        super.onRequest()
                        MethodTrace.exit(52332)
                    }

                    override fun callback(requestId: Int, result: List<Product>?, errorMsg: String) {
                        MethodTrace.enter(52334)
                        handleSearchResult(requestId, result, errorMsg)
                        MethodTrace.exit(52334)
                    }

                    fun handleSearchResult(
                        requestId: Int,
                        result: List<Product>?,
                        error: String
                    ) {

                        MethodTrace.enter(52330)
                        // A null or empty list leads to NO_RESULT without touching productResults,
                        // so earlier results stay in it.
                        if (result == null || result.isEmpty()) {
                            loadState.postValue(BaseViewModel.LoadState.NO_RESULT)
                        } else {
                            productResults.postValue(result)
                            loadState.postValue(BaseViewModel.LoadState.SHOW_RESULT)
                        }
                        MethodTrace.exit(52330)
                    }

                }
                // The call returns before any result arrives, and loadState leaves LOADING only
                // when the callback runs.
                SearchApi.searchProducts(
                    viewModelScope,
                    newKeyword,
                    searchProductsCallback
                )
            }
            1 -> {
                val searchInformationCallback: ResponseCallback<List<InformationItem>?> =
                    object : ResponseCallback<List<InformationItem>?> {
                        override fun callback(requestId: Int, result: List<InformationItem>?, errorMsg: String) {
                            MethodTrace.enter(52361)
                            handleSearchResult(requestId, result, errorMsg)
                            MethodTrace.exit(52361)
                        }

                        fun handleSearchResult(
                            requestId: Int,
                            result: List<InformationItem>?,
                            error: String
                        ) {
                            MethodTrace.enter(52353)
                            // Follows the same rules as the product callback but writes to
                            // infoResults.
                            if (result == null || result.isEmpty()) {
                                loadState.postValue(BaseViewModel.LoadState.NO_RESULT)
                            } else {
                                infoResults.postValue(result)
                                loadState.postValue(BaseViewModel.LoadState.SHOW_RESULT)
                            }
                            MethodTrace.exit(52353)
                        }

                        override fun onRequest() {
                            MethodTrace.enter(52355)
                            super.onRequest()
                            MethodTrace.exit(52355)
                        }
                    }
                SearchApi.searchInformation(
                    viewModelScope,
                    newKeyword,
                    searchInformationCallback
                )
            }
            else -> {
                MethodTrace.exit(52444)
                throw NotImplementedError()
            }
        }
        MethodTrace.exit(52444)
    }

    /**
     * 对这个信息项执行[operation]操作，并处理点赞结果。
     */
    fun operateInformation(context: Context, infoItem: InformationItem, operation: String, contentId: Int) {
        MethodTrace.enter(52509)
        // The callback captures infoItem and changes that same object, so anything holding the
        // item sees the new counts.
        val operateContentCallback: ResponseCallback<Boolean> = object : ResponseCallback<Boolean> {
            override fun onRequest() {
                MethodTrace.enter(52401)
                super.onRequest()
                MethodTrace.exit(52401)
            }

            override fun callback(requestId: Int, result: Boolean, errorMsg: String) {
                MethodTrace.enter(52407)
                onThumbUpResult(requestId, result, errorMsg)
                MethodTrace.exit(52407)
            }

            fun onThumbUpResult(
                requestId: Int,
                success: Boolean,
                error: String
            ) {
                MethodTrace.enter(52398)
                if (success) {
                    // Stores the item's URL with its current isthumbUp under the
                    // thumbup_info_history name, then stores its favourite flag.
                    saveThumbUpItem(context, infoItem.informationUrl, infoItem.isthumbUp, "thumbup_info_history")
                    saveFavoriteInfo(context, infoItem, infoItem.isFavor)
                    // The local count restarts from the server count and rises by one only for a
                    // like. With thumbUps 10, a like gives 11 and an unlike gives 10.
                    infoItem.localThumbUps = infoItem.thumbUps
                    _thumbUpState.postValue(true)
                    if (infoItem.isthumbUp) {
                        infoItem.localThumbUps = infoItem.localThumbUps + 1
                        updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.thumb_up_success))
                    } else {
                        updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.thumb_up_cancel_success))
                    }
                } else {
                    // On failure isthumbUp is inverted and nothing is written to storage.
                    // thumbUpState gets false and a failure toast is shown.
                    infoItem.isthumbUp = !infoItem.isthumbUp
                    _thumbUpState.postValue(false)
                    updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.thumb_up_failed))
                }
                MethodTrace.exit(52398)
            }

        }

        // The request is tied to viewModelScope. operation and contentId pass through unchanged
        // with the fixed content kind INFORMATION.
        DiscoverRepositories.videoSource.operate(viewModelScope,
            operation,
            "INFORMATION",
            contentId,
            operateContentCallback)
        MethodTrace.exit(52509)
    }

    fun saveRecentKeywords(context: Context) {
        MethodTrace.enter(52492)
        when (searchType.value) {
            0, 2 -> {
                // A copy of the current recentKeywords goes to the history for this type. If no
                // list was ever posted, null is passed on.
                saveRecentProductSearch(context, recentKeywords.value?.let { it.toList() })
            }
            1 -> {
                saveRecentInfoSearch(context, recentKeywords.value?.let { it.toList() })
            }
            else -> {
                // As in loadRecentKeywords, any type other than 0, 1 or 2 ends the call with
                // NotImplementedError after the trace exit.
                MethodTrace.exit(52492)
                throw NotImplementedError()
            }
        }
        MethodTrace.exit(52492)
    }

    companion object {
        init {
            MethodTrace.enter(52511)
            MethodTrace.exit(52511)
        }
    }

}
