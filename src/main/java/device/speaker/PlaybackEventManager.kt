/*
 * A process-wide singleton that caches cloud playback events per channel id and answers time
 * lookups for the EventQuery contract. Callers fill the stores through the put methods. The get
 * methods fall back to the channelId set by switchDevice or initDevice when no channel is passed.
 * getEvent picks a store by currentEventType, and getEventByTimeStamp and toggleEventCollect
 * branch on that same category. resetState returns all six per-channel stores and the flags to
 * their starting values.
 */
package device.speaker

import android.util.SparseArray
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.MessageForPlay
import com.jaltatia.tplibcomm.bean.toCloudEventListItemBean
import com.jaltatia.util.TPTimeUtils
import devicesetting.contract.EventQuery
import app.devicedetail.RouterServices
import devicemessage.PlaybackTypes.EventCategory
import tracelog.MethodTrace

object PlaybackEventManager : EventQuery {
    private var device: DeviceForDetail? = null
    var playMessage: MessageForPlay? = null
    /**
     * Starts true and resetState sets it back to true; switchDevice sets it to false only when the
     * new device matches the stored one.
     */
    var initialized = true
        private set
    /**
     * Each single-event store holds at most one event per channel id, so a later put for the same
     * channel replaces the earlier event.
     */
    private val primaryEvents = SparseArray<CloudStorageEvent>()
    private val secondaryEvents = SparseArray<CloudStorageEvent>()
    /**
     * Holds one event list per channel; putChannelEvents never stores an empty list, it removes
     * the entry instead.
     */
    private val channelEvents = SparseArray<ArrayList<CloudStorageEvent>>()
    private val tertiaryEvents = SparseArray<CloudStorageEvent>()
    var selectedEvent: EventListItemBean? = null
    private val recordGroups = SparseArray<ArrayList<CloudStorageEvent>>()
    private val timeLapseMissions = SparseArray<List<TimeLapseMission>>()
    /**
     * Taken from the current GMT-by-timezone calendar when the object is created, and taken again
     * on each resetState.
     */
    var initTime = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis()
    var eventTypeSetting: EventCategory? = null
    var currentEventType: EventCategory? = null
    var selectionReady = false
    var eventTypes: IntArray? = null
        private set
    var eventSubTypes: IntArray? = null
        private set
    var playbackTime = 0L
    var loadingFlag = false
    var readyFlag = false
    var resetFlag = false
        set(value) {
            field = value
            // changing the reset state drops the pending play message
            playMessage = null
        }
    /**
     * Default channel for every getter called without a channel; while it is -1 the lookups find
     * no entry and return null or an empty list.
     */
    private var channelId = -1

    fun updateEventSubTypes(subType: IntArray) {
        MethodTrace.enter(30595)
        eventSubTypes = subType
        MethodTrace.exit(30595)
    }

    fun updateEventTypes(type: IntArray) {
        MethodTrace.enter(30587)
        eventTypes = type
        MethodTrace.exit(30587)
    }

    fun isDifferentDevice(device: DeviceForDetail): Boolean {
        MethodTrace.enter(30543)
        val flag = device.getDevID() != (this.device?.getDevID() ?: "")
        MethodTrace.exit(30543)
        return flag
    }

    fun clearTertiaryEvents() {
        MethodTrace.enter(30681)
        tertiaryEvents.clear()
        MethodTrace.exit(30681)
    }

    fun clearRecordGroups() {
        MethodTrace.enter(30614)
        recordGroups.clear()
        MethodTrace.exit(30614)
    }

    fun clearTimeLapseMissions() {
        MethodTrace.enter(30670)
        timeLapseMissions.clear()
        MethodTrace.exit(30670)
    }

    fun putTimeLapseMissions(channelId: Int, list: List<TimeLapseMission>) {
        MethodTrace.enter(30677)
        timeLapseMissions.put(channelId, list)
        MethodTrace.exit(30677)
    }

    fun getTimeLapseMissions(channelId: Int? = null): List<TimeLapseMission> {
        MethodTrace.enter(30658)
        val id: Int = channelId ?: this.channelId
        // SparseArray.get gives null for a missing key, and the fresh empty list that replaces it
        // is not stored, so adding to it changes nothing cached.
        var missions: List<TimeLapseMission>? = timeLapseMissions.get(id)
        if (missions == null) {
            missions = ArrayList<TimeLapseMission>()
        }
        MethodTrace.exit(30658)
        return missions
    }

    fun getRecordGroups(channelId: Int? = null): ArrayList<CloudStorageEvent> {
        MethodTrace.enter(30638)
        val id: Int = channelId ?: this.channelId
        // A stored list is returned as the same object, so changes to it persist; the empty
        // fallback list is not put back into recordGroups.
        var groups: ArrayList<CloudStorageEvent>? = recordGroups.get(id)
        if (groups == null) {
            groups = ArrayList<CloudStorageEvent>()
        }
        MethodTrace.exit(30638)
        return groups
    }

    fun putRecordGroups(channelId: Int, recordGroupLists: ArrayList<CloudStorageEvent>) {
        MethodTrace.enter(30621)
        recordGroups.put(channelId, recordGroupLists)
        MethodTrace.exit(30621)
    }

