/*
 * Checks that DeviceListAllViewModel, after reloadDevices, lists the devices the shared
 * DeviceListManagerImplement holds for the home placed first in homeList. It also checks that
 * selectGroup answers false for an unknown group. Devices are proxies that answer the ID and alias
 * calls with their id and compare equal only to themselves.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.HomeBean
import devicelist.DeviceListManagerImplement
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceListAllViewModelTest {

    /**
     * Equality is by identity, so the list assert compares the very proxies given to the manager.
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

    @Test
    fun theTabListsTheCurrentHomesDevicesFromTheSharedManager() {
        val manager = DeviceListManagerImplement.instance
        val home = HomeBean("tabHome", "Home", "OWNER", 0, 0, false)
        // Inserted at index 0, so it comes before any home already in the shared list.
        manager.homeList.add(0, home)
        try {
            val devices = listOf(device("A"), device("B"))
            manager.setDevicesForHome("tabHome", devices.toMutableList())
            val vm = DeviceListAllViewModel()
            // Must run before getDisplayList, which reads what it loaded.
            vm.reloadDevices()
            assertEquals(devices, vm.getDisplayList())
            // A group name that does not exist gives false.
            assertEquals(false, vm.selectGroup("no such group"))
        } finally {
            // The manager outlives the test, so the home and its devices are removed even if an
            // assert fails.
            manager.homeList.remove(home)
            manager.setDevicesForHome("tabHome", mutableListOf())
        }
    }
}
