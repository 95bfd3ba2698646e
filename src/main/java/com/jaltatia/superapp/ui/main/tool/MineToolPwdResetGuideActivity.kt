/*
 * Shows a password reset guide screen built from a fixed layout plus a web page. Whether
 * MINE_PHONE_EXTRA holds a non-empty number decides two things: the title text, and whether a call
 * button appears that dials that number. The web view loads the guide page with a loading
 * indicator, which is dismissed once progress passes 80. onCreate must set the content view before
 * the setup helpers, because each of them looks up views by ID.
 */
package com.jaltatia.superapp.ui.main.tool

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.jaltatia.ipc.R
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.view.TitleBar
import com.jaltatia.tplibcomm.ui.view.webview.LollipopFixedWebView
import w9.MineToolRegisterViewIds
import util.ActivityHelper
import webview.GuideWebViewClient

class MineToolPwdResetGuideActivity : CommonBaseActivity<ViewBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_tool_pwd_reset_guide)
        setupTitleBar()
        setupTitle()
        setupConfirmButton()
        setupWebView()
    }

    /**
     * Each request for the binding's root builds a new blank View; the real layout comes from
     * setContentView instead.
     */
    override fun createBinding() = ViewBinding { View(this) }

    override fun initView() {
    }

    private fun setupTitleBar() {
        findViewById<TitleBar>(MineToolRegisterViewIds.pwd_reset_guide_title_bar).apply {
            updateDividerVisibility(4)
            setLeftClickListener(View.OnClickListener {
                finish()
            })
        }
    }

    private fun setupTitle() {
        findViewById<TextView>(MineToolRegisterViewIds.pwd_reset_guide_title_tv).apply {
            // A null or empty extra selects the manual title; any non-empty value selects the
            // guide title.
            text = if (!TextUtils.isEmpty(intent.getStringExtra(MINE_PHONE_EXTRA))) {
                getString(R.string.mine_tool_pwd_reset_guide_title)
            } else {
                getString(R.string.mine_tool_pwd_reset_manual_title)
            }
        }
    }

    private fun setupConfirmButton() {
        findViewById<TextView>(MineToolRegisterViewIds.pwd_reset_guide_confirm_tv).apply {
            // This repeats the title's check, so the call button appears exactly when the guide
            // title does.
            if (!TextUtils.isEmpty(intent.getStringExtra(MINE_PHONE_EXTRA))) {
                visibility = View.VISIBLE
                setOnClickListener {
                    // The extra is read again at click time and is not cached from setup.
                    ActivityHelper.callPhone(this@MineToolPwdResetGuideActivity, intent.getStringExtra(MINE_PHONE_EXTRA))
                }
            } else {
                // GONE rather than hidden, so the button takes no layout space.
                visibility = View.GONE
            }
        }
    }

    private fun setupWebView() {
        findViewById<LollipopFixedWebView>(MineToolRegisterViewIds.pwd_reset_guide_web_view).apply {
            loadUrl(GUIDE_URL)
            webViewClient = GuideWebViewClient(this@MineToolPwdResetGuideActivity, GUIDE_URL)
            showLoading(null)
            webChromeClient = object : WebChromeClient() {

                override fun onProgressChanged(webView: WebView, newProgress: Int) {
                    super.onProgressChanged(webView, newProgress)
                    // For example, a progress of 81 or more dismisses the indicator and 80 does
                    // not. Later progress calls dismiss it again.
                    if (newProgress > 80) {
                        dismissLoading()
                    }
                }
            }
            settings.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptEnabled = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                // The page is always fetched from the network rather than served from the cache.
                cacheMode = WebSettings.LOAD_NO_CACHE
                setSupportMultipleWindows(true)
                blockNetworkImage = false // Disable image blocking to allow images to load
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key for the phone number that drives the title choice and the call button.
         */
        const val MINE_PHONE_EXTRA = "mine_phone_st"
        const val GUIDE_URL = "https://service.vendor.example/app/security/guide"
    }
}
