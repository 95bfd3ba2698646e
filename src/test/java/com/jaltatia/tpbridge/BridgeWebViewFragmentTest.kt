/*
 * Exercises BridgeWebViewFragment's web client without loading a page. A bare AppCompat host
 * activity takes a Page fragment whose view is an empty View and whose onViewCreated only calls
 * setupWebClient. The test then feeds that client hand-built requests whose file URIs are
 * rewritten to the localfile scheme. A file under the app's files dir gets a response, and one
 * under the cache dir gets null.
 */
package com.jaltatia.tpbridge

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AppCompatActivity
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The web page's local-file requests (the localfile scheme) as the page's web client answers them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class BridgeWebViewFragmentTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that AppCompat finds an AppCompat theme
            // when the activity is created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /** The page with its web client set up; no page is loaded. */
    class Page : BridgeWebViewFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            View(inflater.context)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) = setupWebClient()
    }

    /**
     * A minimal WebResourceRequest: only getUrl carries data, and the rest answer as a plain
     * sub-frame GET with no headers.
     */
    private class Request(private val uri: Uri) : WebResourceRequest {
        override fun getUrl(): Uri = uri
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): MutableMap<String, String> = mutableMapOf()
    }

    @Test
    fun aLocalFileIsServedOnlyFromTheAppFilesDir() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = Page()
        // commitNow runs the fragment up to its view at once, so setupWebClient has run before
        // getWebView is read.
        host.supportFragmentManager.beginTransaction().add(page, "page").commitNow()
        val webView = page.getWebView()!!
        // Robolectric's shadow exposes the client that the fragment installed, so
        // shouldInterceptRequest is called on it directly.
        val client = shadowOf(webView).webViewClient
        fun served(file: File) =
            client.shouldInterceptRequest(webView, Request(Uri.fromFile(file).buildUpon().scheme("localfile").build()))

        val saved = File(app.filesDir, "page.json").apply { writeText("{}") }
        val other = File(app.cacheDir, "note.txt").apply { writeText("note") }
        assertNotNull(served(saved))
        assertNull(served(other))
    }
}
