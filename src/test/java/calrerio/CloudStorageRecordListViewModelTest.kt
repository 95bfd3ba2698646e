/*
 * Checks that CloudStorageRecordListViewModel fetches the unbound device page and caches every
 * listed device in PlaybackCache. It then probes the cloud for each device's events and keeps as
 * records only the devices that have some. A loopback server answers the device list path with two
 * devices, and every other path with an event list that is non-empty only for dev-a. Three ARouter
 * providers are replaced with reflective proxies before the view model is made. tearDown restores
 * the original route entries, since ARouter's Warehouse is static state that later tests in the
 * same sandbox share.
 */
package calrerio

import android.os.Looper
import app.nav.RouteFiles
import app.playback.cache.PlaybackCache
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The cloud storage records list: the unbound devices' pages, kept only when the cloud holds events of theirs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class CloudStorageRecordListViewModelTest {
    private lateinit var server: HttpServer
    /**
     * Bodies of the event probes, added on the server thread under their own lock.
     */
    private val probes = mutableListOf<JSONObject>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = JSONObject(exchange.requestBody.readBytes().decodeToString())
            // The path alone decides the answer: the unbound device page or an event probe.
            val answer = if (exchange.requestURI.path.endsWith("getUnbindDeviceListByPage")) {
                """{"error_code":0,"result":{"total":2,"deviceList":[""" +
                    """{"deviceId":"dev-a","channelId":-1,"deviceType":"IPC","alias":"a","deviceMac":"m-a","isUnbindDevs":false,"recordNums":0},""" +
                    """{"deviceId":"dev-b","channelId":1,"deviceType":"IPC","alias":"b","deviceMac":"m-b","isUnbindDevs":false,"recordNums":0}""" +
                    """],"nextStart":0}}"""
            } else {
                synchronized(probes) { probes += body }
                // Only dev-a has an event, so only dev-a should end up listed.
                val events = if (body.getString("deviceId") == "dev-a") """[{"snapshotUrl":"a.jpg"}]""" else "[]"
                """{"error_code":0,"result":{"nextTimestamp":"0","eventList":$events}}"""
            }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.bizCloud", "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")

        // The route table is loaded before the providers are replaced in it.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // The view model takes these providers when it is made; with no bound device in the
        // device list, only the unbound devices' pass asks the cloud.
        provide("/Service/ServiceService", ServiceService::class.java)
        provide("/Share/ShareService", ShareService::class.java)
        provide("/DevInfoManager/DevInfoForCloudStorage", DeviceInfoServiceForCloudStorage::class.java)
    }

    private fun provide(path: String, type: Class<*>) {
        // The proxy answers the Object methods so it can serve as a map key, returns an empty list
        // of cloud storage devices, and gives defaults otherwise.
        val service = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> type.simpleName
                "getCloudStorageDevices" -> ArrayList<Any>()
                // The providers stay registered for the later tests of this sandbox: a primitive answer
                // keeps a later page that asks them from a null unboxing.
                else -> when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    else -> null
                }
            }
        }
        ARouter.getInstance().build(path).navigation()  // loads the module's own route first, so it can be put back
        // Saves the route entry as it stood before this replacement, so tearDown can put it back.
        replaced.getOrPut(path) { warehouseRoutes()[path] }
        // Registers a provider entry for the path pointing at the proxy class. Its group is the
        // first path segment, for example "Service" for "/Service/ServiceService", since the
        // leading slash makes index 1 the first name.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, service.javaClass, path, path.split('/')[1], null, -1, Int.MIN_VALUE)
        }
        // Warehouse.providers keeps provider instances by class, and seeding it with the proxy
        // makes lookups of this route return this very instance.
        val providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers")
        providers.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        (providers.get(null) as MutableMap<Class<*>, Any>)[service.javaClass] = service
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
        // The routes go back to the modules' own providers for the later tests of this sandbox.
        replaced.forEach { (path, meta) -> if (meta == null) warehouseRoutes().remove(path) else warehouseRoutes()[path] = meta }
    }

    /**
     * The paths replaced in this test, each mapped to its earlier route entry.
     */
    private val replaced = mutableMapOf<String, RouteMeta?>()

    /**
     * Reads ARouter's static route map by reflection, so entries can be saved and restored.
     */
    @Suppress("UNCHECKED_CAST")
    private fun warehouseRoutes() = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>

    @Test
    fun unboundDevicesAreCachedAndListedOnlyWithEvents() {
        // Made after setUp, because the view model takes the providers when it is created.
        val viewModel = CloudStorageRecordListViewModel()

        // reset starts the load; the status reaches STATUS_DONE only once the device page and its
        // probes have been handled on the main looper.
        viewModel.reset()
        val end = System.currentTimeMillis() + 10_000
        // Spins the main looper for at most ten seconds until the status reads done.
        while (viewModel.getStatusLiveData().value != CloudStorageRecordListViewModel.STATUS_DONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(CloudStorageRecordListViewModel.STATUS_DONE, viewModel.getStatusLiveData().value)
        // The cache holds both listed devices in page order, including dev-b, which has no events.
        assertEquals(listOf("dev-a", "dev-b"), PlaybackCache.cloudStorageRecords.map { it.deviceId })
        assertEquals(listOf("dev-a"), viewModel.getCloudRecords().map { it.deviceId })
        // The server sends isUnbindDevs false, but the record is expected to be marked unbound.
        assertEquals(true, viewModel.getCloudRecords().single().isUnbindDevs)
        // The probe asks for one event of the device; a channel of -1 is sent as 0.
        val probeA = synchronized(probes) { probes.single { it.getString("deviceId") == "dev-a" } }
        assertEquals(0, probeA.getInt("channelId"))
    }
}
