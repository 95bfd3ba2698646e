package feature.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.playback.cache.PlaybackCache
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The all-album view model (people, pets): the shown day's album events and album items, the
 * calendar's dates and the album switches, asked for through the subclass's album manager.
 */
abstract class BaseAlbumViewModel : BaseAlbumPlaybackViewModel<BaseDetAlbumFeatureBean>() {

    /** The album items of the shown day arrived (the request's error code). */
    private val albumItemsResult = MutableLiveData<Int>()

    fun getAlbumItemsResult(): LiveData<Int> = albumItemsResult

    /** Whether the album has recognised (enabled) on the device or cloud. */
    abstract fun reqRecognitionInfo(callback: (Boolean) -> Unit)

    /** The album switch's state (the detection is on). */
    abstract fun reqSwitchState(callback: (Boolean) -> Unit)

    /** The ids of the followed album items. */
    abstract fun getSubscribedIds(): Set<String>

    /** The device capability the album stands on. */
    abstract fun getCapabilityType(): Int

    open fun isPeopleAlbum(): Boolean = false

    /** The days (yyyyMMdd) between start and end that hold album events. */
    abstract fun reqDateList(start: Long, end: Long, callback: (errorCode: Int, dates: HashSet<String>?) -> Unit): Job?

    /** The album events between start and end. */
    abstract fun reqEventList(start: Long, end: Long, callback: (errorCode: Int, events: List<CloudStorageEvent>?) -> Unit): Job?

    /** The album items (faces, pets) seen between start and end. */
    abstract fun reqAlbumItems(start: Long, end: Long, callback: (errorCode: Int, items: List<BaseDetAlbumFeatureBean>?) -> Unit): Job?

    /** The album items the last reqAlbumItems loaded. */
    abstract fun getAlbumItems(): List<BaseDetAlbumFeatureBean>

    private var editStatus = false

    fun setEditStatus(editing: Boolean) {
        editStatus = editing
    }

    /** The album list: the list's play mode 7, which the file list shows the album state for. */
    open fun initAlbumData() {
        setPlayModeAndStatus(7)
    }

    /** The album's recognition, answered on the main thread (the file list's empty tip). */
    fun checkAlbumAccess(callback: (Boolean) -> Unit) {
        reqRecognitionInfo { enabled ->
            viewModelScope.launch(Dispatchers.Main) { callback(enabled) }
        }
    }

    /** The album switch, answered on the main thread (the file list's follow tip). */
    fun observeFollowState(callback: (Boolean) -> Unit) {
        reqSwitchState { enabled ->
            viewModelScope.launch(Dispatchers.Main) { callback(enabled) }
        }
    }

    /** The thumbnail key of an album event (its path, as the list keys its covers). */
    fun buildEventKey(event: CloudStorageEvent): String = event.path

    /** The shown day's album events, grouped by hour, and its album items. */
    override fun startPlayback() {
        val day = TPTimeUtils.ignoreTimeInADay(calendar.timeInMillis).timeInMillis
        PlaybackCache.cloudStorageRecordGroups.clear()
        loadingProgressLiveData.postValue(0)
        reqEventList(day, day + 86400000L - 1) { errorCode, events ->
            if (errorCode == 0) {
                PlaybackCache.cloudStorageRecordGroups = groupEventsByHour(ArrayList(events ?: emptyList()))
                autoPlayAfterReqEventList(PlaybackCache.cloudStorageRecordGroups, true)
                loadingProgressLiveData.postValue(2)
            } else {
                loadingProgressLiveData.postValue(1)
            }
        }
        reqAlbumItems(day, day + 86400000L - 1) { errorCode, _ ->
            albumItemsResult.postValue(errorCode)
        }
    }

    /** The month's days that hold album events, for the calendar. */
    override fun inquireCalender(year: Int, month: Int) {
        val start = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            set(year, month, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val end = (start.clone() as Calendar).apply {
            add(Calendar.MONTH, 1)
            add(Calendar.MILLISECOND, -1)
        }
        reqDateList(start.timeInMillis, end.timeInMillis) { errorCode, dates ->
            if (errorCode == 0) {
                setCacheDates(dates ?: emptySet())
            }
            firstSearchIndexLiveData.postValue(errorCode)
        }
    }
}
