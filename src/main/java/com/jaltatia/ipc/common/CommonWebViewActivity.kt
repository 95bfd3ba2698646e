/*
 * Shows a web page in a WebView under a configurable title bar, with a progress bar and a
 * tap-to-retry failure layout. The companion start puts the URL and three title options into an
 * Intent as four extras. onCreate reads them back from saved state or from the Intent, applies
 * them to the title bar and calls initWebView, which installs clients that drive the progress bar
 * and switch to the failure layout on load errors. onSaveInstanceState writes the same four keys,
 * so a recreated activity loads the same URL and title.
 */
package com.jaltatia.ipc.common

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.account.ReadWebViewActivity
import kotlinx.android.synthetic.main.activity_read_web_view.*

class CommonWebViewActivity : BaseActivity() {

    // URL for the first load and for each retry; empty when neither saved state nor the Intent
    // carried one.
    private var mUrl = ""
    private var mTitleCenterText = ""
    // Drawable resource id for the left title icon; 0 keeps the title bar's own icon and only
    // attaches the click handler.
    private var mTitleLeftSrc = 0
    private var mTitleDividerVisible = true

    companion object {

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, url: String, centerText: String = "", titleLeftSrc: Int = 0, titleDividerVisible: Boolean = true) {
            // The Intent targets ReadWebViewActivity; its extra keys are the strings this class
            // reads in onCreate.
            val intent = Intent(activity, ReadWebViewActivity::class.java)
            intent.putExtra("extra_url", url)
            intent.putExtra("extra_title_center_text", centerText)
            intent.putExtra("extra_title_left_src", titleLeftSrc)
            intent.putExtra("extra_title_divider_visible", titleDividerVisible)
            activity.startActivity(intent)
        }
    }

    // Loads the blank-page string resource so the failed content is replaced, then hides the
    // WebView and progress bar and shows fail_layout, whose click handler in onCreate undoes these
    // steps.
    private fun updateErrorUI() {
        read_web_view.loadUrl(getString(R.string.webview_blank))
        read_web_view.visibility = View.GONE
        read_process.progress = 0
        read_process.visibility = View.GONE
        fail_layout.visibility = View.VISIBLE
    }

    private fun initWebView(url: String) {

        read_web_view.webViewClient = object : WebViewClient() {

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                read_process.visibility = View.GONE
            }

            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, url, bitmap)
                read_process.progress = 0
                read_process.visibility = View.VISIBLE
            }

            // Only main-frame failures switch to the error UI, so a failed image or script leaves
            // the page visible.
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                if (request.isForMainFrame) {
                    updateErrorUI()
                }
            }

            // This callback carries no request, so every error it reports swaps in the error UI.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                updateErrorUI()
            }



            // tel: links go to callPhone and return true so the WebView does not load them; other
            // URLs get the default handling.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("tel:")) {
                    callPhone(url)
                    return true
                } else {
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }

        }
        read_web_view.webChromeClient = object : WebChromeClient() {
            // Copies progress (0 to 100) into the bar and hides it at 100, as onPageFinished also
            // does.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                read_process.progress = newProgress
                if (newProgress == 100) {
                    read_process.visibility = View.GONE
                }
            }
        }
        // JavaScript on, pages fitted to screen width, pinch zoom without on-screen buttons, and
        // no cache, so each load fetches fresh content.
        val webSettings = read_web_view.settings as WebSettings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        read_web_view.loadUrl(url)
    }

    // Back walks WebView history first and leaves the activity only when no earlier page exists.
    override fun onBackPressed() {
        if (read_web_view.canGoBack()) {
            read_web_view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_web_view)
        // Saved state takes priority over the Intent; missing strings become empty.
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString("extra_url") ?: ""
            mTitleCenterText = savedInstanceState.getString("extra_title_center_text") ?: ""
            mTitleLeftSrc = savedInstanceState.getInt("extra_title_left_src", 0)
            mTitleDividerVisible = savedInstanceState.getBoolean("extra_title_divider_visible", true)
        } else {
            mUrl = intent.getStringExtra("extra_url") ?: ""
            mTitleCenterText = intent.getStringExtra("extra_title_center_text") ?: ""
            mTitleLeftSrc = intent.getIntExtra("extra_title_left_src", 0)
            mTitleDividerVisible = intent.getBooleanExtra("extra_title_divider_visible", true)
        }
        read_title_bar.setCenterText(mTitleCenterText)
        // A non-zero id replaces the icon; in both branches tapping it finishes the activity.
        if (mTitleLeftSrc != 0) {
            read_title_bar.setLeftBackIcon(mTitleLeftSrc, View.OnClickListener { finish() })
        } else {
            read_title_bar.setLeftBackIconClick(View.OnClickListener { finish() })
        }
        read_title_bar.setDividerVisibility(if (mTitleDividerVisible) View.VISIBLE else View.GONE)
        fail_layout.visibility = View.GONE
        read_web_view.visibility = View.VISIBLE
        read_process.visibility = View.VISIBLE
        read_process.progress = 0
        // Retry restores the views updateErrorUI hid and reloads mUrl; the clients from
        // initWebView stay installed.
        fail_layout.setOnClickListener{
            fail_layout.visibility = View.GONE
            read_web_view.visibility = View.VISIBLE
            read_process.visibility = View.VISIBLE
            read_process.progress = 0
            read_web_view.loadUrl(mUrl)
        }
        initWebView(mUrl)
    }

    // Writes the four keys onCreate reads when savedInstanceState is non-null.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("extra_url", mUrl)
        outState.putString("extra_title_center_text", mTitleCenterText)
        outState.putInt("extra_title_left_src", mTitleLeftSrc)
        outState.putBoolean("extra_title_divider_visible", mTitleDividerVisible)
    }


}
