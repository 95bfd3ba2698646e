/*
 * Drives PermissionStatementActivity through the WebViewClient that Robolectric's shadow WebView
 * records, and checks which URLs the client takes over. A privacy-policy address is written to
 * SPUtils before the activity is built, so it is already stored whenever the page reads it. An
 * ordinary link must return false and start nothing. The privacy link must return true and start
 * ReadWebViewActivity carrying the saved address.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The permission statement page: the privacy-policy link opens its own page, at the saved address; other links load in place. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class PermissionStatementActivityTest {
    /**
     * Builds a minimal top-level GET request with a gesture and no headers. Only getUrl differs
     * between the two calls, so the two outcomes differ by address alone.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun privacyLinkOpensThePolicyPageAndOtherLinksStay() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.putString(app, "agreement_privacy_policy_url_wl", "https://policy.invalid/saved.html")
        val intent = Intent(app, PermissionStatementActivity::class.java).putExtra("extra_url", "https://statement.invalid/")
        // setup() runs create, start, resume and visible, so the web view and its client exist
        // before webView is read.
        val activity = Robolectric.buildActivity(PermissionStatementActivity::class.java, intent).setup().get()
        val webView = activity.webView!!
        val client = shadowOf(webView).webViewClient

        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://statement.invalid/next.html")))
        // Returning false means the WebView loads the link itself, so no activity may have been
        // started.
        assertNull(shadowOf(activity).nextStartedActivity)

        // The tapped URL differs from the saved one, so the extra checked below can only have come
        // from SPUtils.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://static.cloud.example/privacyAgreementForWL.html")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ReadWebViewActivity::class.java.name, started.component?.className)
        assertEquals("https://policy.invalid/saved.html", started.getStringExtra("extra_url"))
    }
}
