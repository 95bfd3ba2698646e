/*
 * Hosts a web page for closing the user's account and bridges it to the app through link handling,
 * a JavaScript interface and a contact dialog. initData registers an app event listener and caches
 * the user's phone and email. The JavaScript bridge checks the page's id against those cached
 * values before it requests a cloud logout, and it stores the returned request id so the event
 * handler can match the reply. Phone and mail links from the page open a bottom dialog filled by
 * ContactDialogHolderBinder instead of loading. A successful reply returns to the main screen and
 * releases the library, and a failed one shows the error text.
 */
package com.jaltatia.ipc.ui.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.ClipboardManager
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCAppProvider
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.IPCAppEvent
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog
import com.jaltatia.ipc.ui.common.CustomLayoutDialog
import com.jaltatia.ipc.ui.common.CustomLayoutDialogCallback
import com.jaltatia.ipc.ui.common.CustomLayoutDialogViewHolder
import com.jaltatia.ipc.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_account_logoff.*

/**
 * 功能描述：APP账号注销主页
 */
class AccountLogOffActivity : BaseActivity() {
    // Cached at creation; callAPPLogOut proceeds only when the page's id equals one of these, and
    // a null value never matches the non-null id.
    private var mMobileUserName: String? = null
    private var mEmailUserName: String? = null

    // Id of the pending cloud logout request, 0 until one is sent; the event handler recognises
    // the reply by this id.
    private var mLogoutSessionID: Int = 0

