package com.jaltatia.tpaccountimplmodule.ui

import android.os.Looper
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** A loopback cloud for the account screens' tests: records each request's path and body and gives [answer]. */
class CloudAnswer(var answer: String) {
    val requests = mutableListOf<Pair<String, JSONObject>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            synchronized(requests) { requests += exchange.requestURI.path to JSONObject(exchange.requestBody.readBytes().decodeToString()) }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    init {
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, "http://127.0.0.1:${server.address.port}")
    }

    /** Runs the main looper until [done] holds (the request's answer came back to the screen), 10 s at most. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun stop() {
        TPNetworkContext.deInit()
        server.stop(0)
    }
}
