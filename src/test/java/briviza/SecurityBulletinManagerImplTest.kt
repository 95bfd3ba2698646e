/*
 * Runs SecurityBulletinManagerImpl.reqHighlightList against a loopback HTTP server that records
 * the request path and JSON body and replies with answer. setUp points bizCloud at the server and
 * sets the client info. tearDown cancels the scope, deinitialises networking and stops the server.
 * page() issues one request and spins the main looper until its callback fires. The tests then
 * check the request's fields and how a success answer and an error answer are parsed.
 */
package briviza

import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The security bulletin (human highlight) list page as the cloud sees the request and the caller gets the answer. */
@RunWith(RobolectricTestRunner::class)
class SecurityBulletinManagerImplTest {
    private lateinit var server: HttpServer
    /**
     * Written on the server's thread and read only after the callback has run.
     */
    private val paths = mutableListOf<String>()
    private val bodies = mutableListOf<JSONObject>()
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The default answer has two events and a next timestamp; the error test replaces it before
     * calling page.
     */
    private var answer = """{"error_code":0,"result":{"nextTimestamp":"1700000500","eventList":[{"snapshotUrl":"a.jpg"},{"snapshotUrl":"b.jpg"}]}}"""

    @Before
    fun setUp() {
        // Port 0 takes a free port, which is read back when the service URL is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            // Parses each request body as a JSON object, so the test can read its fields.
            bodies += JSONObject(exchange.requestBody.readBytes().decodeToString())
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        // The service URL and client info are set after networking is initialised.
        TPNetworkContext.updateServiceUrl("service.bizCloud", "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")
    }

    @After
    fun tearDown() {
        scope.cancel()
        TPNetworkContext.deInit()
        server.stop(0)
    }

    /** The manager answers on the main thread (RequestExecutor), which is this test's thread: it is idled until the answer comes. */
    private fun page(): Pair<Int, GetHighlightResponse?> {
        var got: Pair<Int, GetHighlightResponse?>? = null
        // Device dev-1, channel 2, string start and end timestamps and a limit of 20; the first
        // test checks each of these in the request body.
        SecurityBulletinManagerImpl.reqHighlightList(scope, "dev-1", 2, "1700000000", "1700086400", 20, null) { code, response, _ ->
            got = code to response
        }
        // Ten-second cap on spinning the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The !! fails the test if no answer arrived within the cap.
        return got!!
    }

    @Test
    fun pageRequestNamesTheDeviceChannelAndRangeAndGivesTheEvents() {
        val (code, response) = page()
        assertEquals("/taas/humanHighlight/v1/getHighlightListByPage", paths.single())
        val body = bodies.single()
        assertEquals("dev-1", body.getString("deviceId"))
        assertEquals(2, body.getInt("channelId"))
        assertEquals("1700000000", body.getString("startTimestamp"))
        assertEquals("1700086400", body.getString("endTimestamp"))
        assertEquals(20, body.getInt("limit"))
        assertEquals(0, code)
        assertEquals("1700000500", response?.nextTimestamp)
        // Each event's snapshotUrl comes through as its coverImgpath.
        assertEquals(listOf("a.jpg", "b.jpg"), response?.eventList?.map { it.coverImgpath })
    }

    @Test
    fun cloudErrorCodeReachesTheCallerWithoutEvents() {
        // The error answer has no result, so only the code, -20571, reaches the caller, and the
        // response holds no events.
        answer = """{"error_code":-20571,"msg":"no service"}"""
        val (code, response) = page()
        assertEquals(-20571, code)
        assertNull(response?.eventList)
    }
}
