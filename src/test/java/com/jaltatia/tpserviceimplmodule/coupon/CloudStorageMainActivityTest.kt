/*
 * Drives CloudStorageMainActivity under Robolectric against HTTP servers on the loopback address:
 * either a local HttpServer that answers every path with an empty voucher list, or a StandInCloud
 * seeded from stubs/cloud/cloud.json. setUp starts the server, points the network context's
 * shopping cloud at it, loads the route files, registers the device list service route and empties
 * the device manager's cache; tearDown undoes these steps. Each test builds the activity, then
 * pumps the main looper in short sleeps until a condition holds or ten seconds pass, because the
 * answers arrive on the server's threads. The device helper at the end builds the devices the
 * pages read.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import android.os.Looper
import android.view.View
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.tpdepositimplmodule.DepositTestApp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.sun.net.httpserver.HttpServer
import devicelist.DeviceListManagerImplement
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud

/** The mine tab's cloud storage page (CloudStorageMainActivity) against a shopping cloud on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DepositTestApp::class)
class CloudStorageMainActivityTest {
    /**
     * Created anew in setUp, so each test gets a fresh server on a fresh port.
     */
    private lateinit var server: HttpServer
    /**
     * Request paths in arrival order; the first test expects the voucher request to come first.
     */
    private val paths = mutableListOf<String>()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back through server.address.port
        // when the URL is set.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            // The same reply for every path: error_code 0 with no vouchers, which is the no-coupon
            // case the first test checks.
            val bytes = """{"error_code":0,"result":{"total":0,"vouchers":[]}}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The network context is initialised first; the shopping cloud's base URL is then replaced
        // with the local server's.
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.shoppingCloud", "http://127.0.0.1:${server.address.port}")
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // The device list service as its route group (its root file is not built yet) offers it; the account's devices
        // are its manager's (none: the status page asks the cloud nothing of devices).
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DeviceListManager/ServicePath"] = RouteMeta.build(RouteType.PROVIDER, DeviceListServiceImp::class.java,
                "/DeviceListManager/ServicePath", "DeviceListManager", null, -1, Int.MIN_VALUE)
        }
        // Leaves the device list empty for the first test; the other two tests add their own
        // camera.
        DeviceListManagerImplement.instance.clearCache()
    }

    @After
    fun tearDown() {
        // Clears again so a camera added by one test does not carry into the next.
        DeviceListManagerImplement.instance.clearCache()
        TPNetworkContext.deInit()
        server.stop(0)
    }

    @Test
    fun withNoCouponThePageShowsItsStatusPageAlone() {
        val activity = Robolectric.buildActivity(CloudStorageMainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // Sleeping gives the server thread time to answer, and idle runs whatever it posted to the
        // main thread; a count of 1 means only the status page was added, with no coupon page.
        while (activity.binding.viewPager.adapter?.count != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("/api/v1/voucher/getForApp", paths.first())
        assertEquals(1, activity.binding.viewPager.adapter?.count)
        assertTrue(activity.supportFragmentManager.fragments.any { it is CloudStorageStatusFragment && it.view != null })
        // With a single page, the tab row is expected to be hidden.
        assertEquals(View.GONE, activity.binding.tabContainer.visibility)
    }

    /** The state's camera reports cloud storage: the status page lists it with the service the stand-in cloud's state gives it. */
    @Test
    fun theStatusPageListsTheCameraWithItsService() {
        // The path is relative to the working directory; start returns the cloud's base URL, which
        // serves both the shopping and the business cloud.
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        val url = cloud.start()
        TPNetworkContext.updateServiceUrl("service.shoppingCloud", url)
        TPNetworkContext.updateServiceUrl("service.bizCloud", url)
        // This id has to match the camera in the cloud state so that its service comes back for
        // it.
        DeviceListManagerImplement.instance.deviceList.add(device("80A1C0FFEE000000000000000000000000000001"))
        try {
            val activity = Robolectric.buildActivity(CloudStorageMainActivity::class.java).setup().get()
            val status = activity.supportFragmentManager.fragments.filterIsInstance<CloudStorageStatusFragment>().single()
            val end = System.currentTimeMillis() + 10_000
            // Waits until the status fragment's view model holds a non-empty service list; the
            // single() below then requires exactly one entry.
            while (status.viewModel.getServiceInfos().value.isNullOrEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val service = status.viewModel.getServiceInfos().value!!.single()
            assertEquals("80A1C0FFEE000000000000000000000000000001", service.cloudDeviceID)
            assertEquals(CloudStorageServiceInfo.SERVICE_STATE_USING, service.state)
            // The product name comes from the cloud state, not from the app.
            assertEquals("Cloud storage 7 days", service.productName)
            assertEquals(1, status.binding!!.recyclerView.adapter?.itemCount)
        } finally {
            cloud.stop()
        }
    }

    /**
     * A card's manage tap (onEditService: the view model's upgradeDevice) opens the channel's trial where the cloud offers
     * one: the list, asked again, shows the service in use from the trial; asked again of a channel in use, the cloud
     * refuses and its code shows.
     */
    @Test
    fun aTrialOpensWhereTheCloudOffersOneAndIsRefusedElsewhere() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        // The first cloud service is edited before start so that it offers a trial; the 7
        // probation days are what remainDay reports after the trial opens.
        cloud.state.getAsJsonArray("cloudServices")[0].asJsonObject.apply {
            addProperty("state", "unprobation")
            addProperty("probationDays", 7)
        }
        val url = cloud.start()
        TPNetworkContext.updateServiceUrl("service.shoppingCloud", url)
        TPNetworkContext.updateServiceUrl("service.bizCloud", url)
        DeviceListManagerImplement.instance.deviceList.add(device("80A1C0FFEE000000000000000000000000000001"))
        try {
            val activity = Robolectric.buildActivity(CloudStorageMainActivity::class.java).setup().get()
            // The same poll loop as the other tests, kept local so that each wait below can pass
            // its own condition.
            fun idleUntil(done: () -> Boolean) {
                val end = System.currentTimeMillis() + 10_000
                while (!done() && System.currentTimeMillis() < end) {
                    Thread.sleep(10)
                    shadowOf(Looper.getMainLooper()).idle()
                }
            }
            // These lambdas look up the fragment, service and toast again on each call, so every
            // check reads the values current at that moment.
            val status = { activity.supportFragmentManager.fragments.filterIsInstance<CloudStorageStatusFragment>().singleOrNull() }
            val service = { status()?.viewModel?.getServiceInfos()?.value?.singleOrNull() }
            val toast = { status()?.viewModel?.baseUiStateLiveData?.value?.toastMessage }
            idleUntil { service() != null }
            assertEquals(CloudStorageServiceInfo.SERVICE_STATE_UNPROBATION, service()!!.state)

            // The proxy device carries the listed service's id, so the trial is asked for that
            // same camera.
            status()!!.viewModel.upgradeDevice(device<DeviceForService>(service()!!.cloudDeviceID), 0, service())
            idleUntil { service()?.state == CloudStorageServiceInfo.SERVICE_STATE_USING }
            assertEquals(CloudStorageServiceInfo.SERVICE_ORIGIN_PROBATION, service()!!.origin)
            assertEquals(7L, service()!!.remainDay)
            assertEquals("Cloud storage upgrade success", toast())

            // The channel is now in use, so the cloud refuses this second trial with its NO_TRIAL
            // code.
            status()!!.viewModel.upgradeDevice(device<DeviceForService>(service()!!.cloudDeviceID), 0, service())
            // the page's state passes through no toast (its loading) before the answer's
            idleUntil { toast() != null && toast() != "Cloud storage upgrade success" }
            // The refusal code is shown inside the "Request failed (…)" text.
            assertEquals("Request failed (${StandInCloud.NO_TRIAL})", toast())
        } finally {
            cloud.stop()
        }
    }
}

/** A bound camera of the account's cloud list (list type 0) that reports cloud storage (answering only what the status page reads), as the list's or the service's device. */
private inline fun <reified T> device(cloudDeviceId: String): T = Proxy.newProxyInstance(
    T::class.java.classLoader, arrayOf<Class<*>>(T::class.java)
) { proxy, m, args ->
    when (m.name) {
        "getCloudDeviceID", "getDevID" -> cloudDeviceId
        "isBind", "isSupportCloudStorage" -> true
        "equals" -> args[0] === proxy
        "hashCode" -> 1
        else -> when (m.returnType) {
            // Primitive return types get zero values, because a proxy handler that returns null
            // for a primitive return makes the call throw; other types, strings included, get
            // null.
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Float.TYPE -> 0f
            else -> null
        }
    }
} as T
