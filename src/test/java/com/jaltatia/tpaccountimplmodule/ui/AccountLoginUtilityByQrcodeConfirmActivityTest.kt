/*
 * Checks the QR-login confirm screen against a local HTTP server. The server parses and stores the
 * JSON body of each confirmQrcodeLogin request and answers every request with the current answer.
 * confirmOnScreen builds the screen with a qrcode id, triggers the confirm and waits for the
 * screen to finish. The test then checks the request body and the result handed back.
 */
package com.jaltatia.tpaccountimplmodule.ui

import accountcore.R
import android.content.Intent
import android.view.View
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowLooper

/** The QR-code login confirm screen: the cloud's answer to the confirm decides how it closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountLoginUtilityByQrcodeConfirmActivityTest {
    private lateinit var server: HttpServer
    private val confirmed = mutableListOf<JSONObject>()
    /**
     * The handler reads this on every request, so a test can change it before confirming. The
     * default reports success.
     */
    private var answer = """{"error_code":0}"""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path.endsWith("confirmQrcodeLogin"))
                confirmed += JSONObject(exchange.requestBody.readBytes().decodeToString())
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

    /**
     * Calls onClick with a new View that carries the confirm button's id, so only the id picks the
     * branch. It pumps the looper for up to 5 s and returns even if the screen never finishes.
     */
    private fun confirmOnScreen(): AccountLoginUtilityByQrcodeConfirmActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountLoginUtilityByQrcodeConfirmActivity::class.java)
            .putExtra("extra_account_login_utility_qrcode_id", "qr-1")
        val activity = Robolectric.buildActivity(AccountLoginUtilityByQrcodeConfirmActivity::class.java, intent).setup().get()
        activity.onClick(View(activity).apply { id = R.id.btn_login_account_confirm })
        val end = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return activity
    }

    @Test
    fun aConfirmedLoginClosesTheScreenWithSuccess() {
        val activity = confirmOnScreen()
        // single() requires exactly one confirm. The body's qrcodeId must equal the "qr-1" extra.
        assertEquals("qr-1", confirmed.single().optString("qrcodeId"))
        assertTrue(activity.isFinishing)
        // Result code 1 is RESULT_FIRST_USER on Android, not RESULT_OK, which is -1.
        assertEquals(1, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("account_login_success", false))
    }
}
