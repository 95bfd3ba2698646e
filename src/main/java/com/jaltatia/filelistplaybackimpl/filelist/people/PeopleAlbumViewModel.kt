/*
 * Drives a people album screen by asking the device, through TalraVioManager, for the days that
 * hold captures, the attribute filters, the people matching an attribute query, one person's
 * events of a day and the gallery on/off switch, and posting each outcome to LiveData for the UI.
 * Successful results are stored in PlaybackCache, and the getters read them back from there, so a
 * getter only shows fresh data after its request's callback reported error 0. Before each
 * TalraVioManager request, jobs under that request's tag are cancelled, so only the latest request
 * of a kind reports back. setTalraVio or setPeopleGallery must run before the per-person requests,
 * which read the subject they stored. Thumbnail downloads keep their request ids in two sets,
 * which status 7 callbacks release and resetDownloadTags cancels.
 */
package com.jaltatia.filelistplaybackimpl.filelist.people

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.callback.RequestCallback
import app.callback.RequestListener
import app.playback.filelist.FileListBaseViewModel
import app.playback.cache.PlaybackCache
import app.channel.PlaybackSearchUtils.searchPlaybackVideos

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.bean.PeopleAttrCapabilityBean
import com.jaltatia.filelistplaybackimpl.bean.TalraVioGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.PeopleFilterBean
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForFileList
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import briviza.DevRequestCallback
import briviza.TalraVioManager
import briviza.VisitorContext

internal open class PeopleAlbumViewModel : FileListBaseViewModel() {
    /**
     * Subject of startPlayback, and of the date query when the device lacks TalraVio support; it
     * stays null until setPeopleGallery, and startPlayback does nothing while it is null.
     */
    private var peopleGallery: PeopleGalleryBean? = null
    /**
     * Subject of the date query on devices that support TalraVio; only setTalraVio writes it.
     */
    var currentTalraVio: TalraVioBean? = null
        private set
    private var isCaptureMode = false
    /**
     * Request ids added by startDownload; a status 7 callback removes an id only while
     * isCalreRioModeFlag() is false.
     */
    val downloadReqIds = HashSet<Long>()
    /**
     * Ids that a status 7 callback removes while isCalreRioModeFlag() is true; resetDownloadTags
     * cancels them as HTTP/playback requests.
     */
    val captureDownloadIds = HashSet<Long>()
    /**
     * Progress of requestPeopleDates: 0 once the request is sent, 2 on success, 1 on failure.
     */
    val dateStatus = MutableLiveData<Int>()
    /**
     * Progress of requestPeopleByAttr, with the same 0/2/1 codes as dateStatus.
     */
    val attrStatus = MutableLiveData<Int>()
    /**
     * Receives the enable value that requestSetGalleryStatus applied successfully; failures
     * surface as a toast instead.
     */
    val statusSetResult = MutableLiveData<Boolean>()

    val dateStatusLiveData: LiveData<Int>
        get() = dateStatus

    val attrStatusLiveData: LiveData<Int>
        get() = attrStatus

    val statusSetResultLiveData: LiveData<Boolean>
        get() = statusSetResult

    init {
        playbackState = 2
        setCalreRioMode(false)
    }

    override fun getDownloadType(): Int {
        return 1
    }

    override fun onPlayEnded() {}


