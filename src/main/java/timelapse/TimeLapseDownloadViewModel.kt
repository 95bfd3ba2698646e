/*
 * Collects the recordings for a batch of selected time-lapse missions and reports when the
 * expected number is in. fetchDownloadItems starts one background search per valid selected index.
 * Each result is handed to addDownloadItem on the main thread, and that method posts 1 on
 * downloadComplete when the list reaches expectedCount. expectedCount is set through selectedCount
 * and has to be set before fetching, or the post never fires. The batch-screen aliases forward to
 * these fields and to base-class download calls.
 */
package timelapse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.channel.PlaybackSearchUtils
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class TimeLapseDownloadViewModel : BaseTimeLapseViewModel() {
    init {
        MethodTrace.enter(94720)
    }

    /**
     * Indices into missions chosen for download. fetchDownloadItems iterates them and
     * selectedCount reports their count.
     */
    var selectedIndices = ArrayList<Int>()
        set(value) {
            MethodTrace.enter(94721)
            field = value
            MethodTrace.exit(94721)
        }
    /** The number of selected missions: setting it sets the number of items to fetch ([expectedCount]). */
    var selectedCount: Int
        get() {
            MethodTrace.enter(94726)
            return selectedIndices.size.also {
                MethodTrace.exit(94726)
            }
        }
        set(value) {
            // Writes expectedCount, not selectedIndices, so reading selectedCount back gives the
            // list size rather than the value just set.
            expectedCount = value
        }

    /**
     * Filled only by addDownloadItem, with one entry per mission whose search result reaches the
     * main thread.
     */
    val downloadedItems = ArrayList<PlaybackSearchVideoItemInfo>()
    val downloadedSize: Long
        get() {
            MethodTrace.enter(94727)
            // Each item's size is converted to Long before summing, so the total is a Long.
            return downloadedItems.sumOf { it.size.toLong() }.also {
                MethodTrace.exit(94727)
            }
        }

    var pendingIndices = ArrayList<Int>()
        set(value) {
            MethodTrace.enter(94723)
            field = value
            MethodTrace.exit(94723)
        }
    var doneIndices = ArrayList<Int>()
        set(value) {
            MethodTrace.enter(94724)
            field = value
            MethodTrace.exit(94724)
        }
    /**
     * Target length of downloadedItems, which addDownloadItem checks after every add.
     */
    var expectedCount: Int = 0

    private val downloadCompleteLiveData = MutableLiveData<Int>()
    val downloadComplete: LiveData<Int>
        get() = downloadCompleteLiveData

    init {
        MethodTrace.exit(94720)
    }

    /** The batch download screen's names: the selected missions' indices, */
    var missionIndexList: ArrayList<Int>
        get() = selectedIndices
        set(value) {
            selectedIndices = value
        }

    /** the recordings found for them, */
    val downloadVideoList: ArrayList<PlaybackSearchVideoItemInfo>
        get() = downloadedItems

    /** how many recordings are awaited, */
    val totalCount: Int
        get() = expectedCount

    /** the list type (the stream the missions are filmed on), */
    var listType: Int
        get() = streamType
        set(value) {
            streamType = value
        }

    /** and the one download's state and speed. */
    val downloadStatus: LiveData<Int>
        get() = status

    val downloadSpeed: LiveData<Int>
        get() = speed

    /** The device's most items one operation takes. */
    fun getDownloadMaxCount() = loadOperateNumMax()

    /** Looks the selected missions' recordings up; [downloadComplete] posts 1 once all are in. */
    fun insertPhotoDownloadAlbumItems() = fetchDownloadItems()

    /** Downloads [mission]'s video into the album ([downloadStatus] 5 done, 3 failed). */
    fun downloadItem(mission: TimeLapseMission) = reqDownloadMissionVideo(mission)

    fun stopDownload() = cancelDownload()

    fun fetchDownloadItems() {
        MethodTrace.enter(94725)
        viewModelScope.launch {
            // supervisorScope keeps one failed search from cancelling its siblings. The outer
            // launch means this method returns before any search finishes.
            supervisorScope {
                // An index outside missions is skipped and adds no item.
                selectedIndices.forEach { index ->
                    if (index in missions.indices) {
                        downloadMission(missions[index], this)
                    }
                }
            }
        }
        MethodTrace.exit(94725)
    }

    private fun downloadMission(mission: TimeLapseMission, scope: CoroutineScope) {
        MethodTrace.enter(94729)
        // The search runs on the IO dispatcher as a child of the caller's supervisor scope.
        scope.launch(Dispatchers.IO) {
            val (errorCode, sList) = PlaybackSearchUtils.searchPlaybackVideos(
                deviceId,
                channel.coerceAtLeast(0),
                streamType,
                intArrayOf(88),
                mission.videoStartTime * 1000,
                mission.videoEndTime * 1000,
                mediaSubType = 3
            )
            // Results are handled on Main, so downloadedItems and the completion check are only
            // touched from that thread.
            withContext(Dispatchers.Main) {
                if (errorCode == 0) {
                    // pick the recording that fully covers the mission's time range
                    val cElm = sList?.find { c ->
                        c.startTime <= mission.videoStartTime && c.endTime >= mission.videoEndTime
                    }
                    if (cElm != null) {
                        // A covering recording with type 0 or below counts as no match and falls
                        // through to the fallback item.
                        if (cElm.type > 0) {
                            addDownloadItem(cElm)
                            return@withContext
                        }
                    }
                } else {
                    val errMsg = TPNetworkContext.getErrorMessage(errorCode)
                    // After the toast the mission still gets a fallback item built from its own
                    // start and end, so failed searches also count toward expectedCount.
                    updateBaseUIState(toastMessage = errMsg)
                }
                // fallback when search failed or not match
                addDownloadItem(
                    PlaybackSearchVideoItemInfo(
                        88,
                        mission.videoStartTime,
                        mission.videoEndTime,
                        0,
                        "",
                        0
                    )
                )
            }
        }
        MethodTrace.exit(94729)
    }

    private fun addDownloadItem(item: PlaybackSearchVideoItemInfo) {
        MethodTrace.enter(94731)
        downloadedItems.add(item)
        // The check is exact equality. With expectedCount 3, the third add posts 1 and a fourth
        // add posts nothing. A count of 0 never matches, because the size is at least 1 after an
        // add.
        if (downloadedItems.size == expectedCount)
            downloadCompleteLiveData.postValue(1)
        MethodTrace.exit(94731)
    }
}
