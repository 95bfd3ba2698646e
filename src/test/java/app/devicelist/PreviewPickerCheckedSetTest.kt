/*
 * Follows SingleSelectAdapter's checked set, read as "mac/channelId" keys, through preselection,
 * updateCheckedItems, checkAll, keepOnlyFirstChecked and setNvrChannelsChecked. The devices and
 * channels are proxies: a device is built after its channels, and each channel reaches its device
 * through a closure, so the two refer to each other. Equality on both is identity, with hash codes
 * from the channel id or mac so they can sit in hash-based collections. getDeviceCheckMode for the
 * NVR goes 0, 1, 2 as none, some and all of its channels are checked.
 */
package app.devicelist

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter.CheckedItem
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The preview device picker's checked set, as PreviewSelectDeviceDialogFragment builds its SingleSelectAdapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class PreviewPickerCheckedSetTest {
    /**
     * The device comes through a lambda because it does not exist yet when its channels are made.
     * getRelatedDevice resolves it on each call.
     */
    private fun channel(id: Int, device: () -> DeviceForList): ChannelForList =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChannelForList::class.java)) { proxy, m, args ->
            when (m.name) {
                "getChannelID" -> id
                "getRelatedDevice" -> device()
                "hashCode" -> id
                "equals" -> args[0] === proxy
                else -> null
            }
        } as ChannelForList

    private fun device(mac: String, nvr: Boolean, vararg channelIds: Int): DeviceForList {
        // lateinit lets the channel closures capture self before it is assigned; calling
        // getRelatedDevice before the assignment would throw.
        lateinit var self: DeviceForList
        // The same list instance answers both getChildren and getChannelList, so both views of the
        // channels stay identical.
        val channels = CopyOnWriteArrayList(channelIds.map { id -> channel(id) { self } })
        self = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceForList::class.java)) { proxy, m, args ->
            when (m.name) {
                "getMac", "getAlias" -> mac
                "isNVR" -> nvr
                "isSupportMultiSensor", "isOnline" -> false
                "getChildren", "getChannelList" -> channels
                "getChildCount" -> channels.size
                "isExpandable" -> nvr
                "getListType" -> 0
                "hashCode" -> mac.hashCode()
                "equals" -> args[0] === proxy
                "toString" -> mac
                else -> null
            }
        } as DeviceForList
        return self
    }

    /**
     * A device without channels shows up with channel id -1, as in "IPC/-1".
     */
    private fun keys(adapter: SingleSelectAdapter) = adapter.checkedChannelKeys.map { "${it.mac}/${it.channelId}" }

    @Test
    fun pickerStartsFromThePreselectionAndSelectAllChecksEachChannel() {
        val nvr = device("NVR", true, 1, 2)
        val ipc = device("IPC", false)
        // Preselects the IPC as a whole (null channel), which gives the starting key IPC/-1.
        val preselected = arrayListOf(CheckedItem<DeviceForList, ChannelForList>(ipc, null))
        val adapter = SingleSelectAdapter(mutableListOf(nvr, ipc), Int.MAX_VALUE, ArrayList(), preselected)
        var changes = 0
        // The count ends at 2 after updateCheckedItems and checkAll, so building the adapter with
        // a preselection fires no change.
        adapter.setCheckChangeListener { changes++ }

        assertEquals(listOf("IPC/-1"), keys(adapter))
        assertEquals(0, adapter.getDeviceCheckMode(nvr))
        // updateCheckedItems replaces the set rather than adding to it: IPC/-1 is dropped.
        adapter.updateCheckedItems(listOf(CheckedItem(nvr, nvr.channelList[0])))
        assertEquals(listOf("NVR/1"), keys(adapter))
        assertEquals(1, adapter.getDeviceCheckMode(nvr))

        adapter.checkAll()
        // checkAll lists the NVR's channels in order, then the IPC. With both channels checked,
        // the NVR's mode becomes 2.
        assertEquals(listOf("NVR/1", "NVR/2", "IPC/-1"), keys(adapter))
        assertEquals(2, adapter.getDeviceCheckMode(nvr))
        assertEquals(2, changes)
    }

    @Test
    fun unselectAllKeepsTheFirstAndAnNvrHeaderTogglesItsChannels() {
        val nvr = device("NVR", true, 1, 2)
        val ipc = device("IPC", false)
        val adapter = SingleSelectAdapter(mutableListOf(nvr, ipc), Int.MAX_VALUE, ArrayList(), ArrayList())
        var atLeastOne = 0
        // A second listener, distinct from setCheckChangeListener. It has fired once after
        // checkAll and keepOnlyFirstChecked together.
        adapter.setCheckChangedListener { atLeastOne++ }
        adapter.checkAll()

        // Of NVR/1, NVR/2 and IPC/-1, only the first key is kept.
        adapter.keepOnlyFirstChecked()
        assertEquals(listOf("NVR/1"), keys(adapter))
        assertEquals(1, atLeastOne)

        // Checking an NVR header adds each of its channels; unchecking removes them all and leaves
        // an empty set.
        adapter.setNvrChannelsChecked(nvr, true)
        assertEquals(listOf("NVR/1", "NVR/2"), keys(adapter))
        adapter.setNvrChannelsChecked(nvr, false)
        assertEquals(emptyList<String>(), keys(adapter))
    }
}
