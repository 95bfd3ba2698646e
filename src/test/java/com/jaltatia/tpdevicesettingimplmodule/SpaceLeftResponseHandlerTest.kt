/*
 * Invokes SpaceLeftResponseHandler directly on device responses and records the error and the
 * space it reports.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpaceLeftResponseHandlerTest {
    private fun answer(resp: DevResponse): Pair<Int, Int> {
        // Int.MIN_VALUE in both places marks a handler that never called back, so such a run
        // cannot match an expected pair.
        var result = Pair(Int.MIN_VALUE, Int.MIN_VALUE)
        SpaceLeftResponseHandler { error, spaceLeft -> result = Pair(error, spaceLeft) }(resp)
        return result
    }

    @Test
    fun deviceAnswerGivesTheSpaceLeft() {
        assertEquals(Pair(0, 512), answer(DevResponse(0, """{"space_left":512}""")))
    }

    @Test
    fun failedOrUnreadableAnswerGivesNoSpace() {
        // A non-zero error gives 0 space even though the body holds 512, and an unreadable body
        // with error 0 also gives 0.
        assertEquals(Pair(-15, 0), answer(DevResponse(-15, """{"space_left":512}""")))
        assertEquals(Pair(0, 0), answer(DevResponse(0, "not json")))
    }
}
