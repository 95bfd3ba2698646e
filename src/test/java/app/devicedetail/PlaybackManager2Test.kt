/*
 * Exercises PlaybackManager2's day query and the static callbacks that store flow card and cloud
 * service answers. query() builds a manager on the main dispatcher and asks startDownload for one
 * full day with two event types. It then idles the main looper until a result code arrives and, on
 * success, until eventTypeUpdated is set. It gives up after 300 rounds of 10 ms. The first test
 * preloads MediaListCacheManager with two recordings, the second expects a negative code and no
 * tasks, and the last two call the callback classes directly and read PlaybackManager2's shared
 * storage.
 */
package app.devicedetail

import android.os.Looper
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import app.service.status.ServiceType
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import media.list.DayMediaList
import media.list.MediaListCacheManager
import media.list.MediaListRequestParams
import media.list.SdCardStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PlaybackManager2Test {
    /**
     * The start of a fixed day in milliseconds. Dividing it by 1000 gives the second base that the
     * recordings' times are built on.
     */
    private val day = MediaListCacheManager.getDayStartMillis(Calendar.getInstance().apply { set(2026, 0, 5, 12, 0) }.timeInMillis)
    private val types = intArrayOf(1, 2)
    private val card = object : PlaybackManager2.PlaybackManagerCallback {
        // One HUMAN period from 3000 to 4000 seconds into the day. Second 3650 lies inside it, so
        // getEventText(3650) names HUMAN; second 7000 lies outside, so the text is empty.
        override fun getEventPeriods() = hashMapOf(DetectType.HUMAN to arrayListOf(intArrayOf(3000, 4000)))
        override fun isEventsAvailable() = false
        override fun getSdCardStatus() = SdCardStatus.NORMAL
    }
    private val view = object : PlaybackManager2.PlaybackManagerListener {
        override fun onRefreshStart() {}
        override fun onThumbDownloaded(second: Int, path: String) {}
        override fun onCacheUpdated(time: Long, list: ArrayList<PlaybackSearchVideoItemInfo>) {}
    }

    private fun query(): Pair<PlaybackManager2, () -> Int?> {
        var code: Int? = null
        // Uses the main dispatcher, so the manager's coroutines run only when the test idles the
        // main looper.
        val manager = PlaybackManager2(CoroutineScope(Dispatchers.Main), PlaybackManager2.Config(true, true), 1) { false }
        manager.setListener(view, card)
        // Asks for the span from the day's start to exactly 86,400,000 ms (one day) later. The
        // thumbnail directory does not exist, and the result code is captured into code.
        manager.startDownload(false, "dev", 0, 0, day, day + 86_400_000L, "/nonexistent/thumb", types) { code = it }
        repeat(300) {
            // A success code alone is not enough: the loop also waits for eventTypeUpdated, so the
            // event periods have been applied before getEventText is asserted. An error code
            // returns at once.
            if (code != null && (code != 0 || manager.eventTypeUpdated)) return manager to { code }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // On timeout, the current code is returned, which may still be null.
        return manager to { code }
    }

    @Test
    fun dayListBecomesOneThumbnailTaskPerRecordingWithItsEvents() {
        MediaListCacheManager.configure(true, 4, 4)
        val s = day / 1000
        // Recording times are absolute seconds: s + 3600 is offset 3600 (01:00:00) and s + 7200 is
        // offset 7200 (02:00:00). Each recording lasts 60 seconds.
        val items = arrayListOf(PlaybackSearchVideoItemInfo(1, s + 3600, s + 3660), PlaybackSearchVideoItemInfo(2, s + 7200, s + 7260))
        MediaListCacheManager.putCache("dev", 0, DayMediaList(day, items, 0L, MediaListRequestParams(0, types)))

        val (manager, code) = query()

        assertEquals(0, code())
        // Each recording becomes one thumbnail task, keyed by its start offset within the day:
        // 3600 and 7200.
        assertEquals(listOf(3600, 7200), manager.thumbTasks.map { it.currentTime })
        assertEquals("HUMAN", manager.getEventText(3650, listOf(DetectType.HUMAN, DetectType.CAR)))
        assertEquals("", manager.getEventText(7000, listOf(DetectType.HUMAN)))
        // Second 7100 falls in no recording. The nearest recording starts at 7200, which prints as
        // 02:00:00.
        assertEquals("02:00:00", manager.getText(7100, nearest = true))
    }

    @Test
    fun deviceErrorReachesTheCallerAndBuildsNoTasks() {
        // With this configuration, the query does not use the cache entry from the first test and
        // has to take the request path, which the test expects to fail.
        MediaListCacheManager.configure(false, 0, 0)

        val (manager, code) = query()

        assertTrue("code ${code()}", (code() ?: 0) < 0)
        assertTrue(manager.thumbTasks.isEmpty())
    }

    @Test
    fun flowCardAnswerIsKeptForTheDevicePageAndAFailureClearsIt() {
        var handed: List<FlowCardInfoBean>? = null
        val card = FlowCardInfoBean(iccID = "8986")

        // FlowCardListCallback is invoked as a function of (code, list). Code 0 stores the list in
        // PlaybackManager2 and hands it to the lambda.
        FlowCardListCallback { handed = it }(0, arrayListOf(card))
        assertEquals(listOf("8986"), PlaybackManager2.getFlowCards().map { it.iccID })
        assertEquals(listOf(card), handed)

        // A nonzero code clears the stored cards and hands over an empty list, even though a card
        // was passed.
        FlowCardListCallback { handed = it }(-1, arrayListOf(card))
        assertTrue(PlaybackManager2.getFlowCards().isEmpty() && handed!!.isEmpty())
    }

    @Test
    fun cloudServiceAnswersAreKeptByKindAndAFailureClearsOnlyItsKind() {
        val share = CloudStorageServiceInfo()
        val space = CloudStorageServiceInfo()
        val handed = mutableListOf<CloudStorageServiceInfo?>()

        CompanyShareCallback { handed += it }.callback(0, share, "")
        DalraNiaCallback { handed += it }(0, space)
        assertEquals(listOf(share, space), handed)
        // Compared by identity: the stored value is the very object passed in, filed under
        // COMPANY_SHARE.
        assertTrue(PlaybackManager2.cloudStorageServices[ServiceType.COMPANY_SHARE] === share)

        // A failed company-share answer hands null and clears only the COMPANY_SHARE entry; the
        // CLOUD_SPACE entry stays.
        CompanyShareCallback { handed += it }.callback(-1, share, "")
        assertEquals(null, handed.last())
        assertEquals(null, PlaybackManager2.cloudStorageServices[ServiceType.COMPANY_SHARE])
        assertTrue(PlaybackManager2.cloudStorageServices[ServiceType.CLOUD_SPACE] === space)
    }
}
