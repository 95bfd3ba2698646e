/*
 * Drives a people-capture album that loads captures either through cloud requests returning JSON
 * pages or through device requests whose results are read back from TalraVioManager, choosing the
 * path by isCalreRioModeFlag. Each path pages its query with its own token, nextTimestamp for the
 * cloud and nextIndex for the device. Both sort the captures, bucket them by capture hour into
 * PlaybackCache, and report progress as 0, 1 or 2 on attrStatus or loadingProgressLiveData. When
 * isDownloadPendingValue is set, the view narrows to currentTalraVio: grouping also builds
 * cloud-style event groups and starts playback from them, and date, selection and download
 * handling include that capture. Playback overrides then walk those groups to move from one event
 * to the next, and clearing the tokens, as resetDownloadTags does, makes the next query start
 * over.
 */
package talravio

import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.playback.cache.PlaybackCache
import cloud.zendezo.PlaybackStrings
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.FilterMap
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetByPageResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetCalendarResponse
import com.jaltatia.filelistplaybackimpl.bean.PeopleAttrCapabilityBean
import com.jaltatia.filelistplaybackimpl.bean.TalraVioGroupInfo
import com.jaltatia.filelistplaybackimpl.filelist.people.PeopleAlbumViewModel
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdownloader.CSDownloadItem
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace
import briviza.DevRequestCallback
import briviza.TalraVioManager
import briviza.VisitorContext

internal class TalraVioViewModel : PeopleAlbumViewModel() {
    /**
     * Cloud captures gathered across the pages of one query; cleared when a query starts with no
     * nextTimestamp and by startPlayback, and sorted in place each time it is grouped.
     */
    private val captureList = ArrayList<TalraVioBean>()
    /**
     * Null means not yet known; otherwise records whether the cloud holds any capture at all, and
     * isAllRecordsEmpty reads it.
     */
    var emptyFlagCloud: Boolean? = null
    /**
     * Null means not yet known; otherwise records whether the device holds any capture at all, and
     * isAllRecordsEmpty reads it.
     */
    var emptyFlagDevice: Boolean? = null
    /**
     * Cloud page token: the timestamp the next page starts from, or null when no further page
     * exists or no query has run.
     */
    var nextTimestamp: Long? = null
    /**
     * Device page token: the capture count to request from next, set only when the last page added
     * at least 100 captures.
     */
    var nextIndex: Int? = null
    /**
     * Captures received in short pages of the current cloud chain; reset to 0 whenever the chain
     * ends.
     */
    var loadedCount = 0
    /**
     * When true, isAllSelected expects one item more than the total event count.
     */
    var pendingSelection = false
    /**
     * Whether currentTalraVio counts as selected; each assignment refreshes the selected count
     * through updateSelectedCount.
     */
    var includeSelectedBean = false
        set(value) {
            MethodTrace.enter(89344)
            field = value
            updateSelectedCount()
            MethodTrace.exit(89344)
        }

    init {
        MethodTrace.enter(89290)
        // Starts with calreRio mode off, so the device-side request paths are used until the mode
        // is changed.
        playbackState = 3
        setCalreRioMode(false)
        MethodTrace.exit(89290)
    }

    fun updatePendingSelection(value: Boolean) {
        pendingSelection = value
    }

