/*
 * Runs a JDK HttpServer on a free local port as the cloud, points the network layer's basic cloud
 * address at it, and signs an account in before the test. The test hands the receiver a token
 * intent, waits for the server thread to record a request, and checks the path and JSON body that
 * arrived. tearDown signs out, clears the token, deinitialises the network layer and stops the
 * server.
 */
package com.jaltatia.ipc.push

import android.content.Intent
import android.os.Looper
import com.jaltatia.push.bean.IPushAction
import com.jaltatia.push.bean.TPMobilePhoneBrand
import com.jaltatia.push.bean.TPPushMsgInfo
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The push token a vendor channel hands over reaches the message cloud while the account is signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class TPMsgPushReceiverTest {
    private lateinit var server: HttpServer
    /**
     * paths and bodies are written on the server's handler thread and read on the test thread, so
     * every access locks on paths.
     */
    private val paths = mutableListOf<String>()
    private val bodies = mutableListOf<JSONObject>()

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which is read back from server.address when
        // the cloud url is set.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            synchronized(paths) {
                paths += exchange.requestURI.path
                bodies += JSONObject(exchange.requestBody.readBytes().decodeToString())
            }
            // Every request is answered 200 with error_code 0 in the body.
            val bytes = """{"error_code":0}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        // The network layer is initialised first, then its basic cloud url is pointed at the local
        // server.
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")
        CloudLoginContext.currentAccount.token = "tk"
        CloudLoginContext.changeLoginStatus(true)
    }

    @After
    fun tearDown() {
        CloudLoginContext.changeLoginStatus(false)
        CloudLoginContext.currentAccount.token = ""
        TPNetworkContext.deInit()
        server.stop(0)
    }

    @Test
    fun aXiaomiTokenIsRegisteredUnderMI() {
        val info = TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Xiaomi).setContent("token-1").build()
        // the intent the push core's dispatcher sends the receiver (TPPushDataSendManager.sendPushData)
        val intent = Intent(IPushAction.RECEIVE_TOKEN).putExtra("msg_push_data", info)

        TPMsgPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent)
        val end = System.currentTimeMillis() + 10_000
        // Loops until a request is recorded or 10 seconds pass, idling the main looper every 10
        // ms.
        while (synchronized(paths) { paths.isEmpty() } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // single() fails on zero requests or on several, so the token must be posted exactly once.
        assertEquals("/biz/v1/postPushToken", synchronized(paths) { paths.single() })
        val body = synchronized(paths) { bodies.single() }
        val channel = body.getJSONArray("channel").getJSONObject(0)
        assertEquals("MI", channel.getString("name"))
        assertEquals("token-1", channel.getString("token"))
        // The os field is upper-case 'ANDROID' although clientInfo's appType is 'Android'.
        assertEquals("ANDROID", body.getString("os"))
    }
}
