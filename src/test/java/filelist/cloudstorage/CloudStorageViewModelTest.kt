/*
 * Serves the cloud's event-list calls from a local HttpServer and checks the record groups
 * CloudStorageViewModel builds for one day, along with its human filter. The handler picks its
 * answer by each request's startTimestamp: only the page starting at 03:00 of dayStart carries
 * events, and every other page is empty. dayStart must be set before startPlayback because the
 * handler reads it while requests arrive. idleUntil pumps the main looper while the pages are
 * fetched.
 */
package filelist.cloudstorage

import android.os.Looper
import app.playback.cache.PlaybackCache
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.util.TPTimeUtils
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The cloud playback list: the day's 24 hourly event pages make its groups, and the human filter keeps the human-tagged events. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class CloudStorageViewModelTest {
    private lateinit var server: HttpServer
    private var dayStart = 0L
    /**
     * For example, dayStart + 3 * 3_600_000 + 60_000 puts the human event at 03:01, and
     * motionTime, 600_000 later, falls at 03:10; both lie within the 03:00 page.
     */
    private val humanTime get() = dayStart + 3 * 3_600_000L + 60_000L
    private val motionTime get() = dayStart + 3 * 3_600_000L + 600_000L

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which updateServiceUrl later reads back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = JSONObject(exchange.requestBody.readBytes().decodeToString())
            // Only the page of 03:00 holds events: one human (21) and one motion (2) event.
            val events = if (body.getString("startTimestamp").toLong() == dayStart + 3 * 3_600_000L) {
                """[{"timestamp":$humanTime,"duration":20000,"eventType":[21]},""" +
                    """{"timestamp":$motionTime,"duration":20000,"eventType":[2]}]"""
            } else "[]"
            // Every page answers error_code 0 and nextTimestamp "0"; only eventList differs
            // between pages.
            val bytes = """{"error_code":0,"result":{"nextTimestamp":"0","eventList":$events}}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The network context is initialised before its URL and client info are set, and tearDown
        // undoes it with deInit before stopping the server.
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.bizCloud", "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    /**
     * Builds a DeviceForCloudStorage with no real implementation. String getters return "dev-a",
     * and primitive Boolean, Int and Long getters return false, 0 and 0L, since a proxy returning
     * null for a primitive type throws. Every other getter returns null.
     */
    private fun device(): DeviceForCloudStorage =
        Proxy.newProxyInstance(DeviceForCloudStorage::class.java.classLoader, arrayOf(DeviceForCloudStorage::class.java)) { _, method, _ ->
            when (method.returnType) {
                String::class.java -> "dev-a"
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        } as DeviceForCloudStorage

    /**
     * Polls every 10 ms for at most ten seconds, then idles once more, so updates posted after the
     * last check also run.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDaysHourlyPagesMakeItsGroupsAndTheHumanFilterKeepsItsHumanEvents() {
        val viewModel = CloudStorageViewModel()
        viewModel.deviceInfo = device()
        // dayStart is the start of the view model's calendar day, the base the server uses to
        // recognise the 03:00 page.
        dayStart = TPTimeUtils.ignoreTimeInADay(viewModel.calendar.timeInMillis).timeInMillis

        viewModel.startPlayback()
        idleUntil { viewModel.loadingProgressLiveData.value == 2 }

        assertEquals(2, viewModel.loadingProgressLiveData.value)
        // Both events fall in the same hour and are expected as one group in PlaybackCache, human
        // first, then motion.
        assertEquals(listOf(listOf(humanTime, motionTime)), PlaybackCache.cloudStorageRecordGroups.map { g -> g.getItemInfos().map { it.getStartTimeStamp() } })
        assertEquals(listOf(humanTime, motionTime), viewModel.getRecordGroupList().flatMap { g -> g.getItemInfos().map { it.getStartTimeStamp() } })
        assertTrue(viewModel.isHumanRecordExist())

        // This call, with its first flag true, is expected to turn the human filter on; after it,
        // only the event tagged 21 remains.
        viewModel.onSelectionChanged(true, false, false, false)
        idleUntil { viewModel.isHumanFilterOn() }

        assertEquals(listOf(humanTime), viewModel.getRecordGroupList().flatMap { g -> g.getItemInfos().map { it.getStartTimeStamp() } })
    }
}