    fun requestTalraVioByAttr(filter: FilterMap, startTime: Long, endTime: Long) {
        MethodTrace.enter(89301)
        // No page token means a new query, so earlier results are dropped; the recursive calls
        // below set nextTimestamp first and therefore keep appending.
        if (this.nextTimestamp == null) {
            this.captureList.clear()
        }
        // Asks for up to 100 captures between startTime and endTime that match the filter, tagged
        // with the same name that requestPeopleByAttr passes to cancelJobs.
        TalraVioManager.fetchPeopleByFilter(this.cloudDeviceId, this.channelId, startTime, endTime, 100, filter, this.viewModelScope, "VisitorManager_devReqGetPictureListByAttr", object : ResponseCallback<String> {
            fun handleResult(code: Int, res: String, error: String) {
                MethodTrace.enter(89202)
                if (code == 0) {
                    val page = TPGson.fromJson(res, GetHumanDetByPageResponse::class.java)
                    page?.humanDetectList?.let { list ->
                        for (bean in list) {
                            bean.checkStartTimestamp()
                        }
                    }

                    if (page != null) {
                        if (page.humanDetectList.isNotEmpty()) {
                            captureList.addAll(page.humanDetectList)
                        }
                        // Regroups the whole accumulated list, not just this page, so the cache
                        // reflects every page loaded so far.
                        PlaybackCache.talraVioGroups = groupCapturesByHour(captureList)
                        // An empty result while emptiness is still unknown triggers a one-capture
                        // probe over all time, to tell no matches for this filter apart from no
                        // captures at all.
                        if (PlaybackCache.talraVioGroups.isEmpty() && emptyFlagCloud == null) {
                            loadedCount = 0
                            checkHasRecords()
                        } else {
                            if (emptyFlagCloud == null) {
                                emptyFlagCloud = false
                            }
                            // A nextTimestamp of 0 from the server marks the last page.
                            nextTimestamp = if (page.nextTimestamp != 0L) page.nextTimestamp else null
                            // keep paging until a full page of 100 captures has been collected
                            if (nextTimestamp != null && page.humanDetectList.size < 100) {
                                // Example: pages of 40 and 30 give loadedCount 40 and then 70, and
                                // fetching continues; a third page of 40 brings it to 110 and the
                                // chain stops. A page of exactly 100 ends the chain at once
                                // without touching loadedCount.
                                loadedCount += page.humanDetectList.size
                                if (loadedCount < 100) {
                                    // Continues from the server's token with the same filter and
                                    // end time; returning here leaves the status post to the last
                                    // page of the chain.
                                    requestTalraVioByAttr(filter, page.nextTimestamp, endTime)
                                    MethodTrace.exit(89202)
                                    return
                                }
                            }
                            loadedCount = 0
                            attrStatus.postValue(2)
                        }
                    } else {
                        loadedCount = 0
                        // A response that does not parse is treated like a failed request.
                        attrStatus.postValue(1)
                    }
                } else {
                    loadedCount = 0
                    attrStatus.postValue(1)
                }
                MethodTrace.exit(89202)
            }

            override fun callback(code: Int, data: String, error: String) {
                MethodTrace.enter(89205)
                handleResult(code, data, error)
                MethodTrace.exit(89205)
            }

            override fun onRequest() {
                MethodTrace.enter(89203)
                super.onRequest()
                MethodTrace.exit(89203)
            }
        })
        MethodTrace.exit(89301)
    }

    fun checkHasRecords() {
        MethodTrace.enter(89303)
        // Times of -1, a limit of 1 and no filter ask only whether any capture exists; the answer
        // sets emptyFlagCloud.
        TalraVioManager.fetchPeopleByFilter(this.cloudDeviceId, this.channelId, -1L, -1L, 1, null, this.viewModelScope, "VisitorManager_devReqGetPictureListByAttr", object : ResponseCallback<String> {
            fun handleResult(code: Int, res: String, error: String) {
                MethodTrace.enter(89210)
                // Defaults to false, so a failed probe never reports the album as empty.
                emptyFlagCloud = false
                if (code == 0) {
                    val page = TPGson.fromJson(res, GetHumanDetByPageResponse::class.java)
                    if (page != null) {
                        emptyFlagCloud = page.humanDetectList.isEmpty()
                    }
                }
                // Posts 2 even on failure, so the caller always leaves its loading state.
                attrStatus.postValue(2)
                MethodTrace.exit(89210)
            }

            override fun callback(code: Int, data: String, error: String) {
                MethodTrace.enter(89212)
                handleResult(code, data, error)
                MethodTrace.exit(89212)
            }

            override fun onRequest() {
                MethodTrace.enter(89211)
                super.onRequest()
                MethodTrace.exit(89211)
            }
        })
        MethodTrace.exit(89303)
    }

    fun downloadCapture(url: String, callback: DownloadCallbackWithID): DownloadResponseBean {
        MethodTrace.enter(89320)
        // Fetches the encrypted photo at url and passes every progress callback to
        // downloadStatusChange together with the caller's callback.
        val bean = TPDownloadManager.requestAesPhotoNoKey(url, object : DownloadCallbackWithID {
            override fun onCallback(status: Int, errorCode: Int, current: Long, path: String, total: Long) {
                MethodTrace.enter(89215)
                this@TalraVioViewModel.downloadStatusChange(status, errorCode, current, path, total, callback)
                MethodTrace.exit(89215)
            }
        })
        // Records the request id in captureDownloadIds with the other capture downloads.
        this.captureDownloadIds.add(bean.reqId.toLong())
        MethodTrace.exit(89320)
        return bean
    }

