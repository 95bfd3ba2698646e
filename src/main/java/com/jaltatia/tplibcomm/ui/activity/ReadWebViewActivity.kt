/*
 * Shows one web page in a WebView, with an optional title bar, a progress bar and a tap-to-retry
 * error layout. Callers launch it through the companion's start or open, which pack the URL and
 * title-bar options into intent extras. onCreate reads these back from the intent, or from the
 * saved-state bundle after recreation, then builds the views and configures and loads the WebView.
 * The WebViewClient and WebChromeClient share the progressBar, errorLayout and url fields. Page
 * start shows progress and records the URL, progress 100 or page finish hides it, and a main-frame
 * error swaps the WebView for the error layout, whose click reloads the recorded URL.
 */
package com.jaltatia.tplibcomm.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.uifoundation.webview.LollipopFixedWebView

import app.devicehelper.AppUtils

import app.track2.TrackProxy

import app.res.ColorRes
import res.LayoutIds
import app.resources5.ResourceIds

import tracelog.MethodTrace

@Route(path = "/ModuleCommon/ReadWebViewActivity")
open class ReadWebViewActivity : AppCompatActivity() {

    companion object Launcher {

        /**
         * The four extra keys written here are the same keys that onCreate reads and
         * onSaveInstanceState writes, so renaming one means changing all three places. By default
         * the center text is empty, leftSrc 0 means no custom left icon, and the divider is shown.
         */
        @JvmStatic
        fun start(
            activity: Activity,
            url: String,
            centerText: String = "",
            leftSrc: Int = 0,
            dividerVisible: Boolean = true
        ) {
            MethodTrace.enter(75365)
            val intent = Intent(activity, ReadWebViewActivity::class.java)
            intent.putExtra("extra_url", url)
            intent.putExtra("extra_title_center_text", centerText)
            intent.putExtra("extra_title_left_src", leftSrc)
            intent.putExtra("extra_title_divider_visible", dividerVisible)
            activity.startActivity(intent)
            MethodTrace.exit(75365)
        }

        /**
         * Launches with only a URL, so the title text is empty, the left icon uses the default
         * click handler and the divider is visible.
         */
        @JvmStatic
        fun open(activity: Activity, url: String) {
            MethodTrace.enter(75382)
            start(activity, url)
            MethodTrace.exit(75382)
        }
    }


    private var titleBar: TitleBar? = null
    private var errorLayout: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var immersionBar: ImmersionBar? = null
    /**
     * Readable from outside but only set here; onDestroy sets it to null, so outside readers must
     * handle null after the activity is destroyed.
     */
    var webView: LollipopFixedWebView? = null
        private set
    /**
     * Starts as the launch URL and is overwritten by onPageStarted, so retry and saved state use
     * the latest started page rather than the original one.
     */
    private var url = ""
    private var centerText = ""
    /**
     * A value of 0 means no custom left icon was given.
     */
    private var leftIconRes: Int = 0
    private var dividerVisible: Boolean = true

    /**
     * Backs the default shouldShowTitleBar; nothing in this class reassigns it, so the bar shows
     * unless a subclass overrides that method.
     */
    private var showTitleBar: Boolean = true

    private fun initImmersionBar() {
        MethodTrace.enter(75487)
        TPScreenUtils.setFitsSystemWindows(this, true)
        // reset() clears earlier bar settings for this activity before the colors are applied; the
        // instance is kept so onDestroy can drop the reference.
        immersionBar = ImmersionBar.with(this).also {
                it.reset()
                    .navigationBarColor(ColorRes.statusbar_color)
                    .keyboardEnable(true, 16)
                    .statusBarDarkFont(true, 0.4f)
                    .statusBarColor(ColorRes.color_statusbar_bg)
                    .fitsSystemWindows(true)
                    .init()
        }
        MethodTrace.exit(75487)
    }

