/*
 * Runs the account requests against a local HTTP server that records each request's path, JSON
 * body and two headers. The server answers every request with the current answer string, which a
 * test changes before its request to steer the reply. Setup points the basic cloud URL at the
 * server and sets the client info whose appType and terminal id the token body must carry.
 * Teardown undoes the network context before it stops the server.
 */
package account2

import android.os.Looper
import app.async.ResponseCallback
import com.jaltatia.tpaccountimplmodule.bean.AccountTokenInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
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

/** The account requests as the cloud sees them, and how their answers reach the callers. */
@RunWith(RobolectricTestRunner::class)
class AccountRequestTest {
    private lateinit var server: HttpServer
    private val paths = mutableListOf<String>()
    private val bodies = mutableListOf<JSONObject>()
    private val headers = mutableListOf<Map<String, String?>>()
    /**
     * This is a success body by default; tests that need a cloud error replace it before their
     * request runs.
     */
    private var answer = """{"error_code":0,"result":{"token":"tk","mobile":"138"}}"""

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // URL is set.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            bodies += JSONObject(exchange.requestBody.readBytes().decodeToString())
            // A header the request did not send is recorded as null, so a missing header fails the
            // equality checks rather than throwing.
            headers += listOf("Authorization", "account").associateWith { exchange.requestHeaders.getFirst(it) }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    private fun tokenResult(): Triple<Int, AccountTokenInfo?, String> = runBlocking {
        var got: Triple<Int, AccountTokenInfo?, String>? = null
        // The callback object is invoked directly on the coroutine's result; got!! fails the test
        // if that call did not set it before runBlocking returns.
        TokenInfoCallback { code, info, msg -> got = Triple(code, info, msg) }(
            getTokenByTypeCoroutine("user@example.com", "pw", "addMobile")
        )
        got!!
    }

    @Test
    fun tokenRequestCarriesTheCredentialsAndTerminalAndGivesTheToken() {
        val (code, info, msg) = tokenResult()
        assertEquals("/biz/v1/getToken", paths.single())
        val body = bodies.single()
        assertEquals("user@example.com", body.getString("cloudUserName"))
        assertEquals("pw", body.getString("cloudPassword"))
        assertEquals("Android", body.getString("appType"))
        assertEquals("term-1", body.getString("terminalUUID"))
        assertEquals("addMobile", body.getString("tokenType"))
        assertEquals(0, code)
        assertEquals("tk", info?.token)
        assertEquals("", msg)
    }

    @Test
    fun cloudErrorCodeReachesTheCallerWithItsMessage() {
        // The reply carries -20601 and its own msg, but the message checked is the one the network
        // context gives for -20601, not the body's text.
        answer = """{"error_code":-20601,"msg":"wrong password"}"""
        val (code, info, msg) = tokenResult()
        assertEquals(-20601, code)
        // The check uses info?.token, so it passes whether the caller gets no info at all or info
        // without a token.
        assertNull(info?.token)
        assertEquals(TPNetworkContext.getErrorMessage(-20601), msg)
    }

    @Test
    fun accountAndBizTokenTravelAsHeaders() = runBlocking {
        EmailVerifyCodeRequest("new@example.com", "user@example.com")()
        TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "addMobile", "{}", bizToken = "biz-1")
        // The two requests run one after the other, so index 0 holds the e-mail code request and
        // index 1 holds the addMobile call.
        assertEquals(listOf("/biz/v1/getEmailVC4MobileAdd", "/biz/v1/addMobile"), paths)
        assertEquals("new@example.com", bodies[0].getString("email"))
        assertEquals("user@example.com", headers[0]["account"])
        assertEquals("Bearer biz-1", headers[1]["Authorization"])
    }

    @Test
    fun refusedTerminalRemovalReachesTheCallerAsTheCloudsError() {
        answer = """{"error_code":-20601}"""
        var code: Int? = null
        AccountManager.deleteTerminals(arrayListOf("t1"), object : ResponseCallback<String> {
            override fun callback(errorCode: Int, data: String, error: String) {
                code = errorCode
            }
        }, "deleteTerminalsTest")
        // Polls for up to 10 seconds, idling the main looper each round so that work queued there,
        // such as delivering the callback, gets to run.
        val deadline = System.currentTimeMillis() + 10_000
        while (code == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("/biz/v1/removeTerminalList", paths.single())
        assertEquals(-20601, code)
    }
}