    fun requestCaptureByCaptureId(startTime: Long, endTime: Long) {
        MethodTrace.enter(89306)
        val capture = this.currentTalraVio
        // Without a current capture nothing is requested and loadingProgressLiveData keeps
        // whatever was last posted.
        if (capture != null) {
            TalraVioManager.fetchHumanDetail(this.cloudDeviceId, this.channelId, capture.captureId, startTime, endTime, 100, this.viewModelScope, object : ResponseCallback<String> {
                fun handleResult(code: Int, res: String, error: String) {
                    MethodTrace.enter(89224)
                    if (code == 0) {
                        val response = TPGson.fromJson(res, GetHumanDetByPageResponse::class.java)
                        response?.humanDetectList?.let { beans ->
                            for (bean in beans) {
                                bean.checkStartTimestamp()
                            }
                        }

                        if (response != null) {
                            if (response.humanDetectList.isNotEmpty()) {
                                captureList.addAll(response.humanDetectList)
                            }
                            // Unlike requestTalraVioByAttr, this chain has no page cap: it follows
                            // nextTimestamp until the server returns 0, and only then groups the
                            // captures into talraVioGroupsAlt and posts 2.
                            if (response.nextTimestamp == 0L) {
                                PlaybackCache.talraVioGroupsAlt = groupCapturesByHour(captureList)
                                loadingProgressLiveData.postValue(2)
                            } else {
                                // The token becomes the next startTime; captureList is not cleared
                                // here, so pages keep accumulating.
                                requestCaptureByCaptureId(response.nextTimestamp, endTime)
                            }
                        } else {
                            loadingProgressLiveData.postValue(1)
                        }
                    } else {
                        loadingProgressLiveData.postValue(1)
                    }
                    MethodTrace.exit(89224)
                }

                override fun callback(code: Int, data: String, error: String) {
                    MethodTrace.enter(89229)
                    handleResult(code, data, error)
                    MethodTrace.exit(89229)
                }

                override fun onRequest() {
                    MethodTrace.enter(89227)
                    super.onRequest()
                    MethodTrace.exit(89227)
                }
            })
        }
        MethodTrace.exit(89306)
    }

    fun requestAttrCaptureFromDevice(bean: PeopleAttrCapabilityBean, startTime: Long, endTime: Long) {
        MethodTrace.enter(89333)
        // Captures held before this page; counted as 0 on a first page, so the growth test below
        // sees the whole result.
        val currentSize = if (this.nextIndex == null) 0 else TalraVioManager.copyCaptureList().size
        val startIndex = this.nextIndex ?: 0
        TalraVioManager.requestPictureListPaged(this.cloudDeviceId, this.channelId, this.streamType, bean, startTime, endTime, startIndex, VisitorContext.generateRequestId(), "VisitorManager_devReqGetPictureListByAttr", object : DevRequestCallback {
            override fun onError(response: DevResponse) {
                MethodTrace.enter(89230)
                // The result arrives through onError for success and failure alike; error 0 means
                // success.
                if (response.error == 0) {
                    PlaybackCache.peopleCaptures.clear()
                    // Groups the manager's copy of all captures loaded so far.
                    PlaybackCache.talraVioGroups = groupCapturesByHour(TalraVioManager.copyCaptureList())
                    // As on the cloud side, an empty result while emptiness is unknown checks
                    // whether the device has any capture at all.
                    if (PlaybackCache.talraVioGroups.isEmpty() && emptyFlagDevice == null) {
                        requestPeopleAttrStatus()
                    } else {
                        if (emptyFlagDevice == null) {
                            emptyFlagDevice = false
                        }
                        val newSize = TalraVioManager.copyCaptureList().size
                        // A page that added 100 or more captures implies more may follow. Example:
                        // with 100 held, 200 after the page gives nextIndex 200, while 150 after
                        // the page gives null and paging ends.
                        nextIndex = if (newSize - currentSize >= 100) newSize else null
                        attrStatus.postValue(2)
                    }
                } else {
                    attrStatus.postValue(1)
                }
                MethodTrace.exit(89230)
            }

            override fun onRequest() {}
        })
        MethodTrace.exit(89333)
    }

    fun requestPeopleAttrStatus() {
        MethodTrace.enter(89334)
        TalraVioManager.requestFirstPictureList(this.cloudDeviceId, this.channelId, this.streamType, VisitorContext.generateRequestId(), "VisitorManager_devReqGetPictureListByAttr", object : DevRequestCallback {
            override fun onError(response: DevResponse) {
                MethodTrace.enter(89235)
                // Any error from the first-picture request counts as an empty device; success
                // counts as not empty.
                emptyFlagDevice = response.error != 0
                attrStatus.postValue(2)
                MethodTrace.exit(89235)
            }

            override fun onRequest() {}
        })
        MethodTrace.exit(89334)
    }

