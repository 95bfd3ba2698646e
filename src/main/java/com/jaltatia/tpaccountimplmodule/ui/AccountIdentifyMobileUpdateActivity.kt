/*
 * Hosts a web page in a WebView where the user changes the mobile number bound to the cloud
 * account, and reacts when that page asks the app to log out. A caller starts it through launch
 * with a mobile number. onCreate reads that number, the current account and the cloud user name
 * into fields, then builds the page URL from them. The page calls back through a JavaScript
 * bridge: if the reported account matches the current one, the cloud session is logged out and the
 * login screen opens, otherwise the page just closes. onCreate and onDestroy both consult a
 * recovery helper that can cut the normal lifecycle short.
 */
package com.jaltatia.tpaccountimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import app.async.ResponseCallback
import app.binding6.WebPageBinding
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import androidx.lifecycle.lifecycleScope
import app.monitor.RouterConfigManager
import account2.AccountManager
import app.nav.main.DefaultMainNavigator
import app.nav.main.MainNavigator
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * A internal account identify mobile update activity.
 */
internal class AccountIdentifyMobileUpdateActivity : CommonBaseActivity<WebPageBinding>() {
    /**
     * Navigator used after a successful logout.
     */
    private var accountHelper: MainNavigator? = null

    /**
     * Current account id from AccountManager, compared in callAPPLogOut against the id the page
     * reports.
     */
    private var tplinkId = ""

    /**
     * Cloud user name, sent as the email query parameter and also accepted as a match in
     * callAPPLogOut.
     */
    private var email = ""

    /**
     * Mobile number from the launch extra; stays empty when the extra is missing.
     */
    private var mobile = ""

    /**
     * Set when the recovery check skips onCreate.
     */
    private var shouldSkip = false

    /**
     * Companion object holding the launch helper.
     */
    companion object {
        /**
         * @description: start activity from other activity.
         *
         * @param activity required activity.
         * @param mobile required mobile.
         */
        fun launch(activity: Activity, mobile: String) {
            MethodTrace.enter(19672)
            val intent = Intent(activity, AccountIdentifyMobileUpdateActivity::class.java)
            // This key must match the one read in initFields, or the page URL carries an empty
            // account.
            intent.putExtra("account_mobile", mobile)
            activity.startActivity(intent)
            MethodTrace.exit(19672)
        }
    }


