/*
 * Opens FlowCardStatusListActivity for dev-1 under Robolectric against a local HttpServer that
 * acts as the business cloud. The server is created, started and wired into the network context
 * while the test object is constructed, which is before the @Before method runs. routes loads the
 * route files, registers the device list service and puts a proxy dev-1 into the device manager;
 * tearDown removes it and stops the server. The test pumps the main looper until the list has
 * rows, then checks the recorded request and the row count.
 */
package com.jaltatia.tpserviceimplmodule.flowcard

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.nav.RouteFiles
import app.res.ViewIds
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.sun.net.httpserver.HttpServer
import devicelist.DeviceListManagerImplement
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import org.json.JSONObject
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

/** The flow card list of one device (opened from its flow management): the cloud's cards for that device are listed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class FlowCardStatusListActivityTest {
    /**
     * Written on the server's threads and read by the test, so both sides use the list's lock.
     */
    private val requests = mutableListOf<Pair<String, JSONObject>>()
    /**
     * Two cards for dev-1: one with errorCode 0 and one with -5, so one row is expected.
     */
    private val answer = """{"error_code":0,"result":{"resultList":[{"deviceCategory":0,"cardDetailList":[
        {"deviceId":"dev-1","errorCode":0,"iccId":"8986001"},{"deviceId":"dev-1","errorCode":-5,"iccId":"8986002"}]}]}}"""
    /**
     * The handler records each request's path and JSON body before sending the fixed answer; port
     * 0 picks a free port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            synchronized(requests) { requests += exchange.requestURI.path to JSONObject(exchange.requestBody.readBytes().decodeToString()) }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.bizCloud", "http://127.0.0.1:${address.port}")
    }

    /** dev-1 in the device list (its cards' rows look it up there), answering only what the list reads. */
    private val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceForList::class.java)) { proxy, m, args ->
        when (m.name) {
            "getDevID", "getCloudDeviceID", "getAlias" -> "dev-1"
            "equals" -> args[0] === proxy
            "hashCode" -> 1
            else -> when (m.returnType) {
                // Primitive return types get zeros, because a null return for a primitive makes a
                // proxy call throw.
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                Float::class.javaPrimitiveType -> 0f
                String::class.java -> ""
                else -> null
            }
        }
    } as DeviceForList

    /** The device list service as its route group (its root file is not built yet) offers it. */
    @Before
    fun routes() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DeviceListManager/ServicePath"] = RouteMeta.build(RouteType.PROVIDER, DeviceListServiceImp::class.java,
                "/DeviceListManager/ServicePath", "DeviceListManager", null, -1, Int.MIN_VALUE)
        }
        // The cache is emptied before dev-1 is added, so dev-1 is the only device in the list.
        DeviceListManagerImplement.instance.clearCache()
        DeviceListManagerImplement.instance.deviceList.add(device)
    }

    @After
    fun tearDown() {
        DeviceListManagerImplement.instance.deviceList.clear()
        TPNetworkContext.deInit()
        server.stop(0)
    }

    @Test
    fun theDevicesCardsFromTheCloudAreListed() {
        // The extras mark the list as opened from flow management and choose the device whose
        // cards are asked for.
        val intent = Intent().putExtra("extra_is_from_flow_manage", true).putExtra("extra_cloud_device_id", "dev-1")
        val activity = Robolectric.buildActivity(FlowCardStatusListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewIds.recyclerPageList)
        val end = System.currentTimeMillis() + 10_000
        // Idles before sleeping; the wait ends once the adapter has a row or ten seconds pass.
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val (path, body) = synchronized(requests) { requests.first() }
        assertEquals("/fcms/flowCardManage/v4/batchQueryCardInfo", path)
        // The request body carries the device id from the intent extra.
        assertEquals("dev-1", body.getJSONArray("deviceIdList").getString(0))
        // The card the cloud answered with an error is left out.
        assertEquals(1, list.adapter!!.itemCount)
    }
}
