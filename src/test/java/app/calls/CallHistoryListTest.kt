/*
 * Parses one page of call history and checks which events show a duration.
 */
package app.calls

import com.jaltatia.gson.TPGson
import com.jaltatia.tpplayimplement.ui.bean.VideoCallHistoryListBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallHistoryListTest {
    @Test
    fun historyPageShowsDurationOnlyForCallsThatWereTaken() {
        // one page of the cloud's call history, parsed as CallHistoryViewModel does
        val page = """{"nextTimestamp":"1700000000","eventList":[
            {"timestamp":"1","callDuration":42,"callStatus":"ANSWERED"},
            {"timestamp":"2","callStatus":"NOT_ANSWERED"},
            {"timestamp":"3","callDuration":7,"callStatus":"SUSPENDED"},
            {"timestamp":"4","callStatus":"REFUSED"}]}"""
        // The !! fails the test if parsing yields null.
        val bean = TPGson.fromJson(page, VideoCallHistoryListBean::class.java)!!

        assertEquals("1700000000", bean.nextTimestamp)
        // Only the ANSWERED and SUSPENDED events give true, and they are also the two that carry
        // callDuration; NOT_ANSWERED and REFUSED give false.
        assertEquals(listOf(true, false, true, false), bean.eventList!!.map { it.needShowDuration() })
    }
}
