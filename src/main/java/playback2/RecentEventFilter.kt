/*
 * Decides whether an event time is new enough to flag: it must be later than the latest play time
 * recorded for this device, list type and channel, and also fall within the last day.
 */
package playback2

import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace
import java.util.concurrent.TimeUnit

class RecentEventFilter(
    private val deviceId: String,
    private val listType: Int,
    private val channelId: Int,
    private val callback: (Boolean) -> Unit
) : (Long) -> Unit {
    override fun invoke(eventTime: Long) {
        MethodTrace.enter(59306)
        val latest = LocalHighlightEventListModel.instance.getLatestPlayTime(deviceId, listType, channelId)
        val before1Day =
            TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis - TimeUnit.DAYS.toMillis(1)
        callback.invoke(eventTime > latest && eventTime > before1Day)
        MethodTrace.exit(59306)
    }

}
