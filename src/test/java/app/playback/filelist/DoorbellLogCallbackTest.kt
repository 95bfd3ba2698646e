/*
 * Feeds DoorbellLogCallback doorbell logs and checks the groups it leaves in
 * PlaybackCache.cloudStorageRecordGroupsTertiary, a shared list the callback may replace. Logs are
 * grouped by their hour, as text, in the app's time zone. A failed reply must leave the cached
 * list untouched but still run the completion callback.
 */
package app.playback.filelist

import app.playback.cache.PlaybackCache
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogBean
import com.jaltatia.util.TPTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DoorbellLogCallbackTest {
    /**
     * Epoch millis for the given time on a fixed day in the JVM's default zone, so the second
     * test's zone change shifts the result.
     */
    private fun at(hour: Int, minute: Int): Long = Calendar.getInstance().apply {
        set(2024, Calendar.MARCH, 5, hour, minute, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun theDaysLogsAreCachedAsEventGroupsByHourAndAFailedReplyKeepsTheCache() {
        val vm = FileListBaseViewModel()
        var done = 0
        val logs = arrayListOf(DoorbellLogBean(timestamp = at(10, 5)), DoorbellLogBean(timestamp = at(10, 40)), DoorbellLogBean(timestamp = at(11, 10)))

        // Code 0 with three logs: 10:05 and 10:40 share hour 10, and 11:10 falls in hour 11.
        DoorbellLogCallback({ done++ }, vm).invoke(0, logs)
        val groups = PlaybackCache.cloudStorageRecordGroupsTertiary
        assertEquals(listOf("10", "11"), groups.map { it.getDate() })
        assertEquals(listOf(at(10, 5), at(10, 40)), groups[0].getItemInfos().map { it.getStartTimeStamp() })
        assertEquals(listOf(at(11, 10)), groups[1].getItemInfos().map { it.getStartTimeStamp() })

        // A nonzero code with no logs.
        DoorbellLogCallback({ done++ }, vm).invoke(-1, arrayListOf())
        // The same list object, not only equal content, so the failed reply did not replace the
        // cache.
        assertSame(groups, PlaybackCache.cloudStorageRecordGroupsTertiary)
        // The completion callback ran for both replies, the success and the failure.
        assertEquals(2, done)
    }

    @Test
    fun theHoursFollowTheAppTimeZoneWhenTheSyncIsOff() {
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
        // With the sync off, hours follow the app's own zone rather than the JVM default.
        TPTimeUtils.setTimeZoneSyncStatus(false)
        try {
            // 10:05 at GMT+2 is 16:05 at GMT+8, the app's zone while the sync is off.
            val log = DoorbellLogBean(timestamp = at(10, 5))
            DoorbellLogCallback({}, FileListBaseViewModel()).invoke(0, arrayListOf(log))
            assertEquals("16", log.getHour())
            assertEquals(listOf("16"), PlaybackCache.cloudStorageRecordGroupsTertiary.map { it.getDate() })
        } finally {
            // Restores the global sync flag and default zone so later tests are not affected.
            TPTimeUtils.setTimeZoneSyncStatus(true)
            TimeZone.setDefault(saved)
        }
    }
}
