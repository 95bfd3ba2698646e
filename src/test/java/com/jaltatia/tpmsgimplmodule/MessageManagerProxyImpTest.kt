/*
 * Exercises MessageManagerProxyImp by filling its messagesByDevice map directly, keyed by Long,
 * and then counting, requesting and clearing. Synchronous getMsgCount calls check each filter in
 * turn. reqGetMsgCount answers through a callback that reaches the main looper, so the test idles
 * that looper until the answer arrives. clearUnreadMsgCount then reports how many messages it
 * marked, and the total unread count afterwards must be zero.
 */
package com.jaltatia.tpmsgimplmodule

import android.os.Looper
import app.async.ResponseCallback
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageManagerProxyImpTest {
    /**
     * Index, both time fields, type and the single subtype come from the arguments; every other
     * field is fixed, and deviceInfo is set after construction.
     */
    private fun message(index: Long, time: Long, type: Int, subType: Int, device: DeviceBeanForMessageSelect) =
        MessageBean(
            "m$index", index, time, time, type, intArrayOf(subType), 0, 0, 0, emptyList(), 0,
            false, false, "", "", emptyList(), device.channelID, false, 0f, MessageExtendBean()
        ).apply { deviceInfo = device }

    @Test
    fun countsFilterByDeviceChannelTypeAndTimeAndClearingMarksTheKeptMessagesRead() {
        val proxy = MessageManagerProxyImp()
        val cam = DeviceBeanForMessageSelect("cam", 0, 1L, "")
        val nvrCh2 = DeviceBeanForMessageSelect("nvr", 2, 2L, "")
        proxy.messagesByDevice[1L] = CopyOnWriteArrayList(
            listOf(message(1, 1000, 1, 3, cam), message(2, 2000, 2, 5, cam), message(3, 3000, 1, 4, cam))
        )
        proxy.messagesByDevice[2L] = CopyOnWriteArrayList(listOf(message(4, 4000, 1, 3, nvrCh2)))

        assertEquals(3, proxy.getMsgCount("cam", intArrayOf(), intArrayOf(), intArrayOf(), null))
        // With 0 in the first array and type 1 in the second, cam keeps messages 1 and 3 (message
        // 2 is type 2), giving 2. Adding subtype 3 on the next line leaves only message 1.
        assertEquals(2, proxy.getMsgCount("cam", intArrayOf(0), intArrayOf(1), intArrayOf(), null))
        assertEquals(1, proxy.getMsgCount("cam", intArrayOf(0), intArrayOf(1), intArrayOf(3), null))
        // Type 1 after time 2500 leaves only message 3 (time 3000). Message 1 at 1000 drops out.
        assertEquals(1, proxy.getMsgCount("cam", intArrayOf(), intArrayOf(1), intArrayOf(), 2500))
        // nvr's only message sits on channel 2, so asking for channel 1 yields 0.
        assertEquals(0, proxy.getMsgCount("nvr", intArrayOf(1), intArrayOf(), intArrayOf(), null))

        // the device-list request adds each device's channels up and answers on the main thread
        var total = -1
        proxy.reqGetMsgCount(CoroutineScope(Dispatchers.IO), listOf(cam, nvrCh2), intArrayOf(1), intArrayOf(),
            object : ResponseCallback<Int> {
                override fun callback(errorCode: Int, data: Int, error: String) { total = data }
            }, null)
        // total starts at -1, so any answer, even 0, ends the wait. The 5 s deadline stops a hang
        // if the callback never arrives.
        val deadline = System.currentTimeMillis() + 5000
        while (total < 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Type 1 across both devices gives messages 1 and 3 of cam plus message 4 of nvr, which
        // makes 3.
        assertEquals(3, total)

        // mark every kept message read (a delete or read by index goes to the message service first)
        var cleared = -1
        proxy.clearUnreadMsgCount(null, object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, data: Int, error: String) { cleared = data }
        })
        // 4 is every message held across both devices. It is read with no looper idling, so the
        // callback must have run before clearUnreadMsgCount returned.
        assertEquals(4, cleared)
        assertEquals(0, proxy.getTotalMsgCount(listOf(cam, nvrCh2), intArrayOf(), intArrayOf(), null, true))
    }
}