    // One dialog instance serves both the phone and the email case; each show replaces its
    // listener with a new binder.
    private val mCustomLayoutDialog = CustomLayoutDialog.applyWindowParams()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_logoff)
        // initData runs before initWebView, so the cached user names and the event listener exist
        // before the page can call the bridge.
        initData()
        initTitlebar()
        initCustomLayoutDialog()
        initWebView(getAccountOffUrl())
    }

    private fun initCustomLayoutDialog() {
        mCustomLayoutDialog.apply {
            setLayoutRes(R.layout.dialog_account_logoff_contact)
            setDimAmount(0.3f)
            setShowBottom(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData, so no events reach this activity after it is
        // destroyed.
        mIPCAppContext.unregisterEventListener(mAppEventHandler)
    }

    private fun initData() {
        mIPCAppContext.registerEventListener(mAppEventHandler)
        mMobileUserName= mIPCAppContext.mobileOfCurrentUser
        mEmailUserName= mIPCAppContext.emailOfCurrentUser
    }

    private fun initTitlebar() {
        accountLogoffTitleBar.setLeftBackIcon(R.drawable.selector_close_page
        ) { finish() }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    private fun initWebView(url: String) {
        accountLogoffWebView.apply {
            // Exposes JsAccountOffInterface to page scripts under the name android, which is how
            // the page triggers callAPPLogOut.
            addJavascriptInterface(JsAccountOffInterface(), "android")
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // a missing url is treated as handled
                    var hasHandled = url == null
                    url?.let {
                        when {
                            it.startsWith("tel:") -> {
                                // substring(4) drops the "tel:" prefix, so "tel:12345" yields
                                // "12345"; mode 0 selects the phone dialog.
                                updateSelectedMode(0, it.substring(4))
                                hasHandled = true
                            }
                            it.startsWith("mailto:") -> {
                                // substring(7) drops the "mailto:" prefix; mode 1 selects the
                                // email dialog.
                                updateSelectedMode(1, it.substring(7))
                                hasHandled = true
                            }
                            // A page off the log-off page's scheme and host opens in an outside
                            // viewer, away from the log-off bridge.
                            Uri.parse(it).scheme != Uri.parse(getAccountOffUrl()).scheme || Uri.parse(it).host != Uri.parse(getAccountOffUrl()).host -> {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                                hasHandled = true
                            }
                        }
                    }
                    // Returning true keeps the WebView from loading tel:, mailto: and off-host links
                    // itself.
                    if (hasHandled || super.shouldOverrideUrlLoading(view, url)) {
                        return true
                    }
                    return false
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                    // For a new-window request that comes from a link or an image link, the link
                    // target in hitTestResult.extra is started as an activity instead of opening a
                    // WebView window; any other request falls through to the default.
                    val result = view?.hitTestResult
                    if (result != null && (result.type == WebView.HitTestResult.SRC_ANCHOR_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        val intent = Intent()
                        intent.data = Uri.parse(result.extra)
                        startActivity(intent)
                        return true
                    }
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The loading indicator is hidden once the page reaches 80 percent rather than
                    // waiting for 100.
                    if (newProgress >= 80) {
                        hideLoading()
                    }
                }
            }
            loadUrl(url)
            showLoading("")
            settings.apply {
                useWideViewPort = true
                javaScriptEnabled = true
                loadWithOverviewMode = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                // LOAD_NO_CACHE makes every load fetch the page from the network instead of the
                // cache.
                cacheMode = WebSettings.LOAD_NO_CACHE
                // Multiple-window support is what makes the WebView call onCreateWindow above for
                // links that ask for a new window.
                setSupportMultipleWindows(true)
                setBlockNetworkImage(false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Compatibility mode lets an https page load some http subresources; the
                    // property exists only from API 21.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
        }
    }

    private fun getAccountOffUrl(): String {
        val url: String
        // The address depends on which brand resource string equals the fixed literal, compared
        // case-insensitively. The first match wins, and the third address is the default.
        // shouldOverrideUrlLoading uses the same result for its scheme and host check.
        if ("tplink".equals(getString(R.string.brand_type_mercury), ignoreCase = true)) {
            url = "https://service.brand-one.example/accountoff"
        } else if ("tplink".equals(getString(R.string.brand_type_fast), ignoreCase = true)) {
            url = "https://service.brand-two.example/accountoff"
        } else {
            url = "https://service.brand-main.example/accountoff/introduce"
        }
        return url
    }


    override fun onBackPressed() {
        // Back first walks the page's history and leaves the activity only when there is no page
        // to go back to.
        if (accountLogoffWebView.canGoBack()) {
            accountLogoffWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun updateSelectedMode(mode: Int, selectedUrl: String) {
        mCustomLayoutDialog.apply {
            // A new binder is made for each show, so the dialog's text and click action carry the
            // latest mode and contact.
            setListener(ContactDialogHolderBinder(this, this@AccountLogOffActivity, mode, selectedUrl))
            show(supportFragmentManager)
        }

    }

    private val mAppEventHandler = object : IPCAppEvent.AppEventHandler() {
        override fun onEventMainThread(event: IPCAppEvent.AppEvent) {
            when (event.id) {
                // Only the reply to this activity's logout request is handled; every other event
                // id is ignored.
                mLogoutSessionID -> {
                    hideLoading()
                    // A param0 of 0 is treated as success; otherwise getErrorMessage turns param1
                    // into the toast text.
                    if (event.param0 == 0) {
                        MainActivity.startAfterLogout(this@AccountLogOffActivity)
                        // The library is released only after the main screen has been started for
                        // the post-logout state.
                        IPCApplication.instance.releaseLibrary()
                    } else {
                        showToast(mIPCAppContext.getErrorMessage(event.param1))
                    }
                }
            }
        }
    }

    private class ContactDialogHolderBinder(
            private val dialog: CustomLayoutDialog,
            private val activity: AccountLogOffActivity,
            private val mode: Int, private val contact: String) : CustomLayoutDialogCallback {
        override fun convertView(holder: CustomLayoutDialogViewHolder, convertView: BaseCustomLayoutDialog) {
            // Mode 1 shows the fixed email text without the address; any other mode shows the
            // phone text with the number inserted.
            holder.getView<TextView>(R.id.dialogLogOffContactTv).text = if (mode == 1) {
                dialog.getString(R.string.account_logoff_email_dialog_content)
            } else {
                dialog.getString(R.string.account_logoff_phone_dialog_content, contact)
            }
            // Tapping the text acts by mode: mode 0 passes a tel: string to showMessage, and mode
            // 1 copies the address to the clipboard and shows a toast. Any other mode does
            // neither. Every tap then dismisses the shared dialog.
            holder.setOnClickListener(R.id.dialogLogOffContactTv) {
                when (mode) {
                    0 -> {
                        activity.showMessage("tel:$contact")
                    }
                    1 -> {
                        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = contact
                        dialog.showToast(dialog.getString(R.string.account_logoff_copy_email_toast))
                    }
                }
                activity.mCustomLayoutDialog.dismiss()
            }
        }
    }

    // Declared inner so the bridge can read the activity's cached names and write
    // mLogoutSessionID.
    inner class JsAccountOffInterface {
        @JavascriptInterface
        fun callAPPLogOut(tplinkId: String) {
            // A logout is requested only when the page's id matches the current user's email or
            // phone; any other id leaves the call with no effect.
            if (tplinkId == mEmailUserName || tplinkId == mMobileUserName) {
                IPCAppProvider.getInstance().beforeLogout()
                mLogoutSessionID = mIPCAppContext.cloudReqLogout()
                // A positive id means the request was sent, so loading shows only then; the
                // matching event in mAppEventHandler hides it.
                if (mLogoutSessionID > 0) {
                    showLoading(null)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AccountLogOffActivity::class.java))
        }
    }
}
