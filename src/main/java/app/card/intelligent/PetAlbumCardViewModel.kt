/*
 * Drives a pet album card through the same auth flag, error code, result code and download state
 * as the people card. loadInitialData runs two PetAlbumManager queries inside a supervisor scope
 * on the IO dispatcher. Then, on the main dispatcher, it sets the auth flag from
 * PetAlbumManager.isAllEnabled(). refreshData requests albums from the start of today up to now,
 * and releaseResources copies the album-enabled state into the download state.
 */
package app.card.intelligent

import androidx.lifecycle.viewModelScope
import app.devicedetail.RouterServices
import pet.album.PetAlbumManager
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class PetAlbumCardViewModel : BaseAlbumInfoCardViewModel() {
    private val albumList = ArrayList<PetDetAlbumFeatureBean>()
    override fun loadInitialData() {
        MethodTrace.enter(72021)
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(71960)
            // supervisorScope returns only after every coroutine started in it has finished, and a
            // failing child does not cancel its sibling. So isAllEnabled is read after any work
            // the two queries launch in this scope.
            supervisorScope {
                MethodTrace.enter(71905)
                requestSecondFeature(this)
                requestFirstFeature(this)
                MethodTrace.exit(71905)
            }
            // The flag is written on the main dispatcher, not on the IO thread the queries ran on.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(71929)
                getAuthPassedMutable().value = PetAlbumManager.isAllEnabled()
                MethodTrace.exit(71929)
            }
            MethodTrace.exit(71960)
        }
        MethodTrace.exit(72021)
    }

    override fun refreshData() {
        MethodTrace.enter(72027)
        // Unlike the people card, the list is emptied before the request. copyAlbumList returns an
        // empty list until a successful reply arrives.
        albumList.clear()
        getErrorCodeMutable().value = 0
        // The window runs from the day start to the current moment, not over a full day.
        val currentTimeInMillis = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        val currentDayStartTime =
            TPTimeUtils.ignoreTimeInADay(currentTimeInMillis).timeInMillis
        RouterServices.getFileListService().requestPetAlbumPage(
            viewModelScope,
            getDeviceId(),
            getChannelId(),
            getListType(),
            currentDayStartTime,
            currentTimeInMillis
        ) { errorCode: Int, infoList: List<PetDetAlbumFeatureBean> ->
            MethodTrace.enter(71991)
            // On failure only the error code changes, to 1; the result code keeps its last value.
            if (errorCode == 0) {
                albumList.clear()
                albumList.addAll(infoList)
                getResultCodeMutable().value = albumList.size
                getErrorCodeMutable().value = 2
            } else {
                getErrorCodeMutable().value = 1
            }
            MethodTrace.exit(71991)
        }
        MethodTrace.exit(72027)
    }

    override fun releaseResources() {
        MethodTrace.enter(72031)
        PetAlbumManager.queryPetAlbumEnabled(
            viewModelScope,
            getDeviceId(),
            getChannelId(),
            getListType()
        ) { enable: Boolean ->
            MethodTrace.enter(72003)
            getDownloadStateMutable().value = enable
            MethodTrace.exit(72003)
        }
        MethodTrace.exit(72031)
    }

    /**
     * Returns a separate list holding the same elements.
     */
    fun copyAlbumList(): ArrayList<PetDetAlbumFeatureBean> {
        MethodTrace.enter(72018)
        val copyList = ArrayList(albumList)
        MethodTrace.exit(72018)
        return copyList
    }

    /**
     * The callback discards both values. The only value this class reads after the request is
     * isAllEnabled.
     */
    private fun requestFirstFeature(scope: CoroutineScope) {
        MethodTrace.enter(72038)
        PetAlbumManager.queryPetAlbumSwitch(
            scope,
            getDeviceId(),
            getChannelId(),
            getListType()
        ) { _: Int, _: Boolean -> }
        MethodTrace.exit(72038)
    }

    /**
     * Runs before requestFirstFeature within the same supervisor scope, and its callback likewise
     * discards both values.
     */
    private fun requestSecondFeature(scope: CoroutineScope) {
        MethodTrace.enter(72035)
        PetAlbumManager.queryPetAlbumStatus(
            scope,
            getDeviceId(),
            getChannelId(),
            getListType()
        ) { _: Int, _: Boolean -> }
        MethodTrace.exit(72035)
    }
}
