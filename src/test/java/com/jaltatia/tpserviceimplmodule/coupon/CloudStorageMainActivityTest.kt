package com.jaltatia.tpserviceimplmodule.coupon

import android.content.Context
import android.os.Looper
import android.view.View
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpdepositimplmodule.DepositTestApp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.sun.net.httpserver.HttpServer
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
    /** The account's devices as the test sets them (none: the status page asks the cloud nothing of devices). */
    class Devices : DeviceListService by nothingAnswered() {
        override fun init(context: Context?) {}
        override fun getDevicesByCount(listType: Int): List<DeviceForList> = shown
    }

    private lateinit var server: HttpServer
    private val paths = mutableListOf<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            val bytes = """{"error_code":0,"result":{"total":0,"vouchers":[]}}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.shoppingCloud", "http://127.0.0.1:${server.address.port}")
        RouteFiles.init(RuntimeEnvironment.getApplication())
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DeviceListManager/ServicePath"] = RouteMeta.build(RouteType.PROVIDER, Devices::class.java,
                "/DeviceListManager/ServicePath", "DeviceListManager", null, -1, Int.MIN_VALUE)
        }
    }

    @After
    fun tearDown() {
        shown = emptyList()
        TPNetworkContext.deInit()
        server.stop(0)
    }

    @Test
    fun withNoCouponThePageShowsItsStatusPageAlone() {
        val activity = Robolectric.buildActivity(CloudStorageMainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (activity.binding.viewPager.adapter?.count != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("/api/v1/voucher/getForApp", paths.first())
        assertEquals(1, activity.binding.viewPager.adapter?.count)
        assertTrue(activity.supportFragmentManager.fragments.any { it is CloudStorageStatusFragment && it.view != null })
        assertEquals(View.GONE, activity.binding.tabContainer.visibility)
    }

    /** The state's camera reports cloud storage: the status page lists it with the service the stand-in cloud's state gives it. */
    @Test
    fun theStatusPageListsTheCameraWithItsService() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        val url = cloud.start()
        TPNetworkContext.updateServiceUrl("service.shoppingCloud", url)
        TPNetworkContext.updateServiceUrl("service.bizCloud", url)
        shown = listOf(device("80A1C0FFEE000000000000000000000000000001"))
        try {
            val activity = Robolectric.buildActivity(CloudStorageMainActivity::class.java).setup().get()
            val status = activity.supportFragmentManager.fragments.filterIsInstance<CloudStorageStatusFragment>().single()
            val end = System.currentTimeMillis() + 10_000
            while (status.viewModel.getServiceInfos().value.isNullOrEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val service = status.viewModel.getServiceInfos().value!!.single()
            assertEquals("80A1C0FFEE000000000000000000000000000001", service.cloudDeviceID)
            assertEquals(CloudStorageServiceInfo.SERVICE_STATE_USING, service.state)
            assertEquals("Cloud storage 7 days", service.productName)
            assertEquals(1, status.binding!!.recyclerView.adapter?.itemCount)
        } finally {
            cloud.stop()
        }
    }

    companion object {
        var shown: List<DeviceForList> = emptyList()
    }
}

/** A bound device of the account that reports cloud storage, one channel (answering only what the status page reads). */
private fun device(cloudDeviceId: String): DeviceForList = Proxy.newProxyInstance(
    DeviceForList::class.java.classLoader, arrayOf<Class<*>>(DeviceForList::class.java)
) { _, m, _ ->
    when (m.name) {
        "getCloudDeviceID" -> cloudDeviceId
        "isBind", "isSupportCloudStorage" -> true
        else -> if (m.returnType == java.lang.Boolean.TYPE) false else null
    }
} as DeviceForList

private fun nothingAnswered(): DeviceListService = Proxy.newProxyInstance(
    DeviceListService::class.java.classLoader, arrayOf<Class<*>>(DeviceListService::class.java)
) { _, _, _ -> null } as DeviceListService
