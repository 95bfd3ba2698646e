/*
 * Calls searchDevices directly on a DeviceListSearchActivity that was never started, after filling
 * its device, group, scene and title-index fields. The keyword "PORCH" matches "Porch", "porch
 * light" and the group "Porch side" regardless of case, and skips "Hall". The results come out as
 * an IPC row, a smart light row and a group row.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.bean.DeviceSearchBean
import com.jaltatia.ipc.bean.GroupBean
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The device search (DeviceListSearchActivity.searchDevices, what each typed keyword shows): the
 * devices whose names hold the keyword in any case, typed by kind, then the matching groups; each
 * section's first row carries its title.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceListSearchActivityTest {

    /**
     * A proxy device: isSmartLight returns the flag, the alias answers getAlias and toString, and
     * equality is by identity.
     */
    private fun device(alias: String, smartLight: Boolean = false): DeviceForList =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceForList::class.java)) { proxy, m, args ->
            when {
                m.name == "getAlias" || m.name == "toString" -> alias
                m.name == "isSmartLight" -> smartLight
                m.name == "hashCode" -> alias.hashCode()
                m.name == "equals" -> args[0] === proxy
                // Any other Boolean, Int or Long call gets a zero value, because a proxy returning
                // null for a primitive type throws.
                m.returnType == Boolean::class.javaPrimitiveType -> false
                m.returnType == Int::class.javaPrimitiveType -> 0
                m.returnType == Long::class.javaPrimitiveType -> 0L
                // Any other String call gets an empty string rather than null.
                m.returnType == String::class.java -> ""
                else -> null
            }
        } as DeviceForList

    @Test
    fun aKeywordFindsTheDevicesByKindThenTheGroupsEachSectionUnderItsTitle() {
        // The activity is constructed but not started, so only the fields set below feed the
        // search.
        val search = DeviceListSearchActivity()
        search.deviceList = listOf(device("Porch"), device("Hall"), device("porch light", smartLight = true))
        search.groupList = listOf(GroupBean("g1", "CUSTOM", "home", "Porch side", 0, 0, false))
        search.linkageSceneList = emptyList()
        // A fresh list that searchDevices fills with the indexes of title rows.
        search.titleIndexes = ArrayList()

        val results = search.searchDevices("PORCH")

        assertEquals(
            listOf(DeviceSearchBean.Type.IPC, DeviceSearchBean.Type.SMARTLIGHT, DeviceSearchBean.Type.GROUP),
            results.map { it.type })
        // The first device row and the group row carry titles; the smart light row, under the same
        // device title, does not.
        assertEquals(listOf(true, false, true), results.map { it.isShowTitle })
        // Only index 2, the group's title row, is recorded; the device title at index 0 is not.
        assertEquals(listOf(2), search.titleIndexes)
    }
}
