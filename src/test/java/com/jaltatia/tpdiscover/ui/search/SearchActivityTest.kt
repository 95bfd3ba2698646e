/*
 * Opens the search page with the extras the information tab passes and submits a query through its
 * SearchView. A local HttpServer stands in for the shopping cloud. The server logs each request's
 * path and body and always answers with one information item. That lets the test check what was
 * sent, how many results are listed and which tags are shown.
 */
package com.jaltatia.tpdiscover.ui.search

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The information tab's search page: a submitted keyword is searched on the shopping cloud and kept as a history tag. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class SearchActivityTest {
    private lateinit var server: HttpServer
    /**
     * Filled on the server thread and read on the test thread, so both sides synchronise on it.
     */
    private val requests = mutableListOf<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            synchronized(requests) { requests += exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString() }
            // Every path gets the same single-item answer.
            val bytes = """{"error_code":0,"result":{"information":[{"id":11,"title":"Camera tips"}]}}""".toByteArray()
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

    @Test
    fun aSubmittedKeywordIsSearchedAndKeptAsAHistoryTag() {
        // as InformationPrimaryFragment opens it: search type 1 (information) with the tab's hot keywords
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra("search_type", 1).putStringArrayListExtra("search_keywords", arrayListOf("doorbell"))
        val page = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // Passing true submits the query, as a keyboard search would.
        page.binding.searchView.setQuery("camera tips", true)
        val end = System.currentTimeMillis() + 5000
        // (the information list starts with three placeholder rows until an answer replaces them)
        while (page.binding.resultList.adapter!!.itemCount == 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exactly one request was sent, and it carries the query's words joined by a comma.
        assertEquals(listOf("""/discovery/information/search {"keywords":"camera,tips"}"""), synchronized(requests) { requests.toList() })
        assertEquals(1, page.binding.resultList.adapter!!.itemCount)
        // tagsLayout's first child shows the submitted query as a history tag; filterLayout's
        // shows the hot keyword passed in the intent.
        assertEquals("camera tips", (page.binding.tagsLayout.getChildAt(0) as TextView).text.toString())
        assertEquals("doorbell", (page.binding.filterLayout.getChildAt(0) as TextView).text.toString())
    }
}
