/*
 * Runs MusicPlayerStatusCoroutine on an IO coroutine, with device requests answered by
 * ShadowDeviceRequests, and waits for its callback. The helper sets the answer, launches the call,
 * then idles the main looper until the callback has stored its code and info or five seconds pass.
 * The song name comes from MusicStore's library for the device, so the test fills that library
 * first.
 */
package com.jaltatia.tpdevicesettingimplmodule

import android.os.Looper
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicBean
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import devicesetting.MusicStore
import devicesetting.ShadowDeviceRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class MusicPlayerStatusCoroutineTest {

    /** Asks the device for its player status as the music screens do; answers the callback's code and info. */
    private fun playerStatus(answer: DevResponse): Pair<Int, SingleMusicInfo?>? {
        // answer is shared static state that is read when the request is made, so it is set before
        // the launch.
        ShadowDeviceRequests.answer = answer
        var result: Pair<Int, SingleMusicInfo?>? = null
        CoroutineScope(Dispatchers.IO).launch {
            MusicPlayerStatusCoroutine("dev1", 0, 0) { code, info -> result = code to info }
        }
        val until = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The result is null only after a timeout, which the callers' !! then turns into a
        // failure.
        return result
    }

    @Test
    fun playingSongIsNamedFromTheDeviceLibraryAndAFailedRequestGivesNoInfo() {
        // music_id 7 in the status below matches the second entry, so its name "Lullaby" is
        // expected.
        MusicStore.getInstance().musicBeans["dev1"] = arrayListOf(MusicBean(3, "Rain"), MusicBean(7, "Lullaby"))
        val status = """{"error_code":0,"music_player":{"player_status":{"cycle_mode":"1","music_id":"7",
            "progress":"40","sheet_id":"2","state":"play","time":"180"}}}"""
        val (code, info) = playerStatus(DevResponse(0, status))!!
        assertEquals(0, code)
        // The status fields are strings in the JSON and come back as ints: sheet 2, music 7, time
        // 180 and progress 40.
        assertEquals(listOf(2, 7, 180, 40), listOf(info!!.sheetId, info.musicId, info.time, info.progress))
        assertEquals("Lullaby", info.name)

        // A failed request passes its error code through and gives no info.
        val (failed, none) = playerStatus(DevResponse(-40401, ""))!!
        assertEquals(-40401, failed)
        assertNull(none)
    }
}
