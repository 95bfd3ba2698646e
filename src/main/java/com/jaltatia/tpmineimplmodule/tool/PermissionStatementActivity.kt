/*
 * Shows a permission statement in the inherited web view and reports the page's visibility to
 * TrackProxy. start passes the page address under the "extra_url" key. After the base onCreate,
 * the web view client is replaced so that one fixed privacy-policy link opens in a separate
 * ReadWebViewActivity. Every other link gets the default WebViewClient handling.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import app.track2.TrackProxy

class PermissionStatementActivity : ReadWebViewActivity() {
    companion object {
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, PermissionStatementActivity::class.java)
            intent.putExtra("extra_url", url)
            activity.startActivity(intent)
        }
    }

    private fun showPrivacyPolicy() {
        // The address comes from stored preferences under this key and falls back to the built-in
        // one, so the page opened can differ from the link that was tapped.
        val url = SPUtils.getString(
            this,
            "agreement_privacy_policy_url_wl",
            "https://static.cloud.example/privacyAgreementForWL.html"
        )
        ReadWebViewActivity.open(this, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate. If webView is still null, no interception is installed.
        webView?.apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // Links to the privacy policy open in a separate page instead of this one
                    var privacyPolicy = false
                    request.url?.also {
                        // This is an exact string match, so the same page with a query string or
                        // fragment is loaded in place.
                        if (it.toString() == "https://static.cloud.example/privacyAgreementForWL.html") {
                            showPrivacyPolicy()
                            privacyPolicy = true
                        }
                    }
                    // Returning true cancels the load in this view. Otherwise the default client
                    // returns false and the WebView loads the link itself.
                    return privacyPolicy || super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }

    override fun onPause() {
        // Tracking is reported before the base pause, and in onResume before the base resume.
        TrackProxy.onActivityHidden(this)
        super.onPause()
    }

    override fun onResume() {
        TrackProxy.onActivityShown(this)
        super.onResume()
    }
}
