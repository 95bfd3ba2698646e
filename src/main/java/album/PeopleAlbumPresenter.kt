/*
 * Backs a people album detail screen by treating the inherited currentItem as a PeopleDetAlbumBean
 * and passing each network request to the shared PeopleAlbumManager, together with cloudDeviceId,
 * channelId, streamType and viewModelScope. Each request reports back through a callback that
 * either replaces the current item through updateCurrentItem or drives the loading spinner and
 * toast through updateLoadingStatus. The list of focused people is cached in peopleList after its
 * first successful load, and the loaded LiveData tells observers it is ready. getFocusPeopleList
 * returns null until loadPeopleList has succeeded.
 */
package album

import com.jaltatia.ipc.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.EditFollowResult
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import feature.download.BaseAlbumDetailViewModel
import kotlinx.coroutines.Job
import tracelog.MethodTrace
import briviza.PeopleAlbumManager

class PeopleAlbumPresenter : BaseAlbumDetailViewModel<BaseDetAlbumFeatureBean>() {

    override fun getAlbumRecordType(): Int {
        return 173
    }

    /**
     * Resolved on first access through ModelProvider, which returns the PeopleAlbumManager object
     * itself, so every presenter shares one repository.
     */
    val repository by lazy(ModelProvider)
    /**
     * Stays null until a load succeeds, so a failed load leaves the next loadPeopleList call free
     * to retry.
     */
    private var peopleList: ArrayList<PeopleDetAlbumBean>? = null

    /**
     * Written with postValue, so the request callbacks can signal it from any thread.
     */
    private val loaded = MutableLiveData<Boolean>()

    fun getLoaded(): LiveData<Boolean> {
        return loaded
    }

    override fun getCapabilityType(): Int {
        return 128
    }

    override fun loadEditFeatures(startYear: Long, endYear: Long, callback: (seq: Int, data: HashSet<String>?) -> Unit): Job {
        MethodTrace.enter(83703)
        // The nullable cast throws if currentItem holds another non-null type. When there is no
        // item, no request is made and a new Job with no work is returned, so callers can still
        // hold and cancel it.
        val job = (currentItem as PeopleDetAlbumBean?)?.let {
            repository.requestAlbumItemDates(viewModelScope, cloudDeviceId, channelId, streamType, startYear, endYear, it, callback)
        } ?: Job()
        MethodTrace.exit(83703)
        return job
    }

    override fun loadEditEvents(startYear: Long, endYear: Long, callback: (seq: Int, data: List<CloudStorageEvent>?) -> Unit): Job {
        MethodTrace.enter(83701)
        val job = (currentItem as PeopleDetAlbumBean?)?.let {
            repository.requestEventListForAlbumItem(viewModelScope, cloudDeviceId, channelId, streamType, startYear, endYear, it, callback)
        } ?: Job()
        MethodTrace.exit(83701)
        return job
    }

    override fun createDefaultItem(): BaseDetAlbumFeatureBean? {
        MethodTrace.enter(83736)
        val item = buildSimilarBean()
        MethodTrace.exit(83736)
        return item
    }

    override fun isFeatureSupported(): Boolean {
        MethodTrace.enter(83705)
        // False both when there is no current item and when its similarID is null.
        val supported = (currentItem as PeopleDetAlbumBean?)?.similarID != null
        MethodTrace.exit(83705)
        return supported
    }

    override fun onEditFollowResult(result: EditFollowResult) {
        MethodTrace.enter(83716)
        val source = currentItem as PeopleDetAlbumBean?
        if (source == null) {
            MethodTrace.exit(83716)
            return
        }
        val subscribeID = result.subscribeID
        if (subscribeID == null) {
            MethodTrace.exit(83716)
            return
        }
        // A null path becomes an empty string. The bean is built from source as it was captured
        // before the request, not from whatever currentItem holds when the reply arrives.
        repository.requestDownloadUrl(viewModelScope, cloudDeviceId, channelId, streamType, subscribeID) { path ->
            MethodTrace.enter(83659)
            updateCurrentItem(buildEditedBean(source, result, path ?: ""))
            MethodTrace.exit(83659)
        }
        MethodTrace.exit(83716)
    }

