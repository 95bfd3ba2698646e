/*
 * Web page screen built on ReadWebViewActivity that intercepts one fixed privacy agreement
 * address. When the page navigates there, the address is not loaded in place; a new
 * ReadWebViewActivity opens with the privacy URL held in shared preferences. Callers open this
 * screen through the companion start method.
 */
package com.jaltatia.superapp.ui.main.tool

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import prefs.SharedPrefsUtils

/**
 * 权限声明
 */
class PermissionStatementActivity : ReadWebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, so it replaces the client the view has at this point. If
        // getWebView() returns null, no client is installed.
        getWebView()?.webViewClient = object : WebViewClient() {
            // This is the string-based callback. Only an exact match with the fixed address is
            // intercepted; any other URL falls through to the base WebViewClient result. Returning
            // true stops this web view from loading the URL.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                var isOpenThirdPartySDKList = false
                if (url == "https://static.vendorcloud.example/privacyAgreementForWL.html") {
                    //自定义链接跳转逻辑
                    loadPrivacyPolicy()
                    isOpenThirdPartySDKList = true
                }
                return if (isOpenThirdPartySDKList || super.shouldOverrideUrlLoading(view, url)) {
                    true
                } else false
            }

            // This is the request-based callback for API 24 and later, with the same rule. A null
            // request or null URL goes straight to the base result.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                var isOpenThirdPartySDKList = false
                if (request?.url != null && request.url.toString() == "https://static.vendorcloud.example/privacyAgreementForWL.html") {
                    //自定义链接跳转逻辑
                    loadPrivacyPolicy()
                    isOpenThirdPartySDKList = true
                }
                return if (isOpenThirdPartySDKList || super.shouldOverrideUrlLoading(
                        view,
                        request
                    )
                ) {
                    true
                } else false
            }
        }
    }

    /** 加载隐私协议 */
    fun loadPrivacyPolicy() {
        // Reads the URL stored under this preference key. When the key is unset, it falls back to
        // the same fixed address that triggers the interception.
        val privacyUrl = SharedPrefsUtils.getString(
            this,
            "agreement_privacy_policy_url_wl",
            "https://static.vendorcloud.example/privacyAgreementForWL.html")
        ReadWebViewActivity.Companion.start(this, privacyUrl)
    }

    companion object {
        /**
         * 跳转至 [PermissionStatementActivity]
         * @param activity Activity
         * @param url String 链接地址
         */
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, PermissionStatementActivity::class.java)
            // The URL travels under the "extra_url" extra; this class does not read it back
            // itself.
            intent.putExtra("extra_url", url)
            activity.startActivity(intent)
        }
    }
}
