/*
 * Checks how VisitorListComparisonHandler folds one visitor page into the shared
 * SettingManagerContext.faceComparisonConfigs, where only the white-mode entry is expected to
 * change. The After hook nulls the shared configs so that later tests start without them.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VisitorListComparisonHandlerTest {
    @After
    fun clear() {
        SettingManagerContext.faceComparisonConfigs = null
    }

    @Test
    fun aLastPageFromTheStartReplacesTheModesFacesAndALaterOneAppends() {
        val white = FaceComparisonConfigInfo(isWhiteMode = true).apply { faceList = listOf(FollowedPersonBean("old")) }
        val black = FaceComparisonConfigInfo(isWhiteMode = false).apply { faceList = listOf(FollowedPersonBean("kept")) }
        SettingManagerContext.faceComparisonConfigs = arrayListOf(white, black)
        val answers = ArrayList<Int>()
        val page = """{"nextSequenceId":"0","visitorList":[{"visitorId":"7","isWatched":true},{"visitorId":"8","isWatched":false}]}"""

        // The last argument "0" marks a page read from the start, so white's single old face is
        // replaced by the page's two visitors while black keeps its one.
        VisitorListComparisonHandler({ code, _ -> answers.add(code) }, "dev", 0, true, 50, false, "tag", "0")(Pair(0, page))
        assertEquals(2, white.faceList.size)
        assertEquals(1, black.faceList.size)

        // A later start, "12", appends the same two visitors to the two already there: 2 + 2 = 4.
        VisitorListComparisonHandler({ code, _ -> answers.add(code) }, "dev", 0, true, 50, false, "tag", "12")(Pair(0, page))
        assertEquals(4, white.faceList.size)
        assertEquals(listOf(0, 0), answers)
    }
}