    fun requestCaptureByPeopleId(startTime: Long, endTime: Long) {
        MethodTrace.enter(89310)
        // Cancels any earlier request under this tag, so only the latest window's results land in
        // the cache.
        VisitorContext.cancelJobs(listOf("VisitorManager_devReqGetPictureListByPeopleID"))
        val capture = this.currentTalraVio
        if (capture != null) {
            // Times go in seconds: a window spanning 86400000 ms becomes a span of 86400 s.
            TalraVioManager.requestPictureByPeopleIdClear(this.cloudDeviceId, this.channelId, this.streamType, capture.captureId, capture.path, startTime / 1000L, endTime / 1000L, VisitorContext.generateRequestId(), "VisitorManager_devReqGetPictureListByPeopleID", object : DevRequestCallback {
                override fun onError(response: DevResponse) {
                    MethodTrace.enter(89244)
                    if (response.error == 0) {
                        PlaybackCache.talraVioGroupsAlt = groupCapturesByHour(TalraVioManager.copyPeopleCaptures())
                        loadingProgressLiveData.postValue(2)
                    } else {
                        loadingProgressLiveData.postValue(1)
                    }
                    MethodTrace.exit(89244)
                }

                override fun onRequest() {
                    MethodTrace.enter(89242)
                    loadingProgressLiveData.postValue(0)
                    MethodTrace.exit(89242)
                }
            })
        }
        MethodTrace.exit(89310)
    }

    /**
     * Sorts the given list in place, then buckets it by getCaptureHour in sorted order, creating a
     * group the first time an hour is seen, so items inside each group stay in order. Example:
     * captures in hours A, A and B yield a group for A with 2 items and a group for B with 1.
     */
    fun groupCapturesByHour(talraVioList: ArrayList<TalraVioBean>): ArrayList<TalraVioGroupInfo> {
        MethodTrace.enter(89314)
        val groups = ArrayList<TalraVioGroupInfo>()
        // The sort key is videoStartTimestamp when isDownloadPendingValue is set and
        // captureTimestamp otherwise, both ascending.
        talraVioList.sortWith(Comparator { a, b -> compareCaptureByTime(this@TalraVioViewModel, a, b) })
        for (capture in talraVioList) {
            if (this.isDownloadPendingValue) {
                val current = this.currentTalraVio
                // The current capture is left out of the groups here; it is added back as its own
                // leading group in the secondary cloud list below.
                if (current != null && capture.videoStartTimestamp == current.videoStartTimestamp) continue
            }

            // Linear search over the existing groups, so grouping costs the number of groups times
            // the number of captures.
            val existing = groups.firstOrNull { it.date == capture.getCaptureHour() }
            if (existing?.itemInfos != null) {
                existing.itemInfos.add(capture)
            } else {
                groups.add(TalraVioGroupInfo(capture.getCaptureHour(), arrayListOf(capture)))
            }
        }

        // In the narrowed view, the groups are also converted into cloud-style event groups for
        // playback.
        if (this.isDownloadPendingValue) {
            val cloudGroups = ArrayList<CloudStorageRecordGroupInfo>()
            for (group in groups) {
                val date = group.date
                val events = ArrayList<CloudStorageEvent>()
                for (capture in group.itemInfos) {
                    events.add(capture.toCloudStorageEvent())
                }
                cloudGroups.add(CloudStorageRecordGroupInfo(date, events))
            }

            PlaybackCache.cloudStorageRecordGroups = cloudGroups
            // The copy is a new list holding the same group objects, so inserting the leading
            // group changes only the secondary list.
            PlaybackCache.cloudStorageRecordGroupsSecondary = ArrayList(cloudGroups)

            val current = this.currentTalraVio
            if (current != null) {
                // The current capture's group goes first, so autoPlayAfterReqEventList sees it
                // ahead of the rest.
                PlaybackCache.cloudStorageRecordGroupsSecondary.add(0, CloudStorageRecordGroupInfo(current.getCaptureHour(), arrayListOf(current.toCloudStorageEvent())))
            }

            if (!this.isCloudListReady) {
                isCloudListReady = true
            }
            // Starts playback from the secondary list, which includes the current capture.
            autoPlayAfterReqEventList(PlaybackCache.cloudStorageRecordGroupsSecondary, false)
        }

        MethodTrace.exit(89314)
        return groups
    }

    fun hasNextPageToken(): Boolean {
        MethodTrace.enter(89326)
        // Each mode reads only its own token: nextTimestamp in cloud mode, nextIndex otherwise.
        val result = (this.isCalreRioModeFlag() && this.nextTimestamp != null) || (!this.isCalreRioModeFlag() && this.nextIndex != null)
        MethodTrace.exit(89326)
        return result
    }

