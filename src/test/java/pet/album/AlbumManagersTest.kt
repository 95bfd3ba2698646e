/*
 * Checks two album helpers. PetAlbumManager.toCloudEvents reads a parsed page of parallel arrays
 * into events, index by index. PeopleAlbumManager's one-day coroutine keeps the list it runs with
 * and hands the response code to its callback. The second test runs two coroutines in order, so
 * the later one decides both results.
 */
package pet.album

import briviza.PeopleAlbumManager
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.GetPetVideoListResponseBean
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The album cards' managers: a device's event page as the pet album reads it, and the people album's one-day list. */
@RunWith(RobolectricTestRunner::class)
class AlbumManagersTest {

    @Test
    fun petEventPageGivesTimesInMillisAndDecodedPictures() {
        // Each array holds one entry per event. Times are seconds given as strings, and picture
        // paths may be percent-encoded.
        val page = TPGson.fromJson(
            """{"start_time":["1700000000","x"],"end_time":["1700000030","1700000090"],"background_pic_path":["%2Fpic%2Fa.jpg","b.jpg"]}""",
            GetPetVideoListResponseBean::class.java
        )!!
        val events = PetAlbumManager.toCloudEvents(page)
        assertEquals(2, events.size)
        // Seconds become milliseconds: 1700000000 s times 1000 is 1700000000000 ms.
        assertEquals(1_700_000_000_000L, events[0].startTimeStamp)
        assertEquals(1_700_000_030_000L, events[0].endTimeStamp)
        assertEquals("/pic/a.jpg", events[0].path)
        // a start time the device sent unreadable counts as 0, the event stays
        assertEquals(0L, events[1].startTimeStamp)
    }

    @Test
    fun peopleOneDayListReplacesTheKeptItemsAndHandsOnTheDeviceCode() {
        var got: Pair<Int, List<PeopleDetAlbumBean>>? = null
        PeopleAlbumManager.HeaderListOneDayCoroutine({ code, list -> got = code to list }, DevResponse(0, ""),
            arrayListOf(PeopleDetAlbumBean("1"), PeopleDetAlbumBean("2"))).run()
        PeopleAlbumManager.HeaderListOneDayCoroutine({ code, list -> got = code to list }, DevResponse(-3, ""),
            arrayListOf(PeopleDetAlbumBean("3"))).run()
        // Only id 3 is left: the second run replaces the kept items even though its code is -3.
        assertEquals(listOf("3"), PeopleAlbumManager.copyAlbumItems().map { it.id })
        assertEquals(-3, got!!.first)
    }
}
