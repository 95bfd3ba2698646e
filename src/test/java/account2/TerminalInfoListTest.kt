/*
 * Serves a fake list of 25 terminals in pages, slicing from the requested index up to index plus
 * limit or the total, and records each requested index and limit. The test then waits for the
 * account manager's answer. It checks the page requests, the size of the stored list and that the
 * terminal set as this client comes first.
 */
package account2

import android.os.Looper
import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The terminal page loads every page of the account's terminals, 20 at a time, before it answers. */
@RunWith(RobolectricTestRunner::class)
class TerminalInfoListTest {
    private lateinit var server: HttpServer
    private val pages = mutableListOf<Pair<Int, Int>>()
    private val total = 25

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = JSONObject(exchange.requestBody.readBytes().decodeToString())
            val index = body.getInt("index")
            val limit = body.getInt("limit")
            // The handler runs on the server's thread while the test reads the list, so appends
            // are synchronized.
            synchronized(pages) { pages += index to limit }
            val list = JSONArray()
            // For the request (20, 5) this yields t20 to t24; a larger limit would also stop at
            // t24 because of minOf.
            for (i in index until minOf(index + limit, total)) {
                list.put(JSONObject().put("terminalUUID", "t$i").put("terminalName", "phone $i").put("appType", "Android")
                    .put("model", "m").put("bindTimestamp", 1L).put("lastLoginTimestamp", 1L).put("lastLoginIp", "127.0.0.1"))
            }
            val result = JSONObject().put("terminalInfoList", list).put("totalNum", total).put("currentIndex", index)
            val bytes = JSONObject().put("error_code", 0).put("result", result).toString().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, "http://127.0.0.1:${server.address.port}")
        // t7 is this client's terminal and sits at index 7 in the server's order, so the
        // first-entry check shows the list is reordered.
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "t7")
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    @Test
    fun allPagesAreLoadedWithThisTerminalFirst() {
        var code: Int? = null
        AccountManager.getTerminalInfoList(object : ResponseCallback<String> {
            override fun callback(errorCode: Int, data: String, error: String) {
                code = errorCode
            }
        }, "terminalListTest")
        val deadline = System.currentTimeMillis() + 10_000
        while (code == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(0, code)
        // Two requests are made: (0, 20) for the first page, then (20, 5) for the 5 left of 25
        // after the first 20, so the second limit is the remainder, not 20.
        assertEquals(listOf(0 to 20, 20 to 5), pages)
        assertEquals(total, AccountManager.terminalInfos.size)
        assertEquals("t7", AccountManager.terminalInfos.first().terminalUUID)
    }
}