    /**
     * Must run after setContentView, and after centerText, leftIconRes and dividerVisible have
     * been read, because it applies them to the title bar.
     */
    private fun initViews() {
        MethodTrace.enter(75519)
        titleBar = findViewById(ResourceIds.web_view_tb)
        errorLayout = findViewById(ResourceIds.error_layout)
        progressBar = findViewById(ResourceIds.web_view_progress)
        webView = findViewById(ResourceIds.web_view)
        titleBar?.run {
            if (shouldShowTitleBar()) {
                visibility = View.VISIBLE
                updateCenterText(centerText)
                // A custom icon routes clicks through onLeftIconClick, and the default image
                // routes them through onDefaultLeftClick; both currently just finish the activity.
                if (leftIconRes != 0) {
                    updateLeftImage(leftIconRes) {
                        onLeftIconClick(this@ReadWebViewActivity)
                    }
                } else {
                    updateLeftImage { onDefaultLeftClick(this@ReadWebViewActivity) }
                }

                updateDividerVisibility(if (dividerVisible) View.VISIBLE else View.GONE)
            } else visibility = View.GONE
        }
        errorLayout?.visibility = View.GONE
        webView?.visibility = View.VISIBLE
        // Shows the bar at 0 before the first load, so progress is visible even before
        // onPageStarted fires.
        progressBar?.run {
            visibility = View.VISIBLE
            progress = 0
        }

        errorLayout?.setOnClickListener {
            onRetryClick(this)
        }
        MethodTrace.exit(75519)
    }

    open fun shouldShowTitleBar(): Boolean {
        return showTitleBar
    }

    /**
     * Puts the views back into the same loading state as initViews and reloads the recorded url.
     * An invalid URL is replaced by the empty string, as in onCreate.
     */
    private fun onRetryClick(activity: ReadWebViewActivity) {
        MethodTrace.enter(75537)
        activity.run {
            errorLayout?.visibility = View.GONE
            webView?.visibility = View.VISIBLE
            progressBar?.visibility = View.VISIBLE
            progressBar?.progress = 0
            webView?.loadUrl(if (AppUtils.isValidWebUrl(url)) url else "")
        }
        MethodTrace.exit(75537)
    }