    /**
     * Uses width as the year and height as the month, since the indexed set calls
     * Calendar.set(year, month, day). The query therefore covers day 1 through the month's last
     * day, so a 30-day month gives day 1 to day 30. Both date requests are cancelled first, and
     * isDownloadPendingValue chooses between the per-person query and the all-detected query. The
     * outcome code goes to firstSearchIndexLiveData, and 0 also refreshes the cached dates.
     */
    override fun onPlayerSizeChanged(width: Int, height: Int) {
        val calendarStart = TPTimeUtils.getCalendarInGMTByTimeZone()
        val calendarEnd = TPTimeUtils.getCalendarInGMTByTimeZone()
        calendarStart[width, height] = 1
        val maxDay = calendarStart.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendarEnd[width, height] = maxDay

        val sdf = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
        val tags = listOf(TAG_GET_DATE_BY_ID, TAG_GET_DATE_BY_DETECTED)
        VisitorContext.cancelJobs(tags)
        if(isDownloadPendingValue) {
            val peopleId: String? = if(deviceInfo.isSupportTalraVio()) {
                currentTalraVio?.captureId
            } else {
                peopleGallery?.peopleId
            }
            // Without a subject id, no request is sent and firstSearchIndexLiveData receives
            // nothing.
            if(peopleId != null) {
                TalraVioManager.requestGalleryDateListByPeople(
                    cloudDeviceId,
                    channelId,
                    streamType,
                    sdf.format( calendarStart.time),
                    sdf.format(calendarEnd.time),
                    peopleId,
                    TAG_GET_DATE_BY_ID,
                    object : DevRequestCallback {
                        override fun onRequest() {

                        }

                        // The callback's onError reports every outcome, and error 0 means success.
                        override fun onError(resp: DevResponse) {
                            if(resp.error == 0) {
                                // true asks TalraVioManager for the date set of the per-person
                                // query; the detected branch below passes false.
                                setCacheDates(TalraVioManager.getDateSet(true))
                            }
                            firstSearchIndexLiveData.postValue(resp.error)
                        }
                    }
                )
            }
        } else {
            TalraVioManager.requestGalleryDateList(cloudDeviceId, channelId, streamType, sdf.format(calendarStart.time), sdf.format(calendarEnd.time), TAG_GET_DATE_BY_DETECTED, object : DevRequestCallback {
                override fun onRequest() {

                }

                override fun onError(resp: DevResponse) {
                    if(resp.error == 0) {
                        setCacheDates(TalraVioManager.getDateSet(false))
                    }
                    firstSearchIndexLiveData.postValue(resp.error)
                }
            })
        }

    }

    /**
     * Cancels downloads in both id sets, then the tagged device jobs, such as the tags the
     * companion's getters return.
     */
    open fun resetDownloadTags(tags: List<String>) {
        TPDownloadManager.cancelDevicePhotoRequests(downloadReqIds)
        TPDownloadManager.cancelHttpAndPlaybackRequests(captureDownloadIds)
        VisitorContext.cancelJobs(tags)
    }

    open fun queryDiskStorage(scope: CoroutineScope, diskName: String, listener: RequestListener) {
        deviceSettingService.requestDiskStorage(scope, cloudDeviceId, channelId, streamType, diskName, listener)
    }

    open fun queryStorageInfo(scope: CoroutineScope, listener: RequestCallback<ArrayList<DevStorageInfoForFileList>>) {
        deviceSettingService.devGetStorageFileList(scope, cloudDeviceId, channelId, streamType, listener)
    }

    fun downloadStatusChange(
        status: Int, index: Int, process: Long, currentPath: String, id: Long,
        callback: DownloadCallbackWithID
    ) {
        // Runs in the view model's context so the forwarded callback and the id removal happen
        // with that context's dispatcher; any status other than 5, 6 or 7 is dropped.
        CoroutineScope(viewModelScope.coroutineContext).launch {
            // 5 and 6 are passed on to the caller, 7 releases the request id
            when (status) {
                5, 6 -> {
                    callback.onCallback(status, index, process, currentPath, id)
                }
                7 -> if (isCalreRioModeFlag()) {
                    if (captureDownloadIds.contains(id)) {
                        captureDownloadIds.remove(id)
                    }
                } else {
                    if (downloadReqIds.contains(id)) {
                        downloadReqIds.remove(id)
                    }
                }
            }
        }
    }

    fun getPeopleFilters(): ArrayList<PeopleFilterBean> {
        return PlaybackCache.peopleFilters
    }

    fun getCaptureGroups(): ArrayList<TalraVioGroupInfo> {
        return PlaybackCache.talraVioGroups
    }

    /**
     * Returns 0 at once. The result arrives later on searchResultLiveData, after the loading
     * indicator shown here is hidden on the main thread.
     */
    override fun downloadEventList(items: ArrayList<CloudStorageDownloadItem>, id: Long): Int {
        updateLoadingState("")
        viewModelScope.launch(Dispatchers.IO) {
            // searches one day starting at the given time
            val list = searchPlaybackVideos(cloudDeviceId, safeChannelId, streamType, intArrayOf(1, 49), id,
                id + 86400000)
            withContext(Dispatchers.Main) {
                updateLoadingState(hideLoading = true)
                searchResultLiveData.postValue(list)

            }
        }
        return 0
    }

    open val downloadReqIdsCount: Int
        get() {
            return downloadReqIds.size
        }

