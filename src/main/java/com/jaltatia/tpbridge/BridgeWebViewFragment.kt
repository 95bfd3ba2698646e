package com.jaltatia.tpbridge

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.resources4.BridgeNativeSystemMethod

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.log.TPLog
import com.jaltatia.phone.permission.PermissionListener
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpbridge.utils.callJS
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.parseQueryParams
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.webview.view.TPWebView

import java.io.FileInputStream
import java.io.Serializable

import resources.PermissionStrings
import app.resources4.StyleIds
import ui.binding3.ConstraintLayoutBinding
import permission.PermissionType
import webkit.client.WebChromeListener
import webkit.client.WebViewClientListener
import midania.WebViewPool

/**
 * Base Fragment for hybrid Web pages.
 *
 * Features:
 * - WebView obtained from a pool and recycled on destroy
 * - JS ↔ Native bridge communication
 * - Loading / error / content state handling
 * - Page navigation via ARouter
 * - Permission request with tip dialogs
 */
@Suppress(
    "WeakerAccess", "UNCHECKED_CAST", "LeakingThis",
    "RedundantVisibilityModifier", "RedundantUnitReturnType",
)
open class BridgeWebViewFragment : CommonBaseFragment<ViewBinding>() {

    companion object {

        private val TAG = BridgeWebViewFragment::class.java.simpleName

    }

    // ═══════════════════════════════════════════════════
    //  Inner Classes
    // ═══════════════════════════════════════════════════

    /**
     * Handles the JS result of the back-press call.
     *
     * An empty [result] means JS did not consume the back press:
     * - WebView can go back → call [WebView.goBack]
     * - WebView cannot go back → invoke [callback] to let parent handle it
     */
    private class BackPressCallback(
        private val view: TPWebView,
        private val callback: () -> Unit
    ) : (String) -> Unit {

        override fun invoke(result: String) {
            onResult(result)
        }

        private fun onResult(result: String): Unit {
            if (result.isEmpty()) {
                if (view.canGoBack()) {
                    view.goBack()
                } else {
                    callback()
                }
            }
        }
    }

    /** Chrome callback that ignores progress and title, and consumes file chooser requests. */
    private class ChromeCallback : WebChromeListener {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {}

        override fun onShowFileChooser(
            view: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: WebChromeClient.FileChooserParams?,
        ): Boolean {
            return true
        }
    }

    // ═══════════════════════════════════════════════════
    //  Fields
    // ═══════════════════════════════════════════════════

    /** Current page URL. Initialised from arguments in [initData]. */
    private var url = ""

    /** Unique ID for current page instance. Also appended as query param for JS bridge. */
    var pageId = ""
        private set

    /** 0 = loading, 1 = content shown, 2 = load failed. */
    var loadingState = 1
        private set

    private val lazyWebView = lazy(LazyThreadSafetyMode.NONE) {
        context?.let { WebViewPool.getInstance().obtain(it) }
    }

    private var lastNavigation = Pair<String?, Long>("", 0)

    private var permissionListener: PermissionListener? = null

    // ═══════════════════════════════════════════════════
    //  Abstract / Open Hooks (Subclass Overrides)
    // ═══════════════════════════════════════════════════

    /**
     * Route used by ARouter to navigate to target page.
     *
     * - "http..." URLs are routed to "/Bridge/BridgeWebViewActivity"
     * - Any other URL is used as the route itself
     */
    protected open fun resolveRoute(url: String): String {
        return if (url.startsWith("http")) {
            "/Bridge/BridgeWebViewActivity"
        } else {
            url
        }
    }

    /**
     * Hook before navigating to target page.
     * Non-null return value overrides navigation flags.
     */
    protected open fun getFlags(rawUrl: String): Int? {
        return null
    }

    /**
     * Hook before navigating to target page.
     * Null return uses plain [Postcard.navigation] without requestCode.
     */
    protected open fun getRequestCode(rawUrl: String): Int? {
        return null
    }

    /** Hook before navigating to target page. Returns the final argument bundle. */
    protected open fun prepareBundle(rawUrl: String, bundle: Bundle): Bundle {
        return bundle
    }

    /** H5 lifecycle event callback. Subclass can respond. */
    protected open fun onDomContentLoaded(event: String) {
        if (event == "DOMContentLoaded") {
            // No default handling.
        }
    }

    /** Page finished loading hook. */
    protected open fun onPageFinished(view: WebView, url: String) {}

    /**
     * Whether ArrayList is allowed to be serialised and put into Bundle.
     * If not allowed, the raw data JSON is passed to [onDataReceived].
     */
    protected open fun allowSerializable(): Boolean {
        return true
    }