    /**
     * Open so subclasses can supply their own client; setupWebView installs whatever this returns.
     * The default client handles errors, tel links and the progress bar.
     */
    open fun createWebViewClient(): WebViewClient {
        MethodTrace.enter(75521)
        val webViewClient = object : WebViewClient() {

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                MethodTrace.enter(75388)
                super.onReceivedError(view, request, error)
                // Only main-frame failures switch to the error page; a failed image or script
                // leaves the page showing.
                if (request.isForMainFrame)
                    showErrorPage()
                MethodTrace.exit(75388)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                MethodTrace.enter(75393)
                //拨打电话
                if (request.url.toString().startsWith("tel:")) {
                    dial(request.url.toString())
                    MethodTrace.exit(75393)
                    return true
                }
                // Other URLs fall back to the default, which returns false, so the WebView loads
                // them itself.
                val handled = super.shouldOverrideUrlLoading(view, request)
                MethodTrace.exit(75393)
                return handled
            }

            private fun dial(phoneNum: String) {
                MethodTrace.enter(75400)
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse(phoneNum)
                intent.data = data
                startActivity(intent)
                MethodTrace.exit(75400)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                MethodTrace.enter(75407)
                super.onPageStarted(view, url, favicon)
                progressBar?.visibility = View.VISIBLE
                // Runs for every started page, including redirects and link clicks, which keeps
                // url pointing at the most recent page.
                url?.let { this@ReadWebViewActivity.url = it }
                MethodTrace.exit(75407)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                MethodTrace.enter(75411)
                super.onPageFinished(view, url)
                progressBar?.visibility = View.GONE
                MethodTrace.exit(75411)
            }

        }
        MethodTrace.exit(75521)
        return webViewClient
    }

    private fun setupWebView(url: String) {
        MethodTrace.enter(75529)
        // Calling the open factory here lets a subclass override take effect before the first
        // load.
        webView?.webViewClient = createWebViewClient()
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                MethodTrace.enter(75424)
                super.onProgressChanged(view, newProgress)
                progressBar?.progress = newProgress
                // Hides the bar at 100 as well as in onPageFinished, so whichever fires first
                // removes it.
                if (newProgress == 100) progressBar?.visibility =
                    View.GONE
                MethodTrace.exit(75424)
            }
        }

        // A wide viewport plus overview mode scales the page to the screen width. Pinch zoom is on
        // but the on-screen zoom buttons are hidden. LOAD_NO_CACHE fetches each load from the
        // network, and JavaScript and DOM storage are enabled for script-driven pages.
        webView?.settings?.run {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            setSupportZoom(true)//支持缩放
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
        }
        webView?.loadUrl(url)
        MethodTrace.exit(75529)
    }

    override fun onBackPressed() {
        MethodTrace.enter(75501)
        // Back steps through the WebView's history first and leaves the activity only when there
        // is no page to go back to.
        if (webView?.canGoBack() == true) webView?.goBack() else super.onBackPressed()
        MethodTrace.exit(75501)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(75473)
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_web_view)

        initImmersionBar()

        // The saved bundle takes priority over the intent, so a recreated activity restores the
        // last started URL and the title options instead of the launch values.
        url = if (savedInstanceState != null) {
            centerText =
                savedInstanceState.getString("extra_title_center_text") ?: ""
            leftIconRes =
                savedInstanceState.getInt("extra_title_left_src", 0)
            dividerVisible =
                savedInstanceState.getBoolean("extra_title_divider_visible", true)
            savedInstanceState.getString("extra_url") ?: ""
        } else {
            centerText =
                intent.getStringExtra("extra_title_center_text") ?: ""
            leftIconRes = intent.getIntExtra("extra_title_left_src", 0)
            dividerVisible =
                intent.getBooleanExtra("extra_title_divider_visible", true)
            intent.getStringExtra("extra_url") ?: ""

        }
        initViews()
        // An invalid URL is replaced by the empty string before loading.
        setupWebView(if (AppUtils.isValidWebUrl(url)) url else "")
        MethodTrace.exit(75473)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        MethodTrace.enter(75478)
        super.onSaveInstanceState(outState)
        outState.putString("extra_url", url)
        outState.putString("extra_title_center_text", centerText)
        outState.putInt("extra_title_left_src", leftIconRes)
        outState.putBoolean("extra_title_divider_visible", dividerVisible)
        MethodTrace.exit(75478)
    }

    override fun onResume() {
        MethodTrace.enter(75558)
        TrackProxy.onActivityShown(this)
        super.onResume()
        MethodTrace.exit(75558)
    }

    override fun onPause() {
        MethodTrace.enter(75561)
        TrackProxy.onActivityHidden(this)
        super.onPause()
        MethodTrace.exit(75561)
    }

    override fun onDestroy() {
        MethodTrace.enter(75480)
        // Loading is stopped and the view is detached from its parent before destroy(), so the
        // destroyed WebView is no longer in the view tree. Setting the field to null afterwards
        // makes the later safe calls do nothing.
        webView?.let {
            it.stopLoading()
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        super.onDestroy()
        immersionBar = null
        MethodTrace.exit(75480)
    }

    /**
     * Resets progress to 0 as well as hiding the bar, so a retry starts from an empty bar.
     */
    private fun showErrorPage() {
        MethodTrace.enter(75495)
        webView?.visibility = View.GONE
        progressBar?.progress = 0
        progressBar?.visibility = View.GONE
        errorLayout?.visibility = View.VISIBLE
        MethodTrace.exit(75495)
    }

    // region [callback action]
    private fun onLeftIconClick(activity: ReadWebViewActivity) {
        MethodTrace.enter(75531)
        activity.finish()
        MethodTrace.exit(75531)
    }

    private fun onDefaultLeftClick(activity: ReadWebViewActivity) {
        MethodTrace.enter(75532)
        activity.finish()
        MethodTrace.exit(75532)
    }

    // endregion


}
