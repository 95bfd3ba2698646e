/*
 * Runs TPNetworkContext against a local HTTP server that records each request's path and body and
 * replies with the JSON held in answer. setUp starts the server, initializes the network layer and
 * then points BASIC_CLOUD at the server's port, so that order must hold. tearDown deinitializes
 * before stopping the server. The tests check the token query parameter, the unwrapping of the
 * result field, the expired-token path and the error-message lookup.
 */
package com.jaltatia.tpnetworkutil

import app.async.Action
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class TPNetworkContextTest {
    private lateinit var server: HttpServer
    private val requests = mutableListOf<String>()
    /**
     * Reply body for every request; a test may replace it before it calls. JUnit makes a fresh
     * instance per test, so each test starts with this success answer.
     */
    private var answer = """{"error_code":0,"result":{"ok":1}}"""

    @Before
    fun setUp() {
        // Port 0 lets the OS pick a free port, which is read back from server.address when the
        // service URL is set.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString() + " " + exchange.requestBody.readBytes().decodeToString()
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
        TPNetworkContext.deInit()
        server.stop(0)
    }

    @Test
    fun cloudRequestGoesToTheServiceUrlAndUnwrapsTheResult() = runBlocking {
        TPNetworkContext.setToken("t1")
        val result = TPNetworkContext.submitCloudReqWithSubUrl("dev", "/biz/v1/get", mapOf("a" to 1), needToken = true)
        assertEquals(0, result.first)
        assertEquals("""{"ok":1}""", result.second)
        assertEquals("""/biz/v1/get?token=t1 {"a":1}""", requests.single())
    }

    @Test
    fun expiredTokenClearsItAndTellsTheApp() = runBlocking {
        var told = false
        TPNetworkContext.setTokenExpiredHandler(object : Action {
            override fun execute() {
                told = true
            }
        })
        TPNetworkContext.setToken("old")
        answer = """{"error_code":-20651}"""
        val result = TPNetworkContext.submitCloudReqWithSubUrl("dev", "/x", "{}", needToken = true)
        assertEquals(-20651, result.first)
        assertTrue(told)
        TPNetworkContext.submitCloudReqWithSubUrl("dev", "/y", "{}", needToken = true)
        // The expired answer cleared the token, so the next request sends an empty token
        // parameter.
        assertEquals("/y?token= {}", requests.last())
    }

    @Test
    fun errorTextPrefersTheLocalTableAndHidesTokenCodes() {
        assertEquals("", TPNetworkContext.getErrorMessage(0))
        assertEquals("网络错误", TPNetworkContext.getErrorMessage(-1))
        assertEquals("网络错误", TPNetworkContext.getErrorMessage(-20651, 3))
    }
}