    /**
     * False when there are no groups; otherwise compares against the capture time of the last item
     * in the last group.
     */
    override fun isAfterLastEvent(currentGroupTime: Long): Boolean {
        return !getCaptureGroups().isEmpty() && currentGroupTime >= getCaptureGroups().last().itemInfos.last().captureTimestamp
    }

    /**
     * True when there are no groups, so an empty list counts as being before the first event.
     */
    override fun isBeforeFirstEvent(currentGroupTime: Long): Boolean {
        return getCaptureGroups().isEmpty() || currentGroupTime <= getCaptureGroups().first().itemInfos.first().captureTimestamp
    }

    override fun startPlayback() {
        // Midnight of the shown day, in milliseconds.
        val date = TPTimeUtils.ignoreTimeInADay(calendar.timeInMillis)
        // Cleared even when no gallery is set, so the previous day's groups never remain on
        // screen.
        PlaybackCache.cloudStorageRecordGroups.clear()
        if(peopleGallery != null) {
            VisitorContext.cancelJobs(listOf("VisitorManager_devReqGetPeopleGalleryVideoListById"))
            // The range is in seconds and spans 24 hours from the day's start; a day starting at
            // 86,400,000 ms asks for 86,400 to 172,800.
            TalraVioManager.requestPeopleGallery(cloudDeviceId, channelId, streamType, peopleGallery!!.peopleId, date.timeInMillis / 1000, (date.timeInMillis + 86400000) / 1000, "VisitorManager_devReqGetPeopleGalleryVideoListById", object : DevRequestCallback {
                override fun onRequest() {
                    // loadingProgressLiveData uses 0 for sent, 2 for loaded and 1 for failed.
                    loadingProgressLiveData.postValue(0)
                }

                override fun onError(resp: DevResponse) {
                    if(resp.error == 0) {
                        val list = TalraVioManager.copyEventList()
                        // Events are grouped by hour before caching, which is the form
                        // isAfterLastEvent and isBeforeFirstEvent read through getCaptureGroups.
                        val groupedList = groupEventsByHour(list)
                        PlaybackCache.cloudStorageRecordGroups = groupedList

                        loadingProgressLiveData.postValue(2)
                    } else {
                        loadingProgressLiveData.postValue(1)
                    }
                }
            })

        }
    }

    /** The person's events of the shown day, as the album's header counts them. */
    open fun getCloudEventCount(): Int = getEventCount()

    open fun clearGalleryList() {
        PlaybackCache.peopleGalleries.clear()
    }


    open val hasCloudStorage: Boolean
        get() = TalraVioManager.isEnabled()

    /**
     * Despite the name, this fetches the attribute capability; getPeopleFilters reads the filter
     * list it caches.
     */
    open fun requestPeopleDates() {
        VisitorContext.cancelJobs(listOf(TAG_GET_ATTR_CAPABILITY))
        TalraVioManager.requestPeopleAttrCapability(cloudDeviceId, channelId, streamType, TAG_GET_ATTR_CAPABILITY, object :
            DevRequestCallback {
            override fun onRequest() {
                dateStatus.postValue(0)
            }

            override fun onError(resp: DevResponse) {
                if(resp.error == 0) {
                    PlaybackCache.peopleFilters = TalraVioManager.getFilterList()
                    dateStatus.postValue(2)
                } else {
                    dateStatus.postValue(1)
                }
            }
        })

    }

    open fun requestPeopleByAttr(bean: PeopleAttrCapabilityBean, startTime: Long, endTime: Long) {
        // endTime is in seconds, so 86,400 is stored as 86,400,000 ms.
        queryEndTime = endTime * 1000
        VisitorContext.cancelJobs(listOf("VisitorManager_devReqGetPeopleGalleryPeopleListByAttr"))
        TalraVioManager.requestGalleryWithAttributes(cloudDeviceId, channelId, streamType, bean, startTime, endTime, "VisitorManager_devReqGetPeopleGalleryPeopleListByAttr", object :
            DevRequestCallback {
            override fun onRequest() {
                attrStatus.postValue(0)
            }

            override fun onError(resp: DevResponse) {
                if(resp.error == 0) {
                    // The copy replaces the cached list read by getGalleryList only on success, so
                    // a failed query leaves the previous results.
                    PlaybackCache.peopleGalleryResults = TalraVioManager.copyGalleryList()
                    attrStatus.postValue(2)
                } else {
                    attrStatus.postValue(1)
                }
            }
        })

    }

