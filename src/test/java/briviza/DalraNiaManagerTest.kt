/*
 * Runs DalraNiaManager's collection requests against a local HTTP server that records each
 * request's path and JSON body and replies with the answer string. setUp points the bizCloud
 * service URL at that server and sets the client info before any request. tearDown cancels the
 * main-dispatcher scope, deinitialises networking and stops the server. Each test sets answer,
 * starts one request with a callback, and spins the main looper until that callback has run. It
 * then checks the parsed result, the request that was sent, and the manager's shared event and tag
 * state.
 */
package briviza

import android.os.Looper
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The collection (cloud space) requests: the cloud's answers reach the caller parsed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DalraNiaManagerTest {
    /**
     * Bound anew on a free loopback port in each setUp.
     */
    private lateinit var server: HttpServer
    /**
     * Paths and bodies are filled on the server's threads and read by the test, so both lists are
     * touched only while holding the paths lock.
     */
    private val paths = mutableListOf<String>()
    private val bodies = mutableListOf<JSONObject>()
    /**
     * Callbacks launched in this scope run on Robolectric's paused main looper, so they only
     * advance while waitFor idles it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The body the server returns for every path; each test sets it before making its request.
     */
    private var answer = ""

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // service URL is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            synchronized(paths) {
                paths += exchange.requestURI.path
                // a request without parameters sends the body "null"
                bodies += exchange.requestBody.readBytes().decodeToString().let { if (it == "null") JSONObject() else JSONObject(it) }
            }
            // answer is read on each exchange, so a test's assignment takes effect for its next
            // request.
            val bytes = answer.toByteArray()
            // The declared length equals the byte count of the body that follows.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Networking is initialised before the service URL and client info are set on it.
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.bizCloud", "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")
    }

    @After
    fun tearDown() {
        scope.cancel()
        TPNetworkContext.deInit()
        server.stop(0)
    }

    /** The manager answers on the main thread, which is this test's: it is idled until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Ten-second cap, so a request that never answers leaves got null and fails its assertion
        // instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Idling runs the posted callbacks, and the short sleep gives work finishing on other
            // threads time to post its own.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun addedTagAnswersTheCloudsTagId() {
        answer = """{"error_code":0,"result":{"tagId":42}}"""
        var got: Pair<Int, Long>? = null

        // The tag name is sent as tagName, and the answer's tagId of 42 comes back to the callback
        // as a Long.
        DalraNiaManager.reqAddTag(scope, "garden") { code, tagId -> got = code to tagId }
        waitFor { got != null }

        assertEquals(0 to 42L, got)
        // single() also checks that exactly one request reached the server.
        assertEquals("/tcss/collection/v1/addTag", synchronized(paths) { paths.single() })
        assertEquals("garden", synchronized(paths) { bodies.single() }.getString("tagName"))
    }

    @Test
    fun tagsOfFileAnswerTheCloudsTagIds() {
        // Here the result is a bare JSON array of ids, which the callback receives as Longs.
        answer = """{"error_code":0,"result":[3,5]}"""
        var got: Pair<Int, List<Long>>? = null

        DalraNiaManager.reqTagsOfFile(scope, 11L, object : app.async.ResponseCallback<ArrayList<Long>> {
            override fun callback(errorCode: Int, data: ArrayList<Long>, error: String) {
                got = errorCode to data
            }
        })
        waitFor { got != null }

        assertEquals(0 to listOf(3L, 5L), got)
    }

    @Test
    fun refreshedCollectionListHoldsThePagesFiles() {
        answer = """{"error_code":0,"result":{"nextTimestamp":5,"nextFileId":7,"fileList":[""" +
            """{"fileId":11,"fileStatus":0,"fileType":1,"startTimestamp":1700000000000,"fileSize":"1","duration":3,"baseUrl":"","imageUrl":"a.jpg","encryptionKey":""},""" +
            """{"fileId":12,"fileStatus":0,"fileType":1,"startTimestamp":1700000100000,"fileSize":"1","duration":3,"baseUrl":"","imageUrl":"b.jpg","encryptionKey":""}""" +
            """]}}"""
        var got: Pair<Int, Long>? = null

        // The callback's data is the number of files parsed from the page, 2 for this answer.
        DalraNiaManager.reqCollectedEvents(0L, 1L, -1L, 0, 20, true, scope, object : app.async.ResponseCallback<Long> {
            override fun callback(errorCode: Int, data: Long, error: String) {
                got = errorCode to data
            }
        })
        waitFor { got != null }

        assertEquals(0 to 2L, got)
        // The manager's shared events list holds the page's files in answer order, each with its
        // imageUrl as the image path.
        assertEquals(listOf(11L, 12L), DalraNiaManager.events.map { it.getFileId() })
        assertEquals(listOf("a.jpg", "b.jpg"), DalraNiaManager.events.map { it.getImgPath() })
    }

    @Test
    fun tagListMarksTheManualCollectTagsIdAsNoFile() {
        val tags = JSONArray()
            .put(JSONObject().put("tagName", DalraNiaManager.manualCollectTag).put("tagId", 7))
            .put(JSONObject().put("tagName", "garden").put("tagId", 8))
        // Built with JSONObject, so the first tag's name is exactly the manager's
        // manualCollectTag, whatever its value.
        answer = JSONObject().put("error_code", 0).put("result", JSONObject().put("tagList", tags).put("maxTagNumber", 30)).toString()
        var got: Pair<Int, Int>? = null

        DalraNiaManager.reqTagList(scope) { code, list -> got = code to list.size }
        waitFor { got != null }

        assertEquals(0 to 2, got)
        // Tag 7 carries the manual collect tag's name, and isValidFileId answers false for it; the
        // ordinary tag 8 stays valid.
        assertEquals(false, DalraNiaManager.isValidFileId(7L))
        assertEquals(true, DalraNiaManager.isValidFileId(8L))
    }

    @Test
    fun filteredCollectionListHoldsTheDevicesFiles() {
        answer = """{"error_code":0,"result":{"fileList":[""" +
            """{"fileId":21,"fileStatus":0,"fileType":1,"startTimestamp":1700000000000,"fileSize":"1","duration":3,"baseUrl":"","imageUrl":"c.jpg","encryptionKey":""},""" +
            """{"fileId":22,"fileStatus":0,"fileType":1,"startTimestamp":1700000100000,"fileSize":"1","duration":3,"baseUrl":"","imageUrl":"d.jpg","encryptionKey":""}""" +
            """]}}"""
        var got: Pair<Int, Long>? = null

        // The filtered request names device dev-1, which the server sees as deviceId in the body.
        DalraNiaManager.reqCollectedEventsByFilter(0L, 1L, -1L, 0, 20, true, "dev-1", 0, null, null, scope,
            object : app.async.ResponseCallback<Long> {
                override fun callback(errorCode: Int, data: Long, error: String) {
                    got = errorCode to data
                }
            })
        waitFor { got != null }

        // As with the unfiltered page, the callback reports two files and the shared events list
        // holds 21 and 22.
        assertEquals(0 to 2L, got)
        assertEquals(listOf(21L, 22L), DalraNiaManager.events.map { it.getFileId() })
        assertEquals("dev-1", synchronized(paths) { bodies.single() }.getString("deviceId"))
    }
}