    /**
     * channelId is not reset here, so getters called with no channel after a reset still look up
     * the last channel.
     */
    fun resetState() {
        MethodTrace.enter(30455)
        device = null
        playMessage = null
        initialized = true
        primaryEvents.clear()
        secondaryEvents.clear()
        channelEvents.clear()
        tertiaryEvents.clear()
        selectedEvent = null
        recordGroups.clear()
        timeLapseMissions.clear()
        initTime = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis()
        eventTypeSetting = null
        currentEventType = null
        selectionReady = false
        eventTypes = null
        eventSubTypes = null
        playbackTime = 0L
        loadingFlag = false
        readyFlag = false
        // Assigning through the custom setter also clears playMessage a second time.
        resetFlag = false
        MethodTrace.exit(30455)
    }

    fun switchDevice(newDevice: DeviceForDetail, channelId: Int) {
        MethodTrace.enter(30444)
        // isSameDevice runs only when a device is stored, so the first call, or any call after
        // resetState, always yields true.
        initialized = !(device?.isSameDevice(newDevice) ?: false)
        if (initialized) {
            device = newDevice
            // Negative ids are clamped, so -1 becomes channel 0; when the device matches, both
            // device and channelId stay unchanged.
            this.channelId = channelId.coerceAtLeast(0)
        }
        MethodTrace.exit(30444)
    }

    /**
     * Unlike resetState, this keeps the cached event stores, the time-lapse missions, and the type
     * arrays.
     */
    fun initDevice(deviceId: String, channelId: Int, deleteType: Int) {
        MethodTrace.enter(30471)
        // Stored as given, without the clamp to zero that switchDevice applies.
        this.channelId = channelId
        // The lookup runs only when a device is already stored; with no stored device the field
        // stays null.
        device = device?.let {
            RouterServices.getDevInfoServiceForDetail().getDeviceForDetailByUid(
                deviceId,
                channelId,
                deleteType
            )
        }
        playMessage = null
        selectedEvent = null
        eventTypeSetting = null
        currentEventType = null
        playbackTime = 0L
        loadingFlag = false
        readyFlag = false
        resetFlag = false
        MethodTrace.exit(30471)
    }

    fun putPrimaryEvent(channelId: Int, primaryEvents: CloudStorageEvent) {
        MethodTrace.enter(30730)
        this.primaryEvents.put(channelId, primaryEvents)
        MethodTrace.exit(30730)
    }

    fun getPrimaryEventBean(channelId: Int? = null): EventListItemBean? {
        MethodTrace.enter(30719)
        val id: Int = channelId ?: this.channelId
        val event = primaryEvents.get(id)
        val bean = event?.let { it.toCloudEventListItemBean() }
        MethodTrace.exit(30719)
        return bean
    }

    fun putSecondaryEvent(channelId: Int, secondaryEvents: CloudStorageEvent) {
        MethodTrace.enter(30749)
        this.secondaryEvents.put(channelId, secondaryEvents)
        MethodTrace.exit(30749)
    }

    fun getSecondaryEventBean(channelId: Int? = null): EventListItemBean? {
        MethodTrace.enter(30741)
        val id: Int = channelId ?: this.channelId
        val event = secondaryEvents.get(id)
        val bean = event?.let { it.toCloudEventListItemBean() }
        MethodTrace.exit(30741)
        return bean
    }

    fun putChannelEvents(channelId: Int, list: ArrayList<CloudStorageEvent>) {
        MethodTrace.enter(30781)
        // An empty list removes the channel's entry, so findDayEvents and findCloudEventAt then
        // return null rather than an empty result.
        if (list.isEmpty()) {
            channelEvents.remove(channelId)
        } else {
            channelEvents.put(channelId, list)
        }
        MethodTrace.exit(30781)
    }

    fun findDayEvents(time: Long, channelId: Int? = null): List<CloudStorageEvent>? {
        MethodTrace.enter(30768)
        val id: Int = channelId ?: this.channelId
        val events = channelEvents.get(id)
        var result: List<CloudStorageEvent>? = null
        if (events != null) {
            // Only the first stored event is checked. For example, with time 1,000,000, a first
            // start of 1,050,000 returns the whole list, while a first start of 999,000 returns
            // null.
            val event: CloudStorageEvent? = events.firstOrNull()
            if (event != null) {
                val startTimestamp = event.startTimeStamp
                // the stored events only count when they start within one day from the given time
                result = if (time <= startTimestamp && startTimestamp < 86400000 + time) {
                    channelEvents.get(id)
                } else null
            }
        }
        MethodTrace.exit(30768)
        return result
    }

    /**
     * Always reads the stored channelId and matches a half-open range, where start counts and end
     * does not.
     */
    fun findCloudEventAt(time: Long): EventListItemBean? {
        MethodTrace.enter(30798)
        val events = channelEvents.get(channelId)
        var result: EventListItemBean? = null
        if (events != null) {
            val event = events.firstOrNull { element ->
                time < element.endTimeStamp && element.startTimeStamp <= time
            }
            if (event != null) {
                result = event.toCloudEventListItemBean()
            }
        }
        MethodTrace.exit(30798)
        return result
    }

