/*
 * Shows the account log-off introduction page in a WebView and lets the page complete log-off
 * through a JavaScript bridge. onCreate reads the current account name and cloud user name, sets
 * up the title bar and the contact dialog, then loads the page. The WebViewClient turns tel: and
 * mailto: links into a bottom contact dialog and sends links to other sites to an outside viewer.
 * When the page calls callAPPLogOut with an id matching either stored name, router config and
 * matching cloud-list files are cleared and a logout request is sent with LogOffCallback; any
 * other id closes the screen two seconds later.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account2.AccountManager
import account2.CloudAccountService
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.ids4.LayoutRes
import account2.ResourceIds
import account2.ViewIds
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import app.binding6.FixedWebPageBinding
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.nav.main.DefaultMainNavigator
import app.nav.main.MainNavigator
import app.devicehelper.AppRecoveryUtils
import app.monitor.RouterConfigManager
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

/**
 * Account log-off introduce page: displays a WebView with the log-off introduction,
 * handles tel:/mailto: links in the web page, and executes log-off via JS bridge.
 */
class AccountLogOffActivity : CommonBaseActivity<FixedWebPageBinding>() {

    /**
     * One dialog serves both phone and email contact; each showContactDialog call replaces its
     * view binder before showing it.
     */
    private val confirmDialog = CustomLayoutDialog.init()

    /**
     * Set once in initAccountInfo; callAPPLogOut accepts the page's id if it equals either this or
     * cloudUserId.
     */
    private var accountName: String? = null
    private var cloudUserId: String? = null
    private var accountManager: CloudAccountService? = null
    /**
     * Internal so LogOffCallback can navigate through it after a successful logout.
     */
    internal var logOffHandler: MainNavigator? = null

