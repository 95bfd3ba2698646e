/*
 * Hosts a customer-support web page in a WebView under a title bar. The bar's back arrow steps
 * back through the page history before it leaves the screen. setupWebView installs a chrome client
 * with three jobs: it opens links from new-window requests in an external viewer, it hides the
 * loading indicator once progress passes 80 percent, and it answers page file inputs by starting a
 * system content picker. The picker result comes back through onActivityResult, which hands it to
 * the callback stored in fileCallback; that field is the only state linking the two. Downloads go
 * out through an ACTION_VIEW intent, and lifecycle guards skip setup and teardown when
 * AppRecoveryUtils reports a redirect.
 */
package com.jaltatia.tpmineimplmodule.mine

import app.devicehelper.AppRecoveryUtils
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import com.jaltatia.log.TPLog
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.binding4.WebViewBinding
import mineres.R
import tracelog.MethodTrace

class MineHelpOnlineActivity : CommonBaseActivity<WebViewBinding>() {
    /**
     * Records whether recoverAndFinish took over in onCreate; onDestroy hands it back to
     * restoreActivity.
     */
    private var redirected = false
    /**
     * Holds the pending WebView file-chooser callback, which onShowFileChooser sets and
     * onActivityResult answers.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    override fun initView() = Unit

    override fun createBinding(): WebViewBinding {
        MethodTrace.begin(15679)
        val res = inflateViewBinding()
        MethodTrace.end(15679)
        return res
    }

    fun inflateViewBinding(): WebViewBinding {
        MethodTrace.begin(15613)
        val res = WebViewBinding.inflate(layoutInflater)
        MethodTrace.end(15613)
        return res
    }

    fun setupWebView() {
        MethodTrace.begin(15661)
        binding.webView.apply {
            // A plain WebViewClient keeps ordinary link navigation inside this WebView rather than
            // opening a browser.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                // To handle a new-window request, reads the last hit test. If it was a link or
                // image link with a URL, that URL opens through ACTION_VIEW and true is returned.
                // Otherwise the default handling decides.
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    MethodTrace.begin(15573)
                    view?.let {
                        val context: Context = this@MineHelpOnlineActivity
                        if (it.hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE || it.hitTestResult.type ==
                            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                        ) {
                            val imgUrl = it.hitTestResult.extra
                            if (imgUrl != null) {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(imgUrl)
                                // No app may handle the URL; the exception is logged and the
                                // request still counts as handled.
                                try {
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    TPLog.e(TAG, e.toString())
                                }
                                MethodTrace.end(15573)
                                return true
                            }
                        }
                    }

                    super.onCreateWindow(view, isDialog, isUserGesture, resultMsg).let {
                        MethodTrace.end(15573)
                        return it
                    }
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    MethodTrace.begin(15549)
                    super.onProgressChanged(view, newProgress)
                    // The overlay from showLoading is dismissed as soon as progress passes 80, for
                    // example at 81, without waiting for 100. Later progress events call
                    // dismissLoading again.
                    if (newProgress > 80) {
                        dismissLoading()
                    }
                    MethodTrace.end(15549)
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    MethodTrace.begin(15600)

                    // Both storage permissions are required. When either is missing, a permission
                    // dialog appears and the default chooser result is returned, so no picker
                    // opens.
                    if (hasPermissions(
                        this@MineHelpOnlineActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ).not()
                    ) {
                        showPermissionDialog(getString(R.string.common_get_img_permission))
                        super.onShowFileChooser(webView, filePathCallback, fileChooserParams).let {
                            MethodTrace.end(15600)
                            return it
                        }
                    }

                    fileCallback = filePathCallback

                    // 指定content type, 是否不限制content type
                    var onlyImage = false
                    fileChooserParams?.acceptTypes?.let {
                        onlyImage = true
                        for (type in it) {
                            if (!type.startsWith("image/*")) {
                                onlyImage = false
                                break
                            }
                        }
                    }
                    val contentType = "*/*"
                    val imageType = "image/*"
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = if (onlyImage) imageType else contentType
                    // onActivityResult matches on request code 2601. Returning true tells the
                    // WebView that this chooser will answer fileCallback.
                    startActivityForResult(intent, 2601)

                    MethodTrace.end(15600)
                    return true
                }
            }
            loadUrl("https://support.example/public/customer/pc/im-main.html")
            showLoading("")
            // JavaScript and DOM storage are enabled for the support page; pinch zoom works while
            // the on-screen zoom buttons stay hidden.
            settings.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptEnabled = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                cacheMode = WebSettings.LOAD_DEFAULT
                setSupportMultipleWindows(false)
                domStorageEnabled = true
            }
            // Any download is passed to an external app by its URL; a failure to start one is only
            // logged.
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                MethodTrace.begin(15678)
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    TPLog.e(TAG, e.toString())
                }
                MethodTrace.end(15678)
            }
        }
        MethodTrace.end(15661)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(15641)
        super.onActivityResult(requestCode, resultCode, data)
        // On success, the single picked URI is wrapped in an array, and a result with no data
        // sends null. Any other result or request code also sends null, which the WebView treats
        // as a cancelled pick.
        if (requestCode == 2601 && resultCode == RESULT_OK) {
            fileCallback?.onReceiveValue(data?.data?.let { uri -> arrayOf(uri) })
        } else {
            fileCallback?.onReceiveValue(null)
        }
        MethodTrace.end(15641)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(15624)
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.end(15624)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The back arrow goes through onBackPressed, so it also walks back through the web
        // history.
        binding.layoutTitle.apply {
            updateCenterText(getString(R.string.me_set_help_online))
            updateLeftImage {
                MethodTrace.begin(15669)
                onBackPressed()
                MethodTrace.end(15669)
            }
        }
        setupWebView()
        MethodTrace.end(15624)
    }

    override fun onBackPressed() {
        MethodTrace.begin(15667)
        // Page history is used up first; the activity closes only when no earlier page remains.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
        MethodTrace.end(15667)
    }

    override fun onDestroy() {
        MethodTrace.begin(15693)
        // When restoreActivity returns true, super.onDestroy is skipped, matching the early return
        // in onCreate.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.end(15693)
            return
        }
        super.onDestroy()
        MethodTrace.end(15693)
    }

    companion object {
        /**
         * These two init blocks wrap the TAG initialization in a trace.
         */
        init {
            MethodTrace.begin(15687)
        }

        private val TAG = MineHelpOnlineActivity::class.java.simpleName

        init {
            MethodTrace.end(15687)
        }
    }
}
