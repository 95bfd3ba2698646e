/*
 * Drives an edit screen for a single pet album item that the base class holds as currentItem. It
 * loads the followed-pet list once, caches it in albumList and signals readiness through
 * enabledLiveData. It replaces currentItem after a follow edit or a subscription succeeds. Event
 * and date queries for the current item go through the shared PetAlbumManager within
 * viewModelScope. Loading and toast state is reported through the base class's
 * updateLoadingStatus, and most methods are bracketed by MethodTrace enter/exit calls with
 * matching ids, including on early returns.
 */
package pet.album

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.EditFollowResult
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import feature.download.BaseAlbumDetailViewModel
import kotlinx.coroutines.Job
import tracelog.MethodTrace

class PetAlbumEditViewModel : BaseAlbumDetailViewModel<PetDetAlbumFeatureBean>() {

    /**
     * The repository getter wraps each access in its own trace pair.
     */
    private val repositoryLazy = lazy { PetAlbumManager }

    val repository: PetAlbumManager
        get() {
            MethodTrace.enter(90068)
            return repositoryLazy.value.also { MethodTrace.exit(90068) }
        }

    private val enabledData = MutableLiveData<Boolean>()

    val enabledLiveData: LiveData<Boolean>
        get() = enabledData

    /**
     * Stays null until the first successful loadFocusPets, so a null value means "not loaded yet"
     * and makes the next call fetch again.
     */
    private var albumList: ArrayList<PetDetAlbumFeatureBean>? = null

    val focusPets: List<PetDetAlbumFeatureBean>?
        get() = albumList

    override fun getCapabilityType(): Int = 256

    override fun getAlbumRecordType(): Int = 176

    override fun loadEditEvents(
        startTime: Long,
        endTime: Long,
        callback: (Int, List<CloudStorageEvent>?) -> Unit
    ): Job? {
        MethodTrace.enter(90071)
        // Without a current item, a fresh Job is returned in place of null, and the callback is
        // never invoked.
        val bean = currentItem ?: return Job().also { MethodTrace.exit(90071) }
        // A null Job from the repository is also replaced, so callers always receive a Job.
        return (repository.loadAlbumItemEvents(
            viewModelScope, cloudDeviceId, channelId, streamType,
            startTime, endTime, bean, callback
        ) ?: Job()).also {
            MethodTrace.exit(90071)
        }
    }

    override fun loadEditFeatures(
        startTime: Long,
        endTime: Long,
        callback: (Int, HashSet<String>?) -> Unit
    ): Job? {
        MethodTrace.enter(90075)
        // The missing-item and null-Job handling works as in loadEditEvents.
        val bean = currentItem ?: return Job().also { MethodTrace.exit(90075) }
        return (repository.requestDateListForBean(
            viewModelScope, cloudDeviceId, channelId, streamType, startTime, endTime, bean, callback
        ) ?: Job()).also {
            MethodTrace.exit(90075)
        }
    }

    override fun onEditFollowResult(result: EditFollowResult) {
        MethodTrace.enter(90076)
        // Both a current item and a subscribeID are required, otherwise nothing is requested;
        // returning MethodTrace.exit closes the trace and leaves in one expression.
        val current = currentItem ?: return MethodTrace.exit(90076)
        val id = result.subscribeID ?: return MethodTrace.exit(90076)
        // current is captured before the request, so the rebuilt bean keeps that item's timestamp
        // and featureID even if currentItem changes while the request runs.
        repository.requestSubscribeId(viewModelScope, cloudDeviceId, channelId, streamType, id) { path ->
            MethodTrace.enter(90059)
            updateCurrentItem(buildEditedBean(current, result, path))
            MethodTrace.exit(90059)
        }
        MethodTrace.exit(90076)
    }

    fun buildEditedBean(
        originAlbumItem: PetDetAlbumFeatureBean,
        result: EditFollowResult,
        path: String
    ): PetDetAlbumFeatureBean {
        MethodTrace.enter(90077)
        // A null subscribeID or name becomes an empty string, the path from requestSubscribeId is
        // the third argument, and the flag is set to true.
        return PetDetAlbumFeatureBean(
            result.subscribeID ?: "", result.name ?: "", path, originAlbumItem.timestamp, "",
            true, featureID = originAlbumItem.featureID
        ).also {
            MethodTrace.exit(90077)
        }
    }

    fun onReset() {
    }

    fun loadFocusPets() {
        MethodTrace.enter(90078)
        // When the list is already cached, the screen is re-enabled without a reload or loading
        // indicator.
        if (albumList != null) {
            enabledData.postValue(true)
            MethodTrace.exit(90078)
            return
        }

        // Shows loading first; the callback always dismisses it before either storing the list or
        // showing the error message for a non-zero code.
        updateLoadingStatus("")
        repository.loadAlbumItems(
            viewModelScope, cloudDeviceId, channelId, streamType
        ) { error: Int, focusPetList: List<PetDetAlbumFeatureBean> ->
            MethodTrace.enter(90062)
            updateLoadingStatus(dismissLoading = true)
            if (error == 0) {
                // The result is copied into a new ArrayList, so albumList does not share the
                // callback's list.
                val list = ArrayList<PetDetAlbumFeatureBean>()
                list.addAll(focusPetList)
                albumList = list
                // postValue allows this to run off the main thread; on failure albumList stays
                // null and enabledData is left unchanged.
                enabledData.postValue(true)
            } else {
                updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(error))
            }
            MethodTrace.exit(90062)
        }
        MethodTrace.exit(90078)
    }

    /**
     * 去订阅宠物
     * @param subscribeID String
     * @param featureID String
     * @param comment String
     * @param downloadUrl String
     */
    fun downloadAlbumItem(
        subscribeID: String,
        featureID: String,
        comment: String,
        downloadUrl: String
    ) {
        MethodTrace.enter(90080)
        updateLoadingStatus("")
        repository.subscribeFeature(
            viewModelScope, cloudDeviceId, channelId, streamType,
            featureID, subscribeID
        ) { error: Int ->
            MethodTrace.enter(90054)
            updateLoadingStatus(dismissLoading = true)
            if (error == 0) {
                // currentItem is read when the response arrives, unlike onEditFollowResult; if it
                // is null, nothing is replaced but the success toast is still shown.
                val currentItem = this.currentItem
                if (currentItem != null) {
                    // The featureID is taken from the current item, not from the featureID
                    // parameter, while the timestamp and cover path are carried over unchanged.
                    updateCurrentItem(
                        PetDetAlbumFeatureBean(
                            subscribeID,
                            comment,
                            downloadUrl,
                            currentItem.timestamp,
                            currentItem.coverImagePath,
                            true,
                            featureID = currentItem.featureID
                        )
                    )
                }
                updateLoadingStatus(
                    toastMsg = BaseApplication.getInstance().getString(StringRes.subscribe_success)
                )
            } else {
                updateLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(error))
            }
            MethodTrace.exit(90054)
        }
        MethodTrace.exit(90080)
    }
}