    /**
     * Keeps the recoverAndFinish result so onDestroy can tell AppRecoveryUtils whether onCreate
     * stopped early.
     */
    private var intercepted: Boolean = false

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            MethodTrace.enter(21120)
            activity.startActivity(Intent(activity, AccountLogOffActivity::class.java))
            MethodTrace.exit(21120)
        }
    }

    override fun createBinding(): FixedWebPageBinding {
        MethodTrace.enter(21515)
        val createBinding = inflateBinding()
        MethodTrace.exit(21515)
        return createBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(21371)
        // When recovery takes over, onCreate returns before super.onCreate and before any view or
        // WebView setup.
        val recoverAndFinish = AppRecoveryUtils.recoverAndFinish(this)
        this.intercepted = recoverAndFinish
        if (recoverAndFinish) {
            MethodTrace.exit(21371)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.getRootLayout())
        // Account names are set here, ahead of the page load, so they are in place before the page
        // can reach the bridge.
        initAccountInfo()
        initTitleBar()
        configureDialog()
        loadWebPage("https://service.vendor.example/accountoff/introduce")
        MethodTrace.exit(21371)
    }

    override fun onDestroy() {
        MethodTrace.enter(21537)
        // Skips super.onDestroy when restoreActivity reports it handled teardown, matching the
        // early return in onCreate.
        if (AppRecoveryUtils.restoreActivity(this, this.intercepted)) {
            MethodTrace.exit(21537)
        } else {
            super.onDestroy()
            MethodTrace.exit(21537)
        }
    }

    /**
     * Left empty; all setup runs from onCreate.
     */
    override fun initView() {
    }

    fun inflateBinding(): FixedWebPageBinding {
        MethodTrace.enter(21357)
        // Inflated with no parent; onCreate sets its root as the content view.
        val inflate = FixedWebPageBinding.inflate(layoutInflater)
        MethodTrace.exit(21357)
        return inflate
    }

    private fun initAccountInfo() {
        MethodTrace.enter(21383)
        // AccountManager is used here as a single shared object that provides CloudAccountService.
        this.accountManager = AccountManager
        this.logOffHandler = DefaultMainNavigator()
        this.accountName = this.accountManager?.getCurAccount()
        this.cloudUserId = this.accountManager?.getCloudUserName()
        MethodTrace.exit(21383)
    }

    private fun initTitleBar() {
        MethodTrace.enter(21393)
        with(binding.titleBar) {
            // The back arrow closes the screen at once, unlike the system back key, which first
            // walks the WebView history.
            updateLeftImage(DrawableRes.titlebar_back) { v: View -> finish() }
            updateCenterText(getString(ResourceIds.account_log_off_title), ContextCompat.getColor(context, ColorRes.title_text))
            window.setSoftInputMode(2)
        }
        MethodTrace.exit(21393)
    }

    private fun configureDialog() {
        MethodTrace.enter(21403)
        with(confirmDialog) {
            setLayoutId(LayoutRes.dialog_contact_action)
            setDimAmount(0.3f)
            setShowBottom(true)
        }
        MethodTrace.exit(21403)
    }

    private fun loadWebPage(url: String) {
        MethodTrace.enter(21445)
        val webView: WebView = binding.webView
        // Exposes JsAccountOffInterface to page script under the name android; it is added before
        // loadUrl so the first page load can see it.
        webView.addJavascriptInterface(JsAccountOffInterface(), "android")
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                var hasTelToEmailHandler: Boolean
                MethodTrace.enter(21287)
                // A request with no URL is counted as handled, so nothing loads.
                val urlString: String? = request?.url?.toString()
                if (urlString == null) {
                    hasTelToEmailHandler = true
                } else if (urlString.startsWith("tel:")) {
                    // Drops the 4-character "tel:" prefix, e.g. "tel:12345" gives "12345"; type 0
                    // selects the call-phone dialog.
                    val phoneNumber = urlString.substring(4)
                    showContactDialog(0, phoneNumber)
                    hasTelToEmailHandler = true
                } else if (!urlString.startsWith("mailto:")) {
                    // True when either the scheme or the host differs from the introduction URL,
                    // e.g. a link to another host; only links on the same scheme and host stay in
                    // the WebView.
                    hasTelToEmailHandler = request?.url?.scheme != Uri.parse(url).scheme || request?.url?.host != Uri.parse(url).host
                    // Such a page opens in an outside viewer, away from the log-off bridge.
                    if (hasTelToEmailHandler) startActivity(Intent(Intent.ACTION_VIEW, request?.url))
                } else {
                    // Drops the 7-character "mailto:" prefix; type 1 selects the copy-email
                    // dialog.
                    val emailAddress = urlString.substring(7)
                    showContactDialog(1, emailAddress)
                    hasTelToEmailHandler = true
                }
                // Any tel:, mailto: or null URL, and any URL off the introduction page's scheme and
                // host (opened outside), is consumed here. Other URLs fall back to the default
                // WebViewClient decision.
                val shouldOverrideUrlLoading = if (hasTelToEmailHandler || super.shouldOverrideUrlLoading(view, request)) {
                    true
                } else {
                    hasTelToEmailHandler
                }
                MethodTrace.exit(21287)
                return shouldOverrideUrlLoading
            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                MethodTrace.enter(21312)
                // With multiple windows enabled, a new-window request is routed by what the user
                // touched: types 7 and 8 open their extra URL outside, and any other type, or no
                // hit result, goes to the default handler.
                val hitTestResult = view?.hitTestResult
                val handled = if (hitTestResult != null) {
                    val context: Context = this@AccountLogOffActivity
                    if (hitTestResult.type == 7 || hitTestResult.type == 8) {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(hitTestResult.extra))
                        intent.addFlags(268435456)
                        try {
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No app can open this link; ignore it.
                        }
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
                val result = if (handled) {
                    true
                } else {
                    super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                }
                MethodTrace.exit(21312)
                return result
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                MethodTrace.enter(21297)
                super.onProgressChanged(view, newProgress)
                // Hides the loading indicator shown after loadUrl once progress reaches 80,
                // without waiting for 100.
                if (newProgress >= 80) {
                    this@AccountLogOffActivity.dismissLoading()
                }
                MethodTrace.exit(21297)
            }
        })
        // showLoading here is matched by the dismissLoading call in onProgressChanged.
        webView.loadUrl(url)
        showLoading("")
        val settings = webView.settings
        settings.setUseWideViewPort(true)
        // JavaScript must be on for page script to reach the android bridge.
        settings.setJavaScriptEnabled(true)
        settings.setLoadWithOverviewMode(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        settings.setCacheMode(2)
        // Lets the page ask for new windows, which onCreateWindow above handles.
        settings.setSupportMultipleWindows(true)
        settings.setBlockNetworkImage(false)
        settings.setMixedContentMode(0)
        MethodTrace.exit(21445)
    }

    override fun onBackPressed() {
        MethodTrace.enter(21451)
        // Back first walks the WebView history and leaves the screen only when there is no earlier
        // page.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
        MethodTrace.exit(21451)
    }

    private fun deleteMatchingFiles(dirPath: String, key: String) {
        MethodTrace.enter(21470)
        val dir = File(dirPath)
        // A missing path or a non-directory does nothing; listFiles can also return null on an I/O
        // error, which is skipped too.
        if (dir.exists() && dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    // Substring match, so key "ab" also deletes "cab.txt"; delete results are not
                    // checked.
                    if (file.name.contains(key)) {
                        file.delete()
                    }
                }
            }
        }
        MethodTrace.exit(21470)
    }

    private fun buildCloudListPath(): String {
        MethodTrace.enter(21349)
        // Resolves to the app files dir plus cloud_list_info, the folder callAPPLogOut clears of
        // files named with the logged-off id.
        val path = BaseApplication.getInstance().filesDir.absolutePath + File.separator + "cloud_list_info"
        MethodTrace.exit(21349)
        return path
    }

    private fun showContactDialog(type: Int, content: String) {
        MethodTrace.enter(21416)
        with(confirmDialog) {
            // The binder is replaced on each call so the captured type and content match the link
            // just tapped.
            setConvertViewHolder { holder: CustomLayoutDialogViewHolder, dialog: BaseCustomLayoutDialog ->
                val actionViewId = ViewIds.contact_action_tv
                (holder.getView(actionViewId) as TextView).setText(
                    if (type == 1)
                        getString(ResourceIds.copy_email)
                    else
                        getString(ResourceIds.call_phone, content)
                )
                holder.setOnClickListener(actionViewId) { v: View ->
                    if (type == 0) {
                        // Puts back the tel: scheme that shouldOverrideUrlLoading stripped.
                        dialNumber("tel:$content")
                    } else if (type == 1) {
                        // If the service is not a ClipboardManager, the cast yields null and
                        // nothing is copied, but the toast still shows.
                        val clipboard = this@AccountLogOffActivity.getSystemService("clipboard")
                        (if (clipboard is ClipboardManager) clipboard else null)?.setPrimaryClip(ClipData.newPlainText(null, content))
                        showToast(getString(ResourceIds.copied_to_clipboard))
                    }
                    // Both actions close the dialog after they run.
                    this@AccountLogOffActivity.confirmDialog.dismiss()
                }
            }
        }
        confirmDialog.show(supportFragmentManager)
        MethodTrace.exit(21416)
    }

    inner class JsAccountOffInterface {
        /**
         * Page script calls this on a WebView background thread, not the main thread, so the
         * finish below goes through Dispatchers.Main.
         */
        @JavascriptInterface
        fun callAPPLogOut(tplinkId: String) {
            MethodTrace.enter(21261)
            // Log-off goes ahead only if the id equals the current account name or the cloud user
            // name; any other id closes the screen after 2000 ms.
            if (tplinkId == this@AccountLogOffActivity.accountName || tplinkId == this@AccountLogOffActivity.cloudUserId) {
                RouterConfigManager.getInstance().clearAll()
                val activity = this@AccountLogOffActivity
                // Local cleanup runs before the logout request is sent, whatever that request's
                // outcome.
                activity.deleteMatchingFiles(activity.buildCloudListPath(), tplinkId)
                this@AccountLogOffActivity.accountManager?.cloudReqLogout(LogOffCallback(this@AccountLogOffActivity))
            } else {
                // This scope is bound to no lifecycle; it runs the delayed finish on the main
                // thread.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(2000L)
                    this@AccountLogOffActivity.finish()
                }
            }
            MethodTrace.exit(21261)
        }
    }
}
