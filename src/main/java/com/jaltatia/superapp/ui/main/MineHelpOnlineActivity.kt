/*
 * Shows a help web page inside a WebView and sends its new-window links and file uploads out to
 * other apps. onCreate sets up the title bar and then calls initWebView. initWebView attaches two
 * handlers: a client that loads every link in the same view, and a chrome client that handles
 * popups, the loading indicator and file inputs. It then loads the page and applies the WebView
 * settings. The file picker's callback is kept in fileChooserCallback between onShowFileChooser
 * and onActivityResult. Views are fetched through getCachedView, which looks up each id once.
 */
package com.jaltatia.superapp.ui.main

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jaltatia.ipc.R
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.view.TitleBar
import com.jaltatia.phone.permission.hasPermissions
import w9.MineToolRegisterViewIds

class MineHelpOnlineActivity : CommonBaseActivity<ViewBinding>() {

    /**
     * Set only when the image picker is launched; onActivityResult answers the page through it,
     * and stays null if no chooser was ever opened.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    class HelpWebViewClient : WebViewClient() {
        /**
         * Every URL is loaded back into the same view, and returning true tells the WebView the
         * host has handled the navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            view?.loadUrl(url)
            return true
        }
    }

    private fun initWebView() {
        getCachedView(MineToolRegisterViewIds.onlineWebViewId).let {
            (it as WebView).webViewClient = HelpWebViewClient()
        }
        getCachedView(MineToolRegisterViewIds.onlineWebViewId).let {
            (it as WebView).webChromeClient = object : WebChromeClient() {
                // Acts only when the hit test reports an anchor or image-anchor link with a
                // non-null URL. Any other case falls through to the base method, which returns
                // false, so no window is created.
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    // Links that request a new window are handed to an external app
                    if (view != null && (view.hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE || view.hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        val url = view.hitTestResult.extra
                        if (url != null) {
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(url)
                            }
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                // No app can open this link; ignore it.
                            }
                            // Returns true even when no app could open the link, so the WebView
                            // never opens a window for it.
                            return true
                        }
                    }
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The loading indicator is hidden on the first progress report above 80: 81
                    // hides it, 80 does not. Later reports call dismissLoading again.
                    if (newProgress > 80) {
                        dismissLoading()
                    }
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // The picker opens only when hasPermissions accepts both storage permissions;
                    // otherwise the chooser goes to the fallback branch.
                    return if (hasPermissions(
                            this@MineHelpOnlineActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        fileChooserCallback = filePathCallback
                        val intent = Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                        // The same request code is matched in onActivityResult to route the picked
                        // image back to the page.
                        startActivityForResult(intent, 2601)
                        true
                    } else {
                        showToast(getString(R.string.permission_go_setting_content_storage3))
                        // The base implementation returns false, so this activity does not serve
                        // the page's upload request.
                        super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                    }
                }
            }
        }
        getCachedView(MineToolRegisterViewIds.onlineWebViewId).let {
            (it as WebView).loadUrl("https://support.example/public/customer/pc/im-security.html")
        }
        showLoading("")
        getCachedView(MineToolRegisterViewIds.onlineWebViewId).let {
            (it as WebView).settings.let {
                // The wide viewport plus overview mode fits the page to the screen width. Pinch
                // zoom is allowed, but the on-screen zoom buttons are hidden.
                it.useWideViewPort = true
                it.loadWithOverviewMode = true
                it.javaScriptEnabled = true
                it.setSupportZoom(true)
                it.builtInZoomControls = true
                it.displayZoomControls = false
                it.cacheMode = WebSettings.LOAD_DEFAULT
                it.allowFileAccess = false
                it.allowFileAccessFromFileURLs = false
                it.allowUniversalAccessFromFileURLs = false
                // Multiple-window support must be on for the WebView to call onCreateWindow above.
                it.setSupportMultipleWindows(true)
                it.domStorageEnabled = true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2601 && resultCode == Activity.RESULT_OK) {
            // Below Lollipop, an OK result sends nothing to the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A single picked URI is wrapped as a one-element array, as the WebView
                // callback expects; with no data or no URI the page gets null.
                fileChooserCallback?.onReceiveValue(data?.data?.let { arrayOf(it) })
            }
        } else {
            // Any other request code, or a cancelled pick, sends null so a waiting chooser is
            // released.
            fileChooserCallback?.onReceiveValue(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_help_online)
        getCachedView(MineToolRegisterViewIds.mineHelpTitleBarId).let {
            (it as TitleBar).setTitle(getString(R.string.mine_help_online))
        }
        getCachedView(MineToolRegisterViewIds.mineHelpTitleBarId).let {
            (it as TitleBar).setLeftImageDefault(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
        initWebView()
    }

    // Caches looked-up views by id
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The map is created on first use, and findViewById runs only the first time an id is seen.
     * The cache must therefore be used after setContentView, or it keeps the missing lookup.
     */
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) {
            findViewById(id)
        }
    }
    /**
     * Returns a binding whose root is a fresh empty View; the real layout comes from
     * setContentView in onCreate.
     */
    override fun createBinding() = ViewBinding { View(this) }
    override fun initView() {}
}
