/*
 * Runs the video detail page against a local HTTP server that records each request's path and
 * body. The server answers getComments with the `comments` JSON and every other path with an empty
 * success result. setUp starts the server and points the network context's "service.shoppingCloud"
 * url at it; tearDown undoes this and clears the system property and the share callback. open()
 * starts the page for horizontal video 21, then pumps the main looper until loading ends and two
 * requests are recorded, so the tests can check both the sent bodies and the drawn views.
 */
package com.jaltatia.tpdiscover.ui.video

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.res.StringRes
import app.share.ShareManager
import app.video.VideoPlayerViewModel
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.sun.net.httpserver.HttpServer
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
import org.robolectric.shadows.ShadowDialog
import ui.binding.ExpandableBinding
import widget.EditTextDialog
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A discover video's page (opened from the recommend tab's video card): the view is counted and the comments listed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class VideoDetailActivityTest {
    /**
     * Created on port 0 so the system picks a free port; the real port is read back from
     * server.address when the service url is set.
     */
    private lateinit var server: HttpServer
    /**
     * Each entry is "path body". It is a copy-on-write list because the server thread appends
     * while the test thread calls contains and size.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * A var so a test can replace it before open(), as the failure test does with error_code -1.
     * As written it holds one comment, id 7, whose content is "Nice".
     */
    private var comments = """{"error_code":0,"result":{"finalId":7,"comments":[{"id":7,"cloudUserName":"ann","time":1,"content":"Nice"}]}}"""

    @Before
    fun setUp() {
        // As on Android (and in start.HostApp), the page's context has a display: a horizontal video reads its rotation.
        System.setProperty("robolectric.createActivityContexts", "true")
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // The body is read in full before the reply is sent, so the recorded text is exactly
            // what the page posted.
            requests += path + " " + exchange.requestBody.readBytes().decodeToString()
            // Only a path ending in getComments gets the comments body. updateStatisticsData and
            // comment both get {"error_code":0,"result":{}}.
            val bytes = (if (path.endsWith("getComments")) comments else """{"error_code":0,"result":{}}""").toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            // use closes the response body, which ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        // Called after initNetWork, so the redirect lands in the context that was just set up.
        TPNetworkContext.updateServiceUrl("service.shoppingCloud", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
        System.clearProperty("robolectric.createActivityContexts")
        // The field is static, so the signed-in callback set by the comment test would otherwise
        // stay in place for later tests.
        ShareManager.activityCallback = null
    }

    private fun open(): VideoDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        val item = VideoListItem(id = 21, title = "Porch camera at night", isHorizontal = true)
        val intent = Intent(app, VideoDetailActivity::class.java).putExtra("video_detail_bean", item)
        val page = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 5000
        // Leaves the loop once loading is hidden and at least the view count and the comments
        // request have arrived, or after 5 s. A timeout fails nothing here; the assertions that
        // follow fail instead.
        while ((page.binding.loadingView.visibility == View.VISIBLE || requests.size < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // Runs the main-thread tasks posted by the network replies, since the test thread
            // never returns to the looper on its own.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return page
    }

    @Test
    fun theVideoIsCountedAndItsCommentsListed() {
        val page = open()
        assertEquals("Porch camera at night", page.binding.captionText.text.toString())
        // An exact string match, so the key order and the id 21 taken from the item both count.
        assertTrue(requests.contains("""/discovery/updateStatisticsData {"operation":"VIEWS","type":"VIDEOS","id":21}"""))
        assertTrue(requests.contains("""/discovery/videos/getComments {"targetId":21,"limit":50}"""))
        assertEquals(View.VISIBLE, page.binding.recyclerList.visibility)
        // the comment's row, laid out, shows its text
        val list = page.binding.recyclerList
        // Nothing is drawn in a unit test, so the list is measured and laid out by hand at
        // 1080×2000. Without this the RecyclerView creates no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // One row for the one comment in the served JSON.
        assertEquals(1, list.childCount)
        assertEquals("Nice", (ExpandableBinding.bind(list.getChildAt(0)).expandable1.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun aSignedInUsersCommentIsSentWithTheKeyboardsActionKey() {
        // the discover tab's account callback (MainActivity's): signed in, its token
        ShareManager.activityCallback = object : ShareManager.ActivityCallback {
            // This value is the token the comment request is expected to carry.
            override fun getTitle() = "token-1"
            override fun isAvailable() = true
            override fun onActivityAttached(activity: Activity) = Unit
            override fun onActivityDetached(activity: Activity) = Unit
        }
        val page = open()
        page.binding.toolbarBinding.firstTextView.performClick()
        val field = (ShadowDialog.getLatestDialog() as EditTextDialog).binding.editText
        field.setText("Clear at night")
        // Masks imeOptions down to the action bits, so the field gets the same action its keyboard
        // key would send.
        field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        val ui = ViewModelProvider(page)[VideoPlayerViewModel::class.java].baseUiStateLiveData
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s until the view model posts a toast, which is the signal that the
        // comment call has finished.
        while (ui.value?.toastMessage == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(requests.contains("""/discovery/comment {"type":"VIDEOS","token":"token-1","masterId":21,"comment":"Clear at night"}"""))
        assertEquals(page.getString(StringRes.comment_success), ui.value?.toastMessage)
    }

    @Test
    fun aFailedCommentLoadShowsTheRetryAreaNotAnEmptyList() {
        // Set before open(), so the first comments load already gets the failing reply.
        comments = """{"error_code":-1}"""
        val page = open()
        assertEquals(View.VISIBLE, page.binding.frameContainer.visibility)
        // Invisible rather than gone: the empty-list text is not shown for a failed load.
        assertEquals(View.INVISIBLE, page.binding.emptyText.visibility)
    }
}
