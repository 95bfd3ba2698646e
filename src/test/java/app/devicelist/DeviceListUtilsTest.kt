/*
 * Checks two device list helpers. getDeviceByPosition maps an adapter position over a remote and a
 * local list, with two flags that insert title rows. getWanStatusResult turns a RouterWanStatus
 * into a connected flag and a hint resource id. The devices are dynamic proxies that answer only
 * toString, so the position test compares by identity.
 */
package app.devicelist

import app.devicelist.util.getDeviceByPosition
import app.devicelist.util.getWanStatusResult
import app.resources.ResourceIds
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.bean.RouterWanStatus
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceListUtilsTest {

    /**
     * Only toString has an answer; every other interface call returns null. That is enough for
     * fakes whose identity is all that is checked.
     */
    private fun device(id: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceForList::class.java)) { _, m, _ ->
        if (m.name == "toString") id else null
    } as DeviceForList

    @Test
    fun listPositionsSkipTheTitleRows() {
        val remote = listOf(device("r0"), device("r1"), device("r2"))
        val local = listOf(device("l0"), device("l1"))
        // remote title, 3 remote rows, local title, 2 local rows
        assertNull(getDeviceByPosition(0, remote, local, true, true))
        assertSame(remote[0], getDeviceByPosition(1, remote, local, true, true))
        assertNull(getDeviceByPosition(4, remote, local, true, true))
        assertSame(local[0], getDeviceByPosition(5, remote, local, true, true))
        // no local title: the local rows follow the remote ones directly
        assertSame(local[0], getDeviceByPosition(4, remote, local, false, true))
        // With neither title row, the remote rows fill positions 0–2 and the local rows 3–4, so
        // position 4 is local[1].
        assertSame(local[1], getDeviceByPosition(4, remote, local, false, false))
    }

    @Test
    fun wanStatusReadsTheLinkAndThePort() {
        // A first argument of 0 with both other fields 1 counts as connected.
        assertEquals(Pair(true, ResourceIds.statusHintConnected), RouterWanStatus(0, 1, 1, "dhcp").getWanStatusResult())
        // A first argument of 19 counts as connected even with both other fields 0.
        assertEquals(Pair(true, ResourceIds.statusHintConnected), RouterWanStatus(19, 0, 0, "monet").getWanStatusResult())
        // A first argument of 20 gives its own error hint even though the other fields are 1.
        assertEquals(Pair(false, ResourceIds.wanStatusErrorCode20), RouterWanStatus(20, 1, 1, "monet").getWanStatusResult())
        // A first argument of 0 with a zero third field is reported as PHY down.
        assertEquals(Pair(false, ResourceIds.wanStatusPhyDown), RouterWanStatus(0, 1, 0, "dhcp").getWanStatusResult())
        assertEquals(Pair(false, ResourceIds.wanStatusErrorCode8), RouterWanStatus(8, 0, 1, "dhcp").getWanStatusResult())
        // A null status is treated as not connected.
        assertEquals(false, (null as RouterWanStatus?).getWanStatusResult().first)
    }
}