    fun inflateBinding(): WebPageBinding {
        MethodTrace.enter(19790)
        val binding = WebPageBinding.inflate(layoutInflater)
        MethodTrace.exit(19790)
        return binding
    }
    override fun createBinding(): WebPageBinding {
        MethodTrace.enter(19848)
        val binding = inflateBinding()
        MethodTrace.exit(19848)
        return binding
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(19801)
        // When the helper returns true, onCreate returns before super.onCreate, so no content,
        // fields or page are set up; the flag is kept so onDestroy can hand it back.
        shouldSkip = AppRecoveryUtils.recoverAndFinish(this)
        if (shouldSkip) {
            MethodTrace.exit(19801)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView((binding as WebPageBinding).root)
        // Fields must be filled before buildPhoneChangeUrl, since the URL embeds mobile and email.
        initFields()
        initTitleBar()
        var url = buildPhoneChangeUrl()
        // A URL that fails the helper's check is replaced by an empty string, which is still
        // passed to loadWebPage.
        if (!AppUtils.isValidWebUrl(url)) {
            url = ""
        }
        loadWebPage(url)
        MethodTrace.exit(19801)
    }

    override fun onDestroy() {
        MethodTrace.enter(19860)
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, shouldSkip)) {
            MethodTrace.exit(19860)
            return
        }
        super.onDestroy()
        MethodTrace.exit(19860)
    }

    /**
     * @description init fields.
     *
     */
    private fun initFields() {
        MethodTrace.enter(19806)
        // Used only on the successful logout path in callAPPLogOut.
        accountHelper = DefaultMainNavigator()

        val accountManager = AccountManager
        tplinkId = accountManager.getCurAccount()
        email = accountManager.getCloudUserName()
        // A missing extra becomes an empty string rather than null.
        mobile = intent.getStringExtra("account_mobile")?: ""

        MethodTrace.exit(19806)
    }

    /**
     * @description init title bar.
     *
     */
    private fun initTitleBar() {
        MethodTrace.enter(19810)
        (binding as WebPageBinding).titleBar
            .updateLeftImage { onBackPressed() }
            .updateDividerVisibility(View.GONE)
        MethodTrace.exit(19810)
    }

    /**
     * @description load Web Page.
     *
     */
    private fun loadWebPage(url: String) {
        MethodTrace.enter(19827)
        val webView = (binding as WebPageBinding).webView
        // The bridge is added before loadUrl so script on the first loaded page can already reach
        // callAPPLogOut through the object named "android".
        webView.addJavascriptInterface(JsAccountOffInterface(), "android")
        webView.loadUrl(url)
        webView.webViewClient = WebViewClient()

        val webSettings = webView.settings
        //支持viewport标签
        webSettings.useWideViewPort = true
        //支持JavaScript
        webSettings.javaScriptEnabled = true
        //自适应屏幕
        webSettings.loadWithOverviewMode = true
        //设置可以支持缩放
        webSettings.setSupportZoom(true)
        //设置出现缩放工具
        webSettings.builtInZoomControls = true
        //隐藏webview缩放比例工具
        webSettings.displayZoomControls = false
        // Each open fetches the page from the network instead of the WebView cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportMultipleWindows(true)
        webSettings.blockNetworkImage = false
        //支持https和http混合访问
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        MethodTrace.exit(19827)
    }

    /**
     * @description inherited function.
     *
     */
    override fun onBackPressed() {
        MethodTrace.enter(19834)
        val webView = (binding as WebPageBinding).webView
        // Back first walks the WebView history and only leaves it to the default activity handling
        // once there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
        MethodTrace.exit(19834)
    }

    /**
     * @description build phone Change Url.
     *
     */
    private fun buildPhoneChangeUrl(): String {
        MethodTrace.enter(19841)
        val uri_url = Uri.parse("https://service.vendor.example/phonechange/process")
        val builder = uri_url.buildUpon()
        // The account, UUID and email are added raw and left to the builder's own encoding.
        builder.appendQueryParameter("account", mobile)
            .appendQueryParameter("terminalUUID", UiHelper.getOrCreateUuid(this))
            .appendQueryParameter("email", email)
        var url = builder.build().toString()
        MethodTrace.exit(19841)
        return url
    }

    override fun initView() {
    }

    /**
     * Its methods are invoked by page JavaScript on a WebView background thread, not the main
     * thread.
     */
    inner class JsAccountOffInterface {

        @JavascriptInterface
        fun callAPPLogOut(tplinkId: String) {
            MethodTrace.enter(19762)
            // Another account was changed: just close the page after a short delay.
            if (tplinkId != this@AccountIdentifyMobileUpdateActivity.tplinkId && tplinkId != email) {
                // The coroutine runs on the main thread and is cancelled if the activity is
                // destroyed first, so finish is not called after that.
                lifecycleScope.launch {
                    delay(2000L)
                    finish()
                }
            } else {
                // Router configuration is cleared before the logout request, whatever its result.
                RouterConfigManager.getInstance().clearAll()
                AccountManager
                    .cloudReqLogout(object : ResponseCallback<String> {
                        // Loading is shown here and dismissed in logoutResult, which runs for both
                        // success and failure.
                        override fun onRequest() {
                            MethodTrace.enter(19684)
                            this@AccountIdentifyMobileUpdateActivity.showLoading(null)
                            MethodTrace.exit(19684)
                        }
                        override fun callback(flag: Int, t1: String, t2: String) {
                            MethodTrace.enter(19703)
                            logoutResult(flag, t1 as String, t2)
                            MethodTrace.exit(19703)
                        }
                        private fun logoutResult(flag: Int, resp: String, errorMsg: String) {
                            MethodTrace.enter(19700)
                            this@AccountIdentifyMobileUpdateActivity.dismissLoading()
                            // Only flag 0 counts as success: the user is sent to the main tab, the
                            // login state is cleared, and then the login screen is started.
                            if (flag == 0) {
                                accountHelper?.navigateToMainTab(this@AccountIdentifyMobileUpdateActivity)
                                BaseApplication.getInstance().clearLoginState()
                                StartAccountActivityImpl.get().startAccountLoginActivity(this@AccountIdentifyMobileUpdateActivity, 1013, false)
                            } else {
                                // Any other flag shows the returned error message and leaves this
                                // page open.
                                this@AccountIdentifyMobileUpdateActivity.showToast(errorMsg)
                            }
                            MethodTrace.exit(19700)
                        }
                    })
            }
            MethodTrace.exit(19762)
        }

    }

}
