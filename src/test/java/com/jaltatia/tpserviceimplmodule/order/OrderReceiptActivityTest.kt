/*
 * Fills in and submits OrderReceiptActivity's invoice form against a local HttpServer that acts as
 * the shopping cloud. The answer the server sends is held in a var that the test swaps between
 * submissions: the first reply is an error, the second a success. The server records each
 * request's path and JSON body under a lock, so the test can check what the form sent. waitFor
 * pumps the main looper until a condition holds or ten seconds pass.
 */
package com.jaltatia.tpserviceimplmodule.order

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The invoice request of an order: sent to the shopping cloud from the receipt form; an error keeps the form, success goes back to the order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class OrderReceiptActivityTest {
    private val requests = mutableListOf<Pair<String, JSONObject>>()
    /**
     * Read by the handler on each request, so the reassignment before the last click changes only
     * the replies that follow it.
     */
    private var answer = """{"error_code":-1}"""
    /**
     * Built, started and pointed at by the network context while the test object is constructed.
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
        TPNetworkContext.updateServiceUrl("service.shoppingCloud", "http://127.0.0.1:${address.port}")
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theInvoiceRequestIsSentAndTheOrderComesBackOnSuccess() {
        val intent = Intent().putExtra("order_id", "order-7")
        val activity = Robolectric.buildActivity(OrderReceiptActivity::class.java, intent).setup().get()
        val submit = activity.findViewById<android.view.View>(R.id.order_receipt_submit_btn)

        // With the fields empty, the click is expected to send nothing.
        submit.performClick()
        assertTrue(requests.isEmpty())

        (activity.findViewById<android.view.View>(R.id.order_receipt_title_et) as TextView).setText("Example Ltd")
        (activity.findViewById<android.view.View>(R.id.order_receipt_taxpayer_id_et) as TextView).setText("91310000")
        (activity.findViewById<android.view.View>(R.id.order_receipt_email_et) as TextView).setText("bills@example.com")
        submit.performClick()
        waitFor { requests.isNotEmpty() }
        // Keeps pumping for one more second so that any reaction to the error reply has run before
        // isFinishing is checked.
        val settled = System.currentTimeMillis() + 1000
        waitFor { System.currentTimeMillis() > settled }
        assertFalse(activity.isFinishing)
        // single() requires that exactly one request was sent so far.
        val (path, body) = requests.single()
        assertEquals("/api/v2/invoice/add", path)
        val invoice = body.getJSONObject("invoice")
        assertEquals("order-7", invoice.getString("orderId"))
        // The type is not filled in by the test, so "normal" is the value the form sends on its
        // own.
        assertEquals("normal", invoice.getString("type"))
        assertEquals("Example Ltd", invoice.getJSONObject("content").getString("title"))
        assertEquals("91310000", invoice.getJSONObject("content").getString("taxpayerId"))
        assertEquals("bills@example.com", invoice.getString("email"))

        answer = """{"error_code":0,"result":{}}"""
        submit.performClick()
        waitFor { activity.isFinishing }
        assertEquals(2, requests.size)
        // On success the activity is expected to start OrderDetailActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
