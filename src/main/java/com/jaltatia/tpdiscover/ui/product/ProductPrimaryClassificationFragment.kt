package com.jaltatia.tpdiscover.ui.product

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import app.motor.DrawableRes

import app.track2.TrackProxy

import tracelog.MethodTrace

import ui.binding.WebPageBinding2

import com.jaltatia.tpdiscover.ui.base.BaseDiscoverFragment
import com.jaltatia.tpdiscover.ui.widget.TPSmartRefreshHeader
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.util.TPViewUtils

class ProductPrimaryClassificationFragment : BaseDiscoverFragment<WebPageBinding2>(),
    View.OnClickListener {

    /**
     * Set only by a main-frame error and cleared at the start of each page load, so one failure
     * does not block later successful reloads.
     */
    private var pageError = false

    /**
     * Inflates without attaching to the parent; initVB returns this binding to the base fragment.
     */
    fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): WebPageBinding2 {
        MethodTrace.enter(48359)
        val inflate = WebPageBinding2.inflate(inflater, viewGroup, false)
        MethodTrace.exit(48359)
        return inflate
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(48410)
        refreshView()
        MethodTrace.exit(48410)
    }

    override fun initView(bundle: Bundle?) {
        MethodTrace.enter(48409)
        binding?.webView?.let {
            it.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    MethodTrace.enter(48279)
                    super.onProgressChanged(view, newProgress)
                    // Progress still reaches 100 after a failed main-frame load, so the flag check
                    // keeps the error layout from being replaced by the WebView.
                    if (newProgress == 100 && !pageError) {
                        dismissLoading(true, false)
                    }
                    MethodTrace.exit(48279)
                }
            }

            it.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    MethodTrace.enter(48334)
                    super.onPageStarted(view, url, favicon)
                    // Clearing here lets a retry succeed even though the previous load failed.
                    pageError = false
                    MethodTrace.exit(48334)
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    MethodTrace.enter(48291)
                    super.onReceivedError(view, request, error)
                    // Failed sub-resources such as images or scripts are ignored, so the page is
                    // still shown; only a failed document switches to the error layout.
                    if (request.isForMainFrame) {
                        pageError = true
                        dismissLoading(false,true)
                    }
                    MethodTrace.exit(48291)
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    MethodTrace.enter(48338)
                    super.onPageFinished(view, url)
                    // 注入 openNewLink 方法，将页面调用转为 js:// 跳转
                    view.loadUrl("javascript:" + "var android = window.android = {"
                            + " openNewLink : _openNewLink };"
                            + " function _openNewLink(message) "
                            + " {window.location.href "
                            + "      = \"js://openNewLink?arg1=\" + message.url;}")
                    MethodTrace.exit(48338)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?, request: WebResourceRequest?
                ): Boolean {
                    MethodTrace.enter(48328)
                    // Returning false lets the WebView handle the load itself.
                    if (request == null) {
                        MethodTrace.exit(48328)
                        return false
                    }
                    val uri = request.url ?: return false.also {
                        MethodTrace.exit(48328)
                    }
                    if ("js"==uri.scheme&&"openNewLink"==uri.authority){
                        //获取js传递的参数url
                        var link:String = uri.queryParameterNames.toTypedArray().run {
                            if (this.isNotEmpty()){
                                uri.getQueryParameter(this[0])
                            }else{
                                null
                            }
                        }?:""

                        activity?.let {
                            ReadWebViewActivity.start(it,link)
                        }
                        MethodTrace.exit(48328)
                        return true
                    }

                    MethodTrace.exit(48328)
                    // Every other URL keeps the default WebView behaviour.
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
            // JavaScript must be on for the injected bridge to run. Wide viewport with overview
            // mode fits the page to the screen width.
            it.settings.let {
                it.useWideViewPort = true
                it.javaScriptEnabled = true
                it.loadWithOverviewMode = true
                // 禁止页面缩放
                it.setSupportZoom(false)
                it.builtInZoomControls = false
                it.displayZoomControls = false
            }
        }
        // Without a root view none of the refresh or retry listeners are attached.
        rootView?.let {
            binding?.refreshLayout?.let {
                it.setRefreshHeader(TPSmartRefreshHeader(it.context))
                // Pull-to-refresh reloads the page. dismissLoading later ends the refresh
                // animation.
                it.setOnRefreshListener { refreshLayout ->
                    refreshView()
                }
            }
            // contentLayout doubles as the error/retry area; its clicks reach onClick.
            TPViewUtils.setOnClickListenerTo(
                this,
                binding?.contentLayout
            )
            ContextCompat.getDrawable(it.context, DrawableRes.clickForeground)?.let { drawable ->
                TPViewUtils.setForeground(drawable, binding?.contentLayout)
            }
        }
        MethodTrace.exit(48409)
    }

    /**
     * While a pull-to-refresh is running, the views are left as they are, so the refresh header
     * alone shows progress. The parameter is not read.
     */
    override fun showLoading(refreshLayout:Boolean) {
        MethodTrace.enter(48913)
        rootView?.let {
            if (binding?.refreshLayout?.isRefreshing() != true) {
                TPViewUtils.setVisibility(
                    View.GONE,
                    binding?.webView,
                    binding?.contentLayout
                )
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    binding?.loadingView
                )
                binding?.loadingView?.let { loadingView ->
                    loadingView.show()
                }
            }
        }
        MethodTrace.exit(48913)
    }

    /**
     * Each call hides the loader, ends any refresh and re-enables refresh. show picks the WebView
     * (true) or the retry layout (false); fromError is not read here.
     */
    override fun dismissLoading(show: Boolean,fromError:Boolean) {
        MethodTrace.enter(48950)
        rootView?.let {
            binding?.loadingView?.hide()
            binding?.refreshLayout?.finishRefresh()
            binding?.refreshLayout?.setEnableRefresh(true)
            if (show) {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    binding?.webView
                )
                TPViewUtils.setVisibility(
                    View.GONE,
                    binding?.contentLayout,
                    binding?.loadingView
                )
            } else {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    binding?.contentLayout
                )
                TPViewUtils.setVisibility(
                    View.GONE,
                    binding?.webView,
                    binding?.loadingView
                )
            }
        }
        MethodTrace.exit(48950)
    }

    /**
     * 界面打开加载页面网络请求
     */
    fun refreshView() {
        MethodTrace.enter(48964)
        showLoading(true)
        binding?.webView?.let {
            it.loadUrl("https://www.vendor.example/pages/products/index.html")
        }
        MethodTrace.exit(48964)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(48959)
        TrackProxy.onViewClicked(v)
        when (v) {
            // Only the retry layout is handled; other clicks are just tracked.
            binding?.contentLayout -> refreshView()
        }
        MethodTrace.exit(48959)
    }

    override fun initVB(inflater: LayoutInflater, viewGroup: ViewGroup?): WebPageBinding2 {
        MethodTrace.enter(48969)
        val binding = inflateBinding(inflater, viewGroup)
        MethodTrace.exit(48969)
        return binding
    }

    companion object {
        /**
         * Builds the fragment with no arguments; the page URL is fixed in refreshView.
         */
        fun create(): ProductPrimaryClassificationFragment {
            MethodTrace.enter(48260)
            val fragment = ProductPrimaryClassificationFragment()
            MethodTrace.exit(48260)
            return fragment
        }
    }

}
