package app.playback

import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.playback.PlaybackSyncViewModel
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The synced playback's no-stream tip: a day the calendar marks with recordings that the search found none for is a deleted record. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class PlaybackSyncViewModelTest {
    @Test
    fun aMarkedDayWithoutFoundRecordingsIsADeletedRecord() {
        val playback = PlaybackSyncViewModel()
        playback.getEventsCache().hasEventsOnDateMap[0] = true
        assertTrue(playback.isRecordDeleted(0))
        assertFalse(playback.isRecordDeleted(1))
        playback.getEventsCache().videoList.put(0, listOf(PlaybackSearchVideoItemInfo(0, 0L, 60L)))
        assertFalse(playback.isRecordDeleted(0))
    }
}