    fun getFocusPeopleList(): List<PeopleDetAlbumBean>? {
        return peopleList
    }

    fun buildEditedBean(originAlbumItem: PeopleDetAlbumBean, result: EditFollowResult, path: String): PeopleDetAlbumBean {
        MethodTrace.enter(83720)
        // A missing subscribeID or name becomes an empty string, the cover path is empty, and
        // timestamp and featureID are copied from the original item.
        val bean = PeopleDetAlbumBean(result.subscribeID ?: "", result.name ?: "", path,
            originAlbumItem.timestamp, "", true, false, originAlbumItem.featureID)
        MethodTrace.exit(83720)
        return bean
    }

    fun buildSimilarBean(): PeopleDetAlbumBean? {
        MethodTrace.enter(83712)
        val source = currentItem as PeopleDetAlbumBean?
        val bean = source?.similarID?.let {
            source.similarName?.let { name ->
                PeopleDetAlbumBean(it, name)
            }
        }
        MethodTrace.exit(83712)
        return bean
    }

    fun editFeature(subscribeID: String, featureID: String, comment: String, cachedDownloadUrl: String? = null) {
        MethodTrace.enter(83728)
        updateLoadingStatus(loadingMsg = "")
        // A URL passed in by the caller wins, and the repository lookup runs only when none is
        // given.
        val downloadUrl: String? = cachedDownloadUrl ?: repository.findDownloadUrl(subscribeID)
        repository.requestSubscribeState(viewModelScope, cloudDeviceId, channelId, streamType, featureID, subscribeID) { result ->
            MethodTrace.enter(83649)
            updateLoadingStatus(dismissLoading = true)
            // A result of 0 means success. Any other code is turned into toast text by
            // TPNetworkContext.getErrorMessage.
            if (result == 0) {
                (currentItem as PeopleDetAlbumBean?)?.let {
                    // If neither the cached nor the looked-up URL exists, the current item's own
                    // downloadUrl is kept.
                    updateCurrentItem(PeopleDetAlbumBean(subscribeID, comment, downloadUrl
                        ?: it.downloadUrl, it.timestamp, it.coverImagePath, true, false, it.featureID))
                }
                updateLoadingStatus(toastMsg = BaseApplication.getAppContext().getString(R.string.album_remove_edit_success))
            } else {
                updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(result))
            }
            MethodTrace.exit(83649)
        }
        MethodTrace.exit(83728)
    }

    fun loadPeopleList() {
        MethodTrace.enter(83735)
        // The list is only requested once; later calls just signal that it is ready.
        if (peopleList != null) {
            loaded.postValue(true)
            MethodTrace.exit(83735)
            return
        }
        updateLoadingStatus(loadingMsg = "")
        repository.requestAlbumItems(viewModelScope, cloudDeviceId, channelId, streamType) { result, focusPeopleList ->
            MethodTrace.enter(83679)
            updateLoadingStatus(dismissLoading = true)
            if (result == 0) {
                // The elements are copied into a new list, so the cache does not share the list
                // object passed to the callback.
                peopleList = ArrayList<PeopleDetAlbumBean>().also { it.addAll(focusPeopleList) }
                loaded.postValue(true)
            } else {
                updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(result))
            }
            MethodTrace.exit(83679)
        }
        MethodTrace.exit(83735)
    }

    fun clearState() {
    }

    /**
     * Implements Function0 so that lazy can take the object directly as its initializer.
     */
    private object ModelProvider : Function0<PeopleAlbumManager> {
        fun createRepository(): PeopleAlbumManager {
            return PeopleAlbumManager
        }

        override fun invoke(): PeopleAlbumManager {
            MethodTrace.enter(83629)
            return createRepository().also {
                MethodTrace.exit(83629)
            }
        }
    }
}
