/*
 * Counts DeviceListMixAdapter's rows while a fake Page changes underneath it. Page implements
 * ContentBinding over plain mutable lists, and the lists are grown after the adapter exists with
 * no notification, so each itemCount shown reflects the lists at the moment it is read. The counts
 * trace two devices to 2, one scene filter to 3, and one second-section device plus its title to
 * 5.
 */
package app.devicelist2

import android.app.Activity
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rows a device list page (DeviceListSingleFragment's content) gets from DeviceListMixAdapter:
 * one a device of the group, one for the scene filters when the page offers any, and the second
 * section's devices after a title row of their own.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceListMixAdapterTest {

    /**
     * Answers only the id getters, hashCode and identity equals; every other call returns null.
     */
    private fun device(id: String): DeviceForList =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceForList::class.java)) { proxy, m, args ->
            when (m.name) {
                "getDevID", "getCloudDeviceID", "getAlias", "toString" -> id
                "hashCode" -> id.hashCode()
                "equals" -> args[0] === proxy
                else -> null
            }
        } as DeviceForList

    private class Page : ContentBinding {
        val devices = mutableListOf<DeviceForList>()
        val second = mutableListOf<DeviceForList>()
        val scenes = mutableListOf<IPCAppBaseConstants.VirtualGroupType>()

        override fun getDeviceList(): MutableList<DeviceForList> = devices
        override fun getSecondDeviceList(): List<DeviceForList> = second
        /**
         * The IPC list and the second section are the same list object.
         */
        override fun getIpcList(): MutableList<DeviceForList> = second
        /**
         * A fresh combined copy, so changes to it do not reach either list.
         */
        override fun getAllDeviceList(): MutableList<DeviceForList> = (devices + second).toMutableList()
        override fun getCloudList(): List<DeviceForList> = devices
        override fun getHeaderItems(): List<Any> = emptyList()
        override fun getSceneTypeList(): List<IPCAppBaseConstants.VirtualGroupType> = scenes
        override fun getGroupId(): String = "g1"
        override fun isEditMode(): Boolean = false
        override fun setBatchMode(enabled: Boolean) {}
        /**
         * Unconfined starts launched work right away on the calling thread.
         */
        override fun getHost(): CoroutineScope = CoroutineScope(Dispatchers.Unconfined)
        /**
         * Throws if the adapter ever asks for an activity.
         */
        override fun getHostActivity(): Activity = throw UnsupportedOperationException()
        override fun onItemMoved(from: Int, to: Int) {}
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {}
    }

    @Test
    fun aGroupPageShowsARowPerDeviceThenTheFilterRowAndTheTitledSecondSection() {
        val page = Page()
        val adapter = DeviceListMixAdapter(page)
        page.devices += listOf(device("A"), device("B"))
        // One row per group device: 2.
        assertEquals(2, adapter.itemCount)

        page.scenes += IPCAppBaseConstants.VirtualGroupType.PET
        // A non-empty scene list adds one filter row: 2 + 1 = 3.
        assertEquals(3, adapter.itemCount)

        page.second += device("C")
        // One second-section device adds its row plus a title row: 3 + 2 = 5.
        assertEquals(5, adapter.itemCount)
    }
}