    /** Receive data JSON whose ArrayList values were not serialised. */
    protected open fun onDataReceived(dataJson: String) {}

    /** ViewBinding creation hook. Uses [ConstraintLayoutBinding] by default. */
    protected open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConstraintLayoutBinding {
        return ConstraintLayoutBinding.inflate(inflater, container, false)
    }

    /** Hook for typed event data; does nothing by default. */
    open fun onEventData(type: String, data: HashMap<String, Any?>) {}

    /**
     * Permission request hook for camera and storage.
     *
     * Requests the permission directly if its tip was already read,
     * otherwise shows the tip dialog first. Always returns false.
     */
    open fun requestPermission(permission: String, listener: PermissionListener): Boolean {
        permissionListener = listener

        if (permission == PermissionType.CAREMA.permission) {
            if (isRequestPermissionTipsKnown(context, "permission_tips_known_camera")) {
                permissionListener?.let {
                    requestPermission(this, it, "android.permission.CAMERA")
                }
            } else {
                activity?.runOnUiThread {
                    showRequestPermissionTipsDialog(
                        getString(PermissionStrings.cameraPermissionTips),
                        "android.permission.CAMERA"
                    )
                }
            }
        } else if (permission == PermissionType.READ_AND_WRITE.permission) {
            if (isRequestPermissionTipsKnown(context, "permission_tips_known_external_storage")) {
                permissionListener?.let {
                    requestPermission(
                        this, it,
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
                    )
                }
            } else {
                activity?.runOnUiThread {
                    showRequestPermissionTipsDialog(
                        getString(PermissionStrings.storagePermissionTips),
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                }
            }
        } else {
            this.permissionListener = null
        }
        return false
    }

    // ═══════════════════════════════════════════════════
    //  Protected Utilities
    // ═══════════════════════════════════════════════════

    /** Generate page ID: filename-without-extension + "_" + current timestamp. */
    private fun generatePageId(rawUrl: String): String {
        val fileName = rawUrl
            .substringAfterLast("/")
            .substringBefore(".")
        return "${fileName}_${System.currentTimeMillis()}"
    }

    /** Current pageId exposed for subclass use. */
    val getPageId: String
        get() = pageId

    /** Get the lazily-initialised WebView instance. */
    fun getWebView(): TPWebView? {
        return lazyWebView.value
    }

    /** Permission listener callback exposed for subclass use. */
    val getPermissionListener: PermissionListener?
        get() = permissionListener

    // ═══════════════════════════════════════════════════
    //  Lifecycle — Order of Execution
    // ═══════════════════════════════════════════════════
    //
    //  1. initVB         → createBinding()
    //  2. onViewCreated  → initData() → initView()
    //                   → setupWebClient() → setupChromeClient() → loadUrl(buildUrl())
    //  3. onResume       → onPageAppear JS call
    //  4. onDestroy      → recycle WebView, stop loading animation
    //
    // ═══════════════════════════════════════════════════

    // ───────────────────────────────────────────────────
    //  1. View inflation
    // ───────────────────────────────────────────────────

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return createBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        setupWebClient()
        setupChromeClient()
        getWebView()?.loadUrl(buildUrl())
    }

    // ───────────────────────────────────────────────────
    //  2. Data initialisation
    // ───────────────────────────────────────────────────

    /** Read url / pageId from arguments. Override to add custom init logic. */
    protected open fun initData() {
        url = arguments?.getString("url") ?: ""
        pageId = arguments?.getString("pageId") ?: ""
    }

    // ───────────────────────────────────────────────────
    //  3. View setup
    // ───────────────────────────────────────────────────

    /** Initialise title-bar layout, click listeners, add WebView. */
    protected fun initView() {
        val binding = binding as ConstraintLayoutBinding?
        if (binding != null) {
            val titleBar = binding.titleBar
            val paramsLayout = titleBar.layoutParams

            val params: ConstraintLayout.LayoutParams? = if (paramsLayout is ConstraintLayout.LayoutParams) {
                paramsLayout
            } else {
                null
            }
            params?.topMargin = TPScreenUtils.getStatusBarHeight(activity)

            titleBar.updateDividerVisibility(View.GONE)
            titleBar.updateLeftImage {
                activity?.onBackPressed()
            }

            // Error state → retry click listener.
            binding.linearLayout.setOnClickListener {
                getWebView()?.loadUrl(buildUrl())
            }

            binding.frameLayout.addView(getWebView(), -1, -1)
        }

        setLoadingState(0)
    }

    // ───────────────────────────────────────────────────
    //  4. Client setup
    // ───────────────────────────────────────────────────

