/*
 * Shows a password-reset guide page in a WebView, together with a title bar, a tip text and an
 * optional reset-by-phone button. The "mine_phone_st" intent extra controls the phone option: a
 * non-empty value shows the button and the phone tip, while an empty or missing value hides the
 * button and shows the general tip. onCreate first asks AppRecoveryUtils whether to stop, and the
 * answer is kept in isBlocked so onDestroy can hand it back.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView


import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.webview.TPFilterADWebViewClient

import databinding.WebViewBinding
import app.devicehelper.AppRecoveryUtils
import app.mine.tool.MineToolNavigator
import app.res2.StringIds

import tracelog.MethodTrace

class MineToolPwdResetGuideActivity : CommonBaseActivity<WebViewBinding>() {
    /**
     * Set in onCreate from AppRecoveryUtils.recoverAndFinish and passed to restoreActivity in
     * onDestroy.
     */
    private var isBlocked: Boolean = false

    override fun initView() {
    }

    override fun createBinding(): WebViewBinding {
        MethodTrace.enter(24918)
        val b = inflateBinding()
        MethodTrace.exit(24918)
        return b
    }

    private fun setupPhoneButton() {
        MethodTrace.enter(24891)
        val phoneButton = binding.titleText
        val mineRegionST = intent.getStringExtra("mine_phone_st")

        if (!TextUtils.isEmpty(mineRegionST)) {
            binding.titleText.visibility = View.VISIBLE
            // The click handler reads the extra from the intent again instead of using
            // mineRegionST.
            binding.titleText.setOnClickListener {
                MineToolNavigator.startResetPwd(this@MineToolPwdResetGuideActivity, intent.getStringExtra("mine_phone_st"))
            }
        } else {
            binding.titleText.visibility = View.GONE
        }
        MethodTrace.exit(24891)
    }

    private fun initTitleText() {
        MethodTrace.enter(24881)
        val isSupportResetPwdByPhone = !TextUtils.isEmpty(intent.getStringExtra("mine_phone_st"))
        binding.subtitleText.setText(if (isSupportResetPwdByPhone) getString(StringIds.pwdResetGuidePhoneTip) else getString(StringIds.pwdResetGuideTip))
        MethodTrace.exit(24881)
    }

    private fun initTitleBar() {
        MethodTrace.enter(24877)
        binding.titleBar
            .updateDividerVisibility(View.INVISIBLE)
            .updateLeftImage {
                // The left image closes the page.
                finish()
            }

        MethodTrace.exit(24877)
    }

    fun inflateBinding(): WebViewBinding {
        MethodTrace.enter(24867)
        val binding = WebViewBinding.inflate(layoutInflater)
        MethodTrace.exit(24867)
        return binding
    }

    private fun initWebView() {
        MethodTrace.enter(24907)
        val webUrl = "https://service.example/app/security/guide"
        binding.pwdResetGuideWebView.loadUrl(webUrl)
        binding.pwdResetGuideWebView.webViewClient = TPFilterADWebViewClient(this, webUrl)

        // The loading indicator stays until progress goes past 80, so it is dismissed at 81 but
        // not at 80. Later progress updates call dismissLoading again.
        showLoading(null)
        binding.pwdResetGuideWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                MethodTrace.enter(24856)
                super.onProgressChanged(view, newProgress)
                if (newProgress > 80) {
                    dismissLoading()
                }
                MethodTrace.exit(24856)
            }
        }

        // Wide viewport with overview mode fits the page to the screen width. Zoom works by
        // gesture with the on-screen controls hidden, and LOAD_NO_CACHE fetches the page again on
        // every open.
        binding.pwdResetGuideWebView.settings.also {
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.javaScriptEnabled = true
            it.setSupportZoom(true)
            it.builtInZoomControls = true
            it.displayZoomControls = false
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            it.setSupportMultipleWindows(true)
            it.blockNetworkImage = false
            it.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        MethodTrace.exit(24907)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(24874)
        // When recovery takes over this launch, the method returns before super.onCreate and
        // before any view setup.
        isBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isBlocked) {
            MethodTrace.exit(24874)
            return
        }

        super.onCreate(savedInstanceState)
        // The content view is set before the init steps, all of which use views from binding.
        setContentView(binding.root)

        initTitleBar()
        initTitleText()
        setupPhoneButton()
        initWebView()
        MethodTrace.exit(24874)
    }

    override fun onDestroy() {
        MethodTrace.enter(24922)
        // When restoreActivity reports that it handled teardown, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isBlocked)) {
            MethodTrace.exit(24922)
            return
        }

        super.onDestroy()
        MethodTrace.exit(24922)
    }

    companion object {

        init {
            MethodTrace.enter(24920)
            MethodTrace.exit(24920)
        }
    }
}
