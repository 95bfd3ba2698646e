/*
 * Checks two PlaybackSyncViewModel rules. isRecordDeleted reports a day only when the calendar
 * marks it and the video list holds nothing for it. analyzeSearchedEvents clips a recording that
 * starts the day before so that it starts at the day's midnight. Times in the second test are
 * epoch seconds.
 */
package app.playback

import app.device.DeviceInfo2
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.playback.PlaybackSyncViewModel
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.util.TPTimeUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The synced playback's no-stream tip: a day the calendar marks with recordings that the search found none for is a deleted record. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class PlaybackSyncViewModelTest {
    @Test
    fun aMarkedDayWithoutFoundRecordingsIsADeletedRecord() {
        val playback = PlaybackSyncViewModel()
        // Day key 0 is marked as having recordings; key 1 is left unmarked.
        playback.getEventsCache().hasEventsOnDateMap[0] = true
        assertTrue(playback.isRecordDeleted(0))
        // An unmarked day is not reported as deleted.
        assertFalse(playback.isRecordDeleted(1))
        // One recording found for day 0 clears the deleted state.
        playback.getEventsCache().videoList.put(0, listOf(PlaybackSearchVideoItemInfo(0, 0L, 60L)))
        assertFalse(playback.isRecordDeleted(0))
    }

    @Test
    fun aRecordingFromTheDayBeforeEndsOnTheTimelineAtItsEnd() {
        // The start of today in the zone TPTimeUtils uses, so midnight below lines up with the day
        // passed in.
        val day = TPTimeUtils.getCalendarInGMTByTimeZone().apply { TPTimeUtils.setStartTimeInDay(this) }
        val midnight = day.timeInMillis / 1000
        // Every member of this device answers null.
        val device = Proxy.newProxyInstance(DeviceInfo2::class.java.classLoader, arrayOf(DeviceInfo2::class.java)) { _, _, _ -> null } as DeviceInfo2
        // 23:00 the day before to 01:00: the bar runs from midnight to one o'clock
        val recording = PlaybackSearchVideoItemInfo(1, midnight - 3600, midnight + 3600)
        val events = PlaybackSyncViewModel().analyzeSearchedEvents(device, listOf(recording), day, 0, emptyMap())
        // Offsets are in seconds from midnight: the hour before midnight is dropped, leaving 0 to
        // 3600.
        assertArrayEquals(intArrayOf(0, 3600), events.allRecordList.single())
    }
}
