/*
 * Shows the cloud storage records fragment against a local HTTP server for the bizCloud service,
 * with ARouter providers replaced by proxies. The server lists one unbound device aliased Garden
 * and answers every other path with a one-event page. The providers give no bound devices and a
 * device whose status call returns an empty pair. The test pumps the main looper until the adapter
 * holds one item, then lays out the RecyclerView so it binds its row, and reads that row's texts.
 */
package com.jaltatia.filelistplaybackimpl.router

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.R
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The cloud storage records page: each listed device is a row that shows its name (the row layout holds the views the list's adapter looks up). */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class CloudStorageRecordsListFragmentTest {
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // The cloud lists one unbound device, and its event probe finds an event.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One handler serves every path; the body is read even when unused, then the path picks
        // the answer.
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            val answer = if (exchange.requestURI.path.endsWith("getUnbindDeviceListByPage")) {
                """{"error_code":0,"result":{"total":1,"deviceList":[""" +
                    """{"deviceId":"dev-a","channelId":-1,"deviceType":"IPC","alias":"Garden","deviceMac":"m-a","isUnbindDevs":false,"recordNums":0}""" +
                    """],"nextStart":0}}"""
            } else {
                """{"error_code":0,"result":{"nextTimestamp":"0","eventList":[{"snapshotUrl":"a.jpg"}]}}"""
            }
            // The length is the byte count, and closing the stream completes the exchange.
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.bizCloud", "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")

        // ARouter has to be set up before provide, which navigates to each path first.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // The page's view model and its rows take these providers; the device list holds no bound device.
        provide("/Service/ServiceService", ServiceService::class.java) { null }
        provide("/Share/ShareService", ShareService::class.java) { null }
        // getCloudStorageDevices gives an empty list and getCloudStorageDevice a proxy whose
        // status call returns empty text with resource 0; other calls fall back to the defaults of
        // answer.
        provide("/DevInfoManager/DevInfoForCloudStorage", DeviceInfoServiceForCloudStorage::class.java) { method ->
            when (method.name) {
                "getCloudStorageDevices" -> ArrayList<Any>()
                "getCloudStorageDevice" -> answer(DeviceForCloudStorage::class.java) { m ->
                    if (m.name == "getDeviceStatusStrAndResId") Pair("", 0) else null
                }
                else -> null
            }
        }
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
        // The routes go back to the modules' own providers for the later tests of this sandbox.
        replaced.forEach { (path, meta) -> if (meta == null) warehouseRoutes().remove(path) else warehouseRoutes()[path] = meta }
    }

    @Test
    fun rowShowsTheListedDevicesName() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = CloudStorageRecordsListFragment()
        // commitNow runs the add synchronously, so the fragment is created before the loop polls
        // its adapter.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val end = System.currentTimeMillis() + 10_000
        // Each pass runs posted main-looper work while the server answers on its own threads, for
        // at most 10 seconds.
        while (page.adapter.itemCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, page.adapter.itemCount)
        // lay the list out so that it binds its row
        val list = page.recyclerView
        // Exact 1080 by 1920 specs followed by a layout make the RecyclerView create and bind its
        // visible rows, so child 0 exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        val row = list.getChildAt(0)
        assertEquals("Garden", row.findViewById<TextView>(R.id.device_name_tv)?.text?.toString())
        // The records field holds the offline status string, not a record count.
        assertEquals(activity.getString(R.string.cloudstorage_status_offline), row.findViewById<TextView>(R.id.records_count_tv)?.text?.toString())
    }

    /**
     * Maps each path to the route that was there before the first provide at it, or to null when
     * there was none; tearDown restores from it.
     */
    private val replaced = mutableMapOf<String, RouteMeta?>()

    /**
     * Routes path to a proxy of type and caches that proxy as the provider instance.
     */
    private fun provide(path: String, type: Class<*>, answers: (Method) -> Any?) {
        val service = answer(type, answers)
        ARouter.getInstance().build(path).navigation()  // loads the module's own route first, so it can be put back
        // getOrPut keeps the first saved route, so a second provide at the same path can't save a
        // proxy route in its place.
        replaced.getOrPut(path) { warehouseRoutes()[path] }
        // The destination is the proxy's own generated class, in the group named by the path's
        // first segment.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, service.javaClass, path, path.split('/')[1], null, -1, Int.MIN_VALUE)
        }
        // ARouter takes provider instances from Warehouse.providers by destination class; putting
        // the proxy there makes the route hand back this object instead of ARouter building the
        // proxy class itself.
        val providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers")
        providers.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        (providers.get(null) as MutableMap<Class<*>, Any>)[service.javaClass] = service
    }

    /** [type] answering from [answers], else false, 0, an empty string or null by return type. */
    private fun <T> answer(type: Class<T>, answers: (Method) -> Any?): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> type.simpleName
                else -> answers(method) ?: when (method.returnType) {
                    // Primitives get false or 0 because a proxy can't return null for them, and
                    // strings get an empty string; hashCode, equals and toString are answered by
                    // identity and type name.
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    String::class.java -> ""
                    else -> null
                }
            }
        }
    )

    /**
     * Warehouse.routes is ARouter's map of loaded routes by path, which provide reads and tearDown
     * writes back.
     */
    @Suppress("UNCHECKED_CAST")
    private fun warehouseRoutes() = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
}
