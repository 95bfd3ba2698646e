/*
 * A WebView that configures itself for zoomable, JavaScript-enabled pages with DOM storage, sends
 * downloads to another app, and keeps each page's vertical scroll position across pause and
 * teardown. destroy saves scrollY in shared preferences under the current url. onResume reads that
 * value back for the url current at that moment and arms a flag. A later call to
 * restoreScrollPosition applies the saved offset once. loadPage reloads the current page instead
 * of loading a new one whenever back history exists.
 */
package com.jaltatia.tpdiscover.ui.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.common.util.JumpUtils
import app.res.ColorRes
import com.jaltatia.log.TPLog
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

class TPDiscoverWebView : WebView {

    /**
     * Only loadPage writes this, and only ever to true; nothing in this class sets it back to
     * false.
     */
    var mIsLoading = false
    /**
     * The offset onResume read from preferences, applied by restoreScrollPosition.
     */
    private var scrollOffset = 0
    /**
     * Set by onResume and cleared the first time the offset is applied, so each resume restores
     * the position at most once.
     */
    private var restoreScroll = false

    /**
     * Both constructors apply the same background, settings and download listener, so a change to
     * one must be copied to the other.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.enter(55524)
        setBackgroundColor(ContextCompat.getColor(BaseApplication.getAppContext(), ColorRes.webViewBackground))
        settings.apply {
            useWideViewPort = true
            javaScriptEnabled = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            blockNetworkImage = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
        }
        // Every download request goes to openDownloadLink, which hands the URL to another app
        // instead of saving the file here.
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            openDownloadLink(this, url, userAgent, contentDisposition, mimeType, contentLength)
        }
        MethodTrace.exit(55524)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(55541)
        setBackgroundColor(ContextCompat.getColor(BaseApplication.getAppContext(), ColorRes.webViewBackground))
        settings.apply {
            useWideViewPort = true
            javaScriptEnabled = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            blockNetworkImage = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
        }
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            openDownloadLink(this, url, userAgent, contentDisposition, mimeType, contentLength)
        }
        MethodTrace.exit(55541)
    }


    fun restoreScrollPosition() {
        MethodTrace.enter(55560)
        // The position is restored only while there is no back history, so it is not applied after
        // the user has navigated within the view; a saved value of 840 ends in scrollTo(0, 840).
        if (restoreScroll && !canGoBack()) {
            restoreScroll = false
            scrollTo(0, scrollOffset)
        }
        MethodTrace.exit(55560)
    }

    fun loadPage(url: String) {
        MethodTrace.enter(55549)
        mIsLoading = true
        when {
            // With back history the current page is reloaded and the url argument is ignored.
            canGoBack() -> reload()
            else -> loadUrl(url)
        }
        MethodTrace.exit(55549)
    }

    override fun destroy() {
        MethodTrace.enter(55576)
        // Written before super.destroy(), while url and scrollY still come from a live view.
        SPUtils.putInt(context, url, scrollY);
        webChromeClient = null
        (parent as? ViewGroup)?.removeView(this)
        super.destroy()
        MethodTrace.exit(55576)
    }

    override fun onResume() {
        MethodTrace.enter(55552)
        super.onResume()
        restoreScroll = true
        // Defaults to 0 when nothing was saved under this url.
        scrollOffset = SPUtils.getInt(context, url, 0)
        MethodTrace.exit(55552)
    }

    companion object {
        private val TAG = TPDiscoverWebView::class.java.simpleName
        /**
         * Of its arguments, only view and url are used. The URL is opened as ACTION_VIEW from the
         * Activity found for the view's context, and nothing starts when none is found. A failure
         * to start, such as having no app that handles the URL, is logged instead of thrown.
         */
        fun openDownloadLink(
            view: TPDiscoverWebView,
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            MethodTrace.enter(55594)
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                JumpUtils.findActivity(view.context)?.startActivity(intent)
            } catch (e: Exception) {
                TPLog.e(TAG, e.toString())
            }
            MethodTrace.exit(55594)
        }
    }
}
