/*
 * Builds a call record adapter over two days of calls and reads back its flattened rows: the row
 * count, the view types and which call each position holds.
 */
package com.jaltatia.filelistplaybackimpl.filelist.callrecord

import com.jaltatia.filelistplaybackimpl.bean.CallRecordGroupBean
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the adapter reads its time format through BaseApplication.instance
class CallRecordAdapterTest {
    private fun call(timeStamp: Long) = CallRecordBean(timeStamp, "", true, "ANSWERED", 10, "ANSWERED", 0)

    @Test
    fun eachDayIsAHeaderBeforeItsCallsAndACollapsedDayShowsFive() {
        // Eight calls with timestamps 1 to 8, more than the five rows the day gets, so calls 6 to
        // 8 have no position.
        val monday = (1L..8L).map { call(it) }
        val tuesday = listOf(call(100L), call(101L))
        val adapter = CallRecordAdapter(
            listOf(CallRecordGroupBean("Mon", ArrayList(monday)), CallRecordGroupBean("Tue", ArrayList(tuesday))),
            false, null, null
        )

        // header Mon, Monday's first five calls, header Tue, Tuesday's two calls
        assertEquals(9, adapter.count)
        // Type 1 is a header and type 2 a call, so headers sit at 0 and 6, giving 1 + 5 + 1 + 2 =
        // 9 rows.
        assertEquals(listOf(1, 2, 2, 2, 2, 2, 1, 2, 2), (0 until 9).map { adapter.getViewType(it) })
        assertEquals(monday[0], adapter.getRecord(1))
        assertEquals(monday[4], adapter.getRecord(5))
        assertEquals(tuesday[0], adapter.getRecord(7))
        assertEquals(tuesday[1], adapter.getRecord(8))
    }
}
