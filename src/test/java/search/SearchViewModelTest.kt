/*
 * Tests SearchViewModel's product search against a JDK HttpServer on a free loopback port. The
 * server records each request's path and body and answers with the status and body held in the
 * test's fields. Before each test, the network context is initialised and service.shoppingCloud is
 * pointed at that server; after it, both are torn down.
 */
package search

import android.os.Looper
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import popup.BaseViewModel.LoadState
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private lateinit var server: HttpServer
    /**
     * One "path body" string per request, so a test checks both in one comparison.
     */
    private val requests = mutableListOf<String>()
    /**
     * Every request gets this status and the body below; a test changes them before searching.
     */
    private var status = 200
    private var answer = """{"error_code":0,"result":{"products":[{"id":5,"productName":"C210"}]}}"""

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back from server.address below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString()
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            // Closing the response body ends the exchange.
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

    private fun searchUntilAnswered(vm: SearchViewModel, keyword: String) {
        vm.search(keyword)
        val end = System.currentTimeMillis() + 5000
        // Any other state counts as the search's end. After 5 s, check throws and fails the test.
        while (vm.loadState.value in listOf(null, LoadState.LOADING, LoadState.RECOMMEND)) {
            check(System.currentTimeMillis() < end) { "no answer" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun productSearchSendsTheKeywordsAndShowsTheProductsFound() {
        val vm = SearchViewModel()
        vm.searchType.value = 0
        // The keywords go out comma-joined: "indoor cam" is sent as "indoor,cam".
        searchUntilAnswered(vm, "indoor cam")
        assertEquals("""/discovery/product/search {"keywords":"indoor,cam"}""", requests.single())
        assertEquals(LoadState.SHOW_RESULT, vm.loadState.value)
        assertEquals(listOf("C210"), vm.productResults.value!!.map { it.productName })
    }

    @Test
    fun aFailedSearchShowsNoResultAndKeepsNoProducts() {
        // A 500 with error_code -1 ends in NO_RESULT, and productResults stays null rather than an
        // empty list.
        status = 500
        answer = """{"error_code":-1}"""
        val vm = SearchViewModel()
        vm.searchType.value = 0
        searchUntilAnswered(vm, "cam")
        assertEquals(LoadState.NO_RESULT, vm.loadState.value)
        assertNull(vm.productResults.value)
    }
}
