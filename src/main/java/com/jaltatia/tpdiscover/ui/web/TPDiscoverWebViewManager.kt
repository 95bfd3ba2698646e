package com.jaltatia.tpdiscover.ui.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.jaltatia.log.TPLog
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverActivity
import app.res.ColorRes
import app.resources.DimenRes
import app.motor.DrawableRes
import tracelog.MethodTrace
import app.common.util.JumpUtils
import app.web.WebContainer

/**
 * Configures and manages WebView behavior for discover web pages.
 *
 * Handles WebChromeClient, WebViewClient, JS bridge, and fullscreen states.
 */
class TPDiscoverWebViewManager private constructor(private val delegate: WebContainer) {

    private var initialized = false
    private var activity: BaseDiscoverActivity<*, *>? = null
    private var customView: View? = null
    private var customViewContainer: ViewGroup? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var hasError = false
    private var imageOpening = false

    init {
        MethodTrace.enter(55923)
        val view = delegate.getDiscoverWebView()
        // The host is null when the WebView's context does not resolve to a BaseDiscoverActivity;
        // fullscreen, new windows and image launching then do nothing.
        activity = JumpUtils.findActivity(view?.context) as? BaseDiscoverActivity<*, *>
        initialized = true
        // Settings are applied before the clients and the bridge, so the multiple-window flag is
        // set before any page can request a window.
        initWebSettings()
        initChromeClient()
        initWebViewClient()
        initJavascriptInterface()
        MethodTrace.exit(55923)
    }

    inner class ImageJsBridge {
        /**
         * Opens the selected image in the full-screen web image viewer.
         *
         * @param imgUrl String
         * @return Unit
         */
        @JavascriptInterface
        fun openImage(imgUrl: String) {
            MethodTrace.enter(55665)
            // Bridge methods run on a WebView background thread, so the flag and launch are moved
            // onto the UI thread.
            activity?.runOnUiThread {
                MethodTrace.enter(55691)
                // A tap is ignored while imageOpening is set; it resets 300 ms later, so a burst
                // of taps inside that window opens one viewer.
                if (!imageOpening) {
                    imageOpening = true
                    delegate.getDiscoverWebView()?.postDelayed({
                        MethodTrace.enter(55671)
                        imageOpening = false
                        MethodTrace.exit(55671)
                    }, 300)
                    activity?.let { hostActivity ->
                        TPDiscoverWebImageActivity.launch(hostActivity, imgUrl)
                    }
                }
                MethodTrace.exit(55691)
            }
            MethodTrace.exit(55665)
        }
    }

    /**
     * Container for the fullscreen custom view, with a close button that leaves fullscreen.
     */
    inner class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            MethodTrace.enter(55637)
            setBackgroundColor(ContextCompat.getColor(ctx, ColorRes.fullscreenBackground))

