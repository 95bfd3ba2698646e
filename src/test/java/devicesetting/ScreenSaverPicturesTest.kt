/*
 * Drives fetchDeviceStatus through a queue of shadow answers. The first reply gives the
 * screensaver state and pic_total_count, and pages of screen_saver_pic_info follow. Each page
 * request starts at the next picture id and asks for a hundred pictures or the remainder. A failed
 * page ends paging and reports its code with the pictures already gathered. The saver state and
 * the URL-decoded path end up in SettingManagerContext.ipcDisplayConfig.
 */
package devicesetting

import android.os.Looper
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PicInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The screen saver's picture list as the album screen loads it (SettingDisplayDevManagerImp.fetchDeviceStatus). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class ScreenSaverPicturesTest {

    /**
     * Builds one page answer: next_pic_id for the following request (-1 in the last page used
     * here) and one entry with pic_size 10 per id.
     */
    private fun page(next: Int, ids: IntRange) = DevResponse(0,
        """{"path":"%2Fsaver%2Fpics","next_pic_id":$next,"screen_saver_pic_info":[""" +
            ids.joinToString(",") { """{"pic_id":$it,"pic_size":10}""" } + "]}")

    /** Loads the list with the device's answers; returns the status and pictures the callback got. */
    private fun load(vararg answers: DevResponse): Pair<Int, List<PicInfo>> {
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answers.addAll(answers)
        // Once the queued answers run out, any further request gets -1.
        ShadowDeviceRequests.answer = DevResponse(-1)
        // A fresh config, so values left by an earlier test cannot satisfy the asserts.
        SettingManagerContext.ipcDisplayConfig = IPCDisplayConfigInfo()
        var result: Pair<Int, List<PicInfo>>? = null
        SettingDisplayDevManagerImp.fetchDeviceStatus("dev1", 0, object : PicListCallback {
            override fun onPicInfoList(totalNumber: Int, picInfoList: ArrayList<PicInfo>) {
                result = totalNumber to picInfoList
            }

            override fun onLoading() {}
        }, "pics")
        val until = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    private val saver = DevResponse(0,
        """{"display":{"screensaver":{"mode":1,"enabled":1,"base_pic_id":0,"pic_total_count":150}}}""")

    @Test
    fun picturesAreAskedInPagesOfAHundredAndTheSaverStateIsKept() {
        val (status, pictures) = load(saver, page(100, 0..99), page(-1, 100..149))
        assertEquals(0, status)
        assertEquals(150, pictures.size)
        // sent[0] is the screensaver query, and sent[1] and sent[2] are the pages: 100 pictures,
        // then the remaining 50 of the 150.
        assertTrue(ShadowDeviceRequests.sent[1].contains(""""pic_id":0,"count":100"""))
        assertTrue(ShadowDeviceRequests.sent[2].contains(""""pic_id":100,"count":50"""))
        val config = SettingManagerContext.ipcDisplayConfig!!
        assertEquals(150, config.picTotalCount)
        assertEquals("/saver/pics", config.picPath)
    }

    @Test
    fun aFailedPageStopsPagingAndHandsOnThePicturesLoadedSoFar() {
        val (status, pictures) = load(saver, page(100, 0..99), DevResponse(-40401))
        assertEquals(-40401, status)
        assertEquals(100, pictures.size)
        // Three requests (saver, first page, failed page), and no retry follows the failure.
        assertEquals(3, ShadowDeviceRequests.sent.size)
    }
}
