/*
 * Extends the cloud event list view model by routing its event list through the
 * HighlightEventListManager object, whose current highlight type also serves as this model's
 * channel index and start mode. Loading either asks for the AI analysis state and then the
 * highlight list, or shows the list already held. The AI state answer sets cloudRecordsAvailable,
 * which the grid adapter reads with the last day's event start times to mark new records. A
 * selected event and a refresh flag are kept here.
 */
package filelist.cloudstorage

import androidx.lifecycle.viewModelScope
import app.res.ids4.ServiceLocator
import highlight.EventListStatus
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.util.TPTimeUtils
import eventlist.CloudEventListService
import tracelog.MethodTrace
import briviza.HighlightEventListManager
import java.util.concurrent.TimeUnit

class CloudStorageEventListViewModel2 : CloudStorageEventListViewModel() {

    /**
     * Set from the first flag of the AI-state callback or by its setter, and cleared by
     * resetCloudRecords.
     */
    private var cloudRecordsAvailable: Boolean = false
    private var needsRefresh: Boolean = false
    private var loading: Boolean = false
    private var selectedEvent: EventListItemBean? = null
    private val eventManagerLazy = lazy { HighlightEventListManager }

    init {
        MethodTrace.enter(87300)
        MethodTrace.exit(87300)
    }

    /**
     * Reports NO_EVENT_RECORD whatever the model's state.
     */
    public override fun getCloudService(): EventListStatus =
        EventListStatus.NO_EVENT_RECORD

    public override fun getEventRepository(): CloudEventListService {
        MethodTrace.enter(87304)
        return eventManagerLazy.value.also {
            MethodTrace.exit(87304)
        }
    }

    public override fun getCurrentEvent(): EventListItemBean? = selectedEvent

    fun getEventStartTimes(): List<Long> {
        MethodTrace.enter(87303)
        // Cutoff is the current GMT-based calendar time minus 24 hours; a now of 90,000,000 ms
        // gives 3,600,000 ms, and only events starting strictly after it are kept.
        val cutoffMillis = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis - TimeUnit.DAYS.toMillis(1L)
        val startTimes = getEventRepository()
            .getCurrentFilterEventList2()
            .filter { it.startTime > cutoffMillis }
            .map { it.startTime }
        MethodTrace.exit(87303)
        return startTimes
    }

    fun hasCloudRecords(): Boolean = cloudRecordsAvailable

    fun getChannelIndex(): Int {
        MethodTrace.enter(87314)
        return HighlightEventListManager.getCurrentHighlightType().also {
            MethodTrace.exit(87314)
        }
    }

    fun requestCloudEventList() {
        MethodTrace.enter(87309)
        // The current highlight type is passed as the channel index, and only the first flag of
        // the answer is stored.
        requestAiAnalysisState(getChannelIndex()) { analysisSupport, platformAnalysisSupport ->
            MethodTrace.enter(87294)
            cloudRecordsAvailable = analysisSupport
            // The highlight list is requested only after the AI state answer arrives, on
            // viewModelScope, so the request is cancelled with the model.
            HighlightEventListManager.requestHighlightList(viewModelScope, countCallback)
            MethodTrace.exit(87294)
        }
        MethodTrace.exit(87309)
    }

    public override fun isAutoPlayEnabled(): Boolean = loading

    public override fun isPrivacyCoverSupported(): Boolean = true

    public override fun loadCurrentDayEvents(forceRefresh: Boolean) {
        MethodTrace.enter(87305)
        // A forced or flagged refresh, or a list the manager has not loaded for this device, goes
        // through the AI-state request first; otherwise the list it holds is shown again.
        if (forceRefresh || needsRefresh || getEventRepository().needRefreshData())
            requestCloudEventList()
        else
            fetchEvents()
        MethodTrace.exit(87305)
    }

    fun setSelectedEvent2(event: EventListItemBean?) {
        selectedEvent = event
    }

    override fun getStartMode(): Int {
        MethodTrace.enter(87306)
        val channelIndex = getChannelIndex()
        MethodTrace.exit(87306)
        return channelIndex
    }

    fun setCloudRecordsAvailable(available: Boolean) {
        cloudRecordsAvailable = available
    }

    fun setChannelIndex(channelIndex: Int){
        MethodTrace.enter(87312)
        // Changing the highlight type changes what getChannelIndex, getStartMode and the next list
        // request use.
        HighlightEventListManager.updateHighlightType(channelIndex)
        MethodTrace.exit(87312)
    }

    public override fun setPlaybackRate(value: Int) {
        MethodTrace.enter(87308)
        super.setPlaybackRate(value)
        // After the base class handles the rate, the manager stores it with dayCount as its
        // current key.
        HighlightEventListManager.setCurrentKey(dayCount, value)
        MethodTrace.exit(87308)
    }

    fun resetPlayback() {
        MethodTrace.enter(87313)
        HighlightEventListManager.refreshAutoPlayType()
        MethodTrace.exit(87313)
    }

    fun setNeedsRefresh(needsRefresh: Boolean) {
        this.needsRefresh = needsRefresh
    }

    fun resetCloudRecords() {
        MethodTrace.enter(87311)
        // Cleared before the cache so the next grid bind hides new-record badges.
        cloudRecordsAvailable = false
        // Clears the cached cloud data for this device's cloud id, or an empty id when it is null,
        // its cloud channel and the current highlight type.
        ServiceLocator.serviceService
            .clearCloudCache(deviceInfo.getCloudDeviceID().orEmpty(), deviceInfo.getCloudChannelId(), getChannelIndex())
        MethodTrace.exit(87311)
    }
}
