/*
 * Drives a people album card. loadInitialData fetches recognition info into the auth flag, and
 * refreshData fetches the day's people albums into a list while reporting progress through error
 * and result codes. releaseResources reads the switch state into the download state. Results
 * arrive in callbacks tied to viewModelScope, and copyAlbumList hands out a snapshot of the last
 * successful list.
 */
package app.card.intelligent

import androidx.lifecycle.viewModelScope
import app.devicedetail.RouterServices
import briviza.PeopleAlbumManager
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace

class PeopleAlbumCardViewModel : BaseAlbumInfoCardViewModel() {
    private val albumList = ArrayList<PeopleDetAlbumBean>()
    override fun loadInitialData() {
        MethodTrace.enter(71761)
        PeopleAlbumManager.requestRecognitionInfo(
            viewModelScope, getDeviceId(), getChannelId(), getListType()
        ) { errCode, config ->
            MethodTrace.enter(71727)
            // The auth flag changes only when errCode is 0 and a config came back; otherwise it
            // keeps its previous value.
            if (errCode == 0 && config != null) {
                getAuthPassedMutable().value = config.enabled
            }
            MethodTrace.exit(71727)
        }
        MethodTrace.exit(71761)
    }

    override fun refreshData() {
        MethodTrace.enter(71766)
        // Error code 0 marks a request in flight; the callback then sets 2 on success or 1 on
        // failure.
        getErrorCodeMutable().value = 0
        val currentDayStartCal =
            TPTimeUtils.ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
        val startTime = currentDayStartCal.timeInMillis
        // The window starts at the day start returned by TPTimeUtils and spans 24 * 3600 * 1000 =
        // 86,400,000 ms, a full day.
        RouterServices.getFileListService().requestPeopleAlbums(
            viewModelScope, getDeviceId(), getChannelId(), getListType(), startTime, startTime + 24 * 3600 * 1000
        ) { errCode, eventList ->
            MethodTrace.enter(71739)
            if (errCode == 0) {
                // The list is replaced only on success. A failed refresh keeps the earlier albums
                // while the result code becomes -1.
                albumList.clear()
                albumList.addAll(eventList)
                getResultCodeMutable().value = albumList.size
                getErrorCodeMutable().value = 2
            } else {
                getResultCodeMutable().value = -1
                getErrorCodeMutable().value = 1
            }
            MethodTrace.exit(71739)
        }
        MethodTrace.exit(71766)
    }

    override fun releaseResources() {
        MethodTrace.enter(71771)
        PeopleAlbumManager.requestSwitchState(
            viewModelScope, getDeviceId(), getChannelId(), getListType()
        ) { enable ->
            MethodTrace.enter(71745)
            getDownloadStateMutable().value = enable
            MethodTrace.exit(71745)
        }
        MethodTrace.exit(71771)
    }

    /**
     * Returns a new list, so callers can add or remove entries without touching the stored albums;
     * the elements themselves are shared.
     */
    fun copyAlbumList(): ArrayList<PeopleDetAlbumBean> {
        MethodTrace.enter(71772)
        val copyList = ArrayList(albumList)
        MethodTrace.exit(71772)
        return copyList
    }
}
