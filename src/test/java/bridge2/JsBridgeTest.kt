/*
 * Drives the JS bridge of a pooled web view the way a page would. The bridge's callSync and
 * callAsync methods are reached by name through reflection, each with a method path and a JSON
 * string holding a callbackId and requestData. Sync calls return a JSON answer with error_code and
 * result. Async calls answer by evaluating bridge.callbackFinishResult with the callbackId, the
 * error code and an empty string in the web view. setUp runs the loader's init before it obtains a
 * web view, so the pool hands out one with the bridge attached.
 */
package bridge2

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import app.bridge.OfflinePackageLoader
import app.constants.StoragePaths
import com.google.gson.JsonParser
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.webview.view.TPWebView
import midania.WebViewPool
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
import java.io.File

/**
 * A web page's calls reach native code: the start's web-view task (OfflinePackageLoader) sets up the pool,
 * whose web views carry the JS bridge, and the bridge router with the system bridge group.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class JsBridgeTest {

    private lateinit var webView: TPWebView
    /**
     * Typed as Any because the interface object is only ever reached by reflection.
     */
    private lateinit var bridge: Any

    @Before
    fun setUp() {
        // Runs before the pool is asked for a web view, since it sets up the pool whose web views
        // carry the bridge.
        OfflinePackageLoader.init()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        webView = WebViewPool.getInstance().obtain(activity)
        assertTrue(webView.settings.javaScriptEnabled)
        // Robolectric's shadow keeps the objects that were added as JavaScript interfaces, by
        // name, so the bridge object can be fetched directly.
        bridge = shadowOf(webView).getJavascriptInterface("tsNativeBridge")
    }

    /**
     * Looks up a public method named kind that takes two Strings, and invokes it on the bridge
     * object; a sync call's answer is its return value.
     */
    private fun call(kind: String, method: String, arg: String): Any? =
        bridge.javaClass.getMethod(kind, String::class.java, String::class.java).invoke(bridge, method, arg)

    @Test
    fun syncCallAnswersWithTheSystemMethodsResult() {
        val answer = JsonParser.parseString(call("callSync", "system/getDirectoryByType/sync",
            "{\"callbackId\":\"c1\",\"requestData\":{\"directoryType\":\"DEVICE_REAL_IMG\"}}") as String).asJsonObject
        // DEVICE_REAL_IMG gives error 0 with the image folder path, while an unknown directory
        // type gives -601701 below.
        assertEquals(0, answer["error_code"].asInt)
        assertEquals(StoragePaths.IMAGE_DIR, answer["result"].asJsonObject["directory"].asString)

        val unknown = JsonParser.parseString(call("callSync", "system/getDirectoryByType/sync",
            "{\"callbackId\":\"c1\",\"requestData\":{\"directoryType\":\"OTHER\"}}") as String).asJsonObject
        assertEquals(-601701, unknown["error_code"].asInt)
    }

    @Test
    fun onlyFoldersInsideTheAppFilesAreListed() {
        val app = RuntimeEnvironment.getApplication()
        fun list(dir: File) = JsonParser.parseString(call("callSync", "system/listFiles/sync",
            "{\"callbackId\":\"c5\",\"requestData\":{\"directory\":\"${dir.absolutePath}\"}}") as String).asJsonObject["error_code"].asInt
        // The app's files folder is listed, while the cache folder, which lies outside it, is
        // refused with the same code as an unknown directory type.
        assertEquals(0, list(app.filesDir))
        assertEquals(-601701, list(app.cacheDir))
    }

    @Test
    fun asyncCallDoesItsWorkAndCallsThePageBack() {
        call("callAsync", "system/copyToPasteboard", "{\"callbackId\":\"c2\",\"requestData\":{\"content\":\"hello\"}}")
        // The async call's work and its page callback are posted to the main looper, so it is
        // idled before the clipboard and the evaluated script are read.
        shadowOf(Looper.getMainLooper()).idle()

        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The page is called back with the same callbackId, c2, and error code 0.
        assertEquals("bridge.callbackFinishResult('c2', {\"error_code\":0}, '')", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun imageDataThatIsNotBase64IsRefusedAndThePageIsAnswered() {
        call("callAsync", "system/saveImageToLocalAlbum", "{\"callbackId\":\"c4\",\"requestData\":{\"imageData\":\"A\"}}")
        // The image handling may finish off the main thread, so the test polls for up to five
        // seconds. Every 20 ms it idles the main looper until some script has been evaluated.
        val deadline = System.currentTimeMillis() + 5000
        while (shadowOf(webView).lastEvaluatedJavascript == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // "A" is not valid Base64 image data, so the page is called back on c4 with the refusal
        // code instead of a success.
        assertEquals("bridge.callbackFinishResult('c4', {\"error_code\":-601701}, '')", shadowOf(webView).lastEvaluatedJavascript)
    }
}
