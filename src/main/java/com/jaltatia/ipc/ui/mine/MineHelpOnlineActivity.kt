/*
 * Shows an online help page in a WebView and lets that page open external links and pick images.
 * onCreate builds the title bar and then calls initWebView. initWebView installs a client that
 * keeps navigation inside the view and a chrome client with three jobs: it sends new-window link
 * requests to another app, hides the loading overlay by progress, and opens the image picker for
 * file inputs. The chooser callback is stored in a field by onShowFileChooser. onActivityResult
 * later answers it with the picked image or with null.
 */
package com.jaltatia.ipc.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.util.PermissionUtils
import kotlinx.android.synthetic.main.activity_mine_help_online.*

class MineHelpOnlineActivity : BaseActivity() {
    // The pending file-chooser callback of the page. It is set when the picker opens and answered
    // in onActivityResult, and stays null until the page first asks for a file.
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null

    class SelfLoadingWebViewClient : WebViewClient() {
        /**
         * Loads every URL in this same view and returns true, so links never leave the WebView
         * through this path.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            view?.loadUrl(url)
            return true
        }
    }

    companion object
    private fun initWebView() {
        onlineWebView.webViewClient = SelfLoadingWebViewClient()
        onlineWebView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                message: Message?
            ): Boolean {
                // 链接和图片链接交给系统浏览器打开
                if ((view?.hitTestResult?.type == WebView.HitTestResult.SRC_ANCHOR_TYPE || view?.hitTestResult?.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    val url = view?.hitTestResult?.extra

                    // The extra field carries the link target for anchor hits. The request is
                    // consumed by returning true only when the target exists.
                    if (url != null) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        startActivity(intent)


                        return true
                    }
                }
                // Other hit types, or a missing target, fall back to the default, which opens no
                // window.
                return super.onCreateWindow(view, isDialog, isUserGesture, message)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The overlay is hidden once progress passes 80. For example, 81 hides it and 80
                // does not. Later progress events call hideLoading again.
                if (newProgress > 80) {
                    hideLoading()
                }
            }

            // for file picker.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The picker opens only when both storage permissions are held. Returning true
                // tells the WebView that the callback will be answered later.
                return if (PermissionUtils.hasPermissions(
                        this@MineHelpOnlineActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    // Stored so onActivityResult can hand the chosen URI back to the page.
                    mUploadCallbackAboveL = filePathCallback

                    val intent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )

                    // onActivityResult matches this same request code.
                    this@MineHelpOnlineActivity.startActivityForResult(intent, 2601)


                    true
                } else {
                    // Without permission, a message is shown and the default runs. The default
                    // returns false, so the WebView cancels the request itself.
                    showTitleText(getString(R.string.permission_go_setting_content_storage3))
                    super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                }
            }
        }
        // 开始加载的时候显示 loading view, trick here: use progress check as loaded status
        onlineWebView.loadUrl("https://service.example/public/customer/pc/im-security.html")
        // The overlay appears right after the load starts. Only the progress check above removes
        // it.
        showLoading("")

        // webview 设置
        onlineWebView.settings.apply {
            // 自适应宽度
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false

            cacheMode = WebSettings.LOAD_DEFAULT

            // 设置允许文件访问
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false

            // onCreateWindow above is only called for new-window requests when multiple windows
            // are supported.
            setSupportMultipleWindows(true)
            blockNetworkImage = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some insecure subresources. The
                // setting exists only from Lollipop on.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is delivered only for the picker's request code with RESULT_OK. If the intent
        // has no data, null is passed, which the WebView treats as a cancelled pick.
        if (requestCode == 2601 && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Nothing is delivered below Lollipop, since onShowFileChooser itself exists only
                // from Lollipop.
                mUploadCallbackAboveL?.onReceiveValue(data?.data?.let { arrayOf(it) })
            }
        } else {
            // Any other outcome, including a cancelled pick, answers the pending callback with
            // null.
            mUploadCallbackAboveL?.onReceiveValue(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_help_online)
        onlineTitleBar.setCenterText(getString(R.string.mine_help_online))
            .setLeftBackIconClick { this.finish() }
        // Must come after setContentView, because initWebView uses onlineWebView from the inflated
        // layout.
        initWebView()
    }
}
