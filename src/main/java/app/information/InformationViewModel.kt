/*
 * Holds the state an information list screen observes. loadInformationList fetches a typed list
 * through the discover repository and turns the response into a loadState value plus the
 * informationList and keywords LiveData. sendOperation posts a thumb-up operation whose
 * ThumbUpCallback persists the item, adjusts its local count and reports back through
 * thumbUpStatus and a toast. setFavorite saves the favorite flag locally and publishes it.
 * initialLoad is shared between init and the list callback and stays true until the first
 * non-empty list arrives.
 */
package app.information

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.discover.source.DiscoverRepositories
import app.res.StringRes
import com.jaltatia.tpdiscover.bean.InfoBeanListResult
import com.jaltatia.tpdiscover.bean.saveFavoriteInfo
import com.jaltatia.tpdiscover.bean.saveThumbUpItem
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tplibcomm.app.BaseApplication
import popup.BaseViewModel
import popup.BaseViewModel.LoadState
import tracelog.MethodTrace

class InformationViewModel : BaseViewModel() {
    val informationList = MutableLiveData<List<InformationItem>>()
    val keywords = MutableLiveData<ArrayList<String>>()
    /**
     * While true, a null response keeps the current page instead of being reported; the list
     * callback clears it only on a non-empty result.
     */
    var initialLoad = true

    private val _favoriteStatus = MutableLiveData<Boolean>()
    private val _thumbUpStatus = MutableLiveData<Boolean>()

    val thumbUpStatus: LiveData<Boolean>
        get() = _thumbUpStatus
    val favoriteStatus: LiveData<Boolean>
        get() = _favoriteStatus

    init {
        MethodTrace.begin(47044)
        // The state starts at SHOW_RESULT rather than LOADING; loadInformationList switches it to
        // LOADING when a fetch begins.
        loadState.value = LoadState.SHOW_RESULT
        initialLoad = true
        MethodTrace.end(47044)
    }

    @SuppressLint("NullSafeMutableLiveData")
    fun loadInformationList(type: String) {
        MethodTrace.begin(47060)
        loadState.value = LoadState.LOADING
        DiscoverRepositories.informationSource.fetchInformationList(viewModelScope,
            type,
            callback = object : ResponseCallback<InfoBeanListResult?> {
                override fun callback(code: Int, data: InfoBeanListResult?, error: String) {
                    MethodTrace.begin(46941)
                    // On the initial load a missing result keeps the current page instead of showing an error
                    val result = if (initialLoad && data == null) {
                        LoadState.SHOW_RESULT
                    } else if (data == null) {
                        LoadState.NET_ERROR
                    } else if (data.information.isNullOrEmpty()) {
                        LoadState.NO_RESULT
                    } else {
                        initialLoad = false
                        informationList.value = data.information
                        // Null keywords become an empty list, so this path never posts null
                        // keywords.
                        keywords.value = data.keywords ?: ArrayList()
                        LoadState.SHOW_RESULT
                    }
                    loadState.value = result
                    MethodTrace.end(46941)
                }
            })
        MethodTrace.end(47060)
    }

    private class ThumbUpCallback(
        private val context: Context,
        private val informationItem: InformationItem,
        private val viewModel: InformationViewModel
    ) :
        ResponseCallback<Boolean> {

        /**
         * b is the operation's success flag. On success, the isthumbUp value already toggled on
         * the item is persisted; on failure it is flipped back.
         */
        override fun callback(code: Int, b: Boolean, msg: String) {
            MethodTrace.begin(47006)
            if (b) {
                saveThumbUpItem(
                    context,
                    informationItem.informationUrl,
                    informationItem.isthumbUp,
                    "thumbup_info_history"
                )
                saveFavoriteInfo(context, informationItem, informationItem.isFavor)
                // localThumbUps is rebuilt from the server count and gets one added when the item
                // is now thumbed up. For example, thumbUps 10 gives 11 after a thumb-up and 10
                // after a cancel.
                informationItem.localThumbUps = informationItem.thumbUps
                if (informationItem.isthumbUp) {
                    informationItem.localThumbUps = informationItem.localThumbUps + 1
                    viewModel.updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.thumb_up_success))
                } else {
                    viewModel.updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.thumb_up_cancel_success))
                }
                viewModel._thumbUpStatus.value = true
            } else {
                // Roll back the optimistic toggle
                informationItem.isthumbUp = !informationItem.isthumbUp
                viewModel._thumbUpStatus.value = false
                viewModel.updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.thumb_up_fail))
            }
            MethodTrace.end(47006)
        }
    }

    /**
     * operation and execute pass through unchanged with the fixed type "INFORMATION". The result
     * arrives in a ThumbUpCallback bound to this view model and the item.
     */
    fun sendOperation(
        context: Context,
        informationItem: InformationItem,
        operation: String,
        execute: Int
    ) {
        MethodTrace.begin(47070)
        DiscoverRepositories.videoSource.operate(
            viewModelScope,
            operation,
            "INFORMATION",
            execute,
            ThumbUpCallback(context, informationItem, this)
        )
        MethodTrace.end(47070)
    }

    /**
     * Saves the flag immediately with no server call, then publishes it on favoriteStatus.
     */
    fun setFavorite(context: Context, informationItem: InformationItem, isFavorite: Boolean) {
        MethodTrace.begin(47077)
        saveFavoriteInfo(context, informationItem, isFavorite)
        _favoriteStatus.value = isFavorite
        MethodTrace.end(47077)
    }
}
