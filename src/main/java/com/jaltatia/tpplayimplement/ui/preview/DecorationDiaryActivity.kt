/*
 * Shows a web page in a WebView, loaded with the account token added as a query parameter, and
 * lets the page's JavaScript call back into the app through an object registered as "android".
 * onCreate first lets AppRecoveryUtils finish the activity. Only if it does not, onCreate inflates
 * the binding, reads the URL extra and sets up the WebView, which starts loading and shows a
 * loading indicator. The web client keeps web URLs inside the WebView and sends other schemes or
 * new-window links to outside activities. The chrome client hides the indicator and routes
 * file-chooser requests to the image picker, and the pending chooser callback is the state shared
 * with onActivityResult.
 */
package com.jaltatia.tpplayimplement.ui.preview

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import app.res.StringRes
import com.jaltatia.share.bean.TP_SHARE_MEDIA
import com.jaltatia.share.ui.TPUmengShareShowSocial
import app.motor.ServiceRegistry
import app.ui.binding3.WebViewBinding
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import tracelog.MethodTrace
import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class  DecorationDiaryActivity : CommonBaseActivity<WebViewBinding>() {

    companion object {
        private val TAG = DecorationDiaryActivity::class.java.simpleName

        /**
         * Opens the screen for a result with request code 3302, passing the page address under the
         * "extra_url" key that readUrlFromIntent reads back.
         */
        @JvmStatic
        fun start(activity: Activity, url :String) {
            MethodTrace.enter(79373)
            val intent = Intent(activity, DecorationDiaryActivity::class.java)
            intent.putExtra("extra_url", url)
            activity.startActivityForResult(intent, 3302)
            MethodTrace.exit(79373)
        }
    }

    /**
     * Set by onShowFileChooser and answered by onActivityResult for request 3301, then cleared, so
     * each chooser request is answered at most once.
     */
    private var fileChooserCallback : ValueCallback<Array<Uri>>? = null
    /**
     * Holds the result of recoverAndFinish from onCreate; when true, setup was skipped, and
     * onDestroy hands the flag to restoreActivity.
     */
    private var redirected = false
    /**
     * Stays empty until readUrlFromIntent runs; an empty or invalid value makes buildUrlWithToken
     * return an empty string.
     */
    private var url = ""

    /**
     * Its methods are called from page JavaScript on a WebView background thread, so the sharing
     * and saving methods move their work into the activity's coroutine scope.
     */
    inner class JsDecorationDiaryInterface {
        @JavascriptInterface
        fun sendInvitationToPlatform(title: String, url: String, platformType: String) {
            MethodTrace.enter(79493)
            // platformType must match a TP_SHARE_MEDIA constant name exactly, or valueOf throws
            // IllegalArgumentException; this overload shares with no thumbnail.
            getCoroutineScope().launch {
                TPUmengShareShowSocial(this@DecorationDiaryActivity).sendInvitationToPlatforms(url, title, "", null as android.graphics.Bitmap?, TP_SHARE_MEDIA.valueOf(platformType))
            }
            MethodTrace.exit(79493)
        }

        @JavascriptInterface
        fun sendInvitationToPlatform(
            title: String,
            url: String,
            platformType: String,
            thumbURL: String
        ) {
            MethodTrace.enter(79495)
            // The thumbnail is downloaded and decoded on IO, then shared on Main; if the download
            // returns null, nothing is shared, while a failed decode still shares with a null
            // bitmap.
            getCoroutineScope().launch(Dispatchers.IO) {
                val thumbBitmap = TPImageLoaderUtil.getInstance().downloadImg(this@DecorationDiaryActivity, thumbURL)
                if (thumbBitmap != null) {
                    val bmp = BitmapFactory.decodeFile(thumbBitmap.path)
                    withContext(Dispatchers.Main) {
                        TPUmengShareShowSocial(this@DecorationDiaryActivity).sendInvitationToPlatforms(url, title, "", bmp, TP_SHARE_MEDIA.valueOf(platformType))
                    }
                }
            }
            MethodTrace.exit(79495)
        }

        @JavascriptInterface
        fun saveImageToLocalStorage(url: String) {
            MethodTrace.enter(79499)
            getCoroutineScope().launch (Dispatchers.IO) {
                // Both storage permissions are checked before any download; if either is missing,
                // only the permission dialog is shown, on the main thread.
                if (!hasPermissions(this@DecorationDiaryActivity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                    withContext(Dispatchers.Main) {
                        showPermissionDialog(getString(StringRes.storagePermissionTips))
                    }
                    return@launch
                }
                // A null download or decode ends the coroutine with no toast; only a decoded
                // bitmap reaches the album insert, and an empty returned path counts as a failed
                // save.
                val cacheFile = TPImageLoaderUtil.getInstance().downloadImg(this@DecorationDiaryActivity, url)
                if (cacheFile != null) {
                    val bitmap = BitmapFactory.decodeFile(cacheFile.getPath())
                    if (bitmap != null) {
                        val imagePath = TPBitmapUtils.insertImageAsJpgToAlbum(this@DecorationDiaryActivity, bitmap, 100, "")
                        withContext(Dispatchers.Main) {
                            if (TextUtils.isEmpty(imagePath)) {
                                showToast(getString(StringRes.saveFailed))
                            } else {
                                showToast(getString(StringRes.saveSuccess))
                            }
                        }
                    }
                }
            }
            MethodTrace.exit(79499)
        }

        @JavascriptInterface
        fun onBackPressed() {
            MethodTrace.enter(79488)
            finish()
            MethodTrace.exit(79488)
        }
    }


    override fun createBinding(): WebViewBinding {
        MethodTrace.enter(79568)
        val viewBinding = inflateBinding()
        MethodTrace.exit(79568)
        return viewBinding
    }

    override fun initView() {
    }

    private fun inflateBinding() : WebViewBinding {
        MethodTrace.enter(79556)
        val viewBinding = WebViewBinding.inflate(layoutInflater)
        MethodTrace.exit(79556)
        return viewBinding
    }

    /**
     * A missing extra becomes an empty string, which later yields an empty load URL.
     */
    private fun readUrlFromIntent() {
        MethodTrace.enter(79560)
        url = intent.getStringExtra("extra_url") ?: ""
        MethodTrace.exit(79560)
    }

    private fun setupWebView() {
        MethodTrace.enter(79563)
        val webView = (binding as WebViewBinding).webView
        // Registered before loadUrl so the first page can already reach the interface as
        // window.android.
        webView.addJavascriptInterface(JsDecorationDiaryInterface(), "android")
        webView.webViewClient = object : WebViewClient() {
            //通过此url重定向拦截Url显示内容
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returns true for every navigation, so the WebView never follows a link by
                // itself. Valid web URLs are reloaded into the same view, and anything else, such
                // as a tel: link, goes to ACTION_VIEW. A missing handler is only logged.
                MethodTrace.enter(79504)
                request?.url?.toString()?.let { url ->
                    if (AppUtils.isValidWebUrl(url)) {
                        view?.loadUrl(url)
                    } else {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: java.lang.Exception) {
                            TPLog.e(TAG, e.toString())
                        }
                    }
                }

                MethodTrace.exit(79504)
                return true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                MethodTrace.enter(79509)
                // The base handler cancels the load, so the indicator is hidden here because no
                // further progress will arrive.
                super.onReceivedSslError(view, handler, error)
                dismissLoading()
                MethodTrace.exit(79509)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                MethodTrace.enter(79512)
                // This also fires for failed subresources, so one broken image is enough to hide
                // the loading indicator.
                super.onReceivedError(view, request, error)
                dismissLoading()
                MethodTrace.exit(79512)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                MethodTrace.enter(79530)
                if (view == null) MethodTrace.exit(79530)
                val webView = view ?: return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)

                // With multiple windows enabled, a target=_blank link or window.open lands here.
                // If the touched element is a link or an image link with an address, that address
                // opens in an outside activity and no window is created. Otherwise the default
                // applies.
                if (webView.hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE
                    || webView.hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    val url = webView.hitTestResult.extra

                    if (url != null) {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(url)
                        }
                        try {
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            TPLog.e(TAG, e.toString())
                        }

                        MethodTrace.exit(79530)
                        return true
                    }
                }
                MethodTrace.exit(79530)
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                MethodTrace.enter(79522)
                super.onProgressChanged(view, newProgress)
                // Hides the indicator early, for example at 81 percent; later calls repeat
                // dismissLoading with no further effect.
                if (newProgress > 80) {
                    dismissLoading()
                }
                MethodTrace.exit(79522)
            }
            override fun onShowFileChooser(
                webView: WebView?,
                valueCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                MethodTrace.enter(79537)
                // Without storage permissions, the base implementation is returned, which reports
                // that no chooser was shown.
                if (!hasPermissions(this@DecorationDiaryActivity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                    showPermissionDialog(getString(StringRes.storagePermissionTips))
                    MethodTrace.exit(79537)
                    return super.onShowFileChooser(webView, valueCallback, fileChooserParams)
                }
                // Kept until onActivityResult, which returns at most one picked image Uri.
                fileChooserCallback = valueCallback
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, 3301)
                MethodTrace.exit(79537)
                return true
            }
        }
        webView.loadUrl(buildUrlWithToken())
        showLoading("")

        val webSettings = webView.settings
        //设置自适应屏幕，两者合用  是使内容适应屏幕大小及比例
        webSettings.useWideViewPort = true // 设置webview推荐使用的窗口 使html界面自适应屏幕
        webSettings.loadWithOverviewMode = true//页面适应手机屏幕
        // 启用js功能
        webSettings.javaScriptEnabled = true
        // 启用缩放
        webSettings.setSupportZoom(true)
        // 启用内置缩放装置
        webSettings.builtInZoomControls = true
        // 关闭webView中缩放按钮
        webSettings.displayZoomControls = false
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true)
        // Together with multiple-window support, this lets script-opened windows reach
        // onCreateWindow.
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkImage = false
        MethodTrace.exit(79563)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(79559)
        super.onActivityResult(requestCode, resultCode, data)
        // A successful pick returns the single Uri as a one-element array. A missing Uri, or any
        // other result code for request 3301, returns null, which the page treats as a cancelled
        // chooser.
        if (requestCode == 3301 && resultCode == Activity.RESULT_OK) {
            fileChooserCallback?.onReceiveValue(data?.data?.let { arrayOf(it) })
            fileChooserCallback = null
        } else if (requestCode == 3301) {
            fileChooserCallback?.onReceiveValue(null)
            fileChooserCallback = null
        }
        MethodTrace.exit(79559)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(79554)
        // When recovery finishes the activity, onCreate returns before super.onCreate and before
        // any view setup.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(79554)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView((binding as WebViewBinding).root)
        // Must run before setupWebView, since loading the page builds its address from url.
        readUrlFromIntent()
        setupWebView()
        MethodTrace.exit(79554)
    }

    private fun buildUrlWithToken() : String {
        MethodTrace.enter(79566)
        // For a valid URL whose query is a=1, the result has the query a=1&token= followed by the
        // encoded token; an invalid URL gives an empty string.
        val outcUrl = if (AppUtils.isValidWebUrl(url)) {
            Uri.parse(url).let {
                it.buildUpon().apply {
                    appendQueryParameter("token", ServiceRegistry.accountService.getToken())
                }.build().toString()
            }
        } else {
            ""
        }
        MethodTrace.exit(79566)
        return outcUrl
    }

    override fun onDestroy() {
        MethodTrace.enter(79573)
        // Mirrors onCreate: when restoreActivity handles the flag, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(79573)
            return
        }
        super.onDestroy()
        MethodTrace.exit(79573)
    }
}
