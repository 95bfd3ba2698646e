/*
 * Hosts a WebView page whose URL arrives as an extra and is loaded with the account token
 * appended. onCreate reads the URL first, then setupWebView registers a JavaScript bridge named
 * "android", installs clients that hide the loading indicator, starts the load and shows that
 * indicator. The indicator is hidden on a load error, on an SSL error, or once progress passes 80.
 * Page script can call android.webClose() to return result 1 and close. Link clicks that ask for a
 * new window go to an external ACTION_VIEW handler instead of a new WebView.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import app.ui.binding5.WebViewBinding
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.deviceadd.ServiceLocator
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import tracelog.MethodTrace

class DeviceToSmbCloudWebActivity : CommonBaseActivity<WebViewBinding>() {

    /**
     * Filled by readIntentUrl and read by buildUrlWithToken, so readIntentUrl must run first.
     */
    private var url = ""
    /**
     * Records the onCreate recovery decision so onDestroy can pass the same value to
     * restoreActivity.
     */
    private var isRedirecting = false

    override fun createBinding(): WebViewBinding {
        MethodTrace.enter(56800)
        val inflateBinding = inflateBinding()
        MethodTrace.exit(56800)
        return inflateBinding
    }

    private fun readIntentUrl() {
        MethodTrace.enter(56761)
        url = intent.getStringExtra("extra_url") ?: ""
        MethodTrace.exit(56761)
    }

    fun inflateBinding(): WebViewBinding {
        MethodTrace.enter(56738)
        val inflate = WebViewBinding.inflate(layoutInflater)
        MethodTrace.exit(56738)
        return inflate
    }

    private fun setupWebView() {
        MethodTrace.enter(56783)
        (binding as WebViewBinding).webView.apply {
            // Only JsBridge methods annotated with @JavascriptInterface are reachable from page
            // script, as window.android.<method>.
            addJavascriptInterface(JsBridge(), "android")

            webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
                    MethodTrace.enter(56661)
                    super.onReceivedError(view, request, e)
                    this@DeviceToSmbCloudWebActivity.dismissLoading()
                    MethodTrace.exit(56661)
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
                    MethodTrace.enter(56651)
                    // The default WebViewClient handling cancels the load on an SSL error, so the
                    // indicator is dismissed here to avoid leaving it showing.
                    super.onReceivedSslError(view, handler, e)
                    this@DeviceToSmbCloudWebActivity.dismissLoading()
                    MethodTrace.exit(56651)
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, progress: Int) {
                    MethodTrace.enter(56686)
                    super.onProgressChanged(view, progress)
                    // Progress runs from 0 to 100, and the check is strict: 81 hides the
                    // indicator, 80 does not. Later progress calls repeat the dismiss.
                    if (progress > 80) {
                        this@DeviceToSmbCloudWebActivity.dismissLoading()
                    }
                    MethodTrace.exit(56686)
                }

                // Links that would open a new window are handed to an external viewer
                override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, message: Message?): Boolean {
                    MethodTrace.enter(56720)
                    if (view != null) {
                        val ctx = this@DeviceToSmbCloudWebActivity as Context
                        // Only anchor and image-anchor hit results carry the link in extra. Any
                        // other case falls through to super, whose default returns false, so no
                        // window is created.
                        if (view.hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE || view.hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            val url = view.hitTestResult.extra
                            if (url != null) {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(url)
                                try {
                                    ctx.startActivity(intent)
                                } catch (e: Exception) {
                                    TPLog.e(TAG, e.toString())
                                }
                                MethodTrace.exit(56720)
                                return true
                            }
                        }
                    }
                    val createWindow = super.onCreateWindow(view, isDialog, isUserGesture, message)
                    MethodTrace.exit(56720)
                    return createWindow
                }
            }
            // The indicator shown next is cleared by the client callbacks above.
            loadUrl(buildUrlWithToken())
            showLoading("")

            val setting = settings
            setting.useWideViewPort = true
            setting.loadWithOverviewMode = true
            setting.javaScriptEnabled = true
            setting.setSupportZoom(true)
            setting.builtInZoomControls = true
            setting.displayZoomControls = false
            setting.cacheMode = WebSettings.LOAD_DEFAULT
            // Together with javaScriptCanOpenWindowsAutomatically, this routes window.open and
            // new-window link targets into onCreateWindow above.
            setting.setSupportMultipleWindows(true)
            setting.javaScriptCanOpenWindowsAutomatically = true
            setting.domStorageEnabled = true
            setting.blockNetworkImage = false
        }
        MethodTrace.exit(56783)
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(56750)

        // When recovery returns true, onCreate returns before super.onCreate and before the
        // WebView is set up.
        isRedirecting = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirecting) {
            MethodTrace.exit(56750)
            return
        }

        super.onCreate(bundle)
        setContentView((binding as WebViewBinding).root)
        // Must precede setupWebView, because the load URL is built from url.
        readIntentUrl()
        setupWebView()
        MethodTrace.exit(56750)
    }

    /**
     * Joins the token with &, so it becomes an extra query parameter when url already has one: url
     * "P?a=1" with token T gives "P?a=1&token=T". If AppUtils.isValidWebUrl rejects the combined
     * string, an empty string is returned.
     */
    private fun buildUrlWithToken(): String {
        MethodTrace.enter(56796)
        val fullUrl = "$url&token=${ServiceLocator.getAccountService().getToken()}"
        val result = if (AppUtils.isValidWebUrl(fullUrl)) fullUrl else ""
        MethodTrace.exit(56796)
        return result
    }

    override fun initView() {
    }

    override fun onDestroy() {
        MethodTrace.enter(56809)
        // When restoreActivity returns true, super.onDestroy is not called for this instance.
        if (AppRecoveryUtils.restoreActivity(this, isRedirecting)) {
            MethodTrace.exit(56809)
            return
        }

        super.onDestroy()
        MethodTrace.exit(56809)
    }

    /**
     * Registered on the WebView under the name "android". webClose sets result 1 and finishes,
     * which the caller of start receives with request code 514.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun webClose() {
            MethodTrace.enter(56633)
            setResult(1)
            finish()
            MethodTrace.exit(56633)
        }
    }

    companion object {
        /**
         * Log tag used when an external viewer cannot be started.
         */
        private val TAG = DeviceToSmbCloudWebActivity::class.java.simpleName

        @JvmStatic
        fun start(context: Activity, url: String) {
            MethodTrace.enter(56617)
            val intent = Intent(context, DeviceToSmbCloudWebActivity::class.java).apply {
                putExtra("extra_url", url)
            }
            context.startActivityForResult(intent, 514)
            MethodTrace.exit(56617)
        }
    }

}
