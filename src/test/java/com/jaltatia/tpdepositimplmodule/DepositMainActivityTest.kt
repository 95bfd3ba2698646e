/*
 * Drives DepositMainActivity against an HttpServer on a free loopback port that records each
 * request path and answers with whatever the answer field holds at that moment. setUp starts the
 * server, points BASIC_CLOUD at it, initialises RouteFiles and registers NoCovers and
 * QuietDeviceList as ARouter providers. The screen's lookups of those two paths therefore resolve
 * to the classes here. The test loads the owner's account, sets the owner list and builds the
 * activity. It then polls the activity's view tree through texts until the device alias from the
 * cloud shows.
 */
package com.jaltatia.tpdepositimplmodule

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.async.ResponseCallback
import app.nav.RouteFiles
import app.res.attr.DepositManagerImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpdepositexportmodule.service.DevInfoServiceForDeposit
import com.jaltatia.tpdepositimplmodule.ui.DepositMainActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.sun.net.httpserver.HttpServer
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

/** A booted app: no screen is sent back through recovery. */
class DepositTestApp : CallTestApp() {
    override fun isActivityVisible(activity: AppCompatActivity) = false
}

/** The deposit screens against a cloud on this machine that answers the entrustment lists. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DepositTestApp::class)
class DepositMainActivityTest {
    /** The device store knows no cover for the deposited devices; the list has nothing to refresh. */
    class NoCovers : DevInfoServiceForDeposit {
        override fun init(context: Context?) {}
        /**
         * Null means no device info for any device ID, channel or channel type.
         */
        override fun getDevInfo(deviceId: String, trusteeChannelId: Int, trusteeChannelType: Int) = null
    }

    /**
     * Class delegation to nothingAnswered's proxy supplies every member not overridden here; init
     * and reqDeviceCountAsync do nothing, so the count callback is never invoked.
     */
    class QuietDeviceList : DeviceListService by nothingAnswered() {
        override fun init(context: Context?) {}
        override fun reqDeviceCountAsync(flag: Boolean, callback: ResponseCallback<Int>?) {}
    }

    private lateinit var server: HttpServer
    /**
     * Paths are appended on the server's handler thread and read by the test after polling.
     */
    private val paths = mutableListOf<String>()
    /**
     * Read at request time, so setting it after loadAccountDeposit but before the activity starts
     * decides what the first request gets.
     */
    private var answer = ""
    private val ownerList = """{"error_code":0,"result":{"entrustList":[{"cloudDeviceId":"dev1",
        "deviceAlias":"Hall camera","depositAccount":"friend@x.com","isHasTrustee":true,"remainTime":3600000}]}}"""

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            val bytes = answer.toByteArray()
            // Sends status 200 with the exact byte length; responseBody.use closes the stream,
            // which ends the exchange.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, "http://127.0.0.1:${server.address.port}")
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // Each group maps a provider path to its class with RouteType.PROVIDER, so ARouter builds
        // NoCovers or QuietDeviceList when that path is asked for; each group name matches the
        // path's first segment.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DevInfoManager/DevInfoForDeposit"] = RouteMeta.build(RouteType.PROVIDER, NoCovers::class.java,
                "/DevInfoManager/DevInfoForDeposit", "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DeviceListManager/ServicePath"] = RouteMeta.build(RouteType.PROVIDER, QuietDeviceList::class.java,
                "/DeviceListManager/ServicePath", "DeviceListManager", null, -1, Int.MIN_VALUE)
        }
    }

    @After
    fun tearDown() {
        DepositManagerImpl.reset()
        TPNetworkContext.deInit()
        server.stop(0)
    }

    /**
     * Collects text depth-first through the view tree; views that are neither a TextView nor a
     * ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun myDepositsTabListsTheDevicesTheCloudAnswers() {
        DepositManagerImpl.loadAccountDeposit("owner@x.com")
        answer = ownerList
        // setup() takes the activity through create, start and resume, which starts its requests.
        val activity = Robolectric.buildActivity(DepositMainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // Sleeps before each idle so that background requests can answer, and exits once the alias
        // appears or 10 s pass; the assertions below fail on a timeout.
        while ("Hall camera" !in texts(activity.window.decorView) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The first path the server saw is the owner list, so the screen asked for it before
        // anything else.
        assertEquals("/biz/v1/getEntrustListAsOwner", paths.first())
        assertTrue("Hall camera" in texts(activity.window.decorView))
    }
}

/** Answers every other device-list call with nothing: the deposit list calls only the member above. */
private fun nothingAnswered(): DeviceListService = Proxy.newProxyInstance(
    DeviceListService::class.java.classLoader, arrayOf<Class<*>>(DeviceListService::class.java)
) { _, _, _ -> null } as DeviceListService
