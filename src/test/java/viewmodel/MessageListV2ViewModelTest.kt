/*
 * Fills the shared message store's per-device lists by hand, then runs the view model through
 * cycles of choosing devices or setting a filter, reloading, and reading the list. Each check
 * reads the list only after reloadMessageList, so changes to the choice or the filter appear only
 * after a reload. The store is one shared instance, so it is emptied after each test.
 */
package viewmodel

import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The message tab's list: the store's messages of the chosen devices that pass the type and time filter, newest first. */
@RunWith(RobolectricTestRunner::class)
class MessageListV2ViewModelTest {
    private val store = MessageManagerProxyImp.instance
    private val cam = DeviceBeanForMessageSelect("cam", 0, 1L, "")
    private val door = DeviceBeanForMessageSelect("door", 0, 2L, "")

    /**
     * The index gives the id, so message(4, 4000, 1, cam) is "m4" at time 4000 with type 1; the
     * time fills both time arguments.
     */
    private fun message(index: Long, time: Long, type: Int, device: DeviceBeanForMessageSelect) =
        MessageBean(
            "m$index", index, time, time, type, intArrayOf(0), 0, 0, 0, emptyList(), 0,
            false, false, "", "", emptyList(), device.channelID, false, 0f, MessageExtendBean()
        ).apply { deviceInfo = device }

    /**
     * Empties the shared store so these messages do not reach other tests.
     */
    @After
    fun clearStore() = store.messagesByDevice.clear()

    @Test
    fun listKeepsTheChosenDevicesMessagesOfTheListedTypesSinceTheStartTimeNewestFirst() {
        store.messagesByDevice[1L] = CopyOnWriteArrayList(
            listOf(message(1, 1000, 1, cam), message(2, 3000, 2, cam), message(4, 4000, 1, cam))
        )
        store.messagesByDevice[2L] = CopyOnWriteArrayList(listOf(message(3, 2000, 1, door)))
        val viewModel = MessageListV2ViewModel()

        viewModel.setSelectedDevices(listOf(cam, door))
        viewModel.reloadMessageList()
        // Both devices merge and sort by time, descending: 4000, 3000, 2000, 1000 gives m4, m2,
        // m3, m1.
        assertEquals(listOf("m4", "m2", "m3", "m1"), viewModel.getMessageList().map { it.messageId })

        // Type 1 from time 1500 drops m1 (time 1000) and m2 (type 2), which leaves m4 and m3.
        viewModel.setFilter(intArrayOf(1), IntArray(0), 1500L)
        viewModel.reloadMessageList()
        assertEquals(listOf("m4", "m3"), viewModel.getMessageList().map { it.messageId })

        // The filter set above still holds, and door's only message m3 passes it.
        viewModel.setSelectedDevices(listOf(door))
        viewModel.reloadMessageList()
        assertEquals(listOf("m3"), viewModel.getMessageList().map { it.messageId })
    }
}