    fun lacksNextPageToken(): Boolean {
        MethodTrace.enter(89324)
        // Exact negation of hasNextPageToken.
        val result = (this.isCalreRioModeFlag() && this.nextTimestamp == null) || (!this.isCalreRioModeFlag() && this.nextIndex == null)
        MethodTrace.exit(89324)
        return result
    }

    fun isAllRecordsEmpty(): Boolean {
        MethodTrace.enter(89299)
        // A null flag means not yet known and yields false; only an explicit true for the active
        // mode reports empty.
        val result = (this.isCalreRioModeFlag() && this.emptyFlagCloud == true) || (!this.isCalreRioModeFlag() && this.emptyFlagDevice == true)
        MethodTrace.exit(89299)
        return result
    }

    /**
     * Despite its name and parameters, builds a yyyyMMdd range covering one whole month, asks for
     * the dates that have captures, and posts the result code to firstSearchIndexLiveData.
     */
    override fun onPlayerSizeChanged(year: Int, month: Int) {
        MethodTrace.enter(89338)
        val start = TPTimeUtils.getCalendarInGMTByTimeZone()
        val end = TPTimeUtils.getCalendarInGMTByTimeZone()
        // Calendar.set(year, month, 1): month is a Calendar month index, and the day becomes the
        // first of that month.
        start[year, month] = 1
        // Field 5 is Calendar.DAY_OF_MONTH, so end lands on the last day of the same month, for
        // example 28 or 29 for month index 1; the time of day is left as it is, but only the date
        // is formatted.
        end[year, month] = start.getActualMaximum(5)

        val dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
        val startStr = dateFormat.format(start.time)
        val endStr = dateFormat.format(end.time)

        if (this.isCalreRioModeFlag()) {
            // Cleared before the request, so this month's dates replace those of the previous
            // month.
            this.cacheDates.clear()
            val callback = object : ResponseCallback<String> {
                fun handleResult(code: Int, res: String, error: String) {
                    MethodTrace.enter(89249)
                    if (code == 0) {
                        val response = TPGson.fromJson(res, GetHumanDetCalendarResponse::class.java)
                        if (response != null) {
                            cacheDates.addAll(response.dateList)
                        }
                    }
                    // Posts the raw response code whether or not parsing succeeded.
                    this@TalraVioViewModel.firstSearchIndexLiveData.postValue(code)
                    MethodTrace.exit(89249)
                }

                override fun callback(code: Int, data: String, error: String) {
                    MethodTrace.enter(89252)
                    handleResult(code, data, error)
                    MethodTrace.exit(89252)
                }

                override fun onRequest() {
                    MethodTrace.enter(89250)
                    super.onRequest()
                    MethodTrace.exit(89250)
                }
            }
            if (this.isDownloadPendingValue) {
                val capture = this.currentTalraVio
                // With no current capture, no request is sent and nothing is posted.
                if (capture != null) {
                    TalraVioManager.fetchHumanDetailsRange(this.cloudDeviceId, this.channelId, startStr, endStr, capture.captureId, this.viewModelScope, callback)
                }
            } else {
                TalraVioManager.fetchPeopleDates(this.cloudDeviceId, this.channelId, startStr, endStr, this.viewModelScope, callback)
            }
        } else {
            val callback = object : DevRequestCallback {
                override fun onError(response: DevResponse) {
                    MethodTrace.enter(89259)
                    if (response.error == 0) {
                        // Device mode reads the date set from the manager, per person when
                        // isDownloadPendingValue is set.
                        this@TalraVioViewModel.setCacheDates(TalraVioManager.getDateSet(this@TalraVioViewModel.isDownloadPendingValue))
                    }
                    this@TalraVioViewModel.firstSearchIndexLiveData.postValue(response.error)

                    MethodTrace.exit(89259)
                }

                override fun onRequest() {}
            }

            if (this.isDownloadPendingValue) {
                val capture = this.currentTalraVio
                if (capture != null) {
                    TalraVioManager.requestCaptureDateListByPeople(this.cloudDeviceId, this.channelId, this.streamType, startStr, endStr, capture.captureId, PeopleAlbumViewModel.getDateByIdTag(), callback)
                }
            } else {
                TalraVioManager.requestCaptureDateList(this.cloudDeviceId, this.channelId, this.streamType, startStr, endStr, PeopleAlbumViewModel.getDetectedDateTag(), callback)
            }
        }
        MethodTrace.exit(89338)
    }

