/*
 * Tests the view model's visible-channel query against an NVR store whose channels are 1, 2 and 3,
 * with 2 inactive, and tests a share view model's loading of shared ids. Each test first binds its
 * view model to channel state with `PlaybackManager2.initChannel`, using the model's instance hash
 * code. The device list proxy answers `isAnyDeviceOnline` from the `online` field, read on every
 * call, which decides whether a query runs at all. Results arrive after the calls return, so the
 * tests poll the main looper with a five-second limit.
 */
package device.detail

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import devicefeature.ShareDeviceViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceDetailViewModelTest {

    /** The device store: an online NVR whose channels 1 and 3 are active, channel 2 not. */
    class DetailService : DevInfoServiceForDetail by answering(DevInfoServiceForDetail::class.java, { m, _ ->
        if (m == "getDeviceForDetailByUid") answering(DeviceForDetail::class.java, { n, args ->
            when (n) {
                "getNVRChannelIDs" -> intArrayOf(1, 2, 3)
                "isOnline", "isNVR" -> true
                "isSupportMultiSensor" -> false
                "isChannelBeanActive" -> args[0] != 2
                else -> null
            }
        }) else null
    }) {
        override fun init(context: Context?) {}
    }

    /**
     * `online` is read by the `DeviceListService` proxy each time it is asked, so setting it
     * inside a test changes the next answer.
     */
    private var online = false

    @Before
    fun services() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForDetail"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DetailService::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        // Only `isAnyDeviceOnline` is answered; every other method returns null.
        RouterServices.deviceListService = answering(DeviceListService::class.java) { m, _ -> if (m == "isAnyDeviceOnline") online else null }
    }

    /**
     * Records every `batteryVisible` value and runs `queries` channel loads. After each load it
     * waits until exactly one more value arrives or five seconds pass, then returns all values in
     * order.
     */
    private fun answers(viewModel: DeviceDetailViewModel, queries: Int): List<Boolean> {
        val seen = mutableListOf<Boolean>()
        viewModel.batteryVisible.observeForever { seen += it }
        repeat(queries) {
            // The target is taken before the load, so only a value posted by this query ends the
            // wait.
            val wanted = seen.size + 1
            viewModel.loadVisibleChannels()
            val until = System.currentTimeMillis() + 5000
            while (seen.size < wanted && System.currentTimeMillis() < until) {
                Thread.sleep(10)
                // Idling runs the tasks posted to the main looper, which is where the observer
                // receives its values.
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        return seen
    }

    @Test
    fun channelQueryReportsTheVisibleChannelsChangeOnce() {
        val viewModel = DeviceDetailViewModel()
        PlaybackManager2.initChannel(viewModel.getInstanceHashCode(), "nvr1", 0, 0)
        var ids: List<Int>? = null
        PlaybackManager2.queryChannelList(viewModel.viewModelScope, false) { ids = it }

        // The first query shows the battery, and the second query's answer hides it again: [true,
        // false].
        assertEquals(listOf(true, false), answers(viewModel, 2))
        // Channel 2 is inactive, so only 1 and 3 come back from the store's [1, 2, 3].
        assertEquals(listOf(1, 3), ids)
        assertTrue(viewModel.needsCloudRefresh())
    }

    @Test
    fun noChannelQueryWhileADeviceIsOnline() {
        // With a device reported online, `loadVisibleChannels` posts nothing, so `batteryVisible`
        // stays null and no cloud refresh is flagged.
        online = true
        val viewModel = DeviceDetailViewModel()
        PlaybackManager2.initChannel(viewModel.getInstanceHashCode(), "nvr1", 0, 0)
        viewModel.loadVisibleChannels()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.batteryVisible.value)
        online = false
        assertFalse(viewModel.needsCloudRefresh())
    }

    /** The service tab's channel bar of an online NVR gets all its channels (none with cloud storage on). */
    @Test
    fun anOnlineNvrShowsItsChannelTabsOnTheServiceTab() {
        // Cloud storage reads off for every channel, so no channel is dropped from the shared ids.
        RouterServices.serviceService = answering(ServiceService::class.java) { m, _ -> if (m == "isCloudStorageEnabled") false else null }
        val viewModel = ShareDeviceViewModel()
        PlaybackManager2.initChannel(viewModel.getInstanceHashCode(), "nvr1", 0, 0)
        assertTrue(viewModel.shouldLoadSharedIds())
        viewModel.loadSharedIds()
        val until = System.currentTimeMillis() + 5000
        while (viewModel.getSharedIds().value == null && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // All three channels come back, including the inactive channel 2, unlike the
        // visible-channel query.
        assertEquals(setOf(1, 2, 3), viewModel.getSharedIds().value)
    }
}

/**
 * A proxy passes null arguments for methods without parameters; an empty array stands in so
 * `answer` can always index `args`.
 */
private fun <T> answering(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, args -> answer(m.name, args ?: emptyArray()) }
)
