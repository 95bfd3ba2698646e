package highlight

/**
 * What an event list shows in place of its events when it has none to show: the device waking up,
 * asleep or offline, its storage card missing or unusable, no recordings at all, or no event
 * that the selected filters let through.
 */
enum class EventListStatus {
    WAIKING_UP,
    SLEEP,
    DEVICE_OFFLINE,
    NO_LOCAL_STORAGE,
    NO_EVENT_RECORD,
    NO_SELECT_RESULT
}