    override fun getSelectedCount(): Int {
        MethodTrace.enter(89353)
        // Counts the current capture as one more selected item when includeSelectedBean is set.
        val result = super.getSelectedCount() + if (this.includeSelectedBean) 1 else 0
        MethodTrace.exit(89353)
        return result
    }

    override fun isAllSelected(): Boolean {
        MethodTrace.enter(89348)
        val count = this.getSelectedCount()
        // Example: 5 events with pendingSelection true need 6 selected; an empty selection never
        // counts as all selected.
        val result = count != 0 && count == this.getTotalEventCount() + if (this.pendingSelection) 1 else 0
        MethodTrace.exit(89348)
        return result
    }

    override fun resetDownloadTags(tags: List<String>) {
        MethodTrace.enter(89322)
        super.resetDownloadTags(tags)
        // Clearing both tokens makes the next query start from its first page, which on the cloud
        // path also clears captureList.
        this.nextIndex = null
        this.nextTimestamp = null
        MethodTrace.exit(89322)
    }

    override fun getSelectedEvents(): ArrayList<CloudStorageEvent> {
        MethodTrace.enter(89350)
        val events = super.getSelectedEvents()
        // Adds the current capture as an event, so it is downloaded with the other selected ones.
        if (this.includeSelectedBean) {
            val capture = this.currentTalraVio
            if (capture != null) {
                events.add(capture.toCloudStorageEvent())
            }
        }
        MethodTrace.exit(89350)
        return events
    }

    override fun downloadEventList(items: ArrayList<CloudStorageDownloadItem>, timestamp: Long): Int {
        MethodTrace.enter(89343)
        if (this.isCalreRioModeFlag()) {
            // Rejects the whole batch with -1 if queued cloud downloads plus this batch would
            // exceed 50; for example, 45 queued plus 6 new is 51.
            if (TPDownloadManager.getCloudItemsNum() + items.size > 50) {
                MethodTrace.exit(89343)
                return -1
            }
            // These counters are shared by the callbacks of every item in this batch.
            var successCount = 0
            var failureCount = 0

            for (item in items) {
                val itemBean = CSDownloadItem(
                    this.cloudDeviceId, this.channelId,
                    item.startTimeStamp, item.videoTimeStamp, item.encryptKey, item.baseUrl,
                    item.coverImgpath, item.duration, item.fileSize, item.filePath,
                    1, this.getDownloadType(), 0
                )
                val callback = object : DownloadCallbackWithID {
                    override fun onCallback(status: Int, errorCode: Int, current: Long, path: String, size: Long) {
                        MethodTrace.enter(89268)
                        // Status 2 counts as a success and saves the file to the local album,
                        // status 0 counts as a failure, and other statuses change nothing.
                        if (status == 0 || status == 2) {
                            if (status == 2) {
                                successCount++
                                this@TalraVioViewModel.albumService.localAlbumSaveFile(path, 2, this@TalraVioViewModel.deviceInfo.getDevID(), this@TalraVioViewModel.channelId, this@TalraVioViewModel.deviceInfo.isSupportPrivacyCover(), false, true)
                            } else {
                                failureCount++
                            }

                            if (successCount + failureCount >= items.size) {
                                // Once every item has reported, failures are recomputed as the
                                // remainder, so the final totals add up to the batch size.
                                // Example: 6 items with 4 successes give 4 and 2.
                                failureCount = items.size - successCount
                                BaseApplication.instance.busManager.postEvent(DownloadResultBean(successCount, failureCount))
                            } else {
                                // Intermediate completions post an all-zero result.
                                BaseApplication.instance.busManager.postEvent(DownloadResultBean(0, 0))
                            }
                        }
                        MethodTrace.exit(89268)
                    }
                }
                // A null storage token is sent as an empty string.
                TPDownloadManager.requestCloudVideo(
                    this.cloudDeviceId,
                    this.channelId,
                    this.deviceInfo.isDepositFromOthers(),
                    this.getStorageToken() ?: "",
                    itemBean,
                    callback
                )
            }
            MethodTrace.exit(89343)
            // Returns 0 at once; results arrive only through the event bus, and an empty batch
            // posts nothing.
            return 0
        }
        // Outside cloud mode the base class handles the download.
        val result = super.downloadEventList(items, timestamp)
        MethodTrace.exit(89343)
        return result
    }

    override fun getCloudEventCount(): Int {
        // This model reports no cloud event count.
        return 0
    }

