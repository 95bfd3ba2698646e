package feature.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.card.intelligent.DownloadBean2
import app.playback.cache.PlaybackCache
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Job
import java.util.Calendar
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.EditFollowResult

abstract class BaseAlbumDetailViewModel<T : BaseDetAlbumFeatureBean> : BaseAlbumPlaybackViewModel<T>() {
    private val itemLiveData = MutableLiveData<T>()

    var currentItem: T? = null
        private set

    /**
     * The first item only sets the value; each later item also triggers reloadData.
     */
    fun updateCurrentItem(item: T) {
        val wasNull = currentItem == null
        currentItem = item
        // setValue dispatches synchronously and must be called on the main thread.
        itemLiveData.setValue(item)
        if (!wasNull) {
            reloadData()
        }
    }

    /**
     * Subclasses may override; the default is no item.
     */
    open fun createDefaultItem(): T? {
        return null
    }

    fun getItemLiveData(): LiveData<T> {
        return itemLiveData
    }

    open fun isFeatureSupported(): Boolean {
        return false
    }

    /**
     * Intentionally empty; loading follows updateCurrentItem instead.
     */
    override fun initData() {
    }

    open fun isEditable(): Boolean {
        return false
    }

    abstract fun onEditFollowResult(result: EditFollowResult)

    /** The album item's cover download (status 5 done), which the header shows once it lands. */
    val coverDownloadLiveData = MutableLiveData<DownloadBean2>()

    /** Asks for an album item's cover (its download url) on this device channel. */
    fun requestCover(item: BaseDetAlbumFeatureBean, callback: DownloadCallbackWithID): DownloadResponseBean =
        TPDownloadManager.requestAlbumThumb(cloudDeviceId, channelId, listType, item.downloadUrl, callback)

    /** The shown item's cover: the cached file at once, else its download's end in coverDownloadLiveData. */
    fun downloadCover(item: T): DownloadResponseBean = requestCover(item) { status, _, _, path, requestId ->
        coverDownloadLiveData.postValue(DownloadBean2(requestId, status, path))
    }

    private var loadingEnabled = true

    /** Whether a request shows the loading dialog (a screen with its own loading view turns it off). */
    fun setLoadingEnabled(enabled: Boolean) {
        loadingEnabled = enabled
    }

    /** A request's state for the screen: the loading dialog (when enabled), its dismissal, a toast. */
    fun updateLoadingStatus(loadingMsg: String? = null, dismissLoading: Boolean = false, toastMsg: String? = null) {
        updateBaseUIState(if (loadingEnabled) loadingMsg else null, dismissLoading, toastMsg)
    }

    /** The shown item's events between start and end (its day). */
    abstract fun loadEditEvents(startTime: Long, endTime: Long, callback: (Int, List<CloudStorageEvent>?) -> Unit): Job?

    /** The days (yyyyMMdd) between start and end that hold the shown item's events. */
    abstract fun loadEditFeatures(startTime: Long, endTime: Long, callback: (Int, HashSet<String>?) -> Unit): Job?

    /** The shown day's events of the shown item, grouped by hour (loading 0, done 2, failed 1). */
    override fun startPlayback() {
        val day = TPTimeUtils.ignoreTimeInADay(calendar.timeInMillis).timeInMillis
        PlaybackCache.cloudStorageRecordGroups.clear()
        loadingProgressLiveData.postValue(0)
        loadEditEvents(day, day + 86400000L - 1) { errorCode, events ->
            if (errorCode == 0) {
                PlaybackCache.cloudStorageRecordGroups = groupEventsByHour(ArrayList(events ?: emptyList()))
                autoPlayAfterReqEventList(PlaybackCache.cloudStorageRecordGroups, true)
                loadingProgressLiveData.postValue(2)
            } else {
                loadingProgressLiveData.postValue(1)
            }
        }
    }

    /** The month's days that hold the shown item's events, for the calendar. */
    override fun inquireCalender(year: Int, month: Int) {
        val start = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            set(year, month, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val end = (start.clone() as Calendar).apply {
            add(Calendar.MONTH, 1)
            add(Calendar.MILLISECOND, -1)
        }
        loadEditFeatures(start.timeInMillis, end.timeInMillis) { errorCode, dates ->
            if (errorCode == 0) {
                setCacheDates(dates ?: emptySet())
            }
            firstSearchIndexLiveData.postValue(errorCode)
        }
    }

    /** The device capability the album stands on (the all-album template's getCapabilityType). */
    abstract fun getCapabilityType(): Int
}
