/*
 * Checks the cloud-storage event list manager, a shared singleton. Events are first split by day.
 * One day's events are then grouped by hour, with the latest hour first, and applyFilters narrows
 * the groups to the chosen detect types. A second test checks that device changes for another key
 * leave the loaded key needing no refresh. The route table is initialised before each test.
 */
package briviza

import app.nav.RouteFiles
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import com.jaltatia.util.TPTimeUtils
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The cloud-storage event list: a day's events in hour groups, the newest first, narrowed by the chosen detect types. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class CloudStorageEventListManagerTest {

    /** The manager takes the share module's provider when it starts (the registered route; it sends no request here). */
    @Before
    fun shareRoute() = RouteFiles.init(RuntimeEnvironment.getApplication())

    /**
     * Each event lasts 30 seconds and supports exactly one detect type.
     */
    private fun event(start: Long, type: DetectType) =
        CloudEventListItemBean(startTime = start, endTime = start + 30_000L).apply { supportTypes.add(type) }

    @Test
    fun dayEventsGroupByHourAndFilterByType() {
        // Midnight of the current day in the calendar TPTimeUtils returns. The offsets below put
        // events in hours 1 and 5 of that day, and 25 hours lands on the next day.
        val day = TPTimeUtils.ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis).timeInMillis
        val hour = 3_600_000L
        val person = event(day + hour, DetectType.HUMAN)
        val motion = event(day + hour + 600_000L, DetectType.MOTION)
        val car = event(day + 5 * hour, DetectType.CAR)
        val nextDay = event(day + 25 * hour, DetectType.HUMAN)
        // All four events go in, and the next-day event is split off, so it does not appear in
        // this day's groups.
        CloudStorageEventListManager.groupEventsByDay(listOf(person, motion, car, nextDay))

        CloudStorageEventListManager.updateDayEvents(day, false)

        val groups = CloudStorageEventListManager.getEventGroups()
        // The 05:00 group comes before 01:00. Within 01:00, the motion event, ten minutes later,
        // comes before the person event.
        assertEquals(listOf("05:00", "01:00"), groups.map { it.date })
        assertEquals(listOf(motion, person), groups[1].itemInfos)

        // applyFilters suspends, hence runBlocking. With only HUMAN chosen and an empty second
        // list, the 05:00 group of the car event disappears and the 01:00 group keeps only the
        // person event.
        runBlocking { CloudStorageEventListManager.applyFilters(listOf(DetectType.HUMAN), emptyList()) }

        assertEquals(listOf(listOf(person)), CloudStorageEventListManager.getEventGroups().map { it.itemInfos })
    }

    /** A camera of the detail page: its cloud id, channel 0, the same device only as itself. */
    private fun device(id: String): DeviceForDetail = Proxy.newProxyInstance(
        DeviceForDetail::class.java.classLoader, arrayOf(DeviceForDetail::class.java)
    ) { proxy, m, args ->
        when {
            // The comparison is by identity, so a device counts as the same only as its own proxy
            // object.
            m.name == "isSameDevice" -> args[0] === proxy
            m.name == "getCloudDeviceID" -> id
            // Primitive return types get real values, because a null from a proxy handler for a
            // primitive return fails on unboxing.
            m.returnType == java.lang.Boolean.TYPE -> false
            m.returnType == Integer.TYPE -> 0
            else -> null
        }
    } as DeviceForDetail

    @Test
    fun anotherChannelsDeviceLeavesTheLoadedChannelNeedingNoRefresh() {
        val front = device("cam-1")
        // Key 7, channel 0 is reported twice with the same device, and then a different device
        // arrives on key 8.
        CloudStorageEventListManager.onDeviceChanged(7, 0, front, "cam-1", false)
        CloudStorageEventListManager.onDeviceChanged(7, 0, front, "cam-1", false)
        CloudStorageEventListManager.onDeviceChanged(8, 0, device("cam-2"), "cam-2", false)

        CloudStorageEventListManager.setCurrentKey(7, 0)

        // After selecting key 7, channel 0, the manager is expected to need no refresh.
        assertFalse(CloudStorageEventListManager.needRefreshData())
    }
}