    override fun startPlayback() {
        MethodTrace.enter(89296)
        // Clears earlier per-person results before a new day is loaded.
        PlaybackCache.talraVioGroupsAlt.clear()
        this.captureList.clear()
        this.loadingProgressLiveData.postValue(0)
        val start = TPTimeUtils.ignoreTimeInADay(this.calendar.timeInMillis).timeInMillis
        // 86400000 ms is one day, so the window runs from the start of the calendar's day to the
        // start of the next.
        val end = start + 86400000
        // Only the narrowed view loads anything; otherwise the 0 status is the only thing posted.
        if (this.isDownloadPendingValue) {
            if (this.isCalreRioModeFlag()) {
                this.requestCaptureByCaptureId(start, end)
            } else {
                this.requestCaptureByPeopleId(start, end)
            }
        }
        MethodTrace.exit(89296)
    }

    override fun onPlayEnded() {
        // No-op
    }

    override fun clearGalleryList() {
        MethodTrace.enter(89323)
        // Only peopleCaptures is cleared; the grouped caches are left as they are.
        PlaybackCache.peopleCaptures.clear()
        MethodTrace.exit(89323)
    }

    override fun requestPeopleDates() {
        MethodTrace.enter(89321)
        // Cancels a previous request with this tag before a new one starts.
        VisitorContext.cancelJobs(listOf(PeopleAlbumViewModel.getAttrCapabilityTag()))
        TalraVioManager.requestPeopleEnhanceStatus(this.cloudDeviceId, this.channelId, this.streamType, PeopleAlbumViewModel.getAttrCapabilityTag(), object : DevRequestCallback {
            override fun onError(response: DevResponse) {
                MethodTrace.enter(89274)
                if (response.error == 0) {
                    PlaybackCache.peopleFilters = TalraVioManager.getFilterList()
                    // dateStatus goes to 0 on request, then to 2 with the manager's filter list
                    // cached, or to 1 on error.
                    this@TalraVioViewModel.dateStatus.postValue(2)
                } else {
                    this@TalraVioViewModel.dateStatus.postValue(1)
                }
                MethodTrace.exit(89274)
            }

            override fun onRequest() {
                MethodTrace.enter(89271)
                this@TalraVioViewModel.dateStatus.postValue(0)
                MethodTrace.exit(89271)
            }
        })
        MethodTrace.exit(89321)
    }

    override fun requestPeopleByAttr(attrCapabilityBean: PeopleAttrCapabilityBean, startTime: Long, endTime: Long) {
        MethodTrace.enter(89330)
        // Start and end arrive in seconds; the cloud path and queryEndTime use milliseconds, while
        // the device path receives seconds unchanged.
        queryEndTime = endTime * 1000
        // Drops earlier attribute requests under this tag before a new one starts.
        VisitorContext.cancelJobs(listOf("VisitorManager_devReqGetPictureListByAttr"))
        this.attrStatus.postValue(0)
        if (this.isCalreRioModeFlag()) {
            // Continues from nextTimestamp when paging; otherwise it starts at startTime, so 1000
            // s becomes 1000000 ms.
            requestTalraVioByAttr(TalraVioManager.toFilterMap(attrCapabilityBean), this.nextTimestamp ?: (startTime * 1000), endTime * 1000)
        } else {
            requestAttrCaptureFromDevice(attrCapabilityBean, startTime, endTime)
        }
        MethodTrace.exit(89330)
    }

    override fun startDownload(timestamp: Long, path: String, callback: DownloadCallbackWithID): DownloadResponseBean {
        MethodTrace.enter(89318)
        // Cloud mode downloads the capture photo at path and ignores timestamp.
        val bean = if (this.isCalreRioModeFlag()) downloadCapture(path, callback) else super.startDownload(timestamp, path, callback)
        MethodTrace.exit(89318)
        return bean
    }

    override fun getEventNext(index: Int, timestamp: Long): CloudStorageEvent? {
        // This model offers no next event by index.
        return null
    }