    /** WebView client listener: page start/finish, intercept requests, handle URL scheme. */
    protected fun setupWebClient() {
        val callback = object : WebViewClientListener {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                TPLog.i(TAG, "onPageStarted, url: $url, time: ${System.currentTimeMillis()}")
                setLoadingState(0)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }

            override fun onPageFinished(view: WebView, url: String) {
                TPLog.i(TAG, "onPageFinished, url: $url, time: ${System.currentTimeMillis()}")
                if (loadingState == 0) {
                    setLoadingState(1)
                }
                this@BridgeWebViewFragment.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                TPLog.i(TAG, "shouldOverrideUrlLoading, url: ${request.url}")

                val url = request.url.toString()
                if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } else {
                    view.loadUrl(url)
                }
                return true
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    val url = request.url
                    val errorCode = error.errorCode
                    val description = error.description
                    TPLog.e(TAG, "onReceivedError, url: $url, error code: $errorCode, description: $description")
                    setLoadingState(2)
                }
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                TPLog.d(TAG, "intercept, url: ${request.url}")

                if (request.url.scheme == "localfile") {
                    val path = request.url.path
                    var response: WebResourceResponse? = null
                    if (path != null) {
                        try {
                            // Only files under the app's files dir, where the bridge keeps the page's files, are served.
                            require(BridgeNativeSystemMethod.isAllowedPath(path))
                            val mimeType = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path))
                            response = WebResourceResponse(
                                mimeType,
                                Charsets.UTF_8.name(),
                                FileInputStream(path)
                            )
                            response.setResponseHeaders(
                                mutableMapOf(
                                    "Cache-Control" to "no-cache, no-store, must-revalidate",
                                    "Pragma" to "no-cache",
                                    "Expires" to "0",
                                )
                            )
                        } catch (e: Exception) {
                            TPLog.d(TAG, "intercept local file fail, path: ${request.url.path}")
                        }
                    }
                    return response
                }
                return null
            }
        }
        getWebView()?.setWebClientCallback(callback)
    }

    /** WebChrome client listener that consumes file chooser requests. */
    protected fun setupChromeClient() {
        getWebView()?.setWebChromeCallback(ChromeCallback())
    }

    // ───────────────────────────────────────────────────
    //  5. Lifecycle — on destroy
    // ───────────────────────────────────────────────────

    override fun onDestroy() {
        getWebView()?.let { WebViewPool.getInstance().recycle(it) }

        val binding = binding as ConstraintLayoutBinding?
        if (binding != null) {
            binding.imageView?.let { setLoadingAnimation(it, false) }
        }
        permissionListener = null

        super.onDestroy()
    }

    // ───────────────────────────────────────────────────
    //  6. onResume
    // ───────────────────────────────────────────────────

    override fun onResume() {
        super.onResume()

        // Notify JS page appear.
        getWebView()?.let { callJS(webView = it, methodName = "onPageAppear", param = "") }
    }

    // ═══════════════════════════════════════════════════
    //  Data URL Building
    // ═══════════════════════════════════════════════════

    /** Build the full URL with pageId as query parameter. */
    open fun buildUrl(): String {
        return if (url.isNotEmpty() && pageId.isNotEmpty()) {
            "$url?pageId=$pageId"
        } else {
            ""
        }
    }

    // ═══════════════════════════════════════════════════
    //  State Management
    // ═══════════════════════════════════════════════════

    /**
     * Set loading state and toggle visibility of title bar, loading indicator,
     * error view, and WebView container accordingly.
     */
    private fun setLoadingState(state: Int): Unit {
        if (loadingState == state) {
            return
        }

        loadingState = state

        val binding = binding as ConstraintLayoutBinding?
        if (binding != null) {
            when (loadingState) {
                // Loading.
                0 -> {
                    binding.titleBar.visibility = View.VISIBLE
                    setLoadingAnimation(binding.imageView, true)
                    binding.linearLayout.visibility = View.GONE
                    binding.frameLayout.visibility = View.GONE
                }
                // Content shown.
                1 -> {
                    binding.titleBar.visibility = View.GONE
                    setLoadingAnimation(binding.imageView, false)
                    binding.linearLayout.visibility = View.GONE
                    binding.frameLayout.visibility = View.VISIBLE
                }
                // Load failed.
                2 -> {
                    binding.titleBar.visibility = View.VISIBLE
                    setLoadingAnimation(binding.imageView, false)
                    binding.linearLayout.visibility = View.VISIBLE
                    binding.frameLayout.visibility = View.GONE
                }
                else -> Unit
            }
        }
    }

    /** Show or hide loading spinner animation. */
    private fun setLoadingAnimation(img: ImageView, show: Boolean): Unit {
        if (show) {
            img.visibility = View.VISIBLE
            val ctx: Context? = img.context
            if (ctx != null) {
                img.startAnimation(AnimationUtils.loadAnimation(ctx, StyleIds.styleAttr))
            }
        } else {
            img.clearAnimation()
            img.visibility = View.GONE
        }
    }

    // ═══════════════════════════════════════════════════
    //  Public API
    // ═══════════════════════════════════════════════════

    /** Evaluate whether JS will handle back press. [callback] invoked if not. */
    fun evaluateBackPress(callback: () -> Unit): Unit {
        getWebView()?.let {
            callJS(webView = it, methodName = "onBackPressed", param = "", callback = BackPressCallback(it, callback))
        }
    }

    /** Reload the page (re-read url/pageId from arguments). */
    fun reload(): Unit {
        initData()

        getWebView()?.loadUrl(buildUrl())
    }

    /** Push native result to JS layer. */
    open fun onPageResult(requestCode: Int, result: String?): Unit {
        if (requestCode == 1) {
            getWebView()?.let { getWebView ->
                callJS(webView = getWebView, methodName = "onPageResult", param = result ?: "{}")
            }
        }
    }

    // ═══════════════════════════════════════════════════
    //  Permission
    // ═══════════════════════════════════════════════════

    override fun onRequestPermissionTipsRead(permission: String) {
        val listener = permissionListener
        if (listener != null) {
            if (TextUtils.equals(permission, "android.permission.CAMERA")) {
                requestPermissionWithTips("permission_tips_known_camera", listener, "android.permission.CAMERA")
            } else if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")
                || TextUtils.equals(permission, "android.permission.READ_EXTERNAL_STORAGE")
            ) {
                requestPermissionWithTips(
                    "permission_tips_known_external_storage", listener,
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
                )
            }
        }
    }

    /** Mark the tip as read and request the permissions not yet granted. */
    protected open fun requestPermissionWithTips(
        tipsKey: String?,
        listener: PermissionListener,
        vararg permissions: String,
    ): Unit {
        val ctx = context
        if (ctx != null) {
            setRequestPermissionTipsKnown(ctx, tipsKey)
        }
        if (!hasPermissions(this, *permissions)) {
            requestPermission(this, listener, *permissions)
        }
    }

    // ═══════════════════════════════════════════════════
    //  Navigation (JS ↔ Native)
    // ═══════════════════════════════════════════════════

    /** Dispatch native call from JS: page navigation or H5 lifecycle event. */
    fun dispatchEvent(eventName: String, requestParams: String): Unit {
        if (eventName == "system/navigateTo") {
            val params = parseMap(requestParams)
            val content = params["data"]
            val target = params["url"] as? String ?: ""
            var extra: String? = null
            if (content != null) {
                extra = toJsonString(content)
            }
            val currentTs = System.currentTimeMillis()
            val last = lastNavigation
            if (last.first != target || last.second + 300L < currentTs) {
                lastNavigation = Pair(target, currentTs)
                navigate(target, extra)
            }
        } else if (eventName == "system/notifyH5LifeCycle") {
            val params = parseMap(requestParams)
            val event = params["event"] as? String ?: return Unit
            onDomContentLoaded(event)
        }
    }

    /** Navigate using ARouter and parse URL + params. */
    private fun navigate(url: String, data: String?): Unit {
        val params = parseMap(data)
        val cleanUrl = url.substringBefore("?")
        val route = resolveRoute(cleanUrl)
        if (route.isEmpty()) {
            return
        }

        val bundle = Bundle()
        bundle.putString("url", cleanUrl)
        bundle.putString("pageId", generatePageId(cleanUrl))

        val query = parseQueryParams(url.substringAfter("?"))
        for ((key, value) in query) {
            bundle.putString(key, value)
        }

        for ((key, value) in params) {
            when (value) {
                is Int -> bundle.putInt(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is String -> bundle.putString(key, value)
                is Float -> bundle.putFloat(key, value)
                is Long -> bundle.putLong(key, value)
                is ArrayList<*> -> if (allowSerializable()) {
                    bundle.putSerializable(key, value as Serializable)
                } else {
                    data?.let { onDataReceived(it) }
                }
            }
        }

        var postcard: Postcard = ARouter.getInstance().build(route)
            .with(prepareBundle(cleanUrl, bundle))
        getFlags(cleanUrl)?.let { postcard = postcard.withFlags(it) }

        val requestCode = getRequestCode(cleanUrl)
        if (requestCode != null) {
            activity?.let { postcard.navigation(it, requestCode) } ?: run {
                postcard.navigation()
            }
        } else {
            postcard.navigation()
        }
    }
}
