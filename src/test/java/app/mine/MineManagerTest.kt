/*
 * Tests MineManagerImpl.checkMacList against a local HTTP server that stands in for the basic
 * cloud. setUp starts the server on a free port and points TPNetworkContext's BASIC_CLOUD address
 * at it. The server records each request's path and JSON body and answers with whatever answer
 * holds. tearDown cancels the scope, shuts down the network context and stops the server.
 * checkMacs calls the lookup and idles the main looper until its callback fires, because the scope
 * runs on Dispatchers.Main.
 */
package app.mine

import android.os.Looper
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The mine tab's batch account lookup of devices by MAC, as the cloud sees it and as its caller gets it. */
@RunWith(RobolectricTestRunner::class)
class MineManagerTest {
    private lateinit var server: HttpServer
    private val paths = mutableListOf<String>()
    private val bodies = mutableListOf<JSONObject>()
    private var answer = ""
    /**
     * Under Robolectric, work on the main dispatcher runs only when the main looper is idled,
     * which checkMacs does.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            // Each request body is parsed as JSON; a body that is not JSON would throw inside the
            // handler.
            bodies += JSONObject(exchange.requestBody.readBytes().decodeToString())
            // The content length is the byte count, not the character count.
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        scope.cancel()
        TPNetworkContext.deInit()
        server.stop(0)
    }

    /**
     * Returns the callback's code and account list. If no callback comes within 10 s, got is still
     * null and the final !! throws.
     */
    private fun checkMacs(vararg macs: String): Pair<Int, List<String>> {
        var got: Pair<Int, List<String>>? = null
        MineManagerImpl.checkMacList(scope, arrayListOf(*macs)) { code, accounts -> got = code to accounts }
        val end = System.currentTimeMillis() + 10_000
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return got!!
    }

    @Test
    fun macsGoInOneRequestAndEachDeviceGivesItsMobileElseItsUserName() {
        answer = """{"error_code":0,"result":{"deviceAccountInfoList":[
            {"fuzzyCloudUserName":"u***@x.com","fuzzyVerifyMobile":"138****0000"},
            {"fuzzyCloudUserName":"v***@x.com"},{}]}}"""
        val (code, accounts) = checkMacs("AA-01", "AA-02", "AA-03")
        // All three MACs go in a single request to this path.
        assertEquals("/biz/v1/batchGetDeviceAccountInfo", paths.single())
        assertEquals("mac", bodies.single().getString("queryType"))
        assertEquals(listOf("AA-01", "AA-02", "AA-03"), bodies.single().getJSONArray("queryList").let { a -> List(a.length()) { a.getString(it) } })
        assertEquals(0, code)
        // The first device gives its mobile. The second has only a user name, so it gives that.
        // The third has neither and gives an empty string.
        assertEquals(listOf("138****0000", "v***@x.com", ""), accounts)
    }

    @Test
    fun aCloudErrorReachesTheCallerWithNoAccounts() {
        answer = """{"error_code":-20571,"msg":"not found"}"""
        // The cloud's error code comes through unchanged, with an empty list.
        assertEquals(-20571 to emptyList<String>(), checkMacs("AA-01"))
    }
}