    /**
     * Forward lookups return the first event starting strictly after timestamp, and other lookups
     * return the event starting exactly at it, with its flattened position written to index.
     */
    override fun getEventByTimeStamp(timestamp: Long, next: Boolean): CloudStorageEvent? {
        MethodTrace.enter(89365)
        val capture = this.currentTalraVio
        // When moving forward from the current capture, the first event of the first record group
        // is returned directly, without setting its index.
        if (capture != null && timestamp == capture.videoStartTimestamp && next && getRecordGroupList().isNotEmpty()) {
            val event = getRecordGroupList()[0].itemInfos[0] as CloudStorageEvent
            MethodTrace.exit(89365)
            return event
        } else {
            val groups: Iterable<CloudStorageRecordGroupInfo> = if (!next) {
                // A backward or exact lookup searches calreRioList, while a forward lookup
                // searches recordGroupList. Either way, the event found has its flattened position
                // stored in index.
                this.calreRioList
            } else {
                getRecordGroupList()
            }

            // Flattens all groups so that index counts positions across groups. Example: groups
            // [a, b] and [c] with c matching give index 2.
            val flattened = ArrayList<Any?>()
            for (group in groups) {
                flattened.addAll(group.itemInfos)
            }

            var index = 0
            for (item in flattened) {
                val currentIndex = index
                index++

                val currentEvent = item as CloudStorageEvent
                if (next) {
                    // Returns the first match in list order, which is the nearest later event when
                    // the groups are sorted ascending.
                    if (currentEvent.startTimeStamp > timestamp) {
                        currentEvent.index = currentIndex
                        MethodTrace.exit(89365)
                        return currentEvent
                    }
                } else if (currentEvent.startTimeStamp == timestamp) {
                    currentEvent.index = currentIndex
                    MethodTrace.exit(89365)
                    return currentEvent
                }
            }

            MethodTrace.exit(89365)
            // Null when nothing matches.
            return null
        }
    }

    override fun onVideoProgressUpdate(playTime: Long) {
        MethodTrace.enter(89358)
        val currentEvent = this.currentEventLiveData.value as? CloudStorageEvent
        // Without a current event both bounds are Long.MAX_VALUE, so playTime never exceeds them
        // and no switch happens.
        val currentStart = currentEvent?.startTimeStamp ?: Long.MAX_VALUE
        val currentEnd = (this.currentEventLiveData.value as? CloudStorageEvent)?.endTimeStamp ?: Long.MAX_VALUE

        // Once past the current event's end, playback moves to the first event starting after the
        // current one's start.
        if (playTime > currentEnd) {
            val nextEvent = this.getEventByTimeStamp(currentStart, true)
            if (nextEvent != null) {
                if (this.isCalreRioModeFlag()) {
                    // Cloud mode starts the next event as a new record; the other path seeks
                    // within the same stream.
                    this.playRecordEvent(nextEvent, false, 0)
                } else {
                    this.currentEventLiveData.postValue(nextEvent)
                    this.player?.playSeek(nextEvent.startTimeStamp)
                }
                if (this.isShowEndHint) {
                    this.showToast(this.appContext.getString(PlaybackStrings.switchEventTip))
                }
            } else {
                // With no later event, playback stops, and outside cloud mode
                // setDownloadPending(true) is called.
                this.stopPlayback(false)
                if (!this.isCalreRioModeFlag()) {
                    this.setDownloadPending(true)
                }
            }
        }

        // While isProgressLocked is set, the time is not posted.
        if (!this.isProgressLocked) {
            this.playbackTimeLiveData.postValue(playTime)
        }
        MethodTrace.exit(89358)
    }

    override fun selectAll(select: Boolean) {
        MethodTrace.enter(89345)
        super.selectAll(select)
        // Keeps the current capture's selection in step with the bulk selection.
        this.includeSelectedBean = select
        MethodTrace.exit(89345)
    }

    override fun updateStatus(status: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.enter(89356)
        // Finish reason 42 in cloud mode with isRecordOnly set advances to the next event, but
        // only while the player is in the foreground.
        if (status.channelFinishReason == 42 && this.isCalreRioModeFlag() && this.isRecordOnly) {
            val player = this.player
            if (player != null && !player.isInBackground) {
                val currentEvent = this.currentEventLiveData.value as? CloudStorageEvent
                // With no current event the search starts from 0, giving the first event that
                // starts after 0.
                val nextEvent = this.getEventByTimeStamp(currentEvent?.startTimeStamp ?: 0L, true)
                if (nextEvent != null) {
                    this.playRecordEvent(nextEvent, false, 0)
                    MethodTrace.exit(89356)
                    return
                }
            }
        }
        // Any other status, or a missing next event, goes to the base class.
        super.updateStatus(status)
        MethodTrace.exit(89356)
    }

    companion object {
        private val TAG = TalraVioViewModel::class.java.simpleName

        /**
         * Ascending order by videoStartTimestamp in the narrowed view and by captureTimestamp
         * otherwise.
         */
        private fun compareCaptureByTime(viewModel: TalraVioViewModel, a: TalraVioBean, b: TalraVioBean): Int {
            MethodTrace.enter(89366)
            val result = if (viewModel.isDownloadPendingValue) {
                a.videoStartTimestamp.compareTo(b.videoStartTimestamp)
            } else {
                a.captureTimestamp.compareTo(b.captureTimestamp)
            }
            MethodTrace.exit(89366)
            return result
        }
    }
}
