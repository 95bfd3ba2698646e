/*
 * Puts a proxy NVR with three proxy channels into the shared DeviceListManagerImplement instance
 * and checks what NvrOverviewViewModel derives after setPlayParams. The 7 passed to setPlayParams
 * matches the fake's getDeviceID, and the view model exposes that very device, its channel count
 * and its active count. A keyword narrows the channels regardless of case and sets filtered. The
 * manager is a singleton, so clearManager empties its list after each test.
 */
package app.devicelist2

import app.constants.PlayEntranceType
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import devicelist.DeviceListManagerImplement
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The NVR overview's channels come from the device list manager's device, counted by state. */
@RunWith(RobolectricTestRunner::class)
class NvrOverviewViewModelTest {

    private val manager = DeviceListManagerImplement.instance

    /**
     * Answers from the map first, then identity equals and hashCode, then false, 0 or 0L for
     * primitive returns. A proxy returning null for a primitive return type throws
     * NullPointerException.
     */
    private inline fun <reified T> fake(values: Map<String, Any?>): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, m, args ->
            when {
                values.containsKey(m.name) -> values[m.name]
                m.name == "equals" -> args[0] === proxy
                m.name == "hashCode" -> System.identityHashCode(proxy)
                m.returnType == Boolean::class.javaPrimitiveType -> false
                m.returnType == Int::class.javaPrimitiveType -> 0
                m.returnType == Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        } as T

    private fun channel(alias: String, active: Boolean, online: Boolean): ChannelForList =
        fake(mapOf("getAlias" to alias, "isActive" to active, "isOnline" to online))

    // a shared NVR (isOthers), so no cloud service lookup is made for its channels
    private val channels = CopyOnWriteArrayList(listOf(
        channel("Gate", true, true), channel("Yard", true, false), channel("Gate 2", false, false)))
    /**
     * The 7L from getDeviceID is the id setPlayParams is given below. getChildren and
     * getChannelList share one list.
     */
    private val nvr: DeviceForList = fake(mapOf(
        "getDevID" to "nvr-1", "getCloudDeviceID" to "nvr-1", "getDeviceID" to 7L, "getListType" to 0,
        "getAlias" to "NVR", "isOthers" to true, "getChildren" to channels, "getChannelList" to channels))

    @After
    fun clearManager() = manager.deviceList.clear()

    @Test
    fun channelsOfTheNvrAreLoadedAndCounted() {
        manager.deviceList.add(nvr)
        val vm = NvrOverviewViewModel()
        vm.setPlayParams(0, 7L, null, null, PlayEntranceType.Home)
        assertSame(nvr, vm.deviceLiveData.value)
        // Three channels, of which Gate and Yard are active and Gate 2 is not: 2 active.
        assertEquals(3, vm.channelCount)
        assertEquals(2, vm.activeChannelCount)
        assertFalse(vm.filtered)
    }

    @Test
    fun aKeywordKeepsOnlyMatchingChannelsAndMarksTheListFiltered() {
        manager.deviceList.add(nvr)
        val vm = NvrOverviewViewModel()
        vm.setPlayParams(0, 7L, "gate", null, PlayEntranceType.Home)
        // "gate" matches "Gate" and "Gate 2" despite the case; "Yard" is dropped.
        assertEquals(listOf("Gate", "Gate 2"), vm.channelList.map { it.getAlias() })
        assertTrue(vm.filtered)
    }
}