    fun putTertiaryEvent(channelId: Int, tertiaryEvents: CloudStorageEvent) {
        MethodTrace.enter(30708)
        this.tertiaryEvents.put(channelId, tertiaryEvents)
        MethodTrace.exit(30708)
    }

    fun getTertiaryEventBean(channelId: Int? = null): EventListItemBean? {
        MethodTrace.enter(30699)
        val id: Int = channelId ?: this.channelId
        val event = tertiaryEvents.get(id)
        val bean = event?.let { it.toCloudEventListItemBean() }
        MethodTrace.exit(30699)
        return bean
    }

    /**
     * Integer division drops the milliseconds, so 12,345 becomes 12,000 and -1,500 becomes -1,000.
     */
    fun truncateToSecond(timestamp: Long): Long {
        return timestamp / 1000L * 1000L
    }

    /**
     * Three sources are checked in order: record groups, then the tertiary event, then
     * selectedEvent. Each start is truncated to the whole second, so with a start of 5,400 a time
     * of 5,000 still matches; the end stays exclusive.
     */
    fun findEventAt(time: Long): EventListItemBean? {
        MethodTrace.enter(30890)
        var result: EventListItemBean? = null
        val event = getRecordGroups().firstOrNull { element ->
            val startSeconds = truncateToSecond(element.startTimeStamp)
            time < element.endTimeStamp && startSeconds <= time
        }
        val cloudBean = event?.let { cloudEvent ->
            cloudEvent.toCloudEventListItemBean()
        }
        if (cloudBean != null) {
            result = cloudBean
        } else {
            // A missing tertiary event gives a start and end of 0, so any non-negative time fails
            // the check and the search moves on to selectedEvent. Each call to
            // getTertiaryEventBean builds a new bean.
            val tertiaryStart = truncateToSecond(getTertiaryEventBean()?.startTime ?: 0L)
            if (time < (getTertiaryEventBean()?.endTime ?: 0L) && tertiaryStart <= time) {
                result = getTertiaryEventBean()
            } else {
                val selectedStart = truncateToSecond(selectedEvent?.startTime ?: 0L)
                if (time < (selectedEvent?.endTime ?: 0L) && selectedStart <= time) {
                    val selected = selectedEvent
                    // The selected event is returned only when it is a CloudEventListItemBean; any
                    // other bean type gives null.
                    if (selected is CloudEventListItemBean) {
                        result = selected
                    }
                }
            }
        }
        MethodTrace.exit(30890)
        return result
    }

    override fun getEvent(time: Long): EventListItemBean? {
        MethodTrace.enter(30815)
        var bean: EventListItemBean? = null
        // Only CLOUD_RECORD and STUDY_MINIATURE use the time. PET_HIGHLIGHT and TIME_MINIATURE
        // return the channel's single stored event whatever the time, and a null or other category
        // gives null.
        when (currentEventType) {
            EventCategory.CLOUD_RECORD -> {
                bean = findEventAt(time)
            }
            EventCategory.PET_HIGHLIGHT -> {
                bean = getPrimaryEventBean()
            }
            EventCategory.TIME_MINIATURE -> {
                bean = getSecondaryEventBean()
            }
            EventCategory.STUDY_MINIATURE -> {
                bean = findCloudEventAt(time)
            }
            else -> {
                bean = null
            }
        }
        MethodTrace.exit(30815)
        return bean
    }

    override fun getEventNext(eventType: Int, time: Long): EventListItemBean? {
        return null
    }

    override fun getEventByTimeStamp(time: Long, eventMassage: Boolean): EventListItemBean? {
        MethodTrace.enter(30819)
        // When eventMassage is true, null is returned without any lookup.
        val result = if (eventMassage) null else getEvent(time)
        MethodTrace.exit(30819)
        return result
    }

    /**
     * The state change is made on the cached CloudStorageEvent found by matching selectedEvent's
     * start time, so later conversions from the same store show the change.
     */
    fun toggleEventCollect() {
        MethodTrace.enter(30531)
        when (currentEventType) {
            EventCategory.CLOUD_RECORD -> {
                val event = getRecordGroups().firstOrNull { element ->
                    val selectionRange = element.startTimeStamp until element.endTimeStamp
                    val selectedTime = selectedEvent?.startTime
                    selectedTime != null && selectedTime in selectionRange
                }
                event?.changeEventCollectState()
            }
            EventCategory.PET_HIGHLIGHT -> {
                getPrimaryEventBean()
            }
            EventCategory.TIME_MINIATURE -> {
                getSecondaryEventBean()
            }
            EventCategory.STUDY_MINIATURE -> {
                val eventsList = channelEvents.get(channelId)
                if (eventsList != null) {
                    val event = eventsList.firstOrNull { element ->
                        val selectedStartTime = selectedEvent?.startTime ?: 0L
                        element.startTimeStamp <= selectedStartTime && selectedStartTime < element.endTimeStamp
                    }
                    event?.changeEventCollectState()
                }
            }
            else -> {
            }
        }
        MethodTrace.exit(30531)
    }
}
