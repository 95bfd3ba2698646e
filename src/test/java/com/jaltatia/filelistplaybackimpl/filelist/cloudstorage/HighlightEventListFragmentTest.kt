/*
 * Runs the highlight list fragment against a local HTTP server that stands in for the bizCloud
 * service, and a temporary device database that holds device AA-BB-CC. The server records each
 * getHighlightListByPage request and answers it with those of the two fixed highlights that fall
 * inside its start and end timestamps. The test adds the fragment for channel 2 and pumps the main
 * looper until the adapter has groups. It then checks the order shown and the requests sent.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.nav.RouteFiles
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The highlight list page: a device channel's pet highlights, as the cloud lists them month by month. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class HighlightEventListFragmentTest {
    @get:Rule val dir = TemporaryFolder()

    private lateinit var server: HttpServer
    /**
     * Written on the server's handler threads and read on the test thread, so both sides lock on
     * the list.
     */
    private val highlightRequests = mutableListOf<Pair<String, JSONObject>>()
    /**
     * earlier is 20 minutes and later 10 minutes before now: a now of 5_000_000 gives 3_800_000
     * and 4_400_000.
     */
    private val now = System.currentTimeMillis()
    private val earlier = now - 20 * 60_000L
    private val later = now - 10 * 60_000L

    @Before
    fun setUp() {
        // The cloud answers a highlight page with the highlights inside its time range; any other request with an empty result.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Port 0 lets the system pick a free port, and the one context on "/" handles every path.
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = exchange.requestBody.readBytes().decodeToString()
            val answer = if (path.endsWith("getHighlightListByPage")) {
                val request = JSONObject(body)
                synchronized(highlightRequests) { highlightRequests += path to request }
                // The page bounds arrive as strings, so they are parsed here; the range check
                // below is inclusive at both ends.
                val start = request.getString("startTimestamp").toLong()
                val end = request.getString("endTimestamp").toLong()
                val events = listOf(earlier, later).filter { it in start..end }.joinToString(",") {
                    """{"timestamp":$it,"duration":10,"snapshotUrl":"cover$it.jpg","eventType":[],"fileSize":"1","baseUrl":"","encryptionKey":""}"""
                }
                """{"error_code":0,"result":{"nextTimestamp":"0","eventList":[$events]}}"""
            } else {
                """{"error_code":0,"result":{}}"""
            }
            val bytes = answer.toByteArray()
            // The length is the byte count of the UTF-8 body, and closing the response stream ends
            // the exchange.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.bizCloud", "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")
        // apply returns the context, so the device is added only after the handle and the database
        // file are set up.
        TPDeviceInfoStorageContext.apply {
            initHandle()
            setupLocalDb(dir.root.absolutePath + "/devices.db")
        }.addLocalDevice("10.0.0.8", 8080, "admin", "pw", "AA-BB-CC", 4, 443, 0, 0, "NVR-4")
        RouteFiles.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    @Test
    fun listsTheChannelsPetHighlightsNewestFirst() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = HighlightEventListFragment().apply {
            arguments = Bundle().apply {
                putString("extra_device_id", "AA-BB-CC")
                putInt("extra_channel_id", 2)
                putInt("extra_highlight_type", 3)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val end = System.currentTimeMillis() + 10_000
        // The server answers on its own threads, so each pass runs the work posted to the main
        // looper until groups appear or 10 seconds pass.
        while (page.getEventAdapter()?.groups.isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val shown = page.getEventAdapter()!!.groups.flatMap { it.itemInfos }
        // Newest first: later, 10 minutes ago, comes before earlier, 20 minutes ago.
        assertEquals(listOf(later, earlier), shown.map { it.startTime })
        // The year's thirteen month pages were asked, all of them the channel's pet highlights.
        val requests = synchronized(highlightRequests) { highlightRequests.toList() }
        assertEquals(13, requests.size)
        assertEquals(setOf("/tcss/petDetect/v1/getHighlightListByPage"), requests.map { it.first }.toSet())
        assertEquals(setOf("AA-BB-CC" to 2), requests.map { it.second.getString("deviceId") to it.second.getInt("channelId") }.toSet())
    }
}