    open fun startDownload(
        devStartTime: Long,
        path: String,
        callback: DownloadCallbackWithID
    ): DownloadResponseBean {
        // The path is decoded with decodeToUTF8 before the request, and every status the request
        // reports is routed through downloadStatusChange.
        val downloadResponseBean = TPDownloadManager.requestDevicePhotoThumb(
            cloudDeviceId,
            channelId,
            streamType,
            devStartTime,
            path.decodeToUTF8(),
            object: DownloadCallbackWithID {
                override fun onCallback(
                    status: Int,
                    index: Int,
                    progress: Long,
                    currentPath: String,
                    id: Long
                ) {
                    downloadStatusChange(
                        status,
                        index,
                        progress,
                        currentPath,
                        id,
                        callback
                    )
                }
            }
        )

        // The id is recorded only after the request returns its bean, so a status 7 that arrives
        // before this line finds no id to remove.
        downloadReqIds.add(downloadResponseBean.reqId.toLong())
        return downloadResponseBean
    }

    open fun requestSetGalleryStatus(enable: Boolean) {
        VisitorContext.cancelJobs(listOf(TAG_SET_GALLERY_STATUS))
        val callback = object : DevRequestCallback {
            override fun onRequest() {
                // The indicator is shown when the request goes out and is hidden in onError
                // whatever the result.
                updateLoadingState("")
            }

            override fun onError(resp: DevResponse) {
                updateLoadingState(hideLoading = true)
                if(resp.error == 0) {
                    statusSetResult.postValue(enable)
                } else {
                    updateLoadingState(toastMessage = TPNetworkContext.getErrorMessage(resp.error))
                }
            }
        }
        // Devices that support TalraVio get the TalraVio trigger, and all others get the people
        // gallery trigger; both share one tag, so either cancels the other.
        if(deviceInfo.isSupportTalraVio()) {
                TalraVioManager.setTalraVioTrigger(cloudDeviceId,
                channelId,
                streamType,
                enable,
                TAG_SET_GALLERY_STATUS,
                callback
            )
        } else {
            TalraVioManager.setPeopleGalleryTrigger(
                cloudDeviceId,
                channelId,
                streamType,
                enable,
                TAG_SET_GALLERY_STATUS,
                callback
            )
        }
    }

    /**
     * Does not clear peopleGallery, so startPlayback still uses any gallery set earlier.
     */
    open fun setTalraVio(peopleInfo: TalraVioBean) {
        isCaptureMode = true
        this.currentTalraVio = peopleInfo
    }

    /**
     * Does not clear currentTalraVio, which the date query keeps using on devices that support
     * TalraVio.
     */
    open fun setPeopleGallery(peopleInfo: PeopleGalleryBean) {
        isCaptureMode = false
        this.peopleGallery = peopleInfo
    }

    companion object {
        private val TAG = PeopleAlbumViewModel::class.java.simpleName
        /**
         * Each tag names one kind of device job, so cancelJobs with it drops only the earlier
         * requests of that kind; the getters below let other code cancel the same jobs.
         */
        private val TAG_GET_DATE_BY_ID = "${TAG}_devGetPeopleDateByID"
        private val TAG_GET_DATE_BY_DETECTED = "${TAG}_devGetPeopleDateByDetected"
        private val TAG_GET_ATTR_CAPABILITY = "${TAG}_devReqGetPeopleGalleryAttrCapability"
        private val TAG_SET_GALLERY_STATUS = "${TAG}_devReqSetPeopleGalleryStatus"
        fun getDetectedDateTag() = TAG_GET_DATE_BY_DETECTED
        fun getAttrCapabilityTag() = TAG_GET_ATTR_CAPABILITY
        fun getGalleryStatusTag() = TAG_SET_GALLERY_STATUS
        fun getDateByIdTag() = TAG_GET_DATE_BY_ID

    }

    /** The end of the day the people list last asked for (ms; the requests take seconds). */
    var queryEndTime = 0L

    /** The people of the last attribute query (requestPeopleByAttr), as the people list shows them. */
    fun getGalleryList(): ArrayList<PeopleGalleryBean> = PlaybackCache.peopleGalleryResults
}
