/*
 * Drives CloudMessageViewModel against the shared MessageManagerProxyImp store. One device's
 * messages go into messagesByDevice, loadMessages builds the record list, and loadMessageDetail
 * publishes the chosen record together with its message. The store is a singleton, so clearStore
 * empties it after each test to keep data from leaking into other tests.
 */
package app.message.adapter

import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cloud reminder record page: the last week's records of the kept messages, newest first; a record opens its message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the all-devices name is read through BaseApplication
class CloudMessageViewModelTest {
    private val store = MessageManagerProxyImp.instance
    private val cam = DeviceBeanForMessageSelect("cam", 0, 1L, "")
    /**
     * Seconds in a day; the message times here are epoch seconds, like now below.
     */
    private val day = 24 * 3600L

    private fun message(index: Long, time: Long) =
        MessageBean(
            "m$index", index, time, time, 1, intArrayOf(3), 0, 0, 0, emptyList(), 0,
            false, false, "", "", emptyList(), cam.channelID, false, 0f, MessageExtendBean()
        ).apply { deviceInfo = cam }

    @After
    fun clearStore() = store.messagesByDevice.clear()

    @Test
    fun recordsOfTheLastWeekComeNewestFirstAndARecordOpensItsMessage() {
        // Epoch seconds, the unit the message times and day use.
        val now = System.currentTimeMillis() / 1000
        // The messages are 10, 2 and 1 day old, so only the last two fall inside the week and
        // message 1 is left out.
        store.messagesByDevice[1L] = CopyOnWriteArrayList(
            listOf(message(1, now - 10 * day), message(2, now - 2 * day), message(3, now - day))
        )
        val viewModel = CloudMessageViewModel()

        viewModel.loadMessages()
        assertEquals(0, viewModel.getCountLiveData().value)
        // Newest first: message 3, one day old, comes before message 2.
        assertEquals(listOf(3L, 2L), viewModel.cloudMessages.map { it.msgIndex })
        assertTrue(viewModel.isAllDevicesSelected())

        // Index 1 is message 2, the older of the two records.
        val record = viewModel.cloudMessages[1]
        viewModel.loadMessageDetail(record)
        val detail = viewModel.getDetailLiveData().value!!
        assertEquals(record, detail.first)
        // The detail carries the message of the same index as the record that was opened.
        assertEquals(2L, detail.second.messageIndex)
        assertEquals(0, detail.third)
    }
}
