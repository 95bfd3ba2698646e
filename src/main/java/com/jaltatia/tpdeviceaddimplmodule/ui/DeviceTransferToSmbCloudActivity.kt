/*
 * Shows a web page in a WebView and reports back to the caller. open() starts this activity for
 * result with the page address as an extra, and onCreate stores that address in url. setupWebView
 * then installs the JS bridge and the clients, and loads url with the account token appended. The
 * page ends the flow by calling webClose through the bridge, which sets result code 1 and
 * finishes.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.ActivityNotFoundException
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
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.webview.LollipopFixedWebView

import account2.AccountManager

import app.devicehelper.AppRecoveryUtils

import res.Layouts
import app.res.ViewIds

/**
 * 转移到SMB云页面
 */
class DeviceTransferToSmbCloudActivity : CommonBaseActivity<ViewBinding>() {

    companion object {

        /**
         * Uses request code 514, and the caller's onActivityResult sees result code 1 when the
         * page calls webClose.
         */
        @JvmStatic
        fun open(activity: Activity, url: String) =
            activity.startActivityForResult(
                Intent(activity, DeviceTransferToSmbCloudActivity::class.java).apply {
                    putExtra("extra_url", url)
                },
                514
            )
    }
    
    /**
     * Holds what recoverAndFinish returned in onCreate, and is handed back to restoreActivity in
     * onDestroy.
     */
    private var redirected = false

    /**
     * Stays empty if the intent has no extra_url, so buildUrlWithToken then yields only the token
     * suffix.
     */
    private var url: String = ""

    override fun createBinding() = ViewBinding { android.view.View(this) }

    override fun initView() {
        //do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Checked before super.onCreate; when it is true, onCreate returns at once and skips
        // layout, URL and WebView setup.
        redirected = AppRecoveryUtils.recoverAndFinish(this)

        if (redirected)
            return
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activityDeviceTransferToSmbCloud)

        // Must come before setupWebView, whose loadUrl reads url through buildUrlWithToken.
        readUrlFromIntent()

        setupWebView()
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, redirected))
            return
        super.onDestroy()
    }

    /**
     * Appends with &, so url is expected to carry a query already: url x?a=1 gives
     * x?a=1&token=<token>.
     */
    fun buildUrlWithToken(): String = "$url&token=${AccountManager.getToken()}"

    inner class WebJsInterface {
        @JavascriptInterface
        fun webClose() {
            setResult(1)
            finish()
        }
    }

    fun setupWebView() {
        findViewById<LollipopFixedWebView>(ViewIds.transferWebView).run {
            // Page scripts reach WebJsInterface as window.android, for example android.webClose().
            addJavascriptInterface(WebJsInterface(), "android")
            webViewClient = object : WebViewClient() {
                // Both error callbacks hide the loading indicator so it does not stay up after a
                // failed load.
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    dismissLoading()
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    super.onReceivedSslError(view, handler, error)
                    dismissLoading()
                }
            }
            this.webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    view?.let {
                        // 获取点击的超链接
                        val result = view.hitTestResult
                        // Only a tap on a link or an image link is handed to an external
                        // ACTION_VIEW app, and the window request is then reported as handled with
                        // true, even if no app could open it; all other requests fall through to
                        // super.
                        if (result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                            || result.type == WebView.HitTestResult.SRC_ANCHOR_TYPE
                        ) {
                            val data = result.extra
                            if (data != null) {
                                try {
                                    this@DeviceTransferToSmbCloudActivity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                        this.data = Uri.parse(data)
                                    })
                                } catch (e: ActivityNotFoundException) {
                                    // No app can open this link; ignore it.
                                }
                                return true
                            }
                        }
                    }
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Hides loading before the page fully finishes: progress 81 already dismisses
                    // it, and every later update calls dismissLoading again.
                    if (newProgress > 80)
                        this@DeviceTransferToSmbCloudActivity.dismissLoading()
                }
            }
            loadUrl(buildUrlWithToken())
            this@DeviceTransferToSmbCloudActivity.showLoading("")
            settings.run {
                useWideViewPort = true // 将图片调整到适合webView的大小
                loadWithOverviewMode = true // 缩放至屏幕的大小
                setJavaScriptEnabled(true)
                setSupportZoom(true) // 支持缩放
                builtInZoomControls = true // 设置出现缩放工具
                displayZoomControls = false
                cacheMode = WebSettings.LOAD_DEFAULT
                // Lets new-window requests reach onCreateWindow above.
                setSupportMultipleWindows(true)
                setJavaScriptCanOpenWindowsAutomatically(true)
                domStorageEnabled = true
                blockNetworkImage = false // 解决图片不显示
            }
        }
    }

    fun readUrlFromIntent() {

        url = intent.getStringExtra("extra_url") ?: ""
    }

}
