/*
 * Runs RealImgHelper against a local HTTP server that receives the shop cloud requests, so both
 * the request and the answer can be set and checked. setUp starts the server and points the
 * network layer's service.shoppingCloud URL at it. Each request's path and JSON body are recorded,
 * and the current answer string is sent back. pictureOf turns the callback into a return value.
 */
package com.jaltatia.tpdeviceaddimplmodule.utils

import android.os.Looper
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The device-add screens' real product picture: the shop cloud's product intro for the device model. */
@RunWith(RobolectricTestRunner::class)
class RealImgHelperTest {
    private lateinit var server: HttpServer
    private val paths = mutableListOf<String>()
    private val bodies = mutableListOf<JSONObject>()
    private var answer = ""

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which the URL below reads back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            // Each body is stored already parsed, so the tests can read its fields directly.
            bodies += JSONObject(exchange.requestBody.readBytes().decodeToString())
            val bytes = answer.toByteArray()
            // The length given is the answer's byte count, which can differ from its character
            // count for non-ASCII text.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.shoppingCloud", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    /** The picture URL handed to onLoadSuccess, or null when onLoadFail was called. */
    private fun pictureOf(model: String): String? {
        // Null means no callback has arrived yet, while Result.success(null) marks a failed load,
        // so the two cases stay apart.
        var result: Result<String?>? = null
        RealImgHelper.loadRealImgUrl(model, object : RealImgHelper.UrlLoadCallback {
            override fun onLoadSuccess(url: String) { result = Result.success(url) }
            override fun onLoadFail() { result = Result.success(null) }
            override fun onLoading() {}
        })
        val end = System.currentTimeMillis() + 10_000
        // Robolectric runs main-looper tasks only when the looper is idled, so the loop idles it
        // and sleeps briefly until a callback lands or ten seconds pass; after a timeout, result!!
        // throws.
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!.getOrThrow()
    }

    @Test
    fun theModelsPictureComesFromTheShopCloudsProductIntro() {
        answer = """{"error_code":0,"result":[{"productName":"Cam","productModel":"C200","picture":"http://img.test/c200.png"}]}"""
        assertEquals("http://img.test/c200.png", pictureOf("C200"))
        // single() also checks that exactly one request was made; the trailing slash is trimmed so
        // either form of the path passes.
        assertEquals("/discovery/product/intro", paths.single().trimEnd('/'))
        assertEquals("C200", bodies.single().getJSONArray("productModels").getString(0))
    }

    @Test
    fun aCloudErrorFailsTheLoad() {
        answer = """{"error_code":-40401,"msg":"no such product"}"""
        // A non-zero error_code in the answer ends in onLoadFail rather than onLoadSuccess.
        assertEquals(null, pictureOf("C200"))
    }
}