            val closeButton = ImageView(getContext())
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            closeButton.layoutParams = params
            val padding = closeButton.resources.getDimensionPixelSize(DimenRes.padding)
            closeButton.setPadding(padding, padding, padding, padding)
            closeButton.setImageResource(DrawableRes.closeIcon)
            closeButton.setOnClickListener {
                MethodTrace.enter(55647)
                exitFullscreen()
                MethodTrace.exit(55647)
            }
            addView(closeButton)
            MethodTrace.exit(55637)
        }

        /**
         * Returning true consumes every touch, so touches do not pass through to the views
         * underneath while fullscreen is shown.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            MethodTrace.enter(55643)
            MethodTrace.exit(55643)
            return true
        }
    }

    /**
     * Exits fullscreen video playback and restores the web view UI.
     *
     * @return Unit
     */
    fun exitFullscreen() {
        MethodTrace.enter(55980)
        // Without a custom view there is nothing to undo, so repeated calls from the close button,
        // back key and onHideCustomView are harmless.
        if (customView == null) {
            MethodTrace.exit(55980)
            return
        }
        val viewGroup = delegate.getDiscoverWebView()?.parent as? ViewGroup
        viewGroup?.visibility = View.VISIBLE
        delegate.getDiscoverWebView()?.visibility = View.VISIBLE

        activity?.let { hostActivity ->
            val decor: FrameLayout = hostActivity.window.decorView as FrameLayout
            decor.removeView(customViewContainer)
            customViewContainer = null
            customView = null
            // The page's callback is told the view was hidden only after the holder is removed and
            // the references cleared.
            customViewCallback?.onCustomViewHidden()
            hostActivity.setFullScreen(false)
            // Orientation goes back to portrait regardless of what it was before entering
            // fullscreen.
            hostActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        MethodTrace.exit(55980)
    }

    fun initChromeClient() {
        MethodTrace.enter(55934)
        // A chrome client supplied by the delegate takes precedence; none of the overrides below
        // apply then.
        delegate.getDiscoverWebView()?.webChromeClient = delegate.getWebChromeClient() ?: object : WebChromeClient() {

            /**
             * Creates a temporary WebView to resolve new windows requested by the page.
             *
             * @param view WebView?
             * @param isDialog Boolean
             * @param isUserGesture Boolean
             * @param resultMsg Message?
             * @return Boolean
             */
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                MethodTrace.enter(55721)
                val result = view?.hitTestResult
                // Type 0 is matched along with the two anchor types; any other hit type refuses
                // the window.
                val shouldHandle = result != null && (
                    result.type == 0 ||
                        result.type == WebView.HitTestResult.SRC_ANCHOR_TYPE ||
                        result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                    )
                if (shouldHandle) {
                    (resultMsg?.obj as? WebView.WebViewTransport)?.webView = activity?.let { WebView(it) }
                    resultMsg?.sendToTarget()
                }
                MethodTrace.exit(55721)
                return shouldHandle
            }

            /**
             * Forwards the progress, updates the progress bar and, once the page is mostly
             * loaded, ends the loading state and injects the image click script.
             *
             * @param view WebView?
             * @param newProgress Int
             * @return Unit
             */
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                MethodTrace.enter(55754)
                super.onProgressChanged(view, newProgress)
                delegate.onProgressChanged(view, newProgress)
                val progressBar = delegate.getProgressBar()
                progressBar?.progress = newProgress
                // At 80 percent or more the page is treated as loaded: loading ends, the bar
                // hides, and the image script may be injected more than once as progress keeps
                // rising.
                if (newProgress >= 80) {
                    if (delegate.getDiscoverWebView()?.mIsLoading == true) {
                        delegate.getDiscoverWebView()?.mIsLoading = false
                        // Pull-to-refresh is turned on only if no error was seen since the page
                        // started.
                        delegate.setRefreshEnabled(!hasError)
                    }
                    if (delegate.isLoadingFinished()) {
                        // The script attaches openImage to every img through the "imageListener"
                        // bridge, which initJavascriptInterface registers under the same
                        // isLoadingFinished condition.
                        delegate.getDiscoverWebView()?.loadUrl(
                            "javascript:(function(){\n\"use strict\";\nvar objs = document.getElementsByTagName(\"img\");\nvar imgUrl = \"\";\nfor(var i = 0;i < objs.length; i++){\n   imgUrl += objs[i].src + ',';\n   objs[i].onclick = function()\n       {\n           window.imageListener.openImage(this.src);\n       }\n}\n})()"
                        )
                    }
                    delegate.getProgressBar()?.visibility = View.GONE
                }
                MethodTrace.exit(55754)
            }

            /**
             * Exits fullscreen video playback and restores the web view UI.
             *
             * @return Unit
             */
            override fun onHideCustomView() {
                MethodTrace.enter(55804)
                exitFullscreen()
                MethodTrace.exit(55804)
            }

            /**
             * Shows the page's custom view in fullscreen.
             *
             * @param view View?
             * @param callback CustomViewCallback?
             * @return Unit
             */
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                MethodTrace.enter(55801)
                enterFullscreen(view, callback)
                MethodTrace.exit(55801)
            }

            /**
             * Reports the title to the delegate when it differs from the page URL.
             *
             * @param view WebView?
             * @param title String?
             * @return Unit
             */
            override fun onReceivedTitle(view: WebView?, title: String?) {
                MethodTrace.enter(55787)
                super.onReceivedTitle(view, title)
                // Scheme differences are ignored by upgrading both sides to https before
                // comparing, so a title that is just the URL is not reported.
                val realTitle = title?.replace("http://", "https://")
                val url = view?.url?.replace("http://", "https://")
                if (realTitle != url) {
                    delegate.onDownloadRequest(url ?: "", title ?: "")
                }
                MethodTrace.exit(55787)
            }

            /**
             * Provides an empty placeholder view shown while a video loads.
             *
             * @return View?
             */
            override fun getVideoLoadingProgressView(): View? {
                MethodTrace.enter(55798)
                val progressView =
                    activity?.let { FrameLayout(it).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) } }
                MethodTrace.exit(55798)
                return progressView
            }
        }
        MethodTrace.exit(55934)
    }

    fun initJavascriptInterface() {
        MethodTrace.enter(55955)
        delegate.getDiscoverWebView()?.apply {
            if (delegate.isLoadingFinished()) {
                // The bridge name must match window.imageListener used by the injected script.
                addJavascriptInterface(ImageJsBridge(), "imageListener")
            }
            setOnKeyListener { _, keyCode, event ->
                MethodTrace.enter(56003)
                // Back is consumed only on key-up while a custom view is shown; otherwise it
                // passes through to normal WebView handling.
                val consumed =
                    keyCode == KeyEvent.KEYCODE_BACK &&
                    event?.action == KeyEvent.ACTION_UP &&
                    customView != null
                if (consumed) {
                    exitFullscreen()
                }
                MethodTrace.exit(56003)
                consumed
            }
        }
        MethodTrace.exit(55955)
    }

    fun initWebViewClient() {
        MethodTrace.enter(55940)
        // A client supplied by the delegate replaces this one, including the WeChat handling and
        // image-loading toggles.
        delegate.getDiscoverWebView()?.webViewClient = delegate.getWebViewClient() ?: object : WebViewClient() {
            /**
             * Stops automatic image loading and resets the progress bar.
             */
            fun prepareLoading() {
                MethodTrace.enter(55843)
                // Images are held back until onPageFinished turns automatic loading on again.
                delegate.getDiscoverWebView()?.settings?.loadsImagesAutomatically = false
                delegate.getProgressBar()?.apply {
                    visibility = View.VISIBLE
                    progress = 0
                }
                MethodTrace.exit(55843)
            }

            /**
             * Intercepts WeChat URLs to open them in the native app.
             *
             * @param url String?
             * @return Boolean
             */
            fun handleWeixinUrl(url: String?): Boolean {
                MethodTrace.enter(55860)
                // A weixin link is always reported as handled, even when no app can open it and
                // the exception is only logged.
                if (url != null && url.startsWith("weixin://")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        activity?.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        TPLog.e(TAG, e.toString())
                    }
                    MethodTrace.exit(55860)
                    return true
                }
                MethodTrace.exit(55860)
                return false
            }

            /**
             * Clears the error flag and marks the web view as loading.
             *
             * @param view WebView?
             * @param url String?
             * @param favicon Bitmap?
             * @return Unit
             */
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                MethodTrace.enter(55882)
                // The error flag is reset per page, so an earlier failure does not keep refresh
                // disabled.
                hasError = false
                delegate.getProgressBar()?.apply {
                    visibility = View.VISIBLE
                    progress = 0
                }
                delegate.getDiscoverWebView()?.mIsLoading = true
                delegate.getDiscoverWebView()?.settings?.loadsImagesAutomatically = false
                super.onPageStarted(view, url, favicon)
                MethodTrace.exit(55882)
            }

            /**
             * Marks the page as failed.
             *
             * @param view WebView?
             * @param request WebResourceRequest?
             * @param error WebResourceError?
             * @return Unit
             */
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                MethodTrace.enter(55884)
                super.onReceivedError(view, request, error)
                // Only the flag is set, and only for the page itself, not an embedded image, script
                // or stylesheet; refresh is disabled when loading ends, either at 80 percent
                // progress or in onPageFinished.
                if (request?.isForMainFrame != false) {
                    hasError = true
                }
                MethodTrace.exit(55884)
            }

            /**
             * Notifies the delegate, re-enables image loading and clears the loading state.
             *
             * @param view WebView?
             * @param url String?
             * @return Unit
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                MethodTrace.enter(55902)
                super.onPageFinished(view, url)
                delegate.onPageFinished(view, url)
                delegate.getDiscoverWebView()?.apply {
                    settings.loadsImagesAutomatically = true
                    // mIsLoading may already be cleared at 80 percent progress; the check keeps
                    // setRefreshEnabled from running twice for one load.
                    if (mIsLoading) {
                        mIsLoading = false
                        delegate.setRefreshEnabled(!hasError)
                    }
                }
                MethodTrace.exit(55902)
            }

            /**
             * Prepares the loading state and hands WeChat links to the native app.
             *
             * @param view WebView?
             * @param request WebResourceRequest?
             * @return Boolean
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                MethodTrace.enter(55819)
                if (handleWeixinUrl(request?.url?.toString())) {
                    MethodTrace.exit(55819)
                    return true
                }
                // Runs before the null check, so image loading is paused and the bar reset even
                // when no URL is present.
                prepareLoading()
                if (request?.url == null) {
                    MethodTrace.exit(55819)
                    return false
                }
                val result = super.shouldOverrideUrlLoading(view, request)
                MethodTrace.exit(55819)
                return result
            }
        }
        MethodTrace.exit(55940)
    }

    fun initWebSettings() {
        MethodTrace.enter(55931)
        delegate.getDiscoverWebView()?.apply {
            settings?.apply {
                loadsImagesAutomatically = true
                // Multiple windows are enabled only for blank pages, so onCreateWindow is reached
                // only then.
                setSupportMultipleWindows(delegate.isBlankPage())
                javaScriptCanOpenWindowsAutomatically = true
            }
        }
        MethodTrace.exit(55931)
    }

    /**
     * Shows the page's custom view full screen in landscape, hiding the web view.
     */
    private fun enterFullscreen(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        MethodTrace.enter(55993)
        // A second show request while one is active is declined by hiding the new view straight
        // away.
        if (customView != null) {
            callback?.onCustomViewHidden()
            MethodTrace.exit(55993)
            return
        }
        val viewGroup = delegate.getDiscoverWebView()?.parent as? ViewGroup
        viewGroup?.visibility = View.GONE
        delegate.getDiscoverWebView()?.visibility = View.GONE

        activity?.let { hostActivity ->
            val decor: FrameLayout = hostActivity.window.decorView as FrameLayout
            customViewContainer = FullscreenHolder(hostActivity)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Index 0 places the video beneath the close button the holder added first, keeping
            // the button visible.
            customViewContainer?.addView(view, 0, params)
            decor.addView(customViewContainer, params)
            customView = view
            customViewCallback = callback
            hostActivity.setFullScreen(true)
            hostActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        MethodTrace.exit(55993)
    }

    companion object {
        private val TAG: String = TPDiscoverWebViewManager::class.java.simpleName

        /**
         * Creates a web view manager.
         *
         * @param delegate WebContainer
         * @return Unit
         */
        fun create(delegate: WebContainer) {
            MethodTrace.enter(55610)
            // The instance is not returned; it stays reachable only through the listeners and
            // clients it installed on the WebView.
            TPDiscoverWebViewManager(delegate)
            MethodTrace.exit(55610)
        }
    }
}
